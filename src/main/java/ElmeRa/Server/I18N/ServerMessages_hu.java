/*
 * Supplies the Hungarian text for the server's message tags as a java.util.ListResourceBundle:
 * each public String constant is a key, and getContents gives the library the contents table of
 * key/text pairs, from which it builds its lookup map on first use. Values are message patterns
 * with {n} placeholders, often with HTML, so a caller fetches the text with getString and fills
 * the placeholders, for instance with java.text.MessageFormat. Every tag value matches
 * ServerMessages_fr, so a single constant selects the corresponding text in either language.
 */
package ElmeRa.Server.I18N;

import java.util.ListResourceBundle;

/**
 * getBundle locates this class for a Hungarian locale by adding _hu to the base name. A key with
 * no row here falls through to the parent bundle, if one is set; otherwise getString throws
 * MissingResourceException.
 */
public class ServerMessages_hu extends ListResourceBundle {

        /**
         * Fully qualified base name without a locale suffix, as getBundle expects. If the package
         * or class is renamed, this string has to follow, or lookups by this name stop finding the
         * bundle.
         */
        public static final String  FILE_NAME = "ElmeRa.Server.I18N.ServerMessages";
        
        /**
         * An int rather than a String, so it cannot serve as a getString key.
         */
        public static final int        CLIENT_MESSAGES = 0;
    // client message tags
    public static final String        SERVER_ERROR_MESSAGE            = "0";


    // non-client message tags
    public static final String SERVER_LOW_MEMORY = "10";
    /**
     * Keys are matched as exact strings, and the numbering has gaps. A new tag needs a value
     * unused by any other constant, because two constants with one value would read the same row.
     */
    public static final String SERVER_TIMEOUT = "11";
    public static final String SERVICE_UNAVAILABLE = "12";
    /**
     * No row in contents carries this tag, so it resolves only through a parent bundle.
     */
    public static final String ENGINE_INITIALIZATION_ERROR = "20";

    // used in error messages
    public static final String HTTP_REQUEST_ERROR_TITLE = "30";
    /**
     * This tag and HTTP_REQUEST_ERROR_TITLE have no row in contents.
     */
    public static final String HTTP_REQUEST_ERROR_MESSAGE = "40";
    public static final String BAD_REQUEST_ERROR = "50";
    /**
     * Label texts ending in a colon, with no placeholders.
     */
    public static final String ERROR_WAS_MESSAGE = "60";
    public static final String SEARCH_SITE_NOT_PROVIDED = "65";
    /**
     * {0} is the site name: with "docs" the result is "Nem található a virtuális keresési
     * kiszolgáló: docs".
     */
    public static final String SEARCH_SITE_NOT_FOUND = "66";


    public static final String SEARCH_ERROR_TITLE = "70";
    /**
     * {0} is the request and {1} the error message; every break appears as both <BR> and \n, so
     * the text works in HTML and in plain text.
     */
    public static final String SEARCH_ERROR_MESSAGE = "80";
    public static final String SEARCH_MAX_POTENTIAL_HITS = "85";
    public static final String INDEXES_NOT_SEARCHABLE = "87";

    public static final String SEARCH_SYNTAX_TITLE = "90";
    public static final String SEARCH_MISSING_SYNTAX = "100";
    public static final String SEARCH_MISSING_WORDS = "102";
    /**
     * The text finally returned for this tag is its later row in contents, the one listing the
     * /sentence, /document and similar switches.
     */
    public static final String SEARCH_INVALID_SWITCH = "110";
    public static final String SEARCH_INVALID_OPERATOR = "120";

