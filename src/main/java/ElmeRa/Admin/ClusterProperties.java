/*
 * Holds the cluster-services settings (send and receive switches, retry timing, HTTPS and
 * authentication rules, logging options) and a table of named clusters, each a Vector of
 * RemoteService servers, and moves them between a properties file, an admin request and the owning
 * ClusterServices. Keys are matched by hashing the lower-cased key, so getProperty and setProperty
 * share one set of HASH_ constants. Cluster entries depend on order: each Cluster.Server line
 * joins the cluster named by the latest Cluster.Name line, and store writes them in that order.
 * setClusterProperties parses numbered request parameters into a scratch object and then copies it
 * in with assign, whose log setters reconfigure the owner's log writer. getClusterIterator hands
 * out the clusters sorted without regard to case, optionally with one blank cluster or server
 * appended for an editor to fill in.
 */
package ElmeRa.Admin;

import ElmeRa.Server.ErrorConsoleMessages;
import ElmeRa.Server.I18N.I18N_ServerConsoleMessages;
import ElmeRa.Server.Properties;
import ElmeRa.Server.WriteConsoleMessages;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Extends the server's Properties base class, which supplies the file path handling, saveProperty
 * and the lineSeparator used in HEADER.
 */
public class ClusterProperties extends Properties
{
    private static final boolean m_DEBUG = false;
    public static final String SERVICE_NAME = "Cluster Services";
    public static final String MODULE_NAME = "ClusterProperties";
    /**
     * Starts and ends with the platform separator, so on Unix it reads /qfsearch/ and file names
     * are simply appended to it.
     */
    public static final String DEFAULT_FILES_LOCATION = File.separator + "qfsearch" + File.separator;

    protected static final String CLUSTERSERVICES_PROPERTIES_FILENAME  =  "Cluster.properties";
    protected static final String CLUSTERSERVICES_LOG_FILENAME         =  "Cluster.log";
    private static final String DIR_Incoming         =  DEFAULT_FILES_LOCATION + "Incoming"  + File.separator;
    private static final String DIR_Indexes_Default  =  DEFAULT_FILES_LOCATION + "Indexes"   + File.separator;

    // Used to line up "=" in .properties file
    protected static final int ALIGNMENTColumn = 49;

    // Property keys
    public static final String STRING_Send_Enabled = "ClusterServices.Send.Enabled";
    /**
     * Each HASH_ value is the hash of the lower-cased key; getProperty and setProperty lower-case
     * the incoming key and compare its hash against these, so ClusterServices.Send.Enabled and
     * clusterservices.send.enabled select the same setting.
     */
    private static final int HASH_Send_Enabled = STRING_Send_Enabled.toLowerCase().hashCode();
    public static final String STRING_Receive_Enabled = "ClusterServices.Receive.Enabled";
    private static final int HASH_Receive_Enabled = STRING_Receive_Enabled.toLowerCase().hashCode();

    public static final String STRING_Transmission_MaxRetries = "ClusterServices.Transmission.MaxRetries";
    private static final int HASH_Transmission_MaxRetries = STRING_Transmission_MaxRetries.toLowerCase().hashCode();
    public static final String STRING_Transmission_SleepSeconds = "ClusterServices.Transmission.SleepSeconds";
    private static final int HASH_Transmission_SleepSeconds = STRING_Transmission_SleepSeconds.toLowerCase().hashCode();

    public static final String STRING_RequireHTTPS = "ClusterServices.RequireHTTPS";
    private static final int HASH_RequireHTTPS = STRING_RequireHTTPS.toLowerCase().hashCode();
    public static final String STRING_RequireAuthentication = "ClusterServices.Authentication.RequireAuthentication";
    private static final int HASH_RequireAuthentication = STRING_RequireAuthentication.toLowerCase().hashCode();
    public static final String STRING_Authentication_RealmString = "ClusterServices.Authentication.RealmString";
    private static final int HASH_Authentication_RealmString = STRING_Authentication_RealmString.toLowerCase().hashCode();
    public static final String STRING_Authentication_Type = "ClusterServices.Authentication.Type";
    private static final int HASH_Authentication_Type = STRING_Authentication_Type.toLowerCase().hashCode();

    public static final String AUTH_Basic_String = "Basic";
    public static final String AUTH_URL_String = "URL";

    /**
     * Cluster.Name and Cluster.Server have hashes for setProperty but no getProperty case, because
     * a file repeats them once per cluster and once per server.
     */
    public static final String STRING_Cluster_Name = "Cluster.Name";
    private static final int HASH_Cluster_Name = STRING_Cluster_Name.toLowerCase().hashCode();
    public static final String STRING_Cluster_Server = "Cluster.Server";
    private static final int HASH_Cluster_Server = STRING_Cluster_Server.toLowerCase().hashCode();
    /**
     * The URL, VSS, UserID, Password and PasswordAgain keys are only used as prefixes of
     * admin-request parameter names, followed by the cluster number, a colon and the server
     * number, e.g. Cluster.Server.URL2:1 for the first server of the second cluster.
     */
    public static final String STRING_Cluster_Server_URL = "Cluster.Server.URL";
    public static final String STRING_Cluster_Server_VSS = "Cluster.Server.VSS";
    public static final String STRING_Cluster_Server_UserID = "Cluster.Server.UserID";
    public static final String STRING_Cluster_Server_Password = "Cluster.Server.Password";
    public static final String STRING_Cluster_Server_PasswordAgain = "Cluster.Server.PasswordAgain";

