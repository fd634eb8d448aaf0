package me.garsavio.Common.Utility.SNSUtils;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;

import me.garsavio.Common.Dialog.ChoiceDialogFragment;

/**
 * Share dialog whose button order must match the order of platforms, because a click index is used
 * directly as the index into the platforms list.
 */
public class SNSDialogFragment extends ChoiceDialogFragment {
	private ArrayList<SharePlatform> platforms;
	private FragmentActivity activity;

	/**
	 * The click listener is set here, so every button added later goes to share(index).
	 */
	public SNSDialogFragment(FragmentActivity act) {
		activity = act;
		platforms = new ArrayList<SharePlatform>();
		setOnButtonClickListener(new ShareClickListener(this));
	}

	/**
	 * Adds the QQ Zone button and its platform together, keeping button index and list index
	 * aligned.
	 */
	public SNSDialogFragment addQZoneSharePlatform(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5) {
		QZoneSharePlatform localQZoneSharePlatform = new QZoneSharePlatform(activity, paramString1, paramString2, paramString3, paramString4, paramString5);
		addButton(0, localQZoneSharePlatform.getName());
		platforms.add(localQZoneSharePlatform);
		return this;
	}

	/**
	 * Adds an SMS button that sends paramString as the message body.
	 */
	public SNSDialogFragment addSMSshare(String paramString) {
		SmsSharePlatform localSmsSharePlatform = new SmsSharePlatform(activity, paramString);
		addButton(0, localSmsSharePlatform.getName());
		platforms.add(localSmsSharePlatform);
		return this;
	}

	public SNSDialogFragment addSinaWeiboPlatform(String paramString1, String paramString2)
	{
		return addSinaWeiboPlatform(paramString1, paramString2, (SinaWeiboSharePlatform.WeiboShareCallback) null);
	}
	public SNSDialogFragment addSinaWeiboPlatform(String paramString1, String paramString2, String paramString3)
	{
		return addSinaWeiboPlatform(paramString1, paramString2, paramString3, null);
	}
	/**
	 * Truncates paramString1 so that it plus the suffix paramString3 fit 130 characters. For
	 * example, a 20-character suffix keeps the first 110 characters. A suffix longer than 130
	 * makes the end index negative and substring throws.
	 */
	public SNSDialogFragment addSinaWeiboPlatform(String paramString1, String paramString2, String paramString3, SinaWeiboSharePlatform.WeiboShareCallback callback) {

		// Cut the text so that text plus suffix fit into 130 characters
		String str = paramString1.length() > 130 - paramString3.length()
				? paramString1.substring(0, 130 - paramString3.length()) : paramString1;
		return addSinaWeiboPlatform(str + paramString3, paramString2, callback);
	}

	public SNSDialogFragment addSinaWeiboPlatform(String paramString1, String paramString2, SinaWeiboSharePlatform.WeiboShareCallback callback) {
		SinaWeiboSharePlatform localSinaWeiboSharePlatform = new SinaWeiboSharePlatform(activity, paramString1, paramString2);
		localSinaWeiboSharePlatform.setCallback(callback);
		addButton(0, localSinaWeiboSharePlatform.getName());
		platforms.add(localSinaWeiboSharePlatform);
		return this;
	}

	public SNSDialogFragment addSinaWeiboPlatformWithBitmap(String paramString, Bitmap bitmap, SinaWeiboSharePlatform.WeiboShareCallback callback) {
		SinaWeiboSharePlatform localSinaWeiboSharePlatform = new SinaWeiboSharePlatform(activity, paramString, bitmap);
		localSinaWeiboSharePlatform.setCallback(callback);
		addButton(0, localSinaWeiboSharePlatform.getName());
		platforms.add(localSinaWeiboSharePlatform);
		return this;
	}

	public SNSDialogFragment addWXSessionSharePlatform(String paramString1, String paramString2, String paramString3, String paramString4) {

		// No WeChat button when WeChat is missing or too old.
		if (!WeChatSharePlatform.isWXAppSupported(activity)) {
			return this;
		}
		return addPlatform(new WeChatSharePlatform(activity, paramString1, paramString2, paramString3, paramString4, 0));
	}

