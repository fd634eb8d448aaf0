// Part of the stand-in server replacement: the plain web pages the app's in-app browser opens.
package server;

import java.util.List;

/**
 * GET /webapp/help/, /webapp/team/, /webapp/gold_system_rule and /webapp/gold_task_rule/install_app:
 * plain HTML pages built from the seed's "web_pages" rows ({path, title, paragraphs, links:
 * [{text, href}]}). Each page tells the app it has loaded by going to garsavio://DOMContentLoaded
 * (CommonWebViewActivity40 then hides its loading view); its links are the kinds the app
 * intercepts (/home, /health_news, /webapp/download_app/, /media/image/...).
 */
final class WebApi implements Api {
    static final List<String> PAGES = List.of("help", "team", "gold_system_rule", "gold_task_rule/install_app");

    @Override
    public void routes(ApiServer.Routes r) {
        for (String path : PAGES) {
            r.get("/webapp/" + path + "/", q -> page(q, path));
        }
    }

    private Reply page(Req q, String path) {
        Json.Obj row = q.store.find("web_pages", "path", path);
        if (row == null) throw Reply.fail(404, "页面不存在：" + path);
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset='utf-8'>"
                + "<meta name='viewport' content='width=device-width, initial-scale=1'><title>")
                .append(esc(row.str("title"))).append("</title><script>"
                + "document.addEventListener('DOMContentLoaded',function(){location.href='garsavio://DOMContentLoaded';});"
                + "</script></head><body><h2>").append(esc(row.str("title"))).append("</h2>");
        for (Object p : row.list("paragraphs")) b.append("<p>").append(esc(String.valueOf(p))).append("</p>");
        for (Object o : row.list("links")) {
            Json.Obj link = (Json.Obj) o;
            String href = link.str("href");
            b.append("<p><a href='").append(esc(href.startsWith("/") ? q.url(href) : href)).append("'>")
                    .append(esc(link.str("text"))).append("</a></p>");
        }
        return Reply.html(b.append("</body></html>").toString());
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("'", "&#39;").replace("\"", "&quot;");
    }
}
