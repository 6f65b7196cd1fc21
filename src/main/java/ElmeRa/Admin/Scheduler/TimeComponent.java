package ElmeRa.Admin.Scheduler;

/**
 * This class represents an element of time (minutes, hours, day of month, month, 
 * day of week, etc.). 
 */
public class TimeComponent
{
    /**
     * Guards the diagnostic output printed when the constructor or addVal swallows a parse error.
     */
    private static boolean m_Debug = false;

    private static final String DEBUG_KEY = "COM_NOVELL_SEARCH_ADMIN_TIMECOMPONENT_DEBUG";

    private String m_TimeString = "*";                  // The string that represents this object in CRON format

    private boolean[] m_aTimeElements = null;           // An array of boolean values representing the includes/excludes
                                                        // in the scheduler for this unit of time.  Set to true values
                                                        // are included in the scheduler.

    private int m_NumElements;                          // The number of elements in the array of boolean values.
                                                        // This is literally the number of elements in the time unit,
                                                        // depending on the unit of time that this class represents.


    // Keeps track of whether the number (of the values/elements that this class represents) are index from
    // zero or one (1).
    private boolean m_bZeroBased = true;

    // Set when the time string is a wildcard; every value then matches.
    private boolean m_bAllExplicitlySelected = false;

    // Number of months
    protected static final int NUM_MONTHS = 12;

    // Number of days of the month
    protected static final int NUM_MONTH_DAYS = 31;

    // Number of days in a week
    protected static final int NUM_WEEK_DAYS = 7;

    // Number of hours in a day
    protected static final int NUM_HOURS = 24;

    // Number of minutes in an hour
    protected static final int NUM_MINUTES = 60;

    // The maximum number of elements that this class will handle
    private static final int MAX_ELEMENTS = NUM_MONTH_DAYS;

