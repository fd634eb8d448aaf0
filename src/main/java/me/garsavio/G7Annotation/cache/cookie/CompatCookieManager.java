package me.garsavio.G7Annotation.cache.cookie;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A cookie handler over a {@link CookieStore2}: stores the Set-Cookie headers its policy accepts
 * and sends back the cookies kept for the request's host.
 */
public final class CompatCookieManager extends CookieHandler {
    private final CookieStore2 mStore;
    private final CookiePolicy2 mPolicy;

    public CompatCookieManager(CookieStore2 store, CookiePolicy2 policy) {
        mStore = store;
        mPolicy = policy;
    }

    public CookieStore2 getCookieStore() {
        return mStore;
    }

    @Override
    public Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders) throws IOException {
        StringBuilder header = new StringBuilder();
        for (URI stored : mStore.getURIs()) {
            // Cookies are chosen by exact host equality with the URI each was stored under, e.g.
            // cookies stored for a.example.com are never sent to b.example.com.
            if (stored.getHost() != null && stored.getHost().equals(uri.getHost())) {
                for (CompatCookie cookie : mStore.get(stored)) {
                    // All matched cookies are joined into a single header, e.g. "a=1; b=2".
                    if (header.length() > 0)
                        header.append("; ");
                    header.append(cookie);
                }
            }
        }
        Map<String, List<String>> result = new HashMap<String, List<String>>();
        // When nothing matches, the returned map is empty and no Cookie header is added.
        if (header.length() > 0)
            result.put("Cookie", Collections.singletonList(header.toString()));
        return result;
    }

    @Override
    public void put(URI uri, Map<String, List<String>> responseHeaders) throws IOException {
        // Header names are compared ignoring case. The null key HttpURLConnection uses for the
        // status line never matches.
        for (Map.Entry<String, List<String>> entry : responseHeaders.entrySet()) {
            if (!"Set-Cookie".equalsIgnoreCase(entry.getKey()))
                continue;
            // A malformed header is skipped on its own; the other Set-Cookie headers of the
            // response still go through the policy.
            for (String header : entry.getValue()) {
                try {
                    for (CompatCookie cookie : CompatCookie.parse(header)) {
                        if (mPolicy.shouldAccept(uri, cookie))
                            mStore.add(uri, cookie);
                    }
                } catch (IllegalArgumentException e) {
                    // skip a malformed Set-Cookie header
                }
            }
        }
    }
}
