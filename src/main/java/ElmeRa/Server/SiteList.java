package ElmeRa.Server;

import ElmeRa.Admin.AdmUtil;
import ElmeRa.Server.I18N.I18N_ServerConsoleMessages;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

public class SiteList extends Properties {

	private static final boolean m_DEBUG = false;
	public static final String MODULE_NAME = "SiteList";

	/** default path to search sites */
	public static final String DEFAULT_FILES_LOCATION = File.separator + "qfsearch" + File.separator;
	/** name of site list properties file */
	public static final String SITELIST_FILENAME = "SiteList.properties";
	/** maximum number of registered sites */
	public static final int MAX_REGISTERED_SITES = 99999;
	/** site file alias marker */
	public static final String SITE_ALIAS_MARKER = "@Alias:";
	/** default site cache update interval */
	public static final long SITECACHE_UpdateInterval_Default = 300000L;
	/** default template cache update interval */
	public static final long TEMPLATECACHE_UpdateInterval_Default = 300000L;

	// >> Configuration String objects (case-sensitive)
	public static final String STRING_numSites = "SiteList.NumSites";
	/**
	 * These hashes must be computed the same way getProperty and setProperty hash incoming keys.
	 * Changing the key text or its casing rule changes which keys match.
	 */
	private static final int HASH_numSites = STRING_numSites.toLowerCase().hashCode();
	public static final String STRING_maxCachedSites = "SiteList.MaxCachedSites";
	private static final int HASH_maxCachedSites = STRING_maxCachedSites.toLowerCase().hashCode();
	public static final String GLOBAL_SEARCHSITE_NAME = "GlobalSearchSite";
	public static final String STRING_GlobalSite = "SiteList.GlobalSite";
	private static final int HASH_GlobalSite = STRING_GlobalSite.toLowerCase().hashCode();
	public static final String STRING_SiteCache_UpdateInterval = "Monitor.SiteCache.UpdateInterval";
	private static final int HASH_SiteCache_UpdateInterval = STRING_SiteCache_UpdateInterval.toLowerCase().hashCode();
	public static final String STRING_SiteCache_DynamicUpdates = "Monitor.SiteCache.DynamicUpdates";
	private static final int HASH_SiteCache_DynamicUpdates = STRING_SiteCache_DynamicUpdates.toLowerCase().hashCode();
	public static final String STRING_TemplateCache_UpdateInterval = "Monitor.TemplateCache.UpdateInterval";
	private static final int HASH_TemplateCache_UpdateInterval = STRING_TemplateCache_UpdateInterval.toLowerCase().hashCode();
	public static final String STRING_TemplateCache_DynamicUpdates = "Monitor.TemplateCache.DynamicUpdates";
	private static final int HASH_TemplateCache_DynamicUpdates = STRING_TemplateCache_DynamicUpdates.toLowerCase().hashCode();
	// << Configuration String objects (case-sensitive)

	/** char column on which to align property values */
	protected static final int PROPSAlignmentColumn = 37;
	/** char column on which to align Search Site alias values */
	protected static final int SITESAlignmentColumn = 30;

	/** convenience variable for "hostname" */
	private static final String	VARIABLE_HOST_NAME		= "$$hostname";
	/** convenience variable for "ipaddress" */
	private static final String	VARIABLE_IP_ADDRESS		= "$$ipaddress";
	/** convenience string for default hostname */
	private static final String	DEFAULT_HOST_NAME		= "default";
	/** regular expression for HOSTNAME search */
	private static final String HOST_NAME_REGEXP = "(?i)\\$\\$hostname";
	/** regular expression for IPADDRESS search */
	private static final String IP_ADDRESS_REGEXP = "(?i)\\$\\$ipaddress";

	/** convenience table that contains the names of all defined/utilized properties */
	public static String[] CONTAINS_Props = {STRING_numSites, STRING_maxCachedSites, STRING_GlobalSite,
	STRING_SiteCache_UpdateInterval, STRING_SiteCache_DynamicUpdates, STRING_TemplateCache_UpdateInterval,
	STRING_TemplateCache_DynamicUpdates};

	/** static SiteList properties file header */
	protected static final String HEADER =
		"# ElmeRa Server, Virtual Search Servers Properties File" + lineSeparator + "#" + lineSeparator
	+ "# This file contains the list of registered Virtual Search Servers that are available" + lineSeparator
	+ "# to be searched.  This properties file is used by all Search services" + lineSeparator
	+ "#" + lineSeparator + "#" + lineSeparator
	+ "# The Virtual Search Server List is organized by" + lineSeparator
	+ "#   ServerName=LocationOnDisk" + lineSeparator
	+ "#                where: \"ServerName\" is the case-insensitive name of a virtual search server to register" + lineSeparator
	+ "#                and:\t \"LocationOnDisk\" is a Java-compliant path to the directory containing the" + lineSeparator
	+ "#                         configuration files associated with that server" + lineSeparator
	+ "#" + lineSeparator
	+ "#                NOTE:\t \"ServerName\" and \"LocationOnDisk\" may contain non-ASCII values as long as they" + lineSeparator
	+ "#                         are entered using encoded Unicode syntax (\\uxxxx)." + lineSeparator
	+ lineSeparator + lineSeparator + lineSeparator;

	private Object SYNC_OBJECT = new Object();
	private boolean bCreateCacheManagers = true;

	/// << Search Site CACHE >>
	/** number of recently-accessed search site 
	 *		objects to keep in cache (default=10) */
	private int maxCachedSites = 10;
	/** cache of search site objects */
	private Hashtable siteCache = null;
	/** current number of cached SearchSites */
	private int iCachedSites = 0;
	/** number of millisecons between cache management intervals 
	 * (default = SITECACHE_UpdateInterval_Default) */
	private long siteCacheUpdateInterval = SITECACHE_UpdateInterval_Default;
	/** if true, then automatic site cache updates will occur (default = false) */
	private boolean		siteCacheDynamicUpdates		= false;
	/** site cache maintenance thread (default = not running) */
	private SiteCacheManager	siteCacheManager		= null;

	/// << Parsed Template CACHE >>
	/** number of recently-accessed parsed 
	 *	template objects to keep in cache (default=50, or maxCachedSites * 5) */
	private int maxCachedTemplates = maxCachedSites * 5;
	/** cache of framework template objects */
	protected TemplateParserList	parsedTemplateList		= null;
	/** number of millisecons between framework template 
	 * cache update intervals (default = TEMPLATECACHE_UpdateInterval_Default) */
	protected long	templateCacheUpdateInterval			= TEMPLATECACHE_UpdateInterval_Default;
	/** if true, then automatic template cache updates will occur (default = false) */
	private boolean		templateCacheDynamicUpdates		= false;
	/** template cache maintenance thread (default = not running) */
	private TemplateCacheManager	templateCacheManager		= null;


	/** Global search site properties (used for reference) */
	protected SearchSite globalSearchSite = null;

