package me.garsavio.Common.Activities.AskDoctor;

import android.content.DialogInterface;

import me.garsavio.G7Annotation.router.Router;

/**
 * Fragment version: opens the confirmed web link in the app's web page.
 */
final class FragmentOpenUrlClickListener implements DialogInterface.OnClickListener {
    final FragmentUrlClickListener owner;
    final String url;

    FragmentOpenUrlClickListener(FragmentUrlClickListener owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The link is passed to the web page under the "z5" key. The owner fragment's activity is
        // read when the button is clicked, not when the listener is made.
        Router.open(this.owner.fragment.getActivity(), "garsavio://utility/common_web/", "z5", this.url);
    }
}
