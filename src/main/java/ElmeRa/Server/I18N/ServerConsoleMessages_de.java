package ElmeRa.Server.I18N;

import java.util.ListResourceBundle;

/**
 * ListResourceBundle builds its key map from getContents on first lookup and keeps it, so every
 * key and value in the table must be non-null. When one key appears twice, only one of its values
 * is kept. A key that is not in this table is looked up next in the parent bundle, if getBundle
 * supplied one.
 */
public class ServerConsoleMessages_de extends ListResourceBundle {


	/**
	 * Holds the base name without the _de suffix. ResourceBundle.getBundle with this name and a
	 * German locale, such as Locale.GERMAN, resolves to this class through that suffix.
	 */
	public final static String FILE_NAME = "ElmeRa.Server.I18N.ServerConsoleMessages";

	//  These constants specify the different types of messages that can be displayed
	public final static int SERVER_MESSAGES = 100;



	/**
	 * Keys are decimal strings compared by value, so this constant and the literal "500" find the
	 * same entry. Example: MessageFormat.format(pattern, "X", new Date(), "IOException") gives "(X
	 * <date> <time>) Ein unerwarteter Fehler ist aufgetreten. Art des Fehlers: IOException".
	 */
	public final static String ERROR_UNKNOWN = "500";

	/**
	 * The 1000 block holds template, request and search errors. Values step by ten within a block,
	 * and every key listed in the table is distinct.
	 */
	public final static String TEMPLATE_ERROR_MESSAGE = "1000";
	public final static String HTTP_REQUEST_ERROR_TITLE = "1010";
	public final static String HTTP_REQUEST_ERROR_MESSAGE = "1020";
	/**
	 * Argument 2 is printed after "Abfrage:" and argument 3 after "Fehler:", each on its own line,
	 * and the pattern ends with a newline.
	 */
	public final static String SEARCH_ERROR_MESSAGE = "1030";
	public final static String SERVER_ERROR_MESSAGE = "1040";
	/**
	 * In this pattern and the next two, the doubled apostrophes are MessageFormat's escape for one
	 * literal quote, so argument 2 prints between single quotes. A lone apostrophe would open a
	 * quoted run and print {2} as plain text.
	 */
	public final static String SEARCH_CLASS_NOT_FOUND = "1050";
	public final static String SEARCH_INSTANTIATION_ERROR = "1060";
	public final static String SEARCH_ILLEGAL_ACCESS = "1070";


	/**
	 * The 1100 block reports problems with the property file. Most of these patterns take the file
	 * or the detail as argument 2.
	 */
	public final static String PROP_UNABLE_TO_READ = "1100";
	/**
	 * This pattern and the next one have no date part. Here only argument 0 is used, and
	 * PROP_NOT_FOUND takes the file name as argument 1, not 2.
	 */
	public final static String PROP_INVALID_PATH = "1110";
	public final static String PROP_NOT_FOUND = "1120";
	public final static String PROP_INVALID_INTERVAL = "1130";
	public final static String PROP_INVALID_STATS_DISP = "1140";
	public final static String PROP_INVALID_SEARCH_TIME = "1150";
	/**
	 * The two newlines place the parser's text, argument 2, after a blank line.
	 */
	public final static String PROP_UNABLE_TO_PARSE = "1160";
	public final static String PROP_ENCODING_NOT_PROVIDED = "1170";
	public final static String PROP_UNSUPPORTED_ENCODING = "1180";
	/**
	 * Needs five arguments: 2 is the file, 3 the name and 4 the value. MessageFormat prints a
	 * placeholder such as {4} literally when the argument array is too short for it.
	 */
	public final static String PROP_ERROR_SETTING_VALUE = "1190";

	public final static String CONFIG_UNABLE_TO_READ = "1200";