	/// << Registered Sites >>
	/** size of "registeredSites" array (for expansion capabilities, defaults to "10") */
	private int numRegisteredSites = 10;
	/** hashtable list of available sites keyed on the site name (returns the site path) */
	private Hashtable registeredSites = null;
	/** flag set if changes were made to list during load*/
	private boolean MadeChangesDuringLoad = false;

	//-----------------------------------------------------------------------------------------------------------------
	//CONSTRUCTOR(S)
	//-----------------------------------------------------------------------------------------------------------------
	/** list of search sites with paths w/general properties.
	 * @exception	FileNotFoundException if search site configuration properties file not found 
	 * @exception	IOException if search site configuration properties file not found or corrupted
	 * @exception	NullPointerException if search site configuration properties file not found or corrupted */
	protected SiteList() throws NullPointerException, FileNotFoundException, IOException {
		this( DEFAULT_FILES_LOCATION + SITELIST_FILENAME );
	}

	/** This constructor takes a string parameter representing the filename to load
	 * @see #SiteList()
	 * @param _filename (String) filename of properties file to load */
	public SiteList( String _filename ) throws NullPointerException, FileNotFoundException, IOException {
		this( _filename, true );
	}

	protected SiteList( String _filename, boolean _bCreateCacheManagers ) throws NullPointerException, FileNotFoundException, IOException {
		bCreateCacheManagers = _bCreateCacheManagers;
		// The filename must be set before update() runs, because the settings are loaded from that
		// file.
		super.setPropertiesFilename( _filename );
		update();
	}

	/** perform cleanup and shutdown */
	protected void finalize() {
		cleanUp(true);
	}

	public boolean cleanUp() {
		return cleanUp(true);	//clean up managers too
	}

	protected boolean cleanUp( boolean _bManagersToo ) {

		if (_bManagersToo == true) {	//then kill all cache management
			if (templateCacheManager != null) {
				templateCacheManager.cancel();
				templateCacheManager=null;
			}
			if (siteCacheManager != null) {
				siteCacheManager.cancel();
				siteCacheManager = null;
			}
		}

		Hashtable _siteCache = null;
		SearchSite _globalSearchSite = null;
		if (siteCache == null) {
			return true;
		}
		synchronized (siteCache) {
			_siteCache = siteCache;
			siteCache = null;
			_globalSearchSite = globalSearchSite;
			globalSearchSite = null;
		}	//end sync

		//clean up SearchSite objects
		_globalSearchSite.cleanUp();
		SearchSite site = null;
		String key = null;
		Enumeration list = _siteCache.keys();
		while (list.hasMoreElements()) {
			key = (String) list.nextElement();
			if (key != null) {
				site = (SearchSite) _siteCache.get(key);
				// The cache holds each site under its name and under every alias, all pointing to
				// the same object. Only the entry keyed by the site's own name is cleaned up, so
				// each site is cleaned once.
				if (site != null) {		//if not alias, then clean up
					if (key.equalsIgnoreCase(site.getSiteName()) ) {
						site.cleanUp();
					}
				}
			}		//end if key not null
		}
		return true;
	}

	/** Returns a clone copy of SiteList
	 * @see java.lang.Object#clone() */
	public Object clone() throws CloneNotSupportedException, NullPointerException {
		// Only registeredSites gets its own shallow table copy. Adding or removing sites on the
		// clone leaves this list's registry unchanged, while the cached site objects remain
		// shared.
		SiteList o = (SiteList) super.clone();
		if (registeredSites != null) {
			o.registeredSites = (Hashtable) registeredSites.clone();
		}
		return o;
	}

	/** return array of properties (private properties only) as static variables */
	public String[] getProperties() {
		return CONTAINS_Props;
	}

	//-----------------------------------------------------------------------------------------------------------------
	//GET/SET OBJECT METHOD(S)
	//-----------------------------------------------------------------------------------------------------------------
	/** Get a hash table of templates ready to be merged 
	 * into { siteName, Hashtable TEMPLATE_NAME, (CompiledCFTemplate)object} */
	public TemplateParserList getParsedTemplateList() {
		return parsedTemplateList;
	}

