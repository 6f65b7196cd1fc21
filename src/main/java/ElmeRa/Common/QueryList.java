package ElmeRa.Common;

import ElmeRa.Server.ParseQuery;
import ElmeRa.Server.WebSearchUser;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 *
 * This class contains the following lists:
 *  + index collections to search
 *  + the query items
 *
 * @see QueryItem
 */
public class QueryList implements Serializable, Cloneable 
{
/** debugging */
    private final static boolean m_DEBUG = false;

// version
    /** 
     * QueryList version.
     * This is only compared if it is encoded/decoded or written/read as a serialized object.
     */
    final static public String QUERYLIST_VERSION="1.1";

    /** default query items - don't allocate memory */
    private static final Vector DEFAULT_QUERY_ITEMS=new Vector(1);
    /** true = modified keyword searching is on. */
    private static final boolean DEFAULT_KEYWORD_FLAG=true;
    /** true = in addition to stem, search for all matching words. */
    private static final boolean DEFAULT_MORPH_FLAG=false;
    /** default directory filter (matches everything). */
    final static public String DEFAULT_FILTER="*.*";
    /** default for should the search go into subdirectories. */
    private static final boolean DEFAULT_SUBDIR_SEARCH=true;
    /** default start date of documents to return */
    private static final Date DEFAULT_DATE=null;
    /** default hit number to start returning from */
    private static final int DEFAULT_START_HIT=1;
    /** default sort keys - don't allocate memory */
    final static public Vector DEFAULT_SORT_FIELDS=null;
    /** default to ranked search */
    final static public boolean DEFAULT_SORT_BY_RELEVANCE=true;
    /** default return fields - none */
    final static public String DEFAULT_RETURN_FIELDS[]=null;
    /** default application button pressed - none */
    private static final String DEFAULT_RESPONSE="";
    /** default to not showing the contents of the first hit */
    private static final boolean DEFAULT_SHOW_FIRST_HIT=false;
    /** default to filling the totalhits return field */
    private static final boolean DEFAULT_GET_TOTAL_HITS=true;
    /** default to anonymous search */
    private static final WebSearchUser DEFAULT_WEBSEARCHUSER=null;
    /** default does not hide the result fields */
    private static final boolean DEFAULT_HIDE_FIELDS=false;
    /** default does allow redirection */
    private static final boolean DEFAULT_ALLOW_REDIRECTION=true;
    /** default does not sort by date */
    final static protected boolean DEFAULT_SORT_BY_DATE=false;
    /** default highlight url search is off */
    final static protected String DEFAULT_HIGHLIGHT_URL=null;

    /** no index collections */    
    final static public String NO_COLLECTIONS[]=null;
    /** all index collections */
    final static public String ALL_COLLECTIONS[]=new String[0];
    /** all index collections as a string */
    final static public String ALL_COLLECTIONS_String="all indexes";

    /** default collection weight (none) for searching */
    final static public int DEFAULT_COLLECTION_WEIGHT = -1;

    /** DEFAULT_COLLECTION_WEIGHTS don't allocate memory */
    final static public int DEFAULT_COLLECTION_WEIGHTS[] = new int[]{};

    /** default locale is none */
    private static final Locale DEFAULT_LOCALE=null;
    /** default template is none */
    private static final String DEFAULT_TEMPLATE=null;
    /** default template theme is none */
    private static final String DEFAULT_TEMPLATE_THEME=null;
    /** default return encoding is none */
    private static final String DEFAULT_RET_ENCODING=null;

    /** date boundary for day */
    final static public int DATEBOUNDRY_DAY=-1;
    /** milliseconds in a day */
    final static public long MILLIS_DAY=86400000;
    /** milliseconds in a week */
    final static public long MILLIS_WEEK=7*86400000;    

    /** 
     * Holds the default number of wanted search hits.
     */
    private int default_Num_Hits = 25;

    /** 
     * The default query encoding is UTF8
     */
    public String default_Encoding = "UTF8";

    /** 
     * Holds the default index collections to action search on.
     */
    public String[] default_Collections = NO_COLLECTIONS;

    /**
     * Holds the default weight of the collection
     */
    public int default_Collection_Weight = QueryList.DEFAULT_COLLECTION_WEIGHT;

    /**
     * The default is not to use synonyms searching
     */
    public boolean default_Synonym_Flag = false;

    /** 
     * The default is to spell check. 
     */
    public boolean default_SpellCheck_Flag = true;

    /**
     * The default is to not allow expansion searches.
     */
    public boolean default_Allow_Expansion = false;

    /**
     * Holds the default collections to expand the search to. 
     */
    public String[] default_Expanded_Collections = QueryList.NO_COLLECTIONS;

    /**
     * Holds the default best bet collections. NULL if no best bet search is required.
     */
    public String[] default_Best_Bet_Collections = NO_COLLECTIONS;

    /** 
     * This is the default flag to show the best bet return fields. 
     * <br>false means the best bet return fields do not need to be filled in.
     */
    public boolean default_Best_Bet_Show = false;

    /**
     * <br>Specifies how many best bet hits to return
     */
    public int default_Best_Bet_Num = 5;

    /** 
     * How the best bet selector is to fire if there are multiple best bet hits.
     * <br>-1 means the default operator is used
     */
    public int default_Best_Bet_Oper = -1;
    
    /** name of request parameter that specifies client language */
    final static public String PARAM_LANGUAGE="lang";
    /** name of request parameter that specifies client country */
    final static public String PARAM_COUNTRY="country";
    /** name of request parameter that specifies the return encoding */
    final static public String PARAM_RESPONSE_ENCODING="retencoding";
    /** name of request parameter that specifies the query encoding */
    final static public String PARAM_QUERY_ENCODING="encoding";
    /** name of request parameter that specifies site name */
    final static public String PARAM_SEARCH_SITE="site";
    /** name of request parameter that specifies server name */
    final static public String PARAM_SEARCH_SERVER="server";

    // non-standard parameter names
    final static private String PARAM_VERSION="version";
    /**
     * These names are used in both the URL form and the serialized form. Renaming one changes
     * both, and its HASH_ value follows automatically.
     */
    final static private String PARAM_QUERYITEMS="queryitems";
    final static private String PARAM_KEYWORD_FLAG="keyflag";
    final static private String PARAM_MORPHOLOGY_FLAG="morphflag";
    final static private String PARAM_SYNONYM_FLAG="synflag";
    final static private String PARAM_DIR_FILTER="dirfilter";
    final static private String PARAM_SUB_DIR_FLAG="subdirflag";
    final static private String PARAM_FILE_FILTER="filefilter";
    final static private String PARAM_COLLECTION="collection";
    final static private String PARAM_INDEX="index";
    final static private String PARAM_BEGIN_DATE="date";
    final static private String PARAM_NUM_HITS="numhits";
    final static private String PARAM_START_HIT="starthit";
    /** name of request parameter for template */
    final static private String PARAM_TEMPLATE="template";
    /** name of request parameter for template theme */
    final static private String PARAM_TEMPLATE_THEME="theme";
    final static private String PARAM_SORT_RELEVANCE="relevance";
    final static private String PARAM_RETURN_FIELD="retfield";
    final static private String PARAM_RESPONSE_BUTTON="buttonpressed";
    final static private String PARAM_SHOW_FIRST_HIT="showfirsthit";
    final static private String PARAM_GET_TOTAL_HITS="gettotalhits";
    final static private String PARAM_HIDE_FIELDS="hide";
    /**
     * The name is "noredirect", so its value is the inverse of allowRedirection in every format.
     */
    final static private String PARAM_NOALLOW_REDIRECTION="noredirect";
    final static private String PARAM_EXPAND_COLLECTION="expandcollection";
    final static private String PARAM_EXPAND_INDEX="expandindex";
    /**
     * The name is "noexpand", so in URLs its value is the inverse of allowSearchExpansion.
     */
    final static private String PARAM_ALLOW_EXPANSION="noexpand";
    final static private String PARAM_SORT_BY_DATE="sortbydate";
    final static private String PARAM_HIGHLIGHT_URL="url";
    final static private String PARAM_BEST_BET="bbindex";
    final static private String PARAM_BEST_BET_SHOW="bbshow";
    final static private String PARAM_BEST_BET_NUM="bbnum";
    final static private String PARAM_BEST_BET_OPER="bboperator";
    final static private String PARAM_END="end";

    /**
     * Computed once, so each decoded key costs one hashCode() call and int comparisons. All values
     * must differ, or two parameters would share one branch.
     */
    final static private int HASH_VERSION=PARAM_VERSION.hashCode();
    final static private int HASH_SEARCH_SITE=PARAM_SEARCH_SITE.hashCode();
    final static private int HASH_SEARCH_SERVER=PARAM_SEARCH_SERVER.hashCode();
    final static private int HASH_QUERY_ITEMS=PARAM_QUERYITEMS.hashCode();
    final static private int HASH_KEYWORD_FLAG=PARAM_KEYWORD_FLAG.hashCode();
    final static private int HASH_MORPHOLOGY_FLAG=PARAM_MORPHOLOGY_FLAG.hashCode();
    final static private int HASH_SYNONYM_FLAG=PARAM_SYNONYM_FLAG.hashCode();
    final static private int HASH_DIR_FILTER=PARAM_DIR_FILTER.hashCode();
    final static private int HASH_SUB_DIR_FLAG=PARAM_SUB_DIR_FLAG.hashCode();
    final static private int HASH_FILE_FILTER=PARAM_FILE_FILTER.hashCode();
    final static private int HASH_COLLECTIONS=PARAM_COLLECTION.hashCode();
    final static private int HASH_INDEXES=PARAM_INDEX.hashCode();
    final static private int HASH_BEGIN_DATE=PARAM_BEGIN_DATE.hashCode();
    final static private int HASH_NUM_HITS=PARAM_NUM_HITS.hashCode();
    final static private int HASH_START_HIT=PARAM_START_HIT.hashCode();
    final static private int HASH_LANGUAGE=PARAM_LANGUAGE.hashCode();
    final static private int HASH_COUNTRY=PARAM_COUNTRY.hashCode();
    final static private int HASH_TEMPLATE=PARAM_TEMPLATE.hashCode();
    final static private int HASH_TEMPLATE_THEME=PARAM_TEMPLATE_THEME.hashCode();
    final static private int HASH_SORT_RELEVANCE=PARAM_SORT_RELEVANCE.hashCode();
    final static private int HASH_RETURN_FIELDS=PARAM_RETURN_FIELD.hashCode();
    final static private int HASH_RESPONSE=PARAM_RESPONSE_BUTTON.hashCode();
    final static private int HASH_SHOW_FIRST_HIT=PARAM_SHOW_FIRST_HIT.hashCode();
    final static private int HASH_GET_TOTAL_HITS=PARAM_GET_TOTAL_HITS.hashCode();
    final static private int HASH_RETURN_ENCODING=PARAM_RESPONSE_ENCODING.hashCode();
    final static private int HASH_QUERY_ENCODING=PARAM_QUERY_ENCODING.hashCode();
    final static private int HASH_HIDE_FIELDS=PARAM_HIDE_FIELDS.hashCode();
    final static private int HASH_NOALLOW_REDIRECTION=PARAM_NOALLOW_REDIRECTION.hashCode();
    final static private int HASH_EXPAND_COLLECTION=PARAM_EXPAND_COLLECTION.hashCode();
    final static private int HASH_EXPAND_INDEX=PARAM_EXPAND_INDEX.hashCode();
    final static private int HASH_ALLOW_EXPANSION=PARAM_ALLOW_EXPANSION.hashCode();
    final static private int HASH_SORT_BY_DATE=PARAM_SORT_BY_DATE.hashCode();
    final static private int HASH_HIGHLIGHT_URL=PARAM_HIGHLIGHT_URL.hashCode();
    final static private int HASH_BEST_BET=PARAM_BEST_BET.hashCode();
    final static private int HASH_BEST_BET_SHOW=PARAM_BEST_BET_SHOW.hashCode();
    final static private int HASH_BEST_BET_NUM=PARAM_BEST_BET_NUM.hashCode();
    final static private int HASH_BEST_BET_OPER=PARAM_BEST_BET_OPER.hashCode();
    final static private int HASH_END=PARAM_END.hashCode();

