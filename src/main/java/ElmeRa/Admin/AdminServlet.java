package ElmeRa.Admin;
import ElmeRa.Admin.Indexer.IndexingManager;
import ElmeRa.Admin.Scheduler.JCron;
import ElmeRa.Server.CharacterEncoding;
import ElmeRa.Server.GenericServlet;
import ElmeRa.Server.WebSearchServletRequest;
import ElmeRa.Server.WebSearchServletResponse;

import java.io.File;
import java.io.IOException;
import javax.servlet.ServletException;
import ElmeRa.Admin.Indexer.IndexJob;
import ElmeRa.Admin.Scheduler.Schedule;
import ElmeRa.Admin.Scheduler.ScheduledEvent;
import ElmeRa.Highlighter.HighlightServlet;
import ElmeRa.Highlighter.HighlighterProperties;
import ElmeRa.Highlighter.HighlighterServletProperties;
import ElmeRa.Server.CollectionProperties;
import ElmeRa.Server.ErrorConsoleMessages;
import ElmeRa.Server.GeneralProperties;
import ElmeRa.Server.GeneralServletProperties;
import ElmeRa.Server.I18N.I18N_ServerConsoleMessages;
import ElmeRa.Server.PrintProperties;
import ElmeRa.Server.PrintServletProperties;
import ElmeRa.Server.RedirectProperties;
import ElmeRa.Server.SearchProperties;
import ElmeRa.Server.SearchServletProperties;
import ElmeRa.Server.SearchSite;
import ElmeRa.Server.SecurityProperties;
import ElmeRa.Server.SpellerProperties;
import ElmeRa.Server.Statistics;
import ElmeRa.Server.StopWordsProperties;
import ElmeRa.Server.SynonymProperties;
import ElmeRa.Server.TemplateParser;
import ElmeRa.Server.TemplateRenderer;
import ElmeRa.Server.WebSearchUser;
import ElmeRa.Server.WriteConsoleMessages;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Date;
import java.util.Vector;
import javax.servlet.http.HttpServletResponse;
import ElmeRa.Admin.Reports.ParseLog;
import ElmeRa.Server.PathUtils;
import ElmeRa.Server.Properties;
import java.util.Enumeration;
import java.util.Locale;
import javax.servlet.ServletConfig;
import ElmeRa.Server.SiteList;
import java.io.FileNotFoundException;
import ElmeRa.Common.URLEncoder;
import ElmeRa.Server.EnvironmentInfo;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;

/**
 * Fields such as siteList, serviceName, globalBasePath and generalServletProperties, and methods
 * such as getServlet, are used here without being declared in this class, so they come from
 * GenericServlet or its ancestors.
 */
public class AdminServlet
    
    
extends
    
    GenericServlet

