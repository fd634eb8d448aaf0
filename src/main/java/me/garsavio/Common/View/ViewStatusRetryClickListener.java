/*
 * Empty-view click handler for ListStatusHelper's root-view constructor. It calls retryLoadingList
 * only when the status is ERROR and a listener is set; any other tap is ignored.
 */
package me.garsavio.Common.View;

import android.view.View;

final class ViewStatusRetryClickListener implements View.OnClickListener {
    
    final ListStatusHelper statusView;
    
    ViewStatusRetryClickListener(ListStatusHelper statusView) {
        this.statusView = statusView;
    }
    
    @Override
    public final void onClick(View v) {
        if (statusView.status == ListStatusHelper.ListStatus.ERROR && statusView.listener != null) {
            statusView.listener.retryLoadingList();
        }
    }
}
