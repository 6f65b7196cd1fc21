/*
 * Holds the server-wide settings that apply to every search service, keeping each known key in a
 * typed field for fast lookup. Values arrive as strings through setProperty, which matches the key
 * without regard to case and parses the value. It then applies the value through a setter that may
 * also reconfigure live helpers: the owner's debug and error writers, a Billing or a QueryLog. The
 * fromDefaults bit mask records for each key whether the value was given explicitly or taken from
 * the defaults instance. getProperty turns the fields back into strings, and store writes only the
 * explicit values, grouped under section headings.
 */
package ElmeRa.Server;

import ElmeRa.Server.I18N.I18N_ServerConsoleMessages;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

public class GeneralProperties extends Properties
{
  // debug
  private static final boolean m_DEBUG = false;

  public static final String MODULE_NAME               = "GeneralProperties";
  
  
  // constants
  public static final String GENERAL_PROPERTIES_FILENAME = "General.properties";

  /**
   * Appended straight to getBasePath() when the debug writer is created, with no separator added,
   * so the result relies on the base path ending in one.
   */
  protected static final String DEBUG_LOG_FILENAME      = "Debug.log";
  
  /**
   * Passed to every saveProperty call in store.
   */
  protected static final int    ALIGNMENTColumn            = 39;

  /**
   * A typed, zero-length array handed to Vector.toArray and ArrayList.toArray so they return
   * String[] rather than Object[]; because its length is zero they always allocate a fresh array.
   */
  protected static final String[] STRING_ARRAY_EMPTY = new String[] { };

  // GLOBAL KEYS
  /** SearchSite.Enabled    (boolean)
   */
  public static final String STRING_SearchSite_Enabled   = "SearchSite.Enabled";
  /**
   * Each key has a pair of constants. The first is the hash of its lower-cased name, which
   * getProperty and setProperty compare against, so "debuglog.enabled" and "DebugLog.Enabled" give
   * the same value. The second is one bit in fromDefaults. Matching compares only these hashes,
   * never the strings themselves, so a new key needs a hash distinct from every other key's and a
   * bit not yet used.
   */
  private static final int    HASH_SearchSite_Enabled    = STRING_SearchSite_Enabled.toLowerCase().hashCode();
  /**
   * Bits run upward from 0x01, one per key, up to 0x400000 for Site.Cluster.Receive.Enabled, so
   * the 23 keys use the low 23 bits of the int mask.
   */
  private static final int      BIT_SearchSite_Enabled   = 0x01;

  public static final String STRING_DebugLog_Enabled     = "DebugLog.Enabled";
  private static final int    HASH_DebugLog_Enabled      = STRING_DebugLog_Enabled.toLowerCase().hashCode();
  private static final int      BIT_DebugLog_Enabled     = 0x02;

  public static final String STRING_DebugLog_MaxSize     = "DebugLog.MaxSize";
  private static final int    HASH_DebugLog_MaxSize      = STRING_DebugLog_MaxSize.toLowerCase().hashCode();
  private static final int      BIT_DebugLog_MaxSize     = 0x04;

  public static final String STRING_ErrorLog_MaxSize     = "ErrorLog.MaxSize";
  private static final int    HASH_ErrorLog_MaxSize      = STRING_ErrorLog_MaxSize.toLowerCase().hashCode();
  private static final int      BIT_ErrorLog_MaxSize     = 0x08;
  
  public static final String STRING_Monitor_SiteCache_PurgeSiteSeconds = "Monitor.SiteCache.PurgeSiteSeconds";
  private static final int    HASH_Monitor_SiteCache_PurgeSiteSeconds  = STRING_Monitor_SiteCache_PurgeSiteSeconds.toLowerCase().hashCode();
  private static final int      BIT_Monitor_SiteCache_PurgeSiteSeconds = 0x10;
  /**
   * 20 * 60 * 1000 = 1,200,000 ms, which getProperty and store report as 1200 seconds.
   */
  private static final long    DEFAULT_PURGESITE_MILLIS                = 20 * 60 * 1000;

  public static final String STRING_Response_Encoding_Default   = "Response.Encoding.Default";
  private static final int    HASH_Response_Encoding_Default    = STRING_Response_Encoding_Default.toLowerCase().hashCode();
  private static final int      BIT_Response_Encoding_Default   = 0x20;
  public static final String STRING_PotentialHits_Max           = "Response.PotentialHits.Max";
  private static final int    HASH_PotentialHits_Max            = STRING_PotentialHits_Max.toLowerCase().hashCode();
  private static final int      BIT_PotentialHits_Max           = 0x40;

  public static final String STRING_BillingLog_Enabled          = "BillingLog.Enabled";
  private static final int    HASH_BillingLog_Enabled           = STRING_BillingLog_Enabled.toLowerCase().hashCode();
  private static final int      BIT_BillingLog_Enabled          = 0x80;
  public static final String STRING_BillingLog_UpdateInterval   = "BillingLog.UpdateInterval";
  private static final int    HASH_BillingLog_UpdateInterval    = STRING_BillingLog_UpdateInterval.toLowerCase().hashCode();
  private static final int      BIT_BillingLog_UpdateInterval   = 0x100;
  public static final String STRING_BillingLog_BeginDates       = "BillingLog.CycleBeginDates";
  private static final int    HASH_BillingLog_BeginDates        = STRING_BillingLog_BeginDates.toLowerCase().hashCode();
  private static final int      BIT_BillingLog_BeginDates       = 0x200;

  public static final String STRING_QueryLog_Enabled            = "QueryLog.Enabled";
  private static final int    HASH_QueryLog_Enabled             = STRING_QueryLog_Enabled.toLowerCase().hashCode();
  private static final int      BIT_QueryLog_Enabled            = 0x400;
  public static final String STRING_QueryLog_Filename           = "QueryLog.Filename";
  private static final int    HASH_QueryLog_Filename            = STRING_QueryLog_Filename.toLowerCase().hashCode();
  private static final int      BIT_QueryLog_Filename           = 0x800;
  public static final String STRING_QueryLog_Template           = "QueryLog.Template";
  private static final int    HASH_QueryLog_Template            = STRING_QueryLog_Template.toLowerCase().hashCode();
  private static final int      BIT_QueryLog_Template           = 0x1000;
  public static final String STRING_QueryLog_BeginDates         = "QueryLog.BeginDates";
  private static final int    HASH_QueryLog_BeginDates          = STRING_QueryLog_BeginDates.toLowerCase().hashCode();
  private static final int      BIT_QueryLog_BeginDates         = 0x2000;
  public static final String STRING_QueryLog_ExcludeIPs         = "QueryLog.ExcludeIPs";
  private static final int    HASH_QueryLog_ExcludeIPs          = STRING_QueryLog_ExcludeIPs.toLowerCase().hashCode();
  private static final int      BIT_QueryLog_ExcludeIPs         = 0x4000;
  public static final String STRING_QueryLog_Mail_Enabled       = "QueryLog.Mail.Enabled";
  private static final int    HASH_QueryLog_Mail_Enabled        = STRING_QueryLog_Mail_Enabled.toLowerCase().hashCode();
  private static final int      BIT_QueryLog_Mail_Enabled       = 0x8000;
  public static final String STRING_QueryLog_Mail_Recipients    = "QueryLog.Mail.Recipients";
  private static final int    HASH_QueryLog_Mail_Recipients     = STRING_QueryLog_Mail_Recipients.toLowerCase().hashCode();
  private static final int      BIT_QueryLog_Mail_Recipients    = 0x10000;

  public static final String STRING_Request_Encoding_Default    = "Request.Encoding.Default";
  private static final int    HASH_Request_Encoding_Default     = STRING_Request_Encoding_Default.toLowerCase().hashCode();
  private static final int      BIT_Request_Encoding_Default    = 0x20000;
  
