/*
 * Variant of ServiceExpertCell that reads price, purchase count and rating from the doctor's
 * telephone service entry. Everything else is inherited.
 */
package me.garsavio.Common.Modules.AskDoctor.Experts.cell;

import me.garsavio.Common.Modules.Clinics.Doctors.DoctorDetail;
import me.garsavio.Common.Modules.Clinics.Doctors.DoctorDetail.DoctorService;

public class TelephoneExpertCell extends ServiceExpertCell {
    @Override
    protected DoctorService getService(DoctorDetail doctor) {
        return doctor.mTelephoneService;
    }
}
