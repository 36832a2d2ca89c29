// PosServer: a stand-in for the shop's point-of-sale (POS) server, written from the app's code
// (enviar_server, main, mesa, module, trabajo, service_avisos) and the protocol notes that go with the project.
//
// Run:  java stubs/pos-server/PosServer.java [SETTINGS_FILE] [KEY=VALUE ...]
//   SETTINGS_FILE  a properties file, default stubs/pos-server/pos.properties
//   KEY=VALUE      overrides a setting, as -Dpos.KEY=VALUE does (arguments win over both)
// Settings: password (8 characters), data (the data file, relative to the settings file),
//   version (sent on SINCRONIZAR; the app expects ""), c_facturar, c_cobrar, c_modificar_ant,
//   c_precios (0/1), mode (NORMAL/ESPECIAL), port (9013), bind (127.0.0.1), alert_port (9014).
// Console, one command a line on stdin:
//   aviso FUNCTION TABLE MESSAGE [EXTRA]  send an alert to every device that has made a request
//                                         ("double quotes" keep spaces inside a word)
//   mesas                                 print the tables (situation, waiter, diners, discount, kitchen
//                                         message) and their orders
//   salir                                 stop the server
// In process: new PosServer(settings, dataFile), start(port), stop(), sendAlert(...), table(name).
// State lives in memory only; every run starts from the data file.
package pos;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringJoiner;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public final class PosServer {

    /** A line of a table's order; kitchenCodes is the 99-digit string the app sent. */
    public record Line(int number, String code, int kitchenOrder, double units, String kitchenCodes,
                       double price, double extras, int discount, String text) {
        public double total() {
            return Math.round((price + extras) * units * (100 - discount)) / 100.0;
        }

        /** The ALTA_MESA record: code;line;order;units;codes;price;extras;discount;total[;text]. */
        public String record() {
            return code + ";" + number + ";" + kitchenOrder + ";" + num(units) + ";" + kitchenCodes + ";"
                    + money(price) + ";" + money(extras) + ";" + discount + ";" + money(total())
                    + (text.isEmpty() ? "" : ";" + text);
        }
    }

    /** A table as the server holds it; lockedBy is the device id that has it open, or "". */
    public record Table(String name, String department, String situation, String waiter, int diners,
                        int discount, String message, int comanda, String lockedBy, List<Line> lines) {}

    private static final String PREFIX = "VERS20160601";
    private static final String CRLF = "\r\n";
    private static final String ZEROS = "0".repeat(99);
    private static final String ANSWER = "This i send to VB.NET";

    private static final class Dept {
        String name;
        int number, tariff, iva;
        double increment;
    }

    private static final class Tab {
        final String name, dept;
        String situation = "", waiter = "", message = "", lock = "";
        int diners, discount, comanda, lastLine;
        final List<Line> lines = new ArrayList<>();

        Tab(String name, String dept) {
            this.name = name;
            this.dept = dept;
        }
    }

    private final String password, version, mode, flags, bind;
    private final int alertPort;
    private final String carta;
    private final Map<String, Dept> depts = new LinkedHashMap<>();
    private final Map<String, double[]> prices = new HashMap<>();
    private final Map<String, String> waiters = new LinkedHashMap<>();
    private final Map<String, Integer> states = new LinkedHashMap<>();
    private final Map<String, Tab> tables = new LinkedHashMap<>();
    private final Set<String> split = new HashSet<>();
    private final Map<String, Integer> terminals = new HashMap<>();
    private final Set<InetAddress> devices = new LinkedHashSet<>();
    private int comandas;
    private ServerSocket server;

    /**
     * settings: the keys above (missing ones take the defaults below, which pos.properties repeats); dataFile: the
     * carta, or null for the settings' "data" under stubs/pos-server.
     */
    public PosServer(Properties settings, Path dataFile) throws IOException {
        Properties s = defaults();
        if (settings != null) {
            for (String k : settings.stringPropertyNames()) s.setProperty(k, settings.getProperty(k));
        }
        password = s.getProperty("password");
        if (password.length() != 8) throw new IllegalArgumentException("password must have 8 characters");
        version = s.getProperty("version");
        mode = s.getProperty("mode").trim().toUpperCase(Locale.ROOT);
        if (!mode.equals("NORMAL") && !mode.equals("ESPECIAL")) throw new IllegalArgumentException("mode: " + mode);
        flags = flag(s, "c_facturar") + "~" + flag(s, "c_cobrar") + "~" + flag(s, "c_modificar_ant") + "~"
                + flag(s, "c_precios");
        bind = s.getProperty("bind");
        alertPort = Integer.parseInt(s.getProperty("alert_port").trim());
        Path data = dataFile != null ? dataFile : Path.of("stubs/pos-server").resolve(s.getProperty("data"));
        carta = Files.readString(data, StandardCharsets.UTF_8);
        if (carta.contains("~")) throw new IllegalArgumentException(data + " holds a '~'");
        load();
    }

    /** The settings file (if it exists), then -Dpos.KEY system properties, then KEY=VALUE overrides. */
    public static Properties loadSettings(Path file, String... overrides) throws IOException {
        Properties p = new Properties();
        if (file != null && Files.exists(file)) {
            try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                p.load(r);
            }
        }
        for (String k : System.getProperties().stringPropertyNames()) {
            if (k.startsWith("pos.")) p.setProperty(k.substring(4), System.getProperty(k));
        }
        for (String o : overrides) {
            int i = o.indexOf('=');
            if (i > 0) p.setProperty(o.substring(0, i).trim(), o.substring(i + 1));
        }
        return p;
    }

    private static Properties defaults() {
        Properties d = new Properties();
        String[] kv = {"password", "12345678", "data", "carta.xml", "version", "", "c_facturar", "1",
            "c_cobrar", "0", "c_modificar_ant", "1", "c_precios", "1", "mode", "NORMAL", "port", "9013",
            "bind", "127.0.0.1", "alert_port", "9014"};
        for (int i = 0; i < kv.length; i += 2) d.setProperty(kv[i], kv[i + 1]);
        return d;
    }

    private static String flag(Properties s, String key) {
        return String.valueOf((int) Double.parseDouble(s.getProperty(key).trim()));
    }

    // ---- the data file ----

    private void load() throws IOException {
        NodeList all;
        try {
            all = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(carta))).getElementsByTagName("*");
        } catch (Exception e) {
            throw new IOException("data file: " + e.getMessage(), e);
        }
        List<Element> orders = new ArrayList<>();
        for (int i = 0; i < all.getLength(); i++) {
            Element e = (Element) all.item(i);
            switch (e.getTagName().toLowerCase(Locale.ROOT)) {
                case "articulo" -> {
                    double[] p = new double[6];
                    for (int t = 0; t < 6; t++) p[t] = dbl(e.getAttribute("P" + (t + 1)), 0);
                    prices.put(e.getAttribute("COD"), p);
                }
                case "departamento" -> {
                    Dept d = new Dept();
                    d.name = e.getAttribute("NOM");
                    d.number = depts.size() + 1;
                    d.tariff = (int) dbl(e.getAttribute("M1"), 0);
                    d.increment = dbl(e.getAttribute("I1"), 0);
                    d.iva = (int) dbl(e.getAttribute("IVA"), 0);
                    depts.put(d.name, d);
                }
                case "mesa" -> {
                    Tab t = new Tab(e.getAttribute("NOM"), e.getAttribute("DEP"));
                    t.situation = e.getAttribute("SIT");
                    t.waiter = e.getAttribute("CAMARERO");
                    t.diners = (int) dbl(e.getAttribute("COMENSALES"), 0);
                    t.discount = (int) dbl(e.getAttribute("DESCUENTO"), 0);
                    tables.put(t.name, t);
                }
                case "camarero" -> waiters.put(e.getAttribute("DNI"), e.getAttribute("NOM"));
                case "estado" -> states.put(e.getAttribute("COD"), (int) dbl(e.getAttribute("EST"), 0));
                case "pedido" -> orders.add(e);
                default -> { }
            }
        }
        for (Element e : orders) {
            Tab t = tables.get(e.getAttribute("MESA"));
            String code = e.getAttribute("COD");
            if (t == null || !prices.containsKey(code)) {
                throw new IOException("data file: pedido for an unknown table or article: " + e.getAttribute("MESA") + " " + code);
            }
            String k = e.getAttribute("COC").isEmpty() ? ZEROS : e.getAttribute("COC");
            if (!k.matches("[0-9]{99}")) throw new IOException("data file: COC must be 99 digits: " + k);
            double price = e.hasAttribute("PRE") ? dbl(e.getAttribute("PRE"), 0) : price(t, code);
            t.lines.add(new Line(++t.lastLine, code, (int) dbl(e.getAttribute("ORD"), 1), dbl(e.getAttribute("UDS"), 1), k,
                    price, dbl(e.getAttribute("EXT"), 0), (int) dbl(e.getAttribute("DES"), 0), e.getAttribute("TXT")));
        }
        for (Tab t : tables.values()) {
            int dash = t.name.lastIndexOf('-');
            if (dash > 0) split.add(t.name.substring(0, dash));
            if (t.lines.isEmpty()) {
                clear(t);
            } else {
                t.comanda = ++comandas;
                if (t.situation.isEmpty()) t.situation = "OCUPADA";
            }
        }
    }

    /** The article's price at the department's normal tariff and increment, rounded as the app does. */
    private double price(Tab t, String code) {
        Dept d = depts.get(t.dept);
        double p = prices.get(code)[d == null ? 0 : Math.max(0, Math.min(5, d.tariff))];
        return d == null || d.increment == 0 ? p : p + Math.round(d.increment * p) / 100.0;
    }

    private static double dbl(String s, double otherwise) {
        try {
            return Double.parseDouble(s.trim().replace(',', '.'));
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static String num(double v) {
        return v == Math.rint(v) && Math.abs(v) < 1e15 ? Long.toString((long) v)
                : java.math.BigDecimal.valueOf(v).stripTrailingZeros().toPlainString();
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    // ---- network ----

    /** Listens on the "bind" address; port 0 takes a free port (see port()). */
    public synchronized void start(int port) throws IOException {
        if (server != null) throw new IllegalStateException("already started");
        ServerSocket ss = new ServerSocket();
        ss.setReuseAddress(true);
        ss.bind(new InetSocketAddress(InetAddress.getByName(bind), port));
        server = ss;
        Thread t = new Thread(() -> accept(ss), "pos-server");
        t.setDaemon(true);
        t.start();
        log("listening on " + bind + ":" + ss.getLocalPort());
    }

    public synchronized int port() {
        return server == null ? -1 : server.getLocalPort();
    }

    public synchronized void stop() {
        if (server == null) return;
        try {
            server.close();
        } catch (IOException ignored) {
        }
        server = null;
        log("stopped");
    }

    private void accept(ServerSocket ss) {
        while (!ss.isClosed()) {
            try {
                Socket c = ss.accept();
                Thread h = new Thread(() -> serve(c), "pos-request");
                h.setDaemon(true);
                h.start();
            } catch (IOException e) {
                if (!ss.isClosed()) log("accept: " + e.getMessage());
            }
        }
    }

    /** One request per connection: read it whole, answer it, close. */
    private void serve(Socket c) {
        try (c) {
            String reply = answer(c.getInetAddress(), readRequest(c));
            c.getOutputStream().write((reply + "<FIN>").getBytes(StandardCharsets.UTF_8));
            c.getOutputStream().flush();
            c.shutdownOutput();
            c.setSoTimeout(2000);
            InputStream in = c.getInputStream();
            while (in.read() >= 0) {
                // wait for the app to close its side
            }
        } catch (IOException e) {
            if (!(e instanceof SocketTimeoutException)) log("connection: " + e.getMessage());
        }
    }

    /**
     * The app does not close its side, so the request is complete when it decrypts to text ending
     * in <FIN>; one that never does (a wrong password) is taken as it stands after 1 s of silence.
     */
    private String readRequest(Socket c) throws IOException {
        c.setSoTimeout(1000);
        InputStream in = c.getInputStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        long end = System.currentTimeMillis() + 15000;
        String plain = null;
        while (System.currentTimeMillis() < end) {
            int n;
            try {
                n = in.read(b);
            } catch (SocketTimeoutException e) {
                break;
            }
            if (n < 0) break;
            buf.write(b, 0, n);
            plain = decrypt(buf.toString(StandardCharsets.ISO_8859_1));
            if (plain != null && plain.endsWith("<FIN>")) break;
        }
        return plain;
    }

    /** VERS20160601 + hex of RC4(key, text), as enviar_server sends it; null when it is not that. */
    private String decrypt(String raw) {
        if (!raw.startsWith(PREFIX) || (raw.length() - PREFIX.length()) % 2 != 0) return null;
        StringBuilder text = new StringBuilder();
        for (int i = PREFIX.length(); i < raw.length(); i += 2) {
            int hi = Character.digit(raw.charAt(i), 16), lo = Character.digit(raw.charAt(i + 1), 16);
            if (hi < 0 || lo < 0) return null;
            text.append((char) (hi * 16 + lo));
        }
        return rc4(text.toString());
    }

    /** RC4 with the password reordered as enviar_server._getpasswordkey does. */
    String rc4(String text) {
        int[] order = {3, 0, 5, 7, 6, 4, 3, 1, 7, 2, 4, 0, 5, 1, 6, 2};
        int[] s = new int[256];
        for (int x = 0; x < 256; x++) s[x] = x;
        for (int x = 0, j = 0; x < 256; x++) {
            j = (j + s[x] + password.charAt(order[x % 16])) % 256;
            int y = s[x];
            s[x] = s[j];
            s[j] = y;
        }
        StringBuilder out = new StringBuilder();
        for (int n = 0, i = 0, k = 0; n < text.length(); n++) {
            i = (i + 1) % 256;
            int y = s[i];
            k = (k + y) % 256;
            s[i] = s[k];
            s[k] = y;
            out.append((char) (text.charAt(n) ^ s[(s[i] + y) % 256]));
        }
        return out.toString();
    }

    private String answer(InetAddress from, String plain) {
        String[] f = plain != null && plain.length() >= 10 && plain.startsWith("<INI>") && plain.endsWith("<FIN>")
                ? plain.substring(5, plain.length() - 5).split("~", 4) : new String[0];
        if (f.length < 4) {
            log(from.getHostAddress() + " undecipherable request -> ERROR");
            return "ERROR";
        }
        String device = f[0], dni = f[1], uso = f[2], llamada = f[3];
        String reply;
        synchronized (this) {
            devices.add(from);
            terminals.computeIfAbsent(device, k -> terminals.size() + 1);
            reply = switch (uso) {
                case "SINCRONIZAR" -> sync(dni);
                case "PLANO_MESAS" -> plan();
                case "ALTA_MESA" -> open(device, llamada);
                case "INFO_MESA_SEPARADA" -> splitInfo(llamada);
                case "MOVER_MESA" -> move(device, llamada);
                case "" -> close(device, dni, llamada);
                default -> "Peticion desconocida: " + uso;
            };
        }
        String shown = uso.isEmpty() ? "MESA_FIN" : uso + " " + llamada;
        log(from.getHostAddress() + " terminal " + terminals.get(device) + " waiter '" + dni + "': "
                + shorten(shown) + " -> " + shorten(reply));
        return reply;
    }

    private static String shorten(String s) {
        s = s.replace(CRLF, " | ").replace("\n", " ");
        return s.length() > 120 ? s.substring(0, 120) + "... (" + s.length() + " chars)" : s;
    }

    private static void log(String s) {
        System.out.println("[pos] " + s);
    }

    // ---- the requests (called holding the lock) ----

    private String sync(String dni) {
        String d = waiters.containsKey(dni) ? dni : waiters.keySet().stream().findFirst().orElse("");
        return d + "~" + waiters.getOrDefault(d, "") + "~" + version + "~" + carta;
    }

    private String plan() {
        StringJoiner rows = new StringJoiner(CRLF);
        for (Tab t : tables.values()) {
            rows.add(t.name + "," + t.dept + "," + situation(t) + (t.waiter.isEmpty() ? "" : "," + t.waiter));
        }
        return flags + "~" + mode + "~" + rows;
    }

    private String situation(Tab t) {
        return split.contains(t.name) ? "SEPARAD" : t.situation;
    }

    private String open(String device, String name) {
        Tab t = tables.get(name);
        if (t == null) return "NO_EXISTE,0,0,0,0,0,,0,";
        if (split.contains(name)) return header(t, "SEPARAD", terminals.get(device));
        if (!t.lock.isEmpty() && !t.lock.equals(device)) return header(t, "BLOQUEADA", terminals.get(t.lock));
        for (Tab o : tables.values()) {
            if (o.lock.equals(device)) o.lock = "";
        }
        t.lock = device;
        StringBuilder r = new StringBuilder(header(t, t.situation, terminals.get(device)));
        for (Line l : t.lines) r.append(CRLF).append(l.record());
        return r.toString();
    }

    /** situation,department number,terminal,comanda,diners,discount,department,VAT %,STATES */
    private String header(Tab t, String situation, int terminal) {
        Dept d = depts.get(t.dept);
        StringJoiner st = new StringJoiner("~");
        states.forEach((code, state) -> {
            double n = 0;
            if (state == 1) {
                for (Tab o : tables.values()) {
                    for (Line l : o.lines) if (l.code().equals(code)) n += l.units();
                }
            }
            st.add(code + ";" + state + ";" + num(n));
        });
        return situation + "," + (d == null ? 0 : d.number) + "," + terminal + "," + t.comanda + "," + t.diners + ","
                + t.discount + "," + t.dept + "," + (d == null ? 0 : d.iva) + "," + st;
    }

    private String splitInfo(String name) {
        StringJoiner rows = new StringJoiner(CRLF);
        for (Tab o : tables.values()) {
            if (!o.name.startsWith(name + "-")) continue;
            rows.add("M;" + o.name + ";" + situation(o));
            for (Line l : o.lines) rows.add("L;" + l.code() + ";" + num(l.units()) + ";" + money(l.total()));
        }
        return split.contains(name) ? rows.toString() : "Mesa " + name + " no esta separada";
    }

    private String move(String device, String arg) {
        String[] names = arg.split(",", 2);
        Tab from = tables.get(names[0]), to = names.length < 2 ? null : tables.get(names[1]);
        if (from == null || to == null) return "Mesa no existe: " + arg;
        if (from == to) return "Origen y destino son la misma mesa";
        if (split.contains(from.name) || split.contains(to.name)) return "No se mueven mesas separadas";
        if (from.lines.isEmpty()) return "Mesa " + from.name + " sin pedido";
        if (!to.situation.equals("LIBRE")) return "Mesa " + to.name + " no esta libre";
        for (Tab t : List.of(from, to)) {
            if (!t.lock.isEmpty() && !t.lock.equals(device)) {
                return "Mesa " + t.name + " abierta en el terminal " + terminals.get(t.lock);
            }
        }
        to.situation = from.situation;
        to.waiter = from.waiter;
        to.message = from.message;
        to.diners = from.diners;
        to.discount = from.discount;
        to.comanda = from.comanda;
        to.lastLine = from.lastLine;
        to.lines.addAll(from.lines);
        clear(from);
        from.lock = "";
        return "OK";
    }

    private static void clear(Tab t) {
        t.situation = "LIBRE";
        t.waiter = "";
        t.message = "";
        t.diners = 0;
        t.discount = 0;
        t.comanda = 0;
        t.lastLine = 0;
        t.lines.clear();
    }

    /**
     * MESA_FIN, read by position: the header's quoted values are MESA, MENS_COCINA, COMENSALES,
     * MESA_DESCUENTO, MESA_CAMARERO_DNI, FACTURAR, COBRAR; each line's fields are split on "'".
     * Answers "" or what it refused.
     */
    private String close(String device, String dni, String llamada) {
        int articles = llamada.indexOf("<Articulos>");
        String[] header = articles < 0 ? new String[0] : llamada.substring(0, articles).split("'", -1);
        if (header.length < 15) return "Pedido ilegible";
        Tab t = tables.get(header[1]);
        if (t == null) return "Mesa " + header[1] + " no existe";
        if (split.contains(t.name)) return "Mesa " + t.name + " esta separada";
        if (!t.lock.isEmpty() && !t.lock.equals(device)) {
            return "Mesa " + t.name + " abierta en el terminal " + terminals.get(t.lock);
        }
        List<String> refused = new ArrayList<>();
        boolean changed = false;
        for (String row : section(llamada, "<Articulos_Anterior>", "</Articulos_Anterior>")) {
            Line l = parseLine(row, true, refused);
            if (l == null) continue;
            int i = 0;
            while (i < t.lines.size() && t.lines.get(i).number() != l.number()) i++;
            if (i == t.lines.size()) {
                refused.add("Linea " + l.number() + " no existe");
            } else {
                if (l.units() > 0) t.lines.set(i, l);
                else t.lines.remove(i);
                changed = true;
            }
        }
        for (String row : section(llamada, "<Articulos>", "</Articulos>")) {
            Line l = parseLine(row, false, refused);
            if (l == null) continue;
            t.lines.add(new Line(++t.lastLine, l.code(), l.kitchenOrder(), l.units(), l.kitchenCodes(), l.price(),
                    l.extras(), l.discount(), l.text()));
            changed = true;
        }
        t.lock = "";
        if (t.lines.isEmpty()) {
            clear(t);
        } else {
            t.message = header[3];
            t.diners = Math.max(0, (int) dbl(header[5], 0));
            t.discount = (int) dbl(header[7], 0);
            t.waiter = header[9].isEmpty() ? dni : header[9];
            if (t.comanda == 0) t.comanda = ++comandas;
            if (header[11].equalsIgnoreCase("true")) t.situation = "P.COBRO";
            else if (changed || t.situation.equals("LIBRE")) t.situation = "OCUPADA";
        }
        return String.join(CRLF, refused);
    }

    private static List<String> section(String s, String open, String end) {
        int a = s.indexOf(open), b = a < 0 ? -1 : s.indexOf(end, a);
        if (b < 0) return List.of();
        List<String> rows = new ArrayList<>();
        for (String r : s.substring(a + open.length(), b).split("\r\n")) if (!r.isBlank()) rows.add(r);
        return rows;
    }

    /** code'[line']order'units'codes'price'extras' Des='discount'text'/> */
    private Line parseLine(String row, boolean earlier, List<String> refused) {
        String[] f = row.split("'", -1);
        int o = earlier ? 1 : 0;
        if (f.length < 10 + o || !f[6 + o].trim().equals("Des=")) {
            refused.add("Linea ilegible: " + row);
            return null;
        }
        if (!prices.containsKey(f[0])) {
            refused.add("Articulo " + f[0] + " no existe");
            return null;
        }
        try {
            String k = f[3 + o].isEmpty() ? ZEROS : f[3 + o];
            if (!k.matches("[0-9]+")) throw new NumberFormatException(k);
            return new Line(earlier ? (int) Double.parseDouble(f[1]) : 0, f[0], (int) Double.parseDouble(f[1 + o]),
                    Double.parseDouble(f[2 + o].replace(',', '.')), k, Double.parseDouble(f[4 + o].replace(',', '.')),
                    Double.parseDouble(f[5 + o].replace(',', '.')), (int) Double.parseDouble(f[7 + o].replace(',', '.')),
                    unescape(String.join("'", Arrays.asList(f).subList(8 + o, f.length - 1))));
        } catch (NumberFormatException e) {
            refused.add("Linea ilegible: " + row);
            return null;
        }
    }

    /** The free text as the app writes it into the markup, its character references read back. */
    private static String unescape(String text) {
        return text.replace("&#39;", "'").replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&amp;", "&");
    }

    // ---- state, for tests and the console ----

    /** The table's state, or null when there is no such table. */
    public synchronized Table table(String name) {
        Tab t = tables.get(name);
        return t == null ? null : new Table(t.name, t.dept, situation(t), t.waiter, t.diners, t.discount, t.message,
                t.comanda, t.lock, List.copyOf(t.lines));
    }

    /** Every table name, in data-file order (sub-tables included). */
    public synchronized List<String> tableNames() {
        return List.copyOf(tables.keySet());
    }

    /** Addresses of the devices that have made a request (where alerts go). */
    public synchronized List<String> devices() {
        return devices.stream().map(InetAddress::getHostAddress).toList();
    }

    // ---- alerts ----

    /**
     * Sends function~table~message~extra (ISO-8859-1) to port alert_port of every device that has
     * made a request; the connection is made and the text written before this returns. The future
     * completes with each address's answer ("" when none came within 5 s, "ERROR ..." when it could
     * not connect). The app's split drops an empty last field, so an empty extra is sent as " ".
     */
    public CompletableFuture<Map<String, String>> sendAlert(String function, String table, String message, String extra) {
        String text = String.join("~", function, table, message, extra == null || extra.isEmpty() ? " " : extra);
        Map<String, String> answers = new ConcurrentHashMap<>();
        List<CompletableFuture<Void>> reads = new ArrayList<>();
        List<InetAddress> to;
        synchronized (this) {
            to = List.copyOf(devices);
        }
        for (InetAddress a : to) {
            Socket s = new Socket();
            try {
                s.connect(new InetSocketAddress(a, alertPort), 3000);
                s.getOutputStream().write(text.getBytes(StandardCharsets.ISO_8859_1));
                s.getOutputStream().flush();
                reads.add(CompletableFuture.runAsync(() -> answers.put(a.getHostAddress(), readAnswer(s))));
            } catch (IOException e) {
                try {
                    s.close();
                } catch (IOException ignored) {
                }
                answers.put(a.getHostAddress(), "ERROR " + e.getMessage());
            }
        }
        log("aviso '" + text + "' sent to " + to.size() + " device(s)");
        return CompletableFuture.allOf(reads.toArray(CompletableFuture[]::new)).thenApply(v -> Map.copyOf(answers));
    }

    private static String readAnswer(Socket s) {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (s) {
            s.setSoTimeout(5000);
            byte[] b = new byte[256];
            for (int n; !buf.toString(StandardCharsets.ISO_8859_1).contains(ANSWER) && (n = s.getInputStream().read(b)) >= 0; ) {
                buf.write(b, 0, n);
            }
        } catch (IOException e) {
            // no (complete) answer in time: return what came
        }
        return buf.toString(StandardCharsets.ISO_8859_1);
    }

    // ---- the program ----

    public static void main(String[] args) throws Exception {
        int first = args.length > 0 && !args[0].contains("=") ? 1 : 0;
        Path file = Path.of(first == 1 ? args[0] : "stubs/pos-server/pos.properties");
        Properties p = loadSettings(file, Arrays.copyOfRange(args, first, args.length));
        Path dir = file.toAbsolutePath().getParent();
        PosServer pos = new PosServer(p, dir.resolve(p.getProperty("data", "carta.xml")));
        pos.start(Integer.parseInt(p.getProperty("port", "9013").trim()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            List<String> w = words(line);
            if (w.isEmpty()) continue;
            switch (w.get(0).toLowerCase(Locale.ROOT)) {
                case "aviso" -> {
                    if (w.size() < 4) {
                        System.out.println("usage: aviso FUNCTION TABLE MESSAGE [EXTRA]");
                    } else {
                        pos.sendAlert(w.get(1), w.get(2), w.get(3), w.size() > 4 ? w.get(4) : "")
                                .thenAccept(m -> log("aviso answers: " + m));
                    }
                }
                case "mesas" -> {
                    for (String n : pos.tableNames()) {
                        Table t = pos.table(n);
                        System.out.println(t.name() + " [" + t.department() + "] " + t.situation()
                                + (t.waiter().isEmpty() ? "" : " waiter " + t.waiter())
                                + " comensales " + t.diners() + " descuento " + t.discount()
                                + " mensaje " + (t.message().isEmpty() ? "0" : t.message())
                                + (t.lockedBy().isEmpty() ? "" : " open on " + t.lockedBy()));
                        for (Line l : t.lines()) System.out.println("    " + l.record());
                    }
                }
                case "salir", "quit", "exit" -> {
                    pos.stop();
                    return;
                }
                default -> System.out.println("commands: aviso FUNCTION TABLE MESSAGE [EXTRA] | mesas | salir");
            }
        }
        new CountDownLatch(1).await(); // stdin closed: keep serving until killed
    }

    private static List<String> words(String line) {
        List<String> w = new ArrayList<>();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(line);
        while (m.find()) w.add(m.group(1) != null ? m.group(1) : m.group(2));
        return w;
    }
}
