/*
 * Handles the reply to a comment posted from the news comment screen. The inherited callback
 * toasts errors, and both outcomes close the "comment" dialog.
 */
package me.garsavio.Common.Activities.MediaCenter;

import android.content.Context;
import android.view.View;

import me.garsavio.Common.Utility.UiUtils;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.net.HttpOperation.OperationResult;
import me.garsavio.Common.net.ToastErrorCallback;
import me.garsavio.GarsavioDoctor.AppResources;

final class NewsCommentCallback extends ToastErrorCallback {

    final MediaCenterNewsCommentActivity activity;

    NewsCommentCallback(MediaCenterNewsCommentActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation operation, Exception exception) {
        super.operationExecutedFailed(operation, exception);

        // An IllegalArgumentException from dismissDialog is ignored so that failure handling still
        // completes.
        try {
            this.activity.dismissDialog("comment");
        } catch (IllegalArgumentException ignored) {
            ;
        }

    }

    @Override
    public final void operationExecutedSuccess(HttpOperation operation, OperationResult result) {
        // The base success handler runs first, before the dialog is closed.
        super.operationExecutedSuccess(operation, result);

        try {
            this.activity.dismissDialog("comment");
        } catch (IllegalArgumentException ignored) {
            ;
        }

        // On success the input is emptied, the keyboard hidden and the comments bar removed before
        // the success toast appears.
        this.activity.mCommentInput.setText("");
        UiUtils.hideSoftInput(this.activity);
        this.activity.mCommentsBar.setVisibility(View.GONE);
        this.activity.showToast(AppResources.StringRes.news_comment_success);
    }
}
