// Part of the stand-in server replacement: clinics, doctors, their reviews and favourites, nearby places.
package server;

import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Doctors are table "doctors" (id, name, title, clinic_no, department, hospital_id, image, good_at,
 * description, clinical_hour, reply_num, recommend_hint, recommend_trend, is_good, is_quick,
 * garsavio = a doctor of this service (else only known by name, as the nearby search finds them),
 * graph / telephone = {price (negative: not offered), vip_price, purchase_num}, phone_weekdays
 * (1 = Monday) and phone_hours for phone consultations). Hospitals ("hospitals") and pharmacies
 * ("pharmacies") have name, category, latitude, longitude. A doctor's reviews are the problems of
 * table "problems" the patients rated ("assessed": assessment_choice is the star, remark the text);
 * his stars and recommendation index are their average. Clinics are StartApi's table "clinics"
 * (clinic_no 1-18, tag_keywords). Favourite doctors of a user are table "doctor_favors".
 *
 * The map service the app asks for nearby pharmacies (GET /engine/api/search/json) answers from
 * "pharmacies" and "hospitals" with positions in spherical Mercator metres, which /api/s2gps turns
 * back into [[longitude, latitude], ...].
 */
final class DoctorsApi implements Api {
    /** One page of /api/v4/doctor_list and /api/v4/doctor_search (the app asks page = start / 20 + 1). */
    static final int PAGE = 20;
    /** Hospitals and doctors farther than this from the asked position are not "nearby". */
    static final double NEARBY_METRES = 20000;
    static final double EARTH_RADIUS = 6378137;

    @Override
    public void routes(ApiServer.Routes r) {
        r.get("/api/clinic/problem/", this::clinicProblems);
        r.get("/api/clinic/{no}/doctor/", this::clinicDoctors);
        r.get("/api/v4/doctor_list", this::expertList);
        r.post("/api/v4/doctor_list", this::favorBriefs);
        r.get("/api/v4/doctor_search", this::expertSearch);
        r.get("/api/v4/doctor/favor/", this::favors);
        r.post("/api/v4/doctor/favor/", this::favor);
        r.delete("/api/v4/doctor/favor/", this::unfavor);
        r.get("/api/v4/doctor/{id}/detail", this::detail);
        r.get("/api/v4/doctor/{id}/problems/", this::reviews);
        r.get("/api/doctor/{id}", this::profile);
        r.get("/api/hospital/nearby", this::nearbyHospitals);
        r.get("/api/v4/nearby/doctor/search", this::nearbyDoctors);
        r.get("/engine/api/search/json", this::mapSearch);
        r.get("/api/s2gps", this::s2gps);
    }

    // ---- clinics ----

    /**
     * Answered problems of a clinic (clinic_no), as DoctorAnswer reads them; query_tag narrows them
     * to the titles holding one of that tag's keywords (or the tag). sort 1 = newest first, 0 = most
     * favoured first; start_num/count paged.
     */
    private Reply clinicProblems(Req q) {
        String clinicNo = q.need("clinic_no");
        String tag = q.param("query_tag", "").trim();
        List<String> words = new ArrayList<>();
        if (!tag.isEmpty()) {
            words.add(tag);
            Json.Obj clinic = q.store.find("clinics", "clinic_no", clinicNo);
            if (clinic != null) {
                for (Object t : clinic.list("tag_keywords")) {
                    Json.Obj kw = (Json.Obj) t;
                    if (kw.str("tag").equals(tag)) {
                        for (String w : kw.str("keywords").split(",")) if (!w.isBlank()) words.add(w.trim());
                    }
                }
            }
        }
        List<Json.Obj> found = new ArrayList<>();
        for (Json.Obj p : q.store.table("problems")) {
            if (!p.str("clinic_no").equals(clinicNo) || !answered(q.store, p)) continue;
            if (!words.isEmpty() && words.stream().noneMatch(w -> p.str("title").contains(w))) continue;
            found.add(p);
        }
        Comparator<Json.Obj> newest = Comparator.comparingLong(p -> -p.lng("created_time_ms", 0));
        found.sort(q.intParam("sort", 1) == 0
                ? Comparator.<Json.Obj>comparingInt(p -> -favorCount(q.store, p)).thenComparing(newest) : newest);
        List<Object> out = new ArrayList<>();
        for (Json.Obj p : found) {
            Json.Obj doc = anyDoctor(q.store, p.str("doctor_id"));
            out.add(Json.obj("problem_id", p.str("id"), "ask", p.str("title"), "answer", AskApi.firstAnswer(q.store, p),
                    "doc_id", p.str("doctor_id"), "image", q.url(doc.str("image")), "doc_name", doc.str("name"),
                    "clinic_title", doc.str("title"), "level_title", hospitalName(q.store, doc),
                    "hospital", hospitalName(q.store, doc), "favor_num", favorCount(q.store, p), "is_favor", false,
                    "is_answer_audio", false, "time", day(p.lng("created_time_ms", 0))));
        }
        return Reply.json(page(out, q.intParam("start_num", 0), q.intParam("count", 20)));
    }

