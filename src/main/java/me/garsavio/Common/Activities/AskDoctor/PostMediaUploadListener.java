package me.garsavio.Common.Activities.AskDoctor;

import java.util.Collection;
import java.util.Map;

import me.garsavio.Common.model.LocalPost;
import me.garsavio.Common.net.MediaUploadService;

/**
 * After the media of the waiting posts is uploaded, their remote URIs are set and the posts are
 * committed; a failed upload fails the waiting posts.
 */
final class PostMediaUploadListener implements MediaUploadService.MediaUploadListener {
    final MineProblemDetailActivity361 activity;
    final Map<MediaUploadService.MediaItem, LocalPost> posts;

    PostMediaUploadListener(MineProblemDetailActivity361 activity, Map<MediaUploadService.MediaItem, LocalPost> posts) {
        this.activity = activity;
        this.posts = posts;
    }

    @Override
    public final void onUploadReturn(Collection<MediaUploadService.MediaItem> items, Exception exception) {
        // On failure no remote URI is set and nothing is committed.
        if (exception != null) {
            this.activity.operationExecutedFailed(null, exception);
            return;
        }
        // Each uploaded item has to be a key of posts, so that its post receives the remote URI.
        for (MediaUploadService.MediaItem item : items) {
            this.posts.get(item).setRemoteURI(item.uploadedUrl);
        }
        // Committed once, only after every remote URI is set.
        this.activity.commitProblems();
    }
}