  /**
   * Selects which list the private setMailRecipients(String, int) fills: MAILTYPE_QueryLog picks
   * the query-log list, and any other value picks the general mail list.
   */
  public static final int    MAILTYPE_Error                     = 1;
  public static final int    MAILTYPE_QueryLog                  = 2;
  public static final String STRING_Mail_Enabled                = "Mail.Enabled";
  private static final int    HASH_Mail_Enabled                 = STRING_Mail_Enabled.toLowerCase().hashCode();
  private static final int      BIT_Mail_Enabled                = 0x40000;
  public static final String STRING_Mail_Recipients             = "Mail.Recipients";
  private static final int    HASH_Mail_Recipients              = STRING_Mail_Recipients.toLowerCase().hashCode();
  private static final int      BIT_Mail_Recipients             = 0x80000;

  public static final String STRING_Cluster_Send_Enabled        = "Site.Cluster.Send.Enabled";
  private static final int    HASH_Cluster_Send_Enabled         = STRING_Cluster_Send_Enabled.toLowerCase().hashCode();
  private static final int      BIT_Cluster_Send_Enabled        = 0x100000;
  /**
   * Used both to split Site.Cluster.Send.ClusterNames in setPushToClusterNames(String) and to join
   * the names again in getPushToClusterNamesString.
   */
  public static final String CLUSTER_NAMES_SEPARATOR            = ";";
  public static final String STRING_PushToCluster               = "Site.Cluster.Send.ClusterNames";
  private static final int    HASH_PushToCluster                = STRING_PushToCluster.toLowerCase().hashCode();
  private static final int      BIT_PushToCluster               = 0x200000;
  public static final String STRING_Cluster_Receive_Enabled     = "Site.Cluster.Receive.Enabled";
  private static final int    HASH_Cluster_Receive_Enabled      = STRING_Cluster_Receive_Enabled.toLowerCase().hashCode();
  private static final int      BIT_Cluster_Receive_Enabled     = 0x400000;

  // Keys of the properties held by this class as instance variables,
  // passed as an array to Properties.
  public static String[] CONTAINS_Props = {
    STRING_SearchSite_Enabled,
    STRING_DebugLog_Enabled,
    STRING_DebugLog_MaxSize,
    STRING_ErrorLog_MaxSize,
    STRING_Monitor_SiteCache_PurgeSiteSeconds,
    STRING_Request_Encoding_Default,
    STRING_Response_Encoding_Default,
    STRING_PotentialHits_Max,
    STRING_BillingLog_Enabled,
    STRING_BillingLog_UpdateInterval,
    STRING_BillingLog_BeginDates,
    STRING_QueryLog_Enabled,
    STRING_QueryLog_Template,
    STRING_QueryLog_BeginDates,
    STRING_QueryLog_ExcludeIPs,
    STRING_QueryLog_Mail_Enabled,
    STRING_QueryLog_Mail_Recipients,
    STRING_Mail_Enabled,
    STRING_Mail_Recipients,
    STRING_Cluster_Send_Enabled,
    STRING_PushToCluster,
    STRING_Cluster_Receive_Enabled,
  }; 

  // misc. constants
  protected static final String HEADER  =
    "# ElmeRa Server, General Properties File" + lineSeparator +
    "#" + lineSeparator +
    "# The General properties are applied to all search services (search, print, tree, etc.)" + lineSeparator +
    "#" + lineSeparator +
    "# Key / Value pairs can take only the following form:" + lineSeparator +
    "#   PropertyName=value" + lineSeparator +
    "#   (Property names are not case-sensitive)" + lineSeparator +
    lineSeparator + 
    lineSeparator + 
    lineSeparator;



  // member data
  protected GeneralProperties                defaults = null;
  /**
   * Holds one bit per key (the BIT_ constants). A set bit means the value comes from the defaults
   * and store skips it; a cleared bit means the value was given explicitly. -1 has every bit set,
   * which is what isAllDefaults tests. Once any bit is cleared, isAllDefaults stays false until
   * that bit is set again by the use-default marker.
   */
  protected int                             fromDefaults = -1; // marks all "null"

  // vars based upon properties        
  protected boolean                         searchSite_Enabled = false;
  protected boolean                         debug_Enabled      = false;  // debug
  /**
   * Handed to the debug writer as its maximum file size, both when setIsDebugEnabled creates the
   * writer and whenever setDebugLogMaxSize changes it.
   */
  protected long                            debug_MaxSize      = 30000;
  protected long                            errors_MaxSize     = 30000;
  /**
   * Kept in milliseconds while the property is given in seconds. setProperty multiplies by 1000,
   * and getProperty and store divide by 1000, so "90" stores 90000 and reads back as "90".
   */
  protected long                            siteCache_PurgeSiteMillis = DEFAULT_PURGESITE_MILLIS;
  /**
   * Kept as a converter name; the public getters and store pass it through
   * CharacterEncoding.getPreferredEncodingName before returning or writing it.
   */
  protected String                          default_Request_ConverterName = "UTF8";
  protected String                          default_Response_ConverterName = "UTF8";
  protected int                             potentialHits_Max = 10000;

  /**
   * Exists only while billing is enabled: setIsBillingEnabled creates it on enabling and drops it
   * on disabling.
   */
  protected Billing                         billing = null;
  protected boolean                         billingLog_Enabled = false;
  /**
   * In seconds; 0x708 is 1800, which setBillingLogUpdateInterval hands to Billing multiplied by
   * 1000.
   */
  protected int                             billingLog_UpdateInterval = 0x00000708;
  protected String                          billingLog_BeginDates = "*, 1, *,";
  
  /**
   * Like billing, present only while query logging is enabled and the QueryLog constructor
   * succeeded.
   */
  protected QueryLog                        queryLog = null;
  protected boolean                         queryLog_Enabled = false;
  /**
   * A bare file name with no directory; getQueryLogFilename places it under the logs folder of the
   * base path. It stays null until a non-empty name is set, and clone resets it to null.
   */
  protected String                          queryLog_FilenameNoPath = null;
  protected String                          queryLog_Template = "ReportTemplate.html";
  protected String                          queryLog_BeginDates = "*, *, 0,";
  protected long                            queryLog_MaxSize = 30000;
  protected boolean                         queryLog_mail_Enabled = false;  // mail the query log reports (not logs)?
  /**
   * A Vector of address strings, where null means no list; neither recipient setter leaves an
   * empty Vector here.
   */
  protected Vector                          queryLog_mail_Recipients = null;

  /**
   * Compared with String.startsWith in isExcluded, so each entry works as a prefix rather than a
   * full address.
   */
  protected String[]                        queryLog_ExcludeIPs = null; // IP prefixes to ignore in queries

  protected boolean                         mail_Enabled = false;
  protected Vector                          mail_Recipients = null;
    
  protected boolean                         clusterSendEnabled = false;
  /**
   * Cluster names split on CLUSTER_NAMES_SEPARATOR; null when no names string has been given.
   */
  protected Vector                          pushToClusters = null;
  protected boolean                         clusterReceiveEnabled = false;
  
  
  /* -------------------- Constructor -------------*/
  
  public GeneralProperties(SearchSite owner, GeneralProperties defaults)
    throws NullPointerException, IOException
  {
    // The superclass receives the owner and the defaults.
    super(owner, defaults);
    // Keeps a typed reference to the defaults so setProperty can read their fields directly when a
    // value asks for the default.
    this.defaults = defaults;
    // Names this instance's file General.properties.
    super.setPropertiesFilename(GENERAL_PROPERTIES_FILENAME);
  }

  /** Returns an array of properties that are stored in this class.
      The properties are stored in this sub-class as instance variables
      for faster lookup.
   */
  public String[] getProperties()
  {
    // Returns the shared static array itself, not a copy, so a change made through it is seen by
    // every instance.
    return CONTAINS_Props;
  }
  
  /* -------------------- Retrieving properties ------------- */
  
  public String getRequestEncodingDefault()
  {
    // Converts the stored converter name to its preferred encoding name on each call.
    return CharacterEncoding.getPreferredEncodingName(default_Request_ConverterName);
  }
  
