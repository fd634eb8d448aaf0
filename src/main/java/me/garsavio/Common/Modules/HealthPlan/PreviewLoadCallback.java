/*
 * Feeds the result of the plan intro request back into the preview screen, either by filling it or
 * by showing a network error toast.
 */
package me.garsavio.Common.Modules.HealthPlan;

import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.Modules.HealthPlan.model.PlanPreview;
import me.garsavio.Common.net.HttpOperation;

final class PreviewLoadCallback implements HttpOperation.OperationCallback {
    final HealthPlanPreviewActivity activity;

    PreviewLoadCallback(HealthPlanPreviewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation operation, Exception exception) {
        this.activity.showToast(this.activity.getString(StringRes.default_network_error));
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation operation, HttpOperation.OperationResult result) {
        // The same PlanPreview fills the header first and then drives the subscribe button; the
        // data is assumed to be a PlanPreview.
        this.activity.setupPreview(((PlanPreview) result.getData()));
        this.activity.setSubscribeBtn(((PlanPreview) result.getData()));
    }
}
