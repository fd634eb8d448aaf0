/*
 * Passes a loaded queued-problem status to the activity's renderView. Failures are left to the
 * inherited ToastErrorCallback handling, which this class does not override, and the context goes
 * to that parent.
 */
package me.garsavio.Common.Activities.AskDoctor;

import android.content.Context;

import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.net.HttpOperation.OperationResult;
import me.garsavio.Common.request.QueuedProblemRequest.QueuedProblemStatus;
import me.garsavio.Common.net.ToastErrorCallback;

final class ProblemQueueLoadListener extends ToastErrorCallback {
    final ProblemQueueActivity activity;

    ProblemQueueLoadListener(ProblemQueueActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation op, OperationResult opResult) {
        this.activity.renderView((QueuedProblemStatus) opResult.getData());
    }
}
