/*
 * Handles the subscribe request sent from the tip screen. Failure keeps the parent's error
 * handling and closes the progress dialog. Success closes progress, marks the program list for
 * refresh, opens the health tools list with screens above it cleared, and finishes the tip screen.
 * It then flags the push plan as changed, starts local tips and broadcasts plan_subscribed.
 */
package me.garsavio.Common.Activities.MediaCenter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import me.garsavio.Common.Modules.HealthTools.HealthToolsListActivity;
import me.garsavio.Common.Utility.RefreshPolicy;
import me.garsavio.Common.favor.HealthPlanPushManager;
import me.garsavio.Common.favor.UserProfileStore;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.net.ToastErrorCallback;
import me.garsavio.G7Annotation.router.ActivityNavigator;
import me.garsavio.G7Annotation.service.ServiceManager;

final class SubscribeOperationListener extends ToastErrorCallback {
    final HealthProgramTipActivity activity;

    SubscribeOperationListener(HealthProgramTipActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation op, Exception e) {
        super.operationExecutedFailed(op, e);
        this.activity.dismissProgressDialog();
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation op, HttpOperation.OperationResult rst) {
        super.operationExecutedSuccess(op, rst);
        this.activity.dismissProgressDialog();
        RefreshPolicy.setRefresh(RefreshPolicy.RefreshKey.HEALTH_PROGRAM_LIST);
        // CLEAR_TOP returns to an existing health tools list rather than stacking a new one above
        // the tip screen.
        ActivityNavigator.openWithFlags(this.activity, Intent.FLAG_ACTIVITY_CLEAR_TOP, HealthToolsListActivity.class);
        this.activity.finish();
        HealthPlanPushManager.setHasChange(this.activity, true);
        ServiceManager.startService(this.activity, "local_tip");
        Intent intent = new Intent();
        intent.setAction("plan_subscribed");
        LocalBroadcastManager.getInstance(this.activity).sendBroadcast(intent);
        // For a weight-loss program the locally stored profile is cleared; mProgram must be set by
        // this point.
        if (this.activity.mProgram.isJianFei()) {
            UserProfileStore.clearData(this.activity);
        }
    }
}
