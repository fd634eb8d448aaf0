/*
 * Handles the reply to the coin task list request on behalf of MyTaskActivity, storing the parsed
 * list on the activity and rendering it.
 */
package me.garsavio.Common.Modules.CoinModule;

import android.content.Context;

import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.net.ToastErrorCallback;

final class CoinTaskInfoCallback extends ToastErrorCallback {
    final MyTaskActivity activity;

    CoinTaskInfoCallback(MyTaskActivity paramMyTaskActivity, Context paramContext) {
        super(paramContext);
        this.activity = paramMyTaskActivity;
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation paramHttpOperation, HttpOperation.OperationResult paramOperationResult) {
        // The result is stored before the check, so the activity's coinTaskInfo can become null. A
        // missing result or a missing tasks list is sent to the failure path with a null exception
        // instead of being rendered.
        this.activity.coinTaskInfo = ((CoinTaskListResult) paramOperationResult.getData());
        if ((this.activity.coinTaskInfo != null) && (this.activity.coinTaskInfo.tasks != null)) {
            this.activity.renderTaskInfo(this.activity.coinTaskInfo);
            return;
        }
        operationExecutedFailed(paramHttpOperation, null);
    }
}
