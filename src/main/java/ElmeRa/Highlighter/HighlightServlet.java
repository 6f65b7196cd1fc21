/*
 * Fetches a document named in the request and writes it back with the user's query words
 * highlighted. doGet first loads the general and highlighter properties from the search site, then
 * decodes the parameters into a QueryList and resolves the first requested collection and its
 * document charset. isValidURL checks the URL against rights settings, path mappings, exclude
 * paths and extension filters, or against start URLs and an index lookup; only URL_OK continues.
 * fixURL then maps display URLs to file URLs, authenticate collects login cookies, URLContents
 * fetches, and HTMLParse writes the marked text before the highlighter template renders.
 */
package ElmeRa.Highlighter;

import ElmeRa.Admin.AdmUtil;
import ElmeRa.Admin.Collection;
import ElmeRa.Admin.Config;
import ElmeRa.Admin.PathInfo;
import ElmeRa.Common.ErrorMessage;
import ElmeRa.Common.QueryItem;
import ElmeRa.Common.QueryList;
import ElmeRa.Common.ResultItem;
import ElmeRa.Common.ResultList;
import ElmeRa.Common.URLEncoder;
import ElmeRa.Highlighter.I18N.I18N_HighlighterMessages;
import ElmeRa.Server.CollectionProperties;
import ElmeRa.Server.ErrorConsoleMessages;
import ElmeRa.Server.ErrorMessageAsHTML;
import ElmeRa.Server.FileFormatException;
import ElmeRa.Server.GeneralProperties;
import ElmeRa.Server.GenericServlet;
import ElmeRa.Server.Properties;
import ElmeRa.Server.ElmeRaSearch;
import ElmeRa.Server.SearchSite;
import ElmeRa.Server.TemplateParser;
import ElmeRa.Server.TemplateRenderer;
import ElmeRa.Server.URLContents;
import ElmeRa.Server.WebSearchServletRequest;
import ElmeRa.Server.WebSearchServletResponse;
import ElmeRa.Server.WebSearchUser;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * The servlet handles only GET through doGet. It returns 1 on success, -1 on a configuration,
 * parameter, validation or fetch failure, and -2 when highlighting is disabled.
 */
public class HighlightServlet extends GenericServlet {

    /** Debugging */
    private static final boolean m_DEBUG = false;
    
    /** return values for isValidURL method */
    private static final int URL_OK = 0;     // ok
    /**
     * Returned when no collection could be resolved from the request, because every later check
     * needs the collection's settings.
     */
    private static final int INVALID_PARAMETERS = 1;  // invalid params
    /**
     * Returned when the URL matches no configured path, climbs out of one with "..", hits an
     * exclude path or fails the extension filter.
     */
    private static final int INVALID_URL = 2; // invalid URL to highlight
    /**
     * Returned when AdmUtil.hasIDFileAccess denies the user, in either the collection-wide "Index"
     * check or the per-document "ResultItem" check.
     */
    private static final int INSUFFICIENT_RIGHTS = 3; // insufficient rights to view the document

    /** Properties configuration of the servlet. */
    protected HighlighterServletProperties highlighterServletProps = null;


    /** the supported MIME types */ 
    protected static HashSet acceptMimeTypes = new HashSet(5);
    
    static {
        // This set is passed to URLContents.getReader as the accepted content types. It is static,
        // so every instance of the servlet shares it.
        acceptMimeTypes.add("text/html");
        acceptMimeTypes.add("text/plain");
        acceptMimeTypes.add("text/xml");
        acceptMimeTypes.add("application/xhtml+xml");
        acceptMimeTypes.add("application/xml");
    }
    
    /**
     * Returns service name, used in logging
     */
    public String getServiceName() {

        // Strips the package part, so "ElmeRa.Highlighter.HighlightServlet" becomes
        // "HighlightServlet". With no package, lastIndexOf returns -1 and substring(0) keeps the
        // whole name.
        String className = getClass().getName();
        return className.substring(className.lastIndexOf('.') + 1);        
    }


    /**
     * Initializes the servlet and loads its properties.
     */
    public void init(ServletConfig config) throws ServletException {

        super.init(config);

        // load all status information
        if (highlighterServletProps == null) {
            // Loading is skipped when the field already holds properties. The file name comes from
            // globalBasePath when that is set, and otherwise from the default files location.
            if ((globalBasePath != null) && (globalBasePath.length() > 0)) {
                loadServletProperties(globalBasePath + HighlighterServletProperties.HIGHLIGHTERSERVLET_PROPERTIES_FILENAME);
            } else {
                loadServletProperties(HighlighterServletProperties.DEFAULT_FILES_LOCATION + HighlighterServletProperties.HIGHLIGHTERSERVLET_PROPERTIES_FILENAME);
            }
        }
    }  
    
    
    /**
     * Called when the servlet is taken out of service.
     */
    public void destroy() {

        super.destroy();
    }  
   

    /**
     * Initialize global variables
     */
    protected void getParameters() {

        super.getParameters();

        // get servlet properties
        String propString = getInitParameter("properties");
        // A non-empty "properties" init parameter names another file, and loading it replaces
        // whatever properties were loaded before.
        if ((propString != null) && (propString.length() > 0))
            loadServletProperties(propString);

    }
    
    /**
     * Retrieve servlet properties.
     */
    public Properties getServletProperties() {
        return highlighterServletProps;
    }


    /**
     * Update servlet properties.
     */
    protected void updateServletProperties() {

        if (highlighterServletProps != null) {
            // A failed update is logged as message "40" and not rethrown, so the servlet keeps the
            // properties it already had.
            try {
                highlighterServletProps.update();
            } catch (Throwable e) {
                ErrorConsoleMessages.writeMessage(I18N_HighlighterMessages.i18n.getString("40", new Object[] { 
                    					serviceName, new Date(), highlighterServletProps.HIGHLIGHTERSERVLET_PROPERTIES_FILENAME
				}, null));
            }
        }

    }
    
