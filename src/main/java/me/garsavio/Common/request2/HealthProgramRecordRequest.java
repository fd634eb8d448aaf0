/*
 * Records a weight value for a health program tip by POST. The program id goes into the URL, the
 * tip id and the weight go into form pairs with type fixed to "weight", and the reply is bound to
 * a ProgramEvaluation.
 */
package me.garsavio.Common.request2;

import android.content.Context;

import me.garsavio.Common.healthprogram2.ProgramEvaluation;
import me.garsavio.Common.request.BasePostRequest;

public final class HealthProgramRecordRequest extends BasePostRequest {
    public static final class RecordParams {
        public final int mProgramId;
        public final String mWeight;
        public final int mTipId;

        /**
         * Arguments come in the order program, tip, weight, which differs from the field order.
         * Swapping programId and tipId still compiles, since both are ints.
         */
        public RecordParams(int programId, int tipId, String weight) {
            mProgramId = programId;
            mWeight = weight;
            mTipId = tipId;
        }
    }

    private RecordParams mParams;

    public HealthProgramRecordRequest(RecordParams params, OperationCallback callback) {
        super(callback);
        this.mParams = params;
    }

    @Override
    public String buildUrlQuery() {
        return String.format("/api/v4/health_program/%s/record/",
                mParams.mProgramId);
    }

    @Override
    protected String[] getPostData() {
        // The weight is sent exactly as the caller's string: tip 3 and "65.5" send tip_id=3,
        // type=weight, value=65.5.
        return new String[]{
                "tip_id",
                String.valueOf(mParams.mTipId),
                "type",
                "weight",
                "value",
                mParams.mWeight
        };
    }

    @Override
    protected OperationResult parseResponseString(Context context, String jsonString) {
        ProgramEvaluation evaluation = new ProgramEvaluation();
        evaluation.fromJSONString(jsonString);
        return new OperationResult(evaluation);
    }

}
