package ElmeRa.Admin;

import ElmeRa.Server.Properties;
import ElmeRa.Server.SearchSite;
import ElmeRa.Server.WebSearchUser;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/** Admin Utility
    Acts as a "wrapper" that forwards administration calls to the
    operating system specific implementation (NetWare, Linux or Windows).
 */

public class AdmUtil
{
	private static boolean m_Debug = false;
    private static final boolean includeIsAuthorizedDebugMessages = false;
	/**
	 * loginUser returns this for a null user or an unknown OS, so callers can compare against -1.
	 */
	private static final int NOT_LOGGED_IN = -1; // -1 == logged out

	private static final String	DEBUG_KEY = "COM_NOVELL_SEARCH_ADMIN_DEBUG";
	private static final String	ADMIN = "admin";
	private static final String	USER = "user";

	public final static String NETWARE = "NetWare";
	public final static String LINUX   = "Linux";
	/**
	 * This is a prefix, so it matches os.name values such as "Windows 10".
	 */
	public final static String WINDOWS = "Win";

	// Flags to represent rights to the objects
	public final static int FULL_RIGHTS = 7; // 1+2+4
	/**
	 * This is the low bit of FULL_RIGHTS.
	 */
	public final static int READ_RIGHTS = 1;
	
	private static String m_OsName = System.getProperty("os.name");

/** Admin Utility
    Creates the object and makes sure the operating system name is known.
 */

public AdmUtil()
{
	// m_OsName is static and already set by its initializer. Every public method repeats this null
	// check, so none of them depends on an AdmUtil object having been created.
	if (m_OsName == null)
		m_OsName = System.getProperty("os.name");

	if (m_Debug)
	{
		System.err.println("(AdmUtil.AdmUtil:) AdmUtil object created ...");
		System.err.println("(AdmUtil.AdmUtil:) Operating System: " + m_OsName);
	}
}

/////////////////
// PUBLICs                         
/////////////////

/** Is the operating system's server administration interface 
    available?

	Only NetWare asks its native implementation; every other case
	reports the interface as available.

	@return true if operating system's administration interface available,
	        false if not.
 */

public static boolean isAvailable()
{
	if (m_OsName == null)
		m_OsName = System.getProperty("os.name");

	if (m_OsName == null || m_OsName.trim().length() == 0)
	{
		return true;
	}

	// Check for supported OS's
	if (m_OsName.startsWith(NETWARE))
	{
		return ElmeRa.Admin.NetWare.AdmUtil.isAvailable ();
	}
	else if (m_OsName.startsWith(LINUX))
	{
		return true;
	}
	else if (m_OsName.startsWith(WINDOWS))
	{
		return true;
	}
	else
	{
		return true;
	}
}

/** Bracket a path.

	@return Path with non ASCII characters rendered as "[<unicode repre.>]"
	
    @see     #getDeBracketedString
 */

	public static String getBracketedPath(String filename)
	{
		if (m_OsName == null)
			m_OsName = System.getProperty("os.name");

		if (m_Debug)
		{
			System.err.println("(AdmUtil.getBracketedPath:) Original path is " + filename);
			System.err.println("(AdmUtil.getBracketedPath:) Operating System: " + m_OsName);
		}

		if (m_OsName == null || m_OsName.trim().length() == 0) {
			return "";
		}

		// Check for supported OS's
		if (m_OsName.startsWith(NETWARE))
		{
			return ElmeRa.Admin.NetWare.AdmUtil.getBracketedPath(filename);
		}
		else if (m_OsName.startsWith(LINUX))
		{
			return ElmeRa.Admin.Linux.AdmUtil.getBracketedPath (filename);
		}
		else if (m_OsName.startsWith(WINDOWS))
		{
			// On Windows the path is returned unchanged. An unrecognised OS gets an empty string.
			return filename;
		}
		else
		{
			return "";
		}
	}

/** File Decoding
       Turns every "[xxxx]" sequence (four hex digits) back into the
       character it represents.

	   @return File name with "[<unicode repre.>]" sequences decoded, or the
	           original string if a sequence cannot be parsed
	   
       @see     #getBracketedPath
*/

