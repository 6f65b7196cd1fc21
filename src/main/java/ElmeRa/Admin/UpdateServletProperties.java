/*
 * Holds the update servlet's settings, read from a key=value properties file, and answers which
 * product update, if any, applies to a client's product, edition, version, Java version, OS, OS
 * version and architecture. Each key arrives through setProperty, which picks a branch by the hash
 * of the lower-cased key. Service and log keys set fields here and pass changes on to the owner
 * servlet and its log writer. Update keys fill ProductUpdate blocks, and each Match.Product key
 * starts a new block. hasUpdate scans the blocks in file order and returns the first one whose
 * isMatch accepts the request, while store writes the header, the service and log settings, and
 * then every block back out in the same layout.
 */
package ElmeRa.Admin;

import ElmeRa.Server.Properties;
import ElmeRa.Server.WriteConsoleMessages;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

public class UpdateServletProperties extends Properties
{
	private static final boolean m_DEBUG = false;
	public static final String MODULE_NAME = "UpdateServletProperties";

	/**
	 * Resolves from the filesystem root, for example "/qfsearch/" where the separator is "/".
	 * Joined with the properties file name, it forms the default path that the one-argument
	 * constructor passes on.
	 */
	public static final String DEFAULT_FILES_LOCATION = File.separator + "qfsearch" + File.separator;

	// File names
	protected static final String UPDATESERVLET_PROPERTIES_FILENAME = "UpdateServlet.properties";
	/**
	 * This file is opened in the properties path when logging is switched on; see setIsLogEnabled.
	 */
	protected static final String LOG_FILENAME = "UpdateServlet.log";

	/**
	 * Passed as the column argument to every saveProperty call in both store methods.
	 */
	protected static final int ALIGNMENTColumn = 49;

	public static final String STRING_Enabled = "UpdateServlet.Enabled";
	/**
	 * Hash of the lower-cased key. It is compared with the hash of a lower-cased incoming key, so
	 * key lookups ignore case; each key string below is paired with such a hash.
	 */
	private static final int HASH_Enabled = STRING_Enabled.toLowerCase().hashCode();

	public static final String STRING_Log_Enabled = "UpdateServlet.Log.Enabled";
	private static final int HASH_Log_Enabled = STRING_Log_Enabled.toLowerCase().hashCode();
	public static final String STRING_Log_Destination = "UpdateServlet.Log.Destination";
	private static final int HASH_Log_Destination = STRING_Log_Destination.toLowerCase().hashCode();
	public static final String STRING_Log_LogFile_MaxSize = "UpdateServlet.Log.LogFile.MaxSize";
	private static final int HASH_Log_LogFile_MaxSize = STRING_Log_LogFile_MaxSize.toLowerCase().hashCode();
	public static final String STRING_Log_LogFile_DeleteOnRestart = "UpdateServlet.Log.LogFile.DeleteOnRestart";
	private static final int HASH_Log_LogFile_DeleteOnRestart = STRING_Log_LogFile_DeleteOnRestart.toLowerCase().hashCode();

	// properties that are a list in a properties file are separated by this token
	public static final String PROP_SEP = "[SEP]";

	// Max sizes for each type of value associated w/ an update
	public static final int SIZE_PRODUCT = 20;
	/**
	 * Like SIZE_PRODUCT above, these sizes only set the starting buffer capacity per element in
	 * getVectorAsPropertyString; they do not limit how long a value may be.
	 */
	public static final int SIZE_EDITION = 20;
	public static final int SIZE_VERSION = 6;
	public static final int SIZE_OS = 10;
	public static final int SIZE_ARCHITECTURE = 4;

	// List of matchable values for this update
	public static final String STRING_Match_Product	= "UpdateServlet.Update.Match.Product";
	/**
	 * Every Match and Reply key is stored in the current ProductUpdate block. Match.Product also
	 * opens a new block in setProperty, so it has to come first in each block.
	 */
	private static final int HASH_Match_Product		= STRING_Match_Product.toLowerCase().hashCode();
	public static final String STRING_Match_Edition	= "UpdateServlet.Update.Match.Edition";
	private static final int HASH_Match_Edition	= STRING_Match_Edition.toLowerCase().hashCode();
	public static final String STRING_Match_Version	= "UpdateServlet.Update.Match.Version";
	private static final int HASH_Match_Version	= STRING_Match_Version.toLowerCase().hashCode();
	public static final String STRING_Match_JavaVersion	= "UpdateServlet.Update.Match.JavaVersion";
	private static final int HASH_Match_JavaVersion	= STRING_Match_JavaVersion.toLowerCase().hashCode();
	public static final String STRING_Match_OS		= "UpdateServlet.Update.Match.OS";
	private static final int HASH_Match_OS		= STRING_Match_OS.toLowerCase().hashCode();
	public static final String STRING_Match_OSVersion = "UpdateServlet.Update.Match.OSVersion";
	private static final int HASH_Match_OSVersion = STRING_Match_OSVersion.toLowerCase().hashCode();
	public static final String STRING_Match_Architecture = "UpdateServlet.Update.Match.Architecture";
	private static final int HASH_Match_Architecture = STRING_Match_Architecture.toLowerCase().hashCode();

