package me.garsavio.Common.Activities.AskDoctor;

import android.view.View;

/**
 * Forwards the action bar's submit button to StartAskActivity.onSubmit.
 */
final class SubmitClickListener implements View.OnClickListener {
    final StartAskActivity activity;

    SubmitClickListener(StartAskActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Holds no state; every tap goes straight to the activity.
        this.activity.onSubmit();
    }
}
