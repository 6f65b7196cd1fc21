/*
 * Turns a user query item into a search-engine query string. It tokenizes the query text and calls
 * abstract Handle methods, which a subclass implements to return each token's engine syntax. Parse
 * stores the query item and an optional synonym item, then parseQueryItem picks a search shape
 * from the item type. Most shapes run ParseString over the query and its filters; that fills
 * WorkingString and, alongside it, WorkingSynonymString and WorkingAltSpellingString. A stack of
 * group and field markers and a count of negated sections track nesting, so synonyms are never
 * expanded inside NOT parts or fields. ParseWords walks the same grammar but only reports terms to
 * the handlers, and all parse state lives in instance fields reset at each parse.
 */
package ElmeRa.Server;

import ElmeRa.Common.QueryItem;

import com.novell.collexion.spellcheck.AlternateSpellingAPI;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.LinkedList;
import java.util.Locale;

/**
 * Subclasses supply the engine's boolean keywords and every Handle hook, while this base owns
 * tokenizing, nesting state and the assembly of the ordinary, synonym and alternate-spelling
 * strings.
 */
public abstract class ParseQuery
{
	/**
	This class parses a query string into tokens.  It 
	is used to allow query strings to be manipulated.
	@see QueryItem
	@see StreamTokenizer
	@see SearchStreamTokenizer
	*/
	//Class Constants
	public static final boolean m_DEBUG = false;	
	protected final static int TT_EOF = StreamTokenizer.TT_EOF;//-1
	protected final static int TT_EOL = StreamTokenizer.TT_EOL;//10
	protected final static int TT_NUMBER = StreamTokenizer.TT_NUMBER;//-2
	protected final static int TT_WORD = StreamTokenizer.TT_WORD;//-3
	/**
	 * TT_NOTHING is the starting token type, the value peekNextToken returns when it cannot read,
	 * and the signal a handler sets through setCurrentTokenType to drop its own output. After most
	 * handler calls, text is appended only if curTtype is not TT_NOTHING. The pseudo types here
	 * are negative and distinct from StreamTokenizer's -1 to -3 and from character codes, so they
	 * can share lastTtype with real token types.
	 */
	protected final static int TT_NOTHING = -4;
	protected final static int TT_ANDConjunction = -5;//includes blank and plus
	protected final static int TT_ORConjunction = -6;
	protected final static int TT_NOTConjunction = -7;
	/**
	 * Each parse stores TT_BOF as the last type, so the first term never gets a default
	 * conjunction in front of it; one is inserted only after a word, a phrase or a closing paren.
	 */
	protected final static int TT_BOF = -9;
	/**
	 * Used only by parseStringForWords, which records an opening paren with this type.
	 */
	protected final static int TT_GROUP_ON = -10;	
	protected final static int TT_BEGIN_Other = -14;


	//Query syntax chars
	public final static int LEFT_PAREN = '(';			//'('
	public final static int RIGHT_PAREN = ')';			//')'
	public final static int EQUALS_CHAR = '=';			//'='
	/**
	 * A quoted phrase arrives as a token of this type, with its text in sval; ParseString wraps
	 * that text in quotes again with (char) 34 when it needs the quoted form.
	 */
	public final static int DBLQUOTE_CHAR = '"';		//'"'
	/**
	 * The slash and caret both start a field term, and both parsers handle them in the same case.
	 */
	public final static int FLDValue_SLASH_BEGIN = '/';	//'/'//field value
	public final static int FLDValue_CARET_BEGIN = '^';	//'^'//field
	/**
	 * Plus is handled as AND and minus as NOT, in both ParseString and parseStringForWords.
	 */
	public final static int PLUS_CHAR = '+';
	public final static int MINUS_CHAR = '-';

	//Query syntax booleans
	public final static String BOOLEAN_And = "AND";
	/**
	 * AND and OR are matched by comparing the lower-cased token, so any case works.
	 */
	public final static String AND_TokenLC = "and";
	public final static String BOOLEAN_Or = "OR";
	public final static String OR_TokenLC = "or";
	public final static String BOOLEAN_Not = "NOT";
	/**
	 * NOT is compared against the raw token, so only the exact upper-case form is a conjunction
	 * and a lower-case "not" is an ordinary word.
	 */
	public final static String NOT_Token = "NOT";
	
	//Errors to pass to HandleError()
	public static final int ERROR_IOException = 1;
	
	//Class member Vars
	private QueryItem oQueryItem = null;				//User Query
	/**
	 * When this is non-null at the start of ParseString, InitializeVars allocates or clears
	 * WorkingSynonymString, which turns on the parallel synonym output.
	 */
	private QueryItem oSynonymItem = null;				//Synonyms Query
	private StopWordsProperties stopWordsList = null;
	private SynonymProperties synonymProps = null;
	/**
	 * Holds the current tokenizer, which each parse replaces. peekNextToken reads from it, so it
	 * only works during a parse.
	 */
	private SearchStreamTokenizer ParseStream = null;

	//This is the place to store the final result
	protected StringBuffer WorkingString = null;
	/**
	 * Receives the same handler output as WorkingString, but each term is wrapped in parentheses
	 * and may be replaced by its synonyms.
	 */
	protected StringBuffer WorkingSynonymString = null;
	/**
	 * Non-null only while a speller is set and the query item asks for alternate spelling.
	 * ParseString nulls it again when the speller reports no corrections.
	 */
	protected StringBuffer WorkingAltSpellingString = null;
	protected AlternateSpellingAPI speller = null;
	
	/**
	 * lastTtype holds the type of the previous meaningful token and decides both conjunction
	 * insertion and negation. curTtype is the token being handled, which a handler may set to
	 * TT_NOTHING.
	 */
	private int lastTtype = TT_NOTHING;
	private int curTtype = TT_NOTHING;
	private String curTvalue = "";
	/**
	 * A last-in-first-out list of PARAM_GROUPON for each opening paren and PARAM_FIELD for each
	 * "name=" field. Entries are compared by identity, so only these two Character instances count
	 * as markers.
	 */
	protected LinkedList stack = null;
	protected static final Character PARAM_GROUPON = new Character('(');
	private static final Character PARAM_FIELD = new Character('^');
	protected int numGroupOn = 0;
	/**
	 * The nesting depth of negated groups and fields. While it is above zero, ParseString expands
	 * no synonyms and parseStringForWords reports no words.
	 */
	protected int numNotSections = 0;
	/**
	 * Holds one name for each PARAM_FIELD on the stack. A non-empty list means the parser is
	 * inside a field, which blocks synonym expansion.
	 */
	protected LinkedList stackFieldNames = null;  // Keep the field names as a stack in parrallel with 
		//the fields as key in the stack
	protected int numTermsSynExpanded = 0;
	protected String removeChars = "<>";
	

	
	//CONSTRUCTORS
	protected ParseQuery()
	{
		// Builds a parser with no stop words, no synonyms and no speller.
		this(null, null, null);

	}
	protected ParseQuery(StopWordsProperties stopWords, SynonymProperties synonyms,	AlternateSpellingAPI speller)
	{
		super();
		// Runs before the setters while oSynonymItem is still null, so only WorkingString and the
		// two stacks are created here.
		InitializeVars(); 
		this.setStopWords(stopWords);
		this.setSynonymProps(synonyms);
		this.setSpeller(speller);
	}