    /**
     * hostURL - the host the search is pointed to
     */
    private String hostURL;

    /**
     * siteName - identifies the site to point the search to
     */
    private String siteName;
    /** contains the query items, QueryItem(s) */
    protected Vector queryItems;

    /** contains the query parser, from config */
    protected ParseQuery queryParser;

//  private

    /** contains the version of QueryList */
    private String version;
    /** true = modified keyword searching is on. */
    private boolean keywordSearch;
    /** true = search for all matching words */
    private boolean morphFlag;
    /** true = use thesaurus to perform word search */
    private boolean synonymFlag;
    /** true = spell check */
    private boolean spellCheckFlag;
    /** matches directories */
    private String directoryFilter;
    /** true = search in subdirectories */
    private boolean subDirFlag;
    /** matches files */
    private String fileFilter;
    /** contains index collections, String(s) */
    private String[] collections;
    /** contains index collection weights, parallel to collections */
    private int[] collectionWeights;
    /** contains best bet index collections, String(s) */
    private String[] bestBetCollections;
    /** contains best bet weights, parallel to collections */
    private int[] bestBetCollectionWeights;
    /** true = show the best bet return fields. */
    private boolean bestBetShow;
    /** number of best bet hits to return */
    private int bestBetNum;
    /** operator to apply when combining multiple bestBetCollections.*/
    private int bestBetOper;
    /** date of oldest document to return */
    private Date beginDate;
    /** positive hit hits per page to return */
    private int numHits;
    /** hit number to start returning from. First hit is1 */
    private int startHitNum;
    /** sorts keys if relevancy sorting is turned off */
    private Vector sortKeys;
    /** true if search sort should be based on relevancy */
    private boolean sortByRelevance;
    /** contains client's best (first) supported Locale, Locale */
    private Locale clientFirstLanguage;
    /** contains client's best (first) supported Locale, Locale */
    private Locale clientBestLanguage;
    /** contains name of template's html file. */
    private String template;
    /** contains name of the template theme file. */
    private String templateTheme;
    /** return fields. */
    private String[] returnFields;
    /** buttonpressed response value from the client.*/
    private String response;
    /** true = show the contents of the 1st hit in the web page */
    private boolean showFirstHit;
    /** false = do not set the totalhits field */
    private boolean getTotalHits;
    /** The encoding of the return html page */
    private String retEncoding;
    /** The encoding of the query parameter */
    private String encoding;
    /** 
     * The WebSearchUser to use for anonymous just access control list checking.
     */
    private WebSearchUser wsUser;
    /**
     * Hides result fields from the user (list search). Passed in within the 'hide' parameter.
     * <br>
     * Note: This is used for list searches, to hide the qst parameters.
     */
    private boolean hide_fields;
    /**
     * Set to false if the return html page should not contain url redirection.
     */
    private boolean allowRedirection;
    /**
     * Holds the collections to expand the search to. 
     */
    private String[] expandedCollections;
    /**
     * Holds the collection weights to correspond to the expanded collections. 
     */
    private int[] expandedCollectionWeights;
    /**
     * true if expanded searching is allowed.
     */
    private boolean allowSearchExpansion;
    /** true if current search is a sub search of the origional */
    private boolean isExpandedSearch;
    /** true if search should sort by date */
    private boolean sortByDate;
    /** url string used for highlighting */
    private String highlightURL;
    /** Context string */
    private String defaultContext;
    
    /** true if rights should be verified at filename level */
    private boolean chkRightsByDir;

    /** construct a object which contains query/collections lists */
    public QueryList(){ 
        // Field initializers such as 25 hits and "UTF8" run before this call, so the first
        // defaults applied are those.
        initFields();
    }

    /** init fields to default values */
    private void initFields()
    {
        // Also called from reset() and readObject(). It reads the default_* instance fields, so
        // the values applied are those current at the call, not the initial ones.
        queryParser = null;
        hostURL = null;

        siteName = null;
        queryItems = DEFAULT_QUERY_ITEMS;
    	version = QUERYLIST_VERSION;
        keywordSearch = DEFAULT_KEYWORD_FLAG;
        morphFlag = DEFAULT_MORPH_FLAG;
        synonymFlag = default_Synonym_Flag;
        spellCheckFlag = default_SpellCheck_Flag;
        directoryFilter = DEFAULT_FILTER;
        subDirFlag = DEFAULT_SUBDIR_SEARCH;
        fileFilter = DEFAULT_FILTER;
        collections = default_Collections;
        collectionWeights = DEFAULT_COLLECTION_WEIGHTS;
        beginDate = DEFAULT_DATE;
        numHits = default_Num_Hits;
        startHitNum = DEFAULT_START_HIT;
        sortKeys = DEFAULT_SORT_FIELDS;
        clientFirstLanguage = DEFAULT_LOCALE;
        clientBestLanguage = DEFAULT_LOCALE;
        template = DEFAULT_TEMPLATE;
        templateTheme = DEFAULT_TEMPLATE_THEME;
        sortByRelevance = DEFAULT_SORT_BY_RELEVANCE;
        returnFields=DEFAULT_RETURN_FIELDS;
        response=DEFAULT_RESPONSE;
        showFirstHit=DEFAULT_SHOW_FIRST_HIT;
        getTotalHits=DEFAULT_GET_TOTAL_HITS;
        retEncoding=DEFAULT_RET_ENCODING;
        encoding=default_Encoding;
        wsUser=DEFAULT_WEBSEARCHUSER;
        hide_fields=DEFAULT_HIDE_FIELDS;
        allowRedirection=DEFAULT_ALLOW_REDIRECTION;
        expandedCollections = default_Expanded_Collections;
        expandedCollectionWeights = QueryList.DEFAULT_COLLECTION_WEIGHTS;
        allowSearchExpansion = default_Allow_Expansion;
        isExpandedSearch = false;
        bestBetCollections=default_Best_Bet_Collections;
        bestBetCollectionWeights=QueryList.DEFAULT_COLLECTION_WEIGHTS;
        bestBetShow=default_Best_Bet_Show;
        bestBetNum=default_Best_Bet_Num;
        bestBetOper=default_Best_Bet_Oper;
        defaultContext = null;
        chkRightsByDir=true;
        highlightURL=DEFAULT_HIGHLIGHT_URL;
    }

    /** 
     * create a new QueryItem with user query.
     * <br>If not set by setSynonymFlag() or setDefaultSynonymFlag(), will use the default_Synonym_Flag set by setDefaultSynonymFlag() method.
     * @param query the user query
     * @return the query item which was added to the collection
     */
    public QueryItem addQuery(String query) {
        // Uses match type 1, ranking 0, proximity spacing 100, flags 0 and null collections.
        return addQuery(query, (String[])null, 1, (String[])null, 0, 100, 0);
    }

    /** 
     * create a new QueryItem with user query and result documents IDs.
     * <br>If not set by setSynonymFlag() or setDefaultSynonymFlag(), will use the default_Synonym_Flag set by setDefaultSynonymFlag() method.
     * @param query the user query
     * @param documentIDs the document IDs which should be returned in the results. Default (null) returns all
     * @return the query item which was added to the collection
     */
    public QueryItem addQuery(String query, String[] documentIDs) {
        // Same defaults as addQuery(String), with the given document IDs.
        return addQuery(query, documentIDs, 1, (String[])null, 0, 100, 0);
    }

    /** 
     * create a new QueryItem with user query and result documents IDs.
     * <br>If not set by setSynonymFlag() or setDefaultSynonymFlag(), will use the default_Synonym_Flag set by setDefaultSynonymFlag() method.
     * @param query the user query
     * @param documentIDs the document IDs which should be returned in the results. Default (null) returns all
     * @param proximitySpacing the maxiumum proximity spacing required betweeen query terms
     * @return the query item which was added to the collection
     */
    public QueryItem addQuery(String query, String[] documentIDs, int proximitySpacing) {
        // Same defaults as addQuery(String), with the given proximity spacing.
        return addQuery(query, documentIDs, 1, (String[])null, 0, proximitySpacing, 0);
    }

    /** 
     * create a new QueryItem with user query and result documents IDs.
     * <br>If not set by setSynonymFlag() or setDefaultSynonymFlag(), will use the default_Synonym_Flag set by setDefaultSynonymFlag() method.
     * @param query the user query
     * @param documentIDs the document IDs which should be returned in the results. Default (null) returns all
     * @param matchType the query type, QueryItem.ALL_WORDS, ANY_WORD, or PROXIMITY
     * @param collection the collection to search
     * @param queryFlags the flags used by the query item
     * @return the query item which was added to the collection
     */
    public QueryItem addQuery(String query, String[] documentIDs, int matchType, String collection, int queryFlags) {
        return addQuery(query, documentIDs, matchType, collection, 0, 100, queryFlags);
    }

    /** 
     * create a new QueryItem with user query and result documents IDs.
     * <br>If not set by setSynonymFlag() or setDefaultSynonymFlag(), will use the default_Synonym_Flag set by setDefaultSynonymFlag() method.
     * @param query the user query
     * @param documentIDs the document IDs which should be returned in the results. Default (null) returns all
     * @param matchType the query type, QueryItem.ALL_WORDS, ANY_WORD, or PROXIMITY
     * @param collection the collection to search
     * @param ranking the ranking of the results, QueryItem.BOOLEAN, or NUMERIC
     * @param queryFlags the flags used by the query item
     * @param proximitySpacing the maxiumum proximity spacing required betweeen query terms
     * @return the query item which was added to the collection
     */
    public QueryItem addQuery(String query, String[] documentIDs, int matchType, String collection, int ranking, int proximitySpacing, int queryFlags) {
        // Wraps one collection in a one-element array. A null collection gives {null}, not a null
        // array.
        String[] collections = new String[1];
        collections[0] = collection;
        return addQuery(query, documentIDs, matchType, collections, ranking, proximitySpacing, queryFlags);
    }

    /** 
     * create a new QueryItem with user query and result documents IDs.
     * <br>If not set by setSynonymFlag() or setDefaultSynonymFlag(), will use the default_Synonym_Flag set by setDefaultSynonymFlag() method.
     * @param query the user query
     * @param documentIDs the document IDs which should be returned in the results. Default (null) returns all
     * @param matchType the query type, QueryItem.ALL_WORDS, ANY_WORD, or PROXIMITY
     * @param collections the collections to search
     * @param queryFlags the flags used by the query item
     * @return the query item which was added to the collection
     */
    public QueryItem addQuery(String query, String[] documentIDs, int matchType, String[] collections, int queryFlags) {
        // Uses ranking 0 and proximity spacing 100.
        return addQuery(query, documentIDs, matchType, collections, 0, 100, queryFlags);
    }

    /** 
     * create a new QueryItem with user query and result documents IDs.
     * <br>If not set by setSynonymFlag() or setDefaultSynonymFlag(), will use the default_Synonym_Flag set by setDefaultSynonymFlag() method.
     * @param query the user query
     * @param documentIDs the document IDs which should be returned in the results. Default (null) returns all
     * @param matchType the query type, QueryItem.ALL_WORDS, ANY_WORD, or PROXIMITY
     * @param collections the collections to search
     * @param ranking the ranking of the results, QueryItem.BOOLEAN, or NUMERIC
     * @param queryFlags the flags used by the query item
     * @param proximitySpacing the maxiumum proximity spacing required betweeen query terms
     * @return the query item which was added to the collection
     */
    public QueryItem addQuery(String query, String[] documentIDs, int matchType, String[] collections, int ranking, int proximitySpacing, int queryFlags) {
        // DEFAULT_QUERY_ITEMS is a static Vector that stands for "no items". It is replaced before
        // the first add and is never written to.
        if (queryItems == DEFAULT_QUERY_ITEMS)
            queryItems = new Vector();

        QueryItem queryItem = new QueryItem(query, documentIDs, matchType, collections, ranking, proximitySpacing, queryFlags);
        queryItems.addElement(queryItem);
        return queryItem;
    }

