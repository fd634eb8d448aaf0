/*
 * Relays each TabHost tab change to the owning tab activity, passing the selected tab's string id
 * to its onTabSelected method unchanged.
 */
package me.garsavio.Common.Activities.Base;

import android.widget.TabHost;

final class FragTabChangeListener implements TabHost.OnTabChangeListener {
    final CYSupportFragTabActivity activity;

    FragTabChangeListener(CYSupportFragTabActivity activity)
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
