package me.garsavio.Common.Utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to the app's "preference_store" preferences: the loading and index image URLs
 * with their download flags, and the retry count of the daily data request.
 */
public final class PreferenceStore {

    private static final String PREF_NAME = "preference_store";

    private static final String KEY_LOADING_IMAGE_URL = "loading_image_url";
    private static final String KEY_INDEX_IMAGE_URL = "index_image_url";
    private static final String KEY_IMAGE_DOWNLOADED = "is_image_downloaded";
    private static final String KEY_INDEX_IMAGE_DOWNLOADED = "is_index_image_downloaded";
    private static final String KEY_REQUEST_DAILY_DATA_COUNT = "request_daily_data_count";

    private static PreferenceStore mInstance = null;

    private SharedPreferences mPref;

    private PreferenceStore(Context context) {
        // The application context is kept, so the cached instance holds no activity.
        mPref = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only the first call creates the instance. Later calls ignore their context.
     */
    public static PreferenceStore getSharedPre(Context context) {
        if (mInstance == null) {
            mInstance = new PreferenceStore(context);
        }
        return mInstance;
    }

    public String getIndexImageUrl() {
        // A URL that was never set reads as an empty string, never null.
        return mPref.getString(KEY_INDEX_IMAGE_URL, "");
    }

    public boolean getIsImageDownloaded() {
        return mPref.getBoolean(KEY_IMAGE_DOWNLOADED, false);
    }

    public boolean getIsIndexImageDownloaded() {
        return mPref.getBoolean(KEY_INDEX_IMAGE_DOWNLOADED, false);
    }

    public String getLoadingImageUrl() {
        return mPref.getString(KEY_LOADING_IMAGE_URL, "");
    }

    public int getRequestDailyDataCount() {
        // This is 0 until the first set.
        return mPref.getInt(KEY_REQUEST_DAILY_DATA_COUNT, 0);
    }

    public void setIndexImageUrl(String url) {
        // commit() writes synchronously, so the value is stored when the setter returns. Each
        // setter writes a single key.
        mPref.edit().putString(KEY_INDEX_IMAGE_URL, url).commit();
    }

    public void setIsImageDownloaded(boolean downloaded) {
        mPref.edit().putBoolean(KEY_IMAGE_DOWNLOADED, downloaded).commit();
    }

    /**
     * This pairs with getIsIndexImageDownloaded, and both use KEY_INDEX_IMAGE_DOWNLOADED.
     */
    public void setIsIndexImageDownload(boolean downloaded) {
        mPref.edit().putBoolean(KEY_INDEX_IMAGE_DOWNLOADED, downloaded).commit();
    }

    public void setLoadingImageUrl(String url) {
        mPref.edit().putString(KEY_LOADING_IMAGE_URL, url).commit();
    }

    public void setRequestDailyDataCount(int count) {
        mPref.edit().putInt(KEY_REQUEST_DAILY_DATA_COUNT, count).commit();
    }
}
