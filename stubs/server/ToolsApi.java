// Part of the stand-in server replacement: health tools, coin tasks finished on the device, step
// statistics, the message flow and the assistant's messages.
package server;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * <ul>
 * <li>GET /api/health_tools/list: [HealthToolItem] (Common.Modules.HealthTools.model): the seed's
 * "health_tools" (the step counter; msg counts the devices that sent step statistics on top of
 * base_users), then one item of type health_program per programme with {id, is_subscribe, type,
 * tip} for the requesting device.</li>
 * <li>GET /api/gold/task/local/finish?name (passometer, with background_support; steps_award):
 * {"gold_task": CoinTask}. The task is the seed's "gold_tasks" row of that name. Each finish of a
 * logged-in user is stored in "gold_task_finishes" (with background_support); the first one (per
 * "once": ever, per "day": of the day) gets the task's gold_coin added to gold_num, later ones
 * answer gold_coin 0, and so does a finish with nobody logged in to credit. An unknown name gives
 * 404.</li>
 * <li>POST /api/v4/pedometer/stat (stat = {"y-m-d": {"HH:mm,HH:mm": steps}}): each day is stored
 * in "pedometer_stats" per device (a day sent again replaces the earlier one); a stat that is not
 * such JSON gives 400.</li>
 * <li>GET /api/message/list: [PushMessage] (Common.medical.PushMessage): the assistant's newest
 * message (GARSAVIO_ZHUSHOU), the logged-in user's problems (PROBLEM_HISTORY, new while one is
 * answered and not yet assessed), each programme the device subscribes to with its due tip
 * (HEALTH_PROGRAM, new; the time is the tip's day after subscribing) and the seed's
 * "message_recommends" programmes it does not subscribe to (not new).</li>
 * <li>GET /api/assistant/list: [AssistMessage] (Common.Modules.CYAssist.history) of the seed's
 * "assistant_messages", oldest first; md5 is the digest of the message's id, type and time.</li>
 * </ul>
 */
final class ToolsApi implements Api {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Override
    public void routes(ApiServer.Routes r) {
        r.get("/api/health_tools/list", this::tools);
        r.get("/api/gold/task/local/finish", this::finishTask);
        r.post("/api/v4/pedometer/stat", this::pedometerStat);
        r.get("/api/message/list", this::messages);
        r.get("/api/assistant/list", this::assistant);
    }

    // ---- health tools ----

    private Reply tools(Req q) {
        String device = NewsApi.device(q);
        List<Object> out = new ArrayList<>();
        for (Json.Obj t : q.store.table("health_tools")) {
            long users = t.lng("base_users", 0) + q.store.table("pedometer_stats").stream()
                    .map(s -> s.str("device_id")).distinct().count();
            out.add(Json.obj("id", t.str("id"), "type", t.str("type"), "name", t.str("name"), "desc", t.str("desc"),
                    "msg", users + "人正在使用", "image", q.url(t.str("image"))));
        }
        for (Json.Obj p : q.store.table("health_programs")) {
            Json.Obj s = subscription(q.store, p, device);
            out.add(Json.obj("id", "health_program_" + p.str("id"), "type", "health_program", "name", p.str("title"),
                    "desc", p.str("desc"), "msg", subscribers(q.store, p) + "人已订阅", "image", q.url(p.str("image")),
                    "health_program", content(q, p, s)));
        }
        return Reply.json(out);
    }

    // ---- coin tasks ----

    private Reply finishTask(Req q) {
        String name = q.need("name");
        Json.Obj task = q.store.find("gold_tasks", "name", name);
        if (task == null) throw Reply.fail(404, "任务不存在");
        Json.Obj u = q.user();
        int coins = 0;
        if (u != null) {
            String today = LocalDate.now().toString();
            boolean taken = q.store.where("gold_task_finishes", "username", u.str("username")).stream()
                    .anyMatch(f -> f.str("name").equals(name) && f.integer("gold_coin") > 0
                            && (!task.str("per").equals("day") || f.str("date").equals(today)));
            coins = taken ? 0 : task.integer("gold_coin");
            q.store.insert("gold_task_finishes", Json.obj("username", u.str("username"), "name", name, "date", today,
                    "device_id", NewsApi.device(q), "background_support", q.param("background_support", ""), "gold_coin", coins));
            u.put("gold_num", u.integer("gold_num") + coins);
        }
        return Reply.json(Json.obj("gold_task", Json.obj("id", task.str("name"), "name", task.str("title"),
                "gold_coin", coins, "is_finished", true, "task_attribute", task.str("name"))));
    }

    // ---- step statistics ----

    private Reply pedometerStat(Req q) {
        Object parsed;
        try {
            parsed = Json.parse(q.need("stat"));
        } catch (IllegalArgumentException e) {
            throw Reply.fail(400, "stat 不是有效的JSON");
        }
        if (!(parsed instanceof Json.Obj days)) throw Reply.fail(400, "stat 应为JSON对象");
        String device = NewsApi.device(q);
        for (String day : days.keySet()) {
            Json.Obj intervals = days.obj(day);
            if (intervals == null) throw Reply.fail(400, "缺少 intervals：" + day);
            q.store.table("pedometer_stats").removeIf(s -> s.str("device_id").equals(device) && s.str("date").equals(day));
            q.store.insert("pedometer_stats", Json.obj("device_id", device, "date", day, "intervals", intervals));
        }
        return Reply.json(Json.obj("success", true));
    }

    // ---- message flow ----

    private Reply messages(Req q) {
        String device = NewsApi.device(q);
        List<Object> out = new ArrayList<>();
        List<Json.Obj> assist = q.store.table("assistant_messages");
        if (!assist.isEmpty()) {
            Json.Obj newest = assist.stream().max((a, b) -> a.str("time").compareTo(b.str("time"))).get();
            out.add(message("GARSAVIO_ZHUSHOU", "zhushou", "健康助手", newest.str("title"), newest.str("time"),
                    q.url("/media/assist/icon.png"), false));
        }
        Json.Obj u = q.user();
        if (u != null) {
            List<Json.Obj> problems = q.store.where("problems", "username", u.str("username"));
            if (!problems.isEmpty()) {
                long last = 0;
                Json.Obj latest = problems.get(0);
                for (Json.Obj p : problems) {
                    long t = p.lng("created_time_ms", 0);
                    for (Json.Obj c : q.store.where("problem_contents", "problem_id", p.str("id")))
                        t = Math.max(t, c.lng("created_time_ms", 0));
                    if (t >= last) {
                        last = t;
                        latest = p;
                    }
                }
                boolean answered = problems.stream().anyMatch(p -> p.str("status").equals("answered"));
                String time = LocalDateTime.ofInstant(Instant.ofEpochMilli(last), ZoneId.systemDefault()).format(TIME);
                out.add(message("PROBLEM_HISTORY", "problems", "我的提问",
                        answered ? "医生回复了：" + latest.str("title") : "查看我的图文、电话提问历史", time,
                        q.url("/media/assist/problems.png"), answered));
            }
        }
        for (Json.Obj p : q.store.table("health_programs")) {
            Json.Obj s = subscription(q.store, p, device);
            Json.Obj tip = ProgramApi.currentTip(p, s);
            if (s != null && s.bool("subscribed") && tip != null) {
                String time;
                try {
                    time = LocalDateTime.parse(s.str("date"), TIME).plusDays(tip.lng("offset_day", 0)).format(TIME);
                } catch (DateTimeParseException e) {
                    time = s.str("date");
                }
                Json.Obj m = message("HEALTH_PROGRAM", "program_" + p.str("id"), p.str("title"), tip.str("msg"), time,
                        q.url(p.str("image")), true);
                m.put("content", content(q, p, s));
                out.add(m);
            } else {
                Json.Obj rec = q.store.find("message_recommends", "program_id", p.str("id"));
                if (rec == null) continue;
                Json.Obj m = message("HEALTH_PROGRAM", "program_" + p.str("id"), p.str("title"), p.str("desc"),
                        rec.str("time"), q.url(p.str("image")), false);
                m.put("content", content(q, p, s));
                out.add(m);
            }
        }
        return Reply.json(out);
    }

    private static Json.Obj message(String type, String id, String name, String msg, String time, String image, boolean isNew) {
        return Json.obj("id", id, "type", type, "name", name, "msg", msg, "time", time, "date", shownTime(time),
                "image", image, "has_new", isNew);
    }

    /** "HH:mm" for today, else "M月d日". */
    static String shownTime(String time) {
        try {
            LocalDateTime t = LocalDateTime.parse(time, TIME);
            return t.toLocalDate().equals(LocalDate.now()) ? t.format(DateTimeFormatter.ofPattern("HH:mm"))
                    : t.getMonthValue() + "月" + t.getDayOfMonth() + "日";
        } catch (DateTimeParseException e) {
            return "";
        }
    }

    // ---- assistant ----

    private Reply assistant(Req q) {
        List<Json.Obj> rows = new ArrayList<>(q.store.table("assistant_messages"));
        rows.sort((a, b) -> a.str("time").compareTo(b.str("time")));
        List<Object> out = new ArrayList<>();
        for (Json.Obj m : rows) {
            Json.Obj content = Json.obj("id", m.integer("content_id"), "image", q.url(m.str("image")), "msg", m.str("msg"),
                    "url", q.url(m.str("url")), "new_version", m.str("new_version"), "new_updates", m.str("new_updates"));
            out.add(Json.obj("type", m.str("type"), "title", m.str("title"), "time", m.str("time"),
                    "md5", md5(m.str("id") + "|" + m.str("type") + "|" + m.str("time")), "content", content));
        }
        return Reply.json(out);
    }

    // ---- shared ----

    /** PushMessage.PushContent: {id, is_subscribe, type, tip: {id, title, desc, image, date}}. */
    private static Json.Obj content(Req q, Json.Obj p, Json.Obj s) {
        Json.Obj c = Json.obj("id", p.integer("id"), "is_subscribe", s != null && s.bool("subscribed"), "type", p.str("type"));
        Json.Obj tip = ProgramApi.currentTip(p, s);
        if (tip != null) {
            c.put("tip", Json.obj("id", tip.integer("id"), "title", tip.str("title"), "desc", tip.str("msg"),
                    "image", q.url(p.str("image")), "date", tip.integer("offset_day")));
        }
        return c;
    }

    private static Json.Obj subscription(Store store, Json.Obj p, String device) {
        for (Json.Obj s : store.where("program_subscriptions", "program_id", p.str("id")))
            if (s.str("device_id").equals(device)) return s;
        return null;
    }

    private static long subscribers(Store store, Json.Obj p) {
        return p.lng("base_subscribers", 0) + store.where("program_subscriptions", "program_id", p.str("id")).stream()
                .filter(s -> s.bool("subscribed")).count();
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