    /** The clinic's doctors of this service, as DoctorInfo reads them; start_num/limit paged. */
    private Reply clinicDoctors(Req q) {
        List<Object> out = new ArrayList<>();
        for (Json.Obj d : q.store.where("doctors", "clinic_no", q.var("no"))) {
            if (!d.bool("garsavio")) continue;
            out.add(Json.obj("id", d.str("id"), "name", d.str("name"), "title", d.str("title"),
                    "clinic_title", d.str("title"), "department", d.str("department"),
                    "hospital", hospitalName(q.store, d), "image", q.url(d.str("image")), "good_at", d.str("good_at"),
                    "is_good", d.bool("is_good"), "is_quick", d.bool("is_quick"), "reply_num", d.integer("reply_num"),
                    "star", stars(q.store, d), "assess_num", reviewsOf(q.store, d.str("id"), 0).size(),
                    "favor_num", q.store.where("doctor_favors", "doctor_id", d.str("id")).size(),
                    "is_registerable", false));
        }
        return Reply.json(page(out, q.intParam("start_num", 0), q.intParam("limit", 20)));
    }

    // ---- experts ----

    /**
     * Doctors of this service, 20 a page (page from 1); type graph | inquiry keeps those offering
     * that service, clinic_no one clinic; sort user_assess = best rated first, purchase_num = most
     * bought first (of the chosen service, else of both).
     */
    private Reply expertList(Req q) {
        List<Json.Obj> doctors = experts(q, null);
        String type = q.param("type", "default");
        switch (q.param("sort", "default")) {
            case "user_assess" -> doctors.sort(Comparator.comparingDouble(d -> -stars(q.store, d)));
            case "purchase_num" -> doctors.sort(Comparator.comparingLong(d -> -purchases(q.store, d, type)));
            default -> { }
        }
        return expertPage(q, doctors);
    }

    /** As doctor_list, for the doctors whose name, hospital, clinic, department or speciality holds the query. */
    private Reply expertSearch(Req q) {
        return expertPage(q, experts(q, q.param("query", "").trim()));
    }

    private List<Json.Obj> experts(Req q, String query) {
        String type = q.param("type", "default");
        String clinicNo = q.param("clinic_no", "");
        List<Json.Obj> out = new ArrayList<>();
        for (Json.Obj d : q.store.table("doctors")) {
            if (!d.bool("garsavio")) continue;
            if (!clinicNo.isEmpty() && !d.str("clinic_no").equals(clinicNo)) continue;
            if (type.equals("graph") && service(d, "graph").integer("price") < 0) continue;
            if (type.equals("inquiry") && service(d, "telephone").integer("price") < 0) continue;
            if (query != null && !matches(q.store, d, query)) continue;
            out.add(d);
        }
        return out;
    }

    private Reply expertPage(Req q, List<Json.Obj> doctors) {
        int pageNo = Math.max(1, q.intParam("page", 1));
        List<Object> out = new ArrayList<>();
        for (Json.Obj d : doctors) out.add(doctorDetail(q, d));
        return Reply.json(page(out, (pageNo - 1) * PAGE, PAGE));
    }

    // ---- a doctor ----

