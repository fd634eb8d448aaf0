/*
 * Subclasses the shared VIP intro screen without adding any members of its own.
 */
package me.garsavio.GarsavioDoctor.Activities.UserCenter.Vip;

public class VipIntroActivity extends me.garsavio.Common.Activities.UserCenter.Vip.VipIntroActivity {
}
