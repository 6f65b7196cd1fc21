package ElmeRa.Server;

import ElmeRa.Admin.SendMail;
import ElmeRa.Common.QueryItem;
import ElmeRa.Common.QueryList;
import ElmeRa.Server.I18N.I18N_ServerConsoleMessages;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Abstract base for the search servlets. Properties, site list, registry, file formats and mailer
 * are static and shared by every servlet in the class loader. Each subclass supplies its service
 * name, its GET handling and its own properties.
 */
public abstract class GenericServlet extends HttpServlet {

    private final static boolean m_DEBUG = false;

    // Product version information
    // Enterprise/Standard edition
    public final static boolean VERSION_ENTERPRISE  = true;
    public final static boolean VERSION_ASP  = true;
    /**
     * With VERSION_ENTERPRISE set to true this evaluates to "Standard Edition".
     */
    protected final static String PRODUCT_EDITION  = (VERSION_ENTERPRISE ? "Standard Edition" : "Desktop User Edition");
    public final static String PRODUCT_NAME     = "ElmeRa Server";
    public final static String PRODUCT_VERSION  = "4.2.0";
    // used in place of the servlet name when the servlet cannot be identified and/or loaded
    public final static String DEFAULT_SERVICE_NAME  = "ElmeRa Server Servlet";
    // used in place of the files directory when the servlet cannot be identified and/or loaded
    protected final static String DEFAULT_FILES_LOCATION  = (new StringBuffer(8)).append(File.separator).append("qfsearch").append(File.separator).toString();

    /**
     * Result codes returned by the doXxx handlers. ERROR_RESULT is counted as an error in the
     * statistics and logged with response type 'E'. Non-negative results are written to the query
     * log as a number.
     */
    public final static int RESULT_OK  = 0;
    // this value is logged as an error response
    public final static int ERROR_RESULT  = -1;
    // Service disabled
    public final static int SERVICE_DISABLED  = -2;
    /**
     * Path segment used by getServlet to build the probe URL, as host + "/qfsearch/" + name.
     */
    public final static String SERVLET_ROUTER = "qfsearch";

    // the current base pathname from which the search files start
    protected String globalBasePath = DEFAULT_FILES_LOCATION;
    protected String serviceName = "";
    /**
     * First character of the service name and the first field of each query log entry. It stays
     * 'G' until init runs.
     */
    protected char serviceID = 'G';
    protected boolean isServiceEnabled = false;
    /**
     * Set when the instance is constructed and reported as "Up Since" in getServletInfo.
     */
    protected final Date startDateTime = new Date();

    // Main General Servlet properties shared by all the servlets
    protected static GeneralServletProperties generalServletProperties = null;
    // SiteList object shared by all the servlets
    protected static SiteList siteList = null;
    // Registered servlets
    protected static Hashtable registeredServlets = new Hashtable(5);

    protected static FileFormats fileFormats = null;

    // This servlet's debug writer
    protected WriteConsoleMessages debugWriter = null;
    // Statistics module
    protected Statistics statistics = null;

    // SendMail instance - responsible for sending e-mail messages
    protected static SendMail sendMail = null;
    /**
     * Guards the lazy creation of the shared static objects so that servlets starting at the same
     * time load each file only once.
     */
    private static Object SYNC_OBJECT = new Object();

    /** SSL objects shared by all the servlets. */
    public final static SSLObjects sslObjects = new SSLObjects();


    static {
        // properties
        generalServletProperties = null;
        // SiteList
        siteList = null;
        registeredServlets = new Hashtable(5);
        fileFormats = null;
    }


    //
    // public methods - available to the outside world
    //

    public abstract String getServiceName();

    public String getServiceVersion() {
        return PRODUCT_VERSION;
    }

    public String getServletInfo() {
        return ((new StringBuffer(128)).
            append(PRODUCT_NAME).append("\n").append(PRODUCT_EDITION).append("\n").
            append(getServiceName()).append(" ").append(getServiceVersion()).append("\n").
            append("Copyright © 1999, 2005 Example Software Ltd. All Rights Reserved.").append("\n").
            append("www.searchvendor.example").append("\n\n").
            append("Up Since: ").append(getStartDateTime()).toString());
    }

    public Date getStartDateTime() {
        return startDateTime;
    }

