// Part of the stand-in server replacement: paid questions, VIP, balance and payments.
package server;

import java.util.ArrayList;
import java.util.List;

/**
 * Orders live in table "pay_orders" (order_id "o1", "o2"..., username, order_type ask | graph |
 * balance | vip | inquiry as the app's PaymentOrder.getOrderType names them, pay_method, cost,
 * balance_part, need_pay, paid, settled, problem_id, doctor_id, month_num, pay_state). The balance
 * is the user row's "balance" (first taken from table "balances"); it is used first, so an order
 * paid another way still takes its balance_part when it is settled.
 * <p>
 * Nothing here pays: Alipay, UnionPay, phone cards and carrier billing are services that can't be
 * had, so their orders stay unpaid. Only the balance pays (and refuses when too small), and a
 * test may set an order's "paid" to true in the store: the next order check settles it (takes the
 * balance part, credits a recharge, extends VIP).
 */
public final class PaymentApi implements Api {
    /** The carrier and card services answer "not available"; a test's paid order still passes. */
    static final String NOT_AVAILABLE = "该支付方式暂不可用";

    @Override
    public void routes(ApiServer.Routes r) {
        r.get("/api/v4/to_doc_problem/payment_info/", this::doctorPayInfo);
        r.post("/api/v4/to_doc_problem/create/", this::createDoctorProblem);
        r.get("/api/vip/paid_problem/payment_info/", this::problemPayInfo);
        r.any("/api/vip/paid_problem/create/", this::createPaidProblem);
        r.post("/api/clinic/problem/{id}/add_order/", this::addOrder);
        r.post("/api/clinic/problem/{id}/paid_by_balance/", this::paidByBalance);
        r.post("/api/clinic/user_order/creation/", this::createPhoneOrder);
        r.post("/api/clinic/order/{id}/", this::changePhoneOrder);
        r.get("/api/vip/payment_info/", this::vipPayInfo);
        r.post("/api/vip/subscribe_order/create/", this::createVipOrder);
        r.get("/api/vip/info/", this::vipInfo);
        r.post("/api/vip/subscribe/card", this::vipCard);
        r.post("/api/vip/subscribe/unicom/", this::unicomSubscribe);
        r.get("/api/clinic/get_balance/", this::balance);
        r.post("/api/clinic/balance/add_order/", this::createRechargeOrder);
        r.post("/api/clinic/balance_refund_request/", this::refund);
        r.post("/ssl/api/vip/paid/phone_card", this::phoneCardPay);
        r.get("/ssl/api/vip/check_paid/phone_card", this::phoneCardCheck);
        r.get("/ssl/api/vip/user/bank_card", this::bankCards);
        r.post("/ssl/api/vip/paid/unionpay/fast", this::unionPayFast);
        r.post("/ssl/api/vip/paid/unionpay", this::unionPayNewCard);
        r.get("/ssl/api/vip/check_paid/unionpay", this::unionPayCheck);
        r.get("/api/v4/order_info/{id}/", this::orderInfo);
        r.get("/api/vip/dianxin_order_info/", this::telecomCheck);
        r.get("/api/vip/woshangdian_order_info/", this::unicomCheck);
    }

    // ---- balance and orders ----

    /** The user's balance in yuan; its first value comes from table "balances". */
    public static int balance(Store store, Json.Obj u) {
        if (!u.containsKey("balance")) {
            Json.Obj row = store.find("balances", "username", u.str("username"));
            u.put("balance", row == null ? 0 : row.integer("balance"));
        }
        return u.integer("balance");
    }

    /** Takes amount from the balance; false (and nothing taken) when the balance is smaller. */
    static boolean takeBalance(Store store, Json.Obj u, int amount) {
        int b = balance(store, u);
        if (amount < 0 || b < amount) return false;
        u.put("balance", b - amount);
        return true;
    }

    /**
     * A new unpaid order. With pay method "balance" the whole cost is taken from the balance at
     * once (refused when it is too small); otherwise the balance covers what it can and need_pay
     * is the rest.
     */
    static Json.Obj newOrder(Req q, Json.Obj u, String type, String method, int cost) {
        if (cost <= 0) throw Reply.fail(400, "金额无效");
        // an order to be paid by paid_by_balance, or one the carrier bills, owes it all
        int part = method.equals("balance_later")
                || List.of("mobile", "telecom", "unicom", "unicomwo").contains(method) ? 0 : Math.min(balance(q.store, u), cost);
        Json.Obj o = Json.obj("username", u.str("username"), "order_type", type, "pay_method", method,
                "cost", cost, "balance_part", part, "need_pay", cost - part, "paid", false, "settled", false,
                "problem_id", "", "doctor_id", "", "month_num", 0, "pay_state", "");
        if (method.equals("balance")) {
            if (!takeBalance(q.store, u, cost)) throw Reply.fail(400, "余额不足");
            o.put("balance_part", cost);
            o.put("need_pay", 0);
            o.put("paid", true);
            o.put("settled", true);
        }
        long n = q.store.table("pay_orders").size() + 1;
        o.put("order_id", "o" + n);
        q.store.insert("pay_orders", o);
        return o;
    }

