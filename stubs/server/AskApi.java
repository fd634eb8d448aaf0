// Part of the stand-in server replacement: asking doctors (problems, their messages, history).
package server;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Problems live in table "problems" (id, username, title, status, clinic_no, doctor_id,
 * created_time_ms, assessment_choice, remark). Status is a word: new, assigned, answered, closed,
 * assessed; replies carry the app's letters (n, a, s, c, e). Messages are table "problem_contents"
 * (problem_id, type "p" patient / "d" doctor, content = the JSON array text the app posts,
 * created_time_ms). A free problem of a user without free questions left waits in
 * "queued_problems" (ids "q1", "q2"...). The doctor's side is played through the server's own
 * data: /api/clinic/problem/{id}/assign/ gives the problem to the first row of "ask_doctors" and
 * /api/problem/{id}/content/creation/ adds the doctor's reply (as DebugMineProblemDetailActivity
 * does).
 */
final class AskApi implements Api {
    /** Follow-up questions a patient may post after the doctor's first reply. */
    static final int FOLLOW_UPS = 3;

    @Override
    public void routes(ApiServer.Routes r) {
        r.post("/files/upload/", this::upload);
        r.post("/api/v4/free_problem/create/", this::createFree);
        r.get("/api/v4/queued_problem/{id}/accelerate", this::accelerate);
        r.get("/api/v4/queued_problem/{id}", this::queued);
        r.get("/api/problem/{id}/detail/", this::detail);
        r.post("/api/v4/problem/{id}/content/patient_create/", this::patientContent);
        r.get("/api/clinic/problem/{id}/assign/", this::assign);
        r.post("/api/problem/{id}/content/creation/", this::doctorContent);
        r.get("/api/problem/", this::list);
        r.post("/api/problem/{id}/deletion/", this::delete);
        r.post("/api/problem/{id}/assess/", this::assess);
        r.get("/api/clinic/user_order/", this::orders);
        r.get("/api/v4/problem/favor/", this::favors);
        r.post("/api/v4/problem/favor/", this::favor);
        r.delete("/api/v4/problem/favor/", this::unfavor);
        r.post("/api/v4/problem_list/", this::problemList);
        r.any("/api/v4/similar_problem/", this::similar);
    }

    // ---- upload ----

    /** Multipart "file" plus "type" (image/audio): {"file": "<path under /media/>"}. */
    private Reply upload(Req q) {
        q.needUser();
        Req.Part file = q.file("file");
        if (file == null || file.data().length == 0) throw Reply.fail(400, "没有上传文件");
        String type = q.param("type", "image");
        Json.Obj row = q.store.insert("uploads", Json.obj("type", type, "name", file.filename(), "size", file.data().length));
        String name = file.filename().replaceAll("[^A-Za-z0-9._-]", "_");
        String path = "upload/" + type + "/" + row.str("id") + "_" + name;
        row.put("path", path);
        return Reply.json(Json.obj("file", path));
    }

    // ---- creating and queueing ----

    private Reply createFree(Req q) {
        Json.Obj u = q.needUser();
        String content = q.need("content");
        String title = q.param("title", "");
        if (title.isEmpty()) title = firstText(content);
        if (title.trim().length() < 10) throw Reply.fail(400, "问题描述至少10个字");
        String clinic = q.param("clinic_no", "-1");
        boolean vip = u.str("vip_status").equals("vip");
        if (!vip && u.integer("problem_left") <= 0) {
            List<Json.Obj> queue = q.store.table("queued_problems");
            Json.Obj row = Json.obj("id", "q" + (queue.size() + 1), "username", u.str("username"), "title", title,
                    "content", content, "clinic_no", clinic, "doc_type", q.param("doc_type", "n"),
                    "created_time_ms", System.currentTimeMillis(), "status", "queued");
            queue.add(row);
            return Reply.json(Json.obj("queued_problem_id", row.str("id"), "is_current", 1, "is_exceed_limit", 1));
        }
        if (!vip) u.put("problem_left", u.integer("problem_left") - 1);
        Json.Obj p = newProblem(q.store, u.str("username"), title, clinic, content);
        return Reply.json(Json.obj("problem_id", p.str("id")));
    }

    static Json.Obj newProblem(Store store, String username, String title, String clinic, String content) {
        long now = System.currentTimeMillis();
        Json.Obj p = store.insert("problems", Json.obj("username", username, "title", title, "status", "new",
                "clinic_no", clinic, "doctor_id", "", "created_time_ms", now, "assessment_choice", 0));
        addContent(store, p, "p", content);
        return p;
    }

