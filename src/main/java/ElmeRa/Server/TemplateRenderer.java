/*
 * Renders a tokenized search template to a Writer by walking the inherited token array from start
 * to end and writing output for each token. Template variable tokens are recognized by comparing
 * each token's hash code with precomputed hashes of the $$ variable names. Variables not handled
 * here go to the abstract HandleTemplateVariable, and header, body, footer, text and bracket
 * events go to the other abstract Handle methods that subclasses supply. Repeated sections use a
 * stack of token positions: a loop start pushes the index just before itself, the loop end calls
 * reset() to jump back there, and skip() jumps forward past a section that must not render. A
 * writer must be set before parse() runs, and setQueryList supplies the query data that most
 * variables read; initializeParse clears loop positions, marks and counters at the start of every
 * parse().
 */
package ElmeRa.Server;

import ElmeRa.Admin.AdminServlet;
import ElmeRa.Common.QueryItem;
import ElmeRa.Common.QueryList;
import ElmeRa.Common.SortKey;
import ElmeRa.Common.URLEncoder;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The mutable fields hold the token cursor, the mark stack, the per-loop positions and the
 * locale-bound formats, which parse() and the public mark, reset and skip methods read and change
 * together during one render.
 */
public abstract class TemplateRenderer extends TemplateParser {
    public static final boolean m_DEBUG = false;
    /**
     * Each $$VAR_...Hash constant holds the String hash of one template variable name, and parse()
     * compares a variable token's hash code against these in a long else-if chain instead of
     * comparing text. This one is protected, so subclasses can test for the result-encoding
     * variable in their own handlers.
     */
    protected static final int $$VAR_ResultEncodingHash = "$$ResultEncoding".hashCode();
    private static final int $$VAR_CounterHash = "$$Counter".hashCode();
    private static final int $$VAR_BeginOSHash = "$$BeginOS".hashCode();
    private static final int $$VAR_EndOSHash = "$$EndOS".hashCode();
    private static final int $$VAR_BeginGlobalAdminHash = "$$BeginGlobalAdmin".hashCode();
    private static final int $$VAR_EndGlobalAdminHash = "$$EndGlobalAdmin".hashCode();
    private static final int $$VAR_BeginNotGlobalAdminHash = "$$BeginNotGlobalAdmin".hashCode();
    private static final int $$VAR_EndNotGlobalAdminHash = "$$EndNotGlobalAdmin".hashCode();
    /**
     * The site and server name variables keep their literal text as well as a hash, because the
     * $$QuerySiteName and $$QueryServerName branch searches a bracketed pattern for that literal
     * text and replaces it with the site name.
     */
    private static final String SITE_NAME = "$$SiteName";
    private static final String QUERYSITE_NAME = "$$QuerySiteName";
    private static final int $$VAR_SiteNameHash = SITE_NAME.hashCode();
    private static final int $$VAR_QuerySiteNameHash = QUERYSITE_NAME.hashCode();
    private static final int $$VAR_SiteLocationHash = "$$SiteLocation".hashCode();
    private static final String SERVER_NAME = "$$ServerName";
    private static final String QUERYSERVER_NAME = "$$QueryServerName";
    private static final int $$VAR_ServerNameHash = SERVER_NAME.hashCode();
    private static final int $$VAR_QueryServerNameHash = QUERYSERVER_NAME.hashCode();
    private static final int $$VAR_ServerLocationHash = "$$ServerLocation".hashCode();
    private static final int $$VAR_HostURLHash = "$$HostURL".hashCode();
    private static final int $$VAR_BeginQueryLoopHash = "$$BeginQueryLoop".hashCode();
    private static final int $$VAR_EndQueryLoopHash = "$$EndQueryLoop".hashCode();
    private static final int $$VAR_NumQueryItemsHash = "$$NumQueryItems".hashCode();
    private static final int $$VAR_SearchForHash = "$$SearchFor".hashCode();
    private static final int $$VAR_QueryHash = "$$Query".hashCode();
    private static final int $$VAR_QueryIDsHash = "$$QueryIDs".hashCode();
    private static final int $$VAR_QueryOperatorHash = "$$QueryOperator".hashCode();
    private static final int $$VAR_QueryWeightHash = "$$QueryWeight".hashCode();
    private static final int $$VAR_QueryTypeHash = "$$QueryType".hashCode();
    private static final int $$VAR_QueryCountHash = "$$QueryCount".hashCode();
    private static final int $$VAR_QueryCurrentHash = "$$QueryCurrent".hashCode();
    private static final int $$VAR_BeginAlternateSpellingHash = "$$BeginAlternateSpelling".hashCode();
    private static final int $$VAR_EndAlternateSpellingHash = "$$EndAlternateSpelling".hashCode();
    private static final int $$VAR_AlternateSpellingHash = "$$AlternateSpelling".hashCode();
    private static final int $$VAR_DefaultQueryEncodingHash = "$$DefaultQueryEncoding".hashCode();
    private static final int $$VAR_QueryEncodingHash = "$$QueryEncoding".hashCode();
    private static final int $$VAR_BeginSortKeysLoopHash = "$$BeginSortKeysLoop".hashCode();
    private static final int $$VAR_EndSortKeysLoopHash = "$$EndSortKeysLoop".hashCode();
    private static final int $$VAR_SortKeysCurrentHash = "$$SortKeysCurrent".hashCode();
    private static final int $$VAR_SortKeysCountHash = "$$SortKeysCount".hashCode();
    private static final int $$VAR_SortFieldHash = "$$SortField".hashCode();
    private static final int $$VAR_SortOrderHash = "$$SortOrder".hashCode();
    private static final int $$VAR_SortedByFullHash = "$$SortedByFull".hashCode();
    private static final int $$VAR_FilterOperatorHash = "$$FilterOperator".hashCode();
    private static final int $$VAR_BeginFiltersLoopHash = "$$BeginFiltersLoop".hashCode();
    private static final int $$VAR_EndFiltersLoopHash = "$$EndFiltersLoop".hashCode();
    private static final int $$VAR_FilterCurrentHash = "$$FilterCurrent".hashCode();
    private static final int $$VAR_FilterCountHash = "$$FilterCount".hashCode();
    private static final int $$VAR_FilterValueHash = "$$FilterValue".hashCode();
    private static final int $$VAR_QueryVersionHash = "$$QueryVersion".hashCode();
    private static final int $$VAR_QueryNumHitsHash = "$$QueryNumHits".hashCode();
    private static final int $$VAR_QueryTemplateHash = "$$QueryTemplate".hashCode();
    private static final int $$VAR_QueryTemplateThemeHash = "$$QueryTemplateTheme".hashCode();
    private static final int $$VAR_QueryDateHash = "$$QueryDate".hashCode();
    private static final int $$VAR_QueryLanguageHash = "$$QueryLanguage".hashCode();
    private static final int $$VAR_QueryCountryHash = "$$QueryCountry".hashCode();
    private static final int $$VAR_QueryKeywordFlagHash = "$$QueryKeywordFlag".hashCode();
    private static final int $$VAR_QueryMorphologyFlagHash = "$$QueryMorphologyFlag".hashCode();
    private static final int $$VAR_QuerySynonymFlagHash = "$$QuerySynonymFlag".hashCode();
    private static final int $$VAR_QueryDirFilterHash = "$$QueryDirFilter".hashCode();
    private static final int $$VAR_QuerySubDirFlagHash = "$$QuerySubDirFlag".hashCode();
    private static final int $$VAR_QueryFileFilterHash = "$$QueryFileFilter".hashCode();
    private static final int $$VAR_BeginBestBetIndexesLoopHash = "$$BeginBestBetIndexesLoop".hashCode();
    private static final int $$VAR_EndBestBetIndexesLoopHash = "$$EndBestBetIndexesLoop".hashCode();
    private static final int $$VAR_BestBetIndexHash = "$$BestBetIndex".hashCode();
    private static final int $$VAR_BestBetIndexesCurrentHash = "$$BestBetIndexesCurrent".hashCode();
    private static final int $$VAR_BestBetIndexesCountHash = "$$BestBetIndexesCount".hashCode();
    private static final int $$VAR_BestBetShowHash = "$$BestBetShow".hashCode();
    private static final int $$VAR_BestBetNumHash = "$$BestBetNum".hashCode();
    private static final int $$VAR_BestBetOperHash = "$$BestBetOperator".hashCode();
    private static final int $$VAR_BeginCollectionsLoopHash = "$$BeginCollectionsLoop".hashCode();
    private static final int $$VAR_EndCollectionsLoopHash = "$$EndCollectionsLoop".hashCode();
    private static final int $$VAR_QueryCollectionHash = "$$QueryCollection".hashCode();
    private static final int $$VAR_CollectionsCurrentHash = "$$CollectionsCurrent".hashCode();
    private static final int $$VAR_CollectionsCountHash = "$$CollectionsCount".hashCode();
    private static final int $$VAR_BeginIndexesLoopHash = "$$BeginIndexesLoop".hashCode();
    private static final int $$VAR_EndIndexesLoopHash = "$$EndIndexesLoop".hashCode();
    private static final int $$VAR_QueryIndexHash = "$$QueryIndex".hashCode();
    private static final int $$VAR_IndexesCurrentHash = "$$IndexesCurrent".hashCode();
    private static final int $$VAR_IndexesCountHash = "$$IndexesCount".hashCode();
    private static final int $$VAR_BeginExpandCollectionsLoopHash = "$$BeginExpandCollectionsLoop".hashCode();
    private static final int $$VAR_EndExpandCollectionsLoopHash = "$$EndExpandCollectionsLoop".hashCode();
    private static final int $$VAR_QueryExpandCollectionHash = "$$QueryExpandCollection".hashCode();
    private static final int $$VAR_UserQueryExpandCollectionsHash = "$$UserQueryExpandCollections".hashCode();
    private static final int $$VAR_ExpandCollectionsCurrentHash = "$$ExpandCollectionsCurrent".hashCode();
    private static final int $$VAR_ExpandCollectionsCountHash = "$$ExpandCollectionsCount".hashCode();
    private static final int $$VAR_BeginExpandIndexesLoopHash = "$$BeginExpandIndexesLoop".hashCode();
    private static final int $$VAR_EndExpandIndexesLoopHash = "$$EndExpandIndexesLoop".hashCode();
    private static final int $$VAR_QueryExpandIndexHash = "$$QueryExpandIndex".hashCode();
    private static final int $$VAR_UserQueryExpandIndexesHash = "$$UserQueryExpandIndexes".hashCode();
    private static final int $$VAR_ExpandIndexesCurrentHash = "$$ExpandIndexesCurrent".hashCode();
    private static final int $$VAR_ExpandIndexesCountHash = "$$ExpandIndexesCount".hashCode();
    private static final int $$VAR_BeginReturnFieldsLoopHash = "$$BeginReturnFieldsLoop".hashCode();
    private static final int $$VAR_EndReturnFieldsLoopHash = "$$EndReturnFieldsLoop".hashCode();
    private static final int $$VAR_ReturnFieldHash = "$$ReturnField".hashCode();
    private static final int $$VAR_QueryReturnFieldHash = "$$QueryReturnField".hashCode();
    private static final int $$VAR_ReturnFieldsCurrentHash = "$$ReturnFieldsCurrent".hashCode();
    private static final int $$VAR_ReturnFieldsCountHash = "$$ReturnFieldsCount".hashCode();
    private static final int $$VAR_AuthenticatedHash = "$$Authenticated".hashCode();
    private static final int $$VAR_BeginAuthenticatedHash = "$$BeginAuthenticated".hashCode();
    private static final int $$VAR_EndAuthenticatedHash = "$$EndAuthenticated".hashCode();
    private static final int $$VAR_BeginUnAuthenticatedHash = "$$BeginUnAuthenticated".hashCode();
    private static final int $$VAR_EndUnAuthenticatedHash = "$$EndUnAuthenticated".hashCode();
    private static final int $$VAR_UserIDHash = "$$UserID".hashCode();
    private static final int $$VAR_InvalidLoginHash = "$$IsInvalidLogin".hashCode();
    private static final int $$VAR_BeginLoginHash = "$$BeginLogin".hashCode();
    private static final int $$VAR_EndLoginHash = "$$EndLogin".hashCode();
    private static final int $$VAR_BeginNoLoginHash = "$$BeginNoLogin".hashCode();
    private static final int $$VAR_EndNoLoginHash = "$$EndNoLogin".hashCode();
    private static final int $$VAR_RequestDateTimeHash = "$$RequestDateTime".hashCode();
    /**
     * Destination of all rendered output. parse() throws NullPointerException while it is null,
     * and every constructor ends with it set, either from an argument, from a source renderer or
     * from a PrintWriter over standard output.
     */
    private Writer outStream = null;
    /**
     * Written verbatim by the $$ResultEncoding variable, and only when it is not empty.
     */
    private String outputEncoding = "";
    /**
     * Number of body passes begun in the current parse. While it is 0, the next body-on token
     * first closes the header through HandleHeaderOff.
     */
    private int     iResultItems = 0;
    /**
     * Index of the token being processed. It is -1 before the first token because parse()
     * pre-increments before reading, which is also why reset() and skip() leave it one before the
     * token that should be read next.
     */
    protected int   curTokenIndex = -1;
    /**
     * Hash code of the current variable token, kept in a field so the branches of parse() can keep
     * testing which of several names matched.
     */
    protected int   $$TokenHash = 0;
    /**
     * Stack of token indexes to resume from. reset() moves the cursor to the top entry and parse()
     * then reads the token after it. It starts with five slots and doubles whenever a push would
     * overflow it.
     */
    private int[]   marks = null;
    /**
     * Top of the mark stack, or -1 when it is empty.
     */
    protected int   curMarkIndex = -1;
    /**
     * Running values for the $$Counter variable, indexed 0 to 9 for counter numbers 1 to 10. The
     * array is created on first use and set back to null at each parse, so counters start at 0 on
     * every render.
     */
    private int[]   Counters = null;
    protected WebSearchServletRequest httpRequest = null;
    protected QueryList queryList = null;
    /**
     * Each current...Num field is the position inside its loop, or -1 outside it. The matching
     * Current variables print 0 when the value is -1, and the element variables use it as the
     * default index.
     */
    private int currentFilterNum = -1;
    private int currentCollectionNum = -1;
    private int currentExpandCollectionNum = -1;
    private int currentBestBetCollectionNum = -1;
    private int currentReturnFieldNum = -1;
    private int currentQueryNum = -1;
    private int currentSortKeysNum = -1;
    /**
     * Rebuilt together by setClientLocale whenever a non-null locale is given, so number and date
     * output always follows the most recently accepted client locale.
     */
    protected NumberFormat numberFormat = null;
    /**
     * Also used by $$RequestDateTime, which may swap its pattern for one call and then restore it.
     */
    protected SimpleDateFormat dateFormat = null;
    /**
     * Default locale of the JVM, captured in InitializeVars and used whenever the query list gives
     * no usable client language.
     */
    protected Locale serverLocale = null;
    protected Locale clientLocale = null;


