/*
 * Collects self-check conditions (age, gender and symptoms) in a dialog fixed to the bottom of the
 * screen and hands them to a listener on submit. Callers set it up with the fluent setters before
 * it is shown. onCreateView then builds the 102-entry age gallery, checks the radio button
 * matching the stored gender code and adds one clickable tag per symptom, coloured by whether the
 * symptom is chosen. Gallery selection goes to ConditionSpinnerListener and tag taps go to
 * ConditionTagClickListener. Submitting is refused until at least one symptom is chosen.
 */
package me.garsavio.Common.Dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import me.garsavio.GarsavioDoctor.AppResources.ColorRes;
import me.garsavio.GarsavioDoctor.AppResources.DimenIds;
import me.garsavio.GarsavioDoctor.AppResources.DrawableRes;
import me.garsavio.GarsavioDoctor.AppResources.IdRes;
import me.garsavio.GarsavioDoctor.AppResources.LayoutRes;
import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.GarsavioDoctor.AppResources.StyleIds;
import me.garsavio.Common.Widget.LineWrapLayout;
import me.garsavio.Common.database.MedicalEntities.TermItem;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.Utils.EventBinder;
import me.garsavio.G7Annotation.Utils.ViewBinder;

public class SelfCheckConditionDialog extends DialogFragment {

