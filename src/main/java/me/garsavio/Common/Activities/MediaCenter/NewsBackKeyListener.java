/*
 * Watches key events on the news view, and releasing the back key calls setNeedComment.
 */
package me.garsavio.Common.Activities.MediaCenter;

import android.view.KeyEvent;
import android.view.View;

final class NewsBackKeyListener implements View.OnKeyListener {

    final MediaCenterNewsDetailActivity activity;

    NewsBackKeyListener(MediaCenterNewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if(event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            this.activity.setNeedComment();
        }

        // Returning false leaves the event unconsumed, so normal back handling still runs
        // afterwards.
        return false;
    }
}
