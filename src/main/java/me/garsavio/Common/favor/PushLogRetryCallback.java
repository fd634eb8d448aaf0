/*
 * Handles the result of one push-log POST. Success does nothing, while a failure schedules a
 * PushLogRetryTask on the manager's handler 500 ms later, as long as fewer than three failures
 * have been counted.
 */
package me.garsavio.Common.favor;

import android.content.Context;

import me.garsavio.Common.net.HttpOperation;

final class PushLogRetryCallback implements HttpOperation.OperationCallback {
    PushLogRetryCallback(PushLogManager manager, int failures, Context context, String type, String source) {
        this.owner = manager;
        this.failures = failures;
        this.context = context;
        this.type = type;
        this.source = source;
    }

    /**
     * The count goes 0, 1, 2 and then 3, so one log is sent at most four times: the first try plus
     * three retries.
     */
    @Override
    public final void operationExecutedFailed(HttpOperation httpOperation, Exception exc) {
        // retry after a short delay until the failure limit is reached
        if (this.failures < 3) {
            PushLogManager manager = this.owner;
            PushLogRetryTask retryTask = new PushLogRetryTask(this);
            manager.getHandler(this.context).postDelayed(retryTask, 500);
        }
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation httpOperation, HttpOperation.OperationResult operationResult) {
    }

    int failures;
    Context context;
    PushLogManager owner;
    String type;
    String source;
}
