/*
 * Handles the result of submitting an assessment. A failure only shows a toast. On success it sets
 * result code -1, the value of Activity.RESULT_OK, and disables all four rating bars. It then
 * chooses the next step from the VIP state and the general rating.
 */
package me.garsavio.Common.Activities.UserCenter;

import me.garsavio.GarsavioApp.GarsavioApp;
import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.Activities.AskDoctor.VipInviteActivity;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.G7Annotation.router.ActivityNavigator;

final class ProblemAssessCallback implements HttpOperation.OperationCallback {
    final ProblemAssessActivity activity;

    ProblemAssessCallback(ProblemAssessActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation operation, Exception exception) {
        this.activity.showToast(StringRes.problemcomment_comment_faild);
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation operation, HttpOperation.OperationResult result) {
        this.activity.setResult(-1);
        this.activity.mGeneralRatingBar.setEnabled(false);
        this.activity.mSolveRatingBar.setEnabled(false);
        this.activity.mAttitudeRatingBar.setEnabled(false);
        this.activity.mRecommendRatingBar.setEnabled(false);
        // When VIP is enabled and the user is not a member, the screen closes and the VIP invite
        // screen opens from the application context. No success toast is shown in that case.
        if(GarsavioApp.getInstance().isVipEnabled() && !this.activity.isMember()) {
            this.activity.finish();
            ActivityNavigator.of(this.activity.getApplicationContext(), 268435456, VipInviteActivity.class);
        } else {
            this.activity.showToast(StringRes.problemcomment_comment_success);
            // The float rating is truncated to an int, so only a full 5.0 rating keeps the screen
            // open and switches to the share section. For example, 4.5 becomes 4 and the screen
            // finishes.
            if((int)this.activity.mGeneralRatingBar.getRating() == 5) {
                this.activity.mCommentLayout.setVisibility(8);
                this.activity.mStarExLayout.setVisibility(8);
                this.activity.mShareLayout.setVisibility(0);
            } else {
                this.activity.finish();
            }
        }

    }
}
