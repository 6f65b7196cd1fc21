/*
 * Supplies the zh_TW message texts for the server's error, search, print, template and report
 * output. Each public String constant is a key holding a numeric code, and the private table pairs
 * each key with a localized text. ListResourceBundle reads that table through getContents on first
 * lookup and serves lookups from it. Callers load the bundle by FILE_NAME and locale, fetch a text
 * by constant, then fill the {0}, {1} and {2} placeholders that many of the texts carry. Several
 * texts contain HTML markup or line breaks, so they are meant for HTML pages or mail bodies rather
 * than plain labels.
 */
package ElmeRa.Server.I18N;

import java.util.ListResourceBundle;

/**
 * Mapping class for exception message strings (Chinese/Taiwan version)
 */
public class ServerMessages_zh_TW extends ListResourceBundle
{
    /**
     * Base bundle name rather than this class's own name: ResourceBundle.getBundle with this name
     * and a zh_TW locale finds this class by appending the locale suffix. The package and class
     * name must therefore keep matching this string, or lookups fall back to another locale's
     * bundle or throw MissingResourceException. Keys are plain numeric strings such as "0" or
     * "330", compared as text. A new message needs a unique code here and a row in the table
     * below; a key with no row is looked up in the parent bundle, and if no bundle has it,
     * MissingResourceException is thrown.
     */
    static public final String FILE_NAME = "ElmeRa.Server.I18N.ServerMessages";
    //
    // List of client messages that may be requested
    //
    /** start of client messages */
    static public final int CLIENT_MESSAGES = 0;
    /** General QF/Server error message */
    static public final String SERVER_ERROR_MESSAGE = "0";
    /** Low memory / out of resources */
    static public final String SERVER_LOW_MEMORY = "10";
    /** Server busy timeout constant */
    static public final String SERVER_TIMEOUT = "11";
    /** Service unavailable */
    static public final String SERVICE_UNAVAILABLE = "12";
    /** Error message to group with initialization errors */
    static public final String ENGINE_INITIALIZATION_ERROR = "20";
    /** HTTP request error title */
    static public final String HTTP_REQUEST_ERROR_TITLE = "30";
    /** HTTP request error message */
    static public final String HTTP_REQUEST_ERROR_MESSAGE = "40";
    /** Bad request error */
    static public final String BAD_REQUEST_ERROR = "50";
    /** Error was ... */
    static public final String ERROR_WAS_MESSAGE = "60";
    /** Virtual search site not provided */
    static public final String SEARCH_SITE_NOT_PROVIDED = "65";
    /** Virtual search site not found */
    static public final String SEARCH_SITE_NOT_FOUND = "66";
    /** Generic title for search error */
    static public final String SEARCH_ERROR_TITLE = "70";
    /** Generic search error message template */
    static public final String SEARCH_ERROR_MESSAGE = "80";
    /** Search result contains more than the max docs allowed of potential hits */
    static public final String SEARCH_MAX_POTENTIAL_HITS = "85";
    /** One or more of the indexes cannot be searched */
    static public final String INDEXES_NOT_SEARCHABLE = "87";
    /** Invalid syntax in "query" */
    static public final String SEARCH_SYNTAX_TITLE = "90";
    /** Missing syntax message */
    static public final String SEARCH_MISSING_SYNTAX = "100";
    /** Missing words message - more of a warning */
    static public final String SEARCH_MISSING_WORDS = "102";
    /** Invalid switch use */
    static public final String SEARCH_INVALID_SWITCH = "110";
    /** bad operator use */
    static public final String SEARCH_INVALID_OPERATOR = "120";
    /** Servlet error title */
    static public final String SERVLET_ERROR_TITLE = "130";
    /** Printing error title */
    static public final String PRINT_ERROR_TITLE = "140";
    /** Print job canceled */
    static public final String PRINT_CANCELED = "150";
    /** Printing error message */
    static public final String PRINT_ERROR_MESSAGE = "160";
    /** Printing exceeds max size title */
    static public final String PRINT_EXCEEDS_MAX_SIZE_TITLE = "170";
    /** Printing exceeds max size message */
    static public final String PRINT_EXCEEDS_MAX_SIZE = "180";
    /** Printing exceeds min size (warning) title */
    static public final String PRINT_EXCEEDS_MIN_SIZE_TITLE = "190";
    /** Printing exceeds min size (warning) message */
    static public final String PRINT_EXCEEDS_MIN_SIZE = "200";
    /** Template not found */
    static public final String TEMP_NOT_FOUND = "210";
    /** Template not found error */
    static public final String TEMP_NOT_FOUND_ERROR = "220";
    /** No template found for ... */
    static public final String TEMP_NO_TITLE = "230";
    /** Invalid file format */
    static public final String TEMP_INVALID_FILE_FORMAT = "240";
    /** Invalid file contents */
    static public final String TEMP_INVALID_FILE_CONTENTS = "250";
    /** Unable to open URL error */
    static public final String TEMP_UNABLE_TO_OPEN = "260";
    /** Printing error */
    static public final String TEMP_PRINT_ERROR = "270";
    /** Search error */
    static public final String TEMP_SEARCH_ERROR = "280";
    /** Error getting error message */
    static public final String TEMP_ERROR_MSG_ERROR = "290";
    /** Error getting response message */
    static public final String TEMP_RESPONSE_ERROR = "300";
    /** General template file error */
    static public final String TEMP_FILE_ERROR = "310";
    /** Servlet error message */
    static public final String SERVLET_ERROR_MESSAGE = "320";
    /** QueryLogger subject text */
    static public final String QUERYLOG_SEND_SUBJECT = "330";
    /** QueryLogger message text */
    static public final String QUERYLOG_SEND_MESSAGE = "340";

