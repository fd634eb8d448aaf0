/*
 * Routes an incoming link to a screen. onCreate passes the intent's data URI to processUri, which
 * first finishes this launcher. It then tries four path patterns in a fixed order and opens the
 * first matching screen through ActivityNavigator, passing the captured id. Any exception thrown
 * while parsing or opening leads to the main screen instead.
 */
package me.garsavio.GarsavioDoctor.Activities.Utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.garsavio.GarsavioDoctor.Activities.Clinic.ClinicDoctorHomeActivity;
import me.garsavio.GarsavioDoctor.Activities.MainActivity2;
import me.garsavio.GarsavioDoctor.Activities.MediaCenter.MediaCenterNewsDetailActivity;
import me.garsavio.Common.Activities.AskDoctor.OthersProblemDetailActivity;
import me.garsavio.Common.Activities.Base.CYSupportActivity;
import me.garsavio.Common.Activities.Clinic.ClinicProblemsActivity;
import me.garsavio.G7Annotation.router.ActivityNavigator;

public class URILauncherActivity extends CYSupportActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // If the intent carries no data, uri is null, and calling toString on it throws inside
        // processUri, which leads to the fallback.
        processUri(intent.getData());
    }

    // Opens the screen matching the link path; falls back to the main screen on any failure.
    protected void processUri(Uri uri) {
        // The launcher finishes before any branch runs, so it never stays on the back stack, even
        // when no pattern matches and nothing opens.
        finish();

        try {
            String path = uri.toString();

            // find searches the whole URI string, so the scheme, host and query do not matter; for
            // example, a path ending in /clinics/12/problems opens the clinic problem list with
            // 12.
            Pattern pattern = Pattern.compile("/clinics/(\\d+)/problems");
            Matcher m = pattern.matcher(path);
            if (m.find()) {
                ActivityNavigator.open(this,
                        ClinicProblemsActivity.class,
                        "f2",
                        Integer.parseInt(m.group(1)));
            } else {
                // This pattern needs a slash right after "problem", so a clinic link ending in
                // /problems cannot match it, and the id is passed as a string.
                pattern = Pattern.compile("/problem/(\\d+)");
                m = pattern.matcher(path);
                if (m.find()) {
                    ActivityNavigator.open(this,
                            OthersProblemDetailActivity.class,
                            "f1", m.group(1));
                } else {

                    // \w+ also accepts letters and underscores, so the doctor id is passed on as
                    // text and not parsed.
                    pattern = Pattern.compile("/doctor/(\\w+)");
                    m = pattern.matcher(path);
                    if (m.find()) {
                        ActivityNavigator.open(this,
                                ClinicDoctorHomeActivity.class,
                                "f4", m.group(1));
                    } else {
                        // The digits are parsed as an int, and a number too large for int throws,
                        // which sends the user to the main screen.
                        pattern = Pattern.compile("/articles/(\\d+)");
                        m = pattern.matcher(path);
                        if (m.find()) {
                            ActivityNavigator.open(this,
                                    MediaCenterNewsDetailActivity.class,
                                    "z0",
                                    Integer.parseInt(m.group(1)));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // This also catches a NumberFormatException from parseInt in the clinic or article
            // branch.
            e.printStackTrace();
            ActivityNavigator.open(this, MainActivity2.class);
        }
    }
}
