/*
 * Wraps the fragment's list-load callback. Failures pass straight through, and a success is handed
 * on before the fragment recounts and broadcasts its unread badges.
 */
package me.garsavio.Common.Modules.MessageFlow;

import me.garsavio.Common.net.HttpOperation;

final class BadgeBroadcastCallback implements HttpOperation.OperationCallback {
	
	final MessageFlowListFragment fragment;
	final HttpOperation.OperationCallback cb;
	
	BadgeBroadcastCallback(MessageFlowListFragment fragment, HttpOperation.OperationCallback callback) {
		this.fragment = fragment;
		cb = callback;
	}

	@Override
	public final void operationExecutedFailed(HttpOperation operation,
			Exception exception) {
		cb.operationExecutedFailed(operation, exception);
	}

    @Override
    public final void operationExecutedSuccess(HttpOperation operation,
            HttpOperation.OperationResult result) {

        // The wrapped callback runs first, so the badge count is taken only after it has handled
        // the result.
        cb.operationExecutedSuccess(operation, result);

        fragment.sendBadgeBroadcast();
    }
}
