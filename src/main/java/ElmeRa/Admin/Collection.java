package ElmeRa.Admin;

import ElmeRa.Common.URLEncoder;
import ElmeRa.Server.PathUtils;
import ElmeRa.Server.URLDecoder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

public class Collection implements Cloneable, Comparable {

	// -------------------------------------------------
	// implementation variables
	// -------------------------------------------------
	
	private static final boolean m_DEBUG = false;
	private static final boolean m_DEBUG1 = false;
	
	// -------------------------------------------------
	// public constants and variables
	// -------------------------------------------------
	
	// name of crawl log file
	public static final String CRAWLED_LOG_FILE_NAME = "crawler.log";
	public static final String FAILED_LOG_FILE_NAME = "failed.log";
	
	// expected query/form parameters:
	// parameter names
	private static final String COL_NAME_PARAM = "collectionname";
	private static final String COL_DESC = "ColDesc";
	protected static final String COL_TYPE_PARAM = "ColType";
		// - collection type values
	protected static final String COL_TYPE_FILE_str = "File"; // value
	public static final int COL_TYPE_FILE_int = 1; // int
	protected static final String COL_TYPE_WEB_str = "Web";   // value
	public static final int COL_TYPE_WEB_int = 2;   // int
	public static final int COL_DEFAULT_WEIGHT = 100; // default index weight
	
	// default verbose feedback level messages detail (3)
	public static final int MESSAGEDETAIL_VERBOSE = 3;

	// implementation constants and variables...
	protected static final String IDX_EXTENSION = "idx";
	protected static final String INC_EXTENSION = "inc";
	public static final String IDX_FILE_NAME = "qfind.idx";
	public static final String INC_FILE_NAME = "qfind.inc";
	public static final int TRISTATE_DEFAULT = 0;
	public static final int TRISTATE_YES = 1; 
	public static final int TRISTATE_NO = 2;
	private static final int INITIAL_VECTOR_SIZE = 10;
	private static final int VECTOR_INCREMENT = 5;

	// authentication types used when crawling secured Web sites
	public static final String AUTH_TYPE_NONE = "None";
	public static final String AUTH_TYPE_BASIC = "Basic";
	public static final String AUTH_TYPE_FORM = "Form";
	public static final String USER_ID_FIELD = "$$UserID";
	public static final String PASSWORD_FIELD = "$$Password";

	// -------------------------------------------------
	// implementation variables
	// -------------------------------------------------
	
	// if true, collection enabled for reporting results (i.e., has an index and can be searched)
	// for reference only -- this is not persisted in the config file
	private boolean m_Enabled = true;
	
	// if true, collection contents can be crawled by external server for mirroring purposes
	private int m_CanBeMirrored = TRISTATE_DEFAULT;
	
	// if not false, check path_to_robots.txt for excluded paths by crawler
	private int m_UseRobotsTxt = TRISTATE_DEFAULT;
	
	// name of the collection (data source)
	private String m_Name = "";
	
	// description of the collection (data source)
	private String m_Description = "";
	
	// location of the indexes for the searchable directory structure
	// (using local path format appropriate to host OS, i.e. 
	// "D:\QuickFinder\SampleConfig\indexes\TestSuiteDSrc")
	private String m_IndexLocation = "";
	
	// type of information in collection (file or Web server)
	private int m_CollectionType = COL_TYPE_WEB_int;
	
	// index weight that is assigned to all files that belong to this collection
	// [1, 200], default is 100
	private int m_IndexWeight = COL_DEFAULT_WEIGHT;
	
	// applicable only for Web collections. The starting URL for crawling.
	private Vector m_StartURL = null;
	
	// applicable only for Web collections. URLs excluded from crawling.
	private Vector m_ExcludeURL = null;
	
	// optional map of URL subsets and relevance adjustment weight values, key=URL (String), value=weight (Integer)
	private HashMap m_RelAdjItems = null;
	
	// optional collection of login to access subsequent personalized Web content
	private Vector m_LoginURL = null;
	
	// user ID for secure Web access to crawl secured Web sites
	private String m_sUserID = null;
	
	// user password for secure Web access to crawl secured Web sites
	private String m_sUserPassword = null;
	
	// if true, highlighting is done with the admin user
	private boolean m_bHighlightWithAdmUser = false;
	
	// how the user ID and password are to be submitted: None/Basic/Form
	private String m_sAuthType = null;
	
	// user ID and password field collection for FORM authentication
	private Vector m_vAuthFields = null;
	
	// if true, use POST method, else use GET method to login
	private boolean m_bUsePostToLogin = true;
	
	// Vector of HTTP header values added before an HTTP GET command in Web collections
	private Vector m_vHeaders = null;
	
	// if true, use Config default, NOT collecton's value
	private boolean m_bUseCfgCheckRights = true;
	
	// check rights method for this collection
	// permitted values: Off/Index/ResultItem
	private String m_CheckRights = CHKRGHTS_OFF;
	
	// if true, use Config default, NOT collecton's value
	private boolean m_bUseCfgCheckRightsFilter = true;
	
	// CheckRightsFilter -- default is engine: CHKRGHTS_FILTER_ENGINE; templates is template-level filtering
	private String m_CheckRightsFilter = CHKRGHTS_FILTER_ENGINE;
	
	// if true, use Config default, NOT collecton's value
	private boolean m_bUseCfgCheckRightsPath = true;
        
        // optional check rights collection-specific directory path for sec/rights files
        private String m_CheckRightsPath = null;
	
	// file system or Web path and setttings - File Systemn collection (one path) 
	// or Web collection (one Web site, including settings)
	private Vector m_PathInfo = null;
	
	// parent config object
	private Config m_ParentConfig = null;
	
	// used to indicate whether or not this object or it's children have any special advanced features
	// (true if a field is included in the INI object that the GUI has no control over)
	private boolean m_bHasAdvancedFeatures = false;

	// Case Sensitive Path - TRISTATE_DEFAULT, TRISTATE_YES, or TRISTATE_NO
	private int m_CaseSensitivePath = TRISTATE_DEFAULT;
	
	// Web-option, indexes DynamicURLs - TRISTATE_DEFAULT, TRISTATE_YES, or TRISTATE_NO
	private int m_IndexQMarkUrls = TRISTATE_DEFAULT;

	// Web-option, Allow Multi Q Mark URLs - TRISTATE_DEFAULT, TRISTATE_YES, or TRISTATE_NO
	private int m_AllowMultiQMarkUrls = TRISTATE_DEFAULT;

	// Maximum size of an indexed file in bytes, -1 == unlimited
	private long m_MaxFileSizeBytes = -1;
	private boolean m_bUseCfgMaxFileSizeBytes = true; // true = use config default

	// Maximum file download time in seconds, -1 == unlimited
	private long m_MaxFileTimeSeconds = -1;
	private boolean m_bUseCfgMaxFileTimeSeconds = true; // true = use config default

	// Enable Protective Crawl - TRISTATE_DEFAULT, TRISTATE_YES, or TRISTATE_NO
	private int m_EnableProtectiveCrawl = TRISTATE_DEFAULT;

	// time in milliseconds between index requests
	protected static final long UNLIMITED = 0;   // default interval
	protected static final long NOT_DEFINED = -1;
	private long m_lIndexDelayIntervalMillis = UNLIMITED;
	private boolean m_bUseCfgDelayIntervalMillis = true; // true = use config default
	
	// Web-option only, limit the depth of the on-site search (ONLY related to web option, ignored for fs)
	public static final int INDEX_DEPTH_LIMIT_DEFAULT = -1; // default
	private int m_IndexDepthLimit = INDEX_DEPTH_LIMIT_DEFAULT;
	private boolean m_bUseCfgIdxDepthLimit = true;
	
	// Web-option only, limit the depth of the off-site index (ONLY related to web option, ignored for fs)
	public static final int OFFSITE_INDEX_DEPTH_LIMIT_DEFAULT = -1; // default
	private int m_OffSiteIndexDepthLimit = OFFSITE_INDEX_DEPTH_LIMIT_DEFAULT;
	private boolean m_bUseCfgOffSiteIdxDepthLimit = true;

	// trace index engine process to log
	private int m_IndexTrace = TRISTATE_DEFAULT;

	// feedback level messages detail; range: [0, 5] --> no feedback to all
	private int m_MsgDetail = MESSAGEDETAIL_VERBOSE;

	// Optional Require Explicit Update permits an overide feature to use or dial-off the
	// default global config setting for this collection and override value in
	// case the collection owner does not want the config default value (on or off).
	private int m_RequireExplicitUpdate = TRISTATE_DEFAULT;
	
	// system character set to use if not specified within a file
	private String m_sDocumentCharSet = "";
	private boolean m_bUseCfgDocumentCharSet = true;
	
	// index location type names
	public static final String LOCTYPE_DEFAULT_STRING = "default";
	public static final String LOCTYPE_ROOT_STRING = "root";
	public static final String LOCTYPE_USER_DEFINED_STRING = "userdefined";
	public static final String LOCTYPE_DATED_STRING = "dated";
	public static final String LOCTYPE_ACTUAL_STRING = "actual";
	
	// index location types
	public static final int LOCTYPE_DEFAULT = 0; // default = /<config_path>/indexes/<collection_name>/
	public static final int LOCTYPE_ROOT = 1; // root location (parent of a dated directory)
	public static final int LOCTYPE_USER_DEFINED = 2; // root location if it differs from default
	public static final int LOCTYPE_DATED = 3; // dated = xxxxx/<dated directory>
	public static final int LOCTYPE_ACTUAL = 4; // actual location used
	
	// index location encodings
	public static final int LOCENCODING_NOT_BRACKETED = -1;
	public static final int LOCENCODING_BRACKETED = -2;
	
	// Collection-level check rights method
	public static final String CHKRGHTS_OFF = "Off"; // no checking
	public static final String CHKRGHTS_COLLECTION = "Index"; // secured at Web collection level
	public static final String CHKRGHTS_RESULTITEM = "ResultItem"; // engine blocks each result prior to return to caller

	// Collection-level check rights filter (engine or templates)
	public static final String CHKRGHTS_FILTER_TEMPLATES = "Templates"; // filtering done by the templates
	public static final String CHKRGHTS_FILTER_ENGINE = "Engine"; // Engine checks against security/restriction files
	
	// keyword strings - form parameters of the collection object 
	private static final String CANBE_MIRRORED = "CanBeMirrored";
	private static final String USE_ROBOTS_TXT = "UseRobotsTxt";
	protected static final String IDX_LOC = "IdxLoc";
	private static final String START_URL = "CrawlStartURL";
	private static final String EXCLUDE_URL = "ExcludeURL";
	private static final String LOGIN_URL = "CrawlLoginURL";
	private static final String IDX_TRACE = "IdxTrace";
	private static final String REQ_EXP_UPD = "ReqExpUpd";
	private static final String DOC_CHAR_SET = "DocCharSet";
	private static final String USE_DEF_CHAR_SET = "UseDefCharSet";
	private static final String CASE_SENSITIVE = "CaseSensitive";
	private static final String DYNAMIC_URLS = "DynamicURLs";
	private static final String MULTI_QMARK_URLS = "MultiQMarkURLs";
	private static final String MAX_FILESIZE = "MaxFileSize";
	private static final String MAX_FILETIME = "MaxFileTime";
	private static final String USE_CFG_INDEXER_DELAY_MILLIS = "UseDefIndexerDelayMillis";
	private static final String USE_CFG_INDEXER_DEPTH_LIMIT = "UseDefIndexDepthLimit";
	private static final String USE_CFG_OFFSITE_INDEXER_DEPTH_LIMIT = "UseDefOffSiteIndexDepthLimit";

	private static final String PFX_PATH = "Path"; // no number
	private static final String PFX_PATH_WEIGHT = "PathWeight"; // optional weight (if different than collection weight)
	private static final String PFX_URL_ALIAS = "PathUrlAlias";
	private static final String PFX_EXT_INC_OR_EXT = "PathExtIncludeOrExclude";
	private static final String PFX_EXTENSIONS = "PathExtensions";
	private static final String PFX_INCLUDE_NOEXTENSION = "PathIncludeNoExtension";
	private static final String PFX_EXC_PATHS = "PathExcludePaths"; // fs or Web types
	private static final String PFX_FILTER_ONLY = "FilterOnly"; // Web type

	// delimiters, etc.
	private static final char EQUALS_SIGN = '=';
	private static final String HTTP_PFX = "http://";
	private static final String NEWS_PFX = "news:";
	private static final String PROTOCOL_SFX = "://";

	// -------------------------------------------------
	// constructors
	// -------------------------------------------------

	public Collection() {
		super();
	}

	public Collection(Config config) {
		setParentConfig(config);
	}
	
