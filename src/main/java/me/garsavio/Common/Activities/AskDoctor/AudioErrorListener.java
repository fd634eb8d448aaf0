/*
 * Handles MediaPlayer errors by returning false, which tells MediaPlayer the error was not
 * handled, so the player's completion listener, if one is set, runs next.
 */
package me.garsavio.Common.Activities.AskDoctor;

import android.media.MediaPlayer;

final class AudioErrorListener implements MediaPlayer.OnErrorListener {

    final ProblemDetailActivity361 activity;

    AudioErrorListener(ProblemDetailActivity361 activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onError(MediaPlayer mediaplayer, int what, int extra) {
        return false;
    }
}
