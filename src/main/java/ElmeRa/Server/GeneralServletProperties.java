/*
 * Holds the server's error-logging and outgoing-mail settings, reads and writes them as
 * case-insensitive key/value properties, and saves them back to a properties file. setProperty
 * picks a setter by the hash code of the lowercased key; each setter stores the value in a field
 * and passes it on to ErrorConsoleMessages or to the shared GenericServlet.sendMail instance.
 * getProperty turns the fields back into strings, and store writes every key in a fixed order
 * through saveProperty. Enabling mail builds the SendMail instance from whatever mail fields are
 * set at that moment, and later mail settings reach it through its setters.
 */
package ElmeRa.Server;

import ElmeRa.Admin.SendMail;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;

public class GeneralServletProperties extends Properties {
	private static final boolean m_DEBUG = false;

	public final static String MODULE_NAME = "GeneralServletProperties";

	/**
	 * On a system whose separator is "/", this is "/qfsearch/", and the default file path becomes
	 * "/qfsearch/GeneralServlet.properties".
	 */
	public static final String DEFAULT_FILES_LOCATION = File.separator + "qfsearch" + File.separator;
	protected static final String GENERALSERVLET_PROPERTIES_FILENAME = "GeneralServlet.properties";

	/**
	 * Passed to every saveProperty call in store as the column at which values are aligned.
	 */
	protected static final int ALIGNMENTColumn = 46;

	public final static String STRING_Errors_Enabled = "GeneralServlet.Errors.Enabled";
	/**
	 * Each HASH_ constant is computed from the lowercased key name, so getProperty and setProperty
	 * ignore case by hashing the lowercased incoming key and comparing hashes only.
	 */
	private final static int HASH_Errors_Enabled = STRING_Errors_Enabled.toLowerCase().hashCode();
	public final static String STRING_Errors_Destination = "GeneralServlet.Errors.Destination";
	private final static int HASH_Errors_Destination = STRING_Errors_Destination.toLowerCase().hashCode();
	public final static String STRING_Errors_LogFile_MaxSize = "GeneralServlet.Errors.LogFile.MaxSize";
	private final static int HASH_Errors_LogFile_MaxSize = STRING_Errors_LogFile_MaxSize.toLowerCase().hashCode();
	public final static String STRING_Errors_LogFile_DeleteOnRestart = "GeneralServlet.Errors.LogFile.DeleteOnRestart";
	private final static int HASH_Errors_LogFile_DeleteOnRestart = STRING_Errors_LogFile_DeleteOnRestart.toLowerCase().hashCode();
	public final static String STRING_Mail_Enabled = "GeneralServlet.Mail.Enabled";
	private final static int HASH_Mail_Enabled = STRING_Mail_Enabled.toLowerCase().hashCode();
	public final static String STRING_Mail_SMTPHost = "GeneralServlet.Mail.SMTPHost";
	private final static int HASH_Mail_SMTPHost = STRING_Mail_SMTPHost.toLowerCase().hashCode();
	public final static String STRING_Mail_SMTPPort = "GeneralServlet.Mail.SMTPPort";
	private final static int HASH_Mail_SMTPPort = STRING_Mail_SMTPPort.toLowerCase().hashCode();
	public final static String STRING_Mail_SMTPUserID = "GeneralServlet.Mail.SMTPUserID";
	private final static int HASH_Mail_SMTPUserID = STRING_Mail_SMTPUserID.toLowerCase().hashCode();
	public final static String STRING_Mail_SMTPPassword = "GeneralServlet.Mail.SMTPPassword";
	private final static int HASH_Mail_SMTPPassword = STRING_Mail_SMTPPassword.toLowerCase().hashCode();
	public final static String STRING_Mail_FromAddress = "GeneralServlet.Mail.FromAddress";
	private final static int HASH_Mail_FromAddress = STRING_Mail_FromAddress.toLowerCase().hashCode();

	/**
	 * Returned as-is by getProperties, and lists the same keys in the same order that store writes
	 * them.
	 */
	public static String[] CONTAINS_Props = { STRING_Errors_Enabled, STRING_Errors_Destination, STRING_Errors_LogFile_MaxSize,
	    STRING_Errors_LogFile_DeleteOnRestart, STRING_Mail_Enabled, STRING_Mail_SMTPHost, STRING_Mail_SMTPPort, STRING_Mail_SMTPUserID,
	    STRING_Mail_SMTPPassword, STRING_Mail_FromAddress, };

