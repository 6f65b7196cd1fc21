/*
 * Copies search indexes, templates and properties files from one virtual search server to the
 * servers of named clusters over HTTP. On the receiving side it stores those files and activates
 * them. Sending runs in sendClusterRequest: for each chosen cluster it pings every remote service,
 * then puts the file set to every service, then activates each pending put. It stops at the first
 * non-200 result and mails a report. Receiving is split in two: receiveClusterRequest writes
 * upload bodies, possibly sent in chunks, into a temporary file beside an Incoming or dated index
 * target, and doHeaderOnlyResponse answers canput, verify and activate actions against those same
 * paths. The loaded cluster properties and the base path are static, so every instance and the
 * static mirror helpers share them, and each constructor that calls initializeVars resets the base
 * path.
 */
package ElmeRa.Admin;

import ElmeRa.Common.URLEncoder;
import ElmeRa.Highlighter.HighlighterProperties;
import ElmeRa.Server.CollectionProperties;
import ElmeRa.Server.ErrorConsoleMessages;
import ElmeRa.Server.GeneralProperties;
import ElmeRa.Server.GenericServlet;
import ElmeRa.Server.I18N.I18N_ServerConsoleMessages;
import ElmeRa.Server.I18N.I18N_ServerMessages;
import ElmeRa.Server.PathUtils;
import ElmeRa.Server.PrintProperties;
import ElmeRa.Server.Properties;
import ElmeRa.Server.SearchProperties;
import ElmeRa.Server.SearchSite;
import ElmeRa.Server.SiteList;
import ElmeRa.Server.TemplateParser;
import ElmeRa.Server.URLDecoder;
import ElmeRa.Server.WebSearchServletRequest;
import ElmeRa.Server.WebSearchServletResponse;
import ElmeRa.Server.WriteConsoleMessages;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * A Thread subclass, so that a batch mirror job built by the (int, SearchSite) constructor can run
 * in the background. start() leads to run(), which dispatches on requestType.
 */
public class ClusterServices extends Thread {

    /**
     * Printed in the usage text.
     */
    private static final String VERSION = "1.0";

    /** The debug enable flag. */
    private static final boolean m_DEBUG = false;

    /**
     * Default installation directory, built with the platform separator on both sides so that file
     * names such as the cluster properties file can be appended directly.
     */
    private static final String DEF_BASEPATH = File.separator + "qfsearch" + File.separator;
    /**
     * Name of the staging subdirectory, ending in a separator. It sits under a template or
     * properties directory, and received files wait there until an activate request moves them. It
     * is non-final and is reset by initializeVars.
     */
    private static String SUBDIR_Incoming = "Incoming"+File.separator;

    private static final String DEF_PROPERTIES_FILENAME = "Cluster.properties";

    public static final String PROPS_Send_Enabled = "ClusterServices.Send.Enabled";
    public static final String PROPS_Receive_Enabled = "ClusterServices.Receive.Enabled";
    public static final String PROPS_Transmission_MaxRetries = "ClusterServices.Transmission.MaxRetries";
    public static final String PROPS_RequireHTTPS = "ClusterServices.RequireHTTPS";
    public static final String PROPS_Authentication_RealmString = "ClusterServices.Authentication.RealmString";
    public static final String PROPS_Cluster_Name_prefix = "Cluster.Name.";
    public static final String PROPS_Cluster_Servers_prefix = "Cluster.Server.";

    /**
     * Request type codes. -2 means no type parameter was given, which a HEAD request treats as a
     * plain ping. -1 means a type string that getRequestID did not recognise. The codes 0 to 3 are
     * the kinds that can be transferred.
     */
    public static final int REQ_NotSpecified = -2;
    public static final int REQ_Unknown = -1;
    public static final String REQ_Unknown_String = "unknown";

    public static final int REQ_Update = 0;
    public static final String REQ_Update_String = "update";

    /**
     * Both collection and index parse to REQ_Collection, but getRequestAsString sends index on the
     * wire.
     */
    public static final int REQ_Collection = 1;
    public static final String REQ_Collection_String = "collection";
    public static final String REQ_Index_String = "index";

    /**
     * Template requests carry one of these four sub-type names as putsubname, and
     * getLocalTemplatePath maps each one to a template directory on the receiver.
     */
    public static final int REQ_Template = 2;
    public static final String REQ_Template_String = "template";
    public static final String REQ_SearchTemplate = "search";
    public static final String REQ_PrintTemplate = "print";
    public static final String REQ_HighlightTemplate = "highlight";
    public static final String REQ_AdminTemplate = "admin";

    /**
     * Properties requests carry server or servlet as putsubname. server resolves to the site path;
     * servlet resolves to the servlet's own properties path or to the base path.
     */
    public static final int REQ_Properties = 3;
    public static final String REQ_Properties_String = "properties";
    public static final String REQ_SiteProperties = "server";
    public static final String REQ_ServletProperties = "servlet";

    public static final String CMD_BasePath = "basepath";
    public static final String CMD_ClusterProps = "clusterprops";
    public static final String CMD_SiteList = "sitelist";
    public static final String CMD_ClusterName = "cluster";
    public static final String CMD_SearchSite = "site";
    public static final String CMD_SearchServer = "server";

    /**
     * The servlet that created this instance, or null for command-line use. getLocalPropertiesPath
     * and getPropertiesObject resolve servlet properties only when it is set.
     */
    protected ClusterServlet owner = null;
    /**
     * Static, so the properties from the most recent successful load are seen by every instance
     * and by the static mirror helpers through getProperties().
     */
    protected static ClusterProperties clusterProperties = null;
    /**
     * Static base directory. Once set through setBasePath it always ends in a separator. It
     * locates the admin templates and is the fallback directory for servlet properties.
     */
    protected static String basePath = DEF_BASEPATH;

    protected WriteConsoleMessages logWriter = null;
    /**
     * Selects the batch job that run performs. Every constructor except the (int, SearchSite) one
     * leaves it at REQ_NotSpecified, so run then does nothing.
     */
    private int requestType = REQ_NotSpecified;
    private SearchSite sourceSite = null;

    /**
     * Batch job codes for run, numbered after the four transfer types so the two sets never
     * overlap.
     */
    public static final int REQ_BATCH_Indexes = 4;
    public static final int REQ_BATCH_Templates = 5;
    public static final int REQ_BATCH_Properties = 6;

    /**
     * Query parameter names that putServerFile writes and the two receiving handlers read back.
     * idxdatetime and idxlocation are added only for index transfers.
     */
    public static final String PARAM_PutType = "type";
    public static final String PARAM_PutName = "putname";
    public static final String PARAM_PutSubName = "putsubname";
    public static final String PARAM_PutIDXDateTime = "idxdatetime";
    public static final String PARAM_PutIDXLocation = "idxlocation";

    public static final String ITEMPARAM_Reboot = "-restart";
    public static final String ITEMPARAM_MimeType = "-mime";
    public static final String MIME_HTML = "text/html";

    /**
     * Transfer buffer size, 31 * 1024 = 31744 bytes, used both for the request input stream and
     * for the temporary file output.
     */
    static final int BUF_Size = 31*1024;
    /**
     * Suffix of the temporary file written next to the final target while chunks arrive. That file
     * is renamed onto the target only when its length equals the announced file size.
     */
    private static final String FILENAME_TempExt = ".put";


    /**
     * Builds an instance with no owner that reads the default properties file under the default
     * base path.
     */
    protected ClusterServices() {
        this((ClusterServlet)null,
            DEF_BASEPATH + DEF_PROPERTIES_FILENAME);
    }

    /**
     * Batch constructor that records only the job and the site for run. It skips initializeVars
     * and property loading, so it relies on the static state left by an earlier constructor, and
     * the thread keeps a default name.
     */
    protected ClusterServices(int requestType, SearchSite srcSite) {
        this.requestType = requestType;
        this.sourceSite = srcSite;
    }

    /**
     * Same as the servlet constructor with no owner, reading the given properties file.
     */
    protected ClusterServices(String propertiesFullName) {
        this((ClusterServlet)null,
            propertiesFullName);
    }

    public ClusterServices(ClusterServlet servlet) {
        this(servlet,
            DEF_BASEPATH + DEF_PROPERTIES_FILENAME);
    }

    /**
     * The order matters here. initializeVars first resets the shared base path to the default. The
     * owner's base path then replaces it, if it is an accessible directory. Only after that are
     * the cluster properties loaded.
     */
    public ClusterServices(ClusterServlet servlet, String propertiesFullName) {
        super("QF:Synchronization");
        initializeVars();

        owner = servlet;
        if (owner != null) {
            setBasePath(owner.getBasePath());
        }
        loadClusterServicesProperties(servlet,
            propertiesFullName);
    }

    /**
     * Constructor used by main. A null base path keeps the default, and a null properties name
     * falls back to the default file.
     */
    ClusterServices(String basePath, String propertiesFullName) {
        super("QF:Synchronization");
        initializeVars();
        owner = null;
        if (basePath != null) {
            setBasePath(basePath);
        }
        loadClusterServicesProperties(owner,
            ((propertiesFullName == null) ? DEF_BASEPATH + DEF_PROPERTIES_FILENAME : propertiesFullName));
    }

    public WriteConsoleMessages getLogWriter() {
        return logWriter;
    }

    /**
     * Wire name for a request type, as sent in the type parameter. REQ_Collection is sent as index
     * rather than collection. Any other code gives an empty string, unlike getRequestTypeAsString,
     * which gives unknown.
     */
    public static String getRequestAsString(int reqType) {
        switch (reqType) {
            case REQ_Update:
                return REQ_Update_String;
            case REQ_Collection:
                return REQ_Index_String;
            case REQ_Template:
                return REQ_Template_String;
            case REQ_Properties:
                return REQ_Properties_String;
        }
        return "";
    }

    /**
     * Parses a type parameter case-insensitively. Null or empty gives REQ_NotSpecified, and
     * anything unrecognised gives REQ_Unknown. For example, both Index and COLLECTION give
     * REQ_Collection.
     */
    public static int getRequestID(String reqTypeString) {
        if ((reqTypeString == null) || (reqTypeString.length() < 1)) {
            return REQ_NotSpecified;
        }
        if (reqTypeString.equalsIgnoreCase(REQ_Update_String)) {
            return REQ_Update;
        }
        else if (reqTypeString.equalsIgnoreCase(REQ_Collection_String)
            || reqTypeString.equalsIgnoreCase(REQ_Index_String)) {
            return REQ_Collection;
        }
        else if (reqTypeString.equalsIgnoreCase(REQ_Template_String)) {
            return REQ_Template;
        }
        else if (reqTypeString.equalsIgnoreCase(REQ_Properties_String)) {
            return REQ_Properties;
        }
        else {
            return REQ_Unknown;
        }
    }

    /**
     * Reloads from the file already in use, or from the default file if nothing has been loaded
     * yet.
     */
    public void loadClusterServicesProperties() {
        loadClusterServicesProperties(owner,
            ((clusterProperties == null) ?
            DEF_BASEPATH + DEF_PROPERTIES_FILENAME : clusterProperties.getPropertiesFullName()));
    }

    /**
     * Replaces the shared static properties. If the ClusterProperties constructor throws, the
     * assignment never happens, so the previously loaded properties stay in effect and only
     * message 1100 is logged.
     */
    void loadClusterServicesProperties(ClusterServlet servlet, String propertiesFullName) {
        try {
            clusterProperties = new ClusterProperties(this, propertiesFullName);
            if (logWriter != null) {
                logWriter.restart();
            }
        }
        catch (Throwable al) {
            if (logWriter != null) {
                Object[] args = new Object[] {
                    "Cluster Services",
                    new Date(), propertiesFullName };
                logWriter.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1100", args, null));
            }
        }
    }

