/*
 * The backend replacement: a small HTTP and HTTPS server (com.sun.net.httpserver) standing in for
 * the app's REST backend, for the Robolectric tests and the start command.
 *
 * - Listens on 127.0.0.1:80 (http) and 127.0.0.1:443 (https), same handler, any Host header
 *   (the hosts file stubs/hosts points every host the app names at 127.0.0.1). System properties:
 *   stubs.dir (the stubs folder, default "stubs"), stubs.bind (address, default 127.0.0.1),
 *   stubs.http.port / stubs.https.port (80 / 443), stubs.verbose (log one line per request).
 * - /api/<name>[/<rest>...]: the endpoint registered under the longest matching name, e.g.
 *   /api/aboutus/1 -> "aboutus" with rest ["1"], /api/reports/locationwiseconsolidated -> that name.
 * - GET /public/storage/<path> and any other path given to storeFileAt: bytes stored by endpoints.
 * - Data lives in State (seeded from backend/seed.json); reset() reloads it between tests.
 *
 * The TLS key is backend/keystore.p12 (password changeit); the test JVM uses the same file as its
 * trust store. To make it again (from stubs/backend):
 *   keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 36500 -dname "CN=attendance.example, O=Attendance backend replacement" -ext "SAN=dns:attendance.example,dns:attendance-server.example,dns:portal.example,dns:attendance-portal.example,dns:leave-portal.example,dns:backend.example,dns:reports.example,dns:reports-server.example,dns:reports.attendance.example,dns:localhost,ip:127.0.0.1" -ext "EKU=serverAuth" -storetype PKCS12 -keystore keystore.p12 -storepass changeit -keypass changeit
 */
