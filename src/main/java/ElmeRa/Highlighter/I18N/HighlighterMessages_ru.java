/*
 * Russian variant of the highlighter message bundle: a fixed table of key and pattern pairs
 * returned to ListResourceBundle through getContents. The key constants match those of the other
 * locale classes value for value. Code holding a key from any of those classes therefore gets the
 * Russian text when this bundle is chosen.
 */
package ElmeRa.Highlighter.I18N;

import java.util.ListResourceBundle;

public class HighlighterMessages_ru extends ListResourceBundle {

	public static final String FILE_NAME = "ElmeRa.Highlighter.I18N.HighlighterMessages";

	public static final int CLIENT_MESSAGES = 0;

	public static final String SERVER_ERROR_MESSAGE = "10";

	public static final String SERVER_INVALID_URL = "20";

	public static final String SERVICE_UNAVAILABLE = "30";

	public static final String PROP_UNABLE_TO_READ = "40";

	public static final String CLIENT_ERROR_MESSAGE = "50";

	public static final String INVALID_URL = "60";

	public static final String INVALID_PARAMETERS = "70";

	public static final String UNABLE_TO_READ = "80";

	public static final String INVALID_SERVER = "90";

	public static final String ERROR_TITLE = "100";

	public static final String UNABLE_TO_READ_URL = "110";

	public static final String INSUFFICIENT_RIGHTS = "115";

	public static final String SERVER_INVALID_RIGHTS_TO_URL = "120";

	/**
	 * The server-side patterns begin with ({0} {1,date} {1,time}). For example, SERVER_INVALID_URL
	 * takes four arguments, {0} through {3}, with {2} the URL and {3} the error text, while
	 * INVALID_URL and the other short entries take none.
	 */
	private static final Object contents[][] = {
		{ SERVER_ERROR_MESSAGE,
			"({0}) Произошла ошибка при обработке запроса выделения. Если ошибка повторится, обратитесь к системному администратору."
		},
		{ SERVICE_UNAVAILABLE,
			"Сервис временно недоступен.  Повторите попытку позже."
		},
		{ PROP_UNABLE_TO_READ,
			"({0} {1,date} {1,time}) Невозможно прочитать файл свойств: {2}"
		},
		{ CLIENT_ERROR_MESSAGE,
			"Произошла ошибка при обработке запроса выделения.<BR><BR>\n"
			+ "Выполняемый запрос:<BR>\n{0}<BR><BR>\n"
			+ "Сообщение об ошибке:<BR>\n{1}"
		},
		{ SERVER_INVALID_URL,
			"({0} {1,date} {1,time}) Неверный URL-адрес: {2}: Ошибка: {3}"
		},
		{ SERVER_INVALID_RIGHTS_TO_URL,
			"({0} {1,date} {1,time}) Ошибочный URL-адрес: {2}: пользователь не обладал правами на просмотр URL-адреса"
		},
		{ INVALID_URL,
			"Неверный URL-адрес"
		},
		{ INVALID_PARAMETERS,
			"Недопустимые параметры."
		},
		{ UNABLE_TO_READ_URL,
			"Невозможно прочитать данные по URL-адресу"
		},
		{ INSUFFICIENT_RIGHTS,
			"Недостаточно прав на файл"
		},
		{ UNABLE_TO_READ,
			"({0} {1,date} {1,time}) Невозможно прочитать заданный URL-адрес: {2}"
		},
		{ INVALID_SERVER,
			"({0} {1,date} {1,time}) Неверный виртуальный сервер поиска"
		},
    { ERROR_TITLE,
			"Ошибка выделения"
		}
	};


	/**
	 * Hands back the static array without copying; ListResourceBundle builds its key lookup from
	 * it.
	 */
	public Object[][] getContents() {
		return contents;
	}
}