    /**
     * Refreshes the loaded properties in place rather than building a new object. It does nothing
     * when no properties have been loaded.
     */
    void updateClusterServicesProperties() {
        if (clusterProperties != null) {
            try {
                clusterProperties.update();
            }
            catch (Throwable al) {
                if (logWriter != null) {
                    Object[] args = new Object[] {
                        ((clusterProperties==null) ? "Cluster Services" : clusterProperties.serviceRootName),
                        new Date(),
                        ((clusterProperties==null) ?
                            ClusterProperties.DEFAULT_FILES_LOCATION+DEF_PROPERTIES_FILENAME :
                            clusterProperties.getPropertiesFilename()) };
                    logWriter.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1100", args, null));
                }
            }
        }
    }

    /**
    * Return the Cluster Services Properties object.
    * Use the object to retrieve global Cluster properties.
    */
    public ClusterProperties getProperties() {
        return clusterProperties;
    }

    /**
     * Resets the static base path and the Incoming subdirectory name. Both are shared, so this
     * affects every instance.
     */
    protected void initializeVars() {
        basePath = DEF_BASEPATH;
        SUBDIR_Incoming = "Incoming"+File.separator;
    }

    /**
     * Accepts only an existing directory that this process can read and write. A trailing
     * separator is added first, so /data/search becomes /data/search/. Null, empty or inaccessible
     * paths leave the current base path unchanged; an inaccessible path also logs a message.
     */
    protected void setBasePath(String path) {
        if ((path == null) || (path.length() <= 0)) {
            return;
        }

        if (!path.endsWith(File.separator)) {
            path = path+File.separator;
        }

        File file = new File(path);

        if (!file.isDirectory() ||
            !file.canRead() ||
            !file.canWrite()) {
            String message = "Unable to access specified base path: "+path;
            if (logWriter != null) {
                logWriter.writeMessage(message);
            }
            else {
                ErrorConsoleMessages.writeMessage(message);
            }
            return;
        }

        basePath = path;
    }

    protected String getBasePath() {
        return basePath;
    }

    /**
     * Query parsing yields a String array for each name, and the last value is taken, so a
     * repeated parameter resolves to its final occurrence. Anything that is not a String array
     * yields null.
     */
    private String getStringValue(Object parm) {
        if ((parm==null) || !(parm instanceof String[])) {
            return null;
        }
        String[] parmArray = (String[])parm;
        return parmArray[parmArray.length-1];
    }

    /**
     * Returns an HTTP status: 200 when every selected cluster accepted and activated the file set,
     * otherwise the first failing code. Each early rejection below logs, mails the site with the
     * first requested cluster name (or none), and returns before any network traffic.
     */
    public int sendClusterRequest(int reqType, String sourceName, String sourceSubName, SearchSite srcSite, Vector specificClusters)
        throws NullPointerException {

        if (clusterProperties == null) {
            if (logWriter != null) {
                logWriter.writeMessage("Cluster Services Error: Cluster Services properties not properly defined");
            }
            sendEMail(srcSite, reqType, sourceName, HttpServletResponse.SC_SERVICE_UNAVAILABLE, "Error: Cluster Services properties not properly defined",
                ((specificClusters==null) || (specificClusters.size()<=0) ? null : (String)specificClusters.get(0)));
            return HttpServletResponse.SC_SERVICE_UNAVAILABLE;
        }

        if (srcSite == null) {
            if (logWriter != null) {
                logWriter.writeMessage(clusterProperties.serviceRootName + " Error: Virtual Search Server not found");
            }
            sendEMail(srcSite, reqType, sourceName, HttpServletResponse.SC_SERVICE_UNAVAILABLE, "Error: Virtual Search Server not found",
                ((specificClusters==null) || (specificClusters.size()<=0) ? null : (String)specificClusters.get(0)));
            return HttpServletResponse.SC_SERVICE_UNAVAILABLE;
        }

        if (!clusterProperties.getIsSendEnabled()) {
            if (logWriter != null) {
                logWriter.writeMessage(clusterProperties.serviceRootName + " Error: Send service has been disabled.");
            }
            sendEMail(srcSite, reqType, sourceName, HttpServletResponse.SC_FORBIDDEN, "Error: Send service has been disabled.",
                ((specificClusters==null) || (specificClusters.size()<=0) ? null : (String)specificClusters.get(0)));
            return HttpServletResponse.SC_FORBIDDEN;
        }

        // Sending must be enabled twice: globally in the cluster properties, and for this site in
        // its general properties. A missing general properties object counts as disabled.
        GeneralProperties generalProps = (GeneralProperties)srcSite.getProperties(SearchSite.GENERAL_PROPERTIES);
        if ((generalProps == null) || !generalProps.getIsClusterSendEnabled()) {
            if (logWriter != null) {
                logWriter.writeMessage(clusterProperties.serviceRootName + " Error: Send service has been disabled.");
            }
            sendEMail(srcSite, reqType, sourceName, HttpServletResponse.SC_FORBIDDEN, "Error: Send service has been disabled.",
                ((specificClusters==null) || (specificClusters.size()<=0) ? null : (String)specificClusters.get(0)));
            return HttpServletResponse.SC_FORBIDDEN;
        }

        if (clusterProperties.getNumClusters() == 0) {
            if (logWriter != null) {
                logWriter.writeMessage(clusterProperties.serviceRootName + " Error: No clusters defined to satisfy Send request.");
            }
            sendEMail(srcSite, reqType, sourceName, HttpServletResponse.SC_SERVICE_UNAVAILABLE, "Error: No clusters defined to satisfy Send request.",
                ((specificClusters==null) || (specificClusters.size()<=0) ? null : (String)specificClusters.get(0)));
            return HttpServletResponse.SC_SERVICE_UNAVAILABLE;
        }

        // check for legal parameters
        if (((reqType != REQ_Update) && (reqType != REQ_Collection) &&
            (reqType != REQ_Template) && (reqType != REQ_Properties)) ||
            (sourceName == null) || (sourceName.length() < 1)) {
            if (logWriter != null) {
                logWriter.writeMessage(clusterProperties.serviceRootName + " Error: Illegal request: -"+
                    getRequestAsString(reqType)+" "+sourceName);
            }
            sendEMail(srcSite, reqType, sourceName, HttpServletResponse.SC_BAD_REQUEST, "Error: Illegal request: -"+
                getRequestAsString(reqType)+" "+sourceName,
                ((specificClusters==null) || (specificClusters.size()<=0) ? null : (String)specificClusters.get(0)));
            return HttpServletResponse.SC_BAD_REQUEST;
        }

        // check for specified target Clusters
        if (specificClusters != null) {
            for (int ix=0; ix<specificClusters.size(); ix++) {
                if (!clusterProperties.clusterExists((String)specificClusters.get(ix))) {
                    if (logWriter != null) {
                        logWriter.writeMessage(clusterProperties.serviceRootName + " Error: Specified Cluster not defined: -cluster "+specificClusters.get(ix));
                    }
                    sendEMail(srcSite, reqType, sourceName, HttpServletResponse.SC_BAD_REQUEST, "Error: Specified Cluster not defined: -cluster "+specificClusters.get(ix),
                        ((specificClusters==null) || (specificClusters.size()<=0) ? null : (String)specificClusters.get(0)));
                    return HttpServletResponse.SC_BAD_REQUEST;
                }
            }
        }

        if (logWriter != null) {
            Object[] args = new Object[] {
                clusterProperties.serviceRootName,
                new Date() };
            logWriter.writeMessage(I18N_ServerConsoleMessages.i18n.getString("2100", args, null));
        }

        // Clusters are processed in the iterator's order. A failure returns at once, so clusters
        // already handled keep their activated files while later clusters receive nothing.
        Iterator clusterIt = clusterProperties.getClusterIterator();
        while (clusterIt.hasNext()) {
            Map.Entry cluster = (Map.Entry)clusterIt.next();
            // indexOf compares with equals, so names must match the configured keys exactly,
            // including case. An empty specificClusters vector skips every cluster and the method
            // returns 200 having sent nothing; null means all clusters.
            if ((specificClusters != null) && (specificClusters.indexOf(cluster.getKey()) == -1)) {
                continue;
            }
            if (logWriter != null) {
                Object[] args = new Object[] {
                    sourceName, cluster.getKey() };
                logWriter.writeMessage(I18N_ServerConsoleMessages.i18n.getString("2120", args, null));
            }
            int rc;
            PutClient ping = null;

            // test all servers for access - stop at the first error
            Vector services = (Vector)cluster.getValue();
            Iterator itServicesPing = services.iterator();
            if (logWriter != null) {
                logWriter.writeMessage(I18N_ServerConsoleMessages.i18n.getString("2122", (Locale)null));
            }
            while (itServicesPing.hasNext()) {
                RemoteService service = (RemoteService)itServicesPing.next();
                // Null entries in a cluster's service list are skipped in every pass.
                if (service != null) {
                    ping = new PutClient(service);
                    rc = putWebSearchObject(false,
                        reqType, sourceName, sourceSubName, srcSite, service, ping);
                    // The first server that fails its ping ends the whole request with that
                    // server's code, after logging and mailing with its details. Later servers and
                    // clusters are not tried.
                    if (rc != HttpServletResponse.SC_OK) {
                        // When the failure left no file name, the source name is used, so the log
                        // line and the mail still name the object.
                        if ((ping != null) && ((ping.fileNameToPUT == null) || (ping.fileNameToPUT.length() < 1))) {
                            ping.fileNameToPUT = sourceName;
                        }
                        if (logWriter != null) {
                            logWriter.writeMessage(clusterProperties.serviceRootName + " Error ("+rc+"): Unable to send "+((ping.fileObjToPUT == null) ? ping.fileNameToPUT : ping.fileObjToPUT.getName())+" to "+service.hostName+". "+
                                ping.getFirstShortErrorMessage()+ ": "+ping.getFirstLongErrorMessage());
                        }
                        sendEMail(srcSite, ping, (String)cluster.getKey());
                        return rc;
                    }
                }
            }

            // send the files to all servers in this cluster
            Vector putPending = null;
            PutClient put = null;
            Iterator itServicesPut = services.iterator();
            while (itServicesPut.hasNext()) {
                RemoteService service = (RemoteService)itServicesPut.next();
                if (service != null) {
                    put = new PutClient(service);
                    rc = putWebSearchObject(true,
                        reqType, sourceName, sourceSubName, srcSite, service, put);
                    if (logWriter != null) {
                        String message;
                        if (put == null) {
                            message = "";
                        }
                        else if (!put.getIsFailed()) {
                            message = put.getPutShortMessage();
                        }
                        else {
                            message = put.getFirstShortErrorMessage();
                        }
                        Object[] args = new Object[] {
                            service.getHostName(true),
                            service.getSearchSite(true),
                            message, new Integer(rc) };
                        logWriter.writeMessage(I18N_ServerConsoleMessages.i18n.getString("2130", args, null));
                    }
                    if (rc == HttpServletResponse.SC_OK) {
                        if ((put != null) && put.getIsAssigned()) {
                            if (putPending == null) {
                                putPending = new Vector(5);
                            }
                            if (putPending != null) {
                                putPending.add(put);
                            }
                        }
                        // A 200 result skips the failure handling below. A 200 without an assigned
                        // PutClient is neither activated nor reported.
                        continue;
                    }
                    if ((put != null) && ((put.fileNameToPUT == null) || (put.fileNameToPUT.length() < 1))) {
                        put.fileNameToPUT = sourceName;
                    }
                    if (logWriter != null) {
                        logWriter.writeMessage(clusterProperties.serviceRootName + " Error ("+rc+"): Unable to send "+((put.fileObjToPUT == null) ? put.fileNameToPUT : put.fileObjToPUT.getName())+" to "+service.hostName+". "+
                            put.getFirstShortErrorMessage()+ ": "+put.getFirstLongErrorMessage());
                    }
                    sendEMail(srcSite, put, (String)cluster.getKey());
                    return rc;
                }
            }

            // activate the files in all servers of this cluster
            if (putPending != null) {
                for (Iterator itPutActivate=putPending.iterator(); itPutActivate.hasNext(); ) {
                    PutClient putActive = (PutClient)itPutActivate.next();
                    if (putActive != null) {
                        boolean isAct = putActive.activateRemoteFile();
                        if (logWriter != null) {
                            Object[] args = new Object[] {
                                putActive.getRemoteService().getHostName(true),
                                putActive.getRemoteService().getSearchSite(true),
                                putActive.getActivateShortMessage(), new Integer(putActive.getActivateResponse()) };
                            logWriter.writeMessage(I18N_ServerConsoleMessages.i18n.getString("2140", args, null));
                        }
                        // Both the boolean result and the stored response must indicate success.
                        // The code returned is the activate response, whatever the boolean said.
                        if (!isAct || (putActive.getActivateResponse() != HttpServletResponse.SC_OK)) {
                            if ((putActive != null) && ((putActive.fileNameToPUT == null) || (putActive.fileNameToPUT.length() < 1))) {
                                putActive.fileNameToPUT = sourceName;
                            }
                            sendEMail(srcSite, putActive, (String)cluster.getKey());
                            return putActive.getActivateResponse();
                        }
                    }
                }
            }
        }
        return HttpServletResponse.SC_OK;
    }

