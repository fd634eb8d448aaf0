/*
 * Base fragment for screens hosted by a CYSupportActivity, adding a lazily built action bar helper
 * and Flurry analytics around the lifecycle. onStart opens a Flurry session keyed by the
 * flurry_key string, onResume logs a timed event named after the concrete subclass plus a page
 * view, and onStop ends the session, so every started fragment pairs one start with one end.
 */
package me.garsavio.Common.Fragment.Base;

import android.support.v4.app.FragmentActivity;

import com.flurry.android.FlurryAgent;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Activities.Base.CYSupportActivity;
import me.garsavio.Common.View.FragmentActionBarHelper;
import me.garsavio.G7Annotation.Fragment.G7Fragment;

public class CYDoctorFragment extends G7Fragment {

    private FragmentActionBarHelper mGarsavioActionBar = null;

    public CYDoctorFragment() {
        super();

    }

    /**
     * Fails fast with an IllegalAccessError when the host activity is any other type, including
     * when getActivity() returns null because the fragment is detached.
     */
    protected CYSupportActivity getCYDoctorActivity() {
        FragmentActivity activity = getActivity();
        if (activity instanceof CYSupportActivity) {
            return (CYSupportActivity)activity;
        }else{
            throw new IllegalAccessError("Parent activity class mush be CYSupportActivity");
        }
    }

    public FragmentActionBarHelper getGarsavioActionBar() {
        // The helper is cached once built, but if its view did not initialise it is dropped and
        // null is returned, so callers must handle null and a later call tries again.
        if (mGarsavioActionBar == null) {
            if (useDefaultActionBar()) {
                mGarsavioActionBar = new FragmentActionBarHelper(this);

            } else {
                FragmentActivity activity = getActivity();
                // Looks the bar up in the activity's own view hierarchy, so this path needs the
                // fragment to be attached.
                mGarsavioActionBar = new FragmentActionBarHelper(this, activity.findViewById(AppResources.IdRes.action_bar));
            }

            if (!mGarsavioActionBar.isViewInited()) {
                mGarsavioActionBar = null;
            }
        }

        return mGarsavioActionBar;
    }

    @Override
    public void onResume() {
        super.onResume();
        FlurryAgent.logEvent(getClass().getSimpleName(), true);
        FlurryAgent.onPageView();
    }

    @Override
    public void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(getActivity(), getString(AppResources.StringRes.flurry_key));
    }

    @Override
    public void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(getActivity());
    }

    /**
     * Subclasses return false to wrap the activity's action_bar view instead of the fragment's own
     * bar.
     */
    protected boolean useDefaultActionBar() {
        return true;
    }

}
