/*
 * Keeps a newest-first list of search keywords through LocalDataManager, stored as one string with
 * the entries joined by three newlines. sharedInstance creates the manager on its first call and
 * returns the same one afterwards. getRemoteData has an empty body, so nothing is fetched
 * remotely.
 */
package me.garsavio.Common.model;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import me.garsavio.Common.Utility.StringUtils;
import me.garsavio.Common.cache.LocalDataManager;

public final class SearchHistoryManager extends LocalDataManager<ArrayList<String>> {
    private static final int MAXINUMBER_SEARCH_HISTORY_ITEMS = 20;
    private static SearchHistoryManager sSearchHistoryManager = null;

    public static SearchHistoryManager sharedInstance() {
        if (sSearchHistoryManager == null) {
            sSearchHistoryManager = new SearchHistoryManager();
        }
        return sSearchHistoryManager;
    }

    @Override
    protected final String getDataFileName() {
        return "SearchHistoryManager";
    }

    @Override
    public final void getRemoteData(Context context, LocalDataManager.RemoteDataCallback callback) {
    }

    @Override
    protected final ArrayList<String> localDataFromString(String jsonString) {
        // Splits on the three-newline separator, skips empty pieces and trims the rest. For
        // example, "flu", three newlines, then "cold" gives [flu, cold], and an empty or null
        // string gives an empty list.
        ArrayList<String> messages = new ArrayList();
        if (!TextUtils.isEmpty(jsonString)) {
            String[] entries = jsonString.split("\n\n\n");
            for (String msg : entries) {
                if (!TextUtils.isEmpty(msg)) {
                    messages.add(msg.trim());
                }
            }
        }
        return messages;
    }

    @Override
    protected final String localDataToString(ArrayList<String> messages) {
        return StringUtils.join("\n\n\n", messages);
    }

    /**
     * Only a keyword not already present, compared with equals, is inserted at the front and
     * saved; a repeat is neither moved nor saved. Adding a 21st entry drops the oldest one at the
     * end, which keeps the list at 20.
     */
    public final void addSearchHistory(String keyword) {
        ArrayList<String> list = getLocalData();
        if (!list.contains(keyword)) {
            list.add(0, keyword);
            if (list.size() > MAXINUMBER_SEARCH_HISTORY_ITEMS) {
                list.remove(list.size() - 1);
            }
            setLocalData(list);
        }
    }

    public final ArrayList<String> getSearchHistoryList() {
        return getLocalData();
    }

    public final void clearSearchHistoryList() {
        setLocalData(new ArrayList());
    }
}
