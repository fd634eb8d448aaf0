/*
 * Sells a membership. It fetches /api/vip/payment_info/ and then either shows a carrier phone-bill
 * monthly plan, with VipPayFragment44 hidden, or hides that plan and shows the fragment for other
 * payment methods. A phone-bill payment needs an order id, so a tap with no mOrderId first creates
 * an order through /api/vip/subscribe_order/create/, and a later tap pays against it with the
 * carrier's payment object. Results arrive through vipAccountOpened, paymentReturned and
 * onActivityResult. The first two post runnables to the main looper, and opening the account ends
 * in finishAndJump, which follows mNextUrl, offers to create a family profile, or just finishes.
 */
package me.garsavio.Common.Activities.UserCenter.Vip;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import me.garsavio.GarsavioApp.GarsavioApp;
import me.garsavio.GarsavioDoctor.R;
import me.garsavio.Common.account.UserAccount;
import me.garsavio.Common.Activities.Base.CYSupportNetworkActivity;
import me.garsavio.Common.medical.vip.VipIntro;
import me.garsavio.Common.Dialog.AlertDialogFragment;
import me.garsavio.Common.Fragment.Base.GarsavioLoadingFragment;
import me.garsavio.Common.Fragment.UserCenter.VipPayFragment44;
import me.garsavio.Common.model.PaymentOrder;
import me.garsavio.Common.request.ObjectRequest;
import me.garsavio.Common.Payment.PhoneBalancePayment.LiandongPaymentRequest;
import me.garsavio.Common.Payment.PhoneBalancePayment.PhonePaymentHelper;
import me.garsavio.Common.Payment.PhoneBalancePayment.PhonePaymentRequest;
import me.garsavio.Common.Payment.PhoneBalancePayment.TelecomPaymentRequest;
import me.garsavio.Common.Payment.PhoneBalancePayment.UnicomPayment;
import me.garsavio.Common.Utility.DeviceInfo;
import me.garsavio.Common.Utility.SpannableUtils;
import me.garsavio.Common.Utility.LogUtil;
import me.garsavio.Common.cache.PatientProfileManager;
import me.garsavio.G7Annotation.Binding.LoginRoute;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.router.ActivityNavigator;
import me.garsavio.G7Annotation.router.Route;
import me.garsavio.G7Annotation.router.Router;
import me.garsavio.G7Annotation.network.HttpMethod;

@LoginRoute(url = "garsavio://register/select/")
@PageId(idStr = "activity_vip_intro")
@Route(url = "garsavio://mediacenter/vip_intro/")
public class VipIntroActivity extends CYSupportNetworkActivity implements GarsavioLoadingFragment.RetryCallback, VipPayFragment44.VipAccountCallback, PhonePaymentRequest.PaymentCallback {
    /**
     * Tag for the progress dialog shown while a carrier payment is submitted.
     */
    protected static final String DIALOG_SUBMITING = "submitting";
    @ViewBinding(idStr = "vip_intro_text_view_alipay")
    protected TextView mAlipay;
    @ViewBinding(idStr = "vip_intro_button_create")
    protected Button mCreate;
    /**
     * Target to open after success. The empty default sends finishAndJump down its no-URL branch.
     */
    @PrefKey(key = "an_login_url")
    private String mNextUrl = "";
    @PrefKey(key = "an_login_bundle")
    private Bundle mNextUrlBundle = null;
    /**
     * An empty value means no phone-bill order exists yet. payByPhoneBalance then creates one, and
     * onActivityResult skips the carrier result handlers.
     */
    protected String mOrderId;
    protected int mPrice;
    /**
     * Any non-zero value makes the payment fragment ask for a success broadcast, and the value is
     * forwarded to VipPayActivity.
     */
    @PrefKey(key = "hw26")
    protected int mViewFrom = 0;
    /**
     * Stays null until updateVipInfo runs. createOrder and shouldUseBeijingUnicom dereference it,
     * so they must not run before the first load.
     */
    protected VipIntro mVipIntro = null;

