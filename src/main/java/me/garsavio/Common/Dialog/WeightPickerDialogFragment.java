/*
 * Lets the user pick a weight in a dialog using three digit wheels, for tens, units and one
 * decimal place, starting from a weight string given to the constructor. The caller's cancel
 * listener is attached directly to the cancel button. Confirm goes through
 * WeightConfirmClickListener, which receives this fragment and its pickers. WeightFormatter
 * supplies the labels for the third wheel.
 */
package me.garsavio.Common.Dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import me.garsavio.GarsavioDoctor.AppResources.LayoutRes;
import me.garsavio.GarsavioDoctor.AppResources.StyleIds;
import me.garsavio.Common.Widget.NumberPicker;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.Utils.ViewBinder;

public class WeightPickerDialogFragment extends DialogFragment {

    @ViewBinding(idStr = "choose_weight_num_picker_1")
    NumberPicker mNumPicker1;
    @ViewBinding(idStr = "choose_weight_num_picker_2")
    NumberPicker mNumPicker2;
    @ViewBinding(idStr = "choose_weight_num_picker_3")
    NumberPicker mNumPicker3;

    @ViewBinding(idStr = "choose_weight_cancel")
    private Button mCancel;
    @ViewBinding(idStr = "choose_weight_confirm")
    private Button mConfirm;

    /**
     * Read as DD.D with the dot at index 2: the digits come from indices 0, 1 and 3. Example:
     * "65.5" starts the wheels at 6, 5 and 5.
     */
    private String mWeight;

    private View.OnClickListener mCancelClick;

    public WeightPickerDialogFragment() {
        super();
    }

    View.OnClickListener mConfirmClick;

    public WeightPickerDialogFragment(String weight, View.OnClickListener confirm, View.OnClickListener cancel) {
        super();
        this.mConfirmClick = confirm;
        this.mCancelClick = cancel;
        this.mWeight = weight;
    }

    /**
     * 初始化具体控件
     */
    private void initViews() {
        // The first digit ranges from 0 to 9, so the largest weight possible is 99.9.
        mNumPicker1.setRange(0, 9);
        mNumPicker2.setRange(0, 9);
        mNumPicker3.setRange(0, 9);
        mNumPicker3.setFormatter(new WeightFormatter(this));
        // Subtracting '0' turns a digit character into its numeric value; for example, '6' becomes
        // 6.
        mNumPicker1.setCurrent(mWeight.charAt(0) - '0');
        mNumPicker2.setCurrent(mWeight.charAt(1) - '0');
        mNumPicker3.setCurrent(mWeight.charAt(3) - '0');
        mCancel.setOnClickListener(mCancelClick);
        mConfirm.setOnClickListener(new WeightConfirmClickListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, StyleIds.cyDialogTheme);
        setCancelable(true); // 外部允许取消
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutRes.dialog_choose_weight_2, container);
        ViewBinder.bindView(v, this);
        // initViews needs the pickers and buttons bound, so it runs after ViewBinder.
        initViews();
        return v;
    }

}
