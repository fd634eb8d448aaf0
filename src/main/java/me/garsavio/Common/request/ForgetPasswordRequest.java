/*
 * Starts password recovery by posting the phone number as the "username" field. The reply is not
 * parsed.
 */
package me.garsavio.Common.request;

import android.content.Context;

public final class ForgetPasswordRequest extends BasePostRequest {
    private String phone;

    public ForgetPasswordRequest(String phone, OperationCallback callback) {
        super(callback);
        this.phone = phone;
    }

    @Override
    public final String buildUrlQuery() {
        return "/api/accounts/forget/";
    }

    @Override
    protected final String[] getPostData() {
        return new String[]{"username", this.phone};
    }

    /**
     * The reply is ignored and null is returned.
     */
    @Override
    protected final OperationResult parseResponseString(Context context, String responseString) {
        return null;
    }
}
