/*
 * Supplies the Japanese texts for the message bundle family whose base name FILE_NAME holds.
 * ResourceBundle.getBundle, given that base name and a Japanese locale, loads this class by its
 * _ja suffix. It then reads the key-to-text pairs that getContents returns, and each public
 * constant is one of those keys.
 */
package ElmeRa.Common.I18N;

import java.util.ListResourceBundle;

public class CommonMessages_ja extends ListResourceBundle {
  /**
   * Base name to pass to ResourceBundle.getBundle; it has no locale suffix because the requested
   * locale selects the subclass.
   */
  public static final String FILE_NAME = "ElmeRa.Common.I18N.CommonMessages";
  /** 不明なエラー */
  public static final String DEFAULT = "DEFAULT";
  /** 初期化されていないメッセージ文字列 */
  public static final String MSG_STRING_NOT_INIT = "MSG_NOT_INIT";
  /** 初期化されていないメッセージ記述 */
  public static final String MSG_DESC_NOT_INIT = "MSG_DESC_NOT_INIT";
  /** 無効なソートフィールド名 */
  public static final String SORT_INVALID_FIELD = "SORT_INVALID_FIELD";
  /** 無効または空のハッシュテーブル */
  public static final String SORT_INVALID_HASHTABLE = "SORT_INVALID_HASHTABLE";
  /** ソートフィールド名の解析エラー */
  public static final String SORT_PARSE_FIELD = "SORT_PARSE_FIELD";
  /** ソート順値の解析エラー */
  public static final String SORT_PARSE_ORDER = "SORT_PARSE_ORDER";
  /** 無効な照会文字列 */
  public static final String DECODE_INVALID_QUERY_STRING = "DECODE_INVALID_QUERY_STRING";
  /** 無効なUTF-8文字列 */
  public static final String DECODE_INVALID_UTF_8_STRING = "DECODE_INVALID_UTF_8_STRING";
  /** 無効なドキュメントID */
  public static final String DOCID_INVALID = "DOCID_INVALID";
  /** 無効なタイプシンタックス */
  public static final String DOCID_INVALID_TYPE = "DOCID_INVALID_TYPE";
  /** 無効なドキュメントID文字 */
  public static final String DOCID_INVALID_ID_CHAR = "DOCID_INVALID_ID_CHAR";
  /** 無効なドキュメントID深さ */
  public static final String DOCID_INVALID_DEPTH_CHAR = "DOCID_INVALID_DEPTH_CHAR";
  /**
   * Each row is a key followed by its Japanese text. A key missing here is looked up in the parent
   * bundle, and getString throws MissingResourceException if no bundle has it.
   */
  static private final Object[][] contents = {
    {DEFAULT, "不明なエラーが発生しました"},
    {MSG_STRING_NOT_INIT, "メッセージ文字列が初期化されませんでした。"},
    {MSG_DESC_NOT_INIT, "メッセージ記述が初期化されませんでした。"},
    {SORT_INVALID_FIELD, "ソートフィールド名が無効です。"},
    {SORT_INVALID_HASHTABLE, "ハッシュテーブルが無効か空です。"},
    {SORT_PARSE_FIELD, "ソートフィールド名の解析エラー"},
    {SORT_PARSE_ORDER, "ソート順値の解析エラー"},
    {DECODE_INVALID_QUERY_STRING, "無効な照会文字列"},
    {DECODE_INVALID_UTF_8_STRING, "UTF-8文字列が無効です。"},
    {DOCID_INVALID, "ドキュメントIDが無効です。"},
    {DOCID_INVALID_TYPE, "タイプシンタックスが無効です。"},
    {DOCID_INVALID_ID_CHAR, "ドキュメントIDの文字が無効です。"},
    {DOCID_INVALID_DEPTH_CHAR,"ドキュメントIDの深さが無効です。"}
  };

  /**
   * ListResourceBundle calls this to fill its lookup table; the static array itself is returned,
   * not a copy.
   */
  public Object[][] getContents() {
    return contents;
  }
}
