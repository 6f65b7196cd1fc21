package ElmeRa.Admin.Reports;

import ElmeRa.Admin.SendMail;
import ElmeRa.Server.GeneralProperties;
import ElmeRa.Server.I18N.I18N_ServerMessages;
import ElmeRa.Server.PathUtils;
import ElmeRa.Server.SearchSite;
import ElmeRa.Server.TemplateParser;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.SequenceInputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

// ********************************************************
// ParseLog: Parses Query Log
// ********************************************************

public class ParseLog extends Thread
{
	private static final boolean m_DEBUG = false;

	SearchSite site;
	InputStream in_stream;
	String out_file;
	String template;
	DataList templates;
	NotifySite notifySite;
	boolean canceled;

	int access_count = 0;
	DataList user_list = new DataList(100);

	BufferedReader in = null;
	ParseLogEntry entry = new ParseLogEntry();
	QueryData query_data = new QueryData();
	PrintData print_data = new PrintData();
	HighlighterData high_data = new HighlighterData();
	Date base_date;

	/**
	 * Indexed directly by entry.week, entry.day and entry.hour, so these must stay within 0-5, 0-6
	 * and 0-23.
	 */
	TimeSlot[][] weeks;
	TimeSlot[][] days;
	int[] days_count;
	int max_weeks_peek;
	int max_days_peek;
	int current_week;
	int current_day;
	int current_hour;
	int current_hour_count;

	public ParseLog()
	{
		super("QF:QueryLogParser");
		templates = new DataList(5);
		canceled = false;

		base_date = null;

		weeks = new TimeSlot[6][7];
		days = new TimeSlot[7][24];
		days_count = new int[7];
		// -1 means no slot has been seen yet, so any real total replaces it.
		max_weeks_peek = -1;
		max_days_peek = -1;
		current_day = -1;
		current_hour = -1;
	}

	// Command-line entry point: parses the given log files
	public static void main(String[] args)
	{
		parse(args, "out.html", "ReportTemplate.html");
	}

	public static boolean parse(SearchSite site, String outfile, String templatefile)
	{
		String[] files = {outfile};
		// The outfile argument is the only log read. The report is written to that name with the
		// template's extension.
		String actualfile = PathUtils.changeFilenameExtension(outfile, PathUtils.getFilenameExtension(templatefile));
		return parse(site, null, files, actualfile, templatefile);
	}

	public static boolean parse(String[] infiles, String outfile, String templatefile)
	{
		return parse(null, null, infiles, outfile, templatefile);
	}

	public static boolean parse(SearchSite site, NotifySite notify, String[] infiles, String outfile, String templatefile)
	{
		ParseLog pl = new ParseLog();
		return pl.doParse(site, notify, infiles, outfile, templatefile);
	}

