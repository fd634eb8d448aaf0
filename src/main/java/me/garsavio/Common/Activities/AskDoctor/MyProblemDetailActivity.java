/*
 * Hosts MyProblemDetailFragment in the wrapper activity and lets that fragment veto the back key.
 */
package me.garsavio.Common.Activities.AskDoctor;

import me.garsavio.Common.Activities.FragmentWraperActivity;
import me.garsavio.Common.Fragment.Base.RemoteDataListFragment;

public class MyProblemDetailActivity extends FragmentWraperActivity {

	@Override
	protected RemoteDataListFragment<?> createFragment(Class<? extends RemoteDataListFragment<?>> fragCls) {
		// The requested class is ignored; this screen always builds the same fragment.
		return super.createFragment(MyProblemDetailFragment.class);
	}

	@Override
	public void onBackPressed() {
		MyProblemDetailFragment fragment = (MyProblemDetailFragment) getFragment();
		// A true result means the fragment has handled the back press itself, so the default back
		// action is skipped.
		boolean shouldIntercept = fragment.alertUnpostProblem();
		if (!shouldIntercept) {
			super.onBackPressed();
		}
	}

}
