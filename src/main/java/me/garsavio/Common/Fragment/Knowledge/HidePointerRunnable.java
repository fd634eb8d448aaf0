/*
 * Posted 500 ms after the avatar animation ends, it removes the click pointer from the layout by
 * setting it to GONE.
 */
package me.garsavio.Common.Fragment.Knowledge;

import android.view.View;

final class HidePointerRunnable implements Runnable {

	final AvatarAnimationListener animationListener;

	HidePointerRunnable(AvatarAnimationListener animationListener) {
		this.animationListener = animationListener;
	}

	@Override
	public final void run() {
		animationListener.fragment.mClickPointer.setVisibility(View.GONE);
	}
}
