package ElmeRa.Admin;

import ElmeRa.Common.URLEncoder;
import ElmeRa.Server.TemplateParser;
import ElmeRa.Server.TemplateRenderer;
import ElmeRa.Server.WebSearchServletRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * This class renders the configuration settings as HTML.
 *
 */
public class ShowConfigAsHTML extends TemplateRenderer
{
   /******************************************************************************
    CONSTANTS
   ******************************************************************************/
   /** DEBUG Flag */
   private static final boolean m_DEBUG = false;


   /**
    * Returned for every variable with nothing to show and for every structural handler.
    */
   static private final String DEFAULT_SUBST_VAL =    "";
   /**
    * Replaced in initializeVars() by the name from the admin properties when they are given.
    */
   static private String       RESOLV_CONF_NAME  = AdminServletProperties.DEFAULT_DNSResolve_Filename;
   static private final String $$SERVER_IS_ON_OFF = "$$ServerIsOnOff";


   /** <pre><br>
       public static final String $$DEF_COL_TYPE = "$$DefColType";<br>
           Render the default collection type.<br>
       Examples:<br>
           $$DefColType            Renders "Web" or "File"<br>
           $$DefColType[web,file]  Renders the text before the comma for a Web default,
                                   and the text after it for a File default<br>
       </pre>
   */
   static private final String $$DEF_COL_TYPE =      "$$DefColType";


   /** <pre><br>
       public static final String $$DEF_IDX_TRACE = "$$DefIdxTrace";<br>
           Render the default "Traced in indexes" setting.<br>
       Examples:<br>
           $$DefIdxTrace[on,off]  Renders the text before the comma if tracing is on, the text after it otherwise<br>
           $$DefIdxTrace          Renders Y or N<br>
       </pre>
   */
   static private final String $$DEF_IDX_TRACE =     "$$DefIdxTrace";


   /** <pre><br>
       public static final String $$DEF_REQ_EXP_UPD = "$$DefReqExpUpd";<br>
           Render the default "Require explicit index update" setting.<br>
       Examples:<br>
           $$DefReqExpUpd[on,off]  Renders the text before the comma if set, the text after it otherwise<br>
           $$DefReqExpUpd          Renders Y or N<br>
       </pre>
   */
   static private final String $$DEF_REQ_EXP_UPD =   "$$DefReqExpUpd";


   /** <pre><br>
       public static final String $$DEF_IS_CHECKED_FILE = "$$DefIsCheckedFile";<br>
           Set whether or not the default Collection type setting is File.<br>
       Examples:<br>
           $$DefIsCheckedFile  --> whether or not default type is File.<br>
       </pre>
   */
   static private final String $$DEF_IS_CHECKED_FILE = "$$DefIsCheckedFile";


   /** <pre><br>
       public static final String $$DEF_IS_CHECKED_WEB = "$$DefIsCheckedWeb";<br>
           Set whether or not the default Collection type setting is Web.<br>
       Examples:<br>
           $$DefIsCheckedWeb  --> whether or not default type is Web.<br>
       </pre>
   */
   static private final String $$DEF_IS_CHECKED_WEB =   "$$DefIsCheckedWeb";

   /** <pre><br>
       public static final String $$IS_CHECKED_USE_DEF_CHAR_SET = "$$IsCheckedUseDefCharSet";<br>
           Add the 'checked' tag to the input field if the collection should use
           the default character set, and no tag otherwise.<br>
       Examples:<br>
           $$IsCheckedUseDefCharSet  --> whether or not to use default character set.<br>
       </pre>
   */
   static private final String $$IS_CHECKED_USE_DEF_CHAR_SET = "$$IsCheckedUseDefCharSet";


   /** <pre><br>
       public static final String $$DEF_DOC_CHAR_SET = "$$DefDocCharSet";<br>
           Get the globally configured default character set.<br>
       Example:<br>
           This will render as <INPUT VALUE="ISO-8859-1">: <br>
              <INPUT VALUE="$$DefDocCharSet">
       </pre>
   */
   static private final String $$DEF_DOC_CHAR_SET = "$$DefDocCharSet";

   /** <pre><br>
       public static final String $$COLLECTION_NAME = "$$CollectionName";<br>
           Name of a collection.  This is used when rendering the collection name
           alone.<br>
       Example:<br>
           This will render as <INPUT VALUE=MyCollection>:<br>
            <INPUT VALUE=$$CollectionName>
       </pre>
   */
   static private final String $$COLLECTION_NAME = "$$CollectionName";


   /** <pre><br>
       public static final String $$COLLECTION_NAME_ESCAPED = "$$CollectionNameEscaped";<br>
           Name of a collection.  This is used when rendering the collection name
           alone.  Use this if the collection name is used where it could include
           characters that could possibly need encoding, for instance, if it is part of
	   the URL string, and could possibly include spaces and other illegal URL characters.<br>
       Example:<br>
           This will render as <INPUT VALUE=MyCollection>:<br>
            <INPUT VALUE=$$CollectionNameEscaped>
       </pre>
   */
   static private final String $$COLLECTION_NAME_ESCAPED = "$$CollectionNameEscaped";


   /** <pre><br>
       private static final String $$COLLECTION_IS_SELECTED = "$$IsCollectionSelected";<br>
            Render 'selected' if the current collection is selected in the collection list.<br>
       Examples:<br>
            $$IsCollectionSelected[selected,]--> show "selected" if the current collection is selected, and nothing otherwise
       </pre>
   */
   static private final String $$COLLECTION_IS_SELECTED =  "$$IsCollectionSelected";


   /** <pre><br>
       public static final String $$BEGIN_PATH_LIST = "$$BeginPathList";<br>
           Indicates beginning of list of paths of a collection.<br>
       </pre>
   */
   static private final String $$BEGIN_PATH_LIST =  "$$BeginPathList";


   /** <pre><br>
       public static final String $$PATH = "$$Path";<br>
           Path name of a collection.  This is used when rendering the path name
           alone.<br>
       Example:<br>
           This will render as <INPUT VALUE=C:/MyPath>:<br>
            <INPUT VALUE=$$Path>
       </pre>
   */
   static private final String $$PATH = "$$Path";


   /** <pre><br>
       public static final String $$BEGIN_EXCLUDE_PATHS = "$$BeginExcludePaths";<br>
           Indicates beginning of list of exclude paths of the current path.<br>
       </pre>
   */
   static private final String $$BEGIN_EXCLUDE_PATHS =  "$$BeginExcludePaths";


   /** <pre><br>
       public static final String $$PATH_EXCLUDE_PATHS = "$$PathExcludePaths";<br>
           An exclude path of the current path.<br>
       </pre>
   */
   static private final String $$PATH_EXCLUDE_PATHS = "$$PathExcludePaths";


   /** <pre><br>
       public static final String $$END_EXCLUDE_PATHS = "$$EndExcludePaths";<br>
           Indicates end of list of exclude paths of the current path.<br>
       </pre>
   */
   static private final String $$END_EXCLUDE_PATHS =  "$$EndExcludePaths";


   /** <pre><br>
       public static final String $$PATH_EXTENSIONS = "$$PathExtensions";<br>
           File types (extensions)  of the current path (pathInfo).  This is used when
	   rendering the current extensions for the current pathInfo.<br>
       Examples:<br>
           $$PathExtensions<br>
       Example:<br>
           This will render as <INPUT VALUE=htm,html,xml>:<br>
            <INPUT VALUE=$$PathExtensions>
       </pre>
   */
   static private final String $$PATH_EXTENSIONS = "$$PathExtensions";


