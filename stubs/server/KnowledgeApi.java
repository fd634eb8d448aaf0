// Part of the stand-in server replacement: health knowledge (search, diseases, drugs, checkups,
// self-check, encyclopaedia pages and their favourites).
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Works over the seed tables "diseases", "drugs", "checkups", "pedias" and "pedia_tools", and the
 * answered problems of AskApi ("problems", "ask_doctors"). Favourites live in "disease_favors" and
 * "pedia_favors" (username, disease_id / pedia_id).
 * <ul>
 * <li>POST /api/v4/problem_search/ (query) and /api/v4/problem_search/{type}/ (query, id, name):
 * a JSON array of sections as ProblemSearchRequest parses them ("type" DISEASE_DESC,
 * DISEASE_PREDICT, TERM_LINK, TREAT_INFO, DRUG_DESC, CHECKUP_DESC, PEDIA_INFO, PEDIA_TOOL,
 * SIMILAR_PRO, NEARBY_DOC, NEARBY_DRUG_STORE). A query that matches nothing gives [].</li>
 * <li>GET /api/v4/disease_detail/{id}/ (DiseaseSummary), /api/drugdetail/{id}/ (Drug),
 * /api/checkup/{id}/ (CheckupItem); an unknown id is a 404.</li>
 * <li>GET /api/v4/self_check/?gender&age&symptoms&content (SymptomCheckResult): diseases ranked by
 * the symptom ids given. The app sends gender 3 - its own code, so 2 is male and 1 female.</li>
 * <li>GET /webapp/pedia/{id}/ and /webapp/pedia_tool/{id}/: plain HTML pages.</li>
 * <li>Favourites as FavorList sends them: POST .../favor/ with the device's whole list ("a|b"),
 * DELETE .../favor/?disease_id=x, GET .../favor/?start_num&count (logged in), POST
 * /api/v4/disease_list/ and /api/v4/pedia_list/ with the ids (not logged in).</li>
 * </ul>
 */
final class KnowledgeApi implements Api {
    /** At most this many diseases in a prediction or a self-check. */
    static final int MAX_DISEASES = 4;
    /** At most this many symptoms suggested after a self-check, besides those given. */
    static final int MAX_OTHER_SYMPTOMS = 5;

    @Override
    public void routes(ApiServer.Routes r) {
        r.post("/api/v4/problem_search/", q -> Reply.json(search(q, q.need("query").trim())));
        r.post("/api/v4/problem_search/{type}/", this::typedSearch);
        r.get("/api/v4/disease_detail/{id}/", this::diseaseDetail);
        r.get("/api/drugdetail/{id}/", this::drugDetail);
        r.get("/api/checkup/{id}/", this::checkup);
        r.get("/api/v4/self_check/", this::selfCheck);
        r.get("/webapp/pedia/{id}/", this::pediaPage);
        r.get("/webapp/pedia_tool/{id}/", this::toolPage);
        r.get("/api/v4/disease/favor/", q -> favorList(q, "disease"));
        r.post("/api/v4/disease/favor/", q -> setFavors(q, "disease", ids(q.need("disease_id"))));
        r.delete("/api/v4/disease/favor/", q -> unfavor(q, "disease"));
        r.post("/api/v4/disease_list/", q -> Reply.json(items(q, "disease", ids(q.param("disease_id", "")))));
        r.get("/api/v4/pedia/favor/", q -> favorList(q, "pedia"));
        r.post("/api/v4/pedia/favor/", q -> setFavors(q, "pedia", ids(q.need("pedia_id"))));
        r.delete("/api/v4/pedia/favor/", q -> unfavor(q, "pedia"));
        r.post("/api/v4/pedia_list/", q -> Reply.json(page(items(q, "pedia", ids(q.param("pedia_id", ""))),
                q.intParam("start_num", 0), q.intParam("count", 20))));
    }

    // ---- search ----

