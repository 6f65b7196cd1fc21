package ElmeRa.Admin.Scheduler;

import ElmeRa.Admin.AdminRequest;
import ElmeRa.Admin.AdminServletProperties;
import ElmeRa.Admin.Config;
import ElmeRa.Admin.Indexer.IndexJob;
import ElmeRa.Server.CollectionProperties;
import ElmeRa.Server.SearchSite;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * One scheduled indexing event, kept in round-trip form with a cron-tab line. The line holds five
 * time fields, the site name, the operation, the event id, and the index jobs separated by '|'.
 */
public class ScheduledEvent 
{
	private static final boolean m_Debug = false;
	private static final int INITIAL_VECTOR_SIZE = 10;
	private static final int VECTOR_INCREMENT = 5;
	private static final String CRON_JOB_SEP = "|";
	private static final String OPERATION = "operation";
	public static final String EVENT_ID = "EventId";
	private static final String WHICH_COLS = "whichcols";
	private static final String COL_NAME = "colname";
	private static final String ALL_COLLECTION_NAME = "*";
	private static final String MONTH = "Month";
	private static final String DAY_OF_MONTH = "DayOfMonth";
	private static final String DAY_OF_WEEK = "DayOfWeek";
	private static final String HOUR = "Hour";
	private static final String MINUTE = "Minute";

/**
* The months in which this event is to occur.
*/
	private TimeComponent m_Months = null;

/**
* The days in which this event is to occur.
*/
	private TimeComponent m_DaysOfMonth = null;

/**
* The days of week in which this event is to occur.
*/
	private TimeComponent m_DaysOfWeek = null;

/**
* The hours in which this event is to occur.
*/
	private TimeComponent m_Hours = null;

/**
* The minutes in which this event is to occur.
*/
	private TimeComponent m_Minutes = null;

/**
* The input portion of the cron job line. This is only used to give a 1:1 correspondence 
* to the cron tab.
*/
	private String m_MonthStr = "";

/**
* The input portion of the cron job line. This is only used to give a 1:1 correspondence 
* to the cron tab.
*/
	private String m_DayOfMonthStr = "";

/**
* The input portion of the cron job line. This is only used to give a 1:1 correspondence 
* to the cron tab.
*/
	private String m_DayOfWeekStr = "";

/**
* The input portion of the cron job line. This is only used to give a 1:1 correspondence 
* to the cron tab.
*/
	private String m_HourStr = "";

/**
* The input portion of the cron job line. This is only used to give a 1:1 correspondence 
* to the cron tab.
*/
	private String m_MinuteStr = "";

/**
* The operation that this index job is to perform.
*/
	private String m_Operation = "update";

/**
* The list of index job object to be run for this event. Most
* of the time this vector will have one and only one element in it. However, if you are running this event for all
* of the collections this vector will have one element for every collection.
*/
	private Vector m_IndexJobs = null;

/**
* The name of the site that this event is for.
*/
	private String m_SiteName = null;

/**
* The Id of this event.
*/
	private long m_EventId = 0L;

	/** Prepare the ScheduledEvent.
	* 
	* @param request The AdminRequest containing the schedule parameters.
	*/
	public ScheduledEvent(AdminRequest request)
	{
		InitializeFromAdminRequest(request);
	}
	// end ScheduledEvent() ctor
	
	/**
	* Create a ScheduledEvent object from a line of the cron tab
	* 
	* @param cronLine The input string from the cron tab
	*/
	public ScheduledEvent(String cronLine)
	{
		InitializeFromCronTabLine(cronLine);
	}
	// end ScheduledEvent() ctor
	
