package me.garsavio.Common.Activities.AskDoctor;

import android.text.TextUtils;

import java.io.IOException;
import java.util.Collection;

import me.garsavio.Common.net.MediaUploadService;

/**
 * After the photo is uploaded, the problem is created with its URL and the text.
 */
final class UploadReturnListener implements MediaUploadService.MediaUploadListener {
    final StartAskActivity activity;
    final String content;

    UploadReturnListener(StartAskActivity activity, String content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public final void onUploadReturn(Collection<MediaUploadService.MediaItem> items, Exception exception) {
        // The progress dialog goes on every outcome, before any branch returns.
        this.activity.dismissProgressDialog();
        if (exception == null) {
            // With no exception, at least one item is expected; only the first is used.
            MediaUploadService.MediaItem item = items.iterator().next();
            if (!TextUtils.isEmpty(item.uploadedUrl)) {
                this.activity.createFreeProblem(item.uploadedUrl, this.content);
                return;
            }
        } else if (exception instanceof IOException) {
            this.activity.showToast("上传失败，可能是您的SD卡存在问题");
            return;
        }
        this.activity.showToast("上传失败");
    }
}
