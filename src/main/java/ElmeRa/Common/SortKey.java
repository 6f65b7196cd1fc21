/*
 * Holds one sort criterion, a field name and an ascending or descending order, built directly or
 * decoded from a table of request parameters. Setting the field always resets the order to that
 * field's default, so an explicit order has to be applied afterwards, as the two-argument
 * constructor and decode both do. encode writes "&sortfield<i>=name&sortorder<i>=n" with the order
 * as a number. decode reads the same names; the field "index" is stored as "collection" and
 * written back as "index".
 */
package ElmeRa.Common;

import java.io.Serializable;
import java.util.Hashtable;

public class SortKey implements Serializable {
	//
	// Constants
	//

	// parameters
	public static final String SORT_KEYS = "sortkeys";
	public static final int HASH_SORT_KEYS = 225035640;

	private static final String FIELD_NAME = "sortfield";
	private static final String SORT_ORDER = "sortorder";

	// sort orders
	private static final String SORTORDER_ASCENDING = "ascending";
	private static final String SORTORDER_DESCENDING = "descending";

	/**
	 * sort order
	 */
	public static final int SORT_ASCENDING = 0;
	public static final int SORT_DESCENDING = 1;
	/**
	 * Never stored: setSortOrder resolves it at once to the field's default, so sortOrder only
	 * ever holds 0 or 1.
	 */
	public static final int SORT_DEFAULT = 2; // depends on field name

	//
	// Private data
	//

	// sort field name
	private String fieldName = "";

	// sort order
	private int sortOrder = SORT_ASCENDING;

	//
	// Constructors
	//

	public SortKey(String fieldName) throws InvalidArgumentException {
		this(fieldName, SORT_DEFAULT);
	}

	/**
	 * setFieldName has already applied the field's default order, so SORT_DEFAULT leaves that
	 * order in place.
	 */
	public SortKey(String fieldName, int sortOrder) throws InvalidArgumentException {
		setFieldName(fieldName);
		if (sortOrder != SORT_DEFAULT) {
			setSortOrder(sortOrder);
		}
	}

	public SortKey(Hashtable result, int index) throws InvalidArgumentException {
		decode(result, index);
	}

	//
	// Public method
	//

	/**
	 * Sets field name
	 */
	protected void setFieldName(String fieldName) throws InvalidArgumentException {
		// Null or empty names throw before any field changes.
		if (fieldName == null || fieldName.length() == 0) {
			throw new InvalidArgumentException("SORT_INVALID_FIELD");
		}

		// Map the field "index" into "collection"
		if (!("index".equalsIgnoreCase(fieldName))) {
			this.fieldName = fieldName;
		} else {
			this.fieldName = "collection";
		}

		setSortOrder(SORT_DEFAULT);
	}

	/**
	 * Sets sort order
	 */
	protected void setSortOrder(String sortOrder) {
		int value = SORT_ASCENDING;

		char first = sortOrder.charAt(0);
		switch (first) {
		case 'a':
		case 'A':
			value = SORT_ASCENDING;
			break;
		case 'd':
		case 'D':
			value = SORT_DESCENDING;
			break;
		default:
			value = SORT_DEFAULT;
			break;
		}

		setSortOrder(value);
	}

	/**
	 * Sets sort order
	 */
	protected void setSortOrder(int sortOrder) {
		// Values other than the three constants fall back to ascending.
		switch (sortOrder) {
		case SORT_ASCENDING:
			this.sortOrder = SORT_ASCENDING;
			break;
		case SORT_DESCENDING:
			this.sortOrder = SORT_DESCENDING;
			break;
		case SORT_DEFAULT:
			this.sortOrder = getDefaultSortOrder();
			break;
		default:
			this.sortOrder = SORT_ASCENDING;
			break;
		}
	}

	/**
	  *
	  * getDefaultSortOrder() -
	  *
	  * @return int - the sort order for the selected field name
	  */
	 private int getDefaultSortOrder() {

	  // Matching is case-sensitive, so "relevance" defaults to descending but "Relevance" defaults
	  // to ascending.
	  if (fieldName.equals("relevance") ||
		  fieldName.equals("changedate") ||
		  fieldName.equals("filelength"))
	   return SORT_DESCENDING;
	  else
	   return SORT_ASCENDING;
	 }

	/**
	 * Gets sort order
	 */
	public int getSortOrder() {
		return sortOrder;
	}

	/**
	 * Gets sort order
	 */
	public String getSortOrderString() {
		switch (sortOrder) {
		case SORT_ASCENDING:
			return SORTORDER_ASCENDING;
		case SORT_DESCENDING:
			return SORTORDER_DESCENDING;
		default:
			return "";
		}
	}

	/**
	 * Gets field name
	 */
	public String getFieldName() {
		return fieldName;
	}

	//
	// Extras
	//

	/**
	 * encode sort key in string form
	 */
	String encode(int index) {
		// An index of -1 or less drops the numeric suffix; new SortKey("relevance").encode(0)
		// gives "&sortfield0=relevance&sortorder0=1".
		StringBuffer encode = new StringBuffer();
		encode.append("&" + FIELD_NAME);
		if (index > -1) {
			encode.append(index);
		}
		if (!"collection".equalsIgnoreCase(fieldName)) {
			encode.append("=" + fieldName);
		} else {
			encode.append("=index");
		}
		encode.append("&" + SORT_ORDER);
		if (index > -1) {
			encode.append(index);
		}
		encode.append("=" + sortOrder);
		return encode.toString();
	}

	/**
	 * decode sort key from parsed hashtable
	 */
	void decode(Hashtable result, int index) throws InvalidArgumentException {
		if (result == null || result.size() == 0) {
			throw new InvalidArgumentException("SORT_INVALID_HASHTABLE");
		}

		// Field Name
		String sindex = "";
		if (index > -1) {
			sindex = Integer.toString(index);
		}
		try {
			String[] values = (String[]) result.get(FIELD_NAME + sindex);
			setFieldName(values[0]);
		} catch (Exception e) {
			throw new InvalidArgumentException("SORT_PARSE_FIELD");
		}

		// Sort Order
		try {
			String[] values = (String[]) result.get(SORT_ORDER + sindex);
			setSortOrder(Integer.parseInt(values[0]));
		} catch (Exception e) {
			try {
				setSortOrder(SORT_DEFAULT);
			} catch (Exception e2) {
				throw new InvalidArgumentException("SORT_PARSE_ORDER");
			}
		}
	}

	/**
	 * stringify for debug
	 */
	public String toString() {
		StringBuffer s = new StringBuffer();
		s.append("\nSortKey:\n");
		s.append("\n  FieldName: " + getFieldName());
		s.append("\n  SortOrder: " + getSortOrder()); // ascending/descending
		return s.toString();
	}
}
