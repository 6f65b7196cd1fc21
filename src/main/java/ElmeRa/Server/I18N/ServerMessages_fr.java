/*
 * Supplies the French text for the server's message tags as a java.util.ListResourceBundle: each
 * public String constant is a lookup key, and getContents hands the contents table of key/text
 * pairs to the library, which builds its lookup map from it on first use. Values are message
 * patterns with {n} placeholders, and many rows carry HTML markup, so a caller fetches a tag's
 * text with getString and then fills the placeholders, for example with java.text.MessageFormat.
 * The tag values are the same as in ServerMessages_hu, so one constant picks the matching text in
 * either language.
 */
package ElmeRa.Server.I18N;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle finds this class for a French locale by adding the _fr suffix to the
 * base name, so the class name has to keep that form. A key with no row here is looked up in the
 * parent bundle, if one is set; otherwise getString throws MissingResourceException.
 */
public class ServerMessages_fr extends ListResourceBundle {

        /**
         * Fully qualified base name with no locale suffix, which is the form getBundle expects. If
         * the package or class names change, this string has to change with them, or lookups by
         * this name stop finding the bundle.
         */
        public static final String  FILE_NAME = "ElmeRa.Server.I18N.ServerMessages";
        
        /**
         * Not a lookup key: it is an int, and getString takes only String keys.
         */
        public static final int        CLIENT_MESSAGES = 0;
    // client message tags
    public static final String        SERVER_ERROR_MESSAGE            = "0";


    // non-client message tags
    public static final String SERVER_LOW_MEMORY = "10";
    /**
     * Tags are compared as strings, so "11" and "011" would be different keys. The numbers leave
     * gaps, and a new tag needs a value no other constant uses, since two constants with one value
     * would share a single row.
     */
    public static final String SERVER_TIMEOUT = "11";
    public static final String SERVICE_UNAVAILABLE = "12";
    /**
     * Has no row in contents, so a lookup of this tag resolves only through a parent bundle.
     */
    public static final String ENGINE_INITIALIZATION_ERROR = "20";

    // used in error messages
    public static final String HTTP_REQUEST_ERROR_TITLE = "30";
    /**
     * Like HTTP_REQUEST_ERROR_TITLE above it, this tag has no row in contents.
     */
    public static final String HTTP_REQUEST_ERROR_MESSAGE = "40";
    public static final String BAD_REQUEST_ERROR = "50";
    /**
     * Plain labels ending in a colon, with no placeholders, for text placed just after them.
     */
    public static final String ERROR_WAS_MESSAGE = "60";
    public static final String SEARCH_SITE_NOT_PROVIDED = "65";
    /**
     * {0} receives the site name: formatting with "docs" gives "Serveur de recherche virtuel
     * introuvable : docs".
     */
    public static final String SEARCH_SITE_NOT_FOUND = "66";


    public static final String SEARCH_ERROR_TITLE = "70";
    /**
     * {0} is the request and {1} the error text; each break is written as both <BR> and \n, so the
     * result reads as lines in HTML and in plain text.
     */
    public static final String SEARCH_ERROR_MESSAGE = "80";
    public static final String SEARCH_MAX_POTENTIAL_HITS = "85";
    public static final String INDEXES_NOT_SEARCHABLE = "87";

    public static final String SEARCH_SYNTAX_TITLE = "90";
    public static final String SEARCH_MISSING_SYNTAX = "100";
    public static final String SEARCH_MISSING_WORDS = "102";
    /**
     * The text this tag finally yields is its second row in contents, the one listing /sentence,
     * /document and the other switches.
     */
    public static final String SEARCH_INVALID_SWITCH = "110";
    public static final String SEARCH_INVALID_OPERATOR = "120";

    // servlet error pages
    public static final String SERVLET_ERROR_TITLE = "130";
    public static final String PRINT_ERROR_TITLE = "140";
    public static final String PRINT_CANCELED = "150";
    /**
     * Same shape as SEARCH_ERROR_MESSAGE, so one argument order serves both: {0} the request, {1}
     * the error.
     */
    public static final String PRINT_ERROR_MESSAGE = "160";
    public static final String PRINT_EXCEEDS_MAX_SIZE_TITLE = "170";
    /**
     * Worked example with {0}=512, {1}=3, {2}=256: the table reads "Taille actuelle : 512K (3
     * fichiers)" and "Taille maximum : 256K". The K is literal text, so the numbers passed in
     * should already be in kilobytes.
     */
    public static final String PRINT_EXCEEDS_MAX_SIZE = "180";
    public static final String PRINT_EXCEEDS_MIN_SIZE_TITLE = "190";
    /**
     * Takes the same three arguments in the same order as PRINT_EXCEEDS_MAX_SIZE, with {2} as the
     * warning limit instead of the maximum.
     */
    public static final String PRINT_EXCEEDS_MIN_SIZE = "200";

