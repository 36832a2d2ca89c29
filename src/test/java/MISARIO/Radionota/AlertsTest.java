package MISARIO.Radionota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.view.View;
import pos.PosServer;

/** Server alerts reach service_avisos on 9014 and show on avisos. */
@RunWith(RobolectricTestRunner.class)
public class AlertsTest {
    PosServer server;

    @Before
    public void startServer() throws Exception {
        // A null second argument is passed as given; the settings come from the properties file
        // that the tests share.
        server = new PosServer(PosServer.loadSettings(Paths.get("stubs/pos-server/pos.properties")), null);
        server.start(9013);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Saves server 1 as this machine with an 8-character password, so the app syncs with the
     * server started above and opens mesa.
     */
    static void atTables(Device d) throws Exception {
        d.waitActivity(configuracion.class);
        d.type(0, "127.0.0.1");
        d.type(1, "12345678");
        d.tap("Grabar");
        d.waitActivity(mesa.class);
    }

    /** Sends the alert, checks the service's answer, and returns the waiting alerts as function:table:message. */
    String alert(Device d, String function, String table, String message) throws Exception {
        assertEquals("This i send to VB.NET", server.sendAlert(function, table, message, "").get(10, TimeUnit.SECONDS).get("127.0.0.1"));
        // The list is read on the main thread, which is the thread the app changes it on, so a
        // read never sees it half updated.
        return d.onMain(() -> {
            StringBuilder sb = new StringBuilder();
            // Entries come out in list order, separated by single spaces; an empty list gives "".
            for (int i = 0; i < avisos._aviso_data.getSize(); i++) {
                avisos._avisos_def a = (avisos._avisos_def) avisos._aviso_data.Get(i);
                sb.append(a.Funcion).append(':').append(a.Mesa).append(':').append(a.Mensaje).append(' ');
            }
            return sb.toString().trim();
        });
    }

    @Test
    public void anAlertShowsOnTheAlertsScreenAndTappingItOpensItsTable() throws Exception {
        new Device().run(d -> {
            atTables(d);
            assertNotNull("the service runs in the foreground, with a notification",
                    d.onMain(() -> shadowOf(service_avisos.mostCurrent).getLastForegroundNotification()));
            assertEquals("CAMARERO:11:Llama", alert(d, "CAMARERO", "11", "Llama"));
            d.waitActivity(avisos.class);
            d.waitText("Mesa 11");
            // The text's parent is tapped because the row around "Mesa 11" is what reacts to the
            // tap.
            d.tap((View) d.onMain(() -> d.find("Mesa 11").getParent()));
            d.waitActivity(trabajo_anterior.class);
            d.waitText("Mesa 11");
            // The server records the phone's ANDROID_ID, which Device sets to "device1", as the
            // one holding the table.
            assertEquals("device1", server.table("11").lockedBy());
            assertEquals(0, (int) d.onMain(() -> avisos._aviso_data.getSize()));
        });
    }

    @Test
    public void duplicatesAreDroppedOtherFunctionsReplaceCancelarWithdrawsAndCocinaIsKeptApart() throws Exception {
        new Device().run(d -> {
            atTables(d);
            assertEquals("CAMARERO:12:Llama", alert(d, "CAMARERO", "12", "Llama"));
            d.waitActivity(avisos.class);
            // A second CAMARERO alert for the same table is dropped, and the first message stays.
            assertEquals("CAMARERO:12:Llama", alert(d, "CAMARERO", "12", "Otra vez"));
            // A different function for the same table takes the place of the CAMARERO entry
            // instead of adding one.
            assertEquals("CUENTA:12:Paga", alert(d, "CUENTA", "12", "Paga"));
            d.waitText("CUENTA");
            assertEquals("Aviso Mesa: 12", ShadowToast.getTextOfLatestToast());
            alert(d, "COCINA", "13", "Plato 1");
            // Two COCINA alerts for one table are both kept, after the CUENTA entry.
            assertEquals("CUENTA:12:Paga COCINA:13:Plato 1 COCINA:13:Plato 2", alert(d, "COCINA", "13", "Plato 2"));
            // CANCELAR for table 12 removes its CUENTA entry and leaves the COCINA entries alone.
            assertEquals("COCINA:13:Plato 1 COCINA:13:Plato 2", alert(d, "CANCELAR", "12", ""));
            // CANCELAR for table 13 leaves its COCINA entries in place as well.
            assertEquals("COCINA:13:Plato 1 COCINA:13:Plato 2", alert(d, "CANCELAR", "13", ""));
        });
    }
}
