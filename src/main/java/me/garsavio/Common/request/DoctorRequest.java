/*
 * Fetches one doctor's profile by id and parses the JSON object reply into the nested DoctorInfo
 * type, which adds an image URL to the fields of DoctorDetail.
 */
package me.garsavio.Common.request;

import android.content.Context;

import me.garsavio.Common.model.DoctorDetail;
import me.garsavio.Common.net.HttpOperation.OperationCallback;
import me.garsavio.Common.net.HttpOperation.OperationResult;
import me.garsavio.G7Annotation.Binding.PrefField;

import org.json.JSONObject;

public final class DoctorRequest extends BaseGetRequest {

    private String doctorId;

    // *****************************************************************
    // constructor and inner use functions

    public DoctorRequest(String doctorId, OperationCallback callback) {
        super(callback);
        this.doctorId = doctorId;
    }

    // *****************************************************************
    // api request
    @Override
    public final String buildUrlQuery() {
        // The id is inserted as given, without URL encoding: an id of "abc" gives /api/doctor/abc.
        return String.format("/api/doctor/%s", this.doctorId);
    }

    @Override
    protected final OperationResult parseResponseString(final Context context, final String response) {
        // This is the nested DoctorRequest.DoctorInfo, not the model DoctorInfo used by the clinic
        // doctor list.
        DoctorRequest.DoctorInfo doctor;
        try {
            JSONObject jsonObject = new JSONObject(response);
            doctor = (DoctorRequest.DoctorInfo) new DoctorRequest.DoctorInfo().fromJSONObject(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a failed cast of the fromJSONObject result, leaves the
            // wrapped value null.
            doctor = null;
        }
        return new OperationResult(doctor);
    }

    /**
     * Nested so that this request can return a DoctorDetail that also carries an image URL tagged
     * with the "image" key.
     */
    public static final class DoctorInfo extends DoctorDetail {

        private static final long serialVersionUID = -1086781945953185266L;

        @PrefField(key = "image")
        private String mImageUrl;
        
        // *****************************************************************
        // getter functions

        public final String getImageUrl() {
            return mImageUrl;
        }

        // *****************************************************************
        // setter functions


        public final void setImageUrl(String imageUrl) {
            mImageUrl = imageUrl;
        }
    }
}
