/*
 * Runs one blocking HTTP exchange over HttpURLConnection and turns it into an HttpResponse2.
 * execute first configures the connection through setRequestProperty: cookies from the store for
 * the SDK level, content type, timeout, method, caching and redirects. It then writes
 * getRequestData for POST/PUT, or just connects, and passes any Set-Cookie values to updateCookie.
 * Next it reads the body, falling back to the error stream, and hands it to requestResultReturned,
 * which calls the subclass's parseContent. The cancel flag and the optional mTask are shared with
 * readInputStream, which checks the flag after each line and publishes progress through the task.
 */
package me.garsavio.G7Annotation.cache;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;
import java.util.Map;

import me.garsavio.G7Annotation.executor.BackgroundTask;
import me.garsavio.G7Annotation.network.HttpMethod;

/**
 * 协议层根类
 *
 */
@RequestSpec(charset = "utf-8")
public abstract class AbstractHttpRequest {
	
	/**
	 * Optional; when set through setTask, readInputStream publishes read-progress percentages
	 * through it.
	 */
	protected BackgroundTask<Void, Integer, HttpResponse2> mTask;
	
	/**
	 * Set by cancel; once true, readInputStream discards what it read, and execute leaves the
	 * response without content, code or success.
	 */
	protected boolean mCanceled = false;
	
	protected String cacheFileName() {
		// A subclass named LoginRequest yields "LoginRequest".
		return getClass().getSimpleName();
	}
	
	/**
	 * cancel http request
	 */
	public void cancel() {
		// Only raises the flag: the open connection is not closed, and reading stops after the
		// next line arrives.
		mCanceled = true;
	}
	
	/**
	 * HTTP请求
	 * 
	 * @return
	 */
	public HttpResponse2 execute() {
		HttpResponse2 resp = new HttpResponse2();
		HttpURLConnection connection = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			URL url = new URL(getUrl());
			connection = (HttpURLConnection) url.openConnection();
			
			// Headers, method and cache settings must be applied before the connection opens, so
			// this runs before getOutputStream or connect.
			setRequestProperty(connection);
			connection.setDoInput(true);
			
			// Only POST or PUT with non-empty request data sends a body; every other request sends
			// none.
			if (needWriteOutput()) {
				// 需要输出流
				connection.setDoOutput(true);
				out = connection.getOutputStream();
				writeOutputStream(out);
			} else {
				// 建立连接
				connection.connect();
			}
			
			// 查找Cookies并保存到CookieStore
			Map<String, List<String>> headerFields = connection.getHeaderFields();
			if (headerFields != null) {
				// Header names are case-insensitive: a server may send "Set-cookie".
				List<String> setCookies = null;
				// If several keys match regardless of case, the last one iterated wins.
				for (Map.Entry<String, List<String>> field : headerFields.entrySet()) {
					if ("Set-Cookie".equalsIgnoreCase(field.getKey()))
						setCookies = field.getValue();
				}
				if (setCookies != null && setCookies.size() > 0) {
					// updateCookie does nothing here; subclasses decide what to do with the
					// values.
					updateCookie(setCookies);
				}
				
				// Before Gingerbread the raw headers are also handed to the default CookieHandler,
				// and any URI or I/O failure there is ignored.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
                    // CookieHandler.put() is called after connect is established
                    try {
                        CookieHandler.getDefault().put(new URI(getUrl()), headerFields);
                    } catch (URISyntaxException e) {
                    } catch (IOException e) {
                    }
                }
			}
			
			int contentLength = -1;
			// getInputStream throws for error statuses, so the error stream is read instead, and
			// the error body still reaches parsing.
			try {
				in = connection.getInputStream();
			} catch (IOException e) {
				e.printStackTrace();
				in = connection.getErrorStream();
			}
			// -1 when the server sends no length, which turns off progress reporting.
			contentLength = connection.getContentLength();
			
			String charset = connection.getContentEncoding();
			// With no reported content encoding, the RequestSpec charset is used; a subclass
			// without its own annotation inherits utf-8 from this class.
			if (TextUtils.isEmpty(charset)) {
				RequestSpec spec = getClass().getAnnotation(RequestSpec.class);
				charset = spec.charset();
			}
			
			String content = readInputStream(contentLength, charset, in);
			// After a cancel during reading, content, code and the success flag stay unset.
			if (!isCanceled()) {
				resp.setContent(content);
				
				// If the status cannot be read, the response records 401.
				int code = HttpURLConnection.HTTP_UNAUTHORIZED;
				try {
					code = connection.getResponseCode();
				} catch (IOException e) {
				}
				resp.setHttpCode(code);
				
				// 返回数据
				requestResultReturned(resp, code, content);
			}
			
