package ElmeRa.Admin;

import ElmeRa.Server.SSLObjects;
import ElmeRa.Server.URLDecoder;

import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 RemoteService is a class which encapsulates the properties of a remote service.
 <p>NOTE: This class is NOT intended to be used outside of the ElmeRa API.
 */
class RemoteService {

    // class variables
    private static final boolean    m_DEBUG                 = false;
    public static final int         PROPERTIES_ARRAY_SIZE   = 12;
        public static final String      DEFAULT_SERVICE         = "/qfsearch/ClusterServlet";
        /**
         * Return codes of isHTTPSRedirect. Only TEST_Redirect changes what test does; TEST_Good
         * and TEST_Bad both leave the original URL in use.
         */
        protected static final int      TEST_Good               = 0;
        protected static final int      TEST_Redirect           = 1;
        protected static final int      TEST_Bad                = -1;
    
        /** Indicates that the service URL should not have authentication credentials 
            appended to the URL when {@link #toURL} is invoked */
        public static final int         AUTH_NotSpecified       = 0;
        
        /** Indicates that authentication will take place via a BASIC HTTP header */
        public static final int         AUTH_Basic              = -100;
        
        /** Indicates that authentication will take place via the service URL - credentials 
            will be appended to the URL when {@link #toURL} is invoked */
        public static final int         AUTH_URL                = -101;
         
    // class seperator Strings
    static final String             SEP_Protocol_UserID     = "://";
    /**
     * The same ':' separates user from password and host from port. assign tells them apart by
     * cutting the user info off at '@' before it looks for a port.
     */
    static final String             SEP_UserID_Password     = ":";
    static final String             SEP_Password_Hostname   = "@";
    static final String             SEP_Hostname_Port       = ":";
    static final String             SEP_Hostname_URL        = "/";
    static final String             SEP_URL_Params          = "?";

    // class properties
    protected String        protocol                = null;
    /**
     * Every property may be null or empty, and the accessors and toURL treat both alike. The
     * getters substitute defaults only when asked to.
     */
    protected String        hostName                = null;
    protected String        port                    = null;
    protected String        serviceURL              = null;
    protected String        params                  = null;
    protected String        userID                  = null;
    protected String        passWord                = null;
        protected int               authenticationMethod    = AUTH_NotSpecified;

    // -----------------------------------------------------------------------
    // MUTATORS
    // -----------------------------------------------------------------------
    
    /**
     * Sets the authentication method; unknown values are ignored.
     * @param authMethod The authentication method, one of: {@link #AUTH_NotSpecified}, 
     *     {@link #AUTH_URL}, or {@link #AUTH_Basic}.
     */
    public void setAuthenticationMethod(int authMethod)
    {
         // An unrecognised value leaves the current method unchanged rather than resetting it.
         switch (authMethod)
         {
            case AUTH_URL:
                authenticationMethod = AUTH_URL;
                break;
            case AUTH_Basic:
                authenticationMethod = AUTH_Basic;
                break;
            case AUTH_NotSpecified:
                authenticationMethod = AUTH_NotSpecified;
                break;
            default:
                break;
         }
    }
    /**
     * Used to set the Search Site for a particular server.
     * The value of the "server" param in the params String is replaced,
     * or a "server" param is added if there is none.
     */
    public void setSearchSite(String val)
    {
        // A null or empty site leaves params untouched.
        if (val == null || val.length() < 1) return;
        
        // Ensure we are keeping track of the search server(site) through the params string
        if (params == null)
        {
        	// The block below finds this new "server=val" again and rewrites it to the same text,
        	// so both paths end in the same form.
        	params = "server="+val;
        }
        if (params != null)
        {
            // An existing "server" entry is rewritten; params such as "site=x" that have no
            // "server" entry get one appended.
            int paramIndex = findParam(params, "server");
            // If search server found in parameters (ignoring "site")
            if (paramIndex > -1)  
            {
                // Find the end of the param - either "&" or EOL
				paramIndex += "server".length();
				int endIndex = params.indexOf("&", paramIndex);
				if (endIndex == -1) endIndex = params.length();
				// For params "server=a&x=1" and val "b", paramIndex becomes 6 and endIndex 8,
				// giving "server=b&x=1". The old value, with or without '=', is replaced up to the
				// next '&', so "server&x" becomes "server=b&x".
				params = params.substring(0,paramIndex)+"="+val+params.substring(endIndex, params.length());
            }
            else
            {
                params = (params.length() > 0 ? params + "&" : "") + "server=" + val;
            }
        }
    }

