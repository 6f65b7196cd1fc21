/*
 * Renders a list of scheduled indexing events through a template, repeating the body once per
 * event. Inside each body, the block between $$BeginCols and $$EndCols repeats once per index job
 * of that event. Both repeats use the parser's mark. HandleBodyOff advances m_CurEventNum and
 * calls reset while events remain, then clears the mark. $$BeginCols sets a mark on its first
 * pass, and $$EndCols resets to it while jobs remain. HandleBodyOn selects m_CurrentEvent, and the
 * variable handlers format that event's month, day, hour, minute, operation and collection fields,
 * falling back to an empty string when no event is current.
 */
package ElmeRa.Admin;

import ElmeRa.Admin.Indexer.IndexJob;
import ElmeRa.Admin.Scheduler.ScheduledEvent;
import ElmeRa.Admin.Scheduler.TimeComponent;
import ElmeRa.Server.TemplateParser;
import ElmeRa.Server.TemplateRenderer;
import ElmeRa.Server.WebSearchServletRequest;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;
import java.util.NoSuchElementException;

public class ShowScheduleAsHTML extends TemplateRenderer
{
	public static final boolean m_DEBUG = false;

	public static final String DEFAULT_SUBST_VAL = "";

	private static final String $$MONTH = "$$Month";
	private static final String $$DAY_OF_MONTH = "$$DayOfMonth";
	private static final String $$DAY_OF_WEEK = "$$DayOfWeek";
	private static final String $$HOUR = "$$Hour";
	private static final String $$MINUTE = "$$Minute";
	private static final String $$OPERATION = "$$Operation";
	private static final String $$WHICH_COLS = "$$WhichCols";
	private static final String $$BEGIN_COLS = "$$BeginCols";
	private static final String $$COLLECTION_NAME = "$$CollectionName";
	private static final String $$END_COLS = "$$EndCols";
	private static final String $$IDX_STATUS = "$$IdxStatus";
	private static final String $$IDX_TIME = "$$IdxTime";
	private static final String $$IDX_TIME_MS = "$$IdxTimeMilliS";
	private static final String $$EVENT_ID = "$$EventId";
	private static final String $$QUEUE_STATUS = "$$QueueStatus"; //unimplemented
	private static final String $$DELETE_ERROR = "$$DeleteError";
	private static final String $$LOCALE = "$$Locale";
	private static final String $$SITE_NAME = "$$SiteName";

	/**
	 * Events in display order, indexed by m_CurEventNum; must be non-null before RenderAsHTML.
	 */
	private ScheduledEvent[] m_Events = null;
	private ScheduledEvent m_CurrentEvent = null;

	/**
	 * Position of the event whose body is being rendered. It only grows, in HandleBodyOff.
	 */
	private int m_CurEventNum = 0;
	private String m_CurrentCollection = null;

	/**
	 * Remaining index jobs of the current event. Null means no column block is in progress.
	 */
	private Enumeration m_IndexJobsEnum = null;

	/**
	 * True until $$BeginCols starts a column block and sets its mark; set back to true when
	 * $$EndCols finishes the block.
	 */
	private boolean m_IsFirstCol = true;
	/**
	 * Decides whether the $$DeleteError text appears.
	 */
	private boolean m_DeleteFailed = false;

	public ShowScheduleAsHTML(	WebSearchServletRequest request, ScheduledEvent[] events,
		TemplateParser tp, Writer outStream, boolean deleteFailed)
		throws FileNotFoundException, IOException, NullPointerException
	{
		super(request, tp, outStream);

		initializeVars();
		setSchedule(events);
		m_DeleteFailed = deleteFailed;
	}

	private void setSchedule(ScheduledEvent[] e) { m_Events = e; }

	public void RenderAsHTML() throws IOException, NullPointerException
	{
		// A schedule is required, while an empty array is accepted: HandleBodyOn then finds no
		// event and the variables render empty.
		if (m_Events == null)
			throw new NullPointerException("Schedule object not initialized");

		m_CurrentCollection = null;	

		m_CurrentEvent = null;
		super.parse();
	}

	protected String HandleError(int i) { return "\n\nAn error occured: " + i; }

	protected String HandleBeginParse() { return ""; }

	protected String HandleEndParse() { return ""; }

	protected String HandleHeaderOn() { return ""; }

	protected String HandleHeaderOff() { return ""; }

	protected String HandleBodyOn()
	{
		if (m_Events != null)
		{
			// An index past the end of the array leaves m_CurrentEvent null rather than failing.
			// For example, with no events at all, index 0 is already out of range.
			try
				{ m_CurrentEvent = m_Events[m_CurEventNum]; }
			catch (ArrayIndexOutOfBoundsException e)
				{ m_CurrentEvent = null; }
		}
		return "";
	}

