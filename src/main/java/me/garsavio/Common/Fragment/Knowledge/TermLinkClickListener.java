/*
 * Opens the drug or disease detail page for a linked term in the search results, chosen by the
 * term type on the tapped view's tag. Both pages receive the same id and name extras.
 */
package me.garsavio.Common.Fragment.Knowledge;

import android.view.View;

import me.garsavio.Common.Activities.Knowledge.DiseaseDetailActivity40;
import me.garsavio.Common.Activities.Knowledge.DrugDetailActivity40;
import me.garsavio.Common.medical.search.TermLinkItem;
import me.garsavio.G7Annotation.router.ActivityNavigator;

final class TermLinkClickListener implements View.OnClickListener {
    final SearchResultFragment fragment;

    TermLinkClickListener(SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (v.getTag() != null && (v.getTag() instanceof TermLinkItem)) {
            this.fragment.logClick("TERM_LINK");
            TermLinkItem linkItem = (TermLinkItem) v.getTag();
            // Matching is exact and case-sensitive, so a type such as "Drug" or "symptom" is
            // logged as a click but opens nothing. The term type must not be null, since equals is
            // called on it.
            if (linkItem.getTermType().equals("drug")) {
                ActivityNavigator.open(this.fragment, DrugDetailActivity40.class, "z0", linkItem.getTermId(), "z1", linkItem.getTermName());
            } else if (linkItem.getTermType().equals("disease")) {
                ActivityNavigator.open(this.fragment, DiseaseDetailActivity40.class, "z0", linkItem.getTermId(), "z1", linkItem.getTermName());
            }
        }
    }
}
