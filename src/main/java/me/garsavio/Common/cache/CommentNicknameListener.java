/*
 * Receives the nickname request result for CommentNicknameManager. A failure flags the nickname
 * for refresh through RefreshPolicy and reports the exception with an empty string. A success
 * saves the nickname as local data and reports it with a null exception. The caller's callback may
 * be null, in which case only the stored state changes.
 */
package me.garsavio.Common.cache;

import me.garsavio.Common.Utility.RefreshPolicy;
import me.garsavio.Common.net.HttpOperation;

final class CommentNicknameListener implements HttpOperation.OperationCallback {

    final CommentNicknameManager manager;
    final LocalDataManager.RemoteDataCallback callback;
    
    CommentNicknameListener(CommentNicknameManager manager, final LocalDataManager.RemoteDataCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void operationExecutedFailed(HttpOperation op, Exception exception) {
        RefreshPolicy.setRefresh(RefreshPolicy.RefreshKey.COMMENT_NICKNAME);
        if (this.callback != null) {
            this.callback.onGetRemoteDataFinish("", exception);
        }
    }

    @Override
    public void operationExecutedSuccess(HttpOperation op, HttpOperation.OperationResult result) {
        CommentNicknameManager.NicknameData nicknameData = (CommentNicknameManager.NicknameData) result.getData();
        this.manager.setLocalData(nicknameData.mNickname);
        if (this.callback != null) {
            this.callback.onGetRemoteDataFinish(nicknameData.mNickname, null);
        }
    }

}
