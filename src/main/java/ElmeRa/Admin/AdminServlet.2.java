package ElmeRa.Admin;

import ElmeRa.Admin.Indexer.IndexJob;
import ElmeRa.Admin.Indexer.IndexingManager;
import ElmeRa.Admin.Scheduler.Schedule;
import ElmeRa.Admin.Scheduler.ScheduledEvent;
import ElmeRa.Highlighter.HighlightServlet;
import ElmeRa.Highlighter.HighlighterProperties;
import ElmeRa.Highlighter.HighlighterServletProperties;
import ElmeRa.Server.CharacterEncoding;
import ElmeRa.Server.CollectionProperties;
import ElmeRa.Server.ErrorConsoleMessages;
import ElmeRa.Server.GeneralProperties;
import ElmeRa.Server.GeneralServletProperties;
import ElmeRa.Server.GenericServlet;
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
import ElmeRa.Server.WebSearchServletRequest;
import ElmeRa.Server.WebSearchServletResponse;
import ElmeRa.Server.WebSearchUser;
import ElmeRa.Server.WriteConsoleMessages;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Date;
import java.util.Vector;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/** 
 * Admin Servlet class
 */
public class AdminServlet extends GenericServlet
{
    /**
     * Content type of the generated admin pages.
     */
    private static final String CONTENT_TYPE =
        "text/html; charset=" +
        CharacterEncoding.getPreferredEncodingName(OUT_STREAM_ENCODING);

    /**
     * Admin settings for this servlet: the authentication switch, the update-check settings and
     * the schedule (cron) file name. The authentication test below dereferences it on every
     * request, so it must be set before the first request arrives. The update-check block checks
     * it for null, but the schedule branches do not.
     */
    private AdminServletProperties m_AdminServletProperties = null;
    /**
     * Index job queue used by the delete, maintenance and queue-entry requests. Those branches
     * call it without a null check, so it must be set before any of them runs.
     */
    private IndexingManager indexManager = null;

    /**
     * The path ends with a separator so template file names can be appended directly. No separator
     * is added between BASE_DIR and SUBDIR_TEMPLATES, so BASE_DIR must end with one. For example,
     * a base of "/qf/" with subdirectories "templates" and "admin" on a Unix host gives
     * "/qf/templates/admin/".
     */
    protected static String ADMIN_TEMPLATE_DIR =
        BASE_DIR + SUBDIR_TEMPLATES + File.separator + SUBDIR_TEMPLATES_ADMIN + File.separator;

