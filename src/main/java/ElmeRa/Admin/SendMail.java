package ElmeRa.Admin;

import ElmeRa.Server.ErrorConsoleMessages;
import ElmeRa.Server.I18N.I18N_ServerConsoleMessages;
import ElmeRa.Server.PathUtils;

import java.net.InetAddress;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.AuthenticationFailedException;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
    The <code>SendMail</code> class sends email using the JAVA MAIL services.
    
    This class should be instantiated with the SMTP server details,
    this will be used as the default SMTP server for any mail sent
    through the instance.
    <p>
    The message details can be set with the
    <code>setMessageDetails</code> method and sent with <code>send()</code>,
    or passed directly to <code>send(recipients, subject, message, attachment)</code>.
    <p>
    This class can also be used without instantiating the
    class directly, by calling the static <code>send</code>
    class methods.
 */
public class SendMail
{
    // class variables
    private static final boolean    m_DEBUG         = false;
    /**
     * The service name passed to every console error message.
     */
    private static final String     m_SERVICE_NAME  = "ElmeRaServer.SendMail";
    
    // class properties
    protected String        from                = null;
    protected Vector        recipientsList      = null;
    protected String        subject             = null;
    protected String        message             = null;
    protected String        attachment          = null;
    /**
     * The SMTP settings are static, so any instance or constructor call changes them for all
     * instances. The sender and message details belong to each instance.
     */
    protected static String smtpHost            = null;
    protected static int    smtpPort            = 25;
    protected static String smtpUserID          = null;
    protected static String smtpPassword        = null;


    // -----------------------------------------------------------------------
    // PUBLIC METHODS
    // -----------------------------------------------------------------------
    /**
     * SendMail Constructor
     *
     * @param from e-Mail address of sender ('from' field)
     * @param smtpHost SMTP Address to send through
     */
    public SendMail(String from, String smtpHost)
    {
        // 25 is the standard SMTP port.
        this(from, smtpHost, 25, null, null);
    }

    /**
     * SendMail Constructor
     *
     * @param from e-Mail address of sender ('from' field)
     * @param smtpHost SMTP Address to send through
     * @param smtpPort SMTP port, values of 0 or less keep the current port
     */
    public SendMail(String from, String smtpHost, int smtpPort)
    {
        this(from, smtpHost, smtpPort, null, null);
    }

    /**
     * SendMail Constructor
     *
     * @param smtpHost SMTP Address to send through
     * @param smtpUserID SMTP login user ID, NULL if not needed
     * @param smtpPassword SMTP login password, NULL if not needed
     * @param from e-Mail address of sender ('from' field)
     */
    public SendMail(String from, String smtpHost, 
                    String smtpUserID, String smtpPassword)
    {
        this(from, smtpHost, 25, smtpUserID, smtpPassword);
    }
    
    /**
     * SendMail Constructor
     *
     * @param smtpHost SMTP Address to send through
     * @param smtpPort SMTP port, values of 0 or less keep the current port
     * @param smtpUserID SMTP login user ID, NULL if not needed
     * @param smtpPassword SMTP login password, NULL if not needed
     * @param from e-Mail address of sender ('from' field)
     */
    public SendMail(String from, String smtpHost, int smtpPort,
                    String smtpUserID, String smtpPassword)
    {
        // setSMTPHost and setSMTPPort ignore empty or non-positive values and keep the shared
        // ones. The user ID and password are assigned as given, so null here clears credentials
        // set by an earlier instance.
        setFrom(from);
        setSMTPHost(smtpHost);
        setSMTPPort(smtpPort);
        setSMTPUserID(smtpUserID);
        setSMTPPassword(smtpPassword);
    }

    /**
     * SendMail Constructor, sends the message immediately.
     *
     * @param smtpHost SMTP Address to send through
     * @param smtpPort SMTP port
     * @param smtpUserID SMTP login user ID, NULL if not needed
     * @param smtpPassword SMTP login password, NULL if not needed
     * @param message Body of the message
     * @param recipientsList List of e-Mail recipients to send to ('to' field)
     * @param attachment File to attach
     * @param from e-Mail address of sender ('from' field)
     */
    public SendMail(String from,
                    Vector recipientsList, String subject, 
                    String message, String attachment,
                    String smtpHost, int smtpPort,
                    String smtpUserID, String smtpPassword)
    {
        // Unlike the other constructors, this one writes the shared host without a check, null
        // included. It leaves the shared port and credentials alone and sends at once using the
        // arguments given.
        this.from               = from;
        this.recipientsList     = recipientsList;
        this.subject            = subject;
        this.message            = message;
        this.attachment         = attachment;
        SendMail.smtpHost             = smtpHost;
        SendMail.send(from, recipientsList, subject, message, attachment,
                    smtpHost, smtpPort, smtpUserID, smtpPassword);
    }
    
