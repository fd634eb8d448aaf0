/*
 * Reports the result of a profile delete request to a listener. On success it first drops the
 * profile from the manager's local store and then tells the listener, with no error; on failure it
 * passes only the exception and leaves local data as it was.
 */
package me.garsavio.Common.cache;

import me.garsavio.Common.net.HttpOperation;

final class ProfileDeleteCallback implements HttpOperation.OperationCallback {
    ProfileDeleteCallback(PatientProfileManager manager, int profileId, PatientProfileManager.PatientOperationListener listener) {
        this.owner = manager;
        this.profileId = profileId;
        this.callback = listener;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation httpOperation, Exception exc) {
        this.callback.onPatientOperationFinish(null, exc);
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation httpOperation, HttpOperation.OperationResult operationResult) {
        this.owner.removeProfileLocally(this.profileId);
        this.callback.onPatientOperationFinish(null, null);
    }

    PatientProfileManager owner;
    PatientProfileManager.PatientOperationListener callback;
    int profileId;

}