	/**
	 * The 1300 block covers the search engine. Only 1380 and 1390 append argument 2; the rest need
	 * just arguments 0 and 1.
	 */
	public final static String QF_INVALID_QUERYLIST = "1300";
	public final static String QF_UNABLE_TO_FIND = "1310";
	public final static String QF_UNABLE_TO_LOAD = "1320";
	public final static String QF_MEMORY_ALLOCATION = "1330";
	public final static String QF_LOW_MEMORY = "1340";
	public final static String QF_CHAR_CONVERT_MAP = "1350";
	public final static String QF_UNABLE_TO_FIND_INDEX = "1360";
	public final static String QF_INITIALIZATION_ERROR = "1370";
	public final static String QF_UNABLE_TO_LOAD_LIBRARIES = "1380";
	public final static String QF_SERVER_TIMEOUT = "1390";

	/**
	 * The 1400 block covers templates. Keys 1400 and 1410 carry no argument beyond the date, while
	 * 1420 to 1440 append argument 2.
	 */
	public final static String TEMP_UNABLE_TO_SET_ENCODING = "1400";
	public final static String TEMP_UNABLE_TO_SET_DIR = "1410";
	public final static String TEMP_NOT_FOUND = "1420";
	public final static String TEMP_UNABLE_TO_READ = "1430";
	public final static String TEMP_INVALID_DIR = "1440";

	/**
	 * 1500 and 1510 are separate keys with different texts: 1500 concerns the default encoding for
	 * print files, and 1510 the default response encoding.
	 */
	public final static String PRINT_UNABLE_TO_SET_ECNCODING = "1500";
	public final static String PRINT_UBALBE_TO_SET_ENCODING = "1510";
	/**
	 * Has the same layout as SEARCH_ERROR_MESSAGE, with the query as argument 2 and the error as
	 * argument 3.
	 */
	public final static String PRINT_ERROR_MESSAGE = "1520";


	public final static String SORT_INVALID= "1600";

	/**
	 * 1700 has no argument beyond the date, and 1710 appends the property file of the virtual
	 * search server as argument 2.
	 */
	public final static String SITELIST_NOT_FOUND= "1700";
	public final static String SEARCH_SITE_NO_PROPERTIES= "1710";

	/**
	 * The 1800 block's subject and message patterns have no date part. Their arguments start at 0,
	 * and tabs in the message line up the labels.
	 */
	public final static String INDEX_MANAGER_NOT_FOUND= "1800";
	public final static String INDEX_FAILED_SEND_SUBJECT= "1810";
	/**
	 * Arguments 0 to 3 are the server name, the virtual search server, the index name and the
	 * error code, in that order.
	 */
	public final static String INDEX_FAILED_SEND_MESSAGE= "1820";


	/**
	 * The subject puts argument 0 into the heading. In the message, arguments 3 and 4 are the old
	 * and new index sizes, printed as given and followed by "KB", and argument 5 is the error
	 * text.
	 */
	public final static String INDEX_WARNING_SEND_SUBJECT= "1850";
	public final static String INDEX_WARNING_SEND_MESSAGE= "1860";
	/**
	 * The texts at 1870 and 1871 have no placeholders, so they come out the same whatever
	 * arguments are passed.
	 */
	public final static String INDEX_WARNING_FILE_DATE= "1870";
	public final static String INDEX_WARNING_FILE_SIZE= "1871";



	/**
	 * {n,number} uses the format's locale. Under Locale.GERMAN, 1234.5 becomes "1.234,5" and 0.25
	 * seconds per query becomes "0,25".
	 */
	public final static String STAT_THREADS= "2000";
	/**
	 * Argument 0 is inserted as plain text after "In letzter", and arguments 1 to 4 are formatted
	 * as numbers.
	 */
	public final static String STAT_INTERVAL= "2010";
	public final static String STAT_TOTAL= "2020";

