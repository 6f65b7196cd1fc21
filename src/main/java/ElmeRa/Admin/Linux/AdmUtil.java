package ElmeRa.Admin.Linux;

import ElmeRa.Server.ErrorConsoleMessages;
import ElmeRa.Server.I18N.I18N_ServerConsoleMessages;

import java.io.File;
import java.util.Date;

/**
 * Linux binding of the admin native calls. Each public wrapper catches every Throwable, so a
 * missing library or a native failure gives false, -1 or no effect instead of an exception.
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
		// Runs once at class initialisation. loadNativeLibraries has already reported any failure,
		// so it is dropped here and isAvailable() stays false.
		try {
			loadNativeLibraries();
		} catch (Throwable e) {
			// error handled during loadNativeLibraries()
			// second chance not needed.
		}
	}

	/**
	 * Returns the bracketed path for the node.
	 * @param nodePath a String representing full pathname of the node.
	 * @return the given path unchanged.
	 */
	public static String getBracketedPath(String nodePath) {
		// No native bracketing is done on this platform, so the path comes back as given, null
		// included.
		return nodePath;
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
			switch (c) {
			default:
				break;

			case '\uf8f7':
			case '\u00a5':
			case '\u20a9':
				// No break is needed because this case group ends the switch.
				chars[i] = File.separatorChar;
			}
		}
		return new String(chars, 0, len);
	}

	/**
	 * Performs a native access management check for the indicated item and
	 * desired access level.
	 * @param nodePath the fully qualified pathname of the node to check access on.
	 * @param accessTypes an integer or'ing of the particular access checks
	 *                    to attempt.
	 * @param userName representing the name of the current user.
	 * @param groupName representing the Group name of the current user.
	 * @return true if all of the access checks match; false otherwise.
	 */
	public static boolean hasFileAccess(String nodePath, String serverName, String directoryName, String domainName, String userName, int accessTypes, String groupName) {
		boolean retval = false;
		try {
			// An UnsatisfiedLinkError from an unloaded library is caught like any other failure,
			// so access is denied.
			retval = nativeHasFileAccess(nodePath, serverName, directoryName, domainName, userName, accessTypes, groupName);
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
	 * @param nodePath the fully qualified pathname of the node to check access on.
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
	 * @param nodePath the fully qualified pathname of the node to check access on.
	 * @param accessTypes an integer or'ing of the particular access checks
	 *                    to attempt.
	 * @param userName representing the name of the current user.
	 * @param groupName Group name of the current user.
	 * @return true if all of the access checks match; false otherwise.
	 */
	public static boolean isAuthorized(String nodePath, String serverName, String directoryName, String domainName, String userName, int accessTypes, String groupName) {
		boolean retval = false;
		try {
			// Same native check as hasFileAccess, with the same arguments.
			retval = nativeHasFileAccess(nodePath, serverName, directoryName, domainName, userName, accessTypes, groupName);
		} catch (Throwable t) {
			// ignore
		}
		return retval;
	}

	public static int loginUser(String username, String password) {
		int uid = -1;
		try {
			// The context and domain arguments are always null here. -1 is also returned when the
			// call throws.
			uid = nativeLoginUser(username, password, null, null, null);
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
		// bLibsLoaded is set only after loadLibrary succeeds, so a failed load is tried again on
		// the next call.
		if (bLibsLoaded) return; // already loaded
		try {
			System.loadLibrary("qfjw22");
			bLibsLoaded = true;
		} catch(Throwable t) {
			// The failure is written to the error console before it is rethrown, which lets the
			// static initializer ignore it.
			Object[] params = { "Linux.AdmUtil", new Date(), t.getMessage() };
			ErrorConsoleMessages.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1380", params, null));
			// reinstanciate error in the caller's context!
			throw (UnsatisfiedLinkError)t.fillInStackTrace();
		}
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

	private native static int nativeLoginUser(String user, String password, String user_ctx, String pass_ctx, String domain);

	private native static void nativeLogout(int uid);

}
