package ElmeRa.Server;

import ElmeRa.Admin.AdmUtil;
import ElmeRa.Common.QueryList;
import ElmeRa.Server.I18N.I18N_ServerConsoleMessages;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * <B>SearchProperties</B> defines the set of configurable properties for use by the SearchSite class,
 * using the Properties class for persistent storage and configurable system defaults.
 * This class represents a separate Properties file called "Search.properties" for configuring
 * certain per-site search settings.
 */
public class SearchProperties extends Properties
{
   private static final boolean m_DEBUG                     = false;

   public static final String MODULE_NAME                   = "SearchProperties";

   protected static final String SEARCH_PROPERTIES_FILENAME = "Search.properties";

   /** The comment header written at the top of the properties file. **/
   protected static final String HEADER;

   /** Reference to this site's default settings. A SearchProperties object, or null if this is global. **/
   protected SearchProperties defaults = null;

   /** Flags indicating which properties are being obtained from defaults instead of a non-default setting  **/
   protected int fromDefaults   = -1;

   // Unique Properties
   //
   // Search service enabling...
   public  static final String STRING_Search_Enabled                        = "Search.Enabled";
   /**
    * A key is recognized only by the hash code of its lowercased name. A new key whose lowercase
    * hash equals an existing one would be taken for that property in both getProperty and
    * setProperty.
    */
   private static final int HASH_Search_Enabled                             = STRING_Search_Enabled.toLowerCase().hashCode();
   /**
    * Each property owns one distinct bit of fromDefaults, and 256 and 512 are unused. A new
    * property needs an unused single bit, or store would write or skip the wrong entries.
    */
   private static final int BIT_Search_Enabled                              = 1;


   // Default request settings...
   public  static final String STRING_Request_NumHits_Default               = "Search.Request.NumHits.Default";
   private static final int HASH_Request_NumHits_Default                    = STRING_Request_NumHits_Default.toLowerCase().hashCode();
   private static final int BIT_Request_NumHits_Default                     = 2;

   public  static final String STRING_Request_NumHits_Max                   = "Search.Request.NumHits.Max";
   private static final int HASH_Request_NumHits_Max                        = STRING_Request_NumHits_Max.toLowerCase().hashCode();
   private static final int BIT_Request_NumHits_Max                         = 4;

   public  static final String STRING_Request_LastHitNum_Max                = "Search.Request.LastHitNum.Max";
   private static final int HASH_Request_LastHitNum_Max                     = STRING_Request_LastHitNum_Max.toLowerCase().hashCode();
   private static final int BIT_Request_LastHitNum_Max                      = 8;

   public  static final String STRING_Request_GoToSingleHit                 = "Search.Request.GoToSingleHit";
   private static final int HASH_Request_GoToSingleHit                      = STRING_Request_GoToSingleHit.toLowerCase().hashCode();
   private static final int BIT_Request_GoToSingleHit                       = 16;

   public  static final String STRING_Request_Collections_Default           = "Search.Request.Collections.Default";
   private static final int HASH_Request_Collections_Default                = STRING_Request_Collections_Default.toLowerCase().hashCode();
   private static final int BIT_Request_Collections_Default                 = 32;

   public  static final String STRING_Request_ExpandedCollections_Enabled   = "Search.Request.ExpandedCollections.Enabled";
   private static final int HASH_Request_ExpandedCollections_Enabled        = STRING_Request_ExpandedCollections_Enabled.toLowerCase().hashCode();
   private static final int BIT_Request_ExpandedCollections_Enabled         = 64;

   public  static final String STRING_Request_ExpandedCollections_Default   = "Search.Request.ExpandedCollections.Default";
   private static final int HASH_Request_ExpandedCollections_Default        = STRING_Request_ExpandedCollections_Default.toLowerCase().hashCode();
   private static final int BIT_Request_ExpandedCollections_Default         = 128;

   // Templates
   public  static final String STRING_Templates_Directory                   = "Search.Templates.Directory";
   private static final int HASH_Templates_Directory                        = STRING_Templates_Directory.toLowerCase().hashCode();
   private static final int BIT_Templates_Directory                         = 1024;

   public  static final String STRING_Templates_Encoding_Default            = "Search.Templates.Encoding.Default";
   private static final int HASH_Templates_Encoding_Default                 = STRING_Templates_Encoding_Default.toLowerCase().hashCode();
   private static final int BIT_Templates_Encoding_Default                  = 2048;

   public  static final String STRING_Templates_SearchPage_Default          = "Search.Templates.SearchPage.Default";
   private static final int HASH_Templates_SearchPage_Default               = STRING_Templates_SearchPage_Default.toLowerCase().hashCode();
   private static final int BIT_Templates_SearchPage_Default                = 4096;

   public  static final String STRING_Templates_SearchResults_Default       = "Search.Templates.SearchResults.Default";
   private static final int HASH_Templates_SearchResults_Default            = STRING_Templates_SearchResults_Default.toLowerCase().hashCode();
   private static final int BIT_Templates_SearchResults_Default             = 8192;

   public  static final String STRING_Templates_NoSearchResults_Default     = "Search.Templates.NoSearchResults.Default";
   private static final int HASH_Templates_NoSearchResults_Default          = STRING_Templates_NoSearchResults_Default.toLowerCase().hashCode();
   private static final int BIT_Templates_NoSearchResults_Default           = 16384;

   public  static final String STRING_Templates_Error_Default               = "Search.Templates.Error.Default";
   private static final int HASH_Templates_Error_Default                    = STRING_Templates_Error_Default.toLowerCase().hashCode();
   private static final int BIT_Templates_Error_Default                     = 32768;

   // Best Bet service toggling...
   public  static final String STRING_BestBet_Enabled                       = "Search.BestBet.Enabled";
   private static final int HASH_BestBet_Enabled                            = STRING_BestBet_Enabled.toLowerCase().hashCode();
   private static final int BIT_BestBet_Enabled                             = 65536;

   // Best Bet settings...
   public  static final String STRING_BestBet_NumHits_Max                   = "Search.BestBet.NumHits.Max";
   private static final int HASH_BestBet_NumHits_Max                        = STRING_BestBet_NumHits_Max.toLowerCase().hashCode();
   private static final int BIT_BestBet_NumHits_Max                         = 131072;

   public  static final String STRING_BestBet_Relevance_Min                 = "Search.BestBet.Relevance.Min";
   private static final int HASH_BestBet_Relevance_Min                      = STRING_BestBet_Relevance_Min.toLowerCase().hashCode();
   private static final int BIT_BestBet_Relevance_Min                       = 262144;

   public  static final String STRING_BestBet_Collections_Default           = "Search.BestBet.Collections.Default";
   private static final int HASH_BestBet_Collections_Default                = STRING_BestBet_Collections_Default.toLowerCase().hashCode();
   private static final int BIT_BestBet_Collections_Default                 = 524288;

   public  static final String STRING_BestBet_Show_Default                  = "Search.BestBet.Show.Default";
   private static final int HASH_BestBet_Show_Default                       = STRING_BestBet_Show_Default.toLowerCase().hashCode();
   private static final int BIT_BestBet_Show_Default                        = 1048576;

   // Used to represent the valid properties for this Properties object
   public static String[] CONTAINS_Props = {
      STRING_Search_Enabled,
      STRING_Request_NumHits_Default,
      STRING_Request_NumHits_Max,
      STRING_Request_LastHitNum_Max,
      STRING_Request_GoToSingleHit,
      STRING_Request_ExpandedCollections_Enabled,
      STRING_Request_ExpandedCollections_Default,
      STRING_Request_Collections_Default,
      STRING_Templates_Directory,
      STRING_Templates_Encoding_Default,
      STRING_Templates_SearchPage_Default,
      STRING_Templates_SearchResults_Default,
      STRING_Templates_NoSearchResults_Default,
      STRING_Templates_Error_Default,
      STRING_BestBet_Enabled,
      STRING_BestBet_NumHits_Max,
      STRING_BestBet_Relevance_Min,
      STRING_BestBet_Collections_Default,
      STRING_BestBet_Show_Default,
   };

