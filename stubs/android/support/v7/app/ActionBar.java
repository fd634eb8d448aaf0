/*
 * Stand-in for appcompat-v7's ActionBar (see ActionBarActivity): holds one custom view, under
 * the names the code calls (a(int) sets it from a layout, a() and getCustomView() return it).
 */
package android.support.v7.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ActionBar {
    private final ViewGroup mBar;
    private View mCustomView;

    ActionBar(ViewGroup bar) {
        mBar = bar;
    }

    public void a(int layoutId) {
        mBar.removeAllViews();
        mCustomView = LayoutInflater.from(mBar.getContext()).inflate(layoutId, mBar, false);
        mBar.addView(mCustomView);
    }

    public View a() {
        return mCustomView;
    }

    public View getCustomView() {
        return mCustomView;
    }
}
