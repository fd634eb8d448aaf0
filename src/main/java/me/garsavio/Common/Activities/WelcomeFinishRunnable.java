package me.garsavio.Common.Activities;

import me.garsavio.G7Annotation.router.Router;

/**
 * Ends the welcome screen and moves on to the next page.
 */
final class WelcomeFinishRunnable implements Runnable {

    final WelcomeActivity activity;

    WelcomeFinishRunnable(WelcomeActivity welcomeActivity) {
        this.activity = welcomeActivity;
    }

    @Override
    public final void run() {
        // finish() only schedules the close, so the activity can still start the next route.
        this.activity.finish();
        Router.o(this.activity, this.activity.getNextURL());
    }

}
