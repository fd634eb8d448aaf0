/*
 * Default scroll listener of RemoteDataList2Fragment. It only records each scroll state change in
 * mScrollStatus, which ListDataCallback reads to decide whether a result is applied at once or
 * held until scrolling stops.
 */
package me.garsavio.Common.Fragment.Base;

import android.widget.AbsListView;

final class ScrollStatusListener implements AbsListView.OnScrollListener {
    final RemoteDataList2Fragment listFragment;

    ScrollStatusListener(RemoteDataList2Fragment fragment) {
        listFragment = fragment;
    }

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
        listFragment.mScrollStatus = scrollState;
	}
}
