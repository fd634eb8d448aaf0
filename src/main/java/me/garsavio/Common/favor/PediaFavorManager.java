/*
 * Supplies the encyclopedia-entry hooks that the FavorList base uses for a cached list of favorite
 * PediaEntry items. Fetched entries are reduced to their ids. Removal puts a single id in the URL,
 * and adding uses the bare path. The server favor list and the local pedia_list fetch are both
 * paginated, and the local fetch also sends every locally held id as a parameter.
 */
package me.garsavio.Common.favor;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.garsavio.Common.Utility.StringUtils;
import me.garsavio.Common.medical.PediaEntry;

@SuppressLint({"DefaultLocale"})
public final class PediaFavorManager extends FavorList {
    // Lazily makes one shared instance. The first caller's context is the one kept, and later
    // contexts are ignored.
    public static PediaFavorManager getInstance(Context context) {
        if (sManager == null) {
            sManager = new PediaFavorManager(context);
        }

        return sManager;
    }

    private PediaFavorManager(Context context) {
        super(context);
    }

    protected final void processRemoteList(List list) {
        if (list != null) {
            List<String> arrayList = new ArrayList<String>();
            for (PediaEntry pediaEntry : (List<PediaEntry>) list) {
                arrayList.add(pediaEntry.getPediaId());
            }

            super.addFavord(arrayList);
        }
    }

    protected final Class<?> getItemClass() {
        return PediaEntry.class;
    }

    protected final boolean needForceLoad() {
        return false;
    }

    protected final int getCacheDuration() {
        return 30;
    }

    protected final String getDataFileName() {
        return "PediaFavorManager40";
    }

    protected final String getModRequestUrl(String pediaId, boolean needFavor) {
        if (needFavor) {
            return "/api/v4/pedia/favor/";
        }

        // Removal puts the id in the query, so id 9 gives /api/v4/pedia/favor/?pedia_id=9, while
        // adding uses the bare path.
        return String.format("/api/v4/pedia/favor/?pedia_id=%s", pediaId);
    }

    protected final String getFetchListUrl(int startNum, int count, boolean fetchServer) {
        if (fetchServer) {
            return String.format(Locale.US, "/api/v4/pedia/favor/?start_num=%d&count=%d", startNum, count);
        }

        return String.format(Locale.US, "/api/v4/pedia_list/?start_num=%d&count=%d", startNum, count);
    }

    protected final String[] getModRequestParams() {
        // Carries every locally held id, not just the one being changed.
        return new String[]{"pedia_id", StringUtils.join("|", getLocalData())};
    }

    protected final String[] getFetchListParams(boolean fetchServer) {
        if (fetchServer) {
            return new String[0];
        }

        return new String[]{"pedia_id", StringUtils.join("|", getLocalData())};
    }

    private static PediaFavorManager sManager = null;
}
