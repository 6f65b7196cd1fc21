package ElmeRa.Common;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * ResultItem is the class which represents a document, returned as a hit by
 * the search engine.  Its fields are kept by field name; the constants
 * defined within this class name the common fields, for example:
 * <ul>
 *   <li><code>URL</code>:  a link to the document.</li>
 *   <li><code>HIGHLIGHTURL</code>:  a link to the document with
 *       the search call words highlighted.</li>
 *   <li><code>CATEGORY</code>:  the category of this document.</li>
 * </ul>
 */
public class ResultItem implements java.io.Serializable {
    /**
     * Maps field name to value. setFieldValue drops null or empty names and null values, so a
     * field that was never set reads back as null.
     */
    Hashtable resultFields;
    /**
     * Fixed at construction; this class has no setter for it.
     */
    boolean isAuthorized;

	/** Constant for author field in result item. */
    public static final String AUTHOR        = "author";

   /** Constant for title field in result item. */
    public static final String TITLE         = "title";

	/** Constant for collection field in result item. */
    public static final String COLLECTION    = "collection";

	/** Constant for index field in result item. */
    public static final String INDEX         = "index";
	
	/** Constant for encoding field in result item. */
	public static final String ENCODING      = "encoding";

	/** Constant for format field in result item. */
    public static final String FORMAT        = "format";
	
	/** Constant for change_date field in result item. */
    public static final String CHANGE_DATE   = "changedate";
	
	/** Constant for file_length field in result item. */
    public static final String FILE_LENGTH   = "filelength";
	
	/** Constant for language field in result item. */
    public static final String LANGUAGE      = "language";
	
	/** Constant for summary field in result item. */
    public static final String SUMMARY       = "summary";
	
	/** Constant for relevance field in result item. */
    public static final String RELEVANCE     = "relevance";
	
	/** Constant for topics field in result item. */
    public static final String TOPICS        = "topics";
	
	/** Constant for url field in result item. */
    public static final String URL           = "url";
	
	/** Constant for highlighturl field in result item. */
    public static final String HIGHLIGHTURL  = "highlighturl";
	
	/** Constant for category field in result item. */
    public static final String CATEGORY      = "category";
	
	/** Constant for doc number field in result item. */
	public static final String DOCUMENT_NUMBER = "document_number";
	
	//Constant for image field in result item
    public static final String IMAGE         = "image";
	
	// Constant for expanded image field in result item
	public static final String EXP_IMAGE     = "exp_image";
    
    /**
     * Constructor for a ResultItem without fields.
     */
    public ResultItem(boolean authorized) {
        this.isAuthorized = authorized;
        resultFields = new Hashtable();
    }
    
    /**
     * Returns an Enumeration of field names associated with a ResultList item.
     *
     */
    public Enumeration getFieldNames() {
        // Names come in Hashtable order, which is unspecified.
        return resultFields.keys();
    }
    
    /**
     * Is the ResultList ietem that has returned authorized?
     * 
     * @return true if authorized.
     */
    public boolean getIsAuthorized() {
        return isAuthorized;
    }

    public Enumeration elements() {
		return resultFields.elements ();
	}
    
    /**
     *  Obtain a field value for a result item field entry.
     *  
     *  @param fieldName Result field name (<code>AUTHOR</code>, etc.)	
     *  @return Result field value, <code>null</code> if field not set.
     */
    public Object getFieldValue( String fieldName ) {
        // Returns the object as stored, and callers cast it. ResultList, for example, expects an
        // Integer under RELEVANCE.
        return resultFields.get (fieldName);
	}
    
    public void setFieldValue( String fieldName, Object fieldValue ) {
        // A null value is ignored rather than stored, so this method cannot clear a field; any
        // existing value stays.
        if (fieldName!=null && fieldName.length()>0 && fieldValue != null)
            resultFields.put(fieldName, fieldValue);
	}
    
    /**
     * Fields appear in Hashtable order, which is unspecified.
     */
    public String toString() {
	StringBuffer sb=new StringBuffer();
	sb.append("\n  Result Item:");
	sb.append("\n    authorized: ");
	sb.append(getIsAuthorized());
	
	for (Enumeration en = resultFields.keys();
	     en.hasMoreElements();) {
	    String t=(String)en.nextElement();
	    sb.append("\n    ");
	    sb.append(t);
	    sb.append(": ");
	    sb.append(getFieldValue(t));
	}
	sb.append("\n  End Result Item");
	return sb.toString();
    } 
}
