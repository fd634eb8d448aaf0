/*
 * Collects a star rating and comment for a problem and submits them as a ProblemAssessRequest. The
 * general rating is required; three extra bars update level labels through RatingLevelListener.
 * The action-bar button leads to onSubmit, which sends at once above three stars and otherwise
 * first shows a dialog. Other tappable areas open the app's market page or share the doctor or
 * problem through SNSDialogFragment, using values read under keys f1, f4, f5 and hp14.
 */
package me.garsavio.Common.Activities.UserCenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Activities.Base.CYSupportNetworkActivity;
import me.garsavio.Common.Dialog.AlertDialogFragment;
import me.garsavio.Common.Utility.PhoneUtils;
import me.garsavio.Common.Utility.SNSUtils.SNSDialogFragment;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.request.ProblemAssessRequest;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.Utils.ViewBinder;
import me.garsavio.G7Annotation.router.Route;

@Route(url = "garsavio://usercenter/problem_comment/")
public class ProblemAssessActivity extends CYSupportNetworkActivity {
	@ViewBinding(idStr = "problemcomment_layout_comment")
	ViewGroup mCommentLayout;
	@ViewBinding(idStr = "problemcomment_layout_share")
	ViewGroup mShareLayout;
	@ViewBinding(idStr = "problemcomment_layout_star_ex")
	View mStarExLayout;

	@ViewBinding(idStr = "problemcomment_rb_general")
	RatingBar mGeneralRatingBar;
	@ViewBinding(idStr = "problemcomment_rb_solve")
	RatingBar mSolveRatingBar;
	@ViewBinding(idStr = "problemcomment_rb_attitude")
	RatingBar mAttitudeRatingBar;
	@ViewBinding(idStr = "problemcomment_rb_recommend")
	RatingBar mRecommendRatingBar;
	@ViewBinding(idStr = "problemcomment_tv_general")
	private TextView mGeneralTextView;
	@ViewBinding(idStr = "problemcomment_tv_solve")
	private TextView mSolveTextView;
	@ViewBinding(idStr = "problemcomment_tv_attitude")
	private TextView mAttitudeTextView;
	@ViewBinding(idStr = "problemcomment_tv_recommend")
	private TextView mRecommendTextView;
	@ViewBinding(idStr = "problemcomment_edittext_content")
	private EditText mCommentText;

	@PrefKey(key = "f1")
	private String mProblemId;
	@PrefKey(key = "f4")
	private String mDoctorId;
	@PrefKey(key = "f5")
	private String mDoctorName;
	@PrefKey(key = "hp14")
	private String mProblemTitle;

	/**
	 * Built at field initialisation with this activity, so every submission reuses one callback
	 * instance.
	 */
	private HttpOperation.OperationCallback submitCallback = new ProblemAssessCallback(this);

	/**
	 * Bound to the three extra bars and does nothing, so tapping them triggers no action.
	 */
	@MethodId(idStr = {"problemcomment_rb_solve", "problemcomment_rb_attitude", "problemcomment_rb_recommend"})
	private void onExRatingBarClicked(View view) {
		// 点击不做处理
	}

	final void onSubmit() {
		String comment = mCommentText.getText().toString();
		// Truncated: 3.5 stars gives 3 and takes the dialog path, while 4.0 gives 4 and submits at
		// once.
		final int general = (int)mGeneralRatingBar.getRating();

		// Zero means no star chosen; a toast is shown and nothing is sent.
		if (general == 0) {
			showToast(AppResources.StringRes.problemcomment_empty_star);
			return;
		}

		if (general > 3) {
			// Above three stars the comment is sent with recommend false and no dialog.
			submitComment(false);
		} else {
			// 三星及以下时先弹出对话框
			AlertDialogFragment questionDlg = new AlertDialogFragment()
					.setTitle(getString(AppResources.StringRes.help))
					.setMessage(getString(AppResources.StringRes.problemcomment_add_blacklist_hint))
					.setButtons(getString(AppResources.StringRes.confirm), getString(AppResources.StringRes.cancel))
					.setCanCancel(true)
					.setOnButtonClickListener(new CommentChoiceListener(this));

			// Its listener is given this dialog and questionDlg as well as the activity.
			final AlertDialogFragment dialogV2 = new AlertDialogFragment();
			dialogV2.setTitle(getString(AppResources.StringRes.problemcomment_alert_title))
					.setMessage(getString(AppResources.StringRes.problemcomment_alert_msg))
					.setButtons(getString(AppResources.StringRes.problemcomment_alert_button_comment),
							getString(AppResources.StringRes.problemcomment_alert_button_submit))
					.setOnButtonClickListener(new AssessDialogClickListener(this, dialogV2, questionDlg));

			// With no comment typed dialogV2 comes first; with text questionDlg is shown directly.
			if (TextUtils.isEmpty(comment)) {
				showDialog(dialogV2, "");
			} else {
				showDialog(questionDlg, "");
			}
		}
	}

