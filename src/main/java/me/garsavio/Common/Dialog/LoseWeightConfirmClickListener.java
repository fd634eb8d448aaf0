/*
 * Reads four picker digits from a LoseWeightRecordDialogFragment, puts the resulting weight string
 * in the clicked view's tag and passes the view on to the fragment's confirm listener.
 */
package me.garsavio.Common.Dialog;

import android.view.View;

import java.util.Locale;

final class LoseWeightConfirmClickListener implements View.OnClickListener {
    LoseWeightConfirmClickListener(LoseWeightRecordDialogFragment lossWeightDialog) {
        this.lossWeightDialog = lossWeightDialog;
    }

    @Override
    public final void onClick(View view) {
        String weight = String.format(Locale.US, "%d%d%d.%d", lossWeightDialog.mNumPicker1.getCurrent(), lossWeightDialog.mNumPicker2.getCurrent(), lossWeightDialog.mNumPicker3.getCurrent(), lossWeightDialog.mNumPicker4.getCurrent());
        try {
            // Parsing normalizes the text, so "065.5" becomes "65.5". If parsing fails, the
            // unparsed string is kept.
            weight = String.valueOf(Float.parseFloat(weight));
        }
        catch (Exception e) {
        }
        view.setTag(weight);
        lossWeightDialog.mConfirmClick.onClick(view);
    }

    final LoseWeightRecordDialogFragment lossWeightDialog;
}
