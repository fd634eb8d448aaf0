package me.garsavio.Common.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import me.garsavio.GarsavioApp.AppVersion;

/**
 * Keeps the newest app version the server announced, with its update notes, and whether the user
 * put off updating to it.
 */
public final class AppVersionManager {
    private static AppVersionManager sInstance;
    private final SharedPreferences mPrefs;

    private AppVersionManager(Context context) {
        mPrefs = context.getSharedPreferences("app_version", Context.MODE_PRIVATE);
    }

    public static synchronized AppVersionManager getInstance(Context context) {
        if (sInstance == null)
            sInstance = new AppVersionManager(context.getApplicationContext());
        return sInstance;
    }

    public void setNewVersion(String version, String updates) {
        mPrefs.edit().putString("new_version", version).putString("new_updates", updates).commit();
    }

    public String getNewVersion() {
        return mPrefs.getString("new_version", "");
    }

    /**
     * True when the announced version is newer than this app's; a version the user put off counts
     * only when force is set.
     */
    public boolean hasNewVersion(boolean force) {
        String version = getNewVersion();
        // Empty means nothing was announced. A result of 0 or less means the announced version is
        // the same or older.
        if (TextUtils.isEmpty(version) || compare(version, AppVersion.getShortAppVersion()) <= 0)
            return false;
        // A put-off only matches that exact version string, so a newer announcement shows again.
        return force || !version.equals(mPrefs.getString("later_version", ""));
    }

    public void updateLater() {
        mPrefs.edit().putString("later_version", getNewVersion()).commit();
    }

    /** Compares dotted versions part by part as numbers; a part that is not a number counts as 0. */
    public static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q)
                return p < q ? -1 : 1;
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
