package ElmeRa.Server;

import ElmeRa.Common.ErrorMessage;
import ElmeRa.Common.QueryList;
import ElmeRa.Common.ResultItem;
import ElmeRa.Common.ResultList;
import ElmeRa.Server.I18N.I18N_ServerConsoleMessages;
import ElmeRa.Server.I18N.I18N_ServerMessages;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/***************************************************************************
* SearchServlet defines an extended "generic servlet" for searching.
* It is used in the ElmeRa Request pipeline to perform a standard search
* operation.
****************************************************************************
*/
public class
  SearchServlet
 extends
  GenericServlet
{
  private static final boolean	m_DEBUG	= false;

  private static QueryList		DEFAULT_BEST_BET_QUERY	= null;

  protected SearchServletProperties	searchServletProps = null;

  public SearchServlet()
  {
  }

  /**
  * Returns service name (derived from class name)
  */
  public String getServiceName()
  {
    // Uses the simple class name, so subclasses report their own name. For example,
    // "ElmeRa.Server.SearchServlet" gives "SearchServlet".
    String	service_Name = this.getClass().getName();
    return service_Name.substring(service_Name.lastIndexOf('.') + 1);
  }

  /**
  * Initialize the servlet. The 'config' object is passed on to the parent class.
  */
  public void init(ServletConfig config) throws ServletException
  {
    // The parent is initialized first. Properties are loaded only when none are in place yet, so
    // an existing set is kept.
    super.init(config);

    //--- load servlet properties
    if (searchServletProps == null)
    {
      // A non-empty global base path takes precedence over the default location.
      if (globalBasePath != null && globalBasePath.length() > 0)
      {
        //--- use the global base path for the properties file
        loadServletProperties(globalBasePath+ "SearchServlet.properties");
      }
      else
      {
        //--- use the default location of the properties file
        loadServletProperties(SearchServletProperties.DEFAULT_FILES_LOCATION+ "SearchServlet.properties");
      }
    }
  }

  /**
  * Clean up before we go away.
  */
  public void destroy()
  {
    super.destroy();
  }

  /**
  * Read servlet configuration and admin. parameters
  */
  protected void getParameters()
  {
    //--- Get common parameters
    super.getParameters();

    //--- Get admin. parameters from Servlet init parameters
    String	init_Param;

    //--- Alternative properties file
    init_Param = getInitParameter("properties");
    // A non-empty "properties" init parameter loads a new set that replaces the current one.
    if (init_Param != null && init_Param.length() > 0)
    {
      loadServletProperties(init_Param);
    }

    //--- Enable/disable debugging
    if (getInitParameter("debug") != null)
    {
      // The debug flag is ignored when no properties are loaded. Boolean.valueOf gives true only
      // for "true", in any case.
      if (searchServletProps != null)
        searchServletProps.setIsDebugEnabled(Boolean.valueOf(getInitParameter("debug")));
    }
  }

  public Properties
    getServletProperties()
  {
    return searchServletProps;
  }

  protected void
    updateServletProperties()
  {
    if (searchServletProps != null)
      try
      {
        // An update failure is logged, and the existing properties object stays in use.
        searchServletProps.update();
      }
      catch (Throwable pEx)
      {
        Object	args[] = { serviceName, new Date(), searchServletProps.getPropertiesFullName() };
        ErrorConsoleMessages.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1100", args, null));
      }
  }

  protected void
    loadServletProperties(String pPropertyFullName)
  {
    try
    {
      // If construction throws, the assignment is skipped and the previous properties stay in use.
      // The writers are restarted only after a successful load.
      searchServletProps = new SearchServletProperties(this, pPropertyFullName);
      if (this.statistics != null)
        this.statistics.getStatisticsWriter().restart();
      if (this.debugWriter != null)
        this.debugWriter.restart();
    }
    catch (Throwable pEx)
    {
      // Load failures are only logged to the console, never rethrown.
      Object	args[] = { serviceName, new Date(), pPropertyFullName };
      ErrorConsoleMessages.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1100", args, null));
    }
  }

  /**
  * Create a Collection array from a string of ';' delimited Strings
  */
  protected String[] getCollections(String pCollections)
  {
    String[]	collectionArray = null;
    if (pCollections != null)
    {
      if (pCollections.toLowerCase().indexOf("all indexes") > -1)
      {
        collectionArray = QueryList.ALL_COLLECTIONS;
      }
      else
      {
        int		i = 0;
        StringTokenizer		collectionsTokenizer = new StringTokenizer(pCollections, ";");  // Tokenize the Collection string
        collectionArray = new String[collectionsTokenizer.countTokens()];

        while(collectionsTokenizer.hasMoreTokens())        		// Start walking through the tokens
        {
          collectionArray[i++] = collectionsTokenizer.nextToken();
        }
      }
    }

    return collectionArray;
  }


  /**
   * The template extension comes from the last "template" parameter, after its last dot. For
   * example, "list.xml" gives "xml", "a.b.json" gives "json", and a name with no dot gives null.
   */
  private String getTemplateExtension(WebSearchServletRequest	pRequest)
  {
    String	templateExtension = null;

    if (pRequest.queryParams != null)
    {
      //--- get any template extension "override" requested
      String[] paramValues = (String[])pRequest.queryParams.get("template");
      if (paramValues != null && paramValues.length > 0)
      {
        String	templateFileName = paramValues[paramValues.length - 1];
        if (templateFileName != null)
        {
          int	dot = templateFileName.lastIndexOf('.');  // Position of fileextension in filename
          if (dot != -1)
            templateExtension = templateFileName.substring(dot + 1);
        }
      }
    }
    return templateExtension;
  }

  /**
  * Service an extended search request by creating a query object and passing
  * the query to the Search object associated with this servlet.
  *
  * @param   request The incoming WebSearchServletRequest object
  * @param   response The outgoing WebSearchServletResponse object
  * @exception javax.servlet.ServletException
  * @exception java.io.IOException
  */
  public int
    doGet(WebSearchServletRequest	request,
	WebSearchServletResponse	response) throws ServletException, IOException
  {
    // Stays 1 for the security ('P') and redirect ('R') exits.
    int				status = 1;

    //--- initialize use objects
    ResultList			results = null;
    ResultList		bestBetResults = null;
    TemplateRenderer		renderer = null;
    BufferedWriter		out = null;
    CollectionProperties	cp = null;
    QueryList			qryList = null;
    String			curTemplate = "";
    boolean			redirectAvailable = false;
    boolean			redirected = false;
    String			normalizedQueryString = null;
    int				searchTiming = 0;

    //--- Allow for separate extension for template output
    //--- The file extension is determined by the URL's "template=" query field.
    String		templateExtension = getTemplateExtension(request);

    //--- validate site in request
    if (request.site == null)
    {
      //--- send "Bad request" Response (400)
      response.sendSiteErrorMessage(request, HttpServletResponse.SC_BAD_REQUEST, templateExtension);
      return -1;
    }

    //---- Sites must be enabled before we process anything
    GeneralProperties	generalProps = null;
    // The general properties come first. A disabled site answers 503 before any other property set
    // is checked.
    generalProps = (GeneralProperties)request.site.getProperties(SearchSite.GENERAL_PROPERTIES);
    if (generalProps == null)
    {
      Object	args[] = { serviceName, new Date(), "General.properties" };
      request.site.writeErrorMessage(I18N_ServerConsoleMessages.i18n.getString("1100", args, null));
      //--- bad Server error (500)
      String qutServerError = I18N_ServerMessages.i18n.getString("0", serviceName, request.getBestMessagesLocale());
      response.sendSiteErrorMessage(request, qutServerError, HttpServletResponse.SC_INTERNAL_SERVER_ERROR, templateExtension);
      return -1;
    }

    //---- site disabled: service unavailable (503)
    if (!generalProps.searchSite_Enabled)
    {
      response.sendSiteErrorMessage(request, I18N_ServerMessages.i18n.getString("12", serviceName, request.getBestMessagesLocale()), HttpServletResponse.SC_SERVICE_UNAVAILABLE, templateExtension);
      return -2;
    }

    //--- Search must be enabled before we process anything
    SearchProperties	searchProps = null;
    searchProps = (SearchProperties)request.site.getProperties(SearchSite.SEARCH_PROPERTIES);
    if (searchProps == null)
    {
      Object	args[] = { serviceName, new Date(), "Search.properties" };
      request.site.writeErrorMessage(I18N_ServerConsoleMessages.i18n.getString("1100", args, null));
      //--- bad Server error (500)
      String qutServerError = I18N_ServerMessages.i18n.getString("0", serviceName, request.getBestMessagesLocale());
      response.sendSiteErrorMessage(request, qutServerError, HttpServletResponse.SC_INTERNAL_SERVER_ERROR, templateExtension);
      return -1;
    }

    //---- search service disabled: service unavailable (503)
    if (!searchProps.isServiceEnabled)
    {
      response.sendSiteErrorMessage(request, I18N_ServerMessages.i18n.getString("12", serviceName, request.getBestMessagesLocale()), HttpServletResponse.SC_SERVICE_UNAVAILABLE, templateExtension);
      return -2;
    }

    //--- get security properties
    SecurityProperties	secProps = null;
    secProps = (SecurityProperties)request.site.getProperties(SearchSite.SECURITY_PROPERTIES);
    if (secProps == null)
    {
      Object	args[] = { serviceName, new Date(), "Security.properties" };
      request.site.writeErrorMessage(I18N_ServerConsoleMessages.i18n.getString("1100", args, null));
      //--- bad Server error (500)
      String qutServerError = I18N_ServerMessages.i18n.getString("0", serviceName, request.getBestMessagesLocale());
      response.sendSiteErrorMessage(request, qutServerError, HttpServletResponse.SC_INTERNAL_SERVER_ERROR, templateExtension);
      return -1;
    }

    RedirectProperties	redirectProps = (RedirectProperties)request.site.getProperties(SearchSite.REDIRECTION_PROPERTIES);
    if (redirectProps == null)
    {
      Object	args[] = { serviceName, new Date(), "Redirect.properties" };
      request.site.writeErrorMessage(I18N_ServerConsoleMessages.i18n.getString("1100", args, null));
      //--- bad Server error (500)
      String qutServerError = I18N_ServerMessages.i18n.getString("0", serviceName, request.getBestMessagesLocale());
      response.sendSiteErrorMessage(request, qutServerError, HttpServletResponse.SC_INTERNAL_SERVER_ERROR, templateExtension);
      return -1;
    }

    SynonymProperties	synonymProps = (SynonymProperties)request.site.getProperties(SearchSite.SYNONYM_PROPERTIES);
    if (synonymProps == null)
    {
      Object	args[] = { serviceName, new Date(), "Synonyms.properties" };
      request.site.writeErrorMessage(I18N_ServerConsoleMessages.i18n.getString("1100", args, null));
      //--- bad Server error (500)
      String qutServerError = I18N_ServerMessages.i18n.getString("0", serviceName, request.getBestMessagesLocale());
      response.sendSiteErrorMessage(request, qutServerError, HttpServletResponse.SC_INTERNAL_SERVER_ERROR, templateExtension);
      return -1;
    }

    SpellerProperties	spellerProps = (SpellerProperties)request.site.getProperties(SearchSite.SPELLER_PROPERTIES);
    if (spellerProps == null)
    {
      Object	args[] = { serviceName, new Date(), "Speller.properties" };
      request.site.writeErrorMessage(I18N_ServerConsoleMessages.i18n.getString("1100", args, null));
      //--- bad Server error (500)
      String qutServerError = I18N_ServerMessages.i18n.getString("0", serviceName, request.getBestMessagesLocale());
      response.sendSiteErrorMessage(request, qutServerError, HttpServletResponse.SC_INTERNAL_SERVER_ERROR, templateExtension);
      return -1;
    }

    // Each property set is required. If one is missing, it is logged to the site and a 500 is sent
    // with -1 returned.
    cp = (CollectionProperties)request.site.getProperties(SearchSite.COLLECTION_PROPERTIES);
    if (cp == null)
    {
      Object	args[] = { serviceName, new Date(), "Collection.properties" };
      request.site.writeErrorMessage(I18N_ServerConsoleMessages.i18n.getString("1100", args, null));
      //--- bad Server error (500)
      String qutServerError = I18N_ServerMessages.i18n.getString("0", serviceName, request.getBestMessagesLocale());
      response.sendSiteErrorMessage(request, qutServerError, HttpServletResponse.SC_INTERNAL_SERVER_ERROR, templateExtension);
      return -1;
    }

    //--- get general Query objects
    qryList = new QueryList();
    request.setQueryList(qryList);

    //--- get defaults from admin.
    qryList.setDefaultNumHits(searchProps.getNumHitsDefault());
    qryList.setDefaultQueryEncoding(generalProps.getRequestEncodingDefault());
    qryList.setClientBestLanguage(request.getBestMessagesLocale());
    qryList.setClientFirstLanguage(request.getPreferredLanguage());

    //--- presume "O.K." response
    response.httpResponse.setStatus(HttpServletResponse.SC_OK);

    //--- initialize "search expansion" from configuration
    qryList.setAllowSearchExpansion(searchProps.getAllowExpansionDefault());
    qryList.setExpandedCollections(searchProps.getExpandedCollections());
    qryList.setDefaultCollections(searchProps.getDefaultCollections());

    //--- initialize "synonym expansion" from configuration
    qryList.setDefaultSynonymFlag(synonymProps.synonymsEnabled);

    //--- initialize "best bet" collection from configuration
    qryList.setDefaultBestBetCollections(searchProps.getBestBetCollections());
    qryList.setDefaultBestBetShow(searchProps.showBestBet());
    qryList.setDefaultBestBetNum(searchProps.getBestBetNumHits());

    // The page size starts at the configured default. Decode below may replace it from the
    // request.
    qryList.setNumberHits(searchProps.numHits_Default);  // Maximum number of result to display per page

    // Decoding runs after all defaults are set, so request parameters override the configured
    // defaults set above.
    if (request.queryParams != null)
    {
      //--- The QueryList will take all the known command parameter out of the query
      qryList.decode(request.queryParams);
    }

    //--- set Security properties for allowed entities into the query
    qryList.setContext(secProps.context);
    // The security context is set after decode, so these values replace anything decode set from
    // the request.
    qryList.setCheckRightsByDir(secProps.chkRightsByDir);

    //--- check query access permissions
    if (Security.validateRequest(request, response, secProps))
    {
      //--- the response is already in place, get out
      response.setResponseType('P');
      return status;
    }

    //--- set authenticated user into the query
    qryList.setWebSearchUser(request.getWebSearchUser());

    //------------------------------------------
    //--- see if redirection from the user query applies
    //------------------------------------------
    if (redirectProps.redirectionEnabled
      &&
      qryList.getAllowRedirection()  // This flag can override the value in the redirect.properties
      &&
      qryList.getNumQueryItems() > 0
      )
    {
      String userQuery = qryList.getUserQuery();
      if (userQuery != null)
      {
        redirectAvailable = true;
        // The query is lowercased so redirect lookups ignore case. The normalized string is kept
        // for the second lookup after a search that finds no hits.
        normalizedQueryString = userQuery.toLowerCase();

        // Mode 0 is looked up before searching. The same query is looked up again with mode 1 only
        // when the search finds nothing.
        String redirectURL = redirectProps.getRedirect(normalizedQueryString, request.getServletURL(), 0);
        if (redirectURL != null && redirectURL.length()>0)
        {
          response.httpResponse.sendRedirect(redirectURL);

          response.setResponseType('R');
          return status;
        }
      }
    }


    //--- Limit number of hits per result page
    if (qryList.getNumberHits() > searchProps.numHits_Max)           // Max preset value
      qryList.setNumberHits(searchProps.numHits_Max);

    //--- Limit number of hits per result page
    if (qryList.getNumberHits() > searchProps.lastHitNum_Max)           // Max preset value
      qryList.setNumberHits(searchProps.lastHitNum_Max);

    // Keeps the last hit shown within lastHitNum_Max. For example, with lastHitNum_Max 200 and 10
    // hits per page, the start is capped at 191, so the page shows hits 191 to 200. The two clamps
    // above keep the page size at or below lastHitNum_Max, so this cap is never below 1.
    if (qryList.getStartHitNumber() > (searchProps.lastHitNum_Max - qryList.getNumberHits() + 1))           // Max preset value
      qryList.setStartHitNumber(searchProps.lastHitNum_Max - qryList.getNumberHits() + 1);

    if (request.site.debugWriter != null)
    {
      request.site.writeErrorMessage(serviceName+ ": "+ "doGet()");
      request.site.writeErrorMessage( "  Search Site: "+ request.site.siteName);
      if (qryList == null)
        request.site.writeErrorMessage( "\n  QueryList = null");
      else
        request.site.writeErrorMessage( qryList.toString());
    }
    if (this.debugWriter != null)
    {
      this.debugWriter.writeMessage(serviceName+ ": "+ "doGet()");
      this.debugWriter.writeMessage( "  Search Site: "+ request.site.siteName);
      if (qryList == null)
        this.debugWriter.writeMessage( "\n  QueryList = null");
      else
        this.debugWriter.writeMessage( qryList.toString());
    }

    //--- determine the user's preferred theme
    String	theme = qryList.getTemplateTheme();

    //---------- do the search ---------------------------------------------------------------------------
    try
    {
      out = response.getWriter();
      qryList.setHost(request.getHostURL());

      // When the query has no items and the file filter check passes, only the search page is
      // rendered. No search runs, and searchTiming stays 0.
      if (qryList.getNumQueryItems() <= 0 && qryList.getFileFilter() == "*.*")
      {
        //-----------------------------------------------------------------------------
        //--- use first template for a "Search" page
        //--- SHORT-CIRCUIT THE QUERY PROCESSOR!
        //-----------------------------------------------------------------------------
        curTemplate = qryList.getTemplate();
        // An empty or missing requested template falls back to the configured search page
        // template.
        if (curTemplate == null || curTemplate.length()<1)
          //--- use default configured Search template file name
          curTemplate = searchProps.def_SearchPageTemplate;
        TemplateParser searchPageTemplateParser = searchProps.getTemplateParser(theme, curTemplate, 'S', request.queryLanguages, templateExtension);
        if (searchPageTemplateParser != null)
        {
          renderer = new FileTemplateAsHTML(request, searchPageTemplateParser, out);
          response.setResponseType('S');
        }
        else
        {
          TemplateParser errorMsgsTemplateParser = searchProps.getTemplateParser(theme, searchProps.def_ErrorMessageTemplate, 'E', request.queryLanguages, templateExtension);
          if (errorMsgsTemplateParser != null)
            renderer = new ErrorMessageAsHTML(request, new ErrorMessage(I18N_ServerMessages.i18n.getString("70", request.getBestMessagesLocale()), I18N_ServerMessages.i18n.getString("210", new Object[] {"1420", curTemplate}, request.getBestMessagesLocale())), errorMsgsTemplateParser, out);
        }
      }
      else
      {
        //----------------------------------------------------------------------
        //--- Processing of the QUERY begins
        //----------------------------------------------------------------------
        if (!searchServletProps.searchAvailable)
        {
          Object	args[] = { serviceName, new Date() };
          ErrorConsoleMessages.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1370", args, null));
          // Thrown inside the try, so the SearchException handler below renders it as an error
          // page.
          throw new SearchException(I18N_ServerMessages.i18n.getString("0", "1370", request.getBestMessagesLocale()));
        }

        //------------------------------------------------------
        //--- Start timing the query processing
        //------------------------------------------------------
        long	startTime;
        // The timer starts before the best-bet search, so searchTiming includes the best-bet query
        // and any expanded retry.
        startTime = System.currentTimeMillis();

        //------------------------------------------------------
        //--- if "best bet" is enabled then get them
        //------------------------------------------------------
        String[]	bestBetCollections;
        QueryList	bestBetQryList;

        // -1 means no operator was swapped, so nothing is restored after the best-bet search.
        int		originalOperator = -1;  // -1: operator not changed

        // Best bets are fetched only for the first page (start hit below 2). They also need to be
        // allowed by configuration, requested by the query, and have best-bet collections that
        // pass verification.
        if (qryList.getStartHitNumber() < 2 && searchProps.isBestBetAllowed() && qryList.showBestBet() && (bestBetCollections = qryList.getBestBetCollections()) != null && cp.verifyCollections(bestBetCollections, true))
        {
          // Create BestBet query from existing query
          bestBetQryList = (QueryList)qryList.clone();
          bestBetQryList.setCollections(bestBetCollections);
          bestBetQryList.setAllowSearchExpansion(false);
          bestBetQryList.setSortKeys(null);
          bestBetQryList.setSortByDate(false);

          //-----------------------------------------------------
          //--- Set the bestbet operator when the Query has
          //--- been explicitly set
          //-----------------------------------------------------
          if (!qryList.useDefaultBestBetOper())
          {
            originalOperator = bestBetQryList.getUserQueryItem().getQueryOperator();
            bestBetQryList.getUserQueryItem().setQueryOperator(qryList.getBestBetOper());
          }

          //------------------------------------------------------
          //--- bestBet num is limited by the configured maximum
          //------------------------------------------------------
          if (qryList.getBestBetNum() <= searchProps.getBestBetNumHits())
            bestBetQryList.setNumberHits(qryList.getBestBetNum());
          else
            bestBetQryList.setNumberHits(searchProps.getBestBetNumHits());

          if (this.debugWriter != null)
          {
            this.debugWriter.writeMessage(serviceName+ "BestBet Query:");
            if (bestBetQryList == null)
              this.debugWriter.writeMessage( "\n  BestBetQuery = null");
            else
              this.debugWriter.writeMessage( bestBetQryList.toString());
          }

          //--- do BestBet query
          try
          {
            bestBetResults = searchServletProps.search.doSearch(bestBetQryList, request);
            if (bestBetResults != null)
              bestBetResults.removeLowRelevanceHits(searchProps.getBestBetMinimumRelevance());
          }
          catch(Exception pEx)
          {
            bestBetResults = null;
          }

          //--- restore the original query operator
          if (originalOperator != -1)
          {
            // Puts back the operator saved before the swap above.
            bestBetQryList.getUserQueryItem().setQueryOperator(originalOperator);
          }

          if (this.debugWriter != null)
          {
            this.debugWriter.writeMessage(serviceName+ "BestBet Results:");
            if (bestBetResults == null)
              this.debugWriter.writeMessage( "\n  BestBetResults = null");
            else
              this.debugWriter.writeMessage( bestBetResults.toString());
          }
        }

        //------------------------------------------------------
        //--- Start main loop for query processing
        //--- that is repeated whenever the search
        //--- is expanded to other collections
        //------------------------------------------------------
        boolean	keepTrying = true;
        // The loop runs at most twice. A retry happens only when expandSearchCollections returns
        // true, and that call clears the query's expansion flag, so the next call on the same
        // query returns false and ends the loop.
        while (keepTrying)
        {
          //--- set result
          if (cp.verifyCollections(qryList.getCollections(), true))
          {
            //--- Searching begins
            results=searchServletProps.search.doSearch(qryList, request);
          }
          else
          {
            //--- "Invalid Collection requested"
            ErrorMessage	err = new ErrorMessage(I18N_ServerMessages.i18n.getString("70", request.getBestMessagesLocale()), I18N_ServerMessages.i18n.getString("87", request.getBestMessagesLocale()));
            results = new ResultList(err);
          }

          //--- timing
          searchTiming = (int)(System.currentTimeMillis() - startTime);
          // The result list is attached to the response before its type is examined, including
          // error lists.
          response.setResultList(results);
          keepTrying = false;
          if (request.site.debugWriter != null)
          {
            if (results == null)
              request.site.writeErrorMessage("\nResultList = null");
            else
              request.site.writeErrorMessage(results.toString());
          }
          if (this.debugWriter != null)
          {
            if (results == null)
              this.debugWriter.writeMessage("\nResultList = null");
            else
              this.debugWriter.writeMessage(results.toString());
          }
          if (results == null)
          {
            keepTrying = expandSearchCollections(qryList);
            // A missing result list gets one more try in the expanded area. If no expansion is
            // possible, it becomes a SearchException and is rendered as an error page by the
            // handler below.
            if (keepTrying)
              response.setResponseType('X');
            else
              throw new SearchException("ResultList = null");
          }
          else
          if (results.isError())
          {
            //------------------------------------------------------
            //--- Error encountered! optionally expand the search area
            //--- and try again - before writing out an "Error message"
            //------------------------------------------------------
            ErrorMessage themError = results.getError();
            // Error number 0xF017 is not treated as a failure. It is reset to 0, no expansion is
            // tried, and the error template is still rendered with this error object.
            if (themError.getErrorNumber() == 0xF017)
            {
              //--- reset number to signal "all is well"
              themError.setErrorNumber(0);
            }
            else
            {
              //--- check if we can try this query in the extended collection search area
              keepTrying = expandSearchCollections(qryList);
              // On an error, the expanded area is tried first. The error page is built only when
              // no retry follows.
              if (keepTrying)
                response.setResponseType('X');
            }
            if (!keepTrying)
            {
              //--- process "Error Message"
              TemplateParser errorMsgsTemplateParser = searchProps.getTemplateParser(theme, searchProps.def_ErrorMessageTemplate, 'E', request.queryLanguages, templateExtension);
              if (errorMsgsTemplateParser != null)
              {
                renderer = new ErrorMessageAsHTML(request, themError, errorMsgsTemplateParser, out);
                ((ErrorMessageAsHTML)renderer).addErrorMessageObject(new ErrorMessage(I18N_ServerMessages.i18n.getString("50", request.getBestMessagesLocale()), request.queryString));
              }
            }
          }
          else
          if (results.getNumHits() < 1)
          {
            //--- check if we can try this query in the extended collection search area
            keepTrying = expandSearchCollections(qryList);
            if (keepTrying)
              response.setResponseType('X');
            else
            {
              //--- Request equals "No Hits"
              //------------------------------------------------------
              //--- Since nothing is found lets look if we could redirect
              //--- to given (predefined) web URL
              //------------------------------------------------------
              if (redirectAvailable)
              {
                // This second redirect lookup is only possible when the pre-search check ran and
                // found a user query.
                String qryURL = redirectProps.getRedirect(normalizedQueryString, request.getServletURL(), 1);
                if (qryURL != null && qryURL.length()>0)
                {
                  response.httpResponse.sendRedirect(qryURL);
                  keepTrying = false;
                  redirected = true;
                  response.setResponseType('R');
                }
              }

              if (!redirected)
              {
                //------------------------------------------------------
                //--- process "No Results"
                //------------------------------------------------------
                keepTrying = false;
                status = 0;  // 0 means 0 results
                response.setResponseType('-');  // no results type
                int totalHits = results.getTotalHits();
                // Spelling suggestions are offered only when the speller is enabled, total hits
                // are below the configured threshold, and the query allows spell checking.
                if (spellerProps.isSpellerEnabled() && totalHits < spellerProps.getSpellerSuggestIfBelow() &&  qryList.getSpellCheckFlag())
                {
                  qryList.getQueryParser().getAlternateSpelling(qryList.getUserQueryItem(), qryList.getClientFirstLanguage(), spellerProps);
                }
                TemplateParser noResultsTemplateParser = searchProps.getTemplateParser(theme, searchProps.def_NoSearchResultsTemplate, 'N', request.queryLanguages, templateExtension);
                if (noResultsTemplateParser != null)
                {
                  renderer = new ResultListAsHTML(request, results, bestBetResults, noResultsTemplateParser, out);
                }
              }
            }
          }
          else
          {
            //----------------------------------------------------------------------
            //--- Process results of main query-loop
            //---   we should have some hits
            //----------------------------------------------------------------------
            keepTrying = false;

            //------------------------------------------------------
            //--- sort results
            //------------------------------------------------------
            //--- get sort Keys from the request
            Vector  keyList = qryList.getSortKeys();
            if (keyList != null && keyList.size()>0)
            {
              //--- sort the results based on the sortkeys
              Sorter	sorter = new Sorter();
              if (sorter != null)
              {
                try
                {
                  sorter.sort(results, request.getBestMessagesLocale(), keyList);
                }
                catch (Throwable pEx)
                {
                  // A sort failure is logged, and the results are shown in their original order.
                  Object	args[] = { serviceName, new Date(), pEx.toString() };
                  request.site.writeErrorMessage(I18N_ServerConsoleMessages.i18n.getString("1600", args, null));
                }
              }
            }

            //------------------------------------------------------
            //--- Depending on configuration and request parameters
            //--- either show result or goto first hit
            //------------------------------------------------------
            if (!qryList.getShowFirstHit()
              &&
              (
                (!searchProps.getGotoSingleHit())
                ||
                (results.getNumHits() != 1)
              )
            )
            {
              status = results.getNumHits();									// Normal return status
              int totalHits = results.getTotalHits();
              if (spellerProps.isSpellerEnabled() && totalHits < spellerProps.getSpellerSuggestIfBelow() &&  qryList.getSpellCheckFlag())
              {
                qryList.getQueryParser().getAlternateSpelling(qryList.getUserQueryItem(), qryList.getClientFirstLanguage(), spellerProps);
              }
              curTemplate = qryList.getTemplate();
              if (curTemplate != null && curTemplate.length() != 0)
              {
                // Attempt to use template specified in request
                TemplateParser dynamicSearchTemplateParser = searchProps.getTemplateParser(theme, curTemplate, 'R', request.queryLanguages, templateExtension);
                if (dynamicSearchTemplateParser != null)
                {
                  renderer = new ResultListAsHTML(request, results, bestBetResults, dynamicSearchTemplateParser, out);
                }
                else
                {
                  // if requested template fails, use ErrorMessages menu
                  TemplateParser errorMsgsTemplateParser = searchProps.getTemplateParser(theme, searchProps.def_ErrorMessageTemplate, 'E', request.queryLanguages, templateExtension);
                  if (errorMsgsTemplateParser != null)
                  {
                    renderer = new ErrorMessageAsHTML(request, new ErrorMessage(I18N_ServerMessages.i18n.getString("70", request.getBestMessagesLocale()), I18N_ServerMessages.i18n.getString("210", new Object[] {"1420", curTemplate}, request.getBestMessagesLocale())), errorMsgsTemplateParser, out);
                  }
                }
              }
              else
              {
                TemplateParser searchTemplateParser = searchProps.getTemplateParser(theme, searchProps.def_SearchResultsTemplate, 'R', request.queryLanguages, templateExtension);
                if (searchTemplateParser != null)
                {
                  renderer = new ResultListAsHTML(request, results, bestBetResults, searchTemplateParser, out);
                }
              }
            }
            else
            {
              //--- SEND Redirect back including the url of the 1st item
              response.httpResponse.sendRedirect(getFirstResultURL(results));

              //--- there is no template associated
              response.setResponseType('W');

            }
          }
        }
        //------------------------------------------------------
        //--- Main query processing loop ends here
        //------------------------------------------------------
      }
    }
    catch (IllegalArgumentException pEx)
    {
      //------------------------------------------------------
      //--- Invalid query: present the error to the client
      //------------------------------------------------------
      TemplateParser errorMsgsTemplateParser = searchProps.getTemplateParser(theme, searchProps.def_ErrorMessageTemplate, 'E', request.queryLanguages, templateExtension);

      if (errorMsgsTemplateParser != null)
      {
        renderer = new ErrorMessageAsHTML(request, new ErrorMessage(I18N_ServerMessages.i18n.getString("70", request.getBestMessagesLocale()), I18N_ServerMessages.i18n.getString("80", new Object[] {request.queryString, pEx.getLocalizedMessage()}, request.getBestMessagesLocale())), errorMsgsTemplateParser, out);
        Object	args[] = { serviceName, new Date(), request.queryString, pEx.getLocalizedMessage() };
        ErrorConsoleMessages.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1030", args, null));
      }
    }
    catch(SearchException pEx)
    {
      //------------------------------------------------------
      //--- Search failed: present the error to the client
      //------------------------------------------------------
      TemplateParser errorMsgsTemplateParser = searchProps.getTemplateParser(theme, searchProps.def_ErrorMessageTemplate, 'E', request.queryLanguages, templateExtension);

      if (errorMsgsTemplateParser != null)
      {
        renderer = new ErrorMessageAsHTML(request, new ErrorMessage(I18N_ServerMessages.i18n.getString("70", request.getBestMessagesLocale()), I18N_ServerMessages.i18n.getString("80", new Object[] {request.queryString, pEx.getLocalizedMessage()}, request.getBestMessagesLocale())), errorMsgsTemplateParser, out);
        Object	args[] = { serviceName, new Date(), request.queryString, pEx.getLocalizedMessage() };
        ErrorConsoleMessages.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1030", args, null));
      }
    }
    catch(Throwable pEx)
    {
      //------------------------------------------------------
      //--- Catch all for thrown exceptions
      //------------------------------------------------------
      TemplateParser errorMsgsTemplateParser = searchProps.getTemplateParser(theme, searchProps.def_ErrorMessageTemplate, 'E', request.queryLanguages, templateExtension);

      if (errorMsgsTemplateParser != null)
      {
        renderer = new ErrorMessageAsHTML(request, new ErrorMessage(I18N_ServerMessages.i18n.getString("70", request.getBestMessagesLocale()), I18N_ServerMessages.i18n.getString("80", new Object[] {request.queryString, pEx.getLocalizedMessage()}, request.getBestMessagesLocale())), errorMsgsTemplateParser, out);
        Object	args[] = { serviceName, new Date(), request.queryString, pEx.getLocalizedMessage() };
        ErrorConsoleMessages.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1030", args, null));
      }
    }

    //---------- do template rendering ----------
    if (renderer != null)
    {
      if (renderer instanceof ResultListAsHTML)
      {
        ((ResultListAsHTML)renderer).setServletURL(request.getServletURL());
        ((ResultListAsHTML)renderer).setSearchDuration(searchTiming);
      }
      else
      if (renderer instanceof ErrorMessageAsHTML)
      {
        //--- error pages report a failure status
        status = -1;
      }
      // The content type follows the template file name only when fileFormats is available.
      if (fileFormats != null)
        response.setContentType(fileFormats.getMimeTypeFromName(renderer.getTemplateFilename()));
      response.setTemplateName(renderer.getTemplateOriginalFilename());
      response.setTemplateType(renderer.getTemplateType());
      response.setResponseTimeMillis(searchTiming);
      //--- Pass the currently requested Output Encoding to the HTML Renderer
      renderer.setOutputEncoding(response.outputEncoding);
      renderer.setQueryList(qryList);
      renderer.RenderAsHTML();
    }
    else if (response.getResponseType() != 'R' && response.getResponseType() != 'W')
    {
      // With no renderer, and no redirect sent, a raw 404 naming the last template tried is sent
      // instead.
      status = -1;
      HttpServletResponse httpResponse = response.httpResponse;
      response.sendRawError(HttpServletResponse.SC_NOT_FOUND, I18N_ServerMessages.i18n.getString("220", curTemplate, request.getBestMessagesLocale()), templateExtension);
    }

    //--- flush the output
    out.flush();

    return (status);
  }

  /**
  * Create a link to the first item in the given ResultList.
  */
  protected String
    getFirstResultURL(ResultList
	results)
  {
    // Returns "" rather than null when the list, its items, the first item or its "url" field is
    // missing.
    if (results == null)
      return ("");
    Vector	resultItems = results.getResultItems();
    if (resultItems == null || resultItems.size()==0)
      return ("");
    ResultItem	firstItem = (ResultItem)resultItems.elementAt(0);
    if (firstItem == null)
      return ("");
    String resultantFirstURL = (String)firstItem.getFieldValue("url");
    if (resultantFirstURL == null)
      resultantFirstURL = "";
    return (resultantFirstURL);
  }

  /**
  * Expand the search area when search expansion is allowed and the
  * configured expanded collections differ from the current ones.
  */
  protected boolean
    expandSearchCollections(QueryList
	pQryList)
  {
    // Returns true at most once per query list. Expansion happens only when it is allowed and the
    // expanded collections differ from the current ones. The allow flag is then cleared, and the
    // query is marked as expanded.
    if (pQryList != null && pQryList.getAllowSearchExpansion())
    {
      //--- get the configured expanded search area
      String[]	expCollections = pQryList.getExpandedCollections();
      // Without configured expanded collections, no expansion is possible.
      if (expCollections != null)
      {
        //--- compare the expanded search area with the classical search area
	if (!equalCollectionList(expCollections, pQryList.getCollections()))
        {
	  pQryList.setIsExpandedSearch(true);
	  pQryList.setAllowSearchExpansion(false);
  	  return true;
	}
      }
    }
    return false;
  }

  /**
  * Compare two collection lists.
  * This routine returns true only if both lists have the same length and
  * every element of the first list is present in the second.
  */
  protected boolean
    equalCollectionList(String[]	pCollectionList1,
			String[]	pCollectionList2)
  {
    // Lists that are the same array are equal. A null list and the shared ALL_COLLECTIONS array
    // count as equal. Any other null makes the lists unequal.
    if (pCollectionList1 == pCollectionList2)
      return true;
    if (pCollectionList1 == null && pCollectionList2 == QueryList.ALL_COLLECTIONS)
      return true;
    if (pCollectionList2 == null && pCollectionList1 == QueryList.ALL_COLLECTIONS)
      return true;
    if (pCollectionList1 == null || pCollectionList2 == null)
      return false;

    //--- check length
    if (pCollectionList1.length != pCollectionList2.length)
      return false;

    //--- both lists are "empty": this makes for a short test
    if (pCollectionList1.length == 0)
      return true;

    //--- compare the two lists
    int		i, j;
    boolean	isFound;

    //--- ask each member of the 1st list to be present in the second
    for (i=0; i<pCollectionList1.length; i++)
    {
      //--- get member of the first list
      String	currentCollection = pCollectionList1[i];

      //--- visit all members in second array
      isFound = false;
      for (j=0; j<pCollectionList2.length; j++)
      {
        if (currentCollection.equals(pCollectionList2[j]))
        {
          isFound = true;
          break;
        }
      }

      //--- we should have found the current item
      if (!isFound)
        return false;
    }

    //--- if we get here then the lists are equal
    return true;
  }
}