    /** The body of the app's PaymentOrder (model.PaymentOrder). */
    static Json.Obj orderReply(Store store, Json.Obj u, Json.Obj o) {
        return Json.obj("order_id", o.str("order_id"), "problem_id", o.str("problem_id"), "cost", o.integer("cost"),
                "need_pay", o.integer("need_pay"), "balance", balance(store, u),
                "paid_by_balance", o.str("pay_method").equals("balance"));
    }

    private static Json.Obj myOrder(Req q, Json.Obj u, String orderId) {
        Json.Obj o = orderId == null ? null : q.store.find("pay_orders", "order_id", orderId);
        if (o == null || !o.str("username").equals(u.str("username"))) throw Reply.fail(404, "订单不存在");
        return o;
    }

    /**
     * Applies a paid order once: takes its balance part, credits a recharge, extends VIP, opens
     * the problem.
     */
    static void settle(Store store, Json.Obj o) {
        if (!o.bool("paid") || o.bool("settled")) return;
        o.put("settled", true);
        Json.Obj u = store.find("users", "username", o.str("username"));
        if (u == null) return;
        int b = balance(store, u);
        u.put("balance", b - Math.min(b, o.integer("balance_part")));
        if (o.str("order_type").equals("balance")) {
            u.put("balance", balance(store, u) + o.integer("cost"));
        } else if (o.str("order_type").equals("vip")) {
            makeVip(store, u, o.str("pay_method"), o.integer("month_num"));
        }
    }

    /** VIP from now for the months bought; telecom/unicom billing renews itself. */
    static void makeVip(Store store, Json.Obj u, String method, int months) {
        u.put("vip_status", "vip");
        u.put("vip_type", method.equals("telecom") || method.startsWith("unicom") ? method : "alipay");
        u.put("auto_renew", method.equals("telecom") || method.startsWith("unicom"));
        u.put("vip_months", u.integer("vip_months") + Math.max(1, months));
    }

    /** Paid, after settling an order a test marked paid. */
    public static boolean isPaid(Store store, Json.Obj o) {
        settle(store, o);
        return o.bool("paid");
    }

    /** A problem the order pays for, created with the order (doctor problems start assigned). */
    static Json.Obj newPaidProblem(Store store, Json.Obj u, String clinic, String doctorId, String title) {
        return store.insert("problems", Json.obj("username", u.str("username"), "title", title,
                "status", doctorId.isEmpty() ? "new" : "assigned", "clinic_no", clinic, "doctor_id", doctorId,
                "created_time_ms", System.currentTimeMillis(), "assessment_choice", 0, "paid_problem", true));
    }

    // ---- paid questions ----

    /**
     * A doctor's price for type graph (text) or inquiry (phone), from DoctorsApi's table "doctors"
     * (graph / telephone = {price, vip_price}); a negative price means the service is not offered.
     */
    private static int doctorPrice(Req q, String doctorId, String type, boolean vip) {
        Json.Obj d = q.store.find("doctors", "id", doctorId);
        Json.Obj service = d == null ? null : d.obj(type.equals("graph") ? "graph" : "telephone");
        if (service == null || service.integer("price") < 0) throw Reply.fail(404, "该医生暂不提供此服务");
        return service.integer(vip ? "vip_price" : "price");
    }

    /** The PhonePayInfo body: price, what is left after the balance, the balance hint. */
    private static Json.Obj payInfo(Store store, Json.Obj u, int cost, int vipCost) {
        int b = balance(store, u);
        int need = Math.max(0, cost - b);
        return Json.obj("cost", cost, "need_pay", need, "pay_by_balance", b >= cost, "vip_cost", vipCost,
                "payment_info", need == 0 ? "账户余额" + b + "元，可直接用余额支付"
                        : "账户余额" + b + "元，还需支付" + need + "元");
    }

