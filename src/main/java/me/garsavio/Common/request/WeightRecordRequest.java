/*
 * Records a weight value for a health program with a POST and parses the reply into a
 * WeightRecordResult holding a change text and the weight. The program id goes in the path. The
 * tip id, the fixed type "weight" and the value go in the post data.
 */
package me.garsavio.Common.request;

import android.content.Context;

import java.util.Locale;

import me.garsavio.Common.net.HttpOperation.OperationCallback;
import me.garsavio.Common.net.HttpOperation.OperationResult;
import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Json.JSONableObject;

/**
 * 体重上报
 */
public final class WeightRecordRequest extends BasePostRequest {
    private Integer programId;
    private Integer tipId;
    /**
     * Kept as a string and sent unchanged, so the caller decides its format.
     */
    private String weightValue;

    public WeightRecordRequest(Integer programId, Integer tipId, String value, OperationCallback cb) {
        super(cb);
        this.programId = programId;
        this.tipId = tipId;
        this.weightValue = value;
    }

    @Override
    public final String buildUrlQuery() {
        return String.format(Locale.US, "/api/v4/health_program/%d/record/", this.programId);
    }

    @Override
    protected final String[] getPostData() {
        // tipId is an Integer taken straight from the caller, so it must not be null when the post
        // data is built.
        return new String[]{"tip_id", this.tipId.toString(), "type", "weight", "value", this.weightValue};
    }

    @Override
    protected final OperationResult parseResponseString(Context context, String response) {
        WeightRecordResult result = new WeightRecordResult();
        return new OperationResult(result.fromJSONString(response));
    }

    public static final class WeightRecordResult extends JSONableObject {
        @PrefField(key = "change_str")
        public String changeStr;

        @PrefField(key = "weight")
        public String weight;
    }
}
