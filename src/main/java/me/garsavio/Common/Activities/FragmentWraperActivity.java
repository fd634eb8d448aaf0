/*
 * Hosts one list fragment whose class is held in the field bound by the key "hp13", and hands that
 * fragment every intent extra. On creation it looks for a fragment tagged with this activity's
 * runtime class name and, only when none exists, builds one through createFragment and adds it to
 * the fragment container. createFragment creates the instance by reflection, records it in
 * mFragment for getFragment, and attaches the intent extras as its arguments. Because mFragment is
 * set only inside createFragment, getFragment returns null when a tagged fragment was found
 * instead of created.
 */
package me.garsavio.Common.Activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import me.garsavio.GarsavioDoctor.AppResources.IdRes;
import me.garsavio.Common.Activities.Base.CYSupportNetworkActivity;
import me.garsavio.Common.Fragment.Base.RemoteDataListFragment;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.PrefKey;

/**
 *
 * 容器activity，用于容纳以Fragment方式开发的界面<br/>
 * 如根据PrefKey参数名为'hp13'的class类型参数(即RemoteDataListFragment.class的子类)创建Fragment,<br/>
 * 并将所有的参数传递给Fragment<br/>
 * 
 */

@PageId(idStr = "activity_fragment_wraper")
public class FragmentWraperActivity extends CYSupportNetworkActivity {

    /**
     * Must be set before onContinueCreate runs, since createFragment throws when it is null.
     */
    @PrefKey(key="hp13")
    private Class<? extends RemoteDataListFragment<?>> mFragmentClazz;
    /**
     * Assigned only by createFragment; a fragment found by tag is never stored here.
     */
    private RemoteDataListFragment<?> mFragment; 

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        FragmentManager fm = getSupportFragmentManager();
        // The same tag is used for both the lookup and the add, so a fragment that the
        // FragmentManager already holds is found and not added a second time; using the runtime
        // class gives each subclass its own tag.
        String tag = FragmentWraperActivity.this.getClass().getName();
        Fragment fragment = fm.findFragmentByTag(tag);
        // Null means no fragment with this tag exists yet.
        if (fragment == null) {
            fragment = createFragment(mFragmentClazz);
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(IdRes.refreshablelist_layout_fragment_container, fragment, tag);
            ft.commit();
        }
    }

    /**
     * Returns null until createFragment has run in this activity instance.
     */
    protected RemoteDataListFragment<?> getFragment() {
        return mFragment;
    }

    /**
     * 根据传入的Fragment类创建Fragment，并将intent的参数传入Fragment<br/>
     * @throws IllegalAccessError when clazz == null
     * @throws InstantiationError 创建失败
     */
    protected RemoteDataListFragment<?> createFragment(Class<? extends RemoteDataListFragment<?>> clazz) {
        RemoteDataListFragment<?> result = null;
        // A missing class raises IllegalAccessError, which is an Error, so callers catching
        // Exception do not see it.
        if (clazz == null) {
            throw new IllegalAccessError("fragment class must be assigned from intent arg");
        }
        try {
            // newInstance needs a public no-argument constructor; both reflective failures are
            // rethrown below as InstantiationError carrying the original message.
            result = clazz.newInstance();
            mFragment = result;
            // getExtras() returns null when the intent has no extras, and the fragment then gets
            // null arguments.
            result.setArguments(getIntent().getExtras());// 将intent参数传递给Fragment
        } catch (InstantiationException e) {
            e.printStackTrace();
            throw new InstantiationError(e.getMessage());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new InstantiationError(e.getMessage());
        }
        return result;
    }
}
