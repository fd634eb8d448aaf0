/*
 * Subclasses the coin module's task screen without adding any members of its own.
 */
package me.garsavio.GarsavioDoctor.Activities.UserCenter;

public class MyTaskActivity extends me.garsavio.Common.Modules.CoinModule.MyTaskActivity {
}
