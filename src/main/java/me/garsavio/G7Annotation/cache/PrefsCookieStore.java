/*
 * A java.net.CookieStore that keeps HttpCookie lists per URI in memory. Each list is mirrored as a
 * JSON array of cookie strings in the private SharedPreferences file g7_cookie_store, under the
 * same name LegacyPrefsCookieStore uses. The constructor rebuilds the map from that file, and add
 * and remove rewrite one URI's entry with a synchronous commit. The static helpers act on the
 * store of the default CookieHandler, cast to CookieManager. AbstractHttpRequest builds its Cookie
 * header from getCookieStr on Gingerbread and newer.
 */
package me.garsavio.G7Annotation.cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public final class PrefsCookieStore implements CookieStore {
    protected static final String COOKIE_FIELD = "g7_cookie_store";

    private Map<URI, List<HttpCookie>> mMapCookies = new HashMap<URI, List<HttpCookie>>();

    private final SharedPreferences mSpePreferences;

    @SuppressWarnings("unchecked")
    public PrefsCookieStore(Context context) {
        mSpePreferences = context.getSharedPreferences(COOKIE_FIELD, Context.MODE_PRIVATE);
        Map<String, String> cookieFields = (Map<String, String>) mSpePreferences.getAll();

        if (cookieFields != null) {
            Set<String> fieldNames = cookieFields.keySet();
            for (String fieldName : fieldNames) {
                String cookieJson = cookieFields.get(fieldName);
                // A bad URI key or malformed JSON skips only that entry.
                try {
                    List<HttpCookie> cookies = new ArrayList<HttpCookie>();
                    URI uri = new URI(fieldName);
                    JSONArray array = new JSONArray(cookieJson);
                    for (int i = 0; i < array.length(); i++) {
                        String json;
                        json = array.getString(i);
                        // HttpCookie.parse reads each stored string like a Set-Cookie header value
                        // and can return more than one cookie.
                        cookies.addAll(HttpCookie.parse(json));
                    }

                    mMapCookies.put(uri, cookies);
                } catch (JSONException e) {
                    // do nothing
                } catch (URISyntaxException e) {
                    //do nothing
                }

            }
        }
    }

    public static String getCookieStr(String url) {
        String cookieStr = "";
        try {
            URI uri = new URI(url);
            // A URL that does not parse gives an empty string, so the Cookie header is sent empty.
            cookieStr = getCookieStr(uri);
        } catch (URISyntaxException e) {
        }
        return cookieStr;

    }

    public static String getCookieStr(URI uri) {
        StringBuilder cookieStr = new StringBuilder();

        CookieManager cookieManager = (CookieManager) CookieHandler.getDefault();
        CookieStore cookieStore = cookieManager.getCookieStore();
        List<URI> uris = cookieStore.getURIs();
        for (URI tempUri : uris) {
            // Every stored URI with the same host string contributes, whatever its scheme, port or
            // path; each cookie is followed by ';', as in a=1;b=2;.
            if (tempUri.getHost().equals(uri.getHost())) {
                List<HttpCookie> cookies = cookieStore.get(tempUri);
                for (HttpCookie cookie : cookies) {
                    cookieStr.append(String.format("%s;", cookie.toString()));
                }
            }
        }

        return cookieStr.toString();
    }

    public static void syncFromURIs(URI fromUri, URI toUri) {
        CookieManager cookieManager = (CookieManager) CookieHandler.getDefault();
        CookieStore cookieStore = cookieManager.getCookieStore();
        // Copies through the store's add, so when this class is the installed store, each copied
        // cookie is also written to preferences.
        List<HttpCookie> cookies = cookieStore.get(fromUri);
        for (HttpCookie cookie : cookies) {
            cookieStore.add(toUri, cookie);
        }
    }

    @Override
    public final void add(URI uri, HttpCookie cookie) {
        // Lists are keyed by exact URI, so a URI that differs only in query or port gets a
        // separate entry.
        List<HttpCookie> cookies = mMapCookies.get(uri);
        if (cookies == null) {
            cookies = new ArrayList<HttpCookie>();
            mMapCookies.put(uri, cookies);
        }

        // A stored cookie equal to the new one (same name, domain and path) is replaced; other
        // cookies for the URI are kept.
        cookies.remove(cookie);

        cookies.add(cookie);

        JSONArray array = new JSONArray();
        for (HttpCookie httpCookie : cookies) {
            array.put(httpCookie.toString());
        }

        // Persists the whole list for this URI synchronously on the calling thread.
        mSpePreferences.edit().putString(uri.toString(), array.toString()).commit();
    }

    @Override
    public final List<HttpCookie> get(URI uri) {
        // Matching ignores port, query and fragment; when several keys match, the first in
        // iteration order wins.
        String urlDomain = String.format("%s://%s%s", uri.getScheme(), uri.getHost(), uri.getPath());
        Set<URI> uris = mMapCookies.keySet();

        for (URI uri2 : uris) {
            String uri2Domain = String.format("%s://%s%s", uri2.getScheme(),
                    uri2.getHost(), uri2.getPath());
            if (uri2Domain.equals(urlDomain)) {
                // The stored list itself is returned; changes made to it are not written to
                // preferences.
                return mMapCookies.get(uri2);
            }
        }
        return new ArrayList<HttpCookie>();
    }

    @Override
    public final List<HttpCookie> getCookies() {
        Collection<List<HttpCookie>> cookieses = mMapCookies.values();
        List<HttpCookie> cookies = new ArrayList<HttpCookie>();

        for (List<HttpCookie> httpCookies : cookieses) {
            // A cookie stored under several URIs appears once for each.
            cookies.addAll(httpCookies);
        }

        return cookies;
    }

    @Override
    public final List<URI> getURIs() {
        Set<URI> keys = mMapCookies.keySet();
        // A copy of the keys, independent of the map.
        return new ArrayList<URI>(keys);
    }

    @Override
    public final boolean remove(URI uri, HttpCookie cookie) {
        List<HttpCookie> cookies = mMapCookies.get(uri);
        // Uses HttpCookie equality. No entry for the URI means false and no write; a list emptied
        // here is saved as an empty array under its key.
        boolean success = cookies != null && cookies.remove(cookie);
        if (success) {
            JSONArray array = new JSONArray();
            for (HttpCookie cookie2 : cookies) {
                array.put(cookie2.toString());
            }
            mSpePreferences.edit().putString(uri.toString(), array.toString()).commit();
        }
        return success;
    }

    @Override
    public final boolean removeAll() {
        SharedPreferences.Editor ed = mSpePreferences.edit();
        Set<URI> uriSet = mMapCookies.keySet();
        // Only keys known to this instance are removed from the file, so entries skipped at load
        // stay.
        for (URI uri : uriSet) {
            ed.remove(uri.toString());
        }
        ed.commit();
        mMapCookies.clear();

        // Always reports true.
        return true;
    }
}
