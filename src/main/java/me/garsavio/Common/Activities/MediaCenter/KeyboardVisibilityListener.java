/*
 * Tells HealthProgramTipActivity to reset its comment id whenever the soft keyboard is hidden; the
 * shown event does nothing.
 */
package me.garsavio.Common.Activities.MediaCenter;

import me.garsavio.Common.View.KeyboardDetectorRelativeLayout;

final class KeyboardVisibilityListener implements KeyboardDetectorRelativeLayout.KeyboardListener {
    final HealthProgramTipActivity activity;

    KeyboardVisibilityListener(HealthProgramTipActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onKeyboardShown() {
    }

    @Override
    public final void onKeyboardHidden() {
        this.activity.resetCommentId();
    }
}