    /**
	 * Get configuration data
	 */
	public void init(ServletConfig config) throws ServletException {

        // Must come first: getInitParameter reads from the config stored here.
        super.init(config);

        String tempString = "";
        // The system property is applied first and the init parameter second, so a non-empty init
        // parameter wins. A null or empty value leaves the previous path in place. Any exception
        // keeps whatever path was set before it.
        try {
            tempString = "";
            // get system property basepath value
            // Note: a non-empty basepath init parameter overrides the system property
            tempString = System.getProperty("QFSearch.basepath");
            setBasePath(tempString);
            tempString = "";
            // get basepath parameter
            tempString = getInitParameter("basepath");
            setBasePath(tempString);
        } catch (Exception e) {
        }
        // the service name is used in the error messages of the property loaders
        serviceName = getServiceName();
        // Requires getServiceName to return a non-empty string; an empty name makes charAt(0)
        // throw.
        serviceID = serviceName.charAt(0);

        setIsServiceEnabled(true);

        // Must follow the base path resolution so the error log lands in the final base directory.
        ErrorConsoleMessages.setLogFilename(globalBasePath+"Errors.log");

        // Runs before the default-location loads below. If the "generalproperties" or "sitelist"
        // init parameters load something, the later null checks skip the defaults.
        getParameters();

        // preliminary properties setup
        // General properties should be loaded only once per instantiation
		if (generalServletProperties == null) {
			// make sure that only one thread at a time
			// executes the property file loading code
            synchronized (SYNC_OBJECT) {
				// Checked again inside the lock because another servlet's init may have loaded the
				// properties while this thread waited.
				if (generalServletProperties == null) {
					// use the base path if set, otherwise the default location
					if (globalBasePath != null && globalBasePath.length() > 0) {
						// globalBasePath always ends with a separator, either from setBasePath or
						// from DEFAULT_FILES_LOCATION, so plain concatenation gives a valid path.
						generalServletProperties = loadGeneralProperties(this, globalBasePath + "GeneralServlet.properties");
					} else {
						// use the default name
						generalServletProperties = loadGeneralProperties(this, GeneralServletProperties.DEFAULT_FILES_LOCATION + "GeneralServlet.properties");
					}
				}
			}
		}

        try {
            //FileFormats use...
            if (fileFormats == null) {
                // Created once for all servlets. Any failure in this block is ignored and init
                // continues.
                fileFormats = new FileFormats();
                if (globalBasePath != null && globalBasePath.length() > 0) {
                    fileFormats.setPropertiesFilename(globalBasePath + FileFormats.PROPERTIES_FILENAME);
                } else {
                   fileFormats.setPropertiesFilename(FileFormats.PROPERTIES_FILENAME);
                }
            }
        } catch (Throwable t) {
        }

        // servlet-specific properties are loaded in the derived classes

        // SiteList is static - only needs to be instantiated once
		if (siteList == null) {
			// Skipped when getParameters or an earlier servlet already loaded the site list.
			if (globalBasePath != null && globalBasePath.length() > 0) {
                loadSiteListProperties(globalBasePath + "SiteList.properties");
			} else {
				loadSiteListProperties(SiteList.DEFAULT_FILES_LOCATION + "SiteList.properties");
			}
		}

		// if the site list could not be loaded, throw an exception
        if (siteList == null) {
			// The site list is mandatory. The message is logged, then UnavailableException makes
			// the container take this servlet out of service. registerServlet is never reached, so
			// the servlet does not appear in the registry.
			Object[] messageArgs = {(new StringBuffer(64)).append(serviceName).append(".init()").toString(), new Date()};
			// error handler i18n
			ErrorConsoleMessages.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1700", messageArgs, null));
			throw (new UnavailableException(this, I18N_ServerConsoleMessages.i18n.getString("1700", messageArgs, null)));
		}

        // register "this" servlet
        registerServlet(getServiceName(), this);

	}

	/**
	 * Remove configuration data
	 */
	public void destroy() {
        //Dispose servlet
        unRegisterServlet(getServiceName());

        //Dispose static objects if this is the last servlet running
        if ((registeredServlets.size() == 0) && (siteList != null)) {
            // Runs only when the last registered servlet goes away. siteList keeps its reference
            // afterwards, so a later init skips reloading it.
            siteList.cleanUp();
        }
        super.destroy();
	}

