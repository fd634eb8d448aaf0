/*
 * Subclasses the shared VIP payment screen without adding any members of its own.
 */
package me.garsavio.GarsavioDoctor.Activities.UserCenter.Vip;

public class VipPayActivity extends me.garsavio.Common.Activities.UserCenter.Vip.VipPayActivity {
}
