/*
 * Passes the fetched subscription info to the subscribe activity for display. Failures use the
 * inherited toast handling, since only success is overridden.
 */
package me.garsavio.Common.Activities.MediaCenter;

import android.content.Context;

import me.garsavio.Common.net.ToastErrorCallback;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.net.HttpOperation.OperationResult;
import me.garsavio.Common.request.ProgramSubscribeInfoRequest;

final class SubscribeInfoCallback extends ToastErrorCallback {

    final HealthProgramSubscribeActivity activity;

    SubscribeInfoCallback(HealthProgramSubscribeActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation operation, OperationResult result) {
        // The result data must be a ProgramSubscribeInfo, and a null result still reaches
        // renderSubscribeInfo.
        ProgramSubscribeInfoRequest.ProgramSubscribeInfo info = (ProgramSubscribeInfoRequest.ProgramSubscribeInfo)result.getData();
        this.activity.renderSubscribeInfo(info);
    }
}
