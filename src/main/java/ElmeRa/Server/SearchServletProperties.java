/*
 * Holds the SearchServlet configuration as twelve named settings, the keys listed in
 * CONTAINS_Props. getProperty and setProperty read and write each setting by key, and store writes
 * them all back out. setProperty matches a key without regard to case and passes the string value
 * to a typed setter. That setter updates the field and, when an owning servlet is attached, pushes
 * the change to the servlet's live debug writer, Statistics object or search engine. Enabling
 * debugging or statistics builds that object from whatever the related fields hold at that moment,
 * and later setters adjust it in place. Time settings are kept in seconds and converted to
 * milliseconds only when handed to Statistics.
 */
package ElmeRa.Server;

import ElmeRa.Server.I18N.I18N_ServerConsoleMessages;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Locale;

public class SearchServletProperties extends Properties
{
   private static final boolean m_DEBUG = false;

   //
   // The name of this particular Service.
   //
   public final static String SERVICE_NAME               = "Search";
   //
   // The name of this class.
   //
   public final static String MODULE_NAME                = "SearchServletProperties";


   /**
    * The default location for all files used by ElmeRa.
    */
   public final static String DEFAULT_FILES_LOCATION      = File.separator + 
      "qfsearch" + File.separator;

   /**
    * Bare file name; the two-argument constructor falls back to the file name alone under the
    * owner's base path when the full default path does not exist.
    */
   protected final static String SEARCHSERVLET_PROPERTIES_FILENAME = "SearchServlet.properties";
   /**
    * Appended to getPropertiesPath() to name the debug log file when setIsDebugEnabled creates the
    * owner's debug writer.
    */
   protected final static String DEBUG_LOG_FILENAME                = "SearchDebug.log";
   /**
    * Appended to getPropertiesPath() to form the file name given to Statistics when statistics are
    * enabled.
    */
   public final static String STATISTICS_FILENAME			= "SearchStatistics.log";
   /**
    * Initial value of searchClass, which store writes and getSearchClass returns until
    * setSearchClass loads another class.
    */
   protected final static String DEFAULT_SEARCHCLASS               = "ElmeRa.Server.ElmeRaSearch";


   /**
    * Passed as the last argument to every saveProperty call in store.
    */
   protected static final int ALIGNMENTColumn = 49;


   public static final String STRING_Enabled =
      "SearchServlet.Enabled";
   /**
    * Each HASH_ constant is the hashCode of its lowercased key, computed once; getProperty and
    * setProperty lowercase the incoming key, hash it and compare against these, so
    * "searchservlet.ENABLED" matches STRING_Enabled.
    */
   private static final int HASH_Enabled =
      STRING_Enabled.toLowerCase().hashCode();

   protected static final String STRING_SearchClass =
      "SearchServlet.SearchClass";
   private static final int HASH_SearchClass =
      STRING_SearchClass.toLowerCase().hashCode();



   public static final String STRING_Debug_Enabled =
      "SearchServlet.Debug.Enabled";
   private static final int HASH_Debug_Enabled =
      STRING_Debug_Enabled.toLowerCase().hashCode();

   public static final String STRING_Debug_Destination =
      "SearchServlet.Debug.Destination";
   private static final int HASH_Debug_Destination =
      STRING_Debug_Destination.toLowerCase().hashCode();

   public static final String STRING_Debug_LogFile_MaxSize =
	"SearchServlet.Debug.LogFile.MaxSize";
   private static final int HASH_Debug_LogFile_MaxSize =
	STRING_Debug_LogFile_MaxSize.toLowerCase().hashCode();

   public static final String STRING_Debug_LogFile_DeleteOnRestart =
	"SearchServlet.Debug.LogFile.DeleteOnRestart";
   private static final int HASH_Debug_LogFile_DeleteOnRestart =
	STRING_Debug_LogFile_DeleteOnRestart.toLowerCase().hashCode();



   public static final String STRING_Statistics_Enabled =
	"SearchServlet.Statistics.Enabled";
   private static final int HASH_Statistics_Enabled =
	STRING_Statistics_Enabled.toLowerCase().hashCode();

   public static final String STRING_Statistics_UpdateInterval =
	"SearchServlet.Statistics.UpdateInterval";
   private static final int HASH_Statistics_UpdateInterval =
	STRING_Statistics_UpdateInterval.toLowerCase().hashCode();

