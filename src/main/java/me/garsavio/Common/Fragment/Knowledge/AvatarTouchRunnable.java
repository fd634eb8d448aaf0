/*
 * Posted by AvatarAnimationListener, it forwards the touch point that listener captured to the
 * fragment's body-touch handling.
 */
package me.garsavio.Common.Fragment.Knowledge;

final class AvatarTouchRunnable implements Runnable {

	final AvatarAnimationListener animationListener;

	AvatarTouchRunnable(AvatarAnimationListener animationListener) {
		this.animationListener = animationListener;
	}

	@Override
	public final void run() {
		animationListener.fragment.handleBodyTouch(animationListener.touchX, animationListener.touchY);
	}
}
