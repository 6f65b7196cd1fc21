/*
 * Holds the French message patterns for server console, log and notification text, as a
 * ListResourceBundle keyed by numeric string constants. Callers look up a pattern by one of the
 * public key constants and fill its placeholders, usually with java.text.MessageFormat: most
 * patterns start with a source name in {0} and a timestamp in {1}, followed by details from {2}
 * onward. The constants and the contents table are tied together only by name, so a key and its
 * row must be changed together.
 */
package ElmeRa.Server.I18N;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle picks this class when the base name matches and the requested locale is
 * French; a key with no row here is looked up in the parent bundle, and getString throws
 * MissingResourceException if no bundle in the chain has it.
 */
public class ServerConsoleMessages_fr extends ListResourceBundle {

    /**
     * This is the package plus the class name without the _fr suffix, which is the base-name form
     * getBundle expects for finding locale variants such as this one.
     */
    static public final String FILE_NAME = "ElmeRa.Server.I18N.ServerConsoleMessages";

    // prefix for server messages - general error and success
    static public final int SERVER_MESSAGES = 100;
    // unknown
    static public final String ERROR_UNKNOWN = "500";
    // TemplateHandler error messages
    static public final String TEMPLATE_ERROR_MESSAGE = "1000";
    // QuickFindServlet error messages
    static public final String HTTP_REQUEST_ERROR_TITLE = "1010";
    /**
     * Keys are digit strings rather than ints because ListResourceBundle keys must be Strings. For
     * the unknown-error row, formatting with {0}="QF", a Date for {1} and {2}="x" gives "(QF
     * <date> <time>) Une erreur imprévue s'est produite. Erreur : x". Argument {1} appears twice,
     * once as date and once as time, so it must be a Date or a number of milliseconds.
     */
    static public final String HTTP_REQUEST_ERROR_MESSAGE = "1020";
    /**
     * The pattern expects the request text in {2} and the error in {3}. It ends with a newline, so
     * consecutive log entries stay on separate lines.
     */
    static public final String SEARCH_ERROR_MESSAGE = "1030";
    static public final String SERVER_ERROR_MESSAGE = "1040";
    /**
     * The three class-loading patterns take the class name in {2} and the cause in {3}. The
     * doubled apostrophes around {2} print as single quotes, because MessageFormat treats two
     * apostrophes as one literal apostrophe.
     */
    static public final String SEARCH_CLASS_NOT_FOUND = "1050";
    static public final String SEARCH_INSTANTIATION_ERROR = "1060";
    static public final String SEARCH_ILLEGAL_ACCESS = "1070";
    // QuickFindProperty error messages
    static public final String PROP_UNABLE_TO_READ = "1100";
    /**
     * The invalid-path row and the not-found row use only {0}, or {0} and {1}, with no timestamp,
     * so callers pass fewer arguments for them.
     */
    static public final String PROP_INVALID_PATH = "1110";
    /**
     * The file name goes in {1} here, not {2}, because this pattern has no date argument.
     */
    static public final String PROP_NOT_FOUND = "1120";
    static public final String PROP_INVALID_INTERVAL = "1130";
    static public final String PROP_INVALID_STATS_DISP = "1140";
    static public final String PROP_INVALID_SEARCH_TIME = "1150";
    static public final String PROP_UNABLE_TO_PARSE = "1160";
    static public final String PROP_ENCODING_NOT_PROVIDED = "1170";
    static public final String PROP_UNSUPPORTED_ENCODING = "1180";
    /**
     * The pattern shows three details: the file in {2}, the property name in {3} and the value in
     * {4}.
     */
    static public final String PROP_ERROR_SETTING_VALUE = "1190";
    // QuickFindConfig error messages
    static public final String CONFIG_UNABLE_TO_READ = "1200";
    // QueryList error messages
    static public final String QF_INVALID_QUERYLIST = "1300";
    /**
     * The search-engine rows take only {0} and {1}; any extra arguments passed are ignored by
     * MessageFormat.
     */
    static public final String QF_UNABLE_TO_FIND = "1310";
    static public final String QF_UNABLE_TO_LOAD = "1320";
    static public final String QF_MEMORY_ALLOCATION = "1330";
    static public final String QF_LOW_MEMORY = "1340";
    static public final String QF_CHAR_CONVERT_MAP = "1350";
    static public final String QF_UNABLE_TO_FIND_INDEX = "1360";
    static public final String QF_INITIALIZATION_ERROR = "1370";
    /**
     * {2} carries the library-loading detail and is appended after the fixed sentence.
     */
    static public final String QF_UNABLE_TO_LOAD_LIBRARIES = "1380";
    /**
     * {2} receives the timed-out request's detail.
     */
    static public final String QF_SERVER_TIMEOUT = "1390";
    // TemplateList error messages
    static public final String TEMP_UNABLE_TO_SET_ENCODING = "1400";
    /**
     * The template rows mirror the property rows: the file or directory goes in {2} when the
     * pattern has one.
     */
    static public final String TEMP_UNABLE_TO_SET_DIR = "1410";
    static public final String TEMP_NOT_FOUND = "1420";
    static public final String TEMP_UNABLE_TO_READ = "1430";
    static public final String TEMP_INVALID_DIR = "1440";
    // print servlet error messages
    static public final String PRINT_UNABLE_TO_SET_ECNCODING = "1500";
    /**
     * This key is used as it is spelled; any renaming must also change the matching row in
     * contents.
     */
    static public final String PRINT_UBALBE_TO_SET_ENCODING = "1510";
    /**
     * Its layout matches the search error pattern above, with the request in {2} and the error in
     * {3}.
     */
    static public final String PRINT_ERROR_MESSAGE = "1520";
    // sort error messages
    static public final String SORT_INVALID = "1600";
    // SiteList error messages
    static public final String SITELIST_NOT_FOUND = "1700";
    // VirtualSearchEngine error messages
    static public final String SEARCH_SITE_NO_PROPERTIES = "1710";

