package ElmeRa.Server;

import ElmeRa.Common.Comparer;
import ElmeRa.Common.DocumentID;
import ElmeRa.Common.InvalidArgumentException;
import ElmeRa.Common.ResultItem;
import ElmeRa.Common.ResultList;
import ElmeRa.Common.SequenceDocumentID;
import ElmeRa.Common.SortKey;

import java.text.Collator;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

/**
 * Reorders a ResultList in place by one or more SortKeys, each ascending or descending.
 */
public class Sorter {

    protected static final int HASH_TITLE =(new String("title")).hashCode();
    protected static final int HASH_COLLECTION =(new String("collection")).hashCode();
    protected static final int HASH_ENCODING =(new String("encoding")).hashCode();
    protected static final int HASH_FORMAT =(new String("format")).hashCode();
    protected static final int HASH_CHANGE_DATE =(new String("changedate")).hashCode();
    protected static final int HASH_FILE_LENGTH =(new String("filelength")).hashCode();
    protected static final int HASH_LANGUAGE =(new String("language")).hashCode();
    protected static final int HASH_SUMMARY =(new String("summary")).hashCode();
    protected static final int HASH_RELEVANCE =(new String("relevance")).hashCode();
    protected static final int HASH_TOPICS =(new String("topics")).hashCode();
    protected static final int HASH_URL =(new String("url")).hashCode();
    protected static final int HASH_HIGHLIGHTURL =(new String("highlighturl")).hashCode();
    protected static final int HASH_CATEGORY =(new String("category")).hashCode();
    protected static final int HASH_DOCUMENT_NUMBER =(new String("document_number")).hashCode();
    protected static final int HASH_IMAGE = (new String("image")).hashCode();
    protected static final int HASH_EXP_IMAGE = (new String("exp_image")).hashCode();
    protected static final int HASH_AUTHOR = (new String("author")).hashCode();

  Object[] resultItems = null;
  Vector sortKeys = null;
  long mark = 0;

  public Sorter() {}

  /**
   * if the ResultList object to be sorted was not initialized,
   * with a vector of sort keys, this is provided at the time
   * of the sort call
   */
  public Sorter(Vector listOfSortKeys) {
    sortKeys = listOfSortKeys;
  }

  /**
   * Sorts the result list according to hits based on relevance
   * for method calls when the local Vector "sortKeys" contains
   * a vector in which all keys have already been inserted.
   * Based on these sort keys, an ascending or descending compare
   * is done on various fields in the result list.
   */
  public void sort(ResultList resultList, Locale localeIn)
    throws IllegalArgumentException {

    // With the no-arg constructor sortKeys stays null, so this call throws
    // IllegalArgumentException.
    sort(resultList, localeIn, sortKeys);
  }

