package me.garsavio.Common.favor;

import android.content.Context;

import java.util.ArrayList;

import me.garsavio.Common.cache.LocalDataManager;
import me.garsavio.Common.healthprogram2.ProgramPlan;
import me.garsavio.Common.net.HttpOperation;

/**
 * Stores the fetched plans and clears the change flag; a failure keeps the flag, so the next run
 * of the tip service asks again. The callback may be null.
 */
final class HealthPlanPushListener implements HttpOperation.OperationCallback {
    HealthPlanPushListener(HealthPlanPushManager manager, Context context, LocalDataManager.RemoteDataCallback callback) {
        this.manager = manager;
        // Only the application context is kept, so a pending request does not pin an activity.
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation op, Exception exception) {
        // The change flag is left set, so the plans are asked for again next time.
        if (this.callback != null) {
            this.callback.onGetRemoteDataFinish(null, exception);
        }
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation op, HttpOperation.OperationResult result) {
        HealthPlanPushManager.PlanList list = (HealthPlanPushManager.PlanList) result.getData();
        // A missing body or plan list counts as no plans: an empty list is stored and the flag
        // still cleared.
        ArrayList<ProgramPlan> plans = list == null || list.mPlans == null ? new ArrayList<ProgramPlan>() : list.mPlans;
        this.manager.setLocalData(plans);
        // Cleared only after the plans are stored; an exception while storing leaves it set.
        HealthPlanPushManager.setHasChange(this.context, false);
        if (this.callback != null) {
            this.callback.onGetRemoteDataFinish(plans, null);
        }
    }

    final HealthPlanPushManager manager;
    final Context context;
    final LocalDataManager.RemoteDataCallback callback;
}