{
    private static final boolean m_DEBUG = false;
    private static final boolean m_MINIMAL_DEBUG = false;

    /**
     * Converter name that CharacterEncoding reports for UTF8; CONTENT_TYPE below turns it into the
     * preferred charset label, and doPost sends that label with every admin page it renders.
     */
    public static final String OUT_STREAM_ENCODING =
        CharacterEncoding.getConverterName( "UTF8" );
    private static final String CONTENT_TYPE =
        "text/html; charset=" +
        CharacterEncoding.getPreferredEncodingName( OUT_STREAM_ENCODING );

    /**
     * Default base directory, for example "/nsearch/" where the separator is '/'. updateVars
     * replaces it, together with JOB_QUEUE_FILENAME and ADMIN_TEMPLATE_DIR, once the properties
     * supply a different base path. These fields are static, so a change made through one instance
     * is seen by every instance in the same class loader.
     */
    protected static String BASE_DIR = File.separator + "nsearch" + File.separator;
    /**
     * The index job queue file that init hands to the IndexingManager; with the default base it is
     * "/nsearch/index.jq".
     */
    protected static String JOB_QUEUE_FILENAME = BASE_DIR + "index.jq";

    private static final String Q_ENTRY_TIME = "QEntryTime";

    /**
     * Name of the request parameter that carries the admin root URL; doPost and showSiteList read
     * the same name, written as a literal.
     */
    public static final String ADMIN_URL =
        "adminurl";

    public static final String ON_VALUE                             = "on";
    public static final String OFF_VALUE                            = "off";

    public static final String YES_VALUE                            = "Yes";
    public static final String NO_VALUE                             = "No";

    public static final String TRUE_VALUE                            = "true";
    public static final String FALSE_VALUE                           = "false";

    /**
     * checkInputFields returns these two values: 0 when a collection is usable and 1 when a
     * required field is missing or no path entry qualifies.
     */
    public static final int FIELDS_OK                               = 0;
    public static final int FIELD_MISSING                           = 1;
    
    /**
     * Prefix of the servlet container's server info that checkSecurityRequirements tests for; that
     * method writes the same text as a literal.
     */
    private static final String NSG_SERVER_INFO = "Novell Servlet Gateway";
    private static final String HTTPS_SCHEME = "https";
    private static final String HTTP_COLON = "http:";

    private static final String WEB_SEARCH_USER_OBJECT = "WS_USER_OBJ";

    /**
     * Created by loadServletProperties and null until then. doPost, checkSecurityRequirements and
     * the schedule branches read it on every request without a null test, so init is expected to
     * have loaded it before the first request arrives.
     */
    private AdminServletProperties m_AdminServletProperties = null;

    /**
     * Created in init only when the admin properties loaded; every queue branch submits, cancels,
     * stops, deletes, resubmits and lists index jobs through this one manager.
     */
    private IndexingManager indexManager = null;
    /**
     * Set once by startCron; while it is non-null, later calls to startCron return it instead of
     * starting a second thread.
     */
    private JCron jCron = null; 

    protected static String SUBDIR_TEMPLATES = "Templates";
    protected static String SUBDIR_TEMPLATES_ADMIN = "Admin";
    /**
     * Directory searched for admin templates, for example "/nsearch/Templates/Admin/" with the
     * default base; updateVars rebuilds it from the same two subdirectory names when the base path
     * changes.
     */
    protected static String ADMIN_TEMPLATE_DIR = BASE_DIR + SUBDIR_TEMPLATES +
        File.separator + SUBDIR_TEMPLATES_ADMIN + File.separator;
    /**
     * File names of the admin page templates. getTemplateParser resolves each one inside
     * ADMIN_TEMPLATE_DIR, possibly under a theme subdirectory and with the request's extension in
     * place of ".html".
     */
    private static String COLOR_PICKER_TEMPLATE_NAME =
        "colorpicker.html";
    private static String GBL_TOC_TEMPLATE_NAME =
        "gbltoctemplate.html";
    private static String GBL_TOP_TEMPLATE_NAME =
        "gbltoptemplate.html";
    private static String GENERAL_PROPERTIES_TEMPLATE_NAME =
        "generalpropertiestemplate.html";
    private static String GENERAL_PROPERTIES_UPDATED_TEMPLATE_NAME =
        "generalpropertiesupdatedtemplate.html";
    /**
     * A request string rather than a file name: the managesite branch passes it to PlainPageAsHTML
     * together with "top" and "qftoc".
     */
    private static String DEFAULT_RIGHT_TEMPLATE =
        "collections";
    private static String GLOBAL_GENERAL_PROPERTIES_TEMPLATE_NAME =
        "generalservicepropertiestemplate.html";
    private static String GLOBAL_GENERAL_PROPERTIES_UPDATED_TEMPLATE_NAME =
        "generalservicepropertiesupdatedtemplate.html";
    private static String GLOBAL_SEARCH_PROPERTIES_TEMPLATE_NAME =
        "searchservicepropertiestemplate.html";
    private static String GLOBAL_SEARCH_PROPERTIES_UPDATED_TEMPLATE_NAME =
        "searchservicepropertiesupdatedtemplate.html";
    private static String GLOBAL_PRINT_PROPERTIES_TEMPLATE_NAME =
        "printservicepropertiestemplate.html";
    private static String GLOBAL_PRINT_PROPERTIES_UPDATED_TEMPLATE_NAME =
        "printservicepropertiesupdatedtemplate.html";

    private static String GLOBAL_CLUSTER_PROPERTIES_TEMPLATE_NAME =
        "clusterservicepropertiestemplate.html";
    private static String GLOBAL_CLUSTER_PROPERTIES_UPDATED_TEMPLATE_NAME =
        "clusterservicepropertiesupdatedtemplate.html";

    private static String CLUSTER_PROPERTIES_TEMPLATE_NAME =
        "clusterpropertiestemplate.html";
    private static String CLUSTER_PROPERTIES_UPDATED_TEMPLATE_NAME =
        "clusterpropertiesupdatedtemplate.html";
    private static String CLUSTER_SELECTION_TEMPLATE_NAME =
        "clusterselectiontemplate.html";
    private static String CLUSTER_NO_CLUSTERS_TEMPLATE_NAME =
        "noclusterstemplate.html";
    private static String ADD_CRAWLED_COL_TEMPLATE_NAME =
        "addcrawledcoltemplate.html";
    private static String ADD_CRAWLED_COL2_TEMPLATE_NAME =
        "addcrawledcol2template.html";
    private static String ADD_EVENT_TEMPLATE_NAME =
        "addeventtemplate.html";
    private static String ADD_FILE_COL_TEMPLATE_NAME =
        "addfilecoltemplate.html";
    private static String ADD_FILE_COL2_TEMPLATE_NAME =
        "addfilecol2template.html";
    private static String ADD_SITE_TEMPLATE_NAME =
        "addsitetemplate.html";
    private static String SITE_NOT_ADDED_TEMPLATE_NAME =
        "sitenotaddedtemplate.html";

    private static String ADV_ADD_CRAWLED_COL2_TEMPLATE_NAME =
        "advancedaddcrawledcol2template.html";
    private static String ADV_ADD_FILE_COL2_TEMPLATE_NAME =
        "advancedaddfilecol2template.html";
    private static String ADV_CHANGE_CRAWLED_COL_TEMPLATE_NAME =
        "advancedchangecrawledcoltemplate.html";
    private static String ADV_CHANGE_FILE_COL_TEMPLATE_NAME =
        "advancedchangefilecoltemplate.html";
    private static String CHANGE_CRAWLED_COL_TEMPLATE_NAME =
        "changecrawledcoltemplate.html";
    private static String CHANGE_FILE_COL_TEMPLATE_NAME =
        "changefilecoltemplate.html";
    private static String COL_DEFAULTS_TEMPLATE_NAME =
        "collectiondefaultstemplate.html";
    private static String COLLECTION_CHANGED_TEMPLATE_NAME =
        "collectionchangedtemplate.html";
    private static String COLLECTION_DELETED_TEMPLATE_NAME =
        "collectiondeletedtemplate.html";
    private static String COLLECTION_DELETE_FAILED_TEMPLATE_NAME =
        "deletecollectionfailedtemplate.html";
    private static String COLLECTION_ADDED_TEMPLATE_NAME =
        "collectionaddedtemplate.html";
    private static String COLLECTIONS_TEMPLATE_NAME =
        "collectionstemplate.html";
    private static String COLLECTIONS_SELECTION_TEMPLATE_NAME =
        "collectionselectiontemplate.html";
    private static String CONFIRM_COL_DELETE_TEMPLATE_NAME =
        "confirmcoldeletetemplate.html";
    private static String CONFIRM_EVENT_DELETE_TEMPLATE_NAME =
        "confirmeventdeletetemplate.html";
    private static String CONFIRM_SITE_DELETE_TEMPLATE_NAME =
        "confirmsitedeletetemplate.html";
    private static String DEFAULTS_UPDATED_TEMPLATE_NAME =
        "defaultsupdatedtemplate.html";
    private static String DISPLAY_INDEXQ_EMPTY_TEMPLATE_NAME =
        "displayindexqemptytemplate.html";
    private static String DISPLAY_INDEXQ_TEMPLATE_NAME =
        "displayindexqueuetemplate.html";
    private static String DUP_COL_NAME_TEMPLATE_NAME =
        "dupcolnametemplate.html";
    private static String DUP_SITE_NAME_TEMPLATE_NAME =
        "dupsitenametemplate.html";
    private static String EDIT_EVENT_TEMPLATE_NAME =
        "editeventtemplate.html";
    private static String EVENT_DELETED_TEMPLATE_NAME =
        "eventdeletedtemplate.html";

    private static String SHOW_RUNNING_INDEX_JOB_TEMPLATE_NAME =
        "showrunningindexjobtemplate.html";

    private static String SHOW_RUNNING_INDEX_JOB_NOT_FOUND_TEMPLATE_NAME =
        "showrunningindexjobnotfoundtemplate.html";

    private static String INDEX_MAINT_TEMPLATE_NAME =
        "idxmainttemplate.html";
    private static String INDEX_TEMPLATE_NAME =
        "indextemplate.html";
    private static String LOGIN_TEMPLATE_NAME =
        "logintemplate.html";
    private static String INDEX_2_TEMPLATE_NAME =
        "index2template.html";
    private static String INDEXING_ACTIVE_TEMPLATE_NAME =
        "indexingactivetemplate.html";
    private static String INDEXING_ENQUEUED_TEMPLATE_NAME =
        "indexingenqueuedtemplate.html";
    private static String INDEXING_FAILED_TEMPLATE_NAME =
        "indexingfailedtemplate.html";
    private static String INDEXING_STARTED_TEMPLATE_NAME =
        "indexingstartedtemplate.html";
    private static String INVALID_ACCESS_TEMPLATE_NAME =
        "invalidaccesstemplate.html";
    private static String LOG_NOT_FOUND_TEMPLATE_NAME =
        "lognotfoundtemplate.html";
    private static String NO_COL_FOR_EVENTS_TEMPLATE_NAME =
        "nocolforeventstemplate.html";
    private static String NO_COL_TO_MAINT_TEMPLATE_NAME =
        "nocoltomainttemplate.html";
    private static String NO_COLLECTIONS_TEMPLATE_NAME =
        "nocollectionstemplate.html";
    private static String NO_COLLECTIONS2_TEMPLATE_NAME =
        "nocollections2template.html";
    private static String NO_EVENTS_TEMPLATE_NAME =
        "noeventstemplate.html";
    private static String NO_SITES_TEMPLATE_NAME =
        "nositestemplate.html";
    private static String NO_QUERY_REPORT_TEMPLATE_NAME =
        "noqueryreporttemplate.html";
    private static String QUERY_REPORT_STARTED_TEMPLATE_NAME =
        "queryreportstartedtemplate.html";
    private static String QUERY_REPORT_NOTSTARTED_TEMPLATE_NAME =
        "queryreportnotstartedtemplate.html";
    private static String ON_OFF_TEMPLATE_NAME =
        "onofftemplate.html";
    private static String PRE_INDEX_TEMPLATE_NAME =
        "preindextemplate.html";
    private static String PRINT_PROPERTIES_TEMPLATE_NAME =
        "printpropertiestemplate.html";
    private static String PRINT_PROPERTIES_UPDATED_TEMPLATE_NAME =
        "printpropertiesupdatedtemplate.html";
    private static String SEARCH_PROPERTIES_TEMPLATE_NAME =
        "searchpropertiestemplate.html";
    private static String SEARCH_PROPERTIES_UPDATED_TEMPLATE_NAME =
        "searchpropertiesupdatedtemplate.html";
    private static String STOPWORDS_PROPERTIES_TEMPLATE_NAME =
        "stopwordstemplate.html";
    private static String SPELLER_PROPERTIES_TEMPLATE_NAME =
        "spellertemplate.html";
    private static String REDIRECT_PROPERTIES_TEMPLATE_NAME =
        "redirectpropertiestemplate.html";
    private static String HIGHLIGHT_PROPERTIES_TEMPLATE_NAME =
        "highlightpropertiestemplate.html";
    private static String HIGHLIGHT_PROPERTIES_UPDATED_TEMPLATE_NAME =
        "highlightpropertiesupdatedtemplate.html";
    private static String SYNONYM_PROPERTIES_TEMPLATE_NAME =
        "synonympropertiestemplate.html";
    private static String SYNONYM_PROPERTIES_UPDATED_TEMPLATE_NAME =
        "synonympropertiesupdatedtemplate.html";
    private static String QF_TOC_TEMPLATE_NAME =
        "qftoctemplate.html";
    private static String SCHEDULES_TEMPLATE_NAME =
        "schedulestemplate.html";
    private static String SECURITY_PROPERTIES_TEMPLATE_NAME =
        "securitypropertiestemplate.html";
    private static String SECURITY_PROPERTIES_UPDATED_TEMPLATE_NAME =
        "securitypropertiesupdatedtemplate.html";
    private static String SITE_ADDED_TEMPLATE_NAME =
        "siteaddedtemplate.html";
    private static String SITE_DELETION_FAILED_TEMPLATE_NAME =
        "deletesitefailedtemplate.html";
    private static String SITE_PROMPT_TEMPLATE_NAME =
        "siteprompttemplate.html";
    private static String SITES_TEMPLATE_NAME =
        "sitestemplate.html";
    private static String TOP_TEMPLATE_NAME =
        "toptemplate.html";
    private static String VIEW_LOG_TEMPLATE_NAME =
        "viewlogtemplate.html";

    public void destroy()
    {
        super.destroy();

        return;
    }

    /**
     * This returns the simple name of the runtime class, so a subclass reports its own name. For
     * example, "ElmeRa.Admin.AdminServlet" becomes "AdminServlet". For a class with no
     * package, lastIndexOf returns -1, and adding 1 gives 0, so the whole name is kept.
     */
    public String getServiceName()
    {
        String name = this.getClass().getName();
        return name.substring( name.lastIndexOf( '.' ) + 1 );
    }

    // GET requests are handled the same way as POST requests
    protected int doGet( WebSearchServletRequest request,
                WebSearchServletResponse response )
                throws ServletException, IOException
    {
        // Always returns 0 once doPost has written the whole response, including any error
        // response.
        doPost( request, response );
        return 0;
    }

    /**
     * Service Admin page requests for HTTP POST requests.
     *
     * @param request   an HTTP servlet request object
     * @param response  an HTTP servlet response object
     * @exception ServletException if there is a problem handling the request.
     * @exception IOException      if there is an I/O problem handling the request.
     */

  public void doPost(WebSearchServletRequest request, WebSearchServletResponse response)
    throws ServletException, IOException
  {
    // No cluster servlet registered without a host: look it up for this host
    if (GenericServlet.getServlet("ClusterServlet", (String)null) == null) {
      ClusterServlet clusterServlet = (ClusterServlet)GenericServlet.getServlet("ClusterServlet", request.getNewHostProtocolURL("HTTP"));
    }

    // These locals are shared by every branch below. Each branch sets tp to the template it needs
    // and tr to the renderer built on it. Several branches test tr instead of tp to decide whether
    // to log a missing template, which works because tr stays null whenever tp was null.
    TemplateParser        tp          = null;
    TemplateRenderer      tr          = null;  
    Writer                oWriter     = null; 
    int                   ExpiresSecs = -1;
    Date                  expires     = null;
    Date                  now         = null;
    Config                config      = null;
    Collection            collection  = null;
    CollectionProperties  colProps    = null;
    String                requestString;
    AdminRequest          adminRequest;  
 
    //
    // Do secure sockets (https protocol check) here.
    //
    boolean requirementsMet = checkSecurityRequirements(request); 
    // When the SSL requirements fail on a plain http request, the client is redirected to the same
    // URL over https and nothing else is written. If building or sending that redirect throws, the
    // exception is dropped and the request falls through to the 403 below. An https request that
    // still fails the requirements goes straight to the 403.
    if (requirementsMet == false) {
      boolean isSecure = request.httpRequest.getScheme().toLowerCase().startsWith("https");
      if (isSecure == false) {
         try {
          response.httpResponse.sendRedirect
                 (request.getNewProtocolURL("https"));
          return;
         }
         catch (Exception urx) {} 
      }
    }

    // The 403 is sent without a body and before the content type is set; the writer is never
    // opened on this path.
    if (requirementsMet == false) {
      // Send a 403 "Forbidden" status.
      response.httpResponse.setStatus(403);
      return;
    }

    // The request is wrapped once, and every branch reads form parameters, theme, extension and
    // request string through this wrapper.
    adminRequest = new AdminRequest(request);
    response.httpResponse.setContentType(CONTENT_TYPE);

    // A value of -1 means no expiry headers are sent. Any other value disables caching and sets
    // Expires that many seconds ahead: 120 gives the current time plus 120000 ms. The 1000L keeps
    // the product in long arithmetic, so large second counts do not overflow int.
    ExpiresSecs = adminRequest.getExpiresSeconds();
    if (ExpiresSecs != -1)
    {
      response.httpResponse.setHeader("Pragma",        "no-cache");
      response.httpResponse.setHeader("Cache-Control", "no-cache");
      now      =  new Date(System.currentTimeMillis());
      expires  =  new Date(now.getTime() + ExpiresSecs * 1000L); 
      if (expires != null)
      { 
        response.httpResponse.setHeader("Expires", expires.toGMTString());
      }
    }

    // All page output goes through this writer. It is flushed and closed at the end of doPost, and
    // by the login paths before their early returns.
    oWriter = response.getWriter();

    // This whole block runs only when the admin properties ask for authentication; otherwise every
    // request goes straight to the dispatcher.
    if (m_AdminServletProperties.getAuthenticate())
    {

      // A logout request never reaches the dispatcher. The browser is sent to adminurl only when
      // isLocalURL accepts it for this server's host name. Otherwise, including when adminurl is
      // absent or points elsewhere, the login page is rendered.
      if ( (request.getRequestParameter("logout")) != null)
      {
        if ( (request.getRequestParameter("adminurl")) != null)
        {
          String adminUrl = adminRequest.getParameter("adminurl");
          if (adminUrl != null && isLocalURL(adminUrl, request.httpRequest.getServerName()))
          {
            response.httpResponse.sendRedirect(adminUrl);
            return;
          }
        }

        tp = getTemplateParser(LOGIN_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
          adminRequest.getTheme(), adminRequest.getExtension(), request.getBestMessagesLocale());
        if (tp != null)
        {
          tr = new PlainPageAsHTML(request, tp, oWriter);
          tr.RenderAsHTML();
    
    // commit the output to the client
          oWriter.flush();
          oWriter.close();
        }
        else
        {
          // Message key 1000 of the server console messages, filled with the service name, the
          // current time and a template name, is the entry every branch logs when
          // getTemplateParser yields no template and nothing is rendered.
          Object messageArgs[] = { serviceName, new Date(), INDEX_TEMPLATE_NAME };
          ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null));
       // commit the output to the client
          oWriter.flush();
          oWriter.close();
        }
      return;
      }
      
      // A user not yet marked authorized is checked against the request's site, or against the
      // global site when the request names none. The result is stored on the user object, so a
      // check that passed is not repeated on later requests, while one that failed is tried again
      // next time.
      WebSearchUser user = request.getWebSearchUser();
      if ((user != null) && (user.isAuthorized() == false))
      { 
        SearchSite site = request.getSearchSite();
        if (site == null && siteList != null)
        {  site = siteList.getGlobalSearchSite();  }
        boolean cntrl = AdmUtil.isAuthorized(user, site);
        user.setIsAuthorized(cntrl);
      }
      // A request with no user, or with a user still unauthorized after the check, is shown the
      // login page and ends here.
      if ((user == null) || (user.isAuthorized() == false))
      {
    // not authorized: show the login page
    tp = getTemplateParser(LOGIN_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
          adminRequest.getTheme(), adminRequest.getExtension(), request.getBestMessagesLocale());
    if (tp != null)
    {
      tr = new PlainPageAsHTML(request, tp, oWriter);
      tr.RenderAsHTML();
      
    // commit the output to the client
      oWriter.flush();
      oWriter.close();
    }
    else
    {
      Object messageArgs[] = { serviceName, new Date(), INDEX_TEMPLATE_NAME };
      ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null));
      
    // commit the output to the client
      oWriter.flush();
      oWriter.close();
    }
      return;  
      }
    }

    // With no site in the request, the global site is used, and a missing request string then
    // defaults to "global" so the global frameset is shown. For a named site, an empty request
    // string falls back to "managesite" a few lines below.
    requestString = adminRequest.getRequestString();

    SearchSite searchSite = request.getSearchSite();
    if (searchSite == null)
    {
      searchSite = siteList.getGlobalSearchSite(); 
        if (requestString == null) requestString = "global";
    }
    // colProps and config stay null when the site has no collection properties. Branches that lock
    // or query config directly, such as deletecol, maintindex, replacecol or updatecol, need a
    // site that has them.
    colProps = (searchSite == null) ? null : (CollectionProperties)searchSite.getProperties(SearchSite.COLLECTION_PROPERTIES);
    config   = (colProps == null)   ? null : colProps.getConfig();
   
    if (requestString == null || requestString.length() == 0)
    { requestString = "managesite";  }
    
    // Any Throwable from a branch is caught at the end of the dispatcher and turned into a 500
    // response that carries the stack trace.
    try
    {
      // Is this an "update properties or remind me later request?"
      String updatesaction = adminRequest.getParameter("updates");
      // "remindmelater" moves the next update reminder by the posted updatedelay, and
      // "stopchecking" turns update checks off. Both save the admin properties at once, and
      // dispatching then continues, so the same request still renders its page. "checknow" is
      // handled inside the generalserviceproperties branch.
      if ((updatesaction != null) && (m_AdminServletProperties != null))
      {
        if (updatesaction.equalsIgnoreCase("remindmelater") == true)
        {
          String updateDelay = adminRequest.getParameter("updatedelay");
          m_AdminServletProperties.setUpdatesWaitFromNowMillis(updateDelay);
          m_AdminServletProperties.saveProperties();
        }
        else if (updatesaction.equalsIgnoreCase("stopchecking") == true)
        {
          m_AdminServletProperties.setIsUpdatesEnabled(false);
          m_AdminServletProperties.saveProperties();
        }
      }

      // Renders the index frameset with gbltop, gbltoc and sites as its page request strings;
      // showglobalframe further down does exactly the same.
      if (requestString.equalsIgnoreCase("global"))
      {
        String adminRootURL = adminRequest.getParameter("adminurl");
        tp = getTemplateParser(INDEX_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
          adminRequest.getTheme(), adminRequest.getExtension(), request.getBestMessagesLocale());
        if (tp != null)
        {
          tr = new PlainPageAsHTML(request, tp, oWriter, adminRootURL, "gbltop", "gbltoc", "sites", "");
          tr.RenderAsHTML();
        }
        else
        {
          Object messageArgs[] = { serviceName, new Date(), INDEX_TEMPLATE_NAME };
          ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null));
        }
      }
      
      ///
      // SERVICE PROPERTY PAGES, non-Site specific.
      ///

      else if (requestString.equalsIgnoreCase("generalserviceproperties")) 
      {
        // The template is loaded when any one of the three objects exists, so the page can render
        // with some of them null; each one still reaches the renderer through setPropsObject or
        // setSiteList.
        GeneralServletProperties genlProps    = (GeneralServletProperties)getGeneralServletProperties();
        AdminServletProperties   adminSvrProp = (AdminServletProperties)getServletProperties();
        if (genlProps != null || siteList != null || adminSvrProp != null)
        {
          tp = getTemplateParser(GLOBAL_GENERAL_PROPERTIES_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR, adminRequest.getTheme(), adminRequest.getExtension(), request.getBestMessagesLocale());
        }
        if (tp != null)
        {
          tr = new PlainPageAsHTML(request, tp, oWriter);
          if (tr != null)
          {
        ((PlainPageAsHTML)tr).setPropsObject(genlProps);
        ((PlainPageAsHTML)tr).setPropsObject(adminSvrProp);
        ((PlainPageAsHTML)tr).setSiteList(siteList);
        
        // Check for a product update when asked to
        if ((updatesaction != null) &&
            (updatesaction.equalsIgnoreCase("checknow") == true))
        {
          // isUpdateAvailable makes a blocking HTTP HEAD request, so this page waits for the
          // update site to answer. Only a reply that isUpdateAvailable turns into an UpdateInfo
          // with hasUpdate true is passed to the page.
          UpdateInfo updateInfo = isUpdateAvailable();
          if ((updateInfo != null) && (updateInfo.hasUpdate() == true))
          {
            ((PlainPageAsHTML)tr).setProductUpdateInfo(updateInfo);
          }
        }

            tr.RenderAsHTML();
          }
        }
        else
        {
          Object messageArgs[] = { serviceName, new Date(), GLOBAL_GENERAL_PROPERTIES_TEMPLATE_NAME };
          ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null));
        }
      }

      else if (requestString.equalsIgnoreCase("setgeneralserviceproperties")) 
      {
        // Each of the admin, general and site list objects that exists is updated from every
        // matching form field and saved before the confirmation page renders, so the page shows
        // the stored values.
        GeneralServletProperties genlProps    = (GeneralServletProperties)getGeneralServletProperties();
        AdminServletProperties   adminSvrProp = (AdminServletProperties)getServletProperties();
  
        if (adminSvrProp != null)
        {
          AdmUtil.updateAllProps(adminSvrProp, adminRequest);
          adminSvrProp.saveProperties();
        }

        if (genlProps != null)
        {
          AdmUtil.updateAllProps(genlProps, adminRequest);
          genlProps.saveProperties();
        }
        
        if (siteList != null)
        {
          AdmUtil.updateAllProps(siteList, adminRequest);
          siteList.saveProperties();
        }
        
        // The confirmation template is loaded only when general properties or the site list exist;
        // admin properties on their own are saved, but then nothing is rendered and only the error
        // is logged.
        if (genlProps != null || siteList != null)
        {
          tp = getTemplateParser(GLOBAL_GENERAL_PROPERTIES_UPDATED_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR, adminRequest.getTheme(), adminRequest.getExtension(), request.getBestMessagesLocale());
        }
        
        if (tp != null)
        {
          tr = new PlainPageAsHTML(request, tp, oWriter);
          if (tr != null)
          {
        ((PlainPageAsHTML)tr).setPropsObject(adminSvrProp);
        ((PlainPageAsHTML)tr).setPropsObject(genlProps);
        ((PlainPageAsHTML)tr).setSiteList(siteList);
            tr.RenderAsHTML();
          }
        }
        else
        {
          Object messageArgs[] = { serviceName, new Date(), GLOBAL_GENERAL_PROPERTIES_UPDATED_TEMPLATE_NAME };
          ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null));
        }
      }
      else if (requestString.equalsIgnoreCase("searchserviceproperties"))  // get the properties...
      {
          // Properties come from the live SearchServlet and HighlightServlet instances registered
          // for this host's HTTP URL. The template is loaded only when the search servlet
          // properties exist; the highlight properties are optional and can reach the page as
          // null.
          GenericServlet servlet = null;
          SearchServletProperties  ssProps = null;
          HighlighterServletProperties hlProps = null;
          servlet = getServlet("SearchServlet",request.getNewHostProtocolURL("HTTP"));
          if (servlet != null)
          {
            ssProps = (SearchServletProperties)servlet.getServletProperties();
            if (ssProps != null)
            {
              tp = getTemplateParser(GLOBAL_SEARCH_PROPERTIES_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR, adminRequest.getTheme(), adminRequest.getExtension(), request.getBestMessagesLocale());
            }
          }

          servlet = getServlet("HighlightServlet",request.getNewHostProtocolURL("HTTP"));
          if (servlet != null)
          {
            hlProps = (HighlighterServletProperties)servlet.getServletProperties();
          }

          if (tp != null)
          {
            tr = new PlainPageAsHTML(request, tp, oWriter);
            if (tr != null)
            {
          ((PlainPageAsHTML)tr).setPropsObject(ssProps);
          ((PlainPageAsHTML)tr).setPropsObject(hlProps);
              tr.RenderAsHTML();
            }
          }
          else
          {
            Object messageArgs[] = { serviceName, new Date(), GLOBAL_SEARCH_PROPERTIES_TEMPLATE_NAME };
            ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000",  messageArgs, null));
          }
      }
      
      else if (requestString.equalsIgnoreCase("setsearchserviceproperties"))  // update the properties..
      {
          // Uses the same lookup as the view branch, but each properties object found is updated
          // from the form and saved first. Without a SearchServlet, tp stays null, so nothing is
          // rendered and only the error is logged, even when the highlight properties were saved.
          GenericServlet servlet = null;
          SearchServletProperties  ssProps = null;
          HighlighterServletProperties hlProps = null;
          servlet = getServlet("SearchServlet",request.getNewHostProtocolURL("HTTP"));
          if (servlet != null)
          {
            ssProps = (SearchServletProperties)servlet.getServletProperties();
            if (ssProps != null)
            {
              AdmUtil.updateAllProps(ssProps, adminRequest);
              ssProps.saveProperties();
              tp = getTemplateParser(GLOBAL_SEARCH_PROPERTIES_UPDATED_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR, adminRequest.getTheme(), adminRequest.getExtension(), request.getBestMessagesLocale());
            }
          }

          servlet = getServlet("HighlightServlet",request.getNewHostProtocolURL("HTTP"));
          if (servlet != null)
          {
            hlProps = (HighlighterServletProperties)servlet.getServletProperties();
            if (hlProps != null)
            {
              AdmUtil.updateAllProps(hlProps, adminRequest);
              hlProps.saveProperties();
            }
          }

          if (tp != null)
          {
            tr = new PlainPageAsHTML(request, tp, oWriter);
              if (tr != null)
              {
          ((PlainPageAsHTML)tr).setPropsObject(ssProps);
          ((PlainPageAsHTML)tr).setPropsObject(hlProps);
                tr.RenderAsHTML();
              }
          }
          else
          {
            Object messageArgs[] = { serviceName, new Date(), GLOBAL_SEARCH_PROPERTIES_UPDATED_TEMPLATE_NAME };
            ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000",  messageArgs, null));
          } 
      }

      else if (requestString.equalsIgnoreCase("printserviceproperties"))  // get the properties...
      {
          // The print service page is built from the live PrintServlet's properties; without that
          // servlet or its properties, no template is loaded and only the error is logged.
          GenericServlet servlet = null;
          PrintServletProperties psProps = null;
          servlet = getServlet("PrintServlet",request.getNewHostProtocolURL("HTTP"));
          if (servlet != null)
          {
            psProps = (PrintServletProperties)servlet.getServletProperties();
            if (psProps != null)
            {
              tp = getTemplateParser(GLOBAL_PRINT_PROPERTIES_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR, adminRequest.getTheme(), adminRequest.getExtension(), request.getBestMessagesLocale());
            }
          }

          if (tp != null)
          {
            tr = new PlainPageAsHTML(request, tp, oWriter);
            if (tr != null)
            {
              ((PlainPageAsHTML)tr).setPropsObject(psProps);
              tr.RenderAsHTML();
            }
          }
          else
          {
            Object messageArgs[] = { serviceName, new Date(), GLOBAL_PRINT_PROPERTIES_TEMPLATE_NAME };
            ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000",  messageArgs, null));
          }
      }

      else if (requestString.equalsIgnoreCase("setprintserviceproperties"))  // update the properties...
      {
          // The posted form is applied to the PrintServlet's properties and saved before the
          // confirmation template is chosen, so a missing servlet means nothing is saved and
          // nothing is rendered.
          GenericServlet servlet = null;
          PrintServletProperties psProps = null;
          servlet = getServlet("PrintServlet",request.getNewHostProtocolURL("HTTP"));
          if (servlet != null)
          {
            psProps = (PrintServletProperties)servlet.getServletProperties();
            if (psProps != null)
            {
              AdmUtil.updateAllProps(psProps, adminRequest);
              psProps.saveProperties();
              tp = getTemplateParser(GLOBAL_PRINT_PROPERTIES_UPDATED_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR, adminRequest.getTheme(), adminRequest.getExtension(), request.getBestMessagesLocale());
            }
          }

          if (tp != null)
          {
            tr = new PlainPageAsHTML(request, tp, oWriter);
              if (tr != null)
            {
              ((PlainPageAsHTML)tr).setPropsObject(psProps);
              tr.RenderAsHTML();
            }
          }
          else
          {
            Object messageArgs[] = { serviceName, new Date(), GLOBAL_PRINT_PROPERTIES_UPDATED_TEMPLATE_NAME };
            ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000",  messageArgs, null));
          } 
      }

      ///
      // CLUSTER SERVICE PROPERTY PAGES.
      ///
      else if (requestString.equalsIgnoreCase("selectclusters"))  
      { 
        // Cluster pages are handed to helper methods that pick their own templates and log their
        // own errors.
        displayClusterSelectionsPage(request, adminRequest, config, oWriter); }
      else if (requestString.equalsIgnoreCase("clusterproperties"))  
      { 
        showClusterProperties(request, adminRequest, config, oWriter);    } 
      else if (requestString.equalsIgnoreCase("setclusterproperties")
            || requestString.equalsIgnoreCase("clustersendindexes")     
            || requestString.equalsIgnoreCase("clustersendtemplates")
            || requestString.equalsIgnoreCase("clustersendproperties"))
      {
        // The four set and send request strings share one handler. After saving, it also starts
        // the mirroring named by the request string, and setclusterproperties starts none.
        updateClusterProperties(request, adminRequest, colProps, oWriter);
      }

      else if (requestString.equalsIgnoreCase("clusterserviceproperties")
            || requestString.equalsIgnoreCase("addtoclusterlist")        
            || requestString.equalsIgnoreCase("deletecluster")
            || requestString.equalsIgnoreCase("addservertocluster")     
            || requestString.equalsIgnoreCase("deleteserverfromcluster"))
      {
        // Listing, adding and deleting clusters or servers all re-render the global cluster page.
        // For the edit actions, showGlobalClusterProperties rebuilds the lists from the submitted
        // form; otherwise it reads the saved properties.
        showGlobalClusterProperties(request, adminRequest, oWriter);   }
        
      else if (requestString.equalsIgnoreCase("setclusterserviceproperties"))  // update...
      {
        updateGlobalClusterProperties(request, adminRequest, oWriter); } 

   
     ///
     // PROPERTIES PAGES - Highlight...
     ///
      else if (requestString.equalsIgnoreCase("highlighterproperties")
            || requestString.equalsIgnoreCase("addhighlightermarkup")    
            || requestString.equalsIgnoreCase("deletehighlightermarkup"))
      {
        showHighlightProperties(request, adminRequest, oWriter); } 
      
      else if (requestString.equalsIgnoreCase("updatehighlighertproperties")) 
      {
        // The request string is matched exactly as spelled here, so the form that posts the
        // highlight update must use this same spelling.
        updateHighlightProperties(request, adminRequest, oWriter); }
      
     ///
     // Maintenance...
     ///
      else if (requestString.equalsIgnoreCase("showindexjob")) 
      { 
        showRunningIndexJob(request, adminRequest, config, oWriter);        }

      else if (requestString.equalsIgnoreCase("StopQEntry"))  
      {
        stopIndexQueueEntry(request, adminRequest, oWriter);         }
        
      else if (requestString.equalsIgnoreCase("CancelQEntry"))
      { 
        cancelIndexQueueEntry(request, adminRequest, oWriter);          }

     ///
     // COLLECTION PAGES...
     ///
      else if (requestString.equalsIgnoreCase("addcollection"))                                 // add-col page
      { 
        addCollection(request, adminRequest, config, oWriter); }
      
      else if (requestString.equalsIgnoreCase("AddEvent"))                                      // add-event page 
      { 
        addEvent(request, adminRequest, config, oWriter);                   }

      else if (requestString.equalsIgnoreCase("viewreport"))
      { 
        showQueryReport(request, adminRequest, oWriter);                    }
        
      else if (requestString.equalsIgnoreCase("generatereport"))
      { 
        generateQueryReport(request, adminRequest, oWriter);                }
        
      else if (requestString.equalsIgnoreCase("displayaddsite"))
      { 
        displayAddSiteTemplate(request, adminRequest, oWriter);             }
        
      else if (requestString.equalsIgnoreCase("addsite"))
      {
        // Site names are lowercased before the duplicate check, so "Docs" and "docs" collide. The
        // aliases are checked with the same method. On a clash the duplicate-name page is shown,
        // with the entered name and aliases passed back to the template.
        Vector siteAliases = null;
        String newSiteName = adminRequest.getParameter("newsite");
        if (newSiteName != null && newSiteName.length() > 0)
        {  newSiteName = newSiteName.toLowerCase();  }
        siteAliases = adminRequest.getListParameterAsVector("sitealias", true);
        if (siteList.searchSiteExists(newSiteName) == true ||
            (siteAliases != null && siteList.searchSiteExists(siteAliases) == true))
        {
          tp = getTemplateParser(DUP_SITE_NAME_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
                                  adminRequest.getTheme(), adminRequest.getExtension(), request.getBestMessagesLocale());
        if (tp != null)
        {
          tr = new PlainPageAsHTML(request, tp, oWriter);
          ((PlainPageAsHTML)tr).setNewSearchSiteDetails(newSiteName, siteAliases, "");
          tr.RenderAsHTML();
        }
        else
        {
          Object messageArgs[] = { serviceName, new Date(), DUP_SITE_NAME_TEMPLATE_NAME };
          ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null));
        }
        }
        else
        {
        // An empty name goes back to the add-site form instead of registering a nameless site.
        // Otherwise the site is added with its language from siteloc, the site list is saved, and
        // the updated list is rendered.
        if (newSiteName != null && newSiteName.length() >= 1)
        {
            String newSiteLanguage = adminRequest.getParameter("siteloc");
            siteList.addSearchSite(newSiteName, siteAliases, newSiteLanguage);
          siteList.saveProperties();        
          showSiteList(request, adminRequest, siteList, oWriter);
        }
        else
        {
          displayAddSiteTemplate(request, adminRequest, oWriter);             }
        }
      }      
        
      else if (requestString.equalsIgnoreCase("advchangecollection"))                           // change-advanced-col page
      {
        // A ColType of "Web", in any case, picks the crawled-collection template. Any other value,
        // or none, picks the file-collection template. fileName is used only in the error message.
        String fileName   = "";
        String colType    = adminRequest.getParameter("ColType");
        String colName    = adminRequest.getCollectionName();
        if ((colType != null) && (colType.equalsIgnoreCase("Web")))
        { // advchangeCrawledcollection
          fileName = ADV_CHANGE_CRAWLED_COL_TEMPLATE_NAME;
          tp = getTemplateParser(ADV_CHANGE_CRAWLED_COL_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
            adminRequest.getTheme(), adminRequest.getExtension(), request.getBestMessagesLocale());
        }
        else
        { // advchangeFilecollection
          fileName = ADV_CHANGE_FILE_COL_TEMPLATE_NAME;
          tp = getTemplateParser(ADV_CHANGE_FILE_COL_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
            adminRequest.getTheme(), adminRequest.getExtension(), request.getBestMessagesLocale());
        }
      
        if (tp != null)
        {
          tr = new ShowCollectionAsHTML(request, config, tp, oWriter, colName);
          tr.RenderAsHTML();
        }
        else
        {
          Object messageArgs[] = { serviceName, new Date(), fileName };
          ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null));
        }
      }
      
      else if (requestString.equalsIgnoreCase("appendcol")        ||
               requestString.equalsIgnoreCase("advappendcol"))                                  // append-col page
      {
        addNewCollectionToConfig(request, adminRequest, colProps, oWriter);
      }
      
      else if (requestString.equalsIgnoreCase("AppendEvent"))
      { 
        // The new event is built from the form fields and appended to the schedule read from the
        // cron file named in the admin properties. Only this site's events are then listed,
        // including the new one, with the flag false.
        ScheduledEvent appndvent   =   new ScheduledEvent(adminRequest);
        Schedule  schedule         =   new Schedule(m_AdminServletProperties.
                                                      getCronFilename());
        schedule.appendEvent(appndvent);
        tp =  getTemplateParser
            (SCHEDULES_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR, adminRequest.getTheme(),
             adminRequest.getExtension(), request.getBestMessagesLocale()  );

        if (tp != null)
        {
            tr = new ShowScheduleAsHTML(request, schedule.getScheduleForSite(
                                              adminRequest.getSiteName()), tp, oWriter, false);
          tr.RenderAsHTML();
        }
        else
        {
          Object messageArgs[] = { serviceName, new Date(), SCHEDULES_TEMPLATE_NAME };
          ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null));
        }
      } 

      else if (requestString.equalsIgnoreCase("askforsitename") ||
               requestString.equalsIgnoreCase("badsitename"))                                   // site-prompt page
      {
        // Both prompts render index2 with "top" as its first page. For askforsitename the last
        // page argument is "siteprompt"; for badsitename it is the request string itself.
        String adminRootURL = adminRequest.getParameter("adminurl");
        tp = getTemplateParser(INDEX_2_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
          adminRequest.getTheme(), adminRequest.getExtension(), request.getBestMessagesLocale());
        if (tp != null)
        {
          tr = new PlainPageAsHTML(request, tp, oWriter, adminRootURL, "top", "", "", (requestString.equalsIgnoreCase("askforsitename") ? "siteprompt" : requestString));
          tr.RenderAsHTML();
        }
        else
        {
          Object messageArgs[] = { serviceName, new Date(), INDEX_2_TEMPLATE_NAME };
          ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null));
        }
      }
      
      else if (requestString.equalsIgnoreCase("changecollection"))                              // change-col page
      {
        // The advanced template is chosen only when the named collection exists and reports
        // advanced features. An unknown or blank name falls back to the basic change page for its
        // ColType, and the renderer then looks the name up itself.
        String colType    = adminRequest.getParameter("ColType");
        String colName    = adminRequest.getCollectionName();
        String fileName = "";
        Collection col = null;
        if (colName != null && colName.trim().length() > 0)
        {
          col = config.getCollectionByName(colName);
        }
        if ((colType != null) && (colType.equalsIgnoreCase("Web")))
        {
          if (col != null && col.hasAdvancedFeatures() == true)
              {
                 fileName = ADV_CHANGE_CRAWLED_COL_TEMPLATE_NAME;
                 tp = getTemplateParser(ADV_CHANGE_CRAWLED_COL_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
                              adminRequest.getTheme(), adminRequest.getExtension(), request.getBestMessagesLocale());
              }
              else
              {
                 fileName = CHANGE_CRAWLED_COL_TEMPLATE_NAME;
                 tp = getTemplateParser(CHANGE_CRAWLED_COL_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
                                      adminRequest.getTheme(), adminRequest.getExtension(), request.getBestMessagesLocale());
           }
        }
        else  // filecollection
        {
          if (col != null && col.hasAdvancedFeatures() == true)
          {
            fileName = ADV_CHANGE_FILE_COL_TEMPLATE_NAME;
            tp = getTemplateParser(ADV_CHANGE_FILE_COL_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
                         adminRequest.getTheme(), adminRequest.getExtension(), request.getBestMessagesLocale());
          }
          else
          {
            fileName = CHANGE_FILE_COL_TEMPLATE_NAME;
            tp = getTemplateParser(CHANGE_FILE_COL_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
                                  adminRequest.getTheme(), adminRequest.getExtension(), request.getBestMessagesLocale());
        }
        }
        if (tp != null)
        {
          tr = new ShowCollectionAsHTML(request, config, tp, oWriter, colName);
          tr.RenderAsHTML();
        }
        else
        {
          Object messageArgs[] = { serviceName, new Date(), fileName };
          ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null));
        }
      }
      
      else if (requestString.equalsIgnoreCase("changegeneralproperties"))                       //admin-col form
      {
        // The site's general, stop-word and synonym properties are each updated from every
        // matching form field and saved. Any that the site lacks are skipped and reach the page as
        // null.
        GeneralProperties        genlProps  = null;
        StopWordsProperties      stopProps  = null;
        SynonymProperties        synProps   = null;
        
        if (searchSite != null)
        {
          genlProps = (GeneralProperties)
            searchSite.getProperties(SearchSite.GENERAL_PROPERTIES);
          stopProps = (StopWordsProperties)
            searchSite.getProperties(SearchSite.STOPWORDS_PROPERTIES);
          synProps = (SynonymProperties)
            searchSite.getProperties(SearchSite.SYNONYM_PROPERTIES);
        }
        
        if (genlProps != null)
        {
          AdmUtil.updateAllProps(genlProps, adminRequest);
          genlProps.saveProperties();
        }

       if (stopProps != null)
        {
          AdmUtil.updateAllProps(stopProps, adminRequest);
          stopProps.saveProperties();
        }

        if (synProps != null)
        {
          AdmUtil.updateAllProps(synProps, adminRequest);
          synProps.saveProperties();
        }

        // Save a changed auto time-out setting and reload the collection properties.
        Config newConfig = new Config(adminRequest);
        // The auto time-out is written only when both the submitted config and the current one
        // report a value and the comparison finds them different. The write through
        // ConfigWriter.updateDefaults and the reload of colProps happen under SYNC_OBJECT, so they
        // do not interleave with other config writes made under the same lock.
        if (newConfig != null && config != null && 
            newConfig.getAutoTimeOut() != null && config.getAutoTimeOut() != null &&
            newConfig.getAutoTimeOut() != config.getAutoTimeOut())
        {
          config.setAutoTimeOut(newConfig.getAutoTimeOut());
          synchronized (config.SYNC_OBJECT)
          {
            ConfigWriter  configWriter  =  new ConfigWriter(config.getConfigFilename());
            if (configWriter != null)
            {
              configWriter.updateDefaults(config);
              if (colProps != null)
              {
                colProps.loadProperties();
              }
            }
          }
        }

        // The confirmation page needs both general properties and a config. Without either one, tp
        // stays null and only the error is logged, although the properties were already saved.
        if (genlProps != null && config != null)
        {
          tp =  getTemplateParser
              (GENERAL_PROPERTIES_UPDATED_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR, adminRequest.getTheme(),
               adminRequest.getExtension(), request.getBestMessagesLocale()  );
        }

        if (tp != null)
        {
          tr = new PlainPageAsHTML(request, tp, oWriter);
          if (tr != null)
          {
            ((PlainPageAsHTML)tr).setConfigObject(config);
            ((PlainPageAsHTML)tr).setPropsObject(genlProps);
            ((PlainPageAsHTML)tr).setPropsObject(stopProps);
            ((PlainPageAsHTML)tr).setPropsObject(synProps);
            ((PlainPageAsHTML)tr).setPropsObject(generalServletProperties);
            tr.RenderAsHTML();
          }
        }
        else
        {
          Object messageArgs[] = { serviceName, new Date(), GENERAL_PROPERTIES_UPDATED_TEMPLATE_NAME };
          ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null));
        }      
      }   
      
      else if (requestString.equalsIgnoreCase("editstopwords"))
      {
        displayStopWordsPage(request, adminRequest, oWriter);
      }
      
      else if (requestString.equalsIgnoreCase("updatestopwords"))
      {
        // updateStopWords and updateSynonymsList save and then show the general properties page.
        // updateSpellerProps and updateRedirectProperties return to the search properties page
        // instead.
        updateStopWords(request, adminRequest, config, oWriter);
      }
      
      else if (requestString.equalsIgnoreCase("editspellerprops"))
      {
        displaySpellerPropsPage(request, adminRequest, oWriter);
      }
      
      else if (requestString.equalsIgnoreCase("updatespellerprops"))
      {
        updateSpellerProps(request, adminRequest, config, oWriter);
      }

      else if (requestString.equalsIgnoreCase("editsynonyms"))
      {
        displaySynonymsPage(request, adminRequest, oWriter);
      }

      else if (requestString.equalsIgnoreCase("updatesynonyms"))
      {
        updateSynonymsList(request, adminRequest, config, oWriter);
      }

      else if (requestString.equalsIgnoreCase("editredirectlist") ||
               requestString.equalsIgnoreCase("addtoredirectlist") ||
               requestString.equalsIgnoreCase("deleteredirectitem"))
      {
        // Viewing the list, adding a row and deleting a row all go to displayRedirectPage. For the
        // two edit actions it rebuilds the lists from the posted form and saves nothing.
        displayRedirectPage(request, adminRequest, oWriter);
      }
      
      else if (requestString.equalsIgnoreCase("updateredirectlist"))
      {
        updateRedirectProperties(request, adminRequest, oWriter);
      }
      
      else if (requestString.equalsIgnoreCase("changeprintproperties"))                         //admin-col form
      {
        // The print confirmation template is loaded only when the site has print properties, so a
        // site without them gets no page and only the error is logged.
        PrintProperties          prntProps  = null;
        if (searchSite != null)
        {
          prntProps = (PrintProperties)searchSite.getProperties(SearchSite.PRINT_PROPERTIES);
        }
        
        if (prntProps != null)
        {
          AdmUtil.updateAllProps(prntProps, adminRequest);
          prntProps.saveProperties();
        }

        if (prntProps != null)
        {
          tp =  getTemplateParser(PRINT_PROPERTIES_UPDATED_TEMPLATE_NAME,
                                  ADMIN_TEMPLATE_DIR, adminRequest.getTheme(),
                                  adminRequest.getExtension(),
                                  request.getBestMessagesLocale());
        }

        if (tp != null)
        {
          tr = new PlainPageAsHTML(request, tp, oWriter);
          if (tr != null)
          {
            ((PlainPageAsHTML)tr).setPropsObject(prntProps);
            tr.RenderAsHTML();
          }
        }
        else
        {
          Object messageArgs[] = { serviceName, new Date(), PRINT_PROPERTIES_UPDATED_TEMPLATE_NAME };
          ErrorConsoleMessages.writeMessage(
            I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null));
        }      

      }  

      else if (requestString.equalsIgnoreCase("changesearchproperties"))                        //admin-col form
      {
        // The four property sets are saved independently of one another. The page needs only the
        // search properties; the HighlightServlet's own servlet properties are added for display
        // and are never saved here.
        SearchProperties         srchProps  = null;
        RedirectProperties       redrProps  = null;
        HighlighterProperties    hlProps    = null;
        SpellerProperties        spellProps = null;
        
        if (searchSite != null)
        {
          srchProps  = (SearchProperties)      searchSite.getProperties(SearchSite.SEARCH_PROPERTIES);
          redrProps  = (RedirectProperties)    searchSite.getProperties(SearchSite.REDIRECTION_PROPERTIES);
          hlProps    = (HighlighterProperties) searchSite.getProperties(SearchSite.HIGHLIGHT_PROPERTIES);
          spellProps = (SpellerProperties)     searchSite.getProperties(SearchSite.SPELLER_PROPERTIES);
        }
        
        if (srchProps != null)
        {
          AdmUtil.updateAllProps(srchProps, adminRequest);
          srchProps.saveProperties();
        }

        if (redrProps != null)
        {
          AdmUtil.updateAllProps(redrProps, adminRequest);
          redrProps.saveProperties();
        }

        if (hlProps != null)
        {
          AdmUtil.updateAllProps(hlProps, adminRequest);
          hlProps.saveProperties();
        }

        if (spellProps != null)
        {
          AdmUtil.updateAllProps(spellProps, adminRequest);
          spellProps.saveProperties();
        }

        HighlighterServletProperties  hlServletProps = null;
        HighlightServlet hlServlet = (HighlightServlet)getServlet("HighlightServlet",request.getNewHostProtocolURL("HTTP"));
        if (hlServlet != null)
        {
          hlServletProps = (HighlighterServletProperties)hlServlet.getServletProperties();
        }   
        
        if (srchProps != null)
        {
          tp =  getTemplateParser(SEARCH_PROPERTIES_UPDATED_TEMPLATE_NAME,
                                  ADMIN_TEMPLATE_DIR, adminRequest.getTheme(),
                                  adminRequest.getExtension(),
                                  request.getBestMessagesLocale());
        }

        if (tp != null)
        {
          tr = new PlainPageAsHTML(request, tp, oWriter);
          if (tr != null)
          {
            ((PlainPageAsHTML)tr).setPropsObject(hlServletProps);
            ((PlainPageAsHTML)tr).setPropsObject(srchProps);
            ((PlainPageAsHTML)tr).setPropsObject(redrProps);
            ((PlainPageAsHTML)tr).setPropsObject(hlProps);
            ((PlainPageAsHTML)tr).setPropsObject(spellProps);
            tr.RenderAsHTML();
          }
        }
        else
        {
          Object messageArgs[] = { serviceName, new Date(), SEARCH_PROPERTIES_UPDATED_TEMPLATE_NAME };
          ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null));
        }      
      } 
      
      else if (requestString.equalsIgnoreCase("changesecurityproperties"))                      //admin-col form
      {
        // Unlike most update branches, this one loads its confirmation template even when the site
        // has no security properties, and the page then receives null.
        SecurityProperties       scrprops    = null;
        if (searchSite != null)
        {
          scrprops = (SecurityProperties)searchSite.getProperties(SearchSite.SECURITY_PROPERTIES);
        }
        
        if (scrprops != null)
        {
          AdmUtil.updateAllProps(scrprops, adminRequest);
          scrprops.saveProperties();
        }
        
        tp =  getTemplateParser(SECURITY_PROPERTIES_UPDATED_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR, adminRequest.getTheme(),
             adminRequest.getExtension(), request.getBestMessagesLocale()  );

        if (tp != null)
        {
          tr = new PlainPageAsHTML(request, tp, oWriter);
          if (tr != null)
          {
            ((PlainPageAsHTML)tr).setPropsObject(scrprops);
            tr.RenderAsHTML();
          }
        }
        else
        {
          Object messageArgs[] = { serviceName, new Date(), SECURITY_PROPERTIES_UPDATED_TEMPLATE_NAME };
          ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null));
        }      
      } 
      
      else if (requestString.equalsIgnoreCase("collectiondefaults"))
      {
        tp = getTemplateParser(COL_DEFAULTS_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
          adminRequest.getTheme(), adminRequest.getExtension(), request.getBestMessagesLocale());
        if (tp != null)
        {
          // The defaults page is rendered from the live config through ShowColDefaultsAsHTML; no
          // form data is read here.
          tr = new ShowColDefaultsAsHTML(request, config, tp, oWriter);
        tr.RenderAsHTML();
        }
        else
        {
          Object messageArgs[] = { serviceName, new Date(), COL_DEFAULTS_TEMPLATE_NAME };
          ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null));
        }
      }
      
      else if (requestString.equalsIgnoreCase("collections"))
      {
        displayCollectionsPage(request, adminRequest, config, oWriter);
      }
      
      else if (requestString.equalsIgnoreCase("selectindexes"))
      {
        displayCollectionSelectionsPage(request, adminRequest, config, oWriter);
      }
      
      else if (requestString.equalsIgnoreCase("deletecol"))
      {
        String colName = null;
        boolean deleted = false;
        // The whole deletion runs under the config's SYNC_OBJECT, so it cannot interleave with
        // other collection edits that take the same lock. This needs a non-null config, because
        // synchronizing on a field of a null reference throws before any check runs.
        synchronized (config.SYNC_OBJECT)
        {
          colName = adminRequest.getCollectionName();
          if (colName != null && colName.length() == 0)
          {
          }
          
          // A blank or null name leaves collection null, and the request then skips straight to
          // the failure page with deleted still false.
          if (colName != null && colName.length() > 0 && config != null)
          {
            collection = config.getCollectionByName(colName);
          }
        
          if (collection != null)
          {
            collection.setEnabled(false); // to disallow search on this while deletion is in progress.
            try
            {
              // When the collection's index date is 0, any job queued for it on this request's
              // sites is cancelled before its indexes are removed.
              if (collection.getIndexDate() == 0)
              {
                indexManager.cancelIndexJob(adminRequest.getWebSearchRequestObject().getSearchSiteNames(), colName);
              }
              // The entry is removed from the config file, and deleted is set, only when
              // deleteIndexes reports success. A failure keeps the entry but still runs the
              // search-list and schedule clean-up below.
              if (collection.deleteIndexes(1) == true)
              {
                ConfigWriter configWriter  =  new ConfigWriter(config.getConfigFilename());
                if (configWriter != null)
                {
                  configWriter.deleteCollection(colName);
                  deleted = true;
                }
              }
              
              // The name is also dropped from the site's search lists and from this site's
              // scheduled events, so neither refers to the collection afterwards.
              SearchProperties srchProps    = null;
              if (searchSite != null)
              {
                srchProps = (SearchProperties)searchSite.getProperties(SearchSite.SEARCH_PROPERTIES);
              }
              if (srchProps != null)
              {
                srchProps.deleteCollectionFromLists(colName);
              }

              Schedule schedule = new Schedule(m_AdminServletProperties.getCronFilename());
              if (schedule != null && searchSite != null)
              {
                schedule.deleteCollectionFromEvents(searchSite.getSiteName(), colName);       
              }

            } 
            catch (Throwable t) {}
            // Any Throwable from the steps above is swallowed. deleted then reflects only whether
            // the config entry was removed, and the collection properties are reloaded whether or
            // not the deletion succeeded.
            if (colProps != null)
            {
              colProps.loadProperties();                  //will reload collections
            }
                    
          } 
        
        // End if the collection was found in the Config object.
        }  

      // End of sync method block

        if (deleted == true)
        {
          // The success and failure pages both render through ShowCollectionAsHTML with the
          // collection name, which may be null when no name was posted.
          tp = getTemplateParser(COLLECTION_DELETED_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
            adminRequest.getTheme(), adminRequest.getExtension(), request.getBestMessagesLocale());
        }
        else
        {
          tp = getTemplateParser(COLLECTION_DELETE_FAILED_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
            adminRequest.getTheme(), adminRequest.getExtension(), request.getBestMessagesLocale());
        }
        if (tp != null)
        {
          tr = new ShowCollectionAsHTML(request, config, tp, oWriter, colName);
          tr.RenderAsHTML();
        }
        else
        {
          Object messageArgs[] = { serviceName, new Date(), COLLECTION_DELETED_TEMPLATE_NAME };
          ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null));
        }
      
      } 
      
 
      else if (requestString.equalsIgnoreCase("deletecolconf"))                                 //admin-col form
      {
        tp = getTemplateParser(CONFIRM_COL_DELETE_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
          adminRequest.getTheme(), adminRequest.getExtension(), request.getBestMessagesLocale());
        if (tp != null)
        {
          String colName   =  adminRequest.getCollectionName();
          tr = new ShowCollectionAsHTML(request, config, tp, oWriter, colName);
          tr.RenderAsHTML();
        }
        else
        {
          Object messageArgs[] = { serviceName, new Date(), CONFIRM_COL_DELETE_TEMPLATE_NAME };
          ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null));
        }
      }
      
      else if (requestString.equalsIgnoreCase("DeleteEvent"))  
      {
        // The event to delete is rebuilt from the form fields and matched by Schedule.deleteEvent.
        // The event-deleted page renders whether or not a match was found.
        ScheduledEvent delEvent          =   new ScheduledEvent(adminRequest);
        Schedule  schedule               =   new Schedule(m_AdminServletProperties.
                                                              getCronFilename());
        if ((schedule != null) && (delEvent != null))
        {
          schedule.deleteEvent(delEvent);
        }
                                                                              
        tp =  getTemplateParser
            (EVENT_DELETED_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR, adminRequest.getTheme(),
             adminRequest.getExtension(), request.getBestMessagesLocale()   );

        if (tp != null)
        {
            tr = new PlainPageAsHTML(request, tp, oWriter);
        }
                                         
        // Tests tr instead of tp; tr was never assigned in this branch unless the template loaded,
        // so a missing template still reaches the error log.
        if (tr != null) 
        { 
          tr.RenderAsHTML(); }
        else
        {
          Object messageArgs[] = { serviceName, new Date(), EVENT_DELETED_TEMPLATE_NAME };
          ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null));
        }
      }
    
      else if (requestString.equalsIgnoreCase("DeleteEventConf"))  
      { 
        ScheduledEvent ShowEvent = new ScheduledEvent(adminRequest);
   
          tp = getTemplateParser
           (CONFIRM_EVENT_DELETE_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
                                adminRequest.getTheme(), adminRequest.getExtension(), request.getBestMessagesLocale()   );
        if (tp != null)    
        {
          // The confirmation page shows the event rebuilt from the form, and no config is passed,
          // hence the null argument.
          tr = new ShowEventAsHTML  (request, ShowEvent, null, tp, oWriter);
          tr.RenderAsHTML();
        }
        else
        {
          Object messageArgs[] = { serviceName, new Date(), CONFIRM_EVENT_DELETE_TEMPLATE_NAME };
          ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null));
        }
      }

      else if (requestString.equalsIgnoreCase("DeletePath"))
      {
        String fileName  = "";
        // The collection is rebuilt from the fields of the posted form, not read from the config
        // file, and this branch only renders it back without saving it.
        collection = new Collection(adminRequest, config);
        // A result of -1 removes nothing. Otherwise that row is removed, and if no directory rows
        // remain, one empty PathInfo is added so the form still has a row to fill in.
        int lpidx = adminRequest.numOfDeletePath();          // index of the path info to remove
        if (lpidx > -1)
        {
          collection.deletePathAt(lpidx);
          if (collection.getNumDirectories() == 0)
          {
            PathInfo pathInfo  =  new PathInfo();
            collection.addPathInfo(pathInfo);
          }
        }

        String colType    =  adminRequest.getParameter("ColType");          
        // ColType chooses between the crawled and file variants, and the category then chooses
        // between the change page and the second add page. getCategory must return a non-null
        // value here, because its result is compared without a null test.
        if ((colType != null) && (colType.equalsIgnoreCase("Web"))) 
        { 
                // Is it at change-col page or add-col page ?
          if ((adminRequest.getCategory()).equalsIgnoreCase("change"))// change-crawled-col 
          { 
            fileName = ADV_CHANGE_CRAWLED_COL_TEMPLATE_NAME; 
            tp      = getTemplateParser(ADV_CHANGE_CRAWLED_COL_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
                                       adminRequest.getTheme(), adminRequest.getExtension(), request.getBestMessagesLocale()   );
          }
          else
          {  
            fileName = ADV_ADD_CRAWLED_COL2_TEMPLATE_NAME;                    // add-crawled-col 2   
            tp      = getTemplateParser(ADV_ADD_CRAWLED_COL2_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
                                       adminRequest.getTheme(), adminRequest.getExtension(), request.getBestMessagesLocale()   );
          }
               
        } 
        else  // filecollection 
        {
          if ((adminRequest.getCategory()).equalsIgnoreCase("change"))  // change-col page
          { 
            fileName = ADV_CHANGE_FILE_COL_TEMPLATE_NAME; 
            tp      = getTemplateParser(ADV_CHANGE_FILE_COL_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
                                       adminRequest.getTheme(), adminRequest.getExtension(), request.getBestMessagesLocale()   );
          }
          else
          { 
            fileName = ADV_ADD_FILE_COL2_TEMPLATE_NAME;
            tp      = getTemplateParser(ADV_ADD_FILE_COL2_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
                                       adminRequest.getTheme(), adminRequest.getExtension(), request.getBestMessagesLocale()   );      
          }
               
        }

        if (tp != null)
        {
          tr = new ShowCollectionAsHTML(request, config, tp, oWriter, collection);
          tr.RenderAsHTML();
        }
        else
        {
          Object messageArgs[] = { serviceName, new Date(), fileName };
          ErrorConsoleMessages.writeMessage(
            I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null));
        }
      }

      else if (requestString.equalsIgnoreCase("DeleteQEntry"))  
      {
        // A job is deleted only when the IndexingManager reports it inactive, and the queue page
        // then follows. An active job is shown alone on the indexing-active page as a one-element
        // array, and when that job or the template cannot be found, nothing is written. An absent
        // or empty JobId simply shows the queue.
        String jobIdString = adminRequest.getParameter("JobId");
        if ((jobIdString != null) && (jobIdString.length() > 0))
        {
          if (indexManager.isJobActive(jobIdString) == false)
          {
            indexManager.deleteIndexJob(jobIdString);

            displayMaintenanceQueuePage(request, adminRequest, oWriter);
          }
          else
          {
            tp = getTemplateParser(INDEXING_ACTIVE_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
            adminRequest.getTheme(), adminRequest.getExtension(), request.getBestMessagesLocale());
            IndexJob idxJob   =  indexManager.getIndexJob(jobIdString);
            IndexJob idxJobArr[]  =  new IndexJob[1];
            idxJobArr[0]      =  idxJob;
            if ((idxJob != null) && (tp != null) )
            {
              tr  =   new ShowJobQueueAsHTML(request, idxJobArr, tp, oWriter);
              if (tr != null) 
                tr.RenderAsHTML();
              else
              {
                Object messageArgs[] = { serviceName, new Date(), INDEXING_ACTIVE_TEMPLATE_NAME };
                ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null));
              }
            }
          }
        }
        else
        {
          displayMaintenanceQueuePage(request, adminRequest, oWriter);
        }
      } 
      
      else if (requestString.equalsIgnoreCase("DeleteQEntryAndCancel"))
      {
        // deleteEntryFromJobQueue deletes the job without the active-job test made by the
        // DeleteQEntry branch above.
        deleteEntryFromJobQueue(request, adminRequest, oWriter);
      }
      
      else if (requestString.equalsIgnoreCase("deletesiteconf"))                                // confirm site deletion page
      {
        // searchSite was already replaced by the global site when the request named none, so
        // nothing is rendered only when neither exists.
        if (searchSite != null)
        {
          tp = getTemplateParser(CONFIRM_SITE_DELETE_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
            adminRequest.getTheme(), adminRequest.getExtension(), request.getBestMessagesLocale());
          if (tp != null)
          {
            tr = new PlainPageAsHTML(request, tp, oWriter);
            tr.RenderAsHTML();
          }
          else
          {
            Object messageArgs[] = { serviceName, new Date(), CONFIRM_SITE_DELETE_TEMPLATE_NAME };
            ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null));
          }
        }
      }
      
      else if (requestString.equalsIgnoreCase("deletesite"))
      {
        // Any Throwable from deleteSearchSite counts as a failure. Success shows the updated site
        // list, and failure shows the deletion-failed page.
        boolean deleted = false;
        if (searchSite != null)
        {
          try
          {
            deleted = siteList.deleteSearchSite(searchSite.getSiteName());
          }
          catch (Throwable t)
          {
        deleted = false;
          }
        }
        if (deleted == true)
        {
          showSiteList(request, adminRequest, siteList, oWriter);
        }
        else
        {
          tp = getTemplateParser(SITE_DELETION_FAILED_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
            adminRequest.getTheme(), adminRequest.getExtension(), request.getBestMessagesLocale());
          if (tp != null)
            tr = new PlainPageAsHTML(request, tp, oWriter);
          if (tr != null)
          {
            tr.RenderAsHTML();
          }
          else
          {
            Object messageArgs[] = { serviceName, new Date(), SITE_DELETION_FAILED_TEMPLATE_NAME };
            ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null));
          }
        }
      }
      
      else if (requestString.equalsIgnoreCase("dspqueue"))                                      // DisplayJobQueue 
      {
        displayMaintenanceQueuePage(request, adminRequest, oWriter);
      }        

      else if (requestString.equalsIgnoreCase("EditEvent"))                                     // edit one scheduled event
      { 
        ScheduledEvent  editEvent  =   new ScheduledEvent(adminRequest);
        tp =  getTemplateParser
            (EDIT_EVENT_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR, adminRequest.getTheme(),
             adminRequest.getExtension(), request.getBestMessagesLocale()  );
        if (tp != null)
        {
          // The edit page gets both the event rebuilt from the form and the site's config, so the
          // template can offer the site's collections.
          tr = new ShowEventAsHTML(request, editEvent, config, tp, oWriter);
          tr.RenderAsHTML();
        }
        else
        {
          Object messageArgs[] = { serviceName, new Date(), EDIT_EVENT_TEMPLATE_NAME };
          ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null));
        }
      }
      else if (requestString.equalsIgnoreCase("gbltoc"))                                     // GlobalTOC
      {
        tp = getTemplateParser(GBL_TOC_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
          adminRequest.getTheme(), adminRequest.getExtension(), request.getBestMessagesLocale());
        if (tp != null)
        {
          String adminRootURL = adminRequest.getParameter("adminurl");
          // The global table of contents gets the admin root URL and no page names.
          tr = new PlainPageAsHTML(request, tp, oWriter, adminRootURL, "", "", "", "");
          tr.RenderAsHTML();
        }
        else
        {
          Object messageArgs[] = { serviceName, new Date(), GBL_TOC_TEMPLATE_NAME };
          ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null));
        }
      }
      else if (requestString.equalsIgnoreCase("generalproperties"))
      {
        displayGeneralPropertiesPage(request, adminRequest, config,
                                      oWriter);
      }
      
      
      else if (requestString.equalsIgnoreCase("maintindex"))
      {
        // With neither a request site nor a global site, this branch writes nothing.
        if (searchSite != null)
        { 
          String colName         = "";

          String maintOperation  = adminRequest.getMaintainIndexOperation();  
          colName                = adminRequest.getCollectionName();
          String sitename        = searchSite.getSiteName();
          // Writes a collection-specific config file for the named collection and passes its name
          // to the job. config must be non-null here.
          String servletCfgFName = config.createCollectionSpecificCfgFile(colName, true); 
          // A true result from submitIndexJob shows the queue page; a false result shows the
          // indexing-enqueued page instead.
          if (indexManager.submitIndexJob(maintOperation, servletCfgFName, colName, sitename))
          {
            displayMaintenanceQueuePage(request, adminRequest, oWriter);
          }
          else
          {
            String fileName = INDEXING_ENQUEUED_TEMPLATE_NAME;  
            tp       =  getTemplateParser(INDEXING_ENQUEUED_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
            adminRequest.getTheme(), adminRequest.getExtension(), request.getBestMessagesLocale());                             
            if (tp != null)
            {
              tr  =   new PlainPageAsHTML(request, tp, oWriter);
              if (tr!= null) tr.RenderAsHTML();
            }
            else
            {
              Object messageArgs[] = { serviceName, new Date(), fileName };
              ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null));
            }
          }
          
        }             
      } 
       
      else if (requestString.equalsIgnoreCase("managesite"))     //main site form
      {
        String adminRootURL = adminRequest.getParameter("adminurl");
        tp = getTemplateParser(INDEX_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
          adminRequest.getTheme(), adminRequest.getExtension(), request.getBestMessagesLocale());
        if (tp != null)
        {
          // The main site frameset gets "top", "qftoc" and DEFAULT_RIGHT_TEMPLATE as its page
          // request strings.
          tr = new PlainPageAsHTML(request, tp, oWriter, adminRootURL, "top", "qftoc", DEFAULT_RIGHT_TEMPLATE, "");
          tr.RenderAsHTML();
        }
        else
        {
          Object messageArgs[] = { serviceName, new Date(), INDEX_TEMPLATE_NAME };
          ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null));
        }
      }
      
      else if (requestString.equalsIgnoreCase("morepaths") ||                                              // add-next-path page
               requestString.equalsIgnoreCase("morepaths2") ||
               requestString.equalsIgnoreCase("advmorepaths2") ||
               requestString.equalsIgnoreCase("advmorepaths") ||
               requestString.equalsIgnoreCase("advaddcrawledcol2") ||
               requestString.equalsIgnoreCase("advaddfilecol2"))
        {
          // Every add-path request rebuilds the collection from the form and appends one empty
          // PathInfo, so the page shows one blank row more than was posted; nothing is saved. For
          // each ColType variant, "morepaths" picks the change page, "advmorepaths" the advanced
          // change page, "morepaths2" the second add page, and the remaining advanced strings the
          // advanced second add page.
          String fileName =  "";
          collection  =  new Collection(adminRequest, config);
          PathInfo pathInfo   =  new PathInfo(); // empty path entry to be filled in on the page
          collection.addPathInfo(pathInfo);

          String colType    = adminRequest.getParameter("ColType");

          if ((colType != null) && (colType.equalsIgnoreCase("Web")))
          {
             if (requestString.equalsIgnoreCase("morepaths"))
             {
                fileName = CHANGE_CRAWLED_COL_TEMPLATE_NAME;  // Changecolpage 
                tp = getTemplateParser(CHANGE_CRAWLED_COL_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
                                adminRequest.getTheme(), adminRequest.getExtension(), request.getBestMessagesLocale()   );
             }
             else if (requestString.equalsIgnoreCase("advmorepaths"))
             {
                 fileName = ADV_CHANGE_CRAWLED_COL_TEMPLATE_NAME; 
                tp = getTemplateParser(ADV_CHANGE_CRAWLED_COL_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
                                 adminRequest.getTheme(), adminRequest.getExtension(), request.getBestMessagesLocale()   );
             }
             else if (requestString.equalsIgnoreCase("morepaths2"))
             {
               fileName = ADD_CRAWLED_COL2_TEMPLATE_NAME; 
               tp = getTemplateParser(ADD_CRAWLED_COL2_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
                               adminRequest.getTheme(), adminRequest.getExtension(), request.getBestMessagesLocale()   );
             }
             else 
             { 
                fileName = ADV_ADD_CRAWLED_COL2_TEMPLATE_NAME; 
                tp = getTemplateParser(ADV_ADD_CRAWLED_COL2_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
                         adminRequest.getTheme(), adminRequest.getExtension(), request.getBestMessagesLocale()   );
             }
               
          }
          else  // filecollection
          {
             if (requestString.equalsIgnoreCase("morepaths"))
             {
                fileName = CHANGE_FILE_COL_TEMPLATE_NAME;  // Changecolpage 
                tp = getTemplateParser(CHANGE_FILE_COL_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
                 adminRequest.getTheme(), adminRequest.getExtension(), request.getBestMessagesLocale()   );
             }
             else if (requestString.equalsIgnoreCase("advmorepaths"))
             {
                fileName = ADV_CHANGE_FILE_COL_TEMPLATE_NAME; 
                tp = getTemplateParser(ADV_CHANGE_FILE_COL_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
                 adminRequest.getTheme(), adminRequest.getExtension(), request.getBestMessagesLocale()   );
             }
             else if (requestString.equalsIgnoreCase("morepaths2"))
             {
         fileName = ADD_FILE_COL2_TEMPLATE_NAME; 
         tp = getTemplateParser(ADD_FILE_COL2_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
                  adminRequest.getTheme(), adminRequest.getExtension(), request.getBestMessagesLocale()   );
             }
              else 
              { 
                 fileName = ADV_ADD_FILE_COL2_TEMPLATE_NAME; 
                 tp = getTemplateParser(ADV_ADD_FILE_COL2_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
                          adminRequest.getTheme(), adminRequest.getExtension(), request.getBestMessagesLocale()   );
              }
        }

        if (tp != null)
        {
          tr = new ShowCollectionAsHTML(request, config, tp, oWriter, collection);
          tr.RenderAsHTML();
        }

        else
        {
          Object messageArgs[] = { serviceName, new Date(), fileName };
          ErrorConsoleMessages.writeMessage(
            I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null));
        }
      }
      
      else if (requestString.equalsIgnoreCase("noop"))                                         // no-op: answer with no content
      {
        // Answers 204 No Content through sendRawError and renders nothing; the writer is still
        // flushed and closed at the end of doPost.
        response.sendRawError(HttpServletResponse.SC_NO_CONTENT, "No Content", adminRequest.getExtension());
      }
      
      else if (requestString.equalsIgnoreCase("onoff"))
      {
        // The on/off page is rendered even when the site has no general properties, and then
        // receives null.
        GeneralProperties genlProps      = null;
        
        if (searchSite != null)
        {
          genlProps = (GeneralProperties)
        searchSite.getProperties(SearchSite.GENERAL_PROPERTIES);
        }
        tp = getTemplateParser(ON_OFF_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
                               adminRequest.getTheme(), adminRequest.getExtension(), request.getBestMessagesLocale());
        if (tp != null)
        {
          tr = new PlainPageAsHTML(request, tp, oWriter);
          if (tr != null)
          {
        ((PlainPageAsHTML)tr).setPropsObject(genlProps);
        tr.RenderAsHTML();
          }
        }
        else
        {
          Object messageArgs[] = { serviceName, new Date(), ON_OFF_TEMPLATE_NAME };
          ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null));
        }   
      }
      
      else if (requestString.equalsIgnoreCase("printproperties"))
      {
        PrintProperties prntProps      = null;
        
        if (searchSite != null)
        {
          prntProps = (PrintProperties)
        searchSite.getProperties(SearchSite.PRINT_PROPERTIES);
        }
        // The print properties template is loaded only when the site has print properties.
        if (prntProps != null)
        {
          tp = getTemplateParser(PRINT_PROPERTIES_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
                               adminRequest.getTheme(), adminRequest.getExtension(), request.getBestMessagesLocale());
        }
        if (tp != null)
        {
          tr = new PlainPageAsHTML(request, tp, oWriter);
          if (tr != null)
          {
        ((PlainPageAsHTML)tr).setPropsObject(prntProps);
        tr.RenderAsHTML();
          }
        }
        else
        {
          Object messageArgs[] = { serviceName, new Date(), PRINT_PROPERTIES_TEMPLATE_NAME };
          ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null));
        }   
      }
      
      else if (requestString.equalsIgnoreCase("qftoc"))
      {
        tp = getTemplateParser(QF_TOC_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
          adminRequest.getTheme(), adminRequest.getExtension(), request.getBestMessagesLocale());
        if (tp != null)
        {
          ClusterProperties clusterProps = null;

          // Cluster properties come from the ClusterServlet registered for this host and stay null
          // without one; the table of contents renders either way.
          ClusterServlet clSvlt = (ClusterServlet) getServlet("ClusterServlet",
                                                                   request.getNewHostProtocolURL("HTTP"));
          if ( clSvlt != null)
             clusterProps = (ClusterProperties)clSvlt.getServletProperties();

          tr = new PlainPageAsHTML(request, tp, oWriter);
          ((PlainPageAsHTML)tr).setPropsObject(clusterProps);
          tr.RenderAsHTML();
        }
        else
        {
          Object messageArgs[] = { serviceName, new Date(), QF_TOC_TEMPLATE_NAME };
          ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null));
        }
      }  
 
      else if (requestString.equalsIgnoreCase("ResubmitQEntry"))  // put the job back in the queue
      {     
        String jobIdString = adminRequest.getParameter("JobId");
        // Without a JobId, nothing at all is written for this request or for ReActivateQEntry
        // below.
        if ((jobIdString != null) && (jobIdString.length() > 0))
        {
          indexManager.resubmitIndexJob(jobIdString);
          displayMaintenanceQueuePage(request, adminRequest, oWriter);
        }
      }
        
      else if (requestString.equalsIgnoreCase("ReActivateQEntry"))
      {          
        String jobIdString = adminRequest.getParameter("JobId");
        if ((jobIdString != null) && (jobIdString.length() > 0))
        {
          indexManager.reActivateIndexJob(jobIdString);
          displayMaintenanceQueuePage(request, adminRequest, oWriter);
        }
      }
 
      else if (requestString.equalsIgnoreCase("replacecol"))                                     //admin-col form 
      {
        // The collection is built against a fresh, empty Config instead of the live one. It is
        // then written over the stored entry of the same name by replaceCollection under the lock,
        // and the collection properties are reloaded.
        Config newConfig = new Config();
        collection =  new Collection(adminRequest, newConfig);

        synchronized (config.SYNC_OBJECT)
        {
          ConfigWriter  configWriter  =  new ConfigWriter(config.getConfigFilename());
          configWriter.replaceCollection(collection);
          if (colProps != null)
          {
            colProps.loadProperties();                  //will reload collections
          }
        }      
        tp = getTemplateParser(COLLECTION_ADDED_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
          adminRequest.getTheme(), adminRequest.getExtension(), request.getBestMessagesLocale());
        if (tp != null)
        {
          String colName  =  collection.getName();
          tr = new ShowCollectionAsHTML(request, config, tp, oWriter, colName);
          tr.RenderAsHTML();
        }
        else
        {
          Object messageArgs[] = { serviceName, new Date(), COLLECTION_ADDED_TEMPLATE_NAME };
          ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null));
        }
      }
     

      else if (requestString.equalsIgnoreCase("ReplaceEvent"))
      {
        boolean deleted                  =   false;
        ScheduledEvent replaceEvent      =   new ScheduledEvent(adminRequest);

        Schedule  schedule               =   new Schedule(m_AdminServletProperties.
                    getCronFilename());
        ScheduledEvent[] returnSchedule   =    null;
        if ((schedule != null) && (replaceEvent != null))
        {
          // The flag passed to ShowScheduleAsHTML is the negation of replaceEvent's result, so it
          // is true when no replacement happened.
          deleted  = schedule.replaceEvent(replaceEvent);
        }

        if (schedule != null)
        {
          returnSchedule  =  schedule.getScheduleForSite(adminRequest.getSiteName());
        }

        // An empty or missing schedule for this site shows the no-events page instead of the
        // schedule list.
        if ((returnSchedule == null) || (returnSchedule.length == 0) )
        {
            tp = getTemplateParser(NO_EVENTS_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR, adminRequest.getTheme(),
                                 adminRequest.getExtension(), request.getBestMessagesLocale()  );
          if (tp != null)
          { tr  = new PlainPageAsHTML(request, tp, oWriter); }
        }
        else                                                                          
        {    
             tp     = getTemplateParser
                    (SCHEDULES_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR, adminRequest.getTheme(),
                    adminRequest.getExtension(), request.getBestMessagesLocale()  );
           if (tp != null)
           { tr = new ShowScheduleAsHTML(request, returnSchedule, tp, oWriter, !deleted); }
        }
   
        if (tr != null)
        {
          tr.RenderAsHTML();
        }
        else
        {
          Object messageArgs[] = { serviceName, new Date(), SCHEDULES_TEMPLATE_NAME };
          ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null));
        }
      }


      else if (requestString.equalsIgnoreCase("scheduling") )                                      //admin-scheduling page
      {
        // The cron file is read fresh for every scheduling request, and only this site's events
        // are kept.
        ScheduledEvent[] returnSchedule =
              (new Schedule(m_AdminServletProperties.getCronFilename())).getScheduleForSite(adminRequest.getSiteName());

        if ((returnSchedule == null) || (returnSchedule.length == 0) )
        {
              tp = getTemplateParser(NO_EVENTS_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR, adminRequest.getTheme(),
                                   adminRequest.getExtension(), request.getBestMessagesLocale()  );
          if (tp != null)
            { tr  = new PlainPageAsHTML(request, tp, oWriter); }
        }
        else
        {    
             tp  = getTemplateParser
                   (SCHEDULES_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR, adminRequest.getTheme(),
                    adminRequest.getExtension(), request.getBestMessagesLocale()  );
             if (tp != null)
               { tr = new ShowScheduleAsHTML(request, returnSchedule, tp, oWriter, false); }
        }
   
        if (tr != null)
        {
          tr.RenderAsHTML();
        }
        else
        {
          Object messageArgs[] = { serviceName, new Date(), SCHEDULES_TEMPLATE_NAME };
          ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null));
        }
      }

      else if (requestString.equalsIgnoreCase("searchproperties"))
      {
        displaySearchPropertiesPage(request, adminRequest, oWriter);
      }
      
      else if (requestString.equalsIgnoreCase("securityproperties"))
      {
        // The security page is rendered even when the site has no security properties, and then
        // receives null.
        SecurityProperties       scrprops = null;
          
        if (searchSite != null)
        {
          scrprops = (SecurityProperties)
        searchSite.getProperties(SearchSite.SECURITY_PROPERTIES);
        }
        tp = getTemplateParser(SECURITY_PROPERTIES_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
                                 adminRequest.getTheme(), adminRequest.getExtension(), request.getBestMessagesLocale());
        if (tp != null)
        {
          tr = new PlainPageAsHTML(request, tp, oWriter);
          if (tr != null)
          {
        ((PlainPageAsHTML)tr).setPropsObject(scrprops);
        tr.RenderAsHTML();
          }
        }
        else
        {
          Object messageArgs[] = { serviceName, new Date(), SECURITY_PROPERTIES_TEMPLATE_NAME };
          ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null));
        }   
      }
      
      
      else if (requestString.equalsIgnoreCase("SiteOn") ||
               requestString.equalsIgnoreCase("SiteOff"))
      {
        // Sets SearchSite.Enabled to "true" or "false" and saves it, whenever the site has general
        // properties.
        GeneralProperties genlProps      = null;
        
        if (searchSite != null)
        {
          genlProps = (GeneralProperties)
        searchSite.getProperties(SearchSite.GENERAL_PROPERTIES);
        }
        
        if (genlProps != null)
        {
          genlProps.setProperty("SearchSite.Enabled", ((requestString.equalsIgnoreCase("SiteOn")) ? "true" : "false"));
          genlProps.saveProperties();
        }
        // The parameter named after the request string itself, for example SiteOff=admin, asks for
        // a 204 reply instead of the on/off page. Any other value, or no value, renders the page.
        String notCurrentAdmin = adminRequest.getParameter(requestString);
        if ( (notCurrentAdmin == null) || (notCurrentAdmin.equalsIgnoreCase("admin") != true) )
        {
          tp = getTemplateParser(ON_OFF_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
                               adminRequest.getTheme(), adminRequest.getExtension(), request.getBestMessagesLocale());
          if (tp != null)
          {
            tr = new PlainPageAsHTML(request, tp, oWriter);
            if (tr != null)
            {
          ((PlainPageAsHTML)tr).setPropsObject(genlProps);
          tr.RenderAsHTML();
            }
          }
          else
          {
            Object messageArgs[] = { serviceName, new Date(), ON_OFF_TEMPLATE_NAME };
            ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null));
          }   
        }
        
        else
        {
          response.sendRawError(HttpServletResponse.SC_NO_CONTENT, "No Content", adminRequest.getExtension());
        }
          
      } 
      
      else if (requestString.equalsIgnoreCase("showglobalframe"))
      {
        String adminRootURL = adminRequest.getParameter("adminurl");
        tp = getTemplateParser(INDEX_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
          adminRequest.getTheme(), adminRequest.getExtension(), request.getBestMessagesLocale());
        if (tp != null)
        {
          // Identical to the global branch: the frameset with gbltop, gbltoc and sites as its
          // pages.
          tr = new PlainPageAsHTML(request, tp, oWriter, adminRootURL, "gbltop","gbltoc","sites","");
          tr.RenderAsHTML();
        }
        else
        {
          Object messageArgs[] = { serviceName, new Date(), INDEX_TEMPLATE_NAME };
          ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null));
        }         
      
      }
      
      else if (requestString.equalsIgnoreCase("gbltop"))
      {
        String adminRootURL = adminRequest.getParameter("adminurl");
        tp = getTemplateParser(GBL_TOP_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
          adminRequest.getTheme(), adminRequest.getExtension(), request.getBestMessagesLocale());
        if (tp != null)
        { 
          // gbltop, showpreindex and top all render their template with only the admin root URL
          // and empty page names.
          tr = new PlainPageAsHTML(request, tp, oWriter, adminRootURL, "","","","");
          tr.RenderAsHTML();
        }
        else
        {
          Object messageArgs[] = { serviceName, new Date(), GBL_TOP_TEMPLATE_NAME };
          ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null));
        }         
      
      } 

      else if (requestString.equalsIgnoreCase("showpreindex"))
      {
        String adminRootURL = adminRequest.getParameter("adminurl");
        tp = getTemplateParser(PRE_INDEX_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
          adminRequest.getTheme(), adminRequest.getExtension(), request.getBestMessagesLocale());
        if (tp != null)
        { 
          tr = new PlainPageAsHTML(request, tp, oWriter, adminRootURL, "","","","");
          tr.RenderAsHTML();
        }
        else
        {
          Object messageArgs[] = { serviceName, new Date(), PRE_INDEX_TEMPLATE_NAME };
          ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null));
        }         
      
      }
      
      else if (requestString.equalsIgnoreCase("siteprompt"))
      {
        tp = getTemplateParser(SITE_PROMPT_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
          adminRequest.getTheme(), adminRequest.getExtension(), request.getBestMessagesLocale());
        if (tp != null)
        {
          tr = new PlainPageAsHTML(request, tp, oWriter);
          tr.RenderAsHTML();
        }
        else
        {
          Object messageArgs[] = { serviceName, new Date(), SITE_PROMPT_TEMPLATE_NAME };
          ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null));
        }                 
      }

      else if (requestString.equalsIgnoreCase("sites"))                                        // site list
      {
        // Shows the site list, including the product update notice when updates are enabled.
        showSiteList(request, adminRequest, siteList, oWriter);
      }

      else if (requestString.equalsIgnoreCase("top"))
      {
        String adminRootURL = adminRequest.getParameter("adminurl");
        tp = getTemplateParser(TOP_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
              adminRequest.getTheme(), adminRequest.getExtension(), request.getBestMessagesLocale());
        if (tp != null)
        {
          tr = new PlainPageAsHTML(request, tp, oWriter, adminRootURL, "","","","");
          tr.RenderAsHTML();
        }
        else
        {
          Object messageArgs[] = { serviceName, new Date(), TOP_TEMPLATE_NAME };
          ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null));
        }         
      }
      
      else if ((requestString.equalsIgnoreCase("updatecol")) ||
               (requestString.equalsIgnoreCase("advupdatecol"))  )    //admin-col form
      {
        // The collection is rebuilt from the form fields and replaces the stored entry of the same
        // name only after validation passes.
        String fileName   = "";
        collection =  new Collection(adminRequest, config);

        String outputpath = adminRequest.getParameter("IdxLoc");
        // An empty IdxLoc keeps the index location of the stored collection of the same name. That
        // lookup needs the collection to exist in the config.
        if ((outputpath == null) || (outputpath.length() < 1))
        {                 // no index location given: keep the current one
        collection.setIndexLocation(config.getCollectionByName(
          collection.getName()).getIndexLocation(4, -1), false);
        }
        int cntlValue  = 0;
       
        // A result of 0 writes the collection under the lock and reloads. Any other result
        // re-renders the change page with the posted collection and the error code, so the user's
        // input is kept.
        cntlValue      = checkInputFields(collection);               // check for mandatory fields and errors
       
        if (cntlValue == 0)      // no errors
        {
          synchronized (config.SYNC_OBJECT)
          {
            ConfigWriter  configWriter  =  new ConfigWriter(config.getConfigFilename());
            configWriter.updateCollection(collection);
            if (colProps != null)
            {
              colProps.loadProperties();                  //will reload collections
            }
          }               
          fileName  = COLLECTION_CHANGED_TEMPLATE_NAME;
          tp        = getTemplateParser(COLLECTION_CHANGED_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
                                    adminRequest.getTheme(), adminRequest.getExtension(), request.getBestMessagesLocale()   );
          if (tp != null)
          {
            String colName  =  collection.getName();
            tr       =  new ShowCollectionAsHTML(request, config, tp, oWriter, colName);
            tr.RenderAsHTML();
          }
          else
          {
            Object messageArgs[] = { serviceName, new Date(), fileName };
            ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null));
          }
        }
        else
        {           // input errors: show the change page again
          // The page chosen for the error case matches the request: advupdatecol returns to the
          // advanced change page and updatecol to the basic one, each in the crawled or file
          // variant chosen by ColType.
          String colType    = adminRequest.getParameter("ColType");
                             
          if ((colType != null) && (colType.equalsIgnoreCase("Web")))
          {          
             if (requestString.equalsIgnoreCase("advupdatecol"))
             {
                  fileName = ADV_CHANGE_CRAWLED_COL_TEMPLATE_NAME;   
                  tp      = getTemplateParser(ADV_CHANGE_CRAWLED_COL_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
                                  adminRequest.getTheme(), adminRequest.getExtension(), request.getBestMessagesLocale()   );
             }
             else
             {
                   fileName = CHANGE_CRAWLED_COL_TEMPLATE_NAME; 
                    tp      = getTemplateParser(CHANGE_CRAWLED_COL_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
                                     adminRequest.getTheme(), adminRequest.getExtension(), request.getBestMessagesLocale()   );
             }  
          }
          
          else /* filecollection */
          {
             if (requestString.equalsIgnoreCase("advupdatecol"))                     
             {  
                   fileName = ADV_CHANGE_FILE_COL_TEMPLATE_NAME; 
                   tp      = getTemplateParser(ADV_CHANGE_FILE_COL_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
                                 adminRequest.getTheme(), adminRequest.getExtension(), request.getBestMessagesLocale()   );
              }
              else
              { 
                   fileName = CHANGE_FILE_COL_TEMPLATE_NAME; 
                   tp      = getTemplateParser(CHANGE_FILE_COL_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
                                  adminRequest.getTheme(), adminRequest.getExtension(), request.getBestMessagesLocale()   );                                                      
              }

          }
            
          if (tp != null)
          {
             tr = new ShowCollectionAsHTML(request, config, tp, oWriter, collection, cntlValue);
             tr.RenderAsHTML();
          }
          else
          {
              Object messageArgs[] = { serviceName, new Date(), fileName };
              ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null));
          }
        }
      }
      
      else if (requestString.equalsIgnoreCase("updatedefaults"))
      {
        // New defaults come from a Config built from the form and are written under the lock; the
        // page then renders the live config, which the reload refreshes when colProps exists.
        Config newConfig =  new Config(adminRequest);
        synchronized (config.SYNC_OBJECT)
        {
          ConfigWriter  configWriter   =   new ConfigWriter(config.getConfigFilename());
          configWriter.updateDefaults(newConfig);
          if (colProps != null)
          {
            colProps.loadProperties();                  //will reload collections
          }  
        }
        tp = getTemplateParser(DEFAULTS_UPDATED_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
        adminRequest.getTheme(), adminRequest.getExtension(), request.getBestMessagesLocale());
        if (tp != null)
        {
          tr = new ShowColDefaultsAsHTML(request, config, tp, oWriter);
          tr.RenderAsHTML();
        }
        else
        {
          Object messageArgs[] = { serviceName, new Date(), DEFAULTS_UPDATED_TEMPLATE_NAME };
          ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null));
        }    
      }
      
      else if (requestString.equalsIgnoreCase("viewsiteerrorlog"))
      {
        // Each log view picks a WriteConsoleMessages writer and passes it to showLog, which shows
        // the not-found page when the writer is null or its log does not exist.
        WriteConsoleMessages writer = null;
        if (searchSite != null)
        {
          writer = searchSite.getErrorLogWriter();
        }
        showLog(request, adminRequest, writer, oWriter);
      }
      
      else if (requestString.equalsIgnoreCase("viewsitecollog"))
      {
        WriteConsoleMessages writer = null;
        // A blank name, no config or an unknown collection leaves the writer null, and the
        // log-not-found page follows.
        String colName = adminRequest.getCollectionName();
        if (config != null && colName != null && colName.trim().length() > 0)
        {
          Collection col = config.getCollectionByName(colName);
          if (col != null)
          {
          String filename = col.getIndexLogFilename(4);
          if (filename != null && filename.length() > 0)
          {
              writer = new WriteConsoleMessages(filename);
          }
        }
        }
        showLog(request, adminRequest, writer, oWriter);
      }
      
      else if (requestString.equalsIgnoreCase("viewlatestindexlog"))
      {
        WriteConsoleMessages writer = null;
        String colName = adminRequest.getCollectionName();
        if (config != null && colName != null && colName.trim().length() > 0)
        {
          Collection col = config.getCollectionByName(colName);
          if (col != null)
          {
          // Uses the collection's failed-log file name; a missing or empty name leaves the writer
          // null.
          String filename = col.getFailedLogFilename(1);
          if (filename != null && filename.length() > 0)
          {
              writer = new WriteConsoleMessages(filename);
          }
        }
        }
        showLog(request, adminRequest, writer, oWriter);
      }
      
      else if (requestString.equalsIgnoreCase("viewglobalerrorlog"))
      {
        // The global error log is the writer held by ErrorConsoleMessages itself.
        showLog(request, adminRequest, ErrorConsoleMessages.getWriter(), oWriter);
      }
      
      else if (requestString.equalsIgnoreCase("viewglobalclusterlog"))
      {
        WriteConsoleMessages writer = null;
        
        // ClusterServices is read statically, but only after a ClusterServlet has been found for
        // this host.
        ClusterServlet clusterServlet = (ClusterServlet) getServlet("ClusterServlet", request.getNewHostProtocolURL("HTTP"));
        
        if (clusterServlet != null)
        {
          ClusterServices cs = ClusterServlet.getClusterServices();
          
          if (cs != null)
          {
        writer = cs.getLogWriter();
        }
        }
        
        showLog(request, adminRequest, writer, oWriter);
      }
      
      else if (requestString.equalsIgnoreCase("viewprintstatslog"))
      {
        WriteConsoleMessages writer = null;
        
        // The statistics log is taken from the servlet's Statistics object; a missing servlet or
        // Statistics object leaves the writer null.
        GenericServlet svlt = getServlet("PrintServlet", request.getNewHostProtocolURL("HTTP"));
        
        if (svlt != null)
        {
          Statistics stats = svlt.getStatistics();
          
          if (stats != null)
          {
        writer = stats.getStatisticsWriter();
        }
        }
        
        showLog(request, adminRequest, writer, oWriter);
      }
      
      else if (requestString.equalsIgnoreCase("viewsearchstatslog"))
      {
        WriteConsoleMessages writer = null;
        
        GenericServlet svlt = getServlet("SearchServlet", request.getNewHostProtocolURL("HTTP"));
        
        if (svlt != null)
        {
          Statistics stats = svlt.getStatistics();
          
          if (stats != null)
          {
        writer = stats.getStatisticsWriter();
        }
        }
        
        showLog(request, adminRequest, writer, oWriter);
      }
      
      else if (requestString.equalsIgnoreCase("viewsearchdebuglog"))
      {
        WriteConsoleMessages writer = null;
        
        // The debug logs come straight from the servlet's debug writer, which may itself be null.
        GenericServlet svlt = getServlet("SearchServlet", request.getNewHostProtocolURL("HTTP"));
        
        if (svlt != null)
        {
          writer = svlt.getDebugWriter();
        }
        
        showLog(request, adminRequest, writer, oWriter);
      }
      
      else if (requestString.equalsIgnoreCase("viewprintdebuglog"))
      {
        WriteConsoleMessages writer = null;
        
        GenericServlet svlt = getServlet("PrintServlet", request.getNewHostProtocolURL("HTTP"));
        
        if (svlt != null)
        {
          writer = svlt.getDebugWriter();
        }
        
        showLog(request, adminRequest, writer, oWriter);
      }
      
      else if (requestString.equalsIgnoreCase("colorpicker"))
      {
        showColorPickerDialog(request, adminRequest, oWriter);
      } 
      
    }
    catch (Throwable exc)
    {
      // Logs message 500 with the exception text, then sends status 500 whose body is the full
      // stack trace from printStackTrace.
      Object messageArgs[] = { serviceName, new Date(), exc.toString() };
      ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("500", messageArgs, null));
      StringWriter sw = new StringWriter();
      if (sw != null)
      {
        PrintWriter pw = new PrintWriter(sw);
        exc.printStackTrace(pw);
        response.sendRawError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, sw.toString(), adminRequest.getExtension());
        pw.flush();
        pw = null;
        sw.flush();
        sw = null;
      }
      else
      {
        response.sendRawError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, adminRequest.getExtension());
      }
    }
    
    // Also reached after the catch, so the writer is closed on both normal and error paths; the
    // early returns above handle their own output.
    oWriter.flush();
    oWriter.close();
  }

  /**
   * Returns true if the URL is relative to this server or names this server's host.
   */
  private static boolean isLocalURL(String url, String host)
  {
    try
    {
      URI uri = new URI(url.trim());
      String scheme = uri.getScheme();
      if (scheme == null)
      {
        return uri.getRawAuthority() == null;
      }
      if (!scheme.equalsIgnoreCase("http") && !scheme.equalsIgnoreCase("https"))
      {
        return false;
      }
      return uri.getHost() != null && host != null && uri.getHost().equalsIgnoreCase(host);
    }
    catch (URISyntaxException e)
    {
      return false;
    }
  }	// end of deleteEntryFromJobQueue




    /**
     * Builds a TemplateParser for the given template, using the theme subdirectory
     * and a template with the requested extension when these exist.
     *
     * @return the parser, or null if no usable template was found
     */

    private TemplateParser getTemplateParser(String templateName, String templateDir, String theme, String extension, Locale locale) {
        TemplateParser parser = null;

        // A null or empty name or directory returns null, which callers treat like a missing
        // template.
        if ((templateName == null) || (templateName.length() < 1) || (templateDir == null) || (templateDir.length() < 1))
            return null;

        // The trailing separator lets later code join names by plain concatenation, for example
        // "/nsearch/Templates/Admin" becomes "/nsearch/Templates/Admin/" before
        // "indextemplate.html" is appended.
        if (! templateDir.endsWith(File.separator))
            templateDir = templateDir + File.separator;

        // use the theme subdirectory only when it exists
        if ((theme != null) && (theme.length() > 0)) {
            File themeDir = new File(templateDir, theme);
            // The theme must name an existing directory that resolves below the template
            // directory. Its canonical path, or its absolute path when canonicalising fails, then
            // becomes the template directory. Otherwise the theme is cleared to "", so the parser
            // is built with no theme.
            if (themeDir.isDirectory() && isInsideDir(templateDir, themeDir.getPath())) {
                try {
                    templateDir = themeDir.getCanonicalPath();
                } catch (Exception e) {
                    templateDir = themeDir.getAbsolutePath();
                }
                if (! templateDir.endsWith(File.separator))
                    templateDir = templateDir + File.separator;
            } else
                theme = "";
        }

        try {
            // prefer a template with the requested extension, if one exists
            if ((extension != null) && (extension.length() > 0)) {
                // The extension replaces everything after the last dot, so "indextemplate.html"
                // with extension "xml" becomes "indextemplate.xml"; a name with no dot is kept
                // whole. The new name is used only when it stays inside the directory and
                // TemplateParser.templateExists finds it for this locale.
                String altName = templateName;
                int dot = templateName.lastIndexOf('.');
                if (dot != -1)
                    altName = templateName.substring(0, dot) + "." + extension;
                if (isInsideDir(templateDir, templateDir + altName)
                        && TemplateParser.templateExists(templateDir + altName, locale, -3))
                    templateName = altName;
            }
            // The final name must also resolve inside the directory, so a name such as "../x.html"
            // yields null instead of a parser.
            if (! isInsideDir(templateDir, templateDir + templateName))
                return null;
            parser = new TemplateParser(templateDir + templateName, theme, locale);
        } catch (Throwable t) {
            // no usable template; the caller reports it
        }

        return parser;
    }   // end of getTemplateParser


    /**
     * Tells whether the given path lies below the given directory.
     */

    private static boolean isInsideDir(String dir, String path) {
        // Both sides are canonicalised, so "." and ".." segments are resolved before the prefix
        // test. The trailing separator on the base keeps "/t/Admin2/x" from matching base
        // "/t/Admin". For example, base "/t/Admin/" accepts "/t/Admin/x.html" and rejects
        // "/t/Admin/../y.html". The directory itself canonicalises without a trailing separator
        // and is therefore rejected, and an IOException also returns false.
        try {
            String base = new File(dir).getCanonicalPath();
            if (! base.endsWith(File.separator))
                base = base + File.separator;
            return new File(path).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }



    // ====================================== Methods for adding Collections


    /**
     * Checks the fields of a new collection.
     *
     * @return 0 if the collection is usable, 1 otherwise
     */

    private int checkInputFields( Collection c ) {
        int val = 0;

        // A null collection, or a name that is null or blank after trimming, fails at once with 1.
        if (c == null)
            val = 1;
        else if ((c.getName() == null) || (c.getName().trim().length() == 0))
            val = 1;
        else {
            boolean foundGoodEntry = false;
            PathInfo pathInfo = null;
            String EntryPath = null;
            String urlToDisplay = null;
            // Walks the path entries until one is usable. For a web collection, any non-blank path
            // counts; for other types, the entry also needs a non-blank display URL. For example,
            // a file collection whose only path has no display URL returns 1.
            Enumeration E = c.pathInfoElements();

            // A null enumeration fails with 1. An enumeration with no elements runs the loop body
            // once with pathInfo still null, so it also returns 1.
            if (E == null)
                val = 1;
            else {
                do {
                    if (E.hasMoreElements())
                        pathInfo = (PathInfo) E.nextElement();

                    if (pathInfo != null) {
                        EntryPath = pathInfo.getPath(-1);

                        if ((EntryPath != null) && (EntryPath.trim().length() > 0)) {
                            if (c.getCollectionType() == Collection.COL_TYPE_WEB_int)
                                foundGoodEntry = true;
                            else {
                                urlToDisplay = pathInfo.getDisplayAsURL(-1);

                                if ((urlToDisplay != null) && (urlToDisplay.trim().length() > 0))
                                    foundGoodEntry = true;
                            }   // end of checking url to display
                        }   // end of checking path
                    }   // end of null check for pathInfo
                } while ((!foundGoodEntry) && E.hasMoreElements()); // end of do-while

                if (!foundGoodEntry)
                    val = 1;          // No valid objects in this collection, so it's an error
            }   // end of if/elseif for enum defined or not
        }

        return val;
    }   // end of this method



    /**
     * Reads the init parameters and loads the properties file named by the "properties" parameter
     */

    protected void getParameters() {
        super.getParameters();

        // look for -properties argument
        String propertiesFilename = getInitParameter("properties"); 
        // A missing or empty "properties" init parameter loads nothing here and leaves any
        // properties already loaded as they are.
        if ((propertiesFilename != null) && (propertiesFilename.length() > 0))
            loadServletProperties(propertiesFilename);
    }	// end of getParameters()


    /**
     * Returns the admin properties, or null when none have loaded; callers in this class cast the
     * result to AdminServletProperties.
     */
    public Properties getServletProperties() {
        return m_AdminServletProperties;
    }

    protected void updateServletProperties() {
        // Reloads through update() and then recomputes the static paths, because a reload can
        // change the base path. Any failure is logged under message 1100 with the properties
        // file's full name and is not rethrown.
        if (m_AdminServletProperties != null) {
            try {
                m_AdminServletProperties.update();
                updateVars();
            } catch (Throwable t) {
                Object[] messageArgs = { serviceName, new Date(), m_AdminServletProperties.getPropertiesFullName() };
						ElmeRa.Server.ErrorConsoleMessages.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1100", messageArgs, null));
            }
        }
    } // end of updateServletProperties()



    /**
     * Sets up initialisation state that is shared by all instances of the servlet for the engine.
     *
     * @param sc The ServletConfig containing initialisation parameters.
     */

    public void init(ServletConfig sc) throws ServletException {
        super.init(sc);

        // Properties are loaded only when none exist yet, from globalBasePath when that is set and
        // otherwise from AdminServletProperties.DEFAULT_FILES_LOCATION, with the file name
        // AdminServlet.properties in both cases.
        if (m_AdminServletProperties == null) {
            if (globalBasePath != null && globalBasePath.length() > 0)
                loadServletProperties(globalBasePath + "AdminServlet.properties");
            else
                loadServletProperties(AdminServletProperties.DEFAULT_FILES_LOCATION + "AdminServlet.properties");
        }

        // When no properties could be loaded, init returns without an IndexingManager or a cron
        // thread, and the queue branches of doPost then have no manager to use.
        if (m_AdminServletProperties != null) {

            // start the IndexingManager
            try {
                // JOB_QUEUE_FILENAME is read after loading, which ran updateVars, so the queue
                // file lies under the configured base path, for example "/data/ws/index.jq".
                indexManager = new IndexingManager(JOB_QUEUE_FILENAME, m_AdminServletProperties );

                // A null result from startCron is logged under message 1060 with the cron file
                // name, and init continues.
                if (startCron(m_AdminServletProperties.getCronFilename(), indexManager) == null) {
                    Object[] msgArgs = { getServiceName(), new Date(), "JCron", m_AdminServletProperties.getCronFilename() };
						  ElmeRa.Server.ErrorConsoleMessages.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1060", msgArgs, null));
                }

            } catch (Throwable e) {
                // Any other failure, including one from the IndexingManager constructor, is logged
                // as 1800 and rethrown as a ServletException, so the container does not put the
                // servlet into service.
                Object[] messageArgs = { serviceName, new Date() };
                ErrorConsoleMessages.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1800", messageArgs, null));
                throw new ServletException(e.getMessage());
            }
        }

    } // end of init()


    protected void loadServletProperties(String propertiesFile) {

        // If the constructor throws, m_AdminServletProperties keeps its previous value, possibly
        // null, and message 1100 is logged with the file name; updateVars runs in either case and
        // returns early on null.
        try {
            m_AdminServletProperties = new AdminServletProperties(this, propertiesFile);
        } catch (Throwable t) {
            Object[] messageArgs = { serviceName, new Date(), propertiesFile };
				ElmeRa.Server.ErrorConsoleMessages.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1100", messageArgs, null));
        }

        updateVars();
    } // end of loadServletProperties


    protected void updateVars() {

        if (m_AdminServletProperties == null)
            return;

        // The base comes from the properties' base path, or from getPropertiesPath when that is
        // empty; with neither set, the static paths keep their current values.
        String basePath = m_AdminServletProperties.getBasePath();

        if ((basePath==null) || (basePath.length()<1))
            basePath = m_AdminServletProperties.getPropertiesPath();

        if ((basePath==null) || (basePath.length() < 1))
            return;

        if (! basePath.endsWith(File.separator))
            basePath = basePath + File.separator;

        // The paths are rewritten only when the base differs from BASE_DIR, ignoring case. For
        // example, "/data/ws" becomes "/data/ws/", with JOB_QUEUE_FILENAME "/data/ws/index.jq" and
        // ADMIN_TEMPLATE_DIR "/data/ws/Templates/Admin/". Because these fields are static, the new
        // values apply to every instance.
        if (! basePath.equalsIgnoreCase(BASE_DIR)) {
            BASE_DIR = basePath;
            JOB_QUEUE_FILENAME = BASE_DIR + "index.jq";
            ADMIN_TEMPLATE_DIR = BASE_DIR + SUBDIR_TEMPLATES + File.separator + SUBDIR_TEMPLATES_ADMIN
                                     + File.separator;
        }  // end of we need to handle base paths
    }   // end of this method



    /**
     * Displays the page for adding a new collection of the requested type
     *
     * @param request The WebSearchServletRequest object that encapsulates the current request
     * @param req The AdminRequest object that specifies the results display options
     * @param c The Config object that represents this collection
     * @param out the Writer to write all output to
     */

    protected void addCollection(WebSearchServletRequest request, AdminRequest req, Config c, Writer out)
        throws IOException {

        String HTMLTemplateName = "";
        TemplateRenderer HTMLRenderer = null;
        TemplateParser HTMLParser = null;

        String ColType = req.getParameter("ColType");

        // A ColType of "Web", in any case, picks the crawled-collection template, and anything
        // else picks the file-collection one; both render the config through ShowCollectionAsHTML
        // without naming a collection.
        if ((ColType != null)  &&  ColType.equalsIgnoreCase("Web")) {
            HTMLTemplateName = ADD_CRAWLED_COL_TEMPLATE_NAME;
            HTMLParser = getTemplateParser(ADD_CRAWLED_COL_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR, req.getTheme(), req.getExtension(), request.getBestMessagesLocale());

            if (HTMLParser != null)
                HTMLRenderer = new ShowCollectionAsHTML(request, c, HTMLParser, out);
        } else {
            HTMLTemplateName = ADD_FILE_COL_TEMPLATE_NAME;
            HTMLParser = getTemplateParser(ADD_FILE_COL_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR, req.getTheme(), req.getExtension(), request.getBestMessagesLocale());

            if (HTMLParser != null)
                HTMLRenderer = new ShowCollectionAsHTML(request, c, HTMLParser, out);
        }

        if (HTMLRenderer != null)
            HTMLRenderer.RenderAsHTML();
        else {
            Object[] messageArgs = { serviceName, new Date(), HTMLTemplateName };
				ElmeRa.Server.ErrorConsoleMessages.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null));
        }
    }   // end of addCollection



    /**
     * Shows a single running entry from the Job Queue
     *
     * @param request The WebSearchServletRequest object that encapsulates the current request
     * @param req The AdminRequest object that specifies the results display options
     * @param c The Config object that represents this collection
     * @param out the Writer to write all output to
     */

    protected void showRunningIndexJob(WebSearchServletRequest request, AdminRequest req, Config c, Writer out)
        throws IOException {

        TemplateRenderer HTMLRenderer = null;
        TemplateParser HTMLParser = null;

        String jobId = req.getParameter("JobId");
        // A missing JobId, or a job the IndexingManager no longer holds, shows the not-found page;
        // otherwise that one job is rendered through ShowJobQueueAsHTML.
        IndexJob theJob = indexManager.getIndexJob(jobId);

        if ((jobId == null) || (theJob == null)) {          // bad jobId or it can no longer be found

            HTMLParser = getTemplateParser(SHOW_RUNNING_INDEX_JOB_NOT_FOUND_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR, req.getTheme(), req.getExtension(), request.getBestMessagesLocale());

            if (HTMLParser != null)
                HTMLRenderer = new PlainPageAsHTML(request, HTMLParser, out);
        } else {

            HTMLParser = getTemplateParser(SHOW_RUNNING_INDEX_JOB_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR, req.getTheme(), req.getExtension(), request.getBestMessagesLocale());

            if (HTMLParser != null)
                HTMLRenderer = new ShowJobQueueAsHTML(request, theJob, HTMLParser, out);
        }

        if (HTMLRenderer != null)
            HTMLRenderer.RenderAsHTML();
        else {
            Object[] messageArgs = { serviceName, new Date(), SHOW_RUNNING_INDEX_JOB_TEMPLATE_NAME };
				ElmeRa.Server.ErrorConsoleMessages.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null));
        }
    }   // end of showRunningIndexJob




