package me.garsavio.Common.Utility;

import android.content.Context;

public final class ShareSmsHelper
    implements ShareHelper.ShareChannel
{
    private Context mContext;
    private String mContent;
    
    public ShareSmsHelper(Context paramContext, String paramString)
    {
        mContext = paramContext;
        mContent = paramString;
    }
    
    @Override
    public final void share()
    {
        PhoneUtils.sendSms(mContext, "", mContent);
    }
}
