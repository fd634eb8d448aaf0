package me.garsavio.Common.Activities.Payment;

import static me.garsavio.Common.Activities.AskDoctor.AskTesting.*;
import static me.garsavio.Common.Activities.Payment.PayTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import me.garsavio.Common.Activities.UserCenter.Vip.MyVipIntroActivity;
import me.garsavio.Common.Activities.UserCenter.Vip.VipCardActivity;
import me.garsavio.Common.Activities.UserCenter.Vip.VipIntroActivity;
import me.garsavio.Common.Activities.UserCenter.Vip.VipPayActivity;
import me.garsavio.Common.Fragment.Payment.PaymentFragment44;
import me.garsavio.Common.account.UserAccount;
import server.Json;

/** Job: VIP (payment_info, subscribe_order/create, vip/info, membership cards). */
@RunWith(RobolectricTestRunner.class)
public class VipTest {
    @Before
    public void setUp() {
        reset();
        forgetDeviceInfo();
    }

    /** The intro, then "other ways to pay", which opens the plan page with the intro's data. */
    private VipPayActivity openPlans() {
        // The intro is opened through the GarsavioDoctor class, while the variable keeps the
        // Common type.
        VipIntroActivity intro = open(me.garsavio.GarsavioDoctor.Activities.UserCenter.Vip.VipIntroActivity.class);
        // The intro is not shown at once, so its texts are read only after the scroll view shows.
        waitUntil(() -> shown(view(intro, "vip_intro_scroll_view")));
        assertEquals("普通用户每天3次免费提问，会员提问不限次数、优先回复",
                ((TextView) view(intro, "vip_intro_text_view_normal_ask_times")).getText().toString());
        click(intro, "vip_intro_text_view_alipay");
        // The intro starts the plan page for a result and Robolectric never runs it. The test
        // takes the intent, which removes it from the queue, and starts the page itself.
        Intent plans = shadowOf(intro).getNextStartedActivityForResult().intent;
        assertEquals(VipPayActivity.class.getName(), plans.getComponent().getClassName());
        VipPayActivity pay = start(plans);
        idle();
        return pay;
    }

    /**
     * The payment panel is a fragment inside the plan page, looked up by its resource name. The
     * cast fails if another fragment type sits in that slot.
     */
    private PaymentFragment44 payment(VipPayActivity pay) {
        return (PaymentFragment44) pay.getSupportFragmentManager().findFragmentById(
                pay.getResources().getIdentifier("vip_pay_fragment_payment", "id", pay.getPackageName()));
    }

    @Test
    public void balanceCoversThePlanAndMakesTheUserAMember() {
        logIn();
        setBalance(USER, 100);
        VipPayActivity pay = openPlans();
        // three plans; the 3-month one (25 yuan) is preselected and the balance covers it
        assertEquals(3, ((LinearLayout) view(pay, "vip_pay_linear_layout_desc")).getChildCount() / 2 + 1);
        assertTrue(shown(view(pay, "frag_payment_textview_pay_with_balance")));

        click(pay, "frag_payment_textview_pay_with_balance");
        // The order row can exist before it is paid, and lastOrder is null until it exists, so
        // both checks are needed.
        waitUntil(() -> lastOrder(USER) != null && lastOrder(USER).bool("paid"));
        passResultDialog(pay);

        // 100 - 25 for the 3-month plan.
        assertEquals(75, balance(USER));
        assertEquals("vip", serverUser(USER).str("vip_status"));
        assertTrue(UserAccount.getUser(app()).isVip());
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
    }

