/*
 * Maps numeric string keys to English message texts for the server through
 * java.util.ListResourceBundle. The public String constants are the keys, the private contents
 * array pairs each key with its text, and getContents hands that array to ListResourceBundle,
 * which builds its lookup map when the bundle is first used. Many texts are patterns with {0}, {1}
 * or {2} slots in java.text.MessageFormat syntax, and several are HTML fragments or complete HTML
 * pages. FILE_NAME holds the base name under which ResourceBundle.getBundle finds this class and
 * its locale variants such as ServerMessages_cs.
 */
package ElmeRa.Server.I18N;

import java.util.ListResourceBundle;

/**
* Server messages
*
*/

public class ServerMessages extends ListResourceBundle {

    // The filename
    public static final String FILE_NAME = "ElmeRa.Server.I18N.ServerMessages";

    // General messages
    public static final int CLIENT_MESSAGES = 0;
    /**
     * Keys are matched as strings, so "0" and "00" would be two different entries; the numbers
     * only have to be unique, and the gaps between them leave room for new keys. The {0} slot
     * comes before the sentence, so formatting with 7 gives "(7) An error occurred processing the
     * search request...".
     */
    public static final String SERVER_ERROR_MESSAGE = "0";
    public static final String SERVER_LOW_MEMORY = "10";
    public static final String SERVER_TIMEOUT = "11";
    /**
     * Each locale class declares its own copy of these key constants, so a value changed here must
     * also change in ServerMessages_cs, or Czech lookups of the new key fall back to the English
     * text.
     */
    public static final String SERVICE_UNAVAILABLE = "12";  // Temporary server problems

    // Init messages
    public static final String ENGINE_INITIALIZATION_ERROR = "20";

    // Error Messages
    public static final String HTTP_REQUEST_ERROR_TITLE = "30";
    public static final String HTTP_REQUEST_ERROR_MESSAGE = "40";
    public static final String BAD_REQUEST_ERROR = "50";
    /**
     * A plain label with no slots, unlike SEARCH_ERROR_MESSAGE, which embeds the same wording in a
     * full pattern.
     */
    public static final String ERROR_WAS_MESSAGE = "60";

    // Search management
    public static final String SEARCH_SITE_NOT_PROVIDED = "65";
    /**
     * Its text takes the missing server name in {0}; an argument of "docs" gives "Virtual Search
     * Server not found: docs".
     */
    public static final String SEARCH_SITE_NOT_FOUND = "66";
    
    
    public static final String SEARCH_ERROR_TITLE = "70";
    /**
     * Takes the request in {0} and the error text in {1}, placing each on its own line between
     * <BR> tags, so the result is meant to be shown as HTML.
     */
    public static final String SEARCH_ERROR_MESSAGE = "80";
    public static final String SEARCH_MAX_POTENTIAL_HITS = "85";
    public static final String INDEXES_NOT_SEARCHABLE = "87";
    public static final String SEARCH_SYNTAX_TITLE = "90";
    /**
     * Its text covers three different faults at once: unmatched parentheses, unmatched quotes, or
     * a misused Boolean operator.
     */
    public static final String SEARCH_MISSING_SYNTAX = "100";
    public static final String SEARCH_MISSING_WORDS = "102";
    /**
     * ListResourceBundle puts the pairs into its map in array order, so of the two pairs using
     * this key only the second text is ever returned.
     */
    public static final String SEARCH_INVALID_SWITCH = "110";
    public static final String SEARCH_INVALID_OPERATOR = "120";


    // Others
    public static final String SERVLET_ERROR_TITLE = "130";
    /**
     * Used as a short heading; the matching long text is PRINT_ERROR_MESSAGE, which takes the
     * request and the error in {0} and {1}.
     */
    public static final String PRINT_ERROR_TITLE = "140";
    public static final String PRINT_CANCELED = "150";
    public static final String PRINT_ERROR_MESSAGE = "160";
    public static final String PRINT_EXCEEDS_MAX_SIZE_TITLE = "170";
    /**
     * {0} is the job size in K, {1} the file count and {2} the limit in K; with 512, 3 and 400 the
     * table reads "Current Size: 512K (3 files)" and "Maximum Size: 400K". MessageFormat groups
     * digits for the locale, so 1500 shows as "1,500K".
     */
    public static final String PRINT_EXCEEDS_MAX_SIZE = "180";
    public static final String PRINT_EXCEEDS_MIN_SIZE_TITLE = "190";
    /**
     * Same three slots as PRINT_EXCEEDS_MAX_SIZE, but the third value is the warning size and the
     * text offers Continue and Cancel buttons instead of refusing the job.
     */
    public static final String PRINT_EXCEEDS_MIN_SIZE = "200";


