/*
 * Opens the checkup detail screen for a summary row: the row's tag must be the CheckupItem set by
 * the adapter, whose id and name are passed as extras "z0" and "z1" using the adapter's context.
 */
package me.garsavio.Common.problemdetail;

import android.view.View;

import me.garsavio.Common.Activities.Knowledge.CheckupDetailActivity40;
import me.garsavio.Common.model.ProblemDetail;
import me.garsavio.G7Annotation.router.ActivityNavigator;

final class CheckupItemClickListener
  implements View.OnClickListener
{
  final ProblemDetailAdapter adapter;

  CheckupItemClickListener(ProblemDetailAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public final void onClick(View view)
  {
    ProblemDetail.CheckupItem item = (ProblemDetail.CheckupItem)view.getTag();
    ActivityNavigator.open(this.adapter.getContext(), CheckupDetailActivity40.class, "z0", item.getId(), "z1", item.getName());
  }
}