    private static int findParam(String params, String name)
    {
        int idx = params.indexOf(name);
        while (idx > -1)
        {
            int end = idx + name.length();
            if ((idx == 0 || params.charAt(idx - 1) == '&')
                && (end == params.length() || params.charAt(end) == '=' || params.charAt(end) == '&'))
                return idx;
            idx = params.indexOf(name, idx + 1);
        }
        return -1;
    }
    
    public void setPassword(String val)
    {
        // Null or empty values are ignored, so once a password is set it cannot be cleared through
        // this setter.
        if (val == null || val.length() <= 0) return;
        passWord = val;
    }
    public void setUserID(String val)
    {
        // Null or empty values are ignored, so once a user ID is set it cannot be cleared through
        // this setter.
        if (val == null || val.length() <= 0) return;
        userID = val;
    }

    // -----------------------------------------------------------------------
    // ACCESSORS
    // -----------------------------------------------------------------------
    public String getProtocol(boolean andDefault)
    {
        // With andDefault false the raw field is returned, possibly null or empty. The defaults
        // here match the ones toURL uses when useDefasHostName is true.
        if ((protocol == null || protocol.length() < 1) && andDefault)
            return "https";
        else
            return protocol;
    }
    public String getHostName(boolean andDefault)
    {
        if ((hostName == null || hostName.length() < 1) && andDefault)
            return "127.0.0.1";
        else
            return hostName;
    }
    public String getPort(boolean andDefault)
    {
        // An empty default port lets the protocol's own port apply; toURL then writes no ':'.
        if ((port == null || port.length() < 1) && andDefault)
            return "";
        else
            return port;
    }
    public String getServiceURL(boolean andDefault)
    {
        if ((serviceURL == null || serviceURL.length() < 1) && andDefault)
            return DEFAULT_SERVICE;
        else
            return serviceURL;
    }
    public String getSearchParams(boolean andDefault)
    {
        if ((params == null || params.length() < 1) && andDefault)
            return "";
        else
            return params;
    }

    public String getSearchSite(boolean andDefault)
    {
        // Look for the param "server" first and, if not found, fall back to "site".
        String site = URLDecoder.getRawParamValue("server",params);
        // A "server" param takes precedence over "site", and an empty "server" value falls through
        // to "site".
        if (site == null || site.length() == 0)
        	site = URLDecoder.getRawParamValue("site",params); 
        
        if (site != null && site.length() > 0)
        {
            return site;
        }
        else if (andDefault)
        {
            return "";
        }
        // Null is returned only when andDefault is false and neither param has a value.
        return null;    
    }
    
    public String getUserID(boolean andDefault)
    {
        if ((userID == null || userID.length() < 1) && andDefault)
            return "";
        else
            return userID;
    }
    public String getPassword(boolean andDefault)
    {
        if ((passWord == null || passWord.length() < 1) && andDefault)
            return "";
        else
            return passWord;
    }
        /**
         * Yields "user:pass", or just "user" when there is no password; a password without a user
         * ID gives nothing. Null is returned only when the result is empty and andDefault is
         * false.
         */
        public String getUserInfo(boolean andDefault)
        {
            StringBuffer    userInfo = new StringBuffer(50);
            
            if (userID != null && userID.length() > 0)
            {
                userInfo.append(userID);
                
                if (passWord != null && passWord.length() > 0)
                {
                    userInfo.append(SEP_UserID_Password);
                    userInfo.append(passWord);
                }
            }
            
            if (userInfo.length() < 1 && !andDefault)
                return null;
            else
                return userInfo.toString();
        }
    
    /**
     * @return The authentication method, one of: {@link #AUTH_NotSpecified}, 
     *     {@link #AUTH_URL}, or {@link #AUTH_Basic}.
     */
    public int getAuthenticationMethod()
    {
        return authenticationMethod;
    }
    
    public String toURL()
    {
        // Fills in defaults for missing parts, applies the stored authentication method and keeps
        // the stored protocol.
        return toURL(true, authenticationMethod, false);
    }

    public String toURL(boolean forceHttps)
    {
        return toURL(true, authenticationMethod, forceHttps);
    }
    
