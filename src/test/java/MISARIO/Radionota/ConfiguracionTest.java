/*
 * Runs the configuration screen and the menu against a POS server on port 9013 that is restarted
 * for each test, starting from an app with nothing saved. The tests type into configuracion's
 * fields by position: server 1 address and password are fields 0 and 1, and server 2's are fields
 * 2 and 3. They then check the screens that follow, module's statics, and the comma-separated
 * settings file the app writes under its files directory.
 */
package MISARIO.Radionota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import anywheresoftware.b4a.BA;
import pos.PosServer;

/** Server settings (configuracion) and the menu (menu), run as a new user with the POS stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class ConfiguracionTest {
    PosServer server;

    @Before
    public void startServer() throws Exception {
        server = new PosServer(PosServer.loadSettings(java.nio.file.Paths.get("stubs/pos-server/pos.properties")), null);
        server.start(9013);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Reads the saved settings as UTF-8 from SIR_TPV/configuracion.txt in the app's files
     * directory; if the file doesn't exist yet, the read throws.
     */
    static String settings() throws Exception {
        return new String(Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getFilesDir(),
                "SIR_TPV/configuracion.txt").toPath()), "UTF-8");
    }

    /** Mesa on screen with its tables loaded (its Menu button cancels while they load). */
    static void tables(Device d) throws Exception {
        d.waitActivity(mesa.class);
        // The tables count as loaded once mesa hides _panel_envio.
        d.waitFor("the tables", () -> !mesa.mostCurrent._panel_envio.getVisible());
    }

    /** Server 1 unreachable (127.0.0.2), server 2 the stand-in; with "ask" on, main asks and uses the one chosen. */
    @Test
    public void savedServersConnectToTheOneChosen() throws Exception {
        new Device().run(d -> {
            d.waitActivity(configuracion.class);
            d.type(0, "127.0.0.2");
            d.type(1, "12345678");
            d.type(2, "127.0.0.1");
            d.type(3, "12345678");
            d.tap("Preguntar Server");
            d.tap("Grabar");
            d.waitText("Elegir Server");
            d.tap("2");
            tables(d);
            // module._server_actual counts from 1, so 2 means the second server was used.
            assertEquals(2, module._server_actual);
            // A limit of -1 keeps trailing empty fields, so indexes 11 to 13 exist even when the
            // last values are blank. Fields 0 and 1 hold server 1, field 11 holds the ask flag
            // ("1" after "Preguntar Server"), and fields 12 and 13 hold server 2.
            String[] f = settings().split(",", -1);
            assertEquals("127.0.0.2,12345678,1,127.0.0.1,12345678", String.join(",", f[0], f[1], f[11], f[12], f[13]));
        });
    }

    /** A filled server whose password is not 8 characters is refused with a message and nothing is saved; back stays. */
    @Test
    public void shortPasswordIsRefused() throws Exception {
        new Device().run(d -> {
            d.waitActivity(configuracion.class);
            // Captured before typing, so the final comparison proves that the refused save left
            // the file byte for byte unchanged.
            String before = settings();
            d.type(0, "127.0.0.1");
            // Seven characters: one short of the eight the check needs.
            d.type(1, "1234567");
            d.tap("Grabar");
            d.waitText("El Password del Server 1 debe tener 8 caracteres");
            d.tap("OK");
            android.app.Activity screen = d.current();
            // The first back cancels nothing, because the dialog was already closed by OK; the key
            // goes to configuracion, which must neither finish nor leave.
            d.back();
            assertTrue(d.onMain(() -> d.top() == screen && !screen.isFinishing()));
            assertEquals(before, settings());
            // The refusal happens before module's server entries are updated, so the password of
            // index 1 is still the "" that resetApp gave it.
            assertEquals("", module._servers[1].Password_Server);
        });
    }

    /** From the tables: Menu, then Mesas, Conectar (syncs again), Configuracion (shows the saved values), Salir. */
    @Test
    public void menuButtonsDoWhatTheySay() throws Exception {
        new Device().run(d -> {
            d.waitActivity(configuracion.class);
            d.type(0, "127.0.0.1");
            d.type(1, "12345678");
            d.tap("Grabar");
            tables(d);
            d.tap("Menu");
            d.waitActivity(menu.class);
            d.tap("Mesas");
            tables(d);
            d.tap("Menu");
            d.waitActivity(menu.class);
            // Clearing the waiter's name first means the wait below succeeds only if Conectar
            // really ran a new sync that filled it in.
            d.onMain(() -> module._camarero_actual_nombre = "");
            d.tap("Conectar");
            d.waitFor("the waiter from a new sync", () -> module._camarero_actual_nombre.equals("Ana"));
            tables(d);
            d.tap("Menu");
            d.waitActivity(menu.class);
            d.tap("Configuracion");
            d.waitActivity(configuracion.class);
            // The saved address showing in a field proves that configuracion loads the stored
            // values back.
            d.waitText("127.0.0.1");
            d.tap("Grabar");
            tables(d);
            d.tap("Menu");
            d.waitActivity(menu.class);
            d.tap("Salir");
            // Salir must close every activity and stop every service started through BA.
            d.waitFor("the app to end", () -> d.top() == null && BA.runningServices().isEmpty());
            // mostCurrent goes back to null as each screen ends, so all three being null means no
            // screen instance is left.
            assertTrue(main.mostCurrent == null && mesa.mostCurrent == null && menu.mostCurrent == null);
        });
    }
}
