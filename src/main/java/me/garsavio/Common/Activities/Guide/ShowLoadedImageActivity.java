/*
 * Full-screen splash that shows the loading image whose URL comes from DeviceSetting, then hands
 * off to LoadedImageDelayTask, which opens the main screen about two seconds later.
 */
package me.garsavio.Common.Activities.Guide;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Widget.WebImageView;
import me.garsavio.Common.cache.DeviceSetting;

public class ShowLoadedImageActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before content is set, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(AppResources.LayoutRes.show_loaded_image_view);
		WebImageView view = (WebImageView) findViewById(AppResources.IdRes.image_view);
		String url = DeviceSetting.getDeviceSetting(this).getLoadingImageUrl();
		view.setNeedEncrypt(false);
		view.setImageURL(url, getApplicationContext());
		// The thread only posts to the main looper, so onCreate returns at once while the image
		// loads.
		new Thread(new LoadedImageDelayTask(this)).start();
	}
}
