/*
 * Shows a dialog of six image buttons, each tagged with a title string, and reports the tapped
 * button's title to a listener. The constructor sets the content view, so the buttons exist by the
 * time onCreate runs. onCreate tags every button and attaches one shared PhotoTypeClickListener,
 * which reads the tag, dismisses the dialog and passes the title on through mListener.
 */
package me.garsavio.Common.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import me.garsavio.GarsavioDoctor.R;

public final class AddImageDialog extends Dialog {
    public interface OnSelectPhotoTypeListener {
        void onSelectPhotoType(String type);
    }

    public AddImageDialog(Context context, int theme,
        OnSelectPhotoTypeListener listener) {
        super(context, theme);
        this.mListener = listener;
        setContentView(R.layout.add_image_dialog_view);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One listener instance serves all six buttons and tells them apart only by the tags set
        // below, so a button left without a tag would report null.
        View.OnClickListener clickListener = new PhotoTypeClickListener(this);
        findViewById(R.id.image_button1).setTag(
                getContext().getString(R.string.image_title1));
        findViewById(R.id.image_button2).setTag(
                getContext().getString(R.string.image_title2));
        findViewById(R.id.image_button3).setTag(
                getContext().getString(R.string.image_title3));
        findViewById(R.id.image_button4).setTag(
                getContext().getString(R.string.image_title4));
        findViewById(R.id.image_button5).setTag(
                getContext().getString(R.string.image_title5));
        findViewById(R.id.image_button6).setTag(
                getContext().getString(R.string.image_title6));
        findViewById(R.id.image_button1).setOnClickListener(
                clickListener);
        findViewById(R.id.image_button2).setOnClickListener(
                clickListener);
        findViewById(R.id.image_button3).setOnClickListener(
                clickListener);
        findViewById(R.id.image_button4).setOnClickListener(
                clickListener);
        findViewById(R.id.image_button5).setOnClickListener(
                clickListener);
        findViewById(R.id.image_button6).setOnClickListener(
                clickListener);
    }

    /**
     * Package-visible so PhotoTypeClickListener can read it. It may be null, in which case a click
     * only dismisses the dialog.
     */
    OnSelectPhotoTypeListener mListener;
}
