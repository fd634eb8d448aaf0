/*
 * Reports the result of one AppDownloadService download task as a local broadcast keyed by the
 * task's package name, then moves the service's queue on. Both callbacks end the same way: the
 * head of the shared static task list is removed and the service is asked to start the next
 * download, so the queue advances whether the request failed or succeeded.
 */
package me.garsavio.Common.Modules.CoinModule.DownloadApps;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.io.File;

import me.garsavio.Common.net.HttpOperation;

final class DownloadResultListener implements HttpOperation.OperationCallback {
	final AppDownloadService.DownloadTask task;
	final AppDownloadService service;
	DownloadResultListener(AppDownloadService s, AppDownloadService.DownloadTask t){
		service = s;
		task = t;
	}

	@Override
	public final void operationExecutedFailed(HttpOperation httpOperation,
			Exception exception) {
		
		 Intent localIntent2 = new Intent("me.garsavio.Common.Modules.CoinModule.DownloadApps.FAIL");
	     localIntent2.putExtra("pkg", this.task.packageName);
	     LocalBroadcastManager.getInstance(this.service).sendBroadcast(localIntent2);
	     
	     // Removal runs before startNewDownload so the head entry is gone from the list before the
	     // next download is started.
	     AppDownloadService.sTasksList.remove(0);
	     this.service.startNewDownload();
		
	}

	@Override
	public final void operationExecutedSuccess(HttpOperation httpOperation,
			HttpOperation.OperationResult operationResult) 
	{
		File f1 = new File(AppDownloadService.getFilePath(this.task.packageName));
	    // A successful HTTP result alone does not produce FINISH; the file at the service's path
	    // for this package must exist, otherwise listeners get FAIL just as they do on an
	    // exception.
	    if(f1.exists())
	    {
	      Intent localIntent1 = new Intent("me.garsavio.Common.Modules.CoinModule.DownloadApps.FINISH");
	      
	      localIntent1.putExtra("pkg", this.task.packageName);
	      localIntent1.putExtra("path", f1.getAbsolutePath());
	      LocalBroadcastManager.getInstance(this.service).sendBroadcast(localIntent1);
	    }
	    else
	    {
	      Intent localIntent2 = new Intent("me.garsavio.Common.Modules.CoinModule.DownloadApps.FAIL");
	      localIntent2.putExtra("pkg", this.task.packageName);
	      LocalBroadcastManager.getInstance(this.service).sendBroadcast(localIntent2);
	    }
	    
	    AppDownloadService.sTasksList.remove(0);
	    this.service.startNewDownload();
	}
}
