// Part of the stand-in server replacement: the user centre (profiles, coins, partner apps,
// feedback, questionnaire).
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * The user centre's endpoints. Tables: "patient_profiles" (id, username, name, birthday
 * yyyy-MM-dd, sex, tag yuer_child | yuer_parent); "gold_tasks" (name, title, gold_coin, per
 * once | day, task_attribute for the task list; invite_vip also channels {sms, weixin} with their
 * coins) and their finishes "gold_task_finishes" (username, name, date, channel, gold_coin paid);
 * "gold_products" (id, name, gold_coin, type tr phone credit | vr membership);
 * "gold_exchanges" (username, product_id, gold_coin); "gold_apps" (app_id = package name, name,
 * desc, image, gold_coin) with their files under /files/apps/{app_id}.apk and "gold_app_claims"
 * (username, app_id); "invite_cards"; "feedbacks" (device_id, username, type p user | d reply,
 * content as the app posts it, score, version); "feedback_auto_replies" (text, sent once per
 * device); "questionnaires"; "faqs" (q, a) for the FAQ page /static/faq.html; "campaigns" (id,
 * title, body) and their sign-ups "campaign_joins" for the campaign pages /webapp/campaign/{id}/.
 *
 * A user's coin balance is the user row's "gold_num" (none yet is 0).
 * Replies that finish a task carry "gold_task": {id, name, task_attribute, gold_coin, is_finished}
 * (the app's HttpOperation shows it as a coin toast).
 */
final class UserApi implements Api {
    @Override
    public void routes(ApiServer.Routes r) {
        r.get("/api/patient_profile/", this::profiles);
        r.post("/api/patient_profile/", this::saveProfile);
        r.delete("/api/patient_profile/", this::deleteProfile);
        r.get("/api/gold/info", this::goldInfo);
        r.get("/api/gold/exchanges", q -> Reply.json(exchanges(q, q.user())));
        r.post("/api/gold/exchanges", this::exchange);
        r.post("/api/v4/personal_info", this::personalInfo);
        r.get("/api/v4/invite_vip/card", this::inviteCard);
        r.get("/api/gold/task/local/finish", this::finishTask);
        r.get("/api/gold/apps/", this::apps);
        r.get("/files/apps/{file}", this::appFile);
        r.get("/api/app_download/gold/", this::appGold);
        r.post("/api/v4/feedback/content/user_create/", this::feedback);
        r.get("/api/v4/feedback/detail/", this::feedbackDetail);
        r.post("/api/questionnaire/submit", this::questionnaire);
        r.get("/static/faq.html", this::faq);
        r.get("/webapp/campaign/{id}/", this::campaign);
    }

    // ---- patient profiles ----

    /** All profiles of the user as PatientProfileRequest reads them (a JSON array); ?id= gives that one. */
    private Reply profiles(Req q) {
        Json.Obj u = q.needUser();
        List<Object> list = new ArrayList<>();
        for (Json.Obj p : q.store.where("patient_profiles", "username", u.str("username"))) {
            if (q.param("id") == null || p.str("id").equals(q.param("id"))) list.add(profile(p));
        }
        return Reply.json(list);
    }

    /** Creates (no id) or changes (id) a profile; a birthday after today is refused. */
    private Reply saveProfile(Req q) {
        Json.Obj u = q.needUser();
        String name = q.need("name").trim();
        String birthday = q.need("birthday").trim();
        try {
            if (LocalDate.parse(birthday).isAfter(LocalDate.now())) throw Reply.fail(400, "生日不能晚于今天");
        } catch (DateTimeParseException e) {
            throw Reply.fail(400, "生日格式应为 yyyy-MM-dd");
        }
        Json.Obj p;
        if (q.param("id") != null) {
            p = ownProfile(q, u, q.param("id"));
        } else {
            p = q.store.insert("patient_profiles", Json.obj("username", u.str("username")));
        }
        p.put("name", name);
        p.put("birthday", birthday);
        p.put("sex", q.param("sex", ""));
        p.put("tag", q.param("tag", "yuer_parent"));
        return Reply.json(profile(p));
    }

    private Reply deleteProfile(Req q) {
        Json.Obj u = q.needUser();
        q.store.table("patient_profiles").remove(ownProfile(q, u, q.need("id")));
        return Reply.json(Json.obj("success", true));
    }

    private static Json.Obj ownProfile(Req q, Json.Obj u, String id) {
        Json.Obj p = q.store.find("patient_profiles", "id", id);
        if (p == null || !p.str("username").equals(u.str("username"))) throw Reply.fail(404, "健康资料不存在");
        return p;
    }

    /** PatientInfo's fields: id, name, age ("3岁", "5个月"), sex, type (3 child, 1 other), birthday. */
    private static Json.Obj profile(Json.Obj p) {
        Period age = Period.between(LocalDate.parse(p.str("birthday")), LocalDate.now());
        String ageText = age.getYears() > 0 ? age.getYears() + "岁" : age.getMonths() + "个月";
        return Json.obj("id", p.integer("id"), "name", p.str("name"), "age", ageText, "sex", p.str("sex"),
                "type", p.str("tag").equals("yuer_child") ? 3 : 1, "birthday", p.str("birthday"));
    }

    // ---- coins ----

    /** The user's coin balance: the user row's "gold_num" (none yet is 0). */
    static int gold(Store store, Json.Obj u) {
        return u.integer("gold_num");
    }

    /** The task's finishes that paid coins (of today for a daily task; of the channel if given). */
    private static boolean paid(Store store, Json.Obj u, Json.Obj task, String channel) {
        String today = LocalDate.now().toString();
        return store.where("gold_task_finishes", "username", u.str("username")).stream()
                .anyMatch(f -> f.str("name").equals(task.str("name")) && f.integer("gold_coin") > 0
                        && (channel == null || f.str("channel").equals(channel))
                        && (!task.str("per").equals("day") || f.str("date").equals(today)));
    }

    /** Whether the task counts as done for the user (a bound phone does the phone task). */
    private static boolean finished(Store store, Json.Obj u, Json.Obj task) {
        if (u == null) return false;
        if (task.str("task_attribute").equals("BIND_PHONE")) return !u.str("phone").isEmpty();
        if (task.obj("channels") != null) {
            for (String channel : task.obj("channels").keySet()) {
                if (!paid(store, u, task, channel)) return false;
            }
            return true;
        }
        return paid(store, u, task, null);
    }

    /** One task as CoinTask reads it; a task with channels also has is_finished_list {sms, weixin}. */
    private static Json.Obj task(Store store, Json.Obj u, Json.Obj task) {
        Json.Obj t = Json.obj("id", task.str("name"), "name", task.str("title"), "task_attribute", task.str("task_attribute"),
                "gold_coin", task.integer("gold_coin"), "is_finished", finished(store, u, task));
        if (task.obj("channels") != null) {
            Json.Obj status = new Json.Obj();
            for (String channel : task.obj("channels").keySet()) {
                status.put(channel, u != null && paid(store, u, task, channel));
            }
            t.put("is_finished_list", status);
        }
        return t;
    }

    /** {"gold_num", "tasks"} (CoinTaskListResult); logged out it is 0 coins and nothing done. */
    private Reply goldInfo(Req q) {
        Json.Obj u = q.user();
        List<Object> tasks = new ArrayList<>();
        for (Json.Obj t : q.store.table("gold_tasks")) {
            if (!t.str("task_attribute").isEmpty()) tasks.add(task(q.store, u, t));
        }
        return Reply.json(Json.obj("gold_num", u == null ? 0 : gold(q.store, u), "tasks", tasks));
    }

    /**
     * Records a finish of the task in "gold_task_finishes" and pays its coins the first time (a
     * daily task once a day, a task with channels once per channel). Returns the "gold_task"
     * object with the coins paid now (0 when they were paid before).
     */
    static Json.Obj credit(Req q, Json.Obj u, String name, String channel) {
        Json.Obj task = q.store.find("gold_tasks", "name", name);
        if (task == null) throw Reply.fail(404, "任务不存在：" + name);
        int coins;
        if (task.obj("channels") != null) {
            if (channel == null || !task.obj("channels").containsKey(channel)) throw Reply.fail(400, "未知的任务渠道");
            coins = task.obj("channels").integer(channel);
        } else {
            channel = null;
            coins = task.integer("gold_coin");
        }
        if (paid(q.store, u, task, channel)) coins = 0;
        q.store.insert("gold_task_finishes", Json.obj("username", u.str("username"), "name", name,
                "date", LocalDate.now().toString(), "channel", channel == null ? "" : channel,
                "device_id", q.param("device_id", ""), "background_support", q.param("background_support", ""),
                "gold_coin", coins));
        u.put("gold_num", gold(q.store, u) + coins);
        return Json.obj("id", name, "name", task.str("title"), "task_attribute", task.str("task_attribute"),
                "gold_coin", coins, "is_finished", finished(q.store, u, task));
    }

    /**
     * GET ?name=&channel=: {"gold_task": CoinTask} with the coins paid now; the same fields are on
     * the top level too, for the callers that read the reply itself as a CoinTask.
     */
    private Reply finishTask(Req q) {
        Json.Obj u = q.needUser();
        Json.Obj t = credit(q, u, q.need("name"), q.param("channel"));
        return Reply.json(t.copy().with("gold_task", t));
    }

    /** {"gold_num", "products"} (ExchangeResult); can_exchange when the balance covers the price. */
    private static Json.Obj exchanges(Req q, Json.Obj u) {
        int gold = u == null ? 0 : gold(q.store, u);
        List<Object> products = new ArrayList<>();
        for (Json.Obj p : q.store.table("gold_products")) {
            products.add(Json.obj("id", p.str("id"), "name", p.str("name"), "gold_coin", p.integer("gold_coin"),
                    "type", p.str("type"), "can_exchange", gold >= p.integer("gold_coin")));
        }
        return Json.obj("gold_num", gold, "products", products);
    }

    /**
     * POST id: too few coins are refused, and phone credit needs a bound phone; otherwise the
     * coins are taken (membership: the user becomes a member) and the new list is returned.
     */
    private Reply exchange(Req q) {
        Json.Obj u = q.needUser();
        Json.Obj p = q.store.find("gold_products", "id", q.need("id"));
        if (p == null) throw Reply.fail(404, "礼品不存在");
        int gold = gold(q.store, u);
        if (gold < p.integer("gold_coin")) throw Reply.fail(400, "金币不足");
        if (p.str("type").equals("tr") && u.str("phone").isEmpty()) throw Reply.fail(400, "请先绑定手机号");
        u.put("gold_num", gold - p.integer("gold_coin"));
        if (p.str("type").equals("vr")) u.put("vip_status", "vip");
        q.store.insert("gold_exchanges", Json.obj("username", u.str("username"), "product_id", p.str("id"),
                "gold_coin", p.integer("gold_coin"), "created_time_ms", System.currentTimeMillis()));
        return Reply.json(exchanges(q, u));
    }

    /**
     * POST nick_name and/or image. A name must be letters, digits or Chinese characters, at most 12
     * (a Chinese character counts 2); the first name and the first photo each finish a task.
     */
    private Reply personalInfo(Req q) {
        Json.Obj u = q.needUser();
        String name = q.param("nick_name"), image = q.param("image");
        if (name == null && image == null) throw Reply.fail(400, "没有需要修改的内容");
        Json.Obj goldTask = null;
        if (name != null) {
            int weight = 0;
            for (char c : name.toCharArray()) {
                boolean cn = Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
                if (!cn && !(c < 128 && Character.isLetterOrDigit(c))) throw Reply.fail(400, "昵称只能包含汉字、字母和数字");
                weight += cn ? 2 : 1;
            }
            if (name.isEmpty() || weight > 12) throw Reply.fail(400, "昵称太长");
            u.put("display_name", name);
            u.put("nick", name);
            goldTask = credit(q, u, "set_name", null);
        }
        if (image != null) {
            u.put("image", image);
            goldTask = credit(q, u, "upload_photo", null);
        }
        return Reply.json(Json.obj("success", true, "gold_task", goldTask));
    }

    /** A membership card to give away by SMS or WeChat: {card_num, content, image, title, url}. */
    private Reply inviteCard(Req q) {
        Json.Obj u = q.needUser();
        String channel = q.need("channel");
        String card = String.format("VC%06d", 100000 + q.store.table("invite_cards").size() * 7919 % 900000);
        q.store.insert("invite_cards", Json.obj("card_num", card, "username", u.str("username"), "channel", channel));
        String url = q.url("/webapp/help/");
        return Reply.json(Json.obj("card_num", card,
                "content", u.str("display_name") + "送你一张会员卡，卡号" + card + "，下载应用即可免费向医生提问：" + url,
                "image", q.url("/media/invite/card.png"), "title", "送你一张会员卡", "url", url));
    }

    // ---- partner apps ----

    /** {"apps": [...]} (AppListResponse); is_install = the user already got the coins for it. */
    private Reply apps(Req q) {
        Json.Obj u = q.user();
        List<Object> apps = new ArrayList<>();
        for (Json.Obj a : q.store.table("gold_apps")) {
            boolean claimed = u != null && claimed(q.store, u, a.str("app_id"));
            apps.add(Json.obj("app_id", a.str("app_id"), "name", a.str("name"), "desc", a.str("desc"),
                    "image", q.url(a.str("image")), "gold_coin", a.integer("gold_coin"),
                    "download_url", q.url("/files/apps/" + a.str("app_id") + ".apk"), "is_install", claimed));
        }
        return Reply.json(Json.obj("apps", apps));
    }

    private static boolean claimed(Store store, Json.Obj u, String appId) {
        return store.where("gold_app_claims", "username", u.str("username")).stream()
                .anyMatch(c -> c.str("app_id").equals(appId));
    }

    /** The app's package file: a small zip naming the app. */
    private Reply appFile(Req q) {
        String file = q.var("file");
        Json.Obj a = file.endsWith(".apk") ? q.store.find("gold_apps", "app_id", file.substring(0, file.length() - 4)) : null;
        if (a == null) throw Reply.fail(404, "文件不存在");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("assets/app.txt"));
            zip.write((a.str("app_id") + "\n" + a.str("name") + "\n" + a.str("desc") + "\n").repeat(64).getBytes(UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return Reply.bytes("application/vnd.android.package-archive", bytes.toByteArray());
    }

    /**
     * GET ?app_id=&sign=: the coins for installing and opening the app, once per user. Answers
     * TakeGoldResult {success, message}. The sign is the app's RSA signature of "mac_package"; this
     * replacement has no public key to check it against, so it only needs to be there.
     */
    private Reply appGold(Req q) {
        Json.Obj u = q.needUser();
        q.need("sign");
        Json.Obj a = q.store.find("gold_apps", "app_id", q.need("app_id"));
        if (a == null) return Reply.json(Json.obj("success", false, "message", "没有这个应用"));
        if (claimed(q.store, u, a.str("app_id"))) return Reply.json(Json.obj("success", false, "message", "已经领取过了"));
        q.store.insert("gold_app_claims", Json.obj("username", u.str("username"), "app_id", a.str("app_id")));
        u.put("gold_num", gold(q.store, u) + a.integer("gold_coin"));
        return Reply.json(Json.obj("success", true, "message", "领取成功"));
    }

    // ---- feedback and questionnaire ----

    /** POST content (the app's posts JSON), version, score (-1 from the feedback thread). */
    private Reply feedback(Req q) {
        String content = q.need("content");
        Json.Obj u = q.user();
        String device = q.param("device_id", u == null ? "" : u.str("username"));
        long now = System.currentTimeMillis();
        boolean first = q.store.where("feedbacks", "device_id", device).isEmpty();
        q.store.insert("feedbacks", Json.obj("device_id", device, "username", u == null ? "" : u.str("username"),
                "type", "p", "content", content, "score", q.param("score", "-1"), "version", q.param("version", ""),
                "created_time_ms", now));
        List<Json.Obj> auto = q.store.table("feedback_auto_replies");
        if (first && !auto.isEmpty()) {
            q.store.insert("feedbacks", Json.obj("device_id", device, "type", "d", "created_time_ms", now + 1,
                    "content", Json.write(List.of(Json.obj("type", "text", "text", auto.get(0).str("text"))))));
        }
        return Reply.json(Json.obj("success", true));
    }

    /** The device's feedback thread as ProblemDetail reads it, URL-encoded twice. */
    private Reply feedbackDetail(Req q) {
        String device = q.need("device_id");
        List<Object> batches = new ArrayList<>();
        for (Json.Obj f : q.store.where("feedbacks", "device_id", device)) {
            batches.add(Json.obj("id", f.str("id"), "type", f.str("type"), "created_time_ms", f.lng("created_time_ms", 0),
                    "content", f.str("content")));
        }
        Json.Obj body = Json.obj(
                "problem", Json.obj("id", "feedback", "title", AskApi.enc(AskApi.enc("意见反馈")), "status", "s",
                        "clinic_no", 0, "price", 0, "assessment_choice", 0, "favor_num", 0),
                "content", batches, "image", "", "doc_name", "客服", "doc_title", "", "doc_id", "",
                "is_favor", false, "is_mine", true, "interactive_count", -1, "interactive_string", "",
                "has_patient_meta", false, "exceed_limit_string", "", "is_good", false, "is_quick", false,
                "share_link", "");
        return Reply.bytes(Reply.JSON, AskApi.enc(AskApi.enc(Json.write(body))).getBytes(UTF_8));
    }

    /** POST sex (f|m), age (0-3), health ("a|b"), other; all but other are required. */
    private Reply questionnaire(Req q) {
        String sex = q.need("sex"), health = q.need("health");
        int age = q.intParam("age", -1);
        if (!sex.equals("f") && !sex.equals("m")) throw Reply.fail(400, "sex 应为 f 或 m");
        if (age < 0 || age > 3) throw Reply.fail(400, "age 应为 0 到 3");
        Json.Obj u = q.user();
        q.store.insert("questionnaires", Json.obj("device_id", q.param("device_id", ""),
                "username", u == null ? "" : u.str("username"), "sex", sex, "age", age, "health", health,
                "other", q.param("other", "")));
        return Reply.json(Json.obj("success", true));
    }

    /** The FAQ page FAQActivity shows: the seed's questions and answers. */
    private Reply faq(Req q) {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset='utf-8'>"
                + "<meta name='viewport' content='width=device-width, initial-scale=1'><title>常见问题</title></head><body>");
        for (Json.Obj f : q.store.table("faqs")) {
            b.append("<h3>").append(esc(f.str("q"))).append("</h3><p>").append(esc(f.str("a"))).append("</p>");
        }
        return Reply.html(b.append("</body></html>").toString());
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;");
    }

    /**
     * A campaign page (CYActWapActivity). Logged out it links to /accounts/login/, which the app
     * catches to log in and then reloads the page; logged in it signs the user up and says so.
     */
    private Reply campaign(Req q) {
        Json.Obj c = q.store.find("campaigns", "id", q.var("id"));
        if (c == null) throw Reply.fail(404, "活动不存在");
        Json.Obj u = q.user();
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset='utf-8'>"
                + "<meta name='viewport' content='width=device-width, initial-scale=1'><title>").append(esc(c.str("title")))
                .append("</title><script>document.addEventListener('DOMContentLoaded',function(){"
                        + "location.href='garsavio://DOMContentLoaded';});</script></head><body><h2>")
                .append(esc(c.str("title"))).append("</h2><p>").append(esc(c.str("body"))).append("</p>");
        if (u == null) {
            b.append("<p><a href='").append(esc(q.url("/accounts/login/?next=/webapp/campaign/" + c.str("id") + "/")))
                    .append("'>登录后参加</a></p>");
        } else {
            boolean joined = q.store.where("campaign_joins", "campaign_id", c.str("id")).stream()
                    .anyMatch(j -> j.str("username").equals(u.str("username")));
            if (!joined) q.store.insert("campaign_joins", Json.obj("campaign_id", c.str("id"), "username", u.str("username")));
            b.append("<p>").append(esc(u.str("display_name"))).append("，您已成功参加</p>");
        }
        return Reply.html(b.append("</body></html>").toString());
    }
}
