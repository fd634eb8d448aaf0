/*
 * Fills one row of the assistant message list. The row shows a banner image only when the message
 * has one, its title, and its content text, which is hidden when empty. It also shows a timestamp
 * relative to now, and a "more" link with a divider for every type except VERSION_UPDATE and
 * OTHER.
 */
package me.garsavio.Common.Modules.CYAssist;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Modules.CYAssist.history.AssistMessage;
import me.garsavio.Common.Utility.TimeUtils;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.adapter.ItemHolder;

public class AssistCell extends ItemHolder< AssistMessage >
{
    /**
     * One static formatter, shared by every cell, parses message times written as year-month-day
     * hour:minute:second.
     */
    private static SimpleDateFormat sFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
    @ViewBinding( idStr = "assist_imageview_banner" )
    private AssistImageView mBannerView;
    @ViewBinding( idStr = "assist_textview_content" )
    private TextView mContentView;
    @ViewBinding( idStr = "assist_view_divider" )
    private View mDividerView;
    @ViewBinding( idStr = "assist_view_more" )
    private View mMoreView;
    @ViewBinding( idStr = "assist_textview_time" )
    private TextView mTimeView;
    @ViewBinding( idStr = "assist_textview_title" )
    private TextView mTitleView;

    @Override
    public int getViewLayout(AssistMessage message) {
        return AppResources.LayoutRes.cell_garsavio_assist;
    }

    @Override
    protected void setData(Context context, AssistMessage message)
    {
        String image = message.getContent().getImage();
        // TextUtils.isEmpty is true for both null and "", so either value hides the banner.
        if (TextUtils.isEmpty(image))
            this.mBannerView.setVisibility(View.GONE);
        else
        {
            this.mBannerView.setImageURL(image, context);
            this.mBannerView.setVisibility(View.VISIBLE);
        }
        this.mTitleView.setText(message.getTitle());
        this.mContentView.setText(message.getContent().getMessage());
        if (TextUtils.isEmpty(message.getContent().getMessage()))
            this.mContentView.setVisibility(View.GONE);
        else
            this.mContentView.setVisibility(View.VISIBLE);
        // If parsing fails, the stack trace is printed and the time view keeps whatever text it
        // already had.
        try
        {
            // The parsed time in milliseconds is passed with the current time, so the helper can
            // show it relative to now.
            long time = sFormat.parse(message.getTime()).getTime();
            this.mTimeView.setText(TimeUtils.getDisplayedTimestamp2(System.currentTimeMillis(), time));
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        // The type is compared case-sensitively by equals, and getType is called without a null
        // check.
        if ((!message.getType().equals("VERSION_UPDATE")) && (!message.getType().equals("OTHER")))
        {
            this.mMoreView.setVisibility(View.VISIBLE);
            this.mDividerView.setVisibility(View.VISIBLE);
        }
        else
        {
            this.mMoreView.setVisibility(View.GONE);
            this.mDividerView.setVisibility(View.GONE);
        }
    }
}
