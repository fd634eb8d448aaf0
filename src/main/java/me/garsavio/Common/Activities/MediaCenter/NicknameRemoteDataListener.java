/*
 * Receives the nickname loaded through LocalDataManager and puts it into the comment screen's
 * nickname view; on failure it shows the exception text as a toast.
 */
package me.garsavio.Common.Activities.MediaCenter;

import me.garsavio.Common.cache.LocalDataManager;

final class NicknameRemoteDataListener implements LocalDataManager.RemoteDataCallback {
    final MediaCenterNewsCommentActivity activity;

    NicknameRemoteDataListener(MediaCenterNewsCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGetRemoteDataFinish(Object data, Exception e) {
        if (e != null) {
            this.activity.showToast(e.toString());
        } else {
            // When there is no error, the data must be a String.
            this.activity.mNickname.setText((String) data);
        }
    }
}
