package me.garsavio.Common.Activities.Payment;

import static me.garsavio.Common.Activities.AskDoctor.AskTesting.*;
import static me.garsavio.Common.Activities.Payment.PayTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import me.garsavio.Common.Activities.MediaCenter.RechargeActivity;
import me.garsavio.Common.Activities.UserCenter.ApplyRefundActivity;
import me.garsavio.Common.Activities.UserCenter.RechargeInputAmountActivity;
import me.garsavio.Common.Activities.UserCenter.RechargePhonePayActivity;
import me.garsavio.Common.Dialog.AlertDialogFragment;
import me.garsavio.GarsavioDoctor.R;
import server.Json;

/** Job: recharge, balance, refund (get_balance, balance/add_order, phone cards, refund request). */
@RunWith(RobolectricTestRunner.class)
public class BalanceTest {
    @Before
    public void setUp() {
        // Each test starts from fresh data and a logged-in user whose balance is 20.
        reset();
        logIn();
    }

    private RechargeInputAmountActivity openAmountFromRecharge() {
        // The app's own screen class is opened; it is used through the common RechargeActivity
        // type.
        RechargeActivity recharge = open(me.garsavio.GarsavioDoctor.Activities.MediaCenter.RechargeActivity.class);
        // The balance label fills in from the server, so the test waits for "20" before clicking.
        waitUntil(() -> "20".equals(((TextView) view(recharge, "recharge_tv_balance")).getText().toString()));
        click(recharge, "recharge_alipay");
        // The amount screen is started for a result, so it is looked up among the for-result
        // starts.
        Intent amount = shadowOf(recharge).getNextStartedActivityForResult().intent;
        assertEquals(RechargeInputAmountActivity.class.getName(), amount.getComponent().getClassName());
        return start(amount);
    }

    @Test
    public void rechargeOrderGoesToAlipayAndAddsTheAmountOncePaid() {
        RechargeInputAmountActivity amount = openAmountFromRecharge();
        type(amount, "recharge_et_amount", "50");
        click(amount, "recharge_btn_submit");
        // peek leaves the intent in place, so the get below still finds it.
        waitUntil(() -> shadowOf(amount).peekNextStartedActivityForResult() != null);

        // The order exists before the payment page opens, so it can be compared with that page's
        // extras.
        Json.Obj order = lastOrder(USER);
        Intent wap = shadowOf(amount).getNextStartedActivityForResult().intent;
        assertEquals(PayViaWapActivity.class.getName(), wap.getComponent().getClassName());
        // "g9" carries the typed amount as a string and "z0" the order id.
        assertEquals("50", wap.getStringExtra("g9"));
        assertEquals(order.str("order_id"), wap.getStringExtra("z0"));
        assertEquals("balance", order.str("order_type"));
        // Creating the order changes nothing; the balance stays 20 until it is paid.
        assertEquals(20, balance(USER));

        // paid on Alipay's page (set by the test): back on the recharge screen the balance has it
        order.put("paid", true);
        // Delivers the payment page's result by hand; a successful return closes the amount
        // screen.
        amount.onActivityResult(67, Activity.RESULT_OK, null);
        assertTrue(amount.isFinishing());
        RechargeActivity again = open(me.garsavio.GarsavioDoctor.Activities.MediaCenter.RechargeActivity.class);
        // The new recharge screen reloads the balance: 20 + 50 = 70.
        waitUntil(() -> "70".equals(((TextView) view(again, "recharge_tv_balance")).getText().toString()));
        assertEquals(70, balance(USER));
    }

    @Test
    public void aZeroAmountIsRefused() {
        RechargeInputAmountActivity amount = openAmountFromRecharge();
        type(amount, "recharge_et_amount", "0");
        click(amount, "recharge_btn_submit");
        // The refusal arrives as a toast after the server replies, so the test waits for it.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(app().getString(R.string.create_order_failed), ShadowToast.getTextOfLatestToast());
        // No order is created and no payment page is started for 0.
        assertNull(lastOrder(USER));
        assertNull(shadowOf(amount).peekNextStartedActivityForResult());
    }

    @Test
    public void aPhoneCardPaymentEndsUnpaid() {
        RechargePhonePayActivity card = open(me.garsavio.GarsavioDoctor.Activities.UserCenter.RechargePhonePayActivity.class,
                "hp18", 30);
        type(card, "rechargephonepay_et_card_num", "12345678901234567");
        type(card, "rechargephonepay_et_card_pwd", "987654321");
        click(card, "rechargephonepay_btn_recharge");
        // The order is created with pay_method "phone_card"; the wait covers the time before it
        // exists.
        waitUntil(() -> lastOrder(USER) != null && "phone_card".equals(lastOrder(USER).str("pay_method")));
        // the check answers "failed" (hint 1): polling ends, the checking dialog closes, the failure shows
        waitUntil(() -> card.getSupportFragmentManager().findFragmentByTag("") instanceof AlertDialogFragment);
        // The failure is shown as the alert under the tag "".
        View failed = card.getSupportFragmentManager().findFragmentByTag("").getView();
        assertEquals(app().getString(R.string.recharge_failed), ((TextView) failed.findViewById(R.id.dialog_alert_textview_title)).getText().toString());
        assertEquals("该支付方式暂不可用", ((TextView) failed.findViewById(R.id.dialog_alert_textview_content)).getText().toString());
        // The checking dialog has been removed, so the failure is not shown on top of it.
        assertNull(card.getSupportFragmentManager().findFragmentByTag("DIALOG_CHECKING"));
        assertFalse(lastOrder(USER).bool("paid"));
        // A failed card payment leaves the order unpaid and the balance at 20.
        assertEquals(20, balance(USER));
        // The screen stays open after the failure.
        assertFalse(card.isFinishing());
    }

    @Test
    public void refundRequestIsKept() {
        ApplyRefundActivity refund = open(me.garsavio.GarsavioDoctor.Activities.UserCenter.ApplyRefundActivity.class);
        type(refund, "phone_num", "13800000001");
        click(refund, "submit");
        // The request is sent asynchronously, so the wait is on the server's table.
        waitUntil(() -> !store().table("refund_requests").isEmpty());

        Json.Obj request = store().table("refund_requests").get(0);
        assertEquals(USER, request.str("username"));
        // The request records the balance the user had, 20.
        assertEquals(20, request.integer("balance"));
    }

    @Test
    public void aRefusedRefundShowsTheErrorNotTheAppliedDialog() {
        // With a balance of 0 the server refuses the refund.
        setBalance(USER, 0);
        ApplyRefundActivity refund = open(me.garsavio.GarsavioDoctor.Activities.UserCenter.ApplyRefundActivity.class);
        type(refund, "phone_num", "13800000001");
        click(refund, "submit");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(app().getString(R.string.default_network_error), ShadowToast.getTextOfLatestToast());
        // the last dialog is the loading one: no "applied" dialog came after it
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
        assertTrue(store().table("refund_requests").isEmpty());
    }
}
