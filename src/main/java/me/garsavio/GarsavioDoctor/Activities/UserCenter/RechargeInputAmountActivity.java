/*
 * Subclasses the shared recharge amount input screen without adding any members.
 */
package me.garsavio.GarsavioDoctor.Activities.UserCenter;

public class RechargeInputAmountActivity extends me.garsavio.Common.Activities.UserCenter.RechargeInputAmountActivity {
}
