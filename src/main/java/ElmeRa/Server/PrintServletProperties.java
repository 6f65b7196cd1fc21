package ElmeRa.Server;

import ElmeRa.Server.I18N.I18N_ServerConsoleMessages;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.util.Date;

/**
 *   This class encapsulates the properties of the PrintServlet, as well as the
 * operations that are performed using the print properties
 */
public class PrintServletProperties extends Properties {

  private static final boolean m_DEBUG = false;
  /********************************************************/
  /*******             Constants                    *******/

  /*  Module name constant  */
  public static final String SERVICE_NAME = "Print";

  /* Module Name constants */
  public static final String MODULE_NAME = "PrintServletProperties";

  /** The default location of all the data structures and files used by the
    * Elmera Server      */
  public static final String DEFAULT_FILES_LOCATION = 
                          File.separator + "qfsearch" + File.separator;

  /* PrintServlet.properties filename  */
  protected static final String PRINTSERVLET_PROPERTIES_FILENAME = 
                                "PrintServlet.properties";

  /* default debug log properties */
  protected static final String DEBUG_LOG_FILENAME = "PrintDebug.log";
  /** The filename used for the PrintServlet statistics data */
  public static final String STATISTICS_FILENAME = "PrintStatistics.log";

  /* The default print class to instantiate */
  protected static final String DEFAULT_PRINTCLASS = 
                   "ElmeRa.Server.ElmeRaSearch";

  /* The number of characters to allow for property names when saving properties to a file. */
  protected static final int ALIGNMENTColumn = 48;


  /*  String names of the properties  */
  public static final String STRING_Enabled                   = "PrintServlet.Enabled";
  /**
   * Hashes are taken of the lower-cased names so that getProperty and setProperty can match names
   * without regard to case. Each STRING_ constant needs a HASH_ partner, a branch in both lookup
   * methods, a line in store and an entry in CONTAINS_Props.
   */
  private static final int HASH_Enabled = STRING_Enabled.toLowerCase().hashCode();
  protected static final String STRING_PrintClass             = "PrintServlet.PrintClass";
  private static final int HASH_PrintClass = STRING_PrintClass.toLowerCase().hashCode();

  public static final String STRING_Debug_Enabled             = "PrintServlet.Debug.Enabled";
  private static final int HASH_Debug_Enabled = STRING_Debug_Enabled.toLowerCase().hashCode();
  public static final String STRING_Debug_Destination         = "PrintServlet.Debug.Destination";
  private static final int HASH_Debug_Destination = STRING_Debug_Destination.toLowerCase().hashCode();
  public static final String STRING_Debug_LogFile_MaxSize     = "PrintServlet.Debug.LogFile.MaxSize";
  private static final int HASH_Debug_LogFile_MaxSize = STRING_Debug_LogFile_MaxSize.toLowerCase().hashCode();
  public static final String STRING_Debug_LogFile_DeleteOnRestart = "PrintServlet.Debug.LogFile.DeleteOnRestart";
  private static final int HASH_Debug_LogFile_DeleteOnRestart = STRING_Debug_LogFile_DeleteOnRestart.toLowerCase().hashCode();

  public static final String STRING_Statistics_Enabled        = "PrintServlet.Statistics.Enabled";
  private static final int HASH_Statistics_Enabled = STRING_Statistics_Enabled.toLowerCase().hashCode();
  public static final String STRING_Statistics_UpdateInterval = "PrintServlet.Statistics.UpdateInterval";
  private static final int HASH_Statistics_UpdateInterval = STRING_Statistics_UpdateInterval.toLowerCase().hashCode();
  public static final String STRING_Statistics_Destination    = "PrintServlet.Statistics.Destination";
  private static final int HASH_Statistics_Destination = STRING_Statistics_Destination.toLowerCase().hashCode();
  public static final String STRING_Statistics_LogFile_MaxSize = "PrintServlet.Statistics.LogFile.MaxSize";
  private static final int HASH_Statistics_LogFile_MaxSize = STRING_Statistics_LogFile_MaxSize.toLowerCase().hashCode();
  public static final String STRING_Statistics_LogFile_DeleteOnRestart = "PrintServlet.Statistics.LogFile.DeleteOnRestart";
  private static final int HASH_Statistics_LogFile_DeleteOnRestart = STRING_Statistics_LogFile_DeleteOnRestart.toLowerCase().hashCode();
  public static final String STRING_Statistics_ExcessivePrintTime = "PrintServlet.Statistics.ExcessivePrintTime";
  private static final int HASH_Statistics_ExcessivePrintTime = STRING_Statistics_ExcessivePrintTime.toLowerCase().hashCode();

