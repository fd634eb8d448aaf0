/*
 * Subclasses the shared VIP intro screen for the user's own VIP, adding no members.
 */
package me.garsavio.GarsavioDoctor.Activities.UserCenter.Vip;

public class MyVipIntroActivity extends me.garsavio.Common.Activities.UserCenter.Vip.MyVipIntroActivity {
}
