/*
 * Holds the configuration objects for one search site in a twelve-slot array indexed by the
 * *_PROPERTIES constants. Each slot is loaded on its first getProperties call and then cached.
 * When the site belongs to a site list and is not that list's global site, loading copies the
 * global site's object for the same slot, so a site starts from the global settings; the global
 * site or a site with no list builds its own. The constructor sets the path before creating the
 * error log, because the log lives in that directory. Mail sending and query logging read the
 * General slot to decide whether to act and for whom, and one lock object guards reads and writes
 * of the slot array.
 */
package ElmeRa.Server;

import ElmeRa.Admin.AdmUtil;
import ElmeRa.Admin.SendMail;
import ElmeRa.Highlighter.HighlighterProperties;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

public class SearchSite
{
	//~ Static fields/initializers ---------------------------------------------
   private static final boolean m_DEBUG = false;

	/**
	 * Length of propertiesList; every index constant below must be less than this, and cleanUp
	 * loops up to this count.
	 */
	public static final int PROPERTIES_ARRAY_SIZE = 12;

	/**
	 * Slot indices into propertiesList, used by getProperties, getPropertiesFilename and
	 * loadProperties; loadProperties has no case for ADMIN_PROPERTIES or TREE_PROPERTIES, so those
	 * slots always come back null.
	 */
	public static final int COLLECTION_PROPERTIES = 0;
   public static final int GENERAL_PROPERTIES = 1;
   public static final int SECURITY_PROPERTIES = 2;
   public static final int ADMIN_PROPERTIES = 3;
   public static final int SEARCH_PROPERTIES = 4;
   public static final int PRINT_PROPERTIES = 5;
   public static final int TREE_PROPERTIES = 6;
   public static final int HIGHLIGHT_PROPERTIES = 7;
   public static final int REDIRECTION_PROPERTIES = 8;
   public static final int STOPWORDS_PROPERTIES = 9;
   public static final int SYNONYM_PROPERTIES = 10;
   public static final int SPELLER_PROPERTIES = 11;
	
	public static final String MODULE_NAME = "SearchSite";

   public static final String DEFAULT_SITE_NAME = "SearchSite";
   public static final Vector DEFAULT_SITE_ALIASES = null;
   /**
    * Built from the platform separator, so on a system using "/" this is "/qfsearch/".
    */
   public static final String DEFAULT_SITE_PATH = new StringBuffer(File.separator).append("qfsearch").append(File.separator).toString();

	//~ Instance fields --------------------------------------------------------
	//data fields
	private Object SYNC_OBJECT = new Object();

	/**
	 * Null when the site stands alone; loadProperties, sendMail and writeToQueryLog then behave as
	 * if there were no global site to copy from or defer to.
	 */
	protected SiteList siteList = null;
	/**
	 * setSiteName stores names lowercased and keeps this default when given null or an empty
	 * string.
	 */
	protected String siteName = DEFAULT_SITE_NAME;
	protected Vector siteAliases = DEFAULT_SITE_ALIASES;

   /**
    * Kept only if setSitePath is given an existing directory; otherwise both path fields stay at
    * DEFAULT_SITE_PATH.
    */
   protected String sitePath = DEFAULT_SITE_PATH;
   /**
    * Canonical form ending in a separator, set together with sitePath in setSitePath; sitePath is
    * derived from it.
    */
   protected String bracketedSitePath = sitePath;

	/**
	 * Each non-null slot holds a Properties subclass; callers cast the Object returned by
	 * getProperties to the concrete type for the slot.
	 */
	private Object[] propertiesList = new Object[PROPERTIES_ARRAY_SIZE];

	/**
	 * Set on every getProperties call, even for out-of-range indices; stays zero until the first
	 * call.
	 */
	protected long lastAccessedMillis = 0;

   /**
    * writeErrorMessage and writeDebugMessage do nothing while their writer is null.
    */
   protected WriteConsoleMessages errorWriter = null;
   protected WriteConsoleMessages debugWriter = null;

