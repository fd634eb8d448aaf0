/*
 * Click handler that passes the tapped view on to HomePageActivity.onClinicClick.
 */
package me.garsavio.Common.Activities;

import android.view.View;

final class ClinicClickListener implements View.OnClickListener {

    final HomePageActivity activity;

    ClinicClickListener(HomePageActivity defaultPage) {
        this.activity = defaultPage;
    }

    @Override
    public final void onClick(View v) {
        this.activity.onClinicClick(v);
    }

}
