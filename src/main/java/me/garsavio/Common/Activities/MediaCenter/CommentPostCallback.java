/*
 * Receives the result of posting a comment on a news item. Failure closes the "commenting" dialog
 * and toasts either the exception text or a default network error. Success with data hides the
 * keyboard, clears the input, and calls a JavaScript function in the activity's web view so the
 * new comment appears without a reload.
 */
package me.garsavio.Common.Activities.MediaCenter;

import java.net.URLEncoder;
import java.util.Locale;

import me.garsavio.Common.healthprogram2.NewsComment;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.net.HttpOperation.OperationCallback;
import me.garsavio.Common.net.HttpOperation.OperationResult;
import me.garsavio.Common.Utility.LogUtil;
import me.garsavio.Common.Utility.UiUtils;
import me.garsavio.GarsavioDoctor.AppResources;

final class CommentPostCallback implements OperationCallback {

    final MediaCenterNewsDetailActivity activity;
    final String comment;

    CommentPostCallback(MediaCenterNewsDetailActivity activity, String comment) {
        this.activity = activity;
        this.comment = comment;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation operation, Exception exception) {
        this.activity.dismissDialog("commenting");
        if(exception == null) {
            this.activity.showToast(AppResources.StringRes.default_network_error);
        } else {
            this.activity.showToast(exception.toString());
        }

    }

    @Override
    public final void operationExecutedSuccess(HttpOperation operation, OperationResult result) {
        Object data = result.getData();
        this.activity.dismissDialog("commenting");
        // A success with no data is treated as a failure with a null exception, which toasts the
        // default network error and dismisses the dialog a second time.
        if(data == null) {
            this.operationExecutedFailed(operation, null);
        } else {
            UiUtils.hideSoftInput(this.activity);
            this.activity.setNeedComment();

            try {
                NewsComment newsComment = (NewsComment)data;
                this.activity.mCommentInput.setText("");
                LogUtil.debug("old comment id is " + newsComment.getCommentId());
                // The comment text and masked IP are URL-encoded before they go inside single
                // quotes, so their characters cannot end the quoted JavaScript strings.
                String script = String.format(Locale.US, "javascript:insert_comment_body(%d, \'%s\', \'%s\', %d, %d);", new Object[]{Integer.valueOf(newsComment.getNewCommentId()), URLEncoder.encode(this.comment), URLEncoder.encode(newsComment.getMaskIp()), Integer.valueOf(newsComment.getNewsId()), Integer.valueOf(newsComment.getCommentId())});
                this.activity.mWebView.loadUrl(script);
            } catch (Exception e) {
                LogUtil.debug(e);
            }

            // This runs even when the script step threw, because the catch above only logs.
            this.activity.mCommentId = null;
        }
    }
}
