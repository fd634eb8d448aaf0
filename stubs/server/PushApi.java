// Part of the stand-in server replacement: the push notification switches of a device.
package server;

import java.util.Map;

/**
 * GET /api/user_push_info/?platform=android&device_id=.. (Common.request.PushInfoRequest) and
 * POST /api/user_push_info/ with type (d doctor, n news, s short news), push (0 off, 1 on),
 * platform, device_id (UserPushInfoRequest). Both answer the device's three switches:
 * {"doctor_push": bool, "news_push": bool, "short_news_push": bool}. Switches are kept per
 * device in table "push_settings"; an unseen device starts from config "push_defaults".
 */
final class PushApi implements Api {
    private static final Map<String, String> TYPES = Map.of("d", "doctor_push", "n", "news_push", "s", "short_news_push");

    @Override
    public void routes(ApiServer.Routes r) {
        r.get("/api/user_push_info/", q -> Reply.json(view(settings(q))));
        r.post("/api/user_push_info/", this::update);
    }

    private Reply update(Req q) {
        String key = TYPES.get(q.need("type"));
        if (key == null) throw Reply.fail(400, "type 应为 d、n 或 s");
        String push = q.need("push");
        if (!push.equals("0") && !push.equals("1")) throw Reply.fail(400, "push 应为 0 或 1");
        Json.Obj s = settings(q);
        s.put(key, push.equals("1"));
        return Reply.json(view(s));
    }

    private static Json.Obj settings(Req q) {
        // a device that reports no id (as under Robolectric) is one device, ""
        String device = q.param("device_id", "");
        Json.Obj s = q.store.find("push_settings", "device_id", device);
        if (s == null) {
            Json.Obj d = q.store.config().obj("push_defaults");
            s = Json.obj("device_id", device);
            for (String key : TYPES.values()) s.put(key, d == null || d.bool(key));
            q.store.insert("push_settings", s);
        }
        return s;
    }

    private static Json.Obj view(Json.Obj s) {
        return Json.obj("doctor_push", s.bool("doctor_push"), "news_push", s.bool("news_push"),
                "short_news_push", s.bool("short_news_push"));
    }
}
