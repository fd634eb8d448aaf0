package me.garsavio.Common.Activities.UserCenter;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * Updates the level label through the base listener, then shows the extra star section.
 */
final class RatingChangeListener extends ProblemAssessActivity.RatingLevelListener {
    final ProblemAssessActivity activity;

    RatingChangeListener(ProblemAssessActivity activity, TextView levelView, String[] levels) {
        super(levelView, levels);
        this.activity = activity;
    }

    @Override
    public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        super.onRatingChanged(ratingBar, rating, fromUser);
        // The section shows on any rating change, including ones not made by the user.
        this.activity.mStarExLayout.setVisibility(View.VISIBLE);
    }
}
