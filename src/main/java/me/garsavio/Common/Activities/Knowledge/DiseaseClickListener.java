/*
 * Turns a tap on a disease row into a move to Level2SearchResultActivity, using the Disease that
 * the row carries as its view tag.
 */
package me.garsavio.Common.Activities.Knowledge;

import android.view.View;

import me.garsavio.G7Annotation.router.ActivityNavigator;
import me.garsavio.Common.diagnosis.Disease;

final class DiseaseClickListener implements View.OnClickListener {
    final SelfCheckResultActivity activity;

    DiseaseClickListener(SelfCheckResultActivity selfCheckResultActivity) {
        this.activity = selfCheckResultActivity;
    }

    @Override
    public final void onClick(View view) {
        Disease disease = (Disease) view.getTag();
        // The disease name is passed twice, under "z7" and "z1", and "z4" is always given
        // "disease".
        ActivityNavigator.open(this.activity, Level2SearchResultActivity.class, "z7", disease.getDiseaseName(), "z0", disease.getDiseaseId(), "z1", disease.getDiseaseName(), "z4", "disease");
    }
}
