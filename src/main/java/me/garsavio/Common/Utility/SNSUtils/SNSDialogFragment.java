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

	/**
	 * Returns this without adding a button or platform.
	 */
	public SNSDialogFragment addSinaWeiboPlatform(String paramString1, String paramString2, SinaWeiboSharePlatform.WeiboShareCallback callback) {

		return this;
	}

	/**
	 * Returns this without adding a button or platform.
	 */
	public SNSDialogFragment addSinaWeiboPlatformWithBitmap(String paramString, Bitmap bitmap, SinaWeiboSharePlatform.WeiboShareCallback callback) {

		return this;
	}

	public SNSDialogFragment addWXSessionSharePlatform(String paramString1, String paramString2, String paramString3, String paramString4) {

		// Only the support check is made; no WeChat platform is added here.
		if (!WeChatSharePlatform.isWXAppSupported(activity)) {
		}
		return this;
	}

	public SNSDialogFragment addWXSessionSharePlatform(String paramString, Bitmap paramBitmap) {

		// Only the support check is made; no WeChat platform is added here.
		if (!WeChatSharePlatform.isWXAppSupported(activity)) {
		}
		return this;
	}

	public SNSDialogFragment addWXSessionSharePlatformWithBitmap(String paramString1, String paramString2, Bitmap bitmap, String paramString3) {

		// Only the support check is made; no WeChat platform is added here.
		if (!WeChatSharePlatform.isWXAppSupported(activity)) {
		}
		return this;
	}

	/**
	 * Returns this without adding a button or platform.
	 */
	public SNSDialogFragment addWXSharePlatformWithBitmap(String paramString1, String paramString2, Bitmap bitmap, String paramString3) {
		return this;
	}

	public SNSDialogFragment addWXSharePlatform(String paramString1, String paramString2, String paramString3, String paramString4) {

		return this;
	}

	public SNSDialogFragment addWXSharePlatform(String paramString, Bitmap paramBitmap) {

		return this;
	}

	public SNSDialogFragment addWXTimelineSharePlatform(String paramString1, String paramString2, String paramString3, String paramString4)
	{
		// Only the support check is made; no WeChat platform is added here.
		if (!WeChatSharePlatform.isWXTimelineSupported(activity))
		{
		}
		return this;
	}

	public SNSDialogFragment addWXTimelineSharePlatform(String paramString, Bitmap paramBitmap) {

		// Only the support check is made; no WeChat platform is added here.
		if (!WeChatSharePlatform.isWXTimelineSupported(activity))
		{
		}
		return this;
	}

	public SNSDialogFragment addWXTimelineSharePlatformWithBitmap(String paramString1, String paramString2, Bitmap bitmap, String paramString3)
	{

		// Only the support check is made; no WeChat platform is added here.
		if (!WeChatSharePlatform.isWXTimelineSupported(activity))
		{
		}
		return this;
	}

	/**
	 * Order here sets button order. Only the SMS and QQ Zone calls add buttons, so SMS is index 0
	 * and QQ Zone is index 1.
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
