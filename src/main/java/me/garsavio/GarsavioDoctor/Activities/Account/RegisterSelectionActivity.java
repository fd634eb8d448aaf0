/*
 * Reuses the shared register-selection activity unchanged under this app's package.
 */
package me.garsavio.GarsavioDoctor.Activities.Account;

public class RegisterSelectionActivity extends me.garsavio.Common.Activities.Account.RegisterSelectionActivity {
}
