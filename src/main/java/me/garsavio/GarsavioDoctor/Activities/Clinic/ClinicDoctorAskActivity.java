/*
 * Reuses the shared clinic doctor-ask activity unchanged under this app's package.
 */
package me.garsavio.GarsavioDoctor.Activities.Clinic;

public class ClinicDoctorAskActivity extends me.garsavio.Common.Modules.Clinics.Doctors.Ask.ClinicDoctorAskActivity {
}