	// Update reply values for this update
	public static final String STRING_Reply_Product	= "UpdateServlet.Update.Reply.Product";
	/**
	 * Reply values keep their original case, while Match values are lower-cased before they are
	 * stored.
	 */
	private static final int HASH_Reply_Product		= STRING_Reply_Product.toLowerCase().hashCode();
	public static final String STRING_Reply_Edition	= "UpdateServlet.Update.Reply.Edition";
	private static final int HASH_Reply_Edition	= STRING_Reply_Edition.toLowerCase().hashCode();
	public static final String STRING_Reply_Version	= "UpdateServlet.Update.Reply.Version";
	private static final int HASH_Reply_Version	= STRING_Reply_Version.toLowerCase().hashCode();
	public static final String STRING_Reply_Message	= "UpdateServlet.Update.Reply.Message";
	private static final int HASH_Reply_Message	= STRING_Reply_Message.toLowerCase().hashCode();
	public static final String STRING_Reply_Location	= "UpdateServlet.Update.Reply.Location";
	private static final int HASH_Reply_Location	= STRING_Reply_Location.toLowerCase().hashCode();

	/**
	 * getProperties returns this array itself, so a caller that changes an element changes the
	 * array every other caller sees.
	 */
	public static String [] CONTAINS_Props =
	{
		STRING_Enabled,
		STRING_Log_Enabled,
		STRING_Log_Destination,
		STRING_Log_LogFile_MaxSize,
		STRING_Log_LogFile_DeleteOnRestart,
		STRING_Match_Product,
		STRING_Match_Edition,
		STRING_Match_Version,
		STRING_Match_JavaVersion,
		STRING_Match_OS,
		STRING_Match_OSVersion,
		STRING_Match_Architecture,
		STRING_Reply_Product,
		STRING_Reply_Edition,
		STRING_Reply_Version,
		STRING_Reply_Message,
		STRING_Reply_Location,
	};

	/**
	 * store writes this first, using the inherited lineSeparator. Each line begins with # in the
	 * usual comment form, so the header carries no key/value data.
	 */
	protected static final String HEADER =
		"# ElmeRa Server, UpdateServlet Properties File"		+ lineSeparator +
		"#"																					+ lineSeparator +
		"# Key / Value pairs can take only the following form:"		+ lineSeparator +
		"#   (key names are not case-sensitive)"									+ lineSeparator +
		"#"																					+ lineSeparator +
		"#   Key=value    where Key is the name of the property to set"	+ lineSeparator +
		"#                and Value is a string version of the value"		+ lineSeparator +
		"#"																					+ lineSeparator +
		"# NOTES: 1) The most recent updates should be at the top of the list" + lineSeparator +
		"#           with older versions progressively lower in the list" + lineSeparator +
		"#        2) An empty value means all incoming values are a match" + lineSeparator +
		"#        3) JavaVersion is the minimum version required for the upgrade" + lineSeparator +
		"#        4) OSVersion is the minimum version required for the upgrade" + lineSeparator +
		"#        5) Match product, edition, version, os name, and os architecture" + lineSeparator +
		"#           may all contain multiple entries" + lineSeparator +
		"#        6) Use " + PROP_SEP + " to separate multiple entries" + lineSeparator +
		"#"  + lineSeparator +
		"# Example:"  + lineSeparator +
		"#        " + STRING_Match_Product   + "               = ElmeRa Server" + PROP_SEP + "ElmeRa Search Server" + lineSeparator +
		"#        " + STRING_Match_Edition   + "               = Standard Edition" + PROP_SEP + "Enterprise Edition" + lineSeparator +
		"#        " + STRING_Match_Version   + "               = 3.0[sep]3.0.1" + lineSeparator +
		"#        " + STRING_Match_JavaVersion + "           = 1.2" + lineSeparator +
		"#        " + STRING_Match_OS   + "                    = NetWare" + PROP_SEP + "Windows" + lineSeparator +
		"#        " + STRING_Match_OSVersion + "             = 6.5" + lineSeparator +
		"#        " + STRING_Match_Architecture + "          = x86" + lineSeparator +
		"#        " + STRING_Reply_Product   + "               = ElmeRa Server" + lineSeparator +
		"#        " + STRING_Reply_Edition   + "               = Standard Edition" + lineSeparator +
		"#        " + STRING_Reply_Version   + "               = 3.0.2" + lineSeparator +
		"#        " + STRING_Reply_Message   + "               = A new version of ElmeRa Server is now available.  For more information, visit the ElmeRa Server product page (http://www.software-vendor.example/products/elmera), then select downloads."+ lineSeparator +
		"#        " + STRING_Reply_Location  + "              = http://www.software-vendor.example/products/qfsearch/downloads/ws302.zip" + lineSeparator +
		lineSeparator +
		lineSeparator +
		lineSeparator;

