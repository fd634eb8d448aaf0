/*
 * Builds an alert dialog whose title, message and up to two buttons are stored by chained setters
 * and applied when onCreateView inflates the layout. A message or button with empty text is
 * hidden, and visible buttons send their taps to onClick. onClick dismisses the dialog, then
 * reports the tapped button to the one DialogInterface.OnClickListener, with 0 for the right
 * button and 1 for the left. Setters only change fields, so they must run before the view is
 * created to take effect.
 */
package me.garsavio.Common.Dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.AppResources;

public class AlertDialogFragment
    extends DialogFragment
    implements
        View.OnClickListener
{
    /**
     * Read only in onCreateView; null and empty text both hide the matching view.
     */
    private String mLeftButtonText;
    private String mMessage;
    private DialogInterface.OnClickListener onButtonClickListener;
    private String mRightButtonText;
    private String mTitle;

    /**
     * Only the two buttons register this listener, so any id other than the right button's is the
     * left one. Each branch dismisses before notifying, so the listener runs after the close has
     * been requested.
     */
    public void onClick(View v) {
        if (v.getId() == AppResources.IdRes.dialog_alert_textview_right) {
            dismiss();
            if (onButtonClickListener != null) {
                // 0 tells the listener the right button was tapped.
                onButtonClickListener.onClick(getDialog(), 0);
            }
        } else {
            dismiss();
            if (onButtonClickListener != null) {
                // 1 tells the listener the left button was tapped.
                onButtonClickListener.onClick(getDialog(), 1);
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title comes from the layout's own TextView.
        setStyle(DialogFragment.STYLE_NO_TITLE, AppResources.StyleIds.cyDialogTheme);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutRes.dialog_alert, container);
        TextView titleTextView = (TextView) view.findViewById(AppResources.IdRes.dialog_alert_textview_title);
        // An empty title keeps whatever text the layout already holds, while an empty message or
        // button text hides its view.
        if (!TextUtils.isEmpty(mTitle)) {
            titleTextView.setText(mTitle);
        }

        TextView mMessageTextView = (TextView) view.findViewById(AppResources.IdRes.dialog_alert_textview_content);
        if (!TextUtils.isEmpty(mMessage)) {
            mMessageTextView.setText(mMessage);
            mMessageTextView.setVisibility(View.VISIBLE);
        } else {
            mMessageTextView.setVisibility(View.GONE);
        }

        TextView leftBtn = (TextView) view.findViewById(AppResources.IdRes.dialog_alert_textview_left);
        if (!TextUtils.isEmpty(mLeftButtonText)) {
            leftBtn.setText(mLeftButtonText);
            leftBtn.setVisibility(View.VISIBLE);
            leftBtn.setOnClickListener(this);
        } else {
            leftBtn.setVisibility(View.GONE);
        }

        TextView rightBtn = (TextView) view.findViewById(AppResources.IdRes.dialog_alert_textview_right);
        if (!TextUtils.isEmpty(mRightButtonText)) {
            rightBtn.setText(mRightButtonText);
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setOnClickListener(this);
        } else {
            rightBtn.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Single-button form: the left text becomes null, so only the right button is shown.
     */
    public AlertDialogFragment setButtons(String rightButtonText) {
        return setButtons(rightButtonText, null);
    }

    public AlertDialogFragment setButtons(String rightButtonText, String leftButtonText) {
        mLeftButtonText = leftButtonText;
        mRightButtonText = rightButtonText;
        return this;
    }

    public AlertDialogFragment setCanCancel(boolean canCancel) {
        // Cancelable decides whether back press or a touch outside closes the dialog; returning
        // this lets calls be chained.
        super.setCancelable(canCancel);
        return this;
    }

    public AlertDialogFragment setMessage(String message) {
        mMessage = message;
        return this;
    }
    
    public AlertDialogFragment setOnButtonClickListener(
    		DialogInterface.OnClickListener onButtonClickListener) {
    	this.onButtonClickListener = onButtonClickListener;
    	return this;
    }

    public AlertDialogFragment setTitle(String title) {
        mTitle = title;
        return this;
    }
}
