/*
 * Once the avatar animation ends, the click pointer gets an animated drawable and starts it. The
 * body-touch handling is then scheduled 100 ms later and the pointer is hidden 500 ms later, both
 * using the touch point captured at construction.
 */
package me.garsavio.Common.Fragment.Knowledge;

import android.graphics.drawable.AnimationDrawable;
import android.view.animation.Animation;

import me.garsavio.GarsavioDoctor.Resources.DrawableRes;
import me.garsavio.Common.handler.ContextHandler;

final class AvatarAnimationListener implements Animation.AnimationListener {

	final AvatarFragment fragment;

	final int touchX;
	final int touchY;

	AvatarAnimationListener(AvatarFragment fragment, int touchX, int touchY) {
		this.fragment = fragment;
		this.touchX = touchX;
		this.touchY = touchY;
	}

	public final void onAnimationEnd(Animation animation) {
		// The resource must be an AnimationDrawable, or the cast that follows throws
		// ClassCastException.
		fragment.mClickPointer.setImageResource(DrawableRes.avatar_click_pointer_bkg);
		((AnimationDrawable)fragment.mClickPointer.getDrawable()).start();
		// Both delays count from the same moment, so the touch is handled while the pointer is
		// still shown.
		new ContextHandler(fragment.getActivity()).postDelayed(new AvatarTouchRunnable(this), 100);
		new ContextHandler(fragment.getActivity()).postDelayed(new HidePointerRunnable(this), 500);
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}