	protected String servletRootName = "UpdateServlet";
	/**
	 * Servlet that is told when the service is enabled or disabled and that holds the log writer.
	 * It is null after the no-argument constructor, and then the setters only update fields here.
	 */
	protected UpdateServlet owner = null;

	protected boolean isServiceEnabled = true;
	protected boolean log_Enabled = false;
	protected String log_Destination = "both";
	/**
	 * This default is given to the log writer when it is created and later through setMaxFileSize;
	 * setLogMaxSize rejects values below 1.
	 */
	protected long log_MaxSize = 30000L;
	protected boolean log_DeleteOnRestart = true;
	/**
	 * ProductUpdate blocks in the order their Match.Product keys were read. It stays null until
	 * the first such key and is reset to null by loadProperties.
	 */
	protected Vector productUpdates = null;

	// The set* functions use this var to hold their info - this is not thread-safe, but it shouldn't matter
	private ProductUpdate currentProdUpdate = null;

	/**
	 * Leaves owner null and sets no properties file name.
	 */
	public UpdateServletProperties()
	{
	}


	public UpdateServletProperties(UpdateServlet owner)
		throws NullPointerException, IOException
	{
		// Hands on the default path, which the three-argument constructor may move under the
		// owner's base path.
		this(owner, DEFAULT_FILES_LOCATION + UPDATESERVLET_PROPERTIES_FILENAME);
	}


	public UpdateServletProperties(UpdateServlet owner, String pathname)
		throws NullPointerException, IOException
	{
		// With a null owner the path is used unchanged. Otherwise a path that does not exist is
		// cut to its bare file name under the owner's base path, so
		// "/qfsearch/UpdateServlet.properties" becomes "UpdateServlet.properties" when no file
		// exists there.
		if (owner != null)
		{
			this.owner = owner;

			File f = new File(pathname);

			// We want to relocate this pathname to the servlet's base path
			if (f.exists() == false)
			{
				// Child's location should always be relative to the parent
				setBasePath(owner.getBasePath());
				pathname = f.getName();	// chop off any leading portions
			}
		}

		super.setPropertiesFilename(pathname);
	}

	/**
	 * Returns the first block, in file order, whose isMatch accepts all seven values. When several
	 * blocks match, the one listed highest wins, which is why the header asks for the newest
	 * updates at the top. Returns null when nothing was loaded or no block matches.
	 */
	public ProductUpdate hasUpdate(String prodName, String prodEdition, String prodVersion,
								   String javaVersion, String os, String osVersion, String osArch)
	{
		if (productUpdates == null)
			return (null);
		
		ProductUpdate update;
		Iterator iterator = productUpdates.iterator();
		while (iterator != null && iterator.hasNext())
		{
			update = (ProductUpdate) iterator.next();
			if (update == null)
				continue;
			if (update.isMatch(prodName, prodEdition, prodVersion, javaVersion, os, osVersion, osArch))
			{
				return (update);
			}
		}
		
		return (null);
	}
	
	public String [] getProperties()
	{
		return (CONTAINS_Props);
	}


	// Loads the properties into memory
	public synchronized Properties loadProperties()
		throws NullPointerException, FileNotFoundException
	{
		// NOTE: Subclasses can override this so they can open files and other items based upon the property values

		// We are about to re-parse the file, so make sure we clean our previous elements
		currentProdUpdate = null;
		// setProperty adds blocks to an existing productUpdates list and fills currentProdUpdate.
		// Clearing both before the re-parse keeps a reload from piling new blocks on top of those
		// from an earlier load.
		productUpdates = null;
		return (super.loadProperties());
	}

	public String getBasePath()
	{
		return (super.getBasePath());
	}

	public String getPropertiesFullName()
	{
		return (super.getPropertiesFullName());
	}

	public boolean isServiceEnabled()
	{
		return (isServiceEnabled);
	}

