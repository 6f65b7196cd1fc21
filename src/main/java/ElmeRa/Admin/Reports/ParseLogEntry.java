/*
 * Parses one line of the query log at a time into the protected fields that report code reads
 * after each call. parseEntry reads the leading timestamp through setDate, then sends the rest
 * either to parseDefaults, for '-' lines that set the default index lists and template names, or
 * to parseQuery, for request lines. Request lines refer to those defaults by one-letter codes, so
 * a defaults line must go through the same instance before the requests that use it. The small
 * readers getString, getOptionalString, getIndexes, getTemplate and getNextDefaultEntry each take
 * a start index and return where the next field begins, sharing tempBuffer as scratch.
 */
package ElmeRa.Admin.Reports;

import ElmeRa.Server.QueryLog;

import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

/**
 * One instance keeps the defaults and the time base across lines, while parseQuery overwrites
 * every request field, so a caller must read or copy the fields before parsing the next line.
 */
public class ParseLogEntry {

    /**
     * Defaults lines are matched by comparing String.hashCode of the upper-cased kind name against
     * these values, not by equals.
     */
    private static final int COLLECTION_PROPERTIES_HASH = "COLLECTIONPROPERTIES".hashCode();
    private static final int SEARCH_PROPERTIES_HASH = "SEARCHPROPERTIES".hashCode();
    private static final int PRINT_PROPERTIES_HASH = "PRINTPROPERTIES".hashCode();
    private static final int HIGHLIGHT_PROPERTIES_HASH = "HIGHLIGHTERPROPERTIES".hashCode();

    public static final String TYPE_SEARCH = "Search";
    public static final String TYPE_PRINT = "Print";
    public static final String TYPE_HIGHLIGHT= "Highlight";
    public static final String TYPE_TREE = "Tree";

    public static final String RESULT_NORMAL = "Normal";
    public static final String RESULT_EXPANDED = "Expanded";
    public static final String RESULT_REDIRECTED = "Redirected";
    public static final String RESULT_SHOWFIRST = "ShowFirst";
    public static final String RESULT_SEARCHPAGE = "SearchPage";
    public static final String RESULT_LOGIN = "Login";
    public static final String RESULT_LOGOUT = "Logout";
    public static final String RESULT_NOTFOUND = "NotFound";
    public static final String RESULT_ERROR = "Error";
    public static final String RESULT_SWITCH = "SwitchProtocols";

    /**
     * Scratch buffer reused by every reader and by toString; its text holds only until the next
     * such call.
     */
    private StringBuffer tempBuffer;
    /**
     * Holds the names of the latest request line that lists its own indexes; indexes points at
     * this list, so the next such line overwrites it.
     */
    private ArrayList tempIndexes;
    /**
     * Each template name below is a default that a '-' line can replace and that request lines
     * pick by a one-letter code.
     */
    private String DEFAULT_SearchTemplate = "SearchTemplate.html";
    private String DEFAULT_SearchResultTemplate = "ResultListTemplate.html";
    private String DEFAULT_SearchNoHitsTemplate = "ResultListNoHitsTemplate.html";
    private String DEFAULT_SearchErrorTemplate = "ErrorMessageTemplate.html";
    private String DEFAULT_PrintResultTemplate = "PrintResultTemplate.html";
    private String DEFAULT_PrintNoHitsTemplate = "PrintResultNoHitsTemplate.html";
    private String DEFAULT_PrintErrorTemplate = "ErrorMessageTemplate.html";
    private String DEFAULT_PrintFeedBackTemplate = "ResponseMessageTemplate.html";
    private String DEFAULT_HighlighterTemplate = "HighlighterTemplate.html";
    private String DEFAULT_HighlighterErrorTemplate = "ErrorMessageTemplate.html";
    /**
     * All indexes from the last 'A' collection entry; 'D' and 'E' entries that list nothing are
     * filled with a copy of it.
     */
    private ArrayList DEFAULT_Indexes = new ArrayList(10);
    private ArrayList DEFAULT_DefaultIndexes = new ArrayList(5);
    private ArrayList DEFAULT_ExpandedIndexes = new ArrayList(5);
    /**
     * Reused by setDate to split date_time into week, day, hour and minute.
     */
    private Calendar DEFAULT_calendar = Calendar.getInstance();
    /**
     * Reference point for relative "+seconds" timestamps. Each absolute timestamp parsed replaces
     * it; until the first one, it is the construction time.
     */
    private long base_time;
    protected Date date_time;
    /**
     * Request type character from the line, 'D' after a defaults line, or '-' when parsing failed.
     */
    protected char type;
    protected String user;
    protected String userid;
    protected String locale;
    protected ArrayList indexes;
    protected ArrayList queries;
    protected ArrayList filters;
    protected String filefilter;
    /**
     * Result character from the line; 'N', 'X' and 'W' are followed by page and hit counts.
     */
    protected char result;
    protected String template;
    protected int page;
    protected int hits;
    protected int total_hits;
    protected int time;
    /**
     * Calendar fields of date_time, recomputed by setDate for every line, defaults lines included.
     */
    protected int week;
    protected int day;
    protected int hour;
    protected int minute;

