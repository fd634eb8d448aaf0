package me.garsavio.Common.Modules.CoinModule;

import static me.garsavio.Common.Activities.UserCenter.UserCenterTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import me.garsavio.Common.Activities.UserCenter.Invite2MakeGoldActivity;
import me.garsavio.G7Annotation.Utils.PreferenceUtils;
import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.GarsavioDoctor.R;

/** Job: coins (MyTaskActivity, CoinExchangeActivity, Invite2MakeGoldActivity, TelecomPromotionActivity). */
@RunWith(RobolectricTestRunner.class)
public class CoinsTest {
    @Before
    public void setUp() {
        reset();
        // Starting balances: 120 covers the 50-coin credit but not the 300-coin membership.
        giveCoins(USER, 120);
        giveCoins("lihua", 80);
    }

    private static MyTaskActivity openTasks() {
        MyTaskActivity tasks = open(MyTaskActivity.class);
        ListView list = (ListView) view(tasks, "mytask_lv_tasks");
        // Waits for all 8 task rows before any test touches them.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 8);
        return tasks;
    }

    /** The name dialog: types the name and presses save. */
    private static DialogFragment enterName(MyTaskActivity tasks, String name) {
        click(tasks, "mytask_btn_set_name");
        DialogFragment dialog = (DialogFragment) tasks.getSupportFragmentManager().findFragmentByTag("set_name");
        // A dialog not found under the tag "set_name" fails the test with this message.
        assertNotNull("no name dialog", dialog);
        ((EditText) dialog.getView().findViewById(AppResources.IdRes.modifyname_et)).setText(name);
        dialog.getView().findViewById(AppResources.IdRes.modifyname_btn_save).performClick();
        idle();
        return dialog;
    }

    @Test
    public void theTaskPageShowsCoinsAndTasksAndSavesANameAndAPhoto() throws Exception {
        logIn("lihua", "lihua123");
        MyTaskActivity tasks = openTasks();
        assertEquals("80", text(tasks, "mytask_tv_coin_num"));

        enterName(tasks, "华华2024");
        waitUntil(() -> text(tasks, "mytask_tv_name").equals("华华2024"));
        assertEquals("华华2024", serverUser("lihua").str("display_name"));
        // Setting the name pays 5 coins: 80 + 5 = 85.
        assertEquals(85, coins("lihua"));

        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 100 by 100 PNG is written to a file, because the upload reads from a path.
            Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        tasks.uploadAndModifyPhoto(photo.getAbsolutePath());
        // The server keeps the uploaded photo under upload/image/.
        waitUntil(() -> serverUser("lihua").str("image").startsWith("upload/image/"));
        // the photo task pays 10 coins, and the list is loaded again to show it done
        waitUntil(() -> text(tasks, "mytask_tv_coin_num").equals("95"));
    }

    @Test
    public void aNameWithSymbolsIsRefusedBeforeAnyRequest() {
        logIn();
        MyTaskActivity tasks = openTasks();
        DialogFragment dialog = enterName(tasks, "小明#1");

        assertEquals(app().getString(R.string.dialog_set_name_char_type_error), ShadowToast.getTextOfLatestToast());
        // The refused name leaves the dialog open and the server's name unchanged.
        assertTrue(dialog.isAdded());
        assertEquals("张小明", serverUser(USER).str("display_name"));
    }

