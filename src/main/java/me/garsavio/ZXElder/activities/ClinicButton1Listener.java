/*
 * Click handler for the first button of a clinic row. It opens that clinic's terms page with the
 * clinic id under "f2" and its name under "f3".
 */
package me.garsavio.ZXElder.activities;

import android.view.View;

import me.garsavio.Common.model.ClinicInfo;
import me.garsavio.G7Annotation.router.ActivityNavigator;

final class ClinicButton1Listener implements View.OnClickListener {
    final ClinicListActivity activity;
    final ClinicInfo clinic;

    ClinicButton1Listener(ClinicListActivity activity, ClinicInfo clinic) {
        this.activity = activity;
        this.clinic = clinic;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // ClinicTermsActivity reads these two keys into its clinic id and name fields.
        ActivityNavigator.open(this.activity, ClinicTermsActivity.class, "f2",
                Integer.valueOf(this.clinic.getClinicId()), "f3", this.clinic.getClinicName());
    }
}
