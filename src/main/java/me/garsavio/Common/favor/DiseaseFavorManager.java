/*
 * Supplies the disease-specific settings and request shapes that the FavorList base uses to keep a
 * cached list of favorite diseases in step with the server. Items fetched from the server are
 * reduced to their disease ids. Add and remove requests, list fetches and their parameters are all
 * built here, and the parameters come from the locally held ids.
 */
package me.garsavio.Common.favor;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.garsavio.Common.Utility.StringUtils;
import me.garsavio.Common.medical.Disease;

public final class DiseaseFavorManager extends FavorList {
    /**
     * Lazily makes one shared instance. The first caller's context is the one handed to the base
     * class, and later contexts are ignored.
     */
    public static DiseaseFavorManager getInstance(Context context) {
        if (sManager == null) {
            sManager = new DiseaseFavorManager(context);
        }

        return sManager;
    }

    private DiseaseFavorManager(Context context) {
        super(context);
    }

    protected final void processRemoteList(List list) {
        if (list != null) {
            List<String> arrayList = new ArrayList<String>();

            // Each element must be a Disease, or the cast throws ClassCastException; a null list
            // adds nothing.
            for (Disease disease : (List<Disease>) list) {
                arrayList.add(disease.getDiseaseId());
            }

            super.addFavord(arrayList);
        }
    }

    protected final Class<?> getItemClass() {
        return Disease.class;
    }

    protected final int getCacheDuration() {
        return 30;
    }

    protected final String getDataFileName() {
        return "DiseaseFavorManager40";
    }

    protected final String getModRequestUrl(String diseaseId, boolean needFavor) {
        if (needFavor) {
            return "/api/v4/disease/favor/";
        }

        // Removal puts the id in the query, so id 12 gives /api/v4/disease/favor/?disease_id=12,
        // while adding uses the bare path.
        return String.format("/api/v4/disease/favor/?disease_id=%s", diseaseId);
    }

    @SuppressLint("DefaultLocale")
    protected final String getFetchListUrl(int startNum, int count, boolean fetchServer) {
        if (fetchServer) {
            return String.format(Locale.US, "/api/v4/disease/favor/?start_num=%d&count=%d", new Object[]{startNum, count});
        }

        return "/api/v4/disease_list/";
    }

    protected final boolean needForceLoad() {
        return false;
    }

    protected final String[] getModRequestParams() {
        return new String[]{"disease_id", StringUtils.join("|", this.getLocalData())};
    }

    protected final String[] getFetchListParams(boolean fetchServer) {
        if (fetchServer) {
            return new String[0];
        }

        return new String[]{"disease_id", StringUtils.join("|", this.getLocalData())};
    }

    private static DiseaseFavorManager sManager = null;
}
