/*
 * Requests invite-card data by GET, with the given type as the channel query value, and returns
 * the reply as a raw JSONObject.
 */
package me.garsavio.Common.request2;

import android.content.Context;

import java.util.Locale;

import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.request.BaseGetRequest;

import org.json.JSONObject;

public final class InviteVipCardRequest extends BaseGetRequest {
	private String mType;

	public InviteVipCardRequest(String type, HttpOperation.OperationCallback callback) {
		super(callback);
		this.mType = type;
	}

	public final String buildUrlQuery() {
		// mType is inserted without URL encoding; a null type gives channel=null.
		return String.format(Locale.getDefault(), "/api/v4/invite_vip/card?channel=%s", mType);
	}

	protected final OperationResult parseResponseString(Context context, String jsonString) {
		OperationResult result = null;
        try {
            // Malformed JSON yields a result holding an empty String instead, so callers must
            // check the type before casting to JSONObject.
            JSONObject jsonObject = new JSONObject(jsonString);
            result = new OperationResult(jsonObject);
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append("Garsavio:").append(e.toString());
            result = new OperationResult("");
        }

        return result;
	}
}
