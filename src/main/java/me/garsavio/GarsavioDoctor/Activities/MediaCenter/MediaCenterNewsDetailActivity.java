/*
 * Adapts the shared news detail screen when MeizuHelper.hasSmartBar() is true, moving share, favor
 * and comment actions into the options menu. onCreate sets the theme and split action bar, then
 * collapses the non-comment area and hides the favor bar. onCreateOptionsMenu inflates the news
 * menu only once mNews is set. setupView and onOperationFavorReturn both invalidate the menu, so
 * onPrepareOptionsMenu runs again to refresh the favor icon and wire the comment button to
 * NewsCommentClickListener.
 */
package me.garsavio.GarsavioDoctor.Activities.MediaCenter;

import android.annotation.TargetApi;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import me.garsavio.GarsavioDoctor.Meizu.MeizuHelper;
import me.garsavio.ZXElder.R;

public class MediaCenterNewsDetailActivity extends me.garsavio.Common.Activities.MediaCenter.MediaCenterNewsDetailActivity {
    @Override
    protected String mainActivityURL() {
        // In smart-bar mode a fixed route URL replaces the parent's main screen URL. Otherwise the
        // parent's value is used.
        if (MeizuHelper.hasSmartBar()) {
            return "garsavio://main/meizu/";
        } else {
            return super.mainActivityURL();
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onCreate(final Bundle savedInstanceState) {
        // The theme and UI options must be set before super.onCreate inflates the content.
        if (MeizuHelper.hasSmartBar()) {
            this.setTheme(R.style.MeizuTheme);
            this.getWindow().setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);
        }

        super.onCreate(savedInstanceState);

        if (MeizuHelper.hasSmartBar()) {
            // Hide empty space by non_comment_area
            View v = this.findViewById(R.id.non_comment_area);
            if (v != null) {
                android.view.ViewGroup.LayoutParams lp = v.getLayoutParams();
                // A height of 0 leaves the view in place but gives it no space. The favor bar
                // below is fully GONE instead.
                lp.height = 0;
                v.setLayoutParams(lp);
            }

            v = this.findViewById(R.id.favor_bar_layout);
            if (v != null) {
                v.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The parent's items are added first and the smart-bar items are appended to them. The
        // method returns true whatever the parent returned, so the menu is shown.
        super.onCreateOptionsMenu(menu);

        if (MeizuHelper.hasSmartBar()) {
            // While mNews is null, an empty menu resource is inflated. A later
            // invalidateOptionsMenu call reruns this method, which inflates the news menu once
            // mNews is set.
            if (this.mNews != null) {
                MenuInflater inflater = this.getMenuInflater();
                inflater.inflate(R.menu.meizu_news_menu, menu);
          } else {
              MenuInflater inflater = this.getMenuInflater();
              inflater.inflate(R.menu.meizu_empty_menu, menu);
          }
        }

        return true;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onOperationFavorReturn(String aOperationName, boolean is_favor){
        // Invalidating after a favor change rebuilds the menu, so onPrepareOptionsMenu can show
        // the current isFavored() state.
        super.onOperationFavorReturn(aOperationName, is_favor);
        if (MeizuHelper.hasSmartBar()) {
            this.invalidateOptionsMenu();
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        int itemId = item.getItemId();
        // These ids are matched in every mode. Each calls the screen's own action method, passing
        // null where a view argument is expected.
        if (itemId == R.id.action_share) {
            this.share();
        } else if (itemId == R.id.action_favor) {
            this.favorNews(null);
        } else if (itemId == R.id.action_comment) {
            this.startComment(null);
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public boolean onPrepareOptionsMenu(Menu menu){
        if (MeizuHelper.hasSmartBar()) {
            // Update favor menu item
            MenuItem item = menu.findItem(R.id.action_favor);
            if (item != null) {
                // Only the favored icon is set here. Because invalidation rebuilds the menu from
                // the resource, an unfavored item gets back its default icon.
                if (this.isFavored()) {
                    item.setIcon(R.drawable.meizu_news_favored);
                }
            }

            // Setup comment button
            item = menu.findItem(R.id.action_comment);
            if (item != null) {
                // The comment item's action view is expected to be a Button. If it is null, the
                // styling and listener are skipped.
                Button button = (Button) item.getActionView();
                if (button != null) {
                    button.setBackgroundResource(R.drawable.meizu_action_input);
                    button.setPadding(this.getResources().getDimensionPixelOffset(R.dimen.margin5), 0, 0, 0);
                    button.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    button.setText("评论");
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    // Clicks on this custom button are handled by NewsCommentClickListener, which
                    // calls startComment(null) just like the action_comment branch.
                    button.setOnClickListener(new NewsCommentClickListener(this));
                }
            }
        }

        // The parent's result decides whether the menu is displayed.
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void setupView() {
        super.setupView();

        if (MeizuHelper.hasSmartBar()) {
            // Rebuilding the menu here makes onCreateOptionsMenu and onPrepareOptionsMenu run
            // again against the current mNews and favor state.
            this.invalidateOptionsMenu();
        }
    }
}
