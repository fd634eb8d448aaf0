/*
 * Requests one page of a clinic's doctor list. buildUrlQuery puts the clinic id, start offset and
 * page size into the GET path, and parseResponseString reads the reply as a JSON array and wraps
 * the resulting DoctorInfo list in an OperationResult.
 */
package me.garsavio.Common.request;

import android.content.Context;

import java.util.ArrayList;
import java.util.Locale;

import me.garsavio.Common.model.DoctorInfo;
import me.garsavio.Common.net.HttpOperation.OperationCallback;
import me.garsavio.Common.net.HttpOperation.OperationResult;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ClinicDoctorListRequest extends BaseGetRequest {
    protected int clinicId;
	protected String docType;
	protected int size;
	protected int startNum;
	// *****************************************************************
	// constructor and inner use functions

	public ClinicDoctorListRequest(int id, int startNum, int size, OperationCallback callback) {
		super(callback);
		clinicId = id;
		this.startNum = startNum;
		this.size = size;
	}

	// *****************************************************************
	// api request
	@Override
	public final String buildUrlQuery() {
		// Formatted in Locale.US, so the digits are always ASCII.
		return String.format(Locale.US, "/api/clinic/%d/doctor/?start_num=%d&limit=%d", clinicId, startNum, size);
	}

	@Override
	protected final OperationResult parseResponseString(final Context context, final String response) {
		ArrayList<DoctorInfo> doctors = new ArrayList<DoctorInfo>();

		try {
			JSONArray doctorArray = new JSONArray(response);
			for (int k = 0; k < doctorArray.length(); ++k) {
				// Elements must be JSON objects; any other kind makes this cast throw
				// ClassCastException, which the catch below also handles.
				JSONObject jsObj = (JSONObject) doctorArray.get(k);
				DoctorInfo doctor = (DoctorInfo) new DoctorInfo().fromJSONObject(jsObj);

				doctors.add(doctor);
			}
		} catch (Exception e) {
		    // Any failure, in parsing or in fromJSONObject, discards the doctors read so far, so
		    // the result wraps null instead of a partial list.
		    doctors= null;
		}

		return new OperationResult(doctors);
	}
}
