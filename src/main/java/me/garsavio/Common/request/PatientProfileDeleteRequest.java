/*
 * Deletes a patient profile, with the numeric id passed as a query parameter. The reply is not
 * parsed.
 */
package me.garsavio.Common.request;

import android.content.Context;

import java.util.Locale;

public final class PatientProfileDeleteRequest extends BaseDeleteRequest {
    private int id;

    public PatientProfileDeleteRequest(int id, OperationCallback callback) {
        super(callback);
        this.id = id;
    }

    @Override
    public final String buildUrlQuery() {
        // Locale.US keeps %d as ASCII digits, e.g. id 17 gives ?id=17.
        return String.format(Locale.US, "/api/patient_profile/?id=%d", new Object[]{Integer.valueOf(this.id)});
    }

    /**
     * The reply is ignored and null is returned.
     */
    @Override
    protected final OperationResult parseResponseString(Context context, String responseString) {
        return null;
    }
}
