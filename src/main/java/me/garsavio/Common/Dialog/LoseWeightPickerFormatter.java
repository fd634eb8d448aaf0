/*
 * Formats a NumberPicker value as a fractional digit with a leading point, so 5 is shown as ".5".
 */
package me.garsavio.Common.Dialog;

import me.garsavio.Common.Widget.NumberPicker;

final class LoseWeightPickerFormatter implements NumberPicker.Formatter {
    LoseWeightPickerFormatter(LoseWeightRecordDialogFragment lossWeightDialog) {
        this.lossWeightDialog = lossWeightDialog;
    }

    @Override
    public final String toString(int value) {
        return "." + value;
    }

    final LoseWeightRecordDialogFragment lossWeightDialog;
}
