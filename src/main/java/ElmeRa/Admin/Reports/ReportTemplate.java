/*
 * Renders report templates by answering each $$ variable the inherited parser meets with text
 * drawn from a ParseLog: totals and percentages, ranked lists of queries and indexes, week, day
 * and hour bar charts, and a raw export of log entries. HandleTemplateVariable matches the
 * inherited $$TokenHash against precomputed name hashes. Loop tags keep their counter, iterator
 * and current entry in fields, so the begin tag of a loop is entered again for each item until the
 * data runs out or the limit is reached. Many tags read an optional bracketed argument that
 * follows them, and HandleConditionalPercent turns a '%' argument into a share of a parent total.
 * A caller constructs the object with a non-null ParseLog and then calls RenderAsHTML;
 * isExportTemplate can be asked beforehand whether export variables appear.
 */
package ElmeRa.Admin.Reports;

import ElmeRa.Server.PathUtils;
import ElmeRa.Server.QueryLog;
import ElmeRa.Server.SearchSite;
import ElmeRa.Server.TemplateParser;
import ElmeRa.Server.TemplateRenderer;
import ElmeRa.Server.WebSearchServletRequest;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * ReportTemplate renders ElmeRa Admin report templates from parsed log
 * data.
 */
public class ReportTemplate extends TemplateRenderer {
    /**
     * Each constant holds the String.hashCode of one template variable name.
     * HandleTemplateVariable compares only these hashes with the inherited $$TokenHash and never
     * the name text, so the first branch whose hash matches wins. A new variable whose name hashed
     * the same as an existing one would be answered by whichever branch comes first in the chain.
     */
    private static final int $$VAR_ReportNameHash = "$$ReportName".hashCode();
    private static final int $$VAR_SiteNameHash = "$$SiteName".hashCode();
    private static final int $$VAR_AccessTotalHash = "$$AccessTotal".hashCode();
    private static final int $$VAR_UniqueUsersHash = "$$UniqueUsers".hashCode();
    /**
     * Begin/End pairs bracket a template region that is emitted once per item. The begin handler
     * advances to the next item or skips the region, and the end handler decides whether to go
     * round again or drop the mark.
     */
    private static final int $$VAR_BeginRptTemplatesLoopHash = "$$BeginRptTemplatesLoop".hashCode();
    private static final int $$VAR_EndRptTemplatesLoopHash = "$$EndRptTemplatesLoop".hashCode();
    private static final int $$VAR_RptTemplateHash = "$$RptTemplate".hashCode();
    private static final int $$VAR_RptTemplateTotalHash = "$$RptTemplateTotal".hashCode();
    private static final int $$VAR_RptTemplateCurrentHash = "$$RptTemplateCurrent".hashCode();
    private static final int $$VAR_RptTemplateCountHash = "$$RptTemplateCount".hashCode();
    private static final int $$VAR_WeekDayTotalHash = "$$WeekDayTotal".hashCode();
    private static final int $$VAR_WeekDayPeekHash = "$$WeekDayPeek".hashCode();
    private static final int $$VAR_WeekDayPeekTimeHash = "$$WeekDayPeekTime".hashCode();
    private static final int $$VAR_ChartWeekDayHash = "$$ChartWeekDay".hashCode();
    private static final int $$VAR_BeginChartWeekHash = "$$BeginChartWeek".hashCode();
    private static final int $$VAR_EndChartWeekHash = "$$EndChartWeek".hashCode();
    private static final int $$VAR_CurrentChartWeekHash = "$$CurrentChartWeek".hashCode();
    /**
     * The field name says ChartWeekDateRange, but the tag it matches is written $$WeekDateRange in
     * templates.
     */
    private static final int $$VAR_ChartWeekDateRangeHash = "$$WeekDateRange".hashCode();
    private static final int $$VAR_BeginChartWeekDayHash = "$$BeginChartWeekDay".hashCode();
    private static final int $$VAR_EndChartWeekDayHash = "$$EndChartWeekDay".hashCode();
    private static final int $$VAR_BeginSkipIfEmptyDayHash = "$$BeginSkipIfEmptyDay".hashCode();
    private static final int $$VAR_EndSkipIfEmptyDayHash = "$$EndSkipIfEmptyDay".hashCode();
    private static final int $$VAR_DayOfWeekHash = "$$DayOfWeek".hashCode();
    private static final int $$VAR_BeginChartDayAveragesHash = "$$BeginChartDayAverages".hashCode();
    private static final int $$VAR_EndChartDayAveragesHash = "$$EndChartDayAverages".hashCode();
    private static final int $$VAR_IsAverageDayHash = "$$IsAverageDay".hashCode();
    private static final int $$VAR_BeginSkipIfEmptyHourHash = "$$BeginSkipIfEmptyHour".hashCode();
    private static final int $$VAR_EndSkipIfEmptyHourHash = "$$EndSkipIfEmptyHour".hashCode();
    private static final int $$VAR_CurrentChartHourHash = "$$CurrentChartHour".hashCode();
    private static final int $$VAR_HourTotalHash = "$$HourTotal".hashCode();
    private static final int $$VAR_HourPeekHash = "$$HourPeek".hashCode();
    private static final int $$VAR_HourPeekTimeHash = "$$HourPeekTime".hashCode();
    private static final int $$VAR_ChartHourHash = "$$ChartHour".hashCode();
    private static final int $$VAR_BeginChartHourHash = "$$BeginChartHour".hashCode();
    private static final int $$VAR_EndChartHourHash = "$$EndChartHour".hashCode();
    private static final int $$VAR_QueryTotalHash = "$$QueryTotal".hashCode();
    private static final int $$VAR_SuccessfulQueriesHash = "$$SuccessfulQueries".hashCode();
    private static final int $$VAR_NotFoundQueriesHash = "$$NotFoundQueries".hashCode();
    private static final int $$VAR_ErrorQueriesHash = "$$ErrorQueries".hashCode();
    private static final int $$VAR_ExpandedQueriesHash = "$$ExpandedQueries".hashCode();
    private static final int $$VAR_RedirectedQueriesHash = "$$RedirectedQueries".hashCode();
    private static final int $$VAR_ShowFirstQueriesHash = "$$ShowFirstQueries".hashCode();
    private static final int $$VAR_SearchPageQueriesHash = "$$SearchPageQueries".hashCode();
    private static final int $$VAR_LoginQueriesHash = "$$LoginQueries".hashCode();
    private static final int $$VAR_LogoutQueriesHash = "$$LogoutQueries".hashCode();
    private static final int $$VAR_SwitchProtocolQueriesHash = "$$SwitchProtocolQueries".hashCode();
    private static final int $$VAR_AvgNumHitsPerPageHash = "$$AvgNumHitsPerPage".hashCode();
    private static final int $$VAR_AvgTotalNumHitsHash = "$$AvgTotalNumHits".hashCode();
    private static final int $$VAR_AvgQueryTimeHash = "$$AvgQueryTime".hashCode();
    private static final int $$VAR_BeginResultPageLoopHash = "$$BeginResultPageLoop".hashCode();
    private static final int $$VAR_EndResultPageLoopHash = "$$EndResultPageLoop".hashCode();
    private static final int $$VAR_ResultPageNumHash = "$$ResultPageNum".hashCode();
    private static final int $$VAR_ResultPageTotalHash = "$$ResultPageTotal".hashCode();
    private static final int $$VAR_ResultTotalPagesHash = "$$ResultTotalPages".hashCode();
    private static final int $$VAR_ResultPagePercentageHash = "$$ResultPagePercentage".hashCode();
    private static final int $$VAR_ResultPageCurrentHash = "$$ResultPageCurrent".hashCode();
    private static final int $$VAR_ResultPageCountHash = "$$ResultPageCount".hashCode();
    private static final int $$VAR_BeginTopQueriesLoopHash = "$$BeginTopQueriesLoop".hashCode();
    private static final int $$VAR_EndTopQueriesLoopHash = "$$EndTopQueriesLoop".hashCode();
    private static final int $$VAR_TopQueryHash = "$$TopQuery".hashCode();
    private static final int $$VAR_TopSubQueryHash = "$$TopSubQuery".hashCode();
    private static final int $$VAR_TopFilterQueryHash = "$$TopFilterQuery".hashCode();
    private static final int $$VAR_TopFileFilterQueryHash = "$$TopFileFilterQuery".hashCode();
    private static final int $$VAR_TopQueryTotalHash = "$$TopQueryTotal".hashCode();
    private static final int $$VAR_TopQuerySubTotalHash = "$$TopQuerySubTotal".hashCode();
    private static final int $$VAR_TopQueryCurrentHash = "$$TopQueryCurrent".hashCode();
    private static final int $$VAR_TopQueryCountHash = "$$TopQueryCount".hashCode();
    private static final int $$VAR_BeginHasSubQueryHash = "$$BeginHasSubQuery".hashCode();
    private static final int $$VAR_EndHasSubQueryHash = "$$EndHasSubQuery".hashCode();
    /**
     * These index-loop hashes match tags spelt with Rpt, such as $$BeginRptIndexesLoop and
     * $$RptIndexCount, not the spelling of the field names.
     */
    private static final int $$VAR_BeginIndexesLoopHash = "$$BeginRptIndexesLoop".hashCode();
    private static final int $$VAR_EndIndexesLoopHash = "$$EndRptIndexesLoop".hashCode();
    private static final int $$VAR_IndexHash = "$$RptIndex".hashCode();
    private static final int $$VAR_IndexQueriesTotalHash = "$$RptIndexQueriesTotal".hashCode();
    private static final int $$VAR_IndexCurrentHash = "$$RptIndexCurrent".hashCode();
    private static final int $$VAR_IndexCountHash = "$$RptIndexCount".hashCode();
    private static final int $$VAR_BeginFullIndexesLoopHash = "$$BeginRptFullIndexesLoop".hashCode();
    private static final int $$VAR_EndFullIndexesLoopHash = "$$EndRptFullIndexesLoop".hashCode();
    private static final int $$VAR_FullIndexHash = "$$RptFullIndex".hashCode();
    private static final int $$VAR_FullIndexQueriesTotalHash = "$$RptFullIndexQueriesTotal".hashCode();
    private static final int $$VAR_FullIndexCurrentHash = "$$RptFullIndexCurrent".hashCode();
    private static final int $$VAR_FullIndexCountHash = "$$RptFullIndexCount".hashCode();
    private static final int $$VAR_BeginIndexQueryLoopHash = "$$BeginIndexQueryLoop".hashCode();
    private static final int $$VAR_EndIndexQueryLoopHash = "$$EndIndexQueryLoop".hashCode();
    private static final int $$VAR_IndexQueryHash = "$$IndexQuery".hashCode();
    private static final int $$VAR_IndexQueryTotalHash = "$$IndexQueryTotal".hashCode();
    private static final int $$VAR_IndexQuerySubTotalHash = "$$IndexQuerySubTotal".hashCode();
    private static final int $$VAR_IndexQueryCurrentHash = "$$IndexQueryCurrent".hashCode();
    private static final int $$VAR_IndexQueryCountHash = "$$IndexQueryCount".hashCode();
    private static final int $$VAR_BeginErrorQueriesLoopHash = "$$BeginErrorQueriesLoop".hashCode();
    private static final int $$VAR_EndErrorQueriesLoopHash = "$$EndErrorQueriesLoop".hashCode();
    private static final int $$VAR_ErrorQueryHash = "$$ErrorQuery".hashCode();
    private static final int $$VAR_ErrorSubQueryHash = "$$ErrorSubQuery".hashCode();
    private static final int $$VAR_ErrorFilterQueryHash = "$$ErrorFilterQuery".hashCode();
    private static final int $$VAR_ErrorFileFilterQueryHash = "$$ErrorFileFilterQuery".hashCode();
    private static final int $$VAR_ErrorQueryTotalHash = "$$ErrorQueryTotal".hashCode();
    private static final int $$VAR_ErrorQuerySubTotalHash = "$$ErrorQuerySubTotal".hashCode();
    private static final int $$VAR_ErrorQueryCurrentHash = "$$ErrorQueryCurrent".hashCode();
    private static final int $$VAR_ErrorQueryCountHash = "$$ErrorQueryCount".hashCode();
    private static final int $$VAR_BeginHasErrorSubQueryHash = "$$BeginHasErrorSubQuery".hashCode();
    private static final int $$VAR_EndHasErrorSubQueryHash = "$$EndHasErrorSubQuery".hashCode();
    private static final int $$VAR_BeginNotFoundQueriesLoopHash = "$$BeginNotFoundQueriesLoop".hashCode();
    private static final int $$VAR_EndNotFoundQueriesLoopHash = "$$EndNotFoundQueriesLoop".hashCode();
    private static final int $$VAR_NotFoundQueryHash = "$$NotFoundQuery".hashCode();
    private static final int $$VAR_NotFoundSubQueryHash = "$$NotFoundSubQuery".hashCode();
    private static final int $$VAR_NotFoundFilterQueryHash = "$$NotFoundFilterQuery".hashCode();
    private static final int $$VAR_NotFoundFileFilterQueryHash = "$$NotFoundFileFilterQuery".hashCode();
    private static final int $$VAR_NotFoundQueryTotalHash = "$$NotFoundQueryTotal".hashCode();
    private static final int $$VAR_NotFoundQuerySubTotalHash = "$$NotFoundQuerySubTotal".hashCode();
    private static final int $$VAR_NotFoundQueryCurrentHash = "$$NotFoundQueryCurrent".hashCode();
    private static final int $$VAR_NotFoundQueryCountHash = "$$NotFoundQueryCount".hashCode();
    private static final int $$VAR_BeginHasNotFoundSubQueryHash = "$$BeginHasNotFoundSubQuery".hashCode();
    private static final int $$VAR_EndHasNotFoundSubQueryHash = "$$EndHasNotFoundSubQuery".hashCode();
    private static final int $$VAR_BeginNotFoundIndexesLoopHash = "$$BeginNotFoundIndexesLoop".hashCode();
    private static final int $$VAR_EndNotFoundIndexesLoopHash = "$$EndNotFoundIndexesLoop".hashCode();
    private static final int $$VAR_NotFoundIndexHash = "$$NotFoundIndex".hashCode();
    private static final int $$VAR_NotFoundIndexQueriesTotalHash = "$$NotFoundIndexQueriesTotal".hashCode();
    private static final int $$VAR_NotFoundIndexCurrentHash = "$$NotFoundIndexCurrent".hashCode();
    private static final int $$VAR_NotFoundIndexCountHash = "$$NotFoundIndexCount".hashCode();
    private static final int $$VAR_BeginRedirectsLoopHash = "$$BeginRedirectsLoop".hashCode();
    private static final int $$VAR_EndRedirectsLoopHash = "$$EndRedirectsLoop".hashCode();
    private static final int $$VAR_RedirectedQueryHash = "$$RedirectedQuery".hashCode();
    private static final int $$VAR_RedirectedQueryTotalHash = "$$RedirectedQueryTotal".hashCode();
    private static final int $$VAR_RedirectedQuerySubTotalHash = "$$RedirectedQuerySubTotal".hashCode();
    private static final int $$VAR_RedirectedQueryCurrentHash = "$$RedirectedQueryCurrent".hashCode();
    private static final int $$VAR_RedirectedQueryCountHash = "$$RedirectedQueryCount".hashCode();
    private static final int $$VAR_BeginLoginUsersLoopHash = "$$BeginLoginUsersLoop".hashCode();
    private static final int $$VAR_EndLoginUsersLoopHash = "$$EndLoginUsersLoop".hashCode();
    private static final int $$VAR_LoginUserHash = "$$LoginUser".hashCode();
    private static final int $$VAR_LoginUserTotalHash = "$$LoginUserTotal".hashCode();
    private static final int $$VAR_LoginUserCurrentHash = "$$LoginUserCurrent".hashCode();
    private static final int $$VAR_LoginUserCountHash = "$$LoginUserCount".hashCode();
    private static final int $$VAR_PrintTotalHash = "$$PrintTotal".hashCode();
    private static final int $$VAR_SuccessfulPrintsHash = "$$SuccessfulPrints".hashCode();
    private static final int $$VAR_NotFoundPrintsHash = "$$NotFoundPrints".hashCode();
    private static final int $$VAR_ErrorPrintsHash = "$$ErrorPrints".hashCode();
    private static final int $$VAR_AvgNumHitsPerPrintHash = "$$AvgNumHitsPerPrint".hashCode();
    private static final int $$VAR_AvgTotalPrintsHash = "$$AvgTotalPrints".hashCode();
    private static final int $$VAR_AvgPrintTimeHash = "$$AvgPrintTime".hashCode();
    private static final int $$VAR_BeginPrintErrorsLoopHash = "$$BeginPrintErrorsLoop".hashCode();
    private static final int $$VAR_EndPrintErrorsLoopHash = "$$EndPrintErrorsLoop".hashCode();
    private static final int $$VAR_PrintErrorQueryHash = "$$PrintErrorQuery".hashCode();
    private static final int $$VAR_PrintErrorSubQueryHash = "$$PrintErrorSubQuery".hashCode();
    private static final int $$VAR_PrintErrorFilterQueryHash = "$$PrintErrorFilterQuery".hashCode();
    private static final int $$VAR_PrintErrorFileFilterQueryHash = "$$PrintErrorFileFilterQuery".hashCode();
    private static final int $$VAR_PrintErrorQueryTotalHash = "$$PrintErrorQueryTotal".hashCode();
    private static final int $$VAR_PrintErrorQuerySubTotalHash = "$$PrintErrorQuerySubTotal".hashCode();
    private static final int $$VAR_PrintErrorQueryCurrentHash = "$$PrintErrorQueryCurrent".hashCode();
    private static final int $$VAR_PrintErrorQueryCountHash = "$$PrintErrorQueryCount".hashCode();
    private static final int $$VAR_BeginHasPrintErrorSubQueryHash = "$$BeginHasPrintErrorSubQuery".hashCode();
    private static final int $$VAR_EndHasPrintErrorSubQueryHash = "$$EndHasPrintErrorSubQuery".hashCode();
    private static final int $$VAR_HighlightTotalHash = "$$HighlightTotal".hashCode();
    private static final int $$VAR_SuccessfulHighlightsHash = "$$SuccessfulHighlights".hashCode();
    private static final int $$VAR_ErrorHighlightsHash = "$$ErrorHighlights".hashCode();
    private static final int $$VAR_AvgHighlightTimeHash = "$$AvgHighlightTime".hashCode();
    /**
     * isExportTemplate only counts variables whose text starts with $$EXPORT. The $$BeginEXPORT...
     * and $$EndEXPORT... tags do not start that way, so on their own they do not make a template
     * an export template.
     */
    private static final int $$VAR_Begin_EXPORT_LoopHash = "$$BeginEXPORTLoop".hashCode();
    private static final int $$VAR_End_EXPORT_LoopHash = "$$EndEXPORTLoop".hashCode();
    private static final int $$VAR_EXPORT_DateHash = "$$EXPORTDate".hashCode();
    private static final int $$VAR_EXPORT_TypeHash = "$$EXPORTType".hashCode();
    private static final int $$VAR_EXPORT_UserHash = "$$EXPORTUser".hashCode();
    private static final int $$VAR_EXPORT_UserIDHash = "$$EXPORTUserID".hashCode();
    private static final int $$VAR_EXPORT_LocaleHash = "$$EXPORTLocale".hashCode();
    private static final int $$VAR_Begin_EXPORT_IndexesHash = "$$BeginEXPORTIndexes".hashCode();
    private static final int $$VAR_End_EXPORT_IndexesHash = "$$EndEXPORTIndexes".hashCode();
    /**
     * Unlike its neighbours, this constant lacks the Hash suffix, but it is used in the same way.
     */
    private static final int $$VAR_EXPORT_Index = "$$EXPORTIndex".hashCode();
    private static final int $$VAR_Begin_EXPORT_QueriesHash = "$$BeginEXPORTQueries".hashCode();
    private static final int $$VAR_End_EXPORT_QueriesHash = "$$EndEXPORTQueries".hashCode();
    private static final int $$VAR_EXPORT_QueryHash = "$$EXPORTQuery".hashCode();
    private static final int $$VAR_Begin_EXPORT_FiltersHash = "$$BeginEXPORTFilters".hashCode();
    private static final int $$VAR_End_EXPORT_FiltersHash = "$$EndEXPORTFilters".hashCode();
    private static final int $$VAR_EXPORT_FilterHash = "$$EXPORTFilter".hashCode();
    private static final int $$VAR_EXPORT_FileFilterHash = "$$EXPORTFileFilter".hashCode();
    private static final int $$VAR_EXPORT_ResultHash = "$$EXPORTResult".hashCode();
    private static final int $$VAR_EXPORT_TemplateHash = "$$EXPORTTemplate".hashCode();
    private static final int $$VAR_EXPORT_PageHash = "$$EXPORTPage".hashCode();
    private static final int $$VAR_EXPORT_HitsHash = "$$EXPORTHits".hashCode();
    private static final int $$VAR_EXPORT_TotalHitsHash = "$$EXPORTTotalHits".hashCode();
    private static final int $$VAR_EXPORT_TimeHash = "$$EXPORTTime".hashCode();

