// Part of the stand-in server replacement: accounts (login with the session cookie).
package server;

import java.util.List;

/**
 * POST /ssl/api/accounts/login/?manual=0|1 (Common.request.LoginRequest; form fields username,
 * password, manual, androidDeviceToken) and GET /api/test/username (TestSettingsActivity).
 * A wrong user name or password answers HTTP 401, which LoginActivity40 shows as
 * "username_error".
 */
final class AccountApi implements Api {
    @Override
    public void routes(ApiServer.Routes r) {
        r.post("/ssl/api/accounts/login/", this::login);
        r.get("/api/test/username", this::username);
    }

    private Reply login(Req q) {
        String name = q.param("username", "").trim(), password = q.param("password", "");
        Json.Obj u = q.store.user(name);
        if (u == null || password.isEmpty() || !u.str("password").equals(password)) {
            throw Reply.fail(401, "用户名或密码错误");
        }
        u.put("device_token", q.param("androidDeviceToken", ""));
        boolean newRegister = u.bool("new_register");
        u.put("new_register", false); // reported once, on the first login after registering
        return Reply.json(loginResult(q, u, newRegister)).cookie(Store.SESSION_COOKIE, q.store.openSession(u));
    }

    /**
     * The LoginResult body. Numbers the app reads with getString+parseInt are sent as strings;
     * "seconds"/"clinic_seconds" (ask waiting time) are left out, which the app reads as -1.
     */
    static Json.Obj loginResult(Req q, Json.Obj u, boolean newRegister) {
        Json.Obj c = q.store.config();
        int left = u.integer("problem_left");
        return Json.obj(
                "display_name", u.str("display_name"),
                "image", q.url(u.str("image")),
                "has_bind_phone", !u.str("phone").isEmpty(),
                "has_free", u.bool("has_free"),
                "vip_info", vipInfo(u),
                "available", String.valueOf(left > 0),
                "text", c.str("login_welcome", "%s").replace("%s", u.str("display_name")),
                "problem_left", String.valueOf(left),
                "user_current_problem", currentProblem(q.store, u),
                "new_version", c.str("new_version"),
                "new_updateds", c.str("new_updates"), // sic: the app reads "new_updateds"
                "user_name", u.str("nick"),
                "inquiry_num", u.integer("inquiry_num"),
                "problem_num", u.integer("problem_num"),
                "invite_code", u.str("invite_code"),
                "invite_num", u.integer("invite_num"),
                "new_register", newRegister);
    }

    /**
     * VIP state as UserAccount keeps it: vip_status "not_vip" | "vip" | "expire_vip", vip_type
     * "alipay" | "telecom" | "unicom". (The app's VipInfo model is not in the tree yet; these keys
     * follow UserAccount's own preference keys and should be reused by /api/vip/info/.)
     */
    static Json.Obj vipInfo(Json.Obj u) {
        return Json.obj("vip_status", u.str("vip_status", "not_vip"), "vip_type", u.str("vip_type", "alipay"),
                "auto_renew", u.bool("auto_renew"), "bind_phone", u.str("phone"));
    }

    /** Id of the user's latest problem that is not closed (table "problems"), or "". */
    static String currentProblem(Store store, Json.Obj u) {
        List<Json.Obj> open = store.where("problems", "username", u.str("username")).stream()
                .filter(p -> !p.str("status").equals("closed")).toList();
        return open.isEmpty() ? "" : open.get(open.size() - 1).str("id");
    }

    /** {"username": "..."} of the session's user; "" when not logged in. */
    private Reply username(Req q) {
        Json.Obj u = q.user();
        return Reply.json(Json.obj("username", u == null ? "" : u.str("username")));
    }
}
