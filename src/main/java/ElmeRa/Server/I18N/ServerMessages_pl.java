package ElmeRa.Server.I18N;

import java.util.ListResourceBundle;

/**
 * ServerMessages
 *
 */

public class ServerMessages_pl extends ListResourceBundle
{

	/** Get the bundle name */
	public static final String FILE_NAME = "ElmeRa.Server.I18N.ServerMessages";

	/**
	 * An int, not one of the String keys below, so it never serves as a lookup key itself. Its 0
	 * has no link to the "0" key of SERVER_ERROR_MESSAGE, and passing it to getString would not
	 * compile.
	 */
	public static final int CLIENT_MESSAGES = 0;



	/** Server error message */
	public static final String SERVER_ERROR_MESSAGE = "0";

	/** Server is temporarily running low on resources */
	public static final String SERVER_LOW_MEMORY = "10";

	/** Search timed out */
	public static final String SERVER_TIMEOUT = "11";

	/** Server is temporarily out of service */
	public static final String SERVICE_UNAVAILABLE = "12";

	/** Error initializing engine */
	public static final String ENGINE_INITIALIZATION_ERROR = "20";

	/** HTTP request error title */
	public static final String HTTP_REQUEST_ERROR_TITLE = "30";

	/** HTTP request error common message */
	public static final String HTTP_REQUEST_ERROR_MESSAGE = "40";

	/** the word Request */
	public static final String BAD_REQUEST_ERROR = "50";

	/** The word Error */
	public static final String ERROR_WAS_MESSAGE = "60";

	/** Name of virtual search server not provided */
	public static final String SEARCH_SITE_NOT_PROVIDED = "65";

	/** Name of virtual search server not avilable  */
	public static final String SEARCH_SITE_NOT_FOUND = "66";

	/** Search error title */
	public static final String SEARCH_ERROR_TITLE = "70";

	/** Search error common message */
	public static final String SEARCH_ERROR_MESSAGE = "80";

	/** Search error, too many potential hits */
	public static final String SEARCH_MAX_POTENTIAL_HITS = "85";

	/** no searchable indexes */
	public static final String INDEXES_NOT_SEARCHABLE = "87";

	/** Search error title */
	public static final String SEARCH_SYNTAX_TITLE = "90";

	/** Search error, missing syntax */
	public static final String SEARCH_MISSING_SYNTAX = "100";

	/** Search error: missing words to search for */
	public static final String SEARCH_MISSING_WORDS = "102";

	/** Search error, invalid switch specified to Boolean operator */
	public static final String SEARCH_INVALID_SWITCH = "110";

	/** Invalid boolean operator */
	public static final String SEARCH_INVALID_OPERATOR = "120";

	/** Servlet error title */
	public static final String SERVLET_ERROR_TITLE = "130";

	/** Print error title */
	public static final String PRINT_ERROR_TITLE = "140";

	/** Message if user cancels printing */
	public static final String PRINT_CANCELED = "150";

	/** Generic print error message */
	public static final String PRINT_ERROR_MESSAGE = "160";

	/** Request exceeds maximum print size title */
	public static final String PRINT_EXCEEDS_MAX_SIZE_TITLE = "170";

	/** Request exceeds maximum print size */
	public static final String PRINT_EXCEEDS_MAX_SIZE= "180";

	/** Request exceeds warning print size title */
	public static final String PRINT_EXCEEDS_MIN_SIZE_TITLE = "190";

	/** Request exceeds warning print size */
	public static final String PRINT_EXCEEDS_MIN_SIZE= "200";

	/** Template <b>ResultsTemplate Name</b> was not found */
	public static final String TEMP_NOT_FOUND = "210";

	/** Error building response HTML Writer object */
	public static final String TEMP_NOT_FOUND_ERROR = "220";

	/** Default title if one is not available from the document */
	public static final String TEMP_NO_TITLE = "230";

	/** Error format for an invalid file format */
	public static final String TEMP_INVALID_FILE_FORMAT = "240";

	/** Error format for invalid file contents */
	public static final String TEMP_INVALID_FILE_CONTENTS = "250";

	/** Error format for unable to open file */
	public static final String TEMP_UNABLE_TO_OPEN = "260";

