/*
 * Reuses the shared clinic doctor-detail activity unchanged under this app's package.
 */
package me.garsavio.GarsavioDoctor.Activities.Clinic;

public class ClinicDoctorDetailActivity extends me.garsavio.Common.Activities.Clinic.ClinicDoctorDetailActivity {
}
