/*
 * Full-screen swipeable guide built from the four drawables in pics. onCreate decodes each one
 * into a screen-sized ImageView, hands the list to ViewPagerAdapter and routes page changes to
 * setCurDot. currentIndex and the dots array track the selected page, with the selected dot
 * disabled. GuidePageClickListener moves forward through setCurView and setCurDot; from the last
 * page, or with the back key, the main route is opened with CLEAR_TOP. The first-installed flag in
 * DeviceSetting is cleared as soon as the guide is created.
 */
package me.garsavio.Common.Activities.Guide;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Activities.Base.CYSupportActivity;
import me.garsavio.Common.cache.DeviceSetting;
import me.garsavio.G7Annotation.router.Router;

/**
 * 引导页
 */
public class StartGuideActivity extends CYSupportActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	
	/**
	 * Assigned in onCreate; setCurView uses it, so it must not be called before onCreate.
	 */
	private ViewPager vp;
	private ViewPagerAdapter vpAdapter;
	/**
	 * One dot per picture, taken from the children of the dots container; the disabled dot marks
	 * the selected page.
	 */
	private ImageView[] dots;
	
	/**
	 * bitmaps
	 */
	static final int[] pics = new int[]{
		AppResources.DrawableRes.start_guide_0, AppResources.DrawableRes.start_guide_1,
		AppResources.DrawableRes.start_guide_2, AppResources.DrawableRes.start_guide_3
	};
	
	/**
	 * 记录当前选中位置
	 */
	private int currentIndex;
	
	/**
	 * 初始化dot view
	 */
	private void initDots() {
		// The container must hold at least pics.length children, or getChildAt returns null and
		// the loop throws.
		LinearLayout container = (LinearLayout) findViewById(AppResources.IdRes.dots);
		dots = new ImageView[pics.length];

		for (int i = 0; i < pics.length; i++) {
			dots[i] = (ImageView) container.getChildAt(i);
			dots[i].setEnabled(true);
			dots[i].setOnClickListener(this);
			dots[i].setTag(Integer.valueOf(i));
			// Every dot is hidden, so the selection state below is kept but not shown.
			dots[i].setVisibility(View.GONE);
		}
		
		// Page 0 starts selected, which matches the pager's initial item.
		currentIndex = 0;
		dots[currentIndex].setEnabled(false);
	}
	
	/**
	 * 设置当前选中的圆点
	 */
	final void setCurDot(int position) {
		// Out-of-range or unchanged positions are ignored. When onPageSelected and
		// GuidePageClickListener both report the same page, the second call therefore changes
		// nothing.
		if (position < 0 || position > pics.length - 1 || currentIndex == position) {
			return;
		}
		
		// Example: going from page 0 to page 2 disables dot 2, re-enables dot 0 and sets
		// currentIndex to 2.
		dots[position].setEnabled(false);
		dots[currentIndex].setEnabled(true);
		
		currentIndex = position;
	}

	/**
	 * 切换到指定的引导页
	 */
	final void setCurView(int position) {
		// Uses the same bounds as setCurDot: with four pictures only positions 0 to 3 reach the
		// pager.
		if (position < 0 || position >= pics.length) {
			return;
		}
		
		vp.setCurrentItem(position);
	}
	
	/**
	 * 当滑动状态改变时调用
	 */
	@Override
	public void onPageScrollStateChanged(int state) {} 
	
	/**
	 * 当当前页面被滑动时调用
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
	
	/**
	 * 当新的页面被选中时调用
	 */
	@Override
	public void onPageSelected(int position) {
		//设置底部小点选中状态
		setCurDot(position);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Leaving through back also counts as having seen the guide, and the main route opens on
		// top of a cleared stack.
		DeviceSetting.getDeviceSetting(this).setIsFirstInstalled(false);
		Router.openWithFlags(this, "garsavio://main/", Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	/**
	 * The dots register this as their listener in initDots, but taps on them do nothing; taps on
	 * pages go to GuidePageClickListener.
	 */
	@Override
	public void onClick(View v) {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// After the window features: the base class's onCreate already puts the action bar's
		// content into the window.
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutRes.start_guide_view);
		// Cleared at creation, so the guide counts as seen even if the user leaves before the last
		// page.
		DeviceSetting.getDeviceSetting(this).setIsFirstInstalled(false);
		
		//初始化view
		List<View> views = new ArrayList<View>();
		Display display = this.getWindowManager().getDefaultDisplay();
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		
		// One listener is shared by every page; it tells pages apart by the Integer tag set below.
		GuidePageClickListener clickListener = new GuidePageClickListener(this);
		for(int i = 0; i < pics.length; i++){
			ImageView mImageView = new ImageView(this);
			mImageView.setLayoutParams(mParams);
			int factor = display.getWidth() > 640 ? 2 : 0;
			// Each picture is subsampled toward the display size before decoding, so a large
			// drawable is not decoded at full resolution.
			Bitmap outimage = decodeSampledBitmapFromResource(getResources(), pics[i], 
					display.getWidth(), display.getHeight(), factor);
			mImageView.setImageBitmap(outimage);
			mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The tag is the page index read by GuidePageClickListener, so it must match the
			// view's position in the list.
			mImageView.setTag(Integer.valueOf(i));
			mImageView.setOnClickListener(clickListener);
			views.add(mImageView);
		}
		
		// The adapter keeps this same list, so page i always shows pics[i].
		vp = (ViewPager) findViewById(AppResources.IdRes.vPager);
		vpAdapter = new ViewPagerAdapter(views);
		vp.setAdapter(vpAdapter);
		// Swipes reach setCurDot through onPageSelected, which keeps the dot state in step.
		vp.setOnPageChangeListener(this);
		
		//init dots
		initDots();
	}
	
	@Override
	public void onResume(){
		super.onResume();
	}
	
	/**
	 * Core function for decode bitmap
	 * @param options  parameters for decode
	 * @param reqWidth request width
	 * @param reqHeight request highet
	 * @return sample size value
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
	    // Raw height and width of image
	    final int height = options.outHeight;
	    final int width = options.outWidth;
	    // A value of 1 means decode at full size; it stays 1 when the image fits within both
	    // requested dimensions.
	    int inSampleSize = 1;

	    if (height > reqHeight || width > reqWidth) {
	        // The ratio uses the smaller raw side. For an image 1440 wide and 2560 high with a 720
	        // by 1280 request, width is not greater than height, so the result is round(1440/720)
	        // = 2.
	        if (width > height) {
	            inSampleSize = Math.round((float) height / (float) reqHeight);
	        } else {
	            inSampleSize = Math.round((float) width / (float) reqWidth);
	        }
	    }

	    return inSampleSize;
	}
	
	public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId,
	        int reqWidth, int reqHeight) {
		// Convenience overload that passes a factor of 0.
		return decodeSampledBitmapFromResource(res, resId, reqWidth, reqHeight, 0);
	}
	
	public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId,
	        int reqWidth, int reqHeight, int factor) {
		
	    // First decode with inJustDecodeBounds=true to check dimensions
	    final BitmapFactory.Options options = new BitmapFactory.Options();
	    // RGB_565 stores two bytes per pixel and no alpha.
	    options.inPreferredConfig = Bitmap.Config.RGB_565;
	    // This pass only fills outWidth and outHeight without allocating pixels;
	    // calculateInSampleSize needs those two values.
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeResource(res, resId, options);

	    // Calculate inSampleSize
	    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
	    
	    // Decode bitmap with inSampleSize set
	    options.inJustDecodeBounds = false;
	    // The real decode divides each side by inSampleSize, so a sample size of 2 keeps a quarter
	    // of the pixels.
	    return BitmapFactory.decodeResource(res, resId, options);
	}

	/**
	 * ViewPager适配器
	 */
	public static class ViewPagerAdapter extends PagerAdapter
	{
		/**
		 * The list held by the activity; each position always maps to the same View instance.
		 */
		private List<View> views;

		public ViewPagerAdapter(List<View> mViews) {
			this.views = mViews;
		}

		/**
		 * 释放资源
		 */
		@Override
		public void destroyItem(View container, int position, Object object)
		{
			ViewPager vp = (ViewPager) container;
			// Removes the View stored at the position, which is the same instance that
			// instantiateItem returned for it.
			vp.removeView(views.get(position));
		}

		@Override
		public void finishUpdate(View container) {}

		/**
		 * 返回View的数量
		 */
		@Override
		public int getCount()
		{
			// A null list reports no pages.
			return (views != null)? views.size() : 0;
		}

		/**
		 * 初始化view
		 */
		@Override
		public Object instantiateItem(View container, int position)
		{
			ViewPager vp = (ViewPager) container;
			// Adds the prebuilt view to the pager and returns the view itself as the page key;
			// isViewFromObject relies on this for its identity check.
			vp.addView(views.get(position), 0);
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {}

		/**
		 * No state is saved, and restoreState ignores whatever it is given.
		 */
		@Override
		public Parcelable saveState() { return null; }

		@Override
		public void startUpdate(View container) {}
		
	}
}