	/**
	 * Loads the site list from disk, or refreshes the settings if it was already loaded.
	 * 
	 * @exception	NullPointerException		if can't create SiteList
	 * @exception	FileNotFoundException		if can't create SiteList
	 */
	public synchronized Properties loadProperties() throws NullPointerException, FileNotFoundException {

		//if was already loaded, simply update the settings
		if (registeredSites != null) {
			SiteList temp = null;
			boolean bError = false;
			try {
				// A second list is loaded without cache managers, so the reload starts no extra
				// threads. If loading fails, an error is logged and the current settings stay in
				// place.
				temp = new SiteList( getPropertiesFullName(), false );
			} catch (Throwable _t) { bError=true; }
			if ((bError == true) || (temp==null)) {		//then couldn't load
				Object params[] = {"SiteList.loadProperties", new Date(), propertiesFile};
				ErrorConsoleMessages.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1100", params, null));
				return this;
			}

			//update settings
			//GLOBAL
			cloneProperties(globalSearchSite, temp.globalSearchSite, null);
			// The new global site was built by temp, so it is pointed back at this list; otherwise
			// it would keep referring to the throwaway list after the swap.
			temp.globalSearchSite.siteList = this;
			//	Enumerate thru all of the current site cache and load default properties for each
			if (siteCache != null) {
				SearchSite site = null;
				SearchSite curObj = null;
				String key = null;
				Enumeration list = siteCache.keys();
				while (list.hasMoreElements()) {
					key = (String) list.nextElement();
					if (key != null) {		//if not already cleaned up, then clean up
						if (temp.searchSiteExists(key) == true) {
							site = (SearchSite) siteCache.get(key);
							if (site != null) {
								if ( key.equalsIgnoreCase( site.getSiteName() ) ) {
									curObj = temp.getSearchSite( key );
									// Cached property sections of the old site are copied into the
									// freshly loaded site with the same name. Global values come
									// from the new global site. Only real site keys are processed;
									// alias keys are skipped.
									cloneProperties(site, curObj, temp.globalSearchSite);
									curObj.siteList = this;
								}
							}

						}
					}		//end if key not null
				}
			}

			//update properties - require sync because site may get cloned temporarily from cache
			Hashtable _siteCache = null;
			SearchSite _globalSearchSite = null;
			// The fields are swapped as one step under the old cache's lock, so code holding that
			// lock never sees a mix of old and new settings.
			synchronized (siteCache) {
				propertiesFile		= temp.propertiesFile;
				lastModified		= temp.lastModified;
				_siteCache			= siteCache;
				_globalSearchSite = globalSearchSite;
				globalSearchSite	= temp.globalSearchSite;
				registeredSites		= temp.registeredSites;
				numRegisteredSites	= temp.numRegisteredSites;
				maxCachedSites		= temp.maxCachedSites;
				siteCache			= temp.siteCache;
				iCachedSites		= temp.iCachedSites;
				try {
					// Intervals are stored in milliseconds but the setters take seconds. For
					// example, 300000 ms is passed as 300. The interval is set before the
					// dynamic-updates flag, so a manager created by that call starts with the new
					// delay.
					setSiteCacheUpdateInterval( (int) (temp.siteCacheUpdateInterval/1000) );
					setSiteCacheDynamicUpdates( temp.siteCacheDynamicUpdates );
				} catch (Throwable __t) { }
				maxCachedTemplates	= temp.maxCachedTemplates;
				try {
					setTemplateCacheUpdateInterval((int) (temp.templateCacheUpdateInterval/1000) );
					setTemplateCacheDynamicUpdates( temp.templateCacheDynamicUpdates );
				} catch (Throwable __t) { }
			}	//end sync
			//swap, so that temp will clean up properly
			temp.globalSearchSite = _globalSearchSite;
			temp.siteCache = _siteCache;
			temp.cleanUp(false);		//cleanup SearchSite objects
			_siteCache = null;
			temp = null;
		}
		//no registeredsites list yet, so load properties from disk and set up initial settings
		else {
			initializeVars();		//start by initializing all variables

			//load defaults
			super.loadProperties();

			// A properties file without a GlobalSite entry leaves this null, and the load then
			// fails.
			if (globalSearchSite == null) {
				throw new FileNotFoundException( GLOBAL_SEARCHSITE_NAME + " :  " + (((globalSearchSite != null) ? (globalSearchSite.getSitePath() + globalSearchSite.getSiteName()) : "null" )) );
			}

			//create search site list caches
			if (numRegisteredSites < maxCachedSites) {
				// The cache is sized for whichever is smaller, the registered sites or the cache
				// limit. The template list is sized for five times that number.
				siteCache = new Hashtable( getOptimalHashtableSize(numRegisteredSites) );
				if (bCreateCacheManagers == true) {
					parsedTemplateList = new TemplateParserList( getOptimalHashtableSize(numRegisteredSites*5) );
				}
			}
			else {
				siteCache = new Hashtable( getOptimalHashtableSize(maxCachedSites) );
				if (bCreateCacheManagers == true) {
					parsedTemplateList = new TemplateParserList( getOptimalHashtableSize(maxCachedSites*5) );
				}
			}	//end if # registeredSites < defined cache size
		}

		// After a load, the site cache must exist. The template list is required only when cache
		// managers are enabled.
		if ((siteCache == null) || ((bCreateCacheManagers) && (parsedTemplateList == null))) {
			NullPointerException e = new NullPointerException();
			Object params[] = {"SiteList", new Date(), "SiteList caches", e.getLocalizedMessage()};
			ErrorConsoleMessages.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1060", params, null));
			throw e;
		}


		// The flag is cleared before saving, so the save happens once per load. A failed save is
		// ignored.
		if (MadeChangesDuringLoad) {	//then save siteList properties now
			MadeChangesDuringLoad = false;
			try {
				saveProperties();
			} catch (IOException _e) { }
		}

		return (this);
	}		//end loadProperties


	/**
	 * Sets properties for all sections contained in fromSite object into toSite.
	 * If fromGlobalSite != null, then evaluate properties against fromGlobalSite
	 */
	private boolean cloneProperties( SearchSite _fromSite, SearchSite _toSite, SearchSite _fromGlobalSite ) {
		if ((_fromSite == null) || (_toSite == null)) {
			return false;
		}
		Properties sourceObj = null;
		Properties propsObj = null;
		Properties GeneralPropsObj = null;
		// Walks property section indexes 0 through 11 and copies only those the source site has
		// cached. A section that fails to clone or update is skipped, and the target keeps
		// whatever it had.
		for( int i=0; i < 12; i++ ) {

			if (_fromSite.isCachedProperties(i) == true) {
				sourceObj = (Properties) _fromSite.getProperties(i);
				if (sourceObj != null) {
					propsObj = null;
					try {
						if (_fromGlobalSite != null) {
							GeneralPropsObj = (Properties) _fromGlobalSite.getProperties(i);
						} else {
							GeneralPropsObj = null;
						}
						propsObj = (Properties) sourceObj.clone(_toSite, GeneralPropsObj);
					} catch (Throwable t) { }
					if (propsObj != null) {
						try {
							propsObj.update();
						} catch (Throwable t) { }
						_toSite.setProperties(i, propsObj);
					}
				}
			}
		}
		return true;
	}


	public synchronized Hashtable getRegisteredSearchSites() {
		return registeredSites;
	}

	public synchronized void setRegisteredSearchSites(Hashtable sites) {
		if ((sites != null) && (sites.size() > 0)) {
			registeredSites = sites;
		}
	}

	/** Get current number of available sites (does NOT include aliases). */
	public synchronized int getNumberOfRegisteredSites() {
		int num = 0;
		String site = null;
		if (registeredSites != null) {
			Enumeration list = registeredSites.elements();
			while (list.hasMoreElements()) {
				site = (String) list.nextElement();
				if (site != null) {
					if (site.length() > 0) {
						// Entries whose value starts with the alias marker are not counted, so
						// only real sites are counted.
						if (site.startsWith(SITE_ALIAS_MARKER) == false) {
							++num;
						}
					}
				}
			}
		}
		return num;
	}


	public SearchSite getGlobalSearchSite() {
		return globalSearchSite;
	}


	/** true if one of the site names exists (and is not an alias), false otherwise.
	 * If array is empty or no matches exist, then false is returned. */
	public boolean searchSiteExists( Vector _siteNames ) {
		if ((_siteNames == null) || (_siteNames.size() < 1)) {	//no names? return false
			return false;
		}
		String site = null;
		Enumeration list = _siteNames.elements();
		if (list != null) {
			while (list.hasMoreElements()) {
				site = (String) list.nextElement();
				if (site != null) {
					// Alias names have registry entries of their own, so an alias counts as
					// existing. Names are lower-cased before lookup.
					if (registeredSites.get( site.toLowerCase() ) != null) {
						return true;
					}
				}
			}
		}
		return false;
	}


	/** true if exists, false otherwise. */
	public boolean searchSiteExists( String _name ) {
		if ((_name == null) || (_name.length() < 1)) {
			return false;
		}
		return (registeredSites.get( _name.toLowerCase() ) != null);
	}


