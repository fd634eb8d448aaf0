package me.garsavio.Common.Activities.Payment;

import static me.garsavio.Common.Activities.AskDoctor.AskTesting.*;
import static me.garsavio.Common.Activities.Payment.PayTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.bralenix.sms.iap.TypaySdkActivity;

import me.garsavio.Common.Payment.PhoneBalancePayment.PhonePaymentRequest;
import me.garsavio.Common.Payment.PhoneBalancePayment.TelecomPaymentRequest;
import me.garsavio.Common.Payment.PhoneBalancePayment.UnicomPayment;
import server.Json;

/**
 * Job: Alipay (app and WAP), carrier billing (China Mobile, Telecom, Unicom) and the order check.
 * Their services can't be had: every path ends unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentPathsTest {
    /** What a payment callback was told. */
    static final class Told implements PhonePaymentRequest.PaymentCallback {
        /**
         * This stays null until the callback runs, and the tests wait on that.
         */
        Boolean success;

        @Override
        public void paymentReturned(boolean success, String message) {
            this.success = success;
        }
    }

    /** Alipay's gateway can't be had: a request to any host but this machine meets a closed local port. */
    static {
        int closed;
        // Port 0 lets the system pick a free port. The try closes the socket, so connections to
        // that port are refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = socket.getLocalPort();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        Proxy refused = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(), closed));
        // The default selector is JVM-wide and stays set for later tests in the same JVM.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return List.of("127.0.0.1".equals(uri.getHost()) ? Proxy.NO_PROXY : refused);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    @Before
    public void setUp() {
        reset();
        // Cleared before logIn and the test body, so the next use builds DeviceInfo from this
        // test's Application.
        forgetDeviceInfo();
        logIn();
        // With no balance, the pay methods other than the balance are offered.
        setBalance(USER, 0);
    }

    private DoctorTextAskPayActivity openTextAsk() {
        DoctorTextAskPayActivity ask = open(me.garsavio.GarsavioDoctor.Activities.Payment.DoctorTextAskPayActivity.class,
                "f4", "doc2", "f5", "刘芳", "g9", 10);
        waitUntil(() -> shown(ask.mPaymentFragment.getView()));
        return ask;
    }


    @Test
    public void alipayAppAnswersUnpaid() {
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        // With Alipay's package present, no WAP page is started, as the last assert checks.
        shadowOf(app().getPackageManager()).installPackage(alipay);
        DoctorTextAskPayActivity ask = openTextAsk();

        click(ask, "payment_textview_alipay");
        waitUntil(() -> lastOrder(USER) != null);
        // Ten idles let the chained posts of the app path run out.
        for (int i = 0; i < 10; i++) idle();
        passResultDialog();

        assertFalse(lastOrder(USER).bool("paid"));
        assertFalse(ask.isFinishing());
        assertTrue(shadowOf(ask).peekNextStartedActivity() == null);
    }

    @Test
    public void alipayWapReturnIsCheckedWithTheServerWhichSaysUnpaid() {
        DoctorTextAskPayActivity ask = openTextAsk();
        click(ask, "payment_textview_alipay");
        waitUntil(() -> shadowOf(ask).peekNextStartedActivityForResult() != null);
        Intent wap = shadowOf(ask).getNextStartedActivityForResult().intent;
        assertEquals(PayViaWapActivity.class.getName(), wap.getComponent().getClassName());

        // Alipay's page returns to garsavio://paymentfinish; the app closes the page as paid
        PayViaWapActivity page = start(wap);
        // The return URL alone finishes the page with RESULT_OK. Whether the order was paid is
        // left to the server check below.
        assertTrue(new PayWapWebViewClient(page).shouldOverrideUrlLoading(page.webView,
                "garsavio://paymentfinish?result=success&out_trade_no=" + lastOrder(USER).str("order_id")));
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        // but the order check asks the server, where nobody paid the order
        ask.mPaymentFragment.onActivityResult(67, Activity.RESULT_OK, null);
        idle(); // the "checking" dialog is added by a pending transaction
        waitUntil(() -> ask.getSupportFragmentManager().findFragmentByTag("checking") == null);
        passResultDialog();
        assertFalse(lastOrder(USER).bool("paid"));
        assertFalse(ask.isFinishing());
    }

    @Test
    public void alipayGatewayOutOfReachEndsThePageAndThePaymentUnfinished() {
        DoctorTextAskPayActivity ask = openTextAsk();
        click(ask, "payment_textview_alipay");
        waitUntil(() -> shadowOf(ask).peekNextStartedActivityForResult() != null);
        PayViaWapActivity page = start(shadowOf(ask).getNextStartedActivityForResult().intent);

        // The refused proxy fails the gateway request, and the page ends by itself.
        waitUntil(page::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        assertEquals(app().getString(me.garsavio.GarsavioDoctor.R.string.default_network_error), ShadowToast.getTextOfLatestToast());

        ask.mPaymentFragment.onActivityResult(67, shadowOf(page).getResultCode(), null);
        // 100 ms covers the 20 ms before the result dialog is posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("支付未完成", ((TextView) resultDialog(ask).getView().findViewById(
                me.garsavio.GarsavioDoctor.AppResources.IdRes.dialog_payfinish_textview_hint)).getText().toString());
    }

    @Test
    public void chinaMobileBillIsOfferedButUmpayLeavesTheOrderUnpaid() {
        // The SIM is set before the pay screen opens.
        chinaMobileSim();
        Json.Obj problem = problem(USER, "孩子咳嗽一周了，晚上更厉害，需要吃药吗？", "多喝水，观察体温。");
        ClinicAskAppendPayActivity pay = open(me.garsavio.GarsavioDoctor.Activities.Payment.ClinicAskAppendPayActivity.class,
                "f1", problem.str("id"));
        waitUntil(() -> shown(pay.mPaymentFragment.getView()));
        TextView phoneBill = (TextView) view(pay, "payment_textview_phonebalancepay");
        assertTrue(shown(phoneBill));
        // With that SIM the phone-bill option is shown under China Mobile's label.
        assertEquals("移动话费支付", phoneBill.getText().toString());

        click(pay, "payment_textview_phonebalancepay");
        waitUntil(() -> lastOrder(USER) != null);
        for (int i = 0; i < 10; i++) idle();

        Json.Obj order = lastOrder(USER);
        // The order is made with the mobile method, but nothing pays it.
        assertEquals("mobile", order.str("pay_method"));
        assertFalse(order.bool("paid"));
        assertFalse(pay.isFinishing());
    }

    @Test
    public void telecomSmsBillingRefusesAndReportsUnpaid() {
        DoctorTextAskPayActivity ask = openTextAsk();
        Told told = new Told();
        // Calling pay directly lets the SDK screen's start be caught on this activity.
        TelecomPaymentRequest.sharedInstance().pay(10, "o9", "o9", told, ask);
        ShadowActivity.IntentForResult started = shadowOf(ask).getNextStartedActivityForResult();
        // The same request code has to be passed back below.
        assertEquals(784, started.requestCode);
        Intent sdk = started.intent;
        assertEquals(TypaySdkActivity.class.getName(), sdk.getComponent().getClassName());

        TypaySdkActivity typay = start(sdk);
        for (int i = 0; i < 5; i++) idle();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(notice);
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 5; i++) idle();
        assertTrue(typay.isFinishing());
        Intent result = shadowOf(typay).getResultIntent();
        // Any non-zero resultCode counts as unpaid.
        assertFalse(result.getExtras().getInt("resultCode") == 0);

        // The test forwards the SDK's result itself, with the same request code and order.
        TelecomPaymentRequest.sharedInstance().onActivityResult(784, result, ask, "o9");
        assertEquals(Boolean.FALSE, told.success);
    }

    @Test
    public void unicomWoStoreAnswersUnpaid() {
        DoctorTextAskPayActivity ask = openTextAsk();
        Told told = new Told();
        UnicomPayment.sharedInstance(ask).pay(10, "o9", "o9", told, ask);
        // The answer comes asynchronously. Null means none has come yet.
        waitUntil(() -> told.success != null);
        assertFalse(told.success);
    }
}
