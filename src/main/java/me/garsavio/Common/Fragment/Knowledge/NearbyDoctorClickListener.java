/*
 * Opens the nearby-doctors screen for one search keyword. Unlike the row listeners, the item is
 * fixed when the listener is built, so the tapped view's tag is never read.
 */
package me.garsavio.Common.Fragment.Knowledge;

import android.view.View;

import me.garsavio.Common.Activities.Nearby.NearbyDoctorsActivity;
import me.garsavio.Common.medical.search.SearchKeywordItem;
import me.garsavio.G7Annotation.router.ActivityNavigator;

final class NearbyDoctorClickListener implements View.OnClickListener {
    final SearchResultFragment fragment;
    /**
     * Captured once, so every click on this listener opens the same keyword.
     */
    final SearchKeywordItem item;

    NearbyDoctorClickListener(SearchResultFragment fragment, SearchKeywordItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.logClick("NEARBY_DOC");
        ActivityNavigator.open(this.fragment, NearbyDoctorsActivity.class, "z7", this.item.getKeyword());
    }
}
