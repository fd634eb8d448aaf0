// Part of the stand-in server replacement: health news, favourites, comments, nicknames and shares.
package server;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * News (table "news"), read by Common.model.NewsItem:
 * GET /api/news/?deviceId&sort&count&start_num&news_types (NewsListRequest: a bare JSON array,
 * sort 1 = newest first, 0 = most favoured first; news_types is a comma list of type codes),
 * GET /api/news/{id}/?deviceId (the detail, with this device's is_favor and comment nickname),
 * POST /api/news/{id}/favor/ and /unfavor/, GET|POST /api/news/favors/ (NewsFavorManager; favours
 * are kept per device in "news_favors"), POST /api/news/{id}/share/ (counts a share),
 * POST /api/news/reg_weibo_info/, GET /api/sns/share?name= (a finished share, in "sns_shares").
 * Comments ("news_comments"): POST /api/v4/news/{id}/add_comment/ (device_id, content, optional
 * comment_id of the comment answered) answers Common.healthprogram2.NewsComment; an empty text is
 * refused with 400. Nicknames ("comment_nicknames", per logged-in user or else per device):
 * GET /api/v4/get_nick_name/ {"nick_name"} and POST /api/v4/alter_personal_info/ (nick_name)
 * {"success", "msg", "nick_name"}. Pages: /webapp/news/{id}/detail/ and /webapp/news/{id}/comments/
 * (plain HTML with the reply links the app intercepts), /webapp/received_comments/.
 */
final class NewsApi implements Api {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    @Override
    public void routes(ApiServer.Routes r) {
        r.get("/api/news/", this::list);
        r.any("/api/news/favors/", this::favors);
        r.post("/api/news/reg_weibo_info/", this::regWeibo);
        r.get("/api/news/{id}/", this::detail);
        r.post("/api/news/{id}/favor/", q -> favor(q, true));
        r.any("/api/news/{id}/unfavor/", q -> favor(q, false));
        r.post("/api/news/{id}/share/", this::share);
        r.get("/api/sns/share", this::snsShare);
        r.post("/api/v4/news/{id}/add_comment/", this::addComment);
        r.get("/api/v4/get_nick_name/", q -> Reply.json(Json.obj("nick_name", nickname(q))));
        r.post("/api/v4/alter_personal_info/", this::alterNickname);
        r.get("/webapp/news/{id}/detail/", this::detailPage);
        r.get("/webapp/news/{id}/comments/", this::commentsPage);
        r.get("/webapp/received_comments/", this::receivedCommentsPage);
    }

    // ---- news ----

    private Reply list(Req q) {
        List<String> types = Arrays.stream(q.param("news_types", "").split(",")).map(String::trim)
                .filter(t -> !t.isEmpty()).toList();
        int start = Math.max(0, q.intParam("start_num", 0)), count = Math.max(0, q.intParam("count", 20));
        Comparator<Json.Obj> order = q.intParam("sort", 1) == 0
                ? Comparator.comparingLong((Json.Obj n) -> n.lng("favor_num", 0)).reversed()
                : Comparator.comparing((Json.Obj n) -> n.str("date")).reversed();
        order = order.thenComparing(Comparator.comparingLong((Json.Obj n) -> n.lng("id", 0)).reversed());
        List<Json.Obj> all = q.store.table("news").stream()
                .filter(n -> types.isEmpty() || types.contains(n.str("news_type"))).sorted(order).toList();
        List<Object> page = new ArrayList<>();
        for (int k = start; k < Math.min(all.size(), start + count); k++) page.add(item(q, all.get(k)));
        return Reply.json(page);
    }

    private Reply detail(Req q) {
        Json.Obj out = item(q, news(q));
        out.put("nick_name", nickname(q));
        return Reply.json(out);
    }

    /** One NewsItem. */
    static Json.Obj item(Req q, Json.Obj n) {
        return Json.obj("id", n.integer("id"), "title", n.str("title"), "digest", n.str("digest"),
                "image", q.url(n.str("image")), "mini_img", q.url(n.str("mini_img")), "date", n.str("date"),
                "source", n.str("source"), "news_type", n.str("news_type"),
                "favor_num", n.integer("favor_num"), "share_num", n.integer("share_num"),
                "comment_num", q.store.where("news_comments", "news_id", n.str("id")).size(),
                "need_comment", n.bool("need_comment"), "is_favor", isFavor(q, n.str("id")));
    }

    private static Json.Obj news(Req q) {
        Json.Obj n = q.store.find("news", "id", q.var("id"));
        if (n == null) throw Reply.fail(404, "资讯不存在");
        return n;
    }

    /** The device the request names (device_id, or the news API's deviceId); "" for a device without an id. */
    static String device(Req q) {
        String d = q.param("device_id");
        if (d == null || d.isBlank()) d = q.param("deviceId");
        return d == null ? "" : d.trim();
    }

    // ---- favours ----

    private static boolean isFavor(Req q, String newsId) {
        String d = q.param("device_id", q.param("deviceId", ""));
        return q.store.table("news_favors").stream()
                .anyMatch(f -> f.str("device_id").equals(d) && f.str("news_id").equals(newsId));
    }

    private Reply favor(Req q, boolean add) {
        Json.Obj n = news(q);
        String d = device(q);
        boolean had = isFavor(q, n.str("id"));
        if (add && !had) {
            q.store.insert("news_favors", Json.obj("device_id", d, "news_id", n.str("id")));
            n.put("favor_num", n.integer("favor_num") + 1);
        } else if (!add && had) {
            q.store.table("news_favors").removeIf(f -> f.str("device_id").equals(d) && f.str("news_id").equals(n.str("id")));
            n.put("favor_num", Math.max(0, n.integer("favor_num") - 1));
        }
        return Reply.json(Json.obj("success", true, "favor_num", n.integer("favor_num")));
    }

    /** The device's favoured news, newest favour first, as NewsItems. */
    private Reply favors(Req q) {
        String d = device(q);
        int start = Math.max(0, q.intParam("start_num", 0)), count = Math.max(0, q.intParam("count", 20));
        List<Json.Obj> mine = new ArrayList<>(q.store.where("news_favors", "device_id", d));
        java.util.Collections.reverse(mine);
        List<Object> page = new ArrayList<>();
        for (int k = start; k < Math.min(mine.size(), start + count); k++) {
            Json.Obj n = q.store.find("news", "id", mine.get(k).str("news_id"));
            if (n != null) page.add(item(q, n));
        }
        return Reply.json(page);
    }

    // ---- shares ----

    private Reply share(Req q) {
        Json.Obj n = news(q);
        n.put("share_num", n.integer("share_num") + 1);
        return Reply.json(Json.obj("success", true, "share_num", n.integer("share_num")));
    }

    private Reply snsShare(Req q) {
        String name = q.need("name");
        q.store.insert("sns_shares", Json.obj("name", name, "device_id", q.param("device_id", ""),
                "time", LocalDateTime.now().format(TIME)));
        return Reply.json(Json.obj("success", true));
    }

    private Reply regWeibo(Req q) {
        q.store.insert("weibo_shares", Json.obj("news_id", q.need("news_id"), "user_id", q.param("user_id", ""),
                "device_id", q.param("device_id", "")));
        return Reply.json(Json.obj("success", true));
    }

    // ---- comments and nicknames ----

    private static String owner(Req q) {
        Json.Obj u = q.user();
        return u != null ? "user:" + u.str("username") : "device:" + q.param("device_id", "");
    }

    /** The comment nickname: the stored one, else the user's nick, else a name from the device id. */
    static String nickname(Req q) {
        Json.Obj row = q.store.find("comment_nicknames", "owner", owner(q));
        if (row != null) return row.str("nick_name");
        Json.Obj u = q.user();
        if (u != null && !u.str("nick").isEmpty()) return u.str("nick");
        String d = q.param("device_id", "");
        return "网友" + (d.length() > 4 ? d.substring(d.length() - 4) : d);
    }

    private Reply alterNickname(Req q) {
        String nick = q.param("nick_name", "").trim();
        if (nick.isEmpty()) return Reply.json(Json.obj("success", false, "msg", "昵称不能为空", "nick_name", ""));
        if (nick.length() > 20) return Reply.json(Json.obj("success", false, "msg", "昵称不能超过20个字", "nick_name", nick));
        Json.Obj row = q.store.find("comment_nicknames", "owner", owner(q));
        if (row == null) q.store.insert("comment_nicknames", row = Json.obj("owner", owner(q)));
        row.put("nick_name", nick);
        return Reply.json(Json.obj("success", true, "msg", "", "nick_name", nick));
    }

    private Reply addComment(Req q) {
        Json.Obj n = news(q);
        String content = q.param("content", "").trim();
        if (content.isEmpty()) throw Reply.fail(400, "评论内容不能为空");
        String replyTo = q.param("comment_id", "");
        if (!replyTo.isEmpty() && q.store.find("news_comments", "id", replyTo) == null) {
            throw Reply.fail(404, "评论不存在");
        }
        Json.Obj c = q.store.insert("news_comments", Json.obj("news_id", n.str("id"), "content", content,
                "nickname", nickname(q), "device_id", q.param("device_id", ""), "reply_to", replyTo,
                "time", LocalDateTime.now().format(TIME)));
        return Reply.json(Json.obj("new_comment_id", c.integer("id"), "comment_id", replyTo.isEmpty() ? 0 : Integer.parseInt(replyTo),
                "news_id", n.integer("id"), "content", content, "mask_ip", maskIp(q)));
    }

    private static String maskIp(Req q) {
        return "127.0.0.*";
    }

    // ---- pages ----

    private Reply detailPage(Req q) {
        Json.Obj n = news(q);
        StringBuilder b = MediaPages.head(n.str("title"));
        b.append("<h1>").append(MediaPages.esc(n.str("title"))).append("</h1>");
        b.append("<p class='meta'>").append(MediaPages.esc(n.str("source"))).append(' ').append(MediaPages.esc(n.str("date"))).append("</p>");
        if (!n.str("image").isEmpty()) b.append("<img src='").append(MediaPages.esc(q.url(n.str("image")))).append("'/>");
        b.append("<div class='content'>").append(n.str("content")).append("</div>");
        String program = n.str("recmd_program");
        if (!program.isEmpty()) {
            Json.Obj p = q.store.find("health_programs", "id", program);
            if (p != null) {
                b.append("<p><a href='/webapp/recmd_program/").append(program).append("/sub/'>推荐计划：")
                        .append(MediaPages.esc(p.str("title"))).append("</a></p>");
            }
        }
        comments(b, q, n);
        b.append("<p><a href='/webapp/news/").append(n.str("id")).append("/comments'>查看全部评论</a></p>");
        return Reply.html(MediaPages.tail(b));
    }

    private Reply commentsPage(Req q) {
        Json.Obj n = news(q);
        StringBuilder b = MediaPages.head("评论：" + n.str("title"));
        comments(b, q, n);
        return Reply.html(MediaPages.tail(b));
    }

    private static void comments(StringBuilder b, Req q, Json.Obj n) {
        List<Json.Obj> list = q.store.where("news_comments", "news_id", n.str("id"));
        b.append("<h2>评论 (").append(list.size()).append(")</h2><ul id='comments'>");
        for (Json.Obj c : list) {
            b.append("<li id='comment_").append(c.str("id")).append("'><b>").append(MediaPages.esc(c.str("nickname")))
                    .append("</b> ").append(MediaPages.esc(c.str("time"))).append("<br/>").append(MediaPages.esc(c.str("content")))
                    .append(" <a href='/webapp/news/").append(n.str("id")).append("/comments/").append(c.str("id"))
                    .append("/reply/'>回复</a></li>");
        }
        b.append("</ul><script>function insert_comment_body(id, content, ip, newsId, replyTo) {"
                + "var li = document.createElement('li'); li.id = 'comment_' + id;"
                + "li.textContent = decodeURIComponent(content.replace(/\\+/g, ' '));"
                + "document.getElementById('comments').appendChild(li); }</script>");
    }

    private Reply receivedCommentsPage(Req q) {
        String d = q.param("device_id", "");
        StringBuilder b = MediaPages.head("收到的回复");
        b.append("<ul>");
        for (Json.Obj mine : q.store.where("news_comments", "device_id", d)) {
            for (Json.Obj reply : q.store.where("news_comments", "reply_to", mine.str("id"))) {
                b.append("<li><a href='/webapp/news/").append(reply.str("news_id")).append("/comments'>")
                        .append(MediaPages.esc(reply.str("nickname"))).append("：").append(MediaPages.esc(reply.str("content")))
                        .append("</a></li>");
            }
        }
        b.append("</ul>");
        return Reply.html(MediaPages.tail(b));
    }
}
