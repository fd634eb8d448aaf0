// Part of the stand-in server replacement: health programmes (parenting, weight loss), their tips,
// subscriptions, records, comments and rankings.
package server;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Programmes are the seed's "health_programs" (type "yuer" = parenting, "jianfei" = weight loss),
 * each with its "tips" (a tip is one period of the programme, due offset_day days after
 * subscribing). A device subscribes ("program_subscriptions", keyed by the device_id every request
 * carries), records values per tip ("program_records": the baby's or the user's own weight) and
 * comments on tips ("program_comments").
 * <ul>
 * <li>GET /api/v4/health_program/list/ {subscribed: [HealthProgram], recommend: [HealthProgram]}
 * (HealthProgramListRequest); a HealthProgram carries the tip that is due now.</li>
 * <li>GET .../{id}/get_subscribe_status/ {subscribe, program} (ProgramSubscription).</li>
 * <li>GET .../{id}/subscribe_info/ {image, nickname, sex, weight, birthday}.</li>
 * <li>POST .../{id}/subscribe/ with subscribe 1|0: parenting needs birthday (yyyy-MM-dd, not in
 * the future), sex m|f and nickname; weight loss needs init_weight (kg, "公斤" allowed) and
 * nickname, pre_image optional. Answers the HealthProgram; bad input gives 400.</li>
 * <li>GET .../{id}/related_info/ {share_info: {content, image, min_image}}.</li>
 * <li>POST .../{id}/comment/ (tip_id, content, comment_id?) a ProgramComment.</li>
 * <li>POST .../{id}/record/ (tip_id, type=weight, value) {weight, change_str} for weight loss
 * (change_str = this weight minus the starting weight, signed) and {episode, low_value,
 * high_value, user_value} for parenting (the tip's reference range); both sets of keys are
 * sent.</li>
 * <li>GET .../{id}/rank_list/?tip_id&device_id the HealthProgramRankResult, computed from the
 * records: each subscriber's latest weight up to that tip minus the starting weight, most lost
 * first; rank_change compares with the ranking at the tip before.</li>
 * <li>POST .../{id}/share_rank/ {share_link, share_image}; POST .../{id}/personal_info/
 * (image, after_image) {avatar_url}.</li>
 * <li>GET .../{id}/intro a PlanPreview; GET /api/health_tools/list_text?last_time
 * {health_program_list: [Plan]} of the device's subscriptions (last_time is not used: the
 * whole list is sent).</li>
 * <li>Pages: /webapp/health_program/{id}/index/ (and /v5/index/), /history/, /tip/{tid}/,
 * /share_program/, /tip/{tid}/rank_share/.</li>
 * </ul>
 */
final class ProgramApi implements Api {
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String BASE = "/api/v4/health_program/{id}";
    private static final String PAGE = "/webapp/health_program/{id}";

    @Override
    public void routes(ApiServer.Routes r) {
        r.get("/api/v4/health_program/list/", this::list);
        r.get(BASE + "/get_subscribe_status/", this::status);
        r.get(BASE + "/subscribe_info/", this::subscribeInfo);
        r.post(BASE + "/subscribe/", this::subscribe);
        r.get(BASE + "/related_info/", this::relatedInfo);
        r.post(BASE + "/comment/", this::comment);
        r.post(BASE + "/record/", this::record);
        r.get(BASE + "/rank_list/", this::rankList);
        r.post(BASE + "/share_rank/", this::shareRank);
        r.post(BASE + "/personal_info/", this::personalInfo);
        r.get(BASE + "/intro", this::intro);
        r.get("/api/health_tools/list_text", this::planList);
        r.get(PAGE + "/index/", this::descPage);
        r.get(PAGE + "/v5/index/", this::descPage);
        r.get(PAGE + "/history/", this::historyPage);
        r.get(PAGE + "/tip/{tip}/", this::tipPage);
        r.get(PAGE + "/tip/{tip}/rank_share/", this::rankSharePage);
        r.get(PAGE + "/share_program/", this::sharePage);
    }

