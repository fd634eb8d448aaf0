/*
 * Handles taps on treatment rows in the search results. A drug opens a second-level search that
 * carries the fragment's current search key, and a checkup opens its detail page directly.
 */
package me.garsavio.Common.Fragment.Knowledge;

import android.view.View;

import me.garsavio.Common.Activities.Knowledge.CheckupDetailActivity40;
import me.garsavio.Common.Activities.Knowledge.Level2SearchResultActivity;
import me.garsavio.Common.medical.search.TreatInfoItem;
import me.garsavio.G7Annotation.router.ActivityNavigator;

final class TreatInfoClickListener implements View.OnClickListener {
    final SearchResultFragment fragment;

    TreatInfoClickListener(SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (v.getTag() != null && (v.getTag() instanceof TreatInfoItem)) {
            this.fragment.logClick("TREAT_INFO");
            TreatInfoItem item = (TreatInfoItem) v.getTag();
            // The type is matched exactly. Other types are logged but open nothing, and a null
            // type throws here.
            if (item.getType().equals("drug")) {
                // The type itself is forwarded too. The search key is read from the fragment at
                // click time, not when the listener was made.
                ActivityNavigator.open(this.fragment, Level2SearchResultActivity.class, "z0", item.getTreatId(), "z7", this.fragment.mSearchKey, "z4", item.getType(), "z1", item.getTreatName());
            } else if (item.getType().equals("checkup")) {
                ActivityNavigator.open(this.fragment, CheckupDetailActivity40.class, "z0", item.getTreatId(), "z1", item.getTreatName());
            }
        }
    }
}
