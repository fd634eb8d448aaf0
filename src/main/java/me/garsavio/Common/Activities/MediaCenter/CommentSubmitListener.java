/*
 * Handles the result of posting a comment from the news comment screen. On failure it closes the
 * "comment" dialog and shows either a default network message or the exception text. On success it
 * expects a NewsComment, hides and clears the input, and calls a JavaScript function in the
 * activity's WebView to insert the new comment into the page. A success that carries null data
 * goes through the failure path, which shows the default network message.
 */
package me.garsavio.Common.Activities.MediaCenter;

import android.view.View;

import java.net.URLEncoder;
import java.util.Locale;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.healthprogram2.NewsComment;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.Utility.LogUtil;
import me.garsavio.Common.Utility.UiUtils;

final class CommentSubmitListener implements HttpOperation.OperationCallback {
    final MediaCenterNewsCommentActivity activity;
    final String commentContent;

    CommentSubmitListener(MediaCenterNewsCommentActivity newscommentactivity, String content) {
        activity = newscommentactivity;
        commentContent = content;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation httpoperation, Exception exception) {
        activity.dismissDialog("comment");
        if (exception == null) {
            activity.showToast(AppResources.StringRes.default_network_error);
        } else {
            activity.showToast(exception.toString());
        }
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation httpoperation, HttpOperation.OperationResult operationresult) {
        Object data = operationresult.getData();
        // Any IllegalArgumentException from closing the dialog is ignored, so the result is still
        // applied.
        try {
            activity.dismissDialog("comment");
        } catch (IllegalArgumentException e) {
        }
        if (data == null){
            operationExecutedFailed(httpoperation, null);
        }else {
            UiUtils.hideSoftInput(activity);
            activity.mCommentInput.setVisibility(View.GONE);
            try {
                NewsComment comment = (NewsComment) data;
                activity.mCommentInput.setText("");
                // The two text arguments are URL-encoded before they go between single quotes in
                // the script, so a quote or space is sent as %27 or +. Example: "it's ok" becomes
                // it%27s+ok.
                String cmd = String.format(Locale.US, "javascript:insert_comment_body(%d, '%s', '%s', %d, %d);",
                        Integer.valueOf(comment.getNewCommentId()), URLEncoder.encode(commentContent), URLEncoder.encode(comment.getMaskIp()),
                        Integer.valueOf(comment.getNewsId()), Integer.valueOf(comment.getCommentId()));
                activity.mWebView.loadUrl(cmd);
            }catch (Exception e){
                LogUtil.debug(e);
            }

            // These steps run even if building or loading the script threw, so the reply id is
            // cleared and the bar hidden after every successful post.
            activity.mCommentId = null;
            activity.mCommentsBar.setVisibility(View.GONE);
            activity.showToast(AppResources.StringRes.news_comment_success);
        }
    }
}