	/**
	 * Only 2100 carries the date header. The leading spaces in 2120 to 2140 indent those lines two
	 * or four columns.
	 */
	public final static String CLUSTER_NEW_CLUSTER_REQUEST= "2100";
	public final static String CLUSTER_REQUEST_DETAILS= "2110";
	public final static String CLUSTER_SENDING_TO_CLUSTER= "2120";
	public final static String CLUSTER_VERIFYING_SERVERS= "2122";
	/**
	 * Four arguments are used: the server name and its detail in parentheses, then the reply and
	 * its detail in parentheses. CLUSTER_ACTIVATION_STATUS uses the same layout.
	 */
	public final static String CLUSTER_SENDING_TO_SERVER= "2130";
	public final static String CLUSTER_ACTIVATION_STATUS= "2140";
	public final static String CLUSTER_SEND_SUBJECT= "2150";
	/**
	 * Needs arguments 0 to 7. Missing trailing values print as literal placeholders.
	 */
	public final static String CLUSTER_SEND_MESSAGE= "2160";


	/**
	 * 2200 appends argument 2, while 2210 and 2220 use only arguments 0 and 1.
	 */
	public final static String MAIL_GENERICERROR = "2200";
	public final static String MAIL_FAILEDAUTHENTICATION = "2210";
	public final static String MAIL_INVALIDADDRESS = "2220";


