package me.garsavio.Common.Activities.Payment;

import static me.garsavio.Common.Activities.AskDoctor.AskTesting.*;
import static me.garsavio.Common.Activities.Payment.PayTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import me.garsavio.Common.Modules.Clinics.Doctors.Ask.ClinicDoctorAskActivity;
import me.garsavio.Common.Modules.Clinics.Doctors.Ask.DoctorPhoneAskPayActivity;
import me.garsavio.GarsavioDoctor.Activities.Clinic.ClinicDoctorHomeActivity;
import me.garsavio.Common.Modules.Clinics.Doctors.Ask.StartDoctorAskActivity;
import server.Json;

/**
 * Job: book a phone consultation, from the doctor's home (doctor detail for the slots, payment_info type=inquiry,
 * clinic/user_order/creation, order check).
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneAskPayTest {
    @Before
    public void setUp() {
        reset();
        logIn();
    }

    /** The first slot of the shown day that can be booked. */
    private static CheckedTextView firstFreeSlot(ViewGroup times) {
        for (int i = 0; i < times.getChildCount(); i++) {
            // Slots sit in row ViewGroups, so other children of the times layout are skipped.
            if (!(times.getChildAt(i) instanceof ViewGroup)) continue;
            ViewGroup row = (ViewGroup) times.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                View v = row.getChildAt(j);
                // Disabled or untagged slots are passed over. This returns null when the shown day
                // has none.
                if (v instanceof CheckedTextView && v.isEnabled() && v.getTag() != null) return (CheckedTextView) v;
            }
        }
        return null;
    }

    @Test
    public void aSlotPaidFromTheBalanceIsBookedAndTheAskScreenOpens() {
        setBalance(USER, 100);
        Intent toPay = toPayScreen();
        assertEquals(DoctorPhoneAskPayActivity.class.getName(), toPay.getComponent().getClassName());
        DoctorPhoneAskPayActivity pay = start(toPay);
        CheckedTextView slot = freeSlotShown(pay);
        // The phone field starts out holding the username.
        assertEquals(USER, ((EditText) view(pay, "phone_time_edittext_phone_num")).getText().toString());
        slot.performClick();

        click(pay, "frag_payment_textview_pay_with_balance");
        waitUntil(() -> lastOrder(USER) != null && lastOrder(USER).bool("paid"));
        passResultDialog(pay);

        Json.Obj order = lastOrder(USER);
        assertEquals("inquiry", order.str("order_type"));
        // 100 − 60 = 40: the slot costs the phone price shown on the doctor's home.
        assertEquals(40, balance(USER));
        // The booking is stored under the pay order's id, with the number from the phone field.
        Json.Obj booked = store().find("user_orders", "order_id", order.str("order_id"));
        assertNotNull(booked);
        assertEquals(USER, booked.str("tel_no"));
        assertTrue(pay.isFinishing());
        assertTrue(startedScreens(pay).contains(StartDoctorAskActivity.class.getName()));
    }

    /** The doctor's home, "phone consultation", then "pay" on the ask screen: the intent it starts. */
    private static Intent toPayScreen() {
        ClinicDoctorHomeActivity home = open(ClinicDoctorHomeActivity.class, "f4", "doc1");
        waitUntil(() -> "￥60".equals(((TextView) view(home, "doctor_home_textview_phone_price")).getText().toString()));
        click(home, "doctor_home_linearlayout_phone_ask");
        ClinicDoctorAskActivity ask = start(started(home));
        click(ask, "doctor_ask_textview_pay");
        return started(ask);
    }

    /** Waits until the pay screen shows a free slot and the balance button, and gives the slot. */
    private static CheckedTextView freeSlotShown(DoctorPhoneAskPayActivity pay) {
        // The one-element array lets the lambda hand the slot out.
        CheckedTextView[] slot = new CheckedTextView[1];
        waitUntil(() -> {
            // getIdentifier gives 0 for an unknown name, and findViewById then returns null, which
            // is handled below.
            View v = pay.findViewById(pay.getResources().getIdentifier("phone_time_layout_times", "id", pay.getPackageName()));
            slot[0] = v == null ? null : firstFreeSlot((ViewGroup) v);
            // Both must be present: a slot to pick and the button to pay with.
            return slot[0] != null && shown(view(pay, "frag_payment_textview_pay_with_balance"));
        });
        return slot[0];
    }

    @Test
    public void aSlotChosenAfterThePayScreenIsRotatedIsStillBooked() {
        setBalance(USER, 100);
        ActivityController<DoctorPhoneAskPayActivity> screen =
                Robolectric.buildActivity(DoctorPhoneAskPayActivity.class, toPayScreen()).setup();
        freeSlotShown(screen.get());

        // recreate destroys the screen and builds a new one. Views from before are stale, so the
        // slot is looked up again on the new instance.
        screen.recreate();
        DoctorPhoneAskPayActivity pay = screen.get();
        freeSlotShown(pay).performClick();
        click(pay, "frag_payment_textview_pay_with_balance");
        waitUntil(() -> lastOrder(USER) != null && lastOrder(USER).bool("paid"));
        passResultDialog(pay);

        assertEquals("inquiry", lastOrder(USER).str("order_type"));
        assertEquals(40, balance(USER));
        assertTrue(startedScreens(pay).contains(StartDoctorAskActivity.class.getName()));
    }
}
