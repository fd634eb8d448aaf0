// Part of the stand-in server replacement: accounts (login with the session cookie, registration
// with SMS codes, phone binding, passwords, invite codes).
package server;

import java.util.List;

/**
 * POST /ssl/api/accounts/login/?manual=0|1 (Common.request.LoginRequest; form fields username,
 * password, manual, androidDeviceToken) and GET /api/test/username (TestSettingsActivity).
 * A wrong user name or password answers HTTP 401, which LoginActivity40 shows as
 * "username_error".
 * <p>
 * Registration (RegisterActivity40 → ActivateActivity40): register_ex keeps the new user
 * "pending" and texts a code to the user name; send_activate_code texts a new one; activate with
 * the last code makes the user real and opens a session. One-tap registration: the app texts
 * "reg://token"; the text reaches this server through POST /sms/inbound/ (from, text), which
 * registers the sender's number, and GET /api/v4/register/quick/{token}/ answers the account.
 * Every text the server sends is a row of table "sms_outbox" (phone, text, code), so tests read
 * the codes there.
 */
final class AccountApi implements Api {
    @Override
    public void routes(ApiServer.Routes r) {
        r.post("/ssl/api/accounts/login/", this::login);
        r.get("/api/test/username", this::username);
        r.post("/api/accounts/register_ex/", this::register);
        r.post("/api/accounts/send_activate_code/", this::sendActivateCode);
        r.post("/api/accounts/activate/", this::activate);
        r.post("/sms/inbound/", this::smsInbound);
        r.get("/api/v4/register/quick/{token}/", this::quickRegister);
        r.post("/api/vip/bind_phone/", this::bindPhone);
        r.post("/api/vip/confirm_verify_code/", this::confirmVerifyCode);
        r.post("/api/accounts/forget/", this::forget);
        r.post("/api/v4/modify_password/", this::modifyPassword);
        r.get("/api/accounts/invitation/{code}/", this::inputInviteCode);
        r.get("/api/clinic/invitation/", this::invitation);
        r.get("/webapp/statement/", this::statement);
    }

