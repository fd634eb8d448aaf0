/*
 * Shows a cancellable dialog without a title that holds the download-app hint layout; its
 * acknowledgement text view is wired to a DismissDialogListener for this fragment.
 */
package me.garsavio.Common.Modules.CoinModule.DownloadApps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Dialog.CYDialogFragment;

public class DownloadAppHintDialogFragment extends CYDialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 1 is DialogFragment.STYLE_NO_TITLE, so only the inflated layout shows.
        setStyle(1, AppResources.StyleIds.cyDialogTheme);
        setCancelable(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutRes.dialog_download_app_hint, container);
        view.findViewById(AppResources.IdRes.download_app_hint_textview_i_know).setOnClickListener(new DismissDialogListener(this));
        return view;
    }
}
