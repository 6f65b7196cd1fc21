package ElmeRa.Server.I18N;

import java.util.ListResourceBundle;

/**
 * Polish messages for the server console bundle, found by ResourceBundle under FILE_NAME plus the
 * "_pl" suffix. Each key must match the base bundle's key string exactly, since lookup uses the
 * string value, not the constant name. Renaming a constant is harmless; changing its value hides
 * the message.
 */
public class ServerConsoleMessages_pl extends ListResourceBundle
{
	// Base name of the server console message bundle
	public static final String FILE_NAME="ElmeRa.Server.I18N.ServerConsoleMessages"; // NO I18N

        ///////////////
	// Constants
        ///////////////
	public static final int   SERVER_MESSAGES                = 100;

	/**
	 * Most patterns here start with "({0} {1,date} {1,time})". Argument 1 is formatted twice, so
	 * under MessageFormat it must be a Date or a Number, or formatting throws
	 * IllegalArgumentException.
	 */
	public static final String ERROR_UNKNOWN                 = "500"; // NO I18N

	/**
	 * Codes step by 10 so new messages can go between existing ones. Every value must stay unique;
	 * a repeated key in contents makes the later row replace the earlier one when
	 * ListResourceBundle loads its table.
	 */
	public static final String TEMPLATE_ERROR_MESSAGE        = "1000"; // NO I18N
	/**
	 * This key has no row in contents, so a Polish lookup falls through to the parent bundle. If
	 * no bundle has it, MissingResourceException is thrown.
	 */
	public static final String HTTP_REQUEST_ERROR_TITLE      = "1010"; // NO I18N
	public static final String HTTP_REQUEST_ERROR_MESSAGE    = "1020"; // NO I18N
	/**
	 * Pattern takes the query as {2} and the error as {3}, after the timestamp arguments.
	 */
	public static final String SEARCH_ERROR_MESSAGE          = "1030"; // NO I18N
	public static final String SERVER_ERROR_MESSAGE          = "1040"; // NO I18N
	public static final String SEARCH_CLASS_NOT_FOUND        = "1050"; // NO I18N
	public static final String SEARCH_INSTANTIATION_ERROR    = "1060"; // NO I18N
	public static final String SEARCH_ILLEGAL_ACCESS         = "1070"; // NO I18N

	public static final String PROP_UNABLE_TO_READ           = "1100"; // NO I18N
	/**
	 * Unlike most entries, this pattern has no timestamp and uses only {0}.
	 */
	public static final String PROP_INVALID_PATH             = "1110"; // NO I18N
	/**
	 * No timestamp here either: the file name is argument {1}, not {2} as in the neighbouring
	 * PROP_ entries.
	 */
	public static final String PROP_NOT_FOUND                = "1120"; // NO I18N
	public static final String PROP_INVALID_INTERVAL         = "1130"; // NO I18N
	public static final String PROP_INVALID_STATS_DISP       = "1140"; // NO I18N
	public static final String PROP_INVALID_SEARCH_TIME      = "1150"; // NO I18N
	public static final String PROP_UNABLE_TO_PARSE          = "1160"; // NO I18N
	public static final String PROP_ENCODING_NOT_PROVIDED    = "1170"; // NO I18N
	public static final String PROP_UNSUPPORTED_ENCODING     = "1180"; // NO I18N
	/**
	 * Takes five arguments: {2} is the file, {3} the property name, {4} the value.
	 */
	public static final String PROP_ERROR_SETTING_VALUE      = "1190"; // NO I18N

	public static final String CONFIG_UNABLE_TO_READ         = "1200"; // NO I18N

	public static final String QF_INVALID_QUERYLIST          = "1300"; // NO I18N
	public static final String QF_UNABLE_TO_FIND             = "1310"; // NO I18N
	public static final String QF_UNABLE_TO_LOAD             = "1320"; // NO I18N
	public static final String QF_MEMORY_ALLOCATION          = "1330"; // NO I18N
	public static final String QF_LOW_MEMORY                 = "1340"; // NO I18N
	public static final String QF_CHAR_CONVERT_MAP           = "1350"; // NO I18N
	public static final String QF_UNABLE_TO_FIND_INDEX       = "1360"; // NO I18N
	public static final String QF_INITIALIZATION_ERROR       = "1370"; // NO I18N
	public static final String QF_UNABLE_TO_LOAD_LIBRARIES   = "1380"; // NO I18N
	public static final String QF_SERVER_TIMEOUT             = "1390"; // NO I18N

