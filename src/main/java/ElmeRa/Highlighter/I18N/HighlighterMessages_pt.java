/*
 * Holds the Portuguese texts for the highlighter messages, keyed by the same string constants as
 * the other locale classes in this package. ListResourceBundle calls getContents when it needs the
 * table and indexes each key and text row. A key left out here is looked up in the parent bundle
 * instead.
 */
package ElmeRa.Highlighter.I18N;

import java.util.ListResourceBundle;

public class HighlighterMessages_pt extends ListResourceBundle {

	public static final String FILE_NAME = "ElmeRa.Highlighter.I18N.HighlighterMessages";

	public static final int CLIENT_MESSAGES = 0;

	/**
	 * Keys are strings, not ints. The first element of each row must be one of these non-null
	 * strings, because ListResourceBundle rejects a null key or value.
	 */
	public static final String SERVER_ERROR_MESSAGE = "10";

	public static final String SERVER_INVALID_URL = "20";

	public static final String SERVICE_UNAVAILABLE = "30";

	public static final String PROP_UNABLE_TO_READ = "40";

	public static final String CLIENT_ERROR_MESSAGE = "50";

	public static final String INVALID_URL = "60";

	public static final String INVALID_PARAMETERS = "70";

	public static final String UNABLE_TO_READ = "80";

	public static final String INVALID_SERVER = "90";

	public static final String ERROR_TITLE = "100";

	public static final String UNABLE_TO_READ_URL = "110";

	public static final String INSUFFICIENT_RIGHTS = "115";

	public static final String SERVER_INVALID_RIGHTS_TO_URL = "120";

	/**
	 * CLIENT_ERROR_MESSAGE contains <BR> tags and newlines, so its text is meant for HTML output,
	 * with {0} the request and {1} the error text. Under MessageFormat rules, a literal apostrophe
	 * added to any pattern would have to be doubled.
	 */
	private static final Object contents[][] = {
		{ SERVER_ERROR_MESSAGE,
			"({0}) Erro ao processar a solicitação de realce. Se o erro persistir, contate o administrador do sistema."
		},
		{ SERVICE_UNAVAILABLE,
			"Serviço temporariamente indisponível.  Tente novamente mais tarde."
		},
		{ PROP_UNABLE_TO_READ,
			"({0} {1,date} {1,time}) Incapaz ler arquivo de propriedades: {2}"
		},
		{ CLIENT_ERROR_MESSAGE,
			"Erro ao processar a solicitação de realce.<BR><BR>\n"
			+ "Solicitação:<BR>\n{0}<BR><BR>\n"
			+ "Mensagem de erro:<BR>\n{1}"
		},
		{ SERVER_INVALID_URL,
			"({0} {1,date} {1,time}) URL inválido: {2}: Erro: {3}"
		},
		{ SERVER_INVALID_RIGHTS_TO_URL,
			"({0} {1,date} {1,time}) URL incorreto: {2}: O usuário não tinha direitos para ver o URL"
		},
		{ INVALID_URL,
			"URL inválido"
		},
		{ INVALID_PARAMETERS,
			"Parâmetros inválidos."
		},
		{ UNABLE_TO_READ_URL,
			"Não é possível ler o URL"
		},
		{ INSUFFICIENT_RIGHTS,
			"Direitos insuficientes para o arquivo"
		},
		{ UNABLE_TO_READ,
			"({0} {1,date} {1,time}) Não é possível ler o URL fornecido: {2}"
		},
		{ INVALID_SERVER,
			"({0} {1,date} {1,time}) Servidor Virtual de Pesquisa Inválido"
		},
    { ERROR_TITLE,
			"Erro de Realce"
		}
	};


	public Object[][] getContents() {
		return contents;
	}
}
