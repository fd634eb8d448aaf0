/*
 * Builds and runs Apache HttpClient instances. createHttpClient sets redirect handling, a fixed
 * user agent, and a 15-second connect and read timeout. With useTls, it registers TlsSocketFactory
 * for https on port 443 behind a thread-safe connection manager. executeRequest closes expired
 * pooled connections before each call, and aborts the request if it fails with an IOException.
 */
package me.garsavio.Common.net;

import java.io.IOException;
import java.security.KeyStore;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public final class HttpUtils
{
    public static final HttpClient createHttpClient(boolean useTls, boolean followRedirects)
    {
        HttpParams params = new BasicHttpParams();
        HttpClientParams.setRedirecting(params, followRedirects);
        HttpProtocolParams.setUserAgent(params, "SymptomChecker");
        setTimeout(params, 15000);
        DefaultHttpClient client;
        if (useTls)
            try
            {
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // An empty key store is enough here, because trust checks go to the
                // SystemTrustManager held by TlsSocketFactory's SSLContext, not to this store.
                keyStore.load(null, null);
                TlsSocketFactory socketFactory = new TlsSocketFactory(keyStore);
                SchemeRegistry schemeRegistry = new SchemeRegistry();
                // TlsSocketFactory.createSocket calls this verifier after layering TLS over a
                // socket.
                socketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
                schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
                schemeRegistry.register(new Scheme("https", socketFactory, 443));
                ThreadSafeClientConnManager connManager = new ThreadSafeClientConnManager(params, schemeRegistry);
                client = new DefaultHttpClient(connManager, params);
                return client;
            }
            catch (Exception e)
            {
                // If any TLS setup step throws, including a missing default trust manager, the
                // client falls back to a plain DefaultHttpClient with the same params.
                client = new DefaultHttpClient(params);
                return client;
            }
        return new DefaultHttpClient(params);
    }

    public static final HttpResponse executeRequest(HttpClient client, HttpUriRequest request)
        throws IOException
    {
        try
        {
            ClientConnectionManager connManager = client.getConnectionManager();
            // Pruning expired connections first stops a reused client from picking a stale pooled
            // connection.
            connManager.closeExpiredConnections();
            return client.execute(request);
        }
        catch (IOException e)
        {
            // Aborting releases the connection held by the failed request before the exception is
            // rethrown.
            request.abort();
            throw e;
        }
    }

    public static void setTimeout(HttpClient client, int timeout)
    {
        setTimeout(client.getParams(), timeout);
    }

    /**
     * One value sets both the connect timeout and the socket read timeout, so 15000 means 15
     * seconds for each.
     */
    public static void setTimeout(HttpParams params, int timeout)
    {
        HttpConnectionParams.setConnectionTimeout(params, timeout);
        HttpConnectionParams.setSoTimeout(params, timeout);
    }
}
