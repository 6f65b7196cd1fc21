/*
 * Supplies the simplified-Chinese (zh_CN) patterns for the server's console and notification
 * messages as a ListResourceBundle. Each public String constant is a numeric key, and the contents
 * table pairs a key with a MessageFormat-style pattern. Because of the _zh_CN suffix on the class
 * name, ResourceBundle.getBundle with FILE_NAME and a zh_CN locale picks this class. Most patterns
 * open with a prefix built from {0} and from {1} shown as both date and time, so callers pass
 * those two arguments first and the message-specific values after them; {1} must then be a Date or
 * a Number.
 */
package ElmeRa.Server.I18N;

import java.util.ListResourceBundle;

/**
 ************************************************************************************************** 
 * Server messages.  Provides string resources for server output.<BR>
 *
 */
public class ServerConsoleMessages_zh_CN extends ListResourceBundle
{
    // Resource file name
    public static final String FILE_NAME = "ElmeRa.Server.I18N.ServerConsoleMessages";

    // Ranges - by 100
    public static final int SERVER_MESSAGES =         100;

    // Specific messages
    public static final String ERROR_UNKNOWN =        "500";

    /**
     * Keys in the 1000 block step by 10. The bundle matches the numeric string, not the constant
     * name, so if two constants shared a value, ListResourceBundle would keep only the later row
     * in contents and the earlier pattern would never be returned.
     */
    public static final String TEMPLATE_ERROR_MESSAGE =                  "1000";
    /**
     * HTTP_REQUEST_ERROR_TITLE and HTTP_REQUEST_ERROR_MESSAGE have no row in contents. getString
     * on either one resolves only through a parent bundle, if one is set, and otherwise throws
     * MissingResourceException.
     */
    public static final String HTTP_REQUEST_ERROR_TITLE =                "1010";
    public static final String HTTP_REQUEST_ERROR_MESSAGE =              "1020";
    /**
     * In this pattern {2} and {3} each start their own line, and the pattern also ends with a line
     * break. Output built from it therefore carries a trailing newline.
     */
    public static final String SEARCH_ERROR_MESSAGE =                    "1030";
    public static final String SERVER_ERROR_MESSAGE =                    "1040";
    /**
     * SEARCH_CLASS_NOT_FOUND, SEARCH_INSTANTIATION_ERROR and SEARCH_ILLEGAL_ACCESS share one
     * layout: prefix, then {2}, then {3}. Each call needs four arguments.
     */
    public static final String SEARCH_CLASS_NOT_FOUND =                  "1050";
    public static final String SEARCH_INSTANTIATION_ERROR =              "1060";
    public static final String SEARCH_ILLEGAL_ACCESS =                   "1070";    

    /**
     * Property keys fill 1100 to 1190 at steps of 10. PROP_UNABLE_TO_READ takes one value, {2},
     * after the prefix.
     */
    public static final String PROP_UNABLE_TO_READ =          "1100";
    /**
     * PROP_INVALID_PATH and PROP_NOT_FOUND use only ({0}) as their prefix, with no date or time.
     * So PROP_NOT_FOUND takes its detail as {1}, not {2}, and a caller that passes a Date second
     * would print that date in place of the detail.
     */
    public static final String PROP_INVALID_PATH =            "1110";
    public static final String PROP_NOT_FOUND =               "1120";
    /**
     * The patterns for 1130, 1140 and 1150 use only the two prefix arguments. MessageFormat
     * ignores any extra arguments passed with them.
     */
    public static final String PROP_INVALID_INTERVAL =        "1130";
    public static final String PROP_INVALID_STATS_DISP =      "1140";
    public static final String PROP_INVALID_SEARCH_TIME =     "1150";
    /**
     * PROP_UNABLE_TO_PARSE puts {2} after two line breaks and a space, so the detail prints apart
     * from the heading.
     */
    public static final String PROP_UNABLE_TO_PARSE =         "1160";
    public static final String PROP_ENCODING_NOT_PROVIDED =   "1170";
    public static final String PROP_UNSUPPORTED_ENCODING =    "1180";
    /**
     * PROP_ERROR_SETTING_VALUE takes three values, {2}, {3} and {4}, for five arguments in all.
     */
    public static final String PROP_ERROR_SETTING_VALUE =     "1190";

