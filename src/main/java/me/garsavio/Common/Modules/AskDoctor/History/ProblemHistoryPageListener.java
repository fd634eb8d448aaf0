package me.garsavio.Common.Modules.AskDoctor.History;

import android.support.v4.view.ViewPager;
import android.widget.TabHost;

import me.garsavio.GarsavioDoctor.AppResources;

final class ProblemHistoryPageListener implements ViewPager.OnPageChangeListener
{
	final ProblemHistoryTabActivity activity;

	ProblemHistoryPageListener(ProblemHistoryTabActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public final void onPageSelected(int position)
    {
        // The tab host follows the pager, as the TabsAdapter's listener that this one replaces did,
        // so the tab saved for a recreate is the page shown.
        ((TabHost) this.activity.findViewById(android.R.id.tabhost)).setCurrentTab(position);
        // Each tab control is disabled while its own page is showing: page 0 disables the text tab
        // and page 1 disables the phone tab.
        this.activity.findViewById(AppResources.IdRes.history_tab_text).setEnabled(position != 0 ? true : false);
        this.activity.findViewById(AppResources.IdRes.history_tab_phone).setEnabled(position != 1 ? true : false);
    }
}
