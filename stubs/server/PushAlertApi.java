// Part of the stand-in server replacement: what the app's background services poll for (doctor
// replies, news and tip alerts, the plans behind local tip reminders, the legacy push host) and
// the push receipts the app reports.
package server;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

/**
 * Everything is computed from the stored problems, news, programmes and push switches:
 * <ul>
 * <li>GET /api/alert/android_push/problem_reply/?username&last_time (ProblemReplyPollRequest):
 * {"time", "replies": [{problem_id, content_id}]}, the doctor's messages on the user's problems
 * written after last_time; "time" is the server clock in ms, the cursor of the next poll. An empty
 * last_time only starts the cursor. The device's doctor_push switch off gives no replies.</li>
 * <li>GET /api/alert/android_push/?last_time&succ (AndroidPushAlertRequest): one AlertPush
 * {"type", "data"} this device has not had yet, in this order: the due tip of a subscribed
 * programme (type tip, data a HealthProgram carrying it; switch short_news_push), the newest news
 * item (news, a NewsItem; switch news_push), a campaign of "push_activities" (activity_push).
 * What was sent is kept in "alert_pushes". Nothing new gives {}.</li>
 * <li>GET /api/v4/health_program/local_push/ (HealthPlanPushManager): {"health_program_list":
 * [ProgramPlan {id, type, title, subscribe_date, message_list: [{id, offset_day,
 * push_message}]}]}, the device's subscribed programmes for the app's own tip alarms.</li>
 * <li>POST /api/v4/push_stat (PushLogManager) with type and source: kept in "push_stats",
 * answers {"success": true}.</li>
 * <li>GET /push/?userId (PushFetcher, the legacy long-poll host the push_host setting names): the
 * newest doctor reply to the user's problems, ModularCipher-encrypted, with its time as
 * Last-Modified; 304 when it is not newer than If-Modified-Since or there is none. It answers at
 * once: handlers run under the store's lock, so it cannot hold the request open.</li>
 * <li>GET /webapp/activity/{id}/: the campaign page an activity_push opens.</li>
 * </ul>
 * Switches are the device's row of "push_settings" (PushApi), else config "push_defaults".
 */
final class PushAlertApi implements Api {
    private static final DateTimeFormatter HTTP_DATE = DateTimeFormatter.RFC_1123_DATE_TIME;

    @Override
    public void routes(ApiServer.Routes r) {
        r.get("/api/alert/android_push/problem_reply/", this::replies);
        r.get("/api/alert/android_push/", this::alert);
        r.get("/api/v4/health_program/local_push/", this::localPush);
        r.post("/api/v4/push_stat", this::stat);
        r.get("/push/", this::legacy);
        r.get("/webapp/activity/{id}/", this::activityPage);
    }

    private static boolean switchOn(Req q, String key) {
        Json.Obj s = q.store.find("push_settings", "device_id", NewsApi.device(q));
        if (s != null) return s.bool(key);
        Json.Obj d = q.store.config().obj("push_defaults");
        return d == null || d.bool(key);
    }

    /** The doctor's messages on the user's problems, oldest first. */
    private static List<Json.Obj> doctorReplies(Store store, String username) {
        List<Json.Obj> out = new ArrayList<>();
        for (Json.Obj p : store.where("problems", "username", username)) {
            for (Json.Obj c : store.where("problem_contents", "problem_id", p.str("id"))) {
                if (c.str("type").equals("d")) out.add(c);
            }
        }
        out.sort(Comparator.comparingLong((Json.Obj c) -> c.lng("created_time_ms", 0)).thenComparingLong(c -> c.lng("id", 0)));
        return out;
    }

    private Reply replies(Req q) {
        String username = q.need("username");
        long now = System.currentTimeMillis();
        long since;
        try {
            since = Long.parseLong(q.param("last_time", "").trim());
        } catch (NumberFormatException e) {
            since = -1;
        }
        List<Object> replies = new ArrayList<>();
        if (since >= 0 && switchOn(q, "doctor_push")) {
            for (Json.Obj c : doctorReplies(q.store, username)) {
                long t = c.lng("created_time_ms", 0);
                if (t > since && t <= now) {
                    replies.add(Json.obj("problem_id", Integer.parseInt(c.str("problem_id")), "content_id", c.integer("id")));
                }
            }
        }
        return Reply.json(Json.obj("time", String.valueOf(now), "replies", replies));
    }

    /** Records that the device got this alert; false if it had it already. */
    private static boolean firstTime(Req q, String type, String ref) {
        String device = NewsApi.device(q);
        for (Json.Obj a : q.store.where("alert_pushes", "device_id", device)) {
            if (a.str("type").equals(type) && a.str("ref").equals(ref)) return false;
        }
        q.store.insert("alert_pushes", Json.obj("device_id", device, "type", type, "ref", ref));
        return true;
    }

