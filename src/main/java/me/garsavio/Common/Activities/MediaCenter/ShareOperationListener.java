/*
 * Takes the share content and image from the related-info response and hands them to the tip
 * activity's share method; errors go through ToastErrorCallback.
 */
package me.garsavio.Common.Activities.MediaCenter;

import android.content.Context;

import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.net.ToastErrorCallback;
import me.garsavio.Common.request.ProgramRelatedInfoRequest;

final class ShareOperationListener extends ToastErrorCallback {
    final HealthProgramTipActivity activity;

    ShareOperationListener(HealthProgramTipActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation op, HttpOperation.OperationResult rst) {
        // The data must be a RelatedInfo whose shareInfo is non-null; super is not called on
        // success.
        ProgramRelatedInfoRequest.ShareInfo shareInfo = ((ProgramRelatedInfoRequest.RelatedInfo) rst.getData()).shareInfo;
        this.activity.share(shareInfo.content, shareInfo.image);
    }
}
