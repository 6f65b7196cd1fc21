package ElmeRa.Common;

import java.util.Enumeration;

/*
 * <p> QueryItem represents one logical query item. Basically a logical
 * QueryItem has a query and its corresponding filters.</p>
 */
public class QueryItem implements java.io.Serializable , Cloneable {
	// DEBUG
	final private static boolean m_DEBUG = false;

	// Possible operator types
	/**
	 * Operator Type: and search.
	 */
	static public final int AND_SEARCH = 0;

	/**
	 * Operator Type: or search.
	 */
	static public final int OR_SEARCH = 1;

	/**
	 * Operator Type: phrase search.
	 */
	static public final int PHRASE_SEARCH = 2;

	/**
	 * Search Type: normal search.
	 */
	static public final int SEARCH = 0;

	/**
	 * Search Type: search the items in the document id list.
	 */
	static public final int THESEONLY_SEARCH = 1;

	/**
	 * Search Type: search the root of the documents in the docid list.
	 */
	static public final int ROOT_SEARCH = 2;

	/**
	 * Search Type: search the children of the docs of the documents in the
	 * docid list.
	 */
	static public final int CHILD_SEARCH = 3;

	/**
	 * Search Type: search the decendants of the docs of the documents in the
	 * docid list.
	 */
	static public final int DECENDANT_SEARCH = 4;

	/**
	 * Search Type: in the documents in the list, search the term before and
	 * after x mord where the document ids are on the list.
	 */
	static public final int EXPAND_TO_SEARCH = 5;

	// Attribute Names
   private static final String ITEM_QUERY = "query";
   /**
    * Parameter names. Encode and decode append the param index to them unless it is -1.
    */
   private static final String ITEM_OPERATOR = "operator";
   private static final String ITEM_FILTER = "filter";
   private static final String ITEM_FILTER_OPERATOR = "filteroperator";
   private static final String ITEM_IDS = "id";
   private static final String ITEM_WEIGHT = "weight";
   private static final String ITEM_TYPE = "type";

   /**
    * Separates the count and each length prefix in the document id encoding.
    */
   private static final String SEPERATOR = "_";
    
    // Defaults
    /**
     * Default Query Weight: 100.
     */
    static public final int DEFAULT_WEIGHT = 100;

    /**
     * Default Query operator: AND_SEARCH.
     * 
     * @see #AND_SEARCH
     */
    static public final int DEFAULT_OPERATOR = AND_SEARCH;

    /**
     * Default operator type between filters: OR_SEARCH.
     * 
     * @see #OR_SEARCH
     */
    static public final int DEFAULT_FILTER_OPERATOR = OR_SEARCH;
    
    /**
     * Default Search Type: SEARCH.
     * 
     * @see #SEARCH
     */
    static public final int DEFAULT_TYPE = SEARCH;
    
    // Query elements
    /**
     * User Query string
     */
    private String query= "";
    /**
     * Array of user specified filters.
     */
    private String[] filter = null;
    private int filterOperator = DEFAULT_FILTER_OPERATOR;
    private String fullUserQuery = "";
    private String alternateSpelling = "";
    
    public boolean wantsAlternateSpelling = false;
    
    /**
     * document id vector.
     */
    private java.util.Vector documentIDs = null;
    private int queryOperator = DEFAULT_OPERATOR;
    private int weight = DEFAULT_WEIGHT;
    private int search_type = DEFAULT_TYPE;
        
    public QueryItem() {
	this("",null,DEFAULT_FILTER_OPERATOR,null,DEFAULT_OPERATOR,DEFAULT_WEIGHT, DEFAULT_TYPE);
    }
    
    /**
     * Construct a query item that encapsulates a query and optionally a set of
     * filters and document ids.
     * 
     * @param filteroperator
     *            operator applied between the filters.
     * @param queryOperator
     *            operator applied to the query.
     */
    public QueryItem(String query, String[] filter, int filteroperator, String[] documentIds, int queryOperator, int weight, int type) {
	// These are stored without the checks the setters apply, so a null query or an out-of-range
	// operator, filter operator or weight is kept as given. Only the type is normalized, through
	// setType.
	this.query=query;
	this.queryOperator = queryOperator;
	this.filter = filter;
	this.filterOperator = filteroperator;
	this.weight = weight;
	// The vector must exist before setDocumentIDs is called. That method returns at once on null
	// and skips null or empty ids.
	if (documentIds==null)
	    documentIDs = new java.util.Vector();
	else
	    documentIDs = new java.util.Vector(documentIds.length);
	setDocumentIDs(documentIds);
	setType(type);
    }
    