   public static final String STRING_Statistics_Destination =
	"SearchServlet.Statistics.Destination";
   private static final int HASH_Statistics_Destination =
	STRING_Statistics_Destination.toLowerCase().hashCode();

   public static final String STRING_Statistics_LogFile_MaxSize =
	"SearchServlet.Statistics.LogFile.MaxSize";
   private static final int HASH_Statistics_LogFile_MaxSize =
	STRING_Statistics_LogFile_MaxSize.toLowerCase().hashCode();

   public static final String STRING_Statistics_LogFile_DeleteOnRestart =
	"SearchServlet.Statistics.LogFile.DeleteOnRestart";
   private static final int HASH_Statistics_LogFile_DeleteOnRestart =
	STRING_Statistics_LogFile_DeleteOnRestart.toLowerCase().hashCode();

   public static final String STRING_Statistics_ExcessiveSearchTime =
	"SearchServlet.Statistics.ExcessiveSearchTime";
   private static final int HASH_Statistics_ExcessiveSearchTime =
	STRING_Statistics_ExcessiveSearchTime.toLowerCase().hashCode();




   /**
    * All valid Key strings.
    */
   public static String[]   CONTAINS_Props = 
      {
         STRING_Enabled,
            STRING_SearchClass,

            STRING_Debug_Enabled,
            STRING_Debug_Destination,
            STRING_Debug_LogFile_MaxSize,
            STRING_Debug_LogFile_DeleteOnRestart,

            STRING_Statistics_Enabled,
            STRING_Statistics_UpdateInterval,
            STRING_Statistics_Destination,
            STRING_Statistics_LogFile_MaxSize,
            STRING_Statistics_LogFile_DeleteOnRestart,
            STRING_Statistics_ExcessiveSearchTime
      };


   /**
    * Written first by store, before any property line; the header's claim that key names ignore
    * case matches the lowercase hashing in getProperty and setProperty.
    */
   protected static final String HEADER = 
      "# ElmeRa Server, SearchServlet Properties File" + lineSeparator +
      "#" + lineSeparator +
      "# Key / Value pairs can take only the following form:" + lineSeparator +
      "#   (key names are not case-sensitive)" + lineSeparator +
      "#" + lineSeparator +
      "#   Key=value    where Key is the name of the property to set" + lineSeparator +
      "#                and Value is a string version of the value" + lineSeparator +
      lineSeparator +
      lineSeparator;


   /**
    * Constructor
    */
   public SearchServletProperties()
   {
      super();
   }

   /**
    * @param searchServlet may be null
    * @exception java.lang.NullPointerException Thrown if the filename is null.
    * @exception java.io.IOException Thrown if there are any errors loading the properties.
    */
   public SearchServletProperties(SearchServlet searchServlet) 
      throws NullPointerException, IOException
   {
      // The default path is DEFAULT_FILES_LOCATION followed by the file name, for example
      // /qfsearch/SearchServlet.properties where the separator is a slash.
      this(searchServlet,  DEFAULT_FILES_LOCATION + 
	   SEARCHSERVLET_PROPERTIES_FILENAME);
   }

   /**
    * @param searchServlet the servlet this object exists within
    * @exception java.lang.NullPointerException Thrown if the filename is null.
    * @exception java.io.IOException Thrown if there are any errors loading the properties.
    */
   public SearchServletProperties(SearchServlet searchServlet, 
	String propertiesFilename) 
      throws NullPointerException, IOException
   {
      super();

      // With no owning servlet the filename is used exactly as given and no base path is set;
      // later setters then change only this object's fields.
      if (searchServlet != null)
      {
	 owner = searchServlet;

	 // properties file will not be found in default location, use specified
	 // properties name with default path.
	 File file = new File(propertiesFilename);
	 // Example: if /qfsearch/SearchServlet.properties is absent, the owner's base path is set and
	 // the filename shrinks to SearchServlet.properties. With a non-null servlet, a null filename
	 // makes new File throw NullPointerException.
	 if (!file.exists())
	 {
	    setBasePath(owner.getBasePath());
	    propertiesFilename = file.getName();
	 }
      }
      // Runs on both branches, so the stored filename is either the path as given or the bare name
      // chosen above.
      super.setPropertiesFilename(propertiesFilename);
   }

   /**
    * returns an array of all valid Key strings.
    */
   public String[] getProperties()
   {
      // Returns the shared static array itself, so a caller that changes an element changes the
      // key list for every instance.
      return CONTAINS_Props;
   }