	//PUBLIC METHODS
	public String Parse( QueryItem queryItem) throws java.io.IOException
	{
		// Passing null as the synonym item clears any synonym item left from an earlier Parse.
		return(Parse(queryItem, null));
	}
	
	public String Parse( QueryItem queryItem, QueryItem synonymItem) throws java.io.IOException
	{
		// Both items must be set before getSearchString. setQueryItem prepares the
		// alternate-spelling buffer, and InitializeVars inside ParseString checks the synonym item
		// to decide on synonym output.
		this.setQueryItem( queryItem);
		this.setSynonymQueryItem(synonymItem);
		return( this.getSearchString());
	}	
	
	/**
	 * Only fires HandleWord and HandlePhrase for the query and its filters; the handlers' return
	 * values are discarded and no search string is built.
	 */
	public void ParseWords( QueryItem queryItem) throws java.io.IOException
	{
		this.setQueryItem( queryItem);		
		this.getWords();
	}
	
	/**
	 * Lazily creates the speller, runs a full Parse with alternate spelling turned on, and stores
	 * the suggested query on the item. If the speller cannot be built, or anything throws, the
	 * item's alternate query is cleared.
	 */
	public void getAlternateSpelling(QueryItem queryItem, Locale userLocale, SpellerProperties spellerProps){
		if (queryItem == null)
			return;
		if (userLocale == null)
			userLocale = Locale.ENGLISH;
		try {
			if (this.speller == null) {
				String dictionaryPath = null;
				// The dictionary path is derived from the general servlet properties path; when
				// that is missing, null is passed to the speller.
				Properties props = GenericServlet.getGeneralServletProperties();
				if (props != null)
					dictionaryPath = props.getPropertiesPath();
				if (dictionaryPath != null && dictionaryPath.length() > 0) 
					dictionaryPath = PathUtils.ensureNormalizedPath(true, dictionaryPath, "data", null, null, null);
				// The speller is kept in the field, so later calls reuse it even if they pass a
				// different locale.
				this.speller = new AlternateSpellingAPI(userLocale.getLanguage(),userLocale.getVariant(), dictionaryPath, spellerProps);
			}
			if (this.speller != null) {
				// This is set before Parse because setQueryItem decides from the item whether to
				// prepare WorkingAltSpellingString.
				queryItem.setWantsAlternateSpellingUserQuery(true);
				this.Parse( queryItem);
				// ParseString nulls the buffer when the speller reports no corrections; in that
				// case nothing is stored, and the return skips the clearing below.
				if (this.WorkingAltSpellingString != null && this.WorkingAltSpellingString.length() > 0) {
					queryItem.setAlternateSpellingUserQuery(this.WorkingAltSpellingString.toString());
				}
				return;
			}
		}
		catch (Throwable t) {
			// fall through and clear the alternate spelling
		}
		// Reached when no speller could be created or any step threw.
		queryItem.setAlternateSpellingUserQuery(null);
	}
	
	
	//PROTECTED METHODS
	protected abstract String getBooleanAND();
	protected abstract String getBooleanOR();
	protected abstract String getBooleanNOT();
	
	/**
	 * Each handler returns text that the parser appends. Most handlers can also suppress their
	 * token with setCurrentTokenType(TT_NOTHING). HandleGroupOff and HandleField output is
	 * appended regardless; for a closing paren, suppression only skips the stack pop.
	 */
	protected abstract String HandleError( int ErrorNumber);
	protected abstract String HandleBeginParse();
	protected abstract String HandleEndParse();
	protected abstract String HandleGroupOn();
	protected abstract String HandleGroupOff();
	protected abstract String HandleBooleanAND();	
	protected abstract String HandleBooleanOR();	
	protected abstract String HandleBooleanNOT();
	protected abstract String HandlePhrase( String Word);
	protected abstract String HandleWord( String Word);
	protected abstract String HandleField(String field, boolean hasValue);
	protected abstract String HandleRootSearch();
	/**
	 * getSearch calls this whenever the item carries document IDs, whatever the item's type.
	 */
	protected abstract String HandleDecendantsSearch( String[] DocIDs);
	protected abstract String HandleChildSearch( String[] DocIDs);
	protected abstract String HandleTheseOnlySearch( String[] DocIDs);
	protected abstract String HandleExpandToSearch( String[] DocIDs);
	/**
	 * Called when a stop word is skipped and when only stop words were found; its return value is
	 * not used.
	 */
	protected abstract String HandleUnwantedTokens();
	
	protected void setStopWords(StopWordsProperties stopWordsList){
		this.stopWordsList = stopWordsList;
	}
	/**
	 * The alternate-spelling buffer is only touched when both an item and a speller exist. It is
	 * sized to the query length plus 20 and emptied for reuse, or nulled when the item does not
	 * want alternate spelling.
	 */
	protected void setQueryItem( QueryItem QI){
		oQueryItem = QI;
		if (this.oQueryItem != null && this.speller != null) {
			if (this.oQueryItem.wantsAlternateSpelling){
				if (this.WorkingAltSpellingString == null) {
					this.WorkingAltSpellingString = new StringBuffer(this.oQueryItem.getQuery().length() + 20);
				}
				if (this.WorkingAltSpellingString != null)
					this.WorkingAltSpellingString.setLength(0);
			}
			else
				this.WorkingAltSpellingString = null;
		}
	}
	protected QueryItem getQueryItem(){
		return( oQueryItem);
	}
	protected void setSynonymProps( SynonymProperties synonymProps){
		this.synonymProps = synonymProps;
	}
	protected void setSynonymQueryItem( QueryItem QI){
		oSynonymItem = QI;
	}
	protected QueryItem getSynonymQueryItem(){
		return( oSynonymItem);
	}	
	protected void setSpeller(AlternateSpellingAPI speller){
		this.speller = speller;
	}

