/*
 * Handles the reply to a delete-problem request made from ProblemHistoryFragment. Both outcomes
 * first close the progress dialog. A failure then shows a toast. A success removes the deleted
 * problem from the fragment's mDataArray and rebuilds the list adapter from that list, so the row
 * disappears without a reload. The callback reads and changes the fragment's list and list view
 * directly, so it must run while that fragment's views exist.
 */
package me.garsavio.Common.Modules.AskDoctor.History;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.model.ClinicProblem;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.G7Annotation.adapter.MultiTypeListAdapter;
import me.garsavio.Common.Dialog.ProgressDialogFragment;

final class DeleteProblemCallback implements HttpOperation.OperationCallback
{
	final ProblemHistoryFragment historyFragment;
	final ProgressDialogFragment progressDialog;
	final ClinicProblem problem;

    DeleteProblemCallback(ProblemHistoryFragment historyFragment, ProgressDialogFragment progressDialog, ClinicProblem problem)
    {
        this.historyFragment = historyFragment;
        this.progressDialog = progressDialog;
        this.problem = problem;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation operation, Exception exception)
    {
        // If dismiss throws IllegalArgumentException, the exception is ignored so the toast below
        // still shows.
        try
        {
            progressDialog.dismiss();
        }
        catch (IllegalArgumentException ignored)
        {
        }
        this.historyFragment.showToast(AppResources.StringRes.delete_problem_fail);
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation operation, HttpOperation.OperationResult result)
    {
        try
        {
            this.progressDialog.dismiss();
        }
        catch (IllegalArgumentException ignored)
        {
        }
        if (this.historyFragment.mDataArray != null)
        {
            // Only the first match is removed, and the break stops the loop before removal shifts
            // later indexes; for example, ids [a, b, c] with b deleted become [a, c].
            for (int i = 0; i < this.historyFragment.mDataArray.size(); i++)
            {
                // Items match by problem id using equals, so the problem passed in need not be the
                // same object as the list entry. Every element is cast to ClinicProblem.
                if (((ClinicProblem)this.historyFragment.mDataArray.get(i)).getProblemId().equals(this.problem.getProblemId()))
                {
                    this.historyFragment.mDataArray.remove(i);
                    break;
                }
            }
        }
        // The adapter is cleared, refilled from mDataArray and told of it, so the removed row
        // vanishes; this assumes mDataArray is not null here.
        if (this.historyFragment.getListView().getAdapter() != null)
        {
            MultiTypeListAdapter adapter = (MultiTypeListAdapter)this.historyFragment.getListView().getAdapter();
            adapter.clearItems();
            // The whole remaining list is added back as one group with an empty title.
            adapter.addGroup((java.util.Collection) this.historyFragment.mDataArray, "");
            adapter.notifyDataSetChanged();
        }
    }
}
