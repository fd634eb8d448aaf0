package me.garsavio.Common.Activities.AskDoctor;

import android.content.Context;
import android.text.TextUtils;

import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.net.ToastErrorCallback;
import me.garsavio.Common.request.QueuedProblemAccelerateRequest.QueuedProblemResult;
import me.garsavio.G7Annotation.router.ActivityNavigator;

/**
 * An accelerated queued problem becomes a real problem; its accelerate page is opened.
 */
final class QueueAccelerateCallback extends ToastErrorCallback {
    final ProblemQueueActivity activity;

    QueueAccelerateCallback(ProblemQueueActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation op, HttpOperation.OperationResult result) {
        QueuedProblemResult data = (QueuedProblemResult) result.getData();
        // No result, or no problem id, goes down the failure path, and the user stays on the queue
        // page.
        if (data == null || TextUtils.isEmpty(data.problemId)) {
            operationExecutedFailed(op, null);
            return;
        }
        ActivityNavigator.open(this.activity, ProblemAccelerateActivity.class, "f1", data.problemId);
        // The page is closed so that back skips the queue page.
        this.activity.finish();
    }
}
