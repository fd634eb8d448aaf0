package me.garsavio.Common.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Digit picker for devices before API 11: a "+" button, the current value and a "-" button, one
 * under the other. Stepping past either end of the range wraps to the other end.
 */
public class NumberPicker extends LinearLayout implements View.OnClickListener {

    /**
     * Turns a value into the text shown for it.
     */
    public interface Formatter {
        String toString(int value);
    }

    private final Button mIncrementButton;
    private final TextView mText;
    private final Button mDecrementButton;
    private Formatter mFormatter;
    private int mStart = 0;
    private int mEnd = 9;
    private int mCurrent = 0;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        mIncrementButton = new Button(context);
        mIncrementButton.setText("+");
        mIncrementButton.setOnClickListener(this);
        mText = new TextView(context);
        mText.setGravity(Gravity.CENTER);
        mText.setTextSize(24);
        mDecrementButton = new Button(context);
        mDecrementButton.setText("-");
        mDecrementButton.setOnClickListener(this);
        addView(mIncrementButton);
        addView(mText);
        addView(mDecrementButton);
        // Shows the initial value before any setter is called.
        updateView();
    }

    @Override
    public void onClick(View v) {
        if (v == mIncrementButton) {
            changeCurrent(mCurrent + 1);
        } else if (v == mDecrementButton) {
            changeCurrent(mCurrent - 1);
        }
    }

    /**
     * Stepping past an end wraps to the other end, e.g. with range 0..9, 9 + 1 gives 0 and 0 - 1
     * gives 9.
     */
    private void changeCurrent(int current) {
        if (current > mEnd) {
            current = mStart;
        } else if (current < mStart) {
            current = mEnd;
        }
        mCurrent = current;
        updateView();
    }

    private void updateView() {
        mText.setText(mFormatter != null ? mFormatter.toString(mCurrent) : String.valueOf(mCurrent));
    }

    public int getCurrent() {
        return mCurrent;
    }

    /**
     * There is no range check. A value outside start..end is shown as it is, and the next step
     * from it lands on an end.
     */
    public void setCurrent(int current) {
        mCurrent = current;
        updateView();
    }

    /**
     * This resets the current value to start, so call setCurrent after setRange, not before.
     */
    public void setRange(int start, int end) {
        mStart = start;
        mEnd = end;
        mCurrent = start;
        updateView();
    }

    /**
     * null returns to plain decimal text.
     */
    public void setFormatter(Formatter formatter) {
        mFormatter = formatter;
        updateView();
    }
}
