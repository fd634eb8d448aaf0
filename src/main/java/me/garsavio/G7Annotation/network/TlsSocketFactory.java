/*
 * Apache-client SSLSocketFactory whose sockets come from its own TLS SSLContext, initialised with
 * a SystemTrustManager and no client keys. The truststore argument therefore reaches only the
 * superclass constructor. createSocket over an existing connection also runs the superclass's
 * hostname verifier and closes the socket if that check fails. getSSLSocketFactory hands out the
 * context's javax factory, which RequestManager.setSSLKeyStore installs as the HttpsURLConnection
 * default.
 */
package me.garsavio.G7Annotation.network;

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
 * SSL socket factory backed by a TLS context.
 */
public final class TlsSocketFactory extends SSLSocketFactory
{
    /**
     * This is created before the constructor body runs, so a missing TLS provider surfaces as the
     * constructor's NoSuchAlgorithmException.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public TlsSocketFactory(KeyStore truststore)
            throws NoSuchAlgorithmException, KeyManagementException,
            KeyStoreException, UnrecoverableKeyException {
        super(truststore);

        SystemTrustManager tm = new SystemTrustManager(this);
        this.sslContext.init(null, new TrustManager[] { tm }, null);
    }

    @Override
    public final Socket createSocket() throws IOException {
        return this.sslContext.getSocketFactory().createSocket();
    }

    @Override
    public final Socket createSocket(Socket socket, String host, int post,
                                     boolean autoClose) throws IOException, UnknownHostException {
        SSLSocket sslSocket = (SSLSocket) this.sslContext.getSocketFactory().createSocket(socket, host,
                post, autoClose);
        try {
            getHostnameVerifier().verify(host, sslSocket);
        } catch (IOException e) {
            try {
                sslSocket.close();
            } catch (IOException ignored) {
            }
            // The verifier's IOException is rethrown, not any failure from close.
            throw e;
        }
        return sslSocket;
    }

    public final javax.net.ssl.SSLSocketFactory getSSLSocketFactory() {
        return this.sslContext.getSocketFactory();
    }
}
