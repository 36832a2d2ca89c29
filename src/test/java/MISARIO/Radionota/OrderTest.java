/*
 * Takes orders in trabajo and edits lines in trabajo_cocina, starting each test from the app's
 * first start against a PosServer on port 9013, optionally with KEY=VALUE settings. exact finds a
 * view by its exact text, then press climbs to the nearest ancestor that takes the click or long
 * click and performs it on the main thread. Passing a root lets the same text appear in both the
 * carta and the order list without the wrong one being hit. list renders the order panel as text
 * so whole orders can be compared, and codes builds the kitchen code string the server stores for
 * a line. Checks cover the screen, the module's order arrays and the lines the server received
 * once the order is sent.
 */
package MISARIO.Radionota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;

import pos.PosServer;

/** Taking an order (trabajo), a line's kitchen options (trabajo_cocina), sending it. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    /**
     * Created by open and stopped after each test.
     */
    PosServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts the POS stand-in with these settings (KEY=VALUE) and a device for the app. */
    Device open(String... settings) throws Exception {
        // The settings override values from pos.properties for this test only.
        server = new PosServer(PosServer.loadSettings(java.nio.file.Paths.get("stubs/pos-server/pos.properties"), settings), null);
        server.start(9013);
        return new Device();
    }

    /** From the app's first start to the tables, then into this table's order. */
    static void start(Device d, String table) throws Exception {
        d.waitActivity(configuracion.class);
        d.type(0, "127.0.0.1");
        d.type(1, "12345678");
        d.tap("Grabar");
        d.waitActivity(mesa.class);
        // The tables are ready once a visible TextView reads exactly "1".
        d.waitFor("the tables", () -> exact(screen(d), "1") != null);
        if (table.equals("10")) // in the second department
            d.swipe(d.onMain(() -> mesa.mostCurrent._label_departamento.getObject()), -100);
        tap(d, table);
        // Table 10's department asks for diners on the keypad, so the caller answers with pad
        // before trabajo opens.
        if (!table.equals("10")) // table 10's department asks for diners first
            d.waitActivity(trabajo.class);
    }

    /**
     * Depth-first search of v's visible subtree for the first TextView whose text equals text
     * exactly. Hidden views and all their children are skipped, and "Entrecot" does not match "(1)
     * - Entrecot".
     */
    static View exact(View v, String text) {
        if (v.getVisibility() != View.VISIBLE)
            return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text))
            return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = exact(((ViewGroup) v).getChildAt(i), text);
            if (f != null)
                return f;
        }
        return null;
    }

    /** A finger on the text shown inside root: the nearest view under it that takes the tap (or long press). */
    static void press(Device d, Callable<View> root, String text, boolean hold) throws Exception {
        // An error while checking, such as no live activity yet, counts as not found, and the wait
        // goes on.
        d.waitFor(text, () -> { try { return exact(root.call(), text) != null; } catch (Exception e) { return false; } });
        View v = d.onMain(() -> {
            View t = exact(root.call(), text);
            // Climbs from the text to the first ancestor that takes a click, or a long click with
            // hold, so a label inside a row presses the row.
            while (!(hold ? t.isLongClickable() : t.isClickable()))
                t = (View) t.getParent();
            return t;
        });
        d.act(hold ? v::performLongClick : v::performClick);
    }

    static void carta(Device d, String text) throws Exception {
        // Searching only pnl_carta keeps an article's name in the order list from being pressed
        // instead.
        press(d, () -> trabajo.mostCurrent._pnl_carta.getObject(), text, false);
    }

    static View tagged(Device d, String tag) throws Exception {
        // Tags such as "V0" and "V1" mark the carta's navigation buttons. The search covers the
        // whole window.
        return d.onMain(() -> screen(d).findViewWithTag(tag));
    }

    static View screen(Device d) {
        return d.top().getWindow().getDecorView();
    }

    static void tap(Device d, String text) throws Exception {
        press(d, () -> screen(d), text, false);
    }

    /** The order list as shown, one line per header or order line. */
    static String list(Device d) throws Exception {
        return d.onMain(() -> {
            StringBuilder sb = new StringBuilder();
            ViewGroup p = trabajo.mostCurrent._scrollview_comanda_panel.getObject();
            for (int i = 0; i < p.getChildCount(); i++) {
                View v = p.getChildAt(i);
                for (int j = 0; v instanceof ViewGroup && j < ((ViewGroup) v).getChildCount(); j++)
                    sb.append(((TextView) ((ViewGroup) v).getChildAt(j)).getText()).append(j < 3 ? "|" : "");
                // Headers are single TextViews appended as shown, for example " ----- Orden 1
                // -----". Rows add nothing here.
                sb.append(v instanceof TextView ? ((TextView) v).getText() : "").append('\n');
            }
            return sb.toString();
        });
    }

    static void pad(Device d, String... keys) throws Exception {
        // Waits for the keypad, taps each key, then confirms with OK.
        d.waitActivity(panel_numerico.class);
        for (String k : keys)
            d.tap(k);
        d.tap("OK");
    }

    @Test
    public void takesAnOrderFromTheCarta() throws Exception {
        open().run(d -> {
            start(d, "1");
            carta(d, "Bebidas");
            carta(d, "Refrescos");
            d.waitText("Naranja");
            d.tap(tagged(d, "V1")); // up to the parent family
            d.waitText("Vino tinto");
            d.tap(tagged(d, "V0")); // home
            d.waitText("Servicios");
            d.tap("Carta"); // the family label shows the favourites
            d.waitText("Favoritos");
            carta(d, "Cerveza");
            d.tap("Favoritos");
            d.act(() -> trabajo.mostCurrent._spinner_orden.getObject().setSelection(2));
            carta(d, "Postres");
            d.waitText("Flan");
            assertTrue(d.find("Helado") == null); // state 3: hidden
            carta(d, "Tarta de queso"); // state 2: not available, not added
            // A long press opens the keypad for the units, set to 3 here.
            press(d, () -> trabajo.mostCurrent._pnl_carta.getObject(), "Flan", true);
            pad(d, "3");
            d.waitText("Orden 2");
            carta(d, "Carnes");
            d.waitText("(1) - Entrecot"); // state 1: its count
            // The minus button takes one unit off, leaving Flan at 2 for 8.00.
            d.tap(d.onMain(() -> trabajo.mostCurrent._button_menos.getObject()));
            assertEquals(" ----- Orden 1 -----\n|Cerveza|2.00|\n ----- Orden 2 -----\n2|Flan|8.00|\n", list(d));
        });
    }

    /** The kitchen codes as sent: options 1 to 98, then the kitchen screen. */
    static String codes(String options, int screen) {
        // Pads the options with zeros to 98 characters and appends the screen number. codes("201",
        // 1) is "201", 95 zeros and "1", 99 characters in all; options longer than 98 make repeat
        // throw.
        return options + "0".repeat(98 - options.length()) + screen;
    }

    @Test
    public void kitchenOptionsOfALine() throws Exception {
        open().run(d -> {
            start(d, "1");
            carta(d, "Carnes");
            carta(d, "Hamburguesa"); // Carnes' kitchen settings open trabajo_cocina
            d.waitActivity(trabajo_cocina.class);
            d.tap("Poco hecho"); // a three-text option cycles
            d.tap("Poco hecho");
            d.tap("Salsa pimienta"); // a one-text option toggles, with its extra
            d.tap("Salsa pimienta");
            d.tap("Salsa pimienta");
            d.swipe(trabajo_cocina.mostCurrent._label_articulo.getObject(), 100);
            d.waitText("2.00");
            tap(d, "* Unid");
            d.waitActivity(panel_numerico.class); // the kitchen screen keeps the phone awake only while it shows
            assertFalse(d.onMain(() -> ShadowPowerManager.getLatestWakeLock().isHeld()));
            pad(d, "3");
            d.waitActivity(trabajo_cocina.class);
            assertTrue(d.onMain(() -> ShadowPowerManager.getLatestWakeLock().isHeld()));
            tap(d, "Precio");
            pad(d, "9");
            d.waitActivity(trabajo_cocina.class);
            tap(d, "Des.");
            pad(d, "5");
            d.waitActivity(trabajo_cocina.class);
            d.type(0, "sin sal");
            tap(d, "M");
            // The M button starts the speech recognizer, and Device records its intent. The test
            // answers that intent with RESULT_OK carrying "poco pan", which becomes the line's
            // text.
            d.waitFor("the speech recognizer", () -> !d.otherIntents.isEmpty());
            d.onMain(() -> {
                Intent said = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(List.of("poco pan")));
                shadowOf(d.top()).receiveResult(d.otherIntents.get(0), Activity.RESULT_OK, said);
                return null;
            });
            d.waitText("poco pan");
            d.act(() -> trabajo_cocina.mostCurrent._spinner_orden.getObject().setSelection(2));
            // The 31.50 total less 5% is 29.925, shown as 29.93.
            d.waitText("29.93"); // (9 + 1.50) x 3 - 5%
            tap(d, "Ok");
            d.waitActivity(trabajo.class);
            assertEquals(" ----- Orden 3 -----\n3|Hamburguesa|29.93|Al punto ; Salsa pimienta ; poco pan\n", list(d));
            d.back(); // sends the order
            d.waitActivity(mesa.class);
            // The server keeps price 9.0, extras 1.5 and discount 5 apart, with the options "201"
            // padded for kitchen screen 1.
            assertEquals("[Line[number=1, code=K02, kitchenOrder=3, units=3.0, kitchenCodes=" + codes("201", 1) + ", price=9.0, extras=1.5, discount=5, text=poco pan]]",
                    server.table("1").lines().toString());
        });
    }

    /** A line folded into its twin is left with no units, and an article added again counts once, on the twin. */
    @Test
    public void anArticleAddedAfterTwoLinesFoldCountsOnce() throws Exception {
        open().run(d -> {
            start(d, "1");
            carta(d, "Bebidas");
            carta(d, "Cerveza");
            d.act(() -> trabajo.mostCurrent._spinner_orden.getObject().setSelection(2));
            carta(d, "Cerveza");
            // Order rows are tagged with their line number, so tag 2 is the second Cerveza line.
            d.tap(d.onMain(() -> trabajo.mostCurrent._scrollview_comanda_panel.getObject().findViewWithTag(2)));
            d.waitActivity(trabajo_cocina.class);
            d.act(() -> trabajo_cocina.mostCurrent._spinner_orden.getObject().setSelection(0)); // kitchen order 1
            tap(d, "Ok");
            d.waitActivity(trabajo.class);
            // Moved into kitchen order 1, the line folded into the first: one row of 2 at 4.00.
            assertEquals(" ----- Orden 1 -----\n2|Cerveza|4.00|\n", list(d));
            d.act(() -> trabajo.mostCurrent._spinner_orden.getObject().setSelection(1));
            carta(d, "Cerveza");
            // Three units at 2.00 make 6.00, and no second row reappears.
            assertEquals(" ----- Orden 1 -----\n3|Cerveza|6.00|\n", list(d));
        });
    }

    @Test
    public void splitsOneUnitOffAChangedLine() throws Exception {
        open().run(d -> {
            start(d, "1");
            carta(d, "Carnes");
            carta(d, "(1) - Entrecot");
            d.waitActivity(trabajo_cocina.class);
            d.swipe(trabajo_cocina.mostCurrent._label_articulo.getObject(), 100);
            tap(d, "Ok");
            d.waitActivity(trabajo.class);
            press(d, () -> trabajo.mostCurrent._scrollview_comanda_panel.getObject(), "Entrecot", false); // opens the line
            d.waitActivity(trabajo_cocina.class);
            d.tap("Sin guarnicion");
            tap(d, "Ok");
            // Changing the options of a line with more than one unit asks whether to split it. Si
            // keeps one unit unchanged and moves one to a new line with Sin guarnicion.
            d.waitText("Separar Articulo?");
            d.tap("Si");
            d.waitActivity(trabajo.class);
            assertEquals(" ----- Orden 2 -----\n|Entrecot|18.00|\n|Entrecot|18.00|Sin guarnicion ; \n", list(d));
        });
    }

    @Test
    public void sendsTheOrderAndInvoices() throws Exception {
        open().run(d -> {
            start(d, "1");
            carta(d, "Bebidas");
            carta(d, "Agua");
            // Salir sends the order and returns to the tables. The wait polls the module's table
            // array until the reply marks table 1 occupied.
            d.tap(d.onMain(() -> trabajo.mostCurrent._button_salir.getObject()));
            d.waitActivity(mesa.class);
            d.waitFor("table 1 occupied", () -> module._mesas[1].Situacion.equals("OCUPADA"));
            // A line without kitchen options stores 99 zeros: 98 for the options and 0 for the
            // screen.
            assertEquals("[Line[number=1, code=B01, kitchenOrder=1, units=1.0, kitchenCodes=" + codes("", 0) + ", price=1.5, extras=0.0, discount=0, text=]]",
                    server.table("1").lines().toString());
            tap(d, "5");
            d.waitActivity(trabajo.class);
            carta(d, "Cafes");
            carta(d, "Cafe solo");
            // A long click on Salir asks to invoice. Yes sends table 5's single line and leaves
            // the table P.COBRO.
            d.act(() -> trabajo.mostCurrent._button_salir.getObject().performLongClick());
            d.waitText("Facturar");
            d.tap("Yes");
            d.waitActivity(mesa.class);
            assertEquals("P.COBRO", server.table("5").situation());
            assertEquals(1, server.table("5").lines().size());
        });
    }

    @Test
    public void pricesTakeTheModesTariffAndIncrement() throws Exception {
        // ESPECIAL mode and c_precios=0 hold for this run only.
        open("mode=ESPECIAL", "c_precios=0").run(d -> {
            start(d, "10");
            pad(d, "2"); // diners
            d.waitActivity(trabajo.class);
            carta(d, "Carnes");
            carta(d, "(1) - Entrecot"); // tariff 3: 21.00, +10%
            d.waitActivity(trabajo_cocina.class);
            // With c_precios=0, neither Precio nor Des. opens the keypad. The pause lets any
            // wrongly opened screen appear before the class is checked.
            tap(d, "Precio"); // prices are not to be changed here
            tap(d, "Des.");
            d.settle(300);
            assertEquals(trabajo_cocina.class, d.current().getClass());
            tap(d, "Ok");
            d.waitActivity(trabajo.class);
            // The two diners become a Cubierto line of 2 at 4.40 in order 1. The steak is priced
            // at 23.10, which is tariff 3's 21.00 plus 10%.
            assertEquals(" ----- Orden 1 -----\n2|Cubierto|4.40|\n ----- Orden 2 -----\n|Entrecot|23.10|\n", list(d));
        });
    }
}
