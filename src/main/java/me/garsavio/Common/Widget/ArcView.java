/*
 * Draws one stroked arc inside the view bounds, from mDegreeFrom to mDegreeTo in canvas degrees (0
 * at three o'clock, increasing clockwise). Stroke color, width and both angles come from XML
 * attributes through parseAttr or from the setters, and onDraw reads them on each pass. animate
 * packs the start and end angles into a Point, interpolates it with PointEvaluator and hands each
 * frame to ArcViewUpdateListener; before Honeycomb it applies the end values and invalidates. The
 * setters themselves never call invalidate.
 */
package me.garsavio.Common.Widget;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import me.garsavio.GarsavioDoctor.AppResources.StyleableRes;

public class ArcView extends View {
    private int             mStrokeColor    = Color.BLACK;
    private float           mStrokeWidth    = 1;
    /**
     * Kept in 0..359 by setDegreeFrom.
     */
    private int             mDegreeFrom     = 0;
    /**
     * Kept in 0..360 by setDegreeTo; 360 is allowed so that a sweep from 0 can cover the full
     * circle.
     */
    private int             mDegreeTo       = 360;

    private Paint           mPaint          = new Paint();
    private RectF           mRectF          = new RectF();

    public ArcView(Context context) {
        super(context);
    }

    public ArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttr(attrs);
    }

    public ArcView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        parseAttr(attrs);
    }

    private void parseAttr(AttributeSet attrs) {
        // Indices 0..3 follow the StyleableRes.ArcView array order: color, width, start, end.
        // Missing attributes fall back to black, 1 px, 0 and 360.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableRes.ArcView);
        setStrokeColor(typedArray.getColor(0, Color.BLACK));
        setStrokeWidth(typedArray.getDimensionPixelSize(1, 1));
        setDegreeFrom(typedArray.getInt(2, 0));

        // The raw attribute is stored first and then normalized in place by setDegreeTo.
        mDegreeTo = typedArray.getInt(3, 360);
        setDegreeTo(mDegreeTo);
        // The TypedArray goes back to the pool here and must not be read afterwards.
        typedArray.recycle();
    }

    /**
     * Overload with no completion listener.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void animate(int from0, int to0, int from1, int to1, long duration) {
        animate(from0, to0, from1, to1, duration, null);
    }

    /**
     * from0/to0 animate the start angle and from1/to1 the end angle; they ride in a Point's x and
     * y so one ValueAnimator drives both. Example: animate(0, 90, 0, 270, 500) moves x 0→90 and y
     * 0→270 over 500 ms.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void animate(int from0, int to0, int from1, int to1, long duration, Animator.AnimatorListener listener) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            ValueAnimator anim = ValueAnimator.ofObject(new PointEvaluator(), new Point(from0, from1), new Point(to0, to1));
            anim.addUpdateListener(new ArcViewUpdateListener(this));
            anim.setDuration(duration);
            if (listener != null) {
                anim.addListener(listener);
            }
            anim.start();
        } else {
            // Without ValueAnimator the view jumps straight to the end state.
            setDegreeFrom(to0);
            setDegreeTo(to1);
            invalidate();
        }
    }

    public int getDegreeFrom() {
        return mDegreeFrom;
    }

    public int getDegreeTo() {
        return mDegreeTo;
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }

    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setAntiAlias(true);
        mPaint.setColor(mStrokeColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mStrokeColor);

        // Inset by half the stroke width because a stroke is centered on its path; without it the
        // outer half would be clipped at the view edge. Example: width 10 on a 200×200 view gives
        // a rectangle from 5 to 195.
        mRectF.left = mStrokeWidth / 2;
        mRectF.top = mStrokeWidth / 2;
        mRectF.right = getWidth() - mStrokeWidth / 2;
        mRectF.bottom = getHeight() - mStrokeWidth / 2;

        mPaint.setStrokeWidth(mStrokeWidth);

        // The sweep is end minus start, lifted into 1..360 so it is always positive, and equal
        // angles draw a full ring. Example: from 300 to 60 gives -240, plus 360 gives 120.
        int angle = mDegreeTo - mDegreeFrom;
        while (angle <= 0) {
            angle += 360;
        }
        // useCenter false draws only the curved outline, not a pie wedge.
        canvas.drawArc(mRectF, mDegreeFrom, angle, false, mPaint);
    }

    public void setDegreeFrom(int degreeFrom) {
        // Java's % keeps the dividend's sign, so -30 % 360 is -30 and the loop lifts it to 330.
        mDegreeFrom = degreeFrom % 360;
        while (mDegreeFrom < 0) {
            mDegreeFrom += 360;
        }
    }

    public void setDegreeTo(int degreeTo) {
        // Unlike the start angle, 360 itself is kept: 720 loops down to 360 and -90 rises to 270.
        mDegreeTo = degreeTo;

        while (mDegreeTo < 0) {
            mDegreeTo += 360;
        }

        while (mDegreeTo > 360) {
            mDegreeTo -= 360;
        }
    }

    public void setStrokeColor(int strokeColor) {
        mStrokeColor = strokeColor;
    }

    public void setStrokeWidth(float strokeWidth) {
        mStrokeWidth = strokeWidth;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static final class PointEvaluator implements TypeEvaluator {
        @Override
        public final Object evaluate(float fraction, Object startValue, Object endValue) {
            Point start = (Point) startValue;
            Point end = (Point) endValue;
            return new Point((int) (start.x + fraction * (end.x - start.x)),
                    (int) (start.y + fraction * (end.y - start.y)));
        }
    }
}
