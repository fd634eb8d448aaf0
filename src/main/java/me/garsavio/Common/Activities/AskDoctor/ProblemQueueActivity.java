package me.garsavio.Common.Activities.AskDoctor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.Activities.Base.CYSupportNetworkActivity;
import me.garsavio.Common.request.QueuedProblemAccelerateRequest;
import me.garsavio.Common.request.QueuedProblemRequest;
import me.garsavio.Common.request.QueuedProblemRequest.QueuedProblemStatus;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.router.Router;

/**
 * A free problem waiting for a free doctor: shows its place in the queue and lets the user
 * accelerate it, or read similar problems meanwhile.
 */
@PageId(idStr = "activity_problem_queue")
public class ProblemQueueActivity extends CYSupportNetworkActivity {

    /**
     * The id of the queued problem. It is sent with both the status request and the accelerate
     * request.
     */
    @PrefKey(key = "hp19")
    protected String mQueuedProblemId;

    @PrefKey(key = "hp15")
    protected int mIsCurrent = 0;

    @PrefKey(key = "hp16")
    protected int mIsExceedLimit = 0;

    /**
     * The question text, passed on under the same "z7" key to the similar page.
     */
    @PrefKey(key = "z7")
    protected String mContent;

    @ViewBinding(idStr = "problemqueue_textview_status")
    protected TextView mStatusView;

    @ViewBinding(idStr = "problemqueue_textview_waiting")
    protected TextView mWaitingView;

    @ViewBinding(idStr = "problemqueue_button_accelerate")
    protected TextView mAccelerateButton;

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        setTitle(StringRes.problemqueue_title);
        getScheduler().sendOperation(new QueuedProblemRequest(mQueuedProblemId, mIsCurrent, mIsExceedLimit,
                new ProblemQueueLoadListener(this, this)));
    }

    final void renderView(QueuedProblemStatus status) {
        mStatusView.setText(getString(StringRes.problemqueue_status, status.docNum, status.waitingNum));
        // The waiting time wins over the next available date. With neither, the waiting view keeps
        // its layout text.
        if (!TextUtils.isEmpty(status.waitingTime)) {
            mWaitingView.setText(getString(StringRes.problemqueue_waiting_time, status.waitingTime));
        } else if (!TextUtils.isEmpty(status.nextAvailableDate)) {
            mWaitingView.setText(getString(StringRes.problemqueue_next_date, status.nextAvailableDate));
        }
        // Members see the accelerate button even when no free acceleration is offered.
        mAccelerateButton.setVisibility(status.canFreeAccelerate || isMember() ? View.VISIBLE : View.GONE);
    }

    @MethodId(idStr = "problemqueue_button_accelerate")
    protected void onAccelerateClicked(View view) {
        // The page stays blocked with a progress message until the server answers.
        getScheduler().sendBlockOperation(this,
                new QueuedProblemAccelerateRequest(mQueuedProblemId, new QueueAccelerateCallback(this, this)),
                getString(StringRes.problemqueue_accelerating));
    }

    @MethodId(idStr = "problemqueue_button_similar")
    protected void onSimilarClicked(View view) {
        Router.open(this, "garsavio://problem/similar/", "z7", mContent);
    }
}
