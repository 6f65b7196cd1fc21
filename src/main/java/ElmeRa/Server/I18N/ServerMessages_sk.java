/*
 * Supplies the Slovak texts of a search server's user messages as a ListResourceBundle. Each
 * message is looked up by a short numeric string key, and the public constants hold those keys so
 * callers pass the same key whatever the language. getContents hands the key/text table to
 * ListResourceBundle, which answers getString and getObject calls from it. Many texts carry
 * positional placeholders such as {0} and {1} for values the caller supplies. Several texts are
 * HTML fragments or whole HTML pages, so they are meant to be written into HTML output.
 */
package ElmeRa.Server.I18N;

import java.util.ListResourceBundle;

/**
 * Slovak language definition
 */

public class ServerMessages_sk extends ListResourceBundle {

    /**
     * Base bundle name: ResourceBundle.getBundle with this name and a Slovak locale resolves to
     * this class by appending the _sk suffix. Other locales go through the standard lookup of
     * other suffixed classes and the base class.
     */
    public final static String FILE_NAME = "ElmeRa.Server.I18N.ServerMessages";
    public final static int CLIENT_MESSAGES = 0;

    //Client Messages
    public final static String SERVER_ERROR_MESSAGE = "0";
    /**
     * Keys are strings because ListResourceBundle requires String keys. Lookup compares the string
     * values, so two constants with the same value would read the same row. A key with no row here
     * makes getString throw MissingResourceException unless a parent bundle supplies it.
     */
    public final static String SERVER_LOW_MEMORY = "10";
    public final static String SERVER_TIMEOUT = "11";    
    public final static String SERVICE_UNAVAILABLE = "12";    
    public final static String ENGINE_INITIALIZATION_ERROR = "20";
    public final static String HTTP_REQUEST_ERROR_TITLE = "30";
    public final static String HTTP_REQUEST_ERROR_MESSAGE = "40";
    public final static String BAD_REQUEST_ERROR = "50";
    public final static String ERROR_WAS_MESSAGE = "60";
    /**
     * The site-not-provided text takes no arguments, while the site-not-found text puts the
     * missing server name in {0}.
     */
    public final static String SEARCH_SITE_NOT_PROVIDED = "65";
    public final static String SEARCH_SITE_NOT_FOUND = "66";
    public final static String SEARCH_ERROR_TITLE = "70";
    /**
     * Takes the failed request in {0} and the error text in {1}, separated by HTML line breaks.
     * The print error message further down uses the same layout and argument order.
     */
    public final static String SEARCH_ERROR_MESSAGE = "80";
    public final static String SEARCH_MAX_POTENTIAL_HITS = "85";
    public final static String INDEXES_NOT_SEARCHABLE = "87";
    public final static String SEARCH_SYNTAX_TITLE = "90";
    public final static String SEARCH_MISSING_SYNTAX = "100";
    public final static String SEARCH_MISSING_WORDS = "102";
    /**
     * The switch text lists the example switches inside the Slovak message itself, so their
     * spelling is part of the translated text.
     */
    public final static String SEARCH_INVALID_SWITCH = "110";
    public final static String SEARCH_INVALID_OPERATOR = "120";
    public final static String SERVLET_ERROR_TITLE = "130";
    public final static String PRINT_ERROR_TITLE = "140";
    public final static String PRINT_CANCELED = "150";
    public final static String PRINT_ERROR_MESSAGE = "160";
    public final static String PRINT_EXCEEDS_MAX_SIZE_TITLE = "170";
    /**
     * Argument order is {0} current size in K, {1} number of files, {2} maximum size in K. For
     * example, arguments 512, 3 and 256 render "512K (3 súborov)" on the current-size row and
     * "256K" on the maximum row of the HTML table.
     */
    public final static String PRINT_EXCEEDS_MAX_SIZE = "180";
    public final static String PRINT_EXCEEDS_MIN_SIZE_TITLE = "190";
    /**
     * Uses the same argument order as the maximum-size text, with {2} as the recommended size. The
     * text tells the user to press Continue or Cancel, so the page that shows it needs both
     * buttons.
     */
    public final static String PRINT_EXCEEDS_MIN_SIZE = "200";    
    /**
     * {0} is a code shown in parentheses and {1} is the template name, which appears inside
     * literal double quotes written with Java escapes.
     */
    public final static String TEMP_NOT_FOUND = "210";
    public final static String TEMP_NOT_FOUND_ERROR = "220";
    /**
     * Shown when a document has no title. The angle brackets are literal text, so putting this
     * into HTML without escaping would make the browser read it as a tag.
     */
    public final static String TEMP_NO_TITLE = "230";
    /**
     * The three invalid-file and unable-to-open texts are complete HTML documents with CRLF line
     * ends. Each takes a heading in {0} and an italic detail, such as the file or URL, in {1}.
     */
    public final static String TEMP_INVALID_FILE_FORMAT = "240";
    public final static String TEMP_INVALID_FILE_CONTENTS = "250";
    public final static String TEMP_UNABLE_TO_OPEN = "260";
    /**
     * The texts from here through the template file error begin with two newlines, so they read as
     * a separate paragraph when appended to earlier output. Each puts the error detail in {0},
     * except the template file error, which takes a code in {0} and the detail in {1}.
     */
    public final static String TEMP_PRINT_ERROR = "270";
    public final static String TEMP_SEARCH_ERROR = "280";
    public final static String TEMP_ERROR_MSG_ERROR = "290";
    public final static String TEMP_RESPONSE_ERROR = "300";
    public final static String TEMP_FILE_ERROR = "310";
    public final static String SERVLET_ERROR_MESSAGE = "320";
    /**
     * The subject takes two arguments, {0} inside the parentheses and {1} after the colon.
     */
    public final static String QUERYLOG_SEND_SUBJECT = "330";
    /**
     * The mail body takes the source host name in {0}, the virtual search server in {1} and the
     * report period in {2}. Tab characters line the three values up in a column when the mail is
     * read as plain text.
     */
    public final static String QUERYLOG_SEND_MESSAGE = "340";    

