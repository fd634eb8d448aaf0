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
        // back key released
        if (keyEvent.getAction() == 1 && keyCode == 4) {
            this.activity.mCommentInput.setVisibility(View.GONE);
            this.activity.mCommentsBar.setVisibility(View.GONE);
        }
        return false;
    }
}
