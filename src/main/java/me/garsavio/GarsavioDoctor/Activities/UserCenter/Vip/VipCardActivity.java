/*
 * Subclasses the shared VIP card screen without adding any members of its own.
 */
package me.garsavio.GarsavioDoctor.Activities.UserCenter.Vip;

public class VipCardActivity extends me.garsavio.Common.Activities.UserCenter.Vip.VipCardActivity {
}
