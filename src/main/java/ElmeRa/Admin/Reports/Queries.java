/*
 * Counts repeated queries: add maps each Query to a Data record, creating it with the next
 * sequential id on first sight, increments it on every call and returns its id.
 */
package ElmeRa.Admin.Reports;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Queries {

    private int count = 0;

    private HashMap queryList = null;

    private ArrayList sortedQueryList = null;

    public Queries() {
        queryList = new HashMap(50000);
    }

    public int add(Query query) {

        Data data = (Data) queryList.get(query);

        if (data == null) {

            data = new Data(count++);

            queryList.put(query, data);

        }

        data.increment();

        return data.getID();
    }

    public int getCount() {
        return count;
    }

    public Query getQuery(int id) {

        // Built once and kept, so getQuery sees only queries added before its first call; ids from
        // add run from 0 without gaps.
        if (sortedQueryList == null) {
            sortedQueryList = new ArrayList(queryList.entrySet());
            Collections.sort(sortedQueryList, Data.getIDComparator());
        }

        return (Query) (((Map.Entry) sortedQueryList.get(id)).getKey());

    }

    public Iterator getIterator() {

        // Sorts a fresh copy on each call; the iterator yields Map.Entry pairs of Query and Data.
        ArrayList sortArray = new ArrayList(queryList.entrySet());

        Collections.sort(sortArray, Data.getComparator());

        return sortArray.iterator();
    }

}
