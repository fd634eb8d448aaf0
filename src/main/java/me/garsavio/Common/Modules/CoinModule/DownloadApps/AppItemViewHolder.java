/*
 * Binds one row of the download-apps list to an AppItem and switches the row's action button, gold
 * label and hint among display states. One holder can be pointed at any row: aquireView rebinds
 * the annotated fields to that row's views through ViewBinder, and updateViews then redraws them,
 * which is how the click listeners and the package receiver refresh a single row. updateViews
 * picks exactly one show method from the item's gold-token flag and status, and setData adds the
 * tag and click listener that AppItemClickListener reads.
 */
package me.garsavio.Common.Modules.CoinModule.DownloadApps;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Modules.CoinModule.DownloadApps.AppListResponse.AppItem;
import me.garsavio.Common.Widget.WebImageView;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.Utils.ViewBinder;
import me.garsavio.G7Annotation.adapter.ItemHolder;

public final class AppItemViewHolder extends ItemHolder<AppItem> {
	protected Context mContext;
	/**
	 * Receives download-button clicks through AppItemClickListener; may be null, in which case
	 * clicks are ignored.
	 */
	GoldModuleDownloadAppsFragment.OnAppClickListener mClickAppListener;

	@ViewBinding(idStr = "download_app_textview_desc")
	protected TextView mDescView;

	@ViewBinding(idStr = "download_app_view_divider")
	protected View mDivider;

	@ViewBinding(idStr = "download_app_textview_download")
	protected TextView mDownloadBtn;

	@ViewBinding(idStr = "download_app_textview_already_taken")
	protected View mGoldTakenView;

	@ViewBinding(idStr = "download_app_textview_gold")
	protected TextView mGoldView;

	@ViewBinding(idStr = "cell_gold_download_linearlayout_text")
	protected View mHintLayout;

	@ViewBinding(idStr = "download_app_roundimageview_icon")
	protected WebImageView mIconView;

	@ViewBinding(idStr = "download_app_textview_name")
	protected TextView mNameView;

	public AppItemViewHolder(Context context, GoldModuleDownloadAppsFragment.OnAppClickListener onAppClickListener) {
		this.mContext = context;
		this.mClickAppListener = onAppClickListener;
	}

	/**
	 * Must run before updateViews whenever a different row is targeted, otherwise the fields still
	 * point at the previously bound views.
	 */
	public final void aquireView(View view) {
		ViewBinder.bindView(view, this);
	}

	@Override
	public final int getViewLayout(AppItem data) {
		return AppResources.LayoutRes.cell_gold_download_app;
	}

	@Override
	protected final void setData(Context context, AppItem data) {
		updateViews(data);
		// The tag must be the same item that was just drawn so the click listener reports the
		// right row.
		mDownloadBtn.setTag(data);
		mDownloadBtn.setOnClickListener(new AppItemClickListener(this));
	}

	public final void showDivider(boolean show) {
		// 0 and 8 are View.VISIBLE and View.GONE, the two values every setVisibility call in this
		// class uses.
		byte visibility;
		if (show) {
			visibility = 0;
		} else {
			visibility = 8;
		}

		mDivider.setVisibility(visibility);
	}

	protected final void showDownloadView() {
		mGoldTakenView.setVisibility(8);
		mDownloadBtn.setBackgroundResource(AppResources.DrawableRes.button_bkg_green_40);
		mDownloadBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
		mDownloadBtn.setText("下载");
	}

	protected final void showDownloadingView(int downloaded, int total) {
		mGoldTakenView.setVisibility(8);
		mDownloadBtn.setBackgroundResource(AppResources.DrawableRes.button_bkg_brown);
		mDownloadBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);