	// reads the collection block from the config stream, starting after the <Collection line
	public Collection(String kwLine, BufferedReader binStream, Config pConfig) throws IOException {
		boolean bDone = false, bEndOfCol = false;
		String line, kw;

		// expectation: pConfig is a properly instantiated Config object with
		// available string delimiters
		setParentConfig (pConfig);
		
		// --- parse actual collection name from kwLine ---
		
		// determine if declared name exists -> if not, still okay, just has default value
		kw = "<Collection"; // determine full kw without name
		if (kwLine.trim().length() == kw.length()) {
			m_Name = "";
		} else {
			// get name, removing trailing white space and the ">" if it exists
			m_Name = kwLine.substring(kw.length() + 1).trim();
			if (m_Name.endsWith(">")) {
				if (m_Name.length() == 1)
					m_Name = "";
				else
					m_Name = m_Name.substring(0, m_Name.length() - 1).trim();
			}
			
		}
		
		// eliminate URL encoding
		if (m_Name.length() > 0) {
			StringBuffer unEscBuff = new StringBuffer();
			byte[] outStream = new byte[m_Name.length()];
			if (unEscBuff != null) {
				try {
					m_Name = URLDecoder.unEscape(m_Name, unEscBuff, outStream, AdminServlet.OUT_STREAM_ENCODING);
				} catch (Throwable t) {
					// unescape failed, m_Name is unchanged (cannot replace)
				}
			}
		}
			
		// --- optional attribute parsing loop, set local member variables ---
		// iterator is ended by 
		// 1) </Collection tag
		// 2) premature EOF problem (sanity check)

		while (bDone == false && bEndOfCol == false) {
			
			line = binStream.readLine();
			
			if (line == null) {
				// bad form
				bDone = true;
				continue;
			} else {
				line = line.trim();
				if (line.matches("\\w+=")) line = line.replace("=", " =");	// "Key=" reads as "Key ="
			}
				
			if (line.length() == 0) {
				// bad form, skip it
				continue;
			}
				
			if (line.charAt(0) == '#') {
				// comment line, skip it
				continue;
			}
				
			// capture values that are stored in the config here
			// encounter end tag?
			if (line.length() >= "</Collection".length() &&
			    line.substring(0, "</Collection".length()).equalsIgnoreCase("</Collection")) {
				bEndOfCol = true;
				continue;
			}
				
			// hidden Web feature: mirroring
			if (line.length() >= CANBE_MIRRORED.length() && 
					line.substring(0,CANBE_MIRRORED.length()).equalsIgnoreCase(CANBE_MIRRORED)) {
				m_bHasAdvancedFeatures = true;
				if (line.trim().length() == CANBE_MIRRORED.length()) {
					m_CanBeMirrored = TRISTATE_YES;
				} else {
					// put value in so that similar parsing lines can follow without concern of exceptions
					line = line.substring(1 + CANBE_MIRRORED.length()).trim();
			
					if (line.charAt(0) == EQUALS_SIGN) {
						if (line.length() == 1)
							line = "y";
						else
							line = line.substring(1).trim(); // safe to assume and do not check charAt 1 as it's not present
					}
				
					if (line.toLowerCase().charAt(0) == 'y') {
						m_CanBeMirrored = TRISTATE_YES;
					} else {
						m_CanBeMirrored = TRISTATE_NO;
					}
				}
				continue;				
			}

			// hidden Web feature: robots.txt
			if (line.length() >= USE_ROBOTS_TXT.length() && 
					line.substring(0,USE_ROBOTS_TXT.length()).equalsIgnoreCase(USE_ROBOTS_TXT)) {
				m_bHasAdvancedFeatures = true;
				if (line.trim().length() == USE_ROBOTS_TXT.length()) {
					m_UseRobotsTxt = TRISTATE_YES;
					continue;
				} else {
					// put value in so that similar parsing lines can follow without concern of exceptions
					line = line.substring(1 + USE_ROBOTS_TXT.length()).trim();
			
					if (line.charAt(0) == EQUALS_SIGN) {
						if (line.length() == 1)
							line = "y";
						else
							line = line.substring(1).trim(); // safe to assume and do not check charAt 1 as it's not present
					}
				
					if (line.toLowerCase().charAt(0) == 'y') {
						m_UseRobotsTxt = TRISTATE_YES;
					} else {
						m_UseRobotsTxt = TRISTATE_NO;
					}
				}
				continue;				
			}

			// verbose feedback, trace to file path
			if (line.length() >= "IndexTrace".length() &&
			    line.substring(0, "IndexTrace".length()).equalsIgnoreCase("IndexTrace")) {
				m_bHasAdvancedFeatures = true;
				if (line.trim().length() == "IndexTrace".length()) {
					m_IndexTrace = TRISTATE_YES;
					continue;
				} else {
					// put value in so that similar parsing lines can follow without concern of exceptions
					line = line.substring(1 + "IndexTrace".length()).trim();
			
					if (line.charAt(0) == EQUALS_SIGN) {
						if (line.length() == 1)
							line = "y";
						else
							line = line.substring(1).trim(); // safe to assume and do not check charAt 1 as it's not present
					}
				
					if (line.toLowerCase().charAt(0) == 'y') {
						m_IndexTrace = TRISTATE_YES;
					} else {
						m_IndexTrace = TRISTATE_NO;
					}
				}
				continue;				
			}

			// verbose feedback detail level
			if (line.length() >= "MsgDetail".length() &&
			    line.substring(0, "MsgDetail".length()).equalsIgnoreCase("MsgDetail")) {
				if (line.trim().length() == "MsgDetail".length()) {
					m_MsgDetail = MESSAGEDETAIL_VERBOSE; // default
					continue;
				} else {
					// put value in so that similar parsing lines can follow without concern of exceptions
					line = line.substring(1 + "MsgDetail".length()).trim();
			
					if (line.charAt(0) == EQUALS_SIGN) {
						if (line.length() == 1)
							line = "" + MESSAGEDETAIL_VERBOSE;
						else
							line = line.substring(1).trim(); // safe to assume and do not check charAt 1 as it's not present
					}
				
					try {
						m_MsgDetail = Integer.parseInt(line);
					} catch (Throwable t) {
						m_MsgDetail = MESSAGEDETAIL_VERBOSE;
					}
					continue;
				}
			}

			// Web feature to require explicit update to ensure 
			// this collection is to be updated
			if (line.length() >= "RequireExplicitUpdate".length() && 
					line.substring(0,"RequireExplicitUpdate".length()).equalsIgnoreCase("RequireExplicitUpdate")) {
				m_bHasAdvancedFeatures = true;
				if (line.trim().length() == "RequireExplicitUpdate".length()) {
					m_RequireExplicitUpdate = TRISTATE_NO; // default
					continue;
				} else {
					// put value in so that similar parsing lines can follow without concern of exceptions
					line = line.substring(1 + "RequireExplicitUpdate".length()).trim();
			
					if (line.charAt(0) == EQUALS_SIGN) {
						if (line.length() == 1)
							line = "n";
						else
							line = line.substring(1).trim(); // safe to assume and do not check charAt 1 as it's not present
					}
				
					if (line.toLowerCase().charAt(0) == 'y') {
						m_RequireExplicitUpdate = TRISTATE_YES;
					} else {
						m_RequireExplicitUpdate = TRISTATE_NO;
					}
				}
				continue;				
			}

			// internationalization: specify the character set used by the document of this collection
			if (line.length() >= "DocumentCharSet".length() &&
			    line.substring(0, "DocumentCharSet".length()).equalsIgnoreCase("DocumentCharSet")) {
				if (line.trim().length() == "DocumentCharSet".length()) {
					m_bUseCfgDocumentCharSet = true;
					m_sDocumentCharSet = "";
					continue;
				} else {
					m_bHasAdvancedFeatures = true;
					// put value in so that similar parsing lines can follow without concern of exceptions
					line = line.substring(1 + "DocumentCharSet".length()).trim();
			
					if (line.charAt(0) == EQUALS_SIGN) {
						if (line.length() == 1)
							line = "";
						else
							line = line.substring(1).trim(); // safe to assume and do not check charAt 1 as it's not present
					}
					
					m_sDocumentCharSet = line;
					
					if (m_sDocumentCharSet.length() == 0) {
						m_bUseCfgDocumentCharSet = true;
					} else {
						m_bUseCfgDocumentCharSet = false;
					}
					continue;
				}
			}

			// collection type keyword (User-changable option)
			if (line.length() >= "CollectionDataType".length() &&
			    line.substring(0, "CollectionDataType".length()).equalsIgnoreCase("CollectionDataType")) {
				if (line.trim().length() == "CollectionDataType".length()) {
					m_CollectionType = COL_TYPE_WEB_int; // default
					continue;
				} else {
					// put value in so that similar parsing lines can follow without concern of exceptions
					line = line.substring(1 + "CollectionDataType".length()).trim();
			
					if (line.charAt(0) == EQUALS_SIGN) {
						if (line.length() == 1)
							line = COL_TYPE_WEB_str;
						else
							line = line.substring(1).trim(); // safe to assume and do not check charAt 1 as it's not present
					}
				
					if (line.substring(0, COL_TYPE_WEB_str.length()).equalsIgnoreCase(COL_TYPE_WEB_str))
						m_CollectionType = COL_TYPE_WEB_int;
					else
						m_CollectionType = COL_TYPE_FILE_int;
					continue;
				}
			}
			
			// index weight (User-changable option)
			if (line.length() >= "IndexWeight".length() &&
			    line.substring(0, "IndexWeight".length()).equalsIgnoreCase("IndexWeight")) {
				if (line.trim().length() == "IndexWeight".length()) {
					m_IndexWeight = COL_DEFAULT_WEIGHT; // default
					continue;
				} else {
					// put value in so that similar parsing lines can follow without concern of exceptions
					line = line.substring(1 + "IndexWeight".length()).trim();
			
					if (line.charAt(0) == EQUALS_SIGN) {
						if (line.length() == 1)
							line = "" + COL_DEFAULT_WEIGHT;
						else
							line = line.substring(1).trim(); // safe to assume and do not check charAt 1 as it's not present
					}
				
					try {
						m_IndexWeight = Integer.parseInt(line);
					} catch (Throwable t) {
						m_IndexWeight = COL_DEFAULT_WEIGHT;
					}
					continue;
				}
			}

			// index location (User-changable option)
			if (line.length() >= "IndexLocation".length() &&
			    line.substring(0, "IndexLocation".length()).equalsIgnoreCase("IndexLocation")) {
				if (line.trim().length() == "IndexLocation".length()) {
					setIndexLocation(null); // sets default
					continue;
				} else {
					// put value in so that similar parsing lines can follow without concern of exceptions
					line = line.substring(1 + "IndexLocation".length()).trim();
			
					if (line.charAt(0) == EQUALS_SIGN) {
						if (line.length() == 1)
							line = "";
						else
							line = line.substring(1).trim(); // safe to assume and do not check charAt 1 as it's not present
					}
				
					setIndexLocation(line, false);
					String idxLoc = getIndexLocation(LOCTYPE_DEFAULT, LOCENCODING_NOT_BRACKETED);				
					String idxLocParent = getIndexLocation(LOCTYPE_ROOT, LOCENCODING_NOT_BRACKETED);
					
					if (idxLoc != null && !idxLoc.equalsIgnoreCase(idxLocParent))
						m_bHasAdvancedFeatures = true; // a location other than the default is considered advanced

					continue;
				}
			}

			// Hidden features - Web-option case-sensitive path comparisons
			if (line.length() >= "CaseSensitivePath".length() &&
			    line.substring(0, "CaseSensitivePath".length()).equalsIgnoreCase("CaseSensitivePath")) {
				m_bHasAdvancedFeatures = true;
				if (line.trim().length() == "CaseSensitivePath".length()) {
					m_CaseSensitivePath = TRISTATE_NO; // default
					continue;
				} else {
					// put value in so that similar parsing lines can follow without concern of exceptions
					line = line.substring(1 + "CaseSensitivePath".length()).trim();
			
					if (line.charAt(0) == EQUALS_SIGN) {
						if (line.length() == 1)
							line = "n";
						else
							line = line.substring(1).trim(); // safe to assume and do not check charAt 1 as it's not present
					}
				
					if (line.toLowerCase().charAt(0) == 'y') {
						m_CaseSensitivePath = TRISTATE_YES;
					} else {
						m_CaseSensitivePath = TRISTATE_NO;
					}
				}
				continue;				
			}

			// hidden Web feature: protective crawl
			if (line.length() >= "EnableProtectiveCrawl".length() &&
			    line.substring(0, "EnableProtectiveCrawl".length()).equalsIgnoreCase("EnableProtectiveCrawl")) {
				m_bHasAdvancedFeatures = true;
				if (line.trim().length() == "EnableProtectiveCrawl".length()) {
					m_EnableProtectiveCrawl = TRISTATE_DEFAULT; // default for Web-option
					continue;
				} else {
					// put value in so that similar parsing lines can follow without concern of exceptions
					line = line.substring(1 + "EnableProtectiveCrawl".length()).trim();
			
					if (line.charAt(0) == EQUALS_SIGN) {
						if (line.length() == 1)
							line = "y";
						else
							line = line.substring(1).trim(); // safe to assume and do not check charAt 1 as it's not present
					}
				
					if (line.toLowerCase().charAt(0) == 'n') {
						m_EnableProtectiveCrawl = TRISTATE_NO;
					} else {
						m_EnableProtectiveCrawl = TRISTATE_YES;
					}
				}
				continue;				
			}

			// hidden Web feature: dynamic URLs
			if (line.length() >= "IndexQMarkUrls".length() &&
			    line.substring(0, "IndexQMarkUrls".length()).equalsIgnoreCase("IndexQMarkUrls")) {
				m_bHasAdvancedFeatures = true;
				if (line.trim().length() == "IndexQMarkUrls".length()) {
					m_IndexQMarkUrls = TRISTATE_NO; // default for Web-option
					continue;
				} else {
					// put value in so that similar parsing lines can follow without concern of exceptions
					line = line.substring(1 + "IndexQMarkUrls".length()).trim();
			
					if (line.charAt(0) == EQUALS_SIGN) {
						if (line.length() == 1)
							line = "n";
						else
							line = line.substring(1).trim(); // safe to assume and do not check charAt 1 as it's not present
					}
				
					if (line.toLowerCase().charAt(0) == 'y') {
						m_IndexQMarkUrls = TRISTATE_YES;
					} else {
						m_IndexQMarkUrls = TRISTATE_NO;
					}
				}
				continue;				
			}

			// hidden Web collection option: multiple question mark URLs
			if (line.length() >= "AllowMultipleQMarkUrls".length() &&
			    line.substring(0, "AllowMultipleQMarkUrls".length()).equalsIgnoreCase("AllowMultipleQMarkUrls")) {
				m_bHasAdvancedFeatures = true;
				if (line.trim().length() == "AllowMultipleQMarkUrls".length()) {
					m_AllowMultiQMarkUrls = TRISTATE_NO; // default for Web-option
					continue;
				} else {
					// put value in so that similar parsing lines can follow without concern of exceptions
					line = line.substring(1 + "AllowMultipleQMarkUrls".length()).trim();
			
					if (line.charAt(0) == EQUALS_SIGN) {
						if (line.length() == 1)
							line = "n";
						else
							line = line.substring(1).trim(); // safe to assume and do not check charAt 1 as it's not present
					}
				
					if (line.toLowerCase().charAt(0) == 'y') {
						m_AllowMultiQMarkUrls = TRISTATE_YES;
					} else {
						m_AllowMultiQMarkUrls = TRISTATE_NO;
					}
				}
				continue;				
			}

			// feature: limit the depth of the on-site path search (User-changable option)
			if (line.length() >= "IndexDepthLimit".length() &&
			    line.substring(0, "IndexDepthLimit".length()).equalsIgnoreCase("IndexDepthLimit")) {
				if (line.trim().length() == "IndexDepthLimit".length()) {
					m_bUseCfgIdxDepthLimit = true; // default
					m_IndexDepthLimit = 0;
					continue;
				} else {
					// put value in so that similar parsing lines can follow without concern of exceptions
					m_bHasAdvancedFeatures = true; // present implies advanced
					line = line.substring(1 + "IndexDepthLimit".length()).trim();
			
					if (line.charAt(0) == EQUALS_SIGN) {
						if (line.length() == 1)
							line = "";
						else
							line = line.substring(1).trim(); // safe to assume and do not check charAt 1 as it's not present
					}
				
					try {
						m_IndexDepthLimit = Integer.parseInt(line);
						if (m_IndexDepthLimit == -1) {
							m_bUseCfgIdxDepthLimit = true;
						} else {
							m_bUseCfgIdxDepthLimit = false;
						}
					} catch (Throwable t) {
						m_IndexDepthLimit = INDEX_DEPTH_LIMIT_DEFAULT;
						m_bUseCfgIdxDepthLimit = true;
					}
					continue;
				}
			}

			// hidden Web collection option: maximum file size
			if (line.length() >= MAX_FILESIZE.length() &&
			    line.substring(0, MAX_FILESIZE.length()).equalsIgnoreCase(MAX_FILESIZE)) {
				if (line.trim().length() == MAX_FILESIZE.length()) {
					m_bUseCfgMaxFileSizeBytes = true; // default for Web-option (unlimited) 
					m_MaxFileSizeBytes = -1; // unlimited
					continue;
				} else {
					// put value in so that similar parsing lines can follow without concern of exceptions
					m_bHasAdvancedFeatures = true; // present implies advanced
					line = line.substring(1 + MAX_FILESIZE.length()).trim();
			
					if (line.charAt(0) == EQUALS_SIGN) {
						if (line.length() == 1)
							line = "";
						else
							line = line.substring(1).trim(); // safe to assume and do not check charAt 1 as it's not present
					}
				
					try {
						m_MaxFileSizeBytes = Long.parseLong(line);
						m_bUseCfgMaxFileSizeBytes = false;
					} catch (Throwable t) {
						m_MaxFileSizeBytes = -1;
						m_bUseCfgMaxFileSizeBytes = true;
					}
					continue;
				}
			}

			// hidden Web collection option: maximum file download time
			if (line.length() >= MAX_FILETIME.length() &&
			    line.substring(0, MAX_FILETIME.length()).equalsIgnoreCase(MAX_FILETIME)) {
				if (line.trim().length() == MAX_FILETIME.length()) {
					m_bUseCfgMaxFileTimeSeconds = true; // default for Web-option (unlimited) 
					m_MaxFileTimeSeconds = -1; // unlimited
					continue;
				} else {
					// put value in so that similar parsing lines can follow without concern of exceptions
					m_bHasAdvancedFeatures = true; // present implies advanced
					line = line.substring(1 + MAX_FILETIME.length()).trim();
			
					if (line.charAt(0) == EQUALS_SIGN) {
						if (line.length() == 1)
							line = "";
						else
							line = line.substring(1).trim(); // safe to assume and do not check charAt 1 as it's not present
					}
				
					try {
						m_MaxFileTimeSeconds = Long.parseLong(line);
						m_bUseCfgMaxFileTimeSeconds = false;
					} catch (Throwable t) {
						m_MaxFileTimeSeconds = -1;
						m_bUseCfgMaxFileTimeSeconds = true;
					}
					continue;
				}
			}
			
			// feature: limit the depth of the off-site index (User-changable option)
			if (line.length() >= "OffSiteIndexDepthLimit".length() &&
			    line.substring(0, "OffSiteIndexDepthLimit".length()).equalsIgnoreCase("OffSiteIndexDepthLimit")) {
				if (line.trim().length() == "OffSiteIndexDepthLimit".length()) {
					m_bUseCfgOffSiteIdxDepthLimit = true; // default for option
					m_OffSiteIndexDepthLimit = 0;
					continue;
				} else {
					// put value in so that similar parsing lines can follow without concern of exceptions
					m_bHasAdvancedFeatures = true; // present implies advanced
					line = line.substring(1 + "OffSiteIndexDepthLimit".length()).trim();
			
					if (line.charAt(0) == EQUALS_SIGN) {
						if (line.length() == 1)
							line = "";
						else
							line = line.substring(1).trim(); // safe to assume and do not check charAt 1 as it's not present
					}
				
					try {
						m_OffSiteIndexDepthLimit = Integer.parseInt(line);
						if (m_OffSiteIndexDepthLimit == -1) {
							m_bUseCfgOffSiteIdxDepthLimit = true;
						} else {
							m_bUseCfgOffSiteIdxDepthLimit = false;
						}
					} catch (Throwable t) {
						m_OffSiteIndexDepthLimit = OFFSITE_INDEX_DEPTH_LIMIT_DEFAULT;
						m_bUseCfgOffSiteIdxDepthLimit = true;
					}
					continue;
				}
			}

			// Collection Description (User-Changable option)
			if (line.length() >= "Description".length() &&
			    line.substring(0, "Description".length()).equalsIgnoreCase("Description")) {
				if (line.trim().length() == "Description".length()) {
					m_Description = "";
					continue;
				} else {
					m_bHasAdvancedFeatures = true; // present implies advanced
					// put value in so that similar parsing lines can follow without concern of exceptions
					line = line.substring(1 + "Description".length()).trim();
			
					if (line.charAt(0) == EQUALS_SIGN) {
						if (line.length() == 1)
							line = "";
						else
							line = line.substring(1).trim(); // safe to assume and do not check charAt 1 as it's not present
					}
				
					m_Description = line;
					continue;
				}
			}
			
			if (line.length() >= "StartingURL".length() &&
			    line.substring(0, "StartingURL".length()).equalsIgnoreCase("StartingURL")) {
				if (line.trim().length() == "StartingURL".length()) {
					continue; // illegal start URL line -- just skip
				} else {
					m_bHasAdvancedFeatures = true; // present implies advanced
					// put value in so that similar parsing lines can follow without concern of exceptions
					line = line.substring(1 + "StartingURL".length()).trim();
			
					if (line.charAt(0) == EQUALS_SIGN) {
						if (line.length() == 1)
							line = "";
						else
							line = line.substring(1).trim(); // safe to assume and do not check charAt 1 as it's not present
					}
				
					// new Vector entry essentially
					addStartURL(line);
					continue;
				}
			}

			if (line.length() >= EXCLUDE_URL.length() &&
			    line.substring(0, EXCLUDE_URL.length()).equalsIgnoreCase(EXCLUDE_URL)) {
				if (line.trim().length() == EXCLUDE_URL.length()) {
					continue; // illegal exclude URL line -- just skip
				} else {
					m_bHasAdvancedFeatures = true; // present implies advanced
					// put value in so that similar parsing lines can follow without concern of exceptions
					line = line.substring(1 + EXCLUDE_URL.length()).trim();
			
					if (line.charAt(0) == EQUALS_SIGN) {
						if (line.length() == 1)
							line = "";
						else
							line = line.substring(1).trim(); // safe to assume and do not check charAt 1 as it's not present
					}
				
					// new Vector entry essentially
					addExcludeURL(line);
					continue;
				}
			}

			if (line.length() >= "AdjustRel".length() &&
			    line.substring(0, "AdjustRel".length()).equalsIgnoreCase("AdjustRel")) {
				if (line.trim().length() == "AdjustRel".length()) {
					continue; // illegal adjust rel line -- just skip
				} else {
					m_bHasAdvancedFeatures = true; // present implies advanced
					// put value in so that similar parsing lines can follow without concern of exceptions
					line = line.substring(1 + "AdjustRel".length()).trim();
			
					if (line.charAt(0) == EQUALS_SIGN) {
						if (line.length() == 1)
							line = "";
						else
							line = line.substring(1).trim(); // safe to assume and do not check charAt 1 as it's not present
					}
				
					// new Map entry
					addRelevanceAdjustItem(line);
					continue;
				}
			}
			
			if (line.length() >= "LoginURL".length() &&
			    line.substring(0, "LoginURL".length()).equalsIgnoreCase("LoginURL")) {
				if (line.trim().length() == "LoginURL".length()) {
					continue; // illegal login URL line -- just skip
				} else {
					m_bHasAdvancedFeatures = true; // present implies advanced
					// put value in so that similar parsing lines can follow without concern of exceptions
					line = line.substring(1 + "LoginURL".length()).trim();
			
					if (line.charAt(0) == EQUALS_SIGN) {
						if (line.length() == 1)
							line = "";
						else
							line = line.substring(1).trim(); // safe to assume and do not check charAt 1 as it's not present
					}
				
					// new Vector entry essentially
					if (line.length() != 0)
						addLoginURL(line);
					continue;
				}
			}

			if (line.length() >= "UserID".length() &&
			    line.substring(0, "UserID".length()).equalsIgnoreCase("UserID")) {
				m_sUserID = Config.getConfigValue(line, "UserID");
				if (m_sUserID == null || m_sUserID.length() < 1) {
					m_sUserID = null;
				} else {
					m_bHasAdvancedFeatures = true;
				}
				
				if (m_sAuthType == null) // set default if none set
					m_sAuthType = AUTH_TYPE_BASIC;
				continue;
			}

			if (line.length() >= "Password".length() &&
			    line.substring(0, "Password".length()).equalsIgnoreCase("Password")) {
				m_sUserPassword = Config.getConfigValue(line, "Password");
				if (m_sUserPassword == null || m_sUserPassword.length() < 1) {
					m_sUserPassword = null;
				} else {
					m_bHasAdvancedFeatures = true;
				}
				continue;
			}

			if (line.length() >= "AuthType".length() &&
			    line.substring(0, "AuthType".length()).equalsIgnoreCase("AuthType")) {
				m_sAuthType = Config.getConfigValue(line, "AuthType");
				if (m_sAuthType == null || m_sAuthType.length() < 1) {
					m_sAuthType = null;
				} else {
					m_bHasAdvancedFeatures = true;
				}
				continue;
			}
			
			// hidden Web option
			if (line.length() >= "HighlightWithAdminUser".length() &&
			    line.substring(0, "HighlightWithAdminUser".length()).equalsIgnoreCase("HighlightWithAdminUser")) {
				m_bHasAdvancedFeatures = true;
				if (line.trim().length() == "HighlightWithAdminUser".length()) {
					m_bHighlightWithAdmUser = false; // default for Web-option
					continue;
				} else {
					// put value in so that similar parsing lines can follow without concern of exceptions
					line = line.substring(1 + "HighlightWithAdminUser".length()).trim();
			
					if (line.charAt(0) == EQUALS_SIGN) {
						if (line.length() == 1)
							line = "n";
						else
							line = line.substring(1).trim(); // safe to assume and do not check charAt 1 as it's not present
					}
				
					if (line.toLowerCase().charAt(0) == 'y') {
						m_bHighlightWithAdmUser = true;
					} else {
						m_bHighlightWithAdmUser = false;
					}
				}
				continue;				
			}

			// hidden Web option
			if (line.length() >= "HighlightWithAdminUser".length() &&
			    line.substring(0, "HighlightWithAdminUser".length()).equalsIgnoreCase("HighlightWithAdminUser")) {
				m_bHasAdvancedFeatures = true;
				if (line.trim().length() == "HighlightWithAdminUser".length()) {
					m_bHighlightWithAdmUser = false; // default for Web-option
					continue;
				} else {
					// put value in so that similar parsing lines can follow without concern of exceptions
					line = line.substring(1 + "HighlightWithAdminUser".length()).trim();
			
					if (line.charAt(0) == EQUALS_SIGN) {
						if (line.length() == 1)
							line = "n";
						else
							line = line.substring(1).trim(); // safe to assume and do not check charAt 1 as it's not present
					}
				
					if (line.toLowerCase().charAt(0) == 'y') {
						m_bHighlightWithAdmUser = true;
					} else {
						m_bHighlightWithAdmUser = false;
					}
				}
				continue;				
			}

			if (line.length() >= "AuthFields".length() &&
			    line.substring(0, "AuthFields".length()).equalsIgnoreCase("AuthFields")) {
				m_vAuthFields = getAuthenticationFields(line, "AuthFields");
				if (m_vAuthFields == null || m_vAuthFields.size() < 1) {
					m_vAuthFields = null;
				} else {
					m_bHasAdvancedFeatures = true;
					if (m_sAuthType == null) // set default if none set
						m_sAuthType = AUTH_TYPE_FORM;
				}
				continue;
			}

			if (line.length() >= "UsePostToLogin".length() &&
		    line.substring(0, "UsePostToLogin".length()).equalsIgnoreCase("UsePostToLogin")) {
				m_bHasAdvancedFeatures = true;
				if (line.trim().length() == "UsePostToLogin".length()) {
					m_bUsePostToLogin = true; // default for Web-option (true)
					continue;
				} else {
					// put value in so that similar parsing lines can follow without concern of exceptions
					line = line.substring(1 + "UsePostToLogin".length()).trim();
		
					if (line.charAt(0) == EQUALS_SIGN) {
						if (line.length() == 1)
							line = "n";
						else
							line = line.substring(1).trim(); // safe to assume and do not check charAt 1 as it's not present
					}
			
					if (line.toLowerCase().charAt(0) == 'y') {
						m_bUsePostToLogin = true;
					} else {
						m_bUsePostToLogin = false;
					}
				}
				continue;				
			}
			
			if (line.length() >= "HTTPHeaders".length() &&
		    line.substring(0, "HTTPHeaders".length()).equalsIgnoreCase("HTTPHeaders")) {
				m_vHeaders = getCrawlHTTPHeaders(line, "HTTPHeaders");
				if (m_vHeaders == null || m_vHeaders.size() < 1) {
					m_vHeaders = null;
				} else {
					m_bHasAdvancedFeatures = true;
				}
				continue;
			}

			// min time to wait after indexing each item, in milliseconds
			if (line.length() >= "IndexerDelayMillis".length() &&
			    line.substring(0, "IndexerDelayMillis".length()).equalsIgnoreCase("IndexerDelayMillis")) {
				try {
					String strDelay = Config.getConfigValue(line, "IndexerDelayMillis");
					m_lIndexDelayIntervalMillis = Long.parseLong(strDelay);
					m_bUseCfgDelayIntervalMillis = false;
					m_bHasAdvancedFeatures = true;
				} catch (Throwable t) {
					m_bUseCfgDelayIntervalMillis = true;
					m_lIndexDelayIntervalMillis = UNLIMITED;
				}
				continue;
			}

			if (line.length() >= "UseDefaultCRFilePath".length() &&
			    line.substring(0, "UseDefaultCRFilePath".length()).equalsIgnoreCase("UseDefaultCRFilePath")) {
                                m_bUseCfgCheckRightsPath = true;
                                continue;
                        }
                        
    		if (line.length() >= "CheckRightsFilePath".length() &&
			    line.substring(0, "CheckRightsFilePath".length()).equalsIgnoreCase("CheckRightsFilePath")) {
				if (line.trim().length() == "CheckRightsFilePath".length()) {
					m_bUseCfgCheckRightsPath = true; // default for Web-option
                    m_CheckRightsPath = null;
					continue;
				} else {
					m_bUseCfgCheckRightsPath = false;
					// put value in so that similar parsing lines can follow without concern of exceptions
					line = line.substring(1 + "CheckRightsFilePath".length()).trim();
			
					if (line.charAt(0) == EQUALS_SIGN) {
						if (line.length() == 1)
							line = "";
						else
							line = line.substring(1).trim(); // safe to assume and do not check charAt 1 as it's not present
					}
					if (line.length() == 0) {
						m_bUseCfgCheckRightsPath = true; // default
                        m_CheckRightsPath = null;
                    } else {
                    	m_bHasAdvancedFeatures = true;
                    	m_CheckRightsPath = line;
                    }
					continue;
				}
			}
                        
			if (line.length() >= "UseDefaultCRFilter".length() &&
			    line.substring(0, "UseDefaultCRFilter".length()).equalsIgnoreCase("UseDefaultCRFilter")) {
                                m_bUseCfgCheckRightsFilter = true;
                                continue;
                        }
                        
    		if (line.length() >= "CheckRightsFilter".length() &&
			    line.substring(0, "CheckRightsFilter".length()).equalsIgnoreCase("CheckRightsFilter")) {
				if (line.trim().length() == "CheckRightsFilter".length()) {
					m_bUseCfgCheckRightsFilter = true; // default for Web-option
					m_CheckRightsFilter = CHKRGHTS_FILTER_ENGINE;
					continue;
				} else {
					m_bUseCfgCheckRightsFilter = false;
					// put value in so that similar parsing lines can follow without concern of exceptions
					line = line.substring(1 + "CheckRightsFilter".length()).trim();
			
					if (line.charAt(0) == EQUALS_SIGN) {
						if (line.length() == 1) {
							m_bUseCfgCheckRightsFilter = true;
							line = CHKRGHTS_FILTER_ENGINE;
						} else
							line = line.substring(1).trim(); // safe to assume and do not check charAt 1 as it's not present
					}
					if (line.toLowerCase().equals(CHKRGHTS_FILTER_TEMPLATES.toLowerCase())) {
                                                m_bHasAdvancedFeatures = true;
						m_CheckRightsFilter = CHKRGHTS_FILTER_TEMPLATES;
                                        } else {
                                                m_CheckRightsFilter = CHKRGHTS_FILTER_ENGINE;
                                        }
					continue;
				}
			}
                        
			if (line.length() >= "UseDefaultCheckRights".length() &&
			    line.substring(0, "UseDefaultCheckRights".length()).equalsIgnoreCase("UseDefaultCheckRights")) {
                                m_bUseCfgCheckRights = true;
                                continue;
                        }
                        
    		if (line.length() >= "CheckRights".length() &&
			    line.substring(0, "CheckRights".length()).equalsIgnoreCase("CheckRights")) {
				if (line.trim().length() == "CheckRights".length()) {
					m_bUseCfgCheckRights = true; // default for Web-option
					m_CheckRights = CHKRGHTS_OFF;
					continue;
				} else {
					m_bUseCfgCheckRights = false;
					// put value in so that similar parsing lines can follow without concern of exceptions
					line = line.substring(1 + "CheckRights".length()).trim();
		
					if (line.charAt(0) == EQUALS_SIGN) {
						if (line.length() == 1)
							line = "";
						else
							line = line.substring(1).trim(); // safe to assume and do not check charAt 1 as it's not present
					}
					if (line.length() == 0) {
						m_bUseCfgCheckRights = true; // default for Web-option
					} else if (line.toLowerCase().equals(CHKRGHTS_COLLECTION.toLowerCase())) {
                        m_bHasAdvancedFeatures = true;
    					m_CheckRights =  CHKRGHTS_COLLECTION;
    				} else if (line.toLowerCase().equals(CHKRGHTS_RESULTITEM.toLowerCase())) {
                        m_bHasAdvancedFeatures = true;
					    m_CheckRights = CHKRGHTS_RESULTITEM;
    				} else {
                        m_CheckRights = CHKRGHTS_OFF;
                    }
					continue;
				}
			}

			// look for directory structures -- Do last to capture current pattern that works...
			if (line.length() >= "<Directory".length() &&
		    line.substring(0, "<Directory".length()).equalsIgnoreCase("<Directory")) {
				addPathInfo(new PathInfo(line, binStream, this)); // PathInfo is handled in PathInfo
			}

		} // end optional attribute parsing loop
		
		setEnabled(isSearchable());
				
	}
	