    /**
     * Turns backslashes into '/' and adds a trailing '/'. For example, "C:\QF\data" becomes
     * "C:/QF/data/". Null or empty input is ignored. A path that differs only in letter case from
     * the current one leaves the current one in place.
     */
    public void setBasePath(String aBasePath) {
        if (aBasePath != null && aBasePath.length() > 0) {
            aBasePath = aBasePath.replace('\\','/');
            if (!aBasePath.endsWith("/")) {
                aBasePath = aBasePath + "/";
            }
            if (aBasePath != null && !aBasePath.equalsIgnoreCase(globalBasePath)) {
                globalBasePath = aBasePath;
            }
        }
    }

    public String getBasePath() {
        return globalBasePath;
    }

    public static Properties getGeneralServletProperties() {
        return generalServletProperties;
    }

	public abstract Properties getServletProperties();

    /**
     * A failure in the general update is logged and does not stop the servlet-specific update.
     */
    public void updateProperties() {
		if (generalServletProperties != null) {
            try {
			generalServletProperties.update();
            } catch (Throwable t) {
                Object[] messageParams = { serviceName, new Date(), generalServletProperties.getPropertiesFullName() };
                // error executing properties file update: ''{2}''
                ErrorConsoleMessages.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1100", messageParams, null));
            }
		}
        updateServletProperties();
    }

    protected static SendMail getMailer() {
        return sendMail;
    }

    /**
     * Loads the general properties from servletroot only while no mailer exists. The loaded
     * properties object is discarded rather than stored in generalServletProperties.
     */
    protected static SendMail getMailer(String servletroot) {
        if (sendMail == null && servletroot != null && servletroot.length() > 0) {
            loadGeneralProperties(null, (new File(servletroot,"GeneralServlet.properties")).getPath());
        }
        return sendMail;
    }

    // Shortcut method to send mail
    protected void sendMail(Vector toVector, String subject, String body) {
        // Does nothing when no mailer has been configured.
        if (sendMail != null) {
            sendMail.send(toVector, subject, body, null);
        }
    }

    // Shortcut method to send mail
    protected void sendMail(Vector toVector, String subject, String body, String fromAddress) {
        if (sendMail != null) {
            sendMail.send(toVector, subject, body, fromAddress);
        }
    }

    public Statistics getStatistics() {
        return statistics;
    }

    public WriteConsoleMessages getDebugWriter() {
        return debugWriter;
    }


    protected abstract int doGet(WebSearchServletRequest qfRequest, WebSearchServletResponse qfResponse) throws ServletException, IOException;

    /**
     * Default handlers answer 200 with no body and return RESULT_OK.
     */
    protected int doHead(WebSearchServletRequest qfRequest, WebSearchServletResponse qfResponse) throws ServletException, IOException {
        qfResponse.httpResponse.setStatus(HttpServletResponse.SC_OK);
        return 0;
    }

    protected int doPut(WebSearchServletRequest qfRequest, WebSearchServletResponse qfResponse) throws ServletException, IOException {
        qfResponse.httpResponse.setStatus(HttpServletResponse.SC_OK);
        return 0;
    }

    protected int doDelete(WebSearchServletRequest qfRequest, WebSearchServletResponse qfResponse) throws ServletException, IOException {
        qfResponse.httpResponse.setStatus(HttpServletResponse.SC_OK);
        return 0;
    }


	/*
	 * Dispatch client request to the protected doXxx methods.
	 * This is in fact the main servlet's method
	 */

