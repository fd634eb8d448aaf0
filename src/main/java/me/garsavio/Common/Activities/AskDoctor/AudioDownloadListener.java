/*
 * Handles the end of an audio download for the activity. On success it checks the file at
 * audioPath, refreshes the list and plays the audio for the post. Any failure, including a missing
 * or empty file, shows the download-failed toast.
 */
package me.garsavio.Common.Activities.AskDoctor;

import java.io.File;

import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.model.ChatMessage;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.net.HttpOperation.OperationResult;

final class AudioDownloadListener implements HttpOperation.OperationCallback {
    final ProblemDetailActivity361 activity;
    final String audioPath;
    final ChatMessage post;

    AudioDownloadListener(ProblemDetailActivity361 activity, String audioPath, ChatMessage post) {
        this.activity = activity;
        this.audioPath = audioPath;
        this.post = post;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation op, Exception exception) {
        this.activity.showToast(StringRes.download_audio_fail);
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation op, OperationResult opResult) {
        File file = new File(this.audioPath);
        // A successful request is not enough on its own. A missing or zero-length file is sent to
        // the failure path with a null exception.
        if (file.exists() && file.length() > 0) {
            this.activity.mAdapter.notifyDataSetChanged();
            this.activity.playAudio(this.audioPath, this.post);
            return;
        }
        operationExecutedFailed(op, null);
    }
}
