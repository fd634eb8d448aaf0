/*
 * Reuses the shared invite-code activity unchanged under this app's package.
 */
package me.garsavio.GarsavioDoctor.Activities.Account;

public class InputInviteCodeActivity extends me.garsavio.Common.Activities.Account.InputInviteCodeActivity {
}
