package me.garsavio.Common.Activities.AskDoctor;

import android.view.View;

import me.garsavio.Common.model.DiseaseDetail;
import me.garsavio.G7Annotation.router.Router;

/**
 * Opens disease detail; "disease" (once the disease39 route) and the local kind both open the
 * disease detail screen, the only one registered.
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
            Router.open(activity, "garsavio://knowledge/disease/detail/", "z0",
                    disease.getDiseaseId(), "z1", disease.getName());
        } else {
            Router.open(activity, "garsavio://knowledge/disease/detail/", "z0",
                    disease.getDiseaseId(), "z1", disease.getName());
        }
    }
}
