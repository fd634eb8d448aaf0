/*
 * Applies a ranking response to the fragment: it stores the result, fills the list adapter and
 * switches the screen between a final layout and an in-progress layout. Failures go unchanged to
 * the delegate. The final layout may offer a photo comparison and puts a once-more button on the
 * action bar. The in-progress layout may show a rank change splash for three seconds.
 */
package me.garsavio.Common.Fragment.MediaCenter;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import me.garsavio.GarsavioDoctor.R;
import me.garsavio.Common.Fragment.Base.ListState;
import me.garsavio.Common.handler.ContextHandler;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.request.HealthProgramRankRequest;

final class RankingResultCallback
	implements HttpOperation.OperationCallback
{
	final HttpOperation.OperationCallback delegate;
	final LoseWeightRankingFragment fragment;

	RankingResultCallback(LoseWeightRankingFragment fragment, HttpOperation.OperationCallback delegate)
	{
		this.fragment = fragment;
		this.delegate = delegate;
	}

	@Override
	public final void operationExecutedFailed(HttpOperation operation, Exception exception)
	{
		delegate.operationExecutedFailed(operation, exception);
	}

	@Override
	public final void operationExecutedSuccess(HttpOperation operation, HttpOperation.OperationResult result)
	{
		fragment.setListStatus(ListState.STATE_IDLE);
		if (result != null) {
			// A null result keeps the earlier stored ranking, so the last one is drawn again; if
			// neither exists, nothing changes.
			fragment.mRankingResult = ((HealthProgramRankRequest.HealthProgramRankResult)result.getData());
		}
		if (fragment.mRankingResult == null) {
			return;
		}
		fragment.mHeadView.setText(fragment.mRankingResult.rankTitle);
		if ((fragment.mRankingResult.rankList != null) && (fragment.mRankingResult.rankList.size() > 0))
		{
			// The list is taken to hold consecutive ranks in order, so the user's row sits at own
			// rank minus first rank: with ranks 11 to 20 and own rank 14, index 3 is marked. A
			// rank outside that range marks nothing.
			int i = fragment.mRankingResult.rankList.get(0).rank;
			int j = fragment.mRankingResult.rankList.get(fragment.mRankingResult.rankList.size() - 1).rank;
			int k = fragment.mRankingResult.rank;
			if ((i <= k) && (k <= j)) {
				fragment.mRankingResult.rankList.get(k - i).isMe = true;
			}
		}
		fragment.mAdapter.clear();
		fragment.mAdapter.addGroup("", fragment.mRankingResult.rankList);
		fragment.mAdapter.notifyDataSetChanged();
		if (fragment.mRankingResult.type.equals(HealthProgramRankRequest.HealthProgramRankResult.TYPE_FINAL))
		{
			fragment.mHeadView.setText(R.string.loseweight_ranking_final_head);
			fragment.mIconLayout.setVisibility(View.GONE);
			// The comparison shows only when a previous image URL is set and differs from the
			// fixed media URL constant.
			if ((!TextUtils.isEmpty(fragment.mRankingResult.image.preImageUrl)) && (!"http://media.example/media/".equals(fragment.mRankingResult.image.preImageUrl)))
			{
				fragment.mFinalView.setVisibility(View.VISIBLE);
				fragment.mShareCompareLayout.setVisibility(View.VISIBLE);
				fragment.mPrePhotoView.setImageURL(fragment.mRankingResult.image.preImageUrl, fragment.getActivity());
				fragment.mPostPhotoView.setOnClickListener(new PostPhotoClickListener(this));
			}	else	{
				fragment.mFinalView.setVisibility(View.GONE);
				fragment.mShareCompareLayout.setVisibility(View.GONE);
			}
			Button button = (Button) fragment.getActivity().findViewById(R.id.action_bar_button_navi);
			button.setVisibility(View.VISIBLE);
			button.setBackgroundResource(R.drawable.button_bkg_gray_40);
			button.setText(fragment.getString(R.string.loseweight_ranking_once_more));
			button.setOnClickListener(new OnceMoreClickListener(this));
		}	else	{
			fragment.mHeadView.setText(R.string.loseweight_ranking_head);
			// mSplashShowed limits the splash to once per fragment instance, and a rank change
			// must be present.
			if ((fragment.shouldShowSplash()) && ( !fragment.mSplashShowed ) && (fragment.mRankingResult.rankChange != null))
			{
				LoseWeightSplashFragment splashFragment = new LoseWeightSplashFragment();
				Bundle b = new Bundle();
				b.putSerializable("z13", fragment.mRankingResult.rankChange);
				splashFragment.setArguments(b);
				FragmentTransaction transaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
				transaction.replace(R.id.loseweightranking_layout_container, splashFragment);
				// commitAllowingStateLoss lets the change go through even when the response
				// arrives after the activity has saved its state.
				transaction.commitAllowingStateLoss();
				
				fragment.mSplashShowed = true;
				ContextHandler handler = new ContextHandler(fragment.getActivity());
				handler.postDelayed(new RemoveSplashRunnable(this, splashFragment), 3000L);
			}
			fragment.mIconLayout.setVisibility(View.VISIBLE);
			fragment.mFinalView.setVisibility(View.GONE);
			fragment.mShareCompareLayout.setVisibility(View.GONE);
		}
		// This check runs last, so an existing image hides the icon upload area in both layouts.
		if (fragment.mRankingResult.image.hasImage)
			fragment.mIconLayout.setVisibility(View.GONE);
	}
}
