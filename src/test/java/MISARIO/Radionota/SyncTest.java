package MISARIO.Radionota;

import static org.junit.Assert.assertEquals;

import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pos.PosServer;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {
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

    @Test
    public void syncLoadsTheCartaAndOpensTheTables() throws Exception {
        new Device().run(d -> {
            d.waitActivity(configuracion.class);
            System.out.println(d.screen());
            d.type(0, "127.0.0.1");
            d.type(1, "12345678");
            d.tap("Grabar");
            d.waitActivity(mesa.class);
            System.out.println(d.screen());
            d.png("target/mesa.png");
            assertEquals("Ana", module._camarero_actual_nombre);
            System.out.println(module._familias_tpv_contador+" fam "+module._articulos_tpv_contador+" art "+module._mesas_contador+" mesas "+module._departamentos_contador+" deps "+module._camareros_contador+" cam");
        });
    }
}