    // Request errors
    public static final String TEMP_NOT_FOUND = "210";
    /**
     * Takes no arguments, unlike TEMP_NOT_FOUND, whose text needs a code in {0} and the template
     * name in {1}.
     */
    public static final String TEMP_NOT_FOUND_ERROR = "220";
    public static final String TEMP_NO_TITLE = "230";
    /**
     * Its text is a whole HTML page with CRLF line ends; {0} fills the H3 heading and {1} the
     * italic line under the error label.
     */
    public static final String TEMP_INVALID_FILE_FORMAT = "240";
    public static final String TEMP_INVALID_FILE_CONTENTS = "250";
    public static final String TEMP_UNABLE_TO_OPEN = "260";
    /**
     * These texts start with two line breaks, so when appended to earlier output the message
     * begins after a blank line.
     */
    public static final String TEMP_PRINT_ERROR = "270";
    public static final String TEMP_SEARCH_ERROR = "280";
    public static final String TEMP_ERROR_MSG_ERROR = "290";
    public static final String TEMP_RESPONSE_ERROR = "300";
    public static final String TEMP_FILE_ERROR = "310";
    /**
     * Its number follows the template keys, but it lies apart from SERVLET_ERROR_TITLE, so lookups
     * pair the two only by name.
     */
    public static final String SERVLET_ERROR_MESSAGE = "320";