   /** <pre><br>
       public static final String $$PATH_URL_ALIAS = "$$PathUrlAlias";<br>
           URL alias to the current path (pathInfo).
	   This is used to find the current virtual directory which can be used for retrieving
	   the content of this path from a web browser.<br>
       Examples:<br>
           $$PathUrlAlias<br>
       Example:<br>
           This will render as <INPUT VALUE=/ElmeRa_docs>:<br>
            <INPUT VALUE=$$PathUrlAlias>
       </pre>
   */
   static private final String $$PATH_URL_ALIAS = "$$PathUrlAlias";


   /** <pre><br>
       public static final String $$PATH_EXT_INC_OR_EXC = "$$PathExtIncludeOrExclude";</br>
           (Used for display part of PathInfo Extensions window) <br>
           Whether the current list of extensions is made up of file types
	   that should be included in the collection, or file types that should
	   be excluded. Must specify the text for both cases, separated by a comma.<br>
       Examples: <br>
           $$PathExtIncludeOrExclude[ [] Include files with these extensions:,
	                              [] Exclude files with these extensions]<br>
       </pre>
   */
   static private final String $$PATH_EXT_INC_OR_EXC =   "$$PathExtIncludeOrExclude";


   /** <pre><br>
       public static final String $$END_PATH_LIST = "$$EndPathList";<br>
           Indicates end of list of paths of a collection.<br>
       </pre>
   */
   static private final String $$END_PATH_LIST =  "$$EndPathList";


   /** <pre><br>
       public static final String $$COL_DESC = "$$ColDesc";<br>
           Description of a collection.  This is used when rendering the collection
           description alone.<br>
       Example:<br>
           This will render as <INPUT VALUE="My Description">:<br>
            <INPUT VALUE=$$ColDesc>
       </pre>
   */
   static private final String $$COL_DESC = "$$ColDesc";


   /** <pre><br>
       private static final String $$COL_TYPE = "$$ColType";<br>
           Render the collection type of the current collection.<br>
       Examples:<br>
           $$ColType            Renders "Web" or "File"<br>
           $$ColType[web,file]  Renders the text before the comma for a Web collection,
                                and the text after it for a File collection<br>
       </pre>
   */
   static private final String $$COL_TYPE =      "$$ColType";


   /** <pre><br>
       public static final String $$IDX_LOC = "$$IdxLoc";<br>
           Returns index location of a collection.  If it exists show the value, or a default
           value if specified when it doesn't exist.<br>
       Examples:<br>
           $$IdxLoc  -> default means 'no default' (no input)<br>
           $$IdxLoc[default]<br>
       </pre>
   */
   static private final String $$IDX_LOC = "$$IdxLoc";


   /** <pre><br>
       public static final String $$DOC_CHAR_SET = "$$DocCharSet";<br>
           Returns document character set value for a collection.  If it exists show the value, or a default
           value if specified when it doesn't exist.<br>
       Examples:<br>
           $$DocCharSet  -> default means 'no default' (no input)<br>
           $$DocCharSet[default]<br>
       </pre>
   */
   static private final String $$DOC_CHAR_SET = "$$DocCharSet";

   /** <pre><br>
       public static final String $$IDX_TRACE = "$$IdxTrace";<br>
           Returns Trace in indexes setting for a collection.
           Takes three values: &lt;on&gt;, &lt;off&gt;, and &lt;default&gt; (not set for the collection).<br>
       Examples:<br>
           $$IdxTrace[y,n,d]<br>
       </pre>
   */
   static private final String $$IDX_TRACE = "$$IdxTrace";


   /** <pre><br>
       public static final String $$REQ_EXP_UPD = "$$ReqExpUpd";<br>
           Returns Require explicit update setting for a collection.
           Takes three values: &lt;on&gt;, &lt;off&gt;, and &lt;default&gt; (not set for the collection).<br>
       Examples:<br>
           $$ReqExpUpd[y,n,d]<br>
       </pre>
   */
   static private final String $$REQ_EXP_UPD = "$$ReqExpUpd";


   /** <pre><br>
       public static final String $$BEGIN_CRAWL_LIST = "$$BeginCrawlList";<br>
           Indicates beginning of list of start urls of a collection.<br>
       </pre>
   */
   static private final String $$BEGIN_CRAWL_LIST =  "$$BeginCrawlList";


   /** <pre><br>
       public static final String $$CRAWL_START_URL = "$$CrawlStartUrl";<br>
           Indicates an individual start url of a collection.
           It is optional to supply a parameter, and if specified, the parameter
	   will show up as the default if there is no corresponding start url to take
	   its place.<br>
       Examples:<br>
           Example will render as defined here:<br>
            $$CrawlStartUrl --> (no default value)<br>
            $$CrawlStartUrl[DEFAULT_VAL]
       </pre>
   */
   static private final String $$CRAWL_START_URL =  "$$CrawlStartUrl";


   /** <pre><br>
       public static final String $$END_CRAWL_LIST = "$$EndCrawlList";<br>
           Indicates end of list of start urls of a collection.<br>
       </pre>
   */
   static private final String $$END_CRAWL_LIST =  "$$EndCrawlList";


   /** <pre><br>
       public static final String $$DNS_NOT_CFG_WARNING = "$$DNSNotCfgWarning";<br>
           Renders the bracketed warning text when a web collection exists and the DNS
           resolver file is missing (not on Windows).<br>
       Examples:<br>
           $$DNSNotCfgWarning[warning text]<br>
       </pre>
   */
   static private final String $$DNS_NOT_CFG_WARNING =  "$$DNSNotCfgWarning";


   /** <pre><br>
       public static final String $$IDX_STATUS = "$$IdxStatus";<br>
           Returns index status of the collection.  Three results must be given:
           &lt;result when no index exists>,
	   &lt;result when an index exists>,
	   &lt;result when no index exists but a temporary index file does><br>
       Examples:<br>
           $$IdxStatus[none,ready,building]<br>
       </pre>
   */
   static private final String $$IDX_STATUS = "$$IdxStatus";


   private AdminServletProperties   m_AdminServletProps = null;
   private Config                   m_Config =            null;
   private Collection               m_CurrentCollection = null;
   private PathInfo                 m_CurrentPathInfo =   null;
   private String                   m_CurrentStartUrl =   null;
   private String                   m_CurrentExcludePath  = null;
   private Enumeration              m_CollectionEnum =    null;
   private Enumeration              m_PathInfoEnum =      null;
   private Enumeration              m_StartUrlEnum =      null;
   private Enumeration              m_ExcludePathEnum =   null;
   /**
    * True until a $$Begin marker starts its list, and set back by the matching $$End marker once
    * the list is finished.
    */
   private boolean                  m_IsFirstPath =       true;
   private boolean                  m_IsFirstUrl =        true;
   private boolean                  m_IsFirstExcludePath = true;
   /**
    * Set once the collection enumeration has been created, so that later body passes continue it
    * instead of starting again.
    */
   private boolean                  m_bColsEnumerating  = false;

   private int                      m_NumExtraResetsAtEndCollection = 0;
   private int                      m_NumExtraResetsAtEndPathInfo = 0;
   /**
    * Names of the collections to mark as selected; null when setSelectIndexes() was not called.
    */
   private Vector                   m_IndexesToSelect   = null;