	//~ Constructors -----------------------------------------------------------

	// default constructor; no site list is set.
	protected SearchSite()
	{
		// Delegates with a null site list, so this site loads its properties without a global site
		// to copy from.
		this(
         DEFAULT_SITE_NAME,
         DEFAULT_SITE_ALIASES,
         DEFAULT_SITE_PATH,
         null);
	}

   protected SearchSite(String siteName, String sitePath)
   {
      this(
         siteName,
         DEFAULT_SITE_ALIASES,
         sitePath,
         null);
   }

   protected SearchSite(String siteName, Vector siteAliases, String sitePath)
   {
      this(
         siteName,
         siteAliases,
         sitePath,
         null);
   }

	/**
	 * Each shorter constructor funnels into this one.
	 */
	public SearchSite(String siteName, Vector siteAliases, String sitePath, SiteList siteList)
	{
      // Must run first: the error log file name below is built from getSitePath(), which keeps the
      // default path when the given one is not a directory.
      setSitePath( sitePath );

      // The log file sits inside the site directory, for example "/qfsearch/Errors.log" with the
      // default path.
      errorWriter = new WriteConsoleMessages(
         "file",
         new StringBuffer(getSitePath()).append("Errors.log").toString(),
         true,
         30000L
         );

      if ( errorWriter == null )
      {
         // setSiteName has not run yet at this point, so getSiteName still returns the default
         // name here.
         ErrorConsoleMessages.writeMessage(new StringBuffer("Unable to create error log for SearchSite: ").append(getSiteName()).toString());
      }

      // Name and aliases are set after the log writer, so they do not affect where the log is
      // written.
      setSiteList( siteList );
		setSiteName( siteName );
		setSiteAliases( siteAliases );
	}

	//~ Methods ----------------------------------------------------------------

	public SiteList getSiteList()
	{
		return siteList;
	}

   /**
    * Messages are dropped without notice when no error writer exists.
    */
   public void writeErrorMessage( String errorText )
   {
      if ( errorWriter != null )
         errorWriter.writeMessage( errorText );
   }

   public WriteConsoleMessages getErrorLogWriter()
   {
      return errorWriter;
   }

   public void writeDebugMessage( String errorText )
   {
      if ( debugWriter != null )
         debugWriter.writeMessage( errorText );
   }

   public WriteConsoleMessages getDebugLogWriter()
   {
      return debugWriter;
   }

   public void sendMail( String subjectLine, String messageBody )
   {
   	// Type 1 goes to the ordinary mail recipients; a null attachment is passed through to the
   	// mailer.
   	sendMail( 1, subjectLine, messageBody, null );
   }
   
   public void sendMail( String subjectLine, String messageBody, String attachment )
   {
      sendMail( 1, subjectLine, messageBody, attachment );
   }
   
   /**
    * Type 2 routes the mail to the query-log recipient list instead.
    */
   public void sendQueryLogMail( String subjectLine, String messageBody, String attachment )
   {
      sendMail( 2, subjectLine, messageBody, attachment );
   }

   // mailType 1 is regular mail, 2 is query log mail.
   public void sendMail( int mailType, String subjectLine, String messageBody, String attachment ) 
   {
   	// if we don't have a global mailer.
      SendMail mailer = GenericServlet.getMailer();
      
		// Without a global mailer, one is built from the site list's properties path; with no
		// mailer and no site list, nothing is sent.
		if ( mailer == null )
		{
			if ( siteList != null )
			{
				// create the mailer from the site list's properties path
				mailer = GenericServlet.getMailer( siteList.getPropertiesPath() );
			}
		}

		if ( mailer != null )
      {
         // May trigger loading of the General slot on this call through getProperties.
         GeneralProperties globalGeneralProperties = (GeneralProperties)getProperties(GENERAL_PROPERTIES);

         if ( globalGeneralProperties != null )
         {
         	// Stays null, so no mail goes out, when the matching enable flag is off or mailType is
         	// neither 1 nor 2.
         	Vector recipients = null;
         	if ( mailType == 1 )
         	{
         		if ( globalGeneralProperties.getIsMailEnabled() == true )
         			recipients = globalGeneralProperties.getMailRecipients();
         	}
         	else if ( mailType == 2 )
         	{
         		if ( globalGeneralProperties.getIsQueryLogMailEnabled() == true )
         			recipients = globalGeneralProperties.getQueryLogMailRecipients();
         	}
         	
         	if ( recipients != null )
         		mailer.send(recipients, subjectLine, messageBody, attachment);
         }
      }
   }

