/*
 * Supplies the server's Slovak console and mail message patterns, keyed by short numeric string
 * codes. The public constants name each code, and the contents table pairs codes with
 * MessageFormat patterns. ListResourceBundle reads that table through getContents the first time a
 * lookup needs it, then answers getString calls from it. Callers load the bundle through
 * ResourceBundle.getBundle with the base name in FILE_NAME and a Slovak locale, then fill the
 * placeholders with MessageFormat. Most patterns start with a parenthesised prefix built from
 * argument 0 and from the date and the time of argument 1.
 */
package ElmeRa.Server.I18N;

import java.util.ListResourceBundle;

/**
 * Only getContents has to be supplied here; the inherited lookup does the rest. The _sk suffix on
 * the class name is what locale-based bundle lookup matches. A key with no row in contents is
 * passed on to the parent bundle. If no bundle in the chain has it, getString throws
 * MissingResourceException.
 */
public class ServerConsoleMessages_sk extends ListResourceBundle
{

    /**
     * Holds the base name without any locale suffix, because getBundle appends the suffix itself.
     * For example, getBundle(FILE_NAME, new Locale("sk")) tries the class ending in _sk before the
     * base class.
     */
    public static final String FILE_NAME = "ElmeRa.Server.I18N.ServerConsoleMessages";
    /**
     * Unlike every other constant, this is an int, and no row in contents is keyed by it. Lookups
     * go by String, so it cannot select a message from this bundle.
     */
    public static final int SERVER_MESSAGES = 100;
    /**
     * Codes are Strings even though they look numeric, so getString("500") finds this row. The
     * codes are grouped by hundreds per area, such as 1100 for properties, 1300 for the search
     * engine and 2200 for mail. Each value must stay unique: the inherited lookup loads rows into
     * a HashMap, so when two rows share a code, the later row hides the earlier one.
     */
    public static final String ERROR_UNKNOWN = "500";
    public static final String TEMPLATE_ERROR_MESSAGE = "1000";
    /**
     * This code and HTTP_REQUEST_ERROR_MESSAGE have no row in contents. A lookup for either one
     * goes to the parent chain, as described at the class declaration.
     */
    public static final String HTTP_REQUEST_ERROR_TITLE = "1010";
    public static final String HTTP_REQUEST_ERROR_MESSAGE = "1020";
    public static final String SEARCH_ERROR_MESSAGE = "1030";
    public static final String SERVER_ERROR_MESSAGE = "1040";
    public static final String SEARCH_CLASS_NOT_FOUND = "1050";
    public static final String SEARCH_INSTANTIATION_ERROR = "1060";
    public static final String SEARCH_ILLEGAL_ACCESS = "1070";
    /**
     * The properties-file codes run from 1100 to 1190. Their patterns take the file or value text
     * as argument 2, after the date prefix.
     */
    public static final String PROP_UNABLE_TO_READ = "1100";
    /**
     * This pattern and the one for PROP_NOT_FOUND carry only {0} in the prefix and no date or
     * time. PROP_NOT_FOUND shows argument 1 as plain text after the colon, so a caller passes the
     * file name there, not a date.
     */
    public static final String PROP_INVALID_PATH = "1110";
    public static final String PROP_NOT_FOUND = "1120";
    public static final String PROP_INVALID_INTERVAL = "1130";
    public static final String PROP_INVALID_STATS_DISP = "1140";
    public static final String PROP_INVALID_SEARCH_TIME = "1150";
    public static final String PROP_UNABLE_TO_PARSE = "1160";
    public static final String PROP_ENCODING_NOT_PROVIDED = "1170";
    public static final String PROP_UNSUPPORTED_ENCODING = "1180";
    /**
     * The pattern uses five arguments: {2} for the file, {3} for the name and {4} for the value.
     * Passing fewer leaves the missing placeholders printed as literal braces by MessageFormat.
     */
    public static final String PROP_ERROR_SETTING_VALUE = "1190";
    public static final String CONFIG_UNABLE_TO_READ = "1200";
    /**
     * The search-engine codes run from 1300 to 1390. Most of them take only the prefix arguments.
     * Only QF_UNABLE_TO_LOAD_LIBRARIES and QF_SERVER_TIMEOUT append argument 2.
     */
    public static final String QF_INVALID_QUERYLIST = "1300";
    public static final String QF_UNABLE_TO_FIND = "1310";
    public static final String QF_UNABLE_TO_LOAD = "1320";
    public static final String QF_MEMORY_ALLOCATION = "1330";
    public static final String QF_LOW_MEMORY = "1340";
    public static final String QF_CHAR_CONVERT_MAP = "1350";
    public static final String QF_UNABLE_TO_FIND_INDEX = "1360";
    public static final String QF_INITIALIZATION_ERROR = "1370";
    public static final String QF_UNABLE_TO_LOAD_LIBRARIES = "1380";
    public static final String QF_SERVER_TIMEOUT = "1390";
    /**
     * The template codes run from 1400 to 1440. TEMP_NOT_FOUND and TEMP_UNABLE_TO_READ show the
     * template path as argument 2.
     */
    public static final String TEMP_UNABLE_TO_SET_ENCODING = "1400";
    public static final String TEMP_UNABLE_TO_SET_DIR = "1410";
    public static final String TEMP_NOT_FOUND = "1420";
    public static final String TEMP_UNABLE_TO_READ = "1430";
    public static final String TEMP_INVALID_DIR = "1440";
    /**
     * This code and the next one have distinct values, 1500 and 1510, and distinct texts. This
     * pattern reports the default encoding of print files, and the next one reports the default
     * encoding of the response.
     */
    public static final String PRINT_UNABLE_TO_SET_ECNCODING = "1500";
    public static final String PRINT_UBALBE_TO_SET_ENCODING = "1510";
    /**
     * Shares its layout with SEARCH_ERROR_MESSAGE: the query goes in {2} and the error in {3},
     * each on its own line after \n.
     */
    public static final String PRINT_ERROR_MESSAGE = "1520";
    public static final String SORT_INVALID = "1600";
    public static final String SITELIST_NOT_FOUND = "1700";
    public static final String SEARCH_SITE_NO_PROPERTIES = "1710";
    public static final String INDEX_MANAGER_NOT_FOUND = "1800";
    public static final String INDEX_FAILED_SEND_SUBJECT = "1810";
    public static final String INDEX_FAILED_SEND_MESSAGE = "1820";
    /**
     * The warning body pattern takes six arguments. The old and new index sizes go in {3} and {4}
     * and are printed with a trailing kB. The message text goes in {5}.
     */
    public static final String INDEX_WARNING_SEND_SUBJECT = "1850";
    public static final String INDEX_WARNING_SEND_MESSAGE = "1860";
    /**
     * This code and INDEX_WARNING_FILE_SIZE (1871) have patterns with no placeholders, so
     * formatting returns their text unchanged.
     */
    public static final String INDEX_WARNING_FILE_DATE = "1870";
    public static final String INDEX_WARNING_FILE_SIZE = "1871";
    /**
     * The statistics patterns carry no timestamp prefix. Arguments marked number are formatted by
     * the MessageFormat's locale. For example, the interval arguments ("10 min", 42, 0.5, 1, 0)
     * read "V poslednych 10 min; 42 dotazov; 0,5 s/dotaz; 1 > limit; 0 chyb;" when the locale uses
     * a decimal comma.
     */
    public static final String STAT_THREADS = "2000";
    public static final String STAT_INTERVAL = "2010";
    public static final String STAT_TOTAL = "2020";
    /**
     * The cluster codes run from 2100 to 2160. CLUSTER_VERIFYING_SERVERS uses 2122, which sits
     * between 2120 and 2130. CLUSTER_REQUEST_DETAILS has no row in contents. The leading spaces in
     * the sending and activation patterns indent those lines under the request line in console
     * output.
     */
    public static final String CLUSTER_NEW_CLUSTER_REQUEST = "2100";
    public static final String CLUSTER_REQUEST_DETAILS = "2110";
    public static final String CLUSTER_SENDING_TO_CLUSTER = "2120";
    public static final String CLUSTER_VERIFYING_SERVERS = "2122";
    public static final String CLUSTER_SENDING_TO_SERVER = "2130";
    public static final String CLUSTER_ACTIVATION_STATUS = "2140";
    public static final String CLUSTER_SEND_SUBJECT = "2150";
    /**
     * The mail body pattern takes eight arguments, {0} through {7}. It lays them out as
     * tab-separated label and value lines, grouped by blank lines.
     */
    public static final String CLUSTER_SEND_MESSAGE = "2160";
    /**
     * The mail codes run from 2200 to 2220. Only MAIL_GENERICERROR appends argument 2 after the
     * prefix.
     */
    public static final String MAIL_GENERICERROR = "2200";
    public static final String MAIL_FAILEDAUTHENTICATION = "2210";
    public static final String MAIL_INVALIDADDRESS = "2220";

