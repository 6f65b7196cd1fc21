/*
 * Supplies the Czech text for the server's console, log, statistics and mail messages as a
 * ListResourceBundle. Each public String constant is a lookup key, and getContents hands
 * ResourceBundle the contents table, which pairs those keys with message patterns. The patterns
 * use java.text.MessageFormat syntax. Most log patterns start with "({0} {1,date} {1,time})": a
 * first argument, then one date or millisecond value printed twice, as a date and then as a time.
 * Message-specific arguments start at {2}. Because its name is the FILE_NAME base name with the
 * _cs suffix, ResourceBundle.getBundle picks this class for a Czech locale.
 */
package ElmeRa.Server.I18N;

import java.util.ListResourceBundle;

/**
 * This is the resource bundle class for the Czech language.
**/
public class ServerConsoleMessages_cs extends ListResourceBundle
{

    /**
     * The filename for this resource bundle class.
     */
    public static final String FILE_NAME = "ElmeRa.Server.I18N.ServerConsoleMessages";

    /**
     * Unlike the String constants below, this int is not a key in contents, so it cannot be looked
     * up through the bundle.
     */
    public static final int SERVER_MESSAGES = 100;

    // unknown errors
    public static final String ERROR_UNKNOWN        = "500";
    
    // MultiTemplateHandler messages
    public static final String TEMPLATE_ERROR_MESSAGE       = "1000";
    
    // HTTPRequestHandler messages
    public static final String HTTP_REQUEST_ERROR_TITLE     = "1010";
    public static final String HTTP_REQUEST_ERROR_MESSAGE   = "1020";
    
    // SearchHandler messages
    public static final String SEARCH_ERROR_MESSAGE         = "1030";
    /**
     * The pattern stops at {1}, so MessageFormat drops any query or error text passed as later
     * arguments. SEARCH_ERROR_MESSAGE, by contrast, prints the query as {2} and the error as {3},
     * each on its own line.
     */
    public static final String SERVER_ERROR_MESSAGE         = "1040";
    /**
     * This pattern and the next two wrap the class name {2} in doubled apostrophes, which
     * MessageFormat prints as single apostrophes. A lone apostrophe would open a quoted literal,
     * and {2} would then print as text. For a class name a.B the output shows 'a.B', followed by
     * the cause in {3}.
     */
    public static final String SEARCH_CLASS_NOT_FOUND       = "1050";
    public static final String SEARCH_INSTANTIATION_ERROR   = "1060";
    public static final String SEARCH_ILLEGAL_ACCESS        = "1070";
    
    // PropertiesHandler messages
    public static final String PROP_UNABLE_TO_READ          = "1100";
    /**
     * This pattern and PROP_NOT_FOUND's take no date argument: {0} alone forms the prefix.
     * PROP_NOT_FOUND therefore reads the file name from {1}, not {2}, and callers must pass the
     * shorter argument array.
     */
    public static final String PROP_INVALID_PATH            = "1110";
    public static final String PROP_NOT_FOUND               = "1120";
    public static final String PROP_INVALID_INTERVAL        = "1130";
    public static final String PROP_INVALID_STATS_DISP      = "1140";
    public static final String PROP_INVALID_SEARCH_TIME     = "1150";
    /**
     * The pattern puts two line breaks before {2}, so the parser's detail text starts a separate
     * paragraph below the header line.
     */
    public static final String PROP_UNABLE_TO_PARSE         = "1160";
    public static final String PROP_ENCODING_NOT_PROVIDED   = "1170";
    public static final String PROP_UNSUPPORTED_ENCODING    = "1180";
    /**
     * Takes three arguments after the prefix: the file in {2}, the property name in {3} and the
     * value in {4}. The two concatenated literals form one pattern.
     */
    public static final String PROP_ERROR_SETTING_VALUE     = "1190";
    
    // CorpusConfigHandler messages
    public static final String CONFIG_UNABLE_TO_READ        = "1200";
    
