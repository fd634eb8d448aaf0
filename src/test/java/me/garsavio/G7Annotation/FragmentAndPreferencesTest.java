package me.garsavio.G7Annotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.Fragment.G7Fragment;
import me.garsavio.G7Annotation.Utils.PreferenceUtils;

/** G7Fragment's layout, binding and argument rules, and PreferenceUtils' typed storage. */
@RunWith(RobolectricTestRunner.class)
public class FragmentAndPreferencesTest {

    /**
     * The page id names the layout to inflate. ViewBinding and MethodId then look up ids by name
     * inside it.
     */
    @PageId(idStr = "list_group_title")
    public static class TitleFragment extends G7Fragment {
        @ViewBinding(idStr = "group_title") TextView title;
        /**
         * Filled from the fragment's arguments under "f3". The test shows this happens before
         * initView, which reads it.
         */
        @PrefKey(key = "f3") String clinicName;
        View initRoot;
        int clicks;

        @Override
        protected void initView(View view) {
            super.initView(view);
            initRoot = view;
            // Both title and clinicName must be set by the time initView runs, or this line would
            // fail.
            title.setText(clinicName);
        }

        @MethodId(idStr = "group_title")
        void onClickTitle(View v) { clicks++; }
    }

    private static TitleFragment addFragment(FragmentActivity activity, Bundle args) {
        TitleFragment fragment = new TitleFragment();
        fragment.setArguments(args);
        // android.R.id.content is the activity's own content frame, so the fragment needs no
        // container layout.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commit();
        // commit only schedules the transaction. Executing it now makes the fragment's view exist
        // before the fragment is returned.
        activity.getSupportFragmentManager().executePendingTransactions();
        return fragment;
    }

    @Test
    public void fragmentInflatesItsPageBindsAndParsesArguments() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("f3", "Cardiology");
        TitleFragment fragment = addFragment(activity, args);

        assertNotNull(fragment.title);
        // The layout's root is the title itself; getView() may be the support library's wrapper.
        assertSame(fragment.title, fragment.initRoot);
        assertSame(fragment.title, fragment.findViewById(me.garsavio.GarsavioDoctor.R.id.group_title));
        assertEquals("Cardiology", fragment.title.getText().toString());
        fragment.title.performClick();
        assertEquals(1, fragment.clicks);
        // getAppContext hands out the application context, not the activity.
        assertSame(activity.getApplicationContext(), fragment.getAppContext());
    }

    @Test
    public void dialogsAreShownAndDismissedByTag() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Null arguments are accepted; clinicName then stays null.
        TitleFragment fragment = addFragment(activity, null);

        fragment.showDialog("loading", "progress");
        // Showing and dismissing are fragment transactions, so each one is flushed before the tag
        // is looked up.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("progress"));
        fragment.dismissDialog("progress");
        activity.getSupportFragmentManager().executePendingTransactions();
        // The dismissal is only visible after the main looper has run as well.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("progress"));

        // This variant takes any DialogFragment and shows it under the caller's tag.
        fragment.showDialogAllowingStateLoss(new DialogFragment(), "checking");
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("checking"));
        // Dismissing a tag with no dialog behind it must not throw.
        fragment.dismissDialog("unknown");
    }

    @Test
    public void preferencesKeepTypesAndConvertToTheDefaultsType() {
        Context context = RuntimeEnvironment.getApplication();
        // Arguments are alternating key and value pairs, and each value keeps its type.
        PreferenceUtils.set(context, "t3", "60", "t7", 3, "m1", true);
        assertEquals("60", PreferenceUtils.get(context, "t3", ""));
        assertEquals(3, PreferenceUtils.get(context, "t7", 0).intValue());
        assertTrue(PreferenceUtils.get(context, "m1", false));
        // A key never written returns the default given.
        assertEquals(-1, PreferenceUtils.get(context, "missing", -1).intValue());

        PreferenceUtils.remove(context, "t7");
        // After remove, the default comes back, not the old 3.
        assertEquals(0, PreferenceUtils.get(context, "t7", 0).intValue());

        // A long written under a key read with a String default comes back as its digits.
        PreferenceUtils.setTo(context, "StepCounterManager", "wsc18", 1234567890123L);
        assertEquals("1234567890123", PreferenceUtils.getFrom(context, "StepCounterManager", "wsc18", "0"));
        long stored = PreferenceUtils.getFrom(context, "StepCounterManager", "wsc18", 0L);
        assertEquals(1234567890123L, stored);
        // The long went into the "StepCounterManager" file, so the default file does not see the
        // key.
        assertEquals("", PreferenceUtils.get(context, "wsc18", ""));

        PreferenceUtils.setTo(context, "StepCounterManager", "w14", false);
        assertFalse(PreferenceUtils.getFrom(context, "StepCounterManager", "w14", true));

        // An unset key reads as "", not null.
        assertEquals("", PreferenceUtils.getPreference(context, "baby_weight"));
        PreferenceUtils.setPreference(context, "baby_weight", "5.5");
        assertEquals("5.5", PreferenceUtils.getPreference(context, "baby_weight"));
    }
}
