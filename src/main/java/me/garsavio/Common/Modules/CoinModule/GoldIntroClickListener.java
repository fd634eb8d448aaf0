/*
 * Opens the coin system introduction page in CommonWebViewActivity40 when clicked.
 */
package me.garsavio.Common.Modules.CoinModule;

import android.view.View;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Activities.Base.CommonWebViewActivity40;
import me.garsavio.Common.net.ApiUrls;
import me.garsavio.Common.net.HostConfig;
import me.garsavio.G7Annotation.router.ActivityNavigator;

final class GoldIntroClickListener implements View.OnClickListener {
    final MyTaskActivity activity;

    GoldIntroClickListener(MyTaskActivity paramMyTaskActivity) {
        this.activity = paramMyTaskActivity;
    }

    public final void onClick(View paramView) {
        // The URL is the HostConfig online host joined to ApiUrls.getGoldSystemIntroUrl(), passed
        // under extra key z5, with the page title string under z6. The receiving activity must
        // read those same keys.
        ActivityNavigator.o(this.activity, CommonWebViewActivity40.class, "z5", HostConfig.getInstance(this.activity).onlineHost() + ApiUrls.getGoldSystemIntroUrl(), "z6", this.activity.getString(AppResources.StringRes.coinexchange_system_title));
    }
}