   /** The subdirectory containing search templates for ElmeRa Server **/
   public static final String SEARCH_TEMPLATES_SUB_DIRECTORY;

   /** The column for alignment within the properties file **/
   protected static final int ALIGNMENTColumn                    = 43;

   // NOTE: the select list separator when key is defined as a group
   protected static final String COLLECTIONS_String_Separator    = ";";


   /**
    * Static initializer to create the comment header.
    */
   static
   {
      // Ends with a separator so it can be appended directly to a base path, giving "Templates/"
      // on Unix.
      SEARCH_TEMPLATES_SUB_DIRECTORY = "Templates" + File.separator;

      StringBuffer buf = new StringBuffer(512);
      buf.append("# ElmeRa Server, Search Properties File").append(lineSeparator);
      buf.append("#").append(lineSeparator);
      buf.append("# Key / Value pairs can take only the following form:").append(lineSeparator);
      buf.append("#   (key names are not case-sensitive)").append(lineSeparator);
      buf.append("#").append(lineSeparator);
      buf.append("#   Key=value    where Key is the name of the property to set").append(lineSeparator);
      buf.append("#                and Value is a string version of the value").append(lineSeparator);
      buf.append(lineSeparator).append(lineSeparator);
      HEADER               = buf.toString();
   }

   // Initialized values
   protected boolean isServiceEnabled               = true;
   protected int     numHits_Default                = 25;
   protected int     numHits_Max                    = 100;
   protected int     lastHitNum_Max                 = 1000;
   protected boolean gotoSingleHit                  = false;
   protected boolean allowBestBet                   = false;
   protected boolean showBestBet                    = true;
   protected int     bestBetNumHits                 = 5;
   protected int     bestBetRelevanceMin            = 0;
   protected String[] bestBetCollections            = null;
   protected boolean default_Allow_Expansion        = false;           // on/off filter expansion
   protected String[] default_Expanded_Collections  = QueryList.NO_COLLECTIONS;
   protected String[] default_Collections           = null;

   /**
    * The static block has already run, so SEARCH_TEMPLATES_SUB_DIRECTORY is set here.
    * bracketedTemplateDirectory copies this field, so it must stay declared after it.
    */
   protected String  templateDirectory              = SiteList.DEFAULT_FILES_LOCATION + SEARCH_TEMPLATES_SUB_DIRECTORY;
   protected String  bracketedTemplateDirectory     = templateDirectory;

   protected String  def_TemplateConverterName      = "ISO8859_1";       // use this converter as the default template encoding.
   protected String  def_SearchPageTemplate         = "SearchTemplate.html";
   protected String  def_SearchResultsTemplate      = "ResultListTemplate.html";
   protected String  def_NoSearchResultsTemplate    = "ResultListNoHitsTemplate.html";
   protected String  def_ErrorMessageTemplate       = "ErrorMessageTemplate.html";

   /**
    * Minimal constructor, used only by SearchSite.
    * Allows SearchProperties for a site to extend the
    * global settings of the server configuration.
    *
    * @param site
    * @param defaults
    * @throws NullPointerException
    * @throws IOException
    */
   public SearchProperties(SearchSite site, SearchProperties defaults)
      throws NullPointerException, IOException
   {
      // A null defaults marks the server-wide properties. A site passes the server's object, so
      // its "default" values are copied from it.
      super(site, defaults);  //owner, defaults

      // Kept here as a typed reference so that setProperty can read the parent's fields directly.
      this.defaults       = defaults;
      super.setPropertiesFilename(SEARCH_PROPERTIES_FILENAME);

   } // end Constructor



   /**
    * Causes the server to reload all of the settings for this properties file,
    * then validates them and logs the defaults.
    *
    * @returns properties the loaded SearchProperties object
    * @throws NullPointerException - if the input stream is null
    * @throws FileNotFoundException - if the input stream's file is null
    */
   public synchronized Properties loadProperties()
      throws NullPointerException, FileNotFoundException
   {
      // The superclass result is cast to SearchProperties. validateSettings then acts on this
      // object, before the defaults are logged and before the result is returned.
      SearchProperties properties = (SearchProperties)super.loadProperties();

      validateSettings();

      // Write the defaults to the query log (only happens if the owner exists)
      properties.logDefaults();

      return properties;

   } // end loadProperties()


   /**
    * Writes the QueryLog warnings for the current settings of
    * this properties object, and for the referenced collection.
    * Does nothing for the SearchServer properties (no owning SearchSite).
    */
   protected void logDefaults()
   {
      // Writes two query-log entries, for example "-SearchProperties -SSearchTemplate.html
      // -RResultListTemplate.html -NResultListNoHitsTemplate.html -EErrorMessageTemplate.html".
      // The second is like "-CollectionProperties -Da;b; -E", with trailing separators on
      // non-empty lists. The buffer is cleared and reused for the second entry.
      if (owner != null) // the log will be empty otherwise...
      {
         StringBuffer buf = new StringBuffer(165);
         buf.append('-').append(MODULE_NAME).append(' ');
         buf.append('-').append('S').append(def_SearchPageTemplate).append(' ');
         buf.append('-').append('R').append(def_SearchResultsTemplate).append(' ');
         buf.append('-').append('N').append(def_NoSearchResultsTemplate).append(' ');
         buf.append('-').append('E').append(def_ErrorMessageTemplate);

         owner.writeToQueryLog(buf);
         buf.setLength(0);

         buf.append('-').append("CollectionProperties").append(' ');
         buf.append('-').append('D').append(getDefaultCollectionsString(COLLECTIONS_String_Separator, true)).append(' ');
         buf.append('-').append('E').append(getExpandedCollectionsString(COLLECTIONS_String_Separator, true));

         owner.writeToQueryLog(buf);

      } // end if owner
   } // end logDefaults()


   /**
    * Returns an array of all properties that this object contains.
    *
    * @return lits of all properties this object contains
    */
   public String[] getProperties()
   {
      // Returns the same array every time. Every key listed in it also has a branch in both
      // getProperty and setProperty.
      return CONTAINS_Props;
   }


   //--------------------------------------- Current property life-span (begin) ---------------------------------------//
   /**
    * Returns true if the Search Service is enabled for this site.
    *
    * @returns boolean true if the Search Service is enabled
    */
   public boolean isServiceEnabled()
   {
      return isServiceEnabled;
   }

   /**
    * Returns the current default number of hits to return for the
    * owning site (either the global default or a site-specific override).
    *
    * @returns int the default number of hits to return for the owning site
    */
   public int getNumHitsDefault()
   {
      return numHits_Default;
   }

   /**
    * Returns the current max # of hits to return for the owning site
    * (either the global max or a site-specific override).
    *
    * @returns int the max # of hits to return for the owning site
    */
   public int getNumHitsMax()
   {
      return numHits_Max;
   }

   /**
    * Returns the maximum last hit number for the owning site
    * (either the global maximum or a site-specific override).
    *
    * @returns int the max last DisplayedHit number for the owning site
    */
   public int getLastHitNum()
   {
      return lastHitNum_Max;
   }

   /**
    * Returns the flag indicating whether the Search
    * Service should go directly to the search results
    * page when only one hit is obtained. The setting
    * is applied on a per-search basis.
    *
    * @returns boolean true if the Search Service should go to the search results for single hits
    */
   public boolean getGotoSingleHit()
   {
      return gotoSingleHit;
   }

   /**
    * This returns the default setting for building the search expansion feature when a user does not
    * make any Collection selections. This property is ignored if the user specifies a Collection, however.
    */
   public boolean getAllowExpansionDefault()
   {
      return default_Allow_Expansion;
   }

