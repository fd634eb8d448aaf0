/*
 * Click handler that forwards any tap to HomePageActivity.gotoAskProblem, whichever view was
 * tapped.
 */
package me.garsavio.Common.Activities;

import android.view.View;

final class AskProblemClickListener implements View.OnClickListener {

    final HomePageActivity activity;

    AskProblemClickListener(HomePageActivity defaultPage) {
        this.activity = defaultPage;
    }

    @Override
    public final void onClick(View v) {
        this.activity.gotoAskProblem();
    }

}
