/*
 * Supplies the Italian texts for the server console's numbered messages as a
 * java.util.ListResourceBundle. Each public String constant is a message code, and the private
 * contents table pairs codes with java.text.MessageFormat patterns. Most patterns open with "({0}
 * {1,date} {1,time})", so callers pass a label as argument 0 and a date value as argument 1, then
 * the message-specific values from index 2 on. Inside the patterns a doubled apostrophe ('') is
 * how MessageFormat prints one literal apostrophe. A single quote would instead start a quoted
 * section and hide the placeholders that follow it.
 */
package ElmeRa.Server.I18N;

import java.util.ListResourceBundle;

/**
 * Standard ResourceBundle lookup picks this class for an Italian locale because of the _it suffix
 * on the base name held in FILE_NAME. ListResourceBundle reads getContents once to build its key
 * map, so every key must be a String, and each code constant must match its row's key exactly. If
 * a code has no row in contents, lookup falls back to a parent bundle; if none has it, getString
 * throws MissingResourceException. The numeric ranges in the section comments (1100-1199 and so
 * on) group codes by subsystem. A new code should take a free value inside its group.
 */
public class ServerConsoleMessages_it extends ListResourceBundle
{
        /**
         * File name to use when loading resources
         */
        public static final String FILE_NAME = "ElmeRa.Server.I18N.ServerConsoleMessages";

        /*
         * ServerConsole messages (100-199)
         */

        public static final int SERVER_MESSAGES = 100;


        // Unknown error
        public static final String ERROR_UNKNOWN                                  = "500";

        // Servlet template can not be read
        public static final String TEMPLATE_ERROR_MESSAGE                         = "1000";

        // HTTP request error title
        public static final String HTTP_REQUEST_ERROR_TITLE                       = "1010";
        // HTTP request error message
        public static final String HTTP_REQUEST_ERROR_MESSAGE                     = "1020";

        // Error processing search request
        public static final String SEARCH_ERROR_MESSAGE                           = "1030";

        // Error (general)
        public static final String SERVER_ERROR_MESSAGE                           = "1040";

        // Search Class Not Found Exception
        public static final String SEARCH_CLASS_NOT_FOUND                         = "1050";
        // Search Instantiation Error
        public static final String SEARCH_INSTANTIATION_ERROR                     = "1060";
        // Search Illegal Access Error
        public static final String SEARCH_ILLEGAL_ACCESS                          = "1070";


        /*
         * Server Config messages (1100-1199)
         */

        // Unable to read properties file
        public static final String PROP_UNABLE_TO_READ                            = "1100";
        // Invalid servlet properties path
        public static final String PROP_INVALID_PATH                              = "1110";
        // Properties file not found
        public static final String PROP_NOT_FOUND                                 = "1120";
        // Invalid refresh interval in properties
        public static final String PROP_INVALID_INTERVAL                          = "1130";
        // Invalid stats display in properties
        public static final String PROP_INVALID_STATS_DISP                        = "1140";
        // Invalid search time limit in properties
        public static final String PROP_INVALID_SEARCH_TIME                       = "1150";
        // Unable to parse properties file
        public static final String PROP_UNABLE_TO_PARSE                           = "1160";
        // No encoding specified in properties file
        public static final String PROP_ENCODING_NOT_PROVIDED                     = "1170";
        // Unsupported encoding in properties file
        public static final String PROP_UNSUPPORTED_ENCODING                      = "1180";
        // Error setting value for property
        public static final String PROP_ERROR_SETTING_VALUE                       = "1190";

        // Unable to read collection configuration file
        public static final String CONFIG_UNABLE_TO_READ                          = "1200";


        /*
         * Search messages (1300-1399)
         */

