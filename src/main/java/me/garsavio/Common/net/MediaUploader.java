/*
 * Uploads a task list on a background thread and reports to a listener through runnables posted to
 * the main looper. startUpload starts a thread that runs uploadMedia. uploadMedia takes a snapshot
 * of pending tasks under the lock, uploads each one synchronously and writes the URL and size
 * back. It then reports success, schedules a retry after 500 ms, or reports a retry-limit error.
 * The tasks and listener should be set before startUpload, because the notify runnables read
 * mTasksList and mListener later.
 */
package me.garsavio.Common.net;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

import me.garsavio.Common.handler.ContextHandler;

/**
 * 该类完成媒体（主要是图片和文件）上传的功能，上传任务在单独线程中完成，回调在主线程中完成。
 */
@Deprecated
final public class MediaUploader
{
	public interface UploadListener
	{
		public void onUploadReturn(Collection<UploadTask> tasks, Exception exception);
	}	
	
	public final static class UploadTask
	{
		public String path;	// 本地文件路径
		public String uploadedUrl;	// 上传后返回的网络URL
		public int contentType; // 上传数据类型
		public int width;   // 图片宽度
		public int height;  // 图片高度
		
		public UploadTask(String path, int type) {
			this.path = path;
			contentType = type;
			uploadedUrl = null;
		}
	}
	
	/**
	 * Per-task outcome; onUploadTaskFinish reads only remoteUrl, width and height from it.
	 */
	public final static class UploadResult
	{
		public FileUploader.UploadTask task;
		public Exception exception;
		public String remoteUrl;
		public int width;
		public int height;
	}
	
	public static final class RetryLimitException extends Exception {
		private static final long serialVersionUID = 1543572223936819649L;
	}
	
	public static abstract class UploadCallbackAdapter implements UploadListener
	{
		@Override
		public void onUploadReturn(Collection<UploadTask> tasks, Exception exception) {
			// Only a non-empty list with no exception reaches onSuccess, which gets the first
			// task; any other return goes to onFailed, which does nothing unless overridden.
			if (tasks != null) {
	    	if (!tasks.isEmpty()) {
	    		if (exception == null) {
	    			onSuccess((UploadTask)tasks.toArray()[0]);
	    			return;
	    		}
	    	}  		
	  	}
			onFailed();
		}
			
		abstract protected void onSuccess(UploadTask task);

		protected void onFailed() {
		}
	}

	////////////////////////////////////////////////////////////////////////////
	
	ArrayList<UploadTask> mTasksList = new ArrayList<UploadTask>();
	/**
	 * Package-visible so the notify runnables can read it.
	 */
	UploadListener mListener;
	
	private FileUploader mUploader;
	
	private Context mContext;
	
	/**
	 * With the default of 1, the first round that leaves any task pending reports
	 * RetryLimitException: mRetryTime becomes 1, and 1 >= 1.
	 */
	private int mMaxRetryTimes = 1;
	/**
	 * Counts rounds that ended with tasks still pending. Nothing resets it, so it carries over to
	 * later uploads on the same instance.
	 */
	private int mRetryTime = 0;
	private ContextHandler sHandler = null;
	
	public MediaUploader(Context context) {
		// Everything posted through this handler runs on the main looper, so listener callbacks
		// run on the main thread.
		sHandler = new ContextHandler(context,
				context.getMainLooper());
		mContext = context;
	}
	
	/**
	 * 获取上传任务
	 * @param index - 任务下标
	 * @return 上传任务
	 */
	private synchronized FileUploader.UploadTask getUploadTask(int index) {
		FileUploader.UploadTask task = null;
		
		// 选出第i个需要上传的task
		int j = 0;
		// Only tasks with a null uploadedUrl are counted. With A done and B, C pending, index 0
		// gives B and index 1 gives C, and an index past the pending count returns null.
		for (UploadTask item : mTasksList) {
			if (item.uploadedUrl == null) {
				if (j == index) {
					// The path is parsed as a Uri; onUploadTaskFinish later finds the task by
					// comparing this Uri's string form with item.path.
					task = new FileUploader.UploadTask(Uri.parse(item.path), item.contentType);
					break;
				}
				++j;
			}
		}
		
		return task;
	}
	
	/**
	 * 获取上传任务总数
	 * @return 任务总数
	 */
	private synchronized int getUploadTaskCount() {
		int c = 0;
		for (UploadTask item : mTasksList) {
			if (item.uploadedUrl == null) {
				++c;
			}
		}
		return c;
	}
	
	/**
	 * 每次上次文件完毕后调用该函数
	 * @param index - 上传任务下标
	 * @param task - 上传任务
	 * @param result - 上传结果
	 * @param e - 异常
	 * @return - 是否继续上传
	 */
    private synchronized boolean onUploadTaskFinish(int index, FileUploader.UploadTask task, UploadResult result, Exception e) {
    	// On success, the URL and size go into the first task whose path equals the uploaded Uri
    	// string, and true is returned. An IOException returns false and ends the round; any other
    	// exception returns true, so the loop goes on.
    	if (e == null) {
	    	for (UploadTask item : mTasksList) {
	        // If two tasks have the same path, only the first is updated here; the other stays
	        // pending until a later round.
	        if (item.path.equals(task.fileUri.toString())) {
	        	item.uploadedUrl = result.remoteUrl;
	        	item.width = result.width;
	        	item.height = result.height;
	        	break;
	        }
	      }  		
    	} else {
    		if (e instanceof IOException) {
    			return false;
    		}
    	}
    	
    	return true;
    }
    
