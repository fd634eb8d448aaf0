/*
 * Opens the drug detail screen for one search result item, passing its id under z0 and its title
 * under z1. The click is first logged under the item's own result type.
 */
package me.garsavio.Common.Fragment.Knowledge;

import android.view.View;

import me.garsavio.Common.Activities.Knowledge.DrugDetailActivity40;
import me.garsavio.Common.medical.search.SearchResultItem;
import me.garsavio.G7Annotation.router.ActivityNavigator;

final class SearchResultDrugClickListener implements View.OnClickListener {

	final SearchResultFragment fragment;
	final SearchResultItem item;

	SearchResultDrugClickListener(SearchResultFragment fragment, SearchResultItem item) {
		this.fragment = fragment;
		this.item = item;
	}

	public final void onClick(View v) {
		fragment.logClick(item.getResultType());
		ActivityNavigator.open(fragment, DrugDetailActivity40.class, "z0", item.getItemId(), "z1", item.getTitle());
	}
}