    /**
     * Load servlet properties
     */
    protected void loadServletProperties(String location) {

        try {
            // Errors are logged, not thrown, so init still completes. A first load that fails
            // leaves the field null, and getServletProperties then returns null.
            highlighterServletProps = new HighlighterServletProperties(this, location);
        } catch (Throwable e) {
            ErrorConsoleMessages.writeMessage(I18N_HighlighterMessages.i18n.getString("40", new Object[] { 
                					serviceName, new Date(), location
			}, null));
        }

    }
    

    /**
     * Called by the server (via the service method) to allow a servlet to handle a GET request.
     */
    public int doGet(WebSearchServletRequest request, WebSearchServletResponse response) throws ServletException, IOException {

        /* retrieve properties */
        GeneralProperties props = null;
        HighlighterProperties sprops = null;
        try {
            // Any Throwable here, including a ClassCastException from the two casts below, is
            // turned into a 500 site error page with return value -1.
            Properties generalProps = (Properties) request.getSearchSite().getProperties(SearchSite.GENERAL_PROPERTIES);
            if (generalProps == null) {
                    request.getSearchSite().writeErrorMessage(I18N_HighlighterMessages.i18n.getString("40", new Object[] {
					serviceName, new Date(), "General.properties"
			}, null));
                response.sendSiteErrorMessage(request, I18N_HighlighterMessages.i18n.getString("10", serviceName, request.getBestMessagesLocale()), 
                                                                        HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
                return -1;                                                                            
            }
            props = (GeneralProperties) generalProps;

            Properties serviceProps = (Properties) request.getSearchSite().getProperties(SearchSite.HIGHLIGHT_PROPERTIES);
            if (serviceProps == null) {
                request.getSearchSite().writeErrorMessage(I18N_HighlighterMessages.i18n.getString("40", new Object[] {
					serviceName, new Date(), "Highlighter.properties"
		}, null));
                response.sendSiteErrorMessage(request, I18N_HighlighterMessages.i18n.getString("10", serviceName, request.getBestMessagesLocale()),
                                                                        HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
                return -1;                                                                            
            }
            sprops = (HighlighterProperties) serviceProps;
            // A disabled highlighter is reported as 503 and signalled to the caller as -2,
            // separate from the -1 used for configuration failures.
            if (sprops.highlighterEnabled == false) {
                response.sendSiteErrorMessage(request, I18N_HighlighterMessages.i18n.getString("30", serviceName, request.getBestMessagesLocale()), 
                                                                        HttpServletResponse.SC_SERVICE_UNAVAILABLE);
                return -2;                                                                            
            }
        } catch (Throwable e) {
            response.sendSiteErrorMessage(request, I18N_HighlighterMessages.i18n.getString("10", serviceName, request.getBestMessagesLocale()), 
                                                                    HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            return -1;                                                                            
        }
        TemplateRenderer t = null;
        // Every early-exit branch renders to this writer, then flushes it, closes it and sets it
        // to null, so the cleanup at the end of the method skips it.
        Writer out = response.getWriter();
        BufferedReader in = null;

        /* process request parameters */
        if (request.getRequestParameters() == null) {
            ErrorConsoleMessages.writeMessage(I18N_HighlighterMessages.i18n.getString("20", new Object[] { 
                					  getServiceName(), new Date(), "", I18N_HighlighterMessages.i18n.getString("70", request.getBestMessagesLocale()) 
			}, request.getBestMessagesLocale()));
            // The letter 'E' asks getTemplateParser for an error template. When no parser is
            // found, nothing is written, but the method still returns -1.
            TemplateParser templateParser = sprops.getTemplateParser(null, sprops.errorTemplate, 'E',request.getPreferredLanguages());
            if (templateParser != null) {
                (new ErrorMessageAsHTML(request, new ErrorMessage(I18N_HighlighterMessages.i18n.getString("100", request.getBestMessagesLocale()), 
							  		  I18N_HighlighterMessages.i18n.getString("50", new Object[] { request.getRequestURL(), I18N_HighlighterMessages.i18n.getString("70", request.getBestMessagesLocale()) }, request.getBestMessagesLocale())), 
							  		  templateParser, out)).RenderAsHTML();
                out.flush();
                out.close();
                out = null;
            }

            return -1;
        } 

        // an instance of QueryList contains all request parameters for searching
        QueryList qList = new QueryList();
        // The QueryList is attached to the request before decoding, so later renderers that
        // receive the request can reach it.
        request.setQueryList(qList);

        // we need the common qList decoder
        qList.setDefaultQueryEncoding(props.getRequestEncodingDefault());
        qList.setClientBestLanguage(request.getBestMessagesLocale());

        // The status is 200 from here on. Later failures in this method are shown as rendered
        // error pages rather than as HTTP status codes.
        response.httpResponse.setStatus(200);

        // decode the parameters
        qList.decode(request.getRequestParameters());
        String template = qList.getTemplate();
        String templateLng = qList.getTemplateTheme();
        // A missing theme becomes the empty string, so getTemplateParser receives a non-null theme
        // on every path after this point.
        if (templateLng == null) {
            templateLng = "";
        }
        
        // When the request names no template, the configured highlighter template is used.
        if (template == null || template.length() < 1) 
            template = sprops.highlighterTemplate;



        /* check if usable highlightURL param was given or not */
        String highlightURL = qList.getHighlightURL();

        if (highlightURL == null || highlightURL.length() < 1) {
            /* problem with request parameters */
            ErrorConsoleMessages.writeMessage(I18N_HighlighterMessages.i18n.getString("20", new Object[] { 
                					  getServiceName(), new Date(), highlightURL, "" 
			}, request.getBestMessagesLocale()));
            // Unlike the null-parameters case above, the error template here uses the requested
            // theme.
            TemplateParser templateParser = sprops.getTemplateParser(templateLng, sprops.errorTemplate, 'E',request.getPreferredLanguages());
            if (templateParser != null) {
                (new ErrorMessageAsHTML(request, new ErrorMessage(I18N_HighlighterMessages.i18n.getString("100", request.getBestMessagesLocale()), 
									  I18N_HighlighterMessages.i18n.getString("50", new Object[] { request.getRequestURL(), I18N_HighlighterMessages.i18n.getString("60", request.getBestMessagesLocale()) }, request.getBestMessagesLocale())), 
									  templateParser, out)).RenderAsHTML();
                out.flush();
                out.close();
                out = null;
            }

            return -1;
        }


        // Starts at success (1). Each failure branch below sets it to -1, and it is the method's
        // final return value.
        int responseCode = 1;

        try {

            /*
            *   Look up the collection the requested document belongs to
            *   and the document charset configured for it.
            */

            String charSet = null;
            Collection collection = null;
            String[] collNames = qList.getCollections();
            // Only the first requested collection is used. The charset falls back from the
            // collection's own setting to the config-wide one, and it stays null if neither is set
            // or the collection is not found.
            if (collNames != null && collNames[0] != null) {
                SearchSite searchSite = request.getSearchSite();
                if (searchSite != null) {
                  Properties collectionProperties = (Properties) searchSite.getProperties(SearchSite.COLLECTION_PROPERTIES);
                  Config config = null;
                  if (collectionProperties != null) {
                    config = ((CollectionProperties)collectionProperties).getConfig();
                  }
                  if (config != null) {
                    collection = config.getCollectionByName(collNames[0]);
                    if (collection != null) {
                      charSet = collection.getDocumentCharSet();
                      if ((charSet == null) || (charSet.length() == 0)) {
                        charSet = config.getDocumentCharSet();
                      }
                    }
                  }
                }
            }

            // check rights, correctness...
            int retCode = isValidURL(collection, highlightURL, request);
            if (retCode == URL_OK) {
                // Create our special parser
                ParseHighlighterQuery parser = new ParseHighlighterQuery();
                // Each query item adds its words and fields to the one parser. An IOException on
                // any item aborts the whole request with an error page.
                Enumeration qItems = qList.getQueryItems();
                QueryItem qItem = null;

                /* here we have to differentiate the various query types */
                while (qItems.hasMoreElements()) {
                    qItem = (QueryItem)qItems.nextElement();

                    try {
                        // parse the query
                        parser.ParseWords(qItem);
                    } catch (IOException e) {
                        // a problem with parsing the query
                        ErrorConsoleMessages.writeMessage(I18N_HighlighterMessages.i18n.getString("20", new Object[] { 
							  getServiceName(), new Date(), "", I18N_HighlighterMessages.i18n.getString("70", request.getBestMessagesLocale()) 
			}, request.getBestMessagesLocale()));
                        // This error template is resolved with a null theme, as in the
                        // null-parameters case, and not with templateLng.
                        TemplateParser templateParser = sprops.getTemplateParser(null, sprops.errorTemplate, 'E',request.getPreferredLanguages());
                        if (templateParser != null) {
                            t = new ErrorMessageAsHTML(request, new ErrorMessage(I18N_HighlighterMessages.i18n.getString("100", request.getBestMessagesLocale()), 
									  	 I18N_HighlighterMessages.i18n.getString("50", new Object[] { request.getRequestURL(), I18N_HighlighterMessages.i18n.getString("70", request.getBestMessagesLocale()) }, request.getBestMessagesLocale())), 
									  	 templateParser, out);
                            t.RenderAsHTML();
                            out.flush();
                            out.close();
                            out = null;
                        }

                        return -1;
                    }
                } // while (qItems ...

                String displayURL = highlightURL;
                highlightURL = fixURL(collection, highlightURL, request);

                // needed by admin call in basic auth mode
                boolean basicAuth = false;

                // we need a user object for our call to open a HTTP(S) connection
                WebSearchUser user = request.getWebSearchUser();

                // List for remembering cookies
                ArrayList cookies = null;

                // for HTML authentication mode we need a user-id and a pwd
                if (collection.isAuthType("Form")) {
                    // The collection is non-null here, because URL_OK cannot be returned for a
                    // null collection. The cookie list is null when getPostFields gives no fields
                    // or no login response set a cookie.
                    cookies = authenticate(collection, user);
                }
                else if (collection.isAuthType("Basic")) {
                    // The flag is passed to URLContents. With highlightUsingAdminUser set, the
                    // request's user is replaced by the collection's configured credentials.
                    basicAuth = true;
                    // use the collection's configured user if requested
                    if (collection.highlightUsingAdminUser())
                        user = new WebSearchUser(collection.getUserID(), collection.getUserPassword());
                }
   
                // URLContents gives us a BufferedReader with the contents
                // of the requested document
                URLContents urlContents = new URLContents(highlightURL, user, basicAuth, cookies);
                in = urlContents.getReader(acceptMimeTypes, charSet, true);

                // Plain-text documents are wrapped in PRE below, so their line breaks and spacing
                // survive when shown as HTML.
                boolean isText = urlContents.getContentType().equalsIgnoreCase("text/plain");

                // init the HTMLParse object...
                HTMLParse p = new HTMLParse(parser.getUsersWords(), parser.getUsersFields(), 
						sprops.getOnCodes(), sprops.getOffCodes());

                // quotes would end the attribute value, so they are percent-encoded
                out.write("<BASE HREF=\"" + displayURL.replace("\"", "%22") + "\">\n");

                if (isText) 
                    out.write("<PRE>");
                // Streams the document from in to out, marking the parser's words and fields with
                // the on and off codes from the properties.
                p.parse(in, out);
                if (isText) 
                    out.write("</PRE>");
                // The reader is closed and set to null here, so the final cleanup does not close
                // it again.
                in.close();
                in = null;

                // The 'H' template is rendered after the highlighted document, and the HTMLParse
                // instance is handed to the renderer.
                TemplateParser templateParser = sprops.getTemplateParser(templateLng, template, 'H',request.getPreferredLanguages());
                if (templateParser != null) {
                    t = new HighlighterTemplateAsHTML(request, templateParser, out, p);
                    t.RenderAsHTML();
                }

            } else {
                // not permitted URL
                responseCode = -1;

                // Prepare arguments for printing a nice message.
                Object[] mArgs = new Object[] { request.getRequestURL(), I18N_HighlighterMessages.i18n.getString("70", request.getBestMessagesLocale()) };
        
                // Depending of retCode value give generate a nice error message
                if (retCode == INVALID_URL) {
                    // INVALID_URL and INSUFFICIENT_RIGHTS each log their own console message and
                    // swap their own user text ("60" or "115") into mArgs[1].
                    ErrorConsoleMessages.writeMessage(I18N_HighlighterMessages.i18n.getString("60", new Object[] { 
								  getServiceName(), new Date(), highlightURL, "" 
			}, request.getBestMessagesLocale()));
                    mArgs[1] = I18N_HighlighterMessages.i18n.getString("60", request.getBestMessagesLocale()); 
                } else if (retCode == INSUFFICIENT_RIGHTS) {
                    ErrorConsoleMessages.writeMessage(I18N_HighlighterMessages.i18n.getString("120", new Object[] { 
								  getServiceName(), new Date(), highlightURL, "" 
			}, request.getBestMessagesLocale()));
                    mArgs[1] = I18N_HighlighterMessages.i18n.getString("115", request.getBestMessagesLocale()); 
                }

                // Only the rejected-URL branch sets the response type to '-'. The exception
                // branches below do not set it.
                response.setResponseType('-');

                TemplateParser templateParser = sprops.getTemplateParser(templateLng, sprops.errorTemplate, 'E',request.getPreferredLanguages());
                if (templateParser != null) {
                    t = new ErrorMessageAsHTML(request, new ErrorMessage(I18N_HighlighterMessages.i18n.getString("100", request.getBestMessagesLocale()), 
									  I18N_HighlighterMessages.i18n.getString("50", mArgs, request.getBestMessagesLocale())), 
									  templateParser, out);
                    t.RenderAsHTML();
                }
            }
        } catch (MalformedURLException e) {
            // This catch must come before the IOException catch, because MalformedURLException is
            // a subclass of IOException. The exception's own text is shown to the user.
            ErrorConsoleMessages.writeMessage(I18N_HighlighterMessages.i18n.getString("20", new Object[] {
				getServiceName(), new Date(), highlightURL, e.getLocalizedMessage() 
			}, request.getBestMessagesLocale()));
            // wrong URL
            responseCode = -1;  
            TemplateParser templateParser = sprops.getTemplateParser(templateLng, sprops.errorTemplate, 'E',request.getPreferredLanguages());
            if (templateParser != null) {
                t = new ErrorMessageAsHTML(request, new ErrorMessage(I18N_HighlighterMessages.i18n.getString("100", request.getBestMessagesLocale()), 
									  I18N_HighlighterMessages.i18n.getString("50", new Object[] { highlightURL, e.getLocalizedMessage() }, request.getBestMessagesLocale())), 
									  templateParser, out);
                t.RenderAsHTML();
            }
        } catch (IOException e) {
            // Fetch or parse I/O failures are logged with the exception text, but the user sees
            // the fixed message "110" instead.
            ErrorConsoleMessages.writeMessage(I18N_HighlighterMessages.i18n.getString("80", new Object[] { 
								  getServiceName(), new Date(), e.getLocalizedMessage()
			}, request.getBestMessagesLocale()));
            responseCode = -1;  
            TemplateParser templateParser = sprops.getTemplateParser(templateLng, sprops.errorTemplate, 'E',request.getPreferredLanguages());
            if (templateParser != null) {
                t = new ErrorMessageAsHTML(request, new ErrorMessage(I18N_HighlighterMessages.i18n.getString("100", request.getBestMessagesLocale()), 
									  I18N_HighlighterMessages.i18n.getString("50", new Object[] { highlightURL, I18N_HighlighterMessages.i18n.getString("110", request.getBestMessagesLocale()) }, request.getBestMessagesLocale())), 
									  templateParser, out);
                t.RenderAsHTML();
            }
        } catch (FileFormatException e) {
            // Format problems raised while reading the document show the exception's own text, in
            // the same way as a malformed URL.
            ErrorConsoleMessages.writeMessage(I18N_HighlighterMessages.i18n.getString("80", new Object[] { 
								  getServiceName(), new Date(), e.getLocalizedMessage()
			}, request.getBestMessagesLocale()));
            responseCode = -1;  
            TemplateParser templateParser = sprops.getTemplateParser(templateLng, sprops.errorTemplate, 'E',request.getPreferredLanguages());
            if (templateParser != null) {
                t = new ErrorMessageAsHTML(request, new ErrorMessage(I18N_HighlighterMessages.i18n.getString("100", request.getBestMessagesLocale()), 
									  I18N_HighlighterMessages.i18n.getString("50", new Object[] { highlightURL, e.getLocalizedMessage() }, request.getBestMessagesLocale())), 
									  templateParser, out);
                t.RenderAsHTML();
            }
        }

        // The reader is still open only if an exception interrupted reading, so it is closed here.
        if (in != null) {
            in.close();
            in = null;
        }

        // The writer is still open on the success path and on every branch that rendered a
        // template without closing it.
        if (out != null) {
            out.flush();
            out.close();
            out = null;
        }

        // The name and type of the last template rendered are recorded on the response. t stays
        // null when no template parser was found.
        if (t != null) {
            response.setTemplateName(t.getTemplateOriginalFilename());
            response.setTemplateType(t.getTemplateType());
        }
                  
        return responseCode;
    }


    /**
     * Logs in at each configured login URL in turn. Redirects are followed by hand, up to 50 per
     * URL, so that Set-Cookie headers from every hop are collected and sent again. Cookies carry
     * over from one login URL to the next.
     */
    private ArrayList authenticate(Collection collection, WebSearchUser user) {

        // get userid/pwd fields 
        String fields = getPostFields(collection, user);

        if (fields == null) {
            return null;
        }

        // remember the cookies
        ArrayList cookies = null;
        
        // log in at each configured login URL
        for (int i = 0; i < collection.getNumLoginURLs(); i++) {
            String loginURL = collection.getLoginURL(i);
            // The method choice is reset for each login URL, because a redirect inside the inner
            // loop can switch it to GET.
            boolean doPost = collection.getUsePostToLogin();
            try {
                URL initURLObj = new URL(loginURL);
                URLConnection urlConnection = null;
                HttpURLConnection httpURLConnection = null;
                int responseCode = -1; // Set default value
                // Each pass sends one request. A 301 to 307 response continues the loop with
                // loginURL already updated from the Location header. Any other response code ends
                // the loop.
                for (int j = 0; j < 50; j++) { // only 50 redirects
                    if (doPost) {
                        //************************ POST variant **************************
                        urlConnection = new URL(initURLObj, loginURL).openConnection();
                        httpURLConnection = (HttpURLConnection)urlConnection;
                        // Automatic redirects are off so that cookies set on redirect responses
                        // can be read here before moving on.
                        httpURLConnection.setInstanceFollowRedirects(false);
                        httpURLConnection.setRequestProperty("User-Agent", "ElmeRa Server");

			setHeaders(urlConnection, collection);

			// Sends every cookie gathered so far, from earlier hops and from earlier login URLs.
			setCookies(urlConnection, cookies);

                        // send the login fields as a POST request
                        httpURLConnection.setRequestMethod("POST");
                        // we are going to do some output
                        urlConnection.setDoOutput(true);
                        // make content_type pretty...
                        urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        // gimmie a nice output stream...
                        DataOutputStream dataOut = new DataOutputStream(urlConnection.getOutputStream());
								  
                        // write the default fields
                        dataOut.writeBytes(fields);
                        dataOut.flush();
                        dataOut.close();
                    }
                    else {
		      //************************ GET Variant **************************
                        String urlString = loginURL;
                        // GET sends the fields as a query string. Because getPostFields starts
                        // each pair with "&", the query reads "?&name=value...". After a
                        // field-dropping redirect, the plain URL is requested.
                        if(fields != null)
                          urlString += "?" + fields;
                        urlConnection = new URL(initURLObj, urlString).openConnection();
                        httpURLConnection = (HttpURLConnection)urlConnection;

                        httpURLConnection.setInstanceFollowRedirects(false);

			setHeaders(urlConnection, collection);

			setCookies(urlConnection, cookies);
  		    }

                    // strip off any cookies
                    String headerName = null;
                    // Starts at index 1 because index 0 is the status line, whose key is null and
                    // would end the loop at once. Reading the headers is what sends the request.
                    for (int k = 1; (headerName = httpURLConnection.getHeaderFieldKey(k)) != null; k++) {
                        if (headerName.equalsIgnoreCase("Set-Cookie")) {
                            String cookie = httpURLConnection.getHeaderField(k);
                            if (cookie != null) {
                                // Keeps only the name=value part before the first semicolon, so
                                // "SID=abc; Path=/" becomes "SID=abc".
                                int semicolon = cookie.indexOf(";");
                                if (semicolon != -1)
                                    cookie = cookie.substring(0, semicolon);
                                if (cookies == null)
                                    cookies = new ArrayList(3);
                                cookies.add(cookie);
                            }
                        }
                        else if (headerName.equalsIgnoreCase("Location")) {
			  // The Location header becomes the target of the next pass, in case the response code
			  // turns out to be a redirect.
			  loginURL = httpURLConnection.getHeaderField(k);
                        }
                    }

                    // and check the response code...
                    responseCode = httpURLConnection.getResponseCode();
                    // The connection is disconnected after the response code is read, so each pass
                    // opens a fresh connection.
                    httpURLConnection.disconnect();
                    // With 301 and 307, the method and the fields are kept. Other codes in the
                    // range, such as 302 or 303, continue as a GET without the credentials.
                    if (responseCode > 300 && responseCode < 308) {

                        if (responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == 307) {
                            // only 307 and 301 may not be changed when redirected... so don't change it and do next loop...
                        }
                        else {
                            doPost = false;
                            fields = null;
                        }
                    } else {
                        break;
                    }
                }
            } catch (Exception e) {
                // A failing login URL is logged, and the loop moves on to the next one with the
                // cookies gathered so far.
                System.err.println("Error reading authentication URL: " + e);
            }
        } // for (int i = 0; i < collection.getNumLoginURLs(); i++) {

        return cookies;
    }

  // Loop through the headers and add them as request properties
  private void setHeaders(URLConnection urlConnection, Collection collection) {
    try {
      Vector headers = collection.getCrawlHTTPHeaders();
      if (headers != null) {
        Enumeration headerList = headers.elements();
        while(headerList.hasMoreElements()) {
          // Each header is split at its first colon only, so the value may contain colons and
          // keeps its leading space. "Accept: text/html" gives the value " text/html". An entry
          // with no colon is sent with an empty value, and any exception here is ignored.
          String[] header = (((String)headerList.nextElement()).split(":",2));
          urlConnection.addRequestProperty(header[0], header.length > 1 ? header[1] : "");
        }
      }
    } catch (Exception e) {
    }
  }

  // Loop through the cookies list and set them as request properties
  private void setCookies(URLConnection urlConnection, ArrayList cookies) {
        // A null list adds nothing. Otherwise each cookie is added as its own Cookie request
        // property.
        if (cookies == null) {
            return;
        }

        Iterator iterator = cookies.iterator();
        while(iterator.hasNext())
	  urlConnection.addRequestProperty("Cookie", (String)iterator.next());
  }

    /**
     * Builds "&name=value" pairs from the entries "name:value". For example, "user:$$UserID",
     * "pw:$$Password" and "remember" give "&user=<id>&pw=<pw>&remember&encoding=UTF8", with the
     * values encoded. It returns null when no fields are configured or no usable credentials
     * exist.
     */
    private String getPostFields(Collection config, WebSearchUser user) {
        StringBuffer postFields = new StringBuffer();
        String fieldName = null;
        String fieldValue = null;
        String userID = null;
        String userPassword = null;
        int equalSignIndex = -1;

        Vector authenticationFields = config.getAuthenticationFields();
        if (authenticationFields == null) {
            return null;
        }

        // Credentials come from the request's user, which must have a non-empty ID, unless the
        // collection is set to use its own admin user.
        if (!config.highlightUsingAdminUser()) {
            if (user == null) {
                return null;
            } else {
                userID = user.getUserID();
                userPassword = user.getPassword();
                if (userID == null || userID.length() == 0) {
                    return null;
                }
            }
        } else {
            userID = config.getUserID();
            userPassword = config.getUserPassword();
        }

        int encodedUserID = 0;
        for (Enumeration e = authenticationFields.elements(); e.hasMoreElements();) {
            String currentString = (String)e.nextElement();
            // The colon separates the name from the value. Only the value is substituted and
            // encoded; the field name is appended as it stands.
            equalSignIndex = currentString.indexOf(":");
            if (equalSignIndex != -1) {
                fieldName = currentString.substring(0, equalSignIndex);
                fieldValue = currentString.substring(equalSignIndex + 1);
                int index = -1;

                // $$UserID is checked first, so a field holding both placeholders has only
                // $$UserID replaced. Seeing $$UserID also satisfies the check after the loop.
                index = fieldValue.indexOf("$$UserID");
                if (index != -1) {
                    fieldValue = replaceString(fieldValue, "$$UserID", userID);
                    encodedUserID = 1;
                } else {
                    index = fieldValue.indexOf("$$Password");
                    if (index != -1) {
                        fieldValue = replaceString(fieldValue, "$$Password", userPassword);
                    }
                }
                // The value is encoded after the substitution, so characters in the credentials
                // are encoded along with the template text.
                fieldValue = URLEncoder.encode(fieldValue, "UTF-8");
            } else {
                // An entry without a colon becomes a bare field name with no "=" after it.
                fieldName = currentString;
                fieldValue = null;
            }

            postFields.append("&");
            postFields.append(fieldName);
            if (fieldValue != null) {
                postFields.append("=");
                postFields.append(fieldValue);
            }
        }

        // When the request user's credentials are used, at least one field must carry $$UserID.
        // Otherwise no login is attempted at all.
        if (!config.highlightUsingAdminUser() && encodedUserID == 0) {
            return null;
        }

        postFields.append("&encoding=UTF8");		

        return postFields.toString();
    }

    /**
     * Replaces only the first occurrence of toFind. When it is absent, src comes back unchanged.
     */
    private String replaceString(String src, String toFind, String toReplace) {
        StringBuffer sb = new StringBuffer(src);
        try {
            int startIndex = sb.indexOf(toFind);
            if (startIndex != -1) {
                sb.replace(startIndex, startIndex + toFind.length(), toReplace);
            }
        } catch (StringIndexOutOfBoundsException e) {
        }
        return sb.toString();
    }

    /*
    *  fixURL: one last chance to correct problems with the URL
    *
    */
    private String fixURL(Collection config, String url, WebSearchServletRequest request) {

        // any changes ?
        if (config == null || config.getCollectionType() == Collection.COL_TYPE_WEB_int ||
                              config.getCheckRights().equalsIgnoreCase("Off") ||
                              config.getCheckRights().equalsIgnoreCase("Index"))
            return url;

        // some path conversion is needed indeed

        String surl = url;
        String webpath = null;
        surl = surl.replace('\\', '/');

        Enumeration paths = config.pathInfoElements();
        if (paths != null) {
            for (; paths.hasMoreElements();) {
                PathInfo path = (PathInfo)paths.nextElement();

                // The display path gets the same normalisation as in isValidURL: an empty path
                // becomes "/", a leading "/" gets the host URL in front, and a trailing "$" is
                // dropped.
                webpath = path.getDisplayAsURL(-1).replace('\\', '/').trim();
                if (webpath.length() == 0) // if display as empty uses local 
                    // path info for searching
                    webpath = "/";

                if (webpath.startsWith("/"))
                    webpath = request.getHostURL() + webpath;

                if (webpath.endsWith("$"))
                    webpath = webpath.substring(0, webpath.length() - 1);

                // check only handled file match list...
                // get all handled paths
                if (surl.startsWith(webpath)) {
                    // extract the filename of the request
                    String file;
                    if (surl.length() > webpath.length())
                        file = surl.substring(webpath.length());
                    else
                        file = "";

                    // handle local paths
                    String path_str = path.getPath(-2);

                    // A "/" is inserted only when neither the remainder nor the configured path
                    // supplies one.
                    if (file.startsWith("/") || path_str.endsWith("/"))
                        surl = "file:///" + path_str + file;
                    else
                        surl = "file:///" + path_str + "/" + file;
                    // The first matching path wins, and later paths are not tried.
                    break;
                }
            }
        }
        return surl;
    }


    /**
     * check if URL request is permitted to this search site 
     *
     * @param config    the collection the URL belongs to
     * @param url       the URL to highlight
     * @param request   the servlet request
     * @return          errorcode to ask why url is not valid
     */
    private int isValidURL(Collection config, String url, WebSearchServletRequest request) {
      
      // Without a collection, there are no paths or rights settings to check against.
      if (config == null) {
        return INVALID_PARAMETERS;
      }

      /* Verify that the user has rights to see this collection*/
      Enumeration paths = null;
  
      WebSearchUser user;
      
      String checkRights = config.getCheckRights();
      // In "Index" mode, an unauthorised user is logged in first. Access to the collection's
      // check-rights path then decides for the whole collection. The user may be null here.
      if (checkRights !=null && checkRights.equalsIgnoreCase("Index")) {
        user = request.getWebSearchUser();
        
        if(user != null && !user.isAuthorized())
            user.setIdentity(AdmUtil.loginUser(user));
  
        if(checkRights.equalsIgnoreCase("Index") && !AdmUtil.hasIDFileAccess(user, 1, config.getCheckRightsPath())) {
          return INSUFFICIENT_RIGHTS;
        } 
      }
      
      String surl = url;
      String webpath = null;
		
      // Backslashes are normalised so that Windows-style URLs compare equal to the forward-slash
      // display paths.
      surl = surl.replace('\\', '/');    
      
      boolean validDirectory = false;

      // The first path whose prefix matches decides the result, because the validDirectory block
      // inside the loop returns on every path through it.
      paths = config.pathInfoElements();
      if (paths != null) {
        for (; paths.hasMoreElements(); ) {
          PathInfo path = (PathInfo)paths.nextElement();

		  // For web collections, the configured path stands in when no display path is set. There
		  // is no "$" stripping, ".." check or per-document rights check in this branch.
		  if (config.getCollectionType() == Collection.COL_TYPE_WEB_int) {
					// web collections: fall back to the path if no display path is set
					String dpath = path.getDisplayAsURL(-1);
					if (dpath == null || dpath.length() == 0)
						dpath = path.getPath(-1);

					webpath = dpath.replace('\\', '/').trim();

					if (webpath.startsWith("/"))
						webpath = request.getHostURL() + webpath;

					if (surl.startsWith(webpath)) {
						validDirectory = true;
						if (surl.length() > webpath.length())
							surl = surl.substring(webpath.length());
						else
							surl = "";
					}
   
			} else {
					// File System and other
                    webpath = path.getDisplayAsURL(-1).replace('\\', '/').trim();
                    if (webpath.length() == 0)
                        webpath = "/";

                // supports only absolute paths at the moment!
                if (webpath.startsWith("/"))
                    webpath = request.getHostURL() + webpath;
                    
                if (webpath.endsWith("$"))
                    webpath = webpath.substring(0, webpath.length()-1);

                // check only handled file match list...
                // get all handled paths
                if (surl.startsWith(webpath)) {
					// From here on, surl holds only the part of the URL below the matched display
					// path.
					validDirectory = true;

                    // extract the filename of the request
                    if (surl.length() > webpath.length())
                      surl = surl.substring(webpath.length());
                    else
                        surl = "";

                    // the remainder is mapped below the configured path, so it may not climb out of it
                    if (containsParentSegment(surl))
                        return INVALID_URL;
									
				    // In "ResultItem" mode, access is checked per document, on the configured path
				    // joined with the remainder.
				    if ("ResultItem".equalsIgnoreCase(config.getCheckRights())) {
						// Verify that user has rights to view document 
						// get the user and try to login if we haven't
						WebSearchUser user1;
						user1 = request.getWebSearchUser();
		
						if (user1 != null && !user1.isAuthorized())
							user1.setIdentity(AdmUtil.loginUser(user1));
		
						if (!AdmUtil.hasIDFileAccess(user1, 1, path.getPath(-2) + surl)) {
							return INSUFFICIENT_RIGHTS;
						}
					}
                }
            }

		// A leading slash is forced on the remainder so that it compares against exclude paths
		// normalised the same way.
		if (validDirectory) {
			// check now for excludepath
			if (!surl.startsWith("/"))
				surl = "/" + surl;

			// An exclude path without a trailing "*" rejects an exact match, anything under it, or
			// any prefix when it ends in "/". For example, "/private" rejects "/private" and
			// "/private/a.html" but not "/privateer".
			for (int ex = 0; ex < path.getNumExcludePaths(); ex++) {
				String excPath = path.getExcludePath(ex, -1).replace('\\', '/').trim();                    
				if (!excPath.startsWith("/"))
					excPath = "/" + excPath;

				if (!excPath.endsWith("*")) { // partial path and or single file

					if (surl.startsWith(excPath)) {
						// check 
						if (excPath.endsWith("/")) { // dir specified with trailing slash
							return INVALID_URL;
						}
						if (surl.length() == excPath.length()) { // exact file match
							return INVALID_URL;
						}
						if (surl.length() > (excPath.length() + 1)) {
							if (surl.charAt(excPath.length()) == '/') {
								return INVALID_URL;
							}
						}
					}
				} else { // a trailing * was specified

					// With a trailing "*", the prefix rejects a URL when something follows and a
					// "/" appears at or after the prefix end, or the prefix itself ends in "/".
					// For example, "/tmp*" rejects "/tmp/x" but not "/tmpfile".
					String newexcPath = excPath.substring(0, excPath.length() - 1);
					if (surl.startsWith(newexcPath)) {
						if ((surl.length() > newexcPath.length())
							&& ((surl.indexOf('/', newexcPath.length()) > -1)||newexcPath.endsWith("/")))
							// the indexOf part is is there to see if
							// something follows the exclusion directory
							// structure
							return INVALID_URL;
					}
				}
			}
				
				
				// Mode 0 rejects the listed extensions, mode 1 accepts only those, and a negative
				// mode skips the filter. A file with no extension, a trailing dot, or a dot only
				// in a directory name passes.
				if (path.getIncludeOrExclude() > -1) { // check for include/exclude file types

					String surlFileExt = ""; //extract the file extension
					boolean excFile = false;
					int numFiles = 0;
					int surlLen = surl.lastIndexOf('.');
					if (surlLen != -1 && surlLen > surl.lastIndexOf('/')) { // there is a file extension specified at all
						if (surl.length() > surlLen + 1) { // suppose file extension

							// compared without case, as the indexer does
							surlFileExt = surl.substring(surlLen + 1).toLowerCase();
							// Padding with spaces makes only whole tokens match. With extensions
							// "pdf doc" and mode 1, "/a/b.PDF" passes and "/a/b.txt" gives
							// INVALID_URL.
							if ((" " + path.getExtensions().toLowerCase() + " ").indexOf(" " + surlFileExt + " ") != -1)
								excFile = true;

							if ((path.getIncludeOrExclude() == 0) && !excFile)
								return URL_OK;
							if ((path.getIncludeOrExclude() == 1) && excFile)
								return URL_OK;
							return INVALID_URL;
						}
					}
				}
				return URL_OK;
			}
        }
      }    

      // Reached only when no path matched, so surl is still the full URL. A web collection can
      // then pass by equalling a start URL, ignoring case, or by being found in the index.
      if(config.getCollectionType() == Collection.COL_TYPE_WEB_int) {
	          
        // could be up to servers start url -- so check it        

       Enumeration startURLenum = null;
       startURLenum = config.startUrlElements();  

        if (startURLenum != null) {
          for (; startURLenum.hasMoreElements(); ) {  
            String curURL = (String)startURLenum.nextElement();
            if (curURL != null && curURL.equalsIgnoreCase(surl))
            {
                return URL_OK;             // allowed - URL is start URL
            }
          }
        }

          // Offsite detection (if needed): look the URL up in the index
          if (config.getOffSiteIndexDepthLimit() > 0) {
            // check index
            String hashStr = GenerateHashCode(surl);
            // The index is queried once, filtered by the hash of the URL, with search expansion
            // and sorting off. A hit whose "url" field equals surl, ignoring case, is accepted.
            QueryList query = new QueryList();
            query.setFileFilter(hashStr);
	    String[] curCollection = new String[1];
            curCollection[0]   = config.getName();
            // We want to perform the query a single time
            query.setAllowSearchExpansion(false);
            query.setSortKeys(null);
            query.setSortByDate(false);
            
            try {
              ResultList results = (new ElmeRaSearch()).doSearch(query, request);

              // check the results for the actual file request 
              if (results.getNumHits() > 0) {
                Enumeration resultenum = results.elements();
                if (resultenum != null) {
                  while (resultenum.hasMoreElements()) { 
                    ResultItem result = (ResultItem)resultenum.nextElement();
                    String resurl = (String)result.getFieldValue("url");
                    if (resurl != null && resurl.equalsIgnoreCase(surl)) { 
                      // yes
                     return URL_OK;             // allowed - because in index
                    }
                  }
                }
              }
            } catch (Exception e) {
              // a failed search counts as an invalid URL
            }
            // Returned with no hits, with no exact URL match among the hits, or when the search
            // throws.
            return INVALID_URL;
          }
      }  	      
      
      return INVALID_URL;
    }
    
    /**
     * Percent escapes are decoded first, so "a/%2E%2E/b" becomes "a/../b" and is caught. A "+" is
     * protected as %2B so it stays literal. If decoding fails, the raw text is checked instead,
     * and segments are trimmed.
     */
    private static boolean containsParentSegment(String relPath) {
      String p = relPath;
      try {
        p = URLDecoder.decode(relPath.replace("+", "%2B"), "UTF-8");
      } catch (Exception e) {
        p = relPath;
      }
      String[] segments = p.replace('\\', '/').split("/");
      for (int i = 0; i < segments.length; i++) {
        if (segments[i].trim().equals(".."))
          return true;
      }
      return false;
    }

    /**
     * Uses the 31*h + c string hash, with "/" and "\" both hashed as a space, so the separator
     * style does not change the result. For "a/b": 97, then 3039, then 94307, giving hex "17063".
     * Overflow wraps, and a negative hash gives eight hex digits.
     */
    private String GenerateHashCode(String str)
    {
      
      int        hash = 0;
      int        i, len;

      len = str.length();
      for (i = 0; i < len; i++) 
      {
        if ((str.charAt(i) == '\\') || (str.charAt(i) == '/'))
        {
          hash = 31*hash +  ((int)' ');  // treat all PATH_SEPARATORS the same...
        }
        else
        {
          hash = 31*hash + str.charAt(i);
        }
      }
    return  Integer.toHexString(hash);
  }
    //*****************************************************************************************************************
    // Helper functions
    //**************
    private String getStringValue(Object o) {
  
      // Returns the last element when o is a String[]. Any other value, including null, gives "".
      String[] values = getStringValues(o);
      return(values[values.length-1]);
  
    }
  
  
    private String[] getStringValues(Object o) {
  
      if((o != null) && (o instanceof String[])) {
        return((String[]) o);
      } else {
        String[] v = { "" };
        return(v);
      }
    }

  /**
   * Set whether the Search Service is enabled or not
   */
  public void setIsServiceEnabled(boolean value) {
    // Only delegates to GenericServlet and adds no behaviour of its own.
    super.setIsServiceEnabled(value);
  }
}
