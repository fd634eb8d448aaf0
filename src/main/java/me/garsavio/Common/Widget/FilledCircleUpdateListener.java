package me.garsavio.Common.Widget;

import android.animation.ValueAnimator;

/**
 * Applies each animated value to the circle as its fill percentage.
 */
final class FilledCircleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FilledCircleView view;

    FilledCircleUpdateListener(FilledCircleView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values; any other value type throws ClassCastException
        // here.
        view.setFillPercentage((Float) animation.getAnimatedValue());
        view.invalidate();
    }
}
