/*
 * Simplified Chinese texts for the highlighter messages, found by bundle lookup for the zh_CN
 * locale through the class name suffix. getContents returns the key and pattern table, and
 * ListResourceBundle resolves each key to its text.
 */
package ElmeRa.Highlighter.I18N;

import java.util.ListResourceBundle;

public class HighlighterMessages_zh_CN extends ListResourceBundle {

	/**
	 * Same base name as every sibling class; only the class suffix differs.
	 */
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
	 * The full-width colons are plain text to MessageFormat; only the braces are placeholders.
	 * PROP_UNABLE_TO_READ therefore still takes {0}, a date value in {1} and the file in {2}.
	 */
	private static final Object contents[][] = {
		{ SERVER_ERROR_MESSAGE,
			"({0}) 处理高亮显示请求时出错。如果仍有错误，请与系统管理员联系。"
		},
		{ SERVICE_UNAVAILABLE,
			"服务暂时不可用。请稍候重试。"
		},
		{ PROP_UNABLE_TO_READ,
			"({0} {1,date} {1,time}) 无法读取属性文件：{2}"
		},
		{ CLIENT_ERROR_MESSAGE,
			"处理高亮显示请求时出错。<BR><BR>\n"
			+ "请求的内容为：<BR>\n{0}<BR><BR>\n"
			+ "错误讯息为：<BR>\n{1}"
		},
		{ SERVER_INVALID_URL,
			"({0} {1,date} {1,time}) 无效的 URL：{2}：错误为：{3}"
		},
		{ SERVER_INVALID_RIGHTS_TO_URL,
			"({0} {1,date} {1,time}) 错误的 URL：{2}：用户没有查看 URL 的权限"
		},
		{ INVALID_URL,
			"无效 URL"
		},
		{ INVALID_PARAMETERS,
			"无效参数"
		},
		{ UNABLE_TO_READ_URL,
			"无法从 URL 读取"
		},
		{ INSUFFICIENT_RIGHTS,
			"对文件没有足够的权限"
		},
		{ UNABLE_TO_READ,
			"({0} {1,date} {1,time}) 无法读取给定的 URL：{2}"
		},
		{ INVALID_SERVER,
			"({0} {1,date} {1,time}) 无效的虚拟搜索服务器"
		},
    { ERROR_TITLE,
			"高亮显示错误"
		}
	};


	/**
	 * Returns the shared array, not a copy.
	 */
	public Object[][] getContents() {
		return contents;
	}
}
