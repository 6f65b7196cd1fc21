package ElmeRa.Server.I18N;

import java.util.ListResourceBundle;

/**
 * Spanish message table for the server console. ResourceBundle picks it for locales whose language
 * is es when FILE_NAME is used as the base name. Each key is one of the numeric strings below, and
 * each value is a MessageFormat pattern.
 */
public class ServerConsoleMessages_es extends ListResourceBundle {

	/**
	 * Base name without the _es suffix, because getBundle appends the locale itself. It must
	 * therefore match this package and class name prefix exactly.
	 */
	public static final String	FILE_NAME = "ElmeRa.Server.I18N.ServerConsoleMessages";	//file name

	//Locale-specific strings for long numeric variables
	public static final int SERVER_MESSAGES = 100;	//base number for general server messages
	/**
	 * Each key value must stay unique across this class, because each one becomes a lookup key. A
	 * repeated number would make two constants share a single message. The other locale bundles
	 * must use the same numbers for the same messages.
	 */
	public static final String ERROR_UNKNOWN = "500"; //unknown

	//Run-time messages: 1000s	(1010, 1020, etc.)
	public static final String TEMPLATE_ERROR_MESSAGE = "1000"; //error message for bad templateFile
	public static final String HTTP_REQUEST_ERROR_TITLE = "1010"; //error title for page to print in response to bad HTTP request
	public static final String HTTP_REQUEST_ERROR_MESSAGE = "1020"; //custom error message for bad HTTP request arguments
	public static final String SEARCH_ERROR_MESSAGE = "1030"; //custom error message for search errors
	/**
	 * The 1040 pattern uses only the prefix. Any further arguments passed to it are ignored by
	 * MessageFormat.
	 */
	public static final String SERVER_ERROR_MESSAGE = "1040"; //custom error message for unanticipated exceptions
	public static final String SEARCH_CLASS_NOT_FOUND = "1050"; //show nextSearchClassName and exception when it can't be loaded
	public static final String SEARCH_INSTANTIATION_ERROR = "1060"; //show nextSearchClassName and exception when it can't be instantiated
	public static final String SEARCH_ILLEGAL_ACCESS = "1070"; //show nextSearchClassName and exception when instantiation causes illegal access

	//Property file messages: 1100s	(1110, 1120, etc.)
	public static final String PROP_UNABLE_TO_READ = "1100"; //can not read specified properties file ('curFileName')
	/**
	 * 1110 and 1120 have no timestamp prefix, so in 1120 the file name is argument 1 rather than
	 * argument 2.
	 */
	public static final String PROP_INVALID_PATH = "1110"; //file path is invalid
	public static final String PROP_NOT_FOUND = "1120"; //Extra detail added to this error
	public static final String PROP_INVALID_INTERVAL = "1130"; //invalid refresh interval
	public static final String PROP_INVALID_STATS_DISP = "1140"; //minutesBetweenLoggingStatistics
	public static final String PROP_INVALID_SEARCH_TIME = "1150"; //maximumSearchTime
	public static final String PROP_UNABLE_TO_PARSE = "1160"; //can not parse the specified properties file
	public static final String PROP_ENCODING_NOT_PROVIDED = "1170"; //encodeInMainFolder
	public static final String PROP_UNSUPPORTED_ENCODING = "1180"; //unsupported encoding in the properties file
	public static final String PROP_ERROR_SETTING_VALUE = "1190"; //Set value; File {p}; Property {n}; Value {v}
	public static final String CONFIG_UNABLE_TO_READ = "1200"; //Collection Config File

	//QueryFored glue messages: 1300s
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

	//TemplateList messages	1400s
	public static final String TEMP_UNABLE_TO_SET_ENCODING = "1400";
	public static final String TEMP_UNABLE_TO_SET_DIR = "1410";
	public static final String TEMP_NOT_FOUND = "1420";
	public static final String TEMP_UNABLE_TO_READ = "1430";
	public static final String TEMP_INVALID_DIR = "1440";

	//PrintList messages: 1500s
	public static final String PRINT_UNABLE_TO_SET_ECNCODING = "1500";
	public static final String PRINT_UBALBE_TO_SET_ENCODING = "1510";
	public static final String PRINT_ERROR_MESSAGE = "1520";

	//Search Sort Pattern messages: 1600s
	public static final String SORT_INVALID = "1600";

	//Site List messages: 1700s
	public static final String SITELIST_NOT_FOUND = "1700";
	public static final String SEARCH_SITE_NO_PROPERTIES = "1710";

