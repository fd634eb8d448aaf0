package me.garsavio.Common.net;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;

import me.garsavio.Common.Dialog.ProgressDialogFragment;
import me.garsavio.G7Annotation.cache.HttpResponse2;
import me.garsavio.G7Annotation.cache.RequestCallback;
import me.garsavio.G7Annotation.network.RequestManager;

/**
 * Sends HttpOperations on the RequestManager's background executors and keeps their ids, so an
 * owner (activity, fragment, service) can cancel one or all of them.
 */
public class OperationManager {
    /**
     * Given to every operation this manager sends, as that operation's context.
     */
    private Context mContext;
    /**
     * Operations sent and not yet finished, by task id. Touched on the main thread only.
     */
    private SparseArray<HttpOperation> mOperations = new SparseArray<HttpOperation>();

    public OperationManager(Context context) {
        mContext = context;
        // Also installs the process-wide cookie handler that keeps the session cookie.
        RequestManager.getInstance(context.getApplicationContext());
    }

    public int sendOperation(HttpOperation operation) {
        return sendOperation(operation, new RequestCallback[0]);
    }

    /**
     * The listeners are told of start, progress and return as well as the operation's own
     * callback. Returns the id for cancelOperation.
     */
    public int sendOperation(HttpOperation operation, RequestCallback... listeners) {
        return dispatch(operation, null, listeners);
    }

    /**
     * Shows a progress dialog with the message until the operation ends; cancelling the dialog
     * cancels the operation.
     */
    public int sendBlockOperation(FragmentActivity activity, HttpOperation operation, String progressMsg) {
        final ProgressDialogFragment dialog = new ProgressDialogFragment();
        dialog.setTitle(progressMsg);
        // An array so the cancel listener can read the id assigned after dispatch. It holds 0
        // until dispatch returns.
        final int[] operationId = new int[1];
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                cancelOperation(operationId[0]);
            }
        });
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Allowing state loss lets the dialog be added even after the activity has saved its
        // state.
        fragmentManager.beginTransaction().add(dialog, "operation_progress").commitAllowingStateLoss();
        // Added now, so a quick reply finds the dialog to dismiss.
        try {
            fragmentManager.executePendingTransactions();
        } catch (IllegalStateException e) {
            // Caught so that a failed flush still lets the operation be sent.
            e.printStackTrace();
        }
        operationId[0] = dispatch(operation, dialog);
        return operationId[0];
    }

    private synchronized int dispatch(HttpOperation operation, ProgressDialogFragment dialog, RequestCallback... listeners) {
        // Set before onRequestStart and before queueing, because getUrl() and getServerAddress()
        // read the context.
        operation.context = mContext;
        operation.onRequestStart();
        RequestCallback[] all = new RequestCallback[listeners.length + 1];
        // The manager's own listener is always at index 0, and the caller's listeners follow it.
        all[0] = new OperationListener(this, operation, dialog);
        System.arraycopy(listeners, 0, all, 1, listeners.length);
        int id = RequestManager.getInstance(mContext).sendRequest(operation.getPriority(), operation, all);
        mOperations.put(id, operation);
        return id;
    }

    /**
     * The operation's callback is not told. An unknown id does nothing.
     */
    public synchronized void cancelOperation(int id) {
        HttpOperation operation = mOperations.get(id);
        if (operation != null) {
            operation.cancel();
            mOperations.remove(id);
        }
        // Called for any id, whether or not this manager knows it.
        RequestManager.getInstance(mContext).cancelTask(id);
    }

    /**
     * Cancels every operation still running.
     */
    public synchronized void destroy() {
        // cancelOperation removes the key, so the loop ends. keyAt(0) is taken again each time
        // because removal shifts the indexes.
        while (mOperations.size() > 0) {
            cancelOperation(mOperations.keyAt(0));
        }
    }

    final synchronized void operationEnded(HttpOperation operation) {
        // Looked up by value, because the listener holds the operation, not its id. An operation
        // already removed by a cancel is left alone.
        int index = mOperations.indexOfValue(operation);
        if (index >= 0) {
            mOperations.removeAt(index);
        }
    }

    /**
     * Hands the response to the operation and closes the block dialog, on the main thread.
     */
    private static final class OperationListener implements RequestCallback {
        final OperationManager manager;
        final HttpOperation operation;
        final ProgressDialogFragment dialog;

        OperationListener(OperationManager manager, HttpOperation operation, ProgressDialogFragment dialog) {
            this.manager = manager;
            this.operation = operation;
            this.dialog = dialog;
        }

        @Override
        public void onRequestStart() {
        }

        @Override
        public void onRequestCancelled(HttpResponse2 resp) {
            // A cancelled operation also closes its block dialog.
            manager.operationEnded(operation);
            dismissDialog();
        }

        @Override
        public void onRequestProgress(Integer... statuses) {
        }

        @Override
        public void onRequestReturn(HttpResponse2 resp) {
            // Removed from the map before delivery, so a callback that calls destroy() does not
            // cancel this operation.
            manager.operationEnded(operation);
            dismissDialog();
            operation.deliverResponse(resp);
        }

        private void dismissDialog() {
            // getFragmentManager() is null when the dialog was never added or has been removed.
            // Dismissing is skipped then.
            if (dialog != null && dialog.getFragmentManager() != null) {
                dialog.dismissAllowingStateLoss();
            }
        }
    }
}
