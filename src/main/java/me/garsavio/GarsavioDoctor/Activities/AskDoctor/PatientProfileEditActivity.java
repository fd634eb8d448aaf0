/*
 * Reuses PatientProfileEditActivity40 unchanged, giving it a class in this package.
 */
package me.garsavio.GarsavioDoctor.Activities.AskDoctor;

import me.garsavio.Common.Activities.UserCenter.Profile.PatientProfileEditActivity40;

public class PatientProfileEditActivity extends PatientProfileEditActivity40 {
}
