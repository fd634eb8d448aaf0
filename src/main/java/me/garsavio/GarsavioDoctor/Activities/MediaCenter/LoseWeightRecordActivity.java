/*
 * Exposes the shared lose-weight record screen here, behavior inherited unchanged.
 */
package me.garsavio.GarsavioDoctor.Activities.MediaCenter;

public class LoseWeightRecordActivity extends me.garsavio.Common.Activities.MediaCenter.LoseWeight.LoseWeightRecordActivity {

}
