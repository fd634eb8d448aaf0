/*
 * Favorites screen with five tabs over a ViewPager: news, problems, diseases, doctors and pedia.
 * Each tab view is tagged with its index, and FavorTabClickListener moves the pager to that index.
 * onPageSelected then disables the current page's tab and enables the others, so tab clicks and
 * swipes keep the tab row in step. The adapter builds one favorites list fragment for each
 * position.
 */
package me.garsavio.Common.Activities.UserCenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import me.garsavio.Common.Activities.Base.CYSupportNetworkActivity;
import me.garsavio.Common.Fragment.UserFavors.FavoredDiseaseListFragment;
import me.garsavio.Common.Fragment.UserFavors.FavoredDoctorListFragment;
import me.garsavio.Common.Fragment.UserFavors.FavoredNewsListFragment;
import me.garsavio.Common.Fragment.UserFavors.FavoredPediaListFragment;
import me.garsavio.Common.Fragment.UserFavors.FavoredProblemListFragment;
import me.garsavio.Common.Fragment.UserFavors.UserFavorsListFragment;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.router.Route;

@PageId(idStr = "activity_user_favors_40")
@Route(url = "garsavio://usercenter/favors40/")
@SuppressLint({ "DefaultLocale" })
public class UserFavorsActivity40 extends CYSupportNetworkActivity implements ViewPager.OnPageChangeListener {
    @ViewBinding(idStr = "userfavors_viewpager")
    ViewPager mViewPager;

    @ViewBinding(idStr = "userfavors_textview_news")
    private View mNewsView;

    @ViewBinding(idStr = "userfavors_textview_qa")
    private View mQAView;

    @ViewBinding(idStr = "userfavors_textview_disease")
    private View mDiseasesView;

    @ViewBinding(idStr = "userfavors_textview_doctor")
    private View mDoctorView;

    @ViewBinding(idStr = "userfavors_textview_pedia")
    private View mPediaView;

    // Tab views in page order, where index i must match adapter position i because tags and
    // enabled state both rely on it.
    private View[] mTabViews;

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        setTitle("收藏");

        FavorsPagerAdapter fragmentPageAdaptor = new FavorsPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(fragmentPageAdaptor);
        this.mViewPager.setOnPageChangeListener(this);

        // onPageSelected loops over this array, so it has to be filled before the explicit call
        // below.
        this.mTabViews = new View[] { mNewsView, mQAView, mDiseasesView, mDoctorView, mPediaView };
        for (int i = 0; i < this.mTabViews.length; i++) {
            this.mTabViews[i].setTag(Integer.valueOf(i));
            // A new listener is made for each tab, and each one takes the target index from the
            // clicked view's tag.
            this.mTabViews[i].setOnClickListener(new FavorTabClickListener(this));
        }

        // Called by hand so that the first tab starts disabled, matching the pager's starting
        // page.
        this.onPageSelected(0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int pos) {
        for (int i = 0; i < this.mTabViews.length; i++) {
            // Example: pos 2 disables the diseases tab and enables the other four.
            this.mTabViews[i].setEnabled(pos != i);
        }
    }

    private final class FavorsPagerAdapter extends FragmentPagerAdapter {
        public FavorsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int pos) {
            UserFavorsListFragment f;
            // Positions 0 to 3 give the news, problem, disease and doctor lists; any other
            // position, which is 4 for five pages, gives the pedia list.
            switch (pos) {
                case 0:
                    f = new FavoredNewsListFragment();
                    break;

                case 1:
                    f = new FavoredProblemListFragment();
                    break;

                case 2:
                    f = new FavoredDiseaseListFragment();
                    break;

                case 3:
                    f = new FavoredDoctorListFragment();
                    break;

                default:
                    f = new FavoredPediaListFragment();
                    break;
            }

            return f;
        }

        @Override
        public final int getCount() {
            // Fixed at 5, matching the five tab views and the five switch branches.
            return 5;
        }
    }
}
