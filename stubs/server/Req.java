// Part of the stand-in server replacement: one request as handlers see it (params, cookies, user).
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Parameters are the query string merged with an x-www-form-urlencoded or multipart body (body
 * wins; within each, the first occurrence wins), all UTF-8. Unknown parameters, such as the stat
 * string the app appends (app, platform, device_id, vendor...), are simply there and can be
 * ignored.
 */
public final class Req {
    /** One uploaded file of a multipart body. */
    public record Part(String name, String filename, String type, byte[] data) {}

    public final Store store;
    private final HttpExchange ex;
    private final Map<String, String> vars;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, Part> files = new LinkedHashMap<>();
    private final byte[] body;

    Req(HttpExchange ex, Store store, Map<String, String> vars) throws IOException {
        this.ex = ex;
        this.store = store;
        this.vars = vars;
        this.body = ex.getRequestBody().readAllBytes();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        String type = header("Content-Type").toLowerCase();
        Map<String, String> fromBody = new LinkedHashMap<>();
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, UTF_8), fromBody);
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(header("Content-Type"), fromBody);
        }
        params.putAll(fromBody);
    }

    public String method() {
        return ex.getRequestMethod();
    }

    public String path() {
        return ex.getRequestURI().getPath();
    }

    /** A parameter, or null when absent. */
    public String param(String name) {
        return params.get(name);
    }

    public String param(String name, String def) {
        String v = params.get(name);
        return v == null ? def : v;
    }

    /** A parameter that must be present and non-blank, else a 400 error reply. */
    public String need(String name) {
        String v = params.get(name);
        if (v == null || v.isBlank()) throw Reply.fail(400, "缺少参数 " + name);
        return v;
    }

    /** An integer parameter; absent gives def, non-numeric gives a 400 error reply. */
    public int intParam(String name, int def) {
        String v = params.get(name);
        if (v == null || v.isBlank()) return def;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw Reply.fail(400, "参数 " + name + " 应为数字");
        }
    }

    public Map<String, String> params() {
        return params;
    }

    /** A {name} or {name*} part of the route pattern. */
    public String var(String name) {
        return vars.get(name);
    }

    /** An uploaded file of a multipart body, or null. */
    public Part file(String name) {
        return files.get(name);
    }

    public byte[] body() {
        return body;
    }

    /** The body parsed as a JSON object, or a 400 error reply. */
    public Json.Obj jsonBody() {
        try {
            return Json.parseObj(new String(body, UTF_8));
        } catch (IllegalArgumentException e) {
            throw Reply.fail(400, "请求内容不是有效的JSON：" + e.getMessage());
        }
    }

    public String header(String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null ? "" : v;
    }

    public String cookie(String name) {
        for (String line : ex.getRequestHeaders().getOrDefault("Cookie", java.util.List.of())) {
            for (String pair : line.split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).trim().equals(name)) return pair.substring(eq + 1).trim();
            }
        }
        return null;
    }

    /** The user of this request's session cookie, or null when not logged in. */
    public Json.Obj user() {
        return store.sessionUser(cookie(Store.SESSION_COOKIE));
    }

    /** The logged-in user, or a 403 error reply. */
    public Json.Obj needUser() {
        Json.Obj u = user();
        if (u == null) throw Reply.fail(403, "请先登录");
        return u;
    }

    /** "http://host:port" as the client addressed this server. */
    public String base() {
        String host = header("Host");
        if (host.isEmpty()) host = "127.0.0.1:" + ex.getLocalAddress().getPort();
        return "http://" + host;
    }

    /** Makes a stored site path ("/media/a.png") absolute; empty and absolute URLs are kept. */
    public String url(String path) {
        if (path == null || path.isEmpty() || path.contains("://")) return path == null ? "" : path;
        return base() + (path.startsWith("/") ? "" : "/") + path;
    }

    // ---- body parsing ----

    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            into.putIfAbsent(k, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, UTF_8);
        } catch (IllegalArgumentException e) {
            return s; // e.g. an unencoded '%' in the vendor name
        }
    }

    private void parseMultipart(String contentType, Map<String, String> into) {
        int at = contentType.indexOf("boundary=");
        if (at < 0) throw Reply.fail(400, "上传内容缺少 boundary");
        String boundary = contentType.substring(at + 9).split(";")[0].trim().replace("\"", "");
        String all = new String(body, ISO_8859_1); // one char per byte, so data survives the round trip
        for (String chunk : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = chunk.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = new String(chunk.substring(0, split).getBytes(ISO_8859_1), UTF_8);
            String data = chunk.substring(split + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            String name = attribute(head, "name"), filename = attribute(head, "filename");
            if (name == null) continue;
            if (filename == null) {
                into.putIfAbsent(name, new String(data.getBytes(ISO_8859_1), UTF_8));
            } else {
                String type = "application/octet-stream";
                for (String line : head.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) type = line.substring(13).trim();
                }
                files.putIfAbsent(name, new Part(name, filename, type, data.getBytes(ISO_8859_1)));
            }
        }
    }

    private static String attribute(String head, String key) {
        var m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }
}
