/*
 * Adjusts the shared level-2 search result screen when MeizuHelper.hasSmartBar() is true. Before
 * creation it switches to MeizuTheme and requests a split action bar. After creation it hides the
 * survey text view.
 */
package me.garsavio.GarsavioDoctor.Activities.Knowledge;

import android.annotation.TargetApi;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import me.garsavio.GarsavioDoctor.Meizu.MeizuHelper;
import me.garsavio.ZXElder.R;

public class Level2SearchResultActivity extends me.garsavio.Common.Activities.Knowledge.Level2SearchResultActivity {
    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    protected void onCreate(final Bundle savedInstanceState) {
        // Theme and window UI options must be set before super.onCreate builds the content, or
        // they would not take effect.
        if (MeizuHelper.hasSmartBar()) {
            this.setTheme(R.style.MeizuTheme);
            this.getWindow().setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);
        }

        super.onCreate(savedInstanceState);

        // findViewById only works after super.onCreate has set the layout, and a null result is
        // skipped.
        if (MeizuHelper.hasSmartBar()) {
            View v = this.findViewById(R.id.searchresult_textview_survey);
            if (v != null) {
                // The cast requires the survey view's parent to be a LinearLayout.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
                lp.bottomMargin = getResources().getDimensionPixelSize(R.dimen.margin48);
                v.setLayoutParams(lp);
                v.setVisibility(View.GONE);
            }
        }
    }
}
