/*
 * Reuses the shared find-password activity unchanged under this app's package.
 */
package me.garsavio.GarsavioDoctor.Activities.Account;

public class FindPasswordActivity extends me.garsavio.Common.Activities.Account.FindPasswordActivity {
}
