/*
 * Logs a nearby-drug-store click on the search result fragment and then opens the nearby pharmacy
 * screen with no extras.
 */
package me.garsavio.Common.Fragment.Knowledge;

import android.view.View;

import me.garsavio.Common.Activities.Nearby.NearbyPharmacyActivity;
import me.garsavio.G7Annotation.router.ActivityNavigator;

final class NearbyPharmacyClickListener implements View.OnClickListener {

	final SearchResultFragment fragment;

	NearbyPharmacyClickListener(SearchResultFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(View v) {
		fragment.logClick("NEARBY_DRUG_STORE");
		ActivityNavigator.open(fragment, NearbyPharmacyActivity.class);
	}
}
