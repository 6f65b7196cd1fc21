/*
 * Supplies French texts for the keys of the English base bundle, and ResourceBundle selects this
 * class for a French locale. Keys not found here are looked up in the parent CommonMessages, so
 * the French and base tables share one set of key strings.
 */
package ElmeRa.Common.I18N;

import java.util.ListResourceBundle;

public class CommonMessages_fr extends ListResourceBundle {
	/**
	 * Base name of the bundle family, passed to getBundle together with a French locale to reach
	 * this class.
	 */
	public static final String FILE_NAME = "ElmeRa.Common.I18N.CommonMessages";
	public static final String DEFAULT = "DEFAULT";
	/**
	 * Holds the key string MSG_NOT_INIT, which differs from the field name and must equal the
	 * value used in the parent class.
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
	 * The apostrophes are doubled, as java.text.MessageFormat expects, and MessageFormat reduces
	 * each pair to one; getString alone returns the text exactly as written here, with both
	 * apostrophes.
	 */
	private static final Object[][] contents = {
		{DEFAULT, "Une erreur inconnue s''est produite."},
		{MSG_STRING_NOT_INIT, "Chaîne de message non initialisée"},
		{MSG_DESC_NOT_INIT, "Description de message non initialisée"},
		{SORT_INVALID_FIELD, "Nom de champ de tri non valide"},
		{SORT_INVALID_HASHTABLE, "Table hash non valide ou vide"},
		{SORT_PARSE_FIELD, "Erreur d''analyse du nom de champ de tri"},
		{SORT_PARSE_ORDER, "Erreur d''analyse de la valeur de l''ordre de tri"},
		{DECODE_INVALID_QUERY_STRING, "Chaîne de requête non valide"},
		{DECODE_INVALID_UTF_8_STRING, "Chaîne UTF-8 non valide"},
		{DOCID_INVALID, "ID de document non valide."},
		{DOCID_INVALID_TYPE, "Type de syntaxe non valide."},
		{DOCID_INVALID_ID_CHAR, "Caractère d''ID de document non valide."},
		{DOCID_INVALID_DEPTH_CHAR, "Profondeur d''ID de document non valide."}
	};
	/**
	 * Gives ListResourceBundle the static rows from which it builds its lookup table on the first
	 * request.
	 */
	@Override
	public Object[][] getContents() {
		return contents;
	}
}
