/*
 * Lets the user tap a drawn human body to choose body parts, then opens a symptom list for them.
 * Gender and front/back side pick one of four images, and refreshAvatar loads a matching raw hit
 * map for each. A touch is scaled from the image's measured size into a 400×730 reference grid and
 * sampled down by 2 into a 200×365 byte map. getBodyParts turns the byte found there into a
 * comma-separated list of part ids. showSymptoms swaps a reused SymptomsFragment into the activity
 * container and pushes that change on the back stack, and onFoldTextMode pops all of it again. The
 * chosen gender is kept in preferences under "k1" across fragment instances.
 */
package me.garsavio.Common.Fragment.Knowledge;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Fragment.Base.CYDoctorFragment;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.Utils.PreferenceUtils;

@PageId(idStr="fragment_avatar")
public class AvatarFragment extends CYDoctorFragment implements SymptomsFragment.OnFoldTextModeListener {
	/**
	 * These give the reference size that every touch is scaled into. The hit maps are stored at
	 * half this resolution.
	 */
	private static final int AVATAR_HEIGHT = 730;
	private static final int AVATAR_WIDTH = 400;

	@ViewBinding(idStr="avatar_imageview_body")
	private ImageView mAvatarView;

	@ViewBinding(idStr="avatar_textview_side")
	private TextView mSideView;

	private SymptomsFragment mSymptomsFragment;
	
	public AvatarFragment() {
	}

	private boolean mIsFrontSide = true;// 人体的正反面控制
	private int mGender = 1;// 1=男

	@ViewBinding(idStr="avatar_imageview_clickpointer")
	ImageView mClickPointer;

	int mTouchX = 0;
	int mTouchY = 0;

	private int mAvatarImgWidth = 0;
	private int mAvatarImgHeight = 0;

	/**
	 * The image's size is measured once with UNSPECIFIED specs (measure(0,0)), which gives its
	 * natural size, and is then cached. A zero height means it has not been measured yet.
	 */
	final void handleBodyTouch(int x, int y) {
		if ( mAvatarImgHeight == 0 ) {
			mAvatarView.measure(0, 0);
			mAvatarImgHeight = mAvatarView.getMeasuredHeight();
			mAvatarImgWidth = mAvatarView.getMeasuredWidth();
		}
		
		// Trace: if the image measures 800×1460, a touch at (400,730) maps to reference (200,365).
		// Dividing by 2 gives cell (100,182), so pos = 182·200+100 = 36500, inside the 73000-byte
		// map.
		int mapY = (int) ((double) y / mAvatarImgHeight * AVATAR_HEIGHT);
		int mapX = (int) ((double) x / mAvatarImgWidth * AVATAR_WIDTH);
		mapX = mapX / MAP_SAMPLE_RATE;
		mapY = mapY / MAP_SAMPLE_RATE;

		// 查表得到部位
		int pos = mapY * MAP_WIDTH + mapX;
		// An index outside the map is ignored. Any map byte that getBodyParts does not list gives
		// null, and the touch then does nothing.
		if (pos >= 0 && pos < mAvatarMap.length) {
			int part = mAvatarMap[pos];
			String parts = getBodyParts(part);
			if (parts != null) {
				showSymptoms(parts);
			}
		}
	}

