/*
 * Shows the signed-in member's subscription details with unsubscribe guidance, and lets the user
 * cancel the subscription or phone support. The activity fetches /api/vip/info/ with a GET on
 * every onResume and on every retry from the loading fragment, and hands the response to
 * MyVipIntroLoadCallback. initViews fills the page from a VipInfo. The contact number from
 * AppConfigManager is read twice: once in onContinueCreate to label the phone view, and again when
 * the user taps it to dial.
 */
package me.garsavio.Common.Activities.UserCenter.Vip;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.R;
import me.garsavio.Common.Activities.Base.CYSupportNetworkActivity;
import me.garsavio.Common.medical.vip.VipInfo;
import me.garsavio.Common.medical.vip.VipIntro;
import me.garsavio.Common.Dialog.AlertDialogFragment;
import me.garsavio.Common.Fragment.Base.GarsavioLoadingFragment;
import me.garsavio.Common.request.ObjectRequest;
import me.garsavio.Common.Utility.DeviceInfo;
import me.garsavio.Common.Utility.LogUtil;
import me.garsavio.Common.Utility.PhoneUtils;
import me.garsavio.Common.cache.AppConfigManager;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.router.Route;
import me.garsavio.G7Annotation.network.HttpMethod;

@PageId(idStr = "activity_my_vip_intro")
@Route(url = "garsavio://mediacenter/my_vip_intro/")
public class MyVipIntroActivity extends CYSupportNetworkActivity implements GarsavioLoadingFragment.RetryCallback {

    @ViewBinding(click = "cancelVip", idStr = "my_vip_intro_textview_cancel")
    protected TextView mCancelButton;
    @ViewBinding(click = "contactGarsavio", idStr = "usercenter_vip_contact_garsavio")
    protected TextView mPhoneView;

    /**
     * Bound to the cancel text view. It asks for confirmation with OK and Cancel buttons, and
     * CancelMembershipListener acts on the button the user picks.
     */
    public void cancelVip(View view) {
        AlertDialogFragment dlg = new AlertDialogFragment();
        dlg.setTitle("你确定取消订阅会员么？").setButtons(getString(R.string.ok), getString(R.string.cancel)).setOnButtonClickListener(new CancelMembershipListener(this));
        showDialog(dlg, "");
    }

    public void contactGarsavio(View v) {
        // Dials the configured contact number, falling back to the text the clicked view shows
        // when none is configured.
        String number = AppConfigManager.getInstance().getContactNumber();
        if (TextUtils.isEmpty(number)) {
            number = ((TextView) v).getText().toString();
        }
        PhoneUtils.makeCall(this, number);
    }

    /**
     * Any exception is only logged, so a failure part-way through leaves the scroll view hidden
     * and the page blank.
     */
    final void initViews(VipInfo info) {
        String errInfo;
        try {
            LinearLayout descLayout = (LinearLayout) findViewById(R.id.my_vip_intro_linear_layout_desc);
            // Description cells are only added once
            if (descLayout.findViewById(R.id.cell_vip_intro_desc) == null) {
                // The fetch runs on every resume, so without the check above each refresh would
                // append another copy of every description cell.
                for (VipIntro.VipDescItem item : info.getDescList()) {
                    // The cell is inflated with a null parent, so the layout_* attributes of its
                    // root are ignored and addView uses the container's default layout params.
                    View introView = LayoutInflater.from(this).inflate(R.layout.cell_vip_intro, null);
                    ((TextView) introView.findViewById(R.id.cell_vip_intro_title)).setText(item.getTitle());
                    ((TextView) introView.findViewById(R.id.cell_vip_intro_desc)).setText(item.getDesc());
                    descLayout.addView(introView);
                }
            }
            ((TextView) findViewById(R.id.my_vip_intro_text_view_subscribe_time)).setText(info.getSubscribeTimeInfo());
            String errInfo2 = info.getDianxinUnsubscribeInfo();
            // The carrier-specific text is used only on a device where isChinaTelecom is true and
            // the server sent that text. In that case the cancel button and the text depend on
            // getAutoRenew. For example, on that carrier with auto-renew off, the button is GONE
            // and errInfo is "", so the arrow below stays hidden. On any other carrier, the
            // generic unsubscribe text is used and the cancel button keeps its current visibility.
            if (!DeviceInfo.getInstance(this).isChinaTelecom() || TextUtils.isEmpty(errInfo2)) {
                errInfo = info.getUnsubscribeInfo();
            } else {
                mCancelButton.setVisibility(info.getAutoRenew() ? View.VISIBLE : View.GONE);
                errInfo = info.getAutoRenew() ? errInfo2 : "";
            }
            TextView arrow = (TextView) findViewById(R.id.my_vip_intro_unsub_how);
            TextView unsubInfo = (TextView) findViewById(R.id.my_vip_intro_text_view_unsub_info);
            unsubInfo.setText(errInfo);
            if (!TextUtils.isEmpty(errInfo)) {
                arrow.setVisibility(View.VISIBLE);
                arrow.setOnClickListener(new UnsubscribeToggleListener(this));
            }
            // Revealed only after every field is filled, so the user never sees a half-populated
            // page.
            findViewById(R.id.my_vip_intro_scroll_view).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            LogUtil.debug(e);
        }
    }

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        setTitle(R.string.usercenter_vip_my_privileges);
        // If no number is configured, the phone view keeps its layout text. contactGarsavio then
        // dials that text directly, so it must hold a diallable number.
        String contactNumber = AppConfigManager.getInstance().getContactNumber();
        if (!TextUtils.isEmpty(contactNumber)) {
            mPhoneView.setText("晴川客服电话: " + contactNumber);
        }
    }

    @Override
    public void onRetryClicked() {
        fetchVipIntro();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on each resume means the details are refreshed when the user returns to this
        // page, for example after the cancel dialog.
        fetchVipIntro();
    }

    private void fetchVipIntro() {
        // The retry callback is set before loading is shown, so a retry tap from the loading
        // fragment routes back to onRetryClicked.
        getLoadingFragment().setCallback(this);
        getLoadingFragment().showLoading();
        getScheduler().sendOperation(new ObjectRequest("/api/vip/info/", VipInfo.class, new String[0], HttpMethod.GET, new MyVipIntroLoadCallback(this, getApplication())));
    }
}
