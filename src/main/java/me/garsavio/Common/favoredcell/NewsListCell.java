/*
 * Shows a news item as a row with a title and a small image. Each item uses the same layout, and
 * the image view gets a default background drawable before the item's small image URL is set.
 */
package me.garsavio.Common.favoredcell;

import android.content.Context;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.R;
import me.garsavio.Common.Widget.WebImageView;
import me.garsavio.Common.model.NewsItem;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.adapter.ItemHolder;

public class NewsListCell extends ItemHolder<NewsItem> {

    @ViewBinding(idStr = "cell_newslist_webimageview_image")
    WebImageView imageView;

    @ViewBinding(idStr = "cell_newslist_textview_title")
    TextView titleView;

    @Override
    public int getViewLayout(NewsItem data) {
        return R.layout.cell_news_list;
    }

    @Override
    protected void setData(Context context, NewsItem data) {
        this.titleView.setText(data.getTitle());

        // Set before the URL so the view has a fallback picture.
        this.imageView.setDefaultResourceId(R.drawable.newslist_img_bkg);
        this.imageView.setImageURL(data.getMiniImgUrl(), context.getApplicationContext());

    }

}
