// Stand-in for the ZFPLab server app (com.evbelor.zfplabserver) with a Tremol fiscal device behind it: HTTP on
// loopback, speaking the command form of the IxtaTra FPcore stand-in (see stubs/IxtaTra/FPcore.java). It keeps the
// device state from what it receives: a receipt is opened, lines are sold, payments are taken, the receipt is
// closed (recorded with its number) or cancelled. Commands out of turn are refused like a device does:
// Code 40 with STE1/STE2 (0x30 0x32 "illegal in current context", 0x34 0x32 "receipt already open").
// An unreachable device (setDeviceReachable(false)) answers Code 30 to every device command.
package com.priratix.stub.fiscal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FiscalLabServer implements AutoCloseable {

    /** one receipt line as the device printed it */
    public static class Line {
        public final String name;
        public final String vatClass;
        public final double price;
        public final double quantity;
        public final double discount;

        Line(String name, String vatClass, double price, double quantity, double discount) {
            this.name = name;
            this.vatClass = vatClass;
            this.price = price;
            this.quantity = quantity;
            this.discount = discount;
        }

        public double amount() {
            return Math.round((price * quantity + discount) * 100) / 100.0;
        }
    }

    /** a receipt from OpenReceipt to its close or cancel */
    public static class Receipt {
        public int number;
        public String operator;
        public String uniqueSaleNumber;
        public final List<Line> lines = new ArrayList<>();
        public final Map<String, Double> payments = new LinkedHashMap<>();
        public boolean closed;
        public boolean cancelled;

        public double total() {
            double t = 0;
            for (Line l : lines) {
                t += l.amount();
            }
            return Math.round(t * 100) / 100.0;
        }

        public double paid() {
            double p = 0;
            for (double v : payments.values()) {
                p += v;
            }
            return Math.round(p * 100) / 100.0;
        }
    }

    private final HttpServer server;
    private final List<String> commands = Collections.synchronizedList(new ArrayList<>());
    private final List<Receipt> receipts = Collections.synchronizedList(new ArrayList<>());
    private Receipt open;
    private int receiptCounter;
    private int drawerOpenings;
    private String deviceSettings = "default";
    private String definitionsCountry;
    private volatile boolean deviceReachable = true;
    private final ByteArrayOutputStream rawWritten = new ByteArrayOutputStream();

    /** port 0 picks a free port */
    public FiscalLabServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** the address to put in pref ZFTLAB_SERVER_ADDRESS */
    public String getAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void setDeviceReachable(boolean reachable) {
        this.deviceReachable = reachable;
    }

    public List<String> getCommands() {
        synchronized (commands) {
            return new ArrayList<>(commands);
        }
    }

    /** every receipt that was opened, in order */
    public List<Receipt> getReceipts() {
        synchronized (receipts) {
            return new ArrayList<>(receipts);
        }
    }

    public synchronized int getDrawerOpenings() {
        return drawerOpenings;
    }

    public synchronized String getDeviceSettings() {
        return deviceSettings;
    }

    public synchronized String getDefinitionsCountry() {
        return definitionsCountry;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String answer;
        try {
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8");
            String body = read(ex.getRequestBody());
            if (path.startsWith("/settings(")) {
                answer = settings(path.substring("/settings(".length(), path.lastIndexOf(')')));
            } else if (body.startsWith("<Defs")) {
                synchronized (this) {
                    definitionsCountry = attr(body, "Country");
                }
                answer = ok(Collections.<String, String>emptyMap());
            } else if (body.startsWith("<Command")) {
                answer = command(body);
            } else {
                answer = error(5, 0, 0, "Unknown request");
            }
        } catch (RuntimeException e) {
            answer = error(5, 0, 0, String.valueOf(e.getMessage()));
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private synchronized String settings(String args) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : args.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        if ("1".equals(map.get("tcp"))) {
            if (!map.containsKey("ip") || map.get("ip").isEmpty()) {
                return error(5, 0, 0, "ip missing");
            }
            deviceSettings = "tcp:" + map.get("ip") + ":" + map.get("port");
        } else {
            if (!map.containsKey("com") || map.get("com").isEmpty()) {
                return error(5, 0, 0, "com missing");
            }
            deviceSettings = "com:" + map.get("com");
        }
        return ok(Collections.<String, String>emptyMap());
    }

    private static final Pattern NAME = Pattern.compile("<Command\\s+Name=\"([^\"]*)\"");
    private static final Pattern ARG = Pattern.compile("<Arg\\s+Name=\"([^\"]*)\"\\s+Value=\"([^\"]*)\"");

    private synchronized String command(String body) {
        Matcher m = NAME.matcher(body);
        if (!m.find()) {
            return error(5, 0, 0, "Command name missing");
        }
        String name = m.group(1);
        Map<String, String> args = new LinkedHashMap<>();
        Matcher a = ARG.matcher(body);
        while (a.find()) {
            args.put(a.group(1), unxml(a.group(2)));
        }
        commands.add(name + args);
        if (!deviceReachable) {
            return error(30, 0, 0, "Socket connection to the device failed: " + deviceSettings);
        }
        Map<String, String> res = new LinkedHashMap<>();
        switch (name) {
            case "OpenReceipt":
                if (open != null) {
                    return error(40, 0x34, 0x32, "Fiscal receipt is already open");
                }
                open = new Receipt();
                open.number = ++receiptCounter;
                open.operator = args.get("OperNum");
                open.uniqueSaleNumber = args.get("UniqueSaleNum");
                receipts.add(open);
                break;
            case "SellPLUwithSpecifiedVAT":
            case "SellPLUfromDep": {
                if (open == null || !open.payments.isEmpty()) {
                    return error(40, 0x30, 0x32, "Command is illegal in current context");
                }
                String vat = args.containsKey("OptionVATClass") ? args.get("OptionVATClass") : "DEP" + args.get("DepNum");
                open.lines.add(new Line(args.get("NamePLU"), vat, num(args.get("Price"), 0),
                        num(args.get("Quantity"), 1), num(args.get("DiscAddV"), 0)));
                break;
            }
            case "Payment": {
                if (open == null || open.lines.isEmpty()) {
                    return error(40, 0x30, 0x32, "Command is illegal in current context");
                }
                double amount = num(args.get("Amount"), 0);
                open.payments.merge("Payment_" + args.get("OptionPaymentType"), amount, Double::sum);
                break;
            }
            case "CashPayCloseReceipt":
            case "CloseReceipt": {
                if (open == null || open.lines.isEmpty()) {
                    return error(40, 0x30, 0x32, "Command is illegal in current context");
                }
                double rest = Math.round((open.total() - open.paid()) * 100) / 100.0;
                if (rest > 0) {
                    if ("CloseReceipt".equals(name)) {
                        return error(40, 0x30, 0x32, "Receipt is not paid");
                    }
                    open.payments.merge("Payment_0", rest, Double::sum);
                }
                open.closed = true;
                res.put("ReceiptNumber", String.valueOf(open.number));
                open = null;
                break;
            }
            case "CancelReceipt":
                if (open != null) {
                    open.cancelled = true;
                    open = null;
                }
                break;
            case "CashDrawerOpen":
                drawerOpenings++;
                break;
            case "PrintDiagnostics":
                break;
            case "ReadSerialNum":
                res.put("SerialNumber", serialNumber());
                break;
            case "ReadSerialAndFiscalNums":
                res.put("SerialNumber", serialNumber());
                res.put("FMNumber", "FM" + serialNumber().substring(2));
                break;
            case "RawWrite": {
                String hex = args.get("Bytes");
                for (int i = 0; hex != null && i + 1 < hex.length(); i += 2) {
                    rawWritten.write(Integer.parseInt(hex.substring(i, i + 2), 16));
                }
                break;
            }
            case "RawRead": {
                byte[] written = rawWritten.toByteArray();
                rawWritten.reset();
                String text = written.length >= 2 && written[0] == 0x1D && written[1] == 0x49
                        ? "ZFP " + serialNumber() + " " + deviceSettings + "\n" : "\n";
                StringBuilder hex = new StringBuilder();
                for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
                    hex.append(String.format("%02X", b & 0xFF));
                }
                res.put("Bytes", hex.toString());
                break;
            }
            default:
                return error(1, 0, 0, "Command not in the definitions: " + name);
        }
        return ok(res);
    }

    /** a stable serial number derived from the device the server was told to use */
    private String serialNumber() {
        return String.format(Locale.US, "ZK%06d", Math.abs(deviceSettings.hashCode()) % 1000000);
    }

    private static double num(String s, double def) {
        if (s == null || s.isEmpty()) {
            return def;
        }
        return Double.parseDouble(s);
    }

    private static String ok(Map<String, String> values) {
        StringBuilder sb = new StringBuilder("<Res Code=\"0\">");
        for (Map.Entry<String, String> e : values.entrySet()) {
            sb.append("<Res Name=\"").append(xml(e.getKey())).append("\" Value=\"").append(xml(e.getValue()))
                    .append("\" Type=\"Text\"/>");
        }
        return sb.append("</Res>").toString();
    }

    private static String error(int code, int ste1, int ste2, String message) {
        return "<Res Code=\"" + code + "\"><Err STE1=\"" + String.format("%02X", ste1) + "\" STE2=\""
                + String.format("%02X", ste2) + "\"><Message>" + xml(message) + "</Message></Err></Res>";
    }

    private static String attr(String body, String name) {
        Matcher m = Pattern.compile(name + "=\"([^\"]*)\"").matcher(body);
        return m.find() ? m.group(1) : null;
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String unxml(String s) {
        return s.replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }

    private static String read(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = is.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return new String(bos.toByteArray(), StandardCharsets.UTF_8);
    }
}