    /** The doctor's page (DoctorDetail of Modules.Clinics.Doctors), with his phone hours of the coming week. */
    private Reply detail(Req q) {
        Json.Obj d = q.store.find("doctors", "id", q.var("id"));
        if (d == null || !d.bool("garsavio")) throw Reply.fail(404, "医生不存在");
        Json.Obj out = doctorDetail(q, d);
        int[] stars = new int[5];
        List<Object> remarks = new ArrayList<>();
        for (Json.Obj p : reviewsOf(q.store, d.str("id"), 0)) {
            stars[Math.max(1, Math.min(5, p.integer("assessment_choice"))) - 1]++;
            if (!p.str("remark").isEmpty()) remarks.add(p.str("remark"));
        }
        List<Object> starList = new ArrayList<>();
        for (int n : stars) starList.add(n);
        out.put("star_list", starList);
        out.put("remark_list", remarks);
        out.put("inquiry_hour", inquiryHours(q.store, d));
        return Reply.json(out);
    }

    /** Reviews of the doctor with at least star stars (0: all), newest first, start_num/count paged (ProblemReview). */
    private Reply reviews(Req q) {
        if (q.store.find("doctors", "id", q.var("id")) == null) throw Reply.fail(404, "医生不存在");
        List<Object> out = new ArrayList<>();
        for (Json.Obj p : reviewsOf(q.store, q.var("id"), q.intParam("star", 0))) {
            String user = p.str("username");
            out.add(Json.obj("id", p.str("id"), "ask", p.str("title"), "answer", AskApi.firstAnswer(q.store, p),
                    "assess_remark", p.str("remark"), "star", p.integer("assessment_choice"),
                    "username", user.length() > 4 ? user.substring(0, 3) + "***" : user + "***",
                    "favor_num", favorCount(q.store, p), "time", day(p.lng("created_time_ms", 0))));
        }
        return Reply.json(page(out, q.intParam("start_num", 0), q.intParam("count", 20)));
    }

    /** Any known doctor's profile (DoctorRequest.DoctorInfo): hospital {name, address}, clinical_hour. */
    private Reply profile(Req q) {
        Json.Obj d = q.store.find("doctors", "id", q.var("id"));
        if (d == null) throw Reply.fail(404, "医生不存在");
        Json.Obj h = q.store.find("hospitals", "id", d.str("hospital_id"));
        return Reply.json(Json.obj("id", d.str("id"), "name", d.str("name"), "title", d.str("title"),
                "department_name", d.str("department"), "image", q.url(d.str("image")),
                "hospital", Json.obj("name", h == null ? "" : h.str("name"), "address", h == null ? "" : h.str("address")),
                "description", d.str("description"), "good_at", d.str("good_at"), "clinical_hour", d.str("clinical_hour")));
    }

    // ---- favourites ----

    /** The logged-in user's favourite doctors (DoctorBrief), start_num/count paged. */
    private Reply favors(Req q) {
        Json.Obj u = q.needUser();
        List<Object> out = new ArrayList<>();
        for (Json.Obj f : q.store.where("doctor_favors", "username", u.str("username"))) {
            Json.Obj d = q.store.find("doctors", "id", f.str("doctor_id"));
            if (d != null) out.add(brief(q.store, d));
        }
        return Reply.json(page(out, q.intParam("start_num", 0), q.intParam("count", 20)));
    }

    /** The app posts its whole favourite list ("a|b|c") after each change; the user's list becomes it. */
    private Reply favor(Req q) {
        return setFavors(q, ids(q.need("doctor_id")));
    }

    /** With a body it is the list that remains; without, the one id in the query is dropped. */
    private Reply unfavor(Req q) {
        Json.Obj u = q.needUser();
        Set<String> ids = ids(q.param("doctor_id", ""));
        if (q.body().length == 0) {
            Set<String> left = new LinkedHashSet<>();
            for (Json.Obj f : q.store.where("doctor_favors", "username", u.str("username"))) left.add(f.str("doctor_id"));
            left.removeAll(ids);
            ids = left;
        }
        return setFavors(q, ids);
    }

