/*
 * Fills one row of the health tools list from a HealthToolItem. The layout is always
 * cell_health_tools. setData binds the icon, title, subtitle, a message line and an in-use marker,
 * each found by the view id in its annotation.
 */
package me.garsavio.Common.Modules.HealthTools;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.AppResources.DrawableRes;
import me.garsavio.GarsavioDoctor.AppResources.LayoutRes;
import me.garsavio.Common.Modules.HealthTools.model.HealthToolItem;
import me.garsavio.Common.Widget.WebImageView;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.adapter.ItemHolder;

public class HealthToolCell extends ItemHolder<HealthToolItem> {
    @ViewBinding(idStr = "healthtool_textview_content")
    private TextView mContentView;
    @ViewBinding(idStr = "healthtool_imageview_icon")
    private WebImageView mIconView;
    @ViewBinding(idStr = "healthtool_textview_title")
    private TextView mTitleView;
    @ViewBinding(idStr = "healthtool_textview_users")
    private TextView mUsersView;
    @ViewBinding(idStr = "healthtool_imageview_using")
    private ImageView mUsingImage;

    @Override
    public int getViewLayout(HealthToolItem item) {
        return LayoutRes.cell_health_tools;
    }

    @Override
    protected void setData(Context context, HealthToolItem data) {
        // The default resource is set before the URL is given, so it is already in place when the
        // image view handles that URL.
        this.mIconView.setDefaultResourceId(DrawableRes.icon_default_tools);
        this.mIconView.setImageURL(data.getImageUrl(), context.getApplicationContext());
        this.mTitleView.setText(data.getTitle());
        this.mContentView.setText(data.getSubTitle());
        // The marker takes no space when the tool is not in use.
        this.mUsingImage.setVisibility(data.isUsing(context) ? View.VISIBLE : View.GONE);
        // The users view shows the item's message text as it is; no count is computed here.
        this.mUsersView.setText(data.getMessage());
    }
}
