package ElmeRa.Admin.NetWare;

import java.io.File;

/**
 * NetWare binding of the admin native calls. Each public wrapper catches every Throwable and
 * returns a fallback value: "", false or -1.
 */
public class AdmUtil {
	
	private static final boolean m_Debug = false;
	private static final boolean includeIsAuthorizedDebugMessages = false;
	
	/** track whether libraries have been loaded */
	private static boolean bLibsLoaded = false;
	private static String m_Unloading = "";
	private static final String ADMIN = "admin";
	private static final String USER = "user";

	static {
		try {
			// A failed load is not reported here. bLibsLoaded and isAvailable() stay false.
			loadNativeLibraries();
		} catch (Throwable e) {
			// native library not available
		}
	}

	/**
	 * Returns the bracketed path for the given regular path by invoking a native method that uses a
	 * NetWare specific API.
	 * @param nodePath a String representing full pathname of the node.
	 * @return a String representing the native path, or zero-length String upon any failure in the native code.
	 */
	public static String getBracketedPath( String nodePath ) {
		String nativePath = null;
		// Null, empty or blank input returns "" without a native call.
		if( nodePath == null || nodePath.trim().length() == 0 ) {
			nativePath = "";
		} else {
			try { 
				nativePath = nativeGetBracketedPath( nodePath );
				// A null native result makes this throw. The catch and the check below still turn
				// it into "", so the method never returns null.
				nativePath = replacePathChars( nativePath );
			} catch( Throwable e ) {
				// ignore
			}
		}
		if( nativePath == null ) nativePath = "";
		return nativePath;
	}

	/**
	 * Returns an equivalent path indicator for the current separator in
	 * the nodePath.
	 * @param nodePath a String representing full pathname of the node.
	 * @return a String representing the bracketed path.
	 */
	public static String replacePathChars(String nodePath) {
		// Each of the three characters below becomes File.separatorChar and everything else is
		// copied, so the length never changes. Null input throws NullPointerException.
		int len = nodePath.length();
		char[] chars = nodePath.toCharArray();
		for (int i = 0; i < len; i++) {
			char c = chars[i];
			switch( c ) {
				default:
					break;
				case '\uf8f7': 
				case '\u00a5':
				case '\u20a9':
					chars[i] = File.separatorChar;
					break;
			}
		}
		return new String(chars, 0, len);
	}
	
	/**
	 * Performs a native access management check for the indicated item and
	 * desired access level.
	 * @param nodePath the fully qualified or relative pathname of the node to check access on.
	 * @param accessTypes an integer or'ing of the particular access checks
	 *                    to attempt.
	 * @param userName representing the name of the current user.
	 * @param groupName Group name of the current user.
	 * @return true if all of the access checks match; false otherwise.
	 */
	public static boolean hasFileAccess(String nodePath, String serverName, String directoryName,
					String domainName, String userName, int accessTypes, String groupName) {
		boolean retval = false;
		try {
			// An UnsatisfiedLinkError from an unloaded library is caught like any other failure,
			// so access is denied.
			retval = nativeHasFileAccess(nodePath, serverName, directoryName, domainName, userName,
					accessTypes, groupName);
		} catch (Throwable t) {
			// ignore
		}
		return retval;
	}

	/**
	 * Performs a native access management check for the indicated item and
	 * desired access level.
	 * @param personId the id of the current user.
	 * @param accessTypes an integer or'ing of the particular access checks
	 *                    to attempt.
	 * @param nodePath the fully qualified or relative pathname of the node to check access on.
	 * @return true if all of the access checks match; false otherwise.
	 */
	public static boolean hasFileAccess(int personId, int accessTypes, String nodePath) {
		boolean retval = false;
		try {
			retval = nativeIDHasFileAccess(personId, accessTypes, nodePath);
		} catch (Throwable t) {
			// ignore
		}
		return retval;
	}

	/**
	 * Performs a native access management check for the indicated item and
	 * desired access level.
	 * @param nodePath the fully qualified or relative pathname of the node to check access on.
	 * @param accessTypes an integer or'ing of the particular access checks
	 *                    to attempt.
	 * @param userName representing the name of the current user.
	 * @param groupName Group name of the current user.
	 * @return true if all of the access checks match; false otherwise.
	 */
	public static boolean isAuthorized(String nodePath, String serverName, String directoryName,
					String domainName, String userName, int accessTypes, String groupName) {
		boolean retval = false;
		try {
			// Same native check as hasFileAccess, with the same arguments.
			retval = nativeHasFileAccess(nodePath, serverName, directoryName, domainName, userName,
					accessTypes, groupName);
		} catch (Throwable t) {
			// ignore
		}
		return retval;
	}

	public static int loginUser(String user, String password, String domain, String server, String ctx) {
		int uid = -1;
		try {
			// -1 is also returned when the native call throws. It takes the context and a language,
			// not the server name; a null language is left to the native side.
			uid = nativeLoginUser(user, password, domain, ctx, null);
		} catch (Throwable t) {
			// ignore
		}
		return uid;
	}

	public static void logoutUser(int uid) {
		try {
			nativeLogout(uid);
		} catch (Throwable t) {
			// ignore
		}
	}

	protected static void loadNativeLibraries() throws UnsatisfiedLinkError {
		if (bLibsLoaded) return; // already loaded
		// There is no catch here, so the error reaches the static initializer. bLibsLoaded stays
		// false, so a later call tries again.
		System.loadLibrary("qfjw22");
		bLibsLoaded = true;
	}

	public static boolean isNativeLibraryLoaded() {
		return bLibsLoaded;
	}

	public static boolean isAvailable() {
		return isNativeLibraryLoaded();
	}

	private static native String nativeGetBracketedPath(String nodePath);

	public native static boolean nativeHasFileAccess(String nodePath, String serverName, String directoryName,
					String domainName, String userName, int accessTypes, String groupName);

	public native static boolean nativeIDHasFileAccess(int uid, int ids, String path);

	private native static int nativeLoginUser(String user, String password, String domain, String ctx, String lang);

	private native static void nativeLogout(int uid);

}
