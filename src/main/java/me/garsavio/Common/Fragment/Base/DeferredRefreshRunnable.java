/*
 * Applies a result that was held back during scrolling, refreshing the list with the callback's
 * load-more flag and the stored result data.
 */
package me.garsavio.Common.Fragment.Base;

import java.util.List;

final class DeferredRefreshRunnable implements Runnable {
    final DeferredRefreshScrollListener parent;

    DeferredRefreshRunnable(DeferredRefreshScrollListener deferredRefreshScrollListener) {
        this.parent = deferredRefreshScrollListener;
    }

    @Override
    public final void run() {
        parent.callback.outer.refreshListView(parent.callback.mLoadingMore, (List)parent.result.getData());
    }
}
