// Stand-in for the vendor cloud: the api host (erp_env_def, /b/api/...) and the sso host (erp_env_sso, /api/...)
// served by one HTTPS server on loopback. Seeded from cloud-data.json; keeps what the app uploads.
package com.priratix.stub.cloud;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Start with {@link #start(int)} (0 = any free port); it returns the base URL. Point the app at it by
 * writing {@link #apiHost()} and {@link #ssoHost()} into the SharedPreferences file "erp_env", keys
 * "erp_env_def" and "erp_env_sso". The TLS key is made by keytool (see {@link #ensureKeys()}); the client
 * trusts it through -Djavax.net.ssl.trustStore={@link #TRUST_STORE} (type PKCS12, password {@link #STORE_PASS}).
 * With -Djdk.net.hosts.file={@link #HOSTS_FILE} (set at JVM start) the vendor's own host names
 * (api., auth., apiadmin.cloud-pos.example) resolve to loopback and are used; otherwise "localhost".
 */
public class CloudServer {

    public static final String KEY_STORE = System.getProperty("cloud.keystore", "target/cloud-stub/cloud-key.p12");
    public static final String TRUST_STORE = System.getProperty("cloud.truststore", "target/cloud-stub/cloud-trust.p12");
    public static final String STORE_PASS = "changeit";
    public static final String DATA_FILE = "stubs/com/priratix/stub/cloud/cloud-data.json";
    public static final String HOSTS_FILE = "stubs/com/priratix/stub/cloud/cloud-hosts";

    /** Error codes of the envelope (the app compares them with app.enums.ErrorCode values). */
    public static final int OK = 0;
    public static final int ERR_PERMISSION_DENIED = 1001;
    public static final int ERR_WRONG_PASSWORD = 1002;
    public static final int ERR_NO_ACCOUNT = 1003;
    public static final int ERR_ALREADY_EXISTS = 2001;
    public static final int ERR_NOT_FOUND = 404;
    public static final int ERR_TAX_EXISTS = 405;
    public static final int ERR_BAD_REQUEST = 400;

    private static CloudServer current;

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, JsonArray> tables = new HashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();      // access token -> user id
    private final Map<Long, Long> currentStore = new HashMap<>();  // user id -> store chosen by set-store
    private final Map<String, Long> loginCodes = new HashMap<>();  // QR login code -> user id
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private long nextId = 100000;
    private HttpsServer server;
    private ExecutorService executor;
    private String baseUrl;

    interface Handler {
        JsonElement handle(Request req) throws CloudError;
    }

    static class CloudError extends Exception {
        final int code;
        final JsonElement data;

        CloudError(int code, String message) {
            this(code, message, null);
        }

        CloudError(int code, String message, JsonElement data) {
            super(message);
            this.code = code;
            this.data = data;
        }
    }

    /** An HTTP status other than 200 (403 makes the app log out). */
    static class HttpStatus extends CloudError {
        final int status;

        HttpStatus(int status, String message) {
            super(status, message);
            this.status = status;
        }
    }

    class Request {
        String method;
        String path;
        Map<String, String> query = new HashMap<>();
        JsonObject body = new JsonObject();
        String token;
        long storeHeader;

        JsonObject user() throws CloudError {
            Long id = token == null ? null : tokens.get(token);
            if (id == null) throw new HttpStatus(403, "Not logged in");
            return find("users", id);
        }

        long storeId() throws CloudError {
            JsonObject user = user();
            long userId = id(user);
            Long chosen = currentStore.get(userId);
            if (storeHeader > 0 && userHasStore(user, storeHeader)) return storeHeader;
            if (chosen != null) return chosen;
            JsonArray stores = user.has("storeIds") ? user.getAsJsonArray("storeIds") : new JsonArray();
            if (stores.size() == 0) throw new CloudError(ERR_PERMISSION_DENIED, "No store");
            return stores.get(0).getAsLong();
        }

        String q(String name) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? null : v;
        }

        long qLong(String name) {
            String v = q(name);
            if (v == null) return 0;
            try {
                return (long) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    // ------------------------------------------------------------------ lifecycle

    /** Starts the shared server (once) and returns its base URL, e.g. https://localhost:8443 */
    public static synchronized String start(int port) throws IOException {
        if (current == null) {
            CloudServer s = new CloudServer();
            s.load(null);
            s.open(port);
            current = s;
        }
        return current.baseUrl;
    }

    public static synchronized CloudServer get() {
        return current;
    }

    public static synchronized void stop() {
        if (current != null) {
            current.server.stop(0);
            current.executor.shutdownNow();
            current = null;
        }
    }

    private static boolean namedHosts() {
        return System.getProperty("jdk.net.hosts.file") != null;
    }

    private int port() {
        return server.getAddress().getPort();
    }

    /** The api host as host:port without scheme, the form erp_env_def holds. */
    public String apiHost() {
        return (namedHosts() ? "api.cloud-pos.example" : "localhost") + ":" + port();
    }

    /** The sso host as host:port without scheme, the form erp_env_sso holds. */
    public String ssoHost() {
        return (namedHosts() ? "auth.cloud-pos.example" : "localhost") + ":" + port();
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** Marks a store's package paid (activated, expiring in 30 days) or unpaid (not activated). */
    public synchronized void setPaid(long storeId, boolean paid) {
        JsonObject store = find("stores", storeId);
        if (store != null) store.addProperty("paid", paid);
    }

    /** A one-time login code for the QR-code login, as the merchant app would show it. */
    public synchronized String issueLoginCode(String username) {
        for (JsonElement e : table("users")) {
            JsonObject u = e.getAsJsonObject();
            if (username.equalsIgnoreCase(str(u, "cellphone")) || username.equalsIgnoreCase(str(u, "email"))) {
                String code = UUID.randomUUID().toString().replace("-", "");
                loginCodes.put(code, id(u));
                return code;
            }
        }
        throw new IllegalArgumentException("no user " + username);
    }

    /** A copy of one table of the data (users, products, saleOrders, saleDetails, taxcs, ...). */
    public synchronized JsonArray snapshot(String name) {
        return table(name).deepCopy();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8443;
        System.out.println("cloud stand-in at " + start(port));
    }

    void load(String file) throws IOException {
        JsonObject root;
        InputStream in = CloudServer.class.getResourceAsStream("cloud-data.json");
        if (in == null) in = new FileInputStream(file != null ? file : DATA_FILE);
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(r).getAsJsonObject();
        }
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if (e.getValue().isJsonArray()) {
                tables.put(e.getKey(), e.getValue().getAsJsonArray());
                for (JsonElement row : e.getValue().getAsJsonArray()) {
                    if (row.isJsonObject() && row.getAsJsonObject().has("id"))
                        nextId = Math.max(nextId, row.getAsJsonObject().get("id").getAsLong() + 1);
                }
            }
        }
    }

    void open(int port) throws IOException {
        ensureKeys();
        try {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(KEY_STORE)) {
                ks.load(in, STORE_PASS.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, STORE_PASS.toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
        routes();
        server.createContext("/", this::serve);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "cloud-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
        baseUrl = "https://" + apiHost();
    }

    /**
     * Makes the server key and the client trust store when they are missing, with the JDK's keytool:
     * <pre>
     * keytool -genkeypair -alias cloud -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost
     *   -ext SAN=dns:localhost,dns:cloud-pos.example,dns:*.cloud-pos.example,ip:127.0.0.1 -storetype PKCS12 -keystore target/cloud-stub/cloud-key.p12
     *   -storepass changeit -keypass changeit
     * keytool -exportcert -alias cloud -keystore target/cloud-stub/cloud-key.p12 -storepass changeit
     *   -file target/cloud-stub/cloud.cer
     * keytool -importcert -noprompt -alias cloud -file target/cloud-stub/cloud.cer -storetype PKCS12
     *   -keystore target/cloud-stub/cloud-trust.p12 -storepass changeit
     * </pre>
     */
    static final String SAN = "SAN=dns:localhost,dns:cloud-pos.example,dns:*.cloud-pos.example,ip:127.0.0.1";

    public static synchronized void ensureKeys() throws IOException {
        File key = new File(KEY_STORE);
        File trust = new File(TRUST_STORE);
        if (key.exists() && trust.exists()) return;
        File dir = key.getAbsoluteFile().getParentFile();
        dir.mkdirs();
        trust.getAbsoluteFile().getParentFile().mkdirs();
        String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        File cer = new File(dir, "cloud.cer");
        key.delete();
        trust.delete();
        cer.delete();
        run(keytool, "-genkeypair", "-alias", "cloud", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=localhost", "-ext", SAN, "-storetype", "PKCS12",
                "-keystore", key.getPath(), "-storepass", STORE_PASS, "-keypass", STORE_PASS);
        run(keytool, "-exportcert", "-alias", "cloud", "-keystore", key.getPath(), "-storepass", STORE_PASS,
                "-file", cer.getPath());
        run(keytool, "-importcert", "-noprompt", "-alias", "cloud", "-file", cer.getPath(), "-storetype", "PKCS12",
                "-keystore", trust.getPath(), "-storepass", STORE_PASS);
    }

    private static void run(String... cmd) throws IOException {
        try {
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(p.getInputStream(), out);
            if (p.waitFor() != 0) throw new IOException("keytool failed: " + out.toString("UTF-8"));
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
    }

    // ------------------------------------------------------------------ transport

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        JsonElement answer;
        try {
            Request req = parse(ex);
            Handler h = routes.get(req.method + " " + req.path);
            if (h == null) {
                status = 404;
                answer = envelope(ERR_NOT_FOUND, "No such endpoint: " + req.method + " " + req.path, null);
            } else {
                JsonElement data;
                synchronized (this) {
                    data = h.handle(req);
                }
                // the site list comes bare, everything else in the envelope
                answer = req.path.equals("/api/services") ? data : envelope(OK, "", data);
            }
        } catch (HttpStatus e) {
            status = e.status;
            answer = envelope(e.code, e.getMessage(), null);
        } catch (CloudError e) {
            answer = envelope(e.code, e.getMessage(), e.data);
        } catch (RuntimeException e) {
            status = 500;
            answer = envelope(500, String.valueOf(e), null);
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Request parse(HttpExchange ex) throws IOException {
        Request req = new Request();
        req.method = ex.getRequestMethod().toUpperCase();
        String path = ex.getRequestURI().getPath();
        req.path = path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int i = pair.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
                req.query.put(k, v);
            }
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        copy(ex.getRequestBody(), buf);
        String text = buf.toString("UTF-8").trim();
        if (text.startsWith("{")) req.body = JsonParser.parseString(text).getAsJsonObject();
        req.token = ex.getRequestHeaders().getFirst("X-Auth-Token");
        String store = ex.getRequestHeaders().getFirst("X-Store-Id");
        if (store != null) {
            try {
                req.storeHeader = Long.parseLong(store.trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return req;
    }

    private JsonObject envelope(int code, String message, JsonElement data) {
        JsonObject err = new JsonObject();
        err.addProperty("code", code);
        err.addProperty("message", message);
        JsonObject o = new JsonObject();
        o.add("error", err);
        o.add("data", data);
        return o;
    }

    // ------------------------------------------------------------------ data helpers

    synchronized JsonArray table(String name) {
        JsonArray t = tables.get(name);
        if (t == null) {
            t = new JsonArray();
            tables.put(name, t);
        }
        return t;
    }

    JsonObject find(String table, long id) {
        for (JsonElement e : table(table)) {
            if (id(e.getAsJsonObject()) == id) return e.getAsJsonObject();
        }
        return null;
    }

    JsonObject need(String table, long id) throws CloudError {
        JsonObject o = find(table, id);
        if (o == null) throw new CloudError(ERR_NOT_FOUND, table + " " + id + " not found");
        return o;
    }

    List<JsonObject> where(String table, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table(table)) {
            if (p.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        }
        return out;
    }

    JsonObject insert(String table, JsonObject row) {
        if (!row.has("id") || id(row) <= 0) row.addProperty("id", nextId++);
        table(table).add(row);
        return row;
    }

    static long id(JsonObject o) {
        return lng(o, "id");
    }

    static long lng(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) return 0;
        try {
            return (long) e.getAsDouble();
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    static double dbl(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) return 0;
        try {
            return e.getAsDouble();
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static boolean bool(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonPrimitive() && (e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean() : "true".equals(e.getAsString()));
    }

    static double round(double v) {
        return Math.round(v * 10000) / 10000.0;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static boolean contains(JsonObject o, String sw, String... fields) {
        String needle = sw.toLowerCase();
        for (String f : fields) {
            String v = str(o, f);
            if (v != null && v.toLowerCase().contains(needle)) return true;
        }
        return false;
    }

    static boolean equalsAny(JsonObject o, String sw, String... fields) {
        for (String f : fields) {
            String v = str(o, f);
            if (v != null && v.equalsIgnoreCase(sw)) return true;
        }
        return false;
    }

    /** {list,total,totalPage,page,limit}; page counts from 1, or "offset" when the request gives one. */
    JsonObject page(Request req, List<JsonObject> rows) {
        int limit = (int) req.qLong("limit");
        if (limit <= 0) limit = 10;
        int page = (int) req.qLong("page");
        if (page <= 0) page = 1;
        int from = req.q("offset") != null ? (int) req.qLong("offset") : (page - 1) * limit;
        JsonArray list = new JsonArray();
        for (int i = Math.max(0, from); i < rows.size() && i < from + limit; i++) list.add(rows.get(i).deepCopy());
        JsonObject d = new JsonObject();
        d.add("list", list);
        d.addProperty("total", rows.size());
        d.addProperty("totalPage", (rows.size() + limit - 1) / limit);
        d.addProperty("page", page);
        d.addProperty("limit", limit);
        return d;
    }

    boolean userHasStore(JsonObject user, long storeId) {
        if (!user.has("storeIds")) return false;
        for (JsonElement e : user.getAsJsonArray("storeIds")) if (e.getAsLong() == storeId) return true;
        return false;
    }

    static boolean inStore(JsonObject row, long storeId) {
        return !row.has("storeId") || lng(row, "storeId") == storeId;
    }

    /** User as the app's UserInfo sees it: no password. */
    JsonObject userInfo(JsonObject user) {
        JsonObject u = user.deepCopy();
        u.remove("password");
        u.remove("storeIds");
        return u;
    }

    String newToken(JsonObject user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, id(user));
        return token;
    }

    /** A store as MyStore: costSettings only when the package is paid. */
    JsonObject myStore(JsonObject store, JsonObject user) {
        JsonObject s = store.deepCopy();
        boolean paid = bool(store, "paid");
        s.remove("paid");
        s.addProperty("storeId", id(store));
        // the store's UTC offset now, as the till compares it with its own ("GMT+01:00")
        if (store.has("timezone")) {
            int minutes = java.util.TimeZone.getTimeZone(str(store, "timezone")).getOffset(System.currentTimeMillis()) / 60000;
            s.addProperty("gmt", String.format(java.util.Locale.US, "GMT%c%02d:%02d",
                    minutes < 0 ? '-' : '+', Math.abs(minutes) / 60, Math.abs(minutes) % 60));
        }
        if (paid) {
            JsonObject cost = new JsonObject();
            cost.addProperty("authorizedNumber", 1);
            cost.addProperty("day", 30);
            cost.addProperty("packageExpiresTime", System.currentTimeMillis() / 1000 + 30L * 86400);
            s.add("costSettings", cost);
            s.addProperty("isPackageExpires", false);
        } else {
            s.add("costSettings", null);
            s.addProperty("isPackageExpires", true);
        }
        if (user != null) {
            JsonObject priv = privilegesOf(user, id(store));
            s.add("privileges", priv);
            s.add("pagePrivileges", user.has("pagePrivileges") ? user.get("pagePrivileges").deepCopy() : new JsonObject());
            s.addProperty("role", str(user, "role"));
        }
        return s;
    }

    JsonObject privilegesOf(JsonObject user, long storeId) {
        JsonObject p = user.has("privileges") ? user.getAsJsonObject("privileges").deepCopy() : new JsonObject();
        p.addProperty("posStoreId", storeId);
        return p;
    }

    List<JsonObject> storesOf(JsonObject user, String sw) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : where("stores", s -> userHasStore(user, id(s)))) {
            if (sw == null || contains(s, sw, "name", "code")) out.add(myStore(s, user));
        }
        return out;
    }

    // ------------------------------------------------------------------ routes

    private void on(String method, String path, Handler h) {
        routes.put(method + " " + path, h);
    }

    private void routes() {
        ssoRoutes();
        profileRoutes();
        posRoutes();
        storeRoutes();
        voucherRoutes();
        restaurantRoutes();
        taxRoutes();
    }

    private void ssoRoutes() {
        Handler login = req -> {
            JsonObject b = req.body;
            String username = str(b, "username");
            String area = str(b, "area");
            String type = str(b, "type");
            JsonObject user = null;
            for (JsonElement e : table("users")) {
                JsonObject u = e.getAsJsonObject();
                boolean byMail = "CellEmail".equalsIgnoreCase(type);
                boolean match = byMail ? username != null && username.equalsIgnoreCase(str(u, "email"))
                        : username != null && username.equals(str(u, "cellphone"))
                        && (area == null || area.isEmpty() || area.equals(str(u, "cellphoneArea")));
                if (match) user = u;
            }
            if (user == null) throw new CloudError(ERR_NO_ACCOUNT, "Account does not exist");
            if (!String.valueOf(str(b, "password")).equals(str(user, "password")))
                throw new CloudError(ERR_WRONG_PASSWORD, "Wrong password");
            JsonObject info = userInfo(user);
            info.addProperty("accessToken", newToken(user));
            user.addProperty("loginTimes", lng(user, "loginTimes") + 1);
            return info;
        };
        on("POST", "/api/user/login", login);
        on("POST", "/api/user/login/qrcode", req -> {
            Long userId = loginCodes.remove(str(req.body, "code"));
            if (userId == null) throw new CloudError(ERR_PERMISSION_DENIED, "Invalid or used code");
            JsonObject user = need("users", userId);
            JsonObject d = new JsonObject();
            d.addProperty("token", newToken(user));
            d.add("user", userInfo(user));
            d.addProperty("language", str(user, "language"));
            List<JsonObject> stores = storesOf(user, null);
            d.add("store", stores.isEmpty() ? null : stores.get(0));
            return d;
        });
        on("GET", "/api/areas", req -> {
            JsonObject d = new JsonObject();
            d.add("list", table("areas").deepCopy());
            return d;
        });
        on("GET", "/api/services", req -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : table("services")) {
                JsonObject s = e.getAsJsonObject().deepCopy();
                // every site lives here; the path part is the router version
                s.addProperty("server", baseUrl + "/");
                s.addProperty("url", baseUrl + "/");
                out.add(s);
            }
            return out;
        });
        Handler myStores = req -> page(req, storesOf(req.user(), req.q("sw")));
        on("GET", "/api/my/stores", myStores);
        // device registration is the licence server: never authorized, the app keeps its trial count
        on("GET", "/api/user/pos/id", req -> {
            String mac = req.q("macAddress");
            String name = req.q("name");
            JsonObject pos = null;
            for (JsonObject p : where("posDevices", p -> String.valueOf(mac).equals(str(p, "macAddress")))) pos = p;
            if (pos == null) {
                pos = new JsonObject();
                pos.addProperty("macAddress", mac);
                pos.addProperty("loginTimesExtend", 0);
                pos.addProperty("uploadLog", false);
                pos.addProperty("forceUpdate", false);
                pos.addProperty("status", "Normal");
                insert("posDevices", pos);
            }
            pos.addProperty("name", name);
            pos.addProperty("storeId", req.qLong("storeId"));
            pos.addProperty("version", req.q("version"));
            pos.addProperty("loginTimes", lng(pos, "loginTimes") + 1);
            pos.addProperty("authorized", false);
            return pos.deepCopy();
        });
        on("POST", "/api/user/pos/handset", req -> {
            JsonObject pos = need("posDevices", lng(req.body, "id"));
            pos.addProperty("forceUpdate", bool(req.body, "forceUpdate"));
            pos.addProperty("uploadLog", bool(req.body, "uploadLog"));
            return pos.deepCopy();
        });
        on("POST", "/api/user/pos/log", req -> {
            JsonObject log = new JsonObject();
            log.addProperty("posId", lng(req.body, "posId"));
            log.addProperty("content", str(req.body, "content"));
            log.addProperty("ip", "127.0.0.1");
            return insert("posLogs", log).deepCopy();
        });
        Handler version = req -> {
            JsonObject best = null;
            for (JsonObject v : where("versions", v -> equalsAny(v, String.valueOf(req.q("type")), "type"))) {
                if (best == null || lng(v, "versionCode") > lng(best, "versionCode")) best = v;
            }
            return best == null ? null : best.deepCopy();
        };
        on("GET", "/b/api/version/new", version);
        on("GET", "/api/app/update", version);
    }

    private void profileRoutes() {
        on("GET", "/b/api/my/profile", req -> {
            JsonObject user = req.user();
            long storeId = req.qLong("storeId");
            if (storeId <= 0) {
                try {
                    storeId = req.storeId();
                } catch (CloudError noStore) {
                    storeId = 0; // the app asks the user to choose a store
                }
            }
            JsonObject p = userInfo(user);
            JsonObject store = find("stores", storeId);
            if (store == null || !userHasStore(user, storeId)) {
                p.add("store", null);
                return p;
            }
            p.addProperty("storeId", storeId);
            p.addProperty("posStoreName", str(store, "name"));
            p.add("store", myStore(store, user));
            String role = String.valueOf(str(user, "role"));
            p.addProperty("isBoss", role.equalsIgnoreCase("Boss"));
            p.addProperty("isManager", role.equalsIgnoreCase("Manager"));
            p.addProperty("isSaleMan", role.equalsIgnoreCase("Saleman"));
            return p;
        });
        on("GET", "/b/api/my/pos/privileges", req -> privilegesOf(req.user(), req.storeId()));
        on("GET", "/b/api/my/stores", req -> page(req, storesOf(req.user(), req.q("sw"))));
        on("POST", "/b/api/my/set-store", req -> {
            JsonObject user = req.user();
            long storeId = lng(req.body, "storeId");
            if (!userHasStore(user, storeId)) throw new CloudError(ERR_PERMISSION_DENIED, "Not your store");
            currentStore.put(id(user), storeId);
            return myStore(need("stores", storeId), user);
        });
    }

    private void posRoutes() {
        on("GET", "/b/api/pos/products", req -> {
            long store = req.storeId();
            String sw = req.q("sw");
            boolean accurate = "accurate".equals(req.q("sb"));
            long cat = req.qLong("categoryId");
            String updateTime = req.q("updateTime");
            return page(req, where("products", p -> inStore(p, store)
                    && (sw == null || (accurate ? equalsAny(p, sw, "productNumber", "barcode1", "barcode2", "barcode3")
                    : contains(p, sw, "productNumber", "barcode1", "barcode2", "title1", "title2", "title3")))
                    && (cat == 0 || lng(p, "categoryId1") == cat || lng(p, "categoryId2") == cat)
                    && (updateTime == null || String.valueOf(str(p, "updateDateTime")).compareTo(updateTime) >= 0)));
        });
        on("GET", "/b/api/pos/product", req -> {
            req.user();
            return need("products", req.qLong("id")).deepCopy();
        });
        on("POST", "/b/api/pos/product", req -> {
            long store = req.storeId();
            JsonObject b = req.body;
            String number = str(b, "productNumber");
            if (number != null && !where("products", p -> inStore(p, store) && number.equals(str(p, "productNumber"))).isEmpty())
                throw new CloudError(ERR_ALREADY_EXISTS, "Product number already exists");
            JsonObject p = new JsonObject();
            for (String k : new String[]{"productNumber", "title1", "title2", "title3", "barcode1", "price1", "costPrice"})
                p.add(k, b.get(k));
            p.addProperty("storeId", store);
            p.addProperty("totalStock", dbl(b, "number"));
            p.addProperty("updateDateTime", now());
            return insert("products", p).deepCopy();
        });
        on("GET", "/b/api/pos/product/categories", req -> {
            long store = req.storeId();
            long parent = req.qLong("parentId");
            return page(req, where("categories", c -> inStore(c, store) && lng(c, "parentId") == parent));
        });
        on("GET", "/b/api/pos/warehouses", req -> {
            long store = req.storeId();
            boolean operational = "true".equals(req.q("operational"));
            return page(req, where("warehouses", w -> inStore(w, store) && (!operational || bool(w, "forSale"))));
        });
        on("GET", "/b/api/pos/settings/common", req -> {
            JsonObject store = need("stores", req.storeId());
            JsonObject d = new JsonObject();
            d.add("list", store.has("settings") ? store.get("settings").deepCopy() : new JsonObject());
            return d;
        });
        on("PUT", "/b/api/pos/settings", req -> {
            JsonObject store = need("stores", req.storeId());
            if (!store.has("settings")) store.add("settings", new JsonObject());
            JsonObject settings = store.getAsJsonObject("settings");
            if (req.body.has("settings"))
                for (Map.Entry<String, JsonElement> e : req.body.getAsJsonObject("settings").entrySet())
                    settings.add(e.getKey(), e.getValue());
            return settings.deepCopy();
        });
        on("GET", "/b/api/pos/handy/memos", req -> {
            long store = req.storeId();
            String type = req.q("type");
            return page(req, where("memos", m -> inStore(m, store) && (type == null || type.equals(str(m, "type")))));
        });
        on("POST", "/b/api/pos/sale/details", req -> saveOrder(req.storeId(), req.user(), req.body));
        on("POST", "/b/api/pos/sale/orders", req -> {
            long store = req.storeId();
            JsonObject user = req.user();
            JsonArray list = new JsonArray();
            JsonArray orders = req.body.has("orders") ? req.body.getAsJsonArray("orders") : new JsonArray();
            for (JsonElement o : orders) {
                try {
                    list.add(envelope(OK, "", saveOrder(store, user, o.getAsJsonObject())));
                } catch (CloudError e) {
                    list.add(envelope(e.code, e.getMessage(), e.data));
                }
            }
            JsonObject d = new JsonObject();
            d.addProperty("count", orders.size());
            d.add("list", list);
            return d;
        });
        on("POST", "/b/api/pos/taxc", req -> saveTax(req.storeId(), req.body));
        on("POST", "/b/api/pos/taxcs", req -> {
            long store = req.storeId();
            JsonArray list = new JsonArray();
            JsonArray details = req.body.has("details") ? req.body.getAsJsonArray("details") : new JsonArray();
            for (JsonElement t : details) {
                try {
                    list.add(envelope(OK, "", saveTax(store, t.getAsJsonObject())));
                } catch (CloudError e) {
                    list.add(envelope(e.code, e.getMessage(), e.data));
                }
            }
            JsonObject d = new JsonObject();
            d.addProperty("count", details.size());
            d.add("list", list);
            return d;
        });
        on("GET", "/b/api/store/product/skus", req -> {
            long store = req.storeId();
            String sw = req.q("sw");
            return page(req, where("skus", s -> inStore(s, store) && (sw == null || equalsAny(s, sw, "barcode"))));
        });
        on("GET", "/b/api/pos/customers", req -> {
            long store = req.storeId();
            String sw = req.q("sw");
            String vat = req.q("vatId");
            return page(req, where("customers", c -> inStore(c, store)
                    && (sw == null || contains(c, sw, "name", "phone", "email"))
                    && (vat == null || vat.equalsIgnoreCase(str(c, "vatId")))));
        });
        Handler customer = req -> {
            long store = req.storeId();
            JsonObject c = need("customers", req.qLong("id"));
            if (!inStore(c, store)) throw new CloudError(ERR_NOT_FOUND, "customer not found");
            return c.deepCopy();
        };
        on("GET", "/b/api/pos/customer", customer);
        on("GET", "/b/api/store/customer", customer);
        on("POST", "/b/api/pos/customer", req -> {
            long store = req.storeId();
            JsonObject c = new JsonObject();
            for (String k : new String[]{"name", "gender", "email", "phone", "birthday"}) c.add(k, req.body.get(k));
            String phone = str(c, "phone");
            if (phone != null && !phone.isEmpty()
                    && !where("customers", o -> inStore(o, store) && phone.equals(str(o, "phone"))).isEmpty())
                throw new CloudError(ERR_ALREADY_EXISTS, "Phone already registered");
            c.addProperty("storeId", store);
            c.addProperty("balance", 0);
            c.addProperty("points", 0);
            return insert("customers", c).deepCopy();
        });
    }

    /** One upload of a sale order (a page of its details); the last page (end) completes it. */
    JsonObject saveOrder(long store, JsonObject user, JsonObject info) throws CloudError {
        String posOrderNo = str(info, "posOrderNo");
        long orderId = lng(info, "orderId");
        JsonObject order;
        if (orderId > 0) {
            order = need("saleOrders", orderId);
        } else {
            List<JsonObject> same = where("saleOrders", o -> inStore(o, store) && posOrderNo != null
                    && posOrderNo.equalsIgnoreCase(str(o, "posOrderNo")));
            if (!same.isEmpty()) {
                JsonObject existing = same.get(0);
                if (!bool(existing, "temp"))
                    throw new CloudError(ERR_ALREADY_EXISTS, "Order Already Exists", orderData(existing));
                order = existing;
            } else {
                order = new JsonObject();
                order.addProperty("storeId", store);
                order.addProperty("posOrderNo", posOrderNo);
                order.addProperty("orderNo", "SO" + (nextId));
                order.addProperty("temp", true);
                order.add("batches", new JsonArray());
                insert("saleOrders", order);
            }
        }
        String batchId = str(info, "batchId");
        JsonArray batches = order.getAsJsonArray("batches");
        boolean seen = false;
        if (batchId != null) for (JsonElement b : batches) if (batchId.equals(b.getAsString())) seen = true;
        if (!seen) {
            if (batchId != null) batches.add(batchId);
            for (String k : new String[]{"customerId", "currencyId", "memo", "orderDateTime", "taxRate", "discount",
                    "vipPrice", "cashPrice", "creditPrice", "debitPrice", "wechatPrice", "alipayPrice", "pixPrice",
                    "pointsPrice", "serviceFee", "returnGoods", "isPayment", "unpaidPrice", "wipedChange", "salerId",
                    "type", "changePrice", "couponId", "reductionThresholdReduction"}) {
                if (info.has(k)) order.add(k, info.get(k));
            }
            int sign = bool(info, "returnGoods") ? 1 : -1;
            JsonArray details = info.has("details") && info.get("details").isJsonArray() ? info.getAsJsonArray("details") : new JsonArray();
            for (JsonElement d : details) {
                JsonObject detail = d.getAsJsonObject().deepCopy();
                detail.addProperty("orderId", id(order));
                detail.addProperty("storeId", store);
                double number = dbl(detail, "qty") != 0 ? dbl(detail, "qty") : dbl(detail, "unitNumber");
                detail.addProperty("totalNumber", number);
                detail.addProperty("totalPrice", dbl(detail, "totalPriceAfterTax"));
                insert("saleDetails", detail);
                // stock moves with the sale (back in on a return)
                JsonObject product = find("products", lng(detail, "productId"));
                if (product != null)
                    product.addProperty("totalStock", round(dbl(product, "totalStock") + sign * Math.abs(number)));
            }
            if (bool(info, "end")) finishOrder(order, info);
        }
        return orderData(order);
    }

    private void finishOrder(JsonObject order, JsonObject info) {
        order.addProperty("temp", false);
        double totalNumber = 0, afterTax = 0, preTax = 0, tax = 0;
        int count = 0;
        for (JsonObject d : where("saleDetails", d -> lng(d, "orderId") == id(order))) {
            count++;
            totalNumber += dbl(d, "totalNumber");
            afterTax += dbl(d, "totalPriceAfterTax");
            preTax += dbl(d, "totalPricePreTax");
            tax += dbl(d, "totalTaxPrice");
        }
        order.addProperty("detailsCount", count);
        order.addProperty("totalNumber", round(totalNumber));
        order.addProperty("totalPriceAfterTax", round(afterTax));
        order.addProperty("totalPricePreTax", round(preTax));
        order.addProperty("totalTaxPrice", round(tax));
        order.addProperty("totalPrice", round(afterTax + dbl(order, "serviceFee")));
        double paid = dbl(order, "cashPrice") + dbl(order, "creditPrice") + dbl(order, "debitPrice")
                + dbl(order, "vipPrice") + dbl(order, "wechatPrice") + dbl(order, "alipayPrice") + dbl(order, "pixPrice")
                + dbl(order, "pointsPrice") - dbl(order, "changePrice");
        order.addProperty("paidPrice", round(paid));
        order.addProperty("paidCash", dbl(order, "cashPrice"));
        order.addProperty("paidCredit", dbl(order, "creditPrice"));
        order.addProperty("paidDebit", dbl(order, "debitPrice"));
        order.addProperty("paidVipCard", dbl(order, "vipPrice"));
        order.addProperty("paidStatus", dbl(order, "unpaidPrice") > 0 ? "Unpaid" : "Paid");
        // member card and points
        JsonObject customer = find("customers", lng(order, "customerId"));
        if (customer != null) {
            customer.addProperty("balance", round(dbl(customer, "balance") - dbl(order, "vipPrice")));
            customer.addProperty("points", round(dbl(customer, "points") - dbl(order, "pointsPrice")));
            JsonObject c = new JsonObject();
            c.addProperty("id", id(customer));
            c.addProperty("name", str(customer, "name"));
            order.add("customer", c);
        }
        // vouchers spent
        if (info.has("useVouchers") && info.get("useVouchers").isJsonObject()) {
            JsonObject use = info.getAsJsonObject("useVouchers");
            if (use.has("voucherIds"))
                for (JsonElement v : use.getAsJsonArray("voucherIds"))
                    for (JsonObject voucher : where("vouchers", x -> v.getAsString().equals(str(x, "voucherId")))) {
                        voucher.addProperty("used", true);
                        voucher.addProperty("useOrderId", id(order));
                        voucher.addProperty("useOrderNo", str(order, "orderNo"));
                        voucher.addProperty("useTime", now());
                    }
            order.addProperty("useVoucherPrice", dbl(use, "usePrice"));
        }
        // coupon used by this order
        String couponId = str(order, "couponId");
        if (couponId != null)
            for (JsonObject c : where("coupons", x -> couponId.equals(str(x, "couponId")))) {
                c.addProperty("used", true);
                c.addProperty("useCount", lng(c, "useCount") + 1);
            }
        // coupons released by this order
        if (info.has("couponReleases") && info.get("couponReleases").isJsonArray())
            for (JsonElement r : info.getAsJsonArray("couponReleases")) {
                JsonObject rel = r.getAsJsonObject();
                JsonObject coupon = new JsonObject();
                coupon.addProperty("couponId", str(rel, "couponId") != null ? str(rel, "couponId") : UUID.randomUUID().toString().substring(0, 8));
                coupon.addProperty("couponRuleId", lng(rel, "couponRuleId"));
                coupon.addProperty("multiple", lng(rel, "multiple"));
                coupon.addProperty("storeId", lng(order, "storeId"));
                coupon.addProperty("customerId", lng(order, "customerId"));
                coupon.addProperty("posOrderNo", str(rel, "posOrderNo"));
                coupon.addProperty("releaseOrderId", id(order));
                coupon.addProperty("releaseOrderType", "SaleOrder");
                coupon.addProperty("used", false);
                JsonObject rule = find("couponRules", lng(rel, "couponRuleId"));
                if (rule != null) coupon.add("couponRule", rule.deepCopy());
                insert("coupons", coupon);
            }
    }

    JsonObject orderData(JsonObject order) {
        JsonObject d = new JsonObject();
        d.addProperty("id", id(order));
        d.addProperty("orderId", id(order));
        d.addProperty("storeId", lng(order, "storeId"));
        d.addProperty("returnGoods", bool(order, "returnGoods"));
        d.addProperty("temp", bool(order, "temp"));
        d.addProperty("posOrderNo", str(order, "posOrderNo"));
        d.addProperty("orderNo", str(order, "orderNo"));
        d.addProperty("orderDateTime", str(order, "orderDateTime"));
        d.addProperty("detailsCount", where("saleDetails", x -> lng(x, "orderId") == id(order)).size());
        d.addProperty("totalNumber", dbl(order, "totalNumber"));
        d.addProperty("totalPrice", dbl(order, "totalPrice"));
        d.addProperty("totalPriceAfterTax", dbl(order, "totalPriceAfterTax"));
        d.addProperty("source", "POS");
        return d;
    }

    static final String[] ORDER_TYPES = {"", "SaleOrder", "", "RetailOrder", "RestaurantOrder"};

    JsonObject saveTax(long store, JsonObject info) throws CloudError {
        long orderId = lng(info, "orderId");
        JsonObject order = find("saleOrders", orderId);
        if (order == null || !inStore(order, store)) throw new CloudError(ERR_NOT_FOUND, "Order " + orderId + " not found");
        int ot = (int) lng(info, "orderType");
        String orderType = ot >= 0 && ot < ORDER_TYPES.length ? ORDER_TYPES[ot] : String.valueOf(ot);
        String type = String.valueOf(lng(info, "type"));
        for (JsonObject t : where("taxcs", t -> lng(t, "orderId") == orderId && type.equals(str(t, "type"))))
            throw new CloudError(ERR_TAX_EXISTS, "Tax record already exists", t.deepCopy());
        JsonObject t = new JsonObject();
        t.addProperty("storeId", store);
        t.addProperty("orderId", orderId);
        t.addProperty("orderType", orderType);
        t.addProperty("type", type);
        t.addProperty("country", String.valueOf(lng(info, "country")));
        for (String k : new String[]{"taxcId", "taxcName", "taxcData", "params", "vatNo"}) t.add(k, info.get(k));
        t.addProperty("currencyId", lng(order, "currencyId"));
        insert("taxcs", t);
        return t.deepCopy();
    }

    private void storeRoutes() {
        Handler saveCategory = req -> {
            long store = req.storeId();
            long id = lng(req.body, "id");
            JsonObject c = id > 0 ? need("categories", id) : new JsonObject();
            for (String k : new String[]{"name", "code", "imageId"}) if (req.body.has(k)) c.add(k, req.body.get(k));
            if (id <= 0) {
                c.addProperty("storeId", store);
                c.addProperty("parentId", lng(req.body, "parentId"));
                insert("categories", c);
            }
            return c.deepCopy();
        };
        on("POST", "/b/api/store/product/category", saveCategory);
        on("PUT", "/b/api/store/product/category", saveCategory);
        on("GET", "/b/api/store/stocks", req -> {
            long store = req.storeId();
            long productId = req.qLong("productId");
            long warehouseId = req.qLong("warehouseId");
            String sw = req.q("sw");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject s : where("stocks", s -> inStore(s, store) && (productId == 0 || lng(s, "productId") == productId)
                    && (warehouseId == 0 || lng(s, "warehouseId") == warehouseId))) {
                JsonObject row = s.deepCopy();
                JsonObject product = find("products", lng(s, "productId"));
                if (product != null) row.add("product", product.deepCopy());
                if (sw == null || (product != null && contains(product, sw, "title1", "productNumber", "barcode1"))) rows.add(row);
            }
            return page(req, rows);
        });
        on("POST", "/b/api/store/stocks", req -> {
            long store = req.storeId();
            JsonObject b = req.body;
            List<JsonObject> same = where("stocks", s -> inStore(s, store) && lng(s, "productId") == lng(b, "productId")
                    && lng(s, "warehouseId") == lng(b, "warehouseId")
                    && String.valueOf(str(s, "color")).equals(String.valueOf(str(b, "color")))
                    && String.valueOf(str(s, "size")).equals(String.valueOf(str(b, "size"))));
            JsonObject s;
            if (same.isEmpty()) {
                s = new JsonObject();
                for (String k : new String[]{"productId", "warehouseId", "warehouseZone", "color", "size", "memo"}) s.add(k, b.get(k));
                s.addProperty("storeId", store);
                s.addProperty("number", 0);
                s.addProperty("createDateTime", now());
                insert("stocks", s);
            } else {
                s = same.get(0);
            }
            s.addProperty("number", round(dbl(s, "number") + dbl(b, "number")));
            s.addProperty("updateDateTime", now());
            addProductStock(lng(b, "productId"), dbl(b, "number"));
            return s.deepCopy();
        });
        on("PUT", "/b/api/store/stock", req -> {
            req.storeId();
            JsonObject s = need("stocks", lng(req.body, "id"));
            double before = dbl(s, "number");
            for (String k : new String[]{"number", "minNumber", "maxNumber", "warehouseZone", "memo"})
                if (req.body.has(k)) s.add(k, req.body.get(k));
            addProductStock(lng(s, "productId"), dbl(s, "number") - before);
            s.addProperty("updateDateTime", now());
            return s.deepCopy();
        });
        on("GET", "/b/api/store/sale/orders", req -> {
            long store = req.storeId();
            String sw = req.q("sw");
            long customerId = req.qLong("customerId");
            String returnGoods = req.q("returnGoods");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : where("saleOrders", o -> inStore(o, store) && !bool(o, "temp")
                    && (sw == null || contains(o, sw, "posOrderNo", "orderNo"))
                    && (customerId == 0 || lng(o, "customerId") == customerId)
                    && (returnGoods == null || String.valueOf(bool(o, "returnGoods")).equals(returnGoods))))
                rows.add(0, saleOrder(o)); // newest first
            return page(req, rows);
        });
        on("GET", "/b/api/store/sale/order", req -> {
            long store = req.storeId();
            long id = req.qLong("id");
            String posOrderNo = req.q("posOrderNo");
            String orderNo = req.q("orderNo");
            for (JsonObject o : where("saleOrders", o -> inStore(o, store) && !bool(o, "temp")
                    && ((id > 0 && id(o) == id) || (posOrderNo != null && posOrderNo.equalsIgnoreCase(str(o, "posOrderNo")))
                    || (orderNo != null && orderNo.equalsIgnoreCase(str(o, "orderNo"))))))
                return saleOrder(o);
            throw new CloudError(ERR_NOT_FOUND, "Order not found");
        });
        on("GET", "/b/api/store/sale/details", req -> {
            long store = req.storeId();
            long orderId = req.qLong("orderId");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject d : where("saleDetails", d -> inStore(d, store) && lng(d, "orderId") == orderId)) {
                JsonObject row = d.deepCopy();
                JsonObject product = find("products", lng(d, "productId"));
                if (product != null) row.add("product", product.deepCopy());
                rows.add(row);
            }
            return page(req, rows);
        });
        on("POST", "/b/api/store/customer/pay", req -> {
            long store = req.storeId();
            JsonObject b = req.body;
            JsonObject customer = need("customers", lng(b, "customerId"));
            double amount = dbl(b, "amount");
            String type = String.valueOf(str(b, "type"));
            double sign = type.equalsIgnoreCase("Recharge") ? 1 : -1;
            customer.addProperty("balance", round(dbl(customer, "balance") + sign * amount));
            JsonObject pay = new JsonObject();
            pay.addProperty("storeId", store);
            pay.addProperty("customerId", id(customer));
            pay.addProperty("amount", amount);
            pay.addProperty("currencyId", lng(b, "currencyId"));
            pay.addProperty("type", type);
            pay.addProperty("payType", str(b, "payType"));
            pay.addProperty("memo", str(b, "memo"));
            pay.addProperty("financeDate", now());
            return insert("customerPays", pay).deepCopy();
        });
        on("GET", "/b/api/store/reductions", req -> {
            long store = req.storeId();
            return page(req, where("reductions", r -> inStore(r, store)));
        });
        on("GET", "/b/api/store/user/candidates", req -> {
            long store = req.storeId();
            String sw = req.q("sw");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject u : where("users", u -> userHasStore(u, store)
                    && (sw == null || contains(u, sw, "cellphone", "email", "nickname"))))
                rows.add(userInfo(u));
            return page(req, rows);
        });
        on("GET", "/b/api/store/users", req -> {
            long store = req.storeId();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject u : where("users", u -> userHasStore(u, store) && (req.qLong("id") == 0 || id(u) == req.qLong("id")))) {
                JsonObject su = new JsonObject();
                su.addProperty("id", id(u));
                su.addProperty("userId", id(u));
                su.addProperty("storeId", store);
                su.addProperty("role", str(u, "role"));
                su.add("user", userInfo(u));
                rows.add(su);
            }
            return page(req, rows);
        });
        on("POST", "/b/api/user/superman-switch", req -> {
            JsonObject me = req.user();
            if (!bool(me, "superman")) throw new CloudError(ERR_PERMISSION_DENIED, "Permission denied");
            JsonObject target = need("users", lng(req.body, "userId"));
            JsonObject info = userInfo(target);
            info.addProperty("accessToken", newToken(target));
            return info;
        });
    }

    private void addProductStock(long productId, double delta) {
        JsonObject product = find("products", productId);
        if (product != null) product.addProperty("totalStock", round(dbl(product, "totalStock") + delta));
    }

    JsonObject saleOrder(JsonObject o) {
        JsonObject s = o.deepCopy();
        s.remove("batches");
        JsonArray taxcs = new JsonArray();
        for (JsonObject t : where("taxcs", t -> lng(t, "orderId") == id(o))) taxcs.add(t.deepCopy());
        s.add("taxcs", taxcs);
        JsonObject saler = find("users", lng(o, "salerId"));
        if (saler != null) {
            JsonObject u = new JsonObject();
            u.addProperty("id", id(saler));
            u.addProperty("nickname", str(saler, "nickname"));
            s.add("saler", u);
        }
        return s;
    }

    private void voucherRoutes() {
        on("GET", "/b/api/store/coupon/rules", req -> {
            long store = req.storeId();
            return page(req, where("couponRules", r -> inStore(r, store)));
        });
        on("GET", "/b/api/store/coupon/releases", req -> {
            long store = req.storeId();
            long customerId = req.qLong("customerId");
            String used = req.q("used");
            String sw = req.q("sw");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : where("coupons", c -> inStore(c, store)
                    && (customerId == 0 || lng(c, "customerId") == customerId)
                    && (used == null || String.valueOf(bool(c, "used")).equals(used))
                    && (sw == null || equalsAny(c, sw, "couponId")))) {
                // every release carries its rule, as the coupon lists read it
                JsonObject row = c.deepCopy();
                JsonObject rule = find("couponRules", lng(c, "couponRuleId"));
                if (!row.has("couponRule") && rule != null) row.add("couponRule", rule.deepCopy());
                rows.add(row);
            }
            return page(req, rows);
        });
        on("GET", "/b/api/store/vouchers", req -> {
            long store = req.storeId();
            String sw = req.q("sw");
            String used = req.q("used");
            List<JsonObject> rows = new ArrayList<>();
            String today = now().substring(0, 10);
            for (JsonObject v : where("vouchers", v -> inStore(v, store) && (sw == null || equalsAny(v, sw, "voucherId"))
                    && (used == null || String.valueOf(bool(v, "used")).equals(used)))) {
                // validity as of today, from the voucher's dates (yyyy-MM-dd; no date = unbounded)
                JsonObject row = v.deepCopy();
                String start = str(v, "startDate"), end = str(v, "endDate");
                row.addProperty("isStart", start == null || start.isEmpty() || start.substring(0, Math.min(10, start.length())).compareTo(today) <= 0);
                row.addProperty("isExpire", end != null && !end.isEmpty() && end.substring(0, Math.min(10, end.length())).compareTo(today) < 0);
                rows.add(row);
            }
            return page(req, rows);
        });
        on("GET", "/b/api/adsense", req -> {
            String code = req.q("code");
            long store = req.qLong("storeId");
            for (JsonObject a : where("adsense", a -> String.valueOf(code).equals(str(a, "code")) && (store == 0 || inStore(a, store)))) {
                JsonObject d = new JsonObject();
                d.add("adsense", a.deepCopy());
                d.add("resource", a.has("resource") ? a.get("resource").deepCopy() : new JsonArray());
                return d;
            }
            return null;
        });
        on("POST", "/b/api/store/voucher/sell", req -> {
            long store = req.storeId();
            JsonObject b = req.body;
            JsonObject order = find("saleOrders", lng(b, "releaseOrderId"));
            JsonObject v = new JsonObject();
            v.addProperty("voucherId", Long.toString(nextId * 7919L, 36).toUpperCase());
            v.addProperty("storeId", store);
            v.addProperty("price", dbl(b, "price"));
            v.addProperty("price1", dbl(b, "price"));
            v.addProperty("currencyId", lng(b, "currencyId"));
            v.addProperty("releaseOrderId", lng(b, "releaseOrderId"));
            v.addProperty("releaseOrderNo", order == null ? null : str(order, "orderNo"));
            v.addProperty("releaseType", str(b, "releaseType"));
            v.addProperty("releaseOrderType", str(b, "releaseOrderType"));
            v.addProperty("used", false);
            v.addProperty("startDate", now().substring(0, 10));
            v.addProperty("createTime", now());
            return insert("vouchers", v).deepCopy();
        });
    }

    // ------------------------------------------------------------------ restaurant

    private static final String P = "/b/api/store/restaurant";

    JsonObject tableOf(Request req, long tableId) throws CloudError {
        JsonObject t = need("tables", tableId);
        if (!inStore(t, req.storeId())) throw new CloudError(ERR_NOT_FOUND, "table not found");
        return t;
    }

    /** The open order of a table, made when missing. */
    JsonObject openOrder(JsonObject table, JsonObject user) {
        JsonObject order = find("restaurantOrders", lng(table, "orderId"));
        if (order == null || !"Unpaid".equals(str(order, "paidStatus"))) {
            order = new JsonObject();
            order.addProperty("storeId", lng(table, "storeId"));
            order.addProperty("tableId", id(table));
            order.addProperty("tableName", str(table, "name"));
            order.addProperty("orderNo", "RO" + nextId);
            order.addProperty("orderDateTime", now());
            order.addProperty("paidStatus", "Unpaid");
            order.addProperty("salerId", id(user));
            order.addProperty("salerName", str(user, "nickname"));
            insert("restaurantOrders", order);
            table.addProperty("orderId", id(order));
            table.addProperty("orderDateTime", str(order, "orderDateTime"));
            table.addProperty("status", "Taken");
        }
        return order;
    }

    void totals(JsonObject order) {
        double total = 0, number = 0, tax = 0;
        for (JsonObject d : where("restaurantDetails", d -> lng(d, "orderId") == id(order) && !bool(d, "returnGoods"))) {
            total += dbl(d, "totalPrice");
            number += dbl(d, "number");
            tax += dbl(d, "totalTaxPrice");
        }
        double service = round(total * dbl(order, "serviceRate") / 100);
        order.addProperty("totalNumber", round(number));
        order.addProperty("totalTaxPrice", round(tax));
        order.addProperty("totalPricePreTax", round(total - tax));
        order.addProperty("totalPriceAfterTax", round(total));
        order.addProperty("serviceCharge", service);
        order.addProperty("totalPrice", round(total + service + dbl(order, "shippingFee") - dbl(order, "wipedChange")));
        JsonObject table = find("tables", lng(order, "tableId"));
        if (table != null && id(order) == lng(table, "orderId")) table.addProperty("totalPrice", dbl(order, "totalPrice"));
    }

    JsonObject simpleOrder(JsonObject order) {
        JsonObject s = new JsonObject();
        s.addProperty("id", id(order));
        s.addProperty("orderNo", str(order, "orderNo"));
        s.addProperty("orderDateTime", str(order, "orderDateTime"));
        s.addProperty("detailsCount", where("restaurantDetails", d -> lng(d, "orderId") == id(order) && !bool(d, "returnGoods")).size());
        s.addProperty("totalNumber", dbl(order, "totalNumber"));
        s.addProperty("totalUnitNumber", dbl(order, "totalNumber"));
        s.addProperty("totalPrice", dbl(order, "totalPrice"));
        s.addProperty("serviceCharge", dbl(order, "serviceCharge"));
        s.addProperty("serviceRate", dbl(order, "serviceRate"));
        s.add("currency", currencyOf(lng(order, "storeId")));
        return s;
    }

    /** The store's sale currency as the restaurant answers carry it (id from the store settings, 2 decimals). */
    JsonObject currencyOf(long storeId) {
        JsonObject store = find("stores", storeId);
        JsonObject settings = store != null && store.has("settings") ? store.getAsJsonObject("settings") : new JsonObject();
        JsonObject c = new JsonObject();
        c.addProperty("id", settings.has("CurrencyId") ? lng(settings, "CurrencyId") : store != null ? lng(store, "currencyId1") : 0);
        c.addProperty("name", settings.has("CurrencyName") ? str(settings, "CurrencyName") : "");
        c.addProperty("code", settings.has("CurrencyCode") ? str(settings, "CurrencyCode") : "");
        c.addProperty("decimals", settings.has("CurrencyDecimals") ? lng(settings, "CurrencyDecimals") : 2);
        return c;
    }

    JsonObject tableView(JsonObject table) {
        JsonObject t = table.deepCopy();
        JsonObject order = find("restaurantOrders", lng(table, "orderId"));
        t.add("order", order == null ? null : simpleOrder(order));
        JsonObject room = find("rooms", lng(table, "roomId"));
        if (room != null) {
            t.addProperty("roomName", str(room, "name"));
            t.add("room", room.deepCopy());
        }
        return t;
    }

    void freeTable(JsonObject table) {
        table.addProperty("status", "Ready");
        table.addProperty("orderId", 0);
        table.addProperty("totalPrice", 0);
        table.addProperty("customerNumber", 0);
        table.add("orderDateTime", null);
    }

    JsonObject pay(Request req, JsonObject order) throws CloudError {
        JsonObject b = req.body;
        if (!"Unpaid".equals(str(order, "paidStatus"))) throw new CloudError(ERR_BAD_REQUEST, "Order is not open");
        if (b.has("serviceRate")) order.addProperty("serviceRate", dbl(b, "serviceRate"));
        if (b.has("wipedChange")) order.addProperty("wipedChange", dbl(b, "wipedChange"));
        if (lng(b, "customerId") > 0) order.addProperty("customerId", lng(b, "customerId"));
        totals(order);
        double cash = sum(b, "cashPays"), credit = sum(b, "creditPays"), debit = sum(b, "debitPays"),
                vip = sum(b, "vipPays"), change = sum(b, "changes");
        double paid = round(cash + credit + debit + vip - change);
        if (paid + 0.00001 < dbl(order, "totalPrice"))
            throw new CloudError(ERR_BAD_REQUEST, "Paid " + paid + " is less than " + dbl(order, "totalPrice"));
        if (vip > 0) {
            JsonObject customer = need("customers", lng(order, "customerId"));
            if (dbl(customer, "balance") + 0.00001 < vip) throw new CloudError(ERR_BAD_REQUEST, "Balance is not enough");
            customer.addProperty("balance", round(dbl(customer, "balance") - vip));
        }
        order.addProperty("paidCash", round(cash - change));
        order.addProperty("paidCredit", credit);
        order.addProperty("paidDebit", debit);
        order.addProperty("paidVipCard", vip);
        order.addProperty("paidPrice", paid);
        order.addProperty("paidStatus", "Paid");
        order.addProperty("paidDateTime", now());
        JsonObject table = find("tables", lng(order, "tableId"));
        // a paid table stays "Paid" on the floor until the waiter clears it (POST /table/clear)
        if (table != null && lng(table, "orderId") == id(order)) table.addProperty("status", "Paid");
        JsonObject s = new JsonObject();
        s.addProperty("id", id(order));
        s.addProperty("name", str(order, "orderNo"));
        return s;
    }

    static double sum(JsonObject b, String k) {
        double s = 0;
        if (b.has(k) && b.get(k).isJsonArray())
            for (JsonElement e : b.getAsJsonArray(k)) s += dbl(e.getAsJsonObject(), "paidPrice");
        return s;
    }

    private void restaurantRoutes() {
        on("GET", P + "/rooms", req -> {
            long store = req.storeId();
            return page(req, where("rooms", r -> inStore(r, store)));
        });
        on("GET", P + "/tables", req -> {
            long store = req.storeId();
            long roomId = req.qLong("roomId");
            String status = req.q("status");
            String sw = req.q("sw");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject t : where("tables", t -> inStore(t, store) && (roomId == 0 || lng(t, "roomId") == roomId)
                    && (status == null || "All".equalsIgnoreCase(status) || status.equalsIgnoreCase(str(t, "status")))
                    && (sw == null || contains(t, sw, "name"))))
                rows.add(tableView(t));
            return page(req, rows);
        });
        on("PUT", P + "/table", req -> {
            JsonObject t = tableOf(req, lng(req.body, "id"));
            if (lng(req.body, "roomId") > 0) t.addProperty("roomId", lng(req.body, "roomId"));
            t.addProperty("customerNumber", lng(req.body, "customerNumber"));
            if ("Ready".equals(str(t, "status"))) openOrder(t, req.user());
            return tableView(t);
        });
        on("GET", P + "/orders", req -> {
            long store = req.storeId();
            String sw = req.q("sw");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : where("restaurantOrders", o -> inStore(o, store) && (sw == null || contains(o, sw, "orderNo", "tableName"))))
                rows.add(0, o.deepCopy());
            return page(req, rows);
        });
        on("GET", P + "/order", req -> {
            req.storeId();
            JsonObject o = need("restaurantOrders", req.qLong("id")).deepCopy();
            JsonObject t = find("tables", lng(o, "tableId"));
            if (t != null) o.add("table", t.deepCopy());
            JsonObject c = find("customers", lng(o, "customerId"));
            if (c != null) o.add("customer", c.deepCopy());
            o.add("currency", currencyOf(lng(o, "storeId")));
            return o;
        });
        Handler details = req -> {
            req.storeId();
            long orderId = req.qLong("orderId");
            return page(req, where("restaurantDetails", d -> lng(d, "orderId") == orderId));
        };
        on("GET", P + "/details", details);
        on("GET", P + "/print-details", req -> {
            // the kitchen prints what it has not printed yet
            req.storeId();
            long orderId = req.qLong("orderId");
            List<JsonObject> rows = where("restaurantDetails", d -> lng(d, "orderId") == orderId && !bool(d, "printed"));
            JsonObject out = page(req, rows);
            for (JsonObject d : rows) d.addProperty("printed", true);
            return out;
        });
        on("POST", P + "/table/temp/save", req -> {
            // the app sends the table as "tableId" (and a member as "customerId")
            JsonObject t = tableOf(req, lng(req.body, "tableId"));
            JsonObject order = lng(req.body, "orderId") > 0 ? need("restaurantOrders", lng(req.body, "orderId")) : openOrder(t, req.user());
            for (String k : new String[]{"receiverName", "receiverPhone", "shippingAddress", "shippingFee", "shippingMemo", "customerId"})
                if (req.body.has(k)) order.add(k, req.body.get(k));
            totals(order);
            return order.deepCopy();
        });
        on("POST", P + "/table/temp/details", req -> {
            JsonObject user = req.user();
            JsonObject t = tableOf(req, lng(req.body, "tableId"));
            JsonObject order = openOrder(t, user);
            if (lng(req.body, "customerId") > 0) order.addProperty("customerId", lng(req.body, "customerId"));
            JsonArray items = req.body.has("details") ? req.body.getAsJsonArray("details") : new JsonArray();
            // the app sends the table's whole cart: lines the order holds already stay (kitchen-printed or not),
            // lines no longer in the cart go, the others are added
            List<JsonObject> held = where("restaurantDetails", d -> lng(d, "orderId") == id(order) && !bool(d, "returnGoods"));
            for (JsonElement e : items) {
                JsonObject item = e.getAsJsonObject();
                JsonObject product = need("products", lng(item, "productId"));
                double number = dbl(item, "unitNumber");
                double price = item.has("soPrice") ? dbl(item, "soPrice") : dbl(product, "price1");
                JsonObject same = null;
                for (JsonObject d : held)
                    if (lng(d, "productId") == id(product) && dbl(d, "unitNumber") == number && dbl(d, "soPrice") == price
                            && String.valueOf(d.get("attributeInfos")).equals(String.valueOf(item.get("attributeInfos")))) same = d;
                if (same != null) {
                    held.remove(same);
                    continue;
                }
                double extra = 0;
                if (item.has("attributeInfos") && item.get("attributeInfos").isJsonArray())
                    for (JsonElement a : item.getAsJsonArray("attributeInfos")) extra += dbl(a.getAsJsonObject(), "price1");
                double taxRate = item.has("taxRate") ? dbl(item, "taxRate") : dbl(product, "taxRate");
                double total = round((price + extra) * number);
                JsonObject d = new JsonObject();
                d.addProperty("orderId", id(order));
                d.addProperty("orderNo", str(order, "orderNo"));
                d.addProperty("tableId", id(t));
                d.addProperty("productId", id(product));
                JsonObject ref = new JsonObject();
                ref.addProperty("id", id(product));
                for (String k : new String[]{"productNumber", "title1", "title2", "title3"}) {
                    d.add(k, product.get(k));
                    ref.add(k, product.get(k));
                }
                if (product.has("image")) ref.add("image", product.get("image").deepCopy());
                d.add("product", ref);
                d.addProperty("barcode", str(product, "barcode1"));
                d.addProperty("basePrice", dbl(product, "price1"));
                d.addProperty("soPrice", price);
                d.addProperty("taxRate", taxRate);
                d.addProperty("number", number);
                d.addProperty("unitNumber", number);
                d.addProperty("totalPrice", total);
                d.addProperty("totalPriceAfterTax", total);
                d.addProperty("totalTaxPrice", round(total - total / (1 + taxRate / 100)));
                d.addProperty("totalPricePreTax", round(total / (1 + taxRate / 100)));
                d.addProperty("createTime", now());
                d.addProperty("salerId", id(user));
                d.addProperty("salerName", str(user, "nickname"));
                d.addProperty("returnGoods", false);
                if (item.has("attributeInfos")) d.add("attributeInfos", item.get("attributeInfos").deepCopy());
                insert("restaurantDetails", d);
            }
            for (JsonObject d : held) table("restaurantDetails").remove(d);
            if (items.size() > 0) t.addProperty("status", "Ordered");
            totals(order);
            return simpleOrder(order);
        });
        on("GET", P + "/table/temp/details", req -> {
            JsonObject t = tableOf(req, req.qLong("tableId"));
            JsonObject order = find("restaurantOrders", lng(t, "orderId"));
            return page(req, order == null ? new ArrayList<>()
                    : where("restaurantDetails", d -> lng(d, "orderId") == id(order)));
        });
        on("POST", P + "/table/pay", req -> {
            JsonObject t = tableOf(req, lng(req.body, "tableId"));
            JsonObject order = lng(req.body, "orderId") > 0 ? need("restaurantOrders", lng(req.body, "orderId"))
                    : find("restaurantOrders", lng(t, "orderId"));
            if (order == null) throw new CloudError(ERR_BAD_REQUEST, "Table has no order");
            return pay(req, order);
        });
        on("POST", P + "/order/pay", req -> {
            req.storeId();
            return pay(req, need("restaurantOrders", lng(req.body, "orderId")));
        });
        on("POST", P + "/table/clear", req -> {
            JsonObject t = tableOf(req, lng(req.body, "tableId"));
            JsonObject order = find("restaurantOrders", lng(t, "orderId"));
            int count = 0;
            if (order != null && "Unpaid".equals(str(order, "paidStatus"))) {
                count = where("restaurantDetails", d -> lng(d, "orderId") == id(order)).size();
                order.addProperty("paidStatus", "Canceled");
            }
            freeTable(t);
            JsonObject d = new JsonObject();
            d.addProperty("count", count);
            return d;
        });
        on("POST", P + "/table/trans", req -> {
            JsonObject from = tableOf(req, lng(req.body, "tableId1"));
            JsonObject to = tableOf(req, lng(req.body, "tableId2"));
            if (lng(to, "orderId") > 0 && !"Ready".equals(str(to, "status")))
                throw new CloudError(ERR_BAD_REQUEST, "Target table is taken");
            JsonObject order = need("restaurantOrders", lng(from, "orderId"));
            order.addProperty("tableId", id(to));
            order.addProperty("tableName", str(to, "name"));
            for (JsonObject d : where("restaurantDetails", d -> lng(d, "orderId") == id(order))) d.addProperty("tableId", id(to));
            for (String k : new String[]{"status", "orderId", "orderDateTime", "totalPrice", "customerNumber"}) to.add(k, from.get(k));
            freeTable(from);
            JsonObject s = new JsonObject();
            s.addProperty("id", id(to));
            s.addProperty("name", str(to, "name"));
            return s;
        });
        Handler urge = req -> {
            JsonObject t = tableOf(req, lng(req.body, "tableId"));
            boolean on = req.path.endsWith("/urge");
            if (lng(t, "orderId") == 0) throw new CloudError(ERR_BAD_REQUEST, "Table has no order");
            t.addProperty("status", on ? "Urged" : "Ordered");
            JsonObject s = new JsonObject();
            s.addProperty("id", id(t));
            s.addProperty("name", str(t, "name"));
            return s;
        };
        on("POST", P + "/table/urge", urge);
        on("POST", P + "/table/unurge", urge);
        on("POST", P + "/table/return/details", req -> {
            JsonObject t = tableOf(req, lng(req.body, "tableId"));
            JsonObject order = need("restaurantOrders", lng(t, "orderId"));
            JsonArray out = new JsonArray();
            JsonArray ids = req.body.has("detailIds") ? req.body.getAsJsonArray("detailIds") : new JsonArray();
            for (JsonElement e : ids) {
                JsonObject d = need("restaurantDetails", e.getAsLong());
                if (lng(d, "orderId") != id(order) || bool(d, "returnGoods")) continue;
                d.addProperty("returnGoods", true);
                d.addProperty("returnMemo", str(req.body, "memo"));
                d.addProperty("returnTime", now());
                JsonObject s = new JsonObject();
                s.addProperty("id", id(d));
                s.addProperty("name", str(d, "title1"));
                out.add(s);
            }
            totals(order);
            return out;
        });
        on("GET", P + "/balance/day-info", req -> {
            long store = req.storeId();
            long saler = req.qLong("salerId");
            String date = String.valueOf(req.q("date"));
            List<JsonObject> orders = where("restaurantOrders", o -> inStore(o, store) && "Paid".equals(str(o, "paidStatus"))
                    && (saler == 0 || lng(o, "salerId") == saler)
                    && String.valueOf(str(o, "paidDateTime")).startsWith(date));
            JsonObject d = new JsonObject();
            d.add("finalPaids", payInfo(orders, "paidPrice"));
            d.add("totalPrices", payInfo(orders, "totalPrice"));
            d.add("cashes", payInfo(orders, "paidCash"));
            d.add("debits", payInfo(orders, "paidDebit"));
            d.add("credits", payInfo(orders, "paidCredit"));
            d.add("bankTransfers", new JsonArray());
            d.add("checks", new JsonArray());
            d.add("installments", new JsonArray());
            return d;
        });
    }

    JsonArray payInfo(List<JsonObject> orders, String field) {
        double sum = 0;
        int count = 0;
        for (JsonObject o : orders) {
            if (dbl(o, field) != 0) count++;
            sum += dbl(o, field);
        }
        JsonArray a = new JsonArray();
        if (count == 0) return a;
        JsonObject p = new JsonObject();
        p.addProperty("sum", round(sum));
        p.addProperty("realSum", round(sum));
        p.addProperty("count", count);
        p.addProperty("realCount", count);
        a.add(p);
        return a;
    }

    // ------------------------------------------------------------------ e-invoices (TaxApi2)

    private void taxRoutes() {
        on("GET", "/b/api/store/taxcs", req -> {
            long store = req.storeId();
            return page(req, where("taxcs", t -> inStore(t, store)));
        });
        for (String country : new String[]{"chl", "cz", "per", "pol"}) {
            on("POST", "/b/api/store/taxc/" + country + "/submit", req -> {
                long store = req.storeId();
                long orderId = lng(req.body, "orderId");
                JsonObject order = find("saleOrders", orderId);
                if (order == null || !inStore(order, store)) throw new CloudError(ERR_NOT_FOUND, "Order " + orderId + " not found");
                JsonObject t = new JsonObject();
                t.addProperty("storeId", store);
                t.addProperty("orderId", orderId);
                t.addProperty("orderType", str(req.body, "orderType"));
                t.addProperty("type", str(req.body, "type") != null ? str(req.body, "type") : "SmallTicket");
                t.addProperty("country", country.toUpperCase());
                t.addProperty("status", "Issued");
                insert("taxcs", t);
                long folio = where("taxcs", x -> country.equalsIgnoreCase(str(x, "country"))).size();
                t.addProperty("taxcId", country.toUpperCase() + "-" + folio);
                JsonObject d = t.deepCopy();
                d.addProperty("Folio", String.valueOf(folio));
                d.addProperty("status", "OK");
                d.addProperty("message", "");
                d.addProperty("url_pdf", baseUrl + "/files/taxc/" + id(t) + ".pdf");
                d.addProperty("url_xml", baseUrl + "/files/taxc/" + id(t) + ".xml");
                d.addProperty("enlace", baseUrl + "/files/taxc/" + id(t));
                d.addProperty("enlace_del_pdf", baseUrl + "/files/taxc/" + id(t) + ".pdf");
                d.addProperty("tipo_de_comprobante", "Invoice".equals(str(t, "type")) ? 1 : 2);
                return d;
            });
            on("POST", "/b/api/store/taxc/" + country + "/cancel", req -> {
                long store = req.storeId();
                JsonObject t = need("taxcs", lng(req.body, "id"));
                if (!inStore(t, store)) throw new CloudError(ERR_NOT_FOUND, "not found");
                t.addProperty("status", "Canceled");
                t.addProperty("reason", str(req.body, "reason"));
                JsonObject d = t.deepCopy();
                d.addProperty("message", "Canceled");
                return d;
            });
        }
        on("POST", "/b/api/store/taxc/pol/nip", req -> {
            req.user();
            String nip = String.valueOf(str(req.body, "nip")).replaceAll("[^0-9]", "");
            for (JsonObject c : where("companies", c -> nip.equals(str(c, "Nip")))) {
                JsonObject d = c.deepCopy();
                d.addProperty("ErrorCode", 0);
                return d;
            }
            JsonObject d = new JsonObject();
            d.addProperty("Nip", nip);
            d.addProperty("ErrorCode", 4);
            d.addProperty("ErrorMessageEn", "No entity with NIP " + nip);
            return d;
        });
    }
}