    /**
     * CONFIG_UNABLE_TO_READ is the only key in the 1200 block, and its pattern takes {2} after the
     * prefix.
     */
    public static final String CONFIG_UNABLE_TO_READ =        "1200";

    /**
     * The 1300 block holds ten keys at steps of 10, from 1300 through 1390. That is the last
     * number this spacing allows below 1400.
     */
    public static final String QF_INVALID_QUERYLIST =         "1300";
    public static final String QF_UNABLE_TO_FIND =            "1310";
    public static final String QF_UNABLE_TO_LOAD =            "1320";
    public static final String QF_MEMORY_ALLOCATION =         "1330";
    public static final String QF_LOW_MEMORY =                "1340";
    public static final String QF_CHAR_CONVERT_MAP =          "1350";
    public static final String QF_UNABLE_TO_FIND_INDEX =      "1360";
    public static final String QF_INITIALIZATION_ERROR =      "1370";
    /**
     * QF_UNABLE_TO_LOAD_LIBRARIES appends {2} right after its fixed sentence. QF_SERVER_TIMEOUT
     * below likewise ends with {2}.
     */
    public static final String QF_UNABLE_TO_LOAD_LIBRARIES =  "1380";
    public static final String QF_SERVER_TIMEOUT =            "1390";

    /**
     * Template keys run from 1400 to 1440. The two patterns for 1400 and 1410 take no argument
     * beyond the prefix; the other three each add {2}.
     */
    public static final String TEMP_UNABLE_TO_SET_ENCODING =  "1400";
    public static final String TEMP_UNABLE_TO_SET_DIR =       "1410";
    public static final String TEMP_NOT_FOUND =               "1420";
    public static final String TEMP_UNABLE_TO_READ =          "1430";
    public static final String TEMP_INVALID_DIR =             "1440";

    /**
     * PRINT_UNABLE_TO_SET_ECNCODING (1500) and PRINT_UBALBE_TO_SET_ENCODING (1510) are separate
     * keys with separate patterns. A caller must use the exact constant for the text it wants.
     * Both patterns append {2}.
     */
    public static final String PRINT_UNABLE_TO_SET_ECNCODING =  "1500";
    public static final String PRINT_UBALBE_TO_SET_ENCODING =   "1510";
    /**
     * PRINT_ERROR_MESSAGE uses the same layout as SEARCH_ERROR_MESSAGE: {2} and {3} on their own
     * lines, then a trailing newline.
     */
    public static final String PRINT_ERROR_MESSAGE =            "1520";

    /**
     * SORT_INVALID fills the 1600 block alone and takes {2} after the prefix.
     */
    public static final String SORT_INVALID =                 "1600";
    /**
     * The 1700 block has two keys. SITELIST_NOT_FOUND takes only the prefix arguments, and
     * SEARCH_SITE_NO_PROPERTIES adds {2}.
     */
    public static final String SITELIST_NOT_FOUND =           "1700";
    public static final String SEARCH_SITE_NO_PROPERTIES =    "1710";
    /**
     * The 1800 block jumps from 1820 to 1850, and 1871 breaks the step of 10. Keys only need to be
     * unique strings, so a new message can take any unused number.
     */
    public static final String INDEX_MANAGER_NOT_FOUND =      "1800";
    /**
     * The subject and message patterns for 1810 and 1820 have no timestamp prefix, so their
     * arguments start at {0}. The message pattern lays out four values, {0} to {3}, using \n line
     * breaks and \t tabs.
     */
    public static final String INDEX_FAILED_SEND_SUBJECT = 	  "1810";
    public static final String INDEX_FAILED_SEND_MESSAGE = 	  "1820";
    /**
     * INDEX_WARNING_SEND_MESSAGE takes six values, {0} to {5}. {3} and {4} have no format type and
     * are followed by " KB", so sizes must already be in kilobytes. A Number passed there is
     * formatted with the locale's default NumberFormat; for example, 2048 prints as 2,048 KB.
     */
    public static final String INDEX_WARNING_SEND_SUBJECT = 	"1850";
    public static final String INDEX_WARNING_SEND_MESSAGE = 	"1860";
    /**
     * INDEX_WARNING_FILE_DATE and INDEX_WARNING_FILE_SIZE contain no placeholders. They can be
     * fetched with getString and used as plain text without any formatting step.
     */
    public static final String INDEX_WARNING_FILE_DATE =      "1870";
    public static final String INDEX_WARNING_FILE_SIZE =      "1871";

