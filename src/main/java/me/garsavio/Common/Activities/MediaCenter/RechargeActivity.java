/*
 * Shows the user's clinic balance and offers up to three recharge methods. The balance loads on
 * create, on retry, and after any RESULT_OK return from the amount screen. Each load shows the
 * loading view and sends a ClinicBalanceRequest, whose result RechargeBalanceCallback handles.
 * Each payment button's visibility comes from a boolean build resource, and each button opens
 * RechargeInputAmountActivity for a result with its own "hp17" value.
 */
package me.garsavio.Common.Activities.MediaCenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Activities.Base.CYSupportNetworkActivity;
import me.garsavio.Common.Activities.UserCenter.RechargeInputAmountActivity;
import me.garsavio.Common.Fragment.Base.GarsavioLoadingFragment;
import me.garsavio.Common.request.ClinicBalanceRequest;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.router.ActivityNavigator;

@PageId(idStr = "activity_recharge")
public class RechargeActivity extends CYSupportNetworkActivity implements GarsavioLoadingFragment.RetryCallback {

    @ViewBinding(idStr="recharge_tv_balance")
    TextView mBalanceView;

    private void loadBalance(){
        // The loading view is shown before every request, including reloads after a recharge.
        getLoadingFragment().showLoading();

        ClinicBalanceRequest request = new ClinicBalanceRequest(new RechargeBalanceCallback(this, getApplication()));
        request.sendOperation(getScheduler());
    }

    @MethodId(idStr = "recharge_alipay")
    private void onAlipayClicked(View v){
        // All three buttons use request code 0, and onActivityResult checks only the result code.
        // This one passes 1, phone pay passes 3 and union pay passes 2.
        ActivityNavigator.openForResult(this,0, RechargeInputAmountActivity.class,
                "hp17", Integer.valueOf(1));
    }

    @MethodId(idStr = "recharge_phonepay")
    private void onPhonePayClicked(View v){
        ActivityNavigator.openForResult(this,0, RechargeInputAmountActivity.class,
                "hp17", Integer.valueOf(3));
    }

    @MethodId(idStr = "recharge_unionpay")
    private void onUnionPayClicked(View v){
        ActivityNavigator.openForResult(this,0, RechargeInputAmountActivity.class,
                "hp17", Integer.valueOf(2));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any OK result reloads the balance whatever the request code. A cancelled or failed
        // return leaves the shown balance as it was.
        if (resultCode == Activity.RESULT_OK){
            loadBalance();
        }
    }

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        setTitle(AppResources.StringRes.recharge_title);

        // Registering this activity makes onRetryClicked the handler for the loading view's retry.
        // It is set before the first load.
        getLoadingFragment().setCallback(this);

        loadBalance();

        // Each button is hidden with GONE when its build flag is false, so a build can offer any
        // subset of the three methods.
        this.findViewById(AppResources.IdRes.recharge_alipay).setVisibility(
                this.getResources().getBoolean(AppResources.BuildResourceIds.show_alipay) ? View.VISIBLE : View.GONE);
        this.findViewById(AppResources.IdRes.recharge_unionpay).setVisibility(
                this.getResources().getBoolean(AppResources.BuildResourceIds.show_unionpay) ? View.VISIBLE : View.GONE);
        this.findViewById(AppResources.IdRes.recharge_phonepay).setVisibility(
                this.getResources().getBoolean(AppResources.BuildResourceIds.show_phone_card_pay) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRetryClicked() {
        loadBalance();
    }

}