    /**
     * Each row is a two-element pair: a String key, then its pattern. ListResourceBundle throws
     * NullPointerException when it loads the table if a key or value is null, or
     * ClassCastException if a key is not a String. Row order does not affect lookup. Doubled
     * single quotes are MessageFormat's escape for one literal quote, so SEARCH_CLASS_NOT_FOUND
     * with argument 2 set to Foo prints 'Foo'. Because {1,date} and {1,time} read the same
     * argument, argument 1 must be a Date or a Number. Otherwise formatting throws
     * IllegalArgumentException.
     */
    private static final Object[][] contents = 
    {
        {
           ERROR_UNKNOWN, "({0} {1,date} {1,time}) Vyskytla sa neo\u010dak\u00e1van\u00e1 chyba. Chyba: {2}"
        }
        ,
        {
           TEMPLATE_ERROR_MESSAGE, "({0} {1,date} {1,time}) S\u00fabor \u0161abl\u00f3ny sa ned\u00e1 pre\u010d\u00edta\u0165: {2}"
        }
        ,
        {
           SEARCH_ERROR_MESSAGE, "({0} {1,date} {1,time}) Pri spracov\u00e1van\u00ed po\u017eiadavky h\u013eadania sa vyskytla nezn\u00e1ma chyba.\nDotaz: {2}\nChyba: {3}\n"
        }
        ,
        {
           SERVER_ERROR_MESSAGE, "({0} {1,date} {1,time}) Vyskytla sa neo\u010dak\u00e1van\u00e1 chyba."
        }
        ,
        {
           SEARCH_CLASS_NOT_FOUND, "({0} {1,date} {1,time}) Trieda h\u013eadania ''{2}'' sa nena\u0161la: {3}"
        }
        ,
        {
           SEARCH_INSTANTIATION_ERROR, "({0} {1,date} {1,time}) Nepodarilo sa vytvori\u0165 in\u0161tanciu triedy ''{2}'': {3}"
        }
        ,
        {
           SEARCH_ILLEGAL_ACCESS, "({0} {1,date} {1,time}) Nepovolen\u00fd pr\u00edstup k triede ''{2}'': {3}"
        }
        ,
        {
           PROP_UNABLE_TO_READ, "({0} {1,date} {1,time}) S\u00fabor vlastnost\u00ed sa ned\u00e1 pre\u010d\u00edta\u0165: {2}"
        }
        ,
        {
           PROP_INVALID_PATH, "({0}) Neplatn\u00e1 cesta k s\u00faboru vlastnost\u00ed servletu."
        }
        ,
        {
           PROP_NOT_FOUND, "({0}) S\u00fabor vlastnost\u00ed sa nena\u0161iel: {1}"
        }
        ,
        {
           PROP_INVALID_INTERVAL, "({0} {1,date} {1,time}) Neplatn\u00fd interval aktualiz\u00e1cie v s\u00fabore vlastnost\u00ed."
        }
        ,
        {
           PROP_INVALID_STATS_DISP, "({0} {1,date} {1,time}) Neplatn\u00e9 zobrazenie \u0161tatistiky v s\u00fabore vlastnost\u00ed."
        }
        ,
        {
           PROP_INVALID_SEARCH_TIME, "({0} {1,date} {1,time}) Neplatn\u00fd \u010das zd\u013ahav\u00e9ho h\u013eadania v s\u00fabore vlastnost\u00ed."
        }
        ,
        {
           PROP_UNABLE_TO_PARSE, "({0} {1,date} {1,time}) Nepodarilo sa analyzova\u0165 s\u00fabor vlastnost\u00ed\n\n {2}"
        }
        ,
        {
           PROP_ENCODING_NOT_PROVIDED, "({0} {1,date} {1,time}) K\u00f3dovanie nie je zadan\u00e9 v s\u00fabore vlastnost\u00ed."
        }
        ,
        {
           PROP_UNSUPPORTED_ENCODING, "({0} {1,date} {1,time}) Neplatn\u00e9 k\u00f3dovanie v s\u00fabore vlastnost\u00ed: {2}"
        }
        ,
        {
           PROP_ERROR_SETTING_VALUE, "({0} {1,date} {1,time}) Chyba nastavenia hodnoty vlastnost\u00ed. S\u00fabor: {2}; N\u00e1zov: {3}; Hodnota: {4}"
        }
        ,
        {
           CONFIG_UNABLE_TO_READ, "({0} {1,date} {1,time}) S\u00fabor konfigur\u00e1cie kolekci\u00ed sa ned\u00e1 pre\u010d\u00edta\u0165: {2}"
        }
        ,
        {
           QF_INVALID_QUERYLIST, "({0} {1,date} {1,time}) Objekt QueryList je pr\u00e1zdny alebo neobsahuje \u017eiadne inform\u00e1cie o h\u013eadan\u00ed"
        }
        ,
        {
           QF_UNABLE_TO_FIND, "({0} {1,date} {1,time}) Nepodarilo sa n\u00e1js\u0165 vyh\u013ead\u00e1vac\u00ed n\u00e1stroj"
        }
        ,
        {
           QF_UNABLE_TO_LOAD, "({0} {1,date} {1,time}) Nepodarilo sa na\u010d\u00edta\u0165 vyh\u013ead\u00e1vac\u00ed n\u00e1stroj"
        }
        ,
        {
           QF_MEMORY_ALLOCATION, "({0} {1,date} {1,time}) Chyba vyhradenia pam\u00e4te pre vyh\u013ead\u00e1vac\u00ed n\u00e1stroj"
        }
        ,
        {
           QF_LOW_MEMORY, "({0} {1,date} {1,time}) Po\u017eiadavka na h\u013eadanie bola odmietnut\u00e1 kv\u00f4li nedostatku pam\u00e4te."
        }
        ,
        {
           QF_CHAR_CONVERT_MAP, "({0} {1,date} {1,time}) Vyh\u013ead\u00e1vac\u00ed n\u00e1stroj nem\u00f4\u017ee n\u00e1js\u0165 mapu konverzie"
        }
        ,
        {
           QF_UNABLE_TO_FIND_INDEX, "({0} {1,date} {1,time}) Vyh\u013ead\u00e1vac\u00ed n\u00e1stroj nem\u00f4\u017ee n\u00e1js\u0165 index"
        }
        ,
        {
           QF_INITIALIZATION_ERROR, "({0} {1,date} {1,time}) Zlyhanie inicializ\u00e1cie n\u00e1stroja: Nepodarilo sa vytvori\u0165 objekt vyh\u013ead\u00e1vacieho n\u00e1stroja na dokon\u010denie po\u017eiadavky"
        }
        ,
        {
           QF_UNABLE_TO_LOAD_LIBRARIES, "({0} {1,date} {1,time}) Na\u010d\u00edtanie kni\u017en\u00edc slu\u017ebou ElmeRa zlyhalo. {2}"
        }
        ,
        {
           QF_SERVER_TIMEOUT, "({0} {1,date} {1,time}) \u010casov\u00fd limit po\u017eiadavky na h\u013eadanie vypr\u0161al: {2}"
        }
        ,
        {
           TEMP_UNABLE_TO_SET_ENCODING, "({0} {1,date} {1,time}) Nepodarilo sa nastavi\u0165 predvolen\u00e9 k\u00f3dovanie \u0161abl\u00f3ny. Objekt parsedTemplateList sa nena\u0161iel"
        }
        ,
        {
           TEMP_UNABLE_TO_SET_DIR, "({0} {1,date} {1,time}) Nepodarilo sa nastavi\u0165 adres\u00e1r \u0161abl\u00f3ny. Objekt parsedTemplateList sa nena\u0161iel"
        }
        ,
        {
           TEMP_NOT_FOUND, "({0} {1,date} {1,time}) S\u00fabor \u0161abl\u00f3ny sa nena\u0161iel: {2}"
        }
        ,
        {
           TEMP_UNABLE_TO_READ, "({0} {1,date} {1,time}) S\u00fabor \u0161abl\u00f3ny sa ned\u00e1 pre\u010d\u00edta\u0165: {2}"
        }
        ,
        {
           TEMP_INVALID_DIR, "({0} {1,date} {1,time}) Nepodarilo sa nastavi\u0165 adres\u00e1r \u0161abl\u00f3ny. {2}"
        }
        ,
        {
           PRINT_UNABLE_TO_SET_ECNCODING, "({0} {1,date} {1,time}) Nepodarilo sa nastavi\u0165 predvolen\u00e9 k\u00f3dovanie s\u00faborov tla\u010de. {2}"
        }
        ,
        {
           PRINT_UBALBE_TO_SET_ENCODING, "({0} {1,date} {1,time}) Nepodarilo sa nastavi\u0165 predvolen\u00e9 k\u00f3dovanie odpovede. {2}"
        }
        ,
        {
           PRINT_ERROR_MESSAGE, "({0} {1,date} {1,time}) Pri spracov\u00e1van\u00ed po\u017eiadavky tla\u010de sa vyskytla nezn\u00e1ma chyba.\nDotaz: {2}\nChyba: {3}\n"
        }
        ,
        {
           STAT_THREADS, "Vl\u00e1kna: spusten\u00e9 {0,number}; priemer {1,number}; maximum {2,number};"
        }
        ,
        {
           STAT_INTERVAL, "V posledn\u00fdch {0}; {1,number} dotazov; {2,number} s/dotaz; {3,number} > limit; {4,number} ch\u00fdb;"
        }
        ,
        {
           STAT_TOTAL, "Celkov\u00fd po\u010det {0}; {1,number} dotazov; {2,number} s/dotaz; {3,number} > limit; {4,number} ch\u00fdb;"
        }
        ,
        {
           SORT_INVALID, "({0} {1,date} {1,time}) Nepodarilo sa zoradi\u0165: {2}"
        }
        ,
        {
           SITELIST_NOT_FOUND, "({0} {1,date} {1,time}) S\u00fabor slu\u017eby SiteList sa nena\u0161iel"
        }
        ,
        {
           SEARCH_SITE_NO_PROPERTIES, "({0} {1,date} {1,time}) Nepodarilo sa na\u010d\u00edta\u0165 s\u00fabor vlastnost\u00ed virtu\u00e1lneho vyh\u013ead\u00e1vacieho servera: {2}"
        }
        ,
        {
           INDEX_MANAGER_NOT_FOUND, "({0} {1,date} {1,time}) Nepodarilo sa vytvori\u0165 objekt IndexManager"
        }
        ,
        {
           INDEX_FAILED_SEND_SUBJECT, "Chyba servera slu\u017eby ElmeRa. Nepodarilo sa generova\u0165 index: {0}"
        }
        ,
        {
           INDEX_FAILED_SEND_MESSAGE, "Programu ElmeRa Server Manager sa nepodarilo generova\u0165 zadan\u00fd index.\n\nN\u00e1zov servera: \t\t{0}\nVirtu\u00e1lny vyh\u013ead\u00e1vac\u00ed server: \t{1}\n\nN\u00e1zov indexu: \t\t{2}\n\nK\u00f3d chyby: \t\t{3}\n"
        }
        ,
        {
           INDEX_WARNING_SEND_SUBJECT, "Index slu\u017eby ElmeRa NIE JE aktivovan\u00fd - Nov\u00fd index {0} sa podstatne l\u00ed\u0161\u00ed od predch\u00e1dzaj\u00facej verzie."
        }
        ,
        {
           INDEX_WARNING_SEND_MESSAGE, "N\u00e1stroj ElmeRa Server Manager vygeneroval nov\u00fd index, ktor\u00fd sa podstatne l\u00ed\u0161i od predch\u00e1dzaj\u00faceho vygenerovan\u00e9ho indexu. Nov\u00fd index NEBOL aktivovan\u00fd. D\u00f4vod m\u00f4\u017eete zisti\u0165, ak sa pod\u00edvate do denn\u00edka indexovania. Ak si prajete index aktivova\u0165, pod\u00edvajte sa na akt\u00edvne \u00falohy v slu\u017ebe ElmeRa Manager.\n\nN\u00e1zov servera: \t\t{0}\nServer virtu\u00e1lneho vyh\u013ead\u00e1vania: \t{1}\n\nN\u00e1zov indexu: \t\t{2}\nVel\u013ekos\u0165 star\u00e9ho indexu: \t\t{3} kB\nVe\u013ekos\u0165 nov\u00e9ho indexu: \t\t{4} kB\n\nChybov\u00e9 hl\u00e1senie: \t\t{5}\n"
        }
        ,
        {
           INDEX_WARNING_FILE_DATE, "D\u00e1tum nov\u00e9ho s\u00faboru indexu je star\u0161\u00ed ako predch\u00e1dzaj\u00faci d\u00e1tum"
        }
        ,
        {
           INDEX_WARNING_FILE_SIZE, "Ve\u013ekos\u0165 nov\u00e9ho s\u00faboru indexu je ove\u013ea men\u0161ia ako predch\u00e1dzaj\u00faca ve\u013ekos\u0165 s\u00faboru"
        }
        ,
        {
           CLUSTER_NEW_CLUSTER_REQUEST, "({0} {1,date} {1,time}) Po\u017eiadavka na nov\u00fd klaster"
        }
        ,
        {
           CLUSTER_SENDING_TO_CLUSTER, "  Odosiela sa: {0} na klaster: {1}"
        }
        ,
        {
           CLUSTER_VERIFYING_SERVERS, "    Overuj\u00fa sa cie\u013eov\u00e9 servery..."
        }
        ,
        {
           CLUSTER_SENDING_TO_SERVER, "    Odosiela sa na server: {0} ({1}); Odpove\u010f: {2} ({3})"
        }
        ,
        {
           CLUSTER_ACTIVATION_STATUS, "    Server sa aktivuje: {0} ({1}); Odpove\u010f: {2} ({3})"
        }
        ,
        {
           CLUSTER_SEND_SUBJECT, "Chyba servera slu\u017eby ElmeRa. Ned\u00e1 sa odosla\u0165 na server: {0} ({1})"
        }
        ,
        {
           CLUSTER_SEND_MESSAGE, "Programu ElmeRa Server Manager sa nepodarilo synchronizova\u0165 zadan\u00fd objekt servera slu\u017eby ElmeRa s cie\u013eov\u00fdm klastrom.\n\nN\u00e1zov zdrojov\u00e9ho hostite\u013ea: \t\t{0}\nZdrojov\u00fd virtu\u00e1lny vyh\u013ead\u00e1vac\u00ed server: \t{1}\n\nObjekt servera slu\u017eby ElmeRa: \t\t{2}\n\nKlaster, ktor\u00fd zlyhal: \t\t{3}\nN\u00e1zov hostite\u013ea, ktor\u00fd zlyhal: \t\t{4}\nVirtu\u00e1lny vyh\u013ead\u00e1vac\u00ed server, ktor\u00fd zlyhal: \t{5}\n\nChybov\u00e1 odpove\u010f: \t\t{6}\nChybov\u00e9 hl\u00e1senie: \t\t{7}"
        }
        ,
        {
           MAIL_GENERICERROR, "({0} {1,date} {1,time}) Pri odosielan\u00ed e-mailovej spr\u00e1vy sa vyskytla nasleduj\u00faca chyba. {2}"
        }
        ,
        {
           MAIL_FAILEDAUTHENTICATION, "({0} {1,date} {1,time}) Overenie servera SMTP zlyhalo."
        }
        ,
        {
           MAIL_INVALIDADDRESS, "({0} {1,date} {1,time}) Neplatn\u00e1 e-mailov\u00e1 adresa pr\u00edjemcu."
        }
    };

    /**
     * Returns the mapping table used to lookup messages.
     *
     * @return the contents
     */
    @Override
	public Object[][] getContents()
    {
        // Returns the same array on every call. The inherited lookup calls this when it first
        // builds its key table for a bundle instance, and later lookups use that table.
        return contents;
    }
}