	@MethodId(idStr = "problemcomment_layout_score")
	private void score(View v) {
		PhoneUtils.openAppInMarket(this);
	}

	@MethodId(idStr = "problemcomment_layout_share_doctor")
	private void shareDoctor(View v) {
		// Each string is a format template: title and content take mDoctorName, the url takes
		// mDoctorId.
		String title = String.format(getString(AppResources.StringRes.problemcomment_share_doctor_title), mDoctorName);
		String content = String.format(getString(AppResources.StringRes.problemcomment_share_doctor_content), mDoctorName);
		String url = String.format(getString(AppResources.StringRes.problemcomment_share_doctor_url), mDoctorId);

		SNSDialogFragment snsDialog = new SNSDialogFragment(this);
		snsDialog.setTitle(title);
		snsDialog.addSinaWeiboPlatform(content, "", url);
		snsDialog.addWXSharePlatform(mProblemTitle, content, "", url);
		showDialog(snsDialog, "");
	}

	@MethodId(idStr = "problemcomment_layout_share_problem")
	private void shareProblem(View v) {
		String title = this.getString(AppResources.StringRes.problemcomment_share_problem);
		String desc = this.getString(AppResources.StringRes.myproblem_share_prefix) + mProblemTitle;
		// The URL is the problem_share_url prefix with the problem id appended; the SMS text puts
		// it on a line after the description.
		String url = this.getString(AppResources.StringRes.problem_share_url) + mProblemId;

		SNSDialogFragment snsDialog = new SNSDialogFragment(this);
		snsDialog.setTitle(title);
		snsDialog.addSMSshare(desc + "\n" + url);
		snsDialog.addWXSessionSharePlatform(mProblemTitle, desc, null, url);
		showDialog(snsDialog, "");
	}

	/**
	 * Package-visible so other classes here can submit; reads all four bars at send time,
	 * truncating each to int, with the comment text and the caller's recommend flag.
	 */
	final void submitComment(boolean recommend) {
		getScheduler().sendOperation(new ProblemAssessRequest(mProblemId,
				(int)mGeneralRatingBar.getRating(),
				(int)mSolveRatingBar.getRating(),
				(int)mAttitudeRatingBar.getRating(),
				(int)mRecommendRatingBar.getRating(),
				mCommentText.getText().toString(),
				recommend,
				submitCallback));
	}

	@Override
	protected void onContinueCreate(Bundle savedInstanceState) {
		super.onContinueCreate(savedInstanceState);
		setContentView(AppResources.LayoutRes.activity_problem_comment);
		// Runs after setContentView so the annotated view ids are looked up in the layout just
		// set.
		ViewBinder.bindView(this, this);

		setTitle(AppResources.StringRes.problemcomment_title);
		getCYSupportActionBar().showBackBtn(true);

		// Starts hidden; nothing in this class shows it again.
		mStarExLayout.setVisibility(View.GONE);

		// The general bar gets RatingChangeListener holding the activity, unlike the extra bars,
		// which only update labels.
		mGeneralRatingBar.setOnRatingBarChangeListener(new RatingChangeListener(this,
				mGeneralTextView, getResources().getStringArray(AppResources.ArrayRes.problemcomment_general)));

		mSolveRatingBar.setOnRatingBarChangeListener(new RatingLevelListener(mSolveTextView,
				getResources().getStringArray(AppResources.ArrayRes.problem_assess_solve_level)));
		mAttitudeRatingBar.setOnRatingBarChangeListener(new RatingLevelListener(mAttitudeTextView,
				getResources().getStringArray(AppResources.ArrayRes.problem_assess_attitude_level)));

		mRecommendRatingBar.setOnRatingBarChangeListener(new RatingLevelListener(mRecommendTextView,
				getResources().getStringArray(AppResources.ArrayRes.problem_assess_recommend_level)));

		getCYSupportActionBar().showNaviBtn(true);
		// The navigation button carries the submit label and a SubmitClickListener holding this
		// activity.
		getCYSupportActionBar().setNaviBtnWithBackground(
				AppResources.DrawableRes.button_bkg_green_40,
				getString(AppResources.StringRes.problemcomment_submit),
				new SubmitClickListener(this));
	}

	/**
	 * Maps a rating to a label and keeps ratings between 1 and 5; levelNames needs at least five
	 * entries, index 0 for one star.
	 */
	static class RatingLevelListener implements RatingBar.OnRatingBarChangeListener {

		private TextView levelText;
		private String[] levelNames;

		public RatingLevelListener(TextView levelText, String[] levelNames) {
			this.levelText = levelText;
			this.levelNames = levelNames;
		}

		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
			// Example: rating 0 gives index -1, so the bar is reset to 1; RatingBar reports that
			// change again, index 0, and levelNames[0] is shown. 2.5 truncates to index 1.
			int index = (int)rating - 1;
			if (index < 0) {
				ratingBar.setRating(1);
			} else if (index > 4) {
				ratingBar.setRating(5);
			} else {
				levelText.setText(levelNames[index]);
			}
		}
	}
}