	//Index Manager messages: 1800s
	public static final String INDEX_MANAGER_NOT_FOUND = "1800";
	public static final String INDEX_FAILED_SEND_SUBJECT = "1810";
	public static final String INDEX_FAILED_SEND_MESSAGE = "1820";
	public static final String INDEX_WARNING_SEND_SUBJECT = "1850";
	/**
	 * {3} and {4} are followed by KB in the pattern, so callers pass sizes that are already in
	 * kilobytes.
	 */
	public static final String INDEX_WARNING_SEND_MESSAGE = "1860";
	public static final String INDEX_WARNING_FILE_DATE = "1870";
	/**
	 * Keys are compared as strings, so 1871 does not need the 10-step spacing and only has to stay
	 * distinct from 1870. The same goes for 2122 below.
	 */
	public static final String INDEX_WARNING_FILE_SIZE = "1871";

	//Query Server status logging: 2000's
	//	Stats Logger messages
	//	Intervals: Search Request total[interval]
	public static final String STAT_THREADS = "2000";
	/**
	 * The STAT patterns have no source or timestamp prefix, so their arguments start at {0}. In
	 * 2010 and 2020, {0} has no format type, so it is printed as passed; the remaining arguments
	 * are formatted as numbers.
	 */
	public static final String STAT_INTERVAL = "2010";
	public static final String STAT_TOTAL = "2020";

	//Cluster Request System Messages	2100s
	//	ClusterRequestThread
	//sendIndexToCluster
	public static final String CLUSTER_NEW_CLUSTER_REQUEST = "2100";
	public static final String CLUSTER_REQUEST_DETAILS = "2110";
	public static final String CLUSTER_SENDING_TO_CLUSTER = "2120";
	public static final String CLUSTER_VERIFYING_SERVERS = "2122";
	public static final String CLUSTER_SENDING_TO_SERVER = "2130";
	public static final String CLUSTER_ACTIVATION_STATUS = "2140";
	//sendIndex error message
	public static final String CLUSTER_SEND_SUBJECT = "2150";
	public static final String CLUSTER_SEND_MESSAGE = "2160";

	//EmailPrinter messages: 2200s
	public static final String MAIL_GENERICERROR = "2200";
	public static final String MAIL_FAILEDAUTHENTICATION = "2210";
	public static final String MAIL_INVALIDADDRESS = "2220";

