/*
 * Sends the ACTION_APP_INIT broadcast from the welcome screen through LocalBroadcastManager. Only
 * receivers registered with that manager in this process get it.
 */
package me.garsavio.Common.Activities;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

final class AppInitBroadcastRunnable implements Runnable {

    final WelcomeActivity activity;

    AppInitBroadcastRunnable(WelcomeActivity welcomeActivity) {
        this.activity = welcomeActivity;
    }

    @Override
    public final void run() {
        Intent intent = new Intent();
        intent.setAction("me.garsavio.GarsavioApp.ACTION_APP_INIT");
        LocalBroadcastManager.getInstance(this.activity).sendBroadcast(intent);
    }

}
