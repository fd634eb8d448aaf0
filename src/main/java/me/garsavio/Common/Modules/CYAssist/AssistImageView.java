/*
 * A WebImageView that shows a fixed placeholder colour behind the image when a url is set. It
 * switches that background to white once the bitmap has downloaded, so the area is coloured while
 * the image loads.
 */
package me.garsavio.Common.Modules.CYAssist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import me.garsavio.Common.Widget.WebImageView;

public class AssistImageView extends WebImageView
{
    public AssistImageView(Context context)
    {
        super(context);
    }

    public AssistImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AssistImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public void imageDownloaded(Bitmap bitmap, String url)
    {
        // The white background is set before super runs, so it is already in place when the bitmap
        // is applied.
        setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.white)));
        super.imageDownloaded(bitmap, url);
    }

    /**
     * Only this three-argument setImageURL sets the placeholder colour.
     */
    @Override
    public void setImageURL(String url, boolean flag, Context context)
    {
        // placeholder background until the image is downloaded
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#dacfc7")));
        super.setImageURL(url, flag, context);
    }
}