   public ShowConfigAsHTML( WebSearchServletRequest request,
                            AdminServletProperties adminSrvProps,
                            Config config,
                            TemplateParser parser,
                            Writer out ) throws FileNotFoundException,
                                                IOException,
                                                NullPointerException
   {
       super( request, parser, out );
       setAdminServletProps( adminSrvProps );
       setConfig( config );
       // Must follow setAdminServletProps(), because it reads m_AdminServletProps to choose the
       // resolver file name.
       initializeVars();
   }


   /**
    * Null is accepted; the resolver file name then falls back to the default in initializeVars().
    */
   private void setAdminServletProps( AdminServletProperties adminSrvProps )
   throws   java.lang.NullPointerException
   {
       this.m_AdminServletProps = adminSrvProps;
   }


   /**
    * Null is accepted. The Config-based variables then render empty or File, and the body sees no
    * collections.
    */
   private void setConfig( Config config )
   throws   java.lang.NullPointerException
   {
       this.m_Config = config;
   }


   /**
    * The vector holds the collection names that $$IsCollectionSelected treats as selected. It is
    * kept by reference, and null leaves that variable empty.
    */
   protected void setSelectIndexes(Vector v) {
       m_IndexesToSelect = v;
   }


   public void RenderAsHTML()
                             throws IOException,
                                    java.lang.NullPointerException
    {
       // Clears the current items so that variables used outside their lists render empty or their
       // defaults. The enumerations and first-pass flags are left as they are.
       m_CurrentCollection = null;
       m_CurrentStartUrl = null;
       m_CurrentPathInfo = null;
       m_CurrentExcludePath = null;
       super.parse();
    }

    protected String HandleError( int errorCode )
    {
	return "\n\nAn error occured: "+errorCode;
    }


    protected String HandleBeginParse()
    {
        return DEFAULT_SUBST_VAL;
    }


    protected String HandleEndParse()
    {
        return DEFAULT_SUBST_VAL;
    }


    protected String HandleHeaderOn()
    {
        return DEFAULT_SUBST_VAL;
    }


    protected String HandleHeaderOff()
    {
        return DEFAULT_SUBST_VAL;
    }


    protected String HandleBodyOn()
    {
	// The collection enumeration is created only on the first body pass, and later passes reached
	// through reset() take the next collection from it. m_bColsEnumerating is cleared only in
	// initializeVars, so a second RenderAsHTML on the same instance does not start the collections
	// over.
	if (!m_bColsEnumerating)
	{
            m_bColsEnumerating = true;
            if (m_Config != null)
                m_CollectionEnum = m_Config.collectionElements(true);
	}

        // Iterate through the resultset, if there are any more
        if (m_CollectionEnum != null)
        {
            try
            {
   	        m_CurrentCollection = (Collection)(m_CollectionEnum.nextElement());
            }
            catch(NoSuchElementException nsee)
            {
                // With no collections, or no Config, the body is still rendered once with
                // m_CurrentCollection null, and every collection variable renders empty or its
                // default.
                m_CurrentCollection = null;
            }
        }

        return DEFAULT_SUBST_VAL;
    }


    protected String HandleBodyOff()
    {
	// If there are more to get, then go back to the beginning of the body
	if ( (m_CollectionEnum != null) && (m_CollectionEnum.hasMoreElements()) )
        {
            try
            {
                // Rewinding to the body mark repeats the body for the next collection. An
                // exception from reset() is ignored.
                super.reset();
            }
            catch(Exception e) {}
        }
	else
        {
            try
	    {
                // Once the collections are exhausted, the body mark is dropped so that no later
                // reset() returns to it.
                super.clearMark();
	    }
            catch(Exception e) {}
	}

        return DEFAULT_SUBST_VAL;
    }


    protected String HandleFooterOn()
    {
        return DEFAULT_SUBST_VAL;
    }


    protected String HandleFooterOff()
    {
        return DEFAULT_SUBST_VAL;
    }


    /**
     * Template text between variables is passed through unchanged, with no escaping.
     */
    protected String HandleText( String theText )
    {
        return theText;
    }


    protected String HandleConditionalTextOn()
    {
        return DEFAULT_SUBST_VAL;
    }


    protected String HandleConditionalTextOff()
    {
        return DEFAULT_SUBST_VAL;
    }


