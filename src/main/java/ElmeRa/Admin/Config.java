/*
 * Holds the global indexing defaults and the list of Collection objects for an admin tool, filled
 * either from a line-oriented config file or from request parameters. loadFromFile resolves the
 * file path, creates a default file through ConfigWriter if none exists, and records the file's
 * modification stamp. It then hands the stream to readFromBufferedReader, which resets the fields
 * and matches each line against known keys by case-insensitive prefix; a collection opening tag
 * passes the same reader to a new Collection. hasChanged and reLoad let a caller poll the file's
 * stamp and re-read it. Loading and name lookup share the SYNC_OBJECT lock, and
 * createCollectionSpecificCfgFile writes one collection plus these defaults into a separate file.
 */
package ElmeRa.Admin;

import ElmeRa.Server.PathUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

public class Config
{
	private final static boolean m_DEBUG = false;
	private final static String DEBUG_KEY = "COM_NOVELL_SEARCH_ADMIN_DEBUG";

	protected final static String CONFIG_FILE_ROOTNAME = "qfind";
	protected final static String CONFIG_FILE_EXT = "cfg";
	protected final static String CONFIG_SECTION_FILE_EXT = "cfg";
	protected final static String CONFIG_FILE_SEPARATOR = ".";
	/**
	 * Joins the root name, separator and extension, giving "qfind.cfg".
	 */
	protected final static String CONFIG_FILENAME = CONFIG_FILE_ROOTNAME + CONFIG_FILE_SEPARATOR + CONFIG_FILE_EXT;
	/**
	 * Ends in the platform separator, so a file or folder name can be appended directly.
	 */
	protected final static String INDEXES_PATH_SEG = "indexes" + File.separator;
	
	/**
	 * Initial capacity and growth step of the collection Vector that addCollection creates on
	 * first use.
	 */
	private final static int INITIAL_VECTOR_SIZE = 10;
	private final static int VECTOR_INCREMENT = 5;

	/**
	 * Request parameter names read by readDefaultsFromCGI; the config file uses the separate keys
	 * declared below, except for AutoTimeOut and the three CheckRights keys, which both sources
	 * share.
	 */
	private final static String DEF_CANBE_MIRRORED = "DefCanBeMirrored";
	private final static String DEF_USE_ROBOTSTXT = "DefUseRobotsTxt";
	private final static String DEF_COL_TYPE = "DefColType";
	private final static String DEF_IDX_TRACE = "DefIdxTrace";
	private final static String DEF_IDX_DEPTH_LIMIT = "DefIdxDepthLimit";
	private final static String DEF_OFFSITE_IDX_DEPTH_LIMIT = "DefOffSiteIdxDepthLimit";
	private final static String DEF_REQ_EXP_UPD = "DefReqExpUpd";
	private final static String DEF_DOC_CHAR_SET = "DefDocCharSet";
	private final static String DEF_CASE_SENSITIVE_PATH = "DefCaseSensitive";
	private final static String DEF_INDEX_DYNAMIC_URLS = "DefIndxDynamicURLs";
	private final static String DEF_ALLOW_MULTI_QMARK_URLS = "DefIndxMultiQMarkURLs";
	private final static String DEF_MAX_FILESIZE = "DefMaxFileSize";
	private final static String DEF_MAX_FILETIME = "DefMaxFileTime";
	private final static String DEF_INDEXER_DELAY_MILLIS = "DefIndexerDelayMillis";

	protected final static String INDEXWEIGHT = "IndexWeight";
	protected final static String DEF_INDEXWEIGHT = "100";
	
	/**
	 * Config file keys, matched as case-insensitive prefixes of a trimmed line, so a key that
	 * begins with another key has to be tested before it in readFromBufferedReader.
	 */
	protected final static String CANBEMIRRORED = "CanBeMirrored";
	protected final static String USEROBOTSTXT = "UseRobotsTxt";
	protected final static String INDEXROOTS = "IndexRoots";
	protected final static String INDEXTOPICS = "IndexTopics";
	protected final static String INDEXDEPTHLIMIT = "IndexDepthLimit";
	protected final static String OFFSITEINDEXDEPTHLIMIT = "OffSiteIndexDepthLimit";
	protected final static String INDEXTRACE = "IndexTrace";
	protected final static String MSGDETAIL = "MsgDetail";
	protected final static String DEF_MSGDETAIL = "3";
	protected final static String MAXIMUMNUMBERLENGTH = "MaximumNumberLength";
	protected final static String COLLECTIONDATATYPE = "CollectionDataType";
	protected final static String DOCUMENTCHARSET = "DocumentCharSet";
	protected final static String EXPLICITUPDATE = "RequireExplicitUpdate";
	protected final static String DESCRIPTION = "Description";
	protected final static String STARTURL = "StartingURL";
	protected final static String EXCLUDEURL = "ExcludeURL";
	protected final static String RELEVANCE_ADJ = "AdjustRel";
	protected final static String PATH = "Path";
	protected final static String PATHWEIGHT = "PathWeight";
	protected final static String DEF_PATHWEIGHT = "100";
	protected final static String EXCLUDEPATH = "ExcludePath";
	protected final static String INCLUDEEXTENSION = "IncludeExtension";
	protected final static String INCLUDENOEXTENSION = "IncludeNoExtension";
	protected final static String EXCLUDEEXTENSION = "ExcludeExtension";
	protected final static String FILTERONLY = "FilterOnly";
    protected final static String CASESENSITIVEPATH = "CaseSensitivePath";
	protected final static String INDEXQMARKURLS = "IndexQMarkUrls";
	protected final static String ALLOWMULTIQMARKURLS = "AllowMultipleQMarkUrls";
	protected final static String MAXFILESIZE = "MaxFileSize";
	protected final static String MAXFILETIME = "MaxFileTime";
	protected final static String AUTOTIMEOUT = "AutoTimeOut";
	protected final static String DEF_AUTO_TIMEOUT_VAL = "900";
	protected final static String ENABLEPROTECTIVECRAWL = "EnableProtectiveCrawl";
	protected final static String INDEXER_DELAY_MILLIS = "IndexerDelayMillis";
	protected final static String USER_ID = "UserID";
	protected final static String PASSWORD = "Password";
	protected final static String AUTH_TYPE = "AuthType";
	protected final static String HIGHLIGHT_WITH_ADMIN_USER = "HighlightWithAdminUser";
	protected final static String AUTH_FIELDS = "AuthFields";
	/**
	 * In Java source this literal is two characters, a backslash followed by n, not a line break;
	 * HEADERS_SEP is the same.
	 */
	protected final static String AUTH_FIELDS_SEP = "\\n";
	protected final static String LOGINURL = "LoginURL";
	protected final static String USEPOSTTOLOGIN = "UsePostToLogin";
	protected final static String SEND_HEADERS = "HTTPHeaders";
	protected final static String HEADERS_SEP = "\\n";
	protected final static String CHECKRIGHTS = "CheckRights";
	protected final static String CHECKRIGHTS_USE_DEFAULT = "UseDefaultCheckRights";
	protected final static String CHECKRIGHTS_FILTER = "CheckRightsFilter";
	protected final static String CHECKRIGHTS_FILTER_USE_DEFAULT = "UseDefaultCRFilter";
	protected final static String CHECKRIGHTS_PATH = "CheckRightsFilePath";
	protected final static String CHECKRIGHTS_PATH_USE_DEFAULT = "UseDefaultCRFilePath";
	protected final static String INDEXLOCATION = "IndexLocation";
	/**
	 * Prefixes only, without the closing bracket, so the opening tag line matches whatever follows
	 * the tag name on that line.
	 */
	protected final static String BEG_COLLECTION = "<Collection";
	protected final static String END_COLLECTION = "</Collection";
	protected final static String END_COLLECTION_FULL = "</Collection>";
	protected final static String BEG_DIRECTORY = "<Directory";
	protected final static String END_DIRECTORY = "</Directory";
	protected final static String END_DIRECTORY_FULL = "</Directory>";

