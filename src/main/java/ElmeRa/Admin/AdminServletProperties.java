/*
 * Holds the AdminServlet's runtime settings, lets them be read and written by case-insensitive key
 * strings, and writes them out as a commented key=value file. Both getProperty and setProperty
 * hash the lowercased key and compare it against precomputed hashes in one if/else chain, which
 * routes to a typed getter or to a validating setter. The DNS resolver file, cron file, hyphen
 * flag and crawl limit are static and so shared by every instance, while the security and
 * product-update settings belong to each instance. The constructor resolves the properties file
 * name and hands it to the inherited setPropertiesFilename, and store writes the fields in grouped
 * sections after HEADER.
 */
package ElmeRa.Admin;

import ElmeRa.Server.Properties;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.util.Locale;

// ---------------------------------------------------------------
// AdminServlet Properties -- Presets "global" runtime
//   preferences for the main AdminServlet class.
public class AdminServletProperties extends Properties
{
	// General Definitions
	private static final boolean		m_DEBUG						= false;
	public static final String			MODULE_NAME					= "AdminServletProperties";
	/**
	 * Where the separator is a slash this is /qfsearch/; the one-argument constructor appends
	 * ADMINSERVLET_PROPERTIES_FILENAME to it, and DEFAULT_Cron_Filename is built on it too.
	 */
	public static final String			DEFAULT_FILES_LOCATION		= File.separator + "qfsearch" + File.separator;
	protected static final String		ADMINSERVLET_PROPERTIES_FILENAME = "AdminServlet.properties";
	/**
	 * Passed unchanged as the column argument to every Properties.saveProperty call in store.
	 */
	protected static final int			ALIGNMENTColumn				= 49;
	public static final String			DEFAULT_DNSResolve_Filename	= File.separator + "etc" + File.separator + "resolv.cfg";
	public static final String			DEFAULT_Cron_Filename		= DEFAULT_FILES_LOCATION + "Cron.jobs";
	public static final int				DEFAULT_MaxConcurrentCrawls	= 5;
	/**
	 * Fallback that getUpdatesURL returns and stores whenever updates_URL is null.
	 */
	public static final String			DEFAULT_Updates_URL			= "http://search.example/qfsearch/UpdateServlet";

	// Parameter keys
	protected static final String		STRING_Cron_Filename		= "AdminServlet.Cron.Filename";
	/**
	 * Each HASH_ constant is the hashCode of its lowercased key, so a lookup that lowercases the
	 * incoming key matches regardless of case, e.g. ADMINSERVLET.CRON.FILENAME and
	 * adminservlet.cron.filename both reach this entry.
	 */
	protected static final int			HASH_Cron_Filename			= STRING_Cron_Filename.toLowerCase().hashCode();
	protected static final String		STRING_DNSResolve_Filename	= "AdminServlet.DNSResolve.Filename";
	protected static final int			HASH_DNSResolve_Filename	= STRING_DNSResolve_Filename.toLowerCase().hashCode();
	protected static final String		STRING_Cron_SupportsHyphens	= "AdminServlet.Cron.SupportsHyphens";
	protected static final int			HASH_Cron_SupportsHyphens	= STRING_Cron_SupportsHyphens.toLowerCase().hashCode();

	public static final String			STRING_MaxConcurrentCrawls	= "AdminServlet.MaxConcurrentCrawls";
	protected static final int			HASH_MaxConcurrentCrawls	= STRING_MaxConcurrentCrawls.toLowerCase().hashCode();
	
	public static final String			STRING_RequireSSL			= "AdminServlet.RequireSSL";
	protected static final int			HASH_RequireSSL				= STRING_RequireSSL.toLowerCase().hashCode();
	public static final String			STRING_Authenticate			= "AdminServlet.Authenticate";
	protected static final int			HASH_Authenticate			= STRING_Authenticate.toLowerCase().hashCode();
	public static final String			STRING_Authentication_RealmString = "AdminServlet.Authentication.RealmString";
	protected static final int			HASH_Authentication_RealmString = STRING_Authentication_RealmString.toLowerCase().hashCode();
	protected static final String		DEFAULT_Authentication_RealmString = "ElmeRa Server Manager";

