package ElmeRa.Common.I18N;

import java.util.ListResourceBundle;

/**
 * Portuguese bundle keyed on the language "pt" alone. Both pt_BR and pt_PT fall back to it unless
 * a class with their country suffix exists. FILE_NAME carries no "_pt" suffix because getBundle
 * adds it.
 */
public class CommonMessages_pt extends ListResourceBundle {
  public static final String FILE_NAME = "ElmeRa.Common.I18N.CommonMessages";
  /** Erro desconhecido. */
  public static final String DEFAULT = "DEFAULT";
  /** String de mensagem não inicializada */
  public static final String MSG_STRING_NOT_INIT = "MSG_NOT_INIT";
  /** Descrição de mensagem não inicializada */
  public static final String MSG_DESC_NOT_INIT = "MSG_DESC_NOT_INIT";
  /** Nome inválido de campo de ordenação */
  public static final String SORT_INVALID_FIELD = "SORT_INVALID_FIELD";
  /** Tabela de cálculo de direções inválida ou vazia */
  public static final String SORT_INVALID_HASHTABLE = "SORT_INVALID_HASHTABLE";
  /** Erro ao analisar nome de campo de ordenação */
  public static final String SORT_PARSE_FIELD = "SORT_PARSE_FIELD";
  /** Erro ao analisar valor na ordenação */
  public static final String SORT_PARSE_ORDER = "SORT_PARSE_ORDER";
  /** String de consulta inválida */
  public static final String DECODE_INVALID_QUERY_STRING = "DECODE_INVALID_QUERY_STRING";
  /** String UTF-8 inválida */
  public static final String DECODE_INVALID_UTF_8_STRING = "DECODE_INVALID_UTF_8_STRING";
  /** ID inválido de documento. */
  public static final String DOCID_INVALID = "DOCID_INVALID";
  /** Sintaxe inválida de tipo. */
  public static final String DOCID_INVALID_TYPE = "DOCID_INVALID_TYPE";
  /** Caractere inválido de ID de documento. */
  public static final String DOCID_INVALID_ID_CHAR = "DOCID_INVALID_ID_CHAR";
  /** Profundidade inválida de ID de documento. */
  public static final String DOCID_INVALID_DEPTH_CHAR = "DOCID_INVALID_DEPTH_CHAR";
  /**
   * If two rows shared a key, the later row would overwrite the earlier one when
   * ListResourceBundle builds its map. Keep each key once.
   */
  static private final Object[][] contents = {
    {DEFAULT, "Erro desconhecido."},
    {MSG_STRING_NOT_INIT, "String de mensagem não inicializada"},
    {MSG_DESC_NOT_INIT, "Descrição de mensagem não inicializada"},
    {SORT_INVALID_FIELD, "Nome inválido de campo de ordenação"},
    {SORT_INVALID_HASHTABLE, "Tabela de cálculo de direções inválida ou vazia"},
    {SORT_PARSE_FIELD, "Erro ao analisar nome de campo de ordenação"},
    {SORT_PARSE_ORDER, "Erro ao analisar valor na ordenação"},
    {DECODE_INVALID_QUERY_STRING, "String de consulta inválida"},
    {DECODE_INVALID_UTF_8_STRING, "String UTF-8 inválida"},
    {DOCID_INVALID, "ID inválido de documento."},
    {DOCID_INVALID_TYPE, "Sintaxe inválida de tipo."},
    {DOCID_INVALID_ID_CHAR,"Caractere inválido de ID de documento."},
    {DOCID_INVALID_DEPTH_CHAR, "Profundidade inválida de ID de documento."}
  };

  /**
   * The static array is returned as is, not copied. Every instance of this bundle shares it, so
   * the entries must not be changed at run time.
   */
  public Object[][] getContents() {
    return contents;
  }
}