	public static final String TEMP_UNABLE_TO_SET_ENCODING   = "1400"; // NO I18N
	public static final String TEMP_UNABLE_TO_SET_DIR        = "1410"; // NO I18N
	public static final String TEMP_NOT_FOUND                = "1420"; // NO I18N
	public static final String TEMP_UNABLE_TO_READ           = "1430"; // NO I18N
	public static final String TEMP_INVALID_DIR              = "1440"; // NO I18N

	/**
	 * This key and the next are separate codes, 1500 and 1510, for print-file encoding and
	 * response encoding respectively. Use both names as they stand.
	 */
	public static final String PRINT_UNABLE_TO_SET_ECNCODING = "1500"; // NO I18N
	public static final String PRINT_UBALBE_TO_SET_ENCODING  = "1510"; // NO I18N
	public static final String PRINT_ERROR_MESSAGE           = "1520"; // NO I18N

	public static final String SORT_INVALID                  = "1600"; // NO I18N

	public static final String SITELIST_NOT_FOUND            = "1700"; // NO I18N
	public static final String SEARCH_SITE_NO_PROPERTIES     = "1710"; // NO I18N

	/**
	 * The INDEX_ mail subject and message patterns below have no timestamp prefix and number their
	 * arguments from {0}.
	 */
	public static final String INDEX_MANAGER_NOT_FOUND       = "1800"; // NO I18N
	public static final String INDEX_FAILED_SEND_SUBJECT     = "1810"; // NO I18N
	public static final String INDEX_FAILED_SEND_MESSAGE     = "1820"; // NO I18N
	public static final String INDEX_WARNING_SEND_SUBJECT    = "1850"; // NO I18N
	/**
	 * Takes six arguments. {3} and {4} are the old and new index sizes and are printed followed by
	 * "kB", so callers pass values already in kilobytes.
	 */
	public static final String INDEX_WARNING_SEND_MESSAGE    = "1860"; // NO I18N
	/**
	 * This entry and the next take no arguments and are plain sentences.
	 */
	public static final String INDEX_WARNING_FILE_DATE       = "1870"; // NO I18N
	/**
	 * 1871 sits directly after 1870 because it belongs to the same group of index file warnings.
	 */
	public static final String INDEX_WARNING_FILE_SIZE       = "1871"; // NO I18N

	/**
	 * STAT_ patterns have no timestamp. Numeric arguments use {n,number}, so they are formatted
	 * with the Polish locale's number format.
	 */
	public static final String STAT_THREADS                  = "2000"; // NO I18N
	public static final String STAT_INTERVAL                 = "2010"; // NO I18N
	public static final String STAT_TOTAL                    = "2020"; // NO I18N

	public static final String CLUSTER_NEW_CLUSTER_REQUEST   = "2100"; // NO I18N
	/**
	 * No row in contents for this key either, so it resolves only through a parent bundle.
	 */
	public static final String CLUSTER_REQUEST_DETAILS       = "2110"; // NO I18N
	public static final String CLUSTER_SENDING_TO_CLUSTER    = "2120"; // NO I18N
	/**
	 * 2122 was placed between 2120 and 2130 to keep the cluster log lines in sending order. The
	 * leading spaces in these patterns are part of the output and indent the lines under the
	 * request header.
	 */
	public static final String CLUSTER_VERIFYING_SERVERS     = "2122"; // NO I18N
	public static final String CLUSTER_SENDING_TO_SERVER     = "2130"; // NO I18N
	public static final String CLUSTER_ACTIVATION_STATUS     = "2140"; // NO I18N
	public static final String CLUSTER_SEND_SUBJECT          = "2150"; // NO I18N
	/**
	 * Pattern uses {0} through {7}. If a caller passes fewer than eight arguments, MessageFormat
	 * prints the missing placeholders literally, e.g. "{7}".
	 */
	public static final String CLUSTER_SEND_MESSAGE          = "2160"; // NO I18N

