package ElmeRa.Server;

import ElmeRa.Common.Comparer;

import java.util.Date;

public class DateComparerDescending implements Comparer
   {

   public int compare(Object A, Object B)
      {
      if (A == null || B == null) //nulls are LARGEST so that they appear last
         {
         if (A == null) {return ( (B == null) ? 0 : 1);}//end if they are both nulls & equal
         else {return -1;} //b is really null
         }//end if we have one.

      // Newer dates come first. Nulls still sort last because the null check runs before the
      // reversed comparison.
      if (((Date)A).after((Date)B)) {return -1;}
      else if (((Date)A).before((Date)B)) {return 1;}
      return 0;
      }//end compare()


   }//end class
