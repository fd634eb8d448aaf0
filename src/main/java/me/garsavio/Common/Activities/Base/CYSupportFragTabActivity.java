/*
 * Tabbed base activity that hides the standard tab strip and lets subclasses supply tab ids,
 * fragment classes and argument bundles by index. onContinueCreate sets up the FragmentTabHost on
 * a container found by the resource name "cy_tab_content" and installs a change listener. It then
 * calls createTabs, which the pager subclass overrides. The current tab tag is saved under "tab"
 * and reselected on restore, falling back to the first tab id. Each lifecycle callback also writes
 * a line to the file log.
 */
package me.garsavio.Common.Activities.Base;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.View;

import me.garsavio.Common.Utility.LogUtil;
import me.garsavio.G7Annotation.Binding.ViewBinding;

/**
 * 带选项卡的activity。
 */
public abstract class CYSupportFragTabActivity extends CYSupportNetworkActivity {
    /**
     * Bundle key for the current tab tag, shared by onSaveInstanceState and
     * onRestoreInstanceState.
     */
    private static final String TAB_KEY = "tab";
    @ViewBinding(id = android.R.id.tabhost)
    protected FragmentTabHost mTabHost;

    protected void createTabs() {
        // Each tab id serves as the tab tag and the indicator label, so ids should be distinct for
        // setCurrentTabByTag to reach every tab.
        for (int i = 0; i < getTabCount(); i++) {
            String tabId = getTabId(i);
            mTabHost.addTab(mTabHost.newTabSpec(tabId).setIndicator(tabId), getFragmentForTabId(tabId), getBundleForTabId(tabId));
        }
    }

    /**
     * Default gives every tab fragment no arguments; override it to pass data for each tab.
     */
    protected Bundle getBundleForTabId(String tabId) {
        return null;
    }

    protected abstract Class<?> getFragmentForTabId(String tabId);

    protected abstract int getTabCount();

    protected FragmentTabHost getTabHost() {
        return mTabHost;
    }

    protected abstract String getTabId(int index);

    @Override
    protected void onContinueCreate(Bundle bundle) {
        super.onContinueCreate(bundle);

        // The content container is looked up by name at runtime, so the layout must have an id
        // named "cy_tab_content". Setup must run before any addTab.
        mTabHost.setup(this, getSupportFragmentManager(), getResources().getIdentifier("cy_tab_content", "id", getPackageName()));

        // With the tab strip hidden, switching tabs is left to code such as setCurrentTab or the
        // pager.
        findViewById(android.R.id.tabs).setVisibility(View.GONE);

        mTabHost.setOnTabChangedListener(new SupportFragTabChangeListener(this));

        // Called last, so subclass tab data is read only after the host has been set up.
        createTabs();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        LogUtil.fileLog(this, this.getClass().getSimpleName() + ": onCreate");

        // Only logs whether a saved tab was present; the tab itself is selected in
        // onRestoreInstanceState.
        if (bundle != null) {
            String bundleTab = bundle.getString(TAB_KEY);
            if (!TextUtils.isEmpty(bundleTab)) {
                LogUtil.fileLog(this, this.getClass().getSimpleName() + ": ceate bundle is " + bundleTab);
            } else {
                LogUtil.fileLog(this, this.getClass().getSimpleName() + ": create bundle is empty");
            }
        } else {
            LogUtil.fileLog(this, this.getClass().getSimpleName() + ": create with no bundle");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        LogUtil.fileLog(this, this.getClass().getSimpleName() + ": onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();

        LogUtil.fileLog(this, this.getClass().getSimpleName() + ": onPause");
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        LogUtil.fileLog(this, this.getClass().getSimpleName() + ": onRestart");
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);

        LogUtil.fileLog(this, this.getClass().getSimpleName() + ": onRestoreState");

        String bundleTab = bundle != null ? bundle.getString(TAB_KEY) : null;

        if (bundle != null) {
            if (!TextUtils.isEmpty(bundleTab)) {
                LogUtil.fileLog(this, this.getClass().getSimpleName() + ": restore bundle is " + bundleTab);
            } else {
                LogUtil.fileLog(this, this.getClass().getSimpleName() + ": restore bundle is empty");
            }
        } else {
            LogUtil.fileLog(this, this.getClass().getSimpleName() + ": restore with no bundle");
        }

        // Example: a saved tag "news" selects that tab, while a missing or empty tag selects
        // getTabId(0).
        if (bundle != null && mTabHost != null) {
            if (!TextUtils.isEmpty(bundleTab)) {
                mTabHost.setCurrentTabByTag(bundle.getString(TAB_KEY));
            } else {
                mTabHost.setCurrentTabByTag(getTabId(0));
            }
        } else {
            mTabHost.setCurrentTabByTag(getTabId(0));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        LogUtil.fileLog(this, this.getClass().getSimpleName() + ": onResume");
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        LogUtil.fileLog(this, this.getClass().getSimpleName() + ": saveInstanceState - " + mTabHost.getCurrentTabTag());

        // The tag is saved rather than the index, so restore uses setCurrentTabByTag.
        bundle.putString(TAB_KEY, mTabHost.getCurrentTabTag());
    }

    @Override
    protected void onStart() {
        super.onStart();

        LogUtil.fileLog(this, this.getClass().getSimpleName() + ": onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();

        LogUtil.fileLog(this, this.getClass().getSimpleName() + ": onStop");
    }

    /**
     * Hook with no default action. The pager adapter calls it with the new tab tag after each page
     * change.
     */
    protected void onTabSelected(String tabId) {

    }

    /**
     * The index is zero-based, in the order createTabs added the tabs.
     */
    protected void setCurrentTab(int index) {
        mTabHost.setCurrentTab(index);
    }
}
