// Backend replacement: routes each request path to its handler, reads form and multipart bodies,
// knows the caller by the "token" form field or header, and answers {"code","msg","data"}.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

final class Router implements HttpHandler {
    static final int SUCCESS = 2000;
    static final int TOKEN_INVALID = 2001;

    enum Access { PUBLIC, OPTIONAL, USER }

    private static final class Route {
        final Access access;
        final Function<Req, JsonElement> handler;

        Route(Access access, Function<Req, JsonElement> handler) {
            this.access = access;
            this.handler = handler;
        }
    }

    private final Map<String, Route> routes = new HashMap<>();
    private final State state;
    private final Path fileDir;
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    String baseUrl = "";

    Router(State state, Path fileDir) {
        this.state = state;
        this.fileDir = fileDir;
    }

    void add(String path, Access access, Function<Req, JsonElement> handler) {
        routes.put(path, new Route(access, handler));
    }

    Path fileDir() {
        return fileDir;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            while (path.startsWith("/")) path = path.substring(1);
            if ("GET".equalsIgnoreCase(ex.getRequestMethod()) && path.startsWith("files/")) {
                serveFile(ex, path.substring("files/".length()));
                return;
            }
            if ("GET".equalsIgnoreCase(ex.getRequestMethod()) && path.equals("learn/app/product/h5")) {
                servePage(ex);
                return;
            }
            Route route = routes.get(path);
            if (route == null) {
                reply(ex, 404, result(404, "没有这个接口: " + path, null));
                return;
            }
            Req req = readRequest(ex);
            JsonObject body;
            synchronized (state) {
                req.user = state.userByToken(req.token);
                if (req.user == null) req.user = state.userByToken(req.params.get("token"));
                body = run(route, req);
            }
            reply(ex, 200, body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, result(5000, "服务器异常: " + e, null));
        } finally {
            ex.close();
        }
    }

    private JsonObject run(Route route, Req req) {
        if (req.user == null && route.access == Access.USER) {
            return result(TOKEN_INVALID, "登录已失效，请重新登录", null);
        }
        try {
            JsonElement data = route.handler.apply(req);
            return result(SUCCESS, "操作成功", data == null ? null : withUrls(data.deepCopy()));
        } catch (Refused r) {
            return result(r.code, r.getMessage(), null);
        }
    }

    private JsonObject result(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data);
        return o;
    }

    /** Stored file paths ("/files/x", also inside comma lists) go out as full URLs on this server. */
    private JsonElement withUrls(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (String k : o.keySet().toArray(new String[0])) o.add(k, withUrls(o.get(k)));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, withUrls(a.get(i)));
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().contains("/files/")) {
            String[] parts = e.getAsString().split(",", -1);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < parts.length; i++) {
                if (i > 0) sb.append(',');
                sb.append(parts[i].startsWith("/files/") ? baseUrl + parts[i].substring(1) : parts[i]);
            }
            return new JsonPrimitive(sb.toString());
        }
        return e;
    }

    private Req readRequest(HttpExchange ex) throws IOException {
        Req req = new Req(state, baseUrl);
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) parseForm(query, req.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            Multipart.parse(body, type, req, fileDir);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), req.params);
        }
        req.token = ex.getRequestHeaders().getFirst("token");
        return req;
    }

    private static void parseForm(String s, Map<String, String> out) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private void reply(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        Path p = fileDir.resolve(name).normalize();
        if (!p.startsWith(fileDir) || !Files.isRegularFile(p)) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        String type = Files.probeContentType(p);
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(200, Files.size(p));
        try (OutputStream os = ex.getResponseBody()) {
            Files.copy(p, os);
        }
    }

    /** The rich-text page (h5?id=&type=): the same text the POST form of the path answers. */
    private void servePage(HttpExchange ex) throws IOException {
        Req req = new Req(state, baseUrl);
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) parseForm(query, req.params);
        String text;
        synchronized (state) {
            try {
                text = Content.richText(req);
            } catch (Refused r) {
                text = r.getMessage();
            }
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"></head><body>"
                + withUrls(new JsonPrimitive(text)).getAsString() + "</body></html>";
        byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
