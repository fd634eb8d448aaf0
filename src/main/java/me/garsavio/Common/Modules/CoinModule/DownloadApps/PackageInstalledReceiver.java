/*
 * Reacts to a package broadcast by finding list items whose package name matches the intent data,
 * setting them to status 2, recording the package in the fragment's app manager, redrawing their
 * rows and scheduling OpenAppRunnable to check later whether the app was opened.
 */
package me.garsavio.Common.Modules.CoinModule.DownloadApps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.Iterator;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Modules.CoinModule.DownloadApps.AppListResponse.AppItem;
import me.garsavio.Common.handler.ContextHandler;

final class PackageInstalledReceiver extends BroadcastReceiver {
    final GoldModuleDownloadAppsFragment fragment;

    PackageInstalledReceiver(GoldModuleDownloadAppsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        // Intents without data are ignored.
        if (data != null) {
            // Compared with each item's package name, so the data must carry the bare package name
            // as its scheme-specific part.
            String schemeSpecificPart = data.getSchemeSpecificPart();
            Iterator it = this.fragment.mApps.iterator();
            // The loop does not stop at the first match, so every item with this package is
            // updated and gets its own delayed check.
            while (it.hasNext()) {
                AppItem appItem = (AppItem) it.next();
                if (appItem.getAppPackageName().equals(schemeSpecificPart)) {
                    appItem.setAppStatus(2);
                    this.fragment.mAppManager.addInstalledPackage(schemeSpecificPart);
                    this.fragment.mAppManager.addInstalledNotOpenedApps(this.fragment.getAppContext(), schemeSpecificPart);
                    View findViewByPackageName = this.fragment.findViewByPackageName(appItem.getAppPackageName());
                    this.fragment.mViewHolder.aquireView(findViewByPackageName);
                    this.fragment.mViewHolder.updateViews(appItem);
                    // check whether the installed app was opened after a delay; shorter on test builds
                    int i = 60000;
                    if (this.fragment.getResources().getBoolean(AppResources.BoolRes.on_test)) {
                        i = 10000;
                    }
                    // The delay is 60000 ms (60 s), or 10000 ms (10 s) when on_test is true, and
                    // the handler is built on the fragment's activity.
                    new ContextHandler(this.fragment.getActivity()).postDelayed(new OpenAppRunnable(this, appItem), (long) i);
                }
            }
        }
    }
}
