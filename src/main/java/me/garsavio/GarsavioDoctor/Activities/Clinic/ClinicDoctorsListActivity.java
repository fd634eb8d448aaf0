/*
 * Maps the shared clinic doctors-list activity to its router URL and adds no behavior.
 */
package me.garsavio.GarsavioDoctor.Activities.Clinic;

import me.garsavio.G7Annotation.router.Route;

@Route(url = "garsavio://clinic/doctors/")
public class ClinicDoctorsListActivity extends me.garsavio.Common.Activities.Clinic.ClinicDoctorsListActivity {
}
