/*
 * Fills an HTML template with one collection's settings by answering the variable callbacks that
 * the parent TemplateRenderer raises during parse(). A constructor fixes the collection, either
 * given directly or found by name in the Config, and RenderAsHTML() clears the per-item cursors
 * before calling parse(). HandleTemplateVariable() maps each $$ token to a collection value, a
 * Config default, bracket text after the token, or the current list item. List blocks keep their
 * enumeration in fields between callbacks and use the parent's markPrevious, reset, clearMark and
 * skip calls to repeat or skip the body. Three-valued settings use 1 for yes, 2 for no and 0 for
 * default.
 */
package ElmeRa.Admin;

import ElmeRa.Server.GeneralProperties;
import ElmeRa.Server.SearchSite;
import ElmeRa.Server.TemplateParser;
import ElmeRa.Server.TemplateRenderer;
import ElmeRa.Server.WebSearchServletRequest;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Each Handle* override returns the string produced for one template event. Plain text passes
 * through unchanged, variables go through HandleTemplateVariable(), an error becomes a short
 * message with its code, and the remaining events add nothing.
 */
public class ShowCollectionAsHTML extends TemplateRenderer {
    public final static boolean m_DEBUG = false;

    /**
     * Substituted wherever a value is missing; most branches that find no value either return it
     * or fall through to the final empty return.
     */
    public final static String DEFAULT_SUBST_VAL = "";

    /**
     * Token names used in the template. HandleTemplateVariable() matches them with
     * equalsIgnoreCase, so case in the template does not matter. Names containing Def read the
     * Config default, the plain names read the current collection, and the UseDef and IsChecked
     * names report whether the collection follows the Config.
     */
    private static final String $$DEF_REQ_EXP_UPD = "$$DefReqExpUpd";
    private static final String $$DEF_CASE_SENSITIVE = "$$DefCaseSensitive";
    private static final String $$IS_CHECKED_USE_DEF_CHAR_SET = "$$IsCheckedUseDefCharSet";
    private static final String $$DEF_DOC_CHAR_SET = "$$DefDocCharSet";
    private static final String $$DOC_CHAR_SET = "$$DocCharSet";
    private static final String $$IS_CHECKED_USE_DEF_MAX_FILE_SIZE = "$$IsCheckedUseDefMaxFileSize";
    private static final String $$DEF_MAX_FILE_SIZE = "$$DefMaxFileSize";
    private static final String $$MAX_FILE_SIZE = "$$MaxFileSize";
    private static final String $$IS_CHECKED_USE_DEF_MAX_FILE_TIME = "$$IsCheckedUseDefMaxFileTime";
    private static final String $$DEF_MAX_FILE_TIME = "$$DefMaxFileTime";
    private static final String $$MAX_FILE_TIME = "$$MaxFileTime";
    private static final String $$USE_DEF_MAX_INDEX_DEPTH = "$$UseDefIndexDepthLimit";
    private static final String $$DEF_MAX_INDEX_DEPTH = "$$DefIdxDepthLimit";
    private static final String $$MAX_INDEX_DEPTH = "$$IndexDepthLimit";
    private static final String $$USE_DEF_MAX_OFFSITE_INDEX_DEPTH = "$$UseDefOffSiteIndexDepthLimit";
    private static final String $$DEF_MAX_OFFSITE_INDEX_DEPTH = "$$DefOffSiteIdxDepthLimit";
    private static final String $$MAX_OFFSITE_INDEX_DEPTH = "$$OffSiteIndexDepthLimit";
    private static final String $$USE_DEF_INDEXER_DELAY_MILLIS = "$$UseDefIndexerDelayMillis";
    private static final String $$DEF_INDEXER_DELAY_MILLIS = "$$DefIndexerDelayMillis";
    private static final String $$INDEXER_DELAY_MILLIS = "$$IndexerDelayMillis";

    /**
     * Tokens for the collection's identity and its path list. A Begin/End pair encloses a block
     * that is repeated per path item, and the Path tokens read m_CurrentPathInfo, so they give
     * values only while a path item is current.
     */
    private static final String $$COLLECTION_NAME = "$$CollectionName";
    private static final String $$BEGIN_PATH_LIST = "$$BeginPathList";
    private static final String $$PATH = "$$Path";
    private static final String $$PATH_WEIGHT = "$$PathWeight";
    private static final String $$BEGIN_EXCLUDE_PATHS = "$$BeginExcludePaths";
    private static final String $$PATH_EXCLUDE_PATHS = "$$PathExcludePaths";
    private static final String $$END_EXCLUDE_PATHS = "$$EndExcludePaths";
    private static final String $$PATH_EXTENSIONS = "$$PathExtensions";
    private static final String $$PATH_INCLUDENOEXTENSION = "$$PathIncludeNoExtension";
    private static final String $$PATH_URL_ALIAS = "$$PathUrlAlias";
    private static final String $$PATH_EXT_INC_OR_EXC = "$$PathExtIncludeOrExclude";
    private static final String $$END_PATH_LIST = "$$EndPathList";
    private static final String $$PATH_FILTER_ONLY = "$$FilterOnly";
    private static final String $$IS_CHECKED_FILE = "$$IsCheckedFile";
    private static final String $$IS_CHECKED_WEB = "$$IsCheckedWeb";
    private static final String $$DEF_IDX_TRACE = "$$DefIdxTrace";
    private static final String $$IS_TRACE_YES = "$$IsTraceYes";
    private static final String $$IS_TRACE_NO = "$$IsTraceNo";
    private static final String $$IS_TRACE_DEF = "$$IsTraceDef";
    
    /**
     * Message detail tokens. The IsIndexingLogDetail names test getMessageDetail() for 0 through 5
     * in the order listed, and $$IndexingLogDetail picks the matching field from a six-field
     * bracket list.
     */
    private static final String $$MSGDETAIL = "$$IndexingLogDetail";
    private static final String $$IS_MSGDETAIL_NONE = "$$IsIndexingLogDetailNone";
    private static final String $$IS_MSGDETAIL_TERSE = "$$IsIndexingLogDetailTerse";
    private static final String $$IS_MSGDETAIL_NORMAL = "$$IsIndexingLogDetailNormal";
    private static final String $$IS_MSGDETAIL_VERBOSE = "$$IsIndexingLogDetailVerbose";
    private static final String $$IS_MSGDETAIL_NEWLINKS = "$$IsIndexingLogDetailNewLinks";
    private static final String $$IS_MSGDETAIL_ALLLINKS = "$$IsIndexingLogDetailAllLinks";

    /**
     * Radio-button tokens for three-valued settings. The Yes name is checked for 1 and the No name
     * for 2, while the Def name is checked for 0 or when there is no collection.
     */
    private static final String $$IS_REQ_EXP_UPD_YES = "$$IsReqExpUpdYes";
    private static final String $$IS_REQ_EXP_UPD_NO = "$$IsReqExpUpdNo";
    private static final String $$IS_REQ_EXP_UPD_DEF = "$$IsReqExpUpdDef";
    private static final String $$IS_CHECKED_INCLUDE = "$$IsCheckedInclude";
    private static final String $$IS_CHECKED_EXCLUDE = "$$IsCheckedExclude";
    private static final String $$IS_CASE_SENSITIVE_YES = "$$IsCaseSensitiveYes";
    private static final String $$IS_CASE_SENSITIVE_NO = "$$IsCaseSensitiveNo";
    private static final String $$IS_CASE_SENSITIVE_DEF = "$$IsCaseSensitiveDef";
    private static final String $$INDEX_DYN_URLS = "$$IndxDynURLs";
    private static final String $$DEF_INDX_DYN_URLS = "$$DefIndxDynURLs";
    private static final String $$IS_INDX_DYN_URLS_YES = "$$IsIndxDynURLsYes";
    private static final String $$IS_INDX_DYN_URLS_NO = "$$IsIndxDynURLsNo";
    private static final String $$IS_INDX_DYN_URLS_DEF = "$$IsIndxDynURLsDef";
    private static final String $$INDEX_MULTI_QMARK_URLS = "$$IndxMultiQMarkURLs";
    private static final String $$DEF_INDX_MULTI_QMARK_URLS = "$$DefIndxMultiQMarkURLs";
    private static final String $$IS_INDX_MULTI_QMARK_URLS_YES = "$$IsIndxMultiQMarkURLsYes";
    private static final String $$IS_INDX_MULTI_QMARK_URLS_NO = "$$IsIndxMultiQMarkURLsNo";
    private static final String $$IS_INDX_MULTI_QMARK_URLS_DEF = "$$IsIndxMultiQMarkURLsDef";
    /**
     * Authentication tokens. The Is names test the collection's auth type against "Basic", "Form"
     * or "None", the Begin names skip their block when the type does not match, and the LoginForm
     * and HTTPHeader pairs loop over lists.
     */
    private static final String $$IS_BASIC_AUTHENTICATION = "$$IsBasicAuthentication";
    private static final String $$BEGIN_BASIC_AUTHENTICATION = "$$BeginBasicAuthentication";
    private static final String $$END_BASIC_AUTHENTICATION = "$$EndBasicAuthentication";
    private static final String $$IS_FORM_AUTHENTICATION = "$$IsFormAuthentication";
    private static final String $$BEGIN_FORM_AUTHENTICATION = "$$BeginFormAuthentication";
    private static final String $$END_FORM_AUTHENTICATION = "$$EndFormAuthentication";
    private static final String $$IS_NO_AUTHENTICATION = "$$IsNoAuthentication";
    private static final String $$USER_ID = "$$CollectionUserID";
    private static final String $$USER_PASSWORD = "$$CollectionUserPassword";
    private static final String $$BEGIN_AUTH_FIELDS = "$$BeginLoginFormFields";
    private static final String $$AUTH_FIELD = "$$LoginFormField";
    private static final String $$END_AUTH_FIELDS = "$$EndLoginFormFields";
    private static final String $$USE_POST_TO_LOGIN = "$$UseHTTPPost";
    private static final String $$HIGHLIGHT_WITH_ADMIN_USER = "$$HighlightWithAdminUser";
    private static final String $$BEGIN_LOGIN_LIST = "$$BeginLoginFormURLs";
    private static final String $$LOGIN_URL = "$$LoginFormURL";
    private static final String $$END_LOGIN_LIST = "$$EndLoginFormURLs";
    private static final String $$BEGIN_HTTP_HEADERS = "$$BeginHTTPHeaders";
    private static final String $$HTTP_HEADER = "$$HTTPHeader";
    private static final String $$END_HTTP_HEADERS = "$$EndHTTPHeaders";
    private static final String $$REQUIRED_FIELDS_ERROR = "$$ReqFieldsError";
    