    /**
     * Statistics patterns carry no timestamp prefix. STAT_THREADS takes three values, each shown
     * with {n,number}. Under the default NumberFormat, at most three fraction digits appear, so
     * 1.25 prints as 1.25 and 0.12345 prints as 0.123.
     */
    public static final String STAT_THREADS =                 "2000";
    /**
     * STAT_INTERVAL and STAT_TOTAL print {0} as given, then four numeric values, {1} to {4}. Both
     * patterns need five arguments.
     */
    public static final String STAT_INTERVAL =		      "2010";
    public static final String STAT_TOTAL =			"2020";

    /**
     * Among the cluster keys, only CLUSTER_NEW_CLUSTER_REQUEST has the timestamp prefix. The
     * others begin with two or four spaces, so they print indented when written on lines below it.
     */
    public static final String CLUSTER_NEW_CLUSTER_REQUEST =  "2100";
    /**
     * Like the two HTTP_REQUEST keys, 2110 has no row in contents and resolves only through a
     * parent bundle.
     */
    public static final String CLUSTER_REQUEST_DETAILS =      "2110";
    public static final String CLUSTER_SENDING_TO_CLUSTER =   "2120";
    /**
     * 2122 sits between 2120 and 2130 off the step of 10. Its pattern has no placeholders.
     */
    public static final String CLUSTER_VERIFYING_SERVERS =    "2122";
    /**
     * CLUSTER_SENDING_TO_SERVER and CLUSTER_ACTIVATION_STATUS each take four values, with {1} in
     * parentheses after {0} and {3} in parentheses after {2}.
     */
    public static final String CLUSTER_SENDING_TO_SERVER =    "2130";
    public static final String CLUSTER_ACTIVATION_STATUS =    "2140";
    public static final String CLUSTER_SEND_SUBJECT =         "2150";
    /**
     * CLUSTER_SEND_MESSAGE takes eight values, {0} to {7}. If the argument array is shorter,
     * MessageFormat prints each unfilled placeholder literally; with only seven arguments, for
     * example, the text ends in {7}.
     */
    public static final String CLUSTER_SEND_MESSAGE =         "2160";

    /**
     * Mail keys fill 2200 to 2220. MAIL_GENERICERROR appends {2}, while the other two take only
     * the prefix arguments.
     */
    public static final String MAIL_GENERICERROR =            "2200";
    public static final String MAIL_FAILEDAUTHENTICATION =    "2210";
    public static final String MAIL_INVALIDADDRESS =          "2220";


