/*
 * Captures one parsed log entry's search: the first query string, the remaining strings as sub
 * queries, plus the filters and a file filter. toFullString flattens all four into one cached
 * string, which drives compareTo and hashCode. equals compares the fields directly, and the
 * *ToString helpers format single parts for display.
 */
package ElmeRa.Admin.Reports;

import java.util.ArrayList;

/**
 * A container class for the data of a query string.
 * This is the actual search request entered by the user
 * distrubuted across the three possible query data fields:
 * <ul>
 *  <li>Main Queries</li>
 *  <li>Sub queries (similar to query expansion)</li>
 *  <li>and filter queries</li>
 * </ul>  
 *  
 */
public class Query {
	// the main query string
	protected String query = null;
	// the sub queries (all query strings after the first)
	protected ArrayList sub_queries = null;
	// the filter queries
	protected ArrayList filters = null;
	// the file filter query
	protected String filefilter = null;

    protected String full_string = null;
    
	public Query(ParseLogEntry pe) {
		if (pe.queries != null && pe.queries.size() > 0) {
			query = (String) pe.queries.get(0);
		}
		if (pe.queries != null && pe.queries.size() > 1) {
			// The later queries are copied into a new list, but filters and filefilter keep
			// references to the entry's own objects.
			sub_queries = new ArrayList(pe.queries.subList(1, pe.queries.size()));
		}
		filters = pe.filters;
		filefilter = pe.filefilter;
	}
	
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj instanceof Query) {
			Query q = (Query) obj;
			// Each field matches when both are null or both hold equal values, so an empty list
			// and a null list differ.
			if (
					((this.query == null && q.query == null) || (this.query != null && this.query.equals(q.query)))
					&&
					((this.sub_queries == null && q.sub_queries == null) || (this.sub_queries != null && this.sub_queries.equals(q.sub_queries)))
					&&
					((this.filters == null && q.filters == null) || (this.filters != null && this.filters.equals(q.filters)))
					&&
					((this.filefilter == null && q.filefilter == null) || (this.filefilter != null && this.filefilter.equals(q.filefilter)))
			) {
				return true;
			}
		}
		return false;
	}
	
	public int compareTo(Object obj) {
		if (obj instanceof Query) {
			// A String argument is compared with the full string directly, and any other non-Query
			// type yields 1.
			return this.toFullString().compareTo(((Query) obj).toFullString());
		} else if ( obj instanceof String) {
			return this.toFullString().compareTo((String) obj);
		}
		return 1;
	}
	
	public String toString() {
		return query != null ? query : "";
	}
	
	public String toFullString() {
	    // The first result is stored in full_string and returned by every later call, including
	    // calls from hashCode.
	    if (full_string != null) {
	        return full_string;
	    }
		// Example: query "a", sub queries ["b"], filters ["c"] and file filter "d" give
		// "a(b)(c)(d)", with no separators.
		StringBuffer str = new StringBuffer();
		if (query != null) {
			str.append(query);
		}
		for (int i = 0; sub_queries != null && i < sub_queries.size(); i++ ) {
			str.append("(");
			str.append((String) sub_queries.get(i));
			str.append(")");
		}
		for (int i = 0; filters != null && i < filters.size(); i++ ) {
			str.append("(");
			str.append((String) filters.get(i));
			str.append(")");
		}
		if (filefilter != null) {
			str.append("(");
			str.append(filefilter);
			str.append(")");
		}
		full_string = str.toString();
		return full_string;
	}
	
	public boolean hasSubData() {

		// A non-null list counts here even when it is empty.
		if (sub_queries != null || filters != null || filefilter != null) {
			return true;
		}
		return false;
	}

	public String subQueriesToString() {
		if (sub_queries != null && sub_queries.size() > 0) {
			// Unlike toFullString, the parts here are separated by a space, so ["b","c"] gives
			// "(b) (c)".
			StringBuffer queriesString = new StringBuffer();
			for (int i = 0; sub_queries != null && i < sub_queries.size(); i++) {
				if (i > 0) {
					queriesString.append(" ");
				}
				queriesString.append("(");
				queriesString.append((String) sub_queries.get(i));
				queriesString.append(")");
			}
			return queriesString.toString();
		}
		return "";
	}

	public String filterQueriesToString() {
		if (filters != null && filters.size() > 0) {
			StringBuffer queriesString = new StringBuffer();
			for (int i = 0; filters != null && i < filters.size(); i++) {
				if (i > 0) {
					queriesString.append(" ");
				}
				queriesString.append("(");
				queriesString.append((String) filters.get(i));
				queriesString.append(")");
			}
			return queriesString.toString();
		}
		return "";
	}

	public String fileFilterQueriesToString() {
		if (filefilter != null) {
			return filefilter;
		}
		return "";
	}

    public int hashCode() {
        // Equal queries have equal full strings, so their hashes match, as equals requires.
        return toFullString().hashCode();
    }

}
