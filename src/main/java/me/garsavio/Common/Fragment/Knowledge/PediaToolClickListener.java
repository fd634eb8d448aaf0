/*
 * Opens a tool's web page in the shared web-view screen, using the URL and title from the item on
 * the tapped view's tag.
 */
package me.garsavio.Common.Fragment.Knowledge;

import android.view.View;

import me.garsavio.Common.Activities.Base.CommonWebViewActivity40;
import me.garsavio.Common.medical.search.PediaToolItem;
import me.garsavio.G7Annotation.router.ActivityNavigator;

final class PediaToolClickListener implements View.OnClickListener {
    final SearchResultFragment fragment;

    PediaToolClickListener(SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.logClick("PEDIA_TOOL");
        // There is no type check, so the tag must be a PediaToolItem. Any other tag fails here,
        // after the click has already been logged.
        PediaToolItem item = (PediaToolItem) v.getTag();
        ActivityNavigator.open(this.fragment, CommonWebViewActivity40.class, "z5", item.getUrl(), "z6", item.getTitle());
    }
}
