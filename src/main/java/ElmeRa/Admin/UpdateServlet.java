/*
 * Answers product update checks over HTTP: a HEAD or GET whose query string starts with
 * CheckForUpdate has its product, edition, version, Java and OS details gathered from headers or
 * query parameters, logged, and matched against the rules loaded into UpdateServletProperties. A
 * match yields status 205 with headers naming the replacement package, its message and its
 * location; anything else, including requests that are not update checks or a servlet without
 * loaded properties, yields 204. The properties file comes either from a "properties" init
 * parameter through getParameters or, in init, from globalBasePath or a default location, and POST
 * is refused with 405.
 */
package ElmeRa.Admin;

import ElmeRa.Server.ErrorConsoleMessages;
import ElmeRa.Server.GenericServlet;
import ElmeRa.Server.I18N.I18N_ServerConsoleMessages;
import ElmeRa.Server.Properties;
import ElmeRa.Server.URLDecoder;
import ElmeRa.Server.WebSearchServletRequest;
import ElmeRa.Server.WebSearchServletResponse;
import ElmeRa.Server.WriteConsoleMessages;

import java.io.IOException;
import java.util.Date;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;

public class UpdateServlet extends GenericServlet
{
    // constants shared with the client
    public static final String QPRM_HAS_UPDATE          = "CheckForUpdate";
    /**
     * Names read from request headers or the query string; the message and location names are only
     * set on replies, while product name, edition and version are read from requests and also set
     * on replies.
     */
    public static final String HDR_IP_ADDRESS           = "ipaddr";
    public static final String HDR_UPDATE_PRODNAME      = "WSProdName";
    public static final String HDR_UPDATE_EDITION       = "WSUpdateEdition";
    public static final String HDR_UPDATE_VERSION       = "WSUpdateVersion";
    public static final String HDR_UPDATE_MESSAGE       = "WSUpdateMessage";
    public static final String HDR_UPDATE_LOCATION      = "WSUpdateLocation";
    public static final String HDR_JAVA_VERSION         = "JavaVersion";
    public static final String HDR_OS_NAME              = "OSName";
    public static final String HDR_OS_ARCHITECTURE      = "OSArch";
    public static final String HDR_OS_VERSION           = "OSVersion";

    /**
     * Null until a properties file loads; while null, doHead skips the update lookup and always
     * answers 204.
     */
    protected UpdateServletProperties updateServletProperties   = null;
    protected WriteConsoleMessages logWriter                    = null;


    private static final boolean m_DEBUG = false;


    /** Initializes the servlet.
     */
    public void init(ServletConfig config)
        throws ServletException
    {
        // call base class
        super.init(config);

        // Loads a file here only if getParameters has not already loaded one from the properties
        // init parameter, since the two may run in either order.
        if (updateServletProperties == null)
        {
            if (globalBasePath != null && globalBasePath.length() > 0)
            {
                // The base path is joined by plain concatenation, so it has to end with a path
                // separator.
                loadServletProperties(    globalBasePath
                                        + "UpdateServlet.properties"
                                     );
            }
            else
            {
                loadServletProperties(    UpdateServletProperties.DEFAULT_FILES_LOCATION
                                        + "UpdateServlet.properties"
                                     );
            }
        }
    }


    /** Stops the servlet thread, flushes buffers.
     */
    public void destroy()
    {
        super.destroy();    // call base class
    }


    public String getServiceName()
    {
        String  className = this.getClass().getName();
        
        // Drops the package, so "ElmeRa.Admin.UpdateServlet" gives "UpdateServlet"; with no dot,
        // lastIndexOf returns -1 and the whole name is kept.
        return className.substring(className.lastIndexOf('.') + 1);
    }


    /**
    * Get servlet parameters from the servlet's init parameters.
    * Do not assume init and getParameters are executed in a particular order.
    */
    protected void getParameters()
    {
        super.getParameters();

        String  helperPropFile = getInitParameter("properties");

        // An explicit properties init parameter replaces whatever init loaded.
        if (helperPropFile != null && helperPropFile.length() > 0)
            loadServletProperties(helperPropFile);
    }



    public Properties getServletProperties()
    {
        return updateServletProperties;
    }



    /** update servletProperties
     */
    protected void updateServletProperties()
    {
        if (updateServletProperties != null)
        {
            try
            {
                // On failure console message 1100 is written with the service name, the time and
                // the properties file, and the current properties stay in use.
                updateServletProperties.update();
            }
            catch (Throwable ex)
            {
                Object[]    args = new Object [3];

                args[0] = serviceName;
                args[1] = new Date();
                args[2] = updateServletProperties.getPropertiesFullName();

                ErrorConsoleMessages.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1100", args, null));
            }
        }
    }


    /**
    * Load configuration helper properties from a file.
    */
    protected void loadServletProperties(String propertiesFileName)
    {
        try
        {
            // If the constructor throws, the field keeps its previous value, so a bad file does
            // not drop properties already loaded.
            updateServletProperties = new UpdateServletProperties(this, propertiesFileName);

            // The statistics writer is restarted only after a successful load.
            if (statistics != null)
                statistics.getStatisticsWriter().restart();
        }
        catch (Throwable ex)
        {
            Object[]    args = new Object [3];

            args[0] = serviceName;
            args[1] = new Date();
            args[2] = propertiesFileName;

            ErrorConsoleMessages.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1100", args, null));
        }
    }


