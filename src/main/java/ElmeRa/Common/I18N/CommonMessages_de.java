/*
 * Supplies German texts for the keys defined in the English base bundle, and ResourceBundle
 * chooses this class for a German locale. Lookups of keys absent from this table continue into the
 * parent CommonMessages, so the user then sees English text instead of an exception.
 */
package ElmeRa.Common.I18N;

import java.util.ListResourceBundle;

public class CommonMessages_de extends ListResourceBundle {
	/**
	 * Same base name as the parent, so both getBundle(FILE_NAME, locale) and a call with the base
	 * class's constant resolve to this class for German.
	 */
	public static final String FILE_NAME = "ElmeRa.Common.I18N.CommonMessages";
	public static final String DEFAULT = "DEFAULT";
	/**
	 * Key value is MSG_NOT_INIT; it must stay identical to the parent's value, or the German text
	 * would never be found and the English one would show instead.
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
	 * German text for each key, read by ListResourceBundle into a table on first use; a null key
	 * or value in any row makes that first load fail with NullPointerException.
	 */
	private static final Object[][] contents = {
		{DEFAULT, "Unbekannter Fehler."},
		{MSG_STRING_NOT_INIT, "Nachrichtenzeichenkette nicht initialisiert"},
		{MSG_DESC_NOT_INIT, "Nachrichtenbeschreibung nicht initialisiert"},
		{SORT_INVALID_FIELD, "Ungültiger Name des Sortierfelds"},
		{SORT_INVALID_HASHTABLE, "Ungültige oder leere Hashtabelle"},
		{SORT_PARSE_FIELD, "Fehler beim Analysieren des Namens des Sortierfelds"},
		{SORT_PARSE_ORDER, "Fehler beim Analysieren des Werts für Sortierreihenfolge"},
		{DECODE_INVALID_QUERY_STRING, "Ungültige Abfragezeichenkette"},
		{DECODE_INVALID_UTF_8_STRING, "Ungültige UTF-8-Zeichenkette"},
		{DOCID_INVALID, "Ungültige Dokument-ID."},
		{DOCID_INVALID_TYPE, "Ungültige Typsyntax."},
		{DOCID_INVALID_ID_CHAR, "Ungültiges Dokument-ID-Zeichen."},
		{DOCID_INVALID_DEPTH_CHAR, "Ungültige Dokument-ID-Tiefe."}
	};
	/**
	 * Hands back the static array itself; since it is read only when the table is first built,
	 * later changes to it would not show in lookups.
	 */
	@Override
	public Object[][] getContents() {
		return contents;
	}
}
