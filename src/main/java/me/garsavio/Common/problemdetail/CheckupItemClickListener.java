package me.garsavio.Common.problemdetail;

import android.view.View;

import me.garsavio.Common.Activities.Knowledge.CheckupDetailActivity40;
import me.garsavio.Common.model.ProblemDetail;
import me.garsavio.G7Annotation.router.ActivityNavigator;

final class CheckupItemClickListener
  implements View.OnClickListener
{
  final ProblemDetailAdapter adapter;

  CheckupItemClickListener(ProblemDetailAdapter paramProblemDetailAdapter)
  {
    this.adapter = paramProblemDetailAdapter;
  }

  @Override
  public final void onClick(View paramView)
  {
    // The tag is set in setCheckupSummaryView; this cast fails on any view tagged with something
    // else.
    ProblemDetail.CheckupItem localCheckupItem = (ProblemDetail.CheckupItem)paramView.getTag();
    ActivityNavigator.open(this.adapter.getContext(), CheckupDetailActivity40.class, "z0", localCheckupItem.getId(), "z1", localCheckupItem.getName());
  }
}