    protected void updateVipInfo(VipIntro intro) {
        this.mVipIntro = intro;
        try {
            ((TextView) findViewById(R.id.vip_intro_text_view_normal_ask_times)).setText(intro.getQueueProblemRateInfo());
            // The phone-bill plan is shown when isMobileAvailable is true or the special unicom
            // offer applies. Otherwise only the fragment with the other methods is shown.
            if (!DeviceInfo.getInstance(this).isMobileAvailable() && !shouldUseBeijingUnicom(intro)) {
                // No phone balance payment available: show only the other payment methods
                findViewById(R.id.vip_intro_linear_layout_hints).setVisibility(View.GONE);
                findViewById(R.id.vip_intro_linear_layout_pay).setVisibility(View.GONE);
                findViewById(R.id.vip_intro_relative_layout_price).setVisibility(View.GONE);
                VipPayFragment44 payFragment = (VipPayFragment44) getSupportFragmentManager().findFragmentById(R.id.vip_intro_fragment_pay);
                payFragment.setPaymentNeedSuccBroadcast(getViewFrom() != 0);
                payFragment.setVipAccountCallback(this);
                payFragment.update(intro);
                // Analytics tags: type is "again" for an expired member and "first" otherwise, and
                // entry_num comes from getPayFlurryEntryNum.
                payFragment.setFlurryParams(getPayFlurryName(), new String[]{"type", UserAccount.getUser(this).isVipExpire() ? "again" : "first", "entry_num", String.valueOf(getPayFlurryEntryNum()), "clicked_entry", "by_alipay"});
            } else {
                TextView costInfo = (TextView) findViewById(R.id.vip_intro_cost_info_desc);
                // The checks run in this order: mobile, telecom, the special unicom offer, then
                // plain unicom. A unicom user eligible for the offer therefore gets the server's
                // description instead of the fixed label. If no check matches, the layout's text
                // stays.
                if (DeviceInfo.getInstance(this).isChinaMobile()) {
                    costInfo.setText("移动用户手机话费包月");
                } else if (DeviceInfo.getInstance(this).isChinaTelecom()) {
                    costInfo.setText("电信用户手机话费包月");
                } else if (shouldUseBeijingUnicom(intro)) {
                    costInfo.setText(intro.getTelCostInfo().getDesc());
                    if (intro.canUseUnicom()) {
                        costInfo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_unicom, 0, 0, 0);
                        findViewById(R.id.vip_intro_linear_layout_hints).setVisibility(View.VISIBLE);
                    } else {
                        costInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        findViewById(R.id.vip_intro_linear_layout_hints).setVisibility(View.GONE);
                    }
                } else if (DeviceInfo.getInstance(this).isChinaUnicom()) {
                    costInfo.setText("联通用户手机话费包月");
                }
                findViewById(R.id.vip_intro_linear_layout_pay).setVisibility(View.VISIBLE);
                findViewById(R.id.vip_intro_relative_layout_price).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.vip_intro_cost_info_old_price)).setText(SpannableUtils.getSpannable(intro.getTelCostInfo().getOldPrice()));
                ((TextView) findViewById(R.id.vip_intro_cost_info_price)).setText(String.valueOf(intro.getTelCostInfo().getPrice()));
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                VipPayFragment44 payFragment2 = (VipPayFragment44) fm.findFragmentById(R.id.vip_intro_fragment_pay);
                payFragment2.setPaymentNeedSuccBroadcast(getViewFrom() != 0);
                payFragment2.setVipAccountCallback(this);
                // The fragment is set up with the callback before it is hidden, so it stays
                // attached and reachable from onNewIntent while invisible.
                ft.hide(payFragment2);
                ft.commit();
            }
            findViewById(R.id.vip_intro_scroll_view).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            LogUtil.debug(e);
        }
    }

    /**
     * Both must hold: the server must allow unicom for this intro, and the app-wide switch must be
     * on.
     */
    protected boolean shouldUseBeijingUnicom(VipIntro intro) {
        return intro.canUseUnicom() && GarsavioApp.getInstance().showUnicomVip();
    }

    /**
     * Gives 1 for a member who paid by Alipay and 2 for everyone else.
     */
    protected int getPayFlurryEntryNum() {
        return UserAccount.getUser(this).isVipAlipay() ? 1 : 2;
    }

    protected String getPayFlurryName() {
        return "BuyVipInUCenter";
    }

    /**
     * finishAndJump reads the URL from mNextUrl but takes the bundle through this pair, so
     * overriding this method changes only the extras passed on.
     */
    protected Pair<String, Bundle> getNextUrlNBundle() {
        return new Pair<>(this.mNextUrl, this.mNextUrlBundle);
    }

    protected String getNextUrl() {
        return this.mNextUrl;
    }

    protected Bundle getNextBundle() {
        return this.mNextUrlBundle;
    }

    protected int getViewFrom() {
        return this.mViewFrom;
    }

    /**
     * A non-member gets the "create" title and button texts, and anyone else gets the "renew"
     * ones.
     */
    protected void initViews() {
        if (UserAccount.getUser(this).isNotVip()) {
            setTitle(R.string.usercenter_vip_tip_how_create);
            this.mCreate.setText(R.string.usercenter_create_vip);
            this.mAlipay.setText(R.string.usercenter_create_vip_other_methods);
            return;
        }
        setTitle(R.string.usercenter_vip_renew);
        this.mCreate.setText(R.string.usercenter_renew_vip);
        this.mAlipay.setText(R.string.usercenter_renew_vip_other_methods);
    }

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        // The retry callback is registered once here, unlike the screen that re-registers it on
        // every fetch.
        getLoadingFragment().setCallback(this);
        initViews();
        fetchVipIntro();
    }

    @Override
    public void onRetryClicked() {
        fetchVipIntro();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the activity receives a new intent, the payment fragment rechecks the status of its
        // order.
        VipPayFragment44 payFragment = (VipPayFragment44) getSupportFragmentManager().findFragmentById(R.id.vip_intro_fragment_pay);
        payFragment.checkOrderStatus();
    }

    protected void fetchVipIntro() {
        getLoadingFragment().showLoading();
        getScheduler().sendOperation(new ObjectRequest("/api/vip/payment_info/", VipIntro.class, new String[0], HttpMethod.GET, new VipInfoLoadCallback(this, getApplication())));
    }

    /**
     * -1 is Activity.RESULT_OK, so the caller sees success on every path. With a next URL, the
     * activity finishes and opens the routed intent with the bundle as extras, or does nothing
     * more if the router returns null. With no URL and no local profiles, it shows a dialog and
     * leaves finishing to OpenProfileDialogListener. Otherwise it simply finishes.
     */
    protected void finishAndJump() {
        setResult(-1);
        if (!TextUtils.isEmpty(mNextUrl)) {
            finish();
            Pair<String, Bundle> nextUrlAndBundle = getNextUrlNBundle();
            Intent intent = Router.getIntentFromURL(this, mNextUrl);
            if (intent != null) {
                if (nextUrlAndBundle.second != null) {
                    intent.putExtras(nextUrlAndBundle.second);
                }
                startActivity(intent);
            }
        } else if (PatientProfileManager.getInstance().getLocalData().size() == 0) {
            AlertDialogFragment dialog = new AlertDialogFragment();
            dialog.setButtons("现在去", getString(R.string.cancel)).setTitle("开通成功").setMessage("您已成功开通会员，马上去创建家人的健康资料吧").setOnButtonClickListener(new OpenProfileDialogListener(this)).show(getSupportFragmentManager(), "");
        } else {
            finish();
        }
    }

    @Override
    public void vipAccountOpened() {
        // The 20 ms delay runs SetResultAndJumpRunnable on a later main-thread turn instead of
        // inside the caller's callback.
        new Handler(getMainLooper()).postDelayed(new SetResultAndJumpRunnable(this), 20);
    }

    @Override
    public void paymentReturned(boolean success, String errorMsg) {
        // The outcome and message are deferred the same way, into PaymentResultRunnable.
        new Handler(getMainLooper()).postDelayed(new PaymentResultRunnable(this, errorMsg, success), 20);
    }

    /**
     * Walks the carriers in the same order as updateVipInfo, and each carrier has its own
     * order_type: "mobile", "telecom", "unicom" or "unicomwo". Each carrier creates an order when
     * mOrderId is empty and pays when it is set. If no carrier matches, only the analytics event
     * is logged.
     */
    final void payByPhoneBalance() {
        String accountType = UserAccount.getUser(this).isVipExpire() ? "again" : "first";
        LogUtil.logFlurry(getPayFlurryName(), "type", accountType, "entry_num", String.valueOf(getPayFlurryEntryNum()), "clicked_entry", "by_phone");
        if (DeviceInfo.getInstance(this).isChinaMobile()) {
            if (TextUtils.isEmpty(this.mOrderId)) {
                createOrder("mobile");
            } else {
                showDialog("正在订阅", DIALOG_SUBMITING);
                // The order id is passed as both of the id arguments.
                LiandongPaymentRequest.sharedInstance().pay(this.mPrice, this.mOrderId, this.mOrderId, this, this);
            }
        } else if (DeviceInfo.getInstance(this).isChinaTelecom()) {
            if (TextUtils.isEmpty(this.mOrderId)) {
                createOrder("telecom");
            } else {
                // The vip app code is set on the telecom payment info before pay is called with
                // the same price and order.
                TelecomPaymentRequest.sharedInstance().getOrCreatePaymentInfo(this, this.mPrice, this.mOrderId, this.mOrderId, this).mAppCode = PhonePaymentHelper.getAppCodeForVip();
                showDialog("正在订阅", DIALOG_SUBMITING);
                TelecomPaymentRequest.sharedInstance().pay(this.mPrice, this.mOrderId, this.mOrderId, this, this);
            }
        } else if (shouldUseBeijingUnicom(this.mVipIntro)) {
            if (TextUtils.isEmpty(this.mOrderId)) {
                createOrder("unicom");
            } else {
                // The special unicom offer pays only after the user confirms this dialog, and
                // PhoneBalancePayListener handles the answer.
                showDialog(new AlertDialogFragment().setTitle("开通会员").setMessage("确定每月支付8元话费开通包月会员服务？").setButtons("确定", "取消").setOnButtonClickListener(new PhoneBalancePayListener(this)), "");
            }
        } else if (DeviceInfo.getInstance(this).isChinaUnicom()) {
            if (TextUtils.isEmpty(this.mOrderId)) {
                createOrder("unicomwo");
            } else {
                // Plain unicom pays straight away, without the progress dialog the other carriers
                // show.
                UnicomPayment.sharedInstance(this).pay(this.mPrice, this.mOrderId, this.mOrderId, this, this);
            }
        }
    }

    /**
     * The price comes from the loaded intro and month_num is fixed at "1", so every order covers
     * one month. The "l" loading dialog is shown until the order callback replies.
     */
    protected void createOrder(String orderType) {
        int price = this.mVipIntro.getTelCostInfo().getPrice();
        showDialog(R.string.loading, "l");
        new ObjectRequest("/api/vip/subscribe_order/create/", PaymentOrder.class, new String[]{"price", String.valueOf(price), "month_num", "1", "order_type", orderType}, HttpMethod.POST, new PhoneBalanceOrderCallback(this, getApplication())).sendOperation(getScheduler());
    }

    @MethodId(idStr = "vip_intro_text_view_alipay")
    public void payByOthers(View view) {
        // Opens VipPayActivity with request code 773 and passes the loaded intro and getViewFrom.
        // Its result returns through onActivityResult.
        ActivityNavigator.or(this, 773, VipPayActivity.class, "vip1", this.mVipIntro, "z4", Integer.valueOf(getViewFrom()));
    }

    @MethodId(idStr = "vip_intro_button_create")
    public void payByPhoneBalance(View view) {
        if (DeviceInfo.getInstance(this).isChinaMobile()) {
            // Only for mobile, each tap clears the order, so every mobile attempt creates a new
            // order. The other carriers reuse an existing order.
            this.mOrderId = "";
        }
        payByPhoneBalance();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Once an order exists, both the telecom and the Liandong handlers receive every activity
        // result, whatever the carrier.
        if (!TextUtils.isEmpty(this.mOrderId)) {
            TelecomPaymentRequest.sharedInstance().onActivityResult(requestCode, data, this, this.mOrderId);
            LiandongPaymentRequest.sharedInstance().onActivityResult(requestCode, resultCode, data, this, this.mOrderId, "vip");
        }
        // 773 is the request code used when opening VipPayActivity
        if (requestCode == 773) {
            // Only RESULT_OK counts as success, and it runs the same path as an account opened
            // through the fragment. Results for 773 never reach super.
            if (resultCode == -1) {
                vipAccountOpened();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
