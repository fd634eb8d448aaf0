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
    /**
     * The first flag enables an HTTPS scheme backed by the system trust store, and the second
     * controls redirect following. Both timeouts default to 15 seconds.
     */
    public static final HttpClient createHttpClient(boolean paramBoolean1, boolean paramBoolean2)
    {
        HttpParams localHttpParams = new BasicHttpParams();
        HttpClientParams.setRedirecting(localHttpParams, paramBoolean2);
        HttpProtocolParams.setUserAgent(localHttpParams, "SymptomChecker");
        setTimeout(localHttpParams, 15000);
        DefaultHttpClient client;
        if (paramBoolean1)
            try
            {
                KeyStore localKeyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading with null creates an empty keystore, as the SSLSocketFactory superclass
                // constructor requires one.
                localKeyStore.load(null, null);
                TlsSocketFactory localTlsSocketFactory = new TlsSocketFactory(localKeyStore);
                SchemeRegistry localSchemeRegistry = new SchemeRegistry();
                localTlsSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
                localSchemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
                localSchemeRegistry.register(new Scheme("https", localTlsSocketFactory, 443));
                // The thread-safe manager lets several threads share this client on the TLS path;
                // the other paths get the default manager.
                ThreadSafeClientConnManager localThreadSafeClientConnManager = new ThreadSafeClientConnManager(localHttpParams, localSchemeRegistry);
                client = new DefaultHttpClient(localThreadSafeClientConnManager, localHttpParams);
                return client;
            }
            catch (Exception localException)
            {
                client = new DefaultHttpClient(localHttpParams);
                return client;
            }
        return new DefaultHttpClient(localHttpParams);
    }

    public static final HttpResponse executeRequest(HttpClient paramHttpClient, HttpUriRequest paramHttpUriRequest)
        throws IOException
    {
        try
        {
            ClientConnectionManager localClientConnectionManager = paramHttpClient.getConnectionManager();
            // Drops pooled connections past their expiry before reusing one.
            localClientConnectionManager.closeExpiredConnections();
            HttpResponse localHttpResponse = paramHttpClient.execute(paramHttpUriRequest);
            return localHttpResponse;
        }
        catch (IOException localIOException)
        {
            // Aborting releases the connection held by the failed request before the error is
            // rethrown.
            paramHttpUriRequest.abort();
            throw localIOException;
        }
    }

    public static void setTimeout(HttpClient paramHttpClient, int paramInt)
    {
        setTimeout(paramHttpClient.getParams(), paramInt);
    }

    /**
     * The same value is used for both the connect timeout and the socket read timeout.
     */
    public static void setTimeout(HttpParams paramHttpParams, int paramInt)
    {
        HttpConnectionParams.setConnectionTimeout(paramHttpParams, paramInt);
        HttpConnectionParams.setSoTimeout(paramHttpParams, paramInt);
    }
}
