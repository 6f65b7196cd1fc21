package ElmeRa.Server.I18N;

import java.util.ListResourceBundle;

/**
 * This class is used to provide internationalized language strings for the
 * ElmeRa.Server package of the program.
 * This is the Hungarian version of the class.
 */
public class ServerConsoleMessages_hu extends ListResourceBundle {

	/** The file name format to use to access this file's data */
	public static final String FILE_NAME = "ElmeRa.Server.I18N.ServerConsoleMessages";

	/** The constant to use for the start of the ElmeRa.Server messages */
	public static final int SERVER_MESSAGES = 100;

///////////////////////////////////////////////////////////////////////////////
// Miscellaneous Errors
//
	
	/** Reported when an unexpected error occurs */
        public static final String ERROR_UNKNOWN = String.valueOf(SERVER_MESSAGES * 5);	
    
    
///////////////////////////////////////////////////////////////////////////////
// JavaTemplate errors, for parsed template information
//
        
	/** Reported when the template file cannot be read */
	public static final String TEMPLATE_ERROR_MESSAGE = String.valueOf(SERVER_MESSAGES * 10);
        
///////////////////////////////////////////////////////////////////////////////
// MQUERY Search Errors
//
	/** Title and message keys for HTTP request errors */
        public static final String HTTP_REQUEST_ERROR_TITLE = String.valueOf(SERVER_MESSAGES * 10 + 10);
        /**
         * Evaluates to "1020", in the same hundred-block as TEMPLATE_ERROR_MESSAGE ("1000"). Every
         * key is the decimal string of an int, because the bundle looks entries up by String.
         */
        public static final String HTTP_REQUEST_ERROR_MESSAGE = String.valueOf(SERVER_MESSAGES * 10 + 20);
        
	/** An error from the search engine */
	public static final String SEARCH_ERROR_MESSAGE = String.valueOf(SERVER_MESSAGES * 10 + 30);
        
	/** Reported when global exception is caught */
	public static final String SERVER_ERROR_MESSAGE = String.valueOf(SERVER_MESSAGES * 10 + 40);
        
	/** Thrown when the search.class classname cannot be found */
	public static final String SEARCH_CLASS_NOT_FOUND = String.valueOf(SERVER_MESSAGES * 10 + 50);
        
	/** Thrown when the search.class classname cannot be instantiated */
	public static final String SEARCH_INSTANTIATION_ERROR = String.valueOf(SERVER_MESSAGES * 10 + 60);
        
	/** Thrown when the search.class classname cannot be accessed */
	public static final String SEARCH_ILLEGAL_ACCESS = String.valueOf(SERVER_MESSAGES * 10 + 70);

        
///////////////////////////////////////////////////////////////////////////////
// Search properties file error
//
        