	protected String HandleBodyOff()
	{
		if (m_Events != null)
		{	
			// With 3 events, the third body end makes the index 3, which is not below the length,
			// so the mark is cleared instead of replaying the body.
			m_CurEventNum++;
			if (m_CurEventNum < m_Events.length)
			{
				try
					{ super.reset(); }
				catch (Exception e) {}
			}
			else
			{
				try
					{ super.clearMark(); }
				catch (Exception e) {}
			}
		}
		return "";
	}

	protected String HandleFooterOn() { return ""; }

	protected String HandleFooterOff() { return ""; }

	protected String HandleText(String text) { return text; }

	protected String HandleConditionalTextOn() { return ""; }

	protected String HandleConditionalTextOff() { return ""; }

	protected String HandleTemplateVariable(String templateVar)
	{
		String subsituteVal = null;
		String defVal = null;
		TimeComponent time = null;
		String timeStr = null;

		if (templateVar.equalsIgnoreCase($$MONTH))
		{
			// removeBracketBlock is called before the null check, so it runs for every occurrence
			// of the variable even when no event is current.
			defVal = removeBracketBlock();
			if (m_CurrentEvent == null) return "";
			// A non-empty bracket block is a comma list of names: item 0 is shown when every month
			// is selected, and items 1 to 12 name the months. Without a list, or when no names can
			// be built, the event's own month string is used.
			if (defVal.length() > 0)
			{
				if ((time = m_CurrentEvent.getMonthTimeComponent()) != null &&
					(subsituteVal = ShowScheduleAsHTML.getSubstVal(
				 		defVal, time, 1, 0)) != null)
					return subsituteVal;
				else if ((timeStr = m_CurrentEvent.getMonthString()) != null)
					return timeStr;
				else
					return "";
			}
			else if ((timeStr = m_CurrentEvent.getMonthString()) != null &&
				timeStr.length() > 0)
				return timeStr;
			else
				return "";
		}
		else if (templateVar.equalsIgnoreCase($$DAY_OF_MONTH))
		{
			defVal = removeBracketBlock();
			if (m_CurrentEvent == null) return "";
			if (defVal.length() > 0)
			{
				if ((time = m_CurrentEvent.getDayOfMonthTimeComponent()) != null &&
					(subsituteVal = ShowScheduleAsHTML.getSubstVal(
				 		defVal, time, 1, 0)) != null)
					return subsituteVal;
				else if ((timeStr = m_CurrentEvent.getDayOfMonthString()) != null)
					return timeStr;
				else
					return "";
			}
			else
			if ((timeStr = m_CurrentEvent.getDayOfMonthString()) != null &&
				timeStr.length() > 0)
				return timeStr;
			else
				return "";
		}
		else if (templateVar.equalsIgnoreCase($$DAY_OF_WEEK))
		{
			defVal = removeBracketBlock();
			if (m_CurrentEvent == null) return "";
			if (defVal.length() > 0)
			{
				// Days of the week are numbered from 0, so items 0 to 6 name the days and item 7
				// is the text shown when all days are selected.
				if ((time = m_CurrentEvent.getDayOfWeekTimeComponent()) != null
					&& (subsituteVal = ShowScheduleAsHTML.getSubstVal(
						defVal, time, 0, 7)) != null)
					return subsituteVal;
				else if ((timeStr = m_CurrentEvent.getDayOfWeekString()) != null)
					return timeStr;
				else
					return "";
			}
			else if ((timeStr = m_CurrentEvent.getDayOfWeekString()) != null &&
				timeStr.length() > 0)
				return timeStr;
			else
				return "";
		}
		else if (templateVar.equalsIgnoreCase($$HOUR))
		{
			defVal = removeBracketBlock();
			// A value starting with "*" is shown as the bracketed text, or as "**" when none is
			// given. A single digit is zero-padded, so "7" becomes "07".
			if (m_CurrentEvent == null ||
				(timeStr = m_CurrentEvent.getHourString()) == null ||
				timeStr.length() == 0)
				return "";
			else if (timeStr.startsWith("*"))
			{
				if ((defVal = removeBrackets(defVal)).length() > 0)
					return defVal;
				else
					return "**";
			}
			else if (timeStr.length() == 1 &&
				(timeStr.compareTo("0") >= 0 && timeStr.compareTo("9")  <= 0))
				return new StringBuffer("0").append(timeStr).toString();
			else
				return timeStr;
		}
		else if (templateVar.equalsIgnoreCase($$MINUTE))
		{
			// Same rules as the hour: "*" maps to the bracketed text or "**", and a single digit
			// such as "5" becomes "05".
			defVal = removeBracketBlock();
			if (m_CurrentEvent == null ||
				(timeStr = m_CurrentEvent.getMinuteString()) == null ||
				timeStr.length() == 0)
				return "";
			else if (timeStr.startsWith("*"))
			{
				if ((defVal = removeBrackets(defVal)).length() > 0)
					return defVal;
				else
					return "**";
			}
			else if (timeStr.length() == 1 &&
				(timeStr.compareTo("0") >= 0 && timeStr.compareTo("9")  <= 0))
				return new StringBuffer("0").append(timeStr).toString();
			else
				return timeStr;
		}
		else if (templateVar.equalsIgnoreCase($$WHICH_COLS))
		{
			defVal = removeBracketBlock();
			int comma = -1;
			// With text such as "[every,chosen]", the comma sits at index 5. An event covering all
			// collections, or no current event, gets "every"; otherwise "chosen" is returned.
			if (defVal.length() > 0 && (defVal = removeBrackets(defVal)).length() > 0 &&
				(comma = defVal.indexOf(',')) > 0)
			{
				if (m_Events == null)
					return "";
				else if (m_CurrentEvent == null || m_CurrentEvent.isForAllCols())
					return defVal.substring(0, comma);
				else
					return defVal.substring(comma + 1);
			}
			else if (!(defVal.length() > 0 && (comma= defVal.indexOf(',')) == -1))
			{
				if (m_CurrentEvent == null)
					return "";
				else if (m_CurrentEvent.isForAllCols())
					return "all";
				else
					return "selected";
			}
			else return "";

		}
		else if (templateVar.equalsIgnoreCase($$OPERATION))
		{
			defVal = removeBracketBlock();
			int comma1 = -1;
			int comma2 = -1;
			// A list needs two commas with labels in the order update, optimize, regen. For
			// "U,O,R", a regen event gets "R", optimize gets "O" and update gets "U"; any other
			// operation gets an empty string.
			if (defVal.length() > 0 && (defVal = removeBrackets(defVal)).length() > 0 &&
				(comma1 = defVal.indexOf(',')) > 0 && (comma2 = defVal.indexOf(',', comma1 + 1)) > 0)
			{
				if (m_CurrentEvent == null)
					return "";
				else if (m_CurrentEvent == null
					|| m_CurrentEvent.getOperationString().equalsIgnoreCase("regen"))
					return defVal.substring(comma2 + 1);
				else if (m_CurrentEvent == null
					|| m_CurrentEvent.getOperationString().equalsIgnoreCase("optimize"))
					return defVal.substring(comma1 + 1, comma2);
				else if (m_CurrentEvent == null
					|| m_CurrentEvent.getOperationString().equalsIgnoreCase("update"))
					return defVal.substring(0, comma1);
				else
					return "";
			}
			else
			{
				// Without a list, the operation name is returned, and any name other than regen or
				// optimize is shown as "update".
				if (m_CurrentEvent == null)
					return "";
				else if (m_CurrentEvent == null
					|| m_CurrentEvent.getOperationString().equalsIgnoreCase("regen"))
					return "regen";
				else if (m_CurrentEvent == null
					|| m_CurrentEvent.getOperationString().equalsIgnoreCase("optimize"))
					return "optimize";
				else return "update";
			}
		}
		else if (templateVar.equalsIgnoreCase($$DELETE_ERROR))
		{
			defVal = removeBracketBlock();
			// The bracketed message appears only when the constructor was told a delete failed;
			// otherwise, or with no message, nothing is shown.
			return (defVal.length() > 0 && (defVal = removeBrackets(defVal)).length() > 0) ?
				(m_DeleteFailed ? defVal : "") : "";
		}
		else if (templateVar.equalsIgnoreCase($$EVENT_ID))
		{
			return Long.toString(m_CurrentEvent.getEventId());
		}
		else if (templateVar.equalsIgnoreCase($$COLLECTION_NAME))
		{
			// A single space, not an empty string, stands in when no collection is current.
			if (m_CurrentCollection == null)
				return " ";
			else
				return m_CurrentCollection;
		}
		else if (templateVar.equalsIgnoreCase($$BEGIN_COLS))
		{
			// Without an event, the job enumeration is dropped so $$EndCols takes its finishing
			// branch.
			if (m_CurrentEvent == null)
			{
				m_IndexJobsEnum = null;	
				return "";
			}
			// Only the first pass of a column block fetches the jobs and sets the mark. Later
			// passes arrive here through reset and just take the next job.
			if (m_IsFirstCol)
			{
				if (m_CurrentEvent != null)
					m_IndexJobsEnum = m_CurrentEvent.getIndexJobs();
				//mark jobs
				m_IsFirstCol = false;
				super.markPrevious(4096);
			}	
			if (m_IndexJobsEnum != null)
			{
				// Each pass consumes one job and exposes its collection name. An event with no
				// jobs leaves m_CurrentCollection null for the block.
				if (m_IndexJobsEnum.hasMoreElements())
					m_CurrentCollection =
						((IndexJob) m_IndexJobsEnum.nextElement()).getColName();
				else
				{
					m_CurrentCollection = null;
					m_IndexJobsEnum = null;	
				}
			}
			return "";
		}
		else if (templateVar.equalsIgnoreCase($$END_COLS))
		{
			//go back to begin col if there are more
			if (m_IndexJobsEnum != null)
			{
				// More jobs remaining replays the block from the mark, reaching $$BeginCols again.
				// The last job restores the start state and drops the mark, so the next event
				// begins its own column block afresh.
				if (m_IndexJobsEnum.hasMoreElements())
					try { super.reset(); } catch(Exception e) {}
	 			else
				{	
					m_IsFirstCol = true;
					m_CurrentCollection = null;
					m_IndexJobsEnum = null;	
					//clear the no longer needed mark
					try { super.clearMark(); } catch(Exception e) {}
				}
			}
			else
			{
				m_IsFirstCol = true;
				m_CurrentCollection = null;
				m_IndexJobsEnum = null;	
				//clear the no longer needed mark
				try { super.clearMark(); } catch(Exception e) {}
			}
			return "";
		}
		else
			return "";
	}