			connection.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
			// isSuccess stays false unless it was already set, and the caller finds the cause
			// here.
			resp.setException(e);
		} finally {
			// Streams are closed and the connection released on every path; errors while closing
			// are ignored.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
			
			if (connection != null) {
				connection.disconnect();
			}
		}
		
		return resp;
	}
	
	
	/**
	 * 设置是否强制刷新
	 * @return
	 */
    protected abstract boolean forceLoad();
	
	/**
	 * 设置是否自动跳转 默认为false
	 */
	protected boolean followRedirects(){
		return false;
	}

	/**
	 * 设置Http请求链接超时的时间,默认3秒
	 */
	protected int getConnectionTimeout(){
		// Milliseconds, applied as the connect timeout.
		return 3000;
	}
	
	protected HttpMethod getMethod() {
		// A subclass without its own RequestSpec inherits this class's annotation, whose method
		// defaults to GET.
		RequestSpec spec = getClass().getAnnotation(RequestSpec.class);
		return spec.method();
	}
	
	/**
	 * 子类需要确定URL
	 * 
	 * @return URL
	 */
	protected abstract String getUrl();
	
	protected String getRequestMethod(){
		HttpMethod method = getMethod();
		// POST, DELETE and PUT map to their names; any other HttpMethod becomes GET.
		return (method == HttpMethod.POST) ? "POST" : (method == HttpMethod.DELETE) ? "DELETE" : (method == HttpMethod.PUT) ? "PUT" : "GET";
	}
	
	protected boolean needWriteOutput() {
		return (getMethod() == HttpMethod.POST || getMethod() == HttpMethod.PUT) && !TextUtils.isEmpty(getRequestData());
	}
	
	/**
	 * 构造HTTP头中的content-type字段
	 * 
	 * @return content-type字段数据
	 */
	protected String getContentType() {
		return "application/x-www-form-urlencoded";
	}
	
	/**
	 * child class overrides this method to add provide data sent to server (include in POST/PUT requests only)
	 * @return
	 */
	protected String getRequestData() {
		return "";
	}
	
	/**
	 * 把用户所设置的字节串，写入到输出流中，POST/PUT请求时使用
	 * 
	 * @param outputStream 输出流
	 * @throws IOException 发生异常
	 */
	protected void writeOutputStream(OutputStream outputStream) throws IOException {
		RequestSpec spec = getClass().getAnnotation(RequestSpec.class);
		// Encoded with the annotation charset, not the charset taken from the response.
		byte[] bytes = getRequestData().getBytes(spec.charset());
		outputStream.write(bytes);
		outputStream.flush();
	}
	
	/**
	 * 从输入流获得HTTP请求的返回字符窜
	 * 
	 * @param contentLength
	 * @param charset
	 * @param inputStream
	 * @return result string
	 * @throws UnsupportedEncodingException
	 * @throws IOException
	 */
	protected String readInputStream(int contentLength, String charset, InputStream inputStream)
			throws IOException {
		// With neither an input stream nor an error stream, the body is empty.
		if (inputStream == null) {
			return "";
		}

		// Bytes are decoded with the charset argument, which is also used for the progress count.
		BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream, charset));
		StringBuilder data = new StringBuilder();
		try {
			String line = null;
			int percent = 0;
			while ((line = rd.readLine()) != null) {
				if (isCanceled()) {
					// Cancelling drops all text read so far, so the result is empty.
					data = new StringBuilder();
					break;
				} else {
					data.append(line);
					if (mTask != null && contentLength >= 0) {
						// For example, contentLength 2000 with 500 encoded bytes read so far gives
						// 500*100/2000 = 25.
						percent = (data.toString().getBytes(charset).length * 100) / contentLength;
						mTask.publishProgress(percent);
					}
				}
			}	
		} catch (IOException e) {
			throw e;
		} finally {
			try {
				rd.close();
			} catch (IOException e) {
			}
		}

		return data.toString();
	}
	
	public void setTask(BackgroundTask<Void, Integer, HttpResponse2> task) {
		this.mTask = task;
	}
	
	/**
	 * http请求结果已完成
	 * 
	 * @param resp 返回对象
	 * @param code 返回码
	 * @param result 返回内容
	 */
	protected void requestResultReturned(HttpResponse2 resp, int code, String result) {
	    // Success means a body was read without cancellation, whatever the status code;
	    // parseContent runs only on non-empty text, so an empty body leaves data null.
	    resp.setIsSuccess(true);
        if (!TextUtils.isEmpty(result)) {
            resp.setData(parseContent(result));
        }
	}
	
	/**
	 * 解析返回的结果串
	 * 
	 * @param content 结果
	 * @return 返回对象
	 */
	protected abstract Object parseContent(String content);

	/**
	 * 判断是否已取消操作
	 * 
	 * @return
	 */
	public boolean isCanceled() {
		return mCanceled;
	}
	
	/**
	 * 返回HTTP对象, Get或Post请求分别创建HttpRequestBase对象,需要子类实现
	 * 
	 * @return HTTP请求
	 * @throws IOException 异常
	 */
	protected org.apache.http.client.methods.HttpUriRequest obtainUriRequest()
			throws IOException {
		return null;
	}
	
	protected void updateCookie(List<String> setCookies) {
	}
	
	protected void setRequestProperty(HttpURLConnection connection) throws ProtocolException {
	    // Set cookie HTTP header before open connection
		// Let's pass cookies to HTTP server 
        String cookieStr = Build.VERSION.SDK_INT <  Build.VERSION_CODES.GINGERBREAD ? LegacyPrefsCookieStore.getCookieStr(getUrl())
                : PrefsCookieStore.getCookieStr(getUrl());
        
        // The Cookie header is every stored cookie for the URL's host, each followed by ';', or
        // empty if the URL does not parse.
        connection.setRequestProperty("Cookie", cookieStr.toString());
        connection.setRequestProperty("Content-Type", getContentType());
		connection.setConnectTimeout(getConnectionTimeout());
		connection.setRequestMethod(getRequestMethod());
		// forceLoad returning true turns off the connection's cache.
		connection.setUseCaches(!forceLoad());
		connection.setInstanceFollowRedirects(followRedirects());
	}
}
