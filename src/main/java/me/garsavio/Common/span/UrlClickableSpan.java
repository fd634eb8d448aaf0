/*
 * Makes a clickable text span that reports its URL and the text it was built with to an optional
 * listener, and draws that text in red.
 */
package me.garsavio.Common.span;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public final class UrlClickableSpan extends ClickableSpan {

	private String mPlainText;
	private String mUrlStr;
	public OnClickUrlListener mListener;

	public UrlClickableSpan(String urlStr, CharSequence sequence, OnClickUrlListener listener) {
		mUrlStr = urlStr;
		// The text is converted to a String at construction, so later changes to a mutable
		// sequence are not reported.
		mPlainText = sequence.toString();
		mListener = listener;
	}

	public final void onClick(View view) {
		// Without a listener, a tap does nothing.
		if (this.mListener != null)
			this.mListener.onClickUrl(this.mUrlStr, this.mPlainText);
	}

	public final void updateDrawState(TextPaint paint) {
		super.updateDrawState(paint);
		// This overrides the link colour the superclass just applied.
		paint.setColor(Color.RED);
	}

	public interface OnClickUrlListener {
		public abstract void onClickUrl(String urlStr, String plainText);
	}

}
