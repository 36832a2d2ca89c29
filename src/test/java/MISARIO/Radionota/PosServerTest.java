package MISARIO.Radionota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pos.PosServer;

/**
 * The POS stand-in reads requests framed and encrypted by enviar_server itself, and gives the answers the app's screens rest on.
 * Robolectric only because the runtime's BA needs a main looper when it loads.
 */
@RunWith(RobolectricTestRunner.class)
public class PosServerTest {
    /**
     * Ninety-nine zeros: the codes field as the B02 records carry it, built once so the expected
     * records stay readable.
     */
    static final String ZEROS = "0".repeat(99);
    PosServer server;

    @Before
    public void start() throws Exception {
        server = new PosServer(PosServer.loadSettings(Paths.get("stubs/pos-server/pos.properties")), null);
        // Port 0 lets the system pick a free port, which is why ask connects to server.port()
        // rather than a fixed number.
        server.start(0);
    }

    @After
    public void stop() {
        // Runs after every test; each test gets a new server from start, so table changes made by
        // one test never reach another.
        server.stop();
    }

    /** One request as enviar_server sends it (device "dev1", waiter 1111); the answer before <FIN>. */
    String ask(String password, String uso, String llamada) throws Exception {
        // enviar_server takes the password from the current entry of module._servers, so a
        // single-entry table with _server_actual 0 is how the password given here reaches the
        // request; a wrong one makes the server answer ERROR.
        module._servers_def s = new module._servers_def();
        s.Initialize();
        s.Password_Server = password;
        module._servers = new module._servers_def[] { s };
        module._server_actual = 0;
        enviar_server app = new enviar_server();
        // On the wire: the fixed version prefix, then the hex of the encrypted text
        // <INI>device~waiter~uso~llamada<FIN>, both made by the app's own methods so the test
        // follows any change to them.
        String data = "VERS20160601" + app._tohex(app._rc4encrypt("<INI>dev1~1111~" + uso + "~" + llamada + "<FIN>", ""));
        try (Socket c = new Socket("127.0.0.1", server.port())) {
            c.getOutputStream().write(data.getBytes(StandardCharsets.UTF_8));
            InputStream in = c.getInputStream();
            ByteArrayOutputStream got = new ByteArrayOutputStream();
            // Reads one byte at a time and decodes the whole buffer after each, stopping once the
            // text ends with <FIN>; the reply is compared as plain text.
            while (!got.toString(StandardCharsets.UTF_8).endsWith("<FIN>"))
                got.write(in.read());
            String text = got.toString(StandardCharsets.UTF_8);
            // Drops the five characters of <FIN>; an empty answer, as the close gets, is only
            // <FIN> on the wire.
            return text.substring(0, text.length() - 5);
        }
    }

    @Test
    public void readsTheAppsRequestsAndRefusesAWrongPassword() throws Exception {
        // A sync answer starts with the waiter's number and name, an empty field, then XML.
        assertTrue(ask("12345678", "SINCRONIZAR", "").startsWith("1111~Ana~~<?xml"));
        assertEquals("ERROR", ask("87654321", "SINCRONIZAR", ""));
    }

    @Test
    public void openCloseAndMoveATable() throws Exception {
        // Records are separated by CRLF: the table's record first, then one record per order line.
        String[] open = ask("12345678", "ALTA_MESA", "2").split("\r\n");
        assertEquals("OCUPADA,1,1,1,0,0,Salon,10,K01;1;1~P02;2;0~P03;3;0", open[0]);
        // An order line reads code; code order; kitchen order; units; codes; unit price; extras;
        // discount percent; total, so 2 units at 2.00 with no extras give 4.00.
        assertEquals("B02;1;1;2;" + ZEROS + ";2.00;0.00;0;4.00", open[1]);
        // 1 unit of 18.00 plus 1.50 in extras gives 19.50; the free text follows the total.
        assertEquals("K01;2;2;1;201" + "0".repeat(95) + "1;18.00;1.50;0;19.50;sin sal", open[2]);

        // the close as module builds it: a new line, earlier line 1 changed to 3 units, invoiced
        module._saltolinea = "\r\n";
        module._mesa_seleccionada = "2";
        module._mensaje_envio = "Urgente";
        module._mesa_comensales = 3;
        module._camarero_actual_dni = "3333";
        // Order arrays are 1-based: index 0 stays null and each contador counts from index 1, so
        // one line lives at index 1.
        module._pedido_actual = new module._pedido_linea_def[] { null, new module._pedido_linea_def() };
        module._pedido_linea_def n = module._pedido_actual[1];
        n.Initialize();
        n.codigo_sir = "K02";
        n.Orden_Cocina_Actual = 2;
        n.Unidades_Actual = 2;
        n.Cocina_Codigos_Actual = "01" + "0".repeat(97);
        n.Cocina_Pantalla = 1;
        n.Precio_Ud_Actual = 12.5;
        n.Precio_Extras = 1.5;
        n.Descuento_Porcentaje_Actual = 10;
        n.Texto_Libre_Actual = "poco hecho";
        module._pedido_actual_contador = 1;
        module._pedido_anterior = new module._pedido_linea_def[] { null, new module._pedido_linea_def() };
        module._pedido_linea_def e = module._pedido_anterior[1];
        e.Initialize();
        e.codigo_sir = "B02";
        // The earlier line keeps its Anterior values beside the Actual ones; only the units
        // differ, 2 to 3, so it goes to the server as a change to that line.
        e.Orden_Codigo = 1;
        e.Orden_Cocina_Actual = e.Orden_Cocina_Anterior = 1;
        e.Unidades_Anterior = 2;
        e.Unidades_Actual = 3;
        e.Cocina_Codigos_Actual = e.Cocina_Codigos_Anterior = ZEROS;
        e.Precio_Ud_Actual = e.Precio_Ud_anterior = 2;
        module._pedido_anterior_contador = 1;
        // The close travels with an empty uso and the order text as the llamada; the server
        // answers nothing on success.
        assertEquals("", ask("12345678", "", module._crear_pedido_servidor(null, true, "")));
        PosServer.Table t = server.table("2");
        // lockedBy is empty after the close, which leaves the trailing space.
        assertEquals("P.COBRO 3 Urgente 3333 ", t.situation() + " " + t.diners() + " " + t.message() + " " + t.waiter() + " " + t.lockedBy());
        // 3 units at 2.00 now total 6.00.
        assertEquals("B02;1;1;3;" + ZEROS + ";2.00;0.00;0;6.00", t.lines().get(0).record());
        assertEquals("K02;3;2;2;1" + "0".repeat(97) + "1;12.50;1.50;10;25.20;poco hecho", t.lines().get(2).record());

        assertEquals("Mesa 3 no esta libre", ask("12345678", "MOVER_MESA", "2,3"));
        assertEquals("OK", ask("12345678", "MOVER_MESA", "2,12"));
        // All three order lines move to table 12 and table 2 is left free.
        assertEquals(3, server.table("12").lines().size());
        assertEquals("LIBRE", server.table("2").situation());
    }
}
