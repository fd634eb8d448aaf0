/*
 * Shows a full-width choice dialog, bottom-centred unless a gravity is given, with an optional
 * title and message, a row of image and text per addButton call, and a cancel button. onCreate
 * picks the theme from arguments or a default. onCreateView places the window, fills the views and
 * inflates the rows, tagging each with its index and the cancel button with CANCEL_TAG. onClick
 * reads that tag to send either the index to the button listener or a cancel to the cancel
 * listener.
 */
package me.garsavio.Common.Dialog;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.garsavio.GarsavioDoctor.AppResources;

public class ChoiceDialogFragment
    extends DialogFragment
    implements
        View.OnClickListener
{
    protected static final String CANCEL_TAG = "cancel";

    /**
     * Parallel lists: the image at index i belongs to the title at index i, and i is the value
     * passed to the button listener.
     */
    protected ArrayList<Integer> mButtonImages = new ArrayList<Integer>();
    protected ArrayList<String> mButtonTitles = new ArrayList<String>();
    /**
     * -1 means unset; onCreateView then uses Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL.
     */
    protected int mGravity = -1;
    protected String mMessage;
    protected Drawable mMessageDrawableLeft;
    /**
     * Drives both the cancel button's visibility and whether the dialog can be cancelled.
     */
    protected boolean mShowCancel = true;
    /**
     * -1 means unset; onCreate then falls back to cyDialogTheme_Fix.
     */
    protected int mTheme = -1;
    protected String mTitle;
    private DialogInterface.OnCancelListener onCancelListener;
    /**
     * When false, a tapped choice leaves the dialog open, so the listener decides when to close
     * it.
     */
    protected boolean mDismissOnItemClick = true;

    private DialogInterface.OnClickListener onButtonClickListener;

    public ChoiceDialogFragment() {
    }

    /**
     * A null text adds nothing to either list, which keeps them the same length. An imageResId of
     * 0 or below hides the row's icon.
     */
    public ChoiceDialogFragment addButton(int imageResId, String buttonText) {
        if (buttonText != null) {
            mButtonTitles.add(buttonText);
            mButtonImages.add(Integer.valueOf(imageResId));
        }
        return this;
    }

    /**
     * Returns the live list, so changes made through it alter the rows built by a later
     * onCreateView.
     */
    public List<String> getButtonTitles() {
        return mButtonTitles;
    }

    /**
     * The button listener must be set for any tap to act, cancel included. Cancel carries the
     * string tag and rows carry an Integer index, so any tag other than CANCEL_TAG is cast to
     * Integer.
     */
    public void onClick(View clickedView) {
        if (onButtonClickListener != null) {
            if (mDismissOnItemClick) {
                dismiss();
            }
            Object tag = clickedView.getTag();
            if (tag.equals(CANCEL_TAG)) {
                dismiss();
                if (onCancelListener != null) {                	
                	onCancelListener.onCancel(getDialog());
                }
            } else if (onButtonClickListener != null) {
                onButtonClickListener.onClick(getDialog(), ((Integer) tag).intValue());
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When arguments exist, gravity and theme come only from them, and a missing key gives -1.
        Bundle args = getArguments();
        if (args != null) {
            mGravity = args.getInt("hp10", -1);
            mTheme = args.getInt("hp11", -1);
        }
        if (mTheme == -1) {
            mTheme = AppResources.StyleIds.cyDialogTheme_Fix;
        }
        setStyle(DialogFragment.STYLE_NO_TITLE, mTheme);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mGravity == -1) {
            mGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }
        getDialog().getWindow().setGravity(mGravity);
        // The window spans the screen width.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = inflater.inflate(AppResources.LayoutRes.dialog_choice, container);

        TextView titleTextView = (TextView) view.findViewById(AppResources.IdRes.dialog_choice_textview_title);
        if (!TextUtils.isEmpty(mTitle)) {
            titleTextView.setText(mTitle);
        }

        TextView contentTextView = (TextView) view.findViewById(AppResources.IdRes.dialog_choice_textview_content);
        if (!TextUtils.isEmpty(mMessage)) {
            contentTextView.setText(mMessage);
            contentTextView.setVisibility(View.VISIBLE);
            if (mMessageDrawableLeft != null) {
                contentTextView.setCompoundDrawablesWithIntrinsicBounds(mMessageDrawableLeft, null, null, null);
            }
        } else {
            contentTextView.setVisibility(View.GONE);
        }

        // Reapplied from mShowCancel so the cancelable flag matches the cancel button's
        // visibility.
        super.setCancelable(mShowCancel);

        View cancelBtn = view.findViewById(AppResources.IdRes.dialog_choice_button_cancel);
        cancelBtn.setVisibility(mShowCancel ? View.VISIBLE : View.GONE);
        cancelBtn.setTag(CANCEL_TAG);
        cancelBtn.setOnClickListener(this);

        LinearLayout btnLayout = (LinearLayout) view.findViewById(AppResources.IdRes.dialog_choice_layout_buttons);
        for (int i = 0; i < mButtonTitles.size(); ++i) {
            String title = mButtonTitles.get(i);
            int drawableId = mButtonImages.get(i);
            // Rows are inflated without a parent, so their layout params are set here: full width,
            // the alert button height and a margin15 gap below each row.
            View v = getActivity().getLayoutInflater().inflate(AppResources.LayoutRes.dialog_choice_button, null);
            LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(AppResources.DimenIds.alert_dialog_button_height));
            layoutParams.bottomMargin = getResources().getDimensionPixelSize(AppResources.DimenIds.margin15);
            v.setLayoutParams(layoutParams);
            TextView textView = (TextView) v.findViewById(AppResources.IdRes.dialog_choice_button_textview_text);
            textView.setText(title);
            ImageView imageView = (ImageView) v.findViewById(AppResources.IdRes.dialog_choice_button_imageview_icon);
            // Example: addButton(icon, "A") then addButton(0, "B") gives rows tagged 0 and 1, and
            // only the first shows an icon because 0 is not above zero.
            imageView.setVisibility(drawableId > 0 ? View.VISIBLE : View.GONE);
            imageView.setImageResource(drawableId);
            btnLayout.addView(v);
            v.setTag(i);
            v.setOnClickListener(this);
        }
        return view;
    }

    public ChoiceDialogFragment setMessage(String message) {
        mMessage = message;
        return this;
    }

    public ChoiceDialogFragment setMessageDrawableLeft(Drawable drawable) {
        mMessageDrawableLeft = drawable;
        return this;
    }

    public ChoiceDialogFragment setOnButtonClickListener(DialogInterface.OnClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
        return this;
    }

    public ChoiceDialogFragment setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
    	this.onCancelListener = onCancelListener;
    	return this;
    }
    
    /**
     * Sets cancelable at once, so the flag holds even before the view is created.
     */
    public ChoiceDialogFragment setShowCancel(boolean showCancel) {
        mShowCancel = showCancel;
        super.setCancelable(showCancel);
        return this;
    }

    public ChoiceDialogFragment setTitle(String title) {
        mTitle = title;
        return this;
    }

	public void setmDismissOnItemClick(boolean mDismissOnItemClick) {
		this.mDismissOnItemClick = mDismissOnItemClick;
	}
}