  public String getResponseEncodingDefault()
  {
    return CharacterEncoding.getPreferredEncodingName(default_Response_ConverterName);
  }

  public int getMaxPotentialHits()
  {
    return potentialHits_Max;
  }
  
  public boolean getIsMailEnabled()
  {
    return mail_Enabled;
  }

  public Vector getMailRecipients()
  {
    return mail_Recipients;
  }

  public String getMailRecipientsStr()
  {
    // Joins the recipients with "; ". An absent or empty list gives "" rather than null, because
    // getArrayAsStr returns "" in both cases.
    return getArrayAsStr(mail_Recipients==null? null : (String[])mail_Recipients.toArray(STRING_ARRAY_EMPTY), "; ");
  }
  
  public boolean getIsQueryLogMailEnabled()
  {
    return queryLog_mail_Enabled;
  }

  public Vector getQueryLogMailRecipients()
  {
    return queryLog_mail_Recipients;
  }
  
  public String getQueryLogMailRecipientsStr()
  {
    // Same joining as getMailRecipientsStr, applied to the query-log list.
    return getArrayAsStr(queryLog_mail_Recipients==null? null : (String[])queryLog_mail_Recipients.toArray(STRING_ARRAY_EMPTY), "; ");
  }

  public Vector getQueryLogReports()
  {
    // Looks in the logs folder under the base path.
    String report_path = PathUtils.ensureNormalizedPath(true, 
                                                        getBasePath(), "logs", null, null, null);
    File f = new File(report_path);
    if(f != null && f.isDirectory()) {
      // Accepts readable files of at least one byte whose name does not end in ".log", so files
      // named *.log are left out of the list.
      FilenameFilter filter = new FilenameFilter() {
        public boolean accept(File dir, String fName) {
          
          File f = new File(dir, fName);
          if(f.canRead() && f.length() >= 1 &&
             !fName.endsWith(".log")) {
            return true;
          } else {
            return false;
          }
        }
      };
      
      // Holds bare names, not paths, in the order File.list returns them, which is not sorted.
      Vector ret = new Vector(Arrays.asList(f.list(filter)));
      return ret;
    } else {
      // Returns null, not an empty Vector, when the logs folder is missing or is not a directory.
      return null;
    }
  }
  
  public String getQueryLogReportsStr()
  {
    Vector logs = getQueryLogReports();
    // Joins the names with newlines; gives "" when there are no matching files or no logs folder.
    return getArrayAsStr(logs==null? null : (String[])logs.toArray(STRING_ARRAY_EMPTY), "\n");
  }
  
  /** Cluster property.
   *  The names of the clusters to send to.
   */
  public Vector getPushToClusterNamesVector()
  {
    // Returns the stored Vector itself, so changes made to it alter this object's setting.
    return pushToClusters;
  }
  
  /** Cluster property.
   *  The names of the clusters to send to, delimited by ";".
   *  @return null if no clusters are specified.
   */
  public String getPushToClusterNamesString()
  {
    // The buffer is created only on the first non-empty name, so a list holding only null or empty
    // names yields null, just like an absent list. For example, ["east", "", "west"] gives
    // "east;west".
    StringBuffer sb = null;
    if(pushToClusters != null && pushToClusters.size() > 0) {
      for(Enumeration en=pushToClusters.elements(); en !=  null && en.hasMoreElements();) {
        String t = (String)en.nextElement();
        if(t != null && t.length() > 0) {
          if(sb == null) {
            sb = new StringBuffer(pushToClusters.size()*(20));
          }
          if(sb != null) {
            if(sb.length() > 0) {
              sb.append(CLUSTER_NAMES_SEPARATOR);
            }
            sb.append(t);
          }
        }
      }
      return sb==null?null:sb.toString();
    } else {
      return null;
    }
  }
  
  /** Cluster property.
   *  Whether sending to the named clusters is enabled.
   */
  public boolean getIsClusterSendEnabled()
  {
    return clusterSendEnabled;
  }
  
  /** Cluster property.
   *  Whether receiving from other clusters is enabled.
   */
  public boolean getIsClusterReceiveEnabled()
  {
    return clusterReceiveEnabled;
  }
  
  /* -------------------- Cloning -------------*/
  

  protected Object clone(SearchSite owner, Properties defaultProps)
    throws CloneNotSupportedException, NullPointerException, IOException
  {
    // super.clone supplies the copy; the following steps reset the fields tied to this instance.
    GeneralProperties gp = (GeneralProperties)super.clone(owner, defaultProps);
    gp.defaults = (GeneralProperties)defaultProps;
    // Marks every key as coming from the defaults, so storing the copy writes no explicit values
    // until setProperty is called on it.
    gp.fromDefaults = -1;  // no vars are defined
          
    gp.queryLog_FilenameNoPath = null;
    // Turning query logging off first sets the copy's queryLog to null. The next call then, if
    // this instance has logging on, builds a new QueryLog bound to the copy instead of keeping
    // whatever queryLog the copy held after super.clone.
    gp.setIsQueryLogEnabled(false);
    gp.setIsQueryLogEnabled(getIsQueryLogEnabled());
    
    // Sets the copy's file name again after super.clone.
    gp.setPropertiesFilename(GENERAL_PROPERTIES_FILENAME);

    return gp;
  }

  
  /** Checks the fromDefaults flag to determine if this GeneralProperties
      completely inherits its properties from its defaults.
   */
  protected boolean isAllDefaults()
  {
    // True only while every bit is still set, meaning no key has an explicit value since
    // construction or cloning, or each such key was set back to the default.
    return fromDefaults == -1;
  }


  /* ------------------- Getting, Saving, and Updating properties -------------- */

  /* -------- enable / disable debugging -------- */

  protected void setIsDebugEnabled(boolean enabled)
  {
    // Disabling drops the owner's debug writer. Enabling creates one only if the owner has none,
    // writing to Debug.log under the base path with the current debug_MaxSize.
    debug_Enabled = enabled;
    if(!debug_Enabled) {
      if(owner != null) {
        owner.debugWriter = null;
      }
    } else if(owner != null) {
      if(owner.debugWriter == null) {
        try {
          // Any failure here is swallowed, which leaves the owner without a debug writer while
          // debug_Enabled stays true.
          owner.debugWriter = 
            new WriteConsoleMessages("file", getBasePath() + DEBUG_LOG_FILENAME, false, debug_MaxSize);
        } catch (Throwable t) { } // ignore this failure on config
      }
    }
  }
  
  protected void setDebugLogMaxSize(long maxFileSize)
  {
    // Applied both to the field and to an existing debug writer, so DebugLog.MaxSize can come
    // before or after DebugLog.Enabled with the same end result.
    debug_MaxSize = maxFileSize;
    if(owner != null) {
      if(owner.debugWriter != null) {
        owner.debugWriter.setMaxFileSize(debug_MaxSize);
      }
    }
  }

  protected void setErrorLogMaxSize(long maxFileSize)
  {
    // Only an existing error writer is updated; this class never creates one.
    errors_MaxSize = maxFileSize;
    if(owner != null) {
      if(owner.errorWriter != null) {
        owner.errorWriter.setMaxFileSize(errors_MaxSize);
      }
    }
  }

  /* -------- enable / disable billing -------- */

  protected void setIsBillingEnabled(boolean enable)
  {
    // A new Billing receives only the base path. The stored update interval and begin dates reach
    // it only through their setters called after it exists, so the order in which these keys are
    // set matters.
    billingLog_Enabled = enable;
    if(!billingLog_Enabled) {
      billing = null;
    } else if(billing == null) {
      billing = new Billing(getBasePath());
    }
  }

  protected void setBillingLogUpdateInterval(int updateInterval)
  {
    billingLog_UpdateInterval = updateInterval;
    if(billing != null) {
      // Converts seconds to milliseconds; for example, 1800 becomes 1,800,000.
      billing.setUpdateInterval(updateInterval*1000); // millis
    }
  }
  
