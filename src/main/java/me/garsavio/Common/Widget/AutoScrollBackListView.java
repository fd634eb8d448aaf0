/*
 * ListView that, on first layout or touch, works out a resting offset for its second row from the
 * header's logo images and scrolls there; when a touch ends with that row pulled lower than the
 * offset, it sends MSG_RELEASE to AutoScrollBackHandler. Child 0 is taken as the header and must
 * contain the logo_img and logo_text ImageViews. dispatchTouchEvent sends the handler messages and
 * triggers the one-time measurement, while onTouchEvent cancels a drag once the second row reaches
 * the logo height. mInitialHeight stays -1 until enough rows exist, so later layouts retry.
 */
package me.garsavio.Common.Widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import me.garsavio.GarsavioDoctor.AppResources.IdRes;

/**
 * 在用户不再对ListView进行上下滑动的时候，ListView会自动恢复到原始位置
 */
@SuppressLint("HandlerLeak")
public class AutoScrollBackListView extends ListView {
    /**
     * 通过handler实现UI渲染
     */
    private static final int MSG_RELEASE = 25;

    /**
     * 通过handler实现UI渲染
     */
    private static final int MSG_REMOVE_RELEASE = 32;

    /**
     * -1 means not yet computed; layoutChildren and dispatchTouchEvent retry
     * calculateInitialHeight while it stays -1.
     */
    int mInitialHeight = -1;
    int mInitialOffset = -1;
    /**
     * Logo height used by onTouchEvent as the drag limit; -1 until measured.
     */
    private int mLogoImageHeight = -1;
    boolean scrolledBackToInitialState = false;
    private View listHeader = null;
    View inputLayout = null;

    private ImageView logoImageView = null;
    private ImageView logoTextImageView = null;

    /**
     * Receives both message codes with arg1 100 and this view as obj.
     */
    Handler mHandler = new AutoScrollBackHandler(this);

    public AutoScrollBackListView(Context context) {
        super(context);
        initListeners();
    }

    public AutoScrollBackListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();

    }

    public AutoScrollBackListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initListeners();

    }

    /**
     * Two stages, since rows may not exist yet: first cache the header and measure its logos with
     * unspecified specs (0, 0); then, once at least three children exist, use child 2 as a typical
     * row height.
     */
    private void calculateInitialHeight() {
        if (listHeader == null && getChildCount() > 0) {
            listHeader = getChildAt(0);
            logoImageView = (ImageView) listHeader.findViewById(IdRes.logo_img);
            logoTextImageView = (ImageView) listHeader.findViewById(IdRes.logo_text);

            logoImageView.measure(0, 0);
            logoTextImageView.measure(0, 0);
        }
        if (listHeader != null && getChildCount() > 2) {
            int extraSpace = 30;
            int needSpace = logoTextImageView.getMeasuredHeight() + extraSpace;

            int logoHeight = logoImageView.getMeasuredHeight();
            mLogoImageHeight = logoHeight;

            // measure a regular item and the whole list
            View temp = getChildAt(2);
            temp.measure(0, 0);
            int singleHeight = temp.getMeasuredHeight();
            measure(0, 0);
            // How much taller the content (header, child 1 and the remaining children each counted
            // at child 2's height) is than the list's own measured height.
            int availableSpace = getChildAt(0).getMeasuredHeight() + getChildAt(1).getMeasuredHeight() + (getChildCount() - 2) * singleHeight - getMeasuredHeight();

            // Shrink by half a row until at least needSpace of the logo stays visible. Example:
            // logo 200, text 40 so needSpace 70, availableSpace 150, row 60: 200 - 150 = 50 < 70,
            // subtract 30 to 120, then 80 ≥ 70 stops, so mInitialHeight is 80.
            while (logoHeight - availableSpace < needSpace) {
                availableSpace -= 0.5 * singleHeight;
            }

            mInitialHeight = logoHeight - availableSpace;
            mInitialOffset = mInitialHeight;
            // Puts child 1 mInitialOffset pixels below the list's top.
            setSelectionFromTop(1, mInitialOffset);
        }
    }

    /**
     * Init listeners
     */
    private void initListeners() {
        setOnScrollListener(new AutoScrollBackScrollListener(this));
    }

    /**
     * 手指触摸listview的时候，listview会回到初始位置
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // MSG_REMOVE_RELEASE on press pairs with MSG_RELEASE on any later non-move action such as
        // up or cancel.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_REMOVE_RELEASE, 100, 0, this));
            if (mInitialHeight == -1) {
                calculateInitialHeight();
            }
        } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
            // do nothing
        } else if (getChildCount() > 1) {
            String.valueOf(getChildAt(1).getTop());
            // MSG_RELEASE is sent only while child 1 sits lower than the resting offset.
            if (getChildAt(1).getTop() > mInitialHeight) {
                mHandler.sendMessage(mHandler.obtainMessage(MSG_RELEASE, 100, 0, this));
            }
        }
        // An exception from ListView's own dispatch is swallowed and the event reported as
        // unhandled.
        boolean ret = false;
        try {
            ret = super.dispatchTouchEvent(e);
        } catch (Exception e1) {
        }
        return ret;
    }

    @Override
    protected void layoutChildren() {
        // Super runs first so the children are laid out before calculateInitialHeight reads them.
        super.layoutChildren();
        if (mInitialHeight == -1) {
            calculateInitialHeight();
        }
    }

    /**
     * 手指触摸listview直到Logo图像将要隐藏
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // The 3 px margin fires just before child 1's top reaches the logo height; turning
                // the event into ACTION_CANCEL makes ListView end the drag instead of scrolling
                // further.
                if (getChildCount() > 1 && getChildAt(1).getTop() + 3 >= mLogoImageHeight) {
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setInputLayout(View layout) {
        inputLayout = layout;
    }
}