    /**
     * Block kept only when the request's SearchSite has cluster sending enabled in its general
     * properties.
     */
    private static final String $$BEGIN_SITE_CAN_SEND = "$$BeginSiteCanSend";
    private static final String $$END_SITE_CAN_SEND   = "$$EndSiteCanSend";
    
	/**
	 * Mirroring tokens follow the tri-state pattern: the plain name picks from a yes,no,default
	 * bracket list, the Is names mark the radio button for 1, 2 or 0, and the Def name reads the
	 * Config.
	 */
	private static final String $$CAN_BE_MIRRORED = "$$CanBeMirrored";
	private static final String $$IS_CAN_BE_MIRRORED_YES = "$$IsCanBeMirroredYes";
	private static final String $$IS_CAN_BE_MIRRORED_NO = "$$IsCanBeMirroredNo";
	private static final String $$IS_CAN_BE_MIRRORED_DEF = "$$IsCanBeMirroredDef";
	private static final String $$DEF_CAN_BE_MIRRORED = "$$DefCanBeMirrored";

	/**
	 * robots.txt uses the tri-state pick and a Config default, without radio tokens.
	 */
	private static final String $$USE_ROBOTS_TXT = "$$UseRobotsTxt";
	private static final String $$DEF_USE_ROBOTS_TXT = "$$DefUseRobotsTxt";

	/**
	 * Rights-check tokens. The Is radio names are true only when the collection does not use the
	 * default and its mode equals "Off", "Index", "ResultItem", "Engine" or "Templates", compared
	 * without case.
	 */
	private static final String $$IS_CHECKRIGHTS_OFF = "$$IsCheckRightsOff";
	private static final String $$IS_CHECKRIGHTS_COLLECTION = "$$IsCheckRightsCollection";
	private static final String $$IS_CHECKRIGHTS_RESULTITEM =
		"$$IsCheckRightsResultItem";

	private static final String $$IS_CHECKRIGHTS_FILTER_ENGINE =
		"$$IsCheckRightsFilterEngine";
	private static final String $$IS_CHECKRIGHTS_FILTER_TEMPLATE =
		"$$IsCheckRightsFilterTemplate";
	
	private static final String $$CHECKRIGHTS = "$$CheckRights";
	private static final String $$CHECKRIGHTS_PATH = "$$CheckRightsPath"; 
		
	private static final String $$CHECKRIGHTS_FILTER = "$$CheckRightsFilter"; 
	
	private static final String $$CHECKRIGHTS_DEFAULT = "$$CheckRightsDefault"; 
	private static final String $$CHECKRIGHTS_PATH_DEFAULT = "$$CheckRightsPathDefault";

	private static final String $$CHECKRIGHTS_FILTER_DEFAULT = "$$CheckRightsFilterDefault";
	
	private static final String $$IS_CHECKRIGHTS_DEFAULT
	        ="$$IsCheckRightsDefault";
	private static final String $$IS_CHECKRIGHTS_PATH_DEFAULT
	        ="$$IsCheckRightsPathDefault";	
	private static final String $$IS_CHECKRIGHTS_FILTER_DEFAULT =
		"$$IsCheckRightsFilterDefault";
		

    /**
     * Any token starting with this prefix, in any case, becomes its remaining text followed by
     * m_CurPathInfoNum, which gives a per-row name inside the path list.
     */
    private static final String $$NTH_PREFIX = "$$Nth";
        
    /**
     * Block tokens whose body is kept only for a web or a file collection, plus description and
     * type tokens for the current collection.
     */
    private static final String $$BEGIN_COLTYPE_WEB = "$$BeginColTypeWeb";
    private static final String $$END_COLTYPE_WEB = "$$EndColTypeWeb";
    private static final String $$BEGIN_COLTYPE_FILE = "$$BeginColTypeFile";
    private static final String $$END_COLTYPE_FILE = "$$EndColTypeFile";
    private static final String $$COL_DESC = "$$ColDesc";
    private static final String $$COL_TYPE = "$$ColType";
        
    /**
     * Per-collection index settings and index status, followed by the crawl start URL, exclude URL
     * and relevance-adjustment lists, each list enclosed by a Begin and an End token.
     */
    private static final String $$IDX_LOC = "$$IdxLoc";
    private static final String $$IDX_WEIGHT = "$$IndexWeight";
    private static final String $$IDX_TRACE = "$$IdxTrace";
    private static final String $$REQ_EXP_UPD = "$$ReqExpUpd";
    private static final String $$CASE_SENSITIVE = "$$CaseSensitive";
    private static final String $$IDX_STATUS = "$$IdxStatus";
    private static final String $$BEGIN_CRAWL_LIST = "$$BeginCrawlList";
    private static final String $$CRAWL_START_URL = "$$CrawlStartUrl";
    private static final String $$END_CRAWL_LIST = "$$EndCrawlList";
    private static final String $$BEGIN_EXCLUDEURL_LIST = "$$BeginExcludeURLList";
    private static final String $$EXCLUDE_URL = "$$ExcludeURL";
    private static final String $$END_EXCLUDEURL_LIST = "$$EndExcludeURLList";
    private static final String $$BEGIN_RELADJ_LIST = "$$BeginAdjustRelList";
    private static final String $$RELADJ_ITEM = "$$AdjustRelItem";
    private static final String $$RELADJ_ITEMWEIGHT = "$$AdjustRelItemWeight";
    private static final String $$END_RELADJ_LIST = "$$EndAdjustRelList";

    /**
     * Bracket argument that asks $$Path and $$CrawlStartUrl for a link built by makeHref() instead
     * of escaped text.
     */
    private static final String MAKEHREF = "MAKEHREF";

    /**
     * Name asked for by the caller. It is kept even when no collection matches, so
     * $$CollectionName can still show it.
     */
    private String m_RequestedCollName = null;
    /**
     * Source of the defaults and of the collection list. It is null when the constructor without a
     * Config is used, and the Def tokens then fall through to an empty string.
     */
    private Config m_Config = null;
    /**
     * Collection being shown. It is null when no name matched or none was given, and most tokens
     * then return the default or an empty string.
     */
    private Collection m_CurrentCollection = null;
    /**
     * Current items of the list blocks, set by each Begin token and read by the item tokens in the
     * block body.
     */
    private PathInfo m_CurrentPathInfo = null;
    private String m_CurrentStartUrl = null;
    private String m_CurrentExcludeURL = null;
    private Map.Entry m_CurrentRelAdjItem = null;
    private String m_CurrentLoginUrl = null;
    private String m_CurrentAuthField = null;
    private String m_CurrentExcludePath = null;
    /**
     * Live enumerations of the list blocks. A non-null value means the list is mid-iteration,
     * which tells the Begin token not to start it again and the End token to repeat the block.
     * Each is set back to null when its list is exhausted, so a later block starts over.
     */
    private Enumeration m_CollectionEnum = null;
    private Enumeration m_PathInfoEnum = null;
    private Enumeration m_LoginUrlEnum = null;
    private Enumeration m_StartUrlEnum = null;
    private Iterator m_ExcludeURLEnum = null;
    private Iterator m_AdjRelevanceItemsEnum = null;
    private Enumeration m_ExcludePathEnum = null;
    private Enumeration m_AuthFieldsEnum = null;
    private Enumeration m_HTTPHeadersEnum = null;
    private boolean m_bColsEnumerating = false;
    /**
     * Zero-based index of the current path item. It is -1 before the first item and after the list
     * ends, and it is appended to $$Nth tokens.
     */
    private int m_CurPathInfoNum = -1;
    
    /**
     * Nonzero only when the last constructor passes a nonzero value; $$ReqFieldsError emits its
     * bracket text only in that case.
     */
    private int m_ErrorCond = 0;

    /**
     * Sets the Config before the name lookup, because setRequestedCollection(String) searches the
     * Config's collections and, without a Config, only records the name.
     */
    public ShowCollectionAsHTML(WebSearchServletRequest wssreq,
                                Config cfg,
                                TemplateParser template,
                                Writer out,
                                String CollectionName)
      throws FileNotFoundException, IOException, NullPointerException {
        super(wssreq, template, out);
        initializeVars();
        setConfig(cfg);
        setRequestedCollection(CollectionName);
    }

    /**
     * With no Config, only the requested name is recorded. m_CurrentCollection stays null, so
     * $$CollectionName shows the name while the collection and default tokens yield defaults or
     * empty strings.
     */
    public ShowCollectionAsHTML(WebSearchServletRequest wssreq,
                                TemplateParser template,
                                Writer out,
                                String CollectionName)
      throws FileNotFoundException, IOException, NullPointerException {
        super(wssreq, template, out);
        initializeVars();
        setRequestedCollection(CollectionName);
    }

    /**
     * Uses the given collection as it is, with no lookup; its name becomes m_RequestedCollName.
     */
    public ShowCollectionAsHTML(WebSearchServletRequest wssreq,
                                Config cfg,
                                TemplateParser template,
                                Writer out,
                                Collection collection)
      throws FileNotFoundException, IOException, NullPointerException {
        super(wssreq, template, out);
        initializeVars();
        setConfig(cfg);
        setRequestedCollection(collection);
    }

     /**
      * No collection is chosen. Tokens that need one fall back: the tri-state Def radios come out
      * checked, $$IsCheckedFile is checked, and the list blocks yield no items.
      */
     public ShowCollectionAsHTML(WebSearchServletRequest wssreq,
                                Config cfg,
                                TemplateParser template,
                                Writer out)
      throws FileNotFoundException, IOException, NullPointerException {
        super(wssreq, template, out);
        initializeVars();
        setConfig(cfg);
    }

    public ShowCollectionAsHTML(WebSearchServletRequest wssreq,
                                Config cfg,
                                TemplateParser template,
                                Writer out,
                                Collection collection,
                                int errorCond)
      throws FileNotFoundException, IOException, NullPointerException {
        super(wssreq, template, out);
        // Set before initializeVars(), which does not touch this field, so the error condition
        // survives initialisation.
        m_ErrorCond = errorCond;
        initializeVars();
        setConfig(cfg);
        setRequestedCollection(collection);
    }

    /**
     * Must run before setRequestedCollection(String) for the name lookup to find anything.
     */
    private void setConfig(Config cfg)
      throws NullPointerException {
        m_Config = cfg;
    }

