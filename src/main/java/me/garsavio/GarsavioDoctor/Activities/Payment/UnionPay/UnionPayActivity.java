/*
 * Subclasses the shared UnionPay payment screen without adding any members of its own.
 */
package me.garsavio.GarsavioDoctor.Activities.Payment.UnionPay;

public class UnionPayActivity extends me.garsavio.Common.Activities.Payment.UnionPay.UnionPayActivity {

}