    public static final String STRING_Log_Enabled = "ClusterServices.Log.Enabled";
    private static final int HASH_Log_Enabled = STRING_Log_Enabled.toLowerCase().hashCode();
    public static final String STRING_Log_Destination = "ClusterServices.Log.Destination";
    private static final int HASH_Log_Destination = STRING_Log_Destination.toLowerCase().hashCode();

    public static final String STRING_Log_LogFile_MaxSize = "ClusterServices.Log.LogFile.MaxSize";
    private static final int HASH_Log_LogFile_MaxSize = STRING_Log_LogFile_MaxSize.toLowerCase().hashCode();
    public static final String STRING_Log_LogFile_DeleteOnRestart = "ClusterServices.Log.LogFile.DeleteOnRestart";
    private static final int HASH_Log_LogFile_DeleteOnRestart = STRING_Log_LogFile_DeleteOnRestart.toLowerCase().hashCode();

    /**
     * getProperties returns this array itself, not a copy.
     */
    public static String[] CONTAINS_Props =
    {
       STRING_Send_Enabled, STRING_Receive_Enabled,
       STRING_Transmission_MaxRetries, STRING_Transmission_SleepSeconds,
       STRING_RequireHTTPS, STRING_RequireAuthentication, 
       STRING_Cluster_Name, STRING_Cluster_Server,
       STRING_Log_Enabled, STRING_Log_Destination,
       STRING_Log_LogFile_MaxSize, STRING_Log_LogFile_DeleteOnRestart
    };

    // Used to create a properties file
    protected static final String HEADER =
        "# ElmeRa Server, Cluster Services Properties File" + lineSeparator +
        "#" + lineSeparator + 
        "# The file contains the list of ElmeRa Servers to which" + lineSeparator +
        "# this machine should propogate its configuration" + lineSeparator +
        "#" + lineSeparator + 
        "# Multiple Servers are grouped in clusters; all of the machines" + lineSeparator +
        "# in a cluster are treated as a single unit.  That is, when Cluster" + lineSeparator +
        "# Services propogates a configuration object, all of the machines" + lineSeparator +
        "# in the cluster must receive the object before the propogaged object" + lineSeparator +
        "# is \"turned on\"." + lineSeparator +
        "#" + lineSeparator +         
        "# Multiple clusters can be defined.  Each ElmeRa Server object can be" + lineSeparator +
        "# defined to propogated to a different set of clusters." + lineSeparator +        
        "#" + lineSeparator + 
        "# The properties file is organized by" + lineSeparator +
        "#   Key=Value" + lineSeparator + 
        "#" + lineSeparator + 
        "# The Server URLs are formatted according to RFC1738" + lineSeparator +
        "#   protocol://<user>:<password>@<host>:<port>/<url-path>?<search params>" + lineSeparator +
        "#" + lineSeparator + 
        "#   \"protocol://\", \"<user>:<password>@\", \":<password>\"," + lineSeparator +
        "#   \":<port>\", \"/<url-path>\", \"?<search params>\", and \"<search params>\"" + lineSeparator +
        "#   are optional and may be exluded" + lineSeparator +
        "#" + lineSeparator + 
        "#   NOTE: Use the HTTPS protocol when including UserID and Password information" + lineSeparator +
        "#         UserID and Password information is sent using the Authentication HTTP header" + lineSeparator +
        lineSeparator +
        lineSeparator;


    /**
     * Used as the service name in setProperty's error message.
     */
    String serviceRootName = SERVICE_NAME;
    /**
     * Set only by the constructor that takes a parent; the log setters touch owner.logWriter only
     * when this is non-null, so instances built with the no-argument constructor never open or
     * change a log.
     */
    protected ClusterServices owner = null;

    /**
     * These initial values are overwritten by initializeVars in every constructor, which sets both
     * send and receive to false.
     */
    private boolean canSend = true;
    private boolean canReceive = true;
    private String realm = "ElmeRa Server Cluster Manager";
    // -100 = Basic authentication, -101 = URL authentication
    private int authType = -100;
    private boolean forceHTTPS = true;
    private boolean requireAuthentication = true;
    private int maxRetries = 3;
    private int sleepSeconds = 60;
    protected boolean log_Enabled = false;
    protected String log_Destination = "both";
    protected long log_MaxSize = 30000L;
    protected boolean log_DeleteOnRestart = true;
    /**
     * Maps each cluster name to a Vector of RemoteService objects; created empty by initializeVars
     * and replaced by the source's table in assign.
     */
    private Hashtable clusters = null;
    /**
     * The Vector that Cluster.Server entries are appended to; each Cluster.Name entry points it at
     * a new Vector, and it stays null until the first one.
     */
    private Vector curCluster = null;
    /**
     * bAddCluster, clusterName and bAddServer record a request for a blank entry that
     * getClusterIterator adds to its next result and clears once it has been honoured.
     */
    private boolean bAddCluster = false;
    private String clusterName = null;
    private boolean bAddServer = false;

