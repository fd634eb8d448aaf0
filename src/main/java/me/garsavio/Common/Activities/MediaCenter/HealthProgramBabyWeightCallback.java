/*
 * Network callback for the baby weight submission. On failure the base class shows its error toast
 * and then the "s" dialog is closed. On success the dialog is closed, the returned
 * ProgramEvaluation is put into the result intent under "hp8", and the activity finishes with
 * RESULT_OK so the screen that opened it receives the evaluation.
 */
package me.garsavio.Common.Activities.MediaCenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import me.garsavio.Common.healthprogram2.ProgramEvaluation;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.net.ToastErrorCallback;

final class HealthProgramBabyWeightCallback extends ToastErrorCallback {
    final HealthProgramBabyWeightActivity activity;

    HealthProgramBabyWeightCallback(HealthProgramBabyWeightActivity healthprogrambabyweightactivity, Context context) {
        super(context);
        activity = healthprogrambabyweightactivity;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation httpoperation, Exception exception) {
        super.operationExecutedFailed(httpoperation, exception);
        activity.dismissDialog("s");
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation httpoperation, HttpOperation.OperationResult operationresult) {
        activity.dismissDialog("s");
        ProgramEvaluation data = (ProgramEvaluation)operationresult.getData();
        Intent intent = new Intent();
        intent.putExtra("hp8", data);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
