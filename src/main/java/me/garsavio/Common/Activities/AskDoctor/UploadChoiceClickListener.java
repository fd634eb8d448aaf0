package me.garsavio.Common.Activities.AskDoctor;

import android.content.DialogInterface;

/**
 * Help dialog for questions that want a picture: button 0 submits as it is, button 1 opens the
 * photo picker.
 */
final class UploadChoiceClickListener implements DialogInterface.OnClickListener {
    final StartAskActivity activity;
    final String content;

    UploadChoiceClickListener(StartAskActivity activity, String content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any other button index does nothing.
        if (which == 0) {
            // A null picture URL creates the problem from the text alone.
            this.activity.createFreeProblem(null, this.content);
        } else if (which == 1) {
            // Only the picker opens here; the text is not handed on by this call.
            this.activity.onUploadImage(null);
        }
    }
}
