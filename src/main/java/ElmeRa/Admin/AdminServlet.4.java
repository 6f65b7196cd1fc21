package ElmeRa.Admin;

import ElmeRa.Admin.Indexer.IndexJob;
import ElmeRa.Admin.Indexer.IndexingManager;
import ElmeRa.Highlighter.HighlightServlet;
import ElmeRa.Highlighter.HighlighterProperties;
import ElmeRa.Highlighter.HighlighterServletProperties;
import ElmeRa.Server.ErrorConsoleMessages;
import ElmeRa.Server.GeneralProperties;
import ElmeRa.Server.GenericServlet;
import ElmeRa.Server.I18N.I18N_ServerConsoleMessages;
import ElmeRa.Server.RedirectProperties;
import ElmeRa.Server.SearchProperties;
import ElmeRa.Server.SearchSite;
import ElmeRa.Server.SiteList;
import ElmeRa.Server.SpellerProperties;
import ElmeRa.Server.StopWordsProperties;
import ElmeRa.Server.SynonymProperties;
import ElmeRa.Server.TemplateParser;
import ElmeRa.Server.TemplateRenderer;
import ElmeRa.Server.WebSearchServletRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Date;
import java.util.Vector;

/**
 * Renders the administration pages from their templates.
 */

public class AdminServlet extends GenericServlet {

	/**
	 * Settings of this servlet, used for the collection pages and for the update check on the site
	 * list.
	 */
	private AdminServletProperties	m_AdminServletProperties = null;
	private IndexingManager  		indexManager 			 = null;


	// template directories
	protected static String ADMIN_TEMPLATE_DIR      	   = BASE_DIR + SUBDIR_TEMPLATES + 
															 File.separator + SUBDIR_TEMPLATES_ADMIN + File.separator;

	//TEMPLATE FILE NAMES
	private static String GENERAL_PROPERTIES_TEMPLATE_NAME = "generalpropertiestemplate.html";
	private static String ADD_SITE_TEMPLATE_NAME		   = "addsitetemplate.html";
	private static String SITE_NOT_ADDED_TEMPLATE_NAME     = "sitenotaddedtemplate.html";
	private static String COLLECTIONS_TEMPLATE_NAME		   = "collectionstemplate.html";
	private static String COLLECTIONS_SELECTION_TEMPLATE_NAME = "collectionselectiontemplate.html";	
	private static String DISPLAY_INDEXQ_EMPTY_TEMPLATE_NAME  = "displayindexqemptytemplate.html";
	private static String DISPLAY_INDEXQ_TEMPLATE_NAME	   = "displayindexqueuetemplate.html";
	private static String NO_COLLECTIONS_TEMPLATE_NAME	   = "nocollectionstemplate.html";
	private static String NO_COLLECTIONS2_TEMPLATE_NAME    = "nocollections2template.html";
	private static String NO_SITES_TEMPLATE_NAME		   = "nositestemplate.html";
	private static String SEARCH_PROPERTIES_TEMPLATE_NAME  = "searchpropertiestemplate.html";
	private static String STOPWORDS_PROPERTIES_TEMPLATE_NAME = "stopwordstemplate.html";
	private static String SPELLER_PROPERTIES_TEMPLATE_NAME = "spellertemplate.html";
	private static String REDIRECT_PROPERTIES_TEMPLATE_NAME = "redirectpropertiestemplate.html";
	private static String SYNONYM_PROPERTIES_TEMPLATE_NAME   = "synonympropertiestemplate.html";
	private static String SITES_TEMPLATE_NAME			= "sitestemplate.html";


