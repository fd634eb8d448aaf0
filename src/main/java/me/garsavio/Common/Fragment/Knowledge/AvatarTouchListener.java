/*
 * Copies the coordinates of every touch event onto the fragment so a later click can use them.
 */
package me.garsavio.Common.Fragment.Knowledge;

import android.view.MotionEvent;
import android.view.View;

final class AvatarTouchListener implements View.OnTouchListener {

	final AvatarFragment fragment;

	AvatarTouchListener(AvatarFragment fragment) {
		this.fragment = fragment;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		fragment.mTouchX = (int) event.getX();
		fragment.mTouchY = (int) event.getY();
		// Returning false leaves the event unconsumed, so the view's click listener still runs.
		return false;
	}
}
