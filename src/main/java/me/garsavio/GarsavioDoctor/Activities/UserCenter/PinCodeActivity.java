/*
 * Subclasses the shared PIN code screen without adding any members of its own.
 */
package me.garsavio.GarsavioDoctor.Activities.UserCenter;

public class PinCodeActivity extends me.garsavio.Common.Activities.UserCenter.PinCodeActivity {

}