	/** Error while processing a print job */
	public static final String TEMP_PRINT_ERROR = "270";

	/** Generic search error */
	public static final String TEMP_SEARCH_ERROR = "280";

	/** Error message if the error template could not be parsed */
	public static final String TEMP_ERROR_MSG_ERROR = "290";

	/** Error message if error parsing response */
	public static final String TEMP_RESPONSE_ERROR = "300";

	/** Error message if the requested template could not be parsed */
	public static final String TEMP_FILE_ERROR = "310";

	/** Generic print/search error message */
	public static final String SERVLET_ERROR_MESSAGE = "320";

	/** Query log subject line */
	public static final String QUERYLOG_SEND_SUBJECT = "330";

	/** Query log e-mail message */
	public static final String QUERYLOG_SEND_MESSAGE = "340";

	private static final Object[][] contents = {

		{ SERVER_ERROR_MESSAGE, ""
	+ "({0}) B\u0142\u0105d podczas przetwarzania \u017c\u0105dania wyszukiwania. "
	+ "Je\u015bli b\u0142\u0105d b\u0119dzie si\u0119 powtarza\u0142, skontaktuj si\u0119 z administratorem systemu."},

		{ SERVER_LOW_MEMORY, ""
		+"Za ma\u0142o zasob\u00f3w. Us\u0142uga wyszukiwania jest czasowo niedost\u0119pna. "
		+ "Spr\u00f3buj p\u00f3\u017aniej."},

		{ SERVER_TIMEOUT, ""
		+"Koniec limitu czasu wyszukiwania. Bie\u017c\u0105ce \u017c\u0105danie nie mo\u017ce by\u0107 zako\u0144czone. "
		+ "Spr\u00f3buj upro\u015bci\u0107 parametry wyszukiwania."},

		{ SERVICE_UNAVAILABLE, ""
		+"Us\u0142uga czasowo niedost\u0119pna. Spr\u00f3buj p\u00f3\u017aniej."},

		{ SEARCH_SITE_NOT_PROVIDED, ""
		+ "Nie podano nazwy wirtualnego serwera wyszukiwania w zapytaniu"},

		{ SEARCH_SITE_NOT_FOUND, ""
		+ "Nie znaleziono wirtualnego serwera wyszukiwania: {0}"},

		{ SEARCH_ERROR_MESSAGE, ""
	+"B\u0142\u0105d podczas przetwarzania \u017c\u0105dania wyszukiwania.<BR><BR>\n"
	+"\u017b\u0105danie:<BR>\n"
	+"{0}<BR><BR>\n"
	+"Komunikat o b\u0142\u0119dzie:<BR>\n"
	+"{1}"},

		{ SEARCH_MAX_POTENTIAL_HITS, ""
		+"Za du\u017co trafie\u0144.  Bie\u017c\u0105ce \u017c\u0105danie wyszukiwania nie jest wystarczaj\u0105co sprecyzowane.  "
		+"Spr\u00f3buj doda\u0107 dodatkowe okre\u015blenia, aby ograniczy\u0107 wyniki."},

		{ INDEXES_NOT_SEARCHABLE, ""
		+"Okre\u015blonych indeks\u00f3w nie mo\u017cna wyszuka\u0107. "
		+ "Upewnij si\u0119, \u017ce prawid\u0142owo podano nazwy indeks\u00f3w oraz "
		+ "nazw\u0119 wirtualnego serwera wyszukiwania."},

		{ SEARCH_SYNTAX_TITLE, "Nieprawid\u0142owa sk\u0142adnia zapytania"},

		{ SEARCH_MISSING_SYNTAX, ""
		+"Brak dopasowania nawias\u00f3w, cudzys\u0142ow\u00f3w lub niew\u0142a\u015bciwe u\u017cycie operatora logicznego" },

		{ SEARCH_MISSING_WORDS, ""
		+"Nieprawid\u0142owe zapytanie. Nie okre\u015blono warunk\u00f3w wyszukiwania." },

		{ SEARCH_INVALID_SWITCH, "''/''"},

		{ SEARCH_INVALID_OPERATOR,
		"Niew\u0142a\u015bciwe u\u017cycie operatora logicznego"},

		{ SEARCH_INVALID_SWITCH,
		"Niepoprawne u\u017cycie prze\u0142\u0105cznika operatora "
		+"(/sentence, /document, /within=, /#, itp.) lub nie rozpoznano prze\u0142\u0105cznika operatora"},

		{ PRINT_CANCELED,
		"Zadanie drukowania anulowano."},

		{ PRINT_EXCEEDS_MAX_SIZE_TITLE,
		"B\u0141\u0104D:&nbsp;&nbsp;&nbsp;Zadanie drukowania przekracza maksymalny rozmiar\n"},

		{ PRINT_EXCEEDS_MAX_SIZE,
		"Wybrane zadanie drukowania przekracza najwi\u0119kszy mo\u017cliwy rozmiar dopuszczony przez administratora sieci Web:\n"
		+"<p><table border=0>\n"
		+"<tr><td>Bie\u017c\u0105cy rozmiar:<td>&nbsp;<B>{0}K</B> ({1} plik\u00f3w)\n"
		+"<tr><td>Maksymalny rozmiar:<td>&nbsp;<B>{2}K</B>\n"
		+"</table><br>\n"
		+"Wybierz mniejszy zakres plik\u00f3w do drukowania.\n"},

		{ PRINT_EXCEEDS_MIN_SIZE_TITLE,
		"Ostrze\u017cenie:&nbsp;&nbsp;&nbsp;Zadanie drukowania przekracza zalecany rozmiar\n"},

		{ PRINT_EXCEEDS_MIN_SIZE,
		"Wybrane zadanie drukowania przekracza rozmiar ostrze\u017cenia, okre\u015blony przez administratora sieci Web:\n"
		+"<p><table border=0>\n"
		+"<tr><td>Bie\u017c\u0105cy rozmiar:<td>&nbsp;<B>{0}K</B> ({1} plik\u00f3w)\n"
		+"<tr><td>Rozmiar ostrze\u017cenia:<td>&nbsp;<B>{2}K</B>\n"
		+"</table><br>\n"
		+"Aby kontynuowa\u0107 zadanie drukowania i zignorowa\u0107 to ostrze\u017cenie, wybierz przycisk Kontynuuj  \n"
		+"Aby anulowa\u0107 zadanie i powr\u00f3ci\u0107 do poprzedniego dokumentu, wybierz przycisk Anuluj."},

		{ PRINT_ERROR_MESSAGE, ""
		+"B\u0142\u0105d podczas przetwarzania \u017c\u0105dania wydruku.<BR><BR>\n"
		+"\u017b\u0105danie:<BR>\n"
		+"{0}<BR><BR>\n"
		+"Komunikat o b\u0142\u0119dzie:<BR>\n"
		+"{1}"},

		{ TEMP_NOT_FOUND, ""
	+"({0}) Na serwerze nie mo\u017cna znale\u017a\u0107 szablonu {1} okre\u015blonego w \u017c\u0105daniu wyszukiwania" },

		{ TEMP_NOT_FOUND_ERROR, ""
	+"Bie\u017c\u0105ce \u017c\u0105danie nie mo\u017ce by\u0107 zrealizowane, "
	+"gdy\u017c nie mo\u017cna utworzy\u0107 obiektu htmlWriter. Najbardziej prawdopodobna przyczyna: "
	+"nie mo\u017cna znale\u017a\u0107 plik\u00f3w szablon\u00f3w." },

		{ TEMP_NO_TITLE, "< brak tytu\u0142u >"},

		{ TEMP_INVALID_FILE_FORMAT, ""
	+"\r\n"
	+"<HTML>\r\n"
	+"<BODY>\r\n"
	+"<HR><P><H3>{0}</H3><P>\r\n"
	+"<DL><DD><BIG><B>B\u0142\u0105d:</B>&nbsp;"
        +"&nbsp;Nieprawid\u0142owy format pliku</BIG><BR><I>{1}</I><BR><BR>\r\n"
	+"Nie mo\u017cna okre\u015bli\u0107 formatu tego pliku. "
	+" To nie jest plik HTML, plik nie zostanie wydrukowany.\r\n"
	+"</DL><HR>\r\n"
	+"</BODY>\r\n"
	+"</HTML>\r\n"},

		{ TEMP_INVALID_FILE_CONTENTS, ""
	+"\r\n"
	+"<HTML>\r\n"
	+"<BODY>\r\n"
	+"<HR><P><H3>{0}</H3><P>\r\n"
	+"<DL><DD><BIG><B>B\u0142\u0105d:</B>&nbsp;&nbsp;Nieprawid\u0142owa zawarto\u015b\u0107 pliku</BIG><BR><I>{1}</I><BR><BR>\r\n"
	+"Plik zawiera dane, kt\u00f3rych nie mo\u017cna odczyta\u0107 "
	+"u\u017cywaj\u0105c kodowania zestawu znak\u00f3w zidentyfikowanego w pliku "
	+"lub kodowania domy\u015blnego zestawu znak\u00f3w.\n\r"
	+"<P>Plik nie zostanie wydrukowany.\r\n"
	+"</DL><HR>\r\n"
	+"</BODY>\r\n"
	+"</HTML>\r\n"},

		{ TEMP_UNABLE_TO_OPEN, ""
	+"\r\n"
	+"<HTML>\r\n"
	+"<BODY>\r\n"
	+"<HR><P><H3>{0}</H3><P>\r\n"
	+"<DL><DD><BIG><B>B\u0142\u0105d:</B>&nbsp;&nbsp;Nie mo\u017cna otworzy\u0107 adresu URL</BIG><BR><I>{1}</I><BR><BR>\r\n"
	+"Mo\u017cliwe przyczyny: Serwer lub plik niedost\u0119pne, "
	+"nie mo\u017cna odczyta\u0107 z pliku lub up\u0142yn\u0105\u0142 limit czasu po\u0142\u0105czenia.\r\n"
	+"</DL><HR>\r\n"
	+"</BODY>\r\n"
	+"</HTML>\r\n"},

		{ TEMP_PRINT_ERROR, "\n\nB\u0142\u0105d podczas przetwarzania zadania drukowania: {0}"},

		{ TEMP_SEARCH_ERROR, "\n\nWyst\u0105pi\u0142 b\u0142\u0105d : {0}"},

		{ TEMP_ERROR_MSG_ERROR, ""
	+"\n\n"
	+"Podczas analizowania b\u0142\u0119dnego szablonu wyst\u0105pi\u0142 b\u0142\u0105d: "
	+"{0}"},

		{ TEMP_RESPONSE_ERROR, ""
	+"\n\n"
	+"Podczas analizowania szablonu komunikatu odpowiedzi wyst\u0105pi\u0142 b\u0142\u0105d: "
	+"{0}"},

		{ TEMP_FILE_ERROR, ""
	+"\n\n"
	+"Podczas analizowania \u017c\u0105danego szablonu " +
	"({0}) wyst\u0105pi\u0142 b\u0142\u0105d: "
	+"{1}"},

		{ "70", "b\u0142\u0105d wyszukiwania" },

		{ "140", "B\u0142\u0105d drukowania" },

		{ "50", "\u017b\u0105danie:" },

		{ "60", "Komunikat o b\u0142\u0119dzie:" },

		{ QUERYLOG_SEND_SUBJECT,
		"Raport serwera ElmeRa ({0}): {1}" },

		{ QUERYLOG_SEND_MESSAGE, ""
		+"Mened\u017cer serwera ElmeRa wygenerowa\u0142 "
		+"poni\u017cszy raport statystyki wyszukiwania. "
		+"Pe\u0142ny raport jest do\u0142\u0105czony do tej wiadomo\u015bci e-mail.\n\n"
		+"Nazwa hosta \u017ar\u00f3d\u0142owego: \t\t{0}\n"
		+"\u0179r\u00f3d\u0142owy wirtualny serwer wyszukiwania: \t{1}\n"
		+"Raport za okres:\t\t{2}\n\n" },
		};




	/** Gets the list of resources
	 * @return the list of resources that are contained with the resource bundle
	 */
	public Object[][] getContents () { return contents; }

}