	/**
	 * Asks each cached slot to reread its settings; empty slots are skipped rather than loaded.
	 */
	public void update()
	{
		for(int i=0; i<propertiesList.length; i++)
		{
			if ( propertiesList[i] != null && propertiesList[i] instanceof Properties )
			{
				// A failure in one slot is logged with its file name and the loop moves on to the
				// next slot.
				try
				{
					((Properties)propertiesList[i]).update();
				}
				catch(Throwable t)
				{
               if ( errorWriter != null )
                  errorWriter.writeMessage( new StringBuffer("Unable to read properties file: ").append(((Properties)propertiesList[i]).getPropertiesFilename()).toString() );
				}
			}
		}
	}

   /**
    * Reports whether a slot is already loaded without loading it or touching lastAccessedMillis;
    * out-of-range indices give false.
    */
   public boolean isCachedProperties( int whichProperties )
   {
      if (
         whichProperties > -1 &&
         whichProperties < propertiesList.length
         )
         return propertiesList[whichProperties] != null;
      else
         return false;
   }

	/**
	 * Replaces a slot under the lock after cleaning up the old object; a null argument is ignored,
	 * so a slot cannot be emptied this way, and the index must be 0 to 11.
	 */
	protected void setProperties(int whichProperties, Properties properties)
	{
		if ( properties != null )
		{
			synchronized(SYNC_OBJECT)
			{
				if ( propertiesList[whichProperties] != null )
					((Properties)propertiesList[whichProperties]).cleanUp();

				propertiesList[whichProperties] = properties;
			}
		}
	}

	public Object getProperties(int whichProperties)
	{
		// Recorded before the range check, so even invalid requests count as access.
		lastAccessedMillis = System.currentTimeMillis();

		Object properties = null;

		if (
			whichProperties > -1 &&
			whichProperties < propertiesList.length
			)
		{
			// Fast path: a cached slot is read under the lock and returned without loading.
			synchronized(SYNC_OBJECT)
			{
				properties = propertiesList[whichProperties];
			}

			if ( properties == null )
			{
				// Re-reads under the lock so that two threads missing the same slot load it only
				// once; the second thread finds the first one's result.
				synchronized(SYNC_OBJECT)
				{
					properties = propertiesList[whichProperties];

					if ( properties == null )
					{
						try
						{
							// Runs while holding this site's lock; for a non-global site it calls
							// the global site's getProperties, which takes the global site's own
							// lock.
							properties = loadProperties(whichProperties);

							// A null result, as for the ADMIN or TREE slots, is stored as null, so
							// later calls try loading again.
							propertiesList[whichProperties] = properties;
						}
						catch (Throwable t)
						{
							// On failure the slot stays null and null is returned; the error goes
							// to the site log and to the console prefixed with the site name, and
							// the next call retries.
							String errorMessage = new StringBuffer("Error accessing properties file: ").append(getPropertiesFilename(whichProperties)).toString();
                     if ( errorWriter != null )
	                     errorWriter.writeMessage(errorMessage);

		                  ErrorConsoleMessages.writeMessage( new StringBuffer( getSiteName() ).append(": ").append(errorMessage).toString() );
						}
					}
				}
			}
		}

		return properties;
	}