  /*  List of the properties that this class contains */
  public static String CONTAINS_Props[] = {  
      STRING_Enabled, 
      STRING_PrintClass,
      STRING_Debug_Enabled,
      STRING_Debug_Destination,
      STRING_Debug_LogFile_MaxSize,
      STRING_Debug_LogFile_DeleteOnRestart,
      STRING_Statistics_Enabled,
      STRING_Statistics_UpdateInterval,
      STRING_Statistics_Destination,
      STRING_Statistics_LogFile_MaxSize,
      STRING_Statistics_LogFile_DeleteOnRestart,
      STRING_Statistics_ExcessivePrintTime  };


  /** Properties file header. */
  protected static final String HEADER =
    "# ElmeRa Server, PrintServlet Properties File" + lineSeparator +
    "#" + lineSeparator +
    "# Key / Value pairs can take only the following form:" + lineSeparator +
    "#   (key names are not case-sensitive)" + lineSeparator +
    "#" + lineSeparator +
    "#   Key=value    where Key is the name of the property to set" + lineSeparator +
    "#                and Value is a string version of the value" + lineSeparator +
    lineSeparator + 
    lineSeparator;


  /********************************************************/
  /*******      Property Values of the Object       *******/

  /* Current Status of the response functions  */
  protected boolean isServiceEnabled = true;


  /* the root name used for identifying this servlet's object */
  protected String servletRootName = "PrintServlet";

  /* The owner/manager of the PrintServlet configuration properties - may be null */
  protected PrintServlet owner = null;

  /* The current print class being tested or used for searching.  */
  protected String printClass = DEFAULT_PRINTCLASS;

  /* The Print object                                                    */
  protected Search print = null;

  /* The current availability of Print functionality
     (if there is a Print object and that it was created successfully).   */
  protected boolean printAvailable = false;

  /*  Debug Logging support */
  protected boolean debug_Enabled = false;
  /**
   * The debug log defaults to "both" and a 30000 size limit until setters or a loaded file change
   * them.
   */
  protected String debug_Destination = "both";
  protected long debug_MaxSize = 30000;
  protected boolean debug_DeleteOnRestart = true;

  /*  Statistics support */
  protected boolean statistics_Enabled = false;
  protected long statistics_UpdateInterval = 60;
  protected String statistics_Destination = "both";
  protected long statistics_MaxSize = 30000;
  protected boolean statistics_DeleteOnRestart = true;
  protected long statistics_ExcessivePrintTime = 20;


  /**********************************************/
  /**********  Constructors              ********/

  public PrintServletProperties() {
  }

  /** Constructs a PrintServletProperties object using the default path and
    * filename as the properties file.
    * @param servlet The owner of these properties if null then no interaction
    *   will occur with the owner object - which is not reliable
    * @exception NullPointerException Exception thrown if filename or 
    *   DEFAULT_FILES_LOCATION is null.
    * @exception IOException Exception thrown if file with given filename 
    *   cannot be opened properly for reading the properties into the object.
    */
  public PrintServletProperties(PrintServlet servlet) 
      throws NullPointerException, 
             IOException {
    // With a '/' separator this gives "/qfsearch/PrintServlet.properties".
    this(servlet,
         DEFAULT_FILES_LOCATION + PRINTSERVLET_PROPERTIES_FILENAME);
  }


