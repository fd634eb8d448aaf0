/*
 * Forwards a tap on the action bar search button to the activity, which then opens the search
 * dialog.
 */
package me.garsavio.Common.Modules.AskDoctor.Experts.ListPage;

import android.view.View;

final class SearchClickListener
implements View.OnClickListener {
    final ExpertsListActivity activity;

    SearchClickListener(ExpertsListActivity expertsListActivity) {
        this.activity = expertsListActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.showSearchDialog();
    }
}
