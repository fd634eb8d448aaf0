/*
 * Lets a logged-in user redeem a membership card number. onContinueCreate hides the loading
 * fragment because nothing is fetched on open. If the user is already a member, the form is
 * replaced with a notice. submit trims the input and rejects an empty value with a toast.
 * Otherwise it shows a progress dialog tagged "SUBMITTING" and POSTs card_num to
 * /api/vip/subscribe/card. The reply is parsed into CardSubmitResult and handled by
 * VipCardSubmitCallback.
 */
package me.garsavio.Common.Activities.UserCenter.Vip;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import me.garsavio.Common.account.UserAccount;
import me.garsavio.Common.Activities.Base.CYSupportNetworkActivity;
import me.garsavio.Common.request.ObjectRequest;
import me.garsavio.G7Annotation.Binding.LoginRoute;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.Json.JSONableObject;
import me.garsavio.G7Annotation.router.Route;
import me.garsavio.G7Annotation.network.HttpMethod;

@LoginRoute(url = "garsavio://register/select/")
@PageId(idStr = "activity_vip_card")
@Route(url = "garsavio://usercenter/vip_card/")
public class VipCardActivity extends CYSupportNetworkActivity {

    @ViewBinding(idStr = "vipcard_edittext_card_num")
    protected EditText mCardNum;
    @ViewBinding(idStr = "vipcard_textview_msg")
    protected TextView mHint;
    @ViewBinding(click = "submit", idStr = "vipcard_button_submit")
    protected View mSubmit;

    /**
     * The server reply: PrefField maps the JSON keys error_msg and success onto these fields.
     */
    public static class CardSubmitResult extends JSONableObject {
        @PrefField(key = "error_msg")
        public String mMsg;
        @PrefField(key = "success")
        public boolean mSuccess;
    }

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        setTitle("我的会员卡");
        getLoadingFragment().hide();
        // An existing member still reaches this page, but sees only the notice and cannot submit a
        // card.
        if (UserAccount.getUser(this).isVip()) {
            showMsgView("您现在已经是会员\n建议会员到期后再使用会员卡");
        }
    }

    /**
     * Swaps the form for a message: the input and submit button are hidden and only the hint text
     * remains.
     */
    public void showMsgView(String msg) {
        this.mCardNum.setVisibility(View.GONE);
        this.mSubmit.setVisibility(View.GONE);
        this.mHint.setVisibility(View.VISIBLE);
        this.mHint.setText(msg);
    }

    public void submit(View button) {
        // Trimming first means input made only of whitespace counts as empty and never reaches the
        // server.
        String cardNum = this.mCardNum.getText().toString().trim();
        if (TextUtils.isEmpty(cardNum)) {
            showToast("请输入晴川会员卡号");
            return;
        }
        showDialog("正在提交", "SUBMITTING");
        // The params array holds alternating keys and values, here a single card_num pair. The
        // trimmed number is also given to the callback.
        new ObjectRequest("/api/vip/subscribe/card", CardSubmitResult.class, new String[]{"card_num", cardNum}, HttpMethod.POST, new VipCardSubmitCallback(this, cardNum)).sendOperation(getScheduler());
    }
}