  protected void setBillingLogCycleBeginDates(String cycleBeginDates)
  {
    // A null or empty value keeps the previous dates, in the field and in any live Billing.
    if(cycleBeginDates == null || cycleBeginDates.length() < 1) {
      return;
    }
    
    billingLog_BeginDates = cycleBeginDates;
    if(billing != null) {
      billing.setBillingCycleBeginDates(billingLog_BeginDates);
    }
  }
  
  /* -------- query logging -------- */

  protected boolean getIsQueryLogEnabled()
  {
    return queryLog_Enabled;
  }

  protected void setIsQueryLogEnabled(boolean enable)
  {
    // A new QueryLog is built around this instance and given the stored begin dates. Any failure
    // is swallowed; if the constructor threw, queryLog stays null while queryLog_Enabled is true.
    queryLog_Enabled = enable;
    if(!queryLog_Enabled) {
      queryLog = null;
    } else if(queryLog == null) {
      try {
        queryLog = new QueryLog(this);
        queryLog.setBeginDates(queryLog_BeginDates);
      } catch (Throwable t) { } // ignore failure on configure
    }
  }

  protected void setQueryLogFilename(String filenameNoPath)
  {
    // A null or empty value leaves the name unchanged. Otherwise only the file part is kept,
    // through PathUtils.getFilename, and a live QueryLog is given the new name directly.
    if(filenameNoPath == null || filenameNoPath.length() < 1) {
      return;
    }

    queryLog_FilenameNoPath = PathUtils.getFilename(filenameNoPath);
    if(queryLog != null) {
      queryLog.queryLog_FilenameNoPath = getQueryLogFilenameNoPath();
    }
  }

  protected String getQueryLogFilename()
  {
    // Combines the base path, the logs folder and the stored name. getProperty returns this full
    // form for QueryLog.Filename, while store writes the bare name.
    return PathUtils.ensureNormalizedPath(false, 
                                          basePath, "logs", queryLog_FilenameNoPath, null, null);
  }

  protected String getQueryLogFilenameNoPath()
  {
    return queryLog_FilenameNoPath;
  }

  protected QueryLog getQueryLogger()
  {
    return queryLog;
  }
  
  protected void setQueryLogTemplate(String template)
  {
    // Stored as given, with no check that the file exists.
    queryLog_Template = template;
  }

  protected String getQueryLogTemplate()
  {
    return queryLog_Template;
  }

  public String getQueryLogTemplateFullPathname()
  {
    // Passing null selects the configured template.
    return getQueryLogTemplateFullPathname(null);
  }

  /** Retrieve the absolute path to the specified template.  Otherwise,
      use the default log template.
   */
  public String getQueryLogTemplateFullPathname(String requestedTemplate)
  {
    // Produce the filepart name (only) using java.io.File to insure the
    // delimeters agree for the current OS.
    if(requestedTemplate != null && requestedTemplate.trim().length() > 0) {
      // Keeps only the final name part, so a request for "reports/Custom.html" resolves to
      // "Custom.html" directly under the base path. Only null falls back to queryLog_Template; a
      // blank string fails the trim check and is passed on as it is.
      requestedTemplate = new File(requestedTemplate).getName();
    }
    
    return PathUtils.ensureNormalizedPath(false, 
                                          basePath, 
                                          requestedTemplate == null ? queryLog_Template : requestedTemplate, 
                                          null, null, null);
  }
  
  public String getLogFilenameNow()
  {
    if(queryLog != null) {
      // Returns null when query logging is off.
      return queryLog.getLogFilenameNow();
    } else {
      return null;
    }
  }
  
  protected void setQueryLogMaxSize(long maxFileSize)
  {
    // The size is stored even when no writer exists yet; a writer that exists now gets it at once.
    queryLog_MaxSize = maxFileSize;
    if(queryLog != null) {
      if(queryLog.queryWriter != null) {
        queryLog.queryWriter.setMaxFileSize(queryLog_MaxSize);
      }
    }
  }

  /** beginDates specifies when to begin a new query log.
   */
  protected void setQueryLogBeginDates(String beginDates)
  {
    // A null or empty value keeps the previous dates; otherwise a live QueryLog is updated as
    // well.
    if(beginDates == null || beginDates.length() < 1) {
      return;
    }
    
    queryLog_BeginDates = beginDates;
    if(queryLog != null) {
      queryLog.setBeginDates(beginDates);
    }
  }

  /**
   * A null array clears the list, and an empty array is ignored. A non-empty array is stored as
   * given unless one of its elements is null, in which case nothing changes. The array is kept by
   * reference, so with the use-default marker this instance shares the defaults' array.
   */
  protected void setQueryLogExcludeIPs(String[] excludeIPs)
  {
    // null clears the list
    if(excludeIPs == null || excludeIPs.length > 0) {
      for(int ip_ii = 0; excludeIPs != null && ip_ii < excludeIPs.length; ip_ii++) {
        if(excludeIPs[ip_ii] == null || excludeIPs.length < 1) {
          return;
        }
      }
      queryLog_ExcludeIPs = excludeIPs;
    }
  }
  
  /** Parses IP prefixes separated by whitespace, ';' or ','; invalid
      entries are dropped.  null means no IP is excluded.
  */
  protected void setQueryLogExcludeIPs(String ipAddrs)
  {
    // A null or empty string clears the list, so no prefix excludes any address.
    if(ipAddrs == null || ipAddrs.length() == 0) {
        queryLog_ExcludeIPs = null;
    } else {
      // Splits on spaces, tabs, line breaks, ';' and ','. StringTokenizer skips empty tokens, so
      // "a,, b;c" gives "a", "b" and "c" before validation.
      StringTokenizer st = new StringTokenizer(ipAddrs, " \t\n\r;,");
      ArrayList list = null;
      while(st != null && st.hasMoreTokens()) {
        String ip = st.nextToken();
        // Only tokens that HttpUtils.isValidIP accepts, with false as its second argument, are
        // kept; the others are dropped without a message.
        if(HttpUtils.isValidIP(ip, false)) {
          if(list == null) {
            list = new ArrayList(10);
          }
          if(list != null) {
            list.add(ip);
          }
        }
      }
      // If no token survives, the list becomes null rather than an empty array.
      if(list == null || list.size() < 1) {
        queryLog_ExcludeIPs = null;
      } else {
        queryLog_ExcludeIPs = (String[])list.toArray(STRING_ARRAY_EMPTY);
      }
    }
  }
  
  public String[] getQueryLogExcludeIPs()
  {
    return queryLog_ExcludeIPs;
  }
  
  public String getQueryLogExcludeIPsStr()
  {
    // Joins the prefixes with newlines; gives "" when there is no list.
    return getArrayAsStr(queryLog_ExcludeIPs, "\n");
  }

  /**
   * @param remoteAddr is the remote client IP address
   * @return true if the address is missing, too short, or begins with
   *   one of the excluded prefixes.
   */
  public boolean isExcluded(String remoteAddr)
  {
    // Not too accurate, but better than ignoring it -> 1.1.1.
    if(remoteAddr == null || remoteAddr.length() < 7) {
      return true;
    }
    if(queryLog_ExcludeIPs != null) {
      for(int pref_ii = 0; pref_ii < queryLog_ExcludeIPs.length; pref_ii++) {
        if(remoteAddr.startsWith(queryLog_ExcludeIPs[pref_ii])) {
          return true;
        }
      }
    }
    return false;
  }


  /* -------- encoding -------- */

  protected void setRequestEncodingDefault(String encoding)
  {
    // A null result from getPreferredEncodingName keeps the previous converter name.
    String converter = CharacterEncoding.getPreferredEncodingName(encoding);
    if(converter != null) {
      default_Request_ConverterName = converter;
    }
  }
       
  /* -------- mail -------- */

    
  protected void setIsMailEnabled(boolean enable)
  {
    mail_Enabled = enable;
  }
  
