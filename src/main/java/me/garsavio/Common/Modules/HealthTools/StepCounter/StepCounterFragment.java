/*
 * Shows step records one day per page in a ViewPager, with each page built as a
 * StepCounterStaticFragment for the date at that position. Record counts, index-to-date mapping,
 * neighbouring days, running state and goal checks all come from the shared StepCounterManager
 * singleton. initView builds the adapter and selects the last page. onActivityCreated sets the
 * date label and a Share action-bar button, then may open the 5000-step dialog and the
 * record-breaking dialog. Each onResume refreshes the page count and the arrows, sends a coin
 * request, and reports the screen to the manager. The start/pause button label follows the
 * manager's running state.
 */
package me.garsavio.Common.Modules.HealthTools.StepCounter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

import me.garsavio.Common.Fragment.Base.CYDoctorNetworkFragment;
import me.garsavio.Common.Modules.CoinModule.CoinTask;
import me.garsavio.Common.Modules.HealthTools.StepCounter.Algorithm.Utils.CalendarUtils;
import me.garsavio.Common.Modules.HealthTools.StepCounter.history.StepCounterManager;
import me.garsavio.Common.Modules.Share.SnsShareRequest;
import me.garsavio.Common.Utility.SNSUtils.SNSDialogFragment;
import me.garsavio.Common.Utility.SNSUtils.SinaWeiboSharePlatform;
import me.garsavio.Common.Utility.UiUtils;
import me.garsavio.Common.Utility.AppStorage;
import me.garsavio.Common.request.ObjectRequest;
import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.G7Annotation.Binding.Action;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.Utils.PreferenceUtils;

/**
 * 计步器界面
 *
 */