	/**
	* This function takes in the input line from the cron tab 
	* and initializes the ScheduledEvent object.
	* 
	* @param cronLine The input string from the cron tab
	* 
	* @return true on success otherwise false.
	* 
	* sample line:
	* 15 11 1-15 1-6 2-3 site1.qfd update 1129589653298 
	* |update /searchdata/qf.cfg news SiteA|create /searchdata/qf.cfg service SiteB|create /QuickFin/searchdata/qf.cfg medlaw SiteA|create /searchdata/qf.cfg law SiteA
	*/
	private boolean InitializeFromCronTabLine(String cronLine)
	{
		// Both constructors ignore this result. A rejected line leaves the time components null,
		// so isTimeToRun never fires for it.
		boolean succeeded = true;
		int i = -1;
		int numIndexJobs = 0;
		String newSub = null;
	
		if (cronLine == null)
			succeeded = false;
		
		if (succeeded)
		{
			newSub = cronLine.trim();
			if (newSub == null || newSub.length() == 0)
				succeeded = false;
		}
		
		if (succeeded)
		{	// check if this is a comment line
			// Lines starting with '#' after trimming are cron-tab comments and are rejected.
			if (newSub.charAt(0) == '#')
				succeeded = false;
		}
		
		if (succeeded)
		{
			// cron doesn't convert tabs to a space by itself so we do it.
			if (newSub.indexOf("\t") >= 0)
				newSub = newSub.replace('\t', ' ');
				
			// first get the minute string
			i = newSub.indexOf(" ");
			// Since the text was trimmed, a space cannot be at index 0. -1 means this was the last
			// token and the remaining fields are missing.
			if (i > 0)
			{
				m_MinuteStr = newSub.substring(0, i);
				// The true flag goes to minutes, hours and day of week, which isTimeToRun compares
				// from 0 (getMinutes, getHours, getDay). False goes to day of month and month,
				// which it compares from 1.
				m_Minutes = new TimeComponent(m_MinuteStr,
											  60,
											  true);
				newSub = newSub.substring(i).trim();
			}
			else
				succeeded = false;
		}
		
		if (succeeded)
		{	// next get the hour string
			i = newSub.indexOf(" ");
			if (i > 0)
			{
				m_HourStr = newSub.substring(0, i);
				m_Hours = new TimeComponent(m_HourStr,
											24,
											true);
				newSub = newSub.substring(i).trim();
			}
			else
				succeeded = false;
		}
		
		if (succeeded)
		{	// next get the day of month string
			i = newSub.indexOf(" ");
			if (i > 0)
			{
				m_DayOfMonthStr = newSub.substring(0, i);
				m_DaysOfMonth = new TimeComponent(m_DayOfMonthStr,
												  31,
												  false);
				newSub = newSub.substring(i).trim();
			}
			else
				succeeded = false;
		}
		
		if (succeeded)
		{	// next get the months string
			i = newSub.indexOf(" ");
			if (i > 0)
			{
				m_MonthStr = newSub.substring(0, i);
				m_Months = new TimeComponent(m_MonthStr,
											 12,
											 false);
				newSub = newSub.substring(i).trim();
			}
			else
				succeeded = false;
		}
		
		if (succeeded)
		{	// next get the days of week string
			i = newSub.indexOf(" ");
			if (i > 0)
			{
				m_DayOfWeekStr = newSub.substring(0, i);
				m_DaysOfWeek = new TimeComponent(m_DayOfWeekStr,
												 7,
												 true);
				newSub = newSub.substring(i).trim();
			}
			else
				succeeded = false;
		}
		
		if (succeeded)
		{	// next get the site name
			i = newSub.indexOf(" ");
			if (i > 0)
			{
				// Spaces in the site name are stored as '+' by writeToCronTab, because fields are
				// split on spaces. A name that really contains '+' comes back with a space
				// instead.
				m_SiteName = newSub.substring(0, i).replace('+', ' ');
				newSub = newSub.substring(i).trim();
			}
			else
				succeeded = false;
		}
		
		if (succeeded)
		{	// next get the operation
			i = newSub.indexOf(" ");
			if (i > 0)
			{
				m_Operation = newSub.substring(0, i);
				newSub = newSub.substring(i).trim();
			}
			else
				succeeded = false;
		}
		
		if (succeeded)
		{	// next get the eventId
			// The id must be followed by a space and job text; a line that ends at the event id
			// fails here.
			i = newSub.indexOf(" ");
			if (i > 0)
			{
				// NumberFormatException from a non-numeric id is not caught here and propagates
				// out of the constructor.
				m_EventId = Long.parseLong(newSub.substring(0, i));
				newSub = newSub.substring(i).trim();
			}
			else
				succeeded = false;
		}
		
		if (succeeded)
		{	// if we have more than 1 index job (see if we can find the index job seperator in the string)
			String indexJobString = newSub.substring(0);
			StringTokenizer st = new StringTokenizer(indexJobString, CRON_JOB_SEP);
			// StringTokenizer skips empty tokens, so "||" yields no empty job.
			numIndexJobs = st.countTokens();
			if (numIndexJobs > 0)
			{
				for(i=0; i < numIndexJobs; i++)
				{
					String tempStr = st.nextToken().trim();
					try {
						// A job definition that cannot be parsed is dropped silently; the rest are
						// kept.
						IndexJob ijob = new IndexJob(tempStr);
						// Each parsed job overwrites m_Operation, so the operation of the last job
						// that parses wins over the field read just above.
						m_Operation = ijob.getOperationString();
						addIndexJob(ijob);
					} catch(Exception e) {
						//	ignore this job definition, it could not be parsed
					}
				}
			}
			// Success depends only on the job text being non-empty. If every job fails to parse,
			// this still returns true with m_IndexJobs left null, which isForAllCols reports as an
			// all-collections event.
			if (indexJobString.length() == 0)
				succeeded = false;
		}
		return succeeded;
	}
	// end InitializeFromCronTabLine
	
