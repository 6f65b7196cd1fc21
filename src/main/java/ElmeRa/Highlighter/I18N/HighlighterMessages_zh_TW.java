/*
 * Traditional Chinese texts for the highlighter messages, chosen by bundle lookup for the zh_TW
 * locale through the class name suffix. It uses the same keys as the zh_CN class, so switching
 * between the two variants changes only the wording returned for each key.
 */
package ElmeRa.Highlighter.I18N;

import java.util.ListResourceBundle;

public class HighlighterMessages_zh_TW extends ListResourceBundle {

	public static final String FILE_NAME = "ElmeRa.Highlighter.I18N.HighlighterMessages";

	public static final int CLIENT_MESSAGES = 0;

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
	 * CLIENT_ERROR_MESSAGE is joined from three string literals at compile time. The first two end
	 * in <BR><BR> and a newline, so the request and the error text each start on their own line in
	 * HTML.
	 */
	private static final Object contents[][] = {
		{ SERVER_ERROR_MESSAGE,
			"({0}) 處理反白申請時發生錯誤。如果繼續發生錯誤，請聯絡系統管理員。"
		},
		{ SERVICE_UNAVAILABLE,
			"暫時無法取得服務，請稍後再試。"
		},
		{ PROP_UNABLE_TO_READ,
			"({0} {1,date} {1,time}) 無法讀取內容檔案：{2}"
		},
		{ CLIENT_ERROR_MESSAGE,
			"處理反白申請時發生錯誤。<BR><BR>\n"
			+ "所申請的項目為：<BR>\n{0}<BR><BR>\n"
			+ "錯誤訊息為：<BR>\n{1}"
		},
		{ SERVER_INVALID_URL,
			"({0} {1,date} {1,time}) 無效的 URL：{2}：錯誤為：{3}"
		},
		{ SERVER_INVALID_RIGHTS_TO_URL,
			"({0} {1,date} {1,time}) 錯誤的 URL：{2}：使用者沒有查看 URL 的權限"
		},
		{ INVALID_URL,
			"URL 無效"
		},
		{ INVALID_PARAMETERS,
			"參數無效"
		},
		{ UNABLE_TO_READ_URL,
			"無法從 URL 讀取"
		},
		{ INSUFFICIENT_RIGHTS,
			"對檔案的權限不足"
		},
		{ UNABLE_TO_READ,
			"({0} {1,date} {1,time}) 無法讀取指定的 URL：{2}"
		},
		{ INVALID_SERVER,
			"({0} {1,date} {1,time}) 虛擬搜尋伺服器無效"
		},
    { ERROR_TITLE,
			"反白錯誤"
		}
	};


	/**
	 * Gives ListResourceBundle the static table itself.
	 */
	public Object[][] getContents() {
		return contents;
	}
}
