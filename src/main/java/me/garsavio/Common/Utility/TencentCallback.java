/*
 * Implements the tauth http Callback by showing each outcome only as the title of the activity
 * held by the given TencentUtils: "cancel", "failed" or "success"; codes, messages and results are
 * ignored.
 */
package me.garsavio.Common.Utility;

import com.tencent.tauth.http.Callback;

final class TencentCallback
implements Callback {
    final TencentUtils utils;

    TencentCallback(TencentUtils tencentUtils) {
        this.utils = tencentUtils;
    }

    @Override
    public final void onCancel(int code) {
        this.utils.mActivity.setTitle("cancel");
    }

    @Override
    public final void onFail(int code, String message) {
        this.utils.mActivity.setTitle("failed");
    }

    @Override
    public final void onSuccess(Object result) {
        this.utils.mActivity.setTitle("success");
    }
}
