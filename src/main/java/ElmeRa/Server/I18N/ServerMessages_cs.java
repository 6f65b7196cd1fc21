/*
 * Supplies the Czech texts for the same numeric keys as ServerMessages, through
 * java.util.ListResourceBundle. When ResourceBundle.getBundle is called with the base name in
 * FILE_NAME and a Czech locale, it loads this class and sets ServerMessages as its parent, so a
 * key absent here is looked up in the English bundle. The contents array pairs each key constant
 * with a translated text whose {0}, {1} and {2} slots must match the English pattern's slots,
 * because callers pass the same arguments whichever locale is chosen. getContents hands the array
 * to ListResourceBundle, which turns it into its lookup map.
 */
package ElmeRa.Server.I18N;

import java.util.ListResourceBundle;

/**
* Server messages
*
*/

public class ServerMessages_cs extends ListResourceBundle {

    // The filename
    public static final String FILE_NAME = "ElmeRa.Server.I18N.ServerMessages";

    // General messages
    public static final int CLIENT_MESSAGES = 0;
    /**
     * The key strings must equal those in ServerMessages character for character; "0" here and "0"
     * there name the same message, and a different value would make the Czech text unreachable
     * through the English key.
     */
    public static final String SERVER_ERROR_MESSAGE = "0";
    public static final String SERVER_LOW_MEMORY = "10";
    public static final String SERVER_TIMEOUT = "11";
    /**
     * Like every key here, this is a plain string, not a number, so ordering or arithmetic on the
     * keys has no meaning for lookup.
     */
    public static final String SERVICE_UNAVAILABLE = "12";  // Temporary server problems

    // Init messages
    public static final String ENGINE_INITIALIZATION_ERROR = "20";

    // Error Messages
    public static final String HTTP_REQUEST_ERROR_TITLE = "30";
    public static final String HTTP_REQUEST_ERROR_MESSAGE = "40";
    public static final String BAD_REQUEST_ERROR = "50";
    /**
     * Label text only; it has no slots, so any arguments passed with it are ignored by
     * MessageFormat.
     */
    public static final String ERROR_WAS_MESSAGE = "60";

    // Search management
    public static final String SEARCH_SITE_NOT_PROVIDED = "65";
    /**
     * The Czech text also places the missing server name after a colon in {0}; "docs" gives
     * "Virtuální vyhledávací server nebyl nalezen: docs".
     */
    public static final String SEARCH_SITE_NOT_FOUND = "66";
    
    
    public static final String SEARCH_ERROR_TITLE = "70";
    /**
     * Its text keeps the English layout: request in {0}, error text in {1}, separated by <BR>
     * tags, so the same caller arguments produce the same HTML shape in Czech.
     */
    public static final String SEARCH_ERROR_MESSAGE = "80";
    public static final String SEARCH_MAX_POTENTIAL_HITS = "85";
    public static final String INDEXES_NOT_SEARCHABLE = "87";
    public static final String SEARCH_SYNTAX_TITLE = "90";
    /**
     * Literals with Czech letters such as ř or ě are written directly in the source, so the build
     * must read this file in the encoding it was saved in, or these texts turn into other
     * characters.
     */
    public static final String SEARCH_MISSING_SYNTAX = "100";
    public static final String SEARCH_MISSING_WORDS = "102";
    /**
     * As in the English bundle, two pairs use this key and the second one, loaded later into the
     * map, replaces the first; in the first text a doubled quote reads as one quote under
     * MessageFormat.
     */
    public static final String SEARCH_INVALID_SWITCH = "110";
    public static final String SEARCH_INVALID_OPERATOR = "120";


    // Others
    public static final String SERVLET_ERROR_TITLE = "130";
    /**
     * A short heading; its long counterpart, PRINT_ERROR_MESSAGE, takes the request in {0} and the
     * error in {1}.
     */
    public static final String PRINT_ERROR_TITLE = "140";
    public static final String PRINT_CANCELED = "150";
    public static final String PRINT_ERROR_MESSAGE = "160";
    public static final String PRINT_EXCEEDS_MAX_SIZE_TITLE = "170";
    /**
     * With arguments 512, 3 and 400 the table reads "Aktuální velikost: 512K (3 souborů)" and
     * "Maximální velikost: 400K"; the word after {1} does not change with the count, so 1 file
     * also shows "souborů".
     */
    public static final String PRINT_EXCEEDS_MAX_SIZE = "180";
    public static final String PRINT_EXCEEDS_MIN_SIZE_TITLE = "190";
    /**
     * Same slots as the maximum-size text; the Czech buttons are named Pokračovat and Zrušit, so a
     * page that shows this text needs buttons with those labels for the text to match.
     */
    public static final String PRINT_EXCEEDS_MIN_SIZE = "200";