	/**
	* Set up the ScheduledEvent from the AdminRequest object
	*/
	private void InitializeFromAdminRequest(AdminRequest request)
	{
		int i = 0;
		String colNames[] = null;
		
		m_SiteName = request.getSiteName();
		
		Enumeration params = request.getParameterNames();
		
		// Default id is the current time in milliseconds. An EventId parameter replaces it, except
		// that 0 falls back to the current time again.
		m_EventId = System.currentTimeMillis();
			
		// Get the list of columns that this schedule is to be run
		String whichcolparam = request.getParameter(WHICH_COLS);
		// A missing whichcols, or "all" in any case, leaves colNames null, so every collection in
		// the site config is used below.
		if (whichcolparam != null && !whichcolparam.equalsIgnoreCase("all"))
		{
			// If the whichcolparam contains the word ALL it means that the operation is to be performed on every collection
			colNames = request.getParameters(COL_NAME);
			if (colNames != null)
			{
				// Only the first value is tested; a blank first entry discards the whole list.
				if (colNames[0].trim().length() == 0)
					colNames = null;
			}
		}
		
		// parse the parameters now
		while(params.hasMoreElements())
		{
			String key = (String)params.nextElement();
			String vals[] = request.getParameters(key);
			if (vals != null)
			{
				for(i=0; i < vals.length; i++)
				{
					String newVal = vals[i];
					String sub = null;
					
					if (newVal != null)
						sub = newVal.trim();
					else
						sub = "";


					// Get the month times in which this event is to occur
					if (key.equalsIgnoreCase(MONTH))
					{
						if (m_Months == null)
							m_Months = new TimeComponent(sub,
														 12,
														 false);
						else
							m_Months.addVal(sub);
					}

					// get the days in which this event is to occur
					else if (key.equalsIgnoreCase(DAY_OF_MONTH))
					{
						if (m_DaysOfMonth == null)
							m_DaysOfMonth = new TimeComponent(sub,
															  31,
															  false);
						else
							m_DaysOfMonth.addVal(sub);
					}

					// get the days of week in which this event is to occur
					else if (key.equalsIgnoreCase(DAY_OF_WEEK))
					{
						if (m_DaysOfWeek == null)
							m_DaysOfWeek = new TimeComponent(sub,
															 7,
														  	 true);
						else
							m_DaysOfWeek.addVal(sub);
					}
					
					// get the hours of the day in which this event is to occur
					else if (key.equalsIgnoreCase(HOUR))
					{
						if (m_Hours == null)
							m_Hours = new TimeComponent(sub,
														24,
														true);
						else
							m_Hours.addVal(sub);
					}
					
					// get the minutes in which the event is to occur
					else if (key.equalsIgnoreCase(MINUTE))
					{
						if (m_Minutes == null)
							m_Minutes = new TimeComponent(sub,
														  60,
														  true);
						else
							m_Minutes.addVal(sub);
					}
					
					else if (key.equalsIgnoreCase(EVENT_ID))
					{
						// An empty or non-numeric EventId throws NumberFormatException, which is
						// not caught.
						m_EventId = Long.parseLong(sub);
						if (m_EventId == 0L)
							m_EventId = System.currentTimeMillis();
					}
				}
			}		
		}
		
		request.getSiteName();
		
		//	get the operation that this event is to perform
		m_Operation = request.getParameter(OPERATION);
		// A missing or empty operation defaults to regen, unlike the cron-tab path, whose initial
		// value is update.
		if (m_Operation == null || m_Operation.length() < 1)
		{	// default operation is regen
			m_Operation = "regen";
		}

		// determine the colNames if it is a for all or no collection names were
		// explicitly passed in.
		SearchSite ss = request.getWebSearchRequestObject().getSearchSite();
		CollectionProperties ssp = null;
		if (ss != null)
			ssp = (CollectionProperties)ss.getProperties(SearchSite.COLLECTION_PROPERTIES);
		Config config = ssp == null ? null : ssp.getConfig();
		if (colNames == null)
		{
			int numCols = config == null ? 0 : config.getNumCollections();
			if (numCols > 0 && (colNames = new String[numCols]) != null)
			{
				for(i=0; i < numCols; i++)
				{
					colNames[i] = config.getCollectionNameByNumber(i);
				}
			}
		}

		//	create the cfg file name
		if (colNames != null)
		{
			for(i=0; i < colNames.length; i++)
			{
				// Null or empty collection names are skipped, so no job is created for them.
				if (colNames[i] != null && colNames[i].length() > 0)
				{
					String tempColName = colNames[i];
					String tempFileName = config.createCollectionSpecificCfgFile(tempColName, true);
					IndexJob ijob = new IndexJob(m_Operation,
											 tempFileName,
											 tempColName,
											 ss.getSiteName());
					if (m_Debug)
						System.err.println("(ScheduledEvent.Ctor): adding a job to vector: " + tempColName);
					addIndexJob(ijob);
				}
			}
		}
	}
	// end InitializeFromAdminRequest
	
