/*
 * Handles taps on guide pages. Each page's Integer tag is its index, so a tap either moves the
 * pager on by one page or, on the last page, closes the guide and opens the main route.
 */
package me.garsavio.Common.Activities.Guide;

import android.content.Intent;
import android.view.View;

import me.garsavio.G7Annotation.router.Router;

final class GuidePageClickListener implements View.OnClickListener {
	final StartGuideActivity activity;
	
	GuidePageClickListener(StartGuideActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		int tag = ((Integer)v.getTag()).intValue();
		// With four pictures, tags 0 to 2 move to the next page and tag 3 exits.
		if (tag < StartGuideActivity.pics.length - 1) {
			activity.setCurView(tag + 1);
			activity.setCurDot(tag + 1);
		} else {
			activity.finish();
			Router.openWithFlags(activity, "garsavio://main/", Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
	}
}
