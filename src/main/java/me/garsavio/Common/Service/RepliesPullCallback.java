/*
 * Finishes one reply-poll round of RepliesPullService. On success it counts the polled replies
 * that ReplyNotifyRecord says should notify and posts one summary notification. On failure it
 * backs off using the service's failure counter. Both paths schedule the next alarm and then call
 * stopSelf, so each poll is a one-shot run of the service.
 */
package me.garsavio.Common.Service;

import android.text.TextUtils;

import me.garsavio.Common.cache.ReplyNotifyRecord;
import me.garsavio.Common.favor.PushLogManager;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.request.ProblemReplyPollRequest;

final class RepliesPullCallback implements HttpOperation.CommonCallbackRequest {

	final RepliesPullService service;

	RepliesPullCallback(RepliesPullService service) {
		this.service = service;
	}

	@Override
	public final void operationExecutedFailed(HttpOperation op,
			Exception exception) {
		// The counter is read before it is incremented. Failures one to three see 0, 1 and 2,
		// store 1, 2 and 3, and use 300. The fourth sees 3, resets to 0 and waits 3600, then the
		// cycle starts again.
		int count = this.service.getFailedTimes();
		if (count >= 3) {
			this.service.setFailedTimes(0);
			this.service.putAlarm(3600L);
		} else {
			service.setFailedTimes(count + 1);
			this.service.putAlarm(300L);
		}

		this.service.stopSelf();
	}

	@Override
	public final void operationExecutedSuccess(HttpOperation op,
			HttpOperation.OperationResult result) {
        int newRepliesCnt = 0;
        int lastProblemId = 0;
        // The result data is cast to ProblemReplies, so this callback must only be attached to a
        // ProblemReplyPollRequest.
        ProblemReplyPollRequest.ProblemReplies reply = (ProblemReplyPollRequest.ProblemReplies)result.getData();
        // Any success clears the failure streak that operationExecutedFailed counts.
        this.service.setFailedTimes(0);
        // Server time is stored only when present, so an empty value leaves the record's timestamp
        // untouched.
        if (!TextUtils.isEmpty(reply.time))
            ReplyNotifyRecord.getInstance(this.service ).setTimeStamp(reply.time);
        if (reply.problemList.size() > 0) {
        	// Each accepted item bumps the count and overwrites lastProblemId. With items for
        	// problems 7, 9 and 12, where only 7 and 12 pass, the count is 2 and lastProblemId is
        	// 12.
        	for (ReplyNotifyRecord.ReplyItem item : reply.problemList)
                if (ReplyNotifyRecord.getInstance(this.service ).shouldNotify(item.problemId, item.contentId)) {
                    newRepliesCnt++;
                    lastProblemId = item.problemId;
                }
        }
        // One notification covers all new replies; nothing is posted or logged when none passed.
        if (newRepliesCnt > 0) {
        	this.service.postNewReplyNotification(lastProblemId, newRepliesCnt);
        	PushLogManager.logPush("reply", "pull", this.service);
        }
        // A success always waits 3600, the same as the long failure back-off.
        this.service.putAlarm(3600L);
        this.service.stopSelf();
    }
}
