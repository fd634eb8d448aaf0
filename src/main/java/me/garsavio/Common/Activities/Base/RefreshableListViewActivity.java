/*
 * Hosts one fragment supplied by the subclass in the refreshable list container. It is tagged with
 * the concrete class name, so after recreation it is found again rather than added twice.
 */
package me.garsavio.Common.Activities.Base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.G7Annotation.Binding.PageId;

@PageId(idStr = "activity_refreshable_list_demo")
public abstract class RefreshableListViewActivity extends CYSupportNetworkActivity {

    /**
     * 按class name查找已添加的fragment
     * @return fragment the fragment
     */
    protected Fragment getExistingFragment() {
        // Uses the same class-name tag as onContinueCreate, so it returns null until that fragment
        // has been added.
        return getSupportFragmentManager().findFragmentByTag(getClass()
                .getName());
    }

    protected abstract Fragment getFragment();

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);

        FragmentManager fm = getSupportFragmentManager();

        String fragTag = getClass().getName();
        Fragment fragment = fm.findFragmentByTag(fragTag);

        // getFragment is called only when no tagged fragment exists, so a restored instance is
        // reused with its state.
        if (fragment == null) {
            fragment = getFragment();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(
                    AppResources.IdRes.refreshablelist_layout_fragment_container,
                    fragment, fragTag);
            ft.commit();
        }
    }
}
