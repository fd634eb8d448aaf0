/*
 * Handles the reply to the program subscribe request. Failure closes the progress dialog and shows
 * a subscribe-failed toast. Success marks the health program list for refresh, keeps the returned
 * HealthProgram on the activity and finishes with RESULT_OK. It then broadcasts plan_subscribed,
 * flags the push plan as changed, starts the local_tip service and turns on short news push.
 */
package me.garsavio.Common.Activities.MediaCenter.LoseWeight;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import me.garsavio.Common.Utility.RefreshPolicy;
import me.garsavio.Common.cache.DeviceSetting;
import me.garsavio.Common.healthprogram2.HealthProgram;
import me.garsavio.Common.favor.HealthPlanPushManager;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.G7Annotation.service.ServiceManager;

final class SubscribeOperationListener implements HttpOperation.OperationCallback {
    final LoseWeightSubscribeActivity activity;

    SubscribeOperationListener(LoseWeightSubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation op, Exception e) {
        this.activity.dismissProgressDialog();
        this.activity.showToast("订阅失败");
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation op, HttpOperation.OperationResult rst) {
        this.activity.dismissProgressDialog();
        RefreshPolicy.setRefresh(RefreshPolicy.RefreshKey.HEALTH_PROGRAM_LIST);
        // The cast requires the request's result data to be a HealthProgram.
        this.activity.mProgram = (HealthProgram) rst.getData();
        this.activity.showToast("订阅成功");
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
        Intent intent = new Intent();
        intent.setAction("plan_subscribed");
        // LocalBroadcastManager keeps the plan_subscribed broadcast inside the app process.
        LocalBroadcastManager.getInstance(this.activity).sendBroadcast(intent);
        HealthPlanPushManager.setHasChange(this.activity, true);
        ServiceManager.startService(this.activity, "local_tip");
        DeviceSetting.getDeviceSetting(this.activity.getApplicationContext()).setIsRevShortNewsPush(true);
    }
}
