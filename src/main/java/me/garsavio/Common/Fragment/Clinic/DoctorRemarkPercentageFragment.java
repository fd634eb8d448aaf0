/*
 * Shows a star rating and a percentage bar for doctor remarks. setPercentage and setRating only
 * store their values, and initView is what draws them, so both must be set before the view is
 * built. The percentage is a fraction from 0 to 1, shown as text and as the layout weight of a
 * view.
 */
package me.garsavio.Common.Fragment.Clinic;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.Locale;

import me.garsavio.Common.Fragment.Base.CYDoctorFragment;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.ViewBinding;

@PageId(idStr = "fragment_doctor_remarks_percentage")
public class DoctorRemarkPercentageFragment extends CYDoctorFragment {
    private double mPercentage;
    @ViewBinding(idStr = "doctorremarks_ratingbar_rating")
    private RatingBar mRatingBar;
    private double mRating;
    @ViewBinding(idStr = "doctorremarks_textview_percent")
    private TextView mPercentageView;
    @ViewBinding(idStr = "doctorremarks_view_weight")
    private View mWeightView;

    public void setPercentage(double percentage) {
        this.mPercentage = percentage;
    }

    public void setRating(double rating) {
        this.mRating = rating;
    }

    @Override
    protected void initView(View baseView) {
        super.initView(baseView);
        this.mRatingBar.setRating((float) this.mRating);
        showPercentage();
    }

    protected void showPercentage() {
        // Scales the fraction to a percent with one decimal, e.g. 0.856 shows as 85.6%; the
        // default locale picks the decimal mark.
        this.mPercentageView.setText(String.format(Locale.getDefault(), "%.1f%%", new Object[]{Double.valueOf(this.mPercentage * 100.0d)}));
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.mWeightView.getLayoutParams();
        // The weight is p/(1-p), e.g. 0.25 gives 1/3 and 0.5 gives 1. Values near 0 and 1 are
        // clamped to 0.0001 and 9999, which avoids a zero weight and a division by zero.
        if (this.mPercentage < 1.0E-6d) {
            layoutParams.weight = 1.0E-4f;
        } else if (this.mPercentage > 0.999999d) {
            layoutParams.weight = 9999.0f;
        } else {
            layoutParams.weight = (float) (this.mPercentage / (1.0d - this.mPercentage));
        }
        this.mWeightView.setLayoutParams(layoutParams);
    }
}
