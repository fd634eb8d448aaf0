package me.garsavio.G7Annotation.cache.cookie;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;

/**
 * A cookie for platforms without java.net.HttpCookie handling: name, value, domain and comment,
 * parsed from a Set-Cookie header and written back as "name=value".
 */
public final class CompatCookie {
    private final String mName;
    private final String mValue;
    /**
     * This holds the domain as given in the header, or null when the header had none.
     */
    private String mDomain;
    private String mComment;

    /**
     * Sets an attribute read from a header on a cookie.
     */
    public interface CommentSetter {
        void set(CompatCookie cookie, String val);
    }

    public CompatCookie(String name, String value) {
        mName = name;
        mValue = value;
    }

    public static List<CompatCookie> parse(String header) {
        List<CompatCookie> cookies = new ArrayList<CompatCookie>();
        // One header can yield several cookies. A malformed header makes HttpCookie.parse throw
        // IllegalArgumentException.
        for (HttpCookie httpCookie : HttpCookie.parse(header)) {
            CompatCookie cookie = new CompatCookie(httpCookie.getName(), httpCookie.getValue());
            cookie.mDomain = httpCookie.getDomain();
            if (httpCookie.getComment() != null)
                new DefaultCommentSetter().set(cookie, httpCookie.getComment());
            cookies.add(cookie);
        }
        return cookies;
    }

    public static boolean domainMatches(String domain, String host) {
        // Two nulls match, while a single null matches nothing. Otherwise HttpCookie.domainMatches
        // applies.
        return domain == null || host == null ? domain == host : HttpCookie.domainMatches(domain, host);
    }

    public String getName() {
        return mName;
    }

    public String getDomain() {
        return mDomain;
    }

    public String getComment() {
        return mComment;
    }

    public void setComment(String comment) {
        mComment = comment;
    }

    @Override
    public String toString() {
        // Only name=value is sent back in a request; domain and comment stay local.
        return mName + "=" + mValue;
    }
}