    /**
     * Finds the collection whose name equals collName without regard to case, scanning the
     * Config's collections and keeping the first match. A null or blank name leaves both fields
     * unchanged.
     */
    private void setRequestedCollection(String collName)
      throws NullPointerException {
        if (collName == null) {
            return;
        }
        if (collName.trim().length() == 0) {
            return;
        }

        // Recorded before the Config check, so the name is kept even when no lookup can happen.
        m_RequestedCollName = collName;
        if (m_Config == null) {
            return;
        }

        m_CollectionEnum =
          m_Config.collectionElements(false);

        if (m_CollectionEnum == null) {
            return;
        }
        boolean found = false;
        Collection collection = null;

        // Stops at the first match. For example, with collections "News" and "Docs", a request for
        // "docs" stops on the second one and selects it.
        while (m_CollectionEnum.hasMoreElements() && !found) {
            try {
                collection = (Collection)m_CollectionEnum.nextElement();
            }
            catch (NoSuchElementException e) {
                // An element that cannot be fetched is treated as null and skipped; the loop test
                // then decides whether scanning goes on.
                collection = null;
            }

            if (collection != null) {
                if (m_RequestedCollName.equalsIgnoreCase(collection.getName())) {
                    found = true;
                }
            }
        }

        // When nothing matches, m_CurrentCollection keeps its earlier value rather than the last
        // element the loop left in collection.
        if (found) {
            m_CurrentCollection = collection;
        }
    }

    /**
     * A null collection clears m_CurrentCollection but leaves any earlier requested name in place.
     */
    private void setRequestedCollection(Collection c) {
        m_CurrentCollection = c;
        if (m_CurrentCollection != null) {
            m_RequestedCollName = m_CurrentCollection.getName();
        }
    }

    /**
     * Clears the current item of the start URL, path, exclude path, relevance and exclude URL
     * lists, then runs the parent's parse(), which calls back into the Handle methods.
     */
    public void RenderAsHTML() throws IOException, NullPointerException {
        m_CurrentStartUrl = null;
        m_CurrentPathInfo = null;
        m_CurrentExcludePath = null;
        m_CurrentRelAdjItem = null;
        m_CurrentExcludeURL = null;
      super.parse(); //derived class overrides HandleXXX() functions

    }



    /**
     * Produces two newlines followed by the message and the code, so code 5 ends in "An error
     * occured: 5".
     */
    protected String HandleError(int errCode) {
        String err = "\n\nAn error occured: "+ errCode;
        return err;
    }

    /**
     * The parse, header and footer boundary events and the conditional text events add no output.
     */
    protected String HandleBeginParse() {
        return "";
    }
    protected String HandleEndParse() {
        return "";
    }

    protected String HandleHeaderOn() {
        return "";
    }
    protected String HandleHeaderOff() {
        return "";
    }

    protected String HandleBodyOn() {
        return "";
    }
    /**
     * Drops any mark still held when the body ends. A failure from clearMark() is ignored, so
     * closing the body still returns normally.
     */
    protected String HandleBodyOff() {
        try {
            super.clearMark();
        }
        catch (Exception noMark) {
        }
        return "";
    }

    protected String HandleFooterOn() {
        return "";
    }
    protected String HandleFooterOff() {
        return "";
    }

    /**
     * Literal template text passes through without escaping.
     */
    protected String HandleText(String text) {
        return text;
    }

    protected String HandleConditionalTextOn() {
        return "";
    }
    protected String HandleConditionalTextOff() {
        return "";
    }