	protected int getLastTokenType(){
		return( lastTtype);
	}
	protected void setLastTokenType( int ttypeVal){
		lastTtype = ttypeVal;
	}
	/**
	 * Lets a handler set TT_NOTHING so that the caller drops the text it just returned.
	 */
	protected void setCurrentTokenType( int ttypeVal){
		curTtype = ttypeVal;
	}
	protected int getCurrentTokenType(){
		return( curTtype);
	}
	protected String getCurrentTokenValue(){
		return( curTvalue);
	}
	/**
	 * Reads one token and pushes it back, so the next nextToken returns the same token. It returns
	 * TT_NOTHING when there is no tokenizer or the read throws. ParseString uses it to keep a stop
	 * word that is the only word in the query.
	 */
	protected int peekNextToken(){
		int nextToken = TT_NOTHING;
		if (this.ParseStream != null) {
			try {
				nextToken = this.ParseStream.nextToken();
				this.ParseStream.pushBack();
			}
			catch (Exception e) {
				//ignore
			}
		}
		return(nextToken);
	}	


	protected String getSearchString() throws java.io.IOException
	{
		// An absent item yields an empty string, not null.
		if(oQueryItem == null)
			return("");
		return( parseQueryItem());
	}

	/**
	 * Wraps each non-empty filter in parentheses and joins them with AND when the filter operator
	 * is 0, otherwise with OR. For example, filters {"a", "", "b"} with operator 0 give "(a) AND
	 * (b)". Empty entries add no separator. The result is null when there are no filters, and
	 * empty when every filter is empty.
	 */
	protected String getFiltersString() {
		String[] filterStrings = null;
		if (this.oQueryItem != null) {
			filterStrings = this.oQueryItem.getFilters();
		}
		if( filterStrings == null || filterStrings.length == 0) {
			return null;
		}
		else {
			StringBuffer buff = new StringBuffer(filterStrings.length * 50);
			boolean doinSep = false;
			for (int f_i = 0; f_i < filterStrings.length; f_i++){
				if (filterStrings[f_i].length() > 0) {
					if (doinSep) {
						buff.append(' ');
						buff.append(this.oQueryItem.getFilterOperator() == 0 ? ParseQuery.BOOLEAN_And : ParseQuery.BOOLEAN_Or);
						buff.append(' ');
					}
					buff.append('(');
					buff.append(filterStrings[f_i]);
					buff.append(')');
					doinSep = true;
				}
			}
			return(buff.toString());
		}
	}
	

	protected String parseQueryItem()
	{
		if(oQueryItem != null){
			// Types 1, 3 and 5 go through document-ID handlers. Type 2 ignores the query text.
			// Type 4 and any unknown type fall back to getSearch.
			switch(oQueryItem.getType()){
				case 1:	//these only
					return(getTheseOnlySearch());
				case 2:	//root
					return( HandleRootSearch());
				case 3:	//child
					return( getChildSearch());
				case 4:	//descendants
					return( getDecendantsSearch());
				case 5:	//expand to
					return( getExpandToSearch());
				default:
					break;
			}
		}
		return( getSearch());
	}
	
	/**
	 * Parses the query and ANDs it with the document-ID clause, and builds a matching synonym
	 * query when synonym text exists. For example, query part Q and ID part D give "Q AND D" using
	 * the subclass's AND keyword.
	 */
	protected String getTheseOnlySearch() {
		String theseOnlySearchString = null;
		String theseOnlySearchSynonymString = null;
		String ordinaryString;
		String DocIDsString;
		
		try {
			ordinaryString = this.ParseString(this.oQueryItem.getQuery(), this.oQueryItem.getQueryOperator());
			if (this.oSynonymItem != null && this.WorkingSynonymString != null && this.WorkingSynonymString.length() > 0) {
				theseOnlySearchSynonymString = this.WorkingSynonymString.toString();
			}
		}
		catch (java.io.IOException ie) {
			// If the tokenizer fails, both query parts become empty, so only the document-ID
			// clause remains.
			ordinaryString = "";
			theseOnlySearchSynonymString = "";
		}
		// HandleTheseOnlySearch must return non-null, because its length is read next.
		DocIDsString = HandleTheseOnlySearch(this.oQueryItem.getDocumentIDs());
		if (DocIDsString.length() != 0 && ordinaryString.length() != 0) {
			theseOnlySearchString = new StringBuffer().append(ordinaryString).append(" ").append(this.getBooleanAND()).append(" ").append(DocIDsString).toString();	//(the ordinary search) AND DocIDs
			if (this.oSynonymItem != null && theseOnlySearchSynonymString != null && theseOnlySearchSynonymString.length() > 0) {
				this.oSynonymItem.setSearchEngineQuery(new StringBuffer().append(theseOnlySearchSynonymString).append(" ").append(this.getBooleanAND()).append(" ").append(DocIDsString).toString());
			}			
		}
		else {
			// Here at least one part is empty, so plain concatenation yields whichever part
			// exists, with no dangling AND.
			theseOnlySearchString = new StringBuffer().append(ordinaryString).append(DocIDsString).toString();
			if (this.oSynonymItem != null && theseOnlySearchSynonymString != null)
				this.oSynonymItem.setSearchEngineQuery(new StringBuffer().append(theseOnlySearchSynonymString).append(DocIDsString).toString());
		}
		return( theseOnlySearchString);
	}
	
	protected String getChildSearch() {
	
		// Only the document IDs matter for a child search; the query text is ignored.
		return( HandleChildSearch(this.oQueryItem.getDocumentIDs()));
	}
	protected String getDecendantsSearch(){
	
		// This shares getSearch with the default case, and getSearch adds the descendant clause
		// from the document IDs.
		return( getSearch());
	}
	protected String getExpandToSearch() {
 	
		return( HandleExpandToSearch(this.oQueryItem.getDocumentIDs()));
	}
	
