/*
 * Drives the app on a Robolectric Device against a PosServer on port 9013 to cover three features:
 * editing and invoicing a table's earlier order in trabajo_anterior, sending a kitchen message
 * from trabajo_auxiliar, and the carta layout saved from personalizar_trabajo. Each test first
 * checks what the screen shows and then what the server recorded for the table. Some tests make a
 * second Device run, which starts at the tables rather than the configuration screen, so the
 * settings saved in the first run carry over. Between runs, serve may restart the server with
 * other settings.
 */
package MISARIO.Radionota;

import static org.junit.Assert.*;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pos.PosServer;

/** The earlier order, the table's kitchen message and the order screen's settings. */
@RunWith(RobolectricTestRunner.class)
public class ExtrasTest {
    /**
     * Set by serve and stopped after each test; only one instance listens on the port at a time.
     */
    PosServer server;

    /**
     * Restarts the server with KEY=VALUE overrides on top of pos.properties. The running server is
     * stopped first because the new one binds the same port, 9013.
     */
    void serve(String... settings) throws Exception {
        if (server != null)
            server.stop();
        server = new PosServer(PosServer.loadSettings(Paths.get("stubs/pos-server/pos.properties"), settings), null);
        server.start(9013);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** From the tables (mesa), opens an occupied table: its earlier order shows. */
    static void openEarlier(Device d, String table) throws Exception {
        d.tap(table);
        // An occupied table opens trabajo_anterior directly, so this wait fails if the table is
        // free or the tap lands elsewhere.
        d.waitActivity(trabajo_anterior.class);
    }

    @Test
    public void earlierOrder() throws Exception {
        serve();
        new Device().run(d -> {
            MesaTest.start(d);
            openEarlier(d, "2");
            String s = d.screen();
            // Both kitchen orders are listed with their lines, and the total is the beer's 4.00
            // plus the steak's 19.50.
            assertTrue(s, s.contains("Total: 23.50\n(Facturar)\n(Volver)\n ----- Orden 1 -----\n2\nCerveza\n4.00\n"
                    + " ----- Orden 2 -----\nEntrecot\n19.50\nAl punto ; Salsa pimienta ; sin sal"));
            // change the steak: one more unit, without side dish; sent when the table is closed
            d.tap("Entrecot");
            d.waitActivity(trabajo_cocina.class);
            d.swipe(d.onMain(() -> trabajo_cocina.mostCurrent._label_articulo.getObject()), 50);
            d.tap("Sin guarnicion");
            d.tap("Ok");
            d.waitActivity(trabajo_anterior.class);
            d.waitText("Al punto ; Sin guarnicion ; Salsa pimienta ; sin sal");
            d.back();
            d.waitActivity(trabajo.class);
            d.back();
            d.waitActivity(mesa.class);
            // Leaving the tables screen has sent the change: index 1 is the steak line, now with
            // two units and changed kitchen codes.
            PosServer.Line l = server.table("2").lines().get(1);
            assertEquals(2, l.number());
            assertEquals(2.0, l.units(), 0);
            assertTrue(l.kitchenCodes(), l.kitchenCodes().startsWith("211000"));
            // Sending an edited earlier order does not close the table.
            assertEquals("OCUPADA", server.table("2").situation());
            // Facturar invoices the table
            MesaTest.idle(d);
            openEarlier(d, "2");
            d.tap("Facturar");
            d.waitActivity(mesa.class);
            assertEquals("P.COBRO", server.table("2").situation());
            // and no later table: one ordered after a visit to the settings is closed, not invoiced
            MesaTest.idle(d);
            d.tap("1");
            d.waitActivity(trabajo.class);
            d.tap("Bebidas");
            d.tap("Agua");
            d.longPress("Carta");
            d.waitActivity(personalizar_trabajo.class);
            d.tap("Volver");
            d.waitActivity(trabajo.class);
            d.back();
            d.waitActivity(mesa.class);
            assertEquals("OCUPADA", server.table("1").situation());
        });
        // without the permissions neither is offered
        serve("c_modificar_ant=0", "c_facturar=0");
        new Device().run(d -> {
            // Starts at the tables, since the connection settings typed in the first run are still
            // stored.
            d.waitActivity(mesa.class);
            MesaTest.idle(d);
            openEarlier(d, "2");
            d.waitText("Entrecot");
            // With c_facturar=0 no view shows Facturar.
            assertNull(d.onMain(() -> d.find("Facturar")));
            d.tap("Entrecot");
            // With c_modificar_ant=0 the tap opens nothing. The pause gives any wrongly started
            // screen time to appear before the class is checked.
            d.settle(300);
            assertTrue(d.current() instanceof trabajo_anterior);
        });
    }

    @Test
    public void kitchenMessage() throws Exception {
        serve();
        new Device().run(d -> {
            MesaTest.start(d);
            openEarlier(d, "2");
            d.tap("Volver");
            d.waitActivity(trabajo.class);
            // The table label in trabajo opens the kitchen messages.
            d.tap(d.onMain(() -> trabajo.mostCurrent._label_mesa.getObject()));
            d.waitActivity(trabajo_auxiliar.class);
            assertTrue(d.screen().contains("Sin Mensaje\nMarchar segundos\nEsperar aviso\nUrgente\n"));
            d.tap("Esperar aviso");
            d.waitActivity(trabajo.class);
            d.back();
            d.waitActivity(mesa.class);
            // Choosing Esperar aviso, the third of the four messages, leaves message "2" on table
            // 2 once the order is left.
            assertEquals("2", server.table("2").message());
        });
    }

    /** (main thread) The carta's button that shows this text. */
    static View button(Device d, String text) {
        // The label is a child of the button, so its parent is the view whose width and background
        // are checked.
        return (View) d.find(text).getParent();
    }

    @Test
    public void customisedCartaSurvivesARestart() throws Exception {
        serve();
        new Device().run(d -> {
            MesaTest.start(d);
            d.tap("1");
            d.waitActivity(trabajo.class);
            int width = d.onMain(() -> button(d, "Bebidas").getWidth());
            float size = d.onMain(() -> ((TextView) d.find("Bebidas")).getTextSize());
            d.longPress("Carta");
            d.waitActivity(personalizar_trabajo.class);
            personalizar_trabajo p = personalizar_trabajo.mostCurrent;
            // Five taps: one more button per row, a larger carta font, the POS colours, and
            // capitals for families and articles. They show below as 4, 4, Si, Si, Si.
            for (View v : new View[] { p._button_botones_mas.getObject(), p._button_letra_mas.getObject(),
                    p._button_colores.getObject(), p._button_familias_may.getObject(), p._button_articulos_may.getObject() })
                d.tap(v);
            assertTrue(d.screen().contains("(-)\n4\n(+)\nTamaño letra carta\n(-)\n4\n(+)\nColores TPV\n(Si)\n"
                    + "Familias en mayúsculas\n(Si)\nArtículos en mayúsculas\n(Si)\n"));
            d.tap("Guardar");
            d.waitActivity(trabajo.class);
            d.waitText("BEBIDAS");
            // The new font size scales the text by 4/3, within half a pixel for rounding; for
            // example, 30 becomes 40.
            assertEquals(size * 4 / 3, d.onMain(() -> ((TextView) d.find("BEBIDAS")).getTextSize()), 0.5);
            d.tap("BEBIDAS");
            d.waitText("CERVEZA");
        });
        // the next start reads them back
        new Device().run(d -> {
            d.waitActivity(mesa.class);
            MesaTest.idle(d);
            d.tap("1");
            d.waitActivity(trabajo.class);
            d.waitText("BEBIDAS");
            // This is a new Device, so these values can only come from the saved layout.
            View b = d.onMain(() -> button(d, "BEBIDAS"));
            int scroll = d.onMain(() -> trabajo.mostCurrent._scrollview_comanda.getWidth());
            // Four buttons fit a row across the order scroll view's width less 4 pixels; for
            // example, a width of 1080 gives (1080 - 4) / 4 = 269 per button.
            assertEquals((scroll - 4) / 4, b.getWidth());
            // With colours on, each button's GradientDrawable background is this solid colour.
            assertEquals(android.graphics.Color.rgb(0, 90, 200),
                    d.onMain(() -> ((GradientDrawable) b.getBackground()).getColor().getDefaultColor()).intValue());
        });
    }
}
