/*
 * Runs after PackageInstalledReceiver's delay and marks the item as opened in the fragment only if
 * SystemUtils reports the app's package in the foreground at that moment; otherwise it does
 * nothing and is not rescheduled.
 */
package me.garsavio.Common.Modules.CoinModule.DownloadApps;

import me.garsavio.Common.Modules.CoinModule.DownloadApps.AppListResponse.AppItem;
import me.garsavio.Common.Utility.SystemUtils;

final class OpenAppRunnable implements Runnable {
    final PackageInstalledReceiver receiver;
    final AppItem item;

    OpenAppRunnable(PackageInstalledReceiver packageInstalledReceiver, AppItem appItem) {
        this.receiver = packageInstalledReceiver;
        this.item = appItem;
    }

    @Override
    public final void run() {
        if (SystemUtils.isApplicationForeground(this.receiver.fragment.getAppContext(), this.item.getAppPackageName())) {
            this.receiver.fragment.setAppAsOpened(this.item);
        }
    }
}