	/**
	 * Maps a file name to its slot ignoring case, for example "search.PROPERTIES" gives
	 * SEARCH_PROPERTIES; null, empty or unlisted names return null.
	 */
	public Object getProperties(String propertiesFilename)
	{
		if ( propertiesFilename != null && propertiesFilename.length() >= 1 )
		{
			if ( propertiesFilename.equalsIgnoreCase("Redirect.properties") )
				return getProperties(REDIRECTION_PROPERTIES);
			else if ( propertiesFilename.equalsIgnoreCase("Search.properties") )
				return getProperties(SEARCH_PROPERTIES);
			else if ( propertiesFilename.equalsIgnoreCase("Print.properties") )
				return getProperties(PRINT_PROPERTIES);
			else if ( propertiesFilename.equalsIgnoreCase("Collection.properties") )
				return getProperties(COLLECTION_PROPERTIES);
			else if ( propertiesFilename.equalsIgnoreCase("Security.properties") )
				return getProperties(SECURITY_PROPERTIES);
			else if ( propertiesFilename.equalsIgnoreCase("General.properties") )
				return getProperties(GENERAL_PROPERTIES);
			else if ( propertiesFilename.equalsIgnoreCase("Highlighter.properties") )
				return getProperties(HIGHLIGHT_PROPERTIES);
			else if ( propertiesFilename.equalsIgnoreCase("StopWords.properties") )
				return getProperties(STOPWORDS_PROPERTIES);
			else if ( propertiesFilename.equalsIgnoreCase("Synonyms.properties") )
				return getProperties(SYNONYM_PROPERTIES);
			else if ( propertiesFilename.equalsIgnoreCase("Speller.properties") )
				return getProperties(SPELLER_PROPERTIES);
			else return null;
		}
		else return null;
	}

	public long getLastAccessedMillis()
	{
		return lastAccessedMillis;
	}

	/**
	 * Releases the cached properties when the site object is garbage collected.
	 */
	protected void finalize()
	{
		cleanUp();
	}

	/**
	 * Returns true only if every cached slot cleaned up, and true when there is no array.
	 */
	protected boolean cleanUp()
	{
		if ( propertiesList != null )
		{
			try
			{
				// clean up the existing properties objects.
				boolean allCleaned = true;
				// Each non-null slot is emptied even when its own cleanUp reports false, so a
				// later getProperties reloads it.
				for( int i=0; i< PROPERTIES_ARRAY_SIZE; i++ )
				{
					if ( propertiesList[i] != null )
					{
						if ( ((Properties)propertiesList[i]).cleanUp() == false)
							allCleaned = false;

						propertiesList[i] = null;
					}
				}

				return allCleaned;
			}
			catch (Throwable t)
			{
				// A throwable stops the loop, leaving any later slots still filled.
				return false;
			}
		}
		else
			return true;
	}

	/**
	 * Only a non-global site in a list writes; entries are dropped when the General slot failed to
	 * load, has no query log, or logging is disabled.
	 */
	public void writeToQueryLog(StringBuffer logEntry)
	{
		// if we are not global, write to the query log.
		if ( siteList != null )
		{
			// Compares identity with the list's global site.
			if ( this != siteList.globalSearchSite )
			{
				GeneralProperties generalProp = (GeneralProperties)getProperties(GENERAL_PROPERTIES);

				if ( generalProp != null && generalProp.queryLog != null )
				{
					if ( generalProp.queryLog_Enabled == true )
					{
						generalProp.queryLog.writeMessage(logEntry);
					}
				}
			}
		}
	}
	
	/**
	 * Loads the Collection, Search, Print and Highlighter slots if needed and asks each to log its
	 * defaults; slots that fail to load are skipped.
	 */
	protected void logDefaults()
	{
		CollectionProperties collectionProperties = (CollectionProperties)getProperties(COLLECTION_PROPERTIES);
      if ( collectionProperties != null )
      	collectionProperties.logDefaults();
			
		SearchProperties searchProperties = (SearchProperties)getProperties(SEARCH_PROPERTIES);
      if ( searchProperties != null )
      	searchProperties.logDefaults();
      	
		PrintProperties printProperties = (PrintProperties)getProperties(PRINT_PROPERTIES);
      if ( printProperties != null )
      	printProperties.logDefaults();
      	
		HighlighterProperties highlighterProperties = (HighlighterProperties)getProperties(HIGHLIGHT_PROPERTIES);
      if ( highlighterProperties != null )
      	highlighterProperties.logDefaults();
	}
	