    /**
     * Private, so it is unreachable from outside the class and every instance goes through a
     * constructor that runs InitializeVars.
     */
    private TemplateRenderer() { }

    /**
     * InitializeVars has just set the writer to null and this constructor takes none, so output
     * falls back to a PrintWriter wrapping standard output.
     */
    protected TemplateRenderer(WebSearchServletRequest httpRequest) {
        InitializeVars();
        setHTTPRequest(httpRequest);
        if (outStream == null) {
            outStream = new PrintWriter(System.out);
        }
    }

    /**
     * Loads the template through the parent constructor, then requires a writer; setWriter throws
     * NullPointerException when it is null, after the request has already been stored.
     */
    protected TemplateRenderer(WebSearchServletRequest httpRequest, String fileURLName,
                            Writer outStream) throws FileNotFoundException, IOException, NullPointerException {
        super(fileURLName);
        InitializeVars();
        setHTTPRequest(httpRequest);
        setWriter(outStream);
    }

    /**
     * Same fallback as the request-only constructor: InitializeVars leaves the writer null, so a
     * PrintWriter over standard output is used.
     */
    public TemplateRenderer(WebSearchServletRequest httpRequest, String fileURLName) throws FileNotFoundException, IOException {
        super(fileURLName);
        InitializeVars();
        setHTTPRequest(httpRequest);
        if (outStream == null) {
            outStream = new PrintWriter(System.out);
        }
    }

    /**
     * Builds a renderer with no template file of its own and requires a non-null writer.
     */
    protected TemplateRenderer(WebSearchServletRequest httpRequest, Writer outStream) throws NullPointerException {
        InitializeVars();
        setHTTPRequest(httpRequest);
        setWriter(outStream);
    }

    /**
     * Copies parse state from another parser. A TemplateRenderer source also gives its writer,
     * output encoding and client locale, while a plain TemplateParser gives only its original
     * locale. InitializeVars must run before this copying, since it clears those fields. The
     * writer argument then replaces any copied writer, and setWriter throws when that argument is
     * null.
     */
    protected TemplateRenderer(WebSearchServletRequest httpRequest, TemplateParser parseState, Writer outStream) throws IOException, NullPointerException {
        super(parseState);
        InitializeVars();
        if (parseState != null) {
            if (parseState instanceof TemplateRenderer) {
                this.outStream = ((TemplateRenderer)parseState).outStream;
                this.outputEncoding = ((TemplateRenderer)parseState).outputEncoding;
                this.clientLocale = ((TemplateRenderer)parseState).clientLocale;
            }
            else if (parseState instanceof TemplateParser) {
                this.clientLocale = parseState.getOriginalLocale();
            }
        }
        setHTTPRequest(httpRequest);
        setWriter(outStream);
        if (this.outStream == null) {
            this.outStream = new PrintWriter(System.out);
            this.outputEncoding = "";
        }
    }

    /**
     * Unlike the constructor that also takes a writer, this one keeps the source renderer's
     * writer, encoding and client locale. It falls back to standard output, with an empty
     * encoding, only when the source is null or had no writer.
     */
    public TemplateRenderer(WebSearchServletRequest httpRequest, TemplateRenderer parseState) throws IOException, NullPointerException {
        super(parseState);
        InitializeVars();
        if (parseState != null) {
            outStream = parseState.outStream;
            outputEncoding = parseState.outputEncoding;
            clientLocale = parseState.clientLocale;
        }
        setHTTPRequest(httpRequest);
        if (outStream == null) {
            outStream = new PrintWriter(System.out);
            outputEncoding = "";
        }
    }

    public abstract void RenderAsHTML() throws IOException, NullPointerException;

    /**
     * A null list is rejected with NullPointerException. The client locale follows the list's best
     * client language; when that is null, setClientLocale returns false and the previous locale
     * and formats stay in place.
     */
    public void setQueryList(QueryList queryList) throws NullPointerException {
        if (queryList == null) {
            throw new NullPointerException("Query List not initialized");
        }
        this.queryList = queryList;

        setClientLocale(this.queryList.getClientBestLanguage());
    }

    protected QueryList getQueryList() {
        return queryList;
    }

    /**
     * The request is stored under the instance's monitor; readers such as parse() and
     * getHTTPRequest read the field without that lock.
     */
    public void setHTTPRequest(WebSearchServletRequest httpRequest) {
        synchronized (this) {
            this.httpRequest = httpRequest;
        }
    }

    protected WebSearchServletRequest getHTTPRequest() {
        return httpRequest;
    }

    public void setOutputEncoding(String outputEncoding) {
        this.outputEncoding = outputEncoding;
    }

    public String getOutputEncoding() {
        return outputEncoding;
    }

    /**
     * A null locale changes nothing and returns false, which initializeParse uses to fall back to
     * the server locale. Otherwise the number format and a medium-date, medium-time
     * SimpleDateFormat are rebuilt for the new locale.
     */
    public boolean setClientLocale(Locale clientBestLanguage) {
        if (clientBestLanguage != null) {
            this.clientLocale = clientBestLanguage;
            this.numberFormat = NumberFormat.getInstance(this.clientLocale);
            this.dateFormat = (SimpleDateFormat)SimpleDateFormat.getDateTimeInstance(
                                            SimpleDateFormat.MEDIUM,
                                            SimpleDateFormat.MEDIUM,
                                            this.clientLocale);
            return true;
        }
        return false;
    }

    public Locale getClientLocale() {
        return clientLocale;
    }

    /**
     * Replaces the five characters that are special in HTML text and attributes with entities, one
     * character at a time. Null and empty strings are returned unchanged. For example a<b & "c"
     * becomes a&lt;b &amp; &quot;c&quot;, and removeHTMLCharFormatting turns it back.
     */
    public static String formatCharsForHTML(String sVal) {
        if (sVal == null || sVal.length() == 0) return sVal;

        // Twice the input length is a starting capacity only; the buffer still grows if many
        // characters expand to entities of up to six characters.
        StringBuffer sbBuff = new StringBuffer(sVal.length() * 2);
        for (int i = 0; i < sVal.length(); i++) {
            if (sVal.charAt(i) == '"') {
                sbBuff.append("&quot;");
            }
            else if (sVal.charAt(i) == '\'') {
                sbBuff.append("&#39;");
            }
            else if (sVal.charAt(i) == '<') {
                sbBuff.append("&lt;");
            }
            else if (sVal.charAt(i) == '>') {
                sbBuff.append("&gt;");
            }
            else if (sVal.charAt(i) == '&') {
                sbBuff.append("&amp;");
            }
            else {
                sbBuff.append(sVal.charAt(i));
            }
        }
        return sbBuff.toString();
    }

    /**
     * Undoes formatCharsForHTML for exactly its five entities; any other ampersand sequence is
     * copied unchanged. It makes a single pass, so &amp;lt; becomes &lt; and not <. Null and empty
     * strings are returned unchanged.
     */
    public static String removeHTMLCharFormatting(String sVal) {
        if (sVal == null || sVal.length() == 0) return sVal;

        StringBuffer sbBuff = new StringBuffer(sVal.length());

        int iPos = -1;
        String sValTemp = sVal;
        // Each pass copies the text before the next '&', then consumes either a whole known entity
        // or just the '&'. The remainder always shrinks, so the loop ends, and the text after the
        // last '&' is appended after the loop.
        while ((iPos = sValTemp.indexOf('&')) > -1) {
            sbBuff.append(sValTemp.substring(0, iPos));

            sValTemp = sValTemp.substring(iPos);

            if (sValTemp.startsWith("&quot;")) {
                sbBuff.append("\"");
                sValTemp = sValTemp.substring(6);
            }
            else if (sValTemp.startsWith("&#39;")) {
                sbBuff.append("'");
                sValTemp = sValTemp.substring(5);
            }
            else if (sValTemp.startsWith("&lt;")) {
                sbBuff.append("<");
                sValTemp = sValTemp.substring(4);
            }
            else if (sValTemp.startsWith("&gt;")) {
                sbBuff.append(">");
                sValTemp = sValTemp.substring(4);
            }
            else if (sValTemp.startsWith("&amp;")) {
                sbBuff.append("&");
                sValTemp = sValTemp.substring(5);
            }
            else {
                // Not a known entity, keep the '&' as is.
                sbBuff.append('&');
                sValTemp = sValTemp.substring(1);
            }
        }
        sbBuff.append(sValTemp);

        return sbBuff.toString();
    }

