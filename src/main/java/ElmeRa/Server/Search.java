package ElmeRa.Server;

import ElmeRa.Common.QueryList;
import ElmeRa.Common.ResultList;

/**
 * Interface for classes that can be used as a search engine.  A search engine
 * returns results as a <code>ElmeRa.Common.ResultList</code>.
 */
public interface Search
{

	/**
	 * Do all of the search engine specific searching for the given queries.
	 */
	public ResultList doSearch(QueryList queries, WebSearchServletRequest servletRequest)  throws SearchException;

}