    private Reply setFavors(Req q, Set<String> ids) {
        Json.Obj u = q.needUser();
        q.store.table("doctor_favors").removeIf(f -> f.str("username").equals(u.str("username")));
        for (String id : ids) {
            if (q.store.find("doctors", "id", id) != null) {
                q.store.insert("doctor_favors", Json.obj("username", u.str("username"), "doctor_id", id));
            }
        }
        return Reply.json(Json.obj("success", true));
    }

    /** Doctors by id ("a|b|c"), for a user who keeps favourites only on the device. */
    private Reply favorBriefs(Req q) {
        List<Object> out = new ArrayList<>();
        for (String id : ids(q.param("doctor_id", ""))) {
            Json.Obj d = q.store.find("doctors", "id", id);
            if (d != null) out.add(brief(q.store, d));
        }
        return Reply.json(out);
    }

    // ---- nearby ----

    /** Hospitals within 20 km of la/lo, nearest first: {name, latitude, longitude, distance (metres)}. */
    private Reply nearbyHospitals(Req q) {
        double la = coord(q, "la"), lo = coord(q, "lo");
        List<Json.Obj> out = new ArrayList<>();
        for (Json.Obj h : q.store.table("hospitals")) {
            double m = metres(la, lo, dbl(h, "latitude"), dbl(h, "longitude"));
            if (m <= NEARBY_METRES) {
                out.add(Json.obj("name", h.str("name"), "latitude", dbl(h, "latitude"), "longitude", dbl(h, "longitude"),
                        "distance", Math.round(m)));
            }
        }
        out.sort(Comparator.comparingLong(h -> h.lng("distance", 0)));
        return Reply.json(out);
    }

    /**
     * Doctors (of this service or not) working within 20 km of la/lo whose name, speciality,
     * department, clinic or hospital holds the keyword, nearest first; "dist" as the app shows it.
     */
    private Reply nearbyDoctors(Req q) {
        double la = coord(q, "la"), lo = coord(q, "lo");
        String keyword = q.param("keyword", "").trim();
        List<Object[]> found = new ArrayList<>();
        for (Json.Obj d : q.store.table("doctors")) {
            Json.Obj h = q.store.find("hospitals", "id", d.str("hospital_id"));
            if (h == null || !matches(q.store, d, keyword)) continue;
            double m = metres(la, lo, dbl(h, "latitude"), dbl(h, "longitude"));
            if (m <= NEARBY_METRES) found.add(new Object[] {m, d, h});
        }
        found.sort(Comparator.comparingDouble(f -> (Double) f[0]));
        List<Object> out = new ArrayList<>();
        for (Object[] f : found) {
            Json.Obj d = (Json.Obj) f[1], h = (Json.Obj) f[2];
            double m = (Double) f[0];
            out.add(Json.obj("id", d.str("id"), "name", d.str("name"), "title", d.str("title"),
                    "department_name", d.str("department"), "hospital_name", h.str("name"), "good_at", d.str("good_at"),
                    "is_garsavio_doctor", d.bool("garsavio"),
                    "dist", m < 1000 ? Math.round(m) + "米" : String.format(Locale.ROOT, "%.1f公里", m / 1000)));
        }
        return Reply.json(out);
    }

    /**
     * The map service's POI search: what=keyword:K, range=center:lon,lat:radius:0. Places of that
     * category (or name) within the radius, in the table's order, as
     * {response: {data: {feature: [{caption, points: {x, y}}]}}} with x, y in Mercator metres.
     */
    private Reply mapSearch(Req q) {
        String what = q.param("what", "");
        String keyword = what.startsWith("keyword:") ? what.substring(8) : what;
        String[] range = q.need("range").split(":");
        if (range.length < 3 || !range[0].equals("center")) throw Reply.fail(400, "范围格式不正确");
        String[] center = range[1].split(",");
        double lon, lat, radius;
        try {
            lon = Double.parseDouble(center[0]);
            lat = Double.parseDouble(center[1]);
            radius = Double.parseDouble(range[2]);
        } catch (RuntimeException e) {
            throw Reply.fail(400, "范围格式不正确");
        }
        List<Object> features = new ArrayList<>();
        for (String table : List.of("pharmacies", "hospitals")) {
            for (Json.Obj p : q.store.table(table)) {
                if (keyword.isEmpty() || !(p.str("category").equals(keyword) || p.str("name").contains(keyword))) continue;
                double pla = dbl(p, "latitude"), plo = dbl(p, "longitude");
                if (metres(lat, lon, pla, plo) > radius) continue;
                features.add(Json.obj("caption", p.str("name"), "points", Json.obj(
                        "x", Math.round(mercatorX(plo) * 10) / 10.0, "y", Math.round(mercatorY(pla) * 10) / 10.0)));
            }
        }
        return Reply.json(Json.obj("response", Json.obj("data", Json.obj("feature", features))));
    }