    /** 
     * append a QueryItem.
     * @param queryItem the queryItem add to searches
     * @return the query item registered in the collection
     * @see QueryItem
     */
    public QueryItem addQueryItem(QueryItem queryItem) {
        // Same sentinel replacement as addQuery(). A null item is returned without being added.
        if (queryItems == DEFAULT_QUERY_ITEMS)
            queryItems = new Vector();

        if (queryItem != null)
            queryItems.addElement(queryItem);

        return queryItem;
    }

    /** 
     * remove a QueryItem.
     * @param queryItem the queryItem to remove searches
     * @see QueryItem
     */
    public boolean removeQueryItem(QueryItem queryItem) {
        if (queryItems != null)
            return queryItems.removeElement(queryItem);
        return false;
    }

    /** remove all QueryItems */
    public void clearQueries() {
        // Restores the sentinel instead of emptying the vector. A vector shared with a clone is
        // left untouched.
        queryItems = DEFAULT_QUERY_ITEMS;
    }

    /** remove all items and collections */
    public void reset() {
        // Re-applies the current default_* values, so defaults changed through the setDefault
        // methods take effect here.
        initFields();
    }

    /** clone a shallow copy */
	public Object clone() throws CloneNotSupportedException
	{
		// A shallow copy: arrays, Vectors and the user object are shared with the original. Once
		// the original has its own item vector, addQuery() on the clone also adds to the
		// original's list. While the sentinel is in place, each copy allocates its own vector.
		return super.clone();
	}

    /** return the number of QueryItems */
    public int getNumQueryItems() {
        return queryItems != null ? queryItems.size() : 0;
    }

    /** 
     * return QueryItems elements.
     * @see QueryItem
     */
    public Enumeration getQueryItems() {
        return queryItems != null ? queryItems.elements() : null;
    }

    /** return QueryItems Vector.
     * @see QueryItem
     */
    public Vector getQueryItemsVector() {
        return queryItems;
    }

    /** get the query from the first QueryItem */
    public String getUserQuery() {
        try {
            // On the empty sentinel, firstElement() throws NoSuchElementException, which becomes
            // "".
            QueryItem item = (QueryItem)queryItems.firstElement();
            return item.getQuery();
        } catch (NoSuchElementException nsee) {
            return "";
        }
    }

    /** get the first QueryItem */
    public QueryItem getUserQueryItem() {
        try {
            // An empty list gives null rather than an exception.
            return (QueryItem)queryItems.firstElement();
        } catch (NoSuchElementException nsee) {
            return null;
        }
    }

    public String getVersion() { 
        return version; 
    }

    public ParseQuery getQueryParser() { 
        return queryParser; 
    }
    public void setQueryParser(ParseQuery qp) {
        // Null is ignored and the current parser stays.
        if (qp != null)
            this.queryParser = qp;
    }    

    public String getHost() { 
        return hostURL; 
    }
    public void setHost(String s) {
        // Null and empty strings are ignored, so the host cannot be cleared here.
        if (s != null && s.length() > 0)
            this.hostURL = s;
    }
    public String getSiteName() { 
        return siteName; 
    }
    public void setSiteName(String s) { 
        this.siteName = s; 
    }

    /** true if the query includes searching for stem only */
    public boolean isKeywordSearch() { 
        return keywordSearch; 
    }

    public void setKeywordSearch(boolean keywordSearch) { 
        this.keywordSearch = keywordSearch; 
    }

    /** true if the query includes searching for unstemmed words as well. */
    public boolean isMorphologySearch() { 
        return morphFlag; 
    }
    public void setMorphologyFlag(boolean morphFlag) { 
        this.morphFlag = morphFlag; 
    }

    /** true if synonyms are used in search */
    public boolean isSynonymSearch() { 
        return synonymFlag; 
    }
    public void setSynonymFlag(boolean synonymFlag) { 
        this.synonymFlag = synonymFlag; 
    }

    /** 
     * sets the default synonym flag
     */
    public void setDefaultSynonymFlag(boolean synFlag) {
        // Unlike setDefaultCollections(), this overwrites the current flag unconditionally.
        // Because encode() compares against the default, the flag is then not emitted.
        this.default_Synonym_Flag = synFlag;
        synonymFlag = synFlag;
    }

    /** sets the spell checking flag */
    public void setSpellCheckFlag(boolean spellCheckFlag)
    {
        this.spellCheckFlag = spellCheckFlag;
    }
    /** gets the spell checking flag */
    public boolean getSpellCheckFlag()
    {
        return this.spellCheckFlag;
    }
    /** sets the default spell checking flag */
    public void setDefaultSpellCheckFlag(boolean flag)
    {
        // Overwrites the current spell check flag unconditionally, as setDefaultSynonymFlag()
        // does.
        this.default_SpellCheck_Flag = flag;
        this.spellCheckFlag = flag;
    }

    /** directory filter */
    public String getDirectoryFilter() { 
        return directoryFilter; 
    }
    public void setDirectoryFilter(String dirFilter) { 
        this.directoryFilter = dirFilter; 
    }

    /** true if search involves subdirectories */
    public boolean isSubDirectorySearch() { 
        return subDirFlag; 
    }
    public void setSubDirectorySearchFlag(boolean subDirFlag) { 
        this.subDirFlag = subDirFlag; 
    }

    /** file search filter */
    public String getFileFilter() { 
        return fileFilter; 
    }

    public void setFileFilter(String fileFilter) { 
        this.fileFilter = fileFilter; 
    }

    /** return the index collections selected to search. */
    public String[] getCollections() { 
        // During an expanded search this returns the expanded list. getQueryCollections() always
        // returns the original list.
        return (!isExpandedSearch) ? collections : expandedCollections;
    }

    /** return the collection weights. */
    public int[] getCollectionWeights() { 
        // Switches on isExpandedSearch together with getCollections(), so the names and weights
        // stay parallel.
        return (!isExpandedSearch) ? collectionWeights : expandedCollectionWeights;
    }

    /** 
     * Returns the Query collections selected to search.
     */
    public String[] getQueryCollections()
    {
        return collections;
    }

    /** 
     * Returns the Query collection weights.
     */
    public int[] getQueryCollectionWeights()
    {
        return collectionWeights;
    }

    /** set the index collections selected to search. */
    public void setCollections(String[] indexList) { 
        this.collections = indexList; 
    }

    /** set the collection weights. */
    public void setCollectionWeights(int[] weightList) { 
        this.collectionWeights = weightList; 
    }

    /** earliest date, given index item has a date field. null means from now. */
    public Date getBeginDate() { 
        return beginDate; 
    }
    public void setBeginDate(Date date) {
        this.beginDate = date; 
    }

    /** maximum number of results per results page. */
    public int getNumberHits() { 
        return numHits; 
    }
    public void setNumberHits(int numHits) { 
        this.numHits = numHits; 
    }

    /** first hit number to return.  first hit is 1. */
    public int getStartHitNumber() { 
        return startHitNum; 
    }
    public void setStartHitNumber(int startHit) { 
        this.startHitNum = startHit; 
    }

    /** query sort keys */
    public Vector getSortKeys() { 
        return sortKeys; 
    }
    public void setSortKeys(Vector sortKeys) { 
        this.sortKeys = sortKeys; 
    }

    /** true if sort not based on sort keys, but by relevance */
    public boolean getSortByRelevance() { 
        return sortByRelevance; 
    }
    public void setSortByRelevance(boolean sortByRelevance) { 
        this.sortByRelevance = sortByRelevance; 
    }

    /** first client's best language (takes priority over other languages) */
    public Locale getClientFirstLanguage() {
        return clientFirstLanguage;
    }

    /** most prefered Locale (as opposed to client's first in HTTP header) */
    public Locale getClientBestLanguage() { 
        return clientBestLanguage; 
    }
    /** most prefered first Locale (from the HTTP request header; not user's prefered Locale) */
    public void setClientFirstLanguage(Locale locale) { 
        // Null is ignored, so the locale cannot be cleared here.
        if (locale != null)
            this.clientFirstLanguage = locale; 
    }

    /** most prefered best Locale (from the HTTP request header; not user's prefered Locale) */
    public void setClientBestLanguage(Locale locale) { 
        // Null is ignored. This is the only locale that encode(), decode() and serialization
        // carry.
        if (locale != null)
            this.clientBestLanguage = locale; 
    }

    /** key field to return */
    public String[] getReturnFields() { 
        return returnFields; 
    }

    public void setReturnFields(String[] returnFields) { 
        this.returnFields = returnFields; 
    }

    /** include an additional field to return */
    public void addReturnField(String returnField) throws ArrayIndexOutOfBoundsException,
        ArrayStoreException, IllegalArgumentException {
        // make sure the argument is a valid reference
        if (returnField == null || returnField.length() < 1)
                throw new IllegalArgumentException();

        // Duplicates, by equals(), are ignored.
        if (returnFields != null)
        {
            for (int i = 0; i < returnFields.length; i++)
            {
                if (returnField.equals(returnFields[i]))
                    return;
            }

        }

        // The array grows by one per call. {"title"} plus "url" gives {"title","url"}, and adding
        // "title" again changes nothing.
        int newLength = returnFields == null ? 1 : returnFields.length+1;
        String[] newReturnFields = new String[newLength];
        if (returnFields != null)
        {
            System.arraycopy(returnFields, 0, newReturnFields, 0, returnFields.length);
        }

        newReturnFields[newLength-1] = returnField;
        returnFields = newReturnFields;
    }

    /** get last buttonPressedValue (usually not set) */
    public String getUserResponse() { 
        return response; 
    }
    /** set last buttonPressedValue (usually not set) */
    public void setUserResponse(String response) { 
        this.response = response; 
    }

    /** true if the query results in a show first hit feature */
    public boolean getShowFirstHit() { 
        return showFirstHit; 
    }
    public void setShowFirstHit(boolean showFirstHit) { 
        this.showFirstHit = showFirstHit; 
    }

    /** 
     * Set the template name, eg testing.html or ${local}/testing.html. A partial or 
     * full path may be specifed; only the file name is kept.
     * If path set to null, the template is reset to none.
     */
    public void setTemplate(String templatePath) { 

        // File.getName() keeps only the last path element. "a/b/testing.html" is stored as
        // "testing.html", and null clears the template.
        if (templatePath != null)
        {
            // use File.getName() so that the templatePath can be a path too
                template = new File(templatePath).getName();
        }
        else
            template = DEFAULT_TEMPLATE;        // do not throw error
    }

    /**
     * Returns the temmplate name.
     */
    public String getTemplate() { 
        return template; 
    }

    /** 
     * Set the template theme name, eg blue.properties. A partial or 
     * full path may be specifed; only the file name is kept.
     * If path set to null, the template theme is reset to none.
     */
    public void setTemplateTheme(String templateThemePath) { 

        // Same path stripping as setTemplate(). "themes/blue.properties" is stored as
        // "blue.properties".
        if (templateThemePath != null)
        {
            // use File.getName() so that the templateThemePath can be a path too
            templateTheme = new File(templateThemePath).getName();
        }
        else
            templateTheme = DEFAULT_TEMPLATE_THEME;        // do not throw error
    }

    /**
     * Returns the temmplate theme name.
     */
    public String getTemplateTheme() { 
        return templateTheme; 
    }

    /** set/clear the 'get total results hits flag'. true = return totalhits field from query results.*/
    public void setTotalHitsFlag(boolean getTotalHits)
    {
        this.getTotalHits=getTotalHits;
    }
    /** gets the 'get total results hits flag'. true = return totalhits field from query results.*/
    public boolean getTotalHitsFlag()
    {
        return this.getTotalHits;
    }

    /**
     * Set the encoding of the return html.
     * @param retEncoding   The encoding to set, eg ISO8859-1.
     */
    public void setReturnEncoding(String retEncoding)
    {
        this.retEncoding=retEncoding;
    }

    /**
     * Returns the encoding to use for the return html.
     * @return  the retEncoding
     */
    public String getReturnEncoding()
    {
        return retEncoding;
    }