  /**
   * Much like the sort method above, this will sort the result
   * list in the same way as the method without the sort keys
   * provided, this version of the sort method receives a Vector
   * of sort keys as a parameter, much in the same way that the
   * ResultList requires a vector of sort keys when one wants the
   * result list sorted in a different order than that which was
   * originally inserted.
   */
  public void sort(ResultList resultList, Locale localeIn,
                   Vector listOfSortKeys)
    throws IllegalArgumentException {

    int quickSortFailedAtRuntime = 0;
    if((resultList == null) || (listOfSortKeys == null)
       || (listOfSortKeys.size() == 0)) {

      throw new IllegalArgumentException("Unable to sort due to invalid argument list.");
    }
    //do collation based on input

    if(resultList.getNumHits() < 2)
      return;

    int k = 0;

    SortItem[] arrayOfItems;
    Collator tempCollator = null;

    // Items are sorted as an array so they can be swapped, then copied back into the list.
    resultItems = new Object[(resultList.getResultItems()).size()];
    (resultList.getResultItems()).copyInto(resultItems);



    if(localeIn == null) {
      tempCollator = Collator.getInstance();
    }
    else {
      tempCollator = Collator.getInstance(localeIn);
    }

    // SECONDARY strength counts accent differences but ignores case differences.
    tempCollator.setStrength(Collator.SECONDARY);

    String[] listOfCoolFields = resultList.getResultListFields();

    //pare-down copy of (don't match a sort by field to
    //one that's not present on the results.
    for(int x = 0; x < listOfSortKeys.size(); x++) {

      boolean delete = false;

      //search listOfCoolFields looking for (listOfSortKeys.elementAt(x))
      for(int y = 0; y < listOfCoolFields.length; y++) {

        // A key survives only if its field name equals one of the result list fields. Removal
        // edits the caller's Vector itself, and x-- revisits the index the next key shifted into.
        if((((SortKey)listOfSortKeys.elementAt(x)).getFieldName()).compareTo(listOfCoolFields[y]) == 0)
          delete = true;
      }

      if(delete == false) {
        listOfSortKeys.removeElementAt(x);
        x--;
      }
    }

    //unnecessary to do redundant work
    if(resultItems != null) {

      // If pruning left no keys, return without touching the list or its stored sort keys.
      if((resultItems.length < 2) || (listOfSortKeys.size() < 1))
        return;
    }
    else
      return;

    arrayOfItems = new SortItem[resultItems.length];

    //drop sort keys for which no comparer could be determined
    //and retry with the remaining keys

    while(quickSortFailedAtRuntime == 0) {

      // Set to 1 so the loop ends unless some comparer below is null.
      quickSortFailedAtRuntime = 1;

      Comparer[] compare = new Comparer[listOfSortKeys.size()];

      for(k = 0; k < listOfSortKeys.size(); k++) {

        compare[k] = getComparisonObject((SortKey)listOfSortKeys.elementAt(k), localeIn);
      }

        // Also fills arrayOfItems, and may replace a document_number comparer with the ID values
        // themselves.
        getFields(arrayOfItems, tempCollator, compare, listOfSortKeys, localeIn);

      for(int c=0;c<compare.length;c++){
    	if(compare[c] == null){

    		// A null comparer drops its key, and the comparers and items are rebuilt from the
    		// shorter key list.
    		quickSortFailedAtRuntime = 0;
	        listOfSortKeys.removeElementAt(c);

	        if(listOfSortKeys.size() == 0){

	          return;
	        }
	     }
    	 else{

    	 	quickSortFailedAtRuntime = 1;
	     }
      }
    }
      // resultItems is permuted in step with arrayOfItems.
      if(arrayOfItems != null)
        quickSort(arrayOfItems, resultItems, 0, resultItems.length-1);

      //loop to add the sorted arraylist of values to the ResultList object
       resultList.getResultItems().removeAllElements();
       for(int resIndex = 0; resIndex < resultItems.length; resIndex++) {

         resultList.addResultItem(((ResultItem)resultItems[resIndex]));
       }

     // Store the keys actually used, after pruning.
     resultList.setSortKeys(listOfSortKeys);

     return;
  }

   /**
   * Quicksort over the given SortItem array between left and right,
   * swapping the entries of resultVals in step with the items.
   * This is called from the sort method.
   */
 public static void quickSort(SortItem[] Items,
                               Object[] resultVals, int left, int right) {
   int leftScan = left, rightScan = right;
   SortItem temp;
   Object tempVal;

   // The middle element is the pivot. Both scans move inward, swapping pairs that sit on the wrong
   // side.
   SortItem partValue = Items[(left + right)/2];
   do {
     while (leftScan < right && partValue.compareTo(Items[leftScan]) > 0)
     ++leftScan;
     while (rightScan > left && partValue.compareTo(Items[rightScan]) < 0)
     --rightScan;

     if (leftScan < rightScan) {
       temp = Items[leftScan];
       Items[leftScan] = Items[rightScan];
       Items[rightScan] = temp;
       // An empty resultVals sorts only Items.
       if(resultVals.length != 0){
         tempVal = resultVals[leftScan];
         resultVals[leftScan] = resultVals[rightScan];
         resultVals[rightScan] = tempVal;
       }
     }
     if (leftScan <= rightScan) {
       ++leftScan;
       --rightScan;
     }
   } while (leftScan <= rightScan);
   // Recurse only into sides with at least two elements.
   if (leftScan > rightScan) {
     if (left < rightScan)
        quickSort(Items, resultVals, left, rightScan);
     if (leftScan < right)
        quickSort(Items, resultVals, leftScan, right);
   }
 }

