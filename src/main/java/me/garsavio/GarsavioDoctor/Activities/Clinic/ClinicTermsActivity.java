package me.garsavio.GarsavioDoctor.Activities.Clinic;

/**
 * Reuses the shared clinic terms activity unchanged under this app's package.
 */
public class ClinicTermsActivity extends me.garsavio.Common.Activities.Clinic.ClinicTermsActivity {
}