    /*
     * Make a shallow copy
     */
    public Object clone () throws CloneNotSupportedException, NullPointerException {
		// The copy is shallow: it shares the filter array and the document id vector, so adding
		// ids to one also changes the other.
		return (QueryItem) super.clone ();
    }
    
	/**
	 * Get the search engine safe query for this query.
     * 
     * @return search engine query.
     * @see #setSearchEngineQuery
     */
    public String getSearchEngineQuery() {
		// Holds only what setSearchEngineQuery stored. It is not derived from the query and stays
		// "" until set.
		return fullUserQuery;
    }
    
    /**
	 * Set the full query.
     * 
	 * @param query the full query
     * @see #getSearchEngineQuery
     */
	public void setSearchEngineQuery (String query) {
		fullUserQuery= query;
    }
    
	public void setAlternateSpellingUserQuery (String query) {
		alternateSpelling = query;
    }

	public void setWantsAlternateSpellingUserQuery (boolean value) {
		wantsAlternateSpelling = value;
    }

	public String getAlternateSpellingUserQuery () {
		return alternateSpelling;
    }

    /**
     * Return the query associated with this query item
     */
    public String getQuery() {
		return query;
    }

    /**
     * Set the query for this query item.
	 * 
	 * @param query the query.
     */
    public void setQuery(String query) {
		// Null becomes "", so getQuery does not return null after this call.
		if ( query == null )
			this.query = "";
		else
			this.query = query;
    }
    
	/**
	 * Return the list of filters associated with this query item.
     */
    public String[] getFilters() {
		return filter;
    }
    
    /**
     * Set the filters for this query item
     
	 * @param filter set the filters.
     * @see #getFilters
     */
    public void setFilters(String[] filter) {
		this.filter = filter;
    }

	/**
     * Get the document ids.
     * 
     * @return String[] docIds, or null if there are none
     */
    public String[] getDocumentIDs() {
	// Returns a fresh array, or null rather than an empty array when there are no ids.
	if (documentIDs.size()>0) {
	    String[] ids = new String[documentIDs.size()];
	    documentIDs.copyInto(ids);
	    return ids;
	}
	return null;
    }
    /**
     * Set the document ids. Null and empty ids are skipped.
     * 
     * @param docIds
     */
    public void setDocumentIDs (String [] docIds) {
	if (docIds == null)
	    return;
	else {
	    // A null argument keeps the current ids. Any other array replaces them, so an empty array
	    // clears them.
	    documentIDs.removeAllElements();
	    for (int i=0; i<docIds.length; i++) {
		if (docIds[i]!=null && !docIds[i].equals(""))
		    documentIDs.addElement(docIds[i]);
	    }
	}
    }
    
    /**
     * Add documentIDs to this queryitem 
     * @param docIds
     */
    public void addDocumentIDs (String[] docIds) {
	if (docIds==null)
	    return;
	else {
	    // Entries are appended as given, without the null and empty filtering that setDocumentIDs
	    // applies.
	    for (int i=0; i<docIds.length; i++)
		documentIDs.addElement(docIds[i]);
	}
    }
    
    /**
     * Add one document id at the end of the vector.
     * 
     * @param docId document id for the current query item.
     */
    public void addDocumentID (String docId) {
	if (docId==null)
	    return;
	else 
	    documentIDs.addElement(docId);
    }
    
    /**
     * Encodes the document ids as the number of ids and a separator,
     * followed by each id's length, a separator and the id itself.
     * 
     * @return the encoded ids, or null if there are none.
     */
    public String getDocumentIDsForEncoding () {
	// Each id is prefixed with its length, so ids may themselves contain the separator. Ids "ab"
	// and "c" give "2_2_ab1_c", the form that decode parses.
	if (documentIDs!=null && documentIDs.size()>0) {
	    StringBuffer sb = new StringBuffer();
	    // Number of document ids
	    sb.append(documentIDs.size()+SEPERATOR);
	    for (java.util.Enumeration en=documentIDs.elements();
		 en.hasMoreElements();) {
		String t = (String)en.nextElement();
		sb.append(t.length());
		sb.append(SEPERATOR);
		sb.append(t);
	    }
	    return sb.toString();
	}
	return null;
    }
    