    public String toString()
    {
        // write all exposed properties to the StringBuffer
        StringBuffer buff = new StringBuffer(200);
        buff.append("SearchServer:\n");
        buff.append("   protocol    : "+protocol+"\n");
        buff.append("   hostName    : "+hostName+"\n");
        buff.append("   port        : "+port+"\n");
        buff.append("   serviceURL  : "+serviceURL+"\n");
        buff.append("   params      : "+params+"\n");
        buff.append("   userID      : "+userID+"\n");
        buff.append("   passWord    : "+passWord+"\n");
        return buff.toString();
    }

        /**
         *  @param forceHttps Force the URL protocol to be HTTPS.
         */
    String toURL(boolean useDefasHostName, int authMethod, boolean forceHttps)
    {
        StringBuffer urlBuff = new StringBuffer(256);
        
        // append the protocol
        if (protocol == null || protocol.length() < 1)
        {
            // An empty protocol becomes https only when defaults are on. forceHttps replaces only
            // an explicit protocol, so with no protocol and no defaults there is still no scheme.
            if (useDefasHostName)
                urlBuff.append("https");
        }
        else 
        {
                if (forceHttps)
                    urlBuff.append("https");
                else
                    urlBuff.append(protocol);                   
        }
        // "://" is written only after a scheme, so without one the URL starts at the user info or
        // the host.
        if (urlBuff.length() > 0)
            urlBuff.append(SEP_Protocol_UserID);
        
                // append the user id/password if any, and if specified by the
                // authentication method
                if (authMethod == AUTH_URL)
                {
                    // Credentials go into the URL only for AUTH_URL and only when there is a user
                    // ID. A password alone is dropped, and '@' follows only a user ID.
                    if (userID != null && userID.length() > 0)
                {
                    urlBuff.append(userID);
    
                    if (passWord != null && passWord.length() > 0)
                    {
                        urlBuff.append(SEP_UserID_Password);
                        urlBuff.append(passWord);
                    }
                
                    // and the separator
                    urlBuff.append(SEP_Password_Hostname);
                }
                }
        
        // append the service hostName
        if (hostName == null || hostName.length() < 1)
            if (useDefasHostName)
                urlBuff.append("127.0.0.1");
            else {}
        else
            urlBuff.append(hostName);
        
        // append the service port number
        if (port != null && port.length() > 0)
        {
            // The port is never defaulted.
            urlBuff.append(SEP_Hostname_Port);
            urlBuff.append(port);
        }
        
        // append the service servlet path
        if (serviceURL == null || serviceURL.length() < 1)
            if (useDefasHostName)
                urlBuff.append(DEFAULT_SERVICE);
            else {}
        else
            urlBuff.append(serviceURL);
        
        // append search params
        if (params != null  && params.length() > 0)
        {
            // The service path above is appended exactly as stored, with no '/' added; assign
            // keeps its leading '/'. Params are stored without the '?', which is added here.
            urlBuff.append(SEP_URL_Params);
            urlBuff.append(params);
        }
                
        return urlBuff.toString();
    }

