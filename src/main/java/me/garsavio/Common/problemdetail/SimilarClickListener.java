/*
 * Opens the similar-problems screen for the adapter's problem id, read at click time; with no id
 * set, the click does nothing.
 */
package me.garsavio.Common.problemdetail;

import android.text.TextUtils;
import android.view.View;

import me.garsavio.G7Annotation.router.Router;

final class SimilarClickListener
  implements View.OnClickListener
{
  final ProblemDetailAdapter adapter;

  SimilarClickListener(ProblemDetailAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public final void onClick(View view)
  {
    if (!TextUtils.isEmpty(this.adapter.mProblemId))
      Router.open(this.adapter.getContext(), "garsavio://problem/similar/", "f1", this.adapter.mProblemId);
  }
}
