/*
 * Wraps an action bar custom view. initViews finds the R.id.action_bar_content child, keeps it as
 * the root for every later lookup, and hands it to ViewBinder for the @ViewBinding fields. The
 * setters then show, label and wire the title, the text navigation button and two image buttons,
 * either through those fields or through any id found under the content view. setRightNaviView
 * inflates a layout into the content view in place of the one it added before. showBackBtn turns
 * the title into a back control that calls the activity's onBackPressed.
 */
package me.garsavio.Common.View;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.R;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.Utils.EventBinder;
import me.garsavio.G7Annotation.Utils.ViewBinder;

/**
 * Wraps the custom action bar view and its title and navigation buttons.
 */
public class ActionBarHelper {

	/**
	 * The activity is stored before initViews because later calls use it for string lookup,
	 * inflation and the back drawable. A null barView leaves the helper uninitialised rather than
	 * failing.
	 */
	public ActionBarHelper(Activity activity, View barView) {
		mActivity = activity;
		initViews(barView);
	}

	public ActionBarHelper(ActionBarActivity activity) {
		// The bar comes from the support action bar's custom view, so setCustomView must already
		// have been called on the activity.
		this(activity, activity.getSupportActionBar().getCustomView());
	}

	// Members.
	@ViewBinding(idStr = "action_bar_textview_title")
	private TextView mTitle;
	@ViewBinding(idStr = "action_bar_button_navi")
	private Button mNaviBtn;
	@ViewBinding(idStr = "action_bar_button_img_navi")
	private ImageButton mNaviImgBtn;
	@ViewBinding(idStr = "action_bar_button_img_navi2")
	private ImageButton mNaviImgBtn2;

	/**
	 * Content view found by initViews, and null until then. The id-based setters,
	 * setRightNaviView, showImageNaviBtn and showNaviBtn(int, boolean) return quietly while it is
	 * null.
	 */
	private View mActionBar;
	/**
	 * Last layout added by setRightNaviView, kept so the next call can take it out before adding
	 * its own.
	 */
	private View mPrevNaviView = null;

	/**
	 * Package-visible so that BackClickListener can call onBackPressed on it.
	 */
	Activity mActivity;

	/**
	 * Shared by setNaviImgBtn and setNaviImgBtn2. It shows the given button, then sets its image
	 * and listener.
	 */
	private void setNaviImgBtn(ImageButton imgButton, int imgResId, View.OnClickListener clickListener) {
		imgButton.setVisibility(View.VISIBLE);
		imgButton.setImageResource(imgResId);
		imgButton.setOnClickListener(clickListener);
	}

	/**
	 * Getters & Setters.
	 */
	public View getView() {
		return mActionBar;
	}

	/**
	 * Public APIs.
	 */
	public void initViews(View actionBar) {
		if (actionBar != null) {
			// The helper uses the content child, not actionBar itself, so it only works with bar
			// layouts that contain R.id.action_bar_content; without that child every field stays
			// null.
			mActionBar = actionBar.findViewById(R.id.action_bar_content);

			if (mActionBar != null) {
				// Nothing in this class assigns the @ViewBinding fields itself; they are left to
				// this call, which is skipped when no content view is found.
				ViewBinder.bindView(mActionBar, this);
			}
		}
	}

	public boolean isViewInited() {
		return (mActionBar != null);
	}

	public void setImageNaviBtn(int id, int imgResId, View.OnClickListener clickListener) {
		if (mActionBar != null) {
			// The cast requires id to name an ImageButton, and another view type throws
			// ClassCastException. An id that is not found is ignored.
			ImageButton imgBtn = (ImageButton) mActionBar.findViewById(id);

			if (imgBtn != null) {
				imgBtn.setVisibility(View.VISIBLE);
				imgBtn.setImageResource(imgResId);
				imgBtn.setOnClickListener(clickListener);
			}
		}
	}

	public void setNaviBtn(int id, String title, View.OnClickListener clickListener) {
		if (mActionBar != null) {
			// The TextView type covers plain labels and also Button, which extends it, so button
			// ids work here too.
			TextView view = (TextView) mActionBar.findViewById(id);

			if (view != null) {
				view.setText(title);
				view.setVisibility(View.VISIBLE);
				view.setOnClickListener(clickListener);
			}
		}

	}

	public void setNaviBtn(String title, View.OnClickListener clickListener) {
		// VISIBLE is boxed, so this short form always shows the button.
		this.setNaviBtn(title, Integer.valueOf(View.VISIBLE), clickListener);
	}

