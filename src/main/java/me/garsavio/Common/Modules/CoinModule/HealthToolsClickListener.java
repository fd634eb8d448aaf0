/*
 * Opens HealthToolsListActivity when a SUBSCRIBE_HEALTH_PROGRAM row in the coin task list is
 * clicked, using the context the adapter was built with.
 */
package me.garsavio.Common.Modules.CoinModule;

import android.view.View;

import me.garsavio.Common.Modules.HealthTools.HealthToolsListActivity;
import me.garsavio.G7Annotation.router.ActivityNavigator;

final class HealthToolsClickListener implements View.OnClickListener {
    final CoinTaskAdapter adapter;

    HealthToolsClickListener(CoinTaskAdapter paramCoinTaskAdapter) {
        this.adapter = paramCoinTaskAdapter;
    }

    public final void onClick(View paramView) {
        ActivityNavigator.o(this.adapter.context, HealthToolsListActivity.class);
    }
}
