/*
 * Supplies Hungarian texts for the same keys as the English base bundle, and ResourceBundle picks
 * this class when the requested locale's language is Hungarian. A request goes first to this table
 * and then to the parent CommonMessages, so a key missing here still yields the English text
 * rather than an exception.
 */
package ElmeRa.Common.I18N;

import java.util.ListResourceBundle;

public class CommonMessages_hu extends ListResourceBundle {
	/**
	 * Base name without the _hu suffix; getBundle forms the suffixed class name from the locale it
	 * is given.
	 */
	public static final String FILE_NAME = "ElmeRa.Common.I18N.CommonMessages";
	public static final String DEFAULT = "DEFAULT";
	/**
	 * The key text MSG_NOT_INIT is shared by every bundle in this family, so changing it here
	 * alone would leave the Hungarian entry unreachable under the parent's key.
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
	 * Hungarian text per key; ListResourceBundle copies these rows into a map on first lookup, and
	 * from then on lookups use that map.
	 */
	private static final Object[][] contents = {
		{DEFAULT, "Ismeretlen hiba történt."},
		{MSG_STRING_NOT_INIT, "Az üzenet-karakterlánc nincs inicializálva"},
		{MSG_DESC_NOT_INIT, "Az üzenet leírása nincs inicializálva"},
		{SORT_INVALID_FIELD, "Érvénytelen rendezésimező-név"},
		{SORT_INVALID_HASHTABLE, "Érvénytelen vagy üres kivonattábla"},
		{SORT_PARSE_FIELD, "Hiba a rendezési mező nevének elemzésekor"},
		{SORT_PARSE_ORDER, "Hiba a rendezési sorrend értékének elemzésekor"},
		{DECODE_INVALID_QUERY_STRING, "Érvénytelen lekérdezési karakterlánc"},
		{DECODE_INVALID_UTF_8_STRING, "Érvénytelen UTF-8 karakterlánc"},
		{DOCID_INVALID, "Érvénytelen dokumentumazonosító."},
		{DOCID_INVALID_TYPE, "Érvénytelen típusszintaxis."},
		{DOCID_INVALID_ID_CHAR, "Érvénytelen dokumentumazonosító karakter."},
		{DOCID_INVALID_DEPTH_CHAR, "Érvénytelen mélységű dokumentumazonosító."}
	};
	/**
	 * Returns the static rows for ListResourceBundle to load; they are read once per bundle
	 * instance, on its first lookup.
	 */
	@Override
	public Object[][] getContents() {
		return contents;
	}
}