    static void addContent(Store store, Json.Obj p, String type, String content) {
        store.insert("problem_contents", Json.obj("problem_id", p.str("id"), "type", type, "content", content,
                "created_time_ms", System.currentTimeMillis()));
    }

    private Json.Obj queuedRow(Req q) {
        Json.Obj row = q.store.find("queued_problems", "id", q.var("id"));
        if (row == null || !row.str("status").equals("queued")) throw Reply.fail(404, "排队的问题不存在");
        return row;
    }

    private Reply queued(Req q) {
        Json.Obj u = q.needUser();
        Json.Obj row = queuedRow(q);
        int ahead = 0;
        for (Json.Obj other : q.store.table("queued_problems")) {
            if (other == row) break;
            if (other.str("status").equals("queued")) ahead++;
        }
        int doctors = q.store.table("ask_doctors").size();
        return Reply.json(Json.obj("queued_problem_id", row.str("id"), "status", "w",
                "gold_num", u.integer("gold_num"), "vip_price", q.store.config().integer("vip_price"),
                "is_current", q.intParam("is_current", 1), "accelerate_num", 1,
                "accelerate_price", q.store.config().integer("accelerate_price"),
                "can_free_accelerate", u.bool("has_free"), "doctor_num", doctors, "waiting_num", ahead,
                "waiting_time", (ahead + 1) * 10 + "分钟", "next_available_date", "",
                "limit_day", 1, "last_day", 0));
    }

    /** A member, or a user with a free acceleration, turns the queued problem into a problem. */
    private Reply accelerate(Req q) {
        Json.Obj u = q.needUser();
        Json.Obj row = queuedRow(q);
        if (!row.str("username").equals(u.str("username"))) throw Reply.fail(403, "这不是您的问题");
        if (!u.str("vip_status").equals("vip") && !u.bool("has_free")) throw Reply.fail(403, "请先开通会员");
        if (!u.str("vip_status").equals("vip")) u.put("has_free", false);
        row.put("status", "accelerated");
        Json.Obj p = newProblem(q.store, u.str("username"), row.str("title"), row.str("clinic_no"), row.str("content"));
        return Reply.json(Json.obj("problem_id", p.str("id")));
    }

    // ---- a problem's thread ----

    private Json.Obj problem(Req q) {
        Json.Obj p = q.store.find("problems", "id", q.var("id"));
        if (p == null) throw Reply.fail(404, "问题不存在");
        return p;
    }

    private static boolean mine(Json.Obj p, Json.Obj u) {
        return u != null && p.str("username").equals(u.str("username"));
    }

    /** The detail as ProblemDetail reads it; with crypt=1 the body is URL-encoded twice. */
    private Reply detail(Req q) {
        Json.Obj u = q.user();
        Json.Obj p = problem(q);
        boolean mine = mine(p, u);
        if (!mine && p.str("doctor_id").isEmpty()) throw Reply.fail(404, "问题不存在");
        List<Object> batches = new ArrayList<>();
        for (Json.Obj c : q.store.where("problem_contents", "problem_id", p.str("id"))) {
            batches.add(Json.obj("id", c.str("id"), "type", c.str("type"), "created_time_ms", c.lng("created_time_ms", 0),
                    "content", c.str("content")));
        }
        Json.Obj doc = q.store.find("ask_doctors", "id", p.str("doctor_id"));
        int left = followUpsLeft(q.store, p);
        String status = p.str("status");
        Json.Obj body = Json.obj(
                "problem", problemInfo(q.store, p),
                "content", batches,
                "image", doc == null ? "" : q.url(doc.str("image")),
                "doc_name", doc == null ? "" : doc.str("name"),
                "doc_title", doc == null ? "" : doc.str("title"),
                "doc_id", doc == null ? "" : doc.str("id"),
                "is_favor", u != null && isFavor(q.store, u, p.str("id")),
                "is_mine", mine,
                "interactive_count", mine && left >= 0 ? left : -1,
                "interactive_string", mine && left >= 0 && !status.equals("closed") ? "您还可以追问" + left + "次" : "",
                "has_patient_meta", false,
                "exceed_limit_string", "",
                "is_good", doc != null && doc.bool("is_good"),
                "is_quick", doc != null && doc.bool("is_quick"),
                "share_link", q.url("/problem/" + p.str("id")));
        String json = Json.write(body);
        if (q.param("crypt", "0").equals("1")) json = enc(enc(json));
        return Reply.bytes(Reply.JSON, json.getBytes(UTF_8));
    }