	public static final String			STRING_Updates_Enabled		= "AdminServlet.ProductUpdates.Enabled";
	protected static final int			HASH_Updates_Enabled		= STRING_Updates_Enabled.toLowerCase().hashCode();
	public static final String			STRING_Updates_WaitUntilDate = "AdminServlet.ProductUpdates.WaitUntilDate";
	protected static final int			HASH_Updates_WaitUntilDate	= STRING_Updates_WaitUntilDate.toLowerCase().hashCode();
	public static final String			STRING_Updates_URL			= "AdminServlet.ProductUpdates.URL";
	protected static final int			HASH_Updates_URL			= STRING_Updates_URL.toLowerCase().hashCode();

	// Parameter key/name strings
	public static String[]				CONTAINS_Props				= {
			STRING_DNSResolve_Filename, STRING_Cron_Filename, STRING_Cron_SupportsHyphens, STRING_MaxConcurrentCrawls, STRING_RequireSSL, STRING_Authenticate, STRING_Authentication_RealmString,
			STRING_Updates_Enabled, STRING_Updates_WaitUntilDate, STRING_Updates_URL };

	// Data Members
	protected static final String		HEADER						= "# ElmeRa Server, AdminServlet Properties File"
																			+ AdminServletProperties.lineSeparator
																			+ "#"
																			+ AdminServletProperties.lineSeparator
																			+ "# Key / Value pairs can take only the following form:"
																			+ AdminServletProperties.lineSeparator
																			+ "#   (key names are not case-sensitive)"
																			+ AdminServletProperties.lineSeparator
																			+ "#"
																			+ AdminServletProperties.lineSeparator
																			+ "#   Key=value    where Key is the name of the property to set"
																			+ AdminServletProperties.lineSeparator
																			+ "#                and Value is a string version of the value"
																			+ AdminServletProperties.lineSeparator
																			+ AdminServletProperties.lineSeparator
																			+ AdminServletProperties.lineSeparator;
	protected String					servletRootName				= "AdminServlet";
	/**
	 * Set only when the two-argument constructor receives a non-null servlet; otherwise it stays
	 * null.
	 */
	protected AdminServlet				owner						= null;

	// "Global" Properties
	protected static String				dnsResolve_Filename			= DEFAULT_DNSResolve_Filename;
	/**
	 * Static, so a value set through any instance is seen by all of them; setCronFilename replaces
	 * it only with a non-empty path that is not an existing directory.
	 */
	protected static String				cron_Filename				= DEFAULT_Cron_Filename;
	// When true, cron job days of week and names of months may also be
	// specified as ranges using hyphens, like: 0-6 instead of 0,1,2,3,4,5,6
	public static boolean				cron_SupportsHyphens		= false;
	/**
	 * Static and shared; setMaxConcurrentCrawls keeps it at 1 or more, so a configured 0 or
	 * negative count leaves the previous value, initially 5.
	 */
	protected static int				maxConcurrentCrawls			= DEFAULT_MaxConcurrentCrawls;
	protected boolean					requireSSL					= true;
	protected boolean					authenticate				= true;
	protected String					authenticationRealmString	= "ElmeRa Server Manager";
	protected boolean					updates_Enabled				= true;
	/**
	 * Zero means no wait has been set; canShowUpdates treats anything below 1000 as unset.
	 */
	protected long						updates_WaitUntilDateMillis	= 0;
	protected String					updates_URL					= DEFAULT_Updates_URL;

	// ---------------------------------------------------------------
	// Class Methods

	public AdminServletProperties()
	{
		// Do nothing.
	}

	public AdminServletProperties( AdminServlet servlet ) throws NullPointerException, IOException
	{
		// With a slash separator the default file is /qfsearch/AdminServlet.properties, which the
		// next constructor may then rebase onto the servlet's path.
		this( servlet, DEFAULT_FILES_LOCATION + ADMINSERVLET_PROPERTIES_FILENAME );
	}

	/**
	 * When loading the properties file, if the specified full filepath and
	 * filename does not exist, then the servlet's base path is assumed for the
	 * base path and the filename part of that path is retained to construct
	 * the new full path here. Otherwise, the specified full filepath and
	 * filename is left alone.
	 */
	public AdminServletProperties( AdminServlet servlet, String propertiesFilename ) throws NullPointerException, IOException
	{
		// With a null servlet, owner stays null and the given name is used exactly as passed,
		// whether or not the file exists.
		if (servlet != null)
		{
			this.owner = servlet;
			File f = new File( propertiesFilename );
			if (!f.exists())
			{
				// Fall back to the servlet's base path with just the filename.
				this.setBasePath( servlet.getBasePath() );
				// Only the last path element is kept, so a missing
				// /qfsearch/AdminServlet.properties becomes AdminServlet.properties, paired with
				// the base path just set.
				propertiesFilename = f.getName();
			}
		}
		// Runs on both branches, so a name is recorded even when no servlet is supplied.
		super.setPropertiesFilename( propertiesFilename );
	}

