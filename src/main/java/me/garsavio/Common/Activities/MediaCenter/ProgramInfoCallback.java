/*
 * Opens a health program screen once its subscription status is fetched: subscribed users go to
 * the tip list and others go to the program description.
 */
package me.garsavio.Common.Activities.MediaCenter;

import me.garsavio.G7Annotation.router.ActivityNavigator;
import me.garsavio.Common.healthprogram2.HealthProgram;
import me.garsavio.Common.healthprogram2.ProgramSubscription;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.net.HttpOperation.OperationResult;

final class ProgramInfoCallback implements HttpOperation.OperationCallback {

    final MediaCenterNewsDetailActivity activity;

    ProgramInfoCallback(MediaCenterNewsDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Failures are ignored, so no screen opens.
     */
    @Override
    public final void operationExecutedFailed(HttpOperation operation, Exception exception) { }

    @Override
    public final void operationExecutedSuccess(HttpOperation operation, OperationResult result) {
        ProgramSubscription subscription = (ProgramSubscription)result.getData();
        HealthProgram program = subscription.getProgram();
        // Both branches pass the same extras keys. "hp7" carries the program and "z6" its title,
        // and only the target activity and the URL under "z5" differ.
        if(subscription.isSubscribe()) {
            ActivityNavigator.o(this.activity, HealthProgramTipListActivity.class, "hp7", program, "z5", program.getTipListUrl(), "z6", program.getTitle());
        } else {
            ActivityNavigator.o(this.activity, HealthProgramDescActivity.class, "hp7", program, "z5", program.getDescUrl(), "z6", program.getTitle());
        }
    }
}
