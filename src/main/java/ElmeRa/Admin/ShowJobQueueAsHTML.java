/*
 * Renders the indexing job queue, or the per-message details of one indexing job, as HTML by
 * filling a parsed template through the TemplateRenderer callbacks. One constructor takes an array
 * of jobs and the other takes a single job with its IndexingJobInfo. RenderAsHTML then starts the
 * parse, and the base class calls the Handle methods as it meets template tokens. HandleBodyOn and
 * HandleBodyOff move shared cursor fields and reset the parse, so the body repeats once per queued
 * job, or once per message of the single job from the highest index down. HandleTemplateVariable
 * reads those cursors to turn each $$ variable and its bracket attribute list into text, or to
 * skip a section.
 */
package ElmeRa.Admin;

import ElmeRa.Admin.Indexer.IndexJob;
import ElmeRa.Admin.Indexer.IndexingJobInfo;
import ElmeRa.Admin.Indexer.URLInfo;
import ElmeRa.Common.URLEncoder;
import ElmeRa.Server.CollectionProperties;
import ElmeRa.Server.ElmeRaSearch;
import ElmeRa.Server.SearchSite;
import ElmeRa.Server.TemplateParser;
import ElmeRa.Server.TemplateRenderer;
import ElmeRa.Server.WebSearchServletRequest;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;

/**
 * Keeps per-render cursor state in its fields, and RenderAsHTML does not reset them, so an
 * instance serves one parse.
 */
