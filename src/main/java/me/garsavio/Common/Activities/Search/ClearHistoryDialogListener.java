/*
 * Carries out the clear that was confirmed in the dialog. The stored search history is wiped
 * first, then the adapter is emptied and refreshed, the footer is removed and the empty text is
 * shown.
 */
package me.garsavio.Common.Activities.Search;

import android.content.DialogInterface;
import android.view.View;

import me.garsavio.Common.Utility.LogUtil;
import me.garsavio.Common.model.SearchHistoryManager;

final class ClearHistoryDialogListener implements DialogInterface.OnClickListener {
	ClearHistoryDialogListener(ClearHistoryClickListener listener, View view) {
		this.mClickListener = listener;
		this.mView = view;
	}

	final ClearHistoryClickListener mClickListener;
	final View mView;

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		// Only a which of 0 clears anything; every other button index leaves the history
		// unchanged.
		if (which == 0) {
			LogUtil.logFlurry("ClearSearchHistory");
			SearchHistoryManager.sharedInstance().clearSearchHistoryList();
			this.mClickListener.mActivity.mAdapter.clear();
			this.mClickListener.mActivity.mAdapter.notifyDataSetChanged();
			this.mClickListener.mActivity.mListView.removeFooterView(this.mView);
			this.mClickListener.mActivity.mEmptyView.setVisibility(View.VISIBLE);
		}
	}
}
