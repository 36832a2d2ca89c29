// Stand-in for the B4A runtime (written from this app's callers): ticks and their parts.
package anywheresoftware.b4a.keywords;

import java.util.Calendar;

public class DateTime {
    public static long getNow() {
        return System.currentTimeMillis();
    }

    private static int field(long ticks, int field) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ticks);
        return c.get(field);
    }

    public static int GetHour(long ticks) {
        return field(ticks, Calendar.HOUR_OF_DAY);
    }

    public static int GetMinute(long ticks) {
        return field(ticks, Calendar.MINUTE);
    }
}
