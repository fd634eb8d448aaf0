/*
 * Turns a click on the avatar into showing the click pointer at the last touch point that
 * AvatarTouchListener stored on the fragment.
 */
package me.garsavio.Common.Fragment.Knowledge;

import android.view.View;

final class AvatarClickListener implements View.OnClickListener {

	final AvatarFragment fragment;

	AvatarClickListener(AvatarFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(View v) {
		fragment.showClickPointer(fragment.mTouchX, fragment.mTouchY);
	}
}