  /** Set the list of email addresses that get the notifications.
   */
  protected void setMailRecipients(Vector addrs)
  {
    // null clears the list; an empty Vector is ignored and the old list stays.
    if(addrs == null || addrs.size() > 0) {
      mail_Recipients = addrs;
    }
  }
  
  /** Set the list of email addresses that get the notifications.
   */
  protected void setMailRecipients(String addrs)
  {
    // Whenever the helper returns false, error mail is switched off as well, even if Mail.Enabled
    // turned it on earlier.
    if(!setMailRecipients(addrs, MAILTYPE_Error)) {
      mail_Enabled = false;
    }
  }
  
    
  protected void setIsQueryLogMailEnabled(boolean enable)
  {
    queryLog_mail_Enabled = enable;
  }
  
  /** Set the list of email addresses that get the query log reports.
   */
  protected void setQueryLogMailRecipients(Vector addrs)
  {
    if(addrs == null || addrs.size() > 0) {
      queryLog_mail_Recipients = addrs;
    }
  }

  /** Set the list of email addresses that get the query log reports.
   */
  protected void setQueryLogMailRecipients(String addrs)
  {
    // Whenever the helper returns false, query-log mail is switched off, as with the general list.
    if(!setMailRecipients(addrs, MAILTYPE_QueryLog)) {
      queryLog_mail_Enabled = false;
    }
  }
  
  private boolean setMailRecipients(String addrs, int mailType)
  {
    // Empty input clears only the list of the given type and returns false.
    if(addrs == null || addrs.length() == 0) {
      if(mailType == MAILTYPE_QueryLog) {
        queryLog_mail_Recipients = null;
      } else {
        mail_Recipients = null;
      }
      return false;
    } else {
      boolean empty = true;
      StringTokenizer st = new StringTokenizer(addrs, " \t\n\r;,");
      while(st.hasMoreTokens()) {
        String strA = st.nextToken();
        if(strA != null && strA.length() > 0) {
          // The first non-empty token replaces the list with a fresh Vector, so new addresses
          // replace the old ones rather than being appended. A string holding only separators
          // creates no Vector and leaves the previous list in place.
          if(empty) {
            if(mailType == MAILTYPE_QueryLog) {
              queryLog_mail_Recipients = new Vector(5);
            } else {
              mail_Recipients = new Vector(5);
            }
            empty = false;
          }
          if(mailType == MAILTYPE_QueryLog) {
            if(queryLog_mail_Recipients != null)
              queryLog_mail_Recipients.add(strA);
          } else {
            if(mail_Recipients != null)
              mail_Recipients.add(strA);
          }
        }
      }
      // Either list left empty becomes null.
      if(queryLog_mail_Recipients != null && queryLog_mail_Recipients.size() < 1)
        queryLog_mail_Recipients = null;
      if(mail_Recipients != null && mail_Recipients.size() < 1)
        mail_Recipients = null;
      // returns false if both are null
      if(queryLog_mail_Recipients == null && mail_Recipients == null) {
        // The result looks at both lists, not only the one being set. A query-log call whose
        // string holds only separators therefore still returns true if general recipients exist.
        return false;
      } else {
        return true;
      }
    }
  }



  protected void setPushToClusterNames(String clusterNamesNoSpaces)
  {
    // A null string gives a null list. Otherwise the string is split on ';', skipping empty pieces
    // and without trimming, so "east;;west" gives [east, west] and "east; west" keeps " west" with
    // its space. An empty string yields an empty Vector, which getPushToClusterNamesString reports
    // as null.
    Vector pushers = null;
    if(clusterNamesNoSpaces != null) {
      StringTokenizer st = new StringTokenizer(clusterNamesNoSpaces, CLUSTER_NAMES_SEPARATOR);
      int count = 0, entries = st.countTokens();
      pushers = new Vector(entries);
      while(st.hasMoreTokens()) {
        String cName = st.nextToken();
        pushers.add(cName);
      }
    }
    setPushToClusterNames(pushers);
  }
  
  protected void setPushToClusterNames(Vector pushToClusters)
  {
    // Stores the Vector by reference; with the use-default marker this is the defaults' own
    // Vector.
    this.pushToClusters = pushToClusters;
  }
  
  protected boolean setIsClusterSendEnabled(boolean enable)
  {
    // Always returns true.
    clusterSendEnabled = enable; 
    return true;
  }
  
