/*
 * Holds the outcome of one AbstractHttpRequest.execute call. Body text, status code and success
 * flag are set only when reading finished without cancellation. Parsed data is set only for a
 * non-empty body, and the exception only when the exchange threw. Until set, the fields are false,
 * 0 and null.
 */
package me.garsavio.G7Annotation.cache;

/**
 * http请求的返回结果
 * 
 */
public final class HttpResponse2 {
	// 请求是否成功
	private boolean mIsSuccess;
	// 返回码
	private int mHttpCode;
	// 返回内容
	private String mContent;
	// 解析完成后的数据
	private Object mData;
	// 异常
	private Exception mException;
	
	public final String getContent() {
		return mContent;
	}
	
	/**
	 * get parsed data object
	 * @return
	 */
	public final Object getData() {
		return mData;
	}
	
	public final Exception getException() {
		return mException;
	}
	
	public final int getHttpCode() {
		return mHttpCode;
	}
	
	public final boolean isSuccess() {
		return mIsSuccess;
	}

	public final void setContent(String content) {
		mContent = content;
	}

	public final void setData(Object data) {
		mData = data;
	}

	public final void setException(String message) {
		// message is ignored
	}
	
	public final void setException(Exception exception) {
		mException = exception;
	}
	
	public final void setHttpCode(int httpCode) {
		mHttpCode = httpCode;
	}

	public final void setIsSuccess(boolean isSuccess) {
		mIsSuccess = isSuccess;
	}
}
