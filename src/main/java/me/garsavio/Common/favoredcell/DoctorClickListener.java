/*
 * Opens the doctor page for a favored answer when its portrait is tapped. The route is built from
 * the answer's doctor id and doctor name, and nothing happens when the id is null or empty.
 */
package me.garsavio.Common.favoredcell;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import me.garsavio.Common.model.DoctorAnswer;
import me.garsavio.G7Annotation.router.Router;

/**
 * Each instance is tied to one answer and context when created in FavoredProblemCell.setData.
 */
final class DoctorClickListener implements View.OnClickListener {
    final Context context;

    final DoctorAnswer problem;

    final FavoredProblemCell owner;

    DoctorClickListener(FavoredProblemCell owner, DoctorAnswer problem, Context context) {
        super();
        this.owner = owner;
        this.problem = problem;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        if (!TextUtils.isEmpty(this.problem.getDoctorId())) {
            // Passes the id under key "f4" and the name under key "f5" to the doctor route.
            Router.open(this.context, "garsavio://clinic/doctor/", "f4", this.problem.getDoctorId(), "f5", this.problem.getDoctorName());
        }
    }
}
