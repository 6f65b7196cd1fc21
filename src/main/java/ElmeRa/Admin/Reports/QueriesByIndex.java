/*
 * Groups query ids under index ids and counts how often each query id is recorded for each index.
 * add creates or updates the IndexQueryData stored at the list position equal to the index id.
 * getCount and getIterator read that slot, returning 0 or null for ids never added.
 */
package ElmeRa.Admin.Reports;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Holds a list of queries identifiers that are associated with 
 * specofic index query identifiers.  Their is a one-to-many 
 * relationsip between a search for multiple indexes and the 
 * data being searched.
 *
 */
public class QueriesByIndex {

	private ArrayList indexList = null;

	public QueriesByIndex() {
		indexList = new ArrayList(20);
	}
	
	/**
	 * Index ids must arrive densely, because a new id is inserted at position indexId. With size
	 * 3, id 3 is accepted, but id 5 would make ArrayList throw.
	 */
	public void add(int indexId, int queryId) {
		if (indexId >= indexList.size()) {
			IndexQueryData indexQueryData = new IndexQueryData(queryId);
			indexList.add(indexId, indexQueryData);
		} else {
			IndexQueryData indexQueryData = (IndexQueryData) indexList.get(indexId);
			indexQueryData.add(queryId);
		}
	}
	
	public int getCount(int indexId) {
		if ((indexId > -1 && indexId < indexList.size())) {
			IndexQueryData indexQueryData = (IndexQueryData) indexList.get(indexId);
			if (indexQueryData != null) {
				// Counts distinct query ids, not how many times each was added.
				return indexQueryData.queryList.size();
			}	
		}
		return 0;
	}

	public Iterator getIterator(int indexId) {
		if ((indexId > -1 && indexId < indexList.size())) {
			IndexQueryData indexQueryData = (IndexQueryData) indexList.get(indexId);
			if (indexQueryData != null) {
				return indexQueryData.getIterator();
			}	
		}
		return null;
	}

	class IndexQueryData {
		private HashMap queryList = null;

		public IndexQueryData() {
			queryList = new HashMap();
		}
	
		public IndexQueryData(int queryId) {
			this();
			
			this.add(queryId);
		}
	
		public void add(int queryId) {
			Integer id = new Integer(queryId);
			Data data = (Data) queryList.get(id);
			if (data == null) {
				data = new Data(queryId);
				queryList.put(id, data);
			}
			data.increment();
		}

		public Iterator getIterator() {
			// Copies the values, so the returned iterator walks a sorted snapshot that later add
			// calls do not change.
			ArrayList dataList = new ArrayList(queryList.values());
			Collections.sort(dataList, Data.getComparator());
			Iterator it = dataList.iterator();
			
			return it;
		}
		
		
	}
}
