/*
 * Any click starts a new comment on the news detail screen by calling startComment with a null
 * argument.
 */
package me.garsavio.Common.Activities.MediaCenter;

import android.view.View;

final class CommentClickListener implements View.OnClickListener {

    final MediaCenterNewsDetailActivity activity;

    CommentClickListener(MediaCenterNewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.startComment(null);
    }
}