	public boolean getIsLogEnabled()
	{
		return (log_Enabled);
	}

	public String getLogDestination()
	{
		return (log_Destination);
	}

	public long getLogMaxSize()
	{
		return (log_MaxSize);
	}

	public boolean getLogDeleteOnRestart()
	{
		return (log_DeleteOnRestart);
	}

	protected boolean isAllDefaults()
	{
		// Reports true whatever the current field values are.
		return (true);
	}

	/**
	 * Always returns true. The new value is copied to the owner whenever an owner exists.
	 */
	protected boolean setIsServiceEnabled(boolean value)
	{
		isServiceEnabled = value;
		if (owner != null)
		{
			owner.setIsServiceEnabled(isServiceEnabled);
		}
		return (true);
	}

	/**
	 * Switching logging off drops the owner's writer. Switching it on creates a writer only when
	 * none exists, using the destination, size and delete setting held at that moment. Log keys
	 * read after Log.Enabled reach the new writer through the other setters, so the final writer
	 * settings do not depend on key order. Always returns true.
	 */
	protected boolean setIsLogEnabled(boolean value)
	{
		log_Enabled = value;

		if (log_Enabled == false)
		{
			if (owner != null)
			{
				// The log is no longer needed
				owner.logWriter = null;
			}
		}
		else if (owner != null)
		{
			if (owner.logWriter == null)
			{
				// Any failure while building the writer is swallowed. logWriter then stays null on
				// the owner, while log_Enabled here still reads true.
				try
				{
					// The writer starts with the configured destination, delete setting and size.
					owner.logWriter = new WriteConsoleMessages(log_Destination, getPropertiesPath() + LOG_FILENAME, log_DeleteOnRestart, log_MaxSize);
				}
				catch (Throwable t)
				{
				}
			}
		}

		return (true);
	}

	protected boolean setLogDestination(String value)
	{
		// A null or empty destination is rejected and the current value is kept.
		if (value == null || value.length() < 1)
			return (false);
		log_Destination = value;

		// Make sure the logWriter also knows of this change
		if (owner != null && owner.logWriter != null)
			owner.logWriter.setLogDestination(log_Destination);

		return (true);
	}

	protected boolean setLogMaxSize(long value)
	{
		// Zero and negative sizes are rejected; for example, 0 keeps the previous 30000.
		if (value < 1)
			return (false);
		log_MaxSize = value;

		// Make sure the logWriter also knows of this change
		if (owner != null && owner.logWriter != null)
			owner.logWriter.setMaxFileSize(log_MaxSize);

		return (true);
	}

	protected boolean setLogDeleteOnRestart(boolean value)
	{
		log_DeleteOnRestart = value;

		// Make sure the logWriter also knows of this change
		if (owner != null && owner.logWriter != null)
			owner.logWriter.setDeleteOnRestart(log_DeleteOnRestart);

		return (true);
	}

	/**
	 * Only the service and log keys are answered. Update keys, which belong to single blocks, and
	 * unknown keys return null. Booleans come back as "true" or "false".
	 */
	public String getProperty(String szKey)
	{
		// Based on the string, determine which property was requested and return its value
		if (szKey == null || szKey.length() < 1)
			return (null);

		// Lower-casing in a fixed locale before hashing sends "UPDATESERVLET.ENABLED" and
		// "UpdateServlet.Enabled" to the same branch.
		int keyHash = szKey.toLowerCase(Locale.ENGLISH).hashCode();
		if (keyHash == HASH_Enabled)
			return (isServiceEnabled ? "true" : "false");
		else if (keyHash == HASH_Log_Enabled)
			return (log_Enabled ? "true" : "false");
		else if (keyHash == HASH_Log_Destination)
			return (getLogDestination());
		else if (keyHash == HASH_Log_LogFile_MaxSize)
			return (Long.toString(log_MaxSize));
		else if (keyHash == HASH_Log_LogFile_DeleteOnRestart)
			return (log_DeleteOnRestart ? "true" : "false");
		else
			return (null);
	}
	
