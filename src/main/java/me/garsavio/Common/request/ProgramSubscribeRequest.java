/*
 * Subscribes to or unsubscribes from a health program by posting the flag, a starting image, the
 * initial weight and a nickname, then parses the reply into a HealthProgram. SUB and UNSUB are the
 * two flag values meant for the subscribe argument, and the program id goes into the path.
 */
package me.garsavio.Common.request;

import android.content.Context;
import android.text.TextUtils;

import me.garsavio.Common.healthprogram2.HealthProgram;
import me.garsavio.Common.net.HttpOperation.OperationCallback;
import me.garsavio.Common.net.HttpOperation.OperationResult;

public final class ProgramSubscribeRequest extends BasePostRequest {

    // 订阅
    public static final String SUB   = "1";
    // 取消订阅        
    public static final String UNSUB = "0";

    private String subscribe;
    private String programId;
    private String imgUrl;
    private String weight;
    private String nickname;

    public ProgramSubscribeRequest(String subscribe, String programId, String imgUrl, String weight, String nickname, OperationCallback listener) {
        super(listener);

        this.subscribe = subscribe;
        this.programId = programId;
        this.imgUrl = imgUrl;
        this.weight = weight;

        // Every 公斤 unit marker is removed, so 65公斤 is posted as 65; weight must not be null or
        // this line throws NullPointerException.
        if (this.weight.contains("公斤")) {
            this.weight = this.weight.replace("公斤", "");
        }

        this.nickname = nickname;
    }

    @Override
    protected final String[] getPostData() {
        // Pairs run key then value: subscribe, pre_image, init_weight and nickname.
        String[] postData = {
                "subscribe", subscribe, "pre_image", imgUrl, "init_weight", weight, "nickname", nickname
        };

        TextUtils.join(";", postData);
        return postData;
    }

    @Override
    public final String buildUrlQuery() {
        // programId 8 gives /api/v4/health_program/8/subscribe/.
        return String.format("/api/v4/health_program/%s/subscribe/", programId);
    }

    @Override
    protected final OperationResult parseResponseString(Context context, String result) {
        return new OperationResult(new HealthProgram().fromJSONString(result));
    }
}