	// ---------------------------------------------------------------
	// Properties

	public String[] getProperties()
	{
		// Returns the shared array itself, listing the ten keys that getProperty and setProperty
		// recognise.
		return AdminServletProperties.CONTAINS_Props;
	}

	public String getBasePath()
	{
		return super.getBasePath();
	}

	public String getPropertiesFullName()
	{
		return super.getPropertiesFullName();
	}

	public String getDNSResolveFilename()
	{
		return ( AdminServletProperties.dnsResolve_Filename );
	}

	/**
	 * Returns either a full filepath and filename or merely the filename of
	 * the cron job file.
	 */
	public String getCronFilename()
	{
		return ( AdminServletProperties.cron_Filename );
	}

	/**
	 * Returns whether the operating system's cron jobs will accept the use of
	 * advanced wild-card character specifications like the use of hyphens
	 * right-hand side ranges, like: 0-6 instead of 0,1,2,3,4,5,6
	 */
	public boolean getCronSupportsHyphens()
	{
		return ( AdminServletProperties.cron_SupportsHyphens );
	}

	public int getMaxConcurrentCrawls()
	{
		return ( AdminServletProperties.maxConcurrentCrawls );
	}

	public boolean getRequireSSL()
	{
		return ( this.requireSSL );
	}

	public boolean getAuthenticate()
	{
		return ( this.authenticate );
	}

	public String getAuthenticationRealmString()
	{
		return ( this.authenticationRealmString );
	}

	public boolean getIsUpdatesEnabled()
	{
		return ( this.updates_Enabled );
	}

	public String getUpdatesURL()
	{
		// A null field is replaced by the default and kept, so later reads and store see the
		// default rather than null.
		if (this.updates_URL == null)
			this.updates_URL = DEFAULT_Updates_URL;
		return ( this.updates_URL );
	}

	// ---------------------------------------------------------------
	// Property Setting Methods

	protected boolean isAllDefaults()
	{
		boolean isDefault = true;

		return isDefault;
	}

	protected void setDNSResolveFilename( String filepathName )
	{

		if (filepathName != null && filepathName.length() > 0)
		{
			File f = new File( filepathName );
			// Accepted only when the path names an existing regular file at the time of the call;
			// otherwise the current value stays and no error is reported.
			if (f != null && f.isFile() && f.exists())
			{
				AdminServletProperties.dnsResolve_Filename = filepathName;
			}
		}
	}

	protected void setCronFilename( String filepathName )
	{

		if (filepathName != null && filepathName.length() > 0)
		{
			File f = new File( filepathName );
			// Unlike the DNS setter, a path that does not exist yet is accepted and only an
			// existing directory is refused, e.g. a directory path is rejected while a
			// not-yet-created Cron.jobs file is taken.
			if (f != null && ( f.isFile() || !f.isDirectory() ))
			{
				AdminServletProperties.cron_Filename = filepathName;
			}

		}
	}

	protected void setCronSupportsHyphens( boolean supportsHyphens )
	{
		AdminServletProperties.cron_SupportsHyphens = supportsHyphens;
	}

	protected void setMaxConcurrentCrawls( int maxCrawls )
	{
		// Zero or negative counts are ignored without any signal to the caller.
		if (maxCrawls > 0)
		{
			AdminServletProperties.maxConcurrentCrawls = maxCrawls;
		}
	}

	protected void setRequireSSL( boolean requireSSL )
	{
		this.requireSSL = requireSSL;
	}

	protected void setAuthenticate( boolean authenticate )
	{
		this.authenticate = authenticate;
	}

	protected void setAuthenticationRealmString( String realmString )
	{
		if (realmString != null && realmString.length() > 0)
		{
			// Trims, then strips at most one double quote from each end: a value of  "Admin Area"
			// with surrounding spaces becomes Admin Area, while a lone quote leaves an empty realm
			// string.
			String val = realmString.trim();
			if (val.length() > 0 && val.charAt( 0 ) == '"')
				val = val.substring( 1 );
			if (val.length() > 0 && val.charAt( val.length() - 1 ) == '"')
				val = val.substring( 0, val.length() - 1 );
			this.authenticationRealmString = val;
		}
	}

