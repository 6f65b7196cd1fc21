/*
 * Supplies the English error texts that other code fetches by key through
 * java.util.ResourceBundle, and serves as the parent bundle that the _cs, _de, _es, _fr, _hu and
 * _it classes fall back to. Each public constant is a lookup key, and only its string value
 * matters: a locale bundle matches an entry by that value, not by the field name.
 */
package ElmeRa.Common.I18N;

import java.util.ListResourceBundle;

public class CommonMessages extends ListResourceBundle {
	/**
	 * Base name for ResourceBundle.getBundle; with a Czech locale it selects CommonMessages_cs,
	 * while a locale that has no class of its own ends at this one.
	 */
	public static final String FILE_NAME = "ElmeRa.Common.I18N.CommonMessages";
	public static final String DEFAULT = "DEFAULT";
	/**
	 * The key text is MSG_NOT_INIT rather than the field's name, so a lookup that uses the literal
	 * string MSG_STRING_NOT_INIT finds nothing.
	 */
	public static final String MSG_STRING_NOT_INIT = "MSG_NOT_INIT";
	public static final String MSG_DESC_NOT_INIT = "MSG_DESC_NOT_INIT";
	
	public static final String SORT_INVALID_FIELD = "SORT_INVALID_FIELD";
	public static final String SORT_INVALID_HASHTABLE = "SORT_INVALID_HASHTABLE";
	public static final String SORT_PARSE_FIELD = "SORT_PARSE_FIELD";
	public static final String SORT_PARSE_ORDER = "SORT_PARSE_ORDER";

	public static final String DECODE_INVALID_QUERY_STRING = "DECODE_INVALID_QUERY_STRING";
	public static final String DECODE_INVALID_UTF_8_STRING = "DECODE_INVALID_UTF_8_STRING";
	
	public static final String DOCID_INVALID = "DOCID_INVALID";
	public static final String DOCID_INVALID_TYPE = "DOCID_INVALID_TYPE";
	public static final String DOCID_INVALID_ID_CHAR = "DOCID_INVALID_ID_CHAR";
	public static final String DOCID_INVALID_DEPTH_CHAR = "DOCID_INVALID_DEPTH_CHAR";
	
	/**
	 * Each row pairs a key with its text, and ListResourceBundle builds its lookup table from
	 * these rows on the first lookup; a key found neither here nor in the chosen locale makes
	 * getString throw MissingResourceException.
	 */
	private static final Object[][] contents = {
		{DEFAULT, "An unknown error has occurred."},
		{MSG_STRING_NOT_INIT, "Message string not initialized"},
		{MSG_DESC_NOT_INIT, "Message description not initialized"},
		{SORT_INVALID_FIELD, "Invalid sort field name"},
		{SORT_INVALID_HASHTABLE, "Invalid hashtable or hashtable is empty"},
		{SORT_PARSE_FIELD, "Error parsing sort field name"},
		{SORT_PARSE_ORDER, "Error parsing sort order value"},
		{DECODE_INVALID_QUERY_STRING, "Invalid query string"},
		{DECODE_INVALID_UTF_8_STRING, "Invalid UTF-8 String"},
		{DOCID_INVALID, "Invalid document ID."},
		{DOCID_INVALID_TYPE, "Invalid type syntax."},
		{DOCID_INVALID_ID_CHAR, "Invalid document ID character."},
		{DOCID_INVALID_DEPTH_CHAR, "Invalid document ID depth."}
	};
	@Override
	public Object[][] getContents() {
		return contents;
	}
}
