/*
 * Renders one scheduled event into an HTML template by answering the callbacks TemplateRenderer
 * makes while it parses. The template body is repeated per collection: HandleBodyOn steps an
 * enumeration over the config's collections, or over the event's index jobs when the config is
 * null, and HandleBodyOff resets the parser while elements remain and clears its mark once they
 * run out. HandleTemplateVariable turns each $$ variable into text taken from the current
 * collection and the event, often choosing among comma-separated choices written in brackets after
 * the variable. Build it with the event and config, then call RenderAsHTML.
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

/**
 * Holds per-render state that the callbacks share: the enumeration and its current element for the
 * body loop, plus the event whose schedule, operation and collection scope the variables expose.
 */
public class ShowEventAsHTML extends TemplateRenderer {

    /**
     * When true, HandleBodyOn prints to standard error which source it enumerates and the name of
     * each current collection.
     */
    public final static boolean m_DEBUG = false;

    private Config m_Config = null;
    /**
     * Set only when a config is present; with index jobs as the source it stays null, so $$ColType
     * falls back to the file choice, and $$IdxStatus and $$IsCheckedCol fall back to empty text.
     */
    private Collection m_CurrentCollection = null;
    /**
     * Yields Collection objects when m_Config is set and IndexJob objects otherwise; the casts in
     * HandleBodyOn rely on this pairing.
     */
    private Enumeration m_CollectionEnum = null;
    /**
     * Text shown by $$CollectionName, taken from the Collection or from the IndexJob, and cleared
     * to null when stepping the enumeration fails.
     */
    private String m_CurrentCollectionName = null;
    /**
     * Guards the one-time creation of m_CollectionEnum, so later passes over the body keep
     * stepping the same enumeration instead of starting it again.
     */
    private boolean m_bColsEnumerating = false;
    private ScheduledEvent m_CurrentEvent = null;
    private String m_LocaleString = "en";

    /**
     * Returned by variables that have nothing to show, so the template receives an empty string
     * rather than null.
     */
    public static final String DEFAULT_SUBST_VAL = "";

    /* 
       Template variables.
    */ 
    private final static String $$COLLECTION_NAME = "$$CollectionName";
    private final static String $$COL_TYPE = "$$ColType";
    private final static String $$IDX_STATUS = "$$IdxStatus";
    private final static String $$EVENT_ID = "$$EventId";
    /**
     * The $$Is names yield "selected" or "checked" for form controls after testing the event;
     * every name is matched ignoring case.
     */
    private final static String $$IS_MONTH = "$$IsMonth";
    private final static String $$IS_DAY_OF_MONTH = "$$IsDayOfMonth";
    private final static String $$IS_DAY_OF_WEEK = "$$IsDayOfWeek";
    private final static String $$IS_HOUR = "$$IsHour";
    private final static String $$IS_MINUTE = "$$IsMinute";
    private final static String $$IS_CHECKED_UPDATE = "$$IsCheckedUpdate";
    private final static String $$IS_CHECKED_OPTIMIZE = "$$IsCheckedOptimize";
    private final static String $$IS_CHECKED_REGEN = "$$IsCheckedRegen";
    private final static String $$IS_CHECKED_ALL_COL = "$$IsCheckedAllCol";
    private final static String $$IS_CHECKED_SELECTED_COL = 
          "$$IsCheckedSelectedCol";
    private final static String $$IS_CHECKED_COL = "$$IsCheckedCol";

    /**
     * These names yield display values; most accept optional bracketed, comma-separated choices
     * that select the text to output.
     */
    private final static String $$MONTH = "$$Month";
    private final static String $$DAY_OF_MONTH = "$$DayOfMonth";
    private final static String $$DAY_OF_WEEK = "$$DayOfWeek";
    private final static String $$HOUR = "$$Hour";
    private final static String $$MINUTE = "$$Minute";
    private final static String $$OPERATION = "$$Operation";
    private final static String $$WHICH_COLS = "$$WhichCols";


    /**
     * Constructor.
     */
    public ShowEventAsHTML(
        WebSearchServletRequest req, 
        ScheduledEvent ev,
        Config cfg,
        TemplateParser p, 
        Writer out
    ) throws FileNotFoundException, IOException, NullPointerException {
        super(req, p, out);
        // initializeVars nulls the config and the event, so it has to run before they are stored
        // below; running it afterwards would leave both null.
        initializeVars();
        setConfig(cfg);
        m_CurrentEvent = ev;
    }



