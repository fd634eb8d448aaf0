/*
 * Completes a question submission from StartDoctorAskActivity. A success must carry a
 * CreateContentResult with a non-empty content id. Then the activity finishes and
 * MineProblemDetailActivity opens for the activity's problem id. Anything else goes to the failure
 * handling inherited from ToastErrorCallback.
 */
package me.garsavio.Common.Modules.Clinics.Doctors.Ask;

import android.content.Context;
import android.text.TextUtils;

import me.garsavio.Common.Activities.AskDoctor.MineProblemDetailActivity;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.net.ToastErrorCallback;
import me.garsavio.G7Annotation.router.ActivityNavigator;

final class ProblemSubmitCallback extends ToastErrorCallback {
    final StartDoctorAskActivity activity;

    ProblemSubmitCallback(StartDoctorAskActivity startDoctorAskActivity, Context context) {
        super(context);
        this.activity = startDoctorAskActivity;
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation httpOperation, HttpOperation.OperationResult operationResult) {
        if (operationResult != null && operationResult.getData() != null && operationResult.getData() instanceof StartDoctorAskActivity.CreateContentResult) {
            if (TextUtils.isEmpty(((StartDoctorAskActivity.CreateContentResult)operationResult.getData()).mContentId)) {
                this.operationExecutedFailed(httpOperation, null);
                return;
            } 

            // The activity is finished before the next screen opens, so pressing back from the
            // detail screen does not return to the ask form.
            this.activity.finish();
            ActivityNavigator.open(this.activity, MineProblemDetailActivity.class, "f1", this.activity.mProblemId, "h0", 1);
            return;
        }

        this.operationExecutedFailed(httpOperation, null);
    }
}
