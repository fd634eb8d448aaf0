/*
 * Stands in as the list's scroll listener while a fetched result waits for scrolling to stop. When
 * the list goes idle, it restores the default listener and posts a DeferredRefreshRunnable to
 * apply the result.
 */
package me.garsavio.Common.Fragment.Base;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import me.garsavio.Common.Fragment.Base.RemoteDataList2Fragment.ListDataCallback;
import me.garsavio.Common.net.HttpOperation.OperationResult;

final class DeferredRefreshScrollListener implements OnScrollListener {
    final ListDataCallback callback;
    final OperationResult result;
    DeferredRefreshScrollListener(ListDataCallback dataCallback, OperationResult result) {
        this.callback = dataCallback;
        this.result = result;
    }
    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        callback.outer.mScrollStatus = scrollState;
        if (callback.outer.mScrollStatus == OnScrollListener.SCROLL_STATE_IDLE) {
            // Swapping the default listener back first makes this fire only once. A result
            // arriving mid-scroll replaces this listener, so only the latest one is applied.
            callback.outer.getListView().setOnScrollListener(callback.outer.getDefaultScrollListener());
            callback.outer.mHandler.post(new DeferredRefreshRunnable(this));
        }
    }
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
    }
}
