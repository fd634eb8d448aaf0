/*
 * Handles clicks on the history list's footer. It asks for confirmation in a cancellable dialog
 * and passes the clicked footer view along, so the dialog listener can remove it once the history
 * is cleared.
 */
package me.garsavio.Common.Activities.Search;

import android.view.View;

import me.garsavio.GarsavioDoctor.R;
import me.garsavio.Common.Dialog.AlertDialogFragment;

final class ClearHistoryClickListener implements View.OnClickListener {
	ClearHistoryClickListener(SearchHistoryActivity activity) {
		this.mActivity = activity;
	}

	final SearchHistoryActivity mActivity;

	@Override
	public final void onClick(View view) {
		AlertDialogFragment dialog = new AlertDialogFragment().setTitle(this.mActivity.getString(R.string.search_history_confirm_clear)).setButtons(this.mActivity.getString(R.string.ok), this.mActivity.getString(R.string.cancel));
		dialog.setCanCancel(true);
		dialog.setOnButtonClickListener(new ClearHistoryDialogListener(this, view));
		this.mActivity.showDialog(dialog, "");
	}
}
