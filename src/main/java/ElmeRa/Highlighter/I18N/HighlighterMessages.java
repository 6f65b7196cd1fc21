package ElmeRa.Highlighter.I18N;

import java.util.ListResourceBundle;

/**
 * English base bundle, found by ResourceBundle through its class name, which is FILE_NAME itself.
 * It is the parent of the language bundles (HighlighterMessages_pl and the others) and the bundle
 * used for every locale that has none of its own, so it must hold every key. Renaming the class
 * or the package breaks that lookup.
 */
public class HighlighterMessages extends ListResourceBundle {

	public static final String FILE_NAME = "ElmeRa.Highlighter.I18N.HighlighterMessages";

	public static final int CLIENT_MESSAGES = 0;

	/**
	 * Keys are strings and must match the other locale bundles exactly.
	 */
	public static final String SERVER_ERROR_MESSAGE = "10";

	public static final String SERVER_INVALID_URL = "20";

	public static final String SERVICE_UNAVAILABLE = "30";

	public static final String PROP_UNABLE_TO_READ = "40";

	public static final String CLIENT_ERROR_MESSAGE = "50";

	public static final String INVALID_URL = "60";

	public static final String INVALID_PARAMETERS = "70";

	public static final String UNABLE_TO_READ = "80";

	public static final String INVALID_SERVER = "90";

	public static final String ERROR_TITLE = "100";

	public static final String UNABLE_TO_READ_URL = "110";

	public static final String INSUFFICIENT_RIGHTS = "115";

	public static final String SERVER_INVALID_RIGHTS_TO_URL = "120";

	/**
	 * Texts are MessageFormat patterns, so a single quote would have to be written as two.
	 * {1,date} {1,time} formats the same argument twice, so argument 1 must be a Date or a number
	 * of milliseconds. CLIENT_ERROR_MESSAGE is HTML, shown in the error page.
	 */
	private static final Object contents[][] = {
		{ SERVER_ERROR_MESSAGE,
			"({0}) An error occurred while processing the highlight request."
			+ " If the error persists, contact your system administrator."
		},
		{ SERVICE_UNAVAILABLE,
			"Service temporarily unavailable.  Please try again later."
		},
		{ PROP_UNABLE_TO_READ,
			"({0} {1,date} {1,time}) Unable to read the properties file: {2}"
		},
		{ CLIENT_ERROR_MESSAGE,
			"An error occurred while processing the highlight request.<BR><BR>\n"
			+ "Request:<BR>\n{0}<BR><BR>\n"
			+ "Error message:<BR>\n{1}"
		},
		{ SERVER_INVALID_URL,
			"({0} {1,date} {1,time}) Invalid URL: {2}: Error: {3}"
		},
		{ SERVER_INVALID_RIGHTS_TO_URL,
			"({0} {1,date} {1,time}) Invalid URL: {2}: The user does not have the rights to view the URL"
		},
		{ INVALID_URL,
			"Invalid URL"
		},
		{ INVALID_PARAMETERS,
			"Invalid parameters."
		},
		{ UNABLE_TO_READ_URL,
			"Unable to read from the URL."
		},
		{ INSUFFICIENT_RIGHTS,
			"Insufficient rights to the file"
		},
		{ UNABLE_TO_READ,
			"({0} {1,date} {1,time}) Unable to read the given URL: {2}"
		},
		{ INVALID_SERVER,
			"({0} {1,date} {1,time}) Invalid virtual search server"
		},
		{ ERROR_TITLE,
			"Highlighter Error"
		}
	};


	public Object[][] getContents() {
		return contents;
	}
}
