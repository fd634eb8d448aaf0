/*
 * Hosts the health tools list: the base activity gets a HealthToolsListFragment from getFragment,
 * and after the base setup in onContinueCreate the screen title is set to the health tools string.
 */
package me.garsavio.Common.Modules.HealthTools;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.Activities.Base.RefreshableListViewActivity;

public class HealthToolsListActivity extends RefreshableListViewActivity {
    @Override
    protected Fragment getFragment() {
        return new HealthToolsListFragment();
    }

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        setTitle(StringRes.health_tools_title);
    }
}
