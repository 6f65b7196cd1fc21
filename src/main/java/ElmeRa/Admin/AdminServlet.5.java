package ElmeRa.Admin;
import ElmeRa.Admin.Indexer.IndexingManager;
import ElmeRa.Admin.Scheduler.JCron;
import ElmeRa.Common.URLEncoder;
import ElmeRa.Highlighter.HighlighterProperties;
import ElmeRa.Server.CollectionProperties;
import ElmeRa.Server.EnvironmentInfo;
import ElmeRa.Server.ErrorConsoleMessages;
import ElmeRa.Server.GeneralProperties;
import ElmeRa.Server.GenericServlet;
import ElmeRa.Server.I18N.I18N_ServerConsoleMessages;
import ElmeRa.Server.TemplateParser;
import ElmeRa.Server.TemplateRenderer;
import ElmeRa.Server.WebSearchServletRequest;
import ElmeRa.Server.WriteConsoleMessages;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

/**
 * Renders the admin pages for clusters, highlighting, the color picker and the log. Each page
 * loads its template by theme, extension and best locale. When the template cannot be found,
 * nothing is written to out and console message 1000 is logged instead, with the service name, the
 * current time and the template name.
 */
public class AdminServlet extends GenericServlet
{
  /** General AdminServlet properties. */
  private AdminServletProperties m_AdminServletProperties = null;
  /**
   * Set by startCron and then reused for the life of this servlet.
   */
  private JCron jCron = null;
  /** Base directory for template files used by this servlet. */
  protected static String ADMIN_TEMPLATE_DIR = BASE_DIR + SUBDIR_TEMPLATES + File.separator + SUBDIR_TEMPLATES_ADMIN + File.separator;
  private static String COLOR_PICKER_TEMPLATE_NAME = "colorpicker.html";
  private static String GLOBAL_CLUSTER_PROPERTIES_TEMPLATE_NAME = "clusterservicepropertiestemplate.html";
  private static String GLOBAL_CLUSTER_PROPERTIES_UPDATED_TEMPLATE_NAME = "clusterservicepropertiesupdatedtemplate.html";
  private static String CLUSTER_PROPERTIES_TEMPLATE_NAME = "clusterpropertiestemplate.html";
  private static String CLUSTER_PROPERTIES_UPDATED_TEMPLATE_NAME = "clusterpropertiesupdatedtemplate.html";
  private static String CLUSTER_SELECTION_TEMPLATE_NAME = "clusterselectiontemplate.html";
  private static String CLUSTER_NO_CLUSTERS_TEMPLATE_NAME = "noclusterstemplate.html";
  /** Template file name if log does not exist. */
  private static String LOG_NOT_FOUND_TEMPLATE_NAME = "lognotfoundtemplate.html";
  /** Highlight templates */
  private static String HIGHLIGHT_PROPERTIES_TEMPLATE_NAME = "highlightpropertiestemplate.html";
  /** View log template name. */
  private static String VIEW_LOG_TEMPLATE_NAME = "viewlogtemplate.html";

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
      // The cluster servlet is looked up by name. If it is not available, no renderer is built and
      // the error branch below logs the message.
      ClusterServlet clusterServlet = (ClusterServlet)getServlet("ClusterServlet", searchWrapper.getNewHostProtocolURL("HTTP"));
      if(clusterServlet != null)
      {
        clusterProps = (ClusterProperties)clusterServlet.getServletProperties();
        // With at least one cluster the selection page is shown. Otherwise the no-clusters page is
        // shown.
        if(clusterProps.getNumClusters() > 0)
        {
          customPageTemplateParser = getTemplateParser(CLUSTER_SELECTION_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR, adminRequestWrapper.getTheme(), adminRequestWrapper.getExtension(), searchWrapper.getBestMessagesLocale());
          if(customPageTemplateParser != null)
          {
            // The clusterdefaults parameter is a ";"-separated list of clusters to show as
            // preselected. For example, "a;b" preselects a and b.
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
    GeneralProperties genProp = (GeneralProperties)searchWrapper.getSearchSite().getProperties(1);
    if(genProp != null)
    {
      // The template is only loaded when the general properties exist. Otherwise the error message
      // is logged and no page is written.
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
      // clusterProps may still be null here if the cluster servlet was not found. It is handed to
      // the renderer anyway.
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
    if(searchWrapper.getSearchSite() != null)
    {
      genProp = (GeneralProperties)searchWrapper.getSearchSite().getProperties(1);
      if(genProp != null)
      {
        // The general properties are saved first, so they are stored even if the template below is
        // missing.
        AdmUtil.updateAllProps(genProp, adminRequestWrapper);
        genProp.saveProperties();
      }
    }

    // Update the collections
    Vector clusteredIdx = adminRequestWrapper.getParameterAsVector("clusteredindexes");
    Config conf = null;
    // Collections are only touched when the clusteredindexes parameter is present. Without it,
    // conf stays null and the page gets a null config object.
    if(clusteredIdx != null)
    {
      conf = colProps.getConfig();
      if(conf != null)
      {
        Vector collList = conf.getCollectionList();
        if(collList != null)
        {
          // The flag changes, the config file write and the reload all happen under
          // conf.SYNC_OBJECT. Other code that takes this lock therefore never sees the collection
          // list changed in memory but not yet written.
          synchronized(conf.SYNC_OBJECT)
          {
            Collection col;
            // Every collection in the config gets a mirroring value of 0, 1 or 2. The value
            // depends on whether its name is in clusteredindexes and on conf.getCanBeMirrored().
            for(int i=0; i<collList.size(); i++)
            {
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
            ConfigWriter configWriter = new ConfigWriter(conf.getConfigFilename());
            if(configWriter != null)
              configWriter.updateCollections(collList);
            // Reloaded after the file write so colProps reflects what was just saved.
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
    // The mirror calls run on this request thread after the page has been written. They run even
    // when the template was missing and nothing was rendered. Any other request string only saves
    // and shows the page.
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
          // Add and delete requests rebuild the properties from the submitted form into a new
          // object. The pending edits are shown again without touching the stored cluster
          // properties, and only updateGlobalClusterProperties saves them.
          clusterProps = new ClusterProperties();
          clusterProps.setClusterProperties(adminRequestWrapper);
          // A blank cluster row is offered when adding, or when the delete left no clusters, so
          // the form always has at least one row.
          if(reqStr.equalsIgnoreCase("addtoclusterlist") || (clusterProps.getNumClusters() == 0))
            clusterProps.setAddBlankCluster(true);
          if(reqStr.equalsIgnoreCase("addservertocluster"))
          {
            String clusterName = adminRequestWrapper.getParameter("clustername");
            // A blank server row is added only to a named cluster. An empty or missing clustername
            // adds nothing.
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
        // Uses the servlet's live properties object, so the blank-cluster flag set here stays on
        // that shared object until the reset after rendering.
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
        // Clears the blank-row flags once the page is written. In the shared-object branch,
        // skipping this would make every later render and save of the cluster properties carry an
        // extra empty cluster.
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
      clusterProps = (ClusterProperties)clusterServlet.getServletProperties();
      if(clusterProps != null)
      {
        // Updates the servlet's own properties object in place and then writes it out, so the
        // running cluster servlet sees the new values without a reload.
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
      // As with clusters, add and delete rebuild the markup list from the form into a new object,
      // and a blank row is shown when adding or when no codes remain.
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
        // Otherwise the site's stored highlighter properties are shown. An empty on-code list gets
        // a blank row so there is something to fill in.
        highlightProps = (HighlighterProperties)searchWrapper.getSearchSite().getProperties(7);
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
      highlightProps = (HighlighterProperties)searchWrapper.getSearchSite().getProperties(7);
      if(highlightProps != null)
      {
        // saveProperties comes last so both the generic fields and the on/off codes from the
        // request are written.
        AdmUtil.updateAllProps(highlightProps, adminRequestWrapper);
        highlightProps.setOnOffCodes(adminRequestWrapper);
        highlightProps.saveProperties();
      }
    }
    // After saving, the search properties page is shown rather than a highlight page.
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
    // The log page is chosen by whether the log exists. ShowLogAsHTML is given logManager even
    // when it is null.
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
    // Access is denied unless one of three checks below passes. Each later check runs only if the
    // earlier ones failed.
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
      areSecurityRequirementsMet = true;
    }

    // If servlet is running under the servlet gateway, test for the
    // 'SSL_REQUIRED_FOR_LOGIN' attribute that determines
    // whether the session must be SSL encrypted.
    if (!areSecurityRequirementsMet &&
        getServletContext().getServerInfo().
            startsWith("Novell Servlet Gateway"))
    {
      // Only the servlet gateway sets this attribute. If it is missing, or has any value other
      // than "false" (case ignored), the request is refused.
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
    // The scheduler is created only once. adminName and imanager are ignored on later calls, which
    // return the existing instance.
    if(jCron == null)
    {
      jCron = new JCron(adminName, imanager);
      if(jCron != null)
      {
        // Daemon, so this thread does not keep the JVM alive at shutdown.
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
    // The properties are needed for the update site URL. Without them there is nothing to ask.
    if (m_AdminServletProperties == null) return null;

    String query = "CheckForUpdate";
    String prodName = "ElmeRa Server";
    String prodEdition = "Standard Edition";
    String prodVersion = "4.2.0";
    String method = "HEAD";
    URL checkForUpdateUrl = null;
    HttpURLConnection checkForUpdateConn = null;

    String updateSite = m_AdminServletProperties.getProperty("AdminServlet.ProductUpdates.URL");
    // With no update URL configured, no connection is attempted at all.
    if (updateSite == null || updateSite.length() < 1) return null;

    updateSite = updateSite.trim();
    // Guarantees a separator before the query string. For example, "base" becomes
    // "base?CheckForUpdate&WSProdName=...&country=..." and "base?" is left as it is.
    if (!updateSite.endsWith("?")) updateSite += "?";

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

    // A malformed URL string is swallowed here and reported as "no update" through the null check
    // below.
    try { checkForUpdateUrl = new URL(checkForUpdateUrlStr); } catch (Exception connEx) {}
    if (checkForUpdateUrl == null) return null;

    // Test to see if update is available: Create the connection object,
    // set any needed parameters and set the output flag to false
    try
    {
      // setFollowRedirects is static, so this turns on redirect following for every
      // HttpURLConnection in the JVM, not only this one.
      HttpURLConnection.setFollowRedirects(true);
      checkForUpdateConn = (HttpURLConnection) checkForUpdateUrl.openConnection();
      if (checkForUpdateConn == null) return null;
      // HEAD is enough because only the status code and response headers are read. No body is ever
      // requested.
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
      checkForUpdateConn.setRequestProperty("ipaddr",URLEncoder.encode(InetAddress.getLocalHost().getHostAddress(), "UTF8"));
      checkForUpdateConn.setRequestProperty("Accept-Language",URLEncoder.encode(Locale.getDefault().toString(), "UTF8"));

      int httpResponse = checkForUpdateConn.getResponseCode();
      // Only HTTP 205 (Reset Content) means an update exists. Any other status, 200 included,
      // falls through to the final return null. The update details come back as response headers,
      // not a body.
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