	protected void setSiteList(SiteList siteList)
	{
		this.siteList = siteList;
	}

	protected void setSiteName( String siteNameToSet )
	{
		// Stored lowercased, for example "Docs" becomes "docs"; null or empty input leaves the
		// current name.
		if ( siteNameToSet != null && siteNameToSet.length() > 0 )
			siteName = siteNameToSet.toLowerCase();
	}

	public String getSiteName()
	{
		return siteName;
	}

	protected void setSiteAliases(Vector siteAliasesToSet)
	{
		// Stores the given Vector reference as is, without lowercasing, unlike addSiteAlias.
		siteAliases = siteAliasesToSet;
	}

	protected void addSiteAlias( String siteAliasToAdd )
	{
		// Null or empty aliases are ignored; the Vector is created on first use with room for five
		// entries.
		if ( siteAliasToAdd != null && siteAliasToAdd.length() >= 1 )
		{
			if ( siteAliases == null )
				siteAliases = new Vector(5);

			if ( siteAliases != null )
				siteAliases.add( siteAliasToAdd.toLowerCase() );
		}
	}

	public Vector getSiteAliases()
	{
		return siteAliases;
	}

   /**
    * Returns aliases first and the site name last; for aliases ["a","b"] and name "main" the
    * result is ["a","b","main"], and with no aliases just ["main"].
    */
   public String[] getSiteNames()
   {
      int numSiteNames = 1;
      String[] siteNames;

      if ( siteAliases != null )
      {
         numSiteNames += siteAliases.size();
         siteNames = new String[numSiteNames];
         // The array is one longer than the alias list, so toArray fills the first slots and the
         // last index is then set to the site name.
         siteAliases.toArray(siteNames);
         siteNames[numSiteNames - 1] = siteName;
      }
      else
      {
         siteNames = new String[numSiteNames];
         siteNames[0] = siteName;
      }

      return siteNames;
   }

   /**
    * Accepts only a path that names an existing directory after AdmUtil.getBracketedPath;
    * otherwise both path fields keep their current values.
    */
   protected void setSitePath( String sitePathToSet )
   {
      if ( sitePathToSet != null && sitePathToSet.length() > 0 )
      {
         String bracketedSitePathToSet = AdmUtil.getBracketedPath( sitePathToSet );
         File sitePathFile = new File(bracketedSitePathToSet);
         if ( sitePathFile != null && sitePathFile.isDirectory() == true )
         {
            try
            {
               // Resolves to the canonical path, falling back to the absolute path if that throws.
               bracketedSitePath = sitePathFile.getCanonicalPath();
            }
            catch (Exception e)
            {
               bracketedSitePath = sitePathFile.getAbsolutePath();
            }

            // if the directory does not end with a separator char, add one.
            if ( bracketedSitePath.charAt(bracketedSitePath.length()-1) != File.separatorChar )
               bracketedSitePath = new StringBuffer(bracketedSitePath).append(File.separatorChar).toString();

            // sitePath is derived from the separator-terminated bracketed path through AdmUtil, so
            // the two always change together.
            sitePath = AdmUtil.getDeBracketedString( bracketedSitePath );
         }
      }
   }

   protected String getBracketedSitePath()
   {
      return bracketedSitePath;
   }

	public String getSitePath()
	{
		return sitePath;
	}

	/**
	 * Returns null when the Collection slot could not be loaded.
	 */
	public String getConfigFilename()
	{
		CollectionProperties collectionProperties = (CollectionProperties)getProperties(COLLECTION_PROPERTIES);

		return collectionProperties == null ? null : collectionProperties.getConfigFilename();
	}

