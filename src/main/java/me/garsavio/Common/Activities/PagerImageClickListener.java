/*
 * Routes a tap on a home-page pager image by its type. "n" opens a news detail with the id under
 * "z0", "d" opens a clinic's doctor list with the id under "f2", and "s" or any other type does
 * nothing.
 */
package me.garsavio.Common.Activities;

import me.garsavio.Common.View.RotatableImagesPager;
import me.garsavio.Common.request.LaunchRequest.IndexImage;
import me.garsavio.G7Annotation.router.Router;

final class PagerImageClickListener implements RotatableImagesPager.OnImageClickListener{
	PagerImageClickListener(HomePageActivity activity) {
		this.activity = activity;
	}

	final HomePageActivity activity;
	@Override
	public final void onPageImageClick(RotatableImagesPager.ImageItem item) {
		// The cast throws ClassCastException if the pager holds items of another type.
		IndexImage imageItem = (IndexImage) item;
		String type = imageItem.getType();
		String id = imageItem.getId();
		if ("n".equals(type)) {
			// Integer.parseInt throws NumberFormatException for a non-numeric id, in this branch
			// and the next.
			Router.open(activity, "garsavio://mediacenter/news/detail/",
					"z0", Integer.parseInt(id));
		} else if ("d".equals(type)) {
			Router.open(activity, "garsavio://clinic/doctors/",
					"f2", Integer.parseInt(id));
		} else if ("s".equals(type)) {

		}
	}
}
