/*
 * Binds one ProblemReview into a list cell: the star rating, the question with a fixed prefix, the
 * reviewer's name with a fixed suffix, and the review remark. The four views are bound by id
 * through ViewBinding annotations.
 */
package me.garsavio.Common.Modules.Clinics.Doctors.Ask;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.model.ProblemReview;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.adapter.ItemHolder;

public class DoctorProblemCell extends ItemHolder<ProblemReview> {
    @ViewBinding(idStr="doctor_problem_textview_ask")
    private TextView mAskView;
    @ViewBinding(idStr="doctor_problem_ratingbar_rating")
    private RatingBar mRatingBar;
    @ViewBinding(idStr="doctor_problem_textview_remark")
    private TextView mRemarkView;
    @ViewBinding(idStr="doctor_problem_textview_username")
    private TextView mUsernameView;

    @Override
    public int getViewLayout(ProblemReview problemReview) {
        // Every review uses the same layout, whatever its content.
        return AppResources.LayoutRes.cell_clinic_doctor_problem;
    }

    @Override
    protected void setData(Context context, ProblemReview problemReview) {
        // The star count is cast to float because RatingBar takes a float rating.
        this.mRatingBar.setRating((float)problemReview.getStar());
        this.mAskView.setText("\u95ee\u9898: " + problemReview.getQuestion());
        this.mUsernameView.setText(problemReview.getUsername() + " \u8bc4\u4ef7:");
        // The text is set even when empty, and the visibility check below decides whether it
        // shows.
        this.mRemarkView.setText(problemReview.getAssessRemark());
        if (TextUtils.isEmpty(problemReview.getAssessRemark())) {
            // An empty remark takes no space; a reused cell needs VISIBLE back below.
            this.mRemarkView.setVisibility(View.GONE);
            return;
        }
        this.mRemarkView.setVisibility(View.VISIBLE);
    }
}