    /**
     * @param timeString    The "CRON" string that represents this object
     * @param numElements   The number of elements in the array that is used to store the
     *                      time units.
     * @param bZeroBased    Whether the values are indexed from zero or from one.
     */
    public TimeComponent(String     timeString,
                         int        numElements,
                         boolean    bZeroBased)
    {
        // Accepted strings are "*", single values such as "5", ranges such as "20-30" and comma
        // lists of both, such as "1-3,7". With bZeroBased false, "1" maps to array index 0.
        m_TimeString = timeString;
        m_NumElements = numElements;
        m_bZeroBased = bZeroBased;

        boolean bSuccess = true;

        boolean bAllElements = false;
        String sTemp = "";

        int i = 0;

        // If time string is invalid or number of elements does not match any acceptable value, 
        // set it to match all inputs.
        if (m_TimeString == null || 
            m_TimeString.trim().length() == 0 || 
            (m_NumElements != NUM_MONTHS &&
             m_NumElements != NUM_MONTH_DAYS &&
             m_NumElements != NUM_WEEK_DAYS &&
             m_NumElements != NUM_HOURS &&
             m_NumElements != NUM_MINUTES))
        {
            // Fallback for a null or blank string, or an element count other than 12, 31, 7, 24 or
            // 60: a 31-element wildcard that matches every value.
            m_TimeString = "*";
            m_NumElements = NUM_MONTH_DAYS;
            m_bAllExplicitlySelected = true;
        }

        m_aTimeElements = new boolean[m_NumElements];

        if (m_aTimeElements == null)
            bSuccess = false;
        else
        {
            // A "*" anywhere, as in "1,*", makes the whole component a wildcard. The array stays
            // all false and only the flag records the match-all state, so getTimeString returns
            // "*".
            if (m_TimeString.equals("*") || m_TimeString.indexOf("*") != -1)
            {
                // If we're matching all, then explicitly set each element back
                // to false!
                for (i = 0; i < m_NumElements; i++)
                    m_aTimeElements[i] = false;

                bAllElements = true;

                // We handle an absence of explicit values differently than with those that actually
                // have values.  If a value is not explicitly selected, then when
                // comparing it to a unit of time or date, it matches!  In other words, "don't care" wildcard.
                m_bAllExplicitlySelected = true;
            }

        }

        // The current token that we've extracted from the string
        int CurrentToken = -1;
        int PreviousToken = -1;

        // Number of the next token that is a number
        int NextToken = -1;

        // String representations of the higher and lower bounds of a parsed range of
        // values (for example, 20-30!)
        String sNextToken = "";
        String sCurrentToken = "";

        // Tracks whether we've iterated over the loop, more than once!
        int iTracker = 0;


        sTemp = m_TimeString.trim();
        // Each pass takes one value or one range off the front of sTemp. Values that fail to parse
        // or fall outside the array are dropped without stopping the loop.
        while (bSuccess && !bAllElements && sTemp.length() > 0)
        {
            // Is it a range (20-30)?
            boolean bRange = false;

            // Where's the next comma character?
            int nComma = sTemp.indexOf(",");

            // Where's the next dash character?
            int nDash = sTemp.indexOf("-");

            // A leading comma or dash, as in ",5" or "-5", has no value before it, so the else
            // branch below skips it.
            if (nComma != 0 && nDash != 0)
            {
                // No dash, so parse the next single value in the list...
                if (nDash == -1)
                {
                    // If the comma is -1, then we've reached the end of the string...
                    if (nComma == -1)
                    {
                        // Only this final value is trimmed. Earlier values keep their spaces, so
                        // in "1, 2,3" the token " 2" fails to parse and is dropped.
                        sCurrentToken = sTemp.trim();
                        sTemp = "";
                    }

                    else
                    {
                        // Parse the comma!
                        sCurrentToken = sTemp.substring(0, nComma);

                        // Consume the comma!  However, if were at the end of the string and the 
                        // comma is the last character, just make the string empty!
                        if ((nComma + 1) < sTemp.length())
                            sTemp = sTemp.substring(nComma + 1);
                        else
                            sTemp = "";
                    }
                }

                // There's no comma, and it's either a range of values (20-30) or it's
                // the last value in the comma separated list!
                else if (nComma == -1)
                {
                    // A dash with no comma after it, as in "20-30", gives "20" and "30". A
                    // trailing dash, as in "5-", leaves no upper bound, so "5" is set as a single
                    // value.
                    sCurrentToken = sTemp.substring(0, nDash);
                    if ((nDash + 1) < sTemp.length())
                    {
                        sNextToken = sTemp.substring(nDash + 1);
                        sTemp = "";

                        bRange = true;
                    }
                    else
                    {
                        sNextToken = "";
                        sTemp = "";
                    }
                }

                else // They're both not equal to -1 and neither are equal to zero
                // There's a comma and there's a dash!
                {
                    // There's a comma...
                    if (nComma < nDash)
                    {
                        // The comma comes before the dash, as in "1,5-6". Take "1" here and leave
                        // "5-6" for the next pass.
                        sCurrentToken = sTemp.substring(0, nComma);
                        sTemp = sTemp.substring(nComma + 1);
                    }
                    else
                    {
                        // The dash comes before the comma, as in "5-6,9". The range runs from "5"
                        // to "6", and "9" is left for the next pass.
                        sCurrentToken = sTemp.substring(0, nDash);
                        sNextToken = sTemp.substring(nDash + 1);

                        nComma = sNextToken.indexOf(",");
                        if (nComma == -1)
                        {
                            sTemp = "";
                        }
                        else
                        {
                            sTemp = sNextToken.substring(nComma + 1);
                            sNextToken = sNextToken.substring(0, nComma);
                        }

                        bRange = true;
                    }

                }

                if (bRange)
                {
                    // Set all the bits between currentToken and nextToken to true
                    int i2 = 0;
                    int currToken = 0;
                    int stopToken = 0;
                    // Bounds are not checked first. A range that runs past the end sets its
                    // in-range part before the exception stops it: one-based "28-35" over 31 days
                    // sets 28 to 31. A reversed range such as "30-20" sets nothing.
                    try
                    {
                        currToken = Integer.parseInt(sCurrentToken);
                        stopToken = Integer.parseInt(sNextToken);

                        // If the array isn't zero based, then shift the tokens
                        // down by one!
                        if (!m_bZeroBased)
                        {
                            // Shift one-based input to array indexes, so "1-7" over 7 week days
                            // sets indexes 0 to 6.
                            currToken--;
                            stopToken--;
                        }

                        for (i = currToken; i <= stopToken; i++)
                            m_aTimeElements[i] = true;

                    }
                    catch(Throwable t)
                    {
                        if (m_Debug)
                        {
                            System.err.println("(TimeComponent.TimeComponent:) Exception while setting " +
                                               "range of time values.");

                            t.printStackTrace();
                        }
                    }

                }

                // If we're here, then set isolated value...
                else
                {
                    // Try to pull out the current value that we've determined, and
                    // set it to true at that index.
                    int i2 = 0;

                    // A non-numeric value or one outside the array is ignored. For one-based
                    // units, "0" is rejected here as well.
                    try
                    {
                        i2 = Integer.parseInt(sCurrentToken);

                        // if this time component is zero based then
                        // any index can be <= NUM_UINT  and >= 0
                        if (m_bZeroBased)
                            m_aTimeElements[i2] = true;

                        // if this time component is NOT zero based then
                        // any index can be <= NUM_UINT  and >= 1
                        else
                            m_aTimeElements[i2 - 1] = true;

                    }
                    catch(Throwable t)
                    {
                        if (m_Debug)
                        {
                            System.err.println("(TimeComponent.TimeComponent:) Exception while setting " +
                                    "a time element array value.");

                            t.printStackTrace();
                        }
                    }
                }

            }

            // A separator where a value should be; skip that character.
            else
            {
                // Skip the stray separator and go on with the rest of the string.
                if (sTemp.length() > 1)
                    sTemp = sTemp.substring(1);
                else
                    sTemp = "";
            }


        }
       
    }

    /**
     * Adds a single value to this time component
     */