    private Reply alert(Req q) {
        String device = NewsApi.device(q);
        if (switchOn(q, "short_news_push")) {
            for (Json.Obj p : q.store.table("health_programs")) {
                Json.Obj s = ProgramApi.subscription(q.store, p, device);
                if (!ProgramApi.subscribed(s)) continue;
                Json.Obj tip = ProgramApi.currentTip(p, s);
                if (tip != null && firstTime(q, "tip", tip.str("id"))) {
                    return Reply.json(Json.obj("type", "tip", "data", ProgramApi.programJson(q, p, s)));
                }
            }
        }
        if (switchOn(q, "news_push")) {
            Json.Obj newest = q.store.table("news").stream()
                    .max(Comparator.comparing((Json.Obj n) -> n.str("date")).thenComparingLong(n -> n.lng("id", 0)))
                    .orElse(null);
            if (newest != null && firstTime(q, "news", newest.str("id"))) {
                return Reply.json(Json.obj("type", "news", "data", NewsApi.item(q, newest)));
            }
        }
        for (Json.Obj a : q.store.table("push_activities")) {
            if (firstTime(q, "activity_push", a.str("id"))) {
                return Reply.json(Json.obj("type", "activity_push", "data", Json.obj("id", a.integer("id"),
                        "title", a.str("title"), "url", q.url(a.str("url")), "image", q.url(a.str("image")))));
            }
        }
        return Reply.json(new Json.Obj());
    }

    private Reply localPush(Req q) {
        String device = NewsApi.device(q);
        List<Object> plans = new ArrayList<>();
        for (Json.Obj p : q.store.table("health_programs")) {
            Json.Obj s = ProgramApi.subscription(q.store, p, device);
            if (!ProgramApi.subscribed(s)) continue;
            List<Object> messages = new ArrayList<>();
            for (Object o : p.list("tips")) {
                Json.Obj t = (Json.Obj) o;
                messages.add(Json.obj("id", t.integer("id"), "offset_day", t.integer("offset_day"),
                        "push_message", t.str("msg", t.str("title"))));
            }
            plans.add(Json.obj("id", p.integer("id"), "type", p.str("type"), "title", p.str("title"),
                    "subscribe_date", s.str("date"), "message_list", messages));
        }
        return Reply.json(Json.obj("health_program_list", plans));
    }

    private Reply stat(Req q) {
        q.store.insert("push_stats", Json.obj("type", q.need("type"), "source", q.param("source", ""),
                "device_id", NewsApi.device(q), "time_ms", System.currentTimeMillis()));
        return Reply.json(Json.obj("success", true));
    }

    private Reply legacy(Req q) {
        List<Json.Obj> replies = doctorReplies(q.store, q.need("userId"));
        if (replies.isEmpty()) return Reply.empty(304);
        Json.Obj c = replies.get(replies.size() - 1);
        long seconds = c.lng("created_time_ms", 0) / 1000;
        String since = q.header("If-Modified-Since");
        if (!since.isEmpty()) {
            try {
                if (seconds <= ZonedDateTime.parse(since, HTTP_DATE).toEpochSecond()) return Reply.empty(304);
            } catch (DateTimeParseException e) {
                // an unreadable date asks for everything
            }
        }
        String payload = Json.write(Json.obj("push_type", 1, "problem_id", Integer.parseInt(c.str("problem_id")),
                "content_id", c.integer("id"), "push_msg", "医生回复了您的问题"));
        return Reply.bytes("text/plain; charset=utf-8", encrypt(payload).getBytes(StandardCharsets.US_ASCII))
                .header("Last-Modified", HTTP_DATE.format(ZonedDateTime.ofInstant(Instant.ofEpochSecond(seconds), ZoneOffset.UTC)));
    }

    private Reply activityPage(Req q) {
        Json.Obj a = q.store.find("push_activities", "id", q.var("id"));
        if (a == null) throw Reply.fail(404, "活动不存在");
        String title = esc(a.str("title"));
        return Reply.html("<!DOCTYPE html><html><head><meta charset='utf-8'>"
                + "<meta name='viewport' content='width=device-width, initial-scale=1'><title>" + title
                + "</title></head><body><h2>" + title + "</h2><p>" + esc(a.str("desc")) + "</p></body></html>");
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- the app's ModularCipher, encrypting side ----

    /**
     * The key of the app's Common.Utility.ModularCipher (modulus, public exponent). That file holds
     * placeholders (0, 0), and these mirror them; both sides must hold the same key for a payload
     * to read back.
     */
    private static final int[] PUB_KEY = {0, 0};

    /** ModularCipher.encrypt: Base64, each pair of Base64 digits as a number raised mod the key, Base64 again. */
    static String encrypt(String s) {
        byte[] encoded = Base64.getEncoder().encode(s.getBytes(StandardCharsets.UTF_8));
        byte[] mapped = new byte[2 * (encoded.length / 2)];
        for (int i = 0; i < encoded.length / 2; i++) {
            int j = b64ToInt(encoded[i * 2]) * 100 + b64ToInt(encoded[1 + i * 2]);
            int k = modPow(j, PUB_KEY[1], PUB_KEY[0]);
            mapped[i * 2] = (byte) (k / 256);
            mapped[1 + i * 2] = (byte) (k % 256);
        }
        return Base64.getEncoder().encodeToString(mapped);
    }

    private static int modPow(int base, int exp, int mod) {
        int[] bits = new int[32];
        int n = 0;
        for (int rest = exp; rest > 0; rest /= 2) bits[n++] = rest % 2;
        int result = 1;
        for (int step = 0; step < n; step++) {
            result = result * result % mod;
            if (bits[n - 1 - step] == 1) result = result * base % mod;
        }
        return result;
    }

    private static int b64ToInt(byte v) {
        if (v >= 'A' && v <= 'Z') return v - 'A';
        if (v >= 'a' && v <= 'z') return v - 'a' + 26;
        if (v >= '0' && v <= '9') return v - '0' + 52;
        if (v == '+') return 62;
        if (v == '/') return 63;
        return 64;
    }
}