    /**
     * Row limits used when a loop tag has no bracketed argument, or one that Integer.parseInt
     * rejects. For example, $$BeginTopQueriesLoop[10] shows at most ten rows, while
     * $$BeginTopQueriesLoop[ten] falls back to 100.
     */
    private static final int NUM_TOP_QUERIES_DEFAULT = 100;
    /**
     * Only the ranked $$BeginRptIndexesLoop reads a limit. The full and not-found index loops take
     * no argument and walk every entry.
     */
    private static final int NUM_INDEXES_DEFAULT = 1000;
    private static final int NUM_INDEX_QUERIES_DEFAULT = 25;
    private static final int NUM_ERROR_QUERIES_DEFAULT = 50;
    private static final int NUM_NOTFOUND_QUERIES_DEFAULT = 50;
    private static final int NUM_PRINT_ERRORS_DEFAULT = 50;
    private static final int NUM_REDIRECTS_DEFAULT = 50;
    /**
     * Default bar width and fill character for $$ChartWeekDay and $$ChartHour. The width is
     * compared with the largest peak to scale a bar, and the fill character is repeated once per
     * unit of the scaled total.
     */
    private static final int DEFAULT_NUM_TOTAL_CHARS = 100;
    private static final char DEFAULT_CHARS = 'I';

    // Private Members ------------------------------------------------------
    private DateFormat DEFAULT_date_format = DateFormat.getDateInstance(DateFormat.MEDIUM, (templateLocale == null) ? Locale.ENGLISH : templateLocale);
    /**
     * This is a SHORT time style, so the hour tags render an hour such as 14 with its minutes at
     * zero in the locale's compact form, with no seconds.
     */
    private DateFormat DEFAULT_hour_format = DateFormat.getTimeInstance(DateFormat.SHORT, (templateLocale == null) ? Locale.ENGLISH : templateLocale);
    private NumberFormat DEFAULT_percent_format = NumberFormat.getPercentInstance((templateLocale == null) ? Locale.ENGLISH : templateLocale);
    /**
     * getWeekdays returns an array indexed by the Calendar constants SUNDAY = 1 to SATURDAY = 7,
     * with an empty entry at index 0. That is why $$DayOfWeek accepts only the values 1 to 7.
     */
    private String[] WEEK_DAYS = new DateFormatSymbols((templateLocale == null) ? Locale.ENGLISH : templateLocale).getWeekdays();
    /**
     * CALENDAR is mutated in place by the date-range tag and the hour tags. The hour tags set only
     * the hour and minute, so the date part carries over from whatever ran before, but their
     * output shows the time alone.
     */
    private Calendar CALENDAR = Calendar.getInstance((templateLocale == null) ? Locale.ENGLISH : templateLocale);

    /**
     * May be null; $$SiteName then renders as an empty string, and no other branch reads it.
     */
    private SearchSite site = null;

    // Log Data Members -----------------------------------------------------
    private int currentWeek = -1;
    /**
     * currentWeek, currentDay and currentHour are zero-based chart positions, where -1 means no
     * loop of that kind is running. Each Specified flag records that the latest begin tag named a
     * single week, day or hour, which makes the matching end tag stop after one pass.
     */
    private boolean bCurrentWeekSpecified = false;
    /**
     * currentDay is advanced by both the week-day loop and the day-averages loop, and is also read
     * as the day by the hour loop and the hour tags. Loops that advance it must therefore not run
     * one inside the other.
     */
    private int currentDay = -1;
    private boolean bCurrentDaySpecified = false;
    private int currentHour = -1;
    private boolean bCurrentHourSpecified = false;
    /**
     * Assigned only by the constructor, which rejects null, so every handler reads it without a
     * null check.
     */
    private ParseLog log_data;

    // Query Data Members
    private int currentPageNum = -1;

    /**
     * For each ranked list, the ToShow field holds the row limit read on the loop's first entry.
     * The Num field is the zero-based row, -1 outside the loop. The entry field is the current
     * Map.Entry, whose key is the query and whose value is a Data count. The iterator keeps the
     * list position, and SubTotal sums the counts of rows rendered so far.
     */
    private int topQueriesToShow = NUM_TOP_QUERIES_DEFAULT;
    private int currentTopQueryNum = -1;
    private Map.Entry currentTopQuery = null;
    private Iterator topQueriesIterator = null;
    private int topQueriesSubTotal = 0;

    /**
     * currentIndexNum, currentIndex and indexesIterator are shared by the ranked, full and
     * not-found index loops and by the export index loop. Only one of these loops can be open at a
     * time, because a second would take over the first one's counter and iterator.
     */
    private int topIndexesToShow = NUM_INDEXES_DEFAULT;
    private int currentIndexNum = -1;
    private Map.Entry currentIndex = null;
    private Iterator indexesIterator = null;
    /**
     * The within flags tell $$BeginIndexQueryLoop, $$IndexQuery and $$IndexQueryCount which
     * per-index query table to read. They are raised by the three index loops and cleared when
     * those loops end.
     */
    private boolean withinIndexesLoop = false;

    private int indexQueriesToShow = NUM_INDEX_QUERIES_DEFAULT;
    private Iterator indexQueriesIterator = null;
    /**
     * The current row of the index-query loop. Its getID() is the key looked up in the query
     * tables by $$IndexQuery, and its getCount() feeds the index-query totals.
     */
    private Data currentIndexQuery = null;
    private int currentIndexQueryNum = -1;
    private int indexQueriesSubTotal = 0;
    private boolean withinFullIndexesLoop = false;
    private boolean withinNotFoundIndexesLoop = false;

    private int errorQueriesToShow = NUM_ERROR_QUERIES_DEFAULT;
    private int currentErrorQueryNum = -1;
    private Map.Entry currentErrorQuery = null;
    private Iterator errorQueriesIterator = null;
    private int errorQueriesSubTotal = 0;

    private int notfoundQueriesToShow = NUM_NOTFOUND_QUERIES_DEFAULT;
    private int currentNotFoundQueryNum = -1;
    private Map.Entry currentNotFoundQuery = null;
    private Iterator notfoundQueriesIterator = null;
    private int notfoundQueriesSubTotal = 0;

    /**
     * The template and login-user loops take no limit and keep no subtotal; they walk their whole
     * table.
     */
    private int currentTemplateNum = -1;
    private Map.Entry currentTemplate = null;
    private Iterator templateIterator = null;

    private int currentLoginUserNum = -1;
    private Map.Entry currentLoginUser = null;
    private Iterator loginUserIterator = null;

    /**
     * Starts at 100, but the first entry of the print-errors loop always replaces it, using
     * NUM_PRINT_ERRORS_DEFAULT (50) when no valid argument is given.
     */
    private int printErrorsToShow = 100;
    private int currentPrintErrorNum = -1;
    private Map.Entry currentPrintError = null;
    private Iterator printErrorIterator = null;
    private int printErrorSubTotal = 0;

    private Iterator topRedirectsIterator = null;
    private Map.Entry currentRedirects = null;
    private int currentRedirectsNum = -1;
    private int topRedirectsSubTotal = 0;
    private int topRedirectsToShow = NUM_REDIRECTS_DEFAULT;

    /**
     * currentExportEntry is the log entry fetched on the latest pass of the export loop.
     * currentExportNum counts the entries fetched so far, 1 after the first. The query and filter
     * fields walk the current entry's queries and filters collections.
     */
    private ParseLogEntry currentExportEntry = null;
    private int currentExportNum = -1;
    private String currentExportIndex = null;
    private String currentExportQuery = null;
    private int currentExportQueryNum = -1;
    private Iterator exportQueryIterator = null;
    private String currentExportFilter = null;
    private int currentExportFilterNum = -1;
    private Iterator exportFilterIterator = null;

    /**
     * Creates a new report object that can be rendered to HTML.
     * 
     * @param request
     *            The HTTP request object for the servlet
     * @param log_data
     *            The ParseLog object to be used for HTML template variable
     *            substitution
     * @param writer
     *            The writer which would be used to send output to the client
     * @exception NullPointerException
     *                is thrown if the specified log object is null
     * @exception IOException
     *                is thrown from the TemplateParser object
     */
    public ReportTemplate(WebSearchServletRequest request, SearchSite site, TemplateParser parser,
            ParseLog log_data, Writer writer) throws FileNotFoundException, IOException, NullPointerException {
        // Java requires super to run first, so any exception thrown by the superclass constructor
        // comes before the null check below.
        super(request, parser, writer);
        // Rejecting a null ParseLog here lets every handler dereference log_data freely. site is
        // not checked and may stay null.
        if (log_data == null)
            throw new NullPointerException("Invalid ParseLog");
        this.site = site;
        this.log_data = log_data;
    }

    /**
     * Renders the report template as HTML using the default locale.
     * 
     * @exception NullPointerException
     *                This exception is thrown if the log data is not
     *                initialized
     * @exception IOException
     *                This exception is thrown if an error occurs loading or
     *                reading the source template being rendered
     */
    public void RenderAsHTML() throws NullPointerException, IOException {
        if (log_data == null)
            throw new NullPointerException("Log Data is not initialized");
        // The client locale is set to the JVM default before parsing. The date, time, percent and
        // weekday helpers of this class were already built from templateLocale and keep that
        // locale.
        setClientLocale(Locale.getDefault());
        super.parse();
    }

    /**
     * Checks the underlying template for export queries and returns whether or
     * not the export query data is needed to process the template.
     * 
     * @return
     *   An flag indicating whether or not the template requires export data.
     */
    public boolean isExportTemplate() {
        // The token array is built lazily: if nothing has parsed yet, preParse is tried once. Any
        // exception, or an array still missing afterwards, answers false instead of propagating.
        if (tokenArray == null) {
            try {
                preParse();
                if (tokenArray == null)
                    return false;
            } catch (Exception ex) {
                return false;
            }
        }
        // -3 is the template variable token type
        for (int i = 0; i < tokenArray.length; i++)
            if (tokenArray[i].getTokenType() == -3 && tokenArray[i].getTokenData().startsWith("$$EXPORT"))
                return true;
        // Reached when no template-variable token starts with $$EXPORT. A template whose only
        // export tags are $$BeginEXPORTLoop and $$EndEXPORTLoop still returns false.
        return false;
    }
    
