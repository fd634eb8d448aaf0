/*
 * Base dialog for entering a new name. It inflates its layout, binds the edit field and save
 * button by id, and wires save to SetNameClickListener, which calls the subclass's onSubmit only
 * with a name that passed validation.
 */
package me.garsavio.Common.Modules.CoinModule;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.Utils.ViewBinder;

public abstract class SetNameDialogFragment
extends DialogFragment {
    /**
     * Package-private so SetNameClickListener can read the typed text.
     */
    @ViewBinding(idStr="modifyname_et")
    EditText editText;
    @ViewBinding(idStr="modifyname_btn_save")
    private Button saveBtn;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Style 1 is STYLE_NO_TITLE, so the dialog has no title bar and uses the app dialog theme.
        this.setStyle(1, AppResources.StyleIds.cyDialogTheme);
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = super.onCreateDialog(bundle);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog window spans the full width
        // and fits its content height.
        dialog.getWindow().setLayout(-1, -2);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(AppResources.LayoutRes.dialog_mytask_set_name, viewGroup);
        ViewBinder.bindView(view, this);
        this.saveBtn.setOnClickListener(new SetNameClickListener(this));
        return view;
    }

    protected abstract void onSubmit(String name);
}
