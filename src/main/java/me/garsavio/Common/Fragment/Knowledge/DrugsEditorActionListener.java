package me.garsavio.Common.Fragment.Knowledge;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Starts a query when the editor action id is between 3 and 6, as long as there is no key event or
 * it is a key-up.
 */
final class DrugsEditorActionListener implements TextView.OnEditorActionListener {

	final DrugsListFragment fragment;

	DrugsEditorActionListener(DrugsListFragment fragment) {
		this.fragment = fragment;
	}

	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId < 3 || actionId > 6) {
		} else if (event != null && event.getAction() != 1) {
		} else {
			String text = v.getText().toString();
			fragment.startQuery(text);
		}
		return false;
	}
}
