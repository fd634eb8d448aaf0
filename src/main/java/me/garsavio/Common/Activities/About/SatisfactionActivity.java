/*
 * Shows an 11-point score picker, made of the views satisfaction_layout_0 to
 * satisfaction_layout_10, and hands the tapped score back to the caller through
 * SatisfactionClickListener.
 */
package me.garsavio.Common.Activities.About;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import me.garsavio.Common.Activities.Base.CYSupportActivity;
import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.router.Route;

@PageId(idStr="activity_satisfaction")
@Route(url = "garsavio://usercenter/satisfaction/")
public class SatisfactionActivity extends CYSupportActivity {

    View.OnClickListener mOnClickListener;

    public SatisfactionActivity() {
        super();
        this.mOnClickListener = new SatisfactionClickListener(this);
    }

    protected void onContinueCreate(Bundle bundle) {
        super.onContinueCreate(bundle);
        setTitle(AppResources.StringRes.satisfaction_activity_title);
        // Each view id is looked up by a name built at runtime, so the layout must define all 11
        // satisfaction_layout_ ids.
        for (int i = 0; i <= 10; i++) {
            int id = getResources().getIdentifier("satisfaction_layout_" + i,
                    "id",
                    getPackageName());
            View view = findViewById(id);
            // Only views 1 to 9 are cast to TextView and given their number; the ends 0 and 10 are
            // labelled through their own rate text views below.
            if (i > 0 && i <= 9) {
                ((TextView) view).setText(
                        String.valueOf(i));
            }
            // The tag holds the score the listener returns, so tapping satisfaction_layout_7
            // returns 7.
            view.setTag(Integer.valueOf(i));
            view.setOnClickListener(this.mOnClickListener);
        }
        ((TextView) findViewById(AppResources.IdRes.satisfaction_textview_rate_10)).setText("10");
        ((TextView) findViewById(AppResources.IdRes.satisfaction_textview_rate_0)).setText("0");
    }

}