    public void addVal(String sVal)
    {
        // Null or empty input is ignored.
        if (sVal == null || sVal.length() == 0)
            return; // invalid string value

        // since the time string was set to * at least once in the
        // constructor OR prior to a call, all values are valid so
        // there's no need to add individual values
        if (m_TimeString.equals("*"))
            return; // do nothing

        // if we're updating to *, then set all elements to false already
        if (sVal.equals("*"))
        {
            if (m_TimeString.equals("*"))
                return; // values already set to *

            int i = 0;

            // Switching to the wildcard clears every selection. Matching then relies on
            // m_bAllExplicitlySelected alone.
            m_TimeString = sVal;
            m_bAllExplicitlySelected = true;

            // set each element to false
            for (i = 0; i < m_NumElements; i++)
                m_aTimeElements[i] = false;

        }

        else
        {
            int iVal = 0;
            try
            {
                iVal = Integer.parseInt(sVal);

                // if this time component is NOT zero based then
                // any index can be <= NUM_UINT  and >= 1
                if (!m_bZeroBased)
                    iVal -= 1;

                // The string is blanked only after the value is stored, so a bad value leaves the
                // state unchanged. getTimeString later rebuilds the text from the array.
                m_aTimeElements[iVal] = true;

                // blank out the time string since these values
                // don't match that
                m_TimeString = "";
            }
            catch(Throwable t)
            {
                if (m_Debug)
                {
                    System.err.println("(TimeComponent.addVal:) Exception while adding " +
                            "a time element array value.");
                    t.printStackTrace();
                }
            }
        }

    }

    /**
     * True for a wildcard, where the array itself holds no selections.
     */
    public boolean areAllElementsSelected()
    {
        return m_bAllExplicitlySelected;
    }

    public int getNumElements()
    {
        return m_NumElements;
    }

    /**
     * Returns the string representing this scheduler element.
     *
     * @param bIsolatedOnly  Specifies whether the CRON string should collapse consecutive values
     *                      into ranges or simply list them.  The latter option (true) lists
     *                      each value separately.
     *
     */
    public String getTimeString(boolean bIsolatedOnly)
    {
        // The value that we return
        String sReturn = "";

        // The text is rebuilt from the array, not from m_TimeString. Zero-based selections
        // 1,2,3,5,6 give "1-3,5-6", or "1,2,3,5,6" when bIsolatedOnly is true.
        boolean bFound = false;
        int i = 0;
        int iFirstNum = 0;

        // Find the first value that is selected...
        for (i = 0; i < m_NumElements && !bFound; i++)
        {
            if (m_aTimeElements[i])
            {
                bFound = true;
                iFirstNum = i;
            }
        }

        if (bFound)
            sReturn = Integer.toString(m_bZeroBased?iFirstNum:iFirstNum + 1);

        // Nothing is written inside a run of selected values. The last value of the run appends
        // "-n", so 5,6 becomes "5-6". With nothing selected, iFirstNum stays 0 and this loop adds
        // nothing.
        for (i = iFirstNum + 1; i < m_NumElements; i++)
        {
            // If the current element is included...
            if (m_aTimeElements[i])
            {
                // Consecutive selected values are collapsed into ranges
                // unless bIsolatedOnly is set.  For example:
                //
                // Set Time UI Value is 1-6
                // getTimeValue UI  should return 1-6
                //
                // Set Time UI Value 	1,2,3,5-6
                //	getTimeValue UI  should return 1-3,5-6

                if (m_aTimeElements[i - 1] && !bIsolatedOnly)
                {
                    // If this is the last element OR the next element is not selected...
                    // This is so that we detect the end value in a comma
                    // separated list of VALID range of values!
                    if ((i == (m_NumElements - 1)) ||
                            (i < (m_NumElements - 1) && !(m_aTimeElements[i + 1])))
                        sReturn = sReturn + "-" + Integer.toString(m_bZeroBased?i:i + 1);

                    // We don't do anything if the previous element is excluded (false) and the current one
                    // is included (true).
                }

                // Not a range, so add the currently selected value to the object
                else
                    sReturn = sReturn + "," + Integer.toString(m_bZeroBased?i:i + 1);
            }
        }

        // An empty selection, including the wildcard case, is written as "*".
        if (sReturn.length() == 0)
            sReturn = "*";

        return sReturn;
    }

    /**
     *  Returns true if all elements are selected through a wildcard, or if
     *  the given value is selected.
     */
    public boolean isAMatch(int iVal)
    {
        if (m_bAllExplicitlySelected)
            return true;

        return isSelected(iVal);
    }

    /**
     * Values outside the unit's range return false instead of throwing. For one-based units the
     * valid range is 1 to numElements, so 0 never matches.
     */
    public boolean isSelected(int iVal)
    {
        // bZeroBased == true
        if (m_bZeroBased && iVal >= 0 && 
            iVal < m_NumElements && m_aTimeElements[iVal] == true)
        {
            return true;
        }
        else if (!m_bZeroBased && iVal > 0 &&
            iVal <= m_NumElements && m_aTimeElements[iVal - 1] == true)
        {
            return true;
        }
        else
            return false;
    }

    public void showObjectState()
    {
    }
}
