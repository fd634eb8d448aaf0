/*
 * Opens the screen for a tapped problem in the history list. Before navigating, it marks an unread
 * problem as viewed in memory and refreshes the fragment's adapter, so the badge clears on return.
 * Status 9 and status 10 open ProblemQueueActivity with different extras. Every other status opens
 * MineProblemDetailActivity with the problem's id, clinic id, status and price.
 */
package me.garsavio.Common.Modules.AskDoctor.History;

import android.view.View;
import android.widget.AdapterView;

import me.garsavio.Common.Activities.AskDoctor.MineProblemDetailActivity;
import me.garsavio.Common.Activities.AskDoctor.ProblemQueueActivity;
import me.garsavio.Common.model.ClinicProblem;
import me.garsavio.G7Annotation.router.ActivityNavigator;

final class ProblemHistoryClickListener implements AdapterView.OnItemClickListener
{
	final ProblemHistoryFragment fragment;

	ProblemHistoryClickListener(ProblemHistoryFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The item is looked up in the fragment's mAdapter by the row id cast to int, not by the
        // position.
        Object item = this.fragment.mAdapter.getItem((int)id);
        if ((item instanceof ClinicProblem))
        {
            ClinicProblem problem = (ClinicProblem)item;
            // Only the local flag changes here; this code sends no request to mark the problem as
            // read.
            if (!((ClinicProblem)item).isViewed())
            {
                ((ClinicProblem)item).setIsViewed(true);
                this.fragment.mAdapter.notifyDataSetChanged();
            }
            // ActivityNavigator.open takes extras as alternating key and value arguments after the
            // target class.
            if (problem.getProblemStatus() == 9)
                ActivityNavigator.open(this.fragment.getActivity(), ProblemQueueActivity.class
                        , "hp19" , problem.getProblemId()
                        , "hp15" , Integer.valueOf(1)
                        , "hp16" , Integer.valueOf(0)

                        );
            else if (problem.getProblemStatus() == 10)
                ActivityNavigator.open(this.fragment.getActivity(), ProblemQueueActivity.class
                        , "hp19" , problem.getProblemId()
                        , "hp16" , Integer.valueOf(1)

                        );
            else
                ActivityNavigator.open(this.fragment.getActivity(), MineProblemDetailActivity.class
                        , "f1" , problem.getProblemId()
                        , "f2" , Integer.valueOf(problem.getClinicId())
                        , "h0" , Integer.valueOf(problem.getProblemStatus())
                        , "g9" , Integer.valueOf(problem.getProblemPrice())
                        );
        }
    }
}
