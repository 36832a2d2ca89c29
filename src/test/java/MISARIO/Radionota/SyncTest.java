package MISARIO.Radionota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import pos.PosServer;

/** Start and sync (main, enviar_server) against the POS stand-in, and its error paths. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    static PosServer server(String... settings) throws Exception {
        // The settings are property overrides such as version=9, applied over the stub file; 9013
        // is fixed because the app connects there, as the bare socket in the cut-reply test shows.
        PosServer p = new PosServer(PosServer.loadSettings(Paths.get("stubs/pos-server/pos.properties"), settings), null);
        p.start(9013);
        return p;
    }

    /** First start: the settings screen, address and password per server row, then Grabar. */
    static void configure(Device d, String... fields) throws Exception {
        d.waitActivity(configuracion.class);
        // Fields go into the screen's text boxes by position: address and password of row 1, then
        // of row 2.
        for (int i = 0; i < fields.length; i++)
            d.type(i, fields[i]);
        // With a second server row it also taps Preguntar Server, after which a start shows the
        // Elegir Server choice that the version test relies on.
        if (fields.length > 2)
            d.tap("Preguntar Server");
        d.tap("Grabar");
    }

    @Test
    public void syncGreetsLoadsTheCartaAndOpensTheTables() throws Exception {
        // The server is up before the device starts, so the first sync succeeds at once.
        PosServer s = server();
        try {
            new Device().run(d -> {
                configure(d, "127.0.0.1", "12345678");
                d.waitActivity(mesa.class);
                // main.previousOne gives the main activity left behind, whose label still holds
                // the greeting once mesa is showing.
                assertEquals("Buenos Dias Ana", ((main) main.previousOne.get())._label.getText());
                assertEquals("1111", module._camarero_actual_dni);
                assertEquals(6, module._familias_tpv_contador);
                assertEquals("Refrescos", module._familias_tpv[2].Nombre);
                assertEquals("1", module._familias_tpv[2].Familia_Principal);
                assertEquals(1, module._familias_tpv[4].Cocina_Pantalla_Numero[1]);
                module._articulos_def entrecot = module._articulos_tpv[8];
                assertEquals("K01 Entrecot 4", entrecot.codigo_sir + " " + entrecot.Nombre + " " + entrecot.Familia);
                assertEquals("[18.0, 19.5, 21.0, 18.0, 18.0, 18.0]", java.util.Arrays.toString(entrecot.precio));
                assertEquals("Salsa pimienta 1.5", module._cocina_textos[1][3][1].Texto + " " + module._cocina_textos[1][3][1].Incremento);
                assertEquals(0.3, module._cocina_textos[2][2][3].Incremento, 1e-9);
                assertEquals(9, module._mesas_contador); // sub-tables 4-1 and 4-2 are not tiles
                assertEquals("11 Comedor C", module._mesas[7].Nombre + " " + module._mesas[7].Departamento + " " + module._mesas[7].Tipo);
                assertEquals("#804000", module._lineas_plano[4].color);
                module._departamentos_def comedor = module._departamentos[2];
                assertEquals("Comedor 1 901 4", comedor.Nombre + " " + comedor.P_Comensales + " " + comedor.Art_Inmediato + " " + comedor.Mesas_Contador);
                assertEquals(10.0, comedor.Modo_Especial_Incremento, 0);
                assertEquals("Urgente", module._mensajes_cocina[3]);
                assertEquals("Otra", module._textos_tarjetas[3]);
                assertEquals(2, module._pantalla_favoritos[1]); // B02, the second article
                assertEquals("3333 Marta", module._camareros[3].DNI + " " + module._camareros[3].Nombre);
                // connecting again from the menu syncs anew: the carta replaces what was loaded
                d.waitText("Salon"); // the plan has come (Menu on the wait panel cancels the request)
                d.tap("Menu");
                d.waitActivity(menu.class);
                // Conectar goes back through main, which syncs again and then reopens mesa.
                d.tap("Conectar");
                d.waitActivity(main.class);
                d.waitActivity(mesa.class);
                assertEquals(6, module._lineas_plano_contador);
                assertEquals(5, module._departamentos[1].Mesas_Contador);
            });
        } finally {
            // Stopped even when the run fails, so the next test can bind 9013 again.
            s.stop();
        }
    }

    /** The server asked for: 1 answers with another version, 2 (wrong password) with ERROR. */
    @Test
    public void otherVersionOrWrongPasswordLoadsNoCarta() throws Exception {
        PosServer s = server("version=9");
        try {
            new Device().run(d -> {
                // Two rows on the same server, the second with a wrong password.
                configure(d, "127.0.0.1", "12345678", "127.0.0.1", "87654321");
                d.waitText("Elegir Server");
                // Row 1 has the right password, so only the version stops it.
                d.tap("1");
                d.waitText("Version Distinta, debe Actualizar");
                d.tap("OK");
                d.waitActivity(menu.class);
                assertFalse(module._carta_cargada);
            });
        } finally {
            s.stop();
        }
        // A second run on the same app data: the saved settings skip configuracion and go straight
        // to Elegir Server.
        s = server();
        try {
            new Device().run(d -> {
                d.waitText("Elegir Server");
                d.tap("2");
                // ERROR shows as a dialog while main stays in front, and nothing of the carta is
                // loaded.
                d.waitFor("the answer", () -> d.dialog() != null); // main has no use for ERROR
                assertSame(main.class, d.current().getClass());
                assertFalse(module._carta_cargada);
                assertEquals(0, module._familias_tpv_contador);
                d.tap("OK");
            });
        } finally {
            s.stop();
        }
    }

    @Test
    public void noIpGoesToTheMenuAndServerDownRestartsTheWifiAndRetries() throws Exception {
        Device noIp = new Device();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("0.0.0.0"));
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        noIp.run(d -> {
            d.waitText("ERROR IP, esta activada la WIFI?");
            d.tap("OK");
            d.waitActivity(menu.class);
        });
        // No server yet, so the first sync fails and the app offers to restart the WIFI; the
        // server comes up just before OK, so the retry reaches it.
        PosServer[] up = new PosServer[1];
        try {
            new Device().run(d -> {
                configure(d, "127.0.0.1", "12345678");
                d.waitText("ReActivando WIFI");
                up[0] = server();
                d.tap("OK");
                d.waitActivity(mesa.class);
                assertEquals("Ana", module._camarero_actual_nombre);
            });
        } finally {
            if (up[0] != null)
                up[0].stop(); // after the run: the tables screen may still be asking
        }
    }

    /** A server that ends the connection before <FIN>: a connection error, and Reintentar asks again. */
    @Test
    public void aReplyCutShortIsAConnectionErrorAndRetried() throws Exception {
        // A bare socket on 9013 that reads at most 64 bytes of the request and closes without
        // replying, so the app never gets <FIN>.
        ServerSocket cut = new ServerSocket(9013, 50, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            try (Socket c = cut.accept()) {
                c.getInputStream().read(new byte[64]);
            } catch (IOException e) {
                // closed by the test
            }
        }).start();
        PosServer[] up = new PosServer[1];
        try {
            new Device().run(d -> {
                configure(d, "127.0.0.1", "12345678");
                d.waitText("Error de Conexion");
                // The cut socket is closed first, so the real server can bind 9013 before
                // Reintentar.
                cut.close();
                up[0] = server();
                d.tap("Reintentar");
                d.waitActivity(mesa.class);
                assertEquals("Ana", module._camarero_actual_nombre);
            });
        } finally {
            // Closed again in case the run failed before that point; closing an already closed
            // ServerSocket does nothing.
            cut.close();
            if (up[0] != null)
                up[0].stop();
        }
    }
}
