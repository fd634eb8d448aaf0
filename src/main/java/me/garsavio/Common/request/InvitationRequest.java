/*
 * Fetches the user's invitation figures with a GET request and maps the JSON reply onto an
 * Invitation holder. If any of the four required fields is missing or has the wrong type, the
 * result carries null rather than a partly filled holder.
 */
package me.garsavio.Common.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import me.garsavio.Common.Utility.LogUtil;
import me.garsavio.Common.net.HttpOperation.OperationCallback;
import me.garsavio.Common.net.HttpOperation.OperationResult;

public final class InvitationRequest extends BaseGetRequest {

    public InvitationRequest(OperationCallback listener) {
        super(listener);
    }

    @Override
    public final String buildUrlQuery() {
        return "/api/clinic/invitation/";
    }

    @Override
    protected final OperationResult parseResponseString(Context context, String result) {
        Invitation data = new Invitation();

        try {
            JSONObject object = new JSONObject(result);
            data.inquireNum = object.getInt("inquiry_num");
            data.problemNum = object.getInt("problem_num");
            data.inviteCode = object.getString("invite_code");
            data.invitedNum = object.getInt("invite_num");
        } catch (JSONException e) {
            LogUtil.debug(e);
            // Drops the partly filled holder so callers see null instead of zero counts.
            data = null;
        }

        return new OperationResult(data);
    }

    /**
     * Plain holder with no parsing of its own; LoginRequest also fills one for its quickPass data.
     */
    public static final class Invitation {
        public int inquireNum;
        public int problemNum;

        public int invitedNum;

        public String inviteCode;
    }

}