	protected void service(HttpServletRequest httpRequest, HttpServletResponse httpResponse)
		throws ServletException, IOException {

        // Name the thread for debug purposes
        try {
            // Container threads are pooled, so the name shows the servlet the thread served most
            // recently.
            Thread.currentThread().setName("QF:"+serviceName);
        } catch (Throwable t) {
        }

        String method = httpRequest.getMethod();

        int result = 0;

        // These will assist us in normalizing input and output character encoding.
        WebSearchServletRequest qfRequest = new WebSearchServletRequest(httpRequest, this);
        WebSearchServletResponse qfResponse = new WebSearchServletResponse(httpResponse, this);

        // Force the servlet response encoding to the request's encoding prior to downstream processing
        if (qfRequest != null && qfResponse != null) {
            // Responses are written in the same encoding the request arrived in.
            qfResponse.setOutputEncoding(qfRequest.outputEncoding);
        }


		// A disabled service answers 503 before any timing, dispatch, query logging, billing or
		// statistics.
		if (this.isServiceEnabled == false) {
            // Service not available (HTTP 503)
            if (qfResponse != null) {
                qfResponse.sendRawError(HttpServletResponse.SC_SERVICE_UNAVAILABLE,
                       "Service not available", null);
            } else {
                httpResponse.sendError(HttpServletResponse.SC_SERVICE_UNAVAILABLE);
            }
            return;
        }

        // The start time used for the billing, the statistics and the logged response time.
        qfRequest.requestTimeMillis = System.currentTimeMillis();

        // POST is handled by the same doGet as GET. Other methods fall through to HttpServlet with
        // result left at 0, but they are still logged and counted below.
        if (method.equals("GET") || method.equals("POST")) {
            result = doGet(qfRequest, qfResponse);
        } else if (method.equals("HEAD")) {
            result = doHead(qfRequest, qfResponse);
        } else if (method.equals("PUT")) {
            result = doPut(qfRequest, qfResponse);
        } else if (method.equals("DELETE")) {
            result = doDelete(qfRequest, qfResponse);
        } else {
            super.service(httpRequest, httpResponse);
        }

        // log the query
        logQuery(qfRequest, qfResponse, result);

        if (qfRequest.site != null) {
            // 1 = the site's common (general) properties
            GeneralProperties generalProperties = (GeneralProperties)qfRequest.site.getProperties(SearchSite.GENERAL_PROPERTIES);
            // Billing runs only when the request resolved a site and that site has billing
            // enabled.
            if (generalProperties != null && generalProperties.billing != null && generalProperties.billingLog_Enabled) {
                generalProperties.billing.addBillingItem(serviceName=="AdminServlet" ? "Admin" : "User", System.currentTimeMillis() - qfRequest.requestTimeMillis);
            }
        }

        if (statistics != null) {
            // Only ERROR_RESULT counts as an error here. Other negative codes such as
            // SERVICE_DISABLED do not.
            statistics.addStatsItem(System.currentTimeMillis() - qfRequest.requestTimeMillis, result==ERROR_RESULT);
        }

	}

    /**
     * Keyed by service name, so registering the same name again replaces the earlier servlet.
     */
    protected synchronized void registerServlet(String name, GenericServlet servlet) {
        if (registeredServlets != null) {
            registeredServlets.put(name, servlet);
        }
    }

    protected synchronized void unRegisterServlet(String name) {
        if (registeredServlets != null) {
            registeredServlets.remove(name);
        }
    }