	/**
	 * Returns false only for errors recorded before start(). The parse runs on this thread, so
	 * later failures show only in notifySite.
	 */
	protected boolean doParse(SearchSite site, NotifySite notify, String[] infiles, String outfile, String templatefile)
	{
		this.site = site;
		this.notifySite = notify;

		// Because a NotifySite is always present, write() records errors in it instead of printing
		// them during a parse.
		if (this.notifySite == null)
			this.notifySite = new NotifySite();

		if (outfile != null)
			this.out_file = outfile;
		else
			write(NotifySite.ERROR_STATUS, "No log files to parse");

		// Resolve the template against the site, and look up the global site's properties
		GeneralProperties gProps = null;
		if (site != null)
		{
			GeneralProperties sProps = (GeneralProperties) site.getProperties(SearchSite.GENERAL_PROPERTIES);
			if (sProps != null)
				templatefile = sProps.getQueryLogTemplateFullPathname(templatefile);

			// Get the properties of the global site; its template is copied locally
			// when the template does not exist in the site
			SearchSite gss = site.getSiteList().getGlobalSearchSite();
			if (gss != null)
				gProps = (GeneralProperties) gss.getProperties(SearchSite.GENERAL_PROPERTIES);
		}

		// Check for language specific versions of the final template name
		boolean validTemplate = false;
		// Each lookup tries the site first, then copies the global site's template into the site
		// path. Only validTemplate is kept; this.template stays the name resolved by the site
		// properties, not the file found here.
		String finltempl = TemplateParser.getActualFilename(templatefile, Locale.getDefault(), -2);
		if (finltempl != null && finltempl.length() != 0)
			validTemplate = true;
		else if (gProps != null)
		{
			String globTemplFullpath = gProps.getQueryLogTemplateFullPathname(templatefile);
			String globFinltempl = TemplateParser.getActualFilename(globTemplFullpath, Locale.getDefault(), -2);
			if (globFinltempl != null && globFinltempl.length() > 0)
			{
				// site is non-null here, since gProps is only set when a site was given.
				String newLocTempFullpath = PathUtils.ensureNormalizedPath(false, site.getSitePath(), PathUtils.getFilename(globFinltempl), null, null, null);
				try
				{
					// A failed copy leaves validTemplate false, so the next lookup is tried.
					PathUtils.copy(globFinltempl, newLocTempFullpath);
					validTemplate = true;
				}
				catch (Throwable exc)
				{
				}
			}
		}

		// Check for default-language versions of the final template name (if the previous check could not find it)
		if (validTemplate == false)
		{
			finltempl = TemplateParser.getActualFilename(templatefile, Locale.getDefault(), -3);
			if (finltempl != null && finltempl.length() != 0)
				validTemplate = true;
			else if (gProps != null)
			{
				String globTemplFullpath = gProps.getQueryLogTemplateFullPathname(templatefile);
				String globFinltempl = TemplateParser.getActualFilename(globTemplFullpath, Locale.getDefault(), -3);
				if (globFinltempl != null && globFinltempl.length() != 0)
				{
					String newLocTempFullpath = PathUtils.ensureNormalizedPath(false, site.getSitePath(), PathUtils.getFilename(globFinltempl), null, null, null);
					try
					{
						PathUtils.copy(globFinltempl, newLocTempFullpath);
						validTemplate = true;
					}
					catch (Throwable exc)
					{
					}
				}
			}
		}

		// Ensure we were able to find a valid template for the specified language
		if (validTemplate)
			this.template = templatefile;
		else
			write(NotifySite.ERROR_STATUS, "Unable to read from report template");

		if (infiles != null)
		{
			for (int k = 0; k < infiles.length; k++)
			{
				try
				{
					// The files are chained in order so run() reads them as one log.
					if (in_stream == null)
						in_stream = new FileInputStream(infiles[k]);
					else
					{
						in_stream = new SequenceInputStream(in_stream, new FileInputStream(infiles[k]));
					}
				}
				catch (Exception e)
				{
					continue;
				}
			}

			// Returns without waiting; run() does the parsing.
			if (in_stream == null)
				write(NotifySite.ERROR_STATUS, "Invalid Filename");
			else if (notifySite.getStatus() == NotifySite.ERROR_STATUS)
			{
				try
				{
					in_stream.close();
				}
				catch (IOException e)
				{
				}
			}
			else
				start();
		}
		else
			write(NotifySite.ERROR_STATUS, "No log files to parse");

		// The == test works because this class passes only the NotifySite constants to setStatus.
		if (notifySite != null && notifySite.getStatus() == NotifySite.ERROR_STATUS)
			return false;
		else
			return true;
	}

	/**
	 * Reads the chained log as UTF-8 and writes the report in the template's encoding.
	 */
	public void run()
	{
		// Loop through logfile
		BufferedWriter out = null;
		String str = null;
		try
		{
			in = new BufferedReader(new InputStreamReader(in_stream, "UTF-8"));
		}
		catch (Exception e)
		{
			write(NotifySite.ERROR_STATUS, "Unable to read file: " + e);
			return;
		}

		try
		{
			// If there is a notify site then update its status to RUNNING
			if (notifySite != null)
			{
				notifySite.setStatus(NotifySite.RUNNING_STATUS);
				canceled = notifySite.isCanceled();
			}

			TemplateParser parser = new TemplateParser(template, "", Locale.getDefault());
			parser.preParse();

			out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(out_file), parser.getEncoding()));

			ReportTemplate report = new ReportTemplate(null, site, parser, this, out);
			// An export template is rendered without the counting pass, which leaves in unread for
			// getNextEntry().
			if (!report.isExportTemplate())
			{
				// Log File Parse Sequence
				while ((str = in.readLine()) != null && !canceled)
				{
					try
					{
						// entry is one shared object that each line overwrites.
						entry.parseEntry(str);

						// Skip all unused entries
						if (entry.type != '-' && entry.type != 'D')
						{
							// Pull out the dates
							if (base_date == null)
								base_date = entry.date_time;

							// Step 1: Add to Access Count
							access_count++;

							// Step 2: Add to User List
							user_list.add(entry.user, false);

							// Step 3: Add to Template List
							addTemplate(entry.template);

							// Step 4: Add to the time slots for this date
							addTime(entry);

							// Step 5: Process different type of logging for different data
							if (entry.type == 'S')
								query_data.add(entry);
							else if (entry.type == 'P')
								print_data.add(entry);
							else if (entry.type == 'H')
								high_data.add(entry);
						}
					}
					catch (Throwable exc)
					{
						// The status stays RUNNING, so a bad line does not stop the parse. Only
						// the latest such message is kept.
						write(NotifySite.RUNNING_STATUS, "Unknown error parsing entry: " + exc);
					}

					// Give up more processor time so that more important threads can run
					yield();

					// Cancel is checked after every line. A canceled parse still renders what was
					// counted and ends as Complete.
					if (notifySite != null)
						canceled = notifySite.isCanceled();
				}

				// Prime the query data with the indexes seen in the log
				query_data.primeIndexes(entry.getAllIndexes());

				// Do final calculations, so that data can be properly sorted and passed to the ReportTemplate.
				finalCalculations();
				// These run after the loop so that averages and peaks cover every line read.
				query_data.finalCalculations();
				print_data.finalCalculations();
				high_data.finalCalculations();

				// Render the report
				report.RenderAsHTML();
			}
			else
				report.RenderAsHTML();

