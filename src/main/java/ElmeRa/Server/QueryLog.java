package ElmeRa.Server;

import ElmeRa.Admin.Reports.ParseLog;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
* Writes what <code>QFQuery</code> thinks is important to the <code>QueryLog</code>.
* 
*/
public class QueryLog extends TimerTask
// ====================================
{

    private static final boolean m_DEBUG=false;
    public static final String MODULE_NAME = "QueryLog";
    protected static final String DEFAULT_QUERY_LOG_EXTENSION = ".log";
    protected static final String DEFAULT_QUERY_LOG_FILENAME  = "Query".concat(DEFAULT_QUERY_LOG_EXTENSION);                  //"Query.log";
    public static final String DEFAULT_QUERY_LOG_DIRECTORY  = "logs";
    public static final String DEFAULT_FILES_LOCATION = new StringBuffer().append(File.separator).append("qfsearch").append(File.separator).append(DEFAULT_QUERY_LOG_DIRECTORY).append(File.separator).toString(); //"/qfsearch/logs/";

    public static final int MAX_MESSAGES  = 200;
    public static final int TIMER_INTERVAL  = 60000;
    public static final int DEFAULT_DURATION = 7;
    /**
     * 86,400,000 ms. MILLIS_WEEK is 604,800,000 ms.
     */
    public static final long MILLIS_DAY = 1000L*60*60*24;
    public static final long MILLIS_WEEK = MILLIS_DAY*7;
	
	/**
	 * The pattern ends in a space, which separates the stamp from the message text.
	 */
	public static final DateFormat QUERYLOG_DATE_FORMATTER = new SimpleDateFormat("yyyy/MM/dd-HH:mm:ss ", java.util.Locale.US);
	public static final DateFormat LOG_NAME_FORMATTER      = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	public static final DateFormat APACHE_LOG_FORMATTER    = new SimpleDateFormat("dd/MMM/yyyy:HH:mm:ss", Locale.US);

    protected        GeneralProperties owner = null;

    protected WriteConsoleMessages queryWriter = null;
    protected String queryLog_Path = null;
	protected String queryLog_BeginDates = "*, 1, *,";
    protected String queryLog_FilenameNoPath = "";
    protected String beginDates_Month = "";
    protected String beginDates_DayOfMonth = "";
    protected String beginDates_DayOfWeek = "";

    protected String[] messages      = new String[MAX_MESSAGES];
    protected String[] messagesCopy  = new String[MAX_MESSAGES];
    protected int newMessageAt       = 0;
    protected long firstMessageTimeMillis = 0L;
    protected Object synchObjectMessages = new Object();
    protected Object synchObjectWriteMessages = new Object();

    /**
    * Constructor.
    */
    protected QueryLog()
    // --------------------
    {
        this(QueryLog.DEFAULT_FILES_LOCATION);
    }

    /**
    * Constructor.
    *
    * @param <code>queryLog_fullPathFilename</code> the absolute path of the directory holding the Query logs.
    */
    protected QueryLog(String queryLog_fullPathFilename)
    // ---------------------------------------------------
    {
        // The task runs every TIMER_INTERVAL (60000). A full buffer also triggers an earlier
        // flush.
        super("QF:Timer:QueryLogger", TIMER_INTERVAL); //logs messages every N minutes

        setBeginDates(queryLog_BeginDates);
        setQueryLogPath(queryLog_fullPathFilename);
    }

    /**
    * Constructor.  Requires the owner <code>ElmeRa/Server/GeneralProperties</code>.
    *
    * @param <code>owner</code> the <code>ElmeRa/Server/GeneralProperties</code> that owns this object.
    */
    protected QueryLog(GeneralProperties owner)
    // ------------------------------------------
    {
        super("QF:Timer:QueryLogger", TIMER_INTERVAL); //logs messages every N minutes

        setBeginDates(queryLog_BeginDates);
        setOwner(owner);

        if (owner != null){
            // Restores the last active log name, so the first rollover after a start can still
            // find and parse it.
            queryLog_FilenameNoPath = owner.getQueryLogFilenameNoPath();
        }

        // Logs go in the "logs" directory under the owner's base path.
        String queryLog_fullPathFilename = (owner != null) ? PathUtils.ensureNormalizedPath(true, owner.getBasePath(), QueryLog.DEFAULT_QUERY_LOG_DIRECTORY, null,null,null) : QueryLog.DEFAULT_FILES_LOCATION;
            
        setQueryLogPath(queryLog_fullPathFilename);
    }

    /**
     * Logs messages every N minutes if there is something to be logged.
     */
    public void update()
    // ------------------
    {
        synchronized(synchObjectMessages){
            logMessages();
        }
    }

    /**
     * Sets the owner <code>ElmeRa/Server/GeneralProperties</code>.
     *
     * @param <code>owner</code> the <code>ElmeRa/Server/GeneralProperties</code> that owns this object.
     */
    private void setOwner(GeneralProperties owner)
    // --------------------------------------------
    {
        if (owner != null)
        {
            this.owner = owner;
        }
    }

    public void writeMessage(StringBuffer message) {
        writeMessage(message, null);
    }
    /**
     * Writes a query message to the log file.
     *
     * @param <code>message</code>.  The time stamp is inserted at its beginning.
     * 
     * @param <code>serverTime</code>.  time of the query in Apache date format, if specified, message will be dated with this instead of system time.
     */
    public void writeMessage(StringBuffer message, String serverTime) {
      synchronized(synchObjectMessages){
        // While the buffer is full, messages are dropped until the next flush empties it.
        if (newMessageAt >= MAX_MESSAGES)
        {
            return;
        }
        Date d; 
        if (serverTime != null){
            try {
                // The Apache-format server time replaces system time. If it cannot be parsed, the
                // current time is used and becomes the new base for relative stamps.
                synchronized (APACHE_LOG_FORMATTER) { d = APACHE_LOG_FORMATTER.parse(serverTime); }
                firstMessageTimeMillis = d.getTime();
            }
            catch (ParseException pe) { 
                firstMessageTimeMillis = System.currentTimeMillis();
                d = new Date(firstMessageTimeMillis);
            }
            synchronized (QUERYLOG_DATE_FORMATTER) { message.insert(0, QUERYLOG_DATE_FORMATTER.format(d)); }
        }
        else if (newMessageAt == 0) {
            firstMessageTimeMillis = System.currentTimeMillis();
            synchronized (QUERYLOG_DATE_FORMATTER) { message.insert(0, QUERYLOG_DATE_FORMATTER.format(new Date(firstMessageTimeMillis))); }
        } 
        else {
            String time = String.valueOf((System.currentTimeMillis() - firstMessageTimeMillis) / 1000);
            StringBuffer sb = new StringBuffer(2 + time.length());
            sb.append('+').append(time).append(' ');
            message.insert(0, sb);
        }
        messages[newMessageAt++] = message.toString();
        if (newMessageAt == MAX_MESSAGES) {
            // A full buffer interrupts the timer so it flushes without waiting for the next
            // interval.
            this.interrupt();
        }
      }
    }

    public void writeMessage(String message)
    // ---------------------------------------
    {
      synchronized(synchObjectMessages){
        if (newMessageAt >= MAX_MESSAGES)
        {
            return;
        }
        
        String time;
        // The extra 21 characters fit the 20-character absolute stamp.
        StringBuffer sb = new StringBuffer(message.length() + 21);

        if (newMessageAt == 0) {
            firstMessageTimeMillis = System.currentTimeMillis();
            synchronized (QUERYLOG_DATE_FORMATTER) { sb.append(QUERYLOG_DATE_FORMATTER.format(new Date(firstMessageTimeMillis))); }
        } 
        else {
            time = String.valueOf((System.currentTimeMillis() - firstMessageTimeMillis) / 1000);
            sb.append('+').append(time).append(' ');
        }
        sb.append(message);

        messages[newMessageAt++] = sb.toString();
        
        if (newMessageAt == MAX_MESSAGES) {
            this.interrupt();
        }
      }
    }

    /**
    * Writes the value of all <code>QFQuery</code> messages to the log file.
    */
    private void logMessages()
    // ------------------------------------------------
    {
        if (newMessageAt < 1) return;

        String logFilenameNoPath = getLogFilenameNow();
        
        if ((logFilenameNoPath == null) || (logFilenameNoPath.length()<1)){
            return;
        }

        synchronized(synchObjectWriteMessages) {
            synchronized(synchObjectMessages){
                //swap arrays
                String[] tempMessages = messagesCopy;
                messagesCopy = messages;
                messages = tempMessages;

                // A null is put just after the last entry of the batch; the array is reused, so
                // older entries may remain beyond it.
                if (newMessageAt < MAX_MESSAGES){
                    messagesCopy[newMessageAt]=(String)null;
                }
                // Clears the reused buffer's first slot so the new batch starts empty.
                messages[0]=null;
                newMessageAt=0;

                // A different computed filename means the period has rolled over. The directory is
                // created and a writer opened for the new period's file.
                if ((queryWriter == null) || (queryWriter.getLogFilenameNoPath().equalsIgnoreCase(logFilenameNoPath)==false))
                {
                    PathUtils.makeDirs(queryLog_Path);

                    queryWriter = new WriteConsoleMessages("file", new StringBuffer().append(queryLog_Path).append(logFilenameNoPath).toString(), false, false, false, 0);
                }
                //if the Query.log is missing, parse the last one
                if ((queryWriter != null) && (queryWriter.logExists()==false)){
                    //parse last log
                        if ((queryLog_FilenameNoPath != null) && (queryLog_FilenameNoPath.length()>0))
                        {
                            // Before the new file exists, the previous period's log, if it is
                            // still on disk, is handed to ParseLog.
                            if ((owner != null) && PathUtils.fileExists(queryLog_Path, queryLog_FilenameNoPath))
                            {
                            //fire ParseLog
                                ParseLog.parse(owner.owner, new StringBuffer().append(queryLog_Path).append(queryLog_FilenameNoPath).toString(), owner.getQueryLogTemplateFullPathname());
                            }
                        }

                    queryLog_FilenameNoPath = queryWriter.getLogFilenameNoPath();

                    //save in properties
                    if (owner != null) {
                        try {
                            // The new filename is stored so a restart can find the last active
                            // log. Failures while saving are ignored.
                            owner.setProperty("QueryLog.Filename", queryLog_FilenameNoPath);
                            owner.saveProperties();
                        } catch (Throwable throwable){}
                    } 
                    if (owner != null) {
                        owner.owner.logDefaults();
                    }
                    //write all collected messages now
                        if (newMessageAt < MAX_MESSAGES-1){
                            messages[newMessageAt]=(String)null;
                        }

                        if (queryWriter != null){
                            queryWriter.writeMessages(messages);
                        }
                        messages[0]=null;
                        newMessageAt=0;
                }
            }

            // Written while still holding synchObjectWriteMessages, so two flushes cannot overlap.
            // Writers are not held on synchObjectMessages during this write.
            if (queryWriter != null){
                queryWriter.writeMessages(messagesCopy);
            }
        }
    }

    /**
    * Sets the UNIX cron start time for the query log
    * 
    * @param <code>startTime</code> the UNIX cron start time for the query log
    */
    public synchronized void setBeginDates(String startTime)
    // ----------------------------------------
    {
        if ( startTime == null || startTime.length() < 1 )
        {
            return;
        }
        else
        {
            // Expects "month dayOfMonth dayOfWeek" separated by single spaces. The default "*, 1,
            // *," yields "*,", "1," and "*,", i.e. monthly logs starting on the 1st. Input with
            // fewer than two spaces, or a leading space, leaves the fields unchanged.
            int firstSpace  = startTime.indexOf( ' ' );
            int secondSpace = startTime.indexOf( ' ', firstSpace+1 );

            if ( (firstSpace < 1) || ( secondSpace < 1 ))
                return;
        //we have three fields to deal with
            beginDates_Month = startTime.substring(0, firstSpace);
            beginDates_DayOfMonth = startTime.substring(firstSpace+1, secondSpace);
            beginDates_DayOfWeek = startTime.substring(secondSpace+1);
        }
    }

    /**
    * Sets the directory the query logs are written to.
    *
    * @param queryLog_filename the directory that holds the <code>Query.log</code> files.
    */
	protected synchronized void setQueryLogPath(String queryLog_filename) {
    // -----------------------------------------------------------------
		if ((queryLog_filename!=null) && (queryLog_filename.length() > 0)) {
			this.queryLog_Path = PathUtils.ensureNormalizedPath(true, queryLog_filename, null, null, null, null);
		}
	}

    protected String getLogFilename() {
        return queryLog_FilenameNoPath;
    }
	
    /**
    * Gets the filename for the current query log.
    *
    * @return the filename for the current query log.
    */
    protected String getLogFilenameNow()
    // -----------------------------------
    {
        return getLogFilenameForDate(new Date());
    }

    /**
    * Gets the filename for the <code>Query.log</code> that should be active at a particular time.
    *
    * @return the filename for the current query log or <code>null</code>.
    */
    protected String getLogFilenameForDate( Date timeNow )
    // ----------------------------------------------------
    {
        // Returns null while any of the three begin-date fields is unset. Otherwise the name reads
        // "<begin> to <end>.log", both as yyyy-MM-dd; with the default fields and a 30-day month,
        // the parts end in "-01" and "-30".
        Date beginDate = getBeginDate(timeNow);

        if (beginDate == null ) {
            return  null;
        }

        Date endDate = getEndDate(beginDate);

        if (endDate == null ) {
            return null;
        }

        StringBuffer retLog = new StringBuffer(30);
        
        if (retLog==null) {
            return null;
        }

		synchronized (LOG_NAME_FORMATTER) { retLog.append(LOG_NAME_FORMATTER.format(beginDate)).append(" to ").append(LOG_NAME_FORMATTER.format(endDate)).append(DEFAULT_QUERY_LOG_EXTENSION); }

        return retLog.toString();
    }


    /**
    * Gets the date that a Query Log file should start logging query messages.
    * For example if <code>timeNow</code> is for Friday, Apil 4, and the Query Log
    * is supposed to start on Sundays, then the date would be Sunday, March 30.
    * Or if <code>timeNow</code> is for Friday, Apil 4, and the Query Log
    * is supposed to start daily, then the date would be Friday, April 4.
    *
    * @param timeNow a <code>Date</code> object that specifies the absolute time right now.
    *
    * @return the date that a Query Log file should start using.
    */
    protected Date getBeginDate(Date timeNow)
    // ---------------------------------------
    {
        if ((timeNow==null) || (beginDates_Month.length() < 1 ) || (beginDates_DayOfMonth.length() < 1 ) || (beginDates_DayOfWeek.length() < 1 ) ) {
            return null;
        } 

        int retYear;
        int retMonth;
        int retDate;
        int retDoW;
        int candidate;

        retDate   = timeNow.getDate();   //   returns 1 - 31
        retYear   = timeNow.getYear();   //   returns the year minus 1900
        retMonth  = timeNow.getMonth();  //   returns 0 - 11

     // ------ PROCESS DATE ------    
        retDoW = timeNow.getDay();             //   returns 0 - 6
        int dow = retDoW;

        int i = 0;  // A pointer used to go through the date (String) portion of the crontab

        // Each field is a comma-terminated list. An element is only processed if a comma follows
        // it, so a last element without a trailing comma is ignored.
        String template = beginDates_Month;
        int hitMonth = 0;


    //Process Month
        for ( i = 0; i>-1 && i<template.length() ;) {

            // -b- get a specific value
            int comma = template.indexOf(',',i);

            // The result is the last listed month not after the current one. If every listed month
            // lies ahead, hitMonth stays at 0 or at the previous hit.
            if ( comma > -1 ) {

                String elem = template.substring(i,comma);

                // check if elem is "Mon-Wed" or a value for month
                if ( elem.charAt(0)!= '*' ) {
                    int dash = elem.indexOf( '-' );
                    // Check for a Range
                    if ( dash > -1 ) {
                        // For a range "lo-hi", the candidate is the current month if it falls
                        // inside, hi if the range is already past, and lo otherwise.
                        int lowRange  = Integer.parseInt(elem.substring(0,dash));
                        if (lowRange <retMonth) {
                            int highRange = Integer.parseInt(elem.substring(dash+1));
                            if (highRange < retMonth) {
                                candidate = highRange;
                            }
                            else {
                                candidate = retMonth;
                            }
                        }
                        else {
                            candidate = lowRange;
                        }
                    // Otherwise, process a single value
                    } else {
                        candidate = Integer.parseInt(elem);
                    }

                        //qualify month
                    if (candidate<retMonth) {
                         hitMonth=candidate;
                         i = comma + 1;
                         continue;
                    }
                    else if (candidate==retMonth) {
                        hitMonth=candidate;
                        break;
                    }
                    else {
                        break;
                    }
                }
                else {
                    hitMonth = retMonth;
                    break; // Is "*"
                }
                
            }
            else {
                break;  // If there was no comma (or we have reached the EOS), there is nothing to process

            }
        }     



    //process day
        i=0;

        // Day of month defaults to 1. The loop picks the last listed day not after today, or today
        // for "*".
        int hitDay=1;
        template = beginDates_DayOfMonth;

    //Process day of month
        for ( i = 0; i>-1 && i<template.length();) {

            // -b- get a specific value
            int comma = template.indexOf(',',i);

            if ( comma > -1 ) {

                String elem = template.substring(i,comma);

                // check if elem is "*" or a value for day of month
                if ( elem.charAt(0)!= '*' ) {

                    // Process a single value
                    candidate = Integer.parseInt(elem);

                        //qualify day
                    if (candidate<retDate) {
                        hitDay=candidate;
                        i = comma + 1;
                        continue;
                    }
                    else if (candidate==retDate) {
                        hitDay=candidate;
                        break;
                    }
                    else {
                        break;
                    }
                }
                else {
                    hitDay = retDate;
                    break; // Is "*"
                }
                
            }
            else {
                break;  // If there was no comma (or we have reached the EOS), there is nothing to process
            }
        }     


   //process dow
        i=0;

        int hitDow=dow;
        template = beginDates_DayOfWeek;

    //Process day of week
        if  (( template.length() < 1) || (template.charAt(i) == '*')) {
            hitDow = dow;
        }
        else {

            for ( i = 0; i>-1 && i<template.length();) {

                // -b- get a specific value
                int comma = template.indexOf(',',i);

                if ( comma > -1 ) {

                    String elem = template.substring(i,comma);

                    // check if elem is "*" or a value for day of week
                    if ( elem.charAt(0)!= '*' ) {
                        // Process a single value
                        hitDow = Integer.parseInt(elem);

                            //clamp to 0 - 6
                        if (hitDow < 0 ){
                            hitDow = 0;
                        }
                        if (hitDow > 6 ) {
                            hitDow = 6;
                        }

                        break;
                    }
                    else {
                        hitDow = dow;
                        break; // Is "*"
                    }
                    
                }
                else {
                    break;  // If there was no comma (or we have reached the EOS), there is nothing to process
                }
            }     
        }

//Find last week to qualify

        if (dow != hitDow) {
            if (dow > hitDow){
                // Rolls back to the most recent wanted weekday on or before today. For example,
                // Friday (5) with a Sunday (0) start moves hitDay back 5 days, and Tuesday (2)
                // with a Friday (5) start moves it back 7-(5-2)=4 days. A day of zero or below is
                // normalized by the Date constructor into the previous month.
                hitDay-=dow-hitDow;
            }
            else {
                hitDay-=7-(hitDow-dow);
            }
        }

        // Built at midnight. Month values from the template are compared with getMonth(), so they
        // are 0-based (0-11), not cron's 1-12.
        return new Date(retYear, hitMonth, hitDay);
    }


    /**
    * Gets the date that a Query Log file should stop logging query messages.
    * For example if the Query Log is supposed to start on Sundays and
    * <code>beginDate</code> is Sunday, March 30, then the date would be the end of Saturday, April 5.
    * Otherwise the date is the last day of the month of <code>beginDate</code>.
    *
    * @param beginDate a <code>Date</code> object that specifies when the Query Log file starts.
    *
    * @return the date that a Query Log file should stop using.
    */
    protected Date getEndDate(Date beginDate)
    // ----------------------------------------
    {
        if ((beginDate==null) || (beginDates_DayOfWeek.length()<1)) {
            return null;
        }

        // This changes the caller's Date in place, so the begin date passed in is also moved to
        // midnight.
        beginDate.setHours(0);
        beginDate.setMinutes(0);
        beginDate.setSeconds(0);

        int i = 0;  // A pointer used to go through the date (String) portion of the crontab
        int comma = beginDates_DayOfWeek.indexOf(',',i);

        if (comma > -1 ) {
            String elem = beginDates_DayOfWeek.substring(i,comma);
                    // check if elem is "*" or a value for day of week
            if ( elem.charAt(0)!= '*' ) {

                // A non-"*" first day-of-week element means a weekly log. Begin + 7 days - 1 ms
                // ends on the last millisecond of the sixth day after, e.g. Sunday 00:00 to
                // Saturday 23:59:59.999.
                return new Date(beginDate.getTime() + MILLIS_WEEK - 1);
            } 
            else {
                int retMonth = beginDate.getMonth();
                int retYear  = beginDate.getYear();

                // Otherwise the log runs to the last day of the begin date's month, at midnight.
                return new Date(retYear, retMonth, lastDayOfMonth(retYear, retMonth));
            }
        } else {

            int retMonth = beginDate.getMonth();
            int retYear  = beginDate.getYear();

            return new Date(retYear, retMonth, lastDayOfMonth(retYear, retMonth));
        }
    }

    public static String logEscape( String logContent )
    // -------------------------------------------
    {
        if ( logContent == null || (logContent.length() < 1) )
        {
            return logContent;
        }

        StringBuffer sb = new StringBuffer(logContent.length() + 10);

        if ( sb == null){
            return logContent;
        }

        int contentLength = logContent.length();

        for ( int i=0; i < contentLength ; i++ )
        {
            char currentChar = logContent.charAt(i);

            // Brackets and backslashes get a backslash prefix, e.g. "a[b]" becomes "a\[b\]".
            if (currentChar == '[' || currentChar == ']' || currentChar == '\\') {
                sb.append('\\');
            }
            sb.append(currentChar);
        }

        return sb.toString();
    }


    public static String logDeEscape( String logContent )
    // -------------------------------------------
    {
        if ( logContent == null || (logContent.length() < 1) )
        {
            return logContent;
        }

        StringBuffer sb = new StringBuffer(logContent.length() + 10);

        if ( sb == null){
            return logContent;
        }

        int contentLength = logContent.length();
        for ( int i=0; i < contentLength ; i++ )
        {
            char currentChar = logContent.charAt(i);
            // Only a backslash directly before '[' or ']' is removed. Any other backslash,
            // including a trailing one, is kept as is.
            if (currentChar != '\\'){
                sb.append(currentChar);
            }
            else {
                if ( (i+1) >= contentLength ) {
                    sb.append(currentChar);
                }
                else {
                    char nextChar = logContent.charAt(i+1);
                    if (nextChar == '[' || nextChar == ']') {
                        i++;
                        sb.append(nextChar);
                    }
                    else {
                        sb.append(currentChar);
                    }
                }
            }
        }

        return sb.toString();
    }


    public static int lastDayOfMonth(int retYear, int retMonth){
        // Day 0 of the next month is the last day of this month, e.g. month 1 of a leap year gives
        // 29. December wraps to month 0 of the same year, whose day 0 is December 31 of the year
        // before, still giving 31.
        return new Date(retYear, (retMonth+1)%12, 0).getDate();
    }
}
