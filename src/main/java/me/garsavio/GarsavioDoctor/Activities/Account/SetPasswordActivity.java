/*
 * Reuses the shared set-password activity unchanged under this app's package.
 */
package me.garsavio.GarsavioDoctor.Activities.Account;

public class SetPasswordActivity extends me.garsavio.Common.Activities.Account.SetPasswordActivity {
}
