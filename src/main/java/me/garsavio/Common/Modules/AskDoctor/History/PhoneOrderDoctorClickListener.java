/*
 * Click handler on a phone order's portrait. It routes to the doctor page URL using the context
 * given at bind time and passes the doctor id captured when PhoneOrderCell bound the row under the
 * key f4.
 */
package me.garsavio.Common.Modules.AskDoctor.History;

import android.content.Context;
import android.view.View;

import me.garsavio.G7Annotation.router.Router;

final class PhoneOrderDoctorClickListener implements View.OnClickListener {
    final PhoneOrderCell cell;
    final Context context;
    final String doctorId;

    PhoneOrderDoctorClickListener(PhoneOrderCell cell, Context context, String doctorId) {
        this.cell = cell;
        this.context = context;
        this.doctorId = doctorId;
    }

    @Override
    public final void onClick(View view) {
        Router.open(this.context, "garsavio://clinic/doctor/", "f4", this.doctorId);
    }
}
