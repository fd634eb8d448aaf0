package me.garsavio.Common.Widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import me.garsavio.G7Annotation.adapter.SectionAdapter;

/**
 * ListView with an index bar along its right edge. The bar shows the group titles of a
 * SectionAdapter; touching a title jumps to its group.
 */
public class IndexableListView extends ListView {

    private boolean mIndexableEnabled = false;
    private boolean mIndexing = false;
    private Paint mPaint;
    private float mBarWidth;

    public IndexableListView(Context context) {
        super(context);
        init(context);
    }

    public IndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IndexableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        mBarWidth = 24 * density;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(12 * density);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        String[] sections = getSections();
        if (!mIndexableEnabled || sections.length == 0) {
            return;
        }
        // Each title gets an equal slice of the full height, e.g. 480 px with 12 titles gives 40
        // px per title.
        float itemHeight = (float) getHeight() / sections.length;
        float x = getWidth() - mBarWidth / 2;
        for (int i = 0; i < sections.length; i++) {
            // This centres the text vertically in its slice. ascent is negative, so with a 40 px
            // slice, ascent -11 and descent 3 the baseline is at (40 + 11 - 3) / 2 = 24 px.
            float y = itemHeight * i + (itemHeight - mPaint.ascent() - mPaint.descent()) / 2;
            canvas.drawText(sections[i], x, y, mPaint);
        }
    }

    private String[] getSections() {
        ListAdapter adapter = getAdapter();
        // Without a SectionAdapter the bar is neither drawn nor touchable.
        if (!(adapter instanceof SectionAdapter)) {
            return new String[0];
        }
        String[] groups = ((SectionAdapter<?>) adapter).getGroups();
        // Only the first letter of each group title is shown.
        for (int i = 0; i < groups.length; i++) {
            if (groups[i].length() > 1) {
                groups[i] = groups[i].substring(0, 1);
            }
        }
        return groups;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mIndexableEnabled) {
            String[] sections = getSections();
            if (sections.length > 0) {
                // Indexing starts only with a down inside the bar strip. Gestures begun elsewhere
                // scroll the list as usual, even if they later cross the bar.
                if (ev.getAction() == MotionEvent.ACTION_DOWN && ev.getX() >= getWidth() - mBarWidth) {
                    mIndexing = true;
                }
                if (mIndexing) {
                    // Maps the touch height to a title, e.g. y = 100 on a 480 px list with 12
                    // titles gives 2. max(1, …) avoids division by zero before layout, and the
                    // clamp covers drags past the top or bottom edge.
                    int section = (int) (ev.getY() * sections.length / Math.max(1, getHeight()));
                    section = Math.max(0, Math.min(sections.length - 1, section));
                    setSelection(((SectionAdapter<?>) getAdapter()).getPositionForSection(section));
                    // The final up or cancel still jumps before indexing ends.
                    if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                        mIndexing = false;
                    }
                    // All events are consumed while indexing, so the list does not scroll under
                    // the finger.
                    return true;
                }
            }
        }
        return super.onTouchEvent(ev);
    }

    public void setIndexableEnabled(boolean enabled) {
        mIndexableEnabled = enabled;
        invalidate();
    }
}
