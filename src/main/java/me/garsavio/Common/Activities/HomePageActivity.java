/*
 * Builds the home screen. It shows a rotating image pager when the launch data supplies index
 * images, and otherwise a logo that a cached index image can replace. It also wires the search
 * button and the ask-problem input bar, and lays out a three-column grid of clinics from the app
 * config. Taps go to small listener classes that keep a reference to this activity and call back
 * into it, for example onClinicClick for clinic cells. Pager auto-rotation is turned off in
 * onPause and back on in onResume. onCreate also probes the camera and clears
 * GarsavioApp.HasCamera when none can be opened.
 */
package me.garsavio.Common.Activities;

import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.garsavio.GarsavioApp.GarsavioApp;
import me.garsavio.GarsavioDoctor.AppResources.DrawableRes;
import me.garsavio.GarsavioDoctor.AppResources.IdRes;
import me.garsavio.GarsavioDoctor.AppResources.LayoutRes;
import me.garsavio.Common.Activities.AskDoctor.MineProblemDetailActivity;
import me.garsavio.Common.Activities.Base.CYSupportNetworkActivity;
import me.garsavio.Common.View.RotatableImagesPager;
import me.garsavio.Common.Widget.WebImageView;
import me.garsavio.Common.cache.AppConfigManager;
import me.garsavio.Common.cache.AppSession;
import me.garsavio.Common.cache.DeviceSetting;
import me.garsavio.Common.cache.LaunchRequestManager;
import me.garsavio.Common.model.ClinicDefaults;
import me.garsavio.Common.model.ClinicInfo;
import me.garsavio.Common.model.ImageInfo;
import me.garsavio.Common.vip.ActivityFlag;
import me.garsavio.G7Annotation.router.ActivityNavigator;
import me.garsavio.G7Annotation.router.Route;
import me.garsavio.G7Annotation.router.Router;

@ActivityFlag
@Route(url = "garsavio://clinic/home/")
public class HomePageActivity extends CYSupportNetworkActivity {

	/**
	 * Created in onCreate; onPause and onResume dereference it.
	 */
	private RotatableImagesPager mImagesPager;
	/**
	 * Assigned only in the branch of onCreate where there are no pager images;
	 * initIndexImageListener uses it and is called only from that branch.
	 */
	private WebImageView imageView;
	private View fixedInputView = null;

	/**
	 * Field initializers run before onCreate, so the listener receives this activity before any
	 * view exists; it only stores the reference.
	 */
	private RotatableImagesPager.OnImageClickListener mOnPagerImageClick = new PagerImageClickListener(HomePageActivity.this);
	
	public HomePageActivity(){ }

	// 跳转到提问界面
	final void gotoAskProblem(){
		ActivityNavigator.open(HomePageActivity.this, MineProblemDetailActivity.class);
	}

	private void initIndexImageListener() {

		// The click listener receives the configured index image as it is at this moment.
		ImageInfo imageInfo = AppConfigManager.getInstance().getIndexImage();

		imageView.setOnClickListener(new NewsImageClickListener(HomePageActivity.this, imageInfo));
	}

