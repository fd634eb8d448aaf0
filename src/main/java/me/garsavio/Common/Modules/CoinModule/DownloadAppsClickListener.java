/*
 * Opens GoldModuleDownloadAppsActivity when an INSTALL_APP row in the coin task list is clicked.
 */
package me.garsavio.Common.Modules.CoinModule;

import android.app.Activity;
import android.view.View;

import me.garsavio.Common.Modules.CoinModule.DownloadApps.GoldModuleDownloadAppsActivity;
import me.garsavio.G7Annotation.router.ActivityNavigator;

final class DownloadAppsClickListener implements View.OnClickListener {
    final CoinTaskAdapter adapter;

    DownloadAppsClickListener(CoinTaskAdapter paramCoinTaskAdapter) {
        this.adapter = paramCoinTaskAdapter;
    }

    @Override
    public final void onClick(View paramView) {
        // Requires the adapter's context to be an Activity, since it is cast for
        // ActivityNavigator.or. 807 is passed through as given.
        ActivityNavigator.or((Activity) this.adapter.context, 807, GoldModuleDownloadAppsActivity.class);
    }
}