	/**
	 * Shows general properties with stop-word, synonym and servlet settings; a missing site or
	 * config is logged as a missing template.
	 */
	public void displayGeneralPropertiesPage(WebSearchServletRequest request, AdminRequest adminRequest, Config config, 
											Writer writer) throws FileNotFoundException, IOException {
		
		TemplateRenderer pageRenderer = null;
		SearchSite		 searchSite   = request.getSearchSite();
		GeneralProperties generalProperties = null;
		StopWordsProperties stopWordsProperties = null;
		SynonymProperties 	synonymProperties   = null;

		if (searchSite != null) {
			// Each slot number must match the properties class it is cast to; a different object
			// there throws ClassCastException.
			generalProperties   = (GeneralProperties) searchSite.getProperties(1);
			stopWordsProperties = (StopWordsProperties) searchSite.getProperties(9);
			synonymProperties   = (SynonymProperties) searchSite.getProperties(10);
		}
		
		TemplateParser theTemplate = null;
		// The template is loaded only when both general properties and a config exist, so missing
		// either one is logged as if the template could not be found.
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
			// All pages log a template they could not load with message "1000", passing the
			// service name, the time and a template name.
			Object fileNameObj[] = { serviceName, new Date(), GENERAL_PROPERTIES_TEMPLATE_NAME };
			ElmeRa.Server.ErrorConsoleMessages.writeMessage(ElmeRa.Server.I18N.I18N_ServerConsoleMessages.i18n.getString("1000", fileNameObj, null));
		}
	}

	
	/**
	 * Shows search properties together with redirect, highlighter, speller and highlighter servlet
	 * settings.
	 */
	public void displaySearchPropertiesPage(WebSearchServletRequest request, AdminRequest adminRequest, Writer writer) 
			throws FileNotFoundException, IOException {
		
		SearchProperties searchProperties = null;
		RedirectProperties redirProps	  = null;
		HighlighterProperties  highlightProps  = null;
		SpellerProperties spellerProps    = null;
		SearchSite		 searchSite       = request.getSearchSite();

		if (searchSite != null) {
			searchProperties   = (SearchProperties) searchSite.getProperties(4);
			redirProps		   = (RedirectProperties) searchSite.getProperties(8); 
			highlightProps	   = (HighlighterProperties) searchSite.getProperties(7);
			spellerProps	   = (SpellerProperties) searchSite.getProperties(11);
		}
		HighlighterServletProperties servletProps = null;
		// The highlighter's servlet settings are looked up through the servlet registered under
		// that name for the HTTP form of the host URL, and stay null if it is not found.
		HighlightServlet servlet = (HighlightServlet) getServlet("HighlightServlet",request.getNewHostProtocolURL("HTTP"));
		if (servlet != null)  {
			servletProps = (HighlighterServletProperties) servlet.getServletProperties();
		}
		
		TemplateRenderer theRenderer = null;
		TemplateParser theTemplate   = null;
		
		// Only the search properties decide whether the page is drawn; the other property objects
		// may still be null.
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

	
	/**
	 * Shows the collections of the config, or the no-collections page when there are none.
	 */
	public void displayCollectionsPage(WebSearchServletRequest request, AdminRequest adminRequest, Config config, Writer writer) throws 
			FileNotFoundException, IOException {
		
		TemplateRenderer pageRenderer = null;
		
		// A null config and a config with zero collections both lead to the no-collections page,
		// which is given the config as it is, null included.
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


	/**
	 * Like the collections page, but marks the indexes named in the request as selected.
	 */
	public void displayCollectionSelectionsPage(WebSearchServletRequest request, AdminRequest adminRequest, Config config, 
																				Writer writer) throws FileNotFoundException, IOException {
		
		TemplateRenderer pageRenderer = null;

		if (config != null && config.getNumCollections() != 0) {
			TemplateParser theTemplate = getTemplateParser(COLLECTIONS_SELECTION_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
															adminRequest.getTheme(), adminRequest.getExtension(), 
															request.getBestMessagesLocale());
			if (theTemplate != null) {
				// Indexes already chosen arrive as one ";"-separated parameter, for example "a;b"
				// gives two entries to mark as selected.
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


	/**
	 * Shows the stop-word settings of the request's search site.
	 */
	public void displayStopWordsPage(WebSearchServletRequest request, AdminRequest adminRequest, Writer writer) 
			throws FileNotFoundException, IOException {
		
		TemplateRenderer   pageRenderer  = null;
		StopWordsProperties stopwordsProps = null;

		TemplateParser theTemplate = getTemplateParser(STOPWORDS_PROPERTIES_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
														adminRequest.getTheme(), adminRequest.getExtension(), 
														request.getBestMessagesLocale());
		if (theTemplate != null)  {
			// A search site is required here, unlike on the general properties page, which checks
			// for null.
			stopwordsProps = (StopWordsProperties)  request.getSearchSite().getProperties(9);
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


	/**
	 * Stores the submitted stop-word settings, then shows the general properties page.
	 */
	public void updateStopWords(WebSearchServletRequest request, AdminRequest adminRequest, Config config, Writer writer) 
			throws FileNotFoundException, IOException {
		
		StopWordsProperties stopwordsProps = null;
		
		stopwordsProps = (StopWordsProperties)  request.getSearchSite().getProperties(9);
		if (stopwordsProps != null) {
			// The submitted values are copied in before saving, so the file written holds the
			// request's values.
			AdmUtil.updateAllProps(stopwordsProps, adminRequest);
			stopwordsProps.saveProperties();
		}

		// Stop words are edited from the general properties page, so that page is shown again
		// after saving.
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
			spellerProps = (SpellerProperties)  request.getSearchSite().getProperties(11);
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


	/**
	 * Stores the submitted speller settings, then shows the search properties page.
	 */
	public void updateSpellerProps(WebSearchServletRequest request, AdminRequest adminRequest, Config config, Writer writer)
			throws FileNotFoundException, IOException {
		
		SpellerProperties spellerProps = null;
		
		spellerProps = (SpellerProperties)  request.getSearchSite().getProperties(11);
		if (spellerProps != null) {
			AdmUtil.updateAllProps(spellerProps, adminRequest);
			spellerProps.saveProperties();
		}

		// The speller settings belong to the search properties page, which is shown again after
		// saving.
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
			synonymProps = (SynonymProperties)  request.getSearchSite().getProperties(10);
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

	
	/**
	 * Stores the submitted synonyms, then shows the general properties page.
	 */
	public void updateSynonymsList(WebSearchServletRequest request, AdminRequest adminRequest, Config config, Writer writer) 
			throws FileNotFoundException, IOException {
		
		SynonymProperties synonymProps = null;
		
		synonymProps = (SynonymProperties)  request.getSearchSite().getProperties(10);
		if (synonymProps != null) {
			AdmUtil.updateAllProps(synonymProps, adminRequest);
			synonymProps.saveProperties();
		}

		// Synonyms are shown again through the general properties page.
		displayGeneralPropertiesPage(request, adminRequest, config, writer);
	}


	/**
	 * Shows the redirect lists, either as stored or as just changed on the page.
	 */
	public void displayRedirectPage(WebSearchServletRequest request, AdminRequest adminRequest, Writer writer) 
			throws FileNotFoundException, IOException {
		
		TemplateRenderer pageRenderer  = null;

		TemplateParser theTemplate = getTemplateParser(REDIRECT_PROPERTIES_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR,
														adminRequest.getTheme(), adminRequest.getExtension(), 
														request.getBestMessagesLocale());
		if (theTemplate != null)  {
			RedirectProperties redirectProps = null;

			String requestString = adminRequest.getRequestString();
			// After an add or delete, the page is rebuilt from the lists just submitted, not from
			// the stored properties, so edits that are not yet saved stay on the page.
			if (requestString.equalsIgnoreCase("addtoredirectlist") || requestString.equalsIgnoreCase("deleteredirectitem")) {
				try {   // refreshing redir lists after list changes -- reread props, and set "addBlank" prop so add row is available	
					redirectProps = new RedirectProperties();
					redirectProps.setRedirectionLists(adminRequest);  // getting lists from re-submitted page
					// A blank entry row is offered after every add, and after a delete only when
					// no redirects of the site's own remain.
					if (requestString.equalsIgnoreCase("addtoredirectlist") || !redirectProps.hasOwnRedirects())
						redirectProps.setAddBlankItem(true);
				}
				catch (Throwable t) {  }
			}
			else {       // first time get
				// On first display the stored redirect properties are used, so the search site and
				// its redirect slot must be present.
				redirectProps = (RedirectProperties)  request.getSearchSite().getProperties(8);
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


	/**
	 * Stores the submitted redirect lists, then shows the search properties page.
	 */
	public void updateRedirectProperties(WebSearchServletRequest request, AdminRequest adminRequest, Writer writer)
			throws FileNotFoundException, IOException {
		
		RedirectProperties redirectProps = null;
		
		redirectProps = (RedirectProperties)  request.getSearchSite().getProperties(8);
		if (redirectProps != null) {
			// The lists are taken from the submitted page before saving.
			redirectProps.setRedirectionLists(adminRequest);
			redirectProps.saveProperties();
		}

		// Redirects are reached from the search properties page, which is shown again after
		// saving.
		displaySearchPropertiesPage(request, adminRequest, writer);
	}


	/**
	 * Shows the indexing jobs of the request's sites.
	 */
	public void displayMaintenanceQueuePage(WebSearchServletRequest request, AdminRequest adminRequest, Writer writer) 
			throws FileNotFoundException, IOException {
		
		TemplateRenderer	pageRenderer 	= null;

		IndexJob[] indexJobs;
		TemplateParser theTemplate;

		// The queue is processed before it is read, so the jobs listed reflect its state at this
		// moment.
		IndexingManager.processJobQueue();  // refresh queue before looking at it
		indexJobs = indexManager.getIndexJobArrayForSite(request.getSearchSiteNames());
		// A null job array stands for an empty queue and picks the empty-queue template.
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

	
	/**
	 * Shows the add-site form, or the not-added page when no site may be added.
	 */
	void displayAddSiteTemplate(WebSearchServletRequest request, AdminRequest adminRequest, Writer writer) throws IOException {
		
		TemplateParser theTemplate = null;

		// Adding is refused when there is no site list, or once 99999 sites are registered; 99998
		// still allows one more.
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



	/**
	 * Shows the registered sites from the list passed in; that list is used here instead of the
	 * inherited one.
	 */
	void showSiteList(WebSearchServletRequest request, AdminRequest adminRequest, SiteList siteList, Writer writer) 
			throws IOException {
	
		TemplateRenderer pageRenderer  = null;
		String adminurl  = adminRequest.getParameter("adminurl");
		// A missing site list is counted as one site, so only a list that exists and is empty
		// leads to the no-sites page; a null list still gets the sites template.
		int regSitesSize = ((siteList == null || siteList.getRegisteredSearchSites() == null) 
							? 1 
							: siteList.getRegisteredSearchSites().size());
		
		if (regSitesSize > 0)   {
			TemplateParser theTemplate = getTemplateParser(SITES_TEMPLATE_NAME, ADMIN_TEMPLATE_DIR, 
															adminRequest.getTheme(), adminRequest.getExtension(), 
															request.getBestMessagesLocale());
			
			if (theTemplate != null)  {
				// The admin URL from the request is passed on to the page; the four other text
				// values are left empty.
				pageRenderer = new PlainPageAsHTML(request, theTemplate, writer, adminurl, "", "", "", "");
				((PlainPageAsHTML) pageRenderer).setSiteList(siteList);

				// Update information is looked up only when updates may be shown and are enabled,
				// and is added only when an update exists.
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
}
