/*
 * Reuses the shared start-doctor-ask activity unchanged under this app's package.
 */
package me.garsavio.GarsavioDoctor.Activities.AskDoctor;

public class StartDoctorAskActivity extends me.garsavio.Common.Modules.Clinics.Doctors.Ask.StartDoctorAskActivity {
}
