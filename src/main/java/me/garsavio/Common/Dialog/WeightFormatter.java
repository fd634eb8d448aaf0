/*
 * Shows a picker value as the digit after the decimal point, so 5 appears as ".5".
 */
package me.garsavio.Common.Dialog;

import me.garsavio.Common.Widget.NumberPicker;

final class WeightFormatter implements NumberPicker.Formatter {
    WeightFormatter(WeightPickerDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final String toString(int value) {
        return "." + value;
    }

    final WeightPickerDialogFragment fragment;
}
