/*
 * Subclasses the shared PIN check screen without adding any members of its own.
 */
package me.garsavio.GarsavioDoctor.Activities.UserCenter;

public class CheckPinActivity extends me.garsavio.Common.Activities.UserCenter.CheckPinActivity {

}