	/**
	 * Joins the parsed query, the parsed filters and the descendant clause for any document IDs,
	 * with the AND keyword between non-empty parts. A parallel synonym version goes to the synonym
	 * item.
	 */
	protected String getSearch(){
		String[] docIDs = null;
		String ordinarySearchPart = null;
		String ordinarySearchFiltersPart = null;
		String ordinarySynonymSearchPart = null;
		String ordinarySynonymSearchFiltersPart = null;
		String DocIDsPart = null;
		StringBuffer searchStrBuffer = null;
		StringBuffer synonymSearchStrBuffer = null;
		try {
			ordinarySearchPart = this.oQueryItem == null ? null : this.oQueryItem.getQuery();
			if (ordinarySearchPart == null || ordinarySearchPart.length() <= 0)
				ordinarySearchPart = null;
			else {
				ordinarySearchPart = this.ParseString(ordinarySearchPart, this.oQueryItem.getQueryOperator());
				// The suggestion is stored before the filters are parsed, because that second
				// ParseString run appends filter terms to the same buffer or may null it.
				if (this.WorkingAltSpellingString != null && this.WorkingAltSpellingString.length() > 0){
					this.oQueryItem.setAlternateSpellingUserQuery(this.WorkingAltSpellingString.toString().trim());
				}
				// The synonym text must be copied now, because the filter parse below resets
				// WorkingSynonymString through InitializeVars.
				if (this.WorkingSynonymString != null && this.WorkingSynonymString.length() > 0) {
					ordinarySynonymSearchPart = this.WorkingSynonymString.toString();
				}
			}
			ordinarySearchFiltersPart = getFiltersString();
			if (ordinarySearchFiltersPart == null || ordinarySearchFiltersPart.length() <= 0){
				ordinarySearchFiltersPart = null;
			}
			else {
				ordinarySearchFiltersPart = this.ParseString( ordinarySearchFiltersPart);
				if (this.WorkingSynonymString != null && this.WorkingSynonymString.length() > 0) {
					ordinarySynonymSearchFiltersPart = this.WorkingSynonymString.toString();
					// When only the filters produced synonyms, the ordinary query part stands in,
					// so the synonym query still contains the query.
					if (ordinarySynonymSearchPart == null)
						ordinarySynonymSearchPart = ordinarySearchPart;
				}
			}
			// The same applies the other way round: when only the query produced synonyms, the
			// ordinary filter part is used in the synonym query.
			if (ordinarySynonymSearchPart != null && ordinarySynonymSearchFiltersPart == null)
				ordinarySynonymSearchFiltersPart = ordinarySearchFiltersPart;
			docIDs = this.oQueryItem == null ? null : this.oQueryItem.getDocumentIDs();
			if(docIDs != null)
				DocIDsPart = HandleDecendantsSearch(docIDs);		
			searchStrBuffer = new StringBuffer((ordinarySearchPart != null ? ordinarySearchPart.length() : 0) + (ordinarySearchFiltersPart != null ? ordinarySearchFiltersPart.length() : 0) + (DocIDsPart != null ? DocIDsPart.length() : 0) + 10);
			if (oSynonymItem != null && (ordinarySynonymSearchPart != null || ordinarySynonymSearchFiltersPart != null)) {
				synonymSearchStrBuffer = new StringBuffer((ordinarySynonymSearchPart != null ? ordinarySynonymSearchPart.length() : 0) + (ordinarySynonymSearchFiltersPart != null ? ordinarySynonymSearchFiltersPart.length() : 0) + (DocIDsPart != null ? DocIDsPart.length() : 0) + 10);
			}				
		}
		catch (Throwable t){
			if (t instanceof RuntimeException)
				throw (RuntimeException) t;
			if (t instanceof Error)
				throw (Error) t;
			throw new RuntimeException(t);
		}
		if (ordinarySearchPart != null && ordinarySearchPart.length() > 0) {
			searchStrBuffer.append(ordinarySearchPart);
			if (ordinarySynonymSearchPart != null && ordinarySynonymSearchPart.length() > 0 && synonymSearchStrBuffer != null) {
				synonymSearchStrBuffer.append(ordinarySynonymSearchPart);
			}
		  }
		if(ordinarySearchFiltersPart != null && ordinarySearchFiltersPart.length() > 0){
			// The AND keyword and a following space are added only when an earlier part exists, so
			// the result never starts with a conjunction.
			if (searchStrBuffer.length() > 0){
				searchStrBuffer.append(getBooleanAND());
				searchStrBuffer.append(' ');
			}
			searchStrBuffer.append(ordinarySearchFiltersPart);
			if (ordinarySynonymSearchFiltersPart != null && ordinarySynonymSearchFiltersPart.length() > 0 && synonymSearchStrBuffer != null){
				if (synonymSearchStrBuffer.length() > 0) {
					synonymSearchStrBuffer.append(getBooleanAND());
					synonymSearchStrBuffer.append(' ');
				}
				synonymSearchStrBuffer.append(ordinarySynonymSearchFiltersPart);
			}
		}
		if(DocIDsPart != null && DocIDsPart.length() > 0){
			if (searchStrBuffer.length() > 0){
				searchStrBuffer.append(getBooleanAND());
				searchStrBuffer.append(' ');
			}
			searchStrBuffer.append(DocIDsPart);	//DocIDs
			// The document-ID clause is added to the synonym query only when a synonym buffer was
			// created above.
			if (synonymSearchStrBuffer != null){
				if (synonymSearchStrBuffer.length() > 0) {
					synonymSearchStrBuffer.append(getBooleanAND());
					synonymSearchStrBuffer.append(' ');
				}
				synonymSearchStrBuffer.append(DocIDsPart);
			}
		}
		if (oSynonymItem != null && synonymSearchStrBuffer != null && synonymSearchStrBuffer.length() > 2) {
			oSynonymItem.setSearchEngineQuery(synonymSearchStrBuffer.toString());
		}
		return( searchStrBuffer.toString());
	}


	/**
	 * The query and each non-empty filter get separate parseStringForWords runs, so group and
	 * negation state resets between them.
	 */
	protected void getWords() throws java.io.IOException
	{
		int f_i = 0;
		String[] filters = null;
	
		if (this.oQueryItem == null)
			return;
		this.parseStringForWords(this.oQueryItem.getQuery());
		filters = this.oQueryItem.getFilters();
		if (filters != null) {
			for (f_i = 0; f_i < filters.length; f_i++) {
				if (filters[f_i].length() > 0) {
					this.parseStringForWords(filters[f_i]);
				}
			}
		}
	}