    /**
     * Sorts cluster names for getClusterIterator so the empty name of a blank cluster comes last.
     */
    protected static final Comparator CASE_INSENSITIVE_EMPTY_AT_END_COMPARATOR = new CaseInsensitiveEmptyAtEndComparator();



    /**
     * Creates a detached instance with default values and no owner or file name;
     * setClusterProperties uses one as scratch space.
     */
    public ClusterProperties()  
    {
        super();

        initializeVars();
    }




    
    public ClusterProperties(ClusterServices parent) throws NullPointerException, IOException
    {
       // Uses the default location, e.g. /qfsearch/Cluster.properties on Unix, which the next
       // constructor redirects to the owner's base path when that file is absent.
       this(parent, DEFAULT_FILES_LOCATION + CLUSTERSERVICES_PROPERTIES_FILENAME);
    }


    public ClusterProperties(ClusterServices parent, String global_filename) throws NullPointerException, IOException
    {
       super();

       initializeVars();

       if (parent != null)
       {
           // Fall back to the owner's base path if the file does not exist
           owner = parent;
           // When the given path does not exist, only its last component is kept and the base path
           // comes from the owner, so /qfsearch/Cluster.properties becomes Cluster.properties
           // under parent.getBasePath(). With a null parent the name is used exactly as given.
           File tmpFile = new File(global_filename);
           if (!tmpFile.exists() )
           {
               setBasePath(parent.getBasePath());
               global_filename = tmpFile.getName();
           } // if
       } // if

       setPropertiesFilename(global_filename);
    }








    /**
     * Asks the next getClusterIterator call for an extra empty-named cluster holding one blank
     * server. Both flags are set, but that call only runs the cluster branch, because it is tested
     * first.
     */
    public void setAddBlankCluster(boolean val)
    {
        bAddCluster = val;
        bAddServer = val;
        clusterName = "";
    }


    public void setAddBlankServer(boolean val)
    {
        setAddBlankServer(val, "");
    }

    
    /**
     * newClusterName must equal an existing key exactly, since the Hashtable lookup in
     * getClusterIterator is case-sensitive; until it matches, the request stays pending.
     */
    public void setAddBlankServer(boolean val, String newClusterName)
    {
        bAddServer = val;
        clusterName = newClusterName;
    }









    public String[] getProperties()
    {
        return CONTAINS_Props;
    }



    public boolean getIsSendEnabled()               { return canSend; }
    public boolean getIsReceiveEnabled()            {  return canReceive; }
    public int getMaxRetries()                      { return maxRetries; }
    public int getSleepSeconds()                    { return sleepSeconds; }
    public boolean forceHTTPS()                     { return forceHTTPS; }
    public boolean requireAuthentication()          { return requireAuthentication; }
    public String getAuthenticationRealm()          { return realm; }
    protected String getAuthenticationTypeString()
    {
        // Maps the internal code to the text written to and read from the file: -101 gives URL,
        // -100 gives Basic, any other code gives null.
        switch (authType)
        {
            case -101:                      return AUTH_URL_String;
            case -100:                      return AUTH_Basic_String;
            default:                        return null;
        } // switch
    }
    protected int getAuthenticationType()
    {
        // Any code other than -101 is reported as -100, so callers only ever see the two known
        // values.
        switch (authType)
        {
            case -101:                      return -101;
            default:
            case -100:                      return -100;
        } // switch
    }

    public boolean getIsLogEnabled()                 { return log_Enabled; }
    public String getLogDestination()                   { return log_Destination; }
    public long getLogMaxSize()                { return log_MaxSize; }
    public boolean getLogDeleteOnRestart()     { return log_DeleteOnRestart; }


    /**
     * Counts a pending blank cluster too, so the result matches the number of entries the next
     * getClusterIterator call returns, e.g. two stored clusters plus a pending blank one gives 3.
     * Without a cluster table the answer is 0.
     */
    public int getNumClusters()
    {
        if (clusters != null)
        {
            if (bAddCluster)
                return clusters.size() + 1;
            else
                return clusters.size();
        } // if

        return 0;
    }



    public boolean clusterExists(String clusterName)
    {
        // Needs a non-empty name and a non-empty table; the match is case-sensitive even though
        // listing ignores case.
        if ( clusters != null &&
             clusters.size() > 0 &&
             clusterName != null &&
             clusterName.length() > 0 )
        {
            return clusters.containsKey(clusterName);
        } // if
    
        return false;
    }