    /**
     * Returns the text for the current $$ token. The name argument is not read; the branch is
     * chosen by $$TokenHash. An unmatched hash, or a branch that falls out of its if without
     * returning, ends at the final empty string. Loop handlers return an empty string and steer
     * the parse with markPrevious, reset, clearPrevious, clearMark and skip instead of producing
     * text.
     */
    protected String HandleTemplateVariable(String name) {

        // Scalar totals go through HandleConditionalPercent against their parent count:
        // $$AccessTotal against itself, so $$AccessTotal[%] shows 100% when it is non-zero; the
        // query total against all accesses; and each query outcome against the query total. The
        // averages and the unique-user count are plain formatted numbers, so a bracket after them
        // is not consumed.
        if ($$TokenHash == $$VAR_ReportNameHash) {
            // ****************** ReportName ******************
            return PathUtils.getRootname(log_data.out_file);
        } else if ($$TokenHash == $$VAR_SiteNameHash) {
            // ****************** Return the Site Name ******************
            return (site == null) ? "" : site.getSiteName();
        } else if ($$TokenHash == $$VAR_AccessTotalHash) {
            // ****************** Return the Access Total ******************
            return HandleConditionalPercent(log_data.access_count, log_data.access_count);
        } else if ($$TokenHash == $$VAR_UniqueUsersHash) {
            // ****************** Return the Unique Users Count ******************
            return numberFormat.format(log_data.user_list.size());
        } else if ($$TokenHash == $$VAR_QueryTotalHash) {
            // ****************** Query Total ******************
            return HandleConditionalPercent(log_data.query_data.access_count, log_data.access_count);
        } else if ($$TokenHash == $$VAR_SuccessfulQueriesHash) {
            // ****************** Successful Queries ******************
            return HandleConditionalPercent(log_data.query_data.query_count, log_data.query_data.access_count);
        } else if ($$TokenHash == $$VAR_NotFoundQueriesHash) {
            // ****************** Not Found Queries ******************
            return HandleConditionalPercent(log_data.query_data.not_found_count, log_data.query_data.access_count);
        } else if ($$TokenHash == $$VAR_ErrorQueriesHash) {
            // ****************** Error Queries ******************
            return HandleConditionalPercent(log_data.query_data.error_count, log_data.query_data.access_count);
        } else if ($$TokenHash == $$VAR_ExpandedQueriesHash) {
            // ****************** Expanded Queries ******************
            return HandleConditionalPercent(log_data.query_data.expanded_count, log_data.query_data.access_count);
        } else if ($$TokenHash == $$VAR_RedirectedQueriesHash) {
            // ****************** Redirected Queries ******************
            return HandleConditionalPercent(log_data.query_data.redirected_count, log_data.query_data.access_count);
        } else if ($$TokenHash == $$VAR_ShowFirstQueriesHash) {
            // ****************** ShowFirst Queries ******************
            return HandleConditionalPercent(log_data.query_data.show_first_count, log_data.query_data.access_count);
        } else if ($$TokenHash == $$VAR_SearchPageQueriesHash) {
            // ****************** SearchPage Queries ******************
            return HandleConditionalPercent(log_data.query_data.search_page_count, log_data.query_data.access_count);
        } else if ($$TokenHash == $$VAR_LoginQueriesHash) {
            // ****************** Login Queries ******************
            return HandleConditionalPercent(log_data.query_data.login_count, log_data.query_data.access_count);
        } else if ($$TokenHash == $$VAR_LogoutQueriesHash) {
            // ****************** Logout Queries ******************
            return HandleConditionalPercent(log_data.query_data.logout_count, log_data.query_data.access_count);
        } else if ($$TokenHash == $$VAR_SwitchProtocolQueriesHash) {
            // ****************** SwitchProtocol Queries ******************
            return HandleConditionalPercent(log_data.query_data.switch_protocol_count, log_data.query_data.access_count);
        } else if ($$TokenHash == $$VAR_AvgNumHitsPerPageHash) {
            // ****************** Average Number of Hits Per Query Page ******************
            return numberFormat.format(log_data.query_data.avg_num_hits);
        } else if ($$TokenHash == $$VAR_AvgTotalNumHitsHash) {
            // ****************** Average Total Number of Hits Per Query ******************
            return numberFormat.format(log_data.query_data.avg_total_num_hits);
        } else if ($$TokenHash == $$VAR_AvgQueryTimeHash) {
            // ****************** Avergage Query Time ******************
            return numberFormat.format(log_data.query_data.avg_time);
        } else if ($$TokenHash == $$VAR_BeginResultPageLoopHash) {
            // ****************** Start the Result Page Loop ******************
            // Save starting position
            int curTokenIndex = this.curTokenIndex;
            // The page loop walks pageList by index rather than by iterator. When pageList is
            // null, the tag neither marks nor skips, so the body is emitted once with
            // currentPageNum as it was.
            if (log_data.query_data.pageList != null) {
                // On the first entry, an optional one-based starting page is read.
                // $$BeginResultPageLoop[3] starts at index 2, while [0], negative numbers and
                // unparsable text all start at index 0 through Math.max or the catch.
                if (currentPageNum < 0) {
                    // First pass (skip argument parsing after first pass)
                    String block = removeBracketBlock();
                    if (block.length() > 0) {
                        String args = removeBrackets(block);
                        try {
                            currentPageNum = Math.max(0, Integer.parseInt(args) - 1);
                        } catch (Exception ex) {
                            currentPageNum = 0; // Default field to start with
                                                // if not valid
                        }
                    } else {
                        currentPageNum = 0; // Default field to start with
                    }
                    // A starting page beyond the list ends the loop at once. With five pages, [6]
                    // gives index 5, which fails the test 5 < 5, so the block is skipped and the
                    // counter returns to -1.
                    if (currentPageNum < log_data.query_data.pageList.size()) {
                        // Mark the position just after the page tag
                        markPrevious(curTokenIndex, 4096);
                    } else {
                        // Clear the mark after the initial failure
                        clearPrevious(curTokenIndex);
                        currentPageNum = -1;
                        skip(curTokenIndex);
                    }
                } else if (currentPageNum < (log_data.query_data.pageList.size() - 1)) {
                    // Later entries, made after the end tag resets, move to the next page. Once
                    // the last index, size - 1, has been shown, the else branch closes the loop.
                    currentPageNum++;
                } else {
                    // Clear the mark after the last looping is finished
                    clearPrevious(curTokenIndex);
                    currentPageNum = -1;
                    skip(curTokenIndex);
                }
            }
            return "";
        } else if ($$TokenHash == $$VAR_EndResultPageLoopHash) {
            // ****************** End the Result Page Loop ******************
            // Reset to the beginning of the loop
            if ((log_data.query_data.pageList != null)
                    && ((currentPageNum < (log_data.query_data.pageList.size() - 1))
                            && log_data.query_data.pagePercentages != null
                            && log_data.query_data.pagePercentages[currentPageNum] > 0)) {
                // The end tag goes round again only while pages remain and the current page's
                // percentage is above zero. A page with a zero share therefore ends the loop even
                // when later pages exist.
                try {
                    reset();
                } catch (Exception ex) {
                } // No exception can occur at this point
            } else {
                // Dropping the mark and returning the counter to -1 lets a later page loop in the
                // same template start over, including its argument parsing.
                clearMark(); // Clear the mark after the loop is finished
                currentPageNum = -1;
            }
            return "";
        } else if ($$TokenHash == $$VAR_ResultPageNumHash) {
            // ****************** Result Page Number ******************
            return (currentPageNum > -1) ? numberFormat.format(currentPageNum + 1) : "";

        } else if ($$TokenHash == $$VAR_ResultPageTotalHash) {
            // ****************** Result Page Total ******************
            if (currentPageNum > -1) {
                // The count is the Data row for the current page. Outside the loop, where
                // currentPageNum is -1, this renders an empty string.
                if (currentPageNum < log_data.query_data.pageList.size()) {
                    Data data = (Data) log_data.query_data.pageList.get(currentPageNum);
                    return numberFormat.format(data.getCount());
                }
            }
            return "";
        } else if ($$TokenHash == $$VAR_ResultTotalPagesHash) {
            // ****************** Result Total Pages ******************
            if (log_data != null && log_data.query_data != null && log_data.query_data.pageList != null)
                return numberFormat.format(log_data.query_data.pageList.size());
            return "";

        } else if ($$TokenHash == $$VAR_ResultPagePercentageHash) {
            // ****************** Result Page Percentage ******************
            if (currentPageNum > -1 && log_data.query_data.pagePercentages != null)
                if (currentPageNum < log_data.query_data.pageList.size()) {
                    // pagePercentages is indexed in step with pageList, so the same page index
                    // selects both a page's count and its share.
                    return numberFormat.format(log_data.query_data.pagePercentages[currentPageNum]);
                }
            return "";

        } else if ($$TokenHash == $$VAR_ResultPageCurrentHash) {
            // ****************** Return the current field index ******************
            return numberFormat.format(currentPageNum > -1 ? currentPageNum + 1 : 0);

        } else if ($$TokenHash == $$VAR_ResultPageCountHash) {
            // ****************** Return the Page Count ******************
            return numberFormat.format(log_data.query_data.pageList.size());

        } else if ($$TokenHash == $$VAR_BeginTopQueriesLoopHash) {
            // ****************** Top Queries Loop Start ******************
            // Save starting position
            int curTokenIndex = this.curTokenIndex;
            // Every ranked-list loop follows this pattern. On the first entry (counter -1) it
            // reads the limit, fetches a fresh iterator, takes the first entry, zeroes the counter
            // and subtotal, and marks. On later entries it takes the next entry while one exists
            // and the incremented counter is under the limit. Otherwise it returns the counter to
            // -1 and skips the block.
            if (currentTopQueryNum < 0) {
                // First pass (skip argument parsing after first pass)
                String block = removeBracketBlock();
                if (block.length() > 0) {
                    String args = removeBrackets(block);
                    try {
                        topQueriesToShow = Integer.parseInt(args);
                    } catch (Exception ex) {
                        topQueriesToShow = NUM_TOP_QUERIES_DEFAULT;
                    }
                } else {
                    topQueriesToShow = NUM_TOP_QUERIES_DEFAULT;
                }
                // A fresh iterator is fetched on every first entry, so a second top-queries loop
                // in the same template starts again from the top of the list.
                topQueriesIterator = log_data.query_data.queries.getIterator();
                if (topQueriesIterator != null
                        && topQueriesIterator.hasNext()
                        && currentTopQueryNum < topQueriesToShow) {
                    currentTopQuery = (Map.Entry) topQueriesIterator.next();
                    currentTopQueryNum = 0;
                    topQueriesSubTotal = 0; // reset sub total
                    // Mark the position just after the queries tag
                    markPrevious(curTokenIndex, 4096);
                } else {
                    // Clear the mark after the initial failure
                    clearPrevious(curTokenIndex);
                    currentTopQueryNum = -1;
                    skip(curTokenIndex);
                }
            } else if (topQueriesIterator.hasNext()
                    && ++currentTopQueryNum < topQueriesToShow) {
                // The && short-circuits, so the counter is bumped only when another entry exists.
                // With a limit of 3, rows 0, 1 and 2 are shown; then ++ makes the counter 3, the
                // test fails and the else branch ends the loop.
                currentTopQuery = (Map.Entry) topQueriesIterator.next();
            } else {
                // Clear the mark after the last looping is finished
                clearPrevious(curTokenIndex);
                currentTopQueryNum = -1;
                skip(curTokenIndex);
            }
            return "";
        } else if ($$TokenHash == $$VAR_EndTopQueriesLoopHash) {
            // ****************** Top Queries Loop End ******************
            if (topQueriesIterator != null
                    && topQueriesIterator.hasNext()) {
                // Reset to the beginning of the loop
                try {
                    // The end tag resets whenever the iterator has more entries, even once the
                    // limit is reached. The begin tag then applies the limit and skips the block.
                    reset();
                } catch (Exception ex) {
                } // No exception can occur at this point
            } else {
                // With the iterator exhausted, the end tag closes the loop itself instead of
                // returning to the begin tag.
                clearMark();
                currentTopQueryNum = -1;
            }
            // Every pass through the end tag adds the current row's count. After three rows with
            // counts 40, 25 and 10, $$TopQuerySubTotal reads 75. The sum is zeroed only on the
            // next first entry, so it stays readable after the loop.
            topQueriesSubTotal += (currentTopQuery != null) ? ((Data) currentTopQuery
                                    .getValue()).getCount() : 0;
            return "";
        } else if ($$TokenHash == $$VAR_TopQueryHash) {
            // ****************** Top Query ******************
            if (currentTopQueryNum > -1 && currentTopQuery != null)
                return escapeHtml(currentTopQuery.getKey().toString());
            // Row variables test the counter as well as the entry, because currentTopQuery keeps
            // the last row after the loop ends. Outside the loop they render empty.
            return "";
        } else if ($$TokenHash == $$VAR_TopSubQueryHash) {
            // ****************** Top Sub Query ******************
            if (currentTopQueryNum > -1 && currentTopQuery != null)
                return escapeHtml(((Query) currentTopQuery.getKey()).subQueriesToString());
            // The sub-query, filter and file-filter variables cast the entry key to Query, whereas
            // $$TopQuery needs only its toString. Each result passes through escapeHtml before
            // being emitted.
            return "";
        } else if ($$TokenHash == $$VAR_TopFilterQueryHash) {
            // ****************** Top Filter Query ******************
            if (currentTopQueryNum > -1 && currentTopQuery != null)
                return escapeHtml(((Query) currentTopQuery.getKey()).filterQueriesToString());
            return "";

        } else if ($$TokenHash == $$VAR_TopFileFilterQueryHash) {
            // ****************** Top File Filter Query ******************
            if (currentTopQueryNum > -1 && currentTopQuery != null)
                return escapeHtml(((Query) currentTopQuery.getKey()).fileFilterQueriesToString());
            return "";
        } else if ($$TokenHash == $$VAR_TopQueryTotalHash) {
            // ****************** Top Query Total ******************
            if (currentTopQueryNum > -1 && currentTopQuery != null) {
                // A row's total is measured against all accesses. $$TopQuerySubTotal is measured
                // against successful queries (query_count), so the two percentages use different
                // bases.
                return HandleConditionalPercent(((Data) currentTopQuery.getValue()).getCount(),
                        log_data.access_count);
            } else {
                return "0";
            }
        } else if ($$TokenHash == $$VAR_TopQuerySubTotalHash) {
            // ****************** Top Query Sub Total ******************
            return HandleConditionalPercent(topQueriesSubTotal,
                    log_data.query_data.query_count);

        } else if ($$TokenHash == $$VAR_TopQueryCurrentHash) {
            // ****************** Return the current Top Query index ******************
            return numberFormat.format((currentTopQueryNum < 0) ? 0 : currentTopQueryNum + 1);
        } else if ($$TokenHash == $$VAR_TopQueryCountHash) {
            // ****************** Return the Top Query Count ******************
            return numberFormat.format(log_data.query_data.queries.getCount());

        } else if ($$TokenHash == $$VAR_BeginHasSubQueryHash) {
            // ****************** Skips the block unless the current query has sub-queries *****************
            if (currentTopQuery == null || ((Query) currentTopQuery.getKey()).hasSubData() == false) {
                // Passing the field curTokenIndex, the position of this tag, to skip drops the
                // conditional block when there is no current top query or it has no sub data. The
                // matching end tag emits nothing either way.
                skip(curTokenIndex);
            }
            return "";
        } else if ($$TokenHash == $$VAR_EndHasSubQueryHash) {
            // ****************** End Has SubQuery ******************
            return "";
        } else if ($$TokenHash == $$VAR_ResultPageCurrentHash) {
            // ****************** Return the current field index ******************
            return numberFormat.format((currentTopQueryNum > -1) ? currentTopQueryNum : 0);
        } else if ($$TokenHash == $$VAR_ResultPageCountHash) {
            // ****************** Return the Page Count ******************
            return numberFormat.format(log_data.query_data.pageList.size());
        } else if ($$TokenHash == $$VAR_BeginIndexesLoopHash) {
            // ****************** Top Indexes Loop Start ******************
            // Save starting position
            int curTokenIndex = this.curTokenIndex;
            // Same pattern as the top-queries loop, with $$BeginRptIndexesLoop[n] limiting the
            // rows. withinIndexesLoop is raised while a row is current, so a nested index-query
            // loop reads queriesByIndex.
            if (currentIndexNum < 0) {
                // First pass (skip argument parsing after first pass)
                String block = removeBracketBlock();
                if (block.length() > 0) {
                    String args = removeBrackets(block);
                    try {
                        topIndexesToShow = Integer.parseInt(args);
                    } catch (Exception ex) {
                        topIndexesToShow = NUM_INDEXES_DEFAULT;
                    }
                } else {
                    topIndexesToShow = NUM_INDEXES_DEFAULT;
                }
                indexesIterator = log_data.query_data.indexes.getIterator();
                if (indexesIterator != null
                        && indexesIterator.hasNext()
                        && (currentIndexNum < topIndexesToShow)) {
                    currentIndex = (Map.Entry) indexesIterator.next();
                    currentIndexNum = 0;
                    withinIndexesLoop = true;
                    // Mark the position just after the indexes tag
                    markPrevious(curTokenIndex, 4096);
                } else {
                    // The flag is lowered on every exit path, so an index-query loop placed after
                    // this block no longer selects queriesByIndex.
                    withinIndexesLoop = false;
                    // Clear the mark after the initial failure
                    clearPrevious(curTokenIndex);
                    currentIndexNum = -1;
                    skip(curTokenIndex);
                }
            } else if (indexesIterator.hasNext()
                    && ++currentIndexNum < topIndexesToShow) {
                currentIndex = (Map.Entry) indexesIterator.next();
            } else {
                withinIndexesLoop = false;
                // Clear the mark after the last looping is finished
                clearPrevious(curTokenIndex);
                currentIndexNum = -1;
                skip(curTokenIndex);
            }
            return "";
        } else if ($$TokenHash == $$VAR_EndIndexesLoopHash) {
            // ****************** Top Indexes Loop End ******************
            if (indexesIterator != null
                    && indexesIterator.hasNext()) {
                withinIndexesLoop = true;
                // Reset to the beginning of the loop
                try {
                    reset();
                } catch (Exception ex) {
                } // No exception can occur at this point
            } else {
                withinIndexesLoop = false;
                clearMark();
                currentIndexNum = -1;
            }
            return "";
        } else if ($$TokenHash == $$VAR_IndexHash) {
            // ****************** Template Index ******************
            if (currentIndexNum > -1 && currentIndex != null)
                return escapeHtml(currentIndex.getKey().toString());
            return "";
        } else if ($$TokenHash == $$VAR_IndexQueriesTotalHash) {
            // ****************** Index Queries Total ******************
            if (currentIndexNum > -1 && currentIndex != null) {
                // An index row's total is measured against all accesses, so [%] gives that index's
                // share of the whole log.
                return HandleConditionalPercent(((Data) currentIndex.getValue()).getCount(),
                        log_data.access_count);
            } else {
                return "0";
            }
        } else if ($$TokenHash == $$VAR_IndexCurrentHash) {
            // ****************** Return the current Index index ******************
            return numberFormat.format((currentIndexNum > -1) ? currentIndexNum + 1 : 0);
        } else if ($$TokenHash == $$VAR_IndexCountHash) {
            // ****************** Return the Index Count ******************
            return numberFormat.format(log_data.query_data.indexes.size());
        } else if ($$TokenHash == $$VAR_BeginFullIndexesLoopHash) {
            // ****************** Full Indexes Loop Start ******************
            // Save starting position
            int curTokenIndex = this.curTokenIndex;
            // The full-index loop walks every entry of fullIndexes, reads no bracket argument and
            // raises withinFullIndexesLoop for nested index-query loops. It starts fresh only when
            // the shared currentIndexNum is -1; otherwise it advances whatever iterator
            // indexesIterator holds.
            if (currentIndexNum < 0) {
                indexesIterator = log_data.query_data.fullIndexes.getIterator();
                if (indexesIterator != null && indexesIterator.hasNext()) {
                    currentIndex = (Map.Entry) indexesIterator.next();
                    currentIndexNum = 0;
                    withinFullIndexesLoop = true;
                    // Mark the position just after the indexes tag
                    markPrevious(curTokenIndex, 4096);
                } else {
                    withinFullIndexesLoop = false;
                    // Clear the mark after the initial failure
                    clearPrevious(curTokenIndex);
                    currentIndexNum = -1;
                    skip(curTokenIndex);
                }
            } else if (indexesIterator.hasNext()) {
                // Unlike the ranked loops, the counter is bumped before next(), and there is no
                // limit test.
                currentIndexNum++;
                currentIndex = (Map.Entry) indexesIterator.next();
            } else {
                withinFullIndexesLoop = false;
                // Clear the mark after the last looping is finished
                clearPrevious(curTokenIndex);
                currentIndexNum = -1;
                skip(curTokenIndex);
            }
            return "";
        } else if ($$TokenHash == $$VAR_EndFullIndexesLoopHash) {
            // ****************** Full Indexes Loop End ******************
            if (indexesIterator != null
                    && indexesIterator.hasNext()) {
                withinFullIndexesLoop = true;
                // Reset to the beginning of the loop
                try {
                    reset();
                } catch (Exception ex) {
                } // No exception can occur at this point
            } else {
                withinFullIndexesLoop = false;
                clearMark();
                currentIndexNum = -1;
            }
            return "";
        } else if ($$TokenHash == $$VAR_FullIndexHash) {
            // ****************** Template Full Index ******************
            if (currentIndexNum > -1 && currentIndex != null)
                return escapeHtml(currentIndex.getKey().toString());
            return "";
        } else if ($$TokenHash == $$VAR_FullIndexQueriesTotalHash) {
            // ****************** Full Index Queries Total ******************
            if (currentIndexNum > -1 && currentIndex != null) {
                // Same base as the ranked index loop: each full-index count against all accesses.
                return HandleConditionalPercent(((Data) currentIndex.getValue()).getCount(),
                        log_data.access_count);
            } else {
                return "0";
            }
        } else if ($$TokenHash == $$VAR_FullIndexCurrentHash) {
            // ****************** Return the current Full Index index ******************
            return numberFormat.format((currentIndexNum > -1) ? currentIndexNum + 1 : 0);
        } else if ($$TokenHash == $$VAR_FullIndexCountHash) {
            // ****************** Return the Full Index Count ******************
            return numberFormat.format(log_data.query_data.fullIndexes.size());
        } else if ($$TokenHash == $$VAR_BeginIndexQueryLoopHash) {
            // ****************** Index Query Loop Start ******************
            // Save starting position
            int curTokenIndex = this.curTokenIndex;
            // The index-query loop nests inside one of the three index loops. On the first entry
            // it reads an optional limit, resets the subtotal, and picks the per-index table from
            // the within flags, keyed by the current index's Data ID. Outside all three loops the
            // iterator is null and the block is skipped.
            if (currentIndexQueryNum < 0) {
                // First pass (skip argument parsing after first pass)
                String block = removeBracketBlock();
                if (block.length() > 0) {
                    String args = removeBrackets(block);
                    try {
                        indexQueriesToShow = Integer.parseInt(args);
                    } catch (Exception ex) {
                        indexQueriesToShow = NUM_INDEX_QUERIES_DEFAULT;
                    }
                } else {
                    indexQueriesToShow = NUM_INDEX_QUERIES_DEFAULT;
                }
                indexQueriesSubTotal = 0; // reset sub total
                // The flags are tested in the order ranked, full, not-found, so if more than one
                // is raised, the first in that order decides the table.
                if (withinIndexesLoop)
                    indexQueriesIterator = log_data.query_data.queriesByIndex
                            .getIterator(((Data) currentIndex.getValue()).getID());
                else if (withinFullIndexesLoop)
                    indexQueriesIterator = log_data.query_data.queriesByFullIndex
                            .getIterator(((Data) currentIndex.getValue()).getID());
                else if (withinNotFoundIndexesLoop)
                    indexQueriesIterator = log_data.query_data.notFoundQueriesByIndex
                            .getIterator(((Data) currentIndex.getValue()).getID());
                else
                    indexQueriesIterator = null;
                if (indexQueriesIterator != null) {
                    if (indexQueriesIterator.hasNext()
                            && currentIndexQueryNum < indexQueriesToShow) {
                        currentIndexQuery = (Data) indexQueriesIterator.next();
                        currentIndexQueryNum = 0;
                        // Mark the position just after the index queries tag
                        markPrevious(curTokenIndex, 4096);
                    } else {
                        // Clear the mark after the initial failure
                        clearPrevious(curTokenIndex);
                        currentIndexQueryNum = -1;
                        skip(curTokenIndex);
                    }

                } else {
                    // Clear the mark after the initial failure
                    clearPrevious(curTokenIndex);
                    currentIndexQueryNum = -1;
                    skip(curTokenIndex);
                }

            } else if (indexQueriesIterator.hasNext()
                    && ++currentIndexQueryNum < indexQueriesToShow) {
                // Later passes follow the ranked-list rule: the counter rises only while rows
                // remain, and it must stay under indexQueriesToShow (default 25).
                currentIndexQuery = (Data) indexQueriesIterator.next();
            } else {
                // Clear the mark after the last looping is finished
                clearPrevious(curTokenIndex);
                currentIndexQueryNum = -1;
                skip(curTokenIndex);
            }
            return "";
        } else if ($$TokenHash == $$VAR_EndIndexQueryLoopHash) {
            // ****************** Index Queries Loop End ******************
            if (indexQueriesIterator != null
                    && indexQueriesIterator.hasNext()) {
                // Reset to the beginning of the loop
                try {
                    reset();
                } catch (Exception ex) {
                } // No exception can occur at this point
            } else {
                clearMark();
                currentIndexQueryNum = -1;
            }
            // The subtotal sums the Data counts of the rendered query rows.
            // $$IndexQuerySubTotal[%] shows it against the current index's count; for example, 30
            // of an index total of 120 renders as 25%.
            indexQueriesSubTotal += (currentIndexQuery != null) ? currentIndexQuery.getCount() : 0;
            return "";
        } else if ($$TokenHash == $$VAR_IndexQueryHash) {
            // ****************** Index Query ******************
            if (currentIndexQuery == null)
                return "";
            // Rows inside a not-found index loop name queries held in notfound_queries, while
            // ranked and full index loops use queries. In both cases the row's ID is the lookup
            // key.
            if (!withinNotFoundIndexesLoop)
                return escapeHtml(log_data.query_data.queries.getQuery(currentIndexQuery.getID())
                        .toString());
            else
                return escapeHtml(log_data.query_data.notfound_queries.getQuery(currentIndexQuery.getID())
                        .toString());
        } else if ($$TokenHash == $$VAR_IndexQueryTotalHash) {
            // ****************** Index Query Total ******************
            if (currentIndexQuery == null || currentIndex == null)
                return "";
            // The share is measured against the enclosing index's count, not all accesses. A query
            // seen 12 times under an index with a count of 48 gives 25% with the [%] argument.
            Data value = (Data) currentIndex.getValue();
            return HandleConditionalPercent(currentIndexQuery.getCount(), value.getCount());
        } else if ($$TokenHash == $$VAR_IndexQuerySubTotalHash) {
            // ****************** Index Query Sub Total ******************
            if (currentIndex == null)
                return "";
            Data value = (Data) currentIndex.getValue();
            return HandleConditionalPercent(indexQueriesSubTotal, value.getCount());
        } else if ($$TokenHash == $$VAR_IndexQueryCurrentHash) {
            // ****************** Return the current Index Queries index ******************
            return numberFormat.format((currentIndexQueryNum > -1) ? currentIndexQueryNum + 1 : 0);
        } else if ($$TokenHash == $$VAR_IndexQueryCountHash) {
            // ****************** Return the Index Queries Count ******************
            return (withinIndexesLoop) ? numberFormat.format(log_data.query_data.queriesByIndex.getCount(
                    ((Data) currentIndex.getValue()).getID())) : (withinFullIndexesLoop) ? numberFormat
                    .format(log_data.query_data.queriesByFullIndex.getCount(((Data) currentIndex
                            .getValue()).getID())) : (withinNotFoundIndexesLoop) ? numberFormat
                    .format(log_data.query_data.notFoundQueriesByIndex.getCount(((Data) currentIndex
                            .getValue()).getID())) : "0";
        } else if ($$TokenHash == $$VAR_BeginErrorQueriesLoopHash) {
            // ****************** Error Queries Loop Start ******************
            // Save starting position
            int curTokenIndex = this.curTokenIndex;
            // Same ranked-list pattern over error_queries, with a default limit of 50 rows.
            if (currentErrorQueryNum < 0) {
                // First pass (skip argument parsing after first pass)
                String block = removeBracketBlock();
                if (block.length() > 0) {
                    String args = removeBrackets(block);
                    try {
                        errorQueriesToShow = Integer.parseInt(args);
                    } catch (Exception ex) {
                        errorQueriesToShow = NUM_ERROR_QUERIES_DEFAULT;
                    }
                } else {
                    errorQueriesToShow = NUM_ERROR_QUERIES_DEFAULT;
                }
                errorQueriesIterator = log_data.query_data.error_queries.getIterator();
                if (errorQueriesIterator != null
                        && errorQueriesIterator.hasNext()
                        && currentErrorQueryNum < errorQueriesToShow) {
                    currentErrorQuery = (Map.Entry) errorQueriesIterator.next();
                    currentErrorQueryNum = 0;
                    errorQueriesSubTotal = 0; // reset sub total
                    // Mark the position just after the error queries tag
                    markPrevious(curTokenIndex, 4096);
                } else {
                    // Clear the mark after the initial failure
                    clearPrevious(curTokenIndex);
                    currentErrorQueryNum = -1;
                    skip(curTokenIndex);
                }
            } else if (errorQueriesIterator.hasNext()
                    && ++currentErrorQueryNum < errorQueriesToShow) {
                currentErrorQuery = (Map.Entry) errorQueriesIterator.next();
            } else {
                // Clear the mark after the last looping is finished
                clearPrevious(curTokenIndex);
                currentErrorQueryNum = -1;
                skip(curTokenIndex);
            }
            return "";
        } else if ($$TokenHash == $$VAR_EndErrorQueriesLoopHash) {
            // ****************** Error Queries Loop End ******************
            if (errorQueriesIterator != null
                    && errorQueriesIterator.hasNext()) {
                // Reset to the beginning of the loop
                try {
                    reset();
                } catch (Exception ex) {
                } // No exception can occur at this point
            } else {
                clearMark();
                currentErrorQueryNum = -1;
            }
            // Error rows add their counts here. The subtotal is later shown against error_count,
            // while each row's own total below is shown against all accesses.
            errorQueriesSubTotal += (currentErrorQuery != null) ? ((Data) currentErrorQuery
                                    .getValue()).getCount() : 0;
            return "";
        } else if ($$TokenHash == $$VAR_ErrorQueryHash) {
            // ****************** Error Query ******************
            if (currentErrorQueryNum > -1 && currentErrorQuery != null)
                return escapeHtml(((Query) currentErrorQuery.getKey()).toString());
            return "";
        } else if ($$TokenHash == $$VAR_ErrorSubQueryHash) {
            // ****************** Error Sub Query ******************
            if (currentErrorQueryNum > -1 && currentErrorQuery != null)
                return escapeHtml(((Query) currentErrorQuery.getKey()).subQueriesToString());
            return "";
        } else if ($$TokenHash == $$VAR_ErrorFilterQueryHash) {
            // ****************** Error Filter Query ******************
            if (currentErrorQueryNum > -1 && currentErrorQuery != null)
                return escapeHtml(((Query) currentErrorQuery.getKey()).filterQueriesToString());
            return "";
        } else if ($$TokenHash == $$VAR_ErrorFileFilterQueryHash) {
            // ****************** Error File Filter Query ******************
            if (currentErrorQueryNum > -1 && currentErrorQuery != null)
                return escapeHtml(((Query) currentErrorQuery.getKey()).fileFilterQueriesToString());
            return "";
        } else if ($$TokenHash == $$VAR_ErrorQueryTotalHash) {
            // ****************** Error Query Total ******************
            if (currentErrorQueryNum > -1 && currentErrorQuery != null) {
                // The base here is all accesses, not error_count, so [%] rows and the [%] subtotal
                // do not share a denominator.
                return HandleConditionalPercent(((Data) currentErrorQuery.getValue()).getCount(),
                        log_data.access_count);
            } else {
                return "0";
            }
        } else if ($$TokenHash == $$VAR_ErrorQuerySubTotalHash) {
            // ****************** Error Query Sub Total ******************
            return HandleConditionalPercent(errorQueriesSubTotal,
                    log_data.query_data.error_count);

        } else if ($$TokenHash == $$VAR_ErrorQueryCurrentHash) {
            // ****************** Return the current Error Query index ******************
            return numberFormat.format((currentErrorQueryNum < 0) ? 0 : currentErrorQueryNum + 1);
        } else if ($$TokenHash == $$VAR_ErrorQueryCountHash) {
            // ****************** Return the Error Query Count ******************
            return numberFormat.format(log_data.query_data.error_queries.getCount());
        } else if ($$TokenHash == $$VAR_BeginHasErrorSubQueryHash) {
            // ****************** Has Error SubQuery ******************
            if (currentErrorQuery == null
                    || ((Query) currentErrorQuery.getKey()).hasSubData() == false) {
                // This branch passes the field curTokenIndex to skip directly, because it takes no
                // local copy.
                skip(this.curTokenIndex);
            }
            return "";
        } else if ($$TokenHash == $$VAR_EndHasErrorSubQueryHash) {
            // ****************** Has Error SubQuery ******************
            return "";
        } else if ($$TokenHash == $$VAR_BeginNotFoundIndexesLoopHash) {
            // ****************** NotFound Indexes Loop Start ******************
            // Save starting position
            int curTokenIndex = this.curTokenIndex;
            // Walks notFoundIndexes with no limit or argument. It raises
            // withinNotFoundIndexesLoop, so a nested index-query loop reads notFoundQueriesByIndex
            // and $$IndexQuery looks names up in notfound_queries. It shares the index counter and
            // iterator with the other index loops.
            if (currentIndexNum < 0) {
                indexesIterator = log_data.query_data.notFoundIndexes.getIterator();
                if (indexesIterator != null && indexesIterator.hasNext()) {
                    currentIndex = (Map.Entry) indexesIterator.next();
                    currentIndexNum = 0;
                    withinNotFoundIndexesLoop = true;
                    // Mark the position just after the indexes tag
                    markPrevious(curTokenIndex, 4096);
                } else {
                    withinNotFoundIndexesLoop = false;
                    // Clear the mark after the initial failure
                    clearPrevious(curTokenIndex);
                    currentIndexNum = -1;
                    skip(curTokenIndex);
                }
            } else if (indexesIterator.hasNext()) {
                currentIndexNum++;
                currentIndex = (Map.Entry) indexesIterator.next();
            } else {
                withinNotFoundIndexesLoop = false;
                // Clear the mark after the last looping is finished
                clearPrevious(curTokenIndex);
                currentIndexNum = -1;
                skip(curTokenIndex);
            }
            return "";
        } else if ($$TokenHash == $$VAR_EndNotFoundIndexesLoopHash) {
            // ****************** NotFound Indexes Loop End ******************
            if (indexesIterator != null
                    && indexesIterator.hasNext()) {
                withinNotFoundIndexesLoop = true;
                // Reset to the beginning of the loop
                try {
                    reset();
                } catch (Exception ex) {
                } // No exception can occur at this point
            } else {
                withinNotFoundIndexesLoop = false;
                clearMark();
                currentIndexNum = -1;
            }
            return "";
        } else if ($$TokenHash == $$VAR_NotFoundIndexHash) {
            // ****************** NotFound Index ******************
            if (currentIndexNum > -1 && currentIndex != null)
                return escapeHtml(currentIndex.getKey().toString());
            return "";
        } else if ($$TokenHash == $$VAR_NotFoundIndexQueriesTotalHash) {
            // ****************** NotFound Index Query Total ******************
            if (currentIndexNum > -1 && currentIndex != null) {
                // Not-found index totals are measured against not_found_count, so [%] gives each
                // index's share of the failed queries.
                return HandleConditionalPercent(((Data) currentIndex.getValue()).getCount(),
                        log_data.query_data.not_found_count);
            } else {
                return "0";
            }
        } else if ($$TokenHash == $$VAR_NotFoundIndexCurrentHash) {
            // ****************** Return the current NotFound Index index ******************
            return numberFormat.format((currentIndexNum > -1) ? currentIndexNum + 1 : 0);
        } else if ($$TokenHash == $$VAR_NotFoundIndexCountHash) {
            // ****************** Return the NotFound Index Count ******************
            return numberFormat.format(log_data.query_data.notFoundIndexes.size());
        } else if ($$TokenHash == $$VAR_BeginNotFoundQueriesLoopHash) {
            // ****************** NotFound Queries Loop Start ******************
            // Save starting position
            int curTokenIndex = this.curTokenIndex;
            // Same ranked-list pattern over notfound_queries, with a default limit of 50 rows.
            if (currentNotFoundQueryNum < 0) {
                // First pass (skip argument parsing after first pass)
                String block = removeBracketBlock();
                if (block.length() > 0) {
                    String args = removeBrackets(block);
                    try {
                        notfoundQueriesToShow = Integer.parseInt(args);
                    } catch (Exception ex) {
                        notfoundQueriesToShow = NUM_NOTFOUND_QUERIES_DEFAULT;
                    }
                } else {
                    notfoundQueriesToShow = NUM_NOTFOUND_QUERIES_DEFAULT;
                }
                notfoundQueriesIterator = log_data.query_data.notfound_queries.getIterator();
                if (notfoundQueriesIterator != null
                        && notfoundQueriesIterator.hasNext()
                        && currentNotFoundQueryNum < notfoundQueriesToShow) {
                    currentNotFoundQuery = (Map.Entry) notfoundQueriesIterator.next();
                    currentNotFoundQueryNum = 0;
                    notfoundQueriesSubTotal = 0; // reset sub total
                    // Mark the position just after the notfound queries tag
                    markPrevious(curTokenIndex, 4096);
                } else {
                    // Clear the mark after the initial failure
                    clearPrevious(curTokenIndex);
                    currentNotFoundQueryNum = -1;
                    skip(curTokenIndex);
                }
            } else if (notfoundQueriesIterator.hasNext()
                    && ++currentNotFoundQueryNum < notfoundQueriesToShow) {
                currentNotFoundQuery = (Map.Entry) notfoundQueriesIterator.next();
            } else {
                // Clear the mark after the last looping is finished
                clearPrevious(curTokenIndex);
                currentNotFoundQueryNum = -1;
                skip(curTokenIndex);
            }
            return "";
        } else if ($$TokenHash == $$VAR_EndNotFoundQueriesLoopHash) {
            // ****************** NotFound Queries Loop End ******************
            if (notfoundQueriesIterator != null
                    && notfoundQueriesIterator.hasNext()) {
                // Reset to the beginning of the loop
                try {
                    reset();
                } catch (Exception ex) {
                } // No exception can occur at this point
            } else {
                clearMark();
                currentNotFoundQueryNum = -1;
            }
            notfoundQueriesSubTotal += (currentNotFoundQuery != null) ? ((Data) currentNotFoundQuery
                                    .getValue()).getCount() : 0;
            return "";
        } else if ($$TokenHash == $$VAR_NotFoundQueryHash) {
            // ****************** NotFound Top Query ******************
            if (currentNotFoundQueryNum > -1 && currentNotFoundQuery != null)
                return escapeHtml(currentNotFoundQuery.getKey().toString());
            return "";
        } else if ($$TokenHash == $$VAR_NotFoundSubQueryHash) {
            // ****************** NotFound Top Sub Query ******************
            if (currentNotFoundQueryNum > -1 && currentNotFoundQuery != null)
                return escapeHtml(((Query) currentNotFoundQuery.getKey()).subQueriesToString());
            return "";
        } else if ($$TokenHash == $$VAR_NotFoundFilterQueryHash) {
            // ****************** NotFound Top Filter Query ******************
            if (currentNotFoundQueryNum > -1 && currentNotFoundQuery != null)
                return escapeHtml(((Query) currentNotFoundQuery.getKey()).filterQueriesToString());
            return "";
        } else if ($$TokenHash == $$VAR_NotFoundFileFilterQueryHash) {
            // ****************** NotFound Top File Filter Query ******************
            if (currentNotFoundQueryNum > -1 && currentNotFoundQuery != null)
                return escapeHtml(((Query) currentNotFoundQuery.getKey()).fileFilterQueriesToString());
            return "";
        } else if ($$TokenHash == $$VAR_NotFoundQueryTotalHash) {
            // ****************** NotFound Query Total ******************
            if (currentNotFoundQueryNum > -1 && currentNotFoundQuery != null) {
                // Both the row total and the subtotal of this loop use not_found_count as their
                // base. Top and error rows instead use all accesses.
                return HandleConditionalPercent(
                        ((Data) currentNotFoundQuery.getValue()).getCount(),
                        log_data.query_data.not_found_count);
            } else {
                return "0";
            }
        } else if ($$TokenHash == $$VAR_NotFoundQuerySubTotalHash) {
            // ****************** NotFound Query Sub Total ******************
            return HandleConditionalPercent(notfoundQueriesSubTotal,
                    log_data.query_data.not_found_count);

        } else if ($$TokenHash == $$VAR_NotFoundQueryCurrentHash) {
            // ****************** Return the current NotFound Query index ******************
            return numberFormat
                    .format((currentNotFoundQueryNum < 0) ? 0 : currentNotFoundQueryNum + 1);
        } else if ($$TokenHash == $$VAR_NotFoundQueryCountHash) {
            // ****************** Return the NotFound Query Count ******************
            return numberFormat.format(log_data.query_data.notfound_queries.getCount());
        } else if ($$TokenHash == $$VAR_BeginHasNotFoundSubQueryHash) {
            // ****************** Has NotFound SubQuery ******************
            if (currentNotFoundQuery == null
                    || ((Query) currentNotFoundQuery.getKey()).hasSubData() == false) {
                skip(this.curTokenIndex);
            }
            return "";
        } else if ($$TokenHash == $$VAR_EndHasNotFoundSubQueryHash) {
            // ****************** Has NotFound SubQuery ******************
            return "";
        } else if ($$TokenHash == $$VAR_BeginRedirectsLoopHash) {
            // ****************** Redirects Loop Start ******************
            // Save starting position
            int curTokenIndex = this.curTokenIndex;
            // Same ranked-list pattern over redirected_queries, with a default limit of 50 rows.
            if (currentRedirectsNum < 0) {
                // First pass (skip argument parsing after first pass)
                String block = removeBracketBlock();
                if (block.length() > 0) {
                    String args = removeBrackets(block);
                    try {
                        topRedirectsToShow = Integer.parseInt(args);
                    } catch (Exception ex) {
                        topRedirectsToShow = NUM_REDIRECTS_DEFAULT;
                    }
                } else {
                    topRedirectsToShow = NUM_REDIRECTS_DEFAULT;
                }
                topRedirectsIterator = log_data.query_data.redirected_queries.getIterator();
                if (topRedirectsIterator != null
                        && topRedirectsIterator.hasNext()
                        && currentRedirectsNum < topRedirectsToShow) {
                    currentRedirects = (Map.Entry) topRedirectsIterator.next();
                    currentRedirectsNum = 0;
                    topRedirectsSubTotal = 0; // reset sub total
                    // Mark the position just after the redirects tag
                    markPrevious(curTokenIndex, 4096);
                } else {
                    // Clear the mark after the initial failure
                    clearPrevious(curTokenIndex);
                    currentRedirectsNum = -1;
                    skip(curTokenIndex);
                }
            } else if (topRedirectsIterator.hasNext()
                    && ++currentRedirectsNum < topRedirectsToShow) {
                currentRedirects = (Map.Entry) topRedirectsIterator.next();
            } else {
                // Clear the mark after the last looping is finished
                clearPrevious(curTokenIndex);
                currentRedirectsNum = -1;
                skip(curTokenIndex);
            }
            return "";
        } else if ($$TokenHash == $$VAR_EndRedirectsLoopHash) {
            // ****************** Redirects Loop End ******************
            if (topRedirectsIterator != null
                    && topRedirectsIterator.hasNext()) {
                // Reset to the beginning of the loop
                try {
                    reset();
                } catch (Exception ex) {
                } // No exception can occur at this point
            } else {
                clearMark();
                currentRedirectsNum = -1;
            }
            topRedirectsSubTotal += (currentRedirects != null) ? ((Data) currentRedirects.getValue())
                    .getCount() : 0;
            return "";
        } else if ($$TokenHash == $$VAR_RedirectedQueryHash) {
            // ****************** Redirects Top Query ******************
            if (currentRedirectsNum > -1 && currentRedirects != null)
                return escapeHtml(currentRedirects.getKey().toString());
            return "";
        } else if ($$TokenHash == $$VAR_RedirectedQueryTotalHash) {
            // ****************** Redirected Query Total ******************
            if (currentRedirectsNum > -1 && currentRedirects != null) {
                // Redirect rows and their subtotal are measured against redirected_count.
                return HandleConditionalPercent(((Data) currentRedirects.getValue()).getCount(),
                        log_data.query_data.redirected_count);
            } else {
                return "0";
            }
        } else if ($$TokenHash == $$VAR_RedirectedQuerySubTotalHash) {
            // ****************** Redirects Query Sub Total ******************
            return HandleConditionalPercent(topRedirectsSubTotal,
                    log_data.query_data.redirected_count);

        } else if ($$TokenHash == $$VAR_RedirectedQueryCurrentHash) {
            // ****************** Return the current Redirects Query index ******************
            return numberFormat.format((currentRedirectsNum < 0) ? 0 : currentRedirectsNum + 1);
        } else if ($$TokenHash == $$VAR_RedirectedQueryCountHash) {
            // ****************** Return the Redirects Query Count ******************
            return numberFormat.format(log_data.query_data.redirected_queries.getCount());
        } else if ($$TokenHash == $$VAR_BeginRptTemplatesLoopHash) {
            // ****************** Template Loop Start ******************
            // Save starting position
            int curTokenIndex = this.curTokenIndex;
            // Walks every entry of log_data.templates with no limit and no bracket argument. The
            // counter is bumped before each later next().
            if (currentTemplateNum < 0) {
                templateIterator = log_data.templates.getIterator();
                if (templateIterator != null && templateIterator.hasNext()) {
                    currentTemplate = (Map.Entry) templateIterator.next();
                    currentTemplateNum = 0;
                    // Mark the position just after the templates tag
                    markPrevious(curTokenIndex, 4096);
                } else {
                    // Clear the mark after the initial failure
                    clearPrevious(curTokenIndex);
                    currentTemplateNum = -1;
                    skip(curTokenIndex);
                }
            } else if (templateIterator.hasNext()) {
                currentTemplateNum++;
                currentTemplate = (Map.Entry) templateIterator.next();
            } else {
                // Clear the mark after the last looping is finished
                clearPrevious(curTokenIndex);
                currentTemplateNum = -1;
                skip(curTokenIndex);
            }
            return "";
        } else if ($$TokenHash == $$VAR_EndRptTemplatesLoopHash) {
            // ****************** Template Loop End ******************
            if (templateIterator != null && templateIterator.hasNext()) {
                // Reset to the beginning of the loop
                try {
                    reset();
                } catch (Exception ex) {
                } // No exception can occur at this point
            } else {
                clearMark();
                currentTemplateNum = -1;
            }
            return "";
        } else if ($$TokenHash == $$VAR_RptTemplateHash) {
            // ****************** Template Name ******************
            if (currentTemplateNum > -1 && currentTemplate != null)
                return escapeHtml(currentTemplate.getKey().toString());
            return "";
        } else if ($$TokenHash == $$VAR_RptTemplateTotalHash) {
            // ****************** Template Total ******************
            if (currentTemplateNum > -1 && currentTemplate != null) {
                // A template's total is measured against all accesses.
                return HandleConditionalPercent(((Data) currentTemplate.getValue()).getCount(),
                        log_data.access_count);
            } else {
                return "0";
            }
        } else if ($$TokenHash == $$VAR_RptTemplateCurrentHash) {
            // ****************** Return the current Template index ******************
            return Integer.toString((currentTemplateNum > -1) ? currentTemplateNum + 1 : 0);

        } else if ($$TokenHash == $$VAR_RptTemplateCountHash) {
            // ****************** Return the Template Count ******************
            return numberFormat.format(log_data.templates.size());
        } else if ($$TokenHash == $$VAR_BeginLoginUsersLoopHash) {
            // ****************** Login Users Loop Start ******************
            // Save starting position
            int curTokenIndex = this.curTokenIndex;
            // Walks every login user in query_data.users with no limit and no argument.
            if (currentLoginUserNum < 0) {
                loginUserIterator = log_data.query_data.users.getIterator();
                if (loginUserIterator != null && loginUserIterator.hasNext()) {
                    currentLoginUser = (Map.Entry) loginUserIterator.next();
                    currentLoginUserNum = 0;
                    // Mark the position just after the login users tag
                    markPrevious(curTokenIndex, 4096);
                } else {
                    // Clear the mark after the initial failure
                    clearPrevious(curTokenIndex);
                    currentLoginUserNum = -1;
                    skip(curTokenIndex);
                }
            } else if (loginUserIterator.hasNext()) {
                currentLoginUserNum++;
                currentLoginUser = (Map.Entry) loginUserIterator.next();
            } else {
                // Clear the mark after the last looping is finished
                clearPrevious(curTokenIndex);
                currentLoginUserNum = -1;
                skip(curTokenIndex);
            }
            return "";
        } else if ($$TokenHash == $$VAR_EndLoginUsersLoopHash) {
            // ****************** Login Users Loop End ******************
            if (loginUserIterator != null && loginUserIterator.hasNext()) {
                // Reset to the beginning of the loop
                try {
                    reset();
                } catch (Exception ex) {
                } // No exception can occur at this point
            } else {
                clearMark();
                currentLoginUserNum = -1;
            }
            return "";
        } else if ($$TokenHash == $$VAR_LoginUserHash) {
            // ****************** Login User Name ******************
            if (currentLoginUserNum > -1 && currentLoginUser != null)
                return escapeHtml(currentLoginUser.getKey().toString());
            return "";
        } else if ($$TokenHash == $$VAR_LoginUserTotalHash) {
            // ****************** Login User Total ******************
            if (currentLoginUserNum > -1 && currentLoginUser != null) {
                // A login user's total is measured against the query access count, not against all
                // accesses.
                return HandleConditionalPercent(((Data) currentLoginUser.getValue()).getCount(),
                        log_data.query_data.access_count);
            } else {
                return "0";
            }
        } else if ($$TokenHash == $$VAR_LoginUserCurrentHash) {
            // ****************** Return the current Login Users index ******************
            return numberFormat.format((currentLoginUserNum > -1) ? currentLoginUserNum + 1 : 0);

        } else if ($$TokenHash == $$VAR_LoginUserCountHash) {
            // ****************** Return the Login User Count ******************
            return numberFormat.format(log_data.query_data.users.size());
        } else if ($$TokenHash == $$VAR_PrintTotalHash) {
            // ****************** Print Total ******************
            return HandleConditionalPercent(log_data.print_data.access_count, log_data.access_count);
        } else if ($$TokenHash == $$VAR_SuccessfulPrintsHash) {
            // ****************** Successful Prints ******************
            return HandleConditionalPercent(log_data.print_data.print_count,
                    log_data.print_data.access_count);
        } else if ($$TokenHash == $$VAR_NotFoundPrintsHash) {
            // ****************** Not Found Prints ******************
            return HandleConditionalPercent(log_data.print_data.not_found_count,
                    log_data.print_data.access_count);
        } else if ($$TokenHash == $$VAR_ErrorPrintsHash) {
            // ****************** Error Prints ******************
            return HandleConditionalPercent(log_data.print_data.error_count, log_data.print_data.access_count);
        } else if ($$TokenHash == $$VAR_AvgNumHitsPerPrintHash) {
            // ****************** Average # of Hits Per Print Query Page ******************
            return numberFormat.format(log_data.print_data.avg_num_hits);
        } else if ($$TokenHash == $$VAR_AvgTotalPrintsHash) {
            // ****************** Average # of Hits Per Print Query ******************
            return numberFormat.format(log_data.print_data.avg_total_num_hits);
        } else if ($$TokenHash == $$VAR_AvgPrintTimeHash) {
            // ****************** Avergage Print Time ******************
            return numberFormat.format(log_data.print_data.avg_time);
        } else if ($$TokenHash == $$VAR_BeginPrintErrorsLoopHash) {
            // ****************** Print Query Error Loop Start ******************
            // Save starting position
            int curTokenIndex = this.curTokenIndex;
            // Same ranked-list pattern over the print error table, with a default limit of 50
            // rows.
            if (currentPrintErrorNum < 0) {
                // First pass (skip argument parsing after first pass)
                String block = removeBracketBlock();
                if (block.length() > 0) {
                    String args = removeBrackets(block);
                    try {
                        printErrorsToShow = Integer.parseInt(args);
                    } catch (Exception ex) {
                        printErrorsToShow = NUM_PRINT_ERRORS_DEFAULT;
                    }
                } else {
                    printErrorsToShow = NUM_PRINT_ERRORS_DEFAULT;
                }
                // A new iterator is fetched only when the print data and its error table both
                // exist. If either is missing, printErrorIterator keeps its earlier value.
                if (log_data != null && log_data.print_data != null && log_data.print_data.errors != null)
                    printErrorIterator = log_data.print_data.errors.getIterator();
                if (printErrorIterator != null
                        && printErrorIterator.hasNext()
                        && currentPrintErrorNum < printErrorsToShow) {
                    currentPrintError = (Map.Entry) printErrorIterator.next();
                    currentPrintErrorNum = 0;
                    printErrorSubTotal = 0; // reset sub total
                    // Mark the position just after the error queries tag
                    markPrevious(curTokenIndex, 4096);
                } else {
                    // Clear the mark after the initial failure
                    clearPrevious(curTokenIndex);
                    currentPrintErrorNum = -1;
                    skip(curTokenIndex);
                }
            } else if (printErrorIterator.hasNext()
                    && ++currentPrintErrorNum < printErrorsToShow) {
                currentPrintError = (Map.Entry) printErrorIterator.next();
            } else {
                // Clear the mark after the last looping is finished
                clearPrevious(curTokenIndex);
                currentPrintErrorNum = -1;
                skip(curTokenIndex);
            }
            return "";
        } else if ($$TokenHash == $$VAR_EndPrintErrorsLoopHash) {
            // ****************** Print Query Errors Loop End ******************

            if (printErrorIterator != null
                    && printErrorIterator.hasNext()) {
                // Reset to the beginning of the loop
                try {
                    reset();
                } catch (Exception ex) {
                } // No exception can occur at this point
            } else {
                clearMark();
                currentPrintErrorNum = -1;
            }
            printErrorSubTotal += (currentPrintError != null) ? ((Data) currentPrintError
                    .getValue()).getCount() : 0;
            return "";
        } else if ($$TokenHash == $$VAR_PrintErrorQueryHash) {
            // ****************** Print Error Query ******************
            if (currentPrintErrorNum > -1 && currentPrintError != null)
                return escapeHtml(currentPrintError.getKey().toString());
            return "";
        } else if ($$TokenHash == $$VAR_PrintErrorSubQueryHash) {
            // ****************** Print Error Sub Query ******************
            if (currentPrintErrorNum > -1 && currentPrintError != null)
                return escapeHtml(((Query) currentPrintError.getKey()).subQueriesToString());
            return "";
        } else if ($$TokenHash == $$VAR_PrintErrorFilterQueryHash) {
            // ****************** Print Error Filter Query ******************
            if (currentPrintErrorNum > -1 && currentPrintError != null)
                return escapeHtml(((Query) currentPrintError.getKey()).filterQueriesToString());
            return "";

        } else if ($$TokenHash == $$VAR_PrintErrorFileFilterQueryHash) {
            // ****************** Print Error File Filter Query ******************
            if (currentPrintErrorNum > -1 && currentPrintError != null)
                return escapeHtml(((Query) currentPrintError.getKey()).fileFilterQueriesToString());
            return "";
        } else if ($$TokenHash == $$VAR_PrintErrorQueryTotalHash) {
            // ****************** Print Error Query Total ******************
            if (currentPrintErrorNum > -1 && currentPrintError != null) {
                // Print-error rows and their subtotal are measured against the print error_count.
                return HandleConditionalPercent(((Data) currentPrintError.getValue()).getCount(),
                        log_data.print_data.error_count);
            } else {
                return "0";
            }
        } else if ($$TokenHash == $$VAR_PrintErrorQuerySubTotalHash) {
            // ****************** Print Error Query Sub Total ******************
            return HandleConditionalPercent(printErrorSubTotal,
                    log_data.print_data.error_count);

        } else if ($$TokenHash == $$VAR_PrintErrorQueryCurrentHash) {
            // ****************** Return the current Print Query Error index *****************
            return numberFormat.format((currentPrintErrorNum < 0) ? 0 : currentPrintErrorNum + 1);
        } else if ($$TokenHash == $$VAR_PrintErrorQueryCountHash) {
            // ****************** Return the Print Query Error Count ******************
            return numberFormat.format(log_data.print_data.errors.getCount());
        } else if ($$TokenHash == $$VAR_BeginHasPrintErrorSubQueryHash) {
            // ****************** Has Print Error SubQuery ******************
            if (currentPrintError == null
                    || ((Query) currentPrintError.getKey()).hasSubData() == false) {
                skip(this.curTokenIndex);
            }
            return "";
        } else if ($$TokenHash == $$VAR_EndHasPrintErrorSubQueryHash) {
            // ****************** Has Print Error SubQuery ******************
            return "";
        } else if ($$TokenHash == $$VAR_HighlightTotalHash) {
            // ****************** Highlight Total ******************
            return HandleConditionalPercent(log_data.high_data.access_count,
                    log_data.access_count);
        } else if ($$TokenHash == $$VAR_SuccessfulHighlightsHash) {
            // ****************** Successful Highlights ******************
            return HandleConditionalPercent(log_data.high_data.highlight_count,
                    log_data.high_data.access_count);
        } else if ($$TokenHash == $$VAR_ErrorHighlightsHash) {
            // ****************** Error Highlights ******************
            return HandleConditionalPercent(log_data.high_data.error_count,
                    log_data.high_data.access_count);

        } else if ($$TokenHash == $$VAR_AvgHighlightTimeHash) {
            // ****************** Avergage Highlight Document Time ******************
            return numberFormat.format(log_data.high_data.avg_time);
            // ****************** Day of Week ******************
        } else if ($$TokenHash == $$VAR_DayOfWeekHash) {
            // Defaults to the current chart day made one-based, so at day index 0 it renders
            // WEEK_DAYS[1], which is Sunday in English. An argument such as [7] names the day
            // directly. Values outside 1 to 7, including the 0 produced outside a day loop, fall
            // through to the final empty string.
            int day = currentDay + 1; // One based
            // Extract the day number from the tag block
            String block = removeBracketBlock();
            if (block.length() > 0) {
                String args = removeBrackets(block);
                try {
                    day = Integer.parseInt(args);
                } catch (Throwable ex) {
                }
            }
            if (day > 0 && day < WEEK_DAYS.length)
                return WEEK_DAYS[day];
        } else if ($$TokenHash == $$VAR_WeekDayTotalHash) {
            // Week and day default to the chart loop positions. The argument is one-based: [2,3]
            // means week index 1 and day index 2, while [3] changes only the day. Integer.parseInt
            // rejects spaces, so [2, 3] sets the week but leaves the day at its default.
            int week = currentWeek;
            int day = currentDay;
            // Extract the total from the tag block
            String block = removeBracketBlock();
            if (block.length() > 0) {
                String args = removeBrackets(block);
                if (args.length() > 0) {
                    StringTokenizer tokenizer = new StringTokenizer(args, ",");
                    if (tokenizer.hasMoreTokens()) {
                        try {
                            // Could have a different week day specified
                            int tokenCount = tokenizer.countTokens();
                            if (tokenCount == 2) { // Week Day
                                week = Integer.parseInt(tokenizer.nextToken()) - 1;
                                day = Integer.parseInt(tokenizer.nextToken()) - 1;
                            } else if (tokenCount == 1) { // Day only
                                day = Integer.parseInt(tokenizer.nextToken()) - 1;
                            }
                        } catch (Throwable ex) {
                        }
                    }
                }
            }
            // Check to see whether or not the current week day is valid
            if (week >= 0 && week < log_data.weeks.length && day >= 0 && day <= 6
                    && log_data.weeks[week][day] != null) {
                // Bounds are checked before indexing, so an out-of-range or missing cell renders
                // an empty string. The day is bounded by 6 rather than by the length of the week's
                // row.
                return numberFormat.format(log_data.weeks[week][day].getTotal());
            }
            return "";
        } else if ($$TokenHash == $$VAR_WeekDayPeekHash) {
            // Same argument rules as $$WeekDayTotal, but it renders the cell's getPeek value
            // instead of its total.
            int week = currentWeek;
            int day = currentDay;
            // Extract the peek from the tag block
            String block = removeBracketBlock();
            if (block.length() > 0) {
                String args = removeBrackets(block);
                if (args.length() > 0) {
                    StringTokenizer tokenizer = new StringTokenizer(args, ",");
                    if (tokenizer.hasMoreTokens()) {
                        try {
                            // Could have a different week day specified
                            int tokenCount = tokenizer.countTokens();
                            if (tokenCount == 2) { // Week Day
                                week = Integer.parseInt(tokenizer.nextToken()) - 1;
                                day = Integer.parseInt(tokenizer.nextToken()) - 1;
                            } else if (tokenCount == 1) { // Day only
                                day = Integer.parseInt(tokenizer.nextToken()) - 1;
                            }
                        } catch (Throwable ex) {
                        }
                    }
                }
            }
            // Check to see whether or not the current week day is valid
            if (week >= 0 && week < log_data.weeks.length && day >= 0 && day <= 6
                    && log_data.weeks[week][day] != null) {
                return numberFormat.format(log_data.weeks[week][day].getPeek());
            }
            return "";
        } else if ($$TokenHash == $$VAR_BeginChartWeekHash) {
            // The flag is cleared on every entry, so only an argument on the current pass can
            // restrict the loop to one week.
            bCurrentWeekSpecified = false;
            int curTokenIndex = this.curTokenIndex;
            // The mark is set only on the first entry. Later entries come through reset, either
            // from the end tag or from the empty-week check below.
            if (currentWeek < 0) {
                markPrevious(curTokenIndex, 4096);
            }
            // The pre-increment moves -1 to 0 on the first entry and to the next week on later
            // ones, and an argument then overrides it. [2] selects index 1, while [0] or a number
            // above weeks.length ends the loop through the -1 path.
            ++currentWeek;
            // Set the current week from the tag block
            String block = removeBracketBlock();
            if (block.length() > 0) {
                String args = removeBrackets(block);
                if (args.length() > 0) {
                    // Week numbers in the tag block are one based
                    try {
                        int loopWeek = Integer.parseInt(args);
                        if (loopWeek >= 1 && loopWeek <= log_data.weeks.length) {
                            bCurrentWeekSpecified = true;
                            currentWeek = loopWeek - 1;
                        } else
                            currentWeek = -1;
                    } catch (Throwable ex) {
                        currentWeek = -1;
                    }
                }
            }
            if (currentWeek >= 0 && currentWeek < log_data.weeks.length) {
                // Make sure there's valid data before continuing in the loop
                if (log_data.weeks[currentWeek][0] == null
                        && log_data.weeks[currentWeek][1] == null
                        && log_data.weeks[currentWeek][2] == null
                        && log_data.weeks[currentWeek][3] == null
                        && log_data.weeks[currentWeek][4] == null
                        && log_data.weeks[currentWeek][5] == null
                        && log_data.weeks[currentWeek][6] == null) {
                    // An empty week named by the argument ends the loop at once. An empty week
                    // reached by counting is passed over by resetting without rendering, so the
                    // begin tag runs again for the next week. With three weeks where the last is
                    // empty, the third entry resets and the fourth finds index 3, which closes the
                    // loop.
                    if (bCurrentWeekSpecified) {
                        currentWeek = -1;
                        clearMark(); // Reset the mark
                        skip(curTokenIndex);
                    } else {
                        try {
                            reset();
                        } catch (Exception rex) {
                        } // Must catch exceptions
                    }
                }
                // No problem, keep looping
            } else {
                currentWeek = -1;
                clearMark(); // Reset the mark
                skip(curTokenIndex);
            }
            return "";
        } else if ($$TokenHash == $$VAR_EndChartWeekHash) {
            // Repeats only when counting, not when a week was named, and stops after the last
            // index, weeks.length - 1.
            if (!bCurrentWeekSpecified && (currentWeek >= 0 && currentWeek < (log_data.weeks.length - 1))) {
                try {
                    reset();
                } catch (Exception ex) {
                } // No exception can occur at this point
            } else {
                currentWeek = -1;
                clearMark();
            }
            return "";
        } else if ($$TokenHash == $$VAR_CurrentChartWeekHash) {
            // Renders the one-based week number, or an empty string outside the week loop.
            return (currentWeek >= 0 && currentWeek < log_data.weeks.length) ? (currentWeek + 1) + ""
                    : "";
        } else if ($$TokenHash == $$VAR_ChartWeekDateRangeHash) {
            // Needs a running week loop. The base date is log_data.base_date, or otherwise the
            // text before the first space of the output file's root name, parsed with
            // QueryLog.LOG_NAME_FORMATTER. That shared DateFormat is locked while parsing, because
            // DateFormat instances do not support concurrent use.
            if (log_data != null && log_data.out_file != null && log_data.weeks != null
                    && currentWeek >= 0 && currentWeek < log_data.weeks.length) {
                Date base_date = null;
                String start_date = null;
                String end_date = null;
                String date_string = PathUtils.getRootname(log_data.out_file);
                if ((base_date = log_data.base_date) == null) {
                    // If the log data base date is null, attempt to get the date
                    // from the log file name.
                    try {
                        // A name with no space makes indexOf return -1, so substring throws
                        // StringIndexOutOfBoundsException. Like a parse failure, that falls back
                        // to the current date.
                        int space_index = date_string.indexOf(" ");
                        String date_str = date_string.substring(0, space_index);
                        synchronized (QueryLog.LOG_NAME_FORMATTER) { base_date = QueryLog.LOG_NAME_FORMATTER.parse(date_str); }
                    } catch (StringIndexOutOfBoundsException ex) {
                        base_date = new Date();
                    } catch (ParseException ex) {
                        base_date = new Date();
                    }
                }
                // Get the date range for the given week day start and end
                // date. Add one to getWeekOfMonth to reflect 1 baised weeks
                try {
                    CALENDAR.setTime(base_date);
                    // The result of ParseLog.getWeekOfMonthForDayOne decides whether the
                    // zero-based loop week is offset when set as WEEK_OF_MONTH: 0 uses currentWeek
                    // as is, and any other result adds 1.
                    int week_of_month = ParseLog.getWeekOfMonthForDayOne(CALENDAR);
                    CALENDAR.set(Calendar.WEEK_OF_MONTH, currentWeek + (week_of_month == 0 ? 0 : 1));
                    // Set the first day of the week
                    CALENDAR.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                    // Moving to Sunday at hour 0 gives the first day of that calendar week,
                    // formatted in the medium date style.
                    CALENDAR.set(Calendar.HOUR_OF_DAY, 0);
                    start_date = DEFAULT_date_format.format(CALENDAR.getTime());
                    // Set the last day of the week
                    CALENDAR.add(Calendar.DATE, 6);
                    // Six days are added and the day is forced to Saturday, giving the last day of
                    // the same week. The result is "start - end".
                    CALENDAR.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
                    end_date = DEFAULT_date_format.format(CALENDAR.getTime());
                    // Any exception in these calendar steps is swallowed, and the branch falls
                    // through to the final empty string.
                    return new StringBuffer(start_date).append(" - ").append(end_date).toString();
                } catch (Throwable th) {
                }
            }
        } else if ($$TokenHash == $$VAR_BeginChartWeekDayHash) {
            // Loops day index 0 to 6 within the current week. A one-based argument [w,d] or [d]
            // names a single day, and the two-value form also moves currentWeek. An out-of-range
            // day leaves the counted day in place with the flag lowered.
            bCurrentDaySpecified = false;
            int curTokenIndex = this.curTokenIndex;
            if (currentDay < 0) {
                markPrevious(curTokenIndex, 4096);
            }
            ++currentDay;
            // Set the current week and day from the tag block
            String block = removeBracketBlock();
            if (block.length() > 0) {
                String args = removeBrackets(block);
                if (args.length() > 0) {
                    StringTokenizer tokenizer = new StringTokenizer(args, ",");
                    if (tokenizer.hasMoreTokens()) {
                        try {
                            int week = currentWeek;
                            // day starts at 0, so a bracket holding three or more values, which
                            // sets neither week nor day, still names day index 0 of the current
                            // week.
                            int day = 0;
                            // Get the number of arguments specified
                            int tokenCount = tokenizer.countTokens();
                            if (tokenCount == 2) {
                                week = Integer.parseInt(tokenizer.nextToken()) - 1;
                                day = Integer.parseInt(tokenizer.nextToken()) - 1;
                            } else if (tokenCount == 1) {
                                day = Integer.parseInt(tokenizer.nextToken()) - 1;
                            }
                            if (day >= 0 && day <= 6) {
                                bCurrentDaySpecified = true;
                                currentWeek = week;
                                currentDay = day;
                            }
                        } catch (Throwable th) {
                        }
                    }
                }
            }
            return "";
        } else if ($$TokenHash == $$VAR_EndChartWeekDayHash) {
            // Stops after a named day or once currentDay reaches 6, so days 0 to 6 are each
            // visited once. Otherwise it resets to render the next day.
            if (bCurrentDaySpecified || (currentDay < 0 || currentDay >= 6)) {
                currentDay = -1;
                clearMark();
            } else {
                try {
                    reset();
                } catch (Exception ex) {
                } // No exception can occur at this point
            }
            return "";
        } else if ($$TokenHash == $$VAR_BeginSkipIfEmptyDayHash) {
            // Hides the enclosed block when the week-day cell is null, using the one-based [w,d]
            // or [d] arguments. The indexes are not range-checked here, so values outside the
            // weeks array throw ArrayIndexOutOfBoundsException.
            int week = currentWeek;
            int day = currentDay;
            int curTokenIndex = this.curTokenIndex;
            // Read the week and day from the tag block
            String block = removeBracketBlock();
            if (block.length() > 0) {
                String args = removeBrackets(block);
                if (args.length() > 0) {
                    StringTokenizer tokenizer = new StringTokenizer(args, ",");
                    if (tokenizer.hasMoreTokens()) {
                        try {
                            // Get the number of arguments specified
                            int tokenCount = tokenizer.countTokens();
                            if (tokenCount == 2) {
                                week = Integer.parseInt(tokenizer.nextToken()) - 1;
                                day = Integer.parseInt(tokenizer.nextToken()) - 1;
                            } else if (tokenCount == 1) {
                                day = Integer.parseInt(tokenizer.nextToken()) - 1;
                            }
                        } catch (Throwable th) {
                        }
                    }
                }
            }
            if (log_data.weeks[week][day] == null)
                skip(curTokenIndex);
            return "";
        } else if ($$TokenHash == $$VAR_EndSkipIfEmptyDayHash) {
            // The end tag of the skip-if-empty block needs no work, since the begin tag already
            // chose whether to skip.
            return "";
        } else if ($$TokenHash == $$VAR_WeekDayPeekTimeHash) {
            // The cell's getTime is used as an hour of day: the calendar's hour is set to it and
            // its minutes to 0, so a value of 14 renders as 14:00 in the short time style. Only
            // NumberFormatException is caught while parsing here.
            int week = currentWeek;
            int day = currentDay;
            // Set the current week day from the tag block arguments
            String block = removeBracketBlock();
            if (block.length() > 0) {
                String args = removeBrackets(block);
                if (args.length() > 0) {
                    StringTokenizer tokenizer = new StringTokenizer(args, ",");
                    if (tokenizer.hasMoreTokens()) {
                        try {
                            // Get the number of arguments specified
                            int tokenCount = tokenizer.countTokens();
                            if (tokenCount == 2) {
                                week = Integer.parseInt(tokenizer.nextToken()) - 1;
                                day = Integer.parseInt(tokenizer.nextToken()) - 1;
                            } else if (tokenCount == 1) {
                                day = Integer.parseInt(tokenizer.nextToken()) - 1;
                            }
                        } catch (NumberFormatException nfex) {
                        }
                    }
                }
            }
            // Check to see if the current week day is valid
            if (week >= 0 && week < log_data.weeks.length && day >= 0 && day <= 6
                    && log_data.weeks[week][day] != null) {
                int time = log_data.weeks[week][day].getTime();
                CALENDAR.set(Calendar.HOUR_OF_DAY, time);
                CALENDAR.set(Calendar.MINUTE, 0);
                return DEFAULT_hour_format.format(CALENDAR.getTime());
            }
            return "";
        } else if ($$TokenHash == $$VAR_ChartWeekDayHash) {
            // Draws a text bar for one week-day cell. With four values the arguments are week,
            // day, width and character; with three, day, width and character; with two, width and
            // character; with one, width. A bad width or character falls back to 100 or 'I' alone,
            // while a bad week or day stops parsing.
            int week = currentWeek;
            int day = currentDay;
            int width = DEFAULT_NUM_TOTAL_CHARS;
            char fillChar = DEFAULT_CHARS;
            // Get the number of characters to print from the tag block. The
            // arguments are: #Weeks #Days #Width #Char
            String block = removeBracketBlock();
            if (block.length() > 0) {
                String args = removeBrackets(block);
                if (args.length() > 0) {
                    StringTokenizer tokenizer = new StringTokenizer(args, ",");
                    if (tokenizer.hasMoreTokens()) {
                        try {
                            // Get the number of arguments specified
                            int tokenCount = tokenizer.countTokens();
                            if (tokenCount == 4) {
                                week = Integer.parseInt(tokenizer.nextToken()) - 1;
                                day = Integer.parseInt(tokenizer.nextToken()) - 1;
                                try {
                                    width = Integer.parseInt(tokenizer.nextToken());
                                } catch (Throwable th) {
                                    width = DEFAULT_NUM_TOTAL_CHARS;
                                }
                                try {
                                    // Only the first character of the token is used, and tokens
                                    // are not trimmed, so [50, *] fills the bar with a space.
                                    fillChar = tokenizer.nextToken().charAt(0);
                                } catch (Throwable th) {
                                    fillChar = DEFAULT_CHARS;
                                }
                            } else if (tokenCount == 3) {
                                day = Integer.parseInt(tokenizer.nextToken()) - 1;
                                try {
                                    width = Integer.parseInt(tokenizer.nextToken());
                                } catch (Throwable th) {
                                    width = DEFAULT_NUM_TOTAL_CHARS;
                                }
                                try {
                                    fillChar = tokenizer.nextToken().charAt(0);
                                } catch (Throwable th) {
                                    fillChar = DEFAULT_CHARS;
                                }
                            } else if (tokenCount == 2) {
                                try {
                                    width = Integer.parseInt(tokenizer.nextToken());
                                } catch (Throwable th) {
                                    width = DEFAULT_NUM_TOTAL_CHARS;
                                }
                                try {
                                    fillChar = tokenizer.nextToken().charAt(0);
                                } catch (Throwable th) {
                                    fillChar = DEFAULT_CHARS;
                                }
                            } else if (tokenCount == 1) {
                                try {
                                    width = Integer.parseInt(tokenizer.nextToken());
                                } catch (Throwable th) {
                                    width = DEFAULT_NUM_TOTAL_CHARS;
                                }
                            }
                        } catch (Throwable etex) {
                        }
                    }
                }
            }
            // Make sure the current week, number of desired characters are
            // valid
            if (week >= 0 && week < log_data.weeks.length && day >= 0 && day <= 6) {
                // Calculate the number of characters needed based on the current
                // week number of total percentage.
                int total = (log_data.weeks[week][day] != null) ? log_data.weeks[week][day]
                        .getTotal() : 0;
                // Get the percentage for the total peek
                float percentage = (width > log_data.max_weeks_peek) ? 1 : (log_data.max_weeks_peek == 0) ? 1
                        : ((float) width / log_data.max_weeks_peek);
                // Create the string buffer to return
                int cur = (int) (percentage * total);
                // If the width exceeds max_weeks_peek, or that peak is 0, the scale is 1 and the
                // bar is as long as the total; otherwise the scale is width / max_weeks_peek.
                // Width 100, peak 400 and total 200 give 50 characters; width 100, peak 80 and
                // total 40 give 40. A truncated length of 0 renders empty.
                if (cur > 0) {
                    StringBuffer buf = new StringBuffer(cur);
                    for (int i = 0; i < cur; i++)
                        buf.append(fillChar);
                    return buf.toString();
                }
            }
            return "";
        } else if ($$TokenHash == $$VAR_BeginChartDayAveragesHash) {
            // Counts day indexes 0 to 6 over log_data.days, where each day holds 24 hourly cells.
            // A one-based [d] names a single day.
            bCurrentDaySpecified = false;
            int curTokenIndex = this.curTokenIndex;
            if (currentDay < 0) {
                markPrevious(curTokenIndex, 4096);
            }
            ++currentDay;
            String block = removeBracketBlock();
            if (block.length() > 0) {
                String args = removeBrackets(block);
                if (args.length() > 0) {
                    // Day numbers in the tag block are one based
                    try {
                        int loopDay = Integer.parseInt(args) - 1;
                        if (loopDay >= 0 && loopDay <= 6) {
                            bCurrentDaySpecified = true;
                            currentDay = loopDay;
                        } else
                            currentDay = -1;
                    } catch (Throwable ex) {
                        currentDay = -1;
                    }
                }
            }
            if (currentDay >= 0 && currentDay <= 6) {
                // A day whose 24 hourly cells are all null is treated as empty, as in
                // $$BeginChartWeek: a named day ends the loop, and a counted day is passed over by
                // resetting.
                boolean bAverageEmptyDay = true;
                for (int hour = 0; hour < 24; hour++)
                    if (log_data.days[currentDay][hour] != null) {
                        bAverageEmptyDay = false;
                        break;
                    }
                if (bAverageEmptyDay) {
                    if (bCurrentDaySpecified) {
                        currentDay = -1;
                        clearMark(); // Reset the mark
                        skip(curTokenIndex);
                    } else {
                        try {
                            reset();
                        } catch (Exception rex) {
                        }
                    }
                }
                // No problem, keep looping
            } else {
                currentDay = -1;
                clearMark(); // Reset the mark
                skip(curTokenIndex);
            }
            return "";
        } else if ($$TokenHash == $$VAR_EndChartDayAveragesHash) {
            // Repeats while counting and currentDay is below 6, so each day 0 to 6 is rendered at
            // most once.
            if (!bCurrentDaySpecified && (currentDay >= 0 && currentDay < 6)) {
                try {
                    reset();
                } catch (Exception ex) {
                } // No exception can occur at this point
            } else {
                currentDay = -1;
                clearMark();
            }
            return "";
        } else if ($$TokenHash == $$VAR_IsAverageDayHash) {
            // True when days_count for the current day exceeds 1. currentDay is used unchecked, so
            // this belongs inside a day loop where it is a valid index.
            return getBooleanValue(log_data != null && log_data.days_count != null
                    && log_data.days_count[currentDay] > 1);
        } else if ($$TokenHash == $$VAR_BeginSkipIfEmptyHourHash) {
            // Hides the block when the day-hour cell is null. Arguments are [d,h] or [h],
            // one-based, so [1] means hour index 0. As in the day version, the indexes are not
            // bounds-checked.
            int day = currentDay;
            int hour = currentHour;
            int curTokenIndex = this.curTokenIndex;
            // Read the day and hour from the tag block
            String block = removeBracketBlock();
            if (block.length() > 0) {
                String args = removeBrackets(block);
                if (args.length() > 0) {
                    StringTokenizer tokenizer = new StringTokenizer(args, ",");
                    if (tokenizer.hasMoreTokens()) {
                        try {
                            // Get the number of arguments specified
                            int tokenCount = tokenizer.countTokens();
                            if (tokenCount == 2) {
                                day = Integer.parseInt(tokenizer.nextToken()) - 1;
                                hour = Integer.parseInt(tokenizer.nextToken()) - 1;
                            } else if (tokenCount == 1) {
                                hour = Integer.parseInt(tokenizer.nextToken()) - 1;
                            }
                        } catch (Throwable th) {
                        }
                    }
                }
            }
            if (log_data.days[day][hour] == null)
                skip(curTokenIndex);
            return "";

        } else if ($$TokenHash == $$VAR_EndSkipIfEmptyHourHash) {
            return "";
        } else if ($$TokenHash == $$VAR_HourTotalHash) {
            // Missing or out-of-range cells give "0" here, whereas $$HourPeek and $$HourPeekTime
            // give an empty string.
            int day = currentDay;
            int hour = currentHour;
            // Extract the total from the tag block
            String block = removeBracketBlock();
            if (block.length() > 0) {
                String args = removeBrackets(block);
                if (args.length() > 0) {
                    StringTokenizer tokenizer = new StringTokenizer(args, ",");
                    if (tokenizer.hasMoreTokens()) {
                        try {
                            // Could have a different hour specified
                            int tokenCount = tokenizer.countTokens();
                            if (tokenCount == 2) { // Day Hour
                                day = Integer.parseInt(tokenizer.nextToken()) - 1;
                                hour = Integer.parseInt(tokenizer.nextToken()) - 1;
                            } else if (tokenCount == 1) { // Hour only
                                hour = Integer.parseInt(tokenizer.nextToken()) - 1;
                            }
                        } catch (Throwable th) {
                        }
                    }
                }
            }
            // Check to see whether or not the current day hour is valid
            if (day >= 0 && day <= 6 && hour >= 0 && hour <= 23 && log_data.days[day][hour] != null) {
                return numberFormat.format(log_data.days[day][hour].getTotal());
            }
            return "0";
        } else if ($$TokenHash == $$VAR_HourPeekHash) {
            // Same argument rules as $$HourTotal, but it renders the cell's getPeek value.
            int day = currentDay;
            int hour = currentHour;
            // Extract the peek from the tag block
            String block = removeBracketBlock();
            if (block.length() > 0) {
                String args = removeBrackets(block);
                if (args.length() > 0) {
                    StringTokenizer tokenizer = new StringTokenizer(args, ",");
                    if (tokenizer.hasMoreTokens()) {
                        try {
                            // Could have a different day hour specified
                            int tokenCount = tokenizer.countTokens();
                            if (tokenCount == 2) { // Day Hour
                                day = Integer.parseInt(tokenizer.nextToken()) - 1;
                                hour = Integer.parseInt(tokenizer.nextToken()) - 1;
                            } else if (tokenCount == 1) { // Hour only
                                hour = Integer.parseInt(tokenizer.nextToken()) - 1;
                            }
                        } catch (Throwable th) {
                        }
                    }
                }
            }
            // Check to see whether or not the current day hour is valid
            if (day >= 0 && day <= 6 && hour >= 0 && hour <= 23 && log_data.days[day][hour] != null) {
                return numberFormat.format(log_data.days[day][hour].getPeek());
            }
            return "";
        } else if ($$TokenHash == $$VAR_HourPeekTimeHash) {
            // As with $$WeekDayPeekTime, the cell's getTime becomes the hour of the shared
            // calendar, with minutes at 0, before formatting.
            int day = currentDay;
            int hour = currentHour;
            // Set the current day hour from the tag block arguments
            String block = removeBracketBlock();
            if (block.length() > 0) {
                String args = removeBrackets(block);
                if (args.length() > 0) {
                    StringTokenizer tokenizer = new StringTokenizer(args, ",");
                    if (tokenizer.hasMoreTokens()) {
                        try {
                            // Get the number of arguments specified
                            int tokenCount = tokenizer.countTokens();
                            if (tokenCount == 2) {
                                day = Integer.parseInt(tokenizer.nextToken()) - 1;
                                hour = Integer.parseInt(tokenizer.nextToken()) - 1;
                            } else if (tokenCount == 1) {
                                hour = Integer.parseInt(tokenizer.nextToken()) - 1;
                            }
                        } catch (Throwable th) {
                        }
                    }
                }
            }
            // Check to see if the current day hour is valid
            if (day >= 0 && day <= 6 && hour >= 0 && hour <= 23 && log_data.days[day][hour] != null) {
                int time = log_data.days[day][hour].getTime();
                CALENDAR.set(Calendar.HOUR_OF_DAY, time);
                CALENDAR.set(Calendar.MINUTE, 0);
                return DEFAULT_hour_format.format(CALENDAR.getTime());
            }
            return "";
        } else if ($$TokenHash == $$VAR_BeginChartHourHash) {
            // Counts hours 0 to 23 for the current day. The local named week receives a day index:
            // [d,h] moves currentDay as well as the hour, while [h] moves only the hour.
            bCurrentHourSpecified = false;
            int curTokenIndex = this.curTokenIndex;
            if (currentHour < 0) {
                markPrevious(curTokenIndex, 4096);
            }
            ++currentHour;
            // Set the current day and hour from the tag block
            String block = removeBracketBlock();
            if (block.length() > 0) {
                String args = removeBrackets(block);
                if (args.length() > 0) {
                    StringTokenizer tokenizer = new StringTokenizer(args, ",");
                    if (tokenizer.hasMoreTokens()) {
                        try {
                            int week = currentDay;
                            int hour = 0;
                            // Get the number of arguments specified
                            int tokenCount = tokenizer.countTokens();
                            if (tokenCount == 2) {
                                week = Integer.parseInt(tokenizer.nextToken()) - 1;
                                hour = Integer.parseInt(tokenizer.nextToken()) - 1;
                            } else if (tokenCount == 1) {
                                hour = Integer.parseInt(tokenizer.nextToken()) - 1;
                            }
                            if (hour >= 0 && hour <= 23) {
                                bCurrentHourSpecified = true;
                                currentDay = week;
                                currentHour = hour;
                            }
                        } catch (Throwable th) {
                        }
                    }
                }
            }
            return "";
        } else if ($$TokenHash == $$VAR_EndChartHourHash) {
            // Repeats while counting and the hour is below 23, giving hours 0 to 23 once each.
            if (!bCurrentHourSpecified && (currentHour >= 0 && currentHour < 23)) {
                try {
                    reset();
                } catch (Exception ex) {
                } // No exception can occur at this point
            } else {
                currentHour = -1;
                clearMark();
            }
            return "";
        } else if ($$TokenHash == $$VAR_CurrentChartHourHash) {
            // Formats currentHour with minutes at zero in the short time style; only the time part
            // of the shared calendar is shown.
            CALENDAR.set(Calendar.HOUR_OF_DAY, currentHour);
            CALENDAR.set(Calendar.MINUTE, 0);
            return DEFAULT_hour_format.format(CALENDAR.getTime());
        } else if ($$TokenHash == $$VAR_ChartHourHash) {
            // Same bar rules as $$ChartWeekDay, over day-hour cells scaled by max_days_peek. The
            // four-value form is day, hour, width, character, and the three-value form is hour,
            // width, character.
            int day = currentDay;
            int hour = currentHour;
            int width = DEFAULT_NUM_TOTAL_CHARS;
            char fillChar = DEFAULT_CHARS;
            // Get the number of characters to print from the tag block. The
            // arguments are: #Days #Hours #Width #Char
            String block = removeBracketBlock();
            if (block.length() > 0) {
                String args = removeBrackets(block);
                if (args.length() > 0) {
                    StringTokenizer tokenizer = new StringTokenizer(args, ",");
                    if (tokenizer.hasMoreTokens()) {
                        try {
                            // Get the number of arguments specified
                            int tokenCount = tokenizer.countTokens();
                            if (tokenCount == 4) {
                                day = Integer.parseInt(tokenizer.nextToken()) - 1;
                                hour = Integer.parseInt(tokenizer.nextToken()) - 1;
                                try {
                                    width = Integer.parseInt(tokenizer.nextToken());
                                } catch (Throwable th) {
                                    width = DEFAULT_NUM_TOTAL_CHARS;
                                }
                                try {
                                    fillChar = tokenizer.nextToken().charAt(0);
                                } catch (Throwable th) {
                                    fillChar = DEFAULT_CHARS;
                                }
                            } else if (tokenCount == 3) {
                                hour = Integer.parseInt(tokenizer.nextToken()) - 1;
                                try {
                                    width = Integer.parseInt(tokenizer.nextToken());
                                } catch (Throwable th) {
                                    width = DEFAULT_NUM_TOTAL_CHARS;
                                }
                                try {
                                    fillChar = tokenizer.nextToken().charAt(0);
                                } catch (Throwable th) {
                                    fillChar = DEFAULT_CHARS;
                                }
                            } else if (tokenCount == 2) {
                                try {
                                    width = Integer.parseInt(tokenizer.nextToken());
                                } catch (Throwable th) {
                                    width = DEFAULT_NUM_TOTAL_CHARS;
                                }
                                try {
                                    fillChar = tokenizer.nextToken().charAt(0);
                                } catch (Throwable th) {
                                    fillChar = DEFAULT_CHARS;
                                }
                            } else if (tokenCount == 1) {
                                try {
                                    width = Integer.parseInt(tokenizer.nextToken());
                                } catch (Throwable th) {
                                    width = DEFAULT_NUM_TOTAL_CHARS;
                                }
                            }
                        } catch (Throwable etex) {
                        }
                    }
                }
            }
            // Make sure the current hour, number of desired characters are
            // valid
            if (day >= 0 && day <= 6 && hour >= 0 && hour <= 23) {
                // Calculate the number of characters needed based on the current
                // hour number of total percentage.
                int total = (log_data.days[day][hour] != null) ? log_data.days[day][hour]
                        .getTotal() : 0;
                // Get the percentage for the total peek
                float percentage = (width > log_data.max_days_peek) ? 1 : (log_data.max_days_peek == 0) ? 1
                        : ((float) width / log_data.max_days_peek);
                // Create the string buffer to return
                int cur = (int) (percentage * total);
                // Example: width 60, max_days_peek 120 and total 30 give a scale of 0.5 and a bar
                // of 15 fill characters.
                if (cur > 0) {
                    StringBuffer buf = new StringBuffer(cur);
                    for (int i = 0; i < cur; i++)
                        buf.append(fillChar);
                    return buf.toString();
                }
            }
            return "";
        } else if ($$TokenHash == $$VAR_Begin_EXPORT_LoopHash) {
            // Save starting position
            int curTokenIndex = this.curTokenIndex;
            // Every entry of the begin tag, including the first, pulls the next entry from
            // log_data.getNextEntry. Entries are consumed as the loop runs, and none is kept here
            // beyond the current one.
            currentExportEntry = log_data.getNextEntry();
            // The mark is set once. currentExportNum counts fetched entries, so it reads 1 after
            // the first.
            if (currentExportNum < 0) {
                // First pass
                currentExportNum = 0;
                // Mark the position just after the export loop tag
                markPrevious(curTokenIndex, 4096);
            }
            // A null entry ends the loop. On an empty log, the first entry marks and then at once
            // clears the mark and skips the body.
            if (currentExportEntry != null) {
                ++currentExportNum; // Update the entry count
            } else {
                // Clear the mark after the last entry
                clearPrevious(curTokenIndex);
                currentExportNum = -1;
                skip(curTokenIndex);
            }
            return "";
        } else if ($$TokenHash == $$VAR_End_EXPORT_LoopHash) {
            // ****************** Export Loop End ******************
            if (currentExportEntry != null) {
                // Reset to the beginning of the loop
                try {
                    // Repeats while an entry is current, so the null fetch in the begin tag is
                    // what stops the loop.
                    reset();
                } catch (Exception ex) {
                } // No exception can occur at this point
            } else {
                clearMark();
                currentExportNum = -1;
            }
            return "";
        } else if ($$TokenHash == $$VAR_EXPORT_DateHash) {
            if (currentExportEntry == null)
                return "";
            // The default format is QueryLog.QUERYLOG_DATE_FORMATTER. An argument longer than two
            // characters, one with text between its brackets, becomes a pattern applied to the
            // inherited dateFormat; for example, $$EXPORTDate[HH:mm] shows only the hour and
            // minute.
            DateFormat format = QueryLog.QUERYLOG_DATE_FORMATTER;
            String savePattern = null;
            // Extract the format from the tag block
            String block = removeBracketBlock();
            if (block.length() > 2) {
                // Remove the date format argument brackets
                savePattern = dateFormat.toPattern();
                dateFormat.applyPattern(removeBrackets(block));
                format = dateFormat;
            }
            try {
                // The chosen formatter is locked while formatting. The earlier pattern of
                // dateFormat is restored in finally, so later tags see it unchanged. A formatting
                // failure gives an empty string.
                synchronized (format) { return format.format(currentExportEntry.date_time); }
            } catch (Throwable th) {
                return "";
            } finally {
                if (savePattern != null)
                    dateFormat.applyPattern(savePattern);
            }
        } else if ($$TokenHash == $$VAR_EXPORT_TypeHash) {
            if (currentExportEntry != null) {
                if (currentExportEntry.type == 'S') {
                    return "Search";
                } else if (currentExportEntry.type == 'P') {
                    return "Print";
                } else if (currentExportEntry.type == 'H') {
                    return "Highlight";
                } else if (currentExportEntry.type == 'T') {
                    return "Tree";
                }
            }
            return "";
        } else if ($$TokenHash == $$VAR_EXPORT_UserHash) {
            if (currentExportEntry != null)
                return escapeHtml(currentExportEntry.user);
            return "";
        } else if ($$TokenHash == $$VAR_EXPORT_UserIDHash) {
            if (currentExportEntry != null && currentExportEntry.userid != null)
                return escapeHtml(currentExportEntry.userid);
            return "";
        } else if ($$TokenHash == $$VAR_EXPORT_LocaleHash) {
            if (currentExportEntry != null)
                return escapeHtml(currentExportEntry.locale);
            return "";
        } else if ($$TokenHash == $$VAR_Begin_EXPORT_IndexesHash) {
            // Save starting position
            int curTokenIndex = this.curTokenIndex;
            // Walks the current entry's indexes collection, one String per pass. With no current
            // entry, it returns without marking or skipping. It shares currentIndexNum and
            // indexesIterator with the report index loops.
            if (currentExportEntry == null)
                return "";
            if (currentIndexNum < 0) {
                indexesIterator = currentExportEntry.indexes.iterator();
                if (indexesIterator != null && indexesIterator.hasNext()) {
                    currentExportIndex = (String) indexesIterator.next();
                    currentIndexNum = 0;
                    // Mark the position just after the index tag
                    markPrevious(curTokenIndex, 4096);
                } else {
                    // Clear the mark after the initial failure
                    clearPrevious(curTokenIndex);
                    currentIndexNum = -1;
                    skip(curTokenIndex);
                }
            } else if (indexesIterator.hasNext()) {
                currentIndexNum++;
                currentExportIndex = (String) indexesIterator.next();
            } else {
                // Clear the mark after the last looping is finished
                clearPrevious(curTokenIndex);
                currentIndexNum = -1;
                skip(curTokenIndex);
            }
            return "";
        } else if ($$TokenHash == $$VAR_End_EXPORT_IndexesHash) {
            // ****************** Indexes Loop End ******************
            if (indexesIterator != null && indexesIterator.hasNext()) {
                // Reset to the beginning of the loop
                try {
                    reset();
                } catch (Exception ex) {
                } // No exception can occur at this point
            } else {
                clearMark();
                currentIndexNum = -1;
            }
            return "";
        } else if ($$TokenHash == $$VAR_EXPORT_Index) {
            if (currentExportIndex != null)
                return escapeHtml(currentExportIndex);
            return "";
        } else if ($$TokenHash == $$VAR_Begin_EXPORT_QueriesHash) {
            // Save starting position
            int curTokenIndex = this.curTokenIndex;
            if (currentExportEntry == null) {
                return "";
            } else if (currentExportEntry.queries == null) {
                currentExportQueryNum = -1;
                skip(curTokenIndex);
                return "";
            }
            if (currentExportQueryNum < 0) {
                // A fresh iterator over the current entry's queries is taken on each first entry,
                // so each exported entry lists its own queries from the start.
                exportQueryIterator = currentExportEntry.queries.iterator();
                if (exportQueryIterator != null && exportQueryIterator.hasNext()) {
                    currentExportQuery = (String) exportQueryIterator.next();
                    currentExportQueryNum = 0;
                    // Mark the position just after the queries tag
                    markPrevious(curTokenIndex, 4096);
                } else {
                    // Clear the mark after the initial failure
                    clearPrevious(curTokenIndex);
                    currentExportQueryNum = -1;
                    skip(curTokenIndex);
                }
            } else if (exportQueryIterator.hasNext()) {
                currentExportQueryNum++;
                currentExportQuery = (String) exportQueryIterator.next();
            } else {
                // Clear the mark after the last looping is finished
                clearPrevious(curTokenIndex);
                currentExportQueryNum = -1;
                skip(curTokenIndex);
            }
            return "";
        } else if ($$TokenHash == $$VAR_End_EXPORT_QueriesHash) {
            // ****************** Export Queries Loop End ******************
            if (exportQueryIterator != null && exportQueryIterator.hasNext()) {
                // Reset to the beginning of the loop
                try {
                    reset();
                } catch (Exception ex) {
                } // No exception can occur at this point
            } else {
                clearMark();
                currentExportQueryNum = -1;
            }
            return "";
        } else if ($$TokenHash == $$VAR_EXPORT_QueryHash) {
            if (currentExportEntry != null && currentExportQuery != null)
                return escapeHtml(currentExportQuery);
            return "";
        } else if ($$TokenHash == $$VAR_Begin_EXPORT_FiltersHash) {
            // Save starting position
            int curTokenIndex = this.curTokenIndex;
            if (currentExportEntry == null) {
                return "";
            } else if (currentExportEntry.filters == null) {
                currentExportFilterNum = -1;
                skip(curTokenIndex);
                return "";
            }
            if (currentExportFilterNum < 0) {
                exportFilterIterator = currentExportEntry.filters.iterator();
                if (exportFilterIterator != null && exportFilterIterator.hasNext()) {
                    currentExportFilter = (String) exportFilterIterator.next();
                    currentExportFilterNum = 0;
                    // Mark the position just after the filters tag
                    markPrevious(curTokenIndex, 4096);
                } else {
                    // Clear the mark after the initial failure
                    clearPrevious(curTokenIndex);
                    currentExportFilterNum = -1;
                    skip(curTokenIndex);
                }
            } else if (exportFilterIterator.hasNext()) {
                currentExportFilterNum++;
                currentExportFilter = (String) exportFilterIterator.next();
            } else {
                // Clear the mark after the last looping is finished
                clearPrevious(curTokenIndex);
                currentExportFilterNum = -1;
                skip(curTokenIndex);
            }
            return "";
        } else if ($$TokenHash == $$VAR_End_EXPORT_FiltersHash) {
            // ****************** Export filters Loop End ******************
            if (exportFilterIterator != null && exportFilterIterator.hasNext()) {
                // Reset to the beginning of the loop
                try {
                    reset();
                } catch (Exception ex) {
                } // No exception can occur at this point
            } else {
                clearMark();
                currentExportFilterNum = -1;
            }
            return "";

        } else if ($$TokenHash == $$VAR_EXPORT_FilterHash) {
            if (currentExportEntry != null && currentExportFilter != null)
                return escapeHtml(currentExportFilter);
            return "";
        } else if ($$TokenHash == $$VAR_EXPORT_FileFilterHash) {
            // The file filter is a single value per entry, not a loop, and a null value renders
            // empty.
            if (currentExportEntry != null && currentExportEntry.filefilter != null)
                return escapeHtml(currentExportEntry.filefilter);
            return "";
        } else if ($$TokenHash == $$VAR_EXPORT_ResultHash) {
            if (currentExportEntry != null) {
                // The result code maps to a display word. An unknown code renders as "".
                if (currentExportEntry.result == 'N')
                    return "Normal";
                else if (currentExportEntry.result == 'X')
                    return "Expanded";
                else if (currentExportEntry.result == 'R')
                    return "Redirected";
                else if (currentExportEntry.result == 'W')
                    return "ShowFirst";
                else if (currentExportEntry.result == 'S')
                    return "SearchPage";
                else if (currentExportEntry.result == 'L')
                    return "Login";
                else if (currentExportEntry.result == 'O')
                    return "Logout";
                else if (currentExportEntry.result == '-')
                    return "NotFound";
                else if (currentExportEntry.result == 'E')
                    return "Error";
                else if (currentExportEntry.result == 'P')
                    return "SwitchProtocols";
            }
            return "";
        } else if ($$TokenHash == $$VAR_EXPORT_TemplateHash) {
            if (currentExportEntry != null && currentExportEntry.template != null)
                return escapeHtml(currentExportEntry.template);
            return "";
        } else if ($$TokenHash == $$VAR_EXPORT_PageHash) {
            // Page, hits, total hits and time use Integer.toString rather than numberFormat, so
            // 12345 stays 12345 with no grouping separators.
            if (currentExportEntry != null)
                return Integer.toString(currentExportEntry.page);
            return "";
        } else if ($$TokenHash == $$VAR_EXPORT_HitsHash) {
            if (currentExportEntry != null)
                return Integer.toString(currentExportEntry.hits);
            return "";
        } else if ($$TokenHash == $$VAR_EXPORT_TotalHitsHash) {
            if (currentExportEntry != null)
                return Integer.toString(currentExportEntry.total_hits);
            return "";
        } else if ($$TokenHash == $$VAR_EXPORT_TimeHash) {
            if (currentExportEntry != null)
                return Integer.toString(currentExportEntry.time);
            return "";
        }
        return "";
    }

