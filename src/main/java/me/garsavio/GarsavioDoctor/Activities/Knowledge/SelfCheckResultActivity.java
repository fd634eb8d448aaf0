/*
 * Hides the bottom layout of the shared self-check result screen after creation when
 * MeizuHelper.hasSmartBar() is true. It also maps the action_ask menu item to
 * onSubmitProblem(null). Unlike the search screens, it sets no theme or UI options before
 * creation.
 */
package me.garsavio.GarsavioDoctor.Activities.Knowledge;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import me.garsavio.GarsavioDoctor.Meizu.MeizuHelper;
import me.garsavio.ZXElder.R;

public class SelfCheckResultActivity extends me.garsavio.Common.Activities.Knowledge.SelfCheckResultActivity {
    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    protected void onCreate(final Bundle savedInstanceState) {
        // super.onCreate runs first so the bottom view exists for findViewById. A null lookup is
        // skipped.
        super.onCreate(savedInstanceState);

        if (MeizuHelper.hasSmartBar()) {
            View v = this.findViewById(R.id.selfcheckresult_layout_buttom);
            if (v != null) {
                ViewGroup.LayoutParams lp = v.getLayoutParams();
                // The height is set from R.dimen.margin48, then GONE removes the view from the
                // layout entirely.
                lp.height = getResources().getDimensionPixelSize(R.dimen.margin48);
                v.setLayoutParams(lp);
                v.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        int itemId = item.getItemId();
        // action_ask returns true and submits a problem. Other ids are passed to the parent's
        // handler.
        if (itemId == R.id.action_ask) {
            this.onSubmitProblem(null);
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }
}
