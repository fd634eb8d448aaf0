package me.garsavio.Common.Activities.Payment;

import static me.garsavio.Common.Activities.AskDoctor.AskTesting.*;
import static me.garsavio.Common.Activities.Payment.PayTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Json;

/**
 * Job: pay for a clinic question, one-off (vip/paid_problem) or append (add_order, then
 * paid_by_balance, which moves the balance in the server).
 */
@RunWith(RobolectricTestRunner.class)
public class ClinicAskPayTest {
    @Before
    public void setUp() {
        reset();
        logIn();
    }

    @Test
    public void oneOffQuestionIsPaidOnAlipaysPageAndItsProblemGoesBack() {
        // Starting at 0 keeps the balance out of the way and leaves Alipay to pay.
        setBalance(USER, 0); // with no balance the pay methods are offered
        ClinicTextAskPayActivity pay = open(me.garsavio.GarsavioDoctor.Activities.Payment.ClinicTextAskPayActivity.class,
                "f2", 2, "g9", 6);
        waitUntil(() -> shown(pay.mPaymentFragment.getView()));

        click(pay, "payment_textview_alipay");
        // The WAP page is started for result, so it shows up in the for-result queue and not the
        // plain one.
        waitUntil(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
        Json.Obj order = lastOrder(USER);
        Intent wap = shadowOf(pay).getNextStartedActivityForResult().intent;
        assertEquals(PayViaWapActivity.class.getName(), wap.getComponent().getClassName());
        assertEquals(order.str("order_id"), wap.getStringExtra("z0"));
        assertEquals("6", wap.getStringExtra("g9"));

        // Alipay's page can't be had: the test pays the order in the server, as Alipay would
        order.put("paid", true);
        // The page is never run and Robolectric does not route its result back, so the fragment
        // gets it by hand.
        pay.mPaymentFragment.onActivityResult(67, Activity.RESULT_OK, null);
        idle(); // the "checking" dialog is added by a pending transaction
        waitUntil(() -> pay.getSupportFragmentManager().findFragmentByTag("checking") == null);
        passResultDialog(pay);

        // Paying through Alipay leaves the balance at 0.
        assertEquals(0, balance(USER));
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertEquals(order.str("problem_id"), shadowOf(pay).getResultIntent().getStringExtra("f1"));
    }

    @Test
    public void oneOffQuestionIsPaidFromTheBalanceAndItsProblemGoesBack() {
        ClinicTextAskPayActivity pay = open(me.garsavio.GarsavioDoctor.Activities.Payment.ClinicTextAskPayActivity.class,
                "f2", 2, "g9", 6);
        waitUntil(() -> shown(pay.mPaymentFragment.getView()));

        // the server settles the order from the balance when it is made, and the page checks it
        click(pay, "frag_payment_textview_pay_with_balance");
        waitUntil(() -> lastOrder(USER) != null && lastOrder(USER).bool("paid"));
        passResultDialog(pay);

        // The append case also ends at 14, so both take the same amount from the same starting
        // balance.
        assertEquals(14, balance(USER));
        assertTrue(pay.isFinishing());
        assertEquals(lastOrder(USER).str("problem_id"), shadowOf(pay).getResultIntent().getStringExtra("f1"));
    }

    private ClinicAskAppendPayActivity openAppend(Json.Obj problem) {
        ClinicAskAppendPayActivity pay = open(me.garsavio.GarsavioDoctor.Activities.Payment.ClinicAskAppendPayActivity.class,
                "f1", problem.str("id"));
        waitUntil(() -> shown(pay.mPaymentFragment.getView()));
        return pay;
    }

    @Test
    public void appendIsPaidByBalanceWhichTheServerTakes() {
        Json.Obj problem = problem(USER, "孩子咳嗽一周了，晚上更厉害，需要吃药吗？", "多喝水，观察体温。");
        ClinicAskAppendPayActivity pay = openAppend(problem);

        click(pay, "frag_payment_textview_pay_with_balance");
        waitUntil(() -> lastOrder(USER) != null && lastOrder(USER).bool("paid"));
        passResultDialog(pay);

        assertEquals(14, balance(USER));
        assertEquals(problem.str("id"), lastOrder(USER).str("problem_id"));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void tooLittleBalanceIsRefusedAndNothingIsTaken() {
        Json.Obj problem = problem(USER, "孩子咳嗽一周了，晚上更厉害，需要吃药吗？", "多喝水，观察体温。");
        ClinicAskAppendPayActivity pay = openAppend(problem);
        // the balance shrinks after the page offered paying from it
        setBalance(USER, 3);

        click(pay, "frag_payment_textview_pay_with_balance");
        // The submitting dialog closing is what shows the refused payment was answered.
        waitUntil(() -> pay.getSupportFragmentManager().findFragmentByTag(PaymentBaseActivity.DIALOG_SUBMITING) == null
                && !store().where("problems", "id", problem.str("id")).isEmpty());
        // No screen is passed, so the dialog is only flushed, not required to appear.
        passResultDialog();

        assertEquals(3, balance(USER));
        // A refused balance payment makes no order at all.
        assertNull(lastOrder(USER));
        // The screen stays open after the refusal.
        assertFalse(pay.isFinishing());
    }
}