    public ParseLogEntry() {
        tempBuffer = new StringBuffer(100);
        tempIndexes = new ArrayList(3);
        base_time = System.currentTimeMillis();
        week = 0;
        day = 1;
        hour = 0;
        minute = 0;
    }

    /**
     * A null or empty line returns at once and leaves every field from the previous line as it
     * was. Any exception, such as a line that ends early, leaves type as '-'.
     */
    public void parseEntry(String entry) {

        try {

            if (entry == null || entry.length() == 0) {
                return;
            }

            entry = entry.trim();

            // The first space-delimited token is the timestamp; index is left on the character
            // after its space.
            int index = getString(entry, 0, tempBuffer);
            setDate(tempBuffer);

            // A '-' right after the timestamp marks a defaults line; anything else is the request
            // type character.
            if (entry.charAt(index) != '-') {
                parseQuery(entry, index);
            }
            else {
                parseDefaults(entry, index);
            }

        } catch (Throwable t) {
            type = '-';
        }
    }

    /**
     * Returns the live list, which a later 'A' defaults entry clears and refills.
     */
    public ArrayList getAllIndexes() {
        return DEFAULT_Indexes;
    }

    /**
     * The token is either an absolute date for QueryLog.QUERYLOG_DATE_FORMATTER, or "+" followed
     * by seconds since the last absolute date, as QueryLog writes them. For example, a base of
     * 1000000 and "+250" give 1250000. A bad delta counts as 0, and a bare "+" or an unparseable
     * date falls back to base_time itself.
     */
    private void setDate(StringBuffer buf) {

        // Cleared so the fallback below can tell whether either branch produced a date.
        date_time = null;

        // An empty token throws here, which parseEntry turns into type '-'.
        if (buf.charAt(0) == '+') {

            if (buf.length() > 1) {

                int delta = 0;

                try {
                    delta = Integer.parseInt(buf.substring(1));
                } catch (NumberFormatException e) {
                    delta = 0;
                } catch (Throwable t) {
                    delta = 0;
                }

                // delta is widened to long before the multiply, so large second counts do not
                // overflow int.
                date_time = new Date(base_time + delta * 1000L);
            }

        } else {

            buf.append(" ");
            Date date;
            // The formatter is a shared static, so the parse locks on it; this ParsePosition form
            // of parse returns null on failure instead of throwing.
            synchronized (QueryLog.QUERYLOG_DATE_FORMATTER) { date = QueryLog.QUERYLOG_DATE_FORMATTER.parse(buf.toString(), new ParsePosition(0)); }

            if (date != null) {
                // An absolute date becomes the new base for the '+' tokens that follow it.
                base_time = date.getTime();
                date_time = new Date(base_time);
            }
        }

        if (date_time == null) {
            date_time = new Date(base_time);
        }

        DEFAULT_calendar.setTime(date_time);

        int week_offset = ParseLog.getWeekOfMonthForDayOne(DEFAULT_calendar);
        // Week of month, minus one whenever ParseLog.getWeekOfMonthForDayOne returns a non-zero
        // value for this calendar.
        week = (DEFAULT_calendar.get(Calendar.WEEK_OF_MONTH)) - ((week_offset == 0) ? 0 : 1);
        // Calendar.SUNDAY is 1, so day runs from 0 for Sunday to 6 for Saturday.
        day = DEFAULT_calendar.get(Calendar.DAY_OF_WEEK) - 1;
        hour = DEFAULT_calendar.get(Calendar.HOUR_OF_DAY);
        minute = DEFAULT_calendar.get(Calendar.MINUTE);
    }

