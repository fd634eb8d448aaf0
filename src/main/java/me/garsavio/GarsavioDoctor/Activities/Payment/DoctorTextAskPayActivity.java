/*
 * Subclasses the shared doctor text-ask payment screen without adding any members.
 */
package me.garsavio.GarsavioDoctor.Activities.Payment;

public class DoctorTextAskPayActivity extends me.garsavio.Common.Activities.Payment.DoctorTextAskPayActivity {
}
