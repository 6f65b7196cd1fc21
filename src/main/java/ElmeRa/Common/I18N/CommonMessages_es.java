/*
 * Supplies Spanish texts for the keys of the English base bundle, and ResourceBundle selects this
 * class when the requested locale's language is Spanish. Callers obtain the bundle by base name
 * and locale, then ask for a text with one of these key constants; a key not listed here falls
 * through to CommonMessages.
 */
package ElmeRa.Common.I18N;

import java.util.ListResourceBundle;

public class CommonMessages_es extends ListResourceBundle {
	/**
	 * Base name without the _es suffix, which getBundle adds while building candidate class names
	 * from the locale.
	 */
	public static final String FILE_NAME = "ElmeRa.Common.I18N.CommonMessages";
	public static final String DEFAULT = "DEFAULT";
	/**
	 * The string MSG_NOT_INIT is the real key; code that writes the constant's name out as text
	 * instead of using the constant misses this entry.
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
	 * Spanish text per key. If a key appears in two rows, the later row's text replaces the
	 * earlier one when ListResourceBundle builds its table, so each key should appear only once.
	 */
	private static final Object[][] contents = {
		{DEFAULT, "Error desconocido."},
		{MSG_STRING_NOT_INIT, "No se ha inicializado la cadena de mensaje"},
		{MSG_DESC_NOT_INIT, "No se ha inicializado la descripción de mensaje"},
		{SORT_INVALID_FIELD, "El nombre del campo de clasificación no es válido"},
		{SORT_INVALID_HASHTABLE, "La tabla hash no es válida o está vacía"},
		{SORT_PARSE_FIELD, "Error al analizar el nombre del campo de clasificación"},
		{SORT_PARSE_ORDER, "Error al analizar el valor del orden de clasificación"},
		{DECODE_INVALID_QUERY_STRING, "Cadena de consultas no válida"},
		{DECODE_INVALID_UTF_8_STRING, "Cadena UTF-8 no válida"},
		{DOCID_INVALID, "ID de documento no válida."},
		{DOCID_INVALID_TYPE, "Sintaxis de tipo no válida."},
		{DOCID_INVALID_ID_CHAR, "Carácter de ID de documento no válido."},
		{DOCID_INVALID_DEPTH_CHAR, "Profundidad de ID de documento no válida."}
	};
	/**
	 * Returns the table that ListResourceBundle turns into its lookup map the first time a key is
	 * requested.
	 */
	@Override
	public Object[][] getContents() {
		return contents;
	}
}