    // Request errors
    public static final String TEMP_NOT_FOUND = "210";
    /**
     * No slots; TEMP_NOT_FOUND instead needs a code in {0} and the template name in {1}, both kept
     * in the Czech pattern.
     */
    public static final String TEMP_NOT_FOUND_ERROR = "220";
    public static final String TEMP_NO_TITLE = "230";
    public static final String TEMP_INVALID_FILE_FORMAT = "240";
    /**
     * A complete HTML page with CRLF line ends; {0} fills the heading and {1} the italic line
     * below the error label.
     */
    public static final String TEMP_INVALID_FILE_CONTENTS = "250";
    public static final String TEMP_UNABLE_TO_OPEN = "260";
    /**
     * The leading two line breaks mean text appended to earlier output starts after a blank line,
     * the same as in English.
     */
    public static final String TEMP_PRINT_ERROR = "270";
    public static final String TEMP_SEARCH_ERROR = "280";
    public static final String TEMP_ERROR_MSG_ERROR = "290";
    public static final String TEMP_RESPONSE_ERROR = "300";
    public static final String TEMP_FILE_ERROR = "310";
    /**
     * Shares its name stem with SERVLET_ERROR_TITLE but sits under the request errors, so only the
     * names tie the two keys together.
     */
    public static final String SERVLET_ERROR_MESSAGE = "320";

