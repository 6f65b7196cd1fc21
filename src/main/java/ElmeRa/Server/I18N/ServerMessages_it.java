package ElmeRa.Server.I18N;

import java.util.ListResourceBundle;

/**
 *  Messaggi del server nella lingua italiana
 */
public class ServerMessages_it extends ListResourceBundle {
  /**
   * Base name passed to ResourceBundle.getBundle, without the locale suffix. The lookup appends
   * "_it" for an Italian locale and finds this class, so the class must keep this package and the
   * ServerMessages_it name for the match to hold.
   */
  public static final String FILE_NAME          = "ElmeRa.Server.I18N.ServerMessages";

  //****************************************************************************
  // Messaggi di errore
  //****************************************************************************

  /** Primo testo (tempFrame) del messaggio restituito al client */
  public static final int CLIENT_MESSAGES = 0;

  /** Messaggio generico relativo a un errore del server */
  public static final String SERVER_ERROR_MESSAGE = "0";
  

  /** Messaggio del tempFrame di errore di esaurimento della memoria del server */
  public static final String SERVER_LOW_MEMORY = "10";

  /** Messaggio del tempFrame di errore di esaurimento del tempo del server */
  public static final String SERVER_TIMEOUT = "11";

  /** Messaggio del tempFrame di errore di indisponibilità del servizio */
  public static final String SERVICE_UNAVAILABLE = "12";



  /** Messaggio del tempFrame relativo a un errore di inizializzazione del motore IR */
  public static final String ENGINE_INITIALIZATION_ERROR = "20";

  
  
  /** Messaggio di intestazione relativo a un errore HTTP (o web) */
  public static final String HTTP_REQUEST_ERROR_TITLE = "30";

  /** Messaggio che descrive un generico errore di richiesta HTTP (o Web) */
  public static final String HTTP_REQUEST_ERROR_MESSAGE = "40";

  /** Messaggio relativo a un errore della richiesta */
  public static final String BAD_REQUEST_ERROR = "50";

  /** Messaggio indicante l'effettivo messaggio di errore (ad esempio, accesso negato) */
  public static final String ERROR_WAS_MESSAGE = "60";



  /** Messaggio relativo all'assenza dell'URL di ricerca virtuale nell'interrogazione */
  public static final String SEARCH_SITE_NOT_PROVIDED = "65";

  /** Messaggio relativo alla mancata individuazione del sito nel file config
   *  Un archivio non è stato individuato mediante l'uso del nome specificato */
  public static final String SEARCH_SITE_NOT_FOUND = "66";



  /** Messaggio di intestazione relativo a un errore di ricerca */
  public static final String SEARCH_ERROR_TITLE = "70";

  /** Messaggio che descrive un errore di ricerca */
  public static final String SEARCH_ERROR_MESSAGE = "80";

  /** Messaggio relativo a un massimo di ottenimenti potenziali eccessivo per la richiesta di ricerca  */
  public static final String SEARCH_MAX_POTENTIAL_HITS = "85";
  
  /** Messaggio relativo all'impossibilità di ricercare negli indici specificati */
  public static final String INDEXES_NOT_SEARCHABLE = "87";


  
  /** Titolo relativo a un errore sintattico nella query di ricerca */
  public static final String SEARCH_SYNTAX_TITLE = "90";

  /** Messaggio relativo alla mancanza di parentesi, virgoletta o operatore booleano nella query */
  public static final String SEARCH_MISSING_SYNTAX = "100";

  /** Messaggio relativo alla mancanza di termini di ricerca */
  public static final String SEARCH_MISSING_WORDS = "102";

  /** Messaggio che descrive uno switch ('/' o '/') o un parametro non valido nella query di ricerca */
  public static final String SEARCH_INVALID_SWITCH = "110";

  /** Messaggio relativo a un uso non corretto di un operatore booleano */
  public static final String SEARCH_INVALID_OPERATOR = "120";

  

  /** Messaggio relativo a un errore del servlet */
  public static final String SERVLET_ERROR_TITLE = "130";



