/*
 * Supplies the doctor-specific hooks that the FavorList base uses for a cached list of favorite
 * doctors. Fetched DoctorBrief items are reduced to their doctor ids. Adding and removing share
 * one URL. Both the server favor list and the local doctor_list fetch are paginated by start and
 * count, and the local fetch also sends every locally held id as a parameter.
 */
package me.garsavio.Common.favor;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.garsavio.Common.Utility.StringUtils;
import me.garsavio.Common.medical.DoctorBrief;

public final class DoctorFavorManager extends FavorList {
    private static DoctorFavorManager sInstance = null;

    /**
     * Lazily makes one shared instance. The first caller's context is kept, and contexts passed
     * later are ignored.
     */
    public static DoctorFavorManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DoctorFavorManager(context);
        }

        return sInstance;
    }

    private DoctorFavorManager(Context context) {
        super(context);
    }

    protected final void processRemoteList(List list) {
        if (list != null) {
            List<String> arrayList = new ArrayList<String>();

            for (DoctorBrief doctorBrief : (List<DoctorBrief>) list) {
                arrayList.add(doctorBrief.getDoctorId());
            }

            super.addFavord(arrayList);
        }
    }

    protected final Class<?> getItemClass() {
        return DoctorBrief.class;
    }

    protected final boolean needForceLoad() {
        return false;
    }

    protected final int getCacheDuration() {
        return 30;
    }

    protected final String getDataFileName() {
        return "DoctorFavorManager40";
    }

    // The same URL serves both adding and removing a favorite
    protected final String getModRequestUrl(String doctorId, boolean needFavor) {
        return String.format("/api/v4/doctor/favor/?doctor_id=%s", new Object[]{doctorId});
    }


    @SuppressLint("DefaultLocale")
    protected final String getFetchListUrl(int startNum, int count, boolean fetchServer) {
        if (fetchServer) {
            return String.format(Locale.US, "/api/v4/doctor/favor/?start_num=%d&count=%d", new Object[]{startNum, count});
        }

        // Locale.US keeps the numbers in ASCII digits; start 0 and count 20 give
        // /api/v4/doctor_list/?start_num=0&count=20.
        return String.format(Locale.US, "/api/v4/doctor_list/?start_num=%d&count=%d", new Object[]{startNum, count});
    }

    protected final String[] getModRequestParams() {
        // The parameter carries the whole local list joined by "|", not only the id being added or
        // removed.
        return new String[]{"doctor_id", StringUtils.join("|", this.getLocalData())};
    }

    protected final String[] getFetchListParams(boolean fetchServer) {
        if (fetchServer) {
            return new String[0];
        }

        return new String[]{"doctor_id", StringUtils.join("|", this.getLocalData())};
    }
}
