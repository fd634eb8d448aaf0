/*
 * Exposes CheckupDetailActivity40 under this package, adding nothing to its behavior.
 */
package me.garsavio.GarsavioDoctor.Activities.Knowledge;

import me.garsavio.Common.Activities.Knowledge.CheckupDetailActivity40;

public class CheckupDetailActivity extends CheckupDetailActivity40 {

}