    private Reply doctorPayInfo(Req q) {
        Json.Obj u = q.needUser();
        String type = q.param("type", "graph");
        if (!type.equals("graph") && !type.equals("inquiry")) throw Reply.fail(400, "咨询类型不正确");
        String doctor = q.need("doctor_id");
        boolean vip = u.str("vip_status").equals("vip");
        return Reply.json(payInfo(q.store, u, doctorPrice(q, doctor, type, vip), doctorPrice(q, doctor, type, true)));
    }

    private Reply createDoctorProblem(Req q) {
        Json.Obj u = q.needUser();
        String doctor = q.need("doctor_id");
        int price = doctorPrice(q, doctor, "graph", u.str("vip_status").equals("vip"));
        Json.Obj o = newOrder(q, u, "graph", q.need("order_type"), price);
        Json.Obj p = newPaidProblem(q.store, u, "-1", doctor, "");
        o.put("problem_id", p.str("id"));
        o.put("doctor_id", doctor);
        return Reply.json(orderReply(q.store, u, o));
    }

    /** The one-off question (ClinicTextAskPayActivity) and, with user_type=ordinary, an append. */
    private Reply problemPayInfo(Req q) {
        Json.Obj u = q.needUser();
        int price = (int) q.store.config().lng("problem_price", 6);
        return Reply.json(payInfo(q.store, u, price, price));
    }

    /** GET with queued_problem_id (buy a queued question) or POST with clinic_no (a new one). */
    private Reply createPaidProblem(Req q) {
        Json.Obj u = q.needUser();
        int price = (int) q.store.config().lng("problem_price", 6);
        String queuedId = q.param("queued_problem_id", "");
        Json.Obj queued = null;
        if (!queuedId.isEmpty()) {
            queued = q.store.find("queued_problems", "id", queuedId);
            if (queued == null || !queued.str("username").equals(u.str("username"))) {
                throw Reply.fail(404, "排队的问题不存在");
            }
        }
        Json.Obj o = newOrder(q, u, "ask", q.need("order_type"), price);
        Json.Obj p;
        if (queued != null) {
            p = AskApi.newProblem(q.store, u.str("username"), queued.str("title"), queued.str("clinic_no"),
                    queued.str("content"));
            p.put("paid_problem", true);
            queued.put("status", "paid");
        } else {
            p = newPaidProblem(q.store, u, q.param("clinic_no", "-1"), "", "");
        }
        o.put("problem_id", p.str("id"));
        return Reply.json(orderReply(q.store, u, o));
    }

    private Json.Obj myProblem(Req q, Json.Obj u) {
        Json.Obj p = q.store.find("problems", "id", q.var("id"));
        if (p == null || !p.str("username").equals(u.str("username"))) throw Reply.fail(404, "问题不存在");
        return p;
    }

    /**
     * An order to append to a problem. Ordered with "balance" it is left for paid_by_balance,
     * which takes the money; the reply's paid_by_balance says so.
     */
    private Reply addOrder(Req q) {
        Json.Obj u = q.needUser();
        Json.Obj p = myProblem(q, u);
        int price = (int) q.store.config().lng("problem_price", 6);
        String method = q.need("order_type");
        if (method.equals("balance") && balance(q.store, u) < price) throw Reply.fail(400, "余额不足");
        Json.Obj o = newOrder(q, u, "ask", method.equals("balance") ? "balance_later" : method, price);
        o.put("problem_id", p.str("id"));
        Json.Obj reply = orderReply(q.store, u, o);
        reply.put("paid_by_balance", method.equals("balance"));
        return Reply.json(reply);
    }

    /** Pays the problem's open append order from the balance; too little balance is refused. */
    private Reply paidByBalance(Req q) {
        Json.Obj u = q.needUser();
        Json.Obj p = myProblem(q, u);
        int cost = q.intParam("cost", 0);
        Json.Obj open = null;
        for (Json.Obj o : q.store.where("pay_orders", "problem_id", p.str("id"))) {
            if (!o.bool("paid") && o.str("order_type").equals("ask")) open = o;
        }
        if (open == null) return Reply.json(Json.obj("success", 0, "message", "没有待支付的订单"));
        if (cost != open.integer("cost")) return Reply.json(Json.obj("success", 0, "message", "金额不符"));
        if (!takeBalance(q.store, u, cost)) return Reply.json(Json.obj("success", 0, "message", "余额不足"));
        open.put("pay_method", "balance");
        open.put("paid", true);
        open.put("settled", true);
        return Reply.json(Json.obj("success", 1, "message", "支付成功"));
    }

