package me.garsavio.Common.Modules.MessageFlow;

import me.garsavio.Common.net.HttpOperation;

/**
 * Passes each result on to the wrapped callback, and after a success also recounts badges.
 */
final class BadgeBroadcastCallback implements HttpOperation.OperationCallback {
	
	final MessageFlowListFragment fragment;
	final HttpOperation.OperationCallback cb;
	
	BadgeBroadcastCallback(MessageFlowListFragment fragment1, HttpOperation.OperationCallback operationcallback) {
		fragment = fragment1;
		cb = operationcallback;
	}

	@Override
	public final void operationExecutedFailed(HttpOperation httpoperation,
			Exception exception) {
		cb.operationExecutedFailed(httpoperation, exception);
	}

    @Override
    public final void operationExecutedSuccess(HttpOperation operation,
            HttpOperation.OperationResult result) {

        // The wrapped callback runs first so the adapter holds the new data before badges are
        // counted.
        cb.operationExecutedSuccess(operation, result);

        fragment.sendBadgeBroadcast();
    }
}
