package ElmeRa.Server.I18N;

import java.util.ListResourceBundle;

/**
 * Default-locale console and mail messages. Each entry pairs a numeric string key with a
 * java.text.MessageFormat pattern.
 */
public class ServerConsoleMessages extends ListResourceBundle {
  /**
   * Must equal this class's fully qualified name. ResourceBundle.getBundle resolves the bundle by
   * it, and locale variants add a suffix such as _de.
   */
  public static final String FILE_NAME= "ElmeRa.Server.I18N.ServerConsoleMessages";
  public static final int SERVER_MESSAGES = 100;

  /**
   * Kept apart from the numbered groups below. Keys are strings because bundle lookups take a
   * String, and each must be unique within contents. Most patterns show argument 0 in parentheses
   * and format argument 1 twice, by {1,date} and {1,time}, so argument 1 must be a Date or a
   * millisecond number.
   */
  public static final String ERROR_UNKNOWN = "500";

  /**
   * Keys are grouped by hundreds: 1000 search and template, 1100 properties, 1300 engine, 1400
   * templates, 1500 printing, 1600 sort, 1700 site list, 1800 indexing, 2000 statistics, 2100
   * cluster, 2200 mail. Steps of ten leave room between keys, as 1871 and 2122 show.
   */
  public static final String TEMPLATE_ERROR_MESSAGE = "1000";
  public static final String HTTP_REQUEST_ERROR_TITLE = "1010";
  public static final String HTTP_REQUEST_ERROR_MESSAGE = "1020";
  public static final String SEARCH_ERROR_MESSAGE = "1030";
  public static final String SERVER_ERROR_MESSAGE = "1040";
  /**
   * The pattern writes ''{2}'', which prints the class name inside single quotes, e.g. 'MySearch'.
   */
  public static final String SEARCH_CLASS_NOT_FOUND = "1050";
  public static final String SEARCH_INSTANTIATION_ERROR = "1060";
  public static final String SEARCH_ILLEGAL_ACCESS = "1070";

  public static final String PROP_UNABLE_TO_READ = "1100";
  /**
   * This pattern and PROP_NOT_FOUND carry no timestamp, so in PROP_NOT_FOUND argument 1 is the
   * file name, not a date.
   */
  public static final String PROP_INVALID_PATH = "1110";
  public static final String PROP_NOT_FOUND = "1120";
  public static final String PROP_INVALID_INTERVAL = "1130";
  public static final String PROP_INVALID_STATS_DISP = "1140";
  public static final String PROP_INVALID_SEARCH_TIME = "1150";
  public static final String PROP_UNABLE_TO_PARSE = "1160";
  public static final String PROP_ENCODING_NOT_PROVIDED = "1170";
  public static final String PROP_UNSUPPORTED_ENCODING = "1180";
  public static final String PROP_ERROR_SETTING_VALUE = "1190";
  public static final String CONFIG_UNABLE_TO_READ = "1200";

  public static final String QF_INVALID_QUERYLIST = "1300";
  public static final String QF_UNABLE_TO_FIND = "1310";
  public static final String QF_UNABLE_TO_LOAD = "1320";
  public static final String QF_MEMORY_ALLOCATION = "1330";
  public static final String QF_LOW_MEMORY = "1340";
  /**
   * Its pattern writes can''t. In MessageFormat a doubled quote prints one apostrophe, while a
   * single quote would start quoted text and stop {n} placeholders from being replaced.
   */
  public static final String QF_CHAR_CONVERT_MAP = "1350";
  public static final String QF_UNABLE_TO_FIND_INDEX = "1360";
  public static final String QF_INITIALIZATION_ERROR = "1370";
  public static final String QF_UNABLE_TO_LOAD_LIBRARIES = "1380";
  public static final String QF_SERVER_TIMEOUT = "1390";

  public static final String TEMP_UNABLE_TO_SET_ENCODING = "1400";
  public static final String TEMP_UNABLE_TO_SET_DIR = "1410";
  public static final String TEMP_NOT_FOUND = "1420";
  public static final String TEMP_UNABLE_TO_READ = "1430";
  public static final String TEMP_INVALID_DIR = "1440";

  public static final String PRINT_UNABLE_TO_SET_ECNCODING = "1500";
  public static final String PRINT_UBALBE_TO_SET_ENCODING = "1510";
  public static final String PRINT_ERROR_MESSAGE = "1520";

  public static final String SORT_INVALID = "1600";

  public static final String SITELIST_NOT_FOUND = "1700";
  public static final String SEARCH_SITE_NO_PROPERTIES = "1710";