    protected int doHead(WebSearchServletRequest request, WebSearchServletResponse response)
        throws ServletException,
               IOException
    {
        UpdateServletProperties.ProductUpdate   update = null;

        // check if this is an update check request
        if (    request.queryString != null
            &&  request.queryString.startsWith(QPRM_HAS_UPDATE) 
           )
        {
            // Index order matters below: 0 IP address, 1 product, 2 edition, 3 version, 4 Java
            // version, 5 OS name, 6 OS architecture, 7 OS version; any entry is null when neither
            // a header nor the query supplies it.
            String[] pkgInfo =
            {
                getUpdateParam(HDR_IP_ADDRESS,       request),
                getUpdateParam(HDR_UPDATE_PRODNAME,  request),
                getUpdateParam(HDR_UPDATE_EDITION,   request),
                getUpdateParam(HDR_UPDATE_VERSION,   request),
                getUpdateParam(HDR_JAVA_VERSION,     request),
                getUpdateParam(HDR_OS_NAME,          request),
                getUpdateParam(HDR_OS_ARCHITECTURE,  request),
                getUpdateParam(HDR_OS_VERSION,       request)
            };


            // The IP address is only logged and is not part of the lookup.
            if (logWriter != null)
            {
                StringBuffer    msgToLog = new StringBuffer(250);

                if ( msgToLog != null )
                {
                    msgToLog.append("IPAddress: "); msgToLog.append(pkgInfo[0]);
                    msgToLog.append(";  ProdName: ");  msgToLog.append(pkgInfo[1]);
                    msgToLog.append(";  Edition: ");  msgToLog.append(pkgInfo[2]);
                    msgToLog.append(";  Version: ");  msgToLog.append(pkgInfo[3]);
                    msgToLog.append(";  JavaVersion: ");  msgToLog.append(pkgInfo[4]);
                    msgToLog.append(";  OSName: ");  msgToLog.append(pkgInfo[5]);
                    msgToLog.append(";  OSVersion: "); msgToLog.append(pkgInfo[7]);
                    msgToLog.append(";  OSArch: "); msgToLog.append(pkgInfo[6]);
                }
                logWriter.writeMessage(msgToLog.toString());
            }


            // check if there is an update for the requested package

            if (updateServletProperties != null)
            update = updateServletProperties.hasUpdate(
                                                        pkgInfo[1], // product name
                                                        pkgInfo[2], // product edition
                                                        pkgInfo[3], // product version
                                                        pkgInfo[4], // java version
                                                        pkgInfo[5], // OS name
                                                        pkgInfo[7], // OS version
                                                        pkgInfo[6]  // OS architecture
                                                      );
        }

        // update stays null when the request is not an update check, when no properties are
        // loaded, or when hasUpdate finds nothing; the lookup above passes OS version (index 7)
        // before architecture (index 6).
        if (update != null)
        {
            // Status 205 together with the headers below tells the client an update exists; 204
            // tells it none does.
            response.httpResponse.setStatus(205);

            // set the message headers that describe the update package coordinates.

            response.httpResponse.setHeader(  HDR_UPDATE_PRODNAME
                                            , update.getReplyProductName()     // the reply product prod name
                                           );

            response.httpResponse.setHeader(  HDR_UPDATE_EDITION
                                            , update.getReplyProductEdition()     // the reply product edition
                                           );

            response.httpResponse.setHeader(  HDR_UPDATE_VERSION
                                            , update.getReplyProductVersion()     // the reply product prod version
                                           );

            response.httpResponse.setHeader(  HDR_UPDATE_MESSAGE
                                            , update.getReplyUpdateMessage()     // the reply update message
                                           );

            response.httpResponse.setHeader(  HDR_UPDATE_LOCATION
                                            , update.getReplyUpdateLocation()     // the reply update location
                                           );
        }
        else
        {
            response.httpResponse.setStatus(204);
        }

        // The status is set directly on the response and 0 is returned, whereas doPost returns 405
        // without touching the response.
        return 0;
    }



    protected int doGet(WebSearchServletRequest request, WebSearchServletResponse response)
        throws ServletException,
               IOException
    {
        // GET is answered exactly like HEAD, and no body is written either way.
        return doHead(request, response);
    }


    protected int doPost(WebSearchServletRequest request, WebSearchServletResponse response)
        throws ServletException,
               IOException
    {
        return 405;   // Method Not Allowed (supported `HEAD', `GET')
    }



    // Internal methods.


    /**
    * Returns parameters passed in either HTTP headers or
    * the URL query string.  A non-empty HTTP header value
    * takes precedence.  All parameter names are
    * case sensitive at this time.
    */
    private static String getUpdateParam(String paramName, WebSearchServletRequest request)
    {
        String  paramValue      = null,
                queryParamValue = null;

        // Check the query string
        if (    request.queryString != null
            &&  request.queryString.length() > 0
           )
            queryParamValue = request.getStringParameter(paramName);

        // Check the headers
        paramValue = request.httpRequest.getHeader(paramName);

        // A header wins only when non-empty and is URL-decoded as UTF8; otherwise the query value
        // is used, which is null when the query string is empty. For example, an empty
        // WSUpdateVersion header with WSUpdateVersion=5 in the query yields the query's value.
        if (paramValue != null && paramValue.length() > 0)
            paramValue = URLDecoder.getFinalParamValue(paramValue, "UTF8");
        else
            paramValue = queryParamValue;

        return paramValue;
    }

}