   public boolean isServiceEnabled()
   {
      return isServiceEnabled;
   }

   public java.lang.String getSearchClass()
   {
      return searchClass;
   }

   public boolean getIsDebugEnabled()
   {
      return debug_Enabled;
   }

   public String getDebugDestination()
   {
      return debug_Destination;
   }

   public long getDebugLogMaxSize()
   {
      return debug_MaxSize;
   }

   public boolean getDebugLogDeleteOnRestart()
   {
      return debug_DeleteOnRestart;
   }

   public boolean getIsStatisticsEnabled()
   {
      return statistics_Enabled;
   }

   public long getStatisticsUpdateInterval()
   {
      return statistics_UpdateInterval;
   }

   public String getStatisticsDestination()
   {
      return statistics_Destination;
   }

   public long getStatisticsLogMaxSize()
   {
      return statistics_MaxSize;
   }

   public boolean getStatisticsLogDeleteOnRestart()
   {
      return statistics_DeleteOnRestart;
   }

   public long getStatisticsExcessiveSearchTime()
   {
      return statistics_ExcessiveSearchTime;
   }

   /**
    * Whether the current settings are all the default settings;
    * always reports true.
    */
   protected boolean isAllDefaults()
   {
      return true;
   }


   protected void setIsServiceEnabled(boolean enable)
   {
      isServiceEnabled = enable;
      // The flag is stored first and then copied to the owner, so the servlet's enabled state
      // follows the property.
      if (owner != null)
      {
	 owner.setIsServiceEnabled(isServiceEnabled);
      }
   }

   /**
    * Loads and instantiates the given search engine class.
    */
   protected void setSearchClass(java.lang.String _searchClass)
   {
      // Cleared before the attempt so that any failure leaves searchAvailable false, while
      // searchClass keeps its previous name and search its previous instance.
      searchAvailable = false;
      try
      {
	 // Needs a public no-argument constructor; a loaded class that does not implement Search fails
	 // the cast with a ClassCastException, which none of the catch blocks below handle.
	 search = (Search)(Class.forName(_searchClass)).newInstance();
	 // Name and flag are updated only after both instantiation and the cast succeed.
	 searchClass = _searchClass;
	 searchAvailable = true;
      }
      catch (ClassNotFoundException e)
      {
	 // Each failure kind reports under its own message key, with the servlet name, current time,
	 // requested class and exception text as arguments.
	 Object[] oa = 
	 {
	    servletRootName, new Date(), _searchClass, 
	       e.getLocalizedMessage()
	 };
	 ErrorConsoleMessages.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1050", oa, null));
      }
      catch (InstantiationException e)
      {
	 Object[] oa = 
	 {
	    servletRootName, new Date(), _searchClass, 
	       e.getLocalizedMessage()
	 };
	 ErrorConsoleMessages.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1060", oa, null));
      }
      catch (IllegalAccessException e)
      {
	 Object[] oa = 
	 {
	    servletRootName, new Date(), _searchClass, 
	       e.getLocalizedMessage()
	 };
	 ErrorConsoleMessages.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1070", oa, null));
      }
   }

   /**
    * Start or suspend debugging.
    */
   protected void setIsDebugEnabled(boolean enable)
   {
      debug_Enabled = enable;

      if (debug_Enabled)
      {
	 // A writer is built only when none exists, so enabling twice keeps the first one; it takes
	 // the current destination, log path, delete flag and max size, and settings applied later
	 // reach it only through the setters below.
	 if (owner != null && owner.debugWriter == null)
	 {
	    // Any failure while creating the writer is swallowed, leaving owner.debugWriter null while
	    // debug_Enabled stays true.
	    try
	    {
	       owner.debugWriter =  new WriteConsoleMessages(debug_Destination, 
		  getPropertiesPath() + DEBUG_LOG_FILENAME, debug_DeleteOnRestart, debug_MaxSize);
	    }
	    catch (Throwable t)
	    {
	    }
	 }
      }
      else // !debug_Enabled
      {
	 // Disabling only drops the reference; enabling again later builds a fresh writer from the
	 // current fields.
	 if (owner != null)
	    owner.debugWriter = null;
      }
   }


   protected void setDebugDestination(String debug_Destination)
   {
      this.debug_Destination = debug_Destination;
      // The field is stored even when no writer exists, so a writer created later by
      // setIsDebugEnabled starts with this destination.
      if (owner != null && owner.debugWriter != null)
	 owner.debugWriter.setLogDestination(debug_Destination);
   }