    private static Json.Obj problemInfo(Store store, Json.Obj p) {
        return Json.obj("id", p.str("id"), "title", enc(enc(p.str("title"))), "status", letter(p.str("status")),
                "clinic_no", p.integer("clinic_no"), "price", 0, "assessment_choice", p.integer("assessment_choice"),
                "favor_num", store.where("problem_favors", "problem_id", p.str("id")).size());
    }

    /** Follow-ups left after the doctor's first reply; -1 before the doctor has replied. */
    static int followUpsLeft(Store store, Json.Obj p) {
        boolean answered = false;
        int asked = 0;
        for (Json.Obj c : store.where("problem_contents", "problem_id", p.str("id"))) {
            if (c.str("type").equals("d")) answered = true;
            else if (answered) asked++;
        }
        return answered ? Math.max(0, FOLLOW_UPS - asked) : -1;
    }

    private Reply patientContent(Req q) {
        Json.Obj u = q.needUser();
        Json.Obj p = problem(q);
        if (!mine(p, u)) throw Reply.fail(403, "这不是您的问题");
        String status = p.str("status");
        if (status.equals("closed") || status.equals("assessed")) throw Reply.fail(400, "问题已关闭");
        if (followUpsLeft(q.store, p) == 0) throw Reply.fail(400, "追问次数已用完");
        addContent(q.store, p, "p", q.need("content"));
        List<Json.Obj> all = q.store.where("problem_contents", "problem_id", p.str("id"));
        return Reply.json(Json.obj("content_id", all.get(all.size() - 1).integer("id"),
                "user_balance", u.integer("balance")));
    }

    private Reply assign(Req q) {
        Json.Obj p = problem(q);
        List<Json.Obj> doctors = q.store.table("ask_doctors");
        if (doctors.isEmpty()) throw Reply.fail(400, "暂时没有医生");
        if (p.str("doctor_id").isEmpty()) {
            p.put("doctor_id", doctors.get(0).str("id"));
            p.put("status", "assigned");
        }
        return Reply.json(Json.obj("problem_id", p.str("id"), "doc_id", p.str("doctor_id")));
    }

    private Reply doctorContent(Req q) {
        Json.Obj p = problem(q);
        if (p.str("doctor_id").isEmpty()) throw Reply.fail(400, "问题还没有医生接诊");
        addContent(q.store, p, q.param("doctor", "1").equals("1") ? "d" : "p", q.need("content"));
        if (p.str("status").equals("new") || p.str("status").equals("assigned")) p.put("status", "answered");
        return Reply.json(Json.obj("problem_id", p.str("id")));
    }

    // ---- history ----

    /** The user's problems and waiting queued problems, newest first, start_num/limit paged. */
    private Reply list(Req q) {
        Json.Obj u = q.needUser();
        List<Json.Obj> rows = new ArrayList<>();
        for (Json.Obj p : q.store.where("problems", "username", u.str("username"))) rows.add(clinicProblem(q, p));
        for (Json.Obj w : q.store.where("queued_problems", "username", u.str("username"))) {
            if (w.str("status").equals("queued")) {
                rows.add(Json.obj("id", w.str("id"), "title", enc(enc(w.str("title"))), "status", "w",
                        "clinic_no", w.integer("clinic_no"), "clinic_name", clinicName(q.store, w.str("clinic_no")),
                        "doc_id", "", "doc_image", "", "doc_name", "", "is_viewed", true, "price", 0,
                        "price_info", "", "assessment_choice", 0, "to_doc", false,
                        "created_time_ms", String.valueOf(w.lng("created_time_ms", 0))));
            }
        }
        rows.sort((a, b) -> Long.compare(Long.parseLong(b.str("created_time_ms")), Long.parseLong(a.str("created_time_ms"))));
        int start = Math.max(0, q.intParam("start_num", 0)), limit = Math.max(0, q.intParam("limit", 20));
        return Reply.json(rows.subList(Math.min(start, rows.size()), Math.min(start + limit, rows.size())));
    }

    private static String clinicName(Store store, String clinicNo) {
        Json.Obj c = store.find("clinics", "clinic_no", clinicNo);
        return c == null ? "" : c.str("clinic_name");
    }

