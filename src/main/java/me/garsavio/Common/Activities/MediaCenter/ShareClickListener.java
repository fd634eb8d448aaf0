/*
 * Starts sharing the news item on click, but only once the article has loaded and the activity's
 * clicked flag is false.
 */
package me.garsavio.Common.Activities.MediaCenter;

import android.view.View;

final class ShareClickListener implements View.OnClickListener {

    final MediaCenterNewsDetailActivity activity;

    ShareClickListener(MediaCenterNewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if(this.activity.mNews != null && !this.activity.clicked) {
            this.activity.share();
        }

    }
}
