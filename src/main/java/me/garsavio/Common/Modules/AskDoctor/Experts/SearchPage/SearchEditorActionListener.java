/*
 * Relays the keyboard's search action from the dialog's text field to
 * SearchDialogFragment.startSearch and ignores every other editor action.
 */
package me.garsavio.Common.Modules.AskDoctor.Experts.SearchPage;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchDialogFragment fragment;

    SearchEditorActionListener(SearchDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            this.fragment.startSearch();
        }

        // Returning false leaves the event unconsumed, so the editor's default handling of the
        // action still runs.
        return false;
    }
}