    /**
     * Set the encoding of the query parameter.
     * @param encoding  The encoding to set, eg ISO8859-1.
     */
    public void setQueryEncoding(String encoding)
    {
        this.encoding=encoding;
    }

    /**
     * Returns the encoding of the query parameter.
     * @return  the encoding of the query parameter
     */
    public String getQueryEncoding()
    {
        return encoding;
    }

    /**
     * Returns the WebSearchUser to use for anonymous just access control list checking.
     */
    public WebSearchUser getWebSearchUser()
    {
        return wsUser;
    }

    /**
     * Sets the WebSearchUser to use for anonymous just access control list checking.
     */
    public void setWebSearchUser(WebSearchUser wsUser)
    {
        this.wsUser=wsUser;
    }

    /**
     * Returns the identity of the WebSearchUser to use for anonymous just access control list checking.
     */
    private int getIdentity()
    {
        return (wsUser==null) ? -1 : wsUser.getIdentity();
    }

    /**
     * Set to true to hide the result fields from the user (list search). Passed in within the 'hide' parameter.
     * <br>
     * Note: This is used for list searches, to hide the qst parameters.
     */
    public void setHideFields(boolean hide_fields)
    {
        this.hide_fields=hide_fields;
    }

    /**
     * Returns true if the result fields should not be presented to the user.
     */
    public boolean getHideFields()
    {
        return hide_fields;
    }

    /** 
     * Set to false if the return html page should not contain url redirection. 
     * @param allowRedirection  Set this to false if the user should not be redirected.
     */
    public void setAllowRedirection(boolean allowRedirection)
    {
        this.allowRedirection=allowRedirection;
    }

    /**
     *  Returns the allowRedirection flag.
     */
    public boolean getAllowRedirection()
    {
        return allowRedirection;
    }

    /**
     * Sets the default number of wanted search hits. The value must be greater than 0
     * @param num_hits the default number of hits
     */
    public void setDefaultNumHits(int num_hits) {
        // Values of 0 or below are ignored. numHits is not changed here, but encode() and
        // writeObject() compare against this value, so changing it changes what they emit.
        if (num_hits > 0)
            this.default_Num_Hits = num_hits;
    }

    /**
     * Sets the default query encoding
     * @param defaultEncoding Sets the encoding which should be used to decode the query
     */
    public void setDefaultQueryEncoding(String defaultEncoding) {
        // Null is ignored. As with hits, encode() compares the current encoding against this
        // default by reference.
        if (defaultEncoding != null)
            this.default_Encoding = defaultEncoding;
    }

    /** 
     * Set the collections to expand the original search to.
     * @param expandedCollections the expanded collections to search
     */
    public void setExpandedCollections(String[] expandedCollections)
    {
        this.expandedCollections = expandedCollections;
    }

    /**
     * Set the collection weights to expand the original search to
     * @param expandedCollectionWeights the expanded collection weights
     */
    public void setExpandedCollectionWeights(int[] expandedCollectionWeights)
    {
        this.expandedCollectionWeights = expandedCollectionWeights;
    }
    
    /**
     * returns the expanded collections to search
     */
    public String[] getExpandedCollections()
    {
        return expandedCollections;
    }
    
    /**
     * returns the expanded collection weights
     */
    public int[] getExpandedCollectionWeights()
    {
        return expandedCollectionWeights;
    }

    /** 
     * Set the default value for allowing expansion searches.
     */
    public void setDefaultAllowSearchExpansion(boolean allowSearchExpansion)
    {
        this.default_Allow_Expansion = allowSearchExpansion;
        // Turning expansion off also clears the default expanded collections. The current flag and
        // expanded list stay as they are until reset().
        if (!allowSearchExpansion) {
            this.default_Expanded_Collections = NO_COLLECTIONS;
        }
    }

    /** 
     * Set whether expansion searches are allowed.
     * @param allowSearchExpansion true if expanded searching is allowed
     */
    public void setAllowSearchExpansion(boolean allowSearchExpansion)
    {
        this.allowSearchExpansion = allowSearchExpansion;
    }

    /** 
     * Sets the default collections to search.
     * @param collections the collections to search
     * @see #setCollections
     */
    public void setDefaultCollections(String[] collections) {
        // The current list follows the new default only while it is still the old default object,
        // compared by reference. A list given to setCollections() is kept.
        if (this.collections == this.default_Collections)
            this.collections = collections;
        this.default_Collections = collections;
    }

    /** 
     * Set which collections to search for best bets on.
     * @param bestBetCollections the collections to search on
     */
    public void setBestBetCollections(String[] bestBetCollections)
    {
        this.bestBetCollections = bestBetCollections;
    }
    
    /**
     * Set the weights to apply to the best bet collections.
     * @param weights the collection weights to apply.
     */
    public void setBestBetCollectionWeights(int weights[])
    {
        this.bestBetCollectionWeights = weights;
    }

    /** 
     * Sets the default collections to search on for best bets. 
     * @param bestBetCollections the collections to search
     * @see #setBestBetCollections
     */
    public void setDefaultBestBetCollections(String[] bestBetCollections) {
        // Same rule as setDefaultCollections(): an explicitly set best bet list is kept.
        if (this.bestBetCollections == this.default_Best_Bet_Collections)
            this.bestBetCollections = bestBetCollections;
        this.default_Best_Bet_Collections = bestBetCollections;
    }

    /** 
     * Set whether the fields from the best bet hits should be returned.
     * @param bestBetShow   true if the best bet return fields should be returned.
     */
    public void setBestBetShow(boolean bestBetShow)
    {
        this.bestBetShow = bestBetShow;
    }

    /**
     * Returns true if the best bet return fields should be returned.
     * @return  The boolean flag.
     * <br>true if the best bet return fields should be returned.
     */
    public boolean showBestBet()
    {
        return bestBetShow;
    }

    /** 
     * Sets the default best bet show hits flag.
     * @param bestBetShow   true if the best bet return fields should be returned.
     */
    public void setDefaultBestBetShow(boolean bestBetShow) {
        // Booleans compare by value, so a show flag that was explicitly set equal to the old
        // default also follows the new one.
        if (this.bestBetShow == this.default_Best_Bet_Show)
            this.bestBetShow = bestBetShow;
        this.default_Best_Bet_Show = bestBetShow;
    }

    /**
     * How many best bet hits to return
     * @param bestBetNum    Specifies how many best bet hits to return.
     */
    public void setBestBetNum(int bestBetNum)
    {
        // Values of 0 or below are ignored and the previous number stays.
        if (bestBetNum > 0) this.bestBetNum = bestBetNum;
    }

    /**
     * Returns the number of best bet hits to return.
     * @return  The number of best bet hits to return.
     */
    public int getBestBetNum()
    {
        return bestBetNum;
    }

    /** 
     * Sets the default number of best bet hits the best bet selector selects.
     * @param bestBetNum    Specifies how many best bet hits to return.
     */
    public void setDefaultBestBetNum(int bestBetNum) 
    {
        if (bestBetNum > 0) {
            // Values of 0 or below are ignored. The current number follows only while it still
            // equals the old default.
            if (this.bestBetNum == this.default_Best_Bet_Num)
                this.bestBetNum = bestBetNum;
            this.default_Best_Bet_Num = bestBetNum;
        }
    }

    /**
     * Returns the best bet operator.
     * @return  The best bet operator.
     * How the best bet selector is to fire if there are multiple best bet hits.
     */
    public int getBestBetOper()
    {
        return bestBetOper;
    }

    /**
     * Returns true if the best bet operator should be the default used by the best bet server.
     * @return  Returns true if the best bet operator should be the default used by the best bet server.
     */
    public boolean useDefaultBestBetOper()
    {
        // True while the operator is -1. decode() maps out-of-range values back to -1.
        return (bestBetOper == this.default_Best_Bet_Oper);
    }

    /** returns all the best bet collections to search */
    public String[] getBestBetCollections() { 
        return bestBetCollections; 
    }

    /** returns the best bet collection weights */
    public int[] getBestBetCollectionWeights() {
        return bestBetCollectionWeights;
    }

    /** returns the flag indicating whether expansion searching is allowed */
    public boolean getAllowSearchExpansion() {
        return allowSearchExpansion;
    }

    /** sets the flag indicating if this query is an expanded query */
    public void setIsExpandedSearch(boolean isExpanded) {
        this.isExpandedSearch = isExpanded;
    }

    /** returns true if this query is an expanded query of the original */
    public boolean isExpandedSearch() {
        return isExpandedSearch;
    }

    /** returns true if search should sort by date */
    public boolean doSortByDate() {
        return sortByDate;
    }

    /** sets the flag indicating if search should sort by date */
    public void setSortByDate(boolean sortByDate) {
        this.sortByDate = sortByDate;
    }

    /** sets the highlight url string */
    public void setHighlightURL(String highlightURL) 
    {
        // Null and empty strings are ignored, so once set the URL can only be cleared by reset().
        if (highlightURL != null && highlightURL.length() > 0)
            this.highlightURL = highlightURL;
    }
    
    /** gets the highlight url string */
    public String getHighlightURL() 
    {
        return highlightURL;
    }
    
    /** 
     * returns a Vector containing all the document identifiers for all the query items.
     */
    public Vector getAllDocumentIDs() {
        Vector allIDs = new Vector();

        // IDs are collected in item order and duplicates are kept. Items with null IDs contribute
        // nothing.
        Enumeration enumeration = queryItems.elements();
        while (enumeration.hasMoreElements()) {
            String[] IDs = ((QueryItem)enumeration.nextElement()).getDocumentIDs();
            for(int i=0;IDs!=null&&i<IDs.length;i++)
                allIDs.addElement(IDs[i]);
        }
        return allIDs;
    }

    /**
     * Sets the context.
     */
    public void setContext(String context)
    {
        this.defaultContext=context;
    }

    /**
     * Returns the context.
     */
    public String getContext()
    {
        return defaultContext;
    }

    /**
     * Sets how the access rights to this querylist are checked.
     * @param chkRightsByDir   Set this to true if the access rights should be checked at filename and dir level.
     */
    public void setCheckRightsByDir(boolean chkRightsByDir)
    {
        this.chkRightsByDir=chkRightsByDir;
    }

    /**
     * Returns how the access rights to this querylist should be checked.
     * @return  Returns a boolean indicating how the access rights to this querylist should be checked.
     * <br>This is true if all access to filenames should be checked.
     */
    public boolean getCheckRightsByDir()
    {
        return chkRightsByDir;
    }
    