	// Static variable declaration
	static private final  Object[][] contents = {

		// {CONSTANT,			Message}

                {ERROR_UNKNOWN, "({0} {1,date} {1,time}) Ein unerwarteter Fehler ist aufgetreten. Art des Fehlers: {2}"  },


                {TEMPLATE_ERROR_MESSAGE,"({0} {1,date} {1,time}) Fehler beim Lesen von Schablonendatei: {2}"},
                {SEARCH_ERROR_MESSAGE,"({0} {1,date} {1,time}) Unbekannter Fehler beim Verarbeiten der Suchanforderung .\nAbfrage: {2}\nFehler: {3}\n"},
                {SERVER_ERROR_MESSAGE,"({0} {1,date} {1,time}) Unerwarteter Fehler."},
                {SEARCH_CLASS_NOT_FOUND,"({0} {1,date} {1,time}) Die Suchklasse ''{2}'' wurde nicht gefunden: {3}"},
                {SEARCH_INSTANTIATION_ERROR,"({0} {1,date} {1,time}) Klasse kann nicht erstellt werden ''{2}'': {3}"},
                {SEARCH_ILLEGAL_ACCESS,"({0} {1,date} {1,time}) Unzul\u00e4ssiger Zugriff auf Klasse ''{2}'': {3}"},
                {PROP_UNABLE_TO_READ,"({0} {1,date} {1,time}) Fehler beim Lesen von Eigenschaftsdatei: {2}"},
                {PROP_INVALID_PATH,"({0}) Ung\u00fcltiger Pfad f\u00fcr die Eigenschaftsdatei des Servlet." },
                {PROP_NOT_FOUND,"({0}) Eigenschaftsdatei nicht gefunden: {1}"},
                {PROP_INVALID_INTERVAL,"({0} {1,date} {1,time}) Ung\u00fcltiges Aktualisierungsintervall in der Eigenschaftsdatei."},
                {PROP_INVALID_STATS_DISP,"({0} {1,date} {1,time}) Ung\u00fcltige Anzeige der Statistiken in der Eigenschaftsdatei"},
                {PROP_INVALID_SEARCH_TIME,"({0} {1,date} {1,time}) Ung\u00fcltige und zu lange Suchzeit in der Eigenschaftsdatei"},
                {PROP_UNABLE_TO_PARSE,"({0} {1,date} {1,time}) Eigenschaftsdatei kann nicht analysiert werden\n\n {2}"},
                {PROP_ENCODING_NOT_PROVIDED,"({0} {1,date} {1,time}) Die Verschl\u00fcsselung ist in der Eigenschaftsdatei nicht angegeben." },
                {PROP_UNSUPPORTED_ENCODING,"({0} {1,date} {1,time}) Ung\u00fcltige Verschl\u00fcsselung in der Eigenschaftsdatei: {2}" },
                {PROP_ERROR_SETTING_VALUE,"({0} {1,date} {1,time}) Fehler beim Festlegen des Eigenschaftswerts. Datei: {2}; Name: {3}; Wert: {4}"},
                {CONFIG_UNABLE_TO_READ,"({0} {1,date} {1,time}) Fehler beim Lesen der Konfigurationsdatei der Sammlung: {2}"},
                {QF_INVALID_QUERYLIST,"({0} {1,date} {1,time}) QueryList-Objekt ist Null oder enth\u00e4lt keine Suchinformationen" },
                {QF_UNABLE_TO_FIND,"({0} {1,date} {1,time}) Such-Engine kann nicht gefunden werden"},
                {QF_UNABLE_TO_LOAD,"({0} {1,date} {1,time}) Such-Engine kann nicht geladen werden"},
                {QF_MEMORY_ALLOCATION,"({0} {1,date} {1,time}) Fehler beim Zuweisen des Speichers der Such-Engine"},
                {QF_LOW_MEMORY,"({0} {1,date} {1,time}) Suchanforderung wegen zu wenig Speicher zur\u00fcckgewiesen."},
                {QF_CHAR_CONVERT_MAP,"({0} {1,date} {1,time}) Such-Engine kann die Konvertierungszuordnung nicht finden" },
                {QF_UNABLE_TO_FIND_INDEX,"({0} {1,date} {1,time}) Such-Engine kann den Index nicht finden" },
                {QF_INITIALIZATION_ERROR,"({0} {1,date} {1,time}) Fehler bei Initialisierung der Engine: Such-Engine-Objekt zum Beenden der Anforderung konnte nicht erstellt werden" },
                {QF_UNABLE_TO_LOAD_LIBRARIES,"({0} {1,date} {1,time}) Fehler von ElmeRa beim Ladeversuch der Bibliotheken. {2}"},
                {QF_SERVER_TIMEOUT,"({0} {1,date} {1,time}) Wartezeit f\u00fcr die Suchanforderung \u00fcberschritten: {2}"},
                {TEMP_UNABLE_TO_SET_ENCODING,"({0} {1,date} {1,time}) Standardschablonenverschl\u00fcsselung kann nicht festgelegt werden. parsedTemplateList-Objekt nicht gefunden"},
                {TEMP_UNABLE_TO_SET_DIR,"({0} {1,date} {1,time}) Schablonenverzeichnis kann nicht festgelegt werden. parsedTemplateList-Objekt nicht gefunden"},
                {TEMP_NOT_FOUND,"({0} {1,date} {1,time}) Schablonendatei nicht gefunden: {2}"},
                {TEMP_UNABLE_TO_READ,"({0} {1,date} {1,time}) Schablonendatei kann nicht gelesen werden: {2}"},
                {TEMP_INVALID_DIR,"({0} {1,date} {1,time}) Schablonenverzeichnis kann nicht festgelegt werden. {2}"},
                {PRINT_UNABLE_TO_SET_ECNCODING,"({0} {1,date} {1,time}) Standardverschl\u00fcsselung f\u00fcr Druckdateien kann nicht festgelegt werden. {2}"},
                {PRINT_UBALBE_TO_SET_ENCODING,"({0} {1,date} {1,time}) Standardantwortverschl\u00fcsselung kann nicht festgelegt werden. {2}"},
                {PRINT_ERROR_MESSAGE,"({0} {1,date} {1,time}) Unbekannter Fehler bei der Verarbeitung der Druckanforderung.\nAbfrage: {2}\nFehler: {3}\n"},
                {STAT_THREADS,"Threads : {0,number} laufen; {1,number} Durchschnitt; {2,number} max. Anzahl;"},
                {STAT_INTERVAL,"In letzter {0}; {1,number} Abfragen; {2,number} Sek./Abfrage; {3,number} > Grenze; {4,number} Fehler;"},
                {STAT_TOTAL,"Insgesamt {0}; {1,number} Abfragen; {2,number} Sek./Abfrage; {3,number} > Grenze; {4,number} Fehler;"},
                {SORT_INVALID,"({0} {1,date} {1,time}) Kann nicht sortiert werden: {2}"},
                {SITELIST_NOT_FOUND,"({0} {1,date} {1,time}) SiteList-Datei nicht gefunden" },
                {SEARCH_SITE_NO_PROPERTIES,"({0} {1,date} {1,time}) Folgende Eigenschaftsdatei des virtuellen Suchservers kann nicht geladen werden: {2}"},
                {INDEX_MANAGER_NOT_FOUND,"({0} {1,date} {1,time}) IndexManager kann nicht erstellt werden"},
                {INDEX_FAILED_SEND_SUBJECT,"ElmeRa Server-Fehler - Index konnte nicht erstellt werden: {0}"},
                {INDEX_FAILED_SEND_MESSAGE,"Der angegebene Index konnte durch den ElmeRa Server Manager nicht erstellt werden.\n\nServername: \t\t{0}\nVirtueller Suchserver: \t{1}\n\nIndexname: \t\t{2}\n\nFehlercode: \t\t{3}\n"},
                {INDEX_WARNING_SEND_SUBJECT,"ElmeRa-Index NICHT aktiviert - Neuer Index von {0} weicht erheblich von vorheriger Version ab."},
                {INDEX_WARNING_SEND_MESSAGE,"ElmeRa Server Manager hat einen neuen Index generiert, der erheblich vom zuvor generierten Index abweicht. Der neue Index wurde NICHT aktiviert. Sie sollten einen Blick auf das Indexprotokoll werfen, um die m\u00f6gliche Ursache zu ermitteln. Unter ''Aktive Auftr\u00e4ge'' in ElmeRa Manager k\u00f6nnen Sie den Index aktivieren.\n\nServername: \t\t{0}\nVirtueller Suchserver: \t{1}\n\nIndexname: \t\t{2}\nGr\u00f6\u00dfe des alten Index: \t\t{3} KB\nGr\u00f6\u00dfe des neuen Index: \t\t{4} KB\n\nFehlermeldung: \t\t{5}\n"},
                {INDEX_WARNING_FILE_DATE,"Das Datum der neuen Indexdatei ist \u00e4lter als das vorherige Datum"},
                {INDEX_WARNING_FILE_SIZE,"Die Gr\u00f6\u00dfe der Indexdatei ist weit geringer als die Gr\u00f6\u00dfe der vorherigen Datei"},

                {CLUSTER_NEW_CLUSTER_REQUEST,"({0} {1,date} {1,time}) Neue Cluster-Anforderung"},
                {CLUSTER_SENDING_TO_CLUSTER,"  Senden von: {0} an Cluster: {1}"},
                {CLUSTER_VERIFYING_SERVERS,"    \u00dcberpr\u00fcfen der Zielserver..."},
                {CLUSTER_SENDING_TO_SERVER,"    Senden an Server: {0} ({1});  Antwort: {2} ({3})"},
                {CLUSTER_ACTIVATION_STATUS,"    Aktivieren des Servers: {0} ({1});  Antwort: {2} ({3})"},

                {CLUSTER_SEND_SUBJECT,"ElmeRa Server-Fehler - Senden an Server nicht m\u00f6glich: {0} ({1})"},
                {CLUSTER_SEND_MESSAGE,"ElmeRa Server Manager konnte das angegebene ElmeRa Server-Objekt nicht mit dem Zielcluster synchronisieren.\n\nName des Ursprungshost: \t\t{0}\nVirtueller Ursprungssuchserver: \t{1}\n\nElmeRa Server-Objekt: \t\t{2}\n\nFehler bei Cluster: \t\t{3}\nFehler bei Hostname: \t\t{4}\nFehler bei virtuellem Suchserver: \t{5}\n\nFehlerreaktion: \t\t{6}\nFehlermeldung: \t\t{7}"},

                {MAIL_GENERICERROR,"({0} {1,date} {1,time}) Folgender Fehler ist beim Senden einer Email aufgetreten. {2}"},
                {MAIL_FAILEDAUTHENTICATION,"({0} {1,date} {1,time}) SMTP-Authentifizierung nicht erfolgt."},
                {MAIL_INVALIDADDRESS,"({0} {1,date} {1,time}) Ung\u00fcltige Email-Adresse des Empf\u00e4ngers." }



	};


	/**
	 * get the parameter list
	 * @return the content that contains the messages
	 */
	public Object[][] getContents() { return contents; }


}