	/**
	 * Walks the same grammar as ParseString but only reports non-negated words and phrases to
	 * HandleWord and HandlePhrase, discarding their results.
	 */
	protected void parseStringForWords( String SearchString) throws java.io.IOException
	{
		if (SearchString == null )
			return;
		if (SearchString.length() == 0)
			return;
		// This calls initializeQueryVars rather than InitializeVars, so WorkingString and the
		// synonym buffer are left untouched.
		initializeQueryVars();
		StringReader oStringReader = null;
		String OneWord = "";
		String OneWordValue = "";
		int numParens = 0;
		int NumberID = 0;
		int tempTokenType = TT_NOTHING;	
	
		lastTtype = TT_NOTHING;
		curTtype = TT_NOTHING;
	
		oStringReader = new StringReader(SearchString); 
		ParseStream = new SearchStreamTokenizer(oStringReader);
		PrepareTokenizer( ParseStream);
	
		//Parser
		try {
			boolean busy = true;
			lastTtype = TT_BOF; 
			HandleBeginParse();
			while (busy == true) {   
				curTtype = ParseStream.nextToken();
				curTvalue = ParseStream.sval;
				switch (curTtype) {
					// A repeated conjunction falls through to the word branch. In "cats and and
					// dogs", the second "and" fails the AND test because lastTtype is already AND,
					// and it is reported as a word.
					case TT_WORD: //==TT_WORD
						//Deal with Boolean types first
						OneWordValue = curTvalue.toLowerCase();
						//AND
						if ((OneWordValue.compareTo(AND_TokenLC)) == 0 && lastTtype != TT_ANDConjunction){
							lastTtype = TT_ANDConjunction; 
						}
						//OR
						else if ((OneWordValue.compareTo(OR_TokenLC)) == 0 && lastTtype != TT_ORConjunction){ 
							lastTtype = TT_ORConjunction; 
						}
						//NOT
						else if ((curTvalue.compareTo(NOT_Token)) == 0 && lastTtype != TT_NOTConjunction){ 
							lastTtype = TT_NOTConjunction; 
						}
						else {
							// A word directly after NOT or minus, or any word inside a negated
							// group, is passed over. Its type is still recorded.
							if (lastTtype == TT_NOTConjunction || numNotSections != 0){
								//Negated words are not collected
								lastTtype = TT_WORD;
							}
							//Handle word
							else{
								lastTtype = TT_WORD;
								HandleWord( curTvalue);
							}
						}
						break;
					case TT_EOL: //==TT_EOL
						lastTtype = TT_EOL;
						break;
					case TT_NUMBER: //==TT_NUMBER
						lastTtype = TT_NUMBER;
						break;
					case MINUS_CHAR:
						lastTtype = TT_NOTConjunction;
						break;
					case PLUS_CHAR:
						lastTtype = TT_ANDConjunction;
						break;					
					case LEFT_PAREN:
						// A paren opened right after NOT, or inside an already negated group,
						// deepens the negated-section count.
						if (lastTtype == TT_NOTConjunction || numNotSections > 0) {
							numNotSections++;
						}
						stack.addFirst(PARAM_GROUPON);
						lastTtype = TT_GROUP_ON;
						break;
					case RIGHT_PAREN:
						// Pops markers down to the nearest group marker, dropping one field name
						// for each field marker. An unmatched ")" on an empty stack resets
						// negation and field names.
						do {//Pop off the stack till we find a grouping on
							if (stack.size() == 0) {
								numNotSections = 0;
								stackFieldNames.clear();
								break;
							}
							Object stackTop = stack.removeFirst();	// pop
							if (stackTop == PARAM_GROUPON) {
								if (numNotSections > 0) {
									numNotSections--;
								}
								break;
							}
							if (stackTop == PARAM_FIELD)
								stackFieldNames.removeFirst();
						} while (true);
						lastTtype = TT_WORD;
						break;
					case EQUALS_CHAR:
						lastTtype = EQUALS_CHAR;
						break;
					case FLDValue_SLASH_BEGIN: //"Field Ends in Category" Search Like: ^>Descriptor/ancient\ family
					case FLDValue_CARET_BEGIN: //"Field Begin With" Search like: ^ titl^com, particularly:^=America: Religious Comm
						OneWord = "";
						// Looks ahead: a word or quoted token followed by "=" becomes a field,
						// with its marker and name pushed. Only the token after the name is pushed
						// back, so the name itself is consumed here and never reaches HandleWord.
						tempTokenType = ParseStream.nextToken();
						switch( tempTokenType){
							case TT_WORD:
							case DBLQUOTE_CHAR:
								String fieldName = ParseStream.sval;
								boolean isField = ParseStream.nextToken() == EQUALS_CHAR;
								if (!isField){
									ParseStream.pushBack();								
								}	
								else{
									stack.addFirst( PARAM_FIELD);
									stackFieldNames.addFirst( fieldName);
								}
								break;
							default:
								ParseStream.pushBack();
						}
						// NOT is kept as the last type, so the field value that follows is still
						// treated as negated.
						if (lastTtype != TT_NOTConjunction){
							lastTtype = FLDValue_CARET_BEGIN;
						}
						break;
					case DBLQUOTE_CHAR:
						// Empty phrases, and phrases that are negated or inside negated sections,
						// are not reported, but they still count as a term for the last type.
						if (ParseStream.sval.length() > 0 && numNotSections == 0 && lastTtype != TT_NOTConjunction) {
							curTtype = DBLQUOTE_CHAR;
							HandlePhrase(curTvalue);
						}
						lastTtype = TT_WORD;
						break;
					case TT_EOF:	//==TT_EOF
						busy = false;
						lastTtype = TT_EOF;
						break;
					default:
						lastTtype = ParseStream.ttype;
				}
			}
		}
		catch(java.io.IOException exIO){
			// The handler is notified, then the exception propagates and HandleEndParse is not
			// called.
			HandleError(ERROR_IOException);
			throw( exIO);
		}
		HandleEndParse();
	}//parseStringForWords

	/*
	 * Call the default handler based on the query operator
	 */
	protected String CallDefaultBooleanHandler(){
		if (this.oQueryItem != null) {
			switch (this.oQueryItem.getQueryOperator()) {
				case 0:	//AND
					return  this.HandleBooleanAND();
				case 1:	//OR
					return  this.HandleBooleanOR();
			}
		}
		return "";
	}
		
	protected void PrepareTokenizer( SearchStreamTokenizer oTokenizer){
		oTokenizer.resetSyntax();
	}//prepareTokenizer

	private String ParseString( String oneQuery, int queryOperator) throws java.io.IOException {
		// For operator 2, a query with no quote at either end is wrapped in quotes, so "red car"
		// becomes "\"red car\"", which is parsed as one phrase. A query that already starts or
		// ends with a quote is parsed as it is.
		if (queryOperator == 2) {	//phrase
			oneQuery = oneQuery.trim();
			if (oneQuery.length() > 0 && (oneQuery.charAt(0) != '"') && (oneQuery.charAt(oneQuery.length()-1) != '"')) {
				oneQuery = new StringBuffer().append('"').append(oneQuery).append('"').toString();
				return this.ParseString(oneQuery);
			}
			else {
				return this.ParseString(oneQuery);
			}
		}
		else {
			return this.ParseString(oneQuery);
		}
	}

