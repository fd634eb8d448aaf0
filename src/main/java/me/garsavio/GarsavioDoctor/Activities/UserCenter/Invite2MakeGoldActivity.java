/*
 * Subclasses the shared Invite2MakeGoldActivity screen without adding any members of its own.
 */
package me.garsavio.GarsavioDoctor.Activities.UserCenter;

public class Invite2MakeGoldActivity extends me.garsavio.Common.Activities.UserCenter.Invite2MakeGoldActivity{
}