    public Iterator getClusterIterator()
    {
        Iterator iter = null;

        if (clusters != null)
        {
            // The TreeMap copy orders names without regard to case and puts the empty name last.
            // The Vectors themselves are the stored ones, so changes made through the returned
            // entries reach the table.
            TreeMap sortedClusters = new TreeMap(CASE_INSENSITIVE_EMPTY_AT_END_COMPARATOR);

            if (sortedClusters != null)
            {
                sortedClusters.putAll(clusters);

                // A blank cluster is keyed by the empty string, which the comparator sorts after
                // every named cluster, so it appears at the end of the list.
                if (bAddCluster)
                {
                    Vector newCluster = new Vector (1);

                    if (newCluster != null)
                    {
                        newCluster.add(new RemoteService());
                        sortedClusters.put("", newCluster);
                    } // if

                    // Clearing the flag makes the blank cluster a one-shot: the next call returns
                    // only the stored clusters again.
                    bAddCluster = false;
                }
                else if ( bAddServer && 
                          clusterName != null )
                {
                    // Find the desired cluster
                     Vector copyCluster = (Vector) clusters.get(clusterName);

                     if (copyCluster != null)
                     {
                         // Found it - add another server
                         Vector changedCluster = new Vector(copyCluster);
                         // The blank server goes into a copy of the cluster's Vector, so the
                         // stored cluster keeps its servers unchanged; only the sorted map holds
                         // the extended copy.
                         changedCluster.add(new RemoteService());
                         sortedClusters.put(clusterName, changedCluster);

                         // Flags are cleared only when the named cluster was found; otherwise the
                         // request waits for a later call.
                         bAddServer = false;
                         clusterName = null;
                     } // if
                } // else if

                // Each entry's key is a cluster name and its value a Vector of RemoteService; null
                // is returned instead when there is no cluster table.
                iter = sortedClusters.entrySet().iterator();
            } // if
        } // if
    
        return iter;
    }






    protected boolean isAllDefaults()
    {
        return true;
    }






    /**
     * The simple boolean setters always return true; setProperty does not use their result.
     */
    protected boolean setSendEnabled(boolean val) 
    {
        canSend = val;
        return true;
    }



    protected boolean setReceiveEnabled(boolean val) 
    {
        canReceive = val;
        return true;
    }



    protected boolean setMaxRetries(int val) 
    {
        // Values of 0 or less are ignored, leaving the old value in place.
    
        if (val > 0)
        {
            maxRetries = val;
        } // if

        return true;
    }



    protected boolean setSleepSeconds(int val) 
    {
        // Values of 0 or less are ignored, leaving the old value in place.
    
        if (val > 0)
        {
            sleepSeconds = val;
        } // if

        return true;
    }



    protected boolean forceHTTPS(boolean val) 
    {
        forceHTTPS = val;
        return true;
    }



    protected boolean setRequireAuthentication(boolean val) 
    {
        requireAuthentication = val;
        return true;
    }



    protected boolean setAuthenticationRealm(String val) 
    {
        // A null or empty value leaves the realm unchanged and returns false.
        if (val != null && val.length() > 0)
        {
            // Trims, then strips at most one leading and one trailing double quote, e.g.  "Admin
            // Realm"  becomes Admin Realm. A value of only spaces is accepted and yields an empty
            // realm.
            String tmp = val.trim();
            realm = "";

            if (tmp.length() > 0 && tmp.charAt(0) == '"')
                tmp = tmp.substring(1);
            if (tmp.length() > 0 && tmp.charAt(tmp.length() - 1) == '"')
                tmp = tmp.substring(0, tmp.length() - 1);

            realm = tmp;
            return true;
        } // if
        else
        {
            return false;
        } // else
    }


    protected boolean setAuthenticationType(String val) 
    {
        if (val != null && val.length() > 0)
        {
            // Matching ignores case, so basic or url also work; any other non-empty text returns
            // false and keeps the current type.
            if (val.equalsIgnoreCase(AUTH_Basic_String))
            {
                authType = -100;
                return true;
            } // if
            else if (val.equalsIgnoreCase(AUTH_URL_String))
            {
                authType = -101;
                return true;
            } // else if
        } // if
        else
        {
            return false;
        } // else
        return false;
    }


    


    /**
     * Turning logging off drops the owner's writer reference. Turning it on creates a writer only
     * if the owner has none, using the current destination, size limit and delete-on-restart
     * values and the file Cluster.log in the properties directory.
     */
    protected void setIsLogEnabled(boolean val) 
    {
        log_Enabled = val;

        if (!log_Enabled)
        {
            if (owner != null)
               owner.logWriter = null;
        } // if
        else 
        {
            if (owner != null && owner.logWriter == null)
            {
                // A failure while creating the writer is swallowed and leaves owner.logWriter
                // null, so logging stays off without an error.
                try
                {
                    owner.logWriter = new WriteConsoleMessages(log_Destination, getPropertiesPath() + CLUSTERSERVICES_LOG_FILENAME, log_DeleteOnRestart, log_MaxSize);
                } // try
                catch (Throwable ignore) {}
            } // if
        } // else
    }


 
    /**
     * Stores the value and, when the owner already has a writer, passes it on so the change
     * applies without reopening the log.
     */
    protected void setLogDestination(String val) 
    {
        log_Destination = val;

        if ( owner != null &&
             owner.logWriter != null )
        {
            owner.logWriter.setLogDestination(log_Destination);
        } // if
    }



 
    /**
     * Same pattern as setLogDestination: the size limit is stored and pushed to an existing
     * writer.
     */
    protected void setLogMaxSize(long val) 
    {
        log_MaxSize = val;

        if ( owner != null &&
             owner.logWriter != null )
        {
            owner.logWriter.setMaxFileSize(log_MaxSize);
        } // if
    }



 
    /**
     * Same pattern again for the delete-on-restart flag.
     */
    protected void setLogDeleteOnRestart(boolean val)
    {
        log_DeleteOnRestart = val;

        if ( owner != null &&
             owner.logWriter != null )
        {
            owner.logWriter.setDeleteOnRestart(log_DeleteOnRestart);
        } // if
    }








