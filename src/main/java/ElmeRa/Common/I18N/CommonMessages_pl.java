package ElmeRa.Common.I18N;

import java.util.ListResourceBundle;

/**
 * Polish bundle. A key missing from this table is resolved from a parent bundle with the same base
 * name, if one exists, so a gap shows other-language text instead of Polish.
 */
public class CommonMessages_pl extends ListResourceBundle {
  public static final String FILE_NAME = "ElmeRa.Common.I18N.CommonMessages";
  /** Nieznany błąd */
  public static final String DEFAULT = "DEFAULT";
  /** Nie zainicjalizowano łańcucha komunikatu */
  public static final String MSG_STRING_NOT_INIT = "MSG_NOT_INIT";
  /** Nie zainicjalizowano opisu komunikatu */
  public static final String MSG_DESC_NOT_INIT = "MSG_DESC_NOT_INIT";
  /** Nieprawidłowa nazwa pola sortowania */
  public static final String SORT_INVALID_FIELD = "SORT_INVALID_FIELD";
  /** Nieprawidłowa lub pusta tablica haszowania */
  public static final String SORT_INVALID_HASHTABLE = "SORT_INVALID_HASHTABLE";
  /** Błąd podczas analizowania nazwy pola sortowania */
  public static final String SORT_PARSE_FIELD = "SORT_PARSE_FIELD";
  /** Błąd podczas analizowania wartości kolejności sortowania */
  public static final String SORT_PARSE_ORDER = "SORT_PARSE_ORDER";
  /** Nieprawidłowy łańcuch zapytania */
  public static final String DECODE_INVALID_QUERY_STRING = "DECODE_INVALID_QUERY_STRING";
  /** Nieprawidłowy łańcuch UTF-8 */
  public static final String DECODE_INVALID_UTF_8_STRING = "DECODE_INVALID_UTF_8_STRING";
  /** Nieprawidłowy identyfikator dokumentu. */
  public static final String DOCID_INVALID = "DOCID_INVALID";
  /** Nieprawidłowa składnia typu. */
  public static final String DOCID_INVALID_TYPE = "DOCID_INVALID_TYPE";
  /** Nieprawidłowy znak identyfikatora dokumentu. */
  public static final String DOCID_INVALID_ID_CHAR = "DOCID_INVALID_ID_CHAR";
  /** Nieprawidłowa głębokość identyfikatora dokumentu. */
  public static final String DOCID_INVALID_DEPTH_CHAR = "DOCID_INVALID_DEPTH_CHAR";
  /**
   * A row whose key differs from the other locales by even one character is a separate entry. It
   * never replaces the parent's text. A null key or value makes ListResourceBundle throw
   * NullPointerException when the bundle is first read.
   */
  static private final Object[][] contents = {
    {DEFAULT, "Wystąpił nieznany błąd."},
    {MSG_STRING_NOT_INIT, "Nie zainicjalizowano łańcucha komunikatu"},
    {MSG_DESC_NOT_INIT, "Nie zainicjalizowano opisu komunikatu"},
    {SORT_INVALID_FIELD, "Nieprawidłowa nazwa pola sortowania"},
    {SORT_INVALID_HASHTABLE, "Nieprawidłowa lub pusta tablica haszowania"},
    {SORT_PARSE_FIELD, "Błąd podczas analizowania nazwy pola sortowania"},
    {SORT_PARSE_ORDER, "Błąd podczas analizowania wartości kolejności sortowania"},
    {DECODE_INVALID_QUERY_STRING, "Nieprawidłowy łańcuch zapytania"},
    {DECODE_INVALID_UTF_8_STRING, "Nieprawidłowy łańcuch UTF-8"},
    {DOCID_INVALID, "Nieprawidłowy identyfikator dokumentu."},
    {DOCID_INVALID_TYPE, "Nieprawidłowa składnia typu."},
    {DOCID_INVALID_ID_CHAR, "Nieprawidłowy znak identyfikatora dokumentu."},
    {DOCID_INVALID_DEPTH_CHAR,"Nieprawidłowa głębokość identyfikatora dokumentu."}
  };

  /**
   * ListResourceBundle calls this once, on the first lookup, and caches the entries.
   */
  public Object[][] getContents() {
    return contents;
  }
}