    /**
     * 上传重试
     * @param context - Context对象
     */
    private void retryPost(Context context) {
    	// The next round runs on the handler's looper thread, not on a new background thread as
    	// startUpload uses.
    	sHandler.postDelayed(new RetryRunnable(this, context), 500);
    }
    
    /**
     * 上传多媒体
     * @param context - Context对象
     */
  	final void uploadMedia(Context context) {
  		// This first count is taken without the lock. It is taken again under the lock so the
  		// count and the task snapshot agree.
  		int fc = getUploadTaskCount();
  		if (fc > 0) {
	  		// 本次上传任务
	  		ArrayList<FileUploader.UploadTask> tasks = new ArrayList<FileUploader.UploadTask>();
	  		// Locks the same monitor as the synchronized helpers. Java monitors are reentrant, so
	  		// calling them inside this block does not deadlock.
	  		synchronized (this) {
	  			fc = getUploadTaskCount();
	  			for (int i=0;i<fc;++i) {
	  				tasks.add(getUploadTask(i));
	  			}
	  		}
  		
	  		// Uploads run outside the lock, one after another on the calling thread.
	  		for (int i=0;i<tasks.size();++i) {
	  			FileUploader.UploadTask task = tasks.get(i);
	  			if (task != null) {
	  				UploadResult result = new UploadResult();
	          try{
	          	// 67 为图片类型
	          	if (task.type == 67) {
		          	FileUploader.UploadResult uploadResult = getUploadClient(context).uploadImage(task);
		          	result.remoteUrl = uploadResult.remoteUrl;
		          	result.width = uploadResult.localWidth;
		          	result.height = uploadResult.localHeight;
	          	} else {
	          		result.remoteUrl = getUploadClient(context).uploadFile(task);
	          	}
	          	result.task = task;
	          	if (!onUploadTaskFinish(i, task, result, null)) {
	          		sHandler.post(new ListenerNotifyRunnable(this, null));
	          		return;
	          	}
	          } catch (IOException ioE) {
	          	ioE.printStackTrace();
	          	result.task = task;
	          	result.exception = ioE;
	          	if (!onUploadTaskFinish(i, task, result, ioE)) {
	          		sHandler.post(new ListenerNotifyRunnable(this, ioE));
	          		return;
	          	}
	          } catch (Exception e) {
	          	e.printStackTrace();
	          	result.task = task;
	          	result.exception = e;
	          	if (!onUploadTaskFinish(i, task, result, e)) {
	          		sHandler.post(new ListenerNotifyRunnable(this, e));
	          		return;
	          	}
	          }
	  			} else {
	  				onUploadTaskFinish(i, task, null, null);
	  			}
	  		}
	  		
	  		// 判断是否需要上传
	  		if (getUploadTaskCount() > 0) {
	  			++mRetryTime;
	  			if (mRetryTime >= mMaxRetryTimes) {
	  				sHandler.post(new RetryLimitNotifyRunnable(this));
	  			} else {
	  				retryPost(context);
	  			}
	  		} else {
	  			sHandler.post(new SuccessNotifyRunnable(this));
	  		}
  		}
	}
	
  	/**
  	 * 快速上传图片
  	 * @param path - 图片路径
  	 * @param listener - 回调
  	 */
  	public final void fastUploadImage(String path, UploadListener listener) {
  		// A limit of 1 means a failed image gets no retry.
  		setMaxRetryTimes(1);
  		
  		ArrayList<UploadTask> tasks = new ArrayList<UploadTask>();
  		// 67 is the image type code that uploadMedia checks.
  		tasks.add(new UploadTask(path, 67));
  		
  		setUploadTasks(tasks);
  		setUploadListener(listener);
  		startUpload(mContext);
  	}
	
	/**
	 * 获得文件上传客户端
	 * @param context - Context对象
	 * @return 文件上传客户端
	 */
	final protected FileUploader getUploadClient(Context context) {
		// Created once and reused; the uploader keeps the context from the first call.
		if (mUploader == null) {
			mUploader = new FileUploader(context);
		}
		return mUploader;
	}
	
	/**
	 * 设置文件重试次数
	 * @param times - 文件重试次数
	 */
	public final void setMaxRetryTimes(int times) {
		mMaxRetryTimes = times;
	}
	
	/**
	 * 设置上传回调
	 * @param listener - 上传回调
	 */
	public final void setUploadListener(UploadListener listener) {
		mListener = listener;
	}
	
	/**
	 * 设置上传任务
	 * @param tasks - 上传任务
	 */
	public final synchronized void setUploadTasks(Collection<UploadTask> tasks) {
		// addAll copies the elements into the internal list, so later changes to the caller's
		// collection do not change what is uploaded.
		mTasksList.clear();
		mTasksList.addAll(tasks);
	}
	
	/**
	 * 开始上传
	 * @param context - Context对象
	 */
	public final void startUpload(Context context) {
		// Each call starts a new thread that runs one round of uploadMedia.
		new Thread(new UploadRunnable(this, context)).start();
	}
}
