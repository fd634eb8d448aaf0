package me.garsavio.G7Annotation.cache;

/**
 * execute request之外，需要通过回调接口来实现异步请求
 */
public interface RequestCallback {
	/**
	 * 请求已经开始
	 */
	void onRequestStart();
	
	/**
	 * 请求已取消
	 * @param resp
	 */
	void onRequestCancelled(HttpResponse2 resp);
	
	/**
	 * @param statuses 0->progress
	 */
	void onRequestProgress(Integer... statuses);
	
	/**
	 * 请求已返回
	 * @param resp 响应对象
	 */
	void onRequestReturn(HttpResponse2 resp);
}
