/*
 * Routes taps on links inside the fragment's messages. Web links open only after the user confirms
 * a dialog. Other links are split after '//', where the second segment is a type and the third an
 * id. Disease, checkup and drug types open the matching knowledge page through Router with the
 * decoded title.
 */
package me.garsavio.Common.Activities.AskDoctor;

import android.app.AlertDialog;

import java.net.URLDecoder;

import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.span.UrlClickableSpan.OnClickUrlListener;
import me.garsavio.G7Annotation.router.Router;

final class FragmentUrlClickListener implements OnClickUrlListener {
    final ProblemDetailFragment fragment;

    FragmentUrlClickListener(ProblemDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClickUrl(String url, String title) {
        if (url.startsWith("http") || url.startsWith("https")) {
            new AlertDialog.Builder(this.fragment.getActivity()).setMessage(StringRes.problem_no_detail).setPositiveButton(StringRes.ok, new FragmentOpenUrlClickListener(this, url)).setNegativeButton(StringRes.cancel, null).create().show();
            return;
        }
        String[] parts = url.substring(url.indexOf("//") + 2).split("/");
        if (parts.length >= 3) {
            String type = parts[1];
            String id = parts[2];
            title = URLDecoder.decode(title);
            if (type.equals("disease") || type.equals("drug") || type.equals("checkup") || type.equals("7")) {
                if (type.equals("disease")) {
                    Router.open(this.fragment, "garsavio://knowledge/disease/detail/", "z0", id, "z1", title);
                } else if (type.equals("checkup")) {
                    Router.open(this.fragment, "garsavio://knowledge/checkup/detail_40/", "z0", id, "z1", title);
                } else if (type.equals("drug")) {
                    Router.open(this.fragment, "garsavio://knowledge/drug/detail_40/", "z0", id, "z1", title);
                }
            } else {
                this.fragment.showToast(StringRes.problem_no_detail);
            }
        }
    }
}
