/*
 * Stand-in for the native library qfjw22: the OS sign-in.
 * Called from stubs/native/qfjw22.c for the natives of ElmeRa.Admin.Linux.AdmUtil. A plain
 * stand-in for the operating system's sign-in: users and passwords come from the file named by
 * the system property qfjw22.users (lines "user:password"); without it nobody signs in. The
 * identity of a user is the index of its line among the user lines.
 */
package qfjw22;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class SignIn {

	public static final String USERS_PROPERTY = "qfjw22.users";

	static final int READ_RIGHTS = 1;
	static final int WRITE_RIGHTS = 2 | 4;

	/** nativeLoginUser: the user's identity, or -1. */
	public static int loginUser(String user, String password, String userCtx, String passCtx, String domain) {
		if (user == null || password == null)
			return -1;
		String file = System.getProperty(USERS_PROPERTY);
		if (file == null || file.length() == 0)
			return -1;
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			try {
				int id = 0;
				String line;
				while ((line = in.readLine()) != null) {
					line = line.trim();
					int colon = line.indexOf(':');
					if (line.length() == 0 || line.charAt(0) == '#' || colon <= 0)
						continue;
					if (line.substring(0, colon).equals(user) && line.substring(colon + 1).equals(password))
						return id;
					id++;
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// no users file: nobody signs in
		}
		return -1;
	}

	/**
	 * nativeHasFileAccess, used for the admin console sign-in. AdmUtil passes the user id, the
	 * password, two nulls, the context, the rights wanted and the file, in that order.
	 */
	public static boolean hasFileAccess(String user, String password, String directoryName, String domainName,
		String context, int accessTypes, String file) {
		if (loginUser(user, password, null, null, null) < 0)
			return false;
		return access(file, accessTypes);
	}

	/** nativeIDHasFileAccess: whether the path allows the rights (1 read, 2 and 4 write). */
	public static boolean idHasFileAccess(int identity, int accessTypes, String path) {
		return access(path, accessTypes == 0 ? READ_RIGHTS : accessTypes);
	}

	/** nativeGetBracketedPath: Linux paths need no bracketing. */
	public static String getBracketedPath(String path) {
		return path;
	}

	/** nativeLogout: nothing is held for a signed-in user. */
	public static void logout(int identity) {
	}

	private static boolean access(String path, int accessTypes) {
		if (path == null || path.length() == 0)
			return false;
		File f = new File(path);
		if (!f.exists())
			return false;
		if ((accessTypes & READ_RIGHTS) != 0 && !f.canRead())
			return false;
		if ((accessTypes & WRITE_RIGHTS) != 0 && !f.canWrite())
			return false;
		return true;
	}
}
