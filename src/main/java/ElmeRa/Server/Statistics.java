package ElmeRa.Server;

import ElmeRa.Server.I18N.I18N_ServerConsoleMessages;

import java.io.File;
import java.text.NumberFormat;

/**
 * Background thread that, every update interval, writes thread, interval and total query
 * statistics to a log writer. Queries are recorded through addStatsItem. Every getter returns ""
 * until the first query is recorded, because timer_startTime stays 0 until then.
 */
public class Statistics
	extends Thread
{
// DEBUGGING FLAG 

  private static final boolean m_DEBUG = false;

// CLASS CONSTANTS

  public static final String	MODULE_NAME = "Statistics";

  /** Default relative directory location for files */
  public static final String	DEFAULT_FILES_LOCATION = File.separator + "qfsearch" + File.separator;

  /** Default name of the statistics log file */
  public static final String	STATISTICS_LOG_FILENAME = "Statistics.log";

// Statistics THREAD CONSTANTS

  /** Directive to stop monitoring thread execution */
  public static final int		THREAD_STOP = -1;
  /** Directive to run monitoring thread */
  public static final int		THREAD_RUN = 1;
  /** Directive to suspend monitoring thread execution */
  public static final int		THREAD_SUSPEND = 0;

  /** Default counters update interval: 1 minute or 60,000 milliseconds. */
  public static final long DEFAULT_INTERVAL_UPDATE = 1 * 60 * 1000;
  /** 
   *	Default interval within query time exceeds for query time to be considered excessive: 
   *  20 seconds, or 20,000 milliseconds. 
   */
  public static final long DEFAULT_EXCESSIVE_QUERYTIME = 20 * 1000;

// VARIABLES

	/** Working state of the thread */
  private int			threadState = THREAD_RUN;
  
  	/** 
     *	Search service this manager belongs to. <br> Used as the name for the thread
     *	and in messages that are reported to the user.
     */
	private String serviceName = "";

	/** Writer the statistics are sent to; null if it could not be created. */
	protected WriteConsoleMessages statsWriter = null;

  /** Time statistics gathering started */
  private long	timer_startTime = 0;
  /** 
   *	Sleep time between counter updates. Gather information needed to calculate statistical 
   *	data (e.g. the average number of threads) for the display frequency.
   */
  private long	timer_sleepTime = 0;
  /** 
   *	The number of milliseconds query time exceeds for query time to be considered excessive. 
   *	In effect, the minumum query time that will be considered excessive.
   */
  private long	timer_excessiveQueryTime = 0;
  /** Number of display intervals accumulated into the totals */
  private long	timer_intervals = 0;

  /** Statistics for the current interval */
  private long	interval_startTime = 0,
            interval_endTime = 0,
            interval_threads = 0,
            interval_queryTime = 0,
            interval_queriesCompleted = 0,
            interval_excessiveQueries = 0,
            interval_errors = 0;


  /** 
   *	Statistics since start date. Includes all updates
   *	made to averages. <br>
   *	The average is calculated by adding the current interval average to the 
   *	total average multiplied by the number of intervals that made up the total,
   *	and dividing the result by the total of the number of intervals (timer_intervals)
   *	plus 1.
   */
  private double	total_threads = 0,
                  total_threadsPeak = 0;
  /**
   * These totals are sums of the interval counters, folded in by updateTotalStats each time an
   * interval ends.
   */
  private long	total_queryTime = 0,
                total_queriesCompleted = 0,
                total_excessiveQueries = 0,
                total_errors = 0;

	// Formats the parts of elapsed time strings in hh:mm:ss format
	NumberFormat timeFormat = null;
	
	// Returns number in formatted form
	NumberFormat numberFormat = null;

// METHODS

  /**
   *	Initialize and create the thread statistics are gathered on.
   */
  protected Statistics()
  {
    this (null, DEFAULT_FILES_LOCATION + STATISTICS_LOG_FILENAME, 
    				DEFAULT_INTERVAL_UPDATE, DEFAULT_EXCESSIVE_QUERYTIME);
  } //Statistics()

	/**
   *	Initialize and create the thread statistics are gathered on.
   */
  public Statistics(String serviceName, String statFilename)
  {
    this (serviceName, statFilename, DEFAULT_INTERVAL_UPDATE, 
    																	DEFAULT_EXCESSIVE_QUERYTIME);
  } //Statistics(String, String)

	/**
   *	Initialize and create the thread statistics are gathered on.
   */
  public Statistics(String serviceName, String statFilename, long intervalUpdate)
  {
    this (serviceName, statFilename, intervalUpdate, DEFAULT_EXCESSIVE_QUERYTIME);
  } //Statistics(String, String, long)

  /**
   *	Initialize and create the thread statistics are gathered on.
   */
  public Statistics(String serviceName, String statFilename, 
  													long intervalUpdate, long excessiveQueryTime)
  {

    super("QF:Stats");

    //BEG EXP: Fails gracefully
    try
    {
			// Any failure creating the writer is swallowed and leaves statsWriter null.
			// displayStats then writes nothing, while counting still works.
			this.statsWriter = 
			     new WriteConsoleMessages(
			     					"both",		//consoleMsgLevel
						      statFilename,			//outputFileDestination
						      false,  					//append
						      30 * 1000);		  	//errorLogWaitTime
		} catch (Throwable e1) {}
    //END EXP: Fails gracefully

    this.setServiceName(serviceName);
    // The state is already THREAD_RUN here, so no notify takes place.
    this.setThreadState (THREAD_RUN);
    // timer_sleepTime starts at 0, so any nonzero interval takes the reset branch; the
    // accumulators are still zero at this point.
    this.setUpdateInterval(intervalUpdate);
    this.setExcessiveQueryTime(excessiveQueryTime);

		// Set up formats
    this.numberFormat = NumberFormat.getInstance();
    numberFormat.setParseIntegerOnly(false);
    this.timeFormat = NumberFormat.getInstance();
    // Pads each hour, minute and second part to two digits, so 1 becomes "01".
    timeFormat.setMinimumIntegerDigits(2);

    this.resetStatistics();
  } //Statistics(String, String, long, long)

  /**
   *	Get the <code>WriteConsoleMessages</code> object to display statistics to
   *	the user.
   *
   *	@return				WriteConsoleMessages object for registering statistics with 
   *							console, system log, or disk.
   */
  public WriteConsoleMessages getStatisticsWriter()
  { return (this.statsWriter); }

  /**
   *	Set the name of the search service this thread is monitoring for.
   *
   * @param   name  New name of the search service this thread is monitoring for. If a null value
   *                is supplied, the name is set to the empty string "".
   *
   * @see			#getServiceName()
   */
  protected synchronized void setServiceName (String name)
  {
    this.serviceName = (name == null) ? "" : name;
    super.setName ("Statictics for: " + this.serviceName);
  } //setServiceName(String)

	/**
	 *	Get the search service this thread is monitoring.
	 *
	 *	@return		Service this thread is monitoring for.
	 *
	 **/
  protected String getServiceName()
  { return (this.serviceName); }


  /**
   *	Set the thread's current state.
   *
   *	@param		threadState			New Manager thread state. Should be set to 
   *												THREAD_RUN, THREAD_SUSPEND or THREAD_STOP.
   **/
  synchronized void setThreadState (int threadState)
  {
    int prevThreadState = this.threadState;
    // Values other than the three directives match no case and leave the state unchanged.
    switch (threadState)
    {
      case THREAD_STOP:
      case THREAD_SUSPEND:
      case THREAD_RUN: this.threadState = threadState;
    } //switch
    // Only leaving suspend (resume or stop) wakes run(), which is waiting on this object's monitor.
    if ((prevThreadState == THREAD_SUSPEND) && (this.threadState != THREAD_SUSPEND)) 
		{
			try { notify(); } catch (Exception ignoreEx) {}
		} //if
  } //setThreadState(int)

  /**
   *	Get the thread's current state.
   *
   *	@return		Current execution thread state. One of THREAD_STOP, THREAD_SUSPEND or
   *						THREAD_RUN.
   **/
  int getThreadState() {return (this.threadState);}


  /**
   *  How frequently counters are updated and displayed. The default update rate is 
   *  equal to the class constant DEFAULT_INTERVAL_UPDATE. <br>
   *
   *  @param  timer_sleepTime Milliseconds between updates. A changed value resets
   *                  the accumulated thread averages.
   *
   *			@see			#setExcessiveQueryTime(long)
   */
  public synchronized void setUpdateInterval (long timer_sleepTime)
  {
  	// The thread average weights each interval equally, not by time, so intervals of another
  	// length cannot be mixed into it. Only the thread accumulators reset; query totals are kept.
  	if (timer_sleepTime != this.timer_sleepTime)
  	{
	    // Reset the accumulation values if the update interval has changed
	    this.timer_intervals = 0;
	    this.interval_threads = 0;

	    this.total_threads = 0;
	    this.total_threadsPeak = 0;
  	} //if

    this.timer_sleepTime = timer_sleepTime;
  } //setUpdateInterval (long)

  /**
   *  The number of milliseconds query time exceeds for query time to be 
   *  considered excessive. The default is DEFAULT_EXCESSIVE_QUERYTIME, or
   *  the equivalent of 20 seconds. <br>
   *
   *  @param  timer_excessiveQueryTime Query time, in milliseconds, above which
   *                  a query is counted as excessive.
   *
   */
  public void setExcessiveQueryTime (long timer_excessiveQueryTime)
  {
    this.timer_excessiveQueryTime = timer_excessiveQueryTime;
  } //setExcessiveQueryTime 

  /**
   *  Initialize all counters.
   */
  private void resetStatistics()
  {
    // A zero start time marks "no query recorded yet" for every getter and for addStatsItem.
    this.timer_startTime = 0;
    this.timer_intervals = 0;

    this.interval_startTime = 0;
    this.interval_endTime = 0;
    resetIntervalStats ();

    resetTotalStats ();
  } //resetStatistics()

  /**
   *  Initialize the counters of the current interval.
   */
  private synchronized void resetIntervalStats ()
  {
    this.interval_threads = 0;
    this.interval_queryTime = 0;
    this.interval_queriesCompleted = 0;
    this.interval_excessiveQueries = 0;
    this.interval_errors = 0;
  } //resetIntervalStats()

  /**
   *  Initialize the total counters.
   */
  private synchronized void resetTotalStats ()
  {
    this.total_threads = 0;
    this.total_threadsPeak = 0;
    this.total_queryTime = 0;
    this.total_queriesCompleted = 0;
    this.total_excessiveQueries = 0;
    this.total_errors = 0;
  } //resetTotalStats()

  /**
   *  Update counters used to keep track of the maximum number of threads etc.
   */
  private synchronized void updateTotalStats ()
  {
    // Update accumulation values
    this.total_threads = ((this.total_threads * this.timer_intervals) + this.interval_threads) /
                          (this.timer_intervals + 1) ;
    if (this.interval_threads > this.total_threadsPeak)
      this.total_threadsPeak = this.interval_threads;

    // Update interval count and totals
    this.timer_intervals++;
    // The running mean above is computed with the count before this increment. Example: an average
    // of 4.0 over 3 intervals plus 8 threads now gives (4.0*3+8)/4 = 5.0.
    this.total_queriesCompleted += this.interval_queriesCompleted;
    this.total_queryTime += this.interval_queryTime;
    this.total_excessiveQueries += this.interval_excessiveQueries;
    this.total_errors += this.interval_errors;
  } //updateTotalStats()

  /**
   *  Add a query to the statistics collected <br>
   *
   *  @param  queryTime Time the query took, in milliseconds.
   *  @param  isError   True if the query ended in an error.
   *
   */
  public synchronized void addStatsItem (long queryTime, boolean isError)
  {
    // The first query starts both the overall and the interval clock.
    if (this.timer_startTime == 0)
    { // First addition, start timing
      this.timer_startTime = System.currentTimeMillis();
      this.interval_startTime = System.currentTimeMillis();
    } //if

    this.interval_queriesCompleted++;
    this.interval_queryTime += queryTime;
    // Strictly greater: with the default of 20,000 ms, a query of exactly 20,000 ms is not counted
    // as excessive.
    if (queryTime > this.timer_excessiveQueryTime) this.interval_excessiveQueries++;
    if (isError) this.interval_errors++;
  } //addStatsItem(long queryTime, boolean isError)


  /**
   *  Get the thread counts (current interval, average and peak) as a formatted
   *  message. The data is captured in a snapshot at the moment it is accessed.
   *
   *  @return   Formatted thread statistics, or "" if no query has been recorded.
   */
  public String getThreadStats()
  {
    if (this.timer_startTime == 0) return ("");

    long interval_threads = 0;
    double total_threads = 0,
           total_threadsPeak = 0;

    // The counters are copied under the lock so the three values belong to the same moment, then
    // formatted outside it.
    synchronized (this)
    {
	    interval_threads = this.interval_threads;

	    total_threads = this.total_threads;
	    total_threadsPeak = this.total_threadsPeak;
    } //synchronized

		Object[] parms = new Object[3];
		parms[0] = new Long (interval_threads);
		parms[1] = new Double (total_threads);
		parms[2] = new Double (total_threadsPeak);
    return (I18N_ServerConsoleMessages.i18n.getString ("2000", parms, null));
  } //getThreadStats()

  /**
   *  Get the counter values for the most recent display interval. 
   *
   *	The getIntervalStats method returns a snapshot at the moment the count 
   *	is accessed. This snapshot becomes outdated immediately.
   *
   *  @return   Formatted interval statistics, or "" if no query has been recorded.
   */
  public String getIntervalStats()
  {
    if (this.timer_startTime == 0) return ("");

		// Needed for the average query times
    long avgQueryTimeNum = 0L;		//Number of queries to average
    long avgQueryTime = 0L; //Average for the period

    long elapsedTime = 0, queryTime = 0,
         	threadsPeak = 0, queriesCompleted = 0,
         	excessiveQueries = 0, errors = 0;
    synchronized (this)
    {
    	// Clamps so the elapsed time is never negative. Before the first display interval_endTime
    	// is still 0, so it is raised to the start time and the elapsed time is just the added 100
    	// ms.
    	if (this.interval_startTime < this.timer_startTime)
    			this.interval_startTime = this.timer_startTime;
	    if (this.interval_endTime < this.interval_startTime)
	    		this.interval_endTime= this.interval_startTime;

	    threadsPeak = activeCount();
    	elapsedTime = this.interval_endTime - this.interval_startTime + 100;

	    queryTime = this.interval_queryTime;
    	queriesCompleted = this.interval_queriesCompleted;
    	excessiveQueries = this.interval_excessiveQueries;
    	errors = this.interval_errors;
    } //synchronized

		Object[] parms = new Object[5];
    parms[0] = getElapsedString (elapsedTime);
    parms[1] = new Long (queriesCompleted);
    // The division is done on longs first, so the average is truncated to whole milliseconds
    // before conversion to seconds. For example, 2,501 ms over 2 queries gives 1250, shown as
    // 1.25. The zero check avoids division by zero.
    parms[2] = new Double ((queriesCompleted == 0) ? 0 : 
    															(queryTime / queriesCompleted) / 1000.0);
    parms[3] = new Long (excessiveQueries);
    parms[4] = new Long (errors);

    return (I18N_ServerConsoleMessages.i18n.getString ("2010", parms, null));
  } //getIntervalStats()

  /**
   *  Get the counter values to date. The data is captured in a snapshot at the 
   *  moment the count is accessed. This snapshot becomes outdated immediately.
   *
   *  @return   Formatted total statistics, or "" if no query has been recorded.
   */
  public String getTotalStats()
  {
    if (this.timer_startTime == 0) return ("");
    //TBD: Tune initial string buffer size. Longest capacity ?
    StringBuffer totalStats = new StringBuffer(250);

		// Needed for the average query times

    long elapsedTime = 0, queryTime = 0,
         	threadsPeak = 0, queriesCompleted = 0,
         	excessiveQueries = 0, errors = 0;
    synchronized (this)
    {
    	if (this.interval_startTime < this.timer_startTime)
    			this.interval_startTime = this.timer_startTime;
	    if (this.interval_endTime < this.interval_startTime)
	    		this.interval_endTime= this.interval_startTime;

    	// Measured from the overall start, so totals cover everything since the first query or the
    	// last reset.
    	elapsedTime = this.interval_endTime - this.timer_startTime + 100;

	    queryTime = this.total_queryTime;
    	queriesCompleted = this.total_queriesCompleted;
    	excessiveQueries = this.total_excessiveQueries;
    	errors = this.total_errors;
    } //synchronized

		Object[] parms = new Object[5];
    parms[0] = getElapsedString (elapsedTime);
    parms[1] = new Long (queriesCompleted);
    parms[2] = new Double ((queriesCompleted == 0) ? 0 :
    														(queryTime / queriesCompleted) / 1000.0);
    parms[3] = new Long (excessiveQueries);
    parms[4] = new Long (errors);

    return (I18N_ServerConsoleMessages.i18n.getString ("2020", parms, null));
  } //getTotalStats()


  /**
   *  Get the elapsed time in hours, minutes and seconds as a string
   *  in the format hh:mm:ss. For example: "01:12:14"
   *
   *	@param		milliseconds				Elapsed time, in milliseconds
   *
   *	@return		Milliseconds as elapsed time string, in format hh:mm:ss.
   */
  private String getElapsedString (long milliseconds)
  {
    //Much simpler than using SimpleDateFormat:

    StringBuffer buffer = new StringBuffer (12);

    // Example: 4,334,000 ms gives 4,334 s, 72 min and 1 h. After taking the remainders that is 14
    // s and 12 min, formatted as "01:12:14". Leftover milliseconds are dropped.
    long seconds = (milliseconds - (milliseconds % 1000)) / 1000,
    	minutes = (seconds - (seconds % 60)) / 60,
    	hours = (minutes - (minutes % 60)) / 60;
			seconds = seconds % 60;
    	minutes = minutes % 60;

    buffer.append (this.timeFormat.format (hours));
    buffer.append (":");
    buffer.append (this.timeFormat.format (minutes));
    buffer.append (":");
    buffer.append (this.timeFormat.format (seconds));

    return (buffer.toString());
  } //getElapsedString(long)


  /**
   *  Write the thread, interval and total statistics to the statistics writer,
   *  then start a new interval.
   */
  public void displayStats()
  {
    if (this.statsWriter != null)
    {
  		String intervalStats = null,
  					totalStats,
  					threadStats = null;

    	synchronized (this)
    	{
		    // Must be set before getIntervalStats, which measures the interval up to this time.
		    this.interval_endTime = System.currentTimeMillis();

				// Create formatted statistical output, then reset counters
		    intervalStats = getIntervalStats();		//Just format in the object

				// Append final thread average and peak for the interval
				this.interval_threads = activeCount();

    		// Must run after interval_threads is sampled and before resetIntervalStats. Otherwise
    		// this interval's counts never reach the totals, and getThreadStats would not report
    		// the updated average and peak.
    		this.updateTotalStats(); 	//Must be called before threadStats

    		threadStats = this.getThreadStats();		//Just format in the object

    		// Cleared inside the same lock as the folding, so no addStatsItem call can fall
    		// between folding and clearing and be lost.
    		this.resetIntervalStats();
    	} //synchronized

    	//Send to screen individually to be clear
    	if (threadStats.length() > 0) this.statsWriter.writeMessage(threadStats);
    	if (intervalStats.length() > 0) this.statsWriter.writeMessage(intervalStats);

    	// Called after the lock is released; getTotalStats takes the lock itself.
    	totalStats = this.getTotalStats();
    	if (totalStats.length() > 0) this.statsWriter.writeMessage(totalStats);

			// The next interval starts only after the messages are written, so time spent writing
			// counts in neither interval.
			this.interval_startTime = System.currentTimeMillis();
    } //if
  } //displayStats()


	/**
	 *	Main execution Loop method. Runs the thread monitoring search service performance data.
	 *
	 **/
  public void run()
  {

    // Clears anything recorded before the thread started running.
    resetStatistics ();

    // A stop is only seen at the top of the loop, so it takes effect after the current sleep and
    // one more display.
    while (this.threadState != THREAD_STOP)
    {
	    try
	    {
	      // Interrupting the thread cuts the sleep short. The catch below falls through to
	      // displayStats, so statistics are written early.
	      sleep (this.timer_sleepTime);

	      if (this.threadState == THREAD_SUSPEND)
	      {
	        // wait() sits in a loop so that a wakeup while still suspended waits again. After
	        // resuming, the counters are reset so the suspended period is not reported.
	        synchronized (this) { 
	        	while (this.threadState == THREAD_SUSPEND) wait();

	        	resetStatistics();
	        } //synchronized
	      } //if

	    }
	    catch (InterruptedException wakeupEx){}
    	//Display statistics, then reset interval counters
    	this.displayStats();
    } //while
  } //run()

} //class Statistics
