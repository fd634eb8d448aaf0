/*
 * Asks the server with a GET to speed up a queued question, whose id goes in the path.
 * prepareResultObject supplies an empty QueuedProblemResult for the base class, bound to the
 * problem_id key of the reply.
 */
package me.garsavio.Common.request;

import me.garsavio.Common.net.HttpOperation.OperationCallback;
import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Json.JSONableObject;

public final class QueuedProblemAccelerateRequest extends BaseGetRequest {

    private String queuedProblemId;

    public QueuedProblemAccelerateRequest(final String queuedProblemId, OperationCallback callback) {
        super(callback);
        this.queuedProblemId = queuedProblemId;
    }

    @Override
    public final String buildUrlQuery() {
        // The id is inserted as given, without URL encoding.
        return String.format("/api/v4/queued_problem/%s/accelerate", this.queuedProblemId);
    }

    @Override
    protected final JSONableObject prepareResultObject() {
        return new QueuedProblemResult();
    }

    public static final class QueuedProblemResult extends JSONableObject {
        @PrefField(key = "problem_id")
        public String problemId;
    }
}