    /**
     * Reads a line of the form '-KIND -Xvalue -Yvalue ...', where the kind picks which group of
     * defaults the one-letter keyed entries update. Entries are separated by ' -', so template
     * names may contain single spaces.
     */
    private void parseDefaults(String line, int index) {
        type = 'D';

        try {
            String default_type = null;
            char def = '-';

            // Skips the '-' that begins the kind name.
            index++;

            // getNextDefaultEntry stops on the '-' of the next entry, and the increment below
            // moves past it onto that entry's key letter.
            index = getNextDefaultEntry(line, index, tempBuffer);
            index++;

            if (tempBuffer.length() > 0) {
                default_type = tempBuffer.toString().toUpperCase();
            }

            // A line with no kind name, or with nothing after it, changes no defaults.
            if (default_type == null || index >= line.length()) {
                return;
            }

            // Collection entries are 'A', 'D' or 'E' followed by ';'-terminated index names;
            // getIndexes leaves index on the next '-', which the extra increment skips.
            if (default_type.hashCode() == COLLECTION_PROPERTIES_HASH) {
                while (index < line.length()) {
                    if (line.charAt(index) == 'A') {
                        index++;
                        index = getIndexes(line, index, DEFAULT_Indexes);
                        index++;
                    } else if (line.charAt(index) == 'D') {
                        index++;
                        index = getIndexes(line, index, DEFAULT_DefaultIndexes);
                        // An empty 'D' list becomes a copy of whatever 'A' has set so far, on this
                        // or an earlier line, so 'A' has to come first for the copy to hold names.
                        if (DEFAULT_DefaultIndexes.size() == 0) {
                            DEFAULT_DefaultIndexes = (ArrayList) DEFAULT_Indexes.clone();
                        }
                        index++;
                    } else if (line.charAt(index) == 'E') {
                        index++;
                        index = getIndexes(line, index, DEFAULT_ExpandedIndexes);
                        if (DEFAULT_ExpandedIndexes.size() == 0) {
                            DEFAULT_ExpandedIndexes = (ArrayList) DEFAULT_Indexes.clone();
                        }
                        index++;
                    } else {
                        index++;
                        // Entries with any other key are read into a throwaway list only to step
                        // past them.
                        index = getIndexes(line, index, new ArrayList(3));
                        index++;
                    }
                }
            } else if (default_type.hashCode() == SEARCH_PROPERTIES_HASH) {
                // getTemplate stops on the next '-', or at the end of the line so the extra
                // increment ends the loop; an empty name keeps the current default and unknown
                // keys are read and dropped.
                while (index < line.length()) {
                    def = line.charAt(index);
                    index++;
                    index = getTemplate(line, index, tempBuffer);
                    index++;

                    if (def == 'S') {

                        if (tempBuffer.length() > 0) {
                            DEFAULT_SearchTemplate = tempBuffer.toString();
                        }

                    } else if (def == 'R') {

                        if (tempBuffer.length() > 0) {
                            DEFAULT_SearchResultTemplate = tempBuffer.toString();
                        }

                    } else if (def == 'N') {

                        if (tempBuffer.length() > 0) {
                            DEFAULT_SearchNoHitsTemplate = tempBuffer.toString();
                        }

                    } else if (def == 'E') {

                        if (tempBuffer.length() > 0) {
                            DEFAULT_SearchErrorTemplate = tempBuffer.toString();
                        }

                    }
                }
            } else if (default_type.hashCode() == PRINT_PROPERTIES_HASH) {

                while (index < line.length()) {
                    def = line.charAt(index);
                    index++;
                    index = getTemplate(line, index, tempBuffer);
                    index++;

                    if (def == 'P') {

                        if (tempBuffer.length() > 0) {
                            DEFAULT_PrintResultTemplate = tempBuffer.toString();
                        }

                    } else if (def == 'N') {

                        if (tempBuffer.length() > 0) {
                            DEFAULT_PrintNoHitsTemplate = tempBuffer.toString();
                        }

                    } else if (def == 'F') {

                        if (tempBuffer.length() > 0) {
                            DEFAULT_PrintFeedBackTemplate = tempBuffer.toString();
                        }

                    } else if (def == 'E') {

                        if (tempBuffer.length() > 0) {
                            DEFAULT_PrintErrorTemplate = tempBuffer.toString();
                        }

                    }
                }
            }  else if (default_type.hashCode() == HIGHLIGHT_PROPERTIES_HASH) {

                while (index < line.length()) {
                    def = line.charAt(index);
                    index++;
                    index = getTemplate(line, index, tempBuffer);
                    index++;

                    if (def == 'H') {

                        if (tempBuffer.length() > 0) {
                            DEFAULT_HighlighterTemplate = tempBuffer.toString();
                        }

                    } else if (def == 'E') {

                        if (tempBuffer.length() > 0) {
                            DEFAULT_HighlighterErrorTemplate = tempBuffer.toString();
                        }

                    }
                }
            }

        } catch (Throwable t) {
            // Defaults read before the failure are kept; only type marks the line as bad.
            type = '-';
            // OK there is an error in parsing
            System.err.println("Error: " + t);

        }

    }

