/*
 * Wraps the callback of the assistant list request. A success passes straight through. A failure
 * is turned into a success that carries the history AssistHistoryManager returns when merged with
 * an empty list. The list then shows stored messages instead of an error, and the exception is
 * dropped.
 */
package me.garsavio.Common.Modules.CYAssist;

import java.util.ArrayList;
import java.util.List;

import me.garsavio.Common.Modules.CYAssist.history.AssistHistoryManager;
import me.garsavio.Common.Modules.CYAssist.history.AssistMessage;
import me.garsavio.Common.net.HttpOperation;

final class CYAssistFallbackCallback
        implements HttpOperation.OperationCallback
{
    final CYAssistListFragment fragment;
    final HttpOperation.OperationCallback callback;

    CYAssistFallbackCallback( CYAssistListFragment fragment, HttpOperation.OperationCallback callback )
    {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation operation, Exception exception)
    {
        // on failure, fall back to the locally stored history
        List<AssistMessage> history = new AssistHistoryManager().mergeHistory(new ArrayList<AssistMessage>());
        // The wrapped callback's failure method is never called from this class.
        this.callback.operationExecutedSuccess(operation, new HttpOperation.OperationResult(history));
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation operation, HttpOperation.OperationResult result)
    {
        this.callback.operationExecutedSuccess(operation, result);
    }
}
