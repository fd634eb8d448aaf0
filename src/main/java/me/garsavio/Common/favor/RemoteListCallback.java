/*
 * Relays a remote favorite-list request to the caller's optional callback, then on success passes
 * the result data to the owning FavorList's processRemoteList. The caller is told before the list
 * is processed, a null result skips processing, and failures are only forwarded.
 */
package me.garsavio.Common.favor;

import java.util.List;

import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.net.HttpOperation.OperationCallback;
import me.garsavio.Common.net.HttpOperation.OperationResult;

final class RemoteListCallback implements OperationCallback {

    final FavorList owner;
    final OperationCallback callback;

    RemoteListCallback(FavorList owner, OperationCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation operation, Exception exception) {
        
        if (callback != null)
            callback.operationExecutedFailed(operation, exception);
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation operation, OperationResult operationResult) {

        if (callback != null)
            callback.operationExecutedSuccess(operation, operationResult);
        if (operationResult != null) {
            this.owner.processRemoteList((List<?>) operationResult.getData());
        }
    }
}