    /** One row as ClinicProblem reads it (title URL-encoded twice). */
    static Json.Obj clinicProblem(Req q, Json.Obj p) {
        Json.Obj doc = q.store.find("ask_doctors", "id", p.str("doctor_id"));
        return Json.obj("id", p.str("id"), "title", enc(enc(p.str("title"))), "status", letter(p.str("status")),
                "clinic_no", p.integer("clinic_no"), "clinic_name", clinicName(q.store, p.str("clinic_no")),
                "doc_id", p.str("doctor_id"), "doc_image", doc == null ? "" : q.url(doc.str("image")),
                "doc_name", doc == null ? "" : doc.str("name"), "is_viewed", true, "price", 0, "price_info", "",
                "assessment_choice", p.integer("assessment_choice"), "to_doc", false,
                "created_time_ms", String.valueOf(p.lng("created_time_ms", 0)));
    }

    private Reply delete(Req q) {
        Json.Obj u = q.needUser();
        Json.Obj p = problem(q);
        if (!mine(p, u)) throw Reply.fail(403, "这不是您的问题");
        q.store.table("problems").remove(p);
        q.store.table("problem_contents").removeIf(c -> c.str("problem_id").equals(p.str("id")));
        return Reply.json(Json.obj("success", true));
    }

    /** Rates an answered problem (star 1-5, remark); it becomes "assessed". */
    private Reply assess(Req q) {
        Json.Obj u = q.needUser();
        Json.Obj p = problem(q);
        if (!mine(p, u)) throw Reply.fail(403, "这不是您的问题");
        if (p.str("doctor_id").isEmpty() || followUpsLeft(q.store, p) < 0) throw Reply.fail(400, "医生还没有回答");
        int star = q.intParam("star", 0);
        if (star < 1 || star > 5) throw Reply.fail(400, "请选择评价");
        p.put("assessment_choice", star);
        p.put("remark", q.param("remark", ""));
        p.put("status", "assessed");
        return Reply.json(clinicProblem(q, p));
    }

    /** Phone consultation orders of the user (table "user_orders"), as DoctorOrder reads them. */
    private Reply orders(Req q) {
        Json.Obj u = q.needUser();
        List<Object> out = new ArrayList<>();
        for (Json.Obj o : q.store.where("user_orders", "username", u.str("username"))) {
            Json.Obj doc = q.store.find("ask_doctors", "id", o.str("doc_id"));
            Json.Obj row = o.copy();
            row.remove("username");
            if (doc != null) {
                row.put("doc_name", doc.str("name"));
                row.put("doc_title", doc.str("title"));
                row.put("doc_image", q.url(doc.str("image")));
                row.put("doc_hospital", doc.str("hospital"));
            }
            out.add(row);
        }
        return Reply.json(out);
    }

    // ---- favourites and others' problems ----

    private static boolean isFavor(Store store, Json.Obj u, String problemId) {
        for (Json.Obj f : store.where("problem_favors", "username", u.str("username"))) {
            if (f.str("problem_id").equals(problemId)) return true;
        }
        return false;
    }

    private static Set<String> ids(String joined) {
        Set<String> ids = new LinkedHashSet<>();
        for (String id : joined.split("\\|")) if (!id.isBlank()) ids.add(id.trim());
        return ids;
    }

    /** The app sends its whole favourite list after each change; the user's list becomes it. */
    private Reply setFavors(Req q, Set<String> ids) {
        Json.Obj u = q.needUser();
        q.store.table("problem_favors").removeIf(f -> f.str("username").equals(u.str("username")));
        for (String id : ids) {
            if (q.store.find("problems", "id", id) != null) {
                q.store.insert("problem_favors", Json.obj("username", u.str("username"), "problem_id", id));
            }
        }
        return Reply.json(Json.obj("success", true));
    }

    private Reply favor(Req q) {
        return setFavors(q, ids(q.need("problem_id")));
    }

    /** With a body it is the list that remains; without, the one id in the query is dropped. */
    private Reply unfavor(Req q) {
        Json.Obj u = q.needUser();
        Set<String> ids = ids(q.param("problem_id", ""));
        if (q.body().length == 0) {
            Set<String> left = new LinkedHashSet<>();
            for (Json.Obj f : q.store.where("problem_favors", "username", u.str("username"))) left.add(f.str("problem_id"));
            left.removeAll(ids);
            ids = left;
        }
        return setFavors(q, ids);
    }

