/*
 * Exercises the tables screen mesa and the numeric pad panel_numerico from a fresh app start,
 * against a PosServer on port 9013 whose carta gains an extra department. The static helpers are
 * shared with the other tests. start fills in the configuration and reaches the tables, idle waits
 * out pending requests, and other speaks the app's request format as a second device. tile, color
 * and planTap read or drive the screen. Colours are checked by drawing the whole window into a
 * bitmap and sampling pixels. Results are checked on module state and on the server's table
 * records as well as on screen.
 */
package MISARIO.Radionota;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import anywheresoftware.b4a.keywords.constants.Colors;
import pos.PosServer;

/** The tables screen (mesa) and the key pad (panel_numerico), each from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MesaTest {
    /**
     * The fill colours expected on free and occupied tiles.
     */
    static final int LIBRE = Colors.ARGB(255, 100, 255, 100), OCUPADA = Colors.ARGB(255, 100, 100, 255);
    PosServer server;

    @Before
    public void startServer() throws Exception {
        // the stand-in's carta with a third department that has no tables
        Path carta = Files.createTempFile("carta", ".xml");
        // Inserts a department with no tables just before the carta's "<!-- tables;" marker, so
        // that swipes skipping it can be tested. Without the marker the file is copied unchanged.
        Files.writeString(carta, Files.readString(Paths.get("stubs/pos-server/carta.xml")).replace("<!-- tables;",
                "<departamento NOM=\"Terraza\" COM=\"0\" INM=\"\" M1=\"0\" I1=\"0\" TE=\"0\" IE=\"0\" IVA=\"10\"/>\n  <!-- tables;"));
        // This server is given the changed carta file in place of the default one.
        server = new PosServer(PosServer.loadSettings(Paths.get("stubs/pos-server/pos.properties")), carta);
        server.start(9013);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** First start: settings, sync, and the tables of the first department. */
    static void start(Device d) throws Exception {
        // A first start always opens the configuration screen. Text fields 0 and 1 are filled, and
        // Grabar saves them and goes on to the tables.
        d.waitActivity(configuracion.class);
        d.type(0, "127.0.0.1");
        d.type(1, "12345678");
        d.tap("Grabar");
        d.waitActivity(mesa.class);
        // Returning only when idle keeps later taps from landing while the send panel or a dialog
        // covers the tiles.
        idle(d);
    }

    /** Waits until the tables screen waits for no reply. */
    static void idle(Device d) throws Exception {
        d.waitFor("the tables", () -> !mesa.mostCurrent._panel_envio.getVisible() && d.dialog() == null);
    }

    /** A request from another device, as the app sends it; returns the reply. */
    static String other(String uso, String llamada) throws Exception {
        enviar_server e = new enviar_server();
        // Uses the app's own enviar_server encryption and hex encoding, so the server receives the
        // same kind of request a real device named device2 would send.
        String req = "VERS20160601" + e._tohex(e._rc4encrypt("<INI>device2~~" + uso + "~" + llamada + "<FIN>", ""));
        try (java.net.Socket s = new java.net.Socket("127.0.0.1", 9013)) {
            s.getOutputStream().write(req.getBytes("UTF-8"));
            // Reads until the server closes the socket, so the whole reply comes back, for example
            // "OK<FIN>".
            return new String(s.getInputStream().readAllBytes(), "UTF-8");
        }
    }

    /** (main thread) The tile that shows this table name. */
    static View tile(Device d, String name) {
        // The name label sits inside its tile, so its parent is the tile whose colours are
        // sampled.
        return (View) d.find(name).getParent();
    }

    /** (main thread) The colour on screen in the middle height of v, at fx of its width (fx below 1), else fx pixels in. */
    static int color(Device d, View v, float fx) {
        View root = d.top().getWindow().getDecorView();
        // Drawing the decor view into an ARGB bitmap captures what is rendered, including the
        // borders and backgrounds of nested views.
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The window location matches the bitmap's origin. On a 100-pixel-wide view, fx .2f
        // samples 20 pixels in and fx 2 samples 2 pixels in, inside the border. The height sampled
        // is always the view's middle.
        return b.getPixel(at[0] + (int) (fx < 1 ? fx * v.getWidth() : fx), at[1] + v.getHeight() / 2);
    }

    /** A tap on the drawn plan, as its WebView hands it on. */
    static void planTap(Device d, String name) throws Exception {
        d.act(() -> {
            WebView w = mesa.mostCurrent._panel_mesas_html.getObject();
            // Passes the same URL the plan's links load, so mesa handles it as if the table had
            // been touched in the HTML.
            shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "file:///MesID_" + name);
        });
    }

    @Test
    public void tablePlan() throws Exception {
        new Device().run(d -> {
            start(d);
            // tiles by situation; the waiter's (Ana 1111) own table 2 bordered
            assertTrue(d.onMain(() -> color(d, tile(d, "1"), .2f) == LIBRE && color(d, tile(d, "1"), 2) == LIBRE
                    && color(d, tile(d, "2"), .2f) == OCUPADA && color(d, tile(d, "2"), 2) == Colors.ARGB(255, 200, 100, 100)
                    && color(d, tile(d, "3"), .2f) == Colors.ARGB(255, 250, 250, 250) && color(d, tile(d, "3"), 2) != Colors.ARGB(255, 200, 100, 100)
                    && color(d, tile(d, "4"), .2f) == Colors.ARGB(255, 0, 0, 100)));
            String menu = d.onMain(() -> mesa.mostCurrent._button_menu.getText());
            // The menu button shows "Menu" over a time with one or two hour digits, for example
            // "Menu\n9:05".
            assertTrue(menu, menu.matches("Menu\n\\d{1,2}:\\d\\d"));
            TextView wifi = d.onMain(() -> (TextView) d.find("wifi"));
            // The wifi label shows the strength that module._wifi reports, in green.
            assertEquals("wifi\n" + module._wifi.WifiStrength(), wifi.getText().toString());
            assertEquals(Colors.Green, wifi.getCurrentTextColor());
            d.onMain(() -> {
                // A level of 30 on a scale of 100 is 30%, which turns the battery panel yellow;
                // the wait covers the broadcast's delivery.
                d.top().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 100));
                return null;
            });
            d.waitFor("a yellow battery", () -> color(d, mesa.mostCurrent._panel_bateria.getObject(), .2f) == Colors.Yellow);
            // swipes skip the department without tables both ways
            d.swipe(mesa.mostCurrent._label_departamento.getObject(), 100);
            d.waitText("< Comedor >");
            // Table 13 appearing shows that Comedor's tiles loaded, not Terraza's empty set.
            assertNotNull(d.onMain(() -> d.find("13")));
            // a Comedor table opened and closed: the tables come back on Comedor
            d.tap("13");
            d.waitActivity(panel_numerico.class);
            // A free table asks for diners on the keypad before the order opens.
            d.tap("2");
            d.tap("OK");
            d.waitActivity(trabajo.class);
            d.tap("Salir");
            d.waitActivity(mesa.class);
            idle(d);
            // After the table is closed, the screen returns to that table's department.
            assertNotNull(d.onMain(() -> d.find("< Comedor >")));
            d.swipe(mesa.mostCurrent._label_departamento.getObject(), -100);
            d.waitText("< Salon >");
            // another device moves 2 to 5; the back key reloads the tables
            assertEquals("OK<FIN>", other("MOVER_MESA", "2,5"));
            d.back();
            d.waitFor("5 taken", () -> color(d, tile(d, "5"), .2f) == OCUPADA);
            // The table that was moved away is now free.
            assertEquals(LIBRE, (int) d.onMain(() -> color(d, tile(d, "2"), .2f)));
            // Modo: the drawn plan with its walls and tables, and back
            d.tap("Modo");
            // The first Modo hides the tiles and loads the plan's HTML.
            assertFalse(mesa.mostCurrent._panel_mesas.getVisible());
            String html = d.onMain(() -> shadowOf(mesa.mostCurrent._panel_mesas_html.getObject()).getLastLoadDataWithBaseURL().data);
            // The plan must hold black walls and a link for table 5, but no link for table 10.
            assertTrue(html, html.contains("background-color:Black") && html.contains("location='MesID_5'") && !html.contains("MesID_10"));
            d.tap("Modo");
            assertTrue(mesa.mostCurrent._panel_mesas.getVisible() && !mesa.mostCurrent._panel_mesas_html.getVisible());
            // A third Modo shows the plan again, so planTap has a WebView to act on.
            d.tap("Modo");
            planTap(d, "1");
            d.waitActivity(trabajo.class);
            // A touch on the plan selects the table just as a tile tap does.
            assertEquals("1", module._mesa_seleccionada);
        });
    }

    @Test
    public void freeTableAsksForDiners() throws Exception {
        new Device().run(d -> {
            start(d);
            d.swipe(mesa.mostCurrent._label_departamento.getObject(), -100);
            d.tap("12");
            d.waitActivity(panel_numerico.class);
            d.waitText("Entrar Comensales");
            d.tap("3");
            d.tap("OK");
            d.waitActivity(trabajo.class);
            // The three diners are stored in the module and become the order's first line: code
            // 901 with 3 units. The server marks the table locked by device1.
            assertEquals(3, module._mesa_comensales);
            assertEquals(1, module._pedido_actual_contador);
            assertEquals("901", module._pedido_actual[1].codigo_sir);
            assertEquals(3.0, module._pedido_actual[1].Unidades_Actual, 0);
            assertEquals("device1", server.table("12").lockedBy());
        });
    }

    @Test
    public void splitTableAndOccupiedSubTable() throws Exception {
        new Device().run(d -> {
            start(d);
            d.tap("4");
            d.waitText("4-2 - LIBRE");
            String s = d.screen();
            // Table 4 splits into 4-1 and 4-2. The occupied one lists its lines, with 2x before
            // Cola for two units, and the free one lists none.
            assertTrue(s, s.contains(" 4-1 - OCUPADA\nAgua\n1.50\n2x\nCola\n4.40\n 4-2 - LIBRE"));
            d.tap("4-1 - OCUPADA");
            // Either screen may open for an occupied table, so the wait accepts both. The module
            // then holds the earlier order's two lines, counted from index 1.
            d.waitFor("the order", () -> d.top() instanceof trabajo || d.top() instanceof trabajo_anterior);
            assertEquals("OCUPADA", module._mesa_situacion);
            assertEquals(2, module._pedido_anterior_contador);
            assertEquals("B01", module._pedido_anterior[1].codigo_sir);
            assertEquals("R01", module._pedido_anterior[2].codigo_sir);
            assertEquals(2.0, module._pedido_anterior[2].Unidades_Actual, 0);
        });
    }

    @Test
    public void moveTable() throws Exception {
        new Device().run(d -> {
            start(d);
            // A long press starts a move: the panel offers to cancel it, and the next tile tapped
            // is the target.
            d.longPress("2");
            d.waitText("Cancelar Mover MESA");
            // The tables must be idle first, or the target tap could be lost under the send panel.
            idle(d);
            d.tap("5");
            d.waitFor("the move", () -> color(d, tile(d, "5"), .2f) == OCUPADA && color(d, tile(d, "2"), .2f) == LIBRE
                    && !mesa.mostCurrent._panel_mover_mesas.getVisible());
            assertEquals("OCUPADA", server.table("5").situation());
            // Both lines of table 2 moved with it.
            assertEquals(2, server.table("5").lines().size());
            assertEquals("LIBRE", server.table("2").situation());
        });
    }

    @Test
    public void waiterChangeWithTheKeyPad() throws Exception {
        new Device().run(d -> {
            start(d);
            d.swipe(mesa.mostCurrent._label_departamento.getObject(), -100);
            d.tap("Ana");
            d.waitActivity(panel_numerico.class);
            // The pad opens asking for the key, with 0 shown.
            assertTrue(d.screen().startsWith("[panel_numerico]\nEntrar Clave\n0\n"));
            d.tap("2");
            d.tap(".");
            d.tap(".");
            // A second dot is ignored, so 2 . . shows "2.". Cancelar then leaves Ana's 1111 as the
            // waiter.
            assertEquals("2.", d.onMain(() -> panel_numerico.mostCurrent._label_valor.getText()));
            d.tap("Cancelar");
            d.waitActivity(mesa.class);
            assertEquals("1111", module._camarero_actual_dni);
            d.tap("Ana");
            d.waitActivity(panel_numerico.class);
            // Borrar removes only the last character: 2, ., Borrar gives "2", and three more 2s
            // give "2222".
            for (String k : new String[] { "2", ".", "Borrar", "2", "2", "2" })
                d.tap(k);
            d.tap("OK");
            d.waitText("Luis");
            assertEquals("2222", module._camarero_actual_dni);
            // Changing the waiter also brings the tables screen to Comedor.
            assertNotNull(d.onMain(() -> d.find("< Comedor >")));
            // a later request carries the new waiter: connecting again, the server greets Luis
            d.tap("Menu");
            d.waitActivity(menu.class);
            d.tap("Conectar");
            d.waitActivity(mesa.class);
            d.waitText("Luis");
            assertEquals("Luis", module._camarero_actual_nombre);
        });
    }

    @Test
    public void refusals() throws Exception {
        new Device().run(d -> {
            start(d);
            // unknown DNI
            d.tap("Ana");
            d.waitActivity(panel_numerico.class);
            d.tap("9");
            d.tap("OK");
            // No waiter has the key 9, so a dialog refuses it, and after OK Ana stays.
            d.waitText("Camarero NO Localizado");
            d.tap("OK");
            d.waitText("Ana");
            // a table the server does not know
            d.tap("Modo");
            planTap(d, "99");
            d.waitText("Mesa:99");
            // Device.screen prints an open dialog as a DIALOG line with its message and title.
            assertTrue(d.screen().contains("DIALOG: NO existe | Mesa:99"));
            d.tap("OK");
            d.tap("Modo");
            // a table open on another device
            assertTrue(other("ALTA_MESA", "5").startsWith("LIBRE,1,2,"));
            d.tap("5");
            d.waitText("Mesa:5");
            assertTrue(d.screen().contains("DIALOG: Bloqueada por Terminal2 | Mesa:5"));
            d.tap("OK");
            // a move to a table that is not free
            d.longPress("2");
            d.waitText("Cancelar Mover MESA");
            idle(d);
            // Table 3 is not free, so the move is refused. After OK the move mode ends, with the
            // panel hidden and the flag cleared, and table 2 stays occupied.
            d.tap("3");
            d.waitText("Solo se puede mover a mesas Libres");
            d.tap("OK");
            d.waitFor("the move ended", () -> !mesa.mostCurrent._panel_mover_mesas.getVisible() && !mesa._mover_mesa_activado);
            assertEquals("OCUPADA", server.table("2").situation());
            assertTrue(d.top() instanceof mesa);
        });
    }
}
