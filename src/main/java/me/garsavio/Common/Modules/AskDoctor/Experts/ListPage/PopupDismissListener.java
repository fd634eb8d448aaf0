/*
 * Runs when either filter popup closes. It turns the arrow of the filter named by mPopupWindowId
 * back down and fades the activity's shadow out, undoing what spinnerClicked and showShadow set
 * up.
 */
package me.garsavio.Common.Modules.AskDoctor.Experts.ListPage;

import android.widget.PopupWindow;

import me.garsavio.GarsavioDoctor.AppResources;

final class PopupDismissListener
implements PopupWindow.OnDismissListener {
    final ExpertsListActivity activity;

    PopupDismissListener(ExpertsListActivity expertsListActivity) {
        this.activity = expertsListActivity;
    }

    @Override
    public final void onDismiss() {
        if (this.activity.mPopupWindowId == 0) {
            this.activity.setRightIcon(this.activity.mClinicsTextView, AppResources.DrawableRes.black_arrow_down);
        } else {
            this.activity.setRightIcon(this.activity.mSortTextView, AppResources.DrawableRes.black_arrow_down);
        }
        this.activity.closeShadow();
    }
}
