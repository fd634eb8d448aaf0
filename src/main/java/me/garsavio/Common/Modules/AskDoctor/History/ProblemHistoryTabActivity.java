/*
 * Two-tab history screen that pages between text problems in ProblemHistoryFragment and phone
 * orders in PhoneOrdersFragment. The tab ids t and p map positions to fragments. The two header
 * views switch pages when clicked. createTabs lets the base build the tabs, attaches a page
 * listener and then selects the starting page from mTabIndex.
 */
package me.garsavio.Common.Modules.AskDoctor.History;

import android.view.View;

import me.garsavio.Common.Activities.Base.CYSupportFragTabPagerActivity;
import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.G7Annotation.Binding.LoginRoute;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.router.Route;

@PageId(idStr = "activity_problem_history_tab")
@LoginRoute(url = "garsavio://register/select/")
@Route(url = "garsavio://problem/history/")
public class ProblemHistoryTabActivity extends CYSupportFragTabPagerActivity {
    /**
     * Id of the starting tab. Any value other than TAB_TEXT_ASK opens the phone orders tab.
     */
    @PrefKey(key = "f0")
    private String mTabIndex = TAB_TEXT_ASK;

    /**
     * getTabId, createTabs and getFragmentForTabId all compare against these two ids, so the three
     * must stay in agreement.
     */
    public static String TAB_TEXT_ASK = "t";
    public static String TAB_PHONE_ASK = "p";

    @Override
    protected int getTabCount() {
        return 2;
    }

    @Override
    protected String getTabId(int position) {
        return position == 0 ? TAB_TEXT_ASK : TAB_PHONE_ASK;
    }

    @MethodId(idStr = {"history_tab_text", "history_tab_phone"})
    protected void onClickClinics(View view) {
        // Chooses the page by the clicked view's resource id. A view with neither id does nothing.
        if (view.getId() == AppResources.IdRes.history_tab_text) {
            this.mViewPager.setCurrentItem(0);
        } else if (view.getId() == AppResources.IdRes.history_tab_phone) {
            this.mViewPager.setCurrentItem(1);
        }

    }

    @Override
    protected void createTabs() {
        super.createTabs();
        this.mViewPager.setOnPageChangeListener(new ProblemHistoryPageListener(this));
        // Runs after super.createTabs so that the pager already holds both pages when the starting
        // item is set.
        if (this.mTabIndex.equals(TAB_TEXT_ASK)) {
            this.mViewPager.setCurrentItem(0);
        } else {
            this.mViewPager.setCurrentItem(1);
        }

    }

    @Override
    protected Class<?> getFragmentForTabId(String tabId) {
        // Any tab id other than TAB_TEXT_ASK falls back to PhoneOrdersFragment.
        return tabId.equals(TAB_TEXT_ASK) ? ProblemHistoryFragment.class : PhoneOrdersFragment.class;
    }
}
