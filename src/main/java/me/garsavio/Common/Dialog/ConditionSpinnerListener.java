/*
 * Keeps a SelfCheckConditionDialog's age in step with a spinner: each selection is marked in the
 * gallery adapter and stored in the dialog's mAge.
 */
package me.garsavio.Common.Dialog;

import android.view.View;
import android.widget.AdapterView;

final class ConditionSpinnerListener implements AdapterView.OnItemSelectedListener {
    ConditionSpinnerListener(SelfCheckConditionDialog selfCheckConditionDialog, SelfCheckConditionDialog.AgeGalleryAdapter adapter) {
        this.dialog = selfCheckConditionDialog;
        this.listener = adapter;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        this.listener.setSelectedPosition(position);
        // The age is one less than the position, so position 0 gives -1 and position 5 gives 4.
        this.dialog.mAge = position-1;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }

    final SelfCheckConditionDialog dialog;
    final SelfCheckConditionDialog.AgeGalleryAdapter listener;
}