	public SNSDialogFragment addWXSessionSharePlatform(String paramString, Bitmap paramBitmap) {

		if (!WeChatSharePlatform.isWXAppSupported(activity)) {
			return this;
		}
		return addPlatform(new WeChatSharePlatform(activity, paramString, paramBitmap, 0));
	}

	public SNSDialogFragment addWXSessionSharePlatformWithBitmap(String paramString1, String paramString2, Bitmap bitmap, String paramString3) {

		if (!WeChatSharePlatform.isWXAppSupported(activity)) {
			return this;
		}
		return addPlatform(new WeChatSharePlatform(activity, paramString1, paramString2, bitmap, paramString3, 0));
	}

	/**
	 * Adds the WeChat friends and the WeChat timeline buttons, each only when supported.
	 */
	public SNSDialogFragment addWXSharePlatformWithBitmap(String paramString1, String paramString2, Bitmap bitmap, String paramString3) {
		return addWXSessionSharePlatformWithBitmap(paramString1, paramString2, bitmap, paramString3)
				.addWXTimelineSharePlatformWithBitmap(paramString1, paramString2, bitmap, paramString3);
	}

	public SNSDialogFragment addWXSharePlatform(String paramString1, String paramString2, String paramString3, String paramString4) {
		return addWXSessionSharePlatform(paramString1, paramString2, paramString3, paramString4)
				.addWXTimelineSharePlatform(paramString1, paramString2, paramString3, paramString4);
	}

	public SNSDialogFragment addWXSharePlatform(String paramString, Bitmap paramBitmap) {
		return addWXSessionSharePlatform(paramString, paramBitmap).addWXTimelineSharePlatform(paramString, paramBitmap);
	}

	public SNSDialogFragment addWXTimelineSharePlatform(String paramString1, String paramString2, String paramString3, String paramString4)
	{
		// No timeline button when WeChat is missing or too old for the timeline.
		if (!WeChatSharePlatform.isWXTimelineSupported(activity))
		{
			return this;
		}
		return addPlatform(new WeChatSharePlatform(activity, paramString1, paramString2, paramString3, paramString4, 1));
	}

	public SNSDialogFragment addWXTimelineSharePlatform(String paramString, Bitmap paramBitmap) {

		if (!WeChatSharePlatform.isWXTimelineSupported(activity))
		{
			return this;
		}
		return addPlatform(new WeChatSharePlatform(activity, paramString, paramBitmap, 1));
	}

	public SNSDialogFragment addWXTimelineSharePlatformWithBitmap(String paramString1, String paramString2, Bitmap bitmap, String paramString3)
	{

		if (!WeChatSharePlatform.isWXTimelineSupported(activity))
		{
			return this;
		}
		return addPlatform(new WeChatSharePlatform(activity, paramString1, paramString2, bitmap, paramString3, 1));
	}

	/**
	 * Adds the platform's button and the platform together, keeping button index and list index
	 * aligned.
	 */
	private SNSDialogFragment addPlatform(SharePlatform platform) {
		addButton(0, platform.getName());
		platforms.add(platform);
		return this;
	}

	/**
	 * Order here sets button order: SMS, Weibo, QQ Zone, then the WeChat buttons that are
	 * supported.
	 */
	public SNSDialogFragment setDefaultPlatforms(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5)
	{
		addSMSshare(paramString2);
		addSinaWeiboPlatform(paramString2, paramString3, paramString4);
		addQZoneSharePlatform(paramString1, paramString2, paramString3, paramString4, paramString5);
		addWXSharePlatform(paramString1, paramString2, paramString3, paramString4);

		return this;
	}

	/**
	 * paramInt is the clicked button index. An index with no matching platform throws
	 * IndexOutOfBoundsException.
	 */
	public void share(int paramInt) {
		platforms.get(paramInt).share();
	}
}