  /** Messaggio relativo a un errore di stampa */
  public static final String PRINT_ERROR_TITLE = "140";

  /** Messaggio relativo al lavoro di stampa annullato */
  public static final String PRINT_CANCELED = "150";

  /** Messaggio che descrive un errore di stampa */
  public static final String PRINT_ERROR_MESSAGE = "160";



  /** Titolo di errore della funzione Stampa che indica di superare la soglia della dimensione massima */
  public static final String PRINT_EXCEEDS_MAX_SIZE_TITLE = "170";

  /** Messaggio relativo al superamento delle dimensioni massime del lavoro di stampa */
  public static final String PRINT_EXCEEDS_MAX_SIZE = "180";

  /** Titolo di avviso della funzione Stampa che indica di superare la soglia della dimensione consigliata */
  public static final String PRINT_EXCEEDS_MIN_SIZE_TITLE = "190";

  /** Messaggio relativo al superamento delle dimensioni minime del lavoro di stampa */
  public static final String PRINT_EXCEEDS_MIN_SIZE = "200";



  /** Messaggio relativo all'assenza di un particolare modello sulla macchina server */
  public static final String TEMP_NOT_FOUND = "210";

  /** Messaggio relativo al fatto che l'htmlWriter non può essere creato in quanto uno o più modelli non sono stati trovati */
  public static final String TEMP_NOT_FOUND_ERROR = "220";

  /** Messaggio relativo all'impossibilità di dedurre il titolo di un documento */
  public static final String TEMP_NO_TITLE = "230";



  /** Messaggio di errore relativo al formato di file non valido nella stampa remota */
  public static final String TEMP_INVALID_FILE_FORMAT = "240";

  /** Messaggio di errore relativo al contenuto di file non valido nella stampa remota */
  public static final String TEMP_INVALID_FILE_CONTENTS = "250";

  /** Messaggio di errore relativo all'impossibilità di aprire l'URL nella stampa remota */
  public static final String TEMP_UNABLE_TO_OPEN = "260";



  /** Messaggio che indica una richiesta di stampa di errore (dalla servlet) */
  public static final String TEMP_PRINT_ERROR = "270";

  /** Messaggio che descrive l'errore di ricerca (dall'analisi sintattica XSL) */
  public static final String TEMP_SEARCH_ERROR = "280";



  /** Messaggio relativo all'impossibilità di analizzare il modello del messaggio di errore */
  public static final String TEMP_ERROR_MSG_ERROR = "290";

  /** Messaggio relativo all'impossibilità di analizzare il modello del messaggio di risposta */
  public static final String TEMP_RESPONSE_ERROR = "300";

  /** Messaggio relativo all'impossibilità di analizzare un file (ad esempio, template.xsl) */
  public static final String TEMP_FILE_ERROR = "310";



  /** Messaggio generico di errore della servlet  */
  public static final String SERVLET_ERROR_MESSAGE = "320";

  

  //****************************************************************************
  // Messaggi amministrativi
  //****************************************************************************

  /** Messaggio relativo all'oggetto e-mail del rapporto QueryLog */
  public static final String QUERYLOG_SEND_SUBJECT = "330";
  
  /** Messaggio relativo al corpo e-mail del rapporto QueryLog */
  public static final String QUERYLOG_SEND_MESSAGE = "340";

  
  
