/*
 * Hides the fragment's alert text as soon as the watched text changes; the before and after
 * callbacks do nothing.
 */
package me.garsavio.Common.Activities.AskDoctor;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ContentTextWatcher implements TextWatcher {
    final MyProblemDetailFragment fragment;

    ContentTextWatcher(MyProblemDetailFragment myproblemdetailfragment) {
        fragment = myproblemdetailfragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit, including deletions, so any typing hides a visible alert until
        // something shows it again.
        fragment.mAlertTextView.setVisibility(View.GONE);
    }
}
