/*
 * Relays each TabHost tab change to the owning tab activity, handing the selected tab's string id
 * unchanged to its onTabSelected method.
 */
package me.garsavio.Common.Activities.Base;

import android.widget.TabHost;

final class SupportFragTabChangeListener implements TabHost.OnTabChangeListener {
    final CYSupportFragTabActivity activity;

    SupportFragTabChangeListener(CYSupportFragTabActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onTabChanged(String tabId)
    {
        this.activity.onTabSelected(tabId);
    }
}