    /**
     * encode query
     */
    public String encode() {
        // Builds a URL parameter string holding only values that differ from their defaults, under
        // the names decode() reads back. Most fields are compared to their defaults by reference,
        // so an equal but separate String is still written.
        StringBuffer buf = new StringBuffer();
        // Compared by reference. After decode() or readObject() the version is a different String
        // object, so the parameter is written even when its text matches.
        if (version != QUERYLIST_VERSION)
            buf.append(PARAM_VERSION + '=' + QUERYLIST_VERSION);

        if (siteName != null && siteName.length() > 0)
            buf.append('&' + PARAM_SEARCH_SERVER + '=' + URLEncoder.encode(siteName,encoding));

        if (queryItems != DEFAULT_QUERY_ITEMS) {
            // Indexes start at -1 to match the sequence decode() tries: -1, 0, 1, and so on.
            int index = -1;
            Enumeration enumeration = queryItems.elements();
            while (enumeration.hasMoreElements()) {
                buf.append(((QueryItem)enumeration.nextElement()).encode(index,encoding));
                ++index;
            }
        }

        if (keywordSearch != DEFAULT_KEYWORD_FLAG)
            buf.append('&' + PARAM_KEYWORD_FLAG + '=' + keywordSearch);

        if (morphFlag != DEFAULT_MORPH_FLAG)
            buf.append('&' + PARAM_MORPHOLOGY_FLAG + '=' + morphFlag);

        if (synonymFlag != default_Synonym_Flag)
            buf.append('&' + PARAM_SYNONYM_FLAG + '=' + synonymFlag);

        if (directoryFilter != DEFAULT_FILTER)
            buf.append('&' + PARAM_DIR_FILTER + '=' + URLEncoder.encode(directoryFilter,encoding));

        if (subDirFlag != DEFAULT_SUBDIR_SEARCH)
            buf.append('&' + PARAM_SUB_DIR_FLAG + '=' + subDirFlag);

        if (fileFilter != DEFAULT_FILTER)
            buf.append('&' + PARAM_FILE_FILTER + '=' + URLEncoder.encode(fileFilter,encoding));

        // Skipped while collections is still the default array object, so the default collections
        // never appear in the URL.
        if (collections != default_Collections && collections != null) {
            for (int i=0; i<collections.length; i++) {
                buf.append('&' + PARAM_INDEX + '=' + URLEncoder.encode(collections[i],encoding));

                // The length check covers weight arrays shorter than the collection list, such as
                // the empty DEFAULT_COLLECTION_WEIGHTS. Collections {"a","b"} with weights {10,-1}
                // give "&index=a:10&index=b", which decode() splits back into the same lists.
                if (collectionWeights.length > i && collectionWeights[i] != default_Collection_Weight) {
                    buf.append(':');
                    buf.append(Integer.toString(collectionWeights[i]));
                }
            }
        }
        
        // Unlike collections, best bet collections are written whenever they are non-null,
        // defaults included.
        if (bestBetCollections != null)
        {
            for (int i=0; i<bestBetCollections.length; i++) {
                buf.append('&' + PARAM_BEST_BET + '=' + URLEncoder.encode(bestBetCollections[i],encoding));

                if (bestBetCollectionWeights.length > i && bestBetCollectionWeights[i] != default_Collection_Weight) {
                    buf.append(':');
                    buf.append(Integer.toString(bestBetCollectionWeights[i]));
                }
            }
        }

        if (beginDate != DEFAULT_DATE)
            buf.append('&' + PARAM_BEGIN_DATE + '=' + beginDate.getTime());

        if (numHits != default_Num_Hits)
            buf.append('&' + PARAM_NUM_HITS + '=' + numHits);

        if (startHitNum != DEFAULT_START_HIT)
            buf.append('&' + PARAM_START_HIT + '=' + startHitNum);

        if (sortKeys != DEFAULT_SORT_FIELDS && sortKeys != null) {
            // Same -1-based index sequence as the query items, matching decode()'s sort key loop.
            int index = -1;
            Enumeration enumeration = sortKeys.elements();
            while (enumeration.hasMoreElements()) {
                buf.append(((SortKey)enumeration.nextElement()).encode(index));
                ++index;
            }
        }

        if (sortByRelevance != DEFAULT_SORT_BY_RELEVANCE)
            buf.append('&' + PARAM_SORT_RELEVANCE + '=' + sortByRelevance);

        if (clientBestLanguage != DEFAULT_LOCALE) {
            buf.append('&' + PARAM_LANGUAGE + "=" + clientBestLanguage.getLanguage());
            // The country is added only when the locale has one. decode() then builds a locale
            // with an empty country.
            if (clientBestLanguage.getCountry().length() > 0)
                buf.append('&' + PARAM_COUNTRY +  '=' + clientBestLanguage.getCountry());
        }

        if (template != DEFAULT_TEMPLATE)
            buf.append('&' + PARAM_TEMPLATE + '=' + URLEncoder.encode(template,encoding));

        if (templateTheme != DEFAULT_TEMPLATE_THEME)
            buf.append('&' + PARAM_TEMPLATE_THEME + '=' + URLEncoder.encode(templateTheme,encoding));

        if (returnFields != DEFAULT_RETURN_FIELDS && returnFields != null)
            for (int i=0; i<returnFields.length; i++)
                buf.append('&' + PARAM_RETURN_FIELD + '=' + returnFields[i]);

        if (response != DEFAULT_RESPONSE)
            buf.append('&' + PARAM_RESPONSE_BUTTON + '=' + response);

        if (showFirstHit != DEFAULT_SHOW_FIRST_HIT)
            buf.append('&' + PARAM_SHOW_FIRST_HIT + '=' + showFirstHit);

        if (getTotalHits != DEFAULT_GET_TOTAL_HITS)
            buf.append('&' + PARAM_GET_TOTAL_HITS + '=' + getTotalHits);

        if (retEncoding != DEFAULT_RET_ENCODING)
            buf.append('&' + PARAM_RESPONSE_ENCODING + '=' + retEncoding);

        if (encoding != default_Encoding)
            buf.append('&' + PARAM_QUERY_ENCODING + '=' + encoding);

        if (hide_fields != DEFAULT_HIDE_FIELDS)
            buf.append('&' + PARAM_HIDE_FIELDS + '=' + hide_fields);

        if (allowRedirection != DEFAULT_ALLOW_REDIRECTION)
            buf.append('&' + PARAM_NOALLOW_REDIRECTION + '=' + !allowRedirection);

        if (sortByDate != DEFAULT_SORT_BY_DATE)
            buf.append('&' + PARAM_SORT_BY_DATE + '=' + sortByDate);

        if (highlightURL != DEFAULT_HIGHLIGHT_URL)
            buf.append('&' + PARAM_HIGHLIGHT_URL + '=' + URLEncoder.encode(highlightURL,encoding));

        return buf.toString();
    }

