/*
 * Supplies Italian texts for the keys of the English base bundle, and ResourceBundle chooses this
 * class when the requested locale's language is Italian. Callers ask the bundle for a string with
 * one of the key constants, and any key without a row here is answered by the parent
 * CommonMessages.
 */
package ElmeRa.Common.I18N;

import java.util.ListResourceBundle;

public class CommonMessages_it extends ListResourceBundle {
	/**
	 * The base name shared with the other locale classes, given to getBundle along with an Italian
	 * locale to reach this class.
	 */
	public static final String FILE_NAME = "ElmeRa.Common.I18N.CommonMessages";
	public static final String DEFAULT = "DEFAULT";
	/**
	 * The lookup key is the string MSG_NOT_INIT, which has to match the parent's value exactly for
	 * fallback and overriding to line up.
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
	 * Italian text per key; a key listed here hides the English text for Italian users, and a
	 * missing row lets the parent's text show through.
	 */
	private static final Object[][] contents = {
		{DEFAULT, "Errore sconosciuto."},
		{MSG_STRING_NOT_INIT, "Stringa del messaggio non inizializzata"},
		{MSG_DESC_NOT_INIT, "Descrizione del messaggio non inizializzata"},
		{SORT_INVALID_FIELD, "Nome del campo di ordinamento non valido"},
		{SORT_INVALID_HASHTABLE, "Tabella hash non valida o vuota"},
		{SORT_PARSE_FIELD, "Errore di analisi del nome del campo di ordinamento"},
		{SORT_PARSE_ORDER, "Errore di analisi del valore di ordinamento"},
		{DECODE_INVALID_QUERY_STRING, "Stringa di interrogazione non valida"},
		{DECODE_INVALID_UTF_8_STRING, "Stringa UTF-8 non valida"},
		{DOCID_INVALID, "ID documento non valido."},
		{DOCID_INVALID_TYPE, "Sintassi del tipo non valida."},
		{DOCID_INVALID_ID_CHAR, "Carattere ID documento non valido."},
		{DOCID_INVALID_DEPTH_CHAR, "Profondità ID documento non valida."}
	};
	/**
	 * Returns the static table that ListResourceBundle loads into its lookup map the first time a
	 * key is asked for.
	 */
	@Override
	public Object[][] getContents() {
		return contents;
	}
}
