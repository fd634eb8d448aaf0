/*
 * Exposes the shared lose-weight ranking screen here, behavior inherited unchanged.
 */
package me.garsavio.GarsavioDoctor.Activities.MediaCenter;

import me.garsavio.Common.Activities.MediaCenter.LoseWeight.LoseWeightRankingActivity;

public class LoseWeightRankingListActivity extends LoseWeightRankingActivity {
}
