/*
 * Closes the banner dialog when its close image is tapped, by dismissing the fragment it was
 * created with.
 */
package me.garsavio.Common.Modules.CYAct;

import android.view.View;

final class CYActCloseClickListener
        implements View.OnClickListener
{
    final CYActDialogFragment fragment;

    CYActCloseClickListener(CYActDialogFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        this.fragment.dismiss();
    }
}