    /**
    * Put the specified Object defined by the object type and object source name.
    * @param sourceName the name of the collection, template or properties file to
    * send to the cluster servers.
    */
    private int putWebSearchObject(boolean putActual,
        int reqType, String sourceName, String sourceSubName, SearchSite srcSite, RemoteService target, PutClient put) {

        // Starts at 500, so any path through the switch that never reaches putServerFile reports
        // an internal error. Examples are REQ_Update, or a template request whose search
        // properties or template directory are missing.
        int responseCode = HttpServletResponse.SC_INTERNAL_SERVER_ERROR;
        String errMsg;
        File file = null;

        switch (reqType) {
            case REQ_Update : {
                errMsg = "";
                break;
            }
            case REQ_Collection : {
                // piece together the source files for the specified index and PUT them

                // open the index
                Config indexCfg = null;
                Collection indexColl = null;
                // The source index is looked up by name in the site's collection configuration. A
                // missing configuration or collection gives 404 and nothing is transferred.
                CollectionProperties collProps = (CollectionProperties)srcSite.getProperties(SearchSite.COLLECTION_PROPERTIES);
                indexCfg = (collProps == null) ? null : collProps.getConfig();
                if (indexCfg == null) {
                    if (logWriter != null) {
                        logWriter.writeMessage(clusterProperties.serviceRootName+" Error: Unable to find source index files: "+sourceName);
                    }
                    responseCode = HttpServletResponse.SC_NOT_FOUND;
                    break;
                }
                indexColl = indexCfg.getCollectionByName(sourceName);
                if (indexColl == null) {
                    if (logWriter != null) {
                        logWriter.writeMessage(clusterProperties.serviceRootName+" Error: Unable to find source index files: "+sourceName);
                    }
                    responseCode = HttpServletResponse.SC_NOT_FOUND;
                    break;
                }

                // 1 selects the root index directory, 4 the actual one
                int lbType = REQ_NotSpecified;
                // Any sub-name other than root, including null, selects the actual index directory
                // (4).
                if ("root".equalsIgnoreCase(sourceSubName)) {
                    lbType = 1;
                }
                else {
                    lbType = 4;
                }

                // The index location is read once and reused for the idx and inc files. Its date
                // and de-bracketed location travel with every file of this index, so the receiver
                // can build the same dated target directory.
                String idxLoc = indexColl.getIndexLocation(lbType, -2);
                String datetimeParams = "&"+PARAM_PutIDXDateTime+"="+indexColl.getIndexDate(lbType)+"&"
                     +PARAM_PutIDXLocation+"="+ URLEncoder.encode(AdmUtil.getDeBracketedString(idxLoc), "UTF8");

                // idx file - required
                String fname = "qfind.idx";
                // The idx file is sent first and on the caller's PutClient. If it fails, nothing
                // else of this index is sent.
                String sourceFullPath = PathUtils.ensureNormalizedPath(false, idxLoc, fname, null, null, null);
                responseCode = putServerFile(putActual, reqType, sourceFullPath, sourceName, fname,
                    datetimeParams, srcSite, target, put);
                if (responseCode != HttpServletResponse.SC_OK) {
                    return responseCode;
                }

                // inc file - optional and stored in idxLoc directory
                fname = "qfind.inc";
                sourceFullPath = PathUtils.ensureNormalizedPath(false, idxLoc, fname, null, null, null);
                if (PathUtils.fileExists(sourceFullPath)) {
                    // Each optional or later file uses a separate PutClient assigned from put. put
                    // is assigned back from it only on failure, so the caller's logging and mail
                    // then describe the file that failed.
                    PutClient putInc = new PutClient(target);
                    putInc.assign(put);
                    responseCode = putServerFile(putActual, reqType, sourceFullPath, sourceName, fname,
                        datetimeParams, srcSite, target, putInc);
                    if (responseCode != HttpServletResponse.SC_OK) {
                        if (put != null) {
                            put.assign(putInc);
                        }
                        return responseCode;
                    }
                }

                // cfg file - required
                String cfgPath = indexCfg.createCollectionSpecificCfgFile(sourceName, true);
                fname = PathUtils.getFilename(cfgPath);
                PutClient putCfg = new PutClient(target);
                putCfg.assign(put);
                responseCode = putServerFile(putActual, reqType, cfgPath, sourceName, fname,
                    datetimeParams, srcSite, target, putCfg);
                if (responseCode != HttpServletResponse.SC_OK) {
                    if (put != null) {
                        put.assign(putCfg);
                    }
                    return responseCode;
                }

                // log file - optional
                fname = "crawler.log";
                cfgPath = indexColl.getIndexLogFilename(lbType);
                if (PathUtils.fileExists(cfgPath)) {
                    PutClient putLog = new PutClient(target);
                    putLog.assign(put);
                    responseCode = putServerFile(putActual, reqType, cfgPath, sourceName, fname,
                        datetimeParams, srcSite, target, putLog);
                    if (responseCode != HttpServletResponse.SC_OK) {
                        if (put != null) {
                            put.assign(putLog);
                        }
                        return responseCode;
                    }
                }

                break;
            }
            // Templates are looked up in this order: search, print, highlight, then the admin
            // templates under the base path. The first readable file wins, and its directory kind
            // is sent as putsubname so the receiver stores it in the matching directory.
            case REQ_Template : {
                // search for the file in the search server's template directories
                // along with a transtype string

                String transType = "search";
                SearchProperties propsSearch = (SearchProperties)srcSite.getProperties(SearchSite.SEARCH_PROPERTIES);
                if (propsSearch == null) {
                    break;
                }
                String tDir = propsSearch.getTemplateDirectory(-2);
                if (tDir == null) {
                    break;
                }
                file = new File(PathUtils.ensureNormalizedPath(false, tDir, sourceName, null, null, null));

                // try the print directory
                if ((file == null) || !file.exists() || !file.canRead()) {
                    transType = "print";
                    PrintProperties propsPrint = (PrintProperties)srcSite.getProperties(SearchSite.PRINT_PROPERTIES);
                    if (propsPrint != null) {
                        tDir = propsPrint.getTemplateDirectory(-2);
                        file = new File(PathUtils.ensureNormalizedPath(false, tDir, sourceName, null, null, null));
                    }
                }

                // try the highlight directory
                if ((file == null) || !file.exists() || !file.canRead()) {
                    transType = "highlight";
                    HighlighterProperties propsHighlight = (HighlighterProperties)srcSite.getProperties(SearchSite.HIGHLIGHT_PROPERTIES);
                    if (propsHighlight != null) {
                        tDir = propsHighlight.getTemplateDirectory(-2);
                        file = new File(PathUtils.ensureNormalizedPath(false, tDir, sourceName, null, null, null));
                    }
                }

                // try the admin directory
                if ((file == null) || !file.exists() || !file.canRead()) {
                    transType = "admin";
                    tDir = PathUtils.ensureNormalizedPath(true, basePath,
                        "templates", "admin",
                        null, null);
                    file = new File(PathUtils.ensureNormalizedPath(false, tDir, sourceName, null, null, null));
                }

                // put the file
                responseCode = putServerFile(putActual, reqType, file.getPath(), sourceName, transType,
                    null, srcSite, target, put);
                if (responseCode != HttpServletResponse.SC_OK) {
                    return responseCode;
                }

                break;
            }
            // Properties files are looked for first under the site path (server), then under the
            // servlet properties path.
            case REQ_Properties : {
                // search for the file in the search server's properties directories
                //   along with a transtype string

                // try the properties directory
                String transType = "server";
                String fPath = getLocalPropertiesPath(srcSite, transType, sourceName, null);
                file = new File(fPath);

                // try the servlet properties directory
                if ((file == null) || !file.exists() || !file.canRead()) {
                    transType = "servlet";
                    fPath = getLocalPropertiesPath(srcSite, transType, sourceName, null);
                }

                // put the file
                responseCode = putServerFile(putActual, reqType, fPath, sourceName, transType,
                    null, srcSite, target, put);
                if (responseCode != HttpServletResponse.SC_OK) {
                    return responseCode;
                }

                break;
            }
        }
        return responseCode;
    }

    /**
     * Sends or pings one file to one remote service and returns 200 on success. The file must
     * exist and be readable and the target must be defined, otherwise the result is 404. On
     * success, or on the last failed attempt, the attempt's PutClient is assigned into put so the
     * caller can read its messages.
     */
    private int putServerFile(boolean putActual, int reqType, String sourceFullPath, String sourceName,
        String transType, String otherParams, SearchSite srcSite, RemoteService target, PutClient put) {

        if ((sourceFullPath == null) || (sourceFullPath.length() < 1)) {
            if (logWriter != null) {
                logWriter.writeMessage(clusterProperties.serviceRootName+" Error: File not found: "+sourceName+
                    ((srcSite==null) ? "" : " in "+srcSite.getSiteName()));
            }
            return HttpServletResponse.SC_NOT_FOUND;
        }

        // see if the source file exists
        File file = new File(sourceFullPath);
        if ((file == null) || !file.exists()) {
            if (logWriter != null) {
                logWriter.writeMessage(clusterProperties.serviceRootName+" Error: File not found: "+sourceName+
                    ((srcSite==null) ? "" : " in "+srcSite.getSiteName()));
            }
            return HttpServletResponse.SC_NOT_FOUND;
        }

        if (!file.canRead()) {
            if (logWriter != null) {
                logWriter.writeMessage(clusterProperties.serviceRootName+" Error: Unable to read file: "+sourceName+
                    ((srcSite==null) ? "" : " in "+srcSite.getSiteName()));
            }
            return HttpServletResponse.SC_NOT_FOUND;
        }

        if (target == null) {
            if (logWriter != null) {
                logWriter.writeMessage(clusterProperties.serviceRootName+" Error: Remote ElmeRa cluster server was not defined");
            }
            return HttpServletResponse.SC_NOT_FOUND;
        }

        int responseCode = HttpServletResponse.SC_BAD_REQUEST;
        try {
            String siteName = srcSite.getSiteName();
            // The site name is sent as the server parameter only when the remote service names no
            // search site of its own.
            if (target.getSearchSite(false) != null) {
                siteName = null;
            }
            // Example: index Docs sending qfind.idx for site Main produces
            // &type=index&putname=Docs&putsubname=qfind.idx, then the index date and location
            // parameters, then &server=Main.
            String params =
               "&"+PARAM_PutType+"="+getRequestAsString(reqType)+
                ((sourceName==null) ? "" : "&"+PARAM_PutName+"="+URLEncoder.encode(AdmUtil.getDeBracketedString(sourceName), "UTF8"))+
                ((transType==null) ? "" : "&"+PARAM_PutSubName+"="+URLEncoder.encode(AdmUtil.getDeBracketedString(transType), "UTF8"))+
                ((otherParams==null) ? "" : otherParams)+
                ((siteName==null) ? "" : "&server="+URLEncoder.encode(siteName, "UTF8"));

            // retry sending on failures
            for (int retryNum=1; retryNum<=clusterProperties.getMaxRetries(); retryNum++) {
                if (retryNum > 1) {
                    Thread.currentThread().sleep(clusterProperties.getSleepSeconds()*1000);
                }
                // A fresh PutClient is built for each attempt, so a failed attempt's state never
                // carries into the next one.
                PutClient attempt = new PutClient(target,
                    getRequestTypeAsString(reqType), sourceFullPath, params);
                if (attempt != null) {
                    if (putActual) {
                        responseCode = attempt.putFile();
                    }
                    else {
                        attempt.pingRemoteService();
                        responseCode = attempt.getPingResponse();
                    }
                }
                // 201 and 200 count as success in both modes. 304 is accepted only when pinging;
                // it is the code doHeaderOnlyResponse returns for canput when the receiver already
                // holds an exact copy.
                if ((responseCode == HttpServletResponse.SC_CREATED) ||
                    (responseCode == HttpServletResponse.SC_OK) ||
                    (!putActual && (responseCode == HttpServletResponse.SC_NOT_MODIFIED))) {
                    if (put != null) {
                        put.assign(attempt);
                    }
                    return HttpServletResponse.SC_OK;
                }
                if (retryNum == clusterProperties.getMaxRetries()) {
                    if (put != null) {
                        put.assign(attempt);
                    }
                    if (logWriter != null) {
                        logWriter.writeMessage(clusterProperties.serviceRootName + " Error ("+ attempt.getFirstErrorResponse()+
                            "): Transmitting "+attempt.fileObjToPUT.getName()+" failed. "+
                            attempt.getFirstShortErrorMessage()+ ": "+attempt.getFirstLongErrorMessage());
                    }
                    return responseCode;
                }
            }
            return HttpServletResponse.SC_OK;
        }
        catch (Throwable t) {
            if (logWriter != null) {
                logWriter.writeMessage(clusterProperties.serviceRootName + " Error: Unable to process request: "+t.getMessage());
            }
            responseCode = HttpServletResponse.SC_INTERNAL_SERVER_ERROR;
        }
        return responseCode;
    }