    // ElmeRaAdmin messages and QueryTool messages
    public static final String QF_INVALID_QUERYLIST         = "1300";
    public static final String QF_UNABLE_TO_FIND            = "1310";
    public static final String QF_UNABLE_TO_LOAD            = "1320";
    public static final String QF_MEMORY_ALLOCATION         = "1330";
    public static final String QF_LOW_MEMORY                = "1340";
    public static final String QF_CHAR_CONVERT_MAP          = "1350";
    public static final String QF_UNABLE_TO_FIND_INDEX      = "1360";
    public static final String QF_INITIALIZATION_ERROR      = "1370";
    /**
     * Among the QF keys, only this one and QF_SERVER_TIMEOUT read a third argument, {2}. The other
     * QF patterns print just the prefix and fixed text.
     */
    public static final String QF_UNABLE_TO_LOAD_LIBRARIES  = "1380";
    public static final String QF_SERVER_TIMEOUT            = "1390";
    
    // BasicTemplateHandler messages
    public static final String TEMP_UNABLE_TO_SET_ENCODING  = "1400";
    public static final String TEMP_UNABLE_TO_SET_DIR       = "1410";
    public static final String TEMP_NOT_FOUND               = "1420";
    public static final String TEMP_UNABLE_TO_READ          = "1430";
    /**
     * Opens with the same sentence as TEMP_UNABLE_TO_SET_DIR but appends the cause as {2}, where
     * that key instead ends with fixed text about the parsedTemplateList object.
     */
    public static final String TEMP_INVALID_DIR             = "1440";

    // PrintHandler messages.
    public static final String PRINT_UNABLE_TO_SET_ECNCODING  = "1500";
    /**
     * Reports a failure to set the default response encoding, while PRINT_UNABLE_TO_SET_ECNCODING
     * above covers print files. Both append the cause as {2}.
     */
    public static final String PRINT_UBALBE_TO_SET_ENCODING   = "1510";
    /**
     * The request goes in {2} and the error in {3}. Each sits on its own line, and a trailing
     * newline ends the pattern.
     */
    public static final String PRINT_ERROR_MESSAGE            = "1520";

    // SortHandler messages.
    public static final String SORT_INVALID                 = "1600";

    // SiteList messages
    public static final String SITELIST_NOT_FOUND           = "1700";

    // Virtual Search Sites Messages
    public static final String SEARCH_SITE_NO_PROPERTIES    = "1710";
    
    // IndexManager messages
    public static final String INDEX_MANAGER_NOT_FOUND      = "1800";
    /**
     * Mail subject with no time prefix: its only slot is {0}.
     */
    public static final String INDEX_FAILED_SEND_SUBJECT    = "1810";
    /**
     * Mail body with tab-aligned labels: server name {0}, virtual search server {1}, index name
     * {2} and error code {3}.
     */
    public static final String INDEX_FAILED_SEND_MESSAGE    = "1820";
    /**
     * Subject line whose only argument, {0}, names the new index that was not activated.
     */
    public static final String INDEX_WARNING_SEND_SUBJECT   = "1850";
    /**
     * Mail body with six arguments: server {0}, virtual search server {1}, index name {2}, old
     * size {3}, new size {4} and an error message {5}. The sizes carry no number format type, but
     * MessageFormat still formats Number arguments with its locale's NumberFormat.
     */
    public static final String INDEX_WARNING_SEND_MESSAGE   = "1860";
    /**
     * This key and the next hold fixed sentences with no placeholders or apostrophes, so they read
     * the same whether used as plain strings or run through MessageFormat.
     */
    public static final String INDEX_WARNING_FILE_DATE      = "1870";
    public static final String INDEX_WARNING_FILE_SIZE      = "1871";

    // StatManager Messages
    public static final String STAT_THREADS                 = "2000";
    /**
     * {0} is inserted as given. {1} to {4} use the number type: query count, seconds per query,
     * count over the limit and error count. Under a Czech-locale formatter, 2.5 seconds per query
     * prints with a decimal comma, as 2,5.
     */
    public static final String STAT_INTERVAL                = "2010";
    /**
     * Uses the same five-argument layout as STAT_INTERVAL, with {0} labelling the total.
     */
    public static final String STAT_TOTAL                   = "2020";
    
