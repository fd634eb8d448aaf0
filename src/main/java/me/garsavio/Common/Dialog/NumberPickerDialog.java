/*
 * Shows a dialog where a number is entered digit by digit, with one picker per character of the
 * maxNum string. Each position is bounded by the matching characters of minNum and maxNum and
 * starts from initNum. The constructor checks the bounds, pads initNum and builds the views
 * through initView, which uses the bundled widget picker before Honeycomb and the platform
 * NumberPicker from Honeycomb on. On the positive button, getNumber joins the digits into a
 * decimal string and passes it to onOk, which subclasses override to receive the value.
 */
package me.garsavio.Common.Dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.R;
import me.garsavio.Common.Widget.NumberPicker;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.Utils.ViewBinder;

public class NumberPickerDialog extends AlertDialog implements DialogInterface.OnClickListener {
    @ViewBinding(idStr = "container")
    private LinearLayout mPickerContainerLayout;
    private String mInitNum;
    private String mMaxNum;
    private String mMinNum;

    public NumberPickerDialog(Context context, String maxNum, String minNum, String initNum) {
        super(context);
        // Fails early when the bounds are not numbers
        Float.valueOf(maxNum);
        Float.valueOf(minNum);
        this.mMaxNum = maxNum;
        this.mMinNum = minNum;
        this.mInitNum = initNum;
        // An empty initNum falls back to "50.0", which is then padded like any other value.
        if (TextUtils.isEmpty(this.mInitNum)) {
            this.mInitNum = "50.0";
        }
        // Left-pads with zeros to maxNum's length so the digits line up by position. For example,
        // maxNum "150.0" and initNum "50.0" give "050.0".
        while ((!TextUtils.isEmpty(this.mInitNum)) && (this.mInitNum.length() < this.mMaxNum.length())) {
            this.mInitNum = ("0" + this.mInitNum);
        }
        initView(context);
    }

    /**
     * Walks the container's children in order: each "." TextView adds a point and each picker adds
     * its current digit. Double parsing then normalizes the result, so children 0, 6, 5, ".", 5
     * give "065.5" and then "65.5".
     */
    private String getNumber() {
        String result = "";
        for (int i = 0; i < this.mPickerContainerLayout.getChildCount(); i++) {
            if (this.mMaxNum.charAt(0) != '.') {
                if ((this.mPickerContainerLayout.getChildAt(i) instanceof TextView)) {
                    result = result + ".";
                } else {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                        result = result + ((NumberPicker) this.mPickerContainerLayout.getChildAt(i)).getCurrent();
                    } else {
                        result = result + ((android.widget.NumberPicker) this.mPickerContainerLayout.getChildAt(i)).getValue();
                    }
                }
            }
        }
        // The bundled pickers have no "." view, so the point goes back at its place in maxNum.
        int point = this.mMaxNum.indexOf('.');
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB && point >= 0) {
            result = result.substring(0, point) + "." + result.substring(point);
        }
        return String.valueOf(Double.parseDouble(result));
    }

    private void init3PartPickers() {
        for (int i = 0; i < this.mMaxNum.length(); i++) {
            NumberPicker picker = new NumberPicker(getContext());
            // A "." in maxNum gets no picker of its own: the index steps past it, and the
            // following digit's picker gets the ".N" formatter instead.
            if (this.mMaxNum.charAt(i) == '.') {
                i++;
                picker.setFormatter(new NumberPickerDecimalFormatter(this));
            }
            picker.setFocusable(false);
            picker.setFocusableInTouchMode(false);
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // Subtracting 48, the code of '0', turns a digit character into its value, so min '0'
            // and max '9' give the range 0 to 9.
            picker.setRange(this.mMinNum.charAt(i) - 48, this.mMaxNum.charAt(i) - 48);
            if (!TextUtils.isEmpty(this.mInitNum)) {
                picker.setCurrent(this.mInitNum.charAt(i) - 48);
            } else {
                picker.setCurrent(0);
            }
            this.mPickerContainerLayout.addView(picker);
        }
    }

    private void initButtons() {
        setTitle(R.string.loseweight_record_dialog_title);
        // Both buttons route to this dialog's onClick.
        setButton(DialogInterface.BUTTON_POSITIVE, getContext().getString(R.string.ok), this);
        setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(R.string.cancel), this);
    }

    private void initSysPickers() {
        for (int i = 0; i < this.mMaxNum.length(); i++) {
            View child;
            if (this.mMaxNum.charAt(i) == '.') {
                TextView textView = new TextView(getContext());
                child = textView;
                textView.setText(".");
                textView.setTextColor(Color.WHITE);
            } else {
                android.widget.NumberPicker picker = new android.widget.NumberPicker(getContext());
                child = picker;
                picker.setFocusable(false);
                picker.setFocusableInTouchMode(false);
                // Keeps the keyboard from opening on the pickers' text fields.
                picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                // Bounds come from the characters at the same index, so minNum "000.0" and maxNum
                // "150.0" give position 0 the range 0 to 1.
                picker.setMinValue(this.mMinNum.charAt(i) - 48);
                picker.setMaxValue(this.mMaxNum.charAt(i) - 48);
                if (!TextUtils.isEmpty(this.mInitNum)) {
                    picker.setValue(this.mInitNum.charAt(i) - 48);
                } else {
                    picker.setValue(0);
                }
            }
            this.mPickerContainerLayout.addView(child);
        }
    }

    public void initView(Context context) {
        this.mPickerContainerLayout = new LinearLayout(context);
        // The digits sit side by side.
        this.mPickerContainerLayout.setOrientation(LinearLayout.HORIZONTAL);
        ViewBinder.bindView(this.mPickerContainerLayout, this);
        // This version check must match the one in getNumber, which casts the children by the same
        // test.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            init3PartPickers();
        } else {
            initSysPickers();
        }
        initButtons();
        this.mPickerContainerLayout.setGravity(Gravity.CENTER);
        setView(this.mPickerContainerLayout);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Only the positive button reports a value. The negative button has no case here, and the
        // dialog just closes.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE: {
                onOk(getNumber());
                break;
            }
        }
    }

    /**
     * Empty hook that receives getNumber's normalized string; subclasses override it to use the
     * value.
     */
    public void onOk(String weight) {
    }
}
