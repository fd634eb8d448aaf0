/*
 * Receives the result of a plan preview request for the tips activity. On success it casts the
 * result data to a PlanPreview and passes it to the activity's setupPreview. On failure it shows
 * the default network error text as a toast.
 */
package me.garsavio.Common.Modules.HealthPlan;

import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.Modules.HealthPlan.model.PlanPreview;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.net.HttpOperation.OperationCallback;
import me.garsavio.Common.net.HttpOperation.OperationResult;

final class PreviewLoadCallback2 implements OperationCallback {
    final HealthPlanTipsActivity activity;

    PreviewLoadCallback2(HealthPlanTipsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation operation, Exception ex) {
        this.activity.showToast(this.activity.getString(StringRes.default_network_error));
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation operation, OperationResult result) {
        this.activity.setupPreview((PlanPreview) result.getData());
    }
}