    // IndexManagerServlet error messages
    static public final String INDEX_MANAGER_NOT_FOUND = "1800";
    // ElmeRa error messages
    static public final String INDEX_FAILED_SEND_SUBJECT = "1810";
    /**
     * These two rows have no timestamp. The subject takes only {0}. The body takes the server name
     * in {0}, the virtual search server in {1}, the index name in {2} and the error code in {3}.
     * Tabs align the values in a plain-text body.
     */
    static public final String INDEX_FAILED_SEND_MESSAGE = "1820";
    // ElmeRa warning messages
    static public final String INDEX_WARNING_SEND_SUBJECT = "1850";
    /**
     * The warning body takes six arguments: {0} server, {1} virtual search server, {2} index name,
     * {3} and {4} the old and new sizes in kilobytes, and {5} the message.
     */
    static public final String INDEX_WARNING_SEND_MESSAGE = "1860";
    /**
     * The date row and the size row have no placeholders, so their text can be used without
     * formatting.
     */
    static public final String INDEX_WARNING_FILE_DATE = "1870";
    static public final String INDEX_WARNING_FILE_SIZE = "1871";

    // stats messages
    static public final String STAT_THREADS = "2000";
    /**
     * In the interval and total rows, {0} is a label inserted unformatted. {1} through {4} use
     * number formatting, which follows the locale given to MessageFormat.
     */
    static public final String STAT_INTERVAL = "2010";
    static public final String STAT_TOTAL = "2020";

