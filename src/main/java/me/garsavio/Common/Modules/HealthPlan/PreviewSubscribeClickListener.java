/*
 * Opens the subscribe screen that matches a plan preview's type when its button is clicked. It
 * passes the plan id under the key "z0" and uses request code 512, so the preview activity gets
 * the result back.
 */
package me.garsavio.Common.Modules.HealthPlan;

import android.view.View;

import me.garsavio.Common.Activities.MediaCenter.HealthProgramSubscribeActivity;
import me.garsavio.Common.Activities.MediaCenter.LoseWeight.LoseWeightSubscribeActivity;
import me.garsavio.Common.Modules.HealthPlan.model.PlanPreview;
import me.garsavio.G7Annotation.router.ActivityNavigator;

final class PreviewSubscribeClickListener implements View.OnClickListener {
    final HealthPlanPreviewActivity activity;
    final PlanPreview previewData;

    PreviewSubscribeClickListener(HealthPlanPreviewActivity activity, PlanPreview planPreview) {
        this.activity = activity;
        this.previewData = planPreview;
    }

    @Override
    public final void onClick(View v) {
        // Only the type strings "yuer" and "jianfei" lead anywhere; any other type makes the click
        // do nothing. The id passed on comes from the activity's mPreview, not from previewData.
        if (this.previewData.getType().equals("yuer")) {
            ActivityNavigator.openForResult(this.activity, 512, HealthProgramSubscribeActivity.class, "z0", Integer.valueOf(this.activity.mPreview.getPlanId()));
        } else if (this.previewData.getType().equals("jianfei")) {
            ActivityNavigator.openForResult(this.activity, 512, LoseWeightSubscribeActivity.class, "z0", Integer.valueOf(this.activity.mPreview.getPlanId()));
        }
    }
}
