package me.garsavio.Common.Activities.Payment;

import static me.garsavio.Common.Activities.AskDoctor.AskTesting.*;
import static me.garsavio.Common.Activities.Payment.PayTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.garsavio.Common.Activities.AskDoctor.MineProblemDetailActivity;
import server.Json;

/**
 * Job: book a phone consultation (payment_info type=inquiry, clinic/user_order/creation), on the
 * phone pay screen that takes the slot from its caller.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneAskPayTest {
    @Before
    public void setUp() {
        reset();
        logIn();
    }

    @Test
    public void balanceBooksTheCallAndOpensTheThread() {
        setBalance(USER, 100);
        DoctorPhoneAskPayActivity361 pay = open("garsavio://pay/phone_problem/",
                "f4", "doc1", "f5", "王建国", "h12", "2024-06-12", "h13", "19:00");
        waitUntil(() -> shown(pay.mFragment.getView()));
        // the phone number is the user's, as the account was made with it
        assertEquals(USER, ((EditText) view(pay, "phonepay_edittext_phone")).getText().toString());

        click(pay, "frag_payment_textview_pay_with_balance");
        waitUntil(() -> lastOrder(USER) != null && lastOrder(USER).bool("paid"));
        passResultDialog();

        Json.Obj order = lastOrder(USER);
        assertEquals("inquiry", order.str("order_type"));
        assertEquals(50, balance(USER));
        Json.Obj booked = store().find("user_orders", "order_id", order.str("order_id"));
        assertNotNull(booked);
        assertEquals("2024-06-12 19:00", booked.str("inquiry_time"));
        assertEquals(USER, booked.str("tel_no"));
        assertTrue(pay.isFinishing());
        assertTrue(startedScreens(pay).contains(MineProblemDetailActivity.class.getName()));
    }
}
