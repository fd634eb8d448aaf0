/*
 * Specializes the shared search result screen when MeizuHelper.hasSmartBar() is true. onCreate
 * applies the smart-bar theme and split action bar before the layout is built, then hides the
 * bottom layout. onCreateOptionsMenu swaps in a single ask-doctors button unless mSearchOnly is
 * set. Both that button's SearchResultAskListener and onOptionsItemSelected send the action to
 * onSubmitProblem(null).
 */
package me.garsavio.GarsavioDoctor.Activities.Knowledge;

import android.annotation.TargetApi;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import me.garsavio.GarsavioDoctor.Meizu.MeizuHelper;
import me.garsavio.Common.Activities.Knowledge.SearchResultActivity40;
import me.garsavio.ZXElder.R;

public class SearchResultActivity extends SearchResultActivity40 {
    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme and setUiOptions run before super.onCreate so they apply to the content it
        // inflates.
        if (MeizuHelper.hasSmartBar()) {
            this.setTheme(R.style.MeizuTheme);
            this.getWindow().setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);
        }

        super.onCreate(savedInstanceState);

        if (MeizuHelper.hasSmartBar()) {
            View v = this.findViewById(R.id.searchresult_layout_bottom);
            if (v != null) {
                ViewGroup.LayoutParams lp = v.getLayoutParams();
                // The height comes from R.dimen.margin48, but the view is then set to GONE, so it
                // takes no layout space.
                lp.height = getResources().getDimensionPixelSize(R.dimen.margin48);
                v.setLayoutParams(lp);
                v.setVisibility(View.GONE);
            }
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean done = false;
        // The menu is replaced only in smart-bar mode with mSearchOnly false. Otherwise the
        // parent's menu and its return value are kept.
        if (MeizuHelper.hasSmartBar() && !mSearchOnly) {
            // The parent's setup still runs first, but its items are cleared right after and its
            // return value is ignored, so this branch returns true.
            super.onCreateOptionsMenu(menu);
            menu.clear();  // Remove default menu items
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.meizu_ask_menu, menu);

            MenuItem item = menu.findItem(R.id.action_ask);
            // The meizu_ask_menu resource must give action_ask a Button action view, or this cast
            // fails.
            Button button = (Button) item.getActionView();
            button.setBackgroundResource(R.drawable.button_bkg_green_40);
            button.setTextColor(Color.WHITE);
            button.setText(R.string.ask_doctors);
            // Clicks on the button itself go to SearchResultAskListener, which calls the same
            // onSubmitProblem(null) as the action_ask branch below.
            button.setOnClickListener(new SearchResultAskListener(this));

            done = true;
        } else {
            done = super.onCreateOptionsMenu(menu);
        }

        return done;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        int itemId = item.getItemId();
        // action_ask is handled in every mode and reported as handled. Any other id is left to the
        // parent.
        if (itemId == R.id.action_ask) {
            this.onSubmitProblem(null);
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }
}