   /**
    * Returns an array of the collections/filters to build the template for a search when the user has not
    * made any Collection selections. This property is ignored if the user specifies a Collection, however.
    *
    * @returns Collection names for expanded collections when a user does not select a collection
    */
   public String[] getExpandedCollections()
   {
      return default_Expanded_Collections;
   }

   /**
    * Returns a semi-colon delimited string of the collections/filters to build the template for a search when the user has not
    * made any Collection selections. This property is ignored if the user specifies a Collection, however.
    *
    * @returns Collection names for expanded collections when a user does not select a collection
    */
   public String getExpandedCollectionsString()
   {
      return getExpandedCollectionsString(COLLECTIONS_String_Separator, false);
   }
   /**
    * Returns a delimited string of the collections/filters to build the template for a search when the user has not
    * made any Collection selections. This property is ignored if the user specifies a Collection, however.
    *
    * @returns Collection names for expanded collections when a user does not select a collection
    */
   public String getExpandedCollectionsString(String delimiter, boolean useEndingDelimiter)
   {
      // With {"a","b"} and ";", this gives "a;b", or "a;b;" when the ending delimiter is
      // requested. A null or empty list gives "" even when an ending delimiter is requested.
      String exCollectionsString = "";

      // defensive
      if (delimiter == null || delimiter.length() < 1)
         delimiter = COLLECTIONS_String_Separator;

      StringBuffer buf = null;
      if (default_Expanded_Collections != null)
      {
         buf = new StringBuffer(default_Expanded_Collections.length * 15);
         // ALL_COLLECTIONS is a sentinel compared by reference. It is written as "all indexes" so
         // that getCollectionsArray maps it back to the same sentinel on reload.
         if (default_Expanded_Collections == QueryList.ALL_COLLECTIONS)
            buf.append("all indexes");
         else
         {
            for (int i = 0; i < default_Expanded_Collections.length; i++)
            {
              if (buf.length() > 0)
                  buf.append(delimiter);
               buf.append(default_Expanded_Collections[i]);
            }
         }
         if (buf.length() > 0)
         {
            if (useEndingDelimiter)
                  buf.append(delimiter);
            exCollectionsString = buf.toString();
         }
      } // end if default_Expanded_Collections is not null

      return exCollectionsString;
   } // end getExpandedCollectionsString(String delimiter, boolean)

   /**
    * Returns an array of the default collections to query against according to the request settings
    * for this site (either the global default or a site-specific override). Returns null if the
    * server is using the system default.
    *
    * @returns collections/indexes to search against for the owning site
    */
   public String[] getDefaultCollections()
   {
      return default_Collections;
   }

   /**
    * Returns a semi-colon delimited list of the default collections to query against according to the request settings
    * for this site (either the global default or a site-specific override). Returns an empty string if
    * no default collections are set.
    *
    * @returns collections/indexes to search against for the owning site
    */
   public String getDefaultCollectionsString()
   {
      return getDefaultCollectionsString(COLLECTIONS_String_Separator, false);
   }
   /**
    * Returns a delimited list of the default collections to query against according to the request settings
    * for this site (either the global default or a site-specific override). Returns an empty string if
    * no default collections are set.
    *
    * @returns collections/indexes to search against for the owning site
    */
   public String getDefaultCollectionsString(String delimiter, boolean useEndingDelimiter)
   {
      // Same joining rules as the expanded list, but with no reference check for ALL_COLLECTIONS,
      // so that sentinel is joined element by element like any other array.
      String defCollectionsString = "";

      // defensive
      if (delimiter == null || delimiter.length() < 1)
         delimiter = COLLECTIONS_String_Separator;

      StringBuffer buf = null;
      if (default_Collections != null)
      {
         buf = new StringBuffer(default_Collections.length * 15);
         for (int i = 0; i < default_Collections.length; i++)
         {
           if (buf.length() > 0)
               buf.append(delimiter);

            buf.append(default_Collections[i]);
         }

         if (buf.length() > 0)
         {
            if (useEndingDelimiter)
                  buf.append(delimiter);
            defCollectionsString = buf.toString();
         }
      } // end if default_Collections is not null

      return defCollectionsString;
   } // end getDefaultCollectionsString()


   /**
    * Returns a Vector of the default collections for this Search Site (either the global default or a
    * site-specific override).
    *
    * @return default indexes/collections
    */
   public Vector getDefaultCollectionsVector()
   {
      return AdmUtil.getArrayAsVector(default_Collections);
   }


   /**
    * @returns the location of the the directory containing HTML and other Search templates for this site (either the global default or a site-specific override).
    * @param int type of string to return (-2 for the bracketed form, anything else for the de-bracketed form)
    */
   public String getTemplateDirectory(int usageType)
   {
      // -2 selects the bracketed form, which is used for template lookups. Any other value gives
      // the de-bracketed form, which is the one store writes to the file.
      if (usageType == -2)
         return bracketedTemplateDirectory;
      else
         return templateDirectory;
   } // end getTemplateDirectory()


   /**
    * Converts the stored converter name to its preferred encoding name, the same form that store
    * writes and getProperty returns.
    */
   public String getTemplateEncodingDefault()
   {
      return CharacterEncoding.getPreferredEncodingName(def_TemplateConverterName);
   } // end getTemplateEncodingDefault


   /**
    * Returns the default search page template name.
    * If this is being called by a Search Site, it is the default name or
    * the site-specific override. For the Search Server, this returns the global default.
    *
    * @return default search page template
    */
   public String getSearchPageTemplateDefault()
   {
      return def_SearchPageTemplate;
   }

   /**
    * Returns the default search results template name.
    * If this is being called by a Search Site, it is the default name or
    * the site-specific override. For the Search Server, this returns the global default.
    *
    * @return default search results template
    */
   public String getSearchResultsTemplateDefault()
   {
      return def_SearchResultsTemplate;
   }

   /**
    * Returns the default Search No Results found template name.
    * If this is being called by a Search Site, it is the default name or
    * the site-specific override. For the Search Server, this returns the global default.
    *
    * @return default No Search Results found template
    */
   public String getNoSearchResultsTemplateDefault()
   {
      return def_NoSearchResultsTemplate;
   }

   /**
    * Returns the default Search error message template name.
    * If this is being called by a Search Site, returns the default name or
    * the site-specific override. For the Search Server, this returns the global default.
    *
    * @return default Error message response template
    */
   public String getErrorMessageTemplateDefault()
   {
      return def_ErrorMessageTemplate;
   }

   /**
    * Returns the cached template parser for the template file with the given name
    * from this site's template directory. This may be null.
    *
    * @param template the name of the template to look up
    * @return TemplateParser if nothing goes wrong
    */
   public TemplateParser getCachedTemplateParser(String template)
   {
      // defensive
      if (owner == null || owner.siteList == null || owner.siteList.parsedTemplateList == null)
         return null;
      else
         return owner.siteList.parsedTemplateList.getCachedTemplateParser(bracketedTemplateDirectory, template);
   } // end getCachedTemplateParser(String)


   /**
    * Returns a template parser for the template file with the given name,
    * using the local Search Site settings as defaults. The returned TemplateParser
    * stores the data from the template file. This may be null.
    *
    * @param fileName the name of the file for which to get the TemplateParser
    * @param templateType the template type to apply ('-' for generic)
    * @return TemplateParser if nothing goes wrong
    */
   public TemplateParser getTemplateParser(String fileName, char templateType)
   {
      // defensive
      if (owner == null || owner.siteList == null || owner.siteList.parsedTemplateList == null)
         return null;
      else
      {
         // The type is applied only while the parser is still the generic '-'. Once a type is set,
         // later calls passing a different type leave it unchanged.
         TemplateParser tp = owner.siteList.parsedTemplateList.getTemplateParser(bracketedTemplateDirectory, null, fileName, null, def_TemplateConverterName);
         // if the template type has not been set and one has been passed in, then set it...
         if (tp != null && tp.templateType == '-' && templateType != '-')
            applyTemplateType(tp, templateType);
         return tp;
      }

   } // end getTemplateParser(String, char)