  private final static Object[][] contents = {

  {SERVER_ERROR_MESSAGE,
      "({0}) Errore durante l''elaborazione della richiesta di ricerca. Se l''errore persiste, contattare l''amministratore di sistema."},
  
  {SERVER_LOW_MEMORY,
      "Risorse insufficienti. Il servizio di ricerca non è attualmente disponibile. Riprovare in un momento successivo."},
  
  {SERVER_TIMEOUT,
      "Superato il tempo limite per la ricerca. La richiesta attuale non può essere completata. Provare a semplificare i parametri di ricerca."},
  
  {SERVICE_UNAVAILABLE,
   "Servizio temporaneamente non disponibile. Riprovare in un momento successivo."},

  

  {SEARCH_SITE_NOT_PROVIDED,
      "Nome del server di ricerca virtuale non specificato nell''interrogazione"},

  {SEARCH_SITE_NOT_FOUND,
      "Server di ricerca virtuale non trovato: {0}"},

  
  
  {SEARCH_ERROR_MESSAGE,
      "Errore durante l''elaborazione della richiesta di ricerca.<BR><BR>\n" +
      "Richiesta effettuata:<BR>\n{0}<BR><BR>\n" +
      "Messaggio di errore:<BR>\n{1}"},
  
  {SEARCH_MAX_POTENTIAL_HITS,
      "Troppi risultati. La richiesta di ricerca non è abbastanza specifica. Provare a definire altri termini di ricerca per limitare i risultati."},
  
  {INDEXES_NOT_SEARCHABLE,
      "Impossibile eseguire la ricerca negli indici specificati. Verificare che i nomi degli indici e del server di ricerca virtuale siano stati digitati correttamente."},

  

  {SEARCH_SYNTAX_TITLE, "Sintassi dell'interrogazione non valida"},

  {SEARCH_MISSING_SYNTAX,
      "Parentesi o virgolette in numero dispari oppure uso non corretto dell''operatore booleano"},
  
  {SEARCH_MISSING_WORDS,
      "Interrogazione non valida. Nessun termine di ricerca specificato."},


  
  {SEARCH_INVALID_SWITCH, "''/''"},

  {SEARCH_INVALID_OPERATOR,
      "Uso non corretto dell''operatore booleano"},

  {SEARCH_INVALID_SWITCH,
      "Uso non corretto del parametro (/sentence, /document, /within=, /# e così via) oppure parametro non riconosciuto"},

  
  
  {PRINT_CANCELED, "Lavoro di stampa annullato"},

  {PRINT_EXCEEDS_MAX_SIZE_TITLE,
      "ERRORE:&nbsp;" +
      "il lavoro di stampa supera la dimensione massima\n"},

  {PRINT_EXCEEDS_MAX_SIZE,
      "Il lavoro di stampa selezionato supera la dimensione massima consentita dall''amministratore del Web:\n" +
      "<p><table border=0>\n" +
      "<tr><td>Dimensione attuale:<td>&nbsp;<B>{0} KB</B> ({1} file)\n" +
      "<tr><td>Dimensione massima:<td>&nbsp;<B>{2} KB</B>\n" +
      "</table><br>\n" +
      "Selezionare un insieme di file da stampare di dimensione inferiore.\n"},

  {PRINT_EXCEEDS_MIN_SIZE_TITLE,
      "Avviso:&nbsp;" +
      "il lavoro di stampa supera la dimensione limite consigliata\n"},

  {PRINT_EXCEEDS_MIN_SIZE,
      "Il lavoro di stampa selezionato supera la dimensione limite impostata dall''amministratore del Web:\n" +
      "<p><table border=0>\n" +
      "<tr><td>Dimensione attuale:<td>&nbsp;<B>{0} KB</B> ({1} file)\n" +
      "<tr><td>Dimensione limite:<td>&nbsp;<B>{2} KB</B>\n" +
      "</table><br>\n" +
      "Per proseguire il lavoro di stampa e ignorare questo messaggio di avviso, fare clic su Continua. \n" +
      "Per annullare questo lavoro e tornare al documento precedente, fare clic su Annulla."},

  
  
  {PRINT_ERROR_MESSAGE,
      "Errore durante l''elaborazione della richiesta di stampa.<BR><BR>\n" +
      "Richiesta effettuata:<BR>\n{0}<BR><BR>\n" +
      "Messaggio di errore:<BR>\n{1}"},

  
  
  {TEMP_NOT_FOUND,
      "({0}) Impossibile trovare sul server il modello \"{1}\" specificato nella richiesta di ricerca"},

  {TEMP_NOT_FOUND_ERROR,
      "Impossibile soddisfare la richiesta attuale perché non può essere creato un oggetto htmlWriter. " +
      "Possibile causa: file modello non trovati."},

  {TEMP_NO_TITLE, "< titolo non disponibile >"},

  {TEMP_INVALID_FILE_FORMAT,
      "\r\n<HTML>\r\n<BODY>\r\n" +
      "<HR><P><H3>{0}</H3><P>\r\n" +
      "<DL><DD><BIG><B>Errore:</B>&nbsp;formato di file non valido</BIG><BR>" +
      "<I>{1}</I><BR><BR>\r\n" +
      "Impossibile determinare il formato del file. È possibile che non sia un file HTML e non verrà stampato.\r\n" +
      "</DL><HR>\r\n" +
      "</BODY>\r\n</HTML>\r\n"},

  {TEMP_INVALID_FILE_CONTENTS,
      "\r\n<HTML>\r\n<BODY>\r\n" +
      "<HR><P><H3>{0}</H3><P>\r\n" +
      "<DL><DD><BIG><B>Errore:</B>&nbsp;contenuto del file non valido</BIG><BR>" +
      "<I>{1}</I><BR><BR>\r\n" +
      "Il file contiene dati che non possono essere letti usando la codifica per il set di caratteri " +
      "identificata nel file oppure quella di default.\n\r<P>" +
      "Il file non verrà stampato.\r\n" +
      "</DL><HR>\r\n" +
      "</BODY>\r\n</HTML>\r\n"},

  {TEMP_UNABLE_TO_OPEN,
      "\r\n<HTML>\r\n<BODY>\r\n" +
      "<HR><P><H3>{0}</H3><P>\r\n" +
      "<DL><DD><BIG><B>Errore:</B>&nbsp;impossibile accedere all''URL</BIG><BR>" +
      "<I>{1}</I><BR><BR>\r\n" +
      "Possibili cause: il server o il file non è disponibile, non è possibile leggere i dati dal file " +
      "oppure è stato superato il tempo limite della connessione.\r\n" +
      "</DL><HR>\r\n" +
      "</BODY>\r\n</HTML>\r\n"},

  
  
  {TEMP_PRINT_ERROR,
      "\n\nErrore durante l''elaborazione del lavoro di stampa: {0}"},

  {TEMP_SEARCH_ERROR,
      "\n\nErrore: {0}"},

  {TEMP_ERROR_MSG_ERROR,
      "\n\nErrore durante l''analisi sintattica del modello dell''errore: {0}"},

  {TEMP_RESPONSE_ERROR,
      "\n\nErrore durante l''analisi sintattica del modello del messaggio di risposta: {0}"},

  {TEMP_FILE_ERROR,
      "\n\nErrore durante l''analisi sintattica del modello richiesto ({0}): {1}"},
  
  

  {SEARCH_ERROR_TITLE, "Errore di ricerca"},

  {PRINT_ERROR_TITLE, "Errore di stampa"},

  {BAD_REQUEST_ERROR, "Richiesta effettuata:"},

  {ERROR_WAS_MESSAGE, "Messaggio di errore:"},

  {QUERYLOG_SEND_SUBJECT,
      "Rapporto ElmeRa Server ({0}): {1}"},
  
  {QUERYLOG_SEND_MESSAGE,
      "Il manager del server ElmeRa ha generato il seguente rapporto contenente le statistiche " +
      "relative alle ricerche. Il rapporto completo è allegato a questa  e-mail.\n\n" +
      "Nome host di origine: \t\t{0}\n" +
      "Server di ricerca virtuale di origine: \t{1}\n" +
      "Periodo del rapporto: \t\t{2}\n\n"},

  };



  /**
   * Restituisce questi messaggi del server nella lingua italiana come elenco di coppie di chiavi/valori
   *
   * @return L'elenco di stringhe di messaggi
   */
  public Object[][] getContents () {
    // Returns the shared static array itself, not a copy. ListResourceBundle calls this to build
    // its key lookup, so the pairs must not be changed at run time, and every key and value must
    // be non-null.
    return contents;
  }

}