    /**
     * Every request field is reset first, so nothing from the previous line survives when this one
     * fails partway. Example: after the timestamp '+5 ', the text 'S alice en a;b; [Q:x] N -R 1 10
     * 200 35' gives type 'S', user 'alice', locale 'en', indexes [a, b], queries [x], result 'N',
     * the default search result template, page 1, hits 10, total_hits 200 and time 35.
     */
    private void parseQuery(String line, int index) {
        type = '-';
        user = "";
        userid = null;
        locale = "";
        indexes = null;
        queries = null;
        filters = null;
        filefilter = null;
        result = '-';
        template = "";
        page = 0;
        hits = 0;
        total_hits = 0;
        time = 0;

        try {

            type = line.charAt(index);

            // Skips the type character and the space after it.
            index = index + 2;

            index = getString(line, index, tempBuffer);

            if (tempBuffer.length() > 0) {
                user = tempBuffer.toString();
            }

            // A bracketed user id is optional and sits right after the user name.
            if (line.charAt(index) == '[') {

                index = getOptionalString(line, index, tempBuffer);

                if (tempBuffer.length() > 0) {
                    userid = tempBuffer.toString();
                }

            }

            index = getString(line, index, tempBuffer);

            if (tempBuffer.length() > 0) {
                locale = tempBuffer.toString();
            }

            if (line.charAt(index) == '-') { // could be default indexes or
                // expanded indexes
                // but not any other
                index++;
                // '-D' and '-E' select the shared default lists and '- ' selects all indexes;
                // these lists are used as they are, not copied, and any other letter leaves
                // indexes null.
                if (line.charAt(index) == 'D') {
                    indexes = DEFAULT_DefaultIndexes;
                    index++;
                } else if (line.charAt(index) == 'E') {
                    indexes = DEFAULT_ExpandedIndexes;
                    index++;
                } else if (line.charAt(index) == ' ') {
                    // no marker given, fall back to all indexes
                    indexes = DEFAULT_Indexes;
                }

                // Steps past the space that ends the marker.
                index++;
            } else {
                // Explicit names go into the reused tempIndexes, sorted, so indexes is valid only
                // until the next request line.
                index = getIndexes(line, index, tempIndexes);
                indexes = tempIndexes;
            }

            // Any number of bracketed options may follow; each holds a key letter, one separator
            // character and the text.
            while (line.charAt(index) == '[') {

                index = getOptionalString(line, index, tempBuffer);

                if (tempBuffer.length() > 0) {
                    String temp = tempBuffer.toString();
                    char optional_key = temp.charAt(0);
                    // substring(2) drops the key letter and the separator after it.
                    String optional_string = temp.substring(2);

                    if (optional_key == 'Q') {

                        if (queries == null) {
                            queries = new ArrayList(1);
                        }

                        // Stored lower-cased, so entries that differ only in case become equal
                        // strings.
                        queries.add(optional_string.toLowerCase());

                    } else if (optional_key == 'F') {

                        if (filters == null) {
                            filters = new ArrayList(2);
                        }

                        filters.add(optional_string.toLowerCase());

                    } else if (optional_key == 'N') {

                        // Only the last 'N' option on a line is kept.
                        filefilter = optional_string.toLowerCase();
                    }

                }

            }

            // getOptionalString has already skipped the space after the last ']', so index is on
            // the result character; adding 2 skips it and its space.
            result = line.charAt(index);

            index += 2;

            // '-' plus a letter names a default template, '-' plus a space means none and leaves
            // template empty, and anything else is a literal template name.
            if (line.charAt(index) == '-') {

                index++;

                char temp_type = line.charAt(index);

                if (temp_type == ' ') {
                    // there was no type
                } else if (temp_type == 'S') {
                    template = DEFAULT_SearchTemplate;
                } else if (temp_type == 'R') {
                    template = DEFAULT_SearchResultTemplate;
                } else if (temp_type == 'H') {
                    template = DEFAULT_HighlighterTemplate;
                } else if (temp_type == 'P') {
                    template = DEFAULT_PrintResultTemplate;
                } else if (temp_type == 'F') {
                    template = DEFAULT_PrintFeedBackTemplate;
                } else if (temp_type == 'N') {
                    // 'N' and 'E' depend on the request type; types without a matching default
                    // leave template empty.
                    if (type == 'S') {
                        template = DEFAULT_SearchNoHitsTemplate;
                    } else if (type == 'P') {
                        template = DEFAULT_PrintNoHitsTemplate;
                    }
                } else if (temp_type == 'E') {
                    if (type == 'S') {
                        template = DEFAULT_SearchErrorTemplate;
                    } else if (type == 'P') {
                        template = DEFAULT_PrintErrorTemplate;
                    } else if (type == 'H') {
                        template = DEFAULT_HighlighterErrorTemplate;
                    }
                }

                // a type character also has to be skipped
                if (temp_type != ' ') {
                    index++;
                }

                // Skips the space that ends the template field.
                index = index + 1;
            } else {

                index = getString(line, index, tempBuffer);

                if (tempBuffer.length() > 0) {
                    template = tempBuffer.toString();
                }

            }

            // Only these results carry page, hits and total hits; a bad number is logged to stderr
            // and counts as 0 instead of failing the line.
            if (result == 'N' || result == 'X' || result == 'W') {

                index = getString(line, index, tempBuffer);

                if (tempBuffer.length() > 0) {
                    try {
                        page = Integer.parseInt(tempBuffer.toString());
                    } catch (NumberFormatException e) {
                        page = 0;
                        System.err.println("Error parsing page number: " + tempBuffer.toString() + " : " + e);
                    }
                }

                index = getString(line, index, tempBuffer);

                if (tempBuffer.length() > 0) {
                    try {
                        hits = Integer.parseInt(tempBuffer.toString());
                    } catch (NumberFormatException e) {
                        hits = 0;
                        System.err.println("Error parsing hits: " + tempBuffer.toString() + " : " + e);
                    }
                }

                index = getString(line, index, tempBuffer);

                if (tempBuffer.length() > 0) {
                    try {
                        total_hits = Integer.parseInt(tempBuffer.toString());
                    } catch (NumberFormatException e) {
                        total_hits = 0;
                        System.err.println("Error parsing total hits: " + tempBuffer.toString() + " : " + e);
                    }
                }

            }

            // Elapsed time is the last field on every request line.
            index = getString(line, index, tempBuffer);

            if (tempBuffer.length() > 0) {
                try {
                    time = Integer.parseInt(tempBuffer.toString());
                } catch (NumberFormatException e) {
                    time = 0;
                    System.err.println("Error parsing time: " + tempBuffer.toString() + " : " + e);
                }
            }

        } catch (Throwable t) {
            type = '-';
        }

    }

