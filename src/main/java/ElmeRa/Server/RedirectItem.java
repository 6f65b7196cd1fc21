package ElmeRa.Server;

import ElmeRa.Admin.AdminRequest;

/**
 * Class for representing a single redirection element in the
 * set of redirection items that are stored in a Search Site.
 */
public class RedirectItem implements Comparable
{
    // Constants for type of search redirect item
    /**
     *  Once an item with this search type has been
     *  found to match the user's query, then they are
     *  redirected to this item's URL instead of performing
     *  a search (that is, this action can occur even when
     *  search results are present).
     *  <br>This constant has the value <code>0</code>.
     */
    public static final int BEFORE_SEARCH = 0;
    
    /**
     *  Once an item with this search type has been
     *  found to match the user's query, then they are
     *  redirected to this item's URL <strong>only if</strong>
     *  no search results have been found.
     *  <br>This constant has the value <code>1</code>.
     */
    public static final int AFTER_SEARCH = 1;

    // String constant for internal use
    protected static final String STATUS_CODE = "Status Code";

    // Char constants for internal use
    // Use to indicate:
    //      Match for all characters after or before a certain string
    //      (request or response or header) or
    //      Match for all possible characters
    protected static final char CHAR_WILDCARD_ALL = '*';

    // Constants for type of NoRedirectCondition
    //      != 0 --> a no-redirect value is specified
    //      == 0 --> no no-redirect value
    public static final int NO_REDIRECT_TYPE_NONE = 0;
    public static final String NO_REDIRECT_TYPE_NONE_STR = "";
    
    /**
     * The string forms are also the accepted admin parameter values, compared without regard to
     * case when an item is read from a request.
     */
    public static final int NO_REDIRECT_TYPE_BODY = - 1;
    public static final String NO_REDIRECT_TYPE_BODY_STR = "body";

    public static final int NO_REDIRECT_TYPE_RESP_CODE = - 2;
    public static final String NO_REDIRECT_TYPE_RESP_CODE_STR = "response";

    public static final int NO_REDIRECT_TYPE_HEADER = - 3;
    public static final String NO_REDIRECT_TYPE_HEADER_STR = "header";
    


    // Constants for type of NoRedirectValue
    //      == 0 --> no type
    public static final int NO_REDIRECT_VALUE_TYPE_NONE = 0;
    public static final String NO_REDIRECT_VALUE_TYPE_NONE_STR = "";
    
    // < 0  --> different types of values
    public static final int NO_REDIRECT_VALUE_TYPE_EQUALS = - 1;
    /**
     * Like the condition types, these strings are the admin parameter values, compared without
     * regard to case.
     */
    public static final String NO_REDIRECT_VALUE_TYPE_EQUALS_STR = "equals";

    public static final int NO_REDIRECT_VALUE_TYPE_BEGINSWITH = - 2;
    public static final String NO_REDIRECT_VALUE_TYPE_BEGINSWITH_STR = "beginswith";

    public static final int NO_REDIRECT_VALUE_TYPE_CONTAINS = - 3;
    public static final String NO_REDIRECT_VALUE_TYPE_CONTAINS_STR = "contains";
    
    public static final int NO_REDIRECT_VALUE_TYPE_ENDSWITH = - 4;
    public static final String NO_REDIRECT_VALUE_TYPE_ENDSWITH_STR = "endswith";
    


    /**
     * Admin parameter used to represent the RedirectKey for a RedirectItem.
     * <br>The value of the constant is <code>"RedirectKey"</code>
     */
    public static final String PARAM_REDIRECT_KEY = "RedirectKey";
    
    /**
     * Admin parameter used to represent the RedirectValue for a RedirectItem.
     * <br>The value of the constant is <code>"RedirectValue"</code>
     */
    public static final String PARAM_REDIRECT_VALUE = "RedirectValue";
    
    /**
     * Admin parameter used to represent the RedirectOnNotFound flag for a
     * RedirectItem.  If the parameter value is the (case-insensitive)
     * string <code>"y"</code>, then the search type is
     * <code>AFTER_SEARCH</code>.
     * If the parameter value is any other value, or if the parameter is
     * not present, then the search type is <code>BEFORE_SEARCH</code>.
     * <br>The value of the constant is <code>"RedirectOnNotFound"</code>
     */
    public static final String PARAM_REDIRECT_ON_NOT_FOUND = "RedirectOnNotFound";
    
