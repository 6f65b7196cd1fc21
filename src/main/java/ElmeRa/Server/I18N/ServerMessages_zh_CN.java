/*
 * Supplies the Simplified Chinese texts for server messages as a java.util.ListResourceBundle.
 * Numeric-string keys are declared as constants, and getContents hands the key/value table to the
 * ResourceBundle machinery, which builds its lookup map from it on the first lookup. Callers get
 * the bundle from ResourceBundle.getBundle with the FILE_NAME base name and a zh_CN locale, then
 * fetch each text by its key constant. Many values carry {n} placeholders and HTML markup that the
 * caller fills in and sends out. A key with no row here is looked up in any parent bundle that
 * getBundle found.
 */
package ElmeRa.Server.I18N;

import java.util.ListResourceBundle;

/**
 * Simplified Chinese information for ElmeRa server-side messages.
 */
public class ServerMessages_zh_CN extends ListResourceBundle {

	/**
	 * This is the base name without the locale suffix. ResourceBundle.getBundle appends _zh_CN for
	 * that locale, which is how this class is reached, so the value must stay equal to this
	 * package name plus the part of the class name before the suffix.
	 */
	public final static String FILE_NAME = "ElmeRa.Server.I18N.ServerMessages";

	/**
	 * This is a plain int rather than one of the string keys, and it has no row in contents.
	 */
	public static final int CLIENT_MESSAGES = 0;

	// do not change message id, without checking code
	public final static String SERVER_ERROR_MESSAGE =  "0";
	/**
	 * Keys are compared as strings, so "10" and "010" would be different ids. The gaps between the
	 * numbers carry no order, because the bundle finds rows by key and not by their position in
	 * contents. The row for key "0" takes one argument, {0}, placed in parentheses at the start of
	 * its text.
	 */
	public final static String SERVER_LOW_MEMORY =  "10";
	public final static String SERVER_TIMEOUT =  "11";
	public final static String SERVICE_UNAVAILABLE =  "12";
	/**
	 * Keys "20", "30" and "40" have no row in contents. getString for any of them is answered by a
	 * parent bundle, or throws MissingResourceException if no bundle in the chain has the key.
	 */
	public final static String ENGINE_INITIALIZATION_ERROR =  "20";
	public final static String HTTP_REQUEST_ERROR_TITLE =  "30";
	public final static String HTTP_REQUEST_ERROR_MESSAGE =  "40";
	/**
	 * Keys "50" and "60" map to short labels with no placeholders. Their rows sit near the end of
	 * contents, which does not affect lookup.
	 */
	public final static String BAD_REQUEST_ERROR =  "50";
	public final static String ERROR_WAS_MESSAGE =  "60";
	public final static String SEARCH_SITE_NOT_PROVIDED =  "65";
	/**
	 * Key "65" has no placeholder, while key "66" takes a single argument {0} at the end of its
	 * text.
	 */
	public final static String SEARCH_SITE_NOT_FOUND =  "66";
	public final static String SEARCH_ERROR_TITLE =  "70";
	/**
	 * Key "80" takes two arguments: {0} comes first and {1} second, with <BR> tags and newlines
	 * around them. Key "160" uses the same layout, so both texts expect to be shown as HTML.
	 */
	public final static String SEARCH_ERROR_MESSAGE =  "80";
	public final static String SEARCH_MAX_POTENTIAL_HITS =  "85";
	public final static String INDEXES_NOT_SEARCHABLE =  "87";
	public final static String SEARCH_SYNTAX_TITLE =  "90";
	public final static String SEARCH_MISSING_SYNTAX =  "100";
	public final static String SEARCH_MISSING_WORDS =  "102";
	/**
	 * Because of the duplicate row, the short quoted-slash value is never returned by getString.
	 * Only the longer text, which names /sentence, /document, /within= and /#, is returned.
	 */
	public final static String SEARCH_INVALID_SWITCH =  "110";
	public final static String SEARCH_INVALID_OPERATOR =  "120";
	/**
	 * Keys "130" and "320" also have no row in contents, so they depend on a parent bundle just as
	 * "20" to "40" do.
	 */
	public final static String SERVLET_ERROR_TITLE=  "130";
	public final static String PRINT_ERROR_TITLE=  "140";
	public final static String PRINT_CANCELED=  "150";
	public final static String PRINT_ERROR_MESSAGE=  "160";
	public final static String PRINT_EXCEEDS_MAX_SIZE_TITLE=  "170";
	/**
	 * Key "180" takes three arguments and lays them out in an HTML table. {0} and {2} are each
	 * followed by K inside <B> tags, and {1} sits in full-width parentheses after {0}. With the
	 * arguments 512, 3 and 400 the cells read <B>512K</B> with 3 beside it, and <B>400K</B>.
	 */
	public final static String PRINT_EXCEEDS_MAX_SIZE=  "180";
	public final static String PRINT_EXCEEDS_MIN_SIZE_TITLE=  "190";
	/**
	 * Key "200" uses the same three-argument table layout as "180", followed by two more
	 * sentences. The title rows for "170" and "190" end with a newline and contain &nbsp;
	 * entities.
	 */
	public final static String PRINT_EXCEEDS_MIN_SIZE=  "200";
	/**
	 * Key "210" takes {0} in parentheses at the start and {1} later in the text. Key "220" has no
	 * placeholders.
	 */
	public final static String TEMP_NOT_FOUND =  "210";
	public final static String TEMP_NOT_FOUND_ERROR =  "220";
	public final static String TEMP_NO_TITLE =  "230";
	/**
	 * Keys "240", "250" and "260" are whole HTML documents that begin with an empty CRLF line.
	 * Each puts {0} in an H3 heading and {1} in italics below an error label.
	 */
	public final static String TEMP_INVALID_FILE_FORMAT =  "240";
	public final static String TEMP_INVALID_FILE_CONTENTS =  "250";
	public final static String TEMP_UNABLE_TO_OPEN =  "260";
	/**
	 * Keys "270" to "310" each start with two newline characters ahead of the text. Key "310"
	 * takes {0} in parentheses and {1} after it, while the others take only {0}.
	 */
	public final static String TEMP_PRINT_ERROR =  "270";
	public final static String TEMP_SEARCH_ERROR =  "280";
	public final static String TEMP_ERROR_MSG_ERROR =  "290";
	public final static String TEMP_RESPONSE_ERROR =  "300";
	public final static String TEMP_FILE_ERROR =  "310";
	public final static String SERVLET_ERROR_MESSAGE=  "320";
	/**
	 * The subject text for key "330" starts with the literal word ElmeRa, followed by {0} in
	 * parentheses and then {1}. The body for key "340" places {0}, {1} and {2} on separate lines
	 * after tab characters and ends with a blank line.
	 */
	public final static String QUERYLOG_SEND_SUBJECT=  "330";
	public final static String QUERYLOG_SEND_MESSAGE=  "340";
	// do not change code - end

