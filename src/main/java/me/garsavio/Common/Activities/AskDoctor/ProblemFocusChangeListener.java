/*
 * Shows or hides the fragment's interactive alert and the soft keyboard as the input field gains
 * or loses focus. It acts only while the fragment's interactive count is above zero; at zero,
 * focus changes leave the alert and keyboard untouched.
 */
package me.garsavio.Common.Activities.AskDoctor;

import android.view.View;

import me.garsavio.Common.Utility.UiUtils;

final class ProblemFocusChangeListener implements View.OnFocusChangeListener {
    final MyProblemDetailFragment fragment;

    ProblemFocusChangeListener(MyProblemDetailFragment myproblemdetailfragment) {
        fragment = myproblemdetailfragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (fragment.mInteractiveCount > 0) {
            // The alert text is rebuilt from mInteractiveString on each focus change, with no
            // format arguments.
            String alertText = String.format(fragment.mInteractiveString);
            if (hasFocus) {
                // The mark drawable is set first, and the alert is then made visible, so it never
                // appears with stale content.
                fragment.showInteractiveAlert(alertText, fragment.mDrawableMark);
                fragment.mAlertTextView.setVisibility(View.VISIBLE);
                UiUtils.showSoftKeyBoard(fragment.getActivity(), view);
            } else {
                // Losing focus hides both the alert and the keyboard, so neither remains after the
                // user leaves the field.
                fragment.mAlertTextView.setVisibility(View.GONE);
                UiUtils.hideSoftInput(fragment.getActivity());
            }
        }

    }
}
