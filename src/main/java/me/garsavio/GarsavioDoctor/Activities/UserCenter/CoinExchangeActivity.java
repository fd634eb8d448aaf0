/*
 * Subclasses the coin module's exchange screen without adding any members of its own.
 */
package me.garsavio.GarsavioDoctor.Activities.UserCenter;

public class CoinExchangeActivity extends me.garsavio.Common.Modules.CoinModule.CoinExchangeActivity {
}
