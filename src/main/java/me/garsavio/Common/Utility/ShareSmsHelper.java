/*
 * Share channel that keeps a context and a text from construction, and on share() hands both to
 * PhoneUtils.sendSms.
 */
package me.garsavio.Common.Utility;

import android.content.Context;

public final class ShareSmsHelper
    implements ShareHelper.ShareChannel
{
    private Context mContext;
    private String mContent;
    
    public ShareSmsHelper(Context context, String content)
    {
        mContext = context;
        mContent = content;
    }
    
    @Override
    public final void share()
    {
        PhoneUtils.sendSms(mContext, "", mContent);
    }
}