    //Query Logger
    public static final String QUERYLOG_SEND_SUBJECT = "330";
    /**
     * {0}, {1} and {2} carry the host, the virtual search server and the report period; tabs align
     * the values in the plain-text mail body.
     */
    public static final String QUERYLOG_SEND_MESSAGE = "340";
    
    
    // The Object array containing the language specific data
    static private final Object[][] contents = {

        // General messages
        {SERVER_ERROR_MESSAGE, "({0}) Nastala chyba při zpracování žádosti o vyhledávání. Pokud chyba přetrvává, kontkaktujte správce systému."},
        {SERVER_LOW_MEMORY, "Nízký stav prostředků. Vyhledávací služba je dočasně nedostupná. Zkuste to později."},
        {SERVER_TIMEOUT, "Vypšel časový limit vyhledávání. Zkuste zjednodušit vyhledávací parametry."},
        {SERVICE_UNAVAILABLE, "Služba dočasně není k dispozici. Zkuste to později."},
        {SEARCH_SITE_NOT_PROVIDED, "V žádosti nebyl uveden název virtuálního vyhledávacího serveru"},
        {SEARCH_SITE_NOT_FOUND, "Virtuální vyhledávací server nebyl nalezen: {0}"},
        
        // Error Messages
        {SEARCH_ERROR_MESSAGE, "Při zpracování žádosti o vyhledávání nastala chyba.<BR><BR>\nŽádost byla:<BR>\n{0}<BR><BR>\nChybová zpráva byla:<BR>\n{1}"},
        {SEARCH_MAX_POTENTIAL_HITS, "Příliš mnoho shod. Aktuální žádost o vyhledávání není dostatečně specifická. Abyste zúžili vaše výsledky, zkuste přidat další vyhledávací termíny."},
        {INDEXES_NOT_SEARCHABLE, "Nebylo možné prohledat specifikované indexy. Ujistěte se, že jste správně pravopisně napsali názvy indexů a název virtuálního vyhledávacího serveru."},
        
        // Syntax checking
        {SEARCH_SYNTAX_TITLE, "Neplatná syntaxe žádosti"},
        {SEARCH_MISSING_SYNTAX, "Nesouhlasí závorky, uvozovky nebo byl nesprávně použit booleovský operátor"},
        {SEARCH_MISSING_WORDS, "Neplatný dotaz. Nebyly specifikovány vyhledávací termíny."},
        {SEARCH_INVALID_SWITCH, "''/''"},
        {SEARCH_INVALID_OPERATOR, "Nesprávné použití booleovského operátoru"},
        // The later entry for this key takes effect
        {SEARCH_INVALID_SWITCH, "Nesprávné použití přepínače operátoru (/sentence, /document, /within=, /#, atd.) nebo nebyl rozpoznán přepínač operátoru"},

         // Hold or print management
        {PRINT_CANCELED, "Tisková úloha byla zrušena"},
        {PRINT_EXCEEDS_MAX_SIZE_TITLE, "CHYBA:&nbsp;&nbsp;&nbsp;Tisková úloha přesahuje maximální velikost\n"},
        {PRINT_EXCEEDS_MAX_SIZE, "Vybraná tisková úloha přesahuje největší možnou velikost tisku, kterou umožňuje správce webu:\n<p><table border=0>\n<tr><td>Aktuální velikost:<td>&nbsp;<B>{0}K</B> ({1} souborů)\n<tr><td>Maximální velikost:<td>&nbsp;<B>{2}K</B>\n</table><br>\nProsím vyberte menší sadu souborů pro tisk.\n"},
        {PRINT_EXCEEDS_MIN_SIZE_TITLE, "Upozornění:&nbsp;&nbsp;&nbsp;Tisková úloha přesahuje doporučené limity velikosti\n"},
        {PRINT_EXCEEDS_MIN_SIZE, "Vybraná tisková úloha přesahuje velikost pro upozornění, zřízenou správcem webu:\n<p><table border=0>\n<tr><td>Aktuální velikost:<td>&nbsp;<B>{0}K</B> ({1} souborů)\n<tr><td>Velikost pro upozornění:<td>&nbsp;<B>{2}K</B>\n</table><br>\nChcete-li pokračovat v tiskové úlozea potlačit tuto varovnou zprávu, vyberte tlačítko Pokračovat.  \nChcete-li zrušit tuto úlohu a vrátit se k předchozímu dokumentu, vyberte tlačítko Zrušit."},
        
        // Generic error messages
        {PRINT_ERROR_MESSAGE, "Nastala chyba při zpracování žádosti o tisk.<BR><BR>\nŽádost byla:<BR>\n{0}<BR><BR>\nChybová zpráva byla:<BR>\n{1}"},
        
        {TEMP_NOT_FOUND, "({0}) Šablona \"{1}\", dodaná v žádosti o vyhledávání, nebyla na tomto serveru nalezena"},
        {TEMP_NOT_FOUND_ERROR, "Aktuální žádost nemohla být splněna, protože nebylo možné vytvořit objekt htmlWriter. Nejpravděpodobnější příčinou je nenalezení souborů šablon."},
        {TEMP_NO_TITLE, "< titul není k dispozici >"},
        {TEMP_INVALID_FILE_FORMAT,
        "\r\n<HTML>\r\n<BODY>\r\n<HR><P><H3>{0}</H3><P>\r\n<DL><DD><BIG><B>Chyba:</B>&nbsp;&nbsp;Neplatný formát souboru</BIG><BR><I>{1}</I><BR><BR>\r\nFormát tohoto souboru nešlo určit.  Nemusí to být soubor HTML a nemusí se dát vytisknout.\r\n</DL><HR>\r\n</BODY>\r\n</HTML>\r\n"
        },
        {TEMP_INVALID_FILE_CONTENTS,
        "\r\n<HTML>\r\n<BODY>\r\n<HR><P><H3>{0}</H3><P>\r\n<DL><DD><BIG><B>Chyba:</B>&nbsp;&nbsp;Neplatný obsah souboru</BIG><BR><I>{1}</I><BR><BR>\r\nTento soubor obsahoval data, která nešla přečíst pomocí kódování dané znakové sady byl identifikován v souboru nebo kódování výchozí znakové sady\n\r<P>Tento soubor nebude vytištěn.\r\n</DL><HR>\r\n</BODY>\r\n</HTML>\r\n"
        },
        {TEMP_UNABLE_TO_OPEN,
        "\r\n<HTML>\r\n<BODY>\r\n<HR><P><H3>{0}</H3><P>\r\n<DL><DD><BIG><B>Error:</B>&nbsp;&nbsp;Nešlo otevřít URL</BIG><BR><I>{1}</I><BR><BR>\r\nMožné příčiny: Server nebo soubor není k dispozici nebo vypršela časová platnost spojení.\r\n</DL><HR>\r\n</BODY>\r\n</HTML>\r\n"
        },
        {TEMP_PRINT_ERROR, "\n\nNastala chyba při zpracování tiskové úlohy: {0}"},
        {TEMP_SEARCH_ERROR, "\n\nNastala chyba : {0}"},
        {TEMP_ERROR_MSG_ERROR, "\n\nNastala chyba při analýze chybové šablony: {0}"},
        {TEMP_RESPONSE_ERROR, "\n\nNastala chyba při analýze zprávy odezvy: {0}"},
        {TEMP_FILE_ERROR, "\n\nNastala chyba při analýze požadované šablony ({0}): {1}"},
        {SEARCH_ERROR_TITLE, "Chyba vyhledávání"},
        {PRINT_ERROR_TITLE, "Chyba při tisku"},
        {BAD_REQUEST_ERROR, "Žádost byla:"},
        {ERROR_WAS_MESSAGE, "Chybová zpráva byla:"},
        
        // Query Logger
        {QUERYLOG_SEND_SUBJECT, "Sestava serveru ElmeRa ({0}): {1}"},
        {QUERYLOG_SEND_MESSAGE,
	"Správce serveru ElmeRa vygeneroval následující sestavu statistiky vyhledávání. Úplná sestava je připojena k tomuto e-mailu.\n\n"
        + "Název hostitelského zdroje: \t\t{0}\n"
        + "Virtuální vyhledávací server zdroje: \t{1}\n"
        + "Období sestavy: \t\t{2}\n\n"
        },
    };

    /**
    * Returns the message arrays
    */
    public Object[][] getContents() {
        // Returns the shared static array, not a copy; each element must be a pair with a non-null
        // key and value, or ListResourceBundle throws NullPointerException when it loads the map.
        // An apostrophe added to any pattern must be doubled for MessageFormat.
        return contents;
    }
}