    protected String HandleTemplateVariable( String theVariable )
    {
        String theSubstAsHTML = DEFAULT_SUBST_VAL;
        String tmpStr = DEFAULT_SUBST_VAL;


        // A null variable renders empty. Names are matched ignoring case, and a name that matches
        // no branch falls through and renders "".
        if ( theVariable == null )
        return theSubstAsHTML;


        if ( theVariable.equalsIgnoreCase( $$DEF_COL_TYPE) )
        {

           /****************************************************************
            *
            *  $$DEF_COL_TYPE
            *
            * Render the default collection type.
            *  Examples:
            *      $$DefColType            Renders "Web" or "File"
            *      $$DefColType[web,file]  Text before the comma for Web, after it for File
            *
            *****************************************************************/

            tmpStr = removeBracketBlock();  /* moves removeBracketBlock() results to local scope */
            String result;
            int index = -1;
            // Example "[web,file]": result is "web,file" and the comma is at 3. A Web type renders
            // substring(0,3) "web", and File renders substring(4) "file". The comma must be at
            // index above 0, so a block without a comma, or one such as "[,file]", falls back to
            // plain "Web"/"File".
            if (tmpStr!=null && tmpStr.length()>0 && (result = removeBrackets(tmpStr)).length()>0 && (index = result.indexOf(','))>0) {
                // types 0 and 1 count as File, any other type as Web
                if ( (m_Config!=null) &&
                     (m_Config.getCollectionType() != 0) &&
                     (m_Config.getCollectionType() != Collection.COL_TYPE_FILE_int) )
                    theSubstAsHTML = result.substring(0,index);
                else
                    theSubstAsHTML = result.substring(index+1);
            }
            else {
                // A null Config renders "File", because only a non-null Config with a type other
                // than 0 or 1 counts as Web.
                if ( (m_Config!=null) &&
                     (m_Config.getCollectionType() != 0) &&
                     (m_Config.getCollectionType() != Collection.COL_TYPE_FILE_int) )
                    theSubstAsHTML = "Web";
                else
                    theSubstAsHTML = "File";
            }

	}
        else if ( theVariable.equalsIgnoreCase( $$DEF_IS_CHECKED_FILE) )
        {

            /***********************************************************************
             *
             *  $$DEF_IS_CHECKED_FILE
             *
             * Set whether or not the default Collection type setting is File.
             *  Examples:
             *      $$DefIsCheckedFile     --> whether or not default type is File.
             *
             ***********************************************************************/

            int colType;
            // File is checked for a null Config or type 0 or 1, while $$DefIsCheckedWeb checks
            // only type 2. A type outside 0, 1 and 2 therefore shows "Web" in $$DefColType but
            // checks neither box.
            if ( (m_Config==null) ||
                 ((colType = m_Config.getCollectionType()) == 0) ||
                 (colType == 1) )
                theSubstAsHTML = "checked";
            else
                theSubstAsHTML = DEFAULT_SUBST_VAL;

        }
        else if ( theVariable.equalsIgnoreCase( $$DEF_IS_CHECKED_WEB) )
        {

            /***********************************************************************
             *
             *  $$DEF_IS_CHECKED_WEB
             *
             * Set whether or not the default Collection type setting is Web.
             *  Examples:
             *      $$DefIsCheckedWeb     --> whether or not default type is Web.
             *
             ***********************************************************************/

            if ( (m_Config!=null) &&
                 (m_Config.getCollectionType() == Collection.COL_TYPE_WEB_int) )
                theSubstAsHTML = "checked";
            else
                theSubstAsHTML = DEFAULT_SUBST_VAL;

        }
        else if ( theVariable.equalsIgnoreCase( $$DEF_IDX_TRACE) )
        {

            /***************************************************************************
             *
             *  $$DEF_IDX_TRACE
             *
             * Render the default "Trace in indexes" setting of the Config.
             *
             *  Examples:
             *      $$DefIdxTrace[on,off]  Text before the comma if tracing is on, after it otherwise
             *      $$DefIdxTrace          Y or N
             *
             ****************************************************************************/

            tmpStr = removeBracketBlock();  /* moves removeBracketBlock() results to local scope */
            String result;

            int index = -1;
            // A null Config renders empty whether or not a bracket block is given, unlike
            // $$DefColType, which falls back to File.
            if (tmpStr!=null && tmpStr.length()>0 && (result = removeBrackets(tmpStr)).length()>0 && (index = result.indexOf(','))>0) {
                // in string, result, we expect some text followed by a comma, and then
                // more text
                if (m_Config == null) {
                    theSubstAsHTML = DEFAULT_SUBST_VAL;
                }
                else {
                    if (m_Config.getIndexTrace() == false)
                        theSubstAsHTML = result.substring(index+1); // result to the right of the comma
                    else
                        theSubstAsHTML = result.substring(0,index); // result to the left of the comma
                }
            }
	    else {
		if (m_Config == null) {
                    theSubstAsHTML = DEFAULT_SUBST_VAL;
		}
		else {
		    if (m_Config.getIndexTrace() == true)
			theSubstAsHTML = "Y";
		    else
			theSubstAsHTML = "N";
		}
	    }
        }
        else if ( theVariable.equalsIgnoreCase( $$DEF_REQ_EXP_UPD) )
        {

         /***************************************************************************
          *
          *  $$DEF_REQ_EXP_UPD
          *
          * Render the default "Require explicit index update" setting of the Config.
          *
          *  Examples:
          *      $$DefReqExpUpd[on,off]  Text before the comma if set, after it otherwise
          *      $$DefReqExpUpd          Y or N
          *
          ****************************************************************************/

           tmpStr = removeBracketBlock();  /* moves removeBracketBlock() results to local scope */

           String result;

           int index = -1;
           // Same rules as $$DefIdxTrace: text before the comma when set, after it when not, and
           // empty for a null Config.
           if (tmpStr!=null && tmpStr.length()>0 && (result = removeBrackets(tmpStr)).length()>0 && (index = result.indexOf(','))>0) {
                // in string, result, we expect some text followed by a comma, and then
                // more text
                if (m_Config == null) {
                    theSubstAsHTML = DEFAULT_SUBST_VAL;
                }
                else {
                    if (m_Config.getRequireExplicitUpdate() == false)
                        theSubstAsHTML = result.substring(index+1); // result to the right of the comma
                    else
                        theSubstAsHTML = result.substring(0,index); // result to the left of the comma
                }
           }
	   else {
		if (m_Config == null) {
		    theSubstAsHTML = DEFAULT_SUBST_VAL;
		}
		else {
		    if (m_Config.getRequireExplicitUpdate() == true)
			theSubstAsHTML = "Y";
		    else
			theSubstAsHTML = "N";
		}

           }
        }
        else if ( theVariable.equalsIgnoreCase( $$DEF_DOC_CHAR_SET) )
        {

         /****************************************************************************
          *
          *  $$DEF_DOC_CHAR_SET
          *
          * Get the globally configured default character set when m_Config is non-null and the doc char set setting is
          * non-null.
          *
          *  Examples:
          *      This will render as <INPUT VALUE="ISO-8859-1">:
          *      <INPUT VALUE="$$DefDocCharSet">
          *
          ****************************************************************************/

           tmpStr = null;

           // A missing or empty character set renders empty. Otherwise the value is HTML-escaped
           // for use inside attribute values.
           if (m_Config == null || (  (tmpStr=m_Config.getDocumentCharSet())==null || tmpStr.length()==0 ) ) {
                theSubstAsHTML = DEFAULT_SUBST_VAL;
           }
           else {
                theSubstAsHTML = htmlEscape(tmpStr);
           }

        }
        else if ( theVariable.equalsIgnoreCase( $$COLLECTION_NAME ) )
        {

            /****************************************************************************
             *
             *  $$COLLECTION_NAME
             *
             * Name of a collection.  This is used when rendering the collection name
             * alone.
             *
             *  Example:
             *      This will render as <INPUT VALUE="MyCollection">:
             *
             *      <INPUT VALUE="$$CollectionName">
             *
             ****************************************************************************/

           tmpStr = null;

           // A missing collection or an empty name renders empty. Otherwise the name is
           // HTML-escaped.
           if (m_CurrentCollection==null || (  (tmpStr=m_CurrentCollection.getName())==null || tmpStr.length()==0 ) ) {
                theSubstAsHTML = DEFAULT_SUBST_VAL;
           }
           else {
                theSubstAsHTML = htmlEscape(tmpStr);
           }
        }
        else if ( theVariable.equalsIgnoreCase( $$COLLECTION_NAME_ESCAPED ) )
        {

            /****************************************************************************
             *
             *  $$COLLECTION_NAME_ESCAPED
             *
             * Name of a collection.  This is used when rendering the collection name
             * alone.  Use this if the collection name is used where it could include
	     * characters that could possibly need encoding, for instance, if it is part of
     	     * the URL string, and could possibly include spaces and other illegal URL characters.
             *
             *  Example:
             *      This will render as <INPUT VALUE="MyCollection">:
             *
             *      <INPUT VALUE="$$CollectionNameEscaped">
             *
             ****************************************************************************/

           tmpStr = null;

           if (m_CurrentCollection==null || (  (tmpStr=m_CurrentCollection.getName())==null || tmpStr.length()==0 ) ) {
                theSubstAsHTML = DEFAULT_SUBST_VAL;
           }
           else {
                // URL-encoded with the servlet output encoding instead of HTML-escaped, for use
                // inside URLs. It renders empty when there is no collection or the name is empty.
                theSubstAsHTML = URLEncoder.encode(tmpStr, AdminServlet.OUT_STREAM_ENCODING);
           }
        }
        else if ( theVariable.equalsIgnoreCase( $$COLLECTION_IS_SELECTED) ) {

            /***********************************************************************
             *
             *  $$COLLECTION_IS_SELECTED
             *
             * Render 'selected' if the current collection is selected in the collection list.
             *
             *  Examples:
             *      $$IsCollectionSelected[selected,]--> show "selected" if the current collection
             *                                           is selected, and nothing otherwise
             *
             ***********************************************************************/

            int index = -1;

            tmpStr = removeBracketBlock();  /* moves removeBracketBlock() results to local scope */
            // Without a bracket block, "[1,0]" is used, so the output is "1" for a selected
            // collection and "0" otherwise.
            String origStr = "[1,0]";
            if (tmpStr==null || tmpStr.length()==0)
                tmpStr = origStr;

            String currentCollectionName = null;
            // Selection needs setSelectIndexes() to have been called and a named current
            // collection. Otherwise the variable renders empty, whatever the brackets say.
            if ((m_CurrentCollection != null) && (m_IndexesToSelect != null) &&
                (  (currentCollectionName=m_CurrentCollection.getName())!=null && currentCollectionName.length()!=0 ))
            {
                String result = removeBrackets(tmpStr);
                if (result.length()>0) {
                    // in string 'result', we expect some text followed by a comma *OPTIONALLY*, and
		    // then perhaps some more text.
                    index = result.indexOf(','); // use optionally
                    // Example "[selected,]": result is "selected," and the comma is at 8. A
                    // selected collection renders "selected", and any other collection renders
                    // substring(9), which is "". A name is selected when m_IndexesToSelect
                    // contains it by Vector.contains, that is by equals().
                    if (m_IndexesToSelect.contains(currentCollectionName) == true) {
                        theSubstAsHTML = result.substring(0, (index>-1)?index:result.length()); // if we didn't find
                                                                                                  // a comma, (-1) then
                                                                                                  // return whole
                                                                                                  // result.
                    }
                    else {
                        theSubstAsHTML = result.substring((index>-1)?index+1:result.length());
                    }
                }
            }
            else {
                theSubstAsHTML = DEFAULT_SUBST_VAL;
            }
	}
        else if ( theVariable.equalsIgnoreCase( $$COL_TYPE) )
        {

            /****************************************************************
             *
             *  $$COL_TYPE
             *
             * Render the collection type of the current collection.
             *  Examples:
             *      $$ColType            Renders "Web" or "File"
             *      $$ColType[web,file]  Text before the comma for Web, after it for File
             *
             *****************************************************************/

            tmpStr = removeBracketBlock();  /* moves removeBracketBlock() results to local scope */
            String result;
            int index = -1;
            // Same rule as $$DefColType, applied to the current collection. With no current
            // collection it renders the text after the comma, or "File".
            if (tmpStr!=null && tmpStr.length()>0 && (result = removeBrackets(tmpStr)).length()>0 && (index = result.indexOf(','))>0) {
                // types 0 and 1 count as File, any other type as Web
                if ( (m_CurrentCollection!=null) &&
                     (m_CurrentCollection.getCollectionType() != 0) &&
                     (m_CurrentCollection.getCollectionType() != Collection.COL_TYPE_FILE_int) )
                    theSubstAsHTML = result.substring(0,index);
                else
                    theSubstAsHTML = result.substring(index+1);
            }
            else {
                if ( (m_CurrentCollection!=null) &&
                     (m_CurrentCollection.getCollectionType() != 0) &&
                     (m_CurrentCollection.getCollectionType() != Collection.COL_TYPE_FILE_int) )
                    theSubstAsHTML = "Web";
                else
                    theSubstAsHTML = "File";
            }
        }
        else if ( theVariable.equalsIgnoreCase( $$COL_DESC ) )
        {

            /****************************************************************************
             *
             *  $$COL_DESC
             *
             * Description of a collection.  This is used when rendering the collection description
             * alone.
             *
             *  Example:
             *      This will render as <INPUT VALUE="My Description">:
             *
             *      <INPUT VALUE="$$ColDesc">
             *
             ****************************************************************************/

           tmpStr = null;

           // A missing collection or an empty description renders empty. Otherwise the description
           // is HTML-escaped.
           if (m_CurrentCollection==null || (  (tmpStr=m_CurrentCollection.getDescription())==null || tmpStr.length()==0 ) ) {
                theSubstAsHTML = DEFAULT_SUBST_VAL;
           }
           else {
                theSubstAsHTML = htmlEscape(tmpStr);
           }
        }
        else if ( theVariable.equalsIgnoreCase( $$IDX_LOC) )
        {

            /****************************************************************************
             *
             *  $$IDX_LOC
             *
             * Index location of a collection, or the given default when it has none.
             *
             *  Examples:
             *      $$IdxLoc  -> default means 'no default' (no input)
             *      $$IdxLoc[default]
             *
             ****************************************************************************/

           tmpStr = removeBracketBlock();  /* moves removeBracketBlock() results to local scope */
           String result;

           // The bracket default is used only when the collection has no index location, and it is
           // output as written. A stored location is HTML-escaped. Without a default, a missing
           // location renders empty.
           if (tmpStr!=null && tmpStr.length()>0 && (result = removeBrackets(tmpStr)).length()>0 ) {
               if (m_CurrentCollection==null || (  (tmpStr=m_CurrentCollection.getIndexLocation(2,-1))==null || tmpStr.length()==0 ) ) {
                   theSubstAsHTML = result;
               }
               else {
                    theSubstAsHTML = htmlEscape(tmpStr);
               }
           }
           else {
               if (m_CurrentCollection==null || (  (tmpStr=m_CurrentCollection.getIndexLocation(2,-1))==null || tmpStr.length()==0 ) ) {
                   theSubstAsHTML = DEFAULT_SUBST_VAL;
               }
               else {
                    theSubstAsHTML = htmlEscape(tmpStr);
               }
           }
        }
        else if ( theVariable.equalsIgnoreCase( $$DOC_CHAR_SET ) )
        {

            /****************************************************************************
             *
             *  $$DOC_CHAR_SET
             *
             * Document character set of a collection, or the given default when it has none.
             *
             *  Examples:
             *      $$DocCharSet           --> '' when no char set info exists
             *      $$DocCharSet[default]  --> default when no char set info exists
             *
             ****************************************************************************/

           tmpStr = removeBracketBlock();  /* moves removeBracketBlock() results to local scope */
           String result;

           // Same rule as $$IdxLoc: the bracket default, output as written, replaces a missing
           // character set, and a stored value is escaped.
           if (tmpStr!=null && tmpStr.length()>0 && (result = removeBrackets(tmpStr)).length()>0 ) {
               if (m_CurrentCollection==null || (  (tmpStr=m_CurrentCollection.getDocumentCharSet())==null || tmpStr.length()==0 ) ) {
                   theSubstAsHTML = result;
               }
               else {
                    theSubstAsHTML = htmlEscape(tmpStr);
               }
           }
           else {
               if (m_CurrentCollection==null || (  (tmpStr=m_CurrentCollection.getDocumentCharSet())==null || tmpStr.length()==0 ) ) {
                   theSubstAsHTML = DEFAULT_SUBST_VAL;
               }
               else {
                    theSubstAsHTML = htmlEscape(tmpStr);
               }
           }
        }
        else if ( theVariable.equalsIgnoreCase( $$IS_CHECKED_USE_DEF_CHAR_SET ) )
        {

            /****************************************************************************
             *
             *  $$IS_CHECKED_USE_DEF_CHAR_SET
             *
             * 'checked' if the current collection uses the configured default character set.
             *
             *  Examples:
             *      $$IsCheckedUseDefCharSet  --> 'checked' or ''
             *
             ****************************************************************************/

	    if (m_CurrentCollection == null || !m_CurrentCollection.useCfgDocumentCharSet())
		theSubstAsHTML = DEFAULT_SUBST_VAL;
	    else
		theSubstAsHTML = "checked";

        }
        else if ( theVariable.equalsIgnoreCase( $$IDX_TRACE) )
        {

            /***************************************************************************
             *
             *  $$IdxTrace
             *
             * Returns Trace in indexes setting for a collection.
             * Takes three values: <on>, <off>, and <default> (not set for the collection).
             *  Examples:
             *      $$IdxTrace[y,n,d]
             *
             ****************************************************************************/

           tmpStr = removeBracketBlock();  /* moves removeBracketBlock() results to local scope */
           String result;

           int index1 = -1;
           int index2 = -1;
           // Example "[y,n,d]": the commas are at 1 and 3. A setting of 1 gives "y", 2 gives
           // substring(2,3) "n", 0 gives substring(4) "d", and any other value gives "". The text
           // is taken verbatim, so "[y, n, d]" yields " n" and " d". Without two usable commas,
           // the plain form renders "y" for 1, "n" for 2 and "d" for every other value.
           if (tmpStr.length()>0 && (result = removeBrackets(tmpStr)).length()>0 && (index1 = result.indexOf(','))>0 && (index2 = result.indexOf(',',index1+1))>0 ) {
                // in string, result, we expect some text followed by a comma, followed by
                // more text up to a second comma, and then some more text:
                // [y, n, d] (which renders as 'y' (yes) if index trace = 1, 'n' (no) if index trace = 2,
                // and 'd' (for default) to reflect not explicitly set (at the collection level).
               if (m_CurrentCollection==null) // no collection
                   theSubstAsHTML = DEFAULT_SUBST_VAL;
               else if (m_CurrentCollection.getIndexTrace()==0) // 0 means "use Default"
                    theSubstAsHTML = result.substring(index2+1);
               else if (m_CurrentCollection.getIndexTrace()==2) // 2 means "non-default (equivalent to false)"
                    theSubstAsHTML = result.substring(index1+1,index2);
               else if (m_CurrentCollection.getIndexTrace()==1) // 1 means "non-default (equivalent to true)"
                    theSubstAsHTML = result.substring(0,index1);
               else
                    theSubstAsHTML = DEFAULT_SUBST_VAL;

           }
           else {
               if (m_CurrentCollection==null)
                   theSubstAsHTML = DEFAULT_SUBST_VAL;
               else if (m_CurrentCollection.getIndexTrace()==1)
                 theSubstAsHTML = "y";
               else if (m_CurrentCollection.getIndexTrace()==2)
                 theSubstAsHTML = "n";
               else
                 theSubstAsHTML = "d";

           }
        }
        else if ( theVariable.equalsIgnoreCase( $$REQ_EXP_UPD) )
        {

            /***************************************************************************
             *
             *  $$ReqExpUpd
             *
             * Returns Require explicit update setting for a collection.
             * Takes three values: <on>, <off>, and <default> (not set for the collection).
             *  Examples:
             *      $$ReqExpUpd[y,n,d]
             *
             ****************************************************************************/

           tmpStr = removeBracketBlock();  /* moves removeBracketBlock() results to local scope */
           String result;

           int index1 = -1;
           int index2 = -1;
           // Same three-way rule and worked example as $$IdxTrace, applied to
           // getRequireExplicitUpdate().
           if (tmpStr.length()>0 && (result = removeBrackets(tmpStr)).length()>0 && (index1 = result.indexOf(','))>0 && (index2 = result.indexOf(',',index1+1))>0 ) {
                // in string, result, we expect some text followed by a comma, followed by
                // more text up to a second comma, and then some more text:
                // [y, n, d] (which renders as 'y' (yes) if the setting is 1,
		//                             'n' (no) if the setting is 2,
		// and                            'd' (for default) to reflect not explicitly set (at the collection level).
               if (m_CurrentCollection==null) // no collection
                   theSubstAsHTML = DEFAULT_SUBST_VAL;
               else if (m_CurrentCollection.getRequireExplicitUpdate()==0) // 0 means "use Default"
                    theSubstAsHTML = result.substring(index2+1);
               else if (m_CurrentCollection.getRequireExplicitUpdate()==2) // 2 means "non-default (equivalent to false)"
                    theSubstAsHTML = result.substring(index1+1,index2);
               else if (m_CurrentCollection.getRequireExplicitUpdate()==1) // 1 means "non-default (equivalent to true)"
                    theSubstAsHTML = result.substring(0,index1);
               else
                    theSubstAsHTML = DEFAULT_SUBST_VAL;

           }
           else {
               if (m_CurrentCollection==null)
                   theSubstAsHTML = DEFAULT_SUBST_VAL;
               else if (m_CurrentCollection.getRequireExplicitUpdate()==1)
                 theSubstAsHTML = "y";
               else if (m_CurrentCollection.getRequireExplicitUpdate()==2)
                 theSubstAsHTML = "n";
               else
                 theSubstAsHTML = "d";

           }
        }
        else if ( theVariable.equalsIgnoreCase( $$PATH ) )
        {

            /****************************************************************************
             *
             *  $$PATH
             *
             * Path name of a collection.  This is used when rendering the path name
             * alone.
             *
             *  Example:
             *      This will render as <INPUT VALUE="C:/MyPath">:
             *
             *      <INPUT VALUE="$$Path">
             *
             ****************************************************************************/

           tmpStr = null;

           // A missing path or an empty path string renders empty. Otherwise the path is
           // HTML-escaped.
           if (m_CurrentPathInfo==null || (  (tmpStr=m_CurrentPathInfo.getPath(-1))==null || tmpStr.length()==0 ) ) {
                theSubstAsHTML = DEFAULT_SUBST_VAL;
           }
           else {
                theSubstAsHTML = htmlEscape(tmpStr);
           }
        }
        else if ( theVariable.equalsIgnoreCase( $$PATH_EXTENSIONS ) )
        {

            /****************************************************************************
             *
             *  $$PATH_EXTENSIONS
             *
             * File types (extensions)  of the current path (pathInfo).  This is used when
	     * rendering the current extensions for the current pathInfo.
             *
             *  Example:
             *      This will render as <INPUT VALUE="htm,html,xml">:
             *
             *      <INPUT VALUE="$$PathExtensions">
             *
             ****************************************************************************/

           tmpStr = null;

           // A missing path or an empty extension list renders empty. Otherwise the list is
           // HTML-escaped.
           if (m_CurrentPathInfo==null || (  (tmpStr=m_CurrentPathInfo.getExtensions())==null || tmpStr.length()==0 ) ) {
                theSubstAsHTML = DEFAULT_SUBST_VAL;
           }
           else {
                theSubstAsHTML = htmlEscape(tmpStr);
           }
        }
        else if ( theVariable.equalsIgnoreCase( $$PATH_URL_ALIAS ) )
        {

            /****************************************************************************
             *
             *  $$PATH_URL_ALIAS
             *
             * URL alias to the current path (pathInfo).
	     * This is used to find the current virtual directory which can be used for retrieving
	     * the content of this path from a web browser.
             *
             *  Example:
             *      This will render as <INPUT VALUE="/ElmeRa_docs">:
             *
             *      <INPUT VALUE="$$PathUrlAlias">
             *
             ****************************************************************************/

	   if (m_CurrentPathInfo!=null) {
	       String trimmedResult = m_CurrentPathInfo.getDisplayAsURL(-1).trim();
	       String result = removeBracketBlock();
               if (result.length()>0)
                   result = removeBrackets(result);

	       // The stored alias is trimmed before use, so an all-blank alias counts as missing and
	       // the bracket text is output as written.
	       if ( trimmedResult == null || trimmedResult.length()==0 ) {
		   if( result.length()>0)
		       theSubstAsHTML = result;
		   else
		       theSubstAsHTML = DEFAULT_SUBST_VAL;
	       }
	       else {
		   theSubstAsHTML = htmlEscape(trimmedResult);
	       }
	   }
	   else {
	       theSubstAsHTML = DEFAULT_SUBST_VAL;
	   }
        }
        else if ( theVariable.equalsIgnoreCase( $$CRAWL_START_URL ) )
        {

            /****************************************************************************
             *
             *  $$CRAWL_START_URL
             *
             * A crawl start url of a collection, or a parameter to be displayed in it's place.
             *
	     *  Example:
	     *      This will render as in the defaults here:
	     *
	     *      $$CrawlStartUrl
	     *      $$CrawlStartUrl[http://]
             *
             ****************************************************************************/

	   String result = removeBracketBlock();
           if (result.length()>0)
               result = removeBrackets(result);

	   // The bracket text fills in only when there is no current start url, for example outside
	   // the crawl list or for an empty list.
	   if (m_CurrentStartUrl==null) {
	       if( result.length()>0)
		   theSubstAsHTML = result;
	       else
		   theSubstAsHTML = DEFAULT_SUBST_VAL;
           }
	   else {
	       theSubstAsHTML = htmlEscape(m_CurrentStartUrl);
	   }
        }
        else if ( theVariable.equalsIgnoreCase( $$PATH_EXCLUDE_PATHS ) )
        {

            /****************************************************************************
             *
             *  $$PATH_EXCLUDE_PATHS
             *
             * An exclude path of the current path.
             *
             *  Example:
             *      $$PathExcludePaths
             *
             ****************************************************************************/

	   if (m_CurrentExcludePath == null) {
	       theSubstAsHTML = DEFAULT_SUBST_VAL;
	   }
	   else
	       theSubstAsHTML = htmlEscape(m_CurrentExcludePath);

	}
        else if ( theVariable.equalsIgnoreCase( $$PATH_EXT_INC_OR_EXC ) ) {

            /***********************************************************************
             *
             *  $$PATH_EXT_INC_OR_EXC
             *
             * (Used for display part of PathInfo Extensions window)
             * Whether the current list of extensions is made up of file types
	     * that should be included in the collection, or file types that should
	     * be excluded. Must specify the text for both cases, separated by a comma.
             *
             *  Examples:
             *      $$PathExtIncludeOrExclude[ [] Include files with these extensions:,
	     *                                 [] Exclude files with these extensions]
             *
             ***********************************************************************/

            int index = -1;
            tmpStr = removeBracketBlock();  /* moves removeBracketBlock() results to local scope */

            String result;
            // getIncludeOrExclude() == 0 selects the text after the comma. Any other value, or no
            // current path, selects the text before it. Example "[Include:,Exclude:]" with 0
            // renders "Exclude:". A missing block, or one with no comma after position 0, renders
            // "?".
            if (tmpStr.length()>0 && (result = removeBrackets(tmpStr)).length()>0 && (index = result.indexOf(','))>0) {
                // in string, result, we expect some text followed by a comma, and then
                // more text
		if (m_CurrentPathInfo != null && m_CurrentPathInfo.getIncludeOrExclude() == 0)
		{
		    theSubstAsHTML = result.substring(index+1);  // text after the comma
		}
                else
		{
		    theSubstAsHTML = result.substring(0,index);   // text before the comma
		}
            }
            else
                theSubstAsHTML = "?";

        }
        else if ( theVariable.equalsIgnoreCase( $$IDX_STATUS) )
        {

            /***************************************************************************
             *
             *  $$IDX_STATUS
             *
             * Returns index status of the collection.  Three results must be given:
             * no index, index exists, and no index but a temporary index file exists.
	     *
             *  Examples:
             *      $$IdxStatus[none,ready,building]
             *
             ****************************************************************************/

           tmpStr = removeBracketBlock();  /* moves removeBracketBlock() results to local scope */
           String result;

           int index1 = -1;
           int index2 = -1;

           // Example "[none,ready,building]": the commas are at 4 and 10. A non-zero index date
           // gives substring(5,10), "ready". Otherwise a temporary index file gives substring(11),
           // "building", and otherwise the result is "none". An existing index is tested first, so
           // it wins over a temporary file. Without two commas, or with the first comma at
           // position 0, the variable renders empty.
           if (tmpStr!=null && tmpStr.length()>0 && (result = removeBrackets(tmpStr)).length()>0 && (index1 = result.indexOf(','))>0 && (index2 = result.indexOf(',',index1+1))>0 ) {

               if (m_CurrentCollection==null) { // no collection
                   theSubstAsHTML = DEFAULT_SUBST_VAL;
		   return theSubstAsHTML;
	       }
	       else if (m_CurrentCollection.getIndexDate() != 0) // an index exists
                    theSubstAsHTML = result.substring(index1+1,index2);
	       else if (m_CurrentCollection.existsTempIndexFile()) // an index is being built
		    theSubstAsHTML = result.substring(index2+1);
	       else
		    theSubstAsHTML = result.substring(0,index1);

           }
           else {
	       theSubstAsHTML = DEFAULT_SUBST_VAL;
           }

	}
	else if ( theVariable.equalsIgnoreCase( $$DNS_NOT_CFG_WARNING ) )
        {

            /****************************************************************************
             *
             * $$DNS_NOT_CFG_WARNING
             *
	     * Shows the bracketed warning text when the OS is not Windows, a web
	     * collection exists, and the DNS resolver file is missing.
             *
             *  Examples:
             *      $$DNSNotCfgWarning[warning text]
             *
             ****************************************************************************/

	   String result = removeBracketBlock();

	   if (result.length()>0 && (result = removeBrackets(result)).length()>0)
	   {
	       // The bracket text is shown only when needsDNSConfig() is true. A missing or empty
	       // block always renders empty.
	       if (needsDNSConfig()) {
		   theSubstAsHTML = result;
	       }
	       else
		   theSubstAsHTML = DEFAULT_SUBST_VAL;
           }
	   else
	       theSubstAsHTML = DEFAULT_SUBST_VAL;
	}
        else if ( theVariable.equalsIgnoreCase( $$BEGIN_PATH_LIST ) )
        {

            /****************************************************************************
             *
             *  $$BEGIN_PATH_LIST
             *
             * Indicates beginning of list of paths of a collection.
             *
             ****************************************************************************/


            if (m_CurrentCollection==null) {
                // Without a collection there is nothing to list, and no mark is set. $$EndPathList
                // then finds m_PathInfoEnum null and restores the flags.
                m_PathInfoEnum = null;
                theSubstAsHTML = DEFAULT_SUBST_VAL;
                return theSubstAsHTML;
            }
            else if (m_IsFirstPath) {
                m_PathInfoEnum = m_CurrentCollection.pathInfoElements();
                m_IsFirstPath = false;
                // The mark is set only when the list's enumeration is first created. reset() at
                // $$EndPathList then returns here, and each later pass re-enters this branch with
                // m_IsFirstPath false, so it takes the next path instead of restarting the list.
                // If a collection has no paths, the list body is still rendered once with
                // m_CurrentPathInfo null, and the path variables inside it render empty or their
                // bracket defaults.
                super.markPrevious(4096);
            }

            // Set the currentPathInfo, if one exists
            if (m_PathInfoEnum != null) {
                if (m_PathInfoEnum.hasMoreElements())
                   m_CurrentPathInfo= (PathInfo)(m_PathInfoEnum.nextElement());
                else {
                   m_CurrentPathInfo = null;
                   m_PathInfoEnum = null;
                }
            }

            theSubstAsHTML = DEFAULT_SUBST_VAL;
        }
        else if ( theVariable.equalsIgnoreCase( $$END_PATH_LIST ) )
        {
            // if there are more to get, then go back to the beginning of the path group
            // at the top of those marks
            if (m_PathInfoEnum != null) {
                if (m_PathInfoEnum.hasMoreElements()) {
                    try {
                        super.reset();
                    }
                    catch(Exception e) {}
                }
                else {   // clear it all up at the end
                    // Restoring m_IsFirstPath lets the next collection's $$BeginPathList build a
                    // fresh enumeration and set a new mark. Without it, the next collection would
                    // find m_PathInfoEnum null and render no paths.
                    m_IsFirstPath = true;
                    m_CurrentPathInfo = null;
                    m_PathInfoEnum = null;
                    try {
                       super.clearMark();
                    }
                    catch(Exception e) {}
                }
            }
            else { // clear it all up at the end
                // This branch is reached for an empty path list and when there was no current
                // collection, so the flags are restored in those cases too.
                m_IsFirstPath = true;
                m_CurrentPathInfo = null;
                m_PathInfoEnum = null;
                try {
                    super.clearMark();
                }
                catch(Exception e) {}
            }
        }
        else if ( theVariable.equalsIgnoreCase( $$BEGIN_CRAWL_LIST ) )
        {

            /****************************************************************************
             *
             *  $$BEGIN_CRAWL_LIST
             *
             * Indicates beginning of list of startUrls of a collection.
             *
             ****************************************************************************/


            if (m_CurrentCollection==null) {
                // Without a collection no mark is set, and $$EndCrawlList takes its clear-up
                // branch.
                m_StartUrlEnum = null;
                theSubstAsHTML = DEFAULT_SUBST_VAL;
                return theSubstAsHTML;
            }
            else if (m_IsFirstUrl) {
                m_StartUrlEnum = m_CurrentCollection.startUrlElements();
                m_IsFirstUrl = false;
                // Same scheme as the path list: the mark is set once per list, and later passes
                // only advance m_StartUrlEnum.
                super.markPrevious(4096);
            }

            // Set the currentUrlInfo, if one exists
            if (m_StartUrlEnum != null) {
                if (m_StartUrlEnum.hasMoreElements())
                   m_CurrentStartUrl= (String)(m_StartUrlEnum.nextElement());
                else {
                   m_CurrentStartUrl = null;
                }
            }

            theSubstAsHTML = DEFAULT_SUBST_VAL;
        }
        else if ( theVariable.equalsIgnoreCase( $$END_CRAWL_LIST ) )
        {
            // if there are more to get, then go back to the beginning of the start url group
            // at the top of those marks
            if (m_StartUrlEnum != null) {
                if (m_StartUrlEnum.hasMoreElements()) {
                    try {
                        super.reset();
                    }
                    catch(Exception e) {}
                }
                else {   // clear it all up at the end
                    // Restoring m_IsFirstUrl makes the next collection's $$BeginCrawlList
                    // enumerate its own start urls and set a new mark.
                    m_IsFirstUrl = true;
                    m_CurrentStartUrl = null;
                    try {
                       super.clearMark();
                    }
                    catch(Exception e) {}
                }
            }
            else { // clear it all up at the end
                m_IsFirstUrl = true;
                m_CurrentStartUrl = null;
                try {
                    super.clearMark();
                }
                catch(Exception e) {}
            }
        }
        else if ( theVariable.equalsIgnoreCase( $$BEGIN_EXCLUDE_PATHS ) )
        {

            /****************************************************************************
             *
             *  $$BEGIN_EXCLUDE_PATHS
             *
             * Indicates beginning of list of exclude paths of the current path.
             *
             ****************************************************************************/


            if (m_CurrentPathInfo==null) {
                m_ExcludePathEnum = null;
                theSubstAsHTML = DEFAULT_SUBST_VAL;
                return theSubstAsHTML;
            }
            else if (m_IsFirstExcludePath) {
		m_ExcludePathEnum = m_CurrentPathInfo.excludePathElements();
                m_IsFirstExcludePath = false;
                // Exclude paths belong to the current path. When m_CurrentPathInfo is null the
                // branch above returns before any mark is set, and $$EndExcludePaths then takes
                // its clear-up branch.
                super.markPrevious(4096);
            }

            // Set the currentExcludePath, if one exists
            if (m_ExcludePathEnum != null) {
                if (m_ExcludePathEnum.hasMoreElements())
                   m_CurrentExcludePath = (String)(m_ExcludePathEnum.nextElement());
                else {
                   m_CurrentExcludePath = null;
                }
            }
	    else
		m_CurrentExcludePath = null;

            theSubstAsHTML = DEFAULT_SUBST_VAL;
        }
        else if ( theVariable.equalsIgnoreCase( $$END_EXCLUDE_PATHS ) )
	{
            // if there are more to get, then go back to the beginning of the exclude path group
            // at the top of those marks
            if (m_ExcludePathEnum != null) {
                if (m_ExcludePathEnum.hasMoreElements()) {
                    try {
                        super.reset();
                    }
                    catch(Exception e) {}
                }
                else {   // clear it all up at the end
                    // Restoring m_IsFirstExcludePath lets the next path's $$BeginExcludePaths
                    // start a new enumeration.
                    m_IsFirstExcludePath = true;
                    m_ExcludePathEnum = null;
                    try {
                       super.clearMark();
                    }
                    catch(Exception e) {}
                }
            }
            else { // clear it all up at the end
                m_IsFirstExcludePath = true;
                m_ExcludePathEnum = null;
                try {
                    super.clearMark();
                }
                catch(Exception e) {}
            }
        }

        return theSubstAsHTML;
    }