	protected void setIsUpdatesEnabled( boolean isEnabled )
	{
		this.updates_Enabled = isEnabled;
	}

	public boolean canShowUpdates()
	{
		// Below 1000 counts as no wait set, so 0 shows updates; otherwise updates show once the
		// stored epoch time has passed.
		if (this.updates_WaitUntilDateMillis < 1000)
			return true;
		else if (this.updates_WaitUntilDateMillis < System.currentTimeMillis())
			// wait time has expired so we can update again
			return true;
		else
			return false;
	}

	protected boolean setUpdatesWaitUntilDateMillis( long millis )
	{
		// Values of 1000 or less are refused and the old date kept; the boolean lets the caller
		// tell which happened.
		if (millis > 1000)
		{
			// This precondition must be true for this property setting method to succeed.
			this.updates_WaitUntilDateMillis = millis;
			return true;
		}
		else
			return false;
	}

	protected boolean setUpdatesWaitFromNowMillis( String millisStr )
	{
		try
		{
			// A null or non-numeric string makes parseLong throw, which is caught below and
			// reported as false with nothing changed.
			return setUpdatesWaitFromNowMillis( Long.parseLong( millisStr ) );
		}
		catch (Throwable t)
		{
			return false;
		}
	}

	protected boolean setUpdatesWaitFromNowMillis( long numMillis )
	{
		// Example: 60000 sets the wait-until time one minute after now, so canShowUpdates returns
		// false for about that minute; 999 or less is refused.
		if (numMillis > 999)
		{
			this.updates_WaitUntilDateMillis = System.currentTimeMillis() + numMillis;
			return true;
		}
		else
			return false;
	}

	protected boolean setUpdatesURL( String url )
	{
		// A null or empty URL is refused and the current one kept.
		if (url != null && url.length() > 0)
		{
			this.updates_URL = url;
			return true;
		}
		else
			return false;
	}

	// ---------------------------------------------------------------

	public String getProperty( String key )
	{

		// A null or empty key returns null, the same result as an unknown key.
		if (key == null || key.length() < 1)
		{
			return null;
		}
		// Lowercased before hashing so it can be compared with the HASH_ constants built from
		// lowercased key strings.
		int keyHash = key.toLowerCase( Locale.ENGLISH ).hashCode();

		if (keyHash == AdminServletProperties.HASH_DNSResolve_Filename)
			return ( dnsResolve_Filename );
		else if (keyHash == AdminServletProperties.HASH_Cron_Filename)
			return ( cron_Filename );
		else if (keyHash == AdminServletProperties.HASH_Cron_SupportsHyphens)
			return ( cron_SupportsHyphens ? "true" : "false" );
		else if (keyHash == AdminServletProperties.HASH_MaxConcurrentCrawls)
			try
			{
				return ( Integer.toString( AdminServletProperties.maxConcurrentCrawls ) );
			}
			catch (Throwable t)
			{
				return ( "" + DEFAULT_MaxConcurrentCrawls );
			}
		else if (keyHash == AdminServletProperties.HASH_RequireSSL)
			return ( this.requireSSL ? "true" : "false" );
		else if (keyHash == AdminServletProperties.HASH_Authenticate)
			return ( this.authenticate ? "true" : "false" );
		else if (keyHash == AdminServletProperties.HASH_Authentication_RealmString)
			return ( this.authenticationRealmString );
		else if (keyHash == AdminServletProperties.HASH_Updates_Enabled)
			return ( this.updates_Enabled ? "true" : "false" );
		else if (keyHash == AdminServletProperties.HASH_Updates_WaitUntilDate)
			return ( Long.toString( this.updates_WaitUntilDateMillis ) );
		else if (keyHash == AdminServletProperties.HASH_Updates_URL)
			return ( this.getUpdatesURL() );
		else
			return null;
	}

