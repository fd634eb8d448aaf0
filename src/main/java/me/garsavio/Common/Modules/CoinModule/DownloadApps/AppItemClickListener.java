/*
 * Forwards a click on a row's download button to the holder's OnAppClickListener, passing the
 * AppItem that AppItemViewHolder.setData stored as the view's tag; with no listener set, the click
 * does nothing.
 */
package me.garsavio.Common.Modules.CoinModule.DownloadApps;

import android.view.View;

import me.garsavio.Common.Modules.CoinModule.DownloadApps.AppListResponse.AppItem;

final class AppItemClickListener implements View.OnClickListener {
    final AppItemViewHolder viewHolder;

    AppItemClickListener(me.garsavio.Common.Modules.CoinModule.DownloadApps.AppItemViewHolder appItemViewHolder) {
        this.viewHolder = appItemViewHolder;
    }

    @Override
    public final void onClick(View view) {
        if (this.viewHolder.mClickAppListener != null) {
            this.viewHolder.mClickAppListener.onClickApp((AppItem) view.getTag());
        }
    }
}
