/*
 * Supplies Russian message text for the server as a java.util ListResourceBundle whose keys are
 * short decimal strings. Each public String constant names one key, and the private contents table
 * pairs each key with a java.text.MessageFormat pattern. getContents hands that table to the
 * ResourceBundle machinery, which builds its key lookup from it. A caller loads the bundle for a
 * Russian locale, fetches a pattern by one of these constants and fills its numbered placeholders.
 * Most patterns expect an argument at {0} and a date at {1}, which is rendered once as a date and
 * once as a time.
 */
package ElmeRa.Server.I18N;

import java.util.ListResourceBundle;

/**
 * getBundle picks this class for a Russian locale because of the _ru suffix on the base name. A
 * key not found here is looked up in the parent bundle of the chain, and a key absent from every
 * bundle makes getString or getObject throw MissingResourceException.
 */
public class ServerConsoleMessages_ru extends ListResourceBundle
{
   /**
    * Equals this class's fully qualified name without the _ru suffix, which is the base-name form
    * ResourceBundle.getBundle expects, so getBundle(FILE_NAME, new Locale("ru")) resolves to this
    * class.
    */
   public static final String FILE_NAME = "ElmeRa.Server.I18N.ServerConsoleMessages";
   public static final int SERVER_MESSAGES = 100;
   /**
    * Keys are grouped by subject in blocks of one hundred: 1000s for templates and search, 1100s
    * for property files, and so on up to the 2200s for mail. Each key must be unique, since the
    * bundle keeps only one value per key.
    */
   public static final String ERROR_UNKNOWN = "500";
   //Template related messages
   public static final String TEMPLATE_ERROR_MESSAGE = "1000";
   //Request related messages
   public static final String HTTP_REQUEST_ERROR_TITLE = "1010";
   public static final String HTTP_REQUEST_ERROR_MESSAGE = "1020";
   //Search related messages
   public static final String SEARCH_ERROR_MESSAGE = "1030";
   public static final String SERVER_ERROR_MESSAGE = "1040";
   /**
    * The pattern wraps {2} in doubled apostrophes because a single apostrophe starts a quoted
    * section in MessageFormat and would print {2} literally. With {2} = "Foo", the output contains
    * Класс поиска 'Foo'.
    */
   public static final String SEARCH_CLASS_NOT_FOUND =  "1050";
   public static final String SEARCH_INSTANTIATION_ERROR =  "1060";
   public static final String SEARCH_ILLEGAL_ACCESS =  "1070";
   //Resource File loading messages
   //Property files
   public static final String PROP_UNABLE_TO_READ = "1100";
   public static final String PROP_INVALID_PATH = "1110";
   /**
    * Unlike most entries, this pattern has no date, and {1} is inserted as plain text, not as a
    * time. Callers must therefore match argument positions to each key rather than assume one
    * layout.
    */
   public static final String PROP_NOT_FOUND = "1120";
   public static final String PROP_INVALID_INTERVAL = "1130";
   public static final String PROP_INVALID_STATS_DISP = "1140";
   public static final String PROP_INVALID_SEARCH_TIME = "1150";
   public static final String PROP_UNABLE_TO_PARSE = "1160";
   public static final String PROP_ENCODING_NOT_PROVIDED = "1170";
   public static final String PROP_UNSUPPORTED_ENCODING = "1180";
   /**
    * Takes five arguments, {0} through {4}. Positions 2, 3 and 4 are filled into the file, name
    * and value fields in that order.
    */
   public static final String PROP_ERROR_SETTING_VALUE = "1190";
   //Config files
   public static final String CONFIG_UNABLE_TO_READ = "1200";
   //QueryServer related messages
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
   //Template Files Messages
   public static final String TEMP_UNABLE_TO_SET_ENCODING = "1400";
   public static final String TEMP_UNABLE_TO_SET_DIR = "1410";
   public static final String TEMP_NOT_FOUND = "1420";
   public static final String TEMP_UNABLE_TO_READ = "1430";
   public static final String TEMP_INVALID_DIR = "1440";
   //Printing messages
   public static final String PRINT_UNABLE_TO_SET_ECNCODING = "1500";
   /**
    * Both print keys are separate entries with their own text, 1500 for print files and 1510 for
    * the response encoding, so each one must be looked up by its own constant.
    */
   public static final String PRINT_UBALBE_TO_SET_ENCODING = "1510";
   public static final String PRINT_ERROR_MESSAGE = "1520";
   //Sort Messages
   public static final String SORT_INVALID = "1600";
   //Site List messages
   public static final String SITELIST_NOT_FOUND = "1700";
   public static final String SEARCH_SITE_NO_PROPERTIES = "1710";
   //Index Manager Messages
   public static final String INDEX_MANAGER_NOT_FOUND = "1800";
   /**
    * Subject and body of one notification. Neither carries a timestamp, so {0} here is the first
    * value of the message and not the leading argument used by the console patterns. The body's \t
    * sequences align its label-value columns.
    */
   public static final String INDEX_FAILED_SEND_SUBJECT = "1810";
   public static final String INDEX_FAILED_SEND_MESSAGE = "1820";
   /**
    * The body fills {0} through {5}. It holds no apostrophe, so MessageFormat prints it as
    * written, and the escaped double quotes come out as plain quote marks.
    */
   public static final String INDEX_WARNING_SEND_SUBJECT = "1850";
   public static final String INDEX_WARNING_SEND_MESSAGE = "1860";
   /**
    * These two patterns have no placeholders. Formatting them returns the text unchanged, and they
    * can also be read directly with getString.
    */
   public static final String INDEX_WARNING_FILE_DATE = "1870";
   public static final String INDEX_WARNING_FILE_SIZE = "1871";
   //Server statistics messages
   public static final String STAT_THREADS = "2000";
   /**
    * STAT_INTERVAL and STAT_TOTAL share one layout. {0} is inserted as plain text, and {1} through
    * {4} go through the NumberFormat of the MessageFormat's locale. In a Russian locale, for
    * example, a value of 2.5 for seconds per request prints as 2,5.
    */
   public static final String STAT_INTERVAL = "2010";
   public static final String STAT_TOTAL = "2020";
   //Clustering messages
   public static final String CLUSTER_NEW_CLUSTER_REQUEST = "2100";
   public static final String CLUSTER_REQUEST_DETAILS = "2110";
   public static final String CLUSTER_SENDING_TO_CLUSTER = "2120";
   /**
    * The leading spaces nest the console lines visually. The cluster line is indented by two
    * spaces, and the verify, send and activation lines beneath it by four.
    */
   public static final String CLUSTER_VERIFYING_SERVERS = "2122";
   public static final String CLUSTER_SENDING_TO_SERVER = "2130";
   public static final String CLUSTER_ACTIVATION_STATUS = "2140";
   /**
    * The subject takes two arguments. The body takes eight, {0} through {7}, which run from the
    * source host through the failed cluster and host to the error reply and message.
    */
   public static final String CLUSTER_SEND_SUBJECT = "2150";
   public static final String CLUSTER_SEND_MESSAGE = "2160";
   //Mail messages
   public static final String MAIL_GENERICERROR = "2200";
   public static final String MAIL_FAILEDAUTHENTICATION = "2210";
   public static final String MAIL_INVALIDADDRESS = "2220";
   /**
    * Each row is a {key, pattern} pair, and row order does not affect lookup. Where a pattern uses
    * {1,date} and {1,time}, the argument at index 1 must be a Date or a Number, otherwise
    * MessageFormat.format throws IllegalArgumentException. The embedded \n sequences produce
    * multi-line output.
    */
   private static final Object  contents[][] = {
      {ERROR_UNKNOWN,
       "({0} {1,date} {1,time}) Произошла непредвиденная ошибка.  Ошибка: {2}"},
      {TEMPLATE_ERROR_MESSAGE,
       "({0} {1,date} {1,time}) Невозможно прочитать файл шаблона: {2}"},
      {SEARCH_ERROR_MESSAGE,
       "({0} {1,date} {1,time}) Произошла ошибка при обработке запроса поиска.\n" +
       "Запрос: {2}\n" +
       "Ошибка: {3}\n"},
      {SERVER_ERROR_MESSAGE,
       "({0} {1,date} {1,time}) Произошла непредвиденная ошибка."},
      {SEARCH_CLASS_NOT_FOUND,
       "({0} {1,date} {1,time}) Класс поиска ''{2}'' не найден: {3}"},
      {SEARCH_INSTANTIATION_ERROR,
       "({0} {1,date} {1,time}) Невозможно обработать класс ''{2}'': {3}"},
      {SEARCH_ILLEGAL_ACCESS,
       "({0} {1,date} {1,time}) Неверный доступ к классу ''{2}'': {3}"},
      {PROP_UNABLE_TO_READ,
       "({0} {1,date} {1,time}) Невозможно прочитать файл свойств: {2}"},
      {PROP_INVALID_PATH,
       "({0}) Неверный путь к файлу свойств сервлета."},
      {PROP_NOT_FOUND,
       "({0}) Файл свойств не найден: {1}"},
      {PROP_INVALID_INTERVAL,
       "({0} {1,date} {1,time}) Неверный интервал обновления в файле свойств."},
      {PROP_INVALID_STATS_DISP,
       "({0} {1,date} {1,time}) В файле свойств отображается неверная статистика"},
      {PROP_INVALID_SEARCH_TIME,
       "({0} {1,date} {1,time}) Слишком большое время поиска в файле свойств"},
      {PROP_UNABLE_TO_PARSE,
       "({0} {1,date} {1,time}) Невозможно выполнить анализ файла свойств\n\n {2}"},
      {PROP_ENCODING_NOT_PROVIDED,
       "({0} {1,date} {1,time}) В файле свойств не предоставлена кодировка."},
      {PROP_UNSUPPORTED_ENCODING,
       "({0} {1,date} {1,time}) Неверная кодировка в файле свойств: {2}"},
      {PROP_ERROR_SETTING_VALUE,
       "({0} {1,date} {1,time}) Ошибка установки значения свойства. Файл: {2}; имя: {3}; значение: {4}"},
      {CONFIG_UNABLE_TO_READ,
       "({0} {1,date} {1,time}) Невозможно прочитать коллекции файла конфигурации: {2}"},
      {QF_INVALID_QUERYLIST,
       "({0} {1,date} {1,time}) Объект ''QueryList'' является нулевым или не содержит информацию поиска"},
      {QF_UNABLE_TO_FIND,
       "({0} {1,date} {1,time}) Невозможно найти механизм поиска"},
      {QF_UNABLE_TO_LOAD,
       "({0} {1,date} {1,time}) Невозможно загрузить механизм поиска"},
      {QF_MEMORY_ALLOCATION,
       "({0} {1,date} {1,time}) В памяти механизма поиска произошла ошибка"},
      {QF_LOW_MEMORY,
       "({0} {1,date} {1,time}) Запрос на поиск отклонен из-за недостатка памяти."},
      {QF_CHAR_CONVERT_MAP,
       "({0} {1,date} {1,time}) Механизм поиска не может найти назначение преобразования"},
      {QF_UNABLE_TO_FIND_INDEX,
       "({0} {1,date} {1,time}) Механизм поиска не может найти индекс"},
      {QF_INITIALIZATION_ERROR,
       "({0} {1,date} {1,time}) Сбой при инициализации механизма: невозможно создать объект механизма поиска для выполнения запроса"},
      {QF_UNABLE_TO_LOAD_LIBRARIES,
       "({0} {1,date} {1,time}) Сбой при попытке загрузки компонентом ElmeRa библиотек(и). {2}"},
      {QF_SERVER_TIMEOUT,
       "({0} {1,date} {1,time}) Тайм-аут запроса на поиск: {2}"},
      {TEMP_UNABLE_TO_SET_ENCODING,
       "({0} {1,date} {1,time}) Невозможно установить кодировку шаблона по умолчанию. Объект ''parsedTemplateList'' не найден"},
      {TEMP_UNABLE_TO_SET_DIR,
       "({0} {1,date} {1,time}) Невозможно установить каталог шаблона. Объект ''parsedTemplateList'' не найден"},
      {TEMP_NOT_FOUND,
       "({0} {1,date} {1,time}) Файл шаблона не найден: {2}"},
      {TEMP_UNABLE_TO_READ,
       "({0} {1,date} {1,time}) Невозможно прочитать файл шаблона: {2}"},
      {TEMP_INVALID_DIR,
       "({0} {1,date} {1,time}) Невозможно установить каталог шаблона. {2}"},
      {PRINT_UNABLE_TO_SET_ECNCODING,
       "({0} {1,date} {1,time}) Невозможно установить кодировку файлов печати по умолчанию. {2}"},
      {PRINT_UBALBE_TO_SET_ENCODING,
       "({0} {1,date} {1,time}) Невозможно установить кодировку ответа по умолчанию. {2}"},
      {PRINT_ERROR_MESSAGE,
       "({0} {1,date} {1,time}) Произошла неизвестная ошибка при обработке запроса на печать.\n" +
       "Запрос был: {2}\n" +
       "Ошибка была: {3}\n"},
      {STAT_THREADS,
       "Потоков: {0,number} запущено; {1,number} среднее число; {2,number} пик;"},
      {STAT_INTERVAL,
       "Последние {0}; {1,number} запросы; {2,number} сек/запрос; {3,number} > предел; {4,number} ошибки;"},
      {STAT_TOTAL,
       "Всего {0}; {1,number} запросы; {2,number} сек/запрос; {3,number} > предел; {4,number} ошибки;"},
      {SORT_INVALID,
       "({0} {1,date} {1,time}) Невозможно выполнить сортировку: {2}"},
      {SITELIST_NOT_FOUND,
       "({0} {1,date} {1,time}) файл SiteList не найден"},
      {SEARCH_SITE_NO_PROPERTIES,
       "({0} {1,date} {1,time}) Невозможно загрузить файл свойств виртуального сервера поиска: {2}"},
      {INDEX_MANAGER_NOT_FOUND,
       "({0} {1,date} {1,time}) Невозможно создать IndexManager"},
      {INDEX_FAILED_SEND_SUBJECT,
       "Ошибка сервера ElmeRa - невозможно создать индекс: {0}"},
      {INDEX_FAILED_SEND_MESSAGE,
       "Менеджеру сервера ElmeRa не удалось создать указанный индекс.\n\n" +
       "Имя сервера: \t\t{0}\n" +
       "Виртуальный сервер поиска: \t{1}\n\n" +
       "Имя индекса: \t\t{2}\n\n" +
       "Код ошибки: \t\t{3}\n"},
      {INDEX_WARNING_SEND_SUBJECT,
       "Индекс ElmeRa НЕ активирован - новый индекс {0} значительно отличается от предыдущей версии."},
      {INDEX_WARNING_SEND_MESSAGE,
       "Менеджер сервера ElmeRa сформировал новый индекс, который значительно отличается от сформированного ранее индекса. Новый индекс НЕ активирован. Вы можете просмотреть журнал индексации, чтобы определить причину этого события.  См. \"Активные задания\" в менеджере ElmeRa, если необходимо активировать индекс.\n\n" +
       "Имя сервера: \t\t{0}\n" +
       "Сервер виртуального поиска: \t{1}\n\n" +
       "Имя индекса: \t\t{2}\n" +
       "Размер старого индекса: \t\t{3} Кб\n" +
       "Размер нового индекса: \t\t{4} Кб\n\n" +
       "Сообщение об ошибке: \t\t{5}\n"},
      {INDEX_WARNING_FILE_DATE,
       "Дата нового индексного файла является более ранней, чем дата предыдущего файла"},
      {INDEX_WARNING_FILE_SIZE,
       "Размер нового индексного файла значительно меньше размера предыдущего файла"},
      {CLUSTER_NEW_CLUSTER_REQUEST,
       "({0} {1,date} {1,time}) Новый запрос кластера"},
      {CLUSTER_SENDING_TO_CLUSTER,
       "  Отправка: {0} кластеру: {1}"},
      {CLUSTER_VERIFYING_SERVERS,
       "    Проверка целевых серверов..."},
      {CLUSTER_SENDING_TO_SERVER,
       "    Отправка серверу: {0} ({1});  ответ: {2} ({3})"},
      {CLUSTER_ACTIVATION_STATUS,
       "    Активация сервера: {0} ({1});  ответ: {2} ({3})"},
      {CLUSTER_SEND_SUBJECT,
       "Ошибка сервера ElmeRa - не удалось отправить серверу: {0} ({1})"},
      {CLUSTER_SEND_MESSAGE,
       "Менеджеру сервера ElmeRa не удалось синхронизировать указанный объект сервера ElmeRa с целевым кластером.\n\n" +
       "Имя исходного хоста: \t\t{0}\n" +
       "Иcходный виртуальный сервер поиска: \t{1}\n\n" +
       "Объект Web Search: \t\t{2}\n\n" +
       "Сбойный кластер: \t\t{3}\n" +
       "Имя сбойного хоста: \t\t{4}\n" +
       "Сбойный виртуальный сервер поиска: \t{5}\n\n" +
       "Ответ с ошибкой: \t\t{6}\n" +
       "Сообщение об ошибке: \t\t{7}"},
      {MAIL_GENERICERROR,
       "({0} {1,date} {1,time}) Следующая ошибка произошла при отправке электронной почты. {2}"},
      {MAIL_FAILEDAUTHENTICATION,
       "({0} {1,date} {1,time}) Сбой при аутентификации SMTP."},
      {MAIL_INVALIDADDRESS,
       "({0} {1,date} {1,time}) Неверный адрес получателя электронной почты."}

   };
   /**
    * Returns the shared static array itself, not a copy, so every call sees the same rows.
    */
   public Object[][] getContents() { return contents; }
}
