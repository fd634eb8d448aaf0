/*
 * Opens the similar problems screen with the fragment's more-disease key under z7 and type under
 * z4. The disease name is added under z1 only when it is non-empty.
 */
package me.garsavio.Common.Fragment.Knowledge;

import android.text.TextUtils;
import android.view.View;

import me.garsavio.Common.Modules.Search.SimilarProblemsActivity;
import me.garsavio.G7Annotation.router.ActivityNavigator;

final class SimilarProblemsClickListener implements View.OnClickListener {

	final SearchResultFragment fragment;

	SimilarProblemsClickListener(SearchResultFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(View v) {
		// TextUtils.isEmpty is true for both null and an empty string, so either case leaves out
		// the name extra.
		if (TextUtils.isEmpty(fragment.mMoreDiseaseName)) {
			ActivityNavigator.open(fragment, SimilarProblemsActivity.class, "z7", fragment.getMoreDiseaseKey(), "z4", fragment.mMoreDiseaseType);
		} else {
			ActivityNavigator.open(fragment, SimilarProblemsActivity.class, "z7", fragment.getMoreDiseaseKey(), "z4", fragment.mMoreDiseaseType, "z1", fragment.mMoreDiseaseName);
		}
	}
}
