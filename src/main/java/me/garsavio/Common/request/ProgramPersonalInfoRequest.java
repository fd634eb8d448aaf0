/*
 * Posts before and after image values to a health program's personal_info endpoint and returns the
 * raw reply string without parsing it.
 */
package me.garsavio.Common.request;

import android.content.Context;

import me.garsavio.Common.net.HttpOperation.OperationCallback;
import me.garsavio.Common.net.HttpOperation.OperationResult;

public final class ProgramPersonalInfoRequest extends BasePostRequest {

    private String programId;
    private String afterImage;
    private String image;

    public ProgramPersonalInfoRequest(String programId, String afterImage, String image, OperationCallback listener) {
        super(listener);
        this.programId = programId;
        this.afterImage = afterImage;
        this.image = image;
    }

    @Override
    protected final String[] getPostData() {
        // Only the two image values are posted; the program id travels in the path.
        return new String[] {
                "after_image", afterImage, "image", image
        };
    }

    @Override
    public final String buildUrlQuery() {
        // The id is inserted unencoded, so programId 12 gives
        // /api/v4/health_program/12/personal_info/.
        return String.format("/api/v4/health_program/%s/personal_info/", programId);
    }

    @Override
    protected final OperationResult parseResponseString(Context context, String result) {
        return new OperationResult(result);
    }

}