    /**
     * Copies characters up to a ' -' separator and returns the index of that '-', or line.length()
     * when none follows; 'ab -c' from 0 gives 'ab' and 3.
     */
    private int getNextDefaultEntry(String line, int index, StringBuffer string) {
        char next = ' ';
        string.setLength(0);

        while (index < line.length()) {

            next = line.charAt(index);

            if (next == ' ' && index + 1 < line.length() && line.charAt(index + 1) == '-') {
                index++;
                break;
            }

            string.append(next);

            index++;
        }

        return index;
    }

    /**
     * Reads ';'-terminated names up to a space or the line end, sorts them into array and returns
     * the index just past that space; 'b;a; x' from 0 gives [a, b] and 5. A space at the start
     * empties the array, and a start past the end leaves it untouched.
     */
    private int getIndexes(String line, int index, ArrayList array) {
        if (index < line.length()) { // do this because if invalid input was
            // found, then only the query which cause the invalid output
            // will be lost
            array.clear();

            try {
                if (line.charAt(index) != ' ') {

                    do {

                        // Uses the shared tempBuffer, so a caller must not keep text in it across
                        // this call.
                        tempBuffer.setLength(0);
                        while (line.charAt(index) != ';') {
                            tempBuffer.append(line.charAt(index));
                            index++;
                        }

                        index++;

                        array.add(tempBuffer.toString());

                    } while (index < line.length() && line.charAt(index) != ' ');

                    index++;

                    Collections.sort(array);

                } else {

                    index++;

                }
            } catch (IndexOutOfBoundsException e) {
                // A name with no ';' before the line ends runs off the string; the names read so
                // far stay in array and the caller resumes at the end of the line.
                return line.length();
            }

        }

        return index;
    }

