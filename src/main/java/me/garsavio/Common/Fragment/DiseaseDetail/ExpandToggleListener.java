/*
 * Expands or collapses a disease section when its key label is tapped, and swaps the arrow icon to
 * match.
 */
package me.garsavio.Common.Fragment.DiseaseDetail;

import android.view.View;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.AppResources.DrawableRes;
import me.garsavio.GarsavioDoctor.AppResources.IdRes;

final class ExpandToggleListener implements View.OnClickListener {
    final DiseaseDetailFragment fragment;

    ExpandToggleListener(DiseaseDetailFragment diseaseDetailFragment) {
        this.fragment = diseaseDetailFragment;
    }

    @Override
    public final void onClick(View view) {
        // The value is found by id in the tapped key's parent, so the key and the value must share
        // a parent in the section layout.
        View valueView = ((View) view.getParent()).findViewById(IdRes.disease_detail_textview_value);
        int arrowIcon;
        // Only GONE counts as collapsed, so an INVISIBLE value is set to GONE on a tap; the arrow
        // is drawn at the label's right edge.
        if (valueView.getVisibility() == View.GONE) {
            valueView.setVisibility(View.VISIBLE);
            arrowIcon = DrawableRes.icon_arrow_up;
        } else {
            valueView.setVisibility(View.GONE);
            arrowIcon = DrawableRes.icon_arrow_down;
        }
        ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(0, 0, arrowIcon, 0);
    }
}
