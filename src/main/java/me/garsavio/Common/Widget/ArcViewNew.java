/*
 * Draws a fixed-thickness ring: a full background circle in a resource color, then a
 * gradient-filled band from startAngle spanning sweepAngle degrees with rounded ends. Being a
 * RelativeLayout, it needs init to enable drawing. onDraw recomputes cx, cy and innerRadius from
 * the current width on every pass and buildRingPath reads those fields, so the path is only built
 * after they are set. startAnim runs a 1.5-second float animation from 360 to the current
 * sweepAngle and hands each frame to ArcViewNewUpdateListener.
 */
package me.garsavio.Common.Widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import me.garsavio.GarsavioDoctor.AppResources.ColorRes;

public class ArcViewNew extends RelativeLayout {

    private Paint paint;
    /**
     * Ring center, written by onDraw and read by buildRingPath.
     */
    private float cx;
    private float cy;
    private float innerRadius;// 内环半径
    private float thickness;// 内外环间距

    /**
     * Eleven colors paired index by index with gradientPositions; the first and last entries are
     * identical, so the sweep gradient joins without a seam at angle 0.
     */
    final static private int[] gradientColors = {
            0xFF9AD965,
            0xFFE9CC4A,
            0xFFF3A947,
            0xFFF3556C,
            0xFFF1529E,
            0xFFC95BFC,
            0xFF4687DA,
            0xFF30DFFF,
            0xFF19FDCA,
            0xFF58E281,
            0xFF9AD965,
    };

    /**
     * Ascending fractions of a full turn from 0 to 1; SweepGradient requires this array to have
     * the same length as gradientColors.
     */
    final static private float[] gradientPositions = {
            0.0f,
            0.033333335f,
            0.14444445f,
            0.25555557f,
            0.36666667f,
            0.47777778f,
            0.5888889f,
            0.7f,
            0.8111111f,
            0.9222222f,
            1.0f
    };

    float sweepAngle = 359;// 进度所占角度
    private float startAngle = -90;// 弧形起始角度

    public ArcViewNew(Context context) {
        super(context);
        init();
    }

    public ArcViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    public ArcViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 创建环形Path
     */
    private Path buildRingPath() {
        // The band runs from innerRadius outward by thickness, so its outer edge lies at
        // innerRadius + thickness, which equals cx.
        float outerRadius = innerRadius;
        float rEnd = outerRadius;
        // Example: start -90 with sweep 359 ends at 269.
        float endAngle = startAngle + sweepAngle;

        // The two cap centers below lie on the band's midline, innerRadius + thickness/2 from the
        // center, at the start and end angles.
        float h = thickness;

        // 圆弧1的圆周坐标
        float gx1 = cx + ((outerRadius + h / 2) * (float) Math.cos(Math.toRadians(startAngle)));
        float gy1 = cy + ((outerRadius + h / 2) * (float) Math.sin(Math.toRadians(startAngle)));

        // 圆弧2的圆周坐标
        float gx2 = cx + ((outerRadius + h / 2) * (float) Math.cos(Math.toRadians(endAngle)));
        float gy2 = cy + ((outerRadius + h / 2) * (float) Math.sin(Math.toRadians(endAngle)));

        // rx2 is the whole view, the outer edge; rxc and ryc are thickness-sized squares around
        // the cap centers, giving semicircular ends of radius thickness/2; rir bounds the inner
        // edge.
        RectF rx2 = new RectF(0, 0, getWidth(), getHeight());
        RectF rxc = new RectF(gx1 - h / 2, gy1 - h / 2, gx1 + h / 2, gy1 + h / 2);
        RectF ryc = new RectF(gx2 - h / 2, gy2 - h / 2, gx2 + h / 2, gy2 + h / 2);
        RectF rir = new RectF(cx - rEnd, cy - rEnd, cx + rEnd, cy + rEnd);
        Path arcPath = new Path();

        // The move point is the top of the inner circle, which is the inner end of the start cap
        // when startAngle is -90.
        arcPath.moveTo(cx, cy - innerRadius);
        // From the cap's inner side, 180 degrees around to its outer side; arcTo with forceMoveTo
        // false joins each piece to the previous point with a line.
        arcPath.arcTo(rxc, startAngle + 180, 180, false);

        arcPath.arcTo(rx2, startAngle, sweepAngle, false);
        arcPath.arcTo(ryc, endAngle, 180, false);
        // The negative sweep walks the inner edge back toward the start before closing.
        arcPath.arcTo(rir, endAngle, -sweepAngle, false);

        arcPath.close();
        return arcPath;
    }

    private void init() {
        // 20 dp converted to pixels; at density 3 this is 60 px.
        thickness = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                getContext().getResources().getDisplayMetrics());
        // ViewGroups skip drawing by default; without this onDraw is never called.
        setWillNotDraw(false);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both center coordinates come from the width, so the ring is laid out for a square view.
        // Example: width 300 px with thickness 60 gives cx 150 and innerRadius 90.
        cx = getWidth() / 2.0f;
        cy = getWidth() / 2.0f;
        innerRadius = cx - thickness;
        // Clears the gradient set on the previous pass so the background uses its plain color.
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(thickness);

        // 背景部分
        paint.setColor(getContext().getResources().getColor(ColorRes.stepcounter_circle_bg));
        // Inset by half the stroke so the background ring stays inside the bounds.
        float padding = thickness / 2;
        canvas.drawArc(new RectF(padding, padding, getWidth() - padding,
                        getHeight() - padding), 0, 360, false,
                paint);

        // 进度部分
        paint.setStyle(Paint.Style.FILL);

        // With the paint now set to FILL, the closed ring path is filled; the sweep gradient
        // colors it by angle around (cx, cy), independent of how far the band extends.
        Shader gradient = new SweepGradient(cx, cy, gradientColors, gradientPositions);
        paint.setShader(gradient);
        canvas.drawPath(buildRingPath(), paint);
    }

    /**
     * sweepAngle is left as is, so the end angle moves with the start; call this before
     * setDegreeTo.
     */
    public void setDegreeFrom(float startAngle) {
        this.startAngle = startAngle;
    }

    /**
     * Turns an absolute end angle into a sweep relative to the current start; with start -90,
     * setDegreeTo(180) gives a sweep of 270.
     */
    public void setDegreeTo(float stepAngle) {
        sweepAngle = stepAngle - startAngle;
    }

    public void setSweepAngle(float sweepAngle) {
        this.sweepAngle = sweepAngle;
    }

    /**
     * Below Honeycomb the call does nothing and the static sweepAngle stays. Otherwise floats run
     * from 360 to the current sweepAngle over 1500 ms.
     */
    public void startAnim() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            ValueAnimator anim = ValueAnimator.ofFloat(360, sweepAngle);
            anim.addUpdateListener(new ArcViewNewUpdateListener(this));
            anim.setDuration(1500);
            anim.start();
        }
    }
}