    /*
     * Table of messages that can be sent to the client.
     */
    static private final Object[][] contents =
    {
        //
        // CLIENT MESSAGES GO HERE
        //
        {                                                        
            SERVER_ERROR_MESSAGE, 
            "({0}) \u8655\u7406\u641c\u5c0b\u7533\u8acb\u6642\u767c\u751f\u932f\u8aa4\u3002\u5982\u679c\u7e7c\u7e8c\u767c\u751f\u932f\u8aa4\uff0c\u8acb\u806f\u7d61\u7cfb\u7d71\u7ba1\u7406\u54e1\u3002"
        },
        {
            SERVER_LOW_MEMORY,
            "\u8cc7\u6e90\u4e0d\u8db3\u3002\u66ab\u6642\u7121\u6cd5\u4f7f\u7528\u641c\u5c0b\u670d\u52d9\u3002\u8acb\u7a0d\u5f8c\u518d\u8a66\u3002"
        },
        {
            SERVER_TIMEOUT,
            "\u641c\u5c0b\u903e\u6642\u3002\u7121\u6cd5\u5b8c\u6210\u76ee\u524d\u7533\u8acb\u3002\u8acb\u5617\u8a66\u7c21\u5316\u641c\u5c0b\u53c3\u6578\u3002"
        },
        {
            // generic server not available message
            SERVICE_UNAVAILABLE,
            "\u66ab\u6642\u7121\u6cd5\u53d6\u5f97\u670d\u52d9\uff0c\u8acb\u7a0d\u5f8c\u518d\u8a66\u3002"
        },

        {                                                        
            SEARCH_SITE_NOT_PROVIDED, 
            "\u672a\u5728\u67e5\u8a62\u4e2d\u63d0\u4f9b\u300c\u865b\u64ec\u641c\u5c0b\u4f3a\u670d\u5668\u300d\u540d\u7a31"
        },
        {
            SEARCH_SITE_NOT_FOUND,
            "\u627e\u4e0d\u5230\u300c\u865b\u64ec\u641c\u5c0b\u4f3a\u670d\u5668\u300d\uff1a{0}"
        },
        //
        // CLIENT Messages for standard browser
        //
        {
            SEARCH_ERROR_MESSAGE, 
            "\u8655\u7406\u641c\u5c0b\u7533\u8acb\u6642\u767c\u751f\u932f\u8aa4\u3002<BR><BR>\n\u7533\u8acb\u662f\uff1a<BR>\n{0}<BR><BR>\n\u932f\u8aa4\u8a0a\u606f\u662f\uff1a<BR>\n{1}"
        },
        {
            SEARCH_MAX_POTENTIAL_HITS,
            "\u641c\u5c0b\u76ee\u6a19\u592a\u591a\u3002\u76ee\u524d\u7684\u641c\u5c0b\u7533\u8acb\u4e0d\u5920\u660e\u78ba\uff0c\u8acb\u5617\u8a66\u589e\u52a0\u4e00\u4e9b\u641c\u5c0b\u7528\u8a9e\uff0c\u4ee5\u7e2e\u5c0f\u641c\u5c0b\u7d50\u679c\u7684\u7bc4\u570d\u3002"
        },
        {
            INDEXES_NOT_SEARCHABLE,
            "\u7121\u6cd5\u641c\u5c0b\u6307\u5b9a\u7684\u7d22\u5f15\u3002\u8acb\u78ba\u5b9a\u60a8\u5df2\u6b63\u78ba\u5730\u62fc\u5beb\u7d22\u5f15\u540d\u7a31\u53ca\u300c\u865b\u64ec\u641c\u5c0b\u4f3a\u670d\u5668\u300d\u540d\u7a31\u3002"
        },
        {
            SEARCH_SYNTAX_TITLE,
            "\u7121\u6548\u7684\u67e5\u8a62\u8a9e\u6cd5"
        },
        {
            SEARCH_MISSING_SYNTAX,
            "\u4e0d\u7b26\u5408\u7684\u62ec\u5f27\u3001\u5f15\u865f\u6216\u662f\u672a\u6b63\u78ba\u4f7f\u7528\u5e03\u6797\u4ee3\u6578\u904b\u7b97\u5b50"
        },
        {
            SEARCH_MISSING_WORDS,
            "\u7121\u6548\u67e5\u8a62\u3002\u672a\u6307\u5b9a\u4efb\u4f55\u641c\u5c0b\u8a5e\u5f59\u3002"
        },
        {
            SEARCH_INVALID_SWITCH,
            "''/''"
        },
        {
            SEARCH_INVALID_OPERATOR,
            "\u672a\u6b63\u78ba\u4f7f\u7528\u5e03\u6797\u4ee3\u6578\u904b\u7b97\u5b50"
        },
        {
            SEARCH_INVALID_SWITCH,
            "\u4e0d\u6b63\u78ba\u5730\u4f7f\u7528\u904b\u7b97\u5b50\u53c3\u6578 (/sentence\u3001/document\u3001/within=\u3001/# \u7b49) \u6216\u7121\u6cd5\u8fa8\u8b58\u904b\u7b97\u5b50\u53c3\u6578"
        },

        {
            PRINT_CANCELED,
            "\u5217\u5370\u5de5\u4f5c\u5df2\u53d6\u6d88"
        },
        {
            PRINT_EXCEEDS_MAX_SIZE_TITLE,
            "\u932f\u8aa4\uff1a&nbsp;&nbsp;&nbsp;\u5217\u5370\u5de5\u4f5c\u8d85\u904e\u6700\u5927\u5927\u5c0f\n"
        },
        {
            PRINT_EXCEEDS_MAX_SIZE,
            "\u9078\u64c7\u7684\u5217\u5370\u5de5\u4f5c\u8d85\u904e Web \u7ba1\u7406\u54e1\u5141\u8a31\u7684\u5217\u5370\u5927\u5c0f\u4e0a\u9650\uff1a\n<p><table border=0>\n<tr><td>\u76ee\u524d\u7684\u5927\u5c0f\uff1a<td>&nbsp;<B>{0}K</B> ({1} \u500b\u6a94\u6848)\n<tr><td>\u5927\u5c0f\u4e0a\u9650\uff1a<td>&nbsp;<B>{2}K</B>\n</table><br>\n\u8acb\u9078\u64c7\u8f03\u5c0f\u7684\u6a94\u6848\u96c6\u9032\u884c\u5217\u5370\u3002\n"
        },
        {
            PRINT_EXCEEDS_MIN_SIZE_TITLE,
            "\u8b66\u544a\uff1a&nbsp;&nbsp;&nbsp;\u5217\u5370\u5de5\u4f5c\u8d85\u904e\u5efa\u8b70\u5927\u5c0f\u7684\u9650\u5236\n"
        },
        {
            PRINT_EXCEEDS_MIN_SIZE,
            "\u9078\u64c7\u7684\u5217\u5370\u5de5\u4f5c\u8d85\u904e Web \u7ba1\u7406\u54e1\u8a2d\u5b9a\u7684\u8b66\u544a\u5927\u5c0f\uff1a\n<p><table border=0>\n<tr><td>\u76ee\u524d\u7684\u5927\u5c0f\uff1a<td>&nbsp;<B>{0}K</B> ({1} \u500b\u6a94\u6848)\n<tr><td>\u8b66\u544a\u5927\u5c0f\uff1a<td>&nbsp;<B>{2}K</B>\n</table><br>\n\u82e5\u8981\u7e7c\u7e8c\u5217\u5370\u5de5\u4f5c\uff0c\u4e26\u7f6e\u63db\u6b64\u8b66\u544a\u8a0a\u606f\uff0c\u8acb\u9078\u64c7\u300c\u7e7c\u7e8c\u300d\u6309\u9215\u3002\n\u82e5\u8981\u53d6\u6d88\u6b64\u5de5\u4f5c\uff0c\u4e26\u8fd4\u56de\u4e0a\u4e00\u4efd\u6587\u4ef6\uff0c\u9078\u64c7\u300c\u53d6\u6d88\u300d\u6309\u9215\u3002"
        },
        {
            PRINT_ERROR_MESSAGE,
            "\u8655\u7406\u5217\u5370\u7533\u8acb\u6642\u767c\u751f\u932f\u8aa4\u3002<BR><BR>\n\u7533\u8acb\u662f\uff1a<BR>\n{0}<BR><BR>\n\u932f\u8aa4\u8a0a\u606f\u662f\uff1a<BR>\n{1}"
        },
        {
            TEMP_NOT_FOUND,
            "({0}) \u5728\u6b64\u4f3a\u670d\u5668\u4e2d\u627e\u4e0d\u5230\u641c\u5c0b\u7533\u8acb\u6240\u63d0\u4f9b\u7684\u6a23\u677f\u300c{1}\u300d"
        },
        {
            TEMP_NOT_FOUND_ERROR,
            "\u7531\u65bc\u7121\u6cd5\u5efa\u7acb htmlWriter \u7269\u4ef6\uff0c\u56e0\u6b64\u7121\u6cd5\u5b8c\u6210\u76ee\u524d\u7533\u8acb\u3002\u6700\u53ef\u80fd\u7684\u539f\u56e0\u662f\u627e\u4e0d\u5230\u6a23\u677f\u6a94\u6848\u3002"
        },
        {
            TEMP_NO_TITLE,
            "< \u7121\u53ef\u7528\u7684\u6a19\u984c >"
        },
        {
            TEMP_INVALID_FILE_FORMAT,
"\r\n<HTML>\r\n<BODY>\r\n<HR><P><H3>{0}</H3><P>\r\n<DL><DD><BIG><B>\u932f\u8aa4\uff1a</B>&nbsp;&nbsp;\u6a94\u6848\u683c\u5f0f\u7121\u6548</BIG><BR><I>{1}</I><BR><BR>\r\n\u7121\u6cd5\u5224\u5b9a\u6b64\u6a94\u6848\u7684\u683c\u5f0f\u3002\u5b83\u53ef\u80fd\u4e0d\u662f HTML \u6a94\u6848\uff0c\u56e0\u6b64\u5c07\u4e0d\u6703\u5217\u5370\u3002\r\n</DL><HR>\r\n</BODY>\r\n</HTML>\r\n"
        },
        {
            TEMP_INVALID_FILE_CONTENTS,
"\r\n<HTML>\r\n<BODY>\r\n<HR><P><H3>{0}</H3><P>\r\n<DL><DD><BIG><B>\u932f\u8aa4\uff1a</B>&nbsp;&nbsp;\u6a94\u6848\u5167\u5bb9\u7121\u6548</BIG><BR><I>{1}</I><BR><BR>\r\n\u6b64\u6a94\u6848\u5305\u542b\u4e00\u4e9b\u8cc7\u6599\uff0c\u7121\u6cd5\u4f7f\u7528\u6a94\u6848\u4e2d\u8b58\u5225\u7684\u5b57\u5143\u96c6\u7de8\u78bc\u6216\u9810\u8a2d\u5b57\u5143\u96c6\u7de8\u78bc\u8b80\u53d6\u3002\n\r<P>\u5c07\u4e0d\u6703\u5217\u5370\u6b64\u6a94\u6848\u3002\r\n</DL><HR>\r\n</BODY>\r\n</HTML>\r\n"
        },
        {
            TEMP_UNABLE_TO_OPEN,
"\r\n<HTML>\r\n<BODY>\r\n<HR><P><H3>{0}</H3><P>\r\n<DL><DD><BIG><B>\u932f\u8aa4\uff1a</B>&nbsp;&nbsp;\u7121\u6cd5\u958b\u555f URL</BIG><BR><I>{1}</I><BR><BR>\r\n\u53ef\u80fd\u7684\u539f\u56e0\uff1a\u7121\u6cd5\u4f7f\u7528\u4f3a\u670d\u5668\u6216\u6a94\u6848\u3001\u7121\u6cd5\u8b80\u53d6\u6a94\u6848\u6216\u9023\u7dda\u5df2\u903e\u6642\u3002\r\n</DL><HR>\r\n</BODY>\r\n</HTML>\r\n"
        },

        {
            TEMP_PRINT_ERROR,
            "\n\n\u8655\u7406\u5217\u5370\u5de5\u4f5c\u6642\u767c\u751f\u932f\u8aa4\uff1a{0}"
        },
        {
            TEMP_SEARCH_ERROR,
            "\n\n\u767c\u751f\u932f\u8aa4\uff1a{0}"
        },
        {
            TEMP_ERROR_MSG_ERROR,
            "\n\n\u6587\u53e5\u5206\u6790\u932f\u8aa4\u6a23\u7248\u6642\u767c\u751f\u932f\u8aa4\uff1a{0}"
        },
        {
            TEMP_RESPONSE_ERROR,
            "\n\n\u6587\u53e5\u5206\u6790\u56de\u61c9\u8a0a\u606f\u6a23\u677f\u6642\u767c\u751f\u932f\u8aa4\uff1a{0}"
        },
        {
            TEMP_FILE_ERROR,
            "\n\n\u6587\u53e5\u5206\u6790\u56de\u61c9\u7533\u8acb\u6a23\u677f ({0}) \u6642\u767c\u751f\u932f\u8aa4\uff1a{1}"
        },
        {
            SEARCH_ERROR_TITLE,
            "\u641c\u5c0b\u932f\u8aa4"
        },
        {
            PRINT_ERROR_TITLE,
            "\u5217\u5370\u932f\u8aa4"
        },
        {
            BAD_REQUEST_ERROR,
            "\u7533\u8acb\u70ba\uff1a"
        },
        {
            ERROR_WAS_MESSAGE,
            "\u932f\u8aa4\u8a0a\u606f\u70ba\uff1a"
        },
        {
            QUERYLOG_SEND_SUBJECT,
            "ElmeRa Server \u5831\u544a ({0})\uff1a{1}"
        },
        {
            QUERYLOG_SEND_MESSAGE,
"\u300cElmeRa Server \u7ba1\u7406\u54e1\u300d\u5df2\u7522\u751f\u4e0b\u5217\u641c\u5c0b\u7d71\u8a08\u8cc7\u6599\u5831\u544a\u3002\u5b8c\u6574\u7684\u5831\u544a\u96a8\u9644\u65bc\u6b64\u96fb\u5b50\u90f5\u4ef6\u3002\n\n"
            +"\u4f86\u6e90\u4e3b\u6a5f\u540d\u7a31\uff1a\t\t{0}\n"
            +"\u4f86\u6e90\u865b\u64ec\u641c\u5c0b\u4f3a\u670d\u5668\uff1a \t{1}\n"
            +"\u5831\u544a\u671f\u9593\uff1a\t\t{2}\n\n"
        }
    };

    /**
     * ListResourceBundle calls this on the first lookup and turns each two-element row into a
     * key/value entry, so every row's first element must be a String key. Values stay as Objects
     * and are handed back from getString or getObject unchanged. Placeholders are filled by the
     * caller, not here. For example, the print size texts put a literal K after {0} and {2} and
     * put {1} in parentheses, so arguments 512, 3 and 256 would show as 512K, (3 …) and 256K.
     */
    public Object[][] getContents()
    {
        // Hands back the shared static array itself, not a copy, so any caller that writes into
        // the returned rows changes the texts seen by every later lookup made through this class.
        return contents;
    }
}