	/**
	 * Returns whatever the chosen setter returns, so false means either a rejected value or a key
	 * that is not recognised. A null or empty key, or a null value, returns false and changes
	 * nothing.
	 */
	public boolean setProperty(String szKey, String value)
	{
		// Based on the string, determine which property was set and store its value
		if (szKey == null || szKey.length() < 1 || value == null)
			return (false);

		value.toLowerCase();
		// The key is lower-cased once here and passed on in lower case to the block's setProperty.
		szKey = szKey.toLowerCase();

		boolean result = false;
		int keyHash = szKey.hashCode();
		// Boolean.valueOf yields true only for "true" in any case, so other text such as "yes"
		// sets false. A Log.LogFile.MaxSize value that is not a whole number makes Long.parseLong
		// throw NumberFormatException out of this method.
		if (keyHash == HASH_Enabled)
			result = setIsServiceEnabled(Boolean.valueOf(value).booleanValue());
		else if (keyHash == HASH_Log_Enabled)
			result = setIsLogEnabled(Boolean.valueOf(value).booleanValue());
		else if (keyHash == HASH_Log_Destination)
			result = setLogDestination(value);
		else if (keyHash == HASH_Log_LogFile_MaxSize)
			result = setLogMaxSize(Long.parseLong(value));
		else if (keyHash == HASH_Log_LogFile_DeleteOnRestart)
			result = setLogDeleteOnRestart(Boolean.valueOf(value).booleanValue());
		else
		{
			// Must be dealing with a ProductUpdate element!
			if (keyHash == HASH_Match_Product)
			{
				// We're processing a new productUpdate element
				if (productUpdates == null)
				{
					productUpdates = new Vector();
				}
				// Match.Product always starts a fresh block, even when the previous block is
				// incomplete.
				currentProdUpdate = new ProductUpdate();
				productUpdates.add(currentProdUpdate);
			}
			// Update keys that come before the first Match.Product have no block to go into and
			// return false. Later keys fill the most recent block; for example, a Reply.Version
			// read after the second Match.Product lands in the second block.
			if (currentProdUpdate != null)
			{
				result = currentProdUpdate.setProperty(szKey, value);
			}
		}
		return (result);
	}

	/**
	 * Writes the sections in a fixed order: header, service, log, then update blocks. Blocks keep
	 * their list order, so a rewritten file leaves hasUpdate picking the same block first.
	 */
	protected void store(BufferedWriter writer)
		throws IOException
	{
		writer.write(HEADER);

		// Write out the service properties first
		writer.write("# Service Properties"); writer.newLine();
		saveProperty(writer, STRING_Enabled,	isServiceEnabled ? "true" : "false" , ALIGNMENTColumn);
		writer.newLine();

		// Write out the log file settings
		writer.write("# Log properties");
		writer.newLine();
		saveProperty(writer, STRING_Log_Enabled,			log_Enabled ? "true" : "false", ALIGNMENTColumn);
		saveProperty(writer, STRING_Log_Destination,		log_Destination, ALIGNMENTColumn);
		saveProperty(writer, STRING_Log_LogFile_MaxSize,	Long.toString(log_MaxSize), ALIGNMENTColumn);
		saveProperty(writer, STRING_Log_LogFile_DeleteOnRestart,		log_DeleteOnRestart ? "true" : "false", ALIGNMENTColumn);

		// Now write out each of the product update elements
		if (productUpdates != null)
		{
			// The update heading is written whenever a block list exists, even if every entry in
			// it is null.
			writer.newLine();
			writer.write("# Update properties");
			writer.newLine();

			ProductUpdate update;
			Iterator iterator = productUpdates.iterator();
			while (iterator != null && iterator.hasNext())
			{
				update = (ProductUpdate) iterator.next();
				if (update == null)
					continue;
				
				update.store(writer);
			}
		}
	}


	/**
	 * One update rule: the Match fields say which requests qualify and the Reply fields say what
	 * to tell them. Match lists are Vectors of lower-cased values, and the Java and OS versions
	 * are single minimum values.
	 */
	protected class ProductUpdate
	{
		protected Vector match_Product = null;
		protected Vector match_Edition = null;
		protected Vector match_Version = null;
		protected String match_JavaVersion = null;
		protected Vector match_OS = null;
		protected String match_OSVersion = null;
		protected Vector match_Architecture = null;
		protected String reply_Product = null;
		protected String reply_Edition = null;
		protected String reply_Version = null;
		protected String reply_Message = null;
		protected String reply_Location = null;