			in.close();
			in = null;
			// The report is flushed and closed before COMPLETE is set and before it is mailed, so
			// the attachment is whole.
			out.flush();
			out.close();
			out = null;

			// Update the status of the log parsing if a notify site is present
			if (notifySite != null && notifySite.getStatus() != NotifySite.ERROR_STATUS)
				notifySite.setStatus(NotifySite.COMPLETE_STATUS);

			// Mail out the generated log to the appropriate user(s)
			if (site != null)
			{
				GeneralProperties props = (GeneralProperties) site.getProperties(SearchSite.GENERAL_PROPERTIES);
				if (props != null && props.getIsQueryLogMailEnabled())
				{
					String newfile = PathUtils.getRootname(out_file);
					Object[] replacements = { site.getSiteName(), newfile };
					Object[] replacements2 = { SendMail.getAutoFromQFServerString(), site.getSiteName(), newfile };

					String subj = I18N_ServerMessages.i18n.getString("330", replacements, null);
					String msg = I18N_ServerMessages.i18n.getString("340", replacements2, null);

					site.sendQueryLogMail(subj, msg, out_file);
				}
			}
		}
		catch (IOException e)
		{
			// Also catches a failure to open the output file.
			write(NotifySite.ERROR_STATUS, "Unable to read file: " + e);
		}
		catch (Throwable exc)
		{
			write(NotifySite.ERROR_STATUS, "Unknown error: " + exc);
		}

		// Just in case the system runs into any problems lets make sure
		// it closes its file pointers
		try
		{
			// Streams are nulled after a normal close, so this only closes ones left open by an
			// exception.
			if (in != null)
				in.close();

			if (out != null)
			{
				out.flush();
				out.close();
			}
		}
		catch (Throwable exc)
		{
		}
	}

	// getNextEntry returns the next used entry of the log, or null at the end or when canceled
	public ParseLogEntry getNextEntry()
	{
		// Returns the shared entry, which the next call overwrites. End of input, cancel, or any
		// read or parse error gives null.
		String str = null;
		try
		{
			do
			{
				if (notifySite != null)
					canceled = notifySite.isCanceled();
				str = in.readLine();
				if (str == null || canceled)
					return null;

				entry.parseEntry(str);
			}
			while (entry.type == '-' || entry.type == 'D');

			return entry;
		}
		catch (Throwable t)
		{
			write(NotifySite.ERROR_STATUS, "Unknown error parsing entry: " + t);
		}

		return null;
	}

	// Add template, adds to the templates list of templates
	protected void addTemplate(String templ)
	{
		if (templ != null)
			templates.add(templ, false);
	}

	// Add time is used to add the current entry's access to the time slots
	protected void addTime(ParseLogEntry entry)
	{
		// If this is the first pass, then set up the current_week, current_day,
		// and current_hour
		if (current_week == -1 || current_day == -1 || current_hour == -1)
		{
			// On the first entry, a run of one access starts in this hour.
			current_week = entry.week;
			current_day = entry.day;
			current_hour = entry.hour;
			current_hour_count = 1;

			// Add this day to the day count
			days_count[entry.day]++;
		}
		else // Check to see if a new day / hour has been encountered
		{
			// Counted whenever the week or weekday changes. On a time-ordered log, days_count[d]
			// is then the number of dates falling on weekday d: two Mondays give 2.
			if (current_week != entry.week || current_day != entry.day)
			{
				days_count[entry.day]++; // Increment the days count (used for days_total)
			}

			// An hour change ends the run, and its length becomes the peak of its week/day and
			// day/hour slots if larger. finalCalculations folds in the last run, which no change
			// ends.
			if (current_week != entry.week || current_day != entry.day || current_hour != entry.hour)
			{
				// Check to see if this week / day combination has a corresponding
				// peek slot created, if not then create a peek slot for it.
				// Otherwise check to see if the day peek is less than the current,
				// if it is set the new current into the days week peek.
				if (weeks[current_week][current_day] == null)
					weeks[current_week][current_day] = new TimeSlot(current_hour_count, current_hour);
				else if (weeks[current_week][current_day].getPeek() < current_hour_count)
					weeks[current_week][current_day].setPeek(current_hour_count, current_hour);

				// Check to see if this day / hour combination has a corresponding
				// peek slot created, if not then create a peek slot for it.
				// Otherwise check to see if the peek is less than the current,
				// if it is set the new current into the days peek.
				if (days[current_day][current_hour] == null)
					days[current_day][current_hour] = new TimeSlot(current_hour_count, current_hour);
				else if (days[current_day][current_hour].getPeek() < current_hour_count)
					days[current_day][current_hour].setPeek(current_hour_count, current_hour);

				// Reset the week / day / hour / comparison
				current_week = entry.week;
				current_day = entry.day;
				current_hour = entry.hour;
				current_hour_count = 1;
			}
			else
			{
				current_hour_count++;
			}
		}

		// If both weeks and days have not had this day inserted, then do it now
		if (days[entry.day][entry.hour] == null)
			days[entry.day][entry.hour] = new TimeSlot();

		if (weeks[entry.week][entry.day] == null)
			weeks[entry.week][entry.day] = new TimeSlot();

		// Increment both totals in the specific week day combination
		days[entry.day][entry.hour].increment();
		weeks[entry.week][entry.day].increment();
	}

	// Final Calculations does some extra calculations regarding the time values
	// populated when adding an entry
	protected void finalCalculations()
	{
		// Check to see if at least one entry has been entered
		if (current_week != -1 && current_day != -1 && current_hour != -1)
		{
			// Check to see if this week / day combination has a corresponding
			// peek slot created, if not then create a peek slot for it.
			// Otherwise check to see if the day peek is less than the current,
			// if it is set the new current into the days week peek.
			if (weeks[current_week][current_day] == null)
				weeks[current_week][current_day] = new TimeSlot(current_hour_count, current_hour);
			else if (weeks[current_week][current_day].getPeek() < current_hour_count)
				weeks[current_week][current_day].setPeek(current_hour_count, current_hour);

			// Check to see if this day / hour combination has a corresponding
			// peek slot created, if not then create a peek slot for it.
			// Otherwise check to see if the peek is less than the current,
			// if it is set the new current into the days peek.
			if (days[current_day][current_hour] == null)
				days[current_day][current_hour] = new TimeSlot(current_hour_count, current_hour);
			else if (days[current_day][current_hour].getPeek() < current_hour_count)
				days[current_day][current_hour].setPeek(current_hour_count, current_hour);
		}

		// Get the max_weeks_peek by looping through the whole list
		for (int x = 0; x < 6; x++)
			for (int y = 0; y < 7; y++)
				if (weeks[x][y] != null && weeks[x][y].getTotal() > max_weeks_peek)
					max_weeks_peek = weeks[x][y].getTotal();

		// Get the max_days_peek and the days_total by looping through the whole list
		for (int x = 0; x < 7; x++)
			for (int y = 0; y < 24; y++)
				if (days[x][y] != null)
				{
					// Turns each day/hour total into a mean per date of that weekday, truncated:
					// 30 accesses at 9:00 over 3 Mondays give 10. max_days_peek is the largest
					// such mean.
					days[x][y].total = (days_count[x] != 0 ? days[x][y].getTotal() / days_count[x] : 0);
					if (days[x][y].getTotal() > max_days_peek)
						max_days_peek = days[x][y].getTotal();
				}
	}

	/**
	 * get the week of the month for the first day of the month for the date given for use with query stats
	 * @param calendar
	 * @return int
	 */
	protected static int getWeekOfMonthForDayOne(Calendar calendar)
	{
		if (calendar == null)
			return -1;

		// Moves the calendar to day 1 and restores only DAY_OF_MONTH, so the caller's calendar is
		// altered while this runs.
		int keepDay = calendar.get(Calendar.DAY_OF_MONTH);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		int week = calendar.get(Calendar.WEEK_OF_MONTH);
		calendar.set(Calendar.DAY_OF_MONTH, keepDay);

		return week;
	}

	// write() displays input parameter either onto a notify site or to standard error
	private void write(String status, String error)
	{
		// Only the latest status and message are kept. Without a NotifySite they go to standard
		// error as "status: message".
		if (notifySite != null)
		{
			notifySite.setStatus(status);
			notifySite.setErrorString(error);
		}
		else
			System.err.println(status + ": " + error);
	}
}
