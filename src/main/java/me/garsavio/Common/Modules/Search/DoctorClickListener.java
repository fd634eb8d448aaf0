/*
 * Click handler for a doctor portrait in a related-problem row. It opens the doctor page through
 * the router for the doctor of the item captured at bind time.
 */
package me.garsavio.Common.Modules.Search;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import me.garsavio.Common.medical.search.SearchProblemItem;
import me.garsavio.G7Annotation.router.Router;

final class DoctorClickListener implements View.OnClickListener {
    final RelatedProblemHolder holder;
    final SearchProblemItem item;
    final Context context;

    DoctorClickListener(RelatedProblemHolder ref, SearchProblemItem problem, Context ctx) {
        super();
        this.holder = ref;
        this.item = problem;
        this.context = ctx;
    }

    @Override
    public final void onClick(View view) {
        // Nothing happens when the doctor id is null or empty, so a portrait without a doctor id
        // does not respond to clicks.
        if (!TextUtils.isEmpty(item.getDoctor().getDoctorId())) {
            Router.open(this.context, "garsavio://clinic/doctor/",
                    "", item.getDoctor().getDoctorId(), "", item.getDoctor().getDoctorName());
        }
    }
}
