/*
 * Screen for buying a VIP membership, built around a VipPayFragment44 that is found by id. The
 * intro data and a view-from value come from preference-bound fields. On each resume the fragment
 * is configured and filled with them. A new intent asks the fragment to check the order status
 * again. Once the fragment reports an opened account, the activity finishes with RESULT_OK after a
 * short delay.
 */
package me.garsavio.Common.Activities.UserCenter.Vip;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Activities.Base.CYSupportNetworkActivity;
import me.garsavio.Common.Fragment.UserCenter.VipPayFragment44;
import me.garsavio.Common.account.UserAccount;
import me.garsavio.Common.medical.vip.VipIntro;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.router.Route;

@PageId(idStr = "activity_vip_pay")
@Route(url = "garsavio://mediacenter/vip_pay/")
public class VipPayActivity extends CYSupportNetworkActivity implements VipPayFragment44.VipAccountCallback {

    @PrefKey(key = "vip1")
    private VipIntro mVipInfo;

    /**
     * The view-from value is filled under the key "z4"; 0 and non-zero values select different
     * analytics names and broadcast behaviour in update.
     */
    @PrefKey(key = "z4")
    private int mViewFrom;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        VipPayFragment44 fragment = (VipPayFragment44) getSupportFragmentManager().findFragmentById(AppResources.IdRes.vip_pay_fragment_pay);
        fragment.checkOrderStatus();
    }

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);

        setTitle(AppResources.StringRes.usercenter_vip_tip_how_create);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because update runs in onResume, the fragment's settings and data are applied again each
        // time the screen comes back to the front.
        update(mVipInfo);
    }

    private void update(VipIntro vipInfo) {
        findViewById(AppResources.IdRes.vip_pay_scroll_view).setVisibility(View.VISIBLE);

        VipPayFragment44 fragPay = (VipPayFragment44) getSupportFragmentManager().findFragmentById(AppResources.IdRes.vip_pay_fragment_pay);
        // A non-zero view-from asks the fragment for a success broadcast and selects
        // "BuyVipWhenAsk"; 0 selects "BuyVipInUCenter" with no broadcast.
        fragPay.setPaymentNeedSuccBroadcast(mViewFrom != 0);
        fragPay.setVipAccountCallback(this);
        fragPay.update(vipInfo);
        String name = mViewFrom == 0 ? "BuyVipInUCenter" : "BuyVipWhenAsk";
        // entry_num is view-from plus 1 for users with isVipAlipay, or plus 2 otherwise. View-from
        // 0 gives "1" or "2", and view-from 1 gives "2" or "3". type is "first" for a non-VIP user
        // and "again" for anyone else.
        fragPay.setFlurryParams(name,
                "type", UserAccount.getUser(this).isNotVip()? "first" : "again",
                "entry_num", String.valueOf(mViewFrom
                        + (UserAccount.getUser(this).isVipAlipay() ? 1 : 2)),
                "clicked_entry", "by_alipay");
    }

    @Override
    public void vipAccountOpened() {
        // The finish is posted to a main-looper handler to run 20 ms later, not inside the
        // fragment's callback.
        Handler handler = new Handler(this.getMainLooper());
        handler.postDelayed(new FinishWithResultRunnable(this), 20);
    }

}