    private void setConfig(Config cfg) {
        m_Config = cfg;
    }


    public void RenderAsHTML() throws IOException, NullPointerException {
        // Drops any collection left from an earlier render before the base parser starts calling
        // the Handle methods.
        m_CurrentCollection = null;
        super.parse();
    }


    /*
     * Base class callback methods.
     */


    protected String HandleError(int rc) {

        // Appends the numeric code passed by the base class to a fixed message, after two line
        // breaks.
        return ("\n\nAn error occured: " + rc);
    }


    /**
     * Callbacks that return an empty string add nothing to the output at that template marker.
     */
    protected String HandleBeginParse() {

        return ("");
    }


    protected String HandleEndParse() {

        return ("");
    }


    protected String HandleHeaderOn() {

        return ("");
    }


    protected String HandleHeaderOff() {

        return ("");
    }


    /**
     * Runs each time the body section starts. Every call takes one element, so with collections A
     * and B the first pass of the body shows A and the repeated pass shows B.
     */
    protected String HandleBodyOn() {

        if (!m_bColsEnumerating) {
            // The first call picks the source, preferring the config's collections over the
            // event's index jobs; if both are null the enumeration stays null and no collection is
            // ever current.
            m_bColsEnumerating = true;
            if (m_Config != null) {
                if (m_DEBUG) {
                    System.err.println("(ShowEventAsHTML.HandleBodyOn): Config is not null so we'll enumerate collections.");
                }
                m_CollectionEnum = m_Config.collectionElements(true);
            }
            else
            if (m_CurrentEvent != null) {
                if (m_DEBUG) {
                    System.err.println("(ShowEventAsHTML.HandleBodyOn): Config is null so we'll enumerate index jobs.");
                }
                m_CollectionEnum = m_CurrentEvent.getIndexJobs();
            }
        }

        // nextElement on an empty or used-up enumeration throws; the catch turns that into a null
        // current collection and name, so the variables fall back to defaults instead of stopping
        // the render.
        if (m_CollectionEnum != null) {
            try {
                if (m_Config != null) {
                    m_CurrentCollection = (Collection)m_CollectionEnum.nextElement();
                    // A null element leaves the previous name in place, because only a non-null
                    // collection updates m_CurrentCollectionName.
                    if (m_CurrentCollection != null) {
                        m_CurrentCollectionName = m_CurrentCollection.getName();
                    }
                }
                else
                if (m_CurrentEvent != null) {
                    // A null IndexJob throws on getColName and ends up in the catch below, which
                    // clears the name.
                    IndexJob ij = (IndexJob)m_CollectionEnum.nextElement();
                    m_CurrentCollectionName = ij.getColName();
                }
                if (m_DEBUG) {
                    System.err.println("(ShowEventAsHTML.HandleBodyOn): current collection is " + m_CurrentCollectionName);
                }
            } catch (Throwable th) {
                m_CurrentCollection = null;
                m_CurrentCollectionName = null;
            }
        }
 
        return ("");
    }


    /**
     * Pairs with HandleBodyOn: hasMoreElements is tested after the current element has been shown,
     * so the last element ends the loop without an extra empty pass of the body.
     */
    protected String HandleBodyOff() {

        // Repeat the body while there are more collections to show.
        if ((m_CollectionEnum != null) 
                && m_CollectionEnum.hasMoreElements()) {
            try {
                // Failures from reset here, or clearMark below, are ignored so the rest of the
                // template still renders.
                super.reset();
            } catch (Exception e) {                     
            }
        }
        else {
            try {
                // With no enumeration, or none left, clearMark ends the repetition and parsing
                // carries on past the body.
                super.clearMark();
            } catch (Exception e) {                    
            }
        }

        return ("");
    }


    protected String HandleFooterOn() {

        return ("");
    }


    protected String HandleFooterOff() {

        return ("");
    }


    /**
     * Literal template text is copied to the output unchanged.
     */
    protected String HandleText(String s) {

        return (s);
    }


    protected String HandleConditionalTextOn() {

        return ("");
    }


    protected String HandleConditionalTextOff() {

        return ("");
    }


