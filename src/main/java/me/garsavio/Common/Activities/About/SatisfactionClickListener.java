/*
 * Returns the score tagged on the tapped view to the activity that started SatisfactionActivity,
 * then closes it.
 */
package me.garsavio.Common.Activities.About;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class SatisfactionClickListener implements View.OnClickListener {

    final SatisfactionActivity activity;

    SatisfactionClickListener(SatisfactionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        // The score goes in the "k0" extra, which SuggestionActivity reads in onActivityResult for
        // request code 49.
        intent.putExtra("k0", ((Integer) view.getTag()).intValue());
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }

}