    /**
    * Receive a ElmeRa Server Cluster file and process accordingly
    *
    * @param request contains the request parameters.
    * @param resp contains the HTTP response.
    * @return 0 on success, -1 if an error was reported, or -2 if service unavailable
    * @exception NullPointerException if the parameters are not received properaly.
    */
    protected int receiveClusterRequest(WebSearchServletRequest request, WebSearchServletResponse resp)
        throws IOException, NullPointerException {

        // set some defaults
        if (clusterProperties == null) {
            // The checks run in a fixed order: properties loaded, site present, receiving enabled
            // globally and for the site (-2 when not), HTTPS, authorisation, content type, content
            // length. Each failure sends an error status and returns -1 or -2.
            resp.sendRawError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Cluster Services properties not properly defined", null);
            return -1;
        }
        if ((request == null) || (resp == null)) {
            resp.sendRawError(HttpServletResponse.SC_BAD_REQUEST, "The request or response object is not properly defined", null);
            return -1;
        }

        SearchSite srcSite = request.getSearchSite();
        if (srcSite == null) {
            resp.sendRawError(HttpServletResponse.SC_BAD_REQUEST, "Virtual Search Server not specified", null);
            return -1;
        }

        if (!clusterProperties.getIsReceiveEnabled()) {
            resp.sendRawError(HttpServletResponse.SC_SERVICE_UNAVAILABLE,
                I18N_ServerMessages.i18n.getString("12", clusterProperties.serviceRootName, request.getBestMessagesLocale()), null);
            return -2;
        }

        GeneralProperties generalProps = (GeneralProperties)srcSite.getProperties(SearchSite.GENERAL_PROPERTIES);
        if ((generalProps == null) || !generalProps.getIsClusterReceiveEnabled()) {
            resp.sendRawError(HttpServletResponse.SC_SERVICE_UNAVAILABLE,
                I18N_ServerMessages.i18n.getString("12", clusterProperties.serviceRootName, request.getBestMessagesLocale()), null);
            return -2;
        }

        // check for the use of SSL if required
        if (clusterProperties.forceHTTPS() &&
            !request.httpRequest.getScheme().toLowerCase().startsWith("https")) {
            try {
                resp.httpResponse.sendRedirect(request.getNewProtocolURL("https"));
                return 0;
            }
            catch (Exception e) {
            }
        }

        // check for authentication if required
        if (clusterProperties.requireAuthentication() &&
            !AdmUtil.isAuthorized(request.getWebSearchUser(), request.getSearchSite())) {
            resp.sendRawError(HttpServletResponse.SC_UNAUTHORIZED, "User is not authorized", null);
            return -1;
        }

        // verify form type
        String fileType = request.httpRequest.getContentType();
        if (!"application/x-quickfindersearchbinarytransfer".equalsIgnoreCase(fileType) &&
            !MIME_HTML.equalsIgnoreCase(fileType)) {
            resp.sendRawError(HttpServletResponse.SC_NOT_ACCEPTABLE, "Unsupported media type: "+fileType, null);
            return -1;
        }

        // get the filesize
        long contentLength = request.httpRequest.getContentLength();
        if (contentLength < 1) {
            resp.sendRawError(HttpServletResponse.SC_LENGTH_REQUIRED, "Content-Length header required", null);
            return -1;
        }

        // read the transfer parameters: type, name, date and size are required,
        //   the index date and location are optional
        int requestNum = REQ_Unknown;
        File fileTmp = null;
        File file = null;
        String fullFilename = null;
        String fileName = null;
        String fileType2 = null;
        Date fileDate = null;
        Date indexDate = null;
        String indexLocation = null;
        long fSize = -1;

        String queryFilesValues = request.httpRequest.getQueryString();
        try {
            // Parameters come from the query string rather than the body, because the body holds
            // the raw file bytes.
            Hashtable formParameters = URLDecoder.parseQueryString(queryFilesValues, "UTF8");
            requestNum = getRequestID(getStringValue(formParameters.get(PARAM_PutType)));

            fileName = getStringValue(formParameters.get(PARAM_PutName));
            fileType2 = AdmUtil.getBracketedPath(getStringValue(formParameters.get(PARAM_PutSubName)));

            // Each optional parse has its own catch, so a missing or non-numeric value leaves the
            // default of null or -1. The required-parameter check below turns those defaults into
            // 400.
            try {
                String strdate = getStringValue(formParameters.get("datetime"));
                fileDate = new Date(Long.parseLong(strdate));
            }
            catch (Throwable e) {
            }

            try {
                String strsize = getStringValue(formParameters.get("filesize"));
                fSize = Long.parseLong(strsize);
            }
            catch (Throwable e) {
            }

            try {
                String strIDXdate = getStringValue(formParameters.get(PARAM_PutIDXDateTime));
                indexDate = new Date(Long.parseLong(strIDXdate));
            }
            catch (Throwable e) {
            }

            try {
                indexLocation = AdmUtil.getBracketedPath(getStringValue(formParameters.get(PARAM_PutIDXLocation)));
            }
            catch (Throwable e) {
            }

            // if parms not ok, report problem
            if ((requestNum == REQ_Unknown) ||
                (fileName == null) || (fileName.length() < 1) ||
                (fSize == -1) || (fileDate == null)) {
                resp.sendRawError(HttpServletResponse.SC_BAD_REQUEST,
                    "Bad Request - does not contain correct ElmeRa Server Cluster Manager parameters", null);
                return -1;
            }

            // determine where the incoming file is to be located
            switch (requestNum) {
                // An unknown index name gets a new in-memory collection so the files can be
                // placed. It is written to the site configuration only by a later activate
                // request.
                case REQ_Collection : {
                    // open the index
                    Config indexCfg = null;
                    Collection indexColl = null;
                    CollectionProperties collProps = (CollectionProperties)srcSite.getProperties(SearchSite.COLLECTION_PROPERTIES);
                    indexCfg = (collProps == null) ? null : collProps.getConfig();
                    if (indexCfg == null) {
                        resp.sendRawError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Bad indexes configuration file", null);
                        return -1;
                    }

                    // create a default incoming collection
                    indexColl = indexCfg.getCollectionByName(fileName);
                    if (indexColl == null) {
                        indexColl = new Collection(indexCfg);
                        indexColl.setName(fileName);
                        // reset the index location if specified by the sender, if it lies in this server's
                        // indexes directory and if it exists or can be written
                        if ((indexLocation != null) && (indexLocation.length() > 0)) {
                            File indexLocDir = new File(indexLocation);
                            if (indexLocDir != null && (indexLocDir.exists() || PathUtils.couldWrite(indexLocation))
                                && getContainedPath(PathUtils.ensureNormalizedPath(false, indexCfg.getConfigPath(),
                                    Config.INDEXES_PATH_SEG, null, null, null), indexLocation) != null) {
                                indexColl.setIndexLocation(indexLocation, false);
                            }
                        }
                        if (indexColl == null) {
                            resp.sendRawError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Internal Server Error: Unable to define new index object", null);
                            return -1;
                        }
                    }

                    // store the incoming file in a new dated index directory
                    String newTargetDir = indexColl.getNewDatedIndexLocation(indexDate!=null ? indexDate : fileDate);

                    fullFilename = getContainedPath(newTargetDir,
                        PathUtils.ensureNormalizedPath(false, newTargetDir, fileType2, null, null, null));
                    break;
                }
                // Templates and properties land in the Incoming subdirectory of their directory.
                // doHeaderOnlyResponse moves them to the live location on activate.
                case REQ_Template : {
                    // store the template in the incoming directory
                    fullFilename = getLocalTemplatePath(srcSite, fileType2, fileName, SUBDIR_Incoming);
                    break;
                }
                case REQ_Properties : {
                    // store the properties file in the incoming directory
                    fullFilename = getLocalPropertiesPath(srcSite, fileType2, fileName, SUBDIR_Incoming);
                    break;
                }
            }

            // A null fullFilename makes this constructor throw; it comes from a rejected path or
            // from a type with no case above, such as REQ_Update. The catch below then leaves file
            // null, and the request ends with 500.
            file = new File(fullFilename);
        }
        catch (Throwable t) {
            // a malformed request leaves the target file undefined
        }

        if (file == null) {
            resp.sendRawError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Internal server error: unable to create target file object: "+fullFilename, null);
            return -1;
        }
        // Missing parent directories are created. A false result from mkdirs is not checked here;
        // the couldWrite test below decides whether to continue.
        if (!file.exists()) {
            try {
                File parentDir = new File(file.getParent());
                if ((parentDir != null) && !parentDir.exists()) {
                    parentDir.mkdirs();
                }
            }
            catch (Throwable t) {
                resp.sendRawError(HttpServletResponse.SC_FORBIDDEN, "Unable to create target file or directory: "+file.getPath(), null);
                return -1;
            }
        }
        if (!PathUtils.couldWrite(fullFilename)) {
            resp.sendRawError(HttpServletResponse.SC_FORBIDDEN, "Unable to write to target file: "+fullFilename, null);
            return -1;
        }

        // read bytes and store them in a temporary file
        fileTmp = null;
        BufferedInputStream in = null;
        FileOutputStream fileOut = null;
        BufferedOutputStream out = null;
        // The Chunk_Type header decides whether this body continues an earlier partial upload.
        String chunk = request.httpRequest.getHeader("Chunk_Type");
        int totalRead = 0;
        try {
            in = new BufferedInputStream(request.httpRequest.getInputStream(), BUF_Size);
            boolean appending = false;
            // The temporary file sits beside the target with .put appended, so a partial upload
            // never replaces the live or staged file.
            fileTmp = new File(file.getPath() + FILENAME_TempExt);

            // append to an existing temporary file only when the sender continues a chunked transfer
            if (fileTmp.exists()) {
                if (chunk != null) {
                    if (chunk.equalsIgnoreCase("append")) {
                        appending = true;
                    }
                }
            }

            // Without append, any leftover temporary file is truncated, so a fresh upload always
            // starts from zero bytes.
            fileOut = new FileOutputStream(fileTmp.getPath(), appending);
            out = new BufferedOutputStream(fileOut, BUF_Size);

            final byte[] buffer = new byte[BUF_Size];
            int read = 0;
            // Reads until the end of the stream. totalRead counts only this request's bytes, not
            // those of earlier chunks.
            while ((read = in.read(buffer, 0, buffer.length)) > 0) {
                    totalRead += read;
                    out.write(buffer, 0, read);
            }
        }
        catch (Throwable t) {
            resp.sendRawError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Internal server error", null);
            return -1;
        }
        finally {
            try {
                // closing the buffer flushes it and closes fileOut, even when the flush fails
                if (out != null) {
                    out.close();
                }
                else if (fileOut != null) {
                    fileOut.close();
                }
            }
            finally {
                out = null;
                fileOut = null;
                if (in != null) {
                    in.close();
                }
                in = null;
            }
        }

        // The body must match Content-Length exactly. A short or long body discards the whole
        // temporary file, including chunks appended earlier.
        if (totalRead != contentLength) {
            // length incorrect
            fileTmp.delete();
            resp.sendRawError(HttpServletResponse.SC_BAD_REQUEST, "Chunk size does not match content-length header", null);
            return -1;
        }

        // evaluate the size of the stream file to see if any other chunks are needed, if so
        //   report back with the corrected length
        if (fileTmp.length() < fSize) {
            // report back with the current length and code SC_CREATED
            // chunking is in progress
            if (contentLength == fSize) // a complete single transfer cannot be short - its an error
            {
                fileTmp.delete();
            }
            // Resource_Validation carries the number of bytes held so far. For example, after a
            // first 31744-byte chunk of a 100000-byte file it is 31744.
            resp.httpResponse.setHeader("Resource_Validation", Long.toString(fileTmp.length()));
            // sendRawError also carries this 201 status; every status this method returns goes
            // through it.
            resp.sendRawError(HttpServletResponse.SC_CREATED, "The file '"+fileTmp.getName()+"' was created.", null);
            return 0;
        }

        // did we get more than the entire file
        if (fileTmp.length() > fSize) {
            fileTmp.delete();
            resp.sendRawError(HttpServletResponse.SC_BAD_REQUEST, "Target file size does not match original file.", null);
            return -1;
        }

        // move the temporary file to the final location
        if (file.exists()) {
            file.delete();
        }
        boolean isRena = fileTmp.renameTo(file);
        if (!isRena) {
            // A failed rename is tried once more, after two 3-second pauses with a garbage
            // collection between them. The exists check below decides the outcome.
            try {
                Thread.currentThread().sleep(3000);
            }
            catch (Throwable t) {
                //don't let this crash the server
            }
            System.gc();
            try {
                Thread.currentThread().sleep(3000);
            }
            catch (Throwable t) {
                //don't let this crash the server
            }

            // try again
            File old = new File(fileTmp.getPath());
            File newf = new File(file.getPath());
            // delete the old file
            newf.delete();
            if (!old.renameTo(newf)) {
            }
        }

        // update the file
        if (file.exists()) {
            file.setLastModified(fileDate.getTime());
        }
        else {
            resp.sendRawError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Unable to rename temporary incoming file", null);
            return -1;
        }

        // report success
        // preserve the filesize added earlier and simulate OK at same time
        resp.httpResponse.setHeader("Resource_Validation", Long.toString(file.length()));
        resp.sendRawError(HttpServletResponse.SC_CREATED, "The file '"+file.getName()+"' was created.", null);
        return 0;
    }

