package ElmeRa.Common;

import java.util.Enumeration;
import java.util.Vector;

/** ResultList is the class processed to display information retrieved by a
 *  search.  If an error occurs in a search, then the <code>ResultList</code>
 *  will return an <code>ErrorMessage</code> rather than results.  Otherwise,
 *  a <code>ResultList</code> contains a set of <code>ResultItem</code>s and
 *  supporting information:  first hit displayed, total number of hits
 *  displayed, and total number of hits foundoverall.
 *
 * @see ResultItem
 */
public class ResultList implements java.io.Serializable {
	
    private static final boolean m_Debug = false;
    
    /**
     * Vector of result items.
     */
    Vector resultItems;
    /**
     * Vector of strings that contains names of fields that will be contained in
     * each result list item.
     */
    Vector resultFields;
    
    /**
     * Sort keys used in the search.
     */
    Vector sortKeys;
    
    /**
     * Error message.
     */
    ErrorMessage errorMessage;
    /**
     * Default result fields. 
     */
    public static final String[] defaultFieldNames = {
	ResultItem.AUTHOR,
	ResultItem.TITLE,
	ResultItem.CHANGE_DATE,
	ResultItem.FILE_LENGTH,
	ResultItem.FORMAT,
	ResultItem.LANGUAGE,
	ResultItem.ENCODING,
	ResultItem.COLLECTION,
	ResultItem.SUMMARY,
	ResultItem.RELEVANCE,
	ResultItem.URL,
	ResultItem.HIGHLIGHTURL,
	ResultItem.CATEGORY
    };
    
    /**
     * Flag that indicates if all hits are exhasuated.
     */
    boolean hitsExhausted=false;
    /**
     * The first hit number that is visible.
     */
    int firstHit=0;
    /**
     * Total number of hits.
     */
    int totalHits=0;

    /**
     * Constructor for the result list.
     */
    public ResultList() {
	this(defaultFieldNames);
    }
    
    /**
     * Constructor for the result list.
     * @param fieldNames fields to be embedded in the result
     */
    public ResultList(String[] fieldNames) {
        // fieldNames must not be null. The names are copied, so later changes to the array do not
        // affect this list.
        resultItems = new Vector();
        resultFields = new Vector();
        for (int i=0; i<fieldNames.length; i++) {
            resultFields.addElement(fieldNames[i]);
        }
    }
    
    /**
     * Constructor for the result list.  This list contains an error message.
     * @param errorMessage error message returned by the search provider
     */   
    public ResultList(ErrorMessage errorMessage) {
	// The list starts with no fields or items. isError depends only on errorMessage, so
	// setError(null) turns it into a non-error list.
	resultItems = new Vector();
	resultFields = new Vector();
	this.errorMessage = errorMessage;
    }
    
    /**
     * Is this result list an error message?
     * @return true if this result list is an error.
     */
    public boolean isError() {
	return (errorMessage!=null);
    }
    
    /**
     * Get the error message associated with this ResultList object.
     * @return the error message.
     */
    public ErrorMessage getError() {
	return errorMessage;
    }
    
    /**
     * Set the error message associated with this ResultList object.
     * @param errorMessage <code>ErrorMessage</code>
     */
    public void setError( ErrorMessage errorMessage ) {
	this.errorMessage = errorMessage;
    }
    
    /**
     * Set the sort keys that were used.
     */
    public void setSortKeys (Vector keys) {
	// Stored by reference, not copied.
	this.sortKeys = keys;
    }
    
    /**
     * Return the sort keys used in the search.
     * 
     * @return Vector of sort keys 
     */
    public Vector getSortKeys() {
	return sortKeys;
    }
    
    /**
     * Returns the list of fields returned for each ResultItem.
     *
     * @return String[] array of fields returned
     */    
    public String[] getResultListFields() {
        // Returns a copy; changing it does not change the field list.
        String[] s = new String[resultFields.size()];
        for (int i=0; i< s.length; i++)
            s[i] = (String) resultFields.elementAt(i);
        return s;
    }
    
    /**
     * Return the result items associated with this ResultList object.
     * @return Vector of result items.
     */
    public Vector getResultItems() {
        // Returns the live vector. Changes made through it change this list and what getNumHits
        // reports.
        return resultItems;
    }
    
