/*
 * Handles a successful request from HealthProgramTipListActivity. It marks the program list for
 * refresh, reopens that list through the router with the current program, its title and its
 * description URL, and finishes the tip list. It also flags the push plan as changed and starts
 * local tips; failures are left to ToastErrorCallback.
 */
package me.garsavio.Common.Activities.MediaCenter;

import android.content.Context;
import android.content.Intent;

import me.garsavio.Common.favor.HealthPlanPushManager;
import me.garsavio.Common.favor.UserProfileStore;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.net.ToastErrorCallback;
import me.garsavio.Common.Utility.RefreshPolicy;
import me.garsavio.G7Annotation.router.Router;
import me.garsavio.G7Annotation.service.ServiceManager;

final class ProgramListOperationListener extends ToastErrorCallback {
    final HealthProgramTipListActivity activity;

    ProgramListOperationListener(HealthProgramTipListActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation op, HttpOperation.OperationResult rst) {
        super.operationExecutedSuccess(op, rst);
        RefreshPolicy.setRefresh(RefreshPolicy.RefreshKey.HEALTH_PROGRAM_LIST);
        // FLAG_ACTIVITY_CLEAR_TOP clears any screens above an existing program list instead of
        // stacking a new one; mProgram must be non-null here.
        Router.openWithFlags(this.activity, "garsavio://mediacenter/healthprogram_list/", Intent.FLAG_ACTIVITY_CLEAR_TOP, "hp7", this.activity.mProgram, "z6", this.activity.mProgram.getTitle(), "z5", this.activity.mProgram.getDescUrl());
        this.activity.finish();
        HealthPlanPushManager.setHasChange(this.activity, true);
        ServiceManager.startService(this.activity, "local_tip");
        // For a weight-loss program, the locally stored profile data is cleared.
        if (this.activity.mProgram.isJianFei()) {
            UserProfileStore.clearData(this.activity);
        }
    }
}