   private void initializeVars()
   {
       m_CurrentCollection = null;
       m_CurrentPathInfo = null;
       m_CurrentStartUrl = null;
       m_CurrentExcludePath = null;
       m_CollectionEnum = null;
       m_PathInfoEnum = null;
       m_StartUrlEnum = null;
       m_ExcludePathEnum = null;
       m_bColsEnumerating = false;

       // RESOLV_CONF_NAME is static, so this assignment in each construction sets the file name
       // that needsDNSConfig() checks for every instance.
       RESOLV_CONF_NAME  = (m_AdminServletProps == null) ? AdminServletProperties.DEFAULT_DNSResolve_Filename : m_AdminServletProps.getDNSResolveFilename();
   }


   /**
    * Returns true only when the OS name is not "Win" (ignoring case), at least one collection has
    * type 2, and no file named RESOLV_CONF_NAME exists. A relative name is resolved by
    * java.io.File against the process working directory.
    */
   private boolean needsDNSConfig()
   {
       boolean shouldShowWarning = false;
       boolean haveWebCol = false;
       Enumeration colEnum = null;
       Collection objCol = null;

       if (AdmUtil.getOSName().equalsIgnoreCase("Win"))
           return false;

       if ((m_Config != null) && ((colEnum = m_Config.collectionElements(false))!=null))
       {
	   // The scan stops at the first web collection, and a null element ends it early.
	   while (colEnum.hasMoreElements() && !haveWebCol)
	   {
	       objCol = (Collection)colEnum.nextElement();
	       if (objCol == null)
		   break;
               if (objCol.getCollectionType() == Collection.COL_TYPE_WEB_int) // web collection
	           haveWebCol = true;
    	   }
        }


        if ( (haveWebCol) && (!(new File(RESOLV_CONF_NAME)).exists()) )
            shouldShowWarning = true;


       return shouldShowWarning;

   }


   /**
    * Replaces the five HTML-special characters one at a time, so `a<"b"&` becomes
    * `a&lt;&quot;b&quot;&amp;`, and an existing "&amp;" becomes "&amp;amp;". s must not be null;
    * every caller checks for null or empty first.
    */
   private static String htmlEscape( String s )
   {
       StringBuffer sb = new StringBuffer(s.length());
       for (int i = 0; i < s.length(); i++)
       {
           char c = s.charAt(i);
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



}
