/*
 * Number picker used on the record screen from Honeycomb on. On confirm it runs the parent's
 * handling first, then passes the chosen value to onWeightChoosed, which records it.
 */
package me.garsavio.Common.Activities.MediaCenter.LoseWeight;

import android.content.Context;

import me.garsavio.Common.Dialog.NumberPickerDialog;

final class WeightPickerDialog extends NumberPickerDialog {
    final LoseWeightRecordActivity activity;

    WeightPickerDialog(LoseWeightRecordActivity activity, Context context, String maxvalue, String minvalue, String value) {
        super(context, maxvalue, minvalue, value);
        this.activity = activity;
    }

    @Override
    public final void onOk(String choosenValue) {
        super.onOk(choosenValue);
        this.activity.onWeightChoosed(choosenValue);
    }
}
