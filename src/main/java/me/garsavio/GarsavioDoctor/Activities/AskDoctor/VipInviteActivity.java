/*
 * Reuses the shared VIP invite activity unchanged under this app's package.
 */
package me.garsavio.GarsavioDoctor.Activities.AskDoctor;

public class VipInviteActivity extends me.garsavio.Common.Activities.AskDoctor.VipInviteActivity {
}
