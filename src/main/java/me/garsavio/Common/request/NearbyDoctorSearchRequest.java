/*
 * Searches for doctors near a coordinate by keyword with a GET and parses the reply, a JSON array,
 * into a list of NearbyDoctor objects. Both constructors store the query and coordinates, and the
 * shorter one sets isLocal to true. buildUrlQuery puts latitude first as la and longitude as lo,
 * although the constructors take longitude before latitude. NearbyDoctor extends DoctorSummary
 * with distance, hospital, department, specialty and a flag, each bound to a JSON key.
 */
package me.garsavio.Common.request;

import android.content.Context;

import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.Locale;

import me.garsavio.Common.model.DoctorSummary;
import me.garsavio.Common.net.HttpOperation.OperationCallback;
import me.garsavio.Common.net.HttpOperation.OperationResult;
import me.garsavio.G7Annotation.Binding.PrefField;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 附近大夫搜索
 */
public final class NearbyDoctorSearchRequest extends BaseGetRequest {
	private double longitude;
	private double latitude;
	
	private String query;
	
	private boolean isLocal;
	/**
	 * Argument order is longitude, then latitude; swapping them at a call site would search the
	 * wrong place without any error.
	 */
	public NearbyDoctorSearchRequest(final String query, final double longitude, final double latitude, final OperationCallback cb) {
		super(cb);
		this.query = query;
		this.latitude = latitude;
		this.longitude = longitude;
		this.isLocal = true;
	}
	
	/**
	 * Same as the other constructor, but the caller chooses isLocal.
	 */
	public NearbyDoctorSearchRequest(final String query, final double longitude, final double latitude, boolean isLocal, final OperationCallback cb) {
		super(cb);
		this.query = query;
		this.latitude = latitude;
		this.longitude = longitude;
		this.isLocal = isLocal;
	}
	
	@Override
	public final String buildUrlQuery() {
		// The coordinates use five decimals in Locale.US, so they always
		// use a decimal point. The keyword is encoded with the default charset.
		return String.format(Locale.US, "/api/v4/nearby/doctor/search?la=%.5f&lo=%.5f&keyword=%s", this.latitude, this.longitude, URLEncoder.encode(this.query));		
	}
    
	@Override
	protected final OperationResult parseResponseString(final Context context, final String response) {
		OperationResult result = null;
		
		try {
			LinkedList<NearbyDoctor> doctorList = new LinkedList<NearbyDoctor>();
			
			// The reply must be a top-level JSON array; any other shape throws JSONException.
			JSONArray array = new JSONArray(response);
			for (int i = 0; i < array.length(); i++) {
				// optJSONObject returns null instead of throwing when an entry is not an object.
				// Whatever fromJSONObject then returns, a null doctor is left out of the list.
				JSONObject jsonObject = array.optJSONObject(i);
				NearbyDoctor doctor = (NearbyDoctor) new NearbyDoctor().fromJSONObject(jsonObject);
				if (doctor != null) {
					doctorList.add(doctor);
				}
			}
			
			// An empty array yields an OperationResult that holds an empty list.
			result = new OperationResult(doctorList);
		} catch (JSONException e) {
		}
		
		// After a JSONException result is still null, so the method returns null rather than an
		// empty result.
		return result;
	}
	
	public final static class NearbyDoctor extends DoctorSummary {
		private static final long serialVersionUID = 6017662690010602984L;
		@PrefField(key = "dist")
		private String mDistance;
		
		@PrefField(key = "is_garsavio_doctor")
		private boolean mIsGarsavioDoctor;
		
		@PrefField(key = "hospital_name")
		private String mHospital;
        
        @PrefField(key = "department_name")
        private String mDepartment;

		@PrefField(key = "good_at")
		private String mSpeciality;

		public final String getDepartment() {
			return mDepartment;
		}

		public final String getDistance() {
			return mDistance;
		}

		public final String getHospital() {
			return mHospital;
		}

		public final String getSpeciality() {
			return mSpeciality;
		}

		public final boolean isIsGarsavioDoctor() {
			return mIsGarsavioDoctor;
		}

		public final void setDepartment(String mDepartment) {
			this.mDepartment = mDepartment;
		}

		public final void setDistance(String mDistance) {
			this.mDistance = mDistance;
		}

		public final void setHospital(String mHospital) {
			this.mHospital = mHospital;
		}

		public final void setIsGarsavioDoctor(boolean mIsGarsavioDoctor) {
			this.mIsGarsavioDoctor = mIsGarsavioDoctor;
		}

		public final void setSpeciality(String mSpeciality) {
			this.mSpeciality = mSpeciality;
		}
	}
}