	/**
	 * The MAIL_ entries use the standard timestamp prefix; only the generic error adds a detail
	 * argument {2}.
	 */
	public static final String MAIL_GENERICERROR             = "2200"; // NO I18N
	public static final String MAIL_FAILEDAUTHENTICATION     = "2210"; // NO I18N
	public static final String MAIL_INVALIDADDRESS           = "2220"; // NO I18N

	/* -- ResourceBundle Contents -- */
	private static final Object[][] contents =
	{
		new String[] { ERROR_UNKNOWN,			"({0} {1,date} {1,time}) Wyst\u0105pi\u0142 nieoczekiwany b\u0142\u0105d.  B\u0142\u0105d: {2}" }, // NO I18N

		new String[] { TEMPLATE_ERROR_MESSAGE,		"({0} {1,date} {1,time}) Nie mo\u017cna odczyta\u0107 pliku szablonu:  "+
								"{2}"
									}, // NO I18N

		new String[] { SEARCH_ERROR_MESSAGE,		"({0} {1,date} {1,time}) Podczas przetwarzania \u017c\u0105dania wyszukiwania wyst\u0105pi\u0142 nieznany b\u0142\u0105d.\n"+	// NO I18N
								"Zapytanie: {2}\n"+						// NO I18N
								"B\u0142\u0105d: {3}\n"
									}, // NO I18N

		new String[] { SERVER_ERROR_MESSAGE,		"({0} {1,date} {1,time}) Wyst\u0105pi\u0142 nieoczekiwany b\u0142\u0105d."
									}, // NO I18N

		new String[] { SEARCH_CLASS_NOT_FOUND,		"({0} {1,date} {1,time}) Klasa wyszukiwania "+
								"{2} nie zosta\u0142a znaleziona: {3}"
									}, // NO I18N

		new String[] { SEARCH_INSTANTIATION_ERROR,	"({0} {1,date} {1,time}) Nie mo\u017cna za\u0142o\u017cy\u0107 instancji klasy "+
								"{2}: {3}"
									}, // NO I18N

		new String[] { SEARCH_ILLEGAL_ACCESS,		"({0} {1,date} {1,time}) Niepoprawny dost\u0119p do klasy "+
								"{2}: {3}"
									}, // NO I18N

		new String[] { PROP_UNABLE_TO_READ,		"({0} {1,date} {1,time}) Nie mo\u017cna odczyta\u0107 pliku w\u0142a\u015bciwo\u015bci: "+
								"{2}"
									}, // NO I18N
		new String[] { PROP_INVALID_PATH,		"({0}) Nieprawid\u0142owa \u015bcie\u017cka do pliku w\u0142a\u015bciwo\u015bci serwleta."  // NO I18N
									}, // NO I18N
		new String[] { PROP_NOT_FOUND,			"({0}) Nie znaleziono pliku w\u0142a\u015bciwo\u015bci: "+
								"{1}" // NO I18N
									}, // NO I18N
		new String[] { PROP_INVALID_INTERVAL,		"({0} {1,date} {1,time}) Nieprawid\u0142owy interwa\u0142 aktualizacji "+
								"w pliku w\u0142a\u015bciwo\u015bci."
									}, // NO I18N
		new String[] { PROP_INVALID_STATS_DISP,		"({0} {1,date} {1,time}) Nieprawid\u0142owe wy\u015bwietlanie statystyk "+
								"w pliku w\u0142a\u015bciwo\u015bci"
									}, // NO I18N
		new String[] { PROP_INVALID_SEARCH_TIME,	"({0} {1,date} {1,time}) Nieprawid\u0142owy nadmierny czas "+
								"wyszukiwania w pliku w\u0142a\u015bciwo\u015bci"
									}, // NO I18N
		new String[] { PROP_UNABLE_TO_PARSE,		"({0} {1,date} {1,time}) Nie mo\u017cna zanalizowa\u0107 sk\u0142adni pliku w\u0142a\u015bciwo\u015bci\n\n "+
								"{2}"
									}, // NO I18N
		new String[] { PROP_ENCODING_NOT_PROVIDED,	"({0} {1,date} {1,time}) Brak kodowania w pliku w\u0142a\u015bciwo\u015bci."
									}, // NO I18N
		new String[] { PROP_UNSUPPORTED_ENCODING,	"({0} {1,date} {1,time}) Nieprawid\u0142owe kodowanie w pliku w\u0142a\u015bciwo\u015bci: "+
								"{2}"
									}, // NO I18N
		new String[] { PROP_ERROR_SETTING_VALUE,	"({0} {1,date} {1,time}) B\u0142\u0105d podczas ustawiania warto\u015bci w\u0142a\u015bciwo\u015bci.  "+
								"Plik: {2}; Nazwa: {3}; Warto\u015b\u0107: {4}"
									}, // NO I18N

		new String[] { CONFIG_UNABLE_TO_READ,		"({0} {1,date} {1,time}) Nie mo\u017cna odczyta\u0107 pliku "+
								"konfiguracyjnego kolekcji: {2}"
									}, // NO I18N

		new String[] { QF_INVALID_QUERYLIST,		"({0} {1,date} {1,time}) Obiekt QueryList jest pusty lub nie zawiera informacji o wyszukiwaniu"
									}, // NO I18N
		new String[] { QF_UNABLE_TO_FIND,		"({0} {1,date} {1,time}) Nie mo\u017cna znale\u017a\u0107 wyszukiwarki"
									}, // NO I18N
		new String[] { QF_UNABLE_TO_LOAD,		"({0} {1,date} {1,time}) Nie mo\u017cna za\u0142adowa\u0107 wyszukiwarki"
									}, // NO I18N
		new String[] { QF_MEMORY_ALLOCATION,		"({0} {1,date} {1,time}) B\u0142\u0105d przydzia\u0142u pami\u0119ci wyszukiwarki"
									}, // NO I18N
		new String[] { QF_LOW_MEMORY,			"({0} {1,date} {1,time}) Odmowa \u017c\u0105dania wyszukiwania z powodu braku pami\u0119ci."
									}, // NO I18N
		new String[] { QF_CHAR_CONVERT_MAP,		"({0} {1,date} {1,time}) Wyszukiwarka nie mo\u017ce znale\u017a\u0107 odwzorowania konwersji"
									}, // NO I18N
		new String[] { QF_UNABLE_TO_FIND_INDEX,		"({0} {1,date} {1,time}) Wyszukiwarka nie mo\u017ce odnale\u017a\u0107 indeksu"
									}, // NO I18N
		new String[] { QF_INITIALIZATION_ERROR,		"({0} {1,date} {1,time}) B\u0142\u0105d inicjalizacji wyszukiwarki: Nie mo\u017cna utworzy\u0107 obiektu wyszukiwarki w celu wykonania \u017c\u0105dania"
									}, // NO I18N
		new String[] { QF_UNABLE_TO_LOAD_LIBRARIES,	"({0} {1,date} {1,time}) Pr\u00f3ba za\u0142adowania biblioteki/bibliotek przez "+
								"ElmeRa nie powiod\u0142a si\u0119. {2}"
									}, // NO I18N
		new String[] { QF_SERVER_TIMEOUT,		"({0} {1,date} {1,time}) Up\u0142yn\u0105\u0142 limit czasu "+
								"\u017c\u0105dania wyszukiwania: {2}"
									}, // NO I18N

		new String[] { TEMP_UNABLE_TO_SET_ENCODING,	"({0} {1,date} {1,time}) Nie mo\u017cna ustawi\u0107 domy\u015blnego "+
								"kodowania szablonu.  Nie znaleziono obiektu parsedTemplateList"
									}, // NO I18N
		new String[] { TEMP_UNABLE_TO_SET_DIR,		"({0} {1,date} {1,time}) Nie mo\u017cna ustawi\u0107 katalogu szablonu.  "+
								"Nie znaleziono obiektu parsedTemplateList"
									}, // NO I18N
		new String[] { TEMP_NOT_FOUND,			"({0} {1,date} {1,time}) Nie znaleziono pliku szablonu: {2}"
									}, // NO I18N
		new String[] { TEMP_UNABLE_TO_READ,		"({0} {1,date} {1,time}) Nie mo\u017cna odczyta\u0107 z pliku szablonu: {2}"
									}, // NO I18N
		new String[] { TEMP_INVALID_DIR,		"({0} {1,date} {1,time}) Nie mo\u017cna ustawi\u0107 katalogu szablonu. {2}"
									}, // NO I18N

		new String[] { PRINT_UNABLE_TO_SET_ECNCODING,	"({0} {1,date} {1,time}) Nie mo\u017cna ustawi\u0107 domy\u015blnego kodowania plik\u00f3w wydruku. {2}"
									}, // NO I18N
		new String[] { PRINT_UBALBE_TO_SET_ENCODING,	"({0} {1,date} {1,time}) Nie mo\u017cna ustawi\u0107 domy\u015blnego kodowania odpowiedzi. {2}"
									}, // NO I18N
		new String[] { PRINT_ERROR_MESSAGE,		"({0} {1,date} {1,time}) Podczas przetwarzania \u017c\u0105dania drukowania wyst\u0105pi\u0142 nieznany b\u0142\u0105d.\n"+	// NO I18N
								"Zapytanie: {2}\n"+							// NO I18N
								"B\u0142\u0105d: {3}\n"
									}, // NO I18N

		new String[] { STAT_THREADS,	"W\u0105tki: {0,number} uruchomionych; {1,number} \u015brednio; {2,number} maksymalnie;" // NO I18N
									}, // NO I18N
		new String[] { STAT_INTERVAL,	"Ostatnio {0}; {1,number} zapyta\u0144; {2,number} sek/zapytanie; {3,number} ponad limit; {4,number} b\u0142\u0119d\u00f3w;"
									}, // NO I18N
		new String[] { STAT_TOTAL,	"Razem {0}; {1,number} zapyta\u0144; {2,number} sek/zapytanie; {3,number} ponad limit; {4,number} b\u0142\u0119d\u00f3w;" // NO I18N
									}, // NO I18N

		new String[] { SORT_INVALID,			"({0} {1,date} {1,time}) Nie mo\u017cna sortowa\u0107: {2}"
									}, // NO I18N

		new String[] { SITELIST_NOT_FOUND,		"({0} {1,date} {1,time}) Nie znaleziono pliku SiteList"
									}, // NO I18N
		new String[] { SEARCH_SITE_NO_PROPERTIES,	"({0} {1,date} {1,time}) Nie mo\u017cna za\u0142adowa\u0107 pliku w\u0142a\u015bciwo\u015bci wirtualnego "+
								"serwera wyszukiwania: {2}"
									}, // NO I18N

		new String[] { INDEX_MANAGER_NOT_FOUND,		"({0} {1,date} {1,time}) Nie mo\u017cna utworzy\u0107 obiektu IndexManager"
									}, // NO I18N
		new String[] { INDEX_FAILED_SEND_SUBJECT,	"B\u0142\u0105d serwera ElmeRa - Nie mo\u017cna utworzy\u0107 indeksu: {0}" // NO I18N
									}, // NO I18N
		new String[] { INDEX_FAILED_SEND_MESSAGE,	"Mened\u017cer serwera ElmeRa nie m\u00f3g\u0142 wygenerowa\u0107 "+
								"okre\u015blonego indeksu.\n\n"+
								"Nazwa serwera: \t\t{0}\n"+
								"Wirtualny serwer wyszukiwania: \t{1}\n\n"+
								"Nazwa indeksu: \t\t{2}\n\n"+
								"Kod b\u0142\u0119du: \t\t{3}\n"
									}, // NO I18N
		new String[] { INDEX_WARNING_SEND_SUBJECT,	"Indeks serwera ElmeRa NIE zosta\u0142 uaktywniony \u2014 nowy indeks ({0}) znacz\u0105co r\u00f3\u017cni si\u0119 od poprzedniej wersji." // NO I18N
									}, // NO I18N
		new String[] { INDEX_WARNING_SEND_MESSAGE,	"Mened\u017cer serwera ElmeRa wygenerowa\u0142 nowy indeks, "+
								"kt\u00f3ry znacz\u0105co r\u00f3\u017cni si\u0119 od poprzednio wygenerowanego indeksu. "+
								"Nowy indeks NIE zosta\u0142 uaktywniony. U\u017cytkownik mo\u017ce "+
								"sprawdzi\u0107 przyczyn\u0119 w dzienniku indeksowania. Aby uaktywni\u0107 "+
								"indeks, przejd\u017a do obszaru Aktywne zadania w mened\u017cerze "+
								"serwera ElmeRa. \n\n"+
								"Nazwa serwera: \t\t{0}\n"+
								"Wirtualny serwer wyszukiwania: \t{1}\n\n"+
								"Nazwa indeksu: \t\t{2}\n"+
								"Rozmiar starego indeksu: \t\t{3} kB\n"+
								"Rozmiar nowego indeksu: \t\t{4} kB\n\n"+
								"Komunikat o b\u0142\u0119dzie: \t\t{5}\n"
									}, // NO I18N
		new String[] { INDEX_WARNING_FILE_DATE, 	"Data pliku nowego indeksu jest starsza ni\u017c data poprzedniego" // NO I18N
									}, // NO I18N
		new String[] { INDEX_WARNING_FILE_SIZE,		"Rozmiar pliku nowego indeksu jest znacznie mniejszy, ni\u017c rozmiar poprzedniego pliku" // NO I18N
									}, // NO I18N

		new String[] { CLUSTER_NEW_CLUSTER_REQUEST,	"({0} {1,date} {1,time}) \u017b\u0105danie nowego klastra" // NO I18N
									}, // NO I18N
		new String[] { CLUSTER_SENDING_TO_CLUSTER,	"  Wysy\u0142anie: {0} do klastra: {1}" // NO I18N
									}, // NO I18N
		new String[] { CLUSTER_VERIFYING_SERVERS,	"    Weryfikacja serwer\u00f3w docelowych..." // NO I18N
									}, // NO I18N
		new String[] { CLUSTER_SENDING_TO_SERVER,	"    Wysy\u0142anie do serwera: {0} ({1});  Odpowied\u017a: {2} ({3})" // NO I18N
									}, // NO I18N
		new String[] { CLUSTER_ACTIVATION_STATUS,	"    Aktywacja serwera: {0} ({1});  Odpowied\u017a: {2} ({3})" // NO I18N
									}, // NO I18N
		new String[] { CLUSTER_SEND_SUBJECT,		"B\u0142\u0105d serwera ElmeRa - Nie mo\u017cna wys\u0142a\u0107 do serwera: {0} ({1})" // NO I18N
									}, // NO I18N
		new String[] { CLUSTER_SEND_MESSAGE,		"Mened\u017cer serwera ElmeRa nie m\u00f3g\u0142 zsynchronizowa\u0107 "+	// NO I18N
								"okre\u015blonego obiektu serwera ElmeRa z klastrem docelowym.\n\n"+	// NO I18N
								"Nazwa hosta \u017ar\u00f3d\u0142owego: \t\t{0}\n"+				// NO I18N
								"\u0179r\u00f3d\u0142owy wirtualny serwer wyszukiwania: \t{1}\n\n"+	// NO I18N
								"Obiekt serwera ElmeRa: \t\t{2}\n\n"+					// NO I18N
								"Uszkodzony klaster: \t\t{3}\n"+						// NO I18N
								"Nazwa uszkodzonego hosta: \t\t{4}\n"+						// NO I18N
								"Niepowodzenie wirtualnego serwera wyszukiwania: \t{5}\n\n"+			// NO I18N
								"Kod b\u0142\u0119du: \t\t{6}\n"+					// NO I18N
								"Komunikat o b\u0142\u0119dzie: \t\t{7}"
									}, // NO I18N

		new String[] { MAIL_GENERICERROR,		"({0} {1,date} {1,time}) Podczas przesy\u0142ania poczty elektronicznej wyst\u0105pi\u0142 b\u0142\u0105d. {2}"
									}, // NO I18N
		new String[] { MAIL_FAILEDAUTHENTICATION,	"({0} {1,date} {1,time}) Uwierzytelnianie SMTP nie powiod\u0142o si\u0119."
									}, // NO I18N
		new String[] { MAIL_INVALIDADDRESS,		"({0} {1,date} {1,time}) Nieprawid\u0142owy adres poczty elektronicznej odbiorcy."
									}, // NO I18N
	};

	/**
	 * Returns the key/message pattern pairs of this bundle.
	 */
	public Object[][] getContents()
	{
		// ListResourceBundle reads this array when it first builds its lookup table, so changing
		// the array afterwards does not affect lookups. A row with a null key or value makes that
		// loading throw NullPointerException. A single quote added to any pattern must be doubled,
		// because MessageFormat treats it as a quoting character.
		return contents;
	}
}
