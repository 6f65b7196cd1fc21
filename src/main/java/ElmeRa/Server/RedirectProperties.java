/*
 * Holds a search site's redirect rules and turns a user's search terms into a redirect URL.
 * setProperty parses each key=value entry, which is either the Redirection.Enabled flag or a rule
 * whose value may carry a leading @NotFound; tag and a trailing !condition. Each rule becomes a
 * RedirectItem filed into one of four lists: before-search or after-NotFound, each split into an
 * exact Hashtable and an ordered pattern Vector. getRedirect picks the pair of lists for the
 * search type and tries the exact entry, then each pattern. getRedirectItemURL may probe the
 * target URL to veto the redirect before replaceMarkers fills in $$SearchTerms and $$ServletURL.
 * The fromDefaults bitmask records which settings are inherited; loadProperties,
 * setRedirectionLists, store and getRedirects use it, with each item's own flag, to seed from,
 * merge with or leave out the defaults' rules.
 */
package ElmeRa.Server;

import ElmeRa.Admin.AdminRequest;
import ElmeRa.Common.URLEncoder;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Rules are parsed and kept in this object's own lists, while file naming, loading, the owner
 * site, lineSeparator and the saveProperty writer used by store come from the parent class.
 */
public class RedirectProperties extends Properties
  {
    // DEBUG FLAGS
  private static final boolean m_DEBUG               = false;

  public static final String MODULE_NAME = "RedirectProperties";

  // class CONSTANTS
  public static final String REDIRECT_PROPERTIES_FILENAME = "Redirect.properties";
  /**
   * A rule whose value starts with this tag, in any letter case, goes to the after-NotFound lists;
   * getRedirectItemPropertiesValue writes the tag back in exactly this spelling.
   */
  public static final String REDIRECT_AFTER   = "@NotFound;";
  /**
   * The first character of the tag, '@'. setProperty tests for the whole tag.
   */
  public static final char CHAR_REDIRECT_AFTER = REDIRECT_AFTER.charAt(0);
  /**
   * Opens the optional block right after $$SearchTerms, as in $$SearchTerms[2,4] or
   * $$SearchTerms["UTF-8",2,4], which replaceMarkers reads as an encoding and/or a character
   * range; CHAR_END_BLOCK closes it.
   */
  public static final char CHAR_BEGIN_BLOCK = '[';
  public static final char CHAR_END_BLOCK = ']';
  /**
   * setProperty splits a rule value at the first '!', so everything after it belongs to the
   * no-redirect condition.
   */
  public static final char CHAR_NO_REDIRECT_IF = '!';
  /**
   * Inside a condition, the first '=' after the '!' separates a header name from the value; a
   * condition without '=' is tested against the fetched page content.
   */
  public static final char CHAR_KEY_VALUE_SEP = '=';

  /**
   * Replaced with the URL-encoded search terms, optionally narrowed by a bracket block.
   */
  public final static String SEARCH_TERMS             = "$$SearchTerms";
  /**
   * Replaced with the servletURL passed to getRedirect, inserted without encoding.
   */
  public final static String SERVLET_URL              = "$$ServletURL";

  public final static String STRING_Redirection_Enabled   = "Redirection.Enabled";
  /**
   * getProperty and setProperty compare the hash of the lower-cased key against this precomputed
   * value instead of comparing the strings.
   */
  private final static int    HASH_Redirection_Enabled    = STRING_Redirection_Enabled.toLowerCase().hashCode();
  /**
   * Set in fromDefaults while Redirection.Enabled is inherited; store writes the flag only when
   * this bit is clear.
   */
  private final static int    BIT_Redirection_Enabled     = 1;

  // this bit is ONLY associated with the fromDefaults attribute of the list, not of the values themselves
  private final static int    BIT_Contains_Own_Redirect_Items  = Integer.MIN_VALUE;  // fromDefaults == -1 if not own items

  /**
   * Column passed to saveProperty for the service property line; LISTAlignmentColumn plays the
   * same role for each rule line.
   */
  protected final static int PROPSAlignmentColumn = 22;
  protected final static int LISTAlignmentColumn = 22;

  /**
   * The only scalar property name this class answers; getProperties returns this array.
   */
  public static String[] CONTAINS_Props =
  { STRING_Redirection_Enabled,
  };


  // header text for the PROPERTIES file
  protected final static String HEADER =
    "# ElmeRa Server, Redirection Properties File"         + lineSeparator +
    "#"                                                         + lineSeparator +
    "# The Redirection properties are applied only to the Search service"                        + lineSeparator +
    "#"                                                         + lineSeparator +
    "# Key / Value pairs can take only the following form:"      + lineSeparator +
    "#   (key names are not case-sensitive)"                    + lineSeparator +
    "#"                                                         + lineSeparator +
    "#     keywords=[@When;]url[!No Redirect Condition]"        + lineSeparator +
    "#"                                                         + lineSeparator +
    "#     where: \"keywords\" is a lower-case version of the user search terms to redirect"+lineSeparator +
    "#            \"keywords\" may contain space characters"  +lineSeparator +
    "#            \"keywords\" may contain the asterisk (*) wildcard character, as follows :"+lineSeparator +
    "#              text*  = begins with \"text\""           +lineSeparator +
    "#              *text  = ends with \"text\""             +lineSeparator +
    "#              *text* = contains \"text\""              +lineSeparator +
    "#"+lineSeparator +
    "#     and:   \"@NotFound;\" is an OPTIONAL tag indicating that the redirection should occur" +lineSeparator +
    "#              after a search in the local indexes results in a NotFound condition."+lineSeparator +
    "#            The absence of this tag indicates that the redirection should be attempted"+lineSeparator +
    "#              before the search in the local indexes is performed" +lineSeparator +
    "#"+lineSeparator +
    "#     and:   \"url\" is the URL to which the request should be redirected"+lineSeparator +
    "#            \"url\" must be properly URL encoded (i.e.: spaces must be replaced with the plus"+lineSeparator +
    "#              symbol (+), etc.)"+lineSeparator +
    "#            \"url\" may contain one of the following markers which will be replaced with the"+lineSeparator +
    "#              appropriate information at the time of redirection :"+lineSeparator +
    "#              $$SearchTerms = a URL-encoded UTF8 version of the user's original search terms"+lineSeparator +
    "#              $$ServletURL  = the SearchServlet URL without any of the query parameters"+lineSeparator +
    "#"+lineSeparator +
    "#     and:   \"!No Redirect Condition\" defines an OPTIONAL condition which, when true,"+lineSeparator +
    "#              prevents the redirection from occurring"+lineSeparator +
    "#            The following \"No Redirect Conditions\" are possible"+lineSeparator +
    "#              1      = Status Code=value"+lineSeparator +
    "#              2      = HTTP_HEADER_NAME=value"+lineSeparator +
    "#                       (value is located within the specified HTTP header)"+lineSeparator +
    "#              3      = value"+lineSeparator +
    "#                       (value is located within the content section of the URL)"+lineSeparator +
    "#            No Redirect Condition may contain the asterisk wildcard character, as follows :"+lineSeparator +
    "#              text*  = begins with \"text\"" +lineSeparator +
    "#              *text  = ends with \"text\""   +lineSeparator +
    "#              *text* = contains \"text\""    +lineSeparator +
    "#"+lineSeparator +
    "#     NOTE:  non-ASCII search terms and values must entered using encoded Unicode syntax" +lineSeparator +
    "#              (e.g.: \\uxxxx)"+lineSeparator +
    "#"+lineSeparator +
    "#"                                                         + lineSeparator +
    "#   EXAMPLES:"                                             + lineSeparator +
    "#"                                                         + lineSeparator +
    "#     groupwise=http://www.exampleco.example/groupwise"+lineSeparator +
    "#            single keyword search"+lineSeparator +
    "#            redirects to the GroupWise portal site before the local search is attempted" +lineSeparator +
    "#"                                                         + lineSeparator +
    "#     groupwise=http://www.exampleco.example/groupwise!Status Code=404"+lineSeparator +
    "#            single keyword search" +lineSeparator +
    "#            redirects to the GroupWise portal site only if the destination URL exists" +lineSeparator +
    "#            NOTE: the redirect URL is actually requested twice when a \"No Redirect Condition\" is"+lineSeparator +
    "#                  defined; once to examine the response code, and again when issuing the redirect" +lineSeparator +
    "#"                                                         + lineSeparator +
    "#     windows 2000=http://www.exampleco.example/search/windows+2000.html"+lineSeparator +
    "#            multi-keyword search" +lineSeparator +
    "#            redirects to an HTML document designed specifically for users performing this search" +lineSeparator +
    "#            redirection occurs before attempting the local search"+lineSeparator +
    "#"                                                         + lineSeparator +
    "#     =http://www.exampleco.example"                + lineSeparator +
    "#            empty search"                   + lineSeparator +
    "#            redirects to the primary page of your web site" +lineSeparator +
    "#            redirection occurs before attempting the local search"+lineSeparator +
    "#"                                                         + lineSeparator +
    "#     \"exampleco netware\"=http://www.exampleco.example/search/netware.html"+lineSeparator +
    "#            phrase search; keywords are entered with quotes around them" +lineSeparator +
    "#            redirects to the netware portal page" +lineSeparator +
    "#            redirection occurs before attempting the local search"+lineSeparator +
    "#"                                                         + lineSeparator +
    "#     gro\u00df=http://www.de.exampleco.example/qfsearch/SearchServlet?query0=$$SearchTerms"    + lineSeparator +
    "#            non-ASCII characters are encoded using their Unicode values"    + lineSeparator +
    "#            Since this is a German word, the request is redirected to the German web site"    + lineSeparator +
    "#"                                                         + lineSeparator +
    "#     *.exe=http://support.exampleco.example/cgi-bin/search/find_file?FileName=$$SearchTerms"+lineSeparator +
    "#            pattern search; keywords must END with \".exe\"" +lineSeparator +
    "#            redirects to another search engine, passing on the original search terms" +lineSeparator +
    "#            redirection occurs before attempting the local search"+lineSeparator +
    "#"                                                         + lineSeparator +
    "#     *.exe=http://support.exampleco.example/cgi-bin/search/find_file?FileName=$$SearchTerms!*search terms not found*"+lineSeparator +
    "#            same filename pattern search as before; however, the redirection will not occur" +lineSeparator +
    "#              if the contents of the redirect URL contain the words \"search terms not found\"" +lineSeparator +
    "#            NOTE: the redirect URL is actually requested twice when a \"No Redirect Condition\"" +lineSeparator +
    "#                  is defined; once for the \"No Redirect Condition\" analysis, and again when"+lineSeparator +
    "#                  issuing the redirect" +lineSeparator +
    "#"                                                         + lineSeparator +
    "#     *.exe=@NotFound;http://support.exampleco.example/cgi-bin/search/find_file?FileName=$$SearchTerms"+lineSeparator +
    "#            same filename pattern search as before; however, the redirection occurs only AFTER" +lineSeparator +
    "#              a search in the local indexes results in a NotFound condition"+lineSeparator +
    lineSeparator + lineSeparator + lineSeparator;

  // instance VARIABLES
    protected RedirectProperties defaults             = null;
    /**
     * Bitmask of inherited settings. -1 (all bits set) means everything comes from the defaults.
     * BIT_Redirection_Enabled is cleared when the flag is set explicitly, and the sign bit
     * BIT_Contains_Own_Redirect_Items is cleared once any own rule is added. initializeVars and
     * clone(owner, defaults) reset it to -1.
     */
    protected int                fromDefaults         = -1;

  // exact PRE-search matches
    protected Hashtable          preSearchExactList   = null;

  // pattern PRE-search matches
    protected Vector             preSearchPatternList = null;

  // exact NOT-FOUND matches
    protected Hashtable          notFoundExactList    = null;

  // pattern NOT-FOUND matches
    protected Vector             notFoundPatternList  = null;

    /**
     * One-shot request for getRedirects() to add an empty RedirectItem to its listing; that call
     * clears the flag again.
     */
    public boolean addBlankItem = false;

    /**
     * Read and written through the Redirection.Enabled property; getRedirect itself does not
     * consult it.
     */
    public boolean redirectionEnabled = false;

    /**
     * Keeps a typed reference to the defaults so initializeVars and setRedirectionLists can copy
     * their lists and flag; the file name is the same text as REDIRECT_PROPERTIES_FILENAME.
     */
    public RedirectProperties(SearchSite site, RedirectProperties defaults)
        throws NullPointerException, IOException
      {
        super(site, defaults);

        this.defaults = defaults;

        super.setPropertiesFilename("Redirect.properties");
      }

    protected RedirectProperties(String filename)
        throws NullPointerException, IOException
      {
        super.setPropertiesFilename(filename);
      }

    /**
     * Leaves defaults null, so every rule added counts as its own; setRedirectionLists uses such
     * an object only as a scratch holder for the four lists.
     */
    public RedirectProperties()
        throws NullPointerException, IOException
      {
      }

    public String[] getProperties()
      {
        return CONTAINS_Props;
      }

    /**
     * Resets the flag and lists through initializeVars before the parent load runs, so a reload
     * starts from copies of the defaults' rules, or from empty lists, rather than from the
     * previous load's rules.
     */
    public synchronized Properties loadProperties()
        throws NullPointerException, FileNotFoundException
      {
        initializeVars();

        return super.loadProperties();
      }

    /**
     * Reads and then clears addBlankItem, so a blank entry requested through setAddBlankItem
     * appears in one listing only.
     */
    public Iterator getRedirects()
      {
        Iterator   ret = getRedirects(addBlankItem);
        addBlankItem = false;
        return ret;
      }
    /**
     * Returns null only when all four lists are null and no blank item is wanted; otherwise it
     * returns a sorted iterator, which may be empty.
     */
    public Iterator getRedirects(boolean addBlankItem)
      {
        if ((preSearchExactList == null) && (preSearchPatternList == null)
            && (notFoundExactList == null) && (notFoundPatternList == null)
            && (addBlankItem == false))
          return null;

        // A TreeSet orders entries by RedirectItem's natural ordering and drops entries that
        // compare equal, so the listing is sorted across all four lists instead of grouped by
        // list.
        TreeSet tree = new TreeSet();

        if (tree != null)
          {
            if (preSearchExactList != null)
            {
              addAll(tree, preSearchExactList.elements());
            }

            if (preSearchPatternList != null)
            {
              addAll(tree, preSearchPatternList.elements());
            }

            if (notFoundExactList != null)
            {
              addAll(tree, notFoundExactList.elements());
            }

            if (notFoundPatternList != null)
            {
              addAll(tree, notFoundPatternList.elements());
            }
            if (addBlankItem)
            {
              // The blank item is added after the real ones but still takes its sorted position in
              // the iterator.
              tree.add(new RedirectItem());
            }

            return tree.iterator();
          }

        return null;
      }

    /**
     * Adds each non-null item. When this object has defaults, items still flagged as coming from
     * the defaults are left out, so only this site's own rules are listed.
     */
    private void addAll(TreeSet tree, Enumeration enumx)
      {
        if (tree == null)
          return;

        while (enumx.hasMoreElements())
          {
            RedirectItem ri = (RedirectItem)enumx.nextElement();

            if ((ri != null) && ((defaults == null) || (ri.getIsFromDefaults() == false)))
              {
                tree.add(ri);
              }
          }
      }

    /**
     * True once the sign bit has been cleared by setProperty for a rule, by addRedirectItem, or by
     * setRedirectionLists with at least one item. It becomes false again when fromDefaults is
     * reset to -1 or an admin update adds no item.
     */
    public boolean hasOwnRedirects()
      {
        return (fromDefaults & BIT_Contains_Own_Redirect_Items) == 0;
      }

    /**
     * Returns the first non-empty URL for the terms, or null. searchType 0 uses the before-search
     * lists and any other value the after-NotFound lists. The method is synchronized because
     * getRedirectItemURL stores fetched content in the shared RedirectItem.
     */
    public synchronized String getRedirect(String    searchTerms,
                                           String    servletURL,
                                           int       searchType)
      {
        if ((searchTerms == null) || (searchTerms.length() < 1))
          return null;

        RedirectItem ri;
        Hashtable    exactList;
        Vector       patternList;

        // 0 = redirect before the local search, otherwise after a NotFound result
        if (searchType == 0)
          {
            exactList   = preSearchExactList;
            patternList = preSearchPatternList;
          }
        else
          {
            exactList   = notFoundExactList;
            patternList = notFoundPatternList;
          }

        // search for exact match
        if (exactList != null)
          {
            // setProperty stores keys trimmed and lower-cased, while this lookup uses the terms
            // unchanged, so a hit needs terms already in that form.
            ri = (RedirectItem)exactList.get(searchTerms);

            if (ri != null)
              {
                String url = getRedirectItemURL(ri, searchTerms, servletURL);

                // A vetoed or empty exact result does not end the search; the pattern rules are
                // still tried.
                if ((url != null) && (url.length() > 0))
                  return url;
              }
          }

        // search for pattern match
        if (patternList != null)
          {
            ri = null;

            Enumeration e = patternList.elements();

            while (e.hasMoreElements())
              {
                ri = (RedirectItem)e.nextElement();

                if (ri != null)
                  {
                    // The terms are the text and the rule key is the pattern, so key "*.exe"
                    // matches terms "setup.exe". Patterns are tried in insertion order, and a
                    // vetoed one lets the loop move on to the next.
                    if (isPatternMatch(searchTerms, ri.pattern) == true)
                      {
                        String url = getRedirectItemURL(ri, searchTerms, servletURL);

                        if ((url != null) && (url.length() > 0))
                          return url;
                      }
                  }
              }
          }

        // no match found or nothing was redirectable
        return null;
      }

    /**
     * The copy gets its own list containers but shares the RedirectItem objects inside them,
     * because Hashtable and Vector clone shallowly; changing an item's fields affects both
     * objects.
     */
    public Object clone()
        throws CloneNotSupportedException, NullPointerException
      {
        RedirectProperties c = (RedirectProperties)super.clone();

        // we do NOT clone the owner

          // we do NOT clone the defaults

          // BUT DO clone the lists
          c.preSearchExactList   =       (preSearchExactList   == null ? null : (Hashtable)preSearchExactList.clone());
          c.preSearchPatternList =       (preSearchPatternList == null ? null : (Vector)   preSearchPatternList.clone());

          c.notFoundExactList    =       (notFoundExactList    == null ? null : (Hashtable)notFoundExactList.clone());
          c.notFoundPatternList  =       (notFoundPatternList  == null ? null : (Vector)   notFoundPatternList.clone());

        // return the clone
        return c;
      }

    /**
     * Makes a copy for another owner with new defaults. fromDefaults is reset to -1, so the copy
     * reports no own rules and an inherited enabled flag until properties are set on it.
     */
    protected Object clone(SearchSite owner, Properties defaults)
        throws CloneNotSupportedException, NullPointerException, IOException
      {
        RedirectProperties c = (RedirectProperties)super.clone(owner, defaults);

        // The defaults passed in must be a RedirectProperties or null; any other Properties
        // subclass throws ClassCastException here.
        c.defaults               = (RedirectProperties)defaults;

        c.fromDefaults           = -1;

        // DO NOT CLONE THE LISTS!!!

        c.setPropertiesFilename(REDIRECT_PROPERTIES_FILENAME);

        return c;
      }

    /**
     * True only while fromDefaults is still -1: no explicit Redirection.Enabled value and no own
     * rule since the last reset. Setting the flag to the use-default value keeps this true,
     * because that sets its bit instead of clearing it.
     */
    protected boolean isAllDefaults()
      {
        return (fromDefaults == -1);
      }

    // ---------------------------------------------------------------------------------------
    // method to find matching property
    public String getProperty(String key)
      {
        // Only Redirection.Enabled is answered, matched case-insensitively through the hash, as
        // "true" or "false"; every other key, including rule keywords, gives null.
        if ((key == null) || (key.length() < 1))
          return null;

        // see if key is a permanent property name
        if (key.toLowerCase(Locale.ENGLISH).hashCode() == HASH_Redirection_Enabled)
          return ((redirectionEnabled == true) ? "true" : "false");

        return null;
      }


    public void      setAddBlankItem(boolean flag)
    {
        addBlankItem = flag;
    }

    public boolean setProperty(String key, String value)
      {
        if ((key == null) || (value == null) || (value.length() < 1))
          return false;

        // Because keys are trimmed and lower-cased here, "Windows 2000" and "windows 2000" file as
        // the same exact rule, and the later entry replaces the earlier one.
        key   = key.trim().toLowerCase();
        value = value.trim();

        int    hc2nd     = key.hashCode();
        String lcvalue   = value.toLowerCase();

        if (hc2nd == HASH_Redirection_Enabled)
          {
            // The use-default keyword copies the defaults' current value, if there are defaults,
            // and sets the bit so store omits the flag; with no defaults the current value is
            // kept.
            if (lcvalue.equals(STRING_Use_Default_Value) == true)
              {
                if (defaults != null)
                  {
                    redirectionEnabled = defaults.redirectionEnabled;
                  }

                fromDefaults |= BIT_Redirection_Enabled;
              }
            else
              {
                // Boolean.valueOf gives true only for "true" in any letter case, so any other text
                // disables redirection.
                redirectionEnabled = Boolean.valueOf(value).booleanValue();

                fromDefaults &= ~BIT_Redirection_Enabled;
              }

            return true;
          }

          // if we are here, initialize the list branch
          int     pos;
          // Any key other than Redirection.Enabled is taken as a rule keyword and gets a fresh
          // item.
          RedirectItem  ri = new RedirectItem();
          int searchType;

          // get url, and \"No Redirect Condition\", if any

          fromDefaults &= ~BIT_Contains_Own_Redirect_Items;

          // Marks the item as this site's own, so store and getRedirects keep it. Without defaults
          // the flag is left as the constructor set it, and it is never read, since both checks
          // also require defaults.
          if (defaults != null)
            ri.fromDefaults = false;

          // 1 = redirect after a NotFound result, 0 = redirect before the local search
          searchType = (value.regionMatches(true, 0, REDIRECT_AFTER, 0, REDIRECT_AFTER.length()) ? 1 : 0);

          // strip off \"Redirect After Search\", if it exists
          ri.searchType = searchType;
          // When the value begins with the whole REDIRECT_AFTER tag, its 10 characters are cut
          // from the front.
          if (searchType == 1)
          {
            value = value.substring(REDIRECT_AFTER.length());
          }

          // Only the first '!' splits the value: the text before it is the URL and the rest is the
          // condition.
          pos = value.indexOf(CHAR_NO_REDIRECT_IF);
          if (pos > -1)
          {
            // there is a \"No Redirect If\" condition
            int sepPos;

            sepPos = value.indexOf(CHAR_KEY_VALUE_SEP, pos);
            if (sepPos > -1)
            {
                // there is also a \"Header Field\"
                ri.noRedirValue = value.substring(sepPos+1);
                ri.headerField = value.substring(pos+1, sepPos);
            }
            else
            {
                // With no '=', the condition is a content condition, tested later against the
                // fetched page.
                ri.noRedirValue = value.substring(pos+1);
            }

            value = value.substring(0, pos);
          }

          ri.url      = value;

          // The key keeps its '*' wildcards as the pattern; isPatternKey reads it to choose
          // between the exact table and the pattern Vector.
          ri.pattern  = key;

        if (searchType == 0)
          {
            if (isPatternKey(ri) == true)
              {
                // Pattern rules accumulate in the Vector, which starts at 20 slots and grows by
                // 10. Duplicates are kept, and getRedirect stops at the first match that yields a
                // URL.
                if (preSearchPatternList == null)
                  preSearchPatternList = new Vector(20, 10);

                if (preSearchPatternList != null)
                  preSearchPatternList.addElement(ri);
                else
                  return false;
              }
            else
              {
                if (preSearchExactList == null)
                  preSearchExactList = new Hashtable(20);

                  // A repeated exact key replaces the earlier rule in the table.
                  if (preSearchExactList != null)
                    preSearchExactList.put(key, ri);
                  else
                    return false;
              }
          }
        else
          {  // redirect after search
            // Same split as above, applied to the after-NotFound lists.
            if (isPatternKey(ri) == true)
              {
                if (notFoundPatternList == null)
                  notFoundPatternList = new Vector(20, 10);

                if (notFoundPatternList != null)
                  notFoundPatternList.addElement(ri);
                else
                  return false;
              }
            else
              {
                if (notFoundExactList == null)
                  notFoundExactList = new Hashtable(20);

                  if (notFoundExactList != null)
                    notFoundExactList.put(key, ri);
                  else
                    return false;
              }
          }

        return true;
      }

    /**
     * Rebuilds the rules from an admin form. It starts from copies of the defaults' four lists,
     * adds one RedirectItem per request item (RedirectKey0, RedirectKey1, ...), and then swaps the
     * finished lists in. Because the defaults' entries come first, an own exact rule with the same
     * pattern replaces the default one, but own pattern rules are checked after the default
     * patterns.
     */
    public synchronized void setRedirectionLists(AdminRequest request)
      {
        RedirectProperties temp = null;

        // Scratch object without defaults; if it cannot be created, the current rules stay
        // unchanged.
        try { temp = new RedirectProperties(); } catch (Throwable th) { temp = null; }

        if (temp == null)
          return;

        // load the temp with the lists from the defaults
          // INCLUDING any defaults from the defaults
          temp.preSearchExactList   = ((defaults != null) && (defaults.preSearchExactList != null)   ? (Hashtable)defaults.preSearchExactList.clone()   : null);
          temp.preSearchPatternList = ((defaults != null) && (defaults.preSearchPatternList != null) ? (Vector)   defaults.preSearchPatternList.clone() : null);
          temp.notFoundExactList    = ((defaults != null) && (defaults.notFoundExactList != null)    ? (Hashtable)defaults.notFoundExactList.clone()    : null);
          temp.notFoundPatternList  = ((defaults != null) && (defaults.notFoundPatternList != null)  ? (Vector)   defaults.notFoundPatternList.clone()  : null);

        boolean hasOne = false;

        // populate this new RedirectProperties object
        for (int i = 0; hasRedirectItem(request, i) || hasRedirectItem(request, i + 1); i++)
          {
            // The loop runs while item i or i+1 has a key, so a single missing index is tolerated.
            // With keys 0, 1 and 3, index 2 is skipped and 3 is read, and the loop stops at 4
            // because neither 4 nor 5 exists. Two gaps in a row end it.
            if (hasRedirectItem(request, i) == true)
              {
                try
                  {
                    // An item whose construction or filing throws is skipped silently and does not
                    // count toward hasOne.
                    addRedirectItem(temp, new RedirectItem(request, i));

                    hasOne = true;
                  }
                catch (Throwable th) {}
              }
          }

        // The enabled flag is parked in temp and set to false while the four list references are
        // replaced, then copied back, so its final value is unchanged.
        temp.redirectionEnabled = redirectionEnabled;
        redirectionEnabled = false;

        // switch the lists
        preSearchExactList   = temp.preSearchExactList;
        preSearchPatternList = temp.preSearchPatternList;
        notFoundExactList    = temp.notFoundExactList;
        notFoundPatternList  = temp.notFoundPatternList;

        // hasOne alone decides the own-items bit; the Redirection.Enabled bit is kept.
        if (hasOne == true)
          fromDefaults = fromDefaults & (~BIT_Contains_Own_Redirect_Items);
        else
          fromDefaults = fromDefaults | BIT_Contains_Own_Redirect_Items;

        redirectionEnabled = temp.redirectionEnabled;
      }

    /**
     * True when the request has a non-empty RedirectKey parameter for this index; reading the
     * item's other fields is left to new RedirectItem(request, i).
     */
    private boolean hasRedirectItem(AdminRequest request, int itemcount)
      {
        String key = request.getParameter("RedirectKey" + itemcount);

        // must have a key; if not, exit
        if ((key == null) || (key.length() <= 0))
          return false;

        return true;
      }

    /**
     * Instance form of the static helper, filing into this object's own lists.
     */
    protected void addRedirectItem(RedirectItem newRedirect)
      {
        RedirectProperties.addRedirectItem(this, newRedirect);
      }

    /**
     * Files an item by getRedirectType (0 means before the search) and isExactMatch, creating a
     * list on first use. The choice of list comes from the item rather than from isPatternKey, and
     * the pattern is not lower-cased here. A null holder or item changes nothing, including the
     * own-items bit.
     */
    protected static void addRedirectItem(RedirectProperties rp, RedirectItem newRedirect)
      {
        if ((rp == null) || (newRedirect == null))
          return;

        // add the RedirectItem object to the appropriate list (0 = redirect before search)
          if (newRedirect.getRedirectType() == 0)
          {
            if (newRedirect.isExactMatch() == true)
            {
              if (rp.preSearchExactList == null)
                rp.preSearchExactList = new Hashtable(20);

              // Exact tables are keyed by the item's pattern, so a same-pattern item replaces the
              // old one, while the pattern Vectors below append and keep duplicates.
              rp.preSearchExactList.put(newRedirect.pattern, newRedirect);
            }
            else
            {
              if (rp.preSearchPatternList == null)
                rp.preSearchPatternList = new Vector(20, 10);

              rp.preSearchPatternList.addElement(newRedirect);
            }
          }
          else
          {
            if (newRedirect.isExactMatch() == true)
            {
              if (rp.notFoundExactList == null)
                rp.notFoundExactList = new Hashtable(20);

              rp.notFoundExactList.put(newRedirect.pattern, newRedirect);
            }
            else
            {
              if (rp.notFoundPatternList == null)
                rp.notFoundPatternList = new Vector(20, 10);

              rp.notFoundPatternList.addElement(newRedirect);
            }
          }

        // Clears the own-items bit on rp, the list holder. In setRedirectionLists that holder is
        // the scratch object, so the caller sets this object's bit itself from hasOne.
        rp.fromDefaults &= ~BIT_Contains_Own_Redirect_Items;
      }

  // ---------------------------------------------------------------------------------------
  protected synchronized boolean isPatternKey(RedirectItem ri)
    {
      // A key is a pattern when its first or last character is '*': "*.exe" and "net*" are
      // patterns, while "a*b" is filed as an exact key with a literal '*'. Null and empty patterns
      // count as exact.
      if ((ri == null) || (ri.pattern == null) || (ri.pattern.length() <= 0) ||
          ((ri.pattern.charAt(0) != '*') && (ri.pattern.charAt(ri.pattern.length() - 1) != '*')))
        return false;

      // if you are here, it's a pattern match
      return true;
    }

  // ---------------------------------------------------------------------------------------
  protected String getRedirectItemURL(RedirectItem ri,
                                      String       searchTerms,
                                      String       servletURL)
    {
      // Returns the URL with its markers replaced, or null when the rule has no URL or its
      // no-redirect condition holds. Any condition makes this method contact the target URL first.
      if ((ri == null) || (ri.url == null) || (ri.url.length() <= 0))
        return null;

      if ((ri.noRedirValue == null) || (ri.noRedirValue.length() <= 0))
      {
        // NOTE: servlet URL property value must be encoded before return
        return replaceMarkers(ri.url, searchTerms, servletURL);
      }

      // A non-empty header field selects the response test on an HttpURLConnection to the
      // marker-filled URL; otherwise control falls through to the content test below.
      if ((ri.headerField != null) && (ri.headerField.length() > 0))
      {
        // compare header value
        HttpURLConnection conn = null;

        try
        {
            try
            {
              // A URL that fails to parse or open leaves conn null, as does a non-HTTP URL whose
              // cast fails. The method then reaches the final return null, so no redirect is
              // issued.
              conn = (HttpURLConnection)new URL(replaceMarkers(ri.url, searchTerms, servletURL)).openConnection();
            }
            catch (Exception e)
            {
              conn = null;
            }

          if (conn != null)
          {
            // The pseudo header "Status Code", in any letter case, compares the numeric response
            // code: "Status Code=404" suppresses the redirect when the target answers 404. A
            // non-numeric value or a failed request also suppresses it.
            if (ri.headerField.equalsIgnoreCase("Status Code") == true)
            {
              try
              {
                int status = conn.getResponseCode();

                if (Integer.parseInt(ri.noRedirValue) == status)
                  return null;
              }
              catch (Throwable th)
              {
                // ANY error with the "header" test, and we do NOT redirect
                return null;
              }
            }
            else
            {
              // Any other name reads that response header. The redirect is suppressed only if the
              // header is present, non-empty and matches the value pattern; for example
              // "Content-Type=text/html*" suppresses it for any header starting with text/html.
              String header = conn.getHeaderField(ri.headerField);

              if ((header != null) && (header.length() > 0))
              {
                if (isPatternMatch(header, ri.noRedirValue))
                {
                  return null;
                }
              }
            }

            // Reached when no test fired; the URL is returned even when the named header was
            // absent.
            return replaceMarkers(ri.url, searchTerms, servletURL);
          }
        }
        finally
        {
          // Runs on every exit, including the early null returns, so the probe connection is
          // always disconnected.
          if (conn != null)
            conn.disconnect();
          conn = null;
        }

        return null;
      }

      // compare actual contents
      try
        {
          // Without a header field, the page is fetched through TemplateParser.getURLContents and
          // kept in the item's contents field, which getRedirect's synchronization guards; any
          // fetch error means no redirect.
          ri.contents = TemplateParser.getURLContents(replaceMarkers(ri.url, searchTerms, servletURL), null, true, "iso-8859-1", null, null);
        }
        catch (Exception e)
        {
          return null;
        }

        // An empty page also suppresses the redirect, so a content condition lets the redirect
        // through only for a reachable target whose content does not match.
        if ((ri.contents == null) || (ri.contents.length() <= 0))
          return null;

        if (isPatternMatch(ri.contents, ri.noRedirValue) == true)
          return null;

      // NOTE: servlet URL property value must be encoded before return
      return replaceMarkers(ri.url, searchTerms, servletURL);
    }

  // ---------------------------------------------------------------------------------------
  protected boolean isPatternMatch(String searchTerms, String pattern)
    {
      // Only a leading and/or trailing '*' counts as a wildcard, and a '*' in the middle is
      // literal. A pattern with no '*' at either end must equal the text (the admin page's
      // "equals" type). "*.exe" matches "setup.exe".
      if ((pattern != null) && (searchTerms != null) && (pattern.charAt(0) == '*'))
      {
        // For *text*, the middle text must occur anywhere, so "*not found*" matches "terms not
        // found here". A lone "*" has length 1 and takes the suffix branch, where the empty suffix
        // matches any text.
        if ((pattern.length() > 1) && (pattern.charAt(pattern.length() - 1) == '*'))
        {
          if (searchTerms.indexOf(pattern.substring(1, (pattern.length() - 1))) > -1)
            return true;
        }
        else
        {
          // Suffix test: "*.exe" matches "setup.exe" but not "setup.exe.bak".
          if (searchTerms.endsWith(pattern.substring(1)) == true)
            return true;
        }
      }
      else
      if (pattern.charAt(pattern.length() - 1) == '*')
      {
        // Prefix test: "net*" matches "netware".
        if (searchTerms.startsWith(pattern.substring(0, pattern.length() - 1)) == true)
          return true;
      }
      else
      if (searchTerms.equals(pattern))
        return true;

      return false;
    }

  // ---------------------------------------------------------------------------------------
  protected String replaceMarkers(String url, String searchTerms, String servletURL)
    {
      int      pos;

      // Returns url unchanged when it has no "$$". Otherwise the loop copies the text before each
      // "$$", replaces a known marker, and continues with url holding only the unprocessed
      // remainder.
      if ((url == null) || (url.length() <= 0) || ((pos = url.indexOf("$$")) <= -1))
        return url;

      StringBuffer sb  = new StringBuffer(url.length() * 2);
      String       val = null;

      while (pos > -1)
      {
        sb.append(url.substring(0, pos));

        val = url.substring(pos);

        if (val.startsWith(SEARCH_TERMS) == true)
        {
          // The encoding is chosen in this order: UTF8, then the site's general request encoding
          // default, then a quoted name in the bracket block.
          String queryEnc = "UTF8";
          int    range;
          int    start = 1;
          // start is 1-based and inclusive, and end is the exclusive substring bound, so together
          // they select characters start through end counted from 1: "[2,4]" on "windows" gives
          // "ind".
          int    end = searchTerms.length();

          // Labelled block, so a missing or malformed bracket block can break out and encode the
          // full terms, with url already advanced past the marker.
          startThisCode:
          {
            GeneralProperties prop;
            // default the encoding from the GeneralProperties
            prop = (GeneralProperties)owner.getProperties(SearchSite.GENERAL_PROPERTIES);
            // Looked up on the owning site each time a $$SearchTerms marker is met.
            if (prop != null)
              queryEnc = prop.getRequestEncodingDefault();

            // see if there is a substring indicator
            url = val.substring(SEARCH_TERMS.length());

            // No '[' right after the marker, or no ']', means there is no block and the marker is
            // followed by ordinary URL text.
            if ((url.length() <= 0) || (url.charAt(0) != CHAR_BEGIN_BLOCK) || ((range = url.indexOf(CHAR_END_BLOCK)) <= 0))
              break startThisCode;

            // rPos1 and rPos2 delimit the block item being read: first a possible encoding, then
            // the range start.
            int rPos1 = 1;
            int rPos2 = url.indexOf(',');

            // the first value ends at the first comma inside the block, or at the block end
            if ((rPos2 >= range) || (rPos2 <= 0))
              rPos2 = range;

            // is encoding indicated?
            try
            {
                // A first item starting with a quote is an encoding name. In ["UTF-8",2,4] the
                // quotes are stripped, the name is mapped through
                // CharacterEncoding.getConverterName, the current encoding is kept if that gives
                // null, and the range is read from the items after it.
                String encodingRef = url.substring(1, rPos2);

                if ((encodingRef.length() > 0) && (encodingRef.charAt(0) == '\"'))
                {
                    // get the encoding name
                    encodingRef = CharacterEncoding.getConverterName(encodingRef.substring(1, (encodingRef.length() - 1)));

                    if (encodingRef != null)
                      queryEnc = encodingRef;

                    // the range values follow the encoding
                    rPos1 = rPos2 + 1;
                    rPos2 = url.indexOf(',', rPos1);

                    if ((rPos2 >= range) || (rPos2 <= 0))
                      rPos2 = range;
                }
            }
            catch (Exception e)
            {
            }

            // get range start
            try { start = Integer.parseInt(url.substring(rPos1, rPos2)); } catch (Exception e) {}
            // check for valid value
            if (start <= 0)
              start = 1;
            else
            if (start > searchTerms.length())
              start = searchTerms.length() + 1;

            // get range end
            try { end = Integer.parseInt(url.substring(rPos2 + 1, range)); } catch (Exception e) {}
            // check for valid value
            if ((end <= start) || (end >= searchTerms.length()))
              end = searchTerms.length();

            // shrink the url string to where the range indicator ended
            url = url.substring(range + 1);
          }

          // The clamping above keeps this substring legal. A start below 1 becomes 1, a start past
          // the end gives an empty string, and an end not above start or at or past the length
          // becomes the length. With no comma, as in "[3]", the end item cannot be parsed and
          // stays at the length, so "windows" gives "ndows"; "[3,3]" gives "ndows" too because end
          // <= start.
          sb.append(URLEncoder.encode(searchTerms.substring(start - 1, end), queryEnc));
        }
        else
        if (val.startsWith(SERVLET_URL) == true)
          {
            sb.append(servletURL);

            url = val.substring(SERVLET_URL.length());
          }
        else
          {
            // An unknown "$$" keeps one '$' and rescans from the second, so "$$X" is copied
            // unchanged and "$$$SearchTerms" becomes "$" followed by the terms.
            sb.append('$');

            url = val.substring(1);
          }

        pos = url.indexOf("$$");
      }

      if (url.length() > 0)
        sb.append(url);

      return sb.toString();
    }

  // ---------------------------------------------------------------------------------------
  // method to store the state of the RedirectProperties object itself
    protected void store(BufferedWriter subwriter)
        throws IOException
      {
        // Writes the fixed header, then the enabled flag only when it was set explicitly, then
        // four commented sections of key=value lines rebuilt by getRedirectItemPropertiesValue.
        // Section headings are written even for empty lists. Exact rules come out in Hashtable
        // enumeration order, which is unsorted, and pattern rules in insertion order.
        subwriter.write(HEADER);

        // do not write out an empty properties block
        if ((fromDefaults & BIT_Redirection_Enabled) == 0)
          {
            subwriter.write("# Service Properties");
            subwriter.newLine();

            saveProperty(subwriter, STRING_Redirection_Enabled, ((redirectionEnabled == true) ? "true" : "false"), PROPSAlignmentColumn);
          }

        Enumeration   eList = null;
        RedirectItem  ri     = null;

        subwriter.newLine();
          subwriter.newLine();
          subwriter.newLine();

          subwriter.write("# LIST OF REDIRECTED SEARCH TERMS");
          subwriter.newLine();

        subwriter.newLine();
          subwriter.write("# REDIRECT BEFORE LOCAL SEARCH; EXACT MATCH");
          subwriter.newLine();

        // do not write out an empty List
        if ((preSearchExactList != null) && (preSearchExactList.isEmpty() == false))
          {
            eList = preSearchExactList.elements();

            while (eList.hasMoreElements())
              {
                ri = (RedirectItem)eList.nextElement();

                // With defaults present, inherited rules are skipped so the file holds only this
                // site's own rules; without defaults every rule is written.
                if (ri.fromDefaults && (defaults != null))
                  continue;

                saveProperty(subwriter, ri.pattern, getRedirectItemPropertiesValue(ri), LISTAlignmentColumn);
              }
          }

        subwriter.newLine();
          subwriter.write("# REDIRECT BEFORE LOCAL SEARCH; PATTERN MATCH");
          subwriter.newLine();

        // do not write out an empty List
        if ((preSearchPatternList != null) && (preSearchPatternList.isEmpty() == false))
          {
            eList = preSearchPatternList.elements();

            while (eList.hasMoreElements())
              {
                ri = (RedirectItem)eList.nextElement();

                if (ri.fromDefaults && (defaults != null))
                  continue;

                saveProperty(subwriter, ri.pattern, getRedirectItemPropertiesValue(ri), LISTAlignmentColumn);
              }
          }

        subwriter.newLine();
          subwriter.write("# REDIRECT AFTER LOCAL SEARCH FAILURE; EXACT MATCH");
          subwriter.newLine();

        // do not write out an empty List
        if ((notFoundExactList != null) && (notFoundExactList.isEmpty() == false))
          {
            eList = notFoundExactList.elements();

            while (eList.hasMoreElements())
              {
                ri = (RedirectItem)eList.nextElement();

                if (ri.fromDefaults && (defaults != null))
                  continue;

                saveProperty(subwriter, ri.pattern, getRedirectItemPropertiesValue(ri), LISTAlignmentColumn);
              }
          }

        subwriter.newLine();
          subwriter.write("# REDIRECT AFTER LOCAL SEARCH FAILURE; PATTERN MATCH");
          subwriter.newLine();

        // do not write out an empty List
        if ((notFoundPatternList != null) && (notFoundPatternList.isEmpty() == false))
          {
            eList = notFoundPatternList.elements();

            while (eList.hasMoreElements())
              {
                ri = (RedirectItem)eList.nextElement();

                if (ri.fromDefaults && (defaults != null))
                  continue;

                saveProperty(subwriter, ri.pattern, getRedirectItemPropertiesValue(ri), LISTAlignmentColumn);
              }
          }
      }


    // ---------------------------------------------------------------------------------------
    // method to reset the object before the properties are loaded
    private void initializeVars()
      {
        // All bits are set again, so nothing counts as own until setProperty or an admin update
        // clears a bit.
        fromDefaults         = -1;

        if (defaults != null)
          {
            // With defaults, this object starts from the defaults' flag and from new containers
            // holding the same RedirectItem objects, so rules added here do not reach the
            // defaults' lists.
            redirectionEnabled = defaults.redirectionEnabled;

              // DO clone the lists!
              preSearchExactList    = ((defaults.preSearchExactList == null)    ? null : (Hashtable)defaults.preSearchExactList.clone());
              preSearchPatternList  = ((defaults.preSearchPatternList == null)  ? null : (Vector)   defaults.preSearchPatternList.clone());
              notFoundExactList     = ((defaults.notFoundExactList == null)     ? null : (Hashtable)defaults.notFoundExactList.clone());
              notFoundPatternList   = ((defaults.notFoundPatternList == null)   ? null : (Vector)   defaults.notFoundPatternList.clone());
          }
        else
          {
            // Without defaults, the existing containers are emptied in place; lists that are still
            // null stay null until the first rule creates them.
            redirectionEnabled = false;

              if (preSearchExactList   != null)  preSearchExactList.clear();
              if (preSearchPatternList != null)  preSearchPatternList.removeAllElements();
              if (notFoundExactList    != null)  notFoundExactList.clear();
              if (notFoundPatternList  != null)  notFoundPatternList.removeAllElements();
          }
      }

    public static String getRedirectItemPropertiesValue(RedirectItem ri)
      {
        if (ri == null)
          return "";

          StringBuffer buf = new StringBuffer(ri.url.length() + ((ri.noRedirValue != null) ? ri.noRedirValue.length() : 0) + 25);

          // 1 = redirect after a NotFound result
          if (ri.searchType == 1)
            buf.append(REDIRECT_AFTER);

          buf.append(ri.url);

          if ((ri.noRedirValue != null) && (ri.noRedirValue.length() > 0))
            {
              buf.append(CHAR_NO_REDIRECT_IF);

              // A content condition has no header field and is written as "!value" alone.
              if (ri.headerField != null)
              {
                buf.append(ri.headerField);
                buf.append(CHAR_KEY_VALUE_SEP);
              }

              buf.append(ri.noRedirValue);
            }

          return buf.toString();
      }
  }