	public interface OnSubmitQueryListener {
		/**
		 * gender is 1 for male and 2 for female, the same codes onCreateView uses to check the
		 * radio buttons.
		 */
		void onSubmitQuery(int age, int gender, List<TermItem> symptoms);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, StyleIds.cyDialogTheme_Fix);
		setCancelable(true);
	}

	@ViewBinding(idStr = "dialog_selfcheck_radio_button_male")
	private RadioButton mMaleButton;
	@ViewBinding(idStr = "dialog_selfcheck_radio_button_female")
	private RadioButton mFemaleButton;
	@ViewBinding(idStr = "dialog_selfcheck_gallary_age")
	private Gallery mAgeGallery;
	@ViewBinding(idStr = "dialog_selfcheck_layout_symptoms")
	private LineWrapLayout mSymptomsLayout;

	/**
	 * A private list: setSymptoms clears it and copies the caller's items into it, so later
	 * changes to the caller's list are not seen here, but the item objects themselves are shared.
	 */
	private ArrayList<TermItem> mSymptomsList = new ArrayList<TermItem>();
	private OnSubmitQueryListener mSubmitQueryListener = null;

	/**
	 * The gallery shows this age at position mAge + 1, because position 0 is the unlimited entry.
	 */
	int mAge = 0;
	/**
	 * 0 means no gender is set, and then neither radio button starts checked.
	 */
	private int mGender = 0;

	private View.OnClickListener mOnSymptomClickListener = new ConditionTagClickListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Window dialogWindow = getDialog().getWindow();
		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		// The window gets a fixed height from the margin440 dimension instead of wrapping its
		// content.
		params.height = this.getActivity().getResources().getDimensionPixelSize(DimenIds.margin440);
		dialogWindow.setAttributes(params);
		getDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		View v = inflater.inflate(LayoutRes.dialog_self_check_conditions, container);

		// The annotated view fields are assigned by this call and are unset before it, so it must
		// come before any of them is used.
		ViewBinder.bindView(v, this);

		EventBinder.bindEvents(v, this);

		// init age gallery
		AgeGalleryAdapter ageAdapter = new AgeGalleryAdapter(getActivity());
		ConditionSpinnerListener spinnerListener = new ConditionSpinnerListener(this, ageAdapter);
		mAgeGallery.setOnItemSelectedListener(spinnerListener);
		mAgeGallery.setAdapter(ageAdapter);
		// Example: an age of 30 selects position 31, whose cell reads 30. An age of 0 selects
		// position 1, which reads 0, not the unlimited cell at position 0.
		mAgeGallery.setSelection(mAge + 1);

		// init gender
		mMaleButton.setChecked(mGender == 1);
		mFemaleButton.setChecked(mGender == 2);

		int px_symptom_hpadding = this.getResources().getDimensionPixelSize(DimenIds.margin10);
		int px_symptom_vpadding = this.getResources().getDimensionPixelSize(DimenIds.margin5);
		for (TermItem item : mSymptomsList) {
			TextView tvw_symptom = new TextView(this.getActivity());
			tvw_symptom.setText(item.getName());
			tvw_symptom.setGravity(Gravity.CENTER);
			tvw_symptom.setSingleLine(true);
			tvw_symptom.setEllipsize(TextUtils.TruncateAt.END);
			if (item.isChosen()) {
				tvw_symptom.setBackgroundResource(DrawableRes.button_bkg_green_40);
			} else {
				tvw_symptom.setBackgroundResource(DrawableRes.button_bkg_gray_40);
			}
			tvw_symptom.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getDimensionPixelSize(DimenIds.text_small));
			tvw_symptom.setTextColor(getResources().getColor(ColorRes.text_white));
			tvw_symptom.setPadding(px_symptom_hpadding, px_symptom_vpadding, px_symptom_hpadding, px_symptom_vpadding);
			ViewGroup.LayoutParams pm = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			tvw_symptom.setLayoutParams(pm);
			// The item is stored under a resource-id tag key so the shared tag listener can
			// recover which term was tapped.
			tvw_symptom.setTag(IdRes.tag_1, item);
			tvw_symptom.setOnClickListener(mOnSymptomClickListener);
			mSymptomsLayout.addView(tvw_symptom);
		}

		return v;
	}

	/**
	 * 开始提交当前已经设置的问诊条件
	 * 
	 * @param view
	 */
	@MethodId(idStr = "dialog_selfcheck_button_ok")
	protected void onSubmitCondition(View view) {
		boolean hasChooseOne = false;
		for (TermItem item : mSymptomsList) {
			if (item.isChosen()) {
				hasChooseOne = true;
				break;
			}
		}
		// With no symptom chosen, a toast is shown and the dialog stays open.
		if (!hasChooseOne) {
			Toast.makeText(this.getActivity(), StringRes.symptoms_choose_at_least_one, Toast.LENGTH_SHORT).show();
			return;
		}
		if (mSubmitQueryListener != null) {
			// With neither button checked the gender given to the dialog goes back unchanged. The
			// full list goes out, including unchosen items.
			mSubmitQueryListener.onSubmitQuery(mAge, mMaleButton.isChecked() ? 1 : mFemaleButton.isChecked() ? 2 : mGender, mSymptomsList);
		}
		// Dismissal happens even when no listener is set, and in that case the choices are
		// dropped.
		this.dismiss();
	}

	public SelfCheckConditionDialog setAge(int age) {
		this.mAge = age;
		return this;
	}

	public SelfCheckConditionDialog setGender(int gender) {
		this.mGender = gender;
		return this;
	}

	public SelfCheckConditionDialog setSymptoms(List<TermItem> chosenSymptoms) {
		this.mSymptomsList.clear();
		this.mSymptomsList.addAll(chosenSymptoms);
		return this;
	}

	// Ignores the given symptoms
	public SelfCheckConditionDialog setUnchosenSymptoms(List<TermItem> unchosenSymptoms) {
		return this;
	}

	public SelfCheckConditionDialog setOnSubmitQueryListener(OnSubmitQueryListener queryListener) {
		this.mSubmitQueryListener = queryListener;
		return this;
	}

	/**
	 * Supplies 102 gallery cells. Position 0 means no age limit, and position p shows age p − 1,
	 * so ages 0 to 100 are offered. The selected position uses its own layout, and
	 * setSelectedPosition triggers a redraw so the highlight moves.
	 */
	static final class AgeGalleryAdapter extends BaseAdapter {

		private int selectedPosition = 0;
		private LayoutInflater inflater = null;
		private Context context;

		/**
		 * The inflater is fetched from the stored context on first use and reused afterwards.
		 */
		private LayoutInflater getInflater() {
			if (inflater == null) {
				inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}
			return inflater;
		}

		public AgeGalleryAdapter(Context context) {
			this.context = context;
		}

		public final void setSelectedPosition(int pos) {
			selectedPosition = pos;
			super.notifyDataSetChanged();
		}

		@Override
		public final int getCount() {
			return 102;
		}

		@Override
		public final Object getItem(int pos) {
			// The item is the position itself, not the age; subtract one to get the age.
			return pos;
		}

		@Override
		public final long getItemId(int pos) {
			return pos;
		}

		/*
		 * 选中的项目采用特殊的样式
		 */
		@Override
		public final View getView(int pos, View convertView, ViewGroup parent) {
			LayoutInflater inflater;
			View view;

			// A recycled view is reused only when its id matches the layout needed. The two cells
			// differ in structure: the unselected cell is itself a TextView, while the selected
			// cell holds a TextView inside it.
			if (pos != selectedPosition) {
				if (convertView != null && convertView.getId() == IdRes.cell_age_gallery_unselected) {
					view = convertView;
				} else {
					inflater = getInflater();
					view = inflater.inflate(LayoutRes.cell_age_gallery_unselected, parent, false);
				}
				if (pos == 0) {
					((TextView) view).setText(StringRes.unlimited);
				} else {
					((TextView) view).setText(pos - 1 + "");
				}
			} else {
				if (convertView != null && convertView.getId() == IdRes.cell_age_gallery_selected) {
					view = convertView;
				} else {
					inflater = getInflater();
					view = inflater.inflate(LayoutRes.cell_age_gallery_selected, parent, false);
				}
				// Position 0 reads unlimited in the plain cell but all in the selected cell.
				if (pos == 0) {
					((TextView) view.findViewById(IdRes.agegallery_textview_selected)).setText(StringRes.all);
				} else {
					((TextView) view.findViewById(IdRes.agegallery_textview_selected)).setText(pos - 1 + "");
				}
			}

			return view;
		}
	}

}
