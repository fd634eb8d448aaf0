/*
 * Toggles the hint of one list row when clicked, collapsing the previously expanded item before
 * expanding this one. Items whose status reads 1 are ignored.
 */
package me.garsavio.Common.Modules.CoinModule.DownloadApps;

import android.view.View;

import me.garsavio.Common.Modules.CoinModule.DownloadApps.AppListResponse.AppItem;

final class ExpandItemClickListener implements View.OnClickListener {
    final GoldModuleDownloadAppsFragment fragment;
    final AppItem item;

    ExpandItemClickListener(GoldModuleDownloadAppsFragment fragment, AppItem appItem) {
        this.fragment = fragment;
        this.item = appItem;
    }

    @Override
    public final void onClick(View view) {
        if (this.item.getAppStatus() != 1) {
            if (this.item.isExpanded()) {
                this.item.setExpanded(false);
            } else {
                // Before expanding, the item from getExpendItem is collapsed and, if its row is
                // found, redrawn through the shared view holder.
                AppItem expendedApp = this.fragment.getExpendItem();
                if (expendedApp != null) {
                    expendedApp.setExpanded(false);
                    View expandedView = this.fragment.findViewByPackageName(expendedApp.getAppPackageName());
                    if (expandedView != null) {
                        this.fragment.mViewHolder.aquireView(expandedView);
                        this.fragment.mViewHolder.updateViews(expendedApp);
                    }
                }
                this.item.setExpanded(true);
            }
            // The row is redrawn only when findViewByPackageName finds it; the expanded flag
            // changes either way, and setData reads it on the next bind.
            View itemView = this.fragment.findViewByPackageName(this.item.getAppPackageName());
            if (itemView != null) {
                this.fragment.mViewHolder.aquireView(itemView);
                this.fragment.mViewHolder.updateViews(this.item);
            }
        }
    }
}
