/*
 * Shows the VIP plans as a checkable list and drives an embedded PaymentFragment44 to pay for the
 * chosen one. onActivityCreated must run before update: it binds the list container, finds the
 * payment fragment and installs VipPaymentListener. update rebuilds one row per plan, checks the
 * preselected or the first plan, and sets the balance hint and pay-by-balance mode from what the
 * balance leaves owing. The last created order, with its method and month count, is kept here so
 * VipPaymentListener can reuse it.
 */
package me.garsavio.Common.Fragment.UserCenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Fragment.Base.CYDoctorNetworkFragment;
import me.garsavio.Common.Fragment.Payment.PaymentFragment44;
import me.garsavio.Common.medical.payment.Order;
import me.garsavio.Common.medical.vip.VipIntro;
import me.garsavio.Common.model.PaymentOrder;
import me.garsavio.Common.Utility.CheckableGroupUtil;
import me.garsavio.Common.Utility.SpannableUtils;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.Utils.ViewBinder;

@PageId(idStr="fragment_vip_pay_44")
public class VipPayFragment44 extends CYDoctorNetworkFragment {

    /**
     * Month count of the plan behind mOrderResult, compared with the checked plan to decide
     * whether that order can be reused.
     */
    protected String mMonthNum;
    /**
     * Payment method code behind mOrderResult, compared in the same way.
     */
    protected int mMethod;

    @ViewBinding(idStr = "vip_pay_linear_layout_desc")
    ViewGroup mRoot;
    /**
     * Last created order, set by VipOrderCreateListener and cleared whenever a new one is
     * requested.
     */
    PaymentOrder mOrderResult;

    VipIntro mVipIntro;
    PaymentFragment44 mPayment;

    protected VipAccountCallback mVipCallback;
    String mPayFlurryName;
    String[] mPayFlurryParams;
    /**
     * One shared listener serves every plan row.
     */
    private View.OnClickListener mClickListener = new VipAlipayItemClickListener(this);

    /**
     * update tags each row's price view with its plan, so the checked view's tag is that plan.
     * Some row must be checked before this is called.
     */
    final VipIntro.AlipayInfo getCheckedAlipayInfo() {
        return (VipIntro.AlipayInfo) CheckableGroupUtil.getCheckedView(this.mRoot).getTag();
    }

    /**
     * What is owed after the balance, never negative: a price of 30 with a balance of 12 gives 18,
     * and with a balance of 50 gives 0.
     */
    final int getNeedPay() {
        return Math.max(0, getCheckedAlipayInfo().getPrice() - this.mVipIntro.getBalance());
    }

    public void checkOrderStatus() {
        this.mPayment.checkOrderStatus();
    }

    /**
     * Looks the payment fragment up once and caches it; it must be in the activity's fragment
     * manager before this runs.
     */
    protected PaymentFragment44 getPaymentFragment() {
        if (mPayment == null) {
            this.mPayment = (PaymentFragment44) getActivity().getSupportFragmentManager().findFragmentById(
                    AppResources.IdRes.vip_pay_fragment_payment);
        }
        return mPayment;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // mRoot has to be bound here before update fills it.
        ViewBinder.bindView(this.mRoot, this);
        getPaymentFragment();
        this.mPayment.setOrderType(Order.OrderType.ORDER_TYPE_VIP);
        this.mPayment.setCanShowPhonePay(false);
        // Payment events for this screen go back through VipPaymentListener.
        this.mPayment.setOnPaymentListener(new VipPaymentListener(this));
    }

    public void setFlurryParams(String payFlurryName, String... payFlurryParams) {
        mPayFlurryName = payFlurryName;
        mPayFlurryParams = payFlurryParams;
    }

    /**
     * mPayment has to be found already, so call this only after onActivityCreated or update.
     */
    public void setPaymentNeedSuccBroadcast(boolean paramBoolean) {
        this.mPayment.setNeedSuccBroadcast(paramBoolean);
    }

    public void setVipAccountCallback(VipAccountCallback vipAccountCallback) {
        mVipCallback = vipAccountCallback;
    }

    public void update(VipIntro vipIntro) {
        this.mVipIntro = vipIntro;
        getPaymentFragment();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Rows from any earlier call are cleared so repeated updates do not stack.
        this.mRoot.removeAllViews();
        List<VipIntro.AlipayInfo> alipayItems = vipIntro.getAlipayInfoList();
        List views = new ArrayList();
        boolean bChecked = false;

        for (int i = 0; i < alipayItems.size(); i++) {
            VipIntro.AlipayInfo alipayItem = (VipIntro.AlipayInfo) alipayItems.get(i);
            View view = inflater.inflate(AppResources.LayoutRes.cell_vip_pay, null);
            TextView desc = (TextView) view.findViewById(AppResources.IdRes.vip_pay_text_view_desc);
            TextView oldPrice = (TextView) view.findViewById(AppResources.IdRes.vip_pay_text_view_old_price);
            desc.setText(alipayItem.getDesc());
            oldPrice.setText(SpannableUtils.getSpannable(alipayItem.getOldPrice()));
            CheckedTextView textPrice = (CheckedTextView) view.findViewById(AppResources.IdRes.vip_pay_checked_text_view_price);
            textPrice.setText(String.valueOf(alipayItem.getPrice()));
            textPrice.setTag(alipayItem);
            views.add(view);
            // A preselected plan is checked without a click, so the click listener's hint logic
            // does not run for it; the steps after the loop set the hint instead.
            if (alipayItem.getIsSelected()) {
                CheckableGroupUtil.check(this.mRoot, textPrice);
                bChecked = true;
            }
            this.mRoot.addView(view);
            view.setOnClickListener(this.mClickListener);
            // Separators go only between rows, never after the last one.
            if (i != alipayItems.size() - 1) {
                View line = new View(getActivity());
                // A width of -1 is MATCH_PARENT, and the height is 1 pixel.
                line.setLayoutParams(new LinearLayout.LayoutParams(-1, 1));
                line.setBackgroundColor(getResources().getColor(AppResources.ColorRes.grouped_list_border));
                this.mRoot.addView(line);
            }
        }

        // With no preselected plan, the first row is clicked so the shared listener checks it.
        if ((!bChecked) && (views.size() > 0)) {
            ((View) views.get(0)).performClick();
            views.clear();
        }
        this.mPayment.setCanShowPhoneBalancePay(false);
        int needPay = getNeedPay();
        // This hint always uses the two-number form, even when nothing is owed.
        String hint = getString(AppResources.StringRes.usercenter_renew_vip_alipay_hint,
                Integer.valueOf(this.mVipIntro.getBalance()), Integer.valueOf(needPay));
        this.mPayment.setBalanceHint(hint);
        PaymentFragment44 payment = this.mPayment;
        if (needPay == 0) {
            payment.setPayByBalance(true);
            this.mPayment.refreshView();
            return;
        }
        payment.setPayByBalance(false);
        this.mPayment.refreshView();
    }

    public interface VipAccountCallback {

        void vipAccountOpened();
    }

}
