/*
 * Supplies Japanese text for server messages through the standard ListResourceBundle lookup: each
 * public String constant is a key, the contents table pairs keys with Japanese strings, and
 * getContents hands that table to the bundle machinery. Callers pass the constants as keys, so the
 * same key selects the matching text in each locale's bundle of this base name. Many strings carry
 * {0}, {1} or {2} placeholders to be filled after lookup in the style of java.text.MessageFormat.
 * Several entries are HTML fragments or whole HTML pages rather than plain sentences.
 */
package ElmeRa.Server.I18N;

import java.util.ListResourceBundle;

/**
 * Japanese resource file for server messages.
 * 
 */
public class ServerMessages_ja extends ListResourceBundle {

    /**
     * Base name without the locale suffix; ResourceBundle.getBundle with a Japanese locale
     * resolves it to this class because the loader appends "_ja" to the base name.
     */
    public static final String FILE_NAME = "ElmeRa.Server.I18N.ServerMessages";
    
    public static final int CLIENT_MESSAGES = 0;
    
    /**
     * Keys are numeric strings rather than names, and the table matches them by exact value, so
     * renumbering a constant changes which text it reaches. This entry's text takes one argument,
     * {0}, shown in parentheses before the sentence.
     */
    public static final String SERVER_ERROR_MESSAGE = "0"; 
    public static final String SERVER_LOW_MEMORY = "10";    
    public static final String SERVER_TIMEOUT = "11"; 
    public static final String SERVICE_UNAVAILABLE = "12"; 
    public static final String ENGINE_INITIALIZATION_ERROR = "20";
    public static final String HTTP_REQUEST_ERROR_TITLE = "30";
    public static final String HTTP_REQUEST_ERROR_MESSAGE = "40";
    /**
     * The table also has four entries with literal keys "70", "140", "50" and "60". These equal
     * the values of SEARCH_ERROR_TITLE, PRINT_ERROR_TITLE, BAD_REQUEST_ERROR and
     * ERROR_WAS_MESSAGE, so those constants find their short Japanese labels.
     */
    public static final String BAD_REQUEST_ERROR = "50";
    public static final String ERROR_WAS_MESSAGE = "60";
    public static final String SEARCH_SITE_NOT_PROVIDED = "65";
    /**
     * Expects the virtual search server name as {0}.
     */
    public static final String SEARCH_SITE_NOT_FOUND = "66";
    public static final String SEARCH_ERROR_TITLE = "70";
    /**
     * Takes the request text as {0} and the error text as {1}, both placed inside HTML with <BR>
     * breaks.
     */
    public static final String SEARCH_ERROR_MESSAGE = "80";
    public static final String SEARCH_MAX_POTENTIAL_HITS = "85";
    public static final String INDEXES_NOT_SEARCHABLE = "87";
    public static final String SEARCH_SYNTAX_TITLE = "90";
    public static final String SEARCH_MISSING_SYNTAX = "100";
    public static final String SEARCH_MISSING_WORDS = "102";
    public static final String SEARCH_INVALID_SWITCH = "110";
    public static final String SEARCH_INVALID_OPERATOR = "120";
    public static final String SERVLET_ERROR_TITLE = "130";
    public static final String PRINT_ERROR_TITLE = "140";
    public static final String PRINT_CANCELED = "150";
    public static final String PRINT_ERROR_MESSAGE = "160";
    public static final String PRINT_EXCEEDS_MAX_SIZE_TITLE = "170";
    /**
     * Takes three arguments: {0} is the current size in kilobytes, {1} the file count and {2} the
     * maximum in kilobytes. For example, 1200, 35 and 1000 render as "1200K (35 ファイル)" for the
     * current size and "1000K" for the limit.
     */
    public static final String PRINT_EXCEEDS_MAX_SIZE = "180";
    public static final String PRINT_EXCEEDS_MIN_SIZE_TITLE = "190";
    /**
     * Uses the same three arguments as the maximum-size message, with {2} as the warning size. The
     * text refers to Continue and Cancel buttons that the page showing it has to provide.
     */
    public static final String PRINT_EXCEEDS_MIN_SIZE = "200";
    /**
     * Takes a value shown in parentheses as {0} and the template name as {1}.
     */
    public static final String TEMP_NOT_FOUND = "210";
    public static final String TEMP_NOT_FOUND_ERROR = "220";
    public static final String TEMP_NO_TITLE = "230";
    /**
     * The three entries starting here are whole HTML documents with \r\n line endings. In each,
     * {0} fills an H3 heading and {1} an italic detail line under the error label.
     */
    public static final String TEMP_INVALID_FILE_FORMAT = "240";
    public static final String TEMP_INVALID_FILE_CONTENTS = "250";
    public static final String TEMP_UNABLE_TO_OPEN = "260";
    /**
     * This entry and the next three begin with two newlines, so the message starts a fresh
     * paragraph when appended to existing output; each takes its detail as {0}.
     */
    public static final String TEMP_PRINT_ERROR = "270";
    public static final String TEMP_SEARCH_ERROR = "280";
    public static final String TEMP_ERROR_MSG_ERROR = "290";
    public static final String TEMP_RESPONSE_ERROR = "300";
    /**
     * Takes the template name as {0} and the error as {1}.
     */
    public static final String TEMP_FILE_ERROR = "310";
    public static final String SERVLET_ERROR_MESSAGE = "320";
    /**
     * The subject takes two arguments, {0} and {1}. The message body takes the source host name as
     * {0}, the virtual search server as {1} and the report period as {2}, aligned with tab
     * characters.
     */
    public static final String QUERYLOG_SEND_SUBJECT = "330";
    public static final String QUERYLOG_SEND_MESSAGE = "340";
    
    
    
    
    /** The contents of the resource bundle */
    private static final Object[][] contents = {
     
        {  SERVER_ERROR_MESSAGE, "({0}) 検索リクエストの処理中にエラーが発生しました。エラーが解決されない場合は、システム管理者に連絡してください。" },
        {  SERVER_LOW_MEMORY, "利用できるリソースが足りないため、検索サービスは一時的に利用できなくなっています。後で再度実行してみてください。" },
        {  SERVER_TIMEOUT, "検索がタイムアウトしました。現在のリクエストを完了できません。検索パラメータを簡単にしてください。" },
        {  SERVICE_UNAVAILABLE, "サービスは一時的に利用できなくなっています。後で再度実行してみてください。" },
        {  SEARCH_SITE_NOT_PROVIDED, "仮想検索サーバ名がクエリに指定されていません" },
        {  SEARCH_SITE_NOT_FOUND,   "仮想検索サーバが見つかりません: {0}" },        
        {  SEARCH_ERROR_MESSAGE, "検索要求の処理中にエラーが発生しました。<BR><BR>\n要求の内容:<BR>\n{0}<BR><BR>\nエラー:<BR>\n{1}" },
        {  SEARCH_MAX_POTENTIAL_HITS, "検索結果が多すぎます。現在の検索要求では特定できません。検索条件を追加して検索結果を絞り込んでください。" },
        {  INDEXES_NOT_SEARCHABLE, "指定されたインデックスを検索できません。インデックス名と仮想検索サーバ名のスペルが正しいかどうかを確認してください。" },
        {  SEARCH_SYNTAX_TITLE, "照会のシンタックスが無効です。" },
        {  SEARCH_MISSING_SYNTAX, "括弧または引用符が対応していません。あるいはブール演算子の使用法が間違っています。" },
        {  SEARCH_MISSING_WORDS, "無効なクエリです。検索条件が指定されていません。" },
        {  SEARCH_INVALID_SWITCH, "''/''" },
        {  SEARCH_INVALID_OPERATOR, "ブール演算子の使用に誤りがあります。" },
        {  SEARCH_INVALID_SWITCH, "演算子のスイッチ(/sentence、/document、/within=、/#など)が不正であるか、または演算子のスイッチが認識できません" },
        {  PRINT_CANCELED, "プリントジョブがキャンセルされました。" },
        {  PRINT_EXCEEDS_MAX_SIZE_TITLE, "エラー:&nbsp;&nbsp;&nbsp;プリントジョブが最大サイズを超えています。\n" },
        {  PRINT_EXCEEDS_MAX_SIZE,
           "選択されたプリントジョブは、Web管理者が許可するプリントサイズの最大サイズを超えています:\n" +
           "<p><table border=0>\n" +
           "<tr><td>現在のサイズ:<td>&nbsp;<B>{0}K</B> ({1} ファイル)\n" +             
           "<tr><td>最大サイズ:<td>&nbsp;<B>{2}K</B>\n" +
           "</table><br>\n" +       
           "プリントを実行するには、これより小さいセットのファイルを選択してください。\n" }, 
        {  PRINT_EXCEEDS_MIN_SIZE_TITLE, "警告:&nbsp;&nbsp;&nbsp;プリントジョブは推奨サイズ制限を超えています。\n" }, 
        {  PRINT_EXCEEDS_MIN_SIZE,
           "選択されたプリントジョブは、Web管理者が指定した警告サイズを超えています:\n" +
           "<p><table border=0>\n" +
           "<tr><td>現在のサイズ:<td>&nbsp;<B>{0}K</B> ({1} ファイル)\n" +
           "<tr><td>警告サイズ:<td>&nbsp;<B>{2}K</B>\n" +
           "</table><br>\n" +       
           "プリントジョブを続行し、この警告メッセージを無視するには［続行］ボタンを選択します。  \n" +
           "このジョブをキャンセルし、前のドキュメントに戻るには、［キャンセル］ボタンを選択します。" }, 
        {  PRINT_ERROR_MESSAGE, "印刷要求の処理中にエラーが発生しました。<BR><BR>\n" +
                                "要求の内容:<BR>\n" +
                                "{0}<BR><BR>\n" +
                                "エラーメッセージ:<BR>\n" +
                                "{1}" },
        {  TEMP_NOT_FOUND, "({0}) 検索リクエストで指定されたテンプレート「{1}」がこのサーバ上で見つかりません。" },
        {  TEMP_NOT_FOUND_ERROR, "htmlWriterオブジェクトが作成できなかったため、現在のリクエストを完了できません。テンプレートファイルが見つからないことが最も可能性の高い原因です。" },
        {  TEMP_NO_TITLE, "< タイトルが利用できません >" },
        {  TEMP_INVALID_FILE_FORMAT,
           "\r\n" +
           "<HTML>\r\n" +
           "<BODY>\r\n" +
           "<HR><P><H3>{0}</H3><P>\r\n" +
           "<DL><DD><BIG><B>エラー:</B>&nbsp;&nbsp;無効なファイル形式</BIG><BR>" +
           "<I>{1}</I><BR>" +
           "<BR>\r\n" +
           "このファイルの形式を判別できません。  HTML ファイルの可能性があり、印刷されません。\r\n" +
           "</DL><HR>\r\n" +
           "</BODY>\r\n" +
           "</HTML>\r\n" }, 
        {  TEMP_INVALID_FILE_CONTENTS,
           "\r\n" +
           "<HTML>\r\n" +
           "<BODY>\r\n" +
           "<HR><P><H3>{0}</H3><P>\r\n" +
           "<DL><DD><BIG><B>エラー:</B>&nbsp;&nbsp;無効なファイルコンテンツ</BIG><BR>" +
           "<I>{1}</I><BR>" +
           "<BR>\r\n" +
           "このファイルには、このファイル内で定義された文字セットエンコーディング、またはデフォルトの文字セットエンコーディングを使用して読み込めないデータが含まれています。\n" +
           "\r<P>このファイルは印刷されません。\r\n" +
           "</DL><HR>\r\n" +
           "</BODY>\r\n" +
           "</HTML>\r\n" }, 
        {  TEMP_UNABLE_TO_OPEN,
           "\r\n" +
           "<HTML>\r\n" +
           "<BODY>\r\n" +
           "<HR><P><H3>{0}</H3><P>\r\n" +
           "<DL><DD><BIG><B>エラー:</B>&nbsp;&nbsp;URLを開けません</BIG><BR>" +
           "<I>{1}</I><BR>" +
           "<BR>\r\n" +               
           "考えられる原因: サーバまたはファイルが利用できない状態にあり、ファイルから読み込むことができないか、または接続がタイムアウトしています。\r\n" +
           "</DL><HR>\r\n" +
           "</BODY>\r\n" +
           "</HTML>\r\n" }, 
        {  TEMP_PRINT_ERROR, "\n\nプリントジョブの処理中にエラーが発生しました: {0}" },
        {  TEMP_SEARCH_ERROR, "\n\nエラーが発生しました: {0}" },
        {  TEMP_ERROR_MSG_ERROR, "\n\nエラーテンプレートの解析中にエラーが発生しました: {0}" },
        {  TEMP_RESPONSE_ERROR, "\n\nレスポンスメッセージテンプレートの解析中にエラーが発生しました: {0}" },
        {  TEMP_FILE_ERROR, "\n\nリクエストされたテンプレート({0})の解析中にエラーが発生しました: {1}" },
    
        {  "70", "検索エラー" },
        {  "140", "印刷エラー" },
        {  "50", "要求の内容:" },
        {  "60", "エラーメッセージ:" },
        
        {  QUERYLOG_SEND_SUBJECT,
           "クイックファインダサーバレポート ({0}): {1}" }, 
        {  QUERYLOG_SEND_MESSAGE, 
           "クイックファインダサーバマネージャは、次の検索統計情報レポートを生成しました。レポート全体がこの電子メールに添付されています。\n\n" + 
           "ソースホスト名: \t\t{0}\n" +
           "ソース仮想検索サーバ: \t{1}\n" +
           "レポート期間: \t\t{2}\n\n"
           },

    };
    
    
    /**
    * Returns the contents of this <code>ResourceBundle</code>.
    * 
    * @return the contents of this <code>ResourceBundle</code>
    */
    public Object[][] getContents() {
        // Returns the shared static array itself rather than a copy. ListResourceBundle reads it
        // to build its key lookup, so editing entries here changes what every lookup through this
        // bundle returns.
        return contents;
    }    
}
