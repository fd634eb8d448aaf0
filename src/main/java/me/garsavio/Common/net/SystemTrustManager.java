/*
 * A trust manager that passes every check to the platform's default X509 trust manager, so client
 * and server chains are validated against the system trust store. TlsSocketFactory creates one for
 * itself and installs it in its SSLContext.
 */
package me.garsavio.Common.net;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class SystemTrustManager
    implements X509TrustManager
{
    final TlsSocketFactory factory;
    private final X509TrustManager defaultTrustManager;

    SystemTrustManager(TlsSocketFactory factory)
        throws NoSuchAlgorithmException, KeyStoreException
    {
        // Construction throws NoSuchAlgorithmException or KeyStoreException when no default trust
        // manager is found. HttpUtils.createHttpClient catches that and falls back to a default
        // client.
        this.factory = factory;
        this.defaultTrustManager = findDefaultTrustManager();
    }

    // Looks up the platform's trust manager so certificates are verified against the system trust store.
    private static X509TrustManager findDefaultTrustManager()
        throws NoSuchAlgorithmException, KeyStoreException
    {
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init((KeyStore) null);
        // A null KeyStore selects the default source. The first X509TrustManager in the returned
        // array is used, and if there is none, a KeyStoreException is raised.
        for (TrustManager trustManager : trustManagerFactory.getTrustManagers())
        {
            if (trustManager instanceof X509TrustManager)
                return (X509TrustManager) trustManager;
        }
        throw new KeyStoreException("No default X509TrustManager");
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType)
        throws CertificateException
    {
        this.defaultTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType)
        throws CertificateException
    {
        // A chain the system store rejects throws CertificateException, which fails the TLS
        // handshake.
        this.defaultTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers()
    {
        return this.defaultTrustManager.getAcceptedIssuers();
    }
}