  /** Constructs a PrintServletProperties object using the path and filename
    *   as the properties file.
    * @param servlet The owner of these properties if null then no interaction
    *   will occur with the owner object - which is not reliable
    * @param filename Name of the properties file to store and load the 
    *   properties from.
    * @exception NullPointerException Exception thrown if filename is null.
    * @exception IOException Exception thrown if file with given filename 
    *   cannot be opened properly for reading the properties into the object
    */
  public PrintServletProperties(PrintServlet servlet, 
                         String filename)
      throws NullPointerException, 
             IOException {
    // With no owner the filename is used exactly as given, and every setter only changes fields.
    // With an owner and a file that does not exist, only the bare file name is kept and it is
    // resolved against the owner's base path. For example, "/x/PrintServlet.properties" becomes
    // "PrintServlet.properties" under servlet.getBasePath().
    if (servlet != null) {
      owner = servlet;
      File f = new File(filename);
      if (!f.exists()) {
        setBasePath(servlet.getBasePath());
        filename = f.getName();
      }
    }
    setPropertiesFilename(filename);
  }


  /************************************************************/
  /********        Basic Property Access Methods        *******/


  /** Function return the array of Properties that the parameter sub system 
    *   contains.
    *   @return String array with the valid names of the properties that 
    *     this class handles
    */
  public String[] getProperties() {
    // This returns the shared static array itself, so a change made through it is seen by every
    // caller.
    return CONTAINS_Props;
  }


  /**
    * Function return the status of the service as specified by the properties.
    * If the service is disabled then this service will not assist with searches.
    * @return boolean value that is true if the service is enabled, false otherwise.
    */
  public boolean isServiceEnabled() {
    return isServiceEnabled;
  }

  /**
    * Function return the print class being used for searching of the requests
    * that the service processes.
    *   @return String name of the print class being used
    */
  public String getPrintClass() {
    return printClass;
  }

  /**
    * Function return the current status of debug logging as specified by the
    *   properties.
    *   If debug logging is disabled then this instance will produce
    *   no logging to any file or console.
    * @return boolean value that is true if debug logging is enabled, false
    *   otherwise.
    */
  public boolean getIsDebugEnabled() {
    return debug_Enabled;
  }

  /**
    * Function return the destination for the debug log as specified by the
    *   properties.
    * @return String with the destination for the debug log.
    */
  public String getDebugDestination() {
    return debug_Destination;
  }

  /**
    * Function return the max size of the debug log as specified by the
    *   properties.
    * @return long with the max size of the debug log.
    */
  public long getDebugLogMaxSize() {
    return debug_MaxSize;
  }

  /**
    * Function return the delete on restart setting for the debug log as specified
    *   by the properties.
    * @return boolean with delete on restart setting for the debug log.
    */
  public boolean getDebugLogDeleteOnRestart() {
    return debug_DeleteOnRestart;
  }

  /**
    * Function return the current status of statistics as specified by
    *   this properties.
    *   @return boolean value that is true if statistics are recorded, false
    *      otherwise.
    */
  public boolean getIsStatisticsEnabled() {
    return statistics_Enabled;
  }

  /**
    * Function return how many seconds between statistics snapshots.
    * @return long value  with how many seconds between snapshots
    */
  public long getStatisticsUpdateInterval() {
    return statistics_UpdateInterval;
  }


  /**
    * Function return the destination for the statistics log as specified by the
    *   properties.
    * @return String with the destination of the statistics log
    */
  public String getStatisticsDestination() {
    return statistics_Destination;
  }

  /**
    * Function return the max size of the statistics log as specified by the
    *   properties.
    * @return long with the max size of the statistics log
    */
  public long getStatisticsLogMaxSize() {
    return statistics_MaxSize;
  }


  /**
    * Function return the delete on restart setting for the statistics log as 
    *   specified by the properties.
    * @return boolean with the delete on restart setting of the statistics log
    */
  public boolean getStatisticsLogDeleteOnRestart() {
    return statistics_DeleteOnRestart;
  }

  /** Returns the currently define length of time in seconds to classify a
    *   print as 'excessive'.
    * @return long value with seconds used to classify print as 'excessive'.
    */
  public long getStatisticsExcessivePrintTime() {
    return statistics_ExcessivePrintTime;
  }


  /**
    * Function reporting whether all the properties have default settings;
    *   this class always reports them as defaults.
    * @return boolean value that is always true.
    */
  protected boolean isAllDefaults() {
    // This always reports defaults, whatever the current field values are.
    return true;
  }


  /*******************************************/
  /*****         Set methods             *****/


