/*
 * Supplies the Japanese message patterns for the server console, error logs, statistics lines and
 * notification emails, keyed by short decimal strings that are exposed as public constants so
 * callers can look entries up. ListResourceBundle calls getContents to build its key-to-pattern
 * map, and a caller fetches a pattern by key and then fills the numbered placeholders, presumably
 * with MessageFormat since the patterns use its {n,date}, {n,time} and {n,number} syntax. Most log
 * patterns begin with a prefix that prints argument 0 and then the date and time of argument 1, so
 * those callers must pass at least two arguments in that order.
 */
package ElmeRa.Server.I18N;

import java.util.ListResourceBundle;

/** This class group the international Server messages, in this case for Japanese locale.
 */

public class ServerConsoleMessages_ja extends ListResourceBundle {

	/** Constant conteining the complete (including package) filename of the ResourceBundle. */
	public static final String FILE_NAME = "ElmeRa.Server.I18N.ServerConsoleMessages";

	public static final int SERVER_MESSAGES = 100;
	/**
	 * Keys are grouped by hundreds per subsystem and spaced by ten inside a group, so a new
	 * message can take a free number without renumbering the others.
	 */
	public static final String ERROR_UNKNOWN = "500";

	/**
	 * The 1050 to 1070 entries each take a class name in {2} and the error text in {3}, after the
	 * usual prefix.
	 */
	public static final String TEMPLATE_ERROR_MESSAGE = "1000";
	/**
	 * These two keys have no row in contents, so getString on them falls to any parent bundle in
	 * the chain and throws MissingResourceException if none defines them.
	 */
	public static final String HTTP_REQUEST_ERROR_TITLE = "1010";
	public static final String HTTP_REQUEST_ERROR_MESSAGE = "1020";
	public static final String SEARCH_ERROR_MESSAGE = "1030";
	public static final String SERVER_ERROR_MESSAGE = "1040";
	public static final String SEARCH_CLASS_NOT_FOUND = "1050";
	public static final String SEARCH_INSTANTIATION_ERROR = "1060";
	public static final String SEARCH_ILLEGAL_ACCESS = "1070";

	/**
	 * PROP_INVALID_PATH and PROP_NOT_FOUND use only {0} (plus {1} for the second), with no date
	 * and time, so argument 1 is not read as a date for them.
	 */
	public static final String PROP_UNABLE_TO_READ = "1100";
	public static final String PROP_INVALID_PATH = "1110";
	public static final String PROP_NOT_FOUND = "1120";
	public static final String PROP_INVALID_INTERVAL = "1130";
	public static final String PROP_INVALID_STATS_DISP = "1140";
	public static final String PROP_INVALID_SEARCH_TIME = "1150";
	public static final String PROP_UNABLE_TO_PARSE = "1160";
	public static final String PROP_ENCODING_NOT_PROVIDED = "1170";
	public static final String PROP_UNSUPPORTED_ENCODING = "1180";
	public static final String PROP_ERROR_SETTING_VALUE = "1190";
	/**
	 * Its pattern takes the path of the collection settings file in {2}.
	 */
	public static final String CONFIG_UNABLE_TO_READ = "1200";

	/**
	 * Most of the 1300 group print only the prefix; 1380 and 1390 also show a detail string in
	 * {2}.
	 */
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

	/**
	 * 1400 and 1410 take no detail argument beyond the prefix, while 1420 to 1440 show a file or
	 * directory in {2}.
	 */
	public static final String TEMP_UNABLE_TO_SET_ENCODING = "1400";
	public static final String TEMP_UNABLE_TO_SET_DIR = "1410";
	public static final String TEMP_NOT_FOUND = "1420";
	public static final String TEMP_UNABLE_TO_READ = "1430";
	public static final String TEMP_INVALID_DIR = "1440";

	/**
	 * The two keys are told apart by value only: 1500 is the print file encoding message and 1510
	 * the response encoding message, and both show the error in {2}.
	 */
	public static final String PRINT_UNABLE_TO_SET_ECNCODING = "1500";
	public static final String PRINT_UBALBE_TO_SET_ENCODING = "1510";
	public static final String PRINT_ERROR_MESSAGE = "1520";

	public static final String SORT_INVALID = "1600";

	public static final String SITELIST_NOT_FOUND = "1700";
	public static final String SEARCH_SITE_NO_PROPERTIES = "1710";