    /** points=x,y;x,y (Mercator metres) -> [[longitude, latitude], ...] in degrees. */
    private Reply s2gps(Req q) {
        List<Object> out = new ArrayList<>();
        for (String pair : q.param("points", "").split(";")) {
            if (pair.isBlank()) continue;
            String[] xy = pair.split(",");
            try {
                double x = Double.parseDouble(xy[0].trim()), y = Double.parseDouble(xy[1].trim());
                out.add(List.of(Math.toDegrees(x / EARTH_RADIUS), Math.toDegrees(2 * Math.atan(Math.exp(y / EARTH_RADIUS)) - Math.PI / 2)));
            } catch (RuntimeException e) {
                throw Reply.fail(400, "坐标格式不正确：" + pair);
            }
        }
        return Reply.json(out);
    }

    // ---- helpers ----

    /** The doctor as the experts list and doctor page read him (DoctorDetail of Modules.Clinics.Doctors). */
    private static Json.Obj doctorDetail(Req q, Json.Obj d) {
        Json.Obj clinic = q.store.find("clinics", "clinic_no", d.str("clinic_no"));
        double star = stars(q.store, d);
        String rate = String.format(Locale.ROOT, "%.1f", star);
        return Json.obj("id", d.str("id"), "name", d.str("name"), "image", q.url(d.str("image")),
                "department", d.str("department"), "level_title", d.str("title"), "clinic_title", d.str("title"),
                "clinic_name", clinic == null ? d.str("department") : clinic.str("clinic_name"),
                "good_at", d.str("good_at"), "star", star, "assess_num", reviewsOf(q.store, d.str("id"), 0).size(),
                "reply_num", d.str("reply_num"), "recommend_rate", rate, "recommend_hint", d.str("recommend_hint"),
                "recommend_trend", d.bool("recommend_trend"),
                "graph", serviceInfo(q.store, d, "graph", rate), "telephone", serviceInfo(q.store, d, "telephone", rate));
    }

    private static Json.Obj serviceInfo(Store store, Json.Obj d, String name, String rate) {
        Json.Obj s = service(d, name);
        return Json.obj("price", s.integer("price"), "vip_price", s.integer("vip_price"),
                "purchase_num", String.valueOf(purchases(store, d, name)), "rate", rate);
    }

    private static Json.Obj service(Json.Obj d, String name) {
        Json.Obj s = d.obj(name);
        return s == null ? Json.obj("price", -1) : s;
    }

    /** Bought consultations: the seed's count plus the phone orders (table "user_orders") of this doctor. */
    static long purchases(Store store, Json.Obj d, String type) {
        long graph = service(d, "graph").lng("purchase_num", 0);
        long phone = service(d, "telephone").lng("purchase_num", 0) + store.where("user_orders", "doc_id", d.str("id")).size();
        return switch (type) {
            case "graph" -> graph;
            case "telephone", "inquiry" -> phone;
            default -> graph + phone;
        };
    }

    /** The coming seven days with the doctor's phone hours on his phone weekdays; a booked hour is not available. */
    private static List<Object> inquiryHours(Store store, Json.Obj d) {
        List<Object> days = new ArrayList<>();
        String[] names = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        LocalDate today = LocalDate.now();
        for (int i = 1; i <= 7; i++) {
            LocalDate date = today.plusDays(i);
            DayOfWeek dow = date.getDayOfWeek();
            if (d.list("phone_weekdays").stream().noneMatch(w -> w instanceof Number n && n.intValue() == dow.getValue())) continue;
            List<Object> hours = new ArrayList<>();
            for (Object h : d.list("phone_hours")) {
                String when = date + " " + h;
                boolean booked = store.where("user_orders", "doc_id", d.str("id")).stream()
                        .anyMatch(o -> o.str("inquiry_time").equals(when));
                hours.add(Json.obj("time", String.valueOf(h), "available", booked ? 0 : 1));
            }
            days.add(Json.obj("date", date.toString(), "weekday", names[dow.getValue() - 1],
                    "date_str", String.format(Locale.ROOT, "%02d月%02d日", date.getMonthValue(), date.getDayOfMonth()), "hour", hours));
        }
        return days;
    }