    // Sets the properties from the parameters of the specified admin request
    //
    protected synchronized void setClusterProperties(AdminRequest req)         
    {
        // Everything is parsed into a fresh scratch object first, so this object changes only in
        // the final assign call. The scratch object has no owner, so its log setters touch no
        // writer.
        ClusterProperties source = null;
        try { source = new ClusterProperties(); }
        catch (Throwable ignore) { return; }

        String  paramName = null;

        // Copy the general properties from the request
        Enumeration p_Enum = req.getParameterNames();
        // General settings: each request parameter whose name the scratch object supports is
        // passed to setProperty; a missing value is skipped, and a failure on one parameter does
        // not stop the rest.
        if (p_Enum != null)
        {
           // Set the properties
           String p_name  =  null;
           String p_value  =  null;

           while (p_Enum.hasMoreElements())
           {
              p_name  =  (String)p_Enum.nextElement();

              if (p_name != null)
              {
                 paramName = p_name.trim();
                 if (paramName.length() != 0)
                 {
                     if (source.supportsProperty(p_name))
                     {
                         // Get the value
                         p_value  =  req.getParameter(p_name);

                         if (p_value == null)
                            continue;

                         try
                         {
                             source.setProperty(p_name, p_value);
                         } // try
                         catch (Throwable ignore) { } 
                     } // if
                 } // if
              } // if
           } // while
        } // if

        // Now grab all of the clusters from the request
        boolean bCont = true;

        // Clusters are numbered from 1 in parameters named Cluster.Name<n>. The loop keeps going
        // while cluster n or n+1 exists, so one gap is tolerated: with clusters 1 and 3, n=2
        // continues because 3 exists and n=3 is read, while two missing numbers in a row end the
        // scan.
        for (int iCluster = 1; bCont; iCluster++)
        {
            bCont = (hasCluster(req, iCluster) || hasCluster(req, iCluster + 1));

            // A number that is absent but whose successor exists is skipped here and only keeps
            // the loop alive.
            if (bCont && hasCluster(req, iCluster))
            {
                // Setting the name creates an empty Vector in the scratch table and makes it
                // source.curCluster, so the servers added below land in this cluster; a repeated
                // name replaces the earlier cluster. A throw anywhere in this block ends this
                // cluster's server loop, keeping the servers already added, and the scan moves on
                // to the next number.
                try
                {
                    // Assign the cluster name
                    source.setProperty(STRING_Cluster_Name, req.getParameter(STRING_Cluster_Name + iCluster));

                    // Go through all of the cluster servers 
                    for (int iServer = 1; hasClusterServer(req, iCluster, iServer) || hasClusterServer(req, iCluster, iServer + 1); iServer++)
                    {
                        // Create a new RemoteService object
                        RemoteService rService = new RemoteService();
                        // Servers follow the same one-gap rule as clusters, with parameters named
                        // Cluster.Server.URL<n>:<m>; each is given this object's current authType.
                        if (rService != null)
                        {
                            // Set the auth info
                            rService.setAuthenticationMethod(authType);

                            // Now get the values from the remote service
                            String rServerURL  =  null;
                            String rServerVSS  =  null;
                            String rServerUserID  =  null;
                            String rServerPassword  =  null;
                            String rServerPasswordAgain  =  null;

                            // Skip this server if the URL cannot be assigned
                            rServerURL = req.getParameter(STRING_Cluster_Server_URL + iCluster + ":" + iServer);
                            if (rService.assign(rServerURL))
                            {
                                // Blank values are not set; the password is only set
                                // when it matches the Password Again value
                                rServerVSS = req.getParameter(STRING_Cluster_Server_VSS + iCluster + ":" + iServer);
                                if ( rServerVSS != null &&
                                     rServerVSS.length() > 0 )
                                {
                                    rService.setSearchSite(rServerVSS);
                                } // if

                                rServerUserID = req.getParameter(STRING_Cluster_Server_UserID + iCluster + ":" + iServer);
                                if ( rServerUserID != null &&
                                     rServerUserID.length() > 0 )
                                {
                                    rService.setUserID(rServerUserID);
                                } // if

                                rServerPassword = req.getParameter(STRING_Cluster_Server_Password + iCluster + ":" + iServer);
                                if ( rServerPassword != null &&
                                     rServerPassword.length() > 0 )
                                {
                                    rServerPasswordAgain = req.getParameter(STRING_Cluster_Server_PasswordAgain + iCluster + ":" + iServer);
                                    if ( rServerPasswordAgain != null &&
                                         rServerPassword.equals(rServerPasswordAgain) )
                                    {
                                        rService.setPassword(rServerPassword);
                                    } // if
                                } // if


                                // Add the RemoteService->Vector
                                source.curCluster.addElement(rService);
                            } // if
                        } // if
                   } // for
                } // try
                catch (Throwable ignore) {}
            } // if
        } // for


        // Copy the source properties into the current object
        assign(source);
    }