    /** A search over everything: what the query names, what its words point to, and the rest. */
    private List<Object> search(Req q, String query) {
        List<Object> out = new ArrayList<>();
        List<Json.Obj> diseases = named(q.store.table("diseases"), "name", query);
        List<Json.Obj> drugs = named(q.store.table("drugs"), "chinese_name", query);
        List<Json.Obj> checkups = named(q.store.table("checkups"), "name", query);
        if (diseases.size() == 1) {
            out.addAll(diseaseSections(q, diseases.get(0)));
        } else {
            if (diseases.size() > 1) out.add(termLinks("相关疾病", diseases, "disease", "name"));
            Json.Obj predict = predict(q, query);
            if (predict != null) out.add(predict);
        }
        if (drugs.size() == 1) {
            out.addAll(drugSections(drugs.get(0)));
        } else if (drugs.size() > 1) {
            out.add(termLinks("相关药品", drugs, "drug", "chinese_name"));
            out.add(Json.obj("type", "NEARBY_DRUG_STORE", "title", "附近药店"));
        }
        if (checkups.size() == 1) out.add(checkupDesc(checkups.get(0)));
        Json.Obj pedia = pedias(q, query);
        if (pedia != null) out.add(pedia);
        for (Json.Obj tool : q.store.table("pedia_tools")) {
            if (mentions(query, tool.list("keywords"))) {
                out.add(Json.obj("type", "PEDIA_TOOL", "title", tool.str("title"),
                        "url", q.url("/webapp/pedia_tool/" + tool.str("id") + "/")));
            }
        }
        Json.Obj similar = similar(q, query);
        if (similar != null) out.add(similar);
        return out;
    }

    /**
     * The search of a second-level page: "self_disease" / "self_drug" come from the A-Z lists with
     * the name as the query; "disease", "drug" and "checkup" name one item by id (or name); any
     * other type searches as the plain search does.
     */
    private Reply typedSearch(Req q) {
        String type = q.var("type"), query = q.need("query").trim();
        String id = q.param("id", ""), name = q.param("name", "");
        List<Object> out = new ArrayList<>();
        switch (type) {
            case "self_disease", "disease" -> {
                Json.Obj d = item(q, "diseases", "name", id, name.isEmpty() ? query : name);
                if (d == null) return Reply.json(out);
                out.addAll(diseaseSections(q, d));
                Json.Obj pedia = pedias(q, d.str("name"));
                if (pedia != null) out.add(pedia);
                Json.Obj similar = similar(q, type.equals("disease") ? query + d.str("name") : d.str("name") + d.str("symptoms"));
                if (similar != null) out.add(similar);
            }
            case "self_drug", "drug" -> {
                Json.Obj d = item(q, "drugs", "chinese_name", id, name.isEmpty() ? query : name);
                if (d == null) return Reply.json(out);
                out.addAll(drugSections(d));
                Json.Obj similar = similar(q, type.equals("drug") ? query : d.str("effects"));
                if (similar != null) out.add(similar);
            }
            case "checkup" -> {
                Json.Obj c = item(q, "checkups", "name", id, name.isEmpty() ? query : name);
                if (c == null) return Reply.json(out);
                out.add(checkupDesc(c));
            }
            default -> out.addAll(search(q, query));
        }
        return Reply.json(out);
    }

    /** By id when one is given, else by exact name, else the only row whose name the text holds. */
    private static Json.Obj item(Req q, String table, String nameKey, String id, String name) {
        if (!id.isEmpty()) return q.store.find(table, "id", id);
        Json.Obj exact = q.store.find(table, nameKey, name);
        if (exact != null) return exact;
        List<Json.Obj> named = named(q.store.table(table), nameKey, name);
        return named.size() == 1 ? named.get(0) : null;
    }

    /** Rows the query names (the name in the query), or whose name holds the query, or an alias. */
    static List<Json.Obj> named(List<Json.Obj> rows, String nameKey, String query) {
        List<Json.Obj> inQuery = new ArrayList<>(), holding = new ArrayList<>();
        for (Json.Obj row : rows) {
            String name = row.str(nameKey);
            if (query.contains(name) || aliasIn(row, query)) inQuery.add(row);
            else if (query.length() >= 1 && name.contains(query)) holding.add(row);
        }
        // "高血压的饮食" names one disease; "胃" is held by several
        return inQuery.isEmpty() ? holding : inQuery;
    }

    private static boolean aliasIn(Json.Obj row, String query) {
        Object alias = row.get("alias");
        List<Object> aliases = alias instanceof List<?> ? row.list("alias") : List.of(row.str("alias"));
        for (Object a : aliases) {
            String s = String.valueOf(a);
            if (s.length() >= 2 && query.contains(s)) return true;
        }
        return false;
    }

