/*
 * Web-view screen for the news contribute route; on top of the base behaviour it only sets its
 * title from a string resource.
 */
package me.garsavio.Common.Activities.MediaCenter;

import android.os.Bundle;

import me.garsavio.GarsavioDoctor.R;
import me.garsavio.Common.Activities.Base.CommonWebViewActivity40;
import me.garsavio.G7Annotation.router.Route;

@Route(url = "garsavio://mediacenter/news/contribute/")
public class MediaCenterNewsContributeActivity extends CommonWebViewActivity40 {

	@Override
	protected void onContinueCreate(Bundle savedInstanceState) {
		super.onContinueCreate(savedInstanceState);
		setTitle(R.string.news_contribute);
	}

}
