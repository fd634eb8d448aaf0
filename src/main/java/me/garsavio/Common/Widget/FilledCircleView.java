/*
 * Draws a circle split by a chord into a filled segment and an empty remainder, like a level in a
 * round vessel whose height is mFillPercentage of the diameter. The filled segment is centered on
 * mOffsetDegree, so 90 (straight down in canvas angles) fills from the bottom. Colors, fraction
 * and offset come from XML attributes or setters; animate interpolates the fraction with
 * PercentageEvaluator and hands frames to FilledCircleUpdateListener, or applies the end value
 * before Honeycomb. The setters never redraw on their own.
 */
package me.garsavio.Common.Widget;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import me.garsavio.GarsavioDoctor.AppResources.StyleableRes;

public class FilledCircleView extends View {
    protected int   mFillColor        = Color.BLACK;
    protected int   mEmptyColor       = Color.WHITE;
    /**
     * Read as a fraction 0..1 of the diameter; onDraw's acos arguments stay within -1..1 only for
     * that range.
     */
    protected float mFillPercentage   = 0.0f;
    protected int   mOffsetDegree     = 0;

    private Paint   mPaint            = new Paint();
    private RectF   mRectF           = new RectF();

    public FilledCircleView(Context context) {
        super(context);
    }

    public FilledCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttr(attrs);
    }

    public FilledCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        parseAttr(attrs);
    }

    private void parseAttr(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableRes.FilledCircleView);
        // Indices follow StyleableRes.FilledCircleView: empty color, fill color, fraction, offset;
        // both colors default to black here.
        setEmptyColor(typedArray.getColor(0, Color.BLACK));
        setFillColor(typedArray.getColor(1, Color.BLACK));
        setFillPercentage(typedArray.getFloat(2, 0));
        setOffsetDegree(typedArray.getInteger(3, 0));
        typedArray.recycle();
    }

    /**
     * Keeps the current offset and colors and animates only the fraction.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void animate(float target0, float target1, int duration) {
        animate(target0, target1, mOffsetDegree, mFillColor, mEmptyColor, duration);
    }

    /**
     * Offset and colors apply at once, before any animation starts; target0 and target1 are the
     * start and end fractions, boxed as Float for PercentageEvaluator.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void animate(float target0, float target1, int offsetDegree, int fillColor, int emptyColor, int duration) {
        setOffsetDegree(offsetDegree);
        setFillColor(fillColor);
        setEmptyColor(emptyColor);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            ValueAnimator anim = ValueAnimator.ofObject(new PercentageEvaluator(), target0, target1);
            anim.addUpdateListener(new FilledCircleUpdateListener(this));
            anim.setDuration(duration);
            anim.start();
        } else {
            setFillPercentage(target1);
            invalidate();
        }
    }

    public int getEmptyColor() {
        return mEmptyColor;
    }

    public int getFillColor() {
        return mFillColor;
    }

    public float getFillPercentage() {
        return mFillPercentage;
    }

    public int getOffsetDegree() {
        return mOffsetDegree;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mRectF.left = 0;
        mRectF.top = 0;
        mRectF.right = getWidth();
        mRectF.bottom = getHeight();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        // Draw fill
        mPaint.setColor(mFillColor);
        int angle;
        // The chord lies 1 - 2p radii from the center, so the filled arc spans 2·acos(1 - 2p): p
        // 0.25 gives 2·60° = 120°. From 0.5 up the empty side is computed and subtracted: p 0.75
        // gives 360 - 120 = 240. The int cast truncates.
        if (getFillPercentage() < 0.5) {
            angle = (int) (2.0 * Math.acos(1 - getFillPercentage() * 2.0f) * 180.0 / Math.PI);
        } else {
            angle = 360 - (int) (2 * Math.acos(getFillPercentage() * 2 - 1.0f) * 180.0 / Math.PI);
        }
        // Centers the filled arc on the offset: offset 90 with angle 120 starts at 30. The loop
        // lifts results into 1..360, so offset 0 with angle 0 starts at 360.
        int degreeFrom = getOffsetDegree() - (int) (angle * 0.5f);
        while (degreeFrom <= 0) {
            degreeFrom += 360;
        }
        // A fill style with useCenter false fills the segment between arc and chord, not a pie
        // wedge.
        canvas.drawArc(mRectF, degreeFrom, angle, false, mPaint);

        // Draw empty
        mPaint.setColor(mEmptyColor);
        // The empty arc starts where the filled one ends and covers the rest, filling the other
        // side of the same chord.
        canvas.drawArc(mRectF, (degreeFrom + angle) % 360, 360 - angle, false, mPaint);
    }

    public void setEmptyColor(int emptyColor) {
        mEmptyColor = emptyColor;
    }

    public void setFillColor(int fillColor) {
        mFillColor = fillColor;
    }

    public void setFillPercentage(float fillPercentage) {
        mFillPercentage = fillPercentage;
    }

    public void setOffsetDegree(int degree) {
        mOffsetDegree = degree;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static final class PercentageEvaluator implements TypeEvaluator {
        @Override
        public final Object evaluate(float fraction, Object startValue, Object endValue) {
            Float start = (Float) startValue;
            Float end = (Float) endValue;
            return start + fraction * (end - start);
        }
    }
}
