/*
 * Accumulates statistics from parsed search log entries. add counts each entry of type 'S' by its
 * result code. For normal results it records the query, indexes, page, hits and time; redirects,
 * not-found results and errors get their own query lists. After all entries are added,
 * finalCalculations derives averages and page percentages from the totals. Query ids from the
 * Queries lists are tied to index ids from the DataLists through the QueriesByIndex maps.
 */
package ElmeRa.Admin.Reports;

import java.util.ArrayList;

public class QueryData {

	protected int access_count = 0;
	protected DataList locales = null;
	protected DataList indexes = null;
	protected DataList fullIndexes = null;
	protected Queries queries = null;
	protected QueriesByIndex queriesByIndex = null; // holds query ids 
	protected QueriesByIndex queriesByFullIndex = null; 
	protected DataList notFoundIndexes = null;
	protected QueriesByIndex notFoundQueriesByIndex = null; // holds query ids 
	protected ArrayList pageList = null;
	protected int[] pagePercentages = null;
	protected int query_count = 0;
	protected long hits = 0;
	protected long total_hits = 0;
	protected long time = 0;
	protected int avg_num_hits = 0;
	protected int avg_total_num_hits = 0;
	protected float avg_time = 0;
	protected int show_first_count = 0;
	protected int redirected_count = 0;
	protected Queries redirected_queries = null;
	protected int search_page_count = 0;
	protected int login_count = 0;
	protected DataList users = null;
	protected int logout_count = 0;
	protected int not_found_count = 0;
	protected Queries notfound_queries = null;
	protected int expanded_count = 0;
	protected int error_count = 0;
	protected Queries error_queries = null;
	protected int switch_protocol_count = 0;

	public QueryData() {
		indexes = new DataList(25);
		fullIndexes = new DataList(25);
		queries = new Queries();
		queriesByIndex = new QueriesByIndex();
		queriesByFullIndex = new QueriesByIndex();
		pageList = new ArrayList(5);
		pagePercentages = null;
		locales = new DataList(5);
		redirected_queries = new Queries();
		users = new DataList(25);
		notfound_queries = new Queries();
		notFoundIndexes = new DataList(5);
		notFoundQueriesByIndex = new QueriesByIndex();
		error_queries = new Queries();
	}
	
	public void add(ParseLogEntry pe) {
		if (pe.type != 'S') {
			return;
		}
		
		// Every 'S' entry is counted and its locale recorded, whatever its result code.
		access_count++;
		addLocale(pe.locale);
		// Only 'N' and 'W' results count as queries and feed the averages. 'W' is also counted in
		// show_first_count.
		if (pe.result == 'N' || pe.result == 'W') {
			query_count++;
			if (pe.result == 'W') {
				show_first_count++;
			}
			// add query to list
			Query query = new Query(pe);
			int qid = queries.add(query);
			// need to add the indexes and queries data
			for (int i = 0; i < pe.indexes.size(); i++) {
				int iid = indexes.add((String) pe.indexes.get(i), true);
				queriesByIndex.add(iid, qid);
			}
			// add full indexes
			int fid = fullIndexes.add(pe.indexes, true);
			queriesByFullIndex.add(fid, qid);
			// add page data
			Data page = null;
			// Pages are 1-based in the log and 0-based in pageList, so page 1 maps to position 0.
			int index = pe.page - 1;
			if (index > -1 && index < pageList.size()) {
				page = (Data) pageList.get(index);
			}
			if (page == null) {
				// Missing earlier slots are filled with new Data objects, so a list position
				// equals its page index. With size 1 and page 4, this adds Data(1) and Data(2),
				// then Data(3) below.
				for (int i = pageList.size(); i < index; i++) {
					pageList.add(new Data(i));
				}
				page = new Data(index);
				pageList.add(page);
			}
			page.increment();
			// increment total hits, total_hits and time
			hits += pe.hits;
			total_hits += pe.total_hits;
			time += pe.time;
		} else if (pe.result == 'S') {
			search_page_count++;
		} else if (pe.result == 'R') {
			redirected_count++;
			redirected_queries.add(new Query(pe));
		} else if (pe.result == 'L') {
			login_count++;
			if (pe.userid != null) {
				users.add(pe.userid, true);
			}
		} else if (pe.result == 'O') {
			logout_count++;
		} else if (pe.result == '-' || pe.result == 'X') {
			// log notfound
			not_found_count++;
			if (pe.result == 'X') {
				expanded_count++;
			}
			int qid = notfound_queries.add(new Query(pe));
			// need to add the indexes and queries data			
			int iid = notFoundIndexes.add(pe.indexes, true);
			notFoundQueriesByIndex.add(iid, qid);
		} else if (pe.result == 'E') {
			// log error
			error_count++;
			error_queries.add(new Query(pe));
		} else if (pe.result == 'P') {
			// log switched protocol
			switch_protocol_count++;
		}
		
	}
	
	protected void addLocale(String locale) {
		locales.add(locale, false);
	}
	
	public void finalCalculations() {
		calculatePagePercentages();
		avg_num_hits = query_count == 0 ? 0 : (int) (hits / query_count);
		avg_total_num_hits = query_count == 0 ? 0 : (int) (total_hits / query_count);
		// The integer averages truncate. avg_time is the mean time divided by 1000, so 4500 over 3
		// queries gives 1.5.
		avg_time = query_count == 0 ? 0 : (float) time / (float) query_count / (float) 1000.0;
	}

	public void primeIndexes(ArrayList primeList) {
		if (primeList == null) {
			return;
		}
		for (int i = 0; i < primeList.size(); i++) {
			indexes.prime((String) primeList.get(i), true);
		}
	}
	
	private void calculatePagePercentages() {
		// Runs only once, since later calls find the array already built; an empty page list
		// leaves it null.
		if (pagePercentages == null && pageList.size() > 0) {
			int percentageSum = 0;
			pagePercentages = new int[pageList.size()];
			// Page 0 is skipped here and later takes the remainder, so the percentages sum to 100
			// despite truncation. With 10 queries, 7 on page 1 and 3 on page 2, this gives 30, and
			// page 1 gets 70.
			for (int i = 1; i < pageList.size(); i++) {
				Data data = (Data) pageList.get(i);
				pagePercentages[i] = query_count == 0 ? 0 : (int) ((float) data.getCount() / (float) query_count * 100);
				percentageSum += pagePercentages[i];
			}
			pagePercentages[0] = 100 - percentageSum;
		}
	}
}