    /**
     * Works as getNextDefaultEntry does: the text before ' -' goes into string and the index of
     * the '-' is returned, or line.length() at the end.
     */
    private int getTemplate(String line, int index, StringBuffer string) {
        char next = ' ';
        string.setLength(0);

        if (index < line.length()) {

            while (index < line.length()) {

                next = line.charAt(index);

                if (next == ' ' && index + 1 < line.length() && line.charAt(index + 1) == '-') {
                    return index + 1;
                }

                string.append(next);

                index++;
            }

        }

        return index;
    }

    /**
     * Reads up to the next space or the line end, turning a backslash before ']', '[' or another
     * backslash into that bare character, and returns one past the terminator; 'a\]b c' yields
     * 'a]b' and 5, and at the line end the result is line.length() + 1.
     */
    private int getString(String line, int index, StringBuffer string) {
        char next = ' ';
        string.setLength(0);

        while (index < line.length() && line.charAt(index) != ' ') {

            next = line.charAt(index);

            if (next == '\\'
                    && index + 1 < line.length()
                    && (line.charAt(index + 1) == ']' || line.charAt(index
                            + 1) == '[' || line.charAt(index + 1) == '\\')) {
                next = line.charAt(index + 1);
                index++;
                // ignore the escape
            }

            string.append(next);

            index++;
        }

        index++;

        return index;
    }