    /** The logged-in user's favourite problems, start_num/count paged. */
    private Reply favors(Req q) {
        Json.Obj u = q.needUser();
        List<Object> out = new ArrayList<>();
        for (Json.Obj f : q.store.where("problem_favors", "username", u.str("username"))) {
            Json.Obj p = q.store.find("problems", "id", f.str("problem_id"));
            if (p != null) out.add(doctorAnswer(q, p, true));
        }
        return Reply.json(page(out, q.intParam("start_num", 0), q.intParam("count", 20)));
    }

    /** Problems by id ("a|b|c"), for a user who keeps favourites only on the device. */
    private Reply problemList(Req q) {
        List<Object> out = new ArrayList<>();
        for (String id : ids(q.param("problem_id", ""))) {
            Json.Obj p = q.store.find("problems", "id", id);
            if (p != null && !p.str("doctor_id").isEmpty()) out.add(doctorAnswer(q, p, true));
        }
        return Reply.json(out);
    }

    private static Json.Obj doctorAnswer(Req q, Json.Obj p, boolean favor) {
        Json.Obj doc = q.store.find("ask_doctors", "id", p.str("doctor_id"));
        return Json.obj("problem_id", p.str("id"), "ask", p.str("title"), "answer", firstAnswer(q.store, p),
                "doc_id", p.str("doctor_id"), "image", doc == null ? "" : q.url(doc.str("image")),
                "doc_name", doc == null ? "" : doc.str("name"), "clinic_title", doc == null ? "" : doc.str("title"),
                "hospital", doc == null ? "" : doc.str("hospital"), "level_title", doc == null ? "" : doc.str("title"),
                "favor_num", q.store.where("problem_favors", "problem_id", p.str("id")).size(),
                "is_favor", favor, "is_answer_audio", false,
                "time", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(p.lng("created_time_ms", 0))));
    }

    /**
     * Answered problems like a given one (same clinic) or matching a query (a word of the title),
     * start_num/count paged, as SearchProblemItem reads them.
     */
    private Reply similar(Req q) {
        String problemId = q.param("problem_id", "");
        String query = q.param("query", "").trim();
        Json.Obj base = problemId.isEmpty() ? null : q.store.find("problems", "id", problemId);
        List<Object> out = new ArrayList<>();
        for (Json.Obj p : q.store.table("problems")) {
            if (p.str("doctor_id").isEmpty() || p.str("id").equals(problemId)) continue;
            boolean match = base != null ? p.str("clinic_no").equals(base.str("clinic_no"))
                    : !query.isEmpty() && (p.str("title").contains(query) || query.contains(p.str("title")) || sharesWord(p.str("title"), query));
            if (!match) continue;
            Json.Obj doc = q.store.find("ask_doctors", "id", p.str("doctor_id"));
            out.add(Json.obj("problem_id", p.str("id"), "ask", p.str("title"), "answer", firstAnswer(q.store, p),
                    "doctor", doc == null ? Json.obj() : Json.obj("id", doc.str("id"), "name", doc.str("name"),
                            "title", doc.str("title"), "image", q.url(doc.str("image")), "hospital", doc.str("hospital"))));
        }
        return Reply.json(page(out, q.intParam("start_num", 0), q.intParam("count", 20)));
    }

    private static boolean sharesWord(String title, String query) {
        for (int i = 0; i + 2 <= query.length(); i++) {
            if (title.contains(query.substring(i, i + 2))) return true;
        }
        return false;
    }

    private static List<Object> page(List<Object> all, int start, int count) {
        start = Math.max(0, Math.min(start, all.size()));
        return all.subList(start, Math.min(all.size(), start + Math.max(0, count)));
    }

    // ---- helpers ----

    /** The text of the doctor's first reply, "" when there is none. */
    static String firstAnswer(Store store, Json.Obj p) {
        for (Json.Obj c : store.where("problem_contents", "problem_id", p.str("id"))) {
            if (c.str("type").equals("d")) return firstText(c.str("content"));
        }
        return "";
    }

    /** The first "text" entry of a posted content array. */
    static String firstText(String content) {
        try {
            Object parsed = Json.parse(content);
            if (parsed instanceof List<?> list) {
                for (Object o : list) {
                    if (o instanceof Json.Obj item && item.str("type").equals("text")) return item.str("text");
                }
            }
        } catch (IllegalArgumentException e) {
            throw Reply.fail(400, "内容格式不正确");
        }
        return "";
    }

    static String letter(String status) {
        return switch (status) {
            case "assigned" -> "a";
            case "answered" -> "s";
            case "closed" -> "c";
            case "assessed" -> "e";
            default -> "n";
        };
    }

    static String enc(String s) {
        return URLEncoder.encode(s, UTF_8);
    }
}