        // QueryList is null or contains no search information
        public static final String QF_INVALID_QUERYLIST                           = "1300";
        // Unable to find search engine
        public static final String QF_UNABLE_TO_FIND                              = "1310";
        // Unable to load search engine
        public static final String QF_UNABLE_TO_LOAD                              = "1320";
        // Search engine could not allocate memory
        public static final String QF_MEMORY_ALLOCATION                           = "1330";
        // Search request denied due to low memory
        public static final String QF_LOW_MEMORY                                  = "1340";
        // Search engine could not find character convert map
        public static final String QF_CHAR_CONVERT_MAP                            = "1350";
        // Search engine could not find the index
        public static final String QF_UNABLE_TO_FIND_INDEX                        = "1360";
        // Initialization failed, can not create Search Engine to perform request
        public static final String QF_INITIALIZATION_ERROR                        = "1370";
        // ElmeRa was unable to load one or more libraries
        public static final String QF_UNABLE_TO_LOAD_LIBRARIES                    = "1380";
        // Search request timed out
        public static final String QF_SERVER_TIMEOUT                              = "1390";

        // Could not set the default input encoding of the template. Did not find the templateList object.
        public static final String TEMP_UNABLE_TO_SET_ENCODING                    = "1400";
        // Could not set the template directory. Did not find the templateList object.
        public static final String TEMP_UNABLE_TO_SET_DIR                         = "1410";
        // Template file not found
        public static final String TEMP_NOT_FOUND                                 = "1420";
        // Unable to read data from file
        public static final String TEMP_UNABLE_TO_READ                            = "1430";
        // Unable to set directory for template
        public static final String TEMP_INVALID_DIR                               = "1440";


        /*
         * Print messages (1500-1599)
         */

        // Could not set the default encoding of the print files
        public static final String PRINT_UNABLE_TO_SET_ECNCODING                  = "1500";
        // Could not set the default encoding of the response
        public static final String PRINT_UBALBE_TO_SET_ENCODING                   = "1510";
        // Unknown error processing print request
        public static final String PRINT_ERROR_MESSAGE                            = "1520";


        /*
         * Sort messages (1600-1699)
         */

        // Unable to sort
        public static final String SORT_INVALID                                   = "1600";


        /*
         * Site messages (1700-1799)
         */

        // Sitelist file not found
        public static final String SITELIST_NOT_FOUND                             = "1700";
        // Unable to load search virtual server properties file
        public static final String SEARCH_SITE_NO_PROPERTIES                      = "1710";


        /*
         * Index messages (1800-1899)
         */

        // Unable to create IndexManager
        public static final String INDEX_MANAGER_NOT_FOUND                        = "1800";
        // Subject for failed index e-mail
        public static final String INDEX_FAILED_SEND_SUBJECT                      = "1810";
        // Body of failed index e-mail
        public static final String INDEX_FAILED_SEND_MESSAGE                      = "1820";

        // Subject for warning index e-mail
        public static final String INDEX_WARNING_SEND_SUBJECT                     = "1850";
        // Body of warning index e-mail
        public static final String INDEX_WARNING_SEND_MESSAGE                     = "1860";
        // Index date older than previous index message
        public static final String INDEX_WARNING_FILE_DATE                        = "1870";
        // Index size is much smaller than previous index message
        public static final String INDEX_WARNING_FILE_SIZE                        = "1871";


        /*
         * Server statistics messages (2000-2099)
         */

        // Server statistics
        public static final String STAT_THREADS                                   = "2000";
        /**
         * This pattern and STAT_TOTAL have no timestamp prefix, and STAT_THREADS has only numeric
         * arguments. Argument 0 is inserted as plain text after "Alla fine". Arguments 1 to 4 are
         * the query count, seconds per query, queries over the limit and the error count. Numbers
         * follow the MessageFormat's locale; with an Italian locale, 0.25 prints as 0,25. For
         * example, the arguments ("X", 40, 0.25, 2, 1) give "Alla fine X; 40 interrogazioni; 0,25
         * sec/interrogazione; 2 > limite; 1 errori;".
         */
        public static final String STAT_INTERVAL                                  = "2010";
        /**
         * Uses the same five-argument layout as STAT_INTERVAL, so one argument array shape serves
         * both lines. Only the leading word "Totale" differs. With {n,number}, large values get
         * grouping separators from the formatter's locale; under Italian formatting, 12345 queries
         * print as "12.345 interrogazioni". Any parser that reads these lines back must allow for
         * that separator.
         */
        public static final String STAT_TOTAL                                     = "2020";


        /*
         * Cluster messages (2100-2199)
         */

