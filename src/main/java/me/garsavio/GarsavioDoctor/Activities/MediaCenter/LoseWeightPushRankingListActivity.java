/*
 * Exposes the shared push-driven lose-weight ranking screen under this package unchanged.
 */
package me.garsavio.GarsavioDoctor.Activities.MediaCenter;

import me.garsavio.Common.Activities.MediaCenter.LoseWeight.LoseWeightPushRankingActivity;

public class LoseWeightPushRankingListActivity extends LoseWeightPushRankingActivity {
}