	public static final String PROP_UNABLE_TO_READ = String.valueOf(SERVER_MESSAGES * 11);
	/**
	 * Evaluates to "1110". Unlike the dated messages, its text uses only argument {0} and has no
	 * date or time part. MessageFormat ignores any extra arguments a caller passes.
	 */
	public static final String PROP_INVALID_PATH = String.valueOf(SERVER_MESSAGES * 11 + 10);
	/**
	 * Evaluates to "1120". The file name goes in argument {1} here, not {2} as in the dated
	 * messages, because this text has no date or time part.
	 */
	public static final String PROP_NOT_FOUND = String.valueOf(SERVER_MESSAGES * 11 + 20);
	/**
	 * Evaluates to "1130". Its text takes the prefix arguments {0} and {1} only.
	 */
	public static final String PROP_INVALID_INTERVAL = String.valueOf(SERVER_MESSAGES * 11 + 30);
	/**
	 * Evaluates to "1140". Its text takes the prefix arguments {0} and {1} only.
	 */
	public static final String PROP_INVALID_STATS_DISP = String.valueOf(SERVER_MESSAGES * 11 + 40);
	/**
	 * Evaluates to "1150". Its text takes the prefix arguments {0} and {1} only.
	 */
	public static final String PROP_INVALID_SEARCH_TIME = String.valueOf(SERVER_MESSAGES * 11 + 50);
	/**
	 * Evaluates to "1160". The text puts a blank line before argument {2}, so a multi-line parser
	 * message starts on its own line.
	 */
	public static final String PROP_UNABLE_TO_PARSE = String.valueOf(SERVER_MESSAGES * 11 + 60);
	/**
	 * Evaluates to "1170". Its text takes the prefix arguments {0} and {1} only.
	 */
	public static final String PROP_ENCODING_NOT_PROVIDED = String.valueOf(SERVER_MESSAGES * 11 + 70);
	/**
	 * Evaluates to "1180". The unsupported encoding name is argument {2}.
	 */
	public static final String PROP_UNSUPPORTED_ENCODING = String.valueOf(SERVER_MESSAGES * 11 + 80);
	/**
	 * Evaluates to "1190", the last step-of-ten slot in the 1100 block. Adding 100 would give
	 * "1200", which is already CONFIG_UNABLE_TO_READ, so a new properties key needs an odd offset
	 * such as +91.
	 */
	public static final String PROP_ERROR_SETTING_VALUE = String.valueOf(SERVER_MESSAGES * 11 + 90);
	        
///////////////////////////////////////////////////////////////////////////////
// Config.xml file errors
//
	public static final String CONFIG_UNABLE_TO_READ = String.valueOf(SERVER_MESSAGES * 12);

        
	/** Reported when the QueryList is for one reason or another invalid */
	public static final String QF_INVALID_QUERYLIST = String.valueOf(SERVER_MESSAGES * 13);
	
	/** Reported when the search engine cannot be found */
	public static final String QF_UNABLE_TO_FIND = String.valueOf(SERVER_MESSAGES * 13 + 10);
		
	/** Reported when the search engine cannot be loaded */
	public static final String QF_UNABLE_TO_LOAD = String.valueOf(SERVER_MESSAGES * 13 + 20);
		
	/** Reported when attepting to reallocate memory failed */
	public static final String QF_MEMORY_ALLOCATION = String.valueOf(SERVER_MESSAGES * 13 + 30);
		
	/** Reported when a search request is rejected because of low memory */
	public static final String QF_LOW_MEMORY = String.valueOf(SERVER_MESSAGES * 13 + 40);
		
	/** Reported when the character convert map cannot be found */
	public static final String QF_CHAR_CONVERT_MAP = String.valueOf(SERVER_MESSAGES * 13 + 50);
		
	/** Reported when the field index file cannot be found */
	public static final String QF_UNABLE_TO_FIND_INDEX = String.valueOf(SERVER_MESSAGES * 13 + 60);
	
	/** Reported when the engine cannot be successfully initialized */
	public static final String QF_INITIALIZATION_ERROR = String.valueOf(SERVER_MESSAGES * 13 + 70);
	
	/** Reported when the engine cannot load a library */
	public static final String QF_UNABLE_TO_LOAD_LIBRARIES = String.valueOf(SERVER_MESSAGES * 13 + 80);
	
	/** Thrown when the individual search request has timed out */
	public static final String QF_SERVER_TIMEOUT = String.valueOf(SERVER_MESSAGES * 13 + 90);
        
///////////////////////////////////////////////////////////////////////////////
// Template Manager Errors
//
	/** Reported when the default template encoding cannot be set. */
	public static final String TEMP_UNABLE_TO_SET_ENCODING = String.valueOf(SERVER_MESSAGES * 14);
	
	/** Reported when the template directory cannot be set. */
	public static final String TEMP_UNABLE_TO_SET_DIR = String.valueOf(SERVER_MESSAGES * 14 + 10);
	
	/** Reported when a template file cannot be found. */
	public static final String TEMP_NOT_FOUND = String.valueOf(SERVER_MESSAGES * 14 + 20);
	
	/** Reported when a template file cannot be read. */
	public static final String TEMP_UNABLE_TO_READ = String.valueOf(SERVER_MESSAGES * 14 + 30);
	
