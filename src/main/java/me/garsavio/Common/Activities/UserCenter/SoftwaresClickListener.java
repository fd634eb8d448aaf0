/*
 * On each click, passes the settings activity and the coins download-app route to Router.o.
 */
package me.garsavio.Common.Activities.UserCenter;

import android.view.View;

import me.garsavio.G7Annotation.router.Router;

final class SoftwaresClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    SoftwaresClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Router.o(this.activity, "garsavio://coins/download_app");
    }
}
