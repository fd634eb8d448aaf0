package me.garsavio.Common.Activities.Payment;

import static me.garsavio.Common.Activities.AskDoctor.AskTesting.*;
import static me.garsavio.Common.Activities.Payment.PayTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.garsavio.Common.Modules.Clinics.Doctors.Ask.ClinicDoctorAskActivity;
import me.garsavio.Common.Modules.Clinics.Doctors.Ask.StartDoctorAskActivity;
import me.garsavio.GarsavioDoctor.Activities.Clinic.ClinicDoctorHomeActivity;
import server.Json;

/** Job: buy a text consultation with a doctor, from his home (payment_info type=graph, to_doc_problem/create). */
@RunWith(RobolectricTestRunner.class)
public class DoctorTextAskPayTest {
    @Before
    public void setUp() {
        reset();
        logIn();
    }

    @Test
    public void balanceBuysTheQuestionAndOpensTheAskScreen() {
        // the doctor's home, "text consultation", then "pay" on the ask screen
        ClinicDoctorHomeActivity home = open(ClinicDoctorHomeActivity.class, "f4", "doc1");
        waitUntil(() -> "￥20".equals(((TextView) view(home, "doctor_home_textview_text_price")).getText().toString()));
        click(home, "doctor_home_linearlayout_text_ask");
        ClinicDoctorAskActivity ask = start(started(home));
        click(ask, "doctor_ask_textview_pay");
        Intent toPay = started(ask);
        assertEquals(DoctorTextAskPayActivity.class.getName(), toPay.getComponent().getClassName());
        assertEquals(20, toPay.getIntExtra("g9", 0));
        DoctorTextAskPayActivity pay = start(toPay);
        waitUntil(() -> shown(pay.mPaymentFragment.getView()));
        // doc1 asks 20 yuan; the user has 20, so only "pay from my balance" is offered
        assertTrue(shown(view(pay, "frag_payment_textview_pay_with_balance")));

        click(pay, "frag_payment_textview_pay_with_balance");
        waitUntil(() -> lastOrder(USER) != null && lastOrder(USER).bool("paid"));
        passResultDialog();

        Json.Obj order = lastOrder(USER);
        assertEquals("graph", order.str("order_type"));
        assertEquals(0, balance(USER));
        assertTrue(pay.isFinishing());
        assertTrue(startedScreens(pay).contains(StartDoctorAskActivity.class.getName()));
    }
}
