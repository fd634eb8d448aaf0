/*
 * Bottom-anchored dialog where the user picks gender, height and weight. Two galleries each list
 * an inclusive integer range through NumberGalleryAdapter, where position p stands for min + p.
 * initAdapter preselects the stored values or the male defaults, and initRadioButton checks the
 * stored gender. Both run only after onCreateView binds the views. On OK the selections are turned
 * back into values, saved to StepCounterManager, and a local step-change broadcast is sent before
 * the dialog closes.
 */
package me.garsavio.Common.Modules.HealthTools.StepCounter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Modules.HealthTools.StepCounter.history.StepCounterManager;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.Utils.EventBinder;
import me.garsavio.G7Annotation.Utils.ViewBinder;

public class StepCounterUserInfoDialog extends DialogFragment {
    @ViewBinding(idStr = "dialog_stepcounter_userinfo_radio_group_gender")
    protected RadioGroup mGenderGroup;

    @ViewBinding(idStr = "dialog_stepcounter_userinfo_radio_button_male")
    protected RadioButton mMaleButton;

    @ViewBinding(idStr = "dialog_stepcounter_userinfo_radio_button_female")
    protected RadioButton mFemaleButton;

    @ViewBinding(idStr = "dialog_stepcounter_userinfo_gallary_height")
    protected Gallery mHeightGallery;

    @ViewBinding(idStr = "dialog_stepcounter_userinfo_gallary_weight")
    protected Gallery mWeightGallery;

    // gender codes: 1 male, 2 female
    protected int mGender = 1;

    /**
     * Bounds are inclusive: heights span 121 positions (100 to 220) and weights 171 (30 to 200).
     */
    public static int MIN_HEIGHT = 100;
    public static int MAX_HEIGHT = 220;
    public static int MIN_WEIGHT = 30;
    public static int MAX_WEIGHT = 200;

    public static int DEFAULT_MALE_HEIGHT = 170;
    public static int DEFAULT_FEMALE_HEIGHT = 160;
    public static int DEFAULT_MALE_WEIGHT = 70;
    public static int DEFAULT_FEMALE_WEIGHT = 50;

