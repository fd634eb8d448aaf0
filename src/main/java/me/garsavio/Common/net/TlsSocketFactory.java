/*
 * An Apache SSLSocketFactory subclass whose sockets come from its own TLS SSLContext, set up with
 * a SystemTrustManager and no client keys. HttpUtils registers it for https, and layered sockets
 * get a hostname check before they are returned.
 */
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

public final class TlsSocketFactory extends SSLSocketFactory
{
    /**
     * This initializer runs after super and before the rest of the constructor, so the context
     * exists when init is called. Its NoSuchAlgorithmException is declared by the constructor.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public TlsSocketFactory(KeyStore keyStore)
        throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException
    {
        super(keyStore);
        SystemTrustManager trustManager = new SystemTrustManager(this);
        // Null key managers mean no client certificate is offered, and a null SecureRandom selects
        // the default source.
        this.sslContext.init(null, new TrustManager[] { trustManager }, null);
    }

    @Override
    public final Socket createSocket()
        throws IOException
    {
        return this.sslContext.getSocketFactory().createSocket();
    }

    @Override
    public final Socket createSocket(Socket socket, String host, int port, boolean autoClose)
        throws IOException, UnknownHostException
    {
        // Layers TLS over the given connected socket, then checks the host name with the
        // configured verifier. On a mismatch, the TLS socket is closed, ignoring any close error,
        // and the verifier's IOException is rethrown.
        SSLSocket sslSocket = (SSLSocket) this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        try {
            getHostnameVerifier().verify(host, sslSocket);
        } catch (IOException e) {
            try {
                sslSocket.close();
            } catch (IOException ignored) {
            }
            throw e;
        }
        return sslSocket;
    }
}
