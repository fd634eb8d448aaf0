/*
 * Shows the user's clinic balance. On create it shows a loading indicator and sends a
 * ClinicBalanceRequest handled by BalanceCallback. The pay button opens the add-balance route for
 * a result and passes mBalance under key g13. An OK result triggers a fresh query.
 */
package me.garsavio.Common.Activities.UserCenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Activities.Base.CYSupportNetworkActivity;
import me.garsavio.Common.request.ClinicBalanceRequest;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.router.Route;
import me.garsavio.G7Annotation.router.Router;

@Route(url = "garsavio://usercenter/balance/")
@PageId(idStr = "activity_user_balance_view")
@Deprecated
public class UserBalanceActivity extends CYSupportNetworkActivity {

    /**
     * Defaults to 0 and is package-visible; this class only reads it when opening add-balance.
     */
    int mBalance;

    @ViewBinding(idStr = "userbalance_textview_balance")
    protected TextView mBalanceView;

    @ViewBinding(idStr = "userbalance_button_gotopay")
    protected View mPayView;

    private void queryBalance() {
        this.getLoadingFragment().showLoading();

        BalanceCallback callback = new BalanceCallback(this);
        getScheduler().sendOperation(new ClinicBalanceRequest(callback));
    }

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);

        queryBalance();

        setTitle(getString(AppResources.StringRes.userbalance_mybalance));
    }

    @MethodId(idStr = "userbalance_button_gotopay")
    protected void gotoAddBalance(View v) {
        // 120 - 1 gives request code 119, the value that onActivityResult checks for.
        Router.openForResult(this, "garsavio://usercenter/balance/add/",
                120 - 1, new Object[] { "g13", Integer.valueOf(this.mBalance) });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only 119 with RESULT_OK is handled here. Every other result, including a cancelled
        // add-balance, goes to super.
        if ((requestCode == 119) && (resultCode == RESULT_OK)) {
            queryBalance(); // 追加余额之后刷新一次余额
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
