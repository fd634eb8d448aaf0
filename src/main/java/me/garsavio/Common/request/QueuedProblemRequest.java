/*
 * Queries the queue status of a waiting problem by GET, passing whether it is current and whether
 * its limit is exceeded as integer flags. It returns a QueuedProblemStatus from
 * prepareResultObject, whose PrefField keys map the reply fields.
 */
package me.garsavio.Common.request;

import java.util.Locale;

import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Json.JSONableObject;
import me.garsavio.Common.net.HttpOperation.OperationCallback;

public final class QueuedProblemRequest extends BaseGetRequest {
    private String queuedProblemId;

    private int isCurrent;

    private int isExceedLimit;

    public QueuedProblemRequest(String problemId, int current, int isExceedLimit, OperationCallback callback) {
        super(callback);
        // The problem id is kept as given and placed unencoded in the path.
        this.queuedProblemId = problemId;
        this.isCurrent = current;
        this.isExceedLimit = isExceedLimit;

    }

    @Override
    protected final JSONableObject prepareResultObject() {
        return new QueuedProblemStatus();
    }

    @Override
    public final String buildUrlQuery() {
        // For example, id abc with current 1 and isExceedLimit 0 gives
        // /api/v4/queued_problem/abc?is_current=1&is_exceed_limit=0.
        return String.format(Locale.US, "/api/v4/queued_problem/%s?is_current=%d&is_exceed_limit=%d", queuedProblemId, isCurrent, isExceedLimit);
    }

    /**
     * Counts and prices are ints and can_free_accelerate is a boolean, while status, waiting_time
     * and next_available_date stay strings.
     */
    public static final class QueuedProblemStatus extends JSONableObject {
        @PrefField(key = "queued_problem_id")
        public String queuedProblemId;

        @PrefField(key = "status")
        public String status;

        /**
         * Some field names differ from their keys: gold_num fills mGoldNum and doctor_num fills
         * docNum.
         */
        @PrefField(key = "gold_num")
        public int mGoldNum;

        @PrefField(key = "vip_price")
        public int vipPrice;

        @PrefField(key = "is_current")
        public int isCurrent;

        @PrefField(key = "accelerate_num")
        public int accelerateNum;

        @PrefField(key = "accelerate_price")
        public int acceleratePrice;

        @PrefField(key = "can_free_accelerate")
        public boolean canFreeAccelerate;

        @PrefField(key = "doctor_num")
        public int docNum;

        @PrefField(key = "waiting_num")
        public int waitingNum;

        @PrefField(key = "waiting_time")
        public String waitingTime;

        @PrefField(key = "next_available_date")
        public String nextAvailableDate;
        
        @PrefField(key = "limit_day")
        public int limitDay;
        
        @PrefField(key = "last_day")
        public int lastDay;
    }
}
