package me.garsavio.Common.Activities.AskDoctor;

import android.content.DialogInterface;

import me.garsavio.G7Annotation.router.Router;

/**
 * Opens the confirmed web link in the app's web page.
 */
final class OpenUrlClickListener implements DialogInterface.OnClickListener {
    final UrlClickListener owner;
    final String url;

    OpenUrlClickListener(UrlClickListener owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Runs for whichever dialog button it is set on, since which is ignored. The link is
        // passed under "z5" to the common web page.
        Router.open(this.owner.activity, "garsavio://utility/common_web/", "z5", this.url);
    }
}