    /**
     * Compares sVariable with each $$ name ignoring case and returns the text to put in its place;
     * unknown names give an empty string. Variables that take choices read them with
     * removeBracketBlock and, for most, pass them through removeBrackets before splitting on
     * commas.
     */
    protected String HandleTemplateVariable(String sVariable) {
                   
        // Holds the TimeComponent fetched for $$Month, $$DayOfMonth or $$DayOfWeek until it is
        // cast and handed to getSubstVal.
        Object oTimeComponent = null;

        if (sVariable.equalsIgnoreCase($$COLLECTION_NAME)) {    
            // The name is null before the first body element and after the enumeration fails, and
            // shows as empty text then.
            if (m_CurrentCollectionName == null) {
                return (DEFAULT_SUBST_VAL);
            }
            else {
                return (m_CurrentCollectionName);
            }
        }
        else
        if (sVariable.equalsIgnoreCase($$COL_TYPE)) {
            // Collection types 0 and 1 count as file and any other type as web. With the choices
            // "W,F" a type 2 collection yields "W", while type 0, type 1 or no current collection
            // yields "F".
            int collectionType = 0;
            int comma = 0;

            String sArgs = removeBracketBlock();
            if (sArgs.length() > 0) {
                sArgs = removeBrackets(sArgs);
                if (sArgs.length() > 0) {
                    comma = sArgs.indexOf(',');
                    // comma > 0 needs text before the comma; choices like ",F" or text without a
                    // comma fall through to the plain words "Web" or "File" below.
                    if (comma > 0) {
                        if ( (m_CurrentCollection != null)
                                && (collectionType = 
                                    m_CurrentCollection.getCollectionType()) 
                                    != 0
                                && (collectionType = 
                                    m_CurrentCollection.getCollectionType()) 
                                    != 1) {
                            return 
                               sArgs.substring(
                                   0, comma);   // web args
                        }
                        else {
                            return 
                               sArgs.substring(
                                   comma + 1);   // file args
                        }
                    }
                }
            }

            if ( (m_CurrentCollection != null)
                    && (collectionType 
                         = m_CurrentCollection.getCollectionType()) 
                         != 0
                    && (collectionType 
                         = m_CurrentCollection.getCollectionType()) 
                         != 1) {
                return ("Web");
            }
            else {
                return ("File");
            }
        }
        else
        if (sVariable.equalsIgnoreCase($$IDX_STATUS)) {
            // Expects three choices in the order none, indexed, temp, e.g. "N,I,T": a nonzero
            // index date yields "I", a zero date with a temp index file yields "T", and otherwise
            // "N". Fewer than two commas, a leading comma or no current collection yields the
            // empty default.
            int comma = 0;
            int comma2 = 0;
            String sArgs = removeBracketBlock();
            if (sArgs != null) {
                if (sArgs.length() > 0) {
                    sArgs = removeBrackets(sArgs);
                    if (sArgs.length() > 0) {
                        comma = sArgs.indexOf(',');
                        if (comma > 0) {

                             comma2 
                                 = sArgs.indexOf(',', comma + 1);
                             if (comma2 > 0) {
                                 if (m_CurrentCollection != null) {
                                     if (m_CurrentCollection.getIndexDate() 
                                             != 0L) {
                                         return 
                                           sArgs.substring(
                                              comma + 1,      // indexed args
                                              comma2);
                                     }
                                     else {
                                         if (m_CurrentCollection.existsTempIndexFile()) {
                                             return                 // temp indexed args
                                               sArgs.substring(
                                                  comma2 + 1);
                                         }
                                         else {
                                             return                  // none indexed args
                                               sArgs.substring(
                                                  0, 
                                                  comma);                
                                         }
                                     }
                                 }
                             }
                        }
                    }
                }
            }

            return (DEFAULT_SUBST_VAL);
        }
        else
        if (sVariable.equalsIgnoreCase($$EVENT_ID)) {
            if (m_CurrentEvent != null) {
                // The event id is a long, written out in decimal digits.
                return (Long.toString(m_CurrentEvent.getEventId()));
            }
            else {
                return (DEFAULT_SUBST_VAL);
            }
        }
        else
        if (sVariable.equalsIgnoreCase($$IS_CHECKED_COL)) {
            // Marks the current collection's checkbox only when the event is limited to chosen
            // collections and one of its index jobs names that collection; a missing collection,
            // name or event leaves it unchecked.
            String collectionName = null;
            boolean bCollectionStar = false;

            // The event will return false if its a single-col event.
            if ((m_CurrentEvent != null)
                    && m_CurrentEvent.isForAllCols()) {
                bCollectionStar = true;
            }

            if (bCollectionStar) {  // col is ignored regardless.
                return (DEFAULT_SUBST_VAL);
            }

            if (m_CurrentCollection != null) {
                collectionName = m_CurrentCollection.getName();
                if ((collectionName != null) 
                        && (collectionName.length() > 0)) {
                    if (m_CurrentEvent != null) {
                        // Matching ignores case, so an index job for "docs" checks the box of a
                        // collection named "Docs".
                        if (eventContainsCollection(collectionName)) {
                            return ("checked");
                        }
                    }
                }
            }

            return (DEFAULT_SUBST_VAL);
        }
        else
        if (sVariable.equalsIgnoreCase($$IS_MONTH)) {

            //
            //  month.
            //
            String sArgs = removeBracketBlock();
            // The stripped bracket text is handed as is to the event's isMonthSelected; empty text
            // or no event yields the empty default. The four variables after this one follow the
            // same pattern with their own event test.
            if (sArgs.length() > 0) {
                sArgs = removeBrackets(sArgs);
                if (sArgs.length() > 0) {
                    if (m_CurrentEvent != null) {
                        if (m_CurrentEvent.isMonthSelected(sArgs)) {
                            return ("selected");
                        }
                    }
                }
            }

            return (DEFAULT_SUBST_VAL);
        }
        else
        if (sVariable.equalsIgnoreCase($$IS_DAY_OF_MONTH)) {

            //
            // day of month.
            //
            String sArgs = removeBracketBlock();
            if (sArgs.length() > 0) {
                sArgs = removeBrackets(sArgs);
                if (sArgs.length() > 0) {
                    if (m_CurrentEvent != null) {
                        // Same steps as $$IsMonth, tested with isDayOfMonthSelected.
                        if (m_CurrentEvent.isDayOfMonthSelected(sArgs)) {
                            return ("selected");
                        }
                    }
                }
            }

            return (DEFAULT_SUBST_VAL);
        }
        else
        if (sVariable.equalsIgnoreCase($$IS_DAY_OF_WEEK)) {

            //
            // day of Week.
            //
            String sArgs = removeBracketBlock();
            if (sArgs.length() > 0) {
                sArgs = removeBrackets(sArgs);
                if (sArgs.length() > 0) {
                    if (m_CurrentEvent != null) {
                        // Same steps as $$IsMonth, tested with isDayOfWeekSelected.
                        if (m_CurrentEvent.isDayOfWeekSelected(sArgs)) {
                            return ("selected");
                        }
                    }
                }
            }

            return (DEFAULT_SUBST_VAL);
        }
        else
        if (sVariable.equalsIgnoreCase($$IS_HOUR)) {

            //
            // hour.
            //
            String sArgs = removeBracketBlock();
            if (sArgs.length() > 0) {
                sArgs = removeBrackets(sArgs);
                if (sArgs.length() > 0) {
                    if (m_CurrentEvent != null) {
                        // Same steps as $$IsMonth, tested with isHourSelected.
                        if (m_CurrentEvent.isHourSelected(sArgs)) {
                            return ("selected");
                        }
                    }
                }
            }

            return (DEFAULT_SUBST_VAL);
        }
        else
        if (sVariable.equalsIgnoreCase($$IS_MINUTE)) {

            //
            //  minute.
            //
            String sArgs = removeBracketBlock();
            if (sArgs.length() > 0) {
                sArgs = removeBrackets(sArgs);
                if (sArgs.length() > 0) {
                    if (m_CurrentEvent != null) {
                        // Same steps as $$IsMonth, tested with isMinuteSelected.
                        if (m_CurrentEvent.isMinuteSelected(sArgs)) {
                            return ("selected");
                        }
                    }
                }
            }

            return (DEFAULT_SUBST_VAL);
        }
        else
        if (sVariable.equalsIgnoreCase($$IS_CHECKED_UPDATE)) {
            // An operation string of length 0 or 1 counts as unset and leaves all three operation
            // variables empty; otherwise only a case-insensitive match on "update" checks this
            // one.
            if (m_CurrentEvent != null) {
                String op = m_CurrentEvent.getOperationString();
                if ((op != null) && ((op.length() > 1))) {
                    return 
                       ( (op.equalsIgnoreCase("update") == true) 
                             ? "checked" : DEFAULT_SUBST_VAL);
                }
            }

            return (DEFAULT_SUBST_VAL);
        }
        else
        if (sVariable.equalsIgnoreCase($$IS_CHECKED_OPTIMIZE)) {
            if (m_CurrentEvent != null) {
                // Same test as $$IsCheckedUpdate, matching "optimize".
                String op = m_CurrentEvent.getOperationString();
                if ((op != null) && ((op.length() > 1))) {
                    return 
                        ( (op.equalsIgnoreCase("optimize") == true) 
                            ? "checked" : DEFAULT_SUBST_VAL);
                }
            }

            return (DEFAULT_SUBST_VAL);
        }

        else
        if (sVariable.equalsIgnoreCase($$IS_CHECKED_REGEN)) {
            if (m_CurrentEvent != null) {
                // Same test as $$IsCheckedUpdate, matching "regen".
                String op = m_CurrentEvent.getOperationString();
                if ((op != null) && ((op.length() > 1))) {
                    return 
                        ( (op.equalsIgnoreCase("regen") == true) 
                            ? "checked" : DEFAULT_SUBST_VAL);
                }
            }

            return (DEFAULT_SUBST_VAL);
        }

        else
        if (sVariable.equalsIgnoreCase($$IS_CHECKED_ALL_COL)) {
            // With an event exactly one of $$IsCheckedAllCol and $$IsCheckedSelectedCol is
            // "checked"; with no event both are.
            if (m_CurrentEvent != null) {
                return (m_CurrentEvent.isForAllCols() ? "checked" 
                                      : DEFAULT_SUBST_VAL);
            }
            else {
                return ("checked");
            }
        }
        else
        if (sVariable.equalsIgnoreCase($$IS_CHECKED_SELECTED_COL)) {
            if (m_CurrentEvent != null) {
                return (m_CurrentEvent.isForAllCols() ? DEFAULT_SUBST_VAL
                                      : "checked");
            }
            else {
                return ("checked");
            }
        }
        else     
        if (sVariable.equalsIgnoreCase($$MONTH)) {

            //
            // Falls back to the event's month string if no substitution
            // value is found for the args.
            //
            String sArgs = removeBracketBlock();
            // The bracket text goes to ShowScheduleAsHTML.getSubstVal without removeBrackets,
            // together with the event's month TimeComponent and the constants 1 and 0. A non-null
            // result wins; otherwise the event's month string is shown, and a null string or no
            // event shows as empty.
            String sSubst;
            if (sArgs.length() > 0) {
                if (m_CurrentEvent != null) {
                    if ( (oTimeComponent = m_CurrentEvent.getMonthTimeComponent()) != null) {
                        sSubst = ShowScheduleAsHTML.getSubstVal(sArgs, (TimeComponent)oTimeComponent, 1, 0);
                        if (sSubst != null)
                            return sSubst;
                    }
                    sSubst = m_CurrentEvent.getMonthString();
                    if (sSubst != null)
                        return sSubst;
                    else
                        return "";
                }
            }
            else {

                //
                // no args.
                //
                if (m_CurrentEvent != null) {
                    sSubst = m_CurrentEvent.getMonthString();
                    if (sSubst != null)
                        return sSubst;
                    else
                        return "";
                }
            }

            return "";
        }
        else
        if (sVariable.equalsIgnoreCase($$DAY_OF_MONTH)) {

            //
            // Falls back to the event's day of month string if no substitution
            // value is found for the args.
            //
            String sArgs = removeBracketBlock();
            // Same steps as $$Month, using the event's day-of-month TimeComponent and string.
            String sSubst;
            if (sArgs.length() > 0) {

                if (m_CurrentEvent != null) {
                    if ( (oTimeComponent = m_CurrentEvent.getDayOfMonthTimeComponent()) != null) {
                        sSubst = ShowScheduleAsHTML.getSubstVal(sArgs, (TimeComponent)oTimeComponent, 1, 0);
                        if (sSubst != null)
                            return sSubst;
                    }
                    sSubst = m_CurrentEvent.getDayOfMonthString();
                    if (sSubst != null)
                        return sSubst;
                    else
                        return ( "");
                }
            }
            else {
                if (m_CurrentEvent != null) {
                    sSubst = m_CurrentEvent.getDayOfMonthString();
                    if (sSubst != null)
                        return sSubst;
                    else
                        return "";
                }
            }

            return "";
        }
        else
        if (sVariable.equalsIgnoreCase($$DAY_OF_WEEK)) {

            String sArgs = removeBracketBlock();
            String sSubst;
            if (sArgs.length() > 0) {// optional args for day of week are of  same type as month.
                if (m_CurrentEvent != null) {
                    if ( (oTimeComponent = m_CurrentEvent.getDayOfWeekTimeComponent()) != null) {
                        // Day of week passes 7 as the last getSubstVal argument where month and
                        // day of month pass 0; the other arguments and the string fallback match.
                        sSubst = ShowScheduleAsHTML.getSubstVal(sArgs, (TimeComponent)oTimeComponent, 1, 7);
                        if (sSubst != null)
                            return sSubst;
                    }
                    sSubst = m_CurrentEvent.getDayOfWeekString();
                    if (sSubst != null)
                        return sSubst;
                    else
                        return "";
                }
            }
            else {
                if (m_CurrentEvent != null) {
                    sSubst = m_CurrentEvent.getDayOfWeekString();
                    if (sSubst != null)
                        return sSubst;
                    else
                        return "";
                }
            }

            return "";
        }
        else
        if (sVariable.equalsIgnoreCase($$HOUR)) {

            //
            // Brackets are only stripped from the args once the hour is known to be a *.
            //
            String sArgs = removeBracketBlock();
            // The bracket text is read in every case but used only for a * hour, so it is never
            // echoed beside a fixed hour.
            String sHour;

            if (m_CurrentEvent != null) {
                // A null or empty hour string yields empty text before any padding or * handling
                // is tried.
                sHour = m_CurrentEvent.getHourString();
                if ((sHour == null) 
                    || (sHour.length() == 0)) {
                    return "";
                }

                //
                // For a * hour return the args if present, otherwise **.
                //
                if (sHour.startsWith("*")) {
                    // Any hour string that starts with * takes this branch: bracket text "any"
                    // yields "any", and no text yields "**".
                    sArgs = removeBrackets(sArgs);
                    if (sArgs.length() > 0)
                        return (sArgs);
                    else
                        return ("**"); // a * * is displayed to indicate all hours.
                }

                //
                // Pad a one digit hour with a leading 0.
                //
                if ( (sHour.length() == 1)
                     && (sHour.compareTo("0") >= 0)
                     && (sHour.compareTo("9") <= 0) ) {
                    // A single character between "0" and "9" by string order is a digit, so "7"
                    // becomes "07"; longer strings such as "14" and single non-digits are returned
                    // unchanged.
                    return ("0" + sHour);
                }
                else {
                    return sHour;
                }
            }

            return "";
        }
        else
        if (sVariable.equalsIgnoreCase($$MINUTE)) {

            //
            // Brackets are only stripped from the args once the minute is known to be a *.
            //
            String sArgs = removeBracketBlock();
            String sMinute;

            // Same rules as $$Hour applied to the minute string: "5" becomes "05", "30" stays
            // "30", and a * minute shows the bracket text or "**".
            if (m_CurrentEvent != null) {
                sMinute = m_CurrentEvent.getMinuteString();
                if ( (sMinute == null) ||  (sMinute.length() == 0) ) {
                    return "";
                }

                //
                // For a * minute return the args if present, otherwise **.
                //
                if (sMinute.startsWith("*")) {
                    sArgs = removeBrackets(sArgs);
                    if (sArgs.length() > 0)
                        return sArgs;
                    else
                        return "**"; // a * * is displayed to indicate all minutes.
                }

                //
                // Pad a one digit minute with a leading 0.
                //
                if (sMinute.length() == 1 && (sMinute.compareTo("0") >= 0) && (sMinute.compareTo("9") <= 0))
                    return ("0" + sMinute);
                else
                    return (sMinute);
            }

            return "";
        }
        else
        if (sVariable.equalsIgnoreCase($$WHICH_COLS)) {

            //
            // Optional args: the value for all collections, then after a comma
            // the value for selected collections.
            //
            String sArgs = removeBracketBlock();
            // With the choices "A,S" an all-collections event or no event yields "A", and any
            // other event yields "S". Text without a comma is returned after stripping; a leading
            // comma such as ",S" skips both, giving the plain words.
            int comma = 0;

            if (sArgs.length() > 0) {
                sArgs = removeBrackets(sArgs);
                if (sArgs.length() > 0) {
                    comma = sArgs.indexOf(',');
                    if (comma > 0) {
                        if (m_CurrentEvent == null) { 
                            return
                               sArgs.substring(
                                   0, comma);
                        }

                        if (m_CurrentEvent.isForAllCols())// The event will return false if its a single-col event.
                            return              //     value before comma is for all cols
                               sArgs.substring(
                                   0, comma);
                        else
                            return            //    value after comma is args for selected cols.
                               sArgs.substring(
                                   comma + 1);
                    }
                }
            }

            // A single arg without a comma is returned as is.
            if ((sArgs.length() > 0) && (sArgs.indexOf(',') == -1))
                return sArgs;

            // Reached with no usable choices; no event yields "selected" here, unlike the choice
            // branch above, where no event picks the first choice.
            if ((m_CurrentEvent != null) && m_CurrentEvent.isForAllCols())
                return "all";
            else
                return "selected";
        }
        else    
        if (sVariable.equalsIgnoreCase($$OPERATION)) {

            //
            // Optional args are for update, optimize, regen: the first is for update, second
            // optimize, 3rd regen. If not enough args just return the operation name.
            //
            String sArgs = removeBracketBlock();
            // With "U,O,R" a regen event yields "R", optimize yields "O" and update yields "U";
            // any other operation, or no event, yields empty. Fewer than two commas or a leading
            // comma falls through to the plain operation name.
            int comma_1 = 0;
            int comma_2 = 0;

            if (sArgs.length() > 0) {

                sArgs = removeBrackets(sArgs);
                if (sArgs.length() > 0) {
                    comma_1 = sArgs.indexOf(',');
                    if (comma_1 > 0) {
                        comma_2 = sArgs.indexOf(',', comma_1 + 1);
                        if (comma_2 > 0) {
                            if (m_CurrentEvent == null)
                                return "";
                            else
                                if (m_CurrentEvent.getOperationString().equalsIgnoreCase("regen"))
                                    return sArgs.substring(comma_2 + 1);
                                else
                                    if (m_CurrentEvent.getOperationString().equalsIgnoreCase("optimize"))
                                        return sArgs.substring(comma_1 + 1, comma_2);
                                    else
                                        if (m_CurrentEvent.getOperationString().equalsIgnoreCase("update"))
                                            return sArgs.substring(0, comma_1);
                                        else
                                            return "";
                        }
                    }
                }
            }
            else {
                // let fall through if not enough commas
            }

            //
            // No args or not enough commas.
            //
            if (m_CurrentEvent == null)
                return "";
            else
                if (m_CurrentEvent.getOperationString().equalsIgnoreCase("regen"))
                    return "regen";
                else
                    if (m_CurrentEvent.getOperationString().equalsIgnoreCase("optimize"))
                        return "optimize";
                    else
                        return "update";
        }
        else {

            // Unrecognized variable names render as empty text.
            return ("");
        }
    }


