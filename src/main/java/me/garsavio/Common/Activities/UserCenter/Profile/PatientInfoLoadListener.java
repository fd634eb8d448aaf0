/*
 * Receives the remote patient list for the list activity, hides the loading view, then rebuilds
 * the rows or shows a network error toast.
 */
package me.garsavio.Common.Activities.UserCenter.Profile;

import java.util.ArrayList;

import me.garsavio.GarsavioDoctor.R;
import me.garsavio.Common.cache.LocalDataManager;
import me.garsavio.Common.model.PatientInfo;

final class PatientInfoLoadListener implements LocalDataManager.RemoteDataCallback {
	final PatientProfileInfoActivity40 activity;

	PatientInfoLoadListener(PatientProfileInfoActivity40 patientProfileInfoActivity) {
		activity = patientProfileInfoActivity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onGetRemoteDataFinish(Object data, Exception e) {
		activity.getLoadingFragment().hide();
		// A null result with no exception still counts as a failure, so showPatientData never
		// receives null from this path.
		if (e != null || data == null) {
			activity.showToast(R.string.default_network_error);
			return;
		}

		// The cast assumes the manager's remote data is a list of PatientInfo.
		activity.showPatientData((ArrayList<PatientInfo>) data);
	}
}