	/**
	 * Given the specified property keyword, the specified string
	 * representation of the property value is set to that internal member
	 * variable in the object model in the AdminServlet.
	 * 
	 * If the keyword is known, true is returned; a return value of false
	 * reflects an unknown keyword or a missing key or value.
	 */
	public boolean setProperty( String key, String value )
	{

		// An empty value gets past this check: the filename, realm and URL setters ignore it, the
		// boolean keys read it as false, and the two numeric keys throw.
		if (key == null || key.length() < 1 || value == null)
			return false;
		value.toLowerCase();
		// Lowercasing before hashing makes key matching case-insensitive, as HEADER tells the
		// file's readers.
		int keyHash = key.toLowerCase().hashCode();
		if (keyHash == AdminServletProperties.HASH_DNSResolve_Filename)
		{
			setDNSResolveFilename( value );
		}
		else if (keyHash == AdminServletProperties.HASH_Cron_Filename)
		{
			setCronFilename( value );
		}
		else if (keyHash == AdminServletProperties.HASH_Cron_SupportsHyphens)
		{
			// Boolean.valueOf yields true only for the word true in any letter case; yes, 1 or a
			// typo all become false.
			setCronSupportsHyphens( Boolean.valueOf( value ).booleanValue() );
		}
		else if (keyHash == AdminServletProperties.HASH_MaxConcurrentCrawls)
		{
			// A non-numeric value throws NumberFormatException out of setProperty; a parsed value
			// below 1 is dropped by the setter yet the call still returns true.
			setMaxConcurrentCrawls( Integer.parseInt( value ) );
		}
		else if (keyHash == AdminServletProperties.HASH_RequireSSL)
		{
			setRequireSSL( Boolean.valueOf( value ).booleanValue() );
		}
		else if (keyHash == AdminServletProperties.HASH_Authenticate)
		{
			setAuthenticate( Boolean.valueOf( value ).booleanValue() );
		}
		else if (keyHash == AdminServletProperties.HASH_Authentication_RealmString)
		{
			setAuthenticationRealmString( value );
		}
		else if (keyHash == AdminServletProperties.HASH_Updates_Enabled)
		{
			setIsUpdatesEnabled( Boolean.valueOf( value ).booleanValue() );
		}
		else if (keyHash == AdminServletProperties.HASH_Updates_WaitUntilDate)
		{
			// Long.parseLong also throws on non-numeric text, and a parsed value of 1000 or less
			// is refused by the setter while this method still reports success.
			setUpdatesWaitUntilDateMillis( Long.parseLong( value ) );
		}
		else if (keyHash == AdminServletProperties.HASH_Updates_URL)
		{
			setUpdatesURL( value );
		}
		else
			return false;
		// True only means the key was recognised; the setter may have rejected the value and left
		// the old one.
		return true;
	}

	// ---------------------------------------------------------------

	protected void store( BufferedWriter bw ) throws IOException
	{
		// HEADER already ends with line breaks, so this section title starts on a fresh line after
		// a blank gap.
		bw.write( HEADER );
		bw.write( "# General Properties" );
		bw.newLine();
		// Static settings are written from the shared fields, so the file reflects the latest
		// change made through any instance.
		Properties.saveProperty( bw, STRING_DNSResolve_Filename, dnsResolve_Filename, ALIGNMENTColumn );
		Properties.saveProperty( bw, STRING_Cron_Filename, cron_Filename, ALIGNMENTColumn );
		Properties.saveProperty( bw, STRING_Cron_SupportsHyphens, ( cron_SupportsHyphens ? "true" : "false" ), ALIGNMENTColumn );
		bw.newLine();
		bw.write( "# Resource properties" );
		bw.newLine();
		Properties.saveProperty( bw, STRING_MaxConcurrentCrawls, Integer.toString( maxConcurrentCrawls ), ALIGNMENTColumn );
		bw.newLine();
		bw.write( "# Security properties" );
		bw.newLine();
		Properties.saveProperty( bw, STRING_RequireSSL, ( this.requireSSL ? "true" : "false" ), ALIGNMENTColumn );
		Properties.saveProperty( bw, STRING_Authenticate, ( this.authenticate ? "true" : "false" ), ALIGNMENTColumn );
		Properties.saveProperty( bw, STRING_Authentication_RealmString, this.authenticationRealmString, ALIGNMENTColumn );
		bw.newLine();
		bw.write( "# Product Updates properties" );
		bw.newLine();
		Properties.saveProperty( bw, STRING_Updates_Enabled, ( this.updates_Enabled ? "true" : "false" ), ALIGNMENTColumn );
		// Written as epoch milliseconds so that setProperty can parse it back with Long.parseLong
		// when the file is read again.
		Properties.saveProperty( bw, STRING_Updates_WaitUntilDate, Long.toString( this.updates_WaitUntilDateMillis ), ALIGNMENTColumn );
		// Uses getUpdatesURL rather than the field, so a null URL is written out as the default.
		Properties.saveProperty( bw, STRING_Updates_URL, this.getUpdatesURL(), ALIGNMENTColumn );
	}
}
