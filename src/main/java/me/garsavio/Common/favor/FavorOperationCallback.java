/*
 * Reports the result of one favorite add or delete request to an optional listener, passing the
 * item with true on success or false on failure. The owner is stored but neither method uses it,
 * and a null listener turns both calls into no-ops.
 */
package me.garsavio.Common.favor;

import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.net.HttpOperation.OperationCallback;
import me.garsavio.Common.net.HttpOperation.OperationResult;

final class FavorOperationCallback implements OperationCallback {

    final FavorList owner;
    final FavorList.FavorListener listener;
    final String favorItem;

    FavorOperationCallback(FavorList owner, FavorList.FavorListener listener, String favorItem) {
        this.owner = owner;
        this.listener = listener;
        this.favorItem = favorItem;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation operation, Exception e) {
        if (this.listener != null) {
            this.listener.onOperationFavorReturn(this.favorItem, false);
        }
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation operation, OperationResult result) {
        if (this.listener != null) {
            this.listener.onOperationFavorReturn(this.favorItem, true);
        }
    }
}