	/**
	 * Marks the optional separator between a key and its value; the parsers also accept a key
	 * followed only by spaces and a value.
	 */
	private final static char EQUALS_SIGN = '=';

	protected final static String DEF_CHAR_SET_VAL = "iso-8859-1";

	/**
	 * Lock held while a file is loaded or parsed and during name lookup, so a lookup never sees a
	 * list that a reload has only half rebuilt.
	 */
	public Object SYNC_OBJECT = new Object();
	
	/**
	 * Field initial values; initializeVars and readDefaultsFromCGI reset many of these, and some
	 * resets differ (case-sensitive paths and question-mark URLs start true here but reset to
	 * false).
	 */
	private int m_CollectionType = Collection.COL_TYPE_WEB_int;
	private boolean m_CanBeMirrored = false;
	private boolean m_UseRobotsTxt = true;
	private boolean m_IndexTrace = true;
	private int m_IndexDepthLimit = 0;
	private int m_OffSiteIndexDepthLimit = 0;
	private String m_DocumentCharSet = DEF_CHAR_SET_VAL;
	private String m_AutoTimeOut = DEF_AUTO_TIMEOUT_VAL;
	private boolean m_RequireExplicitUpdate = false;
	/**
	 * Stays null until the first collection is added, and is set back to null at the start of each
	 * file parse; readers check for null rather than empty.
	 */
	private Vector m_CollectionList = null;
	/**
	 * Parent directory of the loaded file, always ending in File.separator when non-empty;
	 * m_CfgFileName holds the absolute file path.
	 */
	private String m_CfgFilePath = null;
	private String m_CfgFileName = null;
	/**
	 * lastModified of the file at its last successful load; zero after a failed load, so
	 * hasChanged then reports a change for an existing file with a nonzero stamp.
	 */
	private long m_lDateModifiedCfgFile = 0;
	private boolean m_CaseSensitivePath = true;
	private boolean m_IndexQMarkUrls = true;
	private boolean m_AllowMultiQMarkUrls = false;
	/**
	 * These three limits are kept at zero or above by their setters; zero is also the value for
	 * unset or unparsable input.
	 */
	private long m_MaxFileSizeBytes = 0;
	private long m_MaxFileTimeSeconds = 0;
	private long m_lIndexDelayIntervalMillis = 0;
	/**
	 * The file parser only ever stores "Off", "Index" or "ResultItem" here and "Engine" or
	 * "Templates" in the filter, but readDefaultsFromCGI stores request values unchanged.
	 */
	private String m_CheckRights = "Off";
	private String m_CheckRightsFilter = "Engine";
	private String m_CheckRightsPath = null;

	public Config()
	{
	}

	//Note - when constructing from a config file, any load error
	//is ignored
	public Config(String szConfigFileName) throws IOException
	{
		try
		{
			loadFromFile(szConfigFileName);
		}
		catch (Exception e)
		{}
	}
	
	//Note - when constructing from CGI parameters, just throw the
	//exception back to the servlet to handle it properly
	public Config(AdminRequest request) throws IOException
	{
		readDefaultsFromCGI(request);
	}