    /**
     * Admin parameter used to represent the NoRedirectCondition for
     * a RedirectItem.  If this parameter is absent or empty, then no
     * no-redirect condition is set.
     * Acceptable (non-empty) values for this parameter are:
     * <dl>
     * <dt>header
     * <dd>Specifies that the given header will be checked.
     * The name of the header must be given in the
     * <code>PARAM_NO_REDIRECT_HEADER_NAME</code> parameter.
     * <dt>response
     * <dd>Specifies that the status code from the HTTP response header
     * will be checked.
     * <dt>body
     * <dd>Specifies that the body (contents) of the remote URL will be
     * checked.
     * </dl>
     * <br>The value of the constant is <code>"NoRedirectCondition"</code>
     */
    public static final String PARAM_NO_REDIRECT_CONDITION = "NoRedirectCondition";
    
    /**
     * Admin parameter used to represent the name of the header to
     * be used for header checking in the no-redirect logic.
     * <br>The value of the constant is <code>"NoRedirectHeaderName"</code>
     */
    public static final String PARAM_NO_REDIRECT_HEADER_NAME = "NoRedirectHeaderName";
    
    /**
     * Admin parameter used to represent the value type used in the
     * no-redirect logic.
     * Acceptable (non-empty) values for this parameter are:
     * <dl>
     * <dt>equals
     * <dd>Specifies that the value checked against the condition
     * item will match the entire specified value.
     * <dt>beginswith
     * <dd>Specifies that the value checked against the condition
     * item will match the initial part of the specified value.
     * <dt>endswith
     * <dd>Specifies that the value checked against the condition
     * item will match the ending part of the specified value.
     * <dt>contains
     * <dd>Specifies that the value checked against the condition
     * item will contain the specified value somwhere but not necessarily
     * at the beginning or at the end.
     * </dl>
     * <br>The value of the constant is <code>"NoRedirectValueType"</code>
     */
    public static final String PARAM_NO_REDIRECT_VALUE_TYPE = "NoRedirectValueType";
    
    /**
     * Admin parameter used to represent the NoRedirectValue for a RedirectItem.
     * <br>The value of the constant is <code>"NoRedirectValue"</code>
     */
    public static final String PARAM_NO_REDIRECT_VALUE = "NoRedirectValue";
    
    // State of this redirect item
    protected int searchType = BEFORE_SEARCH;
    /**
     * The condition type is kept only in headerField: null for body, "Status Code" for the
     * response code, and any other name for a header. The value type is kept only in the wildcards
     * around noRedirValue.
     */
    protected String pattern = null;
    protected String url = null;
    protected String headerField = null;
    protected String noRedirValue = null;
    protected String contents = null;
    /**
     * Cleared only when initialization from an admin request runs to the end.
     */
    protected boolean fromDefaults = true;
    
    
    /**
     * Constructor -- default
     */
    protected RedirectItem()
    {
        // nothing
    }

    /**
     * Constructor from the admin request form at the given index position.
     * The index is used to distinguish the parameters of the different
     * redirect items on the admin site.
     */
    protected RedirectItem(AdminRequest request, int index)
    {
        // A missing or invalid parameter throws IllegalArgumentException out of the constructor,
        // so no item is built from an incomplete form.
        initializeFromAdminRequest(request, index);
    }

    /**
     *  Comparison method for the <code>Comparable</code> interface.
     *  Throws a <code>ClassCastException</code> if the argument
     *  is not a <code>RedirectItem</code>.
     */
    public int compareTo(Object secondItem)
    {
        return compareTo((RedirectItem)secondItem);
    }

    /**
     *  Compares two items by their pattern; an item without
     *  a pattern sorts last.
     */
    int compareTo(RedirectItem secondItem)
    {
        // A null pattern sorts after any non-null pattern; two null patterns are equal.
        if (this.pattern == null)
        {
            return (secondItem.pattern == null) ? 0 : 1;
        }
        if (secondItem.pattern == null)
        {
            return -1;
        }
        // Plain case-sensitive String order. "abc*" sorts before "abcd" because '*' is below every
        // letter and digit.
        return this.pattern.compareTo(secondItem.pattern);
    }

    
    /**
     * Returns a <code>searchType</code> field that is one of the
     * constants <code>BEFORE_SEARCH</code> or <code>AFTER_SEARCH</code>.
     */
    public int getRedirectType()
    {
        return this.searchType;
    }
    
