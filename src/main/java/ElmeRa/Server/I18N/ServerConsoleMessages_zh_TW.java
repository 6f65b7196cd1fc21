/*
 * Supplies the Traditional Chinese (Taiwan) texts for server console, log and notification-mail
 * messages as a Java resource bundle. Each public String constant is a numeric code that serves as
 * a lookup key. The private contents table pairs those keys with java.text.MessageFormat patterns.
 * ResourceBundle.getBundle, given the base name in FILE_NAME and a zh_TW locale, selects this
 * class by its suffix and calls getContents to build its key map. Callers fetch a pattern with
 * getString and fill its numbered placeholders, most often a leading {0} followed by a {1} that is
 * rendered as both a date and a time.
 */
package ElmeRa.Server.I18N;

import java.util.ListResourceBundle;

/**
 * Locale selection rests on the _zh_TW suffix of the class name. Renaming the class, or moving it
 * out of the package named in FILE_NAME, stops getBundle from finding it for that locale. Because
 * the texts are Java string literals rather than a properties file, javac must read this source in
 * the encoding it was saved in.
 */
public class ServerConsoleMessages_zh_TW extends ListResourceBundle {
    /**
     * Holds the base name without the locale suffix, as ResourceBundle.getBundle expects; its
     * package part has to match the package declaration above.
     */
    public static final String FILE_NAME = "ElmeRa.Server.I18N.ServerConsoleMessages";
    public static final int SERVER_MESSAGES = 100;
	/**
	 * Keys are compared as exact strings, so "500" and "0500" are different keys. The other codes
	 * are grouped by hundreds: 1000s request handling, 1100 properties, 1200 configuration, 1300
	 * search engine, 1400 templates, 1500 printing, 1600 sorting, 1700 site lists, 1800 index,
	 * 2000 statistics, 2100 cluster, 2200 mail. In timestamped patterns the argument at index 1
	 * must be a Date or a Number, or MessageFormat throws IllegalArgumentException.
	 */
	public static final String ERROR_UNKNOWN = "500";
    public static final String TEMPLATE_ERROR_MESSAGE = "1000";
    /**
     * Neither this key nor HTTP_REQUEST_ERROR_MESSAGE has a row in contents. A lookup in this
     * bundle therefore falls through to its parent chain, and getString throws
     * MissingResourceException if no parent holds the key.
     */
    public static final String HTTP_REQUEST_ERROR_TITLE = "1010";
    public static final String HTTP_REQUEST_ERROR_MESSAGE = "1020";
    public static final String SEARCH_ERROR_MESSAGE = "1030";
    public static final String SERVER_ERROR_MESSAGE = "1040";
    public static final String SEARCH_CLASS_NOT_FOUND = "1050";
    /**
     * Its pattern writes ''{2}'' because MessageFormat treats a lone apostrophe as the start of
     * quoted text; two apostrophes print one. With {2} = Foo the output reads 'Foo', and
     * SEARCH_ILLEGAL_ACCESS relies on the same escaping.
     */
    public static final String SEARCH_INSTANTIATION_ERROR = "1060";
    public static final String SEARCH_ILLEGAL_ACCESS = "1070";
    public static final String PROP_UNABLE_TO_READ = "1100";
    /**
     * This pattern and the one for PROP_NOT_FOUND carry no timestamp. PROP_INVALID_PATH uses only
     * {0}, and PROP_NOT_FOUND takes the file name at {1}, so callers pass a shorter argument list
     * than for the timestamped codes.
     */
    public static final String PROP_INVALID_PATH = "1110";
    public static final String PROP_NOT_FOUND = "1120";
    public static final String PROP_INVALID_INTERVAL = "1130";
    public static final String PROP_INVALID_STATS_DISP = "1140";
    public static final String PROP_INVALID_SEARCH_TIME = "1150";
    public static final String PROP_UNABLE_TO_PARSE = "1160";
    public static final String PROP_ENCODING_NOT_PROVIDED = "1170";
    public static final String PROP_UNSUPPORTED_ENCODING = "1180";
    /**
     * Its pattern takes five arguments: {0}, a date value at {1}, then file, name and value at
     * {2}, {3} and {4}. If a caller passes only three, MessageFormat prints the literal text {3}
     * and {4} in their places.
     */
    public static final String PROP_ERROR_SETTING_VALUE = "1190";
    public static final String CONFIG_UNABLE_TO_READ = "1200";
    public static final String QF_INVALID_QUERYLIST = "1300";
    public static final String QF_UNABLE_TO_FIND = "1310";
    public static final String QF_UNABLE_TO_LOAD = "1320";
    public static final String QF_MEMORY_ALLOCATION = "1330";
    public static final String QF_LOW_MEMORY = "1340";
    public static final String QF_CHAR_CONVERT_MAP = "1350";
    public static final String QF_UNABLE_TO_FIND_INDEX = "1360";
	public static final String QF_INITIALIZATION_ERROR = "1370";
	public static final String QF_UNABLE_TO_LOAD_LIBRARIES = "1380";
	public static final String QF_SERVER_TIMEOUT = "1390";
    public static final String TEMP_UNABLE_TO_SET_ENCODING = "1400";
    public static final String TEMP_UNABLE_TO_SET_DIR = "1410";
    public static final String TEMP_NOT_FOUND = "1420";
    public static final String TEMP_UNABLE_TO_READ = "1430";
    public static final String TEMP_INVALID_DIR = "1440";
    /**
     * Both PRINT codes are referenced by their names exactly as spelled. 1500 maps to the
     * print-file encoding text and 1510 to the response encoding text, and each pattern appends
     * the detail passed as {2}.
     */
    public static final String PRINT_UNABLE_TO_SET_ECNCODING = "1500";
    public static final String PRINT_UBALBE_TO_SET_ENCODING = "1510";
    public static final String PRINT_ERROR_MESSAGE = "1520";
    public static final String SORT_INVALID = "1600";
    public static final String SITELIST_NOT_FOUND = "1700";
	public static final String SEARCH_SITE_NO_PROPERTIES = "1710";
    public static final String INDEX_MANAGER_NOT_FOUND = "1800";
    public static final String INDEX_FAILED_SEND_SUBJECT = "1810";
    public static final String INDEX_FAILED_SEND_MESSAGE = "1820";
    /**
     * The message pattern for the next key takes six arguments, {0} through {5}. {3} and {4} are
     * printed just before a KB unit, so callers pass sizes already expressed in kilobytes.
     */
    public static final String INDEX_WARNING_SEND_SUBJECT = "1850";
    public static final String INDEX_WARNING_SEND_MESSAGE = "1860";
    /**
     * The texts for 1870 and 1871 contain no placeholders or apostrophes, so getString alone
     * yields finished text, and passing them through MessageFormat leaves them unchanged.
     */
    public static final String INDEX_WARNING_FILE_DATE = "1870";
    public static final String INDEX_WARNING_FILE_SIZE = "1871";
    /**
     * Statistics patterns have no timestamp and format their counts with the number style, which
     * applies locale grouping: 12345 passed as {1} prints as 12,345. In STAT_INTERVAL and
     * STAT_TOTAL, {0} has no format type and is printed as given.
     */
    public static final String STAT_THREADS = "2000";
    public static final String STAT_INTERVAL = "2010";
    public static final String STAT_TOTAL = "2020";
    /**
     * Only this cluster pattern is timestamped. The sending, verifying and activation patterns
     * begin with two or four spaces so their lines print indented beneath it.
     */
    public static final String CLUSTER_NEW_CLUSTER_REQUEST = "2100";
    /**
     * No row in contents uses this key, so looking it up follows the same fall-through as
     * HTTP_REQUEST_ERROR_TITLE.
     */
    public static final String CLUSTER_REQUEST_DETAILS = "2110";
    public static final String CLUSTER_SENDING_TO_CLUSTER = "2120";
    /**
     * 2122 falls outside the ten-step spacing, but key order has no effect, since lookup is by
     * exact string match.
     */
    public static final String CLUSTER_VERIFYING_SERVERS = "2122";
    public static final String CLUSTER_SENDING_TO_SERVER = "2130";
    public static final String CLUSTER_ACTIVATION_STATUS = "2140";
    /**
     * The subject pattern takes host and detail at {0} and {1}. CLUSTER_SEND_MESSAGE takes eight
     * arguments, {0} through {7}: source host, source virtual search server, object, cluster,
     * failed host, failed virtual server, response and error text.
     */
    public static final String CLUSTER_SEND_SUBJECT = "2150";
    public static final String CLUSTER_SEND_MESSAGE = "2160";
    /**
     * Of the mail codes, only MAIL_GENERICERROR appends a detail at {2}; the other two take just
     * the {0} and date arguments.
     */
    public static final String MAIL_GENERICERROR = "2200";
    public static final String MAIL_FAILEDAUTHENTICATION = "2210";
    public static final String MAIL_INVALIDADDRESS = "2220";

