/*
 * Supplies the Portuguese text for the server's console, log and mail messages as a
 * ListResourceBundle. Each public String constant apart from FILE_NAME is a numeric code that
 * serves as a lookup key, and the private contents table pairs those keys with MessageFormat
 * patterns. ResourceBundle reads the table through getContents and answers getString or getObject
 * by key, and the caller then fills the pattern's numbered arguments. Most patterns begin with a
 * prefix built from argument 0 followed by argument 1 shown both as a date and as a time, so their
 * own values start at index 2.
 */
package ElmeRa.Server.I18N;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle appends the _pt suffix on the class name for a Portuguese locale, so
 * this class is chosen for that locale under the base name held in FILE_NAME.
 */
public class ServerConsoleMessages_pt extends ListResourceBundle {

  /**
   * Fully qualified base name without the locale suffix, for passing to ResourceBundle.getBundle;
   * it must equal this class's package and name minus _pt, or the lookup will not reach this
   * bundle.
   */
  static public final String FILE_NAME = "ElmeRa.Server.I18N.ServerConsoleMessages";

  // Server messages
  static public final int    SERVER_MESSAGES                 = 100;

  /**
   * Codes are grouped in bands of one hundred by subsystem. Keys are compared as whole strings, so
   * each code must be unique across all bands and written exactly as it appears here.
   */
  static public final String ERROR_UNKNOWN                   = "500";

  /**
   * A key is found in this bundle only if it is also the first element of a row in contents.
   * Otherwise getString throws MissingResourceException, unless a parent bundle supplies the key.
   */
  static public final String TEMPLATE_ERROR_MESSAGE          = "1000";
  static public final String HTTP_REQUEST_ERROR_TITLE        = "1010";
  static public final String HTTP_REQUEST_ERROR_MESSAGE      = "1020";
  static public final String SEARCH_ERROR_MESSAGE            = "1030";
  static public final String SERVER_ERROR_MESSAGE            = "1040";
  /**
   * Its pattern writes ''{2}''. MessageFormat turns each doubled quote into one literal quote, so
   * a class name Foo prints as 'Foo'. A single quote there would instead open a quoted span and
   * print {2} literally.
   */
  static public final String SEARCH_CLASS_NOT_FOUND          = "1050";
  static public final String SEARCH_INSTANTIATION_ERROR      = "1060";
  static public final String SEARCH_ILLEGAL_ACCESS           = "1070";

  // Properties Messages
  static public final String PROP_UNABLE_TO_READ             = "1100";
  /**
   * This pattern and the one under PROP_NOT_FOUND have no date and time prefix. Argument 0 is the
   * only prefix, and for PROP_NOT_FOUND argument 1 fills the text after the colon rather than a
   * date.
   */
  static public final String PROP_INVALID_PATH               = "1110";
  static public final String PROP_NOT_FOUND                  = "1120";
  static public final String PROP_INVALID_INTERVAL           = "1130";
  static public final String PROP_INVALID_STATS_DISP         = "1140";
  static public final String PROP_INVALID_SEARCH_TIME        = "1150";
  static public final String PROP_UNABLE_TO_PARSE            = "1160";
  static public final String PROP_ENCODING_NOT_PROVIDED      = "1170";
  static public final String PROP_UNSUPPORTED_ENCODING       = "1180";
  /**
   * Takes five arguments: the prefix pair in 0 and 1, then the file, the property name and the
   * value in 2, 3 and 4, in that order.
   */
  static public final String PROP_ERROR_SETTING_VALUE        = "1190";
  static public final String CONFIG_UNABLE_TO_READ           = "1200";