  protected boolean setIsClusterReceiveEnabled(boolean enable)
  {
    clusterReceiveEnabled = enable; 
    return true;
  }
  
  
  /** Return the value of the key in string form
   *  else return null if the key is not maintained by
   *  this class.
   */
  public String getProperty(String key)
  {
    // A null or empty key gives null, the same answer as an unknown key.
    if(key == null || key.length() < 1) {
      return null;
    }

    // Uses the same lower-cased hash scheme as setProperty, so key case does not matter.
    int key_hashCode = key.toLowerCase().hashCode();

    if(key_hashCode == HASH_SearchSite_Enabled) {
      return searchSite_Enabled?"true":"false";

    } else if(key_hashCode == HASH_DebugLog_Enabled) {
      return debug_Enabled?"true":"false";

    } else if(key_hashCode == HASH_DebugLog_MaxSize) {
      return Long.toString(debug_MaxSize);

    } else if(key_hashCode == HASH_ErrorLog_MaxSize) {
      return Long.toString(errors_MaxSize);

    } else if(key_hashCode == HASH_Monitor_SiteCache_PurgeSiteSeconds) {
      // Converts milliseconds back to seconds by integer division, so 1,200,000 gives "1200".
      return Long.toString(siteCache_PurgeSiteMillis/1000);

    } else if(key_hashCode == HASH_Request_Encoding_Default) {
      return getRequestEncodingDefault();

    } else if(key_hashCode == HASH_Response_Encoding_Default) {
      return getResponseEncodingDefault();

    } else if(key_hashCode == HASH_PotentialHits_Max) {
      return Integer.toString(potentialHits_Max);

    } else if(key_hashCode == HASH_BillingLog_Enabled) {
      return billingLog_Enabled?"true":"false";
    } else if(key_hashCode == HASH_BillingLog_UpdateInterval) {
      return Integer.toString(billingLog_UpdateInterval);
    } else if(key_hashCode == HASH_BillingLog_BeginDates) {
      return billingLog_BeginDates;

    } else if(key_hashCode == HASH_QueryLog_Enabled) {
      return queryLog_Enabled?"true":"false";

    } else if(key_hashCode == HASH_QueryLog_Filename) {
      // Returns the full path, unlike store, which writes the bare name.
      return getQueryLogFilename();

    } else if(key_hashCode == HASH_QueryLog_Template) {
      return getQueryLogTemplate();

    } else if(key_hashCode == HASH_QueryLog_BeginDates) {
      return queryLog_BeginDates;

    } else if(key_hashCode == HASH_QueryLog_ExcludeIPs) {
      // Gives a newline-joined list, or "" when no prefixes are set.
      return getQueryLogExcludeIPsStr();

    } else if(key_hashCode == HASH_QueryLog_Mail_Enabled) {
      return queryLog_mail_Enabled?"true":"false";
    } else if(key_hashCode == HASH_QueryLog_Mail_Recipients) {
      return getQueryLogMailRecipientsStr();
    } else if(key_hashCode == HASH_Mail_Enabled) {
      return mail_Enabled?"true":"false";
    } else if(key_hashCode == HASH_Mail_Recipients) {
      return getMailRecipientsStr();

    } else if(key_hashCode == HASH_Cluster_Send_Enabled) {
      return clusterSendEnabled?"true":"false";
    } else if(key_hashCode == HASH_PushToCluster) {
      // Gives null when no non-empty names are stored.
      return getPushToClusterNamesString();
    } else if(key_hashCode == HASH_Cluster_Receive_Enabled) {
      return clusterReceiveEnabled?"true":"false";
    }

    // Unknown keys return null, which tells callers that this class does not hold the key.
    return null;
  }

  
  /**
   * @return true if this key was contained by the GeneralProperties and the value
   *   was set, else false
   */
  public boolean setProperty(String key, String value)
  {
    // Only an empty or null key is rejected; a null value is treated as "".
    if(key == null || key.length() < 1) {
      return false;
    }
    if(value == null) {
      value = "";
    }
    // The trimmed value is what gets parsed; the lower-cased form is used only for comparison with
    // Properties.STRING_Use_Default_Value.
    String trim_value = value.trim();
    String lower_value = trim_value.toLowerCase();

    int    key_hashCode = key.toLowerCase().hashCode();


    if(key_hashCode == HASH_SearchSite_Enabled) {
      // Every key follows this pattern. The use-default marker copies the value from the defaults,
      // when there are any, and sets the key's bit; any other value is parsed, applied and clears
      // the bit. Without defaults the marker keeps the current value but still sets the bit.
      if(lower_value.equals(Properties.STRING_Use_Default_Value)) {
        if(defaults != null) {
          searchSite_Enabled = defaults.searchSite_Enabled;
        }
        this.fromDefaults |= BIT_SearchSite_Enabled;
      } else {
        // Boolean.valueOf gives true only for "true" in any letter case; anything else, "yes" or
        // "1" included, gives false.
        searchSite_Enabled = Boolean.valueOf(trim_value).booleanValue();
        this.fromDefaults &= ~BIT_SearchSite_Enabled;
      }
    } else if(key_hashCode == HASH_DebugLog_Enabled) {
      if(lower_value.equals(Properties.STRING_Use_Default_Value)) {
        if(defaults != null) {
          setIsDebugEnabled(defaults.debug_Enabled);
        }
        this.fromDefaults |= BIT_DebugLog_Enabled;
      } else {
        setIsDebugEnabled(Boolean.valueOf(trim_value).booleanValue());
        this.fromDefaults &= ~BIT_DebugLog_Enabled;
      }
    } else if(key_hashCode == HASH_DebugLog_MaxSize) {
      if(lower_value.equals(Properties.STRING_Use_Default_Value)) {
        if(defaults != null) {
          setDebugLogMaxSize(defaults.debug_MaxSize);
        }
        this.fromDefaults |= BIT_DebugLog_MaxSize;
      } else {
        // A non-numeric value throws NumberFormatException out of setProperty before the bit is
        // changed; the numeric branches below behave the same way.
        setDebugLogMaxSize(Long.parseLong(trim_value));
        this.fromDefaults &= ~BIT_DebugLog_MaxSize;
      }
    } else if(key_hashCode == HASH_ErrorLog_MaxSize) {
      if(lower_value.equals(Properties.STRING_Use_Default_Value)) {
        if(defaults != null) {
          setErrorLogMaxSize(defaults.errors_MaxSize);
        }
        this.fromDefaults |= BIT_ErrorLog_MaxSize;
      } else {
        setErrorLogMaxSize(Long.parseLong(trim_value));
        this.fromDefaults &= ~BIT_ErrorLog_MaxSize;
      }
    } else if(key_hashCode == HASH_Monitor_SiteCache_PurgeSiteSeconds) {
      if(lower_value.equals(Properties.STRING_Use_Default_Value)) {
        if(defaults != null) {
          siteCache_PurgeSiteMillis = defaults.siteCache_PurgeSiteMillis;
        }
        this.fromDefaults |= BIT_Monitor_SiteCache_PurgeSiteSeconds;
      } else {
        // Converts seconds to milliseconds, so "300" gives 300000.
        siteCache_PurgeSiteMillis = Long.parseLong(trim_value)*1000; // given in seconds 
        this.fromDefaults &= ~BIT_Monitor_SiteCache_PurgeSiteSeconds;
      }

    } else if(key_hashCode == HASH_Request_Encoding_Default) {
      try {
        if(lower_value.equals(Properties.STRING_Use_Default_Value)) {
          if(defaults != null) {
            setRequestEncodingDefault(defaults.default_Request_ConverterName);
          }
          this.fromDefaults |= BIT_Request_Encoding_Default;
        } else {
          // The lookup may throw UnsupportedEncodingException or IllegalArgumentException. Both
          // are caught and reported through writeErrorMessage, leaving the old encoding and the
          // key's bit unchanged, while setProperty still returns true.
          setRequestEncodingDefault(CharacterEncoding.getConverterNameUseExceptions(trim_value));
          this.fromDefaults &= ~BIT_Request_Encoding_Default;
        }
      } catch (UnsupportedEncodingException uee) {
        Object[] args = { "GeneralProperties", new Date(), trim_value };
        writeErrorMessage(I18N_ServerConsoleMessages.i18n.getString("1180", args, null));
      } catch (IllegalArgumentException iae) {
        Object[] args = { "GeneralProperties", new Date() };
        writeErrorMessage(I18N_ServerConsoleMessages.i18n.getString("1170", args, null));
      }
    } else if(key_hashCode == HASH_Response_Encoding_Default) {
      try {
        // Unlike the request branch, the converter name is stored without passing through
        // getPreferredEncodingName; getResponseEncodingDefault converts it when read.
        if(lower_value.equals(STRING_Use_Default_Value)) {
          if(defaults != null) {
            default_Response_ConverterName = defaults.default_Response_ConverterName;
          }
          this.fromDefaults |= BIT_Response_Encoding_Default;
        } else {
          default_Response_ConverterName = CharacterEncoding.getConverterNameUseExceptions(trim_value);
          this.fromDefaults &= ~BIT_Response_Encoding_Default;
        }
      } catch (UnsupportedEncodingException uee) {
        Object[] args = { "GeneralProperties", new Date(), trim_value };
        writeErrorMessage(I18N_ServerConsoleMessages.i18n.getString("1180", args, null));
      } catch (IllegalArgumentException iae) {
        Object[] args = { "GeneralProperties", new Date() };
        writeErrorMessage(I18N_ServerConsoleMessages.i18n.getString("1170", args, null));
      }
    } else if(key_hashCode == HASH_PotentialHits_Max) {
      if(lower_value.equals(STRING_Use_Default_Value)) {
        if(defaults != null) {
          potentialHits_Max = defaults.potentialHits_Max;
        }
        this.fromDefaults |= BIT_PotentialHits_Max;
      } else {
        potentialHits_Max = Integer.parseInt(trim_value);
        this.fromDefaults &= ~BIT_PotentialHits_Max;
      }

    } else if(key_hashCode == HASH_BillingLog_Enabled) {
      if(lower_value.equals(Properties.STRING_Use_Default_Value)) {
        if(defaults != null) {
          setIsBillingEnabled(defaults.billingLog_Enabled);
        }
        this.fromDefaults |= BIT_BillingLog_Enabled;
      } else {
        setIsBillingEnabled(Boolean.valueOf(trim_value).booleanValue());
        this.fromDefaults &= ~BIT_BillingLog_Enabled;
      }
    } else if(key_hashCode == HASH_BillingLog_UpdateInterval) {
      if(lower_value.equals(Properties.STRING_Use_Default_Value)) {
        if(defaults != null) {
          setBillingLogUpdateInterval(defaults.billingLog_UpdateInterval);
        }
        this.fromDefaults |= BIT_BillingLog_UpdateInterval;
      } else {
        // The value is taken as seconds and reaches a live Billing as milliseconds.
        setBillingLogUpdateInterval(Integer.parseInt(trim_value));
        this.fromDefaults &= ~BIT_BillingLog_UpdateInterval;
      }
    } else if(key_hashCode == HASH_BillingLog_BeginDates) {
      if(lower_value.equals(Properties.STRING_Use_Default_Value)) {
        if(defaults != null) {
          setBillingLogCycleBeginDates(defaults.billingLog_BeginDates);
        }
        this.fromDefaults |= BIT_BillingLog_BeginDates;
      } else {
        setBillingLogCycleBeginDates(trim_value);
        this.fromDefaults &= ~BIT_BillingLog_BeginDates;
      }

    } else if(key_hashCode == HASH_QueryLog_Enabled) {
      if(lower_value.equals(Properties.STRING_Use_Default_Value)) {
        if(defaults != null) {
          setIsQueryLogEnabled(defaults.queryLog_Enabled);
        }
        this.fromDefaults |= BIT_QueryLog_Enabled;
      } else {
        setIsQueryLogEnabled(Boolean.valueOf(trim_value).booleanValue());
        this.fromDefaults &= ~BIT_QueryLog_Enabled;
      }
    } else if(key_hashCode == HASH_QueryLog_Filename) {
      if(lower_value.equals(Properties.STRING_Use_Default_Value)) {
        if(defaults != null) {
          // Passes the defaults' bare name; a null name in the defaults is ignored by
          // setQueryLogFilename.
          setQueryLogFilename(defaults.queryLog_FilenameNoPath);
        }
        this.fromDefaults |= BIT_QueryLog_Filename;
      } else {
        setQueryLogFilename(trim_value);
        this.fromDefaults &= ~BIT_QueryLog_Filename;
      }

    } else if(key_hashCode == HASH_QueryLog_Template) {
      if(lower_value.equals(Properties.STRING_Use_Default_Value)) {
        if(defaults != null) {
          setQueryLogTemplate(defaults.queryLog_Template);
        }
        this.fromDefaults |= BIT_QueryLog_Template;
      } else {
        setQueryLogTemplate(trim_value);
        this.fromDefaults &= ~BIT_QueryLog_Template;
      }
      
    } else if(key_hashCode == HASH_QueryLog_BeginDates) {
      if(lower_value.equals(Properties.STRING_Use_Default_Value)) {
        if(defaults != null) {
          setQueryLogBeginDates(defaults.queryLog_BeginDates);
        }
        this.fromDefaults |= BIT_QueryLog_BeginDates;
      } else {
        setQueryLogBeginDates(trim_value);
        this.fromDefaults &= ~BIT_QueryLog_BeginDates;
      }

    } else if(key_hashCode == HASH_QueryLog_ExcludeIPs) {
      if(lower_value.equals(Properties.STRING_Use_Default_Value)) {
        if(defaults != null) {
          // The array setter keeps the defaults' array by reference.
          setQueryLogExcludeIPs(defaults.queryLog_ExcludeIPs);
        }
        this.fromDefaults |= BIT_QueryLog_ExcludeIPs;
      } else {
        setQueryLogExcludeIPs(trim_value);
        this.fromDefaults &= ~BIT_QueryLog_ExcludeIPs;
      }

    } else if(key_hashCode == HASH_QueryLog_Mail_Enabled) {
      if(lower_value.equals(STRING_Use_Default_Value)) {
        if(defaults != null) {
          setIsQueryLogMailEnabled(defaults.queryLog_mail_Enabled);
        }
        this.fromDefaults |= BIT_QueryLog_Mail_Enabled;
      } else {
        setIsQueryLogMailEnabled(Boolean.valueOf(trim_value).booleanValue());
        this.fromDefaults &= ~BIT_QueryLog_Mail_Enabled;
      }
    } else if(key_hashCode == HASH_QueryLog_Mail_Recipients) {
      // Here the marker clears the bit instead of setting it, so recipients copied from the
      // defaults are still written by store as an explicit value.
      if(lower_value.equals(Properties.STRING_Use_Default_Value)) {
        if(defaults != null) {
          setQueryLogMailRecipients(defaults.queryLog_mail_Recipients);
        }
        // no default
        this.fromDefaults &= ~BIT_QueryLog_Mail_Recipients;
      } else {
        setQueryLogMailRecipients(trim_value);
        this.fromDefaults &= ~BIT_QueryLog_Mail_Recipients;
      }
      
    } else if(key_hashCode == HASH_Mail_Enabled) {
      if(lower_value.equals(STRING_Use_Default_Value)) {
        if(defaults != null) {
          setIsMailEnabled(defaults.mail_Enabled);
        }
        this.fromDefaults |= BIT_Mail_Enabled;
      } else {
        setIsMailEnabled(Boolean.valueOf(trim_value).booleanValue());
        this.fromDefaults &= ~BIT_Mail_Enabled;
      }
    } else if(key_hashCode == HASH_Mail_Recipients) {
      // As with the query-log recipients, the marker clears the bit, so store writes the copied
      // list.
      if(lower_value.equals(Properties.STRING_Use_Default_Value)) {
        if(defaults != null) {
          setMailRecipients(defaults.mail_Recipients);
        }
        // no default
        this.fromDefaults &= ~BIT_Mail_Recipients;
      } else {
        setMailRecipients(trim_value);
        this.fromDefaults &= ~BIT_Mail_Recipients;
      }

    } else if(key_hashCode == HASH_Cluster_Send_Enabled) {
      if(lower_value.equals(STRING_Use_Default_Value)) {
        if(defaults != null) {
          setIsClusterSendEnabled(defaults.clusterSendEnabled);
        }
        this.fromDefaults |= BIT_Cluster_Send_Enabled;
      } else {
        setIsClusterSendEnabled(Boolean.valueOf(trim_value).booleanValue());
        this.fromDefaults &= ~BIT_Cluster_Send_Enabled;
      }
    } else if(key_hashCode == HASH_PushToCluster) {
      if(lower_value.equals(Properties.STRING_Use_Default_Value)) {
        if(defaults != null) {
          // Shares the defaults' Vector rather than copying it.
          setPushToClusterNames(defaults.getPushToClusterNamesVector());
        }
        this.fromDefaults |= BIT_PushToCluster;
      } else {
        setPushToClusterNames(trim_value);
        this.fromDefaults &= ~BIT_PushToCluster;
      }
    } else if(key_hashCode == HASH_Cluster_Receive_Enabled) {
      if(lower_value.equals(STRING_Use_Default_Value)) {
        if(defaults != null) {
          setIsClusterReceiveEnabled(defaults.clusterReceiveEnabled);
        }
        this.fromDefaults |= BIT_Cluster_Receive_Enabled;
      } else {
        setIsClusterReceiveEnabled(Boolean.valueOf(trim_value).booleanValue());
        this.fromDefaults &= ~BIT_Cluster_Receive_Enabled;
      }

    } else {
      // Unknown key: nothing changes and false is returned.
      return false;
    }

    // Any matched key returns true, even when the value could not be applied, as with an
    // unsupported encoding.
    return true;
  }