	/**
	 * parse() writes each handler's returned string straight to the writer. Only the final
	 * fallback branch for unknown variables replaces a null result with an empty string.
	 */
	protected abstract String HandleError(int iErrorType);
	protected abstract String HandleBeginParse();
	protected abstract String HandleEndParse();
	protected abstract String HandleHeaderOn();
	protected abstract String HandleHeaderOff();
	protected abstract String HandleBodyOn();
	protected abstract String HandleBodyOff();
	protected abstract String HandleFooterOn();
	protected abstract String HandleFooterOff();
    protected abstract String HandleConditionalTextOn();
    protected abstract String HandleConditionalTextOff();
    /**
     * Receives the text of every plain-text token; whatever it returns is written in place of that
     * text.
     */
    protected abstract String HandleText(String sString);
    /**
     * Receives the raw token text for every variable that parse() does not recognize, and for the
     * site and server name variables when the request has no site name.
     */
    protected abstract String HandleTemplateVariable(String varStringToRender);

    /**
     * Rejects a null writer with NullPointerException, so once any constructor that takes a writer
     * returns, the writer is set.
     */
    protected void setWriter(Writer outStream) throws NullPointerException {
        if (outStream == null) {
            throw new NullPointerException("Output stream not initialized");
        }
        this.outStream = outStream;
    }

    protected Writer getWriter() {
        return outStream;
    }

    /**
     * Number of body passes started so far in the current parse, which subclasses can use while
     * rendering result items.
     */
    protected int getNumResultItems() {
        return iResultItems;
    }

    /**
     * Always true; the mark, reset and skip methods below are always available.
     */
    protected boolean markSupported() {
        return true;
    }

    /**
     * Returns the first character of the next token, or -1 when the next token is the last array
     * entry or beyond, so a lookahead never reads the final token. The next token's text must not
     * be empty, since charAt(0) is read.
     */
    protected int peekNextChar() {
        if (curTokenIndex < tokenArray.length - 2) {
            return tokenArray[curTokenIndex + 1].tokenData.charAt(0);
        }
        return -1;
    }

    /**
     * Consumes an optional bracketed argument that follows the current token. If the next token
     * starts with '[', tokens are appended until one starting with ']' has been added or the last
     * array entry is reached, and the cursor is left on the last consumed token. For tokens [, 3,
     * ] this returns [3]. Without a '[' it returns an empty string and the cursor does not move,
     * so callers test the length before calling removeBrackets.
     */
    protected String removeBracketBlock() {
        StringBuffer sbReturnBuff = new StringBuffer();
        int iVectSize = tokenArray.length - 1;
        TokenData tokenData = null;

        if (peekNextChar() == '[') {
            sbReturnBuff.append('[');
            curTokenIndex++;
            // The cursor was already advanced onto the '[' token, so the pre-increment starts at
            // the token after it; the '[' itself is represented by the character appended above.
            while (++curTokenIndex < iVectSize) {
                tokenData = tokenArray[curTokenIndex];
                if (sbReturnBuff == null) sbReturnBuff.ensureCapacity(tokenData.tokenData.length() + 2);
                sbReturnBuff.append(tokenData.tokenData);
                if (tokenData.tokenData.charAt(0) == ']') break;
            }
        }
        return sbReturnBuff.toString();
    }

    /**
     * Reads the boolean labels from an optional bracket block and falls back to true and false
     * when the block is absent.
     */
    protected String getBooleanValue(boolean bPositive) {
        return getBooleanValue(bPositive, "true", "false");
    }

    /**
     * When a bracket block with a comma follows the current token, its inner text supplies both
     * labels: inner text Yes,No gives Yes for a positive value and No for a negative one. Without
     * a block, or with no comma, the given defaults are returned. The block is consumed either
     * way.
     */
    protected String getBooleanValue(boolean bPositive, String trueString, String falseString) {
        String sBoolValPair = removeBracketBlock();
        int iIndex = -1;

        if (sBoolValPair.length() > 0 &&
            (sBoolValPair = removeBrackets(sBoolValPair)).length() > 0 &&
            (iIndex = sBoolValPair.indexOf(',')) > -1) {

            if (bPositive) {
                return sBoolValPair.substring(0, iIndex);
            }
            else {
                return sBoolValPair.substring(iIndex + 1);
            }
        }
        return (bPositive ? trueString : falseString);
    }

    /**
     * Puts every per-instance field back to its starting state and creates the five-slot mark
     * stack. Each constructor calls it before copying any state, so it must not be called after a
     * writer or locale has been set. It ends by adopting the JVM default locale as both server and
     * client locale.
     */
    private void InitializeVars() {
        outStream = null;
        outputEncoding = "";
        iResultItems = 0;
        curTokenIndex = -1;
        $$TokenHash = 0;
        marks = new int[5];
        curMarkIndex = -1;
        Counters = null;
        queryList = null;
        httpRequest = null;
        currentFilterNum = -1;
        currentCollectionNum = -1;
        currentExpandCollectionNum = -1;
        currentBestBetCollectionNum = -1;
        currentReturnFieldNum = -1;
        currentQueryNum = -1;
        currentSortKeysNum = -1;

    	serverLocale = Locale.getDefault();
        setClientLocale(serverLocale);
    }

    /**
     * Resets per-parse state before parse() walks the tokens. Because reset() runs after the marks
     * are cleared, it only puts the cursor at 0 and the state at -6, and both are overwritten by
     * the assignments that follow.
     */
    protected void initializeParse() {
        clearAllMarks();
        reset();

        parseState = -2;
        iResultItems = 0;
        conditionalTextCount = 0;
        $$TokenHash = 0;
        curTokenIndex = -1;
        Counters = null;
        currentFilterNum = -1;
        currentCollectionNum = -1;
        currentReturnFieldNum = -1;
        currentBestBetCollectionNum = -1;
        currentQueryNum = -1;
        currentSortKeysNum = -1;

        // Without a query list, a client locale already set by a constructor or caller is kept.
        // With a list, its best client language wins, and the server locale is used when that
        // language is null.
        if (queryList == null) {
            if (clientLocale == null) {
                setClientLocale(serverLocale);
            }
        }
        else if (!setClientLocale(queryList.getClientBestLanguage())) {
            setClientLocale(serverLocale);
        }
    }

    /**
     * Pushes the current cursor, so a later reset() resumes with the token after the current one.
     * The stack doubles when full, for example from 5 to 10 slots when a sixth mark is pushed. The
     * argument is not read.
     */
    public void mark(int iBeginEnd) {
        curMarkIndex++;
        if (curMarkIndex >= marks.length) {
            int[] tempArray;
            tempArray = new int[marks.length * 2];
            System.arraycopy(marks, 0, tempArray, 0, marks.length);

            marks = tempArray;
        }
        marks[curMarkIndex] = curTokenIndex;
    }

    public void markPrevious(int iBeginEnd) {
        markPrevious(curTokenIndex, iBeginEnd);
    }

    /**
     * Pushes the index just before the given token, so that after reset() the pre-increment in
     * parse() reads that same token again; loops push their begin token this way to re-run it on
     * each pass. A negative index pushes nothing, so a mark taken while the cursor is still -1 is
     * dropped.
     */
    public void markPrevious(int newCurTokenIndex, int iBeginEnd) {
        if (newCurTokenIndex > -1) {
            curMarkIndex++;
            if (curMarkIndex >= marks.length) {
                int[] tempArray;
                tempArray = new int[marks.length * 2];
                System.arraycopy(marks, 0, tempArray, 0, marks.length);

                marks = tempArray;
            }
            marks[curMarkIndex] = newCurTokenIndex - 1;
        }
    }

	/**
	 * Moves the cursor to the top mark without popping it, or to 0 when the stack is empty. It
	 * always sets parseState to -6, which the body and footer logic in parse() reads as a request
	 * to repeat the current section instead of moving on.
	 */
	public void reset() {
        parseState = -6;
		if (curMarkIndex > -1) {
		    curTokenIndex = marks[curMarkIndex];
        }
        else {
            curTokenIndex = 0;
        }
	}

    /**
     * Pops the top mark but never the bottom one, so the header, body or footer mark taken by
     * parse() survives the end of every nested loop.
     */
    public void clearMark() {
        if (curMarkIndex > 0) {
            curMarkIndex--;
        }
    }

    /**
     * Pops the top mark only when it was pushed by markPrevious for this token, that is when it
     * equals the token index minus 1, and never pops the bottom mark. A loop that ends on its
     * first pass undoes its own push this way without touching an outer loop's mark.
     */
    public void clearPrevious(int newCurTokenIndex) {
        if (curMarkIndex > 0) {
            if (marks[curMarkIndex] == newCurTokenIndex - 1) {
                curMarkIndex--;
            }
        }
    }

    public void clearAllMarks() {
        curMarkIndex = -1;
    }

    /**
     * Moves the cursor to the end index recorded on the given token, so parse() resumes with the
     * token after it and the section in between renders nothing. An out-of-range token index or
     * end index leaves the cursor where it is, and then the section renders normally.
     */
    public void skip(int markTokenIndex) {
		if (markTokenIndex > -1 && markTokenIndex < tokenArray.length) {
		    int skipTokenIndex = tokenArray[markTokenIndex].getEndTokenIndex();
            if (skipTokenIndex > -1 && skipTokenIndex < tokenArray.length) {
                curTokenIndex = skipTokenIndex;
            }
        }
    }

