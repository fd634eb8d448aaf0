/*
 * Forwards a click in the share choice dialog to SNSDialogFragment.share, passing the clicked
 * button index, which selects the platform stored at the same list position.
 */
package me.garsavio.Common.Utility.SNSUtils;

import android.content.DialogInterface;

final class ShareClickListener implements DialogInterface.OnClickListener {
    final SNSDialogFragment dialogFragment;

    ShareClickListener(SNSDialogFragment fragment) {
        dialogFragment = fragment;
    }

    public final void onClick(DialogInterface dialog, int sharePlatform) {
        dialogFragment.share(sharePlatform);
    }
}