	private String ParseString( String SearchString) throws java.io.IOException
	{
		if (SearchString == null )
			return("");
		if (SearchString.length() == 0)
			return("");
		// Empties the output buffers and nesting state, so each call builds its result from
		// scratch.
		InitializeVars();
		String MuzzledWord = "";
		boolean inField = false;
		String OneWordValue = "";
		StringReader oStringReader = null;
		String OneWord = "";
		String lastStopWord = "";	//last stop word skipped, used when no other word remains

		int tempTokenType = TT_NOTHING;	
		// Holds the raw kind of the previous token; it exempts a word right after "+" from the
		// stop-word check, so "+the" keeps "the".
		int tempTokenType2 = TT_NOTHING;	
		boolean synonymUsed = false;
		int wordCount = 0;
		String tempSynonyms;
		// When the synonym weight is exactly 1.0, the synonym text replaces the ordinary result at
		// the end of the parse.
		boolean synonymsOnly = this.synonymProps == null ? false : this.synonymProps.synonymsWeight == 1.0f;
	
		lastTtype = TT_NOTHING;
		curTtype = TT_NOTHING;
	
		oStringReader = new StringReader( SearchString);
		ParseStream = new SearchStreamTokenizer(oStringReader);
		PrepareTokenizer( ParseStream);
	
		//Parser
		try {
			boolean busy = true;
			lastTtype = TT_BOF; 
			// The begin-parse text opens both the ordinary and the synonym outputs.
			String phraseEnd = this.HandleBeginParse();
			WorkingString.append(phraseEnd);
			if (this.WorkingSynonymString != null) {
				WorkingSynonymString.append(phraseEnd);
			}
			while (busy == true) {   
				curTtype = ParseStream.nextToken();
				curTvalue = ParseStream.sval;
				tempSynonyms = null;
				switch (curTtype) {
					case TT_WORD: //==TT_WORD
						//Deal with Boolean types first
						OneWordValue = curTvalue.toLowerCase();
						//AND
						if ((OneWordValue.compareTo(AND_TokenLC)) == 0 && lastTtype != TT_ANDConjunction){
							curTtype = TT_ANDConjunction;	
							MuzzledWord = this.HandleBooleanAND();
							// A handler that sets TT_NOTHING drops this conjunction and leaves
							// lastTtype unchanged.
							if (curTtype != TT_NOTHING) {
								WorkingString.append(MuzzledWord);
								if (this.WorkingSynonymString != null) {
									WorkingSynonymString.append( MuzzledWord);
								}
								lastTtype = curTtype;
							}
						}
						//OR
						else if ((OneWordValue.compareTo(OR_TokenLC)) == 0 && lastTtype != TT_ORConjunction){ 
							curTtype = TT_ORConjunction;	
							MuzzledWord = this.HandleBooleanOR();
							if (curTtype != TT_NOTHING) {
								WorkingString.append( MuzzledWord);
								if (WorkingSynonymString != null) {
									WorkingSynonymString.append( MuzzledWord);
								}
								lastTtype = curTtype;
							}
						}
						//NOT
						else if ((curTvalue.compareTo(NOT_Token)) == 0 && lastTtype != TT_NOTConjunction){ 
							curTtype = TT_NOTConjunction;	
							MuzzledWord = this.HandleBooleanNOT();
							if (curTtype != TT_NOTHING) {
								WorkingString.append(MuzzledWord);
								if (WorkingSynonymString != null) {
									WorkingSynonymString.append(MuzzledWord);
								}
								lastTtype = curTtype;
							}	
						}
						else {
							boolean isStopWord = this.stopWordsList != null && this.stopWordsList.stopWordsEnabled && tempTokenType2 != PLUS_CHAR ? this.stopWordsList.isStopWord(this.curTvalue) : false;
							// A stop word is still kept if it is the only word so far and the next
							// token is end of input, or if it is the value of a "name=" field. For
							// "of the", "of" is skipped and "the" is kept.
							if (!isStopWord || (wordCount == 0 && peekNextToken() == TT_EOF) ||  (lastTtype == FLDValue_CARET_BEGIN && inField)) {
								wordCount++;
								if (this.WorkingAltSpellingString != null) {
									try {
										// Each kept word adds the speller's suggestion and a
										// space, and any speller failure is ignored.
										this.WorkingAltSpellingString.append(this.speller.suggestWord(this.curTvalue));
										this.WorkingAltSpellingString.append(' ');
									}
									catch (Throwable t) {
										// ignore problems getting alt spelling
									}
								}
								//Handle conjunction first
								if (lastTtype == TT_WORD || lastTtype == DBLQUOTE_CHAR || lastTtype == RIGHT_PAREN){
									MuzzledWord = this.CallDefaultBooleanHandler();
									if (curTtype != TT_NOTHING) {
										WorkingString.append(MuzzledWord);
										if (this.WorkingSynonymString != null) {
											WorkingSynonymString.append( MuzzledWord);
										}
										lastTtype = curTtype;	
									}
								}
								//Handle word
								curTtype = TT_WORD;	
								MuzzledWord = HandleWord( curTvalue);
								if (curTtype != TT_NOTHING){
									WorkingString.append( MuzzledWord);
									if (WorkingSynonymString != null) {
										// Synonyms are looked up only below the expansion cap,
										// outside negated sections and fields, not right after
										// NOT, and only while the handler kept the token as a
										// word.
										if (this.numTermsSynExpanded < this.synonymProps.maxSynonyms && this.numNotSections < 1  && lastTtype != TT_NOTConjunction && this.stackFieldNames.size() == 0 && curTtype == TT_WORD) {
											tempSynonyms = this.synonymProps.getSynonymsAsSearchEngineString(this.curTvalue, synonymsOnly);
										}
										else {
											tempSynonyms = null;
										}
										
										// Without synonyms, the word's ordinary output goes into
										// the synonym buffer instead, so both strings keep the
										// same shape.
										if (tempSynonyms == null) {
											tempSynonyms = MuzzledWord;
										}
										else {
											synonymUsed = true;
											// In synonym-only mode, a lookup that returns just the
											// word itself does not use up the expansion cap.
											if (!synonymsOnly || !tempSynonyms.equals(this.curTvalue)) {
												this.numTermsSynExpanded++;
											}
										}
										
                                                                                WorkingSynonymString.append('(');
										WorkingSynonymString.append(tempSynonyms);
                                                                                WorkingSynonymString.append(')');
										WorkingSynonymString.append(" ");
										
									}
									// A negated field's count, raised when its name was read, is
									// lowered again once its value is written.
									if (lastTtype == FLDValue_CARET_BEGIN && numNotSections > 0){
										numNotSections--;
									}							
									lastTtype = curTtype;
								}
							}
							else {
								//Skip the stop word but remember it
								this.HandleUnwantedTokens();
								// A skipped stop word leaves only a space; lastTtype is unchanged,
								// so in "cat the dog" a conjunction is still inserted between
								// "cat" and "dog".
								WorkingString.append(" ");
								if (WorkingSynonymString != null) {
									WorkingSynonymString.append(" ");
								}
								lastStopWord = curTvalue;
							}
						}
						tempTokenType2 = TT_WORD;
						break;
					case TT_EOL: //==TT_EOL
						lastTtype = TT_EOL;
						tempTokenType2 = TT_EOL;
						break;
					case TT_NUMBER: //==TT_NUMBER
						lastTtype = TT_NUMBER;
						tempTokenType2 = TT_NUMBER;
						break;
					case MINUS_CHAR:
						if (this.WorkingAltSpellingString != null) {
							this.WorkingAltSpellingString.append('-');
							this.WorkingAltSpellingString.append(' ');
						}
						curTtype = TT_NOTConjunction;	
						MuzzledWord = HandleBooleanNOT();
						if( curTtype != TT_NOTHING ){
							WorkingString.append( MuzzledWord);
							if (WorkingSynonymString != null) {
								WorkingSynonymString.append( MuzzledWord);
							}
							lastTtype = curTtype;
						}
						tempTokenType2 = MINUS_CHAR;
						break;
					case PLUS_CHAR:
						if (this.WorkingAltSpellingString != null) {
							this.WorkingAltSpellingString.append('+');
							this.WorkingAltSpellingString.append(' ');
						}
						curTtype = TT_ANDConjunction;	
						MuzzledWord = HandleBooleanAND();
						if( curTtype != TT_NOTHING ){
							WorkingString.append( MuzzledWord);
							if (WorkingSynonymString != null) {
								WorkingSynonymString.append( MuzzledWord);
							}
							lastTtype = curTtype;
						}
						tempTokenType2 = PLUS_CHAR;
						break;					
					// HandleGroupOn's text and the group marker are kept only if the handler did
					// not suppress them.
					case LEFT_PAREN:
						if (this.WorkingAltSpellingString != null) {
							this.WorkingAltSpellingString.append('(');
							this.WorkingAltSpellingString.append(' ');
						}
						MuzzledWord = HandleGroupOn();
						if( curTtype != TT_NOTHING ) {
							WorkingString.append( MuzzledWord);
							if (WorkingSynonymString != null) {
								WorkingSynonymString.append( MuzzledWord);
							}
							stack.addFirst(PARAM_GROUPON);
							// This reads as (inside a negated section and not right after a field
							// name) or (right after NOT). A paren following "NOT" starts a negated
							// section, and so does a nested paren inside one.
							if (numNotSections > 0 && lastTtype != FLDValue_CARET_BEGIN || lastTtype == TT_NOTConjunction) {
								numNotSections++;
							}						
							lastTtype = curTtype;
						}
						tempTokenType2 = LEFT_PAREN;						
						break;
					case RIGHT_PAREN:	//Pop the stack till PARAM_GROUPON
						if (this.WorkingAltSpellingString != null) {
							this.WorkingAltSpellingString.append(')');
							this.WorkingAltSpellingString.append(' ');
						}
						// The closing text is always appended; suppression only skips the stack
						// pop and the lastTtype update.
						MuzzledWord = HandleGroupOff();
						WorkingString.append(MuzzledWord);
						if (WorkingSynonymString != null) {
							WorkingSynonymString.append(MuzzledWord);
						}
						if( curTtype != TT_NOTHING ){
							// Peeks at the stack top and removes it, clearing field names for
							// field markers until a group marker is found. An empty stack resets
							// negation and field names.
							do {//Pop off the stack till we find a grouping on
								if (stack.size() == 0) {
									numNotSections = 0;
									stackFieldNames.clear();
									break;
								}
								Object stackTop = stack.getFirst();//peek
								if (stackTop == PARAM_GROUPON) {
									if (numNotSections > 0){
										numNotSections--;
									}
									stack.removeFirst();
									break;
								}
								else{ 
									if (stackTop == PARAM_FIELD){
										stackFieldNames.removeFirst();
									}
									stack.removeFirst();
								}
							} while( true);                            
							lastTtype = curTtype;
						}
						tempTokenType2 = RIGHT_PAREN;					
						break;
					case EQUALS_CHAR:
						lastTtype = EQUALS_CHAR;
						tempTokenType2 = EQUALS_CHAR;
						break;
					case DBLQUOTE_CHAR:
						if (this.WorkingAltSpellingString != null) {
							this.WorkingAltSpellingString.append('"');
							this.WorkingAltSpellingString.append(this.speller.suggestPhrase(this.curTvalue));
							this.WorkingAltSpellingString.append('"');
							this.WorkingAltSpellingString.append(' ');
						}
						// A phrase counts as a term even when its text is empty, so it prevents
						// the stop-word fallback at the end.
						wordCount++;
						if (ParseStream.sval.length() > 0) {
							//Handle conjunction first
							if (lastTtype == TT_WORD || lastTtype == DBLQUOTE_CHAR || lastTtype == RIGHT_PAREN){
								MuzzledWord = CallDefaultBooleanHandler();
								if (curTtype != TT_NOTHING) {
									WorkingString.append(MuzzledWord);
									if (WorkingSynonymString != null) {
										WorkingSynonymString.append(MuzzledWord);
									}
								}
							}
							curTtype = DBLQUOTE_CHAR;
							MuzzledWord = HandlePhrase( curTvalue);
							if (curTtype != TT_NOTHING) {
								WorkingString.append( MuzzledWord);
								if (WorkingSynonymString != null) {
									if (this.numTermsSynExpanded < this.synonymProps.maxSynonyms && this.numNotSections < 1  && lastTtype != TT_NOTConjunction && this.stackFieldNames.size() == 0) {
										// Phrase synonyms are looked up with the phrase wrapped in
										// quotes.
										tempSynonyms = synonymProps.getSynonymsAsSearchEngineString((char) 34 + curTvalue + (char) 34, synonymsOnly);
									}
									else {
										tempSynonyms = null;
									}	
									
									if (tempSynonyms == null) {
										tempSynonyms = MuzzledWord;
									}
									else {
										synonymUsed = true;
										// The first and last characters of the result are stripped
										// before comparing with the phrase, so "\"red car\"" is
										// compared as red car.
										if (!synonymsOnly || !tempSynonyms.substring(1, tempSynonyms.length() - 1).equals(this.curTvalue)) {
											this.numTermsSynExpanded++;
										}
									}
									
									WorkingSynonymString.append('(');
									WorkingSynonymString.append(tempSynonyms);
									WorkingSynonymString.append(')');
									WorkingSynonymString.append(" ");
								}							
								if(lastTtype == FLDValue_CARET_BEGIN && numNotSections > 0){
									numNotSections--;
								}
								lastTtype = curTtype;									
							}
						}
						tempTokenType2 = DBLQUOTE_CHAR;
						break;
					case FLDValue_SLASH_BEGIN: //"Field Ends in Category" Search Like: ^>Descriptor/ancient\ family
					case FLDValue_CARET_BEGIN: //"Field Begin With" Search like: ^ titl^com, particularly:^=America: Religious Comm
						//Handle conjunction first
						if (lastTtype == TT_WORD || lastTtype == DBLQUOTE_CHAR || lastTtype == RIGHT_PAREN){
							MuzzledWord = CallDefaultBooleanHandler();
							if (curTtype != TT_NOTHING) {
								WorkingString.append(MuzzledWord);
								if (WorkingSynonymString != null) {
									WorkingSynonymString.append( MuzzledWord);
								}
								lastTtype = curTtype;									
							}
						}
						OneWord = "";
						tempTokenType = ParseStream.nextToken();
						switch (tempTokenType) {
							case TT_WORD:
							case DBLQUOTE_CHAR:
								// A quoted field name is passed to HandleField with its quotes
								// restored.
								if (tempTokenType == DBLQUOTE_CHAR){
									OneWord = (char) 34 + ParseStream.sval + (char) 34;
								}
								else{
									OneWord = ParseStream.sval;
								}
								// A name followed by "=" is a field with a value, and its marker
								// and name are pushed. Otherwise the lookahead token is pushed
								// back and HandleField gets hasValue false.
								inField = ParseStream.nextToken() == EQUALS_CHAR;
								if (inField == false) {
									ParseStream.pushBack();	//Else not formatted right									
								}
								else{
									stack.addFirst(PARAM_FIELD);
									stackFieldNames.addFirst(OneWord);
								}
								if (WorkingAltSpellingString != null) {
									WorkingAltSpellingString.append('^');
									WorkingAltSpellingString.append(OneWord);
									if (inField) {
										WorkingAltSpellingString.append('=');
									}
									else {
										WorkingAltSpellingString.append(' ');
									}
								}
								MuzzledWord = HandleField(OneWord, inField);
								WorkingString.append( MuzzledWord);
								if (WorkingSynonymString != null) {
									WorkingSynonymString.append( MuzzledWord);
								}							
								// A field after NOT, or one inside a negated section, deepens
								// negation until its value has been handled at the word or phrase
								// branch.
								if(numNotSections > 0 || lastTtype == TT_NOTConjunction){
									numNotSections++;
								}
								break;
							default:
								ParseStream.pushBack();
							}//switch
						// The caret type marks the next word as a field value, which lets a stop
						// word through at the check above when inField is set.
						lastTtype = FLDValue_CARET_BEGIN;
						tempTokenType2 = FLDValue_CARET_BEGIN;
						break;
					case TT_EOF:
						busy = false;
						lastTtype = TT_EOF;
						tempTokenType2 = TT_EOF;
						break;
					default:
						lastTtype = ParseStream.ttype;
						tempTokenType2 = lastTtype;
				}
			}
		}
		catch(java.io.IOException exIO){
			// The error text is appended before rethrowing, but the method then exits without the
			// end-parse text.
			MuzzledWord = HandleError(ERROR_IOException);
			WorkingString.append( MuzzledWord);
			throw( exIO);
		}
		// No term was kept, for example in "the )", where the peek saw ")" rather than end of
		// input, so the last skipped stop word is searched after all.
		if (wordCount == 0) {
			//Only stop words were found, so search for the last one
			this.HandleUnwantedTokens();
			WorkingString.append(lastStopWord);
			if (WorkingSynonymString != null) {
				tempSynonyms = this.synonymProps.getSynonymsAsSearchEngineString(lastStopWord);
				if (tempSynonyms == null) {
					tempSynonyms = lastStopWord;
				}
				else {
					synonymUsed = true;
				}
				WorkingSynonymString.append('(');
				WorkingSynonymString.append(tempSynonyms);
				WorkingSynonymString.append(')');
				WorkingSynonymString.append(" ");
			}
		}
		MuzzledWord = this.HandleEndParse();
		WorkingString.append(MuzzledWord);
		if (WorkingSynonymString != null) {
			// If no term was expanded, the synonym text is discarded, so getSearch sees an empty
			// buffer and sets no synonym query.
			if (synonymUsed) {
				WorkingSynonymString.append(MuzzledWord);
			}
			else {
				WorkingSynonymString.setLength(0);
			}
		}
		// In synonym-only mode, the synonym text becomes the returned result and the synonym
		// buffer is emptied, so no separate synonym query is built.
		if (synonymsOnly) {
			if (this.WorkingSynonymString != null && this.WorkingSynonymString.length() > 1) {
				this.WorkingString.setLength(0);
				this.WorkingString.append(this.WorkingSynonymString.toString());
				this.WorkingSynonymString.setLength(0);
			}
		}
		if (this.speller != null) {
			this.speller.getNumberOfCorrections();
			// Suggestions are dropped when the speller counted no corrections; otherwise the
			// trailing space added after the last token is removed.
			if (this.speller.getNumberOfCorrections() < 1)
				this.WorkingAltSpellingString = null;
			if (this.WorkingAltSpellingString != null && this.WorkingAltSpellingString.charAt(this.WorkingAltSpellingString.length() - 1) == ' ')
				this.WorkingAltSpellingString.setLength(this.WorkingAltSpellingString.length() - 1);
		}
		return( WorkingString.toString());
	}//ParseString	



	/**
	 * The ordinary buffer always exists. The synonym buffer is created and cleared only when a
	 * synonym item is set, and the alternate-spelling buffer is left to setQueryItem.
	 */
	private void InitializeVars() {
		if (this.WorkingString == null) {
			this.WorkingString = new StringBuffer(3072);			
		}
		this.WorkingString.setLength(0);
		if (this.oSynonymItem != null) {
			if (this.WorkingSynonymString == null) {
				this.WorkingSynonymString = new StringBuffer(5120);
			}
			if (this.WorkingSynonymString != null)
				this.WorkingSynonymString.setLength(0);
		}
		this.initializeQueryVars();
	}
	

	/**
	 * Resets only the tokenizer and the nesting state, without touching the output buffers;
	 * parseStringForWords calls it directly for that reason.
	 */
	private void initializeQueryVars(){
		this.ParseStream = null;
		if (this.stack == null) {
			this.stack = new LinkedList();
		}
		this.stack.clear();
		if( this.stackFieldNames == null) {
			this.stackFieldNames = new LinkedList();
		}
		this.stackFieldNames.clear();
		this.numGroupOn = 0;
		this.numNotSections = 0;
	}
}
