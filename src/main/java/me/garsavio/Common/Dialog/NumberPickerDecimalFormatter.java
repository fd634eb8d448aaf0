/*
 * Labels a NumberPicker value as the digit after a decimal point, so 3 is shown as ".3".
 * NumberPickerDialog uses it for that digit's picker.
 */
package me.garsavio.Common.Dialog;

import me.garsavio.Common.Widget.NumberPicker;

final class NumberPickerDecimalFormatter implements NumberPicker.Formatter {
    NumberPickerDecimalFormatter(NumberPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final String toString(int value) {
        return "." + value;
    }

    final NumberPickerDialog dialog;
}