		// Match checks to make sure all fields for the
		// update are the same as what's passed in;
		// an empty incoming or stored optional value
		// is treated as a match.
		public boolean isMatch(String match_Product,
				String match_Edition, String match_Version,
				String match_JavaVersion, String match_OS,
				String match_OSVersion, String match_Architecture)
		{
			// Product and version are required both in the request and in this update
			boolean result = false;

			// Both the request and this block must carry a product and a version. If either side
			// lacks one, the result stays false and no other field is checked.
			if ((match_Product != null) && (match_Product.length() >= 1))
			{
				if ((match_Version != null) && (match_Version.length() >= 1))
				{
					if ((this.match_Product != null) && (this.match_Product.size() >= 1))
					{
						if ((this.match_Version != null) && (this.match_Version.size() >= 1))
						{
							result = true;
						}
					}
				}
			}

			// Product and version must appear exactly, after lower-casing, in the stored lists.
			// For example, "ElmeRa Server" matches a list holding "elmera server" and "elmera
			// search server".
			if (result)
			{
				// if we got this far, we're at least a possible, so lets see if it really is a match
				if (! this.match_Product.contains(match_Product.toLowerCase()))
				{
					result = false;
				}

				if (! this.match_Version.contains(match_Version.toLowerCase()))
				{
					result = false;
				}

				// Edition, OS and architecture are checked only when the request gives a non-empty
				// value and this block stored a list; otherwise they match any value.
				if ((match_Edition != null) && (match_Edition.length() > 0) && (this.match_Edition != null) && (! this.match_Edition.contains(match_Edition.toLowerCase())))
				{
					result = false;
				}

				// Minimum-version check that compares the dot-separated parts numerically
				// where they are numbers. For example, a stored "1.2" against an
				// incoming "1.4" compares below zero, so the request passes. A stored "1.4"
				// against "1.2" fails.
				if ((match_JavaVersion !=null) && (match_JavaVersion.length() > 0) && (this.match_JavaVersion != null) && (compareVersions(this.match_JavaVersion, match_JavaVersion.toLowerCase()) > 0))
				{
					result = false;
				}

				if ((match_OS != null) && (match_OS.length() > 0) && (this.match_OS != null) && (! this.match_OS.contains(match_OS.toLowerCase())))
				{
					result = false;
				}

				// Uses the same minimum rule as the Java version. A stored "6.5" against a request
				// for "6.0" compares above zero and fails, while "6.5" against "10" passes,
				// because the first parts compare as numbers and 6 is below 10.
				if ((match_OSVersion != null) && (match_OSVersion.length() > 0) && (this.match_OSVersion != null) && (compareVersions(this.match_OSVersion, match_OSVersion.toLowerCase()) > 0))
				{
					result = false;
				}

				if ((match_Architecture != null) && (match_Architecture.length() > 0) && (this.match_Architecture != null) && (! this.match_Architecture.contains(match_Architecture.toLowerCase())))
				{
					result = false;
				}
			}

			return (result);
		}

		/**
		 * Splits both strings on dots and compares them part by part, padding the shorter one with
		 * "0", so "1.2" equals "1.2.0". Parts that both parse as longs compare as numbers, so
		 * "1.10" is above "1.9". Returns the result of the first differing part, or 0 if no part
		 * differs.
		 */
		private int compareVersions(String a, String b)
		{
			String [] pa = a.split("\\.");
			String [] pb = b.split("\\.");
			for (int i = 0; i < Math.max(pa.length, pb.length); i++)
			{
				String x = (i < pa.length) ? pa[i] : "0";
				String y = (i < pb.length) ? pb[i] : "0";
				int c;
				try
				{
					c = Long.valueOf(x).compareTo(Long.valueOf(y));
				}
				catch (NumberFormatException e)
				{
					// If either part is not a number, both are compared as text, so "2b" is above
					// "2a". An empty part, as from "" or "1..2", also takes this text route.
					c = x.compareTo(y);
				}
				if (c != 0)
					return (c);
			}
			return (0);
		}

		/**
		 * Match values are lower-cased so isMatch can compare them with lower-cased requests, and
		 * Reply values keep their original text. An unknown key, or a setter rejecting its value,
		 * returns false.
		 */
		public boolean setProperty(String newKey, String newValue)
		{
			// Based on the string, determine which property was set and store its value
			if (newKey == null || newKey.length() < 1 || newValue == null)
				return (false);

			String value = newValue.toLowerCase();
			int keyHash = newKey.toLowerCase().hashCode();
			if (keyHash == HASH_Match_Product)
				return ( setMatchProductName(value) );
			else if (keyHash == HASH_Match_Edition)
				return ( setMatchProductEdition(value) );
			else if (keyHash == HASH_Match_Version)
				return ( setMatchProductVersion(value) );
			else if (keyHash == HASH_Match_JavaVersion)
				return ( setMatchJavaVersion(value) );
			else if (keyHash == HASH_Match_OS)
				return ( setMatchOSName(value) );
			else if (keyHash == HASH_Match_OSVersion)
				return ( setMatchOSVersion(value) );
			else if (keyHash == HASH_Match_Architecture)
				return ( setMatchOSArchitecture(value) );
			else if (keyHash == HASH_Reply_Product)
				return ( setReplyProductName(newValue) );
			else if (keyHash == HASH_Reply_Edition)
				return ( setReplyProductEdition(newValue) );
			else if (keyHash == HASH_Reply_Version)
				return ( setReplyProductVersion(newValue) );
			else if (keyHash == HASH_Reply_Message)
				return ( setReplyUpdateMessage(newValue) );
			else if (keyHash == HASH_Reply_Location)
				return ( setReplyUpdateLocation(newValue) );
			else
				return (false);
		}