	/**
	* not yet implemented
	*/
	public void showObjectState()
	{
	}
	
	/** Return the ID of this event
	*/
	public long getEventId()
	{
		return m_EventId;
	}
	
	/**
	* Get the m_DaysOfMonth TimeComponent object.
	* @return TimeComponent which contains the days that this event
	*				 is to be run or null if no object is available.
	*/
	public TimeComponent getDayOfMonthTimeComponent()
	{
		return m_DaysOfMonth;
	}

	/**
	* Get the m_DaysOfMonth string.
	* @return String which contains the days that this event is to be run
	*/
	public String getDayOfMonthString()
	{
		String s = null;

		// Returns "" rather than null when the component is missing, so callers can compare
		// without a null check.
		if (m_DaysOfMonth != null)
			s = m_DaysOfMonth.getTimeString(false);
		else
			s = "";
		return s;
	}
	// end getDayOfMonthString()

	/** Get the m_DaysOfWeek TimeComponent object.
	* @return TimeComponent which contains the days of week that this event
	*			is to run or null if no object is available.
	*/
	public TimeComponent getDayOfWeekTimeComponent()
	{
		return m_DaysOfWeek;
	}
	// end getDayOfWeekTimeComponent()

	/**
	* Get the m_Hours String.
	* @return String which contains the hours that this event is to be run
	*/
	public String getHourString()
	{
		String s = null;

		if (m_Hours != null)
			s = m_Hours.getTimeString(false);
		else
			s = "";
		return s;
	}
	// end getHourString()
	