 /**
   * This fetches the values of the fields to used in the sorting
   * for every ResultItem object in the ResultList and inserts
   * an appropriate Comparer object into the comparator vector.
   */
  private void getFields(SortItem[] arrayOfItems, Collator tempsetfactor, Comparer[] comparators,
                         Vector sortKeysIn, Locale localeIn) {
    //populates array of SortItem objects as well as comparators
    //which will be used in various sort methods to follow;
    //this is called from the overloaded sort method
    String fieldName;
    Object[] ObjingArr;

    for(int i = 0; i < arrayOfItems.length; i++){

      ObjingArr = new Object[sortKeysIn.size()];

      // All items share one comparators array, so a comparer set while reading any item applies to
      // every item.
      arrayOfItems[i] = new SortItem(sortKeysIn.size(), comparators);
      for(int j = 0; j < sortKeysIn.size(); j++) {
        fieldName = ((SortKey)sortKeysIn.elementAt(j)).getFieldName();
        {
	    if(fieldName.equals("document_number")){
	    	ObjingArr[j] =(DocumentID)((ResultItem)resultItems[i]).getFieldValue(fieldName);
	    	if(ObjingArr[j] != null){
	    	   // A DocumentID serves as its own comparer. The last non-null ID seen becomes the
	    	   // comparer for this key.
	    	   comparators[j] = (Comparer)ObjingArr[j];
	    	}
	    	else{
	    		try{
	    	           // A missing ID gets a fixed placeholder. If creating it fails, the slot
	    	           // stays null.
	    	           ObjingArr[j] = new SequenceDocumentID("zHTML xA.!!!!.");
	    	           if(!(((Object)comparators[j]) instanceof DocumentID))
	    	              comparators[j] = null;
	    		}

		catch(InvalidArgumentException ex){System.out.println("can't create docid");}

	    	}
	      }
	    else if(fieldName.equals("changedate")){
	        ObjingArr[j] = (Date)((ResultItem)resultItems[i]).getFieldValue(fieldName);
	    }else if(fieldName.equals("filelength") || fieldName.equals("relevance")){
	          ObjingArr[j] = (Integer)((ResultItem)resultItems[i]).getFieldValue(fieldName);

	          if(ObjingArr[j] == null){
				// A missing number becomes -1, so it sorts before non-negative values in ascending
				// order.
				ObjingArr[j] = new Integer("-1");
			   }
			}
	    else {
	      //can wind up with ref to null object
	      if(fieldName.equals("language")){
	          Locale lang = (Locale)((ResultItem)resultItems[i]).getFieldValue(fieldName);
	          if(lang != null)
	            ObjingArr[j] = tempsetfactor.getCollationKey(localeIn != null ? lang.getDisplayName(localeIn) : lang.getDisplayName());

		  if(ObjingArr[j] == null)
		    ObjingArr[j] = tempsetfactor.getCollationKey("!");
		}

	      else
	        ObjingArr[j] = tempsetfactor.getCollationKey((String)((ResultItem)resultItems[i]).getFieldValue(fieldName));

	      // Collator.getCollationKey returns null for a null string, so a key for "!" stands in
	      // for missing text.
	      if(ObjingArr[j] == null)
	        ObjingArr[j] = tempsetfactor.getCollationKey("!");

	    }
	  }

      }//end for

    arrayOfItems[i].insertFields(ObjingArr);

   }
  }

  /**
   * This method determines what manner of sort will be done
   * depending on which field is selected and in which order
   * the sort is to be performed, based on either ASC or DESC.
   */
  private Comparer getComparisonObject(SortKey element, Locale localeIn) {
  	String fieldName = element.getFieldName();
    int sortOrder = element.getSortOrder();
    Comparer compare = null;
    // Field names are matched by hash code. Any name other than changedate, filelength or
    // relevance gets a collation comparer. Order 0 is ascending, and any other value is
    // descending.
    int hashKey = fieldName.hashCode();

    if(hashKey == HASH_CHANGE_DATE) {

        if(sortOrder == 0)
          compare = new DateComparer();
        else
          compare = new DateComparerDescending();
    }
    else if(hashKey != HASH_FILE_LENGTH && hashKey != HASH_RELEVANCE) {

        if(sortOrder == 0)
			compare = new CollationKeyComparer();
        else
          compare = new CollationKeyComparerDescending();
    }
    else {

        if(sortOrder == 0)
          compare = new IntComparer();
        else
          compare = new IntComparerDescending();
    }

    return compare;
  }

  public void mark() {

    mark = java.lang.System.currentTimeMillis();
  }

  public long elapsed() {

    // Milliseconds since mark(). Before any mark() call this counts from the epoch.
    return java.lang.System.currentTimeMillis() - mark;
  }

}