    /**
     *
     * @param collectionName  display name of collection to search for
     * @return  true if one of the current event's index jobs is for
     * collectionName.
     */
    private boolean eventContainsCollection(String collectionName) {
        // Scans the event's index jobs in order and stops at the first whose getColName equals
        // collectionName ignoring case; jobs with a null name are skipped, and a null event or
        // null job enumeration gives false.
        String curColName = null;
        boolean retVal = false;

        if (m_CurrentEvent != null) {    
            Enumeration e = m_CurrentEvent.getIndexJobs();
            if (e != null) {
                IndexJob ij = null;
                while (e.hasMoreElements() 
                           && (retVal == false)) {
                    ij = (IndexJob)e.nextElement();
                    curColName = ij.getColName();
                    if ((curColName != null)
                            && curColName.equalsIgnoreCase(collectionName)) {
                        retVal = true;
                        break;
                    }
                }        
            }
        }

        return (retVal);
    }


    /**
     * Returns the render fields to their starting state, including the flag that makes the next
     * HandleBodyOn build a fresh enumeration.
     */
    private void initializeVars() {

        m_CurrentCollection = null;
        m_CollectionEnum = null;
        m_bColsEnumerating = false;
        m_Config = null;
        m_bColsEnumerating = false;
        m_CurrentEvent = null;
        m_LocaleString = "en";// default to English.
    }
 
}
