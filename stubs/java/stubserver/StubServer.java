// Stand-in for the app's own server (ApiSDE's hosts), which can't be had here: a small HTTP server on
// 127.0.0.1 that speaks the app's format ({code, msg, datas, pagination}) and does the real work on its own
// state, seeded from the JSON files in seed/ beside it. Each *Routes class registers the endpoints of one part.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class StubServer {

    public interface Route {
        Object handle(Request request) throws Exception;
    }

    /** One request: query, form and multipart fields in params, uploaded files in files, a JSON body in json. */
    public static class Request {
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public final Map<String, String> fileNames = new HashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public JSONObject json;

        Request(String path) {
            this.path = path;
        }

        public String param(String name, String def) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? def : value;
        }

        public int intParam(String name, int def) {
            try {
                return Integer.parseInt(param(name, String.valueOf(def)));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** A raw answer: bytes with their content type, such as a stored file. */
    public static class Raw {
        final int status;
        final String type;
        final byte[] body;

        public Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static StubServer instance;

    public final String baseUrl;
    private final HttpServer server;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, JSONArray> tables = new HashMap<>();
    final Map<String, byte[]> storedFiles = new HashMap<>();

    /** Starts the server once on 127.0.0.1 and points the app's hosts (system property zz.server) at it. */
    public static synchronized StubServer start() {
        if (instance == null) {
            try {
                instance = new StubServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("zz.server", instance.baseUrl);
        }
        return instance;
    }

    private StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        CommonRoutes.register(this);
        NewsRoutes.register(this);
        VipRoutes.register(this);
        QiniuRoutes.register(this);
        PublishRoutes.register(this);
        CircleRoutes.register(this);
        MessageRoutes.register(this);
        UpdateRoutes.register(this);
        UploadRoutes.register(this);
    }

    /** An endpoint of the app's API: it answers only requests that carry the app's signature. */
    public void route(String path, Route route) {
        routes.put(path, r -> signed(r) ? route.handle(r) : fail(401, "签名错误"));
    }

    /** An endpoint that takes no signature, such as file storage. */
    public void rawRoute(String path, Route route) {
        routes.put(path, route);
    }

    private static boolean signed(Request r) throws Exception {
        String time = r.params.get("zz_timestamp");
        java.security.MessageDigest md5 = java.security.MessageDigest.getInstance("MD5");
        String expected = time == null ? "" : String.format("%032x", new java.math.BigInteger(1, md5.digest(("YOUR_API_SECRET" + time).getBytes(StandardCharsets.UTF_8))));
        return time != null && expected.equals(r.params.get("zz_secret"));
    }

    // ---- state ----

    /** A table of the server's state, loaded from seed/<name>.json when first used. */
    public synchronized JSONArray table(String name) {
        JSONArray table = tables.get(name);
        if (table == null) {
            try (InputStream in = StubServer.class.getResourceAsStream("seed/" + name + ".json")) {
                table = in == null ? new JSONArray() : new JSONArray(new String(readAll(in), StandardCharsets.UTF_8));
            } catch (Exception e) {
                throw new IllegalStateException("seed " + name, e);
            }
            tables.put(name, table);
        }
        return table;
    }

    public JSONObject find(String table, String key, Object value) {
        JSONArray rows = table(table);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            if (row != null && String.valueOf(value).equals(row.optString(key))) {
                return row;
            }
        }
        return null;
    }

    public JSONObject remove(String table, String key, Object value) {
        JSONArray rows = table(table);
        for (int i = 0; i < rows.length(); i++) {
            if (String.valueOf(value).equals(rows.optJSONObject(i).optString(key))) {
                return (JSONObject) rows.remove(i);
            }
        }
        return null;
    }

    public JSONObject insert(String table, JSONObject row) throws Exception {
        JSONArray rows = table(table);
        int id = 0;
        for (int i = 0; i < rows.length(); i++) {
            id = Math.max(id, rows.getJSONObject(i).optInt("id"));
        }
        if (!row.has("id")) {
            row.put("id", id + 1);
        }
        rows.put(row);
        return row;
    }

    /** The signed-in user named by the request's uid, or null. */
    public JSONObject user(Request request) {
        String uid = request.params.get("uid");
        return uid == null || uid.isEmpty() ? null : find("users", "uid", uid);
    }

    /** Keeps an uploaded file and gives the URL that serves it. */
    public String store(String name, byte[] data) {
        synchronized (storedFiles) {
            String key = storedFiles.size() + 1 + "-" + name.replaceAll("[^A-Za-z0-9._-]", "_");
            storedFiles.put(key, data);
            return baseUrl + "/files/" + key;
        }
    }

    // ---- answers ----

    public static JSONObject ok(Object datas) throws Exception {
        return new JSONObject().put("code", 200).put("msg", "success").put("datas", datas == null ? JSONObject.NULL : datas);
    }

    public static JSONObject fail(int code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    /** The answer to a request made by a user who isn't signed in. */
    public static JSONObject needLogin() throws Exception {
        return new JSONObject().put("code", 0).put("errCode", 999).put("msg", "请先登录");
    }

    /** One page of rows (params page and page_size, from 1 and 10), with its pagination. */
    public static JSONObject page(JSONArray rows, Request request) throws Exception {
        int page = Math.max(1, request.intParam("page", 1));
        int size = Math.max(1, request.intParam("page_size", 10));
        JSONArray slice = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(rows.length(), page * size); i++) {
            slice.put(rows.get(i));
        }
        int last = Math.max(1, (rows.length() + size - 1) / size);
        return ok(slice).put("pagination", new JSONObject().put("current_page", page).put("last_page", last).put("total", rows.length()));
    }

    // ---- HTTP ----

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            Request request = parse(exchange);
            Route route = routes.get(request.path);
            Object answer;
            if (request.path.startsWith("/files/")) {
                byte[] file;
                synchronized (storedFiles) {
                    file = storedFiles.get(request.path.substring("/files/".length()));
                }
                answer = file == null ? new Raw(404, "text/plain", new byte[0]) : new Raw(200, "application/octet-stream", file);
            } else if (route == null) {
                answer = new Raw(404, "application/json", fail(404, "no such endpoint: " + request.path).toString().getBytes(StandardCharsets.UTF_8));
            } else {
                synchronized (this) {
                    answer = route.handle(request);
                }
            }
            if (answer instanceof Raw) {
                status = ((Raw) answer).status;
                type = ((Raw) answer).type;
                body = ((Raw) answer).body;
            } else {
                body = String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Request parse(HttpExchange exchange) throws Exception {
        Request request = new Request(exchange.getRequestURI().getPath().replaceAll("//+", "/"));
        exchange.getRequestHeaders().forEach((k, v) -> request.headers.put(k.toLowerCase(), v.get(0)));
        putForm(request.params, exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = request.headers.getOrDefault("content-type", "");
        if (contentType.startsWith("multipart/form-data")) {
            Multipart.parse(body, contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", ""), request);
        } else if (contentType.contains("json") && body.length > 0) {
            request.json = new JSONObject(new String(body, StandardCharsets.UTF_8));
        } else if (body.length > 0 && contentType.contains("x-www-form-urlencoded")) {
            putForm(request.params, new String(body, StandardCharsets.UTF_8));
        } else if (body.length > 0) {
            request.files.put("body", body);
        }
        return request;
    }

    private static void putForm(Map<String, String> params, String form) throws Exception {
        if (form == null) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