	/**
	* Get the m_Minutes String.
	* @return String which contains the minutes that this event is to be run
	*/
	public String getMinuteString()
	{
		String s = null;

		if (m_Minutes != null)
			s = m_Minutes.getTimeString(false);
		else
			s = "";
		return s;
	}
	// end getMinuteString()
	
	/**
	* Get the m_Months String object.
	* @return String which contains the months that this event is to be run
	*/
	public String getMonthString()
	{
		String s = null;

		if (m_Months != null)
			s = m_Months.getTimeString(false);
		else
			s = "";
		return s;
	}
	// end getMonthString()
	
	/**
	* Get the m_Months TimeComponent object.
	* @return TimeComponent which contains the months of year that this event
	*			is to run or null if no object is available.
	*/
	public TimeComponent getMonthTimeComponent()
	{
		return m_Months;
	}
	// end getMonthTimeComponent()

	/** Get the m_DaysOfWeek String.
	* @return String which contains the days of week that this event is to run
	*/
	public String getDayOfWeekString()
	{
		String s = null;

		if (m_DaysOfWeek != null)
			s = m_DaysOfWeek.getTimeString(false);
		else
			s = "";
		return s;
	}
	// end getDayOfWeekString()

	/**
	* Get the operation string
	*/
	public String getOperationString()
	{
		// Falls back to update only when m_Operation is null.
		if (m_Operation != null)
			return m_Operation;
		else
			return "update";
	}
	// end getOperationString()

	/**
	* Get the site name
	*/
	public String getSiteName()
	{
		return m_SiteName;
	}
	// end getSiteName()
	
	/** Return the index jobs of this event, one per collection when the event is
	*        for all collections, or null if there are none.
	*/
	public Enumeration getIndexJobs()
	{
		// For an all-collections event the job list is rebuilt on every call from the config file
		// of the first job, one job per collection. Collections added after scheduling are
		// therefore included. Returns null when there are no jobs, when the config has no
		// collections, or when it cannot be read.
		if (m_IndexJobs != null)
			if (isForAllCols())
			{	// set up the vector for all the collections
				try {
					IndexJob ijob = (IndexJob) m_IndexJobs.firstElement();
					Config config = new Config(ijob.getConfigFileName());
					if (config.getNumCollections() > 0)
					{
						Vector tempVector = new Vector(config.getNumCollections());
						for(int i=0; i < config.getNumCollections(); i++)
						{
							String tempColName = config.getCollectionNameByNumber(i);
							IndexJob tempIJob = new IndexJob(ijob.getOperationString(),
																				ijob.getConfigFileName(),
																				tempColName,
																				ijob.getSiteName());
							tempVector.addElement((Object) tempIJob);
						}
						return tempVector.elements();
					}
				}
				catch(IOException ioex) {
					System.err.println("Unable to get config file to index ALL COLLECTIONS" + ioex);
					ioex.printStackTrace(System.err);
				}
				return null;
			}
			else
				return m_IndexJobs.elements();
		else
			return null;
	}
	// end getIndexJobs
	
	/** Add an index job for the specified site.
	* 
	* @param ijob The index job to be added.
	*/
	private void addIndexJob(IndexJob ijob)
	{
		if (ijob != null)
		{	//	add the index job to the queue
			if (m_IndexJobs == null)
				m_IndexJobs = new Vector(INITIAL_VECTOR_SIZE, VECTOR_INCREMENT);
			m_IndexJobs.addElement((Object) ijob);
		}
	}
	// end addIndexJob
	