    /**
     * Looks the servlet up in the local registry. If it is missing and a host is given, sends a
     * HEAD request to host/qfsearch/name and checks the registry again on a 200 reply. The second
     * lookup is still local, so it only finds a servlet whose first request made it start and
     * register in this same container. Every error or non-200 reply results in null.
     */
    protected static GenericServlet getServlet(String name, String host) {
        GenericServlet servlet = (GenericServlet)registeredServlets.get(name);
        // if the servlet is not in the hashtable, then this can possibly be due to servlet
        // startup errors or the servlet not running on this server
        if (servlet == null && host != null && host.length() > 0) {
            try {
                HttpURLConnection httpURLConnection = (HttpURLConnection)(new URL(host + "/" + SERVLET_ROUTER + "/" + name)).openConnection();
                httpURLConnection.setRequestMethod("HEAD");
                httpURLConnection.connect();
                if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    httpURLConnection.disconnect();
                    servlet = (GenericServlet)registeredServlets.get(name);
                } else {
                    httpURLConnection.disconnect();
                }
            } catch (MalformedURLException e) {
            } catch (ProtocolException e) {
            } catch (IOException e) {
            } catch (Exception e) {
            }
        }
        return servlet;
    }

    //
    // protected methods - available within this package/class or derived ones
    //

	/**
	 * Read servlet-specific parameters from the "Servlet" tag in web.xml
	 */
	protected void getParameters() {
		/*
		   <servlet>
			  <servlet-name>AdminServlet</servlet-name>
			  <servlet-class>ElmeRa.Server.AdminServlet</servlet-class>
			  <init-param>
				 <param-name>generalproperties</param-name>
				 <param-value>d:\QFSearch\GeneralServlet.properties</param-value>
			  </init-param>
			  <init-param>
				 <param-name>sitelist</param-name>
				 <param-value>d:\QFSearch\SiteList.properties</param-value>
			  </init-param>
		   </servlet>
		*/

		String gPropertiesName = getInitParameter("generalproperties");
		// Used only while no other servlet has loaded the general properties yet.
		if (gPropertiesName != null && gPropertiesName.length() > 0 && generalServletProperties == null) {
			// make sure that only one thread at a time
			// executes the general properties file loading code
            synchronized (SYNC_OBJECT) {
				if (generalServletProperties == null) {
					generalServletProperties = loadGeneralProperties(this, gPropertiesName);
				}
			}
		}

		String siteListName = getInitParameter("sitelist");
		if (siteListName != null && siteListName.length() > 0) {
			// Has no effect once the site list is loaded.
			loadSiteListProperties(siteListName);
		}
	}

    public synchronized void setIsServiceEnabled(boolean isServiceEnabled) {
        this.isServiceEnabled = isServiceEnabled;
    }

    public synchronized boolean isServiceEnabled() {
        return this.isServiceEnabled;
    }

    /**
     * Returns null when no site list is loaded.
     */
    public static SearchSite getSearchSite(String siteName) {
        if (siteList != null) {
            return siteList.getSearchSite(siteName);
        }
        return null;
    }

    protected void updateSiteList() {
        if (siteList != null) {
            try {
           siteList.update();
            } catch (Throwable t) {
               // error executing site list update
               Object[] messageParams = { serviceName, new Date(), siteList.getPropertiesFullName() };
               ErrorConsoleMessages.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1100", messageParams, null));
            }
        }
    }

    protected void logQuery(WebSearchServletRequest qfRequest, WebSearchServletResponse qfResponse, int result) {

        if (qfRequest.site != null) {

            // 1 = the site's common (general) properties
            GeneralProperties generalProperties = (GeneralProperties)qfRequest.site.getProperties(SearchSite.GENERAL_PROPERTIES);

            if (generalProperties != null && generalProperties.queryLog != null && generalProperties.queryLog_Enabled && qfRequest.queryList != null) {

                String remoteAddress = qfRequest.httpRequest.getRemoteAddr();

                if (!generalProperties.isExcluded(remoteAddress)) {

                    StringBuffer entry = new StringBuffer(150);
                    // QF-specific server ID
                    entry.append(serviceID);
                    entry.append(' ');

                    // client host
                    entry.append(remoteAddress);
                    entry.append(' ');

                    // retrieve user info
                    WebSearchUser user = qfRequest.getWebSearchUser();
                    if (user != null) {
                        entry.append('[');
                        entry.append( user.getUserID() );
                        entry.append("] ");
                    }

                    // user's locale
                    Locale userLocale = qfRequest.getPreferredLanguage();
                    if (userLocale == null) {
                        entry.append("- ");
                    } else {
                        entry.append(userLocale.toString());
                        entry.append(' ');
                    }

                    // collections
                    String[] collections = qfRequest.queryList.getQueryCollections();
                    // Identity test: only the exact default array object logs "-D". An equal array
                    // built elsewhere is listed by name.
                    if (collections == qfRequest.queryList.default_Collections) {
                        // display "-D" meaning the  default collections
                        entry.append("-D ");
                    } else if (collections == QueryList.ALL_COLLECTIONS || collections == QueryList.NO_COLLECTIONS) {
                        entry.append("- ");
                    } else {
                        // specific collections (not the default ones)
                        for (int i = 0; i < collections.length; i++) {
                            entry.append(collections[i]);
                            // ; is going to be used as a delimiter by
                            // the CRACKING logic
                            entry.append(';');
                        }
                        entry.append(' ');
                    }

                    // process the query
                    Iterator iteratorQueryItem = qfRequest.queryList.getQueryItemsVector().iterator();
                    while (iteratorQueryItem != null && iteratorQueryItem.hasNext()) {
                        QueryItem queryItem = (QueryItem)iteratorQueryItem.next();
                        // actual query (if present)
                        String queryValue = queryItem.getQuery();
                        if (queryValue != null && queryValue.length() > 0) {
                            entry.append("[Q:");
                            entry.append(QueryLog.logEscape(queryValue));
                            entry.append("] ");
                        }
                        // filters
                        String[] filters = queryItem.getFilters();
                        if (filters != null && filters.length > 0) {
                            entry.append("[F:");
                            for (int i = 0; i < filters.length; i++) {
                                if (i > 0) entry.append(' ');
                                entry.append(QueryLog.logEscape(filters[i]));
                            }
                            entry.append("] ");
                        }
                    }

                    // requested docs page
                    String fileFilter = qfRequest.queryList.getFileFilter();
                    if (fileFilter != null && fileFilter.length() > 0 && fileFilter != "*.*") {
                        entry.append("[N:");
                        entry.append(QueryLog.logEscape(fileFilter));
                        entry.append("] ");
                    }

                    // response type
                    switch (result) {
                        case RESULT_OK:
                            break;

                        case ERROR_RESULT:
                            // Overwrites the handler's response type, so any error result is
                            // logged as 'E'.
                            qfResponse.responseType = 'E';
                            break;
                        default:
                            break;
                    }
                    entry.append(qfResponse.responseType);
                    entry.append(' ');

                    // response template specifier
                    if ((qfResponse.responseTemplateType == '-')
                            || (qfResponse.responseTemplateType == 'r')
                            || (qfResponse.responseTemplateType == 'h')
                            || (qfResponse.responseTemplateType == 's')
                            || (qfResponse.responseTemplateType == 'p')) {
                        if (qfResponse.responseTemplateName != null && qfResponse.responseTemplateName.length() > 0) {
                            entry.append(qfResponse.responseTemplateName);
                        } else {
                            entry.append('-');
                        }
                    } else {
                        entry.append('-');
                        entry.append(qfResponse.responseTemplateType);
                    }
                    entry.append(' ');

                    // Page number, result and total hits are written only for response types N, X
                    // and W.
                    if (qfResponse.responseType == 'N' || qfResponse.responseType == 'X' || qfResponse.responseType == 'W' ) {
                        int resultsPageNum = 0;
                        if (qfResponse.resultList != null) {
                            int resultsPerPage = qfRequest.queryList.getNumberHits();
                            // Requires getNumberHits to be positive. For example, first hit 21 at
                            // 10 per page gives (20 / 10) + 1 = 3.
                            resultsPageNum = ((qfResponse.resultList.getFirstHitNum() - 1) / resultsPerPage) + 1;
                        }
                        entry.append(resultsPageNum);
                        entry.append(' ');

                        // Negative results are written as 0.
                        entry.append((result<0 ? 0:result));
                        entry.append(' ');
                        if (qfResponse.resultList == null) {
                            entry.append("0 ");
                        } else {
                            // total hits
                            entry.append(qfResponse.resultList.getTotalHits());
                            entry.append(' ');
                        }
                    }

                    // response time in milliseconds
                    if (qfResponse.responseTimeMillis < 1L) {
                        qfResponse.responseTimeMillis = System.currentTimeMillis() - qfRequest.requestTimeMillis;
                    }
                    entry.append(qfResponse.responseTimeMillis);

                    // The request's "rptdate" parameter is passed through to the log writer.
                    generalProperties.queryLog.writeMessage(entry, qfRequest.httpRequest.getParameter("rptdate"));
                }
            }
        }
    }

    protected abstract void loadServletProperties(String propertiesFullName);

    protected abstract void updateServletProperties();

	/**
	 * Loads the main "..\qfsearch\GeneralServlet.properties" file
	 * used by all QF servlets
	 */
	private static GeneralServletProperties loadGeneralProperties(GenericServlet genericServlet, String propertiesFullName) {
        try {
            // make sure that only one thread at a time
            // executes the file loading code
			synchronized (SYNC_OBJECT) {
                // Note: This is when the loading of the properties is actually done
				GeneralServletProperties properties = new GeneralServletProperties(genericServlet, propertiesFullName);
                return properties;
			}
        } catch (Throwable t) {
            Object[] messageParams = {genericServlet==null ? DEFAULT_SERVICE_NAME : genericServlet.serviceName, new Date(), propertiesFullName};
            // error reading properties file
            ErrorConsoleMessages.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1100", messageParams, null));
            return null;
        }
	}

	/* SiteList definitions per servlet */
	private synchronized  void loadSiteListProperties(String propertiesFileName) {
        // First time initialization
        try {
            // Does nothing once the site list exists. On failure it logs the error and leaves
            // siteList null, which makes init throw UnavailableException.
            if (siteList == null) {
                synchronized (SYNC_OBJECT) {
                    if (siteList == null) {
                        // Note: This is when the loading of the properties is actually done
                        siteList = new SiteList(propertiesFileName);
                    }
                }
            }
        } catch (Throwable t) {
            Object[] messageParams = {serviceName, new Date(), propertiesFileName};
            // error reading site list file
            ErrorConsoleMessages.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1100", messageParams, null));
        }
	}

}
