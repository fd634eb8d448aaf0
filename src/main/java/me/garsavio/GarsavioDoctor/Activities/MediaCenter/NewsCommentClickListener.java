/*
 * Click listener for the news comment action button. It keeps its MediaCenterNewsDetailActivity
 * and forwards each click to startComment(null).
 */
package me.garsavio.GarsavioDoctor.Activities.MediaCenter;

import android.view.View;

final class NewsCommentClickListener implements android.view.View.OnClickListener {
    final MediaCenterNewsDetailActivity activity;

    NewsCommentClickListener(MediaCenterNewsDetailActivity newsDetailActivity) {
        activity = newsDetailActivity;
    }

    @Override
    final public void onClick(View view) {
        activity.startComment(null);
    }
}