		String text;
		// With no byte count, the -1 that updateViews(item) passes, the current label is kept,
		// except that the label set by showWaittingView becomes 0%.
		if (downloaded == -1) {
			if (mDownloadBtn.getText().toString().equals("等待")) {
				mDownloadBtn.setText("0%");
			}
		} else {
			// Without a total, the raw size is shown in K, M or G: 524288 gives 512.0K and 1572864
			// gives 1.5M.
			if (total == -1) {
				if (downloaded < 1048576) {
					TextView button = this.mDownloadBtn;
					text = String.format("%.1fK", (float) downloaded / 1024.0F);
					button.setText(text);
					return;
				}

				if (downloaded < 1073741824) {
					this.mDownloadBtn.setText(String.format("%.1fM", (float) downloaded / 1024.0f / 1024.0f));
					return;
				}

				this.mDownloadBtn.setText(String.format("%.1fG", (float) downloaded / 1024.0f / 1024.0f / 1024.0F));
			} else {
				// The long multiplication keeps downloaded * 100 from overflowing int once
				// downloaded passes 21,474,836.
				TextView button = this.mDownloadBtn;
				// Integer percent, for example 512 of 2048 gives "25%".
				text = String.format("%d%%", downloaded * 100L / total);
				button.setText(text);
			}
		}
	}

	/**
	 * Hides both the gold amount and the button, leaving only the already-taken view; updateViews
	 * makes them visible again on its next redraw.
	 */
	protected final void showGoldTokenView() {
		mGoldView.setVisibility(8);
		mDownloadBtn.setVisibility(8);
		mGoldTakenView.setVisibility(0);
	}

	protected final void showInstallView() {
		mGoldTakenView.setVisibility(8);
		mDownloadBtn.setBackgroundResource(AppResources.DrawableRes.button_bkg_green_40);
		mDownloadBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
		mDownloadBtn.setText("安装");
	}

	protected final void showOpenView() {
		mGoldTakenView.setVisibility(8);
		mDownloadBtn.setBackgroundResource(AppResources.DrawableRes.button_bkg_green_40);
		mDownloadBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
		mDownloadBtn.setText("打开");
	}

	/**
	 * Hides all three action views and replaces the description text, so the row shows only that
	 * message.
	 */
	protected final void showPreviousInstalledView() {
		mGoldView.setVisibility(8);
		mDownloadBtn.setVisibility(8);
		mGoldTakenView.setVisibility(8);
		mDescView.setText("已安装过该应用");
	}

	/**
	 * The one state that sets gold and button visibility itself, and the only one using the
	 * smaller 12 dip button text.
	 */
	protected final void showTakeGoldView() {
		mGoldView.setVisibility(0);
		mDownloadBtn.setVisibility(0);
		mGoldTakenView.setVisibility(8);
		mDownloadBtn.setBackgroundResource(AppResources.DrawableRes.button_bkg_green_40);
		mDownloadBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
		mDownloadBtn.setText("领取金币");
	}

	protected final void showWaittingView() {
		mGoldTakenView.setVisibility(8);
		mDownloadBtn.setBackgroundResource(AppResources.DrawableRes.button_bkg_brown);
		mDownloadBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
		mDownloadBtn.setText("等待");
	}

	public final void updateViews(AppItem item) {
		// Passing -1 for both counts means no progress is known, so a status-4 row keeps its
		// current label.
		updateViews(item, -1, -1);

		byte visibility;
		// Only an expanded item shows the hint layout; the click listeners collapse the item from
		// getExpendItem before expanding another.
		if (item.isExpanded()) {
			visibility = 0;
		} else {
			visibility = 8;
		}

		mHintLayout.setVisibility(visibility);
	}

	public final void updateViews(AppItem item, int downloaded, int total) {
		mIconView.setImageURL(item.getAppIcon(), mContext);
		mNameView.setText(item.getAppName());
		mGoldView.setText("+ " + item.getAppGold());
		mDescView.setText(item.getAppDesc());
		// Visibility is reset before the state is chosen because the gold-token and
		// previously-installed states hide these views, and the same views are redrawn for other
		// items.
		mGoldView.setVisibility(0);
		mDownloadBtn.setVisibility(0);
		// The gold-token flag wins over any status; unmatched statuses, including the 7 that
		// getAppStatus gives for an unset status without the flag, fall through to the download
		// view.
		if (item.isGoldToken()) {
			showGoldTokenView();
		} else if (item.getAppStatus() == 8) {
			showPreviousInstalledView();
		} else if (item.getAppStatus() == 10) {
			showTakeGoldView();
		} else if (item.getAppStatus() == 3) {
			showInstallView();
		} else if (item.getAppStatus() == 4) {
			showDownloadingView(downloaded, total);
		} else if (item.getAppStatus() == 5) {
			showWaittingView();
		} else if (item.getAppStatus() == 2) {
			showOpenView();
		} else {
			showDownloadView();
		}

	}
}