	// builds the collection from the admin request parameters
	public Collection(AdminRequest req, Config pConfig) throws IOException {
		// expectation: pConfig is a properly instantiated Config object with
		// available string delimiters
		setParentConfig (pConfig);
		
		// default flags for this collection for advanced colllection-level options
		// (only re-set if they are explicitly set)
		m_bUseCfgDocumentCharSet = false; // use explicit char set if supplied (even if len zero)
		m_bUseCfgCheckRights = true; // use config setting by default
		m_bUseCfgCheckRightsPath = true; // use config setting by default
        m_bUseCfgCheckRightsFilter = true; // use config setting by default

		// read collection type if supplied -> if not, still okay, just has default value
		String ct = req.getParameter(COL_TYPE_PARAM);
		if (ct != null && ct.length() > 0) {
			if (ct.equalsIgnoreCase(COL_TYPE_WEB_str)) {
				m_CollectionType = COL_TYPE_WEB_int;
			} else {
				m_CollectionType = COL_TYPE_FILE_int;
			}
		}
		
		// get remaining values
		String value;
		Enumeration parms = req.getParameterNames();
	    while (parms.hasMoreElements()) {
	        String parm = (String) parms.nextElement();
	        value = req.getParameter(parm);
	        if (value != null)
	        	value = value.trim();
	        else
	        	value = "";
	        if (parm.equalsIgnoreCase(COL_DESC)) {
	        	setDescription(value);
	        	m_bHasAdvancedFeatures = true;
	        } else if (parm.equalsIgnoreCase(COL_NAME_PARAM)) {
	        	setName(value);
	        } else if (parm.equalsIgnoreCase(IDX_LOC)) {
				setIndexLocation(value);
				String idxLoc = getIndexLocation(LOCTYPE_DEFAULT, LOCENCODING_NOT_BRACKETED);				
				String idxLocParent = getIndexLocation(LOCTYPE_ROOT, LOCENCODING_NOT_BRACKETED);
				if (idxLoc != null && !idxLoc.equalsIgnoreCase(idxLocParent))
					m_bHasAdvancedFeatures = true; // a location other than the default is considered advanced
	        } else if (parm.equalsIgnoreCase(COL_TYPE_PARAM)) {
				setCollectionType(value.equalsIgnoreCase(COL_TYPE_WEB_str) ? COL_TYPE_WEB_int : COL_TYPE_FILE_int );
			} else if (parm.equalsIgnoreCase("IndexWeight")) {
	        	setIndexWeight(value);
	        } else if (parm.equalsIgnoreCase("UserID")) {
	        	setUserID(value);
	        } else if (parm.equalsIgnoreCase("Password")) {
	        	setUserPassword(value);
	        } else if (parm.equalsIgnoreCase("AuthType")) {
	        	setAuthenticationType(value);
			} else if (parm.equalsIgnoreCase("HighlightWithAdminUser")) { // hidden Web option
				if (value.equalsIgnoreCase("y"))
					setHighlightWithAdminUser(true);
				else
					setHighlightWithAdminUser(false);
				m_bHasAdvancedFeatures = true;
	        } else if (parm.equalsIgnoreCase("AuthFields")) {
	        	setAuthorizationFields(value);
			} else if (parm.equalsIgnoreCase("UsePostToLogin")) { // hidden Web option, default is true
				if (value.equalsIgnoreCase("y"))
					m_bUsePostToLogin = true;
				else
					m_bUsePostToLogin = false;
				m_bHasAdvancedFeatures = true;
	        } else if (parm.equalsIgnoreCase(LOGIN_URL)) { // Web option
				m_bHasAdvancedFeatures = true; // present implies advanced
	        	if (value != null) {
					String vString = value.trim();
	        		if (vString.length() > 0) {
						StringTokenizer tok = new StringTokenizer(vString.trim(), " \t\n\r;");
						while (tok.hasMoreElements()) {
							addLoginURL((String)tok.nextElement());
						}
					}
				}
	        } else if (parm.equalsIgnoreCase("HTTPHeaders")) { // Web option
	        	setCrawlHTTPHeaders(value);
	        } else if (parm.equalsIgnoreCase(CANBE_MIRRORED)) { // hidden Web option
			    if (value.equalsIgnoreCase("y")) {
					m_CanBeMirrored = TRISTATE_YES;
					m_bHasAdvancedFeatures = true;
			    } else if (value.equalsIgnoreCase("n")) {
					m_CanBeMirrored = TRISTATE_NO;
					m_bHasAdvancedFeatures = true;
			    } else {
					m_CanBeMirrored = TRISTATE_DEFAULT;
			    }
	        } else if (parm.equalsIgnoreCase(USE_ROBOTS_TXT)) { // hidden Web option
			    if (value.equalsIgnoreCase("y")) {
					m_UseRobotsTxt = TRISTATE_YES;
					m_bHasAdvancedFeatures = true;
			    } else if (value.equalsIgnoreCase("n")) {
					m_UseRobotsTxt = TRISTATE_NO;
					m_bHasAdvancedFeatures = true;
			    } else {
					m_UseRobotsTxt = TRISTATE_DEFAULT;
			    }
			} else if (parm.equalsIgnoreCase("IndexDepthLimit")) {
				setIndexDepthLimitString(value);
				m_bHasAdvancedFeatures = true; // present implies advanced
			} else if (parm.equalsIgnoreCase(USE_CFG_INDEXER_DEPTH_LIMIT)) {
				m_bUseCfgIdxDepthLimit = true;
			} else if (parm.equalsIgnoreCase("OffSiteIndexDepthLimit")) {
				setOffSiteIndexDepthLimitString(value);
				m_bHasAdvancedFeatures = true; // present implies advanced
			} else if (parm.equalsIgnoreCase(USE_CFG_OFFSITE_INDEXER_DEPTH_LIMIT)) {
				m_bUseCfgOffSiteIdxDepthLimit = true;
			} else if (parm.equalsIgnoreCase("UseDefaultCheckRights")) {
				m_bUseCfgCheckRights = true;
			} else if (parm.equalsIgnoreCase("CheckRights")) { // Web option
				if (value.length() == 0) {
					m_CheckRights = CHKRGHTS_OFF;
					m_bUseCfgCheckRights = true;
				} else if (value.equalsIgnoreCase(CHKRGHTS_COLLECTION)) {
					m_CheckRights = CHKRGHTS_COLLECTION;
					m_bHasAdvancedFeatures = true; // present implies advanced
					m_bUseCfgCheckRights = false;
				} else if (value.equalsIgnoreCase(CHKRGHTS_RESULTITEM)) {
					m_CheckRights = CHKRGHTS_RESULTITEM;
					m_bHasAdvancedFeatures = true; // present implies advanced
					m_bUseCfgCheckRights = false;
				} else {
					m_CheckRights = CHKRGHTS_OFF;
					m_bUseCfgCheckRights = false;
				}
			} else if (parm.equalsIgnoreCase("UseDefaultCRFilter")) {
				m_bUseCfgCheckRightsFilter = true;
			} else if (parm.equalsIgnoreCase("CheckRightsFilter")) { // Web option
				if (value.length() == 0) {
					m_CheckRightsFilter = CHKRGHTS_FILTER_ENGINE;
					m_bUseCfgCheckRightsFilter = true;
				} else if (value.equalsIgnoreCase(CHKRGHTS_FILTER_TEMPLATES)) {
					m_CheckRightsFilter = CHKRGHTS_FILTER_TEMPLATES;
					m_bHasAdvancedFeatures = true; // present implies advanced
					m_bUseCfgCheckRightsFilter = false;
				} else {
					m_CheckRightsFilter = CHKRGHTS_FILTER_ENGINE;
					m_bUseCfgCheckRightsFilter = false;
				}
			} else if (parm.equalsIgnoreCase("UseDefaultCRFilePath")) {
                                m_bUseCfgCheckRightsPath = true;
                        } else if (parm.equalsIgnoreCase("CheckRightsFilePath")) { // Web option
				if (value.length() > 0) {
				    m_CheckRightsPath = value;
                                    m_bHasAdvancedFeatures = true;
                                    m_bUseCfgCheckRightsPath = false;
                                } else {
                                    m_bUseCfgCheckRightsPath = true;
				    m_CheckRightsPath = null;
				}
			} else if (parm.equalsIgnoreCase(IDX_TRACE)) { // hidden Web option
			    if (value.equalsIgnoreCase("y")) {
					m_IndexTrace = TRISTATE_YES;
					m_bHasAdvancedFeatures = true;
			    } else if (value.equalsIgnoreCase("n")) {
					m_IndexTrace = TRISTATE_NO;
					m_bHasAdvancedFeatures = true;
			    } else {
					m_IndexTrace = TRISTATE_DEFAULT;
			    }
			} else if (parm.equalsIgnoreCase("MsgDetail")) { // hidden option
				setMessageDetail(value);
				m_bHasAdvancedFeatures = true; // present implies advanced
			} else if (parm.equalsIgnoreCase(REQ_EXP_UPD)) { // hidden Web option
			    if (value.equalsIgnoreCase("y")) {
					m_RequireExplicitUpdate = TRISTATE_YES;
					m_bHasAdvancedFeatures = true;
			    } else if (value.equalsIgnoreCase("n")) {
					m_RequireExplicitUpdate = TRISTATE_NO;
					m_bHasAdvancedFeatures = true;
			    } else {
					m_RequireExplicitUpdate = TRISTATE_DEFAULT;
			    }
			} else if (parm.equalsIgnoreCase(CASE_SENSITIVE)) { // hidden Web option
			    if (value.equalsIgnoreCase("y")) {
					m_CaseSensitivePath = TRISTATE_YES;
					m_bHasAdvancedFeatures = true;
			    } else if (value.equalsIgnoreCase("n")) {
					m_CaseSensitivePath = TRISTATE_NO;
					m_bHasAdvancedFeatures = true;
			    } else {
					m_CaseSensitivePath = TRISTATE_DEFAULT;
			    }
			} else if (parm.equalsIgnoreCase(DYNAMIC_URLS)) { // hidden Web option
			    if (value.equalsIgnoreCase("y")) {
					m_IndexQMarkUrls = TRISTATE_YES;
					m_bHasAdvancedFeatures = true;
			    } else if (value.equalsIgnoreCase("n")) {
					m_IndexQMarkUrls = TRISTATE_NO;
					m_bHasAdvancedFeatures = true;
			    } else {
					m_IndexQMarkUrls = TRISTATE_DEFAULT;
			    }
			} else if (parm.equalsIgnoreCase(MULTI_QMARK_URLS)) { // hidden Web option
			    if (value.equalsIgnoreCase("y")) {
					m_AllowMultiQMarkUrls = TRISTATE_YES;
					m_bHasAdvancedFeatures = true;
			    } else if (value.equalsIgnoreCase("n")) {
					m_AllowMultiQMarkUrls = TRISTATE_NO;
					m_bHasAdvancedFeatures = true;
			    } else {
					m_AllowMultiQMarkUrls = TRISTATE_DEFAULT;
			    }
			} else if (parm.equalsIgnoreCase(MAX_FILESIZE)) { // hidden Web option
				setMaxFileSize(value);
				m_bHasAdvancedFeatures = true; // present implies advanced
			} else if (parm.equalsIgnoreCase(MAX_FILETIME)) { // hidden Web option
				setMaxFileTime(value);
				m_bHasAdvancedFeatures = true; // present implies advanced
			} else if (parm.equalsIgnoreCase("IndexerDelayMillis")) {
				setIndexDelayMillis(value);
				m_bHasAdvancedFeatures = true; // present implies advanced
			} else if (parm.equalsIgnoreCase(USE_CFG_INDEXER_DELAY_MILLIS)) {
				m_bUseCfgDelayIntervalMillis = true;
			} else if (parm.equalsIgnoreCase(USE_DEF_CHAR_SET)) { // internationalization
				m_bUseCfgDocumentCharSet = true;
			} else if (parm.equalsIgnoreCase(DOC_CHAR_SET)) { // internationalization 
				setDocumentCharSet(value);
				m_bHasAdvancedFeatures = true; // present implies advanced
	    } else if (parm.equalsIgnoreCase(START_URL)) {
				m_bHasAdvancedFeatures = true; // present implies advanced
	        	if (value != null) {
					String vString = value.trim();
	        		if (vString.length() > 0) {
						StringTokenizer tok = new StringTokenizer(vString.trim(), "\t\n\r;");
						while (tok.hasMoreElements()) {
							addStartURL((String)tok.nextElement());
						}
					}
				}
	        } else if (parm.equalsIgnoreCase(EXCLUDE_URL)) {
				m_bHasAdvancedFeatures = true; // present implies advanced
	        	if (value != null) {
					String vString = value.trim();
	        		if (vString.length() > 0) {
						StringTokenizer tok = new StringTokenizer(vString.trim(), "\t\n\r;");
						while (tok.hasMoreElements()) {
							addExcludeURL((String)tok.nextElement());
						}
					}
				}
	        } else if (parm.equalsIgnoreCase("AdjustRel")) {
				m_bHasAdvancedFeatures = true; // present implies advanced
	        	if (value != null) {
					String vString = value.trim();
	        		if (vString.length() > 0) {
						StringTokenizer tok = new StringTokenizer(vString.trim(), "\t\n\r;");
						while (tok.hasMoreElements()) {
							addRelevanceAdjustItem((String)tok.nextElement());
						}
					}
				}
			} else {
				// Do last. Just store the directory information - handling of the
				// Path Info prefixes is done in handlePathInfo
				handlePathInfo(parm, value, req.getRequestString().equalsIgnoreCase("appendcol"));
			}
	    }
	    setEnabled(isSearchable());

	}
	
