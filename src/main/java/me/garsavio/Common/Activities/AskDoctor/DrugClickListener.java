/*
 * Opens the drug detail screen through the router when a drug view is tapped, passing the drug id
 * as z0 and the drug's Chinese name as z1.
 */
package me.garsavio.Common.Activities.AskDoctor;

import android.view.View;

import me.garsavio.Common.model.Drug;
import me.garsavio.G7Annotation.router.Router;

final class DrugClickListener implements View.OnClickListener {

    final ProblemDetailActivity361 activity;
    final Drug drug;

    DrugClickListener(ProblemDetailActivity361 problemDetailActivity361, Drug drug) {
        this.activity = problemDetailActivity361;
        this.drug = drug;
    }

    @Override
    public final void onClick(View view) {
        Router.open(activity, "garsavio://knowledge/drug/detail_40/", "z0",
                drug.getDrugId(), "z1", drug.getChineseName());
    }
}
