/*
 * When a view gains focus, smoothly scrolls GarsavioLoginActivity40's mScrollView to that view's
 * top offset within its parent; losing focus does nothing.
 */
package me.garsavio.Common.Activities.Account;

import android.view.View;

final class FocusScrollListener implements View.OnFocusChangeListener {
    final GarsavioLoginActivity40 activity;

    FocusScrollListener(GarsavioLoginActivity40 garsavioLoginActivity40) {
        this.activity = garsavioLoginActivity40;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.activity.mScrollView.smoothScrollTo(0, view.getTop());
        }
    }
}
