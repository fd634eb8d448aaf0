package me.garsavio.Common.Fragment.Knowledge;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Starts a query when the editor action id is between IME_ACTION_SEARCH and IME_ACTION_DONE, as
 * long as there is no key event or it is a key-up.
 */
final class DrugsEditorActionListener implements TextView.OnEditorActionListener {

	final DrugsListFragment fragment;

	DrugsEditorActionListener(DrugsListFragment fragment) {
		this.fragment = fragment;
	}

	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId < EditorInfo.IME_ACTION_SEARCH || actionId > EditorInfo.IME_ACTION_DONE) {
		} else if (event != null && event.getAction() != KeyEvent.ACTION_UP) {
		} else {
			String text = v.getText().toString();
			fragment.startQuery(text);
		}
		return false;
	}
}