	/** pass in a search site by name and return a SearchSite object */
	public SearchSite getSearchSite( String _name ) {
		if ((_name == null) || (_name.length() < 1)) {		//null? return null
			return null;
		}
		String name = _name.toLowerCase();
		// The global site is returned directly and is never placed in the site cache.
		if (name.equalsIgnoreCase(GLOBAL_SEARCHSITE_NAME)) {
			return getGlobalSearchSite();
		}
		SearchSite site = null;

		if (siteCache != null) {
			site = (SearchSite) siteCache.get(name);
		}

		if ((site == null) && (registeredSites != null)) {		//not in cache? nope, then build
			//only 1 thread should try to access or modify the site cache at any one time
			synchronized (SYNC_OBJECT) {
				//make sure that another thread hasn't already inserted this site
				site = (siteCache == null) ? (null) : ((SearchSite) siteCache.get(name));

				if (site == null) {
					String siteList = (String) registeredSites.get(name);
					String siteLocation = null;
					Vector siteAliases = null;
					if ((siteList != null) && (siteList.length() > 0)) {
						// An alias entry stores "@Alias:" plus the owning site's name. The lookup
						// follows it one level to the owner's entry, and the site is built and
						// cached under the owner's name.
						if (siteList.startsWith(SITE_ALIAS_MARKER) == true) {
							siteList = siteList.substring(SITE_ALIAS_MARKER.length());
							name = siteList;
							siteList = (String) registeredSites.get(name);
						}
						siteLocation = getSiteLocationFromPropertyString( siteList );
						siteAliases = getSiteAliasesFromPropertyString( siteList );
						if (siteLocation != null) {	//then build new site
							site = new SearchSite(name, siteAliases, siteLocation, this);
							//add this new site to the cache
							addSiteToCache(site);

						}
					}
				}
			}	//end sync
		}
		return site;
	}


	/**
	 * Adds a SearchSite object  
	 * @param String _name name of site (i.e., "MyPublicSite")
	 * @param Vector _aliases alias names of site (i.e., "mypublicsite", "publicsite") (optional)
	 * @param String _location full path to Search Site directory on disk (i.e., "F:\\MySites\\public") (optional)
	 */
	public boolean addSearchSite( String _name, Vector _aliases, String _location ) {
		boolean bSuccess = false;		//default return value

		if ((_name==null) || (_name.length() < 1) || (_name.equalsIgnoreCase(GLOBAL_SEARCHSITE_NAME))) {
			return false;
		}

		if ((registeredSites != null) && (getNumberOfRegisteredSites() >= MAX_REGISTERED_SITES)) {
			ErrorConsoleMessages.writeMessage("Unable to create additional search sites.  This version of ElmeRa Server is limited to only three search sites.");
			return false;
		}

		//if no location specified, assume that site list is stored in current directory
		if ((_location==null) || (_location.length() < 1)) {
			_location = _name;
		}

		// Site names and aliases are stored trimmed and lower-cased. Lookups lower-case their
		// input to match.
		String name = _name.trim().toLowerCase();

		String alias = null;
		Vector aliases = null;
		if ((_aliases != null) && (_aliases.size() > 0)) {
			Enumeration list = _aliases.elements();
			if (list != null) {
				while (list.hasMoreElements()) {
					alias = (String) list.nextElement();
					if ((alias != null) && (alias.length() > 0)) {
						alias = alias.trim().toLowerCase();
						//only add if it is not equal to name
						if (name.equalsIgnoreCase(alias) == false) {
							if (aliases == null) {
								aliases = new Vector(_aliases.size());
							}
							if (aliases != null) {
								aliases.add(alias);
							}
						}
					}
				}

			}
		}
		alias = null;

		try {
			//add entry to list of site paths
			//check for fullPath in location - if no match...  add current directory
			String location = AdmUtil.getBracketedPath(_location);
			File dirObj = new File(location);
			// A location with no parent directory (a bare name) is placed under the global site's
			// path. An empty location has already become the site name, so "pub" becomes "<global
			// path>/pub".
			if (dirObj.getParent() == null) {		//if no parent directory was given, then we need to attach the search site path
				dirObj = new File( getGlobalSearchSite().getBracketedSitePath(), location);
				location = dirObj.getAbsolutePath();
			}
			if (!dirObj.exists()) {
				dirObj.mkdirs();		//create directory
			}


			String aliasList = null;
			if (registeredSites != null) {
				aliasList = makeAliasesPropertiesString( aliases );
				registeredSites.put( name, location + ( ((aliasList == null) || (aliasList.length() <= 0)) ? ("") : (aliasList) ));
				aliasList = null;

				//now add aliases to list
				if ((aliases != null) && (aliases.size() > 0)) {
					Enumeration list = aliases.elements();
					if (list != null) {
						while (list.hasMoreElements()) {
							alias = (String) list.nextElement();
							if ((alias != null) && (alias.length() > 0)) {
								registeredSites.put( alias, SITE_ALIAS_MARKER + name );
							}
						}

					}
				}
				alias = null;

				// >> If we were able to successfully add this search site, then we want to ensure that the new query log is set up properly
				// >>	Thus, find the query log template from the global search site and copy it over to the newly-created search site path (if it doesn't exist)
				SearchSite globalSearchSite = getGlobalSearchSite();
				// Building the site here also caches it. The query log template is copied from the
				// global site only when the new site has no template file yet.
				SearchSite newSite = getSearchSite( name );
				if ((globalSearchSite != null) && (newSite != null)) {

					// Instantiate a query log object for both the global search site and the newly-created search site
					GeneralProperties globalResultsProperties = (GeneralProperties) globalSearchSite.getProperties(SearchSite.GENERAL_PROPERTIES);
					GeneralProperties newSiteResultsProperties    = (GeneralProperties) newSite.getProperties(SearchSite.GENERAL_PROPERTIES);

					if ((globalResultsProperties != null) && (newSiteResultsProperties != null)) {
						String globalTemplate = globalResultsProperties.getQueryLogTemplateFullPathname();
						String newSiteTemplate    = newSiteResultsProperties.getQueryLogTemplateFullPathname();
						// Only copy if the new site template doesn't exist yet
						if ((newSiteTemplate != null) && (PathUtils.fileExists(newSiteTemplate) == false)) {
							// Copy from global template to new site template
							PathUtils.copy( globalTemplate, newSiteTemplate );
						}
					}
				}	// << if we have a valid global site and a valid new site object (which we *should*)
			} //end if there are any registered sites to begin with (as there should be)
			bSuccess = true;

		} catch (Throwable t) { bSuccess = false; }
		return bSuccess;
	}		//end addSearchSite


	public static String makeAliasesPropertiesString( Vector _aliases ) {
		StringBuffer list = null;
		String alias = null;
		if ((_aliases != null) && (_aliases.size() > 0)) {
			Enumeration aliases = _aliases.elements();
			if (aliases != null) {
				while (aliases.hasMoreElements()) {
					alias = (String) aliases.nextElement();
					if ((alias != null) && (alias.length() > 0)) {
						if (list == null) {
							// The alias string is built by appending the marker before each
							// non-empty alias. ["public","pub"] becomes "@Alias:public@Alias:pub".
							// The method returns null when no alias is non-empty.
							list = new StringBuffer( _aliases.size()*40 );
						}
						if (list != null) {
							list.append(SITE_ALIAS_MARKER);
							list.append(alias);
						}

					}
				}

				if (list != null) {
					return list.toString();
				}
			}
		}
		return null;
	}


