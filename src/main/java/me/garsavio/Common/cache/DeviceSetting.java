/*
 * Keeps one process-wide snapshot of device settings. The splash and index image URLs and their
 * downloaded flags are held through PreferenceStore. The push-subscription flags and the
 * first-install flag are held in the private shared preferences file. The constructor loads every
 * field once; after that, getters read memory and each setter updates its field and writes it
 * through. getUserPushInfo sends a request whose DevicePushCallback feeds the server's push flags
 * back through the setters.
 */
package me.garsavio.Common.cache;

import android.content.Context;
import android.content.SharedPreferences;

import me.garsavio.Common.Utility.PreferenceStore;
import me.garsavio.Common.image.ImageLoader;
import me.garsavio.Common.net.OperationManager;
import me.garsavio.Common.request.PushInfoRequest;

public final class DeviceSetting {

	public static final String DOCTOR_PUSH = "d";
	public static final String NEWS_PUSH = "n";
	public static final String PREF_NAME = "autologin";

	public static final String TIP_PUSH = "s";
	private static final String FIRSTINSTALLED_KEY = "first_installed";
	private static final String IS_REV_DOCTOR_PUSH = "isRevDocPush";

	private static final String IS_REV_NEWS_PUSH = "isRevNewsPush";

	private static final String IS_REV_SHORT_NEWS_PUSH = "isRevShortNewsPush";
	/**
	 * Created on the first getDeviceSetting call with that call's context; contexts passed on
	 * later calls are ignored.
	 */
	private static DeviceSetting manager;

	/**
	 * Static and built lazily, so one OperationManager serves push-info requests for the life of
	 * the process.
	 */
	private static OperationManager scheduler;
	private Context context;
	private String loadingImageUrl = "";

	private String indexImageUrl = "";

	private boolean isFirstInstalled = false;

	private boolean isImageDownloaded = false;

	private boolean isIndexImageDownloaded = false;

	private boolean isRevDoctorPush = false;

	private boolean isRevNewsPush = false;

	private boolean isRevShortNewsPush = false;
	private SharedPreferences pref;

	private DeviceSetting(Context context) {
		this.context = context;
		this.pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		this.loadingImageUrl = PreferenceStore.getSharedPre(context).getLoadingImageUrl();
		this.indexImageUrl = PreferenceStore.getSharedPre(context).getIndexImageUrl();
		this.isImageDownloaded = PreferenceStore.getSharedPre(context).getIsImageDownloaded();
		this.isIndexImageDownloaded = PreferenceStore.getSharedPre(context).getIsIndexImageDownloaded();
		// Push flags and the first-install flag default to true when nothing has been stored yet,
		// so a fresh install receives every push type.
		this.isRevDoctorPush = this.pref.getBoolean(IS_REV_DOCTOR_PUSH, true);
		this.isRevNewsPush = this.pref.getBoolean(IS_REV_NEWS_PUSH, true);
		this.isRevShortNewsPush = this.pref.getBoolean(IS_REV_SHORT_NEWS_PUSH, true);
		this.isFirstInstalled = pref.getBoolean(FIRSTINSTALLED_KEY, true);
	}

	public static DeviceSetting getDeviceSetting(Context context) {
		if (manager == null) {
			manager = new DeviceSetting(context);
		}

		return manager;
	}

	private OperationManager getScheduler() {
		if (scheduler == null) {
			scheduler = new OperationManager(context);
		}

		return scheduler;
	}

	public final String getIndexImageUrl() {
		return indexImageUrl;
	}

	public final boolean getIsRevDocPush() {
		return isRevDoctorPush;
	}

	public final boolean getIsRevNewsPush() {
		return isRevNewsPush;
	}

	public final boolean getIsRevShortNewsPush() {
		return isRevShortNewsPush;
	}

	public final String getLoadingImageUrl() {
		return loadingImageUrl;
	}

	public final void getUserPushInfo()
	{
		// Asynchronous: the flags change only when DevicePushCallback handles the response, not
		// when this method returns.
		this.getScheduler().sendOperation(new PushInfoRequest(new DevicePushCallback(this)));
	}

	public final boolean isFirstInstalled() {
		return this.isFirstInstalled;
	}

	public final boolean isImageDownloaded() {
		return isImageDownloaded;
	}

	public final boolean isIndexImageDownloaded() {
		return isIndexImageDownloaded;
	}

	public final void setIndexImageUrl(String indexImageUrl, int width, int height) {
		this.indexImageUrl = indexImageUrl;
		// Resets the downloaded flag before the load starts, so readers don't treat the earlier
		// image's download as covering the new URL.
		this.isIndexImageDownloaded = false;
		PreferenceStore.getSharedPre(context).setIsIndexImageDownload(this.isIndexImageDownloaded);
		PreferenceStore.getSharedPre(context).setIndexImageUrl(indexImageUrl);
		
		// Starts loading the new image at the requested size; this method never sets the
		// downloaded flag back to true, which is left to setIsIndexImageDownloaded.
		ImageLoader.getInstance(context).loadImage(indexImageUrl, width, height);

	}

	public final void setIsFirstInstalled(boolean isFirstInstalled) {
		this.isFirstInstalled = isFirstInstalled;
		// commit writes synchronously, so the value is on disk when this method returns.
		pref.edit().putBoolean(FIRSTINSTALLED_KEY, this.isFirstInstalled).commit();
	}

	public final void setIsImageDownloaded(boolean isImageDownloaded) {
		this.isImageDownloaded = isImageDownloaded;
		PreferenceStore.getSharedPre(context).setIsImageDownloaded(this.isImageDownloaded);
	}

	public final void setIsIndexImageDownloaded(boolean isIndexImageDownloaded) {
		this.isIndexImageDownloaded = isIndexImageDownloaded;
		PreferenceStore.getSharedPre(context).setIsIndexImageDownload(this.isIndexImageDownloaded);
	}

	public final void setIsRevDocPush(boolean isNeedDocPush) {
		this.isRevDoctorPush = isNeedDocPush;
		// Each push setter commits on its own, so DevicePushCallback performs three separate
		// synchronous writes.
		this.pref.edit().putBoolean(IS_REV_DOCTOR_PUSH, isRevDoctorPush).commit();
	}

	public final void setIsRevNewsPush(boolean enable) {

		this.isRevNewsPush = enable;
		this.pref.edit().putBoolean(IS_REV_NEWS_PUSH, this.isRevNewsPush).commit();
	}

	public final void setIsRevShortNewsPush(boolean enable) {
		this.isRevShortNewsPush = enable;
		this.pref.edit().putBoolean(IS_REV_SHORT_NEWS_PUSH, this.isRevShortNewsPush).commit();
	}

	public final void setLoadingImageUrl(String loadingImageUrl, int width, int height) {
		this.loadingImageUrl = loadingImageUrl;
		// Same reset-then-load order as setIndexImageUrl.
		this.isImageDownloaded = false;
		PreferenceStore.getSharedPre(context).setIsImageDownloaded(this.isImageDownloaded);
		PreferenceStore.getSharedPre(context).setLoadingImageUrl(loadingImageUrl);
		ImageLoader.getInstance(context).loadImage(loadingImageUrl, -1, -1);
	}

}
