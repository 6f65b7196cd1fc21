/*
 * Wraps one admin web request and reduces its parameter table, once and at construction, to a
 * request ID plus locale, theme, template extension, collection name, category, index-maintenance
 * operation and a DeletePath number. The constructor walks every key, strips any prefix up to the
 * last '?', and matches the rest case-insensitively. The request ID comes either from the value of
 * "req" or from the presence of a key named after an operation. Each match overwrites the last,
 * and Hashtable key order is unspecified, so with several such keys the last one enumerated wins.
 * The getters read the same shared table by exact key.
 */
package ElmeRa.Admin;

import ElmeRa.Common.QueryList;
import ElmeRa.Server.CollectionProperties;
import ElmeRa.Server.SearchSite;
import ElmeRa.Server.WebSearchServletRequest;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class AdminRequest implements Serializable {

    private static final boolean m_DEBUG = false;
    /**
     * Public parameter names that this class itself never looks up; callers pass them to
     * getParameter.
     */
    public static final String  OPERATION = "operation";
    public static final String  JOBID     = "JobId";
    private static final String ADMINREQUEST_VERSION = "1.0";
    private static final int     INITIAL_VECTOR_SIZE = 10;
    private static final int     VECTOR_INCREMENT = 5;

    private static final String VERSION = "version";

    // theme & extension used to determine template set to use
    public static final String PARAM_TEMPLATE_THEME = "theme";
    public static final String PARAM_TEMPLATE_EXTENSION = "ext";

// REQUEST and request ID keywords
    public static final String REQUEST = "req";
    //cache expire parameter
    protected static final String Expire = "expire";
    /**
     * Returned by getExpiresSeconds for a missing, empty, negative or unparseable "expire" value.
     */
    protected static final int    NEVER_EXPIRE = -1;

    // The locale parameter name used for localization of admin pages
    protected static final String LOCALE_KW = "Locale";
    /**
     * The constructor does not apply this: m_Locale stays an empty string when no Locale parameter
     * is sent.
     */
    public static final String DEFAULT_LOCALE = "en"; // English is the default

    protected static final String QF_TOC = "qftoc";
    // Global TOC (on left side of frame)
    protected static final String GBL_TOC = "gbltoc";
    //Global top frame
    protected static final String GBL_TOP = "gbltop";
    // Global General Service Properties panel
    protected static final String GBL_GENERAL_PROPERTIES     = "generalserviceproperties";
    /**
     * The constructor recognizes only the SET_ forms of these global panel names as parameter
     * keys; the plain panel names are not matched there.
     */
    protected static final String SET_GBL_GENERAL_PROPERTIES = "setgeneralserviceproperties";
    // Global Search Service Properties panel
    protected static final String GBL_SEARCH_PROPERTIES      = "searchserviceproperties";
    protected static final String SET_GBL_SEARCH_PROPERTIES  = "setsearchserviceproperties";
    // Global Print Service Properties panel
    protected static final String GBL_PRINT_PROPERTIES       = "printserviceproperties";
    protected static final String SET_GBL_PRINT_PROPERTIES   = "setprintserviceproperties";
    // Site List location for Global Search and Print
    protected static final String SITELIST_GLOBAL_LOC        = "SiteList.GlobalSite";
    // Clustered Sites frames in left hand frame of AdminServlet
    protected static final String CLUSTER_PROPERTIES         = "clusterproperties";
    protected static final String SET_CLUSTER_PROPERTIES     = "setclusterproperties";
    protected static final String CLUSTERED_INDEXES          = "clusteredindexes";
    protected static final String CLUSTER_PUSH_INDEXES_NOW   = "clustersendindexes";
    protected static final String CLUSTER_PUSH_TEMPLATES_NOW = "clustersendtemplates";
    protected static final String CLUSTER_PUSH_SETTINGS_NOW  = "clustersendproperties";
    // Highlighter properties and markup
    protected static final String HIGHLIGHTER_PROPERTIES     = "highlighterproperties";
    /**
     * A form key must carry exactly this spelling, compared ignoring case, to select the
     * highlighter update.
     */
    protected static final String SET_HIGHLIGHTER_PROPERTIES = "updatehighlighertproperties";
    protected static final String HIGHLIGHTER_ADD_MARKUP     = "addhighlightermarkup";
    protected static final String HIGHLIGHTER_DELETE_MARKUP  = "deletehighlightermarkup";
    // Global cluster service properties
    protected static final String GBL_CLUSTER_PROPERTIES     = "clusterserviceproperties";
    protected static final String SET_GBL_CLUSTER_PROPERTIES = "setclusterserviceproperties";
    // for modifying the global SiteList List box 
    protected static final String ADD_CLUSTER                = "addtoclusterlist";
    protected static final String DELETE_CLUSTER             = "deletecluster";
    protected static final String ADD_SERVER_TO_CLUSTER      = "addservertocluster";
    protected static final String DELETE_SERVER_FROM_CLUSTER = "deleteserverfromcluster";
    // the name of the cluster when creating or viewing global cluster log file
    protected static final String CLUSTER_NAME               = "clustername";
    // the sites (webapp/context) associated with a global cluster
    protected static final String CLUSTER_SELECTIONS         = "selectclusters";

    protected static final String CLUSTER_DEFAULTS           = "clusterdefaults";
    protected static final String GENERAL_PROPERTIES         = "generalproperties";
    protected static final String SEARCH_PROPERTIES          = "searchproperties";
    protected static final String PRINT_PROPERTIES           = "printproperties";
    protected static final String COLLECTION_DEFAULTS        = "collectiondefaults";
    protected static final String SECURITY_PROPERTIES        = "securityproperties";
    protected static final String COLLECTIONS                = "collections";
    protected static final String COLLECTION_SELECTIONS      = "selectindexes";
    protected static final String INDEX_DEFAULTS             = "indexdefaults";

    protected static final String SCHEDULING                 = "scheduling";
    protected static final String DSP_QUEUE                  = "dspqueue";
    protected static final String NO_OP                      = "noop";

    protected static final String DISPLAY_ADD_SITE           = "displayaddsite";
    protected static final String ADD_SITE                   = "addsite";
    protected static final String NEW_SITE_NAME              = "newsite";
    protected static final String SITE_ALIAS                 = "sitealias";
    protected static final String SITE_LOC                   = "siteloc";
    protected static final String SITES                      = "sites";
    protected static final String SHOW_GLOBAL_ADMIN          = "global";

    protected static final String ADD_COLLECTION             = "addcollection";
    protected static final String CHANGE_COLLECTION          = "changecollection";
    protected static final String MORE_PATHS                 = "morepaths";
    protected static final String MORE_PATHS2                = "morepaths2";
    protected static final String ADV_MORE_PATHS             = "advmorepaths";
    protected static final String ADV_MORE_PATHS2            = "advmorepaths2";

    protected static final String ADV_ADD_CRAWLED_COL2       = "advaddcrawledcol2";
    protected static final String ADV_ADD_FILE_COL2          = "advaddfilecol2";
    protected static final String DELETE                     = "Delete";
    protected static final String PFX_DELETE_PATH            = "DeletePath";
    /**
     * Alias of the prefix, so m_RequestID holds the same "DeletePath" string whether it came from
     * the req value or from a DeletePath<num> key.
     */
    protected static final String DELETE_PATH                = PFX_DELETE_PATH;
    /**
     * Key whose value is kept as the category; getCategory turns an absent value into an empty
     * string.
     */
    private static final String    CATEGORY                  = "category";

// used to modify file/crawler/jdbc collection properties
    protected static final String ADV_CHANGE_COLLECTION = "advchangecollection";

// Indexing Queue Dispatcher panel request IDs
    public static final String STOP_Q_ENTRY     = "StopQEntry";
    /**
     * These IDs are matched as parameter names, not values: any key with one of these names
     * selects that operation whatever its value. SHOW_INDEX_JOB is not among the names the
     * constructor matches.
     */
    public static final String CANCEL_Q_ENTRY   = "CancelQEntry";
    public static final String DELETE_Q_ENTRY   = "DeleteQEntry";
    public static final String DELETE_Q_ENTRY_AND_CANCEL   = "DeleteQEntryAndCancel";
    public static final String RESUBMIT_Q_ENTRY = "ResubmitQEntry";
    public static final String REACTIVATE_Q_ENTRY = "ReActivateQEntry";
    public static final String SHOW_INDEX_JOB   = "showindexjob";

    protected static final String DELETE_COL_CONF            = "deletecolconf";
    protected static final String DELETE_COL                 = "deletecol";
    protected static final String APPEND_COL                 = "appendcol";
    protected static final String ADV_APPEND_COL             = "advappendcol";
    protected static final String UPDATE_DEFAULTS            = "updatedefaults";
    protected static final String UPDATE_COL                 = "updatecol";
    protected static final String REPLACE_COL                = "replacecol";
    protected static final String ADV_UPDATE_COL             = "advupdatecol";
    protected static final String VIEW_GLOBAL_ERROR_LOG      = "viewglobalerrorlog";
    protected static final String VIEW_GLOBAL_CLUSTER_LOG    = "viewglobalclusterlog";
    protected static final String VIEW_SEARCH_STATS_LOG      = "viewsearchstatslog";
    protected static final String VIEW_SEARCH_DEBUG_LOG      = "viewsearchdebuglog";
    protected static final String VIEW_PRINT_STATS_LOG       = "viewprintstatslog";
    protected static final String VIEW_PRINT_DEBUG_LOG       = "viewprintdebuglog";
    protected static final String VIEW_SITE_ERROR_LOG        = "viewsiteerrorlog";
    protected static final String VIEW_SITE_COL_LOG          = "viewsitecollog";
    protected static final String VIEW_LATEST_INDEX_LOG      = "viewlatestindexlog";
    protected static final String QUERYLOG_VIEW_REPORT       = "viewreport";   // For generating reports from QueryLog
    protected static final String QUERYLOG_REPORT_NAME       = "report";
    protected static final String QUERYLOG_GENERATE_REPORT   = "generatereport";
    protected static final String CHANGE_GENERAL_PROPS       = "changegeneralproperties";
    protected static final String CHANGE_SEARCH_PROPS        = "changesearchproperties";
    protected static final String CHANGE_PRINT_PROPS         = "changeprintproperties";
    protected static final String CHANGE_SECURITY_PROPS      = "changesecurityproperties";
    protected static final String STOPWORDS_EDIT             = "editstopwords";
    protected static final String STOPWORDS_UPDATE           = "updatestopwords";
    protected static final String SPELLERPROPS_EDIT          = "editspellerprops";
    protected static final String SPELLERPROPS_UPDATE        = "updatespellerprops";
    protected static final String SYNONYMS_EDIT              = "editsynonyms";
    protected static final String SYNONYMS_UPDATE            = "updatesynonyms";
    protected static final String REDIRECT_EDIT              = "editredirectlist";
    protected static final String REDIRECT_ADD               = "addtoredirectlist";
    protected static final String REDIRECT_DELETE            = "deleteredirectitem";
    protected static final String REDIRECT_UPDATE            = "updateredirectlist";

    protected static final String MAINTAIN_INDEX             = "maintindex";
    protected static final String MAINTAIN_INDEX_OPERATION   = "maintindexoperation";
    protected static final String SHOW_PRE_INDEX             = "showpreindex";
    protected static final String SHOW_GLOBAL_FRAME          = "showglobalframe";
    protected static final String MANAGE_SITE                = "managesite";
    protected static final String DELETE_SITE_CONF           = "deletesiteconf";
    protected static final String DELETE_SITE                = "deletesite";
    protected static final String ASK_FOR_SITE_NAME          = "askforsitename";
    protected static final String BAD_SITE_NAME              = "badsitename";
    protected static final String TOP                        = "top";

    // related to the WebAdmin services
    protected static final String ON_OFF                     = "onoff";
    protected static final String SITE_ON                    = "SiteOn";
    protected static final String SITE_OFF                   = "SiteOff";
    protected static final String SITE_PROMPT                = "siteprompt";
    protected static final String ADMIN_REQUEST              = "admin";
    protected static final String PRODUPDATES_PARAMKEY       = "updates";
    protected static final String PRODUPDATEDELAY_PARAMKEY   = "updatedelay";
    protected static final String PRODUPDATES_PARAMVALUECHECK = "checknow";
    protected static final String PRODUPDATES_PARAMVALUESTOP  = "stopchecking";
    protected static final String PRODUPDATES_PARAMVALUEDELAY = "remindmelater";
    // operation IDs related to adding/changing/deleting scheduled events
    protected static final String ADD_EVENT                  = "AddEvent";
    protected static final String APPEND_EVENT               = "AppendEvent";
    protected static final String EDIT_EVENT                 = "EditEvent";
    protected static final String DELETE_EVENT               = "DeleteEvent";
    protected static final String DELETE_EVENT_CONF          = "DeleteEventConf";
    protected static final String REPLACE_EVENT              = "ReplaceEvent";
    // editing Collection name
    private   static final String COLLECTION_NAME            = "collectionname";   // parameter name for collection name
    // choosing a color from a palette of colors
    protected static final String COLOR_PICKER               = "colorpicker";
    //
    // End of request ID keywords

////////////////////////////////////
// Instance fields
////////////////////////////////////
    private String m_Version = null;
    /**
     * Stays null when neither a req parameter nor any recognized operation key is present;
     * getRequestString passes that null on.
     */
    private String m_RequestID = null;
    private String m_Locale = "";
    /**
     * Null means "not resolved yet"; getTheme fills it from the table on first use and caches the
     * result.
     */
    private String m_Theme = null;
    private String m_Extension = null;
    private String m_CollectionName = null;

    /**
     * -1 means no DeletePath number was parsed; otherwise it is the number that followed the
     * prefix, read by numOfDeletePath.
     */
    private int    m_DeletePathNum = -1;

    /**
     * The request's own parameter table, shared by reference rather than copied; every getter
     * reads it, and all of them tolerate it being null.
     */
    private Hashtable m_QueryTable = null;

    private String m_Category = null;
    /**
     * Starts as "regen", and the constructor assigns only one of four fixed literals, so the value
     * is never null.
     */
    private String m_MaintainIndexOperation = "regen";

    protected static final String ADD     = "add";
    protected static final String CHANGE  = "change";

    private WebSearchServletRequest m_Request = null;

////////////////////////////////////
// Constructor
////////////////////////////////////
    public AdminRequest(WebSearchServletRequest webRequest) {
        // webRequest must be non-null, because the parameter table is fetched from it right away.
        m_Request = webRequest;
        String value = null;

        m_QueryTable = m_Request.getRequestParameters();
        if (m_QueryTable != null) {
            Enumeration enumeration = m_QueryTable.keys();
            while (enumeration.hasMoreElements()) {
                String fullname  = (String) enumeration.nextElement();
                // A null result is replaced with "" so that every string comparison below can run
                // without null checks.
                value = QueryList.getStringValue(m_QueryTable.get(fullname));
                if (value == null) value = ""; // prevent values from becoming "null"
                int questionIndex = -1;
                // Strips a prefix: "form?req" becomes "req". A key ending in '?', such as "abc?",
                // is kept whole, because at least one character must follow the '?'.
                if ((questionIndex = fullname.lastIndexOf('?')) != -1 &&
                               questionIndex < fullname.length() - 1) {
                    fullname = fullname.substring(questionIndex + 1);  // name now includes everything after last '?'
                }

                // From the req value, "DeletePath3" (11 characters, prefix matched ignoring case)
                // sets the number to 3 and the ID to "DeletePath". A bare "DeletePath" is not
                // longer than the prefix, so it falls into the else branch. Any other value, such
                // as "AddCollection", becomes the ID with its sent case intact, unlike key
                // matches, which store the constant's spelling.
                if (fullname.equalsIgnoreCase(REQUEST)) {
                    // Determine if DeletePath<num> request
                    if (value.length() > PFX_DELETE_PATH.length() &&
                        value.substring(0, PFX_DELETE_PATH.length()).equalsIgnoreCase(PFX_DELETE_PATH)) {
                         try {
                             // Integer.parseInt accepts a leading sign, so "DeletePath-2" yields
                             // -2. A value such as "DeletePathX" still selects the DeletePath
                             // request.
                             m_DeletePathNum = Integer.parseInt(value.substring(PFX_DELETE_PATH.length()));
                         } catch (NumberFormatException e) {
                             // not a plain number: leave m_DeletePathNum at -1, so nothing is deleted
                         }
                         m_RequestID = PFX_DELETE_PATH;
                    } else {
                         m_RequestID = value;
                    }
                 }
                 else if (fullname.equalsIgnoreCase(LOCALE_KW)) {
                     // Stored verbatim with no trimming and no fallback to DEFAULT_LOCALE.
                     m_Locale = value;
                 }
                 else if (fullname.equalsIgnoreCase(PARAM_TEMPLATE_THEME)) {
                     // setTheme trims the value, and a blank value resets the theme to null so
                     // that getTheme looks it up again later.
                     setTheme(value);
                 }
                 else if (fullname.equalsIgnoreCase(PARAM_TEMPLATE_EXTENSION)) {
                     // Value is never null here, so this always trims. An empty ext stays "" and
                     // getExtension returns it without reading the table again.
                     m_Extension = (value!=null)?value.trim():value;
                 }
                 else if (fullname.equalsIgnoreCase(COLLECTION_NAME)) {
                     m_CollectionName = value;
                 }
                 else if (fullname.equalsIgnoreCase(CATEGORY)) {
                     m_Category = value;
                 }
                 else if (fullname.equalsIgnoreCase(STOP_Q_ENTRY)) {
                     m_RequestID = STOP_Q_ENTRY;
                 }
                 else if (fullname.equalsIgnoreCase(CANCEL_Q_ENTRY)) {
                     m_RequestID = CANCEL_Q_ENTRY;
                 }
                 else if (fullname.equalsIgnoreCase(RESUBMIT_Q_ENTRY)) {
                     m_RequestID = RESUBMIT_Q_ENTRY;
                 }
                 else if (fullname.equalsIgnoreCase(REACTIVATE_Q_ENTRY)) {
                     m_RequestID = REACTIVATE_Q_ENTRY;
                 }

                 else if (fullname.equalsIgnoreCase(ADD_COLLECTION)) {
                      m_RequestID = ADD_COLLECTION;
                 }
                 else if (fullname.equalsIgnoreCase(ADD_EVENT)) {
                      m_RequestID = ADD_EVENT;
                 }
                 else if (fullname.equalsIgnoreCase(DISPLAY_ADD_SITE)) {
                      m_RequestID = DISPLAY_ADD_SITE;
                 }
                 else if (fullname.equalsIgnoreCase(ADD_SITE)) {
                      m_RequestID = ADD_SITE;
                 }
                 else if (fullname.equalsIgnoreCase(ADV_ADD_CRAWLED_COL2)) {
                      m_RequestID = ADV_ADD_CRAWLED_COL2;
                 }
                 else if (fullname.equalsIgnoreCase(ADV_ADD_FILE_COL2)) {
                      m_RequestID = ADV_ADD_FILE_COL2;
                 }
                 else if (fullname.equalsIgnoreCase(ADV_APPEND_COL)) {
                      m_RequestID = ADV_APPEND_COL;
                 }
                 else if (fullname.equalsIgnoreCase(ADV_CHANGE_COLLECTION)) {
                      m_RequestID = ADV_CHANGE_COLLECTION;
                 }
                 else if (fullname.equalsIgnoreCase(ADV_MORE_PATHS)) {
                      m_RequestID = ADV_MORE_PATHS;
                 }
                 else if (fullname.equalsIgnoreCase(ADV_MORE_PATHS2)) {
                      m_RequestID = ADV_MORE_PATHS2;
                 }
                 else if (fullname.equalsIgnoreCase(ADV_UPDATE_COL)) {
                      m_RequestID = ADV_UPDATE_COL;
                 }
                 else if (fullname.equalsIgnoreCase(APPEND_COL)) {
                      m_RequestID = APPEND_COL;
                 }
                 else if (fullname.equalsIgnoreCase(APPEND_EVENT)) {
                      m_RequestID = APPEND_EVENT;
                 }
                 else if (fullname.equalsIgnoreCase(CHANGE_COLLECTION)) {
                      m_RequestID = CHANGE_COLLECTION;
                 }
                 else if (fullname.equalsIgnoreCase(CHANGE_GENERAL_PROPS)) {
                      m_RequestID = CHANGE_GENERAL_PROPS;
                 }
                 else if (fullname.equalsIgnoreCase(CHANGE_PRINT_PROPS)) {
                      m_RequestID = CHANGE_PRINT_PROPS;
                 }
                 else if (fullname.equalsIgnoreCase(CHANGE_SEARCH_PROPS)) {
                      m_RequestID = CHANGE_SEARCH_PROPS;
                 }
                 else if (fullname.equalsIgnoreCase(STOPWORDS_EDIT)) {
                      m_RequestID = STOPWORDS_EDIT;
                 }
                 else if (fullname.equalsIgnoreCase(STOPWORDS_UPDATE)) {
                      m_RequestID = STOPWORDS_UPDATE;
                 }
                 else if (fullname.equalsIgnoreCase(SPELLERPROPS_EDIT)) {
                      m_RequestID = SPELLERPROPS_EDIT;
                 }
                 else if (fullname.equalsIgnoreCase(SPELLERPROPS_UPDATE)) {
                      m_RequestID = SPELLERPROPS_UPDATE;
                 }
                 else if (fullname.equalsIgnoreCase(REDIRECT_EDIT)) {
                      m_RequestID = REDIRECT_EDIT;
                 }
                 else if (fullname.equalsIgnoreCase(REDIRECT_ADD)) {
                      m_RequestID = REDIRECT_ADD;
                 }
                 else if (fullname.equalsIgnoreCase(REDIRECT_DELETE)) {
                      m_RequestID = REDIRECT_DELETE;
                 }
                 else if (fullname.equalsIgnoreCase(REDIRECT_UPDATE)) {
                      m_RequestID = REDIRECT_UPDATE;
                 }
                 else if (fullname.equalsIgnoreCase(CHANGE_SECURITY_PROPS)) {
                      m_RequestID = CHANGE_SECURITY_PROPS;
                 }
                 else if (fullname.equalsIgnoreCase(DELETE_COL)) {
                      m_RequestID = DELETE_COL;
                 }
                 else if (fullname.equalsIgnoreCase(DELETE_COL_CONF)) {
                      m_RequestID = DELETE_COL_CONF;
                 }
                 else if (fullname.equalsIgnoreCase(DELETE_EVENT)) {
                      m_RequestID = DELETE_EVENT;
                 }
                 else if (fullname.equalsIgnoreCase(DELETE_EVENT_CONF)) {
                      m_RequestID = DELETE_EVENT_CONF;
                 }
                 else if (fullname.equalsIgnoreCase(DELETE_SITE)) {
                      m_RequestID = DELETE_SITE;
                 }
                 else if (fullname.equalsIgnoreCase(DELETE_SITE_CONF)) {
                      m_RequestID = DELETE_SITE_CONF;
                 }
                 else if (fullname.equalsIgnoreCase(DELETE_Q_ENTRY)) {
                      m_RequestID = DELETE_Q_ENTRY;
                 }
                 else if (fullname.equalsIgnoreCase(DELETE_Q_ENTRY_AND_CANCEL)) {
                      m_RequestID = DELETE_Q_ENTRY_AND_CANCEL;
                 }
                 else if (fullname.equalsIgnoreCase(DSP_QUEUE)) {
                      m_RequestID = DSP_QUEUE;
                 }
                 else if (fullname.equalsIgnoreCase(EDIT_EVENT)) {
                      m_RequestID = EDIT_EVENT;
                 }
                 else if (fullname.equalsIgnoreCase(MAINTAIN_INDEX)) {
                      m_RequestID = MAINTAIN_INDEX;
                 }
                 else if (fullname.equalsIgnoreCase(MAINTAIN_INDEX_OPERATION)) {
                     // Picks one of four operations ignoring case, e.g. "OPTIMIZE" becomes
                     // "optimize". Anything else, including an empty value, falls back to "regen".
                     // This does not change m_RequestID, so the operation itself must come from
                     // req or from the maintindex key.
                     if ( value.equalsIgnoreCase( "regen" )) {
                          m_MaintainIndexOperation = "regen";
                     } else if (value.equalsIgnoreCase( "update" )){
                          m_MaintainIndexOperation = "update";
                     } else if ( value.equalsIgnoreCase( "optimize" )) {
                          m_MaintainIndexOperation = "optimize";
                     } else if (value.equalsIgnoreCase( "use_file" )){
                           m_MaintainIndexOperation = "use_file";
                     } else {
                          m_MaintainIndexOperation = "regen";
                     }
                 }

                 else if (fullname.equalsIgnoreCase(MANAGE_SITE)) {
                      m_RequestID = MANAGE_SITE;
                 }
                 else if (fullname.equalsIgnoreCase(MORE_PATHS)) {
                      m_RequestID = MORE_PATHS;
                 }
                 else if (fullname.equalsIgnoreCase(MORE_PATHS2)) {
                      m_RequestID = MORE_PATHS2;
                 }
                 else if (fullname.equalsIgnoreCase(REPLACE_COL)) {
                      m_RequestID = REPLACE_COL;
                 }
                 else if (fullname.equalsIgnoreCase(REPLACE_EVENT)) {
                      m_RequestID = REPLACE_EVENT;
                 }
                 else if (fullname.equalsIgnoreCase(SITE_OFF)) {
                      m_RequestID = SITE_OFF;
                 }
                 else if (fullname.equalsIgnoreCase(SITE_ON)) {
                      m_RequestID = SITE_ON;
                 }

                 else if (fullname.equalsIgnoreCase(SET_GBL_GENERAL_PROPERTIES)) {
                     m_RequestID = SET_GBL_GENERAL_PROPERTIES;
                 }
                 else if (fullname.equalsIgnoreCase(SET_GBL_SEARCH_PROPERTIES)) {
                     m_RequestID = SET_GBL_SEARCH_PROPERTIES;
                 }
                 else if (fullname.equalsIgnoreCase(SET_GBL_PRINT_PROPERTIES)) {
                     m_RequestID = SET_GBL_PRINT_PROPERTIES;
                 }
                // Global Clustering Parameters
                 else if (fullname.equalsIgnoreCase(CLUSTER_PROPERTIES)) {
                     m_RequestID = CLUSTER_PROPERTIES;
                 }
                 else if (fullname.equalsIgnoreCase(SET_CLUSTER_PROPERTIES)) {
                     m_RequestID = SET_CLUSTER_PROPERTIES;
                 }
                 else if (fullname.equalsIgnoreCase(CLUSTER_PUSH_INDEXES_NOW)) {
                     m_RequestID = CLUSTER_PUSH_INDEXES_NOW;
                 }
                 else if (fullname.equalsIgnoreCase(CLUSTER_PUSH_TEMPLATES_NOW)) {
                     m_RequestID = CLUSTER_PUSH_TEMPLATES_NOW;
                 }
                 else if (fullname.equalsIgnoreCase(CLUSTER_PUSH_SETTINGS_NOW)) {
                     m_RequestID = CLUSTER_PUSH_SETTINGS_NOW;
                 }

                 // Highlighter properties
                 else if (fullname.equalsIgnoreCase(HIGHLIGHTER_PROPERTIES)) {
                     m_RequestID = HIGHLIGHTER_PROPERTIES;
                 }
                 else if (fullname.equalsIgnoreCase(SET_HIGHLIGHTER_PROPERTIES)) {
                     m_RequestID = SET_HIGHLIGHTER_PROPERTIES;
                 }
                 else if (fullname.equalsIgnoreCase(HIGHLIGHTER_ADD_MARKUP)) {
                     m_RequestID = HIGHLIGHTER_ADD_MARKUP;
                 }
                 else if (fullname.equalsIgnoreCase(HIGHLIGHTER_DELETE_MARKUP)) {
                     m_RequestID = HIGHLIGHTER_DELETE_MARKUP;
                 }
                 // Global cluster properties
                 else if (fullname.equalsIgnoreCase(GBL_CLUSTER_PROPERTIES)) {
                     m_RequestID = GBL_CLUSTER_PROPERTIES;
                 }
                 else if (fullname.equalsIgnoreCase(SET_GBL_CLUSTER_PROPERTIES)) {
                     m_RequestID = SET_GBL_CLUSTER_PROPERTIES;
                 }
                // Modify Global site list for cluster searching 
                else if (fullname.equalsIgnoreCase(ADD_CLUSTER)) {
                     m_RequestID = ADD_CLUSTER;
                }
                else if (fullname.equalsIgnoreCase(DELETE_CLUSTER)) {
                     m_RequestID = DELETE_CLUSTER;
                }
                else if (fullname.equalsIgnoreCase(ADD_SERVER_TO_CLUSTER)) {
                     m_RequestID = ADD_SERVER_TO_CLUSTER;
                }
                else if (fullname.equalsIgnoreCase(DELETE_SERVER_FROM_CLUSTER)) {
                     m_RequestID = DELETE_SERVER_FROM_CLUSTER;
                }
                else if (fullname.equalsIgnoreCase(CLUSTER_SELECTIONS)) {
                     m_RequestID = CLUSTER_SELECTIONS;
                }

                 else if (fullname.equalsIgnoreCase(UPDATE_COL)) {
                      m_RequestID = UPDATE_COL;
                 }
                 else if (fullname.equalsIgnoreCase(UPDATE_DEFAULTS)) {
                      m_RequestID = UPDATE_DEFAULTS;
                 }
                 else if (fullname.equalsIgnoreCase(VIEW_SITE_ERROR_LOG)) {
                      m_RequestID = VIEW_SITE_ERROR_LOG;
                 }
                 else if (fullname.equalsIgnoreCase(VIEW_SITE_COL_LOG)) {
                      m_RequestID = VIEW_SITE_COL_LOG;
                 }
                 else if (fullname.equalsIgnoreCase(VIEW_LATEST_INDEX_LOG)) {
                      m_RequestID = VIEW_LATEST_INDEX_LOG;
                 }
                 else if (fullname.equalsIgnoreCase(VIEW_SEARCH_STATS_LOG)) {
                      m_RequestID = VIEW_SEARCH_STATS_LOG;
                 }
                 else if (fullname.equalsIgnoreCase(VIEW_SEARCH_DEBUG_LOG)) {
                      m_RequestID = VIEW_SEARCH_DEBUG_LOG;
                 }
                 else if (fullname.equalsIgnoreCase(VIEW_PRINT_STATS_LOG)) {
                      m_RequestID = VIEW_PRINT_STATS_LOG;
                 }
                 else if (fullname.equalsIgnoreCase(VIEW_PRINT_DEBUG_LOG)) {
                      m_RequestID = VIEW_PRINT_DEBUG_LOG;
                 }
                 else if (fullname.equalsIgnoreCase(VIEW_GLOBAL_ERROR_LOG)) {
                     m_RequestID = VIEW_GLOBAL_ERROR_LOG;
                 }
                 else if (fullname.equalsIgnoreCase(VIEW_GLOBAL_CLUSTER_LOG)) {
                     m_RequestID = VIEW_GLOBAL_CLUSTER_LOG;
                 }
                 else if (fullname.equals(COLOR_PICKER)) {
                     m_RequestID = COLOR_PICKER;
                 }
                 else if (fullname.length() > PFX_DELETE_PATH.length() &&
                          fullname.substring(0, PFX_DELETE_PATH.length()).equalsIgnoreCase(PFX_DELETE_PATH)) {
                     try {
                         m_DeletePathNum = Integer.parseInt(fullname.substring(PFX_DELETE_PATH.length()));
                         m_RequestID = DELETE_PATH;
                     } catch (NumberFormatException e) {
                         // name does not end in a plain number, so it is not a DeletePath<num> key
                     }
                 }
            }
        }
    }

    /**
     * Returns the parsed path number, not a count; -1 when no DeletePath number was parsed.
     */
    public int numOfDeletePath() {
         return m_DeletePathNum;
    }

//
// For cache control of the AdminServlet response
//
  public int getExpiresSeconds() {
      int expSeconds = -1;
      String expires = getParameter(Expire);
      try {
          if (expires != null && expires.trim().length() > 0) {
              expSeconds = Integer.parseInt(expires);
              if (expSeconds < 0) {
                  expSeconds = NEVER_EXPIRE;
              }
          }
      } catch (Throwable t) { // If unparseable, default to no expiration
          expSeconds = NEVER_EXPIRE;
      }
      return expSeconds;
  } // end getExpiresSeconds()

    /**
     * An empty string stands for "no category", so callers need no null check.
     */
    public String getCategory() {
        if (m_Category != null) {
             return m_Category;
        }
        else {
             return "";
        }
    }

    /**
     * The "regen" fallback mirrors the field's default; the constructor never stores null here.
     */
    public String  getMaintainIndexOperation() {
        if (m_MaintainIndexOperation != null) {
            return m_MaintainIndexOperation;
        }
        else {
            return "regen";
        }
    }


    /**
     * Null when no collectionname key was seen; "" when one was sent with an empty value.
     */
    public String  getCollectionName() {
        return m_CollectionName;
    }

    /**
     * Looks up the exact key, with no '?' stripping and no case folding, unlike the constructor.
     * "Theme" or "x?theme" will not be found under "theme". Returns null when the table or the key
     * is missing.
     */
    public String getParameter(String paramName) {
        String paramValue = null;
        if (m_QueryTable != null && m_QueryTable.get(paramName) != null){
           paramValue = QueryList.getStringValue(m_QueryTable.get(paramName));
        }
        return paramValue;
    }

    /**
     * Splits one value on spaces, commas, semicolons, tabs, CR and LF, skipping empty pieces. For
     * "a, b;a", it returns [a, b, a]. With dropDuplicates it returns a and b once each, in HashSet
     * order, which is unspecified. Returns null when the table or the key is missing, and an empty
     * Vector when the value holds only delimiters.
     */
    public Vector getListParameterAsVector(String paramName, boolean dropDuplicates){
            HashSet uniqueSet = null;
            Vector vect = null;
         if (m_QueryTable != null) {
                String paramList = QueryList.getStringValue(m_QueryTable.get(paramName));
                if (paramList != null) {
                StringTokenizer strtok = new StringTokenizer(paramList, " ,;\t\n\r", false);
                if (strtok != null) {
                     if (dropDuplicates){
                                uniqueSet = new HashSet(strtok.countTokens());
                         } else {
                                vect = new Vector(strtok.countTokens());
                                }
                     while (strtok.hasMoreTokens()) {
                            String next = strtok.nextToken().trim();
                            if ((next != null) && (next.length() > 0)) {
                                 if (dropDuplicates) {
                                        uniqueSet.add(next);             // uniqueSet will contain one copy of each value
                                  } else {
                                     // There could be multiple entries in paramList with the same value
                                     vect.add(next);
                                }
                            }
                        } // end while()
                        if (dropDuplicates) {
                             // The Vector copies the set's iteration order, not the order in which
                             // the values were submitted.
                             return new Vector(uniqueSet);

                         } else {
                            return vect;
                        }
                }
            }
         }
         return (Vector) null;
      }



    /**
     * Returns every value under the exact key as an array; null when the table is missing,
     * otherwise whatever QueryList.getStringValues gives for the entry.
     */
    public String[] getParameters(String paramName) {
        String[] paramValue = null;
        if (m_QueryTable != null){
           paramValue = QueryList.getStringValues(m_QueryTable.get(paramName));
        }
        return paramValue;
    }

    /**
     * Copies the array from QueryList.getStringValues into a Vector, keeping its order. Returns
     * null when the table or the values are missing.
     */
    public Vector getParameterAsVector(String paramName){
        String[] values = null;
        Vector vect = null;
        if (m_QueryTable != null) {
            values = QueryList.getStringValues(m_QueryTable.get(paramName));
            if (values != null) {
                vect = new Vector(values.length);
                if (vect != null) {
                    for (int vecIndex = 0; vecIndex < values.length; vecIndex++) {
                        vect.add(values[vecIndex]);
                    }
                }
                return vect;
            }
        }

        return null;
    }

    /**
     * Enumerates the raw keys, including any "prefix?" part that the constructor strips before
     * matching; null when there is no table.
     */
    public Enumeration getParameterNames() {
        Enumeration names = null;
        if (m_QueryTable != null){
           names = m_QueryTable.keys();
        }
        return names;
    }

    /**
     * The operation selected by the constructor; see m_RequestID for when it is null and how its
     * case is set.
     */
    public String getRequestString() {
        return m_RequestID;
    }

    /**
     * Delegates to the wrapped request's search site without the null checks that
     * getConfigFilename makes.
     */
    public String getSiteName() {
         return m_Request.getSearchSite().getSiteName();
    }

    public WebSearchServletRequest getWebSearchRequestObject() {
        return m_Request;
    }

    /**
     * Walks request, search site and collection properties in turn, returning null as soon as any
     * link in that chain is missing.
     */
    public String getConfigFilename() {
        SearchSite site = (m_Request!=null)?m_Request.getSearchSite():null;
        CollectionProperties props = (site!=null)?(CollectionProperties)site.getProperties(SearchSite.COLLECTION_PROPERTIES):null;
        return (props!=null)?(props.getConfigFilename()):null;
    }


    /**
     * Trims the theme; a null or blank theme stores null so that getTheme can try the parameter
     * table instead.
     */
    public void setTheme(String theme){
       if( (theme!=null) && (theme.trim().length()>0)){
           m_Theme = theme.trim();
       }
       else {
           m_Theme = null; // use default
       }
    }

    /**
     * Resolves the theme lazily from the exact "theme" key and caches it. A missing or empty value
     * is cached as "", meaning the default theme, so later calls no longer consult the table.
     */
    public String getTheme(){
        if( m_Theme==null){
            m_Theme = getParameter( PARAM_TEMPLATE_THEME);

            if( (m_Theme==null) || (m_Theme.length()<1) ){
                m_Theme = ""; // use default
            }
        }
        return m_Theme;
    }

    /**
     * Reads the exact "ext" key only while no extension is cached. Unlike getTheme, this can
     * return null and then retry the lookup on every call.
     */
    public String getExtension(){
        if( m_Extension==null){
            m_Extension = getParameter( PARAM_TEMPLATE_EXTENSION);
        }
        return m_Extension;
    }
}
