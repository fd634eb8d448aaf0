// Part of the stand-in server replacement: an HTTP reply (status, type, body, headers).
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** What a handler returns. Build with {@link #json}, {@link #html} or {@link #bytes}. */
public final class Reply {
    public static final String JSON = "application/json; charset=utf-8";

    final int status;
    final String type;
    final byte[] body;
    private final List<String[]> headers = new ArrayList<>();

    private Reply(int status, String type, byte[] body) {
        this.status = status;
        this.type = type;
        this.body = body;
    }

    public static Reply json(Object value) {
        return json(200, value);
    }

    public static Reply json(int status, Object value) {
        return new Reply(status, JSON, Json.write(value).getBytes(StandardCharsets.UTF_8));
    }

    public static Reply html(String page) {
        return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply bytes(String type, byte[] body) {
        return new Reply(200, type, body);
    }

    /** A reply without a body, e.g. 304 Not Modified. */
    public static Reply empty(int status) {
        return new Reply(status, "text/plain", new byte[0]);
    }

    /** The common error body: {"success": false, "error_msg": "..."} with the given status. */
    public static Reply error(int status, String message) {
        return json(status, Json.obj("success", false, "error_msg", message));
    }

    /** An exception a handler throws to answer with {@link #error}; e.g. {@code throw Reply.fail(400, "...")}. */
    public static Fail fail(int status, String message) {
        return new Fail(error(status, message));
    }

    /** Carries a finished reply out of a handler. */
    public static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        final Reply reply;

        public Fail(Reply reply) {
            super("HTTP " + reply.status, null, false, false);
            this.reply = reply;
        }
    }

    public Reply header(String name, String value) {
        headers.add(new String[] {name, value});
        return this;
    }

    /** Sets a cookie for the whole site, not HttpOnly: the app reads its session cookie from the reply. */
    public Reply cookie(String name, String value) {
        return header("Set-Cookie", name + "=" + value + "; Path=/");
    }

    void send(HttpExchange ex) throws IOException {
        for (String[] h : headers) ex.getResponseHeaders().add(h[0], h[1]);
        ex.getResponseHeaders().set("Content-Type", type);
        boolean noBody = body.length == 0 || ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, noBody ? -1 : body.length);
        if (!noBody) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
