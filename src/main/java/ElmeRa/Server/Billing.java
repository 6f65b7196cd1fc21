package ElmeRa.Server;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Billing manages a log of the search engine's usages.  These
 * can be converted into invoices and then to unit cost, etc.  
 * If you want to bill, you can with Billing.
 **/ 
public class Billing
   {
   /** Defined for debugging.  In production, allways false **/
   private static final boolean m_DEBUG = false;

   /**
    * Separator, "qfsearch", separator, e.g. "/qfsearch/" on Unix; used as the billing path when no
    * base path is given.
    */
   protected static final String DEFAULT_FILES_LOCATION = new StringBuffer(1).append(File.separator).append("qfsearch").append(File.separator).toString();

   /**
    * 30 * 60 * 1000 = 1,800,000 milliseconds.
    */
   protected static final long DEFAULT_INTERVAL_UPDATE = 30*60*1000; //30 minute periods

   /** Default billing date ranges.  This string defines how the billing log is rolled over **/
   public static final String BILLING_BEGINDATES_Weekly = "*, *, 0,"; //sunday
   /**
    * Fields are months (0-11), days of month, then days of week (0 is Sunday), split by single
    * spaces. Each value must end in ',' because the parsers only read a value that has a ',' after
    * it.
    */
   public static final String BILLING_BEGINDATES_Monthly = "*, 1, *,"; //first day of month
   public static final String BILLING_BEGINDATES_SemiMonthly = "*, 1,15, *,"; //1st & 15th day of month
   public static final String BILLING_BEGINDATES_Quarterly = "0,3,6,9, 1, *,"; //first day of quarters
   public static final String BILLING_BEGINDATES_SemiAnually = "0,6, 1, *,"; //1st day of 1/2 yr
   public static final String BILLING_BEGINDATES_Anually = "0, 1, *,"; //jan 1st
   protected static final char BILLING_BEGINDATES_FieldSep = ' ';
   protected static final char BILLING_BEGINDATES_ValueSep = ',';
   protected static final char BILLING_BEGINDATES_RangeSep = '-';
   protected static final char BILLING_BEGINDATES_All = '*';


   /** common usage **/
   public static final String ADMINISTRATION = "Admin";
   /** regular actual use (not administrative tasks) **/
   public static final String USING = "User";

   /** assigned the billing log's extension **/
   protected static final String BILLINGLOG_EXTENSION = ".billing";
   protected static final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-dd-MM", Locale.US);


   /** indicates how often the system updates this object **/
   protected long timer_sleepTime = DEFAULT_INTERVAL_UPDATE;

   /** Initialize default properties **/
   protected String billing_BeginDates = BILLING_BEGINDATES_Monthly;

   /**
    * Empty until setBillingCycleBeginDates succeeds, and the constructors never call it;
    * getBeginDate returns null while any of these is empty.
    */
   protected String billing_Month = "";
   protected String billing_DayOfMonth = "";
   protected String billing_DayOfWeek = "";

   protected long billing_CurrentCycleBeginMillis = 0, billing_NextCycleBeginMillis = 0;

   /** this is the path used by all actual updates written to disk as billing logs **/
   protected String billingPath = null;
   /** filename of the billing log **/
   protected String billingLog_Filename = null;

   /** writer for billing entries; nothing is written while it is null **/
   protected WriteConsoleMessages billingWriter = null;

   /** uses the default files location as the billing path **/
   protected Billing()
      {
      setBillingPath(DEFAULT_FILES_LOCATION);
      }//end default constructor

   public Billing(String basePath)
      {
      setBillingPath(basePath);
      }//end public constructor with basePath


   /**
    * Does nothing while billingWriter is null. The entry is the purpose, then the formatted
    * current date, then the hit count.
    */
   public void addBillingItem(String purpose, long numberOfHits)
      {
      if (billingWriter != null)
         {
         billingWriter.writeMessage(new StringBuffer().append(purpose).append(dateFormatter.format(new Date())).append(Long.toString(numberOfHits)).toString());
         }//end if we have a writer
      }//end addBillingItem()


   /** allows the update interval to be set after construction at any time. **/
   public synchronized void setUpdateInterval(long ms)
      { timer_sleepTime = ms; }


   /**
    * This method is very flexible.  The required format is simply 3 chunks of data, separated by spaces (" ").
    * The first is all the months that this index is to run on.
    * The second is all teh days of the month to run on.
    * The third is all the days of the week to run on.
    * Each field consists of any combination of entries separated by commas,
    * and ranges of ','-separated fields.  You may want to take a look at
    * the examples in this class to figure out what you want to put here.
    **/
   public synchronized void setBillingCycleBeginDates(String beginDate)
      {
      if (beginDate == null || beginDate.length() < 1) {return;}

      int a = beginDate.indexOf(BILLING_BEGINDATES_FieldSep);
      int b = beginDate.indexOf(BILLING_BEGINDATES_FieldSep, a+1);

      // Both spaces must exist and the first must not be at position 0, so input with fewer than
      // three fields leaves the previous fields unchanged.
      if (a < 1 || b < 1) {return;}

      // With "*, 1, *," this gives month "*,", day "1," and week "*,".
      billing_Month = beginDate.substring(0,a);
      billing_DayOfMonth = beginDate.substring(a+1,b);
      billing_DayOfWeek = beginDate.substring(b+1);

      } //end setBillingCycleBeginDates()


   /** this method sets the path used by Billing for its logs **/
   protected synchronized void setBillingPath(String path)
      {
      // A null or empty path is ignored and the previous path is kept.
      if (path != null && path.length() > 0) {billingPath = path;}
      } //end setBillingPath()


   protected Date getBeginDate(Date currentDate)
      {
      if (currentDate == null || billing_Month.length() < 1 || billing_DayOfMonth.length() < 1 || billing_DayOfWeek.length() < 1) {return null;} //deny.

      // Date.getMonth is 0-11, getDate is 1-31 and getDay is 0-6 with Sunday as 0, matching the
      // field values.
      int currentMonth = currentDate.getMonth(); //int 0-11
      int currentDayOfMonth = currentDate.getDate();
      int currentDayOfWeek = currentDate.getDay();

      /* Find if we are currently in a billing month and the date/Day of Week */

      int i = 0; //begin index of the current field
      int j = 1; //position of the next ','
      int billingMonth = 0;     //find all applicable months and comma separated ranges, and take the lowest matching
      int billingDayOfMonth = 0; // "          " dates           "
      int billingDayOfWeek = 0;

      // '*' takes the current month at once. Values below the current month keep the scan going,
      // and the first value at or above it stops it. With "0,3,6,9," in month 4, values 0 and 3
      // pass and 6 stops the scan, so billingMonth is 6. Non-numeric values make parseInt throw
      // NumberFormatException.
      while (j > -1) //state machine to parse out the month only
         {
         j = billing_Month.indexOf(BILLING_BEGINDATES_ValueSep, i);
         if (j > -1)
            {
            String a = billing_Month.substring(i,j);
            if (a.charAt(0) == BILLING_BEGINDATES_All)
               {billingMonth = currentMonth; break;} //immediate return
            int k = a.indexOf(BILLING_BEGINDATES_RangeSep);
            // For a range "x-y" that starts below the current month, the end is used if it is also
            // below, otherwise the current month. "2-5" gives 4 in month 4 and 5 in month 7.
            if (k > -1)
               {
               billingMonth = Integer.parseInt(a.substring(0,k));
               if (billingMonth < currentMonth)
                  {
                  int possibleMonth = Integer.parseInt(a.substring(k+1));
                  if (possibleMonth < currentMonth) {billingMonth = possibleMonth;}
                  else {billingMonth = currentMonth;} //just to show intent
                  }//end if the lowest this range produces is not applicable
               } //end whether or not this field represents a range of months
            else
			   {billingMonth = Integer.parseInt(a);}
            if (billingMonth < currentMonth)      //if this is going to be the value
               {i = j + 1;}                       //continue after the field found
			else if (billingMonth == currentMonth) //or immediate return because there is a match for the current month
               {break;}
            else {break;}
            }
         }//end while going through the billing_Month buffer

      //  + Now find if this index's day_of_month fields match.

      i = 0; //reset cmd
      j = 1; // "          "
      billingDayOfMonth = 0;
      // ranges are not supported here, only a comma-seperated list, or 1
      while (j > -1) //state machine to parse out the day of month only
         {
         // Uses the same scan as the month field. A range here reaches parseInt and throws
         // NumberFormatException.
         j = billing_DayOfMonth.indexOf(BILLING_BEGINDATES_ValueSep, i);
         if (j > -1)
            {
            String a = billing_DayOfMonth.substring(i,j);
            if (a.charAt(0) == BILLING_BEGINDATES_All)
               {billingDayOfMonth = currentDayOfMonth; break;} //immediate return
            billingDayOfMonth = Integer.parseInt(a);
            if (billingDayOfMonth < currentDayOfMonth)  { i = j + 1; }
            else if (billingDayOfMonth == currentDayOfMonth) {break;}
			else {break;}
            }
         }//end while going through the billing_DayOfMonth buffer

      Date begin = new Date (currentDate.getTime());

      return null;
      }//end getBeginDate()


   protected Date getEndDate(Date currentDate)
      {
      return null;
      }//end getEndDate()




   /** returns the last day integer for this month, an index internally used by java's dates. **/
   public int lastDayOfMonth(int year, int Month_0_11)
      {
      // Day 0 of the next month normalizes to the last day of Month_0_11. The deprecated Date
      // constructor counts the year from 1900.
      return ((new Date((year), (Month_0_11+1) % 12, 0)).getDate());
      }//end lastDayOfMonth()




   } //end this_class