    /**
     * Send the email message set at instantiation or
     * via the setMessageDetails method.
     */
    public void send()
    {
        // Uses the shared SMTP settings as they are now, which another instance may have changed
        // since this one was built. It passes the raw sender, so an empty sender gets the default
        // chosen in the static send.
        SendMail.send(from, recipientsList, subject, message, attachment,
                    smtpHost, smtpPort, smtpUserID, smtpPassword);
    }
    
    /**
     * Overloaded method to send the email message
     * from the passed in parameters.
     */
    public void send(Vector recipientsList, String subject, 
                        String message, String attachment)
    {
        // These details replace the stored ones and are reused by later send() calls.
        this.recipientsList     = recipientsList;
        this.subject            = subject;
        this.message            = message;
        this.attachment         = attachment;
        SendMail.send(from, this.recipientsList, this.subject, this.message, 
                    this.attachment, smtpHost, smtpPort, smtpUserID, smtpPassword);
    }

    /**
     * Set the message details. This is used for sending
     * the message with the previously set SMTP details.
     */
    public void setMessageDetails(Vector recipientsList, String subject, 
                                String message, String attachment)
    {
        this.recipientsList     = recipientsList;
        this.subject            = subject;
        this.message            = message;
        this.attachment         = attachment;
    }  

    public void setFrom(String from)
    {
        if (from == null || from.length() <= 0) return;
        this.from = from;
    }

    public String getFrom()
    {
        // Only getFrom applies this fallback; send passes the raw field.
        if (from == null || from.length() <= 0)
            return getAutoFromQFServerString();        
        else
            return from;
    }

    public void setSMTPHost(String smtpHostName)
    {
        if (smtpHostName == null || smtpHostName.length() <= 0) return;
        SendMail.smtpHost = smtpHostName;
    }

    public String getSMTPHost()
    {
        // An empty host is reported as null.
        if (smtpHost == null || smtpHost.length() <= 0)
            return null;
        else
            return smtpHost;
    }

    public void setSMTPPort(int smtpPort)
    {
        // A zero or negative port leaves the shared port unchanged.
        if (smtpPort <= 0) return;
        SendMail.smtpPort = smtpPort;
    }

    public int getSMTPPort()
    {
        return smtpPort;
    }

    public void setSMTPUserID(String userID)
    {
        smtpUserID = userID;
    }

    public String getSMTPUserID()
    {
        return smtpUserID;
    }

    public void setSMTPPassword(String password)
    {
        smtpPassword = password;
    }

    public String getSMTPPassword()
    {
        return smtpPassword;
    }

    // -----------------------------------------------------------------------
    // class methods
    // -----------------------------------------------------------------------
    /**
     * Sends email message to one recipient (overloaded method).
     *
     * @param recipient Who the message is going to (recipient (to) field)
     * @param subject Message text (subject field)
     * @param message Message text (message field)
     * @param attachment File to attach
     */
    public static void send(
            String      from,
            String      recipient, 
            String      subject, 
            String      message, 
            String      attachment,
            String      smtpAddress,
            int         smtpPort,
            String      smtpUserName,
            String      smtpPassword)
    {
        // An empty recipient returns without sending or logging anything.
        if (recipient == null || recipient.length() < 1) return;
        
        Vector recipients = new Vector(1);
        if (recipients == null) return;
        
        recipients.add(recipient);
        SendMail.send(
                    from, 
                    recipients, 
                    subject, 
                    message, 
                    attachment,
                    smtpAddress,
                    smtpPort,
                    smtpUserName,
                    smtpPassword);
    }
    
    /**
     * Sends email message (overloaded method).
     *
     * @param recipients List of e-Mail recipients ('to' field)
     * @param subject Message text (subject field)
     * @param message Message text (message field)
     * @param attachment File to attach, pass null or "" for none
     */
    public static void send(
            String      from,
            Vector   recipients, 
            String      subject, 
            String      message, 
            String      attachment,
            String      smtpHost)
    {
        // The null port string becomes 25 in the String-port overload.
        SendMail.send(from, recipients, subject, message, attachment, 
                    smtpHost, null, null, null);
    }
    