    /**
     * Every name below goes to getTemplateParser together with ADMIN_TEMPLATE_DIR and the
     * request's theme, extension and messages locale. When no parser comes back, a branch logs
     * message "1000" with the service name, the time and a file name, and writes no page.
     */
    private static String GBL_TOC_TEMPLATE_NAME = "gbltoctemplate.html";
    private static String GBL_TOP_TEMPLATE_NAME = "gbltoptemplate.html";
    private static String GENERAL_PROPERTIES_UPDATED_TEMPLATE_NAME = "generalpropertiesupdatedtemplate.html";
    /**
     * This is not a file name. It is a request string that the main site page passes to its
     * renderer next to "top" and "qftoc". It must stay equal to a request string doPost handles;
     * "collections" has its own branch below.
     */
    private static String DEFAULT_RIGHT_TEMPLATE = "collections";
    private static String GLOBAL_GENERAL_PROPERTIES_TEMPLATE_NAME = "generalservicepropertiestemplate.html";
    private static String GLOBAL_GENERAL_PROPERTIES_UPDATED_TEMPLATE_NAME = "generalservicepropertiesupdatedtemplate.html";
    private static String GLOBAL_SEARCH_PROPERTIES_TEMPLATE_NAME = "searchservicepropertiestemplate.html";
    private static String GLOBAL_SEARCH_PROPERTIES_UPDATED_TEMPLATE_NAME = "searchservicepropertiesupdatedtemplate.html";
    private static String GLOBAL_PRINT_PROPERTIES_TEMPLATE_NAME = "printservicepropertiestemplate.html";
    private static String GLOBAL_PRINT_PROPERTIES_UPDATED_TEMPLATE_NAME = "printservicepropertiesupdatedtemplate.html";
    private static String ADD_CRAWLED_COL2_TEMPLATE_NAME = "addcrawledcol2template.html";
    private static String ADD_FILE_COL2_TEMPLATE_NAME = "addfilecol2template.html";
    private static String ADV_ADD_CRAWLED_COL2_TEMPLATE_NAME = "advancedaddcrawledcol2template.html";
    private static String ADV_ADD_FILE_COL2_TEMPLATE_NAME = "advancedaddfilecol2template.html";
    private static String ADV_CHANGE_CRAWLED_COL_TEMPLATE_NAME = "advancedchangecrawledcoltemplate.html";
    private static String ADV_CHANGE_FILE_COL_TEMPLATE_NAME = "advancedchangefilecoltemplate.html";
    private static String CHANGE_CRAWLED_COL_TEMPLATE_NAME = "changecrawledcoltemplate.html";
    private static String CHANGE_FILE_COL_TEMPLATE_NAME = "changefilecoltemplate.html";
    private static String COL_DEFAULTS_TEMPLATE_NAME = "collectiondefaultstemplate.html";
    private static String COLLECTION_CHANGED_TEMPLATE_NAME = "collectionchangedtemplate.html";
    private static String COLLECTION_DELETED_TEMPLATE_NAME = "collectiondeletedtemplate.html";
    private static String COLLECTION_DELETE_FAILED_TEMPLATE_NAME = "deletecollectionfailedtemplate.html";
    private static String COLLECTION_ADDED_TEMPLATE_NAME = "collectionaddedtemplate.html";
    private static String CONFIRM_COL_DELETE_TEMPLATE_NAME = "confirmcoldeletetemplate.html";
    private static String CONFIRM_EVENT_DELETE_TEMPLATE_NAME = "confirmeventdeletetemplate.html";
    private static String CONFIRM_SITE_DELETE_TEMPLATE_NAME = "confirmsitedeletetemplate.html";
    private static String DEFAULTS_UPDATED_TEMPLATE_NAME = "defaultsupdatedtemplate.html";
    private static String DUP_SITE_NAME_TEMPLATE_NAME = "dupsitenametemplate.html";
    private static String EDIT_EVENT_TEMPLATE_NAME = "editeventtemplate.html";
    private static String EVENT_DELETED_TEMPLATE_NAME = "eventdeletedtemplate.html";
    private static String INDEX_TEMPLATE_NAME = "indextemplate.html";
    private static String LOGIN_TEMPLATE_NAME = "logintemplate.html";
    private static String INDEX_2_TEMPLATE_NAME = "index2template.html";
    private static String INDEXING_ACTIVE_TEMPLATE_NAME = "indexingactivetemplate.html";
    private static String INDEXING_ENQUEUED_TEMPLATE_NAME = "indexingenqueuedtemplate.html";
    private static String NO_EVENTS_TEMPLATE_NAME = "noeventstemplate.html";
    private static String ON_OFF_TEMPLATE_NAME = "onofftemplate.html";
    private static String PRE_INDEX_TEMPLATE_NAME = "preindextemplate.html";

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

    // tp and tr start out null, and only the one matching branch assigns them. The schedule
    // branches depend on this: a null tr there can only mean the chosen template did not load.
    TemplateParser        tp          = null;
    TemplateRenderer      tr          = null;  
    Writer                oWriter     = null; 
    // A value of -1 means the request set no expiry. Any other value turns on the no-cache and
    // Expires headers below.
    int                   ExpiresSecs = -1;
    Date                  expires     = null;
    Date                  now         = null;
    Config                config      = null;
    // A local that several collection branches fill by building or looking up one collection. It
    // never carries over from one request to the next.
    Collection            collection  = null;
    CollectionProperties  colProps    = null;
    String                requestString;
    AdminRequest          adminRequest;  
 
