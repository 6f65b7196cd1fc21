/*
 * Supplies the Russian text for the server's numbered messages as a ListResourceBundle, so a
 * ResourceBundle lookup for the "ru" locale returns these strings. Public constants hold the
 * string keys, and the private contents table pairs each key with its text. getContents hands that
 * table to the ResourceBundle machinery, which builds its key map from it on the first lookup.
 * Many texts carry numbered placeholders such as {0} and {1} for callers to fill in, and several
 * are HTML fragments or complete pages meant to be written into responses.
 */
package ElmeRa.Server.I18N;

import java.util.ListResourceBundle;

/**
* Russian locale ("ru") resource strings for the ElmeRa server.
*/
public class ServerMessages_ru extends ListResourceBundle {

	/**
	 * Base name to pass to ResourceBundle.getBundle; for a Russian locale the loader appends "_ru"
	 * to this name and resolves this class.
	 */
	public static final String FILE_NAME = "ElmeRa.Server.I18N.ServerMessages";
	public static final int CLIENT_MESSAGES = 0;
	
	// generic

	public static final String SERVER_ERROR_MESSAGE = "0";
	/**
	 * Keys are decimal strings matched by exact text, so "10" and "010" would be different keys. A
	 * lookup finds a text only when the constant's value equals the first element of a row in
	 * contents.
	 */
	public static final String SERVER_LOW_MEMORY = "10";
	public static final String SERVER_TIMEOUT = "11";
	public static final String SERVICE_UNAVAILABLE = "12";
	/**
	 * No row in contents uses "20", nor "30", "40", "130" or "320". ResourceBundle then searches
	 * the parent chain for the base name, and getString throws MissingResourceException if no
	 * bundle there has the key.
	 */
	public static final String ENGINE_INITIALIZATION_ERROR = "20";

	// http request processor

	public static final String HTTP_REQUEST_ERROR_TITLE = "30";
	public static final String HTTP_REQUEST_ERROR_MESSAGE = "40";
	public static final String BAD_REQUEST_ERROR = "50";
	public static final String ERROR_WAS_MESSAGE = "60";
	public static final String SEARCH_SITE_NOT_PROVIDED = "65";
	/**
	 * The text for this key ends with {0}, which takes the name of the virtual search server that
	 * could not be found.
	 */
	public static final String SEARCH_SITE_NOT_FOUND = "66";


	// search processor

	public static final String SEARCH_ERROR_TITLE = "70";
	public static final String SEARCH_ERROR_MESSAGE = "80";
	public static final String SEARCH_MAX_POTENTIAL_HITS = "85";
	public static final String INDEXES_NOT_SEARCHABLE = "87";
	public static final String SEARCH_SYNTAX_TITLE = "90";
	public static final String SEARCH_MISSING_SYNTAX = "100";
	public static final String SEARCH_MISSING_WORDS = "102";
	public static final String SEARCH_INVALID_SWITCH = "110";
	public static final String SEARCH_INVALID_OPERATOR = "120";

	

	// servlet

	public static final String SERVLET_ERROR_TITLE = "130";


	// printer servlet

	public static final String PRINT_ERROR_TITLE = "140";
	public static final String PRINT_CANCELED = "150";
	public static final String PRINT_ERROR_MESSAGE = "160";
	public static final String PRINT_EXCEEDS_MAX_SIZE_TITLE = "170";
	/**
	 * The text for PRINT_EXCEEDS_MAX_SIZE takes three arguments: {0} is the current size in K, {1}
	 * the file count and {2} the limit in K. For example, arguments 512, 3 and 256 render as "512K
	 * (3 файлов)" above a maximum of "256K".
	 */
	public static final String PRINT_EXCEEDS_MAX_SIZE = "180";
	public static final String PRINT_EXCEEDS_MIN_SIZE_TITLE = "190";
	/**
	 * The warning text uses the same argument order as the maximum-size text. Its doubled single
	 * quotes around the button names print as single quotes when the text goes through
	 * java.text.MessageFormat.
	 */
	public static final String PRINT_EXCEEDS_MIN_SIZE = "200";

	

	// templates

	public static final String TEMP_NOT_FOUND = "210";
	public static final String TEMP_NOT_FOUND_ERROR = "220";
	public static final String TEMP_NO_TITLE = "230";
	public static final String TEMP_INVALID_FILE_FORMAT = "240";
	public static final String TEMP_INVALID_FILE_CONTENTS = "250";
	/**
	 * The texts for TEMP_UNABLE_TO_OPEN, TEMP_INVALID_FILE_FORMAT and TEMP_INVALID_FILE_CONTENTS
	 * are whole HTML documents with CRLF line ends. In each, {0} fills an H3 heading and {1} is
	 * shown in italics under the error line.
	 */
	public static final String TEMP_UNABLE_TO_OPEN = "260";
	public static final String TEMP_PRINT_ERROR = "270";
	/**
	 * The texts for TEMP_PRINT_ERROR through TEMP_FILE_ERROR start with two newlines, so text
	 * appended after other output begins after a blank line. TEMP_FILE_ERROR takes the template
	 * name as {0} and the error detail as {1}.
	 */
	public static final String TEMP_SEARCH_ERROR = "280";
	public static final String TEMP_ERROR_MSG_ERROR = "290";
	public static final String TEMP_RESPONSE_ERROR = "300";
	public static final String TEMP_FILE_ERROR = "310";
	public static final String SERVLET_ERROR_MESSAGE = "320";
	 
