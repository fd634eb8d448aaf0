/*
 * Click handler for one plan row in the VIP pay list. It makes the clicked row the checked one,
 * then recomputes how much is owed beyond the balance. From that amount it updates the payment
 * fragment's hint and its pay-by-balance mode.
 */
package me.garsavio.Common.Fragment.UserCenter;

import android.view.View;
import android.widget.CheckedTextView;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Utility.CheckableGroupUtil;
import me.garsavio.Common.Utility.ViewStateUtil;

final class VipAlipayItemClickListener implements View.OnClickListener {
    final VipPayFragment44 fragment;

    VipAlipayItemClickListener(VipPayFragment44 paramVipPayFragment44) {
        this.fragment = paramVipPayFragment44;
    }

    @Override
    public final void onClick(View paramView) {
        // Every row is re-enabled first and then the clicked one is disabled, so the previous
        // choice becomes clickable again while this one is not.
        ViewStateUtil.enableAll(this.fragment.mRoot);
        ViewStateUtil.disableAll(paramView);
        CheckedTextView localCheckedTextView = (CheckedTextView) paramView.findViewById(AppResources.IdRes.vip_pay_checked_text_view_price);
        // getNeedPay reads the checked view through getCheckedAlipayInfo, so checking this row's
        // price view changes the amount computed below.
        CheckableGroupUtil.check(this.fragment.mRoot, localCheckedTextView);

        String str;

        // Example: a balance of 12 and a price of 30 give a need of 18, and the hint shows both
        // numbers. A price of 10 gives 0 and the balance-only hint.
        if (this.fragment.getNeedPay() > 0) {
            str = this.fragment.getString(AppResources.StringRes.usercenter_renew_vip_alipay_hint, new Object[]{
                    Integer.valueOf(this.fragment.mVipIntro.getBalance()), Integer.valueOf(this.fragment.getNeedPay())});
        } else {
            str = this.fragment.getString(AppResources.StringRes.usercenter_renew_vip_balancepay_hint, new Object[]{
                    Integer.valueOf(this.fragment.mVipIntro.getBalance())});
        }

        this.fragment.mPayment.setBalanceHint(str);
        // A need of zero means the balance covers the plan, so balance payment is switched on.
        if (this.fragment.getNeedPay() == 0) {
            this.fragment.mPayment.setPayByBalance(true);
            this.fragment.mPayment.refreshView();
            return;
        }
        this.fragment.mPayment.setPayByBalance(false);
        this.fragment.mPayment.refreshView();
    }
}