	private void setupClinicList(ArrayList<ClinicInfo> clinicList) {

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Grid lines are appended to this container in row order.
		LinearLayout clinicContainer = (LinearLayout) findViewById(IdRes.clinic_container);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// Calculate the lines of the grid
		double numLines = (clinicList.size() + 2) / 3;
		// (size + 2) / 3 is integer division that already rounds up, so ceil changes nothing: 7
		// clinics give 9 / 3 = 3 lines, 6 give 8 / 3 = 2, and an empty list gives no lines.
		for (int i = 0; i < Math.ceil(numLines); ++i) {
			// Create a new grid line
			LinearLayout gridLine = (LinearLayout) inflater.inflate(LayoutRes.cell_clinic_index_line, null);
			// Each line spans the container's width and wraps its own height.
			clinicContainer.addView(gridLine, lp);

			// Fill the cells
			for (int k = 0; k < 3; ++k) {
				int id = i * 3 + k;
				// The line layout holds separators between its three cells, as HomePageFragment reads it.
				RelativeLayout item = (RelativeLayout) gridLine.getChildAt(k * 2);
				TextView clinicNameView = (TextView) item.findViewById(IdRes.index_clinic_name);
				WebImageView clinicIconView = (WebImageView) item.findViewById(IdRes.index_clinic_icon);
				// Cells past the end of the list are made INVISIBLE rather than GONE, so they
				// still take up space and the last line keeps three columns. They get no tag and
				// no click listener.
				if (id < clinicList.size()) {
					clinicNameView.setVisibility(View.VISIBLE);
					clinicIconView.setVisibility(View.VISIBLE);
					ClinicInfo clinic = clinicList.get(id);
					// The tag carries the clinic to onClinicClick.
					item.setTag(clinic);
					clinicNameView.setText(clinic.getClinicName());
					// Clinic ids 1 to 18 use a bundled icon at index id - 1, so id 5 reads
					// clinicIcons[4]; any other id loads the remote icon URL.
					if (18 >= clinic.getClinicId() && clinic.getClinicId() > 0) {
						clinicIconView.setImageResource(ClinicDefaults.clinicIcons[clinic.getClinicId() - 1]);
					} else {
						clinicIconView.setImageURL(clinic.getClinicIcon(), HomePageActivity.this);
					}
					item.setOnClickListener(mClinicClickedListener);
				} else {
					clinicNameView.setVisibility(View.INVISIBLE);
					clinicIconView.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * Initialized at construction, so it is set before onCreate calls setupClinicList.
	 */
	private final View.OnClickListener mClinicClickedListener = new ClinicClickListener(this);

	// 查看指定分类的问题列表
	protected void onClinicClick(View view) {
		// Only cells that setupClinicList filled have this listener, and each of them carries a
		// ClinicInfo tag.
		ClinicInfo clinic = (ClinicInfo) view.getTag();
		// Passes the clinic id under "f2" and its name under "f3".
		Router.open(this, "garsavio://clinic/problems/",
				"f2", clinic.getClinicId(),
				"f3", clinic.getClinicName());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.activity_home_page);

        FrameLayout logoField = (FrameLayout) findViewById(IdRes.index_logo_field);
        RelativeLayout pagerArea = (RelativeLayout) findViewById(IdRes.index_pager_area);
		// The raw list is copied into a list of pager items for the pager.
		List imageUrlList = LaunchRequestManager.getInstance(this).getIndexImageUrls();
		mImagesPager = new RotatableImagesPager(this, new ArrayList<RotatableImagesPager.ImageItem>(imageUrlList),
				IdRes.index_pager, IdRes.dots, mOnPagerImageClick);

		// Pager and logo are mutually exclusive: the pager shows when at least one image URL
		// exists.
		if (imageUrlList.size() > 0) {
            logoField.setVisibility(View.GONE);
            pagerArea.setVisibility(View.VISIBLE);
        } else {
			logoField.setVisibility(View.VISIBLE);
            pagerArea.setVisibility(View.GONE);

			imageView = (WebImageView) findViewById(IdRes.logo_img);
			// The default logo is set first and stays unless a downloaded index image with a
			// non-empty URL replaces it.
			imageView.setImageResource(DrawableRes.index_logo);
			// 如果首页图片已被缓存，显示缓存图片
			if (DeviceSetting.getDeviceSetting(this).isIndexImageDownloaded()) {
				String url = DeviceSetting.getDeviceSetting(this).getIndexImageUrl();
				if (!TextUtils.isEmpty(url)) {
					imageView.setImageURL(url, this);
					initIndexImageListener();
					findViewById(IdRes.logo_text).setVisibility(View.GONE);
				} else {
					imageView.setImageResource(DrawableRes.index_logo);
				}
			} else {
				imageView.setImageResource(DrawableRes.index_logo);
			}
		}

		TextView titleBar = (TextView) findViewById(IdRes.navigation_title);
		titleBar.setText("健康助手");

		View searchBtn = findViewById(IdRes.search_btn);
		// Search and ask-problem taps are handled by listener objects that hold this activity.
		searchBtn.setOnClickListener(new SearchClickListener(this));

		fixedInputView = findViewById(IdRes.index_input_layout);
		fixedInputView.setOnClickListener(new AskProblemClickListener(this));

		ArrayList<ClinicInfo> clinicList = AppConfigManager.getInstance().getClinicList();
		setupClinicList(clinicList);
		
		// 检测设备是否有可用的相机
		try{
			// Camera.open() throws a RuntimeException when the camera is unavailable, and returns
			// null on a device without a back-facing camera; the release then throws
			// NullPointerException, which is also caught. The flag is only ever cleared here,
			// never set. Releasing at once frees the camera for later use.
			Camera camera = Camera.open();
			camera.release();
		}catch(RuntimeException e){
			GarsavioApp.HasCamera = false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops rotation while the screen is not in the foreground.
		mImagesPager.setShouldAutoRotate(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reaching the home screen clears the session's return-to-home flag.
		AppSession.setNeedReturnToHome(false);
		mImagesPager.setShouldAutoRotate(true);
	}
}