    /**
     * Needs a non-empty Cluster.Name<n> and a URL for server 1 or 2, matching the one-gap rule
     * used for servers, so a cluster whose first server slot is blank still counts.
     */
    private boolean hasCluster(AdminRequest req, int iCluster)
    {
        String clusterName = req.getParameter(STRING_Cluster_Name + iCluster);

        // A cluster needs a name and a URL for one of its first two servers
        if ( clusterName != null &&
             clusterName.length() > 0 &&
             ( hasClusterServer(req, iCluster, 1) || 
               hasClusterServer(req, iCluster, 2)    )
           )
        {
            return (true);
        } // if

        return false;
    }




    /**
     * A server slot counts only when its URL parameter is non-empty; the other server fields are
     * not checked.
     */
    private boolean hasClusterServer(AdminRequest req, int iCluster, int iServer)
    {
        String rServerURL = req.getParameter(STRING_Cluster_Server_URL + iCluster + ":" + iServer);

        if ( rServerURL != null &&
             rServerURL.length() > 0 )
        {
            return (true);
        } // if

        return false;
    }




    /**
     * Fields are copied directly, except the log settings, which go through their setters so the
     * owner's log writer is made, closed or reconfigured. The clusters table is shared with
     * source, not duplicated.
     */
    private void assign(ClusterProperties source)
    {
        // Copy all of the properties from the source object

        canSend = source.canSend;
        canReceive = source.canReceive;
        realm = source.realm;
        authType = source.authType;
        forceHTTPS = source.forceHTTPS;
        requireAuthentication = source.requireAuthentication;
        maxRetries = source.maxRetries;
        sleepSeconds = source.sleepSeconds;
        // setIsLogEnabled runs before the other log setters, so a writer it opens starts with this
        // object's old destination, size and delete flag, which the next three calls then update
        // through the writer's setters.
        setIsLogEnabled(source.log_Enabled);
        setLogDestination(source.log_Destination);
        setLogMaxSize(source.log_MaxSize);
        setLogDeleteOnRestart(source.log_DeleteOnRestart);
        // The scratch table from setClusterProperties starts empty, so the stored clusters are
        // fully replaced by those in the request; no cluster survives unless the request names it
        // again.
        clusters = source.clusters;
        curCluster = source.curCluster;
        // A scratch object keeps these at their field initializers, false and null, so copying
        // them cancels any pending blank cluster or server.
        bAddCluster = source.bAddCluster;
        clusterName = source.clusterName;
        bAddServer = source.bAddServer;
    }








    public String getProperty(String key)
    {
        // Returns null if the key does not exist or it is a 
        // Cluster property key (since clusters can have duplicate
        // keys)

       if ( key == null || 
             key.length() < 1 )
          return null;

       // Keys are compared case-insensitively
       key = key.toLowerCase(Locale.ENGLISH);      
       // Example: ClusterServices.Log.Enabled lower-cases to clusterservices.log.enabled, whose
       // hash equals HASH_Log_Enabled, so the answer is "true" or "false" from log_Enabled.
       int hashKey = key.hashCode();

       if (hashKey == HASH_Send_Enabled)                            return canSend ? "true" : "false";
       if (hashKey == HASH_Receive_Enabled)                         return canReceive ? "true" : "false";

       if (hashKey == HASH_Transmission_MaxRetries)                 return Integer.toString(maxRetries);
       if (hashKey == HASH_Transmission_SleepSeconds)               return Integer.toString(sleepSeconds);

       if (hashKey == HASH_RequireHTTPS)                            return forceHTTPS ? "true" : "false";
       if (hashKey == HASH_RequireAuthentication)                   return requireAuthentication ? "true" : "false";
       if (hashKey == HASH_Authentication_RealmString)              return realm == null ? "" : realm;
       if (hashKey == HASH_Authentication_Type)                     return getAuthenticationTypeString();


       if (hashKey == HASH_Log_Enabled)                             return log_Enabled ? "true" : "false";
       if (hashKey == HASH_Log_Destination)                         return log_Destination == null ? "" : log_Destination;

       if (hashKey == HASH_Log_LogFile_MaxSize)                     return Long.toString(log_MaxSize);
       if (hashKey == HASH_Log_LogFile_DeleteOnRestart)             return log_DeleteOnRestart ? "true" : "false";

       return null;
    }




    /**
     * Delegates to the three-argument form and returns false only when it throws, e.g. when
     * Integer.parseInt fails on a non-numeric MaxRetries; a false result from that form, such as
     * for an unknown key, still yields true here.
     */
    public boolean setProperty(String key, String value)
    {
        boolean boolVar = true;

        try
        {
            setProperty(key, value, 1);
        } // try
        catch (Throwable e)
        {
            // Write the error message
            Object oArgs[] = new Object[5];
            // The console message receives, in order, the service name, the current time, the
            // properties file, and the key and value that failed.
            oArgs[0] = serviceRootName;
            oArgs[1] = new Date();
            oArgs[2] = getPropertiesFullName();
            oArgs[3] = key;
            oArgs[4] = value;

            ErrorConsoleMessages.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1190", oArgs, null));

            boolVar = false;
        } // catch

        return boolVar;
    }