    /** Rated problems answered by the doctor, with at least minStar stars, newest first. */
    static List<Json.Obj> reviewsOf(Store store, String doctorId, int minStar) {
        List<Json.Obj> out = new ArrayList<>();
        for (Json.Obj p : store.where("problems", "doctor_id", doctorId)) {
            if (p.str("status").equals("assessed") && p.integer("assessment_choice") >= Math.max(1, minStar)) out.add(p);
        }
        out.sort(Comparator.comparingLong(p -> -p.lng("created_time_ms", 0)));
        return out;
    }

    /** Average star of the doctor's reviews; the seed's "star" (else 4.5) while he has none. */
    static double stars(Store store, Json.Obj d) {
        List<Json.Obj> rated = reviewsOf(store, d.str("id"), 0);
        if (rated.isEmpty()) return d.containsKey("star") ? dbl(d, "star") : 4.5;
        return Math.round(rated.stream().mapToInt(p -> p.integer("assessment_choice")).average().orElse(0) * 10) / 10.0;
    }

    private static boolean answered(Store store, Json.Obj p) {
        return !p.str("doctor_id").isEmpty() && !AskApi.firstAnswer(store, p).isEmpty();
    }

    private static int favorCount(Store store, Json.Obj p) {
        return store.where("problem_favors", "problem_id", p.str("id")).size();
    }

    /** A doctor of "doctors", else of AskApi's "ask_doctors", else an empty row. */
    private static Json.Obj anyDoctor(Store store, String id) {
        Json.Obj d = store.find("doctors", "id", id);
        if (d == null) d = store.find("ask_doctors", "id", id);
        return d == null ? new Json.Obj() : d;
    }

    private static String hospitalName(Store store, Json.Obj d) {
        Json.Obj h = store.find("hospitals", "id", d.str("hospital_id"));
        return h != null ? h.str("name") : d.str("hospital");
    }

    private static boolean matches(Store store, Json.Obj d, String keyword) {
        if (keyword.isEmpty()) return true;
        Json.Obj clinic = store.find("clinics", "clinic_no", d.str("clinic_no"));
        String text = String.join(" ", d.str("name"), d.str("good_at"), d.str("department"),
                clinic == null ? "" : clinic.str("clinic_name"), hospitalName(store, d));
        return text.contains(keyword);
    }

    private static Json.Obj brief(Store store, Json.Obj d) {
        return Json.obj("id", d.str("id"), "name", d.str("name"), "title", d.str("title"), "good_at", d.str("good_at"),
                "hospital_name", hospitalName(store, d), "department_name", d.str("department"));
    }

    private static Set<String> ids(String joined) {
        Set<String> ids = new LinkedHashSet<>();
        for (String id : joined.split("\\|")) if (!id.isBlank()) ids.add(id.trim());
        return ids;
    }

    private static List<Object> page(List<Object> all, int start, int count) {
        start = Math.max(0, Math.min(start, all.size()));
        return new ArrayList<>(all.subList(start, Math.min(all.size(), start + Math.max(0, count))));
    }

    private static String day(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(ms));
    }

    private static double coord(Req q, String name) {
        try {
            return Double.parseDouble(q.need(name).trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            throw Reply.fail(400, "参数 " + name + " 应为数字");
        }
    }

    static double dbl(Json.Obj o, String key) {
        Object v = o.get(key);
        if (v instanceof Number n) return n.doubleValue();
        try {
            return v == null ? 0 : Double.parseDouble(v.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    static double mercatorX(double lon) {
        return EARTH_RADIUS * Math.toRadians(lon);
    }

    static double mercatorY(double lat) {
        return EARTH_RADIUS * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2));
    }
}