    private Reply login(Req q) {
        String name = q.param("username", "").trim(), password = q.param("password", "");
        Json.Obj u = q.store.user(name);
        if (u == null || u.bool("pending") || password.isEmpty() || !u.str("password").equals(password)) {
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

    // ---- registration ----

    /** An active (not pending) user by username or phone, or null. */
    private static Json.Obj activeUser(Store store, String login) {
        Json.Obj u = store.user(login);
        return u == null || u.bool("pending") ? null : u;
    }

    /** Texts a new 6-digit code to the phone (a row of "sms_outbox") and returns it. */
    private static String sendCode(Store store, String phone, String what) {
        String code = String.format("%06d", new java.util.Random().nextInt(1000000));
        store.insert("sms_outbox", Json.obj("phone", phone, "code", code,
                "text", "您的" + what + "验证码是" + code + "，请勿告诉他人。"));
        return code;
    }

    /** The last code texted to the phone, or "". */
    private static String lastCode(Store store, String phone) {
        List<Json.Obj> sent = store.where("sms_outbox", "phone", phone);
        return sent.isEmpty() ? "" : sent.get(sent.size() - 1).str("code");
    }

    /** Form fields username, password1, password2 (RegisterRequest); the body is not read. */
    private Reply register(Req q) {
        String name = q.need("username").trim(), password = q.need("password1");
        if (!password.equals(q.param("password2", ""))) throw Reply.fail(400, "两次输入的密码不一致");
        if (activeUser(q.store, name) != null) throw Reply.fail(400, "该用户名已被注册");
        q.store.table("users").removeIf(u -> u.bool("pending") && u.str("username").equals(name));
        q.store.insert("users", Json.obj("username", name, "password", password, "phone", "", "nick", "",
                "display_name", name, "image", "", "has_free", true, "vip_status", "not_vip", "vip_type", "alipay",
                "auto_renew", false, "problem_left", 1, "invite_code", inviteCode(q.store), "invite_num", 0,
                "inquiry_num", 0, "problem_num", 0, "new_register", true, "pending", true));
        sendCode(q.store, name, "注册");
        return Reply.json(Json.obj("success", true));
    }

    private static String inviteCode(Store store) {
        return String.format("ZX%04d", store.table("users").size() + 1);
    }

    /** Form field phone (the user name being registered); answers ActivateResult. */
    private Reply sendActivateCode(Req q) {
        String phone = q.need("phone").trim();
        Json.Obj u = q.store.find("users", "username", phone);
        if (u == null || !u.bool("pending")) throw Reply.fail(400, "该账号无需激活");
        sendCode(q.store, phone, "注册");
        return Reply.json(Json.obj("success", true, "error_msg", ""));
    }

    /** Form fields username, activation_num: the last code texted activates and logs in. */
    private Reply activate(Req q) {
        String name = q.need("username").trim();
        Json.Obj u = q.store.find("users", "username", name);
        if (u == null || !u.bool("pending")) throw Reply.fail(400, "该账号无需激活");
        String code = lastCode(q.store, name);
        if (code.isEmpty() || !code.equals(q.param("activation_num", "").trim())) {
            throw Reply.fail(400, "验证码错误");
        }
        u.remove("pending");
        if (name.matches("1\\d{10}")) u.put("phone", name);
        return Reply.json(Json.obj("success", true, "error_msg", ""))
                .cookie(Store.SESSION_COOKIE, q.store.openSession(u));
    }

    /**
     * The SMS gateway hands over a text the app sent (form fields from, text). "reg://token"
     * registers the sender's number with a new password, unless that number has an account.
     */
    private Reply smsInbound(Req q) {
        String from = q.need("from").trim(), text = q.need("text").trim();
        if (!text.startsWith("reg://")) return Reply.json(Json.obj("success", false));
        String token = text.substring("reg://".length());
        Json.Obj reg = Json.obj("token", token, "username", from, "first_reg", true);
        if (activeUser(q.store, from) != null) {
            reg.put("first_reg", false);
        } else {
            String password = String.format("%06d", new java.util.Random().nextInt(1000000));
            q.store.insert("users", Json.obj("username", from, "password", password, "phone", from, "nick", "",
                    "display_name", from, "image", "", "has_free", true, "vip_status", "not_vip",
                    "vip_type", "alipay", "auto_renew", false, "problem_left", 1, "invite_code", inviteCode(q.store),
                    "invite_num", 0, "inquiry_num", 0, "problem_num", 0, "new_register", true));
            reg.put("password", password);
            q.store.insert("sms_outbox", Json.obj("phone", from, "code", "",
                    "text", "注册成功，您的账号是" + from + "，密码是" + password));
        }
        q.store.insert("quick_registers", reg);
        return Reply.json(Json.obj("success", true));
    }

    /**
     * The account registered by a token's text (Common.medical.UserAccount: username, password,
     * first_reg). Before the text arrives: 404, on which SmsRegisterCallback asks again; a number
     * that had an account: first_reg false.
     */
    private Reply quickRegister(Req q) {
        Json.Obj reg = q.store.find("quick_registers", "token", q.var("token"));
        if (reg == null) throw Reply.fail(404, "尚未收到注册短信");
        if (!reg.bool("first_reg")) return Reply.json(Json.obj("first_reg", false));
        return Reply.json(Json.obj("username", reg.str("username"), "password", reg.str("password"), "first_reg", true));
    }

    // ---- phone binding ----

    /** Form field phone: texts a code for binding it to the logged-in user ({success, msg}). */
    private Reply bindPhone(Req q) {
        Json.Obj u = q.needUser();
        String phone = q.need("phone").trim();
        if (!phone.matches("1\\d{10}")) return Reply.json(Json.obj("success", false, "msg", "手机号格式不正确"));
        Json.Obj other = activeUser(q.store, phone);
        if (other != null && other != u) return Reply.json(Json.obj("success", false, "msg", "该手机号已绑定其他账号"));
        sendCode(q.store, phone, "绑定手机");
        return Reply.json(Json.obj("success", true, "msg", ""));
    }

    /** Form fields phone, verify_code: binds the phone when the code is its last one. */
    private Reply confirmVerifyCode(Req q) {
        Json.Obj u = q.needUser();
        String phone = q.need("phone").trim(), code = lastCode(q.store, phone);
        if (code.isEmpty() || !code.equals(q.param("verify_code", "").trim())) {
            return Reply.json(Json.obj("success", false, "msg", "验证码错误"));
        }
        u.put("phone", phone);
        return Reply.json(Json.obj("success", true, "msg", ""));
    }

    // ---- passwords ----

    /** Form field username (user name or phone): texts a reset link to the account's phone. */
    private Reply forget(Req q) {
        Json.Obj u = activeUser(q.store, q.need("username").trim());
        if (u == null) throw Reply.fail(404, "该用户不存在");
        if (u.str("phone").isEmpty()) throw Reply.fail(400, "该账号未绑定手机号，无法找回密码");
        q.store.insert("sms_outbox", Json.obj("phone", u.str("phone"), "code", "",
                "text", "请打开以下链接重设密码：" + q.base() + "/webapp/reset_password/?u=" + u.str("username")));
        return Reply.json(Json.obj("success", true));
    }

    /** Form fields origin, new for the logged-in user ({success, msg}). */
    private Reply modifyPassword(Req q) {
        Json.Obj u = q.needUser();
        if (!u.str("password").equals(q.param("origin", ""))) {
            return Reply.json(Json.obj("success", false, "msg", "原密码错误"));
        }
        String password = q.need("new");
        if (password.length() < 6 || password.length() > 12) {
            return Reply.json(Json.obj("success", false, "msg", "新密码应为6-12位"));
        }
        u.put("password", password);
        return Reply.json(Json.obj("success", true, "msg", ""));
    }

    // ---- invite codes ----

    /** A code entered on this device (query deviceId): a user's invite code counts one more invitation. */
    private Reply inputInviteCode(Req q) {
        Json.Obj inviter = q.store.find("users", "invite_code", q.var("code").trim().toUpperCase());
        if (inviter == null || inviter.bool("pending")) throw Reply.fail(404, "邀请码无效");
        inviter.put("invite_num", inviter.integer("invite_num") + 1);
        return Reply.json(Json.obj("success", true));
    }

    /** The logged-in user's invitation summary (InvitationRequest.Invitation). */
    private Reply invitation(Req q) {
        Json.Obj u = q.needUser();
        return Reply.json(Json.obj("inquiry_num", u.integer("inquiry_num"), "problem_num", u.integer("problem_num"),
                "invite_code", u.str("invite_code"), "invite_num", u.integer("invite_num")));
    }

    /** The terms page RegisterActivity40 opens. */
    private Reply statement(Req q) {
        return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>用户协议</title></head><body>"
                + "<h1>用户协议</h1><p>本应用提供的健康信息仅供参考，不能代替医生面诊。</p>"
                + "<p>您的账号信息仅用于登录和找回密码，我们不会向第三方透露。</p></body></html>");
    }
}