  // QueryManager Messages
  static public final String QF_INVALID_QUERYLIST            = "1300";
  /**
   * The search engine codes in this band use only the prefix arguments, except 1380 and 1390,
   * which add detail text in argument 2.
   */
  static public final String QF_UNABLE_TO_FIND               = "1310";
  static public final String QF_UNABLE_TO_LOAD               = "1320";
  static public final String QF_MEMORY_ALLOCATION            = "1330";
  static public final String QF_LOW_MEMORY                   = "1340";
  static public final String QF_CHAR_CONVERT_MAP             = "1350";
  static public final String QF_UNABLE_TO_FIND_INDEX         = "1360";
  static public final String QF_INITIALIZATION_ERROR         = "1370";
  static public final String QF_UNABLE_TO_LOAD_LIBRARIES     = "1380";
  static public final String QF_SERVER_TIMEOUT               = "1390";

  // QF Template Messages
  static public final String TEMP_UNABLE_TO_SET_ENCODING     = "1400";
  static public final String TEMP_UNABLE_TO_SET_DIR          = "1410";
  static public final String TEMP_NOT_FOUND                  = "1420";
  static public final String TEMP_UNABLE_TO_READ             = "1430";
  static public final String TEMP_INVALID_DIR                = "1440";

  // QF Print Messages
  static public final String PRINT_UNABLE_TO_SET_ECNCODING   = "1500";
  /**
   * Kept apart from the 1500 key above: that pattern reports the default encoding of print files,
   * and this one reports the default response encoding. Both put the detail text in argument 2.
   */
  static public final String PRINT_UBALBE_TO_SET_ENCODING    = "1510";  
  static public final String PRINT_ERROR_MESSAGE             = "1520";

  // Sort Messages
  static public final String SORT_INVALID                    = "1600";

  // Site List Messages
  static public final String SITELIST_NOT_FOUND              = "1700";
  /**
   * Unlike 1700, which uses only the prefix, this pattern names the properties file that could not
   * be loaded in argument 2.
   */
  static public final String SEARCH_SITE_NO_PROPERTIES       = "1710";

  // Indexer Messages
  static public final String INDEX_MANAGER_NOT_FOUND         = "1800";
  /**
   * This subject and the body under 1820 carry no date prefix, so their arguments start at 0. The
   * body uses runs of tab characters to line up four labelled values, 0 to 3.
   */
  static public final String INDEX_FAILED_SEND_SUBJECT       = "1810";
  static public final String INDEX_FAILED_SEND_MESSAGE       = "1820";
  /**
   * The body under 1860 takes six arguments, 0 to 5. Arguments 3 and 4 are printed before a
   * literal KB, so the caller must pass sizes already in kilobytes.
   */
  static public final String INDEX_WARNING_SEND_SUBJECT      = "1850";
  static public final String INDEX_WARNING_SEND_MESSAGE      = "1860";
  /**
   * This text and the one under 1871 contain no placeholders, quotes or braces, so they read the
   * same whether or not they pass through MessageFormat.
   */
  static public final String INDEX_WARNING_FILE_DATE         = "1870";
  static public final String INDEX_WARNING_FILE_SIZE         = "1871";

  // Statistics Messages
  static public final String STAT_THREADS                    = "2000";
  /**
   * Arguments 1 to 4 here, like those of STAT_THREADS and STAT_TOTAL, use the number type, so
   * grouping and decimal marks follow the formatter's locale. Argument 0 of STAT_INTERVAL and
   * STAT_TOTAL has no type and is inserted with its default formatting.
   */
  static public final String STAT_INTERVAL                   = "2010";
  static public final String STAT_TOTAL                      = "2020";

  // Clustering Messages
  static public final String CLUSTER_NEW_CLUSTER_REQUEST     = "2100";
  static public final String CLUSTER_REQUEST_DETAILS         = "2110";
  static public final String CLUSTER_SENDING_TO_CLUSTER      = "2120";
  /**
   * The leading spaces in the cluster patterns indent those lines under the 2100 header line: two
   * spaces for 2120 and four for 2122, 2130 and 2140.
   */
  static public final String CLUSTER_VERIFYING_SERVERS       = "2122";
  static public final String CLUSTER_SENDING_TO_SERVER       = "2130";
  static public final String CLUSTER_ACTIVATION_STATUS       = "2140";
  static public final String CLUSTER_SEND_SUBJECT            = "2150";
  /**
   * The body under this key takes eight arguments, 0 to 7: the source host and virtual server, the
   * object, then the failed cluster, host and virtual server, and finally the error response and
   * message.
   */
  static public final String CLUSTER_SEND_MESSAGE            = "2160";