    /**
     * Message key and message text pairs
     */
    private final static Object[][] contents = {

        {SERVER_ERROR_MESSAGE,
        "({0}) Pri spracovaní požiadavky na hľadanie sa vyskytla chyba. "
        + "Ak chyba pretrváva, obráťte sa na správcu systému."},

        {SERVER_LOW_MEMORY,
        "Nedostatočné prostriedky. Vyhľadávacia služba nie je dočasne k dispozícii. "
        + "Skúste to znova neskôr."},

        {SERVER_TIMEOUT,
        "Časový limit hľadania vypršal. Aktuálnu požiadavku nie je možné dokončiť. "
        + "Skúste zjednodušiť parametre hľadania."},
        
        {SERVICE_UNAVAILABLE, 
        "Služba nie je dočasne k dispozícii. Skúste to znova neskôr."},        

        {SEARCH_SITE_NOT_PROVIDED,
        "Dotaz neobsahuje názov virtuálneho vyhľadávacieho servera"},

        {SEARCH_SITE_NOT_FOUND,
        "Virtuálny vyhľadávací server sa nenašiel: {0}"},

        {SEARCH_ERROR_MESSAGE,
        "Pri spracovaní požiadavky na hľadanie sa vyskytla chyba.<BR><BR>\n"
        + "Požiadavka:<BR>\n{0}<BR><BR>\nChybové hlásenie:<BR>\n{1}"},

        {SEARCH_MAX_POTENTIAL_HITS,
        "Našlo sa príliš veľa záznamov. Aktuálna požiadavka na hľadanie nie je dostatočne konkrétna. "
        + "Skúste zúžiť rozsah výsledkov zadaním ďalších hľadaných výrazov."},
        
        {INDEXES_NOT_SEARCHABLE, 
        "Nepodarilo sa prehľadať zadané indexy. Skontrolujte správne zadanie názvov indexov a názvu virtuálneho vyhľadávacieho servera."},        

        {SEARCH_SYNTAX_TITLE,
        "Neplatná syntax dotazu"},

        {SEARCH_MISSING_SYNTAX,
        "Neuzavreté zátvorky, úvodzovky alebo nesprávne použitie operátorov typu Boolean"},

        {SEARCH_MISSING_WORDS,
        "Neplatný dotaz. Neboli zadané podmienky hľadania."},

        {SEARCH_INVALID_SWITCH,
        "''/''"},

        {SEARCH_INVALID_OPERATOR,
        "Nesprávne použitie operátorov typu Boolean"},

        {SEARCH_INVALID_SWITCH,
        "Nesprávne použitie prepínača operátorov (/veta, /dokument, /v rámci=, /# atď.) alebo nerozpoznaný prepínač operátorov"},

        {PRINT_CANCELED,
        "Tlačová úloha bola zrušená"},

        {PRINT_EXCEEDS_MAX_SIZE_TITLE,
        "CHYBA:&nbsp;&nbsp;&nbsp;Tlačová úloha prekračuje maximálnu veľkosť\n"},

        {PRINT_EXCEEDS_MAX_SIZE,
        "Vybratá tlačová úloha prekračuje maximálnu možnú veľkosť tlače, ktorá je povolená správcom webovej lokality:\n"
        + "<p><table border=0>\n"
        + "<tr><td>Aktuálna veľkosť:<td>&nbsp;<B>{0}K</B> ({1} súborov)\n"
        + "<tr><td>Maximálna veľkosť:<td>&nbsp;<B>{2}K</B>\n"
        + "</table><br>\n"
        + "Vyberte na tlač menšiu množinu súborov.\n"},

        {PRINT_EXCEEDS_MIN_SIZE_TITLE,
        "Upozornenie:&nbsp;&nbsp;&nbsp;Tlačová úloha prekračuje odporúčanú veľkosť\n"},

        {PRINT_EXCEEDS_MIN_SIZE,
        "Vybratá tlačová úloha prekračuje odporúčanú veľkosť určenú správcom webovej lokality:\n"
        + "<p><table border=0>\n"
        + "<tr><td>Aktuálna veľkosť:<td>&nbsp;<B>{0}K</B> ({1} súborov)\n"
        + "<tr><td>Odporúčaná veľkosť:<td>&nbsp;<B>{2}K</B>\n"
        + "</table><br>\n"
        + "Ak chcete v úlohe tlače pokračovať napriek upozorneniu, kliknite na tlačidlo Pokračovať.\n"
        + "Ak chcete úlohu tlače zrušiť a vrátiť sa na predchádzajúci dokument, kliknite na tlačidlo Zrušiť."},

        {PRINT_ERROR_MESSAGE,
        "Pri spracovaní požiadavky na tlač sa vyskytla chyba.<BR><BR>\n"
        + "Požiadavka:<BR>\n{0}<BR><BR>\nChybové hlásenie:<BR>\n{1}"},

        {TEMP_NOT_FOUND,
        "({0}) Šablóna \"{1}\" zadaná v požiadavke na hľadanie sa na tomto serveri nenašla"},

        {TEMP_NOT_FOUND_ERROR,
        "Aktuálna požiadavka nemôže byť úspešne dokončená, pretože sa nepodarilo vytvoriť objekt nástroja htmlWriter. "
        + "Najpravdepodobnejšou príčinou sú chýbajúce súbory šablóny."},

        {TEMP_NO_TITLE,
        "<názov nie je k dispozícii>"},

        {TEMP_INVALID_FILE_FORMAT,
        "\r\n<HTML>\r\n<BODY>\r\n<HR><P><H3>{0}</H3><P>\r\n<DL><DD><BIG><B>Chyba:</B>&nbsp;&nbsp;Neplatný formát súboru</BIG><BR><I>{1}</I><BR><BR>\r\n"
        + "Nie je možné určiť formát súboru. Môže ísť o iný súbor ako súbor HTML, takže súbor sa nevytlačí.\r\n</DL><HR>\r\n</BODY>\r\n</HTML>\r\n"},

        {TEMP_INVALID_FILE_CONTENTS,
        "\r\n<HTML>\r\n<BODY>\r\n<HR><P><H3>{0}</H3><P>\r\n<DL><DD><BIG><B>Chyba:</B>&nbsp;&nbsp;Neplatný obsah súboru</BIG><BR><I>{1}</I><BR><BR>\r\n"
        + "Súbor obsahuje údaje, ktoré nie je možné prečítať pomocou tabuľky znakov kódovania zistenej v súbore alebo pomocou predvoleného kódovania tabuľky znakov.\n\r<P>"
        + "Tento súbor sa nevytlačí.\r\n</DL><HR>\r\n</BODY>\r\n</HTML>\r\n"},

        {TEMP_UNABLE_TO_OPEN,
        "\r\n<HTML>\r\n<BODY>\r\n<HR><P><H3>{0}</H3><P>\r\n<DL><DD><BIG><B>Chyba:</B>&nbsp;&nbsp;Nepodarilo sa otvoriť adresu URL</BIG><BR><I>{1}</I><BR><BR>\r\n"
        + "Možné príčiny: Server alebo súbor nie je k dispozícii, nepodarilo sa prečítať súbor alebo vypršal časový limit pripojenia.\r\n</DL>"
        + "<HR>\r\n</BODY>\r\n</HTML>\r\n"},

        {TEMP_PRINT_ERROR,
        "\n\nPri spracovaní úlohy tlače sa vyskytla chyba: {0}"},

        {TEMP_SEARCH_ERROR,
        "\n\nVyskytla sa chyba: {0}"},

        {TEMP_ERROR_MSG_ERROR,
        "\n\nPri analýze chybovej šablóny sa vyskytla chyba: {0}"},

        {TEMP_RESPONSE_ERROR,
        "\n\nPri analýze správy odpovede sa vyskytla chyba: {0}"},

        {TEMP_FILE_ERROR,
        "\n\nPri analýze požadovanej šablóny sa vyskytla chyba ({0}): {1}"},

        {SEARCH_ERROR_TITLE,
        "Chyba hľadania"},

        {PRINT_ERROR_TITLE,
        "Chyba tlače"},
        
        {BAD_REQUEST_ERROR, 
        "Požiadavka:"},
        
        {ERROR_WAS_MESSAGE,
        "Chybové hlásenie:"},
        
        {QUERYLOG_SEND_SUBJECT, 
        "Zostava servera služby ElmeRa ({0}): {1}"},        
        
        {QUERYLOG_SEND_MESSAGE,
        "Program ElmeRa Server Manager generoval nasledujúcu zostavu štatistík hľadania. Plná zostava je pripojená k e-mailovej správe.\n\n" +
        "Názov zdrojového hostiteľa: \t\t{0}\n" +
        "Zdrojový virtuálny vyhľadávací server: \t{1}\n" +
        "Obdobie zostavy: \t\t{2}\n\n"}

    };

    /**
     * Returns the static table itself rather than a copy. ListResourceBundle calls this method and
     * builds its own key-to-text map from the pairs the first time a lookup needs them.
     */
    public Object[][] getContents() {
        return contents;
    }
}
