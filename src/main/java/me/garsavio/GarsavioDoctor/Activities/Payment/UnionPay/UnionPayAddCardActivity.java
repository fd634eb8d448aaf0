/*
 * Subclasses the shared UnionPay add-card screen without adding any members of its own.
 */
package me.garsavio.GarsavioDoctor.Activities.Payment.UnionPay;

public class UnionPayAddCardActivity extends me.garsavio.Common.Activities.Payment.UnionPay.UnionPayAddCardActivity {
}
