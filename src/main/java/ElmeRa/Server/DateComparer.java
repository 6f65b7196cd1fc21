package ElmeRa.Server;

import ElmeRa.Common.Comparer;

import java.util.Date;

public class DateComparer implements Comparer
   {

   /**
    * Ascending by time with nulls last. Non-null arguments must be Dates, otherwise the cast
    * throws ClassCastException.
    */
   public int compare(Object A, Object B)
      {
      if (A == null || B == null) //nulls are LARGEST so that they appear last
         {
         if (A == null) {return ( (B == null) ? 0 : 1);}//end if they are both nulls & equal
         else {return -1;} //b is really null
         }//end if we have one.

      if (((Date)A).before((Date)B)) {return -1;}
      else if (((Date)A).after((Date)B)) {return 1;}
      return 0;
      }//end compare()


   }//end class