	/**
	 * Builds a compact label for the selected elements, collapsing runs with "-" and separating
	 * them with ",". For months starting at 1, with {1,2,3,6} selected: 1 gives "Jan", 2 adds
	 * nothing because its neighbours are both selected, 3 ends the run as "-Mar", and 6 follows a
	 * gap as ",Jun", giving "Jan-Mar,Jun". It returns null only for a null list or component.
	 */
	protected static String getSubstVal(String in, TimeComponent time, int start, int multiple)
	{
		if (in == null || time == null)
			return null;
		in = removeBrackets(in);
		String all = "";
		if (time.areAllElementsSelected())
		{
			if ((all = getIthSubstVal(in, multiple)) == null)
				all = "*";
		}
		else
		{
			boolean isFirstSelected = false;
			int firstSelectedDay = -1;
			int i = start;
			// Finds the first selected element among start to start + count - 1. firstSelectedDay
			// stays -1 when nothing is selected.
			while (i < (start + time.getNumElements()) && !isFirstSelected)
			{
				if (time.isSelected(i))
				{
					isFirstSelected = true;
					firstSelectedDay = i;
				}
				++i;
			}
 			if (isFirstSelected)
			{
				all = getIthSubstVal(in, firstSelectedDay);
			}
			i = firstSelectedDay + 1;
			for (; i < (start + time.getNumElements()); ++i)
			{	
				if (time.isSelected(i))
				{
					// An element starts a new item when its predecessor is unselected. It closes a
					// run when it is the last element or its successor is unselected. Elements
					// inside a run add nothing.
					if (!time.isSelected(i - 1))
						all += ("," + getIthSubstVal(in, i));
					else if (!(i != (time.getNumElements() + start - 1)
						&& time.isSelected(i + 1)))
						all += ("-" + getIthSubstVal(in, i));
				}
			}
			// When nothing was selected, the label falls back to the "all" entry at index
			// multiple, or to "*".
			if (all.length() == 0)
			{
				if ((all = getIthSubstVal(in, multiple)) == null)
					all = "*";
			}
		}
		return all;
	}

	/**
	 * Returns the i-th comma-separated item, counted from 0. For "a,b,c" and i = 1, start moves to
	 * 2 and the next comma is at 3, giving "b". An i past the end yields the last item, so i = 5
	 * gives "c". A null list yields i as a number.
	 */
	protected static String getIthSubstVal(String list, int i)
	{
		String toReturn = null;
		if (list == null)
			toReturn = Integer.toString(i);
		else
		{
			int start = 0;
			int e = 0;   //current end
			String val = list;

			for (int b = 0; b <=i && e != -1; b++)
			{
				e = val.indexOf(",", start);
				if (e !=  -1 && b < i)
					start = e + 1;  //move up to the next start point for the i_th item
			}  //need to calculate the end of the list if i is the last item

		if (e==-1)
			toReturn = val.substring(start);
		else
			toReturn = val.substring(start, e);
		}
	return toReturn;
	}

	private void initializeVars()
	{
		// Starting state of the loops. m_DeleteFailed is then overwritten by the constructor.
		m_CurrentEvent = null;
		m_CurrentCollection = null;
		m_IndexJobsEnum = null;
		m_IsFirstCol = true;
		m_DeleteFailed = false;
	}

}
