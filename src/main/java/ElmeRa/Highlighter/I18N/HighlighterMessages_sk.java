/*
 * Slovak texts for the highlighter messages, packaged as a ListResourceBundle so that the standard
 * bundle lookup picks this class for Slovak locales by its _sk suffix. Lookups go by the string
 * key in the first column of each contents row; getContents only exposes the table.
 */
package ElmeRa.Highlighter.I18N;

import java.util.ListResourceBundle;

public class HighlighterMessages_sk extends ListResourceBundle {

	public static final String FILE_NAME = "ElmeRa.Highlighter.I18N.HighlighterMessages";

	public static final int CLIENT_MESSAGES = 0;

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

	/**
	 * 115 falls between 110 and 120, so keys need not be evenly spaced, only distinct.
	 */
	public static final String INSUFFICIENT_RIGHTS = "115";

	public static final String SERVER_INVALID_RIGHTS_TO_URL = "120";

	/**
	 * SERVICE_UNAVAILABLE, INVALID_URL, INVALID_PARAMETERS, UNABLE_TO_READ_URL,
	 * INSUFFICIENT_RIGHTS and ERROR_TITLE contain no placeholders and need no arguments. Every
	 * other pattern expects arguments.
	 */
	private static final Object contents[][] = {
		{ SERVER_ERROR_MESSAGE,
			"({0}) Pri spracovaní požiadavky na zvýraznenie sa vyskytla chyba. Ak chyba pretrváva, obráťte sa správcu systému."
		},
		{ SERVICE_UNAVAILABLE,
			"Služba nie je dočasne k dispozícii. Skúste to znova neskôr."
		},
		{ PROP_UNABLE_TO_READ,
			"({0} {1,date} {1,time}) Súbor vlastností sa nedá prečítať: {2}"
		},
		{ CLIENT_ERROR_MESSAGE,
			"Pri spracovaní požiadavky na zvýraznenie sa vyskytla chyba.<BR><BR>\n"
			+ "Požiadavka:<BR>\n{0}<BR><BR>\n"
			+ "Správa o chybe:<BR>\n{1}"
		},
		{ SERVER_INVALID_URL,
			"({0} {1,date} {1,time}) Neplatná adresa URL: {2}: Chyba: {3}"
		},
		{ SERVER_INVALID_RIGHTS_TO_URL,
			"({0} {1,date} {1,time}) Chybná adresa URL: {2}: Používateľ nemá práva na zobrazenie adresy URL"
		},
		{ INVALID_URL,
			"Neplatná adresa URL"
		},
		{ INVALID_PARAMETERS,
			"Neplatné parametre"
		},
		{ UNABLE_TO_READ_URL,
			"Adresa URL sa nedá prečítať"
		},
		{ INSUFFICIENT_RIGHTS,
			"Nedostatočné práva na prístup k súboru"
		},
		{ UNABLE_TO_READ,
			"({0} {1,date} {1,time}) Adresa URL sa nedá prečítať: {2}"
		},
		{ INVALID_SERVER,
			"({0} {1,date} {1,time}) Neplatný virtuálny vyhľadávací server"
		},
    { ERROR_TITLE,
			"Chyba zvýraznenia"
		}
	};


	public Object[][] getContents() {
		return contents;
	}
}
