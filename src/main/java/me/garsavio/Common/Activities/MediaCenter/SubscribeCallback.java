/*
 * Finishes the subscribe screen once the server accepts a subscription, and closes the "s"
 * progress dialog either way. On success the subscribed program is stored on the activity, and
 * other screens are signalled through a local broadcast and a push-change flag. The local tip
 * service is then started.
 */
package me.garsavio.Common.Activities.MediaCenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import me.garsavio.Common.Utility.RefreshPolicy;
import me.garsavio.Common.favor.HealthPlanPushManager;
import me.garsavio.Common.healthprogram2.HealthProgram;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.net.HttpOperation.OperationResult;
import me.garsavio.Common.net.ToastErrorCallback;
import me.garsavio.G7Annotation.service.ServiceManager;

/**
 * Handles the subscribe request. On success it marks the program list for refresh, returns
 * RESULT_OK, notifies listeners and starts the local tip service.
 */
final class SubscribeCallback extends ToastErrorCallback {

    final HealthProgramSubscribeActivity activity;

    SubscribeCallback(HealthProgramSubscribeActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation operation, Exception exception) {
        super.operationExecutedFailed(operation, exception);
        // The inherited handler toasts the error first.
        this.activity.dismissDialog("s");
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation operation, OperationResult result) {
        this.activity.dismissDialog("s");
        RefreshPolicy.setRefresh(RefreshPolicy.RefreshKey.HEALTH_PROGRAM_LIST);
        this.activity.mProgram = (HealthProgram)result.getData();
        // The result is set before finish so the caller that started this screen receives
        // RESULT_OK.
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
        Intent intent = new Intent();
        // Receivers registered with LocalBroadcastManager for the "plan_subscribed" action are
        // notified within this app, and the broadcast carries no extras.
        intent.setAction("plan_subscribed");
        LocalBroadcastManager.getInstance(this.activity).sendBroadcast(intent);
        HealthPlanPushManager.setHasChange(this.activity, true);
        ServiceManager.startService(this.activity, "local_tip");
    }
}