    /**
     * Returns the operator associated with this query item.
     * 
     * @return operator AND_SEARCH, OR_SEARCH etc.
     * @see #AND_SEARCH
     * @see #OR_SEARCH
     * @see #PHRASE_SEARCH
     */
    public int getQueryOperator() {
	return this.queryOperator;
    }
    
    /**
     * Set the operator for this query item.
     * 
     * @param operator
     * @see #getQueryOperator
     */
    public void setQueryOperator(int operator) {
	// Any value other than the three operators becomes AND_SEARCH.
	switch (operator) {
	case AND_SEARCH:
	case OR_SEARCH:
	case PHRASE_SEARCH:
	    this.queryOperator = operator;
	    break;
	default:
	    this.queryOperator = AND_SEARCH;
	}
    }
    
    /**
     * Returns the operator associated between filters in this query item.
     * 
     * @return operator AND_SEARCH or OR_SEARCH.
     * @see #AND_SEARCH
     * @see #OR_SEARCH
     */
    public int getFilterOperator() {
	return filterOperator;
    }
    
    /**
     * Set the operator between filters for this query item.
     * 
     * @param operator
     * @see #getFilterOperator
     */
    public void setFilterOperator(int operator) {
	// Anything other than AND_SEARCH, including PHRASE_SEARCH, becomes OR_SEARCH.
	switch (operator) {
	case AND_SEARCH:
	    this.filterOperator = operator;
	    break;
	case OR_SEARCH:
	default:
	    this.filterOperator = OR_SEARCH;
	}
    }
	
    /**
     * Get the weight for this query item.
     * 
     * @return weight of the query item.
     * @see #setWeight
     */
    public int getWeight() {
	return weight;
    }
    
    /**
     * Set the weight associated with this query item.
     * 
     * @param weight weight of query item.
     * @see #getWeight
     * @see #DEFAULT_WEIGHT
     */
    public void setWeight(int weight) {
	// Not range-checked; any int is kept and encoded whenever it differs from the default.
	this.weight = weight;
    }
    
    /**
     * Set the type of the search to be achieved with this query item.
     * 
     * @param type
     * @see #SEARCH
     * @see #THESEONLY_SEARCH
     * @see #ROOT_SEARCH
     * @see #CHILD_SEARCH
     * @see #DECENDANT_SEARCH
     * @see #EXPAND_TO_SEARCH
     */
    public void setType(int type) {
	// Unknown types fall back to SEARCH.
	switch(type) {
	case SEARCH:
	case THESEONLY_SEARCH:
	case ROOT_SEARCH:
	case CHILD_SEARCH:
	case DECENDANT_SEARCH:
	case EXPAND_TO_SEARCH:
	    search_type = type;
	    break;
	default:
	    search_type = SEARCH;
	}
    }
	
    /**
     * Return the type of this query item.
     * 
     * @return the QueryItem type
     * @see #SEARCH
     * @see #THESEONLY_SEARCH
     * @see #ROOT_SEARCH
     * @see #CHILD_SEARCH
     * @see #DECENDANT_SEARCH
     * @see #EXPAND_TO_SEARCH
     */
    public int getType() {
	return search_type;
    }
    
