package me.garsavio.Common.View;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import me.garsavio.Common.Widget.WebImageView;

/**
 * Image pager of an activity's layout: one web image per item, a row of dots for the current page,
 * and rotation to the next page every few seconds while auto-rotation is on.
 */
public class RotatableImagesPager {

    public interface ImageItem {
        String getImageUrl();
    }

    public interface OnImageClickListener {
        void onPageImageClick(ImageItem item);
    }

    /**
     * Milliseconds between automatic page turns.
     */
    private static final long ROTATE_INTERVAL = 5000;

    private final Activity mActivity;
    private final ViewPager mPager;
    private final ViewGroup mDotsView;
    final List<ImageItem> mImageItems;
    final OnImageClickListener mOnPagerImageClick;
    int mCurrentSelectedPage = 0;
    private boolean mShouldAutoRotate = true;
    private final Handler mHandler = new Handler();
    private final Runnable mRotateRunnable = new PagerAutoRotateRunnable(this);

    public RotatableImagesPager(Activity activity, List<ImageItem> imageItems, int pagerId, int dotsId,
                                OnImageClickListener listener) {
        mActivity = activity;
        mImageItems = imageItems;
        mOnPagerImageClick = listener;
        // Both ids must be in the activity's layout, pagerId as a ViewPager and dotsId as a
        // ViewGroup, or this throws.
        mPager = (ViewPager) activity.findViewById(pagerId);
        mDotsView = (ViewGroup) activity.findViewById(dotsId);

        mPager.setAdapter(new ImagesAdapter());
        mPager.setOnPageChangeListener(new PagerPageChangeListener(this));

        // Cleared so only these dots are children, because setCurDot indexes children by page.
        mDotsView.removeAllViews();
        // 6dp in pixels, for example 12 px at density 2.0. Margins of size/2 on each side leave a
        // gap of one dot width between dots.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, activity.getResources().getDisplayMetrics());
        for (int i = 0; i < mImageItems.size(); i++) {
            ImageView dot = new ImageView(activity);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setSize(size, size);
            dot.setImageDrawable(drawable);
            // LinearLayout params, so the margins apply only when the dots view is a LinearLayout.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            mDotsView.addView(dot, params);
        }
        setCurDot(0);
        // Rotation starts at once. The pending runnable keeps this pager referenced until rotation
        // is turned off.
        scheduleNextRotate();
    }

    final void setCurDot(int position) {
        mCurrentSelectedPage = position;
        for (int i = 0; i < mDotsView.getChildCount(); i++) {
            ImageView dot = (ImageView) mDotsView.getChildAt(i);
            ((GradientDrawable) dot.getDrawable()).setColor(i == position ? Color.WHITE : Color.GRAY);
        }
    }

    final void setCurView(int position) {
        // Out-of-range positions are ignored, for example any position on an empty list.
        if (position >= 0 && position < mImageItems.size()) {
            mPager.setCurrentItem(position);
        }
    }

    final void scheduleNextRotate() {
        // Removing first keeps at most one rotation pending, however often this is called.
        mHandler.removeCallbacks(mRotateRunnable);
        // A single image has nothing to rotate to.
        if (mShouldAutoRotate && mImageItems.size() > 1) {
            mHandler.postDelayed(mRotateRunnable, ROTATE_INTERVAL);
        }
    }

    public void setShouldAutoRotate(boolean shouldAutoRotate) {
        mShouldAutoRotate = shouldAutoRotate;
        // Turning rotation off cancels the pending turn at once.
        scheduleNextRotate();
    }

    private final class ImagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mImageItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageItem item = mImageItems.get(position);
            // A fresh view is made per page and destroyItem removes it, so views are never reused.
            WebImageView imageView = new WebImageView(mActivity);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageURL(item.getImageUrl(), mActivity);
            // The click listener reads the item back from the tag.
            imageView.setTag(item);
            imageView.setOnClickListener(new PagerImageClickListener(RotatableImagesPager.this));
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