    // ClusterManager Messages
    public static final String CLUSTER_NEW_CLUSTER_REQUEST  = "2100";
    public static final String CLUSTER_REQUEST_DETAILS      = "2110";
    /**
     * This cluster line and those after it carry no time prefix. Leading spaces indent them, two
     * for this one and four for the verify, send and activation lines, so they nest under the
     * CLUSTER_NEW_CLUSTER_REQUEST header in the console output.
     */
    public static final String CLUSTER_SENDING_TO_CLUSTER   = "2120";
    public static final String CLUSTER_VERIFYING_SERVERS    = "2122";
    /**
     * Takes four arguments: server {0} with the parenthesized {1}, then response {2} with the
     * parenthesized {3}. CLUSTER_ACTIVATION_STATUS uses the same layout.
     */
    public static final String CLUSTER_SENDING_TO_SERVER    = "2130";
    public static final String CLUSTER_ACTIVATION_STATUS    = "2140";
    /**
     * The subject names the target server as {0}, followed by {1} in parentheses.
     */
    public static final String CLUSTER_SEND_SUBJECT         = "2150";
    /**
     * Mail body with eight arguments. Source host {0}, source virtual server {1} and the ElmeRa
     * object {2} come first. The failing cluster {3}, host {4} and virtual search server {5}
     * follow, then the error response {6} and the error message {7}.
     */
    public static final String CLUSTER_SEND_MESSAGE         = "2160";

    // MailSender Messages
    public static final String MAIL_GENERICERROR            = "2200";
    /**
     * Of the mail keys, only MAIL_GENERICERROR appends a detail argument, {2}. The other two print
     * the prefix and fixed text.
     */
    public static final String MAIL_FAILEDAUTHENTICATION    = "2210";
    public static final String MAIL_INVALIDADDRESS          = "2220";

