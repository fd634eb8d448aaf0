/*
 * Opens the checkup detail screen through the router when a checkup view is tapped, passing the
 * checkup id as parameter z0 and its name as z1.
 */
package me.garsavio.Common.Activities.AskDoctor;

import android.view.View;

import me.garsavio.Common.Utility.CheckupItem;
import me.garsavio.G7Annotation.router.Router;

final class CheckupClickListener implements View.OnClickListener {

    final ProblemDetailActivity361 activity;
    final CheckupItem checkup;

    CheckupClickListener(ProblemDetailActivity361 problemDetailActivity361,
            CheckupItem checkupItem) {
        this.activity = problemDetailActivity361;
        this.checkup = checkupItem;
    }

    @Override
    public final void onClick(View view) {
        // The route and the z0/z1 keys must match what the detail screen reads; the id and name
        // come from the CheckupItem given at construction.
        Router.open(activity, "garsavio://knowledge/checkup/detail_40/", "z0",
                checkup.getCheckupId(), "z1", checkup.getName());
    }
}
