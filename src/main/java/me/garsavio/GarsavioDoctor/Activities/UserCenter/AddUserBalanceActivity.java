/*
 * Subclasses the shared add-balance screen without adding any members of its own.
 */
package me.garsavio.GarsavioDoctor.Activities.UserCenter;

public class AddUserBalanceActivity extends me.garsavio.Common.Activities.UserCenter.AddUserBalanceActivity {
}
