package ElmeRa.Server.I18N;

import java.util.ListResourceBundle;

/**
 * ServerMessages
 *
 */

public class ServerMessages_pt extends ListResourceBundle
{

	/** Get the bundle name */
	public static final String FILE_NAME = "ElmeRa.Server.I18N.ServerMessages";

	/**
	 * An int, unlike the String keys that follow, so it is not a key into this bundle. The value 0
	 * bears no relation to the "0" key used by SERVER_ERROR_MESSAGE, and getString does not accept
	 * an int.
	 */
	public static final int CLIENT_MESSAGES = 0;

	/** Server error message */
	public static final String SERVER_ERROR_MESSAGE = "0";

	/** Server is temporarily running low on resources */
	public static final String SERVER_LOW_MEMORY = "10";

	/** Search timed out */
	public static final String SERVER_TIMEOUT = "11";

	/** Server is temporarily out of service */
	public static final String SERVICE_UNAVAILABLE = "12";

	/** Error initializing engine */
	public static final String ENGINE_INITIALIZATION_ERROR = "20";

	/** HTTP request error title */
	public static final String HTTP_REQUEST_ERROR_TITLE = "30";

	/** HTTP request error common message */
	public static final String HTTP_REQUEST_ERROR_MESSAGE = "40";

	/** the word Request */
	public static final String BAD_REQUEST_ERROR = "50";

	/** The word Error */
	public static final String ERROR_WAS_MESSAGE = "60";


	/** Name of virtual search server not provided */
	public static final String SEARCH_SITE_NOT_PROVIDED = "65";

	/** Name of virtual search server not avilable  */
	public static final String SEARCH_SITE_NOT_FOUND = "66";

	/** Search error title */
	public static final String SEARCH_ERROR_TITLE = "70";

	/** Search error common message */
	public static final String SEARCH_ERROR_MESSAGE = "80";

	/** Search error, too many potential hits */
	public static final String SEARCH_MAX_POTENTIAL_HITS = "85";

	/** no searchable indexes */
	public static final String INDEXES_NOT_SEARCHABLE = "87";

	/** Search error title */
	public static final String SEARCH_SYNTAX_TITLE = "90";

	/** Search error, missing syntax */
	public static final String SEARCH_MISSING_SYNTAX = "100";

	/** Search error: missing words to search for */
	public static final String SEARCH_MISSING_WORDS = "102";

	/** Search error, invalid switch specified to Boolean operator */
	public static final String SEARCH_INVALID_SWITCH = "110";

	/** Invalid boolean operator */
	public static final String SEARCH_INVALID_OPERATOR = "120";

	/** Servlet error title */
	public static final String SERVLET_ERROR_TITLE = "130";

	/** Print error title */
	public static final String PRINT_ERROR_TITLE = "140";

	/** Message if user cancels printing */
	public static final String PRINT_CANCELED = "150";

	/** Generic print error message */
	public static final String PRINT_ERROR_MESSAGE = "160";

	/** Request exceeds maximum print size title */
	public static final String PRINT_EXCEEDS_MAX_SIZE_TITLE = "170";

	/** Request exceeds maximum print size */
	public static final String PRINT_EXCEEDS_MAX_SIZE= "180";

	/** Request exceeds warning print size title */
	public static final String PRINT_EXCEEDS_MIN_SIZE_TITLE = "190";

	/** Request exceeds warning print size */
	public static final String PRINT_EXCEEDS_MIN_SIZE= "200";

	/** Template <b>ResultsTemplate Name</b> was not found */
	public static final String TEMP_NOT_FOUND = "210";

	/** Error building response HTML Writer object */
	public static final String TEMP_NOT_FOUND_ERROR = "220";

	/** Default title if one is not available from the document */
	public static final String TEMP_NO_TITLE = "230";

	/** Error format for an invalid file format */
	public static final String TEMP_INVALID_FILE_FORMAT = "240";

	/** Error format for invalid file contents */
	public static final String TEMP_INVALID_FILE_CONTENTS = "250";

	/** Error format for unable to open file */
	public static final String TEMP_UNABLE_TO_OPEN = "260";

	/** Error while processing a print job */
	public static final String TEMP_PRINT_ERROR = "270";

	/** Generic search error */
	public static final String TEMP_SEARCH_ERROR = "280";

	/** Error message if the error template could not be parsed */
	public static final String TEMP_ERROR_MSG_ERROR = "290";

	/** Error message if error parsing response */
	public static final String TEMP_RESPONSE_ERROR = "300";

	/** Error message if the requested template could not be parsed */
	public static final String TEMP_FILE_ERROR = "310";

	/** Generic print/search error message */
	public static final String SERVLET_ERROR_MESSAGE = "320";

	/** Query log subject line */
	public static final String QUERYLOG_SEND_SUBJECT = "330";

	/** Query log e-mail message */
	public static final String QUERYLOG_SEND_MESSAGE = "340";