	/** pass in a search site by name and return true if deleted, false otherwise.
	 * If GlobalSearchSite name is given, then false is returned. */
	public boolean deleteSearchSite( String _name ) {
		boolean bSuccess = false;		//default return

		//cannot pass "GlobalSearchSite" as name!
		if ((_name == null) || (_name.length() < 1) || (_name.equalsIgnoreCase(GLOBAL_SEARCHSITE_NAME))) {		//null or global search site? return false
			return false;
		}

		String siteName = _name.toLowerCase();

		try {
			String path = null;
			Vector aliases = null;
			String siteList = null;
			if (registeredSites != null) {
				siteList = (String) registeredSites.get( siteName );
				//if alias, then change _name accordingly
				if ( siteList.startsWith(SITE_ALIAS_MARKER) ) {
					siteList = siteList.substring(SITE_ALIAS_MARKER.length());
					siteName = siteList.toLowerCase();
					siteList = (String) registeredSites.get( siteName );
				}
				aliases = getSiteAliasesFromPropertyString( siteList );
				path = getSiteLocationFromPropertyString( siteList );
				if ((siteName != null) && (siteName.length() > 0)) {
					registeredSites.remove(siteName);
				}

				//remove aliases if there are any
				if ((aliases != null) && (aliases.size() > 0)) {
					String alias = null;
					Enumeration list = aliases.elements();
					if (list != null) {
						while (list.hasMoreElements()) {
							alias = (String) list.nextElement();
							if ((alias != null) && (alias.length() > 0)) {
								registeredSites.remove(alias);
							}
						}

					}
				}
			}	//end if registeredSites != null
			if (siteCache != null) {
				synchronized (siteCache) {
					if ((siteName != null) && (siteName.length() > 0)) {
						if (siteCache.remove(siteName) != null) {
							--iCachedSites;
						}
					}
					if ((aliases != null) && (aliases.size() > 0)) {
						String alias = null;
						Enumeration list = aliases.elements();
						if (list != null) {
							while (list.hasMoreElements()) {
								alias = (String) list.nextElement();
								if ((alias != null) && (alias.length() > 0)) {
									siteCache.remove(alias);
								}
							}
						}
					}

				}
			}
			// If the site's directory cannot be deleted, the site is registered again with the
			// same aliases and path. The properties file is saved only when the deletion succeeds.
			if ((bSuccess=PathUtils.deleteFile(path)) == false) {
				//re-create the search site if there was an error
				addSearchSite(siteName, aliases, path);
			} else {		//update properties file
				saveProperties();		//update properties file
			}
			path = null;
		} catch (Throwable ff) { bSuccess = false; }
		return bSuccess;
	}		//end deleteSearchSite


	/** Just initializes values. */
	protected synchronized void initializeVars() {
		maxCachedSites = 10;
		numRegisteredSites = 10;
		if (siteCache != null) {
			siteCache.clear();
		}
		siteCache = null;
		siteCacheUpdateInterval = SITECACHE_UpdateInterval_Default;
		siteCacheDynamicUpdates = false;
		maxCachedTemplates = maxCachedSites * 5;
		templateCacheUpdateInterval = TEMPLATECACHE_UpdateInterval_Default;
		templateCacheDynamicUpdates = false;
		if (parsedTemplateList != null) {
			parsedTemplateList.clear();
		}
		parsedTemplateList = null;
		globalSearchSite = null;
		numRegisteredSites = 10;
		if (registeredSites != null) {
			registeredSites.clear();
		}
		registeredSites = null;
	}

	/** returns true */
	protected boolean isAllDefaults() {
		return true;
	}

	//------------------------------------------------------------------------------------------------------------------------------------------
	// Property get/set acccess
	//------------------------------------------------------------------------------------------------------------------------------------------
	public String getProperty( String _key ) {
		if ((_key==null) || (_key.length() < 1)) {
			return null;
		}
		String value = null;
		// Keys are matched by the hash of their lower-cased text against the HASH_ constants. An
		// unknown key, including a site name, returns null.
		int comparator = _key.toLowerCase().hashCode();
		if (comparator==HASH_numSites) {
			value = Integer.toString(numRegisteredSites);
		} else if (comparator==HASH_maxCachedSites) {
			value = Integer.toString(maxCachedSites);
		} else if (comparator==HASH_GlobalSite) {			//GLOBAL SEARCH SITE
			value = (globalSearchSite != null) ? (globalSearchSite.getSitePath()) : ("");
			// -----------> CACHE MANAGEMENT PROPERTIES <-----------
		} else if (comparator==HASH_SiteCache_UpdateInterval) {
			value = Integer.toString( (int)(siteCacheUpdateInterval/1000) );
		} else if (comparator==HASH_SiteCache_DynamicUpdates) {
			value = (siteCacheDynamicUpdates == true) ? ("true") : ("false");
		} else if (comparator==HASH_TemplateCache_UpdateInterval) {
			value = Integer.toString( (int)(templateCacheUpdateInterval/1000) );
		} else if (comparator==HASH_TemplateCache_DynamicUpdates) {
			value = (templateCacheDynamicUpdates == true) ? ("true") : ("false");
		}
		return value;
	}