    /**
    Test this RemoteService instance with a HEAD request, switching to HTTPS
    if the server redirects to it.
    @return true if the server answered with HTTP 200, false otherwise.
    */
    protected boolean test()
    {
        URL         url         = null;

        // The first attempt keeps the stored protocol. A malformed URL leaves url null.
        try { url = new URL(toURL(false)); }
        catch (Exception e) {}                          // Do nothing, may be bad
        if (url == null)
        {
            return false;
        }

        // An http URL that 302-redirects to the same address under https is retried with HTTPS
        // forced. The probe is a separate HEAD request, so a redirecting server receives two.
        if (isHTTPSRedirect(url, "HEAD") == TEST_Redirect)
        {
            try {url = new URL(toURL(true));}               // Try again, with HTTPS forced
            catch (Exception e) {}                          // Do nothing, may be bad
            if (url == null)
            {
                return false;
            }
        }

        HttpURLConnection httpConn = null;
        
        try 
        {
            // Open the connection where the handshake occurs.
                        httpConn = (HttpURLConnection)url.openConnection();
                        if (httpConn == null)
                            return false;
                        
                        //  Sends encoded uid:pwd as BASIC HTTP HEADER property ONLY IF HOSTED AUTH METHOD = AUTH_Basic and there is a userID
                        if ( getAuthenticationMethod() == AUTH_Basic && getUserID(false) != null )
                        {
                                // The header is sent only for AUTH_Basic with a non-null user ID;
                                // getPassword(true) passes "" when there is no password.
                                httpConn.setRequestProperty("Authorization", "Basic " + NWBase64.encode(getUserID(true), getPassword(true)));
                        }
                        
                         
                        // Use default SSL socket factory and host name verifier, if HTTPS and avail.
                        try
                        {
                // The custom SSL objects are applied only to HTTPS connections and only when the
                // factory is set. Any failure here is swallowed and the platform defaults stay in
                // effect. They must be set before getResponseCode opens the connection.
                if ((httpConn instanceof HttpsURLConnection) && 
                        SSLObjects.wsSSLSocketFactory != null)
                {
                    ((HttpsURLConnection)httpConn).setHostnameVerifier
                            (SSLObjects.wsHostnameVerifier);
                    ((HttpsURLConnection)httpConn).setSSLSocketFactory
                            (SSLObjects.wsSSLSocketFactory);    
                }
                        }
                        catch (Throwable sslE) { }
                        
                        httpConn.setRequestMethod("HEAD");
            // Redirects are not followed, so a 3xx answer counts as a failure here.
            httpConn.setInstanceFollowRedirects(false);
                        httpConn.setUseCaches(false);
                        httpConn.setDefaultUseCaches(false);            
            httpConn.setDoInput(true);
                        httpConn.setDoOutput(false);
                        
                        // This call sends the request. Only HTTP 200 passes, so 401, 404 and any
                        // redirect give false.
                        int resCode = httpConn.getResponseCode();               
                        httpConn.disconnect();
            // Invalid server
            if (resCode != HttpURLConnection.HTTP_OK)
                return false;
            // Valid server
            return true;
        }
        catch (Throwable e)
        {
            // Every error, including connection and SSL failures, is reported as false rather than
            // thrown.
            return false;       // Failure
        }
        finally
        {
            // Runs on every path, including the early returns inside the try.
            if (httpConn != null)
            {
                httpConn.disconnect();
                httpConn = null; 
                url = null;             
            }
        }
    }

    /** 
    Tests to see if specified URL redirects to an https.
    @param url The URL to test.
    @param method HEAD or GET
    @return TEST_Good All is well
    @return TEST_Bad Something is not working
    @return TEST_Redirect To an HTTPS service
    */
    private static int isHTTPSRedirect(URL url, String method)
    {
        // A null URL or protocol is Bad. An https URL is Good without any network request.
        if (url == null || url.getProtocol() == null)
            return TEST_Bad;

        // check if already an https handler
        if (url.getProtocol().toLowerCase().startsWith("https"))
            return TEST_Good;
        
        HttpURLConnection   httpConn = null;
        
        try {

            // Open the connection where the handshake occurs.
            httpConn = (HttpURLConnection)url.openConnection();
            if (httpConn == null)
                return TEST_Bad;

            // Use default SSL socket factory and host name verifier, if HTTPS and avail.
            try
            {
                if ((httpConn instanceof HttpsURLConnection) && 
                        SSLObjects.wsSSLSocketFactory != null)
                {
                    ((HttpsURLConnection)httpConn).setHostnameVerifier
                            (SSLObjects.wsHostnameVerifier);
                    ((HttpsURLConnection)httpConn).setSSLSocketFactory
                            (SSLObjects.wsSSLSocketFactory);    
                }
            }
            catch (Throwable sslE) { }
                                              
            // A null method falls back to GET.
            httpConn.setRequestMethod((method == null) ? "GET" : method.toUpperCase());
            httpConn.setInstanceFollowRedirects(false);
            httpConn.setUseCaches(false);
            httpConn.setDefaultUseCaches(false);            
            httpConn.setDoInput(true);
            httpConn.setDoOutput(false);
                        
            // Location may be null on a non-redirect reply; the status check below short-circuits
            // before it is used. A 302 with no Location, or a Location without "://", throws and
            // is caught as TEST_Bad.
            int         resCode     = httpConn.getResponseCode();
            String      toURL       = httpConn.getHeaderField("Location");
            String      fromURL     = httpConn.getURL().toString();
            httpConn.disconnect();

            // Must be HTTP 302 status code and same host
            if (resCode != 302 || !toURL.substring(toURL.indexOf("://")).equalsIgnoreCase(
                fromURL.substring(fromURL.indexOf("://"))))
            {
                return TEST_Bad;
            }

            return TEST_Redirect;           // Did redirect
            
        }
        catch (Exception e)
        {
            // Any I/O failure is reported as TEST_Bad, which test treats like TEST_Good and keeps
            // the original URL.
            return TEST_Bad;        // Did not redirect
        }
        finally
        {
            if (httpConn != null)
            {
                httpConn.disconnect();
                httpConn = null; 
                url = null;             
            }
        }

    }