    private static final Object[][] contents = {
        {SERVER_ERROR_MESSAGE, "({0}) \u5904\u7406\u641C\u7D22\u8BF7\u6C42\u65F6\u51FA\u9519\u3002\u5982\u679C\u6301\u7EED\u53D1\u751F\u9519\u8BEF\uFF0C\u8BF7\u4E0E\u7CFB\u7EDF\u7BA1\u7406\u5458\u8054\u7CFB\u3002"},
		{SERVER_LOW_MEMORY, "\u8D44\u6E90\u6761\u4EF6\u592A\u4F4E\u3002\u641C\u7D22\u670D\u52A1\u6682\u65F6\u4E0D\u53EF\u7528\u3002\u8BF7\u7A0D\u540E\u518D\u8BD5\u3002"},
		{SERVER_TIMEOUT, "\u641C\u7D22\u8D85\u65F6\u3002\u4E0D\u80FD\u5B8C\u6210\u5F53\u524D\u7684\u8981\u6C42\u3002\u8BD5\u8BD5\u7B80\u5316\u641C\u7D22\u53C2\u6570\u3002"},
		{SERVICE_UNAVAILABLE, "\u670D\u52A1\u6682\u65F6\u4E0D\u53EF\u7528\u3002\u8BF7\u7A0D\u5019\u91CD\u8BD5\u3002"},
		{SEARCH_SITE_NOT_PROVIDED, "\u5728\u67E5\u8BE2\u4E2D\u672A\u63D0\u4F9B\u865A\u62DF\u641C\u7D22\u670D\u52A1\u5668\u540D"},
		{SEARCH_SITE_NOT_FOUND, "\u672A\u627E\u5230\u865A\u62DF\u641C\u7D22\u670D\u52A1\u5668\uFF1A{0}"},
		{SEARCH_ERROR_MESSAGE, "\u5728\u5904\u7406\u641C\u7D22\u8BF7\u6C42\u65F6\u51FA\u73B0\u9519\u8BEF\u3002<BR><BR>\n\u8BE5\u8BF7\u6C42\u662F\uFF1A<BR>\n{0}<BR><BR>\n\u9519\u8BEF\u8BAF\u606F\u662F\uFF1A<BR>\n{1}"},
		{SEARCH_MAX_POTENTIAL_HITS, "\u547D\u4E2D\u6B21\u6570\u592A\u591A\u3002\u5F53\u524D\u641C\u7D22\u8BF7\u6C42\u4E0D\u591F\u5177\u4F53\u3002\u8BF7\u6DFB\u52A0\u5176\u5B83\u641C\u7D22\u6761\u4EF6\u4EE5\u4FBF\u7F29\u5C0F\u7ED3\u679C\u8303\u56F4\u3002"},
		{INDEXES_NOT_SEARCHABLE, "\u672A\u80FD\u641C\u7D22\u5230\u6307\u5B9A\u7684\u7D22\u5F15\u3002\u786E\u4FDD\u7D22\u5F15\u540D\u548C\u865A\u62DF\u641C\u7D22\u670D\u52A1\u5668\u7684\u540D\u79F0\u62FC\u5199\u6B63\u786E\u3002"},
		{SEARCH_SYNTAX_TITLE, "\u67E5\u8BE2\u8BED\u6CD5\u65E0\u6548"},
		{SEARCH_MISSING_SYNTAX, "\u62EC\u53F7\u3001\u5F15\u53F7\u4E0D\u6210\u5BF9\u6216\u5E03\u5C14\u8FD0\u7B97\u7B26\u7684\u4F7F\u7528\u4E0D\u6B63\u786E"},
		{SEARCH_MISSING_WORDS, "\u67E5\u8BE2\u65E0\u6548\u3002\u6CA1\u6709\u6307\u5B9A\u641C\u7D22\u6761\u4EF6\u3002" },
		{SEARCH_INVALID_SWITCH, "''/''"},
		{SEARCH_INVALID_OPERATOR, "\u5E03\u5C14\u8FD0\u7B97\u7B26\u7684\u4F7F\u7528\u4E0D\u6B63\u786E"},
		// same key again: this later entry is the one the bundle keeps
		{SEARCH_INVALID_SWITCH, "\u9519\u8BEF\u4F7F\u7528\u4E86\u8FD0\u7B97\u7B26\u5F00\u5173\uFF08/sentence\u3001/document\u3001/within=\u3001/# \u7B49\uFF09\u6216\u672A\u8BC6\u522B\u8FD0\u7B97\u7B26\u5F00\u5173"},
		{PRINT_CANCELED, "\u6253\u5370\u4F5C\u4E1A\u5DF2\u53D6\u6D88"},
		{PRINT_EXCEEDS_MAX_SIZE_TITLE, "\u9519\u8BEF\uFF1A&nbsp;&nbsp;&nbsp;\u6253\u5370\u4F5C\u4E1A\u8D85\u8FC7\u4E86\u6700\u5927\u5927\u5C0F\n" },
		{PRINT_EXCEEDS_MAX_SIZE,
		  "\u6240\u9009\u6253\u5370\u4F5C\u4E1A\u8D85\u8FC7\u4E86\u4E07\u7EF4\u7F51\u7BA1\u7406\u5458\u6240\u5141\u8BB8\u7684\u6700\u5927\u6253\u5370\u5927\u5C0F\uFF1A\n" +
		  "<p><table border=0>\n" +
		  "<tr><td>\u5F53\u524D\u5927\u5C0F\uFF1A<td>&nbsp;<B>{0}K</B> \uFF08{1} \u4E2A\u6587\u4EF6\uFF09\n" +
		  "<tr><td>\u6700\u5927\u5927\u5C0F\uFF1A<td>&nbsp;<B>{2}K</B>\n" +
		  "</table><br>\n" +
		  "\u8BF7\u9009\u62E9\u8F83\u5C0F\u7684\u4E00\u7EC4\u6587\u4EF6\u6253\u5370\u3002\n" },
		{PRINT_EXCEEDS_MIN_SIZE_TITLE, "\u8B66\u544A\uFF1A&nbsp;&nbsp;&nbsp;\u6253\u5370\u4F5C\u9875\u8D85\u8FC7\u4E86\u5EFA\u8BAE\u7684\u5927\u5C0F\u9650\u5236\n" },
		{PRINT_EXCEEDS_MIN_SIZE,
		  "\u6240\u9009\u6253\u5370\u4F5C\u4E1A\u8D85\u8FC7\u4E86\u4E07\u7EF4\u7F51\u7BA1\u7406\u5458\u6240\u5EFA\u7ACB\u7684\u8B66\u544A\u5927\u5C0F\uFF1A\n" +
		  "<p><table border=0>\n" +
		  "<tr><td>\u5F53\u524D\u5927\u5C0F\uFF1A<td>&nbsp;<B>{0}K</B> \uFF08{1} \u4E2A\u6587\u4EF6\uFF09\n" +
		  "<tr><td>\u8B66\u544A\u5927\u5C0F\uFF1A<td>&nbsp;<B>{2}K</B>\n" +
		  "</table><br>\n" +
		  "\u8981\u7EE7\u7EED\u6253\u5370\u4F5C\u4E1A\u5E76\u8986\u76D6\u6B64\u8B66\u544A\u8BAF\u606F\uFF0C\u8BF7\u9009\u62E9\u201C\u7EE7\u7EED\u201D\u6309\u94AE\u3002\n" + 
		  "\u8981\u53D6\u6D88\u6B64\u4F5C\u4E1A\u5E76\u8FD4\u56DE\u524D\u4E00\u4E2A\u6587\u6863\uFF0C\u8BF7\u9009\u62E9\u201C\u53D6\u6D88\u201D\u6309\u94AE\u3002" },
		{PRINT_ERROR_MESSAGE, "\u5728\u5904\u7406\u6253\u5370\u8BF7\u6C42\u65F6\u51FA\u73B0\u9519\u8BEF\u3002<BR><BR>\n\u8BE5\u8BF7\u6C42\u662F\uFF1A<BR>\n{0}<BR><BR>\n\u9519\u8BEF\u8BAF\u606F\u662F\uFF1A<BR>\n{1}"},
		
		{TEMP_NOT_FOUND, "({0}) \u6B64\u670D\u52A1\u5668\u4E0A\u627E\u4E0D\u5230\u641C\u7D22\u8BF7\u6C42\u4E2D\u63D0\u4F9B\u7684\u6A21\u677F\u201C{1}\u201D"},
        {TEMP_NOT_FOUND_ERROR, "\u4E0D\u80FD\u5B8C\u6210\u5F53\u524D\u8981\u6C42\uFF0C\u56E0\u4E3A\u4E0D\u80FD\u521B\u5EFA\u4E00\u4E2A htmlWriter \u5BF9\u8C61\u3002\u6700\u53EF\u80FD\u7684\u539F\u56E0\u662F\u627E\u4E0D\u5230\u6A21\u677F\u6587\u4EF6\u3002"},
		{TEMP_NO_TITLE, "< \u65E0\u6807\u9898 >"},
		{TEMP_INVALID_FILE_FORMAT,
		  "\r\n" +
		  "<HTML>\r\n" +
		  "<BODY>\r\n" +
		  "<HR><P><H3>{0}</H3><P>\r\n" +
		  "<DL><DD><BIG><B>\u9519\u8BEF\uFF1A</B>&nbsp;&nbsp;\u6587\u4EF6\u683C\u5F0F\u65E0\u6548</BIG><BR><I>{1}</I><BR><BR>\r\n" +
		  "\u4E0D\u80FD\u786E\u5B9A\u6B64\u6587\u4EF6\u7684\u683C\u5F0F\u3002\u5B83\u53EF\u80FD\u4E0D\u662F HTML \u6587\u4EF6\uFF0C\u5C06\u4E0D\u4F1A\u8FDB\u884C\u6253\u5370\u3002\r\n" +
		  "</DL><HR>\r\n" +
		  "</BODY>\r\n" +
		  "</HTML>\r\n"},
		{TEMP_INVALID_FILE_CONTENTS,
		  "\r\n" +
		  "<HTML>\r\n" +
		  "<BODY>\r\n" +
		  "<HR><P><H3>{0}</H3><P>\r\n" +
		  "<DL><DD><BIG><B>\u9519\u8BEF\uFF1A</B>&nbsp;&nbsp;\u6587\u4EF6\u5185\u5BB9\u65E0\u6548</BIG><BR><I>{1}</I><BR><BR>\r\n" +
		  "\u6B64\u6587\u4EF6\u5305\u542B\u7684\u6570\u636E\u65E0\u6CD5\u4F7F\u7528\u6587\u4EF6\u4E2D\u6240\u6807\u8BC6\u7684\u5B57\u7B26\u96C6\u7F16\u7801\u6216\u9ED8\u8BA4\u7684\u5B57\u7B26\u96C6\u7F16\u7801\u8FDB\u884C\u8BFB\u53D6\u3002\n" +
		  "\r<P>\u8BE5\u6587\u4EF6\u5C06\u4E0D\u4F1A\u88AB\u6253\u5370\u3002\r\n" +
		  "</DL><HR>\r\n" +
		  "</BODY>\r\n" +
		  "</HTML>\r\n" },
		{TEMP_UNABLE_TO_OPEN,
		  "\r\n" +
		  "<HTML>\r\n" + 
		"<BODY>\r\n" +
		"<HR><P><H3>{0}</H3><P>\r\n" +
		"<DL><DD><BIG><B>\u9519\u8BEF\uFF1A</B>&nbsp;&nbsp;\u65E0\u6CD5\u6253\u5F00 URL</BIG><BR><I>{1}</I><BR><BR>\r\n" +
		"\u53EF\u80FD\u539F\u56E0\uFF1A\u670D\u52A1\u5668\u6216\u6587\u4EF6\u4E0D\u53EF\u7528\uFF1B\u65E0\u6CD5\u4ECE\u6587\u4EF6\u4E2D\u8BFB\u53D6\uFF1B\u6216\u8005\u8FDE\u63A5\u5DF2\u8D85\u65F6\u3002\r\n" +
		"</DL><HR>\r\n" +
		"</BODY>\r\n" +
		"</HTML>\r\n" },
		{TEMP_PRINT_ERROR, "\n\n\u5904\u7406\u6253\u5370\u4F5C\u4E1A\u65F6\u51FA\u9519\uFF1A{0}" },
		{TEMP_SEARCH_ERROR, "\n\n\u53D1\u751F\u9519\u8BEF\uFF1A{0}" },
		{TEMP_ERROR_MSG_ERROR, "\n\n\u5BF9\u9519\u8BEF\u6A21\u677F\u8FDB\u884C\u8BED\u6CD5\u5206\u6790\u65F6\u51FA\u9519\uFF1A{0}" },
		{TEMP_RESPONSE_ERROR, "\n\n\u5BF9\u54CD\u5E94\u8BAF\u606F\u6A21\u677F\u8FDB\u884C\u8BED\u6CD5\u5206\u6790\u65F6\u51FA\u9519\uFF1A{0}" },
		{TEMP_FILE_ERROR, "\n\n\u5BF9\u8BF7\u6C42\u7684\u6A21\u677F ({0}) \u8FDB\u884C\u8BED\u6CD5\u5206\u6790\u65F6\u51FA\u9519\uFF1A{1}" },
		{SEARCH_ERROR_TITLE, "\u641C\u7D22\u9519\u8BEF"},
		{PRINT_ERROR_TITLE, "\u6253\u5370\u9519\u8BEF"},
		{BAD_REQUEST_ERROR, "\u8BF7\u6C42\u662F\uFF1A"},
		{ERROR_WAS_MESSAGE, "\u9519\u8BEF\u8BAF\u606F\u662F\uFF1A"},
		{QUERYLOG_SEND_SUBJECT, "ElmeRa \u670D\u52A1\u5668\u62A5\u544A ({0})\uFF1A{1}" },
		{QUERYLOG_SEND_MESSAGE,
		  "ElmeRa \u670D\u52A1\u5668\u7BA1\u7406\u5668\u5DF2\u751F\u6210\u4E0B\u5217\u641C\u7D22\u7EDF\u8BA1\u4FE1\u606F\u62A5\u544A\u3002\u6B64\u7535\u5B50\u90AE\u4EF6\u9644\u6709\u5B8C\u6574\u7684\u62A5\u544A\u3002\n" +
		  "\n" +
		  "\u6E90\u4E3B\u673A\u540D\uFF1A\t\t{0}\n" +
		  "\u6E90\u865A\u62DF\u641C\u7D22\u670D\u52A1\u5668\uFF1A\t{1}\n" +
		  "\u62A5\u544A\u671F\u95F4\uFF1A\t\t{2}\n" +
		  "\n"}
    };
    
    /**
     * Returns the shared static array itself, without copying it. ListResourceBundle reads the
     * array once per bundle instance to build its map. Changing a returned row would therefore
     * alter what bundle instances load later on.
     */
    public Object[][] getContents() {
        return contents;
    }

}
