package ElmeRa.Server;

/**
 * The X509TrustManager class used for HTTPS (SSL) connections.
 * <p>
 * Client and server certificates are checked by the platform's default trust manager.
 *
 */

public final class X509TrustManagerWebSearch implements javax.net.ssl.X509TrustManager {
    private static final boolean m_DEBUG=false;

    /**
     * Looked up once per instance. Null when the platform offers no X509 trust manager, and then
     * every check rejects.
     */
    private final javax.net.ssl.X509TrustManager defaultTrustManager = getDefaultTrustManager();

    /**
    * Constructor.
    *
    * @param trustStore  Not used.
    */
    public X509TrustManagerWebSearch(java.security.KeyStore trustStore) {
    }

    /**
    * Constructor.
    */
    public X509TrustManagerWebSearch() {
    }

    /**
    * Returns the platform's default X509TrustManager, or null if none is available.
    */
    private static javax.net.ssl.X509TrustManager getDefaultTrustManager() {
        try {
            javax.net.ssl.TrustManagerFactory tmf = javax.net.ssl.TrustManagerFactory.getInstance(javax.net.ssl.TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust store.
            tmf.init((java.security.KeyStore) null);
            javax.net.ssl.TrustManager[] tms = tmf.getTrustManagers();
            for (int i = 0; tms != null && i < tms.length; i++) {
                if (tms[i] instanceof javax.net.ssl.X509TrustManager) {
                    // The first X509 manager wins. Other TrustManager types are skipped.
                    return (javax.net.ssl.X509TrustManager) tms[i];
                }
            }
        } catch (java.security.GeneralSecurityException e) {
        }
        return null;
    }

    /**
    * Default trust check.
    *
    * @param cert   Array of X509Certificate.
    *
    * @return True if the platform's default trust manager accepts the certificates.
    */
    public boolean isClientTrusted(java.security.cert.X509Certificate[] cert) {
        // Guards null or empty chains, which the standard checks reject with
        // IllegalArgumentException rather than CertificateException.
        if (defaultTrustManager == null || cert == null || cert.length == 0) return false;
        try {
            // These boolean checks receive no auth type, so a fixed "UNKNOWN" is passed.
            defaultTrustManager.checkClientTrusted(cert, "UNKNOWN");
            return true;
        } catch (java.security.cert.CertificateException e) {
            return false;
        }
    }


    /**
    * The main checkClientTrusted method that performs all the logic.
    *
    * @param cert   Array of X509Certificate.
    * @param authType  String.  Authorization type.  Not currently used.
    *
    * @throws CertificateException    Thrown if the client is not trusted.
    */
    public void checkClientTrusted(java.security.cert.X509Certificate[] cert, String authType) throws java.security.cert.CertificateException {
        if (defaultTrustManager == null) throw new java.security.cert.CertificateException("Client is not trusted");
        // Rejections propagate as the default manager's CertificateException.
        defaultTrustManager.checkClientTrusted(cert, authType);
    }

    /**
    * Default trust check.
    *
    * @param cert   Array of X509Certificate.
    *
    * @return True if the platform's default trust manager accepts the certificates.
    */
    public boolean isServerTrusted(java.security.cert.X509Certificate[] cert) {
        if (defaultTrustManager == null || cert == null || cert.length == 0) return false;
        try {
            defaultTrustManager.checkServerTrusted(cert, "UNKNOWN");
            return true;
        } catch (java.security.cert.CertificateException e) {
            return false;
        }
    }

    /**
    * The main checkServerTrusted method that performs all the logic.
    *
    * @param cert   Array of X509Certificate.
    * @param authType  String.  Authorization type.  Not currently used.
    *
    * @throws CertificateException    Thrown if the server is not trusted.
    */
    public void checkServerTrusted(java.security.cert.X509Certificate[] cert, String authType) throws java.security.cert.CertificateException {
        if (defaultTrustManager == null) throw new java.security.cert.CertificateException("Server is not trusted");
        defaultTrustManager.checkServerTrusted(cert, authType);
    }

    /**
    * Returns accepted issuers.
    *
    * @return X509Certificate[]
    */
    public java.security.cert.X509Certificate[] getAcceptedIssuers() {
        // An empty array rather than null when there is no default manager.
        if (defaultTrustManager == null) return new java.security.cert.X509Certificate[0];
        return defaultTrustManager.getAcceptedIssuers();
     }

}
