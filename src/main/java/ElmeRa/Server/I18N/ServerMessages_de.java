/*
 * Supplies the German texts of the server's messages as a ListResourceBundle, pairing each numeric
 * string key with its text in one static table that ResourceBundle searches by key. The public
 * constants give those keys names, and ServerMessages_es declares the same names with the same
 * values, so one key reaches the matching text in either language. Placeholders such as {0} follow
 * java.text.MessageFormat syntax, where a doubled apostrophe stands for one literal apostrophe.
 * Many texts embed HTML tags, entities or whole HTML pages and render as intended only inside an
 * HTML response.
 */
package ElmeRa.Server.I18N;

import java.util.ListResourceBundle;

/**
 * Its name is the base name in FILE_NAME plus the _de suffix, so ResourceBundle.getBundle with
 * that base name and a German locale resolves to this class; a key with no row here is then sought
 * in the parent bundle of the lookup chain.
 */
public class ServerMessages_de extends ListResourceBundle {

    /**
     * Base name for ResourceBundle.getBundle; it has to equal this package and class name without
     * the locale suffix, or the lookup cannot locate this class.
     */
    public final static String FILE_NAME = "ElmeRa.Server.I18N.ServerMessages";
    
    public final static int CLIENT_MESSAGES = 0;
    
    /**
     * Keys are compared as strings with equals, so "10" and "010" would be different keys. Being
     * compile-time constants, these values are copied into every class that reads them, so
     * changing one means rebuilding those classes as well.
     */
    public final static String SERVER_ERROR_MESSAGE         = "0";
    public final static String SERVER_LOW_MEMORY            = "10";
    public final static String SERVER_TIMEOUT               = "11";
    public final static String SERVICE_UNAVAILABLE          = "12";
    /**
     * No row in contents uses this key, nor HTTP_REQUEST_ERROR_TITLE, HTTP_REQUEST_ERROR_MESSAGE,
     * SERVLET_ERROR_TITLE or SERVLET_ERROR_MESSAGE; getString for them falls through to the parent
     * bundle and throws MissingResourceException if no bundle in the chain holds them.
     */
    public final static String ENGINE_INITIALIZATION_ERROR  = "20";
    public final static String HTTP_REQUEST_ERROR_TITLE     = "30";
    public final static String HTTP_REQUEST_ERROR_MESSAGE   = "40";
    public final static String BAD_REQUEST_ERROR            = "50";
    public final static String ERROR_WAS_MESSAGE            = "60";
    public final static String SEARCH_SITE_NOT_PROVIDED    = "65";
    /**
     * The text appends {0} after the colon, while SEARCH_SITE_NOT_PROVIDED takes no argument.
     */
    public final static String SEARCH_SITE_NOT_FOUND       = "66";
    public final static String SEARCH_ERROR_TITLE           = "70";
    /**
     * The text puts {0} after the request label and {1} after the error message label, each on its
     * own line behind <BR> and a line feed; PRINT_ERROR_MESSAGE uses the same layout and
     * arguments.
     */
    public final static String SEARCH_ERROR_MESSAGE         = "80";
    public final static String SEARCH_MAX_POTENTIAL_HITS    = "85";
    public final static String INDEXES_NOT_SEARCHABLE      = "87";
    public final static String SEARCH_SYNTAX_TITLE          = "90";
    public final static String SEARCH_MISSING_SYNTAX        = "100";
    public final static String SEARCH_MISSING_WORDS        = "102";
    public final static String SEARCH_INVALID_SWITCH        = "110";
    public final static String SEARCH_INVALID_OPERATOR      = "120";
    public final static String SERVLET_ERROR_TITLE          = "130";
    public final static String PRINT_ERROR_TITLE            = "140";
    public final static String PRINT_CANCELED               = "150";
    public final static String PRINT_ERROR_MESSAGE          = "160";
    public final static String PRINT_EXCEEDS_MAX_SIZE_TITLE = "170";
    /**
     * The pattern takes {0} as the current size in K, {1} as the file count and {2} as the maximum
     * in K. With 512, 3 and 400 the table reads "Aktuelle Größe: 512K (3 files)" and "Maximale
     * Größe: 400K". The text carries HTML tags and &nbsp;, so it only suits an HTML page.
     */
    public final static String PRINT_EXCEEDS_MAX_SIZE       = "180";
    public final static String PRINT_EXCEEDS_MIN_SIZE_TITLE = "190";
    /**
     * Takes the same three arguments as PRINT_EXCEEDS_MAX_SIZE, with {2} as the warning size in K
     * rather than the maximum. Under MessageFormat, ''Weiter'' prints as 'Weiter'; a single
     * apostrophe there would open a quoted section and leave any later {n} unreplaced.
     */
    public final static String PRINT_EXCEEDS_MIN_SIZE       = "200";
    /**
     * The text puts {0} in parentheses at the start and {1} between literal double quotes, which
     * MessageFormat passes through unchanged.
     */
    public final static String TEMP_NOT_FOUND               = "210";
    public final static String TEMP_NOT_FOUND_ERROR         = "220";
    public final static String TEMP_NO_TITLE                = "230";
    /**
     * These three keys map to complete HTML documents with CRLF line ends, each placing {0} in an
     * H3 heading and {1} in an italic line after the bold error label.
     */
    public final static String TEMP_INVALID_FILE_FORMAT     = "240";
    public final static String TEMP_INVALID_FILE_CONTENTS   = "250";
    public final static String TEMP_UNABLE_TO_OPEN          = "260";
    /**
     * From TEMP_PRINT_ERROR to TEMP_FILE_ERROR the texts begin with two line feeds, so appended to
     * earlier output they start after a blank line; TEMP_FILE_ERROR takes {0} in parentheses and
     * {1} after the colon, the others only {0}.
     */
    public final static String TEMP_PRINT_ERROR             = "270";
    public final static String TEMP_SEARCH_ERROR            = "280";
    public final static String TEMP_ERROR_MSG_ERROR         = "290";
    public final static String TEMP_RESPONSE_ERROR          = "300";
    public final static String TEMP_FILE_ERROR              = "310";
    public final static String SERVLET_ERROR_MESSAGE        = "320";
    /**
     * {0} fills the parentheses and {1} follows the colon in the report subject.
     */
    public final static String QUERYLOG_SEND_SUBJECT        = "330";
    /**
     * The body takes {0} to {2} on three labeled lines padded with tabs and ends with a blank
     * line. Its umlauts are char literals joined with +, which appends them as characters only
     * because the left operand is already a String; char plus char would add their code values as
     * an int.
     */
    public final static String QUERYLOG_SEND_MESSAGE        = "340";
    
