/*
 * Opens the similar-problems screen, passing the current problem id as f1, and only when the
 * fragment has a non-empty problem id.
 */
package me.garsavio.Common.Activities.AskDoctor;

import android.text.TextUtils;
import android.view.View;

import me.garsavio.G7Annotation.router.Router;

final class SimilarProblemClickListener implements View.OnClickListener {
    final MyProblemDetailFragment fragment;

    SimilarProblemClickListener(MyProblemDetailFragment myproblemdetailfragment) {
        fragment = myproblemdetailfragment;
    }

    @Override
    public final void onClick(View view) {
        // Guards against both null and empty ids, so taps made before the problem has loaded do
        // nothing.
        if (!TextUtils.isEmpty(fragment.getProblemId())) {
            Router.open(fragment, "garsavio://problem/similar/", "f1", fragment.getProblemId());
        }
    }
}
