/*
 * Exposes DrugDetailActivity40 under this package, adding nothing to its behavior.
 */
package me.garsavio.GarsavioDoctor.Activities.Knowledge;

import me.garsavio.Common.Activities.Knowledge.DrugDetailActivity40;

public class DrugDetailActivity extends DrugDetailActivity40 {

}
