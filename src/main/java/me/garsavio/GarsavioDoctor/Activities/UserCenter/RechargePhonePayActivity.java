/*
 * Subclasses the shared phone recharge payment screen without adding any members.
 */
package me.garsavio.GarsavioDoctor.Activities.UserCenter;

public class RechargePhonePayActivity extends me.garsavio.Common.Activities.UserCenter.RechargePhonePayActivity {
}