	/**
	 * 1810 to 1860 are email subject and body patterns with no timestamp prefix, so their
	 * arguments start at {0}; for example the failure body expects server name, virtual search
	 * server, index name and error code as arguments 0 to 3.
	 */
	public static final String INDEX_MANAGER_NOT_FOUND = "1800";
	public static final String INDEX_FAILED_SEND_SUBJECT = "1810";
	public static final String INDEX_FAILED_SEND_MESSAGE = "1820";
	public static final String INDEX_WARNING_SEND_SUBJECT = "1850";
	public static final String INDEX_WARNING_SEND_MESSAGE = "1860";
	public static final String INDEX_WARNING_FILE_DATE = "1870";
	/**
	 * 1870 and 1871 contain no placeholders and read as fixed warning sentences.
	 */
	public static final String INDEX_WARNING_FILE_SIZE = "1871";

	/**
	 * The three statistics lines format counts with {n,number}, which adds locale grouping, so
	 * 12345 queries prints as 12,345; {0} in the interval and total lines is printed as given.
	 */
	public static final String STAT_THREADS = "2000";
	public static final String STAT_INTERVAL = "2010";
	public static final String STAT_TOTAL = "2020";

	/**
	 * CLUSTER_REQUEST_DETAILS has no row in contents. In the 2120 pattern the cluster is {1} and
	 * the object sent is {0}, so callers pass the object first even though the cluster appears
	 * first in the Japanese sentence.
	 */
	public static final String CLUSTER_NEW_CLUSTER_REQUEST = "2100";
	public static final String CLUSTER_REQUEST_DETAILS = "2110";
	public static final String CLUSTER_SENDING_TO_CLUSTER = "2120";
	public static final String CLUSTER_VERIFYING_SERVERS = "2122";
	public static final String CLUSTER_SENDING_TO_SERVER = "2130";
	public static final String CLUSTER_ACTIVATION_STATUS = "2140";
	/**
	 * The cluster email body expects eight arguments, {0} to {7}: source host and virtual server,
	 * the object, the failed cluster, host and virtual server, then the error response and
	 * message.
	 */
	public static final String CLUSTER_SEND_SUBJECT = "2150";
	public static final String CLUSTER_SEND_MESSAGE = "2160";

	/**
	 * Only MAIL_GENERICERROR shows the underlying error text, in {2}.
	 */
	public static final String MAIL_GENERICERROR = "2200";
	public static final String MAIL_FAILEDAUTHENTICATION = "2210";
	public static final String MAIL_INVALIDADDRESS = "2220";

