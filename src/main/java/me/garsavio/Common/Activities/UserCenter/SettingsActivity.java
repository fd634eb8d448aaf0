/*
 * Settings screen with the version, push toggles, logout, PIN entry and links to the help, team,
 * statement and suggestion pages. The checkboxes are set from DeviceSetting on create. Tapping one
 * sends a UserPushInfoRequest, handled by PushSettingCallback, behind a waiting dialog. The tip
 * and doctor toggles ask for confirmation before being switched off. refreshViews() updates the
 * logout button and PIN label on each resume and after logout.
 */
package me.garsavio.Common.Activities.UserCenter;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import me.garsavio.GarsavioApp.AppVersion;
import me.garsavio.GarsavioDoctor.AppResources.DrawableRes;
import me.garsavio.GarsavioDoctor.AppResources.IdRes;
import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.Activities.Base.CYSupportNetworkActivity;
import me.garsavio.Common.Activities.Base.CommonWebViewActivity40;
import me.garsavio.Common.Dialog.AlertDialogFragment;
import me.garsavio.Common.Dialog.ProgressDialogFragment;
import me.garsavio.Common.Modules.CYAct.CYActWapActivity;
import me.garsavio.Common.Utility.ViewClickBinder;
import me.garsavio.Common.account.UserAccount;
import me.garsavio.Common.cache.AppSession;
import me.garsavio.Common.cache.DeviceSetting;
import me.garsavio.Common.request.UserPushInfoRequest;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.router.Route;

@PageId(idStr = "activity_settings")
@Route(url = "garsavio://usercenter/settings/")
public class SettingsActivity extends CYSupportNetworkActivity {
    @ViewBinding(idStr = "settings_checked_text_view_tip_push")
    protected CheckedTextView mTipPush;

    @ViewBinding(idStr = "settings_checked_text_view_news_push")
    protected CheckedTextView mNewsPush;

    @ViewBinding(idStr = "settings_checked_text_view_doctor_push")
    protected CheckedTextView mDoctorPush;

    @ViewBinding(idStr = "settings_text_view_local_password")
    protected TextView mLocalPassword;


    @MethodId(idStr = "settings_button_logout")
    protected void logout(View v) {
        // Logout keeps the screen open, and refreshViews() then reads the login state again for
        // the logout button.
        UserAccount.getUser(this.getApplicationContext()).logout();

        refreshViews();
    }

    /**
     * The tip checkbox follows the short-news flag, while the doctor and news checkboxes follow
     * their own flags.
     */
    final void refreshPushInfoView(DeviceSetting settings) {
        mDoctorPush.setChecked(settings.getIsRevDocPush());
        mNewsPush.setChecked(settings.getIsRevNewsPush());
        mTipPush.setChecked(settings.getIsRevShortNewsPush());
    }

    private void refreshViews() {
        boolean isLoggedIn = UserAccount.getUser(this).isLoggedIn();
        findViewById(IdRes.settings_button_logout).setVisibility(isLoggedIn ? View.VISIBLE : View.GONE);

        // Both label texts sit on the same row, which opens the pincode route bound in
        // onContinueCreate.
        mLocalPassword.setText(AppSession.isPinCodeEnabled(this) ?
            StringRes.del_my_pin_code : StringRes.set_my_pin_code);
    }

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        setTitle(StringRes.setting);

        ((TextView) findViewById(IdRes.settings_text_view_version)).setText(AppVersion.getVendoredAppVersion());

        getCYSupportActionBar().setNaviBtnWithBackground(DrawableRes.button_bkg_green_40,
                getString(StringRes.softwares),
                new SoftwaresClickListener(this));

        refreshPushInfoView(DeviceSetting.getDeviceSetting(this.getApplicationContext()));