		/**
		 * A write error in an update block goes on to the caller of the outer store; any other
		 * error is caught here.
		 */
		protected void store(BufferedWriter writer)
			throws IOException
		{
			try
			{
				// List fields are joined back with [SEP] so the written value reads back as the
				// same list; a list holding "x86" and "x64" is written as "x86[SEP]x64".
				UpdateServletProperties.saveProperty(writer, STRING_Match_Product,		getVectorAsPropertyString(match_Product,SIZE_PRODUCT), ALIGNMENTColumn);
				UpdateServletProperties.saveProperty(writer, STRING_Match_Edition,		getVectorAsPropertyString(match_Edition,SIZE_EDITION), ALIGNMENTColumn);
				UpdateServletProperties.saveProperty(writer, STRING_Match_Version,		getVectorAsPropertyString(match_Version,SIZE_VERSION), ALIGNMENTColumn);
				UpdateServletProperties.saveProperty(writer, STRING_Match_JavaVersion,	match_JavaVersion, ALIGNMENTColumn);
				UpdateServletProperties.saveProperty(writer, STRING_Match_OS,			getVectorAsPropertyString(match_OS, SIZE_OS), ALIGNMENTColumn);
				UpdateServletProperties.saveProperty(writer, STRING_Match_OSVersion,	match_OSVersion, ALIGNMENTColumn);
				UpdateServletProperties.saveProperty(writer, STRING_Match_Architecture,	getVectorAsPropertyString(match_Architecture, SIZE_ARCHITECTURE), ALIGNMENTColumn);
				UpdateServletProperties.saveProperty(writer, STRING_Reply_Product,		reply_Product, ALIGNMENTColumn);
				UpdateServletProperties.saveProperty(writer, STRING_Reply_Edition,		reply_Edition, ALIGNMENTColumn);
				UpdateServletProperties.saveProperty(writer, STRING_Reply_Version,		reply_Version, ALIGNMENTColumn);
				UpdateServletProperties.saveProperty(writer, STRING_Reply_Message,		reply_Message, ALIGNMENTColumn);
				UpdateServletProperties.saveProperty(writer, STRING_Reply_Location,		reply_Location, ALIGNMENTColumn);
				// A blank line ends each block in the output.
				writer.newLine();
			}
			catch (RuntimeException t)
			{
			}
		}

		protected boolean setMatchProductName(String productName)
		{
			// An empty value leaves match_Product null and returns false. Such a block can never
			// pass isMatch, which needs a stored product.
			match_Product = setVectorFromPropertyString(productName.toLowerCase());
			return (match_Product != null);
		}

		protected String getMatchProductName()
		{
			return (getVectorAsPropertyString(match_Product, SIZE_PRODUCT));
		}

		protected boolean setMatchProductEdition(String productEdition)
		{
			match_Edition = setVectorFromPropertyString(productEdition.toLowerCase());
			return (match_Edition != null);
		}

		protected String getMatchProductEdition()
		{
			return (getVectorAsPropertyString(match_Edition, SIZE_EDITION));
		}

		protected boolean setMatchProductVersion(String productVersion)
		{
			// This value should remain a Vector for multiple product versions (e.g. 3.2, 3.2.0)
			match_Version = setVectorFromPropertyString(productVersion.toLowerCase());
			return (match_Version != null);
		}

		protected String getMatchProductVersion()
		{
			return (getVectorAsPropertyString(match_Version, SIZE_VERSION));
		}

		protected boolean setMatchJavaVersion(String javaVersion)
		{
			// This value should remain a String since only one minimum is allowed
			match_JavaVersion = javaVersion.toLowerCase();
			// An empty value is stored as "" rather than null, so isMatch still runs
			// compareVersions. Comparing "" with "1.4" takes the text route, compares below zero,
			// and the request passes.
			return (match_JavaVersion != null && match_JavaVersion.length() >= 1);
		}

		protected String getMatchJavaVersion()
		{
			return (match_JavaVersion);
		}

		protected boolean setMatchOSName(String osName)
		{
			// This value should remain a Vector for multiple operating systems
			match_OS = setVectorFromPropertyString(osName.toLowerCase());
			return (match_OS != null);
		}

		protected String getMatchOSName()
		{
			return (getVectorAsPropertyString(match_OS, SIZE_OS));
		}