	public static String getDeBracketedString(String filename)
	{
		// Null and empty input are returned as they are.
		if (filename == null) {
			return filename; 
		}

		int strLen = filename.length();

		if (strLen == 0) {
			return filename;
		}

		char curChar;
		// Decoding only shortens the text, so the input length is always enough capacity.
		StringBuffer encodedStrAsBuff = new StringBuffer(strLen);
		String strHexNum;
		int intCharASCIIval, i = 0;

		try {
			for (i = 0; i < strLen; i++) {
				curChar = filename.charAt(i);
				// A sequence is decoded only when a ']' sits exactly five places after the '[', so
				// the form is "[xxxx]" with four characters between. For example, "a[0041]b"
				// becomes "aAb" because hex 0041 is 65, which is 'A'. A '[' too close to the end
				// is copied unchanged.
				if (curChar == '[' && (i+5 < strLen) && filename.charAt(i+5) == ']') {
					strHexNum = filename.substring(i+1, i+5);
					// Non-hex text between the brackets, as in "[zzzz]", throws here. The whole
					// input is then returned unchanged, not just that one sequence.
					intCharASCIIval = Integer.parseInt(strHexNum, 16);
					curChar = (char) intCharASCIIval;
					// Together with the loop's i++, this skips all six characters of the bracketed
					// sequence.
					i += 5;
				}
				encodedStrAsBuff.append(curChar);
			}
		} catch (Throwable e) {
			// Any failure returns the caller's string untouched, so partial decoding is never
			// returned.
			return filename;
		}
		return encodedStrAsBuff.toString();
	}
	
// Returns the OS string ("Linux", "Win", or "NetWare"); defaults to "NetWare"
public static String getOSName() 
{
	if (m_OsName == null)
		m_OsName = System.getProperty("os.name");

	if (m_Debug)
		System.err.println("(AdmUtil.getOSName:) m_OsName is " + m_OsName);
	
	// The fallbacks differ between methods. Here an unknown OS counts as NetWare, isAvailable()
	// reports true, getBracketedPath() returns "", and the access and login checks fail.
	if (m_OsName == null || m_OsName.trim().length() == 0) {
		return NETWARE;
	}

	// Check for supported OS's
	if (m_OsName.startsWith(NETWARE))
		return NETWARE;
	else if (m_OsName.startsWith(LINUX))
		return LINUX;
	else if (m_OsName.startsWith(WINDOWS))
		return WINDOWS;
	else
		return NETWARE;
}

/** Do we have access to this file?

	<b>Depends on the operating system</b>
                                         
	@param user           user logging in (user ID, password and context)
	@param accessType     Access Type e.g. AdmUtil.FULL_RIGHTS
	@param filename       File Name
	
	@return true if the user/password combination is authenticated and
	              authorized to use this service
               
    @see     #isAvailable

*/

public static boolean hasFileAccess(WebSearchUser user, int accessType, String filename)
{
	if (user == null) {
		return false;
	}

	if (m_OsName == null)
		m_OsName = System.getProperty("os.name");

	if (m_Debug)
	{
		System.err.println("(AdmUtil.hasFileAccess:) User is " + user.getUserID());
		System.err.println("(AdmUtil.hasFileAccess:) Access Type is " + accessType);
		System.err.println("(AdmUtil.hasFileAccess:) File name is " + filename);
		System.err.println("(AdmUtil.hasFileAccess:) Operating System: " + m_OsName);
	}

	if (m_OsName == null || m_OsName.trim().length() == 0) {
		return false;
	}

	if (m_OsName.startsWith(NETWARE))
	{
		return ElmeRa.Admin.NetWare.AdmUtil.hasFileAccess (
			user.getUserID(),
			user.getPassword(),
			null, // serverDN
			null, // serverName
			user.getContext(), // userContext
			accessType,
			filename);
	}
	else if (m_OsName.startsWith(LINUX))
	{
		// The same arguments are used on every recognised OS, and an unrecognised OS always gets
		// false.
		return ElmeRa.Admin.Linux.AdmUtil.hasFileAccess (			
			user.getUserID(),
			user.getPassword(),
			null, // serverDN
			null, // serverName
			user.getContext(), // userContext
			accessType,
			filename);
	}
	else if (m_OsName.startsWith(WINDOWS))
	{
		return ElmeRa.Admin.Windows.AdmUtil.hasFileAccess (
			user.getUserID(),
			user.getPassword(),
			null, // serverDN
			null, // serverName
			user.getContext(), // userContext
			accessType,
			filename);
	}
	else
	{
		return false;
	}
}
/** 
 * Do we have access to this file, given the identity of
 * the user
 *                                   
	@param user       has details of user logging in
    @param accessType           Access Type e.g. AdmUtil.FULL_RIGHTS
    @param filename            File Name
	
	@return true if the user is authorized to use this service. false otherwise.
               
    <B>Depends on the operating system</B>

    @see     #isAvailable

*/
public static boolean hasIDFileAccess(WebSearchUser user, int accessType, String filename)
{
	if (user == null) {
		return false;
	}
   
	if (m_OsName == null)
		m_OsName = System.getProperty("os.name");

	if (m_Debug)
	{
		System.err.println("(AdmUtil.hasFileAccess:) Identity " + user.getIdentity());
		System.err.println("(AdmUtil.hasFileAccess:) Access Type is " + accessType);
		System.err.println("(AdmUtil.hasFileAccess:) File name is " + filename);
		// Debug output goes to standard error and is off unless m_Debug is set.
		System.err.println("(AdmUtil.hasFileAccess:) Operating System: " + m_OsName);
	}

	if (m_OsName == null || m_OsName.trim().length() == 0) {
		return false;
	}

	// Check for supported OS's
	if (m_OsName.startsWith(NETWARE))
	{
		return ElmeRa.Admin.NetWare.AdmUtil.hasFileAccess (
			user.getIdentity(),
			accessType,
			filename);
	}
	else if (m_OsName.startsWith(LINUX))
	{
		return ElmeRa.Admin.Linux.AdmUtil.hasFileAccess (
			user.getIdentity(),
			accessType,
			filename);
	}
	else if (m_OsName.startsWith(WINDOWS))
	{
		return ElmeRa.Admin.Windows.AdmUtil.hasFileAccess (
			user.getIdentity(),
			accessType,
			filename);
	}
	else
	{
		return false;
	}
}


/** Checks whether the user has full rights to the search site's
    configuration file.

 @return TRUE if the user + password (if required) is authenticated and 
    			authorized to use this service. FALSE otherwise.
*/
public static boolean isAuthorized(WebSearchUser user, SearchSite searchSite)
{	
	// A null user or site is refused before the OS is looked at.
	if (user == null || searchSite == null) 
		return false;
	
	if (m_OsName == null)
		m_OsName = System.getProperty("os.name");

	if (m_Debug) 
	{		
	}
	
	// See if the user has access to this SearchSite
	if (searchSite != null)
	{
		if (m_OsName == null || m_OsName.trim().length() == 0) {
			return false;
		}

		// Check for supported OS's
		if (m_OsName.startsWith(NETWARE))
		{
			// Authorization always demands FULL_RIGHTS on the site's configuration file, never
			// read access.
			return ElmeRa.Admin.NetWare.AdmUtil.isAuthorized (
				user.getUserID(),
				user.getPassword(),
				null, // server DN
				null, // server name
				user.getContext(), // user context
				FULL_RIGHTS,
				searchSite.getConfigFilename());
		}
		else if (m_OsName.startsWith(LINUX))
		{
			return ElmeRa.Admin.Linux.AdmUtil.isAuthorized (
				user.getUserID(),
				user.getPassword(),
				null, // server DN
				null, // server name
				user.getContext(), // user context
				FULL_RIGHTS,
				searchSite.getConfigFilename());
		}
		else if (m_OsName.startsWith(WINDOWS))
		{
			return ElmeRa.Admin.Windows.AdmUtil.isAuthorized (
				user.getUserID(),
				user.getPassword(),
				null, // server DN
				null, // server name
				user.getContext(), // user context
				FULL_RIGHTS,
				searchSite.getConfigFilename());
		}
		else
		{
			return false;
		}		
	}
	else {
		return false;
	}	
}

/** Authenticate a user and get a session id.

	<B>Depends on the operating system</B>
                                         
	@param user       user logging in (user ID, password and context)
	
	@return session identity (e.g. connectionID if NetWare), or -1 if the
	         user is null, the OS is unknown or authentication failed

    @see     #logoutUser
*/                              

public static int loginUser(WebSearchUser user)
{
	if (user == null) {
		return NOT_LOGGED_IN;
	}

	if (m_OsName == null)
		m_OsName = System.getProperty("os.name");

	if (m_Debug) 
	{	
		System.err.println("(AdmUtil.isValidUser:) User is " + user.getUserID());
		System.err.println("(AdmUtil.isValidUser:) Operating System: " + m_OsName);
	}
	
	if (m_OsName == null || m_OsName.trim().length() == 0) {
		return NOT_LOGGED_IN;
	}

	// Check for supported OS's
	if (m_OsName.startsWith(NETWARE))
	{
		return ElmeRa.Admin.NetWare.AdmUtil.loginUser (
				user.getUserID(),
				user.getPassword(),
				null, // server DN
				null, // server name
				user.getContext());
	}
	else if (m_OsName.startsWith(LINUX))
	{
		// On Linux and Windows only the user ID and password are passed, so the user's context is
		// not used.
		return ElmeRa.Admin.Linux.AdmUtil.loginUser (
				user.getUserID(),
				user.getPassword());
	}
	else if (m_OsName.startsWith(WINDOWS))
	{
		return ElmeRa.Admin.Windows.AdmUtil.loginUser (
				user.getUserID(),
				user.getPassword());
	}
	else 
	{
		return NOT_LOGGED_IN;		
	}	
}

/** Release session id from authenticated user.

	<B>Depends on the operating system</B>
	                                        
	@param identity           User session e.g. connID

    @see     #loginUser
*/
public static void logoutUser(int identity)
{
	if (m_OsName == null)
		m_OsName = System.getProperty("os.name");

	if (m_Debug) 
	{	
		System.err.println("(AdmUtil.logoutUser:) Identity is " + identity);
		System.err.println("(AdmUtil.logoutUser:) Operating System: " + m_OsName);
	}
	
	if (m_OsName == null || m_OsName.trim().length() == 0)
	{
		return;
	}

	// Check for supported OS's
	if (m_OsName.startsWith(NETWARE))
	{
		// Only NetWare releases the session. On Linux and Windows the identity is ignored.
		ElmeRa.Admin.NetWare.AdmUtil.logoutUser (identity);
	}
	else if (m_OsName.startsWith(LINUX))
	{
		// Nothing to do at this time.  No need to clean up this resource.
	}
	else if (m_OsName.startsWith(WINDOWS))
	{
	// Nothing to do at this time.  No need to clean up this resource.
	}
	else 
	{
		// Unknown OS: Nothing yet.
		return;
	}	
}

/**
   Updates the given Properties object with all the variables set by the admin form.
*/

public static void updateAllProps(Properties prop, AdminRequest req)
{
	if (prop == null || req == null) {
		return;
	}

	// set parameters
	Enumeration keys = req.getParameterNames();
	if ( keys != null ) 
	{
		while (keys.hasMoreElements()) 
		{
			String key = (String) keys.nextElement();
			// Blank parameter names are skipped before the lookup.
			if ( key != null && key.trim().length() != 0) 
			{
				// Request parameters the Properties object does not support are silently ignored.
				if (prop.supportsProperty(key)) 
				{
					String val = req.getParameter(key);					
					// don't set form attribute to null.
					if ( val == null ) continue;
					
					try 
					{
						// A failure on one property is swallowed so the remaining keys are still
						// applied. It is only reported when debugging is on.
						prop.setProperty(key, val);
					} 
					catch (Throwable t) 
					{
						if (m_Debug) 
						{
							System.err.println("Error: " + t);
							t.printStackTrace();
						}
					}
				}
			}
		}
	}
}

/**
   This method will preprocess the passed in user name as needed for different
	operating systems. On NetWare a dotted name gets a leading '.'.
*/

public static String processUserName(String userName)
{
	String s_userName, s_tmp_userName;

	s_userName = userName;
	// getOSName() reports NetWare for a missing or unrecognised os.name, so those systems also get
	// the leading dot.
	if(getOSName().equalsIgnoreCase("NetWare"))
	{
		// The dot must not be the first character. For example, "admin.org" becomes ".admin.org",
		// while ".admin.org" and "admin" are left unchanged.
		if ((s_userName != null) && (s_userName.length()>0) && (s_userName.indexOf('.')>0))
		{
			s_tmp_userName = s_userName;
			s_userName = ".";
			s_userName = s_userName + s_tmp_userName;
		}
	}
	
	return s_userName;
}

/**
   This method will convert a String array to a Vector of Strings.
	
    @return	     String Vector converted from the String array passed in,
                 or null if the array is null
*/

public static Vector getArrayAsVector(String s[])
{
	// A null array gives null, while an empty array gives an empty Vector.
	Vector v = null;
    
	if(s != null)
	{
		v = new Vector(s.length);
    	
		for(int i=0;i<s.length;i++)
			v.addElement(s[i]);
	}
    
	return v;	
}

/**
 * Splits on any single character in delimiters, with no empty tokens. Null or empty input returns
 * null rather than an empty Vector. Input made only of delimiters, such as ",,", gives an empty
 * Vector.
 */
public static Vector getVectorFromDelimitedString(String s, String delimiters) 
{
	Vector vector = null;
	
	if ( s != null && s.length() > 0 ) {		
		StringTokenizer tokenizer = new StringTokenizer(s, delimiters);
		// The token count is used only to presize the Vector.
		vector = new Vector(tokenizer.countTokens());
		while ( tokenizer.hasMoreTokens() ) {
			vector.add(tokenizer.nextToken());
		}
	}
	
	return vector;
}

}; // End of class AdmUtil
