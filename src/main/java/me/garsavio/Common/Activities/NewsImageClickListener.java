/*
 * Opens the content behind a home-page image. Type "n" opens the news detail page, and type "s"
 * opens the media tab of the main page. An empty image or any other type does nothing.
 */
package me.garsavio.Common.Activities;

import android.view.View;

import me.garsavio.Common.model.ImageInfo;
import me.garsavio.G7Annotation.router.Router;

final class NewsImageClickListener implements View.OnClickListener {

    final HomePageActivity activity;
    final ImageInfo imgInfo;

    NewsImageClickListener(HomePageActivity defaultPage, ImageInfo imgInfo) {
        this.activity = defaultPage;
        this.imgInfo = imgInfo;
    }

    @Override
    public final void onClick(View v) {
        if (imgInfo.isEmpty()) {
            return;
        }
        // equals is called on the type, so a non-empty image must have a non-null type.
        if (imgInfo.getImageType().equals("n")) {
            Router.o(this.activity, "garsavio://mediacenter/news/detail/",
                    "z0", imgInfo.getImageId(), "d2", "",
                    "d3", false, "d4", 0, "d5", "健康播报", "g8", "");
        } else if (imgInfo.getImageType().equals("s")) {
            // Routes to the main page with the media tab index and passes the image id under "h3".
            Router.o(this.activity, "garsavio://main/", "f0", MainActivity2.TAB_INDEX_MEDIA,
                    "h3", imgInfo.getImageId(), "h4", "", "d7", false);
        }
    }
}
