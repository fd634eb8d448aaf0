/*
 * Reuses ActivateActivity40 unchanged, giving it a class in this package.
 */
package me.garsavio.GarsavioDoctor.Activities.Account;

import me.garsavio.Common.Activities.Account.ActivateActivity40;

public class ActivateActivity extends ActivateActivity40 {
}
