/*
 * Reuses the shared bind-phone activity unchanged under this app's package.
 */
package me.garsavio.GarsavioDoctor.Activities.Account;

public class BindPhoneActivity extends me.garsavio.Common.Activities.Account.BindPhoneActivity {
}