    /**
    * Respond to HEAD request for an existing automatic update file transmission
    *
    * @param request contains the request parameters.
    * @param resp contains the HTTP response.
    * @return 0 on success, -1 if an error was reported, or -2 if service unavailable
    */
    protected int doHeaderOnlyResponse(WebSearchServletRequest request, WebSearchServletResponse resp)
        throws ServletException, IOException
    {
        // set some defaults
        if (clusterProperties == null) {
            resp.sendRawError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Cluster Services properties not properly defined", null);
            return -1;
        }
        if ((request == null) || (resp == null)) {
            resp.sendRawError(HttpServletResponse.SC_BAD_REQUEST, "The request or response object is not properly defined", null);
            return -1;
        }

        // Unlike the upload handler, this handler checks only the global receive switch, and it
        // looks up the site after the HTTPS redirect.
        if (!clusterProperties.getIsReceiveEnabled()) {
            resp.sendRawError(HttpServletResponse.SC_SERVICE_UNAVAILABLE,
                I18N_ServerMessages.i18n.getString("12", clusterProperties.serviceRootName, request.getBestMessagesLocale()), null);
            return -2;
        }

        // check for the use of SSL if required
        if (clusterProperties.forceHTTPS() &&
            !request.httpRequest.getScheme().toLowerCase().startsWith("https")) {
            try {
                resp.httpResponse.sendRedirect(request.getNewProtocolURL("https"));
                return 0;
            }
            catch (Exception e) {
            }
        }
        // get the destination address
        SearchSite srcSite = request.getSearchSite();
        if (srcSite == null) {
            resp.sendRawError(HttpServletResponse.SC_BAD_REQUEST, "Virtual Search Server not specified or not found", null);
            return -1;
        }

        // read the transfer parameters: type, action, name, date and size are required,
        //   the index date and location are optional
        int requestNum = REQ_Unknown;
        String reqActivate = null;
        String fileName = null;
        String fileType = null;
        Date fileDate = null;
        Date indexDate = null;
        String indexLocation = null;
        long fSize = -1;
        String fullFilename = null;
        String fullFilename2 = null;
        File file = null;
        CollectionProperties collProps = null;
        Config indexCfg = null;
        Collection indexColl = null;
        boolean indexCfgCollDefined = false;

        String queryFilesValues = request.httpRequest.getQueryString();
        try {
            Hashtable formParameters = URLDecoder.parseQueryString(queryFilesValues, "UTF8");
            requestNum = getRequestID(getStringValue(formParameters.get(PARAM_PutType)));
            // The do parameter names the action: canput, verify or activate.
            reqActivate = getStringValue(formParameters.get("do"));

            fileName = getStringValue(formParameters.get(PARAM_PutName));
            fileType = AdmUtil.getBracketedPath(getStringValue(formParameters.get(PARAM_PutSubName)));

            try {
                String strdate = getStringValue(formParameters.get("datetime"));
                fileDate = new Date(Long.parseLong(strdate));
            }
            catch (Throwable e) {
            }

            try {
                String strsize = getStringValue(formParameters.get("filesize"));
                fSize = Long.parseLong(strsize);
            }
            catch (Throwable e) {
            }

            try {
                String strIDXdate = getStringValue(formParameters.get(PARAM_PutIDXDateTime));
                indexDate = new Date(Long.parseLong(strIDXdate));
            }
            catch (Throwable e) {
            }

            try {
                indexLocation = AdmUtil.getBracketedPath(getStringValue(formParameters.get(PARAM_PutIDXLocation)));
            }
            catch (Throwable e) {
            }

            // if just pinging, return 200
            if (requestNum == REQ_NotSpecified) {
                resp.sendRawError(HttpServletResponse.SC_OK, "OK", null);
                return 0;
            }

            // return if not authorized to continue
            if (clusterProperties.requireAuthentication()) {
                if (!AdmUtil.isAuthorized(request.getWebSearchUser(), request.getSearchSite())) {
                    resp.sendRawError(HttpServletResponse.SC_UNAUTHORIZED, "User is not authorized", null);
                    return -1;
                }
            }

            // if parms not ok, report problem
            if ((requestNum == REQ_Unknown) ||
                (reqActivate == null) || (reqActivate.length() < 1) ||
                (fileName == null) || (fileName.length() < 1) ||
                (fSize == -1) || (fileDate == null)) {
                resp.sendRawError(HttpServletResponse.SC_BAD_REQUEST,
                    "Bad Request - does not contain correct ElmeRa Server Cluster Manager parameters", null);
                return -1;
            }

            // check for existing file, get local indexLocation if necessary
            switch (requestNum) {
                case REQ_Collection : {
                    // open the index
                    collProps = (CollectionProperties)srcSite.getProperties(SearchSite.COLLECTION_PROPERTIES);
                    indexCfg = (collProps == null) ? null : collProps.getConfig();
                    if (indexCfg == null) {
                        resp.sendRawError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Bad indexes configuration file", null);
                        return -1;
                    }
                    // Collection lookups in the shared configuration are made while holding its
                    // SYNC_OBJECT lock, as in the activate step.
                    synchronized (indexCfg.SYNC_OBJECT) {
                        indexColl = indexCfg.getCollectionByName(fileName);
                    }
                    if (indexColl == null) {
                        // it doesn't exist yet
                        // create a default incoming collection
                        indexColl = new Collection(indexCfg);
                        indexColl.setName(fileName);
                        // Records that the collection was new when this request arrived.
                        // Activation then adds it instead of updating it, unless another request
                        // added it in the meantime.
                        indexCfgCollDefined = true;
                        // reset the index location if specified by the sender, if it lies in this server's
                        // indexes directory and if it exists or can be written
                        if ((indexLocation != null) && (indexLocation.length() > 0)) {
                            File indexLocDir = new File(indexLocation);
                            if (indexLocDir != null && (indexLocDir.exists() || PathUtils.couldWrite(indexLocation))
                                && getContainedPath(PathUtils.ensureNormalizedPath(false, indexCfg.getConfigPath(),
                                    Config.INDEXES_PATH_SEG, null, null, null), indexLocation) != null) {
                                indexColl.setIndexLocation(indexLocation, false);
                            }
                        }
                        if (indexColl == null) {
                            resp.sendRawError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Internal Server Error: Unable to define new index object", null);
                            return -1;
                        }
                    }
                    // the incoming index files are stored in a new dated index directory
                    String newTargetDir = indexColl.getNewDatedIndexLocation(indexDate!=null ? indexDate : fileDate);
                    fullFilename = getContainedPath(newTargetDir,
                        PathUtils.ensureNormalizedPath(false, newTargetDir, fileType, null, null, null));
                    // the incoming and actual locations are the same for indexes
                    fullFilename2 = fullFilename;
                    break;
                }
                case REQ_Template : {
                    // search for the file in the search server's template directories
                    fullFilename = getLocalTemplatePath(srcSite, fileType, fileName, SUBDIR_Incoming);
                    // fullFilename is the staged copy under Incoming; fullFilename2 is the live
                    // location it replaces.
                    fullFilename2 = getLocalTemplatePath(srcSite, fileType, fileName, null);
                    break;
                }
                case REQ_Properties : {
                    // search for the file in the search server's properties directories
                    fullFilename = getLocalPropertiesPath(srcSite, fileType, fileName, SUBDIR_Incoming);
                    fullFilename2 = getLocalPropertiesPath(srcSite, fileType, fileName, null);
                    break;
                }
            }
        }
        catch (Throwable t) {
            // a malformed request leaves the target paths undefined
            resp.sendRawError(HttpServletResponse.SC_BAD_REQUEST,
                "Bad Request - does not contain correct ElmeRa Server Cluster Manager parameters", null);
            return -1;
        }

        // canput checks the live file: 304 when it already matches the announced size and time,
        // 409 when it could not be written, 200 otherwise. Nothing on disk is changed.
        if (reqActivate.equalsIgnoreCase("canput")) {
            if (PathUtils.fileExistsExactMatch(fullFilename2, fSize, fileDate.getTime())) {
                resp.sendRawError(HttpServletResponse.SC_NOT_MODIFIED, "File already exists", null);
            }
            else if (!PathUtils.couldWrite(fullFilename2)) {
                resp.sendRawError(HttpServletResponse.SC_CONFLICT, "File access denied", null);
            }
            else {
                resp.sendRawError(HttpServletResponse.SC_OK, "OK", null);
            }
            return 0;
        }
        // The other actions need either the staged file or a live file that already matches. This
        // lets activate succeed again after the staged file has been moved.
        if (!PathUtils.fileExists(fullFilename) && !PathUtils.fileExistsExactMatch(fullFilename2, fSize, fileDate.getTime())) {
                resp.sendRawError(HttpServletResponse.SC_NOT_FOUND, "Unable to verify or activate: file not found: "+fullFilename2, null);
                return -1;
        }
        file = new File(fullFilename);
        File fileActual = new File(fullFilename2);

        // verify reports the staged file's length in Resource_Validation and answers 412 unless it
        // matches the announced size and time.
        if (reqActivate.equalsIgnoreCase("verify")) {
            // report the size of the incoming file in the header
            resp.httpResponse.setHeader("Resource_Validation", Long.toString(file.length()));

            // verify the filesize is as it should be at the end of transmission
            if (!PathUtils.fileExistsExactMatch(fullFilename, fSize, fileDate.getTime())) {
                resp.sendRawError(HttpServletResponse.SC_PRECONDITION_FAILED, "Temporary file object missing: "+fullFilename, null);
                return -1;
            }
        }
        else if (reqActivate.equalsIgnoreCase("activate")) {
            // activate the incoming file
            try {
                switch (requestNum) {
                    // Activating an index takes these steps. Older dated directories beside the
                    // current actual location are removed, and the cfg file sent with the index is
                    // loaded for the collection definition. Its location is set to the new
                    // directory, and it is added to or updated in the site configuration. Finally
                    // the collection properties are reloaded.
                    case REQ_Collection : {
                        // register the new dated index directory in the configuration
                        String newTargetDir = PathUtils.ensureNormalizedPath(false,
                            indexColl.getNewDatedIndexLocation(indexDate!=null ? indexDate : fileDate), null, null, null, null);
                        // clean out older dated directories
                        String oldPath = indexColl.getIndexLocation(4, -2);
                        // Cleanup is skipped when there is no current location or when it already
                        // is the new directory.
                        if (oldPath!=null && oldPath.length()>0 && !oldPath.equalsIgnoreCase(newTargetDir)) {
                            PathUtils.deleteOlderDatedDirectories(oldPath);
                        }
                        synchronized (indexCfg.SYNC_OBJECT) {
                            // load the configuration sent with the index
                            String cfgFilename = newTargetDir+File.separator+indexColl.getName()+"."+"cfg";
                            Config config = new Config(cfgFilename);
                            if (config == null) {
                                throw new IOException();
                            }
                            Collection coll = config.getCollectionByName(indexColl.getName());
                            if (coll == null) {
                                throw new IOException();
                            }
                            // point the collection at the new directory
                            coll.setIndexLocation(newTargetDir, false);

                            // write the collection to the site configuration
                            ConfigWriter cfgWriter = new ConfigWriter(indexCfg.getConfigFilename());
                            // add a newly defined collection, otherwise update it
                            Collection inCoord = indexCfg.getCollectionByName(fileName);
                            // inCoord is looked up again under the lock, so a collection added by
                            // a concurrent request is updated rather than added twice.
                            if (indexCfgCollDefined && inCoord==null) {
                                cfgWriter.addCollection(coll);
                            }
                            else {
                                cfgWriter.updateCollection(coll);
                            }
                            if (collProps != null) {
                                collProps.loadProperties();
                            }
                        }
                        break;
                    }
                    case REQ_Template : {
                        // move the file out of the Incoming directory unless it is already in place
                        if (!PathUtils.fileExistsExactMatch(fullFilename2, fSize, fileDate.getTime())) {
                            PathUtils.move(file, fileActual);
                        }
                        // Refreshes a cached parser so it reflects the moved file.
                        updateCachedTemplate(srcSite, fileType, fileName);
                        break;
                    }
                    case REQ_Properties : {
                        // move the file out of the Incoming directory unless it is already in place
                        if (!PathUtils.fileExistsExactMatch(fullFilename2, fSize, fileDate.getTime())) {
                            PathUtils.move(file, fileActual);
                        }
                        // The properties object is found by its type and name and told to update
                        // from its file.
                        Properties updateProps = getPropertiesObject(srcSite, fileType, fileName);
                        if (updateProps != null) {
                            updateProps.update();
                        }
                        break;
                    }
                }
                // report the size of the activated file in the header
                resp.httpResponse.setHeader("Resource_Validation", Long.toString(fileActual.length()));
            }
            catch (Throwable t) {
                resp.sendRawError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Error activating ElmeRa Server object", null);
                return -1;
            }
        }

        // report success
        resp.sendRawError(HttpServletResponse.SC_OK, "OK", null);
        return 0;
    }


