/*
 * Reuses ClinicDoctorRemarkActivity47 unchanged under the doctor-remarks name here.
 */
package me.garsavio.GarsavioDoctor.Activities.Clinic;

import me.garsavio.Common.Modules.Clinics.Doctors.Ask.ClinicDoctorRemarkActivity47;

public class ClinicDoctorRemarksActivity extends ClinicDoctorRemarkActivity47 {
}