    /**
     * Returns the possible-redirect-match pattern part of the Redirect item.
     * The pattern may contain the wildcard character <code>'*'</code>.
     */
    public String getRedirectKeyPattern()
    {
        return this.pattern;
    }

    /**
     *  Returns true if no wildcard character is present
     *  in the redirect key pattern;  i.e. it is an
     *  exact match.
     */
    public boolean isExactMatch()
    {
        if (this.pattern == null)
        {
            return true;
        }
        // A '*' anywhere in the pattern makes it non-exact, not only one at the ends. A null
        // pattern counts as exact.
        return (this.pattern.indexOf(CHAR_WILDCARD_ALL) == -1);
    }


    /**
     * Returns the URL that this redirection item will
     * return to.
     */
    public String getRedirectURL()
    {
        return this.url;
    }

    /**
     * Returns the name of the header to check for a no-redirect
     * action.  For the response code type this is
     * <code>"Status Code"</code>; the return value is
     * <code>null</code> if no header is checked.
     */
    public String getNoRedirectHeaderName()
    {
        return this.headerField;
    }

    /**
     * Returns one of the constants
     * <code>NO_REDIRECT_TYPE_HEADER</code>,
     * <code>NO_REDIRECT_TYPE_RESP_CODE</code>,
     * <code>NO_REDIRECT_TYPE_BODY</code>,
     * <code>NO_REDIRECT_TYPE_NONE</code>
     * which indicates which part must be matched
     * to perform a no-redirect action.
     * If no no-redirect value is set, then
     * the no-redirect type is none.
     */
    public int getNoRedirectType()
    {
        // The value decides first: without one the type is none, whatever headerField holds.
        if (this.noRedirValue == null || this.noRedirValue.length() == 0)
        {
            return NO_REDIRECT_TYPE_NONE;
        }
        else
        {
            if (this.headerField != null && this.headerField.length() > 0)
            {
                // The name is compared without regard to case, so a header named "status code"
                // also reads as the response type.
                if (this.headerField.equalsIgnoreCase(STATUS_CODE))
                {
                    return NO_REDIRECT_TYPE_RESP_CODE;
                }
                else
                {
                    return NO_REDIRECT_TYPE_HEADER;
                }
            }
            else
            {
                // A null or empty header name means the body is checked.
                return NO_REDIRECT_TYPE_BODY;
            }
        }
    }

    /**
     * Returns a string representation of the no-redirect type.
     * This is equivalent to calling
     * <code>getNoRedirectTypeString(getNoRedirectType())</code>.
     */
    public String getNoRedirectTypeString()
    {
        return getNoRedirectTypeString(getNoRedirectType());
    }

    /**
     * Returns a string representation of the no-redirect type.
     * If <code>noRedirectType</code> is
     * <code>NO_REDIRECT_TYPE_HEADER</code>, then the
     * string is <code>"header"</code>.
     * If <code>noRedirectType</code> is
     * <code>NO_REDIRECT_TYPE_RESP_CODE</code>, then the
     * string is <code>"response"</code>.
     * If <code>noRedirectType</code> is
     * <code>NO_REDIRECT_TYPE_BODY</code>, then the
     * string is <code>"body"</code>.
     * In all other cases, including
     * <code>noRedirectType</code> is
     * <code>NO_REDIRECT_TYPE_NONE</code>,
     * the string is the empty string (<code>""</code>).
     */
    public static String getNoRedirectTypeString(int noRedirectType)
    {
        switch (noRedirectType)
        {
        case NO_REDIRECT_TYPE_BODY:
            return NO_REDIRECT_TYPE_BODY_STR;
        case NO_REDIRECT_TYPE_HEADER:
            return NO_REDIRECT_TYPE_HEADER_STR;
        case NO_REDIRECT_TYPE_RESP_CODE:
            return NO_REDIRECT_TYPE_RESP_CODE_STR;
        default:
            return NO_REDIRECT_TYPE_NONE_STR;
        }
    }