    /**
     * Expects index on '[', reads up to the first unescaped ']' with the same escapes as
     * getString, and returns two past that ']' to skip it and the following space.
     */
    private int getOptionalString(String line, int index, StringBuffer string) {
        char next = ' ';

        index++;
        string.setLength(0);

        while (index < line.length() && line.charAt(index) != ']') {

            next = line.charAt(index);

            if (next == '\\'
                    && index + 1 < line.length()
                    && (line.charAt(index + 1) == ']' || line.charAt(index
                            + 1) == '[' || line.charAt(index + 1) == '\\')) {
                next = line.charAt(index + 1);
                index++;
                // ignore the escape
            }

            string.append(next);

            index++;
        }

        index += 2;

        return index;
    }

    /**
     * Defaults lines print only 'Defaults' and failed lines 'Error'; request lines list every
     * field, with 'NA' or 'NONE' for absent values.
     */
    public String toString() {

        tempBuffer.setLength(0);

        if (type != '-' && type != 'D') {

            tempBuffer.append("Type: ");
            tempBuffer.append(type);
            tempBuffer.append(" From: ");
            tempBuffer.append(user);
            tempBuffer.append(" UserID: [");
            tempBuffer.append((userid != null) ? userid : "NA");
            tempBuffer.append("] Locale: ");
            tempBuffer.append(locale);

            tempBuffer.append(" Indexes: ");
            if (indexes == null) {
                tempBuffer.append("NONE");
            } else {
                for (int i = 0; i < indexes.size(); i++) {
                    tempBuffer.append(indexes.get(i) + ";");
                }
            }

            tempBuffer.append(" [Queries: ");

            if (queries == null) {
                tempBuffer.append("NONE]");
            } else {
                for (int i = 0; i < queries.size(); i++) {
                    tempBuffer.append("[Q");
                    tempBuffer.append(i);
                    tempBuffer.append(":");
                    tempBuffer.append(queries.get(i));
                    tempBuffer.append("]");
                }
            }

            tempBuffer.append("]");

            tempBuffer.append(" [Filters: ");

            if (filters == null) {
                tempBuffer.append("NONE]");
            } else {
                for (int i = 0; i < filters.size(); i++) {
                    tempBuffer.append("[Q");
                    tempBuffer.append(i);
                    tempBuffer.append(":");
                    tempBuffer.append(filters.get(i));
                    tempBuffer.append("]");
                }
            }

            tempBuffer.append("]");

            tempBuffer.append(" [FileFilter: ");

            tempBuffer.append((filefilter != null) ? filefilter : "NONE");

            tempBuffer.append("]");

            tempBuffer.append(" Result: ");
            tempBuffer.append(result);
            tempBuffer.append(" Template: ");
            tempBuffer.append(template);
            tempBuffer.append(" [Page: ");
            tempBuffer.append(page);
            tempBuffer.append("]");
            tempBuffer.append(" [Hits: ");
            tempBuffer.append(hits);
            tempBuffer.append("]");
            tempBuffer.append(" [Total Hits: ");
            tempBuffer.append(total_hits);
            tempBuffer.append("]");
            tempBuffer.append(" Time: ");
            tempBuffer.append(time);

        } else if (type == 'D') {
            tempBuffer.append("Defaults");
        } else {
            tempBuffer.append("Error");
        }

        return tempBuffer.toString();

    }

}