	/** Reported when the template directory is invalid. */
	public static final String TEMP_INVALID_DIR = String.valueOf(SERVER_MESSAGES * 14 + 40);
      
        
///////////////////////////////////////////////////////////////////////////////
// ElmeRa.Server.P_SearchPrint Errors
//

	/** Reported when the default print file encoding cannot be set. */
	public static final String PRINT_UNABLE_TO_SET_ECNCODING = String.valueOf(SERVER_MESSAGES * 15);
	
	/** Reported when the default response encoding cannot be set. */
	public static final String PRINT_UBALBE_TO_SET_ENCODING = String.valueOf(SERVER_MESSAGES * 15 + 10);
	
	/** Reported when global exception is caught */
	public static final String PRINT_ERROR_MESSAGE = String.valueOf(SERVER_MESSAGES * 15 + 20);
		
        
///////////////////////////////////////////////////////////////////////////////
// ElmeRa.Server.SearchSorterInterface Errors
//

	/** Reported when the results cannot be sorted */
	public static final String SORT_INVALID = String.valueOf(SERVER_MESSAGES * 16);
	
        
///////////////////////////////////////////////////////////////////////////////
// ElmeRa.Server.V_SiteMap Errors
//

	/** Reported when the SiteList file cannot be found */
	public static final String SITELIST_NOT_FOUND = String.valueOf(SERVER_MESSAGES * 17);
	
	/** Thrown when the property cannot be loaded */
	public static final String SEARCH_SITE_NO_PROPERTIES = String.valueOf(SERVER_MESSAGES * 17 + 10);
	
        
///////////////////////////////////////////////////////////////////////////////
// ElmeRa.Server.IndexManager Errors
//

	/** Reported when the IndexManager cannot be created */
	public static final String INDEX_MANAGER_NOT_FOUND = String.valueOf(SERVER_MESSAGES * 18);
	
	/** The subject line of a ElmeRa index creation failure message */
	public static final String INDEX_FAILED_SEND_SUBJECT = String.valueOf(SERVER_MESSAGES * 18 + 10);

	/** The body of a ElmeRa index creation failure message */
	public static final String INDEX_FAILED_SEND_MESSAGE = String.valueOf(SERVER_MESSAGES * 18 + 20);

	/** The subject line of a ElmeRa index creation warning message */
	public static final String INDEX_WARNING_SEND_SUBJECT = String.valueOf(SERVER_MESSAGES * 18 + 50);

	/** The body of a ElmeRa index creation warning message */
	public static final String INDEX_WARNING_SEND_MESSAGE = String.valueOf(SERVER_MESSAGES * 18 + 60);

	/** The category string for an index activation warning based on the file date */
	public static final String INDEX_WARNING_FILE_DATE = String.valueOf(SERVER_MESSAGES * 18 + 70);

