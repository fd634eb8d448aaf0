/*
 * Closes the audio in the owning problem-detail activity once MediaPlayer reports that playback
 * reached its end, by calling the activity's closeAudio method.
 */
package me.garsavio.Common.Activities.AskDoctor;

import android.media.MediaPlayer;

final class AudioCompletionListener implements MediaPlayer.OnCompletionListener {

    final ProblemDetailActivity361 activity;

    AudioCompletionListener(ProblemDetailActivity361 activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaplayer) {
        activity.closeAudio();
    }
}