    @Test
    public void theBalanceGoesFirstAndAlipayPaysTheRest() {
        logIn();
        VipPayActivity pay = openPlans();
        // The seed's balance is 20 and the plan costs 25, so the hint reads 20 from the balance
        // and 25 - 20 = 5 by Alipay.
        assertEquals(app().getString(me.garsavio.GarsavioDoctor.R.string.usercenter_renew_vip_alipay_hint, 20, 5),
                ((TextView) view(pay, "payment_textview_user_balance_text")).getText().toString());

        click(pay, "payment_textview_alipay");
        // peek leaves the intent queued, so the get further down still finds it.
        waitUntil(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
        Json.Obj order = lastOrder(USER);
        assertEquals(25, order.integer("cost"));
        assertEquals(5, order.integer("need_pay"));
        assertEquals("5", shadowOf(pay).getNextStartedActivityForResult().intent.getStringExtra("g9"));
        // The balance is not taken while Alipay is pending. It drops to 0 only once the order is
        // paid.
        assertEquals(20, balance(USER));

        // Alipay's page can't be had: the test pays the rest in the server, as Alipay would
        order.put("paid", true);
        // Alipay's page never really ran, so its return is fed straight to the payment fragment.
        payment(pay).onActivityResult(67, Activity.RESULT_OK, null);
        waitUntil(() -> serverUser(USER).str("vip_status").equals("vip"));
        passResultDialog(pay);

        assertEquals(0, balance(USER));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void comingBackToThePlansAfterAlipayChecksTheOrderAndMakesTheUserAMember() {
        logIn();
        VipIntroActivity intro = open(me.garsavio.GarsavioDoctor.Activities.UserCenter.Vip.VipIntroActivity.class);
        waitUntil(() -> shown(view(intro, "vip_intro_scroll_view")));
        click(intro, "vip_intro_text_view_alipay");
        // A controller is kept instead of start(), so that newIntent can be delivered to the same
        // page later.
        ActivityController<me.garsavio.GarsavioDoctor.Activities.UserCenter.Vip.VipPayActivity> plans = Robolectric.buildActivity(
                me.garsavio.GarsavioDoctor.Activities.UserCenter.Vip.VipPayActivity.class,
                shadowOf(intro).getNextStartedActivityForResult().intent).setup();
        VipPayActivity pay = plans.get();
        click(pay, "payment_textview_alipay");
        waitUntil(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);

        // Alipay's page can't be had: the test pays the rest in the server, and the app is brought back to the plans
        lastOrder(USER).put("paid", true);
        // A new intent for the plan page brings the app back to it. The page then asks the server
        // about the order.
        plans.newIntent(new Intent(app(), pay.getClass()));
        waitUntil(() -> serverUser(USER).str("vip_status").equals("vip"));
        passResultDialog(pay);

        assertTrue(UserAccount.getUser(app()).isVip());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void anotherPlanPickedAfterAnUnfinishedPaymentIsPaidWithItsOwnOrder() {
        logIn();
        VipPayActivity pay = openPlans();
        click(pay, "payment_textview_alipay");
        waitUntil(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
        // Takes the first Alipay intent off the queue, so the waits below see only the second
        // order's.
        shadowOf(pay).getNextStartedActivityForResult();
        // the user leaves Alipay's page unpaid
        payment(pay).onActivityResult(67, Activity.RESULT_CANCELED, null);
        passResultDialog(pay);

        // then picks the 12-month plan (88 yuan, 68 after the balance) and pays again
        ((LinearLayout) view(pay, "vip_pay_linear_layout_desc")).getChildAt(4).performClick();
        click(pay, "payment_textview_alipay");
        // Waits for the 68 intent specifically, because an intent for the earlier order would also
        // end a plain wait.
        waitUntil(() -> shadowOf(pay).peekNextStartedActivityForResult() != null
                && "68".equals(shadowOf(pay).peekNextStartedActivityForResult().intent.getStringExtra("g9")));
        Intent alipay = shadowOf(pay).getNextStartedActivityForResult().intent;
        assertEquals(12, lastOrder(USER).integer("month_num"));
        assertEquals(lastOrder(USER).str("order_id"), alipay.getStringExtra("z0"));
        // After the second order's intent, the queue must be empty.
        assertNull("Alipay's page also opened for the earlier order", shadowOf(pay).getNextStartedActivityForResult());
    }

    @Test
    public void chinaMobileBillEndsUnpaidAndTheSubscribingDialogCloses() {
        chinaMobileSim();
        logIn();
        VipIntroActivity intro = open(me.garsavio.GarsavioDoctor.Activities.UserCenter.Vip.VipIntroActivity.class);
        waitUntil(() -> shown(view(intro, "vip_intro_linear_layout_pay")));
        assertEquals("移动用户手机话费包月", ((TextView) view(intro, "vip_intro_cost_info_desc")).getText().toString());
        assertFalse("the plans' pay panel hides with them", shown(view(intro, "payment_textview_alipay")));

        click(intro, "vip_intro_button_create");
        passResultDialog(intro);
        assertEquals("mobile", lastOrder(USER).str("pay_method"));
        assertEquals("the carrier bills the whole price, whatever the balance", 8, lastOrder(USER).integer("need_pay"));
        assertEquals(20, balance(USER));
        assertEquals("移动支付失败", ShadowToast.getTextOfLatestToast());
        // The "submitting" dialog must be gone after the failure, or the intro stays blocked.
        assertTrue(intro.getSupportFragmentManager().findFragmentByTag("submitting") == null);
        assertFalse(lastOrder(USER).bool("paid"));
        assertFalse(intro.isFinishing());
    }

    @Test
    public void withoutMobileDataTheIntroShowsThePlansAndAlipayPaysTheRest() {
        chinaMobileSim();
        // Mobile data is off, so the carrier bill cannot be used and the intro shows the plans'
        // pay panel instead.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_MOBILE, 0, false, NetworkInfo.State.DISCONNECTED));
        logIn();
        VipIntroActivity intro = open(me.garsavio.GarsavioDoctor.Activities.UserCenter.Vip.VipIntroActivity.class);
        waitUntil(() -> shown(view(intro, "vip_pay_linear_layout_desc")));
        assertFalse(shown(view(intro, "vip_intro_linear_layout_pay")));

        click(intro, "payment_textview_alipay");
        waitUntil(() -> shadowOf(intro).peekNextStartedActivityForResult() != null);
        // 25 - 20 = 5, the same split as on the plan page.
        assertEquals(5, lastOrder(USER).integer("need_pay"));
        assertEquals("5", shadowOf(intro).getNextStartedActivityForResult().intent.getStringExtra("g9"));
    }

    @Test
    public void myMembershipListsThePrivileges() {
        logIn("lihua", "lihua123");
        MyVipIntroActivity mine = open(me.garsavio.GarsavioDoctor.Activities.UserCenter.Vip.MyVipIntroActivity.class);
        waitUntil(() -> shown(view(mine, "my_vip_intro_scroll_view")));

        assertEquals(3, ((LinearLayout) view(mine, "my_vip_intro_linear_layout_desc")).getChildCount());
        assertEquals("会员有效", ((TextView) view(mine, "my_vip_intro_text_view_subscribe_time")).getText().toString());
    }

    @Test
    public void aMembershipCardIsTakenOnce() {
        logIn();
        VipCardActivity card = open(me.garsavio.GarsavioDoctor.Activities.UserCenter.Vip.VipCardActivity.class);
        // The seed has this card already used, so it is refused and the user stays a non-member.
        type(card, "vipcard_edittext_card_num", "VIP2024A002");
        click(card, "vipcard_button_submit");
        waitUntil(() -> "该会员卡已被使用".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(serverUser(USER).str("vip_status").equals("vip"));

        // The same page takes a second card after a refusal.
        type(card, "vipcard_edittext_card_num", "VIP2024A001");
        click(card, "vipcard_button_submit");
        waitUntil(() -> "NO. VIP2024A001".equals(((TextView) view(card, "vipcard_textview_msg")).getText().toString()));
        assertEquals("vip", serverUser(USER).str("vip_status"));
        // The card records who took it, which is what makes it single use.
        assertEquals(USER, store().find("vip_cards", "card_num", "VIP2024A001").str("used_by"));
    }

    @Test
    public void anUnknownCardIsRefused() {
        logIn();
        VipCardActivity card = open(me.garsavio.GarsavioDoctor.Activities.UserCenter.Vip.VipCardActivity.class);
        type(card, "vipcard_edittext_card_num", "NOSUCHCARD");
        click(card, "vipcard_button_submit");
        waitUntil(() -> "会员卡号无效".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("not_vip", serverUser(USER).str("vip_status"));
    }
}
