/*
 * Posts a single image value for a health program's personal info, with the program id in the URL
 * path, and binds the reply to an AvatarInfo.
 */
package me.garsavio.Common.request2;

import android.content.Context;

import me.garsavio.Common.healthprogram2.AvatarInfo;
import me.garsavio.Common.request.BasePostRequest;

public final class HealthProgramPersonalInfoRequest extends BasePostRequest {
    public static final class PersonalInfoParams {
        public final int mProgramId;
        public final String mImage;

        public PersonalInfoParams(int programId, String image) {
            mProgramId = programId;
            mImage = image;
        }
    }

    private PersonalInfoParams mParams;

    public HealthProgramPersonalInfoRequest(PersonalInfoParams params, OperationCallback callback) {
        super(callback);
        mParams = params;
    }

    @Override
    public String buildUrlQuery() {
        // The int program id is formatted with %s as plain decimal digits, so 8 gives
        // "/api/v4/health_program/8/personal_info/".
        return String.format("/api/v4/health_program/%s/personal_info/",
                mParams.mProgramId);
    }

    @Override
    protected String[] getPostData() {
        return new String[] {
                "image", mParams.mImage
        };
    }

    @Override
    protected OperationResult parseResponseString(Context context, String jsonString) {
        AvatarInfo info = new AvatarInfo();
        // fromJSONString reads the raw reply; this method catches nothing.
        info.fromJSONString(jsonString);
        return new OperationResult(info);
    }
}