    //
    // Do secure sockets (https protocol check) here.
    //
    boolean requirementsMet = checkSecurityRequirements(request); 
    // Security requirements not met on a plain HTTP request: the client is redirected to the same
    // URL over https and nothing else is written. If the redirect throws, the exception is dropped
    // and the request falls through to the 403 below.
    if (requirementsMet == false) {
      // The scheme is lower-cased first, so "HTTPS" also counts as secure.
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

    // Reached when the request is already https but still fails the requirements, or when the
    // redirect above failed. Only the status is set. No body is written, and the writer is never
    // opened on this path.
    if (requirementsMet == false) {
      // Send a 403 "Forbidden" status.
      response.httpResponse.setStatus(403);
      return;
    }

    adminRequest = new AdminRequest(request);
    // The content type and charset must be set before getWriter() is called below. The servlet API
    // fixes the writer's encoding at that call, so setting them afterwards would not change the
    // charset.
    response.httpResponse.setContentType(CONTENT_TYPE);

    ExpiresSecs = adminRequest.getExpiresSeconds();
    if (ExpiresSecs != -1)
    {
      response.httpResponse.setHeader("Pragma",        "no-cache");
      response.httpResponse.setHeader("Cache-Control", "no-cache");
      now      =  new Date(System.currentTimeMillis());
      // The expiry counts from the moment the response is built. For example, 300 seconds gives an
      // Expires date 300000 ms after now. The header is written in GMT and sent alongside the two
      // no-cache headers.
      expires  =  new Date(now.getTime() + ExpiresSecs * 1000); 
      if (expires != null)
      { 
        response.httpResponse.setHeader("Expires", expires.toGMTString());
      }
    }

    // One writer serves every branch. Paths that return early close it themselves. Every other
    // path, including the error path, reaches the flush and close at the end of this method.
    oWriter = response.getWriter();

    // With authentication switched off there is no logout, user or authorization check, and every
    // request goes straight to the dispatch below.
    if (m_AdminServletProperties.getAuthenticate())
    {

      // Logout: if an admin URL is supplied and it points at this server, the client is redirected
      // there and nothing else is written. A URL that points elsewhere, or no URL at all, leads to
      // the login page instead. Both outcomes end the request.
      if ( (request.getRequestParameter("logout")) != null)
      {
        if ( (request.getRequestParameter("adminurl")) != null)
        {
          String adminUrl = adminRequest.getParameter("adminurl");
          // The parameter's presence is tested on the raw request, but its value is taken from the
          // parsed admin request. isLocalURL only accepts relative paths and http or https URLs
          // whose host equals this request's server name. Anything else is ignored and the login
          // page follows.
          if (adminUrl != null && isLocalURL(adminUrl, request.httpRequest.getServerName()))
          {
            response.httpResponse.sendRedirect(adminUrl);
            return;
          }
        }

        // The login page is rendered and the writer closed here, because this path returns before
        // the common close at the end of the method.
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
      
      // The authorization result is cached on the user object. Only a user not yet marked
      // authorized is checked again. The check uses the request's site, or the global site when
      // the request has none.
      WebSearchUser user = request.getWebSearchUser();
      if ((user != null) && (user.isAuthorized() == false))
      { 
        SearchSite site = request.getSearchSite();
        if (site == null && siteList != null)
        {  site = siteList.getGlobalSearchSite();  }
        // The result is stored even when it is false. The test above is then true again on the
        // next request, so a refused user is re-checked each time.
        boolean cntrl = AdmUtil.isAuthorized(user, site);
        user.setIsAuthorized(cntrl);
      }
      // A request with no user, or with a user who failed the check above, gets the login page
      // instead of the page it asked for.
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

    // Defaults for the request string. With no site on the request, the global site is used and a
    // null request string becomes "global". After that, a null or empty one becomes "managesite".
    // So an empty string with no site is not turned into "global"; it ends up as "managesite" like
    // any other empty request.
    requestString = adminRequest.getRequestString();

    SearchSite searchSite = request.getSearchSite();
    if (searchSite == null)
    {
      searchSite = siteList.getGlobalSearchSite(); 
        if (requestString == null) requestString = "global";
    }
    // colProps and config stay null when there is no site or the site has no properties. Branches
    // that lock on config.SYNC_OBJECT or call config methods therefore need a site whose
    // collection properties carry a config.
    colProps = (searchSite == null) ? null : (CollectionProperties)searchSite.getProperties(0);
    config   = (colProps == null)   ? null : colProps.getConfig();
   
    if (requestString == null || requestString.length() == 0)
    { requestString = "managesite";  }
    
    // Any Throwable from the branches below, runtime errors included, ends up in the single catch
    // at the end. It is logged there and answered with a 500 response.
    try
    {
      // Is this an "update properties or remind me later request?"
      String updatesaction = adminRequest.getParameter("updates");
      // Update-check actions can come with any request string. They are saved before the page for
      // that request is chosen. "remindmelater" stores the delay from the "updatedelay" parameter,
      // and "stopchecking" turns checking off. Any other value is ignored here; "checknow" is
      // acted on only by the general service properties page.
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

      // Request strings are compared case-insensitively, in this order, and the first match wins.
      // A string that matches no branch writes nothing: the client gets an empty page with the
      // HTML content type.
      if (requestString.equalsIgnoreCase("global"))
      {
        String adminRootURL = adminRequest.getParameter("adminurl");
        tp = getTemplateParser(INDEX_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
          adminRequest.getTheme(), adminRequest.getExtension(), request.getBestMessagesLocale());
        if (tp != null)
        {
          // The four strings after the admin URL are request strings handed to the renderer for
          // the parts of the page. "gbltop", "gbltoc" and "sites" each have a branch below, so
          // renaming one side means renaming the other.
          tr = new PlainPageAsHTML(request, tp, oWriter, adminRootURL, "gbltop", "gbltoc", "sites", "");
          tr.RenderAsHTML();
        }
        else
        {
          // The template name in the message is the one this branch tried to load. The client's
          // page stays empty.
          Object messageArgs[] = { serviceName, new Date(), INDEX_TEMPLATE_NAME };
          ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null));
        }
      }
      
      ///
      // SERVICE PROPERTY PAGES, non-Site specific.
      ///

      else if (requestString.equalsIgnoreCase("generalserviceproperties")) 
      {
        GeneralServletProperties genlProps    = (GeneralServletProperties)getGeneralServletProperties();
        AdminServletProperties   adminSvrProp = (AdminServletProperties)getServletProperties();
        // The template is loaded when any one of the three objects exists. The renderer may then
        // receive null for the others.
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
          // Only this page runs the update check, and only when updates=checknow. The result is
          // attached only when it reports an update, so a failed or negative check shows the page
          // without update details.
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
        GeneralServletProperties genlProps    = (GeneralServletProperties)getGeneralServletProperties();
        AdminServletProperties   adminSvrProp = (AdminServletProperties)getServletProperties();
  
        // Admin, general and site-list settings are each updated from the same request and saved
        // on their own, in that order. If one save throws, the earlier saves are kept, the later
        // ones are skipped, and control moves to the catch at the end.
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
        
        // The confirmation page needs the general properties or the site list. Admin properties
        // alone do not load it; in that case only the error message is logged, although those
        // settings were already saved.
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
          GenericServlet servlet = null;
          SearchServletProperties  ssProps = null;
          HighlighterServletProperties hlProps = null;
          // Other servlets are looked up by name for this request's host over HTTP, and either one
          // may be absent.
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

          // The page is shown only when the search servlet's properties were found. Highlighter
          // properties are optional and may reach the renderer as null.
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
          GenericServlet servlet = null;
          SearchServletProperties  ssProps = null;
          HighlighterServletProperties hlProps = null;
          servlet = getServlet("SearchServlet",request.getNewHostProtocolURL("HTTP"));
          if (servlet != null)
          {
            ssProps = (SearchServletProperties)servlet.getServletProperties();
            if (ssProps != null)
            {
              // Search properties are saved before the highlighter properties, and the
              // confirmation template depends on the search servlet. If only the highlight servlet
              // exists, its changes are still saved, but no page is shown and the error message is
              // logged.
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
          GenericServlet servlet = null;
          PrintServletProperties psProps = null;
          servlet = getServlet("PrintServlet",request.getNewHostProtocolURL("HTTP"));
          if (servlet != null)
          {
            psProps = (PrintServletProperties)servlet.getServletProperties();
            if (psProps != null)
            {
              // Loaded only when the print servlet and its properties both exist. Otherwise tp
              // stays null and the error message is logged.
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
          GenericServlet servlet = null;
          PrintServletProperties psProps = null;
          servlet = getServlet("PrintServlet",request.getNewHostProtocolURL("HTTP"));
          if (servlet != null)
          {
            psProps = (PrintServletProperties)servlet.getServletProperties();
            if (psProps != null)
            {
              // The properties are saved before the confirmation template loads, so the page is
              // built from the updated object.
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
        // The cluster selection and cluster property pages work from config. The update handler
        // below receives colProps instead.
        displayClusterSelectionsPage(request, adminRequest, config, oWriter); }
      else if (requestString.equalsIgnoreCase("clusterproperties"))  
      { 
        showClusterProperties(request, adminRequest, config, oWriter);    } 
      else if (requestString.equalsIgnoreCase("setclusterproperties")
            || requestString.equalsIgnoreCase("clustersendindexes")     
            || requestString.equalsIgnoreCase("clustersendtemplates")
            || requestString.equalsIgnoreCase("clustersendproperties"))
      {
        // Four request strings share this one handler, which gets the full request and can tell
        // them apart.
        updateClusterProperties(request, adminRequest, colProps, oWriter);
      }

      else if (requestString.equalsIgnoreCase("clusterserviceproperties")
            || requestString.equalsIgnoreCase("addtoclusterlist")        
            || requestString.equalsIgnoreCase("deletecluster")
            || requestString.equalsIgnoreCase("addservertocluster")     
            || requestString.equalsIgnoreCase("deleteserverfromcluster"))
      {
        // The list edits (add or delete a cluster or server) go to the same handler that shows the
        // page, so each edit redisplays the list.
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
        // Adding or deleting a markup entry reuses the display handler, which redraws the page
        // after the change.
        showHighlightProperties(request, adminRequest, oWriter); } 
      
      else if (requestString.equalsIgnoreCase("updatehighlighertproperties")) 
      {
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
        // Site names are stored in lower case, so "Sales" and "sales" are the same site. The name
        // and every alias are checked against the existing sites before anything is added. A clash
        // on either one shows the duplicate-name page.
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
        // A missing or empty name adds nothing and shows the add-site form again.
        if (newSiteName != null && newSiteName.length() >= 1)
        {
            String newSiteLanguage = adminRequest.getParameter("siteloc");
            // The list is saved right after the new site is added, and the site list page is then
            // built from the updated list.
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
        String fileName   = "";
        String colType    = adminRequest.getParameter("ColType");
        String colName    = adminRequest.getCollectionName();
        // A ColType of "Web", in any case, selects the crawled-collection template. Any other
        // value, or none, selects the file-collection template.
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
        // The event is built from the request fields and appended to the schedule file. The page
        // then lists the schedule for the request's site.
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
        String adminRootURL = adminRequest.getParameter("adminurl");
        tp = getTemplateParser(INDEX_2_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
          adminRequest.getTheme(), adminRequest.getExtension(), request.getBestMessagesLocale());
        if (tp != null)
        {
          // The last argument names the request for the page's main part. "askforsitename" maps to
          // "siteprompt", while "badsitename" passes its request string unchanged, in whatever
          // case it arrived.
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
        String colType    = adminRequest.getParameter("ColType");
        String colName    = adminRequest.getCollectionName();
        String fileName = "";
        Collection col = null;
        // A blank collection name skips the lookup. When no collection is found, the basic
        // (non-advanced) template is chosen for either collection type.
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
        GeneralProperties        genlProps  = null;
        StopWordsProperties      stopProps  = null;
        SynonymProperties        synProps   = null;
        
        if (searchSite != null)
        {
          genlProps = (GeneralProperties)
            searchSite.getProperties(1);
          stopProps = (StopWordsProperties)
            searchSite.getProperties(9);
          synProps = (SynonymProperties)
            searchSite.getProperties(10);
        }
        
        // General, stop-word and synonym settings are each updated and saved on their own. A set
        // the site does not have is skipped.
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
        // Runs only when both the submitted config and the current one have an auto time-out and
        // the two differ. The current config is changed in memory first, because updateDefaults
        // writes from it. The file write and the reload of the collection properties both happen
        // under config.SYNC_OBJECT, the lock every config writer in this method takes.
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

        // The confirmation page needs both general properties and a config. Without either, the
        // error message is logged instead.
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
        displayRedirectPage(request, adminRequest, oWriter);
      }
      
      else if (requestString.equalsIgnoreCase("updateredirectlist"))
      {
        updateRedirectProperties(request, adminRequest, oWriter);
      }
      
      else if (requestString.equalsIgnoreCase("changeprintproperties"))                         //admin-col form
      {
        PrintProperties          prntProps  = null;
        if (searchSite != null)
        {
          prntProps = (PrintProperties)searchSite.getProperties(5);
        }
        
        // Saved before the confirmation page is chosen. When the site has no print properties,
        // nothing is saved and only the error message is logged.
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
        SearchProperties         srchProps  = null;
        RedirectProperties       redrProps  = null;
        HighlighterProperties    hlProps    = null;
        SpellerProperties        spellProps = null;
        
        if (searchSite != null)
        {
          srchProps  = (SearchProperties)      searchSite.getProperties(4);
          redrProps  = (RedirectProperties)    searchSite.getProperties(8);
          hlProps    = (HighlighterProperties) searchSite.getProperties(7);
          spellProps = (SpellerProperties)     searchSite.getProperties(11);
        }
        
        // Four property sets are updated from one request and saved in turn. A set the site does
        // not have is skipped.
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
        // The highlight servlet's own properties are only read here, for display. This branch
        // never changes them.
        HighlightServlet hlServlet = (HighlightServlet)getServlet("HighlightServlet",request.getNewHostProtocolURL("HTTP"));
        if (hlServlet != null)
        {
          hlServletProps = (HighlighterServletProperties)hlServlet.getServletProperties();
        }   
        
        // The confirmation page depends only on the search properties being present.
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
        SecurityProperties       scrprops    = null;
        if (searchSite != null)
        {
          scrprops = (SecurityProperties)searchSite.getProperties(2);
        }
        
        if (scrprops != null)
        {
          AdmUtil.updateAllProps(scrprops, adminRequest);
          scrprops.saveProperties();
        }
        
        // Unlike the other save branches, this template loads even when the site has no security
        // properties. The renderer then receives null.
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
        // Everything that changes the stored configuration here runs under config.SYNC_OBJECT, so
        // this branch needs a config.
        synchronized (config.SYNC_OBJECT)
        {
          colName = adminRequest.getCollectionName();
          if (colName != null && colName.length() == 0)
          {
          }
          
          // The lookup needs a non-empty name and a config. Otherwise collection stays null,
          // nothing is changed, and the failure page is shown.
          if (colName != null && colName.length() > 0 && config != null)
          {
            collection = config.getCollectionByName(colName);
          }
        
          // Steps in order: disable the collection, cancel a pending index job, delete the index
          // files, and only if that worked, remove the entry from the config file. The search
          // property lists and the schedule events drop the collection whatever the index deletion
          // returned.
          if (collection != null)
          {
            collection.setEnabled(false); // to disallow search on this while deletion is in progress.
            try
            {
              // A collection with an index date of 0 has its index job cancelled for the request's
              // sites before the files are deleted.
              if (collection.getIndexDate() == 0)
              {
                indexManager.cancelIndexJob(adminRequest.getWebSearchRequestObject().getSearchSiteNames(), colName);
              }
              // deleted becomes true only when both the index files and the config entry are gone.
              // It chooses between the success page and the failure page below.
              if (collection.deleteIndexes(1) == true)
              {
                ConfigWriter configWriter  =  new ConfigWriter(config.getConfigFilename());
                if (configWriter != null)
                {
                  configWriter.deleteCollection(colName);
                  deleted = true;
                }
              }
              
              SearchProperties srchProps    = null;
              if (searchSite != null)
              {
                srchProps = (SearchProperties)searchSite.getProperties(4);
              }
              if (srchProps != null)
              {
                // The collection name is also removed from the site's search property lists, and
                // from the site's scheduled events below.
                srchProps.deleteCollectionFromLists(colName);
              }

              Schedule schedule = new Schedule(m_AdminServletProperties.getCronFilename());
              if (schedule != null && searchSite != null)
              {
                schedule.deleteCollectionFromEvents(searchSite.getSiteName(), colName);       
              }

            } 
            catch (Throwable t) {}
            // Any failure in the steps above is dropped so that the collection properties are
            // still reloaded. The outcome shows only through the deleted flag.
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
        // The event is rebuilt from the request fields. The deleted-event page is shown whether or
        // not a matching event was removed.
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
                                         
        // tr is null here only when the template did not load, because no earlier step assigns it.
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
          // No config is passed for the confirmation page, unlike the edit-event page below.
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
        collection = new Collection(adminRequest, config);
        // A value of -1 means no path was marked for removal. If the last path is removed, an
        // empty one is added back, so the collection always keeps at least one path entry.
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
        // A category of "change" returns to the advanced change page, and any other category to
        // the advanced add page. The category must be present, because it is dereferenced
        // directly.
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
        String jobIdString = adminRequest.getParameter("JobId");
        if ((jobIdString != null) && (jobIdString.length() > 0))
        {
          // A job that is still running is never removed. The indexing-active page is shown for it
          // instead, and after a successful delete the queue page is shown again.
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
            // The renderer takes an array, so the single job is wrapped in a one-element array.
            IndexJob idxJobArr[]  =  new IndexJob[1];
            idxJobArr[0]      =  idxJob;
            // Nothing is written when the job is no longer found or the template did not load.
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
        deleteEntryFromJobQueue(request, adminRequest, oWriter);
      }
      
      else if (requestString.equalsIgnoreCase("deletesiteconf"))                                // confirm site deletion page
      {
        // Nothing is written when the request has no site.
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
        boolean deleted = false;
        if (searchSite != null)
        {
          try
          {
            // Any exception during deletion counts as failure and leads to the deletion-failed
            // page.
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
        // Nothing is written when the request has no site.
        if (searchSite != null)
        { 
          String colName         = "";

          String maintOperation  = adminRequest.getMaintainIndexOperation();  
          colName                = adminRequest.getCollectionName();
          String sitename        = searchSite.getSiteName();
          // A config file for this collection alone is created first, and its name travels with
          // the job.
          String servletCfgFName = config.createCollectionSpecificCfgFile(colName, true); 
          // A true result shows the job queue. A false result shows the indexing-enqueued page
          // instead.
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
          String fileName =  "";
          collection  =  new Collection(adminRequest, config);
          PathInfo pathInfo   =  new PathInfo(); // empty path entry to be filled in on the page
          collection.addPathInfo(pathInfo);

          String colType    = adminRequest.getParameter("ColType");

          if ((colType != null) && (colType.equalsIgnoreCase("Web")))
          {
             // Request string to template: "morepaths" goes to the change page, "advmorepaths" to
             // the advanced change page, and "morepaths2" to add step 2. The remaining three
             // ("advmorepaths2", "advaddcrawledcol2", "advaddfilecol2") go to advanced add step 2.
             // The file-collection side below uses the same mapping.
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
        // Replies 204 with no page. HTTP asks the client to keep its current view.
        response.sendRawError(HttpServletResponse.SC_NO_CONTENT, "No Content", adminRequest.getExtension());
      }
      
      else if (requestString.equalsIgnoreCase("onoff"))
      {
        GeneralProperties genlProps      = null;
        
        if (searchSite != null)
        {
          genlProps = (GeneralProperties)
        searchSite.getProperties(1);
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
        searchSite.getProperties(5);
        }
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

          // The cluster properties stay null when no cluster servlet is registered for this host.
          // The page is rendered either way.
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
        // Without a job id, nothing is resubmitted and nothing is written.
        if ((jobIdString != null) && (jobIdString.length() > 0))
        {
          indexManager.resubmitIndexJob(jobIdString);
          displayMaintenanceQueuePage(request, adminRequest, oWriter);
        }
      }
        
      else if (requestString.equalsIgnoreCase("ReActivateQEntry"))
      {          
        String jobIdString = adminRequest.getParameter("JobId");
        // Without a job id, nothing is reactivated and nothing is written.
        if ((jobIdString != null) && (jobIdString.length() > 0))
        {
          indexManager.reActivateIndexJob(jobIdString);
          displayMaintenanceQueuePage(request, adminRequest, oWriter);
        }
      }
 
      else if (requestString.equalsIgnoreCase("replacecol"))                                     //admin-col form 
      {
        // The collection is built against a new, empty Config rather than the current one, and is
        // then written through the current config's file under its lock.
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
          // The result of the replace goes to the schedule page inverted.
          deleted  = schedule.replaceEvent(replaceEvent);
        }

        if (schedule != null)
        {
          returnSchedule  =  schedule.getScheduleForSite(adminRequest.getSiteName());
        }

        // A missing or empty schedule for the site shows the no-events page.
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
   
        // tr is null here only when the chosen template did not load, because no earlier step
        // assigns it.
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
        // The schedule file is read fresh on every request, and only the events for the request's
        // site are listed.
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
        SecurityProperties       scrprops = null;
          
        if (searchSite != null)
        {
          scrprops = (SecurityProperties)
        searchSite.getProperties(2);
        }
        // Loaded even when the site has no security properties. The renderer then receives null.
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
        GeneralProperties genlProps      = null;
        
        if (searchSite != null)
        {
          genlProps = (GeneralProperties)
        searchSite.getProperties(1);
        }
        
        if (genlProps != null)
        {
          // The site's enabled flag is stored as the string "true" or "false".
          genlProps.setProperty("SearchSite.Enabled", ((requestString.equalsIgnoreCase("SiteOn")) ? "true" : "false"));
          genlProps.saveProperties();
        }
        // The parameter named after the request string ("SiteOn" or "SiteOff") decides the reply.
        // The value "admin" gets a 204 with no page; any other value, or none, gets the on/off
        // page. For example, SiteOff with SiteOff=admin switches the site off and returns no
        // content.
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
          // Same template and same part names as the "global" request.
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
        String fileName   = "";
        collection =  new Collection(adminRequest, config);

        String outputpath = adminRequest.getParameter("IdxLoc");
        // When the request gives no index location, the current one is kept, read from the stored
        // collection with the same name. That collection must already be in the config.
        if ((outputpath == null) || (outputpath.length() < 1))
        {                 // no index location given: keep the current one
        collection.setIndexLocation(config.getCollectionByName(
          collection.getName()).getIndexLocation(4, -1), false);
        }
        int cntlValue  = 0;
       
        cntlValue      = checkInputFields(collection);               // check for mandatory fields and errors
       
        if (cntlValue == 0)      // no errors
        {
          // The config write and the reload of the collection properties happen together under the
          // config lock.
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
             // The non-zero check result goes to the renderer together with the collection built
             // from the request. The page is therefore redrawn from the submitted values, not the
             // stored ones.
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
        // The defaults are built from the request and written under the config lock. The
        // collection properties are reloaded before the page is rendered.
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
        String colName = adminRequest.getCollectionName();
        // A blank or unknown collection name, or a collection with no log file name, leaves writer
        // null, and showLog receives it as null.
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
        // The global error log writer comes from the error console itself.
        showLog(request, adminRequest, ErrorConsoleMessages.getWriter(), oWriter);
      }
      
      else if (requestString.equalsIgnoreCase("viewglobalclusterlog"))
      {
        WriteConsoleMessages writer = null;
        
        ClusterServlet clusterServlet = (ClusterServlet) getServlet("ClusterServlet", request.getNewHostProtocolURL("HTTP"));
        
        if (clusterServlet != null)
        {
          // getClusterServices() is static. The lookup above only confirms that a cluster servlet
          // exists for this host.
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
      // Message "500" is logged with the exception text. The client then gets a 500 response whose
      // body is the full stack trace.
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
    
    // Reached by every path that did not return early, the error path included.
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
      // Surrounding spaces are trimmed before parsing. The url must not be null; the caller checks
      // this. A string that does not parse as a URI is treated as not local.
      URI uri = new URI(url.trim());
      String scheme = uri.getScheme();
      if (scheme == null)
      {
        // With no scheme, the URL is local only if it has no authority. "/admin/page" is local,
        // but "//other.example/page" names a host and is not.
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
  }
}