    // ---- lookups ----

    private static Json.Obj program(Req q) {
        Json.Obj p = q.store.find("health_programs", "id", q.var("id"));
        if (p == null) throw Reply.fail(404, "健康计划不存在");
        return p;
    }

    private static List<Json.Obj> tips(Json.Obj p) {
        List<Json.Obj> tips = new ArrayList<>();
        for (Object t : p.list("tips")) tips.add((Json.Obj) t);
        return tips;
    }

    private static Json.Obj tip(Json.Obj p, String tipId) {
        for (Json.Obj t : tips(p)) if (t.str("id").equals(tipId)) return t;
        throw Reply.fail(404, "该期内容不存在");
    }

    /** The device's subscription row of a programme (also an ended one), or null. */
    static Json.Obj subscription(Store store, Json.Obj p, String device) {
        for (Json.Obj s : store.where("program_subscriptions", "program_id", p.str("id"))) {
            if (s.str("device_id").equals(device)) return s;
        }
        return null;
    }

    static boolean subscribed(Json.Obj s) {
        return s != null && s.bool("subscribed");
    }

    /** Whole days since the subscription began (0 on the first day). */
    static long daysSince(Json.Obj s) {
        try {
            return Math.max(0, ChronoUnit.DAYS.between(LocalDateTime.parse(s.str("date"), DATE_TIME).toLocalDate(), LocalDate.now()));
        } catch (DateTimeParseException e) {
            return 0;
        }
    }

    /** The tip that is due: the last one whose offset_day has come; the first without a subscription. */
    static Json.Obj currentTip(Json.Obj p, Json.Obj s) {
        List<Json.Obj> tips = tips(p);
        if (tips.isEmpty()) return null;
        Json.Obj due = tips.get(0);
        if (subscribed(s)) {
            long days = daysSince(s);
            for (Json.Obj t : tips) if (t.lng("offset_day", 0) <= days) due = t;
        }
        return due;
    }

    // ---- JSON shapes ----

    /** Common.healthprogram2.HealthProgram. */
    static Json.Obj programJson(Req q, Json.Obj p, Json.Obj s) {
        Json.Obj out = Json.obj("id", p.integer("id"), "type", p.str("type"), "title", p.str("title"),
                "desc", p.str("desc"), "subscribe_info", subscribeInfoText(q, p),
                "desc_url", q.url("/webapp/health_program/" + p.str("id") + "/index/"),
                "tip_list_url", q.url("/webapp/health_program/" + p.str("id") + "/history/"));
        Json.Obj d = p.obj("doctor");
        if (d != null) {
            out.put("doctor", Json.obj("id", d.str("id"), "name", d.str("name"), "image", q.url(d.str("image")),
                    "title", d.str("title"), "hospital", d.str("hospital"), "clinic", d.str("clinic"),
                    "level_title", d.str("level_title")));
        }
        Json.Obj t = currentTip(p, s);
        if (t != null) out.put("tip", tipJson(q, p, t));
        return out;
    }

    /** Common.healthprogram2.ProgramTip. */
    private static Json.Obj tipJson(Req q, Json.Obj p, Json.Obj t) {
        return Json.obj("id", t.integer("id"), "title", t.str("title"), "content", t.str("content"),
                "day_info", "第" + (tips(p).indexOf(t) + 1) + "期",
                "url", q.url("/webapp/health_program/" + p.str("id") + "/tip/" + t.str("id") + "/"));
    }

    private static String subscribeInfoText(Req q, Json.Obj p) {
        long n = p.lng("base_subscribers", 0) + q.store.where("program_subscriptions", "program_id", p.str("id"))
                .stream().filter(ProgramApi::subscribed).count();
        return n + "人已订阅";
    }

    // ---- list, status, subscription ----

