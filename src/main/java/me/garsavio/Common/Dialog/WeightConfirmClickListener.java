/*
 * Joins three picker digits from WeightPickerDialogFragment into a weight string, so 6, 5 and 5
 * give "65.5". The string is stored as the clicked view's tag, and the view is forwarded to the
 * fragment's confirm listener.
 */
package me.garsavio.Common.Dialog;

import android.view.View;

final class WeightConfirmClickListener implements View.OnClickListener {
    WeightConfirmClickListener(WeightPickerDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        view.setTag(String.format("%d%d.%d", fragment.mNumPicker1.getCurrent(), fragment.mNumPicker2.getCurrent(), fragment.mNumPicker3.getCurrent()));
        fragment.mConfirmClick.onClick(view);
    }

    final WeightPickerDialogFragment fragment;
}
