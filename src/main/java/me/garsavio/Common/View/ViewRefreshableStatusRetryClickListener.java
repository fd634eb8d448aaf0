/*
 * Empty-view click handler for a RefreshableListStatusHelper built from a root view. It retries
 * loading through the helper's RetryListener only while the status is ERROR and a listener exists.
 */
package me.garsavio.Common.View;

import android.view.View;

final class ViewRefreshableStatusRetryClickListener implements View.OnClickListener {
    
    final RefreshableListStatusHelper refreshableStatusView;
    
    ViewRefreshableStatusRetryClickListener(RefreshableListStatusHelper refreshableStatusView) {
        this.refreshableStatusView = refreshableStatusView;
    }
    
    @Override
    public final void onClick(View v) {
        if (refreshableStatusView.status == ListStatusHelper.ListStatus.ERROR && refreshableStatusView.listener != null) {
            refreshableStatusView.listener.retryLoadingList();
        }
    }
}
