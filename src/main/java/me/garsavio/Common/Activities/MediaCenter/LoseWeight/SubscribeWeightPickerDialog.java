package me.garsavio.Common.Activities.MediaCenter.LoseWeight;

import android.content.Context;

import me.garsavio.Common.Dialog.NumberPickerDialog;

/**
 * Weight picker whose bounds and start value are passed as strings.
 */
final class SubscribeWeightPickerDialog extends NumberPickerDialog {
    final LoseWeightSubscribeActivity activity;

    SubscribeWeightPickerDialog(LoseWeightSubscribeActivity activity, Context context, String maxvalue, String minvalue, String value) {
        super(context, maxvalue, minvalue, value);
        this.activity = activity;
    }

    @Override
    public final void onOk(String choosenValue) {
        // The base handling runs before the activity hears the value.
        super.onOk(choosenValue);
        // Shows the chosen starting weight; it is sent only when the form is saved.
        this.activity.onWeightChoosed(choosenValue);
    }
}
