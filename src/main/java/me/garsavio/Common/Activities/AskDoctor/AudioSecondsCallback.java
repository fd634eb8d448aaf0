/*
 * Handles one step of the activity's batch audio download. After a file downloads, it measures the
 * audio length and writes the seconds into the post as text, or clears the content if the download
 * failed. In every case it then calls batchDownloadAudioFile with the same list, so the batch
 * moves on even when this item fails.
 */
package me.garsavio.Common.Activities.AskDoctor;

import java.io.File;
import java.util.List;

import me.garsavio.Common.model.RemoteMediaItem;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.net.HttpOperation.OperationResult;

final class AudioSecondsCallback implements HttpOperation.OperationCallback {
    final ProblemDetailActivity361 activity;
    final String audioPath;
    final RemoteMediaItem post;
    final List postList;

    AudioSecondsCallback(ProblemDetailActivity361 activity, String audioPath, RemoteMediaItem post, List postList) {
        this.activity = activity;
        this.audioPath = audioPath;
        this.post = post;
        this.postList = postList;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation op, Exception exception) {
        // A failed request leaves empty content and status 119, the same result as an empty or
        // missing file on the success path.
        this.post.setContent("");
        this.post.setStatus(119);
        this.activity.batchDownloadAudioFile(this.postList);
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation op, OperationResult opResult) {
        File file = new File(this.audioPath);
        if (file.exists() && file.length() > 0) {
            int seconds = this.activity.getAudioSeconds(file.getAbsolutePath());
            this.post.setContent(String.valueOf(seconds));
            this.post.setStatus(65);
        } else {
            this.post.setContent("");
            this.post.setStatus(119);
        }
        this.activity.batchDownloadAudioFile(this.postList);
    }
}
