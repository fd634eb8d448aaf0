/*
 * Opens the search results for a tapped history entry. It reads the keyword from the list at that
 * position and passes it under "z7" with "z9" set true, as a typed search does, without changing
 * the history.
 */
package me.garsavio.Common.Activities.Search;

import android.view.View;
import android.widget.AdapterView;

import me.garsavio.Common.Activities.Knowledge.SearchResultActivity40;
import me.garsavio.G7Annotation.router.ActivityNavigator;

final class HistoryItemClickListener implements AdapterView.OnItemClickListener {
	HistoryItemClickListener(SearchHistoryActivity activity) {
		this.mActivity = activity;
	}

	final SearchHistoryActivity mActivity;

	@Override
	public final void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		String keyword = (String) parent.getItemAtPosition(position);
		ActivityNavigator.open(mActivity, SearchResultActivity40.class, "z7", keyword, "z9", true);
	}
}
