/*
 * Routes taps on links inside the activity's messages. Web links open only after the user confirms
 * a dialog. Other links are split after '//', where the second segment is a type and the third an
 * id. Disease links open Level2SearchResultActivity with the id, the title and the disease type,
 * while checkup and drug links go through Router to their detail pages.
 */
package me.garsavio.Common.Activities.AskDoctor;

import android.app.AlertDialog;
import android.widget.Toast;

import java.net.URLDecoder;

import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.Activities.Knowledge.Level2SearchResultActivity;
import me.garsavio.Common.span.UrlClickableSpan.OnClickUrlListener;
import me.garsavio.G7Annotation.router.ActivityNavigator;
import me.garsavio.G7Annotation.router.Router;

final class UrlClickListener implements OnClickUrlListener {
    final ProblemDetailActivity361 activity;

    UrlClickListener(ProblemDetailActivity361 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClickUrl(String url, String title) {
        if (url.startsWith("http") || url.startsWith("https")) {
            new AlertDialog.Builder(this.activity).setMessage(StringRes.problem_no_detail).setPositiveButton(StringRes.ok, new OpenUrlClickListener(this, url)).setNegativeButton(StringRes.cancel, null).create().show();
            return;
        }
        String[] parts = url.substring(url.indexOf("//") + 2).split("/");
        if (parts.length >= 3) {
            String type = parts[1];
            String id = parts[2];
            // The title is URL-decoded before being passed as extras, so %20 or + becomes a space.
            title = URLDecoder.decode(title);
            if (type.equals("disease") || type.equals("drug") || type.equals("checkup") || type.equals("7")) {
                if (type.equals("disease")) {
                    ActivityNavigator.open(this.activity, Level2SearchResultActivity.class, "z0", id, "z1", title, "z7", title, "z4", "disease");
                } else if (type.equals("checkup")) {
                    Router.open(this.activity, "garsavio://knowledge/checkup/detail_40/", "z0", id, "z1", title);
                } else if (type.equals("drug")) {
                    Router.open(this.activity, "garsavio://knowledge/drug/detail_40/", "z0", id, "z1", title);
                }
            } else {
                Toast.makeText(this.activity, StringRes.problem_no_detail, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