package stubs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Backend {
    private static final Map<String, Endpoint> routes = new ConcurrentHashMap<>();
    private static final Map<String, Res> files = new ConcurrentHashMap<>();
    private static HttpServer http;
    private static HttpsServer https;
    private static ExecutorService pool;
    /** True when another copy of this class (another class loader, e.g. a second Robolectric sandbox) holds the ports. */
    private static boolean remote;

    static {
        // One line per area of the app: each class registers its endpoints.
        SessionApi.register();
        AdminApi.register();
        ConsolidateApi.register();
        VisitsApi.register();
        LeavesApi.register();
        ProfileApi.register();
        AttendanceApi.register();
        EmployeeReportsApi.register();
    }

    private Backend() {}

    public static void register(String name, Endpoint e) {
        routes.put(name, e);
    }

    public static Path stubsDir() {
        return Paths.get(System.getProperty("stubs.dir", "stubs"));
    }

    // ---- files ----

    /** Serves data at /public/storage/<relPath> (e.g. "employee_images/abc.jpg"). */
    public static void storeFile(String relPath, byte[] data) {
        storeFileAt("/public/storage/" + relPath.replaceFirst("^/+", ""), data);
    }

    /** Serves data at any absolute URL path (e.g. "/public/pdf/report1.pdf"). */
    public static void storeFileAt(String urlPath, byte[] data) {
        files.put(urlPath, Res.bytes(data, contentType(urlPath)));
    }

    /** Stored bytes at a URL path ("/public/storage/..."), or null. */
    public static byte[] file(String urlPath) {
        Res r = files.get(urlPath);
        return r == null ? null : (byte[]) r.body;
    }

    static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".pdf")) return "application/pdf";
        if (p.endsWith(".html")) return "text/html; charset=utf-8";
        if (p.endsWith(".json")) return "application/json; charset=utf-8";
        if (p.endsWith(".txt")) return "text/plain; charset=utf-8";
        return "application/octet-stream";
    }

    // ---- lifecycle ----

    /** Reloads the state from the seed and forgets stored files and login tokens. */
    public static synchronized void reset() {
        if (remote) {
            post("/__stubs/reset");
            return;
        }
        State.reset();
        files.clear();
    }

    /** Starts both servers once; later calls do nothing. */
    public static synchronized void start() {
        if (http != null || remote) return;
        String bind = System.getProperty("stubs.bind", "127.0.0.1");
        int httpPort = Integer.getInteger("stubs.http.port", 80), httpsPort = Integer.getInteger("stubs.https.port", 443);
        State.reset();
        try {
            pool = Executors.newFixedThreadPool(8, r -> {
                Thread t = new Thread(r, "stubs-backend");
                t.setDaemon(true);
                return t;
            });
            http = HttpServer.create(new InetSocketAddress(bind, httpPort), 64);
            https = HttpsServer.create(new InetSocketAddress(bind, httpsPort), 64);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            for (HttpServer s : new HttpServer[] {http, https}) {
                s.createContext("/", Backend::handle);
                s.setExecutor(pool);
                s.start();
            }
        } catch (BindException e) {
            stop();
            if (post("/__stubs/ping") != 200) throw new IllegalStateException("ports " + httpPort + "/" + httpsPort + " in use", e);
            remote = true; // our twin in another class loader serves; reset() goes to it over http
        } catch (Exception e) {
            stop();
            throw new IllegalStateException("backend replacement failed to start: " + e, e);
        }
    }

    public static synchronized void stop() {
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
        if (pool != null) pool.shutdownNow();
        http = null;
        https = null;
        pool = null;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.err.println("backend replacement listening on http :80 and https :443 (stubs.dir=" + stubsDir().toAbsolutePath() + ")");
        new CountDownLatch(1).await();
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(stubsDir().resolve("backend").resolve("keystore.p12"))) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ctx;
        try {
            ctx = SSLContext.getInstance("TLS", "SunJSSE"); // not a provider a test may have put first (Conscrypt)
        } catch (Exception e) {
            ctx = SSLContext.getInstance("TLS");
        }
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static int post(String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + System.getProperty("stubs.bind", "127.0.0.1") + ":"
                    + Integer.getInteger("stubs.http.port", 80) + path).openConnection();
            c.setRequestMethod("POST");
            int code = c.getResponseCode();
            c.getInputStream().close();
            return code;
        } catch (IOException e) {
            return -1;
        }
    }

    // ---- requests ----

    private static void handle(HttpExchange ex) {
        Res res;
        String what = ex.getRequestMethod() + " " + ex.getRequestURI();
        try {
            Req r = new Req(ex);
            what = r.toString();
            res = dispatch(r);
        } catch (Res.Abort a) {
            res = a.res;
        } catch (Throwable t) {
            System.err.println("stubs backend: 500 for " + what);
            t.printStackTrace();
            res = Res.of(500, Res.json("status", "500", "msg", "Server error: " + t));
        }
        if (System.getProperty("stubs.verbose") != null) System.err.println("stubs backend: " + what + " -> " + res.status);
        try {
            send(ex, res);
        } catch (IOException e) {
            // client went away
        } finally {
            ex.close();
        }
    }

    private static Res dispatch(Req r) throws Exception {
        Res file = files.get(r.path);
        if (file != null && (r.method.equals("GET") || r.method.equals("HEAD"))) return file;
        if (r.path.equals("/__stubs/ping")) return Res.of(200, Res.ok("pong"));
        if (r.path.equals("/__stubs/reset")) {
            reset();
            return Res.of(200, Res.ok("reset"));
        }
        if (r.path.startsWith("/api/")) {
            List<String> segs = new ArrayList<>();
            for (String s : r.path.substring(5).split("/")) if (!s.isEmpty()) segs.add(s);
            for (int n = segs.size(); n > 0; n--) {
                Endpoint e = routes.get(String.join("/", segs.subList(0, n)));
                if (e != null) {
                    r.name = String.join("/", segs.subList(0, n));
                    r.rest = List.copyOf(segs.subList(n, segs.size()));
                    Object out;
                    synchronized (State.class) {
                        out = e.handle(r);
                    }
                    return out instanceof Res ? (Res) out : Res.of(200, out);
                }
            }
            System.err.println("stubs backend: no endpoint for " + r);
        }
        return Res.of(404, Res.json("status", "404", "msg", "Not found: " + r.path));
    }

    private static void send(HttpExchange ex, Res res) throws IOException {
        Object b = res.body;
        byte[] bytes;
        String type = res.type;
        if (b == null) b = new JSONObject();
        if (b instanceof byte[]) {
            bytes = (byte[]) b;
            if (type == null) type = "application/octet-stream";
        } else {
            String s = String.valueOf(b);
            bytes = s.getBytes(StandardCharsets.UTF_8);
            if (type == null) type = b instanceof JSONObject || b instanceof JSONArray || s.startsWith("{") || s.startsWith("[")
                    ? "application/json; charset=utf-8" : "text/plain; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        res.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(res.status, head || bytes.length == 0 ? -1 : bytes.length);
        if (!head && bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