    /**
     * Encode the item into a HTTP parameter String.
     * 
     * @param paramIndex
     *            inorder to differentiate different query items in a search
     *            request, use a param index. Set this to -1, if no param
     *            index is necessary.
     * @param characterEncoding
     *            character encoding for uri.
     */
    String encode(int paramIndex, String characterEncoding) {
	// Every parameter starts with "&", so encoded items can be joined directly. The index is
	// appended to each name, so index 2 gives names such as "query2", while -1 gives plain names.
	// This matches the suffix that decode builds.
	StringBuffer sb = new StringBuffer();
	sb.append("&")
	    .append(ITEM_QUERY);
	if (paramIndex>-1) {
	    sb.append(paramIndex);
	}
		
	// Query	
	sb.append("=")
		.append( URLEncoder.encode( getQuery(), characterEncoding ) );

	// Filters
	if (filter!=null && filter.length>0) {
	    // Each filter is written as a repeated parameter under the same name; decode reads the
	    // whole value array back as the filter list.
	    for (int i=0; i<filter.length; i++) {
	    	sb.append("&")
		    .append(ITEM_FILTER);
	    	if (paramIndex>-1) {
	    	    sb.append(paramIndex);
	    	}
			
	    	sb.append("=")
	    		.append(URLEncoder.encode(filter[i], characterEncoding));
	    }
	    
	    // The filter operator is only written when it differs from the default.
		if (getFilterOperator()!=DEFAULT_FILTER_OPERATOR) {
	    	sb.append("&").append(ITEM_FILTER_OPERATOR);
	    	if (paramIndex >-1) {
	    	    sb.append(paramIndex);
	    	}
	    	sb.append("=")
	    		.append(getFilterOperator());
	    }
		}
		
		// doc ids
		if (documentIDs != null && documentIDs.size()>0) {
	    sb.append("&")
		    .append(ITEM_IDS);
	    if (paramIndex>-1) {
	    	sb.append(paramIndex);
	    }
	    sb.append("=");
	    sb.append(URLEncoder.encode(getDocumentIDsForEncoding(), 
				    characterEncoding));
		}
	 
		// operator
		if (getQueryOperator()!=DEFAULT_OPERATOR) {
	    // Operator, weight and type are left out at their default values too. Decode restores
	    // those defaults when the parameters are absent, so the round trip keeps them.
	    sb.append("&")
		    .append(ITEM_OPERATOR);
	    if (paramIndex>-1) {
	    	sb.append(paramIndex);
	    }
		
	    sb.append("=")
		    .append(getQueryOperator());
		}
	
		// weight
		if (getWeight() != DEFAULT_WEIGHT) {
	    sb.append("&")
		    .append(ITEM_WEIGHT);
	    if (paramIndex>-1) {
	    	sb.append(paramIndex);
	    }
	    sb.append("=")
		    .append(getWeight());
		}
	 
		// type
		if (getType()!=DEFAULT_TYPE) {
	    sb.append("&")
		    .append(ITEM_TYPE);
	    if (paramIndex>-1) {
	    	sb.append(paramIndex);
	    }
	    sb.append("=")
		    .append(getType());
		}

		return sb.toString();
    }