	/**
	 * Written at the top of the file by store, followed by one more blank line.
	 */
	protected final static String HEADER = "# ElmeRa Server, GeneralServlet Properties File" + lineSeparator + "#" + lineSeparator
	    + "# Key / Value pairs can take only the following form:" + lineSeparator + "#   (key names are not case-sensitive)" + lineSeparator
	    + "#" + lineSeparator + "#   Key=value    where Key is the name of the property to set" + lineSeparator
	    + "#                and Value is a string version of the value" + lineSeparator + lineSeparator + lineSeparator;

	/**
	 * Read only by the constructor, to get the base path when the named file does not exist.
	 */
	protected GenericServlet owner = null;

	/**
	 * These defaults stay in effect until setProperty replaces them; errors_Enabled is only stored
	 * and returned, never passed on to ErrorConsoleMessages.
	 */
	protected boolean errors_Enabled = true;
	protected String errors_Destination = "both";
	protected long errors_MaxSize = 30000;
	protected boolean errors_DeleteOnRestart = true;

	protected boolean mail_Enabled = false;
	protected String mail_SMTPHost = null;
	protected int mail_SMTPPort = 25;
	protected String mail_UserID = null;
	protected String mail_Password = null;
	protected String mail_FromAddress = null;

	public GeneralServletProperties() {
	}

	public GeneralServletProperties(GenericServlet serv) throws NullPointerException, FileNotFoundException, IOException {
		this(serv, DEFAULT_FILES_LOCATION + GENERALSERVLET_PROPERTIES_FILENAME);

		return;
	}

	/**
	 * With a non-null servlet and a missing file, the path falls back to the servlet's base path
	 * plus the bare file name. For example, a missing "/qfsearch/GeneralServlet.properties" leaves
	 * "GeneralServlet.properties" resolved under owner.getBasePath(). With a null servlet, fname
	 * is used unchanged and no existence check is made.
	 */
	public GeneralServletProperties(GenericServlet serv, String fname) throws NullPointerException, FileNotFoundException, IOException {
		if (serv != null) {
			owner = serv;

			File file = new File(fname);
			if (!file.exists()) {
				setBasePath(owner.getBasePath());
				fname = file.getName();
			}
		}

		super.setPropertiesFilename(fname);

		return;
	}

	public String[] getProperties() {
		return CONTAINS_Props;
	}

	public String getErrorDestination() {
		return (errors_Destination);
	}

	public long getErrorLogMaxSize() {
		return (errors_MaxSize);
	}

	public boolean getErrorLogDeleteOnRestart() {
		return (errors_DeleteOnRestart);
	}

	public boolean isMailEnabled() {
		return (mail_Enabled);
	}

	public String getMailSMTPHost() {
		return (mail_SMTPHost);
	}

	public int getMailSMTPPort() {
		return (mail_SMTPPort);
	}

	public String getMailUserID() {
		return (mail_UserID);
	}

	public String getMailPassword() {
		return (mail_Password);
	}

	public String getMailFromAddress() {
		return (mail_FromAddress);
	}

	/**
	 * Returns true whatever the current field values are.
	 */
	protected boolean isAllDefaults() {
		return (true);
	}

	protected void setErrorDestination(String val) {
		errors_Destination = val;

		// Set ErrorConsole Logging
		ErrorConsoleMessages.setLogDestination(errors_Destination);

		return;
	}

	protected void setErrorLogMaxSize(long val) {
		errors_MaxSize = val;

		// Set error console property
		ErrorConsoleMessages.setMaxFileSize(errors_MaxSize);

		return;
	}

	protected void setErrorLogDeleteOnRestart(boolean val) {
		errors_DeleteOnRestart = val;

		// Set error console property
		ErrorConsoleMessages.setDeleteOnRestart(errors_DeleteOnRestart);

		return;
	}