    // clustering messages
    static public final String CLUSTER_NEW_CLUSTER_REQUEST = "2100";
    /**
     * Only the new-request row carries a timestamp. The sending, verifying and activation rows
     * start with two or four spaces, so they print indented under it as one block per request.
     */
    static public final String CLUSTER_REQUEST_DETAILS = "2110";
    /**
     * {0} is the item being sent and {1} the target cluster.
     */
    static public final String CLUSTER_SENDING_TO_CLUSTER = "2120";
    static public final String CLUSTER_VERIFYING_SERVERS = "2122";
    /**
     * The send row and the activation row both take the server in {0} with a second identifier in
     * {1}, then the response in {2} with a second value in {3}.
     */
    static public final String CLUSTER_SENDING_TO_SERVER = "2130";
    static public final String CLUSTER_ACTIVATION_STATUS = "2140";
    static public final String CLUSTER_SEND_SUBJECT = "2150";
    /**
     * The mail body takes eight arguments. {0}–{1} describe the source host and virtual server,
     * {2} the object, {3}–{5} the failing cluster, host and virtual server, and {6}–{7} the
     * response and error message.
     */
    static public final String CLUSTER_SEND_MESSAGE = "2160";

    // mailer messages
    static public final String MAIL_GENERICERROR = "2200";
    /**
     * The authentication row and the address row take only {0} and {1}; only the generic mail
     * error adds a detail in {2}.
     */
    static public final String MAIL_FAILEDAUTHENTICATION = "2210";
    static public final String MAIL_INVALIDADDRESS = "2220";

