package ElmeRa.Admin.Windows;

import java.io.File;

/**
 * This class initializes all our JNI native methods.
 */
public class AdmUtil
{

	/**
	 * Enables diagnostic output.
	 */
	private static final boolean m_Debug = false;

	private static final boolean includeIsAuthorizedDebugMessages = false;

	/**
	 * Whether the native library has been loaded.
	 */
	private static boolean bLibsLoaded = false;

	private static String m_Unloading = "";
  private final static String ADMIN = "admin";
  private final static String USER = "user";
  
	static {
		// Loads the native library when the class is first initialized. A failure is swallowed,
		// leaving isAvailable() false, and each wrapper below then returns its failure value.
		try { 
			loadNativeLibraries();
		} catch(Throwable ignore) {
		}
	}


  /**
	 * Returns the path unchanged.
   */
  static public String getBracketedPath(String source)
  {
		// Returns the input as is, including null.
		return source;
  }

  	/**
	 * Replaces alternative path separator characters with the platform separator.
         *
         *@param source The file path.
         *@return The new file path.
         */
  static public String replacePathChars(String source)
  {
		// A null source throws NullPointerException. Each of the three listed characters is
		// replaced one-for-one by File.separatorChar, so the length never changes.
		int len = source.length();
		char pchars[] = source.toCharArray();
		char tmpchar;

		for (int i = 0; i < len; i++)
		{
			tmpchar = pchars[i];

			// Replace the ¥ char as 
			// well as the other chars below
			if (tmpchar == (char) 0xF8F7 || 
				tmpchar == (char) 0xA5 || 
				tmpchar == (char) 0x20A9)
			{
				pchars[i] = File.separatorChar;
			}
		}

		return new String(pchars, 0, len);
   }


	/**
	 * Does a file access check, making sure that a particular ContentStore will 
	 * have a particular type of access to the specified documentPath.
	 *
	 * @param loginDN Distinguished name of the user.
	 * @param document Document to check for access.
	 * @param access Access character.
	 * @param filterEntry Filter for checking.
	 * @return <CODE>true</CODE> or <CODE>false</CODE>.
	 */
	public static boolean hasFileAccess(String loginDN,
	  String domain,
	  String dname,
	  String rname,
  String document,
  int access,
  String filterEntry)
{
  boolean retval = false;
  
  // Any Throwable, including UnsatisfiedLinkError when the library is absent, yields false, so
  // access is denied on failure.
  try
      {
    retval =  nativeHasFileAccess( loginDN, domain, dname, rname, document, access,	filterEntry);
      }
    catch (Throwable t)
    {
      }
    
  return retval;
}


	/**
	 * Does a file access check, making sure that a particular ContentStore will 
	 * have a particular type of access to the specified documentPath.
	 *
	 * @param connectionCode Connection handle.
	 * @param access Access character.
	 * @param doc Document to check for access.
	 * @return <CODE>true</CODE> or <CODE>false</CODE>.
	 */
	public static boolean hasFileAccess(int connectionCode,
  int access,
  String doc)
{
  boolean retval = false;
  
  // The same deny-on-failure rule applies to the connection-handle check.
  try
      {
    retval =  nativeIDHasFileAccess(connectionCode, access, doc);
      }
    catch (Throwable t)
    {
      }
    
  return retval;
}

/**
	 * Checks to make sure that an access right has been granted.
	 *
	 *@param loginDN Login distinguished name of the user.
	 *@param document Document being checked.
	 *@param access Access being granted.
	 *@param filterEntry Filter for checking.
	 *@return <CODE>true</CODE> if the access is allowed. <CODE>false</CODE> if the access is not allowed.
	 */
	public static boolean isAuthorized(String loginDN,
  String domain,
  String dname,
  String rname,
  String document,
  int access,
  String filterEntry)
{
  boolean retval = false;

  // Makes the same native call as the first hasFileAccess overload.
  try
      {
    retval =  nativeHasFileAccess(loginDN, domain, dname,rname, document, access,  filterEntry);
      }
    catch (Throwable t)
    {
      }
    
  return retval;
}


	/**
	 * Logs in a user defaulting domain, anonymous login, and provider.
	 * @param loginDN Distinguished name for login.
	 * @param password Login password for authentication.
	 * @return Connection handle.
	 */
	public static int loginUser(String loginDN,
  String password)
{
  // -1 signals failure, including a missing library. Null is passed for loginPath, qfLibrary and
  // apiLibrary.
  int retval = -1;
  
  try
      {
    retval =  nativeLoginUser(loginDN, password, null, null, null);
      }
    catch (Throwable t)
    {
      }
    
  return retval;
}

	/**
	 * Logs out a user.
	 * @param connectionCode Connection handle.
	 */
	public static void logoutUser(int connectionCode)
{
  // Failures are swallowed, so the caller cannot tell whether the handle was released.
  try
      {
    nativeLogout(connectionCode);
      }
    catch (Throwable t)
    {
      }
}

/**
	 * Loads the appropriate native libraries to support the API.
	 *@exception UnsatisfiedLinkError Application throws this exception when it tries to load in a platform-dependent library, but cannot find the file.
	 */
	protected static void loadNativeLibraries()
		throws UnsatisfiedLinkError
{
  // The flag is set only after a successful load, so a failed load is retried on a later call.
  // System.loadLibrary maps the name to the platform file, qfjw22.dll on Windows.
  if (!AdmUtil.bLibsLoaded)
    {
      System.loadLibrary( "qfjw22" );
      AdmUtil.bLibsLoaded = true;
    }
}

/**
   * @return true if and only if the native library has been loaded.
   */
   public static boolean isNativeLibraryLoaded() {
      return bLibsLoaded;
   }

   public static boolean isAvailable() {
     return AdmUtil.isNativeLibraryLoaded();
   }


private static native String nativeGetBracketedPath(String source);
public static native boolean nativeHasFileAccess(String loginDN,
  String domain,
  String dname,
  String rname,
  String document,
  int access,
  String filterEntry);
public static native boolean nativeIDHasFileAccess(int connectionCode,
  int access,
  String doc);
private static native int nativeLoginUser(String loginDN,
  String password,
  String loginPath,
  String qfLibrary,
  String apiLibrary);
private static native void nativeLogout(int connectionCode);
}
