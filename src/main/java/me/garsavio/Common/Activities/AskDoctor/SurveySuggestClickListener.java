/*
 * Handles the survey or suggestion prompt. Type 2 opens the suggestion screen for a result, with
 * request code 49 and k1 set to "ask_answer". Type 1 opens the survey page in a browser and
 * records that today's survey was taken. Any other type does nothing.
 */
package me.garsavio.Common.Activities.AskDoctor;

import android.text.TextUtils;
import android.view.View;

import me.garsavio.Common.Utility.DeviceInfo;
import me.garsavio.Common.Utility.PhoneUtils;
import me.garsavio.Common.model.SurveyInfo;
import me.garsavio.Common.cache.SurveyManager;
import me.garsavio.G7Annotation.router.Router;

final class SurveySuggestClickListener implements View.OnClickListener {
    final OthersProblemDetailActivity361 activity;
    final int type;
    final SurveyInfo survey;

    SurveySuggestClickListener(OthersProblemDetailActivity361 otherproblemdetailactivity361, int surveyType,
            SurveyInfo surveyinfo) {
        activity = otherproblemdetailactivity361;
        type = surveyType;
        survey = surveyinfo;
    }

    @Override
    public final void onClick(View view) {
        if (type == 2) {
            Router.openForResult(activity, "garsavio://usercenter/suggest/", 49, "k1", "ask_answer");
        } else if (type == 1) {
            // A missing or empty survey leaves the click without effect, and nothing is marked as
            // taken.
            if (survey == null || survey.isEmpty()) {
                return;
            }
            String deviceId = DeviceInfo.getInstance(activity).getDeviceId();
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = "empty";
            }
            // A missing device id is sent as "empty". For example, with device id "abc" the URL
            // gets "?device_id=abc&platform=android" appended.
            String params = String.format("?device_id=%s&platform=android", deviceId);
            PhoneUtils.viewUri(activity, (new StringBuilder()).append(survey.getSurveyUrl()).append(params).toString());
            // Marked after the page is opened, so a type-1 click with a valid survey always counts
            // as taken.
            SurveyManager.getInstance(activity).dailySurveyTaken();
        }
    }
}
