/*
 * Supplies the Simplified Chinese texts for the message family named by FILE_NAME.
 * ResourceBundle.getBundle picks this class for a locale with language zh and country CN through
 * its _zh_CN suffix. Each public constant is a lookup key, and getContents hands the key-to-text
 * pairs to ListResourceBundle.
 */
package ElmeRa.Common.I18N;

import java.util.ListResourceBundle;

public class CommonMessages_zh_CN extends ListResourceBundle {
  /**
   * Locale-free base name; getBundle appends the locale suffix itself.
   */
  public static final String FILE_NAME = "ElmeRa.Common.I18N.CommonMessages";
  /** 发生了未知错误。 */
  public static final String DEFAULT = "DEFAULT";
  /** 没有初始化讯息字符串 */
  public static final String MSG_STRING_NOT_INIT = "MSG_NOT_INIT";
  /** 没有初始化讯息说明 */
  public static final String MSG_DESC_NOT_INIT = "MSG_DESC_NOT_INIT";
  /** 无效排序字段名 */
  public static final String SORT_INVALID_FIELD = "SORT_INVALID_FIELD";
  /** 哈希表无效或为空 */
  public static final String SORT_INVALID_HASHTABLE = "SORT_INVALID_HASHTABLE";
  /** 语法分析排序字段名称时出错 */
  public static final String SORT_PARSE_FIELD = "SORT_PARSE_FIELD";
  /** 语法分析排序顺序值时出错 */
  public static final String SORT_PARSE_ORDER = "SORT_PARSE_ORDER";
  /** 无效查询字符串 */
  public static final String DECODE_INVALID_QUERY_STRING = "DECODE_INVALID_QUERY_STRING";
  /** 无效 UTF-8 字符串 */
  public static final String DECODE_INVALID_UTF_8_STRING = "DECODE_INVALID_UTF_8_STRING";
  /** 无效文档 ID。 */
  public static final String DOCID_INVALID = "DOCID_INVALID";
  /** 无效类型语法。 */
  public static final String DOCID_INVALID_TYPE = "DOCID_INVALID_TYPE";
  /** 无效文档 ID 字符。 */
  public static final String DOCID_INVALID_ID_CHAR = "DOCID_INVALID_ID_CHAR";
  /** 无效文档 ID 深度。 */
  public static final String DOCID_INVALID_DEPTH_CHAR = "DOCID_INVALID_DEPTH_CHAR";
  /**
   * Keys are the constants' values, not their names: MSG_STRING_NOT_INIT maps to the key
   * MSG_NOT_INIT, so a lookup by the literal text MSG_STRING_NOT_INIT finds nothing here.
   */
  static private final Object[][] contents = {
    {DEFAULT, "发生了未知错误。"},
    {MSG_STRING_NOT_INIT, "没有初始化讯息字符串"},
    {MSG_DESC_NOT_INIT, "没有初始化讯息说明"},
    {SORT_INVALID_FIELD, "无效排序字段名"},
    {SORT_INVALID_HASHTABLE, "哈希表无效或为空"},
    {SORT_PARSE_FIELD, "语法分析排序字段名称时出错"},
    {SORT_PARSE_ORDER, "语法分析排序顺序值时出错"},
    {DECODE_INVALID_QUERY_STRING, "无效查询字符串"},
    {DECODE_INVALID_UTF_8_STRING, "无效 UTF-8 字符串"},
    {DOCID_INVALID, "无效文档 ID。"},
    {DOCID_INVALID_TYPE, "无效类型语法。"},
    {DOCID_INVALID_ID_CHAR,"无效文档 ID 字符。"},
    {DOCID_INVALID_DEPTH_CHAR, "无效文档 ID 深度。"}
  };

  /**
   * Returns the shared static table unchanged; ListResourceBundle reads it to answer getString and
   * getObject.
   */
  public Object[][] getContents() {
    return contents;
  }
}
