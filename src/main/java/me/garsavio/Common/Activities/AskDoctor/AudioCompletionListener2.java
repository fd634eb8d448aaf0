/*
 * Runs when the fragment's media player finishes playing. It releases the audio through closeAudio
 * and, if a post is marked as playing, stops that post's animation in the adapter and clears the
 * mark.
 */
package me.garsavio.Common.Activities.AskDoctor;

import android.media.MediaPlayer;

import me.garsavio.Common.problemdetail.ProblemDetailAdapter;

final class AudioCompletionListener2 implements MediaPlayer.OnCompletionListener {
    final ProblemDetailFragment fragment;

    AudioCompletionListener2(ProblemDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        this.fragment.closeAudio();
        if (this.fragment.mCurPlayingAudioPost != null) {
            ((ProblemDetailAdapter) this.fragment.mAdapter).stopAudioAnim(this.fragment.mCurPlayingAudioPost);
            this.fragment.mCurPlayingAudioPost = null;
        }
    }
}