    /** DISEASE_DESC, then its treatments, then a nearby doctors search for its department. */
    private static List<Object> diseaseSections(Req q, Json.Obj d) {
        List<Object> out = new ArrayList<>();
        out.add(Json.obj("type", "DISEASE_DESC", "title", d.str("name"), "id", d.str("id"), "desc", d.str("description")));
        List<Object> treats = new ArrayList<>();
        for (Object id : d.list("drug_ids")) {
            Json.Obj drug = q.store.find("drugs", "id", id);
            if (drug != null) {
                treats.add(Json.obj("id", drug.str("id"), "name", drug.str("chinese_name"), "type", "drug", "info", drug.str("price")));
            }
        }
        for (Object id : d.list("checkup_ids")) {
            Json.Obj c = q.store.find("checkups", "id", id);
            if (c != null) treats.add(Json.obj("id", c.str("id"), "name", c.str("name"), "type", "checkup", "info", c.str("price")));
        }
        if (!treats.isEmpty()) out.add(Json.obj("type", "TREAT_INFO", "title", "常用药品和检查", "list", treats));
        List<Object> departments = d.list("department");
        if (!departments.isEmpty()) {
            out.add(Json.obj("type", "NEARBY_DOC", "title", "附近的医生", "keyword", String.valueOf(departments.get(0))));
        }
        return out;
    }

    private static List<Object> drugSections(Json.Obj d) {
        return List.of(Json.obj("type", "DRUG_DESC", "title", d.str("chinese_name"), "id", d.str("id"), "desc", d.str("effects")),
                Json.obj("type", "NEARBY_DRUG_STORE", "title", "附近药店"));
    }

    private static Json.Obj checkupDesc(Json.Obj c) {
        return Json.obj("type", "CHECKUP_DESC", "title", c.str("name"), "id", c.str("id"), "desc", c.str("introduct"));
    }

    private static Json.Obj termLinks(String title, List<Json.Obj> rows, String type, String nameKey) {
        List<Object> list = new ArrayList<>();
        for (Json.Obj row : rows) list.add(Json.obj("id", row.str("id"), "name", row.str(nameKey), "type", type));
        return Json.obj("type", "TERM_LINK", "title", title, "list", list);
    }

    /**
     * DISEASE_PREDICT: the diseases whose symptoms share the most words (two characters) with the
     * query; count is how many problems named the disease, rate its share among those shown.
     */
    private static Json.Obj predict(Req q, String query) {
        record Hit(Json.Obj disease, int words) {}
        List<Hit> hits = new ArrayList<>();
        for (Json.Obj d : q.store.table("diseases")) {
            int words = sharedWords(d.str("symptoms"), query);
            if (words > 0) hits.add(new Hit(d, words));
        }
        if (hits.isEmpty()) return null;
        hits.sort(Comparator.comparingInt((Hit h) -> -h.words).thenComparingLong(h -> -h.disease.lng("mentions", 0)));
        List<Hit> top = hits.subList(0, Math.min(MAX_DISEASES, hits.size()));
        long total = top.stream().mapToLong(h -> h.disease.lng("mentions", 0)).sum();
        List<Object> tags = new ArrayList<>();
        for (Hit h : top) {
            long count = h.disease.lng("mentions", 0);
            tags.add(Json.obj("id", h.disease.str("id"), "name", h.disease.str("name"), "type", "disease",
                    "count", count, "rate", total == 0 ? 0.0 : (double) count / total));
        }
        return Json.obj("type", "DISEASE_PREDICT", "title", "提到这些症状的问题中，医生诊断为", "list", tags);
    }

    /** How many different two-character words of the query appear in the text. */
    static int sharedWords(String text, String query) {
        Set<String> words = new LinkedHashSet<>();
        for (int i = 0; i + 2 <= query.length(); i++) {
            String w = query.substring(i, i + 2);
            if (text.contains(w)) words.add(w);
        }
        return words.size();
    }

    private static boolean mentions(String query, List<Object> keywords) {
        for (Object k : keywords) {
            String s = String.valueOf(k);
            if (query.contains(s) || (query.length() >= 2 && s.contains(query))) return true;
        }
        return false;
    }

    /** PEDIA_INFO: the pages whose keywords the query mentions. */
    private static Json.Obj pedias(Req q, String query) {
        List<Object> list = new ArrayList<>();
        for (Json.Obj p : q.store.table("pedias")) {
            if (mentions(query, p.list("keywords")) || query.contains(p.str("title"))) list.add(pediaInfo(q, p));
        }
        return list.isEmpty() ? null : Json.obj("type", "PEDIA_INFO", "title", "健康百科", "list", list);
    }

    private static Json.Obj pediaInfo(Req q, Json.Obj p) {
        Json.Obj doc = q.store.find("ask_doctors", "id", p.str("doctor_id"));
        List<Object> doctors = new ArrayList<>();
        if (doc != null) doctors.add(doctor(q, doc));
        return Json.obj("id", p.str("id"), "title", p.str("title"), "message", p.str("message"),
                "url", q.url("/webapp/pedia/" + p.str("id") + "/"), "is_favored", favored(q, "pedia", p.str("id")),
                "doctors", doctors);
    }

