package me.garsavio.Common.Activities.Payment;

import static me.garsavio.Common.Activities.AskDoctor.AskTesting.*;
import static me.garsavio.Common.Activities.Payment.PayTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.garsavio.Common.Activities.Payment.UnionPay.UnionPayActivity;
import me.garsavio.Common.Activities.Payment.UnionPay.UnionPayAddCardActivity;
import me.garsavio.Common.Activities.Payment.UnionPay.UnionPayResultActivity;
import me.garsavio.Common.Activities.Payment.UnionPay.UnionPayWaittingActivity;
import me.garsavio.Common.Dialog.SelectUnionCardDialogFragment;
import server.Json;

/**
 * Job: UnionPay card payment (bank_card, paid/unionpay/fast, paid/unionpay, check_paid/unionpay).
 * The bank's answer can't be had: card payments stay pending unless the test pays the order.
 */
@RunWith(RobolectricTestRunner.class)
public class UnionPayTest {
    @Before
    public void setUp() {
        reset();
        logIn();
        setBalance(USER, 0);
    }

    /** A text consultation paid by UnionPay: the payment box opens the UnionPay screen. */
    private ActivityController<UnionPayActivity> openUnionPay(DoctorTextAskPayActivity[] holder) {
        DoctorTextAskPayActivity ask = open(me.garsavio.GarsavioDoctor.Activities.Payment.DoctorTextAskPayActivity.class,
                "f4", "doc1", "f5", "王建国", "g9", 20);
        holder[0] = ask;
        waitUntil(() -> shown(ask.mPaymentFragment.getView()));
        click(ask, "payment_textview_unionpay");
        waitUntil(() -> shadowOf(ask).peekNextStartedActivity() != null);
        Intent intent = shadowOf(ask).getNextStartedActivity();
        assertEquals(UnionPayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(lastOrder(USER).str("order_id"), intent.getStringExtra("h14"));
        ActivityController<UnionPayActivity> union = Robolectric.buildActivity(UnionPayActivity.class, intent).setup();
        cardsShown(union.get());
        return union;
    }

    /** Waits until the UnionPay screen has loaded the user's cards and shows the first. */
    private static void cardsShown(UnionPayActivity union) {
        waitUntil(() -> union.findViewById(union.getResources().getIdentifier("unionmain_textview_card_num", "id",
                union.getPackageName())) != null);
    }

    @Test
    public void savedCardPaymentWaitsForTheBankAndPaysOnceTheOrderIsPaid() {
        DoctorTextAskPayActivity[] ask = new DoctorTextAskPayActivity[1];
        UnionPayActivity union = openUnionPay(ask).get();
        assertEquals("6222 **** **** 3446", ((TextView) view(union, "unionmain_textview_card_num")).getText().toString());

        type(union, "unionmain_edittext_mobile_last_4_digits", "9999");
        click(union, "unionpay_button_confirm");
        waitUntil(() -> "手机号后四位不符".equals(ShadowToast.getTextOfLatestToast()));

        type(union, "unionmain_edittext_mobile_last_4_digits", "0001");
        click(union, "unionpay_button_confirm");
        waitUntil(() -> shadowOf(union).peekNextStartedActivity() != null);
        Intent waitIntent = shadowOf(union).getNextStartedActivity();
        assertEquals(UnionPayWaittingActivity.class.getName(), waitIntent.getComponent().getClassName());
        UnionPayWaittingActivity waiting = start(waitIntent);

        // the bank has not answered: the check says "processing" and the order is unpaid
        waiting.submit(null);
        waitUntil(() -> shadowOf(waiting).peekNextStartedActivity() != null);
        Intent result = shadowOf(waiting).getNextStartedActivity();
        assertEquals(UnionPayResultActivity.class.getName(), result.getComponent().getClassName());
        UnionPayResultActivity resultScreen = start(result);
        assertEquals("交易正在处理中", ((TextView) view(resultScreen, "unionpayresult_textview_title")).getText().toString());
        Json.Obj order = lastOrder(USER);
        assertFalse(order.bool("paid"));
        assertEquals("processing", order.str("pay_state"));

        // the test pays the order in the server: the next check closes the wait and tells the
        // paying screens with the "payment_succeed" broadcast
        Intent[] told = new Intent[1];
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told[0] = intent;
            }
        }, new IntentFilter("payment_succeed"));
        order.put("paid", true);
        waiting.submit(null);
        waitUntil(() -> waiting.isFinishing() && told[0] != null);
        assertEquals(order.str("order_id"), told[0].getStringExtra("h14"));
        assertTrue(told[0].getBooleanExtra("hw22", false));
    }

    @Test
    public void rotatingWhileTheCardListShowsClosesItAndItOpensAgain() {
        ActivityController<UnionPayActivity> screen = openUnionPay(new DoctorTextAskPayActivity[1]);
        click(screen.get(), "unionmain_linearlayout_card");

        screen.recreate();
        idle();
        assertFalse(screen.get().getSupportFragmentManager().findFragmentByTag("") instanceof SelectUnionCardDialogFragment);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        cardsShown(screen.get());
        click(screen.get(), "unionmain_linearlayout_card");
        assertTrue(((SelectUnionCardDialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag(""))
                .getDialog().isShowing());
    }

    @Test
    public void aNewCardMustBeValidAndIsSavedForNextTime() {
        DoctorTextAskPayActivity[] ask = new DoctorTextAskPayActivity[1];
        UnionPayActivity union = openUnionPay(ask).get();
        union.addUnionCardClicked();
        Intent addIntent = shadowOf(union).getNextStartedActivity();
        assertEquals(UnionPayAddCardActivity.class.getName(), addIntent.getComponent().getClassName());
        UnionPayAddCardActivity add = start(addIntent);
        waitUntil(() -> add.findViewById(add.getResources().getIdentifier("add_union_card_edittext_card_num", "id",
                add.getPackageName())) != null);

        type(add, "add_union_card_edittext_card_num", "6217000000123456780");
        type(add, "add_union_card_edittext_card_name", "张小明");
        type(add, "add_union_card_edittext_id_num", "110101199001011234");
        type(add, "add_union_card_edittext_telephone", "13800000001");
        click(add, "unionpay_button_confirm");
        waitUntil(() -> "银行卡号无效".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, store().where("bank_cards", "username", USER).size());

        type(add, "add_union_card_edittext_card_num", "6217000000123456786");
        click(add, "unionpay_button_confirm");
        waitUntil(() -> shadowOf(add).peekNextStartedActivity() != null);
        assertEquals(UnionPayWaittingActivity.class.getName(),
                shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(store().find("bank_cards", "card_num", "6217000000123456786"));
        assertFalse(lastOrder(USER).bool("paid"));
    }
}
