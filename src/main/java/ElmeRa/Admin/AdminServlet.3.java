package ElmeRa.Admin;

import ElmeRa.Admin.Indexer.IndexJob;
import ElmeRa.Admin.Indexer.IndexingManager;
import ElmeRa.Admin.Reports.ParseLog;
import ElmeRa.Server.CollectionProperties;
import ElmeRa.Server.ErrorConsoleMessages;
import ElmeRa.Server.GeneralProperties;
import ElmeRa.Server.GenericServlet;
import ElmeRa.Server.I18N.I18N_ServerConsoleMessages;
import ElmeRa.Server.PathUtils;
import ElmeRa.Server.Properties;
import ElmeRa.Server.SearchSite;
import ElmeRa.Server.TemplateParser;
import ElmeRa.Server.TemplateRenderer;
import ElmeRa.Server.WebSearchServletRequest;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;

/**
 * The core of the Admin module for the ElmeRa Java Search Server, the AdminServlet
 * class is the interface for updating Collections, viewing the log files
 * and logs, and the entry point for controlling the crawling and indexing processes.
 *
 */
public class AdminServlet extends GenericServlet {

    protected static String BASE_DIR = File.separator + "nsearch" + File.separator;
    protected static String JOB_QUEUE_FILENAME = BASE_DIR + "index.jq";
    private AdminServletProperties m_AdminServletProperties = null;

    /** The IndexingManager is created once (in init) and persists for the life of the AdminServlet */
    private IndexingManager indexManager = null;

    protected static String SUBDIR_TEMPLATES = "Templates";
    protected static String SUBDIR_TEMPLATES_ADMIN = "Admin";
    protected static String ADMIN_TEMPLATE_DIR = BASE_DIR + SUBDIR_TEMPLATES + File.separator + SUBDIR_TEMPLATES_ADMIN
                                                     + File.separator;

    private static String ADD_CRAWLED_COL_TEMPLATE_NAME = "addcrawledcoltemplate.html";
    private static String ADD_CRAWLED_COL2_TEMPLATE_NAME = "addcrawledcol2template.html";
    private static String ADD_EVENT_TEMPLATE_NAME = "addeventtemplate.html";
    private static String ADD_FILE_COL_TEMPLATE_NAME = "addfilecoltemplate.html";
    private static String ADD_FILE_COL2_TEMPLATE_NAME = "addfilecol2template.html";
    private static String ADV_ADD_CRAWLED_COL2_TEMPLATE_NAME = "advancedaddcrawledcol2template.html";
    private static String ADV_ADD_FILE_COL2_TEMPLATE_NAME = "advancedaddfilecol2template.html";
    private static String COLLECTION_ADDED_TEMPLATE_NAME = "collectionaddedtemplate.html";
    private static String DUP_COL_NAME_TEMPLATE_NAME = "dupcolnametemplate.html";
    private static String SHOW_RUNNING_INDEX_JOB_TEMPLATE_NAME = "showrunningindexjobtemplate.html";
    private static String SHOW_RUNNING_INDEX_JOB_NOT_FOUND_TEMPLATE_NAME = "showrunningindexjobnotfoundtemplate.html";
    private static String NO_COL_FOR_EVENTS_TEMPLATE_NAME = "nocolforeventstemplate.html";
    private static String NO_QUERY_REPORT_TEMPLATE_NAME = "noqueryreporttemplate.html";
    private static String QUERY_REPORT_STARTED_TEMPLATE_NAME = "queryreportstartedtemplate.html";
    private static String QUERY_REPORT_NOTSTARTED_TEMPLATE_NAME = "queryreportnotstartedtemplate.html";


    /**
     * Builds a TemplateParser for the given template, using the theme subdirectory
     * and a template with the requested extension when these exist.
     *
     * @return the parser, or null if no usable template was found
     */

