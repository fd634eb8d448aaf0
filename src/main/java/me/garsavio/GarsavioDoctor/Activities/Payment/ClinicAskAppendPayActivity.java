/*
 * Subclasses the shared clinic append-ask payment screen without adding any members.
 */
package me.garsavio.GarsavioDoctor.Activities.Payment;

public class ClinicAskAppendPayActivity extends me.garsavio.Common.Activities.Payment.ClinicAskAppendPayActivity {
}