	// manager servlet

	public static final String QUERYLOG_SEND_SUBJECT = "330";
	/**
	 * The subject for QUERYLOG_SEND_SUBJECT fills {0} and {1} inside the server name line. The
	 * body for QUERYLOG_SEND_MESSAGE fills {0} with the source host, {1} with the virtual search
	 * server and {2} with the reporting period. These lines are tab-aligned and end with a blank
	 * line before whatever follows.
	 */
	public static final String QUERYLOG_SEND_MESSAGE = "340";




	/**
	 * Each row is a two-element array holding the key first and the text second. Row order does
	 * not affect lookup, because ListResourceBundle loads the rows into a map by key. Rows are
	 * grouped by purpose rather than by key order, and the "#n" comments give each row's key
	 * value.
	 */
	private static final Object[][] contents = {
	
			// #0 
		{ SERVER_ERROR_MESSAGE, 
	"({0}) Ошибка при обработке запроса на поиск. Если ошибка возникнет снова, обратитесь к системному администратору." },
			// #10
		{ SERVER_LOW_MEMORY, 
	"Недостаточно ресурсов.  Сервис поиска временно недоступен.  Попытайтесь позже." },
			// #11
		{ SERVER_TIMEOUT, 
	"Тайм-аут поиска.  Невозможно выполнить текущий запрос.  Упростите параметры поиска." },
			// #12
		{ SERVICE_UNAVAILABLE, 
	"Сервис временно не доступен.  Повторите попытку позже." },
			// #65
		{ SEARCH_SITE_NOT_PROVIDED, 
	"Имя виртуального сервера поиска не включено в запрос" },
			// #66
		{ SEARCH_SITE_NOT_FOUND, 
	"Виртуальный сервер поиска не найден: {0}" },
			// #80
		{ SEARCH_ERROR_MESSAGE,
	"Произошла ошибка при обработке запроса поиска.<BR><BR>\n" +
	"Запрос:<BR>\n" +
	"{0}<BR><BR>\n" +
	"Сообщение об ошибке:<BR>\n" +
	"{1}" },
			// #85
		{ SEARCH_MAX_POTENTIAL_HITS,
	"Слишком много попаданий.  Текущий запрос поиска сформулирован не достаточно точно.  Постарайтесь добавить дополнительные условия поиска, чтобы уменьшить количество результатов." },
			// #87
		{ INDEXES_NOT_SEARCHABLE,
	"Не удалось выполнить поиск указанных индексов. Убедитесь в правильности написания имен индексов и имени виртуального сервера поиска." },
			// #90
		{ SEARCH_SYNTAX_TITLE, 
	"Неверный синтаксис запроса" },
			// #100
		{ SEARCH_MISSING_SYNTAX, 
	"Несоответствующие скобки, кавычки или неверное использование логического оператора" },
			// #102
		{ SEARCH_MISSING_WORDS, 
	"Неверный запрос. Не определены термины поиска." },
			// #110
		{ SEARCH_INVALID_SWITCH, 
	"''/''" },
			// #120
		{ SEARCH_INVALID_OPERATOR, 
	"Некорректное использование логического оператора" },
			// #110
		{ SEARCH_INVALID_SWITCH, 
	"Неправильное использование параметра оператора (/предложение, /документ, /в пределах=, /# и т.д.) или неизвестный параметр оператора" },
			// #150
		{ PRINT_CANCELED, 
	"Задание на печать отменено" },
			// #170
		{ PRINT_EXCEEDS_MAX_SIZE_TITLE,
"ОШИБКА.&nbsp;&nbsp;&nbsp;Задание на печать превышает максимальный размер\n" },
			// #180
		{ PRINT_EXCEEDS_MAX_SIZE, 
	"Выбранное задание печати превышает максимальный размер печати, разрешенный веб-администратором:\n" +
	"<p><table border=0>\n" +
	"<tr><td>Текущий размер:<td>&nbsp;<B>{0}K</B> ({1} файлов)\n" +
	"<tr><td>Максимальный размер:<td>&nbsp;<B>{2}K</B>\n" +
	"</table><br>\n" +
	"Пожалуйста, выберите меньший набор файлов для печати.\n" },
			// #190
		{ PRINT_EXCEEDS_MIN_SIZE_TITLE,
"Внимание.&nbsp;&nbsp;&nbsp;Задание на печать превышает рекомендуемые предельные размеры\n" },
			// #200
		{ PRINT_EXCEEDS_MIN_SIZE, 
	"Выбранное задание печати превышает предупредительный размер, установленный веб-администратором:\n" +
	"<p><table border=0>\n" +
	"<tr><td>Текущий размер:<td>&nbsp;<B>{0}K</B> ({1} файлов)\n" +
	"<tr><td>Предупредительный размер:<td>&nbsp;<B>{2}K</B>\n" +
	"</table><br>\n" +
	"Для выполнения задания печати и закрытия этого предупредительного сообщения, нажмите кнопку ''Продолжить''.  \n" +
	"Для отмены задания и возврата к предыдущему документу нажмите кнопку ''Отмена''." },
			// #160
		{ PRINT_ERROR_MESSAGE,
	"Произошла ошибка при обработке запроса на печать.<BR><BR>\n" +
	"Запрос:<BR>\n" +
	"{0}<BR><BR>\n" +
	"Было сообщение об ошибке:<BR>\n" +
	"{1}" },

			// #260
		{ TEMP_UNABLE_TO_OPEN, 
			"\r\n<HTML>\r\n<BODY>\r\n<HR><P><H3>{0}</H3><P>\r\n" +
			"<DL><DD><BIG><B>Ошибка:</B>&nbsp;&nbsp;Невозможно открыть URL</BIG><BR><I>{1}</I><BR><BR>\r\n" +
			"Возможные причины: сервер или файл не доступны, невозможно прочитать файл или время соединения истекло.\r\n" +
			"</DL><HR>\r\n</BODY>\r\n</HTML>\r\n" },
			// #270
		{ TEMP_PRINT_ERROR, 
			"\n\nОшибка при обработке задания на печать: {0}" },
			// #280
		{ TEMP_SEARCH_ERROR, 
			"\n\nПроизошла ошибка: {0}" },
			// #290
		{ TEMP_ERROR_MSG_ERROR, 
			"\n\nОшибка при анализе шаблона ошибки: {0}" },
			// #300
		{ TEMP_RESPONSE_ERROR, 
			"\n\nОшибка при анализе шаблона сообщения ответа: {0}" },
			// #310
		{ TEMP_FILE_ERROR, 
			"\n\nОшибка при анализе запрошенного шаблона ({0}): {1}" },

			// #210
		{ TEMP_NOT_FOUND, 
			"({0}) Шаблон \"{1}\", указанный в запросе на поиск, не найден на этом сервере" },
			// #220
		{ TEMP_NOT_FOUND_ERROR, 
			"Текущий запрос не может быть выполнен, так как невозможно создать объект htmlWriter.  В подобной ситуации файлы шаблонов найти нельзя." },
			// #230
		{ TEMP_NO_TITLE, 
			"< заголовок недоступен >" },
			// #240
		{ TEMP_INVALID_FILE_FORMAT, 
			"\r\n<HTML>\r\n<BODY>\r\n<HR><P><H3>{0}</H3><P>\r\n" +
			"<DL><DD><BIG><B>Ошибка:</B>&nbsp;&nbsp;Неверный формат файла</BIG><BR><I>{1}</I><BR><BR>\r\n" +
			"Формат этого файла не может быть определен.  Возможно, это не файл HTML и печать не будет осуществлена.\r\n" +
			"</DL><HR>\r\n</BODY>\r\n</HTML>\r\n" },
			// #250
		{ TEMP_INVALID_FILE_CONTENTS, 
			"\r\n<HTML>\r\n<BODY>\r\n<HR><P><H3>{0}</H3><P>\r\n" +
			"<DL><DD><BIG><B>Error:</B>&nbsp;&nbsp;Неправильное содержимое файла</BIG><BR><I>{1}</I><BR><BR>\r\n" +
			"Этот файл содержит данные, которые невозможно прочитать с помощью кодировки символов, указанной в файле, или кодировки символов по умолчанию.\n" +
			"\r<P>Печать этого файла не будет осуществлена.\r\n" +
			"</DL><HR>\r\n</BODY>\r\n</HTML>\r\n" },

			// #70
		{ SEARCH_ERROR_TITLE, 
			"Ошибка поиска" },
			// #140
		{ PRINT_ERROR_TITLE, 
			"Ошибка печати" },
	
			// #50
		{ BAD_REQUEST_ERROR, 
			"Запрос:" },
			// #60
		{ ERROR_WAS_MESSAGE,
			"Было сообщение об ошибке:" },

			// #330
		{ QUERYLOG_SEND_SUBJECT, 
			"Отчет сервера ElmeRa ({0}): {1}" },
			// #340
		{ QUERYLOG_SEND_MESSAGE, 
			"Менеджером сервера ElmeRa создан следующий отчет по статистике операций поиска. Полный отчет прикреплен к данному сообщению электронной почты.\n\n" +
			"Имя исходного хоста: \t\t{0}\n" +
			"Исходный виртуальный сервер поиска: \t{1}\n" +
			"Отчетный период: \t\t{2}\n\n" },

	};

	
	/**
	 * ListResourceBundle calls this when it first needs its lookup table, not on every getString.
	 * It returns the shared static array itself.
	 */
	public Object[][] getContents(){
		return contents;
		}
	}