   protected void setDebugLogMaxSize(long debug_MaxSize)
   {
      this.debug_MaxSize = debug_MaxSize;
      if (owner != null && owner.debugWriter != null)
	 owner.debugWriter.setMaxFileSize(debug_MaxSize);
   }


   protected void setDebugLogDeleteOnRestart(boolean debug_DeleteOnRestart)
   {
      this.debug_DeleteOnRestart = debug_DeleteOnRestart;
      if (owner != null && owner.debugWriter != null)
	 owner.debugWriter.setDeleteOnRestart(debug_DeleteOnRestart);
   }





   protected void setIsStatisticsEnabled(boolean enable)
   {
      statistics_Enabled = enable;

      if( !statistics_Enabled)
      {
	 // Disabling passes -1 to setThreadState on the running Statistics before dropping it, so a
	 // later enable constructs and starts a new one instead of reusing it.
	 if (owner != null && owner.statistics != null)
	 {
	    owner.statistics.setThreadState(-1);
	    owner.statistics = null;
	 }
      }
      else // statistics_Enabled
      {
	 if (owner != null && owner.statistics == null)
	 {
	    // Seconds become milliseconds here: the default interval of 60 gives 60000 and the default
	    // excessive time of 20 gives 20000.
	    owner.statistics = new Statistics(SERVICE_NAME, 
						    getPropertiesPath() + 
						    STATISTICS_FILENAME, 
						    statistics_UpdateInterval * 1000L, 
						    statistics_ExcessiveSearchTime * 1000L);
	    if (owner.statistics != null)
	    {
	       owner.statistics.start();
	    }
	 }
      }
   }


   protected void setStatisticsUpdateInterval(long statistics_UpdateInterval)
   {
      this.statistics_UpdateInterval = statistics_UpdateInterval;
      // Same seconds-to-milliseconds conversion as in setIsStatisticsEnabled, so 120 becomes
      // 120000.
      if (owner != null && owner.statistics != null)
	 owner.statistics.setUpdateInterval(statistics_UpdateInterval * 1000L);
   }


   protected void setStatisticsDestination(String statistics_Destination)
   {
      this.statistics_Destination = statistics_Destination;
      // Reaches the log writer only while statistics are running and their statsWriter exists;
      // otherwise only the field changes.
      if (owner != null && owner.statistics != null && 
	    owner.statistics.statsWriter != null)
	 owner.statistics.statsWriter.setLogDestination(statistics_Destination);
   }


   protected void setStatisticsLogMaxSize(long statistics_MaxSize)
   {
      this.statistics_MaxSize = statistics_MaxSize;
      if (owner != null && owner.statistics != null && 
	    owner.statistics.statsWriter != null)
	 owner.statistics.statsWriter.setMaxFileSize(statistics_MaxSize);
   }


   protected void setStatisticsLogDeleteOnRestart(boolean statistics_DeleteOnRestart)
   {
      this.statistics_DeleteOnRestart = statistics_DeleteOnRestart;
      if (owner != null && owner.statistics != null && 
	    owner.statistics.statsWriter != null)
	 (owner.statistics.statsWriter).setDeleteOnRestart(statistics_DeleteOnRestart);
   }


   protected void setStatisticsExcessiveSearchTime(long statistics_ExcessiveSearchTime)
   {
      this.statistics_ExcessiveSearchTime = statistics_ExcessiveSearchTime;
      // Converted to milliseconds for Statistics, so 20 seconds becomes 20000.
      if (owner != null && owner.statistics != null)
	 (owner.statistics).setExcessiveQueryTime(statistics_ExcessiveSearchTime * 1000L);
   }



