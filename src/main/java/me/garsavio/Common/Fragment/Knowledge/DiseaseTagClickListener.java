/*
 * Logs a disease-prediction click and then opens the level-2 search results. It passes the
 * fragment's current search key plus the id, type and name of the clicked DiseaseTag.
 */
package me.garsavio.Common.Fragment.Knowledge;

import android.view.View;

import me.garsavio.Common.Activities.Knowledge.Level2SearchResultActivity;
import me.garsavio.Common.medical.search.DiseaseTag;
import me.garsavio.G7Annotation.router.ActivityNavigator;

final class DiseaseTagClickListener implements View.OnClickListener {

	final SearchResultFragment fragment;

	DiseaseTagClickListener(SearchResultFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(View v) {
		fragment.logClick("DISEASE_PREDICT");
		// The clicked view's tag must be a DiseaseTag, or this cast throws.
		DiseaseTag diseaseTag = (DiseaseTag) v.getTag();
		ActivityNavigator.open(fragment, Level2SearchResultActivity.class, "z7", fragment.mSearchKey, "z0", diseaseTag.getDiseaseId(), "z4", diseaseTag.getDiseaseType(), "z1", diseaseTag.getDiseaseName());
	}
}
