package me.garsavio.G7Annotation.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import me.garsavio.G7Annotation.Utils.Logger;

/**
 * To work with {@link Route} annotation to be a URI router of our app.
 */
public final class Router {
    public static final String NAV_URL = "an_url";
    public static final String NAV_FROM = "an_from";
    public static final String LOGIN_URL = "an_login_url";
    public static final String LOGIN_BUNDLE = "an_login_bundle";

    /**
     * Keys are URLs lower-cased by r, not normalised. Registering the same key again replaces the
     * earlier class.
     */
    public static Map<String, Class<?>> sURLMap  = new TreeMap<String, Class<?>>();

    /**
     * explore all the annotations over activities to register the url to the mapping table.<br>
     */
    public static void explorePackage(Context context) {
        // getActivities runs ActivityNavigator's package scan when its queue is still empty, so
        // this works as the first call.
        Collection<Class<?>> classes = ActivityNavigator.getActivities(context);
        for (Class<?> clazz : classes) {
            // Route is @Inherited, so a subclass of a routed activity reports its parent's URL
            // too. Whichever class comes later in the scan keeps the map entry.
            Route route = clazz.getAnnotation(Route.class);
            if (route == null)
                continue;

            String url = route.url();
            if (!TextUtils.isEmpty(url)) {
                r(url, clazz);
            }
        }
    }

    private static Class<?> getClazzFromUrl ( String url) {
        Class<?> ret = null;
        url = normalizeUrl(url);
        // Null or empty results, including unparseable URLs, give null, as do URLs with no entry.
        if (!TextUtils.isEmpty(url) && sURLMap.containsKey(url.toLowerCase(Locale.getDefault()))) {
            ret = sURLMap.get(url);
        }
        return ret;
    }

    /**
     * Builds the intent for the activity registered under the url.
     * @return the intent, or null if no activity is registered under the url.
     */
    public static Intent getIntentFromURL(Context context, String url, Object... args) {
        String standardUrl = normalizeUrl(url);
        Class<?> clazz = getClazzFromUrl(standardUrl);
        Intent intent = null;
        // The Activity check also drops any non-activity class put straight into the public map.
        if (clazz != null && Activity.class.isAssignableFrom(clazz)) {
            intent = ActivityNavigator.buildIntent(context, clazz, args);
            if (intent != null)
                intent.putExtra(NAV_URL, url);
        }
        return intent;
    }

    private static String normalizeUrl(String url) {
        String ret = null;
        if (!TextUtils.isEmpty(url)) {
            String lowerUrl = url.toLowerCase(Locale.getDefault());
            try {
                java.net.URI uri = new URI(lowerUrl);
                ret = uri.getScheme() + "://" + uri.getHost() + uri.getPath();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    public static void o(Context context, String url, Object... args) {
        Intent intent = getIntentFromURL(context, url, args);
        if (intent == null)
            return;
        context.startActivity(intent);
    }

    public static void o(Fragment fragment, String url, Object... args) {
        Intent intent = getIntentFromURL(fragment.getActivity(), url, args);
        if (intent == null)
            return;
        fragment.startActivity(intent);
    }

    public static void of(Context context, String url, int flags, Object... args) {
        Intent intent = getIntentFromURL(context, url, args);
        if (intent == null)
            return;
        intent.setFlags(flags);
        context.startActivity(intent);
    }

    public static void of(Fragment fragment, String url, int flags, Object... args) {
        Intent intent = getIntentFromURL(fragment.getActivity(), url, args);
        if (intent == null)
            return;
        intent.setFlags(flags);
        fragment.startActivity(intent);
    }

    public static void or(Context context, String url, int requestCode, Object... args) {
        Intent intent = getIntentFromURL(context, url, args);
        if (intent == null)
            return;
        // A plain Context cannot receive results, so this falls back to startActivity and
        // requestCode goes unused.
        if (context instanceof Activity)
            ((Activity)context).startActivityForResult(intent, requestCode);
        else
            context.startActivity(intent);
    }

    public static void or(Fragment fragment, String url, int requestCode, Object... args) {
        Intent intent = getIntentFromURL(fragment.getActivity(), url, args);
        if (intent == null)
            return;
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void r(String url, Class<?> clazz) {
        // Classes that are not Activity subclasses are not registered.
        if (!Activity.class.isAssignableFrom(clazz)) {
            new StringBuilder().append(clazz.getName()).append(" should be a subclass of Activity");
            return;
        }
        try {
            // Parsing only checks syntax. A URL that URI rejects is not registered, and its stack
            // trace is printed.
            java.net.URI uri = new URI(url);
            Logger.debug("register " + clazz + ", " + url);
            sURLMap.put(url.toLowerCase(Locale.getDefault()), clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Same as {@link #o(Context, String, Object...)}. */
    public static void open(Context context, String url, Object... args) {
        o(context, url, args);
    }

    public static void open(Fragment fragment, String url, Object... args) {
        o(fragment, url, args);
    }

    /** Same as {@link #of(Context, String, int, Object...)}. */
    public static void openWithFlags(Context context, String url, int flags, Object... args) {
        of(context, url, flags, args);
    }

    public static void openWithFlags(Fragment fragment, String url, int flags, Object... args) {
        of(fragment, url, flags, args);
    }

    /** Same as {@link #or(Context, String, int, Object...)}. */
    public static void openForResult(Context context, String url, int requestCode, Object... args) {
        or(context, url, requestCode, args);
    }

    public static void openForResult(Fragment fragment, String url, int requestCode, Object... args) {
        or(fragment, url, requestCode, args);
    }
}