    /**
     * Header, body and footer switches, errors and the begin and end of parsing all emit nothing
     * for report templates; only variables and literal text produce output.
     */
    protected String HandleBodyOff() {
        return "";
    }

    protected String HandleHeaderOn() {
        return "";
    }

    protected String HandleFooterOff() {
        return "";
    }

    /**
     * Literal template text passes through only while the inherited conditionalTextCount is below
     * 1; at 1 or more it is dropped.
     */
    protected String HandleText(String text) {
        if (conditionalTextCount < 1)
            return text;
        return "";
    }

    protected String HandleBodyOn() {
        return "";
    }

    protected String HandleHeaderOff() {
        return "";
    }

    protected String HandleConditionalTextOn() {
        return "";
    }

    protected String HandleFooterOn() {
        return "";
    }

    protected String HandleError(int code) {
        return "";
    }

    protected String HandleBeginParse() {
        return "";
    }

    protected String HandleEndParse() {
        return "";
    }

    protected String HandleConditionalTextOff() {
        return "";
    }
    
    /**
     * Consumes the bracket block that follows the tag. A block starting with % yields count /
     * total as a percentage: 250 of 1000 gives 25%, while 3 of 1000 (0.003, below 0.009) gives <
     * followed by the formatted 1%. A zero or negative count or total gives "0". Without %, only
     * the count is formatted and total is ignored.
     */
    protected String HandleConditionalPercent(int count, int total) {
        String option = removeBracketBlock();
        // A tag block starting with % asks for a percentage of the total
        if (option.length() > 0 && removeBrackets(option).startsWith("%")) {
            if (count > 0 && total > 0) {
                // The float cast comes before the division; integer division would give 0 for any
                // count smaller than the total.
                float percent = (((float) count) / total);
                if (percent < .009)
                    return new StringBuffer("<").append(DEFAULT_percent_format.format(0.01)).toString();
                return DEFAULT_percent_format.format(percent);
            }
            // This "0" is a literal rather than a formatted percentage, so it carries no percent
            // sign.
            return "0";
        }
        // Return the count as a string
        return numberFormat.format(count);
    }

    /**
     * Null in gives null out. Five characters are escaped, for example "R&D <x>" becomes "R&amp;D
     * &lt;x&gt;". The buffer is sized for a few entities more than the input.
     */
    private static String escapeHtml(String text) {
        if (text == null)
            return null;
        StringBuffer buf = new StringBuffer(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Only these five characters are replaced; every other character, non-ASCII included,
            // is copied as it is.
            switch (c) {
            case '&': buf.append("&amp;"); break;
            case '<': buf.append("&lt;"); break;
            case '>': buf.append("&gt;"); break;
            case '"': buf.append("&quot;"); break;
            case '\'': buf.append("&#39;"); break;
            default: buf.append(c);
            }
        }
        return buf.toString();
    }
    
}