    private static Json.Obj doctor(Req q, Json.Obj doc) {
        return Json.obj("id", doc.str("id"), "name", doc.str("name"), "title", doc.str("title"),
                "level_title", doc.str("title"), "image", q.url(doc.str("image")), "hospital", doc.str("hospital"));
    }

    /** SIMILAR_PRO: answered problems sharing a word with the text, best first. */
    private static Json.Obj similar(Req q, String text) {
        record Hit(Json.Obj problem, int words) {}
        List<Hit> hits = new ArrayList<>();
        for (Json.Obj p : q.store.table("problems")) {
            String answer = AskApi.firstAnswer(q.store, p);
            int words = sharedWords(p.str("title"), text);
            if (!answer.isEmpty() && words > 0) hits.add(new Hit(p, words));
        }
        if (hits.isEmpty()) return null;
        hits.sort(Comparator.comparingInt(h -> -h.words));
        List<Object> list = new ArrayList<>();
        for (Hit h : hits) {
            Json.Obj doc = q.store.find("ask_doctors", "id", h.problem.str("doctor_id"));
            list.add(Json.obj("problem_id", h.problem.str("id"), "ask", h.problem.str("title"),
                    "answer", AskApi.firstAnswer(q.store, h.problem), "doctor", doc == null ? Json.obj() : doctor(q, doc)));
        }
        return Json.obj("type", "SIMILAR_PRO", "title", "相似问题", "list", list);
    }

    // ---- details ----

    private Reply diseaseDetail(Req q) {
        Json.Obj d = found(q.store.find("diseases", "id", q.var("id")), "疾病");
        return Reply.json(Json.obj("id", d.str("id"), "name", d.str("name"), "alias", d.list("alias"),
                "department", d.list("department"), "description", d.str("description"), "symptoms", d.str("symptoms"),
                "checkups", d.str("checkups"), "cure", d.str("cure"), "prevention", d.str("prevention"),
                "attention", d.str("attention")));
    }

    private Reply drugDetail(Req q) {
        Json.Obj d = found(q.store.find("drugs", "id", q.var("id")), "药品").copy();
        d.put("image", q.url(d.str("image")));
        return Reply.json(d);
    }

    private Reply checkup(Req q) {
        return Reply.json(found(q.store.find("checkups", "id", q.var("id")), "检查"));
    }

    private static Json.Obj found(Json.Obj row, String what) {
        if (row == null) throw Reply.fail(404, what + "不存在");
        return row;
    }

    // ---- self-check ----

    /**
     * Each disease of the asker's sex scores the share of its symptoms that were given, halved
     * when the age is known and outside its usual ages; the best MAX_DISEASES are returned with
     * confidences that add up to 1. other_symptoms are the top diseases' symptoms, the given ones
     * among them (the app leaves out those it lists).
     */
    private Reply selfCheck(Req q) {
        int gender = q.intParam("gender", 0), age = q.intParam("age", -1);
        Set<Long> given = new LinkedHashSet<>();
        for (String s : q.param("symptoms", "").split(",")) {
            if (!s.isBlank()) {
                try {
                    given.add(Long.parseLong(s.trim()));
                } catch (NumberFormatException e) {
                    throw Reply.fail(400, "symptoms 应为症状编号");
                }
            }
        }
        if (given.isEmpty()) throw Reply.fail(400, "缺少参数 symptoms");
        String sex = gender == 2 ? "male" : gender == 1 ? "female" : "";
        record Score(Json.Obj disease, double value) {}
        List<Score> scores = new ArrayList<>();
        for (Json.Obj d : q.store.table("diseases")) {
            if (!d.str("sex").isEmpty() && !sex.isEmpty() && !d.str("sex").equals(sex)) continue;
            List<Object> sids = d.list("symptom_ids");
            long matched = sids.stream().filter(s -> given.contains(((Number) s).longValue())).count();
            if (matched == 0) continue;
            double value = (double) matched / sids.size();
            if (age >= 0 && (age < d.lng("min_age", 0) || age > d.lng("max_age", 120))) value /= 2;
            scores.add(new Score(d, value));
        }
        scores.sort(Comparator.comparingDouble((Score s) -> -s.value).thenComparingLong(s -> -s.disease.lng("mentions", 0)));
        List<Score> top = scores.subList(0, Math.min(MAX_DISEASES, scores.size()));
        double total = top.stream().mapToDouble(Score::value).sum();
        List<Object> diseases = new ArrayList<>();
        Set<Long> others = new LinkedHashSet<>();
        for (Score s : top) {
            diseases.add(Json.obj("id", s.disease.str("id"), "name", s.disease.str("name"),
                    "desc", s.disease.str("description"), "confidence", Math.round(s.value / total * 1000) / 1000.0));
            for (Object sid : s.disease.list("symptom_ids")) {
                long id = ((Number) sid).longValue();
                if (given.contains(id) || others.stream().filter(o -> !given.contains(o)).count() < MAX_OTHER_SYMPTOMS) others.add(id);
            }
        }
        Json.Obj similar = similar(q, q.param("content", ""));
        return Reply.json(Json.obj("possible_diseases", diseases, "other_symptoms", new ArrayList<>(others),
                "similar_problems", similar == null ? List.of() : similar.list("list")));
    }

