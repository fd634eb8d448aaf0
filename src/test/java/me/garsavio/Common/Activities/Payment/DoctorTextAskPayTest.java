package me.garsavio.Common.Activities.Payment;

import static me.garsavio.Common.Activities.AskDoctor.AskTesting.*;
import static me.garsavio.Common.Activities.Payment.PayTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.garsavio.Common.Modules.Clinics.Doctors.Ask.StartDoctorAskActivity;
import server.Json;

/** Job: buy a text consultation with a doctor (payment_info type=graph, to_doc_problem/create). */
@RunWith(RobolectricTestRunner.class)
public class DoctorTextAskPayTest {
    @Before
    public void setUp() {
        reset();
        logIn();
    }

    @Test
    public void balanceBuysTheQuestionAndOpensTheAskScreen() {
        DoctorTextAskPayActivity pay = open(me.garsavio.GarsavioDoctor.Activities.Payment.DoctorTextAskPayActivity.class,
                "f4", "doc1", "f5", "王建国", "g9", 20);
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