    /**
    * Update all mirrored resources specified by sourceName.
    *
    * @param srcSite the source SearchSite to be synchronized.  The site must exist.
    * @param sourceName the name of the collection to be synchronized.  The collection must exist.
    * @param sourceSubName the type of collection to use: "actual" for the collection actual dir
    * or "root" for the collection root dir.
    * @return true if synchronization succeeded, false if failed.
    */
    public static final boolean mirrorIndex(SearchSite srcSite, String sourceName, String sourceSubName) {
        // sourceSubName must be actual or root, compared case-insensitively.
        if ((srcSite == null) || (sourceName == null) || (sourceName.length() < 1) ||
            (!"actual".equalsIgnoreCase(sourceSubName) && !"root".equalsIgnoreCase(sourceSubName))) {
            return false;
        }

        GeneralProperties genProps = (GeneralProperties)srcSite.getProperties(SearchSite.GENERAL_PROPERTIES);
        if (genProps == null) {
            return false;
        }

        // Returns true when sending is disabled for the site: having nothing to send is not a
        // failure.
        if (!genProps.getIsClusterSendEnabled()) {
            return true;
        }

        // get the named index
        CollectionProperties collProps = (CollectionProperties)srcSite.getProperties(SearchSite.COLLECTION_PROPERTIES);
        Config indexCfg = (collProps == null) ? null : collProps.getConfig();
        if (indexCfg == null) {
            return false;
        }
        Collection indexColl = indexCfg.getCollectionByName(sourceName);
        if (indexColl == null) {
            return false;
        }
        // Only collections marked as mirrorable are sent; other collections also return true.
        if (indexColl.getCanBeMirrored()) {
            ClusterServices clusterServices = ClusterServlet.getClusterServices();
            if (clusterServices == null) {
                return false;
            }
            ClusterProperties clusterProps = clusterServices.getProperties();
            if (clusterProps == null) {
                return false;
            }
            // When cluster sending is disabled globally or the site's push list is empty, nothing
            // is sent and true is returned. Otherwise the push list limits sendClusterRequest to
            // those clusters.
            if (clusterProps.getIsSendEnabled()) {
                Vector targetClusters = genProps.getPushToClusterNamesVector();
                if ((targetClusters == null) || targetClusters.size()<=0) {
                    return true;
                }
                int ret = HttpServletResponse.SC_OK;
                // Any non-200 code from the send becomes false; the code itself is not kept.
                if ((ret = clusterServices.sendClusterRequest(REQ_Collection, indexColl.getName(), sourceSubName, srcSite, targetClusters)) != HttpServletResponse.SC_OK) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
    * Update all mirrored resources.
    *
    * @param srcSite the source SearchSite to be synchronized.  The site must exist.
    * @param sourceSubName the type of collection to use: "actual" for the collection actual dir
    * or "root" for the collection root dir.
    * @return true if synchronization succeeded, false if failed.
    */
    public static final boolean mirrorIndexes(SearchSite srcSite, String sourceSubName) {
        if ((srcSite == null) ||
            (!"actual".equalsIgnoreCase(sourceSubName) && !"root".equalsIgnoreCase(sourceSubName))) {
            return false;
        }

        CollectionProperties collProps = (CollectionProperties)srcSite.getProperties(SearchSite.COLLECTION_PROPERTIES);
        Config indexCfg = (collProps == null) ? null : collProps.getConfig();
        if (indexCfg == null) {
            return false;
        }

        boolean syncAllSuccessful = true;
        String collName;
        // Every collection is tried even after a failure, and the result is false if any one of
        // them failed. Null or empty names are skipped.
        for (int ix=0, collCount=indexCfg.getNumCollections(); ix<collCount; ix++) {
            collName = indexCfg.getCollectionNameByNumber(ix);
            if ((collName!=null) && (collName.length()>0) && !(mirrorIndex(srcSite, collName, sourceSubName))) {
                syncAllSuccessful = false;
            }
        }
        return syncAllSuccessful;
    }

    /**
    * Update all mirrored resources for the specified template.
    *
    * @param srcSite the source SearchSite to be synchronized.  The site must exist.
    * @param sourceName the template name to be synchronized.
    * @return true if synchronization succeeded, false if failed.
    */
    public static final boolean mirrorTemplate(SearchSite srcSite, String sourceName) {
        // Unlike mirrorIndex, this method does not check the site's own send switch.
        // sendClusterRequest rejects a disabled site with 403, and this method then returns false.
        if ((srcSite == null) || (sourceName == null) || (sourceName.length() < 1)) {
            return false;
        }

        GeneralProperties genProps = (GeneralProperties)srcSite.getProperties(SearchSite.GENERAL_PROPERTIES);
        if (genProps == null) {
            return false;
        }

        ClusterServices clusterServices = ClusterServlet.getClusterServices();
        if (clusterServices == null) {
            return false;
        }
        ClusterProperties clusterProps = clusterServices.getProperties();
        if (clusterProps == null) {
            return false;
        }
        if (clusterProps.getIsSendEnabled()) {
            Vector targetClusters = genProps.getPushToClusterNamesVector();
            if ((targetClusters == null) || targetClusters.size()<=0) {
                return true;
            }
            int ret = HttpServletResponse.SC_OK;
            if ((ret = clusterServices.sendClusterRequest(REQ_Template, sourceName, null, srcSite, targetClusters)) != HttpServletResponse.SC_OK) {
                return false;
            }
        }
        return true;
    }

    /**
    * Update all mirrored resources in the templates directories. Start at the search template root.
    *
    * @param srcSite the source SearchSite to be synchronized.  The site must exist.
    * @return true if synchronization succeeded, false if failed.
    */
    public static final boolean mirrorTemplates(SearchSite srcSite) {
        // Walks the search template directory first. The print and highlight directories follow
        // when they differ from those already walked, compared case-insensitively as strings. A
        // missing print or highlight setting or directory returns false even when the search
        // templates were sent.
        if (srcSite == null) {
            return false;
        }

        SearchProperties propsSearch = (SearchProperties)srcSite.getProperties(SearchSite.SEARCH_PROPERTIES);
        if (propsSearch == null) {
            return false;
        }

        // get the search template directory as the root and extend downwards
        String tRootDir = propsSearch.getTemplateDirectory(-2);
        if ((tRootDir==null) || (tRootDir.length() < 1) || !PathUtils.fileExists(tRootDir)) {
            return false;
        }
        File tRootFile = new File(tRootDir);
        if (tRootFile == null) {
            return false;
        }
        boolean syncAllSuccessful = mirrorTemplates(srcSite, tRootFile);

        // do the print templates, if the directory is different
        PrintProperties propsPrint = (PrintProperties)srcSite.getProperties(SearchSite.PRINT_PROPERTIES);
        if (propsPrint == null) {
            return false;
        }
        String pDir = propsPrint.getTemplateDirectory(-2);
        if ((pDir==null) || (pDir.length() < 1) || !PathUtils.fileExists(pDir)) {
            return false;
        }
        if (!pDir.equalsIgnoreCase(tRootDir)) {
            File pFile = new File(pDir);
            if (pFile == null) {
                return false;
            }
            // The walk is placed before && so it always runs, and a failure earlier in the method
            // still yields false.
            syncAllSuccessful = mirrorTemplates(srcSite, pFile) && syncAllSuccessful;
        }

        // do the highlighter templates, if the directory is different
        HighlighterProperties propsHighlight = (HighlighterProperties)srcSite.getProperties(SearchSite.HIGHLIGHT_PROPERTIES);
        if (propsHighlight == null) {
            return false;
        }
        String hDir = propsHighlight.getTemplateDirectory(-2);
        if ((hDir==null) || (hDir.length() < 1) || !PathUtils.fileExists(hDir)) {
            return false;
        }
        if (!hDir.equalsIgnoreCase(tRootDir) &&
            !hDir.equalsIgnoreCase(pDir)) {
            File hFile = new File(hDir);
            if (hFile == null) {
                return false;
            }
            syncAllSuccessful = mirrorTemplates(srcSite, hFile) && syncAllSuccessful;
        }

        return syncAllSuccessful;
    }

    /**
    * Update all mirrored resources in the templates directories, in this directory and
    * all the child directories.
    *
    * @param srcSite the source SearchSite to be synchronized.  The site must exist.
    * @param tDir the directory to use as the root of the templates to be synchronized.
    * @return true if synchronization succeeded, false if failed.
    */
    public static final boolean mirrorTemplates(SearchSite srcSite, File tDir) {
        // Starts the walk with an empty relative path, so names are sent relative to tDir.
        return mirrorTemplates(srcSite, tDir, "");
    }

    /**
    * Mirror the templates in this directory and its child directories.
    * @param relDir the path of tDir relative to the template root, empty for the root.
    */
    private static boolean mirrorTemplates(SearchSite srcSite, File tDir, String relDir) {
        // Names are sent relative to the root; a file x.html in subdirectory sub is sent as
        // sub/x.html with the platform separator. The receiver resolves that name under the same
        // kind of template directory.
        String fSep = File.separator;
        System.gc();

        try {
            if (tDir.isDirectory()) {
                String[] filelist = tDir.list();
                // The first failing file or subdirectory stops the walk with false. A null list
                // from an unreadable directory throws and is caught as false.
                for (int ix=0; ix < filelist.length; ix++) {
                    File f = new File(tDir.getPath()+File.separator+filelist[ix]);
                    if (f.isDirectory()) {
                        // don't traverse the admin templates directory
                        if (!f.getName().equalsIgnoreCase("admin")) {
                            if (!mirrorTemplates(srcSite, f, relDir+f.getName()+fSep)) {
                                return false;
                            }
                        }
                    }
                    else {
                        if (!mirrorTemplate(srcSite, relDir+f.getName())) {
                            return false;
                        }
                    }
                }
                return true;
            }
            // A tDir that is a plain file is sent under its bare name.
            if (mirrorTemplate(srcSite, tDir.getName())) {
                return true;
            }
            return false;
        }
        catch (Throwable t) {
            return false;
        }
    }

    /**
    * Update all mirrored resources.
    *
    * @param srcSite the source SearchSite to be synchronized.  The site must exist.
    * @return true if synchronization succeeded, false if failed.
    */
    public static final boolean mirrorProperties(SearchSite srcSite) {
        if (srcSite == null) {
            return false;
        }

        // extract property types
        for (int ix=0; ix<12; ix++) {
            Properties props = (Properties)srcSite.getProperties(ix);
            if ((props!=null) && props.fileExists()) {
                if (!(mirrorProperties(srcSite, props.getPropertiesFilename()))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
    * Update all mirrored resources.
    *
    * @param srcSite the source SearchSite to be synchronized.  The site must exist.
    * @param sourceFullName the name of the properties file to be synchronized.  The properties must exist.
    * @return true if synchronization succeeded, false if failed.
    */
    public static final boolean mirrorProperties(SearchSite srcSite, String sourceFullName) {
        // Uses the same gating as mirrorTemplate. The name given is the properties file name that
        // mirrorProperties(SearchSite) takes from getPropertiesFilename.
        if ((srcSite == null) || (sourceFullName == null) || (sourceFullName.length() < 1)) {
            return false;
        }

        GeneralProperties genProps = (GeneralProperties)srcSite.getProperties(SearchSite.GENERAL_PROPERTIES);
        if (genProps == null) {
            return false;
        }

        ClusterServices clusterServices = ClusterServlet.getClusterServices();
        if (clusterServices == null) {
            return false;
        }
        ClusterProperties clusterProps = clusterServices.getProperties();
        if (clusterProps == null) {
            return false;
        }
        if (clusterProps.getIsSendEnabled()) {
            Vector targetClusters = genProps.getPushToClusterNamesVector();
            if ((targetClusters == null) || targetClusters.size()<=0) {
                return true;
            }
            int ret = HttpServletResponse.SC_OK;
            if ((ret = clusterServices.sendClusterRequest(REQ_Properties, sourceFullName, null, srcSite, targetClusters)) != HttpServletResponse.SC_OK) {
                return false;
            }
        }
        return true;
    }

    /**
     * Wraps a failure that happened before any server was contacted in a PutClient. Its host is
     * unknown host, and its ping response and message carry the status and text, so the other
     * overload formats the mail the same way as for transfer failures.
     */
    private void sendEMail(SearchSite srcSite, int reqType, String sourceName, int rc, String msg, String clusterName) {
        RemoteService target = new RemoteService();
        if (target != null) {
            target.hostName = "unknown host";
            target.params = "server=unknown server";
        }
        PutClient putClient = new PutClient(target, null, null, null);
        if (putClient != null) {
            putClient.objectTypeToPUT = getRequestTypeAsString(reqType);
            putClient.fileNameToPUT = sourceName;
            putClient.pingResponse = rc;
            putClient.pingLongMessage = msg;
        }
        sendEMail(srcSite, putClient, clusterName);
    }

    /**
     * Does nothing without a site or a PutClient. Message 2150 gets the remote host and site.
     * Message 2160 gets the sender string, site name, object type and name, cluster, remote host
     * and site, the first error code, and the short and long error messages joined.
     */
    private void sendEMail(SearchSite srcSite, PutClient put, String clusterName) {
        if ((srcSite == null) || (put == null)) {
            return;
        }

        if (clusterName == null) {
            clusterName = "";
        }
        Object[] args = new Object[] {
            put.getRemoteService().getHostName(true),
            put.getRemoteService().getSearchSite(true) };
        Object[] args2 = new Object[] {
            SendMail.getAutoFromQFServerString(),
            srcSite.getSiteName(),
            put.getObjectTypeToPut()+": "+put.fileNameToPUT,
            clusterName,
            put.getRemoteService().getHostName(true),
            put.getRemoteService().getSearchSite(true),
            new Integer(put.getFirstErrorResponse()),
            put.getFirstShortErrorMessage()+ ": "+put.getFirstLongErrorMessage() };
        srcSite.sendMail(I18N_ServerConsoleMessages.i18n.getString("2150", args, null),
            I18N_ServerConsoleMessages.i18n.getString("2160", args2, null));
    }

    /**
    * Load the SiteList Properties from a file.
    * Use the object to retrieve global ElmeRa Server properties.
    */
    private static SiteList loadSiteListProperties(String propertiesFullName) {
        // Returns null when the site list cannot be loaded, after writing message 1100 to the
        // error console; main then sends nothing.
        SiteList siteProperties = null;
        try {
            siteProperties = new SiteList(propertiesFullName);
        }
        catch (Throwable al) {
            Object[] args = new Object[] {
                "Cluster Services",
                new Date(), propertiesFullName };
            ErrorConsoleMessages.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1100", args, null));
        }
        return siteProperties;
    }

    /**
    * Find and return the full path for the specified Template.
    * A string is returned.
    * @param srcSite the SearchSite whose template directories are used.
    * @param sourceSubName the template type: search, print, highlight or admin.
    * @param sourceName the name of the Template to be used.
    * @param altSubdir an optional subdirectory of the template directory.
    * @return the full template path, including filename, or null if an error occurs.
    */
    private String getLocalTemplatePath(SearchSite srcSite, String sourceSubName, String sourceName, String altSubdir) {
        // A null name or sub-type gives null. An unrecognised sub-type leaves tDir null and also
        // gives null.
        if ((sourceName == null) || (sourceSubName == null)) {
            return null;
        }

        // ensure the path for the specified subdir is non-null
        String tDir = null;
        if (sourceSubName.equalsIgnoreCase(REQ_SearchTemplate)) {
            if (srcSite == null) {
                return null;
            }

            SearchProperties propsSearch = (SearchProperties)srcSite.getProperties(SearchSite.SEARCH_PROPERTIES);
            if (propsSearch != null) {
                tDir = propsSearch.getTemplateDirectory(-2);
            }
        }
        else if (sourceSubName.equalsIgnoreCase(REQ_PrintTemplate)) {
            if (srcSite == null) {
                return null;
            }

            PrintProperties propsPrint = (PrintProperties)srcSite.getProperties(SearchSite.PRINT_PROPERTIES);
            if (propsPrint != null) {
                tDir = propsPrint.getTemplateDirectory(-2);
            }
        }
        else if (sourceSubName.equalsIgnoreCase(REQ_HighlightTemplate)) {
            if (srcSite == null) {
                return null;
            }

            HighlighterProperties propsHighlight = (HighlighterProperties)srcSite.getProperties(SearchSite.HIGHLIGHT_PROPERTIES);
            if (propsHighlight != null) {
                tDir = propsHighlight.getTemplateDirectory(-2);
            }
        }
        else if (sourceSubName.equalsIgnoreCase(REQ_AdminTemplate)) {
            // Admin templates need no site, because they sit under the shared base path.
            tDir = PathUtils.ensureNormalizedPath(true, basePath,
                AdminServlet.SUBDIR_TEMPLATES, AdminServlet.SUBDIR_TEMPLATES_ADMIN,
                null, null);
        }
        if ((tDir == null) || (tDir.length() <= 0 )) {
            return null;
        }

        // return the full path
        if ((altSubdir != null) && (altSubdir.length() > 0)) {
            return getContainedPath(PathUtils.ensureNormalizedPath(false, tDir, altSubdir, null, null, null),
                PathUtils.ensureNormalizedPath(false, tDir, altSubdir, sourceName, null, null));
        }
        else {
            return getContainedPath(tDir,
                PathUtils.ensureNormalizedPath(false, tDir, sourceName, null, null, null));
        }
    }

    /**
    * Return the path if it lies within the specified directory.
    * @param dir the directory that must contain the path.
    * @param path the full path to be checked.
    * @return the path, or null if it lies outside the directory.
    */
    private static String getContainedPath(String dir, String path) {
        // Compares canonical forms, which resolve .. segments. A separator is appended to the
        // base, so /idx/a does not admit /idx/ab/file, and a path equal to the directory itself is
        // rejected. The path is returned as given, not in its canonical form.
        if ((dir == null) || (path == null)) {
            return null;
        }
        try {
            String base = new File(dir).getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            String target = new File(path).getCanonicalPath();
            // For example, dir /s/t with path /s/t/../u/f gives base /s/t/ and target /s/u/f, so
            // the result is null.
            return target.startsWith(base) ? path : null;
        }
        catch (IOException e) {
            // An I/O error while canonicalising is treated as lying outside the directory.
            return null;
        }
    }

    /**
    * Refresh the cached parser of the specified template, if one is cached.
    * @param srcSite the SearchSite that holds the template.
    * @param sourceSubName the template type: search, print or highlight.
    * @param sourceName the name of the Template to be refreshed.
    */
    private static void updateCachedTemplate(SearchSite srcSite, String sourceSubName, String sourceName) {
        // Only search and print templates have cached parsers. For any other type, or for a name
        // with nothing cached, nothing happens.
        if (sourceSubName == null) {
            return;
        }

        // get the cached template
        TemplateParser cachedTemplate = null;
        if (sourceSubName.equalsIgnoreCase(REQ_SearchTemplate)) {
            SearchProperties propsSearch = (SearchProperties)srcSite.getProperties(SearchSite.SEARCH_PROPERTIES);
            if (propsSearch != null) {
                cachedTemplate = propsSearch.getCachedTemplateParser(sourceName);
            }
        }
        else if (sourceSubName.equalsIgnoreCase(REQ_PrintTemplate)) {
            PrintProperties propsPrint = (PrintProperties)srcSite.getProperties(SearchSite.PRINT_PROPERTIES);
            if (propsPrint != null) {
                cachedTemplate = propsPrint.getCachedTemplateParser(sourceName);
            }
        }
        else if (sourceSubName.equalsIgnoreCase(REQ_HighlightTemplate)) {
            // highlight templates are not cached
        }

        // update the template
        if (cachedTemplate != null) {
           cachedTemplate.update();
        }
    }

    /**
    * Find and return the full path for the specified Properties file.
    * A string is returned.
    * @param srcSite the SearchSite whose properties directory is used.
    * @param sourceSubName the properties type: server or servlet.
    * @param sourceName the name of the Properties file to be used.
    * @param altSubdir an optional subdirectory of the properties directory.
    * @return the full properties path, including filename, or null if an error occurs.
    */
    private String getLocalPropertiesPath(SearchSite srcSite, String sourceSubName, String sourceName, String altSubdir) {
        // server uses the site directory. servlet uses the path of the servlet's loaded properties
        // when an owner servlet exists, and falls back to the base path otherwise. Any other
        // sub-type gives null.
        if ((sourceName == null) || (sourceSubName == null)) {
            return null;
        }

        // ensure the path for the specified subdir is non-null
        String pDir = null;
        if (sourceSubName.equalsIgnoreCase(REQ_SiteProperties)) {
            if (srcSite == null) {
                return null;
            }

            pDir = srcSite.getSitePath();
        }
        else if (sourceSubName.equalsIgnoreCase(REQ_ServletProperties)) {
            if (owner != null) {
                // servlet props: use servlet path
                Properties props = getPropertiesObject((SearchSite)null, sourceSubName, sourceName);
                if (props != null) {
                    pDir = props.getPropertiesPath();
                }
            }
            if ((pDir == null) || (pDir.length() < 1)) {
                pDir = basePath;
            }
        }
        if ((pDir == null) || (pDir.length() <= 0 )) {
            return null;
        }

        // return the full path
        if ((altSubdir != null) && (altSubdir.length() > 0)) {
            // As for templates, containment is checked against the Incoming directory when one is
            // given.
            return getContainedPath(PathUtils.ensureNormalizedPath(false, pDir, altSubdir, null, null, null),
                PathUtils.ensureNormalizedPath(false, pDir, altSubdir, sourceName, null, null));
        }
        else {
            return getContainedPath(pDir,
                PathUtils.ensureNormalizedPath(false, pDir, sourceName, null, null, null));
        }
    }

    /**
    * Find and return the Properties object for the specified properties file.
    * @param srcSite the SearchSite that holds site properties.
    * @param sourceSubName the properties type: server or servlet.
    * @param sourceName the name of the Properties file.
    * @return the Properties object, or null if none is found.
    */
    private Properties getPropertiesObject(SearchSite srcSite, String sourceSubName, String sourceName) {
        // For server, the site is asked for the properties by file name. For servlet, and only
        // when an owner servlet exists, the servlet named by the text before the first dot
        // supplies its servlet properties; Search.properties names the servlet Search.
        if ((sourceSubName == null) || (sourceName == null)) {
            return null;
        }

        if (sourceSubName.equalsIgnoreCase(REQ_SiteProperties)) {
            if (srcSite == null) {
                return null;
            }

            return (Properties)srcSite.getProperties(sourceName);
        }
        else if (sourceSubName.equalsIgnoreCase(REQ_ServletProperties)) {
            if (owner != null) {
                // the servlet name is the filename without its extension
                String servletName = sourceName.substring(0, sourceName.indexOf('.'));
                GenericServlet servlet = ClusterServlet.getServlet(servletName, (String)null);
                if (servlet != null) {
                    return servlet.getServletProperties();
                }
            }
        }
        return null;
    }

    /**
     * Type names passed to PutClient and shown in mail. Unlike getRequestAsString, it falls back
     * to unknown.
     */
    private static String getRequestTypeAsString(int requestType) {
        switch (requestType) {
            case REQ_Collection :
                return "index";
            case REQ_Update :
                return "update";
            case REQ_Template :
                return "template";
            case REQ_Properties :
                return "properties";
            default:
                return "unknown";
        }
    }


    /**
     * Prints the help text and ends the process with status 1.
     */
    public static void usage() {
        System.out.println("ClusterServices "+VERSION+", a ElmeRa Server cluster management tool.");
        System.out.println("Usage: java ClusterServices <OPTIONS> <-cluster name>");
        System.out.println("\nOptions:\n");
        System.out.println("  -ClusterProps <pathname> - path to Cluster.properties file");
        System.out.println("                             defaults to /qfsearch/Cluster.properties");
        System.out.println("  -SiteList     <pathname> - path to SiteList.properties file");
        System.out.println("                             defaults to /qfsearch/SiteList.properties");
        System.out.println("  -Server       <name>     - name of source Virtual Search Server");
        System.out.println("                             default name for target (override in "+DEF_PROPERTIES_FILENAME+" file");
        System.out.println("  -Index        <name>     - name of ElmeRa Index to transmit");
        System.out.println("  -Template     <name>     - name of ElmeRa Server template to transmit w/i template directory");
        System.out.println("  -Properties   <name>     - name of ElmeRa Server properties to transmit");
        System.out.println("  -Cluster      <name>     - name of target cluster (can be used more than once)");
        System.out.println("                             defaults to all registered clusters");
        System.out.println("  -Delete       <pathname> - name of remote file to delete");
        System.out.println("  -H                       - display this message");
        System.out.println("");
        System.out.println("\nSend bug reports to bugreports@vendor.example");
        System.exit(1);
    }

    /**
     * Prints the message and a short usage line, then ends the process with status 1.
     */
    public static void badArgs(String msg)
    {
        System.out.println("ElmeRa Server ClusterServices: "+msg);
        System.out.println("Usage: java ClusterServices <OPTIONS> <-cluster name>");
        System.out.println("\n'ClusterServices -h' for more options.");
        System.exit(1);
    }

    /**
     * Command-line sender. It parses the options, decodes each value and loads the site list from
     * the base path or its default location. It then sends one object to the named clusters, or to
     * all clusters when no -cluster is given.
     */
    public static void main(String[] args)
    {
        String basePath = null;
        String clusterPropsFilename = null;
        String siteListFilename = null;
        int objectType = -1;
        String serverName = null;
        String objectName = null;
        Vector clusterNames = null;

        // Options are matched case-insensitively, and an option that takes a value consumes the
        // next argument.
        for (int i = 0; i < args.length; i++) {
            if (args[i].equalsIgnoreCase("-basepath")) {
                basePath = args[++i];
            }
            else if (args[i].equalsIgnoreCase("-clusterprops")) {
                clusterPropsFilename = args[++i];
            }
            else if (args[i].equalsIgnoreCase("-sitelist")) {
                siteListFilename = args[++i];
            }
            else if (args[i].equalsIgnoreCase("-site") ||
                     args[i].equalsIgnoreCase("-server")) {
                serverName = args[++i];
            }
            else if (args[i].equalsIgnoreCase("-collection") ||
                     args[i].equalsIgnoreCase("-index")) {
                objectType = REQ_Collection;

                // the index name may span several arguments up to the next option
                for (int ix2=i+1; (ix2<args.length) && !args[ix2].startsWith("-"); ix2++) {
                    i=ix2;
                    objectName = (objectName==null) ? args[ix2] : objectName+" "+args[ix2];
                }
            }
            else if (args[i].equalsIgnoreCase("-template")) {
                objectType = REQ_Template;
                objectName = args[++i];
            }
            else if (args[i].equalsIgnoreCase("-properties")) {
                objectType = REQ_Properties;
                objectName = args[++i];
            }
            else if (args[i].equalsIgnoreCase("-cluster")) {
                String clusterName = args[++i];
                if ((clusterName == null) || (clusterName.length() < 1)) {
                    badArgs("Invalid Cluster name");
                }
                if (clusterNames == null) {
                    clusterNames = new Vector(5);
                }
                // Each cluster name is decoded as it is read; the other values are decoded after
                // the loop.
                clusterNames.add(URLDecoder.getFinalParamValue(clusterName, "UTF8"));
            }
            else if (args[i].equalsIgnoreCase("-delete")) {
            }
            else if (args[i].equalsIgnoreCase("-h")) {
                usage();
            }
        }
        // Empty values are turned into null, so later checks deal with only one missing case.
        if ((basePath != null) && (basePath.length() >= 1)) {
            basePath = URLDecoder.getFinalParamValue(basePath, "UTF8");
        }
        else {
            basePath = null;
        }
        if ((clusterPropsFilename != null) && (clusterPropsFilename.length() >= 1)) {
            clusterPropsFilename = URLDecoder.getFinalParamValue(clusterPropsFilename, "UTF8");
        }
        else {
            clusterPropsFilename = null;
        }
        if ((siteListFilename != null) && (siteListFilename.length() >= 1)) {
            siteListFilename = URLDecoder.getFinalParamValue(siteListFilename, "UTF8");
        }
        else {
            siteListFilename = null;
        }
        if ((serverName != null) && (serverName.length() >= 1)) {
            serverName = URLDecoder.getFinalParamValue(serverName, "UTF8");
        }
        else {
            serverName = null;
        }
        if ((objectName != null) && (objectName.length() >= 1)) {
            objectName = URLDecoder.getFinalParamValue(objectName, "UTF8");
        }
        else {
            objectName = null;
        }

        // basePath gets a trailing separator here so SiteList.properties can be appended directly.
        // The constructor below runs its own check through setBasePath.
        if ((basePath != null) && !basePath.endsWith(File.separator)) {
            basePath = basePath+File.separator;
        }
        SiteList siteList = null;
        if ((basePath != null) && (basePath.length() > 0)) {
            siteList = loadSiteListProperties(basePath+"SiteList.properties");
        }
        else {
            siteList = loadSiteListProperties(SiteList.DEFAULT_FILES_LOCATION+"SiteList.properties");
        }

        // badArgs exits, so the lines after these checks run only with a server, an object type
        // and an object name.
        if ((serverName == null) || (serverName.length() < 1)) {
            badArgs("Missing name of Virtual Search Server");
        }

        // insure the type was specified
        if (objectType == -1) {
            badArgs("Missing Type of object to process");
        }

        // insure the objectName is set
        if (objectName == null) {
            badArgs("Missing Name of object to process");
        }

        if (siteList != null) {
            int responseCode = HttpServletResponse.SC_OK;
            // Loads the cluster properties from the given file, or from the default file when none
            // was given.
            ClusterServices synchs = new ClusterServices(basePath, clusterPropsFilename);
            if (synchs != null) {
                SearchSite srcSite = siteList.getSearchSite(serverName);
                if (srcSite != null) {
                    synchs.sendClusterRequest(objectType, objectName, null, srcSite, clusterNames);
                }
            }
        }
    }

    /**
     * Thread body for batch jobs. Indexes are mirrored from their actual directories, templates
     * from all template directories, and properties for every property type. Any other requestType
     * does nothing.
     */
    public void run() {
        switch (requestType) {
            case REQ_BATCH_Indexes : {
                mirrorIndexes(sourceSite, "actual");
                break;
            }
            case REQ_BATCH_Templates : {
                mirrorTemplates(sourceSite);
                break;
            }
            case REQ_BATCH_Properties : {
                mirrorProperties(sourceSite);
                break;
            }
        }
    }
}
