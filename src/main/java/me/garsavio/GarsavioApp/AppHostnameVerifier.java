package me.garsavio.GarsavioApp;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Rejects a missing host or session and otherwise gives the decision to the platform's default
 * verifier.
 */
final class AppHostnameVerifier
	implements HostnameVerifier
{

	AppHostnameVerifier(GarsavioApp app)
	{
		this.app = app;
	}

	// Checks the host name with the platform's default verifier.
	public final boolean verify(String s, SSLSession sslsession)
	{
		if (s == null || sslsession == null)
			return false;
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslsession);
	}

	final GarsavioApp app;
}
