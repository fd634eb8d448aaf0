/*
 * Screen shown for an accelerated problem. Its view button rebuilds a stack of main screen,
 * problem history and the detail of problem mProblemId, then closes itself. Back goes straight to
 * the main activity with CLEAR_TOP.
 */
package me.garsavio.Common.Activities.AskDoctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.Activities.Base.CYSupportNetworkActivity;
import me.garsavio.Common.Activities.MainActivity2;
import me.garsavio.Common.Modules.AskDoctor.History.ProblemHistoryTabActivity;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.router.ActivityNavigator;
import me.garsavio.G7Annotation.router.Router;

@PageId(idStr = "activity_problem_accelerate")
public class ProblemAccelerateActivity extends CYSupportNetworkActivity {

	@MethodId(idStr = "problemaccelerate_view")
	private void onViewProblemClicked(View view) {
		// These opens run in order, so the user lands on the detail with history and main beneath
		// it; CLEAR_TOP first drops activities above an existing main screen.
		Router.openWithFlags(this, "garsavio://main/",
		        Intent.FLAG_ACTIVITY_CLEAR_TOP, "f0", 0);
		ActivityNavigator.open(this, ProblemHistoryTabActivity.class);
		// The id goes out under "f1", the same key this activity's own field is read from, with
		// "h0" set to 1.
		ActivityNavigator.open(this, MineProblemDetailActivity.class, "f1",
		        this.mProblemId, "h0", 1);
		finish();
	}

	@Override
	protected void onContinueCreate(Bundle bundle) {
		super.onContinueCreate(bundle);

		this.setTitle(StringRes.problemaccelerate_title);
	}

	@PrefKey(key = "f1")
	private String mProblemId;

	@Override
	public void onBackPressed() {
		// Does not call super; opening MainActivity2 with CLEAR_TOP clears activities above an
		// existing main instance, this one included.
		ActivityNavigator.openWithFlags(this, Intent.FLAG_ACTIVITY_CLEAR_TOP, MainActivity2.class);
	}
}
