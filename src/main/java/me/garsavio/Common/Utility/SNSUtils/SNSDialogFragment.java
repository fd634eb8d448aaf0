package me.garsavio.Common.Utility.SNSUtils;

import android.graphics.Bitmap;
import android.os.Bundle;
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

	public SNSDialogFragment() {
	}

	/**
	 * The click listener is set here, so every button added later goes to share(index).
	 */
	public SNSDialogFragment(FragmentActivity act) {
		activity = act;
		platforms = new ArrayList<SharePlatform>();
		setOnButtonClickListener(new ShareClickListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Rebuilt by the system, it has lost what its opener gave it (platforms and activity), so
		// it closes.
		if (activity == null) {
			dismiss();
		}
	}

	/**
	 * Adds the QQ Zone button and its platform together, keeping button index and list index
	 * aligned.
	 */
	public SNSDialogFragment addQZoneSharePlatform(String title, String content, String imageUrl, String titleUrl, String site) {
		QZoneSharePlatform platform = new QZoneSharePlatform(activity, title, content, imageUrl, titleUrl, site);
		addButton(0, platform.getName());
		platforms.add(platform);
		return this;
	}

	/**
	 * Adds an SMS button that sends content as the message body.
	 */
	public SNSDialogFragment addSMSshare(String content) {
		SmsSharePlatform platform = new SmsSharePlatform(activity, content);
		addButton(0, platform.getName());
		platforms.add(platform);
		return this;
	}

	public SNSDialogFragment addSinaWeiboPlatform(String text, String imageUrl)
	{
		return addSinaWeiboPlatform(text, imageUrl, (SinaWeiboSharePlatform.WeiboShareCallback) null);
	}
	public SNSDialogFragment addSinaWeiboPlatform(String text, String imageUrl, String suffix)
	{
		return addSinaWeiboPlatform(text, imageUrl, suffix, null);
	}
	/**
	 * Truncates text so that it plus the suffix fit 130 characters. For
	 * example, a 20-character suffix keeps the first 110 characters. A suffix longer than 130
	 * makes the end index negative and substring throws.
	 */
	public SNSDialogFragment addSinaWeiboPlatform(String text, String imageUrl, String suffix, SinaWeiboSharePlatform.WeiboShareCallback callback) {

		// Cut the text so that text plus suffix fit into 130 characters
		String cutText = text.length() > 130 - suffix.length()
				? text.substring(0, 130 - suffix.length()) : text;
		return addSinaWeiboPlatform(cutText + suffix, imageUrl, callback);
	}

	public SNSDialogFragment addSinaWeiboPlatform(String text, String imageUrl, SinaWeiboSharePlatform.WeiboShareCallback callback) {
		SinaWeiboSharePlatform platform = new SinaWeiboSharePlatform(activity, text, imageUrl);
		platform.setCallback(callback);
		addButton(0, platform.getName());
		platforms.add(platform);
		return this;
	}

	public SNSDialogFragment addSinaWeiboPlatformWithBitmap(String text, Bitmap bitmap, SinaWeiboSharePlatform.WeiboShareCallback callback) {
		SinaWeiboSharePlatform platform = new SinaWeiboSharePlatform(activity, text, bitmap);
		platform.setCallback(callback);
		addButton(0, platform.getName());
		platforms.add(platform);
		return this;
	}

	public SNSDialogFragment addWXSessionSharePlatform(String title, String content, String imageUrl, String pageUrl) {

		// No WeChat button when WeChat is missing or too old.
		if (!WeChatSharePlatform.isWXAppSupported(activity)) {
			return this;
		}
		return addPlatform(new WeChatSharePlatform(activity, title, content, imageUrl, pageUrl, 0));
	}

	public SNSDialogFragment addWXSessionSharePlatform(String imageUrl, Bitmap bitmap) {

		if (!WeChatSharePlatform.isWXAppSupported(activity)) {
			return this;
		}
		return addPlatform(new WeChatSharePlatform(activity, imageUrl, bitmap, 0));
	}

	public SNSDialogFragment addWXSessionSharePlatformWithBitmap(String title, String content, Bitmap bitmap, String pageUrl) {

		if (!WeChatSharePlatform.isWXAppSupported(activity)) {
			return this;
		}
		return addPlatform(new WeChatSharePlatform(activity, title, content, bitmap, pageUrl, 0));
	}

	/**
	 * Adds the WeChat friends and the WeChat timeline buttons, each only when supported.
	 */
	public SNSDialogFragment addWXSharePlatformWithBitmap(String title, String content, Bitmap bitmap, String pageUrl) {
		return addWXSessionSharePlatformWithBitmap(title, content, bitmap, pageUrl)
				.addWXTimelineSharePlatformWithBitmap(title, content, bitmap, pageUrl);
	}

	public SNSDialogFragment addWXSharePlatform(String title, String content, String imageUrl, String pageUrl) {
		return addWXSessionSharePlatform(title, content, imageUrl, pageUrl)
				.addWXTimelineSharePlatform(title, content, imageUrl, pageUrl);
	}

	public SNSDialogFragment addWXSharePlatform(String imageUrl, Bitmap bitmap) {
		return addWXSessionSharePlatform(imageUrl, bitmap).addWXTimelineSharePlatform(imageUrl, bitmap);
	}

	public SNSDialogFragment addWXTimelineSharePlatform(String title, String content, String imageUrl, String pageUrl)
	{
		// No timeline button when WeChat is missing or too old for the timeline.
		if (!WeChatSharePlatform.isWXTimelineSupported(activity))
		{
			return this;
		}
		return addPlatform(new WeChatSharePlatform(activity, title, content, imageUrl, pageUrl, 1));
	}

	public SNSDialogFragment addWXTimelineSharePlatform(String imageUrl, Bitmap bitmap) {

		if (!WeChatSharePlatform.isWXTimelineSupported(activity))
		{
			return this;
		}
		return addPlatform(new WeChatSharePlatform(activity, imageUrl, bitmap, 1));
	}

	public SNSDialogFragment addWXTimelineSharePlatformWithBitmap(String title, String content, Bitmap bitmap, String pageUrl)
	{

		if (!WeChatSharePlatform.isWXTimelineSupported(activity))
		{
			return this;
		}
		return addPlatform(new WeChatSharePlatform(activity, title, content, bitmap, pageUrl, 1));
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
	public SNSDialogFragment setDefaultPlatforms(String title, String content, String imageUrl, String url, String site)
	{
		addSMSshare(content);
		addSinaWeiboPlatform(content, imageUrl, url);
		addQZoneSharePlatform(title, content, imageUrl, url, site);
		addWXSharePlatform(title, content, imageUrl, url);

		return this;
	}

	/**
	 * index is the clicked button index. An index with no matching platform throws
	 * IndexOutOfBoundsException.
	 */
	public void share(int index) {
		platforms.get(index).share();
	}
}