	/**
	 * Disabling drops the shared SendMail instance and clears the flag only when an instance
	 * exists. Enabling builds one from the current sender, host, port, user and password only when
	 * none exists. If an instance already exists, enabling leaves mail_Enabled as it was.
	 */
	protected void setIsMailEnabled(boolean val) {
		if (val == false) { // Disabled
			if (GenericServlet.sendMail != null) {
				GenericServlet.sendMail = null;

				mail_Enabled = false;
			}
		}

		else { // Enabled
			if (GenericServlet.sendMail == null) {
				GenericServlet.sendMail = new SendMail(mail_FromAddress, mail_SMTPHost, mail_SMTPPort, mail_UserID, mail_Password);

				if (GenericServlet.sendMail != null) {
					mail_Enabled = true;
				}
			}
		}

		return;
	}

	/**
	 * A null or empty value is ignored and the previous host is kept. A whitespace-only value such
	 * as "  " becomes null, is passed to the mail instance, and then turns mail off.
	 */
	protected void setMailSMTPHost(String val) {
		if (val != null && val.length() > 0) {
			if (val.trim().length() < 1) {
				val = null;
			}

			mail_SMTPHost = val;

			if (GenericServlet.sendMail != null) {
				GenericServlet.sendMail.setSMTPHost(mail_SMTPHost);
			}

			if (mail_SMTPHost == null) {
				setIsMailEnabled(false);
			}
		}

		return;
	}

	/**
	 * A null or unparsable string falls back to port 25. setProperty turns null into "", so an
	 * empty value also parses to 25. A parsed value of zero or less, such as "0", reaches the int
	 * overload and is dropped, so the previous port is kept.
	 */
	protected void setMailSMTPPort(String portStr) {
		int defPort = 25;

		int port;

		try {
			port = (portStr == null ? defPort : Integer.parseInt(portStr));
		} catch (Throwable th) {
			port = defPort;
		}

		setMailSMTPPort(port);

		return;
	}

	/**
	 * Ports of zero or below are ignored, leaving both the field and the mail instance unchanged.
	 */
	protected void setMailSMTPPort(int port) {
		if (port > 0) {
			mail_SMTPPort = port;
			if (GenericServlet.sendMail != null) {
				GenericServlet.sendMail.setSMTPPort(mail_SMTPPort);
			}
		}

		return;
	}

	/**
	 * Null, empty or whitespace-only IDs are stored as null and passed on in that form, which
	 * clears the user ID. The password and from-address setters below follow the same rule.
	 */
	public void setMailSMTPUserID(String val) {
		if (val == null || val.length() < 1 || val.trim().length() < 1) {
			val = null;
		}

		mail_UserID = val;

		if (GenericServlet.sendMail != null) {
			GenericServlet.sendMail.setSMTPUserID(mail_UserID);
		}

		return;
	}

	public void setMailSMTPPassword(String val) {
		if (val == null || val.length() < 1 || val.trim().length() < 1) {
			val = null;
		}

		mail_Password = val;

		if (GenericServlet.sendMail != null) {
			GenericServlet.sendMail.setSMTPPassword(mail_Password);
		}

		return;
	}

	public void setMailFromAddress(String val) {
		if (val == null || val.length() < 1 || val.trim().length() < 1) {
			val = null;
		}

		mail_FromAddress = val;

		if (GenericServlet.sendMail != null) {
			GenericServlet.sendMail.setFrom(mail_FromAddress);
		}

		return;
	}

	/**
	 * Returns null for a null or empty key, for an unrecognized key, and for string settings that
	 * are currently null. Booleans and numbers come back as their string forms.
	 */
	public String getProperty(String key) {
		if (key == null || key.length() < 1) {
			return (null);
		}

		int hash = key.toLowerCase().hashCode();

		if (hash == HASH_Errors_Enabled) {
			return ((errors_Enabled ? "true" : "false"));
		}

		else if (hash == HASH_Errors_Destination) {
			return (errors_Destination);
		}

		else if (hash == HASH_Errors_LogFile_MaxSize) {
			return (Long.toString(errors_MaxSize));
		}

		else if (hash == HASH_Errors_LogFile_DeleteOnRestart) {
			return ((errors_DeleteOnRestart ? "true" : "false"));
		}

		else if (hash == HASH_Mail_Enabled) {
			return ((mail_Enabled ? "true" : "false"));
		}

		else if (hash == HASH_Mail_SMTPHost) {
			return (mail_SMTPHost);
		}

		else if (hash == HASH_Mail_SMTPPort) {
			return (Integer.toString(mail_SMTPPort));
		}

		else if (hash == HASH_Mail_SMTPUserID) {
			return (mail_UserID);
		}

		else if (hash == HASH_Mail_SMTPPassword) {
			return (mail_Password);
		}

		else if (hash == HASH_Mail_FromAddress) {
			return (getMailFromAddress());
		}

		return (null);
	}