	private static final Object[][] contents = {

		{ SERVER_ERROR_MESSAGE, ""
	+"({0}) Erro ao processar o pedido de pesquisa. "
	+"Se o problema continuar, contate o administrador de sistema." },

		{ SERVER_LOW_MEMORY, ""
		+"Recursos insuficientes. O servi\u00e7o de pesquisa est\u00e1 temporariamente indispon\u00edvel. "
		+ "Tente mais tarde." },

		{ SERVER_TIMEOUT, ""
		+"Tempo de pesquisa esgotado: o pedido atual n\u00e3o ser\u00e1 conclu\u00eddo. "
		+ "Tente simplificar os par\u00e2metros." },

		{ SERVICE_UNAVAILABLE, ""
		+"Servi\u00e7o temporariamente indispon\u00edvel.  "
		+ "Tente novamente mais tarde." },

		{ SEARCH_SITE_NOT_PROVIDED, ""
		+ "O nome do Servidor Virtual de Pesquisa n\u00e3o foi "
		+ "fornecido na consulta" },

		{ SEARCH_SITE_NOT_FOUND, ""
		+ "O Servidor Virtual de Pesquisa n\u00e3o foi encontrado: {0}" },

		{ SEARCH_ERROR_MESSAGE, ""
	+"Erro ao processar pedido de pesquisa.<BR><BR>\n"
	+"O pedido foi:<BR>\n"
	+"{0}<BR><BR>\n"
	+"A mensagem de erro foi:<BR>\n"
	+"{1}" },

		{ SEARCH_MAX_POTENTIAL_HITS, ""
		+"Muitas Ocorr\u00eancias.  "
		+ "pedido de pesquisa atual n\u00e3o espec\u00edfica o suficiente.  "
		+ "Tente adicionar mais termos de pesquisa para limitar os resultados." },

		{ INDEXES_NOT_SEARCHABLE, ""
		+"Os \u00edndices especificados n\u00e3o podem ser pesquisados. "
		+ "Verifique se os nomes dos \u00edndices e "
		+ "o nome do Servidor Virtual de Pesquisa est\u00e3o corretos."},

		{ SEARCH_SYNTAX_TITLE, "Sintaxe inv\u00e1lida de pesquisa" },

		{ SEARCH_MISSING_SYNTAX, ""
		+ "Par\u00eanteses ou aspas n\u00e3o correspondentes "
		+ "ou uso incorreto de operador Booleano" },

		{ SEARCH_MISSING_WORDS, ""
		+"Consulta inv\u00e1lida. Termos de pesquisa n\u00e3o especificados." },

		{ SEARCH_INVALID_SWITCH, "''/''"},

		{ SEARCH_INVALID_OPERATOR, "Uso incorreto de operador Booleano"},

		{ SEARCH_INVALID_SWITCH, ""
		+ "A switch do operador (/senten\u00e7a,/documento,/dentro=/#,etc.) "
		+ "foi usada de forma incorreta ou n\u00e3o foi reconhecida"},

		{ PRINT_CANCELED, "Impress\u00e3o cancelada"},

		{ PRINT_EXCEEDS_MAX_SIZE_TITLE,
		"ERRO:&nbsp;&nbsp;&nbsp;Impress\u00e3o excede o tamanho m\u00e1ximo\n"},

		{ PRINT_EXCEEDS_MAX_SIZE, ""
		+ "O servi\u00e7o de impress\u00e3o selecionado excede o maior tamanho "
		+ "poss\u00edvel de impress\u00e3o "
		+ "permitido pelo administrador da Web:\n"
		+"<p><table border=0>\n"
		+"<tr><td>Tamanho Atual:<td>&nbsp;<B>{0}K</B> ({1} files)\n"
		+"<tr><td>Tamanho M\u00e1ximo:<td>&nbsp;<B>{2}K</B>\n"
		+"</table><br>\n"
		+"Selecione um conjunto menor de arquivos para imprimir.\n"},

		{ PRINT_EXCEEDS_MIN_SIZE_TITLE, ""
		+ "Aviso:&nbsp;&nbsp;&nbsp;Impress\u00e3o excede o limite "
		+ "de tamanho recomendado\n" },

		{ PRINT_EXCEEDS_MIN_SIZE, ""
		+ "O servi\u00e7o de impress\u00e3o selecionado excede o "
		+ "tamanho do aviso "
		+ "estabelecido pelo administrador da Web:\n"
		+"<p><table border=0>\n"
		+"<tr><td>Tamanho Atual:<td>&nbsp;<B>{0}K</B> ({1} files)\n"
		+"<tr><td>Tamanho do Aviso:<td>&nbsp;<B>{2}K</B>\n"
		+"</table><br>\n"
		+"Para continuar o servi\u00e7o de impress\u00e3o e anular essa "
		+ "mensagem de aviso, "
		+ "selecione o bot\u00e3o Continuar.  \n"
		+"Para cancelar esse servi\u00e7o e voltar ao documento anterior, "
		+ "selecione o bot\u00e3o Cancelar."},

		{ PRINT_ERROR_MESSAGE, ""
		+"Erro ao processar o pedido de impress\u00e3o.<BR><BR>\n"
		+"O pedido foi:<BR>\n"
		+"{0}<BR><BR>\n"
		+"A mensagem de erro foi:<BR>\n"
		+"{1}" },

		{ TEMP_NOT_FOUND,
	"({0}) O gabarito \"{1}\" no pedido de pesquisa n\u00e3o foi encontrado neste servidor" },

		{ TEMP_NOT_FOUND_ERROR,
	"O pedido atual n\u00e3o pode ser respondido porque um "
	+"objeto htmlWriter n\u00e3o p\u00f4de ser criado. "
	+"Causa prov\u00e1vel: arquivos gabarito n\u00e3o podem ser encontrados." },

		{ TEMP_NO_TITLE, "< t\u00edtulo n\u00e3o dispon\u00edvel >" },

		{ TEMP_INVALID_FILE_FORMAT, ""
	+"\r\n"
	+"<HTML>\r\n"
	+"<BODY>\r\n"
	+"<HR><P><H3>{0}</H3><P>\r\n"
	+"<DL><DD><BIG><B>Error:</B>&nbsp;"
        +"&nbsp;Invalid file format</BIG><BR><I>{1}</I><BR><BR>\r\n"
	+"O formato desse arquivo n\u00e3o pode ser determinado. "
	+" Talvez n\u00e3o seja um arquivo HTML e n\u00e3o ser\u00e1 impresso.\r\n"
	+"</DL><HR>\r\n"
	+"</BODY>\r\n"
	+"</HTML>\r\n"},

		{ TEMP_INVALID_FILE_CONTENTS, ""
	+"\r\n"
	+"<HTML>\r\n"
	+"<BODY>\r\n"
	+"<HR><P><H3>{0}</H3><P>\r\n"
	+"<DL><DD><BIG><B>Error:</B>&nbsp;&nbsp;Invalid file contents</BIG><BR><I>{1}</I><BR><BR>\r\n"
	+"Esse arquivo continha dados que n\u00e3o podem ser lidos "
	+"utilizando-se o conjunto de caracteres "
	+"codificados identificados no arquivo "
	+"ou na codifica\u00e7\u00e3o do conjunto de caracteres padr\u00e3o.\n"
      +"\r<P>Esse arquivo n\u00e3o ser\u00e1 impresso.\r\n"
	+"</DL><HR>\r\n"
	+"</BODY>\r\n"
	+"</HTML>\r\n"},

		{ TEMP_UNABLE_TO_OPEN, ""
	+"\r\n"
	+"<HTML>\r\n"
	+"<BODY>\r\n"
	+"<HR><P><H3>{0}</H3><P>\r\n"
	+"<DL><DD><BIG><B>Erro:</B>&nbsp;&nbsp;Incapaz de abrir o URL</BIG><BR><I>{1}</I><BR><BR>\r\n"
	+"Causas poss\u00edveis: Servidor ou arquivo n\u00e3o dispon\u00edvel, "
	+"incapaz de ler de um arquivo ou tempo de espera da conex\u00e3o "
	+"expirou.\r\n"
	+"</DL><HR>\r\n"
	+"</BODY>\r\n"
	+"</HTML>\r\n"},

		{ TEMP_PRINT_ERROR, "\n\nErro ao processar a impress\u00e3o: {0}"},

		{ TEMP_SEARCH_ERROR, "\n\nErro: {0}"},

		{ TEMP_ERROR_MSG_ERROR, ""
	+"\n\n"
	+"Erro ao analisar o gabarito de erro: "
	+"{0}"},

		{ TEMP_RESPONSE_ERROR, ""
	+"\n\n"
	+"Erro ao analisar o gabarito Mensagem de Resposta: "
	+"{0}"},

		{ TEMP_FILE_ERROR, ""
	+"\n\n"
	+"Erro ao analisar o gabarito requerido " +
	"({0}): "
	+"{1}"},

		{ "70", "Erro de Pesquisa" },

		{ "140", "Erro de impress\u00e3o" },

		{ "50", "O pedido era:" },

		{ "60", "A mensagem de erro era:" },

		{ QUERYLOG_SEND_SUBJECT,
		"Relat\u00f3rio do Servidor do ElmeRa ({0}): {1}" },

		{ QUERYLOG_SEND_MESSAGE, ""
		+"O Gerenciador do Servidor ElmeRa gerou o seguinte relat\u00f3rio de estat\u00edsticas de pesquisa. O relat\u00f3rio "
		+"completo est\u00e1 anexado a este e-mail.\n\n"
		+"Nome do host de origem:\t\t{0}\n"
		+"Servidor virtual de pesquisa de origem: \t{1}\n"
		+"Per\u00edodo do relat\u00f3rio: \t\t{2}\n\n" },

		};




	/** Gets the list of resources
	 * @return the list of resources that are contained with the resource bundle
	 */
	public Object[][] getContents () { return contents; }

}