   /**
    * Returns a template parser for the template file with the given name
    * based on the local Search Site settings as defaults (the collection,
    * optional template name and encoding). The returned TemplateParser
    * stores the data from the template file, and contains a prepared
    * list of directive-representative elements for use in processing.
    * Additionally, the arraylist passed in from the SiteCollection (
    * directly from the Search Site) is used if the template has not yet
    * been referenced previously and is added to the list. This may be null.
    * If a template has already been loaded into this server, the result
    * will be returned.
    *
    * @param fileName the name of the local template file
    * @param refKeywordList the ArrayList built from the Search Site's configuration settings
    * @return TemplateParser if nothing goes wrong
    */
   public TemplateParser getTemplateParser(String fileName, char templateType, ArrayList refKeywordList, String siteDefaultHitFormat)
   {
      // defensive
      if (owner == null || owner.siteList == null || owner.siteList.parsedTemplateList == null)
         return null;
      else
      {
         TemplateParser tp = owner.siteList.parsedTemplateList.getTemplateParser(bracketedTemplateDirectory, null, fileName, refKeywordList, def_TemplateConverterName, siteDefaultHitFormat);
         // if the template type has not been set and one has been passed in, then set it...
         if (tp != null && tp.templateType == '-' && templateType != '-')
            applyTemplateType(tp, templateType);
         return tp;
      }
   } // end getTemplateParser( String, char, ArrayList, String )

   /**
    * Returns a template parser for the template file in the named collection
    * based on the local Search Site settings as defaults (the collection,
    * optional template name and encoding). The returned TemplateParser
    * stores the data from the template file, and contains a prepared
    * list of directive-representative elements for use in processing.
    * Additionally, the arraylist passed in from the SiteCollection (
    * directly from the Search Site) is used if the template has not yet
    * been referenced previously and is added to the list. This may be null.
    * If a template has already been loaded into this server, the result
    * will be returned.
    *
    * @param collectionDirectory the full path to the directory of the collection
    * @param fileName the name of the file inside the collection directory
    * @param refKeywordList the ArrayList built from the Search Site's configuration settings
    * @return TemplateParser if nothing goes wrong
    */
   public TemplateParser getTemplateParser( String collectionDirectory, String fileName, char templateType, ArrayList refKeywordList, String siteDefaultHitFormat)
   {
      // defensive
      if (owner == null || owner.siteList == null || owner.siteList.parsedTemplateList == null)
         return null;
      else
      {
         TemplateParser tp = owner.siteList.parsedTemplateList.getTemplateParser(bracketedTemplateDirectory, collectionDirectory, fileName, refKeywordList, def_TemplateConverterName, siteDefaultHitFormat);
         // if the template type has not been set and one has been passed in, then set it...
         if (tp != null && tp.templateType == '-' && templateType != '-')
            applyTemplateType(tp, templateType);
          return tp;
      }
   } // end getTemplateParser( String, String, char, ArrayList, String )


   /**
    * Sets the template parser's internal template type flag according to the value passed in.
    * 'R' and 'S' become 'r' and 's' when the template is not the site's default one.
    * @param tp
    * @param templateType
    */
   private void applyTemplateType(TemplateParser tp, char templateType)
   {
      // The 'N' and 'E' branches also match on file name alone, whatever type was passed. A file
      // named like the no-results default becomes 'N' even when 'E' was requested, because 'N' is
      // tested first. Any other type with no name match leaves the parser unchanged.
      if (tp == null)
         return;
      else
      if (templateType == 'R')
      {
         // File names compare without regard to case, so "resultlisttemplate.html" counts as the
         // default results template and gets 'R'; any other name gets 'r'.
         if (tp.getTemplateOriginalFilename().equalsIgnoreCase(def_SearchResultsTemplate))
            tp.setTemplateType('R', bracketedTemplateDirectory);
         else
            tp.setTemplateType('r', bracketedTemplateDirectory);
      }
      else
      if (templateType == 'S')
      {
         if (tp.getTemplateOriginalFilename().equalsIgnoreCase(def_SearchPageTemplate))
            tp.setTemplateType('S', bracketedTemplateDirectory);
         else
            tp.setTemplateType('s', bracketedTemplateDirectory);
      }
      else
      if (templateType == 'N'
            || tp.getTemplateOriginalFilename().equalsIgnoreCase(def_NoSearchResultsTemplate))
      {
          tp.setTemplateType('N', bracketedTemplateDirectory);
      }
      else
      if (templateType == 'E'
            || tp.getTemplateOriginalFilename().equalsIgnoreCase(def_ErrorMessageTemplate))
      {
         tp.setTemplateType('E', bracketedTemplateDirectory);
      }
   } // end applyTemplateType()


   //*************** SearchQuality ****************//
   /**
    * Returns true if the Best Bet feature is enabled for this site.
    *
    * @return boolean true if the Best Bet feature is enabled
    */
   public boolean isBestBetAllowed()
   {
      return allowBestBet;
   }

   /**
    * Returns true if the Best Bet feature is enabled by default.
    * If this is being called by a Search Site, it is the default
    * or the site-specific override. Otherwise, this is indicative
    * of the value set in the properties file, which can be overridden
    * with the passed in query string parameters to display the Best
    * Bet.
    *
    * @return boolean true if the Best Bet feature is enabled by default
    */
   public boolean showBestBet()
   {
      return showBestBet;
   }

   /**
    * This is the default maximum number of hits to return whenever the Best Bet feature is enabled.
    *
    * @return int The default BestBet number of hits to return
    */
   public int getBestBetNumHits()
   {
      return bestBetNumHits;
   }

   /**
    * This is the default minimum relevance (out of the total possible Relevance of 100%) required for a Best
    * Bet hit to be returned. This is only relevant if the Best Bet Search Quality feature is turned on,
    * either server-wide or for the current query.
    *
    * @return int The minimum percent that a hit must score
    */
   public int getBestBetMinimumRelevance()
   {
      return bestBetRelevanceMin;
   }

   /**
    * This is a list of the best bet collections to query against. This is only valid if the
    * Best Bet feature is turned on.
    *
    * @return String[] of the Collection names for Best Bet
    */
   public String[] getBestBetCollections()
   {
      return bestBetCollections;
   }

   /**
    * This is a semi-colon delimited list of the best bet collections to query against. This is only valid if the
    * Best Bet feature is turned on.
    *
    * @return String of the Collection names for Best Bet
    */
   public String getBestBetCollectionsString()
   {
      // Always joined with ";" and never with a trailing separator; a null list gives "".
      StringBuffer buf = null;
      if (bestBetCollections != null)
      {
         buf = new StringBuffer(bestBetCollections.length * 15);
         for (int i = 0; i < bestBetCollections.length; i++)
         {
            if (buf.length() > 0)
               buf.append(COLLECTIONS_String_Separator);
            buf.append(bestBetCollections[i]);
         }
         return buf.toString();
      }
      else
         return "";
   } // end getBestBetCollectionsString()


   //--------------------------------------- Current property life-span (end) ---------------------------------------//
   //
   //--------------------------------------- Cloning and properties I/O (begin) ---------------------------------------//
   /**
    * Clones this object and all Properties information in it, setting the defaults
    * and owner Properties to the values passed in.
    * Logs the defaults of the clone if it has not been loaded.
    * @return A deep copy clone of this Properties object.
    */
   protected Object clone(SearchSite newOwner, Properties newDefaults)
      throws CloneNotSupportedException, NullPointerException, IOException
   {
      // newDefaults must be a SearchProperties or null, because it is cast to fill the typed
      // defaults field.
      SearchProperties copy = (SearchProperties)super.clone(newOwner, newDefaults);

      copy.defaults = (SearchProperties)newDefaults;

      // this is strictly for storage purposes, and is recalculated after the clone is loaded
      copy.fromDefaults = -1;

      // this must happen after the defaults are set
      copy.setPropertiesFilename(SEARCH_PROPERTIES_FILENAME);

      // If this has not been loaded yet, log the defaults
      if (!copy.isLoaded)
         copy.logDefaults();

      return copy;
   } // end clone