	public boolean setProperty( String _key, String _value ) {
		if ((_key==null) || (_key.length() < 1) || (_value==null)) {
			return false;
		}
		String key = _key.toLowerCase();
		int comparator = key.hashCode();
		if (comparator==HASH_numSites) {
			numRegisteredSites = Integer.parseInt( _value );
			// A negative count falls back to 10. A non-numeric value throws NumberFormatException
			// to the caller.
			if (numRegisteredSites < 0) {		//ensure always positive
				numRegisteredSites = 10;
			}
		} else if (comparator==HASH_maxCachedSites) {
			maxCachedSites = Integer.parseInt( _value );
		} else if (comparator==HASH_GlobalSite) {			//GLOBAL SEARCH SITE
			String siteLocation = null;
			Vector siteAliases = getSiteAliasesFromPropertyString( _value );
			// A relative global site path is made absolute against the process working directory.
			// The directory is created if it does not exist.
			File dirObj = new File( getSiteLocationFromPropertyString( _value ) );
			if (dirObj != null) {
				siteLocation = dirObj.getAbsolutePath();
			}
			if (!dirObj.exists()) {
				dirObj.mkdirs();		//create directory
			}
			SearchSite site = new SearchSite(GLOBAL_SEARCHSITE_NAME, siteAliases, siteLocation, this);
			if (site == null) {
				return false;
			}
			globalSearchSite = site;
			siteLocation = null;
			siteAliases = null;
			dirObj = null;
		} else if (comparator==HASH_SiteCache_UpdateInterval) {
			try {
				setSiteCacheUpdateInterval( Integer.parseInt(_value) );
			} catch (Throwable t) { }
		} else if (comparator==HASH_SiteCache_DynamicUpdates) {
			try {
				setSiteCacheDynamicUpdates( Boolean.valueOf(_value).booleanValue() );
			} catch (Throwable t) { }
		} else if (comparator==HASH_TemplateCache_UpdateInterval) {
			try {
				setTemplateCacheUpdateInterval( Integer.parseInt(_value) );
			} catch (Throwable t) { }
		} else if (comparator==HASH_TemplateCache_DynamicUpdates) {
			try {
				setTemplateCacheDynamicUpdates( Boolean.valueOf(_value).booleanValue() );
			} catch (Throwable t) { }
		} else {			//have hit a Search Site declaration!
			//create list if haven't yet been created
			if (registeredSites == null) {
				registeredSites = new Hashtable( getOptimalHashtableSize(numRegisteredSites) );
			}

			// >> check if we have been given a site name that includes Host variables that should be replaced with platform-specific values
			if ((key.toLowerCase().indexOf(VARIABLE_HOST_NAME) > -1) || (key.toLowerCase().indexOf(VARIABLE_IP_ADDRESS) > -1)) {
				//replace any occurance of $$hostname or $$ipaddress with current host information
				try {
					InetAddress localAddr = InetAddress.getLocalHost();
					key = key.replaceAll(HOST_NAME_REGEXP, localAddr.getCanonicalHostName() );
					key = key.replaceAll(IP_ADDRESS_REGEXP, localAddr.getHostAddress() );
					MadeChangesDuringLoad = true;
					localAddr = null;
				} catch (Throwable g) { }

			}
			// << replace name variables with host information if necessary

			// >> check if we have been given a file path that includes Host variables that should be replaced with platform-specific values
			if ((_value.toLowerCase().indexOf(VARIABLE_HOST_NAME) > -1) || (_value.toLowerCase().indexOf(VARIABLE_IP_ADDRESS) > -1)) {
				//replace any occurance of $$hostname or $$ipaddress with current host information
				try {
					InetAddress localAddr = InetAddress.getLocalHost();
					_value = _value.replaceAll(HOST_NAME_REGEXP, localAddr.getCanonicalHostName() );
					_value = _value.replaceAll(IP_ADDRESS_REGEXP, localAddr.getHostAddress() );
					MadeChangesDuringLoad = true;
					localAddr = null;
				} catch (Throwable g) { }

			}
			// Any key that is not a management property is treated as a site entry. Its value is
			// split into the location and the "@Alias:" names.
			return addSearchSite( key, getSiteAliasesFromPropertyString(_value), getSiteLocationFromPropertyString(_value) );
		}
		return true;
	}


	/** Enables or disables automatic updates of the 
	 * site cache.  This is set during loadProperties().
	 * <br><br>If enabled, then site cache updates will occur every 
	 * siteCacheUpdateInterval milliseconds.  A site cache 
	 * update will listen to file changes made to site objects
	 * and alter those site objects in cache appropriately.  When site cache
	 * updates are enabled, updates are made as new requests for an expired site 
	 * comes in.  
	 * <br><br>If disabled (which is default), then no site cache updates will occur.
	 * This setting is recommended if using static site caching, or 
	 * if you know that the site configuration files will not be 
	 * altered automatically/dynamically/directly.<br>
	 * 
	 * @param _dynamicUpdates		boolean enables/disables site cache updates
	 */
	protected void setSiteCacheDynamicUpdates( boolean _dynamicUpdates ) {
		siteCacheDynamicUpdates = _dynamicUpdates;

		//if enabled, then create the siteCacheManager
		if (siteCacheDynamicUpdates == true) {
			// No manager thread is started for lists created with _bCreateCacheManagers false,
			// such as the temporary list used during a reload. Disabling the flag cancels any
			// running manager.
			if ((bCreateCacheManagers == true) && (siteCacheManager == null)) {
				siteCacheManager = new SiteCacheManager( this, siteCacheUpdateInterval );
			}
		} else {			//do not use updates, so stop the siteCacheManager (if using)
			if (siteCacheManager != null) {
				siteCacheManager.cancel();
				siteCacheManager = null;
			}
		}
	}


	/** Sets the number of milliseconds between which cache maintenance is performed
	 * (stats and rechecks files for updates) (default = every 5 minutes)
	 * @param _sec		number of seconds between cache maintenance (updates, writing stats, etc.)
	 * @see #siteCacheDynamicUpdates */
	protected void setSiteCacheUpdateInterval( int _sec )	{
		if (_sec > 0) {
			// The product is computed in int, so the seconds value must stay at or below 2147483.
			// A zero or negative value is ignored and the current interval is kept.
			siteCacheUpdateInterval = (_sec*1000);
			if (siteCacheManager != null) {
				siteCacheManager.setDelay( siteCacheUpdateInterval );
			}
		}
	}


	/** Enables or disables automatic updates of the 
	 * template cache.  This is set during loadProperties().
	 * <br><br>If enabled, then canned template updates will occur every 
	 * templateCacheUpdateInterval milliseconds.  A template cache 
	 * update will listen to file changes made to template objects
	 * and alter those template objects in cache appropriately.  When template cache
	 * updates are enabled, updates are made as new requests for an expired template 
	 * comes in.  
	 * <br><br>If disabled (which is default), then no template cache updates will occur.
	 * This setting is recommended if using static site caching, or 
	 * if you know that the site configuration files will not be 
	 * altered automatically/dynamically/directly.<br>
	 * 
	 * @param _dynamicUpdates		boolean enables/disables template cache updates
	 */
	protected void setTemplateCacheDynamicUpdates( boolean _dynamicUpdates ) {
		templateCacheDynamicUpdates = _dynamicUpdates;

		//if enabled, then create the templateCacheManager
		if (templateCacheDynamicUpdates == true) {
			// No manager thread is started for lists created with _bCreateCacheManagers false.
			// Disabling the flag cancels any running manager.
			if ((bCreateCacheManagers == true) && (templateCacheManager == null)) {
				templateCacheManager = new TemplateCacheManager( this, templateCacheUpdateInterval );
			}
		} else {			//do not use updates, so stop the templateCacheManager (if using)
			if (templateCacheManager != null) {
				templateCacheManager.cancel();
				templateCacheManager = null;
			}
		}
	}


	/** Sets the number of milliseconds between which cache maintenance is performed
	 * (recheck framework files for changes) (default = every 5 minutes)
	 * @param _sec		number of seconds between cache maintenance (updates, writing stats, etc.)
	 * @see #setTemplateCacheDynamicUpdates(boolean) */
	protected void setTemplateCacheUpdateInterval( int _sec )	{
		if (_sec > 0) {
			// The product is computed in int, so the seconds value must stay at or below 2147483.
			// A zero or negative value is ignored and the current interval is kept.
			templateCacheUpdateInterval = (_sec*1000);
			if (templateCacheManager != null) {
				templateCacheManager.setDelay( templateCacheUpdateInterval );
			}
		}
	}

