/*
 * Hides the comment input and the comments bar of MediaCenterNewsCommentActivity when the Back key
 * is released.
 */
package me.garsavio.Common.Activities.MediaCenter;

import android.view.KeyEvent;
import android.view.View;

final class CommentKeyListener implements View.OnKeyListener {
    final MediaCenterNewsCommentActivity activity;

    CommentKeyListener(MediaCenterNewsCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            this.activity.mCommentInput.setVisibility(View.GONE);
            this.activity.mCommentsBar.setVisibility(View.GONE);
        }
        // Always returns false, so Back still reaches its normal handling after the views are
        // hidden.
        return false;
    }
}