    /**
     * The ImageSpan in initRadioButton covers index 0 to 1, so the first of these spaces is drawn
     * as the gender icon and the rest keep a gap before the label.
     */
    private final static String EMPTY_SEP = "   ";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_TITLE, AppResources.StyleIds.cyDialogTheme_Fix);
        setCancelable(true);
    }

    protected void initAdapter() {
        // Fill the height gallery
        NumberGalleryAdapter heightAdapter = new NumberGalleryAdapter(getActivity(), MIN_HEIGHT, MAX_HEIGHT);
        mHeightGallery.setOnItemSelectedListener(new HeightSpinnerListener(this, heightAdapter));
        mHeightGallery.setAdapter(heightAdapter);

        // Fill the weight gallery
        NumberGalleryAdapter weightAdapter = new NumberGalleryAdapter(getActivity(), MIN_WEIGHT, MAX_WEIGHT);
        mWeightGallery.setOnItemSelectedListener(new WeightSpinnerListener(this, weightAdapter));
        mWeightGallery.setAdapter(weightAdapter);

        // set default values.
        StepCounterManager manager = StepCounterManager.sharedInstance();
        if (manager.isDataSet(this.getActivity())) {
            int height = manager.getHeight(getActivity());
            // The stored value minus the minimum gives the position, e.g. 175 selects position 75.
            // Values must lie within the bounds to map onto an adapter position.
            mHeightGallery.setSelection(height - MIN_HEIGHT);

            int weight = manager.getWeight(getActivity());
            mWeightGallery.setSelection(weight - MIN_WEIGHT);

        } else {
            // Without stored data the male defaults are preselected: position 70 (170) for height
            // and 40 (70) for weight.
            mHeightGallery.setSelection(DEFAULT_MALE_HEIGHT - MIN_HEIGHT);
            mWeightGallery.setSelection(DEFAULT_MALE_WEIGHT - MIN_WEIGHT);
        }
    }

    private void initRadioButton() {
        // gender radio.
        SpannableString ss = new SpannableString(EMPTY_SEP + getString(AppResources.StringRes.male));
        ImageSpan span = new ImageSpan(getActivity(), AppResources.DrawableRes.icon_boy,
                DynamicDrawableSpan.ALIGN_BOTTOM);
        ss.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mMaleButton.setText(ss);

        ss = new SpannableString(EMPTY_SEP + getString(AppResources.StringRes.female));
        span = new ImageSpan(getActivity(), AppResources.DrawableRes.icon_girl,
                DynamicDrawableSpan.ALIGN_BOTTOM);
        ss.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mFemaleButton.setText(ss);

        StepCounterManager manager = StepCounterManager.sharedInstance();
        mGender = manager.getGender(this.getActivity());
        // A stored code 3 falls back to 1 so male is checked. A code other than 1, 2 or 3 would
        // leave both buttons unchecked.
        if (mGender == 3) {
            mGender = 1;
        }

        mMaleButton.setChecked(mGender == 1);
        mFemaleButton.setChecked(mGender == 2);

        // The listener is attached after the initial setChecked calls, so those calls do not reach
        // it.
        mGenderGroup.setOnCheckedChangeListener(new GenderRadioListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // resize the dialog
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        // Height comes from the margin440 dimension, and the window sits at the bottom center.
        lp.height = getActivity().getResources().getDimensionPixelSize(AppResources.DimenIds.margin440);
        window.setAttributes(lp);
        getDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        View v = inflater.inflate(AppResources.LayoutRes.dialog_step_counter_user_info, container);

        ViewBinder.bindView(v, this);
        EventBinder.bindEvents(v, this);

        // Both setups dereference bound fields, so they must follow bindView.
        this.initAdapter();
        this.initRadioButton();

        return v;
    }

    @MethodId(idStr = "dialog_stepcounter_userinfo_button_ok")
    protected void onSubmitCondition(View view) {
        StepCounterManager manager = StepCounterManager.sharedInstance();

        // Gender is read from the buttons rather than from mGender: it is 1 only when the male
        // button is checked, otherwise 2.
        int gender = mMaleButton.isChecked() ? 1 : 2;
        // Positions map back by adding the minimum, e.g. height position 70 saves 170.
        int height = mHeightGallery.getSelectedItemPosition() + MIN_HEIGHT;
        int weight = mWeightGallery.getSelectedItemPosition() + MIN_WEIGHT;

        manager.setGender(gender, this.getActivity());
        manager.setHeight(height, this.getActivity());
        manager.setWeight(weight, this.getActivity());

        // The step-change action is the one StepCounterStaticFragment handles with a non-animated
        // refresh, so the new calories appear there.
        Intent intent = new Intent();
        intent.setAction("STEP_COUNTER_STEPS_CHANGED");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

        this.dismiss();
    }

    /**
     * Adapter over the inclusive range min to max: position p shows min + p, while getItem and
     * getItemId return the position itself, not the value.
     */
    static final class NumberGalleryAdapter extends BaseAdapter {
        int minValue = 0;
        int maxValue = 0;

        public NumberGalleryAdapter(Context context, int min, int max) {
            this.context = context;
            this.maxValue = max;
            this.minValue = min;
        }

        /**
         * The inflater is fetched lazily from the stored context and cached for later calls.
         */
        private LayoutInflater getInflater() {
            if (inflater == null) {
                inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }

            return inflater;
        }

        /**
         * Defines the selection of any item in the adapter
         */
        public final void setSelectedPosition(int position) {
            selectedPosition = position;
            // notifyDataSetChanged makes the gallery rebind its views so the selected layout moves
            // to the new position.
            super.notifyDataSetChanged();
        }

        @Override
        public final int getCount() {
            // Inclusive count, e.g. 100 to 220 gives 121 items.
            return maxValue - minValue + 1;
        }

        /**
         * Returns the position itself
         */
        @Override
        public final Object getItem(int position) {
            return position;
        }

        /**
         * Returns the position as id
         */
        @Override
        public final long getItemId(int position) {
            return position;
        }

        /**
         * Shows the value of the item, with a separate layout for the selected item.
         * A recycled view is reused when it has the matching layout.
         */
        @Override
        public final View getView(int position, View reusableView, ViewGroup viewGroup) {
            // If the item is different from the selected item
            if (position != selectedPosition) {
                // If we have an unused TextView, then use it, otherwise create it
                if (reusableView != null && reusableView.getId() == AppResources.IdRes.cell_age_gallery_unselected) {
                    TextView txt = (TextView) reusableView;
                    txt.setText("" + (minValue + position));
                    return txt;
                }
                // Otherwise inflate a new one
                else {
                    TextView txt = (TextView) getInflater()
                            .inflate(AppResources.LayoutRes.cell_age_gallery_unselected, viewGroup, false);
                    txt.setText("" + (minValue + position));
                    return txt;
                }
            } else { // If this is the selected item
                // The selected cell is a container whose text view is found by id, unlike the
                // unselected cell, which is the TextView itself. A recycled view of the other
                // layout is replaced rather than reused.
                if (reusableView == null
                        || reusableView.getId() != AppResources.IdRes.cell_age_gallery_selected) {
                    reusableView = getInflater()
                            .inflate(AppResources.LayoutRes.cell_age_gallery_selected, viewGroup, false);
                }
                final TextView txt = (TextView) reusableView
                        .findViewById(AppResources.IdRes.agegallery_textview_selected);
                txt.setText("" + (minValue + position));
                return reusableView;
            }
        }

        /**
         * Starts at 0, so only position 0 uses the selected layout until setSelectedPosition is
         * called.
         */
        private int selectedPosition = 0;
        private LayoutInflater inflater = null;
        private Context context;
    }
}
