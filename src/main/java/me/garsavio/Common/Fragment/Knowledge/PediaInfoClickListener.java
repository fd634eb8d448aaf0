/*
 * Opens a knowledge article page for a tapped article row. It passes the article's id, title, URL,
 * favourite flag and message, all taken from the item on the view's tag.
 */
package me.garsavio.Common.Fragment.Knowledge;

import android.view.View;

import me.garsavio.Common.Activities.Knowledge.KnowledgePediaWapActivity;
import me.garsavio.Common.medical.search.PediaInfoItem;
import me.garsavio.G7Annotation.router.ActivityNavigator;

final class PediaInfoClickListener implements View.OnClickListener {
    final SearchResultFragment fragment;

    PediaInfoClickListener(SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Taps on views without a PediaInfoItem tag are ignored, and no click is logged for them.
        if (v.getTag() != null && (v.getTag() instanceof PediaInfoItem)) {
            this.fragment.logClick("PEDIA_INFO");
            PediaInfoItem item = (PediaInfoItem) v.getTag();
            ActivityNavigator.open(this.fragment, KnowledgePediaWapActivity.class, "z0", item.getPediaId(), "z6", item.getTitle(), "z5", item.getURL(), "d3", Boolean.valueOf(item.isIsFavored()), "n0", item.getMessage());
        }
    }
}
