/*
 * Paged list of the user's text problems, loaded with ProblemListRequest and drawn by
 * ProblemHistoryCell. A tap goes to ProblemHistoryClickListener. A long press goes through
 * ProblemLongClickListener to gotoDeleteProblem, which builds a ChoiceDialogFragment whose
 * listener ends in deleteProblem. Deletion shows a progress dialog and sends
 * ProblemDeletionRequest on the fragment's scheduler, with DeleteProblemCallback holding the
 * dialog and the problem for the reply.
 */
package me.garsavio.Common.Modules.AskDoctor.History;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Dialog.ChoiceDialogFragment;
import me.garsavio.Common.Fragment.Base.RemoteDataList2Fragment;
import me.garsavio.Common.model.ClinicProblem;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.request.ProblemDeletionRequest;
import me.garsavio.Common.request.ProblemListRequest;
import me.garsavio.Common.Dialog.ProgressDialogFragment;
import me.garsavio.G7Annotation.adapter.MultiTypeListAdapter;

public class ProblemHistoryFragment extends RemoteDataList2Fragment {

    @Override
    protected boolean silenceLoad() {
        return true;
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return new ProblemHistoryClickListener(this);
    }

    @Override
    protected AdapterView.OnItemLongClickListener getOnItemLongClickListener() {
        return new ProblemLongClickListener(this);
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        // A transparent selector removes the pressed highlight on rows. A divider height of 0
        // removes the gap between rows.
        getListView().setSelector(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        getListView().setDividerHeight(0);
    }

    @Override
    protected HttpOperation getLoadDataWebOperation(int startIndex, int howMuch) {
        // The start index goes both to the request, together with the count, and to the callback
        // the base class builds for that offset.
        return new ProblemListRequest(startIndex, howMuch, getWebOperationCallback(startIndex));
    }

    @Override
    protected MultiTypeListAdapter getListAdapter() {
        MultiTypeListAdapter adapter = new MultiTypeListAdapter(getActivity());
        adapter.setHolderForObject(ClinicProblem.class, ProblemHistoryCell.class);
        return adapter;
    }

    final void deleteProblem(ClinicProblem problem) {
        // The progress dialog is shown before the request is sent and is passed to
        // DeleteProblemCallback along with the problem.
        final ProgressDialogFragment loadingDialog = new ProgressDialogFragment();
        loadingDialog.show(getFragmentManager(), "");
        getScheduler().sendOperation(new ProblemDeletionRequest(problem.getProblemId(), new DeleteProblemCallback(this, loadingDialog, problem)));
    }

    final void gotoDeleteProblem(ClinicProblem problem) {
        ChoiceDialogFragment choiceFragment = new ChoiceDialogFragment();
        // Statuses 3, 7, 1, 2 and 8 get a plain confirmation with one delete button, handled by
        // DeleteConfirmListener. Any other status gets the assess-first prompt, handled by
        // ProblemActionDialogListener.
        if (problem.getProblemStatus() == 3 || problem.getProblemStatus() == 7 || problem.getProblemStatus() == 1 || problem.getProblemStatus() == 2 || problem.getProblemStatus() == 8) {
            choiceFragment.setTitle(getString(AppResources.StringRes.delete_problem_confirm_title)).addButton(0, "删除").setOnButtonClickListener(new DeleteConfirmListener(this, problem, choiceFragment));
        } else {
            choiceFragment.setTitle("还没有给医生评价，现在就去评一个吧").addButton(0, "先评价").addButton(0, "直接删除").setOnButtonClickListener(new ProblemActionDialogListener(this, problem));
        }

        // Dialog gravity and theme
        Bundle bundle = new Bundle();
        bundle.putInt("hp10", Gravity.CENTER);
        bundle.putInt("hp11", AppResources.StyleIds.cyDialogTheme);
        // Arguments are set before show, because Android rejects setArguments once the fragment
        // has been added and its state saved.
        choiceFragment.setArguments(bundle);
        choiceFragment.show(getFragmentManager(), "");
    }
}