/**
	 * Cancels a queued job
	 *
	 * @param request The WebSearchServletRequest object that encapsulates the current request
	 * @param req The AdminRequest object that specifies the results display options
	 * @param out the Writer to write all output to
	 */

		protected void cancelIndexQueueEntry(WebSearchServletRequest request, AdminRequest req, Writer out)
		throws IOException {
			String jobId = req.getParameter("JobId");

			// A missing JobId writes nothing. Otherwise the job is cancelled and the queue page,
			// refreshed by displayMaintenanceQueuePage, is shown.
			if (jobId != null) {
				indexManager.cancelIndexJob(jobId);
				displayMaintenanceQueuePage(request, req, out);
		}
	}	// end of cancelIndexQueueEntry


	/**
	  * Stops an index job in progress
	  *
	  * @param request The WebSearchServletRequest object that encapsulates the current request
	  * @param req The AdminRequest object that specifies the results display options
	  * @param out the Writer to write all output to
	  */

		protected void stopIndexQueueEntry(WebSearchServletRequest request, AdminRequest req, Writer out)
		throws IOException {
			String jobId = req.getParameter("JobId");

			// Same shape as cancelIndexQueueEntry, but asks the IndexingManager to stop the job
			// instead of cancelling it.
			if (jobId != null) {
				indexManager.stopIndexJob(jobId);
				displayMaintenanceQueuePage(request, req, out);
		}
	}	// end of stopIndexQueueEntry



  /**
	 * Displays the page for adding a new event to the specified Config
	 *
	 * @param request The WebSearchServletRequest object that encapsulates the current request
	 * @param req The AdminRequest object that specifies the results display options
	 * @param c The Config object that represents this collection
	 * @param out the Writer to write all output to
	 */

		void addEvent(WebSearchServletRequest request, AdminRequest req, Config c, Writer out)
		throws IOException {

			TemplateRenderer HTMLRenderer = null;
			TemplateParser HTMLParser = null;

			// A config with at least one collection gets the add-event form, built from the admin
			// properties and the config. No config, or a config without collections, gets the
			// no-collections-for-events page, which receives the possibly null config.
			if ((c != null) && (c.getNumCollections() != 0)) {
				HTMLParser = getTemplateParser(ADD_EVENT_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR, req.getTheme(), req.getExtension(), request.getBestMessagesLocale());

				if (HTMLParser != null)
					HTMLRenderer = new ShowConfigAsHTML(request, m_AdminServletProperties, c, HTMLParser, out);
			} else {
				HTMLParser = getTemplateParser(NO_COL_FOR_EVENTS_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR, req.getTheme(), req.getExtension(), request.getBestMessagesLocale());

				if (HTMLParser != null)
					HTMLRenderer = new ShowColDefaultsAsHTML( request, c, HTMLParser, out);      // just display the collection defaults in this case, which includes NO EVENTS
			}

			if (HTMLRenderer != null)
				HTMLRenderer.RenderAsHTML();
			else {
			Object[] messageArgs = { serviceName, new Date(), ADD_EVENT_TEMPLATE_NAME };
				ElmeRa.Server.ErrorConsoleMessages.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null));
			}
		}	// end of addEvent



	// ============== Query Report Methods


	void showQueryReport(WebSearchServletRequest request, AdminRequest req, Writer out)
		throws IOException {

			TemplateRenderer HTMLRenderer = null;
			TemplateParser HTMLParser = null;
			// The report parameter names a template file in the site's logs directory, rendered as
			// a plain page without theme or extension handling; getTemplateParser still rejects
			// names that resolve outside that directory. A blank parameter shows the no-report
			// page. The request must carry a search site.
			String reportTemplate = req.getParameter("report");

			if ((reportTemplate != null) && (reportTemplate.length() >= 1)) {
				String logDir = PathUtils.ensureNormalizedPath(true, request.getSearchSite().getSitePath(), "logs", null, null, null);
				HTMLParser = getTemplateParser(reportTemplate, logDir, null, null, request.getBestMessagesLocale());
				if (HTMLParser != null)
					HTMLRenderer = new PlainPageAsHTML(request, HTMLParser, out);
			} else {
				HTMLParser = getTemplateParser(NO_QUERY_REPORT_TEMPLATE_NAME ,ADMIN_TEMPLATE_DIR, req.getTheme(), req.getExtension(), request.getBestMessagesLocale());

				if (HTMLParser != null)
					HTMLRenderer = new PlainPageAsHTML(request, HTMLParser, out);
			}

			if (HTMLRenderer != null)
				HTMLRenderer.RenderAsHTML();
			else {
				Object[] messageArgs = { serviceName, new Date(), reportTemplate };
					ElmeRa.Server.ErrorConsoleMessages.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null));
			}
	}	// end of showQueryReport




	void generateQueryReport(WebSearchServletRequest request, AdminRequest req, Writer out)
		throws IOException {

			TemplateRenderer HTMLRenderer = null;
			TemplateParser HTMLParser = null;
			// The log file name comes from report, or, when that is blank, from the site's current
			// log file name. The format from QueryLog.Template is turned into a full template path
			// by the general properties.
			String QueryLogFile = req.getParameter("report");
			String queryFormat = req.getParameter("QueryLog.Template");
			SearchSite site = request.getSearchSite();
			
			GeneralProperties props = (GeneralProperties)site.getProperties(SearchSite.GENERAL_PROPERTIES);
			if (props != null) {

				queryFormat = props.getQueryLogTemplateFullPathname(queryFormat);

				if ((QueryLogFile == null) || (QueryLogFile.trim().length()<1)) {
					// get the current filename for this search site
					QueryLogFile = props.getLogFilenameNow();
				}

			}

			// The log path is built under the site's logs directory. Parsing starts only for a
			// non-empty name, a readable file and a known format. If ParseLog.parse returns false,
			// or any of these checks fails, the not-started page is shown instead.
			String fullPathname = PathUtils.ensureNormalizedPath(false, site.getSitePath(), "logs", QueryLogFile, null, null);
			if ( (QueryLogFile != null) && (QueryLogFile.length() > 0)
				&& PathUtils.canRead(fullPathname) &&
				 (queryFormat != null) && (queryFormat.length()>0) ) {
					if (ParseLog.parse(site, fullPathname, queryFormat)) {
					HTMLParser = getTemplateParser(QUERY_REPORT_STARTED_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR, req.getTheme(),
																			req.getExtension(), request.getBestMessagesLocale());
				}
				if (HTMLParser != null)
					HTMLRenderer = new PlainPageAsHTML(request, HTMLParser, out);
			}

			if (HTMLRenderer == null) {
				HTMLParser = getTemplateParser(QUERY_REPORT_NOTSTARTED_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR, req.getTheme(),
																		req.getExtension(), request.getBestMessagesLocale());

				if (HTMLParser != null)
					HTMLRenderer = new PlainPageAsHTML(request, HTMLParser, out);
			}

			if (HTMLRenderer != null)
				HTMLRenderer.RenderAsHTML();
			else {
				Object[] messageArgs = { serviceName, new Date(), QUERY_REPORT_STARTED_TEMPLATE_NAME };
					ElmeRa.Server.ErrorConsoleMessages.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null));
			}
	}	// end of generateQueryReport



	/**
	 * Method to add a new collection to the Config file
	 *
	 * @param request The WebSearchServletRequest object that encapsulates the current request
	 * @param req The AdminRequest object that specifies the results display options
	 * @param cp The CollectionProperties containing the new collection data
	 * @param out the Writer to write all output to
	 */

	void addNewCollectionToConfig(WebSearchServletRequest request, AdminRequest req, CollectionProperties cp, Writer out)
		throws IOException {

			String HTMLTemplateName = "";
			TemplateRenderer HTMLRenderer = null;
			TemplateParser HTMLParser = null;

			String cmd = req.getRequestString();
			Config c = ((cp==null) ? null : cp.getConfig());
			String nameOfCol = null;
			int badFields = 0;

			// The candidate collection is parsed into a throwaway Config, so the live config is
			// not touched until validation passes.
			Config tConfig = new Config();
			Collection tCol = new Collection(req, tConfig);
			nameOfCol = tCol.getName();

			// The duplicate check, the write and the reload share one lock, so two requests adding
			// the same name through this method cannot both pass the check. c must be non-null
			// here.
			synchronized (c.SYNC_OBJECT) {
				if (c.containsCollection(nameOfCol)) {          // that collection is already defined!
					HTMLTemplateName = DUP_COL_NAME_TEMPLATE_NAME;
					HTMLParser = getTemplateParser(DUP_COL_NAME_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
																 req.getTheme(), req.getExtension(), request.getBestMessagesLocale());

					if (HTMLParser != null) {
						nameOfCol = tCol.getName();
						HTMLRenderer = new ShowCollectionAsHTML(request, tConfig, HTMLParser, out, tCol);
					}
				} else {
					// checkInputFields must return 0 before the collection is written by
					// ConfigWriter.addCollection and the properties reloaded. Otherwise the second
					// add page for its ColType, in the advanced variant for advappendcol, is shown
					// again with the posted collection and the error code.
					if ((badFields = checkInputFields(tCol)) == 0) {
						(new ConfigWriter(c.getConfigFilename())).addCollection(tCol);
						if (cp != null)
							cp.loadProperties();

						HTMLTemplateName = COLLECTION_ADDED_TEMPLATE_NAME;
						HTMLParser = getTemplateParser(COLLECTION_ADDED_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
																	 req.getTheme(), req.getExtension(), request.getBestMessagesLocale());

						if (HTMLParser != null) {
							nameOfCol = tCol.getName();
							HTMLRenderer = new ShowCollectionAsHTML(request, c, HTMLParser, out, nameOfCol);
						}

					} else {
						String ColType = req.getParameter("ColType");
						if ((ColType != null) && ColType.equalsIgnoreCase("Web"))	{
							if (cmd.equalsIgnoreCase("advappendcol")) {
								HTMLTemplateName = ADV_ADD_CRAWLED_COL2_TEMPLATE_NAME;
								HTMLParser = getTemplateParser(ADV_ADD_CRAWLED_COL2_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR, req.getTheme(), req.getExtension(), request.getBestMessagesLocale());
							} else {
								HTMLTemplateName = ADD_CRAWLED_COL2_TEMPLATE_NAME;
								HTMLParser = getTemplateParser(ADD_CRAWLED_COL2_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR, req.getTheme(), req.getExtension(), request.getBestMessagesLocale());
							}
						} else {
							if (cmd.equalsIgnoreCase("advappendcol")) {
								HTMLTemplateName = ADV_ADD_FILE_COL2_TEMPLATE_NAME;
								HTMLParser = getTemplateParser(ADV_ADD_FILE_COL2_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR, req.getTheme(), req.getExtension(), request.getBestMessagesLocale());
							} else {
								HTMLTemplateName = ADD_FILE_COL2_TEMPLATE_NAME;
								HTMLParser = getTemplateParser(ADD_FILE_COL2_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR, req.getTheme(), req.getExtension(), request.getBestMessagesLocale());
							}
						}

						if (HTMLParser != null)
							HTMLRenderer = new ShowCollectionAsHTML(request, c, HTMLParser, out, tCol, badFields);
					}
				}

			}   // end of synchronized block


			if (HTMLRenderer != null)
				HTMLRenderer.RenderAsHTML();
			else {
				Object[] messageArgs = { serviceName, new Date(), HTMLTemplateName };
					ElmeRa.Server.ErrorConsoleMessages.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null));
			}
	}	// end of addNewCollectionToConfig




	/**
	 * Deletes an entry from the Job Queue
	 *
	 * @param request The WebSearchServletRequest object that encapsulates the current request
	 * @param req The AdminRequest object that specifies the results display options
	 * @param out the Writer to write all output to
	 */

	void deleteEntryFromJobQueue(WebSearchServletRequest request, AdminRequest req, Writer out)
		throws IOException {

			String jobId = req.getParameter("JobId");

			// Unlike the DeleteQEntry branch of doPost, this deletes the job without first
			// checking whether it is active; a missing JobId writes nothing.
			if (jobId != null) {
				indexManager.deleteIndexJob(jobId);
				displayMaintenanceQueuePage(request, req, out);
		}
	}


	public void displayGeneralPropertiesPage(WebSearchServletRequest request, AdminRequest adminRequest, Config config, 
											Writer writer) throws FileNotFoundException, IOException {
		
		TemplateRenderer pageRenderer = null;
		SearchSite		 searchSite   = request.getSearchSite();
		GeneralProperties generalProperties = null;
		StopWordsProperties stopWordsProperties = null;
		SynonymProperties 	synonymProperties   = null;

		if (searchSite != null) {
			generalProperties   = (GeneralProperties) searchSite.getProperties(SearchSite.GENERAL_PROPERTIES);
			stopWordsProperties = (StopWordsProperties) searchSite.getProperties(SearchSite.STOPWORDS_PROPERTIES);
			synonymProperties   = (SynonymProperties) searchSite.getProperties(SearchSite.SYNONYM_PROPERTIES);
		}
		
		TemplateParser theTemplate = null;
		// The page needs both general properties and a config. The stop-word, synonym and
		// inherited generalServletProperties objects are attached even when they are null.
		if (generalProperties != null && config != null) {
			theTemplate = getTemplateParser(GENERAL_PROPERTIES_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR, adminRequest.getTheme(), 
											 adminRequest.getExtension(), request.getBestMessagesLocale());
		}

		if (theTemplate != null) {
			pageRenderer = new PlainPageAsHTML(request, theTemplate, writer);	
			if (pageRenderer != null) {
				((PlainPageAsHTML) pageRenderer).setConfigObject(config);
				((PlainPageAsHTML) pageRenderer).setPropsObject(generalProperties);
				((PlainPageAsHTML) pageRenderer).setPropsObject(stopWordsProperties);
				((PlainPageAsHTML) pageRenderer).setPropsObject(synonymProperties);
				((PlainPageAsHTML) pageRenderer).setPropsObject(generalServletProperties);
				pageRenderer.RenderAsHTML();
			}
		}
		else {
			Object fileNameObj[] = { serviceName, new Date(), GENERAL_PROPERTIES_TEMPLATE_NAME };
			ElmeRa.Server.ErrorConsoleMessages.writeMessage(ElmeRa.Server.I18N.I18N_ServerConsoleMessages.i18n.getString("1000", fileNameObj, null));
		}
	}

	
	public void displaySearchPropertiesPage(WebSearchServletRequest request, AdminRequest adminRequest, Writer writer) 
			throws FileNotFoundException, IOException {
		
		SearchProperties searchProperties = null;
		RedirectProperties redirProps	  = null;
		HighlighterProperties  highlightProps  = null;
		SpellerProperties spellerProps    = null;
		SearchSite		 searchSite       = request.getSearchSite();

		if (searchSite != null) {
			searchProperties   = (SearchProperties) searchSite.getProperties(SearchSite.SEARCH_PROPERTIES);
			redirProps		   = (RedirectProperties) searchSite.getProperties(SearchSite.REDIRECTION_PROPERTIES); 
			highlightProps	   = (HighlighterProperties) searchSite.getProperties(SearchSite.HIGHLIGHT_PROPERTIES);
			spellerProps	   = (SpellerProperties) searchSite.getProperties(SearchSite.SPELLER_PROPERTIES);
		}
		HighlighterServletProperties servletProps = null;
		HighlightServlet servlet = (HighlightServlet) getServlet("HighlightServlet",request.getNewHostProtocolURL("HTTP"));
		if (servlet != null)  {
			servletProps = (HighlighterServletProperties) servlet.getServletProperties();
		}
		
		TemplateRenderer theRenderer = null;
		TemplateParser theTemplate   = null;
		
		// The page needs the site's search properties. The redirect, highlight, speller and
		// HighlightServlet properties are attached even when they are null.
		if (searchProperties != null) {
			theTemplate = getTemplateParser(SEARCH_PROPERTIES_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
											adminRequest.getTheme(), adminRequest.getExtension(), 
											request.getBestMessagesLocale());
		}

		if (theTemplate != null) {
			theRenderer = new PlainPageAsHTML(request, theTemplate, writer);
			if (theRenderer != null) {
				((PlainPageAsHTML)theRenderer).setPropsObject(servletProps);
				((PlainPageAsHTML)theRenderer).setPropsObject(searchProperties);
				((PlainPageAsHTML)theRenderer).setPropsObject(redirProps);
				((PlainPageAsHTML)theRenderer).setPropsObject(highlightProps);
				((PlainPageAsHTML)theRenderer).setPropsObject(spellerProps);
				theRenderer.RenderAsHTML();
			}
		}
		else {
			Object fileNameObj[] = { serviceName, new Date(), SEARCH_PROPERTIES_TEMPLATE_NAME };
			ElmeRa.Server.ErrorConsoleMessages.writeMessage(ElmeRa.Server.I18N.I18N_ServerConsoleMessages.i18n.getString("1000", fileNameObj, null));
		}
	}

	
	public void displayCollectionsPage(WebSearchServletRequest request, AdminRequest adminRequest, Config config, Writer writer) throws 
			FileNotFoundException, IOException {
		
		TemplateRenderer pageRenderer = null;
		
		// A null config, or one with no collections, shows the no-collections page through
		// ShowColDefaultsAsHTML.
		if (config != null && config.getNumCollections() != 0) {
			TemplateParser theTemplate = getTemplateParser(COLLECTIONS_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
															adminRequest.getTheme(), adminRequest.getExtension(), 
															request.getBestMessagesLocale());
			
			if (theTemplate != null)
				pageRenderer = new ShowConfigAsHTML(request, m_AdminServletProperties, config, theTemplate, writer);
		}
		else {
			TemplateParser theTemplate = getTemplateParser(NO_COLLECTIONS_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
															adminRequest.getTheme(), adminRequest.getExtension(), 
															request.getBestMessagesLocale());
			if (theTemplate != null)
				pageRenderer = new ShowColDefaultsAsHTML(request, config, theTemplate, writer);
		}
		
		if (pageRenderer != null)
			pageRenderer.RenderAsHTML();
		else {
			Object fileNameObj[] = { serviceName, new Date(), COLLECTIONS_TEMPLATE_NAME };
			ElmeRa.Server.ErrorConsoleMessages.writeMessage(ElmeRa.Server.I18N.I18N_ServerConsoleMessages.i18n.getString("1000", fileNameObj, null));
		}
	}


	public void displayCollectionSelectionsPage(WebSearchServletRequest request, AdminRequest adminRequest, Config config, 
																				Writer writer) throws FileNotFoundException, IOException {
		
		TemplateRenderer pageRenderer = null;

		if (config != null && config.getNumCollections() != 0) {
			TemplateParser theTemplate = getTemplateParser(COLLECTIONS_SELECTION_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
															adminRequest.getTheme(), adminRequest.getExtension(), 
															request.getBestMessagesLocale());
			if (theTemplate != null) {
				// indexdefaults is a ";"-separated list, for example "news;docs", split into a
				// Vector and handed to the renderer through setSelectIndexes.
				Vector selectedIndexes = AdmUtil.getVectorFromDelimitedString(adminRequest.getParameter("indexdefaults"), ";");
				pageRenderer = new ShowConfigAsHTML(request, m_AdminServletProperties, config, theTemplate, writer);
				if (pageRenderer != null) 
					((ShowConfigAsHTML)pageRenderer).setSelectIndexes(selectedIndexes);
			}
		}
		else {
			TemplateParser theTemplate = getTemplateParser(NO_COLLECTIONS2_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
															adminRequest.getTheme(), adminRequest.getExtension(), 
															request.getBestMessagesLocale());
			if (theTemplate != null)
				pageRenderer = new ShowColDefaultsAsHTML(request, config, theTemplate, writer);
		}
		
		if (pageRenderer != null)
			pageRenderer.RenderAsHTML();
		else {
			Object fileNameObj[] = { serviceName, new Date(), COLLECTIONS_TEMPLATE_NAME };
			ElmeRa.Server.ErrorConsoleMessages.writeMessage(ElmeRa.Server.I18N.I18N_ServerConsoleMessages.i18n.getString("1000", fileNameObj, null));
		}
	}


	public void displayStopWordsPage(WebSearchServletRequest request, AdminRequest adminRequest, Writer writer) 
			throws FileNotFoundException, IOException {
		
		TemplateRenderer   pageRenderer  = null;
		StopWordsProperties stopwordsProps = null;

		TemplateParser theTemplate = getTemplateParser(STOPWORDS_PROPERTIES_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
														adminRequest.getTheme(), adminRequest.getExtension(), 
														request.getBestMessagesLocale());
		if (theTemplate != null)  {
			// The request must carry a search site, since its stop-word properties are read
			// without a null test on the site.
			stopwordsProps = (StopWordsProperties)  request.getSearchSite().getProperties(SearchSite.STOPWORDS_PROPERTIES);
			pageRenderer = new PlainPageAsHTML(request, theTemplate, writer);
			if (pageRenderer != null)
				((PlainPageAsHTML) pageRenderer).setPropsObject(stopwordsProps);
		}
	
		if (pageRenderer != null)
			pageRenderer.RenderAsHTML();
		else {
			Object fileNameObj[] = { serviceName, new Date(), STOPWORDS_PROPERTIES_TEMPLATE_NAME };
			ElmeRa.Server.ErrorConsoleMessages.writeMessage(ElmeRa.Server.I18N.I18N_ServerConsoleMessages.i18n.getString("1000", fileNameObj, null));
		}
	}


	public void updateStopWords(WebSearchServletRequest request, AdminRequest adminRequest, Config config, Writer writer) 
			throws FileNotFoundException, IOException {
		
		StopWordsProperties stopwordsProps = null;
		
		// The stop-word properties are saved only when the site has them, and the general
		// properties page follows either way; the request must carry a search site.
		stopwordsProps = (StopWordsProperties)  request.getSearchSite().getProperties(SearchSite.STOPWORDS_PROPERTIES);
		if (stopwordsProps != null) {
			AdmUtil.updateAllProps(stopwordsProps, adminRequest);
			stopwordsProps.saveProperties();
		}

		displayGeneralPropertiesPage(request, adminRequest, config, writer);
	}

	
	public void displaySpellerPropsPage(WebSearchServletRequest request, AdminRequest adminRequest, Writer writer) 
			throws FileNotFoundException, IOException {
		
		TemplateRenderer   pageRenderer  = null;
		SpellerProperties  spellerProps  = null;

		TemplateParser theTemplate = getTemplateParser(SPELLER_PROPERTIES_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
														adminRequest.getTheme(), adminRequest.getExtension(), 
														request.getBestMessagesLocale());
		if (theTemplate != null)  {
			spellerProps = (SpellerProperties)  request.getSearchSite().getProperties(SearchSite.SPELLER_PROPERTIES);
			pageRenderer = new PlainPageAsHTML(request, theTemplate, writer);
			if (pageRenderer != null) 
				((PlainPageAsHTML) pageRenderer).setPropsObject(spellerProps);
		}
	
		if (pageRenderer != null)
			pageRenderer.RenderAsHTML();
		else {
			Object fileNameObj[] = { serviceName, new Date(), SPELLER_PROPERTIES_TEMPLATE_NAME };
			ElmeRa.Server.ErrorConsoleMessages.writeMessage(ElmeRa.Server.I18N.I18N_ServerConsoleMessages.i18n.getString("1000", fileNameObj, null));
		}
	}


	public void updateSpellerProps(WebSearchServletRequest request, AdminRequest adminRequest, Config config, Writer writer)
			throws FileNotFoundException, IOException {
		
		SpellerProperties spellerProps = null;
		
		// The speller properties are saved when present, and then the search properties page,
		// where they are also shown, is rendered.
		spellerProps = (SpellerProperties)  request.getSearchSite().getProperties(SearchSite.SPELLER_PROPERTIES);
		if (spellerProps != null) {
			AdmUtil.updateAllProps(spellerProps, adminRequest);
			spellerProps.saveProperties();
		}

		displaySearchPropertiesPage(request, adminRequest, writer);
	}	


	public void displaySynonymsPage(WebSearchServletRequest request, AdminRequest adminRequest, Writer writer)
			throws FileNotFoundException, IOException {
		
		TemplateRenderer   pageRenderer  = null;
		SynonymProperties  synonymProps  = null;

		TemplateParser theTemplate = getTemplateParser(SYNONYM_PROPERTIES_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
														adminRequest.getTheme(), adminRequest.getExtension(), 
														request.getBestMessagesLocale());
		if (theTemplate != null)  {
			synonymProps = (SynonymProperties)  request.getSearchSite().getProperties(SearchSite.SYNONYM_PROPERTIES);
			pageRenderer = new PlainPageAsHTML(request, theTemplate, writer);
			if (pageRenderer != null) 
				((PlainPageAsHTML) pageRenderer).setPropsObject(synonymProps);
		}
		
		if (pageRenderer != null)
			pageRenderer.RenderAsHTML();
		else {
			Object fileNameObj[] = { serviceName, new Date(), SYNONYM_PROPERTIES_TEMPLATE_NAME };
			ElmeRa.Server.ErrorConsoleMessages.writeMessage(ElmeRa.Server.I18N.I18N_ServerConsoleMessages.i18n.getString("1000", fileNameObj, null));
		}
	}

	
	public void updateSynonymsList(WebSearchServletRequest request, AdminRequest adminRequest, Config config, Writer writer) 
			throws FileNotFoundException, IOException {
		
		SynonymProperties synonymProps = null;
		
		// The synonym properties are saved when present, and then the general properties page is
		// rendered.
		synonymProps = (SynonymProperties)  request.getSearchSite().getProperties(SearchSite.SYNONYM_PROPERTIES);
		if (synonymProps != null) {
			AdmUtil.updateAllProps(synonymProps, adminRequest);
			synonymProps.saveProperties();
		}

		displayGeneralPropertiesPage(request, adminRequest, config, writer);
	}


	public void displayRedirectPage(WebSearchServletRequest request, AdminRequest adminRequest, Writer writer) 
			throws FileNotFoundException, IOException {
		
		TemplateRenderer pageRenderer  = null;

		TemplateParser theTemplate = getTemplateParser(REDIRECT_PROPERTIES_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
														adminRequest.getTheme(), adminRequest.getExtension(), 
														request.getBestMessagesLocale());
		if (theTemplate != null)  {
			RedirectProperties redirectProps = null;

			// For add and delete, the lists are rebuilt from the posted form into a new
			// RedirectProperties, and nothing is saved. A blank row is added for an add, or when
			// no own redirects remain. A Throwable leaves redirectProps as far as it was built, or
			// null.
			String requestString = adminRequest.getRequestString();
			if (requestString.equalsIgnoreCase("addtoredirectlist") || requestString.equalsIgnoreCase("deleteredirectitem")) {
				try {   // refreshing redir lists after list changes -- reread props, and set "addBlank" prop so add row is available	
					redirectProps = new RedirectProperties();
					redirectProps.setRedirectionLists(adminRequest);  // getting lists from re-submitted page
					if (requestString.equalsIgnoreCase("addtoredirectlist") || !redirectProps.hasOwnRedirects())
						redirectProps.setAddBlankItem(true);
				}
				catch (Throwable t) {  }
			}
			else {       // first time get
				// A first view reads the site's saved redirect properties and turns on the blank
				// row on that same object when it has no redirects of its own.
				redirectProps = (RedirectProperties)  request.getSearchSite().getProperties(SearchSite.REDIRECTION_PROPERTIES);
				if (!redirectProps.hasOwnRedirects())
					redirectProps.setAddBlankItem(true);
			}

			pageRenderer = new PlainPageAsHTML(request, theTemplate, writer);
			if (pageRenderer != null) 
				((PlainPageAsHTML) pageRenderer).setPropsObject(redirectProps);
		}
		
		if (pageRenderer != null)
			pageRenderer.RenderAsHTML();
		else {
			Object fileNameObj[] = { serviceName, new Date(), REDIRECT_PROPERTIES_TEMPLATE_NAME };
			ElmeRa.Server.ErrorConsoleMessages.writeMessage(ElmeRa.Server.I18N.I18N_ServerConsoleMessages.i18n.getString("1000", fileNameObj, null));
		}
	}


	public void updateRedirectProperties(WebSearchServletRequest request, AdminRequest adminRequest, Writer writer)
			throws FileNotFoundException, IOException {
		
		RedirectProperties redirectProps = null;
		
		// The posted redirect lists replace the site's lists and are saved, then the search
		// properties page is shown.
		redirectProps = (RedirectProperties)  request.getSearchSite().getProperties(SearchSite.REDIRECTION_PROPERTIES);
		if (redirectProps != null) {
			redirectProps.setRedirectionLists(adminRequest);
			redirectProps.saveProperties();
		}

		displaySearchPropertiesPage(request, adminRequest, writer);
	}


	public void displayMaintenanceQueuePage(WebSearchServletRequest request, AdminRequest adminRequest, Writer writer) 
			throws FileNotFoundException, IOException {
		
		TemplateRenderer	pageRenderer 	= null;

		IndexJob[] indexJobs;
		TemplateParser theTemplate;

		IndexingManager.processJobQueue();  // refresh queue before looking at it
		// Only jobs for this request's sites are listed; a null array shows the empty-queue page.
		indexJobs = indexManager.getIndexJobArrayForSite(request.getSearchSiteNames());
		if (indexJobs == null) {
			theTemplate = getTemplateParser(DISPLAY_INDEXQ_EMPTY_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
										adminRequest.getTheme(), adminRequest.getExtension(), 
										request.getBestMessagesLocale());
			
			if (theTemplate != null) 
				pageRenderer = new PlainPageAsHTML(request, theTemplate, writer);
		}
		else {
			theTemplate = getTemplateParser(DISPLAY_INDEXQ_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
						adminRequest.getTheme(), adminRequest.getExtension(), 
						request.getBestMessagesLocale());
	
			if (theTemplate != null) 
				pageRenderer = new ShowJobQueueAsHTML(request, indexJobs, theTemplate, writer);
		}

		if (pageRenderer != null)
			pageRenderer.RenderAsHTML();
		else {
			Object fileNameObj[] = { serviceName, new Date(), DISPLAY_INDEXQ_TEMPLATE_NAME };
			ElmeRa.Server.ErrorConsoleMessages.writeMessage(ElmeRa.Server.I18N.I18N_ServerConsoleMessages.i18n.getString("1000", fileNameObj, null));
		}
	}

	
	void displayAddSiteTemplate(WebSearchServletRequest request, AdminRequest adminRequest, Writer writer) throws IOException {
		
		TemplateParser theTemplate = null;

		// The site-not-added page is shown when the site list or its registered sites are missing,
		// or when 99999 or more sites are registered.
		if ((siteList == null) || (siteList.getRegisteredSearchSites() == null) || (siteList.getNumberOfRegisteredSites() >= 99999)) {
			theTemplate = getTemplateParser(SITE_NOT_ADDED_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR, adminRequest.getTheme(), 
											adminRequest.getExtension(), request.getBestMessagesLocale());
		}
		else {
			theTemplate = getTemplateParser(ADD_SITE_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR, adminRequest.getTheme(), 
											adminRequest.getExtension(), request.getBestMessagesLocale());
		}
		
		if (theTemplate != null) {
			TemplateRenderer pageRenderer = new PlainPageAsHTML(request, theTemplate, writer);
			((PlainPageAsHTML) pageRenderer).setSiteList(siteList);
			pageRenderer.RenderAsHTML();
		}
		else {
			Object fileNameObj[] = { serviceName, new Date(), ADD_SITE_TEMPLATE_NAME };
			ElmeRa.Server.ErrorConsoleMessages.writeMessage(ElmeRa.Server.I18N.I18N_ServerConsoleMessages.i18n.getString("1000", fileNameObj, null));
		}
	}



	void showSiteList(WebSearchServletRequest request, AdminRequest adminRequest, SiteList siteList, Writer writer) 
			throws IOException {
	
		TemplateRenderer pageRenderer  = null;
		String adminurl  = adminRequest.getParameter("adminurl");
		// A missing site list or registry counts as size 1, so the sites page still renders in
		// that case; only an empty registry shows the no-sites page.
		int regSitesSize = ((siteList == null || siteList.getRegisteredSearchSites() == null) 
							? 1 
							: siteList.getRegisteredSearchSites().size());
		
		if (regSitesSize > 0)   {
			TemplateParser theTemplate = getTemplateParser(SITES_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR, 
															adminRequest.getTheme(), adminRequest.getExtension(), 
															request.getBestMessagesLocale());
			
			if (theTemplate != null)  {
				pageRenderer = new PlainPageAsHTML(request, theTemplate, writer, adminurl, "", "", "", "");
				((PlainPageAsHTML) pageRenderer).setSiteList(siteList);

				// The update notice needs both canShowUpdates and the enabled flag.
				// isUpdateAvailable then makes a blocking HTTP request while this page is being
				// built.
				if (m_AdminServletProperties.canShowUpdates() && m_AdminServletProperties.getIsUpdatesEnabled()) {
					UpdateInfo updateInfo = isUpdateAvailable();
					if (updateInfo != null && updateInfo.hasUpdate()) {
						((PlainPageAsHTML)pageRenderer).setProductUpdateInfo(updateInfo);
					}
				}
			}
		}
		else {  // no sites registered
			TemplateParser theTemplate = getTemplateParser(NO_SITES_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR, 
															adminRequest.getTheme(), adminRequest.getExtension(), 
															request.getBestMessagesLocale());
			if (theTemplate != null)
				pageRenderer = new PlainPageAsHTML(request, theTemplate, writer);
		}
		
		if (pageRenderer != null)  {
			pageRenderer.RenderAsHTML();
		}
		else {
			Object fileNameObj[] = { serviceName, new Date(), SITES_TEMPLATE_NAME };
			ElmeRa.Server.ErrorConsoleMessages.writeMessage(ElmeRa.Server.I18N.I18N_ServerConsoleMessages.i18n.getString("1000", 
																												fileNameObj, null));		
		}
	}

  /**
   * Display the cluster selection page.
   *
   * @param searchWrapper A WebSearchServletRequest object encapsulating information about the original request.
   * @param adminRequestWrapper An AdminRequest object encapsulating information about the original request.
   * @param conf The search site's Config object.
   * @param out An output destination, most typically a response servlet stream.
   * @exception FileNotFoundException
   * @exception IOException
   */
  public void displayClusterSelectionsPage(WebSearchServletRequest searchWrapper, AdminRequest adminRequestWrapper, Config conf, Writer out)
        throws FileNotFoundException, IOException
  {
    TemplateRenderer pageRenderer = null;
    TemplateParser customPageTemplateParser = null;
    ClusterProperties clusterProps = null;
    Config conf1 = null;
      // Without a ClusterServlet for this host, no renderer is built and only the error is logged.
      // The servlet's properties must then be non-null, since their cluster count is read without
      // a test.
      ClusterServlet clusterServlet = (ClusterServlet)getServlet("ClusterServlet", searchWrapper.getNewHostProtocolURL("HTTP"));
      if(clusterServlet != null)
      {
        clusterProps = (ClusterProperties)clusterServlet.getServletProperties();
        if(clusterProps.getNumClusters() > 0)
        {
          // With at least one cluster, the selection page receives the cluster properties and the
          // ";"-separated clusterdefaults list; with none, the no-clusters page is shown.
          customPageTemplateParser = getTemplateParser(CLUSTER_SELECTION_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR, adminRequestWrapper.getTheme(), adminRequestWrapper.getExtension(), searchWrapper.getBestMessagesLocale());
          if(customPageTemplateParser != null)
          {
            Vector<String> clusterDefaults = AdmUtil.getVectorFromDelimitedString(adminRequestWrapper.getParameter("clusterdefaults"), ";");
            pageRenderer = new PlainPageAsHTML(searchWrapper, customPageTemplateParser, out);
            if(pageRenderer != null)
            {
              ((PlainPageAsHTML)pageRenderer).setPropsObject(clusterProps);
              ((PlainPageAsHTML)pageRenderer).setClustersToSelect(clusterDefaults);
 		}
          }
        }
        else
        {
          customPageTemplateParser = getTemplateParser(CLUSTER_NO_CLUSTERS_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR, adminRequestWrapper.getTheme(), adminRequestWrapper.getExtension(), searchWrapper.getBestMessagesLocale());
          if(customPageTemplateParser != null)
          {
            pageRenderer = new PlainPageAsHTML(searchWrapper, customPageTemplateParser, out);
          }
        }
      }
    // Render the page using the template
    if(pageRenderer != null)
      pageRenderer.RenderAsHTML();
    else
    {
      Object[] args =
      {
        serviceName,
        new Date(),
        CLUSTER_SELECTION_TEMPLATE_NAME
      };
      ErrorConsoleMessages.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1000", args, null));
    }
  }
  /**
   * Show the update display cluster properties page.
   *
   * @param searchWrapper A WebSearchServletRequest object encapsulating information about the original request.
   * @param adminRequestWrapper An AdminRequest object encapsulating information about the original request.
   * @param conf The search site's Config object.
   * @param out An output destination, most typically a response servlet stream.
   */
  void showClusterProperties(WebSearchServletRequest searchWrapper, AdminRequest adminRequestWrapper, Config conf, Writer out)
        throws IOException
  {
    // Create a specialized template parser object to process the custom language template
    TemplateParser customPageTemplateParser = null;
    ClusterProperties clusterProps = null;
    Object propsHolder =  null;
    // The request must carry a search site. The template is loaded only when that site has general
    // properties; the cluster properties may be null when no ClusterServlet is registered.
    GeneralProperties genProp = (GeneralProperties)searchWrapper.getSearchSite().getProperties(SearchSite.GENERAL_PROPERTIES);
    if(genProp != null)
    {
      customPageTemplateParser = getTemplateParser(CLUSTER_PROPERTIES_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR, adminRequestWrapper.getTheme(), adminRequestWrapper.getExtension(), searchWrapper.getBestMessagesLocale());
    }
      ClusterServlet clusterServlet = (ClusterServlet)getServlet("ClusterServlet", searchWrapper.getNewHostProtocolURL("HTTP"));
      if(clusterServlet != null)
      {
        clusterProps = (ClusterProperties)clusterServlet.getServletProperties();
      }

    // Render the page using the template
    if(customPageTemplateParser != null)
    {
      TemplateRenderer pageRenderer = new PlainPageAsHTML(searchWrapper, customPageTemplateParser, out);
      // Add the objects for the template to use. If adding more than one
      // object to the template, just call this method for each object.
      if(pageRenderer != null)
      {
        ((PlainPageAsHTML)pageRenderer).setPropsObject(clusterProps);
        ((PlainPageAsHTML)pageRenderer).setPropsObject(genProp);
        ((PlainPageAsHTML)pageRenderer).setConfigObject(conf);
        pageRenderer.RenderAsHTML();
      }
    }
    else
    {
      Object[] args =
      {
        serviceName,
        new Date(),
        CLUSTER_PROPERTIES_TEMPLATE_NAME
      };
      ErrorConsoleMessages.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1000", args, null));
    }
  }
  /**
   * Show the update cluster properties updated page.
   *
   * @param searchWrapper A WebSearchServletRequest object encapsulating information about the original request.
   * @param adminRequestWrapper An AdminRequest object encapsulating information about the original request.
   * @param colProps The current collection's collectionproperties file object manager.
   * @param out An output destination, most typically a response servlet stream.
   */
  void updateClusterProperties(WebSearchServletRequest searchWrapper, AdminRequest adminRequestWrapper, CollectionProperties colProps, Writer out)
        throws IOException
  {
    // Create a specialized template parser object to process the custom language template
    TemplateParser customPageTemplateParser = null;
    ClusterProperties clusterProps = null;
    Object propsHolder =  null;
    GeneralProperties genProp = null;
    // The site's general properties are updated from the form and saved first, whichever of the
    // four request strings brought the request here.
    if(searchWrapper.getSearchSite() != null)
    {
      genProp = (GeneralProperties)searchWrapper.getSearchSite().getProperties(SearchSite.GENERAL_PROPERTIES);
      if(genProp != null)
      {
        AdmUtil.updateAllProps(genProp, adminRequestWrapper);
        genProp.saveProperties();
      }
    }

    // Update the collections
    Vector clusteredIdx = adminRequestWrapper.getParameterAsVector("clusteredindexes");
    // Mirroring flags are rewritten only when the form posted clusteredindexes at all. Then every
    // collection of the config is visited under its lock.
    Config conf = null;
    if(adminRequestWrapper.getParameter("clusteredindexes") != null)
    {
      conf = colProps.getConfig();
      if(conf != null)
      {
        Vector collList = conf.getCollectionList();
        if(collList != null)
        {
          synchronized(conf.SYNC_OBJECT)
          {
            Collection col;
            for(int i=0; i<collList.size(); i++)
            {
              // The flag becomes 0 when the index's presence in the posted list matches the
              // config-wide canBeMirrored setting. It becomes 1 when the index is listed while
              // that setting is off, and 2 when the index is left out while the setting is on.
              col = (Collection)collList.get(i);
              if(col != null)
                if(clusteredIdx.contains(col.getName()))
                {
                    if(conf.getCanBeMirrored())
                      col.setCanBeMirrored(0);
                    else
                      col.setCanBeMirrored(1);
                }
                else
                {
                  if(!conf.getCanBeMirrored())
                    col.setCanBeMirrored(0);
                  else
                    col.setCanBeMirrored(2);
                }
            }
            // All collections are written in one updateCollections call and the properties
            // reloaded, both still under the lock.
            ConfigWriter configWriter = new ConfigWriter(conf.getConfigFilename());
            if(configWriter != null)
              configWriter.updateCollections(collList);
            colProps.loadProperties();
          }
        }
      }
    }

    ClusterServlet clusterServlet = (ClusterServlet)getServlet("ClusterServlet", searchWrapper.getNewHostProtocolURL("HTTP"));
    if(clusterServlet != null)
    {
      clusterProps = (ClusterProperties)clusterServlet.getServletProperties();
    }

    customPageTemplateParser = getTemplateParser(CLUSTER_PROPERTIES_UPDATED_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR, adminRequestWrapper.getTheme(), adminRequestWrapper.getExtension(), searchWrapper.getBestMessagesLocale());
    // Render the page using the template
    if(customPageTemplateParser != null)
    {
      TemplateRenderer pageRenderer = new PlainPageAsHTML(searchWrapper, customPageTemplateParser, out);
      // Add the objects for the template to use. If adding more than one
      // object to the template, just call this method for each object.
      if(pageRenderer != null)
      {
        ((PlainPageAsHTML)pageRenderer).setPropsObject(clusterProps);
        ((PlainPageAsHTML)pageRenderer).setPropsObject(genProp);
        ((PlainPageAsHTML)pageRenderer).setConfigObject(conf);
        pageRenderer.RenderAsHTML();
        out.flush();  // Flush the page before the mirroring below
      }
    }
    else
    {
      Object[] args =
      {
        serviceName,
        new Date(),
        CLUSTER_PROPERTIES_UPDATED_TEMPLATE_NAME
      };
      ErrorConsoleMessages.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1000", args, null));
    }

    // Handle mirroring with this page
    String reqStr = adminRequestWrapper.getRequestString();
    // setclusterproperties matches none of the three request strings and only saves. Each send
    // request runs its ClusterServices mirroring call after the confirmation page has been
    // rendered.
    if(reqStr.equalsIgnoreCase("clustersendindexes"))
        ClusterServices.mirrorIndexes(searchWrapper.getSearchSite(), "actual");
    else if(reqStr.equalsIgnoreCase("clustersendtemplates"))
        ClusterServices.mirrorTemplates(searchWrapper.getSearchSite());
    else if(reqStr.equalsIgnoreCase("clustersendproperties"))
        ClusterServices.mirrorProperties(searchWrapper.getSearchSite());
  }
  /**
   * Show the update global cluster properties page.
   *
   * @param searchWrapper A WebSearchServletRequest object encapsulating information about the original request.
   * @param adminRequestWrapper An AdminRequest object encapsulating information about the original request.
   * @param out An output destination, most typically a response servlet stream.
   */
  void showGlobalClusterProperties(WebSearchServletRequest searchWrapper, AdminRequest adminRequestWrapper, Writer out)
        throws IOException
  {
    // Create a specialized template parser object to process the custom language template
    TemplateParser customPageTemplateParser = null;
    ClusterProperties clusterProps = null;
    Object propsHolder =  null;
    ClusterServlet clusterServlet = (ClusterServlet)getServlet("ClusterServlet", searchWrapper.getNewHostProtocolURL("HTTP"));
    if(clusterServlet != null)
    {
      String reqStr = adminRequestWrapper.getRequestString();
      if(reqStr.equalsIgnoreCase("addtoclusterlist") || reqStr.equalsIgnoreCase("deletecluster") || reqStr.equalsIgnoreCase("addservertocluster") || reqStr.equalsIgnoreCase("deleteserverfromcluster"))
      {
        try
        {
          // For the edit actions, the cluster list is rebuilt from the posted form into a new
          // ClusterProperties that is never saved. Adding a cluster, or having none left, adds a
          // blank cluster row; addservertocluster adds a blank server row to the named cluster.
          // Errors are swallowed and leave whatever was built.
          clusterProps = new ClusterProperties();
          clusterProps.setClusterProperties(adminRequestWrapper);
          if(reqStr.equalsIgnoreCase("addtoclusterlist") || (clusterProps.getNumClusters() == 0))
            clusterProps.setAddBlankCluster(true);
          if(reqStr.equalsIgnoreCase("addservertocluster"))
          {
            String clusterName = adminRequestWrapper.getParameter("clustername");
            if(clusterName != null && clusterName.length() > 0)
              clusterProps.setAddBlankServer(true, clusterName);
          }
         }
         catch(Throwable e)
         {
         }
      }
      else
      {
        // A plain view uses the servlet's live properties object and, when it has no clusters,
        // turns on the blank-cluster row on that same object.
        clusterProps = (ClusterProperties)clusterServlet.getServletProperties();
        if(clusterProps.getNumClusters() == 0)
          clusterProps.setAddBlankCluster(true);
      }

      if(clusterProps != null)
      {
        customPageTemplateParser = getTemplateParser(GLOBAL_CLUSTER_PROPERTIES_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR, adminRequestWrapper.getTheme(), adminRequestWrapper.getExtension(), searchWrapper.getBestMessagesLocale());
      }
    }

    // Render the page using the template
    if(customPageTemplateParser != null)
    {
      TemplateRenderer pageRenderer = new PlainPageAsHTML(searchWrapper, customPageTemplateParser, out);
      // Add the objects for the template to use. If adding more than one
      // object to the template, just call this method for each object.
      if(pageRenderer != null)
      {
        ((PlainPageAsHTML)pageRenderer).setPropsObject(clusterProps);
        pageRenderer.RenderAsHTML();
        // The blank-row flags are cleared after rendering, because in the plain-view case they
        // were set on the servlet's shared properties object and would otherwise carry over to
        // later requests.
        clusterProps.setAddBlankCluster(false);
        clusterProps.setAddBlankServer(false);
      }
    }
    else
    {
      Object[] args =
      {
        serviceName,
        new Date(),
        GLOBAL_CLUSTER_PROPERTIES_TEMPLATE_NAME
      };
      ErrorConsoleMessages.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1000", args, null));
    }
  }
  /**
   * Show the update global cluster properties updated page.
   *
   * @param searchWrapper A WebSearchServletRequest object encapsulating information about the original request.
   * @param adminRequestWrapper An AdminRequest object encapsulating information about the original request.
   * @param out An output destination, most typically a response servlet stream.
   */
  void updateGlobalClusterProperties(WebSearchServletRequest searchWrapper, AdminRequest adminRequestWrapper, Writer out)
        throws IOException
  {
    // Create a specialized template parser object to process the custom language template
    TemplateParser customPageTemplateParser = null;
    ClusterProperties clusterProps = null;
    Object propsHolder =  null;
    ClusterServlet clusterServlet = (ClusterServlet)getServlet("ClusterServlet", searchWrapper.getNewHostProtocolURL("HTTP"));

    if(clusterServlet != null)
    {
      // The posted form replaces the cluster settings, which are then saved. With no
      // ClusterServlet, the confirmation page still renders, with null cluster properties.
      clusterProps = (ClusterProperties)clusterServlet.getServletProperties();
      if(clusterProps != null)
      {
        clusterProps.setClusterProperties(adminRequestWrapper);
        clusterProps.saveProperties();
      }
    }
    customPageTemplateParser = getTemplateParser(GLOBAL_CLUSTER_PROPERTIES_UPDATED_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR, adminRequestWrapper.getTheme(), adminRequestWrapper.getExtension(), searchWrapper.getBestMessagesLocale());

    // Render the page using the template
    if(customPageTemplateParser != null)
    {
      TemplateRenderer pageRenderer = new PlainPageAsHTML(searchWrapper, customPageTemplateParser, out);
      // Add the objects for the template to use. If adding more than one
      // object to the template, just call this method for each object.
      if(pageRenderer != null)
      {
        ((PlainPageAsHTML)pageRenderer).setPropsObject(clusterProps);
        pageRenderer.RenderAsHTML();
      }
    }
    else
    {
      Object[] args =
      {
        serviceName,
        new Date(),
        GLOBAL_CLUSTER_PROPERTIES_UPDATED_TEMPLATE_NAME
      };
      ErrorConsoleMessages.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1000", args, null));
    }
  }
  /**
   * Show the update highlight page.
   *
   * @param searchWrapper A WebSearchServletRequest object encapsulating information about the original request.
   * @param adminRequestWrapper An AdminRequest object encapsulating information about the original request.
   * @param out An output destination, most typically a response servlet stream.
   */
  void showHighlightProperties(WebSearchServletRequest searchWrapper, AdminRequest adminRequestWrapper, Writer out)
        throws IOException
  {
    TemplateRenderer pageRenderer = null;
    TemplateParser customPageTemplateParser = null;
    HighlighterProperties highlightProps = null;
    Object propsHolder =  null;
    // Create a specialized template parser object to process the custom language template
    customPageTemplateParser = getTemplateParser(HIGHLIGHT_PROPERTIES_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR, adminRequestWrapper.getTheme(), adminRequestWrapper.getExtension(), searchWrapper.getBestMessagesLocale());
    if(customPageTemplateParser != null)
    {
      String reqStr = adminRequestWrapper.getRequestString();
      // For add and delete, the markup codes are rebuilt from the posted form into a new
      // HighlighterProperties that is not saved, with a blank row for an add or when no codes
      // remain.
      if(reqStr.equalsIgnoreCase("addhighlightermarkup") || reqStr.equalsIgnoreCase("deletehighlightermarkup"))
      {
        try
        {
          highlightProps = new HighlighterProperties();
          highlightProps.setOnOffCodes(adminRequestWrapper);
          if(reqStr.equalsIgnoreCase("addhighlightermarkup") || (highlightProps.getNumCodes() == 0))
            highlightProps.setAddBlankMarkup(true);
         }
         catch(Throwable e)
         {
         }
      }
      else
      {
        // A first view reads the site's highlight properties, so the request must carry a site.
        // When that object has no on codes, its blank-markup row is turned on.
        highlightProps = (HighlighterProperties)searchWrapper.getSearchSite().getProperties(SearchSite.HIGHLIGHT_PROPERTIES);
        if(highlightProps.getOnCodes() == null || highlightProps.getOnCodes().size() < 1)
          highlightProps.setAddBlankMarkup(true);
      }
      pageRenderer = new PlainPageAsHTML(searchWrapper, customPageTemplateParser, out);
      if(pageRenderer != null)
      {
        ((PlainPageAsHTML)pageRenderer).setPropsObject(highlightProps);
      }
    }
    // Render the page using the template
    if(pageRenderer != null)
      pageRenderer.RenderAsHTML();
    else
    {
      Object[] args =
      {
        serviceName,
        new Date(),
        HIGHLIGHT_PROPERTIES_TEMPLATE_NAME
      };
      ErrorConsoleMessages.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1000", args, null));
    }
  }
  /**
   * Update an index's highlight properties.
   *
   * @param searchWrapper  a WebSearchServletRequest object encapsulating information about the original request.
   * @param adminRequestWrapper  An AdminRequest object encapsulating information about the original request.
   * @param out  A writer where the html page is written as a stream.
   */
  void updateHighlightProperties(WebSearchServletRequest searchWrapper, AdminRequest adminRequestWrapper, Writer out)
        throws IOException
  {
    // Create a specialized template parser object to process the custom language template
    TemplateParser customPageTemplateParser = null;
    GeneralProperties genProperties = null;
    Object propsHolder =  null;
    HighlighterProperties highlightProps = null;
    if(searchWrapper.getSearchSite() != null)
    {
      highlightProps = (HighlighterProperties)searchWrapper.getSearchSite().getProperties(SearchSite.HIGHLIGHT_PROPERTIES);
      if(highlightProps != null)
      {
        AdmUtil.updateAllProps(highlightProps, adminRequestWrapper);
        // Saves both the plain fields and the on/off markup codes, then shows the search
        // properties page.
        highlightProps.setOnOffCodes(adminRequestWrapper);
        highlightProps.saveProperties();
      }
    }
    displaySearchPropertiesPage(searchWrapper, adminRequestWrapper, out);
  }
  /**
   * Show the color picker dialog box.
   *
   * @param searchWrapper A WebSearchServletRequest object encapsulating information about the original request.
   * @param adminRequestWrapper An AdminRequest object encapsulating information about the original request.
   * @param out An output destination, most typically a response servlet stream.
   */
  void showColorPickerDialog(WebSearchServletRequest searchWrapper, AdminRequest adminRequestWrapper, Writer out)
        throws IOException
  {
    // Create a specialized template parser object to process the custom language template
    TemplateParser customPageTemplateParser = null;
    Object propsHolder =  null;
    customPageTemplateParser = getTemplateParser(COLOR_PICKER_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR, adminRequestWrapper.getTheme(), adminRequestWrapper.getExtension(), searchWrapper.getBestMessagesLocale());
    // Render the page using the template
    if(customPageTemplateParser != null)
    {
      TemplateRenderer pageRenderer = new PlainPageAsHTML(searchWrapper, customPageTemplateParser, out);
      if(pageRenderer != null)
      {
        pageRenderer.RenderAsHTML();
      }
    }
    else
    {
      Object[] args =
      {
        serviceName,
        new Date(),
        COLOR_PICKER_TEMPLATE_NAME
      };
      ErrorConsoleMessages.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1000", args, null));
    }
  }
  /**
   * Show the view log page.
   *
   * @param searchWrapper A WebSearchServletRequest object encapsulating information about the original request.
   * @param adminRequestWrapper An AdminRequest object encapsulating information about the original request.
   * @param logManager The console message log to show.
   * @param out An output destination, most typically a response servlet stream.
   */
  void showLog(WebSearchServletRequest searchWrapper, AdminRequest adminRequestWrapper, WriteConsoleMessages logManager, Writer out)
        throws IOException
  {
    // Create a specialized template parser object to process the custom language template
    TemplateParser customPageTemplateParser = null;
    Object propsHolder =  null;
    // logExists decides between the log page and the not-found page. Both render through
    // ShowLogAsHTML with the same writer, which can be null in the not-found case.
    if(logManager != null && logManager.logExists())
      customPageTemplateParser = getTemplateParser(VIEW_LOG_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR, adminRequestWrapper.getTheme(), adminRequestWrapper.getExtension(), searchWrapper.getBestMessagesLocale());
    else
      customPageTemplateParser = getTemplateParser(LOG_NOT_FOUND_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR, adminRequestWrapper.getTheme(), adminRequestWrapper.getExtension(), searchWrapper.getBestMessagesLocale());
    // Render the page using the template
    if(customPageTemplateParser != null)
    {
      TemplateRenderer pageRenderer = new ShowLogAsHTML(searchWrapper, customPageTemplateParser, out, logManager);
      pageRenderer.RenderAsHTML();
    }
    else
    {
      Object[] args =
      {
        serviceName,
        new Date(),
        VIEW_LOG_TEMPLATE_NAME
      };
      ErrorConsoleMessages.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1000", args, null));
    }
  }
  /**
   * Checks some security related requirements of
   * AdminServlet, and returns a boolean to indicate the results.
   *
   * @param searchWrapper  The WebSearchServletRequest that represents the
   *                       original request from the servlet engine.
   * @return Returns true if the current request is an SSL encrypted request,
   *         if SSL is not required by the admin servlet properties, or if
   *         the servlet gateway reports that SSL is not required for login.
   */
  boolean checkSecurityRequirements(WebSearchServletRequest searchWrapper)
  {
    // The first test compares the scheme with "https" exactly and case-sensitively, while doPost's
    // own check lowercases the scheme first.
    boolean areSecurityRequirementsMet = false;

    // Test for SSL encrypted request to servlet engine.
    if (searchWrapper.httpRequest.getScheme().equals("https"))
    {
      areSecurityRequirementsMet = true;
    }

    // Test for admin servlet properties requireSSL setting
    // which overrides the default SSL requirement for access to admin servlet.
    if (!areSecurityRequirementsMet &&
        !m_AdminServletProperties.getRequireSSL())
    {
      // requireSSL turned off in the admin properties accepts plain http requests.
      areSecurityRequirementsMet = true;
    }

    // If servlet is running under the servlet gateway, test for the
    // 'SSL_REQUIRED_FOR_LOGIN' attribute that determines
    // whether the session must be SSL encrypted.
    if (!areSecurityRequirementsMet &&
        getServletContext().getServerInfo().
            startsWith("Novell Servlet Gateway"))
    {
      // Under a container whose server info starts with the NSG_SERVER_INFO text, the request
      // attribute SSL_REQUIRED_FOR_LOGIN set to "false", in any case, also passes. A missing
      // attribute does not pass.
      String sslRequired = (String)
          searchWrapper.httpRequest.getAttribute("SSL_REQUIRED_FOR_LOGIN");

      if (sslRequired != null &&
          sslRequired.equalsIgnoreCase("false"))
      {
        areSecurityRequirementsMet = true;
      }
    }
    return areSecurityRequirementsMet;
  }
  /**
   * Starts the JCron thread. Does nothing if it is already running.
   *
   * @return JCron The running JCron object.
   */
  protected JCron startCron(String adminName, IndexingManager imanager)
  {
    // Later calls return the existing thread without looking at their arguments. init passes the
    // cron file name as the first argument.
    if(jCron == null)
    {
      jCron = new JCron(adminName, imanager);
      if(jCron != null)
      {
        // The thread is a daemon, so it does not keep the JVM alive once the container's own
        // threads have ended.
        jCron.setDaemon(true);
        jCron.start();
      }
    }
    return jCron;
  }
  /**
   * Asks the configured product update site whether an update to this
   * software is available.
   *
   * @return null if no update is available, or an updateInfo object containing
   * details about the update.
   */
  public UpdateInfo isUpdateAvailable()
  {
    // Returns null without any network access when the properties are missing or
    // AdminServlet.ProductUpdates.URL is unset or empty.
    if (m_AdminServletProperties == null) return null;

    String query = "CheckForUpdate";
    String prodName = "ElmeRa Server";
    String prodEdition = "Standard Edition";
    String prodVersion = "4.2.0";
    String method = "HEAD";
    URL checkForUpdateUrl = null;
    HttpURLConnection checkForUpdateConn = null;

    String updateSite = m_AdminServletProperties.getProperty("AdminServlet.ProductUpdates.URL");
    if (updateSite == null || updateSite.length() < 1) return null;

    updateSite = updateSite.trim();
    // A "?" is appended unless the URL already ends with one, so a base ending in "/check" becomes
    // "/check?CheckForUpdate&WSProdName=…".
    if (!updateSite.endsWith("?")) updateSite += "?";

    // The product name, edition, version, Java and OS details, and the default locale's language
    // and country are URL-encoded as UTF8 query parameters.
    String checkForUpdateUrlStr = updateSite +
      query + "&" +
      "WSProdName" + "=" +
      URLEncoder.encode(prodName, "UTF8") + "&" +
      "WSUpdateEdition" + "=" +
      URLEncoder.encode(prodEdition, "UTF8") + "&" +
      "WSUpdateVersion" + "=" +
      URLEncoder.encode(prodVersion, "UTF8") + "&" +
      "JavaVersion" + "=" +
      URLEncoder.encode(EnvironmentInfo.JAVA_VERSION, "UTF8") + "&" +
      "OSName" + "=" +
      URLEncoder.encode(EnvironmentInfo.OS_NAME, "UTF8") + "&" +
      "OSArch" + "=" +
      URLEncoder.encode(EnvironmentInfo.OS_ARCHITECTURE, "UTF8") + "&" +
      "OSVersion" + "=" +
      URLEncoder.encode(EnvironmentInfo.OS_VERSION, "UTF8") +
      "&lang=" + URLEncoder.encode(Locale.getDefault().getLanguage(), "UTF8") +
      "&country=" + URLEncoder.encode(Locale.getDefault().getCountry(), "UTF8");

    // A malformed URL leaves checkForUpdateUrl null, and the method returns null.
    try { checkForUpdateUrl = new URL(checkForUpdateUrlStr); } catch (Exception connEx) {}
    if (checkForUpdateUrl == null) return null;

    // Test to see if update is available: Create the connection object,
    // set any needed parameters and set the output flag to false
    try
    {
      // setFollowRedirects is a static HttpURLConnection setting, so it applies to every
      // connection the JVM opens afterwards, not only to this one.
      HttpURLConnection.setFollowRedirects(true);
      checkForUpdateConn = (HttpURLConnection) checkForUpdateUrl.openConnection();
      if (checkForUpdateConn == null) return null;
      // HEAD asks only for status and headers, and the answer is read entirely from them; with
      // setDoOutput false no request body is sent.
      checkForUpdateConn.setRequestMethod(method);
      checkForUpdateConn.setUseCaches(false);
      checkForUpdateConn.setDoInput(true);
      checkForUpdateConn.setDoOutput(false);

      // Request headers are URL encoded
      checkForUpdateConn.setRequestProperty("WSProdName",URLEncoder.encode(prodName, "UTF8"));
      checkForUpdateConn.setRequestProperty("WSUpdateEdition",URLEncoder.encode(prodEdition, "UTF8"));
      checkForUpdateConn.setRequestProperty("WSUpdateVersion",URLEncoder.encode(prodVersion, "UTF8"));
      checkForUpdateConn.setRequestProperty("JavaVersion",URLEncoder.encode(EnvironmentInfo.JAVA_VERSION, "UTF8"));
      checkForUpdateConn.setRequestProperty("OSName",URLEncoder.encode(EnvironmentInfo.OS_NAME, "UTF8"));
      checkForUpdateConn.setRequestProperty("OSArch",URLEncoder.encode(EnvironmentInfo.OS_ARCHITECTURE, "UTF8"));
      checkForUpdateConn.setRequestProperty("OSVersion",URLEncoder.encode(EnvironmentInfo.OS_VERSION, "UTF8"));
      // The host's own address comes from InetAddress.getLocalHost and is sent as the ipaddr
      // header; a lookup failure ends in the catch and yields null.
      checkForUpdateConn.setRequestProperty("ipaddr",URLEncoder.encode(InetAddress.getLocalHost().getHostAddress(), "UTF8"));
      checkForUpdateConn.setRequestProperty("Accept-Language",URLEncoder.encode(Locale.getDefault().toString(), "UTF8"));

      int httpResponse = checkForUpdateConn.getResponseCode();
      // Only status 205 (HTTP_RESET) reports an update, and its details come from the WS response
      // headers. Any other status, such as 200, reaches the final return null after the finally
      // block disconnects.
      if (httpResponse == HttpURLConnection.HTTP_RESET)
      {
        UpdateInfo updateInfo = new UpdateInfo();
        updateInfo.httpResponseCode = HttpURLConnection.HTTP_RESET;
        updateInfo.name = checkForUpdateConn.getHeaderField("WSProdName");
        updateInfo.edition = checkForUpdateConn.getHeaderField("WSUpdateEdition");
        updateInfo.version = checkForUpdateConn.getHeaderField("WSUpdateVersion");
        updateInfo.message = checkForUpdateConn.getHeaderField("WSUpdateMessage");
        updateInfo.location = checkForUpdateConn.getHeaderField("WSUpdateLocation");
        return updateInfo;
      }
    }
    catch (Throwable conEx)
    {
      // Any Throwable from connecting or reading the reply yields null; the finally block still
      // disconnects the connection when one was opened.
      return null;
    }
    finally
    {
      if (checkForUpdateConn != null)
      {
        checkForUpdateConn.disconnect();
        checkForUpdateConn = null;
      }
    }
    return null;
  }

}
