/*
 * Shows a dialog with three commit buttons, tagged "n", "g" and "q", and reports the tag of the
 * tapped one through OnChooseDoctorTypeListener. The content view is set in the constructor.
 * onCreate makes the window background transparent, centers the window and wires every button to
 * one shared DoctorTypeClickListener, which reads the tag, calls the listener and dismisses.
 */
package me.garsavio.Common.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import me.garsavio.GarsavioDoctor.R;

@Deprecated
public final class DoctorTypeDialog extends Dialog {
    public interface OnChooseDoctorTypeListener {
        void onChooseDoctorType(String type);
    }

    public DoctorTypeDialog(Context context, OnChooseDoctorTypeListener onChooseDoctorTypeListener) {
        super(context);
        this.mListener = onChooseDoctorTypeListener;
        setContentView(R.layout.new_commit_dialog_view);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a transparent window background, only the layout's own drawing shows.
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(layoutParams);
        View button = findViewById(R.id.commit_free);
        button.setTag("n");
        button.setOnClickListener(this.onClickListener);
        button = findViewById(R.id.commit_good_doc);
        button.setTag("g");
        button.setOnClickListener(this.onClickListener);
        button = findViewById(R.id.commit_quick_doc);
        button.setTag("q");
        button.setOnClickListener(this.onClickListener);
    }

    OnChooseDoctorTypeListener mListener;
    /**
     * Created at field initialization, so it already exists when onCreate attaches it to the
     * buttons.
     */
    private View.OnClickListener onClickListener = new DoctorTypeClickListener(this);
}
