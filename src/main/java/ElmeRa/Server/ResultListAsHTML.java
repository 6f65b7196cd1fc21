package ElmeRa.Server;

import ElmeRa.Common.I18N.I18N;
import ElmeRa.Common.InvalidArgumentException;
import ElmeRa.Common.ResultItem;
import ElmeRa.Common.ResultList;
import ElmeRa.Common.SortKey;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * <CODE>ResultListAsHTML</CODE> renders a <CODE>ResultList</CODE> into HTML.
 * Search results are rendered using a TemplateParser.
 */
public class ResultListAsHTML
  extends TemplateRenderer 
{
  /**
   * Debug flag
   */
  public static final boolean m_DEBUG      = false;

  /**
   * Default search result templates.
   */
  public static final String DEFAULTTemplateName           = "ResultListTemplate.html";
  public static final String DEFAULTNoHitsTemplateName     = "ResultListNoHitsTemplate.html";

  public static final String HIGHLIGHT_URL = "$$HighlightURL";
  /**
   * Each constant is the String.hashCode of a template variable name, and HandleTemplateVariable
   * compares $$TokenHash against these values, so the spelling here must match the template
   * exactly. Note that $$VAR_FileEncodingHash matches "$$Encoding".
   */
  private static final int $$VAR_FirstHitHash                = "$$FirstHit".hashCode();
  private static final int $$VAR_LastHitHash                 = "$$LastHit".hashCode();
  private static final int $$VAR_TotalHitsHash               = "$$TotalHits".hashCode();
  private static final int $$VAR_NumberHash                  = "$$Number".hashCode();
  private static final int $$VAR_URLHash                     = "$$URL".hashCode();
  private static final int $$VAR_TitleHash                   = "$$Title".hashCode();
  private static final int $$VAR_AuthorHash                  = "$$Author".hashCode();
  private static final int $$VAR_DateTimeHash                = "$$DateTime".hashCode();
  private static final int $$VAR_SizeHash                    = "$$Size".hashCode();
  private static final int $$VAR_DescriptionHash             = "$$Description".hashCode();
  private static final int $$VAR_CollectionHash              = "$$Collection".hashCode();
  private static final int $$VAR_IndexHash                   = "$$Index".hashCode();
  private static final int $$VAR_FileFormatHash              = "$$FileFormat".hashCode();
  private static final int $$VAR_FileEncodingHash            = "$$Encoding".hashCode();
  private static final int $$VAR_HighlightURLHash            = HIGHLIGHT_URL.hashCode();
  private static final int $$VAR_TopicsHash                  = "$$Topics".hashCode();
  private static final int $$VAR_RelevanceHash               = "$$Relevance".hashCode();
  private static final int $$VAR_LanguageHash                = "$$Language".hashCode();
  private static final int $$VAR_CategoryIconHash            = "$$CategoryIcon".hashCode();
  private static final int $$VAR_MoreHitsURLHash             = "$$MoreHitsURL".hashCode();
  private static final int $$VAR_MoreHitsHash                = "$$MoreHits".hashCode();
  private static final int $$VAR_PageNumHash                 = "$$PageNum".hashCode();
  private static final int $$VAR_SortByURLHash               = "$$SortByURL".hashCode();
  private static final int $$VAR_SortByDateHash              = "$$SortByDate".hashCode();
  private static final int $$VAR_PrintURLHash                = "$$PrintURL".hashCode();
  private static final int $$VAR_SearchTimeHash              = "$$SearchTime".hashCode();
  private static final int $$VAR_BeginAuthorizedHash         = "$$BeginAuthorized".hashCode();
  private static final int $$VAR_EndAuthorizedHash           = "$$EndAuthorized".hashCode();
  private static final int $$VAR_BeginUnAuthorizedHash       = "$$BeginUnAuthorized".hashCode();
  private static final int $$VAR_EndUnAuthorizedHash         = "$$EndUnAuthorized".hashCode();
  private static final int $$VAR_IsExpandedSearchHash        = "$$IsExpandedSearch".hashCode();
  private static final int $$VAR_BeginBestBetHash            = "$$BeginBestBet".hashCode();
  private static final int $$VAR_EndBestBetHash              = "$$EndBestBet".hashCode();

  /**
   * Both sentinels lie below any real page or hit number, and UNASSIGNED (-9999) is below
   * NOTINRANGE (-9998). A test such as "pn > MORE_HITS_NOTINRANGE" therefore rejects both, and "<=
   * 0" also catches both.
   */
  private static final int MORE_HITS_UNASSIGNED = -9999;
  private static final int MORE_HITS_NOTINRANGE = -9998;

  /*
   * Default encoding type for the system.
   */
  private static final String DEF_ENCODING = System.getProperty("file.encoding");

  /*
   * Stores the list of search results.
   */
  private ResultList resultList = null;
  private Enumeration resultEnum = null;

  /*
   * Stores the best bet results
   */
  private ResultList bestBetResults = null;
  private Enumeration bestBetEnum = null;
  private boolean withinBestBet = false;

  private ResultItem currentItem = null;
  private int currentHitNum = -1;
  private ResultItem resultCurrentItem = null;
  private int resultCurrentHitNum = -1;

  private String servletURL = "";
  private int searchDuration = 0;

  /* Search server messages */
  private I18N nsrchMsgs = null;

  // variables for more-hits logic
  private boolean inMoreHitsSection = false;
  private int moreHitsPageNum = MORE_HITS_UNASSIGNED;
  private int moreHitsStartHitNum = MORE_HITS_UNASSIGNED;

  /**
   * Creates new ResultListAsHTML
   */
  public ResultListAsHTML(WebSearchServletRequest queryList) {
    super(queryList);
    InitializeVars();
  }

  /**
   * Creates a new ResultListAsHTML with the specified queryList, result list, template file, 
   * and response writer.
   *
   * @param queryList						QueryList object containing search parameters
   * @param resultList					ResultList object containing search results
   * @param template						TemplateParser object containing template
   * @param out									java.io.Writer object for the output stream
   * @exception FileNotFoundException		template filename could not be found
   * @exception IOException				input/output exception
   * @exception NullPointerException		queryList, resultList, out is null 
   */
  public ResultListAsHTML(WebSearchServletRequest queryList, ResultList resultList,
                          TemplateParser template, Writer out)
    throws FileNotFoundException, IOException, NullPointerException
  {
    this(queryList, resultList, null, template, out);
  }

  /**
   * Creates a new ResultListAsHTML with the specified queryList, result list, template file, 
   * and response writer.
   *
   * @param queryList						QueryList object containing search parameters
   * @param resultList					ResultList object containing search results
   * @param bestBetResults					ResultList object containing best bet search results
   * @param template						TemplateParser object containing template 
   * @param out									java.io.Writer object for the output stream
   * @exception FileNotFoundException		template filename could not be found
   * @exception IOException				input/output exception
   * @exception NullPointerException		queryList, resultList, out is null 
   */
  public ResultListAsHTML(WebSearchServletRequest queryList,
                          ResultList resultList, ResultList bestBetResults,
                          TemplateParser template, Writer out)
    throws FileNotFoundException, IOException, NullPointerException
  {
    super(queryList, template, out);
    InitializeVars();
    setResultList(resultList);
    setBestBetResults(bestBetResults);
  }

    /** 
     * Set list of search results to be renderer.
     *
     * @exception NullPointerException if <CODE>resultList</CODE> is <CODE>null</CODE>
     */
  public void setResultList(ResultList resultList)
    throws NullPointerException
  {
    if (resultList == null)
      throw new NullPointerException("Result List not initialized");
    this.resultList = resultList;

    // setResultList primes the counter the same way RenderAsHTML does, so $$Number is consistent
    // even before rendering starts.
    currentHitNum = this.resultList.getFirstHitNum();
    // decrement since it is incremented BEFORE an item is fetched
    // such that the first item == FirstItemNum
    currentHitNum--;
  }

    /** 
     * Set list of best bet search results to be renderer.
     *
     */
  public void setBestBetResults(ResultList bestBetResults)
  {
    this.bestBetResults = bestBetResults;
  }


    /**
     * Sets the URL to the SearchServlet.
     *
     * @param servletURL		servlet URL
     */
    public void setServletURL(String servletURL)
    {
        this.servletURL = servletURL;       
    }

    /**
     * Sets the amount of time the search took
     *
     * @param searchDuration    Duration of the search, in milliseconds
     */
    public void setSearchDuration(int searchDuration)
    {
        this.searchDuration = searchDuration;
    }

  /**
   * Renders the result list an HTML page.
   *
   * @exception IOException				input/output exception
   * @exception NullPointerException		queryList, resultList is null 
   */
  public void RenderAsHTML()
    throws IOException, NullPointerException
  {
    if (queryList == null)
      throw new NullPointerException("Query List not initialized");

    if (resultList == null)
      throw new NullPointerException("Result List not initialized");
		
    // All rendering state is reset here, so the same object can render again after setResultList,
    // including the more-hits and best-bet state.
    currentHitNum = resultList.getFirstHitNum();
    // decrement since it is incremented BEFORE an item is fetched
    // such that the first item == FirstItemNum
    currentHitNum--;
    currentItem = null;
    inMoreHitsSection = false;
    moreHitsPageNum = MORE_HITS_UNASSIGNED;
    moreHitsStartHitNum = MORE_HITS_UNASSIGNED;

    withinBestBet = false;

    resultEnum = resultList.elements();
    if (resultEnum == null)
      throw new NullPointerException("Result List enumerator not initialized");

    // Everything above must be set before parsing, since the handlers read this state as the
    // template is processed.
    super.parse();

  }

  protected ResultList getResultList()
  {
      return resultList;
  }

    protected String HandleError(int errorCode)
    {
        loadMessages();
        Object[] args = new Object[1];
        args[0] = new Integer(errorCode);
        // Message 280 receives the error code as its single argument, formatted for the client
        // locale.
        return(nsrchMsgs.getString("280", args, clientLocale));
    }

  protected String HandleBeginParse()
  {
    return "";
  }

  protected String HandleEndParse()
  {
    return "";
  }

  protected String HandleHeaderOn()
  {
    return "";
  }

  protected String HandleHeaderOff()
  {
    return "";
  }

  protected String HandleBodyOn()
  {
    try
    {
        // Items come from the best-bet list while inside a best-bet block, otherwise from the main
        // list. The hit number is incremented only after a successful fetch, so an exhausted list
        // leaves currentItem null and the number unchanged.
        if (!withinBestBet)
            currentItem = (ResultItem) resultEnum.nextElement();
        else
            currentItem = (ResultItem) bestBetEnum.nextElement();
      currentHitNum++;
    }
    catch (NoSuchElementException e)
    {
      currentItem = null;
    }
    return "";
  }

  /**
   * reset is called only while the active enumeration still has elements. Exceptions from reset
   * are swallowed, so rendering goes on either way.
   */
  protected String HandleBodyOff()
  {
      if (!withinBestBet)
      {
          if (resultEnum.hasMoreElements() == true)
          {
              try
              {
                  super.reset();
              }
              catch (Exception e)
              {
              }
          }
      }
      else
      {
          if (bestBetEnum != null && bestBetEnum.hasMoreElements() == true)
          {
              try
              {
                  super.reset();
              }
              catch (Exception e)
              {
              }
          }
      }
    return "";
  }

  protected String HandleFooterOn()
  {
    return "";
  }

  protected String HandleFooterOff()
  {
    return "";
  }

  protected String HandleText(String text)
  {
      // The first text after "$$MoreHits[" is read as "page,label", for example "2,Page two", and
      // the label is kept after the comma. Without a comma the page defaults to 1. Start hit =
      // first hit + page * hits per page, so first hit 11, 10 per page and page 2 give 31. With 25
      // total hits that is out of range, and the whole section renders empty.
      if (inMoreHitsSection && moreHitsPageNum == MORE_HITS_UNASSIGNED)
      {
          int idx = text.indexOf(',');
          if (idx > -1)
          {
              try {           
                  moreHitsPageNum = Integer.parseInt(text.substring(0, idx), 10);
                  text = text.substring(idx+1);
              } catch (Throwable t) {
                  moreHitsPageNum = MORE_HITS_NOTINRANGE;
                  moreHitsStartHitNum = MORE_HITS_NOTINRANGE;              
              }
          }
          else
          {
              moreHitsPageNum = 1;
          } 
          if (moreHitsPageNum != MORE_HITS_NOTINRANGE)
          {
              moreHitsStartHitNum = resultList.getFirstHitNum() + (moreHitsPageNum * queryList.getNumberHits());
              int totalHits = resultList.getTotalHits();
              if (totalHits == 0) {
                  // total hits of 0 is treated as unknown; allow multiple pages
                  totalHits = 100000;
              }
              // A result that fits on one page (total hits <= hits per page) never gets a
              // more-hits section, even for page offsets that would compute a valid start hit.
              if (moreHitsStartHitNum < 1 || moreHitsStartHitNum > totalHits 
                  || totalHits <= queryList.getNumberHits())
              {
                  // user had incremented page number too high
                  moreHitsPageNum = MORE_HITS_NOTINRANGE;
                  moreHitsStartHitNum = MORE_HITS_NOTINRANGE;
              }
          }
      }

      // Inside conditional text, this empties text whenever the start hit is a sentinel. Outside a
      // more-hits section the start hit is UNASSIGNED, so conditional text is emptied there as
      // well.
      if (conditionalTextCount >= 1 && moreHitsStartHitNum <= 0)
      {
        text = "";
      }
    return text;
  }

  protected String HandleConditionalTextOn()
  {
    return "";
  }

  protected String HandleConditionalTextOff()
  {
      // Closing the conditional block ends the more-hits section, so the next $$MoreHits starts
      // parsing its page number afresh.
      if (inMoreHitsSection)
      {
          inMoreHitsSection = false;
          moreHitsPageNum = MORE_HITS_UNASSIGNED;
          moreHitsStartHitNum = MORE_HITS_UNASSIGNED;
      }
    return "";
  }

  protected String HandleTemplateVariable(String varName)
  {
    // skip if variable is within more-hits section and user has incremented
    // page number too high
    if (inMoreHitsSection && moreHitsStartHitNum == MORE_HITS_NOTINRANGE)
    {
	return "";
    }

    /* $$Title - document title */
    if ($$TokenHash == $$VAR_TitleHash)
    {
      String title;
      // The title falls back to a value taken from the URL when the title field is missing or
      // empty, and to message 230 when there is no URL either.
      if (currentItem == null
        || (title = (String) currentItem.getFieldValue("title")) == null
        || title.length() == 0)
      {
        // use last part of URL as the title 
        String curURL;
        if (currentItem != null 
            && (curURL = (String) currentItem.getFieldValue("url")) != null
            && curURL.length() > 0) {
            title = URLDecoder.getFinalParamValue(curURL, DEF_ENCODING);
        }
        else
        {
            loadMessages();
            title = nsrchMsgs.getString("230", clientLocale);
        }
      }
      return formatCharsForHTML(title);
    }

    /* $$URL - document URL */
    if ($$TokenHash == $$VAR_URLHash)
    {
      String url;
      if (currentItem != null
        && (url = (String) currentItem.getFieldValue("url")) != null)
      {
        return  formatCharsForHTML(url);
      }
      else
      {
        return "";
      }
    }

    /* $$Relevance - relevance value */
    if ($$TokenHash == $$VAR_RelevanceHash)
    {
      Object relevance;
      if ((currentItem != null)
        && ((relevance = currentItem.getFieldValue("relevance")) != null ))
        return ((Integer)relevance).toString();
      else 
        return "";
    }

    /* $$Number - document number */
    if ($$TokenHash == $$VAR_NumberHash)
    {
      // The counter follows the active list, so inside a best-bet block it numbers from the
      // best-bet list's first hit.
      return numberFormat.format(currentHitNum);
    }

    /* $$Description - document description (summary) */
    if ($$TokenHash == $$VAR_DescriptionHash)
    {
      String summary;
      if ((currentItem != null)
        && ((summary = (String) currentItem.getFieldValue("summary")) != null ))
        return formatCharsForHTML(summary);
      else 
        return "";
    }

    /* $$Language - document language */
    if ($$TokenHash == $$VAR_LanguageHash)
    {
      Object language;
      if (((currentItem != null) &&
        ((language = currentItem.getFieldValue("language")) != null )))
        return ((Locale) language).getDisplayLanguage(clientLocale);
      else 
        return "";
    }

    /* $$Collection - document collection (or index) */
    if ($$TokenHash == $$VAR_CollectionHash
      || $$TokenHash == $$VAR_IndexHash)
    {
      String collection;
      if ((currentItem != null)
        && ((collection = (String) currentItem.getFieldValue("collection")) != null ))
        return formatCharsForHTML(collection);
      else 
        return "";
    }

    /* $$FileFormat - document file format */
    if ($$TokenHash == $$VAR_FileFormatHash)
    {
      String format;
      if ((currentItem != null)
        && ((format = (String) currentItem.getFieldValue("format")) != null ))
        return formatCharsForHTML(format);
      else 
        return "";
    }

    /* $$Encoding - document file encoding */
    else if ($$TokenHash == $$VAR_FileEncodingHash)
    {
      String encoding;
      if (currentItem != null
        && (encoding = (String)currentItem.getFieldValue("encoding")) != null)
        return formatCharsForHTML(encoding);
      else
        return "";
    }

    /* $$DateTime - date-time stamp */
    else if ($$TokenHash == $$VAR_DateTimeHash)
    {
      if (currentItem == null)
        return "";

      Object date;
      if ((date = currentItem.getFieldValue("changedate")) == null)
        return "";
	   
      // A bracket block longer than 2 characters, more than just "[]", supplies a
      // SimpleDateFormat-style pattern. The previous pattern is restored after formatting,
      // whether or not formatting succeeds.
      String oldDateFormatString = null;
      String dateFormatString = removeBracketBlock();
      if (dateFormatString.length() > 2)
      {
        // save old date format so we can reset it after using the a pattern that 
        // server admin specified in the template
        oldDateFormatString = dateFormat.toPattern();
        dateFormat.applyPattern(removeBrackets(dateFormatString));
      }
      try 
      {
        return dateFormat.format((Date) date);
      }
      catch (Throwable t)
      {
        return "";
      }
      finally
      {
        // set back to default format
        if (oldDateFormatString != null)
        {
          dateFormat.applyPattern(oldDateFormatString);
        }
      }
    }

    /* $$Size - document file size (in bytes) */
    else if ($$TokenHash == $$VAR_SizeHash)
    {
      Object lengthObject;
      if (currentItem != null
        && (lengthObject = currentItem.getFieldValue("filelength")) != null)
        return numberFormat.format((Integer) lengthObject);
      else
        return "";
    } 

    /* $$Author - document author */
    else if ($$TokenHash == $$VAR_AuthorHash)
    {
      String author;
      if (currentItem != null
        && (author = (String) currentItem.getFieldValue("author")) != null)
        return  formatCharsForHTML(author);
      else
        return "";
    } 

    /* $$HighlightURL - url to the servlet for highlighing hits in a document */
    else if ($$TokenHash == $$VAR_HighlightURLHash)
    {
      // The link is built on a copy of queryList, because setHighlightURL ignores null and the
      // highlight URL could not be put back. The list itself is left as it was.
      String content="";
      String url = null;

      url = (String) currentItem.getFieldValue("url");
      ElmeRa.Common.QueryList savedList = queryList;
      try
      {
        queryList = (ElmeRa.Common.QueryList) savedList.clone();
        queryList.setTemplate(null);
        queryList.setHighlightURL(url);
        queryList.setCollections(
            new String[] { (String)currentItem.getFieldValue("collection")});

        // With a servlet URL such as ".../SearchServlet", everything from "SearchServlet" on is
        // replaced by "HighlightServlet?" plus the encoded query. Otherwise the name is appended
        // after the last '/'.
        int tmpIdx = servletURL.indexOf("SearchServlet");
        if (tmpIdx > -1) {                
            content = servletURL.substring(0, tmpIdx)
                      + "HighlightServlet?" + queryList.encode();
        }
        else {
            content = servletURL.substring(0, (servletURL.lastIndexOf('/')+1))
                      + "HighlightServlet?" + queryList.encode();
        }
      }
      catch (Exception e)
      {
      }
      finally
      {
        queryList = savedList;
      }

      if (content != null && content.length() > 0)
      {
          // check if not a text-type
          if (!FileFormats.isTextTypeFromFormat((String)currentItem.getFieldValue("format")))
          {
              // return nothing
              return "";
          }

          // check for conditional text in brackets following the variable
          String httpLink = removeBracketBlock();

          String linkText;
          if (httpLink.length() > 0)
          {
              linkText = removeBrackets(httpLink);
          }
          else
          {
              linkText = "";
          }

          // find the occurance of $$HighlightURL and replace it with the content
          int idx = linkText.indexOf(HIGHLIGHT_URL);
          if (idx > -1)
          {
              content = linkText.substring(0, idx) + content
                        + linkText.substring(idx + HIGHLIGHT_URL.length());
          }
          else
          {
              content = linkText + content;
          }

          return content;                             
      }
      else
      {
          // return nothing
          return "";
      }
    }

    /* $$Topics - document topics (or keywords) */
    else if ($$TokenHash == $$VAR_TopicsHash)
    {
      String topics;
      if (currentItem != null
        && (topics = (String) currentItem.getFieldValue("topics")) != null)
        return formatCharsForHTML(topics);
      else
        return "";
    } 

    /* $$CategoryIcon - icon to represent the document category */
    else if ($$TokenHash == $$VAR_CategoryIconHash)
    {
      String icon;
      if (currentItem != null
        && (icon = (String) currentItem.getFieldValue("category")) != null)
        return formatCharsForHTML(icon);
      else
        return "";
    } 

    /* $$SortByURL - link to search results sorted by URL */
    else if ($$TokenHash == $$VAR_SortByURLHash)
    {
      // The bracket holds sort fields such as "[title.D date]". The return value is computed
      // before finally restores the previous sort keys, so the URL carries the new keys while
      // queryList does not.
      String uRLparms = removeBracketBlock();
      if (uRLparms.length() > 0 && queryList != null)
      {
        Vector prevSortKeys = queryList.getSortKeys();
        try 
        {
          queryList.setSortKeys(getSortFields(removeBrackets(uRLparms)));
          return  servletURL + '?' + queryList.encode();
        }
        catch (Exception e)
        {
          return uRLparms;
        }
        finally 
        {
          // reset parms to previous values
          queryList.setSortKeys(prevSortKeys);
        }
      }
      else
      {
        return "";
      } 
    }

    /* $$SortByDate - indicator if sorting by date */
    else if ($$TokenHash == $$VAR_SortByDateHash)
    {
      return String.valueOf(queryList.doSortByDate());
    }

    /* $$PrintURL - link to the servlet for printing the results page */
    else if ($$TokenHash == $$VAR_PrintURLHash)
    {
      // The bracket holds "start,count", for example "[1,$$TotalHits]", where $$TotalHits after
      // the comma means the full hit total. A part that fails to parse keeps the current value. A
      // comma at position 0 or a missing comma falls through to the unchanged query.
      String uRLparms = removeBracketBlock();
      String content;
      if (queryList != null && uRLparms.length() > 0)
      {
        content = removeBrackets(uRLparms);
        if (content.length() > 0)
        {
          int commaIdx = content.indexOf(',');
          if (commaIdx > 0)
          {
            int startHitNumberSave = queryList.getStartHitNumber();
            int numberHitsSave = queryList.getNumberHits();
            String template = queryList.getTemplate();
            int shn = startHitNumberSave;
            try 
            {
              shn = Integer.parseInt(content.substring(0, commaIdx));
            }
            catch (Exception e)
            {
            }
            int nh = numberHitsSave;
            try 
            {
              if (content.indexOf("$$TotalHits", commaIdx+1) > 0)
              {
                  nh = resultList.getTotalHits();
              }
              else
              {
                  nh = Integer.parseInt(content.substring(commaIdx+1));
              }
            }
            catch (Exception e)
            {
            }
            try 
            {
              queryList.setStartHitNumber(shn);
              queryList.setNumberHits(nh);
              queryList.setTemplate(null);

              int tmpIdx = servletURL.indexOf("SearchServlet");
              if (tmpIdx > -1) {                
                  content = servletURL.substring(0, tmpIdx)
                            + "PrintServlet?" + queryList.encode();
              }
              else {
                  content = servletURL.substring(0, (servletURL.lastIndexOf('/')+1))
                            + "PrintServlet?" + queryList.encode();
              }
            }
            catch (Exception e)
            {
             return content;
            }
            finally 
            {
              // reset parms to previous values
              queryList.setStartHitNumber(startHitNumberSave);
              queryList.setNumberHits(numberHitsSave);
              queryList.setTemplate(template);
            }
            return content;
          }
        }
      }
      // This fallback always uses the last '/' rule, never the "SearchServlet" replacement used
      // above.
      return servletURL.substring(0, (servletURL.lastIndexOf('/')+1)) 
            + "PrintServlet?" + queryList.encode();
    }

    /* $$FirstHit - first hit number returned in the query */
    else if ($$TokenHash == $$VAR_FirstHitHash)
    {
      return numberFormat.format(resultList.getFirstHitNum());
    }

    /* $$LastHit - last hit number returned in the query */
    else if ($$TokenHash == $$VAR_LastHitHash)
    {
      // Last hit = first hit + hits returned - 1, so first hit 11 with 10 hits gives 20.
      return numberFormat.format((resultList.getFirstHitNum() + (resultList.getNumHits() - 1)));
    }

    else if ($$TokenHash == $$VAR_TotalHitsHash)
    {
      return numberFormat.format(resultList.getTotalHits());
    }

    else if ($$TokenHash == $$VAR_SearchTimeHash)
    {
      // The duration is kept in milliseconds and shown in seconds, so 2500 renders as 2.5 in
      // numberFormat's style.
      return numberFormat.format((double) searchDuration / (double) 1000);
    }

    /* $$PageNum - returns the page number of the results being viewed */
    else if ($$TokenHash == $$VAR_PageNumHash)
    {
      // The bracket value is a page offset from the current page, and current page = (first hit -
      // 1) / hits per page + 1. With first hit 21 and 10 per page that is page 3, so "[1]" renders
      // 4. The last valid page is (total - 1) / per page + 1, so 35 hits give 4. Without a
      // bracket, the page parsed by the more-hits text is used, or 0 for the current page.
      String pageNum = removeBracketBlock();
      int pn;
      if (queryList != null && pageNum.length() > 0)
      {
        try 
        {
          pn = Integer.parseInt(removeBrackets(pageNum));
        }
        catch (Throwable t)
        {
          pn = MORE_HITS_NOTINRANGE;
        }
      }
      else if (moreHitsPageNum == MORE_HITS_UNASSIGNED)
      {
        pn = 0;
      }
      else
      {
        pn = moreHitsPageNum;
      }
      if (pn > MORE_HITS_NOTINRANGE)
      {
        int hitsPerPage = queryList.getNumberHits();
        pn = (((resultList.getFirstHitNum() - 1) / hitsPerPage) + 1) + pn;
        int totalHits = resultList.getTotalHits();
        if (totalHits == 0) {
            // total hits of 0 is treated as unknown; allow multiple pages
            totalHits = 100000;
        }
        if (pn > 0 && (pn <= ((totalHits - 1) / hitsPerPage) + 1))
        {
            return Integer.toString(pn);
        }
      } 
      // pageNum is out of bounds or is invalid
      return "";
    } 

    /* $$MoreHitsURL - link to the servlet for viewing more results of the same type */
    else if ($$TokenHash == $$VAR_MoreHitsURLHash)
    {
      // With no bracket and no parsed page, the offset defaults to 1, the next page. With first
      // hit 1 and 10 per page, page 1 gives start hit 11, which must not exceed total hits (100000
      // when total is 0).
      String uRLparms = removeBracketBlock();
      String content;
      int pageNum;
      int newStartHitNumber = -1;
      if (queryList != null && uRLparms.length() > 0)
      {
        try 
        {
          pageNum = Integer.parseInt(removeBrackets(uRLparms));
        }
        catch (Throwable t)
        {
          pageNum = MORE_HITS_NOTINRANGE;
        }
      }
      else if (moreHitsPageNum == MORE_HITS_UNASSIGNED)
      {
        pageNum = 1;
      }
      else
      {
        pageNum = moreHitsPageNum;
      }
 
      if (pageNum > MORE_HITS_NOTINRANGE)
      {
        // Only the start hit number is swapped in before encoding, and it is put back before
        // returning.
        newStartHitNumber =  resultList.getFirstHitNum() 
            + (pageNum * queryList.getNumberHits());
        int totalHits = resultList.getTotalHits();
        if (newStartHitNumber > 0 && newStartHitNumber <= (totalHits == 0 ? 100000 : totalHits))
        {
          // store old starthitnumber value
          int startHitNumberSave = queryList.getStartHitNumber();
          // set querylist starthitnumber to the new value
          queryList.setStartHitNumber(newStartHitNumber);
          // create a URL with the new starthitnumber value
          content = servletURL + '?' + queryList.encode();
          // set querylist starthitnumber back to the old value
          queryList.setStartHitNumber(startHitNumberSave);
          return content;
        } 
      } 
      // page number is out of range or is not a valid number
      return "";
    } 

    /* $$MoreHits - determines whether tokens within the more-hits section are rendered
                    or ignored. */
    else if ($$TokenHash == $$VAR_MoreHitsHash)
    {
      // A section opens only when '[' directly follows the token. A bare $$MoreHits renders
      // nothing and changes no state.
      if (peekNextChar() == '[')
      {
        inMoreHitsSection = true;
        moreHitsPageNum = MORE_HITS_UNASSIGNED;
        moreHitsStartHitNum = MORE_HITS_UNASSIGNED;
      }
      return "";
    } 

    // $$BeginAuthorized
    else if ($$TokenHash == $$VAR_BeginAuthorizedHash)
    {
        // skip is invoked from this token when there is no current item or it is not authorized.
        // $$BeginUnAuthorized below uses the opposite test.
        if (currentItem == null || !currentItem.getIsAuthorized())
            skip(curTokenIndex);
      return "";
    }

    // $$EndAuthorized
    else if ($$TokenHash == $$VAR_EndAuthorizedHash)
    {
      return "";
    }

    // $$BeginUnAuthorized
    else if ($$TokenHash == $$VAR_BeginUnAuthorizedHash)
    {
        if (currentItem == null || currentItem.getIsAuthorized())
            skip(curTokenIndex);
      return "";
    }

    // $$EndUnAuthorized
    else if ($$TokenHash == $$VAR_EndUnAuthorizedHash)
    {
      return "";
    }

    // $$IsExpandedSearch
    else if ($$TokenHash == $$VAR_IsExpandedSearchHash)
    {
      String text = removeBracketBlock();
      // With a bracket, the bracket text appears only for an expanded search. Without one, "1" or
      // "0" is returned.
      if (queryList != null && queryList.isExpandedSearch())
        return text.length() > 0 ? removeBrackets(text) : "1";
          else
        // return nothing if text is enclosed in brackets
        return text.length() > 0 ? "" : "0";
    } 

  // $$BeginBestBet
  else if ($$TokenHash == $$VAR_BeginBestBetHash)
  {

      // The main list's position is saved in single fields, so a second $$BeginBestBet before
      // $$EndBestBet would overwrite it. An empty or absent best-bet list skips from this token
      // and leaves withinBestBet false.
      resultCurrentItem = currentItem;
      resultCurrentHitNum = currentHitNum;

      if (bestBetResults == null || bestBetResults.getNumHits() == 0)
      {
          skip(curTokenIndex);
      }
      else 
      {
          bestBetEnum = bestBetResults.elements();
          if (bestBetEnum != null )
          {
              withinBestBet = true;
              currentItem = null;
              // Decremented for the same reason as the main list: HandleBodyOn increments before
              // the first item is shown.
              currentHitNum = bestBetResults.getFirstHitNum();
              currentHitNum--;
          }
          else 
              skip(curTokenIndex);
      }
    return "";
  }

  // $$EndBestBet
  else if ($$TokenHash == $$VAR_EndBestBetHash)
  {
    // put back resultList
    currentItem = resultCurrentItem;
    currentHitNum = resultCurrentHitNum;

    withinBestBet = false;
    return "";
  }

    return "";
  }


  /**
   * A template type of '-' becomes 'R'. Any other type set by the superclass is kept.
   */
  private void InitializeVars()
  {
    if (templateType == '-')
      templateType = 'R';
    queryList = null;
    resultList = null;
    resultEnum = null;
    bestBetResults = null;
    bestBetEnum = null;
    withinBestBet = false;
    currentItem = null;
    currentHitNum = -1;
    servletURL = "";
    searchDuration = 0;
    inMoreHitsSection = false;
    moreHitsPageNum = MORE_HITS_UNASSIGNED;
    moreHitsStartHitNum = MORE_HITS_UNASSIGNED;
  }


  /* Extracts sort fields and directions from a string.
   */
  private Vector getSortFields (String sortFields)
  {
    // decompose string into sort fields
    // each sort field is separated by a space. 
    // a sort field parameter is in the form 
    // FIELD[.DIRECTION] where FIELD specifies the sort item 
    // field and DIRECTION specifies the sort direction 
    // where D  is descending and A is ascending. Without a
    // recognized direction the default order (2) is used.

    if (sortFields == null || sortFields.length() == 0)
      return null;

    // Fields are separated by single spaces, so "title.D  date" yields title descending (1) and
    // date with default order (2). The empty piece between the double space is ignored. Only the
    // first character of the direction counts.
    Vector sortKeys = null;
    int begIdx = 0;
    int endIdx = 0;
    int len = sortFields.length();
    while (begIdx < len)
    {
      // extract sort field and order
      endIdx = sortFields.indexOf(' ', begIdx);
      if (endIdx < 0) 
        endIdx = len;
      String pair = sortFields.substring(begIdx, endIdx);
      if (pair.length() > 0)
      {
        String field = "";
        String order = "";
        int sep = pair.indexOf('.');
        if (sep == -1) 
          field = pair;
        else 
        {
          field = pair.substring(0, sep);
          order = pair.substring(sep+1);
        }
        int sortOrder = 2;
        if (order.length() > 0)
        {
          switch (order.charAt(0))
          {
            case 'A':
            case 'a':
              sortOrder = 0;
              break;

            case 'D':
            case 'd':
              sortOrder = 1;
              break;

            default:
              sortOrder = 2;
              break;
          }
        }
        if (sortKeys == null) 
          sortKeys = new Vector(5);
        // Fields of one character are dropped, as are fields SortKey rejects. Input with no usable
        // field returns an empty Vector, while empty input returns null.
        if (sortKeys != null && field.length() > 1)
        {
          try 
          {
            sortKeys.addElement(new SortKey(field, sortOrder));
          }
          catch (InvalidArgumentException iae)
          {
            // skip.
          }
        }
      }
      // Stepping past the separator ends the loop once endIdx reaches len.
      begIdx = endIdx + 1;
    }
    return sortKeys;
  }


  private void loadMessages()
  {
      // Messages are loaded on first use and reused for later errors and title fallbacks.
      if (nsrchMsgs == null)
      {
          nsrchMsgs = new I18N("ElmeRa.Server.I18N.ServerMessages");
      }
  }

}