    /**
     * Each row must be a two-element array holding a String key and its value, as
     * ListResourceBundle expects. Non-ASCII letters are written as Unicode escapes, which the
     * compiler resolves before parsing, so the texts come out the same whatever encoding the
     * source file is read with.
     */
    private static final Object[][] contents = {
        
    {SERVER_ERROR_MESSAGE,         "({0}) Fehler beim Verarbeiten der Suchanforderung. " +
                                   "Falls der Fehler weiterhin besteht, wenden Sie sich an den Systemadministrator."},
    {SERVER_LOW_MEMORY,            "Nicht gen\u00fcgend Ressourcen. Der Such-Service ist vor\u00fcbergehend nicht verf\u00fcgbar. " +
                                   "Versuchen Sie es sp\u00e4ter nochmals."},
    {SERVER_TIMEOUT,               "Zeit\u00fcberschreitung bei der Suche. Abschlie\u00dfen der aktuellen Anforderung nicht " +
                                   "m\u00f6glich. Vereinfachen Sie die Suchparameter."},
    {SERVICE_UNAVAILABLE,          "Service vor\u00fcbergehend nicht verf\u00fcgbar. Versuchen Sie es sp\u00e4ter erneut."},
    
    
    
                                   
                                   
    {SEARCH_SITE_NOT_PROVIDED,    "Der Name des virtuellen Suchservers wurde in der Abfrage nicht angegeben."},
    {SEARCH_SITE_NOT_FOUND,       "Der virtuelle Suchserver wurde nicht gefunden: {0}"},
    {SEARCH_ERROR_MESSAGE,         "Fehler beim Verarbeiten der Suchanforderung.<BR><BR>\n" +
                                   "Anforderung:<BR>\n{0}<BR><BR>\n" +
                                   "Fehlermeldung:<BR>\n{1}"},
    {SEARCH_MAX_POTENTIAL_HITS,    "Zu viele Treffer. Die aktuelle Suchanforderung ist nicht spezifisch genug. " +
                                   "Verwenden Sie zus\u00e4tzliche Suchbegriffe, um die Suche einzuengen."},

     {INDEXES_NOT_SEARCHABLE,    "Durchsuchen der angegebenen Indizes nicht m\u00f6glich. Vergewissern Sie sich, dass sowohl die Indexnamen als auch der name des virtuellen Suchservers richtig geschrieben sind."},
                                   
                                   
    {SEARCH_SYNTAX_TITLE,          "Ung\u00fcltige Abfragesyntax"},
    {SEARCH_MISSING_SYNTAX,        "Offene Klammer, Anf\u00fchrungsstriche oder unzul\u00e4ssige Verwendung von Booleschem Operator"},
    {SEARCH_MISSING_WORDS,         "Ung\u00fcltige Abfrage. Keine Suchbegriffe angegeben."},
    {SEARCH_INVALID_SWITCH,        "''/''"},
    {SEARCH_INVALID_OPERATOR,      "Falsche Verwendung von Booleschem Operator"},
    
    
    {SEARCH_INVALID_SWITCH,        "Falsche Verwendung des Operatorenschalters (/sentence, /document, /within=, /# usw.) oder Operatorenschalter konnte nicht erkannt werden"},
    {PRINT_CANCELED,               "Druckauftrag wurde abgebrochen"},
    {PRINT_EXCEEDS_MAX_SIZE_TITLE, "FEHLER:&nbsp;&nbsp;&nbsp;Druckauftrag ist zu gro\u00df\n"},
    {PRINT_EXCEEDS_MAX_SIZE,       "Der gew\u00e4hlte Druckauftrag \u00fcbersteigt die maximale Auftragsgr\u00f6\u00dfe, " + 
                                   "die vom Webadministrator zugelassen wird:\n" +
                                   "<p><table border=0>\n" + 
                                   "<tr><td>Aktuelle Gr\u00f6\u00dfe:<td>&nbsp;<B>{0}K</B> ({1} " + 
                                   "files)\n<tr><td>Maximale Gr\u00f6\u00dfe:<td>&nbsp;<B>{2}K</B>\n</table>" +
                                   "<br>\nW\u00e4hlen Sie weniger Dateien f\u00fcr den Druck aus.\n"},
    {PRINT_EXCEEDS_MIN_SIZE_TITLE, "Achtung:&nbsp;&nbsp;&nbsp;Druckauftrag \u00fcbersteigt empfohlene Gr\u00f6\u00dfe\n"},
    {PRINT_EXCEEDS_MIN_SIZE,       "Der gew\u00e4hlte Druckauftrag \u00fcbersteigt " +
                                   "die Warnmeldungsgr\u00f6\u00dfe, " +
                                   "die vom Webadministrator zugelassen wird:\n" +
                                   "<p><table border=0>\n" +
                                   "<tr><td>Aktuelle Gr\u00f6\u00dfe:<td>&nbsp;<B>{0}K</B> ({1} " +
                                   "files)\n<tr><td>Warnmeldungsgr\u00f6\u00dfe:<td>&nbsp;<B>{2}K</B>\n</table>" +
                                   "<br>\nUm mit dem Druckauftrag fortzufahren und diese Warnmeldung au\u00dfer Kraft zu setzen, " +
                                   "w\u00e4hlen Sie ''Weiter''.  " +
                                   "\nUm diesen Auftrag abzubrechen und zum vorherigen Dokument zur\u00fcckzukehren, " +
                                   "w\u00e4hlen Sie ''Abbrechen''."},
    {PRINT_ERROR_MESSAGE,          "Fehler beim Bearbeiten der Druckanforderung.<BR><BR>\n" +
                                   "Anforderung:<BR>\n{0}<BR><BR>\n" +
                                   "Fehlermeldung:<BR>\n{1}"},
    {TEMP_NOT_FOUND,               "({0}) Die Schablone \"{1}\", die in der Suchanforderung angegeben wurde, " + 
                                   "kann auf diesem Server nicht gefunden werden."},
    {TEMP_NOT_FOUND_ERROR,         "Erstellen eines htmlWriter-Objekts nicht m\u00f6glich. Die aktuelle Anforderung wird nicht durchgef\u00fchrt. " +
                                   "Schablonendateien wahrscheinlich nicht gefunden."},
    {TEMP_NO_TITLE,                "< Titel nicht verf\u00fcgbar >"},
    {TEMP_PRINT_ERROR,             "\n\nFehler beim Verarbeiten des Druckauftrags: {0}"},
    {TEMP_SEARCH_ERROR,            "\n\nEs ist ein Fehler aufgetreten: {0}"},
    {TEMP_ERROR_MSG_ERROR,         "\n\nFehler beim Analysieren der Benutzerschablone: {0}"},
    {TEMP_RESPONSE_ERROR,          "\n\nFehler beim Analysieren der Antwortmeldungsschablone: {0}"},
    {TEMP_FILE_ERROR,              "\n\nFehler beim Analysieren der angeforderten Schablone ({0}): {1}"},

    {TEMP_INVALID_FILE_FORMAT,     
    "\r\n" +
    "<HTML>\r\n" +
    "<BODY>\r\n" +
    "<HR><P><H3>{0}</H3><P>\r\n" +
    "<DL><DD><BIG><B>Fehler:</B>&nbsp;&nbsp;Ung\u00fcltiges Dateiformat</BIG><BR><I>{1}</I><BR><BR>\r\n" +
    "Das Format dieser Datei kann nicht bestimmt werden.  " +
    "M\u00f6glicherweise liegt kein HTML-Format vor und die Datei kann nicht gedruckt werden.\r\n" +
    "</DL><HR>\r\n" +
    "</BODY>\r\n" +
    "</HTML>\r\n"},
    
    {TEMP_INVALID_FILE_CONTENTS,   
    "\r\n" +
    "<HTML>\r\n" +
    "<BODY>\r\n" +
    "<HR><P><H3>{0}</H3><P>\r\n" +
    "<DL><DD><BIG><B>Error:</B>&nbsp;&nbsp;Ung\u00fcltiger Datei-Inhalt</BIG><BR><I>{1}</I><BR><BR>\r\n" +
    "Diese Datei enth\u00e4lt Daten, die nicht mithilfe der Zeichensatzkodierung gelesen werden k\u00f6nnen, " +
    "die in der Datei selbst oder in der Standardzeichensatzkodierung enthalten ist.\n" +
    "\r<P>Diese Datei wird nicht ausgedruckt.\r\n" +
    "</DL><HR>\r\n" +
    "</BODY>\r\n" +
    "</HTML>\r\n"},
    
    {TEMP_UNABLE_TO_OPEN,   
    "\r\n" +
    "<HTML>\r\n" +
    "<BODY>\r\n" +
    "<HR><P><H3>{0}</H3><P>\r\n" +
    "<DL><DD><BIG><B>Error:</B>&nbsp;&nbsp;URL kann nicht ge\u00f6ffnet werden.</BIG><BR><I>{1}</I><BR><BR>\r\n" +
    "M\u00f6gliche Gr\u00fcnde: Server oder Datei sind nicht verf\u00fcgbar, die Datei kann nicht gelesen werden " +
    "oder bei der Verbindung kam es zu einer Zeit\u00fcberschreitung.\r\n" +
    "</DL><HR>\r\n" +
    "</BODY>\r\n" +
    "</HTML>\r\n"},
  
      
                                   
    {SEARCH_ERROR_TITLE,            "Suchfehler"},
    {PRINT_ERROR_TITLE,             "Druckfehler"},
    {BAD_REQUEST_ERROR,             "Anforderung war:"},
    {ERROR_WAS_MESSAGE,             "Fehlermeldung war:"},
    {QUERYLOG_SEND_SUBJECT,         "ElmeRa Server-Bericht ({0}): {1}"},
    {QUERYLOG_SEND_MESSAGE,
                                   "ElmeRa Server Manager hat den folgenden Bericht zur Suchstatistik erstellt. " +
                                   "Der vollst"+'\u00E4'+"ndige Bericht ist an diese Email angeh"+'\u00E4'+"ngt.\n\n" +
                                   "Ursprungshostname: \t\t{0}\n" + 
                                   "Virtueller Ursprungssuchserver: \t{1}\n" +
                                   "Berichtzeitraum: \t\t{2}\n\n"}
  };
  
  /**
   * Returns the static array itself, not a copy, so anything that writes into it changes the texts
   * every instance of this class sees; ListResourceBundle calls this method to build its key
   * lookup.
   */
  public Object[][] getContents() {
    return contents;
  }
  
  
}