    /** 
     * Returns one of the constants 
     * <code>NO_REDIRECT_VALUE_TYPE_CONTAINS</code>,
     * <code>NO_REDIRECT_VALUE_TYPE_BEGINSWITH</code>,
     * <code>NO_REDIRECT_VALUE_TYPE_ENDSWITH</code>,
     * <code>NO_REDIRECT_VALUE_TYPE_EQUALS</code>,
     * <code>NO_REDIRECT_VALUE_TYPE_NONE</code>
     * which indicates which relationship must be matched between
     * the text represented by <code>getNoRedirectValue()</code>
     * and the part of the {@link #getNoRedirectType() content to match}
     * that will cause the redirection to not proceed.
     * If no no-redirect value is set, then
     * the value type is none.
     * If this method returns are value other than
     * <code>NO_REDIRECT_VALUE_TYPE_NONE</code>, then
     * <code>getNoRedirectValue()</code>
     * will be a non-<code>null</code> string.
     */
    public int getNoRedirectValueType()
    {
        // The type is read from the wildcards: "*x*" is contains, "*x" endswith, "x*" beginswith
        // and "x" equals.
        if (this.noRedirValue == null || this.noRedirValue.length() == 0)
        {
            return NO_REDIRECT_VALUE_TYPE_NONE;
        }
        else if (this.noRedirValue.charAt(0) == CHAR_WILDCARD_ALL)
        {
            if (this.noRedirValue.charAt(this.noRedirValue.length() - 1) == CHAR_WILDCARD_ALL)
            {
                return NO_REDIRECT_VALUE_TYPE_CONTAINS;
            }
            else
            {
                return NO_REDIRECT_VALUE_TYPE_ENDSWITH;
            }
        }
        else if (this.noRedirValue.charAt(this.noRedirValue.length() - 1) == CHAR_WILDCARD_ALL)
        {
            return NO_REDIRECT_VALUE_TYPE_BEGINSWITH;
        }
        else
        {
            return NO_REDIRECT_VALUE_TYPE_EQUALS;
        }
    }


    /**
     * Returns a string representation of the no-redirect value type.
     * This is equivalent to calling
     * <code>getNoRedirectValueTypeString(getNoRedirectValueType())</code>.
     */
    public String getNoRedirectValueTypeString()
    {
        return getNoRedirectValueTypeString(getNoRedirectValueType());
    }
    
    /**
     * Returns a string representation of the no-redirect value type.
     * If <code>noRedirectType</code> is
     * <code>NO_REDIRECT_VALUE_TYPE_CONTAINS</code>, then the
     * string is <code>"contains"</code>.
     * If <code>noRedirectType</code> is
     * <code>NO_REDIRECT_VALUE_TYPE_BEGINSWITH</code>, then the
     * string is <code>"beginswith"</code>.
     * If <code>noRedirectType</code> is
     * <code>NO_REDIRECT_VALUE_TYPE_ENDSWITH</code>, then the
     * string is <code>"endswith"</code>.
     * If <code>noRedirectType</code> is
     * <code>NO_REDIRECT_VALUE_TYPE_EQUALS</code>, then the
     * string is <code>"equals"</code>.
     * In all other cases, including
     * <code>noRedirectType</code> is
     * <code>NO_REDIRECT_VALUE_TYPE_NONE</code>,
     * the string is the empty string (<code>""</code>).
     */
    public static String getNoRedirectValueTypeString(int noRedirectValueType)
    {
        switch (noRedirectValueType)
        {
        case NO_REDIRECT_VALUE_TYPE_CONTAINS:
            return NO_REDIRECT_VALUE_TYPE_CONTAINS_STR;
        case NO_REDIRECT_VALUE_TYPE_BEGINSWITH:
            return NO_REDIRECT_VALUE_TYPE_BEGINSWITH_STR;
        case NO_REDIRECT_VALUE_TYPE_ENDSWITH:
            return NO_REDIRECT_VALUE_TYPE_ENDSWITH_STR;
        case NO_REDIRECT_VALUE_TYPE_EQUALS:
            return NO_REDIRECT_VALUE_TYPE_EQUALS_STR;
        default:
            return NO_REDIRECT_VALUE_TYPE_NONE_STR;
        }
    }