	// 根据地图上的数值确定部位
	protected String getBodyParts(int part) {
		// Several map bytes share one part list. For example -1, -8, -16 and -24 all give
		// "0,1,3,4,5,22,19". Any value without a case, such as 0, leaves parts null.
		String parts = null;
		switch (part) {
		case -1:
		case -8:
		case -16:
		case -24:
			parts = "0,1,3,4,5,22,19";
			break;

		case -2:
		case -17:
			parts = "10,2,6";
			break;

		case -3:
		case -18:
			parts = "7";
			break;

		case -5:
		case -15:
		case -22:
		case -30:
			parts = "11,12";
			break;

		case -6:
		case -13:
		case -20:
		case -28:
			parts = "14,15,16";
			break;

		case -7:
		case -14:
		case -21:
		case -29:
			parts = "17,18";
			break;

		case -9:
		case -25:
			parts = "10,2";
			break;

		case -10:
		case -26:
			parts = "8";
			break;

		case -12:
		case -27:
			parts = "9";
			break;

		case -19:
		case -4:
			parts = "13";
			break;
		}

		return parts;
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		// The gender label and the image are set first. refreshAvatar also loads mAvatarMap here,
		// so the map exists before any touch can reach handleBodyTouch.
		onGenderSet(view);

		// 设置事件响应
		mAvatarView.setOnTouchListener(new AvatarTouchListener(this));
		mAvatarView.setOnClickListener(new AvatarClickListener(this));
	}
	
	/**
	 * MAP_WIDTH is 400/2 = 200 and MAP_HEIGHT is 730/2 = 365. The raw map is read row by row in
	 * that shape.
	 */
	private final int MAP_SAMPLE_RATE = 2;// 像素线性采样率
	private final int MAP_WIDTH = AVATAR_WIDTH / MAP_SAMPLE_RATE;
	private final int MAP_HEIGHT = AVATAR_HEIGHT / MAP_SAMPLE_RATE;

	// 加载地图
	protected byte[] loadMap(int mapId) {
		InputStream raw = getResources().openRawResource(mapId);
		// One byte is used per sampled cell, 200×365 = 73000 bytes, indexed as
		// row·MAP_WIDTH+column by handleBodyTouch.
		byte[] map = new byte[MAP_WIDTH * MAP_HEIGHT];
		try {
			raw.read(map, 0, MAP_WIDTH * MAP_HEIGHT);
		} catch (IOException e) {
			e.printStackTrace();
			// When the read throws, null is returned instead of a partly filled buffer.
			map = null;
		}
		return map;
	}

	// 性别切换
	@MethodId(idStr="avatar_button_gender")
	protected void onChangeGender(View v) {
		// Gender is 1 or 2, so 3 - mGender toggles between them: 1 becomes 2, and 2 becomes 1.
		mGender = 3 - mGender;
		// Re-applies the label and background and reloads the image and map for the new gender.
		onGenderSet(getView());
	}

	// 正反切换
	@MethodId(idStr="avatar_button_changeside")
	protected void onChangeSide(View v) {
		mIsFrontSide = !mIsFrontSide;
		mSideView.setText(mIsFrontSide ? AppResources.StringRes.avatar_front_side : AppResources.StringRes.avatar_back_side);
		// Changing side also changes which image and hit map are valid, so both are reloaded.
		refreshAvatar();
	}

	// 文字模式
	@MethodId(idStr="avatar_button_textmode")
	protected void onClickTextMode(View v) {
		// This is the union of every part id that getBodyParts can return (0 to 19 and 22), so
		// text mode lists symptoms for the whole body.
		String body_parts = "0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,22";
		showSymptoms(body_parts);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the gender saved by onDestroy. It falls back to 1 when nothing has been stored.
		mGender = PreferenceUtils.get(getAppContext(), "k1", 1).intValue();
	}

