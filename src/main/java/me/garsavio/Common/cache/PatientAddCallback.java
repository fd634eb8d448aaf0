/*
 * Handles the save response for an added or edited patient profile: it merges the returned profile
 * into the local list, then tells the listener, which may be null.
 */
package me.garsavio.Common.cache;

import me.garsavio.Common.model.PatientInfo;
import me.garsavio.Common.net.HttpOperation;

final class PatientAddCallback implements HttpOperation.OperationCallback {
	final PatientProfileManager manager;
	final PatientProfileManager.PatientOperationListener listener;

	PatientAddCallback(PatientProfileManager manager,
			PatientProfileManager.PatientOperationListener listener) {
		this.manager = manager;
		this.listener = listener;
	}

	@Override
	public final void operationExecutedFailed(HttpOperation op,
			Exception exception) {
		if (this.listener != null) {
			// A failure leaves local data unchanged and reports a null profile together with the
			// exception.
			this.listener.onPatientOperationFinish(null, exception);
		}
	}

	@Override
	public final void operationExecutedSuccess(HttpOperation op,
			HttpOperation.OperationResult result) {
		PatientInfo info = (PatientInfo) result.getData();
		this.manager.addProfileLocally(info);

		if (this.listener != null) {
			this.listener.onPatientOperationFinish(info, null);
		}
	}

}