   /**
    * fromDefaults starts at -1, with every bit set, meaning every property comes from the
    * defaults. setProperty clears one bit per explicit value, so this holds only until the first
    * explicit setting.
    */
   protected boolean isAllDefaults()
   {
      return (fromDefaults == -1);
   }



   /**
    * Returns the current value of the named property, where the property should be
    * one of the String KEYs defined for this class.
    * If the property is NOT valid, then this method returns null.
    * This method only returns the current value of this object.
    * @param property: the name of the property to retrieve
    */
   public String getProperty(String property)
   {
      // Returns the effective value, whether inherited or set here, and null for a null, empty or
      // unknown key. Collections come back joined with ";" and no trailing separator, and the
      // encoding comes back as its preferred name rather than the stored converter name.
      if (property == null || property.length() < 1)
         return null;

      // Use the ENGLISH lowercase representation of the property for getting the hash code.
      int code = property.toLowerCase(Locale.ENGLISH).hashCode();

      // We use int key codes to represent them.
      if (code == HASH_Search_Enabled)
         return isServiceEnabled? "true": "false";
      else
      if (code == HASH_Request_NumHits_Default)
         return Integer.toString(numHits_Default);
      else
      if (code == HASH_Request_NumHits_Max)
         return Integer.toString(numHits_Max);
      else
      if (code == HASH_Request_LastHitNum_Max)
         return Integer.toString(lastHitNum_Max);
      else
      if (code == HASH_Request_GoToSingleHit)
         return gotoSingleHit? "true": "false";
      else
      if (code == HASH_Request_ExpandedCollections_Enabled)
         return default_Allow_Expansion? "true": "false";
      else
      if (code == HASH_Request_ExpandedCollections_Default)
         return getExpandedCollectionsString();
      else
      if (code == HASH_Request_Collections_Default)
         return getDefaultCollectionsString();
      else
      if (code == HASH_Templates_Directory)
         return templateDirectory;
      else
      if (code == HASH_Templates_Encoding_Default)
         return getTemplateEncodingDefault();
      else
      if (code == HASH_Templates_SearchPage_Default)
         return def_SearchPageTemplate;
      else
      if (code == HASH_Templates_SearchResults_Default)
         return def_SearchResultsTemplate;
      else
      if (code == HASH_Templates_NoSearchResults_Default)
         return def_NoSearchResultsTemplate;
      else
      if (code == HASH_Templates_Error_Default)
         return def_ErrorMessageTemplate;
      else
      if (code == HASH_BestBet_Enabled)
         return allowBestBet? "true": "false";
      else
      if (code == HASH_BestBet_Show_Default)
         return showBestBet? "true": "false";
      else
      if (code == HASH_BestBet_NumHits_Max)
         return Integer.toString(bestBetNumHits);
      else
      if (code == HASH_BestBet_Relevance_Min)
         return Integer.toString(bestBetRelevanceMin);
      else
      if (code == HASH_BestBet_Collections_Default)
         return getBestBetCollectionsString();
      else
         return null;

   } // end getProperty(String)


