/*
 * Adapts the shared clinic problems activity, and on every device it hides the tab scroll view.
 * When MeizuHelper.hasSmartBar() is true, it also switches the theme, splits the action bar,
 * collapses the bottom container, and moves the ask action into a styled menu button. The button
 * listener and the menu item both lead to gotoAskProblems(null).
 */
package me.garsavio.GarsavioDoctor.Activities.Clinic;

import android.annotation.TargetApi;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import me.garsavio.GarsavioDoctor.Meizu.MeizuHelper;
import me.garsavio.ZXElder.R;

public class ClinicProblemsActivity extends me.garsavio.Common.Activities.Clinic.ClinicProblemsActivity {
    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    protected void onCreate(Bundle savedInstanceState) {
        // The theme and split action bar are set before super.onCreate so that they apply when the
        // parent creates its views.
        if (MeizuHelper.hasSmartBar()) {
            setTheme(R.style.MeizuTheme);
            this.getWindow().setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);
        }
        super.onCreate(savedInstanceState);

        if (MeizuHelper.hasSmartBar()) {
            View bottomContainer = this.findViewById(R.id.clinic_problems_layout_bottom);
            // The null check allows for layouts that lack the bottom container. With height 0 and
            // INVISIBLE, the container stays in the view tree but takes up no space.
            if (bottomContainer != null) {
                ViewGroup.LayoutParams layoutParams = bottomContainer.getLayoutParams();
                layoutParams.height = 0;
                bottomContainer.setLayoutParams(layoutParams);
                bottomContainer.setVisibility(View.INVISIBLE);
            }
        }
        // This line has no null check, so the layout must always contain this view.
        this.findViewById(R.id.clinic_problem_scrollview_tabs).setVisibility(View.GONE);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The parent's menu setup still runs first. The menu is then cleared and refilled from
        // meizu_ask_menu, and the action view is styled as a green button.
        if (MeizuHelper.hasSmartBar()) {
            super.onCreateOptionsMenu(menu);
            menu.clear();
            this.getMenuInflater().inflate(R.menu.meizu_ask_menu, menu);
            Button btn = (Button) menu.findItem(R.id.action_ask).getActionView();
            btn.setBackgroundResource(R.drawable.button_bkg_green_40);
            btn.setTextColor(Color.WHITE);
            btn.setText(R.string.ask_doctors);
            btn.setOnClickListener(new AskProblemsClickListener(this));
            return true;
        } else {
            return super.onCreateOptionsMenu(menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Selecting action_ask opens the ask flow just as the button listener does. Any other item
        // is passed to the parent.
        if (item.getItemId() == R.id.action_ask) {
            this.gotoAskProblems(null);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
