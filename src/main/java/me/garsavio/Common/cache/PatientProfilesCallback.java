/*
 * Receives the full patient profile list from the server, stores it through setPatientProfiles,
 * which keeps the current selection, and reports to the optional listener.
 */
package me.garsavio.Common.cache;

import java.util.ArrayList;

import me.garsavio.Common.Utility.RefreshPolicy;
import me.garsavio.Common.model.PatientInfo;
import me.garsavio.Common.net.HttpOperation;

final class PatientProfilesCallback implements HttpOperation.OperationCallback {
	final PatientProfileManager manager;
	final LocalDataManager.RemoteDataCallback listener;

	PatientProfilesCallback(PatientProfileManager manager,
			LocalDataManager.RemoteDataCallback listener) {
		this.manager = manager;
		this.listener = listener;
	}

	@Override
	public final void operationExecutedFailed(HttpOperation op,
			Exception exception) {
		// On failure, flags the PATIENT_PROFILE_LIST refresh key before reporting the error with a
		// null list.
		RefreshPolicy.setRefresh(RefreshPolicy.RefreshKey.PATIENT_PROFILE_LIST);
		if (this.listener != null) {
			this.listener.onGetRemoteDataFinish(null, exception);
		}
	}

	@Override
	public final void operationExecutedSuccess(HttpOperation op,
			HttpOperation.OperationResult result) {
		ArrayList<PatientInfo> infoList = (ArrayList<PatientInfo>) result.getData();
		// The same list object is stored locally and handed to the listener.
		this.manager.setPatientProfiles(infoList);

		if (this.listener != null) {
			this.listener.onGetRemoteDataFinish(infoList, null);
		}
	}

}