    /**
     * decode hashtable to QueryList
     * @param values hashtable of names & indexes of query items
     */
    public void decode(Hashtable values) {
        QueryItem item;
        int index;

        if (values == null)
            return;

        // get query items
        index = -1;
        boolean more = true;
        boolean foundFirst = false;
        String s;
        // Query items are tried at indexes -1, 0, 1, and so on. The loop ends at the first decode
        // that throws after any success, or at index 1 if nothing has decoded yet. With no items
        // at all, -1, 0 and 1 are tried and the loop stops. If items exist at -1 and 1 but not at
        // 0, only the item at -1 is kept.
        while (more) {
            try {
                // A fresh item is made for each attempt, and it is added only after decode()
                // returns. A half-filled item from a failed index is never stored.
                item = new QueryItem();
                item.decode(values, index);

                // DEFAULT_QUERY_ITEMS is one static Vector shared by every instance. It must be
                // replaced before the first add, or the item would appear in every QueryList.
                if (queryItems == DEFAULT_QUERY_ITEMS)
                    queryItems = new Vector(1,1);
                queryItems.addElement(item);
                foundFirst = true;
            } catch (Exception e) {
                // will be true if exception occurs after the 1st
                if (foundFirst)
                    more = false;
                else if (index >= 1)
                    more = false;
            } finally {
                ++index;
            }
        }
        index = -1;
        more = true;
        foundFirst = false;
        // Sort keys use the same index sequence and stopping rule as the query items above. The
        // SortKey constructor reports a missing index by throwing.
        while (more) {
            try {
                SortKey sortkey = new SortKey(values, index);

                // DEFAULT_SORT_FIELDS is null, so this also allocates when no sort keys exist yet.
                if (sortKeys == DEFAULT_SORT_FIELDS)
                    sortKeys = new Vector(1,1);
                sortKeys.addElement(sortkey);
                foundFirst = true;
            } catch (Exception e) {
                // will be true if exception occurs after the 1st
                if (foundFirst)
                    more = false;
                else if (index >= 1)
                    more = false;
            } finally {
                ++index;
            }
        }

        // get the rest
        String key;
        Enumeration enumeration = values.keys();
        ArrayList refCollections;
        ArrayList refWeights;
        String refCollections2[];
        int tmp_bestBetOper;
        // Decoded values are merged into the current state. Keys absent from the table keep what
        // this list already holds, and query items and sort keys are appended to existing ones.
        // Call reset() first to get a list built only from the table.
        while (enumeration.hasMoreElements()) {
            key = (String)enumeration.nextElement();
            // Keys are matched on String.hashCode() alone, against the precomputed HASH_
            // constants. A new parameter whose name hashes to an existing value would be handled
            // by whichever branch is tested first.
            int hash = key.hashCode();
            if (hash == HASH_VERSION) {
                try {
                    // A version that cannot be read falls back to QUERYLIST_VERSION.
                    version = getStringValue(values.get(key));
                } catch (Exception e) {
                    version = QUERYLIST_VERSION;
                }
            } else if (hash == HASH_SEARCH_SITE
              || hash == HASH_SEARCH_SERVER) {
                try {
                    // "site" and "server" both set the site name. A bad value clears it.
                    siteName = getStringValue(values.get(key));
                } catch (Exception e) {
                    siteName = null;
                }
            } else if (hash == HASH_KEYWORD_FLAG) {
                try {
                    keywordSearch = getBoolValue(values.get(key), DEFAULT_KEYWORD_FLAG);
                } catch (Exception e) {
                    keywordSearch = DEFAULT_KEYWORD_FLAG;
                }
            } else if (hash == HASH_MORPHOLOGY_FLAG) {
                try {
                    morphFlag = getBoolValue(values.get(key), DEFAULT_MORPH_FLAG);
                } catch (Exception e) {
                    morphFlag = DEFAULT_MORPH_FLAG;
                }
            } else if (hash == HASH_SYNONYM_FLAG) {
                try {
                    // Compared to and falling back on default_Synonym_Flag, so
                    // setDefaultSynonymFlag() affects decoding too.
                    synonymFlag = getBoolValue(values.get(key), default_Synonym_Flag);
                } catch (Exception e) {
                    synonymFlag = default_Synonym_Flag;
                }
            } else if (hash == HASH_DIR_FILTER) {
                try {
                    directoryFilter = getStringValue(values.get(key));
                } catch (Exception e) {
                    directoryFilter = DEFAULT_FILTER;
                }
            } else if (hash == HASH_SUB_DIR_FLAG) {
                try {
                    subDirFlag = getBoolValue(values.get(key), DEFAULT_SUBDIR_SEARCH);
                } catch (Exception e) {
                    subDirFlag = DEFAULT_SUBDIR_SEARCH;
                }
            } else if (hash == HASH_FILE_FILTER) {
                try {
                    fileFilter = getStringValue(values.get(key));
                } catch (Exception e) {
                    fileFilter = DEFAULT_FILTER;
                }
            } else if (hash == HASH_COLLECTIONS
              || hash == HASH_INDEXES) {
                try {
                    int pos = 0;
                    int nextPos = 0;
                    int weight;
                    // Null marks "no all-indexes value seen". It stays null unless an "all
                    // indexes" entry is found, and the code after the loop uses this to tell the
                    // two outcomes apart.
                    collections = null;
                    // Each array element may hold several ';'-separated entries, and each entry
                    // may carry a ':' weight. Example: {"a:10;b", "c:300"} gives collections a, b,
                    // c with weights 10, -1, -1, because 300 lies outside 1..200.
                    refCollections2 = QueryList.getStringValues( values.get( key ) );
                    refCollections = new ArrayList(15);
                    refWeights = new ArrayList(15);
                    boolean foundNonEmpty = false;
                    for ( int i=0; i < refCollections2.length; i++ ) {
                        s = refCollections2[i];
                        if (s.length() > 0) {
                            foundNonEmpty = true;
                            pos = 0;
                            nextPos = 0;
                            // This is a case-insensitive substring test. A value such as "All
                            // Indexes" or "x;all indexes" selects every collection (the empty
                            // ALL_COLLECTIONS array), drops the entries parsed so far and ends the
                            // scan.
                            if (s.toLowerCase().indexOf(ALL_COLLECTIONS_String) > -1) {
                                collections = ALL_COLLECTIONS;
                                // clear weights
                                collectionWeights = DEFAULT_COLLECTION_WEIGHTS;

                                // clear used references so gc can reclaim
                                refCollections = null;
                                refWeights = null;
                                break;
                            } else {
                                // entries are separated by ';', an optional weight follows ':'
                                while ((nextPos = s.indexOf(';', pos)) > -1) {
                                    String sub = s.substring(pos,nextPos);
                                    int separator = sub.indexOf(':');
                                    if (separator > -1) {
                                        refCollections.add(sub.substring(0,separator));
                                        // A weight that is not a number, as in "a:x" or "a:",
                                        // throws NumberFormatException here. The catch below then
                                        // resets the whole key to the default collections.
                                        refWeights.add(new Integer(sub.substring(separator + 1)));
                                    } else {
                                        refCollections.add(sub);
                                        refWeights.add(new Integer(-1));
                                    }
                                    // This skips past the ';'. An empty entry between two
                                    // separators, as in "a;;b", is added as an empty collection
                                    // name with weight -1.
                                    nextPos++;
                                    pos = nextPos;
                                }
                                // This handles the text after the last ';'. A trailing ';', as in
                                // "a;", leaves nothing here and adds no entry.
                                if (pos < s.length()) {
                                    String sub = s.substring(pos);
                                    if (sub.length() > 0) {
                                        int separator = sub.indexOf(':');
                                        if (separator > -1) {
                                            refCollections.add(sub.substring(0,separator));
                                            refWeights.add(new Integer(sub.substring(separator + 1)));
                                        } else {
                                            refCollections.add(sub);
                                            refWeights.add(new Integer(-1));
                                        }
                                    }
                                } // end if
                            } // end if else
                        } // end if
                    } // end for

                    // Do we actually have any values?
                    if (!foundNonEmpty) {
                        // Every value was empty, as with "index=". The defaults apply, and
                        // continue moves on to the next key of the outer loop.
                        collections = default_Collections;
                        collectionWeights = DEFAULT_COLLECTION_WEIGHTS;
                        continue;
                    } // end if
                        
                    // Did we find individual collections rather than all?
                    if (collections == null) {

                        // This is reached only without an "all indexes" value. refCollections is
                        // still non-null here, since only that path clears it.
                        if (refCollections.size() > 0) {
                            collections = new String[refCollections.size()];
                            refCollections.toArray(collections);
                            
                            collectionWeights = new int[collections.length];
                            for (int i=0; i < collections.length; i++) {
                                weight = ((Integer)refWeights.get(i)).intValue();

                                // set weight to proper range
                                if (weight < 1 || weight > 200) weight = -1;
                                collectionWeights[i] = weight;
                            } // end for
                        } else {
                            collections = default_Collections;
                            collectionWeights = DEFAULT_COLLECTION_WEIGHTS;
                        } // end if
                    } // end if
                } catch (Exception e) {
                    // Any exception in this key, including one bad weight, replaces the whole list
                    // with the defaults. Entries parsed before the failure are not kept.
                    collections = default_Collections;
                    collectionWeights = DEFAULT_COLLECTION_WEIGHTS;
                } // end try catch
            } else if (hash == HASH_BEST_BET) {
                // Parsed by the same rules as the "index" key above. Empty, failed or unmatched
                // input falls back to default_Best_Bet_Collections.
                try {
                    int pos = 0;
                    int nextPos = 0;
                    int weight;
                    bestBetCollections = null;
                    refCollections2 = QueryList.getStringValues( values.get( key ) );
                    refCollections = new ArrayList(10);
                    refWeights = new ArrayList(10);
                    boolean foundNonEmpty = false;
                    for ( int i=0; i < refCollections2.length; i++ ) {
                        s = refCollections2[i];
                        if (s.length() > 0) {
                            foundNonEmpty = true;
                            pos = 0;
                            nextPos = 0;
                            if (s.toLowerCase().indexOf(ALL_COLLECTIONS_String) > -1) {
                                bestBetCollections = ALL_COLLECTIONS;
                                // clear weights
                                bestBetCollectionWeights = DEFAULT_COLLECTION_WEIGHTS;

                                // clear used references so gc can reclaim
                                refCollections = null;
                                refWeights = null;
                                break;
                            } else {
                                // entries are separated by ';', an optional weight follows ':'
                                while ((nextPos = s.indexOf(';', pos)) > -1) {
                                    String sub = s.substring(pos,nextPos);
                                    int separator = sub.indexOf(':');
                                    if (separator > -1) {
                                        refCollections.add(sub.substring(0,separator));
                                        refWeights.add(new Integer(sub.substring(separator + 1)));
                                    } else {
                                        refCollections.add(sub);
                                        refWeights.add(new Integer(-1));
                                    }
                                    nextPos++;
                                    pos = nextPos;
                                }
                                if (pos < s.length()) {
                                    String sub = s.substring(pos);
                                    if (sub.length() > 0) {
                                        int separator = sub.indexOf(':');
                                        if (separator > -1) {
                                            refCollections.add(sub.substring(0,separator));
                                            refWeights.add(new Integer(sub.substring(separator + 1)));
                                        } else {
                                            refCollections.add(sub);
                                            refWeights.add(new Integer(-1));
                                        }
                                    }
                                } // end if
                            } // end if else
                        } // end if
                    } // end for

                    // Do we actually have any values?
                    if (!foundNonEmpty) {
                        bestBetCollections = default_Best_Bet_Collections;
                        bestBetCollectionWeights = DEFAULT_COLLECTION_WEIGHTS;
                        continue;
                    } // end if
                        
                    // Did we find individual collections rather than all?
                    if (bestBetCollections == null) {

                        if (refCollections.size() > 0) {
                            bestBetCollections = new String[refCollections.size()];
                            refCollections.toArray(bestBetCollections);
                            
                            bestBetCollectionWeights = new int[bestBetCollections.length];
                            for (int i=0; i < bestBetCollections.length; i++) {
                                weight = ((Integer)refWeights.get(i)).intValue();

                                // set weight to proper range
                                if (weight < 1 || weight > 200) weight = -1;
                                bestBetCollectionWeights[i] = weight;
                            } // end for
                        } else {
                            bestBetCollections = default_Best_Bet_Collections;
                            bestBetCollectionWeights = DEFAULT_COLLECTION_WEIGHTS;
                        } // end if
                    } // end if
                } catch (Exception e) {
                    bestBetCollections = default_Best_Bet_Collections;
                    bestBetCollectionWeights = DEFAULT_COLLECTION_WEIGHTS;
                } // end try catch
            } else if (hash == HASH_BEST_BET_NUM) {
                try {
                    bestBetNum = getIntValue(values.get(key));
                    if (bestBetNum<1)
                        bestBetNum = default_Best_Bet_Num;
                } catch (NumberFormatException nfe) {
                    bestBetNum = default_Best_Bet_Num;
                }                
            } else if (hash == HASH_BEST_BET_OPER) {            
                try {
                    tmp_bestBetOper = getIntValue(values.get(key));
                    // Only operators 0, 1 and 2 are kept. Any other number, or text that is not a
                    // number, becomes default_Best_Bet_Oper (-1), which useDefaultBestBetOper()
                    // reports as the default.
                    if (tmp_bestBetOper < 0 || tmp_bestBetOper > 2)
                        bestBetOper = default_Best_Bet_Oper;
                    else
                        bestBetOper = tmp_bestBetOper;
                } catch (NumberFormatException nfe) {
                    bestBetOper = default_Best_Bet_Oper;
                }
            } else if (hash == HASH_BEST_BET_SHOW) {
                try {            
                    // The parameter's presence alone turns the flag on, and an empty value falls
                    // back to true. Only text that Boolean.valueOf does not read as "true", such
                    // as "no", turns it off.
                    if (values.get(key) != null) 
                        bestBetShow = getBoolValue(values.get(key),true);
                    else
                        bestBetShow = true;
                } catch (Exception e) {
                    bestBetShow = false;
                }                
            } else if (hash == HASH_BEGIN_DATE) {
                try {
                    // The value is in milliseconds. getDate() reads 0 as no date, negatives as an
                    // offset before now, and positives as an absolute time. For example,
                    // "-604800000" (MILLIS_WEEK) gives a date one week before decoding.
                    beginDate = getDate(Long.parseLong(getStringValue(values.get(key))), DATEBOUNDRY_DAY);
                } catch (Exception e) {
                    beginDate = DEFAULT_DATE;
                }
            } else if (hash == HASH_NUM_HITS) {
                try {
                    numHits = getIntValue(values.get(key));
                    // Values below 1 fall back to default_Num_Hits. With the initial default,
                    // "numhits=0" gives 25.
                    if (numHits<1) numHits = default_Num_Hits;
                } catch (NumberFormatException nfe) {
                    numHits = default_Num_Hits;
                }
            } else if (hash == HASH_START_HIT) {
                try {
                    startHitNum = getIntValue(values.get(key));
                    // Hits are numbered from 1, so 0 and negatives become 1.
                    if (startHitNum<1) startHitNum = DEFAULT_START_HIT;
                } catch (NumberFormatException nfe) {
                    startHitNum = DEFAULT_START_HIT;
                }
            } else if (hash == HASH_SORT_RELEVANCE) {
                try {
                    sortByRelevance = getBoolValue(values.get(key), DEFAULT_SORT_BY_RELEVANCE);
                } catch (Exception e) {
                    sortByRelevance = DEFAULT_SORT_BY_RELEVANCE;
                }
          } else if (hash == HASH_LANGUAGE) {
                try {
                    // The country is read from its own parameter here. When it is absent,
                    // getStringValue() gives "" and the locale has no country. A "country" key
                    // with no "lang" changes nothing, since it has no branch of its own.
                    String s2 = getStringValue(values.get(PARAM_COUNTRY));
                    s = getStringValue(values.get(key));
                    // An empty language leaves clientBestLanguage as it was.
                    if (!s.equals(""))
                        clientBestLanguage = new Locale(s,s2);
                } catch (Exception e) {
                }
            } else if (hash == HASH_TEMPLATE) {
                try {
                    // Goes through setTemplate(), so only the file name survives.
                    // "${local}/testing.html" becomes "testing.html".
                    setTemplate(getStringValue(values.get(key)));
                } catch (Exception e) {
                    template = DEFAULT_TEMPLATE;
                }
            } else if (hash == HASH_TEMPLATE_THEME) {
                try {
                    setTemplateTheme(getStringValue(values.get(key)));
                } catch (Exception e) {
                    templateTheme = DEFAULT_TEMPLATE_THEME;
                }
            } else if (hash == HASH_RETURN_FIELDS) {
                try {
                    boolean isValid=false;
                    returnFields=getStringValues(values.get(key));
                    // The list is kept whole, empty entries included, as soon as one entry is
                    // non-empty. A list of only empty strings resets to no return fields.
                    if (returnFields != null) {
                        for(int i=0;i<returnFields.length;i++) {
                            if (returnFields[i].length() > 0)
                            {
                                isValid=true;
                                break;
                            }
                        }
                    }
                    if (!isValid) returnFields = DEFAULT_RETURN_FIELDS;
                } catch (Exception e) {
                    returnFields = DEFAULT_RETURN_FIELDS;
                }
            } else if (hash == HASH_RESPONSE) {
                try {
                    response = getStringValue(values.get(key));
                } catch (Exception e) {
                    response = DEFAULT_RESPONSE;
                }
            } else if (hash == HASH_SHOW_FIRST_HIT) {
                try {
                    // Presence turns the flag on, an empty value counts as true, and even a
                    // failure here leaves it true.
                    if (values.get(key) != null) 
                        showFirstHit = getBoolValue(values.get(key),true);
                    else
                        showFirstHit = true;
                } catch (Exception e) {
                    showFirstHit = true;
                }
            } else if (hash == HASH_GET_TOTAL_HITS) {
                try {
                    getTotalHits = getBoolValue(values.get(key),DEFAULT_GET_TOTAL_HITS);
                } catch (Exception e) {
                    getTotalHits = DEFAULT_GET_TOTAL_HITS;
                }
            } else if (hash == HASH_RETURN_ENCODING) {
                try {
                    retEncoding = getStringValue(values.get(key));
                } catch (Exception e) {
                    retEncoding = DEFAULT_RET_ENCODING;
                }
            } else if (hash == HASH_QUERY_ENCODING) {
                try {
                    // Later keys do not re-read this, so the order of keys in the table does not
                    // change how other values are decoded.
                    encoding = getStringValue(values.get(key));
                } catch (Exception e) {
                    encoding = default_Encoding;
                }
            } else if (hash == HASH_HIDE_FIELDS) {
                try {
                    hide_fields = getBoolValue(values.get(key),DEFAULT_HIDE_FIELDS);
                } catch (Exception e) {
                    hide_fields = DEFAULT_HIDE_FIELDS;
                }
            } else if (hash == HASH_NOALLOW_REDIRECTION) {
                try {
                    // The parameter is the negation of the field. "noredirect=" or
                    // "noredirect=true" turns redirection off, while "noredirect=false" or
                    // "noredirect=no" leaves it on.
                    if (values.get(key) != null) 
                        allowRedirection = !getBoolValue(values.get(key),DEFAULT_ALLOW_REDIRECTION);
                    else
                        allowRedirection = false;
                } catch (Exception e) {
                    allowRedirection = false;
                }

            } else if (hash == HASH_EXPAND_COLLECTION
              || hash == HASH_EXPAND_INDEX) {
                // Parsed by the same rules as the "index" key above, for either "expandcollection"
                // or "expandindex". Fallbacks use default_Expanded_Collections.
                try {
                    int pos = 0;
                    int nextPos = 0;
                    int weight;
                    expandedCollections = null;
                    refCollections2 = QueryList.getStringValues( values.get( key ) );
                    refCollections = new ArrayList(15);
                    refWeights = new ArrayList(15);
                    boolean foundNonEmpty = false;
                    for ( int i=0; i < refCollections2.length; i++ ) {
                        s = refCollections2[i];
                        if (s.length() > 0) {
                            foundNonEmpty = true;
                            pos = 0;
                            nextPos = 0;
                            if (s.toLowerCase().indexOf(ALL_COLLECTIONS_String) > -1) {
                                expandedCollections = ALL_COLLECTIONS;
                                // clear weights
                                expandedCollectionWeights = DEFAULT_COLLECTION_WEIGHTS;

                                // clear used references so gc can reclaim
                                refCollections = null;
                                refWeights = null;
                                break;
                            } else {
                                // entries are separated by ';', an optional weight follows ':'
                                while ((nextPos = s.indexOf(';', pos)) > -1) {
                                    String sub = s.substring(pos,nextPos);
                                    int separator = sub.indexOf(':');
                                    if (separator > -1) {
                                        refCollections.add(sub.substring(0,separator));
                                        refWeights.add(new Integer(sub.substring(separator + 1)));
                                    } else {
                                        refCollections.add(sub);
                                        refWeights.add(new Integer(-1));
                                    }
                                    nextPos++;
                                    pos = nextPos;
                                }
                                if (pos < s.length()) {
                                    String sub = s.substring(pos);
                                    if (sub.length() > 0) {
                                        int separator = sub.indexOf(':');
                                        if (separator > -1) {
                                            refCollections.add(sub.substring(0,separator));
                                            refWeights.add(new Integer(sub.substring(separator + 1)));
                                        } else {
                                            refCollections.add(sub);
                                            refWeights.add(new Integer(-1));
                                        }
                                    }
                                } // end if
                            } // end if else
                        } // end if
                    } // end for

                    // Do we actually have any values?
                    if (!foundNonEmpty) {
                        expandedCollections = default_Expanded_Collections;
                        expandedCollectionWeights = DEFAULT_COLLECTION_WEIGHTS;
                        continue;
                    } // end if
                        
                    // Did we find individual collections rather than all?
                    if (expandedCollections == null) {

                        if (refCollections.size() > 0) {
                            expandedCollections = new String[refCollections.size()];
                            refCollections.toArray(expandedCollections);
                            
                            expandedCollectionWeights = new int[expandedCollections.length];
                            for (int i=0; i < expandedCollections.length; i++) {
                                weight = ((Integer)refWeights.get(i)).intValue();

                                // set weight to proper range
                                if (weight < 1 || weight > 200) weight = -1;
                                expandedCollectionWeights[i] = weight;
                            } // end for
                        } else {
                            expandedCollections = default_Expanded_Collections;
                            expandedCollectionWeights = DEFAULT_COLLECTION_WEIGHTS;
                        } // end if
                    } // end if
                } catch (Exception e) {
                    expandedCollections = default_Expanded_Collections;
                    expandedCollectionWeights = DEFAULT_COLLECTION_WEIGHTS;
                } // end try catch

            } else if (hash == HASH_ALLOW_EXPANSION) {
                try {
                    // "noexpand" is negated the same way. An empty value or "true" disallows
                    // expansion, and "false" allows it.
                    if (values.get(key) != null) 
                        allowSearchExpansion = !getBoolValue(values.get(key),true);
                    else
                        allowSearchExpansion = false;
                } catch (Exception e) {
                    allowSearchExpansion = false;
                }
            } else if (hash == HASH_SORT_BY_DATE) {
                try {
                    // Presence or an empty value turns date sorting on. A failure falls back to
                    // DEFAULT_SORT_BY_DATE (false).
                    if (values.get(key) != null) 
                        sortByDate = getBoolValue(values.get(key), true);
                    else
                        sortByDate = true;
                } catch (Exception e) {
                    sortByDate = DEFAULT_SORT_BY_DATE;
                }                
            } else if ( hash == HASH_HIGHLIGHT_URL ) {
                try {
                    // Assigned directly, so an empty value is stored as "". setHighlightURL()
                    // would ignore it.
                    highlightURL = getStringValue( values.get( key ) );
                } catch (Exception e ) {
                    highlightURL = DEFAULT_HIGHLIGHT_URL;
                } // end try catch
            }
        } // end while
    }

/**
 *      Serialization method.
 *      @param os       output stream
 */
    private void writeObject(ObjectOutputStream os) throws IOException {
        // This is a custom stream format: a series of writeUTF key names, each followed by its
        // value, ending with "end". Only values that differ from their defaults are written, and
        // readObject() starts from initFields(). Fields with no key here, such as the host, the
        // parser, the context and the rights flag, are not carried across serialization.
        os.writeUTF(PARAM_VERSION);
        os.writeUTF(QUERYLIST_VERSION);

        if (siteName != null && siteName.length() > 0) {
            os.writeUTF(PARAM_SEARCH_SERVER);
            os.writeUTF(siteName);
        }

        if (queryItems != DEFAULT_QUERY_ITEMS) {
            os.writeUTF(PARAM_QUERYITEMS);
            // trimToSize() changes the capacity of the live vector, not a copy, before it is
            // written.
            queryItems.trimToSize();
            os.writeObject(queryItems);
        }

        if (keywordSearch != DEFAULT_KEYWORD_FLAG) {
            os.writeUTF(PARAM_KEYWORD_FLAG);
            os.writeBoolean(keywordSearch);
        }

        if (morphFlag != DEFAULT_MORPH_FLAG) {
            os.writeUTF(PARAM_MORPHOLOGY_FLAG);
            os.writeBoolean(morphFlag);
        }

        if (synonymFlag != default_Synonym_Flag) {
            os.writeUTF(PARAM_SYNONYM_FLAG);
            os.writeBoolean(synonymFlag);
        }

        if (directoryFilter != DEFAULT_FILTER) {
            os.writeUTF(PARAM_DIR_FILTER);
            os.writeUTF(directoryFilter);
        }

        if (subDirFlag != DEFAULT_SUBDIR_SEARCH) {
            os.writeUTF(PARAM_SUB_DIR_FLAG);
            os.writeBoolean(subDirFlag);
        }

        if (fileFilter != DEFAULT_FILTER) {
            os.writeUTF(PARAM_FILE_FILTER);
            os.writeUTF(fileFilter);
        }

        // Collections and their weights are written as two consecutive objects. readObject() must
        // read them back in this order.
        if (collections != default_Collections) {
            os.writeUTF(PARAM_INDEX);
            os.writeObject(collections);
            os.writeObject(collectionWeights);
        }
        
        if (bestBetCollections != null) {
            os.writeUTF(PARAM_BEST_BET);
            os.writeObject(bestBetCollections);
            os.writeObject(bestBetCollectionWeights);
        }

        if (bestBetNum != default_Best_Bet_Num) {
            os.writeUTF(PARAM_BEST_BET_NUM);
            os.writeInt(bestBetNum);
        }

        if (bestBetOper != default_Best_Bet_Oper) {
            os.writeUTF(PARAM_BEST_BET_OPER);
            os.writeInt(bestBetOper);
        }

        if (bestBetShow != default_Best_Bet_Show) {
            os.writeUTF(PARAM_BEST_BET_SHOW);
            os.writeBoolean(bestBetShow);
        }

        if (beginDate != DEFAULT_DATE) {
            os.writeUTF(PARAM_BEGIN_DATE);
            os.writeObject(beginDate);
        }

        if (numHits != default_Num_Hits) {
            os.writeUTF(PARAM_NUM_HITS);
            os.writeInt(numHits);
        }

        if (startHitNum != DEFAULT_START_HIT) {
            os.writeUTF(PARAM_START_HIT);
            os.writeInt(startHitNum);
        }

        if (sortKeys != DEFAULT_SORT_FIELDS) {
            // The "sortkeys" name has no constant. readObject() matches the same literal, so both
            // must change together.
            os.writeUTF("sortkeys");
            sortKeys.trimToSize();
            os.writeObject(sortKeys);
        }

        if (sortByRelevance != DEFAULT_SORT_BY_RELEVANCE) {
            os.writeUTF(PARAM_SORT_RELEVANCE);
            os.writeBoolean(sortByRelevance);
        }

        if (clientBestLanguage != DEFAULT_LOCALE) {
            os.writeUTF(PARAM_LANGUAGE);
            os.writeObject(clientBestLanguage);
        }

        if (template != DEFAULT_TEMPLATE) {
            os.writeUTF(PARAM_TEMPLATE);
            os.writeUTF(template);
        }

        if (templateTheme != DEFAULT_TEMPLATE_THEME) {
            os.writeUTF(PARAM_TEMPLATE_THEME);
            os.writeUTF(templateTheme);
        }

        if (returnFields!=DEFAULT_RETURN_FIELDS) {
            os.writeUTF(PARAM_RETURN_FIELD);
            os.writeObject(returnFields);
        }

        if (response!=DEFAULT_RESPONSE) {
            os.writeUTF(PARAM_RESPONSE_BUTTON);
            os.writeUTF(response);
        }

        if (showFirstHit!=DEFAULT_SHOW_FIRST_HIT) {
            os.writeUTF(PARAM_SHOW_FIRST_HIT);
            os.writeBoolean(showFirstHit);
        }

        if (getTotalHits!=DEFAULT_GET_TOTAL_HITS) {
            os.writeUTF(PARAM_GET_TOTAL_HITS);
            os.writeBoolean(getTotalHits);
        }

        if (retEncoding != DEFAULT_RET_ENCODING) {
            os.writeUTF(PARAM_RESPONSE_ENCODING);
            os.writeUTF(retEncoding);
        }

        if (encoding != default_Encoding) {
            os.writeUTF(PARAM_QUERY_ENCODING);
            os.writeUTF(encoding);
        }

        if (hide_fields != DEFAULT_HIDE_FIELDS) {
            os.writeUTF(PARAM_HIDE_FIELDS);
            os.writeBoolean(hide_fields);
        }

        if (allowRedirection != DEFAULT_ALLOW_REDIRECTION) {
            os.writeUTF(PARAM_NOALLOW_REDIRECTION);
            // Stored inverted, as the "noredirect" value. readObject() negates it back.
            os.writeBoolean(!allowRedirection);
        }

        if (expandedCollections != default_Expanded_Collections) {
            os.writeUTF(PARAM_EXPAND_INDEX);
            os.writeObject(expandedCollections);
            os.writeObject(expandedCollectionWeights);
        }

        if (allowSearchExpansion != default_Allow_Expansion) {
            os.writeUTF(PARAM_ALLOW_EXPANSION);
            // Unlike "noredirect", allowSearchExpansion is stored as is under the "noexpand" name
            // and read back without negation.
            os.writeBoolean(allowSearchExpansion);
        }

        if (sortByDate != DEFAULT_SORT_BY_DATE) {
            os.writeUTF(PARAM_SORT_BY_DATE);
            os.writeBoolean(sortByDate);
        }

        if ( highlightURL != DEFAULT_HIGHLIGHT_URL ) {
            os.writeUTF(PARAM_HIGHLIGHT_URL);
            os.writeUTF(highlightURL);
        }

        // The terminator that ends readObject()'s loop. It must always be written last.
        os.writeUTF(PARAM_END);
        return;
    }

/**
 *      deserialization method.
 *      @param     is        input stream
 */
    private void readObject(ObjectInputStream is) throws IOException, ClassNotFoundException {
        // Field initializers do not run during deserialization, so restore the initial defaults.
        default_Num_Hits = 25;
        default_Encoding = "UTF8";
        default_Collection_Weight = QueryList.DEFAULT_COLLECTION_WEIGHT;
        default_SpellCheck_Flag = true;
        default_Best_Bet_Num = 5;
        default_Best_Bet_Oper = -1;
        // Start from the defaults, so any key the writer skipped keeps its default value.
        initFields();
        String key;
        boolean isDone = false;

        // Reads key/value pairs until "end". Each branch must consume exactly the values
        // writeObject() wrote after that key, in the same order. A key with no branch reads no
        // value, so the next readUTF() would start inside that value.
        while (!isDone) {
            key = is.readUTF();
            int hash = key.hashCode();
            if (hash == HASH_VERSION) {
                version = is.readUTF();
            } else if (hash == HASH_SEARCH_SITE
              || hash == HASH_SEARCH_SERVER) {
                siteName = is.readUTF();
            } else if (hash == HASH_QUERY_ITEMS) {
                // Replaces the shared empty sentinel with the deserialized vector.
                queryItems = (Vector)is.readObject();
            } else if (hash == HASH_KEYWORD_FLAG) {
                keywordSearch = is.readBoolean();
            } else if (hash == HASH_MORPHOLOGY_FLAG) {
                morphFlag = is.readBoolean();
            } else if (hash == HASH_SYNONYM_FLAG) {
                synonymFlag = is.readBoolean();
            } else if (hash == HASH_DIR_FILTER) {
                directoryFilter = is.readUTF();
            } else if (hash == HASH_SUB_DIR_FLAG) {
                subDirFlag = is.readBoolean();
            } else if (hash == HASH_FILE_FILTER) {
                fileFilter = is.readUTF();
            } else if (hash == HASH_COLLECTIONS
              || hash == HASH_INDEXES) {
                collections = (String[])is.readObject();
                collectionWeights = (int[])is.readObject();
            } else if (hash == HASH_BEST_BET) {
                bestBetCollections = (String[])is.readObject();
                bestBetCollectionWeights = (int[])is.readObject();
            } else if (hash == HASH_BEST_BET_NUM) {
                bestBetNum = is.readInt();
            } else if (hash == HASH_BEST_BET_OPER) {
                bestBetOper = is.readInt();
            } else if (hash == HASH_BEST_BET_SHOW) {
                bestBetShow = is.readBoolean();
            } else if (hash == HASH_BEGIN_DATE) {
                beginDate = (Date)is.readObject();
            } else if (hash == HASH_NUM_HITS) {
                numHits = is.readInt();
            } else if (hash == HASH_START_HIT) {
                startHitNum = is.readInt();
            } else if (hash == "sortkeys".hashCode()) {
                sortKeys = (Vector) is.readObject();
            } else if (hash == HASH_SORT_RELEVANCE) {
                sortByRelevance = is.readBoolean();
            } else if (hash == HASH_LANGUAGE) {
                clientBestLanguage = (Locale)is.readObject();
            } else if (hash == HASH_TEMPLATE) {
                template = is.readUTF();
            } else if (hash == HASH_TEMPLATE_THEME) {
                templateTheme = is.readUTF();
            } else if (hash == HASH_RETURN_FIELDS) {
                returnFields=(String[])is.readObject();
            } else if (hash == HASH_RESPONSE) {
                response=is.readUTF();
            } else if (hash == HASH_SHOW_FIRST_HIT) {
                showFirstHit=is.readBoolean();
            } else if (hash == HASH_GET_TOTAL_HITS) {
                getTotalHits=is.readBoolean();
            } else if (hash == HASH_RETURN_ENCODING) {
                retEncoding = is.readUTF();
            } else if (hash == HASH_QUERY_ENCODING) {
                encoding = is.readUTF();
            } else if (hash == HASH_HIDE_FIELDS) {
                hide_fields = is.readBoolean();
            } else if (hash == HASH_NOALLOW_REDIRECTION) {
                allowRedirection = !is.readBoolean();
            } else if (hash == HASH_EXPAND_COLLECTION
              || hash == HASH_EXPAND_INDEX) {
                expandedCollections = (String[])is.readObject();
                expandedCollectionWeights = (int[])is.readObject();
            } else if (hash == HASH_ALLOW_EXPANSION) {
                allowSearchExpansion = is.readBoolean();
            } else if (hash == HASH_SORT_BY_DATE) {
                sortByDate = is.readBoolean();
            } else if ( hash == HASH_HIGHLIGHT_URL ) {
                highlightURL = is.readUTF();
            } else if (hash == HASH_END) {
                isDone=true;
            }
        }
        return;
    }