	// override Cloneable base class functionality
	public Object clone() throws CloneNotSupportedException {
		Object cloneThis;
		cloneThis = super.clone();
		return cloneThis;
	}

	// convenience method
	public void showObjectState() {
		try {
			System.err.println(this.toString());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	// override Object base class functionality
	public String toString() {
		StringBuffer buff;
		int i;

		try {
			buff = new StringBuffer(2000); // best guess
			buff.append("\tCollection.m_Name: " + m_Name + "\n");
			buff.append("\tCollection.m_Description: " + m_Description + "\n");
			buff.append("\tCollection.m_ParentConfig: " + m_ParentConfig + "\n");
			buff.append("\tCollection.m_Enabled: " + m_Enabled + "\n");
			
			buff.append("\tCollection.m_CanBeMirrored: " + m_CanBeMirrored + "\n");
			buff.append("\tCollection.m_UseRobotsTxt: " + m_UseRobotsTxt + "\n");
			buff.append("\tCollection.m_CheckRights): " + m_CheckRights + "\n");
			buff.append("\tCollection.m_UseCheckRightsDefault: " + m_bUseCfgCheckRights + "\n");
			buff.append("\tCollection.m_CheckRightsFilter): " + m_CheckRightsFilter + "\n");
			buff.append("\tCollection.m_UseCheckRightsFilterDefault: " + 
							m_bUseCfgCheckRightsFilter + "\n");
			buff.append("\tCollection.m_CheckRightsPath): " + 
						(m_CheckRightsPath == null ? "NULL" : m_CheckRightsPath) + "\n");
			buff.append("\tCollection.m_UseCheckRightsPathDefault: " + 
							m_bUseCfgCheckRightsPath + "\n");

			buff.append("\tCollection.m_IndexLocation: " + m_IndexLocation + "\n");
			buff.append("\tCollection.m_CollectionType: " + m_CollectionType + "\n");
			
			buff.append("\tCollection.m_StartURL(s): " + "\n");
			if (m_StartURL == null) {
				buff.append("\t[null]" + "\n");
			} else {
				for (i = 0; i < m_StartURL.size(); i++) {
					buff.append("\t" + m_StartURL.elementAt(i) + "\n");
				}
			}
			
			buff.append("\tCollection.m_ExcludeURL(s): " + "\n");
			if (m_ExcludeURL == null) {
				buff.append("\t[null]" + "\n");
			} else {
				for (i = 0; i < m_ExcludeURL.size(); i++) {
					buff.append("\t" + m_ExcludeURL.elementAt(i) + "\n");
				}
			}

			buff.append("\tCollection.m_RelevanceAdjItem(s): " + "\n");
			Iterator iter;
			Map.Entry entry;
			if (m_RelAdjItems == null) {
				buff.append("\t[null]" + "\n");
			} else {
				iter = m_RelAdjItems.entrySet().iterator();
				while (iter != null && iter.hasNext()) {
					entry = (Map.Entry)iter.next();
					if (entry != null) {
						buff.append("\t" + entry.getValue() + "=" + entry.getKey() + "\n");
					}
				}
			}
			
			buff.append("\tCollection.m_IndexTrace: " + m_IndexTrace + "\n");
			buff.append("\tCollection.m_MsgDetail: " + m_MsgDetail + "\n");
			buff.append("\tCollection.m_IndexDepthLimit: " + m_IndexDepthLimit + "\n");
			buff.append("\tCollection.m_OffSiteIndexDepthLimit: " + m_OffSiteIndexDepthLimit + "\n");
			buff.append("\tCollection.m_RequireExplicitUpdate: " + m_RequireExplicitUpdate + "\n");
			buff.append("\tCollection.m_CaseSensitivePath: " + m_CaseSensitivePath + "\n");
			buff.append("\tCollection.m_EnableProtectiveCrawl: " + m_EnableProtectiveCrawl + "\n");
			buff.append("\tCollection.m_IndexQMarkUrls: " + m_IndexQMarkUrls + "\n");
			buff.append("\tCollection.m_AllowMultiQMarkUrls: " + m_AllowMultiQMarkUrls + "\n");

			buff.append("\tCollection.m_MaxFileSize (bytes): " + m_MaxFileSizeBytes + "\n");
			buff.append("\tCollection.m_bUseCfgMaxFileSize: " + m_bUseCfgMaxFileSizeBytes + "\n");

			buff.append("\tCollection.m_MaxFileTime (seconds): " + m_MaxFileTimeSeconds + "\n");
			buff.append("\tCollection.m_bUseCfgMaxFileTime: " + m_bUseCfgMaxFileTimeSeconds + "\n");
			
			if (m_PathInfo == null) {
				buff.append("\tCollection.m_PathInfo: [null]" + "\n");
			} else {
				for (i = 0; i < m_PathInfo.size(); i++) {
					buff.append("\tCollection.m_PathInfo: " + i + " " + 
								((PathInfo)m_PathInfo.elementAt(i)).toString() + "\n");
				}
			}
			
			buff.append("\tCollection.m_sDocumentCharSet: " + m_sDocumentCharSet + "\n");
			buff.append("\tCollection.m_bUseCfgDocumentCharSet: " + m_bUseCfgDocumentCharSet + "\n");

			buff.append("\tCollection.m_sUserID: " + m_sUserID + "\n");
			// never print the actual password
			buff.append("\tCollection.m_sUserPassword: " + (m_sUserPassword == null ? null : "********") + "\n");
			buff.append("\tCollection.m_sAuthType:: " + m_sAuthType + "\n");
			buff.append("\tCollection.m_bHighlightWithAdmUser:: " + m_bHighlightWithAdmUser + "\n");
			if (m_vAuthFields == null) {
				buff.append("\tCollection.m_vAuthFields: [null]" + "\n");
			} else {
				for (i = 0; i < m_vAuthFields.size(); i++) {
					buff.append("\tCollection.m_vAuthFields: " + i + " " + 
								((String)m_vAuthFields.elementAt(i)).toString() + "\n");
				}
			}
			buff.append("\tCollection.m_bUsePostToLogin: " + m_bUsePostToLogin + "\n");
			
			buff.append("\tCollection.m_LoginURL(s): " + "\n");
			if (m_LoginURL == null) {
				buff.append("\t[null]" + "\n");
			} else {
				for (i = 0; i < m_LoginURL.size(); i++) {
					buff.append("\t" + m_LoginURL.elementAt(i) + "\n");
				}
			}
			
			if (m_vHeaders == null) {
				buff.append("\tCollection.m_vHeaders: [null]" + "\n");
			} else {
				for (i = 0; i < m_vHeaders.size(); i++) {
					buff.append("\tCollection.m_vHeaders: " + i + " " + 
								((String)m_vHeaders.elementAt(i)).toString() + "\n");
				}
			}
			
			buff.append("\tCollection.m_lIndexDelayIntervalMillis: " + m_lIndexDelayIntervalMillis + "\n");
			buff.append("\tCollection.m_bUseCfgDelayIntervalMillis: " + m_bUseCfgDelayIntervalMillis + "\n");
			
			return buff.toString();
		} catch (Exception ex) {
			return ex.toString();
		}
	}

	public void handlePathInfo(String parm, String value, boolean isSnippetAppend) {
		String label = null;
		int index = 0;
		
		if (parm.length() > PFX_EXT_INC_OR_EXT.length() &&
		    parm.substring(0, PFX_EXT_INC_OR_EXT.length()).equalsIgnoreCase(PFX_EXT_INC_OR_EXT)) {
			label = parm.substring(0, PFX_EXT_INC_OR_EXT.length());
			index = Integer.parseInt(parm.substring(PFX_EXT_INC_OR_EXT.length()));
		} else if (parm.length() > PFX_EXC_PATHS.length() &&
		    parm.substring(0, PFX_EXC_PATHS.length()).equalsIgnoreCase(PFX_EXC_PATHS)) {
		    label = parm.substring(0, PFX_EXC_PATHS.length());
			index = Integer.parseInt(parm.substring(PFX_EXC_PATHS.length()));
		} else if (parm.length() > PFX_EXTENSIONS.length() &&
		    parm.substring(0, PFX_EXTENSIONS.length()).equalsIgnoreCase(PFX_EXTENSIONS)) {
		    label = parm.substring(0, PFX_EXTENSIONS.length());
			index = Integer.parseInt(parm.substring(PFX_EXTENSIONS.length()));
		} else if (parm.length() > PFX_INCLUDE_NOEXTENSION.length() &&
		    parm.substring(0, PFX_INCLUDE_NOEXTENSION.length()).equalsIgnoreCase(PFX_INCLUDE_NOEXTENSION)) {
		    label = parm.substring(0, PFX_INCLUDE_NOEXTENSION.length());
			index = Integer.parseInt(parm.substring(PFX_INCLUDE_NOEXTENSION.length()));
		} else if (parm.length() > PFX_URL_ALIAS.length() &&
		    parm.substring(0, PFX_URL_ALIAS.length()).equalsIgnoreCase(PFX_URL_ALIAS)) {
		    label = parm.substring(0, PFX_URL_ALIAS.length());
			index = Integer.parseInt(parm.substring(PFX_URL_ALIAS.length()));
		} else if (parm.length() > PFX_PATH_WEIGHT.length() &&
		    parm.substring(0, PFX_PATH_WEIGHT.length()).equalsIgnoreCase(PFX_PATH_WEIGHT)) {
		    label = parm.substring(0, PFX_PATH_WEIGHT.length());
			index = Integer.parseInt(parm.substring(PFX_PATH_WEIGHT.length()));
			if (value != null && value.length() > 0) {
				int wt = 0;
				try {wt = Integer.parseInt(value);} catch (Throwable t) {}
				if (wt != 0 && wt <= 200 && wt != 100) {} else label = null;
			}
		} else if (parm.length() > PFX_PATH.length() &&
		    parm.substring(0, PFX_PATH.length()).equalsIgnoreCase(PFX_PATH)) {
		    label = parm.substring(0, PFX_PATH.length());
			index = Integer.parseInt(parm.substring(PFX_PATH.length()));
		} else if (parm.length() > PFX_FILTER_ONLY.length() &&
		    parm.substring(0, PFX_FILTER_ONLY.length()).equalsIgnoreCase(PFX_FILTER_ONLY)) {
		    label = parm.substring(0, PFX_FILTER_ONLY.length());
			index = Integer.parseInt(parm.substring(PFX_FILTER_ONLY.length()));
		}

		if (label != null && label.length() > 0) {
			
			// cannot use loop with checkbox item, checkboxes are marked "on" if turned on,
			// but, and especially if off, they are missing!
			
			if (m_PathInfo == null) {
				// use collection default properties
				m_PathInfo = new Vector(INITIAL_VECTOR_SIZE, VECTOR_INCREMENT);
			}
			
			PathInfo pi = null;
			if (index >= m_PathInfo.size()) {
				for (int i = m_PathInfo.size(); i < index + 1; i++) {
					pi = new PathInfo();
					m_PathInfo.addElement(pi);
				}
			}
			pi = (PathInfo)m_PathInfo.elementAt(index);
			
			if (label.equalsIgnoreCase(PFX_EXT_INC_OR_EXT)) {
				pi.setIncludeOrExclude(value.equalsIgnoreCase("Include") ? 1 : 0);
			} else if (label.equalsIgnoreCase(PFX_EXT_INC_OR_EXT)) {
				pi.setIncludeOrExclude(value.equalsIgnoreCase("Include") ? 1 : 0);
			} else if (label.equalsIgnoreCase(PFX_EXC_PATHS)) {
				m_bHasAdvancedFeatures = true; // present implies advanced
				if (value != null) {
					String vString = value.trim();
					if (vString.length() > 0) {
						StringTokenizer tok = new StringTokenizer(vString.trim(), " \t\n\r;,");
						while (tok.hasMoreElements()) {
							pi.addExcludePath((String)tok.nextElement());
						}
					}
				}
			} else if (label.equalsIgnoreCase(PFX_EXTENSIONS)) {
				pi.setExtension(value);
				m_bHasAdvancedFeatures = true; // present implies advanced
			} else if (label.equalsIgnoreCase(PFX_INCLUDE_NOEXTENSION)) {
				pi.setIncludeNoFilenameExtension(value);
			} else if (label.equalsIgnoreCase(PFX_URL_ALIAS)) { // hidden option
				pi.setDisplayAsURL(value);
			} else if (label.equalsIgnoreCase(PFX_PATH_WEIGHT)) { // hidden option
				pi.setPathWeight(value);
				if (pi.getWeight() != COL_DEFAULT_WEIGHT)
					m_bHasAdvancedFeatures = true; // present implies advanced					
			} else if (label.equalsIgnoreCase(PFX_PATH)) {
				if (value != null && value.length() > 0) {
					if (m_CollectionType == COL_TYPE_WEB_int && value.indexOf(PROTOCOL_SFX) < 0 && !value.toLowerCase().startsWith(NEWS_PFX))
						value = HTTP_PFX + value.trim(); // not final impl -- just add for valid Java.net.URL compatibility
					pi.setPath(value);
					if (m_CollectionType == COL_TYPE_WEB_int && isSnippetAppend)
						checkPathForAStartUrl(pi);						
				}
			} else if (label.equalsIgnoreCase(PFX_FILTER_ONLY)) {
				pi.setFilterOnlyString(value);
			}
		}
	}
	
	// NOTE: if a path entry has a filename or a query string, add the full path to the 
	// collection's Start URL vector and trim off the filename portion from the path.
	private void checkPathForAStartUrl(PathInfo pi) {
		// assumption: all Web paths are URLs
		String path = pi.getPath(-1);
		URL url = null;
		try {
			url = new URL(path);
			if (m_DEBUG) System.err.println("Collection.checkPathForAStartUrl file: " + url.getFile() + " host: " + url.getHost());
			
			if (m_DEBUG) { // simply testing for now, not relevant to practical function
				try {
					HttpURLConnection con = (HttpURLConnection)url.openConnection();
					System.err.println("Collection.checkPathForAStartUrl connection: " + con.getResponseMessage());
				} catch (IOException ioe) {
					System.err.println("Collection.checkPathForAStartUrl connection: " + ioe);
				}
			}
			
			String urlFilePart = url.getFile();
			if (urlFilePart != null && urlFilePart.length() > 0) {
				String filterPath = null;
				int lastQmarkIdx;
				
				// a query string: keep everything before the last '?' as the path
				if ((lastQmarkIdx = path.lastIndexOf('?')) > 0) {
					filterPath = path.substring(0, lastQmarkIdx);
				} else {
					// determine if there is a web filename
					File file = new File(urlFilePart);
					String fileName = file.getName();
					if (m_DEBUG) System.err.println("Collection.checkPathForAStartUrl filename: " + fileName);
					if (fileName != null && fileName.length() > 0 && fileName.indexOf('.') >= 0) {// found it = assumption
						// set path to everything before the last '/'
						filterPath = path.substring(0, path.lastIndexOf('/'));
						if (m_DEBUG) System.err.println("Collection.checkPathForAStartUrl filter: " + filterPath);
					}
				}
				if (filterPath != null && filterPath.length() > 0) {
					pi.setPath(filterPath);
					addStartURL(path);
				}
			}

	} catch (MalformedURLException mue) {
		// Usually nothing really to do here -- just let the crawler sort it out later
		// Only show actual if debug enabled...
		if (m_DEBUG) System.err.println("Collection.checkPathForAStartUrl BAD URL detected: " + path);
	}
	} // ------------------------------------------------------ end checkPathForAStartUrl ---

	public Enumeration pathInfoElements() {
		if (m_PathInfo != null)
			return m_PathInfo.elements();
		return null;
	}
		
	public Enumeration loginUrlElements() {
		if (m_LoginURL != null)
			return m_LoginURL.elements();
		return null;
	}

	public Enumeration startUrlElements() {
		if (m_StartURL != null)
			return m_StartURL.elements();
		return null;
	}
	
	public Iterator excludeURLIterator() {
		if (m_ExcludeURL != null)
			return m_ExcludeURL.iterator();
		return null;
	}
	
	public Iterator relevanceAdjustItemsIterator() {
		if (m_RelAdjItems != null && m_RelAdjItems.size() > 0)
			return m_RelAdjItems.entrySet().iterator();
		return null;
	}
	
	// -------------------------------------------------
	// Setter functions
	// -------------------------------------------------

	public void setEnabled(boolean bEnabled) {
		m_Enabled = bEnabled;
	}
	
	public void setCanBeMirrored(int val) {
		if (val < TRISTATE_DEFAULT || val > TRISTATE_NO)
			m_CanBeMirrored = TRISTATE_DEFAULT;
		else
			m_CanBeMirrored = val;
	}
	
	public void setUseRobotsTxt(int val) {
		if (val < TRISTATE_DEFAULT || val > TRISTATE_NO)
			m_UseRobotsTxt = TRISTATE_DEFAULT;
		else
			m_UseRobotsTxt = val;
	}

	public void setIndexDepthLimitString(String strVal) {
		try {
			int value = Integer.parseInt(strVal);
			setIndexDepthLimit(value);
		} catch (Throwable t) {
			setIndexDepthLimit(0);
		}
	}
	
	public void setIndexDepthLimit(int value) {
		m_IndexDepthLimit = value;
		if (m_IndexDepthLimit == INDEX_DEPTH_LIMIT_DEFAULT) {
			m_bUseCfgIdxDepthLimit = true;
		} else {
			m_bUseCfgIdxDepthLimit = false;
		}
	}

	public void setOffSiteIndexDepthLimitString(String strVal) {
		try {
			int value = Integer.parseInt(strVal);
			setOffSiteIndexDepthLimit(value);
		} catch (Throwable t) {
			setOffSiteIndexDepthLimit(0);
		}
	}
	
	public void setOffSiteIndexDepthLimit(int value) {
		m_OffSiteIndexDepthLimit = value;
		if (m_OffSiteIndexDepthLimit == OFFSITE_INDEX_DEPTH_LIMIT_DEFAULT) {
			m_bUseCfgOffSiteIdxDepthLimit = true;
		} else {
			m_bUseCfgOffSiteIdxDepthLimit = false;
		}
	}

	public void setName(String name) {
		m_Name = name;
	}
	
	public void setDescription(String descr) {
		m_Description = descr;
	}
	
	public void setIndexWeight(String sVal) {
		try {
			m_IndexWeight = Integer.parseInt(sVal);
		} catch (Throwable t) {
			m_IndexWeight = COL_DEFAULT_WEIGHT;
		}
	}
	
	public void setUserID(String sID) {
		m_sUserID = sID;
	}
	
	public void setUserPassword(String sPwd) {
		m_sUserPassword = sPwd;
	}
	
	public void setAuthenticationType(String type) {
		if (type.equalsIgnoreCase(AUTH_TYPE_FORM))
			m_sAuthType = AUTH_TYPE_FORM;
		else if (type.equalsIgnoreCase(AUTH_TYPE_BASIC))
			m_sAuthType = AUTH_TYPE_BASIC;
		else
			m_sAuthType = AUTH_TYPE_NONE;
	}

	public void setHighlightWithAdminUser(boolean bFlag) {
		m_bHighlightWithAdmUser = bFlag;
	}

	public void setAuthorizationFields(Vector newAuthFields) {
		m_vAuthFields = newAuthFields;
		if (m_sAuthType == null && m_vAuthFields != null)
			m_sAuthType = AUTH_TYPE_FORM; // default
	}

	public void setAuthorizationFields(String authFieldsString) {
		setAuthorizationFields(authFieldsString, "\t\n\r");
	}

	public void setAuthorizationFields(String authFieldsString, String delim) {
		Vector newAuthFields = new Vector(VECTOR_INCREMENT);
		if (newAuthFields == null)
			throw new NullPointerException("Unable to access newAuthFields vector");
		
		StringTokenizer tok = new StringTokenizer(authFieldsString, delim);
		while (tok.hasMoreElements()) {
			newAuthFields.add((String)tok.nextElement());
		}
		
		if (newAuthFields.size() > 0)
			setAuthorizationFields(newAuthFields);
		else
			setAuthorizationFields((Vector)null);
		
	}

	public void setUsePostToLogin(boolean bFlag) {
		m_bUsePostToLogin = bFlag;
	}

	public void setCrawlHTTPHeaders(Vector newHeaders) {
		m_vHeaders = newHeaders;
	}

	public void setCrawlHTTPHeaders(String headersString) {
		setCrawlHTTPHeaders(headersString, "\t\n\r");
	}

	public void setCrawlHTTPHeaders(String headers, String delim) {
		Vector newHeaders = new Vector(VECTOR_INCREMENT);
		if (newHeaders == null)
			throw new NullPointerException("Unable to access newHeaders vector");
		
		StringTokenizer tok = new StringTokenizer(headers, delim);
		while (tok.hasMoreElements()) {
			newHeaders.add((String)tok.nextElement());
		}
		
		if (newHeaders.size() > 0)
			setCrawlHTTPHeaders(newHeaders);
		else
			setCrawlHTTPHeaders((Vector)null);
		
	}

	public void setIndexDelayMillis(String millis) {
		try {
			setIndexDelayMillis(Long.parseLong(millis));
		} catch (Throwable t) {
			m_lIndexDelayIntervalMillis = UNLIMITED;
			m_bUseCfgDelayIntervalMillis = true;
		}
	}
	
	public void setIndexDelayMillis(long millis) {
		if (millis > NOT_DEFINED) {
			m_lIndexDelayIntervalMillis = millis;
			m_bUseCfgDelayIntervalMillis = false;
		} else {
			m_lIndexDelayIntervalMillis = UNLIMITED;
			m_bUseCfgDelayIntervalMillis = true;
		}
	}
	
	public void setDocumentCharSet(String charSet) {
		m_sDocumentCharSet = charSet;
	}
	
	public void setMaxFileSize(String sBytes) {
		try {
			setMaxFileSize(Long.parseLong(sBytes));
		} catch (Throwable t) {
			m_MaxFileSizeBytes = -1;
			m_bUseCfgMaxFileSizeBytes = true;
		}
	}
	
	public void setMaxFileSize(long lBytes) {
		if (lBytes > -1) {
			m_MaxFileSizeBytes = lBytes;
			m_bUseCfgMaxFileSizeBytes = false;
		} else {
			m_MaxFileSizeBytes = -1;
			m_bUseCfgMaxFileSizeBytes = true;
		}
	}
	
	public void setMaxFileTime(String sSeconds) {
		try {
			setMaxFileTime(Long.parseLong(sSeconds));
		} catch (Throwable t) {
			m_MaxFileTimeSeconds = -1;
			m_bUseCfgMaxFileTimeSeconds = true;
		}
	}

	public void setMaxFileTime(long lSeconds) {
		if (lSeconds > -1) {
			m_MaxFileTimeSeconds = lSeconds;
			m_bUseCfgMaxFileTimeSeconds = false;
		} else {
			m_MaxFileTimeSeconds = -1;
			m_bUseCfgMaxFileTimeSeconds = true;
		}
	}

	public void setIndexLocation(String indexLocation) {
		setIndexLocation(indexLocation, true);
	}

	public void setIndexLocation(String indexLocation, boolean bDateOK) {
		if (indexLocation == null || indexLocation.trim().length() < 1) {
			m_IndexLocation = getDefaultIndexLocation();
			return;
		}
		
		// --- process index location ---
		
		// bracketed form for the dated directory checks
		String bracketedPath = AdmUtil.getBracketedPath(indexLocation);
		
		if (bDateOK && !PathUtils.isDatedDirectory(bracketedPath)) {
			// check for dated directory structure and use that if it exists
			String mostRecentDatedDir = PathUtils.findMostRecentDatedDirectory(bracketedPath);
			if (mostRecentDatedDir != null && mostRecentDatedDir.length() > 0) {
				indexLocation = mostRecentDatedDir;
			} 
		}
		
		// debrace if necessary
		if (indexLocation != null && indexLocation.length() > 0)
			indexLocation = AdmUtil.getDeBracketedString(indexLocation);
			
		m_IndexLocation = indexLocation;

	}

	public void setCollectionType(int collectionType) {
		if (collectionType == COL_TYPE_WEB_int || collectionType == COL_TYPE_FILE_int)
			m_CollectionType = collectionType;
		else
			m_CollectionType = COL_TYPE_WEB_int;
	}

	public boolean addStartURL(String URL) {
		boolean retVal = false;
		
		if (URL != null && URL.length() >= 1) {
			if (m_StartURL == null)
				// use collection default properties
				m_StartURL = new Vector(INITIAL_VECTOR_SIZE, VECTOR_INCREMENT);
			
			if (m_StartURL != null) {
				// not final impl -- just add for valid Java.net.URL compatibility
				if (URL.indexOf(PROTOCOL_SFX) == -1 && !URL.toLowerCase().startsWith(NEWS_PFX))
					URL = HTTP_PFX + URL.trim();
				m_StartURL.addElement(URL);
				retVal = true;
			}
		}
		return retVal;
	}

	public boolean addExcludeURL(String URL) {
		boolean retVal = false;
		
		if (URL != null && URL.length() >= 1) {
			if (m_ExcludeURL == null)
				// use collection default properties
				m_ExcludeURL = new Vector(INITIAL_VECTOR_SIZE, VECTOR_INCREMENT);
			
			if (m_ExcludeURL != null) {
				// not final impl -- just add for valid Java.net.URL compatibility
				if (URL.indexOf(PROTOCOL_SFX) == -1 && !URL.toLowerCase().startsWith(NEWS_PFX))
					URL = HTTP_PFX + URL.trim();
				m_ExcludeURL.addElement(AdmUtil.getDeBracketedString(URL));
				retVal = true;
			}
		}
		return retVal;
	}

	public boolean addRelevanceAdjustItem(String item) {
		boolean retVal = false;
		Integer relVal = null;
		
		// expected value pair delimted by equals sign. Ex: "87=<url>"
		if (item != null && item.length() >= 1) {
			// get number safely
			int len = item.length();
			if (len > 10)
				len = 10;
			String tmpStr = item.substring(0, len);
			int delimIdx = tmpStr.indexOf('=');
			
			if (delimIdx == -1)
				return false;
			
			// get the integer value
			tmpStr = item.substring(0, delimIdx).trim();
			try {
				relVal = Integer.valueOf(tmpStr);
			} catch (Throwable t) { relVal = null; }
			if (relVal == null) {
				// invalid value, not allowed
				return false;
			}
			
			// get the URL
			String URL = item.substring(delimIdx + 1);
			
			if (m_RelAdjItems == null)
				// use collection default properties
				m_RelAdjItems = new HashMap(INITIAL_VECTOR_SIZE);
			
			if (m_RelAdjItems != null) {
				// not final impl -- just add for valid Java.net.URL compatibility
				if (m_CollectionType == COL_TYPE_WEB_int && URL.indexOf(PROTOCOL_SFX) == -1 && !URL.toLowerCase().startsWith(NEWS_PFX))
					URL = HTTP_PFX + URL.trim();
				m_RelAdjItems.put(URL, relVal);
				retVal = true;
			}
		}
		
		return retVal;
	}
	
	public void addLoginURL(String URL) {
		if (m_LoginURL == null)
			// use collection default properties
			m_LoginURL = new Vector(INITIAL_VECTOR_SIZE, VECTOR_INCREMENT);
		m_LoginURL.addElement(URL);
	}

	public void setIndexTrace(int val) {
		if (val < TRISTATE_DEFAULT || val > TRISTATE_NO)
			m_IndexTrace = TRISTATE_DEFAULT;
		else
			m_IndexTrace = val;
	}

	public void setMessageDetail(String sVal) {
		try {
			setMessageDetail(Integer.parseInt(sVal));
		} catch (Throwable t) {
			m_MsgDetail = MESSAGEDETAIL_VERBOSE;
		}
	}
	
	public void setMessageDetail(int val) {
		if (val < 0 || val > 5)
			m_MsgDetail = MESSAGEDETAIL_VERBOSE;
		else
			m_MsgDetail = val;
	}
	
	public void setRequireExplicitUpdate(int val) {
		if (val < TRISTATE_DEFAULT || val > TRISTATE_NO)
			m_RequireExplicitUpdate = TRISTATE_DEFAULT;
		else
			m_RequireExplicitUpdate = val;
	}
	
	public void setCaseSensitivePath(int val) {
		if (val < TRISTATE_DEFAULT || val > TRISTATE_NO)
			m_CaseSensitivePath = TRISTATE_DEFAULT;
		else
			m_CaseSensitivePath = val;
	}
	
	public void setEnableProtectiveCrawl(int val) {
		if (val < TRISTATE_DEFAULT || val > TRISTATE_NO)
			m_EnableProtectiveCrawl = TRISTATE_DEFAULT;
		else
			m_EnableProtectiveCrawl = val;
	}
	
	public void setIndexDynamicURLs(int val) {
		if (val < TRISTATE_DEFAULT || val > TRISTATE_NO)
			m_IndexQMarkUrls = TRISTATE_DEFAULT;
		else
			m_IndexQMarkUrls = val;
	}
	
	public void setAllowMultiQMarkURLs(int val) {
		if (val < TRISTATE_DEFAULT || val > TRISTATE_NO)
			m_AllowMultiQMarkUrls = TRISTATE_DEFAULT;
		else
			m_AllowMultiQMarkUrls = val;
	}
	
	public void addPathInfo(PathInfo pi) {
		if (m_PathInfo == null)
			// use collection default properties
			m_PathInfo = new Vector(INITIAL_VECTOR_SIZE, VECTOR_INCREMENT);
		m_PathInfo.addElement(pi);
		
		String path = pi.getPath(-1);
		if (path != null && path.length() > 0) {
			if (m_CollectionType == COL_TYPE_WEB_int && path.indexOf(PROTOCOL_SFX) < 0 && !path.toLowerCase().startsWith(NEWS_PFX))
				path = HTTP_PFX + path.trim(); // not final impl -- just add for valid Java.net.URL compatibility
			pi.setPath(path);
		}
	}

	public void deletePathAt(int pathIdx) throws ArrayIndexOutOfBoundsException  {
		if (m_PathInfo != null && pathIdx >= 0 && pathIdx < m_PathInfo.size())
			m_PathInfo.removeElementAt(pathIdx);
		// fall thru if not
	}
	
	public boolean existsTempIndexFile() {
		boolean found = false;
		String bareIdxDir = getIndexLocation(LOCTYPE_ROOT, LOCENCODING_BRACKETED);
		if (bareIdxDir != null && bareIdxDir.length() >= 1) {
			String idxDir = PathUtils.ensureNormalizedPath(false, bareIdxDir, null, null, null, null);
			try {
				String[] files;
				File idxLocFile = new File(idxDir);
				if (idxLocFile == null)
					files = null;
				else
					files = idxLocFile.list();
				if (files != null) {
					int i = 0;
					idxLocFile = null;
					String file = null;
					while (i < files.length && !found) {
						file = files[i].toLowerCase();
						if (file.startsWith("tempidxf.") || file.equals("items.tmp")) {
							idxLocFile = new File(idxDir, files[i]);
							if (idxLocFile != null && idxLocFile.exists())
								found = true;
						}
						i++;
					}
				}
			} catch (Throwable t) { 
				// just report if found or not found
			}
		}
		return found;
	}
	
	// -------------------------------------------------
	// Getter functions
	// -------------------------------------------------

	public boolean getEnabled() {
		return m_Enabled;
	}
	
	public int getIndexWeight() {
		return m_IndexWeight;
	}
	
	// raw tri-state value; TRISTATE_DEFAULT means the config setting applies
	public int getCanBeMirroredTriState() {
		return m_CanBeMirrored;
	}
	
	// true if the collection can be mirrored (collection setting or config default)
	public boolean getCanBeMirrored() {
		if (m_CanBeMirrored == TRISTATE_YES || (m_CanBeMirrored == TRISTATE_DEFAULT && 
												m_ParentConfig != null && m_ParentConfig.getCanBeMirrored()))
			return true;
		else
			return false;
	}
	
	// raw tri-state value; TRISTATE_DEFAULT means the config setting applies
	public int getUseRobotsTxtTriState() {
		return m_UseRobotsTxt;
	}
	
	public boolean getUseRobotsTxt() {
		if (m_UseRobotsTxt == TRISTATE_YES || (m_UseRobotsTxt == TRISTATE_DEFAULT && 
											   m_ParentConfig != null && m_ParentConfig.getUseRobotsTxt()))
			return true;
		else
			return false;
	}
	
	public String getCheckRights() {
		if (m_bUseCfgCheckRights) {
			if (m_ParentConfig != null) {
				return m_ParentConfig.getCheckRights();
        	} else {
				return CHKRGHTS_OFF;
			}
		} else {
			return m_CheckRights;
		}
	}

	public boolean getCheckRightsUseDefault() {
		return m_bUseCfgCheckRights;
	}

        // no default value for this unless explicitly set by Collection
	public String getCheckRightsPath() {
		if (m_bUseCfgCheckRightsPath) {
                    return null;
                } else {
                    return m_CheckRightsPath;
                }
	}

	public boolean getCheckRightsPathUseDefault() {
		return m_bUseCfgCheckRightsPath;
	}

	public String getCheckRightsFilter() {
		if (m_bUseCfgCheckRightsFilter) {
			if (m_ParentConfig != null) {
				return m_ParentConfig.getCheckRightsFilter();
        	} else {
				return CHKRGHTS_FILTER_ENGINE;
			}
		} else {
			return m_CheckRightsFilter;
		}
	}

	public boolean getCheckRightsFilterUseDefault() {
		return m_bUseCfgCheckRightsFilter;
	}

	// access to name of collection (data source) is only way to reference it
	// let users see only what they submit with no manipulation
	public String getName() {
		if (m_Name != null)
			return m_Name;
		else
			return "";
	}
	
	public String getEncodedName() {
		if (m_Name != null && m_Name.length()  > 0) {
			// a form encoding, so spaces actually become '+'s
			return URLEncoder.encode(m_Name, AdminServlet.OUT_STREAM_ENCODING).replace('+',' ');
		} else {
			return "";
		}
	}
	
	// description of the collection (data source)
	public String getDescription() {
		if (m_Description != null)
			return m_Description;
		else
			return "";
	}
	
	public String getUserID() {
		return m_sUserID;
	}
	
	public String getUserPassword() {
		return m_sUserPassword;
	}
	
	public String getAuthType() {
		if (m_sAuthType == null)
			m_sAuthType = AUTH_TYPE_NONE;
		
		return m_sAuthType;
	}
	
	public boolean isAuthType(String authType) {
		if (m_sAuthType == null)
			m_sAuthType = AUTH_TYPE_NONE;
		
		return m_sAuthType.equalsIgnoreCase(authType);
	}
	
	public boolean highlightUsingAdminUser() {
		return m_bHighlightWithAdmUser;
	}
	
	public Vector getAuthenticationFields() {
		return m_vAuthFields;
	}
	
	public String getAuthenticationFieldsString() {
		String authFields = null;
		
		if (m_vAuthFields != null && m_vAuthFields.size() > 0) {
			StringBuffer sBuff = new StringBuffer(m_vAuthFields.size() * VECTOR_INCREMENT * 6); // way off -- close enough
			for (int i = 0; i < m_vAuthFields.size(); i++) {
				if (i > 0)
					sBuff.append("\\n");
				sBuff.append((String)m_vAuthFields.get(i));
			}
			authFields = sBuff.toString();
		}
		
		return authFields;
	}

	private Vector getAuthenticationFields(String source, String parm) {
		String authFields = Config.getConfigValue(source, parm);
		Vector vAuthFields = null;
		
		if (authFields != null && authFields.length() > 0) {
			vAuthFields = new Vector(VECTOR_INCREMENT);
			int idx = -1;
			while ((idx = authFields.indexOf("\\n")) > -1) {
				if (vAuthFields != null)
					vAuthFields.add(authFields.substring(0, idx));
				authFields = authFields.substring(idx + "\\n".length());
			}
			if (authFields.length() > 0 && vAuthFields != null)
				vAuthFields.add(authFields);
			if (vAuthFields.size() < 1)
				vAuthFields = null;
		}
		
		return vAuthFields;
	}
	
	public boolean getUsePostToLogin() {
		return m_bUsePostToLogin;
	}
	
	public String getLoginURL(int index) throws ArrayIndexOutOfBoundsException  {
		if (m_LoginURL != null && index >= 0 && index < m_LoginURL.size())
			return (String)m_LoginURL.elementAt(index);
		return "";
	}
	
	public Vector getCrawlHTTPHeaders() {
		return m_vHeaders;
	}
	
	public String getCrawlHTTPHeadersString() {
		String headers = null;
		
		if (m_vHeaders != null && m_vHeaders.size() > 0) {
			StringBuffer sBuff = new StringBuffer(m_vHeaders.size() * VECTOR_INCREMENT * 6); // way off -- close enough
			for (int i = 0; i < m_vHeaders.size(); i++) {
				if (i > 0) // else skip as first entry has no preceding "\n" sequence
					sBuff.append("\\n");
				sBuff.append((String)m_vHeaders.get(i));
			}
			headers = sBuff.toString();
		}
		
		return headers;
	}
	
	private Vector getCrawlHTTPHeaders(String source, String parm) {
		String headers = Config.getConfigValue(source, parm);
		Vector vHeaders = null;
		
		if (headers != null && headers.length() > 0) {
			vHeaders = new Vector(VECTOR_INCREMENT);
			int idx = -1;
			while ((idx = headers.indexOf("\\n")) > -1) {
				if (vHeaders != null)
					vHeaders.add(headers.substring(0, idx));
				headers = headers.substring(idx + "\\n".length());
			}
			if (headers.length() > 0 && vHeaders != null)
				vHeaders.add(headers);
			if (vHeaders.size() < 1)
				vHeaders = null;
		}
		
		return vHeaders;
	}
	
	// number of milliseconds to sleep between pages crawled
	public String getIndexerDelayMillisString() {
		return Long.toString(getIndexerDelayMillis());
	}
	
	// number of milliseconds to sleep between pages crawled
	public long getIndexerDelayMillis() {
		return m_lIndexDelayIntervalMillis;
	}

	public boolean useCfgIndexerDelayMillis() {
		return m_bUseCfgDelayIntervalMillis;
	}
	
	// returns "" when the config value is used
	public String getIndexDepthLimitString() {
		if (m_bUseCfgIdxDepthLimit) {
			return "";
		} else {
			return Integer.toString(m_IndexDepthLimit);
		}
	}
	
	// returns 0 if the limit is not positive
	public int getIndexDepthLimit() {
		return (m_IndexDepthLimit > 0) ? m_IndexDepthLimit : 0;
	}
	
	public boolean useCfgIdxDepthLimit() {
		return m_bUseCfgIdxDepthLimit;
	}
	
	// returns "" when the config value is used
	public String getOffSiteIndexDepthLimitString() {
		if (m_bUseCfgOffSiteIdxDepthLimit) {
			return "";
		} else {
			return Integer.toString(m_OffSiteIndexDepthLimit);
		}
	}
	
	// returns 0 if the limit is not positive
	public int getOffSiteIndexDepthLimit() {
		return (m_OffSiteIndexDepthLimit > 0) ? m_OffSiteIndexDepthLimit : 0;
	}
	
	public boolean useCfgOffSiteIdxDepthLimit() {
		return m_bUseCfgOffSiteIdxDepthLimit;
	}
	
	// returns "" when the config value is used
	public String getDocumentCharSet() {
		if (m_bUseCfgDocumentCharSet) {
			return "";
		} else {
			return m_sDocumentCharSet;
		}
	}

	// an empty collection character set always means the config default
	public boolean useCfgDocumentCharSet() {
		if (m_sDocumentCharSet == null || m_sDocumentCharSet.trim().length() == 0)
			return true;
		else
		    return m_bUseCfgDocumentCharSet;
	}

	public String getMaxFileSizeString() {
		if (m_bUseCfgMaxFileSizeBytes) {
			return ""; // returns "" when the config value is used
		} else {
			return Long.toString(getMaxFileSize());
		}
	}
	
	public long getMaxFileSize() {
		if (m_bUseCfgMaxFileSizeBytes) {
			return -1; // unlimited
		} else {
			return m_MaxFileSizeBytes;
		}
	}

	public boolean useCfgMaxFileSize() {
		if (m_MaxFileSizeBytes < 0) {
			m_MaxFileSizeBytes = -1;
			return true;
		} else {
		    return m_bUseCfgMaxFileSizeBytes;
		}
	}

	public String getMaxFileTimeString() {
		if (m_bUseCfgMaxFileTimeSeconds) {
			return ""; // returns "" when the config value is used
		} else {
			return Long.toString(getMaxFileTime());
		}
	}
	
	public long getMaxFileTime() {
		if (m_bUseCfgMaxFileTimeSeconds) {
			return -1; // unlimited
		} else {
			return m_MaxFileTimeSeconds;
		}
	}

	public boolean useCfgMaxFileTime() {
		if (m_MaxFileTimeSeconds < 0) {
			m_MaxFileTimeSeconds = -1;
			return true;
		} else {
		    return m_bUseCfgMaxFileTimeSeconds;
		}
	}

	public boolean indexExists() {
		return getIndexDate(LOCTYPE_ACTUAL) != 0;
	}

	public boolean indexExists(int locType) {
		return getIndexDate(locType) != 0;
	}

	public long getIndexDate() {
		return getIndexDate(LOCTYPE_ACTUAL);
	}
	
	public long getIndexDate(int locType) {
		String bareIdxDir = getIndexLocation(locType, LOCENCODING_BRACKETED);
		if (bareIdxDir != null && bareIdxDir.length() >= 1) {
			String idxDir = PathUtils.ensureNormalizedPath(true, bareIdxDir, null, null, null, null);
			// prefer the last incremental file timestamp, else the base index timestamp
			File lastModifiedFile = new File(idxDir + INC_FILE_NAME);
			long lastModified = 0;
			
			if (lastModifiedFile != null && (lastModified = lastModifiedFile.lastModified()) > 0)
				return lastModified;
			lastModifiedFile = new File(idxDir + Collection.IDX_FILE_NAME);
			if (lastModifiedFile != null && (lastModified = lastModifiedFile.lastModified()) > 0)
				return lastModified;
		}
		
		return 0L; // not found
	}
	
	public long getTotalIndexFileSize() {
		return getTotalIndexFileSize(LOCTYPE_ACTUAL);
	}
	
	public long getTotalIndexFileSize(int locType) {
		long retVal = -1;
		
		String bareIdxDir = getIndexLocation(locType, LOCENCODING_BRACKETED);
		if (bareIdxDir != null && bareIdxDir.length() >= 1) {
			String idxDir = PathUtils.ensureNormalizedPath(true, bareIdxDir, null, null, null, null);
			File fileIdx, fileInc;
			fileIdx = new File(idxDir + Collection.IDX_FILE_NAME);
			fileInc = new File(idxDir + Collection.INC_FILE_NAME);
			try {
				retVal = 0;
				if (fileInc != null)
					retVal += fileInc.length();
				if (fileIdx != null)
					retVal += fileIdx.length();
			} catch (Throwable t) {
				retVal = -1L;
			}
		}
		
		return retVal;
	}

	private String getDefaultIndexLocation() {
		String retVal = null;
		
		// if parent Config object exists, get it's path and append appropriate strings
		if (m_ParentConfig != null) {
			String cP = m_ParentConfig.getConfigPath();
			if (cP != null && cP.length() > 0) {
				// by default, /<config-path>/<indexdirname>/<dsrcName> -> for example:
				// "D:\QuickFinder\SampleConfig\indexes\TestSuiteDSrc"
				retVal = PathUtils.ensureNormalizedPath(false, cP, Config.INDEXES_PATH_SEG, getName(), null, null);
				retVal = AdmUtil.getDeBracketedString(retVal);
			}
		}
		
		return retVal;
	}

	private String getRootIndexLocation() {
		String retVal = null;
		
		// if no local index location exists, get and use the parent config index dir
		if (m_IndexLocation == null || m_IndexLocation.length() < 1) {
			// cached value of default location is persisted here
			m_IndexLocation = getDefaultIndexLocation();
		}
		
		if (m_IndexLocation != null && m_IndexLocation.length() > 0) {
			if (isDatedIndexLocation()) {
				// return the parent of it if true
				retVal = m_IndexLocation; // default
				try {
					File indexLocDir = new File(AdmUtil.getBracketedPath(m_IndexLocation));
					if (PathUtils.DATEDIR_FORMATTER.parse(indexLocDir.getName()) != null) {
						retVal = indexLocDir.getParent();
					}
								
					if (retVal == null) return null;
				
					retVal = PathUtils.ensureNormalizedPath(false, retVal, null, null, null, null);
					return AdmUtil.getDeBracketedString(retVal);
				} catch (Throwable t) {
					// return the locally stored value
				}
			}
			retVal = m_IndexLocation;
			retVal = AdmUtil.getDeBracketedString(PathUtils.ensureNormalizedPath(false, retVal, null, null, null, null));
		}
		
		return retVal;
	}

	public String getNewDatedIndexLocation(Date date) {
		String retVal = null;
		if (date == null || date.getTime() < 1)
			return null;
		
		// attach the date directory to the bracketed root
		String rootIdx = getRootIndexLocation();
		if (rootIdx != null && rootIdx.length() >= 1) {
			String dateStrSegment = PathUtils.DATEDIR_FORMATTER.format(date);
			retVal = PathUtils.ensureNormalizedPath(false, AdmUtil.getBracketedPath(rootIdx), dateStrSegment, null, null, null);
		}
		
		return retVal;
	}

	public boolean isDatedIndexLocation() {
		String idxLoc = getIndexLocation(LOCTYPE_ACTUAL, LOCENCODING_BRACKETED);
		return PathUtils.isDatedDirectory(idxLoc);
	}

	public String getIndexLocation(String locType, int encoding) {
		// expects one of 5 specifically predefined values
		// root index location is used if type is null

		if (locType == null || locType.length() < 1 || locType.equalsIgnoreCase(LOCTYPE_ROOT_STRING))
			return getIndexLocation(LOCTYPE_ROOT, encoding);
		else if (locType.equalsIgnoreCase(LOCTYPE_ACTUAL_STRING))
			return getIndexLocation(LOCTYPE_ACTUAL, encoding);
		else if (locType.equalsIgnoreCase(LOCTYPE_DEFAULT_STRING))
			return getIndexLocation(LOCTYPE_DEFAULT, encoding);
		else if (locType.equalsIgnoreCase(LOCTYPE_USER_DEFINED_STRING))
			return getIndexLocation(LOCTYPE_USER_DEFINED, encoding);
		else if (locType.equalsIgnoreCase(LOCTYPE_DATED_STRING))
			return getIndexLocation(LOCTYPE_DATED, encoding);
		
		return null;
	}

	public String getIndexLocation(int locType, int encoding) {
		String retIdxLoc = null;
		
		switch (locType) {
			case LOCTYPE_DEFAULT:
				retIdxLoc = getDefaultIndexLocation();
				break;
			case LOCTYPE_ROOT:
				retIdxLoc = getRootIndexLocation();
				break;
			case LOCTYPE_USER_DEFINED: // if non-null, user has defined one that differs from root
				String defaultIdxLoc = getDefaultIndexLocation();
				String rootIdxLoc = getRootIndexLocation();
				if (defaultIdxLoc != null && !defaultIdxLoc.equals(rootIdxLoc)) {
					retIdxLoc = rootIdxLoc;
				}
				break;
			case LOCTYPE_DATED:
				if (isDatedIndexLocation())
					retIdxLoc = m_IndexLocation;
				break;
			case LOCTYPE_ACTUAL:
				// if no local index location exists, cache and use the parent config index dir
				if (m_IndexLocation == null || m_IndexLocation.length() < 1) {
					m_IndexLocation = getDefaultIndexLocation();
				}
				
				retIdxLoc = m_IndexLocation;
				break;
                default:
                        break;
		}
		
		// bracket if requested
		if (retIdxLoc != null && retIdxLoc.length() > 0 && encoding == LOCENCODING_BRACKETED)
			retIdxLoc = AdmUtil.getBracketedPath(retIdxLoc);
		
		return retIdxLoc;
	}

	public String getIndexLogFilename(int locType) {
		return getIndexLogFilename(locType, LOCENCODING_BRACKETED);
	}

	public String getIndexLogFilename(int locType, int encoding) {
		String retVal = null;
		
		String bareIdxPath = getIndexLocation(locType, LOCENCODING_BRACKETED);
		if (bareIdxPath != null && bareIdxPath.length() >= 1) {
			retVal = PathUtils.ensureNormalizedPath(false, bareIdxPath, CRAWLED_LOG_FILE_NAME, null, null, null);
			if (encoding == LOCENCODING_NOT_BRACKETED)
				retVal = AdmUtil.getDeBracketedString(retVal);
		}
		
		return retVal;
	}

	public String getFailedLogFilename(int locType) {
		String retVal = null;
		
		String bareIdxPath = getIndexLocation(locType, LOCENCODING_BRACKETED);
		if (bareIdxPath != null && bareIdxPath.length() >= 1) {
			retVal = PathUtils.ensureNormalizedPath(false, bareIdxPath, FAILED_LOG_FILE_NAME, null, null, null);
			// fall back to crawled log filename if it's not present
			if (!PathUtils.fileExists(retVal))
				retVal = PathUtils.ensureNormalizedPath(false, bareIdxPath, CRAWLED_LOG_FILE_NAME, null, null, null);
		}
		
		return retVal;
	}

	public int getCollectionType() {
		return m_CollectionType;
	}
	
	public String getCollectionTypeString() {
		String retVal = "Web"; // default to web
		
		switch(m_CollectionType) {
			case COL_TYPE_FILE_int:
				retVal = COL_TYPE_FILE_str;
				break;
			case COL_TYPE_WEB_int:
				retVal = COL_TYPE_WEB_str;
				break;
		}

		return retVal;
	}

	public String getStartURL(int index) throws ArrayIndexOutOfBoundsException  {
		if (m_StartURL != null && index >= 0 && index < m_StartURL.size())
			return (String)m_StartURL.elementAt(index);
		return "";
	}
	
	public String getExcludeURL(int index) throws ArrayIndexOutOfBoundsException  {
		if (m_ExcludeURL != null && index >= 0 && index < m_ExcludeURL.size())
			return (String)m_ExcludeURL.elementAt(index);
		return "";
	}
	
	public int getIndexTrace() {
		return m_IndexTrace;
	}
	
	public int getMessageDetail() {
		return m_MsgDetail ;
	}
	
	public int getNumDirectories() {
		if (m_PathInfo == null)
			return 0;
		else
			return m_PathInfo.size();
	}
	
	public int getNumLoginURLs() {
		return (m_LoginURL == null ? 0 : m_LoginURL.size());
	}
	
	public int getNumStartURLs() {
		return (m_StartURL == null ? 0 : m_StartURL.size());
	}
	
	public int getNumExcludeURLs() {
		return (m_ExcludeURL == null ? 0 : m_ExcludeURL.size());
	}
	
	public int getRequireExplicitUpdate() {
		return m_RequireExplicitUpdate;
	}
	
	public int getCaseSensitivePath() {
		return m_CaseSensitivePath;
	}
	
	public int getEnableProtectiveCrawl() {
		return m_EnableProtectiveCrawl;
	}
	
	public int getIndexDynamicURLs() {
		return m_IndexQMarkUrls;
	}
	
	public int getAllowMultiQMarkURLs() {
		return m_AllowMultiQMarkUrls;
	}
	
	public boolean isSearchable() {
		// searchable if an index file exists at the actual location
		return (getIndexDate() != 0L ? true : false);
	}

	public PathInfo getPathInfo(int index) throws ArrayIndexOutOfBoundsException  {
		if (m_PathInfo != null && index >= 0 && index < m_PathInfo.size())
			return (PathInfo)m_PathInfo.elementAt(index);
		return null;
	}
	
	public boolean hasAdvancedFeatures() {
		PathInfo pi;
		boolean pathAdvancedFeatures = false;
		
		for (int i = 0; m_PathInfo != null && i < m_PathInfo.size() && pathAdvancedFeatures == false; i++) {
			pi = (PathInfo)m_PathInfo.elementAt(i);
			if (pi != null) {
				pathAdvancedFeatures = pi.hasAdvancedFeatures();
				if (m_CollectionType == Collection.COL_TYPE_WEB_int && 
					pi.getDisplayAsURL(-1) != null && 
					pi.getDisplayAsURL(-1) != "") {
					pathAdvancedFeatures = true;
				}
			}
		}
		
		return (pathAdvancedFeatures ? true : m_bHasAdvancedFeatures);
	}
	
	// set parent config if not null
	public void setParentConfig(Config pc) {
		if (pc != null)
			m_ParentConfig = pc;
		
		// else NULL and no update from caller
	}
	
	// writes this collection block to the config stream
	public void writeToConfigStream(BufferedWriter binStream) throws IOException {
		binStream.write("<Collection " + getEncodedName() + ">");
		binStream.newLine();
		
		// write out what exists if it exists and nothing if it does not
		
		// Description
		if (m_Description != null && m_Description.length() > 0) {
			binStream.write("Description " + m_Description);
			binStream.newLine();
		}

		// Collection datatype
		binStream.write("CollectionDataType ");
		if (m_CollectionType == Collection.COL_TYPE_FILE_int)
			binStream.write(Collection.COL_TYPE_FILE_str);
		else
			binStream.write(Collection.COL_TYPE_WEB_str);
		binStream.newLine();

		// Index Weight
		if (m_IndexWeight > 0 && m_IndexWeight <= 200 && m_IndexWeight != COL_DEFAULT_WEIGHT) {
			binStream.write("IndexWeight ");
			binStream.write(Integer.toString(m_IndexWeight));
			binStream.newLine();
		}

		// UserID
		if (m_sUserID != null && m_sUserID.length() > 0) {
			binStream.write("UserID ");
			binStream.write(m_sUserID);
			binStream.newLine();
		}

		// UserID password
		if (m_sUserPassword != null && m_sUserPassword.length() > 0) {
			binStream.write("Password ");
			binStream.write(m_sUserPassword);
			binStream.newLine();
		}

		// AuthType: None/Basic/Form
		if (m_sAuthType != null && m_sAuthType.length() > 0) {
			binStream.write("AuthType ");
			binStream.write(m_sAuthType);
			binStream.newLine();
		}
		
		// HighlightWithAdminUser
		if (m_bHighlightWithAdmUser) {
			binStream.write("HighlightWithAdminUser ");
			binStream.write("Y");
			binStream.newLine();
		}
		
		// AuthType: None/Basic/Form
		if (m_sAuthType != null && m_sAuthType.length() > 0) {
			binStream.write("AuthType ");
			binStream.write(m_sAuthType);
			binStream.newLine();
		}

		// AuthFields: delimited by "\n"
		if (m_vAuthFields != null && m_vAuthFields.size() > 0) {
			binStream.write("AuthFields ");
			binStream.write(getAuthenticationFieldsString());
			binStream.newLine();
		}
		
		// UsePostToLogin
		if (m_bUsePostToLogin == false) {
			binStream.write("UsePostToLogin ");
			binStream.write("N");
			binStream.newLine();
		}
		
		// LoginURL(s)
		if (m_CollectionType == Collection.COL_TYPE_WEB_int && m_LoginURL != null) {
			for (int i = 0; i < m_LoginURL.size(); i++) {
				if (((String)m_LoginURL.elementAt(i)).trim().length() != 0) {
					binStream.write("LoginURL " + m_LoginURL.elementAt(i));
					binStream.newLine();
				}
			}
		}

		// HTTPHeaders
		if (m_vHeaders != null && m_vHeaders.size() > 0) {
			binStream.write("HTTPHeaders ");
			binStream.write(getCrawlHTTPHeadersString());
			binStream.newLine();
		}
		
		// Index location, only write if it exists
		String bareIdxPath = getIndexLocation(LOCTYPE_ACTUAL, LOCENCODING_BRACKETED); // real
		if (bareIdxPath != null && bareIdxPath.length() > 0) {
			binStream.write("IndexLocation " + bareIdxPath);
			binStream.newLine();
		}

		//IndexDepthLimit [-1] = default
		if (m_bUseCfgIdxDepthLimit == false && m_IndexDepthLimit != INDEX_DEPTH_LIMIT_DEFAULT) {
			binStream.write("IndexDepthLimit " + m_IndexDepthLimit);
			binStream.newLine();
		}
		
		//OffSiteIndexDepthLimit [-1] = default
		if (m_bUseCfgOffSiteIdxDepthLimit == false && m_OffSiteIndexDepthLimit != OFFSITE_INDEX_DEPTH_LIMIT_DEFAULT) {
			binStream.write("OffSiteIndexDepthLimit " + m_OffSiteIndexDepthLimit);
			binStream.newLine();
		}
		
		// StartURL(s)
		if (m_CollectionType == Collection.COL_TYPE_WEB_int && m_StartURL != null) {
			for (int i = 0; i < m_StartURL.size(); i++) {
				if (((String)m_StartURL.elementAt(i)).trim().length() != 0) {
					binStream.write("StartingURL " + m_StartURL.elementAt(i));
					binStream.newLine();
				}
			}
		}
		
		// ExcludeURL(s)
		if (m_CollectionType == Collection.COL_TYPE_WEB_int && m_ExcludeURL != null) {
			for (int i = 0; i < m_ExcludeURL.size(); i++) {
				if (((String)m_ExcludeURL.elementAt(i)).trim().length() != 0) {
					binStream.write(EXCLUDE_URL + " " + m_ExcludeURL.elementAt(i));
					binStream.newLine();
				}
			}
		}
		
		// Relevance Adjustment Items
		if (m_RelAdjItems != null && m_RelAdjItems.size() > 0) {
			Iterator iter;
			Map.Entry entry;
			iter = m_RelAdjItems.entrySet().iterator();
			while (iter != null && iter.hasNext()) {
				entry = (Map.Entry)iter.next();
				if (entry != null) {
					String url = ((String)(entry.getKey())).trim();
					Integer weight = (Integer)entry.getValue();
					if (url != null && url.length() > 0 && weight != null && 
						weight.intValue() > 0 && weight.intValue() <= 200) {
						binStream.write("AdjustRel " + weight + "=" + url);
						binStream.newLine();
					}
				}
			}
		}

		// Can be mirrored
		if (m_CanBeMirrored == TRISTATE_YES) {
			binStream.write(CANBE_MIRRORED + " ");
			binStream.write("Y");
			binStream.newLine();
		} else if (m_CanBeMirrored == TRISTATE_NO) {
			binStream.write(CANBE_MIRRORED + " ");
			binStream.write("N");
			binStream.newLine();
		} // else DEFAULT -- don't write anything
		
		// Use robots.txt
		if (m_UseRobotsTxt == TRISTATE_YES) {
			binStream.write(USE_ROBOTS_TXT + " ");
			binStream.write("Y");
			binStream.newLine();
		} else if (m_UseRobotsTxt == TRISTATE_NO) {
			binStream.write(USE_ROBOTS_TXT + " ");
			binStream.write("N");
			binStream.newLine();
		} // else DEFAULT -- don't write anything
		
		// Trace indexing process output to log file
		if (m_IndexTrace == TRISTATE_YES) {
			binStream.write("IndexTrace ");
			binStream.write("Y");
			binStream.newLine();
		} else if (m_IndexTrace == TRISTATE_NO) {
			binStream.write("IndexTrace ");
			binStream.write("N");
			binStream.newLine();
		} // else DEFAULT -- don't write anything
		
		// Feedback messages detail
		if (m_MsgDetail >= 0 && m_MsgDetail <= 5) {
			binStream.write("MsgDetail ");
			binStream.write(Integer.toString(m_MsgDetail));
			binStream.newLine();
		} // else DEFAULT -- don't write anything
		
		// Require Explicit Update
		if (m_RequireExplicitUpdate == TRISTATE_YES) {
			binStream.write("RequireExplicitUpdate ");
			binStream.write("Y");
			binStream.newLine();
		} else if (m_RequireExplicitUpdate == TRISTATE_NO) {
			binStream.write("RequireExplicitUpdate ");
			binStream.write("N");
			binStream.newLine();
		} // else DEFAULT -- don't write anything
		
		// Case Sensitive Path
		if (m_CaseSensitivePath == TRISTATE_YES) {
			binStream.write("CaseSensitivePath ");
			binStream.write("Y");
			binStream.newLine();
		} else if (m_CaseSensitivePath == TRISTATE_NO) {
			binStream.write("CaseSensitivePath ");
			binStream.write("N");
			binStream.newLine();
		} // else DEFAULT -- don't write anything
		
		// Document Character Set
		if (m_bUseCfgDocumentCharSet == false && m_sDocumentCharSet.length() > 0) {
			binStream.write("DocumentCharSet ");
			binStream.write(m_sDocumentCharSet);
			binStream.newLine();
		} // else DEFAULT -- don't write anything; implicity uses config system default
		
		// Dynamic URLs
		if (m_IndexQMarkUrls == TRISTATE_YES) {
			binStream.write("IndexQMarkUrls ");
			binStream.write("Y");
			binStream.newLine();
		} else if (m_IndexQMarkUrls == TRISTATE_NO) {
			binStream.write("IndexQMarkUrls ");
			binStream.write("N");
			binStream.newLine();
		} // else DEFAULT -- don't write anything
		
		// Allow Multi Q Mark URLs
		if (m_AllowMultiQMarkUrls == TRISTATE_YES) {
			binStream.write("AllowMultipleQMarkUrls ");
			binStream.write("Y");
			binStream.newLine();
		} else if (m_AllowMultiQMarkUrls == TRISTATE_NO) {
			binStream.write("AllowMultipleQMarkUrls ");
			binStream.write("N");
			binStream.newLine();
		} // else DEFAULT -- don't write anything
		
		// MaxFileSize
		if (m_bUseCfgMaxFileSizeBytes == false && m_MaxFileSizeBytes > -1) {
			binStream.write(MAX_FILESIZE + " ");
			binStream.write(Long.toString(m_MaxFileSizeBytes));
			binStream.newLine();
		} // else DEFAULT -- don't write anything (no limit)
		
		// MaxFileTime
		if (m_bUseCfgMaxFileTimeSeconds == false && m_MaxFileTimeSeconds > -1) {
			binStream.write(MAX_FILETIME + " ");
			binStream.write(Long.toString(m_MaxFileTimeSeconds));
			binStream.newLine();
		} // else DEFAULT -- don't write anything (no limit)

		// IndexerDelayMillis
		if (m_bUseCfgDelayIntervalMillis == false && m_lIndexDelayIntervalMillis > NOT_DEFINED) {
			binStream.write("IndexerDelayMillis ");
			binStream.write(Long.toString(m_lIndexDelayIntervalMillis));
			binStream.newLine();
		} // else DEFAULT -- don't write anything (no limit)

		// Enable Protective Crawl
		if (m_EnableProtectiveCrawl == TRISTATE_YES) {
			binStream.write("EnableProtectiveCrawl ");
			binStream.write("Y");
			binStream.newLine();
		} else if (m_EnableProtectiveCrawl == TRISTATE_NO) {
			binStream.write("EnableProtectiveCrawl ");
			binStream.write("N");
			binStream.newLine();
		} // else DEFAULT -- don't write anything (use global config)

		// Use Default CheckRights
		if (m_bUseCfgCheckRights == false) {
			binStream.write("CheckRights ");
			binStream.write(m_CheckRights);
			binStream.newLine();
		} // else DEFAULT -- don't write anything to leave the default

		// Use Default CheckRights Filter
		if (m_bUseCfgCheckRightsFilter == false) {
			binStream.write("CheckRightsFilter ");
			binStream.write(m_CheckRightsFilter);
			binStream.newLine();
		} // else DEFAULT -- don't write anything to leave the default

		// CheckRights file path (if collection specific)
		if (m_CheckRightsPath != null && m_bUseCfgCheckRightsPath == false) {
			binStream.write("CheckRightsFilePath ");
			binStream.write(m_CheckRightsPath);
			binStream.newLine();
		} // else DEFAULT -- don't write anything to leave the default

		// Finally, walk thru PathInfo array and write each object to config stream, 
		// _if_there are entries_...
		if (m_PathInfo != null) {
			for (int i = 0; i < m_PathInfo.size(); i++) {
				((PathInfo)m_PathInfo.elementAt(i)).writeToConfigStream(binStream);
			}
		}									
		
		binStream.write("</Collection>");
		binStream.newLine();
	}

	protected boolean deleteIndexes() {
		return deleteIndexes(LOCTYPE_ACTUAL);
	}
	
	protected boolean deleteIndexes(int locType) {
		boolean retVal = false;
		
		String bareIdxPath = getIndexLocation(locType, LOCENCODING_BRACKETED);
		if (bareIdxPath != null && bareIdxPath.length() >= 1) {
			String path = PathUtils.ensureNormalizedPath(false, bareIdxPath, null, null, null, null);		
			retVal = PathUtils.deleteFile(path);
		}
		
		return retVal;
	}

	// sort collections on name
	public int compareTo (Object obj) {
		return m_Name.compareToIgnoreCase(((Collection)obj).m_Name);
	}
	
}
