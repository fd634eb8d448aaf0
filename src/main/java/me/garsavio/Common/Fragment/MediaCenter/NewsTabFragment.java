/*
 * Builds a row of news tabs over a ViewPager, with one tab and one NewsListFragment page for each
 * news type from AppConfigManager. onCreate reads the type list and sizes the button array, and
 * initView then fills both the pager adapter and the button row from that list, so onCreate must
 * run first. Taps on tabs go to NewsTabClickListener, and each page change restyles the buttons so
 * the current one stands out.
 */
package me.garsavio.Common.Fragment.MediaCenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import me.garsavio.GarsavioDoctor.R;
import me.garsavio.Common.Fragment.Base.CYDoctorFragment;
import me.garsavio.Common.cache.AppConfigManager;
import me.garsavio.Common.model.NewsType;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.router.Router;

@PageId(idStr = "fragment_news_tab")
public class NewsTabFragment extends CYDoctorFragment implements OnPageChangeListener {
	protected ArrayList<NewsType> mNewsTabs;
	private TextView[] mTabButtons = null;
	private View.OnClickListener mOnNewsTabClickListener = new NewsTabClickListener(this);

	@ViewBinding(idStr = "news_viewpager")
	protected ViewPager mViewPager;

	@MethodId(idStr = "newstab_button_health_plan")
	protected void gotoHealthPlans() {
		Router.open(getActivity(), "garsavio://mediacenter/healthprogram_list/");
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		TabPagerAdapter adapter = new TabPagerAdapter(getFragmentManager());
		adapter.setTabs(this.mNewsTabs);
		this.mViewPager.setAdapter(adapter);
		// Receiving page changes lets the tab row follow swipes.
		this.mViewPager.setOnPageChangeListener(this);
		LinearLayout tabsLayout = (LinearLayout) view.findViewById(R.id.newstabs_layout_tabs);
		// Makes one tab view per type; after the last one it styles tab 0 as selected and returns,
		// and with no types that styling touches nothing.
		int i = 0;
		while (true) {
			if (i >= this.mNewsTabs.size()) {
				onPageSelected(0);
				return;
			}

			TextView tabTextView = (TextView) getActivity().getLayoutInflater().inflate(R.layout.view_news_tab_head, null);
			// Weight 1 gives every tab an equal share of the row.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			layoutParams.weight = 1.0F;
			tabTextView.setText(this.mNewsTabs.get(i).getName());
			tabTextView.setLayoutParams(layoutParams);
			tabsLayout.addView(tabTextView);
			this.mTabButtons[i] = tabTextView;
			// The tag holds the tab's index for the shared click listener.
			tabTextView.setTag(Integer.valueOf(i));
			tabTextView.setOnClickListener(mOnNewsTabClickListener);
			i += 1;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mNewsTabs = AppConfigManager.getInstance().getNewsTabList();
		this.mTabButtons = new TextView[this.mNewsTabs.size()];
	}

	@Override
	protected boolean useDefaultActionBar() {
		return false;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The selected tab gets the larger text and is disabled, so it takes no clicks; every
		// other tab goes back to normal size and is enabled.
		for (int i = 0; i < this.mTabButtons.length; i++) {
			if (position == i) {
				// The pixel unit matches the size returned by getDimensionPixelSize.
				this.mTabButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_larger));
				this.mTabButtons[i].setEnabled(false);
			} else {
				this.mTabButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_normal));	
				this.mTabButtons[i].setEnabled(true);
			}
		}
	}

	private static final class TabPagerAdapter extends FragmentPagerAdapter {
		private ArrayList<NewsType> tabs;

		public TabPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		/**
		 * The list is stored as given; getCount reads it, so it must be set before the adapter is
		 * attached.
		 */
		public final void setTabs(ArrayList<NewsType> tabs) {
			this.tabs = tabs;
		}

		@Override
		public final int getCount() {
			return this.tabs.size();
		}

		@Override
		public final Fragment getItem(int position) {
			this.tabs.get(position).getNewsType().equals("HYH");
			
			NewsListFragment fragment = new NewsListFragment();
				
			Bundle args = new Bundle();
			args.putString("d0", this.tabs.get(position).getNewsType());
			fragment.setArguments(args);
			
			return fragment;
		}
	}
}
