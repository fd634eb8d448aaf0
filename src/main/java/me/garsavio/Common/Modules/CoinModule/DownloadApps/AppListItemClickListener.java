/*
 * Routes a download-button click to a fragment action chosen by the item's status: open, take
 * gold, install, start a download or pause one. Items already flagged as gold-token are ignored.
 */
package me.garsavio.Common.Modules.CoinModule.DownloadApps;

import me.garsavio.Common.Modules.CoinModule.DownloadApps.AppListResponse.AppItem;

final class AppListItemClickListener implements GoldModuleDownloadAppsFragment.OnAppClickListener {
    final GoldModuleDownloadAppsFragment fragment;

    AppListItemClickListener(GoldModuleDownloadAppsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClickApp(AppItem appItem) {
        AppItem expendedApp;
        if (!appItem.isGoldToken()) {
            // Statuses 2, 10 and 3 hand off to the fragment without redrawing the row here.
            if (appItem.getAppStatus() == 2) {
                fragment.openPackage(appItem);
                return;
            } else if (appItem.getAppStatus() == 10) {
                fragment.takeGold(appItem);
                return;
            } else if (appItem.getAppStatus() == 3) {
                fragment.installApp(appItem);
                return;
            } else if (appItem.getAppStatus() != 4 && appItem.getAppStatus() != 5) {
                expendedApp = fragment.getExpendItem();
                if (expendedApp != null) {
                    expendedApp.setExpanded(false);
                    fragment.mViewHolder.aquireView(
                            fragment.findViewByPackageName(expendedApp.getAppPackageName()));
                    fragment.mViewHolder.updateViews(expendedApp);
                }
                appItem.setExpanded(true);
                fragment.mViewHolder.aquireView(fragment.findViewByPackageName(appItem.getAppPackageName()));
                fragment.mViewHolder.updateViews(appItem);
                fragment.startDownload(appItem);
                return;
            } else {
                appItem.setExpanded(false);
                fragment.mViewHolder.aquireView(fragment.findViewByPackageName(appItem.getAppPackageName()));
                fragment.mViewHolder.updateViews(appItem);
                fragment.pauseDownload(appItem);
                return;
            }
        }
    }
}
