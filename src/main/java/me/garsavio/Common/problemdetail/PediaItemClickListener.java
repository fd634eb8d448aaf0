/*
 * Opens the pedia web page for a summary row whose tag is a ReferenceItem, passing its id, title
 * and URL as extras "z0", "z6" and "z5" through the router with the adapter's context.
 */
package me.garsavio.Common.problemdetail;

import android.view.View;

import me.garsavio.Common.model.ProblemDetail;
import me.garsavio.G7Annotation.router.Router;

final class PediaItemClickListener
  implements View.OnClickListener
{
  final ProblemDetailAdapter adapter;

  PediaItemClickListener(ProblemDetailAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public final void onClick(View view)
  {
    ProblemDetail.ReferenceItem item = (ProblemDetail.ReferenceItem)view.getTag();
    Router.open(this.adapter.getContext(), "garsavio://knowledge/pedia_wap/", "z0", item.getId(), "z6", item.getTitle(), "z5", item.getUrl());
  }
}