    /** A phone consultation: the problem, the order and the user's phone-order row. */
    private Reply createPhoneOrder(Req q) {
        Json.Obj u = q.needUser();
        String doctor = q.need("doc_id");
        String tel = q.param("tel_no", "");
        String time = q.param("inquiry_time", "").trim();
        if (!tel.matches("\\d{11}") || time.isEmpty() || time.endsWith("null")) {
            return Reply.json(Json.obj("error", 1, "error_msg", "请填写正确的电话和预约时间"));
        }
        int price = doctorPrice(q, doctor, "inquiry", u.str("vip_status").equals("vip"));
        String method = q.need("order_type");
        if (method.equals("balance") && balance(q.store, u) < price) {
            return Reply.json(Json.obj("error", 1, "error_msg", "余额不足"));
        }
        Json.Obj o = newOrder(q, u, "inquiry", method, price);
        Json.Obj p = newPaidProblem(q.store, u, "-1", doctor, "");
        o.put("problem_id", p.str("id"));
        o.put("doctor_id", doctor);
        q.store.insert("user_orders", Json.obj("order_id", o.str("order_id"), "username", u.str("username"),
                "problem_id", p.str("id"), "doc_id", doctor, "doc_department", "", "cost", price, "duration", 15,
                "inquiry_time", time, "tel_no", tel, "star", 0, "problem_title", "", "is_viewed", false, "status", "n"));
        return Reply.json(Json.obj("error", 0, "order_id", o.str("order_id"), "problem_id", p.str("id"),
                "need_pay", o.integer("need_pay"), "paid_by_balance", method.equals("balance")));
    }

    /** New phone number or time of a phone order. */
    private Reply changePhoneOrder(Req q) {
        Json.Obj u = q.needUser();
        Json.Obj row = q.store.find("user_orders", "order_id", q.var("id"));
        String tel = q.param("tel_no", "");
        if (row == null || !row.str("username").equals(u.str("username")) || !tel.matches("\\d{11}")) {
            return Reply.json(Json.obj("error", 1));
        }
        row.put("tel_no", tel);
        if (!q.param("inquiry_time", "").isBlank()) row.put("inquiry_time", q.param("inquiry_time"));
        return Reply.json(Json.obj("error", 0));
    }

    // ---- VIP ----

    private static Json.Obj vipSettings(Store store) {
        List<Json.Obj> rows = store.table("vip_settings");
        return rows.isEmpty() ? new Json.Obj() : rows.get(0);
    }

    /** The VipIntro body. */
    private Reply vipPayInfo(Req q) {
        Json.Obj u = q.needUser();
        Json.Obj s = vipSettings(q.store);
        return Reply.json(Json.obj("alipay_info", new ArrayList<Object>(q.store.table("vip_plans")),
                "tel_cost_info", s.obj("tel_cost_info"), "balance", balance(q.store, u),
                "can_use_unicom", s.bool("can_use_unicom"), "queue_problem_rate_info", s.str("queue_problem_rate_info"),
                "desc_list", s.list("desc_list")));
    }

    /**
     * A VIP order: the price must be the plan's for its months (or the monthly phone-bill price);
     * "balance" pays at once.
     */
    private Reply createVipOrder(Req q) {
        Json.Obj u = q.needUser();
        int price = q.intParam("price", 0);
        String months = q.need("month_num");
        String method = q.need("order_type");
        boolean known = false;
        for (Json.Obj plan : q.store.table("vip_plans")) {
            if (plan.str("month_num").equals(months) && plan.integer("price") == price) known = true;
        }
        Json.Obj tel = vipSettings(q.store).obj("tel_cost_info");
        if (months.equals("1") && tel != null && tel.integer("price") == price) known = true;
        if (!known) throw Reply.fail(400, "价格不符");
        Json.Obj o = newOrder(q, u, "vip", method, price);
        o.put("month_num", Integer.parseInt(months));
        if (o.bool("paid")) makeVip(q.store, u, method, Integer.parseInt(months));
        return Reply.json(orderReply(q.store, u, o));
    }

    /** The VipInfo body (and the same keys as the login reply's vip_info). */
    private Reply vipInfo(Req q) {
        Json.Obj u = q.needUser();
        Json.Obj s = vipSettings(q.store);
        Json.Obj info = AccountApi.vipInfo(u);
        int months = u.integer("vip_months");
        info.put("subscribe_time_info", u.str("vip_status").equals("vip")
                ? (months > 0 ? "已开通会员" + months + "个月" : "会员有效") : "您还不是会员");
        info.put("unsubscribe_info", s.str("unsubscribe_info"));
        info.put("dianxin_unsubscribe_info", u.str("vip_type").equals("telecom") ? s.str("dianxin_unsubscribe_info") : "");
        info.put("desc_list", s.list("desc_list"));
        return Reply.json(info);
    }