    /**
	 * Contents of this resource bundle.
	 */
    static private final Object[][] contents =
    {
	// Server Error Message
	{ ERROR_UNKNOWN, "({0} {1,date} {1,time}) \u53d1\u751f\u610f\u5916\u9519\u8bef\u3002\u9519\u8bef\u662f\uff1a{2}" },	

	// HTTP Server messages
        { TEMPLATE_ERROR_MESSAGE, "({0} {1,date} {1,time}) \u65e0\u6cd5\u8bfb\u53d6\u6a21\u677f\u6587\u4ef6\uff1a{2}" },
        { SEARCH_ERROR_MESSAGE, "({0} {1,date} {1,time}) \u5728\u5904\u7406\u641c\u7d22\u8bf7\u6c42\u65f6\u51fa\u73b0\u672a\u77e5\u9519\u8bef\u3002\n\u67e5\u8be2\u662f\uff1a{2}\n\u9519\u8bef\u662f\uff1a{3}\n" },

     	{ SERVER_ERROR_MESSAGE, "({0} {1,date} {1,time}) \u53d1\u751f\u610f\u5916\u9519\u8bef\u3002" },
     { SEARCH_CLASS_NOT_FOUND, "({0} {1,date} {1,time}) \u672a\u627e\u5230\u641c\u7d22\u7c7b\u201c{2}\u201d\uff1a{3}" },
  { SEARCH_INSTANTIATION_ERROR, "({0} {1,date} {1,time}) \u65e0\u6cd5\u5b9e\u4f8b\u5316\u7c7b\u201c{2}\u201d\uff1a{3}" },
    { SEARCH_ILLEGAL_ACCESS, "({0} {1,date} {1,time}) \u5bf9\u7c7b\u201c{2}\u201d\u7684\u8bbf\u95ee\u975e\u6cd5\uff1a{3}" },

	// QFConfig programs (ex. QFSearch) messages
	    { PROP_UNABLE_TO_READ, "({0} {1,date} {1,time}) \u65e0\u6cd5\u8bfb\u53d6\u5c5e\u6027\u6587\u4ef6\uff1a{2}" },
   { PROP_INVALID_PATH, "({0}) \u670d\u52a1\u5668\u5c0f\u7a0b\u5e8f\u5c5e\u6027\u6587\u4ef6\u7684\u8def\u5f84\u65e0\u6548\u3002" },
  { PROP_NOT_FOUND, "({0}) \u672a\u627e\u5230\u5c5e\u6027\u6587\u4ef6\uff1a{1}" },
    { PROP_INVALID_INTERVAL, "({0} {1,date} {1,time}) \u5c5e\u6027\u6587\u4ef6\u4e2d\u7684\u66f4\u65b0\u95f4\u9694\u65e0\u6548\u3002" },
   { PROP_INVALID_STATS_DISP, "({0} {1,date} {1,time}) \u5c5e\u6027\u6587\u4ef6\u4e2d\u7684\u7edf\u8ba1\u6570\u5b57\u663e\u793a\u65e0\u6548" },
    { PROP_INVALID_SEARCH_TIME, "({0} {1,date} {1,time}) \u5c5e\u6027\u6587\u4ef6\u4e2d\u7684\u8fc7\u91cf\u641c\u7d22\u65f6\u95f4\u65e0\u6548" },
    { PROP_UNABLE_TO_PARSE, "({0} {1,date} {1,time}) \u65e0\u6cd5\u5bf9\u5c5e\u6027\u6587\u4ef6\u8fdb\u884c\u8bed\u6cd5\u5206\u6790\n\n {2}" },
    { PROP_ENCODING_NOT_PROVIDED, "({0} {1,date} {1,time}) \u5c5e\u6027\u6587\u4ef6\u4e2d\u672a\u63d0\u4f9b\u7f16\u7801\u3002" },
    { PROP_UNSUPPORTED_ENCODING, "({0} {1,date} {1,time}) \u5c5e\u6027\u6587\u4ef6\u4e2d\u7684\u7f16\u7801\u65e0\u6548\uff1a{2}" },
   { PROP_ERROR_SETTING_VALUE, "({0} {1,date} {1,time}) \u8bbe\u7f6e\u5c5e\u6027\u503c\u51fa\u9519\u3002\u6587\u4ef6\uff1a{2}\uff1b\u540d\u79f0\uff1a{3}\uff1b\u503c\uff1a{4}" },

	// QFClusterManager messages
        { CONFIG_UNABLE_TO_READ, "({0} {1,date} {1,time}) \u65e0\u6cd5\u8bfb\u53d6\u96c6\u5408\u914d\u7f6e\u6587\u4ef6\uff1a{2}" },

	// QFServer messages
        { QF_INVALID_QUERYLIST, "({0} {1,date} {1,time}) QueryList \u5bf9\u8c61\u4e3a\u7a7a\u6216\u4e0d\u5305\u542b\u4efb\u4f55\u641c\u7d22\u4fe1\u606f" },
        { QF_UNABLE_TO_FIND, "({0} {1,date} {1,time}) \u627e\u4e0d\u5230\u641c\u7d22\u5f15\u64ce" },
        { QF_UNABLE_TO_LOAD, "({0} {1,date} {1,time}) \u65e0\u6cd5\u88c5\u8f7d\u641c\u7d22\u5f15\u64ce" },
  { QF_MEMORY_ALLOCATION, "({0} {1,date} {1,time}) \u641c\u7d22\u5f15\u64ce\u5185\u5b58\u5206\u914d\u9519\u8bef" },
         { QF_LOW_MEMORY, "({0} {1,date} {1,time}) \u7531\u4e8e\u5185\u5b58\u4e0d\u8db3\uff0c\u641c\u7d22\u8bf7\u6c42\u88ab\u62d2\u7edd\u3002" },
     { QF_CHAR_CONVERT_MAP, "({0} {1,date} {1,time}) \u641c\u7d22\u5f15\u64ce\u627e\u4e0d\u5230\u8f6c\u6362\u6620\u5c04" },
        { QF_UNABLE_TO_FIND_INDEX, "({0} {1,date} {1,time}) \u641c\u7d22\u5f15\u64ce\u627e\u4e0d\u5230\u7d22\u5f15" },
    { QF_INITIALIZATION_ERROR, "({0} {1,date} {1,time}) \u5f15\u64ce\u521d\u59cb\u5316\u5931\u8d25\uff1a\u65e0\u6cd5\u521b\u5efa\u641c\u7d22\u5f15\u64ce\u5bf9\u8c61\u4ee5\u5b8c\u6210\u8bf7\u6c42" },
    { QF_UNABLE_TO_LOAD_LIBRARIES, "({0} {1,date} {1,time}) ElmeRa \u5c1d\u8bd5\u88c5\u8f7d\u4e00\u4e2a\u6216\u591a\u4e2a\u5e93\u5931\u8d25\u3002{2}" },
    { QF_SERVER_TIMEOUT, "({0} {1,date} {1,time}) \u641c\u7d22\u8bf7\u6c42\u5df2\u8d85\u65f6\uff1a{2}" },

	// QFTemplateManager messages
         { TEMP_UNABLE_TO_SET_ENCODING, "({0} {1,date} {1,time}) \u65e0\u6cd5\u8bbe\u7f6e\u9ed8\u8ba4\u6a21\u677f\u7f16\u7801\u3002\u672a\u627e\u5230 parsedTemplateList \u5bf9\u8c61" },
	{ TEMP_UNABLE_TO_SET_DIR, "({0} {1,date} {1,time}) \u65e0\u6cd5\u8bbe\u7f6e\u6a21\u677f\u76ee\u5f55\u3002\u672a\u627e\u5230 parsedTemplateList \u5bf9\u8c61" },
      { TEMP_NOT_FOUND, "({0} {1,date} {1,time}) \u672a\u627e\u5230\u6a21\u677f\u6587\u4ef6\uff1a{2}" },
        { TEMP_UNABLE_TO_READ, "({0} {1,date} {1,time}) \u65e0\u6cd5\u4ece\u6a21\u677f\u6587\u4ef6\u4e2d\u8bfb\u53d6\u6570\u636e\uff1a{2}" },
       { TEMP_INVALID_DIR, "({0} {1,date} {1,time}) \u65e0\u6cd5\u8bbe\u7f6e\u6a21\u677f\u76ee\u5f55\u3002{2}" },

	// QFPrintManager messages
         { PRINT_UNABLE_TO_SET_ECNCODING, "({0} {1,date} {1,time}) \u65e0\u6cd5\u8bbe\u7f6e\u9ed8\u8ba4\u6253\u5370\u6587\u4ef6\u7f16\u7801\u3002{2}" },
   { PRINT_UBALBE_TO_SET_ENCODING, "({0} {1,date} {1,time}) \u65e0\u6cd5\u8bbe\u7f6e\u9ed8\u8ba4\u54cd\u5e94\u7f16\u7801\u3002{2}" },
          { PRINT_ERROR_MESSAGE, "({0} {1,date} {1,time}) \u5728\u5904\u7406\u6253\u5370\u8bf7\u6c42\u65f6\u51fa\u73b0\u672a\u77e5\u9519\u8bef\u3002\n\u67e5\u8be2\u662f\uff1a{2}\n\u9519\u8bef\u662f\uff1a{3}\n"},
	
	// QFStats messages
     { STAT_THREADS, "\u7ebf\u7a0b\uff1a {0,number} \u8fd0\u884c; {1,number} \u5e73\u5747; {2,number} \u9ad8\u5cf0;"},
    { STAT_INTERVAL, "\u5728\u6700\u540e {0} \u4e2d\uff1b{1,number} \u4e2a\u67e5\u8be2\uff1b{2,number} \u79d2/\u67e5\u8be2\uff1b{3,number} > \u9650\u5236\uff1b{4,number} \u4e2a\u9519\u8bef\uff1b" },
     { STAT_TOTAL, "\u5171 {0}\uff1b{1,number} \u4e2a\u67e5\u8be2\uff1b{2,number} \u79d2/\u67e5\u8be2\uff1b{3,number} > \u9650\u5236\uff1b{4,number} \u4e2a\u9519\u8bef\uff1b" },

	// QFSort messages
        { SORT_INVALID, "({0} {1,date} {1,time}) \u65e0\u6cd5\u6392\u5e8f\uff1a{2}" },

	// QFVHost messages
        { SITELIST_NOT_FOUND, "({0} {1,date} {1,time}) \u627e\u4e0d\u5230 SiteList \u6587\u4ef6" },
       { SEARCH_SITE_NO_PROPERTIES, "({0} {1,date} {1,time}) \u65e0\u6cd5\u88c5\u8f7d\u865a\u62df\u641c\u7d22\u670d\u52a1\u5668\u5c5e\u6027\u6587\u4ef6\uff1a{2}" },

	// QFIndexManager messages
          { INDEX_MANAGER_NOT_FOUND, "({0} {1,date} {1,time}) \u65e0\u6cd5\u521b\u5efa IndexManager" },
     { INDEX_FAILED_SEND_SUBJECT, "ElmeRa \u670d\u52a1\u5668\u9519\u8bef - \u65e0\u6cd5\u751f\u6210\u7d22\u5f15\uff1a{0}" },
     { INDEX_FAILED_SEND_MESSAGE, "ElmeRa \u670d\u52a1\u5668\u7ba1\u7406\u5668\u65e0\u6cd5\u751f\u6210\u6307\u5b9a\u7684\u7d22\u5f15\u3002\n\n\u670d\u52a1\u5668\u540d\uff1a\t\t{0}\n\u865a\u62df\u641c\u7d22\u670d\u52a1\u5668\uff1a\t{1}\n\n\u7d22\u5f15\u540d\uff1a\t\t{2}\n\n\u9519\u8bef\u4ee3\u7801\uff1a\t\t{3}\n" },
        { INDEX_WARNING_SEND_SUBJECT, "ElmeRa \u7d22\u5f15\u672a\u6fc0\u6d3b\uFF0D\u65b0\u7d22\u5f15 {0} \u4e0e\u4ee5\u524d\u7248\u672c\u7684\u7d22\u5f15\u622a\u7136\u4e0d\u540c\u3002" },
     { INDEX_WARNING_SEND_MESSAGE, "ElmeRa \u670d\u52a1\u5668\u7ba1\u7406\u5668\u751f\u6210\u65b0\u7d22\u5f15\uff0c\u6b64\u7d22\u5f15\u4e0e\u4ee5\u524d\u751f\u6210\u7684\u7d22\u5f15\u622a\u7136\u4e0d\u540c\u3002\u65b0\u7d22\u5f15\u672a\u6fc0\u6d3b\u3002\u60a8\u53ef\u80fd\u5e0c\u671b\u67e5\u770b\u7d22\u5f15\u5904\u7406\u65e5\u5fd7\u6765\u786e\u5b9a\u53ef\u80fd\u7684\u539f\u56e0\u3002\u82e5\u8981\u6fc0\u6d3b\u7d22\u5f15\uff0c\u8bf7\u53c2\u89c1 ElmeRa \u7ba1\u7406\u5668\u4e2d\u7684\u6d3b\u52a8\u4f5c\u4e1a\u3002\n\n\u670d\u52a1\u5668\u540d\uff1a\t\t{0}\n\u865a\u62df\u641c\u7d22\u670d\u52a1\u5668\uff1a\t{1}\n\n\u7d22\u5f15\u540d\uff1a\t\t{2}\n\u539f\u7d22\u5f15\u5927\u5c0f\uff1a\t\t{3} KB\n\u65b0\u7d22\u5f15\u5927\u5c0f\uff1a\t\t{4} KB\n\n\u9519\u8bef\u8baf\u606f\uFF1a \t\t{5}\n" },

        { INDEX_WARNING_FILE_DATE, "\u65b0\u7d22\u5f15\u6587\u4ef6\u65e5\u671f\u65e9\u4e8e\u4ee5\u524d\u7684\u65e5\u671f" },
          { INDEX_WARNING_FILE_SIZE, "\u65b0\u7d22\u5f15\u6587\u4ef6\u5927\u5c0f\u5927\u5927\u5c0f\u4e8e\u4ee5\u524d\u7684\u6587\u4ef6\u5927\u5c0f" },

	// QFClusterManager messages
     { CLUSTER_NEW_CLUSTER_REQUEST, "({0} {1,date} {1,time}) \u65b0\u7fa4\u96c6\u8bf7\u6c42" },
         { CLUSTER_SENDING_TO_CLUSTER, "  \u5c06 {0} \u53d1\u9001\u5230\u7fa4\u96c6 {1}" },
        { CLUSTER_VERIFYING_SERVERS, "    \u6b63\u5728\u6821\u9a8c\u76ee\u6807\u670d\u52a1\u5668..." },
    { CLUSTER_SENDING_TO_SERVER, "    \u53d1\u9001\u5230\u670d\u52a1\u5668\uff1a{0} ({1})\uff1b\u54cd\u5e94\uff1a{2} ({3})" },
         { CLUSTER_ACTIVATION_STATUS, "    \u6b63\u5728\u6fc0\u6d3b\u670d\u52a1\u5668\uFF1a{0} ({1})\uff1b\u54cd\u5e94\uff1a{2} ({3})" },
          { CLUSTER_SEND_SUBJECT, "ElmeRa \u670d\u52a1\u5668\u9519\u8bef - \u65e0\u6cd5\u53d1\u9001\u5230\u670d\u52a1\u5668\uFF1a{0} ({1})" },
    { CLUSTER_SEND_MESSAGE, "ElmeRa \u670d\u52a1\u5668\u7ba1\u7406\u5668\u65e0\u6cd5\u5c06\u6307\u5b9a\u7684 ElmeRa \u670d\u52a1\u5668\u5bf9\u8c61\u4e0e\u76ee\u6807\u7fa4\u96c6\u540c\u6b65\u3002\n\n\u6e90\u4e3b\u673a\u540d\uff1a\t\t{0}\n\u6e90\u865a\u62df\u641c\u7d22\u670d\u52a1\u5668\uff1a\t{1}\n\nElmeRa \u670d\u52a1\u5668\u5bf9\u8c61\uff1a\t\t{2}\n\n\u5931\u8d25\u7684\u7fa4\u96c6\uff1a\t\t{3}\n\u5931\u8d25\u7684\u4e3b\u673a\u540d\uff1a\t\t{4}\n\u5931\u8d25\u7684\u865a\u62df\u641c\u7d22\u670d\u52a1\u5668\uff1a\t{5}\n\n\u9519\u8bef\u54cd\u5e94\uff1a\t\t{6}\n\u9519\u8bef\u8baf\u606f\uff1a\t\t{7}" },

	// QFDeliverMail messages
        { MAIL_GENERICERROR, "({0} {1,date} {1,time}) \u5728\u53d1\u9001\u7535\u5b50\u90ae\u4ef6\u65f6\u51fa\u73b0\u4ee5\u4e0b\u9519\u8bef\u3002{2}" },
         { MAIL_FAILEDAUTHENTICATION, "({0} {1,date} {1,time}) SMTP \u9274\u5b9a\u5931\u8d25\u3002" },
          { MAIL_INVALIDADDRESS, "({0} {1,date} {1,time}) \u65e0\u6548\u7684\u6536\u4ef6\u4eba\u7535\u5b50\u90ae\u4ef6\u5730\u5740\u3002" }
    };


	/**************************************************************************
	 * Method to retrieve contents of resource bundle.
	 */
public Object[][] getContents()
	{
	// Returns the shared static array itself, not a copy. ListResourceBundle reads it on the
	// bundle's first lookup to build its key table. Every row must hold a non-null String key and
	// a non-null value, or that first lookup throws an exception.
	return contents;
	}
}
