/*
 * Shows a short toast when an HTTP operation fails and ignores success. A null exception shows the
 * app's default network error string; otherwise the exception's toString text is shown.
 */
package me.garsavio.Common.net;

import android.content.Context;
import android.widget.Toast;

import me.garsavio.GarsavioDoctor.AppResources;

public class ToastErrorCallback implements HttpOperation.OperationCallback {

	public ToastErrorCallback(Context context) {
		this.context = context;
	}
	
	private Context context;
	
	@Override
	public void operationExecutedFailed(HttpOperation operation, Exception exception) {
		if (exception == null) {
			Toast.makeText(context, context.getString(AppResources.StringRes.default_network_error), 
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, exception.toString(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void operationExecutedSuccess(HttpOperation operation, HttpOperation.OperationResult result) {
		
	}

}
