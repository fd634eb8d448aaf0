/*
 * Registers by mobile number: the number goes unencoded into the URL path, and the reply is read
 * as a UserAccount through ObjectRequest.
 */
package me.garsavio.Common.request2;

import me.garsavio.Common.medical.UserAccount;
import me.garsavio.Common.request.ObjectRequest;

public final class QuickRegisterRequest extends ObjectRequest {

	public QuickRegisterRequest(String mobile, OperationCallback callback) {
		super(String.format("/api/v4/register/quick/%s/", mobile), UserAccount.class, callback);
	}

}