	/**
	 * Writes every default to standard error, then asks each collection to print its own state;
	 * any exception is printed instead of being thrown.
	 */
	public void showObjectState() 
	{
		try
		{
			System.err.println("\tConfig.m_CanBeMirrored: " + m_CanBeMirrored);
			System.err.println("\tConfig.m_UseRobotsTxt: " + m_UseRobotsTxt);
			System.err.println("\tConfig.m_CollectionType: " + m_CollectionType);
			System.err.println("\tConfig.m_IndexTrace: " + m_IndexTrace);	
			System.err.println("\tConfig.m_IndexDepthLimit: " + m_IndexDepthLimit);
			System.err.println("\tConfig.m_OffSiteIndexDepthLimit: " + m_OffSiteIndexDepthLimit);
			System.err.println("\tConfig.m_DocumentCharSet: " + m_DocumentCharSet);
			System.err.println("\tConfig.m_AutoTimeOut: " + m_AutoTimeOut );
			System.err.println("\tConfig.m_CaseSensativePath: " + m_CaseSensitivePath);
			System.err.println("\tConfig.m_IndexQMarkUrls: " + m_IndexQMarkUrls);
			System.err.println("\tConfig.m_AllowMultiQMarkUrls: " + m_AllowMultiQMarkUrls);
			System.err.println("\tConfig.m_MaxFileSizeBytes: " + m_MaxFileSizeBytes);
			System.err.println("\tConfig.m_MaxFileTimeSeconds: " + m_MaxFileTimeSeconds);
			System.err.println("\tConfig.m_lIndexDelayIntervalMillis:" + m_lIndexDelayIntervalMillis);
			System.err.println("\tConfig.m_RequireExplicitUpdate: " + m_RequireExplicitUpdate);
			System.err.println("\tConfig.m_CheckRights: " + m_CheckRights);
			System.err.println("\tConfig.m_CheckRightsFilter: " + m_CheckRightsFilter);			
			System.err.println("\tConfig.m_CheckRightsPath: " + ((m_CheckRightsPath == null) ? "NULL" : m_CheckRightsPath));

			if( m_CollectionList == null )
				System.err.println("\tConfig.m_CollectionList: [null]");
			else
			{
				for( int i = 0; i < m_CollectionList.size(); i++ )
				{
					((Collection)m_CollectionList.elementAt(i)).showObjectState();
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public long getLastModified()
	{
		return m_lDateModifiedCfgFile;
	}

   /**
    * Unsorted, this enumerates the live list; sorted, it sorts a copy with Collections.sort, so
    * Collection must have a natural ordering or a ClassCastException follows. Returns null, not an
    * empty enumeration, when no collection is loaded.
    */
   public Enumeration collectionElements( boolean fSorted ) 
   {
		if( m_CollectionList != null )
		{
			if( !fSorted )
				return m_CollectionList.elements();
			else
			{
				Vector tmpVector = new Vector( m_CollectionList );
				Collections.sort( tmpVector );
				return tmpVector.elements();
			}
		}

		return null;
	}

	/**
	 * Same rules as collectionElements, but returns an Iterator; getCollectionByName and
	 * containsCollection rely on its null result meaning no collections.
	 */
	public Iterator getIndexesIterator( boolean fSorted ) 
   {
		if( m_CollectionList != null )
		{
			if( !fSorted )
				return m_CollectionList.iterator();
			else
			{
				Vector tmpVector = new Vector( m_CollectionList );
				Collections.sort( tmpVector );
				return tmpVector.iterator();
			}
		}

		return null;
	}

	/**
	 * Writes a standalone config file for one named collection, containing this object's defaults
	 * plus a copy of that collection, and returns the file's full path, or null if the collection
	 * is unknown or any step throws.
	 */
	public String createCollectionSpecificCfgFile( String szCollectionName, boolean fIncludeKeys )
	{
		Collection srcCollection = getCollectionByName( szCollectionName );
		if( srcCollection == null )
			return null;
		
		// Locks the source collection so its fields are not changed while it is cloned and its
		// index location is read.
		synchronized( srcCollection )
		{
			Collection tmpCollection = null;
			try
			{
				// Any failure from clone, including an unsupported clone, leaves tmpCollection
				// null and drops to the fallback below.
				tmpCollection = (Collection)srcCollection.clone();
			}
			catch( Throwable t )
			{ tmpCollection = null; }
							
			// With the fallback, setIndexLocation further down changes the source collection
			// itself rather than a copy.
			if( tmpCollection == null )  //this should never be true, however ...
				tmpCollection = srcCollection;
	
			String szSavedIndexLoc = null;
			// fIncludeKeys only chooses which index-location form (argument 1 or 4) is written
			// into the copy; the file itself is always placed under the form-1 location.
			if( fIncludeKeys )
				szSavedIndexLoc = srcCollection.getIndexLocation( 1, -2 );
			else
				szSavedIndexLoc = srcCollection.getIndexLocation( 4, -2 );
				
			// Builds the file name as the collection name plus ".cfg" and passes it through
			// AdmUtil.getBracketedPath, the same helper loadFromFile applies to its file name.
			String szFinalCfgFileName = AdmUtil.getBracketedPath( szCollectionName + CONFIG_FILE_SEPARATOR + CONFIG_SECTION_FILE_EXT );
			String szFullCfgFilePath = PathUtils.ensureNormalizedPath( false, srcCollection.getIndexLocation( 1, -2 ), szFinalCfgFileName, null, null, null );

			try
			{
				File fileVerify = null;
				fileVerify = new File( szFullCfgFilePath );
				if( fileVerify != null && fileVerify.exists() )
				{
					// An existing file is removed first so createDefaultCfgFile starts from a
					// fresh default rather than adding to old content.
					fileVerify.delete();
				}
				if( fileVerify != null )
				{
					// Creates any missing folders on the way to the target so the default file can
					// be written.
					File parentDir = new File( fileVerify.getParent() );
					if( parentDir != null && !parentDir.exists() )
						parentDir.mkdirs();
				}
				
				// The default file has to exist before the writer is constructed on it; the writer
				// then copies in this object's defaults and finally the adjusted collection copy.
				ConfigWriter.createDefaultCfgFile( szFullCfgFilePath );
				ConfigWriter cfgWriter = new ConfigWriter( szFullCfgFilePath );
				if( cfgWriter == null )
					return null;

				cfgWriter.updateDefaults( this );	
				tmpCollection.setIndexLocation( szSavedIndexLoc, false );
				cfgWriter.addCollection( tmpCollection );
			}
			catch( Throwable t )
			{ return null; }
			
			return szFullCfgFilePath;
		}
	}

	/**
	 * Returns true when no file name is recorded, the file is missing, its lastModified differs
	 * from the stamp saved at load, or the check throws; callers can follow a true result with
	 * reLoad.
	 */
	public boolean hasChanged()
	{
		boolean fChanged = false;

		if( m_CfgFileName == null || m_CfgFileName.trim().length() == 0 )
			return true;

		try
		{
			File fileCfg = new File( m_CfgFileName );
			if( fileCfg != null && fileCfg.exists() )
			{
				if( fileCfg.lastModified() != m_lDateModifiedCfgFile )
					fChanged = true;
			}
			else
				fChanged = true;
		}
		catch( Throwable t )
		{
			fChanged = true;
		}

		return fChanged;
	}


	/**
	 * Re-reads the file named at the last load; with no recorded name loadFromFile throws an
	 * IOException.
	 */
	public void reLoad() throws IOException
	{
		//reload
		loadFromFile( m_CfgFileName );
	}

	/**
	 * Resolves the name to an absolute path, creates a default file if needed, stamps its
	 * modification time, then parses it. Any failure zeroes the stamp and is rethrown as an
	 * IOException, wrapping non-IO exceptions by their text.
	 */
	private void loadFromFile( String szConfigFileName ) throws IOException
	{
		synchronized( SYNC_OBJECT )
		{
			BufferedReader bfReaderIn = null;

			// Checked before any field changes, so a blank name leaves the previous file name and
			// path in place.
			if( szConfigFileName == null || szConfigFileName.trim().length() == 0 )
				throw new IOException( "Config filename not provided" );

			// The stored name is absolute, so hasChanged and reLoad keep pointing at the same file
			// regardless of later working-directory changes.
			String szAbsoluteFilePath = AdmUtil.getBracketedPath( szConfigFileName );
			m_CfgFileName = ((new File( szAbsoluteFilePath)).getAbsolutePath());
					
			File fileCfg = new File( m_CfgFileName );
			m_CfgFilePath = fileCfg.getParent();

			// Appends a separator only when one is missing, so getConfigPath can be joined to a
			// bare file name; a root parent such as "/" already ends in one.
			if( m_CfgFilePath != null && m_CfgFilePath.length() > 0 
				 && !m_CfgFilePath.endsWith(File.separator) )
			{
				m_CfgFilePath = m_CfgFilePath + File.separator;
			}
	
			try
			{
				//Load from file, creating a default one if missing
				if (fileCfg == null || !fileCfg.exists())
				{
					ConfigWriter.createDefaultCfgFile( m_CfgFileName );
					fileCfg = new File( m_CfgFileName );
				}
				// The stamp is taken before parsing; if parsing then fails the catch sets it back
				// to zero.
				m_lDateModifiedCfgFile = fileCfg.lastModified();

				// Decodes with AdminServlet.OUT_STREAM_ENCODING, the same encoding the admin
				// servlet writes with.
				bfReaderIn = new BufferedReader( 
							 new InputStreamReader( 
							 new FileInputStream( m_CfgFileName ), AdminServlet.OUT_STREAM_ENCODING ) );

				readFromBufferedReader( bfReaderIn );
				bfReaderIn.close();
			}
			catch( Exception e )
			{
				m_lDateModifiedCfgFile = 0;
				if( e instanceof IOException )
					throw (IOException)e;
				throw new IOException( e.toString() );
			}
		}

	}

	/**
	 * Parses a whole config stream under SYNC_OBJECT: fields are reset, then each line is trimmed
	 * and compared to the keys; collection sections are handed to Collection together with the
	 * reader. Errors thrown while reading are printed and parsing stops, keeping whatever was
	 * applied before the failing line.
	 */
	private void readFromBufferedReader( BufferedReader bfReaderIn ) throws IOException
	{
		synchronized( SYNC_OBJECT )
		{
			// Reset first so a reload does not keep collections or flags from the previous file,
			// since the list is rebuilt from scratch.
			initializeVars();

			boolean fDone = false;
			try
			{
				while (fDone == false)
				{
					String szConfigLine = bfReaderIn.readLine();
		
					if (szConfigLine == null)//end of file
					{
						fDone = true;
						break;
					}
					szConfigLine = szConfigLine.trim();
					// The value parsers skip exactly one character after the key, so "IndexTrace="
					// would leave nothing to inspect; rewriting it to "IndexTrace =" leaves "=",
					// which then selects that key's empty-value default.
					if ( szConfigLine.matches("\\w+=") )//"Key=" reads as "Key ="
						szConfigLine = szConfigLine.replace("=", " =");
	
					// Lines starting with '#' are comments and are skipped along with blank lines.
					if ( (szConfigLine.length() == 0) || (szConfigLine.charAt(0) == '#') ) //blank line or comment
						continue;
	
					// Boolean keys share one pattern: key alone means true; otherwise the text
					// after the key and one skipped character is inspected. Example "CanBeMirrored
					// = no": the rest is "= no", the '=' is dropped, "no" starts with 'n', so
					// false. Example "CanBeMirrored=yes" skips the '=' itself and reads "yes", so
					// true. This test stands outside the else-if chain that follows.
					if ( (szConfigLine.length() >= CANBEMIRRORED.length() ) &&//Be mirrored?
						(szConfigLine.substring(0, CANBEMIRRORED.length()).equalsIgnoreCase(CANBEMIRRORED )) )
					{
						if ( szConfigLine.trim().length() == CANBEMIRRORED.length() )
							m_CanBeMirrored = true;
						else 
						{
							String szCanBeMirrored = (szConfigLine.substring( 1+CANBEMIRRORED.length() )).trim();
							if ( szCanBeMirrored.charAt(0) == EQUALS_SIGN )//equals sign follows
							{
								if ( szCanBeMirrored.length() == 1 )
									szCanBeMirrored = "y";
								else
									szCanBeMirrored = szCanBeMirrored.substring(1).trim();
							}
		
							if ( szCanBeMirrored.toLowerCase().charAt(0) == 'y' )
								m_CanBeMirrored = true;
							else
								m_CanBeMirrored = false;
		
						}
					}
					
					if ( (szConfigLine.length() >= USEROBOTSTXT.length() ) &&//Use robots.txt ?
						(szConfigLine.substring(0, USEROBOTSTXT.length()).equalsIgnoreCase(USEROBOTSTXT )) )
					{
						if ( szConfigLine.trim().length() == USEROBOTSTXT.length() )
							m_UseRobotsTxt = true;
						else 
						{
							String szUseRobotsTxt = (szConfigLine.substring(1+USEROBOTSTXT.length())).trim();
							if ( szUseRobotsTxt.charAt(0) == EQUALS_SIGN )//equals sign follows
							{
								if ( szUseRobotsTxt.length() == 1 )
									szUseRobotsTxt = "y";
								else
									szUseRobotsTxt = szUseRobotsTxt.substring(1).trim();
							}
		
							if ( szUseRobotsTxt.toLowerCase().charAt(0) == 'y' )
								m_UseRobotsTxt = true;
							else
								m_UseRobotsTxt = false;
		
						}
					}
					
					else if ( (szConfigLine.length() >= INDEXTRACE.length() ) &&//Trace indexing?
						(szConfigLine.substring(0, INDEXTRACE.length()).equalsIgnoreCase(INDEXTRACE )) )
					{
						if ( szConfigLine.trim().length() == INDEXTRACE.length() )
							m_IndexTrace = true;
						else 
						{
							String szTrace = (szConfigLine.substring(1+INDEXTRACE.length())).trim();
							if ( szTrace.charAt(0) == EQUALS_SIGN )//equals sign follows
							{
								if ( szTrace.length() == 1 )
									szTrace = "y";
								else
									szTrace = szTrace.substring(1).trim();
							}
		
							if ( szTrace.toLowerCase().charAt(0) == 'y' )
								m_IndexTrace = true;
							else
								m_IndexTrace = false;
		
						}
					}
					
					else if ( (szConfigLine.length() >= INDEXDEPTHLIMIT.length() ) &&//index depth limit 
						(szConfigLine.substring(0, INDEXDEPTHLIMIT.length()).equalsIgnoreCase(INDEXDEPTHLIMIT )) )
					{
						try
						{
							// Parsed directly rather than through setIndexDepthLimit, so a
							// negative number is stored as given; getIndexDepthLimit reports it as
							// 0 while getIndexDepthLimitString shows the stored text, e.g.
							// "IndexDepthLimit=-2" gives 0 and "-2".
							m_IndexDepthLimit = Integer.parseInt( getConfigValue( szConfigLine, INDEXDEPTHLIMIT ) );
						}
						catch( Throwable t )
						{ m_IndexDepthLimit = 0; }
					}
					
					else if ( (szConfigLine.length() >= OFFSITEINDEXDEPTHLIMIT.length() ) &&//offsite Index depth limit
						(szConfigLine.substring(0, OFFSITEINDEXDEPTHLIMIT.length()).equalsIgnoreCase(OFFSITEINDEXDEPTHLIMIT )) )
					{
						try
						{
							m_OffSiteIndexDepthLimit = Integer.parseInt( getConfigValue( szConfigLine, OFFSITEINDEXDEPTHLIMIT ) );
						}
						catch( Throwable t )
						{ m_OffSiteIndexDepthLimit = 0; }
					}
					
					else if ( (szConfigLine.length() >= EXPLICITUPDATE.length() ) &&//explicit update
						(szConfigLine.substring(0, EXPLICITUPDATE.length()).equalsIgnoreCase(EXPLICITUPDATE )) )
					{
						// Unlike most flags, both the bare key and "Key =" with nothing after it
						// mean false here; only a value starting with 'y' or 'Y' sets explicit
						// update.
						if ( szConfigLine.trim().length() == EXPLICITUPDATE.length() )
							m_RequireExplicitUpdate = false;
						else 
						{
							String szExplicitUpdate = (szConfigLine.substring(1+EXPLICITUPDATE.length())).trim();
							if ( szExplicitUpdate.charAt(0) == EQUALS_SIGN )//equals sign follows
							{
								if ( szExplicitUpdate.length() == 1 )
									szExplicitUpdate = "n";
								else
									szExplicitUpdate = szExplicitUpdate.substring(1).trim();
							}
		
							if ( szExplicitUpdate.toLowerCase().charAt(0) == 'y' )
								m_RequireExplicitUpdate = true;
							else
								m_RequireExplicitUpdate = false;
		
						}
						
					}
					
									
					else if ( (szConfigLine.length() >= COLLECTIONDATATYPE.length() ) &&//Default collection data type
						(szConfigLine.substring(0, COLLECTIONDATATYPE.length()).equalsIgnoreCase(COLLECTIONDATATYPE )) )
					{
						if ( szConfigLine.trim().length() == COLLECTIONDATATYPE.length() )
							m_CollectionType = Collection.COL_TYPE_WEB_int;
						else 
						{
							String szColType = (szConfigLine.substring(1+COLLECTIONDATATYPE.length())).trim();
							if ( szColType.charAt(0) == EQUALS_SIGN )//equals sign follows
							{
								if ( szColType.length() == 1 )
									szColType = "Web";
								else
									szColType = szColType.substring(1).trim();
							}
		
							// Any value whose first three characters equal "Web" in any case
							// selects the web type; every other value selects the file type.
							if ( szColType.substring( 0, "Web".length() ).equalsIgnoreCase( "Web" ) )
								m_CollectionType = Collection.COL_TYPE_WEB_int;
							else
								m_CollectionType = Collection.COL_TYPE_FILE_int;
		
						}
					}
					
					else if ( (szConfigLine.length() >= DOCUMENTCHARSET.length() ) &&//Document Character Set
						(szConfigLine.substring(0, DOCUMENTCHARSET.length()).equalsIgnoreCase(DOCUMENTCHARSET )) )
					{
						if ( szConfigLine.trim().length() == DOCUMENTCHARSET.length() )
							m_DocumentCharSet = DEF_CHAR_SET_VAL;
						else 
						{
							String szDocCharset = (szConfigLine.substring(1+DOCUMENTCHARSET.length())).trim();
							if ( szDocCharset.charAt(0) == EQUALS_SIGN )//equals sign follows
							{
								if ( szDocCharset.length() == 1 )
									szDocCharset = DEF_CHAR_SET_VAL;
								else
									szDocCharset = szDocCharset.substring(1).trim();
							}
		
							// Stored as written, with no check that the name is a known character
							// set.
							m_DocumentCharSet = szDocCharset;
						}
	
					}

					else if ( (szConfigLine.length() >= AUTOTIMEOUT.length() ) &&//Auto Time out
						(szConfigLine.substring(0, AUTOTIMEOUT.length()).equalsIgnoreCase(AUTOTIMEOUT )) )
					{
						if ( szConfigLine.trim().length() == AUTOTIMEOUT.length() )
							m_AutoTimeOut = DEF_AUTO_TIMEOUT_VAL;
						else 
						{
							String szTimeOutVal = (szConfigLine.substring(1+AUTOTIMEOUT.length())).trim();
							if ( szTimeOutVal.charAt(0) == EQUALS_SIGN )//equals sign follows
							{
								if ( szTimeOutVal.length() == 1 )
									szTimeOutVal = DEF_AUTO_TIMEOUT_VAL;
								else
									szTimeOutVal = szTimeOutVal.substring(1).trim();
							}
		
							m_AutoTimeOut = szTimeOutVal;
						}
	
					}

					else if ( (szConfigLine.length() >= CASESENSITIVEPATH.length() ) &&//Case Sensitive Path
						(szConfigLine.substring(0, CASESENSITIVEPATH.length()).equalsIgnoreCase(CASESENSITIVEPATH )) )
					{
						// Bare key means true, but "CaseSensitivePath =" with no value means
						// false; IndexQMarkUrls and AllowMultipleQMarkUrls follow the same rule.
						if ( szConfigLine.trim().length() == CASESENSITIVEPATH.length() )
							m_CaseSensitivePath = true;
						else 
						{
							String szCaseSensitivePath = (szConfigLine.substring(1+CASESENSITIVEPATH.length())).trim();
							if ( szCaseSensitivePath.charAt(0) == EQUALS_SIGN )//equals sign follows
							{
								if ( szCaseSensitivePath.length() == 1 )
									szCaseSensitivePath = "n";
								else
									szCaseSensitivePath = szCaseSensitivePath.substring(1).trim();
							}
		
							if ( szCaseSensitivePath.toLowerCase().charAt(0) == 'y' )
								m_CaseSensitivePath = true;
							else
								m_CaseSensitivePath = false;
		
						}
					}

					else if ( (szConfigLine.length() >= INDEXQMARKURLS.length() ) &&//Index Dynamic Url Flag
						(szConfigLine.substring(0, INDEXQMARKURLS.length()).equalsIgnoreCase(INDEXQMARKURLS )) )
					{
						if ( szConfigLine.trim().length() == INDEXQMARKURLS.length() )
							m_IndexQMarkUrls = true;
						else 
						{
							String sz = (szConfigLine.substring(1+INDEXQMARKURLS.length())).trim();
							if ( sz.charAt(0) == EQUALS_SIGN )//equals sign follows
							{
								if ( sz.length() == 1 )
									sz = "n";
								else
									sz = sz.substring(1).trim();
							}
		
							if ( sz.toLowerCase().charAt(0) == 'y' )
								m_IndexQMarkUrls = true;
							else
								m_IndexQMarkUrls = false;
		
						}
					}

					else if ( (szConfigLine.length() >= ALLOWMULTIQMARKURLS.length() ) &&//Allow Multiple QMark in a Url
						(szConfigLine.substring(0, ALLOWMULTIQMARKURLS.length()).equalsIgnoreCase(ALLOWMULTIQMARKURLS )) )
					{
						if ( szConfigLine.trim().length() == ALLOWMULTIQMARKURLS.length() )
							m_AllowMultiQMarkUrls = true;
						else 
						{
							String sz = (szConfigLine.substring( 1+ALLOWMULTIQMARKURLS.length())).trim();
							if ( sz.charAt(0) == EQUALS_SIGN )//equals sign follows
							{
								if ( sz.length() == 1 )
									sz = "n";
								else
									sz = sz.substring(1).trim();
							}
		
							if ( sz.toLowerCase().charAt(0) == 'y' )
								m_AllowMultiQMarkUrls = true;
							else
								m_AllowMultiQMarkUrls = false;
		
						}
					}
					
					else if ( (szConfigLine.length() >= MAXFILESIZE.length() ) &&//Max file size
						(szConfigLine.substring(0, MAXFILESIZE.length()).equalsIgnoreCase(MAXFILESIZE )) )
					{
						if ( szConfigLine.trim().length() == MAXFILESIZE.length() )
							m_MaxFileSizeBytes = 0;
						else 
						{
							// An empty value goes to setMaxFileSize as "", which fails to parse
							// and leaves the limit at 0; MaxFileTime below behaves the same.
							String sz = (szConfigLine.substring( 1+MAXFILESIZE.length())).trim();
							if ( sz.charAt(0) == EQUALS_SIGN )//equals sign follows
							{
								if ( sz.length() == 1 )
									sz = "";
								else
									sz = sz.substring(1).trim();
							}
		
							setMaxFileSize( sz );
						}
					}

					else if ( (szConfigLine.length() >= MAXFILETIME.length() ) &&
						(szConfigLine.substring(0, MAXFILETIME.length()).equalsIgnoreCase(MAXFILETIME )) )
					{
						if ( szConfigLine.trim().length() == MAXFILETIME.length() )
							m_MaxFileTimeSeconds = 0;
						else 
						{
							String sz = (szConfigLine.substring(1+MAXFILETIME.length())).trim();
							if ( sz.charAt(0) == EQUALS_SIGN )//equals sign follows
							{
								if ( sz.length() == 1 )
									sz = "";
								else
									sz = sz.substring(1).trim();
							}
		
							setMaxFileTime( sz );
						}
					}

					else if ( (szConfigLine.length() >= INDEXER_DELAY_MILLIS.length() ) &&
						(szConfigLine.substring(0, INDEXER_DELAY_MILLIS.length()).equalsIgnoreCase(INDEXER_DELAY_MILLIS )) )
					{
						try
						{
								// Parse failure, a bare key, or a missing value all end in 0
								// through the catch.
								m_lIndexDelayIntervalMillis = Long.parseLong( getConfigValue( szConfigLine, INDEXER_DELAY_MILLIS ) );
						}
						catch( Throwable t )
						{ m_lIndexDelayIntervalMillis = 0; }
					}
					
					else if ( (szConfigLine.length() >= CHECKRIGHTS_PATH.length() ) &&
						(szConfigLine.substring(0, CHECKRIGHTS_PATH.length()).equalsIgnoreCase(CHECKRIGHTS_PATH )) )
					{
						// CheckRightsFilePath and CheckRightsFilter are tested before CheckRights
						// because both begin with "CheckRights"; testing the shorter key first
						// would swallow their lines.
						if ( szConfigLine.trim().length() == CHECKRIGHTS_PATH.length() )
							m_CheckRightsPath = null;
						else 
						{
							String sz = (szConfigLine.substring(1+CHECKRIGHTS_PATH.length())).trim();
							if ( sz.charAt(0) == EQUALS_SIGN )//equals sign follows
							{
								if ( sz.length() == 1 )
									sz = "";
								else
									sz = sz.substring(1).trim();
							}
		
							// An empty value is stored as null, the same as the bare key, so
							// getCheckRightsPath never returns an empty string from a file load.
							if ( sz.length() == 0 )
								m_CheckRightsPath = null;
							else
								m_CheckRightsPath = sz;
						}
					}
					
					else if ( (szConfigLine.length() >= CHECKRIGHTS_FILTER.length() ) &&
						(szConfigLine.substring(0, CHECKRIGHTS_FILTER.length()).equalsIgnoreCase(CHECKRIGHTS_FILTER )) )
					{
						if ( szConfigLine.trim().length() == CHECKRIGHTS_FILTER.length() )
							m_CheckRightsFilter = "Engine";
						else 
						{
							String sz = (szConfigLine.substring(1+CHECKRIGHTS_FILTER.length())).trim();
							if ( sz.charAt(0) == EQUALS_SIGN )//equals sign follows
							{
								if ( sz.length() == 1 )
									sz = "Engine";
								else
									sz = sz.substring(1).trim();
							}
		
							// Compared case-insensitively; "templates" is stored as "Templates",
							// and anything else becomes "Engine".
							if ( sz.toLowerCase().equals( "Templates".toLowerCase() ) )
								m_CheckRightsFilter = "Templates";	
							else
								m_CheckRightsFilter = "Engine";
						}
					}
						
					else if ( (szConfigLine.length() >= CHECKRIGHTS.length() ) &&
						(szConfigLine.substring(0, CHECKRIGHTS.length()).equalsIgnoreCase(CHECKRIGHTS )) )
					{
						if ( szConfigLine.trim().length() == CHECKRIGHTS.length() )
							m_CheckRights = "Off";
						else 
						{
							String sz = (szConfigLine.substring(1+CHECKRIGHTS.length())).trim();
							if ( sz.charAt(0) == EQUALS_SIGN )//equals sign follows
							{
								if ( sz.length() == 1 )
									sz = "Off";
								else
									sz = sz.substring(1).trim();
							}
		
							// Only Index and ResultItem, in any case, are kept, normalised to
							// these spellings; any other value turns the check off.
							if ( sz.toLowerCase().equals( "Index".toLowerCase() ) )
								m_CheckRights = "Index";
							else if ( sz.toLowerCase().equals( "ResultItem".toLowerCase() ) )
								m_CheckRights = "ResultItem";
							else
								m_CheckRights = "Off";
						}
					}
						
					else if ( ( szConfigLine.length() >= BEG_COLLECTION.length() ) &&//Collection
							  (szConfigLine.substring(0, BEG_COLLECTION.length()).equalsIgnoreCase(BEG_COLLECTION )) )
					{
						// The Collection receives the reader positioned just after its opening tag
						// line, together with this object, and is added whole once constructed.
						Collection new_collection = new Collection( szConfigLine, bfReaderIn, this );
						addCollection( new_collection );
					}
				}
			}
			catch( Exception e )
			{
				// Exceptions are only printed, so a malformed line leaves the settings and
				// collections read before it in place and the method returns normally.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Rebuilds the defaults from request parameters instead of a file, leaving the collection list
	 * and file fields untouched. Each parameter name is matched case-insensitively to one setting;
	 * names that match nothing are ignored.
	 */
	private void readDefaultsFromCGI( AdminRequest request ) throws IOException
	{
		synchronized( SYNC_OBJECT )
		{

			String szName = null;
			String szTmp = null;
	
			// Every setting is reset first, so any setting absent from the request falls back to
			// these values rather than keeping an earlier one.
			m_CollectionType = Collection.COL_TYPE_WEB_int;
			m_CanBeMirrored = false;
			m_UseRobotsTxt = true;
			m_IndexTrace = true;
			m_IndexDepthLimit = 0;
			m_OffSiteIndexDepthLimit = 0;
			m_RequireExplicitUpdate = false;
			m_DocumentCharSet = DEF_CHAR_SET_VAL;
			m_AutoTimeOut = DEF_AUTO_TIMEOUT_VAL;
	
			m_CaseSensitivePath = false;
			m_IndexQMarkUrls = false;
			m_AllowMultiQMarkUrls = false;
			m_MaxFileSizeBytes = 0;
			m_MaxFileTimeSeconds = 0;
			m_lIndexDelayIntervalMillis = 0;
			m_CheckRights = "Off";
			m_CheckRightsPath = null;
			m_CheckRightsFilter = "Engine";
	
			Enumeration en = request.getParameterNames();
			while ( en.hasMoreElements() )
			{
				szName = (String) en.nextElement();
				
				// A missing value is treated as an empty string, which the boolean rule below
				// reads as true.
				szTmp = request.getParameter( szName );
				if ( szTmp != null )
					szTmp = szTmp.trim();
				else
					szTmp = "";
	
				if ( szName.equalsIgnoreCase( DEF_COL_TYPE ) )//type
				{
					// Only "Web" in any case gives the web type; any other value, including empty,
					// gives the file type.
					m_CollectionType = szTmp.equalsIgnoreCase( "Web" ) ? Collection.COL_TYPE_WEB_int : Collection.COL_TYPE_FILE_int ;
				}
				else if ( szName.equalsIgnoreCase( DEF_CANBE_MIRRORED ) )//can be mirrored
				{
					// Request booleans are false only for "n" or "f" in any case; every other
					// value, including "no" or empty, counts as true.
					if ( ( szTmp.equalsIgnoreCase( "n" ) ) || ( szTmp.equalsIgnoreCase("f") ) )
						m_CanBeMirrored = false;
					else
						m_CanBeMirrored = true;
				}
				else if ( szName.equalsIgnoreCase( DEF_USE_ROBOTSTXT ) )//use robots.txt
				{
					if ( ( szTmp.equalsIgnoreCase( "n" ) ) || ( szTmp.equalsIgnoreCase("f") ) )
						m_UseRobotsTxt = false;
					else
						m_UseRobotsTxt = true;
				}
				else if ( szName.equalsIgnoreCase( DEF_IDX_TRACE ) )//trace indexing
				{
					if ( ( szTmp.equalsIgnoreCase( "n" ) ) || ( szTmp.equalsIgnoreCase("f") ) )
						m_IndexTrace = false;
					else
						m_IndexTrace = true;
				}
				else if ( szName.equalsIgnoreCase( DEF_IDX_DEPTH_LIMIT ) )//index depth limit
				{
					// Numeric values go through the String setters, so unparsable or negative
					// input ends as 0.
					setIndexDepthLimit( szTmp );
				}
				else if ( szName.equalsIgnoreCase( DEF_OFFSITE_IDX_DEPTH_LIMIT ) )//offsite index depth limit
				{
					setOffSiteIndexDepthLimit( szTmp );
				}
				else if ( szName.equalsIgnoreCase( DEF_REQ_EXP_UPD ) )//require explicit update
				{
					if ( ( szTmp.equalsIgnoreCase( "n" ) ) || ( szTmp.equalsIgnoreCase("f") ) )
						m_RequireExplicitUpdate = false;
					else
						m_RequireExplicitUpdate = true;
				}
				else if ( szName.equalsIgnoreCase( DEF_DOC_CHAR_SET ) )//document character set
				{
					// Strings are stored as sent, with no defaulting: an empty charset or timeout
					// parameter leaves an empty value.
					m_DocumentCharSet = szTmp;
				}
				else if ( szName.equalsIgnoreCase( AUTOTIMEOUT ) )//Auto TimeOut
				{
					m_AutoTimeOut = szTmp;
				}
				else if ( szName.equalsIgnoreCase( DEF_CASE_SENSITIVE_PATH ) )//Case Sensitive Paths
				{
					if ( ( szTmp.equalsIgnoreCase( "n" ) ) || ( szTmp.equalsIgnoreCase("f") ) )
						m_CaseSensitivePath = false;
					else
						m_CaseSensitivePath = true;
				}
				else if ( szName.equalsIgnoreCase( DEF_INDEX_DYNAMIC_URLS ) )//Index Dynamic Flag
				{
					if ( ( szTmp.equalsIgnoreCase( "n" ) ) || ( szTmp.equalsIgnoreCase("f") ) )
						m_IndexQMarkUrls = false;
					else
						m_IndexQMarkUrls = true;
				}
				else if ( szName.equalsIgnoreCase( DEF_ALLOW_MULTI_QMARK_URLS ) )
				{
					if ( ( szTmp.equalsIgnoreCase( "n" ) ) || ( szTmp.equalsIgnoreCase("f") ) )
						m_AllowMultiQMarkUrls = false;
					else
						m_AllowMultiQMarkUrls = true;			
				}
				else if ( szName.equalsIgnoreCase( DEF_MAX_FILESIZE ) )
				{
					setMaxFileSize( szTmp );
				}
				else if ( szName.equalsIgnoreCase( DEF_MAX_FILETIME ) )//Max file time
				{
					setMaxFileTime( szTmp );
				}
				else if ( szName.equalsIgnoreCase( DEF_INDEXER_DELAY_MILLIS ) )
				{
					setIndexerDelayMillis( szTmp );
				}
				else if ( szName.equalsIgnoreCase( CHECKRIGHTS_PATH ) )//CheckRights
				{
					// The three CheckRights values are also stored raw here, unlike the file
					// parser, which normalises them and maps an empty path to null.
					m_CheckRightsPath = szTmp;
				}
				else if ( szName.equalsIgnoreCase( CHECKRIGHTS_FILTER ) )//CheckRights
				{
					m_CheckRightsFilter = szTmp;
				}
				else if ( szName.equalsIgnoreCase( CHECKRIGHTS ) )//CheckRights
				{
					m_CheckRights = szTmp;
				}
			}
		}
	}

	//----------------------------------------------------------------------

	public void setCanBeMirrored( boolean f )
	{
		m_CanBeMirrored = f;
	}

	public void setUseRobotsTxt( boolean f )
	{
		m_UseRobotsTxt = f;
	}

	public void setAutoTimeOut( String szTmp )
	{
		m_AutoTimeOut = szTmp;
	}

	//----------------------------------------------------------------------

	public void setCollectionType( int iType )
								  throws IllegalArgumentException
	{
		// Only the values 1 and 2 are stored; any other value leaves the type unchanged, and
		// nothing is thrown despite the declared exception.
		if( iType == 2 
		||  iType == 1 ) 
			m_CollectionType = iType;
	}

	public void setDocumentCharSet( String szTmp )
	{
		m_DocumentCharSet = szTmp;
	}

	public void setIndexTrace( boolean f )
	{
		m_IndexTrace = f;
	}

	public void setIndexDepthLimit( int i )
	{
		// Negative values are clamped to 0, e.g. -3 gives 0 and 5 stays 5; the off-site limit and
		// the long-valued setters below follow the same rule.
		m_IndexDepthLimit = i > -1 ? i : 0;
	}

	public void setIndexDepthLimit( String szVal )
	{
		try 
		{ 
			// Unparsable text such as "abc" or "" sets the limit to 0 rather than keeping the old
			// value.
			setIndexDepthLimit( Integer.parseInt(szVal) ); 
		}
		catch( Throwable t )
		{ 
			setIndexDepthLimit( 0 ); 
		}
	}


	public void setOffSiteIndexDepthLimit( int i )
	{
		m_OffSiteIndexDepthLimit = i > -1 ? i : 0;
	}

	public void setOffSiteIndexDepthLimit( String szVal )
	{
		try 
		{ 
			setOffSiteIndexDepthLimit( Integer.parseInt(szVal) ); 
		}
		catch( Throwable t )
		{ 
			setOffSiteIndexDepthLimit( 0 ); 
		}
	}

	public void setRequireExplicitUpdate( boolean f )
	{
		m_RequireExplicitUpdate = f;
	}

	public void setCaseSensitivePath( boolean f )
	{
		m_CaseSensitivePath = f;
	}

	public void setIndexDynamicPaths( boolean f )
	{
		m_IndexQMarkUrls = f;
	}

	public void setAllowMultiQMarkURLs( boolean f )
	{
		m_AllowMultiQMarkUrls = f;
	}

	public void setMaxFileSize( String sz )
	{
		try
		{
			// Parsing goes through the long setter, so "-10" becomes 0 and "abc" also becomes 0
			// through the catch.
			setMaxFileSize( Long.parseLong( sz ) );
		}
		catch( Throwable t )
		{ 
			m_MaxFileSizeBytes = 0;
		}
	}

	public void setMaxFileSize( long lVal )
	{
		m_MaxFileSizeBytes = lVal > -1 ? lVal : 0;
	}
	
	public void setMaxFileTime( String sz )
	{
		try
		{
			setMaxFileTime( Long.parseLong( sz ) );
		}
		catch( Throwable t )
		{
			m_MaxFileTimeSeconds = 0;
		}
	}
	
	public void setMaxFileTime( long lVal )
	{
		m_MaxFileTimeSeconds = lVal > -1 ? lVal : 0;
	}

	public void setIndexerDelayMillis( String sz )
	{
		try
		{
			setIndexerDelayMillis( Long.parseLong( sz ) );
		}
		catch( Throwable t )
		{ m_lIndexDelayIntervalMillis = 0; }
	}

	public void setIndexerDelayMillis( long lVal )
	{
		m_lIndexDelayIntervalMillis = lVal > -1 ? lVal : 0;
	}
	
	//----------------------------------------------------------------------

	private void addCollection( Collection collection )
	{
		// The Vector is created on first use, with capacity 10 growing by 5.
		if (m_CollectionList == null)
			m_CollectionList = new Vector( INITIAL_VECTOR_SIZE, VECTOR_INCREMENT );

		// Links each collection back to this Config before it is listed, whether it came from the
		// parser or elsewhere.
		collection.setParentConfig( this );

		m_CollectionList.addElement(collection);
	}

	//----------------------------------------------------------------------

	public String getConfigFilename()
	{ return m_CfgFileName; }

	public String getConfigPath()
	{ return m_CfgFilePath; }

	public boolean getCanBeMirrored()
	{ return m_CanBeMirrored; }

	public boolean getUseRobotsTxt()
	{ return m_UseRobotsTxt; }

	public String getIndexesString()
	{
		return getIndexesString( "; ", false );
	}

	/**
	 * Joins collection names in list order, skipping null entries; a null or empty separator
	 * becomes "; ". Example: names A and B give "A; B", or "A; B; " when fIncludeLastSeparator is
	 * set. With no collections the result is "".
	 */
	public String getIndexesString( String szSeparator, boolean fIncludeLastSeparator )
	{
		if( szSeparator == null || szSeparator.length() < 1 )
			szSeparator = "; ";

		Vector collections = getCollectionList();
		if (collections == null || collections.size() == 0)
			return "";

		Enumeration en = collections.elements();
		if (en == null)
			return "";

		StringBuffer sb = new StringBuffer( collections.size() * 20 );
		if (sb == null)
			return "";

		Collection collection = null;

		while( en.hasMoreElements() )
		{
			collection = (Collection) en.nextElement();
			if( collection == null )
				continue;

			// The separator goes before every name except the first, so no leading separator
			// appears.
			if( sb.length() != 0 )
				sb.append( szSeparator );

			sb.append(  collection.getName() );
		}

		if (sb.length() > 0)
		{
			if( fIncludeLastSeparator )
				sb.append( szSeparator );

			return sb.toString();
		}
		else
			return "";
	}

	public String getClusteredIndexesString()
	{
		return getClusteredIndexesString( "; ", false );
	}

	/**
	 * Same joining rules as getIndexesString, applied only to collections that can be mirrored.
	 */
	public String getClusteredIndexesString( String szSeparator, boolean fIncludeLastSeparator )
	{
		if( szSeparator == null || szSeparator.length() < 1 )
			szSeparator = "; ";

		Vector collections = getClusteredIndexes();
		if ( collections == null || collections.size() == 0 )
			return "";

		Enumeration en = collections.elements();
		if (en == null)
			return "";

		StringBuffer sb = new StringBuffer( collections.size() * 20 );
		if (sb == null)
			return "";

		Collection collection = null;

		while( en.hasMoreElements() )
		{
			collection = (Collection) en.nextElement();
			if( collection == null )
				continue;

			if( sb.length() != 0 )
				sb.append( szSeparator );

			sb.append(  collection.getName() );
		}

		if (sb.length() > 0)
		{
			if( fIncludeLastSeparator )
				sb.append( szSeparator );

			return sb.toString();
		}
		else
			return "";
	}

	/**
	 * Collects, in list order, the collections whose getCanBeMirrored is true; returns null, not
	 * an empty Vector, when the list is null or none qualifies.
	 */
	public Vector getClusteredIndexes()
	{
		if (m_CollectionList == null)
			return null;

		Vector vectClustered = null;

		for (int i = 0; i < m_CollectionList.size(); i++)
		{
			Collection collection = ( Collection ) m_CollectionList.get( i );

			if( collection == null )
				continue;

			if ( collection.getCanBeMirrored() )
			{
				if (vectClustered == null)
					vectClustered = new Vector( 15 );

				if (vectClustered != null)
					vectClustered.add( collection );
			}
		}

		return vectClustered;
	}

	public String getAutoTimeOut()
	{ return m_AutoTimeOut; }

	Vector getCollectionList()
	{ return m_CollectionList; }

	/**
	 * Throws ArrayIndexOutOfBoundsException for a bad index and NullPointerException while no
	 * collections are loaded.
	 */
	public Collection getCollection( int idx )
		throws ArrayIndexOutOfBoundsException
	{
		return (Collection) m_CollectionList.elementAt( idx );
	}

	/**
	 * Returns the first collection whose name equals szName ignoring case, or null; collections
	 * with null names are skipped and any exception during the scan ends it with no result.
	 */
	public Collection getCollectionByName( String szName )
	{
		Collection collection = null;
		boolean	   fFound = false;

		// Under the lock that a reload holds, so a reload in another thread is never seen half done.
		synchronized( SYNC_OBJECT )
		{
			Iterator it = getIndexesIterator( false );
			if (   it != null )
			{
				try
				{
					while( it.hasNext() && !fFound )
					{
						collection = (Collection) it.next();
						if( collection == null )
							continue;

						String szNameLook = collection.getName();
						if (  szNameLook == null )
							continue;

						if( szNameLook.equalsIgnoreCase( szName ) )
							fFound = true;
					}
				}
				catch( Throwable t )
				{}
			}
		}

		// The flag is needed because the collection variable still holds the last entry visited
		// even when no name matched.
		if( fFound )
			return collection;
		return null;
	}

	/**
	 * Returns "" for a negative index, an index past the end, a missing list, or a null-safe
	 * failure inside getName.
	 */
	public String getCollectionNameByNumber( int idx )
	{
		String szName = "";

		if ( idx >= 0 )
		{
			try
			{
				Collection collection = getCollection( idx );
				szName = collection.getName();
			}
			catch( Throwable t )
			{ szName=""; }
		}

		return szName;
	}


	/**
	 * Same case-insensitive match as getCollectionByName, but without taking SYNC_OBJECT.
	 */
	public boolean containsCollection( String szName )
	{
		Collection	collection = null;
		String		szNameLook = null;	

		boolean		fFound = false;

		Iterator it = getIndexesIterator( false );
		if (   it != null )
		{
			try
			{
				while( it.hasNext() && !fFound ) 
				{
					collection = (Collection) it.next();
					if( collection == null )
						continue;

					szNameLook = collection.getName();
					if ( szNameLook == null )
						continue;

					if( szNameLook.equalsIgnoreCase( szName ) )
						fFound = true;
				}
			}
			catch( Throwable t )
			{}
		}

		return fFound;

	}
	

	public int getCollectionType()
	{ return m_CollectionType; }
	
	public String getDocumentCharSet()
	{ return m_DocumentCharSet; }

	public boolean getIndexTrace()
	{ return m_IndexTrace; }

	public String getIndexDepthLimitString()
	{ return Integer.toString( m_IndexDepthLimit ); }

	/**
	 * Negative stored values, possible after a file load, are reported as 0; the String form
	 * returns the stored number.
	 */
	public int getIndexDepthLimit()
	{ return m_IndexDepthLimit>0 ? m_IndexDepthLimit : 0; }

	public String getOffSiteIndexDepthLimitString()
	{ return Integer.toString( m_OffSiteIndexDepthLimit ); }

	public int getOffSiteIndexDepthLimit()
	{ return m_OffSiteIndexDepthLimit>0 ? m_OffSiteIndexDepthLimit : 0; }

	public boolean getCaseSensitivePath()
	{ return m_CaseSensitivePath; }

	public boolean getIndexDynamicUrls()
	{ return m_IndexQMarkUrls; }

	public boolean getAllowMultiQMarkURLs()
	{ return m_AllowMultiQMarkUrls; }

	public String getMaxFileSizeString()
	{ 
		return Long.toString( getMaxFileSize() );
	}

	public long getMaxFileSize()
	{
		return m_MaxFileSizeBytes;
	}

	public String getMaxFileTimeString()
	{
		return Long.toString( getMaxFileTime() );
	}

	public long getMaxFileTime()
	{
		return m_MaxFileTimeSeconds;
	}

	public String getIndexerDelayMillisString()
	{
		return Long.toString( getIndexerDelayMillis() );
	}

	public long getIndexerDelayMillis()
	{ return m_lIndexDelayIntervalMillis; }

	/**
	 * Zero when no collection list exists yet.
	 */
	public int getNumCollections()
	{ 
		if( m_CollectionList == null )
			return 0;
		
		return m_CollectionList.size(); 
	}

	public String getCheckRights()
	{ return m_CheckRights; }
			
	public String getCheckRightsPath()
	{ return m_CheckRightsPath; }
	
	public String getCheckRightsFilter()
	{ return m_CheckRightsFilter; }
	
	/**
	 * Sets each collection's enabled flag to match whether it is currently searchable, enabling as
	 * well as disabling.
	 */
	public void verifyNonSearchableCollections()
	{
		Collection col = null;

		if( m_CollectionList != null )
		{
			for( int i = 0; i < m_CollectionList.size(); i++ )
			{
				col = (Collection)m_CollectionList.elementAt(i);
				if( col != null )
				{
					col.setEnabled( col.isSearchable() );
				}
			}
		}
	}
	

	//With no names given, return true if any collection is searchable.
	//Otherwise return true if one of the named collections exists
	//(and is searchable, when fCheckSearchable is set).
	public boolean verifyCollections( String[] szNames, boolean fCheckSearchable )
	{
		Collection col = null;

		if( szNames == null || szNames.length < 1 )
		{
			//verify any
		
			if( m_CollectionList == null )
			{
				return false;
			}

			for( int i = 0; i < m_CollectionList.size(); i++ )
			{
				col = (Collection)m_CollectionList.elementAt(i);
				if( col != null && col.isSearchable() )
					return true;
			}

			return false;
		}
		
		// Names are checked in order through getCollectionByName, and the first one found (and
		// searchable when required) decides the result.
		for( int i=0; i < szNames.length; i++ )
		{
			col = getCollectionByName( szNames[i] );
			if( col != null )
			{
				if( !fCheckSearchable )
					return true;
				else if( col.isSearchable() )
					return true;
			}
		}

		return false;
	}
	
	
	public boolean getRequireExplicitUpdate()
	{ return m_RequireExplicitUpdate; }

	/**
	 * Extracts the value after szKey from szLine, keeping the value's original case. Returns ""
	 * for the bare key, null when the line does not start with the key or has only "key =", and
	 * otherwise the value text.
	 */
	protected static String getConfigValue( String szLine, String szKey )
	{
		/*
		 * assumes key=value or key alone
		 */

		if ( szLine == null 
			 || szLine.length() < 1 
			 || szKey == null
			 || szKey.length() < 1 )
			return null;

		String szTmp1 = szLine.trim().toLowerCase();
		String szTmp2 = szKey.trim().toLowerCase();

		if ( szTmp1.startsWith( szTmp2 ) )
		{
			if ( !szTmp1.equals( szTmp2 ) )
			{
				// Skips one character after the key, then drops an optional '='; for
				// "IndexDepthLimit = 7" the rest is "= 7", which becomes "7".
				szTmp1 = szTmp1.substring( szTmp2.length()+1 ).trim();
				if ( szTmp1.charAt(0) == EQUALS_SIGN )//equals sign follows
				{
					if ( szTmp1.length() == 1 )
						szTmp1 = null;
					else
						szTmp1 = szTmp1.substring(1).trim();
				}
			}
			else
				return "";

			// The value is cut from the end of the original line by length, so "Key=MyPath"
			// returns "MyPath" rather than the lowercased copy.
			if ( szTmp1 != null && szTmp1.length() > 0 )
				return szLine.substring( szLine.length()-szTmp1.length() );

		}

		return null;
	}

	/**
	 * Resets the flags, depth limits, CheckRights settings and collection list before a file
	 * parse; the charset, auto time-out, file size and time limits and indexer delay are not reset
	 * and keep their earlier values unless the file sets them.
	 */
	private void initializeVars()
	{
		m_CanBeMirrored = false;
		m_UseRobotsTxt = true;
		m_CollectionType = Collection.COL_TYPE_WEB_int;
		m_IndexTrace = true;
		m_IndexDepthLimit = 0;
		m_OffSiteIndexDepthLimit = 0;
		m_RequireExplicitUpdate = false;
		m_CaseSensitivePath = false;
		m_IndexQMarkUrls = false;
		m_AllowMultiQMarkUrls = false;
		m_CollectionList = null;
		m_CheckRights = "Off";
		m_CheckRightsPath = null;
		m_CheckRightsFilter = "Engine";
	}

}