    /**
     * Sends email message (overloaded method).
     *
     * @param recipients List of e-Mail recipients ('to' field)
     * @param subject Message text (subject field)
     * @param message Message text (message field)
     * @param attachment File to attach, pass null or "" for none
     */
    public static void send(
            String      from,
            Vector   recipients, 
            String      subject, 
            String      message, 
            String      attachment,
            String      smtpHost,
            String      smtpUserName,
            String      smtpPassword)
    {
        SendMail.send(from, recipients, subject, message, attachment, 
                    smtpHost, null, smtpUserName, smtpPassword);
    }
    
    /**
     * Sends email message (overloaded method).
     *
     * @param recipients List of e-Mail recipients ('to' field)
     * @param subject Message text (subject field)
     * @param message Message text (message field)
     * @param attachment File to attach, pass null or "" for none
     * @param smtpPort SMTP port, 25 if null or not a number
     */
    public static void send(
            String      from,
            Vector   recipients, 
            String      subject, 
            String      message, 
            String      attachment,
            String      smtpHost,
            String      smtpPort,
            String      smtpUserName,
            String      smtpPassword)
    {
        int port    = 25;
        
        // A non-numeric port falls back to 25: "2525" gives 2525 and "abc" gives 25. Zero or
        // negative numbers pass through unchanged.
        try {port = (smtpPort == null) ? 25 : Integer.parseInt(smtpPort);} catch (Throwable z) {}
            
        SendMail.send(from, recipients, subject, message, attachment, 
                    smtpHost, port, smtpUserName, smtpPassword);                    
    }
    
