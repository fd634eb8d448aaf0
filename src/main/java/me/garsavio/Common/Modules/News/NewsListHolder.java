/*
 * Binds a news item to one of three list cells: a red-black cell, a banner cell or a plain news
 * cell. getViewLayout and setData test the item in the same order, the news-type check first and
 * then isBanner, so an item that passes both checks still gets the red-black cell. fitObject
 * decides whether an already built view can be reused for an item. Each group of bound fields
 * belongs to one cell kind and is written only by the matching branch of setData.
 */
package me.garsavio.Common.Modules.News;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.AppResources.DrawableRes;
import me.garsavio.GarsavioDoctor.AppResources.IdRes;
import me.garsavio.GarsavioDoctor.AppResources.LayoutRes;
import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.Widget.WebImageView;
import me.garsavio.Common.model.NewsItem;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.adapter.ItemHolder;

public class NewsListHolder extends ItemHolder<NewsItem>{

    @ViewBinding(idStr = "cell_newslist_banner_textview_title")
    private TextView bannerTitleView;
    @ViewBinding(idStr = "cell_newslist_banner_webimageview_image")
    private WebImageView bannerImageView;
    @ViewBinding(idStr = "cell_newslist_textview_title")
    private TextView titleView;
    @ViewBinding(idStr = "cell_newslist_webimageview_image")
    private WebImageView imageView;
    @ViewBinding(idStr = "cell_newslist_imageview_new")
    private ImageView newImageView;
    @ViewBinding(idStr = "cell_red_black_textview_favor")
    private TextView favorView;
    @ViewBinding(idStr = "cell_red_black_textview_title")
    private TextView titleRBView;
    @ViewBinding(idStr = "cell_red_black_webimageview_image")
    private WebImageView imageRBView;
    @ViewBinding(idStr = "cell_red_black_textview_flag")
    private TextView flagView;
    @ViewBinding(idStr = "cell_red_black_textview_content")
    private TextView contentView;

    /**
     * Returns true only when the view is non-null, its id is the plain news cell, and the item
     * fails both the news-type check and isBanner. For example, a red-black item offered a plain
     * view fails the first test. A plain item offered a banner view passes the first two tests but
     * fails the id check, so the result is false. Red-black and banner views are never accepted
     * here, even for items of their own kind.
     */
    @Override
    public boolean fitObject(NewsItem newsItem, View view) {
        if (view != null)
        {
            if (view.getId() != IdRes.cell_red_black_news_list && newsItem.getNewsType().equals(""))
                return false;
            if (view.getId() != IdRes.cell_newslist_banner && newsItem.isBanner())
                return false;
            if (view.getId() == IdRes.cell_news_list)
                return true;
        }
        return false;
    }

    /**
     * The branch order matches setData, so the layout chosen here and the fields filled there come
     * from the same case.
     */
    @Override
    public int getViewLayout(NewsItem newsItem) {
        int viewLayout;
        if (newsItem.getNewsType().equals("")){
            viewLayout = LayoutRes.cell_red_black_news_list;
        } else if (newsItem.isBanner()){
            viewLayout = LayoutRes.cell_newslist_banner;
        } else {
            viewLayout = LayoutRes.cell_news_list;
        }
        return viewLayout;
    }

    @Override
    public void setData(Context context, NewsItem newsItem) {
        // RedBlackNews itemview
        if (newsItem.getNewsType().equals("")) {
            this.titleRBView.setText(newsItem.getTitle());
            this.imageRBView.setDefaultResourceId(DrawableRes.newslist_img_bkg);
            // The red-black and plain branches pass the application context to the image loader,
            // while the banner branch passes the given context as is.
            this.imageRBView.setImageURL(newsItem.getImageUrl(), context.getApplicationContext());

            // isRedFlag is true when the product rating equals the empty string, and then the flag
            // gets the black text and black background. Any other rating gives the red pair.
            Boolean isRedFlag = !newsItem.getProduct().getRating().equals("") ? false : true;
            this.flagView.setText(isRedFlag ? StringRes.red_black_news_flag_black : StringRes.red_black_news_flag_red);
            this.flagView.setBackgroundResource(isRedFlag ? DrawableRes.red_black_flag_black
                    : DrawableRes.red_black_flag_red);
            this.contentView.setText(newsItem.getDigest());
            // The count is turned into a String first because TextView.setText(int) would read an
            // int as a string resource id.
            this.favorView.setText("" + newsItem.getFavorNum());
        // Banner newsitem
        }else if (newsItem.isBanner()) {
            this.bannerTitleView.setText(newsItem.getTitle());
            this.bannerImageView.setImageURL(newsItem.getImageUrl(), context);
        // Common newsitem
        } else {
            this.titleView.setText(newsItem.getTitle());
            this.imageView.setDefaultResourceId(DrawableRes.newslist_img_bkg);
            this.imageView.setImageURL(newsItem.getMiniImgUrl(), context.getApplicationContext());
            // The new marker shows only for unread items. GONE hides it and also frees its space
            // in the row.
            this.newImageView.setVisibility(newsItem.isHasRead() ? View.GONE : View.VISIBLE);
        }
    }
}
