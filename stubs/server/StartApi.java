// Part of the stand-in server replacement: the start-up endpoints (launch data, daily config).
package server;

import java.util.ArrayList;
import java.util.List;

/**
 * GET /api/launch_request/ (read by Common.request.LaunchRequest) and GET /api/daily_request/
 * (read by DailyRequest into Common.model.AppConfig). Both are built from the seed's "config",
 * "launch_images", "clinics", "news_tabs" and "condition_channels".
 */
final class StartApi implements Api {
    /** Plain text settings of AppConfig, copied from config (note the app's own key spellings). */
    private static final List<String> TEXTS = List.of("clinic_disclaimer_info", "ask_welcome_info",
            "symptom_desc_info", "health_info_no_disease_info", "similar_problem_hint",
            "after_24_hours_refund_hint", "idea_pirce_string", "new_version", "new_updates", "contact_number");

    @Override
    public void routes(ApiServer.Routes r) {
        r.get("/api/launch_request/", this::launch);
        r.get("/api/daily_request/", this::daily);
    }

    /** {index_image_list: [{id, image_url, type}], force_daily_request, online_vip, activity?: {id, image, title, url}} */
    private Reply launch(Req q) {
        Json.Obj c = q.store.config();
        List<Object> images = new ArrayList<>();
        for (Json.Obj img : q.store.table("launch_images")) {
            images.add(Json.obj("id", img.str("id"), "image_url", q.url(img.str("image")), "type", img.str("type")));
        }
        Json.Obj out = Json.obj("index_image_list", images,
                "force_daily_request", c.bool("force_daily_request"), "online_vip", c.bool("online_vip"));
        Json.Obj act = c.obj("activity");
        if (act != null) {
            out.put("activity", Json.obj("id", act.str("id"), "image", q.url(act.str("image")),
                    "title", act.str("title"), "url", q.url(act.str("url"))));
        }
        return Reply.json(out);
    }

    /** The AppConfig object; see the keys in Common/model/AppConfig.java. */
    private Reply daily(Req q) {
        Json.Obj c = q.store.config();
        Json.Obj out = new Json.Obj();
        List<Object> clinics = new ArrayList<>();
        for (Json.Obj k : q.store.table("clinics")) clinics.add(clinic(q, k));
        out.put("clinic_list", clinics);
        for (String key : TEXTS) out.put(key, c.str(key));
        out.put("loading_image_url", q.url(c.str("loading_image")));
        out.put("problem_price", c.lng("problem_price", 6));
        out.put("clinic_support_prices", prices(c.obj("clinic_support_prices")));
        Json.Obj index = c.obj("index_image");
        out.put("index_image", index == null ? Json.obj()
                : Json.obj("image_url", q.url(index.str("image")), "type", index.str("type"), "id", index.lng("id", -1)));
        List<Object> channels = new ArrayList<>();
        for (Json.Obj ch : q.store.table("condition_channels")) {
            channels.add(Json.obj("condition_id", ch.lng("condition_id", -1), "info_channel", Json.obj(
                    "info_channel_id", ch.lng("id", -1), "info_channel_name", ch.str("name"),
                    "info_channel_type", ch.str("type"), "info_channel_sub_type", ch.str("sub_type"),
                    "info_channel_digest", ch.str("digest"), "info_channel_image", q.url(ch.str("image")))));
        }
        out.put("condition_channel_list", channels);
        Json.Obj survey = c.obj("survey");
        if (survey != null) {
            out.put("survey", Json.obj("url", q.url(survey.str("url")), "id", survey.lng("id", -1), "title", survey.str("title")));
        }
        List<Object> tabs = new ArrayList<>();
        for (Json.Obj t : q.store.table("news_tabs")) tabs.add(Json.obj("news_types", t.str("news_types"), "name", t.str("name")));
        out.put("news_tabs", tabs);
        return Reply.json(out);
    }

    /** ClinicInfo: ids 1..18 match the app's bundled clinic icons (ClinicDefaults). */
    private static Json.Obj clinic(Req q, Json.Obj k) {
        List<Object> tags = new ArrayList<>();
        for (Object t : k.list("tag_keywords")) {
            Json.Obj tag = (Json.Obj) t;
            tags.add(Json.obj("keywords", tag.str("keywords"), "tag", tag.str("tag")));
        }
        List<Object> recommends = new ArrayList<>();
        for (Object d : k.list("doctor_recommends")) recommends.add(String.valueOf(d));
        return Json.obj("clinic_no", k.integer("clinic_no"), "clinic_name", k.str("clinic_name"),
                "clinic_free_quota_info", k.str("clinic_free_quota_info"), "ask_welcome_info", k.str("ask_welcome_info"),
                "symptom_desc_info", k.str("symptom_desc_info"), "clinic_icon", q.url(k.str("clinic_icon")),
                "tag_keywords", tags, "doctor_recommends", recommends);
    }

    /** PriceInfo: {select_price_info, idea_price, idea_price_rate, price_list: [{wait_time, reply_rate, price, ios_payment_id}]} */
    private static Json.Obj prices(Json.Obj p) {
        if (p == null) p = new Json.Obj();
        List<Object> list = new ArrayList<>();
        for (Object o : p.list("price_list")) {
            Json.Obj s = (Json.Obj) o;
            list.add(Json.obj("wait_time", s.str("wait_time"), "reply_rate", s.integer("reply_rate"),
                    "price", s.integer("price"), "ios_payment_id", s.str("ios_payment_id")));
        }
        return Json.obj("select_price_info", p.str("select_price_info"), "idea_price", p.integer("idea_price"),
                "idea_price_rate", p.integer("idea_price_rate"), "price_list", list);
    }
}
