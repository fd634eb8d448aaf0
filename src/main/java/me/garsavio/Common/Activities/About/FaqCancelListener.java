/*
 * Cancel handler for the FAQ loading dialog that closes dialog 1 and then leaves the FAQ screen.
 */
package me.garsavio.Common.Activities.About;

import android.content.DialogInterface;

final class FaqCancelListener implements DialogInterface.OnCancelListener {
    final FAQActivity activity;

    FaqCancelListener(FAQActivity fAQActivity) {
        this.activity = fAQActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialog){
        // dismissDialog throws IllegalArgumentException when dialog 1 was never shown, so the
        // error is ignored and finish still runs.
        try {
            this.activity.dismissDialog(1);
        } catch (IllegalArgumentException e) {
        }
        this.activity.finish();
    }

}
