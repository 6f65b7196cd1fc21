package ElmeRa.Server;

import ElmeRa.Common.Comparer;

/**
 *  class for holding fields to be sorted
 */

public class SortItem {

    //array of fields from one record
    Object[] items;
    Comparer[] comparers;
    int insertIndex = 0;
    int sortIndex = 0;

    /**
     * creates an array of sort key fields
     * and an array of fields corresponding to
     * a record in the result set
     * @param numItems the number of fields to sort on
     */
    public SortItem(int numItems, Comparer[] comp) {
        this.comparers = new Comparer[numItems];
        this.items = new Object[numItems];
        comparers = comp;
    }

    //for each field list there is a unique SortItem instance
    public void insertFields(Object[] tempItems) {
        items = tempItems;
    }

    //fetches the object contained in
    //SortItem at specified index i
    public Object itemAt(int i) {
        // Read by the other SortItem while it runs compareTo.
        return items[i];
    }

    //if two SortItems are equal with
    //respect to first sort field, have the
    //second order priority field decide
    public int compareTo(SortItem other) {
        int i = 0;
        // Keys are tried in priority order. The first nonzero result decides, and 0 comes back
        // only when every key ties.
        while((i=comparers[sortIndex].compare(items[sortIndex], other.itemAt(sortIndex)))==0) {
            sortIndex++;
            if(sortIndex>=comparers.length) break;
        }
        // Reset so the next comparison starts again at the first key.
        sortIndex=0;
        return i;
    }
}