    // ---- pages ----

    private Reply pediaPage(Req q) {
        Json.Obj p = found(q.store.find("pedias", "id", q.var("id")), "百科文章");
        Json.Obj doc = q.store.find("ask_doctors", "id", p.str("doctor_id"));
        String author = doc == null ? "" : "<p class=\"author\">作者：<a href=\"/webapp/doctor/" + esc(doc.str("id")) + "/\">"
                + esc(doc.str("name")) + " " + esc(doc.str("title")) + "</a>（" + esc(doc.str("hospital")) + "）</p>";
        return Reply.html(page(p.str("title"), "<p><b>" + esc(p.str("message")) + "</b></p><p>" + esc(p.str("body")) + "</p>" + author));
    }

    private Reply toolPage(Req q) {
        Json.Obj t = found(q.store.find("pedia_tools", "id", q.var("id")), "工具");
        return Reply.html(page(t.str("title"), "<p>" + esc(t.str("body")) + "</p>"));
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- favourites ----

    private static Set<String> ids(String joined) {
        Set<String> ids = new LinkedHashSet<>();
        for (String id : joined.split("\\|")) if (!id.isBlank()) ids.add(id.trim());
        return ids;
    }

    private static String table(String kind) {
        return kind.equals("disease") ? "diseases" : "pedias";
    }

    private static boolean favored(Req q, String kind, String id) {
        Json.Obj u = q.user();
        if (u == null) return false;
        for (Json.Obj f : q.store.where(kind + "_favors", "username", u.str("username"))) {
            if (f.str(kind + "_id").equals(id)) return true;
        }
        return false;
    }

    /** The app sends its whole favourite list after each change; the user's list becomes it. */
    private static Reply setFavors(Req q, String kind, Set<String> ids) {
        Json.Obj u = q.needUser();
        q.store.table(kind + "_favors").removeIf(f -> f.str("username").equals(u.str("username")));
        for (String id : ids) {
            if (q.store.find(table(kind), "id", id) != null) {
                q.store.insert(kind + "_favors", Json.obj("username", u.str("username"), kind + "_id", id));
            }
        }
        return Reply.json(Json.obj("success", true));
    }

    /** DELETE carries only the one id in the query. */
    private static Reply unfavor(Req q, String kind) {
        Json.Obj u = q.needUser();
        String id = q.need(kind + "_id");
        q.store.table(kind + "_favors").removeIf(f -> f.str("username").equals(u.str("username")) && f.str(kind + "_id").equals(id));
        return Reply.json(Json.obj("success", true));
    }

    private static Reply favorList(Req q, String kind) {
        Json.Obj u = q.needUser();
        Set<String> ids = new LinkedHashSet<>();
        for (Json.Obj f : q.store.where(kind + "_favors", "username", u.str("username"))) ids.add(f.str(kind + "_id"));
        return Reply.json(page(items(q, kind, ids), q.intParam("start_num", 0), q.intParam("count", 20)));
    }

    /** Diseases as the Disease model reads them, pedias as PediaEntry does. */
    private static List<Object> items(Req q, String kind, Set<String> ids) {
        List<Object> out = new ArrayList<>();
        for (String id : ids) {
            Json.Obj row = q.store.find(table(kind), "id", id);
            if (row == null) continue;
            out.add(kind.equals("disease")
                    ? Json.obj("id", row.str("id"), "name", row.str("name"), "desc", row.str("description"))
                    : Json.obj("id", row.str("id"), "title", row.str("title"), "url", q.url("/webapp/pedia/" + row.str("id") + "/")));
        }
        return out;
    }

    private static List<Object> page(List<Object> all, int start, int count) {
        start = Math.max(0, Math.min(start, all.size()));
        return all.subList(start, Math.min(all.size(), start + Math.max(0, count)));
    }
}
