/*
 * Opens the doctor page through the router when a doctor portrait area is clicked, reading the
 * adapter's doctor id and name at click time, so values set after binding are used.
 */
package me.garsavio.Common.problemdetail;

import android.text.TextUtils;
import android.view.View;

import me.garsavio.G7Annotation.router.Router;

final class DoctorClickListener
  implements View.OnClickListener
{
  final ProblemDetailAdapter adapter;

  DoctorClickListener(ProblemDetailAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public final void onClick(View view)
  {
    // An empty id or the value "-1" makes the click do nothing.
    if ((!TextUtils.isEmpty(this.adapter.mDoctorId)) && (!this.adapter.mDoctorId.equals("-1")))
      Router.open(this.adapter.getContext(), "garsavio://clinic/doctor/", "f4", this.adapter.mDoctorId, "f5", this.adapter.mDoctorName);
  }
}
