/*
 * Subclasses the shared invite screen without adding any members of its own.
 */
package me.garsavio.GarsavioDoctor.Activities.UserCenter;

public class InviteActivity extends me.garsavio.Common.Activities.UserCenter.InviteActivity {
}