	// 保存当前的性别配置
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Saves the current gender so the next instance opens with the same choice.
		PreferenceUtils.set(getAppContext(), "k1", mGender);
	}

	@Override
	public void onFoldTextMode() {
		// Popping with a null name and INCLUSIVE empties the whole back stack. That removes every
		// SymptomsFragment entry that showSymptoms added.
		getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	// 性别设置
	protected void onGenderSet(final View layout) {
		// The label is looked up in the given layout on each call, because onChangeGender passes
		// getView() rather than a stored reference.
		TextView gender = (TextView) layout.findViewById(AppResources.IdRes.avatar_button_gender);
		gender.setText(mGender == 1 ? AppResources.StringRes.male : AppResources.StringRes.female);
		gender.setBackgroundResource(mGender == 1 ? AppResources.DrawableRes.avatar_button_male_bkg : AppResources.DrawableRes.avatar_button_female_bkg);
		refreshAvatar();// 刷新人体图片
	}

	// 点击图
	private int mClickPointerWidth = 0;
	/**
	 * This is replaced on each refreshAvatar. It stays null until the first refresh, or when
	 * loadMap fails.
	 */
	private byte[] mAvatarMap = null;

	@Override
	public void onResume() {
		super.onResume();
		// Hides the pointer each time the fragment resumes, so a pointer left from an earlier tap
		// is not seen on return.
		mClickPointer.setVisibility(View.GONE);
	}

	// 根据性别和正反面调用更新显示图片和地图
	protected void refreshAvatar() {
		// Each of the four gender/side combinations sets its own image and its own hit map
		// together, so the map always matches the picture shown.
		if ( mGender == 1 ) {
			if ( mIsFrontSide ) {
				mAvatarView.setImageResource( AppResources.DrawableRes.avatar_male_front );
				mAvatarMap = loadMap( AppResources.RawRes.avt_m_f_map );
			} else {
				mAvatarView.setImageResource( AppResources.DrawableRes.avatar_male_back );
				mAvatarMap = loadMap( AppResources.RawRes.avt_m_b_map );
			}
		} else {
			if ( mIsFrontSide ) {
				mAvatarView.setImageResource( AppResources.DrawableRes.avatar_female_front );
				mAvatarMap = loadMap( AppResources.RawRes.avt_f_f_map );
			} else {
				mAvatarView.setImageResource( AppResources.DrawableRes.avatar_female_back );
				mAvatarMap = loadMap( AppResources.RawRes.avt_f_b_map );
			}
		}
	}

	// 显示光圈
	protected void showClickPointer(int x, int y) {
        mClickPointer.setImageResource(AppResources.DrawableRes.avatar_click_effect1);
        mClickPointer.setVisibility(View.VISIBLE);

        // 调整ImageView的大小与锚点
        if (mClickPointerWidth == 0) {
            // The pointer's natural width is measured once and cached. A zero width means it has
            // not been measured yet.
            mClickPointer.measure(0, 0);
            mClickPointerWidth = mClickPointer.getMeasuredWidth();
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mClickPointer.getLayoutParams();
        // The pointer is centred on the tap, with its width used for both offsets. For example, a
        // 60 px pointer at (200,300) gets left and top margins of 170 and 270.
        layoutParams.leftMargin = x - mClickPointerWidth / 2;
        layoutParams.topMargin = y - mClickPointerWidth / 2;
        mClickPointer.setLayoutParams(layoutParams);

        // 播放动画
        Animation animation = AnimationUtils.loadAnimation(getAppContext(), AppResources.AnimRes.avatar_click_pointer_anim);
        animation.setAnimationListener(new AvatarAnimationListener(this, x, y));
        mClickPointer.startAnimation(animation);
	}

	// 显示症状列表
	protected void showSymptoms(String parts) {
		// A single SymptomsFragment is created lazily and reused. Its parts, gender and listener
		// are reset on every call.
		if ( mSymptomsFragment == null ) {
			mSymptomsFragment = new SymptomsFragment();
		}
		mSymptomsFragment.setBodyParts( parts );
		mSymptomsFragment.setGender( mGender );
		mSymptomsFragment.setOnFoldTextModeListener( this );
		// Replaces the avatar container's content and adds the change to the back stack. Back then
		// returns to the body view, and the same slide animations play on entry, exit and pop.
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(
			AppResources.AnimRes.slide_in_left, AppResources.AnimRes.slide_out_left, 
			AppResources.AnimRes.slide_in_left, AppResources.AnimRes.slide_out_left);
		transaction.replace(AppResources.IdRes.activity_avatar, mSymptomsFragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}

}
