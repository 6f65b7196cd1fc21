package ElmeRa.Common.I18N;

import java.util.ListResourceBundle;

/**
 * Russian bundle. FILE_NAME holds only the base name passed to getBundle. The "_ru" suffix comes
 * from this class name, so both must change together.
 */
public class CommonMessages_ru extends ListResourceBundle {
  public static final String FILE_NAME = "ElmeRa.Common.I18N.CommonMessages";
  /** Произошла неизвестная ошибка. */
  public static final String DEFAULT = "DEFAULT";
  /** Строка сообщения не инициализирована */
  public static final String MSG_STRING_NOT_INIT = "MSG_NOT_INIT";
  /** Описание сообщения не инициализировано */
  public static final String MSG_DESC_NOT_INIT = "MSG_DESC_NOT_INIT";
  /** Неверное имя поля сортировки */
  public static final String SORT_INVALID_FIELD = "SORT_INVALID_FIELD";
  /** Хэш-таблица неверна или пуста */
  public static final String SORT_INVALID_HASHTABLE = "SORT_INVALID_HASHTABLE";
  /** Ошибка разбора имени поля сортировки */
  public static final String SORT_PARSE_FIELD = "SORT_PARSE_FIELD";
  /** Ошибка разбора значения порядка сортировки */
  public static final String SORT_PARSE_ORDER = "SORT_PARSE_ORDER";
  /** Неверная строка запроса */
  public static final String DECODE_INVALID_QUERY_STRING = "DECODE_INVALID_QUERY_STRING";
  /** Неверная строка UTF-8 */
  public static final String DECODE_INVALID_UTF_8_STRING = "DECODE_INVALID_UTF_8_STRING";
  /** Неверный ИД документа. */
  public static final String DOCID_INVALID = "DOCID_INVALID";
  /** Неверный синтаксис типа. */
  public static final String DOCID_INVALID_TYPE = "DOCID_INVALID_TYPE";
  /** Неверный символ ИД документа. */
  public static final String DOCID_INVALID_ID_CHAR = "DOCID_INVALID_ID_CHAR";
  /** Неверная глубина ИД документа. */
  public static final String DOCID_INVALID_DEPTH_CHAR = "DOCID_INVALID_DEPTH_CHAR";
  /**
   * All values are plain Strings. getString casts the value to String and throws
   * ClassCastException for any other type. No value has {0}-style placeholders, so the text can be
   * shown without MessageFormat.
   */
  static private final Object[][] contents = {
    {DEFAULT, "Произошла неизвестная ошибка."},
    {MSG_STRING_NOT_INIT, "Строка сообщения не инициализирована"},
    {MSG_DESC_NOT_INIT, "Описание сообщения не инициализировано"},
    {SORT_INVALID_FIELD, "Неверное имя поля сортировки"},
    {SORT_INVALID_HASHTABLE, "Хэш-таблица неверна или пуста"},
    {SORT_PARSE_FIELD, "Ошибка разбора имени поля сортировки"},
    {SORT_PARSE_ORDER, "Ошибка разбора значения порядка сортировки"},
    {DECODE_INVALID_QUERY_STRING, "Неверная строка запроса"},
    {DECODE_INVALID_UTF_8_STRING, "Неверная строка UTF-8"},
    {DOCID_INVALID, "Неверный ИД документа."},
    {DOCID_INVALID_TYPE, "Неверный синтаксис типа."},
    {DOCID_INVALID_ID_CHAR, "Неверный символ ИД документа."},
    {DOCID_INVALID_DEPTH_CHAR, "Неверная глубина ИД документа."}
  };

  /**
   * Called by ListResourceBundle, not by message lookups. Callers use getString or getObject with
   * one of the key constants.
   */
  public Object[][] getContents() {
    return contents;
  }
}