    @Test
    public void giftsAreExchangedOnlyWithEnoughCoins() {
        logIn();
        CoinExchangeActivity shop = open(CoinExchangeActivity.class);
        ListView gifts = (ListView) view(shop, "coinexchange_lv_gifts");
        waitUntil(() -> gifts.getAdapter().getCount() == 3);
        assertEquals("120", text(shop, "coinexchange_tv_total_coin"));
        // the membership costs 300: its row says so and has no exchange button
        View membership = gifts.getAdapter().getView(2, null, gifts);
        assertEquals(app().getString(R.string.coinexchange_coin_not_enough),
                ((TextView) membership.findViewById(AppResources.IdRes.coinexchange_tv_status)).getText().toString());
        assertEquals(View.INVISIBLE, membership.findViewById(AppResources.IdRes.coinexchange_btn_do_exchange).getVisibility());

        View credit = gifts.getAdapter().getView(0, null, gifts);
        credit.findViewById(AppResources.IdRes.coinexchange_btn_do_exchange).performClick();
        // The credit costs 50 coins: 120 - 50 = 70.
        waitUntil(() -> text(shop, "coinexchange_tv_total_coin").equals("70"));
        assertEquals(70, coins(USER));
        assertEquals(app().getString(R.string.coinexchange_exchange_success, "5元话费"), ShadowToast.getTextOfLatestToast());
        // Exactly one exchange is recorded for the user.
        assertEquals(1, store().where("gold_exchanges", "username", USER).size());

        // the server checks the balance as well
        shop.doExchange((CoinExchangeItem) gifts.getAdapter().getItem(2));
        waitUntil(() -> "金币不足".equals(ShadowToast.getTextOfLatestToast()));
        // The refused exchange leaves the balance at 70.
        assertEquals(70, coins(USER));
    }

    @Test
    public void theServerGivesPhoneCreditOnlyToABoundPhone() {
        logIn("lihua", "lihua123");
        CoinExchangeActivity shop = open(CoinExchangeActivity.class);
        ListView gifts = (ListView) view(shop, "coinexchange_lv_gifts");
        waitUntil(() -> gifts.getAdapter().getCount() == 3);

        gifts.getAdapter().getView(0, null, gifts).findViewById(AppResources.IdRes.coinexchange_btn_do_exchange).performClick();
        // This user has no bound phone, so the server refuses and the balance stays at 80.
        waitUntil(() -> "请先绑定手机号".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(80, coins("lihua"));
    }

    @Test
    public void invitingAFriendBySmsEarnsTheSmsCoins() {
        logIn();
        MyTaskActivity tasks = openTasks();
        ListView list = (ListView) view(tasks, "mytask_lv_tasks");
        // the fourth task is the invitation
        list.getAdapter().getView(3, null, list).performClick();
        Intent toInvite = started(tasks);
        assertEquals(Invite2MakeGoldActivity.class.getName(), toInvite.getComponent().getClassName());

        Activity invite = start(toInvite);
        click(invite, "invite_gold_textview_sms_share");
        // the page opens the phone's SMS editor with the card in the text
        Intent[] sms = new Intent[1];
        waitUntil(() -> {
            // Polling consumes the queue of started activities: those other than ACTION_SENDTO are
            // skipped, and sms keeps the one found across polls.
            IntentForResult next = shadowOf(invite).getNextStartedActivityForResult();
            while (next != null && !Intent.ACTION_SENDTO.equals(next.intent.getAction())) {
                next = shadowOf(invite).getNextStartedActivityForResult();
            }
            if (next != null) sms[0] = next.intent;
            return sms[0] != null;
        });
        assertTrue(sms[0].getStringExtra("sms_body").contains("VC"));
        // Answering RESULT_OK is what the page takes as the message sent.
        shadowOf(invite).receiveResult(sms[0], Activity.RESULT_OK, null);
        // The SMS invitation pays 20 coins: 120 + 20 = 140.
        waitUntil(() -> coins(USER) == 140);
        assertEquals(View.VISIBLE, view(invite, "invite_gold_text_return_sms").getVisibility());
    }

    @Test
    public void theTelecomPromotionIsMarkedSeen() {
        // its route's host has an underscore, which the router's URI parsing cannot read back
        open(me.garsavio.Common.Activities.UserCenter.TelecomPromotionActivity.class, "z5", "/webapp/help/", "z6", "电信优惠");
        // Opening the page sets the preference "t00" to true.
        assertTrue(PreferenceUtils.get(app(), "t00", false));
    }
}