		protected boolean setMatchOSVersion(String osVersion)
		{
			// This value should remain a String since only one minimum is allowed
			match_OSVersion = osVersion.toLowerCase();
			return (match_OSVersion != null && match_OSVersion.length() >= 1);
		}

		protected String getMatchOSVersion()
		{
			return (match_OSVersion);
		}

		protected boolean setMatchOSArchitecture(String osArchitecture)
		{
			// This value should remain a Vector for multiple OSArchitectures
			match_Architecture = setVectorFromPropertyString(osArchitecture.toLowerCase());
			return (match_Architecture != null);
		}

		protected String getMatchOSArchitecture()
		{
			return (getVectorAsPropertyString(match_Architecture,  SIZE_ARCHITECTURE));
		}

		protected boolean setReplyProductName(String productName)
		{
			reply_Product = productName;
			return (reply_Product != null && reply_Product.length() >= 1);
		}

		protected String getReplyProductName()
		{
			return (reply_Product);
		}

		protected boolean setReplyProductEdition(String productEdition)
		{
			reply_Edition = productEdition;
			return (reply_Edition != null && reply_Edition.length() >= 1);
		}

		protected String getReplyProductEdition()
		{
			return (reply_Edition);
		}

		protected boolean setReplyProductVersion(String productVersion)
		{
			reply_Version = productVersion;
			return (reply_Version != null && reply_Version.length() >= 1);
		}

		protected String getReplyProductVersion()
		{
			return (reply_Version);
		}

		protected boolean setReplyUpdateMessage(String productDescription)
		{
			reply_Message = productDescription;
			return (reply_Message != null && reply_Message.length() >= 1);
		}

		protected String getReplyUpdateMessage()
		{
			return (reply_Message);
		}

		protected boolean setReplyUpdateLocation(String productDescription)
		{
			reply_Location = productDescription;
			return (reply_Location != null && reply_Location.length() >= 1);
		}

		protected String getReplyUpdateLocation()
		{
			return (reply_Location);
		}

		/**
		 * Searches a lower-cased copy for the lower-cased separator, so "[SEP]" and "[sep]" both
		 * split, but takes the substrings from the given string. For "netware[sep]windows", the
		 * separator is found at 7, "netware" is added, lastSep becomes 12, no further separator is
		 * found, and the tail "windows" is added.
		 */
		private Vector setVectorFromPropertyString(String propertyValues)
		{
			if (propertyValues == null || propertyValues.length() < 1)
				return (null);

			String szTmp = propertyValues.toLowerCase();
			String SEP_TMP = PROP_SEP.toLowerCase();

			int sep = -1;
			int lastSep = 0;
			Vector v = null;

			do
			{
				sep = szTmp.indexOf(SEP_TMP, lastSep);
				if (sep > -1)
				{
					// Typically we'll have 4 or so elements to index
					if (v == null)
						v = new Vector(4);

					v.add(propertyValues.substring(lastSep, sep));

					lastSep = sep + SEP_TMP.length();
				}

			} while (sep > -1);

			// Don't forget the last element
			if (lastSep > -1 && lastSep < szTmp.length())
			{
				if (v == null)
					v = new Vector(4);

				v.add(propertyValues.substring(lastSep));
			}

			// Returns null only for null or empty input. A trailing separator adds no empty tail
			// because lastSep then equals the length. A leading separator or two separators in a
			// row add an empty element, so a value of just "[sep]" yields a one-element list
			// holding "".
			return (v);
		}

		/**
		 * A null list returns null and an empty list returns "". blockSize times the element count
		 * only sizes the buffer, with 10 used when blockSize is below 1. Null or empty elements
		 * are skipped, so a list of "" and "a" is written as "a" and its empty entry does not
		 * survive a rewrite.
		 */
		private String getVectorAsPropertyString(Vector v, int blockSize)
		{
			if (v == null)
				return (null);
			if (v.size() < 1)
				return ("");

			if (blockSize < 1)
				blockSize = 10;

			StringBuffer propertyString = new StringBuffer(blockSize * v.size() );
			if (propertyString == null)
				return (null);

			String vectorElement;
			Iterator iterator = v.iterator();
			if (iterator == null)
			{
				return (null);
			}
			while (iterator.hasNext())
			{
				vectorElement = (String) iterator.next();
				if (vectorElement == null || vectorElement.length() <= 0)
					continue;

				// Separate all but the first entry (with a [SEP])
				if (propertyString.length() > 0)
					propertyString.append(PROP_SEP);

				propertyString.append(vectorElement);
			}

			return (propertyString.toString());
		}
	}
}
