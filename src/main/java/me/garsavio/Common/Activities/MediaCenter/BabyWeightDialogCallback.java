/*
 * Number-picker dialog whose OK button reports the picked value to the baby-weight activity.
 */
package me.garsavio.Common.Activities.MediaCenter;

import android.content.Context;

import me.garsavio.Common.Dialog.NumberPickerDialog;

final class BabyWeightDialogCallback extends NumberPickerDialog {

    final HealthProgramBabyWeightActivity activity;

    BabyWeightDialogCallback(HealthProgramBabyWeightActivity activity, Context context, String first, String second, String third) {
        super(context, first, second, third);
        this.activity = activity;
    }

    @Override
    public final void onOk(String value) {
        // The base onOk runs first, then the same value string goes to onWeightChoosed, the method
        // the tag-based click listeners also call.
        super.onOk(value);
        this.activity.onWeightChoosed(value);
    }
}