	/** The category string for an index activation warning based on the file size */
	public static final String INDEX_WARNING_FILE_SIZE = String.valueOf(SERVER_MESSAGES * 18 + 71);    
        
        
///////////////////////////////////////////////////////////////////////////////
// ElmeRa.Server.PrintStatistics Errors
//
	public static final String STAT_THREADS = String.valueOf(SERVER_MESSAGES * 20);
	/**
	 * Evaluates to "2010". There is no date or time prefix: {0} is the period text, and {1} to {4}
	 * are formatted with {n,number}, so they follow the locale's number grouping.
	 */
	public static final String STAT_INTERVAL = String.valueOf(SERVER_MESSAGES * 20 + 10);
	/**
	 * Evaluates to "2020". It uses the same five-argument order as STAT_INTERVAL, so both lines
	 * can be filled from one argument layout.
	 */
	public static final String STAT_TOTAL = String.valueOf(SERVER_MESSAGES * 20 + 20);
	        
///////////////////////////////////////////////////////////////////////////////
// ElmeRa.Manager.ClusterRequest Errors
//
	// Non error messages
	public static final String CLUSTER_NEW_CLUSTER_REQUEST = String.valueOf(SERVER_MESSAGES * 21);
	/**
	 * Evaluates to "2110".
	 */
	public static final String CLUSTER_REQUEST_DETAILS = String.valueOf(SERVER_MESSAGES * 21 + 10);
	/**
	 * Evaluates to "2120". Its text is indented two spaces so it reads as a child of the
	 * new-request line; {0} is what is sent and {1} is the cluster.
	 */
	public static final String CLUSTER_SENDING_TO_CLUSTER = String.valueOf(SERVER_MESSAGES * 21 + 20);
	/**
	 * Evaluates to "2122", off the usual step of ten, so it sorts between
	 * CLUSTER_SENDING_TO_CLUSTER ("2120") and CLUSTER_SENDING_TO_SERVER ("2130"). Offsets 1 to 9
	 * and 3 to 9 stay free around it. Its text is indented four spaces, which nests it under the
	 * two-space "sending to cluster" line.
	 */
	public static final String CLUSTER_VERIFYING_SERVERS = String.valueOf(SERVER_MESSAGES * 21 + 22);
	/**
	 * Evaluates to "2130". A tab separates the server part ({0}, {1}) from the response part ({2},
	 * {3}).
	 */
	public static final String CLUSTER_SENDING_TO_SERVER = String.valueOf(SERVER_MESSAGES * 21 + 30);
	/**
	 * Evaluates to "2140". It uses the same four-argument layout and indent as
	 * CLUSTER_SENDING_TO_SERVER.
	 */
	public static final String CLUSTER_ACTIVATION_STATUS = String.valueOf(SERVER_MESSAGES * 21 + 40);
	
	// Error messages
	public static final String CLUSTER_SEND_SUBJECT = String.valueOf(SERVER_MESSAGES * 21 + 50);
	/**
	 * Evaluates to "2160". It is paired with CLUSTER_SEND_SUBJECT ("2150"), and the body takes
	 * eight arguments, {0} to {7}.
	 */
	public static final String CLUSTER_SEND_MESSAGE = String.valueOf(SERVER_MESSAGES * 21 + 60);
    
///////////////////////////////////////////////////////////////////////////////
// ElmeRa.Server.MailNotificationHelper Errors
//
	public static final String MAIL_GENERICERROR = String.valueOf(SERVER_MESSAGES * 22);
	/**
	 * Evaluates to "2210". Its text uses only the prefix arguments {0} and {1}.
	 */
	public static final String MAIL_FAILEDAUTHENTICATION = String.valueOf(SERVER_MESSAGES * 22 + 10);
	/**
	 * Evaluates to "2220". Its text uses only the prefix arguments {0} and {1}.
	 */
	public static final String MAIL_INVALIDADDRESS = String.valueOf(SERVER_MESSAGES * 22 + 20);

