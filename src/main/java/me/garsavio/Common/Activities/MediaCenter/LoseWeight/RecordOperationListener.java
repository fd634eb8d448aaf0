/*
 * Handles the server's reply to the weight record request sent by LoseWeightRecordActivity. Both
 * outcomes close the progress dialog and show a toast. On success it returns the record to the
 * caller, finishes, and may then open the ranking screen.
 */
package me.garsavio.Common.Activities.MediaCenter.LoseWeight;

import android.app.Activity;
import android.content.Intent;

import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.request.WeightRecordRequest;
import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.G7Annotation.router.ActivityNavigator;

final class RecordOperationListener implements HttpOperation.OperationCallback {
    final LoseWeightRecordActivity activity;

    RecordOperationListener(LoseWeightRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation op, Exception e) {
        this.activity.dismissProgressDialog();
        this.activity.showToast(StringRes.loseweight_record_faild);
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation op, HttpOperation.OperationResult rst) {
        this.activity.dismissProgressDialog();
        this.activity.showToast(StringRes.loseweight_record_success);
        Intent intent = new Intent();
        // The cast requires the request's result data to be a WeightRecordResult.
        intent.putExtra("hp8", (WeightRecordRequest.WeightRecordResult) rst.getData());
        // The result carries the server's record under hp8.
        this.activity.setResult(Activity.RESULT_OK, intent);
        // The record screen finishes before the ranking screen opens, so it is not left underneath
        // it.
        this.activity.finish();
        if (!this.activity.mReturnOnly) {
            // The ranking screen gets the same program and tip ids, under hp5 and hp6, that this
            // screen was opened with.
            ActivityNavigator.open(this.activity, LoseWeightRankingActivity.class, "hp5", Integer.valueOf(this.activity.mProgramId), "hp6", Integer.valueOf(this.activity.mTipId));
        }
    }
}
