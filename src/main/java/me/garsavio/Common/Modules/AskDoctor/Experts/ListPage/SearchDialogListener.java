/*
 * Sends a submitted query to the experts search route under "hp12", together with the activity's
 * current consultation type under "z4" and clinic id under "f2".
 */
package me.garsavio.Common.Modules.AskDoctor.Experts.ListPage;

import me.garsavio.Common.Modules.AskDoctor.Experts.SearchPage.SearchDialogFragment;
import me.garsavio.G7Annotation.router.Router;

final class SearchDialogListener
implements SearchDialogFragment.SearchListener {
    final ExpertsListActivity activity;

    SearchDialogListener(ExpertsListActivity expertsListActivity) {
        this.activity = expertsListActivity;
    }

    @Override
    public final void startSearch(String query) {
        Router.open(this.activity, "garsavio://clinic/experts/search/", "hp12", query, "z4", this.activity.mConsultationType, "f2", this.activity.mClinicId);
    }
}