  public static final String INDEX_MANAGER_NOT_FOUND = "1800";
  /**
   * Mail subject and body patterns have no timestamp prefix, and their arguments start at {0}.
   * Bodies use \t and \n to line up labels in plain text.
   */
  public static final String INDEX_FAILED_SEND_SUBJECT = "1810";
  public static final String INDEX_FAILED_SEND_MESSAGE = "1820";
  public static final String INDEX_WARNING_SEND_SUBJECT = "1850";
  /**
   * The pattern only appends KB to {3} and {4}, so the values passed must already be in kilobytes.
   */
  public static final String INDEX_WARNING_SEND_MESSAGE = "1860";
  /**
   * This and INDEX_WARNING_FILE_SIZE have no placeholders and need no arguments.
   */
  public static final String INDEX_WARNING_FILE_DATE = "1870";
  public static final String INDEX_WARNING_FILE_SIZE = "1871";

  /**
   * {n,number} uses the locale's number format, e.g. 1234 becomes 1,234 in an English locale. A
   * bare {0}, as in STAT_INTERVAL and STAT_TOTAL, is formatted by the argument's runtime type.
   */
  public static final String STAT_THREADS = "2000";
  public static final String STAT_INTERVAL = "2010";
  public static final String STAT_TOTAL = "2020";

  public static final String CLUSTER_NEW_CLUSTER_REQUEST = "2100";
  public static final String CLUSTER_REQUEST_DETAILS = "2110";
  /**
   * The leading spaces indent these lines as sub-steps under the CLUSTER_NEW_CLUSTER_REQUEST line.
   */
  public static final String CLUSTER_SENDING_TO_CLUSTER = "2120";
  public static final String CLUSTER_VERIFYING_SERVERS = "2122";
  public static final String CLUSTER_SENDING_TO_SERVER = "2130";
  public static final String CLUSTER_ACTIVATION_STATUS = "2140";
  public static final String CLUSTER_SEND_SUBJECT = "2150";
  /**
   * Its body needs eight arguments, {0} to {7}. MessageFormat prints any missing one literally as
   * {n}.
   */
  public static final String CLUSTER_SEND_MESSAGE = "2160";


  /**
   * Follows the timestamped form. {2} carries the error text.
   */
  public static final String MAIL_GENERICERROR  = "2200";
  public static final String MAIL_FAILEDAUTHENTICATION  = "2210";
  public static final String MAIL_INVALIDADDRESS  = "2220";