	/**
	 * Each row is a pair of key and pattern; ListResourceBundle copies the rows into a map, where
	 * a repeated key keeps the later pattern and a null key or value makes loading fail with
	 * NullPointerException. A single quote inside a MessageFormat pattern starts quoted text, so
	 * any new pattern that needs a literal apostrophe must write it twice.
	 */
	private static final Object[][] contents = {

		{ ERROR_UNKNOWN, "({0} {1,date} {1,time}) 予期しないエラーが発生しました。エラー: {2}"},

		{TEMPLATE_ERROR_MESSAGE, "({0} {1,date} {1,time}) 次のテンプレートファイルを読み込めません: {2}"},
		{SEARCH_ERROR_MESSAGE, "({0} {1,date} {1,time}) 検索要求の処理中に不明なエラーが発生しました。\n"
			+ "クエリの内容: {2}\nエラー: {3}\n"},
		{SERVER_ERROR_MESSAGE, "({0} {1,date} {1,time}) 予期しないエラーが発生しました。"},
		{SEARCH_CLASS_NOT_FOUND, "({0} {1,date} {1,time}) 検索クラス\"{2}\"が見つかりません: {3}"},
		{SEARCH_INSTANTIATION_ERROR, "({0} {1,date} {1,time}) クラス\"{2}\"をインスタンス化できません: {3}"},
		{SEARCH_ILLEGAL_ACCESS, "({0} {1,date} {1,time}) クラス\"{2}\"へのアクセスが無効です: {3}"},

		{PROP_UNABLE_TO_READ, "({0} {1,date} {1,time}) 次のプロパティファイルを読み込めません: {2}"},
		{PROP_INVALID_PATH, "({0}) servletプロパティファイルのパスが無効です。"},
		{PROP_NOT_FOUND, "({0}) プロパティファイルが見つかりません。 {1}"},
		{PROP_INVALID_INTERVAL, "({0} {1,date} {1,time}) プロパティファイルの更新間隔が無効です。"},
		{PROP_INVALID_STATS_DISP, "({0} {1,date} {1,time}) プロパティファイルの統計情報表示が無効です。"},
		{PROP_INVALID_SEARCH_TIME, "({0} {1,date} {1,time}) プロパティファイルの超過検索時間が無効です。"},
		{PROP_UNABLE_TO_PARSE, "({0} {1,date} {1,time}) 次のプロパティファイルを解析できません。\n\n {2}"},
		{PROP_ENCODING_NOT_PROVIDED, "({0} {1,date} {1,time}) プロパティファイルにエンコーディングが与えられていません。"},
		{PROP_UNSUPPORTED_ENCODING, "({0} {1,date} {1,time}) 次のプロパティファイルのエンコーディングが無効です: {2}"},
		{PROP_ERROR_SETTING_VALUE, "({0} {1,date} {1,time}) プロパティ値の設定エラー。ファイル: {2}; 名前: {3}; 値: {4}"},
		{CONFIG_UNABLE_TO_READ, "({0} {1,date} {1,time}) 次のコレクション環境設定ファイルを読み込めませんでした: {2}"},

		{QF_INVALID_QUERYLIST, "({0} {1,date} {1,time}) QueryListオブジェクトがヌルであるか、検索情報が含まれていません。"},
		{QF_UNABLE_TO_FIND, "({0} {1,date} {1,time}) サーチエンジンを見つけられません"},
		{QF_UNABLE_TO_LOAD, "({0} {1,date} {1,time}) サーチエンジンをロードできません。"},
		{QF_MEMORY_ALLOCATION, "({0} {1,date} {1,time}) サーチエンジンのメモリ割り当てエラー"},
		{QF_LOW_MEMORY, "({0} {1,date} {1,time}) メモリが少ないためサーチリクエストが拒否されました。"},
		{QF_CHAR_CONVERT_MAP, "({0} {1,date} {1,time}) サーチエンジンは変換マップを見つけられません。"},
		{QF_UNABLE_TO_FIND_INDEX, "({0} {1,date} {1,time}) サーチエンジンはインデックスを見つけられません。"},
		{QF_INITIALIZATION_ERROR, "({0} {1,date} {1,time}) エンジン初期化エラー: リクエストを完了するためにサーチエンジンオブジェクトを作成することができません。"},
		{QF_UNABLE_TO_LOAD_LIBRARIES, "({0} {1,date} {1,time}) クイックファインダがライブラリのロードに失敗しました。 {2}"},
		{QF_SERVER_TIMEOUT, "({0} {1,date} {1,time}) 検索要求がタイムアウトしました: {2}"},

		{TEMP_UNABLE_TO_SET_ENCODING, "({0} {1,date} {1,time}) デフォルトのテンプレートエンコーディングを設定できません。parsedTemplateListオブジェクトが見つかりません。"},
		{TEMP_UNABLE_TO_SET_DIR, "({0} {1,date} {1,time}) テンプレートディレクトリを設定できません。parsedTemplateListオブジェクトが見つかりません。"},
		{TEMP_NOT_FOUND, "({0} {1,date} {1,time}) 次のテンプレートファイルが見つかりません: {2}"},
		{TEMP_UNABLE_TO_READ, "({0} {1,date} {1,time}) 次のテンプレートファイルから読み込めません: {2}"},
		{TEMP_INVALID_DIR, "({0} {1,date} {1,time}) 一時ディレクトリを設定できません。 {2}"},

		{PRINT_UNABLE_TO_SET_ECNCODING, "({0} {1,date} {1,time}) デフォルトのプリントファイルのエンコーディングを設定できません。 {2}"},
		{PRINT_UBALBE_TO_SET_ENCODING, "({0} {1,date} {1,time}) デフォルトのレスポンスエンコーディングを設定できません。 {2}"},
		{PRINT_ERROR_MESSAGE, "({0} {1,date} {1,time}) プリント要求の処理中に不明なエラーが発生しました。\n"
			+ "クエリの内容: {2}\nエラー: {3}\n"},

		{SORT_INVALID, "({0} {1,date} {1,time}) ソートできません: {2}"},

		{SITELIST_NOT_FOUND, "({0} {1,date} {1,time}) SiteListファイルが見つかりません"},
		{ SEARCH_SITE_NO_PROPERTIES, "({0} {1,date} {1,time}) 仮想検索サーバのプロパティファイルをロードできません: {2}"},

		{INDEX_MANAGER_NOT_FOUND, "({0} {1,date} {1,time}) IndexManagerを作成できません"},
		{INDEX_FAILED_SEND_SUBJECT, "クイックファインダサーバエラー - インデックスを生成できません: {0}"},
		{INDEX_FAILED_SEND_MESSAGE, "クイックファインダサーバマネージャは、指定されたインデックスを生成できません。\n\n"
			+ "サーバ名: \t\t{0}\n仮想検索サーバ: \t{1}\n\n"
			+ "インデックス名: \t\t{2}\n\n"
			+ "エラーコード: \t\t{3}\n"},
		{INDEX_WARNING_SEND_SUBJECT, "ElmeRa (クイックファインダ)のインデックスがアクティブではありません - {0} の新しいインデックスは古いバージョンと著しく異なります。"},
		{INDEX_WARNING_SEND_MESSAGE, "ElmeRa (クイックファインダ)サーバマネージャが生成した新規インデックスは、以前生成されたインデックスと著しく異なります。この新しいインデックスは有効にはなりませんでした。この原因を特定するには、インデックス生成時のログを参照してください。インデックスをアクティブする場合は、ElmeRa (クイックファインダ)マネージャの［実行中のジョブ］を参照してください。\n\n"
			+ "サーバ名: \t\t{0}\n仮想検索サーバ: \t{1}\n\n"
			+ "インデックス名: \t\t{2}\n"
			+ "以前のインデックスサイズ: \t\t{3} KB\n"
			+ "新しいインデックスサイズ: \t\t{4} KB\n\n"
			+ "エラーメッセージ: \t\t{5}\n"},
		{INDEX_WARNING_FILE_DATE, "新しいインデックスファイルの日付が、以前のインデックスファイルよりも古い日付になっています"},
		{INDEX_WARNING_FILE_SIZE, "新しいインデックスファイルのサイズは、古いインデックスのファイルサイズよりも小さくなっています"},

		{STAT_THREADS, "スレッド : {0,number} 実行中; {1,number} 平均; {2,number} ピーク;"},
		{STAT_INTERVAL, "最終 {0}; {1,number} 照会; {2,number} 秒/照会; {3,number} > 制限; {4,number} エラー;"},
		{STAT_TOTAL, "合計 {0}; {1,number} 照会; {2,number} 秒/照会; {3,number} > 制限; {4,number} エラー;"},

		{CLUSTER_NEW_CLUSTER_REQUEST, "({0} {1,date} {1,time}) 新しいクラスタ要求"},
		{ CLUSTER_SENDING_TO_CLUSTER, "  クラスタ {1} へ {0} を送信中"},
		{ CLUSTER_VERIFYING_SERVERS, "    送信先サーバを確認中です..."},
		{ CLUSTER_SENDING_TO_SERVER, "    送信先サーバ: {0} ({1});  応答: {2} ({3})"},
		{ CLUSTER_ACTIVATION_STATUS, "    アクティブにするサーバ: {0} ({1});  応答: {2} ({3})"},
		{ CLUSTER_SEND_SUBJECT, "クイックファインダサーバエラー - 次のサーバへ送信できません: {0} ({1})"},
		{ CLUSTER_SEND_MESSAGE, "クイックファインダサーバマネージャは、送信先クラスタと指定したクイックファインダサーバオブジェクトの同期を取ることができませんでした。 \n\n"
			+ "送信元ホスト名: \t\t{0}\n送信元の仮想検索サーバ: \t{1}\n\n"
			+ "クイックファインダサーバオブジェクト: \t\t{2}\n\n"
			+ "失敗したクラスタ: \t\t{3}\n失敗したホスト名: \t\t{4}\n失敗した仮想検索サーバ: \t{5}\n\n"
			+ "エラー応答: \t\t{6}\nエラーメッセージ: \t\t{7}"},

		{MAIL_GENERICERROR, "({0} {1,date} {1,time}) 電子メールの送信中に次のエラーが発生しました。. {2}"},
		{MAIL_FAILEDAUTHENTICATION, "({0} {1,date} {1,time}) SMTP認証に失敗しました。."},
		{MAIL_INVALIDADDRESS, "({0} {1,date} {1,time}) 受信者の電子メールアドレスが無効です。"}
	};

	/**
	 * Returns the shared array itself, not a copy; the base class reads it when the bundle first
	 * loads its entries, and lookups after that go through its own map.
	 */
	public Object[][] getContents() {
		return contents;
	}
}
