/*
 * Polls a push endpoint once per started thread and hands the outcome back through an Android
 * Handler. start stores the delay and launches a maximum-priority thread that runs run. run
 * sleeps, builds a client and a GET request for the user id, reads a 2xx body line by line and
 * posts one of the three status codes. PushHandler then clears get and calls the callback on the
 * thread that built this object. lastModifiedTime is static, so every instance shares it: a
 * Last-Modified value seen by one fetch is sent as If-Modified-Since by all later requests.
 */
package me.garsavio.Common.PushNotification;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.util.zip.GZIPInputStream;

import me.garsavio.GarsavioApp.GarsavioApp;
import me.garsavio.GarsavioDoctor.AppResources.StringRes;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

@SuppressLint("HandlerLeak")
public final class PushFetcher
  implements Runnable
{
  /**
   * Status codes sent as Message.what and passed through unchanged to onPushReturn.
   */
  public static final int PUSH_NETFAIL = 1;
  public static final int PUSH_OK = 0;
  public static final int PUSH_TIMEOUT = 2;
  /**
   * Empty until a 2xx response carries Last-Modified; while it stays empty, createHttpRequest adds
   * no If-Modified-Since header.
   */
  private static String lastModifiedTime = "";
  /**
   * Set at the start of each request in run and reset to null by PushHandler once the result is
   * delivered.
   */
  HttpUriRequest get;
  /**
   * The no-argument Handler binds to the Looper of the thread running this initializer, so the
   * constructor must run on a thread that has one.
   */
  private Handler handler = new PushHandler(this);
  private int sleepTime = 5000;
  /**
   * Socket read timeout in milliseconds: 600000 ms is ten minutes of waiting for data before
   * SocketTimeoutException ends the poll.
   */
  private int timeout = 600000;
  private String username;
  PushCallback callback;

  public PushFetcher(String username, PushCallback callback)
  {
    this.username = username;
    this.callback = callback;
  }

  /**
   * The connect timeout is fixed at 15000 ms, and socketTimeout bounds each read. With
   * useSchemeRegistry true the client gets a thread-safe connection manager with http on port 80
   * and https on port 443; run passes false for both flags, so it uses a plain client that does
   * not follow redirects.
   */
  public static HttpClient createHttpClient(int socketTimeout, boolean useSchemeRegistry, boolean followRedirects)
  {
    BasicHttpParams params = new BasicHttpParams();
    HttpClientParams.setRedirecting(params, followRedirects);
    HttpConnectionParams.setConnectionTimeout(params, 15000);
    HttpConnectionParams.setSoTimeout(params, socketTimeout);
    DefaultHttpClient defaultHttpClient;
    if (useSchemeRegistry) {
        SchemeRegistry registry = new SchemeRegistry();
        PlainSocketFactory socketFactory = PlainSocketFactory.getSocketFactory();
        registry.register(new Scheme("http", socketFactory, 80));
        registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        ClientConnectionManager connectionManager = new ThreadSafeClientConnManager(params, registry);
        defaultHttpClient = new DefaultHttpClient(connectionManager, params);
    } else {
        defaultHttpClient = new DefaultHttpClient(params);
    }
    return defaultHttpClient;
  }

  public static HttpUriRequest createHttpRequest(String userId)
  {
    String url = String.format("%s%s?userId=%s", GarsavioApp.getAppContext().getString(StringRes.push_host), "/push/", userId);
    HttpGet request = new HttpGet(url);
    request.addHeader("Cache-Control", "max-age=0");
    request.addHeader("If-None-Match", "0");
    request.addHeader("Connection", "keep-alive");
    // Makes the server answer relative to the last Last-Modified value that any instance received.
    if (!TextUtils.isEmpty(lastModifiedTime)) {
      request.addHeader("If-Modified-Since", lastModifiedTime);
    }
    PushLogger.getInstance().log("url: " + url);
    return request;
  }

  public final void run()
  {
    PushLogger.getInstance().log("start waiting for " + this.sleepTime + " ms");
    // If the thread is interrupted, the trace is printed and the request still goes ahead.
    try {
        Thread.sleep(this.sleepTime);
    } catch (InterruptedException ex) {
        ex.printStackTrace();
    }
    PushLogger.getInstance().log("waiting ends");

    /*
     * Boilerplate exception handling for network operations
     */
    InputStream inputStream = null;
    try {
        // The client is built fresh on each run, using the timeout from setTimeout or the default.
        HttpClient client = createHttpClient(this.timeout, false, false);
        this.get = createHttpRequest(this.username);
        HttpResponse response = client.execute(this.get);
        StatusLine statusLine = response.getStatusLine();
        // Only 2xx bodies are read. Any other status, a 304 included, is reported as PUSH_NETFAIL
        // with no content.
        if (statusLine.getStatusCode() >= 200 && statusLine.getStatusCode() < 300) {
            inputStream = response.getEntity().getContent();
            Header encodingHeader = response.getFirstHeader("Content-Encoding");
            // The stream is decompressed only when the server declares gzip, compared without
            // regard to case.
            if (encodingHeader != null && encodingHeader.getValue().equalsIgnoreCase("gzip")) {
                inputStream = new GZIPInputStream(inputStream);
            }
            Header lastModifiedHeader = response.getFirstHeader("Last-Modified");
            if (lastModifiedHeader != null) {
                // Stored before the body is read, so the next request sends it even if reading
                // this body fails.
                lastModifiedTime = lastModifiedHeader.getValue();
            }
            PushLogger.getInstance().log("Last-Modified: " + lastModifiedTime);

            StringBuilder sb = new StringBuilder();
            // No charset is given, so the platform default decodes the bytes.
            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
            for (;;) {
                String line = br.readLine();
                if (line != null) {
                    // readLine strips line terminators, so a body "a\nb" is delivered as "ab".
                    sb.append(line);
                    PushLogger.getInstance().log("received: " + line);
                } else {
                    break;
                }
            }
            // The body travels as Message.obj, and PushHandler casts it back to String.
            this.handler.sendMessage(this.handler.obtainMessage(PUSH_OK, sb.toString()));
        } else {
            this.handler.sendEmptyMessage(PUSH_NETFAIL);
        }
    } catch (ClientProtocolException ex) {
        ex.printStackTrace();
        this.handler.sendEmptyMessage(PUSH_NETFAIL);
    } catch (ConnectTimeoutException ex) {
        ex.printStackTrace();
        this.handler.sendEmptyMessage(PUSH_NETFAIL);
    } catch (SocketTimeoutException ex) {
        ex.printStackTrace();
        this.handler.sendEmptyMessage(PUSH_TIMEOUT);
    } catch (IOException ex) {
        ex.printStackTrace();
        this.handler.sendEmptyMessage(PUSH_NETFAIL);
    } catch (Exception ex) {
        ex.printStackTrace();
        this.handler.sendEmptyMessage(PUSH_NETFAIL);
    } catch (Throwable tex) {
        PushLogger.getInstance().log("catched throwable: " + tex.toString());
        tex.printStackTrace();
        this.handler.sendEmptyMessage(PUSH_NETFAIL);
    } finally {
        // Closes the outermost stream, which is the gzip wrapper when one was applied.
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }
  }

  /**
   * Affects only clients created by later run calls.
   */
  public final void setTimeout(int timeout)
  {
    this.timeout = timeout;
  }

  /**
   * Each call overwrites sleepTime and starts a new thread, so two calls on one instance run two
   * polls that share get and handler.
   */
  public final Thread start(int sleepTime)
  {
    this.sleepTime = sleepTime;
    Thread thread = new Thread(this);
    thread.setPriority(Thread.MAX_PRIORITY);
    thread.start();
    return thread;
  }

  /**
   * Invoked on the thread whose Looper the handler bound to, with content null for the failure and
   * timeout codes.
   */
  public static abstract interface PushCallback
  {
    public abstract void onPushReturn(int status, String content);
  }
}