    /**
     * Returns false for a null or empty key, a null value, an unknown key or a rejected cluster
     * entry; unparsable numbers throw NumberFormatException to the caller. Boolean keys take only
     * "true", in any case, as true, so any other text such as yes sets false.
     */
    boolean setProperty(String key, String value, int verifyLine)
    {
        // Return false if the specified value is invalid

       if (key == null ||
           key.length() < 1 ||
           value == null )
          return false;

       value.toLowerCase();
       int hashKey = key.toLowerCase().hashCode();

       if (hashKey == HASH_Send_Enabled)                            setSendEnabled((Boolean.valueOf(value)).booleanValue());
       else if (hashKey == HASH_Receive_Enabled)                    setReceiveEnabled((Boolean.valueOf(value)).booleanValue());

       else if (hashKey == HASH_Transmission_MaxRetries)            setMaxRetries(Integer.parseInt(value));
       else if (hashKey == HASH_Transmission_SleepSeconds)          setSleepSeconds(Integer.parseInt(value));

       else if (hashKey == HASH_RequireHTTPS)                       forceHTTPS((Boolean.valueOf(value)).booleanValue());
       else if (hashKey == HASH_RequireAuthentication)              setRequireAuthentication((Boolean.valueOf(value)).booleanValue());
       else if (hashKey == HASH_Authentication_RealmString)         setAuthenticationRealm(value);
       else if (hashKey == HASH_Authentication_Type)                setAuthenticationType(value);

       else if (hashKey == HASH_Log_Enabled)                        setIsLogEnabled((Boolean.valueOf(value)).booleanValue());
       else if (hashKey == HASH_Log_Destination)                    setLogDestination(value);
       else if (hashKey == HASH_Log_LogFile_MaxSize)                setLogMaxSize(Long.parseLong(value));
       else if (hashKey == HASH_Log_LogFile_DeleteOnRestart)        setLogDeleteOnRestart((Boolean.valueOf(value)).booleanValue());

       else if (hashKey == HASH_Cluster_Name)
       {
           // Get the new cluster name
           String clusterName = value;

           // Make sure it is valid
           if ( clusters == null ||
                clusterName == null ||
                clusterName.length() < 1 )
               return false;

           // Create a new vector for the cluster
           Vector curVector = new Vector(5);
           // Putting a name that already exists replaces that cluster with this empty Vector, so
           // its earlier servers leave the table.
           if (curVector == null)
               return false;

           // Add the current cluster to the hash table
           clusters.put(clusterName, curVector);

           // All of the next STRING_Cluster_Server values will be added to this Vector
           curCluster = curVector;
       } // else if
       
       else if (hashKey == HASH_Cluster_Server)
       {
           // If curCluster is null, we shouldn't be adding a server - either
           // STRING_Cluster_Name wasn't the first cluster property, or it wasn't specified at all

           if (curCluster == null)
               return false;

           // Get the new server name
           String serverName = value;

           // Make sure it is valid
           if ( serverName == null ||
                serverName.length() < 1 )
               return false;

           // Create a new RemoteService for the server
           RemoteService curService = new RemoteService();
           // assign fills the service from the server URL text; when it returns false the entry is
           // rejected and nothing is added to the cluster.
           if (curService == null)
               return false;

           // Set the auth info
           curService.setAuthenticationMethod(authType);

           // Initialize the RemoteService using the Server name 
           if (!curService.assign(serverName))
               return false;

           // Add the RemoteService->Vector
           curCluster.addElement(curService);
       } // else if
       
       else
          return false;

       return true;
    }









