package ElmeRa.Common.I18N;

import java.util.ListResourceBundle;

/**
 * Slovak bundle, found by getBundle for any locale whose language is "sk". Keys missing here are
 * taken from the parent bundle of the same base name.
 */
public class CommonMessages_sk extends ListResourceBundle {
  public static final String FILE_NAME = "ElmeRa.Common.I18N.CommonMessages";
  /** Vyskytla sa neznáma chyba. */
  public static final String DEFAULT = "DEFAULT";
  /** Reťazec správy sa neinicializoval */
  public static final String MSG_STRING_NOT_INIT = "MSG_NOT_INIT";
  /** Popis správy sa neinicializoval */
  public static final String MSG_DESC_NOT_INIT = "MSG_DESC_NOT_INIT";
  /** Neplatný názov poľa triedenia */
  public static final String SORT_INVALID_FIELD = "SORT_INVALID_FIELD";
  /** Neplatná alebo prázdna hašová tabuľka */
  public static final String SORT_INVALID_HASHTABLE = "SORT_INVALID_HASHTABLE";
  /** Chyba pri analýze názvu poľa triedenia */
  public static final String SORT_PARSE_FIELD = "SORT_PARSE_FIELD";
  /** Chyba pri analýze hodnoty poradia triedenia */
  public static final String SORT_PARSE_ORDER = "SORT_PARSE_ORDER";
  /** Neplatný reťazec dotazu */
  public static final String DECODE_INVALID_QUERY_STRING = "DECODE_INVALID_QUERY_STRING";
  /** Neplatný reťazec UTF-8 */
  public static final String DECODE_INVALID_UTF_8_STRING = "DECODE_INVALID_UTF_8_STRING";
  /** Neplatná identifikácia dokumentu. */
  public static final String DOCID_INVALID = "DOCID_INVALID";
  /** Neplatná syntax typu. */
  public static final String DOCID_INVALID_TYPE = "DOCID_INVALID_TYPE";
  /** Neplatný znak identifikácie dokumentu. */
  public static final String DOCID_INVALID_ID_CHAR = "DOCID_INVALID_ID_CHAR";
  /** Neplatná hĺbka identifikácie dokumentu. */
  public static final String DOCID_INVALID_DEPTH_CHAR = "DOCID_INVALID_DEPTH_CHAR";
  /**
   * Row order does not affect lookup because the entries are loaded into a map. The keys only have
   * to match the constants' values, for example "MSG_NOT_INIT" for MSG_STRING_NOT_INIT.
   */
  static private final Object[][] contents = {
    {DEFAULT, "Vyskytla sa neznáma chyba."},
    {MSG_STRING_NOT_INIT, "Reťazec správy sa neinicializoval"},
    {MSG_DESC_NOT_INIT, "Popis správy sa neinicializoval"},
    {SORT_INVALID_FIELD, "Neplatný názov poľa triedenia"},
    {SORT_INVALID_HASHTABLE, "Neplatná alebo prázdna hašová tabuľka"},
    {SORT_PARSE_FIELD, "Chyba pri analýze názvu poľa triedenia"},
    {SORT_PARSE_ORDER, "Chyba pri analýze hodnoty poradia triedenia"},
    {DECODE_INVALID_QUERY_STRING, "Neplatný reťazec dotazu"},
    {DECODE_INVALID_UTF_8_STRING, "Neplatný reťazec UTF-8"},
    {DOCID_INVALID, "Neplatná identifikácia dokumentu."},
    {DOCID_INVALID_TYPE, "Neplatná syntax typu."},
    {DOCID_INVALID_ID_CHAR, "Neplatný znak identifikácie dokumentu."},
    {DOCID_INVALID_DEPTH_CHAR,"Neplatná hĺbka identifikácie dokumentu."}
  };

  /**
   * The returned array is the shared static table. ListResourceBundle reads it once and keeps its
   * own map.
   */
  public Object[][] getContents() {
    return contents;
  }
}
