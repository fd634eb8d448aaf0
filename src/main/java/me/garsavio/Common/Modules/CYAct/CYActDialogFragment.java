/*
 * Shows a banner dialog built from a CYActInfo. Tapping the image opens the banner's page, and the
 * close icon dismisses the dialog. The banner and the context arrive only through the two-argument
 * constructor. Both are kept in fields and not in fragment arguments.
 */
package me.garsavio.Common.Modules.CYAct;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Widget.WebImageView;

public class CYActDialogFragment extends DialogFragment
{
    CYActInfo act;
    private Context context;

    /**
     * The system uses this no-argument form when it recreates the fragment. In that case act stays
     * null.
     */
    public CYActDialogFragment()
    {
    }

    public CYActDialogFragment(Context context, CYActInfo act)
    {
        this.context = context;
        this.act = act;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system, it has lost what its opener gave it (its banner and a context), so
        // it closes.
        if (act == null)
        {
            dismiss();
        }
        // setStyle must run before the dialog is created, which is why it is in onCreate. It still
        // runs on the path that has just called dismiss.
        setStyle(DialogFragment.STYLE_NO_TITLE, AppResources.StyleIds.cyDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // With no banner, no content view is built, because act is needed below.
        if (act == null)
        {
            return null;
        }
        getDialog().getWindow().setGravity(Gravity.CENTER);
        View view = inflater.inflate(AppResources.LayoutRes.dialog_show_act, container);
        WebImageView imageView = (WebImageView)view.findViewById(AppResources.IdRes.showact_iv);
        // The image loads with the context given to the constructor, not with getActivity().
        imageView.setImageURL(this.act.image, this.context);
        imageView.setOnClickListener(new CYActImageClickListener(this));
        ((ImageView)view.findViewById(AppResources.IdRes.showact_iv_close))
                .setOnClickListener(new CYActCloseClickListener(this));
        return view;
    }
}