    /** A membership card from table "vip_cards"; unknown or used cards are refused. */
    private Reply vipCard(Req q) {
        Json.Obj u = q.needUser();
        Json.Obj card = q.store.find("vip_cards", "card_num", q.param("card_num", "").trim());
        if (card == null) return Reply.json(Json.obj("success", false, "error_msg", "会员卡号无效"));
        if (!card.str("used_by").isEmpty()) return Reply.json(Json.obj("success", false, "error_msg", "该会员卡已被使用"));
        card.put("used_by", u.str("username"));
        makeVip(q.store, u, "card", card.integer("month_num"));
        return Reply.json(Json.obj("success", true, "error_msg", ""));
    }

    /** Beijing Unicom monthly billing is the carrier's: not available. */
    private Reply unicomSubscribe(Req q) {
        q.needUser();
        return Reply.json(Json.obj("success", false, "error_msg", NOT_AVAILABLE));
    }

    // ---- balance ----

    /** The balance, after settling the user's orders a test marked paid. */
    private Reply balance(Req q) {
        Json.Obj u = q.needUser();
        for (Json.Obj o : q.store.where("pay_orders", "username", u.str("username"))) settle(q.store, o);
        return Reply.json(Json.obj("balance", balance(q.store, u)));
    }

    /** A recharge order; cost must be a positive whole number of yuan. */
    private Reply createRechargeOrder(Req q) {
        Json.Obj u = q.needUser();
        int cost = q.intParam("cost", 0);
        if (cost <= 0) throw Reply.fail(400, "充值金额必须大于0");
        Json.Obj o = newOrder(q, u, "balance", "recharge", cost);
        // a recharge is paid in full by its pay method, never from the balance
        o.put("balance_part", 0);
        o.put("need_pay", cost);
        return Reply.json(Json.obj("order_no", o.str("order_id")));
    }

    /** A refund of the balance, kept in table "refund_requests"; needs a phone; no balance answers success 0. */
    private Reply refund(Req q) {
        Json.Obj u = q.needUser();
        String phone = q.param("phone_no", "").trim();
        if (!phone.matches("\\d{11}")) throw Reply.fail(400, "请输入11位手机号");
        if (balance(q.store, u) <= 0) return Reply.json(Json.obj("success", 0, "error_msg", "账户余额为0"));
        q.store.insert("refund_requests", Json.obj("username", u.str("username"), "phone_no", phone,
                "balance", balance(q.store, u), "status", "waiting"));
        return Reply.json(Json.obj("success", 1));
    }

    // ---- phone cards, UnionPay, carriers: accepted, never paid ----

    /** A phone-card payment is taken for checking; the card service can't be had. */
    private Reply phoneCardPay(Req q) {
        Json.Obj u = q.needUser();
        Json.Obj o = myOrder(q, u, q.param("order_no"));
        if (q.param("card_num", "").isBlank() || q.param("card_pwd", "").isBlank()) {
            return Reply.json(Json.obj("success", false, "error_msg", "请输入卡号和密码"));
        }
        if (q.intParam("cost", 0) != o.integer("cost")) return Reply.json(Json.obj("success", false, "error_msg", "金额不符"));
        o.put("pay_method", "phone_card");
        return Reply.json(Json.obj("success", true, "error_msg", ""));
    }

    /** Unpaid phone-card orders end as failed (hint 1), which stops the app's polling. */
    private Reply phoneCardCheck(Req q) {
        Json.Obj o = myOrder(q, q.needUser(), q.param("order_id"));
        boolean paid = isPaid(q.store, o);
        return Reply.json(Json.obj("success", paid, "hint", paid ? 0 : 1, "error_msg", paid ? "" : NOT_AVAILABLE));
    }

    /** The UserUnionCardInfo body: the user's saved cards (table "bank_cards") and hints. */
    private Reply bankCards(Req q) {
        Json.Obj u = q.needUser();
        List<Object> cards = new ArrayList<>();
        for (Json.Obj c : q.store.where("bank_cards", "username", u.str("username"))) {
            cards.add(Json.obj("card_num", c.str("card_num"), "card_num_mask", mask(c.str("card_num"))));
        }
        return Reply.json(Json.obj("cards", cards, "phone_num", u.str("phone"),
                "fast_pay_hint", "银行将致电您的预留手机号确认支付",
                "normal_pay_hint", "请填写银行卡开户时的姓名、身份证号和预留手机号"));
    }

