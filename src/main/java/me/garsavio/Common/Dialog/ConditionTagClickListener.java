/*
 * Toggles the chosen state of the TermItem stored under R.id.tag_1 on a clicked view, and swaps
 * the view's background to green or gray to match.
 */
package me.garsavio.Common.Dialog;

import android.view.View;

import me.garsavio.GarsavioDoctor.R;
import me.garsavio.Common.database.MedicalEntities.TermItem;

final class ConditionTagClickListener implements View.OnClickListener {
    ConditionTagClickListener(SelfCheckConditionDialog selfCheckConditionDialog) {
        this.dialog = selfCheckConditionDialog;
    }

    @Override
    public final void onClick(View view) {
        // The view must carry a TermItem under this key, or the cast or the next line fails.
        TermItem tag = (TermItem) view.getTag(R.id.tag_1);
        tag.setChosen(!tag.isChosen());
        if (tag.isChosen()) {
            view.setBackgroundResource(R.drawable.button_bkg_green_40);
        } else {
            view.setBackgroundResource(R.drawable.button_bkg_gray_40);
        }
    }

    final SelfCheckConditionDialog dialog;
}