	/**
	 * Gives the file name used in error messages for a slot; indices outside 0 to 11 give null.
	 */
	protected String getPropertiesFilename(int whichProperties)
	{
		String filename = null;

		switch (whichProperties)
		{
			case COLLECTION_PROPERTIES :
				filename = "Collection.properties";
				break;
         case GENERAL_PROPERTIES :
            filename = "General.properties";
            break;
         case SECURITY_PROPERTIES :
            filename = "Security.properties";
            break;
         case ADMIN_PROPERTIES :
            filename = "not yet coded";
            break;
         case SEARCH_PROPERTIES :
            filename = "Search.properties";
            break;
         case PRINT_PROPERTIES :
            filename = "Print.properties";
            break;
         case TREE_PROPERTIES :
            filename = "not yet coded";
            break;
         case HIGHLIGHT_PROPERTIES :
            filename = "Highlighter.properties";
            break;
         case REDIRECTION_PROPERTIES :
            filename = "Redirect.properties";
            break;
         case STOPWORDS_PROPERTIES :
            filename = "StopWords.properties";
            break;
         case SYNONYM_PROPERTIES :
            filename = "Synonyms.properties";
            break;
         case SPELLER_PROPERTIES :
            filename = "Speller.properties";
            break;
		}

		return filename;
	}

