/*
 * Keeps CompatCookie lists per URI in an in-memory map, mirrored to the private SharedPreferences
 * file g7_cookie_store. There each key is a URI string and each value a JSON array of the cookies'
 * toString forms. The constructor reloads that file; add and remove rewrite the affected URI's
 * entry, and removeAll clears both copies. The static helpers ignore the instance and read the
 * store of the default CookieHandler, which must be a CompatCookieManager. AbstractHttpRequest
 * calls getCookieStr below Gingerbread.
 */
package me.garsavio.G7Annotation.cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.CookieHandler;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

import me.garsavio.G7Annotation.cache.cookie.CompatCookie;
import me.garsavio.G7Annotation.cache.cookie.CompatCookieManager;
import me.garsavio.G7Annotation.cache.cookie.CookieStore2;

/**
 *
 * Cookie store backed by SharedPreferences
 */
public final class LegacyPrefsCookieStore implements CookieStore2 {

    protected static final String COOKIE_FIELD = "g7_cookie_store";

    // mMapCookies use URI's scheme://host/path as the prefix to store cookies into related
    // cookieSet. If the Cookie entry is added with same scheme://host/path, cookie entry will be
    // replaced.
    private Map<URI, List<CompatCookie>> mMapCookies = new HashMap<URI, List<CompatCookie>>();

    private final SharedPreferences mSpePreferences;

    @SuppressWarnings("unchecked")
    public LegacyPrefsCookieStore(Context context) {
        // Let's load the cookies saved in the past.
        mSpePreferences = context.getSharedPreferences(COOKIE_FIELD, Context.MODE_PRIVATE);
        Map<String, String> cookieFields = (Map<String, String>) mSpePreferences.getAll();
        if (cookieFields != null) {
            Set<String> fieldNames = cookieFields.keySet();
            for (String fieldName: fieldNames) {
                List<CompatCookie> cookies = new ArrayList<CompatCookie>();

                String cookieJson = cookieFields.get(fieldName);
                // An entry whose key is not a valid URI, or whose value is not a JSON array, is
                // skipped silently while the rest still load.
                try {
                    URI uri = new URI(fieldName);
                    
                    JSONArray array = new JSONArray(cookieJson);
                    for (int i = 0; i < array.length(); i++) {
                        String json = array.getString(i);
                        // Each array element is one stored cookie string, and every cookie parse
                        // returns for it is kept.
                        cookies.addAll(CompatCookie.parse(json));
                    }
                    
                    mMapCookies.put(uri, cookies);
                } catch (JSONException e) {
                } catch (URISyntaxException e) {
                }
            }
        }
    }

    public static String getCookieStr(URI uri) {
        StringBuilder cookieStr = new StringBuilder();
        CookieStore2 cookieStore = ((CompatCookieManager) CookieHandler
                .getDefault()).getCookieStore();

        List<URI> uris = cookieStore.getURIs();
        for (URI tempUri : uris) {
            // Hosts must match exactly as strings, while scheme, port and path are ignored, so
            // cookies from every stored path of the host are joined; cookies printing as a=1 and
            // b=2 give a=1;b=2;.
            if (tempUri.getHost().equals(uri.getHost())) {
                List<CompatCookie> cookies = cookieStore.get(tempUri);
                for (CompatCookie cookie : cookies) {
                    cookieStr.append(String.format("%s;", cookie.toString()));
                }
            }
        }
        return cookieStr.toString();
    }

    public static String getCookieStr(String url) {
        String cookieStr = "";
        try {
            // A malformed URL gives an empty string instead of an exception.
            URI uri = new URI(url);
            cookieStr = getCookieStr(uri);
        } catch (URISyntaxException e) {
        }
        return cookieStr;

    }

    public static void syncFromURIs(URI fromUri, URI toUri) {
        CookieStore2 cookieStore = ((CompatCookieManager) CookieHandler
                .getDefault()).getCookieStore();
        // Each cookie is added separately; add replaces a cookie of the same name under toUri.
        List<CompatCookie> cookies = cookieStore.get(fromUri);
        // A fromUri with nothing stored copies nothing, since get then returns an empty list.
        for (CompatCookie cookie : cookies) {
            cookieStore.add(toUri, cookie);
        }
    }

    @Override
    public final void add(URI uri, CompatCookie cookie) {
        // Keys are compared as whole URIs, so a URI that differs only in query or port gets its
        // own entry, even though get ignores those parts.
        List<CompatCookie> cookies = mMapCookies.get(uri);
        if (cookies == null) {
            cookies = new ArrayList<CompatCookie>();
            mMapCookies.put(uri, cookies);
        }

        // A stored cookie of the same name is replaced; other cookies for the URI are kept.
        for (Iterator<CompatCookie> it = cookies.iterator(); it.hasNext();) {
            if (it.next().getName().equals(cookie.getName())) {
                it.remove();
            }
        }
        
        cookies.add(cookie);
        
        JSONArray array = new JSONArray();
        for (CompatCookie cookie2 : cookies) {
            array.put(cookie2.toString());
        }
        
        // The whole list for this URI is rewritten, and commit writes synchronously on the calling
        // thread.
        mSpePreferences.edit().putString(uri.toString(), array.toString()).commit();
    }

    @Override
    public final List<CompatCookie> get(URI uri) {
        // Matches on scheme, host and path only. If several keys match, the first in the map's
        // iteration order wins, and its stored list itself is returned, not a copy.
        String urlDomain = String.format(
                "%s://%s%s", uri.getScheme(), uri.getHost(), uri.getPath());
        Set<URI> uris = mMapCookies.keySet();
        for (URI uri2: uris) {
            String uri2Domain = String.format(
                    "%s://%s%s", uri2.getScheme(), uri2.getHost(), uri2.getPath());
            if (uri2Domain.equals(urlDomain)) {
                return mMapCookies.get(uri2);
            }
        }
        return new ArrayList<CompatCookie>();
    }

    @Override
    public final List<CompatCookie> getCookies() {
        // Flattens every list into a new one, so a cookie stored under two URIs appears twice.
        Collection<List<CompatCookie>> cookieses = mMapCookies.values();
        List<CompatCookie> cookies = new ArrayList<CompatCookie>();
        
        for (List<CompatCookie> cookies2 : cookieses) {
            cookies.addAll(cookies2);
        }
        
        return cookies;
    }

    @Override
    public final List<URI> getURIs() {
        Set<URI> keys = mMapCookies.keySet();
        // A copy, so callers can change it without touching the map.
        return new ArrayList<URI>(keys);
    }

    @Override
    public final boolean remove(URI uri, CompatCookie cookie) {
        List<CompatCookie> cookies = mMapCookies.get(uri);
        // Depends on CompatCookie equality. A URI with no entry returns false and leaves the
        // preferences untouched; a list emptied this way is saved as an empty array, and its key
        // stays.
        boolean success = cookies != null && cookies.remove(cookie);
        if (success) {
            JSONArray array = new JSONArray();
            for (CompatCookie cookie2 : cookies) {
                array.put(cookie2.toString());
            }
            mSpePreferences.edit().putString(uri.toString(), array.toString()).commit();
        }
        return success;
    }

    @Override
    public final boolean removeAll() {
        SharedPreferences.Editor ed = mSpePreferences.edit();
        // Only keys loaded or added in this instance are removed from the file; entries that
        // failed to parse at startup remain.
        Set<URI> uriSet = mMapCookies.keySet();
        for (URI uri : uriSet) {
            ed.remove(uri.toString());
        }
        ed.commit();
        mMapCookies.clear();

        // Always reports true.
        return true;
    }
}