   /**
    * Sets the current value of this object's named property.
    * The property should be one of the String KEYs defined for this class.
    * If the property is NOT valid, then this method returns False.
    * Performs validation and typecasting for the named property.
    *
    * If the property is to be removed (set back to the default), provide
    * a value of STRING_Use_Default_Value.
    *
    * @param property The name of the property to set
    * @param value A type-cast-able representation of the property value
    * @return boolean True if the value was stored successfully
    */
   public boolean setProperty(String property, String value)
   {
      // A null or empty key, or a null value, stores nothing and returns false, and an unknown key
      // also returns false. Every recognized key returns true, even when its value was ignored or
      // rejected with a logged error.
      if (property == null || property.length() < 1 || value == null)
         return false;

      // Keys are trimmed and lowercased, so " SEARCH.ENABLED " matches. Values are only trimmed,
      // and defValue is lowercased just for the default-value test.
      property = property.trim().toLowerCase();
      String strValue = value.trim();

      // Use the lowercase representation of the property for getting the hash code.
      int code = property.hashCode();

      // Takes advantage that set "default" should set only internal data members (and must!).
      String defValue = strValue.toLowerCase();

      // We use the int key codes to determine how to set the passed in value
      // NOTE: we turn off the flag on each true setting (bitwise AND)
      // NOTE 2: fromDefaults is turned on when property is to be set to default value
      if (code == HASH_Search_Enabled)
      {
         // Choosing the default copies the parent's current value when there is a parent,
         // otherwise keeps this object's value, and sets the bit so store leaves the key out. An
         // explicit value clears the bit so store writes it.
         if (defValue.equals(STRING_Use_Default_Value))
         {
            if (defaults != null)      //value exists in parent site
               isServiceEnabled = defaults.isServiceEnabled;
            fromDefaults |= BIT_Search_Enabled;   // Turned on the default flag (not turned off)
         }
         else
         {
            // Boolean.valueOf gives true only for "true" in any case, so "yes" or "1" store false.
            isServiceEnabled = Boolean.valueOf(strValue).booleanValue();
            fromDefaults &= ~BIT_Search_Enabled;  // Turned off the default flag
         }
      }
      else
      if (code == HASH_Request_NumHits_Default)
      {
         if (defValue.equals(STRING_Use_Default_Value))
         {
            if (defaults != null)      //value exists in parent site
               numHits_Default = defaults.numHits_Default;
            fromDefaults |= BIT_Request_NumHits_Default;   // Turned on the default flag (not turned off)
         }
         else
         {
            // A non-numeric value such as "25x" throws NumberFormatException out of this method,
            // leaving the field and its bit as they were. No range is checked, so zero or negative
            // counts are kept.
            numHits_Default = Integer.parseInt(strValue);
            fromDefaults &= ~BIT_Request_NumHits_Default;  // Turned off the default flag
         }
      }
      else
      if (code == HASH_Request_NumHits_Max)
      {
         if (defValue.equals(STRING_Use_Default_Value))
         {
            if (defaults != null)      //value exists in parent site
               numHits_Max = defaults.numHits_Max;
            fromDefaults |= BIT_Request_NumHits_Max;   // Turned on the default flag (not turned off)
         }
         else
         {
            numHits_Max = Integer.parseInt(strValue);
            fromDefaults &= ~BIT_Request_NumHits_Max;  // Turned off the default flag
         }
      }
      else
      if (code == HASH_Request_LastHitNum_Max)
      {
         if (defValue.equals(STRING_Use_Default_Value))
         {
            if (defaults != null)      //value exists in parent site
               lastHitNum_Max = defaults.lastHitNum_Max;
            fromDefaults |= BIT_Request_LastHitNum_Max;   // Turned on the default flag (not turned off)
         }
         else
         {
            lastHitNum_Max = Integer.parseInt(strValue);
            fromDefaults &= ~BIT_Request_LastHitNum_Max;  // Turned off the default flag
         }
      }
      else
      if (code == HASH_Request_GoToSingleHit)
      {
         if (defValue.equals(STRING_Use_Default_Value))
         {
            if (defaults != null)      //value exists in parent site
               setGoToSingleHit(defaults.gotoSingleHit);
            fromDefaults |= BIT_Request_GoToSingleHit;   // Turned on the default flag (not turned off)
         }
         else
         {
            setGoToSingleHit(Boolean.valueOf(strValue).booleanValue());
            fromDefaults &= ~BIT_Request_GoToSingleHit;  // Turned off the default flag
         }
      }
      else
      if (code == HASH_Request_ExpandedCollections_Enabled)
      {
         if (defValue.equals(STRING_Use_Default_Value))
         {
            if (defaults != null)      //value exists in parent site
               setDefaultAllowSearchExpansion(defaults.default_Allow_Expansion);
            fromDefaults |= BIT_Request_ExpandedCollections_Enabled;   // Turned on the default flag (not turned off)
         }
         else
         {
            setDefaultAllowSearchExpansion(Boolean.valueOf(strValue).booleanValue());
            fromDefaults &= ~BIT_Request_ExpandedCollections_Enabled;  // Turned off the default flag
         }
      }
      else
      if (code == HASH_Request_ExpandedCollections_Default)
      {
         if (defValue.equals(STRING_Use_Default_Value))
         {
            if (defaults != null)      //value exists in parent site
               setDefaultExpandToCollections(defaults.default_Expanded_Collections);
            fromDefaults |= BIT_Request_ExpandedCollections_Default;   // Turned on the default flag (not turned off)
         }
         else
         {
            // The order of keys matters here. An empty list forces expansion off, but an
            // Enabled=true read after an empty list stays true until validateSettings runs on load
            // or store.
            setDefaultExpandToCollections(getCollectionsArray(strValue));
            fromDefaults &= ~BIT_Request_ExpandedCollections_Default;  // Turned off the default flag
         }
      }
      else
      if (code == HASH_Request_Collections_Default)
      {
         if (defValue.equals(STRING_Use_Default_Value))
         {
            // This assigns the parent's array reference. If the parent later replaces its own
            // field, this object still holds the earlier array.
            if (defaults != null)      //value exists in parent site
               default_Collections = defaults.default_Collections;
            fromDefaults |= BIT_Request_Collections_Default;   // Turned on the default flag (not turned off)
         }
         else
         {
            // A value containing "all indexes" anywhere, in any case, becomes the ALL_COLLECTIONS
            // sentinel; any other value is split on ";" by getCollectionsArray.
            default_Collections = getCollectionsArray(strValue);  // parse semi-colon delimited string
            fromDefaults &= ~BIT_Request_Collections_Default;      // Turned off the default flag
         }
      }
      else
      if (code == HASH_Templates_Directory)
      {
         if (defValue.equals(STRING_Use_Default_Value))
         {
            if (defaults != null)      //value exists in parent site
            {
               // Re-resolving the parent's directory may create it on disk, and a failure is
               // logged rather than thrown.
               setTemplateDirectory(defaults.templateDirectory);
            }
            fromDefaults |= BIT_Templates_Directory;   // Turned on the default flag (not turned off)
         }
         else
         {
            setTemplateDirectory(strValue);
            fromDefaults &= ~BIT_Templates_Directory;  // Turned off the default flag
         }
      }
      else
      if (code == HASH_Templates_Encoding_Default)
      {
         try
         {
            if (defValue.equals(STRING_Use_Default_Value))
            {
               if (defaults != null)      //value exists in parent site
                  def_TemplateConverterName = defaults.def_TemplateConverterName;
               fromDefaults |= BIT_Templates_Encoding_Default;   // Turned on the default flag (not turned off)
            }
            else
            {
               // For an unsupported or illegal encoding name, the converter name and its bit stay
               // unchanged. The error is logged and the method still returns true.
               def_TemplateConverterName = CharacterEncoding.getConverterNameUseExceptions(strValue);
               fromDefaults &= ~BIT_Templates_Encoding_Default;  // Turned off the default flag
            }
         }
         catch (UnsupportedEncodingException exc)
         {
            Object[] args = {MODULE_NAME, new Date(), strValue};
            // Message 1180 includes the rejected encoding name; message 1170 does not.
            writeErrorMessage(I18N_ServerConsoleMessages.i18n.getString("1180", args, null));
         }
         catch (IllegalArgumentException exc)
         {
            Object[] args = {MODULE_NAME, new Date()};
            writeErrorMessage(I18N_ServerConsoleMessages.i18n.getString("1170", args, null));
         }

      }
      else
      if (code == HASH_Templates_SearchPage_Default)
      {
          // An empty template name is ignored, and neither the name nor its bit changes. The other
          // three template names follow the same rule.
          if (strValue.length() > 0)
          {
            if (defValue.equals(STRING_Use_Default_Value))
            {
               if (defaults != null)      //value exists in parent site
                  def_SearchPageTemplate = defaults.def_SearchPageTemplate;
               fromDefaults |= BIT_Templates_SearchPage_Default;   // Turned on the default flag (not turned off)
            }
            else
            {
               def_SearchPageTemplate = strValue;
               fromDefaults &= ~BIT_Templates_SearchPage_Default;  // Turned off the default flag
            }
         }
      }
      else
      if (code == HASH_Templates_SearchResults_Default)
      {
         if (strValue.length() > 0)
         {
            if (defValue.equals(STRING_Use_Default_Value))
            {
               if (defaults != null)      //value exists in parent site
                  def_SearchResultsTemplate = defaults.def_SearchResultsTemplate;
               fromDefaults |= BIT_Templates_SearchResults_Default;   // Turned on the default flag (not turned off)
            }
            else
            {
               def_SearchResultsTemplate = strValue;
               fromDefaults &= ~BIT_Templates_SearchResults_Default;  // Turned off the default flag
            }
         }
      }
      else
      if (code == HASH_Templates_NoSearchResults_Default)
      {
         if (strValue.length() > 0)
         {
            if (defValue.equals(STRING_Use_Default_Value))
            {
               if (defaults != null)      //value exists in parent site
                  def_NoSearchResultsTemplate = defaults.def_NoSearchResultsTemplate;
               fromDefaults |= BIT_Templates_NoSearchResults_Default;   // Turned on the default flag (not turned off)
            }
            else
            {
               def_NoSearchResultsTemplate = strValue;
               fromDefaults &= ~BIT_Templates_NoSearchResults_Default;  // Turned off the default flag
            }
         }
      }
      else
      if (code == HASH_Templates_Error_Default)
      {
         if (strValue.length() > 0)
         {
            if (defValue.equals(STRING_Use_Default_Value))
            {
               if (defaults != null)      //value exists in parent site
                  def_ErrorMessageTemplate = defaults.def_ErrorMessageTemplate;
               fromDefaults |= BIT_Templates_Error_Default;   // Turned on the default flag (not turned off)
            }
            else
            {
               def_ErrorMessageTemplate = strValue;
               fromDefaults &= ~BIT_Templates_Error_Default;  // Turned off the default flag
            }
         }
      }
      else
      if (code == HASH_BestBet_Enabled)
      {
         if (defValue.equals(STRING_Use_Default_Value))
         {
            if (defaults != null)      //value exists in parent site
               allowBestBet = defaults.allowBestBet;
            fromDefaults |= BIT_BestBet_Enabled;   // Turned on the default flag (not turned off)
         }
         else
         {
            allowBestBet = Boolean.valueOf(strValue).booleanValue();
            fromDefaults &= ~BIT_BestBet_Enabled;      // Turned off the default flag
         }
      }
      else
      if (code == HASH_BestBet_Show_Default)
      {
         if (defValue.equals(STRING_Use_Default_Value))
         {
            if (defaults != null)      //value exists in parent site
               showBestBet = defaults.showBestBet;
            fromDefaults |= BIT_BestBet_Show_Default;   // Turned on the default flag (not turned off)
         }
         else
         {
            showBestBet = Boolean.valueOf(strValue).booleanValue();
            fromDefaults &= ~BIT_BestBet_Show_Default;      // Turned off the default flag
         }
      }
      else
      if (code == HASH_BestBet_NumHits_Max)
      {
         if (defValue.equals(STRING_Use_Default_Value))
         {
            if (defaults != null)      //value exists in parent site
               bestBetNumHits = defaults.bestBetNumHits;
            fromDefaults |= BIT_BestBet_NumHits_Max;   // Turned on the default flag (not turned off)
         }
         else
         {
            bestBetNumHits = Integer.parseInt(strValue);
            fromDefaults &= ~BIT_BestBet_NumHits_Max;      // Turned off the default flag
         }
      }
      else
      if (code == HASH_BestBet_Relevance_Min)
      {
         if (defValue.equals(STRING_Use_Default_Value))
         {
            if (defaults != null)      //value exists in parent site
               bestBetRelevanceMin = defaults.bestBetRelevanceMin;
            fromDefaults |= BIT_BestBet_Relevance_Min;   // Turned on the default flag (not turned off)
         }
         else
         {
            // As with the hit counts, any integer is accepted; a relevance outside 0 to 100 is not
            // rejected.
            bestBetRelevanceMin = Integer.parseInt(strValue);
            fromDefaults &= ~BIT_BestBet_Relevance_Min;      // Turned off the default flag
         }
      }
      else
      if (code == HASH_BestBet_Collections_Default)
      {
         if (defValue.equals(STRING_Use_Default_Value))
         {
            if (defaults != null)      //value exists in parent site
               bestBetCollections = defaults.bestBetCollections;
            fromDefaults |= BIT_BestBet_Collections_Default;   // Turned on the default flag (not turned off)
         }
         else
         {
            // Best Bet lists skip the "all indexes" check, so that text is kept as a literal
            // collection name.
            bestBetCollections = parseCollectionsString(strValue);  // parse semi-colon delimited string
            fromDefaults &= ~BIT_BestBet_Collections_Default;      // Turned off the default flag
         }
      }
      else
      if (property.startsWith("search.templates.preload"))
         getTemplateParser(strValue, '-'); //preloads the template, does nothing with the result
      else
         return false;

      // Every recognized key reaches this line, including keys starting with
      // "search.templates.preload" (for example "search.templates.preload.1"). Those keys are
      // tested only after every hash compare; their value is a template file name that is loaded
      // and then discarded.
      return true;
   } // end setProperty(String, String)