        // Cluster admin requests
        public static final String CLUSTER_NEW_CLUSTER_REQUEST                    = "2100";
        // Cluster request details
        public static final String CLUSTER_REQUEST_DETAILS                        = "2110";
        // Sending to cluster
        public static final String CLUSTER_SENDING_TO_CLUSTER                     = "2120";
        // Verifying destination servers
        public static final String CLUSTER_VERIFYING_SERVERS                      = "2122";
        // Sending to server
        public static final String CLUSTER_SENDING_TO_SERVER                      = "2130";
        // Server activation status
        public static final String CLUSTER_ACTIVATION_STATUS                      = "2140";

        // Subject for cluster server object error e-mail
        public static final String CLUSTER_SEND_SUBJECT                           = "2150";
        // Body of cluster server object error e-mail
        public static final String CLUSTER_SEND_MESSAGE                           = "2160";


        /*
         * Mail errors messages (2200-2299)
         */

        // Generic error
        public static final String MAIL_GENERICERROR                              = "2200";

        // Failed to authenticate to SMTP server
        public static final String MAIL_FAILEDAUTHENTICATION                      = "2210";
        // Address of the recipient is invalid
        public static final String MAIL_INVALIDADDRESS                            = "2220";

        /**
         * Message table
         */
        private static final Object[][] contents =
        {
                {ERROR_UNKNOWN,                         "({0} {1,date} {1,time}) Errore imprevisto. Codice di errore: {2}"},

                {TEMPLATE_ERROR_MESSAGE,                "({0} {1,date} {1,time}) Impossibile leggere il file modello: {2}"},

                {SEARCH_ERROR_MESSAGE,                  "({0} {1,date} {1,time}) Errore sconosciuto durante l''elaborazione della richiesta di ricerca.\n"+
                                                        "Interrogazione effettuata: {2}\n"+
                                                        "Codice di errore: {3}\n"},
                {SERVER_ERROR_MESSAGE,                  "({0} {1,date} {1,time}) Errore imprevisto."},

                // Search exceptions
                {SEARCH_CLASS_NOT_FOUND,                "({0} {1,date} {1,time}) Classe di ricerca ''{2}'' non trovata: {3}"},
                {SEARCH_INSTANTIATION_ERROR,            "({0} {1,date} {1,time}) Impossibile produrre un''istanza della classe ''{2}'': {3}"},
                {SEARCH_ILLEGAL_ACCESS,                 "({0} {1,date} {1,time}) Accesso non valido alla classe ''{2}'': {3}"},


                {PROP_UNABLE_TO_READ,                   "({0} {1,date} {1,time}) Impossibile leggere il file delle propriet\u00e0: {2}"},
                {PROP_INVALID_PATH,                     "({0}) Percorso del file delle propriet\u00e0 del servlet non valido."},
                {PROP_NOT_FOUND,                        "({0}) File delle propriet\u00e0 non trovato: {1}"},
                {PROP_INVALID_INTERVAL,                 "({0} {1,date} {1,time}) Intervallo di aggiornamento non valido nel file delle propriet\u00e0."},
                {PROP_INVALID_STATS_DISP,               "({0} {1,date} {1,time}) Visualizzazione delle statistiche non valida nel file delle propriet\u00e0"},
                {PROP_INVALID_SEARCH_TIME,              "({0} {1,date} {1,time}) Tempo di ricerca eccessivo non valido nel file delle propriet\u00e0"},
                {PROP_UNABLE_TO_PARSE,                  "({0} {1,date} {1,time}) Impossibile analizzare sintatticamente il file delle propriet\u00e0\n\n {2}"},
                {PROP_ENCODING_NOT_PROVIDED,            "({0} {1,date} {1,time}) Codifica non specificata nel file delle propriet\u00e0."},
                {PROP_UNSUPPORTED_ENCODING,             "({0} {1,date} {1,time}) Codifica non valida nel file delle propriet\u00e0: {2}"},
                {PROP_ERROR_SETTING_VALUE,              "({0} {1,date} {1,time}) Errore di impostazione del valore di una propriet\u00e0. "+
                                                        "File: {2}; Nome: {3}; Valore: {4}"},

                {CONFIG_UNABLE_TO_READ,                 "({0} {1,date} {1,time}) Impossibile leggere il file di configurazione delle raccolte: {2}"},

                {QF_INVALID_QUERYLIST,                  "({0} {1,date} {1,time}) L''oggetto QueryList \u00e8 null o non contiene informazioni di ricerca"},
                {QF_UNABLE_TO_FIND,                     "({0} {1,date} {1,time}) Impossibile trovare il motore di ricerca"},
                {QF_UNABLE_TO_LOAD,                     "({0} {1,date} {1,time}) Impossibile caricare il motore di ricerca"},
                {QF_MEMORY_ALLOCATION,                  "({0} {1,date} {1,time}) Errore di allocazione della memoria del motore di ricerca"},
                {QF_LOW_MEMORY,                         "({0} {1,date} {1,time}) La richiesta di ricerca \u00e8 stata rifiutata per mancanza di memoria."},
                {QF_CHAR_CONVERT_MAP,                   "({0} {1,date} {1,time}) Il motore di ricerca non riesce a trovare la mappa di conversione"},
                {QF_UNABLE_TO_FIND_INDEX,               "({0} {1,date} {1,time}) Il motore di ricerca non riesce a trovare l''indice"},
                {QF_INITIALIZATION_ERROR,               "({0} {1,date} {1,time}) Inizializzazione del motore non riuscita: impossibile creare l''oggetto "+
                                                        "Motore di ricerca per completare la richiesta"},
                {QF_UNABLE_TO_LOAD_LIBRARIES,           "({0} {1,date} {1,time}) Tentativo di ElmeRa di caricare una o pi\u00f9 librerie non riuscito. "+
                                                        "{2}"},
                {QF_SERVER_TIMEOUT,                     "({0} {1,date} {1,time}) Timeout della richiesta di ricerca: {2}"},

                {TEMP_UNABLE_TO_SET_ENCODING,           "({0} {1,date} {1,time}) Impossibile impostare la codifica di default per il "+
                                                        "modello. Oggetto parsedTemplateList non trovato"},
                {TEMP_UNABLE_TO_SET_DIR,                "({0} {1,date} {1,time}) Impossibile impostare la directory dei modelli. Oggetto "+
                                                        "parsedTemplateList non trovato"},
                {TEMP_NOT_FOUND,                        "({0} {1,date} {1,time}) File modello non trovato: {2}"},
                {TEMP_UNABLE_TO_READ,                   "({0} {1,date} {1,time}) Impossibile leggere dati dal file modello: {2}"},
                {TEMP_INVALID_DIR,                      "({0} {1,date} {1,time}) Impossibile impostare la directory dei modelli. {2}"},

                {PRINT_UNABLE_TO_SET_ECNCODING,         "({0} {1,date} {1,time}) Impossibile impostare la codifica di default per i file di stampa. {2}"},
                {PRINT_UBALBE_TO_SET_ENCODING,          "({0} {1,date} {1,time}) Impossibile impostare la codifica di default per le risposte. {2}"},
                {PRINT_ERROR_MESSAGE,                   "({0} {1,date} {1,time}) Errore sconosciuto durante l''elaborazione della richiesta di stampa.\n"+
                                                        "Interrogazione effettuata: {2}\n"+
                                                        "Codice di errore: {3}\n"},

                {STAT_THREADS,                          "Thread: {0,number} in esecuzione; {1,number} in media; {2,number} in momenti di picco;"},
                {STAT_INTERVAL,                         "Alla fine {0}; {1,number} interrogazioni; {2,number} sec/interrogazione; {3,number} > limite; {4,number} errori;"},
                {STAT_TOTAL,                            "Totale {0}; {1,number} interrogazioni; {2,number} sec/interrogazione; {3,number} > limite; {4,number} errori;"},

                {SORT_INVALID,                          "({0} {1,date} {1,time}) Impossibile ordinare: {2}"},

                {SITELIST_NOT_FOUND,                    "({0} {1,date} {1,time}) File dell''elenco dei siti non trovato"},
                {SEARCH_SITE_NO_PROPERTIES,             "({0} {1,date} {1,time}) Impossibile caricare il file delle propriet\u00e0 del server di ricerca virtuale: {2}"},

                {INDEX_MANAGER_NOT_FOUND,               "({0} {1,date} {1,time}) Impossibile creare IndexManager"},
                {INDEX_FAILED_SEND_SUBJECT,             "Errore ElmeRa Server - Impossibile generare l''indice:  {0}"},
                {INDEX_FAILED_SEND_MESSAGE,             "Il manager del server ElmeRa non \u00e8 riuscito a generare l''indice specificato.\n\n"+
                                                        "Nome server: \t\t{0}\n"+
                                                        "Server di ricerca virtuale: \t{1}\n\n"+
                                                        "Nome indice: \t\t{2}\n\n"+
                                                        "Codice di errore: \t\t{3}\n"},

                {INDEX_WARNING_SEND_SUBJECT,            "Indice ElmeRa NON attivato. Il nuovo indice di {0} contiene differenze significative rispetto alla versione precedente."},
                {INDEX_WARNING_SEND_MESSAGE,            "Il manager del server ElmeRa ha generato un nuovo indice contenente "+
                                                        "differenze significative rispetto a quello precedente. Il nuovo indice NON \u00e8 stato "+
                                                        "attivato. \u00c8 possibile consultare il log di indicizzazione per determinare la causa "+
                                                        "del problema. Se si desidera attivare l''indice, vedere Lavori attivi nel manager di ElmeRa.\n\n"+
                                                        "Nome server: \t\t{0}\n"+
                                                        "Server di ricerca virtuale: \t{1}\n\n"+
                                                        "Nome indice: \t\t{2}\n"+
                                                        "Dimensione indice precedente: \t\t{3} KB\n"+
                                                        "Dimensione nuovo indice: \t\t{4} KB\n\n"+
                                                        "Messaggio di errore: \t\t{5}\n"},
                {INDEX_WARNING_FILE_DATE,               "La data del nuovo file di indice \u00e8 anteriore a quella dell''indice precedente"},
                {INDEX_WARNING_FILE_SIZE,               "La dimensione del nuovo file di indice \u00e8 molto inferiore a quella "+
                                                        "dell''indice precedente"},

                // Cluster strings
                {CLUSTER_NEW_CLUSTER_REQUEST,           "({0} {1,date} {1,time}) Nuova richiesta cluster"},
                {CLUSTER_SENDING_TO_CLUSTER,            "  Invio di {0} al cluster: {1}"},
                {CLUSTER_VERIFYING_SERVERS,             "    Verifica dei server di destinazione in corso..."},
                {CLUSTER_SENDING_TO_SERVER,             "    Invio al server: {0} ({1}); Risposta: {2} ({3})"},
                {CLUSTER_ACTIVATION_STATUS,             "    Attivazione del server: {0} ({1}); Risposta: {2} ({3})"},
                {CLUSTER_SEND_SUBJECT,                  "Errore ElmeRa Server - Impossibile inviare al server: {0} ({1})"},
                {CLUSTER_SEND_MESSAGE,                  "Il manager del server ElmeRa non \u00e8 riuscito a sincronizzare l''oggetto "+
                                                        "server ElmeRa specificato nel cluster di destinazione.\n\n"+
                                                        "Nome host di origine: \t\t{0}\n"+
                                                        "Server ricerca virtuale di origine: \t{1}\n\n"+
                                                        "Oggetto server ElmeRa: \t\t{2}\n\n"+
                                                        "Cluster non raggiunto: \t\t{3}\n"+
                                                        "Nome host non riuscito: \t\t{4}\n"+
                                                        "Server di ricerca virtuale non riuscito: \t{5}\n\n"+
                                                        "Risposta errata: \t\t{6}\n"+
                                                        "Messaggio di errore: \t\t{7}"},

                {MAIL_GENERICERROR,                     "({0} {1,date} {1,time}) Errore durante l''invio di un messaggio di e-mail. {2}"},
                {MAIL_FAILEDAUTHENTICATION,             "({0} {1,date} {1,time}) Autenticazione SMTP non riuscita."},
                {MAIL_INVALIDADDRESS,                   "({0} {1,date} {1,time}) Indirizzo di e-mail del destinatario non valido."}
        };


        /**
         * Return the resource bundle data
         */
        public Object[][] getContents()
        { return contents; }

} // class
