/*
 * Dismisses the DownloadAppHintDialogFragment it was created with whenever its view is clicked.
 */
package me.garsavio.Common.Modules.CoinModule.DownloadApps;

import android.view.View;

final class DismissDialogListener implements View.OnClickListener {
    final DownloadAppHintDialogFragment fragment;

    DismissDialogListener(DownloadAppHintDialogFragment downloadAppHintDialogFragment) {
        this.fragment = downloadAppHintDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.dismiss();
    }
}
