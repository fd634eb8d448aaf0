/*
 * Subclasses the shared clinic text-ask payment screen without adding any members.
 */
package me.garsavio.GarsavioDoctor.Activities.Payment;

public class ClinicTextAskPayActivity extends me.garsavio.Common.Activities.Payment.ClinicTextAskPayActivity {
}
