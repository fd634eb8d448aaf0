/*
 * Builds a choice dialog with a title, an optional message with an optional left icon, and a row
 * of weighted buttons, one per configured title. By default the dialog sits at the bottom centre
 * of the screen. Fields inherited from ChoiceDialogFragment supply the gravity, texts, cancel flag
 * and button lists. Every button, including cancel, reports to that parent's click handler and is
 * told apart by its tag.
 */
package me.garsavio.Common.Dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.AppResources.DimenIds;
import me.garsavio.GarsavioDoctor.AppResources.IdRes;
import me.garsavio.GarsavioDoctor.AppResources.LayoutRes;

public class ProblemQueueDialogFragment extends ChoiceDialogFragment {

	public ProblemQueueDialogFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A gravity of -1 means none was set, so the dialog falls back to bottom-centre.
		if (this.mGravity == -1) {
			mGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		}
		getDialog().getWindow().setGravity(mGravity);
		getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		View view = inflater.inflate(LayoutRes.dialog_choice_horizontal, container);

		TextView tvwTitle = (TextView) view.findViewById(IdRes.dialog_choice_textview_title);
		if (!TextUtils.isEmpty(mTitle)) {
			tvwTitle.setText(mTitle);
		}

		TextView tvwContent = (TextView) view.findViewById(IdRes.dialog_choice_textview_content);
		if (!TextUtils.isEmpty(mMessage)) {
			tvwContent.setText(mMessage);
			tvwContent.setVisibility(View.VISIBLE);
			if (mMessageDrawableLeft != null) {
				tvwContent.setCompoundDrawablesWithIntrinsicBounds(mMessageDrawableLeft, null, null, null);
			}
		} else {
			tvwContent.setVisibility(View.GONE);
		}
		// One flag decides two things: whether back or an outside touch can dismiss the dialog,
		// and whether the cancel button is shown.
		super.setCancelable(mShowCancel);
		View btnCancel = view.findViewById(IdRes.dialog_choice_button_cancel);
		btnCancel.setVisibility(mShowCancel ? View.VISIBLE : View.GONE);
		// This string tag sets cancel apart from the choice buttons, which are tagged below with
		// their Integer index.
		btnCancel.setTag("cancel");
		btnCancel.setOnClickListener(this);

		LinearLayout layoutButtons = (LinearLayout) view.findViewById(IdRes.dialog_choice_layout_buttons);
		// mButtonImages is read at the same index as mButtonTitles, so it must hold at least as
		// many entries.
		for (int i = 0; i < this.mButtonTitles.size(); ++i) {
			String text = this.mButtonTitles.get(i);
			int imageRes = this.mButtonImages.get(i);
			View btnContainer = getActivity().getLayoutInflater().inflate(LayoutRes.dialog_problemqueue_horizontal_button, null);
			// Each button's width comes from the margin0 dimension and it has a weight of 1, so
			// the buttons share the row's width equally.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(DimenIds.margin0), getResources()
					.getDimensionPixelSize(DimenIds.alert_dialog_button_horizontal_height));
			lp.weight = 1;
			lp.leftMargin = getResources().getDimensionPixelSize(DimenIds.margin8);
			lp.rightMargin = getResources().getDimensionPixelSize(DimenIds.margin8);
			lp.bottomMargin = getResources().getDimensionPixelSize(DimenIds.margin8);
			btnContainer.setLayoutParams(lp);
			TextView tvw = (TextView) btnContainer.findViewById(IdRes.dialog_choice_button_textview_text);
			tvw.setText(text);
			ImageView imv = (ImageView) btnContainer.findViewById(IdRes.dialog_choice_button_imageview_icon);
			// A resource id of 0 or less hides the icon.
			imv.setVisibility(imageRes > 0 ? View.VISIBLE : View.GONE);
			imv.setImageResource(imageRes);
			layoutButtons.addView(btnContainer);
			btnContainer.setTag(i);
			btnContainer.setOnClickListener(this);
		}

		return view;
	}
}
