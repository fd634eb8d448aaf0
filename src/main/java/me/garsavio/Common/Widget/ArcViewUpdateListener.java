package me.garsavio.Common.Widget;

import android.animation.ValueAnimator;
import android.graphics.Point;

/**
 * Applies each animated Point to the arc: x is the start degree, y the end degree.
 */
final class ArcViewUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ArcView view;

    ArcViewUpdateListener(ArcView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The animator needs an evaluator that yields Point. Both degrees are set before a single
        // redraw.
        Point point = (Point) animation.getAnimatedValue();
        view.setDegreeFrom(point.x);
        view.setDegreeTo(point.y);
        view.invalidate();
    }
}
