/*
 * Tab activity whose tabs are backed by a swipeable ViewPager instead of the tab host's own
 * content area. createTabs builds a TabsAdapter, which registers itself as the tab host's change
 * listener and as the pager's adapter and page listener. As a result, a tab change moves the pager
 * and a page swipe moves the tab host. Each tab gets an empty placeholder view in the host, while
 * the adapter creates the real fragment from the stored class and arguments. The standard
 * tabcontent view is hidden because the pager shows the pages.
 */
package me.garsavio.Common.Activities.Base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.ArrayList;

import me.garsavio.G7Annotation.Binding.ViewBinding;

/**
 * 带可滑动页面的选项卡activity，每个tab对应ViewPager中的一个fragment。
 */
public abstract class CYSupportFragTabPagerActivity extends CYSupportFragTabActivity {

    @ViewBinding(idStr = "tab_pager")
    protected ViewPager mViewPager;

    @Override
    protected void createTabs() {

        // The adapter replaces the tab change listener that the parent's onContinueCreate
        // installed just before calling createTabs.
        TabsAdapter adapter = new TabsAdapter(this, getTabHost(), mViewPager);

        for (int i = 0; i < getTabCount(); i++) {
            String tabId = getTabId(i);
            adapter.addTab(getTabHost().newTabSpec(tabId).setIndicator(tabId), getFragmentForTabId(tabId), getBundleForTabId(tabId));
        }
    }

    @Override
    protected void onContinueCreate(Bundle bundle) {
        super.onContinueCreate(bundle);

        // Null-checked because a layout may not include the standard tabcontent id.
        View tabcontent = findViewById(android.R.id.tabcontent);
        if (tabcontent != null) {
            tabcontent.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps a TabInfo list parallel to the host's tabs, so list position, pager page and tab index
     * all refer to the same tab.
     */
    public static class TabsAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener {
        /**
         * Record of the tag, fragment class and arguments for one page, filled once in the
         * constructor.
         */
        public static final class TabInfo {
            private final String tag;
            private final Class<?> clss;
            private final Bundle args;

            TabInfo(String _tag, Class<?> _class, Bundle _args) {
                tag = _tag;
                clss = _class;
                args = _args;
            }

            public final Bundle getArgs() {
                return args;
            }

            public final Class<?> getClss() {
                return clss;
            }

            public final String getTag() {
                return tag;
            }
        }

        /**
         * Supplies a zero-size empty view as each tab's host content, since the visible page comes
         * from the pager.
         */
        static final class DummyTabContentFactory implements TabHost.TabContentFactory {
            private final Context context;

            public DummyTabContentFactory(Context context) {
                this.context = context;
            }

            @Override
            public final View createTabContent(String tag) {
                View v = new View(context);
                v.setMinimumWidth(0);
                v.setMinimumHeight(0);
                return v;
            }
        }

        private final CYSupportFragTabPagerActivity mPagerActivity;
        private final FragmentTabHost mTabHost;
        private final ViewPager mViewPager;
        private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();

        public TabsAdapter(CYSupportFragTabPagerActivity activity, FragmentTabHost tabHost, ViewPager pager) {
            super(activity.getSupportFragmentManager());

            mPagerActivity = activity;
            mTabHost = tabHost;
            mViewPager = pager;
            // All three registrations happen at construction, before any tab is added.
            mTabHost.setOnTabChangedListener(this);
            mViewPager.setAdapter(this);
            mViewPager.setOnPageChangeListener(this);
        }

        public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
            // The placeholder factory is attached before the spec reaches the host.
            tabSpec.setContent(new DummyTabContentFactory(mPagerActivity));
            String tag = tabSpec.getTag();

            TabInfo info = new TabInfo(tag, clss, args);
            mTabs.add(info);
            // The host receives a plain Fragment class with no arguments. The real class and
            // arguments are kept only in mTabs, for getItem.
            mTabHost.addTab(tabSpec, Fragment.class, null);
            // Updates the pager's page count after each added tab.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }

        @Override
        public Fragment getItem(int index) {
            TabInfo info = mTabs.get(index);
            // FragmentPagerAdapter calls this when it holds no fragment for the page. It creates a
            // new instance by class name with the stored arguments.
            return Fragment.instantiate(mPagerActivity, info.clss.getName(), info.args);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int index) {
            TabWidget widget = mTabHost.getTabWidget();
            int oldFocusability = widget.getDescendantFocusability();
            // Descendant focus is blocked only while setCurrentTab runs, then restored to its
            // previous value.
            widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

            // This also triggers onTabChanged, which sets the pager to the page it already shows.
            mTabHost.setCurrentTab(index);

            widget.setDescendantFocusability(oldFocusability);

            mPagerActivity.onTabSelected(mTabHost.getCurrentTabTag());
        }

        @Override
        public void onTabChanged(String tabId) {
            // The tab index maps directly to the page index because both follow the same addTab
            // order.
            int position = mTabHost.getCurrentTab();
            mViewPager.setCurrentItem(position);
        }
    }
}
