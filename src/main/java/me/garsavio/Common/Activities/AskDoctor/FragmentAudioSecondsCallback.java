/*
 * Handles one step of the fragment's batch audio download. After a file downloads, it measures the
 * audio length and stores the seconds in the post as text, or clears the content if the download
 * failed. In every case it then calls batchDownloadAudioFile with the same list, so the batch
 * keeps going even when this item fails.
 */
package me.garsavio.Common.Activities.AskDoctor;

import java.io.File;
import java.util.List;

import me.garsavio.Common.model.RemoteMediaItem;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.net.HttpOperation.OperationResult;

final class FragmentAudioSecondsCallback implements HttpOperation.OperationCallback {
    final ProblemDetailFragment fragment;
    final String audioPath;
    final RemoteMediaItem post;
    final List postList;

    FragmentAudioSecondsCallback(ProblemDetailFragment fragment, String audioPath, RemoteMediaItem post, List postList) {
        this.fragment = fragment;
        this.audioPath = audioPath;
        this.post = post;
        this.postList = postList;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation op, Exception exception) {
        // A failed request leaves empty content and status 119, the same result as a missing or
        // empty file on the success path.
        this.post.setContent("");
        this.post.setStatus(119);
        this.fragment.batchDownloadAudioFile(this.postList);
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation op, OperationResult opResult) {
        File file = new File(this.audioPath);
        if (file.exists() && file.length() > 0) {
            int seconds = this.fragment.getAudioSeconds(file.getAbsolutePath());
            this.post.setContent(String.valueOf(seconds));
            this.post.setStatus(65);
        } else {
            this.post.setContent("");
            this.post.setStatus(119);
        }
        this.fragment.batchDownloadAudioFile(this.postList);
    }
}