	/**
	 * Returns true when the key matches one of the known settings and false otherwise. A null
	 * value is treated as "".
	 */
	public boolean setProperty(String key, String val) {
		if (key == null || key.length() < 1) {
			return (false);
		}

		if (val == null) {
			val = "";
		}

		val.toLowerCase();

		int hash = key.toLowerCase().hashCode();

		if (hash == HASH_Errors_Enabled) {
			// Boolean.valueOf gives true only for "true" in any case, so any other text, including
			// "", sets false.
			errors_Enabled = Boolean.valueOf(val).booleanValue();
		}

		else if (hash == HASH_Errors_Destination) {
			setErrorDestination(val);
		}

		else if (hash == HASH_Errors_LogFile_MaxSize) {
			// A non-numeric value makes Long.parseLong throw NumberFormatException, which
			// propagates to the caller.
			setErrorLogMaxSize(Long.parseLong(val));
		}

		else if (hash == HASH_Errors_LogFile_DeleteOnRestart) {
			setErrorLogDeleteOnRestart(Boolean.valueOf(val).booleanValue());
		}

		else if (hash == HASH_Mail_Enabled) {
			setIsMailEnabled(Boolean.valueOf(val).booleanValue());
		}

		else if (hash == HASH_Mail_SMTPHost) {
			setMailSMTPHost(val);
		}

		else if (hash == HASH_Mail_SMTPPort) {
			setMailSMTPPort(val);
		}

		else if (hash == HASH_Mail_SMTPUserID) {
			setMailSMTPUserID(val);
		}

		else if (hash == HASH_Mail_SMTPPassword) {
			setMailSMTPPassword(val);
		}

		else if (hash == HASH_Mail_FromAddress) {
			setMailFromAddress(val);
		}

		else {
			return (false);
		}

		return (true);
	}

	/**
	 * Writes the header, then the error group and the mail group, each under its own comment line
	 * and with a blank line between them. Null string settings are handed to saveProperty as null.
	 */
	protected void store(BufferedWriter bf) throws IOException {
		bf.write(HEADER);
		bf.newLine();

		// Error Properties
		bf.write("# Error properties");
		bf.newLine();

		saveProperty(bf, STRING_Errors_Enabled, (errors_Enabled ? "true" : "false"), ALIGNMENTColumn);
		saveProperty(bf, STRING_Errors_Destination, errors_Destination, ALIGNMENTColumn);
		saveProperty(bf, STRING_Errors_LogFile_MaxSize, Long.toString(errors_MaxSize), ALIGNMENTColumn);
		saveProperty(bf, STRING_Errors_LogFile_DeleteOnRestart, (errors_DeleteOnRestart ? "true" : "false"), ALIGNMENTColumn);

		bf.newLine();

		// Mail Properties
		bf.write("# Mail properties");
		bf.newLine();

		saveProperty(bf, STRING_Mail_Enabled, (mail_Enabled ? "true" : "false"), ALIGNMENTColumn);
		saveProperty(bf, STRING_Mail_SMTPHost, mail_SMTPHost, ALIGNMENTColumn);
		saveProperty(bf, STRING_Mail_SMTPPort, Integer.toString(mail_SMTPPort), ALIGNMENTColumn);
		saveProperty(bf, STRING_Mail_SMTPUserID, mail_UserID, ALIGNMENTColumn);
		saveProperty(bf, STRING_Mail_SMTPPassword, mail_Password, ALIGNMENTColumn);
		saveProperty(bf, STRING_Mail_FromAddress, getMailFromAddress(), ALIGNMENTColumn);

		return;
	}
}
