package me.garsavio.Common.Widget;

import android.animation.ValueAnimator;

/**
 * Applies each animated value to the ring as its sweep angle.
 */
final class ArcViewNewUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ArcViewNew view;

    ArcViewNewUpdateListener(ArcViewNew view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values, for example ValueAnimator.ofFloat. Any other
        // type fails this cast.
        view.setSweepAngle((Float) animation.getAnimatedValue());
        view.invalidate();
    }
}
