/*
 * Subclasses the shared refund request screen without adding any members of its own.
 */
package me.garsavio.GarsavioDoctor.Activities.UserCenter;

public class ApplyRefundActivity extends me.garsavio.Common.Activities.UserCenter.ApplyRefundActivity {
}