public class ShowJobQueueAsHTML
    extends TemplateRenderer
{
  public static final boolean m_DEBUG = false;

  // the value substituted for a variable that has no corresponding non-null value
  public static final String DEFAULT_SUBST_VAL = "";

  // special template variable names for the job queue templates.
  private static final String $$OPERATION = "$$Operation";
  /**
   * Each constant is compared case-insensitively with the variable name given to
   * HandleTemplateVariable, so a template may write $$jobid as well as $$JobId.
   */
  private static final String $$COLLECTION_NAME = "$$CollectionName";
  private static final String $$IDX_STATUS = "$$IdxStatus";
  private static final String $$IDX_TIME_FORMATTED = "$$IdxTimeFormatted";
  private static final String $$IDX_LOC = "$$IdxLoc";
  private static final String $$IDX_RUNNING_TIME = "$$RunningTime";

  /**
   * Action variables give their bracket text, or a request link, only for jobs whose status allows
   * that action.
   */
  private static final String $$IDX_ACTION = "$$IdxAction";
  private static final String $$IDX_ACTION_STOP = "$$IdxActionStop";
  private static final String $$IDX_ACTION_CANCEL = "$$IdxActionCancel";
  private static final String $$IDX_ACTION_RESUBMIT = "$$IdxActionResubmit";
  private static final String $$IDX_ACTION_REACTIVATE = "$$IdxActionReActivate";

  private static final String $$JOB_ID = "$$JobId";
  private static final String $$JOB_SITE_NAME = "$$JobSiteName";

  /**
   * Statistics and per-item variables read m_JobInfo and m_CurURLInfo, so they yield text only
   * when the single-job constructor supplied job info.
   */
  private static final String $$FILES_INDEXED = "$$FilesIndexed";
  private static final String $$BYTES_INDEXED = "$$BytesIndexed";
  /**
   * Begin markers decide whether the following section is skipped; the End markers produce nothing
   * themselves.
   */
  private static final String $$BEGIN_INDEXED_ITEM = "$$BeginIndexedItem";
  private static final String $$END_INDEXED_ITEM = "$$EndIndexedItem";
  private static final String $$BEGIN_INDEX_MESSAGE = "$$BeginIndexMessage";
  private static final String $$END_INDEX_MESSAGE = "$$EndIndexMessage";
  private static final String $$ITEM_NUM = "$$ItemNum";
  private static final String $$ITEM_SIZE = "$$ItemSize";
  private static final String $$ITEM_DURATION = "$$ItemDuration";
  private static final String $$ITEM_MESSAGE = "$$ItemMessage";

  /**
   * The view-log section is kept only for jobs in one of the nine statuses tested in
   * HandleTemplateVariable, and skipped for any other status such as Queued or Indexing.
   */
  private static final String $$BEGIN_VIEW_LOG = "$$BeginViewLog";
  private static final String $$END_VIEW_LOG = "$$EndViewLog";

  // holds all the jobs
  IndexJob[] m_IndexJobArray               = null;
  /**
   * Job whose values fill the variables; in queue mode HandleBodyOn replaces it with the next
   * array element on every body pass, in single-job mode it stays fixed.
   */
  private IndexJob m_CurrentEntry          = null;
  /**
   * Index of the next array element HandleBodyOn will take; it starts at 0 and HandleBodyOff
   * compares it with the array length to decide whether to repeat the body.
   */
  private int m_CurEntryNum                = 0;
  // indexing details of the single job being displayed.
  private IndexingJobInfo m_JobInfo        = null;
  /**
   * Message shown in single-job mode; it is null until the first body pass, which is how
   * HandleBodyOn recognises that pass.
   */
  private URLInfo m_CurURLInfo             = null;
  /**
   * Index into m_JobInfo.MessageList; set to the last index on the first pass and decremented by
   * HandleBodyOff, so messages appear from the highest index down to 0.
   */
  private int m_JobInfoMessageNum          = -1;

  /**
   * Formats the hour, minute and second parts of running times in the client's locale; built in
   * initializeVars.
   */
  NumberFormat m_timeFormat   = null;

  /*
   * @exception NullPointerException if no index job could be initialized.
   */
  public ShowJobQueueAsHTML(WebSearchServletRequest request,
                            IndexJob[] entries,
                            TemplateParser parser,
                            Writer out)
    throws FileNotFoundException, IOException, NullPointerException
  {
    super(request, parser, out);
    // initializeVars runs after the base constructor because it reads the client locale from it,
    // and before setJobQueue because it clears m_CurrentEntry.
    initializeVars();
    // Queue mode: m_CurrentEntry stays null until the first body pass takes array element 0, and
    // m_JobInfo stays null, so per-message variables render empty.
    setJobQueue(entries);

    // initialize job info to null
    m_JobInfo  = null;
  }

  /*
   * @exception NullPointerException if no index job could be initialized.
   */
  public ShowJobQueueAsHTML(WebSearchServletRequest request,
                            IndexJob indexJobData,
                            TemplateParser parser,
                            Writer out)
    throws FileNotFoundException, IOException, NullPointerException
  {
    super(request, parser, out);
    initializeVars();
    // Single-job mode: the array stays null, so HandleBodyOn and HandleBodyOff never replace
    // m_CurrentEntry.
    setIndexJob(indexJobData);
    // A null indexJobData throws NullPointerException here, as the throws clause declares; a null
    // job info leaves only the job's own fields to render.
    m_JobInfo  = indexJobData.getJobInfo();
  }


  /**
   * Stores the caller's array reference itself, so changes the caller makes to its elements are
   * seen during rendering.
   */
  private void setJobQueue(IndexJob[] entries)
  {
    m_IndexJobArray = entries;
  }


  private void setIndexJob(IndexJob indexJobData)
  {
    m_CurrentEntry = indexJobData;
  }


  /*
   * Does the HTML substitution based on the template file.
   *
   * @exception NullPointerException if no index job was initialized.
   */
  public void RenderAsHTML()
    throws IOException, NullPointerException
  {
    // At least one source must be set; an empty array passes this check but leaves m_CurrentEntry
    // null, so every variable then renders as the empty string.
    if (   (  m_CurrentEntry  == null )
        && (  m_IndexJobArray == null )
       )
      throw new NullPointerException("No job Strings initialized");

    // Hands control to the base parser, whose token callbacks are the Handle methods below.
    super.parse();
  }

  protected String HandleError( int state_code )
  {
    // The returned text carries the numeric state code; for example code 3 yields two newlines
    // followed by "An error occured: 3".
    return "\n\nAn error occured: "+state_code;
  }

  /**
   * Returns the empty string, adding no text here; the header, footer and conditional-text hooks
   * below do the same.
   */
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

  /**
   * In queue mode each body start takes the next array element and advances m_CurEntryNum, so with
   * two jobs the passes take element 0 and then element 1; in single-job mode it loads the message
   * at m_JobInfoMessageNum.
   */
  protected String HandleBodyOn()
  {
    if (   ( m_IndexJobArray != null )
        && ( m_IndexJobArray.length > 0 )
       )
    {
      // set the current entry.
      m_CurrentEntry = m_IndexJobArray[m_CurEntryNum];
      m_CurEntryNum++;
    }

    if (  m_JobInfo != null )
    {
      if (m_CurURLInfo == null)
      {
        // Only on the first pass, before any message is loaded, does the index start at the last
        // item; later passes keep the index that HandleBodyOff decremented, so three messages are
        // read as indexes 2, 1 and 0.
        m_JobInfoMessageNum = (m_JobInfo.MessageList.getNumberOfItems() - 1);
      }
      m_CurURLInfo = (URLInfo) m_JobInfo.MessageList.elementAt(m_JobInfoMessageNum);
      // A null element means there is no message to show, so the body is skipped instead of
      // rendering item variables for it.
      if (m_CurURLInfo == null)
      {
        // nothing left to display for the current job,
        // so skip over the current job body.
        skip(curTokenIndex);
      }
    }

    return "";
  }

  /**
   * Decides whether the body repeats: reset is requested while array elements remain or, in
   * single-job mode, while the decremented message index is still 0 or above. With two jobs the
   * first call sees 1 < 2 and resets, the second sees 2 < 2 and does not.
   */
  protected String HandleBodyOff()
  {
    if (   ( m_IndexJobArray != null )
        && ( m_CurEntryNum < m_IndexJobArray.length )
       )
    {
      // get more entries, if any exist.
      try
      {
        // An exception from reset is caught here, so it does not end RenderAsHTML.
        super.reset();
      }
      catch (Exception e)
      {
      }
    }

    if (m_JobInfo != null)
    {
      // The decrement comes before the test, so the pass that showed index 0 ends with the index
      // at -1 and no reset.
      m_JobInfoMessageNum--;
      if (m_JobInfoMessageNum >= 0 )
      {
        try
        {
          super.reset();
        }
        catch (Throwable t)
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

  /**
   * Literal template text passes through unchanged, with no HTML escaping.
   */
  protected String HandleText( String text )
  {
    return text;
  }

  protected String HandleConditionalTextOn()
  {
    return "";
  }

  protected String HandleConditionalTextOff()
  {
    return "";
  }

  /**
   * Maps one variable name, compared case-insensitively, to its replacement text; r starts as the
   * empty default and each branch either sets it or returns early. Names that match no branch give
   * the empty string, and with no current entry every name, section markers included, gives the
   * empty string without skipping anything.
   */
  protected String HandleTemplateVariable( String tvName )
  {
    String r = DEFAULT_SUBST_VAL;

    if (m_CurrentEntry == null) return DEFAULT_SUBST_VAL;

    if (     tvName.equalsIgnoreCase($$JOB_SITE_NAME)
        )
    {
      // The site name is HTML-escaped; a null name comes back as null, because escapeHtml returns
      // null for null.
      String siteName = m_CurrentEntry.getSiteName();
      r = escapeHtml(siteName);
    }
    else
    if (tvName.equalsIgnoreCase($$OPERATION))
    {
      // $$Operation expects three comma-separated entries, for update, optimize and regen in that
      // order; for example the list "Add,Opt,Rebuild" gives "Opt" for an optimize job, taken
      // between the commas at indexes 3 and 7.
      String bracketList = removeBracketBlock();
      int subBrackListStart     = -1;
      int subBrackCurListStart  = -1;
      if (  bracketList.length() > 0 )
      {
        bracketList            = removeBrackets(bracketList);
        if (  bracketList.length() > 0 )
        {
          // check for bracket list containing three entries
          subBrackListStart     = bracketList.indexOf(',');
          // The first entry must be non-empty, since a comma at index 0 fails the > 0 test; lists
          // with fewer than three entries fall through and leave the empty default.
          if (subBrackListStart > 0)
          {
            subBrackCurListStart  = bracketList.indexOf(',',(subBrackListStart + 1));
            if (subBrackCurListStart > 0)
            {
              if (m_CurrentEntry.getOperationString().equalsIgnoreCase("regen"))
              {
                // Regen takes everything after the second comma, so any further commas stay in its
                // text.
                return bracketList.substring(subBrackCurListStart + 1);
              }
              else
              if (m_CurrentEntry.getOperationString().equalsIgnoreCase("optimize"))
              {

                return bracketList.substring(subBrackListStart + 1, subBrackCurListStart);
              }
              else
              if (m_CurrentEntry.getOperationString().equalsIgnoreCase("update"))
              {

                return bracketList.substring(0, subBrackListStart);
              }
              else
              {
                return DEFAULT_SUBST_VAL;
              }
            }
          }
        }
      }
    }
    else
    if (   (  tvName.equalsIgnoreCase($$IDX_ACTION) )
       )
    {
      // $$IdxAction expects two entries, cancel text then resubmit text, and wraps the chosen one
      // in a link built by getRequestLink.
      String bracketList         = removeBracketBlock();
      int subBrackListStart      = -1;

      if (  bracketList.length() > 0 )
      {
        bracketList            = removeBrackets(bracketList);
        if (  bracketList.length() > 0 )
        {
          // check for bracket list containing two entries
          subBrackListStart     = bracketList.indexOf(',');
          if (subBrackListStart > 0)
          {
            String cancel = null;
            String resubmit  = null;
            cancel = bracketList.substring(0, subBrackListStart);
            resubmit  = bracketList.substring(subBrackListStart + 1);
            // Failed or Cancelled jobs get a ResubmitQEntry link and Indexing jobs a CancelQEntry
            // link; any other status returns the empty default. With "Stop,Retry" a failed job
            // gets a link reading "Retry".
            if (   (m_CurrentEntry.getStatus().equalsIgnoreCase("Failed"))
                || (m_CurrentEntry.getStatus().equalsIgnoreCase("Cancelled"))
               )// show re-submit link
            {
              return getRequestLink("ResubmitQEntry", resubmit);
            }
            else
            if (    (m_CurrentEntry.getStatus().equalsIgnoreCase("Indexing"))
               )// show cancel link
            {
              return getRequestLink("CancelQEntry", cancel);
            }
          }
        }
      }
    }
    else
    if (tvName.equalsIgnoreCase($$IDX_ACTION_STOP))
    {
      // Unlike the list variables, the whole stripped bracket text is returned as one piece,
      // without splitting on commas; the cancel, resubmit and reactivate variables below work the
      // same way.
      String bracketList      = removeBracketBlock();

      if (  bracketList.length() > 0 )
      {
        bracketList  = removeBrackets(bracketList);
      }

      // only display link for entries that are indexing.
      if (   (m_CurrentEntry.getStatus().equalsIgnoreCase("Indexing"))
        )
      {
        return bracketList;
      }
    }
    else
    if (tvName.equalsIgnoreCase($$IDX_ACTION_CANCEL))
    {
      String bracketList = removeBracketBlock();

      if (  bracketList.length() > 0 )
      {
        bracketList  = removeBrackets(bracketList);
      }

      // only display link for entries that are indexing.
      if (   (m_CurrentEntry.getStatus().equalsIgnoreCase("Indexing"))
        )
      {
        return bracketList;
      }
    }
    else
    if (tvName.equalsIgnoreCase($$IDX_ACTION_RESUBMIT))
    {
      String bracketList = removeBracketBlock();

      if (  bracketList.length() > 0 )
      {
        bracketList  = removeBrackets(bracketList);
      }

      // only display link for failed or cancelled entries.
      if (   (m_CurrentEntry.getStatus().equalsIgnoreCase("Failed"))
          || (m_CurrentEntry.getStatus().equalsIgnoreCase("Cancelled"))
        )
      {
        return bracketList;
      }
    }
    else
    if (tvName.equalsIgnoreCase($$IDX_ACTION_REACTIVATE))
    {
      // Needs both a Failed status and a final result equal to ElmeRaSearch.WS_Index_FileSize; a
      // job that failed with any other result gets the empty string.
      String bracketList = removeBracketBlock();

      if (  bracketList.length() > 0 )
      {
        bracketList  = removeBrackets(bracketList);
      }

      // only display link for entries that failed on the file size.
      if (   (m_CurrentEntry.getStatus().equalsIgnoreCase("Failed")
        &&  (m_CurrentEntry.getFinalResult() == ElmeRaSearch.WS_Index_FileSize)))
      {
        return bracketList;
      }
    }
    else
    if (tvName.equalsIgnoreCase($$IDX_LOC))
    {
      // $$IdxLoc looks up the index location through the request's search site, its collection
      // properties and config, and the collection named by the job; the bracket text is only the
      // last fallback.
      String bracketList = removeBracketBlock();

      // get the index location out of the collection object.
      if (  bracketList != null )
      {
        bracketList  = removeBrackets(bracketList);
      }

      if (   httpRequest != null
          && m_CurrentEntry != null
         )
      {
        SearchSite searchSite = httpRequest.getSearchSite();
        String colName = m_CurrentEntry.getColName();
        if (   searchSite != null
            && colName != null
            && colName.length() > 0
           )
        {
          CollectionProperties colProps = (CollectionProperties) searchSite.getProperties(SearchSite.COLLECTION_PROPERTIES);
          Config config = ( colProps==null ) ? null : colProps.getConfig();
          if ( config != null )
          {
            Collection collectionObj = config.getCollectionByName(colName);
            if (collectionObj != null)
            {
              // A non-empty result from getIndexLocation(2, -1) is used first; a null or empty one
              // falls back to getIndexLocation(4, -1) and then to the bracket text.
              String indexLoc = collectionObj.getIndexLocation(2, -1);
              if (  (indexLoc != null)
                    && (indexLoc.length() > 0)
                  )
              {
                r = indexLoc;
              }
              else // try the other location
              {
                indexLoc = collectionObj.getIndexLocation(4, -1);
                if (  (indexLoc != null)
                      && (indexLoc.length() > 0)
                    )
                {
                  r = indexLoc;
                }
                else
                {
                  r = bracketList;
                }
              }
            }
          }
          else
          {
            // A missing config, search site, collection name or request yields the empty string; a
            // missing collection object also leaves the empty default, because r is not changed.
            r = DEFAULT_SUBST_VAL;
          }
        }
        else
        {
          r = DEFAULT_SUBST_VAL;
        }
      }
      else
      {
        r = DEFAULT_SUBST_VAL;
      }
    }
    else
    if (   (tvName.equalsIgnoreCase($$IDX_RUNNING_TIME))
        )
    {
      // hours:minutes:seconds
      if (m_CurrentEntry != null)
      {
        // getElapsedString treats the running time as milliseconds and returns
        // hours:minutes:seconds.
        r = getElapsedString(m_CurrentEntry.getRunningTime());
      }
      else
      {
        r = DEFAULT_SUBST_VAL;
      }
    }
    else
    if (    tvName.equalsIgnoreCase($$COLLECTION_NAME)
       )
    {
      if ( m_CurrentEntry.getColName() == null )
      {
        // A null collection name renders as a single space rather than the empty string.
        r = " ";
      }
      else
      {
        r = escapeHtml(m_CurrentEntry.getColName());
      }
    }
    else
    if (    tvName.equalsIgnoreCase($$IDX_STATUS)
       )
    {
      // $$IdxStatus picks one entry of a comma list by status, in this order: Queued, Complete,
      // Failed, Indexing, Cancel, Cancelling, Cancelled, Delete, Deleting, Deleted, Mirroring,
      // Activating, Stop, Stopping, then the last entry for any other status.
      String bracketList        = removeBracketBlock();
      int subBrackListStart     = -1;
      int subBrackListEnd       = -1;
      int subBrackCurListStart  = -1;
      // set once the bracket list holds an entry for every status
      boolean statusListFound   = false;
      if (  bracketList.length() > 0 )
      {
        bracketList  = removeBrackets(bracketList);
        if (  bracketList.length() > 0 )
        {
          // check for bracket list containing fifteen entries
          subBrackListStart     = bracketList.indexOf(',');
          // Each nested test finds the next comma after the previous one, fourteen in all, and
          // each index is simply that comma's position, the fourteenth being subBrackUnStopStart;
          // the first entry must be non-empty for the first test to pass.
          if (subBrackListStart > 0)
          {
            subBrackCurListStart  = bracketList.indexOf(',', (subBrackListStart + 1));
            if (subBrackCurListStart > 0)
            {
              subBrackListEnd  = bracketList.indexOf(',', (subBrackCurListStart + 1));
              if ( subBrackListEnd > 0 )
              {
                int subBrackStopStart = bracketList.indexOf(',', (subBrackListEnd + 1));
                if ( subBrackStopStart > 0 )
                {
                  int subBrackStopEnd = bracketList.indexOf(',', (subBrackStopStart + 1));
                  if ( subBrackStopEnd > 0 )
                  {
                    int subBrackCancelCurListStart = bracketList.indexOf(',', (subBrackStopEnd + 1));
                    if ( subBrackCancelCurListStart > 0 )
                    {
                      int subBrackCancelCurListEnd  = bracketList.indexOf(',', (subBrackCancelCurListStart + 1));
                      if ( subBrackCancelCurListEnd > 0 )
                      {
                        int subBrackCancelledCurListEnd = bracketList.indexOf(',', (subBrackCancelCurListEnd + 1));
                        if ( subBrackCancelledCurListEnd > 0 )
                        {
                          int subBrackDeleteCurListEnd = bracketList.indexOf(',', (subBrackCancelledCurListEnd + 1));
                          if ( subBrackDeleteCurListEnd > 0 )
                          {
                            int subBrackDeletingCurListEnd = bracketList.indexOf(',', (subBrackDeleteCurListEnd + 1));
                            if ( subBrackDeletingCurListEnd > 0 )
                            {
                              int subBrackDeletedCurListEnd = bracketList.indexOf(',', (subBrackDeletingCurListEnd + 1));
                              if ( subBrackDeletedCurListEnd > 0 )
                              {
                                int subBrackReindexStart = bracketList.indexOf(',', (subBrackDeletedCurListEnd + 1));
                                if ( subBrackReindexStart > 0 )
                                {
                                  int subBrackActivatingStart = bracketList.indexOf(',', (subBrackReindexStart + 1));
                                  if ( subBrackActivatingStart > 0 )
                                  {
                                    int subBrackUnStopStart = bracketList.indexOf(',', (subBrackActivatingStart + 1));
                                    if ( subBrackUnStopStart > 0 )
                                    {
                                      // Only a list with at least fourteen commas sets this flag;
                                      // a shorter list falls back to the status string below.
                                      statusListFound = true;

                                      // get sub bracket lists ( maybe null )
                                      if ( m_CurrentEntry.getStatus().equalsIgnoreCase("Queued") )
                                      {
                                        // Entry one is the text before the first comma; for
                                        // example with a list beginning "Waiting,Done,Error," a
                                        // Queued job gets "Waiting" and a Failed job gets "Error".
                                        r = bracketList.substring(0, subBrackListStart);
                                      }
                                      else
                                      if (m_CurrentEntry.getStatus().equalsIgnoreCase("Complete") )
                                      {
                                        r = bracketList.substring(subBrackListStart + 1, subBrackCurListStart);
                                      }
                                      else
                                      if (m_CurrentEntry.getStatus().equalsIgnoreCase("Failed") )
                                      {
                                        r = bracketList.substring(subBrackCurListStart + 1, subBrackListEnd);
                                      }
                                      else
                                      if (m_CurrentEntry.getStatus().equalsIgnoreCase("Indexing") )
                                      {
                                        r = bracketList.substring(subBrackListEnd + 1, subBrackStopStart);
                                      }
                                      else
                                      if (m_CurrentEntry.getStatus().equalsIgnoreCase("Cancel") )
                                      {
                                        r = bracketList.substring(subBrackStopStart + 1, subBrackStopEnd);
                                      }
                                      else
                                      if (m_CurrentEntry.getStatus().equalsIgnoreCase("Cancelling") )
                                      {
                                        r = bracketList.substring(subBrackStopEnd + 1, subBrackCancelCurListStart);
                                      }
                                      else
                                      if (m_CurrentEntry.getStatus().equalsIgnoreCase("Cancelled") )
                                      {
                                        r = bracketList.substring(subBrackCancelCurListStart + 1, subBrackCancelCurListEnd);
                                      }
                                      else
                                      if (m_CurrentEntry.getStatus().equalsIgnoreCase("Delete") )
                                      {
                                        r = bracketList.substring(subBrackCancelCurListEnd + 1, subBrackCancelledCurListEnd);
                                      }
                                      else
                                      if (m_CurrentEntry.getStatus().equalsIgnoreCase("Deleting") )
                                      {
                                        r = bracketList.substring(subBrackCancelledCurListEnd + 1, subBrackDeleteCurListEnd);
                                      }
                                      else
                                      if (m_CurrentEntry.getStatus().equalsIgnoreCase("Deleted") )
                                      {
                                        r = bracketList.substring(subBrackDeleteCurListEnd + 1, subBrackDeletingCurListEnd);
                                      }
                                      else
                                      if (m_CurrentEntry.getStatus().equalsIgnoreCase("Mirroring") )
                                      {
                                        r = bracketList.substring(subBrackDeletingCurListEnd + 1, subBrackDeletedCurListEnd);
                                      }
                                      else if (m_CurrentEntry.getStatus().equalsIgnoreCase("Activating"))
                                      {
                                        r = bracketList.substring(subBrackDeletedCurListEnd + 1, subBrackReindexStart);
                                      }
                                      else if (m_CurrentEntry.getStatus().equalsIgnoreCase("Stop"))
                                      {
                                        r = bracketList.substring(subBrackReindexStart + 1, subBrackActivatingStart);
                                      }
                                      else if (m_CurrentEntry.getStatus().equalsIgnoreCase("Stopping"))
                                      {
                                        r = bracketList.substring(subBrackActivatingStart + 1, subBrackUnStopStart);
                                      }
                                      else
                                      {
                                        // Any other status gets everything after the fourteenth
                                        // comma, so extra commas there stay in the text.
                                        r = bracketList.substring(subBrackUnStopStart + 1);
                                      }
                                    }
                                  }
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }

      if ( !statusListFound )
      {
        // Without a full list, the status string itself is written unescaped, or the empty string
        // when it is null.
        if (m_CurrentEntry.getStatus() != null )
        {
          r = m_CurrentEntry.getStatus();
        }
        else
        {
          r = DEFAULT_SUBST_VAL;
        }
      }
    }
    else
    if (   (  tvName.equalsIgnoreCase($$IDX_TIME_FORMATTED) )
       )
    {
      // The status time uses the default date and time styles of the JVM default locale, not the
      // client locale used for running times.
      Date statusDate = m_CurrentEntry.getStatusTime();
      DateFormat jobDetailsDateFormat = DateFormat.getDateTimeInstance();
      String fStatusDate = jobDetailsDateFormat.format(statusDate);
      if ( fStatusDate != null )
      {
        r = fStatusDate;
      }
      else
      {
        r = DEFAULT_SUBST_VAL;
      }
    }
    else
    if (   (  tvName.equalsIgnoreCase($$JOB_ID) )
       )
    {
      // Job IDs are HTML-escaped before insertion; a null ID gives the empty string.
      String jobId = m_CurrentEntry.getJobId();
      if ( jobId != null )
      {
        r = escapeHtml(jobId);
      }
      else
      {
        r = DEFAULT_SUBST_VAL;
      }
    }
    else
    if (   (     tvName.equalsIgnoreCase($$FILES_INDEXED)
            // this displays the statistics for a SINGLE indexing job.
       ))
    {
      // the bracket attribute is consumed but not used
      String bracketInfo        = removeBracketBlock();
      if ( bracketInfo != null )
      {
        removeBrackets(bracketInfo);
      }
      if (m_JobInfo != null)
      {
        // use the standard number format
        try
        {
          // numberFormat comes from the base renderer; any failure while formatting gives the
          // empty string.
          r = numberFormat.format(m_JobInfo.num);
        }
        catch (Throwable t)
        {
          r = DEFAULT_SUBST_VAL;
        }
      }
      else
      {
        r = DEFAULT_SUBST_VAL;
      }
    }
    else
    if (   (     tvName.equalsIgnoreCase($$BYTES_INDEXED)
            // this displays the statistics for a SINGLE indexing job.
       ))
    {
      // a non-empty bracket attribute suppresses the value
      String bracketInfo        = removeBracketBlock();
      String info = ( bracketInfo != null ) ? removeBrackets(bracketInfo) : null;
      if (  ( info == null )
          || ( info.length() == 0 )
         )
      {
        // use the bytes string returned from the server.
        if (m_JobInfo != null)
        {
          // bytesStr is inserted as the job info holds it, with no number formatting or escaping.
          r = m_JobInfo.bytesStr;
          if (r == null)
          {
            r = DEFAULT_SUBST_VAL;
          }
        }
        else
        {
          r = DEFAULT_SUBST_VAL;
        }
      }
      else
      {
        r = DEFAULT_SUBST_VAL;
      }
    }
    else
    if (    (  tvName.equalsIgnoreCase($$BEGIN_INDEXED_ITEM) )
       )
    {
      // Item sections are kept only for messages whose number is non-zero and $$BeginIndexMessage
      // sections only for number zero, so each message pass renders at most one of the two.
      if (   ( m_JobInfo != null )
          && ( m_CurURLInfo.number == 0)
         )
      {
        // skip index information that is not being viewed
        skip(curTokenIndex);
      }
    }
    else
    if (    (  tvName.equalsIgnoreCase($$BEGIN_INDEX_MESSAGE) )
       )
    {
      if (   ( m_JobInfo != null )
          && ( m_CurURLInfo.number != 0 )
         )
      {
        // skip index information that is not being viewed
        skip(curTokenIndex);
      }
    }
    else
    if (   (  tvName.equalsIgnoreCase($$END_INDEXED_ITEM) )
           || ( tvName.equalsIgnoreCase($$END_INDEX_MESSAGE) )
       )
    {
        // do nothing.
    }
    else
    if (   (  tvName.equalsIgnoreCase($$ITEM_MESSAGE) )
       )
    {
      if (   ( m_JobInfo != null )
          && ( m_CurURLInfo != null )
         )
      {
        // The message's url field is HTML-escaped and written.
        r = escapeHtml(m_CurURLInfo.url);
      }
      else
      {
        r = DEFAULT_SUBST_VAL;
      }
    }
    else
    if (   (  tvName.equalsIgnoreCase($$ITEM_NUM) )
       )
    {
      if (   ( m_JobInfo != null )
          && ( m_CurURLInfo != null )
         )
      {
        // The number, bytes and seconds fields are each formatted with the base renderer's
        // numberFormat, so grouping follows that formatter.
        r = numberFormat.format(m_CurURLInfo.number);
      }
      else
      {
        r = DEFAULT_SUBST_VAL;
      }
    }
    else
    if (   (  tvName.equalsIgnoreCase($$ITEM_SIZE) )
       )
    {
      if (   ( m_JobInfo != null )
          && ( m_CurURLInfo != null )
         )
      {
        // use the standard number format
        r = numberFormat.format(m_CurURLInfo.bytes);
      }
      else
      {
        r = DEFAULT_SUBST_VAL;
      }
    }
    else
    if (   (  tvName.equalsIgnoreCase($$ITEM_DURATION) )
       )
    {
      if (   ( m_JobInfo != null )
          && ( m_CurURLInfo != null )
         )
      {
        // use the standard number format
        r = numberFormat.format(m_CurURLInfo.seconds);
      }
      else
      {
        r = DEFAULT_SUBST_VAL;
      }
    }
    else
    if (    (  tvName.equalsIgnoreCase($$BEGIN_VIEW_LOG) )
       )
    {
      // index log viewing only can be displayed on completed entries
      if (   !m_CurrentEntry.getStatus().equalsIgnoreCase("Activating")
          && !m_CurrentEntry.getStatus().equalsIgnoreCase("Complete")
          && !m_CurrentEntry.getStatus().equalsIgnoreCase("Failed")
          && !m_CurrentEntry.getStatus().equalsIgnoreCase("Stopping")
          && !m_CurrentEntry.getStatus().equalsIgnoreCase("Cancelling")
          && !m_CurrentEntry.getStatus().equalsIgnoreCase("Cancelled")
          && !m_CurrentEntry.getStatus().equalsIgnoreCase("Deleting")
          && !m_CurrentEntry.getStatus().equalsIgnoreCase("Deleted")
          && !m_CurrentEntry.getStatus().equalsIgnoreCase("Mirroring")
         )
      {
        // skip index information that is not being viewed
        skip(curTokenIndex);
      }
    }
    else
    if (   (  tvName.equalsIgnoreCase($$END_VIEW_LOG) )
       )
    {
      // do nothing.
      r = DEFAULT_SUBST_VAL;
    }
    else
    {
      // Unknown variable names render as the empty string.
      r = DEFAULT_SUBST_VAL;
    }

    return r;
  }

  /**
   * Builds a parenthesised anchor in small text to the admin servlet, whose query carries the
   * URL-encoded site name, the request operation and the HTML-escaped job ID; linkText is inserted
   * as given. With operation CancelQEntry and text Stop, the anchor reads Stop and the query ends
   * in req=CancelQEntry&JobId= followed by the escaped ID.
   */
  private String getRequestLink(String operation, String linkText)
  {
    // 500 is only the starting capacity; the buffer grows for longer values.
    StringBuffer sb = new StringBuffer(500);
    sb.append("<small>(");
    sb.append("<a href=\"/qfsearch/AdminServlet?");
    sb.append("&site=" +
              URLEncoder.encode(m_CurrentEntry.getSiteName(), AdminServlet.OUT_STREAM_ENCODING));
    sb.append("&req=" + operation);
    sb.append("&JobId=");
    sb.append(escapeHtml(m_CurrentEntry.getJobId()));
    sb.append("\">");
    sb.append(linkText);
    sb.append("</a>");
    sb.append(")</small>");

    return sb.toString();
  }

  /**
   * Replaces the five HTML-special characters with entities. For example, a<b&"c" becomes
   * a&lt;b&amp;&quot;c&quot;. Null comes back as null.
   */
  private static String escapeHtml(String text)
  {
    if ( text == null ) return null;
    // Capacity equals the input length; each entity makes the result longer, and the buffer grows
    // as needed.
    StringBuffer sb = new StringBuffer(text.length());
    for (int i = 0; i < text.length(); i++)
    {
      char c = text.charAt(i);
      switch (c)
      {
        case '&':  sb.append("&amp;");  break;
        case '<':  sb.append("&lt;");   break;
        case '>':  sb.append("&gt;");   break;
        case '"':  sb.append("&quot;"); break;
        case '\'': sb.append("&#39;");  break;
        default:   sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Replaces the first case-insensitive occurrence of $$JobId with the current job's ID; for
   * example "log-$$jobid.txt" with ID 42 becomes "log-42.txt". Text shorter than the token, or a
   * null or empty ID, comes back unchanged, and null text gives null.
   */
  private String expandJobId(String origText)
  {
    if ( origText == null ) return null;
    if ( origText.length() < $$JOB_ID.length() )
    {
      return origText;
    }
    else
    {
      String jobId = m_CurrentEntry.getJobId();
      if ( jobId != null )
      {
        if (jobId.length() > 0)
        {
          // Searching upper-cased copies makes the match case-insensitive, while the pieces are
          // cut from the original text.
          int origIndex = origText.toUpperCase().indexOf($$JOB_ID.toUpperCase());
          if ( origIndex > -1 )
          {
            origText = origText.substring(0, origIndex) + jobId + origText.substring(origIndex+$$JOB_ID.length());
          }
        }
      }
    }

    return origText;
  }

  /**
   * Clears the current entry and builds m_timeFormat from the client locale; both constructors
   * call it before storing their job data.
   */
  private void initializeVars()
  {
    m_CurrentEntry = null;
    m_timeFormat = NumberFormat.getInstance(this.getClientLocale());
  }

  /**
   * Splits a millisecond count into whole hours, minutes and seconds, dropping the remainder at
   * each step; for example 3723500 ms gives 3723 s, so seconds 3, then 62 minutes, so minutes 2,
   * then 1 hour, written as 1:2:3.
   */
  private String getElapsedString(long elapsed)
  {
    StringBuffer stringElapsed = new StringBuffer(12);

    // ms
    long time = elapsed;

    // s
    time  = (time - (time % 1000)) / 1000;
    long seconds = time % 60;

    // m
    time = (time - (time % 60)) / 60;
    long minutes = time % 60;

    // h
    time = (time - (time % 60)) / 60;

    // Parts are not zero-padded and hours are not capped at 24, so 90000000 ms gives 25:0:0.
    stringElapsed.append(m_timeFormat.format(time));
    stringElapsed.append(":");
    stringElapsed.append(m_timeFormat.format(minutes));
    stringElapsed.append(":");
    stringElapsed.append(m_timeFormat.format(seconds));

    return stringElapsed.toString();
  }
}
