package ElmeRa.Server;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * This class is used by the system to create the HostNameVerifier class
 * that is called when the web server establishes a secure socket
 * connection to a client.  This strategy hands the verification over
 * to the platform's default host name verifier.
 */

public class SecureSocketHostnameVerifier implements HostnameVerifier
	{
	private static final boolean m_DEBUG = false;

	/**
	 * Captured once when the class loads, so a default verifier set later through
	 * HttpsURLConnection is not used here.
	 */
	private static final HostnameVerifier m_platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
	/**
	 * do nothing constructor
	 */
	public SecureSocketHostnameVerifier() {}
	
	/**
	 * Verify the SSLSession and accompanying host name of the client.
	 * The platform's default host name verifier decides.
	 *
	 * @param hostname the host name of the client
	 * @param session the SSLSession
	 * @return true if the host name is acceptable
	 */
	public boolean verify(String hostname, SSLSession session)
		{
		// Rejects every host name when there is no platform verifier, and never delegates to
		// itself, which would recurse.
		if (m_platformVerifier == null || m_platformVerifier == this) { return false; }
		return m_platformVerifier.verify(hostname, session);
		}
	}