    private TemplateParser getTemplateParser(String templateName, String templateDir, String theme, String extension, Locale locale) {
        TemplateParser parser = null;

        if ((templateName == null) || (templateName.length() < 1) || (templateDir == null) || (templateDir.length() < 1))
            return null;

        if (! templateDir.endsWith(File.separator))
            templateDir = templateDir + File.separator;

        // use the theme subdirectory only when it exists
        if ((theme != null) && (theme.length() > 0)) {
            File themeDir = new File(templateDir, theme);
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
                String altName = templateName;
                int dot = templateName.lastIndexOf('.');
                if (dot != -1)
                    altName = templateName.substring(0, dot) + "." + extension;
                if (isInsideDir(templateDir, templateDir + altName)
                        && TemplateParser.templateExists(templateDir + altName, locale, -3))
                    templateName = altName;
            }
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

        if (c == null)
            val = 1;
        else if ((c.getName() == null) || (c.getName().trim().length() == 0))
            val = 1;
        else {
            boolean foundGoodEntry = false;
            PathInfo pathInfo = null;
            String EntryPath = null;
            String urlToDisplay = null;
            Enumeration E = c.pathInfoElements();

            if (E == null)
                val = 1;
            else {
                do {
                    if (E.hasMoreElements())
                        pathInfo = (PathInfo) E.nextElement();

                    if (pathInfo != null) {
                        EntryPath = pathInfo.getPath(-1);

                        if ((EntryPath != null) && (EntryPath.trim().length() > 0)) {
                            if (c.getCollectionType() == 2)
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
        if ((propertiesFilename != null) && (propertiesFilename.length() > 0))
            loadServletProperties(propertiesFilename);
    }	// end of getParameters()


    public Properties getServletProperties() {
        return m_AdminServletProperties;
    }

    protected void updateServletProperties() {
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
        System.runFinalizersOnExit(true);
        Runtime.runFinalizersOnExit(true);

        if (m_AdminServletProperties == null) {
            if (globalBasePath != null && globalBasePath.length() > 0)
                loadServletProperties(globalBasePath + "AdminServlet.properties");
            else
                loadServletProperties(AdminServletProperties.DEFAULT_FILES_LOCATION + "AdminServlet.properties");
        }

        if (m_AdminServletProperties != null) {

            // start the IndexingManager
            try {
                indexManager = new IndexingManager(JOB_QUEUE_FILENAME, m_AdminServletProperties );

                if (startCron(m_AdminServletProperties.getCronFilename(), indexManager) == null) {
                    Object[] msgArgs = { getServiceName(), new Date(), "JCron", m_AdminServletProperties.getCronFilename() };
						  ElmeRa.Server.ErrorConsoleMessages.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1060", msgArgs, null));
                }

            } catch (Throwable e) {
                Object[] messageArgs = { serviceName, new Date() };
                ErrorConsoleMessages.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1800", messageArgs, null));
                throw new ServletException(e.getMessage());
            }
        }

    } // end of init()


    protected void loadServletProperties(String propertiesFile) {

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

        String basePath = m_AdminServletProperties.getBasePath();

        if ((basePath==null) || (basePath.length()<1))
            basePath = m_AdminServletProperties.getPropertiesPath();

        if ((basePath==null) || (basePath.length() < 1))
            return;

        if (! basePath.endsWith(File.separator))
            basePath = basePath + File.separator;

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
			String QueryLogFile = req.getParameter("report");
			String queryFormat = req.getParameter("QueryLog.Template");
			SearchSite site = request.getSearchSite();
			
			GeneralProperties props = (GeneralProperties)site.getProperties(1);
			if (props != null) {

				queryFormat = props.getQueryLogTemplateFullPathname(queryFormat);

				if ((QueryLogFile == null) || (QueryLogFile.trim().length()<1)) {
					// get the current filename for this search site
					QueryLogFile = props.getLogFilenameNow();
				}

			}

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

			Config tConfig = new Config();
			Collection tCol = new Collection(req, tConfig);
			nameOfCol = tCol.getName();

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

			if (jobId != null) {
				indexManager.deleteIndexJob(jobId);
				displayMaintenanceQueuePage(request, req, out);
		}
	}	// end of deleteEntryFromJobQueue

}