    static String mask(String card) {
        return card.length() < 8 ? card : card.substring(0, 4) + " **** **** " + card.substring(card.length() - 4);
    }

    /** Luhn check of a 16 to 19 digit card number. */
    static boolean validCard(String card) {
        if (!card.matches("\\d{16,19}")) return false;
        int sum = 0;
        for (int i = 0; i < card.length(); i++) {
            int d = card.charAt(card.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }

    /** A saved card with the last 4 digits of its phone; the bank's answer stays pending. */
    private Reply unionPayFast(Req q) {
        Json.Obj u = q.needUser();
        Json.Obj o = myOrder(q, u, q.param("order_id"));
        Json.Obj card = null;
        for (Json.Obj c : q.store.where("bank_cards", "username", u.str("username"))) {
            if (c.str("card_num").equals(q.param("card_num", ""))) card = c;
        }
        if (card == null) return Reply.json(Json.obj("success", false, "error_msg", "请选择银行卡"));
        if (!card.str("phone").endsWith(q.param("cellphone4", "-"))) {
            return Reply.json(Json.obj("success", false, "error_msg", "手机号后四位不符"));
        }
        o.put("pay_method", "unionpay");
        o.put("pay_state", "processing");
        return Reply.json(Json.obj("success", true, "error_msg", ""));
    }

    /** A new card: number (Luhn), name, 18-character ID, 11-digit phone; the card is saved. */
    private Reply unionPayNewCard(Req q) {
        Json.Obj u = q.needUser();
        Json.Obj o = myOrder(q, u, q.param("order_id"));
        String card = q.param("card_num", "");
        if (!validCard(card)) return Reply.json(Json.obj("success", false, "error_msg", "银行卡号无效"));
        if (q.param("card_name", "").isBlank() || q.param("id_card", "").length() != 18
                || !q.param("cellphone", "").matches("\\d{11}")) {
            return Reply.json(Json.obj("success", false, "error_msg", "持卡人信息不完整"));
        }
        if (q.store.where("bank_cards", "username", u.str("username")).stream().noneMatch(c -> c.str("card_num").equals(card))) {
            q.store.insert("bank_cards", Json.obj("username", u.str("username"), "card_num", card,
                    "card_name", q.param("card_name"), "phone", q.param("cellphone")));
        }
        o.put("pay_method", "unionpay");
        o.put("pay_state", "processing");
        return Reply.json(Json.obj("success", true, "error_msg", ""));
    }

    /** OrderStatusResult: paid, or still processing (hint 0) while the bank has not answered. */
    private Reply unionPayCheck(Req q) {
        Json.Obj o = myOrder(q, q.needUser(), q.param("order_id"));
        boolean paid = isPaid(q.store, o);
        return Reply.json(Json.obj("success", paid, "hint", 0,
                "order_status", paid ? "订单状态: 支付成功" : "订单状态: 处理中", "error_msg", ""));
    }

    /** {"is_paid": ...}, after settling an order a test has marked paid. */
    private Reply orderInfo(Req q) {
        Json.Obj o = myOrder(q, q.needUser(), q.var("id"));
        return Reply.json(Json.obj("is_paid", isPaid(q.store, o), "order_type", o.str("order_type")));
    }

    private Reply telecomCheck(Req q) {
        return carrierCheck(q, q.param("request_id"));
    }

    /** Wo Store order ids are the app's: "WOGRAPH" or "WOBY", zeros, then the digits of "oN". */
    private Reply unicomCheck(Req q) {
        String id = q.param("order_id", "");
        return carrierCheck(q, id.matches("WO[A-Z]+\\d+") ? "o" + Long.parseLong(id.replaceAll("^WO[A-Z]+", "")) : id);
    }

    /** Carrier billing can't be had: unpaid unless a test paid the order. */
    private Reply carrierCheck(Req q, String orderId) {
        Json.Obj u = q.needUser();
        Json.Obj o = orderId == null ? null : q.store.find("pay_orders", "order_id", orderId);
        boolean paid = o != null && o.str("username").equals(u.str("username")) && isPaid(q.store, o);
        return Reply.json(Json.obj("success", paid, "hint", "", "error_msg", paid ? "" : NOT_AVAILABLE));
    }
}
