/*
 * Runs the app on a Device with the battery at 80 and turns each line of standard input into a
 * touch, key, speech or system event. After each command it prints the screen, until quit or the
 * end of input. Each line splits into a command word and the rest as its argument. Errors from a
 * command, including the AssertionErrors that Device waits throw, are printed after "! " and the
 * loop goes on. tapat and longat find their view through at, which walks the top window's view
 * tree.
 */
package MISARIO.Radionota;

import android.view.View;
import android.view.ViewGroup;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app's start: the phone (Robolectric, through Device) runs main, and a person works its screen with commands
 * read from standard input; after each one it prints what the screen shows. Started by ./start-app, not a test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // a common phone's screen
public class Launcher {
    /**
     * Printed once at start and again for every unknown command.
     */
    static final String HELP = "commands: tap TEXT | long TEXT | tapat X Y | longat X Y | swipe TEXT DX | type N TEXT"
            + " | back | say WORDS | battery LEVEL | start | wait SECONDS | png FILE | screen | quit";

    @Test
    public void start() throws Exception {
        Device phone = new Device();
        phone.battery(80);
        phone.run(d -> {
            System.out.println(HELP);
            // Gives the first screen time to appear before it is printed.
            Thread.sleep(1500);
            System.out.print(d.screen());
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            String line;
            while ((line = in.readLine()) != null) {
                // Splits at the first space only, so "tap Cafe solo" gives the command tap and the
                // argument "Cafe solo".
                String[] w = line.trim().split(" ", 2);
                String arg = w.length > 1 ? w[1] : "";
                try {
                    switch (w[0]) {
                        // A blank line prints nothing, because continue skips both the settle and
                        // the screen.
                        case "": continue;
                        case "quit": return;
                        case "tap": d.tap(arg); break;
                        case "long": d.longPress(arg); break;
                        // A touch outside an open drop-down only closes it, as on a phone, so no
                        // view under it is tapped.
                        case "tapat": if (!closesDropDown(d, arg)) d.tap(at(d, arg)); break;
                        case "longat": if (!closesDropDown(d, arg)) { View v = at(d, arg); d.act(v::performLongClick); } break;
                        case "swipe": {
                            // The last space separates the distance, so the text may hold spaces:
                            // "swipe < Salon > 100" swipes "< Salon >" by 100.
                            int cut = arg.lastIndexOf(' ');
                            d.swipe(arg.substring(0, cut), Float.parseFloat(arg.substring(cut + 1)));
                            break;
                        }
                        case "type": {
                            String[] t = arg.split(" ", 2);
                            d.type(Integer.parseInt(t[0]), t.length > 1 ? t[1] : "");
                            break;
                        }
                        case "back": d.back(); break;
                        case "say": d.say(arg); break;
                        case "battery": {
                            int level = Integer.parseInt(arg);
                            d.onMain(() -> {
                                d.battery(level);
                                return null;
                            });
                            break;
                        }
                        case "start": d.start(); break;
                        // Seconds may be fractional: 1.5 sleeps 1500 ms.
                        case "wait": Thread.sleep((long) (Double.parseDouble(arg) * 1000)); break;
                        case "png": d.png(arg); System.out.println("saved " + arg); break;
                        case "screen": break;
                        // continue skips the screen print, so only the help appears.
                        default: System.out.println(HELP); continue;
                    }
                    // Lets the app react for half a second before the screen is read.
                    d.settle(500);
                } catch (Exception | AssertionError e) {
                    System.out.println("! " + e.getMessage());
                }
                System.out.print(d.screen());
            }
        });
    }

    /** A touch at X Y outside an open drop-down's list, which only closes it. */
    private static boolean closesDropDown(Device d, String xy) throws Exception {
        String[] p = xy.split(" ");
        return d.closeDropDownOutside(Integer.parseInt(p[0]), Integer.parseInt(p[1]));
    }

    /** The view at X Y on the screen that takes taps, else the deepest one there. */
    private static View at(Device d, String xy) throws Exception {
        String[] p = xy.split(" ");
        int x = Integer.parseInt(p[0]), y = Integer.parseInt(p[1]);
        // The search runs on the main thread, over the top activity's decor view.
        View v = d.onMain(() -> at(d.top().getWindow().getDecorView(), x, y));
        if (v == null)
            throw new AssertionError("nothing to tap at " + xy);
        return v;
    }

    /**
     * Returns null when v is hidden or the point is outside its bounds. The bounds include the
     * left and top edges but not the right and bottom ones.
     */
    private static View at(View v, int x, int y) {
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        if (v.getVisibility() != View.VISIBLE || x < loc[0] || y < loc[1] || x >= loc[0] + v.getWidth()
                || y >= loc[1] + v.getHeight())
            return null;
        if (v instanceof ViewGroup)
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View found = at(((ViewGroup) v).getChildAt(i), x, y);
                if (found != null)
                    return found.isClickable() || found.isLongClickable() || !v.isClickable() ? found : v;
            }
        // When no child is hit, v itself is returned, clickable or not.
        return v;
    }
}