  // Mail Messages
  static public final String MAIL_GENERICERROR               = "2200";
  /**
   * Codes 2210 and 2220 use only the two prefix arguments, while 2200 adds the error detail in
   * argument 2.
   */
  static public final String MAIL_FAILEDAUTHENTICATION       = "2210";
  static public final String MAIL_INVALIDADDRESS             = "2220";

  /**
   * Each row is a {key, pattern} pair. ListResourceBundle copies the rows into its lookup table on
   * first use, so each key must be a String and the order of rows does not matter. If a key
   * appeared in two rows, only one of its patterns could be reached.
   */
  static private final Object[][] contents = {

    // Server Errors
    {ERROR_UNKNOWN,                  "({0} {1,date} {1,time}) Erro imprevisto.  O erro foi: {2}"},

    // Error Messages
    {TEMPLATE_ERROR_MESSAGE,         "({0} {1,date} {1,time}) Incapaz ler arquivo de leitura: {2}"},
    {SEARCH_ERROR_MESSAGE,           "({0} {1,date} {1,time}) Erro desconhecido ao processar pedido de pesquisa.\nA consulta foi: {2}\nO erro foi: {3}\n"},
    {SERVER_ERROR_MESSAGE,           "({0} {1,date} {1,time}) Erro não antecipado."},
    {SEARCH_CLASS_NOT_FOUND,         "({0} {1,date} {1,time}) A classe de pesquisa ''{2}'' não foi encontrada: {3}"},
    {SEARCH_INSTANTIATION_ERROR,     "({0} {1,date} {1,time}) Incapaz de produzir classe de instância ''{2}'': {3}"},
    {SEARCH_ILLEGAL_ACCESS,          "({0} {1,date} {1,time}) Acesso ilegal à classe ''{2}'': {3}"},

    // Properties Messages
    {PROP_UNABLE_TO_READ,            "({0} {1,date} {1,time}) Incapaz ler arquivo de propriedades: {2}"},
    {PROP_INVALID_PATH,              "({0}) Caminho inválido do arquivo de propriedades do servlet."},
    {PROP_NOT_FOUND,                 "({0}) Arquivo de propriedades não encontrado: {1}"},
    {PROP_INVALID_INTERVAL,          "({0} {1,date} {1,time}) Intervalo inválido de atualização no arquivo de propriedades."},
    {PROP_INVALID_STATS_DISP,        "({0} {1,date} {1,time}) Estatísticas inválidas mostradas no arquivo de propriedade"},
    {PROP_INVALID_SEARCH_TIME,       "({0} {1,date} {1,time}) Tempo de pesquisa inválido e excessivo no arquivo de propriedades"},
    {PROP_UNABLE_TO_PARSE,           "({0} {1,date} {1,time}) Incapaz de analisar o arquivo de propriedades\n\n {2}"},
    {PROP_ENCODING_NOT_PROVIDED,     "({0} {1,date} {1,time}) A codificação não é parte do arquivo de propriedades."},
    {PROP_UNSUPPORTED_ENCODING,      "({0} {1,date} {1,time}) Codificação inválida no arquivo de propriedades: {2}"},
    {PROP_ERROR_SETTING_VALUE,       "({0} {1,date} {1,time}) Erro ao configurar valor de propriedade. Arquivo: {2}; Nome: {3}; Valor: {4}"},
    {CONFIG_UNABLE_TO_READ,          "({0} {1,date} {1,time}) Incapaz de ler arquivo de configuração de coleções: {2}"},

    // QueryManager Messages
    {QF_INVALID_QUERYLIST,           "({0} {1,date} {1,time}) Objeto QueryList é nulo ou não contém informações de pesquisa"},
    {QF_UNABLE_TO_FIND,              "({0} {1,date} {1,time}) Incapaz de encontrar o mecanismo de pesquisa"},
    {QF_UNABLE_TO_LOAD,              "({0} {1,date} {1,time}) Incapaz de carregar o mecanismo de pesquisa"},
    {QF_MEMORY_ALLOCATION,           "({0} {1,date} {1,time}) Erro de alocação de memória no mecanismo de pesquisa"},
    {QF_LOW_MEMORY,                  "({0} {1,date} {1,time}) Pedido de pesquisa recusado, memória insuficiente."},
    {QF_CHAR_CONVERT_MAP,            "({0} {1,date} {1,time}) Mecanismo de pesquisa não encontra mapa de conversão"},
    {QF_UNABLE_TO_FIND_INDEX,        "({0} {1,date} {1,time}) Mecanismo de pesquisa não encontra índice"},
    {QF_INITIALIZATION_ERROR,        "({0} {1,date} {1,time}) Falha na Inicialização do Mecanismo: Incapaz de criar objeto Mecanismo de Pesquisa para completar o pedido"},
    {QF_UNABLE_TO_LOAD_LIBRARIES,    "({0} {1,date} {1,time}) Falha do ElmeRa ao carregar biblioteca(s). {2}"},
    {QF_SERVER_TIMEOUT,              "({0} {1,date} {1,time}) Pedido de pesquisa esgotado: {2}"},

    // QF Template Messages
    {TEMP_UNABLE_TO_SET_ENCODING,    "({0} {1,date} {1,time}) Incapaz de configurar codificação de gabarito padrão. Objeto parsedTemplateList não foi encontrado"},
    {TEMP_UNABLE_TO_SET_DIR,         "({0} {1,date} {1,time}) Incapaz de configurar diretório gabarito. Objeto parsedTemplateList não foi encontrado"},
    {TEMP_NOT_FOUND,                 "({0} {1,date} {1,time}) Arquivo de gabarito não encontrado: {2}"},
    {TEMP_UNABLE_TO_READ,            "({0} {1,date} {1,time}) Incapaz de ler a partir do arquivo gabarito: {2}"},
    {TEMP_INVALID_DIR,               "({0} {1,date} {1,time}) Incapaz de configurar diretório gabarito. {2}"},

    // QF Print Messages
    {PRINT_UNABLE_TO_SET_ECNCODING,  "({0} {1,date} {1,time}) Incapaz de configurar a codificação dos arquivos padrão de impressão. {2}"},  
    {PRINT_UBALBE_TO_SET_ENCODING,   "({0} {1,date} {1,time}) Incapaz de configurar codificação de resposta padrão. {2}"},
    {PRINT_ERROR_MESSAGE,            "({0} {1,date} {1,time}) Erro desconhecido ao processar pedido de impressão.\nA consulta foi: {2}\nO erro foi: {3}\n"},

    // Sort Messages
    {SORT_INVALID,                   "({0} {1,date} {1,time}) Incapaz de ordenar: {2}"},

    // Site List Messages
    {SITELIST_NOT_FOUND,             "({0} {1,date} {1,time}) Arquivo Lista de Sites não encontrado"},
    {SEARCH_SITE_NO_PROPERTIES,      "({0} {1,date} {1,time}) Impossível carregar o arquivo de propriedades do servidor virtual de pesquisa: {2}"},

    // Indexer Messages
    {INDEX_MANAGER_NOT_FOUND,        "({0} {1,date} {1,time}) Incapaz de criar o IndexManager"},
    {INDEX_FAILED_SEND_SUBJECT,      "Erro do Servidor ElmeRa - Impossível gerar índice: {0}"},
    {INDEX_FAILED_SEND_MESSAGE,      "O Gerenciador do Servidor ElmeRa não conseguiu gerar o índice especificado.\n\nNome do servidor: \t\t{0}\nServidor virtual de pesquisa: \t{1}\n\nNome do índice: \t\t{2}\n\nCódigo do erro: \t\t{3}\n"},
    {INDEX_WARNING_SEND_SUBJECT,     "Índice do ElmeRa NÃO ativado - Novo índice de {0} difere significativamente da versão anterior."},
    {INDEX_WARNING_SEND_MESSAGE,     "O Gerenciador do Servidor ElmeRa gerou um novo índice que é significativamente diferente do índice gerado anteriormente. O novo índice NÃO foi ativado. Convém consultar o registro de indexação para determinar qual pode ser a causa disso. Consulte Serviços Ativos no Gerenciador do ElmeRa se desejar ativar o índice.\n\nNome do servidor: \t\t{0}\nServidor de pesquisa virtual: \t{1}\n\nNome do índice: \t\t{2}\nTamanho do Índice Antigo: \t\t{3} KB\nTamanho do Índice Novo: \t\t{4} KB\n\nMensagem de erro: \t\t{5}\n"},
    {INDEX_WARNING_FILE_DATE,        "A data do novo arquivo de índice é mais antiga que a data anterior"},
    {INDEX_WARNING_FILE_SIZE,        "O tamanho do novo arquivo de índice é muito menor que o do anterior"},

    // Statistics Messages
    {STAT_THREADS,                   "Processos: {0,number} executando; {1,number} média; {2,number} pico;"},
    {STAT_INTERVAL,                  "Nas últimas {0}; {1,number} pesquisas; {2,number} seg/pesquisa; {3,number} > limite; {4,number} erros;"},
    {STAT_TOTAL,                     "Total {0}; {1,number} de pesquisas; {2,number} seg/pesquisa; {3,number} > limite; {4,number} erros;"},

    // Clustering Messages
    {CLUSTER_NEW_CLUSTER_REQUEST,    "({0} {1,date} {1,time}) Solicitação de novo cluster"},
    {CLUSTER_SENDING_TO_CLUSTER,     "  Enviando: {0} para o cluster: {1}"},
    {CLUSTER_VERIFYING_SERVERS,      "    Verificando servidores de destino..."},
    {CLUSTER_SENDING_TO_SERVER,      "    Enviando para Servidor: {0} ({1});  Resposta: {2} ({3})"},
    {CLUSTER_ACTIVATION_STATUS,      "    Ativando Servidor: {0} ({1});  Resposta: {2} ({3})"},
    {CLUSTER_SEND_SUBJECT,           "Erro do Servidor ElmeRa - Impossível enviar para o servidor: {0} ({1})"},
    {CLUSTER_SEND_MESSAGE,           "O Gerenciador do Servidor ElmeRa não conseguiu sincronizar o objeto Servidor ElmeRa especificado com o cluster de destino.\n\nNome do host de origem: \t\t{0}\nServidor virtual de pesquisa de origem: \t{1}\n\nObjeto Servidor ElmeRa: \t\t{2}\n\nCluster com falha: \t\t{3}\nNome do host com falha: \t\t{4}\nServidor virtual de pesquisa com falha: \t{5}\n\nResposta do erro: \t\t{6}\nMensagem de erro: \t\t{7}"},

    // Mail Messages
    {MAIL_GENERICERROR,                "({0} {1,date} {1,time}) Ocorreu o seguinte erro ao enviar um e-mail. {2}"},
    {MAIL_FAILEDAUTHENTICATION,        "({0} {1,date} {1,time}) Falha na Autenticação SMTP."},
    {MAIL_INVALIDADDRESS,              "({0} {1,date} {1,time}) Endereço de e-mail do destinatário inválido."},
  };

  /**
   * Returns the static array itself rather than a copy, so every instance shares the one table.
   * ResourceBundle calls this method to get all the key and pattern pairs.
   */
  public Object[][] getContents() {
    return contents;
  }

}