    /**
     * Returns the no-redirect value without its leading and
     * trailing wildcard characters, or <code>null</code> if
     * no no-redirect value is set.
     */
    public String getNoRedirectValueText()
    {
        // Works on a local copy, so the stored value keeps its wildcards.
        String noRedirValue = this.noRedirValue;
        if (noRedirValue == null || noRedirValue.length() == 0)
        {
            return null;
        }
        // For example "*abc*" and "abc*" both give "abc".
        if (noRedirValue.charAt(0) == CHAR_WILDCARD_ALL)
        {
            noRedirValue = noRedirValue.substring(1);
        }
        if (noRedirValue.length() > 0 && noRedirValue.charAt(noRedirValue.length() - 1) == CHAR_WILDCARD_ALL)
        {
            noRedirValue = noRedirValue.substring(0, noRedirValue.length() - 1);
        }
        return noRedirValue;
    }

    /**
     * Returns the raw no-redirect value including any wildcard
     * characters, or <code>null</code> if none is set.
     */
    public String getNoRedirectValue()
    {
        return this.noRedirValue;
    }

    /**
     * Returns the text in the body (content) of the checked URL,
     * or <code>null</code> if none is set.
     */
    public String getURLContents()
    {
        return this.contents;
    }
    
    /**
     * Returns <code>true</code> unless the redirect item
     * was initialized from the admin interface.
     */
    public boolean getIsFromDefaults()
    {
        return this.fromDefaults;
    }

 
    public String toString()
    {
        // Contents are printed as their length only, or as "null" when unset.
        StringBuffer stringRep = new StringBuffer(200)
            .append("RedirectItem:\n");
        stringRep.append("   searchType   : "
                         + ( (this.searchType == BEFORE_SEARCH) ? "Before" : "After"
                             )
                         + "\n"
                         );
        stringRep.append("   pattern      : " + this.pattern + "\n");
        stringRep.append("   url          : " + this.url + "\n");
        stringRep.append("   headerField  : " + this.headerField + "\n");
        stringRep.append("   noRedirValue : " + this.noRedirValue + "\n");
        stringRep.append("   contents     : "
                         + ((this.contents == null) ? "null" : Integer.toString(this.contents.length())
                            )
                         + "\n"
                         );
        return stringRep.toString();
    }