    /**
     * This message provides a table of content for the class.
     */
    private static final Object[][] contents = {
        
        // unknown
        { ERROR_UNKNOWN,
          "({0} {1,date} {1,time}) Nastala neočekávaná chyba. Chyba byla: {2}" },
          
        // MultiTemplateHandler messages
        { TEMPLATE_ERROR_MESSAGE,
          "({0} {1,date} {1,time}) Nejde načíst soubor šablony: {2}" },

        // SearchHandler messages
        { SEARCH_ERROR_MESSAGE,
          "({0} {1,date} {1,time}) Během zpracování žádosti o vyhledání nastala " +
          "neznámá chyba.\nDotaz byl: {2}\nChyba byla: {3}\n" },
        { SERVER_ERROR_MESSAGE,
          "({0} {1,date} {1,time}) Nastala neočekávaná chyba." },
        { SEARCH_CLASS_NOT_FOUND,
          "({0} {1,date} {1,time}) Třída vyhledávání ''{2}'' nebyla nalezena: {3}" },
        { SEARCH_INSTANTIATION_ERROR,
          "({0} {1,date} {1,time}) Nebylo možné doložit příkladem třídu ''{2}'': {3}" },
        { SEARCH_ILLEGAL_ACCESS,
          "({0} {1,date} {1,time}) Nepovolený přístup ke třídě ''{2}'': {3}" },
          
        // PropertiesHandler messages
        { PROP_UNABLE_TO_READ,
          "({0} {1,date} {1,time}) Nelze přečíst soubor vlastností: {2}" },
        { PROP_INVALID_PATH,
          "({0}) Neplatná cesta k souboru vlastností servlet." },
        { PROP_NOT_FOUND,
          "({0}) Nebyl nalezen soubor vlastností: {1}" },
        { PROP_INVALID_INTERVAL,
          "({0} {1,date} {1,time}) Neplatný interval aktualizace v souboru vlastností." },
        { PROP_INVALID_STATS_DISP,
          "({0} {1,date} {1,time}) Neplatné zobrazení statistiky v souboru vlastností" },
        { PROP_INVALID_SEARCH_TIME,
          "({0} {1,date} {1,time}) Neplatný nadměrný čas vyhledávání v souboru vlastností" },
        { PROP_UNABLE_TO_PARSE,
          "({0} {1,date} {1,time}) Nelze analyzovat soubor vlastností\n\n {2}" },
        { PROP_ENCODING_NOT_PROVIDED,
          "({0} {1,date} {1,time}) Kódování není k dispozici v souboru vlastností." },
        { PROP_UNSUPPORTED_ENCODING,
          "({0} {1,date} {1,time}) Neplatné kódování v souboru vlastností: {2}" },
        { PROP_ERROR_SETTING_VALUE,
          "({0} {1,date} {1,time}) Chyba při nastavování hodnoty vlastností.  " +
          "Soubor: {2}; Název: {3}; Hodnota: {4}" },
          
        // CorpusConfigHandler messages
        { CONFIG_UNABLE_TO_READ,
          "({0} {1,date} {1,time}) Nelze číst konfigurační soubor souhrnů: {2}" },
          
        // ElmeRaAdmin messages and QueryTool messages
        { QF_INVALID_QUERYLIST,
          "({0} {1,date} {1,time}) Objekt QueryList je nulový nebo neobsahuje žádné vyhledávací informace" },
        { QF_UNABLE_TO_FIND,
          "({0} {1,date} {1,time}) Nelze nalézt vyhledávací nástroj" },
        { QF_UNABLE_TO_LOAD,
          "({0} {1,date} {1,time}) Nelze načíst vyhledávací nástroj" },
        { QF_MEMORY_ALLOCATION,
          "({0} {1,date} {1,time}) Chyba přidělení paměti vyhledávacího nástroje" },
        { QF_LOW_MEMORY,
          "({0} {1,date} {1,time}) Žádost o vyhledání byla odmítnuta v důsledku nízkého stavu paměti." },
        { QF_CHAR_CONVERT_MAP,
          "({0} {1,date} {1,time}) Vyhledávací nástroj nemůže najít konverzní mapu" },
        { QF_UNABLE_TO_FIND_INDEX,
          "({0} {1,date} {1,time}) Vyhledávací nástroj nemůže najít index" },
        { QF_INITIALIZATION_ERROR,
          "({0} {1,date} {1,time}) Porucha inicializace vyhledávacího nástroje: Nelze vytvořit " +
          "objekt vyhledávacího nástroje k dokončení žádosti" },
        { QF_UNABLE_TO_LOAD_LIBRARIES,
          "({0} {1,date} {1,time}) Pokus serveru ElmeRa o načtení knihovny/knihoven selhal. {2}" },
        { QF_SERVER_TIMEOUT,
          "({0} {1,date} {1,time}) Vypršel čas požadavku na vyhledávání: {2}" },
          
        // BasicTemplateHandler messages
        { TEMP_UNABLE_TO_SET_ENCODING,
          "({0} {1,date} {1,time}) Nelze nastavit kódování výchozí šablony. " +
          "Objekt parsedTemplateList nebyl nalezen." },
        { TEMP_UNABLE_TO_SET_DIR,
          "({0} {1,date} {1,time}) Nelze nastavit adresář šablony.  Objekt parsedTemplateList nebyl nalezen." },
        { TEMP_NOT_FOUND,
          "({0} {1,date} {1,time}) Soubor šablony nebyl nalezen: {2}" },
        { TEMP_UNABLE_TO_READ,
          "({0} {1,date} {1,time}) Nelze číst ze souboru šablony: {2}" },
        { TEMP_INVALID_DIR,
          "({0} {1,date} {1,time}) Nelze nastavit adresář šablony. {2}" },

        // PrintHandler messages
        { PRINT_UNABLE_TO_SET_ECNCODING,
          "({0} {1,date} {1,time}) Nelze nastavit výchozí kódování tiskových souborů. {2}" },
        { PRINT_UBALBE_TO_SET_ENCODING,
          "({0} {1,date} {1,time}) Nelze nastavit výchozí kódování odezvy. {2}" },
        { PRINT_ERROR_MESSAGE,
          "({0} {1,date} {1,time}) Nastala neznámá chyba během zpracování žádosti o tisk.\n" +
          "Žádost byla: {2}\nChyba byla: {3}\n" },

        // StatManager messages - mostly statistics
        { STAT_THREADS,
          "Procesy : {0,number} běží; {1,number} průměr; {2,number} špička;"},
        { STAT_INTERVAL,
          "V posledních {0}; {1,number} dotazech; {2,number} sec/dotaz; {3,number} > limit; {4,number} chyb"},
        { STAT_TOTAL,
          "Celkem {0}; {1,number} dotazů; {2,number} sec/dotaz; {3,number} > limit; {4,number} chybs;"},

        // SortHandler messages
        { SORT_INVALID,
          "({0} {1,date} {1,time}) Nelze třídit: {2}" },
          
          // SiteList message
        { SITELIST_NOT_FOUND,
          "({0} {1,date} {1,time}) Soubor SiteList nebyl nalezen" },

        // Virtual Search Site Messages
        { SEARCH_SITE_NO_PROPERTIES,
          "({0} {1,date} {1,time}) Nelze načíst soubor vlastností virtuálního vyhledávacího serveru: {2}" },
        
        // IndexManager messages
        { INDEX_MANAGER_NOT_FOUND,
          "({0} {1,date} {1,time}) Unable to create IndexManager" },
        { INDEX_FAILED_SEND_SUBJECT,
          "Chyba serveru ElmeRa Server Error - Unable to generate index: {0}" },
        { INDEX_FAILED_SEND_MESSAGE,
          "Správce serveru ElmeRa Server Manager nebyl schopen vygenerovat specifikovaný index.\n\n" +
          "Server name: \t\t{0}\n"+
          "Virtual search server: \t{1}\n\n" +
          "Index name: \t\t{2}\n\n" +
          "Error code: \t\t{3}\n" },
        { INDEX_WARNING_SEND_SUBJECT,
          "Index serveru ElmeRa NEBYL aktivován - Nový index {0} se významně liší od předchozí verze." },
        { INDEX_WARNING_SEND_MESSAGE,
          "Správce serveru ElmeRa vygeneroval nový index, který se významně liší od dříve definovaného indexu. " +
          "Nový index NEBYL aktivován. Můžete se podívat na protokol indexování, abyste zjistili, co může být příčinou. " +
          "Pokud chcete index aktivovat, podívejte se na aktivní úlohy ve Správci serveru ElmeRa.\n\n" +
          "Název serveru: \t\t{0}\n"+
          "Virtuální vyhledávací server: \t{1}\n\n" +
          "Název indexu: \t\t{2}\n" +
          "Velikost starého indexu: \t\t{3} KB\n" +
          "Velikost nového indexu: \t\t{4} KB\n\n" +
          "Chybová zpráva: \t\t{5}\n" },
        { INDEX_WARNING_FILE_DATE,
          "Datum souboru s novým indexem je starší než předchozí datum." },
        { INDEX_WARNING_FILE_SIZE,
          "Velikost souboru s novým indexem je mnohem menší než velikost předchozího souboru." },
        
        // ClusterManager Messages
        { CLUSTER_NEW_CLUSTER_REQUEST,
          "({0} {1,date} {1,time}) Žádost nového clusteru" },
        { CLUSTER_SENDING_TO_CLUSTER,
          "  Zasílám: {0} do clusteru: {1}" },
        { CLUSTER_VERIFYING_SERVERS,
          "    Ověřují cílové servery..." },
        { CLUSTER_SENDING_TO_SERVER,
          "    Probíhá zasílání do serveru: {0} ({1});  Odezva: {2} ({3})" },
        { CLUSTER_ACTIVATION_STATUS,
          "    Aktivuji server: {0} ({1});  Odezva: {2} ({3})" },
          { CLUSTER_SEND_SUBJECT,
          "Chyba serveru ElmeRa - Unable to send to server: {0} ({1})" },
          { CLUSTER_SEND_MESSAGE,
          "Správce serveru ElmeRa nebyl schopen synchronizovat specifikovaný objekt serveru ElmeRa do cílového clusteru.\n\n" +
          "Název zdroje hostitele: \t\t{0}\n"+
          "Server virtuálního serveru zdroje: \t{1}\n\n" +
          "Objekt serveru ElmeRa: \t\t{2}\n\n" +
          "Cluster s výpadkem: \t\t{3}\n" +
          "Hostitel s výpadkem: \t\t{4}\n" +
          "Virtuální vyhledávací server s výpadkem: \t{5}\n\n" +
          "Chybová odezva: \t\t{6}\n" +
          "Chybová zpráva: \t\t{7}"},
          
          // MailSender Messages
          { MAIL_GENERICERROR,
          "({0} {1,date} {1,time}) Při odesílání nastala následující chyba. {2}" },
          { MAIL_FAILEDAUTHENTICATION,
          "({0} {1,date} {1,time}) Autentizace SMTP selhala."},
          { MAIL_INVALIDADDRESS,
          "({0} {1,date} {1,time}) Neplatná e-mailová adresa příjemce." }
    };

    /**
     *  Return the formatted messages.
     *
     *  @return - formatted messages table of content.
     */
    public Object[][] getContents()
    {
        // Returns the shared static table itself. ListResourceBundle reads it to build its key
        // lookup, so if two rows shared a key, only one of their patterns would be reachable.
        return contents;
    }
}
