/*
 * Host name verifier that GarsavioApp hands to the RequestManager. It rejects a null host name or
 * session before it asks the platform default verifier.
 */
package me.garsavio.GarsavioApp;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class AppHostnameVerifier
	implements HostnameVerifier
{

	AppHostnameVerifier(GarsavioApp app)
	{
		this.app = app;
	}

	// Checks the host name with the platform's default verifier.
	public final boolean verify(String hostname, SSLSession session)
	{
		// A null host or session always fails, so the default verifier never receives null.
		if (hostname == null || session == null)
			return false;
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}

	final GarsavioApp app;
}