  /****  Service status methods  *****/

  /**
    * Function to set the enabled/disabled status of this machine class'
    *     functionality.
    * @param isServiceEnabled A boolean that denotes whether the service is enabled.
    */
  protected void setIsServiceEnabled(boolean isServiceEnabled) {
    // change status of this service's availability
    this.isServiceEnabled = isServiceEnabled;
    // and update the service manager if one exists
    if (owner != null) {
      // The owner receives the same flag, so the service and its manager agree on whether the
      // service is enabled.
      owner.setIsServiceEnabled( isServiceEnabled );
    }
  }


  /**
    * Function to set the Print class being used to performs searches upon
    *   request by the SearchServlet.
    * @param printClass A String object with the name of the class to use for the 
    *         Print call that this machine will make
    */
  protected void setPrintClass(String printClass) {
    // Print is not available unless the class loads and instantiates
    printAvailable = false;
    // setup the parameters of the print object and its availability
    try {
      // printClass is replaced only after the class loads and instantiates, so a failing name is
      // never stored or written by store. The earlier print object is kept but marked unavailable.
      // Exceptions other than the three caught here propagate to the caller, including a
      // ClassCastException when the class is not a Search.
      print = (Search)Class.forName( printClass ).newInstance();
      this.printClass = printClass;
      printAvailable = true;
    }
    catch (java.lang.ClassNotFoundException e) {
      // if any exception occurs, then the print object here will be unavailable
      Object[] messageArgs = {servletRootName, new Date(), printClass, e.getLocalizedMessage()};
      ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString( "1050", messageArgs, null ) );
    }
    catch (java.lang.InstantiationException e) {
      // if any exception occurs, then the print object here will be unavailable
      Object[] messageArgs = {servletRootName, new Date(), printClass, e.getLocalizedMessage()};
      ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString( "1060", messageArgs, null ) );
    }
    catch (java.lang.IllegalAccessException e) {
      // if any exception occurs, then the print object here will be unavailable
      Object[] messageArgs = {servletRootName, new Date(), printClass, e.getLocalizedMessage()};
      ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString( "1070", messageArgs, null ) );
    }
  }


  /****  Debugging methods  *****/


  /**
    * Function to set the status of debug logging for this machine class.
    *   If debug logging is disabled then this instance will produce
    *   no logging to any file or console.
    * @param isDebugEnabled boolean value that is true to enable debug logging,
    *   false otherwise.
    */
  protected void setIsDebugEnabled(boolean isDebugEnabled) {
    this.debug_Enabled = isDebugEnabled;
    if (!this.debug_Enabled) {
      // shutdown current debug writer
      if (owner != null) {
        // Only the reference is cleared here; this method does not close the writer.
        owner.debugWriter = null;
      }
    }
    else {
      // start a debug writer if one is not already running
      if ( (owner != null) && (owner.debugWriter == null) ) {
        // Any failure to create the writer is ignored and debugWriter stays null, so no debug log
        // is written. A later setIsDebugEnabled(true) tries again.
        try {
          // The new writer starts with the configured debug destination, delete setting and size.
          owner.debugWriter = new WriteConsoleMessages(debug_Destination, 
          getPropertiesPath() + DEBUG_LOG_FILENAME, debug_DeleteOnRestart, debug_MaxSize);
        }
        catch (Throwable e) {}
      }
    }
  }


  /**
    * Function to set the destination of the debug log for this machine class.
    * @param newDestination String value that determines where the debug log will
    *   go to. This should be one of WriteConsoleMessages class constants.
    */
  protected void setDebugDestination(String newDestination) {
    this.debug_Destination = newDestination;
    // Without an owner or writer the value is only remembered, for store and getProperty.
    if ( (owner != null) && (owner.debugWriter != null) ) {
      owner.debugWriter.setLogDestination(this.debug_Destination);
    }
  }


  /**
    * Function to set the maximum size of the debug log for this machine class.
    * @param newMaxSize long integer with the maximum file size
    */
  protected void setDebugLogMaxSize(long newMaxSize) {
    this.debug_MaxSize = newMaxSize;
    if ( (owner != null) && (owner.debugWriter != null) ) {
      owner.debugWriter.setMaxFileSize(newMaxSize);
    }
  }


  /**
    * Function to set the debug log delete on restart opition for this machine class.
    * @param newSetting boolean value that if true will delete startup log when debugging
    *  is started.
    */
  protected void setDebugLogDeleteOnRestart(boolean newSetting) {
    this.debug_DeleteOnRestart = newSetting;
    if ( (owner != null) && (owner.debugWriter != null) ) {
      owner.debugWriter.setDeleteOnRestart(newSetting);
    }
  }


  /****  Statistics methods  *****/

  /**
    * Function to set the status of statistics logging for this service.
    * @param isStatisticsEnabled boolean value that is true to enable statistics
    *   logging.
    */
  protected void setIsStatisticsEnabled(boolean isStatisticsEnabled) {
    this.statistics_Enabled = isStatisticsEnabled;
    if (!this.statistics_Enabled) {
      // shutdown the statistics thread if it is running
      if ( (owner != null) && (owner.statistics != null) ) {
        // Dropping the reference alone would not stop a started thread, so it is told to stop
        // first. Once the reference is cleared, enabling again builds a new Statistics object.
        owner.statistics.setThreadState(-1);
        // The reference is cleared after the stop request so that a later enable creates and
        // starts a fresh thread.
        owner.statistics = null;
      }
    }
    else {
      // start the statistics thread if it does not exist
      if ( (owner != null) && (owner.statistics == null) ) {
        // The thread is built from the interval and excessive-time fields as they stand now.
        // Values set later reach it only through their setters while owner.statistics is non-null.
        owner.statistics = new Statistics(SERVICE_NAME, getPropertiesPath() + STATISTICS_FILENAME, statistics_UpdateInterval * 1000L, statistics_ExcessivePrintTime * 1000L);

        // After the thread starts, the setters below push changes to it directly.
        if (owner.statistics != null ) {
          // start the thread
          owner.statistics.start();
        }
      }
    }
  }

  /**
    * Function to set the Statistics update interval (in seconds).
    * @param interval Number of seconds between statistics snapshots
    */
  protected void setStatisticsUpdateInterval(long interval) {
    this.statistics_UpdateInterval = interval;
    if ( (owner!=null) && (owner.statistics != null) ) {
      // The stored value is in seconds and the thread is given milliseconds: an interval of 60
      // becomes 60000.
      owner.statistics.setUpdateInterval(interval * 1000);
    }
  }


  /**
    * Function to set the destination of the statistics log for this servlet.
    * @param newDestination String value that determines where the statistics log will
    *   go to. This should be one of WriteConsoleMessages class constants.
    */
  protected void setStatisticsDestination(String newDestination) {
    this.statistics_Destination = newDestination;
    // The statistics object may exist without a statsWriter. In that case only the field changes,
    // and it is not applied to a log.
    if ( (owner!=null) && (owner.statistics != null) && (owner.statistics.statsWriter != null) ) {
      owner.statistics.statsWriter.setLogDestination(this.statistics_Destination);
    }
  }


  /**
    * Function to set the maximum size of the statistics log for this machine class.
    * @param newMaxSize long integer with the maximum file size
    */
  protected void setStatisticsLogMaxSize(long newMaxSize) {
    this.statistics_MaxSize = newMaxSize;
    if ( (owner!=null) && (owner.statistics != null) && (owner.statistics.statsWriter != null) ) {
      owner.statistics.statsWriter.setMaxFileSize(newMaxSize);
    }
  }

  /**
    * Function to set the statistics log delete on restart opition for this machine class.
    * @param newSetting boolean value that if true will delete startup log when statistics
    *  is started.
    */
  protected void setStatisticsLogDeleteOnRestart(boolean newSetting) {
    this.statistics_DeleteOnRestart = newSetting;
    if ( (owner!=null) && (owner.statistics != null) && (owner.statistics.statsWriter != null) ) {
      owner.statistics.statsWriter.setDeleteOnRestart(newSetting);
    }
  }


  /**
    * Function to set the number of seconds required to classify a print as excessive.
    *   Print's exceeding this length of time will be classified in the statistics as 'excessive'.
    * @param newTime number of seconds to classify service requests as excessive
    */
  protected void setStatisticsExcessivePrintTime(long newTime) {
    this.statistics_ExcessivePrintTime = newTime;
    if ( (owner != null) && (owner.statistics != null) ) {
      // Seconds are converted to milliseconds for the running thread: 20 becomes 20000.
      owner.statistics.setExcessiveQueryTime(newTime * 1000);
    }
  }


  /**************************************************/
  /*********     Property Load/Store Methods    *****/

  /** Returns the requested property from this object.
    * @param name String with the property name.
    * @return String with the property value or null if no known property exists with the name.
    */
  public String getProperty(String name) {
    // A null or empty name and an unknown name all give null, so a caller cannot tell a missing
    // property from a bad name.
    if ( (name==null) || (name.length()<1) ) {
      return null;
    }

    int lookUp = name.toLowerCase().hashCode();
    if (lookUp==HASH_PrintClass) {
      return printClass;
    }
    if (lookUp==HASH_Enabled) {
      return (isServiceEnabled) ? "true" : "false";
    }
    if (lookUp==HASH_Debug_Enabled) {
      return (debug_Enabled) ? "true" : "false";
    }
    if (lookUp==HASH_Debug_Destination) {
      return getDebugDestination();
    }
    if (lookUp==HASH_Debug_LogFile_MaxSize) {
      return Long.toString( debug_MaxSize );
    }
    if (lookUp==HASH_Debug_LogFile_DeleteOnRestart) {
      return (debug_DeleteOnRestart) ? "true" : "false";
    }
    if (lookUp==HASH_Statistics_Enabled) {
      return (statistics_Enabled) ? "true" : "false";
    }
    if (lookUp==HASH_Statistics_UpdateInterval) {
      return Long.toString( statistics_UpdateInterval );
    }
    if (lookUp==HASH_Statistics_Destination) {
      return getStatisticsDestination();
    }
    if (lookUp==HASH_Statistics_LogFile_MaxSize) {
      return Long.toString( statistics_MaxSize );
    }
    if (lookUp==HASH_Statistics_LogFile_DeleteOnRestart) {
      return (statistics_DeleteOnRestart) ? "true" : "false";
    }
    if (lookUp==HASH_Statistics_ExcessivePrintTime) {
      return Long.toString( statistics_ExcessivePrintTime );
    }

    return null;
  }

  /** Sets the requested property for this object.
    * @param name String with the name of the property to set.
    * @param value String with the value to actually set the property.
    * @return boolean value that will be false if either no such property is known or the set operation failed.
    */
  public boolean setProperty(String name, String value) {
    // A null value is refused without changing anything, just as a null or empty name is.
    if ( (name==null) || (name.length()<1) || (value==null) ) {
      return false;
    }
    name = name.toLowerCase();
    value.toLowerCase();

    // Lookup compares only the hash of the lower-cased name, so matching ignores case
    // ("printservlet.enabled" finds the Enabled branch). Any name whose lower-cased hash equals a
    // known one is treated as that property, and the first matching branch wins. A new property
    // must not share a hash with an existing one.
    int lookUp = name.hashCode();
    if (lookUp==HASH_PrintClass) {
      setPrintClass( value );
    }
    else if (lookUp==HASH_Enabled) {
      // Boolean.valueOf gives true only for "true" in any case. Any other text, such as "yes" or
      // "1", turns the service off rather than being rejected.
      setIsServiceEnabled(Boolean.valueOf(value).booleanValue());
    }
    else if (lookUp==HASH_Debug_Enabled) {
      setIsDebugEnabled(Boolean.valueOf(value).booleanValue());
    }
    else if (lookUp==HASH_Debug_Destination) {
      setDebugDestination( value );
    }
    else if (lookUp==HASH_Debug_LogFile_MaxSize) {
      // Long.parseLong throws NumberFormatException for a non-numeric value. That exception leaves
      // setProperty instead of making it return false, and the field keeps its old value. The same
      // holds for the other numeric properties.
      setDebugLogMaxSize(Long.parseLong(value));
    }
    else if (lookUp==HASH_Debug_LogFile_DeleteOnRestart) {
      setDebugLogDeleteOnRestart(Boolean.valueOf(value).booleanValue());
    }
    else if (lookUp==HASH_Statistics_Enabled) {
      setIsStatisticsEnabled(Boolean.valueOf(value).booleanValue());
    }
    else if (lookUp==HASH_Statistics_UpdateInterval) {
      setStatisticsUpdateInterval(Long.parseLong(value));
    }
    else if (lookUp==HASH_Statistics_Destination) {
      setStatisticsDestination( value );
    }
    else if (lookUp==HASH_Statistics_LogFile_MaxSize) {
      setStatisticsLogMaxSize(Long.parseLong(value));
    }
    else if (lookUp==HASH_Statistics_LogFile_DeleteOnRestart) {
      setStatisticsLogDeleteOnRestart(Boolean.valueOf(value).booleanValue());
    }
    else if (lookUp==HASH_Statistics_ExcessivePrintTime) {
      setStatisticsExcessivePrintTime(Long.parseLong(value));
    }
    else { // property unknown
      // Unknown names change nothing and report false. Known names report true even when the
      // setter could not apply the value, as setPrintClass does when loading fails.
      return false;
    }
    return true;
  }

  /**
    * Function saves this object's properties into a buffered writer.
    *
    * @param out BufferedWriter for the properties to be saved into.
    * @throws IOException with I/O exception if there is an error writing the
    *   properties to the BufferedWriter stream
    */
  protected void store(BufferedWriter out) throws IOException {
    // Every property is written with the same alignment width so that the values line up in the
    // saved file.
    int c = ALIGNMENTColumn;

    /* properties string to create based upon the values of this object */
    String propertiesString;

    // output properties header
    out.write(HEADER);

    // output service properties label
    out.write("# Service Properties");
    out.newLine();

    // output the service enabled property
    propertiesString = ((isServiceEnabled) ? "true" : "false");
    saveProperty(out, STRING_Enabled, propertiesString, c);

    // output the Print class currently in use
    propertiesString = printClass;
    // This is the last class name that loaded successfully, or the default, never a name that
    // failed.
    saveProperty(out, STRING_PrintClass, propertiesString, c);

    out.newLine();

    // output debug label
    out.write("# Debugging properties");
    out.newLine();

    // output the service debug enabled property
    propertiesString = ((debug_Enabled) ? "true" : "false");
    saveProperty(out, STRING_Debug_Enabled, propertiesString, c);

    // output the debug log destination
    propertiesString = debug_Destination;
    saveProperty(out, STRING_Debug_Destination, propertiesString, c);

    // output the debug log max size of file
    propertiesString = Long.toString(debug_MaxSize);
    saveProperty(out, STRING_Debug_LogFile_MaxSize, propertiesString, c);

    // output the debug log delete on startup of file
    propertiesString = ((debug_DeleteOnRestart) ? "true" : "false");
    saveProperty(out, STRING_Debug_LogFile_DeleteOnRestart, propertiesString, c);

    out.newLine();

    // output statistics label
    out.write("# Statistics properties");
    out.newLine();

    // output the service statistics enabled property
    propertiesString = ((statistics_Enabled) ? "true" : "false");
    saveProperty(out, STRING_Statistics_Enabled, propertiesString, c);

    // output the statistics snap shot interval
    propertiesString = Long.toString(statistics_UpdateInterval);
    saveProperty(out, STRING_Statistics_UpdateInterval, propertiesString, c);

    // output the statistics log destination
    propertiesString = statistics_Destination;
    saveProperty(out, STRING_Statistics_Destination, propertiesString, c);

    // output the statistics log max size of file
    propertiesString = Long.toString(statistics_MaxSize);
    saveProperty(out, STRING_Statistics_LogFile_MaxSize, propertiesString, c);

    // output the statistics log delete on startup of file
    propertiesString = ((statistics_DeleteOnRestart) ? "true" : "false");
    saveProperty(out, STRING_Statistics_LogFile_DeleteOnRestart, propertiesString, c);

    // output the statistics log excessive Print time
    propertiesString = Long.toString(statistics_ExcessivePrintTime);
    saveProperty(out, STRING_Statistics_ExcessivePrintTime, propertiesString, c);
  }

} // end of PrintServletProperties class
