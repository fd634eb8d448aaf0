package me.garsavio.Common.problemdetail;

import android.view.View;

import me.garsavio.Common.model.ProblemDetail;
import me.garsavio.G7Annotation.router.Router;

final class PediaItemClickListener
  implements View.OnClickListener
{
  final ProblemDetailAdapter adapter;

  PediaItemClickListener(ProblemDetailAdapter paramProblemDetailAdapter)
  {
    this.adapter = paramProblemDetailAdapter;
  }

  @Override
  public final void onClick(View paramView)
  {
    // The tag must be a ReferenceItem, as set in setPediaSummary; its id, title and url are passed
    // on.
    ProblemDetail.ReferenceItem localReferenceItem = (ProblemDetail.ReferenceItem)paramView.getTag();
    Router.open(this.adapter.getContext(), "garsavio://knowledge/pedia_wap/", "z0", localReferenceItem.getId(), "z6", localReferenceItem.getTitle(), "z5", localReferenceItem.getUrl());
  }
}
