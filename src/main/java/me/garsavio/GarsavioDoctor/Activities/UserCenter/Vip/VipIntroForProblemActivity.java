/*
 * Subclasses the shared VIP-for-problem intro screen without adding any members.
 */
package me.garsavio.GarsavioDoctor.Activities.UserCenter.Vip;

public class VipIntroForProblemActivity extends me.garsavio.Common.Activities.UserCenter.Vip.VipIntroForProblemActivity{
}