	/** Determine if a particular day of month is selected or not for this schedule.
	* 
	* @param day The day as a String.
	* @return true if the day is selected otherwise false.
	*/
	public boolean isDayOfMonthSelected(String day)
	{
		if (day == null || day.length() == 0 || m_DaysOfMonth == null)
			return false;
		else
		{
			// "*" counts as selected only when the stored day string is exactly "*". Hours and
			// minutes accept any string starting with "*".
			if (day.equals("*"))
				if (m_DaysOfMonth != null && m_DaysOfMonth.getTimeString(false).equals("*"))
					return true;
				else
					return false;
			else
				try {
					int tempNumeric = Integer.parseInt(day);
					return m_DaysOfMonth.isSelected(tempNumeric);
				} catch(Throwable t) {
					// Any non-numeric input, or any failure in the lookup, reads as not selected.
					return false;
				}
		}
	}
	// end isDayOfMonthSelected(String day)
	
	/** Determine if a particular day is selected or not for this schedule.
	* 
	* @param day The day as a String.
	* @return true if the day is selected otherwise false.
	*/
	public boolean isDayOfWeekSelected(String day)
	{
		if (day == null || day.length() == 0 || m_DaysOfWeek == null)
			return false;
		else
		{
			if (day.equals("*"))
				if (m_DaysOfWeek != null && m_DaysOfWeek.getTimeString(false).equals("*"))
					return true;
				else
					return false;
			else
				try {
					int tempNumeric = Integer.parseInt(day);
					return m_DaysOfWeek.isSelected(tempNumeric);
				} catch(Throwable t) {
					return false;
				}
		}
	}
	// end isDayOfWeekSelected(String day)
	
	/** Determine if a particular hour is selected or not for this schedule.
	* 
	* @param hour The hour as a String.
	* @return true if the hour is selected otherwise false.
	*/
	public boolean isHourSelected(String hour)
	{
		if (hour == null || hour.length() == 0 || m_Hours == null)
			return false;
		else
		{
			if (hour.equals("*"))
				if (m_Hours != null && m_Hours.getTimeString(false).startsWith("*"))
					return true;
				else
					return false;
			else
				try {
					int tempNumeric = Integer.parseInt(hour);
					return m_Hours.isSelected(tempNumeric);
				} catch(Throwable t) {
					return false;
				}
		}
	}
	// end isHourSelected(String hour)
	
	/** Determine if a particular minute is selected or not for this schedule.
	* 
	* @param minute The minute as a String.
	* @return true if the minute is selected otherwise false.
	*/
	public boolean isMinuteSelected(String minute)
	{
		if (minute == null || minute.length() == 0 || m_Minutes == null)
			return false;
		else
		{
			if (minute.equals("*"))
				if (m_Minutes != null && m_Minutes.getTimeString(false).startsWith("*"))
					return true;
				else
					return false;
			else
				try {
					int tempNumeric = Integer.parseInt(minute);
					return m_Minutes.isSelected(tempNumeric);
				} catch(Throwable t) {
					return false;
				}
		}
	}
	// end isMinuteSelected(String minute)
	
	/** Determine if a particular month is selected or not for this schedule.
	* 
	* @param month The month as a String.
	* @return true if the month is selected otherwise false.
	*/
	public boolean isMonthSelected(String month)
	{
		if (month == null || month.length() == 0 || m_Months == null)
			return false;
		else
		{
			if (month.equals("*"))
				if (m_Months != null && m_Months.getTimeString(false).equals("*"))
					return true;
				else
					return false;
			else
				try {
					int tempNumeric = Integer.parseInt(month);
					return m_Months.isSelected(tempNumeric);
				} catch(Throwable t) {
					return false;
				}
		}
	}
	// end isMonthSelected(String month)
	
