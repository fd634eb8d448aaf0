package me.garsavio.Common.net;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Routes socket creation through its own TLS context, whose trust manager defers to the platform
 * default.
 */
public final class TlsSocketFactory extends SSLSocketFactory
{
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public TlsSocketFactory(KeyStore paramKeyStore)
        throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException
    {
        super(paramKeyStore);
        SystemTrustManager localTrustManager = new SystemTrustManager(this);
        // No key managers and the default random source are used; only server trust is customised.
        this.sslContext.init(null, new TrustManager[] { localTrustManager }, null);
    }

    @Override
    public final Socket createSocket()
        throws IOException
    {
        return this.sslContext.getSocketFactory().createSocket();
    }

    @Override
    public final Socket createSocket(Socket paramSocket, String paramString, int paramInt, boolean paramBoolean)
        throws IOException, UnknownHostException
    {
        SSLSocket sslSocket = (SSLSocket) this.sslContext.getSocketFactory().createSocket(paramSocket, paramString, paramInt, paramBoolean);
        getHostnameVerifier().verify(paramString, sslSocket);
        return sslSocket;
    }
}
