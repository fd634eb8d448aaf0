/*
 * Leaves media player errors unhandled. Returning false makes Android call the player's completion
 * listener next, so cleanup happens there.
 */
package me.garsavio.Common.Activities.AskDoctor;

import android.media.MediaPlayer;

final class AudioErrorListener2 implements MediaPlayer.OnErrorListener {
    final ProblemDetailFragment fragment;

    AudioErrorListener2(ProblemDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }
}