	/** 
	* Returns true if this event is for all the collections or not.
	* 
	* @return true if this event is for all collections otherwise false.
	*/
	public boolean isForAllCols()
	{
		// More than one job means specific collections. No jobs at all counts as all collections.
		// A single job counts as all only when its collection name is "*".
		if (m_IndexJobs != null && m_IndexJobs.size() > 1)
			return false;
		else if (m_IndexJobs == null)
			return true;
		else
		{	// if there is only one
			if (((IndexJob) m_IndexJobs.firstElement()).getColName().equals(ALL_COLLECTION_NAME))
				return true;
			else
				return false;
		}
	}
	// end isForAllCols()
	
	/**
	* Write the ScheduledEvent object to the cron tab.
	* 
	* @param outputStream The output stream used to write to the cron tab.
	* @exception IOException Exception is thrown on any unrecoverable error.
	*/
	public void writeToCronTab(BufferedWriter outputStream)
		throws IOException
	{
		// write out the Minutes, HourString, etc
		if (m_MinuteStr.equals(""))
		{	// if the m_MinuteStr is 0-length it means that the actual Minutes object was modified
			// since the original ScheduledEvent was created.
			if (m_Minutes != null)
			{
				// The argument is true when cron_SupportsHyphens is false, giving a form without
				// hyphen ranges.
				m_MinuteStr = m_Minutes.getTimeString(!AdminServletProperties.cron_SupportsHyphens);
				if (m_MinuteStr == null || m_MinuteStr.length() == 0)
					m_MinuteStr = "*";
			}
			else
				m_MinuteStr = "*";
		}
		outputStream.write(m_MinuteStr + " ");
			
		if (m_HourStr.equals(""))
		{	// if the m_HourStr is 0-length it means that the actual hour object was modified
			// since the original ScheduledEvent was created.
			if (m_Hours != null)
			{
				m_HourStr = m_Hours.getTimeString(!AdminServletProperties.cron_SupportsHyphens);
				if (m_HourStr == null || m_HourStr.length() == 0)
					m_HourStr = "*";
			}
			else
				m_HourStr = "*";
		}
		outputStream.write(m_HourStr + " ");

		if (m_DayOfMonthStr.equals(""))
		{	// if the m_DayOfMonthStr is 0-length it means that the actual DaysOfMonth object was modified
			// since the original ScheduledEvent was created.
			if (m_DaysOfMonth != null)
			{
				m_DayOfMonthStr = m_DaysOfMonth.getTimeString(!AdminServletProperties.cron_SupportsHyphens);
				if (m_DayOfMonthStr == null || m_DayOfMonthStr.length() == 0)
					m_DayOfMonthStr = "*";
			}
			else
				m_DayOfMonthStr = "*";
		}
		outputStream.write(m_DayOfMonthStr + " ");

		if (m_MonthStr.equals(""))
		{	// if the m_MonthStr is 0-length it means that the actual Months object was modified
			// since the original ScheduledEvent was created.
			if (m_Months != null)
			{
				m_MonthStr = m_Months.getTimeString(!AdminServletProperties.cron_SupportsHyphens);
				if (m_MonthStr == null || m_MonthStr.length() == 0)
					m_MonthStr = "*";
			}
			else
				m_MonthStr = "*";
		}
		outputStream.write(m_MonthStr + " ");

		if (m_DayOfWeekStr.equals(""))
		{	// if the m_DayOfWeekStr is 0-length it means that the actual DaysOfWeek object was modified
			// since the original ScheduledEvent was created.
			if (m_DaysOfWeek != null)
			{
				m_DayOfWeekStr = m_DaysOfWeek.getTimeString(!AdminServletProperties.cron_SupportsHyphens);
				if (m_DayOfWeekStr == null || m_DayOfWeekStr.length() == 0)
					m_DayOfWeekStr = "*";
			}
			else
				m_DayOfWeekStr = "*";
		}
		outputStream.write(m_DayOfWeekStr + " ");
		
			// write out the site
		outputStream.write(" " + m_SiteName.replace(' ', '+') + " ");
		
			// write out the operation
		outputStream.write(" " + m_Operation + " ");
		
			// write out the event id
		outputStream.write(" " + m_EventId + " ");
		
			// write out each of the index jobs
		if (m_IndexJobs != null && m_IndexJobs.size() > 0)
		{
			Enumeration en = m_IndexJobs.elements();
			if (en != null)
				while(en.hasMoreElements())
				{
					IndexJob ijob = (IndexJob)en.nextElement();
					ijob.writeToOutputStream(outputStream);
					
					// The separator goes only between jobs, never after the last one, so the
					// tokenizer sees no trailing empty job.
					if (en.hasMoreElements())
						outputStream.write(CRON_JOB_SEP);
				}
		}

		outputStream.newLine();

	}

