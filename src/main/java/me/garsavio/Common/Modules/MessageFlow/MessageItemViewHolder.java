/*
 * Binds one PushMessage to a message stream cell, filling the title, subtitle, icon, new marker
 * and time.
 */
package me.garsavio.Common.Modules.MessageFlow;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Widget.WebImageView;
import me.garsavio.Common.medical.PushMessage;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.adapter.ItemHolder;

public class MessageItemViewHolder extends ItemHolder<PushMessage> {

	@ViewBinding(idStr = "messageflow_imageview_icon")
	private WebImageView mIconView;
	
	@ViewBinding(idStr = "messageflow_textview_title")
	private TextView mTitleView;
	
	@ViewBinding(idStr = "messageflow_textview_subtitle")
	private TextView mSubtitleView;
	
	@ViewBinding(idStr = "messageflow_imageview_new")
	private View mNewIconView;
	
	@ViewBinding(idStr = "messageflow_textview_time")
	private TextView mTimeView;
	
	public MessageItemViewHolder() {
	}

	@Override
	public int getViewLayout(PushMessage data) {
		return AppResources.LayoutRes.cell_messageflow_list;
	}

	@Override
	protected void setData(Context ctx, PushMessage data) {
		
		// For a subscribed "HEALTH_PROGRAM" message, the title is the current tip's title, so
		// content and tip must be non-null. Every other case uses the message text.
		if (data.getType().equals("HEALTH_PROGRAM")) {
			if (data.getContent().isSubscribed()) {
				mTitleView.setText(data.getContent().getTip().getTitle());
			} else {
				mTitleView.setText(data.getMessage());
			}
		} else {
			mTitleView.setText(data.getMessage());
		}
		
		mSubtitleView.setText(data.getName());
		
		// The default tool icon is set before the URL is given, so the view has a fallback to show
		// for this row.
		mIconView.setDefaultResourceId(AppResources.DrawableRes.icon_default_tools);
		mIconView.setImageURL(data.getMessageIcon(), ctx.getApplicationContext());
		
		// GONE rather than INVISIBLE, so the cell layout does not keep space for the marker.
		mNewIconView.setVisibility(data.hasNew() ? View.VISIBLE : View.GONE);
		
		mTimeView.setText(data.getShowTime());
	}
	
	
};
