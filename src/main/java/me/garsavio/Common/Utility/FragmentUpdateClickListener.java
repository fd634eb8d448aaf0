/*
 * Fragment counterpart of the activity upgrade listener. Index 0 opens the market page from the
 * fragment's host activity. Any other index postpones the update via the version manager.
 */
package me.garsavio.Common.Utility;

import android.content.DialogInterface;

import me.garsavio.Common.cache.AppVersionManager;
import me.garsavio.G7Annotation.Fragment.G7Fragment;

final class FragmentUpdateClickListener implements
        DialogInterface.OnClickListener {

    FragmentUpdateClickListener(final G7Fragment g7Fragment) {
        fragment = g7Fragment;
    }

    @Override
    public final void onClick(final DialogInterface dialog,
            final int which) {
        // 马上升级.
        if (which == 0) {
            PhoneUtils.openAppInMarket(fragment.getActivity());
        } else {
            // The version manager is looked up with the fragment's application context, while
            // opening the market needs the host activity.
            AppVersionManager.getInstance(fragment.getAppContext())
                    .updateLater();
        }
    }

    final G7Fragment fragment;
}
