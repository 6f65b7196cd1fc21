/*
 * Supplies the Traditional Chinese (zh_TW) texts for the common message keys as a
 * ListResourceBundle. ResourceBundle.getBundle finds this class by adding the locale suffix to the
 * base name ElmeRa.Common.I18N.CommonMessages. Any key that is absent here is looked up in the
 * parent bundles of that family.
 */
package ElmeRa.Common.I18N;

import java.util.ListResourceBundle;

/**
 * zh_TW locale for Common message strings
 */
public class CommonMessages_zh_TW extends ListResourceBundle
{
	/**
	 * String constant FILE_NAME
	 */
	public final static String FILE_NAME = "ElmeRa.Common.I18N.CommonMessages";
	
	public final static String DEFAULT							= "DEFAULT";
	/**
	 * The key value is "MSG_NOT_INIT", not the constant's name, so lookups must pass this constant
	 * rather than its spelled-out name.
	 */
	public final static String MSG_STRING_NOT_INIT				= "MSG_NOT_INIT";
	public final static String MSG_DESC_NOT_INIT				= "MSG_DESC_NOT_INIT";
	public final static String SORT_INVALID_FIELD				= "SORT_INVALID_FIELD";
	public final static String SORT_INVALID_HASHTABLE			= "SORT_INVALID_HASHTABLE";
	public final static String SORT_PARSE_FIELD					= "SORT_PARSE_FIELD";
	public final static String SORT_PARSE_ORDER					= "SORT_PARSE_ORDER";
	public final static String DECODE_INVALID_QUERY_STRING		= "DECODE_INVALID_QUERY_STRING";
	public final static String DECODE_INVALID_UTF_8_STRING	= "DECODE_INVALID_UTF_8_STRING";
	public final static String DOCID_INVALID					= "DOCID_INVALID";
	public final static String DOCID_INVALID_TYPE				= "DOCID_INVALID_TYPE";
	public final static String DOCID_INVALID_ID_CHAR			= "DOCID_INVALID_ID_CHAR";
	public final static String DOCID_INVALID_DEPTH_CHAR			= "DOCID_INVALID_DEPTH_CHAR";


	/**
	 * Each row pairs a key constant with its message. No text here holds braces or apostrophes, so
	 * I18N's MessageFormat-based getString returns each one unchanged.
	 */
	private final static  Object[][] contents =
	{
		{
			DEFAULT,
			"發生不明的錯誤。"
		},
		{
			MSG_STRING_NOT_INIT,
			"訊息字串尚未啟始化"
		},
		{
			MSG_DESC_NOT_INIT,
			"訊息描述尚未啟始化"
		},
		{
			SORT_INVALID_FIELD,
			"無效的排序欄位名稱"
		},
		{
			SORT_INVALID_HASHTABLE,
			"無效的雜湊表或是空的雜湊表"
		},
		{
			SORT_PARSE_FIELD,			
			"文句分析排序欄位名稱時發生錯誤"
		},                                                                                                        
		{                                                                                                         
			SORT_PARSE_ORDER,                                                                                     
			"文句分析排序順序值時發生錯誤"
		},
		{
			DECODE_INVALID_QUERY_STRING,
			"查詢字串無效"
		},
		{
			DECODE_INVALID_UTF_8_STRING ,			
			"無效的 UTF-8 字串"
		},                                                                                                        
		{                                                                                                         
			DOCID_INVALID,                                                                                     
			"無效的文件 ID。"
		},                                                                                                        
		{                                                                                                         
			DOCID_INVALID_TYPE,                                                                                     
			"無效的類型語法。"
		},
		{
			DOCID_INVALID_ID_CHAR,
			"無效的文件 ID 字元。"			
		},
		{
			DOCID_INVALID_DEPTH_CHAR,
			"無效的文件 ID 深度。"
		}
	};


	/**
	 * ListResourceBundle calls this to build its key lookup. It returns the static array itself,
	 * not a copy.
	 */
	public Object[][] getContents()
	{
		return contents;
	}
}
