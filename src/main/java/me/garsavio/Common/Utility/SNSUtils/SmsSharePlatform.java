/*
 * Shares text by SMS: share() hands the stored text to PhoneUtils.sendSms with an empty second
 * argument, and the constructor sets the button label.
 */
package me.garsavio.Common.Utility.SNSUtils;

import android.content.Context;

import me.garsavio.Common.Utility.PhoneUtils;

public final class SmsSharePlatform extends SharePlatform {
    private String sms;
    private Context mContext;

    public SmsSharePlatform(Context context, String content) {
        super(context);
        mContext = context;
        sms = content;

        setName("短信分享");
    }

    public final void share() {
        PhoneUtils.sendSms(mContext, "", sms);
    }
}
