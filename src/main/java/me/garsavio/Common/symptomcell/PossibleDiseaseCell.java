/*
 * Shows one candidate disease with its name, its possibility as a percentage, and a bar whose
 * layout weight is derived from that possibility. The holder is created empty, its fields are
 * bound from the annotated ids, and setView is called per item.
 */
package me.garsavio.Common.symptomcell;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import me.garsavio.GarsavioDoctor.R;
import me.garsavio.Common.diagnosis.Disease;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.adapter.ViewSetter;

public final class PossibleDiseaseCell extends ViewSetter<Disease> {

    public static final class PossibleDiseaseHolder {

        @ViewBinding(idStr = "cell_searchresult_possible_disease_textview_name")
        public TextView mDiseaseNameView;

        @ViewBinding(idStr = "cell_searchresult_possible_disease_textview_message")
        public TextView mDiseaseMsgView;

        @ViewBinding(idStr = "cell_searchresult_possible_disease_view_possibility")
        public View mPossibilityView;

    }

    @Override
    public final int getLayoutResId() {
        return R.layout.cell_searchresult_possible_disease;
    }

    @Override
    public final Object getViewHolder() {
        return new PossibleDiseaseHolder();
    }

    @Override
    public final void setView(Context context, Object holder, Disease data) {
        PossibleDiseaseHolder pdh = (PossibleDiseaseHolder) holder;

        pdh.mDiseaseNameView.setText(data.getDiseaseName());

        // The possibility is a fraction, as the percentage and weight steps below both read it.
        double possibility = data.getPossibility();
        // Formatted with one decimal in the default locale, so 0.25 shows as "25.0%".
        pdh.mDiseaseMsgView.setText(String.format(Locale.getDefault(), "%.1f%%", 100.0 * possibility));

        // The bar's parent must be a LinearLayout, since its layout params are cast to that type.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) pdh.mPossibilityView
                .getLayoutParams();
        // The weight is the ratio of remaining to possible: 0.25 gives 0.75 / 0.25 = 3.0, and 0.5
        // gives 1.0, so the weight falls as possibility rises.
        lp.weight = ((float) ((1.0 - possibility) / possibility));
        // The params are set back so the view re-lays out with the new weight.
        pdh.mPossibilityView.setLayoutParams(lp);
    }
}
