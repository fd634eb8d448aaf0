/*
 * Click handler for the refreshable helper's empty view when that helper is built from an
 * activity. It asks the helper's RetryListener to reload only while the status is ERROR and a
 * listener exists, so other taps do nothing.
 */
package me.garsavio.Common.View;

import android.view.View;

final class ActivityRefreshableStatusRetryClickListener implements View.OnClickListener {

    final RefreshableListStatusHelper refreshableStatusView;
    
    ActivityRefreshableStatusRetryClickListener(RefreshableListStatusHelper refreshableStatusView) {
        this.refreshableStatusView = refreshableStatusView;
    }
    
    @Override
    public final void onClick(View v) {
        if (refreshableStatusView.status == ListStatusHelper.ListStatus.ERROR && refreshableStatusView.listener != null) {
            refreshableStatusView.listener.retryLoadingList();
        }
    }
}
