/*
 * Supplies the Polish message texts for the highlighter as a list resource bundle. Each row of the
 * contents table pairs a string key constant with a text. getContents hands the table to
 * ListResourceBundle, which finds entries by key, so the order of the rows does not matter.
 */
package ElmeRa.Highlighter.I18N;

import java.util.ListResourceBundle;

public class HighlighterMessages_pl extends ListResourceBundle {

	/**
	 * Base name of the bundle family. Adding the _pl locale suffix gives this class's own name,
	 * which is how a lookup for a Polish locale reaches it.
	 */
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

	public static final String INSUFFICIENT_RIGHTS = "115";

	public static final String SERVER_INVALID_RIGHTS_TO_URL = "120";

	/**
	 * The patterns use MessageFormat syntax. In ({0} {1,date} {1,time}), argument 1 is printed
	 * twice, once as a date and once as a time, so it must be a Date or a number of milliseconds.
	 */
	private static final Object contents[][] = {
		{ SERVER_ERROR_MESSAGE,
			"({0}) Podczas przetwarzania żądania podświetlenia wystąpił błąd."
			+ " Jeśli błąd będzie się powtarzał, skontaktuj się z administratorem systemu."
		},
		{ SERVICE_UNAVAILABLE,
			"Usługa czasowo niedostępna. Spróbuj później."
		},
		{ PROP_UNABLE_TO_READ,
			"({0} {1,date} {1,time}) Nie można odczytać pliku właściwości: {2}"
		},
		{ CLIENT_ERROR_MESSAGE,
			"Podczas przetwarzania żądania podświetlenia wystąpił błąd.<BR><BR>\n"
			+ "Żądanie:<BR>\n{0}<BR><BR>\n"
			+ "Komunikat o błędzie:<BR>\n{1}"
		},
		{ SERVER_INVALID_URL,
			"({0} {1,date} {1,time}) Nieprawidłowy adres URL: {2}: Błąd: {3}"
		},
		{ SERVER_INVALID_RIGHTS_TO_URL,
			"({0} {1,date} {1,time}) Błędny adres URL: {2}: Użytkownik nie ma uprawnień do przeglądania adresu URL"
		},
		{ INVALID_URL,
			"Nieprawidłowy adres URL"
		},
		{ INVALID_PARAMETERS,
			"Nieprawidłowe parametry"
		},
		{ UNABLE_TO_READ_URL,
			"Nie można odczytać z adresu URL."
		},
		{ INSUFFICIENT_RIGHTS,
			"Brak uprawnień do pliku"
		},
		{ UNABLE_TO_READ,
			"({0} {1,date} {1,time}) Nie można odczytać danego adresu URL: {2}"
		},
		{ INVALID_SERVER,
			"({0} {1,date} {1,time}) Nieprawidłowy wirtualny serwer wyszukiwania"
		},
    { ERROR_TITLE,
			"Błąd podświetlenia"
		}
	};


	/**
	 * Returns the shared static table itself rather than a copy, so callers must not modify it.
	 */
	public Object[][] getContents() {
		return contents;
	}
}
