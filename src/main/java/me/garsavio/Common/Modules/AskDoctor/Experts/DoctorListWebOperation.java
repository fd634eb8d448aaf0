/*
 * Builds the GET path for a paged doctor query and turns the JSON array reply into a list of
 * DoctorDetail objects. A non-null query selects the search endpoint, and a null query selects the
 * list endpoint, which is the only one that can carry a sort key. Consultation type and clinic
 * filters are appended to either path. Integer type and sort codes become server keywords by
 * indexing the static string tables, so each code is used directly as an array index.
 */
package me.garsavio.Common.Modules.AskDoctor.Experts;

import android.content.Context;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import me.garsavio.Common.Modules.Clinics.Doctors.DoctorDetail;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.request.BaseGetRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DoctorListWebOperation extends BaseGetRequest {
    /**
     * Indexed by consultation type; the entry at index 0 is never sent because type 0 adds no
     * parameter.
     */
    public static final String[] mConsultationStrings;
    /**
     * Indexed by sort type under the same rule, and only read when the list endpoint is used.
     */
    public static final String[] mSortStrings;
    private int mClinicId;
    private int mConsultationType;
    private int mPage;
    private String mQuery;
    private int mSortType;


    public DoctorListWebOperation(String query, int sortType, int consultationType, int clinicId, int page, HttpOperation.OperationCallback callback) {
        super(callback);
        this.mQuery = query;
        this.mSortType = sortType;
        this.mConsultationType = consultationType;
        this.mClinicId = clinicId;
        this.mPage = page;
    }

    @Override
    public final String buildUrlQuery() {
        String result;
        // Example: query "heart", page 2, type 1 and clinic 0 give
        // /api/v4/doctor_search?page=2&query=heart&type=graph, and any sort type is ignored.
        if (this.mQuery != null) {
            result = String.format(Locale.US, "/api/v4/doctor_search?page=%d", new Object[]{Integer.valueOf(this.mPage)}) + "&query=" + URLEncoder.encode(this.mQuery);
        } else {
            result = String.format(Locale.US, "/api/v4/doctor_list?page=%d", new Object[]{Integer.valueOf(this.mPage)});
            if (this.mSortType != 0) {
                result = result + "&sort=" + mSortStrings[this.mSortType];
            }
        }
        // Applies to both branches, so a search can still be narrowed by consultation type and
        // clinic.
        if (this.mConsultationType != 0) {
            result = result + "&type=" + mConsultationStrings[this.mConsultationType];
        }
        if (this.mClinicId != 0) {
            result = result + "&clinic_no=" + this.mClinicId;
        }
        return result;
    }

    @Override
    protected final HttpOperation.OperationResult parseResponseString(Context context, String source) {
        ArrayList<DoctorDetail> list = new ArrayList<DoctorDetail>();
        try {
            // Any exception, such as a reply that is not an array or an element that is not an
            // object, makes the whole result carry null rather than a partial list.
            JSONArray arr = new JSONArray(source);
            for (int i = 0 ; i < arr.length(); i ++){
                JSONObject object = (JSONObject)arr.get(i);
                DoctorDetail detail = (DoctorDetail) new DoctorDetail().fromJSONObject(object);
                list.add(detail);
            }
            return new HttpOperation.OperationResult(list);
        } catch (Exception e){
            return new HttpOperation.OperationResult(null);
        }

	}

    static {
        mSortStrings = new String[] { "default", "user_assess", "purchase_num" };
        mConsultationStrings = new String[] { "default", "graph", "inquiry" };
    }
}