    /**
     * Decodes a query item collected from an HTTP request.
     * 
     */
    void decode (java.util.Hashtable parameters, int paramIndex)
	throws InvalidArgumentException, Exception {
	// An empty table is rejected outright instead of being treated as an item without a query.
	if ( parameters == null || parameters.size() == 0)
	    throw new InvalidArgumentException("Invalid Hashtable"); 
	boolean queryNotFound = false;
	String tempQuery = "";

	// Must match the suffix encode appends: empty for -1, otherwise the decimal index.
	String index = paramIndex>-1?Integer.toString(paramIndex):"";
	
	//query
	try {
	    Object objects = parameters.get(ITEM_QUERY+index);

	    if ( objects != null ) {
		// Values are expected as String arrays holding the single value first. A wrong type or an
		// empty array is treated as no query.
		tempQuery  = ((String[]) objects)[0];
		setQuery(tempQuery);
	    } else
		queryNotFound = true;
	} catch (Exception exp) {
	    queryNotFound=true;
	}

	//filter
	try {
	    Object objects = parameters.get(ITEM_FILTER+index);
	    if ( objects != null ) {
		// The array itself becomes the filter list. A value of the wrong type is ignored and
		// leaves the filters unchanged.
		setFilters( (String[] ) objects );
	    }
	} catch (Exception exp) {
	}
	
	//documentids
	String documentids=null;
	try {
	    Object objects = parameters.get(ITEM_IDS+index);
	    if ( objects != null ) {
		documentids = ((String[]) objects)[0];
		// A document id parameter counts as a query, so an item made only of ids passes the final
		// check.
		queryNotFound = false;
	    }
	} catch (Exception exp) {
	}

	// Decoded ids are appended to whatever ids the item already holds, and a count of 0 adds none.
	// A missing separator, a count or length that is not a number, or an id shorter than its
	// stated length throws InvalidArgumentException, possibly after some ids were already added.
	if (documentids!=null) {
	    documentids = documentids.trim();
		if (documentids.length()>0) {
			int startIndex = 0;
			int endIndex = 0;
			int lengthIndex = 0;
			int numberOfDocIds = 0;
			int docIdLength = 0;
			int nParsedDocumentIDs;
			// Get number of docs ids
			endIndex = documentids.substring(startIndex).indexOf(SEPERATOR);
			if (endIndex != -1) {
				try {
					numberOfDocIds = Integer.parseInt(documentids.substring(startIndex,endIndex));
					lengthIndex = startIndex+endIndex+1;
				} catch (NumberFormatException nfe) {
					throw new InvalidArgumentException("Invalid document IDs");
				}
			} else 
				throw new InvalidArgumentException("Invalid document IDs");
			// Get individual doc ids
			for (nParsedDocumentIDs=0; nParsedDocumentIDs<numberOfDocIds; nParsedDocumentIDs++) {
				// Each pass drops the part already read, so the next length prefix always starts
				// at index 0. With "2_2_ab1_c" the count is 2. The first pass reads length 2 and
				// id "ab", and the second reads length 1 and id "c". Any characters after the last
				// counted id are ignored.
				documentids = documentids.substring(lengthIndex);
				endIndex = documentids.indexOf(SEPERATOR);
				if (endIndex != -1) {
					try {
						docIdLength = Integer.parseInt(documentids.substring(startIndex,endIndex));
						lengthIndex = startIndex+endIndex+1;
					} catch (NumberFormatException nfe) {
						throw new InvalidArgumentException("Invalid document IDs");
					}
				} else 
					throw new InvalidArgumentException("Invalid document IDs");
				if (documentids.length()>=lengthIndex+docIdLength)
					addDocumentID(documentids.substring(lengthIndex,lengthIndex+docIdLength));
				else
					throw new InvalidArgumentException("Invalid document IDs");
				lengthIndex += docIdLength;
			}
		}
	}

	//operator
	try {
	    Object objects = parameters.get(ITEM_OPERATOR+index);
	    if ( objects != null ) {
		// Unlike the ids, a malformed operator, filter operator, weight or type never fails
		// decoding; it falls back to the default.
		setQueryOperator(Integer.parseInt(((String[]) objects)[0]));
	    } else
		setQueryOperator(DEFAULT_OPERATOR);
	} catch (Exception exp) {
	    setQueryOperator(DEFAULT_OPERATOR);
	}

	//Filteroperator
	try {
	    Object objects = parameters.get(ITEM_FILTER_OPERATOR+index);
	    if ( objects != null ) {
		setFilterOperator(Integer.parseInt(((String[]) objects)[0]));
	    } else
		setFilterOperator(DEFAULT_FILTER_OPERATOR);
	} catch (Exception exp) {
	    setFilterOperator(DEFAULT_FILTER_OPERATOR);
	}

	//weight
	try {
	    Object objects = parameters.get(ITEM_WEIGHT+index);
	    if ( objects != null ) {
		setWeight(Integer.parseInt(((String[]) objects)[0]));
	    } else
		setWeight(DEFAULT_WEIGHT);
	} catch (Exception exp) {
	    setWeight(DEFAULT_WEIGHT);
	}

	//type
	try {
	    Object objects = parameters.get(ITEM_TYPE+index);
	    if ( objects != null ) {
		setType(Integer.parseInt(((String[]) objects)[0]));
	    } else
		setType(DEFAULT_TYPE);
	} catch (Exception exp) {
	    setType(DEFAULT_TYPE);
	}

	// This check runs last, so every other field has already been set from the table when it
	// throws. A root search is accepted with neither a query nor ids.
	if (search_type != ROOT_SEARCH && queryNotFound==true)
		throw new Exception("QueryItem not found in parameter list");
	}
    
    public String toString() {
	StringBuffer sb = new StringBuffer();
	sb.append("\n    QueryItem:"); 
	sb.append("\n      query: ");
	sb.append(getQuery());
	
	sb.append("\n      fullUserQuery: ");
	sb.append(getSearchEngineQuery());
	
	sb.append("\n      operator: ");
	sb.append(getQueryOperator());
	
	sb.append("\n      weight: ");
	sb.append(getWeight());
	
	sb.append("\n      filters: ");
	sb.append(filter==null?0:filter.length);
	if (filter!=null) {
	    for (int i=0; i < filter.length; i++) {
		sb.append("\n        filter: ");
		sb.append(filter[i]);
	    }
	}
	
	sb.append("\n      filter operator: ");
	sb.append(getFilterOperator());
	
	sb.append("\n      documentID search type: ");
	sb.append(getType());
	
	sb.append("\n      documentIDs: ");
	sb.append(documentIDs==null?0:documentIDs.size());
	if (documentIDs!=null) {
	    for (Enumeration en=documentIDs.elements(); en.hasMoreElements();) {
		sb.append("\n        ");
		sb.append(en.nextElement().toString());
	    }
	}

	sb.append("\n    End Query Item");
	
	return sb.toString();
    }
}
