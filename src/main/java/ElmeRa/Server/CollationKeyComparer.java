package ElmeRa.Server;

import ElmeRa.Common.Comparer;

import java.text.CollationKey;

public class CollationKeyComparer implements Comparer
   {

   /**
    * Nulls sort after every key and two nulls are equal. Non-null arguments must be CollationKeys,
    * or the cast throws.
    */
   public int compare(Object A, Object B)
      {
      if (A == null || B == null) //nulls are LARGEST so that they appear last
         {
         if (A == null) {return ( (B == null) ? 0 : 1);}//end if they are both nulls & equal
         else {return -1;} //b is really null
         }//end if we have one.
      return (((CollationKey)A).compareTo((CollationKey)B));
      }//end compare()


   }//end class
