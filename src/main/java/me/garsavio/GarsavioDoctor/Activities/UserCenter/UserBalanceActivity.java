/*
 * Subclasses the shared user balance screen without adding any members of its own.
 */
package me.garsavio.GarsavioDoctor.Activities.UserCenter;

public class UserBalanceActivity extends me.garsavio.Common.Activities.UserCenter.UserBalanceActivity {

}