    /**
     * Writes the header, then the general, security and log settings, then each cluster as a
     * Cluster.Name line followed by one Cluster.Server line per server, which is the order
     * setProperty needs when the file is read back.
     */
    protected void store(BufferedWriter writer) throws IOException
    {
        writer.write(HEADER); 
        writer.write("# General Properties");
        writer.newLine();

        saveProperty(writer, STRING_Send_Enabled, canSend ? "true" : "false", ALIGNMENTColumn);
        saveProperty(writer, STRING_Receive_Enabled, canReceive ? "true" : "false", ALIGNMENTColumn);

        saveProperty(writer, STRING_Transmission_MaxRetries, (Integer.toString(maxRetries)), ALIGNMENTColumn);
        saveProperty(writer, STRING_Transmission_SleepSeconds, (Integer.toString(sleepSeconds)), ALIGNMENTColumn);

        writer.newLine();
        writer.write("# Security Properties");
        writer.newLine();

        saveProperty(writer, STRING_RequireHTTPS, forceHTTPS ? "true" : "false", ALIGNMENTColumn);
        saveProperty(writer, STRING_RequireAuthentication, requireAuthentication ? "true" : "false", ALIGNMENTColumn);
        saveProperty(writer, STRING_Authentication_RealmString, realm == null ? "" : realm, ALIGNMENTColumn);
        saveProperty(writer, STRING_Authentication_Type, getAuthenticationTypeString(), ALIGNMENTColumn);

        writer.newLine();
        writer.write("# Log properties");
        writer.newLine();

        saveProperty(writer, STRING_Log_Enabled, log_Enabled ? "true" : "false", ALIGNMENTColumn);
        saveProperty(writer, STRING_Log_Destination, log_Destination, ALIGNMENTColumn);

        saveProperty(writer, STRING_Log_LogFile_MaxSize, Long.toString(log_MaxSize), ALIGNMENTColumn);
        saveProperty(writer, STRING_Log_LogFile_DeleteOnRestart, log_DeleteOnRestart ? "true" : "false", ALIGNMENTColumn);


        // Write the clusters
        if (clusters != null)
        {
            writer.newLine();
            // Hashtable key order is not defined, so clusters may appear in any order in the file;
            // clusters with an empty name or no servers are not written.
            Enumeration items = clusters.keys();

            while (items != null && items.hasMoreElements())
            {
                String key = (String)items.nextElement();

                if (key != null && key.length() > 0)
                {
                    Vector curVector = (Vector) clusters.get(key);

                    if (curVector != null && curVector.size() > 0)
                    {
                        writer.newLine();
                        writer.write("# New Cluster (" + curVector.size() + " servers in cluster)");
                        writer.newLine();

                        saveProperty(writer, STRING_Cluster_Name, key, ALIGNMENTColumn);

                        // Now get the URL for each of the remote services
                        Enumeration items2 = curVector.elements();

                        while (items2 != null && items2.hasMoreElements())
                        {
                            RemoteService curService = (RemoteService) items2.nextElement();

                            if (curService != null)
                            {
                                // Each server is written as URL text, the same form setProperty
                                // later passes to RemoteService.assign.
                                saveProperty(writer, STRING_Cluster_Server, curService.toURL(false, -101, false), ALIGNMENTColumn);
                            } // if
                        } // while
                    } // if
                } // if
            } // while
        } // if

        return;
    }





    /**
     * Resets the settings every constructor relies on; the log fields, the pending-blank flags and
     * curCluster keep their field initializers.
     */
    private void initializeVars()
    {
        serviceRootName = SERVICE_NAME;
        canSend = false;
        canReceive = false;
        forceHTTPS = true;
        requireAuthentication = true;
        realm = "ElmeRa Server Cluster Manager";

        maxRetries = 3;
        sleepSeconds = 60;

        // Default authentication method is Basic
        authType = -100;

        // Create the cluster table
        clusters = new Hashtable(5);
    }





    // This class is used to compare two Strings without regard to case differences
    // An empty string always sorts last, so it can be appended
    private static class CaseInsensitiveEmptyAtEndComparator implements Comparator, Serializable
    {
        /**
         * Null sorts after everything, and an empty string sorts after any non-empty one.
         * Characters equal after upper- or lower-casing count as equal. Otherwise the result is
         * the difference of the lower-cased characters. "abc" against "ABD" gives 'c' - 'd' = -1.
         * When one string is a prefix of the other, the shorter sorts first: "ab" against "ABC"
         * gives -1. Strings that differ only in case are then ordered by their exact characters.
         */
        public int compare (Object o1, Object o2) throws ClassCastException
        {
            // Keys that are not Strings make these casts throw ClassCastException.
            String s1 = (String) o1;
            String s2 = (String) o2;

            if (s1 == null)
                return 2;
            else if (s2 == null)
                return -2;

            int len1 = s1.length();
            int len2 = s2.length();

            int i=0;
            int j=0;
         
            // An empty string sorts after any non-empty string
            if (len1 == 0)
                return 1;
            else if (len2 == 0)
                return -1;

            // i and j always advance together, so they index the same position in both strings.
            while (i < len1 && j < len2)
            {
                char c1 = s1.charAt(i);
                char c2 = s2.charAt(j);

                if (c1 == c2)
                {
                    i++;
                    j++;

                    continue;
                } // if

                // Try an upper case  comparison
                c1 = Character.toUpperCase(c1);
                c2 = Character.toUpperCase(c2);

                // Example: 'a' against 'B' upper-cases to 'A' and 'B', which differ, then
                // lower-cases to 'a' and 'b' and returns 'a' - 'b' = -1.
                i++;
                j++;

                if (c1 == c2)
                    continue;

                // Try a lower case comparison
                
                c1 = Character.toLowerCase(c1);
                // The lower-case check also matches characters whose upper-case forms differ but
                // whose lower-case forms agree.
                c2 = Character.toLowerCase(c2);

                if (c1 == c2)
                    continue;

                // Return the difference of the two unequal characters
                return c1 - c2;
            } // while

            // The common prefix is equal, so the shorter string sorts first
            if (len1 != len2)
                return len1 - len2;
            // Example: "abc" against "ABC" passes the loop with equal lengths, so compareTo gives
            // 'a' - 'A' = 32 and "ABC" sorts first; a TreeMap using this comparator keeps both as
            // separate names.
            return s1.compareTo(s2);
        } // compare()
    } // class: CaseInsensitiveEmptyAtEndComparator


} // class: ClusterProperties
