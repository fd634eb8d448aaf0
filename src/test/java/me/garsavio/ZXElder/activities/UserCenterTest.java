package me.garsavio.ZXElder.activities;

import static me.garsavio.Common.Activities.UserCenter.UserCenterTesting.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.garsavio.GarsavioDoctor.R;

/** Job: the user centre overview (ZX tile → UserCenterActivity with UserCenterFragment; /api/gold/info, /api/vip/info/). */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    @Before
    public void setUp() {
        // Runs before every test, so each one starts from the state reset() gives and not from
        // what the previous test left.
        reset();
    }

    /** The ZX main screen's user centre tile, then the screen it opens. */
    private static Activity openFromTile() {
        Activity main = open(ZXElderMainActivity.class);
        click(main, "home_btn_usercenter");
        // Builds the screen the tile asked for. The assertion below makes sure the tile still
        // leads to UserCenterActivity.
        Activity center = start(started(main));
        assertEquals(UserCenterActivity.class, center.getClass());
        return center;
    }

    private static boolean shown(Activity activity, String idName) {
        return view(activity, idName).getVisibility() == View.VISIBLE;
    }

    @Test
    public void loggedOutItOffersLoginAndRegister() {
        Activity center = openFromTile();
        // The coin count arrives by a request. Waiting for its "0" lets the screen settle before
        // the panels are checked.
        waitUntil(() -> text(center, "coin_usercenter_coin_num").equals("0"));

        assertEquals(true, shown(center, "user_center_linear_layout_logout"));
        assertEquals(false, shown(center, "user_center_linear_layout_login"));
        click(center, "user_center_linear_layout_register_button");
        assertEquals(me.garsavio.GarsavioDoctor.Activities.Account.RegisterSelectionActivity.class.getName(), startedScreen(center));
    }

    @Test
    public void loggedInItShowsTheUsersNameCoinsAndMembership() {
        // The coins are given before logging in and opening the screen, so the first count the
        // screen shows is already 120.
        giveCoins(USER, 120);
        logIn();
        Activity center = openFromTile();
        waitUntil(() -> text(center, "coin_usercenter_coin_num").equals("120"));

        assertEquals(false, shown(center, "user_center_linear_layout_logout"));
        assertEquals("张小明", text(center, "usercenter_tv_name"));
        // eight tasks, of which the bound phone and the uploaded photo are done
        assertEquals("6", text(center, "coin_usercenter_unfinished_task_num"));
        assertEquals(app().getString(R.string.usercenter_not_vip), text(center, "usercenter_tv_vip_status"));
        assertEquals(app().getString(R.string.usercenter_vip_tip_how), text(center, "user_center_vip_how"));

        click(center, "user_center_text_view_setting");
        assertEquals(me.garsavio.GarsavioDoctor.Activities.UserCenter.SettingsActivity.class.getName(), startedScreen(center));
        click(center, "usercenter_layout_account");
        assertEquals(me.garsavio.Common.Modules.CoinModule.MyTaskActivity.class.getName(), startedScreen(center));
    }

    @Test
    public void aMemberSeesTheMemberBadgeAndPrivileges() {
        // Unlike USER, this account is expected to come back as a member from /api/vip/info/.
        giveCoins("lihua", 80);
        logIn("lihua", "lihua123");
        Activity center = openFromTile();
        // This waits on the membership text rather than the coins, because the two arrive by
        // separate requests in no fixed order.
        waitUntil(() -> text(center, "usercenter_tv_vip_status").equals(app().getString(R.string.usercenter_vip)));

        assertEquals(app().getString(R.string.usercenter_vip_my_privileges), text(center, "user_center_vip_how"));
        // the coins come with a request of their own
        waitUntil(() -> text(center, "coin_usercenter_coin_num").equals("80"));
    }
}
