// Part of the stand-in server replacement: the plain HTML frame of the news and programme pages.
package server;

/** A small HTML page frame for the /webapp/ pages of NewsApi and ProgramApi. */
final class MediaPages {
    private MediaPages() {
    }

    static StringBuilder head(String title) {
        return new StringBuilder("<!DOCTYPE html><html><head><meta charset='utf-8'>"
                + "<meta name='viewport' content='width=device-width, initial-scale=1'><title>")
                .append(esc(title)).append("</title></head><body>");
    }

    static String tail(StringBuilder b) {
        return b.append("</body></html>").toString();
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("'", "&#39;").replace("\"", "&quot;");
    }
}
