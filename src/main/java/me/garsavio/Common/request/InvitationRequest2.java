/*
 * Looks up an invitation code, with the device id added as a query parameter.
 */
package me.garsavio.Common.request;

import android.content.Context;

import me.garsavio.Common.Utility.DeviceInfo;

public final class InvitationRequest2 extends BaseGetRequest {
    private String code;

    public InvitationRequest2(String code, OperationCallback callback) {
        super(callback);
        this.code = code;
    }

    /**
     * This reads the context field inherited from HttpOperation, so that field must be set before
     * the URL is built.
     */
    @Override
    public final String buildUrlQuery() {
        return String.format("/api/accounts/invitation/%s/?deviceId=%s", new Object[]{this.code, DeviceInfo.getInstance(this.context).getDeviceId()});
    }

    @Override
    protected final OperationResult parseResponseString(Context context, String responseString) {
        return null;
    }
}
