/*
 * Supplies the hooks that the FavorList base uses for a cached list of favorite problems, each
 * held as the problem id of a fetched DoctorAnswer. Adding and removing share one URL. The server
 * favor list is paginated. The local problem_list fetch has no paging; instead it sends every
 * locally held id, both in its query and as a parameter.
 */
package me.garsavio.Common.favor;

import android.annotation.SuppressLint;
import android.content.Context;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.garsavio.Common.Utility.StringUtils;
import me.garsavio.Common.model.DoctorAnswer;

@SuppressLint({"DefaultLocale"})
public final class ProblemFavorManager extends FavorList {
    // Lazily makes one shared instance. The first caller's context is kept, and later contexts are
    // ignored.
    public static ProblemFavorManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ProblemFavorManager(context);
        }

        return sInstance;
    }

    private ProblemFavorManager(Context context) {
        super(context);
    }

    protected final void processRemoteList(List list) {
        if (list != null) {
            List<String> arrayList = new ArrayList<String>();

            for (DoctorAnswer doctorAnswer : (List<DoctorAnswer>) list) {
                arrayList.add(doctorAnswer.getProblemId());
            }

            super.addFavord(arrayList);
        }
    }

    protected final Class<?> getItemClass() {
        return DoctorAnswer.class;
    }

    protected final boolean needForceLoad() {
        return false;
    }

    protected final int getCacheDuration() {
        return 30;
    }

    protected final String getDataFileName() {
        return "ProblemFavorManager40";
    }

    // needFavor is ignored, so adding and removing use the same URL, for example
    // /api/v4/problem/favor/?problem_id=42.
    protected final String getModRequestUrl(String problemId, boolean needFavor) {
        return String.format("/api/v4/problem/favor/?problem_id=%s", problemId);
    }

    protected final String getFetchListUrl(int startNum, int count, boolean fetchServer) {
        if (fetchServer) {
            return String.format(Locale.US, "/api/v4/problem/favor/?start_num=%d&count=%d", startNum, count);
        }

        // The joined ids are URL-encoded so that each "|" separator is sent as %7C.
        return String.format("/api/v4/problem_list/?problem_id=%s", URLEncoder.encode(StringUtils.join("|", getLocalData())));
    }

    protected final String[] getModRequestParams() {
        return new String[]{"problem_id", StringUtils.join("|", getLocalData())};
    }

    protected final String[] getFetchListParams(boolean fetchServer) {
        if (fetchServer) {
            return new String[0];
        }

        return new String[]{"problem_id", StringUtils.join("|", getLocalData())};
    }

    private static ProblemFavorManager sInstance = null;
}
