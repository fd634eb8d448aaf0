/*
 * Forwards every client check, server check and accepted-issuer query, unchanged, to the
 * platform's default X509 trust manager. The constructor initialises the default-algorithm
 * TrustManagerFactory with a null KeyStore, which selects the system's trusted authorities. It
 * keeps the first X509TrustManager the factory yields and throws KeyStoreException if there is
 * none. TlsSocketFactory builds one and installs it as the only trust manager of its TLS context.
 */
package me.garsavio.G7Annotation.network;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Checks certificates against the platform's trusted authorities.
 */
final class SystemTrustManager implements X509TrustManager
{
    final TlsSocketFactory factory;
    private final X509TrustManager systemTrustManager;

    SystemTrustManager(TlsSocketFactory factory) throws NoSuchAlgorithmException, KeyStoreException {
        this.factory = factory;
        TrustManagerFactory trustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init((KeyStore) null);
        X509TrustManager found = null;
        for (TrustManager manager : trustManagerFactory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                found = (X509TrustManager) manager;
                break;
            }
        }
        if (found == null) {
            throw new KeyStoreException("No X509TrustManager available");
        }
        this.systemTrustManager = found;
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        systemTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        // A chain that does not lead to a trusted authority throws CertificateException, which
        // aborts the TLS handshake.
        systemTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return systemTrustManager.getAcceptedIssuers();
    }
}