@PageId(idStr = "fragment_step_counter")
public class StepCounterFragment extends CYDoctorNetworkFragment implements ViewPager.OnPageChangeListener,
		SinaWeiboSharePlatform.WeiboShareCallback {
	/**
	 * Preference key read in takeGold from the "StepCounterManager" preferences; its value is sent
	 * to the server as background_support.
	 */
	public static final String KEY_STEP_COUNTER_BACKGROUND_SUPPORT = "KEY_STEP_COUNTER_BACKGROUND_SUPPORT_NEW";
	@ViewBinding(idStr = "step_counter_viewpager")
	protected ViewPager mViewPager;
	@ViewBinding(idStr = "stepcounter_tv_date")
	protected TextView mDateView;
	@ViewBinding(idStr = "step_counter_linear_layout_content")
	protected View mContentLayout;
	protected StepCounterPagerAdapter mAdapter;
	@ViewBinding(idStr = "step_counter_image_view_previous_date")
	protected View mPreviousDate;
	@ViewBinding(idStr = "step_counter_image_view_next_date")
	protected View mNextDate;
	protected TextView mNaviButton;
	protected String mDate = CalendarUtils.getCalendarStrYMD(Calendar.getInstance());
	@ViewBinding(idStr = "stepcounter_btn_start")
	private Button mStartBtn;
	@ViewBinding(idStr = "stepcounter_btn_setting")
	private Button mSettingBtn;

	@Action(action = "share_succeed")
	private void onShareSuccess(Context context, Intent intent) {
		// Reports a successful share, tagged "passometer", when the share_succeed broadcast
		// arrives.
		getScheduler().sendOperation(new SnsShareRequest("passometer", null));
	}

	/**
	 * 获取一次金币
	 */
	private void takeGold() {
		// If the preference is unset, the path ends with background_support=unknown.
		String path = String.format("/api/gold/task/local/finish?name=passometer&background_support=%s",
				PreferenceUtils.getFrom(getActivity(), "StepCounterManager", KEY_STEP_COUNTER_BACKGROUND_SUPPORT, "unknown"));
		// No callback is passed, so the response to this coin request is not handled here.
		new ObjectRequest(path, CoinTask.class, null).sendOperation(getScheduler());
	}

	@MethodId(idStr = {"step_counter_image_view_previous_date", "step_counter_image_view_next_date"})
	public void dateChanged(View view) {
		// Moves one page back or forward from the current one; ViewPager clamps an index outside
		// 0..count-1, so a tap at either end stays on the edge page.
		int newIndex = -1;
		if (view.getId() == AppResources.IdRes.step_counter_image_view_previous_date) {
			newIndex = mViewPager.getCurrentItem() - 1;
		} else {
			newIndex = mViewPager.getCurrentItem() + 1;
		}
		mViewPager.setCurrentItem(newIndex);
		updateDateViews();
	}

	@Override
	protected void initView(View view) {
		super.initView(view);

		// Pages are nested fragments, so the adapter uses the child fragment manager.
		mAdapter = new StepCounterPagerAdapter(getChildFragmentManager());

		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(this);

		// 默认设置成当前日期
		mViewPager.setCurrentItem(mAdapter.getCount() - 1);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// 更新日期
		if (CalendarUtils.isTodayYMD(mDate)) {
			mDateView.setText("今天");
		} else {
			mDateView.setText(CalendarUtils.convertCalendarYMD2MD(mDate));
		}

		// 设置导航按钮，显示分享按钮
		this.getGarsavioActionBar().showNaviBtn(true);

		// The navigation button is looked up only once and then kept in mNaviButton.
		if (this.mNaviButton == null) {
			this.mNaviButton = (TextView) this.getGarsavioActionBar().getView().findViewById(AppResources.IdRes.action_bar_button_navi);
		}
		this.getGarsavioActionBar().setNaviBtnWithBackground(
				AppResources.DrawableRes.button_bkg_gray_40, "分享", new ShareClickListener(this));

		this.updateSettingBtn();

		// 检查是否需要展示5000啦
		final StepCounterManager stepCounterManager = StepCounterManager.sharedInstance();
		// A positive result is the number of consecutive days at 5000 steps and opens the dialog
		// for that day; 0 or less shows nothing.
		final int day5000 = stepCounterManager.getDayOf5000(true, getActivity());
		if (day5000 > 0) {
			final StepCounter5000Dialog d5 = new StepCounter5000Dialog(day5000);
			this.showDialog(d5, "");
		}

		// 检查是不是要弹出破纪录的窗
		final String date = stepCounterManager.getPreviousRecordDate(true, getActivity());
		// This check runs after the 5000-step check and does not depend on it, so both dialogs can
		// open on the same visit.
		if (!TextUtils.isEmpty(date)) {
			StepCounterRecordBreakingDialog d = new StepCounterRecordBreakingDialog(getActivity(), date);
			this.showDialog(d, "");
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		updateDateViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		this.getGarsavioActionBar().setTitle(AppResources.StringRes.stepcounter_title);
		// Sends a coin request on every resume, not only the first.
		this.takeGold();
		// The count is refreshed before notifyDataSetChanged so that days recorded while the
		// screen was away get a page; updateDateViews then fixes the arrows for the current page.
		this.mAdapter.setCount(StepCounterManager.sharedInstance().getRecordStepCount());
		this.mAdapter.notifyDataSetChanged();
		this.updateDateViews();

		StepCounterManager.sharedInstance().activityShown(getActivity());
	}

	@Override
	public void onWeiboShareFailed(String msg) {
		if (getActivity() != null) {
			getActivity().runOnUiThread(new ShareTextToastTask(StepCounterFragment.this, msg));
		}
	}

	@Override
	public void onWeiboShareOK() {
		if (getActivity() != null) {
			getActivity().runOnUiThread(new ShowShareSuccessRunnable(StepCounterFragment.this));
		}
	}

	@Action(action = "STEP_COUNTER_RUNNING_STATE_CHANGED")
	public void runningStateChanged(Context context, Intent intent) {
		this.updateSettingBtn();
	}

	/**
	 * 设置要展示的日期
	 */
	public void setDate(String date) {
		mDate = date;
		// Needs mDateView and mViewPager already bound, because the activity calls this from its
		// onCreate.
		if (CalendarUtils.isTodayYMD(mDate)) {
			mDateView.setText("今天");
		} else {
			mDateView.setText(CalendarUtils.convertCalendarYMD2MD(mDate));
		}

		StepCounterManager cm = StepCounterManager.sharedInstance();
		// Selects the page the manager maps to this date, which also triggers onPageSelected to
		// refresh the arrows.
		int idx = cm.getDateIndex(mDate);
		mViewPager.setCurrentItem(idx);
	}

	/**
	 * 设置用户体重，步长，性别
	 */
	@MethodId(idStr = "stepcounter_btn_setting")
	public void setUserInfo(View view) {
		StepCounterUserInfoDialog dialog = new StepCounterUserInfoDialog();
		this.showDialog(dialog, "");
	}

	public void share(View view) {
		StepCounterManager cm = StepCounterManager.sharedInstance();
		// The shared text uses the step count of the page being viewed, looked up through its
		// date.
		final String recordDate = cm.getStepRecordDate(mViewPager.getCurrentItem());
		// Invalidates the content so the screenshot captures the current drawing.
		mContentLayout.invalidate();
		Bitmap bitmap = UiUtils.takeScreenShot(getActivity(), mContentLayout);
		String picPath = AppStorage.savePic(bitmap);
		final int step = cm.getStep(recordDate);
		int calories = 0;
		// Calories stay 0 unless user data has been set; for example, 6000 steps with no weight
		// saved gives text without a calorie figure.
		if (cm.isDataSet(getActivity())) { // 只有设置了体重以后才能计算卡路里
			calories = cm.getCalories(recordDate, getActivity());
		}

		String shareTxt = null;
		if (calories != 0) {
			shareTxt = String.format(Locale.getDefault(),
                    "今天走了%d步，消耗了%d千卡热量 #健康助手#",
					step, calories);
		} else {
			shareTxt = String.format(Locale.getDefault(), "今天走了%d步，#健康助手#"
					, step);
		}
		SNSDialogFragment dialog = new SNSDialogFragment(getActivity())
				.addSinaWeiboPlatformWithBitmap(shareTxt, bitmap, this)
				.addQZoneSharePlatform(shareTxt, "", null, null, picPath)
				.addWXSharePlatformWithBitmap("", "", bitmap, "");
		this.showDialog(dialog, "");
	}

	@MethodId(idStr = "stepcounter_btn_start")
	public void startCounter(View v) {
		StepCounterManager.sharedInstance().toggleRunning(getActivity());
		this.updateSettingBtn();
	}

	protected void updateDateViews() {
		StepCounterManager cm = StepCounterManager.sharedInstance();
		final String d = cm.getStepRecordDate(mViewPager.getCurrentItem());

		String previous = cm.getPreviousDay(d);
		// An arrow is shown only when the manager reports a neighbouring day; TextUtils.isEmpty
		// treats both null and "" as no neighbour.
		if (!TextUtils.isEmpty(previous)) {
			mPreviousDate.setVisibility(View.VISIBLE);
		} else {
			mPreviousDate.setVisibility(View.GONE);
		}

		String next = cm.getNextDay(d);
		if (!TextUtils.isEmpty(next)) {
			mNextDate.setVisibility(View.VISIBLE);
		} else {
			mNextDate.setVisibility(View.GONE);
		}

		// 更新界面上的日期文本
		if (getView() != null) {
			if (CalendarUtils.isTodayYMD(d)) {
				mDateView.setText("今天");
			} else {
				mDateView.setText(CalendarUtils.convertCalendarYMD2MD(d));
			}
		}
	}

	protected void updateSettingBtn() {
		// Converts 5 dp to pixels for the icon spacing, for example 10 px on a screen with density
		// 2.0.
		int dp5 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
				getResources().getDisplayMetrics());
		mStartBtn.setCompoundDrawablePadding(dp5);
		if (StepCounterManager.sharedInstance().isRunning(getActivity())) {
			mStartBtn.setText("暂停");
			mStartBtn.setCompoundDrawablesWithIntrinsicBounds(AppResources.DrawableRes.icon_pause, 0, 0, 0);
		} else {
			mStartBtn.setText("开始");
			mStartBtn.setCompoundDrawablesWithIntrinsicBounds(AppResources.DrawableRes.icon_start, 0, 0, 0);
		}
	}

	/**
	 * Caches the page count, which onResume updates through setCount. FragmentPagerAdapter calls
	 * getItem only for positions that have no fragment yet, so existing pages keep the date they
	 * were created with.
	 */
	private static final class StepCounterPagerAdapter extends FragmentPagerAdapter {
		protected int count;

		public StepCounterPagerAdapter(FragmentManager fm) {
			super(fm);
			// The initial count is taken from the manager when the adapter is built, before
			// onResume refreshes it.
			this.count = StepCounterManager.sharedInstance().getRecordStepCount();
		}

		protected final void setCount(int count) {
			this.count = count;
		}

		@Override
		public final int getCount() {
			return count;
		}

		@Override
		public final Fragment getItem(int position) {
			StepCounterStaticFragment staticFragment = new StepCounterStaticFragment();
			final String date = StepCounterManager.sharedInstance().getStepRecordDate(position);
			staticFragment.setDate(date);

			return staticFragment;
		}
	}
}
