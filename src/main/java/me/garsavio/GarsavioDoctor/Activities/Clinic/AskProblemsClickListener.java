/*
 * A click listener that calls gotoAskProblems(null) on the activity it holds.
 * ClinicProblemsActivity attaches it to the menu button it builds when MeizuHelper.hasSmartBar()
 * is true.
 */
package me.garsavio.GarsavioDoctor.Activities.Clinic;

import android.view.View;

final class AskProblemsClickListener implements View.OnClickListener {
    final ClinicProblemsActivity activity;

    AskProblemsClickListener(ClinicProblemsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.gotoAskProblems(null);
    }
}