    private Reply list(Req q) {
        String device = NewsApi.device(q);
        List<Object> subscribed = new ArrayList<>(), recommend = new ArrayList<>();
        for (Json.Obj p : q.store.table("health_programs")) {
            Json.Obj s = subscription(q.store, p, device);
            (subscribed(s) ? subscribed : recommend).add(programJson(q, p, s));
        }
        return Reply.json(Json.obj("subscribed", subscribed, "recommend", recommend));
    }

    private Reply status(Req q) {
        Json.Obj p = program(q);
        Json.Obj s = subscription(q.store, p, NewsApi.device(q));
        return Reply.json(Json.obj("subscribe", subscribed(s), "program", programJson(q, p, s)));
    }

    private Reply subscribeInfo(Req q) {
        Json.Obj p = program(q);
        Json.Obj s = subscription(q.store, p, NewsApi.device(q));
        if (!subscribed(s)) throw Reply.fail(404, "尚未订阅该计划");
        return Reply.json(Json.obj("image", q.url(s.str("image")), "nickname", s.str("nickname"), "sex", s.str("sex"),
                "weight", s.str("init_weight"), "birthday", s.str("birthday")));
    }

    private Reply subscribe(Req q) {
        Json.Obj p = program(q);
        String device = NewsApi.device(q);
        Json.Obj s = subscription(q.store, p, device);
        String flag = q.param("subscribe", "1");
        if (flag.equals("0")) {
            if (s != null) s.put("subscribed", false);
            return Reply.json(programJson(q, p, s));
        }
        if (!flag.equals("1")) throw Reply.fail(400, "subscribe 应为 0 或 1");
        String nickname = q.param("nickname", "").trim();
        if (nickname.isEmpty()) throw Reply.fail(400, "请填写昵称");
        Json.Obj fields = Json.obj("nickname", nickname);
        if (p.str("type").equals("yuer")) {
            fields.put("birthday", birthday(q.param("birthday", "")));
            String sex = q.param("sex", "");
            if (!sex.equals("m") && !sex.equals("f")) throw Reply.fail(400, "sex 应为 m 或 f");
            fields.put("sex", sex);
        } else {
            fields.put("init_weight", String.valueOf(weight(q.param("init_weight", ""))));
            // the app sends the bare media prefix when no photo was uploaded
            String pre = q.param("pre_image", "");
            fields.put("pre_image", pre.endsWith("/media/") ? "" : pre);
        }
        boolean renew = !subscribed(s);
        if (s == null) {
            s = q.store.insert("program_subscriptions", Json.obj("program_id", p.str("id"), "device_id", device));
        }
        if (renew) {
            // a new subscription starts its tips (and its records) from today
            s.put("date", LocalDateTime.now().format(DATE_TIME));
            q.store.table("program_records").removeIf(r -> r.str("program_id").equals(p.str("id")) && r.str("device_id").equals(device));
        } else {
            // editing a running subscription keeps its schedule and its starting weight
            fields.remove("init_weight");
        }
        s.putAll(fields);
        s.put("subscribed", true);
        Json.Obj u = q.user();
        if (u != null) s.put("username", u.str("username"));
        return Reply.json(programJson(q, p, s));
    }

    /** A birthday "yyyy-MM-dd" that is a real date and not after today, else 400. */
    static String birthday(String text) {
        LocalDate d;
        try {
            d = LocalDate.parse(text.trim());
        } catch (DateTimeParseException e) {
            throw Reply.fail(400, "生日格式不正确");
        }
        if (d.isAfter(LocalDate.now())) throw Reply.fail(400, "生日不能晚于今天");
        return d.toString();
    }

    /** A weight in kg from e.g. "65.5" or "65.5公斤"; 1..500, else 400. */
    static double weight(String text) {
        double w;
        try {
            w = Double.parseDouble(text.replace("公斤", "").trim());
        } catch (NumberFormatException e) {
            throw Reply.fail(400, "体重格式不正确");
        }
        if (!(w >= 1 && w <= 500)) throw Reply.fail(400, "体重不在合理范围内");
        return Math.round(w * 10) / 10.0;
    }

