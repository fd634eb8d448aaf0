/*
 * Subclasses PatientProfileInfoActivity40 under this package's name without adding any members.
 */
package me.garsavio.GarsavioDoctor.Activities.UserCenter;

import me.garsavio.Common.Activities.UserCenter.Profile.PatientProfileInfoActivity40;

public class PatientProfileInfoActivity extends PatientProfileInfoActivity40 {

}
