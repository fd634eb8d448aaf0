package me.garsavio.Common.Activities.AskDoctor;

import android.view.View;

import me.garsavio.Common.model.DiseaseDetail;
import me.garsavio.G7Annotation.router.Router;

/**
 * Opens disease detail; "disease" uses the disease39 route, anything else the local route.
 */
final class DiseaseClickListener implements View.OnClickListener {

    final ProblemDetailActivity361 activity;
    final DiseaseDetail disease;
    final String type;

    DiseaseClickListener(ProblemDetailActivity361 problemDetailActivity361, String type,
            DiseaseDetail diseaseDetail) {
        this.activity = problemDetailActivity361;
        this.type = type;
        this.disease = diseaseDetail;
    }

    @Override
    public final void onClick(View view) {
        // type must not be null, or equals throws.
        if (type.equals("disease")) {
            Router.open(activity, "garsavio://knowledge/disease39/detail/", "z0",
                    disease.getDiseaseId(), "z1", disease.getName());
        } else {
            Router.open(activity, "garsavio://knowledge/disease/local/detail/", "z0",
                    disease.getDiseaseId(), "z1", disease.getName());
        }
    }
}
