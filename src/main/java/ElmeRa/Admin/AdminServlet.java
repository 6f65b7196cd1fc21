package ElmeRa.Admin;
import ElmeRa.Admin.Indexer.IndexingManager;
import ElmeRa.Admin.Scheduler.JCron;
import ElmeRa.Server.CharacterEncoding;
import ElmeRa.Server.GenericServlet;
import ElmeRa.Server.WebSearchServletRequest;
import ElmeRa.Server.WebSearchServletResponse;

import java.io.File;
import java.io.IOException;
import javax.servlet.ServletException;

/**
 * This servlet serves the administration pages. It builds them from HTML templates under
 * ADMIN_TEMPLATE_DIR, and it inherits request handling from GenericServlet.
 */
public class AdminServlet
    
    
extends
    
    GenericServlet

{
    private static final boolean m_DEBUG = false;
    private static final boolean m_MINIMAL_DEBUG = false;

    /**
     * The encoding is resolved through CharacterEncoding from the "UTF8" label, rather than the
     * literal being used directly. CONTENT_TYPE and any writer using this constant therefore share
     * one encoding choice.
     */
    public static final String OUT_STREAM_ENCODING =
        CharacterEncoding.getConverterName( "UTF8" );
    /**
     * Java runs static initializers in textual order, and naming a static field before its
     * declaration does not compile, so this must stay below OUT_STREAM_ENCODING. The charset label
     * is the preferred name for that converter, not the converter name itself.
     */
    private static final String CONTENT_TYPE =
        "text/html; charset=" +
        CharacterEncoding.getPreferredEncodingName( OUT_STREAM_ENCODING );

    /**
     * BASE_DIR, JOB_QUEUE_FILENAME and ADMIN_TEMPLATE_DIR are computed once, when the class is
     * initialized. Because these are non-final, BASE_DIR can be reassigned later, but that does
     * not rebuild the derived paths. The separator at both ends lets names be appended directly;
     * on Unix this gives "/nsearch/".
     */
    protected static String BASE_DIR = File.separator + "nsearch" + File.separator;
    /**
     * On Unix this gives "/nsearch/index.jq". It is fixed when the class is initialized, not when
     * BASE_DIR changes.
     */
    protected static String JOB_QUEUE_FILENAME = BASE_DIR + "index.jq";

    private static final String Q_ENTRY_TIME = "QEntryTime";

    public static final String ADMIN_URL =
        "adminurl";

    /**
     * Each pair is spelled differently from the others: lowercase "on"/"off", capitalised
     * "Yes"/"No", and lowercase "true"/"false". Values must match the pair in use exactly.
     */
    public static final String ON_VALUE                             = "on";
    public static final String OFF_VALUE                            = "off";

    public static final String YES_VALUE                            = "Yes";
    public static final String NO_VALUE                             = "No";

    public static final String TRUE_VALUE                            = "true";
    public static final String FALSE_VALUE                           = "false";

    /**
     * These are status codes: 0 means every required field was supplied, and 1 means at least one
     * was absent.
     */
    public static final int FIELDS_OK                               = 0;
    public static final int FIELD_MISSING                           = 1;
    
    private static final String NSG_SERVER_INFO = "Novell Servlet Gateway";
    private static final String HTTPS_SCHEME = "https";
    /**
     * HTTP_COLON keeps the trailing colon, while HTTPS_SCHEME is the scheme alone. They are not
     * interchangeable.
     */
    private static final String HTTP_COLON = "http:";

    private static final String WEB_SEARCH_USER_OBJECT = "WS_USER_OBJ";

    private AdminServletProperties m_AdminServletProperties = null;

    private IndexingManager indexManager = null;
    private JCron jCron = null; 

    protected static String SUBDIR_TEMPLATES = "Templates";
    protected static String SUBDIR_TEMPLATES_ADMIN = "Admin";
    /**
     * The path ends with a separator so the bare template file names below can be appended without
     * one. For example, on Unix this gives "/nsearch/Templates/Admin/", and adding
     * LOGIN_TEMPLATE_NAME gives "/nsearch/Templates/Admin/logintemplate.html".
     */
    protected static String ADMIN_TEMPLATE_DIR = BASE_DIR + SUBDIR_TEMPLATES +
        File.separator + SUBDIR_TEMPLATES_ADMIN + File.separator;
    private static String COLOR_PICKER_TEMPLATE_NAME =
        "colorpicker.html";
    private static String GBL_TOC_TEMPLATE_NAME =
        "gbltoctemplate.html";
    private static String GBL_TOP_TEMPLATE_NAME =
        "gbltoptemplate.html";
    private static String GENERAL_PROPERTIES_TEMPLATE_NAME =
        "generalpropertiestemplate.html";
    private static String GENERAL_PROPERTIES_UPDATED_TEMPLATE_NAME =
        "generalpropertiesupdatedtemplate.html";
    /**
     * Unlike the neighbouring constants, this is a bare name with no ".html" suffix, so it cannot
     * be appended to ADMIN_TEMPLATE_DIR as a file name.
     */
    private static String DEFAULT_RIGHT_TEMPLATE =
        "collections";
    private static String GLOBAL_GENERAL_PROPERTIES_TEMPLATE_NAME =
        "generalservicepropertiestemplate.html";
    private static String GLOBAL_GENERAL_PROPERTIES_UPDATED_TEMPLATE_NAME =
        "generalservicepropertiesupdatedtemplate.html";
    private static String GLOBAL_SEARCH_PROPERTIES_TEMPLATE_NAME =
        "searchservicepropertiestemplate.html";
    private static String GLOBAL_SEARCH_PROPERTIES_UPDATED_TEMPLATE_NAME =
        "searchservicepropertiesupdatedtemplate.html";
    private static String GLOBAL_PRINT_PROPERTIES_TEMPLATE_NAME =
        "printservicepropertiestemplate.html";
    private static String GLOBAL_PRINT_PROPERTIES_UPDATED_TEMPLATE_NAME =
        "printservicepropertiesupdatedtemplate.html";

    private static String GLOBAL_CLUSTER_PROPERTIES_TEMPLATE_NAME =
        "clusterservicepropertiestemplate.html";
    private static String GLOBAL_CLUSTER_PROPERTIES_UPDATED_TEMPLATE_NAME =
        "clusterservicepropertiesupdatedtemplate.html";

    private static String CLUSTER_PROPERTIES_TEMPLATE_NAME =
        "clusterpropertiestemplate.html";
    private static String CLUSTER_PROPERTIES_UPDATED_TEMPLATE_NAME =
        "clusterpropertiesupdatedtemplate.html";
    private static String CLUSTER_SELECTION_TEMPLATE_NAME =
        "clusterselectiontemplate.html";
    private static String CLUSTER_NO_CLUSTERS_TEMPLATE_NAME =
        "noclusterstemplate.html";
    private static String ADD_CRAWLED_COL_TEMPLATE_NAME =
        "addcrawledcoltemplate.html";
    private static String ADD_CRAWLED_COL2_TEMPLATE_NAME =
        "addcrawledcol2template.html";
    private static String ADD_EVENT_TEMPLATE_NAME =
        "addeventtemplate.html";
    private static String ADD_FILE_COL_TEMPLATE_NAME =
        "addfilecoltemplate.html";
    private static String ADD_FILE_COL2_TEMPLATE_NAME =
        "addfilecol2template.html";
    private static String ADD_SITE_TEMPLATE_NAME =
        "addsitetemplate.html";
    private static String SITE_NOT_ADDED_TEMPLATE_NAME =
        "sitenotaddedtemplate.html";

    private static String ADV_ADD_CRAWLED_COL2_TEMPLATE_NAME =
        "advancedaddcrawledcol2template.html";
    private static String ADV_ADD_FILE_COL2_TEMPLATE_NAME =
        "advancedaddfilecol2template.html";
    private static String ADV_CHANGE_CRAWLED_COL_TEMPLATE_NAME =
        "advancedchangecrawledcoltemplate.html";
    private static String ADV_CHANGE_FILE_COL_TEMPLATE_NAME =
        "advancedchangefilecoltemplate.html";
    private static String CHANGE_CRAWLED_COL_TEMPLATE_NAME =
        "changecrawledcoltemplate.html";
    private static String CHANGE_FILE_COL_TEMPLATE_NAME =
        "changefilecoltemplate.html";
    private static String COL_DEFAULTS_TEMPLATE_NAME =
        "collectiondefaultstemplate.html";
    private static String COLLECTION_CHANGED_TEMPLATE_NAME =
        "collectionchangedtemplate.html";
    private static String COLLECTION_DELETED_TEMPLATE_NAME =
        "collectiondeletedtemplate.html";
    private static String COLLECTION_DELETE_FAILED_TEMPLATE_NAME =
        "deletecollectionfailedtemplate.html";
    private static String COLLECTION_ADDED_TEMPLATE_NAME =
        "collectionaddedtemplate.html";
    private static String COLLECTIONS_TEMPLATE_NAME =
        "collectionstemplate.html";
    private static String COLLECTIONS_SELECTION_TEMPLATE_NAME =
        "collectionselectiontemplate.html";
    private static String CONFIRM_COL_DELETE_TEMPLATE_NAME =
        "confirmcoldeletetemplate.html";
    private static String CONFIRM_EVENT_DELETE_TEMPLATE_NAME =
        "confirmeventdeletetemplate.html";
    private static String CONFIRM_SITE_DELETE_TEMPLATE_NAME =
        "confirmsitedeletetemplate.html";
    private static String DEFAULTS_UPDATED_TEMPLATE_NAME =
        "defaultsupdatedtemplate.html";
    private static String DISPLAY_INDEXQ_EMPTY_TEMPLATE_NAME =
        "displayindexqemptytemplate.html";
    private static String DISPLAY_INDEXQ_TEMPLATE_NAME =
        "displayindexqueuetemplate.html";
    private static String DUP_COL_NAME_TEMPLATE_NAME =
        "dupcolnametemplate.html";
    private static String DUP_SITE_NAME_TEMPLATE_NAME =
        "dupsitenametemplate.html";
    private static String EDIT_EVENT_TEMPLATE_NAME =
        "editeventtemplate.html";
    private static String EVENT_DELETED_TEMPLATE_NAME =
        "eventdeletedtemplate.html";

    private static String SHOW_RUNNING_INDEX_JOB_TEMPLATE_NAME =
        "showrunningindexjobtemplate.html";

    private static String SHOW_RUNNING_INDEX_JOB_NOT_FOUND_TEMPLATE_NAME =
        "showrunningindexjobnotfoundtemplate.html";

    private static String INDEX_MAINT_TEMPLATE_NAME =
        "idxmainttemplate.html";
    private static String INDEX_TEMPLATE_NAME =
        "indextemplate.html";
    private static String LOGIN_TEMPLATE_NAME =
        "logintemplate.html";
    private static String INDEX_2_TEMPLATE_NAME =
        "index2template.html";
    private static String INDEXING_ACTIVE_TEMPLATE_NAME =
        "indexingactivetemplate.html";
    private static String INDEXING_ENQUEUED_TEMPLATE_NAME =
        "indexingenqueuedtemplate.html";
    private static String INDEXING_FAILED_TEMPLATE_NAME =
        "indexingfailedtemplate.html";
    private static String INDEXING_STARTED_TEMPLATE_NAME =
        "indexingstartedtemplate.html";
    private static String INVALID_ACCESS_TEMPLATE_NAME =
        "invalidaccesstemplate.html";
    private static String LOG_NOT_FOUND_TEMPLATE_NAME =
        "lognotfoundtemplate.html";
    private static String NO_COL_FOR_EVENTS_TEMPLATE_NAME =
        "nocolforeventstemplate.html";
    private static String NO_COL_TO_MAINT_TEMPLATE_NAME =
        "nocoltomainttemplate.html";
    private static String NO_COLLECTIONS_TEMPLATE_NAME =
        "nocollectionstemplate.html";
    private static String NO_COLLECTIONS2_TEMPLATE_NAME =
        "nocollections2template.html";
    private static String NO_EVENTS_TEMPLATE_NAME =
        "noeventstemplate.html";
    private static String NO_SITES_TEMPLATE_NAME =
        "nositestemplate.html";
    private static String NO_QUERY_REPORT_TEMPLATE_NAME =
        "noqueryreporttemplate.html";
    private static String QUERY_REPORT_STARTED_TEMPLATE_NAME =
        "queryreportstartedtemplate.html";
    private static String QUERY_REPORT_NOTSTARTED_TEMPLATE_NAME =
        "queryreportnotstartedtemplate.html";
    private static String ON_OFF_TEMPLATE_NAME =
        "onofftemplate.html";
    private static String PRE_INDEX_TEMPLATE_NAME =
        "preindextemplate.html";
    private static String PRINT_PROPERTIES_TEMPLATE_NAME =
        "printpropertiestemplate.html";
    private static String PRINT_PROPERTIES_UPDATED_TEMPLATE_NAME =
        "printpropertiesupdatedtemplate.html";
    private static String SEARCH_PROPERTIES_TEMPLATE_NAME =
        "searchpropertiestemplate.html";
    private static String SEARCH_PROPERTIES_UPDATED_TEMPLATE_NAME =
        "searchpropertiesupdatedtemplate.html";
    private static String STOPWORDS_PROPERTIES_TEMPLATE_NAME =
        "stopwordstemplate.html";
    private static String SPELLER_PROPERTIES_TEMPLATE_NAME =
        "spellertemplate.html";
    private static String REDIRECT_PROPERTIES_TEMPLATE_NAME =
        "redirectpropertiestemplate.html";
    private static String HIGHLIGHT_PROPERTIES_TEMPLATE_NAME =
        "highlightpropertiestemplate.html";
    private static String HIGHLIGHT_PROPERTIES_UPDATED_TEMPLATE_NAME =
        "highlightpropertiesupdatedtemplate.html";
    private static String SYNONYM_PROPERTIES_TEMPLATE_NAME =
        "synonympropertiestemplate.html";
    private static String SYNONYM_PROPERTIES_UPDATED_TEMPLATE_NAME =
        "synonympropertiesupdatedtemplate.html";
    private static String QF_TOC_TEMPLATE_NAME =
        "qftoctemplate.html";
    private static String SCHEDULES_TEMPLATE_NAME =
        "schedulestemplate.html";
    private static String SECURITY_PROPERTIES_TEMPLATE_NAME =
        "securitypropertiestemplate.html";
    private static String SECURITY_PROPERTIES_UPDATED_TEMPLATE_NAME =
        "securitypropertiesupdatedtemplate.html";
    private static String SITE_ADDED_TEMPLATE_NAME =
        "siteaddedtemplate.html";
    private static String SITE_DELETION_FAILED_TEMPLATE_NAME =
        "deletesitefailedtemplate.html";
    private static String SITE_PROMPT_TEMPLATE_NAME =
        "siteprompttemplate.html";
    private static String SITES_TEMPLATE_NAME =
        "sitestemplate.html";
    private static String TOP_TEMPLATE_NAME =
        "toptemplate.html";
    private static String VIEW_LOG_TEMPLATE_NAME =
        "viewlogtemplate.html";

    /**
     * This adds nothing to the superclass shutdown. indexManager and jCron are left as they are.
     */
    public void destroy()
    {
        super.destroy();

        return;
    }

    /**
     * This returns the simple name of the runtime class, so a subclass reports its own name. For
     * example, "ElmeRa.Admin.AdminServlet" becomes "AdminServlet". For a class with no
     * package, lastIndexOf returns -1, and adding 1 gives 0, so the whole name is kept.
     */
    public String getServiceName()
    {
        String name = this.getClass().getName();
        return name.substring( name.lastIndexOf( '.' ) + 1 );
    }

    // GET requests are handled the same way as POST requests
    protected int doGet( WebSearchServletRequest request,
                WebSearchServletResponse response )
                throws ServletException, IOException
    {
        // Exceptions from doPost propagate to the caller unchanged. Whatever doPost does, this
        // method always reports 0.
        doPost( request, response );
        return 0;
    }

}