    // generic template handler errors
    public static final String TEMP_NOT_FOUND = "210";
    /**
     * Has no placeholders, yet its doubled apostrophes (qu''il) still need a MessageFormat pass to
     * print as one.
     */
    public static final String TEMP_NOT_FOUND_ERROR = "220";
    public static final String TEMP_NO_TITLE = "230";
    /**
     * This and the next two tags are whole HTML pages with \r\n line ends; {0} fills the H3
     * heading and {1} the italic line under the error name.
     */
    public static final String TEMP_INVALID_FILE_FORMAT = "240";
    public static final String TEMP_INVALID_FILE_CONTENTS = "250";
    public static final String TEMP_UNABLE_TO_OPEN = "260";
        /**
         * These texts begin with \n\n, so when appended to earlier output they start after a blank
         * line.
         */
        public static final String TEMP_PRINT_ERROR = "270";
    public static final String TEMP_SEARCH_ERROR = "280";
        public static final String TEMP_ERROR_MSG_ERROR = "290";
        public static final String TEMP_RESPONSE_ERROR = "300";
    /**
     * Takes two arguments: {0} the template name, shown in parentheses, and {1} the parse error.
     */
    public static final String TEMP_FILE_ERROR = "310";
        /**
         * Has no row in contents, like SERVLET_ERROR_TITLE.
         */
        public static final String SERVLET_ERROR_MESSAGE = "320";
    /**
     * Worked example with {0}="hebdo" and {1}="site1": "Rapport ElmeRa (hebdo) : site1".
     */
    public static final String QUERYLOG_SEND_SUBJECT = "330";
    /**
     * {0} host, {1} virtual search server and {2} period are each set after tab characters so the
     * values line up in a plain-text mail body; the text ends with a blank line.
     */
    public static final String QUERYLOG_SEND_MESSAGE = "340";


/**
 * Row order does not affect lookups. Each row is {String key, String text}; a null key or value
 * makes the library throw NullPointerException when it builds its map. Doubled apostrophes follow
 * MessageFormat syntax, where '' prints one apostrophe, so text shown without formatting keeps
 * both.
 */
private static final Object[][] contents = {
    { SERVER_ERROR_MESSAGE,                "({0}) Erreur lors du traitement de la requête de recherche. Si elle persiste, contactez l''administrateur système." },
        { SERVER_LOW_MEMORY,                "Ressources faibles. Le service de recherche est temporairement non disponible. Réessayez plus tard." },
    { SERVER_TIMEOUT,                         "Timeout de la recherche. La requête actuelle ne peut pas être exécutée. Simplifiez les paramètres de recherche." },
        { SERVICE_UNAVAILABLE,                        "Service momentanément indisponible. Réessayez ultérieurement." },
    { SEARCH_SITE_NOT_PROVIDED,        "Nom du serveur de recherche virtuel non fourni dans la requête" },
    { SEARCH_SITE_NOT_FOUND,        "Serveur de recherche virtuel introuvable : {0}" },
    { SEARCH_ERROR_MESSAGE,               "Une erreur s''est produite lors du traitement de la requête de recherche.<BR><BR>\nRequête :<BR>\n{0}<BR><BR>\nMessage d''erreur :<BR>\n{1}" },
    { SEARCH_MAX_POTENTIAL_HITS,          "Le nombre d''occurrences est trop élevé. La requête de recherche actuelle n''est pas assez détaillée. Essayez d''ajouter des termes pour affiner la recherche." },
    { INDEXES_NOT_SEARCHABLE,            "Impossible d''effectuer une recherche dans les index spécifiés. Vérifiez que l''orthographe des noms d''index et du nom du serveur de recherche virtuel est correcte." },
    { SEARCH_SYNTAX_TITLE,        "Syntaxe de requête non valide" },
    { SEARCH_MISSING_SYNTAX,        "Parenthèse non fermée, guillemets ou utilisation incorrecte d''un opérateur booléen" },
    { SEARCH_MISSING_WORDS,        "Interrogation non valide. Vous n''avez spécifié aucun terme de recherche." },
    { SEARCH_INVALID_SWITCH,        "''/''" },
    { SEARCH_INVALID_OPERATOR,        "Utilisation incorrecte de l''opérateur booléen" },
    // a later entry with the same key replaces the earlier one
    { SEARCH_INVALID_SWITCH,        "Utilisation incorrecte du paramètre de l''opérateur (/sentence, /document, /within=, /#, etc.) ou paramètre de l''opérateur non reconnu" },
    { PRINT_CANCELED,                       "Le travail d''impression a été annulé" },
    { PRINT_EXCEEDS_MAX_SIZE_TITLE,         "ERREUR :&nbsp;&nbsp;&nbsp;le travail d''impression dépasse la taille maximale\n" },
    { PRINT_EXCEEDS_MAX_SIZE,         "Le travail d''impression sélectionné dépasse la taille d''impression maximum autorisée par l''administrateur Web :\n"
    + "<p><table border=0>\n"
    + "<tr><td>Taille actuelle :<td>&nbsp;<B>{0}K</B> ({1} fichiers)\n"
    + "<tr><td>Taille maximum :<td>&nbsp;<B>{2}K</B>\n"
    + "</table><br>\n"
    + "Sélectionnez un nombre inférieur de fichiers à imprimer.\n" },
    { PRINT_EXCEEDS_MIN_SIZE_TITLE,         "Avertissement :&nbsp;&nbsp;&nbsp;la taille du travail d''impression dépasse les limites recommandées\n" },
    { PRINT_EXCEEDS_MIN_SIZE,         "Le travail d''impression sélectionné dépasse la taille limite établie par l''administrateur Web :\n"
    + "<p><table border=0>\n"
    + "<tr><td>Taille actuelle :<td>&nbsp;<B>{0}K</B> ({1} fichiers)\n"
    + "<tr><td>Taille limite :<td>&nbsp;<B>{2}K</B>\n"
    + "</table><br>\n"
    + "Pour poursuivre le travail d''impression et ignorer ce message d''avertissement, cliquez sur le bouton Continuer.  \nPour annuler le travail et revenir au document précédent, cliquez sur le bouton Annuler." },
    { PRINT_ERROR_MESSAGE,                "Une erreur s''est produite lors du traitement de la requête d''impression.<BR><BR>\nRequête :<BR>\n{0}<BR><BR>\nErreur :<BR>\n{1}" },
    { TEMP_NOT_FOUND,                "({0}) Le modèle \"{1}\" fourni dans la requête de recherche est introuvable sur ce serveur" },
    { TEMP_NOT_FOUND_ERROR,                "Impossible d''exécuter la requête en cours parce qu''il est impossible de créer un objet htmlWriter. Cause probable : les fichiers modèles sont introuvables." },
    { TEMP_NO_TITLE,                "< titre non disponible >" },
    { TEMP_INVALID_FILE_FORMAT,        
        "\r\n"
        + "<HTML>\r\n"
        + "<BODY>\r\n"
        + "<HR><P><H3>{0}</H3><P>\r\n"
        + "<DL><DD><BIG><B>Erreur :</B>&nbsp;&nbsp;Format de fichier non valide</BIG><BR><I>{1}</I><BR><BR>\r\n"
        + "Impossible de déterminer le format de ce fichier.  Il ne s''agit probablement pas d''un fichier HTML ; il ne sera pas imprimé.\r\n"
        + "</DL><HR>\r\n"
        + "</BODY>\r\n"
        + "</HTML>\r\n" },

    { TEMP_INVALID_FILE_CONTENTS,        
        "\r\n"
        + "<HTML>\r\n"
        + "<BODY>\r\n"
        + "<HR><P><H3>{0}</H3><P>\r\n"
        + "<DL><DD><BIG><B>Erreur :</B>&nbsp;&nbsp;Contenu du fichier non valide</BIG><BR><I>{1}</I><BR><BR>\r\n"
        + "Ce fichier contient des données indéchiffrables par le codage de jeu de caractères identifié dans le fichier ou par le codage de jeu de caractères par défaut.\n"
        + "\r<P>Le fichier ne sera pas imprimé.\r\n"
        + "</DL><HR>\r\n"
        + "</BODY>\r\n"
        + "</HTML>\r\n" },

    { TEMP_UNABLE_TO_OPEN,        
        "\r\n"
        + "<HTML>\r\n"
        + "<BODY>\r\n"
        + "<HR><P><H3>{0}</H3><P>\r\n"
        + "<DL><DD><BIG><B>Erreur :</B>&nbsp;&nbsp;Impossible d''ouvrir l''URL</BIG><BR><I>{1}</I><BR><BR>\r\n"
        + "Causes possibles : serveur ou fichier introuvable, impossible de lire dans le fichier ou timeout de la connexion.\r\n"
        + "</DL><HR>\r\n"
        + "</BODY>\r\n"
        + "</HTML>\r\n" },

    { TEMP_PRINT_ERROR,                "\n\nErreur lors du traitement du travail d''impression : {0}" },
    { TEMP_SEARCH_ERROR,                "\n\nUne erreur s''est produite : {0}" },
    { TEMP_ERROR_MSG_ERROR,                "\n\nErreur d''analyse du modèle d''erreur : {0}" },
    { TEMP_RESPONSE_ERROR,                "\n\nErreur d''analyse du modèle de message de réponse : {0}" },
    { TEMP_FILE_ERROR,                "\n\nErreur d''analyse du modèle demandé ({0}) : {1}" },
    { SEARCH_ERROR_TITLE,                "Erreur de recherche" },
    { PRINT_ERROR_TITLE,                   "Erreur d''impression" },
    { BAD_REQUEST_ERROR,                   "La requête était :" },
    { ERROR_WAS_MESSAGE,                "Le message d''erreur était :" },
    { QUERYLOG_SEND_SUBJECT,        "Rapport ElmeRa ({0}) : {1}" },
    { QUERYLOG_SEND_MESSAGE,        "ElmeRa Server Manager a généré le rapport suivant sur les statistiques de recherche. Le rapport complet est joint à ce message électronique.\n\nNom de l''hôte source : \t\t{0}\nServeur de recherche virtuel source : \t{1}\nPériode couverte par le rapport : \t\t{2}\n\n" },
};


/**
 * ListResourceBundle calls this when it first needs a lookup and keeps the map it builds for later
 * lookups.
 */
public Object[][] getContents() {
    // Returns the shared static table itself, one array for every instance of this bundle.
    return contents;
}

}
