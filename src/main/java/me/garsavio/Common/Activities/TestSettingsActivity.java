/*
 * Runs a test-settings screen. Its three controls are shown only when the build's on_test boolean
 * resource is true. The host check box starts checked to match that flag and reports changes to
 * HostSwitchListener. The accelerometer box is set to unchecked after its listener is attached,
 * and the clear button hands taps to ClearStepDataListener. A tap on the view bound to
 * "show_username" sends a request to /api/test/username, parsed into UsernameResult, with the
 * outcome going to SettingsOperationCallback.
 */
package me.garsavio.Common.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import me.garsavio.GarsavioDoctor.AppResources.BuildResourceIds;
import me.garsavio.Common.net.OperationManager;
import me.garsavio.Common.request.ObjectRequest;
import me.garsavio.G7Annotation.Activities.G7Activity;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.Json.JSONableObject;

@PageId(idStr = "activity_test_settings")
public class TestSettingsActivity extends G7Activity {

    @ViewBinding(idStr = "checkBox")
    private CheckBox mCheckBox;

    @ViewBinding(idStr = "user_center_check_box_log_accelerometer")
    private CheckBox mLogAccelerometer;

    @ViewBinding(idStr = "user_center_button_clear_step_counter")
    private View mClearStepCounterView;

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        mCheckBox.setVisibility(
                getResources().getBoolean(BuildResourceIds.on_test) ? View.VISIBLE : View.GONE);
        // The box can only be visible when on_test is true, so a visible box always starts
        // checked. The listener is attached afterwards, so this initial state does not reach
        // HostSwitchListener.
        mCheckBox.setChecked(getResources().getBoolean(BuildResourceIds.on_test));
        mCheckBox.setOnCheckedChangeListener(new HostSwitchListener(this));

        mLogAccelerometer.setVisibility(
                getResources().getBoolean(BuildResourceIds.on_test) ? View.VISIBLE : View.GONE);
        mLogAccelerometer.setOnCheckedChangeListener(new EmptyCheckedListener(this));
        // setChecked calls the listener only when the state actually changes.
        mLogAccelerometer.setChecked(false);

        mClearStepCounterView.setVisibility(
                getResources().getBoolean(BuildResourceIds.on_test) ? View.VISIBLE : View.GONE);
        mClearStepCounterView.setOnClickListener(new ClearStepDataListener(this));
    }

    /**
     * The annotation binds this handler to the view named "show_username".
     */
    @MethodId(idStr = "show_username")
    protected void onClickUsername(View view) {
        new OperationManager(this).sendOperation(
                new ObjectRequest("/api/test/username", UsernameResult.class,
                        new SettingsOperationCallback(this)));
    }

    /**
     * Holds the response field tagged with the key "username".
     */
    public static class UsernameResult extends JSONableObject {
        @PrefField(key = "username")
        public String username;
    }
}