	/**
	 * Order in this array does not matter, since lookup goes by key. Most patterns take argument 0
	 * as the source and argument 1 as a Date or Number, which is formatted twice, once as date and
	 * once as time. In MessageFormat two single quotes give one literal apostrophe, while a lone
	 * quote would open a quoted span and hide the placeholder after it. Keys and values must be
	 * non-null, or the bundle throws NullPointerException when it builds its lookup table.
	 */
	private static final Object[][] contents = {
			{ERROR_UNKNOWN, "({0} {1,date} {1,time}) Error inesperado: {2}"},

			//Run-time messages: 1000s	(1010, 1020, etc.)
			{TEMPLATE_ERROR_MESSAGE, "({0} {1,date} {1,time}) No es posible leer el archivo de plantilla: {2}"},
			{SEARCH_ERROR_MESSAGE, "({0} {1,date} {1,time}) Error desconocido al procesar la petición de búsqueda.\nLa consulta fue: {2}\nEl error fue: {3}\n"},
			{SERVER_ERROR_MESSAGE, "({0} {1,date} {1,time}) Error no anticipado."},
			{SEARCH_CLASS_NOT_FOUND, "({0} {1,date} {1,time}) La clase de búsqueda ''{2}'' no se encuentra: {3}"},
			{SEARCH_INSTANTIATION_ERROR, "({0} {1,date} {1,time}) No se puede crear una instancia de la clase ''{2}'': {3}"},
			{SEARCH_ILLEGAL_ACCESS, "({0} {1,date} {1,time}) Acceso ilegal a la clase ''{2}'': {3}"},

			//Property file messages: 1100s	(1110, 1120, etc.)
			{PROP_UNABLE_TO_READ, "({0} {1,date} {1,time}) No es posible leer el archivo de propiedades: {2}"},
			{PROP_INVALID_PATH, "({0}) Vía del archivo de propiedades del servlet no válida."},
			{PROP_NOT_FOUND, "({0}) No se encontró el archivo de propiedades: {1}"},
			{PROP_INVALID_INTERVAL, "({0} {1,date} {1,time}) Intervalo de actualización del archivo de propiedades no válido."},
			{PROP_INVALID_STATS_DISP, "({0} {1,date} {1,time}) Estadísticas no válidas en el archivo de propiedades"},
			{PROP_INVALID_SEARCH_TIME, "({0} {1,date} {1,time}) Tiempo de búsqueda excesivo no válido en el archivo de propiedades"},
			{PROP_UNABLE_TO_PARSE, "({0} {1,date} {1,time}) No es posible analizar el archivo de propiedades\n\n {2}"},
			{PROP_ENCODING_NOT_PROVIDED, "({0} {1,date} {1,time}) La codificación no aparece en el archivo de propiedades."},
			{PROP_UNSUPPORTED_ENCODING, "({0} {1,date} {1,time}) Codificación no válida en el archivo de propiedades: {2}"},
			{PROP_ERROR_SETTING_VALUE, "({0} {1,date} {1,time}) Error al establecer el valor de propiedad. Archivo: {2}; Nombre: {3}; Valor: {4}"},
			{CONFIG_UNABLE_TO_READ, "({0} {1,date} {1,time}) No es posible leer el archivo de configuración de las recolecciones: {2}"},

			//QueryFored glue messages: 1300s
			{QF_INVALID_QUERYLIST, "({0} {1,date} {1,time}) El objeto QueryList es nulo o no contiene información de búsqueda"},
			{QF_UNABLE_TO_FIND, "({0} {1,date} {1,time}) No se encuentra el motor de búsqueda"},
			{QF_UNABLE_TO_LOAD, "({0} {1,date} {1,time}) No es posible cargar el motor de búsqueda"},
			{QF_MEMORY_ALLOCATION, "({0} {1,date} {1,time}) Error de asignación de memoria del motor de búsqueda"},
			{QF_LOW_MEMORY, "({0} {1,date} {1,time}) Petición de búsqueda rechazada a causa de una condición de falta de memoria."},
			{QF_CHAR_CONVERT_MAP, "({0} {1,date} {1,time}) El motor de búsqueda no encuentra la asignación de conversión"},
			{QF_UNABLE_TO_FIND_INDEX, "({0} {1,date} {1,time}) El motor de búsqueda no encuentra el índice"},
			{QF_INITIALIZATION_ERROR, "({0} {1,date} {1,time}) Error de inicialización del motor: no es posible crear un objeto Motor de búsqueda para completar la petición"},
			{QF_UNABLE_TO_LOAD_LIBRARIES, "({0} {1,date} {1,time}) Error del intento de ElmeRa de cargar la biblioteca o las bibliotecas. {2}"},
			{QF_SERVER_TIMEOUT, "({0} {1,date} {1,time}) Se ha excedido el tiempo límite de búsqueda: {2}"},

			//TemplateList.java messages	1400s
			{TEMP_UNABLE_TO_SET_ENCODING, "({0} {1,date} {1,time}) No es posible definir la codificación por defecto para las plantillas. El objeto parsedTemplateList no se encuentra"},
			{TEMP_UNABLE_TO_SET_DIR, "({0} {1,date} {1,time}) No es posible definir el directorio de la plantilla. El objeto parsedTemplateList no se encuentra"},
			{TEMP_NOT_FOUND, "({0} {1,date} {1,time}) No se encontró el archivo de la plantilla: {2}"},
			{TEMP_UNABLE_TO_READ, "({0} {1,date} {1,time}) No es posible leer desde el archivo de la plantilla: {2}"},
			{TEMP_INVALID_DIR, "({0} {1,date} {1,time}) No es posible definir el directorio de la plantilla. {2}"},

			//PrintList.java messages: 1500s
			{PRINT_UNABLE_TO_SET_ECNCODING, "({0} {1,date} {1,time}) No es posible definir la codificación por defecto de los archivos de impresión. {2}"},
			{PRINT_UBALBE_TO_SET_ENCODING, "({0} {1,date} {1,time}) No es posible definir la codificación por defecto de la respuesta. {2}"},
			//ErrorPrintItem
			{PRINT_ERROR_MESSAGE, "({0} {1,date} {1,time}) Error desconocido al procesar la petición de impresión.\nLa consulta fue: {2}\nEl error fue: {3}\n"},

			//Query Server status logging: 2000's
			//Search Stats thread messages; {n} with ###
			{STAT_THREADS, "Hilos : {0,number} en ejecución; {1,number} promedio; {2,number} máximo;"},
			{STAT_INTERVAL, "En las últimas {0}; {1,number} consultas; {2,number} seg/consulta; {3,number} > límite; {4,number} errores;"},
			{STAT_TOTAL, "Total {0}; {1,number} consultas; {2,number} seg/consulta; {3,number} > límite; {4,number} errores;"},

			//Search Sort Pattern: 1600's
			{SORT_INVALID, "({0} {1,date} {1,time}) No es posible clasificar: {2}"},

			//Site List messages: 1700s
			{SITELIST_NOT_FOUND, "({0} {1,date} {1,time}) No se encuentra el archivo SiteList"},
			{SEARCH_SITE_NO_PROPERTIES, "({0} {1,date} {1,time}) No es posible cargar el archivo de propiedades del servidor virtual de búsqueda: {2}"},

			//Index Manager messages: 1800s
			{INDEX_MANAGER_NOT_FOUND, "({0} {1,date} {1,time}) No es posible crear IndexManager"},
			{INDEX_FAILED_SEND_SUBJECT, "Error del servidor ElmeRa - No es posible generar el índice: {0}"},
			/*
			 *	{0}	Server name
			 *	{1}	Search virtual server
			 *	{2}	Index Name
			 *	{3}	Error Code
			 */
			{INDEX_FAILED_SEND_MESSAGE, "El gestor del servidor ElmeRa no puede generar el índice especificado.\n\nNombre de servidor: \t\t{0}\nServidor virtual de búsqueda: \t{1}\n\nNombre de índice: \t\t{2}\n\nCódigo de error: \t\t{3}\n"},
			{INDEX_WARNING_SEND_SUBJECT, "El índice de ElmeRa NO está activado. El nuevo índice de {0} difiere considerablemente de la versión anterior."},
			/*
			 *	{0}	QueryServerName, hostname
			 *	{1}	SiteList, site
			 *	{2}	Index_Name
			 *	{3}	Previous index size, posS
			 *	{4}	New Index size, posS
			 *	{5}	Error Message
			 */
			{INDEX_WARNING_SEND_MESSAGE, "El gestor del servidor ElmeRa ha generado un índice nuevo considerablemente distinto al que se generó previamente. El nuevo índice NO se ha activado. Remítase al registro de indexación para determinar la causa de este problema. Consulte Tareas activas en el gestor de ElmeRa si desea activar el índice.\n\nNombre de servidor: \t\t{0}\nServidor  virtual de búsqueda: \t{1}\n\nNombre de índice: \t\t{2}\nTamaño del índice anterior: \t\t{3} KB\nTamaño del índice nuevo: \t\t{4} KB\n\nMensaje de error: \t\t{5}\n"},
			{INDEX_WARNING_FILE_DATE, "La fecha del nuevo archivo de índice es anterior a la fecha previa"},
			{INDEX_WARNING_FILE_SIZE, "El tamaño del nuevo archivo de índice es muy inferior al tamaño del archivo anterior"},

			//Cluster Request System Messages	2100s
			{CLUSTER_NEW_CLUSTER_REQUEST, "({0} {1,date} {1,time}) Nueva petición del clúster"},
			{CLUSTER_SENDING_TO_CLUSTER, "  Enviando: {0} a clúster: {1}"},
			{CLUSTER_VERIFYING_SERVERS, "    Verificando los servidores de destino..."},
			{CLUSTER_SENDING_TO_SERVER, "    Enviando al servidor: {0} ({1});  Respuesta: {2} ({3})"},
			{CLUSTER_ACTIVATION_STATUS, "    Activando el servidor: {0} ({1});  Respuesta: {2} ({3})"},
			{CLUSTER_SEND_SUBJECT, "Error del servidor ElmeRa - No es posible enviar datos al servidor: {0} ({1})"},
			/*
			 *	{0}	Source hostname
			 *	{1}	Source Search Sever
			 *	{2}	ElmeRa server object
			 *	{3}	Target Cluster
			 *	{4}	Target hostname
			 *	{5}	Target VS
			 *	{6}	Status code/response code
			 *	{7} HTTP Server Response Line
			 */
			{CLUSTER_SEND_MESSAGE, "El gestor del servidor ElmeRa no puede sincronizar el objeto servidor ElmeRa especificado con el clúster de destino.\n\nNombre de host de origen: \t\t{0}\nServidor virtual de búsqueda de origen: \t{1}\n\nObjeto del servidor ElmeRa: \t\t{2}\n\nClúster erróneo: \t\t{3}\nNombre de host erróneo: \t\t{4}\nServidor virtual de búsqueda erróneo: \t{5}\n\nRespuesta de error: \t\t{6}\nMensaje de error: \t\t{7}"},

			//EmailPrinter messages: 2200s
			{MAIL_GENERICERROR, "({0} {1,date} {1,time}) Se ha producido el error siguiente al enviar un correo electrónico. {2}"},
			{MAIL_FAILEDAUTHENTICATION, "({0} {1,date} {1,time}) Ha fallado la autenticación SMTP."},
			{MAIL_INVALIDADDRESS, "({0} {1,date} {1,time}) Dirección de correo electrónico del destinatario no válida."}

	};

	/**
	 * Returns this class's own array rather than a copy. ListResourceBundle reads it when it first
	 * builds its lookup table, so every entry must already be in place when the class loads.
	 */
	public Object[][] getContents() {
		return contents;
	}

}
