package me.garsavio.Common.Activities.Account;

import static me.garsavio.Common.Activities.Account.AccountTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import me.garsavio.Common.cache.QuickPassStore;
import me.garsavio.GarsavioDoctor.Activities.Account.InputInviteCodeActivity;
import me.garsavio.GarsavioDoctor.R;

/** Job: invite codes (InputInviteCodeActivity; InviteActivity with sharing by SMS). */
@RunWith(RobolectricTestRunner.class)
public class InviteCodeTest {
    @Before
    public void setUp() {
        reset();
    }

    private static Activity inputInviteCode(String code) {
        // Started directly by class, not by a route, and with no one logged in.
        Activity input = start(new Intent(app(), InputInviteCodeActivity.class));
        type(input, "invite_code", code);
        click(input, "submit");
        return input;
    }

    @Test
    public void aValidCodeCountsForTheInviter() {
        Activity input = inputInviteCode("ZXM001");

        waitUntil(input::isFinishing);
        // The server counts this use on top of the inviter's count already in its data.
        assertEquals(2, serverUser("13800000001").integer("invite_num"));
    }

    @Test
    public void anInvalidCodeIsRefused() {
        Activity input = inputInviteCode("NOPE00");

        // The refusal shows only the generic network error toast, so the wait is for that text.
        waitUntil(() -> app().getString(R.string.default_network_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(input.isFinishing());
    }

    @Test
    public void theInvitePageShowsTheUsersCodeAndSharesItBySms() {
        logIn("13800000001", "secret1");
        QuickPassStore.setQuickPass(null); // as after a restart: the page asks the server

        Activity invite = open("garsavio://usercenter/invite/");
        // The code comes from the server, so the view is waited on rather than read at once.
        waitUntil(() -> "ZXM001".equals(((TextView) view(invite, "invite_code")).getText().toString()));
        click(invite, "invite_button_contact");

        // The share button starts a SENDTO intent with the code in sms_body; nothing is actually
        // sent.
        Intent sms = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertTrue(sms.getStringExtra("sms_body").contains("ZXM001"));
    }
}
