/*
 * Completes a program subscription. After the base success handling it marks the program list for
 * refresh, saves any chosen post photo path, closes this screen, brings the main activity to the
 * top and opens the subscribe screen for the program. It then flags health plan pushes as changed
 * and starts the "local_tip" service.
 */
package me.garsavio.Common.Fragment.MediaCenter;

import android.content.Context;
import android.content.Intent;

import me.garsavio.Common.Activities.MainActivity2;
import me.garsavio.Common.Activities.MediaCenter.LoseWeight.LoseWeightSubscribeActivity;
import me.garsavio.Common.Utility.RefreshPolicy;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.net.ToastErrorCallback;
import me.garsavio.Common.favor.HealthPlanPushManager;
import me.garsavio.Common.favor.UserProfileStore;
import me.garsavio.G7Annotation.router.ActivityNavigator;
import me.garsavio.G7Annotation.service.ServiceManager;

final class ProgramSubscribeCallback extends ToastErrorCallback {
	final LoseWeightRankingFragment fragment;

	ProgramSubscribeCallback(LoseWeightRankingFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public final void operationExecutedSuccess(HttpOperation
			opt, HttpOperation.OperationResult result) {
		super.operationExecutedSuccess(opt, result);
		RefreshPolicy.setRefresh(RefreshPolicy.RefreshKey.HEALTH_PROGRAM_LIST);
		// The tag is set only when a post photo was picked, so null means there is no path to
		// save.
		if (fragment.mPostPhotoView.getTag() != null) {
			UserProfileStore.setPhotoPath(fragment.getActivity(),
					(String) fragment.mPostPhotoView.getTag());
		}
        fragment.getActivity().finish();
        
		ActivityNavigator.openWithFlags(fragment.getActivity(),
				Intent.FLAG_ACTIVITY_CLEAR_TOP, MainActivity2.class);

		int programId = fragment.mProgramId;
		int realProgramId;

		// The loaded program's id wins; when no program object is loaded, the id the fragment was
		// opened with is used.
		if (fragment.mProgram != null)
			realProgramId = fragment.mProgram.getId();
		else
			realProgramId = programId;

		ActivityNavigator.open(fragment.getActivity(), LoseWeightSubscribeActivity.class, "z0",
                Integer.valueOf(realProgramId));
		HealthPlanPushManager.setHasChange(fragment.getActivity(), true);
		ServiceManager.startService(fragment.getActivity(), "local_tip");
	}
}