    /**
     * Renders the whole template to the writer in one call. Processing continues until the
     * end-of-list token (type -1) is handled without a reset, and the loop has no other exit, so
     * the token array must end with such a token.
     */
    public void parse() throws IOException, NullPointerException {
		TokenData tokenData = null;
        boolean bRun = true;

        // A missing writer fails here, before any handler has run.
        if (outStream == null) throw new NullPointerException("Writer not initialized");

        // Tokenizing is deferred until the first parse when no token array exists yet; it is an
        // error if tokenizing still produces none.
        if (tokenArray == null) {
            preParse();
            if (tokenArray == null) throw new NullPointerException("Unable to parse Template file into tokens");
        }

        if (tokenArray.length < 0) {
            System.out.println("Token list is empty");
        }

        // Sets up fresh per-parse state, then the begin and header phases. The header mark pushed
        // here is -1, so a reset() during the header or before any body restarts the template from
        // its first token.
        initializeParse();
        parseState = -2;
        outStream.write(HandleBeginParse());
        parseState = -3;

        clearAllMarks();
        mark(4096);
        outStream.write(HandleHeaderOn());
        while (bRun == true) {
            // The cursor is always advanced before reading, which is why every mark and skip
            // target is one less than the next token that should be read.
            tokenData = tokenArray[++curTokenIndex];
            switch (tokenData.tokenType) {
            case -5:    // conditional text bracket
                // conditionalTextCount tracks how deeply the output is nested in conditional
                // brackets; it rises on '[' before HandleConditionalTextOn and falls after
                // HandleConditionalTextOff, so both handlers see the depth of the bracket they
                // handle.
                if (tokenData.tokenData.charAt(0) == '[') {
                    conditionalTextCount++;
                    outStream.write(HandleConditionalTextOn());
                }
                else {
                    outStream.write(HandleConditionalTextOff());
                    conditionalTextCount--;
                }
                break;
            case -3:    // template variable
                // The hash of the variable token selects the branch below; any name without a
                // branch goes to HandleTemplateVariable at the end.
                $$TokenHash = tokenData.hashCode();
                int iTempPos = 0;
                String sTempString = "";
                String sSubString = null;
                int iLen = 0;
                // The first body-on token closes the header, and the writer is flushed unless
                // HandleHeaderOff called reset(). Each later pass arrives here after HandleBodyOff
                // called reset() with state -6, which is turned into -5 so the body starts again.
                // Starting a body counts the result item, replaces all marks with one mark before
                // this token, and opens the body. With two results, the body renders twice and
                // iResultItems ends at 2.
                if ($$TokenHash == $$VAR_BODYOnHash) {
                    if (iResultItems < 1) {
                        outStream.write(HandleHeaderOff());
                        if (parseState != -6) {
							outStream.flush();
                        }
                        else {
                            parseState = -3;
                        }
                    }
                    // here -6 is left by the last pass of a loop since the previous body
                    else if (parseState == -6) {
                        parseState = -5;
                    }
                    if (parseState != -6) {
                        parseState = -4;
                        iResultItems++;
                        clearAllMarks();
                        markPrevious(4096);
                        outStream.write(HandleBodyOn());
                    }
                }
                else if ($$TokenHash == $$VAR_BODYOffHash) {
                    // When HandleBodyOff called reset(), the state is -6 and the cursor is already
                    // back before the body-on token, so only the state is restored to -4 and the
                    // body repeats. Otherwise the footer starts and a mark is taken at this token,
                    // so a reset() in the footer resumes right after the body-off token.
                    outStream.write(HandleBodyOff());
                    if (parseState != -6) {
                        parseState = -5;
                        clearAllMarks();
                        mark(4096);
                        outStream.write(HandleFooterOn());
                    }
                    else {
                        parseState = -4;
                    }
				}
                else if ($$TokenHash == $$VAR_SiteLocationHash ||
						 $$TokenHash == $$VAR_ServerLocationHash) {
					// The site path is written as stored, without HTML escaping, and nothing is
					// written when the request or site is missing.
					if (httpRequest != null &&
						httpRequest.site != null &&
						httpRequest.site.sitePath != null) {
                    	outStream.write(httpRequest.site.sitePath);
                    }
                }
				else if ($$TokenHash == $$VAR_HostURLHash) {
					// Written as returned by the request, without escaping.
					if (httpRequest != null) {
						outStream.write(httpRequest.getHostURL());
                    }
                }
                else if ($$TokenHash == $$VAR_SiteNameHash ||
						 $$TokenHash == $$VAR_ServerNameHash) {
					// When no site name is known, the variable is handed to HandleTemplateVariable
					// with its raw token text, unlike most variables here, which write nothing in
					// that case.
					if (httpRequest != null &&
						httpRequest.site != null &&
                        httpRequest.site.siteName != null) {
                        outStream.write(httpRequest.site.siteName);
                    }
                    else {
                        outStream.write(HandleTemplateVariable(tokenData.tokenData));
                    }
                }
                else if ($$TokenHash == $$VAR_QuerySiteNameHash ||
						 $$TokenHash == $$VAR_QueryServerNameHash) {
                    // The bracket block is consumed before the site check, so its pattern is never
                    // rendered as template text even when nothing is written. Output is produced
                    // only when the site name came from the source marked by siteNameFrom -2 and
                    // is known.
                    sTempString = removeBracketBlock();
                    iTempPos = 0;
                    sSubString = "";
                    iLen = 0;
					if (httpRequest != null &&
						httpRequest.siteNameFrom == -2 &&
						httpRequest.site != null &&
                        httpRequest.site.siteName != null) {
                        sSubString = httpRequest.site.siteName;
                        if (sTempString.length() > 0) {
                            sTempString = removeBrackets(sTempString);
                        }
                        else {
                            sTempString = "";
                        }
                        // A leading '%' in the pattern asks for the site name to be URL-encoded
                        // with the admin output encoding; the '%' itself is then dropped from the
                        // pattern.
                        if (sTempString.length() > 0 && sTempString.charAt(0) == '%') {
                            sSubString = URLEncoder.encode(sSubString, AdminServlet.OUT_STREAM_ENCODING);
                            if (sTempString.length() > 1) {
                                sTempString = sTempString.substring(1);
                            }
                            else {
                                sTempString = "";
                            }
                        }
                        // Only the first occurrence of $$QuerySiteName, or if none then of
                        // $$QueryServerName, is replaced by the name, and without either
                        // placeholder the name is appended. For example, the pattern [site:
                        // $$QuerySiteName!] with site name docs writes site: docs! and the pattern
                        // [site=] writes site=docs.
                        if ((iTempPos = sTempString.indexOf(QUERYSITE_NAME)) > -1) {
                            sTempString = sTempString.substring(0, iTempPos) +
                                sSubString +
                                sTempString.substring((iTempPos + QUERYSITE_NAME.length()),
                                    sTempString.length());
                        }
                        else if ((iTempPos = sTempString.indexOf(QUERYSERVER_NAME)) > -1) {
                            sTempString = sTempString.substring(0, iTempPos) +
                                sSubString +
                                sTempString.substring((iTempPos + QUERYSERVER_NAME.length()),
                                    sTempString.length());
                        }
                        else {
                            sTempString += sSubString;
                        }
                        outStream.write(sTempString);
                    }
                }
                else if ($$TokenHash == $$VAR_DefaultQueryEncodingHash) {
					// Reads the site's general properties and writes their default request
					// encoding unescaped; the properties object is cast to GeneralProperties.
					if (httpRequest != null &&
						httpRequest.site != null &&
                        httpRequest.site.siteName != null) {
                        GeneralProperties genProps;
                        genProps = (GeneralProperties)httpRequest.site.getProperties(SearchSite.GENERAL_PROPERTIES);
                        outStream.write(genProps.getRequestEncodingDefault());
                    }
                }
                else if ($$TokenHash == $$VAR_QueryEncodingHash) {
                    // The query encoding, template and theme variables each write their value
                    // HTML-escaped and write nothing when the list or the value is null.
                    if (queryList != null) {
                        String sQueryEncoding = null;

                        sQueryEncoding = queryList.getQueryEncoding();
                        if (sQueryEncoding != null) {
                            outStream.write(formatCharsForHTML(sQueryEncoding));
                        }
                    }
                }
                else if ($$TokenHash == $$VAR_QueryTemplateHash) {
                    if (queryList != null) {
                        String sQueryTemplate = null;

                        sQueryTemplate = queryList.getTemplate();
                        if (sQueryTemplate != null) {
                            outStream.write(formatCharsForHTML(sQueryTemplate));
                        }
                    }
                }
                else if ($$TokenHash == $$VAR_QueryTemplateThemeHash) {
                    if (queryList != null) {
                        String sQueryTemplateTheme = null;

                        sQueryTemplateTheme = queryList.getTemplateTheme();
                        if (sQueryTemplateTheme != null) {
                            outStream.write(formatCharsForHTML(sQueryTemplateTheme));
                        }
                    }
                }
                else if ($$TokenHash == $$VAR_ResultEncodingHash) {
                    // Writes the encoding set through setOutputEncoding or copied from a source
                    // renderer, unescaped.
                    if (outputEncoding != null && outputEncoding.length() > 0) {
                        outStream.write(outputEncoding);
                    }
                }
                else if ($$TokenHash == $$VAR_QueryLanguageHash) {
                    // Writes the ISO language code of the query list's best client language; the
                    // country variable below writes its country code the same way, which may be
                    // empty.
                    if (queryList != null) {
                        Locale qryLocale = null;

                        qryLocale = queryList.getClientBestLanguage();
                        if (qryLocale != null) {
                            outStream.write(qryLocale.getLanguage());
                        }
                    }
                }
                else if ($$TokenHash == $$VAR_QueryCountryHash) {
                    if (queryList != null) {
                        Locale qryLocale = null;

                        qryLocale = queryList.getClientBestLanguage();
                        if (qryLocale != null) {
                            outStream.write(qryLocale.getCountry());
                        }
                    }
                }
                else if ($$TokenHash == $$VAR_BeginQueryLoopHash) {
                    // The begin token's index is saved first because removeBracketBlock moves the
                    // cursor, and markPrevious, clearPrevious and skip must all refer to the begin
                    // token. On the first pass an optional bracket gives the starting item, and a
                    // non-numeric value starts at 0.
                    iTempPos = curTokenIndex;
                    if (queryList != null) {
                        if (currentQueryNum < 0) {
                            sTempString = removeBracketBlock();
                            if (sTempString.length() > 0) {
                                sTempString = removeBrackets(sTempString);
                                try {
                                    currentQueryNum = Integer.parseInt(sTempString);
                                }
                                catch (Exception e) {
                                    currentQueryNum = 0;
                                }
                            }
                            else {
                                currentQueryNum = 0;
                            }

                            // A start within range pushes a mark so the end token can bring the
                            // cursor back to this begin token; otherwise the loop is cancelled and
                            // its body skipped. For example [5] with three query items skips the
                            // body entirely.
                            if (currentQueryNum < queryList.getNumQueryItems()) {
                                markPrevious(iTempPos, 4096);
                            }
                            else {
                                clearPrevious(iTempPos);
                                currentQueryNum = -1;
                                skip(iTempPos);
                            }
                        }
                        else {
                            // Later passes arrive here after the end token's reset(). With three
                            // items the position goes 0, 1, 2, and the end token stops the loop
                            // after the pass for item 2, so the body renders three times.
                            if (currentQueryNum < queryList.getNumQueryItems() - 1) {
                                currentQueryNum++;
                            }
                            else {
                                clearPrevious(iTempPos);
                                currentQueryNum = -1;
                                skip(iTempPos);
                            }
                        }
                    }
                }
                else if ($$TokenHash == $$VAR_EndQueryLoopHash) {
                    // Loops back while items remain, judged against the item vector size; after
                    // the last item, the loop's mark is popped and the position cleared so a later
                    // loop starts fresh. reset() is wrapped so that an exception from it cannot
                    // stop the parse.
                    if (queryList != null) {
                        Vector qryItemsVect = queryList.getQueryItemsVector();
                        if (qryItemsVect != null && currentQueryNum < qryItemsVect.size() - 1) {
                            try { reset(); } catch (Exception e) {}
                        }
                        else {
                            clearMark();
                            currentQueryNum = -1;
                        }
                    }
                }
                else if ($$TokenHash == $$VAR_QueryCurrentHash) {
                    // Prints 0 outside the loop rather than -1, matching the item that the element
                    // variables use by default.
                    sTempString = Integer.toString((currentQueryNum > -1 ? currentQueryNum : 0));
                    outStream.write(sTempString);
                }
                else if ($$TokenHash == $$VAR_NumQueryItemsHash ||
                         $$TokenHash == $$VAR_QueryCountHash) {
                    // Two variable names share this branch and both print the query item count.
                    if (queryList != null) {
                        outStream.write(Integer.toString(queryList.getNumQueryItems()));
                    }
                }
                else if ($$TokenHash == $$VAR_SearchForHash ||
                         $$TokenHash == $$VAR_QueryHash ||
                         $$TokenHash == $$VAR_BeginAlternateSpellingHash ||
                         $$TokenHash == $$VAR_EndAlternateSpellingHash ||
                         $$TokenHash == $$VAR_AlternateSpellingHash ||
                         $$TokenHash == $$VAR_QueryIDsHash ||
                         $$TokenHash == $$VAR_QueryOperatorHash ||
                         $$TokenHash == $$VAR_FilterOperatorHash ||
                         $$TokenHash == $$VAR_QueryWeightHash ||
                         $$TokenHash == $$VAR_QueryTypeHash) {
                    // All of these variables read one query item: the item number before an
                    // optional comma in a bracket, such as [1,x], otherwise the current loop item,
                    // or item 0 outside any loop. A number that does not parse falls back to the
                    // same default, and an out-of-range number writes nothing.
                    if (queryList != null) {
                        Vector qryItemsVect = queryList.getQueryItemsVector();
                        int iVectElemNum = (currentQueryNum > -1 ? currentQueryNum : 0);

                        if (qryItemsVect != null) {
                            sTempString = removeBracketBlock();
                            if (sTempString.length() > 0) {
                                // The query item number comes before an optional ','
                                sTempString = removeBrackets(sTempString);
                                iTempPos = sTempString.indexOf(',');
                                iLen = (iTempPos < 0) ? sTempString.length() : iTempPos;
                                try {
                                    iVectElemNum = Integer.parseInt(sTempString.substring(0, iLen));
                                }
                                catch (Throwable th) {
                                    iVectElemNum = (currentQueryNum > -1 ? currentQueryNum : 0);
                                }
                            }

                            if (iVectElemNum >= 0 && iVectElemNum < qryItemsVect.size()) {
                                try {
                                    QueryItem qryItem = (QueryItem)qryItemsVect.elementAt(iVectElemNum);
                                    // Query text variables write the item's query HTML-escaped,
                                    // while the operator, weight and type variables write
                                    // integers. The end marker for alternate spelling has no case
                                    // of its own here and writes nothing; any exception while
                                    // reading the item is swallowed.
                                    if ($$TokenHash == $$VAR_SearchForHash ||
                                        $$TokenHash == $$VAR_QueryHash) {
                                        outStream.write(formatCharsForHTML(qryItem.getQuery()));
                                    }
                                    else if ($$TokenHash == $$VAR_BeginAlternateSpellingHash) {
                                        // Skips the alternate-spelling section when the item has
                                        // no alternate spelling, so that section renders only when
                                        // a suggestion exists.
                                        sSubString = qryItem.getAlternateSpellingUserQuery();
                                        if (sSubString == null || sSubString.length() < 1) {
                                            skip(curTokenIndex);
                                        }
                                    }
                                    else if ($$TokenHash == $$VAR_AlternateSpellingHash) {
                                        sSubString = qryItem.getAlternateSpellingUserQuery();
                                        if (sSubString != null && sSubString.length() >= 1) {
                                            outStream.write(formatCharsForHTML(sSubString));
                                        }
                                    }
                                    else if ($$TokenHash == $$VAR_QueryIDsHash) {
                                        sSubString = qryItem.getDocumentIDsForEncoding();
                                        if (sSubString != null) {
                                            outStream.write(formatCharsForHTML(sSubString));
                                        }
                                    }
                                    else if ($$TokenHash == $$VAR_FilterOperatorHash) {
                                        outStream.write(Integer.toString(qryItem.getFilterOperator()));
                                    }
                                    else if ($$TokenHash == $$VAR_QueryOperatorHash) {
                                        outStream.write(Integer.toString(qryItem.getQueryOperator()));
                                    }
                                    else if ($$TokenHash == $$VAR_QueryWeightHash) {
                                        outStream.write(Integer.toString(qryItem.getWeight()));
                                    }
                                    else if ($$TokenHash == $$VAR_QueryTypeHash) {
                                        outStream.write(Integer.toString(qryItem.getType()));
                                    }
                                }
                                catch (Exception e) { }
                            }
                        }
                    }
                }
                else if ($$TokenHash == $$VAR_BeginFiltersLoopHash) {
                    // Filters belong to the current query item, or to item 0 outside a query loop,
                    // so a filter loop nested in a query loop walks each item's own filters. The
                    // first-pass, mark and skip logic follows the query loop.
                    iTempPos = curTokenIndex;
                    if (queryList != null) {
                        String[] sFilters = null;
                        Vector qryItemsVect = null;
                        QueryItem qryItem = null;

                        // An empty or missing item vector leaves the item null, so there are no
                        // filters and the loop is skipped.
                        if ((qryItemsVect = queryList.getQueryItemsVector()) != null &&
                            qryItemsVect.size() != 0) {
                            qryItem = (QueryItem)qryItemsVect.elementAt((currentQueryNum < 0) ?
                                                    0 : currentQueryNum);
                        }
                        sFilters = ((qryItem == null) ? null : qryItem.getFilters());

                        if (currentFilterNum < 0) {
                            sTempString = removeBracketBlock();
                            if (sTempString.length() > 0) {
                                sTempString = removeBrackets(sTempString);
                                try {
                                    currentFilterNum = Integer.parseInt(sTempString);
                                }
                                catch (Exception e) {
                                    currentFilterNum = 0;
                                }
                            }
                            else {
                                currentFilterNum = 0;
                            }

                            if (sFilters != null && currentFilterNum < sFilters.length) {
                                markPrevious(iTempPos, 4096);
                            }
                            else {
                                clearPrevious(iTempPos);
                                currentFilterNum = -1;
                                skip(iTempPos);
                            }
                        }
                        else {
                            // The end token stops the loop once the position reaches the last
                            // filter, so with two filters the positions run 0 and 1 and the body
                            // renders twice.
                            if (sFilters != null && currentFilterNum < sFilters.length) {
                                currentFilterNum++;
                            }
                            else {
                                clearPrevious(iTempPos);
                                currentFilterNum = -1;
                                skip(iTempPos);
                            }
                        }
                    }
                }
                else if ($$TokenHash == $$VAR_EndFiltersLoopHash) {
                    if (queryList != null) {
                        Vector qryItemsVect = null;
                        QueryItem qryItem = null;
                        String[] sFilters = null;

                        if ((qryItemsVect = queryList.getQueryItemsVector()) != null &&
                            qryItemsVect.size() != 0) {
                            qryItem = (QueryItem)qryItemsVect.elementAt((currentQueryNum < 0) ?
                                                    0 : currentQueryNum);
                        }
                        sFilters = ((qryItem == null) ? null : qryItem.getFilters());

                        // The same filter lookup is repeated here because the end token runs
                        // separately from the begin token; it loops back while a later filter
                        // exists.
                        if (sFilters != null && currentFilterNum < sFilters.length - 1) {
                            try { reset(); } catch (Exception e) {}
                        }
                        else {
                            clearMark();
                            currentFilterNum = -1;
                        }
                    }
                }
                else if ($$TokenHash == $$VAR_FilterCurrentHash) {
                    sTempString = Integer.toString((currentFilterNum > -1 ? currentFilterNum : 0));
                    outStream.write(sTempString);
                }
                else if ($$TokenHash == $$VAR_FilterCountHash) {
                    if (queryList != null) {
                        Vector qryItemsVect = null;
                        QueryItem qryItem = null;
                        String[] sFilters = null;

                        if ((qryItemsVect = queryList.getQueryItemsVector()) != null &&
                            qryItemsVect.size() != 0) {
                            qryItem = (QueryItem)qryItemsVect.elementAt((currentQueryNum < 0) ?
                                                    0 : currentQueryNum);
                        }
                        sFilters = ((qryItem == null) ? null : qryItem.getFilters());
                        // Writes 0 when there is no list item or the item has no filters.
                        outStream.write(Integer.toString((sFilters == null ? 0 : sFilters.length)));
                    }
                }
                else if ($$TokenHash == $$VAR_FilterValueHash) {
                    if (queryList != null) {
                        Vector qryItemsVect = null;
                        QueryItem qryItem = null;
                        String[] sFilters = null;

                        if ((qryItemsVect = queryList.getQueryItemsVector()) != null &&
                            qryItemsVect.size() != 0) {
                            qryItem = (QueryItem)qryItemsVect.elementAt((currentQueryNum < 0) ?
                                                    0 : currentQueryNum);
                        }
                        sFilters = ((qryItem == null) ? null : qryItem.getFilters());

                        if (sFilters != null) {
                            int iVectElemNum = -1;
                            sTempString = removeBracketBlock();
                            if (sTempString.length() > 0) {
                                sTempString = removeBrackets(sTempString);
                                try {
                                    iVectElemNum = Integer.parseInt(sTempString);
                                }
                                catch (Exception e) { }
                            }

                            // Unlike the sort and collection variables, a bracket that does not
                            // parse leaves the index at -1, which falls back to the current
                            // filter, or filter 0 outside the loop.
                            if (iVectElemNum < 0) {
                                iVectElemNum = (currentFilterNum > -1 ? currentFilterNum : 0);
                            }

                            if (iVectElemNum >= 0 && iVectElemNum < sFilters.length) {
                                try {
                                    // Filter text is HTML-escaped; an index outside the array
                                    // writes nothing.
                                    outStream.write(formatCharsForHTML(sFilters[iVectElemNum]));
                                }
                                catch (Exception e) { }
                            }
                        }
                    }
                }
                else if ($$TokenHash == $$VAR_BeginSortKeysLoopHash) {
                    // Sort keys come from the query list itself, not from a query item; otherwise
                    // this loop follows the same first-pass, mark and skip pattern as the query
                    // loop.
                    iTempPos = curTokenIndex;
                    if (queryList != null) {
                        if (currentSortKeysNum < 0) {
                            sTempString = removeBracketBlock();
                            if (sTempString.length() > 0) {
                                sTempString = removeBrackets(sTempString);
                                try {
                                    currentSortKeysNum = Integer.parseInt(sTempString);
                                }
                                catch (Exception e) {
                                    currentSortKeysNum = 0;
                                }
                            }
                            else {
                                currentSortKeysNum = 0;
                            }

                            Vector sortKeysVect = queryList.getSortKeys();
                            if (sortKeysVect != null && currentSortKeysNum < sortKeysVect.size()) {
                                markPrevious(iTempPos, 4096);
                            }
                            else {
                                clearPrevious(iTempPos);
                                currentSortKeysNum = -1;
                                skip(iTempPos);
                            }
                        }
                        else {
                            Vector sortKeysVect = queryList.getSortKeys();
                            // The end token decides when to stop, so with two sort keys the
                            // positions run 0 and 1 before the end token pops the mark.
                            if (sortKeysVect != null && currentSortKeysNum < sortKeysVect.size()) {
                                currentSortKeysNum++;
                            }
                            else {
                                clearPrevious(iTempPos);
                                currentSortKeysNum = -1;
                                skip(iTempPos);
                            }
                        }
                    }
                }
                else if ($$TokenHash == $$VAR_EndSortKeysLoopHash) {
                    if (queryList != null) {
                        Vector sortKeysVect = queryList.getSortKeys();
                        // Loops back while a later sort key exists; otherwise pops this loop's
                        // mark and clears the position.
                        if (sortKeysVect != null && currentSortKeysNum < sortKeysVect.size() - 1) {
                            try { reset(); } catch (Exception e) {}
                        }
                        else {
                            clearMark();
                            currentSortKeysNum = -1;
                        }
                    }
                }
                else if ($$TokenHash == $$VAR_SortKeysCurrentHash) {
                    // Prints 0 outside the loop.
                    sTempString = Integer.toString((currentSortKeysNum > -1 ? currentSortKeysNum : 0));
                    outStream.write(sTempString);
                }
                else if ($$TokenHash == $$VAR_SortKeysCountHash) {
                    // Safe to use without a query list; it then prints 0.
                    Vector sortKeysVect = (queryList == null) ? null : queryList.getSortKeys();
                    sTempString = Integer.toString((sortKeysVect == null) ? 0 : sortKeysVect.size());
                    outStream.write(sTempString);
                }
                else if ($$TokenHash == $$VAR_SortFieldHash ||
                         $$TokenHash == $$VAR_SortOrderHash) {
                    if (queryList != null) {
                        Vector sortKeysVect = queryList.getSortKeys();
                        sTempString = "";

                        if (sortKeysVect != null) {
                            int iVectElemNum = -1;
                            // An explicit bracket index wins; a non-numeric one means key 0, and
                            // no bracket means the current loop key, or key 0 outside the loop.
                            // The field name is HTML-escaped and the sort order is written as an
                            // integer.
                            sTempString = removeBracketBlock();
                            if (sTempString.length() > 0) {
                                sTempString = removeBrackets(sTempString);
                                try {
                                    iVectElemNum = Integer.parseInt(sTempString);
                                }
                                catch (Exception e) {
                                    iVectElemNum = 0;
                                }
                            }
                            else {
                                iVectElemNum = (currentSortKeysNum > -1 ? currentSortKeysNum : 0);
                            }

                            if (iVectElemNum >= 0 && iVectElemNum < sortKeysVect.size()) {
                                try {
                                    SortKey sortKey = null;
                                    sSubString = "";
                                    sortKey = (SortKey)sortKeysVect.elementAt(iVectElemNum);
                                    if ($$TokenHash == $$VAR_SortFieldHash) {
                                        outStream.write(formatCharsForHTML(sortKey.getFieldName()));
                                    }
                                    else if ($$TokenHash == $$VAR_SortOrderHash) {
                                        outStream.write(Integer.toString(sortKey.getSortOrder()));
                                    }
                                }
                                catch (Exception e) { }
                            }
                        }
                    }
                }
                else if ($$TokenHash == $$VAR_SortedByFullHash) {
                    // Writes the full sort description built by getSortedByString, HTML-escaped.
                    if (queryList != null) {
                        Vector sortKeysVect = queryList.getSortKeys();
                        String sortedByStr = getSortedByString(sortKeysVect);
                        outStream.write(formatCharsForHTML(sortedByStr));
                    }
                }
                else if ($$TokenHash == $$VAR_BeginCollectionsLoopHash ||
                         $$TokenHash == $$VAR_BeginIndexesLoopHash) {
                    // The collections and indexes names share one branch and one position field,
                    // so they describe the same loop. Identity comparison with default_Collections
                    // means the list still holds its default array, and then the loop is skipped
                    // before any bracket is read.
                    iTempPos = curTokenIndex;
                    if (queryList != null) {
                        if (queryList.getQueryCollections() == queryList.default_Collections) {
                            // No scoped indexes, so don't run any loop.
                            currentCollectionNum = -1;
                            skip(iTempPos);
                        }
                        else if (currentCollectionNum < 0) {
                            sTempString = removeBracketBlock();
                            if (sTempString.length() > 0) {
                                sTempString = removeBrackets(sTempString);
                                try {
                                    currentCollectionNum = Integer.parseInt(sTempString);
                                }
                                catch (Exception e) {
                                    currentCollectionNum = 0;
                                }
                            }
                            else {
                                currentCollectionNum = 0;
                            }

                            String[] queryCollections = queryList.getQueryCollections();
                            // A start within range marks the begin token; otherwise the loop is
                            // cancelled and its body skipped.
                            if (queryCollections != null && currentCollectionNum < queryCollections.length) {
                                markPrevious(iTempPos, 4096);
                            }
                            else {
                                clearPrevious(iTempPos);
                                currentCollectionNum = -1;
                                skip(iTempPos);
                            }
                        }
                        else {
                            String[] queryCollections = queryList.getQueryCollections();
                            // Advances while a later collection exists, otherwise ends the loop
                            // here as well as at the end token.
                            if (queryCollections != null && currentCollectionNum < queryCollections.length - 1) {
                                currentCollectionNum++;
                            }
                            else {
                                clearPrevious(iTempPos);
                                currentCollectionNum = -1;
                                skip(iTempPos);
                            }
                        }
                    }
                }
                else if ($$TokenHash == $$VAR_EndCollectionsLoopHash ||
                         $$TokenHash == $$VAR_EndIndexesLoopHash) {
                    if (queryList != null) {
                        String[] queryCollections = queryList.getQueryCollections();
                        // Loops back while a later collection exists; otherwise pops the mark and
                        // clears the position.
                        if (queryCollections != null && currentCollectionNum < queryCollections.length - 1) {
                            try { reset(); } catch (Exception e) {}
                        }
                        else {
                            clearMark();
                            currentCollectionNum = -1;
                        }
                    }
                }
                else if ($$TokenHash == $$VAR_CollectionsCurrentHash ||
                         $$TokenHash == $$VAR_IndexesCurrentHash) {
                    // Prints 0 outside the loop.
                    sTempString = Integer.toString((currentCollectionNum > -1 ? currentCollectionNum : 0));
                    outStream.write(sTempString);
                }
                else if ($$TokenHash == $$VAR_CollectionsCountHash ||
                         $$TokenHash == $$VAR_IndexesCountHash) {
                    // Prints the length of whatever array the list returns, including the default
                    // array, and 0 without a list.
                    String[] queryCollections = (queryList == null) ? null : queryList.getQueryCollections();
                    sTempString = Integer.toString((queryCollections == null) ? 0 : queryCollections.length);
                    outStream.write(sTempString);
                }
                else if ($$TokenHash == $$VAR_QueryCollectionHash ||
                         $$TokenHash == $$VAR_QueryIndexHash) {
                    if (queryList != null) {
                        String[] queryCollections = queryList.getQueryCollections();
                        // Nothing is written while the list returns either default array, detected
                        // by identity rather than by content.
                        if (queryCollections != queryList.default_Collections &&
                            queryCollections != queryList.default_Expanded_Collections) {
                            sTempString = "";
                            sSubString = null;
                            int[] weights = null;

                            if (queryCollections != null) {
                                int iVectElemNum = -1;
                                sTempString = removeBracketBlock();
                                // An explicit bracket index wins, a non-numeric one means 0, and
                                // no bracket means the current loop position.
                                if (sTempString.length() > 0) {
                                    sTempString = removeBrackets(sTempString);
                                    try {
                                        iVectElemNum = Integer.parseInt(sTempString);
                                    }
                                    catch (Exception e) {
                                        iVectElemNum = 0;
                                    }
                                }
                                else {
                                    iVectElemNum = (currentCollectionNum > -1 ? currentCollectionNum : 0);
                                }
                                weights = queryList.getQueryCollectionWeights();

                                if (iVectElemNum >= 0 && iVectElemNum < queryCollections.length) {
                                    try {
                                        sSubString = "";
                                        sSubString = queryCollections[iVectElemNum];
                                        outStream.write(formatCharsForHTML(sSubString));
                                        // The name is HTML-escaped; when the weight array has a
                                        // value other than -1 at that position it is appended
                                        // after a colon, so collection docs with weight 5 renders
                                        // as docs:5. Any exception here is swallowed after the
                                        // name has been written.
                                        if (weights != null && weights.length >= iVectElemNum && weights[iVectElemNum] != -1) {
                                            outStream.write(':');
                                            outStream.write(Integer.toString(weights[iVectElemNum]));
                                        }
                                    }
                                    catch (Exception e) { }
                                }
                            }
                        }
                    }
                }
                else if ($$TokenHash == $$VAR_BeginExpandCollectionsLoopHash ||
                         $$TokenHash == $$VAR_BeginExpandIndexesLoopHash) {
                    iTempPos = curTokenIndex;
                    if (queryList != null) {
                        // Expanded collections and expanded indexes share this loop and its
                        // position field; identity with default_Expanded_Collections skips the
                        // loop.
                        if (queryList.getExpandedCollections() == queryList.default_Expanded_Collections) {
                            // No scoped indexes, so don't run any loop.
                            currentExpandCollectionNum = -1;
                            skip(iTempPos);
                        }
                        else if (currentExpandCollectionNum < 0) {
                            sTempString = removeBracketBlock();
                            if (sTempString.length() > 0) {
                                sTempString = removeBrackets(sTempString);
                                try {
                                    currentExpandCollectionNum = Integer.parseInt(sTempString);
                                }
                                catch (Exception e) {
                                    currentExpandCollectionNum = 0;
                                }
                            }
                            else {
                                currentExpandCollectionNum = 0;
                            }

                            String[] expandCollections = queryList.getExpandedCollections();
                            if (expandCollections != null && currentExpandCollectionNum < expandCollections.length) {
                                markPrevious(iTempPos, 4096);
                            }
                            else {
                                clearPrevious(iTempPos);
                                currentExpandCollectionNum = -1;
                                skip(iTempPos);
                            }
                        }
                        else {
                            String[] expandCollections = queryList.getExpandedCollections();
                            // The end token decides when to stop, so the positions run from the
                            // start to the last expanded collection.
                            if (expandCollections != null && currentExpandCollectionNum < expandCollections.length) {
                                currentExpandCollectionNum++;
                            }
                            else {
                                clearPrevious(iTempPos);
                                currentExpandCollectionNum = -1;
                                skip(iTempPos);
                            }
                        }
                    }
                }
                else if ($$TokenHash == $$VAR_EndExpandCollectionsLoopHash ||
                         $$TokenHash == $$VAR_EndExpandIndexesLoopHash) {
                    if (queryList != null) {
                        String[] expandCollections = queryList.getExpandedCollections();
                        // Loops back while a later expanded collection exists; otherwise pops the
                        // mark and clears the position.
                        if (expandCollections != null && currentExpandCollectionNum < expandCollections.length - 1) {
                            try { reset(); } catch (Exception e) {}
                        }
                        else {
                            clearMark();
                            currentExpandCollectionNum = -1;
                        }
                    }
                }
                else if ($$TokenHash == $$VAR_ExpandCollectionsCurrentHash ||
                         $$TokenHash == $$VAR_ExpandIndexesCurrentHash) {
                    // Prints 0 outside the loop.
                    sTempString = Integer.toString((currentExpandCollectionNum > -1 ? currentExpandCollectionNum : 0));
                    outStream.write(sTempString);
                }
                else if ($$TokenHash == $$VAR_ExpandCollectionsCountHash ||
                         $$TokenHash == $$VAR_ExpandIndexesCountHash) {
                    // Prints 0 without a list.
                    String[] expandCollections = (queryList == null) ? null : queryList.getExpandedCollections();
                    sTempString = Integer.toString((expandCollections == null) ? 0 : expandCollections.length);
                    outStream.write(sTempString);
                }
                else if ($$TokenHash == $$VAR_QueryExpandCollectionHash ||
                         $$TokenHash == $$VAR_QueryExpandIndexHash) {
                    if (queryList != null) {
                        String[] expandCollections = queryList.getExpandedCollections();
                        // Writes nothing while the list holds its default expanded array.
                        // Otherwise it works like the collection variable: explicit index, then
                        // current position, then 0, with an optional :weight suffix.
                        if (expandCollections != queryList.default_Expanded_Collections) {
                            sTempString = "";
                            sSubString = null;
                            int[] weights = null;

                            if (expandCollections != null) {
                                int iVectElemNum = -1;
                                sTempString = removeBracketBlock();
                                if (sTempString.length() > 0) {
                                    sTempString = removeBrackets(sTempString);
                                    try {
                                        iVectElemNum = Integer.parseInt(sTempString);
                                    }
                                    catch (Exception e) {
                                        iVectElemNum = 0;
                                    }
                                }
                                else {
                                    iVectElemNum = (currentExpandCollectionNum > -1 ? currentExpandCollectionNum : 0);
                                }
                                weights = queryList.getExpandedCollectionWeights();

                                if (iVectElemNum >= 0 && iVectElemNum < expandCollections.length) {
                                    try {
                                        sSubString = "";
                                        sSubString = expandCollections[iVectElemNum];
                                        outStream.write(formatCharsForHTML(sSubString));
                                        if (weights != null && weights.length >= iVectElemNum && weights[iVectElemNum] != -1) {
                                            outStream.write(':');
                                            outStream.write(Integer.toString(weights[iVectElemNum]));
                                        }
                                    }
                                    catch (Exception e) { }
                                }
                            }
                        }
                    }
                }
                else if ($$TokenHash == $$VAR_BeginBestBetIndexesLoopHash) {
                    iTempPos = curTokenIndex;
                    if (queryList != null) {
                        // Best-bet collections use the same loop pattern, and identity with
                        // default_Best_Bet_Collections skips the loop.
                        if (queryList.getBestBetCollections() == queryList.default_Best_Bet_Collections) {
                            // No scoped indexes, so don't run any loop.
                            currentBestBetCollectionNum = -1;
                            skip(iTempPos);
                        }
                        else if (currentBestBetCollectionNum < 0) {
                            sTempString = removeBracketBlock();
                            if (sTempString.length() > 0) {
                                sTempString = removeBrackets(sTempString);
                                try {
                                    currentBestBetCollectionNum = Integer.parseInt(sTempString);
                                }
                                catch (Exception e) {
                                    currentBestBetCollectionNum = 0;
                                }
                            }
                            else {
                                currentBestBetCollectionNum = 0;
                            }

                            String[] bestBetCollections = queryList.getBestBetCollections();
                            if (bestBetCollections != null && currentBestBetCollectionNum < bestBetCollections.length) {
                                markPrevious(iTempPos, 4096);
                            }
                            else {
                                clearPrevious(iTempPos);
                                currentBestBetCollectionNum = -1;
                                skip(iTempPos);
                            }
                        }
                        else {
                            String[] bestBetCollections = queryList.getBestBetCollections();
                            // Advances while a later best-bet collection exists, otherwise ends
                            // the loop.
                            if (bestBetCollections != null && currentBestBetCollectionNum < bestBetCollections.length - 1) {
                                currentBestBetCollectionNum++;
                            }
                            else {
                                clearPrevious(iTempPos);
                                currentBestBetCollectionNum = -1;
                                skip(iTempPos);
                            }
                        }
                    }
                }
                else if ($$TokenHash == $$VAR_EndBestBetIndexesLoopHash) {
                    if (queryList != null) {
                        String[] bestBetCollections = queryList.getBestBetCollections();
                        // Loops back while a later best-bet collection exists; otherwise pops the
                        // mark and clears the position.
                        if (bestBetCollections != null && currentBestBetCollectionNum < bestBetCollections.length - 1) {
                            try { reset(); } catch (Exception e) {}
                        }
                        else {
                            clearMark();
                            currentBestBetCollectionNum = -1;
                        }
                    }
                }
                else if ($$TokenHash == $$VAR_BestBetIndexesCurrentHash) {
                    // Prints 0 outside the loop.
                    sTempString = Integer.toString((currentBestBetCollectionNum > -1 ? currentBestBetCollectionNum : 0));
                    outStream.write(sTempString);
                }
                else if ($$TokenHash == $$VAR_BestBetIndexesCountHash) {
                    // Prints 0 without a list.
                    String[] bestBetCollections = (queryList == null) ? null : queryList.getBestBetCollections();
                    sTempString = Integer.toString((bestBetCollections == null) ? 0 : bestBetCollections.length);
                    outStream.write(sTempString);
                }
                else if ($$TokenHash == $$VAR_BestBetIndexHash) {
                    if (queryList != null) {
                        String[] bestBetCollections = queryList.getBestBetCollections();
                        // Writes nothing for the default array; otherwise it prints the selected
                        // name, HTML-escaped, with an optional :weight suffix when the weight is
                        // not -1.
                        if (bestBetCollections != queryList.default_Best_Bet_Collections) {
                            sTempString = "";
                            sSubString = null;
                            int[] weights = null;

                            if (bestBetCollections != null) {
                                int iVectElemNum = -1;
                                sTempString = removeBracketBlock();
                                if (sTempString.length() > 0) {
                                    sTempString = removeBrackets(sTempString);
                                    try {
                                        iVectElemNum = Integer.parseInt(sTempString);
                                    }
                                    catch (Exception e) {
                                        iVectElemNum = 0;
                                    }
                                }
								else {
									iVectElemNum = (currentBestBetCollectionNum > -1 ? currentBestBetCollectionNum : 0);
								}
                                weights = queryList.getBestBetCollectionWeights();

                                if (iVectElemNum >= 0 && iVectElemNum < bestBetCollections.length) {
                                    try {
                                        sSubString = "";
                                        sSubString = bestBetCollections[iVectElemNum];
                                        outStream.write(formatCharsForHTML(sSubString));
                                        if (weights != null && weights.length >= iVectElemNum && weights[iVectElemNum] != -1) {
                                            outStream.write(':');
                                            outStream.write(Integer.toString(weights[iVectElemNum]));
                                        }
                                    }
                                    catch (Exception e) { }
                                }
                            }
                        }
                    }
                }
                else if ($$TokenHash == $$VAR_BestBetShowHash) {
                    if (queryList != null) {
                        // Handle as boolean.
                        outStream.write((queryList.showBestBet() ? "true" : "false"));
                    }
                }
                else if ($$TokenHash == $$VAR_BestBetNumHash) {
                    if (queryList != null) {
                        try {
                            // Any exception from reading the number is swallowed and nothing is
                            // written.
                            outStream.write(Integer.toString(queryList.getBestBetNum()));
                        }
                        catch (Exception e) { }
                    }
                }
                else if ($$TokenHash == $$VAR_BestBetOperHash) {
                    if (queryList != null && !queryList.useDefaultBestBetOper()) {
                        // Only print when the default operator is not in use.
                        try {
                            outStream.write(Integer.toString(queryList.getBestBetOper()));
                        }
                        catch (Exception e) { }
                    }
                }
                else if ($$TokenHash == $$VAR_BeginReturnFieldsLoopHash) {
                    // Return fields come from the query list and loop with the same first-pass,
                    // mark and skip pattern as the query loop.
                    iTempPos = curTokenIndex;
                    if (queryList != null) {
                        if (currentReturnFieldNum < 0) {
                            sTempString = removeBracketBlock();
                            if (sTempString.length() > 0) {
                                sTempString = removeBrackets(sTempString);
                                try {
                                    currentReturnFieldNum = Integer.parseInt(sTempString);
                                }
                                catch (Exception e) {
                                    currentReturnFieldNum = 0;
                                }
                            }
                            else {
                                currentReturnFieldNum = 0;
                            }

                            String[] returnFields = queryList.getReturnFields();
                            if (returnFields != null && currentReturnFieldNum < returnFields.length) {
                                markPrevious(iTempPos, 4096);
                            }
                            else {
                                clearPrevious(iTempPos);
                                currentReturnFieldNum = -1;
                                skip(iTempPos);
                            }
                        }
                        else {
                            String[] returnFields = queryList.getReturnFields();
                            // The end token stops the loop after the last field, so every field
                            // renders once.
                            if (returnFields != null && currentReturnFieldNum < returnFields.length) {
                                currentReturnFieldNum++;
                            }
                            else {
                                clearPrevious(iTempPos);
                                currentReturnFieldNum = -1;
                                skip(iTempPos);
                            }
                        }
                    }
                }
                else if ($$TokenHash == $$VAR_EndReturnFieldsLoopHash) {
                    if (queryList != null) {
                        String[] returnFields = queryList.getReturnFields();
                        // Loops back while a later field exists; otherwise pops the mark and
                        // clears the position.
                        if (returnFields != null && currentReturnFieldNum < returnFields.length - 1) {
                            try { reset(); } catch (Exception e) {}
                        }
                        else {
                            clearMark();
                            currentReturnFieldNum = -1;
                        }
                    }
                }
                else if ($$TokenHash == $$VAR_ReturnFieldsCurrentHash) {
                    // Prints 0 outside the loop.
                    sTempString = Integer.toString((currentReturnFieldNum > -1 ? currentReturnFieldNum : 0));
                    outStream.write(sTempString);
                }
                else if ($$TokenHash == $$VAR_ReturnFieldsCountHash) {
                    // Prints 0 without a list.
                    String[] returnFields = (queryList == null) ? null : queryList.getReturnFields();
                    sTempString = Integer.toString((returnFields == null) ? 0 : returnFields.length);
                    outStream.write(sTempString);
                }
                else if ($$TokenHash == $$VAR_ReturnFieldHash ||
                         $$TokenHash == $$VAR_QueryReturnFieldHash) {
                    if (queryList != null) {
                        String[] returnFields;
                        returnFields = queryList.getReturnFields();
                        sTempString = "";
                        sSubString = null;

                        if (returnFields != null) {
                            int iVectElemNum = -1;
                            // An explicit bracket index wins, a non-numeric one means 0, and no
                            // bracket means the current loop field; the field name is HTML-escaped
                            // and an out-of-range index writes nothing.
                            sTempString = removeBracketBlock();
                            if (sTempString.length() > 0) {
                                sTempString = removeBrackets(sTempString);
                                try {
                                    iVectElemNum = Integer.parseInt(sTempString);
                                }
                                catch (Exception e) {
                                    iVectElemNum = 0;
                                }
                            }
							else {
								iVectElemNum = (currentReturnFieldNum > -1 ? currentReturnFieldNum : 0);
							}

                            if (iVectElemNum >= 0 && iVectElemNum < returnFields.length) {
                                try {
                                    sSubString = "";
                                    sSubString = returnFields[iVectElemNum];
                                    outStream.write(formatCharsForHTML(sSubString));
                                }
                                catch (Exception e) { }
                            }
                        }
                    }
                }
                else if ($$TokenHash == $$VAR_AuthenticatedHash) {
                    // A user counts as authenticated when an identity of 0 or more is present;
                    // this writes 1 or 0.
                    boolean bAuthenticated = false;
					if (httpRequest != null) {
	                    WebSearchUser webSearchUser = httpRequest.getWebSearchUser();
	                    if (webSearchUser != null && webSearchUser.getIdentity() > -1) {
	                        bAuthenticated = true;
	                    }
                    }
                    outStream.write(bAuthenticated ? "1" : "0");
                }
                else if ($$TokenHash == $$VAR_BeginAuthenticatedHash) {
                    WebSearchUser webSearchUser = null;
                    // Skips to the matching end token unless the same authenticated test passes.
                    // The end tokens of this and the other conditional sections have empty
                    // branches, so they are consumed instead of reaching HandleTemplateVariable.
                    if (httpRequest == null ||
                        (webSearchUser = httpRequest.getWebSearchUser()) == null ||
                        webSearchUser.getIdentity() < 0) {
                        skip(curTokenIndex);
                    }
                }
                else if ($$TokenHash == $$VAR_EndAuthenticatedHash) {
                }
                else if ($$TokenHash == $$VAR_BeginUnAuthenticatedHash) {
                    // The reverse test: the section is skipped only when an authenticated user is
                    // present, so without a request it always renders.
                    WebSearchUser webSearchUser = null;
                    if (httpRequest != null &&
                        (webSearchUser = httpRequest.getWebSearchUser()) != null &&
                        webSearchUser.getIdentity() > -1) {
                        skip(curTokenIndex);
                    }
                }
                else if ($$TokenHash == $$VAR_EndUnAuthenticatedHash) {
                }
                else if ($$TokenHash == $$VAR_QueryNumHitsHash) {
                    if (queryList != null) {
                        try {
                            // Any exception from reading the hit count is swallowed and nothing is
                            // written.
                            outStream.write(Integer.toString(queryList.getNumberHits()));
                        }
                        catch (Exception e) { }
                    }
                }
                else if ($$TokenHash == $$VAR_QueryDateHash) {
                    if (queryList != null) {
                        Date beginDate = null;

                        // Writes the begin date as milliseconds since the epoch, not as formatted
                        // text.
                        if ((beginDate = queryList.getBeginDate()) != null) {
                            outStream.write(Long.toString(beginDate.getTime()));
                        }
                    }
                }
                else if ($$TokenHash == $$VAR_CounterHash) {
                    // The bracket holds a counter number from 1 to 10 and an optional increment,
                    // for example [3,2]. The counter is increased and its new value written, so
                    // [3,2] used twice writes 2 and then 4, and [3] writes the current value
                    // unchanged. A missing bracket or any parse error writes nothing.
                    int iCounterIndex = 0;
                    int iCounterIncrement = 0;
                    sTempString = removeBracketBlock();
                    if (sTempString.length() > 0) {
                        try {
                            sTempString = removeBrackets(sTempString);
                            if (sTempString.length() > 0) {
                                if ((iTempPos = sTempString.indexOf(',')) > -1) {
                                    iCounterIndex = Integer.parseInt(sTempString.substring(0, iTempPos));
                                    iCounterIncrement = Integer.parseInt(sTempString.substring(iTempPos + 1));
                                }
                                else {
                                    iCounterIndex = Integer.parseInt(sTempString);
                                }

                                // The array starts with five counters. A number above the current
                                // length doubles it once, which covers every number up to 10.
                                if (Counters == null) Counters = new int[5];

                                if (Counters != null && iCounterIndex > 0 && iCounterIndex < 11) {
                                    if (Counters.length < iCounterIndex) {
                                        int[] tempArray = new int[Counters.length * 2];
                                        System.arraycopy(Counters, 0, tempArray, 0, Counters.length);
                                        Counters = tempArray;
                                    }
                                    // Counter n is stored at index n - 1; numbers outside 1 to 10
                                    // are ignored and write nothing.
                                    Counters[iCounterIndex - 1] += iCounterIncrement;
                                    outStream.write(Integer.toString(Counters[iCounterIndex - 1]));
                                }
                            }
                        }
                        catch (Throwable th) {
                        }
                    }
                }
                else if ($$TokenHash == $$VAR_QueryVersionHash) {
                    if (queryList != null) {
                        // The version and the keyword, morphology, synonym and subdirectory flags
                        // are written directly, the flags as true or false, while the directory
                        // and file filters below are HTML-escaped and skipped when null.
                        outStream.write(queryList.getVersion());
                    }
                }
                else if ($$TokenHash == $$VAR_QueryKeywordFlagHash) {
                    if (queryList != null) {
                        outStream.write((queryList.isKeywordSearch() ? "true" : "false"));
                    }
                }
                else if ($$TokenHash == $$VAR_QueryMorphologyFlagHash) {
                    if (queryList != null) {
                        outStream.write((queryList.isMorphologySearch() ? "true" : "false"));
                    }
                }
                else if ($$TokenHash == $$VAR_QuerySynonymFlagHash) {
                    if (queryList != null) {
                        outStream.write((queryList.isSynonymSearch() ? "true" : "false"));
                    }
                }
                else if ($$TokenHash == $$VAR_QueryDirFilterHash) {
                    if (queryList != null) {
                        String sTempDir = null;

                        sTempDir = queryList.getDirectoryFilter();
                        if (sTempDir != null) {
                            outStream.write(formatCharsForHTML(sTempDir));
                        }
                    }
                }
                else if ($$TokenHash == $$VAR_QuerySubDirFlagHash) {
                    if (queryList != null) {
                        outStream.write((queryList.isSubDirectorySearch() ? "true" : "false"));
                    }
                }
                else if ($$TokenHash == $$VAR_QueryFileFilterHash) {
                    if (queryList != null) {
                        String sTempFile = null;

                        sTempFile = queryList.getFileFilter();
                        if (sTempFile != null) {
                            outStream.write(formatCharsForHTML(sTempFile));
                        }
                    }
                }
                else if ($$TokenHash == $$VAR_UserIDHash) {
					if (httpRequest != null) {
	                    WebSearchUser webSearchUser = httpRequest.getWebSearchUser();
	                    if (webSearchUser != null) {
	                        // The user id is HTML-escaped; nothing is written without a user.
	                        outStream.write(formatCharsForHTML(webSearchUser.getUserID()));
	                    }
	                }
                }
                else if ($$TokenHash == $$VAR_InvalidLoginHash) {
                    // The bracket text is consumed even when it is not shown, and it is written
                    // only after at least one login attempt. It is written with its brackets
                    // removed but without HTML escaping.
                    sTempString = removeBracketBlock();
                    if (httpRequest != null) {
	                    WebSearchUser webSearchUser = httpRequest.getWebSearchUser();
	                    if (webSearchUser != null && webSearchUser.getLoginAttempts() > 0) {
	                        outStream.write(removeBrackets(sTempString));
	                    }
                    }
                }
                else if ($$TokenHash == $$VAR_BeginLoginHash) {
                    // The login section renders only when the request carries a login parameter;
                    // without a request it is always skipped.
                    if (httpRequest != null) {
	                    if (httpRequest.getRequestParameter("login") == null) {
	                        skip(curTokenIndex);
	                    }
	                }
					else {
						skip(curTokenIndex);
					}
                }
                else if ($$TokenHash == $$VAR_EndLoginHash) {
                }
                else if ($$TokenHash == $$VAR_BeginNoLoginHash) {
                     // The no-login section is skipped only when a login parameter is present, so
                     // without a request it renders.
                     if (httpRequest != null && httpRequest.getRequestParameter("login") != null) {
                        skip(curTokenIndex);
                     }
                }
                else if ($$TokenHash == $$VAR_EndNoLoginHash) {
                }
                else if ($$TokenHash == $$VAR_BeginOSHash) {
                    // The begin token's index is kept because reading the bracket list moves the
                    // cursor.
                    iTempPos = curTokenIndex;

                    sTempString = removeBracketBlock();
                    if (sTempString != null && sTempString.length() > 2) {
                        sTempString = removeBrackets(sTempString);
                    }
                    // The list is split on spaces, commas and double quotes, and the section
                    // renders when any entry occurs inside the lower-cased server OS name. For
                    // example [windows, linux] renders on a server whose OS name contains linux.
                    // With no list at all, the section always renders.
                    if (sTempString != null && sTempString.length() > 0) {  // List of supported OSes
                        boolean isSkippable = true;
                        String sServerOS = EnvironmentInfo.OS_NAME.toLowerCase();
                        StringTokenizer stParser = new StringTokenizer(sTempString, " ,\"");
                        if (stParser != null) {
                            while (stParser.hasMoreTokens()) {
                                if (sServerOS.indexOf(stParser.nextToken().toLowerCase()) > -1) {
                                    isSkippable = false;
                                    break;
                                }
                            }
                            if (isSkippable == true) {
                                skip(iTempPos);
                            }
                        }
                    }
                }
                else if ($$TokenHash == $$VAR_EndOSHash) {
                }
                else if ($$TokenHash == $$VAR_BeginGlobalAdminHash) {
                     // The global admin section renders unless the request names a site other than
                     // GlobalSearchSite, compared without case; the section below uses the reverse
                     // test. Either renders when the request or its site name is null.
                     if (httpRequest != null) {
	                     if (httpRequest.siteName != null && !httpRequest.siteName.equalsIgnoreCase("GlobalSearchSite")) {
	                        skip(curTokenIndex);
	                     }
					 }
                }
                else if ($$TokenHash == $$VAR_EndGlobalAdminHash) {
                }
                else if ($$TokenHash == $$VAR_BeginNotGlobalAdminHash) {
                     if (httpRequest != null) {
	                     if (httpRequest.siteName != null && httpRequest.siteName.equalsIgnoreCase("GlobalSearchSite")) {
	                        skip(curTokenIndex);
	                     }
					 }
                }
                else if ($$TokenHash == $$VAR_EndNotGlobalAdminHash) {
                }
                else if ($$TokenHash == $$VAR_RequestDateTimeHash) {
					// A bracket with text inside, such as [yyyy-MM-dd], applies that pattern for
					// this one output. The previous pattern is then restored, because dateFormat
					// is shared with the rest of the render and is rebuilt only when the locale
					// changes.
					String formatString = null;
    				sTempString = removeBracketBlock();
					if (sTempString.length() > 2) {
						formatString = dateFormat.toPattern();
						dateFormat.applyPattern(removeBrackets(sTempString));
					}
					// Writes the current time in the client locale; a formatting failure writes
					// nothing.
					try { outStream.write(dateFormat.format(new Date())); }
					catch (Throwable thr) { }
					if (formatString != null) dateFormat.applyPattern(formatString);
                }
                else {
                    // Unrecognized variables are rendered by the subclass, and a null result
                    // writes nothing.
                    sTempString = HandleTemplateVariable(tokenData.tokenData);
                    outStream.write((sTempString == null) ? "" : sTempString);
                }
                break;
            case -2:    // plain text
                // Plain text is always passed through HandleText, so subclasses control escaping
                // or filtering of the template's literal text.
                outStream.write(HandleText(tokenData.tokenData));
                break;
            case -1:    // end of the token list
			    // HandleFooterOff may call reset() to repeat the footer: the state is then -6 and
			    // the loop continues from the footer mark, or from the very first token when no
			    // body was seen. Only a footer that ends without a reset returns the state to -2
			    // and stops the loop.
			    parseState = -5;
				outStream.write(HandleFooterOff());
                if (parseState != -6) {
                    parseState = -2;
                    bRun = false;
                }

                break;
            // Tokens of any other type produce no output.
            default:
                break;
            }
        }
    }

    /**
     * Joins each non-null key as field.order, separated by single spaces, so two keys give
     * fieldA.orderA fieldB.orderB. With no keys it falls back to changedate.descending when the
     * list sorts by date and relevance.descending otherwise. That fallback reads queryList, so the
     * list must be set, as the only caller checks.
     */
    private String getSortedByString(Vector sortKeysVect) {
        if (sortKeysVect != null && sortKeysVect.size() > 0) {
            StringBuffer sb = new StringBuffer(sortKeysVect.size() * 20);
            if (sb != null) {
                Iterator sortKeysIter = sortKeysVect.iterator();
                if (sortKeysIter != null) {
                    SortKey sortKey = null;
                    while (sortKeysIter.hasNext()) {
                        sortKey = (SortKey)sortKeysIter.next();
                        if (sortKey != null) {
                            if (sb.length() != 0) sb.append(' ');
                            sb.append(sortKey.getFieldName()).append('.').append(sortKey.getSortOrderString());
                        }
                    }
                }
                return sb.toString();
            }
        }

        // Reached only when the vector is null or empty; the default text depends on whether the
        // list sorts by date.
        if (queryList.doSortByDate()) {
            return "changedate.descending";
        }
        else {
            return "relevance.descending";
        }
    }

}