   /**
    * 
    * @param key the key to get the value for
    * @return String null if the Key is not a valid property key.
    *                valid possible return values are returned by getProperties
    */
   public String getProperty(String key)
   {

      // Null and empty keys return null just like unknown keys, so a null result does not tell the
      // caller which case occurred.
      if (key == null || key.length() < 1)
      {
	 return null;
      }

      int keyHash = key.toLowerCase().hashCode();


      if (keyHash == HASH_SearchClass)
      {
	 // Can return the default class name even when no engine has loaded, since searchClass changes
	 // only on a successful load.
	 return searchClass; 
      }
      else if (keyHash == HASH_Enabled)
      {
	 // Booleans come back as "true" or "false" and longs as decimal text from Long.toString, the
	 // same forms setProperty parses back.
	 return isServiceEnabled ? "true" : "false";
      }

      else if (keyHash == HASH_Debug_Enabled)
      {
	 return debug_Enabled ? "true" : "false";
      }
      else if (keyHash == HASH_Debug_Destination)
      {
	 return getDebugDestination();
      }
      else if (keyHash == HASH_Debug_LogFile_MaxSize)
      {
	 return Long.toString(debug_MaxSize);
      }
      else if (keyHash == HASH_Debug_LogFile_DeleteOnRestart)
      {
	 return debug_DeleteOnRestart ? "true" : "false";
      }

      else if (keyHash == HASH_Statistics_Enabled)
      {
	 return statistics_Enabled ? "true" : "false";
      }
      else if (keyHash == HASH_Statistics_UpdateInterval)
      {
	 return Long.toString(statistics_UpdateInterval);
      }
      else if (keyHash == HASH_Statistics_Destination)
      {
	 return getStatisticsDestination();
      }

      else if (keyHash == HASH_Statistics_LogFile_MaxSize)
      {
	 return Long.toString(statistics_MaxSize);
      }

      else if (keyHash == HASH_Statistics_LogFile_DeleteOnRestart)
      {
	 return statistics_DeleteOnRestart ? "true" : "false";
      }
      else if (keyHash == HASH_Statistics_ExcessiveSearchTime)
      {
	 return Long.toString(statistics_ExcessiveSearchTime);

      }
      return null;
   }



   /**
    * Set's the property key to the value of value.
    * This should normally only be used to set the properties after reading
    * from an existing set of properties.  To set the values of a 
    * SearchServlet object use the set functions.
    *
    * @return boolean false if the key is not a valid property key.
    *                 valid possible keys are returned by getProperties
    */
   public boolean setProperty(String key, String value)
   {
      int keyHash;
      String valueLower;

      if (key == null || key.length() < 1)
	 return false;

      // A null value is rejected before any setter runs, so nothing changes and false is returned.
      if (value == null)
	 return false;

      valueLower = value.toLowerCase();

      keyHash = key.toLowerCase().hashCode();

      if (keyHash == HASH_SearchClass)
      {
	 // The method still returns true below when the class fails to load; searchAvailable records
	 // the real outcome.
	 setSearchClass(value);
      }
      else if (keyHash == HASH_Enabled)
      {
	 // Boolean.valueOf yields true only for "true" in any letter case, so values such as "yes" or
	 // "1" turn the flag off.
	 setIsServiceEnabled(Boolean.valueOf(value).booleanValue());
      }

      else if (keyHash == HASH_Debug_Enabled)
      {
	 // Creates or drops the owner's debug writer at once, so while loading a file, debug keys set
	 // before this one reach the writer when it is constructed and later ones reach it through
	 // their setters.
	 setIsDebugEnabled(Boolean.valueOf(value).booleanValue());
      }
      else if (keyHash == HASH_Debug_Destination)
      {
	 setDebugDestination(value);
      }
      else if (keyHash == HASH_Debug_LogFile_MaxSize)
      {
	 // Long.parseLong throws NumberFormatException for text like "30k", and it propagates out of
	 // setProperty with no field changed.
	 setDebugLogMaxSize(Long.parseLong(value));
      }
      else if (keyHash == HASH_Debug_LogFile_DeleteOnRestart)
      {
	 setDebugLogDeleteOnRestart(Boolean.valueOf(value).booleanValue());
      }

      else if (keyHash == HASH_Statistics_Enabled)
      {
	 setIsStatisticsEnabled(Boolean.valueOf(value).booleanValue());
      }
      else if (keyHash == HASH_Statistics_UpdateInterval)
      {
	 setStatisticsUpdateInterval(Long.parseLong(value));
      }
      else if (keyHash == HASH_Statistics_Destination)
      {
	 setStatisticsDestination(value);
      }
      else if (keyHash == HASH_Statistics_LogFile_MaxSize)
      {
	 setStatisticsLogMaxSize(Long.parseLong(value));
      }
      else if (keyHash == HASH_Statistics_LogFile_DeleteOnRestart)
      {
	 setStatisticsLogDeleteOnRestart(Boolean.valueOf(value).booleanValue());
      }
      else if (keyHash == HASH_Statistics_ExcessiveSearchTime)
      {
	 setStatisticsExcessiveSearchTime(Long.parseLong(value));
      }
      else
      {
	 // Unknown keys change nothing and report false.
	 return false;
      }

      return true;
   }