    // start of static array definition
    static private final Object[][] contents = {

    // Unknown
            {ERROR_UNKNOWN,
            "({0} {1,date} {1,time}) Une erreur imprévue s''est produite. Erreur : {2}"},

            // TemplateHandler errors
            {TEMPLATE_ERROR_MESSAGE,
            "({0} {1,date} {1,time}) Impossible de lire le fichier modèle : {2}"},

            // QuickFindServlet
            {SEARCH_ERROR_MESSAGE,
            "({0} {1,date} {1,time}) Une erreur imprévue s''est produite lors du traitement de la requête de recherche.\nRequête : {2}\nErreur : {3}\n"},
            {SERVER_ERROR_MESSAGE,
            "({0} {1,date} {1,time}) Une erreur imprévue s''est produite."},
            {SEARCH_CLASS_NOT_FOUND,
            "({0} {1,date} {1,time}) La classe de recherche ''{2}'' est introuvable : {3}"},
            {SEARCH_INSTANTIATION_ERROR,
            "({0} {1,date} {1,time}) Impossible d''instancier la classe ''{2}'' : {3}"},
            {SEARCH_ILLEGAL_ACCESS,
            "({0} {1,date} {1,time}) Accès interdit à la classe ''{2}'' : {3}"},

            // property files
            {PROP_UNABLE_TO_READ,
            "({0} {1,date} {1,time}) Impossible de lire le fichier de propriétés : {2}"},
            {PROP_INVALID_PATH,
            "({0}) Chemin d'accès au fichier des propriétés de servlet non valide."},
            {PROP_NOT_FOUND, "({0}) Fichier des propriétés introuvable : {1}"},
            {PROP_INVALID_INTERVAL,
            "({0} {1,date} {1,time}) Intervalle de mise à jour non valide dans le fichier des propriétés."},
            {PROP_INVALID_STATS_DISP,
            "({0} {1,date} {1,time}) Affichage des statistiques non valide dans le fichier des propriétés."},
            {PROP_INVALID_SEARCH_TIME,
            "({0} {1,date} {1,time}) Temps de recherche excessif non valide dans le fichier des propriétés."},
            {PROP_UNABLE_TO_PARSE,
            "({0} {1,date} {1,time}) Impossible d''analyser le fichier des propriétés\n\n {2}"},
            {PROP_ENCODING_NOT_PROVIDED,
            "({0} {1,date} {1,time}) Le codage n''est pas fourni dans le fichier des propriétés."},
            {PROP_UNSUPPORTED_ENCODING,
            "({0} {1,date} {1,time}) Codage non valide dans le fichier des propriétés : {2}"},
            {PROP_ERROR_SETTING_VALUE,
            "({0} {1,date} {1,time}) Erreur lors de la définition de la valeur de propriété.  Fichier : {2} ; nom : {3} ; valeur : {4}"},

            // QuickFindConfig
            {CONFIG_UNABLE_TO_READ,
            "({0} {1,date} {1,time}) Impossible de lire le fichier de configuration des collections : {2}"},

            // QueryList class errors
            {QF_INVALID_QUERYLIST,
            "({0} {1,date} {1,time}) L''objet QueryList est nul ou ne contient pas d''informations de recherche"},
            {QF_UNABLE_TO_FIND,
            "({0} {1,date} {1,time}) Impossible de trouver le moteur de recherche"},
            {QF_UNABLE_TO_LOAD,
            "({0} {1,date} {1,time}) Impossible de charger le moteur de recherche"},
            {QF_MEMORY_ALLOCATION,
            "({0} {1,date} {1,time}) Erreur d''allocation de mémoire pour le moteur de recherche"},
            {QF_LOW_MEMORY,
            "({0} {1,date} {1,time}) Requête de recherche refusée en raison d''un manque de mémoire."},
            {QF_CHAR_CONVERT_MAP,
            "({0} {1,date} {1,time}) Le moteur de recherche ne trouve pas la table de conversion"},
            {QF_UNABLE_TO_FIND_INDEX,
            "({0} {1,date} {1,time}) Le moteur de recherche ne trouve pas l''index"},
            {QF_INITIALIZATION_ERROR,
            "({0} {1,date} {1,time}) Échec de l''initialisation du moteur : impossible de créer un objet Moteur de recherche pour effectuer la requête"},
            {QF_UNABLE_TO_LOAD_LIBRARIES,
            "({0} {1,date} {1,time}) Échec du chargement par ElmeRa de la ou des bibliothèques. {2}"},
            {QF_SERVER_TIMEOUT,
            "({0} {1,date} {1,time}) Timeout de la requête de recherche : {2}"},
            // TemplateList error messages
            {TEMP_UNABLE_TO_SET_ENCODING,
            "({0} {1,date} {1,time}) Impossible de définir le codage de modèle par défaut. Objet ParsedTemplateList introuvable"},
            {TEMP_UNABLE_TO_SET_DIR,
            "({0} {1,date} {1,time}) Impossible de définir le répertoire des modèles. Objet ParsedTemplateList introuvable"},
            {TEMP_NOT_FOUND,
            "({0} {1,date} {1,time}) Fichier modèle introuvable : {2}"},
            {TEMP_UNABLE_TO_READ,
            "({0} {1,date} {1,time}) Impossible de lire le fichier modèle : {2}"},
            {TEMP_INVALID_DIR,
            "({0} {1,date} {1,time}) Impossible de définir le répertoire des modèles : {2}"},
            // print servlet error messages
            {PRINT_UNABLE_TO_SET_ECNCODING,
            "({0} {1,date} {1,time}) Impossible de définir le codage des fichiers d''impression par défaut : {2}"},
            {PRINT_UBALBE_TO_SET_ENCODING,
            "({0} {1,date} {1,time}) Impossible de définir le codage de réponse par défaut : {2}"},
            {PRINT_ERROR_MESSAGE,
            "({0} {1,date} {1,time}) Une erreur inconnue s''est produite lors du traitement de la requête de recherche.\nRequête : {2}\nErreur : {3}\n"},

            // Statistics
            {STAT_THREADS,
            "Threads : {0,number} exécutées ; {1,number} en moyenne ; {2,number} maximum ;"},
            {STAT_INTERVAL,
            "En dernier {0} ; {1,number} requêtes ; {2,number} sec/requête ; {3,number} > limite ; {4,number} erreurs ;"},
            {STAT_TOTAL,
            "Total {0} ; {1,number} requêtes ; {2,number} sec/requête ; {3,number} > limite ; {4,number} erreurs ;"},

            // sort
            {SORT_INVALID, "({0} {1,date} {1,time}) Impossible de trier : {2}"},

            // SiteList
            {SITELIST_NOT_FOUND,
            "({0} {1,date} {1,time}) Fichier SiteList introuvable"},

            // VirtualSearchEngine errors messages
            {SEARCH_SITE_NO_PROPERTIES,
            "({0} {1,date} {1,time}) Échec du chargement du fichier de propriétés du serveur de recherche virtuel : {2}"},

            // IndexManagerServlet error messages
            {INDEX_MANAGER_NOT_FOUND,
            "({0} {1,date} {1,time}) Impossible de créer IndexManager"},

            // generic elmera error messages
            {INDEX_FAILED_SEND_SUBJECT,
            "Erreur ElmeRa - Impossible de générer l''index : {0}"},
            {INDEX_FAILED_SEND_MESSAGE,
            "ElmeRa Server Manager n''a pas pu générer l''index spécifié.\n\nNom du serveur : \t\t{0}\nServeur de recherche virtuel : \t{1}\n\nNom de l''index : \t\t{2}\n\nCode d''erreur : \t\t{3}\n"},

            // generic elmera warning messages
            {INDEX_WARNING_SEND_SUBJECT,
            "Index ElmeRa NON activé - Le nouvel index de {0} diffère nettement de la version précédente."},
            {INDEX_WARNING_SEND_MESSAGE,
            "ElmeRa Server Manager a généré un nouvel index qui est nettement différent de celui généré précédemment. Le nouvel index N''A PAS été activé. Vous souhaiterez peut-être consulter le journal d''indexation pour déterminer l''origine de cette différence. Affichez Travaux actifs dans ElmeRa Manager si vous voulez activer l''index.\n\nNom de serveur : \t\t{0}\nServeur de recherche virtuel : \t{1}\n\nNom d''index : \t\t{2}\nTaille de l''ancien index : \t\t{3} Ko\nTaille du nouvel index : \t\t{4} KB\n\nMessage d''erreur : \t\t{5}\n"},
            {INDEX_WARNING_FILE_DATE,
            "La date du nouveau fichier d''index est antérieure à celle du fichier précédent"},
            {INDEX_WARNING_FILE_SIZE,
            "La taille du nouveau fichier d''index est bien inférieure à celle du fichier précédent"},

            // clustering messages
            {CLUSTER_NEW_CLUSTER_REQUEST,
            "({0} {1,date} {1,time}) Nouvelle requête de grappe"},
            {CLUSTER_SENDING_TO_CLUSTER, "  Envoi de : {0} à la grappe : {1}"},
            {CLUSTER_VERIFYING_SERVERS,
            "    Vérification des serveurs cible..."},
            {CLUSTER_SENDING_TO_SERVER,
            "    Envoi au serveur : {0} ({1}) ; réponse : {2} ({3})"},
            {CLUSTER_ACTIVATION_STATUS,
            "    Activation du serveur : {0} ({1}) ; réponse : {2} ({3})"},

            {CLUSTER_SEND_SUBJECT,
            "Erreur ElmeRa - Envoi impossible au serveur : {0} ({1})"},
            {CLUSTER_SEND_MESSAGE,
            "ElmeRa Server Manager n''a pas pu synchroniser l''objet ElmeRa Server spécifié avec la grappe cible.\n\nNom de l''hôte source : \t\t{0}\nServeur de recherche virtuel source : \t{1}\n\nObjet ElmeRa Server : \t\t{2}\n\nGrappe en échec : \t\t{3}\nNom de l''hôte en échec : \t\t{4}\nServeur de recherche virtuel en échec : \t{5}\n\nRéponse aux erreurs : \t\t{6}\nMessage d''erreur : \t\t{7}"},

            {MAIL_GENERICERROR,
            "({0} {1,date} {1,time}) L''erreur suivante s''est produite lors de l''envoi d''un message électronique. {2}"},
            {MAIL_FAILEDAUTHENTICATION,
            "({0} {1,date} {1,time}) Échec de l''authentification SMTP."},
            {MAIL_INVALIDADDRESS,
            "({0} {1,date} {1,time}) Adresse électronique du destinataire non valide."},};
    // end of static array definition

    public Object[][] getContents() {
        // ListResourceBundle calls getContents when the bundle is first looked up and builds its
        // key map from the pairs. Each row is {key, pattern}, and each key must appear in only one
        // row.
        return contents;
    }
}
