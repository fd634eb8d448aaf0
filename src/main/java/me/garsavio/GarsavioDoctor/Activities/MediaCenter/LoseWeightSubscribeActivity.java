/*
 * Exposes the shared lose-weight subscribe screen here, behavior inherited unchanged.
 */
package me.garsavio.GarsavioDoctor.Activities.MediaCenter;

public class LoseWeightSubscribeActivity extends me.garsavio.Common.Activities.MediaCenter.LoseWeight.LoseWeightSubscribeActivity {
	
}