	/** The messages bundle. */
	private static final Object[][] contents = {
	
		// Server console messages
		{ ServerConsoleMessages_zh_TW.ERROR_UNKNOWN,
			"({0} {1,date} {1,time}) 發生非預期的錯誤。錯誤是：{2}"
		},
		{ ServerConsoleMessages_zh_TW.TEMPLATE_ERROR_MESSAGE,
			"({0} {1,date} {1,time}) 無法讀取樣板檔案：{2}"
		},
		{ ServerConsoleMessages_zh_TW.SEARCH_ERROR_MESSAGE,
			"({0} {1,date} {1,time}) 處理搜尋申請時發生未知的錯誤。\n查詢是：{2}\n錯誤是：{3}\n"
		},
		{ ServerConsoleMessages_zh_TW.SERVER_ERROR_MESSAGE,
			"({0} {1,date} {1,time}) 發生未預期的錯誤。"
		},
		{ ServerConsoleMessages_zh_TW.SEARCH_CLASS_NOT_FOUND,
			"({0} {1,date} {1,time}) 找不到搜尋類別「{2}」：{3}"
		},
		{ ServerConsoleMessages_zh_TW.SEARCH_INSTANTIATION_ERROR,
			"({0} {1,date} {1,time}) 無法提供類別 ''{2}'' 的資料：{3}"
		},
		{ ServerConsoleMessages_zh_TW.SEARCH_ILLEGAL_ACCESS,
			"({0} {1,date} {1,time}) 非法存取至類別 ''{2}''：{3}"
		},

		// Properties file messages
		{ ServerConsoleMessages_zh_TW.PROP_UNABLE_TO_READ,
			"({0} {1,date} {1,time}) 無法讀取內容檔案：{2}"
		},
		{ ServerConsoleMessages_zh_TW.PROP_INVALID_PATH,
			"({0}) 無效的伺服器常數內容檔案路徑。"
		},
		{ ServerConsoleMessages_zh_TW.PROP_NOT_FOUND,
			"({0}) 找不到內容檔案：{1}"
		},
		{ ServerConsoleMessages_zh_TW.PROP_INVALID_INTERVAL,
			"({0} {1,date} {1,time}) 內容檔案中的無效更新間隔。"
		},
		{ ServerConsoleMessages_zh_TW.PROP_INVALID_STATS_DISP,
			"({0} {1,date} {1,time}) 內容檔案中無效的統計資料顯示"
		},
		{ ServerConsoleMessages_zh_TW.PROP_INVALID_SEARCH_TIME,
			"({0} {1,date} {1,time}) 內容檔案中無效的過長搜尋時間"
		},
		{ ServerConsoleMessages_zh_TW.PROP_UNABLE_TO_PARSE,
			"({0} {1,date} {1,time}) 無法文句分析內容檔案\n\n {2}"
		},
		{ ServerConsoleMessages_zh_TW.PROP_ENCODING_NOT_PROVIDED,
			"({0} {1,date} {1,time}) 內容檔案中未提供編碼。"
		},
		{ ServerConsoleMessages_zh_TW.PROP_UNSUPPORTED_ENCODING,
			"({0} {1,date} {1,time}) 內容檔案中的無效編碼：{2}"
		},
		{ ServerConsoleMessages_zh_TW.PROP_ERROR_SETTING_VALUE,
			"({0} {1,date} {1,time}) 設定內容值時發生錯誤。檔案：{2}、名稱：{3}、值：{4}"
		},
		
		// Configuration messages
		{ ServerConsoleMessages_zh_TW.CONFIG_UNABLE_TO_READ,
			"({0} {1,date} {1,time}) 無法讀取文件集組態檔：{2}"
		},

		// Search engine messages
		{ ServerConsoleMessages_zh_TW.QF_INVALID_QUERYLIST,
			"({0} {1,date} {1,time}) QueryList 物件為空值或是未包含搜尋資訊"
		},
		{ ServerConsoleMessages_zh_TW.QF_UNABLE_TO_FIND,
			"({0} {1,date} {1,time}) 找不到搜尋引擎"
		},
		{ ServerConsoleMessages_zh_TW.QF_UNABLE_TO_LOAD,
			"({0} {1,date} {1,time}) 無法載入搜尋引擎"
		},
		{ ServerConsoleMessages_zh_TW.QF_MEMORY_ALLOCATION,
			"({0} {1,date} {1,time}) 搜尋引擎記憶體配置錯誤"
		},
		{ ServerConsoleMessages_zh_TW.QF_LOW_MEMORY,
			"({0} {1,date} {1,time}) 因為記憶體不足的狀態，搜尋申請遭拒。"
		},
		{ ServerConsoleMessages_zh_TW.QF_CHAR_CONVERT_MAP,
			"({0} {1,date} {1,time}) 搜尋引擎找不到轉換映射"
		},
		{ ServerConsoleMessages_zh_TW.QF_UNABLE_TO_FIND_INDEX,
			"({0} {1,date} {1,time}) 搜尋引擎找不到索引"
		},
		{ ServerConsoleMessages_zh_TW.QF_INITIALIZATION_ERROR,
			"({0} {1,date} {1,time}) 引擎起始化失敗：無法建立搜尋引擎物件以完成申請"
		},
		{ ServerConsoleMessages_zh_TW.QF_UNABLE_TO_LOAD_LIBRARIES,
			"({0} {1,date} {1,time}) ElmeRa 試圖載入程式庫失敗。{2}"
		},
		{ ServerConsoleMessages_zh_TW.QF_SERVER_TIMEOUT,
			"({0} {1,date} {1,time}) 搜尋申請逾時：{2}"
		},

		// Template messages
		{ ServerConsoleMessages_zh_TW.TEMP_UNABLE_TO_SET_ENCODING,
			"({0} {1,date} {1,time}) 無法設定預設樣板編碼。找不到 parsedTemplateList 物件"
		},
		{ ServerConsoleMessages_zh_TW.TEMP_UNABLE_TO_SET_DIR,
			"({0} {1,date} {1,time}) 無法設定樣板目錄。找不到 parsedTemplateList 物件"
		},
		{ ServerConsoleMessages_zh_TW.TEMP_NOT_FOUND,
			"({0} {1,date} {1,time}) 找不到樣板檔案：{2}"
		},
		{ ServerConsoleMessages_zh_TW.TEMP_UNABLE_TO_READ,
			"({0} {1,date} {1,time}) 無法從樣板檔案讀取：{2}"
		},
		{ ServerConsoleMessages_zh_TW.TEMP_INVALID_DIR,
			"({0} {1,date} {1,time}) 無法設定樣板目錄。{2}"
		},

		// Print messages
		{ ServerConsoleMessages_zh_TW.PRINT_UNABLE_TO_SET_ECNCODING,
			"({0} {1,date} {1,time}) 無法設定預設的列印檔案編碼。{2}"
		},
		{ ServerConsoleMessages_zh_TW.PRINT_UBALBE_TO_SET_ENCODING,
			"({0} {1,date} {1,time}) 無法設定預設的回應編碼。{2}"
		},
		{ ServerConsoleMessages_zh_TW.PRINT_ERROR_MESSAGE,
			"({0} {1,date} {1,time}) 處理列印申請時發生未知的錯誤。\n查詢是：{2}\n錯誤是：{3}\n"
		},
		
		// statistics messages
		{ ServerConsoleMessages_zh_TW.STAT_THREADS,
			"線串：{0,number} 執行中﹔{1,number} 平均﹔{2,number} 最高"
		},
		{ ServerConsoleMessages_zh_TW.STAT_INTERVAL,
			"上一次 {0}；{1,number} 查詢；{2,number} 每秒/查詢；{3,number} > 限制；{4,number} 錯誤；"
		},
		{ ServerConsoleMessages_zh_TW.STAT_TOTAL,
			"總和 {0}；{1,number} 查詢；{2,number} 每秒/查詢; {3,number} > 限制；{4,number} 錯誤；"
		},
		
		// Sort messages
		{ ServerConsoleMessages_zh_TW.SORT_INVALID,
			"({0} {1,date} {1,time}) 無法排序：{2}"
		},
		
		// Site listing messages
		{ ServerConsoleMessages_zh_TW.SITELIST_NOT_FOUND,
			"({0} {1,date} {1,time}) 找不到 SiteList 檔案"
		},
		{ ServerConsoleMessages_zh_TW.SEARCH_SITE_NO_PROPERTIES,
			"({0} {1,date} {1,time}) 無法載入「虛擬搜尋伺服器」內容檔案：{2}"
		},
		
		// Index messages
		{ ServerConsoleMessages_zh_TW.INDEX_MANAGER_NOT_FOUND,
			"({0} {1,date} {1,time}) 無法建立 IndexManager"
		},
		
		// Index generation failure email
		{ ServerConsoleMessages_zh_TW.INDEX_FAILED_SEND_SUBJECT,
			"ElmeRa Server 錯誤：無法產生索引：{0}"
		},
		{ ServerConsoleMessages_zh_TW.INDEX_FAILED_SEND_MESSAGE,
			"「ElmeRa Server 管理員」無法產生指定的索引。\n\n伺服器名稱：\t\t{0}\n虛擬搜尋伺服器：\t{1}\n\n索引名稱：\t\t{2}\n\n錯誤碼：\t\t{3}\n"
		},
		
		// Index not activated warning email
		{ ServerConsoleMessages_zh_TW.INDEX_WARNING_SEND_SUBJECT,
			"未啟動 ElmeRa 索引 - {0} 的新索引與上一版明顯不同。"
		},
		{ ServerConsoleMessages_zh_TW.INDEX_WARNING_SEND_MESSAGE,
 			"ElmeRa 伺服器管理員產生的新索引與先前所產生的索引明顯不同。「未」啟動新的索引。您可能想要查看索引記錄以判斷可能的原因。如果您想要啟動索引，請參閱「快速尋找管理員」中的「作用中的工作」。\n\n伺服器名稱：\t\t{0}\n虛擬搜尋伺服器：\t{1}\n\n索引名稱：\t\t{2}\n舊的索引大小：\t\t{3} KB\n新的索引大小：\t\t{4} KB\n\n錯誤訊息：\t\t{5}\n"
		},
		{ ServerConsoleMessages_zh_TW.INDEX_WARNING_FILE_DATE,
			"新的索引檔案日期早於先前的日期"
		},
		{ ServerConsoleMessages_zh_TW.INDEX_WARNING_FILE_SIZE,
			"新的索引檔案大小比先前的檔案大小小得多"
		},

		// Cluster messages
		{ ServerConsoleMessages_zh_TW.CLUSTER_NEW_CLUSTER_REQUEST, 
			"({0} {1,date} {1,time}) 新磁簇申請"
		},
		{ ServerConsoleMessages_zh_TW.CLUSTER_SENDING_TO_CLUSTER,
			"  正在傳送 {0} 至磁簇 {1}"
		},
		{ ServerConsoleMessages_zh_TW.CLUSTER_VERIFYING_SERVERS,
			"    正在驗證目的伺服器..."
		},
		{ ServerConsoleMessages_zh_TW.CLUSTER_SENDING_TO_SERVER,
			"    正在傳送至伺服器：{0} ({1})，回應：{2} ({3})"
		},
		{ ServerConsoleMessages_zh_TW.CLUSTER_ACTIVATION_STATUS,
			"    正在啟動伺服器：{0} ({1})，回應：{2} ({3})"
		},
       	{ ServerConsoleMessages_zh_TW.CLUSTER_SEND_SUBJECT,
           	"ElmeRa Server 錯誤：無法傳送至伺服器：{0} ({1})"
		},
		{ ServerConsoleMessages_zh_TW.CLUSTER_SEND_MESSAGE,
        	"「ElmeRa Server 管理員」無法同步指定的 ElmeRa Server 物件與目的磁簇。\n\n來源主機名稱：\t\t{0}\n來源虛擬搜尋伺服器：\t{1}\n\nElmeRa Server 物件：\t\t{2}\n\n失敗的磁簇：\t\t{3}\n失敗的主機名稱：\t\t{4}\n失敗的虛擬搜尋伺服器：\t{5}\n\n錯誤回應： \t\t{6}\n錯誤訊息：\t\t{7}"
        },

		// Mail messages
		{ ServerConsoleMessages_zh_TW.MAIL_GENERICERROR,
			"({0} {1,date} {1,time}) 在傳送電子郵件時發生下列錯誤。{2}"
		},
		{ ServerConsoleMessages_zh_TW.MAIL_FAILEDAUTHENTICATION,
			"({0} {1,date} {1,time}) SMTP 驗證失敗。"
		},
		{ ServerConsoleMessages_zh_TW.MAIL_INVALIDADDRESS,
			"({0} {1,date} {1,time}) 收件者電子郵件地址無效。"
		}
	};

	/**
	 * ListResourceBundle calls this to load the key-value pairs. The static array itself is
	 * returned rather than a copy, so every instance shares the same rows. Each row must be a
	 * two-element array of a String key and its value.
	 */
	public Object[][] getContents() {
	   return contents;
	}

}
