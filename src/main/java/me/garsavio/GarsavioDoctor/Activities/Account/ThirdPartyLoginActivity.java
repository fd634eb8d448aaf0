/*
 * Reuses the shared third-party login activity unchanged in this package.
 */
package me.garsavio.GarsavioDoctor.Activities.Account;

public class ThirdPartyLoginActivity extends me.garsavio.Common.Activities.Account.ThirdPartyLoginActivity {
}
