/*
 * Holds only a static mostCurrent field and a _process_globals sub that just returns an empty
 * string.
 */
package MISARIO.Radionota;

/**
 * Only counted by Main (isAnyActivityVisible and initializeProcessGlobals). Nothing starts it, so
 * mostCurrent stays null.
 */
public class camara {
public static camara mostCurrent;

public static String  _process_globals() throws Exception{
return "";
}
}
