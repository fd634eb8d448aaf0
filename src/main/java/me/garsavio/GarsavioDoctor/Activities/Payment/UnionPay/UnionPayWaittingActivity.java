/*
 * Subclasses the shared UnionPay waiting screen without adding any members of its own.
 */
package me.garsavio.GarsavioDoctor.Activities.Payment.UnionPay;

public class UnionPayWaittingActivity extends me.garsavio.Common.Activities.Payment.UnionPay.UnionPayWaittingActivity {
}
