package me.garsavio.Common.Fragment.DiseaseDetail;

import android.view.View;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.AppResources.DrawableRes;
import me.garsavio.GarsavioDoctor.AppResources.IdRes;

/**
 * Expands or collapses the value row next to a tapped key and swaps the arrow icon.
 */
final class ExpandToggleListener implements View.OnClickListener {
    final DiseaseDetailFragment fragment;

    ExpandToggleListener(DiseaseDetailFragment diseaseDetailFragment) {
        this.fragment = diseaseDetailFragment;
    }

    @Override
    public final void onClick(View view) {
        // The value row is found through the key's parent, so each key only toggles its own
        // section.
        View findViewById = ((View) view.getParent()).findViewById(IdRes.disease_detail_textview_value);
        int downArrow;
        if (findViewById.getVisibility() == 8) {
            findViewById.setVisibility(0);
            // Up arrow while expanded, down arrow while collapsed.
            downArrow = DrawableRes.icon_arrow_up;
        } else {
            findViewById.setVisibility(8);
            downArrow = DrawableRes.icon_arrow_down;
        }
        ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(0, 0, downArrow, 0);
    }
}
