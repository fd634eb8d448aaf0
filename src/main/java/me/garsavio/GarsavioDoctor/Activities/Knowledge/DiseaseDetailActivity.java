/*
 * Exposes DiseaseDetailActivity40 under this package, adding nothing to its behavior.
 */
package me.garsavio.GarsavioDoctor.Activities.Knowledge;

import me.garsavio.Common.Activities.Knowledge.DiseaseDetailActivity40;

public class DiseaseDetailActivity extends DiseaseDetailActivity40 {

}