    /**
    Assigns the dissassembled URL info to the URLHandler properties. In some
    cases default values will be assigned, these should be taken into account
    when accessing the URL.
    <p>Standard http:// URL parameters will parsed into
        the propeties, assuming the following general form:
        <blockquote>
        <pre>
        [protocol][&nbsp;&nbsp;]://[&nbsp;[username:password@]hostname [
        [&nbsp;&nbsp;&nbsp;&nbsp;:port][/serviceURL[?params]]
        </pre>
        </blockquote>

    @param  url The URL to parse and set up for access.
    @return TRUE if the URL was parsed (unverified). FALSE if assignment failed.
    */
    protected boolean assign(String url)    
    {
                // Fields are only overwritten, never cleared, so parts missing from url keep their
                // earlier values.
                if (url == null || url.length() < 1)
                    return false;
                
                int chars   = -1;           // Char index (protocol seperator)
                
                // Specific protocol
                if ((chars = url.indexOf(SEP_Protocol_UserID)) > -1)
                {
                    // Without "://" the protocol is unchanged and the whole string is parsed from
                    // the host onward.
                    protocol = url.substring(0, chars);
                    // Skip ahead, beyond the separator.
                    url = url.substring(chars + SEP_Protocol_UserID.length());
                }
                
                // Authentication information
                int atPos = url.indexOf(SEP_Password_Hostname);
                // Everything before the first '@' is user info.
                if (atPos > -1)
                {                       
                    // The first ':' before '@' splits user from password, so a user ID cannot
                    // contain ':' but a password may. A ':' after '@' is left for the port.
                    int userPos = url.indexOf(SEP_UserID_Password);
                    
                    if (userPos > -1 && userPos < atPos)
                    {
                        // User and Password supplied
                        userID          = url.substring(0, userPos);
                        passWord        = url.substring(userPos + 1, atPos);
                    }
                    else
                    {
                        // User supplied without password
                        userID          = url.substring(0, atPos);
                    }
                    // Dropping the user info and '@' means any ':' that remains is the port
                    // separator.
                    url = url.substring(atPos + 1);
                }
                
                // Find seperator after hostName, could be ':' (port) or '/'
                // (serviceURL path), see which comes first for positioning of the
                // earlier first.
                int portPos = url.indexOf(SEP_Hostname_Port);
                int servPos = url.indexOf(SEP_Hostname_URL);
                
                // Check if there is a valid port
                if (portPos > -1 && (portPos < servPos || servPos == -1))
                {
                    // A ':' counts as the port separator only before the first '/'. For example,
                    // "srv:8080/qf?x=1" gives host "srv", port "8080", path "/qf" and params
                    // "x=1".
                    hostName    = url.substring(0, portPos);
                    if (servPos > 0)
                    {   
                        // Optional service URL path
                        port    = url.substring(portPos + 1, servPos);
                    }
                    else
                    {
                        // Port and no URL path
                        port    = url.substring(portPos + 1);
                    }
                }
                else if (servPos > 0)
                {   
                    // Service URL but no port
                    hostName    = url.substring(0, servPos);
                }
                else
                {
                    hostName    = url.substring(0);         // No port nor service URL path
                }

        // The service path keeps its leading '/', which toURL relies on. Params are split off at
        // the first '?', which is dropped.
        if (servPos > -1) 
        {
                    // Service path found and optional parameters
                    String svcDirParams = url.substring(servPos);
            chars = svcDirParams.indexOf(SEP_URL_Params);                   
            if (chars > -1)
            {
                serviceURL  = svcDirParams.substring(0, chars);
                params      = svcDirParams.substring(chars + 1);
            }
            else
                serviceURL  = svcDirParams.substring(0);
        }
        // Returns true for any non-empty input; none of the parts are checked.
        return true;
    }
}