    /**
     *  Utility method called from within the constructor to set state
     *  of this object.
     */
    private void initializeFromAdminRequest(AdminRequest request, int index)
        throws IllegalArgumentException
    {
        // Parameter names are the constant followed by the index, for example "RedirectKey3" for
        // index 3. Only a missing parameter is rejected; an empty string is accepted.
        this.pattern = request.getParameter(PARAM_REDIRECT_KEY +  index);
        if (pattern == null)
        {
            throw new IllegalArgumentException("Missing redirection key");
        }
        this.pattern = this.pattern.toLowerCase();

        this.url = request.getParameter(PARAM_REDIRECT_VALUE +  index);
        if (url == null)
        {
            throw new IllegalArgumentException("Missing redirection URL");
        }

        // Only "y", in either case, selects AFTER_SEARCH. Any other value keeps the BEFORE_SEARCH
        // default.
        String paramValue = request.getParameter(PARAM_REDIRECT_ON_NOT_FOUND +  index);
        if (paramValue != null
            && paramValue.length() > 0
            && paramValue.equalsIgnoreCase("y")
            )
        {
            this.searchType = AFTER_SEARCH;
        }
        
        //**********************************
        // Begin sub-case involving no-redirect stuff...
        //**********************************
        paramValue = request.getParameter(PARAM_NO_REDIRECT_CONDITION +  index);
        // Without a condition, headerField and noRedirValue stay null, so the item reports no
        // no-redirect type.
        if (paramValue != null && paramValue.length() > 0)
        {
            // We have some type of no-redirect condition.
            // ... so read in the condition fields
            if (paramValue.equalsIgnoreCase(NO_REDIRECT_TYPE_RESP_CODE_STR))
            {
                // Response Code
                this.headerField = STATUS_CODE;
            }
            else if (paramValue.equalsIgnoreCase(NO_REDIRECT_TYPE_HEADER_STR))
            {
                // Header Field
                this.headerField = request.getParameter(PARAM_NO_REDIRECT_HEADER_NAME +  index);
                // An empty header name passes this check, but the item then reads back as a body
                // condition.
                if (this.headerField == null)
                {
                    throw new IllegalArgumentException("Missing redirection Header Name");
                }
            }
            else if (paramValue.equalsIgnoreCase(NO_REDIRECT_TYPE_BODY_STR))
            {
                // Body/URLContent:  i.e. don't set the headerField
                this.headerField = null;
            }
            
            // Read in the value type of the condition; a response code is always compared for equality.
            String headerFieldName = null;
            // A response condition always compares for equality, and its value type parameter is
            // ignored. A condition other than the three known strings sets no header, so it
            // behaves as a body check.
            if (paramValue.equalsIgnoreCase(NO_REDIRECT_TYPE_RESP_CODE_STR))
            {
                headerFieldName = NO_REDIRECT_VALUE_TYPE_EQUALS_STR;
            }
            else
            {
                headerFieldName = request.getParameter(PARAM_NO_REDIRECT_VALUE_TYPE +  index);
            }
            // A missing value type is rejected for every header or body condition.
            if (headerFieldName == null || headerFieldName.length() < 1)
            {
                throw new IllegalArgumentException("Missing no-redirect value type");
            }

            // Read in the value of the condition.
            String noRedirValueType = request.getParameter(PARAM_NO_REDIRECT_VALUE +  index);
            // This variable holds the value text, not a type.
            if (noRedirValueType == null || noRedirValueType.length() < 1)
            {
                throw new IllegalArgumentException("Missing no-redirect value");
            }


            // Now store the value with wildcards according to the value type.
            if (headerFieldName.equalsIgnoreCase(NO_REDIRECT_VALUE_TYPE_EQUALS_STR))
            {
                if (paramValue.equalsIgnoreCase(NO_REDIRECT_TYPE_RESP_CODE_STR))
                {
                    // Response codes keep only their digits, so "HTTP 404" becomes "404". Text
                    // without digits becomes "", which reads back as no condition.
                    this.noRedirValue = removeNonDigitChars(noRedirValueType);
                }
                else
                {
                    // Equals values are stored as typed. A value that begins or ends with '*'
                    // therefore reads back as another value type.
                    this.noRedirValue = noRedirValueType;
                }
            }
            else if (headerFieldName.equalsIgnoreCase(NO_REDIRECT_VALUE_TYPE_BEGINSWITH_STR))
            {
                // begins with...
                this.noRedirValue =
                    new StringBuffer(noRedirValueType).append(CHAR_WILDCARD_ALL).toString();
            }
            else if (headerFieldName.equalsIgnoreCase(NO_REDIRECT_VALUE_TYPE_CONTAINS_STR))
            {
                // contains...
                this.noRedirValue =
                    new StringBuffer()
                    .append(CHAR_WILDCARD_ALL)
                    .append(noRedirValueType)
                    .append(CHAR_WILDCARD_ALL).toString();
            }
            else if (headerFieldName.equalsIgnoreCase(NO_REDIRECT_VALUE_TYPE_ENDSWITH_STR))
            {
                // endswith ...
                this.noRedirValue =
                    new StringBuffer()
                    .append(CHAR_WILDCARD_ALL)
                    .append(noRedirValueType).toString();
            }
            else
            {
                // Unknown value type
                throw new IllegalArgumentException("Illegal no-redirect value type");
            }

        }
        //**********************************
        // End sub-case involving no-redirect stuff...
        //**********************************

        this.fromDefaults = false;
    }


    /**
     * Returns a string of only the digit characters that
     * are in the specified string.
     */
    private static String removeNonDigitChars(String someText)
    {
        // Null or empty input is returned unchanged. Only the ASCII digits '0' to '9' are kept.
        if (someText == null || someText.length() < 1)
        {
            return someText;
        }
        int length = someText.length();
        StringBuffer digitsOnlyText = new StringBuffer(length);
        for (int i = 0; i < length; i++)
        {
            char aChar = someText.charAt(i);
            if (aChar >= '0' && aChar <= '9')
            {
                digitsOnlyText.append(aChar);
            }
        }
        return digitsOnlyText.toString();
    }
	
}
