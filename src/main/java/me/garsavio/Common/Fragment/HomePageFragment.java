/*
 * Home screen fragment that lays out the configured clinics in a grid and sends taps to routes for
 * the clinic expert list, asking a question and search. loadClinics runs from initView and fills
 * rows of three cells from AppConfigManager's clinic list, tagging each filled cell with its
 * ClinicInfo for the shared ClinicClickListener. Broadcast actions received through the Action
 * annotation turn on push-related flags in DeviceSetting.
 */
package me.garsavio.Common.Fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Activities.AskDoctor.StartAskActivity;
import me.garsavio.Common.Activities.Search.SearchHistoryActivity;
import me.garsavio.Common.Fragment.Base.CYDoctorNetworkFragment;
import me.garsavio.Common.Widget.WebImageView;
import me.garsavio.Common.cache.AppConfigManager;
import me.garsavio.Common.cache.DeviceSetting;
import me.garsavio.Common.model.ClinicDefaults;
import me.garsavio.Common.model.ClinicInfo;
import me.garsavio.G7Annotation.Binding.Action;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.router.ActivityNavigator;
import me.garsavio.G7Annotation.router.Router;

@PageId(idStr = "fragment_home_40")
public class HomePageFragment extends CYDoctorNetworkFragment {
    /**
     * A single listener serves every clinic cell; it finds the clinic from the tag of the clicked
     * cell.
     */
    protected View.OnClickListener mClinicClickedListener;

    @ViewBinding(idStr = "home_textview_notification")
    private TextView mNotificationText;

    @ViewBinding(idStr = "home_relativelayout_notification")
    private View mNotificationLayout;

    @ViewBinding(idStr = "home_imageview_discard_notification")
    protected View mIgnoreButton;

    @ViewBinding(idStr="home_imagebutton_voice", click="onClickVoiceInput")
    private View mVoiceInput;

    public HomePageFragment() {
        super();
        mClinicClickedListener = new ClinicClickListener(this);
    }

    @Action(action = {"first_problem", "plan_subscribed", "home_message"})
    protected void onNotificationBroadcast(Context context, Intent intent) {
        if ("plan_subscribed".equals(intent.getAction())) {
            DeviceSetting setting = DeviceSetting.getDeviceSetting(getAppContext());
            setting.setIsRevNewsPush(true);
        } else if ("first_problem".equals(intent.getAction())) {
            DeviceSetting setting = DeviceSetting.getDeviceSetting(getAppContext());
            setting.setIsRevDocPush(true);
        }
    }

    private void loadClinics(View rootView) {
        LinearLayout container = (LinearLayout) rootView.findViewById(AppResources.IdRes.clinics_container);

        ArrayList<ClinicInfo> clinicInfos = AppConfigManager.getInstance().getClinicList();

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int cellCount = 3;
        // Rounds up to whole rows, so for example 7 clinics give (7 + 2) / 3 = 3 rows, leaving two
        // empty cells in the last row.
        int lines = (clinicInfos.size() + cellCount - 1) / cellCount;

        for (int index = 0; index < lines; index ++) {
            LinearLayout lineContainer = (LinearLayout) getActivity().getLayoutInflater().inflate(AppResources.LayoutRes.cell_clinic_index_line, null);
            container.addView(lineContainer, lp);

            // Each row is followed by a one-pixel separator line.
            View line = new View(getAppContext());
            line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
            container.addView(line);
            line.setBackgroundColor(Color.parseColor("#eaeaea"));

            for (int cellIndex = 0; cellIndex < 3; cellIndex ++) {
                int infoIndex = index * 3 + cellIndex;
                // Cells sit at the even child positions of the row layout (0, 2, 4), so the
                // children at odd positions are skipped.
                RelativeLayout cell = (RelativeLayout)lineContainer.getChildAt(cellIndex * 2);
                TextView nameView = (TextView) cell.findViewById(AppResources.IdRes.index_clinic_name);
                WebImageView iconView = (WebImageView)cell.findViewById(AppResources.IdRes.index_clinic_icon);

                if (infoIndex < clinicInfos.size()) {
                    nameView.setVisibility(View.VISIBLE);
                    iconView.setVisibility(View.VISIBLE);
                    ClinicInfo info = clinicInfos.get(infoIndex);
                    cell.setTag(info);

                    nameView.setText(info.getClinicName());

                    // Clinic ids 1 through 18 map to bundled icons at index id minus one, so id 1
                    // uses entry 0; any other id loads the icon from its URL.
                    if (info.getClinicId() < 19 && info.getClinicId() > 0) {
                        // 内置科室图片
                        iconView.setImageResource(ClinicDefaults.clinicIcons[info.getClinicId() - 1]);
                    }
                    else {
                        // 下载科室图片
                        iconView.setImageURL(info.getClinicIcon(), getAppContext());
                    }
                    cell.setOnClickListener(mClinicClickedListener);

                } else {
                    // INVISIBLE rather than GONE keeps the empty cell's space, so a part-filled
                    // last row stays aligned with the rows above; these cells get no tag and no
                    // click listener.
                    nameView.setVisibility(View.INVISIBLE);
                    iconView.setVisibility(View.INVISIBLE);
                }
            }

        }
    }

    @MethodId(idStr = "home_layout_phone_ask")
    private void onClickPhoneAsk(View view) {
        // Phone and text asking open the same expert-list route and differ only in the value
        // passed with "z4": 2 here, 1 for text.
        Router.open(getActivity(), "garsavio://clinic/experts/list/", "z4", 2);
    }

    @MethodId(idStr = "home_layout_text_ask")
    private void onClickTextAsk(View view) {
        Router.open(getActivity(), "garsavio://clinic/experts/list/", "z4", 1);
    }

    protected void gotoClinic(ClinicInfo info) {
        // Passes the clinic id with "f2", so a null info fails here.
        Router.open(getActivity(), "garsavio://clinic/experts/list/", "f2", info.getClinicId());
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        loadClinics(rootView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The voice button is hidden once the activity exists, even though its binding routes
        // clicks to onClickVoiceInput.
        mVoiceInput.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @MethodId(idStr = "home_button_ask")
    protected void onClickStartAsk(View view) {
        ActivityNavigator.open(getActivity(), StartAskActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @MethodId(idStr = "home_linearlayout_input")
    public void onClickTxtInput(View view) {
        ActivityNavigator.open(this, SearchHistoryActivity.class);
    }

    public void onClickVoiceInput(View view) {
        // Asks for speech recognition with "zh-CN" as the language model and at most one result;
        // the result comes back to onActivityResult under request code 64.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                "zh-CN");
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
        startActivityForResult(intent, 64);

    }
}
