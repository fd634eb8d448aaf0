/*
 * Handles the reply to a comment posted on a health program tip. Success adds the new comment to
 * the tip web page by calling a JavaScript function, then clears the input, hides the keyboard and
 * closes the "s" dialog. Failure toasts through the base class and closes the dialog.
 */
package me.garsavio.Common.Activities.MediaCenter;

import android.content.Context;
import android.webkit.WebView;

import java.net.URLEncoder;
import java.util.Locale;

import me.garsavio.Common.healthprogram2.ProgramComment;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.net.HttpOperation.OperationResult;
import me.garsavio.Common.net.ToastErrorCallback;
import me.garsavio.Common.Utility.LogUtil;
import me.garsavio.Common.Utility.UiUtils;

final class TipCommentCallback extends ToastErrorCallback {

    final HealthProgramTipActivity activity;

    TipCommentCallback(HealthProgramTipActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation operation, Exception exception) {
        super.operationExecutedFailed(operation, exception);
        this.activity.dismissDialog("s");
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation operation, OperationResult result) {
        super.operationExecutedSuccess(operation, result);
        ProgramComment comment = (ProgramComment)result.getData();
        WebView webView = this.activity.mWebView;

        try {
            // Text fields are URL-encoded and the avatar URL is escaped, so none of them can end
            // their single-quoted JavaScript literals. The doctor flag becomes 1 or 0. Any
            // exception here is only logged, and the cleanup below still runs.
            String script = String.format(Locale.getDefault(), "javascript:insert_health_program_comment_body(%s, \'%s\', \'%s\', %s, \'%s\', \'%s\', %s, %s, %s);", new Object[]{Integer.valueOf(comment.getNewCommentId()), URLEncoder.encode(comment.getContent()), URLEncoder.encode(comment.getCommentator()), Integer.valueOf(comment.getIsDoc()?1:0), escapeJsString(comment.getDocAvatarUrl()), URLEncoder.encode(comment.getTimeStr()), Integer.valueOf(comment.getProgramId()), Integer.valueOf(comment.getTipId()), Integer.valueOf(comment.getCommentId())});
            webView.loadUrl(script.toString());
        } catch (Exception e) {
            LogUtil.debug(e);
        }

        this.activity.mComment.setText("");
        UiUtils.hideSoftInput(this.activity);
        this.activity.dismissDialog("s");
    }

    /**
     * Keeps ASCII letters, digits and the characters /:.-_~?=&#, and writes any other char as
     * backslash, u and four hex digits. For example, a space becomes backslash-u 0020 and an
     * apostrophe backslash-u 0027. A null input returns null, which String.format prints as the
     * text null inside the quotes.
     */
    private static String escapeJsString(String value) {
        if(value == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(value.length());
        for(int i = 0; i < value.length(); ++i) {
            char c = value.charAt(i);
            if((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || "/:.-_~?=&#,".indexOf(c) >= 0) {
                builder.append(c);
            } else {
                builder.append(String.format(Locale.US, "\\u%04x", Integer.valueOf(c)));
            }
        }

        return builder.toString();
    }
}
