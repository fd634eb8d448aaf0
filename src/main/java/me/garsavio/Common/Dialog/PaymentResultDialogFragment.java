/*
 * Shows a full-screen payment result whose icon and text follow mSucceed, and may post a
 * DismissRunnable to run after mDuration milliseconds. A fresh instance gets its values from
 * setResult and setDuration and posts in onAttach. A recreated one still has its defaults at
 * attach, so it posts from onCreate after restoring both values from saved state. Dismissal is
 * forwarded to the listener held by CYDialogFragment.
 */
package me.garsavio.Common.Dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.handler.ContextHandler;

public class PaymentResultDialogFragment extends CYDialogFragment
{
    private long mDuration = -1;
    private boolean mSucceed;

    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // A duration of 0 or below posts nothing.
        if (mDuration > 0L)
            new ContextHandler(activity).postDelayed(new DismissRunnable(this), mDuration);
    }
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
        {
            // Missing keys fall back to the current field values.
            mSucceed = savedInstanceState.getBoolean("payment_result_succeed", mSucceed);
            mDuration = savedInstanceState.getLong("payment_result_duration", mDuration);
            if (mDuration > 0L)
                new ContextHandler(getActivity()).postDelayed(new DismissRunnable(this), mDuration);
        }
        // Style 1 is DialogFragment.STYLE_NO_TITLE; only a successful result can be cancelled by
        // the user.
        setStyle(1, AppResources.StyleIds.FullScreenDialog);
        setCancelable(mSucceed);
    }
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View localView = inflater.inflate(AppResources.LayoutRes.dialog_payment_finished, container);
        if (mSucceed)
        {
            ((ImageView)localView.findViewById(AppResources.IdRes.dialog_payfinish_imageview_icon)).setImageResource(AppResources.DrawableRes.payment_finish_icon_ok);
            ((TextView)localView.findViewById(AppResources.IdRes.dialog_payfinish_textview_hint)).setText(AppResources.StringRes.payment_finished_ok);
        }
        else
        {
            ((ImageView)localView.findViewById(AppResources.IdRes.dialog_payfinish_imageview_icon)).setImageResource(AppResources.DrawableRes.payment_finish_icon_fail);
            ((TextView)localView.findViewById(AppResources.IdRes.dialog_payfinish_textview_hint)).setText(AppResources.StringRes.payment_finished_failed);
        }
        return (View)localView;
    }
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putBoolean("payment_result_succeed", mSucceed);
        outState.putLong("payment_result_duration", mDuration);
    }
    /**
     * The base class never calls the dismiss listener, so it is forwarded here.
     */
    public void onDismiss(DialogInterface dialog) {
    	super.onDismiss(dialog);
    	if (getOnDismissListener() != null) {
    		getOnDismissListener().onDismiss(dialog);
    	}
    }

    /**
     * Milliseconds; read in onAttach, so it must be set before the fragment is shown.
     */
    public PaymentResultDialogFragment setDuration(long durationMilliSeconds)
    {
        this.mDuration = durationMilliSeconds;
        return (PaymentResultDialogFragment)this;
    }

    public PaymentResultDialogFragment setResult(boolean succeed)
    {
        this.mSucceed = succeed;
        return (PaymentResultDialogFragment)this;
    }
}
