/*
 * Reuses the shared modify-password activity unchanged under this app's package.
 */
package me.garsavio.GarsavioDoctor.Activities.Account;

public class ModifyPasswordActivity extends me.garsavio.Common.Activities.Account.ModifyPasswordActivity {
}