	// non-global sites clone the global site's properties where possible.
	protected Object loadProperties( int whichProperties ) throws NullPointerException, IOException
	{
		// Stays null for indices with no case below, and that null is what getProperties caches
		// and returns.
		Object newProperties = null;
      Properties globalProperties = null;

		// Every case follows one pattern: fetch the global site's object for the same slot, clone
		// it bound to this site, or construct a new object when there is no global object or
		// cloning is refused.
		switch (whichProperties)
		{
			case COLLECTION_PROPERTIES :
            // Null for the global site itself or when there is no site list; otherwise the global
            // site's getProperties runs and may load its slot first.
            globalProperties = siteList != null && this != siteList.globalSearchSite ? (CollectionProperties)siteList.globalSearchSite.getProperties(COLLECTION_PROPERTIES) : null;
            try
            {
               // clone(this, global) yields a copy tied to this site; when there is no global
               // object the constructor gets null and builds the settings from scratch.
               newProperties = globalProperties != null ? globalProperties.clone(this, globalProperties) : new CollectionProperties( this, (CollectionProperties)globalProperties );
            }
            catch (CloneNotSupportedException cnse)
            {
               // If cloning is refused, a new object is built but still receives the global object
               // to start from.
               newProperties = new CollectionProperties( this, (CollectionProperties)globalProperties );
            }
				break;
         case GENERAL_PROPERTIES :
            globalProperties = siteList != null && this != siteList.globalSearchSite ? (GeneralProperties)siteList.globalSearchSite.getProperties(GENERAL_PROPERTIES) : null;
            try
            {
               newProperties = globalProperties != null ? globalProperties.clone(this, globalProperties) : new GeneralProperties( this, (GeneralProperties)globalProperties );
            }
            catch (CloneNotSupportedException cnse)
            {
               newProperties = new GeneralProperties( this, (GeneralProperties)globalProperties );
            }
            break;
         case SECURITY_PROPERTIES :
            globalProperties = siteList != null && this != siteList.globalSearchSite  ? (SecurityProperties)siteList.globalSearchSite.getProperties(SECURITY_PROPERTIES) : null;
            try
            {
               newProperties = globalProperties != null ? globalProperties.clone(this, globalProperties) : new SecurityProperties( this, (SecurityProperties)globalProperties );
            }
            catch (CloneNotSupportedException cnse)
            {
               newProperties = new SecurityProperties( this, (SecurityProperties)globalProperties );
            }
            break;
         case SEARCH_PROPERTIES :
            globalProperties = siteList != null && this != siteList.globalSearchSite ? (SearchProperties)siteList.globalSearchSite.getProperties(SEARCH_PROPERTIES) : null;
            try
            {
               newProperties = globalProperties != null ? globalProperties.clone(this, globalProperties) : new SearchProperties( this, (SearchProperties)globalProperties );
            }
            catch (CloneNotSupportedException cnse)
            {
               newProperties = new SearchProperties( this, (SearchProperties)globalProperties );
            }
            break;
         case PRINT_PROPERTIES :
            globalProperties = siteList != null && this != siteList.globalSearchSite ? (PrintProperties)siteList.globalSearchSite.getProperties(PRINT_PROPERTIES) : null;
            try
            {
               newProperties = globalProperties != null ? globalProperties.clone(this, globalProperties) : new PrintProperties( this, (PrintProperties)globalProperties );
            }
            catch (CloneNotSupportedException cnse)
            {
               newProperties = new PrintProperties( this, (PrintProperties)globalProperties );
            }
            break;
         case HIGHLIGHT_PROPERTIES :
            globalProperties = siteList != null && this != siteList.globalSearchSite ? (HighlighterProperties)siteList.globalSearchSite.getProperties(HIGHLIGHT_PROPERTIES) : null;
            try
            {
               newProperties = globalProperties != null ? globalProperties.clone(this, globalProperties) : new HighlighterProperties( this, (HighlighterProperties)globalProperties );
            }
            catch (CloneNotSupportedException cnse)
            {
               newProperties = new HighlighterProperties( this, (HighlighterProperties)globalProperties );
            }
            break;
         case REDIRECTION_PROPERTIES :
            globalProperties = siteList != null && this != siteList.globalSearchSite ? (RedirectProperties)siteList.globalSearchSite.getProperties(REDIRECTION_PROPERTIES) : null;
            try
            {
               newProperties = globalProperties != null ? globalProperties.clone(this, globalProperties) : new RedirectProperties( this, (RedirectProperties)globalProperties );
            }
            catch (CloneNotSupportedException cnse)
            {
               newProperties = new RedirectProperties( this, (RedirectProperties)globalProperties );
            }
            break;
         case STOPWORDS_PROPERTIES :
            globalProperties = siteList != null && this != siteList.globalSearchSite ? (StopWordsProperties)siteList.globalSearchSite.getProperties(STOPWORDS_PROPERTIES) : null;
            try
            {
               newProperties =  globalProperties != null ? globalProperties.clone(this, globalProperties) : new StopWordsProperties(this, (StopWordsProperties)globalProperties);
            }
            catch (CloneNotSupportedException cnse)
            {
               newProperties = new StopWordsProperties(this, (StopWordsProperties)globalProperties);
            }
            break;
         case SYNONYM_PROPERTIES :
            globalProperties = siteList != null && this != siteList.globalSearchSite ? (SynonymProperties)siteList.globalSearchSite.getProperties(SYNONYM_PROPERTIES) : null;
            try
            {
               newProperties =  globalProperties != null ? globalProperties.clone(this, globalProperties) : new SynonymProperties(this, (SynonymProperties)globalProperties);
            }
            catch (CloneNotSupportedException cnse)
            {
               newProperties = new SynonymProperties(this, (SynonymProperties)globalProperties);
            }
            break;
         case SPELLER_PROPERTIES :
            globalProperties = siteList != null && this != siteList.globalSearchSite ? (SpellerProperties)siteList.globalSearchSite.getProperties(SPELLER_PROPERTIES) : null;
            try
            {
               newProperties =  globalProperties != null ? globalProperties.clone(this, globalProperties) : new SpellerProperties(this, (SpellerProperties)globalProperties);
            }
            catch (CloneNotSupportedException cnse)
            {
               newProperties = new SpellerProperties(this, (SpellerProperties)globalProperties);
            }
            break;
		}

		// Any exception from the constructors other than CloneNotSupportedException propagates to
		// getProperties, which logs it and leaves the slot empty.
		return newProperties;
	}
}