    private Reply relatedInfo(Req q) {
        Json.Obj p = program(q);
        String image = q.url(p.str("image"));
        return Reply.json(Json.obj("share_info", Json.obj("content", p.str("share_content", p.str("title")),
                "image", q.url("/webapp/health_program/" + p.str("id") + "/share_program/"), "min_image", image)));
    }

    // ---- comments ----

    private Reply comment(Req q) {
        Json.Obj p = program(q);
        Json.Obj t = tip(p, q.need("tip_id"));
        String content = q.param("content", "").trim();
        if (content.isEmpty()) throw Reply.fail(400, "评论内容不能为空");
        String replyTo = q.param("comment_id", "");
        if (!replyTo.isEmpty() && q.store.find("program_comments", "id", replyTo) == null) throw Reply.fail(404, "评论不存在");
        Json.Obj s = subscription(q.store, p, q.param("device_id", ""));
        String commentator = s != null && !s.str("nickname").isEmpty() ? s.str("nickname") : NewsApi.nickname(q);
        Json.Obj c = q.store.insert("program_comments", Json.obj("program_id", p.str("id"), "tip_id", t.str("id"),
                "content", content, "commentator", commentator, "device_id", q.param("device_id", ""),
                "reply_to", replyTo, "time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("MM-dd HH:mm"))));
        return Reply.json(Json.obj("new_comment_id", c.integer("id"), "comment_id", replyTo.isEmpty() ? 0 : Integer.parseInt(replyTo),
                "program_id", p.integer("id"), "tip_id", t.integer("id"), "content", content, "commentator", commentator,
                "is_doc", false, "doc_avatar_url", "", "time_str", c.str("time")));
    }

    // ---- records and ranking ----

    private Reply record(Req q) {
        Json.Obj p = program(q);
        Json.Obj t = tip(p, q.need("tip_id"));
        String device = NewsApi.device(q);
        Json.Obj s = subscription(q.store, p, device);
        if (!subscribed(s)) throw Reply.fail(403, "请先订阅该计划");
        String type = q.param("type", "weight");
        double value = weight(q.need("value"));
        q.store.table("program_records").removeIf(r -> r.str("program_id").equals(p.str("id"))
                && r.str("device_id").equals(device) && r.str("tip_id").equals(t.str("id")) && r.str("type").equals(type));
        q.store.insert("program_records", Json.obj("program_id", p.str("id"), "device_id", device, "tip_id", t.str("id"),
                "type", type, "value", value, "time", LocalDateTime.now().format(DATE_TIME)));
        String init = s.str("init_weight");
        return Reply.json(Json.obj("weight", format(value),
                "change_str", init.isEmpty() ? "" : signed(value - Double.parseDouble(init)),
                "episode", tips(p).indexOf(t) + 1, "low_value", Double.parseDouble(t.str("low", "0")),
                "high_value", Double.parseDouble(t.str("high", "0")), "user_value", value));
    }

    static String format(double v) {
        return String.format(Locale.ROOT, "%.1f", v);
    }

    /** e.g. -1.5 gives "-1.5" and 0.5 gives "+0.5"; no change is "+0.0". */
    static String signed(double v) {
        double r = Math.round(v * 10) / 10.0;
        return String.format(Locale.ROOT, "%+.1f", r == 0 ? 0.0 : r);
    }

    /** One participant's standing at a tip. */
    record Standing(Json.Obj subscription, double lost) {}

    /**
     * The ranking of a weight-loss programme at a tip: every subscriber with a starting weight,
     * by weight lost (latest record at or before the tip minus the starting weight; no record
     * counts as no change), most lost first; ties by who subscribed first.
     */
    static List<Standing> ranking(Store store, Json.Obj p, Json.Obj tip) {
        List<Json.Obj> tips = tips(p);
        int upTo = tips.indexOf(tip);
        List<Standing> out = new ArrayList<>();
        for (Json.Obj s : store.where("program_subscriptions", "program_id", p.str("id"))) {
            if (!subscribed(s) || s.str("init_weight").isEmpty()) continue;
            double init = Double.parseDouble(s.str("init_weight")), latest = init;
            int latestIndex = -1;
            for (Json.Obj r : store.where("program_records", "program_id", p.str("id"))) {
                if (!r.str("device_id").equals(s.str("device_id")) || !r.str("type").equals("weight")) continue;
                int index = -1;
                for (int k = 0; k < tips.size(); k++) if (tips.get(k).str("id").equals(r.str("tip_id"))) index = k;
                if (index >= 0 && index <= upTo && index >= latestIndex) {
                    latestIndex = index;
                    latest = Double.parseDouble(r.str("value"));
                }
            }
            out.add(new Standing(s, Math.round((latest - init) * 10) / 10.0));
        }
        out.sort(Comparator.comparingDouble(Standing::lost).thenComparingLong(st -> st.subscription().lng("id", 0)));
        return out;
    }

    private static int rankOf(List<Standing> ranking, String device) {
        for (int k = 0; k < ranking.size(); k++) {
            if (ranking.get(k).subscription().str("device_id").equals(device)) return k + 1;
        }
        return 0;
    }

    private Reply rankList(Req q) {
        Json.Obj p = program(q);
        List<Json.Obj> tips = tips(p);
        Json.Obj t = tip(p, q.need("tip_id"));
        String device = NewsApi.device(q);
        List<Standing> ranking = ranking(q.store, p, t);
        int rank = rankOf(ranking, device);
        List<Object> list = new ArrayList<>();
        for (int k = 0; k < ranking.size(); k++) {
            Json.Obj s = ranking.get(k).subscription();
            list.add(Json.obj("rank", k + 1, "nickname", s.str("nickname"), "image", q.url(s.str("image")),
                    "lose_weight", signed(ranking.get(k).lost())));
        }
        int index = tips.indexOf(t);
        boolean last = index == tips.size() - 1;
        Json.Obj out = Json.obj("rank", rank, "rank_list", list, "type", last ? "final" : "normal",
                "rank_title", "第" + (index + 1) + "期排行榜");
        Json.Obj s = subscription(q.store, p, device);
        if (rank > 0 && index > 0) {
            int before = rankOf(ranking(q.store, p, tips.get(index - 1)), device);
            int change = before - rank;
            out.put("rank_change", Json.obj("change", change, "msg", change > 0 ? "比上期上升了" + change + "名，继续加油！"
                    : change < 0 ? "比上期下降了" + (-change) + "名，别灰心！" : "排名与上期持平"));
        }
        if (rank > 0) {
            double lost = ranking.get(rank - 1).lost();
            out.put("show_msg", String.format(Locale.ROOT, "我在“%s”中%s，排名第%d，一起来减肥吧！", p.str("title"),
                    lost < 0 ? "减重" + format(-lost) + "公斤" : lost > 0 ? "增重" + format(lost) + "公斤" : "体重保持不变", rank));
        } else {
            out.put("show_msg", "一起来参加“" + p.str("title") + "”吧！");
        }
        String pre = s == null ? "" : s.str("pre_image"), after = s == null ? "" : s.str("after_image");
        out.put("image", Json.obj("has_image", !pre.isEmpty() && !after.isEmpty(), "pre_image", q.url(pre), "after_image", q.url(after)));
        return Reply.json(out);
    }

    private Reply shareRank(Req q) {
        Json.Obj p = program(q);
        Json.Obj t = tip(p, q.need("tip_id"));
        String device = NewsApi.device(q);
        Json.Obj s = subscription(q.store, p, device);
        if (s != null) s.put("share_compare", q.param("share_compare", "0").equals("1"));
        q.store.insert("rank_shares", Json.obj("program_id", p.str("id"), "tip_id", t.str("id"), "device_id", device,
                "type", q.param("type", "normal")));
        return Reply.json(Json.obj("share_link", q.url("/webapp/health_program/" + p.str("id") + "/tip/" + t.str("id")
                + "/rank_share/?device_id=" + device), "share_image", q.url(p.str("image"))));
    }

    private Reply personalInfo(Req q) {
        Json.Obj p = program(q);
        Json.Obj s = subscription(q.store, p, NewsApi.device(q));
        if (!subscribed(s)) throw Reply.fail(403, "请先订阅该计划");
        String image = q.param("image", ""), after = q.param("after_image", "");
        if (!image.isEmpty()) s.put("image", image);
        if (!after.isEmpty()) s.put("after_image", after);
        return Reply.json(Json.obj("avatar_url", q.url(s.str("image"))));
    }

    // ---- health-plan preview and tips ----

    private Reply intro(Req q) {
        Json.Obj p = program(q);
        Json.Obj s = subscription(q.store, p, q.param("device_id", ""));
        Json.Obj d = p.obj("doctor") == null ? new Json.Obj() : p.obj("doctor");
        Json.Obj tip = currentTip(p, s);
        return Reply.json(Json.obj("id", p.integer("id"), "title", p.str("title"), "type", p.str("type"),
                "image", q.url(p.str("image")), "msg", subscribeInfoText(q, p), "introduction", p.str("desc"),
                "preview", p.str("introduction"), "total", tips(p).size(),
                "tip_index", subscribed(s) && tip != null ? tips(p).indexOf(tip) + 1 : 0,
                "author", Json.obj("name", d.str("name"), "desc", d.str("hospital") + " " + d.str("title"),
                        "image", q.url(d.str("image")))));
    }

    private Reply planList(Req q) {
        String device = q.param("device_id", "");
        List<Object> plans = new ArrayList<>();
        for (Json.Obj p : q.store.table("health_programs")) {
            if (!subscribed(subscription(q.store, p, device))) continue;
            List<Object> tipList = new ArrayList<>();
            for (Json.Obj t : tips(p)) {
                tipList.add(Json.obj("id", t.integer("id"), "date", t.integer("offset_day") + 1, "desc", t.integer("offset_day"),
                        "image", q.url(p.str("image")), "msg", t.str("msg", t.str("title")), "title", t.str("title")));
            }
            plans.add(Json.obj("id", p.integer("id"), "type", p.str("type"), "tip_list", tipList));
        }
        return Reply.json(Json.obj("health_program_list", plans));
    }

    // ---- pages ----

    private Reply descPage(Req q) {
        Json.Obj p = program(q);
        StringBuilder b = MediaPages.head(p.str("title"));
        b.append("<h1>").append(MediaPages.esc(p.str("title"))).append("</h1><p>").append(MediaPages.esc(p.str("desc")))
                .append("</p><div>").append(p.str("introduction")).append("</div><ol>");
        for (Json.Obj t : tips(p)) b.append("<li>").append(MediaPages.esc(t.str("title"))).append("</li>");
        b.append("</ol><p><a href='/webapp/health_program/").append(p.str("id")).append("/subscribe/'>立即订阅</a></p>");
        return Reply.html(MediaPages.tail(b));
    }

    private Reply historyPage(Req q) {
        Json.Obj p = program(q);
        Json.Obj s = subscription(q.store, p, q.param("device_id", ""));
        long days = subscribed(s) ? daysSince(s) : 0;
        StringBuilder b = MediaPages.head(p.str("title") + " 往期");
        b.append("<ul>");
        for (Json.Obj t : tips(p)) {
            if (t.lng("offset_day", 0) > days) break;
            b.append("<li><a href='/webapp/health_program/").append(p.str("id")).append("/tip/").append(t.str("id"))
                    .append("/'>").append(MediaPages.esc(t.str("title"))).append("</a></li>");
        }
        b.append("</ul>");
        return Reply.html(MediaPages.tail(b));
    }

    private Reply tipPage(Req q) {
        Json.Obj p = program(q);
        Json.Obj t = tip(p, q.var("tip"));
        String device = q.param("device_id", "");
        String base = "/webapp/health_program/" + p.str("id");
        StringBuilder b = MediaPages.head(t.str("title"));
        b.append("<h1>").append(MediaPages.esc(t.str("title"))).append("</h1><div>").append(t.str("content")).append("</div>");
        Json.Obj mine = null;
        for (Json.Obj r : q.store.where("program_records", "program_id", p.str("id"))) {
            if (r.str("device_id").equals(device) && r.str("tip_id").equals(t.str("id"))) mine = r;
        }
        b.append("<p id='record'>").append(mine == null ? "今天还没有记录" : "今日记录：" + format(Double.parseDouble(mine.str("value"))) + "公斤")
                .append(" <a href='").append(base).append("/tip/").append(t.str("id")).append("/record/'>记录体重</a></p>");
        if (p.str("type").equals("jianfei")) {
            b.append("<p><a href='").append(base).append("/tip/").append(t.str("id")).append("/rank_list/'>查看排行榜</a> ")
                    .append("<a href='").append(base).append("/share_program/'>分享</a> ")
                    .append("<a href='").append(base).append("/upload_avatar/'>上传头像</a></p>");
        }
        b.append("<h2>评论</h2><ul id='comments'>");
        for (Json.Obj c : q.store.where("program_comments", "tip_id", t.str("id"))) {
            b.append("<li><b>").append(MediaPages.esc(c.str("commentator"))).append("</b> ").append(MediaPages.esc(c.str("content")))
                    .append(" <a href='").append(base).append("/tip/").append(t.str("id")).append("/comment/").append(c.str("id"))
                    .append("/reply/'>回复</a></li>");
        }
        b.append("</ul><p><a href='").append(base).append("/tip/").append(t.str("id")).append("/comment/'>发表评论</a></p>");
        b.append("<script>function whether_increase_gold_coin_android() { return ''; }"
                + "function insert_health_program_comment_body(id, content, who) { var li = document.createElement('li');"
                + " li.textContent = decodeURIComponent(content.replace(/\\+/g, ' ')); document.getElementById('comments').appendChild(li); }"
                + "function refresh_health_program_weight_record(weight, change) { document.getElementById('record').textContent = '今日记录：' + weight + '公斤 (' + change + ')'; }"
                + "function refresh_health_program_today_record(episode, low, high, value) { document.getElementById('record').textContent = '今日记录：' + value + '公斤'; }"
                + "function refresh_health_program_device_avatar(id, url) {}</script>");
        return Reply.html(MediaPages.tail(b));
    }

    private Reply sharePage(Req q) {
        Json.Obj p = program(q);
        StringBuilder b = MediaPages.head(p.str("title"));
        b.append("<h1>").append(MediaPages.esc(p.str("title"))).append("</h1><p>").append(MediaPages.esc(p.str("share_content", p.str("desc"))))
                .append("</p><img src='").append(MediaPages.esc(q.url(p.str("image")))).append("'/>");
        return Reply.html(MediaPages.tail(b));
    }

    private Reply rankSharePage(Req q) {
        Json.Obj p = program(q);
        Json.Obj t = tip(p, q.var("tip"));
        List<Standing> ranking = ranking(q.store, p, t);
        StringBuilder b = MediaPages.head(p.str("title") + " 排行榜");
        b.append("<h1>").append(MediaPages.esc(p.str("title"))).append("</h1><ol>");
        for (Standing st : ranking) {
            b.append("<li>").append(MediaPages.esc(st.subscription().str("nickname"))).append(' ').append(signed(st.lost())).append("公斤</li>");
        }
        b.append("</ol>");
        return Reply.html(MediaPages.tail(b));
    }
}
