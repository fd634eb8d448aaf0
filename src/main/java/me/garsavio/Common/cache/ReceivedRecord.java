package me.garsavio.Common.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers which pushed news items and tips were received, so each shows once.
 */
public final class ReceivedRecord {
    private static ReceivedRecord sInstance;
    private final SharedPreferences mPrefs;

    private ReceivedRecord(Context context) {
        mPrefs = context.getSharedPreferences("received_record", Context.MODE_PRIVATE);
    }

    public static synchronized ReceivedRecord getInstance(Context context) {
        if (sInstance == null)
            sInstance = new ReceivedRecord(context.getApplicationContext());
        return sInstance;
    }

    /** Returns false for a news id received before. */
    public boolean receiveNews(int newsId) {
        // The "news_" and "tip_" prefixes keep news 5 and tip 5 as separate keys.
        return receive("news_" + newsId);
    }

    /** Returns false for a tip id received before. */
    public boolean receiveTip(int tipId) {
        return receive("tip_" + tipId);
    }

    /**
     * The first call for a key returns true and every later one false, across restarts, since the
     * mark stays in the preferences.
     */
    private boolean receive(String key) {
        if (mPrefs.getBoolean(key, false))
            return false;
        // commit() writes before returning, so the mark is on disk before the caller shows the
        // item.
        mPrefs.edit().putBoolean(key, true).commit();
        return true;
    }
}