    // servlet error pages
    public static final String SERVLET_ERROR_TITLE = "130";
    public static final String PRINT_ERROR_TITLE = "140";
    public static final String PRINT_CANCELED = "150";
    /**
     * Uses the same argument order as SEARCH_ERROR_MESSAGE: {0} the request, {1} the error.
     */
    public static final String PRINT_ERROR_MESSAGE = "160";
    public static final String PRINT_EXCEEDS_MAX_SIZE_TITLE = "170";
    /**
     * Worked example with {0}=512, {1}=3, {2}=256: "Jelenlegi méret: 512K (3 fájl)" and "Maximális
     * méret: 256K". The K is literal, so the values passed in should already be kilobytes.
     */
    public static final String PRINT_EXCEEDS_MAX_SIZE = "180";
    public static final String PRINT_EXCEEDS_MIN_SIZE_TITLE = "190";
    /**
     * Takes the same three arguments in the same order as PRINT_EXCEEDS_MAX_SIZE; {2} fills the
     * "Figyelmeztetést indító méret" row, the warning limit.
     */
    public static final String PRINT_EXCEEDS_MIN_SIZE = "200";

    // generic template handler errors
    public static final String TEMP_NOT_FOUND = "210";
    /**
     * No placeholders and no doubled apostrophes, so the raw text and the formatted text are
     * identical.
     */
    public static final String TEMP_NOT_FOUND_ERROR = "220";
    public static final String TEMP_NO_TITLE = "230";
    /**
     * This and the next two tags are complete HTML pages with \r\n line ends; {0} goes into the H3
     * heading and {1} into the italic line.
     */
    public static final String TEMP_INVALID_FILE_FORMAT = "240";
    public static final String TEMP_INVALID_FILE_CONTENTS = "250";
    public static final String TEMP_UNABLE_TO_OPEN = "260";
        /**
         * Each of these begins with \n\n, so appended output is separated by a blank line.
         */
        public static final String TEMP_PRINT_ERROR = "270";
    public static final String TEMP_SEARCH_ERROR = "280";
        public static final String TEMP_ERROR_MSG_ERROR = "290";
        public static final String TEMP_RESPONSE_ERROR = "300";
    /**
     * {0} receives the template name, shown in parentheses, and {1} the parse error.
     */
    public static final String TEMP_FILE_ERROR = "310";
        /**
         * Has no row in contents, the same as SERVLET_ERROR_TITLE.
         */
        public static final String SERVLET_ERROR_MESSAGE = "320";
    /**
     * Worked example with {0}="heti" and {1}="site1": "ElmeRa kiszolgálói jelentés (heti): site1".
     */
    public static final String QUERYLOG_SEND_SUBJECT = "330";
    /**
     * {0} source host, {1} virtual search server and {2} reporting period follow tab characters so
     * they align in a plain-text mail body; the text ends with a blank line.
     */
    public static final String QUERYLOG_SEND_MESSAGE = "340";


/**
 * Lookups ignore row order, but when a key repeats, the last row wins. Every row is {String key,
 * String text}; a null key or value makes the library throw NullPointerException while building
 * its map.
 */
private static final Object[][] contents = {
    { SERVER_ERROR_MESSAGE,                "({0}) Hiba történt a keresési kérelem feldolgozásakor. Ha a hiba továbbra is fennáll, forduljon a rendszergazdához." },
        { SERVER_LOW_MEMORY,                "Nincs elegendő erőforrás. A keresési szolgáltatás pillanatnyilag nem érhető el. Próbálja meg újra később." },
    { SERVER_TIMEOUT,                         "Keresési időtúllépés. Az aktuális kérést nem lehet végrehajtani. Próbáljon egyszerűbb keresési paramétereket megadni." },
        { SERVICE_UNAVAILABLE,                        "A szolgáltatás átmenetileg nem érhető el. Próbálja meg újra később." },
    { SEARCH_SITE_NOT_PROVIDED,        "A lekérdezésben nem szerepelt a virtuális keresési kiszolgáló neve" },
    { SEARCH_SITE_NOT_FOUND,        "Nem található a virtuális keresési kiszolgáló: {0}" },
    { SEARCH_ERROR_MESSAGE,               "Hiba történt a keresési kérés feldolgozásakor.<BR><BR>\nA kérés:<BR>\n{0}<BR><BR>\nA hibaüzenet:<BR>\n{1}" },
    { SEARCH_MAX_POTENTIAL_HITS,          "Túl sok a találat. Nem elég konkrét az aktuális keresési kérés. Az eredmények szűkítéséhez próbáljon további keresési kifejezéseket megadni." },
    { INDEXES_NOT_SEARCHABLE,            "A megadott indexekben nem lehet keresést végezni. Ellenőrizze, hogy helyesen írta-e be az index és a virtuális keresési kiszolgáló nevét." },
    { SEARCH_SYNTAX_TITLE,        "Érvénytelen lekérdezési szintaxis" },
    { SEARCH_MISSING_SYNTAX,        "Hiányzó zárójel, idézőjel, vagy a logikai operátor helytelen használata" },
    { SEARCH_MISSING_WORDS,        "Érvénytelen lekérdezés. Nincs megadva keresési kifejezés." },
    { SEARCH_INVALID_SWITCH,        "''/''" },
    { SEARCH_INVALID_OPERATOR,        "Logikai operátor helytelen használata" },
    // a later entry with the same key replaces the earlier one
    { SEARCH_INVALID_SWITCH,        "Logikai kapcsoló (/sentence, /document, /within=, /# stb.) helytelen használata, vagy ismeretlen kapcsoló" },
    { PRINT_CANCELED,                       "A nyomtatási feladat törölve" },
    { PRINT_EXCEEDS_MAX_SIZE_TITLE,         "HIBA:&nbsp;&nbsp;&nbsp;A nyomtatási feladat meghaladja a maximális méretet\n" },
    { PRINT_EXCEEDS_MAX_SIZE,         "A kijelölt nyomtatási feladat meghaladja a webes rendszergazda által engedélyezett legnagyobb nyomtatási méretet:\n"
    + "<p><table border=0>\n"
    + "<tr><td>Jelenlegi méret:<td>&nbsp;<B>{0}K</B> ({1} fájl)\n"
    + "<tr><td>Maximális méret:<td>&nbsp;<B>{2}K</B>\n"
    + "</table><br>\n"
    + "Válasszon a nyomtatáshoz kisebb méretű fájlsorozatot.\n" },
    { PRINT_EXCEEDS_MIN_SIZE_TITLE,         "Figyelmeztetés:&nbsp;&nbsp;&nbsp;A nyomtatási feladat mérete meghaladja az ajánlott korlátot\n" },
    { PRINT_EXCEEDS_MIN_SIZE,         "A kijelölt nyomtatási feladat meghaladja a webes rendszergazda által megállapított figyelmeztetést okozó méretet:\n"
    + "<p><table border=0>\n"
    + "<tr><td>Jelenlegi méret:<td>&nbsp;<B>{0}K</B> ({1} fájl)\n"
    + "<tr><td>Figyelmeztetést indító méret:<td>&nbsp;<B>{2}K</B>\n"
    + "</table><br>\n"
    + "A nyomtatási feladat folytatásához és a figyelmeztető üzenet felülbírálásához kattintson a Folytatás gombra. \nA feladat törléséhez és az előzőt dokumentumhoz való visszatéréshez használja a Mégse gombot." },
    { PRINT_ERROR_MESSAGE,                "Hiba történt a nyomtatási kérés feldolgozásakor.<BR><BR>\nA kérés:<BR>\n{0}<BR><BR>\nA hibaüzenet:<BR>\n{1}" },
    { TEMP_NOT_FOUND,                "({0}) A keresési kérésben szereplő sablon (\"{1}\") nem található ezen a kiszolgálón" },
    { TEMP_NOT_FOUND_ERROR,                "Az aktuális kérés nem teljesíthető, mert nem lehet létrehozni htmlWriter objektumot. Ennek a legvalószínűbb oka, hogy nem találhatók sablonfájlok." },
    { TEMP_NO_TITLE,                "< a cím nem érhető el >" },
    { TEMP_INVALID_FILE_FORMAT,        
        "\r\n"
        + "<HTML>\r\n"
        + "<BODY>\r\n"
        + "<HR><P><H3>{0}</H3><P>\r\n"
        + "<DL><DD><BIG><B>Hiba:</B>&nbsp;&nbsp;Érvénytelen fájlformátum</BIG><BR><I>{1}</I><BR><BR>\r\n"
        + "A fájl formátumát nem lehet megállapítani. Lehet, hogy nem HTML fájl, a rendszer nem fogja kinyomtatni.\r\n"
        + "</DL><HR>\r\n"
        + "</BODY>\r\n"
        + "</HTML>\r\n" },

    { TEMP_INVALID_FILE_CONTENTS,        
        "\r\n"
        + "<HTML>\r\n"
        + "<BODY>\r\n"
        + "<HR><P><H3>{0}</H3><P>\r\n"
        + "<DL><DD><BIG><B>Hiba:</B>&nbsp;&nbsp;Érvénytelen tartalmú fájl</BIG><BR><I>{1}</I><BR><BR>\r\n"
        + "Ez a fájl olyan adatokat tartalmazott, amelyek nem olvashatók a fájlban megadott karakterkészlet vagy az alapértelmezett karakterkészlet kódolásával.\n"
        + "\r<P>A fájl nyomtatását nem hajtja végre a rendszer.\r\n"
        + "</DL><HR>\r\n"
        + "</BODY>\r\n"
        + "</HTML>\r\n" },

    { TEMP_UNABLE_TO_OPEN,        
        "\r\n"
        + "<HTML>\r\n"
        + "<BODY>\r\n"
        + "<HR><P><H3>{0}</H3><P>\r\n"
        + "<DL><DD><BIG><B>Hiba:</B>&nbsp;&nbsp;Nem lehet megnyitni az URL-címet</BIG><BR><I>{1}</I><BR><BR>\r\n"
        + "Lehetséges okok: A kiszolgáló vagy a fájl nem érhető el, a fájl nem olvasható, vagy a kapcsolatnál időtúllépés történt.\r\n"
        + "</DL><HR>\r\n"
        + "</BODY>\r\n"
        + "</HTML>\r\n" },

    { TEMP_PRINT_ERROR,                "\n\nHiba történt a nyomtatási feladat feldolgozásakor: {0}" },
    { TEMP_SEARCH_ERROR,                "\n\nHiba történt: {0}" },
    { TEMP_ERROR_MSG_ERROR,                "\n\nHiba történt a hibasablon elemzésekor: {0}" },
    { TEMP_RESPONSE_ERROR,                "\n\nHiba történt a válaszüzenet sablonjának elemzésekor: {0}" },
    { TEMP_FILE_ERROR,                "\n\nHiba történt a kért sablon elemzésekor ({0}): {1}" },
    { SEARCH_ERROR_TITLE,                "Keresési hiba" },
    { PRINT_ERROR_TITLE,                   "Nyomtatási hiba" },
    { BAD_REQUEST_ERROR,                   "A kérés a következő volt:" },
    { ERROR_WAS_MESSAGE,                "A hibaüzenet:" },
    { QUERYLOG_SEND_SUBJECT,        "ElmeRa kiszolgálói jelentés ({0}): {1}" },
    { QUERYLOG_SEND_MESSAGE,        "A ElmeRa Kiszolgálókezelő a következő keresési statisztikai jelentést állította elő. A teljes jelentés a jelen e-mail üzenet melléklete.\n\nA forrásállomás neve: \t\t{0}\nForrás virtuális keresési kiszolgáló: \t{1}\nJelentési időszak: \t\t{2}\n\n" },
};


/**
 * Called by ListResourceBundle the first time a lookup is needed; the map built from the table is
 * reused afterward.
 */
public Object[][] getContents() {
    // Hands back the shared static array itself, the same one for every instance.
    return contents;
}

}
