/*
 * Supplies Czech texts for the same keys as the English base bundle, and ResourceBundle picks this
 * class when the requested locale's language is Czech. A key missing from this table is taken from
 * the parent CommonMessages, so a new key added only to the base class shows its English text
 * here.
 */
package ElmeRa.Common.I18N;

import java.util.ListResourceBundle;

public class CommonMessages_cs extends ListResourceBundle {
	/**
	 * The base name carries no _cs suffix, because getBundle appends the locale suffix itself when
	 * it searches for a class.
	 */
	public static final String FILE_NAME = "ElmeRa.Common.I18N.CommonMessages";
	public static final String DEFAULT = "DEFAULT";
	/**
	 * Each locale class repeats these values exactly, since a lookup matches the string
	 * MSG_NOT_INIT and not the constant that holds it.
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
	 * Rows pair a key constant with its Czech text; because the key strings equal those in the
	 * base class, an entry here overrides the English text for that key.
	 */
	private static final Object[][] contents = {
		{DEFAULT, "Nastala neznámá chyba."},
		{MSG_STRING_NOT_INIT, "Řetězec zprávy není inicializován"},
		{MSG_DESC_NOT_INIT, "Popis zprávy není inicializován"},
		{SORT_INVALID_FIELD, "Neplatný název pole pro třídění"},
		{SORT_INVALID_HASHTABLE, "Neplatná hashovací tabulka nebo hashovací tabulka je prázdná"},
		{SORT_PARSE_FIELD, "Chyba v názvu pole pro syntaktické třídění"},
		{SORT_PARSE_ORDER, "Chyba v hodnotě pořadí syntaktického třídění"},
		{DECODE_INVALID_QUERY_STRING, "Neplatný řetězec dotazu"},
		{DECODE_INVALID_UTF_8_STRING, "Neplatný řetězec UTF-8"},
		{DOCID_INVALID, "Neplatné ID dokumentu."},
		{DOCID_INVALID_TYPE, "Neplatná syntaxe typu."},
		{DOCID_INVALID_ID_CHAR, "Neplatný znak ID dokumentu."},
		{DOCID_INVALID_DEPTH_CHAR, "Neplatná hloubka ID dokumentu."}
	};
	/**
	 * Returns the shared static table, which ListResourceBundle reads once, on the first lookup,
	 * to build its map.
	 */
	@Override
	public Object[][] getContents() {
		return contents;
	}
}
