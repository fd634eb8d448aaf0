/*
 * Disease detail screen with two ViewPager pages: page 0 is DiseaseDetailFragment and page 1 is
 * SimilarProblemListFragment, and both get the disease id and name. The two tab views work as a
 * toggle in which the disabled view marks the active page; viewTabPage and onPageSelected keep
 * them in step for taps and swipes. The favor button in the action bar shows DiseaseFavorManager's
 * state for mId and is refreshed when a favor operation reports back through
 * onOperationFavorReturn.
 */
package me.garsavio.Common.Activities.Knowledge;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckedTextView;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Activities.Base.CYSupportNetworkActivity;
import me.garsavio.Common.Fragment.DiseaseDetail.DiseaseDetailFragment;
import me.garsavio.Common.Modules.Search.SimilarProblemListFragment;
import me.garsavio.Common.favor.DiseaseFavorManager;
import me.garsavio.Common.favor.FavorList;
import me.garsavio.Common.net.HostConfig;
import me.garsavio.Common.Utility.DeviceInfo;
import me.garsavio.Common.account.UserAccount;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.router.Route;
import me.garsavio.G7Annotation.router.Router;

/**
 * 病情详情
 */
@Route(url="garsavio://knowledge/disease/detail/")
@SuppressLint("DefaultLocale")
@PageId(idStr="activity_disease_detail_40")
public class DiseaseDetailActivity40 extends CYSupportNetworkActivity 
		implements ViewPager.OnPageChangeListener, FavorList.FavorListener {

	/** 收藏按钮 */
	protected CheckedTextView mFavorButton = null;
	
	/** 病情ID */
	@PrefKey(key="z0")
	protected String mId;
	
	/** 病情Name */
	@PrefKey(key="z1")
	protected String mName;
	
	@ViewBinding(idStr="disease_detail_textview_questions")
	private View mQuestionView;
	
	@ViewBinding(idStr="disease_detail_textview_disease")
	private View mDiseasesView;
	
	@ViewBinding(idStr="disease_detail_viewpager_pager")
	private ViewPager mViewPager;

	/** Dialog Tag for submit  */
	private static final String SUBMITING_DIALOG = "s";

	/**
	 * Queried from the manager on every call, so the button and the toast follow the stored state
	 * and not a cached flag.
	 */
	protected boolean isFavored() {
		return DiseaseFavorManager.getInstance(this.getApplicationContext()).isFavored(mId);
	}

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        setTitle(mName);

        this.getCYSupportActionBar().setRightNaviView(AppResources.LayoutRes.view_problem_init_action_bar_right);
        this.getCYSupportActionBar().showNaviBtn(AppResources.IdRes.action_bar_button_navi_right, false);
        
        DiseaseDetailPagerAdapter adapter = new DiseaseDetailPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(this);
		
		// Favor & share button
		this.getCYSupportActionBar().setRightNaviView(AppResources.LayoutRes.view_knowledge_pedia_action_bar_right);
		// The share button is hidden; only the favor button is made visible below.
		this.getCYSupportActionBar().showImageNaviBtn(AppResources.IdRes.action_bar_imagebutton_share, false);
		// Looked up in the action bar's view, so this must come after the favor and share layout
		// is set.
		mFavorButton = (CheckedTextView) this.getCYSupportActionBar().getView()
									.findViewById(AppResources.IdRes.action_bar_imagebutton_favor);
		mFavorButton.setVisibility(View.VISIBLE);
		mFavorButton.setOnClickListener(new DiseaseFavorClickListener(this));
		// Sets the initial checked state from the stored favor state.
		updateFavorButton();
	}

	@Override
	public void onOperationFavorReturn(String problemID, boolean isSuccess) {
		// The message follows the favor state after the operation: if mId is favored, the add
		// strings are used, otherwise the remove strings, and isSuccess picks ok or failed. For
		// example, a successful removal leaves the disease unfavored and shows favor_remove_ok.
		showToast(getString(isFavored() ? 
					(isSuccess ? AppResources.StringRes.favor_add_ok : AppResources.StringRes.favor_add_failed) 
					: (isSuccess ? AppResources.StringRes.favor_remove_ok : AppResources.StringRes.favor_remove_failed)));
		updateFavorButton();
		// Closes the dialog tagged SUBMITING_DIALOG once the result is in.
		dismissDialog(SUBMITING_DIALOG);
	}

	@Override
	public void onPageScrollStateChanged(int state) {}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageSelected(int index) {
		// The tab for the current page is disabled: on page 0 the disease tab is disabled and the
		// questions tab enabled, and on page 1 the reverse.
		mDiseasesView.setEnabled(index == 1);
		mQuestionView.setEnabled(index == 0);
	}
	
	public void subscribeDisease(){
		DeviceInfo deviceInfo = DeviceInfo.getInstance(this);
		// The query carries the online host, the device id, mId and the current username, each
		// inserted exactly as given.
		String url = String.format("%s/interest_condition/?platform=android&device=%s&condition=%s&user=%s", 
				HostConfig.getInstance(this.getApplicationContext()).onlineHost(),
				deviceInfo.getDeviceId(), mId, UserAccount.getUser(this).getUsername());
		
		// Opens the common web route with mName under key z6 and the built URL under key z5.
		Router.open(this, "garsavio://utility/common_web/", "z6", mName, "z5", url);
	}
	
	protected void updateFavorButton() {
		mFavorButton.setChecked(isFavored());
	}
	
	/**
	 * Bound to both tab views. The questions tab shows page 1 and the disease tab shows page 0;
	 * the tapped view is then disabled and the other enabled, the same states onPageSelected sets.
	 */
	@MethodId(idStr = {"disease_detail_textview_questions","disease_detail_textview_disease"})
	public void viewTabPage(View view){
		if (view == mQuestionView){
			mViewPager.setCurrentItem(1);
			mDiseasesView.setEnabled(true);
		}else if (view == mDiseasesView){
			mViewPager.setCurrentItem(0);
			mQuestionView.setEnabled(true);
		}
		view.setEnabled(false);
	}
	/**
     * Disease detail pager adapter. 
     */
    private final class DiseaseDetailPagerAdapter extends FragmentPagerAdapter {

        public DiseaseDetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            // Fixed at two pages; getItem and onPageSelected only handle indexes 0 and 1.
            return 2;
        }

        @Override
        public final Fragment getItem(int index) {
            Fragment f;
            // Index 0 gets the disease detail; any other index gets the similar-problem list.
            if(index == 0) {
                f = new DiseaseDetailFragment();
            }else {
                f = new SimilarProblemListFragment();
            }
            // FragmentPagerAdapter calls getItem only when no fragment exists yet for a position,
            // and both fragments receive the same arguments, with z4 set to "disease".
            Bundle b = new Bundle();
            b.putString("z0", mId); // disease id
            b.putString("z4", "disease");
            b.putString("z7", mName); // disease name
            f.setArguments(b);
            return f;
        }

    }
}
