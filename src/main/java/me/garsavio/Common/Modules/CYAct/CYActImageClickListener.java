/*
 * Tapping the banner image dismisses the dialog. It then opens CYActWapActivity with the banner's
 * title under "z6" and its url under "z5".
 */
package me.garsavio.Common.Modules.CYAct;

import android.view.View;

import me.garsavio.G7Annotation.router.ActivityNavigator;

final class CYActImageClickListener
        implements View.OnClickListener
{
    final CYActDialogFragment fragment;

    CYActImageClickListener(CYActDialogFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        this.fragment.dismiss();
        ActivityNavigator.open(this.fragment.getActivity(), CYActWapActivity.class
                , "z6" , this.fragment.act.title
                , "z5" , this.fragment.act.url
        );
    }
}
