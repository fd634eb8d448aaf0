/*
 * Hosts CYAssistListFragment in a refreshable list screen titled for the assistant. When the
 * activity receives a new intent, the fragment already in place is set to loading and reloaded,
 * instead of a new fragment being created.
 */
package me.garsavio.Common.Modules.CYAssist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Activities.Base.RefreshableListViewActivity;
import me.garsavio.Common.Fragment.Base.ListState;

public class CYAssistListActivity extends RefreshableListViewActivity
{
    @Override
    protected Fragment getFragment()
    {
        return new CYAssistListFragment();
    }

    @Override
    protected void onContinueCreate(Bundle savedInstanceState)
    {
        super.onContinueCreate(savedInstanceState);
        setTitle(AppResources.StringRes.assist_title);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // The fragment is cast without a null check, so this code expects one to be attached
        // already.
        CYAssistListFragment fragment = (CYAssistListFragment)getExistingFragment();
        fragment.setListStatus( ListState.STATE_LOADING );
        fragment.onRequestReload();
    }
}