  // The contents are pairs of {MESSAGE_KEY, MESSAGE}
  private static final Object [][] contents = {
    { // This should be used for unknown errors only
      ERROR_UNKNOWN,
      "({0} {1,date} {1,time}) An unanticipated error occured.  The error was: {2}"
    },
    { // Template error
      TEMPLATE_ERROR_MESSAGE,
      "({0} {1,date} {1,time}) Unable to read template file: {2}"
    },
    { // Search error (body)
      SEARCH_ERROR_MESSAGE,
      "({0} {1,date} {1,time}) An unknown error occurred processing the search request.\nThe query was: {2}\nThe error was: {3}\n"
    },
    { // Server error message
      SERVER_ERROR_MESSAGE,
      "({0} {1,date} {1,time}) An unanticipated error occurred."
    },
    { // Search class not found
      SEARCH_CLASS_NOT_FOUND,
      "({0} {1,date} {1,time}) The search class ''{2}'' is not found: {3}"
    },
    { // Instantiation error
      SEARCH_INSTANTIATION_ERROR,
      "({0} {1,date} {1,time}) Unable to instantiate class ''{2}'': {3}"
    },
    { // Illegal access
      SEARCH_ILLEGAL_ACCESS,
      "({0} {1,date} {1,time}) Illegal access to class ''{2}'': {3}"
    },
    { // Could not read properties file
      PROP_UNABLE_TO_READ,
      "({0} {1,date} {1,time}) Unable to read properties file: {2}"
    },
    { // Invalid properties file path
      PROP_INVALID_PATH,
      "({0}) Invalid servlet properties file path."
    },
    { // Properties file not found
      PROP_NOT_FOUND,
      "({0}) Properties file not found: {1}"
    },
    { // Invalid update interval
      PROP_INVALID_INTERVAL,
      "({0} {1,date} {1,time}) Invalid update interval in properties file."
    },
    { // Invalid stats
      PROP_INVALID_STATS_DISP,
      "({0} {1,date} {1,time}) Invalid statistics display in properties file"
    },
    { // Invalid excessive time
      PROP_INVALID_SEARCH_TIME,
      "({0} {1,date} {1,time}) Invalid excessive search time in properties file"
    },
    { // Properties file parser error
      PROP_UNABLE_TO_PARSE,
      "({0} {1,date} {1,time}) Unable to parse the properties file\n\n {2}"
    },
    { // Encoding not provided
      PROP_ENCODING_NOT_PROVIDED,
      "({0} {1,date} {1,time}) The encoding is not provided in the properties file."
    },
    { // Invalid encoding
      PROP_UNSUPPORTED_ENCODING,
      "({0} {1,date} {1,time}) Invalid encoding in properties file: {2}"
    },
    { // Property value error
      PROP_ERROR_SETTING_VALUE,
      "({0} {1,date} {1,time}) Error setting property value.  File: {2}; Name: {3}; Value: {4}"
    },
    { // Could not read config file
      CONFIG_UNABLE_TO_READ,
      "({0} {1,date} {1,time}) Unable to read collections configuration file: {2}"
    },
    { // Invalid QueryList
      QF_INVALID_QUERYLIST,
      "({0} {1,date} {1,time}) QueryList object is null or contains no search information"
    },
    { // ElmeRa engine not found
      QF_UNABLE_TO_FIND,
      "({0} {1,date} {1,time}) Unable to find Search Engine"
    },
    { // ElmeRa engine not loaded
      QF_UNABLE_TO_LOAD,
      "({0} {1,date} {1,time}) Unable to load Search Engine"
    },
    { // ElmeRa Memory allocation error
      QF_MEMORY_ALLOCATION,
      "({0} {1,date} {1,time}) Search engine memory allocation error"
    },
    { // ElmeRa Criticial memory error
      QF_LOW_MEMORY,
      "({0} {1,date} {1,time}) Search request refused due to low memory condition."
    },
    { // ElmeRa character convert error
      QF_CHAR_CONVERT_MAP,
      "({0} {1,date} {1,time}) Search engine can''t find conversion map"
    },
    { // ElmeRa index not found
      QF_UNABLE_TO_FIND_INDEX,
      "({0} {1,date} {1,time}) Search engine can''t find index"
    },
    { // Unable to create ElmeRa engine object
      QF_INITIALIZATION_ERROR,
      "({0} {1,date} {1,time}) Engine Initialization Failure: Unable to create Search engine object to complete request"
    },
    { // Unable to load libraries (ElmeRa)
      QF_UNABLE_TO_LOAD_LIBRARIES,
      "({0} {1,date} {1,time}) ElmeRa''s attempt to load library/ies failed. {2}"
    },
    { // Search request timed out
      QF_SERVER_TIMEOUT,
      "({0} {1,date} {1,time}) Search request timed-out: {2}"
    },
    { // Unable to set default template encoding
      TEMP_UNABLE_TO_SET_ENCODING,
      "({0} {1,date} {1,time}) Unable to set default template encoding.  parsedTemplateList object not found"
    },
    { // Unable to set template directory
      TEMP_UNABLE_TO_SET_DIR,
      "({0} {1,date} {1,time}) Unable to set template directory.  parsedTemplateList object not found"
    },
    { // Template file not found
      TEMP_NOT_FOUND,
      "({0} {1,date} {1,time}) Template file not found: {2}"
    },
    { // Template file not readable
      TEMP_UNABLE_TO_READ,
      "({0} {1,date} {1,time}) Unable to read from template file: {2}"
    },
    { // Invalid template directory path
      TEMP_INVALID_DIR,
      "({0} {1,date} {1,time}) Unable to set template directory. {2}"
    },
    { // Unable to set the default print file encoding
      PRINT_UNABLE_TO_SET_ECNCODING,
      "({0} {1,date} {1,time}) Unable to set the default print files encoding. {2}"
    },
    { // Unable to set the default response encoding
      PRINT_UBALBE_TO_SET_ENCODING,
      "({0} {1,date} {1,time}) Unable to set default response encoding. {2}"
    },
    { // Print request error
      PRINT_ERROR_MESSAGE,
      "({0} {1,date} {1,time}) An unknown error occurred processing the print request.\nThe query was: {2}\nThe error was: {3}\n"
    },
    { // Unable to sort
      SORT_INVALID,
      "({0} {1,date} {1,time}) Unable to sort: {2}"
    },
    { // Site list not found
      SITELIST_NOT_FOUND,
      "({0} {1,date} {1,time}) SiteList file not found"
    },
    { // Could not load virtual search server properties file
      SEARCH_SITE_NO_PROPERTIES,
      "({0} {1,date} {1,time}) Unable to load Virtual Search Server properties file: {2}"
    },
    { // Index manager not found
      INDEX_MANAGER_NOT_FOUND,
      "({0} {1,date} {1,time}) Unable to create IndexManager"
    },
    { // Mail subject - send problem
      INDEX_FAILED_SEND_SUBJECT,
      "ElmeRa Server Error - Unable to generate index: {0}"
    },
    { // Mail message - create index fail
      INDEX_FAILED_SEND_MESSAGE,
      "ElmeRa Server Manager was unable to generate the specified index.\n\n" +
      "Server name: \t\t{0}\n" +
      "Virtual search server: \t{1}\n\n" +
      "Index name: \t\t{2}\n\n" +
      "Error code: \t\t{3}\n"
    },
    { // Mail subject - index not activated
      INDEX_WARNING_SEND_SUBJECT,
      "ElmeRa Index NOT activated - New index of {0} differs significantly from previous version."
    },
    { // Mail message - index not activated
      INDEX_WARNING_SEND_MESSAGE,
      "ElmeRa Server Manager generated a new index that is significantly different than the " +
      "previously generated index.  The new index was NOT activated. You may wish to take a look " +
      "at the indexing log to determine what the cause of this may be.  See Active Jobs in the ElmeRa " +
      "Manager if you wish to activate the index.\n\n" +
      "Server name: \t\t{0}\n" +
      "Virtual search server: \t{1}\n\n" +
      "Index name: \t\t{2}\n" +
      "Old Index size: \t\t{3} KB\n" +
      "New Index size: \t\t{4} KB\n\n" +
      "Error message: \t\t{5}\n"
    },
    { // Index file date
      INDEX_WARNING_FILE_DATE,
      "New index file date is older than the previous date"
    },
    { // Index file size
      INDEX_WARNING_FILE_SIZE,
      "New index file size is much smaller than the previous file size"
    },
    { // Stats: [0] Running threads; [1] Average threads; [2] Peak threads
      STAT_THREADS,
      "Threads : {0,number} running; {1,number} average; {2,number} peak;"
    },
    { // Stats: [0] Interval; [1] Number of queries; [2] Avg search time; [3] Number of excessive running queries; [4] Number of failed queries
      STAT_INTERVAL,
      "In last {0}; {1,number} queries; {2,number} sec/query; {3,number} > limit; {4,number} errors;"
    },
    { // Stats:
      STAT_TOTAL,
      "Total {0}; {1,number} queries; {2,number} sec/query; {3,number} > limit; {4,number} errors;"
    },
    { // Cluster log:
      CLUSTER_NEW_CLUSTER_REQUEST,
      "({0} {1,date} {1,time}) New cluster request"
    },
    { // Cluster log:
      CLUSTER_SENDING_TO_CLUSTER,
      "  Sending: {0} to cluster: {1}"
    },
    { // Cluster log:
      CLUSTER_VERIFYING_SERVERS,
      "    Verifying destination servers..."
    },
    { // Cluster log:
      CLUSTER_SENDING_TO_SERVER,
      "    Sending to Server: {0} ({1});  Response: {2} ({3})"
    },
    { // Cluster log:
      CLUSTER_ACTIVATION_STATUS,
      "    Activating Server: {0} ({1});  Response: {2} ({3})"
    },
    { // Mail subject - send problem
      CLUSTER_SEND_SUBJECT,
      "ElmeRa Server Error - Unable to send to server: {0} ({1})"
    },
    { // Mail message - activation failure
      CLUSTER_SEND_MESSAGE,
      "ElmeRa Server Manager was unable to synchronize the specified ElmeRa Server " +
      "object to the destination cluster.\n\n" +
      "Source host name: \t\t{0}\n" +
      "Source virtual search server: \t{1}\n\n" +
      "ElmeRa Server object: \t\t{2}\n\n" +
      "Failed cluster: \t\t{3}\n" +
      "Failed host name: \t\t{4}\n" +
      "Failed virtual search server: \t{5}\n\n" +
      "Error response: \t\t{6}\n" +
      "Error message: \t\t{7}"
    },
    { // Generic Error for unsuccessful mailing
      MAIL_GENERICERROR,
      "({0} {1,date} {1,time}) The following error occured sending an e-mail. {2}"
    },
    { // If smtp authentication is turned on and it fails
      MAIL_FAILEDAUTHENTICATION,
      "({0} {1,date} {1,time}) SMTP Authentication failed."
    },
    { // Invalid(no-existing) email address for sending a mail
      MAIL_INVALIDADDRESS,
      "({0} {1,date} {1,time}) Invalid recipient e-mail address."
    }

  };

  /**
   * ResourceBundle.getBundle creates bundle classes through a public no-argument constructor.
   */
  public ServerConsoleMessages () {}

  public Object[][] getContents() {
    // Returns the static array itself, not a copy. ListResourceBundle builds its key map from it
    // on first lookup, and a null key or value there throws NullPointerException.
    return contents;
  }
}