	public void setNaviBtn(String title, Integer visibility, View.OnClickListener clickListener) {
		if (mNaviBtn != null) {
			mNaviBtn.setText(title);

			// A null visibility keeps the button's current visibility, so callers can relabel it
			// without showing it.
			if (visibility != null) {
				mNaviBtn.setVisibility(visibility);
			}
			mNaviBtn.setOnClickListener(clickListener);
		}
	}

	public void setNaviBtnWithBackground(int resid, String title, View.OnClickListener clickListener) {
		if (mNaviBtn != null) {
			mNaviBtn.setText(title);
			// Unlike setNaviBtn, this leaves visibility unchanged.
			mNaviBtn.setBackgroundResource(resid);
			mNaviBtn.setOnClickListener(clickListener);
		}
	}

	public void setNaviImgBtn(int imgResId, View.OnClickListener clickListener) {
		setNaviImgBtn(mNaviImgBtn, imgResId, clickListener);
	}

	public void setNaviImgBtn2(int imgResId, View.OnClickListener clickListener) {
		setNaviImgBtn(mNaviImgBtn2, imgResId, clickListener);
	}

	public void setRightNaviView(int layoutId) {
		if (layoutId == 0 || mActionBar == null) {
			return;
		}

		LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the layout root's layout_ attributes are dropped and addView
		// gives it the content view's default parameters.
		View layout = inflater.inflate(layoutId, null);

		if (layout != null) {
			// Removing the earlier layout first keeps at most one added layout inside the content
			// view across repeated calls.
			if (mPrevNaviView != null) {
				ViewGroup parent = (ViewGroup) mPrevNaviView.getParent();
				parent.removeView(mPrevNaviView);
			}
			ViewGroup actionBarParent = (ViewGroup) mActionBar;
			actionBarParent.addView(layout);

			mPrevNaviView = layout;
		}

		// bind fields
		ViewBinder.bindView(mActionBar, this);
		// These bindings run after addView, so they see a tree that already holds the new layout.
		// The activity's views and events are rebound too.
		ViewBinder.bindView(mActivity, mActivity);
		EventBinder.bindEvents(mActivity, mActivity);
	}

	public void setRightNaviView(int layoutId, View.OnClickListener listener) {
		if (layoutId == 0 || mActionBar == null) {
			return;
		}

		LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(layoutId, null);

		if (layout != null) {
			if (mPrevNaviView != null) {
				ViewGroup parent = (ViewGroup) mPrevNaviView.getParent();
				parent.removeView(mPrevNaviView);
			}
			ViewGroup actionBarParent = (ViewGroup) mActionBar;
			actionBarParent.addView(layout);

			mPrevNaviView = layout;
		}
		// This variant does no rebinding; it only wires the listener to the inflated root.
		layout.setOnClickListener(listener);
	}

	public void setTitle(int resId) {
		setTitle(mActivity.getString(resId));
	}

	public void setTitle(CharSequence title) {
		if (mTitle != null) {
			mTitle.setVisibility(View.VISIBLE);
			mTitle.setText(title);
		}
	}

	public void show(boolean visible) {
		// GONE rather than INVISIBLE, so a hidden bar gives its space back to the layout.
		mActionBar.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void showBackBtn(boolean show) {
		if (!show) {
			mTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			// Disabling the title keeps any earlier back listener attached but stops it firing,
			// because disabled views do not deliver clicks.
			mTitle.setEnabled(false);
		} else {
			mTitle.setEnabled(true);
			// show back btn on title
			Drawable backDrawable = mActivity.getResources().getDrawable(R.drawable.button_bkg_back);
			mTitle.setCompoundDrawablesWithIntrinsicBounds(backDrawable, null, null, null);
			// A new listener is attached each time the back button is shown, replacing the
			// previous one.
			mTitle.setOnClickListener(new BackClickListener(this));
		}
	}

	public void showImageNaviBtn(int id, boolean show) {
		if (mActionBar != null) {
			View btn = mActionBar.findViewById(id);
			if (btn != null) {
				btn.setVisibility(show ? View.VISIBLE : View.GONE);
			}
		}
	}

	public void showNaviBtn(int id, boolean show) {
		if (mActionBar != null) {
			View btn = mActionBar.findViewById(id);
			if (btn != null) {
				btn.setVisibility(show ? View.VISIBLE : View.GONE);
			}
		}
	}

	public void showNaviBtn(boolean show) {
		if (mNaviBtn != null) {
			mNaviBtn.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	public void showNaviImgBtn(boolean show) {
		if (show) {
			mNaviImgBtn.setVisibility(View.VISIBLE);
		}
		else {
			mNaviImgBtn.setVisibility(View.GONE);
		}
	}
}
