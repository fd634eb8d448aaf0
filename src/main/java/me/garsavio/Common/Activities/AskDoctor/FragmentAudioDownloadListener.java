/*
 * Handles the end of an audio download for the fragment. When the file at audioPath exists and is
 * non-empty, it only refreshes the adapter and, unlike AudioDownloadListener, does not start
 * playback. Otherwise it shows the download-failed toast.
 */
package me.garsavio.Common.Activities.AskDoctor;

import java.io.File;

import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.net.HttpOperation.OperationResult;

final class FragmentAudioDownloadListener implements HttpOperation.OperationCallback {
    final ProblemDetailFragment fragment;
    final String audioPath;

    FragmentAudioDownloadListener(ProblemDetailFragment fragment, String audioPath) {
        this.fragment = fragment;
        this.audioPath = audioPath;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation op, Exception exception) {
        this.fragment.showToast(StringRes.download_audio_fail);
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation op, OperationResult opResult) {
        File file = new File(this.audioPath);
        if (file.exists() && file.length() > 0) {
            this.fragment.mAdapter.notifyDataSetChanged();
        } else {
            operationExecutedFailed(op, null);
        }
    }
}
