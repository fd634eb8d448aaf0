/*
 * Reuses DoctorPhoneAskPayActivity unchanged under the clinic doctor-ask-pay name here.
 */
package me.garsavio.GarsavioDoctor.Activities.Clinic;

import me.garsavio.Common.Modules.Clinics.Doctors.Ask.DoctorPhoneAskPayActivity;

public class ClinicDoctorAskPayActivity extends DoctorPhoneAskPayActivity {
}
