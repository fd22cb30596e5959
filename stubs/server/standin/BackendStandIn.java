/*
 * Stand-in for the app's backend (the PHP "Api1" server behind www.shop.example, www.mall.example,
 * www.appserver.example and the other placeholder hosts; shared/survey/backend.md is its contract).
 * A small HTTP server on com.sun.net.httpserver that does the backend's work from its own state
 * (Store, seeded from stubs/server/standin/data.json). It routes on the path only, case-insensitively,
 * whatever the host, and answers in the app's envelope {"status":1,"msg":"...","result":...}.
 *
 * Run: java -cp <test-classes>:<gson jar> standin.BackendStandIn [keystore [password [tlsPort [plainPort [data.json]]]]]
 * defaults: target/net/standin.p12 changeit 443 80 stubs/server/standin/data.json, bound to 127.0.0.1
 * (or the address in -Dstandin.ip).
 * A port of 0 leaves that listener off.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public class BackendStandIn {

    /** One endpoint: reads the request, works on the store, answers. */
    interface Route {
        Reply handle(Req r);
    }

    /** Thrown by a handler to answer status 0 with a message. */
    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Fail(String msg) {
            super(msg);
        }
    }

    static final String TOKEN_FAIL = "登录异常，请重新登录";

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    // 1x1 grey PNG: the placeholder for every image the app loads
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGM4cOAAAASEAkHhja8nAAAAAElFTkSuQmCC");

    final Store store;
    final Map<String, Route> routes = new HashMap<>();

    BackendStandIn(Store store) {
        this.store = store;
        UserRoutes.register(this);
        ShopRoutes.register(this);
        OrderRoutes.register(this);
        WalletRoutes.register(this);
        CentreRoutes.register(this);
        AmapRoutes.register(this);
    }

    /** Registers a handler under one or more paths (as normalised by {@link #key}). */
    void on(Route route, String... paths) {
        for (String p : paths) routes.put(key(p), route);
    }

    /**
     * The routing key of a path: lower case, no doubled or trailing '/', no leading /index.php, no
     * .html suffix ("//Api1/User/jchat", "/index.php/Api1/user/personal_center/" and
     * "/Api1/Goods/goods_info_by_spec.html" become "/api1/user/jchat" etc.).
     */
    static String key(String path) {
        String p = path.toLowerCase(Locale.ROOT).replaceAll("/+", "/");
        if (p.startsWith("/index.php")) p = p.substring("/index.php".length());
        if (p.endsWith(".html")) p = p.substring(0, p.length() - 5);
        while (p.endsWith("/") && p.length() > 1) p = p.substring(0, p.length() - 1);
        if (!p.startsWith("/")) p = "/" + p;
        return p;
    }

    /** A JSON object from key, value, key, value, ... in that order. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return m;
    }

    public static void main(String[] args) throws Exception {
        String keystore = args.length > 0 ? args[0] : "target/net/standin.p12";
        String password = args.length > 1 ? args[1] : "changeit";
        int tlsPort = args.length > 2 ? Integer.parseInt(args[2]) : 443;
        int plainPort = args.length > 3 ? Integer.parseInt(args[3]) : 80;
        String data = args.length > 4 ? args[4] : "stubs/server/standin/data.json";

        BackendStandIn app = new BackendStandIn(Store.load(data));
        InetAddress local = InetAddress.getByName(System.getProperty("standin.ip", "127.0.0.1"));
        if (plainPort > 0) {
            HttpServer http = HttpServer.create(new InetSocketAddress(local, plainPort), 50);
            http.createContext("/", app::serve);
            http.setExecutor(Executors.newFixedThreadPool(8));
            http.start();
        }
        if (tlsPort > 0) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keystore)) {
                ks.load(in, password.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, password.toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(local, tlsPort), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", app::serve);
            https.setExecutor(Executors.newFixedThreadPool(8));
            https.start();
        }
        System.out.println("stand-in: listening on " + local.getHostAddress() + " tls " + tlsPort + ", plain " + plainPort);
    }

    void serve(HttpExchange ex) throws IOException {
        try {
            // from the request target as sent: java.net.URI reads "//Api1/User/jchat" as host Api1
            String target = ex.getRequestURI().toString().replaceFirst("^[a-zA-Z][a-zA-Z0-9+.-]*://[^/]*", "");
            int q = target.indexOf('?');
            String path = q < 0 ? target : target.substring(0, q);
            String query = q < 0 ? null : target.substring(q + 1);
            String k = key(path);
            Route route = routes.get(k);
            byte[] upload;
            synchronized (store) {
                upload = store.uploads.get(k);
            }
            if (upload != null) {
                send(ex, 200, k.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png", upload);
                return;
            }
            if (route == null && (k.matches(".*\\.(png|jpe?g|gif|webp|bmp)$") || k.startsWith("/public/") || k.startsWith("/application/"))) {
                send(ex, 200, "image/png", PNG);
                return;
            }
            if (route == null && (k.startsWith("/appview1") || k.equals("/"))) {
                send(ex, 200, "text/html; charset=utf-8", Pages.page(k, path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (route == null) {
                System.out.println("stand-in: no route for " + ex.getRequestMethod() + " " + path);
                send(ex, 404, "application/json; charset=utf-8", json(new Reply(0, "接口不存在", "")));
                return;
            }
            Req r = new Req(store, path, query, ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody()));
            Reply reply;
            synchronized (store) {
                try {
                    reply = route.handle(r);
                } catch (Fail f) {
                    reply = Reply.fail(f.getMessage());
                }
            }
            System.out.println("stand-in: " + path + " " + r.fields + " -> " + (reply.raw != null ? "(raw " + reply.raw.length() + ")" : reply.status + " " + reply.msg));
            if (reply.raw != null) {
                send(ex, 200, "text/plain; charset=utf-8", reply.raw.getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", json(reply));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", json(new Reply(0, "服务器错误", "")));
        } finally {
            ex.close();
        }
    }

    static byte[] json(Reply reply) {
        Map<String, Object> env = new LinkedHashMap<>();
        env.put("status", reply.status);
        env.put("msg", reply.msg);
        env.put("result", reply.result);
        return GSON.toJson(env).getBytes(StandardCharsets.UTF_8);
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** An answer: the envelope's status, msg and result, or a raw body. */
    static class Reply {
        final int status;
        final String msg;
        final Object result;
        String raw;

        Reply(int status, String msg, Object result) {
            this.status = status;
            this.msg = msg;
            this.result = result == null ? "" : result;
        }

        static Reply ok(String msg, Object result) {
            return new Reply(1, msg, result);
        }

        static Reply ok(Object result) {
            return new Reply(1, "请求成功", result);
        }

        static Reply fail(String msg) {
            return new Reply(0, msg, "");
        }

        static Reply raw(String body) {
            Reply r = new Reply(1, "", "");
            r.raw = body;
            return r;
        }
    }

    /**
     * A request: the parameters from the form field {@code data} (JSON), else the plain form or
     * multipart fields, else the query string; uploaded files by field name.
     */
    static class Req {
        final Store store;
        final String path;
        final Map<String, String> fields = new LinkedHashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        Req(Store store, String path, String query, String type, byte[] body) {
            this.store = store;
            this.path = path;
            Map<String, String> form = new LinkedHashMap<>();
            if (query != null) parseForm(query, form);
            if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
                Multipart.parse(type, body, form, files);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), form);
            }
            String data = form.get("data");
            if (data != null && data.trim().startsWith("{")) {
                JsonObject o = JsonParser.parseString(data).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                    JsonElement v = e.getValue();
                    fields.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            } else {
                fields.putAll(form);
            }
        }

        static void parseForm(String s, Map<String, String> into) {
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        /** A parameter, "" when absent. */
        String get(String name) {
            String v = fields.get(name);
            return v == null ? "" : v.trim();
        }

        /** A parameter that must be there. */
        String need(String name, String msg) {
            String v = get(name);
            if (v.isEmpty()) throw new Fail(msg);
            return v;
        }

        int page() {
            try {
                return Math.max(1, Integer.parseInt(get("page")));
            } catch (NumberFormatException e) {
                return 1;
            }
        }

        /** The user of the app_token, or null. */
        Store.User userOrNull() {
            return store.userByToken(get("app_token"));
        }

        /** The user of the app_token; without one the app's "login again" failure. */
        Store.User user() {
            Store.User u = userOrNull();
            if (u == null) throw new Fail(TOKEN_FAIL);
            return u;
        }

        /** The user of the app_token, or where a call sends none, of user_id/uid. */
        Store.User userOrId() {
            Store.User u = userOrNull();
            if (u != null || !get("app_token").isEmpty()) return user();
            String id = get("user_id").isEmpty() ? get("uid") : get("user_id");
            u = store.users.get(id);
            if (u == null) throw new Fail(TOKEN_FAIL);
            return u;
        }
    }
}