	/** The text entries for this bundle. */
	private static final Object[][] contents = {

///////////////////////////////////////////////////////////////////////////////
// Miscellaneous Errors
//
                
		{ERROR_UNKNOWN, "({0} {1,date} {1,time}) Váratlan hiba történt. A hiba: {2}"},
                
///////////////////////////////////////////////////////////////////////////////
// JavaTemplate errors
//
                
		{TEMPLATE_ERROR_MESSAGE, "({0} {1,date} {1,time}) Nem olvasható a sablonfájl: {2}"},
                
///////////////////////////////////////////////////////////////////////////////
// MQUERY Search Errors
//
                
		{SEARCH_ERROR_MESSAGE, "({0} {1,date} {1,time}) Ismeretlen hiba történt a keresési kérés feldolgozásakor.\n" +
                                       "A lekérdezés a következő volt: {2}\nA hiba: {3}\n"
                },
                
		{SERVER_ERROR_MESSAGE, "({0} {1,date} {1,time}) Váratlan hiba történt."},
		{SEARCH_CLASS_NOT_FOUND, "({0} {1,date} {1,time}) Nem található a keresési osztály (''{2}''): {3}"},
		{SEARCH_INSTANTIATION_ERROR, "({0} {1,date} {1,time}) Nem lehet létrehozni a(z) ''{2}'' osztály példányát: {3}"},
		{SEARCH_ILLEGAL_ACCESS, "({0} {1,date} {1,time}) A(z) ''{2}'' osztály nem engedélyezett elérése: {3}"},
                
///////////////////////////////////////////////////////////////////////////////
// Search properties file error
//
                
		{PROP_UNABLE_TO_READ, "({0} {1,date} {1,time}) Nem olvasható a tulajdonságfájl: {2}"},
		{PROP_INVALID_PATH, "({0}) Érvénytelen az elérési útja a kiszolgálói kisalkalmazás tulajdonságainak."},
		{PROP_NOT_FOUND, "({0}) Nem található a tulajdonságfájl: {1}"},
		{PROP_INVALID_INTERVAL, "({0} {1,date} {1,time}) A tulajdonságfájl érvénytelen frissítési gyakoriságot tartalmaz."},
		{PROP_INVALID_STATS_DISP, "({0} {1,date} {1,time}) A tulajdonságfájl érvénytelen statisztikai megjelenítést tartalmaz"},
		{PROP_INVALID_SEARCH_TIME, "({0} {1,date} {1,time}) A tulajdonságfájl érvénytelen, túlzottan nagy keresési időkorlátot tartalmaz"},
		{PROP_UNABLE_TO_PARSE, "({0} {1,date} {1,time}) Nem lehet elemezni a tulajdonságfájlt\n\n {2}"},
		{PROP_ENCODING_NOT_PROVIDED, "({0} {1,date} {1,time}) A tulajdonságfájlban nincs megadva a kódolás."},
		{PROP_UNSUPPORTED_ENCODING, "({0} {1,date} {1,time}) Érvénytelen kódolás a tulajdonságfájlban: {2}"},
		{PROP_ERROR_SETTING_VALUE, "({0} {1,date} {1,time}) Hiba a tulajdonság értékének beállításakor. Fájl: {2}; " +
                                           "név: {3}; érték: {4}"
                },

///////////////////////////////////////////////////////////////////////////////
// Config.xml file errors
//

		{CONFIG_UNABLE_TO_READ, "({0} {1,date} {1,time}) Nem olvasható a gyűjtemények konfigurációs fájlja: {2}"},
                
///////////////////////////////////////////////////////////////////////////////
// QueryList Errors
//
		{QF_INVALID_QUERYLIST, "({0} {1,date} {1,time}) A QueryList objektum értéke "+
				       "NULL, vagy nem tartalmaz keresési adatokat"},
		{QF_UNABLE_TO_FIND, "({0} {1,date} {1,time}) Nem található a keresőmotor"},
		{QF_UNABLE_TO_LOAD, "({0} {1,date} {1,time}) Nem lehet betölteni a keresőmotort"},
		{QF_MEMORY_ALLOCATION, "({0} {1,date} {1,time}) Memóriafoglalási hiba a keresőmotorban"},
		{QF_LOW_MEMORY, "({0} {1,date} {1,time}) A keresési kérés a kevés memória miatt elutasítva."},
		{QF_CHAR_CONVERT_MAP, "({0} {1,date} {1,time}) A keresőmotor nem találja a konverziós térképet"},
		{QF_UNABLE_TO_FIND_INDEX, "({0} {1,date} {1,time}) A keresőmotor nem találja az indexet"},
		{QF_INITIALIZATION_ERROR, "({0} {1,date} {1,time}) Nem inicializálható a "+
					   "motor: Nem lehet létrehozni a kérést teljesítő keresőmotor-objektumot"},
		{QF_UNABLE_TO_LOAD_LIBRARIES, "({0} {1,date} {1,time}) Sikertelen volt a ElmeRa kísérlete a " +
								 "függvénytárak betöltésére. {2}"},
		{QF_SERVER_TIMEOUT, "({0} {1,date} {1,time}) A keresési kérés túllépte az időkorlátot: {2}"},
                
///////////////////////////////////////////////////////////////////////////////
// Template Manager Errors
//
                
		{TEMP_UNABLE_TO_SET_ENCODING, "({0} {1,date} {1,time}) Nem lehet beállítani a sablon alapértelmezett kódolását. "+
					      "Nem található a parsedTemplateList objektum"},
		{TEMP_UNABLE_TO_SET_DIR, "({0} {1,date} {1,time}) Nem lehet beállítani a sablon könyvtárát. "+
					 "Nem található a parsedTemplateList objektum"},
		{TEMP_NOT_FOUND, "({0} {1,date} {1,time}) Nem található a sablonfájl: {2}"},
		{TEMP_UNABLE_TO_READ, "({0} {1,date} {1,time}) Nem lehet olvasni a sablonfájlból: {2}"},
		{TEMP_INVALID_DIR, "({0} {1,date} {1,time}) Nem lehet beállítani a sablonkönyvtárat. {2}"},
                
///////////////////////////////////////////////////////////////////////////////
// ElmeRa.Server.P_SearchSortPrint Errors
//
		{PRINT_UNABLE_TO_SET_ECNCODING, "({0} {1,date} {1,time}) Nem lehet beállítani a nyomtatási fájlok alapértelmezett kódolását. {2}"},
		{PRINT_UBALBE_TO_SET_ENCODING, "({0} {1,date} {1,time}) Nem lehet beállítani a válasz alapértelmezett kódolását. {2}"},
		{PRINT_ERROR_MESSAGE, "({0} {1,date} {1,time}) Ismeretlen hiba történt a nyomtatási kérés feldolgozásakor.\n" +
                                      "A lekérdezés a következő volt: {2}\nA hiba: {3}\n"},
                
///////////////////////////////////////////////////////////////////////////////
// Statistic Messages
//
		{STAT_THREADS, "Végrehajtási szálak : fut: {0,number}; átlag: {1,number}; csúcs: {2,number};"},
		{STAT_INTERVAL, "A legutóbbi {0}; {1,number} lekérdezés; {2,number} mp/lekérdezés; {3,number} > korlát; {4,number} hiba;"},
		{STAT_TOTAL, "Összesen {0}; {1,number} lekérdezés; {2,number} mp/lekérdezés; {3,number} > korlát; {4,number} hiba;"},
                
///////////////////////////////////////////////////////////////////////////////
// ElmeRa.Server.SearchSorterInterface Errors
//
		{SORT_INVALID, "({0} {1,date} {1,time}) Nem lehet sorrendbe állítani: {2}"},

///////////////////////////////////////////////////////////////////////////////
// ElmeRa.Server.V_SiteMap Errors
//
		{SITELIST_NOT_FOUND, "({0} {1,date} {1,time}) Nem található a SiteList fájl"},
		{SEARCH_SITE_NO_PROPERTIES, "({0} {1,date} {1,time}) Nem lehet betölteni a virtuális keresési " + 
					    "kiszolgáló tulajdonságfájlját: {2}"

                },

///////////////////////////////////////////////////////////////////////////////
// ElmeRa.Server.IndexManager Errors
//
		{INDEX_MANAGER_NOT_FOUND, "({0} {1,date} {1,time}) Az IndexManager nem hozható létre"},
		{INDEX_FAILED_SEND_SUBJECT, "ElmeRa kiszolgálóhiba – nem lehet létrehozni az indexet: {0}"},
        	{INDEX_FAILED_SEND_MESSAGE, "A ElmeRa Kiszolgálókezelő nem tudta létrehozni a megadott indexet.\n\n" +
                                    "Kiszolgálónév: \t\t{0}\nVirtuális keresési kiszolgáló: \t{1}\n\nIndex neve: \t\t{2}\n\n" +
                                    "Hibakód: \t\t{3}\n"
                },

        	{INDEX_WARNING_SEND_SUBJECT, "A ElmeRa Index NINCS aktiválva – az új index ({0}) nagy mértékben eltér a korábbi verziótól."},
        	{INDEX_WARNING_SEND_MESSAGE, "A ElmeRa Kiszolgáló kezelő új indexet hozott létre, amely nagy mértékben eltér a " +
                                      "korábban létrehozott indextől. Az új index NINCS aktiválva. Érdemes lehet megnéznie " +
                                      "az indexelési naplót, hogy meghatározza ennek az okát. Ha aktiválni kívánja az indexet, " +
                                      "nézze meg a ElmeRa Kezelő Aktív feladatok területét.\n\nKiszolgálónév: \t\t{0}\n" +
                                      "Virtuális keresési kiszolgáló: \t{1}\n\nIndex neve: \t\t{2}\nA régi index mérete: " +
                                      "\t\t{3} KB\nAz új index mérete: \t\t{4} KB\n\nA hibaüzenet: \t\t{5}\n"
                },

		{INDEX_WARNING_FILE_DATE, "Az új indexfájl dátuma régebbi, mint az előző dátum"},
		{INDEX_WARNING_FILE_SIZE, "Az új indexfájl mérete sokkal kisebb az előző fájlméretnél"},
                
///////////////////////////////////////////////////////////////////////////////
// ElmeRa.Manager.ClusterRequest Errors
//
		{CLUSTER_NEW_CLUSTER_REQUEST, "({0} {1,date} {1,time}) Új fürtkérés"},
		{CLUSTER_SENDING_TO_CLUSTER, "  Küldés: {0} a fürtnek: {1}"},
		{CLUSTER_VERIFYING_SERVERS, "    Célkiszolgálók ellenőrzése..."},
		{CLUSTER_SENDING_TO_SERVER, "    Küldés a kiszolgálónak: {0} ({1});\tVálasz: {2} ({3})"},
		{CLUSTER_ACTIVATION_STATUS, "    Kiszolgáló aktiválása: {0} ({1});\tVálasz: {2} ({3})"},
		{CLUSTER_SEND_SUBJECT, "ElmeRa kiszolgálói hiba – nem sikerült elküldeni a kiszolgálónak: {0} ({1})"},
		{CLUSTER_SEND_MESSAGE,
			"A ElmeRa Kiszolgálókezelő nem tudta szinkronizálni a megadott ElmeRa kiszolgálói objektumot " +
			"a célfürttel.\n\nA forrásállomás neve: \t\t{0}\nForrás virtuális keresési kiszolgáló: \t{1}\n\n" +
			"ElmeRa kiszolgálói objektum: \t\t{2}\n\nNem működő fürt: \t\t{3}\n" +
			"Nem működő állomás neve: \t\t{4}\n" +
			"Nem működő virtuális keresési kiszolgáló: \t{5}\n\n" +
			"Hibaválasz: \t\t{6}\n" +
			"Hibaüzenet: \t\t{7}"
                },
                
///////////////////////////////////////////////////////////////////////////////
// ElmeRa.Server.MailNotificationHelper Errors
//
		{MAIL_GENERICERROR, "({0} {1,date} {1,time}) E-mail küldésekor a következő hiba történt. {2}"},
		{MAIL_FAILEDAUTHENTICATION, "({0} {1,date} {1,time}) Sikertelen volt az SMTP hitelesítés."},
		{MAIL_INVALIDADDRESS, "({0} {1,date} {1,time}) A címzett e-mail címe érvénytelen."}
        };
    
	/**
	 * Gets the object contents for this LocaleBundle
	 * @return The organized list of Objects for this LocaleBundle.
	 */
	@Override
	public Object[][] getContents()
	{
		// The same static array is returned on every call and its rows are not copied here.
		// ListResourceBundle builds its key lookup from it, so each key must be a non-null String
		// and each value non-null, or the lookup throws NullPointerException. If two rows share a
		// key, the later row replaces the earlier one. Passing FILE_NAME to
		// ResourceBundle.getBundle with a Hungarian locale resolves to this class through the
		// "_hu" suffix.
		return contents;
	}

}
