// Part of the stand-in server replacement: the in-memory state, seeded from /server/seed.json.
package server;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * All state lives here. The seed file is one JSON object: "config" holds single settings, every
 * other key is a table (a JSON array of objects, "rows"). Tables are live and mutable; a table not
 * in the seed starts empty. Handlers run one at a time (ApiServer locks the store), so no further
 * locking is needed.
 */
public final class Store {
    public static final String SEED = "/server/seed.json";
    public static final String SESSION_COOKIE = "sessionid";

    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> sessions = new HashMap<>(); // session id -> username
    private Json.Obj data;

    public Store() {
        reset();
    }

    /** Drops every change and session and reloads the seed (for tests that need a clean state). */
    public synchronized void reset() {
        try (InputStream in = Store.class.getResourceAsStream(SEED)) {
            if (in == null) throw new IllegalStateException(SEED + " is not on the classpath");
            data = Json.parseObj(new String(in.readAllBytes(), UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        sessions.clear();
    }

    /** The "config" object of the seed (never null). */
    public Json.Obj config() {
        Json.Obj c = data.obj("config");
        if (c == null) data.put("config", c = new Json.Obj());
        return c;
    }

    /** A table's live rows; created empty if the seed has none. */
    @SuppressWarnings("unchecked")
    public synchronized List<Json.Obj> table(String name) {
        return (List<Json.Obj>) data.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The first row whose field equals value (compared as text), or null. */
    public synchronized Json.Obj find(String table, String field, Object value) {
        for (Json.Obj row : table(table)) {
            if (row.containsKey(field) && row.str(field).equals(String.valueOf(value))) return row;
        }
        return null;
    }

    /** All rows whose field equals value (compared as text). */
    // Tests read the store while a request is being served: reads take the store's lock too.
    public synchronized List<Json.Obj> where(String table, String field, Object value) {
        return table(table).stream().filter(r -> r.containsKey(field) && r.str(field).equals(String.valueOf(value))).toList();
    }

    /** Adds a row, giving it the next numeric "id" if it has none, and returns it. */
    public synchronized Json.Obj insert(String table, Json.Obj row) {
        if (!row.containsKey("id")) {
            row.put("id", table(table).stream().mapToLong(r -> r.lng("id", 0)).max().orElse(0) + 1);
        }
        table(table).add(row);
        return row;
    }

    // ---- users and sessions ----

    /** A user by username or bound phone number, or null. */
    public Json.Obj user(String login) {
        if (login == null || login.isEmpty()) return null;
        Json.Obj u = find("users", "username", login);
        return u != null ? u : find("users", "phone", login);
    }

    /** Opens a session for the user and returns its id (the cookie value). */
    public synchronized String openSession(Json.Obj user) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        String id = HexFormat.of().formatHex(b);
        sessions.put(id, user.str("username"));
        return id;
    }

    /** The user of a session id, or null for a missing or unknown session. */
    public synchronized Json.Obj sessionUser(String sessionId) {
        String name = sessionId == null ? null : sessions.get(sessionId);
        return name == null ? null : find("users", "username", name);
    }

    public synchronized void closeSession(String sessionId) {
        sessions.remove(Objects.requireNonNullElse(sessionId, ""));
    }
}