    /**
     *      Returns the contents of this query as a string.
     *      @return  a string representation of this query
     */
    public String toString() {
        StringBuffer s = new StringBuffer(1000);

        s.append("\nQueryList:");
        s.append("\n  version: "+version);
        s.append("\n  site param: "+siteName);
        s.append("\n  hostURL: "+hostURL);
        s.append("\n  queryitems: "+(queryItems == null ? 0 : queryItems.size()));
        if (queryItems != null) {
            Enumeration e = queryItems.elements();
            while (e != null && e.hasMoreElements()) {
                s.append(e.nextElement().toString());
            }
        }
        s.append("\n  indexes: "+(collections == null ? 0 : collections.length));
   
        int i;
        if (collections != null) {
            for (i=0; i<collections.length; i++) {
                s.append("\n    "+collections[i]);
                if (collectionWeights != null &&
                  collectionWeights.length > i &&
                  collectionWeights[i] != default_Collection_Weight) {
                    s.append(':'+Integer.toString(collectionWeights[i]));
                }
            }
        }

        s.append("\n  BestBet Indexes: "+(bestBetCollections == null ? 0 : bestBetCollections.length));
        if (bestBetCollections != null) {
            for (i=0; i<bestBetCollections.length; i++) {
                s.append("\n    "+bestBetCollections[i]);
                if (bestBetCollectionWeights != null &&
                    bestBetCollectionWeights.length > i &&
                    bestBetCollectionWeights[i]!=default_Collection_Weight) {
                    s.append(':'+Integer.toString(bestBetCollectionWeights[i]));
                }
            }
        }

        s.append("\n BestBet Num: "+bestBetNum);        
        s.append("\n BestBet Show: "+bestBetShow);
        s.append("\n  keyword search: "+keywordSearch);
        s.append("\n  morphFlag: "+morphFlag);
        s.append("\n  synonymFlag: "+synonymFlag);
        s.append("\n  beginDate: "+beginDate);
        s.append("\n  numHits: "+numHits);
        s.append("\n  startHitNum: "+startHitNum);
        s.append("\n  retencoding: "+retEncoding);
        s.append("\n  query encoding: "+encoding);
        s.append("\n  clientBestLanguage: "+clientBestLanguage);
        s.append("\n  clientFirstLanguage: "+clientFirstLanguage);
        s.append("\n  template: "+template);
        s.append("\n  templateTheme: "+templateTheme);
        s.append("\n  fileFilter: "+fileFilter);
        s.append("\n  directoryFilter: "+directoryFilter);
        s.append("\n  subDirFlag: "+subDirFlag);
        s.append("\n  returnFields: "+(returnFields == null ? 0 : returnFields.length));
        if (returnFields != null)
        {
            for(i=0;i<returnFields.length;i++) {
                s.append("\n    "+returnFields[i]);
            }
        }
        s.append("\n  response: "+response);
        s.append("\n  showFirstHit: "+showFirstHit);
        s.append("\n  getTotalHits: "+getTotalHits);
        s.append("\n  hideFields: "+hide_fields);
        s.append("\n  noRedirect: "+!allowRedirection);
        s.append("\n  expandedindexes: "+(expandedCollections == null ? 0 : expandedCollections.length));
        if (expandedCollections != null) {
            for (i=0; i<expandedCollections.length; i++) {
                s.append("\n    "+expandedCollections[i]);
                if (expandedCollectionWeights != null &&
                  expandedCollectionWeights.length > i &&
                  expandedCollectionWeights[i] != default_Collection_Weight) {
                    s.append(':'+Integer.toString(expandedCollectionWeights[i]));
                }
            }
        }

        s.append("\n  noExpand: "+!allowSearchExpansion);
        s.append("\n  sortByDate: "+sortByDate);
        
        s.append("\n  sortByRelevance: "+sortByRelevance);
        s.append("\n  sortkeys: "+(sortKeys == null ? 0 : sortKeys.size()));
        s.append("\n  highlightURL: " + (highlightURL==DEFAULT_HIGHLIGHT_URL ? "nll" : highlightURL));
        if (sortKeys != null) {
            Enumeration enumeration = sortKeys.elements();
            while (enumeration.hasMoreElements()) {
                s.append("\n    "+enumeration.nextElement().toString());
            }
        }

        s.append("\n  defaultContext: "+(defaultContext == null ? "NULL" : defaultContext));
        s.append("\n  chkRightsByDir: "+chkRightsByDir);

        s.append("\nEnd QueryList\n");
        return s.toString();
    }


