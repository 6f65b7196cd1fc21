package ElmeRa.Server;

import ElmeRa.Admin.AdmUtil;
import ElmeRa.Admin.AdminServlet;
import ElmeRa.Admin.NWBase64;
import ElmeRa.Common.CommonUtils;
import ElmeRa.Common.QueryList;
import ElmeRa.Server.I18N.I18N_ServerMessages;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class WebSearchServletRequest {
    /** Compile-time flag for debug output to the console. */
    private static final boolean m_DEBUG = false;

    /** Search site name was not defined. */
    public static final int SITEName_FromNone = 0;
    /** Search site name was the request name. */
    public static final int SITEName_FromHost = -1;
    /** Search site name was the results of a 'server' or 'site' parameter. */
    public static final int SITEName_FromParam = -2;
    /** Search site name was from the referring URL. */
    public static final int SITEName_FromReferrer = -3;

    // User parameters
    /** Returned when no userid parameter is given. */
    private static final String DEFAULT_USERID   = null;
    /** Returned when no password parameter is given. */
    private static final String DEFAULT_PASSWORD = null;
    /** Returned when no context parameter is given. */
    private static final String DEFAULT_AUTH_CONTEXT = null;

    /** User identification parameter. */
    public static final String PARAM_USERID   = "userid";
    /** User identification parameter. */
    public static final String PARAM_PASSWORD = "password";
    /** User identification parameter. */
    public static final String PARAM_CONTEXT  = "context";
    /** User logging in with form-based authorization. */
    public static final String PARAM_FORM_LOGIN  = "login";
    /** User logging in with basic authorization. */
    public static final String PARAM_BASIC_LOGIN = "basiclogin";
    /** User logging out. */
    public static final String PARAM_LOGOUT      = "logout";

    // Public Vars --------------------------------------------------------------------
    /** Original HTTP servlet request. */
    public HttpServletRequest httpRequest = null;
    /** Raw query string. */
    public String queryString = null;

	// Protected Variables -------------------------------------------------------------
    /** Host name for the current request; parsed from HttpServletRequest. */
    protected String hostName = null;
    /** Request name; the base name of the servlet; parsed from HttpServletRequest. */
    protected String requestName = null;
    /** Host URL for the current request; parsed from HttpServletRequest. */
    protected String hostURL = null;
    /** Servlet URL for the current request; parsed from HttpServletRequest. */
    protected String servletURL = null;
    /** Request URL for the current request; parsed from HttpServletRequest. */
    protected String requestURL = null;

    /** Owning servlet that created this request object. */
    public GenericServlet owner = null;

    /** The time at which this request was received by the servlet. */
    protected long requestTimeMillis = 0;

    /** Search site specified in the request, null if none was resolved. */
    protected SearchSite site = null;

    /** Search site name specified in the request. */
    protected String siteName = null;

    /** Where the siteName was parsed from (request name, "server" parameter, or
     *  "site" parameter).
     */
    protected int siteNameFrom = SITEName_FromNone;

	/** Parsed query paremeters. */
	protected Hashtable queryParams = null;

	/** All query languages either specified in the incoming HTTP headers or in
	 *  the query parameters.
	 */
	protected ArrayList queryLanguages = null;
	/** Query that was requested. */
	protected QueryList queryList = null;
	/** Most appropriate locale for finding log/error messages; initially null. */
	protected Locale bestMessagesLocale = null;

	/** Exception object if an unrecoverable error occurred.  If this object is
	 *  non-empty, then all other fields in this WebSearchServletRequest are invalid
	 *  and should not be used.
	 */
	protected Throwable exception = null;

	/** Output encoding of the http request; defaults to UTF-8. If a search site
	 *	is resolved and a retencoding parameter is not provided, this encoding
	 *	may be overridden to what is in the search site's configuration.
	 */
	protected String outputEncoding = "UTF-8";

	/** Authorized user that has submitted this query. User objects are associated with
	 *  sessions; security settings are optionally persisted in a user object as long as
	 *  the user has logged in and has not logged out or his session has not expired.
	 *  If this field is null, then no user is associated with the current session.
	 */
	private WebSearchUser wsUser = null;

    /** Construct a new WebSearchServletRequest object from an HTTPServletRequest.
     *  Typical usage from servlet code:
     *  <pre>
     *    public void doGet(HttpServletRequest req, HttpServletResponse resp) ...
     *  	WebSearchServletRequest wsReq = new WebSearchServletRequest(req, this);
     *  </pre>
     *  @param req The original HttpServletRequest object from the servlet.
     *  @param owner The servlet object that created this request.
     */
    public WebSearchServletRequest(HttpServletRequest req, GenericServlet owner)
	   	throws IllegalArgumentException
    {

    	// Both arguments are checked before processRequest(), which dereferences each of them.
    	// Errors found while parsing are recorded in getRequestError() rather than thrown.
    	if(req == null) {
    		throw new IllegalArgumentException("HttpServletRequest = null");
    	}
    	if(owner == null) {
    		throw new IllegalArgumentException("GenericServlet = null");
    	}
    	this.httpRequest = req;
    	this.owner = owner;
    	processRequest();
    }

    /** Returns the system time (as per System.currentTimeMillis()) at which this
     *  request was received. If this function returns zero, then the time for this
     *  request was not recorded.
     */
    public long getRequestTimeMillis()
    {
    	return this.requestTimeMillis;
    }

    /** Sets the last query time to the specified time. */
    public void setRequestTimeMillis(long requestTime)
    {
    	// Negative times are ignored; zero is accepted and means "not recorded".
    	if(requestTime > -1) {
			this.requestTimeMillis = requestTime;
    	}
    }

    /** Returns the search site resolved for this request, or null if none
     *  was resolved.
     */
    public SearchSite getSearchSite()
    {
    	return site;
    }

    /** Sets the current search site to a new value. The original search site
     *  may be replaced with the specified SearchSite object.
     */
    public void setSearchSite(SearchSite newSite)
    {
    	site = newSite; return;
    }

    /** Returns the name of the current search site in operation, independent
     *  of whether it is a valid name or not.
     *  Use the getSearchSite() function for a non-null return value for valid
     *  site names only.
     */
    public String getSearchSiteName()
    {
    	return siteName;
    }

    /** Returns an array of allowed site names; the requested site name alone
     *  if no search site was resolved.
     */
    public String[] getSearchSiteNames()
    {
    	if(site == null) {
    		String[] names = new String[1];
    		// The single element is null when no site name was found.
    		names[0] = siteName;
    		return names;
    	} else {
    		return site.getSiteNames();
    	}
    }

    /** Returns all the parameters in the current HttpServletRequest as a Hashtable
     *  of parameter names and values, or null if no parameters were parsed.
     */
    public Hashtable getRequestParameters()
    {
    	return queryParams;
    }

    /** Returns the value(s) associated with the given request parameter, or
     *  null if there are no request parameters with the given name.
     */
    public Object getRequestParameter(String name)
    {
    	// Returns null both when parsing failed or found no query string and when the name is
    	// absent.
    	return ((queryParams==null) ? null : queryParams.get(name));
    }

    public String getStringParameter(String name)
    {
    	return QueryList.getStringValue(getRequestParameter(name));
    }

    public String[] getStringsParameter(String name)
    {
    	return QueryList.getStringValues(getRequestParameter(name));
    }

    public int getIntParameter(String name)
    	throws NumberFormatException
    {
    	return QueryList.getIntValue(getRequestParameter(name));
    }

    private boolean getBoolParameter(String name, boolean defaultValue)
    {
    	return QueryList.getBoolValue(getRequestParameter(name), defaultValue);
    }

    /** Returns the query list to execute from the parsed query. */
    public QueryList getQueryList()
    {
    	return this.queryList;
    }

    public void setQueryList(QueryList qList)
    {
    	this.queryList = qList;
    }

    /** Returns the preferred languages of the user, taken either from the
     *  lang/country query parameters or from the <b>Accept-Language</b> header.
     */
    public ArrayList getPreferredLanguages()
    {
    	return this.queryLanguages;
    }

    /** Same as getPreferredLanguages(), but only returns the first locale. */
    public Locale getPreferredLanguage()
    {
    	if(queryLanguages != null && queryLanguages.size() > 0) {
    		return (Locale) queryLanguages.get(0);
    	} else {
    		return null;
    	}
    }

    /** Tries to parse the best locale for this query as specified in the HTTP
     *  request headers or in query parameters (the "lang" parameter).
     *  If a total parse failure occurs, the system's default locale will be
     *  used.
     */
    public Locale getBestMessagesLocale()
    {
    	// If no locale requested, just use default
    	if(queryLanguages == null) {
    		return Locale.getDefault();
    	}

    	// Otherwise, look for the best match to this query based on the
    	// list of languages specified by user
    	if(bestMessagesLocale == null) {
    		// Computed once and cached; later changes to queryLanguages do not refresh it.
    		bestMessagesLocale = I18N_ServerMessages.i18n.getBestLocale(queryLanguages);
    	}
		return bestMessagesLocale;
    }

    /** Returns the exception that was thrown on this query, or null if no
     *  error occurred.
     *  If getRequestError() returns an value, then all other field values in the
     *  WebSearchServletRequest object are invalid and should not be used.
     */
    public Throwable getRequestError()
    {
    	return this.exception;
    }

    /** Returns the host name for the current request.
     */
    public String getHostName()
    {
        // Derived on first use and cached for the life of this request object.
        if(hostName == null) {
            hostName = HttpUtils.getHostName(httpRequest);
        }
        return hostName;
    }

    /** Returns the request name for the current request.
     */
    public String getRequestName()
    {
        if(requestName == null) {
            requestName = HttpUtils.getRequestName(httpRequest);
        }
        return requestName;
    }

    /** Returns the host portion of this URL as a String instead of an URL object. */
    public String getHostURL()
    {
        if(hostURL == null) {
            hostURL = HttpUtils.getHostURL(httpRequest);
        }
        return hostURL;
    }

    public String getServletURL()
    {
        if(servletURL == null) {
            servletURL = HttpUtils.getServletURL(httpRequest);
        }
        return servletURL;
    }

    public String getRequestURL()
    {
        if(requestURL == null) {
            requestURL = HttpUtils.getRequestURL(httpRequest);
        }
        return requestURL;
    }

    public String getNewProtocolURL(String httpURL) {
        return HttpUtils.getNewProtocolURL(httpRequest, httpURL);
    }

    public String getNewHostProtocolURL(String httpURL) {
        return HttpUtils.getNewHostProtocolURL(httpRequest, httpURL);
    }

	/** Sets the user associated with this request to the specified WebSearchUser object.  This
	 *  should not be called unless the WebSearchUser has been validated and authenticated.
	 */
	public void setWebSearchUser(WebSearchUser newUser) {
		this.wsUser = newUser;
	}

	/** Returns the WebSearchUser object associated with the current request, or null
	 *  if the current request has no WebSearchUser.
	 */
	public WebSearchUser getWebSearchUser() {
		return this.wsUser;
	}

    /** Get the userid from the userid parameter.
     *
     * @return The userid
     */
    private String getUserID() {
        // Only the first value is used when the parameter is repeated.
        String[] userid = (String[])getRequestParameter(PARAM_USERID);
        return (userid == null) ? DEFAULT_USERID : userid[0];
    }

    /** Get the password from the password parameter.
     *
     * @return The password
     */
    private String getPassword() {
        String[] password = (String[])getRequestParameter(PARAM_PASSWORD);
        return (password == null) ? DEFAULT_PASSWORD : password[0];
    }

    /** Get the authorization context from the context parameter.
     *
     * @return The context
     */
    private String getContext() {
        String[] authkey = (String[])getRequestParameter(PARAM_CONTEXT);
        return (authkey == null) ? DEFAULT_AUTH_CONTEXT : authkey[0];
    }

	/** Returns the extension of the template parameter for this request, if any. The
	 *  extension is delimited from the rest of the template name by the '.' character.
	 *  This method will return null if no extension was specified in the template
	 *  query parameter.
	 *  This method does <b>not</b> look up the template and cannot guarantee the
	 *  existence of any such template.
	 */
	public String getTemplateExtension() {
		String[] templateParam = (queryParams != null ? (String[]) queryParams.get("template") : null);
		String tail = null;
		if(templateParam != null && templateParam.length > 0) {
			// The last "template" value wins when the parameter is repeated. "a.b.htm" gives
			// "htm", and "name." gives an empty string rather than null.
			String templateName = templateParam[templateParam.length - 1];
			if(templateName != null) {
				int lastDot = templateName.lastIndexOf('.');
				if(lastDot != -1) {
					tail = templateName.substring(lastDot + 1);
				}
			}
		}
		return tail;
	}

    protected void processRequest()
    {
        String queryConverterName = null;
        String searchDefaultEncoding = null;

        // (1) Read query data
        if(httpRequest.getMethod().equals("POST")) {
            queryString = getPostDataString();
        } else {
            queryString = httpRequest.getQueryString();
        }

        // The converter is chosen from the raw query string before any parameter is decoded; it
        // stays null when none is detected, and then only the site default below may set it.
        queryConverterName = URLDecoder.getQueryConverter(queryString);

        String queryConverterTag = queryConverterName;
        if(queryConverterTag == null) {
            queryConverterTag = "UTF8";
        }

        String siteParamName = null;
        String siteParamValue = null;

		// The search site is only resolved when a site list is configured.
        if(this.owner.siteList  != null) {
            // The request name is the fallback site name when no site parameter is given; it also
            // fills the cached requestName.
            siteName = getRequestName();

            siteNameFrom    = SITEName_FromHost;

            // (#) Try to take the site name first from specific site parameters
            //     only if a query string exists
            if(queryString != null) {
                siteParamName = "server";
                // The site parameter is read raw, ahead of the full parse, because the site's
                // configuration can decide which encoding the full parse uses.
                siteParamValue = URLDecoder.getRawParamValue(siteParamName, queryString);
                // "server" wins over "site"; "site" is consulted only when "server" is absent or
                // empty.
                if(siteParamValue == null || siteParamValue.length() == 0) {
                    siteParamName = "site";
                    siteParamValue = URLDecoder.getRawParamValue(siteParamName, queryString);
                }

                if(siteParamValue != null && siteParamValue.length() > 0) {
                    siteNameFrom = SITEName_FromParam;

                    // Note that the site param could be encoded as well
                    siteName = URLDecoder.getFinalParamValue(siteParamValue, queryConverterTag);
                }
            }

            // (#) Lookup the search site object
            if(siteName != null && siteName.length() > 0) {
                // Site names are looked up in lower case, so "Docs" and "docs" resolve to the same
                // site.
                siteName = siteName.toLowerCase();
                site = this.owner.siteList.getSearchSite(siteName);
            } else {
                // queryLanguages is still null at this point, so the message uses
                // Locale.getDefault(). Processing continues after the error is recorded, but
                // callers are expected to check getRequestError() first.
                exception = new IllegalArgumentException(I18N_ServerMessages.i18n.getString("65", getBestMessagesLocale()));
            }

            // (#) Get search properties from the site object
            if(site != null) {
                GeneralProperties props = (GeneralProperties) site.getProperties(SearchSite.GENERAL_PROPERTIES);
                if(props != null) {
					// (t) Set the default request/response encodings:
					//
					// (1) Set the response stream encoding
					//
					if(this.owner instanceof AdminServlet) {
						outputEncoding = AdminServlet.OUT_STREAM_ENCODING;
					} else {
						String defaultRetEncoding = props.getResponseEncodingDefault();
						if(defaultRetEncoding != null && defaultRetEncoding.length() > 0) {
							outputEncoding = defaultRetEncoding;
						} else {
							// Use the default of UTF8
						}
					}
					// (2) Set the request stream encoding
					//
					if(this.owner instanceof AdminServlet) {
						queryConverterName = CharacterEncoding.getConverterName(AdminServlet.OUT_STREAM_ENCODING);
					} else if(queryConverterName == null) {
						String defaultParseEncoding = props.getRequestEncodingDefault();
						if(defaultParseEncoding != null && defaultParseEncoding.length() > 0) {
							queryConverterName = CharacterEncoding.getConverterName(defaultParseEncoding);
						}
					}
                }
            } else {
                exception = new IllegalArgumentException(I18N_ServerMessages.i18n.getString("66", "", getBestMessagesLocale()));
            }
        }

        // (#) Try to Parse the paramaters into a Hashtable
        try {
            if(queryString != null) {
                // A null converter name is passed through as it is; the non-admin site default can
                // only take effect when one was set above.
                queryParams = URLDecoder.parseQueryString(queryString, queryConverterName);
            }
        } catch(Throwable t) {
            // A parse failure replaces any site error recorded above, so only the last error is
            // kept.
            exception = t;
        }

        // (#) Try to parse the langauge(s)
        if(queryParams != null) {
            String queryCountry = QueryList.getStringValue(queryParams.get("country"));
            // An empty country still builds a valid Locale, using the language alone.
            if(queryCountry == null || queryCountry.length() < 1) {
                queryCountry = "";
            }

            String queryLang = QueryList.getStringValue(queryParams.get("lang"));
            if(queryLang != null && queryLang.length() > 0) {
                queryLanguages = new ArrayList(1);
                if(queryLanguages != null) {
                    queryLanguages.add(new Locale(queryLang, queryCountry));
                }
            }
        }
        // Accept-Language is used only when no "lang" parameter was given. A failure there leaves
        // queryLanguages null, which makes getBestMessagesLocale() fall back to the system
        // default.
        if(queryLanguages == null) {
            try {
                queryLanguages = CommonUtils.parseAcceptLanguage(httpRequest.getHeader("Accept-Language"));
            } catch(Throwable t) {
            }
        }

		// If a result output encoding parameter was specified, use it for the
		// output stream
		if(queryParams != null) {
			String rawResultEncoding = QueryList.getStringValue(queryParams.get("retencoding"));
			// This runs after the site defaults, so a "retencoding" parameter overrides both the
			// site's response encoding and the AdminServlet encoding.
			if(rawResultEncoding != null && rawResultEncoding.length() > 0) {
				outputEncoding = rawResultEncoding;
			}
		}

		/* Optionally parse a user object from this query */
		parseWebSearchUser();

    }

    /** Optionally Parse a WebSearchUser object.  This procedure processes the following
	 *  values for the user parameter:
	 *  <table>
	 *    <tr><td>PARAM_FORM_LOGIN</td>  <td>User wants to proceed with form-based security.</td></tr>
	 *    <tr><td>PARAM_BASIC_LOGIN</td> <td>User wants to proceed with basic security.</td></tr>
	 *    <tr><td>PARAM_LOGOUT</td>      <td>User wants to log out of his session.</td></tr>
	 *  </table>
	 */
	protected void parseWebSearchUser() {

		String rawUserID  = null;
		String rawPass    = null;
		int loginType = 0;

		// Step #1 --- Parse the login type, and get the userID/password if supplied
		if(getRequestParameter(PARAM_LOGOUT) != null) {
			// "logout" takes precedence; any credentials sent in the same request are ignored.
			logoutUser();
			return;
		} else {
			rawUserID  = getUserID();
			rawPass    = getPassword();

			WebSearchUser useParam = null;
			boolean userFound = false;

			// Both userid and password must be present; if either is missing, the Authorization
			// header is tried instead.
			if(rawUserID != null && rawPass != null) {
				useParam = new WebSearchUser(rawUserID, rawPass);
				userFound = true;
			} else {
				useParam = new WebSearchUser();
				userFound = parseAuthorization(useParam);
			}

			if(!userFound) {
				// (4) If no user is specified, but the current request has a session,
				//     then reattach the user object to be used for this query.
				HttpSession sess = httpRequest.getSession(false);
				if(sess == null) {
					// (a) If the session does not exist, then clear any user that may exist
					//     in this query
					setWebSearchUser(null);
				} else {
					// (b) If the session exists, then set the new user accordingly.
					WebSearchUser ws = null;
					ws = (WebSearchUser) sess.getAttribute("WS_USER_OBJ");
					setWebSearchUser(ws);
				}
			} else {
				// (5) Otherwise, the user has logged in via HTML form or basic authorization.

				HttpSession sess = httpRequest.getSession();
				WebSearchUser sessionUser = null;

				sessionUser = (WebSearchUser) sess.getAttribute("WS_USER_OBJ");

				// When the same credentials are sent again, the stored user and its context are
				// kept, and the session timeout is not reset.
				if(sessionUser != null && sessionUser.equals(useParam)) {
					// (5.1) If the user parameters are equal, then keep the
					//       old user attached to this session.
					setWebSearchUser(sessionUser);
				} else {
					// (5.2) The user parameter was not the same as the session user param.

					// Parse the authorization context
					String authContext = getContext();

					// Bind the newly logged-in user to a fresh session id.
					if(!sess.isNew()) {
						sess.invalidate();
						sess = httpRequest.getSession(true);
					}

                    // Get authentication log out time from site security properties, set session-expire time.
					if (site != null) {
                        SecurityProperties user_security = (SecurityProperties) 
                                site.getProperties(SearchSite.SECURITY_PROPERTIES);
                        if (user_security != null) {
                            // The value is in milliseconds and is converted to seconds for the
                            // session, e.g. 1800000 becomes 1800. Zero or negative values are
                            // passed on unchanged.
                            int autoLogoutTime = user_security.getAuthenticationAutoLogoutMillis();
                            // getAuthenticationAutoLogoutMillis() returns time in millisecond
                            // The following sets session-expire time in second.
                            if (autoLogoutTime > 0) {
                                // auto logout time is set in security properties, converts to second.
                                // 1000 = 1000 millisecond/second. 
                                autoLogoutTime = autoLogoutTime / 1000;                            
                            }
                            sess.setMaxInactiveInterval(autoLogoutTime); 
			            	// A "context" parameter overrides the site's default context.
			            	if (authContext==null) {
			            		authContext =user_security.getContext();
			            	}							
                        }
					}
					// Otherwise, the user has logged in, so set his
					// object on this session. This overrides any old session user.
					useParam.setContext(authContext);
					// The session attribute is replaced, so a different login in the same session
					// displaces the earlier user.
					setWebSearchUser(useParam);
					sess.setAttribute("WS_USER_OBJ", useParam);
				}
			}
		}
	}

	/** Destroy (logout) user in this query.
	 */
	public void logoutUser() {
		HttpSession sess = httpRequest.getSession(false);
		// Invalidating the session drops the stored user for later requests too, not only for this
		// one.
		if(sess != null) {
			sess.invalidate();
		}
		setWebSearchUser(null);
	}

    public boolean parseAuthorization(WebSearchUser u) {
        boolean userFound = false;
        String userID = null;
        String password = null;

        String auth = httpRequest.getHeader("Authorization");
        if(auth != null && auth.length() > 0) {
            // The prefix test ignores case, so "Basic", "basic" and "BASIC" all match;
            // substring(6) then drops exactly the six characters of "BASIC " before decoding.
            if(auth.toUpperCase().startsWith("BASIC ")) {
                try {
                    String userpass = NWBase64.decode(auth.substring(6));
                    if(userpass != null) {
                        // The first colon splits the pair, so a password may itself contain
                        // colons: "bob:a:b" gives user "bob" and password "a:b".
                        int colon = userpass.indexOf(":");
                        // colon > 0 rejects an empty user id (":secret") as well as a pair with no
                        // colon; the user object is then left untouched and false is returned.
                        if(colon > 0) {
                            userID = userpass.substring(0, colon);
                            userID = AdmUtil.processUserName(userID);
                            password = userpass.substring(colon + 1);
                            u.setUserID(userID);
                            u.setPassword(password);
                            userFound = true;
                        }
                    }
                } catch(Throwable t) {
                }
            }
        }
        return userFound;
    }

    /** Reads request data when the HTTP request was called with the POST method.
     *  This provides a means of reading upload request data from the servlet InputStream.
     */
    private String getPostDataString() {
        int contentLength = 0;
        int avail = 0;
        byte[] postedBytes = null;
        boolean gotPostedBytes = true;

        // (2) Read all supplied bytes into an array
        contentLength = httpRequest.getContentLength();
        if(contentLength <= 0) {
            // If no data is present, return immediately
            return null;
        } else {
            // Initialize readers
            ServletInputStream servletIn = null;

            try {
                servletIn       = httpRequest.getInputStream();

                // Grow the buffer only as data actually arrives, rather than
                // allocating the declared length up front
                ByteArrayOutputStream received = new ByteArrayOutputStream(Math.min(contentLength, 8192));
                byte[] chunk = new byte[Math.min(contentLength, 8192)];
                int offset = 0;

                do {
                    // Each read asks for at most the bytes still owed, so no more than
                    // contentLength bytes are taken from the stream. With contentLength 20000 the
                    // reads ask for 8192, 8192 and then 3616.
                    avail = servletIn.read(chunk, 0, Math.min(chunk.length, (contentLength - offset)));

                    // A read that returns zero or -1 before contentLength bytes have arrived ends
                    // the loop, and the whole body is discarded as null rather than returned
                    // partly.
                    if(avail <= 0) {
                        throw new IOException("short read");
                    }
                    received.write(chunk, 0, avail);
                    offset += avail;

                } while((contentLength - offset) > 0);

                postedBytes = received.toByteArray();

            } catch(IOException ioe) {
                gotPostedBytes = false;
                return null;
            }
        }

        // Convert the data into a string
        String postData = null;
        try {
            // Form bodies are percent-encoded, so the bytes are turned into a string as ASCII
            // here; character decoding happens later in URLDecoder with the chosen converter.
            postData = new String(postedBytes,"ASCII");
        } catch(Throwable ex) {
        }

        return postData;
    }

}