        // Named clicks open router URLs. Class clicks open a web activity with a path under z5 and
        // a title under z6, and the team page uses CYActWapActivity.
        ViewClickBinder.bindNamedClick(this, IdRes.settings_text_view_local_password, "garsavio://usercenter/pincode/");
        ViewClickBinder
                .bindNamedClick(this, IdRes.settings_text_view_suggestion, "garsavio://usercenter/suggest/");
        ViewClickBinder
                .bindClassClick(this, IdRes.settings_text_view_help, CommonWebViewActivity40.class,
                        "z5", "/webapp/help/", "z6", getString(StringRes.help));

        ViewClickBinder
                .bindClassClick(this, IdRes.settings_text_view_team, CYActWapActivity.class,
                        "z5", "/webapp/team/", "z6", getString(StringRes.our_team));

        ViewClickBinder
                .bindClassClick(this, IdRes.settings_text_view_statement, CommonWebViewActivity40.class,
                        "z5", "/webapp/statement/", "z6", getString(StringRes.declaration));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here keeps the logout button and PIN label current when the user returns from
        // other screens.
        refreshViews();
    }

    /**
     * This is bound directly only to the news checkbox, and updatePushInfo2 also calls it for tip
     * and doctor. The tag d means doctor push, n means news and s means short news.
     */
    @MethodId(idStr = { "settings_checked_text_view_news_push" })
    protected void updatePushInfo(View v) {
        // The new state is the opposite of the stored flag: on is sent as 0 and off as 1. An
        // unknown tag leaves this false, so 1 is sent.
        boolean isTurningOff = false;
        // The view must carry a non-null String tag, or the cast or the equals call throws.
        String id = (String) v.getTag();
        DeviceSetting settings = DeviceSetting.getDeviceSetting(this.getApplicationContext());

        if (id.equals("d")) {
            if (settings.getIsRevDocPush()) {
                isTurningOff = true;
            }
        } else if (id.equals("n")) {
            if (settings.getIsRevNewsPush()) {
                isTurningOff = true;
            }
        } else if (id.equals("s")) {
            if (settings.getIsRevShortNewsPush()) {
                isTurningOff = true;
            }
        }

        // The waiting dialog opens before sending, and nothing in this method dismisses it.
        showDialog(new ProgressDialogFragment().setTitle(getString(StringRes.please_wait)), "waiting");
        getScheduler().sendOperation(new UserPushInfoRequest(id, isTurningOff ? 0 : 1,
                new PushSettingCallback(this, this.getApplication())));
    }

    @MethodId(idStr = { "settings_checked_text_view_tip_push",
            "settings_checked_text_view_doctor_push" })
    protected void updatePushInfo2(View v) {
        String id = (String) v.getTag();
        DeviceSetting settings = DeviceSetting.getDeviceSetting(this.getApplicationContext());

        // Here true means no confirmation is needed. The news tag always passes, and d or s
        // becomes false when that push is currently on, which raises the keep-or-force-off alert.
        boolean isTurningOn = true;
        if (id.equals("d")) {
            if (settings.getIsRevDocPush()) {
                isTurningOn = false;
            }
        } else if (id.equals("n")) {
            isTurningOn = true;
        } else if (id.equals("s")) {
            if (settings.getIsRevShortNewsPush()) {
                isTurningOn = false;
            }
        }

        if (!isTurningOn) {
            // The message uses the doctor text for d and the tip text for any other tag.
            // PushUpdateClickListener gets the original view.
            showDialog(new AlertDialogFragment().
                    setTitle(getString(StringRes.settings_garsavio_helper)).
                    setButtons(getString(StringRes.settings_keep_push_on), getString(StringRes.settings_force_push_off)).
                    setOnButtonClickListener(new PushUpdateClickListener(this, v)).
                    setMessage(getString(id.equals("d") ? StringRes.settings_doctor_push_alert : StringRes.settings_tip_push_alert)), "");
        } else {
            // Switching a push on skips the alert and goes straight to the shared request path.
            this.updatePushInfo(v);
        }
    }
}
