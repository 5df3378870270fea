// Working replacement of the app's REST server (own code written from the app's calls): HTTPS, routing and helpers.
package falserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class FalServer {

    // Result codes of the app's AppData.
    static final int EMAIL_ALERADY_EXISTS = 100, USER_REGISTERED_SUCCESSFULLY = 200, LOGIN_FAILED = 300,
            LOGGED_IN_SUCCESSFULLY = 400, INVALID_FACEBOOK_TOKEN = 410, NO_SUCH_USER = 500, MISSING_FIELDS = 600,
            UNKNOWN_ERROR = 900, SUCCESS = 1000, AUTH_ERROR = 1002, NO_SUCH_ELEMENT = 1004,
            AUTH_FAILED_TO_REFRESH_TOKEN = 1009;

    static final long HOUR = 3600000L;
    static final String DATE = "yyyy-MM-dd HH:mm:ss";

    // The app's server writes and reads its times one hour ahead of the device's clock; the app moves them back.
    static final Gson GSON = new GsonBuilder().registerTypeAdapter(Date.class, new TypeAdapter<Date>() {
        @Override
        public void write(JsonWriter out, Date d) throws IOException {
            if (d == null) out.nullValue();
            else out.value(new SimpleDateFormat(DATE).format(new Date(d.getTime() + HOUR)));
        }

        @Override
        public Date read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            try {
                return new Date(new SimpleDateFormat(DATE).parse(in.nextString()).getTime() - HOUR);
            } catch (ParseException e) {
                throw new JsonSyntaxException(e);
            }
        }
    }).create();

    // The store's confirmation of purchase tokens, a billing stand-in: it answers unpaid. Only test code marks a token
    // paid here; no route, operator action or setting fills it.
    public static final Set<String> paidTokens = ConcurrentHashMap.newKeySet();

    static Store store;

    interface Handler {
        Map<String, Object> run(Req r) throws Exception;
    }

    static class Unauthorized extends RuntimeException {
    }

    // Answers HTTP 404 (e.g. a sound that does not exist).
    static class NotFound extends RuntimeException {
    }

    record Route(String method, String[] pattern, int literals, Handler handler) {
        Map<String, String> match(String m, List<String> seg) {
            if (!m.equals(method) || seg.size() != pattern.length) return null;
            Map<String, String> p = new HashMap<>();
            for (int i = 0; i < pattern.length; i++) {
                if (pattern[i].startsWith("{")) p.put(pattern[i].substring(1, pattern[i].length() - 1), seg.get(i));
                else if (!pattern[i].equals(seg.get(i))) return null;
            }
            return p;
        }
    }

    record Req(HttpExchange x, Map<String, String> params, byte[] body) {
        String p(String name) {
            return params.get(name);
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        // A query parameter (e.g. /asound/?id=..&accessToken=..), or null.
        String q(String name) {
            String query = x.getRequestURI().getRawQuery();
            if (query != null)
                for (String kv : query.split("&"))
                    if (kv.startsWith(name + "=")) return URLDecoder.decode(kv.substring(name.length() + 1), StandardCharsets.UTF_8);
            return null;
        }

        <T> T json(Class<T> c) {
            return GSON.fromJson(text(), c);
        }

        // multipart/form-data: part name -> content bytes.
        Map<String, byte[]> parts() {
            String ct = x.getRequestHeaders().getFirst("Content-Type");
            String delimiter = "--" + ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "");
            Map<String, byte[]> m = new HashMap<>();
            for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(delimiter))) {
                int h = part.indexOf("\r\n\r\n"), n = part.indexOf("; name=\"");
                if (h < 0 || n < 0 || n > h) continue;
                String name = part.substring(n + 8, part.indexOf('"', n + 8));
                m.put(name, part.substring(h + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            }
            return m;
        }
    }

    private static final List<Route> routes = new ArrayList<>();
    private static final List<HttpServer> servers = new ArrayList<>();
    private static ExecutorService executor;

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("FalServer on https://127.0.0.1:9795 and https://127.0.0.1:9792");
    }

    // Both ports share one thread, so requests reach the store one at a time.
    // TLS with the certificate of falserver.p12 (127.0.0.1 and localhost), which the test host trusts.
    public static synchronized void start() throws Exception {
        if (executor != null) return;
        store = new Store();
        routes.clear();
        UserRoutes.add();
        HomeRoutes.add();
        OperatorRoutes.add();
        FalRoutes.add();
        CoinRoutes.add();
        PlantRoutes.add();
        AstroRoutes.add();
        CafeRoutes.add();
        ChatRoutes.add();
        MathRoutes.add();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(FalServer.class.getResourceAsStream("falserver.p12"), "falserver".toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "falserver".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        executor = Executors.newSingleThreadExecutor();
        for (int port : new int[]{9795, 9792}) {
            HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(tls));
            s.createContext("/", FalServer::handle);
            s.setExecutor(executor);
            s.start();
            servers.add(s);
        }
    }

    public static synchronized void stop() {
        for (HttpServer s : servers) s.stop(0);
        servers.clear();
        if (executor != null) executor.shutdown();
        executor = null;
    }

    // path like "api/user/login" or "api/user/getuser/{uniqueId}"; literal segments win over {params}.
    static void on(String method, String path, Handler h) {
        String[] pattern = path.split("/");
        int literals = 0;
        for (String s : pattern) if (!s.startsWith("{")) literals++;
        routes.add(new Route(method, pattern, literals, h));
    }

    static Map<String, Object> res(int resultCode) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("resultCode", resultCode);
        m.put("httpStatus", 200);
        return m;
    }

    // An answer sent as bytes of the given type instead of JSON (e.g. audio).
    static Map<String, Object> raw(String type, byte[] bytes) {
        Map<String, Object> m = new HashMap<>();
        m.put("type", type);
        m.put("raw", bytes);
        return m;
    }

    static boolean blank(String s) {
        return s == null || s.isBlank();
    }

    // The user of an access token; a bad or expired one answers HTTP 401.
    static User auth(String accessToken) {
        User u = store.user(accessToken);
        if (u == null) throw new Unauthorized();
        return u;
    }

    private static void handle(HttpExchange x) throws IOException {
        int status = 200;
        Map<String, Object> out;
        try {
            List<String> seg = new ArrayList<>();
            for (String s : x.getRequestURI().getRawPath().split("/"))
                if (!s.isEmpty()) seg.add(URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8));
            Route best = null;
            Map<String, String> params = null;
            for (Route r : routes) {
                Map<String, String> p = r.match(x.getRequestMethod(), seg);
                if (p != null && (best == null || r.literals > best.literals)) {
                    best = r;
                    params = p;
                }
            }
            if (best == null) {
                status = 404;
                out = res(NO_SUCH_ELEMENT);
            } else {
                out = best.handler.run(new Req(x, params, x.getRequestBody().readAllBytes()));
            }
        } catch (Unauthorized e) {
            status = 401;
            out = res(AUTH_ERROR);
        } catch (NotFound e) {
            status = 404;
            out = res(NO_SUCH_ELEMENT);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = res(UNKNOWN_ERROR);
        }
        byte[] b;
        if (out.get("raw") instanceof byte[] raw) {
            b = raw;
            x.getResponseHeaders().set("Content-Type", (String) out.get("type"));
        } else {
            out.put("httpStatus", status);
            b = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
            x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        x.sendResponseHeaders(status, b.length);
        try (OutputStream o = x.getResponseBody()) {
            o.write(b);
        }
    }

    // Page n (1-based) of the list, size items a page.
    static <T> List<T> page(List<T> l, String page, int size) {
        int from = Math.min(l.size(), Math.max(0, (Integer.parseInt(page) - 1) * size));
        return new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
    }
}