    /**
     *      Static method to return given context of type Object as a single String option.
     *      Return last occurence of the given Object.
     *      @param  context        the given Object
     *      @return   the last option, or an empty string if the Object is not a String array
     */
    static public String getStringValue(Object context) {
        // The last element wins, so for "numhits=10&numhits=20" the value is "20". A zero-length
        // array throws ArrayIndexOutOfBoundsException.
        String[] values = QueryList.getStringValues(context);
        String value = values[values.length-1];
        return value;
    }

    /**
     * Static method to return given context of type Object as String array of options.

     * @param  context  the given Object
     * @return   the options, or an array holding one empty string if the Object is not a String array
     */
    static public String[] getStringValues(Object context) {
        String[] values = null;
        if (context != null) {
            // Only a String[] is recognised. A plain String or any other type is treated like null
            // and yields {""}.
            if (context instanceof String[])
            	values = (String[])context;
        }
        if (values == null) {
            values = new String[1];
            values[0] = "";
        }
        return values;
    }

    /**
     * Static method to return a given context of type Object as an integer value
     * @param  context  the given Object
     * @return the option as an integer value
     * @exception NumberFormatException
     */
    static public int getIntValue(Object context) throws NumberFormatException {
        // Null throws NumberFormatException, so decode()'s NumberFormatException handlers cover a
        // missing value. An empty value also throws, from parseInt().
        if (context == null)
            throw new NumberFormatException();
        return Integer.parseInt(getStringValue(context));
    }

    /**
     * Static method to return a given context of type Object as a boolean value
     * @param  context  the given Object
     * @param defaultValue  default value if the option is empty
     * @return     the option as a boolean value, defaultValue if empty
     */
    static public boolean getBoolValue(Object context, boolean defaultValue) {
        String s = getStringValue(context);

        boolean b;
        // Boolean.valueOf gives true only for "true" in any case, so "1" or "yes" read as false.
        // Only an empty value gives the default.
        if (s.length() > 0) {
            b = Boolean.valueOf(s).booleanValue();
        } else
            b = defaultValue;

        return b;
    }

    /**
     * Static method to return a given context of type long date value as a Date value
     * @param longDate  the given long date; negative values are relative to now
     * @return  the date value
     */
    static public Date getDate(long longDate, int boundry) {
        Date date = null;
        try {
            // Zero means no date (null). A negative value is an offset from now: -86400000
            // (MILLIS_DAY) gives 24 hours before the call.
            if (longDate == 0) {
                date = DEFAULT_DATE;
            } else if (longDate < 0) {
                date = new Date(System.currentTimeMillis()+longDate); 
            } else {
                date = new Date(longDate); 
            }
        } catch (Exception e) {
            date = DEFAULT_DATE;
        }
        return date;
    }
}