   /**
    * Stores the current properties to a new properties file.
    * This writes only the current directives and templates
    * set for this file, not the description of the class.
    */
   protected void store(BufferedWriter writer)
      throws IOException
   {
      // Validation runs first, so an expansion flag left on with no collections is written as
      // false. Only keys whose bit is clear are written, and a section header appears only if at
      // least one of its keys follows. Keys left out are inherited again on reload.
      validateSettings();

      writer.write(HEADER);

      // Service Enabled
      if ((fromDefaults & BIT_Search_Enabled) == 0)
      {
         writer.write("# Service Properties");
         writer.newLine();
         Properties.saveProperty(writer, STRING_Search_Enabled, isServiceEnabled? "true": "false", ALIGNMENTColumn);
      }

      // Requests
      if ( ((fromDefaults & BIT_Request_NumHits_Default) == 0) ||
           ((fromDefaults & BIT_Request_NumHits_Max)     == 0) ||
           ((fromDefaults & BIT_Request_LastHitNum_Max)  == 0) ||
           ((fromDefaults & BIT_Request_GoToSingleHit)   == 0) ||
           ((fromDefaults & BIT_Request_ExpandedCollections_Enabled)  == 0) ||
           ((fromDefaults & BIT_Request_ExpandedCollections_Default)  == 0) ||
           ((fromDefaults & BIT_Request_Collections_Default) == 0))
      {
         writer.newLine();
         writer.write("# Query Request Properties");
         writer.newLine();
         if ((fromDefaults & BIT_Request_NumHits_Default) == 0)
            Properties.saveProperty(writer, STRING_Request_NumHits_Default, Integer.toString(numHits_Default), ALIGNMENTColumn);
         if ((fromDefaults & BIT_Request_NumHits_Max) == 0)
            Properties.saveProperty(writer, STRING_Request_NumHits_Max, Integer.toString(numHits_Max), ALIGNMENTColumn);
         if ((fromDefaults & BIT_Request_LastHitNum_Max) == 0)
            Properties.saveProperty(writer, STRING_Request_LastHitNum_Max, Integer.toString(lastHitNum_Max), ALIGNMENTColumn);
         if ((fromDefaults & BIT_Request_GoToSingleHit) == 0)
            Properties.saveProperty(writer, STRING_Request_GoToSingleHit, gotoSingleHit? "true": "false", ALIGNMENTColumn);
         if ((fromDefaults & BIT_Request_ExpandedCollections_Enabled) == 0)
            Properties.saveProperty(writer, STRING_Request_ExpandedCollections_Enabled, default_Allow_Expansion? "true": "false", ALIGNMENTColumn);
         if ((fromDefaults & BIT_Request_ExpandedCollections_Default) == 0)
            Properties.saveProperty(writer, STRING_Request_ExpandedCollections_Default, getExpandedCollectionsString(), ALIGNMENTColumn);
         if ((fromDefaults & BIT_Request_Collections_Default) == 0)
            Properties.saveProperty(writer, STRING_Request_Collections_Default, getDefaultCollectionsString(), ALIGNMENTColumn);
      }

      // Templates
      if ( ((fromDefaults & BIT_Templates_Directory)          == 0) ||
           ((fromDefaults & BIT_Templates_Encoding_Default)   == 0) ||
           ((fromDefaults & BIT_Templates_SearchPage_Default) == 0) ||
           ((fromDefaults & BIT_Templates_SearchResults_Default) == 0) ||
           ((fromDefaults & BIT_Templates_NoSearchResults_Default) == 0) ||
           ((fromDefaults & BIT_Templates_Error_Default) == 0))
      {
         writer.newLine();
         writer.write("# Template Properties");
         writer.newLine();
         if ((fromDefaults & BIT_Templates_Directory) == 0)
            Properties.saveProperty(writer, STRING_Templates_Directory, templateDirectory , ALIGNMENTColumn);
         if ((fromDefaults & BIT_Templates_Encoding_Default) == 0)
            Properties.saveProperty(writer, STRING_Templates_Encoding_Default, CharacterEncoding.getPreferredEncodingName(def_TemplateConverterName) , ALIGNMENTColumn);
         if ((fromDefaults & BIT_Templates_SearchPage_Default) == 0)
            Properties.saveProperty(writer, STRING_Templates_SearchPage_Default, def_SearchPageTemplate, ALIGNMENTColumn);
         if ((fromDefaults & BIT_Templates_SearchResults_Default) == 0)
            Properties.saveProperty(writer, STRING_Templates_SearchResults_Default, def_SearchResultsTemplate, ALIGNMENTColumn);
         if ((fromDefaults & BIT_Templates_NoSearchResults_Default) == 0)
            Properties.saveProperty(writer, STRING_Templates_NoSearchResults_Default, def_NoSearchResultsTemplate, ALIGNMENTColumn);
         if ((fromDefaults & BIT_Templates_Error_Default) == 0)
            Properties.saveProperty(writer, STRING_Templates_Error_Default, def_ErrorMessageTemplate, ALIGNMENTColumn);
      }


      // BEST BET
      if ((fromDefaults & BIT_BestBet_Enabled) == 0 ||
          (fromDefaults & BIT_BestBet_Show_Default) == 0 ||
          (fromDefaults & BIT_BestBet_NumHits_Max) == 0 ||
          (fromDefaults & BIT_BestBet_Relevance_Min) == 0 ||
          (fromDefaults & BIT_BestBet_Collections_Default) == 0 )
      {
         // Search Quality
         writer.newLine();
         writer.write("# Best Bet Properties");
         writer.newLine();

         if ((fromDefaults & BIT_BestBet_Enabled) == 0)
            Properties.saveProperty(writer, STRING_BestBet_Enabled, allowBestBet? "true": "false", ALIGNMENTColumn);
         if ((fromDefaults & BIT_BestBet_Show_Default) == 0)
            Properties.saveProperty(writer, STRING_BestBet_Show_Default, showBestBet? "true": "false", ALIGNMENTColumn);
         if ((fromDefaults & BIT_BestBet_NumHits_Max) == 0)
            Properties.saveProperty(writer, STRING_BestBet_NumHits_Max, Integer.toString(bestBetNumHits), ALIGNMENTColumn);
         if ((fromDefaults & BIT_BestBet_Relevance_Min) == 0)
            Properties.saveProperty(writer, STRING_BestBet_Relevance_Min, Integer.toString(bestBetRelevanceMin), ALIGNMENTColumn);
         if ((fromDefaults & BIT_BestBet_Collections_Default) == 0)
            Properties.saveProperty(writer, STRING_BestBet_Collections_Default, getBestBetCollectionsString(), ALIGNMENTColumn);
      }

   } // end store()


