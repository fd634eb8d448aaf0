/*
 * Subclasses the shared web payment screen without adding any members of its own.
 */
package me.garsavio.GarsavioDoctor.Activities.Payment;

public class PayViaWapActivity extends me.garsavio.Common.Activities.Payment.PayViaWapActivity {
}
