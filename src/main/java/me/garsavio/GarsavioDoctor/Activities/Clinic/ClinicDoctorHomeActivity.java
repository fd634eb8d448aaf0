/*
 * Maps the shared clinic doctor home activity to its router URL and adds no behavior.
 */
package me.garsavio.GarsavioDoctor.Activities.Clinic;

import me.garsavio.G7Annotation.router.Route;

@Route(url = "garsavio://clinic/doctor/")
public class ClinicDoctorHomeActivity extends me.garsavio.Common.Modules.Clinics.Doctors.ClinicDoctorHomeActivity {
}
