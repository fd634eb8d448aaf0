/*
 * Receives the push-info response and copies its three push-subscription flags into DeviceSetting,
 * where each setter persists its own value.
 */
package me.garsavio.Common.cache;

import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.request.PushInfoRequest;

final class DevicePushCallback implements HttpOperation.OperationCallback {
	final DeviceSetting deviceSetting;

	DevicePushCallback(DeviceSetting deviceSetting) {
		this.deviceSetting = deviceSetting;
	}

	@Override
	public final void operationExecutedFailed(HttpOperation op, Exception exception) {
	}

	@Override
	public final void operationExecutedSuccess(HttpOperation op, HttpOperation.OperationResult result) {
		PushInfoRequest.PushSettings resp = (PushInfoRequest.PushSettings) result.getData();
		// A response without data goes to the empty failure path, leaving the flags unchanged.
		if (resp == null) {
			this.operationExecutedFailed(op, null);
			return;
		}
		this.deviceSetting.setIsRevDocPush(resp.isRevDocPush);
		this.deviceSetting.setIsRevNewsPush(resp.isRevNewsPush);
		this.deviceSetting.setIsRevShortNewsPush(resp.isRevShortNewsPush);
	}

}