	/** Add site reference to cache. */
	protected void addSiteToCache( SearchSite _site ) {
		if (_site == null) {return;}
		if (siteCache != null) {		//add to site cache
			synchronized (siteCache) {
				// The site is stored under its name and under each alias, but iCachedSites is
				// incremented only once. The counter therefore counts sites, not table entries.
				siteCache.put(_site.siteName, _site);
				++iCachedSites;
				Vector aliases = _site.getSiteAliases();
				String alias = null;
				if ((aliases != null) && (aliases.size() > 0)) {
					Enumeration list = aliases.elements();
					if (list != null) {
						while (list.hasMoreElements()) {
							alias = (String) list.nextElement();
							if ((alias != null) && (alias.length() > 0)) {
								siteCache.put(alias, _site);
							}
						}

					}
				}
				alias = null;
				aliases = null;
			}	//end sync
		}		//end add to cache
	}		//end addSiteToCache


	/**
	 * Description: writes site list to disk in properly-formatted file.
	 * Note: site entries are NOT stored in any particular order.
	 * Updates in format & contents come before site list info.
	 * 
	 * @param _writer			assigned BufferedOutput writer
	 *
	 * @exception		IOException		for I/O errors
	 */
	protected void store( BufferedWriter _writer ) throws IOException {

		_writer.write(HEADER);
		// Management properties must be written before the site list. numSites sizes the registry
		// when the first site entry is read, and a site with a relative path is resolved against
		// the global site's path.
		_writer.write("# VSS management properties (these properties must appear before the actual list of virtual search servers)");
		_writer.newLine();
		// This counts every registry entry, alias entries included. With two sites and three
		// aliases the value is 5. It is read back as numRegisteredSites and only used for table
		// sizing.
		saveProperty(_writer, STRING_numSites, Integer.toString( ((registeredSites!=null) ? (registeredSites.size()) : (0)) ), PROPSAlignmentColumn);
		saveProperty(_writer, STRING_maxCachedSites, Integer.toString(maxCachedSites), PROPSAlignmentColumn);
		saveProperty(_writer, STRING_GlobalSite, (globalSearchSite != null) ? (globalSearchSite.getSitePath()) : (""), PROPSAlignmentColumn);

		_writer.newLine();		//add line
		_writer.write("# Cache monitoring properties");
		_writer.newLine();
		saveProperty(_writer, STRING_SiteCache_UpdateInterval, Integer.toString( (int)(siteCacheUpdateInterval/1000) ), PROPSAlignmentColumn);
		saveProperty(_writer, STRING_SiteCache_DynamicUpdates, (siteCacheDynamicUpdates==true) ? ("true"):("false"), PROPSAlignmentColumn);
		saveProperty(_writer, STRING_TemplateCache_UpdateInterval, Integer.toString( (int)(templateCacheUpdateInterval/1000) ), PROPSAlignmentColumn);
		saveProperty(_writer, STRING_TemplateCache_DynamicUpdates, (templateCacheDynamicUpdates==true) ? ("true"):("false"), PROPSAlignmentColumn);

		if ((registeredSites != null) && (!registeredSites.isEmpty())) {		//list exists and currently has entries
			_writer.newLine();
			_writer.newLine();
			_writer.write("# LIST OF VIRTUAL SEARCH SERVERS");
			_writer.newLine();
			String path = null;
			String site = null;

			Enumeration pathList = registeredSites.keys();
			while (pathList.hasMoreElements()) {
				site = (String) pathList.nextElement();
				path = (String) registeredSites.get(site);
				// Alias entries ("@Alias:owner") are skipped. Each real site line writes its own
				// aliases again, for example "pub=C:\sites\pub@Alias:public@Alias:p".
				if ((!path.startsWith(SITE_ALIAS_MARKER))) {		//because we need to extract any site aliases, we'll ignore the alias entries
					String aliasList = makeAliasesPropertiesString( getSiteAliasesFromPropertyString(path) );
					String location = AdmUtil.getDeBracketedString( getSiteLocationFromPropertyString(path) );
					saveProperty(_writer, site, location + ( ((aliasList == null) || (aliasList.length() <= 0)) ? ("") : (aliasList) ), SITESAlignmentColumn);
				}
			}

		}
	}		//end store


	/** Calls comparable update() methods for caches being used for TemplateParserList */
	protected void updateTemplateCache() {
		if (parsedTemplateList != null) {
			parsedTemplateList.updateTemplates();
		}
	}


	/** Calls comparable update() methods for caches being used for Search Site objects */
	protected void updateSiteCache() {
		//update list of available sites
		try {
			// Load errors are ignored, so the cached sites are still purged and refreshed against
			// the current settings.
			update();
		} catch (FileNotFoundException _e) {
		} catch (IOException _ee) {
		}



		if (siteCache != null) {
			//first, purge any excess sites (if any)
			purgeCache();		//clean up site cache

			globalSearchSite.update();
			updateSiteCacheProperties();
		}
	}		//end updateSiteCache


	/**
	 * Purge all sites that are over the maxCachedSites limit.
	 * This method quick-sorts the site cache into a list, then removes objects
	 * from cache, calling Search Site cleanup methods for each object
	 * removed.  
	 */
	protected void purgeCache() {

		//ignore purge if there aren't too many sites
		if (iCachedSites > maxCachedSites) {
			// This collects the real site entries (alias keys are skipped) along with their
			// last-access times. After the ascending sort, the least recently used sites come
			// first.
			long list[] = new long[iCachedSites];
			Object purgeList[]	= new Object[list.length];

			//first, build a list of all cached sites, sorted by last access date/time
			String key = null;
			int index = 0;
			SearchSite site = null;
			Enumeration siteList = siteCache.keys();
			while (siteList.hasMoreElements()) {
				key = (String) siteList.nextElement();
				if (key != null) {
					site = (SearchSite) siteCache.get(key);
					if (site != null) {		//if not alias, then build sort list
						if (key.equalsIgnoreCase(site.getSiteName()) ) {
							//while we still have room in list, and key is not alias
							if (index < list.length) {
								list[index] = site.getLastAccessedMillis();
								purgeList[index] = site;
								++index;
							}
						}
						//end if key not alias
					}
				}		//end if key not null
			}

			//sort list
			quickSort(list, purgeList, 0, (list.length-1) );


			//now purge all sites until # cached sites is within bounds
			int end = list.length-maxCachedSites;
			synchronized (siteCache) {
				for( int e=0; e < end; e++ ) {
					site = (SearchSite) purgeList[e];
					//remove site reference
					if (site.siteName != null) {
						siteCache.remove(site.siteName);
						--iCachedSites;
					}
					//remove aliases
					Vector aliases = site.getSiteAliases();
					String alias = null;
					if ((aliases != null) && (aliases.size() > 0)) {
						Enumeration list1 = aliases.elements();
						if (list1 != null) {
							while (list1.hasMoreElements()) {
								alias = (String) list1.nextElement();
								if ((alias != null) && (alias.length() > 0)) {
									siteCache.remove(alias);
								}
							}

						}
					}
					alias = null;
					aliases = null;
					site.cleanUp();		//do the clean up
				}
			}	//end sync
		}
	}