    /**
     * Checks parm against each token in turn with equalsIgnoreCase. Most branches return as soon
     * as they have a value; a branch whose data is missing falls through the remaining tests to
     * the final empty return. Branches that take arguments read them with removeBracketBlock() and
     * removeBrackets() from the text after the token.
     */
    protected String HandleTemplateVariable(String parm) {
     String RetVal = null;
     // Prefers the matched collection's name, then the trimmed requested name, both HTML-escaped.
     // For example, a request for " Docs " with no match shows "Docs".
     if (parm.equalsIgnoreCase($$COLLECTION_NAME)) {
       String n;
       if (m_CurrentCollection != null) {
         n = m_CurrentCollection.getName();
         if (n != null && n.length() != 0) {
           return escapeHtml(n);
         }
       }
       if (m_RequestedCollName != null && m_RequestedCollName.trim().length() > 0) {
         return escapeHtml(m_RequestedCollName.trim());
       }
       else {
         return DEFAULT_SUBST_VAL;
       }
     }

     // Falls through to an empty string when there is no collection or no description.
     if (parm.equalsIgnoreCase($$COL_DESC)) {
       if (m_CurrentCollection != null) {
         String d = m_CurrentCollection.getDescription();
         if (d != null && d.length() > 0) {
           return escapeHtml(d);
         }
       }
     }

     // A bracket argument acts as a default. With one, the collection is first asked for a
     // location using that text, then through the integer overload with 2 and -1, and the bracket
     // text is used last. Without one, only the integer overload is tried.
     if (parm.equalsIgnoreCase($$IDX_LOC)) {
       String enclosedParms = removeBracketBlock();
       if (enclosedParms != null && enclosedParms.length() > 0) {
         enclosedParms = removeBrackets(enclosedParms);
       }
       else {
           enclosedParms = null;
       }
       if (enclosedParms != null && enclosedParms.length() > 0) {
           if (m_CurrentCollection != null) {
               RetVal = m_CurrentCollection.getIndexLocation(enclosedParms,-1);

               //if empty, use the default Collection index location
               if (RetVal == null || RetVal.length() == 0) {
                   RetVal = m_CurrentCollection.getIndexLocation(2, -1);
                   if (RetVal != null && RetVal.length() > 0) {
                       return RetVal;
                   }
                   else {
                       return enclosedParms;
                   }
               }
               else {
                   return RetVal;
               }
           }
           return enclosedParms;
       }
       else {
           // Without an argument, a collection whose location is empty returns nothing here and
           // the result is the final empty string; with no collection the default is returned
           // directly.
           if (m_CurrentCollection != null) {
               RetVal = m_CurrentCollection.getIndexLocation(2, -1);
               if (RetVal != null && RetVal.length() > 0) {
                   return RetVal;
               }
           }
           else {
               return DEFAULT_SUBST_VAL;
           }
       }
     }

     // String concatenation turns the weight into text, so the length check cannot fail and the
     // result is never empty.
     if (parm.equalsIgnoreCase($$IDX_WEIGHT)) {
         if (m_CurrentCollection != null) {
             RetVal = "" + m_CurrentCollection.getIndexWeight();
             if (RetVal != null && RetVal.length() > 0) {
                 return RetVal;
             }
         }
         else {
             return DEFAULT_SUBST_VAL;
         }
     }

     // Picks from a yes,no,default bracket list by the collection's trace setting, as described at
     // getTriStatePropertyValue().
     if (parm.equalsIgnoreCase($$IDX_TRACE)) {
         if (m_CurrentCollection != null) {
             return getTriStatePropertyValue(m_CurrentCollection.getIndexTrace());
         }
     }

     // Config defaults are returned raw; an empty Config value falls through to the final empty
     // string.
     if (parm.equalsIgnoreCase($$DEF_DOC_CHAR_SET)) {
         if (m_Config != null) {
             RetVal = m_Config.getDocumentCharSet();
             if (RetVal != null && RetVal.length() > 0) {
                 return RetVal;
             }
         }
         else {
             return DEFAULT_SUBST_VAL;
         }
     }

     // With a bracket default, the collection's charset wins when it is non-empty, otherwise the
     // default is used, including when there is no collection. Without a default, an empty or
     // missing charset yields an empty string.
     if (parm.equalsIgnoreCase($$DOC_CHAR_SET)) {
         String enclosedParms = removeBracketBlock();
         if (enclosedParms != null && enclosedParms.length() > 0) {
             enclosedParms = removeBrackets(enclosedParms);
         }
         else {
             enclosedParms = null;
         }

         if (enclosedParms != null && enclosedParms.length() > 0) {
             if (m_CurrentCollection != null) {
                 RetVal = m_CurrentCollection.getDocumentCharSet();
                 if (RetVal == null || RetVal.length() == 0) {
                     return enclosedParms;
                 }
                 else {
                     return RetVal;
                 }
             }
             return enclosedParms;
         }
         else {
             if (m_CurrentCollection != null) {
                 RetVal = m_CurrentCollection.getDocumentCharSet();
                 if (RetVal != null && RetVal.length () > 0) {
                     return RetVal;
                 }
             }
         }
     }

     // Yields "checked" when the collection follows the Config charset, otherwise an empty string
     // through fall-through.
     if (parm.equalsIgnoreCase($$IS_CHECKED_USE_DEF_CHAR_SET)) {
         if (m_CurrentCollection != null) {
             if (m_CurrentCollection.useCfgDocumentCharSet()) {
                 return "checked";
             }
         }
     }

     if (parm.equalsIgnoreCase($$DEF_MAX_FILE_SIZE)) {
         if (m_Config != null) {
             RetVal = m_Config.getMaxFileSizeString();
             if (RetVal != null && RetVal.length() > 0) {
                 return RetVal;
             }
         }
     }

     // Same selection as $$DocCharSet. With bracket text 1000, the result is the collection's size
     // string when it has one and "1000" otherwise.
     if (parm.equalsIgnoreCase($$MAX_FILE_SIZE)) {
         String enclosedParms = removeBracketBlock();
         if (enclosedParms != null && enclosedParms.length() > 0) {
             enclosedParms = removeBrackets(enclosedParms);
         }
         else {
             enclosedParms = null;
         }
         if (enclosedParms != null && enclosedParms.length() > 0) {
             if (m_CurrentCollection != null) {
                 RetVal = m_CurrentCollection.getMaxFileSizeString();
                 if (RetVal == null || RetVal.length() == 0) {
                     return enclosedParms;
                 }
                 else {
                     return RetVal;
                 }
             }
             return enclosedParms;
         }
         else {
             if (m_CurrentCollection != null) {
                 RetVal = m_CurrentCollection.getMaxFileSizeString();
                 if (RetVal != null && RetVal.length () > 0) {
                     return RetVal;
                 }
             }
         }
     }

     if (parm.equalsIgnoreCase($$IS_CHECKED_USE_DEF_MAX_FILE_SIZE)) {
         if (m_CurrentCollection != null) {
             if (m_CurrentCollection.useCfgMaxFileSize()) {
                 return "checked";
             }
         }
     }

     if (parm.equalsIgnoreCase($$DEF_MAX_FILE_TIME)) {
         if (m_Config != null) {
             RetVal = m_Config.getMaxFileTimeString();
             if (RetVal != null && RetVal.length() > 0) {
                 return RetVal;
             }
         }
     }

     // Same selection as $$DocCharSet, for the collection's file time limit.
     if (parm.equalsIgnoreCase($$MAX_FILE_TIME)) {
         String enclosedParms = removeBracketBlock();
         if (enclosedParms != null && enclosedParms.length() > 0) {
             enclosedParms = removeBrackets(enclosedParms);
         }
         else {
             enclosedParms = null;
         }
         if (enclosedParms != null && enclosedParms.length() > 0) {
             if (m_CurrentCollection != null) {
                 RetVal = m_CurrentCollection.getMaxFileTimeString();
                 if (RetVal == null || RetVal.length() == 0) {
                     return enclosedParms;
                 }
                 else {
                     return RetVal;
                 }
             }
             return enclosedParms;
         }
         else {
             if (m_CurrentCollection != null) {
                 RetVal = m_CurrentCollection.getMaxFileTimeString();
                 if (RetVal != null && RetVal.length () > 0) {
                     return RetVal;
                 }
             }
         }
     }

     if (parm.equalsIgnoreCase($$IS_CHECKED_USE_DEF_MAX_FILE_TIME)) {
         if (m_CurrentCollection != null) {
             if (m_CurrentCollection.useCfgMaxFileTime()) {
                 return "checked";
             }
         }
     }

     if (parm.equalsIgnoreCase($$DEF_MAX_INDEX_DEPTH)) {
         if (m_Config != null) {
             RetVal = m_Config.getIndexDepthLimitString();
             if (RetVal != null && RetVal.length() > 0) {
                 return RetVal;
             }
         }
     }

     // Same selection as $$DocCharSet, for the index depth limit.
     if (parm.equalsIgnoreCase($$MAX_INDEX_DEPTH)) {
         String enclosedParms = removeBracketBlock();
         if (enclosedParms != null && enclosedParms.length() > 0) {
             enclosedParms = removeBrackets(enclosedParms);
         }
         else {
             enclosedParms = null;
         }
         if (enclosedParms != null && enclosedParms.length() > 0) {
             if (m_CurrentCollection != null) {
                 RetVal = m_CurrentCollection.getIndexDepthLimitString();
                 if (RetVal == null || RetVal.length() == 0) {
                     return enclosedParms;
                 }
                 else {
                     return RetVal;
                 }
             }
             return enclosedParms;
         }
         else {
             if (m_CurrentCollection != null) {
                 RetVal = m_CurrentCollection.getIndexDepthLimitString();
                 if (RetVal != null && RetVal.length () > 0) {
                     return RetVal;
                 }
             }
         }
     }

     // The UseDef tokens pass the collection's follow-the-Config flag to getBooleanValue().
     if (parm.equalsIgnoreCase($$USE_DEF_MAX_INDEX_DEPTH)) {
         if (m_CurrentCollection != null) {
             return getBooleanValue(m_CurrentCollection.useCfgIdxDepthLimit());
         }
     }

     if (parm.equalsIgnoreCase($$DEF_MAX_OFFSITE_INDEX_DEPTH)) {
         if (m_Config != null) {
             RetVal = m_Config.getOffSiteIndexDepthLimitString();
             if (RetVal != null && RetVal.length() > 0) {
                 return RetVal;
             }
         }
     }

     // Same selection as $$DocCharSet, for the off-site depth limit.
     if (parm.equalsIgnoreCase($$MAX_OFFSITE_INDEX_DEPTH)) {
         String enclosedParms = removeBracketBlock();
         if (enclosedParms != null && enclosedParms.length() > 0) {
             enclosedParms = removeBrackets(enclosedParms);
         }
         else {
             enclosedParms = null;
         }
         if (enclosedParms != null && enclosedParms.length() > 0) {
             if (m_CurrentCollection != null) {
                 RetVal = m_CurrentCollection.getOffSiteIndexDepthLimitString();
                 if (RetVal == null || RetVal.length() == 0) {
                     return enclosedParms;
                 }
                 else {
                     return RetVal;
                 }
             }
             return enclosedParms;
         }
         else {
             if (m_CurrentCollection != null) {
                 RetVal = m_CurrentCollection.getOffSiteIndexDepthLimitString();
                 if (RetVal != null && RetVal.length () > 0) {
                     return RetVal;
                 }
             }
         }
     }

     if (parm.equalsIgnoreCase($$USE_DEF_MAX_OFFSITE_INDEX_DEPTH)) {
         if (m_CurrentCollection != null) {
             return getBooleanValue(m_CurrentCollection.useCfgOffSiteIdxDepthLimit());
         }
     }

     if (parm.equalsIgnoreCase($$DEF_INDEXER_DELAY_MILLIS)) {
         if (m_Config != null) {
             return m_Config.getIndexerDelayMillisString();
         }
     }

     if (parm.equalsIgnoreCase($$USE_DEF_INDEXER_DELAY_MILLIS)) {
         if (m_CurrentCollection != null) {
             return getBooleanValue(m_CurrentCollection.useCfgIndexerDelayMillis());
         }
     }

     // Unlike the other limits, the choice follows the UseDef flag rather than whether the
     // collection value is empty. A collection that follows the Config gives the bracket text, or
     // an empty string without one; otherwise it gives its own delay string. With no collection
     // the token falls through to an empty string.
     if (parm.equalsIgnoreCase($$INDEXER_DELAY_MILLIS)) {
         String enclosedParms = removeBracketBlock();
         if (enclosedParms != null && enclosedParms.length() > 0) {
             enclosedParms = removeBrackets(enclosedParms);
         }
         else {
             enclosedParms = null;
         }

         if (m_CurrentCollection != null) {
             if (m_CurrentCollection.useCfgIndexerDelayMillis ()) {
                 if (enclosedParms ==  null) {
                     return "";
                 }
                 else {
                     return enclosedParms;
                 }
             }
             else {
                 return m_CurrentCollection.getIndexerDelayMillisString();
             }
         }
     }

     if (parm.equalsIgnoreCase($$DEF_IDX_TRACE)) {
         if (m_Config != null) {
             return getBooleanValue(m_Config.getIndexTrace());
         }
     }

     // Tri-state picks from a yes,no,default list, as for $$IdxTrace.
     if (parm.equalsIgnoreCase($$REQ_EXP_UPD)) {
         if (m_CurrentCollection != null) {
             return getTriStatePropertyValue(m_CurrentCollection.getRequireExplicitUpdate());
         }
     }

     if (parm.equalsIgnoreCase($$CASE_SENSITIVE)) {
         if (m_CurrentCollection != null) {
             return getTriStatePropertyValue(m_CurrentCollection.getCaseSensitivePath());
         }
     }

     // Chooses one of three comma-separated labels by index state. With "None,Ready,Building" the
     // commas sit at 4 and 10: a non-zero index date gives substring(5,10) "Ready", otherwise an
     // existing temporary index file gives "Building", otherwise "None". Fewer than two commas, an
     // empty first label or no collection leaves an empty result.
     if (parm.equalsIgnoreCase($$IDX_STATUS)) {
         String ary = removeBracketBlock();
         if (ary != null && ary.length() > 0) {
             ary = removeBrackets(ary);
             int idx=ary.indexOf(',');
             if (idx > 0) {
                 int idx2=ary.indexOf(',',idx+1);
                 if (idx2 > 0) {
                     if (m_CurrentCollection != null) {
                         if (m_CurrentCollection.getIndexDate() != 0L) {
                             return ary.substring(idx+1,idx2);
                         }
                         else {
                             if (m_CurrentCollection.existsTempIndexFile()) {
                                 return ary.substring(idx2+1);
                             }
                             else {
                                 return ary.substring(0,idx);
                             }
                         }
                     }
                 }
             }
         }
     }

     // Config defaults for the boolean settings go through getBooleanValue().
     if (parm.equalsIgnoreCase($$DEF_REQ_EXP_UPD)) {
         if (m_Config != null) {
             return getBooleanValue(m_Config.getRequireExplicitUpdate());
         }
     }

     if (parm.equalsIgnoreCase($$DEF_CASE_SENSITIVE)) {
         if (m_Config != null) {
             return getBooleanValue(m_Config.getCaseSensitivePath());
         }
     }

     // Shows the current path item's path, HTML-escaped, or as a link when the bracket text is
     // MAKEHREF and the collection type is 2, the type $$IsCheckedWeb treats as web. Outside a
     // path list or without a collection it returns the default before reading any bracket block.
     if (parm.equalsIgnoreCase($$PATH)) {
       if (m_CurrentCollection == null || m_CurrentPathInfo == null) {
         return DEFAULT_SUBST_VAL;
       }
       boolean showWellFormedURL = false;
       String enclosedParms = removeBracketBlock();
       if (enclosedParms.length() > 0) {
         enclosedParms = removeBrackets(enclosedParms);
         if (m_CurrentCollection.getCollectionType () == 2) {
             if (enclosedParms.equalsIgnoreCase (MAKEHREF)) {
                 showWellFormedURL = true;
             }
         }
       }
       String s;
       if (m_CurrentPathInfo != null) {
         s = m_CurrentPathInfo.getPath(-1);
         if (s != null && s.length () > 0) {
           if (showWellFormedURL) {
             //wrap in a link
             return makeHref(s);
           }
           else {
             return escapeHtml(s);
           }
         }
       }
     }

     // Weight of the current path item as text; outside the path list, the default.
     if (parm.equalsIgnoreCase($$PATH_WEIGHT)) {
       if (m_CurrentCollection == null || m_CurrentPathInfo == null) {
         return DEFAULT_SUBST_VAL;
       }
       return "" + m_CurrentPathInfo.getWeight();
     }

     // Extensions are returned raw, with an empty value mapped to the default.
     if (parm.equalsIgnoreCase($$PATH_EXTENSIONS)) {
       if (m_CurrentPathInfo != null) {
         RetVal = m_CurrentPathInfo.getExtensions();
         if (RetVal == null || RetVal.length() == 0) {
           RetVal = DEFAULT_SUBST_VAL;
         }
         return RetVal;
       }
     }

     if (parm.equalsIgnoreCase($$PATH_INCLUDENOEXTENSION)) {
       if (m_CurrentPathInfo != null) {
         return getBooleanValue(m_CurrentPathInfo.getIncludeNoFilenameExtension());
       }
     }

     // The path's display URL is escaped after the empty check, so an empty alias comes out as the
     // default.
     if (parm.equalsIgnoreCase($$PATH_URL_ALIAS)) {
       if (m_CurrentPathInfo != null) {
         RetVal = m_CurrentPathInfo.getDisplayAsURL(-1);
         if (RetVal == null || RetVal.length() == 0) {
           RetVal = DEFAULT_SUBST_VAL;
         }
         return escapeHtml(RetVal);
       }
     }

     // Set by the exclude-path loop; outside that loop m_CurrentExcludePath is null and the token
     // falls through to an empty string.
     if (parm.equalsIgnoreCase($$PATH_EXCLUDE_PATHS)) {
       if (m_CurrentExcludePath != null) {
         if (m_CurrentExcludePath.length() > 0) {
           return escapeHtml(m_CurrentExcludePath);
         }
         else {
           return DEFAULT_SUBST_VAL;
         }
       }
     }

     // Type 0 (unset), type 1 or no collection at all checks the file button, and any other type
     // leaves it unchecked. Together with $$IsCheckedWeb, which checks only type 2, exactly one
     // button is checked for types 0 to 2.
     if (parm.equalsIgnoreCase($$IS_CHECKED_FILE)) {
         if (m_CurrentCollection != null) {
           int t = m_CurrentCollection.getCollectionType();
           if (t == 0) { //not set, use default
               return "checked";
           }
           else if (t == 1) {
               return "checked";
           }
           else {
               return DEFAULT_SUBST_VAL;
           }
         }
         else {
             return "checked";
         }
     }

     if (parm.equalsIgnoreCase($$IS_CHECKED_WEB)) {
         if (m_CurrentCollection != null) {
           int t = m_CurrentCollection.getCollectionType();
           if (t == 0) { //not set, use default
               return DEFAULT_SUBST_VAL;
           }
           else if (t == 2) {
               return "checked";
           }
           else {
               return DEFAULT_SUBST_VAL;
           }
         }
         else {
             return DEFAULT_SUBST_VAL;
         }
     }

     // True for any type above 1, so type 2 counts as web.
     if (parm.equalsIgnoreCase($$COL_TYPE)) {
         if (m_CurrentCollection != null) {
            return getBooleanValue(m_CurrentCollection.getCollectionType() > 1);
         }
     }

     // Trace radios: 1 checks Yes and 2 checks No, while Def is checked for 0 or when there is no
     // collection, so a form without a collection starts on the default.
     if (parm.equalsIgnoreCase($$IS_TRACE_YES)) {
         if (m_CurrentCollection != null) {
           return (m_CurrentCollection.getIndexTrace() == 1)?"checked":DEFAULT_SUBST_VAL;
         }
     }

     if (parm.equalsIgnoreCase($$IS_TRACE_NO)) {
         if (m_CurrentCollection != null) {
           return (m_CurrentCollection.getIndexTrace() == 2)?"checked":DEFAULT_SUBST_VAL;
         }
     }

     if (parm.equalsIgnoreCase($$IS_TRACE_DEF)) {
       return (m_CurrentCollection == null ||
               m_CurrentCollection.getIndexTrace () == 0)?"checked":DEFAULT_SUBST_VAL;
     }

     // Picks one of six comma-separated labels by message detail 0 to 5. With "a,b,c,d,e,f" the
     // commas are at 1, 3, 5, 7 and 9, so detail 3 gives substring(6,7) "d" and detail 5 gives
     // "f". Fewer than five commas, an empty first label, a detail outside 0 to 5 or no collection
     // falls through to an empty string.
     if (parm.equalsIgnoreCase($$MSGDETAIL)) {
       String mryServerInfo = removeBracketBlock();
       int fromIdx = 0;
       int nextIdx = 0;
       int nextIdx2 = 0;
       int nextIdx3 = 0;
       int nextIdx4 = 0;
       int nextIdx5 = 0;

       if (m_CurrentCollection != null) {
           if (mryServerInfo.length() > 0) {
               mryServerInfo = removeBrackets(mryServerInfo);
               if (mryServerInfo.length() > 0) {
                   nextIdx = mryServerInfo.indexOf(',');
                   if (nextIdx > 0) {
                       fromIdx = nextIdx+1;
                       nextIdx2 = mryServerInfo.indexOf(',',fromIdx);
                       if (nextIdx2 > 0) {
                           fromIdx = nextIdx2+1;
                           nextIdx3 = mryServerInfo.indexOf(',',fromIdx);
                           if (nextIdx3 > 0) {
                               fromIdx = nextIdx3+1;
                               nextIdx4 = mryServerInfo.indexOf(',',fromIdx);
                               if (nextIdx4 > 0) {
                                   fromIdx = nextIdx4+1;
                                   nextIdx5 = mryServerInfo.indexOf(',',fromIdx);
                                   if (nextIdx5 > 0) {
                                       if (m_CurrentCollection.getMessageDetail () == 0) {
                                           return mryServerInfo.substring(0,nextIdx);
                                       }
                                       else if (m_CurrentCollection.getMessageDetail () == 1) {
                                           return mryServerInfo.substring(nextIdx+1,nextIdx2);
                                       }
                                       else if (m_CurrentCollection.getMessageDetail () == 2) {
                                           return mryServerInfo.substring(nextIdx2+1,nextIdx3);
                                       }
                                       else if (m_CurrentCollection.getMessageDetail () == 3) {
                                           return mryServerInfo.substring(nextIdx3+1,nextIdx4);
                                       }
                                       else if (m_CurrentCollection.getMessageDetail () == 4) {
                                           return mryServerInfo.substring(nextIdx4+1,nextIdx5);
                                       }
                                       else if (m_CurrentCollection.getMessageDetail () == 5) {
                                           return mryServerInfo.substring(nextIdx5+1);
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

     //use m_CurrentCollection
     if (parm.equalsIgnoreCase($$IS_MSGDETAIL_NONE)) {
         // Boolean tests for each detail level, in the same 0 to 5 order as the label list above.
         if (m_CurrentCollection != null) {
             return getBooleanValue(m_CurrentCollection.getMessageDetail () == 0);
         }
     }
     if (parm.equalsIgnoreCase($$IS_MSGDETAIL_TERSE)) {
         if (m_CurrentCollection != null) {
             return getBooleanValue(m_CurrentCollection.getMessageDetail () == 1);
         }
     }
     if (parm.equalsIgnoreCase($$IS_MSGDETAIL_NORMAL)) {
         if (m_CurrentCollection != null) {
             return getBooleanValue(m_CurrentCollection.getMessageDetail () == 2);
         }
     }
     if (parm.equalsIgnoreCase($$IS_MSGDETAIL_VERBOSE)) {
         if (m_CurrentCollection != null) {
             return getBooleanValue(m_CurrentCollection.getMessageDetail () == 3);
         }
     }
     if (parm.equalsIgnoreCase($$IS_MSGDETAIL_NEWLINKS)) {
         if (m_CurrentCollection != null) {
             return getBooleanValue(m_CurrentCollection.getMessageDetail () == 4);
         }
     }
     if (parm.equalsIgnoreCase($$IS_MSGDETAIL_ALLLINKS)) {
         if (m_CurrentCollection != null) {
             return getBooleanValue(m_CurrentCollection.getMessageDetail () == 5);         }
     }


     // Radio states for explicit update, using 1, 2 and 0 as the trace radios do.
     if (parm.equalsIgnoreCase($$IS_REQ_EXP_UPD_YES)) {
         if (m_CurrentCollection != null) {
           return (m_CurrentCollection.getRequireExplicitUpdate () == 1)?"checked":DEFAULT_SUBST_VAL;
         }
     }

     if (parm.equalsIgnoreCase($$IS_REQ_EXP_UPD_NO)) {
         if (m_CurrentCollection != null) {
           return (m_CurrentCollection.getRequireExplicitUpdate () == 2)?"checked":DEFAULT_SUBST_VAL;
         }
     }

     if (parm.equalsIgnoreCase($$IS_REQ_EXP_UPD_DEF)) {
       return (m_CurrentCollection == null ||
               m_CurrentCollection.getRequireExplicitUpdate () == 0)?"checked":DEFAULT_SUBST_VAL;
     }

     // Include is 1 and exclude is 0 for the current path item; any other value checks neither
     // button.
     if (parm.equalsIgnoreCase($$IS_CHECKED_INCLUDE)) {
         if (m_CurrentPathInfo != null) {
           return (m_CurrentPathInfo.getIncludeOrExclude() == 1)?"checked":DEFAULT_SUBST_VAL;
         }
     }

     if (parm.equalsIgnoreCase($$IS_CHECKED_EXCLUDE)) {
         if (m_CurrentPathInfo != null) {
           return (m_CurrentPathInfo.getIncludeOrExclude() == 0)?"checked":DEFAULT_SUBST_VAL;
         }
     }

     // Case-sensitivity radios follow the same 1, 2 and 0 scheme.
     if (parm.equalsIgnoreCase($$IS_CASE_SENSITIVE_YES)) {
         if (m_CurrentCollection != null) {
           return (m_CurrentCollection.getCaseSensitivePath() == 1)?"checked":DEFAULT_SUBST_VAL;
        }
     }

     if (parm.equalsIgnoreCase($$IS_CASE_SENSITIVE_NO)) {
         if (m_CurrentCollection != null) {
           return (m_CurrentCollection.getCaseSensitivePath() == 2)?"checked":DEFAULT_SUBST_VAL;
         }
     }

     if (parm.equalsIgnoreCase($$IS_CASE_SENSITIVE_DEF)) {
       return (m_CurrentCollection == null ||
               m_CurrentCollection.getCaseSensitivePath () == 0)?"checked":DEFAULT_SUBST_VAL;
      }

     // Dynamic URL and multi-question-mark URL settings each repeat the tri-state pick, the three
     // radios and a Config default.
     if (parm.equalsIgnoreCase($$INDEX_DYN_URLS)) {
         if (m_CurrentCollection != null) {
            return getTriStatePropertyValue(m_CurrentCollection.getIndexDynamicURLs());
         }
     }

     if (parm.equalsIgnoreCase($$DEF_INDX_DYN_URLS)) {
         if (m_Config != null) {
            return getBooleanValue(m_Config.getIndexDynamicUrls());
        }
     }

     if (parm.equalsIgnoreCase($$IS_INDX_DYN_URLS_YES)) {
         if (m_CurrentCollection != null) {
            return (m_CurrentCollection.getIndexDynamicURLs() == 1)?"checked":DEFAULT_SUBST_VAL;
          }
     }

     if (parm.equalsIgnoreCase($$IS_INDX_DYN_URLS_NO)) {
         if (m_CurrentCollection != null) {
            return (m_CurrentCollection.getIndexDynamicURLs() == 2)?"checked":DEFAULT_SUBST_VAL;
         }
     }

     if (parm.equalsIgnoreCase($$IS_INDX_DYN_URLS_DEF)) {
         return (m_CurrentCollection == null ||
                 m_CurrentCollection.getIndexDynamicURLs () == 0)?"checked":DEFAULT_SUBST_VAL;
     }

     if (parm.equalsIgnoreCase($$INDEX_MULTI_QMARK_URLS)) {
         if (m_CurrentCollection != null) {
            return getTriStatePropertyValue(m_CurrentCollection.getAllowMultiQMarkURLs());
         }
     }

     if (parm.equalsIgnoreCase($$DEF_INDX_MULTI_QMARK_URLS)) {
         if (m_Config != null) {
            return getBooleanValue(m_Config.getAllowMultiQMarkURLs());
        }
     }

     if (parm.equalsIgnoreCase($$IS_INDX_MULTI_QMARK_URLS_YES)) {
         if (m_CurrentCollection != null) {
           return (m_CurrentCollection.getAllowMultiQMarkURLs() == 1)?"checked":DEFAULT_SUBST_VAL;
        }
     }

     if (parm.equalsIgnoreCase($$IS_INDX_MULTI_QMARK_URLS_NO)) {
         if (m_CurrentCollection != null) {
           return (m_CurrentCollection.getAllowMultiQMarkURLs() == 2)?"checked":DEFAULT_SUBST_VAL;
        }
     }

     if (parm.equalsIgnoreCase($$IS_INDX_MULTI_QMARK_URLS_DEF)) {
       return (m_CurrentCollection == null ||
               m_CurrentCollection.getAllowMultiQMarkURLs () == 0)?"checked":DEFAULT_SUBST_VAL;
     }

     // With no collection, the bracket block after the token is removed here and the result is an
     // empty string.
     if (parm.equalsIgnoreCase($$IS_BASIC_AUTHENTICATION)) {
         if (m_CurrentCollection != null) {
           if (m_CurrentCollection.isAuthType("Basic")) {
               return getBooleanValue(true);
           }
           else {
               return getBooleanValue(false);
           }
         }
         else {
             removeBracketBlock();
         }
     }

     // Skips the block unless the collection's auth type is Basic; with a match the body stays and
     // the End token does nothing.
     if (parm.equalsIgnoreCase($$BEGIN_BASIC_AUTHENTICATION)) {
         if (m_CurrentCollection == null ||
           !m_CurrentCollection.isAuthType("Basic")) {
             //skip to end
             skip(curTokenIndex);
         }
     }

     if (parm.equalsIgnoreCase($$END_BASIC_AUTHENTICATION)) {
         //nothing to do
     }

     if (parm.equalsIgnoreCase($$IS_FORM_AUTHENTICATION)) {
         if (m_CurrentCollection != null) {
           if (m_CurrentCollection.isAuthType("Form")) {
               return getBooleanValue(true);
           }
           else {
               return getBooleanValue(false);
           }
         }
         else {
             removeBracketBlock();
         }
     }

     // Same as the Basic block, for Form authentication.
     if (parm.equalsIgnoreCase($$BEGIN_FORM_AUTHENTICATION)) {
         if (m_CurrentCollection == null ||
           !m_CurrentCollection.isAuthType("Form")) {
             //skip to end
             skip(curTokenIndex);
         }
     }

     if (parm.equalsIgnoreCase($$END_FORM_AUTHENTICATION)) {
         //nothing to do
     }

     // Same as the Basic test, for an auth type of None.
     if (parm.equalsIgnoreCase($$IS_NO_AUTHENTICATION)) {
         if (m_CurrentCollection != null) {
           if (m_CurrentCollection.isAuthType("None")) {
               return getBooleanValue(true);
           }
           else {
               return getBooleanValue(false);
           }
         }
         else {
             removeBracketBlock();
         }
     }

     // The user ID is returned without escaping; an empty or missing value falls through to an
     // empty string.
     if (parm.equalsIgnoreCase($$USER_ID)) {
         if (m_CurrentCollection != null) {
             RetVal = m_CurrentCollection.getUserID();
             if (RetVal != null && RetVal.length() > 0) {
                 return RetVal;
             }
         }
     }

     // With bracket text, each character of the password is replaced by the first character of
     // that text: "*" with a six-character password gives "******", and "*#" also uses "*".
     // Without bracket text the stored password is returned as it is.
     if (parm.equalsIgnoreCase($$USER_PASSWORD)) {
         String enclosedParms = removeBracketBlock();
         if (m_CurrentCollection != null) {
             String substitutionChar = null;
             if (enclosedParms.length() > 0) {
                 enclosedParms = removeBrackets(enclosedParms);
                 if (enclosedParms.length() > 0) {
                     substitutionChar = enclosedParms.substring(0,1);
                 }
             }

             RetVal = m_CurrentCollection.getUserPassword();
             if (RetVal != null && RetVal.length() > 0) {
                 if (substitutionChar != null) {
                     StringBuffer masked = new StringBuffer(RetVal.length());
                     if (masked != null) {
                         // Counts down from the length, appending one mask character per password
                         // character.
                         for (int i = RetVal.length(); i > 0; i--) {
                             masked.append(substitutionChar);
                         }
                         return masked.toString();
                     }
                 }
                 return RetVal;
             }
         }
     }

     // Login form field loop. On the first visit it takes an enumeration and marks the position,
     // and each visit, that one included, then takes the next field. Unlike the other lists, the
     // End token decides whether to repeat, so the field taken here is the one the body shows.
     if (parm.equalsIgnoreCase($$BEGIN_AUTH_FIELDS)) {
         if (m_CurrentCollection != null) {
           if (m_AuthFieldsEnum == null) {
               if (m_CurrentCollection.getAuthenticationFields() != null) {
                   m_AuthFieldsEnum =
                     m_CurrentCollection.getAuthenticationFields().elements();
                   if (m_AuthFieldsEnum != null) {
                       //restart
                       markPrevious(curTokenIndex, 4096);
                   }
                   else {
                       //skip
                       skip(curTokenIndex);
                   }
               }
               else {
                   skip(curTokenIndex);
               }
           }
           //m_AuthFieldsEnum holds an enumeration

           if (m_AuthFieldsEnum != null && m_AuthFieldsEnum.hasMoreElements()) {
               // An enumeration with nothing left keeps m_CurrentAuthField at its previous value.
               m_CurrentAuthField = (String)(m_AuthFieldsEnum.nextElement());
           }
         }
         else {
             //skip to end
             skip(curTokenIndex);
         }
     }

     // While fields remain, reset() is called to repeat the block; once they run out the mark is
     // cleared and the enumeration nulled, so the next visit starts a new list.
     if (parm.equalsIgnoreCase($$END_AUTH_FIELDS)) {
         if (m_AuthFieldsEnum != null) {
           if (m_AuthFieldsEnum.hasMoreElements()) {
             //reset
             try {
               reset();
             }
             catch (Exception e) { }
           }
           else {
             //clear mark
             clearMark();
             m_AuthFieldsEnum = null;
           }
         }
     }

     // The current field is returned raw.
     if (parm.equalsIgnoreCase($$AUTH_FIELD)) {
         if (m_CurrentAuthField != null) {
             if (m_CurrentAuthField.length() > 0) {
                 return m_CurrentAuthField;
             }
         }
     }

     if (parm.equalsIgnoreCase($$USE_POST_TO_LOGIN)) {
         if (m_CurrentCollection != null) {
             return getBooleanValue(m_CurrentCollection.getUsePostToLogin());
         }
     }

     // Login URL loop. The first visit takes the enumeration and marks, and each visit takes the
     // next URL. When none is left, the cursor and enumeration are nulled, the mark is cleared and
     // the block skipped, so with two URLs the body renders twice and the third visit skips it.
     if (parm.equalsIgnoreCase($$BEGIN_LOGIN_LIST)) {
         if (m_CurrentCollection != null) {
           if (m_LoginUrlEnum == null) {
             m_LoginUrlEnum = m_CurrentCollection.loginUrlElements ();
             super.markPrevious(4096);
           }
           if (m_LoginUrlEnum != null && m_LoginUrlEnum.hasMoreElements ()) {
             m_CurrentLoginUrl = (String)(m_LoginUrlEnum.nextElement ());
           }
           else {
             m_CurrentLoginUrl = null;
             m_LoginUrlEnum = null;
             try {
               super.clearMark();
             }
             catch (Exception e) { }
             skip(curTokenIndex);
           }
         }
         else {
             m_LoginUrlEnum = null;
             return DEFAULT_SUBST_VAL;
         }
     }

     // reset() runs only while the enumeration is live; after Begin finds it exhausted it is null
     // and this does nothing. Failures from reset() are ignored.
     if (parm.equalsIgnoreCase($$END_LOGIN_LIST)) {
         if (m_LoginUrlEnum != null) {
           try {
             super.reset();
           }
           catch (Exception e) { }
         }
     }

     // Escaped current URL, or the default outside the loop.
     if (parm.equalsIgnoreCase($$LOGIN_URL)) {
         if (m_CurrentLoginUrl != null) {
             RetVal = escapeHtml(m_CurrentLoginUrl);
         }
         else {
             RetVal = DEFAULT_SUBST_VAL;
         }
         return RetVal;
     }

     if (parm.equalsIgnoreCase($$HIGHLIGHT_WITH_ADMIN_USER)) {
         if (m_CurrentCollection != null) {
             return getBooleanValue(m_CurrentCollection.highlightUsingAdminUser());
         }
     }

     // Header loop. Begin only creates the enumeration and marks; it does not advance it. Each
     // $$HTTPHeader in the body consumes the next header itself, so a body using it twice shows
     // two headers per pass.
     if (parm.equalsIgnoreCase($$BEGIN_HTTP_HEADERS)) {
         if (m_CurrentCollection != null) {
           if (m_HTTPHeadersEnum == null) {
               if (m_CurrentCollection.getCrawlHTTPHeaders() != null) {
                   m_HTTPHeadersEnum =
                     m_CurrentCollection.getCrawlHTTPHeaders().elements();
                   if (m_HTTPHeadersEnum != null) {
                       //restart
                       markPrevious(curTokenIndex, 4096);
                   }
                   else {
                       //skip
                       skip(curTokenIndex);
                   }
               }
               else {
                   skip(curTokenIndex);
               }
           }
         }
         else {
             //skip to end
             skip(curTokenIndex);
         }
     }

     // Repeats while headers remain; otherwise clears the mark and drops the enumeration, so a
     // later block starts a new one.
     if (parm.equalsIgnoreCase($$END_HTTP_HEADERS)) {
         if (m_HTTPHeadersEnum != null) {
           if (m_HTTPHeadersEnum.hasMoreElements()) {
             //reset
             try {
               reset();
             }
             catch (Exception e) { }
           }
           else {
             //clear mark
             clearMark();
             m_HTTPHeadersEnum = null;
           }
         }
     }

     // Advances the shared header enumeration; outside the loop or at its end it yields an empty
     // string.
     if (parm.equalsIgnoreCase($$HTTP_HEADER)) {
         if (m_HTTPHeadersEnum != null) {
             if (m_HTTPHeadersEnum.hasMoreElements()) {
                 String h = (String)(m_HTTPHeadersEnum.nextElement());
                 if (h != null && h.length() > 0) {
                     return h;
                 }
             }
         }
     }

     // Keeps the block body only when the request's SearchSite exists and its general properties
     // enable cluster sending; in every other case the block is skipped.
     if(parm.equalsIgnoreCase($$BEGIN_SITE_CAN_SEND)) {
         SearchSite ss = httpRequest.getSearchSite();
         if( ss != null ) {
             GeneralProperties   gp = (GeneralProperties) ss.getProperties(SearchSite.GENERAL_PROPERTIES);
             if( gp != null && gp.getIsClusterSendEnabled()) {
                 return "";
             }
         }
         skip(curTokenIndex);
     }
     if( parm.equalsIgnoreCase($$END_SITE_CAN_SEND))   {
         //No-op
     }
     
	// Mirroring setting as a tri-state pick, with radios and a Config default below.
	if (parm.equalsIgnoreCase($$CAN_BE_MIRRORED)) {
		if (m_CurrentCollection != null) {
			return getTriStatePropertyValue(
				m_CurrentCollection.getCanBeMirroredTriState());
		}
	}
	if (parm.equalsIgnoreCase($$IS_CAN_BE_MIRRORED_YES)) {
		if (m_CurrentCollection != null) {
			return (
				m_CurrentCollection.getCanBeMirroredTriState() == 1)
				? "checked"
				: DEFAULT_SUBST_VAL;
		}
	}
	if (parm.equalsIgnoreCase($$IS_CAN_BE_MIRRORED_NO)) {
		if (m_CurrentCollection != null) {
			return (
				m_CurrentCollection.getCanBeMirroredTriState() == 2)
				? "checked"
				: DEFAULT_SUBST_VAL;
		}
	}
	if (parm.equalsIgnoreCase($$IS_CAN_BE_MIRRORED_DEF)) {
		return (m_CurrentCollection == null
			|| m_CurrentCollection.getCanBeMirroredTriState () == 0)
			? "checked"
			: DEFAULT_SUBST_VAL;
	}
	if (parm.equalsIgnoreCase($$DEF_CAN_BE_MIRRORED)) {
		if (m_Config != null) {
			return getBooleanValue(m_Config.getCanBeMirrored());
		}
	}
	if (parm.equalsIgnoreCase($$USE_ROBOTS_TXT)) {
		if (m_CurrentCollection != null) {
			return getTriStatePropertyValue(m_CurrentCollection.getUseRobotsTxtTriState());
		}
	}
	if (parm.equalsIgnoreCase($$DEF_USE_ROBOTS_TXT)) {
		if (m_Config != null) {
			return getBooleanValue(m_Config.getUseRobotsTxt());
		}
	}
	
	
	// Radio state for each rights-check mode: true only when the collection overrides the default
	// and its mode matches without case.
	if (parm.equalsIgnoreCase($$IS_CHECKRIGHTS_OFF)) {
		if (m_CurrentCollection != null) {
			return getBooleanValue(
				((!m_CurrentCollection.getCheckRightsUseDefault())
					&& (
						m_CurrentCollection.getCheckRights().equalsIgnoreCase(
							"Off"))));
		}
	}
	if (parm.equalsIgnoreCase($$IS_CHECKRIGHTS_COLLECTION)) {
		if (m_CurrentCollection != null) {
			return getBooleanValue(
				((!m_CurrentCollection.getCheckRightsUseDefault())
					&& (
						m_CurrentCollection.getCheckRights().equalsIgnoreCase(
							"Index"))));
		}
	}
	if (parm.equalsIgnoreCase($$IS_CHECKRIGHTS_RESULTITEM)) {
		if (m_CurrentCollection != null) {
			return getBooleanValue(
				((!m_CurrentCollection.getCheckRightsUseDefault())
					&& (
						m_CurrentCollection.getCheckRights().equalsIgnoreCase(
							"ResultItem"))));
		}
	}
	// Filter mode radios use the filter's own use-default flag, with Engine and Templates as the
	// two modes.
	if (parm.equalsIgnoreCase($$IS_CHECKRIGHTS_FILTER_ENGINE)) {
		if (m_CurrentCollection != null) {
			return getBooleanValue(
				((!m_CurrentCollection.getCheckRightsFilterUseDefault())
					&& (
						m_CurrentCollection
							.getCheckRightsFilter()
							.equalsIgnoreCase("Engine"))));
		}
	}
	if (parm.equalsIgnoreCase($$IS_CHECKRIGHTS_FILTER_TEMPLATE)) {
		if (m_CurrentCollection != null) {
			return getBooleanValue(
				((!m_CurrentCollection.getCheckRightsFilterUseDefault())
					&& (
						m_CurrentCollection
							.getCheckRightsFilter()
							.equalsIgnoreCase("Templates"))));
		}
	}
	// A null path becomes an empty string so the field shows blank.
	if (parm.equalsIgnoreCase($$CHECKRIGHTS_PATH)) {
		if (m_CurrentCollection != null) {
			String x = m_CurrentCollection.getCheckRightsPath();
			if (x != null) {
				return x;
			}
			else {
				return "";
			}
		}
	}
	
	// Use-default flags for the mode, path and filter settings, as booleans.
	if (parm.equalsIgnoreCase($$IS_CHECKRIGHTS_DEFAULT)) {
		if (m_CurrentCollection != null) {
			return getBooleanValue(
				m_CurrentCollection.getCheckRightsUseDefault ());
				
		}
	}
	
	if (parm.equalsIgnoreCase($$IS_CHECKRIGHTS_PATH_DEFAULT)) {
		if (m_CurrentCollection != null) {
			return getBooleanValue(
				m_CurrentCollection.getCheckRightsPathUseDefault ());
		}
	}
	if (parm.equalsIgnoreCase($$IS_CHECKRIGHTS_FILTER_DEFAULT)) {
		if (m_CurrentCollection != null) {
			return getBooleanValue(
				m_CurrentCollection.getCheckRightsFilterUseDefault ());
		}
	}
	// The collection's rights-check mode and filter are returned raw, whether or not the
	// collection uses the default.
	if (parm.equalsIgnoreCase($$CHECKRIGHTS)) {
		if (m_CurrentCollection != null) {
			return m_CurrentCollection.getCheckRights ();
		}
	}
	if (parm.equalsIgnoreCase($$CHECKRIGHTS_PATH)) {
		if (m_CurrentCollection != null) {
			String p = m_CurrentCollection.getCheckRightsPath();
			if (p != null) {
				return p;
			}
		}
	}
	if (parm.equalsIgnoreCase($$CHECKRIGHTS_FILTER)) {
		if (m_CurrentCollection != null) {
			return m_CurrentCollection.getCheckRightsFilter();
		}
	}
	
	// Config default shown as one of two words: getBooleanValue() receives whether the Config mode
	// is Off, with "Off" and "Index" as the two outcomes.
	if (parm.equalsIgnoreCase($$CHECKRIGHTS_DEFAULT)) {
		if (m_Config != null) {
			return getBooleanValue(
				m_Config.getCheckRights().equalsIgnoreCase(
					"Off"),
				"Off",
				"Index");
		}
	}
	if (parm.equalsIgnoreCase($$CHECKRIGHTS_PATH_DEFAULT)) {
		if (m_Config != null) {
			String p = m_Config.getCheckRightsPath();
			if (p != null) {
				return p;
			}
		}
	}
	
	// Same as the mode default, choosing between "Engine" and "Templates" for the filter.
	if (parm.equalsIgnoreCase($$CHECKRIGHTS_FILTER_DEFAULT)) {
		if (m_Config != null) {
			return getBooleanValue(
				m_Config.getCheckRightsFilter().equalsIgnoreCase(
					"Engine"),
				"Engine",
				"Templates");
		}
	}
	
	// Boolean form of the include flag, true for 1 as with $$IsCheckedInclude.
	if (parm.equalsIgnoreCase($$PATH_EXT_INC_OR_EXC)) {
		if (m_CurrentPathInfo != null) {
			return getBooleanValue(m_CurrentPathInfo.getIncludeOrExclude() == 1);
		}
	}
	
     // Bracket text is shown only when the constructor received a nonzero error condition; with
     // condition 0 the token gives an empty string even when bracket text is present.
     if (parm.equalsIgnoreCase($$REQUIRED_FIELDS_ERROR)) {
         String enclosedParms = removeBracketBlock();
         if (enclosedParms.length() > 0) {
           enclosedParms = removeBrackets(enclosedParms);
           if (enclosedParms.length() > 0) {
               if (m_ErrorCond != 0) {
                   return enclosedParms;
               }
           }
         }
     }

     // Matches any name starting with $$Nth, ignoring case. "$$NthRow" with m_CurPathInfoNum at 2
     // gives "Row2"; before any path item it gives "Row-1".
     if (parm.regionMatches(true, 0, $$NTH_PREFIX, 0, $$NTH_PREFIX.length())) {
         return (parm.substring($$NTH_PREFIX.length())) + m_CurPathInfoNum;
     }
     
     // Path loop, with the same cycle as the login URL list plus the counter for $$Nth tokens. The
     // first visit starts m_CurPathInfoNum at -1 and each item taken raises it, so the first row
     // is 0. On exhaustion the counter returns to -1, the mark is cleared and the block skipped.
     if (parm.equalsIgnoreCase($$BEGIN_PATH_LIST)) {
       if (m_CurrentCollection == null) {
         m_PathInfoEnum = null;
         return DEFAULT_SUBST_VAL;
       }
       if (m_PathInfoEnum == null) {
         m_PathInfoEnum = m_CurrentCollection.pathInfoElements ();
         m_CurPathInfoNum = -1; //use -1 as a "-1 offset" to start
         super.markPrevious(4096);
       }
       if (m_PathInfoEnum != null && m_PathInfoEnum.hasMoreElements ()) {
         m_CurrentPathInfo = (PathInfo)(m_PathInfoEnum.nextElement ());
         if (m_CurrentPathInfo != null) {
           m_CurPathInfoNum++;
         }
       }
       else {
         m_PathInfoEnum = null;
         m_CurrentPathInfo = null;
         m_CurPathInfoNum = -1;
         try {
           super.clearMark();
         }
         catch (Exception e) { }
         skip(curTokenIndex);
       }
     }

     // reset() while the path enumeration is live repeats the block for the next item; after Begin
     // exhausts it, nothing happens here.
     if (parm.equalsIgnoreCase($$END_PATH_LIST)) {
       if (m_PathInfoEnum != null) {
         try {
           super.reset();
         }
         catch (Exception e) { }
       }
     }

     // Relevance-adjustment loop over map entries, with the same cycle as the path list.
     if (parm.equalsIgnoreCase($$BEGIN_RELADJ_LIST)) {
       if (m_CurrentCollection == null) {
         m_AdjRelevanceItemsEnum = null;
         return DEFAULT_SUBST_VAL;
       }
       if (m_AdjRelevanceItemsEnum == null) {
         m_AdjRelevanceItemsEnum = m_CurrentCollection.relevanceAdjustItemsIterator ();
         super.markPrevious(4096);
       }
       if (m_AdjRelevanceItemsEnum != null && m_AdjRelevanceItemsEnum.hasNext ()) {
         m_CurrentRelAdjItem = (Map.Entry)(m_AdjRelevanceItemsEnum.next());
       }
       else {
         m_AdjRelevanceItemsEnum = null;
         m_CurrentRelAdjItem = null;
         try {
           super.clearMark();
         }
         catch (Exception e) { }
         skip(curTokenIndex);
       }
     }

     if (parm.equalsIgnoreCase($$END_RELADJ_LIST)) {
       if (m_AdjRelevanceItemsEnum != null) {
         //restart at the top
         try {
           super.reset();
         }
         catch (Exception e) {  }
       }
     }

     // Key and value of the current entry come from toString(), without escaping.
     if (parm.equalsIgnoreCase($$RELADJ_ITEM)) {
         if (m_CurrentRelAdjItem != null) {
           return m_CurrentRelAdjItem.getKey().toString();
         }
         else {
             return DEFAULT_SUBST_VAL;
         }
     }

     if (parm.equalsIgnoreCase($$RELADJ_ITEMWEIGHT)) {
         if (m_CurrentRelAdjItem != null) {
           return m_CurrentRelAdjItem.getValue().toString();
         }
         else {
             return DEFAULT_SUBST_VAL;
         }
     }

     // Block kept only for a collection of the web type constant; Begin skips it otherwise and End
     // does nothing.
     if (parm.equalsIgnoreCase($$BEGIN_COLTYPE_WEB)) {
         if (m_CurrentCollection == null ||
           m_CurrentCollection.getCollectionType() != Collection.COL_TYPE_WEB_int) {
             skip(curTokenIndex);
         }
     }
     if (parm.equalsIgnoreCase($$END_COLTYPE_WEB)) {}

     if (parm.equalsIgnoreCase($$BEGIN_COLTYPE_FILE)) {
         // Same as the web block, for the file type constant.
         if (m_CurrentCollection == null ||
           m_CurrentCollection.getCollectionType() != Collection.COL_TYPE_FILE_int) {
             skip(curTokenIndex);
         }
     }
     if (parm.equalsIgnoreCase($$END_COLTYPE_FILE)) {}

     // Crawl start URL loop, with the same cycle as the login list.
     if (parm.equalsIgnoreCase($$BEGIN_CRAWL_LIST)) {
         if (m_CurrentCollection == null) {
           m_StartUrlEnum = null;
           return DEFAULT_SUBST_VAL;
         }
         if (m_StartUrlEnum == null) {
           m_StartUrlEnum = m_CurrentCollection.startUrlElements ();
           super.markPrevious(4096);
         }
         if (m_StartUrlEnum != null && m_StartUrlEnum.hasMoreElements ()) {
           m_CurrentStartUrl = (String)(m_StartUrlEnum.nextElement ());
         }
         else  {
           m_StartUrlEnum = null;
           m_CurrentStartUrl = null;
           try {
             super.clearMark();
           }
           catch (Exception e) { }
           skip(curTokenIndex);
         }
     }

     if (parm.equalsIgnoreCase($$END_CRAWL_LIST)) {
       if (m_StartUrlEnum != null) {
         try { super.reset(); } catch (Exception e) {  }
       }
     }

     // Bracket text is "default" or "default,MAKEHREF", and the part before the first comma is the
     // default. In "none,MAKEHREF" the comma is at 4, so substring(5) matches MAKEHREF and the
     // default becomes "none". A leading comma at index 0 is not split.
     if (parm.equalsIgnoreCase($$CRAWL_START_URL)) {
       boolean showWellFormedURL = false;
       String enclosedParms = removeBracketBlock();

       if (enclosedParms.length() > 0) {
         enclosedParms = removeBrackets(enclosedParms);
         //comma delimited: default value, then optional MAKEHREF
         int idx=0;
         idx = enclosedParms.indexOf(',');
         if (idx > 0) {
           if ((enclosedParms.substring(idx+1)).equalsIgnoreCase (MAKEHREF)) {
             showWellFormedURL = true;
           }
           enclosedParms = enclosedParms.substring(0,idx);
         }
       }

       // Outside the loop the default, if any, is returned raw; inside it the URL is escaped or
       // wrapped by makeHref().
       if (m_CurrentStartUrl == null) {
         return (enclosedParms.length() > 0)?enclosedParms:DEFAULT_SUBST_VAL;
       }
       else {
         if (showWellFormedURL) {
           return makeHref(m_CurrentStartUrl);
         }
         else {
             return escapeHtml(m_CurrentStartUrl);
         }
       }
     }


     // Exclude URL loop over an iterator, with the same cycle as the login list.
     if (parm.equalsIgnoreCase($$BEGIN_EXCLUDEURL_LIST)) {
         if (m_CurrentCollection == null) {
           m_ExcludeURLEnum = null;
           return DEFAULT_SUBST_VAL;
         }
         if (m_ExcludeURLEnum == null) {
           m_ExcludeURLEnum = m_CurrentCollection.excludeURLIterator ();
           super.markPrevious(4096);
         }
         if (m_ExcludeURLEnum != null && m_ExcludeURLEnum.hasNext ()) {
           m_CurrentExcludeURL = (String)(m_ExcludeURLEnum.next ());
         }
         else {
           m_ExcludeURLEnum = null;
           m_CurrentExcludeURL = null;
           try {
             super.clearMark();
           }
           catch (Exception e) { }
           skip(curTokenIndex);
         }
     }

     if (parm.equalsIgnoreCase($$END_EXCLUDEURL_LIST)) {
       if (m_ExcludeURLEnum != null) {
         try { super.reset(); } catch (Exception e) {  }
       }
     }

     // Escaped current exclude URL, or the default outside the loop.
     if (parm.equalsIgnoreCase($$EXCLUDE_URL)) {
         if (m_CurrentExcludeURL != null) {
           return escapeHtml(m_CurrentExcludeURL);
         }
         else {
           return DEFAULT_SUBST_VAL;
         }
     }

     // Exclude-path loop for the current path item. It needs m_CurrentPathInfo, so it yields items
     // only inside the path list; the enumeration is nulled when exhausted, so the next path item
     // starts its own list.
     if (parm.equalsIgnoreCase($$BEGIN_EXCLUDE_PATHS)) {
         if (m_CurrentPathInfo == null) {
           m_ExcludePathEnum = null;
           return DEFAULT_SUBST_VAL;
         }
         if (m_ExcludePathEnum == null) {
           m_ExcludePathEnum = m_CurrentPathInfo.excludePathElements ();
           super.markPrevious(4096);
         }
         if (m_ExcludePathEnum != null && m_ExcludePathEnum.hasMoreElements ()) {
           m_CurrentExcludePath = (String)(m_ExcludePathEnum.nextElement ());
         }
         else {
           m_CurrentExcludePath = null;
           m_ExcludePathEnum = null;
           try {
             super.clearMark();
           }
           catch (Exception e) { }
           skip(curTokenIndex);
         }
     }

     if (parm.equalsIgnoreCase($$END_EXCLUDE_PATHS)) {
       if (m_ExcludePathEnum != null) {
         try { super.reset(); } catch (Exception e) {  }
       }
     }

     // Filter-only flag of the current path item.
     if (parm.equalsIgnoreCase($$PATH_FILTER_ONLY)) {
       if (m_CurrentPathInfo != null) {
         return getBooleanValue(m_CurrentPathInfo.getFilterOnly());
       }
	}

     // Reached by unknown tokens, by End and no-op markers, by Begin tokens that keep their block,
     // and by branches whose data is missing.
     return "";
    }

    //initialize member variables.
    private void initializeVars() {
        // Clears cursors and enumerations only; m_Config, m_ErrorCond, the requested name and the
        // current collection are left alone, which lets a constructor set m_ErrorCond first.
        m_CurrentPathInfo = null;
        m_CurrentStartUrl = null;
        m_CurrentExcludeURL = null;
        m_CurrentExcludePath = null;
        m_CollectionEnum = null;
        m_PathInfoEnum = null;
        m_StartUrlEnum = null;
        m_ExcludeURLEnum = null;
        m_ExcludePathEnum = null;
        m_bColsEnumerating = false;
    }

    /**
     * Escapes once and uses the result for both the href and the link text, so "/docs" becomes "<a
     * href='/docs' target=_blank>/docs</a> " with a trailing space. Because escapeHtml() turns a
     * single quote into &#39;, a quote in the path cannot end the single-quoted attribute.
     */
    private String makeHref(String path) {
        String p = escapeHtml(path);
        return "<a href='" + p + "' target=_blank>" + p + "</a> ";
    }

    /**
     * A null input returns null. Callers must pass raw text, because escaping twice turns "&" into
     * "&amp;amp;". For example, "a<b" gives "a&lt;b". The extra 16 characters of capacity absorb a
     * few entity expansions before the buffer grows.
     */
    static String escapeHtml(String s) {
        if (s == null) {
            return s;
        }
        StringBuffer sb = new StringBuffer(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Picks a string for a tri-state value from the bracket text after the token, in the order
     * yes, no, default for the values 1, 2 and 0. With "Yes,No,Default" the commas are at 3 and 6,
     * so 2 gives substring(4,6) "No". Missing text or fewer than two commas falls back to "y", "n"
     * or "d", and any other value yields an empty string.
     */
    private String getTriStatePropertyValue(int triStateVal) {
        int yIdx = -1;
        int dIdx = -1;

        //this is a three-part param list
        String enclosedParms = removeBracketBlock();

        if (enclosedParms.length() > 0) {
            //assume it's of the form y,n,d (y string,n string, d string)
            enclosedParms = removeBrackets(enclosedParms);
            if (enclosedParms.length() > 0) {
                //extract the fields
                yIdx = enclosedParms.indexOf(',');
                // Only the following indexOf decides, and dIdx must exceed 0, so two commas are
                // needed. An empty yes label is accepted here, because yIdx may be 0, unlike the
                // label lists in HandleTemplateVariable().
                dIdx = 0;
                if (yIdx > -1) {
                    dIdx = enclosedParms.indexOf(',',yIdx+1);
                    if (dIdx > 0) {
                        switch (triStateVal) {
                            case 1:
                                return enclosedParms.substring(0,yIdx);
                            case 2:
                                return enclosedParms.substring(yIdx+1,dIdx);
                            case 0:
                                return enclosedParms.substring(dIdx+1);
                        }
                    }
                }
            }
        }
        //default return values
        switch (triStateVal) {
            // Fallback letters used when no usable list was given.
            case 1:
                return "y";
            case 2:
                return "n";
            case 0:
                return "d";
        }
        return "";
    }

}