   /**
    * Sets whether the search results page goes directly to a single hit.
    * @param boolean gotoSingleHit: whether the search results page goes directly to a single hit individual doc
    */
   protected void setGoToSingleHit(boolean gotoSingleHit)
   {
      this.gotoSingleHit = gotoSingleHit;
   }

   /**
    * Sets the local SearchSite's template directory for ElmeRa Server,
    * creating the directory if it does not exist. Errors are written to
    * the error log.
    *
    * @param filesPath evaluated either as an absolute path or relative to the base path
    */
   protected void setTemplateDirectory(String filesPath)
   {
      //NOTE: if no path is given, uses the owning site's path
      if (filesPath == null || filesPath.length() < 1)
         filesPath = owner != null? owner.sitePath: "";

      String bracketedPath = AdmUtil.getBracketedPath(filesPath);
      File filesDir        = new File(bracketedPath);
      char cFirst          = filesDir.getPath().length() > 0? filesDir.getPath().charAt(0): ' ';

      // A path starting with the platform separator or either slash is kept as given, even when
      // File.isAbsolute says otherwise, as for a Windows path like "\dir" with no drive. Any other
      // relative path is resolved against basePath, so "Tmpl" becomes basePath/Tmpl.
      if (!filesDir.isAbsolute() && cFirst != File.separatorChar && cFirst != '\\' && cFirst != '/')
         filesDir          = new File(basePath, bracketedPath);

      try
      {
         // The result of mkdirs is ignored; the isDirectory check decides. The
         // FileNotFoundException is caught below, so on failure both directory fields keep their
         // previous values and only an error is logged.
         if (!filesDir.exists())
            filesDir.mkdirs();

         if (!filesDir.isDirectory())
            throw new FileNotFoundException();

         try
         {
            // The canonical form is preferred; if it cannot be computed, the absolute path is used
            // instead.
            bracketedTemplateDirectory  = filesDir.getCanonicalPath();
         }
         catch (Exception io)
         {
            bracketedTemplateDirectory  = filesDir.getAbsolutePath();
         }

         // templateDirectory is always derived from bracketedTemplateDirectory, so the bracketed
         // form must be set first.
         templateDirectory = AdmUtil.getDeBracketedString(bracketedTemplateDirectory);

      } // end try
      catch (Exception exc)
      {
         Object[] args = {MODULE_NAME, new Date(), exc.toString()};
         writeErrorMessage(I18N_ServerConsoleMessages.i18n.getString("1440", args, null));
      }

   } // end setTemplateDirectory()


   // I/O Setting Validations
   private void validateSettings()
   {
      // coerce 'allow expansion' to false if the associated 'Expand to Collections' are undefined
      if (this.default_Expanded_Collections == null || this.default_Expanded_Collections.length == 0)
         default_Allow_Expansion = false;
   }

   // setting on/off filter
   private void setDefaultAllowSearchExpansion(boolean allowSearchExpansion)
   {
      this.default_Allow_Expansion = allowSearchExpansion;
   }

   // setting the filters
   private void setDefaultExpandToCollections(String[] expandCollections)
   {
      this.default_Expanded_Collections = expandCollections;

      // coerce 'allow expansion' to false if the associated 'Expand to Collections' are undefined
      if (expandCollections == null || expandCollections.length == 0)
         default_Allow_Expansion = false;
   }


   /**
    * Checks whether the String specifies 'all indexes' or any other
    * combination of collection names.
    * Returns QueryList.ALL_COLLECTIONS if it specifies all indexes,
    * null if the String is null, or a String array of the individual collections.
    *
    * @param strValue the string representation to parse
    * @return String[] of the full Collection names
    */
   private String[] getCollectionsArray(String strValue)
   {
      // "Docs;All Indexes" yields ALL_COLLECTIONS, since the phrase may appear anywhere and the
      // other names are dropped. A null input gives null.
      String[] array = null;

      if (strValue != null && strValue.toLowerCase().indexOf("all indexes") > -1)
         array = QueryList.ALL_COLLECTIONS;
      else
         array = parseCollectionsString(strValue);

      return array;

   } // end getCollectionsArray()


   /**
    * StringTokenizer drops empty tokens and does not trim. "a;;b;" gives {"a","b"}, "a; b" gives
    * {"a"," b"}, and "" gives an empty array rather than null. A null input gives null.
    */
   private String[] parseCollectionsString(String cStrings)
   {
      String[] array = null;
      if (cStrings != null)
      {
         StringTokenizer strtok = new StringTokenizer(cStrings, COLLECTIONS_String_Separator);
         int index = 0;
         array = new String[strtok.countTokens()];
         while (strtok.hasMoreTokens())
            array[index++] = strtok.nextToken();
      } // end if not null
      return array;

   } // end parseCollectionsString(String)


   /**
    * Removes every entry matching name, without regard to case, from all three lists. Each rebuilt
    * list ends with ";": removing "B" from {"a","b","c"} gives "a;c;", which parses back to
    * {"a","c"}. Removing the only entry gives "", which becomes an empty array and also turns
    * expansion off for the expanded list. Because the change goes through setProperty, the
    * matching bits are cleared and the shortened lists are stored as explicit settings.
    */
   public void deleteCollectionFromLists(String name)
   {
      if (name == null)
         return;

      // Need to remove it from default collections, exp. collections and best bet settings...
      //
      // Defaults...
      String newDefCollections = "";
      boolean isChanged1 = false;
      for (int i = 0; this.default_Collections != null && i < this.default_Collections.length; i++)
         if (this.default_Collections[i].equalsIgnoreCase(name))
            isChanged1 = true;
         else
            newDefCollections += (default_Collections[i] + COLLECTIONS_String_Separator);

      if (isChanged1)
         setProperty(STRING_Request_Collections_Default, newDefCollections);

      // Expanded collections...
      String newExpCollections = "";
      boolean isChanged2 = false;
      for (int i = 0; this.default_Expanded_Collections != null && i < this.default_Expanded_Collections.length; i++)
         if (this.default_Expanded_Collections[i].equalsIgnoreCase(name))
            isChanged2 = true;
         else
            newExpCollections += (default_Expanded_Collections[i] + COLLECTIONS_String_Separator);

      if (isChanged2)
         setProperty(STRING_Request_ExpandedCollections_Default, newExpCollections);

      // Best Bet...
      String newBbCollections = "";
      boolean isChanged3 = false;
      for (int i = 0; this.bestBetCollections != null && i < this.bestBetCollections.length; i++)
         if (this.bestBetCollections[i].equalsIgnoreCase(name))
            isChanged3 = true;
         else
            newBbCollections += (bestBetCollections[i] + COLLECTIONS_String_Separator);

      if (isChanged3)
         setProperty(STRING_BestBet_Collections_Default, newBbCollections);


      // The file is saved only if a list changed. An IOException from saving is swallowed, so the
      // lists in memory may then differ from the file.
      if (isChanged1 || isChanged2 || isChanged3)
         try { saveProperties(); } catch (IOException io) {}


   } // end deleteCollectionFromLists(String)






}  // end class
