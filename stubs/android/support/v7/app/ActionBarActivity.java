/*
 * Stand-in for appcompat-v7's ActionBarActivity, which no registry serves: a FragmentActivity
 * whose content sits below a bar holding the custom view that getSupportActionBar() sets.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class ActionBarActivity extends FragmentActivity {
    private ActionBar mActionBar;
    private FrameLayout mContent;

    /**
     * This stub always builds a bar, so it never returns null. Appcompat returns null under a
     * theme without an action bar.
     */
    public ActionBar getSupportActionBar() {
        ensureRoot();
        return mActionBar;
    }

    private void ensureRoot() {
        if (mContent != null)
            return;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout bar = new FrameLayout(this);
        // appcompat's bar view carries the id action_bar (merged into the app's R), by which
        // fragments of a tab host find the activity's bar
        bar.setId(getResources().getIdentifier("action_bar", "id", getPackageName()));
        mContent = new FrameLayout(this);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(mContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
        mActionBar = new ActionBar(bar);
    }

    @Override
    public void setContentView(int layoutResID) {
        ensureRoot();
        mContent.removeAllViews();
        getLayoutInflater().inflate(layoutResID, mContent);
    }

    @Override
    public void setContentView(View view) {
        ensureRoot();
        mContent.removeAllViews();
        mContent.addView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        ensureRoot();
        mContent.removeAllViews();
        mContent.addView(view, params);
    }
}
