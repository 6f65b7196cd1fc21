/*
 * Holds the Spanish texts of the server's messages in a ListResourceBundle: one static table of
 * key and text rows, searched by ResourceBundle through the numeric string keys that the public
 * constants name. Its key names and values equal those of ServerMessages_de, so the same constant
 * selects the matching Spanish text. Placeholders like {0} follow java.text.MessageFormat syntax,
 * and many texts carry HTML markup meant for display in a web page.
 */
package ElmeRa.Server.I18N;

import java.util.ListResourceBundle;

/**
 * The _es suffix on the base name in FILE_NAME is what lets ResourceBundle.getBundle choose this
 * class for a Spanish locale; keys without a row here are sought in the parent bundle.
 */
public class ServerMessages_es extends ListResourceBundle {

    /**
     * Must equal this package and class name minus the _es suffix, since getBundle derives the
     * class name to load from it.
     */
    public final static String FILE_NAME = "ElmeRa.Server.I18N.ServerMessages";
    
    public final static int CLIENT_MESSAGES = 0;
    
    /**
     * Each key is a string compared with equals, and as a compile-time constant it is inlined into
     * the classes that read it, so a new value takes effect there only after they are recompiled.
     */
    public final static String SERVER_ERROR_MESSAGE         = "0";
    public final static String SERVER_LOW_MEMORY            = "10";
    public final static String SERVER_TIMEOUT               = "11";
    public final static String SERVICE_UNAVAILABLE          = "12";
    /**
     * This key, like HTTP_REQUEST_ERROR_TITLE, HTTP_REQUEST_ERROR_MESSAGE, SERVLET_ERROR_TITLE and
     * SERVLET_ERROR_MESSAGE, has no row in contents, so getString looks in the parent bundle and
     * throws MissingResourceException if none supplies it.
     */
    public final static String ENGINE_INITIALIZATION_ERROR  = "20";
    public final static String HTTP_REQUEST_ERROR_TITLE     = "30";
    public final static String HTTP_REQUEST_ERROR_MESSAGE   = "40";
    public final static String BAD_REQUEST_ERROR            = "50";
    public final static String ERROR_WAS_MESSAGE            = "60";
    public final static String SEARCH_SITE_NOT_PROVIDED    = "65";
    /**
     * The text places {0} after the colon; SEARCH_SITE_NOT_PROVIDED takes no argument.
     */
    public final static String SEARCH_SITE_NOT_FOUND       = "66";
    public final static String SEARCH_ERROR_TITLE           = "70";
    /**
     * {0} follows the request label and {1} follows the error message label, each on its own line
     * after <BR> and a line feed.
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
    /**
     * Same layout as SEARCH_ERROR_MESSAGE: {0} after the request label and {1} after the error
     * label.
     */
    public final static String PRINT_ERROR_MESSAGE          = "160";
    public final static String PRINT_EXCEEDS_MAX_SIZE_TITLE = "170";
    /**
     * Takes {0} as the current size in K, {1} as the file count and {2} as the maximum in K; with
     * 512, 3 and 400 the table shows "Tamaño actual: 512K (3 archivos)" and "Tamaño máximo: 400K".
     * The tags and &nbsp; suit only an HTML page.
     */
    public final static String PRINT_EXCEEDS_MAX_SIZE       = "180";
    public final static String PRINT_EXCEEDS_MIN_SIZE_TITLE = "190";
    /**
     * Uses the same three arguments as PRINT_EXCEEDS_MAX_SIZE, but {2} is the warning size in K.
     * It holds no apostrophes, so MessageFormat leaves the button names Continuar and Cancelar
     * exactly as written.
     */
    public final static String PRINT_EXCEEDS_MIN_SIZE       = "200";
    /**
     * The text puts {0} in parentheses at the start and {1} inside escaped double quotes, which
     * MessageFormat copies unchanged.
     */
    public final static String TEMP_NOT_FOUND               = "210";
    public final static String TEMP_NOT_FOUND_ERROR         = "220";
    public final static String TEMP_NO_TITLE                = "230";
    /**
     * TEMP_INVALID_FILE_FORMAT, TEMP_INVALID_FILE_CONTENTS and TEMP_UNABLE_TO_OPEN map to whole
     * HTML documents with CRLF line ends, each with {0} as an H3 heading and {1} in italics below
     * the bold label.
     */
    public final static String TEMP_INVALID_FILE_FORMAT     = "240";
    public final static String TEMP_INVALID_FILE_CONTENTS   = "250";
    public final static String TEMP_UNABLE_TO_OPEN          = "260";
    /**
     * The texts for TEMP_PRINT_ERROR through TEMP_FILE_ERROR start with two line feeds, leaving a
     * blank line before them when appended to other output; TEMP_FILE_ERROR takes {0} in
     * parentheses and {1} after the colon, the rest take {0}.
     */
    public final static String TEMP_PRINT_ERROR             = "270";
    public final static String TEMP_SEARCH_ERROR            = "280";
    public final static String TEMP_ERROR_MSG_ERROR         = "290";
    public final static String TEMP_RESPONSE_ERROR          = "300";
    public final static String TEMP_FILE_ERROR              = "310";
    public final static String SERVLET_ERROR_MESSAGE        = "320";
    /**
     * The subject puts {0} in parentheses and {1} after the colon.
     */
    public final static String QUERYLOG_SEND_SUBJECT        = "330";
    /**
     * The body fills {0}, {1} and {2} into three labeled lines aligned with tabs and closes with a
     * blank line.
     */
    public final static String QUERYLOG_SEND_MESSAGE        = "340";
    