  /** Writes the properties that are maintained by this GeneralProperties
   *  and not taken from the defaults to the file.
   */
  protected void store(BufferedWriter w) throws IOException
  {
    // The header is written every time, even when every key comes from the defaults.
    w.write(HEADER);

    // Each section heading is written only when at least one of its keys has a cleared bit, and
    // within a section only those keys are written.
    if((fromDefaults & BIT_SearchSite_Enabled) == 0) {
      w.newLine();
      w.write("# General properties");
      w.newLine();
      saveProperty(w, STRING_SearchSite_Enabled, searchSite_Enabled?"true":"false", ALIGNMENTColumn);
    }
    
    if((fromDefaults & BIT_DebugLog_Enabled) == 0 ||
       (fromDefaults & BIT_DebugLog_MaxSize) == 0) {
      w.newLine();
      w.write("# Debug properties");
      w.newLine();
      if((fromDefaults & BIT_DebugLog_Enabled) == 0) {
        saveProperty(w, STRING_DebugLog_Enabled, debug_Enabled?"true":"false", ALIGNMENTColumn);
      }
      if((fromDefaults & BIT_DebugLog_MaxSize) == 0) {
        saveProperty(w, STRING_DebugLog_MaxSize, Long.toString(debug_MaxSize), ALIGNMENTColumn);
      }
    }

    if((fromDefaults & BIT_ErrorLog_MaxSize) == 0) {
      w.newLine();
      w.write("# Error Logging properties");
      w.newLine();
      saveProperty(w, STRING_ErrorLog_MaxSize, Long.toString(errors_MaxSize), ALIGNMENTColumn);
    }


    if((fromDefaults & BIT_PushToCluster) == 0 ||
       (fromDefaults & BIT_Cluster_Send_Enabled) == 0 ||
       (fromDefaults & BIT_Cluster_Receive_Enabled) == 0) {
      w.newLine();
      w.write("# Cluster properties");
      w.newLine();
      if((fromDefaults & BIT_Cluster_Send_Enabled) == 0) {
        saveProperty(w, STRING_Cluster_Send_Enabled, clusterSendEnabled?"true":"false", ALIGNMENTColumn);
      }
      if((fromDefaults & BIT_PushToCluster) == 0) {
        // A null names string is written as an empty value.
        saveProperty(w, STRING_PushToCluster, 
                     getPushToClusterNamesString() == null? "": getPushToClusterNamesString(), ALIGNMENTColumn);
      }
      if((fromDefaults & BIT_Cluster_Receive_Enabled) == 0) {
        saveProperty(w, STRING_Cluster_Receive_Enabled, clusterReceiveEnabled?"true":"false", ALIGNMENTColumn);
      }
    }
    
    
    if((fromDefaults & BIT_Mail_Enabled) == 0 ||
       (fromDefaults & BIT_Mail_Recipients) == 0) {
      w.newLine();
      w.write("# Mail properties");
      w.newLine();
      if((fromDefaults & BIT_Mail_Enabled) == 0) {
        saveProperty(w, STRING_Mail_Enabled, mail_Enabled?"true":"false", ALIGNMENTColumn);
      }
      if((fromDefaults & BIT_Mail_Recipients) == 0) {
        // The value is "" when there are no recipients.
        saveProperty(w, STRING_Mail_Recipients, getMailRecipientsStr(), ALIGNMENTColumn);
      }
    }

    if((fromDefaults & BIT_Monitor_SiteCache_PurgeSiteSeconds) == 0) {
      w.newLine();
      w.write("# Cache Monitoring properties");
      w.newLine();
      // Written in seconds, the unit that setProperty expects back.
      saveProperty(w, STRING_Monitor_SiteCache_PurgeSiteSeconds, Long.toString(siteCache_PurgeSiteMillis/1000), ALIGNMENTColumn);
    }
    
    if((fromDefaults & BIT_Request_Encoding_Default) == 0) {
      w.newLine();
      w.write("# Query Request Properties");
      w.newLine();
      if((fromDefaults & BIT_Request_Encoding_Default) == 0) {
        saveProperty(w, STRING_Request_Encoding_Default, CharacterEncoding.getPreferredEncodingName(default_Request_ConverterName), ALIGNMENTColumn);
      }
    }

    if((fromDefaults & BIT_Response_Encoding_Default) == 0 ||
       (fromDefaults & BIT_PotentialHits_Max) == 0) {
      w.newLine();
      w.write("# Query Response Properties");
      w.newLine();
      if((fromDefaults & BIT_Response_Encoding_Default) == 0) {
        saveProperty(w, STRING_Response_Encoding_Default, CharacterEncoding.getPreferredEncodingName(default_Response_ConverterName), ALIGNMENTColumn);
      }
      if((fromDefaults & BIT_PotentialHits_Max) == 0) {
        saveProperty(w, STRING_PotentialHits_Max, Integer.toString(potentialHits_Max), ALIGNMENTColumn);
      }
    }
    
    if((fromDefaults & BIT_BillingLog_Enabled) == 0 ||
       (fromDefaults & BIT_BillingLog_UpdateInterval) == 0 ||
       (fromDefaults & BIT_BillingLog_BeginDates) == 0) {
      w.newLine();
      w.write("# Billing properties (Periodic Sub-totals)");
      w.newLine();
      if((fromDefaults & BIT_BillingLog_Enabled) == 0) {
        saveProperty(w, STRING_BillingLog_Enabled, billingLog_Enabled?"true":"false", ALIGNMENTColumn);
      }
      if((fromDefaults & BIT_BillingLog_UpdateInterval) == 0) {
        saveProperty(w, STRING_BillingLog_UpdateInterval, Long.toString(billingLog_UpdateInterval), ALIGNMENTColumn);
      }
      if((fromDefaults & BIT_BillingLog_BeginDates) == 0) {
        saveProperty(w, STRING_BillingLog_BeginDates, billingLog_BeginDates, ALIGNMENTColumn);
      }
    }

    if((fromDefaults & BIT_QueryLog_Enabled) == 0 ||
       (fromDefaults & BIT_QueryLog_Filename) == 0 ||
       (fromDefaults & BIT_QueryLog_Template) == 0 ||
       (fromDefaults & BIT_QueryLog_BeginDates) == 0 ||
       (fromDefaults & BIT_QueryLog_ExcludeIPs) == 0 ||
       (fromDefaults & BIT_QueryLog_Mail_Enabled) == 0 ||
       (fromDefaults & BIT_QueryLog_Mail_Recipients) == 0) {
      w.newLine();
      w.write("# Query Logging properties");
      w.newLine();
      if((fromDefaults & BIT_QueryLog_Enabled) == 0) {
        saveProperty(w, STRING_QueryLog_Enabled, queryLog_Enabled?"true":"false", ALIGNMENTColumn);
      }
      if((fromDefaults & BIT_QueryLog_Filename) == 0) {
        // The bare file name is written, without the logs path.
        saveProperty(w, STRING_QueryLog_Filename, getQueryLogFilenameNoPath(), ALIGNMENTColumn);
      }
      if((fromDefaults & BIT_QueryLog_Template) == 0) {
        saveProperty(w, STRING_QueryLog_Template, getQueryLogTemplate(), ALIGNMENTColumn);
      }
      if((fromDefaults & BIT_QueryLog_BeginDates) == 0) {
        saveProperty(w, STRING_QueryLog_BeginDates, queryLog_BeginDates, ALIGNMENTColumn);
      }
      if((fromDefaults & BIT_QueryLog_ExcludeIPs) == 0) {
        saveProperty(w, STRING_QueryLog_ExcludeIPs, getQueryLogExcludeIPsStr(), ALIGNMENTColumn);
      }
      if((fromDefaults & BIT_QueryLog_Mail_Enabled) == 0) {
        saveProperty(w, STRING_QueryLog_Mail_Enabled, queryLog_mail_Enabled?"true":"false", ALIGNMENTColumn);
      }
      if((fromDefaults & BIT_QueryLog_Mail_Recipients) == 0) {
        saveProperty(w, STRING_QueryLog_Mail_Recipients, getQueryLogMailRecipientsStr(), ALIGNMENTColumn);
      }
    }

    return;
  }

  
  /* ---------------------- miscellaneous -------------------- */

  public static String getArrayAsStr(String[] array, String delim)
  {
    // A null or empty array gives "" so that callers can write the result without a null check.
    if(array == null || array.length == 0) {
      return "";  // use instead of null
    }
    // A null delimiter falls back to "; ".
    if(delim == null) {
      delim = "; ";
    }
    
    StringBuffer sb = null;
    for(int ar_ii = 0; ar_ii < array.length; ar_ii++) {
      // Null and empty entries are skipped without leaving an extra delimiter: {"a", null, "",
      // "b"} with "\n" gives "a\nb".
      if(array[ar_ii] == null || array[ar_ii].length() <= 0) {
        continue;
      }
      if(sb == null) {
        // Capacity is estimated as about 15 characters plus one delimiter per entry.
        sb = new StringBuffer(array.length*(15+delim.length())); 
      }
      if(sb != null) {
        if(sb.length() != 0) {
          sb.append(delim);
        } 
        sb.append(array[ar_ii]);
      }
    }
    // Gives "" when every entry was skipped.
    return sb != null && sb.length()>0?sb.toString():"";
  }
  
} // end of class