    //Query Logger
    public static final String QUERYLOG_SEND_SUBJECT = "330";
    /**
     * {0} is the host name, {1} the virtual search server and {2} the report period; tab
     * characters line up the three values in a plain-text mail body.
     */
    public static final String QUERYLOG_SEND_MESSAGE = "340";
    
    
    // The Object array containing the language specific data
    static private final Object[][] contents = {

        // General messages
        {SERVER_ERROR_MESSAGE, "({0}) An error occurred processing the search request.  If the error persists contact the system administrator."},
        {SERVER_LOW_MEMORY, "Low resource condition.  The search service is temporarily unavailable.  Try again later."},
        {SERVER_TIMEOUT, "Search Timeout.  The current request cannot be completed.  Try simplifying the search parameters."},
        {SERVICE_UNAVAILABLE, "Service temporarily unavailable.  Try again later."},
        {SEARCH_SITE_NOT_PROVIDED, "Virtual Search Server name not provided in query"},
        {SEARCH_SITE_NOT_FOUND, "Virtual Search Server not found: {0}"},

        // Error Messages
        {SEARCH_ERROR_MESSAGE, "An error occurred processing the search request.<BR><BR>\nThe request was:<BR>\n{0}<BR><BR>\nThe error message was:<BR>\n{1}"},
        {SEARCH_MAX_POTENTIAL_HITS, "Too many hits.  The current search request is not specific enough.  Try adding additional search terms to narrow your results."},
        {INDEXES_NOT_SEARCHABLE, "The specified indexes cannot be searched.  Make sure you have properly spelled the index names and the name of the Virtual Search Server."},

        // Syntax checking
        {SEARCH_SYNTAX_TITLE, "Invalid Query Syntax"},
        {SEARCH_MISSING_SYNTAX, "Unmatched Parenthesis, Quotes or incorrect use of Boolean operator"},
        {SEARCH_MISSING_WORDS, "Invalid query.  No search terms specified."},
        {SEARCH_INVALID_SWITCH, "''/''"},
        {SEARCH_INVALID_OPERATOR, "Incorrect use of Boolean operator"},
        // The later entry for this key takes effect
        {SEARCH_INVALID_SWITCH, "Incorrect use of operator switch (/sentence, /document, /within=, /#, etc.) or operator switch not recognized"},

        // Hold or print management
        {PRINT_CANCELED, "Print Job has been cancelled"},
        {PRINT_EXCEEDS_MAX_SIZE_TITLE, "ERROR:&nbsp;&nbsp;&nbsp;Print job exceeds maximum size\n"},
        {PRINT_EXCEEDS_MAX_SIZE, "The selected print job exceeds the largest possible print size allowed by the web administrator:\n<p><table border=0>\n<tr><td>Current Size:<td>&nbsp;<B>{0}K</B> ({1} files)\n<tr><td>Maximum Size:<td>&nbsp;<B>{2}K</B>\n</table><br>\nPlease select a smaller set of files to print.\n"},
        {PRINT_EXCEEDS_MIN_SIZE_TITLE, "Warning:&nbsp;&nbsp;&nbsp;Print job exceeds recommended size limits\n"},
        {PRINT_EXCEEDS_MIN_SIZE, "The selected print job exceeds the warning size established by the web administrator:\n<p><table border=0>\n<tr><td>Current Size:<td>&nbsp;<B>{0}K</B> ({1} files)\n<tr><td>Warning Size:<td>&nbsp;<B>{2}K</B>\n</table><br>\nTo continue the print job and override this warning message, select the Continue button.  \nTo Cancel this job and return to the previous document, select the Cancel button."},

        // Generic error messages
        {PRINT_ERROR_MESSAGE, "An error occurred processing the print request.<BR><BR>\nThe request was:<BR>\n{0}<BR><BR>\nThe error message was:<BR>\n{1}"},

        {TEMP_NOT_FOUND, "({0}) The template \"{1}\" provided in the search request cannot be found on this server"},
        {TEMP_NOT_FOUND_ERROR, "The current request cannot be fulfilled because an htmlWriter object could not be created.  The most likely cause is template files cannot be found."},
        {TEMP_NO_TITLE, "< title unavailable >"},
        {TEMP_INVALID_FILE_FORMAT,
        "\r\n<HTML>\r\n<BODY>\r\n<HR><P><H3>{0}</H3><P>\r\n<DL><DD><BIG><B>Error:</B>&nbsp;&nbsp;Invalid file format</BIG><BR><I>{1}</I><BR><BR>\r\nThe format of this file cannot be determined.  It may not be an HTML file and will not be printed.\r\n</DL><HR>\r\n</BODY>\r\n</HTML>\r\n"
        },
        {TEMP_INVALID_FILE_CONTENTS,
        "\r\n<HTML>\r\n<BODY>\r\n<HR><P><H3>{0}</H3><P>\r\n<DL><DD><BIG><B>Error:</B>&nbsp;&nbsp;Invalid file contents</BIG><BR><I>{1}</I><BR><BR>\r\nThis file contained data which cannot be read using the character set encoding identified in the file or the default character set encoding.\n\r<P>This file will not be printed.\r\n</DL><HR>\r\n</BODY>\r\n</HTML>\r\n"
        },
        {TEMP_UNABLE_TO_OPEN,
        "\r\n<HTML>\r\n<BODY>\r\n<HR><P><H3>{0}</H3><P>\r\n<DL><DD><BIG><B>Error:</B>&nbsp;&nbsp;Unable to open URL</BIG><BR><I>{1}</I><BR><BR>\r\nPossible causes: Server or file not available, unable to read from file, or connection has timed out.\r\n</DL><HR>\r\n</BODY>\r\n</HTML>\r\n"
        },
        {TEMP_PRINT_ERROR, "\n\nAn error occurred processing the print job: {0}"},
        {TEMP_SEARCH_ERROR, "\n\nAn error occurred : {0}"},
        {TEMP_ERROR_MSG_ERROR, "\n\nAn error occurred parsing the error template: {0}"},
        {TEMP_RESPONSE_ERROR, "\n\nAn error occurred parsing the Response Message template: {0}"},
        {TEMP_FILE_ERROR, "\n\nAn error occurred parsing the requested template ({0}): {1}"},
        {SEARCH_ERROR_TITLE, "Search Error"},
        {PRINT_ERROR_TITLE, "Print Error"},
        {BAD_REQUEST_ERROR, "The request was:"},
        {ERROR_WAS_MESSAGE, "The error message was:"},

        // Query Logger
        {QUERYLOG_SEND_SUBJECT, "ElmeRa Server Report ({0}): {1}"},
        {QUERYLOG_SEND_MESSAGE,
        "ElmeRa Server Manager has generated the following search statistics report. The full report is attached to this e-mail.\n\n"
        + "Source host name: \t\t{0}\n"
        + "Source virtual search server: \t{1}\n"
        + "Report period: \t\t{2}\n\n"
        },
    };

    /**
    * Returns the message arrays
    */
    public Object[][] getContents() {
        // Returns the shared static array itself; every element must be a key and value pair with
        // non-null entries, because ListResourceBundle throws NullPointerException on a null key
        // or value while loading. Any apostrophe added to a pattern text must be doubled, since
        // MessageFormat treats a single quote as the start of quoted text.
        return contents;
    }
}
