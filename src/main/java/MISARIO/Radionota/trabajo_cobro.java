/*
 * Holds a static instance slot and a process-globals hook that does no work and returns an empty
 * string.
 */
package MISARIO.Radionota;

/**
 * Only counted by Main (isAnyActivityVisible and initializeProcessGlobals). Nothing starts it, so
 * mostCurrent stays null.
 */
public class trabajo_cobro {
public static trabajo_cobro mostCurrent;

public static String  _process_globals() throws Exception{
return "";
}
}
