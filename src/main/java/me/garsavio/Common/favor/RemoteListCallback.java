package me.garsavio.Common.favor;

import java.util.List;

import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.net.HttpOperation.OperationCallback;
import me.garsavio.Common.net.HttpOperation.OperationResult;

/**
 * Wraps the caller's callback so a successful fetch is also handed to the owning list.
 */
final class RemoteListCallback implements OperationCallback {

    final FavorList owner;
    final OperationCallback callback;

    RemoteListCallback(FavorList owner, OperationCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation o, Exception exp) {
        
        if (callback != null)
            callback.operationExecutedFailed(o, exp);
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation o, OperationResult r) {

        // The caller is notified before the owner processes the list, so it sees the result before
        // local data is updated.
        if (callback != null)
            callback.operationExecutedSuccess(o, r);
        if (r != null) {
            // The response data must be a List, otherwise this cast throws.
            final List<?> result = (List<?>) r.getData();
            this.owner.processRemoteList(result);
        }
    }
}
