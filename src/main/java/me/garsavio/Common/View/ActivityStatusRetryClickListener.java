/*
 * Empty-view click handler for ListStatusHelper's activity constructor. It calls retryLoadingList
 * only when the status is ERROR and a listener was given; otherwise the tap is ignored.
 */
package me.garsavio.Common.View;

import android.view.View;

final class ActivityStatusRetryClickListener implements View.OnClickListener {

    final ListStatusHelper statusView;
    
    ActivityStatusRetryClickListener(ListStatusHelper statusView) {
        this.statusView = statusView;
    }
    
    @Override
    public final void onClick(View v) {
        if (statusView.status == ListStatusHelper.ListStatus.ERROR && statusView.listener != null) {
            statusView.listener.retryLoadingList();
        }
    }
}
