/*
 * Sends the fragment to its introduction through gotoIntroduction whenever the bound view is
 * clicked.
 */
package me.garsavio.Common.Modules.CoinModule.DownloadApps;

import android.view.View;

final class IntroductionClickListener implements View.OnClickListener {
    final GoldModuleDownloadAppsFragment fragment;

    IntroductionClickListener(GoldModuleDownloadAppsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.gotoIntroduction();
    }
}
