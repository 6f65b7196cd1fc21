package ElmeRa.Server;

import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/**
 * This class returns objects necessary for obtaining https SSLProtocols
 * that we can use with HttpUrlConnections.
 * 
 * The objects are constructed when this class is first loaded.
 * 
 * Once constructed you can use the static public data members of this class
 * to get at the necessary data.
 */
public final class SSLObjects
{
	private static final boolean m_DEBUG = false;

	private static final String PROTOCOL_PACKAGES = "java.protocol.handler.pkgs";
	private static final String WS_SSL_PROTOCOL_PACKAGE = "javax.net.ssl";


	/**
   * Data members for returning SSL objects
   */
	public static SSLContext										wsSSLContext				= null;
	public static X509TrustManager							wsX509TrustManager	= null;
	public static SSLSocketFactory							wsSSLSocketFactory	= null;
	public static HostnameVerifier							wsHostnameVerifier	= null;


	/**
   * Static initializer constructs all the objects we prepare
   */
	static
	{
		// initialize SSL 
		setSSLPackage();

		// If any step throws, it is only logged, and every field from that step on stays null.
		// Callers must check for null before use.
		try
		{
			wsX509TrustManager	= new X509TrustManagerWebSearch();
			wsSSLContext				= SSLContext.getInstance("TLS");
			X509TrustManager[]	aX509TrustManagers = { wsX509TrustManager };

			// Sockets made by this context use only wsX509TrustManager to decide whether to accept
			// a server.
			wsSSLContext.init(null, aX509TrustManagers, new SecureRandom());
			// This must come after init, because getSocketFactory throws IllegalStateException on
			// an uninitialized context.
			wsSSLSocketFactory	= wsSSLContext.getSocketFactory();
			wsHostnameVerifier	= new SecureSocketHostnameVerifier();
		}
		catch(Throwable e)
		{
			System.err.println("Error getting SSL objects: " + e);
		}
	}




	/**
   * Set the default system SSL provider
   */
	static void setSSLPackage()
	{
		// The existing value is read, and WS_SSL_PROTOCOL_PACKAGE is prepended to it
		// when not already present.
		String	pkgList = System.getProperty(PROTOCOL_PACKAGES);

		// the combined package list is calculated and used
		String	retPkgList = pkgList;

		if (pkgList == null)
		{
			retPkgList = "javax.net.ssl";
		}
		else if (pkgList.indexOf("javax.net.ssl") < 0)
		{
			retPkgList = "javax.net.ssl" + "|" + pkgList;
		}

		// Set the protocol package name
		System.setProperty(PROTOCOL_PACKAGES, retPkgList);
	}

}
