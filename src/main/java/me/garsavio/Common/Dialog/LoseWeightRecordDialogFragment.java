/*
 * Lets the user dial a weight on four digit wheels, the first limited to 0-2 and the others to
 * 0-9. The constructor stores the caller's listeners and a weight string padded with leading zeros
 * to at least five characters, or "050.0" when empty. initViews runs after the views are bound in
 * onCreateView and sets each wheel from one character. Confirm goes through
 * LoseWeightConfirmClickListener, while cancel uses the caller's listener as given.
 */
package me.garsavio.Common.Dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Widget.NumberPicker;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.Utils.ViewBinder;

/**
 * 减肥数字滚动选择器
 */
public class LoseWeightRecordDialogFragment extends DialogFragment {

    @ViewBinding(idStr="choose_weight_cancel")
	private Button mCancel;
    @ViewBinding(idStr="choose_weight_confirm")
	private Button mConfirm;
    @ViewBinding(idStr="choose_weight_num_picker_1")
	NumberPicker mNumPicker1;
    @ViewBinding(idStr="choose_weight_num_picker_2")
	NumberPicker mNumPicker2;
    @ViewBinding(idStr="choose_weight_num_picker_3")
	NumberPicker mNumPicker3;
    @ViewBinding(idStr="choose_weight_num_picker_4")
	NumberPicker mNumPicker4;

	private String mWeight;
	private View.OnClickListener mCancelClick;
	View.OnClickListener mConfirmClick;

	public LoseWeightRecordDialogFragment() {
	}

	public LoseWeightRecordDialogFragment(String weight,
			View.OnClickListener confirm, View.OnClickListener cancel) {
		mConfirmClick = confirm;
		mCancelClick = cancel;
		mWeight = weight;
		
		if(TextUtils.isEmpty(mWeight)) {
			mWeight = "050.0";
		} else {
			// Padding only adds zeros and never trims: "65.5" becomes "065.5", while "100.25"
			// stays as it is.
			while(mWeight.length() < 5) {
				mWeight = "0" + mWeight;
			}
		}
	}

	private void initViews() {
		mNumPicker1.setRange(0, 2);
		mNumPicker2.setRange(0, 9);
		mNumPicker3.setRange(0, 9);
		mNumPicker4.setRange(0, 9);
		mNumPicker4.setFormatter(new LoseWeightPickerFormatter(this));
		// Reads characters 0, 1, 2 and 4, skipping the point at 3, and subtracts '0' to get each
		// digit; "065.5" sets the wheels to 0, 6, 5 and 5.
		mNumPicker1.setCurrent(mWeight.charAt(0) - '0');
		mNumPicker2.setCurrent(mWeight.charAt(1) - '0');
		mNumPicker3.setCurrent(mWeight.charAt(2) - '0');
		mNumPicker4.setCurrent(mWeight.charAt(4) - '0');
		mCancel.setOnClickListener(mCancelClick);
		mConfirm.setOnClickListener(new LoseWeightConfirmClickListener(this));
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Rebuilt by the system, it has lost what its opener gave it (weight and listeners), so it
		// closes.
		if (mWeight == null) {
			dismiss();
		}
		setStyle(DialogFragment.STYLE_NO_TITLE,
				AppResources.StyleIds.cyDialogTheme);
		setCancelable(true);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// No layout is inflated for an instance that onCreate is already dismissing.
		if (mWeight == null) {
			return null;
		}
		View view = inflater.inflate(
				AppResources.LayoutRes.dialogfragment_lose_weight_number_picker,
				container);

		ViewBinder.bindView(view, this);

		initViews();
		return view;
	}
}
