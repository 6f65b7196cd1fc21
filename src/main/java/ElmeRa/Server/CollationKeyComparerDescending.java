package ElmeRa.Server;

import ElmeRa.Common.Comparer;

import java.text.CollationKey;

public class CollationKeyComparerDescending implements Comparer
   {

   public int compare(Object A, Object B)
      {
      if (A == null || B == null) //nulls are LARGEST so that they appear last
         {
         if (A == null) {return ( (B == null) ? 0 : 1);}//end if they are both nulls & equal
         else {return -1;} //b is really null
         }//end if we have one.
      // Negating reverses the key order. Nulls still sort last because the null branch above is
      // not negated.
      return (0 - ((CollationKey)A).compareTo((CollationKey)B));
      }//end compare()


   }//end class