	/** Quick Sort Method for two arrays.  This will leave listToSort and listToSortBy in a 
	 * sorted state depending on values of listToSortBy.
	 * @param _listToSortBy	array to sort in place
	 * @param _listToSort array to sort based on values of _listToSortBy (passed in and returned sorted)
	 * @param _firstPos	first index to sort in array at
	 * @param _lastPos	last index to sort in array at
	 */
	private static void quickSort( long _listToSortBy[], Object _listToSort[], int _firstPos, int _lastPos ) {
		int leftPos = _firstPos;
		int rightPos = _lastPos;
		// This is a Hoare-style partition around the middle value, sorting ascending. Every swap
		// in the key array is repeated in the companion array, so the two stay index-aligned.
		long pivot = _listToSortBy[ (_firstPos + _lastPos) / 2 ];

		do {
			while ((leftPos < _lastPos) && (pivot > _listToSortBy[leftPos])) {
				++leftPos;
			}

			while ((rightPos > _firstPos) && (pivot < _listToSortBy[rightPos])) {
				--rightPos;
			}

			//the numbers are out of order - swap
			if (leftPos < rightPos) {
				long temp = _listToSortBy[leftPos];
				_listToSortBy[leftPos] = _listToSortBy[rightPos];
				_listToSortBy[rightPos] = temp;

				//have array to sort the same way
				if (_listToSort != null) {
					Object temp1 = _listToSort[leftPos];
					_listToSort[leftPos] = _listToSort[rightPos];
					_listToSort[rightPos] = temp1;
				}
			}


			if (leftPos <= rightPos) {
				leftPos = leftPos + 1;
				rightPos = rightPos - 1;
			}
		} while (leftPos <= rightPos);


		if (_firstPos < rightPos) {
			quickSort(_listToSortBy, _listToSort, _firstPos, rightPos);
		}

		if (leftPos < _lastPos) {
			quickSort(_listToSortBy, _listToSort, leftPos, _lastPos);
		}
	}		//end quickSort


	/**
	 * Calls each site's update() method  for each cached site object, stored by key.
	 * Keys that are aliases are skipped.  This method calls the update() method
	 * for sites that are already loaded into cache.<br>
	 */
	protected void updateSiteCacheProperties() {
		String key = null;
		SearchSite site = null;

		Enumeration siteList = siteCache.keys();
		while (siteList.hasMoreElements()) {
			key = (String) siteList.nextElement();
			if ((key != null) && (key.length() > 0)) {
				site = (SearchSite) siteCache.get(key);
				if (site != null) {		//if not alias, then update
					if (site.getSiteName().equalsIgnoreCase(key) ) {
						site.update();

					}
				}
			}
		}
	}		//end updateSiteCacheProperties


	/**
	 * Pass in how many elements you desire in a Hashtable, and this will return 
	 * a prime capacity of at least that number / 0.75 for best efficiency in a Hashtable
	 * @param _numElements		number of elements you want in the Hashtable
	 * @return					prime capacity for the Hashtable
	 */
	private int getOptimalHashtableSize( int _numElements ) {
		int optimal = 37;
		// The capacity is rounded up to the next listed prime at or above count/0.75. For example,
		// 10 elements give 13, which becomes 17, and 50 give 66, which becomes 67. Anything above
		// 4099 gets 8209.
		int newCapacity = (int) (_numElements / 0.75);

		//make sure the capacity is a prime number to ensure best efficiency
		if (newCapacity <= 11) {
			optimal = 11;
		} else if (newCapacity <= 17) {
			optimal = 17;
		} else if (newCapacity <= 37) {
			optimal = 37;
		} else if (newCapacity <= 67) {
			optimal = 67;
		} else if (newCapacity <= 131) {
			optimal = 131;
		} else if (newCapacity <= 257) {
			optimal = 257;
		} else if (newCapacity <= 521) {
			optimal = 521;
		} else if (newCapacity <= 1031) {
			optimal = 1031;
		} else if (newCapacity <= 2053) {
			optimal = 2053;
		} else if (newCapacity <= 4099) {
			optimal = 4099;
		} else {		//use arbitrary prime number after this
			optimal = 8209;
		}
		return optimal;
	}


	/**
	 * Returns a site path from a property String.  Routine will return the first "word" that
	 * is found before the first alias+marker combo is found.
	 * @param _siteList		String site listing, with aliases if necessary
	 * @return				String of file path, or null if couldn't determine
	 */
	public static String getSiteLocationFromPropertyString( String _siteList ) {
		if ((_siteList == null) || (_siteList.length() < 1)) {
			return null;
		}

		// The location is everything before the first marker. "C:\s@Alias:pub" gives "C:\s", and a
		// string with no marker is returned whole.
		int first = _siteList.indexOf(SITE_ALIAS_MARKER);
		if (first > -1) {
			return _siteList.substring(0, first);
		} else {
			return _siteList;		//if no aliases found, then whole thing is site location
		}
	}


	/**
	 * Returns a Vector List of all site aliases.  If no aliases are found, then null is returned.
	 * Specify the entire site list as present in the properties file.
	 * @param _siteList		String site listing, with aliases if necessary
	 * @return				Vector of String aliases, or null if couldn't determine
	 */
	public static Vector getSiteAliasesFromPropertyString( String _siteList ) {
		if ((_siteList == null) || (_siteList.length() < 1)) {
			return null;
		}
		Vector aliases = null;

		int first=-1, second=0;
		String alias = null;
		first = _siteList.indexOf(SITE_ALIAS_MARKER);
		while (first > -1) {
			//now start building aliases
			if (aliases == null) {
				aliases = new Vector(5);
			}
			if (aliases == null) {
				return null;
			} else {		//find next alias marker
				// Each alias runs from just after its marker to the next marker or the end of the
				// string. "C:\s@Alias:Pub @Alias:p" yields ["pub", "p"], and an empty segment
				// yields "".
				second = _siteList.indexOf(SITE_ALIAS_MARKER, (first+SITE_ALIAS_MARKER.length()));
				if (second == -1) {		//at end of string
					alias = _siteList.substring( (first+SITE_ALIAS_MARKER.length()) );
				} else {
					alias = _siteList.substring( (first+SITE_ALIAS_MARKER.length()), second);
				}
				first = second;		//reset position of next alias marker
				aliases.add( alias.trim().toLowerCase() );
				alias = null;
			}
		}
		return aliases;
	}

}		//end SiteList