   /**
    * This is not meant to be called publicly.
    *
    * propertiesDestination must be a BufferedWriter
    */
   protected void store(BufferedWriter propertiesDestination)
      throws IOException
   {
      // write the comment header
      propertiesDestination.write(HEADER);

      // Groups are written in the same order as CONTAINS_Props: service, then debugging, then
      // statistics, each under a comment line and separated by a blank line.
      propertiesDestination.write("# Service Properties");
      propertiesDestination.newLine();
      saveProperty(propertiesDestination, STRING_Enabled, 
	 isServiceEnabled ? "true" : "false", 
	 ALIGNMENTColumn);

      // Writes the last class name that loaded successfully, or the default if none has.
      saveProperty(propertiesDestination, STRING_SearchClass, 
	 searchClass, ALIGNMENTColumn);

      propertiesDestination.newLine();


      propertiesDestination.write("# Debugging properties");
      propertiesDestination.newLine();

      saveProperty(propertiesDestination, STRING_Debug_Enabled, 
	 debug_Enabled ? "true" : "false", ALIGNMENTColumn);
      saveProperty(propertiesDestination, STRING_Debug_Destination, 
	 debug_Destination, ALIGNMENTColumn);
      saveProperty(propertiesDestination, STRING_Debug_LogFile_MaxSize, 
	 Long.toString(debug_MaxSize), ALIGNMENTColumn);
      saveProperty(propertiesDestination, STRING_Debug_LogFile_DeleteOnRestart, 
	 debug_DeleteOnRestart ? "true" : "false", ALIGNMENTColumn);

      propertiesDestination.newLine();


      propertiesDestination.write("# Statistics properties");
      propertiesDestination.newLine();

      saveProperty(propertiesDestination, STRING_Statistics_Enabled, 
	 statistics_Enabled ? "true" : "false", ALIGNMENTColumn);
      // Time values are written in seconds, the unit setProperty expects when the file is read
      // back.
      saveProperty(propertiesDestination, STRING_Statistics_UpdateInterval, 
	 Long.toString(statistics_UpdateInterval), ALIGNMENTColumn);
      saveProperty(propertiesDestination, STRING_Statistics_Destination, 
	 statistics_Destination, ALIGNMENTColumn);
      saveProperty(propertiesDestination, STRING_Statistics_LogFile_MaxSize, 
	 Long.toString(statistics_MaxSize), ALIGNMENTColumn);
      saveProperty(propertiesDestination, STRING_Statistics_LogFile_DeleteOnRestart, 
	 statistics_DeleteOnRestart ? "true" : "false", ALIGNMENTColumn);
      saveProperty(propertiesDestination, STRING_Statistics_ExcessiveSearchTime, 
	 Long.toString(statistics_ExcessiveSearchTime), ALIGNMENTColumn);
   }


   // the servlet this object belongs to
   protected SearchServlet owner = null;

   // flag signifying the service's availablity according to it's own 
   // property settings (whether it should be used or not).
   protected boolean isServiceEnabled = true;

   // name of this servlet (used for error messages)
   protected String servletRootName = "SearchServlet";


   // class to use as the search engine
   protected String searchClass = DEFAULT_SEARCHCLASS;

   // the actual class that can do searches 
   protected Search search       = null;
   // is a valid search engine available for searching (is search set)
   protected boolean searchAvailable = false;

   // debugging enabled flag
   protected boolean debug_Enabled = false;
   // where to send debugging output
   protected String debug_Destination = "both";
   // max size of debugging log files
   protected long debug_MaxSize = 30000;
   // whether to delete any debug log files at servlet restarts
   protected boolean debug_DeleteOnRestart  = true;


   // statistics DB enabled flag
   protected boolean statistics_Enabled = false;
   // how often to check statistics, in seconds
   protected long statistics_UpdateInterval   = 60;
   // where to send statistics output
   protected String statistics_Destination   = "both";
   // max size of statistics database log file
   protected long statistics_MaxSize         = 30000;
   // whether to delete the statistics log file at servlet restarts
   protected boolean statistics_DeleteOnRestart  = true;
   // excessive query time, in seconds
   protected long statistics_ExcessiveSearchTime = 20;

}