	/**
	* Is it time to run the command associated with this event object. Test the
	* date against the ScheduledEvent.
	*/
	public boolean isTimeToRun()
	{
		boolean succeeded = true;
		// All five fields must match (AND); day of month and day of week are not ORed as in
		// standard cron. Any component left null makes this return false. The check is per minute,
		// so every call within a matching minute returns true.
		Date date = new Date();
		
		if (date != null)
		{	// check minutes
			int compValue = 0;
			
			if (m_Minutes != null)
			{
				compValue = date.getMinutes();
				if (!m_Minutes.isAMatch(compValue))
					succeeded = false;
			}
			else
				succeeded = false;
				
			if (succeeded) {
				if (m_Hours != null)
				{
					compValue = date.getHours();
					if (!m_Hours.isAMatch(compValue))
						succeeded = false;
				}	
				else
					succeeded = false;			
			}
			if (succeeded) {
				if (m_DaysOfMonth != null)
				{
					compValue = date.getDate();
					if (!m_DaysOfMonth.isAMatch(compValue))
						succeeded = false;
				}	
				else
					succeeded = false;			
			}
			if (succeeded) {
				if (m_DaysOfWeek != null)
				{
					compValue = date.getDay();
					if (!m_DaysOfWeek.isAMatch(compValue))
						succeeded = false;						
				}	
				else
					succeeded = false;			
			}
			if (succeeded) {
				if (m_Months != null)
				{
					// Date.getMonth() is 0-based, so +1 gives 1-12 to match the month values.
					// getDay() gives 0 for Sunday through 6.
					compValue = date.getMonth() + 1;
					if (!m_Months.isAMatch(compValue))
						succeeded = false;
				}	
				else
					succeeded = false;			
			}
		}
		else
			succeeded = false;
		return succeeded;
	}
	// end isTimeToRun()
	
		/** Remove the index job for the specified collection from this event.
		* 
		* @param colName The name of the collection whose index job is removed.
		* @return A number reflecting the success of the deletion.
		* 		<li>0 - the collection could not be deleted</li>
		* 		<li>1 - the collection was deleted and there are still more
		* 			index jobs in this event.</li>
		* 		<li>2 - the collection was deleted and there are no more index jobs in this event</li>
		*/
		protected int deleteCollection(String colName)
		{
			int retval = 0;
			int i=0;

			// find the right collection to delete
			for(i=0; m_IndexJobs != null && i < m_IndexJobs.size(); i++)
			{
				// Matching is case-insensitive and removes only the first matching job. A "*" job
				// is matched only by "*" itself.
				if (((IndexJob)m_IndexJobs.elementAt(i)).getColName().equalsIgnoreCase(colName))
				{
					m_IndexJobs.remove(i);
					retval = 1;
					break;
				}
			}

			// check the return value now
			if (retval != 0)
			{	// check whether any index jobs remain
				// m_IndexJobs is non-null here because retval is set only inside the loop.
				if (m_IndexJobs.size() > 0)
					retval = 1;
				else
					retval = 2;	// there are no more index jobs in this event
			}
			// Returns 0 when nothing matched or there are no jobs, 1 when jobs remain, and 2 when
			// the last job was removed.
			return retval;
		}
		// end deleteCollection
}