    /**
     * Set the list of fields returned for each ResultItem.
     * 
     * @param s array of fields
     * @see ResultList
     */
    public void setResultListFields (String[] s) {
        // The list is cleared first, so it ends up holding only the new names; s must not be null.
        resultFields.removeAllElements();
        for (int i=0; i< s.length; i++)
            resultFields.addElement(s[i]);
    }
    
    /**
     * Add a ResultItem to this ResultList object.
     */
    public void addResultItem( ResultItem item ) {
	resultItems.addElement(item);
    }
    
    /**
     * Remove hits that did not meet a minimum relevance threshold.
     *
     * @param minRelevance the minimum hit relevance tolerated
     */
    public void removeLowRelevanceHits (int minRelevance) {
	// A threshold below 1 removes nothing.
	if (minRelevance<1 || resultItems==null)
	    return;

	// Walks backward so that removing an item does not shift the items not yet visited. Null items
	// and items without a relevance are kept. A relevance value must be an Integer.
	for (int i=resultItems.size()-1; i>=0; i--) {
	    ResultItem item = (ResultItem)resultItems.get(i);
	    if (item==null)
		continue;
	    Integer value = (Integer)item.getFieldValue(ResultItem.RELEVANCE);
	    if (value==null)
		continue;
	    if (value.intValue()<minRelevance)
		resultItems.remove(i);
	}
    }
    
    /**
     * Have all of the search engine's hits been exhausted?
     * 
     * @return true if the hits were exhausted.
     */
    public boolean areHitsExhausted () {
	return hitsExhausted;
    }
    
    /*
     * (non-Javadoc)
     * @see areHitsExhausted
     */
    public void setHitsExhausted (boolean value) {
	hitsExhausted = value;
    }

    /**
     * Return a list of the ResultItem elements.
     * This can be used to iterate through the list of results
     * @return An enumeration of response Vector
     */
    public Enumeration elements() {
	return resultItems.elements ();
    }

    /**
     * Return the hit number that corresponds to the first hit
     * in the result list.
     */
    public int getFirstHitNum () {
		return firstHit;
    }

    /**
     * Set the firstHitNum number
     */
    public void setFirstHitNum (int hitNum) {
	firstHit = hitNum;
    }

    /**
     * Returns the number of hits that actually were returned
     * in this ResultList object.
     */
    public int getNumHits () {
	// Counts only the items held here, not the overall total; see getTotalHits.
	return resultItems.size ();
    }
    
	/**
     * Return the total number of hits for this query.
     * 
     * @return the total number of hits.
     */
    public int getTotalHits (){
	// When hits are exhausted, the total is computed from the first hit number and the items held.
	// For example, firstHit 11 with 5 items gives 15. Otherwise the value from setTotalHits is
	// returned, which is 0 if it was never set.
	if (hitsExhausted)
	    return firstHit + resultItems.size() - 1;
	else
	    return totalHits;
    }
    
    /**
     * Set the total number of hits.
     */
    public void setTotalHits (int totalHits) {
	this.totalHits = totalHits;
    }
    
    public String toString() {
	StringBuffer sb=new StringBuffer();
	sb.append("\nResultList:");

	// The error is printed, but the hit counts, fields and items still follow.
	if (isError()) {
	    sb.append("\n  ");
	    sb.append(errorMessage);
	}
	else
	    sb.append("\n  No Error");

	sb.append("\n  Total number of hits: ");
	sb.append(getTotalHits());

	sb.append("\n  First hit: ");
	sb.append(getFirstHitNum());

	sb.append("\n  Number of hits: ");
	sb.append(getNumHits());

	sb.append("\n  Hits Exhausted: ");
	sb.append(hitsExhausted);

	sb.append("\n  Return Fields: ");
	sb.append(resultFields==null?0:resultFields.size());
	if (resultFields!=null) {
	    for (Enumeration en=resultFields.elements(); 
		 en.hasMoreElements(); ) {
		sb.append("\n    ");
		sb.append(en.nextElement().toString());
	    }
	    sb.append("\n  End Return Fields");
	}
	
	if (resultItems!=null) {
	    for (Enumeration en=elements();
		 en.hasMoreElements(); ) {
		sb.append(en.nextElement().toString());
	    }
	}
	sb.append("\nEnd Result List\n\n");
	return sb.toString(); 
    }
}