    /**
     * Sends email message (overloaded method).
     *
     * @param recipients List of e-Mail recipients ('to' field)
     * @param subject Message text (subject field)
     * @param messageText Message text (message field)
     * @param attach File to attach, pass null or "" for none
     */
    public static void send(
            String      from,
            Vector   recipients, 
            String      subject, 
            String      messageText, 
            String      attach,
            String      smtpHost,
            int         smtpPort,
            String      smtpUserName,
            String      smtpPassword)
    {
        // With no recipients nothing is sent and nothing is logged. All later failures are logged
        // to the console and never thrown, so callers cannot tell whether mail went out.
        if (recipients == null || recipients.size() < 1) return;
        
        try{
            // These are the JVM-wide system properties, so the puts below stay in effect for the
            // whole process.
            Properties properties = System.getProperties();
            if (properties == null) return;
            
            // If SMTP host not set, try to read from properties
            if (smtpHost == null || smtpHost.length() < 1)
            {
                // This fallback may return a host stored by an earlier call below.
                smtpHost = properties.getProperty("mail.smtp.host", null);
            }
            // No SMTP, so cannot send message
            if (smtpHost == null || smtpHost.length() < 1)
                return;

            properties.put("mail.smtp.host", smtpHost);

            // If user id and password set, enable SMTP authentication
            if (smtpUserName != null && smtpUserName.length() > 0 &&
                smtpPassword != null && smtpPassword.length() > 0)
            {
                // Authentication needs both a user name and a password; one alone does not enable
                // it. Calls without credentials clear mail.smtp.auth again.
                properties.put("mail.smtp.auth", "true");
            }
            else
                properties.remove("mail.smtp.auth");

            // First get a session.
            Session session = Session.getDefaultInstance(properties, null);
            // Session.getDefaultInstance returns the same session once one has been created in the
            // JVM.
            if (session == null) return;
            
            // create a message
            MimeMessage message = new MimeMessage(session);
            if (message == null) return;

            // Create the from field
            InternetAddress localAddr = InternetAddress.getLocalAddress(session);
            String clientAddr = null;
            if (localAddr != null)
                clientAddr = localAddr.getAddress();
            // This fallback address contains no '@'; it is used when the local address is unknown.
            if (clientAddr == null || clientAddr.length() < 1)
                clientAddr = "ElmeRa_Manager";
            
            InternetAddress from2 = null;
            
            // Try to create From: field
            if (from != null && from.length() > 0)
            {
                // A From value containing '@' and no spaces is used as the
                // address itself; otherwise it becomes the display name of
                // the local address.
                if (from.indexOf('@') > 0 && from.indexOf(' ') == -1)
                    from2 = new InternetAddress(from);           // Ok, includes @ 
                else
                    from2 = new InternetAddress(clientAddr, from);
            }
            else if (from2 == null) 
                from2 = new InternetAddress(clientAddr, SendMail.getAutoFromQFServerString());            

            // Examples: "ops@host" is used as the address itself, and "Search Admin" becomes the
            // display name of the local address. An empty sender gets the
            // getAutoFromQFServerString name.
            message.setFrom(from2);
            
            // Set the to fields
            Enumeration recipientEnum = recipients.elements();
            if (recipientEnum == null) return;   
            
            // Null or empty entries are skipped. A non-String entry fails the cast and is logged
            // as a general error. A malformed address aborts the whole message with the address
            // error.
            while (recipientEnum.hasMoreElements())
            {   
                String add = (String)recipientEnum.nextElement();
                if (add != null && add.length() > 0)
                {
                    InternetAddress recipientAddress = new InternetAddress(add);
                    message.addRecipient(Message.RecipientType.TO, recipientAddress);
                }
            }   
            
            // Set the Subject line
            if (subject != null && subject.length() > 0)
                message.setSubject(subject);
                
            // Create the message part - used for the body of the message
            MimeBodyPart messagePart = new MimeBodyPart();
            // The body part is always added, empty if need be, so the multipart always has a first
            // part.
            if (messageText != null && messageText.length() > 0)
                messagePart.setText(messageText);
            else
                messagePart.setText("");
                
            // Attach file to the mssage - if one
            MimeBodyPart attachPart = null;
            // A missing or unreadable attachment is left out without notice, and the mail is still
            // sent.
            if (attach != null && attach.length() > 0 && PathUtils.canRead(attach))
            {
                // Create the Attachment
                attachPart = new MimeBodyPart();

                // Use a data source to locate the file
                FileDataSource fds = new FileDataSource(attach);
                // The file name header gets only the file name, without its directories.
                attachPart.setDataHandler(new DataHandler(fds));

                // Use the filename in the data source
                attachPart.setFileName(fds.getName());
            }
            
            // Create a Multipart
            Multipart multipart = new MimeMultipart();
            multipart.addBodyPart(messagePart);
            if (attachPart != null)
                multipart.addBodyPart(attachPart);
            
            // Add the multipart to the message
            message.setContent(multipart);
                                
            // Send the message
            
            // Get a Transport object to send e-mail
            Transport transport = session.getTransport("smtp");

            // Host and port are given explicitly here, so they take precedence over
            // mail.smtp.host.
            try {
                transport.connect(smtpHost, smtpPort, smtpUserName, smtpPassword);
                transport.sendMessage(message, message.getAllRecipients());
            } finally {
                try {transport.close();} catch (Throwable ce) {}
            }
        }
        catch (AuthenticationFailedException afe)
        {
            // The specific exceptions must come before Throwable, or the code would not compile.
            // Each console message gets the service name and the time.
            Object options[] = {m_SERVICE_NAME, new Date()};
            ErrorConsoleMessages.writeMessage(
                    I18N_ServerConsoleMessages.
                    i18n.getString("2210", options, null));            
        }
        // Address exception
        catch (AddressException mae)
        {
            Object options[] = {m_SERVICE_NAME, new Date()};
            ErrorConsoleMessages.writeMessage(
                    I18N_ServerConsoleMessages.
                    i18n.getString("2220", options, null));            
        }
        // Anything else
        catch (Throwable e)
        {
            // The general message also carries the exception text, which may be null.
            Object options[] = {m_SERVICE_NAME, new Date(), e.getMessage()};
            ErrorConsoleMessages.writeMessage(
                    I18N_ServerConsoleMessages.
                    i18n.getString("2200", options, null));            
        }
    }

    /**
     * Builds the default sender name from the "server.name" system property,
     * or the short local host name if that property is not set.
     */
    public static String getAutoFromQFServerString()
    {
            // The "" default means fullName is not null here.
            String fullName = System.getProperty("server.name", "");
            
                if (fullName == null || fullName.length() < 1)
                {
                    try {
                        // Use the local host name up to the first dot
                        fullName = InetAddress.getLocalHost().getCanonicalHostName();
                        int dotPos = fullName.indexOf('.');
                        // Keeps the short host name: "srv01.corp" becomes "srv01", giving
                        // "ElmeRa Manager - srv01". If the lookup fails, the result is just
                        // "ElmeRa Manager".
                        if (dotPos > -1) fullName = fullName.substring(0, dotPos);
                    }
                    catch (Throwable unE) {}
                }
                return new StringBuffer().append("ElmeRa Manager").
                            append((fullName != null && fullName.length() >= 1) ?
                            " - "+fullName : "").toString();
    }

}
