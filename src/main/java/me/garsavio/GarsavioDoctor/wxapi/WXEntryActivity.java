/*
 * Receives WeChat SDK callbacks. onCreate builds the API object with WeChatShare.WX_APP_ID, hands
 * the launching intent to handleIntent with this activity as the handler, then finishes right
 * away. onResp turns the response error code into a toast message; on success it also logs a
 * Flurry event and sends a local "share_succeed" broadcast. onReq only shows a short toast.
 */
package me.garsavio.GarsavioDoctor.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

import me.garsavio.Common.Utility.WeChatShare;
import me.garsavio.ZXElder.R;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, WeChatShare.WX_APP_ID);
        wxApi.handleIntent(getIntent(), this);
        // The activity finishes immediately after passing the intent on, so it has no screen of
        // its own.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
        Toast.makeText(this, "req", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Every branch of the switch below assigns result, so the initial 0 is never shown.
        int result = 0;

        // -4: auth denied, -2: user cancel, 0: ok
        switch (resp.errCode) {
        case -4:
            result = R.string.weixin_share_deny;
            break;
        case -2:
            result = R.string.weixin_share_cancel;
            break;
        case 0:
            result = R.string.weixin_share_success;

            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("WeiXinShareResponse", "Success");
            FlurryAgent.logEvent("WeiXinShareEvent", hashMap);
            
            // A local broadcast reaches only receivers registered in this app process for the
            // "share_succeed" action.
            Intent intent = new Intent("share_succeed");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            break;
        default:
            result = R.string.weixin_share_unknown;
            break;
        }

        // A cancel shows no toast; deny, success and any other code do, so for example -3 falls to
        // the default branch and shows the unknown message.
        if (result != R.string.weixin_share_cancel) {
            Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
        }
    }

}
