package me.garsavio.Common.Widget;

import android.widget.AbsListView;

/**
 * When scrolling stops with the list pulled past its initial position, schedules the scroll-back.
 */
final class AutoScrollBackScrollListener implements AbsListView.OnScrollListener {
    final AutoScrollBackListView listView;

    AutoScrollBackScrollListener(AutoScrollBackListView listView) {
        this.listView = listView;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // -1 means no initial height is recorded yet. A second child whose top sits below that
        // height shows the list was left pulled down when scrolling stopped.
        if (scrollState == SCROLL_STATE_IDLE && listView.mInitialHeight != -1
                && listView.getChildCount() > 1
                && listView.getChildAt(1).getTop() > listView.mInitialHeight) {
            listView.mHandler.sendMessage(listView.mHandler.obtainMessage(25, 100, 0, listView));
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