    /**
     * Rows pair a String key with its text, as ListResourceBundle requires. Accented letters
     * appear either as Unicode escapes inside string literals or as char literals joined with +;
     * the latter yield characters only because each is added to a String on its left, so "Los par"
     * plus the char for é gives "Los paré", whereas an expression starting with two chars would
     * sum their code values as an int.
     */
    private static final Object[][] contents = {
        
    {SERVER_ERROR_MESSAGE,         "({0}) Error al procesar la petici\u00f3n de b\u00fasqueda. " +
                                   "Si el error persiste, p\u00f3ngase en contacto con el administrador " +
                                   "del sistema."},
    {SERVER_LOW_MEMORY,            "Condici\u00f3n de escasez de recursos. El servicio de b\u00fasqueda no est\u00e1 disponible " +
                                   "moment\u00e1neamente. Reint\u00e9ntelo m\u00e1s tarde."},
    {SERVER_TIMEOUT,               "Tiempo l\u00edmite de b\u00fasqueda. No se ha completado la petici\u00f3n actual. Trate de simplificar " +
                                   "los par\u00e1metros de b\u00fasqueda."},
    {SERVICE_UNAVAILABLE,          "El servicio no est\u00e1 disponible en este momento. Int\u00e9ntelo m\u00e1s tarde."},
    
    
    
                                   
                                   
    {SEARCH_SITE_NOT_PROVIDED,    "En la consulta no se ha indicado el nombre del servidor virtual de b\u00fasqueda"},
    {SEARCH_SITE_NOT_FOUND,       "No se encuentra el servidor virtual de b\u00fasqueda: {0}"},
    {SEARCH_ERROR_MESSAGE,         "Error al procesar la petici\u00f3n de b\u00fasqueda.<BR><BR>\n" +
                                   "La petici\u00f3n fue:<BR>\n{0}<BR><BR>\n" +
                                   "El mensaje de error fue:<BR>\n{1}"},
    {SEARCH_MAX_POTENTIAL_HITS,    "Demasiados impactos. La petici\u00f3n actual de b\u00fasqueda no es suficientemente " +
                                   "espec\u00edfica. Intente a\u00f1adir t\u00e9rminos de b\u00fasqueda adicionales para " +
                                   "restringir los resultados."},

     {INDEXES_NOT_SEARCHABLE,    "No es posible buscar en los \u00edndices especificados. Aseg" +
                                   '\u00FA' + "rese de que ha escrito los nombres de los \u00edndices y el nombre del servidor virtual de b" +
                                   '\u00FA' + "squeda correctamente."},
                                   
                                   
    {SEARCH_SYNTAX_TITLE,          "Sintaxis de consulta no v\u00e1lida"},
    {SEARCH_MISSING_SYNTAX,        "Los par" + 
         '\u00E9' + "ntesis o las comillas no coinciden, o bien se ha utilizado un operador booleano incorrecto"},
    {SEARCH_MISSING_WORDS,         "Consulta no v\u00e1lida. No se ha especificado ning\u00fan t\u00e9rmino de b\u00fasqueda."},
    {SEARCH_INVALID_SWITCH,        "''/''"},
    {SEARCH_INVALID_OPERATOR,      "Uso incorrecto de operador booleano"},
    
    
    {SEARCH_INVALID_SWITCH,        "Uso incorrecto del conmutador de "+
                                   "operadores (/sentence, /document, /within=, /#, etc.) o "+
                                   "conmutador de operadores no reconocido"},
    {PRINT_CANCELED,               "La tarea de impresi\u00f3n se ha cancelado"},
    {PRINT_EXCEEDS_MAX_SIZE_TITLE, "ERROR:&nbsp;&nbsp;&nbsp;La tarea de impresi\u00f3n " + 
                                   "supera el tama\u00f1o m\u00e1ximo\n"},
    {PRINT_EXCEEDS_MAX_SIZE,       "La tarea de impresi\u00f3n seleccionada supera el tama\u00f1o m\u00e1ximo " +
                                   "de impresi" + '\u00F3' +
                                   "n permitido por el administrador de Web:\n" +
                                   "<p><table border=0>\n" + 
                                   "<tr><td>Tama" + '\u00F1' +
                                   "o actual:<td>&nbsp;<B>{0}K</B> ({1} " + 
                                   "archivos)\n<tr><td>Tama" + '\u00F1' + 
                                   "o m" + '\u00E1' + "ximo:<td>&nbsp;<B>{2}K</B>\n" +
                                   "</table>" +
                                   "<br>\nSeleccione un conjunto de archivos m" +
                                   '\u00E1' + "s peque" + '\u00F1' + 
                                   "o para imprimir.\n"},
    {PRINT_EXCEEDS_MIN_SIZE_TITLE, "Advertencia:&nbsp;&nbsp;&nbsp;La tarea de impresi" +
                                   '\u00F3' + "n supera el l" +
                                   '\u00ED' + "mite de tama" + '\u00F1' +
                                   "o recomendado.\n"},
    {PRINT_EXCEEDS_MIN_SIZE,       "La tarea de impresi" +
                                   '\u00F3' + "n seleccionada supera el tama" +
                                   '\u00F1' + "o de advertencia establecido por el administrador " +
                                   "de Web:\n" +
                                   "<p><table border=0>\n" + 
                                   "<tr><td>Tama" + '\u00F1' + "o actual:" +
                                   "<td>&nbsp;<B>{0}K</B> ({1} " +
                                   "archivos)\n<tr><td>Tama" + '\u00F1' + 
                                   "o de advertencia:<td>&nbsp;<B>{2}K</B>\n" + 
                                   "</table>" +
                                   "<br>\nSi desea continuar la tarea de impresi" + 
                                   '\u00F3' + "n y anular este mensaje de " +
                                   "advertencia, seleccione el bot" + 
                                   '\u00F3' + "n Continuar.  " +
                                   "\nSi desea cancelar esta tarea " + 
                                   "y volver al documento previo, seleccione " +
                                   "el bot" + '\u00F3' + "n Cancelar."},
    {PRINT_ERROR_MESSAGE,          "Error al procesar la petici" +
                                   '\u00F3' +
                                   "n de impresi" + '\u00F3' + 
                                   "n.<BR><BR>\n" +
                                   "La petici" +
                                   '\u00F3' + "n fue:<BR>\n" +
                                   "{0}<BR><BR>\n" +
                                   "El mensaje de error fue:<BR>\n" +
                                   "{1}"},
    {TEMP_NOT_FOUND,               
     "({0}) No es posible encontrar la plantilla \"{1}\" " + 
     "proporcionada en la petici" + 
     '\u00F3' +
     "n de b" +
     '\u00FA' + 
     "squeda en este servidor"},
    {TEMP_NOT_FOUND_ERROR,         
     "La petici" +
     '\u00F3' +
     "n actual no puede completarse debido a que no se ha podido " +
     "crear el objeto htmlWriter. La causa m" +
     '\u00E1' + 
     "s probable es que no se encuentran los archivos de plantilla."},
    {TEMP_NO_TITLE,                "< t" + 
        '\u00ED' +
        "tulo no disponible >"},
    {TEMP_PRINT_ERROR,             
     "\n\nError al procesar el trabajo de impresi" +
     '\u00F3' + 
     "n: {0}"},
    {TEMP_SEARCH_ERROR,            "\n\nSe produjo un error: {0}"},
    {TEMP_ERROR_MSG_ERROR,         
     "\n\nError al analizar la plantilla de error: {0}"},
    {TEMP_RESPONSE_ERROR,          
     "\n\nError al analizar la plantilla del mensaje de respuesta: {0}"},
    {TEMP_FILE_ERROR,              
     "\n\nError al analizar la plantilla solicitada ({0}): {1}"},

    {TEMP_INVALID_FILE_FORMAT,     
     "\r\n" +
     "<HTML>\r\n" +
     "<BODY>\r\n" +
     "<HR><P><H3>{0}</H3><P>\r\n" +
     "<DL><DD><BIG><B>Error:</B>&nbsp;&nbsp;Formato de archivo no v" +
     '\u00E1' + 
     "lido</BIG><BR><I>{1}</I><BR><BR>\r\n" +
     "No se puede determinar el formato de este archivo.  " +
     "Probablemente no se trata de un archivo HTML y no se imprimir" +
     '\u00E1' + 
     ".\r\n" +
     "</DL><HR>\r\n" +
     "</BODY>\r\n" +
     "</HTML>\r\n"},
    
    {TEMP_INVALID_FILE_CONTENTS,   
     "\r\n" +
     "<HTML>\r\n" +
     "<BODY>\r\n" +
     "<HR><P><H3>{0}</H3><P>\r\n" +
     "<DL><DD><BIG><B>Error:</B>&nbsp;&nbsp;Contenido de archivo no v" +
     '\u00E1' + 
     "lido</BIG><BR><I>{1}</I><BR><BR>\r\n" +
     "Este archivo contiene datos que no pueden leerse mediante la " +
     "codificaci" +
     '\u00F3' + 
     "n del conjunto de caracteres identificada en el archivo o la " +
     "codificaci" +
     '\u00F3' + 
     "n del conjunto de caracteres por defecto.\n" +
     "\r<P>Este archivo no se imprimir" +
     '\u00E1' + 
     ".\r\n" +
     "</DL><HR>\r\n" +
     "</BODY>\r\n" +
     "</HTML>\r\n"},
    
    {TEMP_UNABLE_TO_OPEN,   
     "\r\n" +
     "<HTML>\r\n" +
     "<BODY>\r\n" +
     "<HR><P><H3>{0}</H3><P>\r\n" +
     "<DL><DD><BIG><B>Error:</B>&nbsp;&nbsp;No es posible abrir el URL</BIG><BR><I>{1}</I><BR><BR>\r\n" +
     "Posibles motivos: El servidor o el archivo no est" +
     '\u00e1' +
     "n disponibles, no es posible leer el archivo, o la conexi" +
     '\u00f3' +
     "n excedi" +
     '\u00f3' +
     " el tiempo de espera.\r\n" +
     "</DL><HR>\r\n" +
     "</BODY>\r\n" +
     "</HTML>\r\n"},
  
      
                                   
    {SEARCH_ERROR_TITLE,          "Error de b\u00fasqueda"},
    {PRINT_ERROR_TITLE,           "Error de impresi" + 
                                  '\u00F3' + "n"},
    {BAD_REQUEST_ERROR,           "La petici" + 
                                  '\u00F3' + "n era:"},
    {ERROR_WAS_MESSAGE,           "El mensaje de error era:"},
    
    {QUERYLOG_SEND_SUBJECT,       "Informe del servidor ElmeRa ({0}): {1}"},
    {QUERYLOG_SEND_MESSAGE,
                                   "El gestor del servidor ElmeRa ha generado el informe de estad" +
                                   '\u00ED' + "sticas de b" +
                                   '\u00FA' + "squeda siguiente. " +
                                   "El informe completo se adjunta a este correo electr" + 
                                   '\u00F3' + "nico.\n\n" +
                                   "Nombre de host de origen: \t\t{0}\n" + 
                                   "Servidor virtual de b" + 
                                   '\u00FA' + "squeda de origen: \t{1}\n" + 
                                   "Per" + 
                                   '\u00ED' + "odo del informe: \t\t{2}\n\n"}
  };
  
  /**
   * Hands out the shared static array rather than a copy, so a caller writing into it would change
   * the texts for every instance; ListResourceBundle calls it to fill its key lookup.
   */
  public Object[][] getContents() {
    return contents;
  }
  
  
}
