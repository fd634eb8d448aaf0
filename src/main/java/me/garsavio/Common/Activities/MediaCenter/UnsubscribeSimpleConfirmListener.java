/*
 * Confirms unsubscribing from the two-item menu: button 0, OK, calls unsubscribe on the tip
 * activity through both parents, and other buttons do nothing.
 */
package me.garsavio.Common.Activities.MediaCenter;

import android.content.DialogInterface;

final class UnsubscribeSimpleConfirmListener implements DialogInterface.OnClickListener {

    final TipMoreSimpleChoiceListener parent;

    UnsubscribeSimpleConfirmListener(TipMoreSimpleChoiceListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if(which == 0) {
            this.parent.parent.activity.unsubscribe();
        }

    }
}
