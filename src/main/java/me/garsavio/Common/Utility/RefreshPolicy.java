package me.garsavio.Common.Utility;

import java.util.EnumSet;

/**
 * Process-wide marks for data that must be fetched again. setRefresh marks a key; isRefresh
 * answers whether it was marked and clears the mark, so only the first reader reloads.
 */
public final class RefreshPolicy {

    public enum RefreshKey {
        COMMENT_NICKNAME,
        HEALTH_PROGRAM_LIST,
        PATIENT_PROFILE_LIST,
        USER_CENTER
    }

    /**
     * EnumSet is not thread-safe, so both accessors synchronize on the class.
     */
    private static final EnumSet<RefreshKey> sKeys = EnumSet.noneOf(RefreshKey.class);

    private RefreshPolicy() {
    }

    public static synchronized boolean isRefresh(RefreshKey key) {
        // Read and clear: a second call for the same key returns false until setRefresh marks it
        // again.
        return sKeys.remove(key);
    }

    public static synchronized void setRefresh(RefreshKey key) {
        sKeys.add(key);
    }
}
