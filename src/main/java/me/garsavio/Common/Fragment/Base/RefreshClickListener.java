/*
 * Click handler that first shows STATE_LOADING, then asks the fragment's request listener, which
 * must be non-null, to refresh. RemoteDataList2Fragment then switches the status to STATE_REFRESH.
 */
package me.garsavio.Common.Fragment.Base;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
    final RefreshableListFragment fragment;

    RefreshClickListener(RefreshableListFragment refreshableListFragment) {
        fragment = refreshableListFragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.setListStatus(ListState.STATE_LOADING);
        fragment.mOnRequestDataListener.onRequestRefresh();
    }
}
